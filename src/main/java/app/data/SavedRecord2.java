/*
 * Keeps a count, two byte arrays and a long array under the keys of KeyedRecord; id is returned as
 * getLevel and kind as getMode. The public constructor clones all three arrays, while the getters
 * return the stored ones.
 */
package app.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//
// SavedRecord2 (kind 6): columns with two rows of counts
//
public class SavedRecord2 extends KeyedRecord {
    private int count;
    private byte[] right = new byte[0];
    private byte[] left = new byte[0];
    private long[] values = new long[0];

    SavedRecord2(int level, int mode, int index) {
        super(level, mode, index);
    }

    public SavedRecord2(int level, int mode, int index, int count, byte[] left,
                        byte[] right, long[] values) {
        super(level, mode, index);
        this.count = count;
        // The constructor takes left before right, yet right is stored, written and read first, so
        // callers must pass the arrays in parameter order.
        this.right = (byte[]) right.clone();
        this.left = (byte[]) left.clone();
        this.values = (long[]) values.clone();
    }

    public int getLevel() {
        return id;
    }

    public int getMode() {
        return kind;
    }

    public int getIndex() {
        return index;
    }

    public int getCount() {
        return count;
    }

    public byte[] getRight() {
        return right;
    }

    public byte[] getLeft() {
        return left;
    }

    public long[] getValues() {
        return values;
    }

    /**
     * Field order here must mirror writeData: count, right, left, values.
     */
    void readData(ObjectInputStream in) throws IOException {
        count = in.readInt();
        right = readBytes(in);
        left = readBytes(in);
        values = readLongs(in);
    }

    void writeData(ObjectOutputStream out) throws IOException {
        out.writeInt(count);
        writeBytes(out, right);
        writeBytes(out, left);
        writeLongs(out, values);
    }
}
