/*
 * Declares text measuring: pixel widths of a substring and of one character.
 */
package mlib2.core;

public abstract class TextLayout 
{
	public abstract int stringWidth(String s, int offset, int length);
	public abstract int charWidth(char c);
}
