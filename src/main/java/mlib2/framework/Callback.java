/*
 * Single notification the game loop fires when a stage asks to finish.
 */
package mlib2.framework;

public interface Callback 
{
	public void onFinish();
}
