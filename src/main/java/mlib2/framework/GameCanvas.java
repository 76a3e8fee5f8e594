/*
 * Full-screen canvas that passes paints and key events to the dispatcher, and pauses or resumes
 * the loop when it is hidden or shown. Key codes are translated through KeyMapper before they
 * reach the stage.
 */
package mlib2.framework;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import mlib2.core.KeyMapper;
import mlib2.core.Painter;

public final class GameCanvas extends FullCanvas
{
	private GameLoop loop;
	private Dispatcher dispatcher;
	/**
	 * Blocks repeated pause or resume calls and ignores keys while the canvas is hidden.
	 */
	private boolean active;
	
	public GameCanvas (GameLoop loop, Dispatcher dispatcher)
	{
		super();
		this.loop = loop;
		this.dispatcher = dispatcher;
		active = true;
	}
	
	protected final void paint (Graphics g) 
	{ 
		// Rebinds the shared Painter to this paint's Graphics before the stage draws.
		Painter.wrap(g);
		dispatcher.paintStage (Painter.getInstance());
	}
	
	protected final void keyPressed (int code) 
	{ 
		if (!active)
			return;
		
		int skeyCode;
		skeyCode = KeyMapper.mapKey (code);
		if (skeyCode == -1)
		{
			// unmapped keys: FIRE is reported as soft key code 18
			code = getGameAction (code);
			if (code == Canvas.FIRE)
				dispatcher.stageKeyPressed (18);
			else
				dispatcher.stageKeyPressed (-1);
		}
		else
			dispatcher.stageKeyPressed (skeyCode);
	}
	
	protected final void keyReleased (int code) 
	{ 
		if (!active)
			return;
		
		int skeyCode;
		skeyCode = KeyMapper.mapKey (code);
		if (skeyCode == -1)
		{
			// Uses the same translation as keyPressed, so the press and release of one key report
			// the same code.
			code = getGameAction (code);
			if (code == Canvas.FIRE)
				dispatcher.stageKeyReleased (18);
			else
				dispatcher.stageKeyReleased (-1);
		}
		else
			dispatcher.stageKeyReleased (skeyCode);
	}
	
	protected final void hideNotify()
	{
		if (active)
		{
			active = false;
			loop.pause();
		}
	}
	
	protected final void showNotify()
	{
		if (!active)
		{
			active = true;
			loop.resume();
		}
	}
}
