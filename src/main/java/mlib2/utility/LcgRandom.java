package mlib2.utility;

public final class LcgRandom
{
	private int seed = 0;

	public final void setSeed(
		final int seed)
	{
		this.seed = Math.abs(seed);
	}

	// Linear congruential step; returns a value in 0..32767
	public final int nextInt()
	{
		seed *= 1103515245;
		seed += 12345;

		seed = Math.abs(seed);

		// Takes seed bits 16 to 30, giving 15 bits.
		return (seed / 65536) % 32768;
	}
}
