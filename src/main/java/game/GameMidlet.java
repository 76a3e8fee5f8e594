package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import mlib2.framework.Callback;
import mlib2.framework.GameLoop;
import mlib2.framework.Scene;

/**
 * Base MIDlet. Implements the lifecycle methods and callback method according
 * to the specifications to be able to use the MLIB2 library. This is the entry
 * class of the game.
 */

public class GameMidlet extends MIDlet implements Callback {
	private GameLoop engine;
	private Scene screens;

	/**
	 * Class constructor. Initializes the MLIB2 GameLoop class and the game
	 * Screens class.
	 */
	public GameMidlet() {
		engine = new GameLoop(this, Display.getDisplay(this));
		screens = new Screens();
		engine.setScene(screens);
	}

	/**
	 * Starts the game execution.
	 */
	protected final void startApp() {
		// startApp runs on first launch and again after every pause, so the loop is started only
		// once and resumed on later calls.
		if (!engine.isRunning()) {
			engine.start(0);
		} else
			engine.resume();
	}

	/**
	 * Called by the system to indicate that the game has been paused.
	 */
	protected final void pauseApp() {
		engine.pause();
	}

	/**
	 * Called by the system to indicate that the game has been destroyed.
	 */
	protected final void destroyApp(boolean unconditional) {
		engine.stop();
	}

	/**
	 * Terminates the game.
	 */
	public final void onFinish() {
		// Runs the same shutdown as a system destroy before telling the platform the MIDlet has
		// ended.
		destroyApp(true);
		notifyDestroyed();
	}
}
