/*
 * Builds, draws and drives a menu of up to eight rows held in parallel arrays indexed by row.
 * After reset, addLabel, addOption and addValueOption append rows and grow width and height, so a
 * centering setPosition call must follow them. paint draws according to the menu type. onKey moves
 * the selection or changes a row value, and a changed value goes through applySetting into the
 * owning GameState. Type 5 instead lists rankings from the owner's rank arrays, with selected and
 * scroll indexing that list.
 */
package game;

import mlib2.core.Painter;

public final class OptionsMenu {

	/**
	 * Gap in pixels between rows and around columns; it also widens each value column through (7 +
	 * padding) * 2.
	 */
	byte padding;
	/**
	 * Menu type selects paint and onKey behaviour: 1 draws a single-label bar, 2 and 3 are option
	 * lists, 4 is a No/Yes prompt and 5 is a scrolling ranking list; onKey also treats 8 like 4.
	 */
	byte type;
	int x;
	int y;
	int width;
	int height;
	/**
	 * Column widths, kept at the widest row seen by updateWidth.
	 */
	int labelWidth;
	int valueWidth;
	byte selected;
	byte count;
	/**
	 * First ranking row shown by a type 5 menu; the page keys clamp it to 0..51.
	 */
	byte scroll;
	/**
	 * Next player number a type 6 row receives; onKey raises it on each assignment and lowers it
	 * on each release.
	 */
	byte nextId;
	String[] labels = new String[8];
	/**
	 * Row kinds: 0 plain label, 1 On/Off, 2 Normal/Arcade, 3 Rookie/All Star, 4 a number shown as
	 * value + 1, 6 CPU or a player number.
	 */
	byte[] types = new byte[8];
	byte[] flags = new byte[8];
	int[] ints = new int[8];
	byte[] values = new byte[8];
	/**
	 * Number of choices per row; onKey cycles values within 0..max-1.
	 */
	byte[] maxValues = new byte[8];
	boolean playsMenuMusic;
	boolean appliesInGame;
	boolean locked;
	BitmapFont font;
	GameState owner;

	OptionsMenu(GameState gs, byte t) {
		this.owner = gs;
		this.x = this.y = this.width = this.height = 0;
		this.padding = 2;
		this.labelWidth = this.valueWidth = 0;
		this.type = t;
		this.font = gs.fontLarge;
	}

	final void setPosition(int x, int y, boolean centered) {
		if (centered) {
			// Precedence makes this (x - width) >> 1, so x is the full span to center in: with x
			// 176 and width 100, the menu starts at 38.
			this.x = x - this.width >> 1;
			this.y = y - this.height >> 1;
		} else {
			this.x = x;
			this.y = y;
		}
	}

	/**
	 * Grows the label and value columns for one row. A value column fits the longest value text of
	 * that kind plus two 7-pixel arrow boxes with padding on each side, which adds 18 pixels when
	 * padding is 2. A kind without a case adds nothing but still recomputes width.
	 */
	final void updateWidth(String text, byte subType) {
		int labelWidth = 0;
		int valueWidth = 0;

		switch (subType) {
			case 3:
				labelWidth = this.font.textWidth(text) + 8;
				valueWidth = this.font.textWidth("All Star") + (7 + this.padding) * 2 + 4;
				break;
			case 2:
				labelWidth = this.font.textWidth(text) + 8;
				valueWidth = this.font.textWidth("Arcade") + (7 + this.padding) * 2 + 8;
				break;
			case 1:
				labelWidth = this.font.textWidth(text) + 8;
				valueWidth = this.font.textWidth("Off") + (7 + this.padding) * 2 + 8;
				break;
			case 4:
				labelWidth = this.font.textWidth(text) + 8;
				valueWidth = this.font.glyphWidth + (7 + this.padding) * 2 + 8;
				break;
			case 6:
				labelWidth = this.font.textWidth(text) + 8;
				valueWidth = this.font.textWidth("CPU") + (7 + this.padding) * 2 + 2;
				break;
			case 0:
				// Plain labels span the whole menu, so they only raise the total width and leave
				// both columns alone.
				if ((valueWidth = this.font.textWidth(text) + 8) > this.width) {
					this.width = valueWidth;
				}
				return;
		}

		if (labelWidth > this.labelWidth) {
			this.labelWidth = labelWidth;
		}
		if (valueWidth > this.valueWidth) {
			this.valueWidth = valueWidth;
		}
		// Total width is rebuilt from the columns here, not compared with the previous width.
		this.width = this.labelWidth + this.valueWidth + this.padding;
	}

	final void addLabel(String label) {
		this.updateWidth(label, (byte) 0);
		// Rows after the first are separated by padding; three rows with font height 10 and
		// padding 2 give 3 * 12 + 2 * 2 = 40.
		if (this.count > 0) {
			this.height += this.padding;
		}
		this.height += this.font.height + 2;
		// A type 4 prompt reserves a second line under the label for its No/Yes boxes.
		if (this.type == 4) {
			this.height += this.font.height + this.padding + 2;
		}
		// The arrays hold eight slots, so at most eight rows can be added between resets.
		this.labels[this.count] = label;
		this.types[this.count] = 0;
		++this.count;
	}

	final void addOption(String label, byte type, int max) {
		this.updateWidth(label, type);
		if (this.count > 0) {
			this.height += this.padding;
		}
		this.labels[this.count] = label;
		this.types[this.count] = type;
		this.maxValues[this.count] = (byte) max;
		this.height += this.font.height + 2;
		++this.count;
	}

	final void addValueOption(String label, byte type, int max, int value) {
		// The value is stored first because addOption advances count past this slot.
		this.values[this.count] = (byte) value;
		this.addOption(label, type, max);
	}

	final void reset() {
		// types and maxValues are left as they are; every add call writes them for its own slot.
		for (int i = 0; i < 8; ++i) {
			this.labels[i] = null;
			this.flags[i] = 0;
			this.ints[i] = 0;
			this.values[i] = 0;
		}
		this.width = 0;
		this.labelWidth = 0;
		this.valueWidth = 0;
		this.height = 0;
		this.selected = 0;
		this.count = 0;
		this.scroll = 0;
	}

   final void paint(Painter g) {
	   int x;
	   int y;
	   int width;
	   int height;
	   // Except for locked menus and types 1 and 3, a background frame is drawn first, covering
	   // the menu plus padding + 2 on each side and centered on the screen rather than placed at
	   // x.
	   if (!this.locked && this.type != 1 && this.type != 3) {
		   x = g.getWidth() / 2 - (this.width + (this.padding + 2) * 2) / 2;
		   y = this.y - (this.padding + 2);
		   width = this.width + (this.padding + 2) * 2;
		   height = this.height + (this.padding + 2) * 2;
		   this.owner.drawFrame(g, x, y, width, height);
	   }

	   int i;
	   switch (this.type) {
			case 1:
				// Type 1 shows only labels[0] in a framed bar centered on the screen, clipped to
				// that bar.
				g.setClip(g.getWidth() / 2 - this.width / 2, this.y, this.width, this.font.height + 2);
				this.owner.drawFramedBox(g, g.getWidth() / 2 - this.width / 2, this.y, this.width, this.font.height + 2, 13788453, 2698028, false);
				this.font.drawAligned(g, this.labels[0], g.getWidth() >> 1, this.y + 1, (byte) 1);
				break;
			case 2:
			case 3:
				y = this.y;

				for (i = 0; i < this.count; ++i) {
					int boxX;
					switch (this.types[i]) {
						case 0:
							if (!this.locked) {
								if (i == this.selected) {
									g.setColor(7506099);
								} else {
									g.setColor(7829367);
								}
								g.fillRect(this.x, y, this.width, this.font.height + 2);
							} else if (i == this.selected) {
								this.owner.drawFramedBox(g, 18, y - 1, 141, this.font.height + 4, 13788453, 2698028, false);
							}

							this.font.drawAligned(g, this.labels[i], g.getWidth() >> 1, y + 1, (byte) 1);
							break;
						case 1:
						case 2:
						case 3:
						case 4:
							String label;
							if (i == this.selected) {
								g.setColor(7506099);
							} else {
								g.setColor(7829367);
							}
							g.fillRect(this.x, y, this.labelWidth, this.font.height + 2);
							this.font.drawAligned(g, this.labels[i], this.x + this.labelWidth / 2, y + 1, (byte) 1);
							// Stored value 0 shows the first word of each pair, so for On/Off a
							// value of 0 shows On.
							if (this.types[i] == 1) {
								if (this.values[i] == 0) {
									label = "On";
								} else {
									label = "Off";
								}
							} else if (this.types[i] == 2) {
								if (this.values[i] == 0) {
									label = "Normal";
								} else {
									label = "Arcade";
								}
							} else if (this.types[i] == 3) {
								if (this.values[i] == 0) {
									label = "Rookie";
								} else {
									label = "All Star";
								}
							} else if (this.types[i] == 4) {
								label = "" + (this.values[i] + 1);
							} else {
								label = "";
							}

							// The value box sits right of the label column, after one arrow box
							// and padding; drawArrows gets the x positions one arrow width plus
							// padding outside the box.
							boxX = this.x + this.labelWidth + 7 + this.padding * 2;
							width = this.valueWidth - (7 + this.padding) * 2;
							g.fillRect(boxX, y, width, this.font.height + 2);
							this.font.drawAligned(g, label, boxX + width / 2, y + 1, (byte) 1);
							this.drawArrows(g, boxX - 7 - this.padding, boxX + width + this.padding, y, i == this.selected);
							break;
						case 6:
							String valueText;
							if (i == this.selected) {
								g.setColor(7506099);
							} else {
								g.setColor(7829367);
							}
							// Type 6 rows mirror the layout: value box and arrows on the left, and
							// the label in a column starting after valueWidth + padding.
							boxX = this.x + this.valueWidth + this.padding;
							g.fillRect(boxX, y, this.labelWidth, this.font.height + 2);
							this.font.drawAligned(g, this.labels[i], boxX + this.labelWidth / 2, y + 1, (byte) 1);

							if (this.values[i] == 0) {
								valueText = "CPU";
							} else {
								valueText = "" + this.values[i] + "P";
							}

							boxX = this.x + 7 + this.padding;
							width = this.valueWidth - (7 + this.padding) * 2;
							g.fillRect(boxX, y, width, this.font.height + 2);
							this.font.drawAligned(g, valueText, boxX + width / 2, y + 1, (byte) 1);
							this.drawArrows(g, boxX - 7 - this.padding, boxX + width + this.padding, y, i == this.selected);
					}

					// Each row advances by its height plus padding, matching what the add methods
					// summed into height.
					y += this.font.height + 2 + this.padding;
				}
				break;
			case 4:
				y = this.y;
				g.setColor(7506099);
				g.fillRect(this.x, y, this.width, this.font.height + 2);
				this.font.drawAligned(g, this.labels[0], g.getWidth() >> 1, y + 1, (byte) 1);
				// The second line splits width in two: width 101 gives 49, so No is 50 wide and
				// Yes 49, filling 101 exactly when padding is 2.
				x = this.x;
				y += this.font.height + this.padding + 2;
				width = this.width / 2 - 1;
				if (this.selected == 0) {
					g.setColor(7506099);
				} else {
					g.setColor(7829367);
				}
				g.fillRect(x, y, width + 1, this.font.height + 2);
				this.font.drawAligned(g, "No", this.x + width / 2, y + 1, (byte) 1);
				x += width + 1 + this.padding;
				if (this.selected == 1) {
					g.setColor(7506099);
				} else {
					g.setColor(7829367);
				}
				g.fillRect(x, y, width, this.font.height + 2);
				this.font.drawAligned(g, "Yes", x + width / 2, y + 1, (byte) 1);
				break;
			case 5:
				y = this.y;
				// Scroll arrows take 7-pixel strips at the top and bottom of the menu height, and
				// rows are drawn between them.
				this.drawScrollArrows(g, y, y + this.height - 7);
				y += 7 + this.padding;

				// Here count is the number of visible rows, while i indexes the owner's ranking
				// arrays starting at scroll.
				for (i = this.scroll; i < this.scroll + this.count; ++i) {
					if (i == this.selected) {
						// The selected row takes one color when its entry is flagged and its stats
						// value at index 0 is not 30, and another color otherwise.
						if (this.owner.rankFlags[i] && GameState.playerStats[this.owner.rankIndex[i]][0] != 30) {
							g.setColor(13788453);
						} else {
							g.setColor(16711680);
						}
					} else if (this.owner.rankFlags[i]) {
						g.setColor(7829367);
					} else {
						g.setColor(2236962);
					}

					g.fillRect(this.x, y, this.width, this.font.height + 2);
					// Unflagged entries show ????? instead of a name.
					if (this.owner.rankFlags[i]) {
						this.font.drawAligned(g, this.owner.playerNames[this.owner.rankIndex[i]], g.getWidth() >> 1, y + 1, (byte) 1);
					} else {
						this.font.drawAligned(g, "?????", g.getWidth() >> 1, y + 1, (byte) 1);
					}
					y += this.font.height + 2 + this.padding;
				}
		}
	}

	/**
	 * Draws a 7-pixel arrow box at x1 and another at x2; vertical lines of 1, 3 and 5 pixels form
	 * triangles pointing outward, tipped at x1 + 2 on the left and x2 + 4 on the right.
	 */
	final void drawArrows(Painter g, int x1, int x2, int y, boolean highlighted) {
		int height = this.font.height + 2;
		int color;
		if (highlighted) {
			color = 16756874;
		} else {
			color = 7829367;
		}

		g.setColor(color);
		g.fillRect(x1, y, 7, this.font.height + 2);
		g.setColor(0);
		g.drawLine(x1 + 2, y + (height >> 1), x1 + 2, y + (height >> 1));
		g.drawLine(x1 + 3, y + (height >> 1) - 1, x1 + 3, y + (height >> 1) + 1);
		g.drawLine(x1 + 4, y + (height >> 1) - 2, x1 + 4, y + (height >> 1) + 2);
		g.setColor(color);
		g.fillRect(x2, y, 7, this.font.height + 2);
		g.setColor(0);
		g.drawLine(x2 + 2, y + (height >> 1) - 2, x2 + 2, y + (height >> 1) + 2);
		g.drawLine(x2 + 3, y + (height >> 1) - 1, x2 + 3, y + (height >> 1) + 1);
		g.drawLine(x2 + 4, y + (height >> 1), x2 + 4, y + (height >> 1));
	}

	final void drawScrollArrows(Painter g, int y1, int y2) {
		int x1 = this.x + this.width / 2;
		// The up arrow appears only when rows above are hidden; at scroll 0 the strip stays plain.
		if (this.scroll == 0) {
			g.setColor(7829367);
			g.fillRect(this.x, y1, this.width, 7);
		} else {
			g.setColor(7506099);
			g.fillRect(this.x, y1, this.width, 7);
			g.setColor(0);
			g.drawLine(x1, y1 + 2, x1, y1 + 2);
			g.drawLine(x1 - 1, y1 + 3, x1 + 1, y1 + 3);
			g.drawLine(x1 - 2, y1 + 4, x1 + 2, y1 + 4);
		}

		// 51 is the last scroll the page keys allow, so the down arrow disappears there; with
		// eight visible rows that shows rows 51 to 58.
		if (this.scroll == 51) {
			g.setColor(7829367);
			g.fillRect(this.x, y2, this.width, 7);
		} else {
			g.setColor(7506099);
			g.fillRect(this.x, y2, this.width, 7);
			g.setColor(0);
			g.drawLine(x1 - 2, y2 + 2, x1 + 2, y2 + 2);
			g.drawLine(x1 - 1, y2 + 3, x1 + 1, y2 + 3);
			g.drawLine(x1, y2 + 4, x1, y2 + 4);
		}
	}

	// keyCode 0/1 step the selection back/forward, 2/3 change the value or page by 8
	final void onKey(int keyCode) {
		// Branches that use % count need at least one row; with count 0 they divide by zero.
		switch (this.type) {
			case 2:
				switch (keyCode) {
					case 0:
					case 2:
						if (this.selected > 0) {
							--this.selected;
						} else {
							this.selected = (byte) (this.count - 1);
						}
						break;
					case 3:
					case 1:
						this.selected = (byte) ((this.selected + 1) % this.count);
					default:
						break;
				}
				break;
			case 3:
				switch (keyCode) {
					case 0:
						if (this.selected > 0) {
							--this.selected;
						} else {
							this.selected = (byte) (this.count - 1);
						}
						break;
					case 2:
						// Plain label rows ignore value keys.
						if (this.types[this.selected] == 0) {
							return;
						}

						// Type 6 rows toggle between CPU (0) and a player number, and both value
						// keys do the same. Releasing a number moves every higher number down by
						// one and lowers nextId, so numbers stay consecutive: releasing 2 from 1,
						// 2, 3 leaves 1 and 2.
						if (this.types[this.selected] == 6) {
							if (this.values[this.selected] == 0) {
								this.values[this.selected] = this.nextId;
								++this.nextId;
							} else {
								for (int index = 0; index < this.count; ++index) {
									if (this.values[index] > this.values[this.selected]) {
										--this.values[index];
									}
								}

								this.values[this.selected] = 0;
								--this.nextId;
							}
						} else {
							// Steps down with wrap: with max 3, 0 becomes 2.
							if (this.values[this.selected] > 0) {
								--this.values[this.selected];
							} else {
								this.values[this.selected] = (byte) (this.maxValues[this.selected] - 1);
							}

							this.applySetting();
						}
						break;
					case 3:
						if (this.types[this.selected] == 0) {
							return;
						}

						if (this.types[this.selected] == 6) {
							if (this.values[this.selected] == 0) {
								this.values[this.selected] = this.nextId;
								++this.nextId;
							} else {
								for (int i = 0; i < this.count; ++i) {
									if (this.values[i] > this.values[this.selected]) {
										--this.values[i];
									}
								}

								this.values[this.selected] = 0;
								--this.nextId;
							}
						} else {
							// Steps up modulo max: with max 3, 2 becomes 0.
							this.values[this.selected] = (byte) ((this.values[this.selected] + 1) % this.maxValues[this.selected]);
							this.applySetting();
						}
						break;
					case 1:
						this.selected = (byte) ((this.selected + 1) % this.count);
				}
				break;
			case 4:
			case 8:
				if (keyCode == 2 || keyCode == 3) {
					// The two-choice prompt flips between 0 (No) and 1 (Yes) on either value key.
					this.selected = (byte) ((this.selected + 1) % 2);
				}
				break;
			case 5:

				switch (keyCode) {
					case 0:
						if (this.selected > 0) {
							--this.selected;
						}
						// Moving above the first shown row scrolls up to keep the selection
						// visible.
						if (this.selected < this.scroll) {
							this.scroll = this.selected;
						}
						break;
					case 2:
						// Paging up moves selection and scroll back by 8 each, clamping both at 0.
						if (this.selected >= 8) {
							this.selected -= 8;
						} else {
							this.selected = 0;
						}

						if (this.scroll >= 8) {
							this.scroll -= 8;
						} else {
							this.scroll = 0;
						}
						break;
					case 1:
						if (this.selected < this.owner.rankCount - 1) {
							++this.selected;
						}

						// Keeps the selection inside the eight-row window ending at scroll + 7;
						// selected 12 with scroll 4 moves scroll to 5.
						if (this.selected > this.scroll + 7) {
							this.scroll = (byte) (this.selected - 7);
						}
						break;
					case 3:
						// Paging down ignores rankCount and clamps to 58 and 51: from selected 55
						// and scroll 48 it lands on 58 and 51.
						this.selected += 8;
						this.scroll += 8;
						if (this.selected >= 59) {
							this.selected = 58;
						}
						if (this.scroll > 51) {
							this.scroll = 51;
						}
				}
		}
	}

	static final void fillGradient(Painter g, int color1, int color2) {
		// Each screen column gets a color interpolated per channel from color1 at x 0 toward
		// color2, and the last column stops one step short of color2. Each channel is interpolated
		// within its own bits and masked back into place.
		for (int x = 0; x < g.getWidth(); ++x) {
			int r1 = color1 & 16711680;
			int g1 = color1 & '\uff00';
			int b1 = color1 & 255;
			int r2 = color2 & 16711680;
			int g2 = color2 & '\uff00';
			int b2 = color2 & 255;
			// Red is interpolated in long because the channel difference times x can pass the int
			// range: 16711680 * 200 is already past 2^31.
			g.setColor((int) (r1 + (long) x * (r2 - r1) / g.getWidth()) & 16711680 | g1 + x * (g2 - g1) / g.getWidth() & '\uff00' | b1 + x * (b2 - b1) / g.getWidth() & 255);
			g.drawVerticalLine(x, 0, g.getHeight());
		}
	}

	/**
	 * Rows are matched by index, so options must be added in this order: 0 music playback, 1
	 * soundEffectsEnabled, 2 difficulty, 3 arcadeMode, 4 dunksPerRound. Nothing changes unless
	 * playsMenuMusic or appliesInGame is set.
	 */
	final void applySetting() {
		if (this.playsMenuMusic || this.appliesInGame) {
			switch (this.selected) {
				case 0:
					if (this.values[0] == 0) {
						this.owner.musicEnabled = true;
						if (this.playsMenuMusic) {
							// Music restarts only for menus flagged playsMenuMusic; otherwise only
							// the flag changes.
							this.owner.soundPlayer.play("/menu.mid");
						}
					} else {
						this.owner.musicEnabled = false;
						this.owner.soundPlayer.stopCurrent();
					}
					break;
				case 1:
					if (this.values[1] == 0) {
						this.owner.soundEffectsEnabled = true;
					} else {
						this.owner.soundEffectsEnabled = false;
					}
					break;
				case 2:
					this.owner.difficulty = this.values[2];
					break;
				case 3:
					// Inverted compared with rows 0 and 1: value 0 clears arcadeMode.
					if (this.values[3] == 0) {
						this.owner.arcadeMode = false;
					} else {
						this.owner.arcadeMode = true;
					}
					break;
				case 4:
					// The stored value is zero-based, so value 0 means one dunk per round.
					this.owner.dunksPerRound = (byte) (this.values[4] + 1);
			}
		}

	}
}
