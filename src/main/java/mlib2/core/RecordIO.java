/*
 * Loads and saves single-record stores. A read returns a ByteReader over record 1, or over a
 * bundled resource when the store cannot be read. A save creates the store if it is missing and
 * writes the whole buffer as that record.
 */
package mlib2.core;

import java.io.InputStream;

import javax.microedition.rms.RecordStore;

public final class RecordIO 
{
	public final ByteReader readRecord (String name)
    {
		try { RecordStore rs = RecordStore.openRecordStore(name, false);
		// The record bytes are held in memory, so the store can be closed before the reader is
		// used.
		ByteReader reader = new ByteReader (rs.getRecord(1));
		rs.closeRecordStore();
		return reader; }
		catch (Throwable e) 
		{ 
			// fall back to a bundled resource of the same name
			InputStream in = getClass().getResourceAsStream (name);
			if (in == null)
				return null;
			else
				return new ByteReader (in); 
		}
		
    }
	
	public final boolean saveRecord (String recordName, ByteWriter out)
    {
		System.out.println(recordName);
		RecordStore rs = null;
		try 
		{
			rs = RecordStore.openRecordStore(recordName, true);
			// A new store gets its first record added, which becomes record 1; an existing store
			// has record 1 overwritten.
			if (rs.getNumRecords() == 0)
				rs.addRecord (out.toByteArray(), 0, out.size());
			else
				rs.setRecord (1, out.toByteArray(), 0, out.size());
			rs.closeRecordStore();
			return true;
		}
        catch (Throwable e)
        {
			// a failed add or set still closes the store
			try { rs.closeRecordStore(); } catch (Throwable closed) { }
			return false;
        }
    }
	
	public final boolean exists (String recordName)
	{
		String [] recordNames = RecordStore.listRecordStores();
		if (recordNames == null)
			return false;
		for (int i = 0; i < recordNames.length; i++)
			if (recordNames[i].equals(recordName))
				return true;
		return false;
	}
}
