package app.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//
// SavedEntry (kind 11): a condition known by its keys alone, or, as the slot
// 9 condition app.ui.PuzzleEntryDialog keeps, the rows it is made for and the
// lowest and highest count it allows
//
public class SavedEntry extends KeyedRecord {
    private int rows;
    private int low;
    private int high;

    SavedEntry(int id, int kind, int index) {
        super(id, kind, index);
    }

    public SavedEntry(int id, int kind, int index, int rows, int low, int high) {
        super(id, kind, index);
        this.rows = rows;
        this.low = low;
        this.high = high;
    }

    public int getRows() {
        return rows;
    }

    public int getLow() {
        return low;
    }

    public int getHigh() {
        return high;
    }

    int rowMask() {
        return rows;
    }

    void readData(ObjectInputStream in) throws IOException {
        rows = in.readInt();
        low = in.readInt();
        high = in.readInt();
    }

    void writeData(ObjectOutputStream out) throws IOException {
        out.writeInt(rows);
        out.writeInt(low);
        out.writeInt(high);
    }
}
