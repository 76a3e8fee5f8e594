package game;

import javax.microedition.lcdui.Image;

import mlib2.core.Accumulator;
import mlib2.core.Painter;

/**
 * A human player's dunk: run-up with the jump meter, take-off, moves in the air, the finishing
 * dunk and the landing, then the judges' marks. Positions and speeds are fixed point with 8
 * fractional bits; speeds are per second.
 */
public final class TrickSequencer {

	/**
	 * Moves 0 to 3 are easy, 4 to 7 medium, 8 to 10 difficult; 11 to 14 are the finishing dunks.
	 */
	String[] trickNames = {
		"Spin Move", "Crossover", "Ball Pump", "Leg Kick",
		"Behind The Back", "Cradle Rock", "Double Pump", "Hand Switch",
		"Between The Legs", "360 Spin", "Windmill",
		"Two Hand Jam", "Reverse Slam", "Tomahawk", "Rim Hang"
	};

	/**
	 * The move bound to each direction, 15 for none, and the finishing dunk bound to OK.
	 */
	byte leftMove, upMove, rightMove, downMove, okMove;

	/**
	 * 0 standing, 1 run-up, 2 take-off, 3 in the air, 4 finishing dunk, 5 landing, 6 finished.
	 */
	byte trickState;
	boolean ballVisible;
	int loadStep;

	GameState game;
	Ball ball;
	/**
	 * Frame 0 stands, 1 to 6 run, 7 and 8 take off, 9 flies, 10 to 31 hold two frames for each
	 * move, 32 to 43 three for each finishing dunk, 44 and 45 land.
	 */
	Image[] frames = new Image[46];
	Accumulator timer;
	byte frame;
	int x, y, vx, vy;
	int meter, runTime, power;
	byte jump, anim, runSpeed;
	byte move, moveCount;
	int moveScore;
	boolean slammed;

	// Court positions in pixels: the player's left edge and top, the rim's reach and the run-up.
	static final int START_X = 300;
	static final int TAKEOFF_X = 560;
	static final int RIM_X = 630;
	static final int RIM_TOP = 46;
	static final int STAND_TOP = 122;
	static final int GRAVITY = 150;

	TrickSequencer(GameState state, Ball ball) {
		this.game = state;
		this.ball = ball;
		this.timer = new Accumulator(80);
	}

	/**
	 * Loads the next frame not yet held; true once all 46 are there.
	 */
	final boolean loadNextFrame() {
		while (this.loadStep < 46 && this.frames[this.loadStep] != null) {
			++this.loadStep;
		}
		if (this.loadStep < 46) {
			this.frames[this.loadStep] = this.game.loadImage("/dunk" + this.loadStep + ".png");
			++this.loadStep;
		}
		return this.loadStep >= 46;
	}

	final void clearFrames() {
		for (int i = 0; i < 46; ++i) {
			this.frames[i] = null;
		}
	}

	/**
	 * A new attempt at the start line, ball in hand, with the player's jump, animation and speed
	 * ratings.
	 */
	final void start(byte jump, byte anim, byte throwSpeed) {
		this.jump = jump;
		this.anim = anim;
		this.runSpeed = throwSpeed;
		this.x = FixedMath.toFixed(START_X);
		this.y = FixedMath.toFixed(STAND_TOP);
		this.vx = this.vy = 0;
		this.trickState = 0;
		this.frame = 0;
		this.ballVisible = true;
		this.meter = this.runTime = this.power = 0;
		this.move = -1;
		this.moveCount = 0;
		this.moveScore = 0;
		this.slammed = false;
		this.game.dunkMade = false;
		for (int i = 0; i < 5; ++i) {
			this.game.judgeMarks[i] = 0;
			this.game.judgeLeanings[i] = 0;
		}
		this.game.arcadePoints = 0;
		this.game.shownPoints = 0;
		this.game.moveName = null;
	}

	final int getHeight() {
		return this.x >> 8;
	}

	final int getDistance() {
		return this.y >> 8;
	}

	final int getHeightPercent() {
		return this.meter;
	}

	final void onKeyPressed(int k) {
		byte bound = 15;
		switch (k) {
			case 5:
			case 18:
				if (this.trickState == 0) {
					this.trickState = 1;
					this.timer.setThreshold(80);
					this.timer.reset();
				} else if (this.trickState == 1) {
					this.takeOff();
				} else if (this.trickState == 3) {
					// A move still running is dropped for the finishing dunk.
					this.move = -1;
					this.trickState = 4;
					this.frame = (byte) (32 + (this.okMove - 11) * 3);
					// Three frames in the time of one move
					this.timer.setThreshold((600 - 3 * this.anim) / 3);
					this.timer.reset();
				}
				return;
			case 0:
				bound = this.upMove;
				break;
			case 1:
				bound = this.downMove;
				break;
			case 2:
				bound = this.leftMove;
				break;
			case 3:
				bound = this.rightMove;
				break;
		}
		if (this.trickState == 3 && this.move < 0 && bound != 15) {
			this.move = bound;
			this.frame = (byte) (10 + bound * 2);
			// Each move has two frames; a higher animation rating makes them quicker.
			this.timer.setThreshold((600 - 3 * this.anim) / 2);
			this.timer.reset();
		}
	}

	/**
	 * Every action starts on the press, so releases change nothing.
	 */
	final void onKeyReleased(int k) {
	}

	/**
	 * Power is the meter at the press; the crouch then lasts two frames.
	 */
	final void takeOff() {
		this.power = this.meter;
		this.trickState = 2;
		this.frame = 7;
		this.timer.setThreshold(75);
		this.timer.reset();
	}

	/**
	 * Upward speed grows with the power and the jump rating. The forward speed brings him under
	 * the rim at the top of the jump, which is vy / GRAVITY seconds away.
	 */
	final void launch() {
		int speed = 100 + this.power * this.jump / 100;
		this.vy = -FixedMath.toFixed(speed);
		this.vx = FixedMath.toFixed(RIM_X - (this.x >> 8)) * GRAVITY / speed;
		this.trickState = 3;
		this.frame = 9;
		if (this.game.arcadeMode) {
			this.game.arcadePoints += this.power * 2;
		}
	}

	final void update(int ms) {
		switch (this.trickState) {
			case 1:
				this.x += FixedMath.toFixed(100 + this.runSpeed) * ms / 1000;
				this.runTime += ms;
				// The meter fills in one second, then empties in the next, and so on.
				this.meter = this.runTime / 10 % 200;
				if (this.meter > 100) {
					this.meter = 200 - this.meter;
				}
				if (this.timer.accumulate(ms)) {
					this.frame = (byte) (this.frame % 6 + 1);
					this.timer.reset();
				}
				// Out of room: he jumps with whatever the meter shows.
				if ((this.x >> 8) >= TAKEOFF_X) {
					this.takeOff();
				}
				break;
			case 2:
				if (this.timer.accumulate(ms)) {
					this.timer.reset();
					if (this.frame == 7) {
						this.frame = 8;
					} else {
						this.launch();
					}
				}
				break;
			case 3:
			case 4:
				this.fly(ms);
				if (this.trickState == 3 && this.move >= 0 && this.timer.accumulate(ms)) {
					this.timer.reset();
					if (this.frame == 10 + this.move * 2) {
						++this.frame;
					} else {
						this.moveDone();
					}
				} else if (this.trickState == 4 && !this.slammed) {
					if (this.frame < 34 + (this.okMove - 11) * 3) {
						if (this.timer.accumulate(ms)) {
							this.timer.reset();
							++this.frame;
						}
					} else if ((this.x >> 8) >= RIM_X || this.vy >= 0) {
						this.slam();
					}
				}
				break;
			case 5:
				if (this.timer.accumulate(ms)) {
					this.timer.reset();
					if (this.frame == 44) {
						this.frame = 45;
					} else {
						this.judge();
						this.trickState = 6;
					}
				}
				break;
		}
	}

	/**
	 * Moves him along the jump; he stops under the rim and lands back on the court.
	 */
	final void fly(int ms) {
		this.x += this.vx * ms / 1000;
		if ((this.x >> 8) >= RIM_X) {
			this.x = FixedMath.toFixed(RIM_X);
		}
		this.y += this.vy * ms / 1000;
		this.vy += FixedMath.toFixed(GRAVITY) * ms / 1000;
		if (this.vy > 0 && this.y >= FixedMath.toFixed(STAND_TOP)) {
			if (this.trickState == 4 && !this.slammed) {
				this.slam();
			}
			this.y = FixedMath.toFixed(STAND_TOP);
			this.move = -1;
			this.trickState = 5;
			this.frame = 44;
			this.timer.setThreshold(150);
			this.timer.reset();
		}
	}

	final void moveDone() {
		// Easy moves are worth 6 to the judges, medium 9, difficult 12.
		int tier = this.move / 4;
		this.moveScore += 6 + tier * 3;
		++this.moveCount;
		if (this.game.arcadeMode) {
			// Each move strung on is worth more: the third one counts three times.
			this.game.arcadePoints += (50 + tier * 25) * this.moveCount;
			this.game.moveName = this.trickNames[this.move];
		}
		this.move = -1;
		this.frame = 9;
	}

	/**
	 * The finishing dunk goes in when his hands, 8 px above his head, are still up at the rim.
	 */
	final void slam() {
		this.slammed = true;
		this.ballVisible = false;
		this.game.dunkMade = (this.x >> 8) >= RIM_X - 16 && (this.y >> 8) - 8 <= RIM_TOP;
		if (this.game.dunkMade) {
			// Through the net
			this.ball.reset(FixedMath.toFixed(646), FixedMath.toFixed(84), 0, 0);
			if (this.game.arcadeMode) {
				this.game.arcadePoints += 300;
				this.game.moveName = this.trickNames[this.okMove];
			}
		} else {
			// Off the rim, back towards the court
			this.ball.reset(FixedMath.toFixed(646), FixedMath.toFixed(80), -1440, -3600);
		}
	}

	/**
	 * Five marks out of 10 from the take-off, the ratings, the moves and the finishing dunk; a
	 * miss keeps a third. Each judge adds 0 to 1.4 of his own, All Star judges 1 less.
	 */
	final void judge() {
		int rating = ((this.jump + this.anim + this.runSpeed) / 3 - 60) / 4;
		if (rating < 0) {
			rating = 0;
		} else if (rating > 10) {
			rating = 10;
		}
		int quality = this.power * 33 / 100;
		if (quality > 30) {
			quality = 30;
		}
		quality += rating + (this.moveScore > 40 ? 40 : this.moveScore);
		if (this.game.dunkMade) {
			quality += 20;
		} else {
			quality /= 3;
			this.game.arcadePoints /= 2;
		}
		for (int i = 0; i < 5; ++i) {
			int mark = (quality + this.game.random.nextInt() % 15 - (this.game.difficulty == 1 ? 10 : 0)) / 10;
			if (mark < 0) {
				mark = 0;
			} else if (mark > 10) {
				mark = 10;
			}
			this.game.judgeMarks[i] = mark;
			// Praise from 6 up, criticism from 4 down
			this.game.judgeLeanings[i] = mark - 5;
		}
	}

	/**
	 * Draws the frame with its top-left corner at x, y, and the ball in his hands or where it
	 * flies. The ball's rows lie 132 above the court's, so its floor row 200 is where he stands.
	 */
	final void render(Painter g, int x, int y) {
		g.drawImage(this.frames[this.frame], x, y);
		if (this.ballVisible) {
			this.ball.draw(g, x + 24, y + 20);
		} else {
			this.ball.draw(g, x - (this.x >> 8) + (this.ball.x >> 8), y - (this.y >> 8) + (this.ball.y >> 8) + 132 - 170);
		}
	}
}
