/*
 * Contract for one game screen: timed updates, painting with a full-repaint flag, activation, keys
 * and visibility.
 */
package mlib2.framework;

import mlib2.core.Painter;

public interface Frame
{
	public void tick (int ms);
	public void paint (Painter g, boolean fullRepaint);
	public void activate();
	public void deactivate();
	public void keyPressed (int skeyCode);
	public void keyReleased (int skeyCode);
	public void show();
	public void hide();
}
