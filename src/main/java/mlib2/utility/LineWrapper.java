/*
 * Breaks a string into lines that fit a width measured through TextLayout; the constructor wraps
 * once and getLines hands back the resulting substrings. Each line takes whole words while they
 * fit and ends early at a newline, and a single word wider than the limit is cut mid-word.
 */
package mlib2.utility;

import java.util.Vector;

import mlib2.core.TextLayout;

public final class LineWrapper
{
	private Vector lines = new Vector();

	public LineWrapper(
		final String text,
		final TextLayout layout,
		final int width)
	{
		wrap(text, layout, width);
	}

	public final Vector getLines()
	{
		// Returns the field itself, so changes made by a caller show in this wrapper.
		return lines;
	}

	// Splits the text into lines no wider than the given width, breaking at spaces and newlines
	private final void wrap(
		final String text,
		final TextLayout layout,
		final int width)
	{
		lines.removeAllElements();

		int i = 0;

		while (i < text.length())
		{
			final int startPos = i;

			int endPos = i;
			int lineWidth = 0;

			while (i < text.length() && !isSeparator(text.charAt(i)))
				i++;

			if ((lineWidth = layout.stringWidth(text, startPos, i)) > width)
			{
				// The first word alone is too wide: cut it character by character
				do
				{
					// Pre-decrement steps i back onto each dropped character, so the next line
					// resumes exactly at the cut.
					lineWidth -= layout.charWidth(text.charAt(--i));
				}
				while (lineWidth > width);

				endPos = i;
			}
			else
			{
				boolean done = false;

				// Append further words while they still fit
				do
				{
					final int pos = i;

					while (i < text.length() && text.charAt(i) == ' ')
						i++;

					if (i == text.length())
					{
						// Trailing spaces before the end of the text are left off the line.
						endPos = pos;
						done = true;
					}
					else
					{
						switch (text.charAt(i))
						{
						case '\n':
							endPos = pos;
							i++;
							done = true;
							break;

						default:
							if (layout.stringWidth(text, startPos, i) > width)
							{
								endPos = pos;
								done = true;
							}
							break;
						}
					}

					if (!done)
					{
						final int pos2 = i;

						do i++;
						while (i < text.length() && !isSeparator(text.charAt(i)));
							
						// On overflow, i rewinds to pos2 so this word opens the next line, while
						// endPos excludes the spaces before it.
						if (layout.stringWidth(text, startPos, i) > width)
						{
							endPos = pos2;
							i = pos2;
							done = true;
						}
					}
				}
				while (!done);
			}

			lines.addElement(text.substring(startPos, endPos));
		}
	}

	final boolean isSeparator(final char c)
	{
		switch (c)
		{
		case ' ':
		case '\n':
			return true;
		}

		return false;
	}
}
