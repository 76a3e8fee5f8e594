/*
 * Holds one shared drawing wrapper: the canvas passes each paint's Graphics to wrap, and the
 * drawing calls forward to it. Width and height are stored separately, set once from the canvas
 * size, and are used only by fillBackground. Every method that touches graphics needs setGraphics
 * or wrap to have run first, since graphics starts out null.
 */
package mlib2.core;

import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Painter 
{
	/**
	 * One eagerly created instance, shared by getInstance and wrap, so every caller draws on
	 * whichever Graphics was set last.
	 */
	private static Painter instance = new Painter();
	public Graphics graphics;
	private int width, height;
	
	public static final Painter getInstance()
	{
		return instance;
	}
	
	public static final Painter wrap(Graphics g)
	{
		instance.setGraphics(g);
		return instance;
	}
	
	public final void setGraphics(Graphics g)
	{
		graphics = g;
		DirectUtils.getDirectGraphics(graphics);
	}
	
	public final void fillBackground()
    {
    	graphics.fillRect(0, 0, width, height);
    }
    
    public final void drawHorizontalLine(int x, int y, int len)
    {
    	// Subtracting one makes len the number of pixels drawn: x=10 and len=5 cover columns 10
    	// through 14.
    	graphics.drawLine(x, y, x+len-1, y);
    }
    
    public final void drawImage(Image image, int x, int y)
    {
    	graphics.drawImage (image, x, y, Graphics.TOP | Graphics.LEFT);
    }
    
    public final void drawImageWithAnchor(Image image, int x, int y, int anchor)
    {
    	graphics.drawImage (image, x, y, anchor);
    }
    
    public final void drawLine(int x1, int y1, int x2, int y2)
    {
    	graphics.drawLine(x1, y1, x2, y2);
    }
    
    public final void drawRect(int x, int y, int w, int h)
    {
    	graphics.drawRect(x, y, w, h);
    }
    
    public final void drawVerticalLine(int x, int y, int len)
    {
    	// As with horizontal lines, len pixels are drawn: y=0 and len=3 cover rows 0 to 2.
    	graphics.drawLine(x, y, x, y+len-1);
    }
    
    public final void fillRect(int x, int y, int w, int h)
    {
    	graphics.fillRect(x, y, w, h);
    }
    
    public final int getHeight()
    {
    	return height;
    } 
    
    public final int getWidth()
    {
    	return width;
    }
    
    public final int getClipY()
    {
    	return graphics.getClipY();
    }
    
    public final int getClipHeight()
    {
    	return graphics.getClipHeight();
    }
    
    public final void setClip(int x, int y, int w, int h)
    {
    	graphics.setClip(x, y, w, h);
    }
    
    public final void setColor(int color)
    {
    	graphics.setColor(color);
    }
    
    public final void setHeight(int h)
    {
    	height = h;
    }
    
    public final void setWidth(int w)
    {
    	width = w;
    }
}
