/*
 * Supplies a Frame for each stage index, plus setup and teardown hooks.
 */
package mlib2.framework;

public interface Scene 
{
	public void reset();
	public void handleEvent (Dispatcher dispatcher, int width, int height);
	public Frame frameFor(int stageIndex);
	public void dispose();
}
