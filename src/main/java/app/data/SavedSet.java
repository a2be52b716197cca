/*
 * Holds a long array and an int array under the keys of KeyedRecord. Both arrays are written and
 * read back in that order through the shared array helpers.
 */
package app.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//
// SavedSet (kind 4): columns and the state masks of their solution
//
public class SavedSet extends KeyedRecord {
    private long[] entries = new long[0];
    private int[] stateMasks = new int[0];

    SavedSet(int id, int kind, int index) {
        super(id, kind, index);
    }

    public SavedSet(int id, int kind, int index, int entryCount, int maskCount,
                    long[] entries, int[] stateMasks) {
        super(id, kind, index);
        // Only the first entryCount and maskCount elements are kept. For example, entryCount 2
        // with a five-element array keeps entries[0] and entries[1]. A count larger than its array
        // makes System.arraycopy throw.
        this.entries = new long[entryCount];
        System.arraycopy(entries, 0, this.entries, 0, entryCount);
        this.stateMasks = new int[maskCount];
        System.arraycopy(stateMasks, 0, this.stateMasks, 0, maskCount);
    }

    public long[] getEntries() {
        return entries;
    }

    public int[] getStateMasks() {
        return stateMasks;
    }

    void readData(ObjectInputStream in) throws IOException {
        entries = readLongs(in);
        stateMasks = readInts(in);
    }

    void writeData(ObjectOutputStream out) throws IOException {
        writeLongs(out, entries);
        writeInts(out, stateMasks);
    }
}
