/*
 * Keeps a board's cell triples as a keyed record; writeData writes the triple count as an int and
 * then each triple, and readData rebuilds the array in that order.
 */
package app.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//
// Layout (kind 12): the cell triples of a board
//
public class Layout extends KeyedRecord {
    private CellValue[] cells = new CellValue[0];

    Layout(int slot, int kind, int index) {
        super(slot, kind, index);
    }

    /**
     * Copies the first count references of cells, so count must not exceed cells.length or
     * arraycopy throws; the CellValue objects themselves are shared with the caller.
     */
    public Layout(int slot, int kind, int index, int count, CellValue[] cells) {
        super(slot, kind, index);
        this.cells = new CellValue[count];
        System.arraycopy(cells, 0, this.cells, 0, count);
    }

    public CellValue[] getCells() {
        return cells;
    }

    public int getCellCount() {
        return cells.length;
    }

    void readData(ObjectInputStream in) throws IOException {
        cells = new CellValue[in.readInt()];
        for (int i = 0; i < cells.length; ++i) {
            cells[i] = new CellValue();
            cells[i].readFrom(in);
        }
    }

    void writeData(ObjectOutputStream out) throws IOException {
        out.writeInt(cells.length);
        for (int i = 0; i < cells.length; ++i) {
            cells[i].writeTo(out);
        }
    }
}
