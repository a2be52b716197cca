/*
 * Saves a SaveState, and the ObjectTable when the state is active, to a serialized file named from
 * a directory and the store name. A companion LongFile with the same names holds raw long values.
 * load reads the state from a stream that stays open, checks the name, and checks the long file
 * when the offset is positive. It then reads the table from that same stream. save deletes the old
 * file and writes state then table, so the two sides keep the same order.
 */
package app.persist;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectStore
{
	public SaveState state = new SaveState();
	public String name;
	File file;
	String ext = PathUtils.objectExtension;
	ObjectInputStream inStream;
	ObjectOutputStream outStream;
	public ObjectTable table = new ObjectTable();
	public LongFile longStore;

	public String path="";
	String storeName="";
	FileInputStream fin;

	//constructor for ObjectStore -- name of the store and directory where it is kept
	public ObjectStore(String name, String path)
	{
		state.setName(name);
		storeName=name;
		// The directory goes into name and the store name into storeName; resolvePath and assign
		// build the path from these.
		this.name=path;
		longStore = new LongFile(storeName, this.name);
		// The LongFile constructor may open the file to check its header, so it is closed again at
		// once.
		longStore.close();}

	public boolean load()
	{
		if ( resolvePath() && readHeader() )
		{
			// A file whose stored name differs from storeName, ignoring case, is rejected.
			if (storeName.equalsIgnoreCase( state.getName()) == false) return false;
			// getOffset returns the state's end time; a positive value means long values were
			// stored, so their file must exist and its header must match.
			if (getOffset() > 0)
			{
				longStore.close();
				longStore = new LongFile( state.getName(), name );;
				longStore.close();
				if (longStore.fileExists()) {
					if ( !longStore.checkHeader()) return false;}
				else return false;
			}
			if ( state.isActive() )
			{
				// readTable reads from the stream readHeader left open; if it fails, the state is
				// marked inactive and both times are set to -1, yet load still returns true.
				if ( !readTable())
				{
					state.setActive(false);
					state.setStartTime(-1);
					state.setEndTime(-1);
				}
			}
			return true;
		}
		else return false;}

	public void save()
	{
		boolean result=true;
		// An existing file is deleted first, and nothing is written if that delete fails; with no
		// file present, result stays true.
		if ( resolvePath() ) result=deleteFiles();
		if ( result )
		{
			try
			{
				FileOutputStream file = new FileOutputStream(path);
				outStream =null;
				outStream = new ObjectOutputStream(file);
				// The table's score is copied into the state before the state is written.
				if (this.table != null) {state.setScore( table.getScore() );}
				state.writeTo(outStream);
				// The table is written only when active, matching load, which reads it only then.
				if (state.isActive()) {
					writeTable(); }
				outStream.flush();
				file.close();
				if ( state.getEndTime() == -1) {
					if ( longStore.fileExists() && longStore.file !=null ) { longStore.close(); }}}
			catch (IOException e) { System.out.println(xorText("")+e.getMessage());   }}
		else {System.out.println(xorText(""));}}

	public boolean sameAs(ObjectStore t)
	{
		// Checks the state, then the index, then the table contents; the first mismatch gives
		// false.
		if ( !state.matchesState(t.state)) return false;

		else if ( !table.matchesIndex( t.table.getIndex() ) ) return false;

		else if ( !table.matchesTable( t.table )) return false;

		else return true;}

	public void closeStreams()
	{
		try
		{
			if ( inStream != null ) { inStream.close(); inStream=null;}
			if (fin!=null) {fin.close(); fin=null;}
			longStore.close();

		}

		catch (IOException e) {System.out.println(xorText("")+e.getMessage());}}

	public void copyState(ObjectStore t) {state.copyFrom(t.state);}

	public void writeLongs(long[] lA, int c)
	{
		if (longStore!=null) {
			longStore.writeLongs(lA, c); }}

	public void writeLongArray(long[] lA, int c )
	{
		// Packs the c values, 8 bytes each in order, into one array so they go out in a single
		// write.
		byte[] btm = new byte[c*8];
		int i=0;byte[] b= new byte[8];
		LongCodec lC = new LongCodec();
		for (int n=0;n<c;n++)
		{
			b = lC.longToBytes(lA[n]);
			for (int m=0; m<8; m++) { btm[i]=b[m]; i++; }
		}
		longStore.writeBytes(btm,c);}

	public int readLongs(long[] lA, int pos, int c )
	{
		if (longStore != null) {
				return longStore.readLongBlock(lA, pos, c); }
		else return 0;}

	public void copyLongs(ObjectStore tw)
	{
		// Copies from tw in pages of 10000 values until a read returns fewer; 25000 values take
		// reads of 10000, 10000 and 5000.
		int cap=10000,rsp=0,c=cap;
		long[] lA = new long[cap];
		int pos = 0;
		do
		{
			rsp = tw.readLongs(lA, pos, cap);
			writeLongs(lA, rsp);
			if ( rsp == cap ) {pos= pos + cap;}
			else {pos= pos + rsp;}
		} while ( rsp == c);}

	/**
	 * getCount, getOffset and getTimestamp return the state's start, end and pause times.
	 */
	public long getCount() {return state.getStartTime();}

	public long getOffset() { return state.getEndTime();}

	public long getTimestamp() {return state.getPauseTime();}

	//add an object to table
	public void putObject(Object o)
	{
		// Adding an object marks the state active so save will write the table.
		state.setActive(true);
		table.add(o);}

	public void putValue(int row, int column, int position)
	{
		table.putValue(row, column, position);}

	public void putRange(int begin, int f,int t, int other, int mode)
	{
		table.putRange(begin,f, t, other, mode);}

	public Object getItem(int row, int col, int pos)
	{
		return table.getItem(row,col,pos);}

	public Object getItemWithPad(int row, int col1, int col2, int pos)
	{return table.getSpan(row,col1,0,col2,pos);}

	public Object getSpan(int rw,int pos,int size, int sByte, int pos2)
	{return table.getSpan(rw,pos,size,sByte,pos2);}

	public boolean loadTable(ObjectTable table)
	{
		// Copies both the table contents and its index, and always returns true.
		this.table.copyFrom(table);
		this.table.copyIndexFrom(table);
		return true;}

	public Index getIndex() {
        	return table.getIndex();}

	public void setIndex(Index index) {
        	table.setIndex(index);}

	public Entry getEntry(int n) { return table.getIndex().getEntry(n);}

	public int getEntryCount() { return table.getIndex().getEntryCount();}

	private boolean resolvePath()
	{
		// file is set even when it does not exist, so deleteFiles can use it after the check.
		path = PathUtils.joinPath(name, state.getName());
		path+=ext;

		file=new File(path);
		return file.exists();}

	//open object inputstream -- NOTE: inStream must be closed when finished
	private boolean openInput()
    	{
		try
		{
			// The input stream stays open after this returns; closeStreams releases it.
			inStream=null;
			fin = new FileInputStream(file);
			inStream = new ObjectInputStream(fin);
			return true;
		}
		catch (IOException e) {System.out.println(xorText("")+e.getMessage());
			return false;}}

	private boolean readHeader()
	{
		if (openInput()) {
			return state.readFrom(inStream);}
		else return false;}

	//read table from file
	private boolean readTable()
	{
		if (state.isActive()) {
			return table.readFrom(inStream); }
		return false;}

	//close streams and delete the store file
	public boolean deleteFiles()
	{
		boolean result=false;
		closeStreams();
		// file is cleared so a second call deletes nothing and returns false.
		if (file != null) {result = file.delete(); file=null; }
		return result;}

	private boolean writeTable()
	{
		table.writeTo(outStream);
		return true;}

	/**
	 * Takes over another store's state, table and names, then rebuilds the path and the long file
	 * from them.
	 */
	public void assign(ObjectStore os)
    	{
		copyState(os);
		loadTable( os.table);

		storeName=os.storeName;
		name=os.name;
		path = PathUtils.joinPath(name, storeName);
		path += ext;

		if ( longStore != null) {longStore.close(); longStore=null; }
		longStore = new LongFile(storeName, name);
		longStore.close();}
	//decodes a string XORed with a five-value repeating key
	private static String xorText(String s) {
    char[] c = s.toCharArray();
    for (int i = 0, l = c.length; i < l; i++) {
        char ch = c[i];
        int k;
        switch (i % 5) {
            case 0: k = 108; break;
            case 1: k = 120; break;
            case 2: k = 32; break;
            case 3: k = 37; break;
            default: k = 100; break;}
        c[i] = (char) (ch ^ k);}
  return new String(c);}}
