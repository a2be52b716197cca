/*
 * A kind-2 keyed record with a count and an int array of masks, one per first count; only those
 * two are stored, count first.
 */
package app.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//
// RowSavedStateV1 (kind 2): the chosen pairs of counts, one mask per first count
//
public class RowSavedStateV1 extends KeyedRecord {
    private int count;
    private int[] flags = new int[0];
    private int[] rows;

    RowSavedStateV1(int id, int kind, int index) {
        super(id, kind, index);
    }

    public RowSavedStateV1(int id, int kind, int count, int[] flags) {
        super(id, kind, 0);
        this.count = count;
        this.flags = (int[]) flags.clone();
    }

    public int getCount() {
        return count;
    }

    // makes the masks ready for getRows
    public void prepare() {
        // getRows returns null until this runs, and then a copy of flags; masks loaded later by
        // readData reach getRows only after another prepare.
        rows = (int[]) flags.clone();
    }

    public int[] getRows() {
        return rows;
    }

    void readData(ObjectInputStream in) throws IOException {
        count = in.readInt();
        flags = readInts(in);
    }

    void writeData(ObjectOutputStream out) throws IOException {
        out.writeInt(count);
        writeInts(out, flags);
    }
}
