/*
 * Runs the game on one timer thread. start builds the scene, enters the first stage, shows the
 * canvas and schedules a single task that feeds elapsed milliseconds to the dispatcher. pause and
 * resume, called by the canvas, halt ticking and reset the clock so hidden time is not counted.
 * setTickTime lets a stage switch push lastTime forward by its own duration.
 */
package mlib2.framework;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;

import mlib2.core.Painter;

public final class GameLoop 
{
	private GameCanvas canvas;
	private Display display;
	private Timer timer;
	private boolean running;
	private long lastTime, tickTime;
	private Dispatcher dispatcher;
	private Callback callback;
	private boolean paused;
	
	public GameLoop (Callback callback, Display display)
	{
		this.callback = callback;
		this.display = display;
		this.timer = new Timer();
		this.running = false;
		this.paused = false;
		
		dispatcher = new Dispatcher (this);
		canvas = new GameCanvas (this, dispatcher);
		
		// The canvas size is captured once, at construction, for Painter.fillBackground.
		Painter.getInstance().setWidth(canvas.getWidth());
		Painter.getInstance().setHeight(canvas.getHeight());
	}
	
	public final synchronized void start (int firstStage)
	{
		running = true;
		paused = false;
		dispatcher.sceneEvent (canvas.getWidth(), canvas.getHeight());
		dispatcher.enterStage (firstStage);
		display.setCurrent (canvas);
		lastTime = System.currentTimeMillis();
		timer.schedule (new TimerTask()
		{
			private GameLoop loop;
			{
			    loop = GameLoop.this;
			}
			public final void run()
			{
				// Runs until stop clears running, repainting even on ticks without elapsed time;
				// serviceRepaints waits for each paint.
				while (loop.running)
				{
					if (!loop.paused)
					{
						long currentTime = System.currentTimeMillis();
						// Example: lastTime is 1000, a 200 ms stage switch sets tickTime to 200,
						// and now is 1250, so elapsed is 50 rather than 250.
						loop.lastTime += loop.tickTime;
						loop.tickTime = 0;
						int elapsedTime = (int) (currentTime - loop.lastTime) ;
						
						// Zero or negative elapsed time, which happens when tickTime pushes
						// lastTime past now, skips the tick and leaves lastTime unchanged.
						if (elapsedTime > 0)
						{
							loop.dispatcher.stageTick (elapsedTime);
							loop.lastTime = currentTime;
						}
						loop.canvas.repaint();
						loop.canvas.serviceRepaints();
					}
					Thread.yield();
				}
			}
		}, 0);
	}
	
	public final synchronized void pause()
	{
		if (!paused)
		{
			paused = true;
			dispatcher.stageHidden();
		}
	}
	
	public final synchronized void resume()
	{
		if (paused)
		{
			dispatcher.stageShown();
			lastTime = System.currentTimeMillis();
			paused = false;
		}
	}
	
	public final synchronized void finish()
	{
		callback.onFinish();
	}
	
	public final synchronized void stop()
	{
		timer.cancel();
		dispatcher.leaveStage();
		dispatcher.disposeScene();
		running = false;
	}
	
	public final boolean isRunning()
	{
		return running;
	}

	public final void setScene (Scene scene)
	{
		dispatcher.setScene (scene);
	}
	
	public final void setTickTime (long t)
	{
		tickTime = t;
	}
}
