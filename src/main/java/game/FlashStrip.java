/*
 * Runs a four-slot sprite strip: each time the timer accumulates enough, the next slot in turn
 * gets a random position when enabled, or is zeroed when not. Drawing shows every non-empty slot
 * through a 24x31 clip window over the image.
 */
package game;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import mlib2.core.Accumulator;
import mlib2.core.Painter;

public final class FlashStrip {
	GameState game;
	Accumulator timer;
	Image image;
	int[] xs;
	int[] ys;
	int index;
	boolean enabled;

	FlashStrip(GameState state) {
		xs = new int[4];
		ys = new int[4];
		game = state;
		try {
			image = Image.createImage("/flashstrip.png");
		} catch (IOException exception) {}
		timer = new Accumulator(50);
		index = 0;
		enabled = false;
	}

	final void enable() {
		enabled = true;
	}

	final void disable() {
		enabled = false;
	}

	final void respawn(int slot) {
		// Pick a random position, keeping y out of the 155..175 band
		xs[slot] = ((game.random.nextInt() % 140) + 545);
		do {
			ys[slot] = ((game.random.nextInt() % 135) + 110);
		} while ((ys[slot] >= 155) && (ys[slot] <= 175));
	}

	final void tick(int elapsed) {
		if (timer.accumulate(elapsed)) {
			index = (index + 1) % 4;
			if (enabled) {
				respawn(index);
			} else {
				// x of 0 marks an empty slot, which draw skips.
				xs[index] = 0;
				ys[index] = 0;
			}
			timer.reset();
		}
	}

	final void draw(Painter gc, int offsetX, int offsetY, int clipTop) {
		for (int i = 0; i < 4; i++) {
			if (xs[i] != 0) {
				int x = offsetX + xs[i];
				int y = offsetY + ys[i];
				// All slots share one frame, three slots behind index; index 0 gives offset 72.
				int frame = ((index + 3) % 4) * 24;
				if (y < clipTop) {
					// y 10 under clipTop 20 leaves 21 visible rows.
					gc.setClip(x, clipTop, 24, 31 - (clipTop - y));
				} else {
					gc.setClip(x, y, 24, 31);
				}
				gc.drawImage(image, x - frame, y);
			}
		}
	}
}
