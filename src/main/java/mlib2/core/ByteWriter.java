/*
 * Builds a byte array in memory through a DataOutputStream; write errors are swallowed, and
 * toByteArray and size flush first so both reflect every write so far.
 */
package mlib2.core;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class ByteWriter 
{
	private DataOutputStream out;
	private ByteArrayOutputStream buffer;
	
	public ByteWriter()
	{
		buffer = new ByteArrayOutputStream(); 
		out = new DataOutputStream(buffer);
	}
	
	public final void writeBoolean (boolean b)
	{
		try { out.writeBoolean(b); }
		catch (Throwable e) {}
	}
	
	public final void writeByte (int v)
	{
		try { out.writeByte(v); }
		catch (Throwable e) {}
	}
	
	public final void writeInt (int v)
	{
		try { out.writeInt(v); }
		catch (Throwable e) {}
	}
	
	public final void writeUTF (String s)
	{
		try { out.writeUTF (s); }
		catch (Throwable e) {}
	}

	public final byte[] toByteArray() 
	{ 
		// Each call returns a new copy of the whole buffer, and writing can continue afterwards,
		// so a later call includes the earlier bytes too.
		try { out.flush(); return buffer.toByteArray(); }
		catch (Throwable e) { return null; }
	}
	
	public final int size()
	{
		try { out.flush(); return buffer.size(); }
		catch (Throwable e) { return 0; }
	}
}
