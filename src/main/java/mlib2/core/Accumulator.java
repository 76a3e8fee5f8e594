/*
 * Counts time against a threshold: accumulate adds to a running total and reports whether the
 * total has met the threshold, and reset clears only the total.
 */
package mlib2.core;

public final class Accumulator 
{
	private int elapsed;
	private int threshold;
	
	public Accumulator (int threshold)
	{
		this.threshold = threshold;
		this.elapsed = 0;
	}
	
	public Accumulator ()
	{
		this.elapsed = 0;
		this.threshold = 0;
	}
	
	public final boolean accumulate (int t)
	{
		elapsed += t;
		// Stays true once reached, until reset or a higher threshold is set.
		return elapsed >= threshold;
	}
	
	public final void reset()
	{
		this.elapsed = 0;
	}
	
	public final boolean isReached()
	{
		return elapsed >= threshold;
	}
	
	public final int getElapsed()
	{
		return elapsed;
	}
	
	public final void setThreshold (int threshold)
	{
		this.threshold = threshold;
	}
}
