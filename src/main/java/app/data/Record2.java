/*
 * A kind-3 keyed record holding a list of Cell entries; the stream has the entry count as an int,
 * then each Cell in its own layout.
 */
package app.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//
// Record2 (kind 3): a list of entries, each a column with its cell triples
//
public class Record2 extends KeyedRecord {
    public Cell[] cells;
    public int itemCount;

    /**
     * Every slot starts as an empty Cell with no triples, so setEntry must size an entry before
     * setCell writes into it, or the triple index is out of bounds.
     */
    public Record2(int slot, int kind, int extra, int count) {
        super(slot, kind, extra);
        itemCount = count;
        cells = new Cell[count];
        for (int i = 0; i < count; ++i) {
            cells[i] = new Cell();
        }
    }

    // its number (the index key), which the check report prints
    public int getNumber() {
        return index;
    }

    public void setEntry(int i, long value, byte count) {
        cells[i] = new Cell(value, count);
    }

    public void setCell(int i, byte cell, byte one, byte two, byte three) {
        cells[i].setCell(cell, one, two, three);
    }

    void readData(ObjectInputStream in) throws IOException {
        itemCount = in.readInt();
        cells = new Cell[itemCount];
        for (int i = 0; i < itemCount; ++i) {
            cells[i] = new Cell();
            cells[i].readFrom(in);
        }
    }

    /**
     * Writes itemCount entries rather than cells.length, so itemCount must stay no larger than the
     * array whenever either public field is changed.
     */
    void writeData(ObjectOutputStream out) throws IOException {
        out.writeInt(itemCount);
        for (int i = 0; i < itemCount; ++i) {
            cells[i].writeTo(out);
        }
    }
}
