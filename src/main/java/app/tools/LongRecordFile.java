/*
 * Stores a sequence of 64-bit values in a random-access file whose path is built from a folder, a
 * name and PathUtil.subtitle. create writes a header of the name's bytes plus a 255 terminator and
 * records where the data begins in filePointer; open reopens an existing file, and readHeader
 * scans to the terminator, checks the header against the name and sets filePointer the same way.
 * readLongsAt seeks to filePointer plus 8 bytes per index and decodes big-endian longs, and
 * writeLongs encodes them in the same order at the current position.
 */
package app.tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class LongRecordFile {

	private RandomAccessFile file;
	private File dataFile;
	private String name;
	private String folder;

	/**
	 * Byte offset of the first long, just after the header terminator; 0 until create or
	 * readHeader runs.
	 */
	private long filePointer = 0;

	protected boolean open(String fileName, String directory) {

		try {

			// Closes any previously open file so its handle is not lost when file is reassigned.
			close ();

			setNameAndFolder (fileName, directory);

			if (prepareDataFile ()) {

				file = new RandomAccessFile (
								(String) PathUtil.joinPath (directory, fileName) + (String) PathUtil.subtitle, ""
						);

				// Positions at offset 0 so readHeader starts at the header.
				file.seek (0);

				if (readHeader ()) return true;
				else return false;

			}
			else {
				return false;
			}

		} catch (FileNotFoundException e) {
			System.out.println (xorDecodeText (""));
			return false;
		} catch (IOException e) {
			System.out.println (xorDecodeText (""));
			return false;
		}

	}

	protected int readLongsAt(long[] longs, int firstPositionLong, int howManyLongs) {

		try {

			// The index counts longs, not bytes, and is widened to long before multiplying so
			// large indexes do not overflow int; with header "abc" plus terminator, filePointer is
			// 4 and index 3 seeks to 28.
			file.seek (filePointer + new Integer (firstPositionLong).longValue () * 8);
			return readLongs (longs, howManyLongs);

		} catch (IOException e) {
			System.out.println (xorDecodeText (""));
			return 0;
		}

	}

	protected int readLongs(long[] longs, int howManyLongs) {

		byte[] longBytes = new byte [8 * howManyLongs];

		byte[] longByte = new byte [8];

		try {

			// A single read may return fewer bytes; at end of file it returns -1, which divides to
			// 0 longs below.
			int filledBytes =  file.read (longBytes);

			if (filledBytes % 8 != 0) ;

			// Only whole 8-byte groups are decoded; a trailing partial group is ignored.
			int byteCount = (int)(filledBytes / 8); 

			for (int i = 0; i < byteCount; i ++) {

				int m = i*8;

				for (int near = 0; near < 8; near++) {
					longByte [near] = longBytes [near + m];
				}

				longs [i] = bytesToLong (longByte);

			}

			return byteCount;

		} catch (IOException e) {
			System.out.println (xorDecodeText ("") + e.getMessage ());
			return 0;
		}

	}

	/**
	 * True only when at least one long was written; false when no file is open.
	 */
	protected boolean writeLongs(long[] longs, int howManyLongs) {
		if (file != null) {
			int longcount = writeLongArray (longs, howManyLongs);
			if (longcount > 0) return true;
			else return false;
		}
		else return false;
	}

	protected boolean close() {

		try {

			if (file != null) {
				file.close ();
				file = null;
			}

			return true;

		} catch (IOException e) {
			System.out.println (xorDecodeText ("") + e.getMessage ());
			return false;
		}

	}

	protected boolean exists2(String fileName, String directory) {
		return (new File (
						(String) PathUtil.joinPath (directory, fileName) + (String) PathUtil.subtitle
				)).exists ();
	}

	private int writeLongArray(long[] longs, int howManyLongs) {

		try {

			// Clamps the count to the array length; bytes go to the current file position, which
			// is filePointer right after create.
			if (howManyLongs > longs.length) howManyLongs = longs.length;

			byte[] out = new byte [8 * howManyLongs];
			byte[] o = new byte [8];

			int pos = 0;
			for (int i = 0; i < howManyLongs; i++) {

				o = longToBytes (longs [i]);
				for (int b = 0; b < 8; b++) out [pos ++] = o [b];

			}

			file.write (out, 0, 8 * howManyLongs);

			return howManyLongs;

		} catch (IOException e) {
			System.out.println (xorDecodeText (""));
			return 0;
		}

	}

	/**
	 * Fills from index 7 down with the lowest byte each time, giving big-endian order; 0x0102
	 * becomes six zero bytes then 01 02.
	 */
	private byte[] longToBytes(long value) {

		byte[] data = new byte[8];

		for (int i = 7; i >= 0; i--) {

			long current = (value & 0xff);

			data [i] = new Long(value & 0xff).byteValue ();

			value = value >> 8;

		}

		return data;
	}

	private long bytesToLong(final byte[] data) {

		long value = 0;

		for (int i = 0; i<8; i++) {
			// Masking with 0xff stops negative bytes from sign-extending over the bits already
			// collected.
			value = (value << 8) | (data[i]&0xff);
		}

		return value;

	}

	private boolean prepareDataFile() {
		dataFile = new File (
				PathUtil.joinPath (folder, name) + (String) PathUtil.subtitle
				);
		return dataFile.exists ();
	}

	protected boolean deleteDataFile() {

		// Closes the open handle before deleting; returns false when no data file was prepared.
		close ();

		boolean deleted = false;

		if (dataFile != null) {
			deleted = dataFile.delete ();
			dataFile = null;
		}
		return deleted;
	}

	protected String getName() {
		return this.name;
	}

	protected String getFolder() {
		return this.folder;
	}

	protected void setName(String name) {
		this.name = name;
	}

	protected void setFolder(String folder) {
		this.folder = folder;
	}

	protected boolean create() {

		boolean proceed = true;

		try {

			if (prepareDataFile ()) {
				proceed = deleteDataFile ();
			}

			if (proceed) {

				file = new RandomAccessFile (
								PathUtil.joinPath (folder, name) + (String) PathUtil.subtitle, 
								 (String) xorDecodeText ("")
						);

				file.seek(0);
				// Header bytes use the platform default charset; writeByte(255) stores the byte
				// that reads back as -1, which readHeader treats as the terminator.
				file.write (name.getBytes ());

				// header terminator byte
				file.writeByte (255);
				filePointer = file.getFilePointer ();

				return true;

			}
			else {
				return proceed;
			}

		} catch (IOException e) {
			System.out.println (xorDecodeText ("") + e.getMessage ());
			return false;
		}

	}

	protected void setNameAndFolder(String fileName, String directory) {
		this.name = fileName;
		this.folder = directory;
	}

	public boolean readHeader() {

		try {

			String id ="";

			byte[] bit = new byte [1];

			id = "";

			// Reads one byte at a time until the terminator or end of file; each byte is decoded
			// on its own with the default charset, then the result is compared with name ignoring
			// case.
			do {
				file.read (bit, 0, 1);
				if (bit [0] != -1) id += (new String (bit));
			}
			while (bit [0] != -1 && (file.length () > file.getFilePointer ()));

			filePointer = file.getFilePointer ();

			if (id.equalsIgnoreCase (this.name)) return true;
			else return false;

		} catch (IOException e) {
			System.out.println (xorDecodeText ("") + e.getMessage ());
			return false;
		}

	}

    private static String xorDecodeText(String text) {

		char[] a = text.toCharArray();
		int r = 113; 
		char b;
        for (int i = a.length, p=0; p<i; a[p]=(char)(b^r), p++) {
        	b = a[p];
        	switch(p%5) {
	        	case 0: r=80; break;
	        	case 1: r=13 ; break;
	        	case 2: r=109 ; break;
	        	case 3: r=103 ; break;
	        	default: r=113 ; break;
        	}
        }
        return new String(a);
    }

	
}
