package app.persist;

import app.data.BitFlags;

//
// Entry: an index entry of an ObjectTable (a group of rows)
//
public class Entry extends BitFlags
{
	public Entry(int kind, int bits, String label) { super(kind, bits, label); }
}
