/*
 * Holds a set count, a record type, two 64-bit row masks and an int array under the id, kind and
 * index keys of KeyedRecord; index is returned by getNumber. readData and writeData move these
 * fields in one fixed order. The stream-rebuild constructor starts the array empty, so it is not
 * null before reading.
 */
package app.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//
// SavedRecord (kind 7): a set of filled rows (two 64-bit masks) and its column sets
//
public class SavedRecord extends KeyedRecord {
    private int setCount;
    private int recordType;
    private long rows0;
    private long rows1;
    private int[] columnSets = new int[0];

    SavedRecord(int id, int kind, int index) {
        super(id, kind, index);
    }

    public SavedRecord(int id, int kind, int index, int setCount, int recordType,
                       long rows0, long rows1, int[] columnSets) {
        super(id, kind, index);
        this.setCount = setCount;
        this.recordType = recordType;
        this.rows0 = rows0;
        this.rows1 = rows1;
        // The caller's array is cloned here, but getMasks hands out the stored array itself, so
        // changes made through it reach this record.
        this.columnSets = (int[]) columnSets.clone();
    }

    public int getNumber() {
        return index;
    }

    public int getCount() {
        return setCount;
    }

    public int getRecordType() {
        return recordType;
    }

    public long getLowBits() {
        return rows0;
    }

    public long getHighBits() {
        return rows1;
    }

    public int[] getMasks() {
        return columnSets;
    }

    /**
     * Reads setCount, recordType, the two longs, then the int array, mirroring writeData field for
     * field.
     */
    void readData(ObjectInputStream in) throws IOException {
        setCount = in.readInt();
        recordType = in.readInt();
        rows0 = in.readLong();
        rows1 = in.readLong();
        columnSets = readInts(in);
    }

    void writeData(ObjectOutputStream out) throws IOException {
        out.writeInt(setCount);
        out.writeInt(recordType);
        out.writeLong(rows0);
        out.writeLong(rows1);
        writeInts(out, columnSets);
    }
}
