package game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import mlib2.core.Painter;
import mlib2.framework.Dispatcher;
import mlib2.framework.Frame;

/**
 * Represents the game initial screens: the two logos, the splash image and the
 * loading progress bar.
 */

public final class SplashScreen implements Frame {
	/**
	 * Handle to the {@link mlib2.framework.Dispatcher Dispatcher} interface.
	 */
	public Dispatcher host;
	/**
	 * Handle to the {@link GameState GameState} object.
	 */
	public GameState game;
	/**
	 * Current phase of the screen animation: 2 and 3 show the logos, 0 the
	 * splash image and 1 the loading progress.
	 */
	public int phase;
	/**
	 * Logo images.
	 */
	public Image image;
	/**
	 * Initial screen time in milliseconds.
	 */
	public int timer;

	/**
	 * Step value of the game initialization loading progress bar.
	 */
	private int step;

	/**
	 * Finish flag.
	 */
	private boolean finished;

	/**
	 * Class constructor. Initializes the values of the screen properties.
	 */
	public SplashScreen(GameState state, Dispatcher dispatcher) {
		// Make the handles valid
		game = state;
		host = dispatcher;
		// Set the step back to first
		step = 1;
	}

	/**
	 * Called when the screen becomes the active frame.
	 */
	public final void activate() {
		// Load image and set timer
		try {
			// A failed load leaves image unchanged; paint skips a null image.
			image = Image.createImage("/logo_thq.png");
		} catch (IOException exception) {}
		phase = 2;
		// Timers are in milliseconds and are counted down by tick.
		timer = 1000;
		finished = false;
	}

	/**
	 * Called when the screen is about to become inactive.
	 */
	public final void deactivate() {
		image = null;
	}

	/**
	 * Updates the state of the screen elements.
	 */
	public final void tick(int deltaT) 
	{
		// Phases run 2 (first logo), 3 (second logo), 0 (splash), then 1 (loading). Each timed
		// phase sets the next image and timer before it switches.
		switch (phase) {
			case 0:
				// Count time down
				timer -= deltaT;	
				// The check is strictly below zero, so a phase lasts slightly longer than its
				// timer value.
				if (timer < 0) {
					// Start loading
					phase = 1;
					// Loading restarts at 0, so steps 0 to 10 only advance the progress bar before
					// any resource loads.
					step = 0;
					host.markDirty();
					return;
				}
				break;
			case 1:
				// One resource loads per tick so the bar can repaint between loads. The order is
				// volume, then sounds, then the menu music.
				switch (step) {
					case 11:
						game.soundPlayer.setVolume(40);
						break;
					case 12:
						game.soundPlayer.loadSound(game.saveStore, "/brick.amr");
						break;
					case 13:
						game.soundPlayer.loadSound(game.saveStore, "/cheer.amr");
						break;
					case 14:
						game.soundPlayer.loadSound(game.saveStore, "/sigh.amr");
						break;
					case 15:
						game.soundPlayer.loadSound(game.saveStore, "/net.amr");
						break;
					case 16:
						game.soundPlayer.loadSound(game.saveStore, "/v_authority.amr");
						break;
					case 17:
						game.soundPlayer.loadSound(game.saveStore, "/v_booyah.amr");
						break;
					case 18:
						game.soundPlayer.loadSound(game.saveStore, "/v_denied.amr");
						break;
					case 19:
						game.soundPlayer.loadSound(game.saveStore, "/v_in_face.amr");
						break;
					case 20:
						game.soundPlayer.loadSound(game.saveStore, "/v_incredible.amr");
						break;
					case 21:
						game.soundPlayer.loadSound(game.saveStore, "/v_monster.amr");
						break;
					case 22:
						game.soundPlayer.loadSound(game.saveStore, "/v_showtime.amr");
						break;
					case 23:
						game.soundPlayer.loadSound(game.saveStore, "/v_no_good.amr");
						break;
					case 24:
						game.soundPlayer.loadSound(game.saveStore, "/v_rejected.amr");
						break;
					case 25:
						game.soundPlayer.loadSound(game.saveStore, "/menu.mid");
						break;
					case 26:
						// Step 26 matches the divisor in paint, so the bar is full when loading
						// ends.
						finished = true;
						break;
				}
				step++;
				if (finished) {
					image = null;
					// 1 is the MenuScreen slot in the Screens list.
					host.enterStage(1);
				}
				break;
			case 2:
			case 3:
				// Count time down
				timer -= deltaT;
				if (timer < 0) {
					if (phase == 2) {
						// Second stage: second logo
						timer = 1000;
						// Load image and set timer
						try {
							image = Image.createImage("/logo_punch.png");
						} catch (IOException exception) {}
						phase = 3;
						// Mark as dirty to force repaint
						host.markDirty();
						return;
					} else if (phase == 3) {
						// Third stage: Splash screen
						timer = 1500;
						// Options load while the splash image is shown, before any sound loads in
						// phase 1.
						game.loadOptions();
						// Load image
						try {
							image = Image.createImage("/splash.png");
						} catch (IOException exception) {}
						// Change state to fade
						phase = 0;
						// Mark as dirty to force repaint
						host.markDirty();
						return;
					}
				}
				break;
		}
	}

	/**
	 * Draws the screen elements.
	 */
	public final void paint(Painter gc, boolean draw_all) {
		// Resets any clip left narrowed by earlier drawing, such as the per-glyph clips of
		// BitmapFont.
		gc.setClip(0, 0, game.screenWidth, game.screenHeight);
		gc.setColor(0);
		gc.fillBackground();
		if (image != null) {
			gc.drawImageWithAnchor(image, game.screenWidth / 2,
					game.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
		}
		switch (phase) {
			case 0:
				break;
			case 1:
				// Once finished, the bar is no longer drawn.
				if(!finished) {
					gc.setColor(0x314294);
					// The width grows with step: step 13 of 26 on a 240 px screen draws 120 px, 7
					// px tall along the bottom edge.
					gc.fillRect(0, game.screenHeight - 7,
							((step * game.screenWidth) / 26), 7);
				}
				break;
		}
	}

	/**
	 * Handles the phone keys events.
	 */
	public final void keyPressed(int keyCode) {
		// Key code 4 ends the game from any phase.
		if (keyCode == 4) {
			host.finish();
		}
	}
	/**
	 * Handles the phone keys events.
	 */
	public final void keyReleased(int keyCode) {
	}
	
	/**
	 * Called when the screen becomes active.
	 */
	public final void show() {
	}
	
	/**
	 * Called when the screen is about to become inactive.
	 */
	public final void hide() {
		// Forces a full repaint of whatever frame is shown next.
		host.markDirty();
	}
}
