/*
 * Loads the backboard, glass and net images and animates the net. startAnimation sets frame 1 and
 * restarts the timer. update then steps the frame each time the timer fills, wrapping from 7 back
 * to 0. draw uses frame to pick one slice of the net image.
 */
package game;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import mlib2.core.Accumulator;
import mlib2.core.Painter;

public final class Hoop {

	Image backboard;
	Image glass;
	Image net;
	int netX;
	int netY;
	int glassX;
	int glassY;
	byte frame;
	Accumulator timer;

	Hoop(GameState gs) {
		try {
			this.backboard = Image.createImage("/backboard.png");
			this.glass = Image.createImage("/glass.png");
			this.net = Image.createImage("/net.png");
		} catch (IOException e) {
		}

		this.timer = new Accumulator(75);
	}

	final void reset() {
		// Coordinates carry 8 fractional bits, so 163072 >> 8 places the net 637 pixels from the x
		// passed to draw.
		this.netX = 163072;
		this.netY = 55296;
		this.glassX = 168704;
		this.glassY = 45568;
		this.frame = 0;
	}

	final void startAnimation() {
		this.frame = 1;
		this.timer.reset();
	}

	final void update(int ms) {
		if (this.frame > 0 && this.timer.accumulate(ms)) {
			++this.frame;
			if (this.frame > 7) {
				this.frame = 0;
			}

			this.timer.reset();
		}

	}

	final void draw(Painter g, int x, int y) {
		g.drawImageWithAnchor(this.backboard, x + 721, y + 160, 24);
		g.drawImage(this.glass, x + (this.glassX >> 8), y + (this.glassY >> 8));
		int netX = x + (this.netX >> 8);
		int netY = y + (this.netY >> 8);
		g.setClip(netX, netY, 27, 22);
		// Shifting the image left by frame * 27 under the 27x22 clip shows one slice only; frame 3
		// draws the image starting 81 pixels left of netX.
		g.drawImage(this.net, netX - this.frame * 27, netY);
	}
}
