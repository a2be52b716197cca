package app.persist;

import app.data.Snapshot;

//
// ObjectTable: the condition records of an ObjectStore with their Index
//
public class ObjectTable extends Snapshot
{
	public ObjectTable() { setIndex(new Index()); }

	//put with keys only removes the record with those keys
	public void putValue(int row, int column, int position) { put(row, column, position); }

	public void putRange(int begin, int f, int t, int other, int mode) { put(begin, f, t, other, mode); }

	public Object getItem(int row, int col, int pos) { return get(row, col, pos); }

	public Object getSpan(int rw, int pos, int size, int sByte, int pos2) { return get(rw, pos, size, sByte, pos2); }

	public Index getIndex() { return (Index) super.getIndex(); }

	//the table's start time, kept in the state like Journal keeps the start date
	public long getScore() { return getStartDate().getTime(); }

	public boolean matchesIndex(Index index) { return hasSameIndex(index); }

	public boolean matchesTable(ObjectTable t) { return hasSameData(t); }
}
