package mlib2.core;

/**
 * Turns the phone's key codes into the codes the frames switch on: 0 up, 1 down, 2 left, 3 right,
 * 4 left soft key, 5 right soft key, 9 the '1' key, 10 to 17 the keys '2' to '9'. Any other code
 * gives -1.
 */
public final class KeyMapper
{
	public static final int mapKey (int code)
	{
		switch (code)
		{
			case -1: return 0;
			case -2: return 1;
			case -3: return 2;
			case -4: return 3;
			case -6: return 4;
			case -7: return 5;
		}
		// '1' is 49, so '1' to '9' give 9 to 17
		if (code >= '1' && code <= '9')
			return code - '1' + 9;
		return -1;
	}
}
