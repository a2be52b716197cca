/*
 * A kind-5 keyed record that carries four int masks, one bit per row, under keys exposed as slot,
 * action and mode, which are the base id, kind and index. readData and writeData move the four
 * masks as ints in the fixed order row, column, diagonal, side, so a change to one method must be
 * mirrored in the other. The package-private constructor leaves every mask zero for readData to
 * fill.
 */
package app.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//
// PuzzleState (kind 5): four masks, one bit per row
//
public class PuzzleState extends KeyedRecord {
    private int rowMask;
    private int columnMask;
    private int diagonalMask;
    private int sideMask;

    PuzzleState(int slot, int action, int mode) {
        super(slot, action, mode);
    }

    public PuzzleState(int slot, int action, int mode, int rowMask, int columnMask,
                       int diagonalMask, int sideMask) {
        super(slot, action, mode);
        this.rowMask = rowMask;
        this.columnMask = columnMask;
        this.diagonalMask = diagonalMask;
        this.sideMask = sideMask;
    }

    /**
     * These three getters only rename the base keys; the record is not leveled, so no level or
     * fifth key is stored.
     */
    public int getSlot() {
        return id;
    }

    public int getAction() {
        return kind;
    }

    public int getMode() {
        return index;
    }

    public int getRowMask() {
        return rowMask;
    }

    public int getColumnMask() {
        return columnMask;
    }

    public int getDiagonalMask() {
        return diagonalMask;
    }

    public int getSideMask() {
        return sideMask;
    }

    void readData(ObjectInputStream in) throws IOException {
        rowMask = in.readInt();
        columnMask = in.readInt();
        diagonalMask = in.readInt();
        sideMask = in.readInt();
    }

    void writeData(ObjectOutputStream out) throws IOException {
        out.writeInt(rowMask);
        out.writeInt(columnMask);
        out.writeInt(diagonalMask);
        out.writeInt(sideMask);
    }
}
