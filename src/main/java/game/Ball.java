package game;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import mlib2.core.Painter;

public final class Ball {
	Image image;
	int x;
	int y;
	int vx;
	int vy;
	boolean landed;
	
	Ball(GameState state) {
		try {
			image = Image.createImage("/ball.png");
		} catch (IOException exception) {}
		reset(0, 0, 0, 0);
	}
	
	final void reset(int newX, int newY, int newVx, int newVy) {
		x = newX;
		y = newY;
		vx = newVx;
		vy = newVy;
		landed = false;
	}

	final void update(int elapsed) {
		// Milliseconds to fixed-point seconds, divided last so that ticks of a few milliseconds
		// still move the ball: 40 ms gives 10240, and vx * 10240 / 24000.
		int deltaT = FixedMath.toFixed(elapsed);

		x += ((vx * deltaT) / 24000);
		y += ((vy * deltaT) / 24000);

		// y has 8 fractional bits; the floor is pixel row 200, which 51200 encodes.
		if ((y>>8) > 200) {
			// Bounce off the floor
			y = 51200;
			// Each bounce reverses the ball and keeps two thirds of its speed; once it drops under
			// 600 it stops, and landed switches gravity off.
			vy = -((vy * 2) / 3);
			if (vy > -600) {
				// Ball has settled
				vy = 0;
				landed = true;
			}
		}
		if (landed == false) {
			// gravity
			vy += (1024 * deltaT)/24000;
		}
	}

	final void draw(Painter gc, int drawX, int drawY) {
		gc.drawImage(image, drawX, drawY);
	}
}
