/*
 * Keeps a fixed-size table of named, prefetched media players. allocate sizes the table, loadSound
 * fills slots in order, and play or loop look a name up and start its player after stopping the
 * one used last. The index current remembers the sound last requested, so the next play, loop or
 * disable stops it.
 */
package mlib2.core;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer implements Runnable
{
	private String[] names;
	private Player[] players;
	private int count = 0;
	private int capacity;
	private boolean enabled;
	private int current;
	private int volume = 100;
	
	public SoundPlayer()
	{
		enabled = true;
	}
	
	public final void allocate (int capacity)
	{
		this.capacity = capacity;
		this.count = 0;
		this.names = new String[this.capacity];
		this.players = new Player[this.capacity];
	}
	
	public final void loadSound (RecordIO recordio, String sound)
	{
		// At most capacity sounds can be loaded; the next call indexes past the arrays.
		names[count] = new String (sound);
		
		Player player = null;
		try 
		{ 
			ByteReader sndInput = recordio.readRecord (sound);
			if (sndInput == null)
			{
				// A missing sound clears its name and leaves count unchanged, so the next load
				// reuses the slot.
				names[count] = null;
				return;
			}
			
			player = Manager.createPlayer (sndInput.getStream(), mimeTypeFor(sound));
			player.realize();
			player.prefetch();
			VolumeControl control = (VolumeControl) player.getControl ("VolumeControl");
			if (control != null)
				control.setLevel (volume);
		 }
		catch (Throwable e) 
		{ 
			e.printStackTrace(); 
		}
		// Even after a failure the slot is filled and counted, holding whatever player was
		// created, or null.
		players[count] = player;
		count++;
	}
	
	public final void release()
	{
		stopCurrent();
		for (int i = 0; i < capacity; i++)
		{
			names[i] = null;
			if (players[i] != null)
				players[i].close();
			players[i] = null;
		}
		count = 0;
	}
	
	public final void run()
	{
		try
		{
			players[current].start();
		}
		catch (Throwable e)
		{
			System.out.println(e);
		}
	}
	
	public final void play (String sound)
	{
		if (!enabled)
			return;
		
		stopCurrent();
		// An unknown name gives -1, so the indexing below throws and the catch prints the index.
		current = indexOf (sound);
		try
		{
			players[current].setLoopCount(1);
			players[current].start();
		}
		catch (Throwable e)
		{
			System.out.println(current);
			System.out.println(e);
		}
	}
	
	public final void loop (String sound)
	{
		if (!enabled)
			return;
		
		stopCurrent();
		current = indexOf (sound);
		try
		{
			// A loop count of -1 repeats until stopped.
			players[current].setLoopCount(-1);
			players[current].start();
		}
		catch (Throwable e)
		{
			System.out.println(current);
			System.out.println(e);
		}
	}
	
	public final void stopCurrent()
	{
		try 
		{ 
			players[current].stop();
			players[current].setMediaTime(0);
		}
		catch (Throwable e) { e.printStackTrace(); }
	}
	
	/**
	 * The level, 0 to 100, is applied to each sound loaded after this call.
	 */
	public final void setVolume (int volume)
	{
		this.volume = volume;
	}
	
	public final void setEnabled (boolean enabled)
	{
		this.enabled = enabled;
		if (!this.enabled)
			stopCurrent();
	}
	
	private final int indexOf (String sound)
	{
		for (int i = 0; i < capacity; i++)
			if (sound.equals (names[i]))
				return i;
		return -1;
	}
	
	private final String mimeTypeFor (String sound)
	{
		// Only the last three characters matter: "hit.amr" gives "AMR" and maps to AMR audio, and
		// anything else is treated as MIDI. Names shorter than three characters make substring
		// throw.
		String ext = sound.substring (sound.length()-3, sound.length());
		ext = ext.toUpperCase();
		
		if (ext.equals ("AMR"))
			return "audio/AMR";
		else 
			return "audio/midi";
	}
}
