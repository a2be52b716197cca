package app.persist;

import app.data.BitFlags;
import app.data.RecordIndex;

//
// Index: the 1-based list of Entries kept with an ObjectTable
//
public class Index extends RecordIndex
{
	protected BitFlags newEntry(int kind, int bits, String label) { return new Entry(kind, bits, label); }

	public Entry getEntry(int n) { return (Entry) get(n); }

	public int getEntryCount() { return size(); }
}
