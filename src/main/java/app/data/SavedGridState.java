/*
 * A leveled keyed record, so its stream carries a level and a fifth key after id, kind and index,
 * followed by the group's row mask and three count masks as four ints. The group mask also serves
 * as rowMask, so the inherited check lists the group's rows that are no longer present. Several
 * getters return other values than their names suggest: getLevel returns the kind, while getCount
 * and setCount work on the level.
 */
package app.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//
// SavedGridState (kind 23): a RowSavedState for one level of a group of rows
//
public class SavedGridState extends KeyedRecord {
    private int flags;
    private int rowBits;
    private int columnBits;
    private int diagonalBits;

    SavedGridState(int id, int kind, int index) {
        // Passes level and key 0 and marks the record leveled, so readFrom reads the real level
        // and key from the stream before readData.
        super(id, kind, index, 0, 0);
    }

    public SavedGridState(int id, int kind, int index, int level, int flags, int key5,
                          int rowBits, int columnBits, int diagonalBits) {
        // The level is the fourth argument and key5 the sixth, with flags in between; the base
        // takes level then key5.
        super(id, kind, index, level, key5);
        this.flags = flags;
        this.rowBits = rowBits;
        this.columnBits = columnBits;
        this.diagonalBits = diagonalBits;
    }

    int rowMask() {
        return flags;
    }

    public int getId() {
        return id;
    }

    // the kind code, the second argument of the constructor
    public int getLevel() {
        return kind;
    }

    // the level, the fourth argument of the constructor
    public int getCount() {
        return level;
    }

    public void setCount(int newLevel) {
        // Only the level changes, as in shiftIndex, so hasKeys afterwards matches the new fourth
        // key.
        level = newLevel;
    }

    // the rows of the group (bit per row)
    public int getTotal() {
        return flags;
    }

    public int getFlagA() {
        return rowBits;
    }

    public int getFlagB() {
        return columnBits;
    }

    public int getFlagC() {
        return diagonalBits;
    }

    public int rowBits() {
        return rowBits;
    }

    public int columnBits() {
        return columnBits;
    }

    public int diagonalBits() {
        return diagonalBits;
    }

    void readData(ObjectInputStream in) throws IOException {
        flags = in.readInt();
        rowBits = in.readInt();
        columnBits = in.readInt();
        diagonalBits = in.readInt();
    }

    void writeData(ObjectOutputStream out) throws IOException {
        out.writeInt(flags);
        out.writeInt(rowBits);
        out.writeInt(columnBits);
        out.writeInt(diagonalBits);
    }
}
