/*
 * Stand-in for the device's Nokia UI API (com.nokia.mid.ui), which MicroEmulator does not ship:
 * a Canvas that puts itself in full-screen mode.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
	protected FullCanvas()
	{
		setFullScreenMode(true);
	}
}
