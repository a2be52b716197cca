/*
 * Holds one saved-game record, a fixed set of scalar fields plus a list of GameItem objects, and
 * moves it to and from a file through Java object serialization. Reading goes through openForRead,
 * which builds the file path from directory, name and PathUtil.title and opens an
 * ObjectInputStream, then readState, which reads the fields in the exact order writeState writes
 * them and then reads items; closeStreams releases the streams afterwards. save deletes an
 * existing file before writing a new one. Items are keyed by a kind code through createItem, which
 * also drives copying, lookup and removal.
 */
package app.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.Vector;

public class GameStateStore {

	/**
	 * Written first in every file and compared by equalsState; no setter changes it, so only
	 * readState and copyFrom assign it.
	 */
	private int version = 00;
	private String name = "";
	private int slot = 1;
	private Date createdDate = new Date ();
	private Date modifiedDate = new Date ();
	private int stage = 1;
	private int limitA = -1;
	private int limitB = -1;
	private int count = 0;
	private int marker = -1;
	private long seed = 0;
	private int capacity = 200;
	
	/**
	 * Raw Vector of GameItem; addOrReplaceItem keeps one entry per getKind value, but readState
	 * and copyFrom append whatever the stream or source holds.
	 */
	private Vector items = new java.util.Vector ();

	/**
	 * in is live between a successful openForRead and closeStreams; out is set by save; file is
	 * set by prepareFile and cleared by deleteFile.
	 */
	private ObjectInputStream in;
	private ObjectOutputStream out;
	private File file;

	private String directory = "";

	/**
	 * name and directory are assigned before prepareFile because the path is built from them, so a
	 * failed open still leaves them changed; a missing file returns false without an exception.
	 */
	protected boolean openForRead (String fileName, String path) {
		try {
			in = null;
			directory = path;
			name = fileName;
			if (prepareFile ()) {
				in = new ObjectInputStream(new FileInputStream (file));
				return true;
			}
			else {
				return false;
			}
		} catch (IOException e) {
	        System.out.println (xorWithKeyCycle ("") + e.getMessage ());
			in = null;
			return false;
		} 
	}

	/**
	 * Requires a prior successful openForRead; returns false if in is null.
	 */
	protected boolean readState() {
		try {
			if (this.in != null) {
				// The read order must match writeState field for field, or every later value is
				// read from the wrong bytes.
				this.version = in.readInt ();
				this.name = (String) this.in.readObject ();
				this.slot = in.readInt ();
				this.createdDate = (java.util.Date) in.readObject ();
				this.modifiedDate = (java.util.Date) in.readObject ();
				this.stage = in.readInt ();
				this.limitA = in.readInt ();
				this.limitB = in.readInt ();
				this.count = in.readInt ();
				this.marker = in.readInt ();
				this.seed = in.readLong ();
				this.capacity = in.readInt ();

				// Cleared first so reading again replaces the list instead of appending to it.
				this.items.removeAllElements ();

				int itemCode = 0;
				// Each item is expected as an int kind code followed by whatever readFrom
				// consumes; -1 serves only as this loop's exit value, set once available() reports
				// no buffered bytes.
				while (itemCode != -1) {
					if (this.in.available () > 0) {
						itemCode = in.readInt ();
						GameItem item = (GameItem) createItem (itemCode);
						item.readFrom (this.in);
						this.items.addElement (item);
						item = null;
					}
					else {
						itemCode = -1;
					}
				}

				return true;
			}
			else {
				return false;
			}
		} catch (IOException e) {
	        System.out.println (xorWithKeyCycle (""));
			return false;
		} catch (ClassNotFoundException e) {
	        System.out.println (xorWithKeyCycle (""));
			return false;
		}
	}

	/**
	 * Returns false without writing when an existing file cannot be deleted.
	 */
	protected boolean save() {

		boolean proceed = true;

		if (prepareFile ()) {
			proceed = deleteFile ();
		}

		if (proceed) {

			try {

				FileOutputStream outputStream = new FileOutputStream ((String) PathUtil.joinPath (directory, name) + (String) PathUtil.title);
				out = null;
				out = new ObjectOutputStream (outputStream);

				writeState ();

				// Flushes the object stream before closing the file stream so buffered data
				// reaches the file; out itself stays referenced until closeStreams.
				out.flush ();
				outputStream.close ();

				return true;

			} catch (IOException e) {
		        System.out.println (xorWithKeyCycle (""));
				return false;
			}
		}
		else {
			return false;
		}
	}

	/**
	 * Each stream is nulled after closing, so a second call is a no-op; if closing in throws, out
	 * is left open.
	 */
	protected boolean closeStreams() {
		try {
			if (this.in != null) {
				this.in.close ();
				this.in = null;
			}
			if (this.out != null) {
				this.out.close ();
				this.out = null;
			}
			return true;
		} catch (IOException e) {
	        System.out.println (xorWithKeyCycle (""));
			return false;
		} 
	}

	protected String getName() {
		return this.name;
	}

	protected String getDirectory() {
		return this.directory;
	}

	protected int getSlot() {
		return this.slot;
	}

	protected Date getCreatedDate() {
		return this.createdDate;
	}

	protected Date getModifiedDate() {
		return this.modifiedDate;
	}

	protected int getStage() {
		return this.stage;
	}

	protected int getLimitA() {
		return this.limitA;
	}

	protected int getLimitB() {
		return this.limitB;
	}

	protected int getCount() {
		return this.count;
	}

	protected int getMarker() {
		return this.marker;
	}

	protected long getSeed() {
		return this.seed;
	}

	protected int getCapacity() {
		return this.capacity;
	}

	protected void setName(String name) {
		this.name = name;
	}

	protected void setSlot(int slot) {
		this.slot = slot;
	}

	protected void resetCreatedDate() {
		this.createdDate = new Date ();
	}

	protected void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	protected void resetModifiedDate() {
		this.modifiedDate = new Date ();
	}

	protected void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	protected void setStage(int stage) {
		this.stage = stage;
	}

	protected void setLimitA(int limitA) {
		this.limitA = limitA;
	}

	protected void setLimitB(int limitB) {
		this.limitB = limitB;
	}

	protected void setCount(int count) {
		this.count = count;
	}

	protected void setMarker(int marker) {
		this.marker = marker;
	}

	protected void setSeed(long seed) {
		this.seed = seed;
	}

	protected void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	/**
	 * Scalars are assigned directly, so both stores share the same Date objects; items are rebuilt
	 * as new instances of the same kind filled by GameItem.copyFrom, so the item lists share no
	 * elements.
	 */
	protected void copyFrom(GameStateStore from) {
		this.version = from.version;
		this.name = from.name;
		this.directory = from.directory;
		this.slot = from.slot;
		this.createdDate = from.createdDate;
		this.modifiedDate = from.modifiedDate;
		this.stage = from.stage;
		this.limitA = from.limitA;
		this.limitB = from.limitB;
		this.count = from.count;
		this.marker = from.marker;
		this.seed = from.seed;
		this.capacity = from.capacity;

		this.items.removeAllElements ();
		for (int i = 0; i < from.items.size (); i++) {
			this.items.addElement (createItem (
					((GameItem)from.items.elementAt (i)).getKind ()
					));
			((GameItem)this.items.elementAt (i)).copyFrom (((GameItem)from.items.elementAt (i)));
		}
	}

	/**
	 * Name and directory are overwritten after the copy so that save writes the copy to a
	 * different path.
	 */
	protected void copyFromWithNames(GameStateStore from, 
			String name, String directory) {

		this.copyFrom (from);
		this.name = name;
		this.directory = directory;
	}

	/**
	 * A matching kind is replaced at the same index; setting i to the size ends the loop, and the
	 * flag stays true only when no match was found, so the item is then appended.
	 */
	protected void addOrReplaceItem(GameItem item) {

		boolean replace = true;
		
		for (int i = 0; i < this.items.size (); i++) {
			if (((GameItem)this.items.elementAt (i)).getKind () == item.getKind ()) {
				this.items.remove (i);
				this.items.insertElementAt (item, i);
				replace = false;
				i = this.items.size ();
			}
		}
		
		if (replace) this.items.addElement (item);

	}

	/**
	 * Only the first element of the same runtime class is compared; its equalsItem result is
	 * returned and later elements of that class are never checked.
	 */
	protected boolean hasSameItemKind(GameItem item) {
		for (int i = 0; i < this.items.size (); i++) {
			if (this.items.elementAt (i).getClass ()
					.equals (item.getClass ())) {
				if(((GameItem) this.items.elementAt (i)).equalsItem (item)) {
					return true;
				}
				else {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Order is not compared: each of the other list's items only needs a class match here whose
	 * equalsItem holds.
	 */
	protected boolean matchesItems(Vector items) {
		if (this.items.size () != items.size ()) return false;
		for (int i = 0; i < this.items.size (); i ++) {
			if (!hasSameItemKind ((GameItem) items.elementAt (i))) return false; 
		}
		return true;
	}

	/**
	 * Sets file as a side effect; deleteFile depends on it having run.
	 */
	private boolean prepareFile() {
		file = new File (PathUtil.joinPath (directory, name) + (String) PathUtil.title);
		return file.exists ();
	}

	private boolean writeState() {
		try {
			out.writeInt (this.version);
			out.writeObject (this.name);
			out.writeInt (this.slot);
			out.writeObject (this.createdDate);

			// modifiedDate is refreshed to now just before being written, so saving also changes
			// the in-memory value.
			this.modifiedDate = new Date ();
			out.writeObject (this.modifiedDate);

			out.writeInt (this.stage);
			out.writeInt (this.limitA);
			out.writeInt (this.limitB);
			out.writeInt (this.count);
			out.writeInt (this.marker);
			out.writeLong (this.seed);
			out.writeInt (this.capacity);

			writeItems ();

			return true;
		} catch (IOException e) {
	        System.out.println (xorWithKeyCycle (""));
			return false;
		} 

	}

	private void writeItems () {
		
		for (int i = 0; i < this.items.size (); i++) {
			((GameItem) this.items.elementAt (i)).writeTo (this.out);
		}
		
	}

	/**
	 * Returns false when no file was prepared or the delete fails.
	 */
	private boolean deleteFile() {
		boolean deleted = false;
		if (this.file != null) {
			deleted = file.delete ();
			file = null;
		}
		return deleted;
	}

	/**
	 * Maps a kind code to a new empty item; any code other than the nine listed gives null.
	 */
	private GameItem createItem (int itemCode) {

		GameItem gameItem = null;

		switch (itemCode) {
			case 100: gameItem = new ItemKind100 (); break;
			case 200: gameItem = new ItemKind200 (); break;
			case 300: gameItem = new ItemKind300 (); break;
			case 400: gameItem = new ItemKind400 (); break;
			case 500: gameItem = new ItemKind500 (); break;
			case 700: gameItem = new ItemKind700 (); break;
			case 1200: gameItem = new ItemKind1200 (); break;
			case 1300: gameItem = new ItemKind1300 (); break;
			case 1400: gameItem = new ItemKind1400 (); break;
		}

		return gameItem;

	}

	/**
	 * The new item is used only for its class; returns the first stored item of that class, or
	 * null for an unknown code or no match.
	 */
	protected Object findItem (int itemCode) {

		GameItem gameItem = createItem(itemCode);

		if (gameItem != null) {
			for (int i = 0; i < this.items.size (); i++) {
				if (gameItem.getClass ()
						.equals (this.items.elementAt (i).getClass ())) {
					return this.items.elementAt (i);
				}
			}
		}

		return null;

	}

	/**
	 * Removes only the first element whose class matches the code's item.
	 */
	protected boolean removeItem (int itemCode) {

		GameItem gameItem = createItem(itemCode);

		for (int i = 0; i < this.items.size (); i++) {
			if (gameItem.getClass ()
					.equals (this.items.elementAt (i).getClass ())) {
				this.items.removeElementAt(i);
				return true;
			}
		}

		return false;

	}

	/**
	 * name is compared ignoring case; directory and both dates are not compared.
	 */
	protected boolean equalsState(GameStateStore state) {
		if (this.version != state.version) return false;
		if (!this.name .equalsIgnoreCase (state.name)) return false;
		if (this.slot != state.slot) return false;
		if (this.count != state.count) return false;
		if (this.stage != state.stage) return false;
		if (this.limitA != state.limitA) return false;
		if (this.limitB != state.limitB) return false;
		if (this.marker != state.marker) return false;
		if (this.seed != state.seed) return false;
		if (this.capacity != state.capacity) return false;
		if (this.items.size () != state.items.size ()) return false;
		if (!matchesItems (state.items)) return false;
		
		return true;
	}

    /**
     * XORs each character with a key chosen by its position modulo 5; the key is selected in the
     * body before the update clause stores the result, so the initial r is never used, and
     * applying the method twice gives back the input.
     */
    private static String xorWithKeyCycle(String text) {
		char[] a = text.toCharArray();
		int r = 27 ; 
		char b;
        for (int i = a.length, p=0; p<i; a[p]=(char)(b^r), p++) {
        	b = a[p];
        	switch(p%5) {
	        	case 0: r=116 ; break;
	        	case 1: r=107 ; break;
	        	case 2: r=67 ; break;
	        	case 3: r=113 ; break;
	        	default: r=27 ; break;
        	}
        }
        return new String(a);
    }
	
}
