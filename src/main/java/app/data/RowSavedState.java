/*
 * A kind-1 keyed record with three int masks of allowed counts, one bit per count, for rows,
 * columns and diagonals, read and written as three ints in that order.
 */
package app.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//
// RowSavedState (kind 1): three masks of allowed counts, one bit per count
//
public class RowSavedState extends KeyedRecord {
    private int rowBits;
    private int columnBits;
    private int diagonalBits;

    RowSavedState(int id, int kind, int index) {
        super(id, kind, index);
    }

    /**
     * Records made here always get index key 0; the third argument is rowBits, not an index.
     */
    public RowSavedState(int id, int kind, int rowBits, int columnBits, int diagonalBits) {
        super(id, kind, 0);
        this.rowBits = rowBits;
        this.columnBits = columnBits;
        this.diagonalBits = diagonalBits;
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
        rowBits = in.readInt();
        columnBits = in.readInt();
        diagonalBits = in.readInt();
    }

    void writeData(ObjectOutputStream out) throws IOException {
        out.writeInt(rowBits);
        out.writeInt(columnBits);
        out.writeInt(diagonalBits);
    }
}
