/*
 * Keeps a run of 64-bit values in a file whose path is the directory joined with the header, plus
 * an extension. The file starts with the header text and a 0xFF byte, and offset records where the
 * values begin. checkHeader or createFile sets f and offset, so one of them must run before any
 * read. Reads seek to offset plus eight bytes per index, while writes go to the current file
 * pointer. area tracks the pointer after each operation.
 */
package app.persist;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class LongFile
{
	//some strings
	private String header, dir;
	//file related
	File file;
	RandomAccessFile f;
	/**
	 * offset is the byte just past the header marker; area is the pointer after the last seek,
	 * read or write, and zero makes the next write recreate the file.
	 */
	long offset=0, area=0;
	String ext=PathUtils.longExtension;

	private LongCodec longCodec=new LongCodec();

	//constructor for LongFile -- header and directory must be provided
	public LongFile(String head, String path)
	{
		header = head; dir = path;
		// Only a file that already exists is checked, and the check leaves f open with offset set.
		if (fileExists()) {
			if (!checkHeader()) {
				System.out.println(xorText(""));}}}

    	//check if file exists in directory
	public boolean fileExists()
	{
		file = null;
		file = new File(PathUtils.joinPath(dir, header)+ext);

		return file.exists();}

	//read the header up to the 0xFF marker and compare it with the expected one
	public boolean checkHeader()
	{
		try
		{
			reopen();
			String s="";
			byte[] b = new byte[1];
			String head="";
			// Reads one byte at a time until the -1 (0xFF) marker or end of file, so a file with
			// no marker yields its whole content as the header.
			do {
				f.read(b,0,1);
				if (b[0]!=-1) head += new String(b);}
			while (b[0] !=-1 && f.length()>f.getFilePointer());
			offset=f.getFilePointer();

			if ( head.equalsIgnoreCase(header) ) return true;
			else return false;}
		catch (IOException e) {System.out.println(xorText("")+e.getMessage()); return false;}}

	public int readLongs(long[] a, int p, int c)
	{
		long pos = (new Integer(p)).longValue();
		try {
			// Each value takes 8 bytes; with header "ab" offset is 3, so p=2 seeks to byte 19.
			f.seek(pos*8+offset);
			area = f.getFilePointer(); }
		catch (IOException e) {
			System.out.println(xorText("")+e.getMessage());
			return 0;}
		int i=0;
		while (i<c)
        	{
			try
			{
				// A value is read only when 8 full bytes remain; otherwise the count read so far
				// is returned.
				if (f.length() >= (area + 8) )
				{
					long x = f.readLong();
					a[i]=x;
					area=f.getFilePointer();
					i++;
				}
                		else { area = f.getFilePointer(); return i; }
				continue;
			}
			catch (EOFException e) {
				System.out.println(xorText("")+e.getMessage());
				System.out.print(xorText("")+c);
				System.out.print(xorText("")+i);
				return i;}
			catch (IOException e) {
				System.out.println(xorText("")+e.getMessage());
				return i;}}
		return c;}

	public int readLongBlock(long[] a, int p, int c)
	{
		// Reads all c values with one read call into a c*8 byte buffer and decodes them with
		// LongCodec.
		byte[] b = new byte[c*8];
		byte[] l8 =new byte[8];
		long pos = (new Integer(p)).longValue();
		try {
			f.seek(pos*8+offset);
			area = f.getFilePointer(); }
		catch (IOException e) {
			System.out.println(xorText("")+e.getMessage());
			return 0;}
		int l=0;
		try
		{
			l = f.read(b);
			if (l % 8 != 0) { }
			// Integer division drops a partial trailing value, so 20 bytes give 2 values, and a -1
			// end-of-file result becomes 0.
			l=l/8;
			for (int i=0; i<l; i++)
			{
				int n = i*8;
				for (int j=0; j<8; j++) l8[j] = b[n+j];
				long x = longCodec.bytesToLong(l8);
				a[i] = x;}
			return l;}
		catch (IOException e){
			System.out.println(xorText("")+e.getMessage());
			return 0;}}

	//write longs to table file
	public boolean writeLongs(long[] arr, int len)
	{
		boolean result = true;
		// Zero area means no position has been recorded yet, so the file is deleted and rewritten
		// with its header first.
		if ( area==0) {createFile();}
		try
		{
			if (len > arr.length) {len=arr.length;}
			for (int i=0; i<len; i++)
			{
				long x = arr[i];
				f.writeLong(x);
				area = f.getFilePointer();
			}
		}
		catch (IOException e) {e.printStackTrace(); result = false;}
		return result;}

	//write c longs to table file
	public boolean writeBytes(byte[] b, int c)
	{
		boolean result = true;
		if (area==0) {createFile();}
		try
		{
			// c counts 8-byte values and is cut to the whole values in b, so a 20-byte array with
			// c=5 writes 16 bytes.
			if (c > b.length/8) { c=b.length/8;}
			f.write(b,0,c*8);
			area = f.getFilePointer();
		}
		catch (IOException e) {e.printStackTrace(); result = false;}
		return result;}

	//create new table file (or reset existing) and write header
	public boolean createFile()
	{
		try
		{
			// deleteFile removes something only if fileExists has set file earlier.
			deleteFile();
			f =new RandomAccessFile(PathUtils.joinPath(dir, header)+ext, xorText(""));
			f.seek(0);
			String h = header;
			f.write(h.getBytes());
			// Writing -1 gives the 0xFF marker that checkHeader stops at.
			f.writeByte( -1 );
			offset=f.getFilePointer();
			return true;}
		catch (IOException e) {System.out.println(xorText("")+e.getMessage()); return false; }}

	//close table file
	public void close()
	{	try
		{
			// Setting f to null lets close be called repeatedly.
			if (f!=null) { f.close(); f=null; }
		}
		catch (IOException e) { System.out.println(xorText("") + e.getMessage()); }}

	public void reopen()
	{
		try
		{
			close();
			// If the file is absent, f stays null after close.
			if ( fileExists() ) {f=new RandomAccessFile(file, "");
				f.seek(0); }
		}
    		catch (IOException e)  {System.out.println(xorText("") + e.getMessage()); }}

	//delete table file
	public boolean deleteFile()
	{
		if (file!=null)
		{
			close();
			return file.delete();
		}
		else {return true;}}
	//decodes a string XORed with a five-value repeating key
	private static String xorText(String s) {
    char[] c = s.toCharArray();
    for (int i = 0, l = c.length; i < l; i++) {
        char ch = c[i];
        int k;
        switch (i % 5) {
            case 0: k = 72; break;
            case 1: k = 90; break;
            case 2: k = 54; break;
            case 3: k = 53; break;
            default: k = 29; break;}
        c[i] = (char) (ch ^ k);}
  return new String(c);}}
