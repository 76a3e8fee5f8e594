/*
 * Routes game-loop events to the current Frame, which is chosen from a Scene. enterStage swaps
 * frames, and ticks, paints, key presses and visibility changes are forwarded to the active frame,
 * or do nothing when there is none. The dirty flag turns the next paint into a full repaint after
 * a stage switch or a hide. The stage methods are synchronized so the timer thread and UI events
 * do not interleave with a frame switch, and they print and swallow any exception.
 */
package mlib2.framework;

import mlib2.core.Painter;

public final class Dispatcher 
{	
	private GameLoop loop;
	private Scene scene;
	private Frame stage;
	
	boolean dirty;
	
	public Dispatcher (GameLoop loop)
	{
		this.loop = loop;
		scene = null;
		stage = null;
	}
	
	public final void sceneEvent (int width, int height)
	{
		// setScene must have been called first, because scene starts out null.
		scene.handleEvent (this, width, height);
	}
	
	public final void disposeScene()
	{
		scene.reset();
		scene.dispose();
	}
	
	public final synchronized void enterStage (int stage) 
	{ 
		try
		{
			long time = System.currentTimeMillis();
			if (this.stage != null)
				this.stage.deactivate();
			// The old frame is deactivated before the new one is looked up, so a null result
			// leaves no frame active.
			this.stage = scene.frameFor (stage);
			if (this.stage != null)
				this.stage.activate();
			time = System.currentTimeMillis()-time;
			// the time spent switching stages is not counted as elapsed game time
			loop.setTickTime (time);
			dirty = true;
		}
		catch (Throwable e) { e.printStackTrace(); }
	}
	
	public final synchronized void leaveStage()
	{ 
		try
		{
			if (stage != null)
				stage.deactivate();
			stage = null;
		}
		catch (Throwable e) { e.printStackTrace(); }
	}
	
	public final synchronized void stageTick (int elapsedTime)
	{
		try
		{
			if (stage != null)
				stage.tick (elapsedTime);
		}
		catch (Throwable e) { e.printStackTrace(); }
	}
	
	public final synchronized void paintStage (Painter painter)
	{
		try
		{
			if (stage != null)
			{
				if (dirty)
				{
					stage.paint (painter, true);
					dirty = false;
				}
				else
					stage.paint (painter, false);
			}
		}
		catch (Throwable e) { e.printStackTrace(); }
	}
	
	public final synchronized void stageKeyPressed (int keyCode)
	{
		try
		{
			if (stage != null)
				stage.keyPressed (keyCode);
		}
		catch (Throwable e) { e.printStackTrace(); }
	}
	
	public final synchronized void stageKeyReleased (int keyCode)
	{
		try
		{
			if (stage != null)
				stage.keyReleased (keyCode);
		}
		catch (Throwable e) { e.printStackTrace(); }
	}
	
	public final synchronized void stageShown()
	{
		try
		{
			if (stage != null)
				stage.show();
		}
		catch (Throwable e) { e.printStackTrace(); }
	}
	
	public final synchronized void stageHidden()
	{
		try
		{
			if (stage != null)
			{
				// Set before hide so the frame repaints fully when it is shown again.
				dirty = true;
				stage.hide();
			}
		}
		catch (Throwable e) { e.printStackTrace(); }
	}
	
	public final synchronized void finish()
	{
		loop.finish();
	}
	
	public final void setScene (Scene scene)
	{
		this.scene = scene;
	}

	public final void markDirty()
	{
		dirty = true;
	}
}
