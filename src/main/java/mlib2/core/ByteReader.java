/*
 * Wraps a stream or byte array in a DataInputStream and reads big-endian primitives and
 * modified-UTF strings, turning any failure, including running out of data, into a default value.
 */
package mlib2.core;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

public final class ByteReader 
{
	private DataInputStream in;
	
	public ByteReader (InputStream rawInput)
	{
		in = new DataInputStream (rawInput);
	}
	
	public ByteReader (byte[] buffer)
	{
		in = new DataInputStream (new ByteArrayInputStream (buffer));
	}
	
	public final boolean readBoolean()
	{
		// At end of input this returns false, which cannot be told apart from a stored false.
		try { return in.readBoolean(); }
		catch (Throwable e) { return false; }
	}
	
	public final byte readByte()
	{
		try { return (byte) in.readUnsignedByte(); }
		catch (Throwable e) { return 0; }
	}
	
	public final int readInt()
	{
		try { return in.readInt(); }
		catch (Throwable e) { return 0; } 
	}
	
	public final String readUTF()
	{
		try { return in.readUTF(); }
		catch (Throwable e) { return null; }
	}
	
	public final DataInputStream getStream()
	{
		return in;
	}
}
