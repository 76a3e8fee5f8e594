package game;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import mlib2.core.Painter;
import mlib2.core.TextLayout;

/**
 * This class allows to print custom fonts bitmap-based while using the
 * {@link mlib2.core.Painter Painter} class.
 */

public final class BitmapFont extends TextLayout {

	/**
	 * Layout of the upper case characters.
	 */
	final public static int[] upperGlyphs = {53, 6, 59, 6, 65, 6, 71, 6, 77, 6, 83, 6, 89, 6, 95, 7, 102, 7, 109, 6, 115, 7, 122, 5, 127, 8, 135, 7, 142, 6, 148, 7, 155, 6, 161, 7, 168, 6, 174, 5, 179, 7, 186, 6, 192, 8, 200, 7, 207, 6, 213, 5};
	/**
	 * Layout of the number characters.
	 */
	final public static int[] digitGlyphs = {0, 6, 6, 3, 9, 6, 15, 5, 20, 6, 26, 6, 32, 5, 37, 5, 42, 6, 48, 5};

	/**
	 * Font type: mini, block or HUD.
	 */
	byte kind;
	/**
	 * Width of the glyphs for a fixed type font.
	 */
	byte glyphWidth;
	/**
	 * Height of the characters.
	 */
	byte height;
	/**
	 * Flag which indicates if the font characters have the same width.
	 */
	boolean fixedWidth;
	/**
	 * Flag which if enabled means that only upper case glyphs are present.
	 */
	boolean singleCase;
	/**
	 * Image with the bitmap font.
	 */
	Image image;

	/**
	 * Class constructor. Loads the bitmap font image corresponding to the font
	 * type and sets up the values of its properties.
	 */
	BitmapFont(byte type) {
		// Kind 0 holds upper case, lower case and digits in 5 px cells. Kind 1 holds upper case
		// and digits only. Kind 2 is proportional and leaves glyphWidth at 0. Any other kind
		// leaves image null.
		kind = type;
		switch (kind) {
			case 0:
				try {
					image = Image.createImage("/font_mini.png");
				} catch (IOException exception) {}
				glyphWidth = 5;
				height = 10;
				fixedWidth = true;
				singleCase = false;
				break;
			case 1:
				try {
					image = Image.createImage("/font_block.png");
				} catch (IOException exception) {}
				glyphWidth = 7;
				height = 9;
				fixedWidth = true;
				singleCase = true;
				break;
			case 2:
				try {
					image = Image.createImage("/font_HUD.png");
				} catch (IOException exception) {}
				height = 7;
				fixedWidth = false;
				singleCase = true;
				break;
		}
	}

	/**
	 * @param c is the character for which it wants to know the position.
	 * 
	 * @return the starting coordinates where the character is found in the image,
	 *         or -1 if the font has no glyph for it.
	 */
	final int glyphX(char c) {
		// -1 means the font has no glyph; drawAligned then draws nothing but still advances.
		int ch = -1;

		if ((c >= 'A') && (c <= 'Z')) {
			if (fixedWidth == true) {
				// In fixed fonts the offset is the cell index times the cell width: 'C' in mini is
				// 5 * 2 = 10.
				ch = glyphWidth * (c - 'A');
			} else {
				// upperGlyphs holds (x offset, width) pairs per letter, hence the factor 2.
				ch = upperGlyphs[2 * (c - 'A')];
			}
		} else if ((c >= 'a') && (c <= 'z')) {
			if (fixedWidth == true) {
				if (singleCase == true) {
					ch = glyphWidth * (c - 'a');
				} else {
					// In mini, lower case follows the 26 upper case cells: 'b' is at 5 * 27 = 135.
					ch = glyphWidth * (c - 'a' + 26);
				}
			} else {
				// The HUD font has no lower case, so lower case letters reuse the upper case
				// entries.
				ch = upperGlyphs[2 * (c - 'a')];
			}
		} else if ((c >= '0') && (c <= '9')) {
			if (fixedWidth == true) {
				if (singleCase == true) {
					ch = glyphWidth * (c - '0' + 26);
				} else {
					// Digits follow all 52 letters in mini: '3' is at 5 * 55 = 275.
					ch = glyphWidth * (c - '0' + 52);
				}
			} else {
				ch = digitGlyphs[2 * (c - '0')];
			}
		} else {
			// The cases are character codes; each font maps only its own subset, and all others
			// return -1.
			switch (c) {
				case 39:
					if (kind == 0) {
						ch = glyphWidth * 65;
					} else if (kind == 2) {
						// HUD offsets are absolute pixel positions in its image, not cell indexes.
						ch = 230;
					}
					break;
				case 34:
					if (kind == 2) {
						ch = 233;
					}
					break;
				case 35:
					if (kind == 1) {
						ch = glyphWidth * 38;
					} else if (kind == 2) {
						ch = 302;
					}
					break;
				case 33:
					if (kind == 0) {
						ch = glyphWidth * 64;
					} else if (kind == 2) {
						ch = 282;
					}
					break;
				case 63:
					if (kind == 0) {
						ch = glyphWidth * 66;
					} else if (kind == 2) {
						ch = 277;
					}
					break;
				case 46:
					if (kind == 0) {
						ch = glyphWidth * 63;
					} else if (kind == 2) {
						ch = 218;
					}
					break;
				case 44:
					if (kind == 0) {
						ch = glyphWidth * 62;
					} else if (kind == 2) {
						ch = 221;
					}
					break;
				case 43:
				case 45:
					// '+' and '-' share one glyph.
					if (kind == 1) {
						ch = glyphWidth * 39;
					} else if (kind == 2) {
						ch = 238;
					}
					break;
				case 60:
					if (kind == 1) {
						ch = glyphWidth * 36;
					} else if (kind == 2) {
						ch = 265;
					}
					break;
				case 62:
					if (kind == 1) {
						ch = glyphWidth * 37;
					} else if (kind == 2) {
						ch = 271;
					}
					break;
				case 38:
					if (kind == 2) {
						ch = 296;
					}
					break;
				case 58:
					if (kind == 2) {
						ch = 242;
					}
					break;
				case 59:
					if (kind == 2) {
						ch = 228;
					}
					break;
				case 40:
					if (kind == 2) {
						ch = 287;
					}
					break;
				case 41:
					if (kind == 2) {
						ch = 291;
					}
					break;
				case 47:
					if (kind == 2) {
						ch = 244;
					}
					break;
			}
		}
		return ch;
	}

	/**
	 * Calculates the width of a character in pixels.
	 * 
	 * @param c The character
	 * 
	 * @return the total pixel that a character occupies in the image.
	 */
	final int glyphWidthOf(char c) {
		// Fixed fonts return the cell width without the 1 px gap that textWidth and drawAligned
		// add.
		if (fixedWidth == true) {
			return glyphWidth ;   // Fixed width font
		} else {
			if ((c >= 'A') && (c <= 'Z')) {
				return upperGlyphs[2 * (c - 'A') + 1];
			}
			if ((c >= 'a') && (c <= 'z')) {
				return upperGlyphs[2 * (c - 'a') + 1];
			}
			if ((c >= '0') && (c <= '9')) {
				return digitGlyphs[2 * (c - '0') + 1];
			}
			switch (c) {
				case 33:
				case 41:
				case 63:
					return 5;
				case 34:
				case 40:
				case 43:
				case 45:
					return 4;
				case 39:
				case 44:
				case 46:
					return 3;
				case 35:
					return 9;
				case 37:
				case 38:
				case 47:
				case 60:
				case 62:
					return 6;
				case 169:
					return 7;
				case 64:
					return 8;
			}
			// Any other character, including space, advances 2 px.
			return 2;
		}
	}

	/**
	 * Calculates the width of a string.
	 * 
	 * @param str String to evaluate
	 * 
	 * @return Number of pixels occupied by the string in its current form of
	 *         presentation.
	 */
	final int textWidth(String str) {
		int width;
		if (fixedWidth == true) {
			// Every character adds its cell plus a 1 px gap, including the last: "ABC" in mini is
			// 3 * 6 = 18.
			width = (str.length() * (glyphWidth + 1)); // Accounts for dead space
		} else {
			width = 0;
			for (int i = 0; i < str.length(); i++) {
				width += glyphWidthOf(str.charAt(i));
			}
		}
		return width;
	}
	
	// 0 Draws to the left
	// 1 Draws Centered
	// 2 Draws to the right

	/**
	 * Draws a string at specified coordinates aligned left, center, or right.
	 * 
	 * @param gc Painter's instance.
	 * @param str String to draw.
	 * @param cx X Position
	 * @param cy Y Position
	 * @param alignment Text style: left, center or right.
	 */
	public final void drawAligned(Painter gc, String str, int cx,
		int cy, byte alignment) {
		int startX;
		int screenX;

		// Bit 0 means centered and bit 1 means right aligned; bit 0 is tested first, so 3 centers.
		if ((alignment & 3) != 0) {
			// Center or right
			startX = textWidth(str);
			if ((alignment & 1) != 0) {
				// Centering a width of 18 moves cx left by 9.
				cx -= (startX >> 1);
			} else {
				cx -= (startX);
			}
		}
		screenX = cx;
		// Draw
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			int glyphOffset = glyphX(ch);
			// This local hides the field; for fixed fonts both hold the same value.
			int glyphWidth = glyphWidthOf(ch);
			if (glyphOffset != -1) {
				// The clip shows one glyph of the strip at a time while keeping the caller's
				// vertical clip. The image is shifted left by the glyph offset so the glyph lands
				// at screenX.
				gc.setClip(screenX, gc.getClipY(), glyphWidth, gc.getClipHeight());
				gc.drawImage(image, screenX - glyphOffset, cy);
			}
			if (fixedWidth == true) {
				screenX += (glyphWidth + 1); // Fixed width font + dead space
			} else {
				screenX += glyphWidth;
			}
		}
		// The clip is reset to the full surface, not to the caller's previous clip.
		gc.setClip(0, 0, gc.getWidth(), gc.getHeight());
	}

	/**
	 * Draws a string (aligned left) at specified coordinates.
	 * 
	 * @param gc Painter's instance.
	 * @param str String to draw.
	 * @param cx X position.
	 * @param cy Y position.
	 */
	public final void drawString(Painter gc, String str, int cx, int cy) {
		drawAligned(gc, str, cx, cy, (byte) 0);
	}

	/**
	 * Determines the displayed width of a part of a string.
	 * 
	 * @param str The string to measure.
	 * @param o The start index of the characters to measure.
	 * @param e The end index (exclusive) of the characters to measure.
	 * 
	 * @return The width of the substring.
	 */
	public final int stringWidth(String str, int o, int e) {
		// substring throws if o or e is out of range or o is greater than e.
		return textWidth(str.substring(o, e));
	}

	/**
	 * Calculates the display width of a character using this font.
	 * 
	 * @param ch The character to measure.
	 * @return The character width.
	 */
	public final int charWidth(char ch) {
		// Going through textWidth means fixed fonts include the 1 px gap here, unlike glyphWidthOf.
		return textWidth("" + ch);
	}

	/**
	 * @return the height of the characters.
	 */
	public final int getHeight() {
		return height;
	}
}
