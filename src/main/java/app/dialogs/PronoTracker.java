/*
 * Tracks a timestamp and the number of items a pr_pronos built for that timestamp holds. Both
 * count queries replace items with a freshly built vpronos, so they reflect the current load
 * rather than the constructor's. writeState emits version then timestamp; readState reads one long
 * into timestamp and returns false on any IOException.
 */
package app.dialogs;

import estructuras.pr_pronos;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Vector;

public class PronoTracker
{
	int version = 1;
	long timestamp;
	int count = 0;
	Vector items = new Vector(63);

	public PronoTracker(long ntime)
	{
		pr_pronos dr = new pr_pronos(ntime);
		items = dr.vpronos;
		setTimestamp(ntime);

		count = items.size();
	}

	/**
	 * Reloads items for the stored timestamp before comparing, so this also refreshes the cached
	 * vector.
	 */
	protected boolean hasItemCount(int nitems)
	{
		pr_pronos dr = new pr_pronos(timestamp);
		items = dr.vpronos;
		return (items.size() == nitems);
	}

	public int getItemCount()
	{
		pr_pronos dr = new pr_pronos(timestamp);
		items = dr.vpronos;
		return items.size();
	}

	void setTimestamp(long ntime)
	{
		timestamp = ntime;
	}

	protected long getTimestamp()
	{
		return timestamp;
	}

	protected void writeState(ObjectOutputStream out)
	{
		try
		{
			out.writeInt(version);
			out.writeLong(timestamp);
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
		}
	}

	protected boolean readState(ObjectInputStream in)
	{
		try
		{
			timestamp = in.readLong();
		}
		catch(StreamCorruptedException sce)
		{
			sce.printStackTrace();
			return false;
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
			return false;
		}

		return true;
	}
}
