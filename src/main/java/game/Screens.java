package game;

import mlib2.framework.Dispatcher;
import mlib2.framework.Frame;
import mlib2.framework.Scene;

/**
 * Manages the game screens. Defines a list with all the different screens used
 * during game execution and provides access to them.
 */

public final class Screens implements Scene {
	private Frame[] screenList;
	private GameState state;
	
	/**
	 * Class constructor. Sets the maximum number of screens.
	 */
	Screens() {
		screenList = new Frame[3];
		state = null;
	}

	/**
	 * Initializes the screens with their corresponding handlers. The shared
	 * game state is created on the first call.
	 */
	public final void handleEvent(Dispatcher host,
			int width, int height) {
		// The state is created only once, so screens rebuilt by a later call share the same
		// settings and loaded sounds.
		if (state == null) {
			state = new GameState(width, height);
		}

		screenList[0] = new SplashScreen(state, host);
		screenList[1] = new MenuScreen(state, host);
		screenList[2] = new DunkScreen(state, host);
	}
	
	/**
	 * Reinitializes all the screens.
	 */
	public final void reset() {
		// The bound must match the length of screenList allocated in the constructor.
		for (int i = 0; i < 3; i++) {
			screenList[i] = null;
		}
	}

	/**
	 * @return If it exists, the screen to be returned. Otherwise returns null.
	 */	
	public final Frame frameFor(int index) {
		// There is no range check: an index outside 0..2 throws, and slots hold null after reset
		// until handleEvent runs again.
		return screenList[index];
	}
	
	/**
	 * Frees up allocated resources.
	 */
	public final void dispose() {
		// Throws NullPointerException if handleEvent has never run, because state is still null.
		state.soundPlayer.release();
	}
}
