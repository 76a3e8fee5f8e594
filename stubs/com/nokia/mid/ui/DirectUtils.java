/*
 * Stand-in for the device's Nokia UI API (com.nokia.mid.ui): hands out a DirectGraphics for a
 * Graphics.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public final class DirectUtils
{
	public static DirectGraphics getDirectGraphics(Graphics g)
	{
		return new DirectGraphics() {};
	}
}
