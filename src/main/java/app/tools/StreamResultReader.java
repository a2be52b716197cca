package app.tools;

/**
 * The public reader of a GameStateStore file.
 */
public class StreamResultReader extends GameStateStore {

	public StreamResultReader() {
	}

	/**
	 * Reads the store and its items, then closes the file.
	 */
	public boolean load(String fileName, String directory) {
		boolean read = openForRead (fileName, directory) && readState ();
		closeStreams ();
		return read;
	}

	public boolean open(String directory, String fileName) {
		return load (fileName, directory);
	}

	public Object getItem(int itemCode) {
		return findItem (itemCode);
	}

	public String getFolder() {
		return getDirectory ();
	}

	public long getOffset() {
		return getMarker ();
	}

	public long getLength() {
		return getCount ();
	}

	public long getExtraLength() {
		return getCapacity ();
	}
}
