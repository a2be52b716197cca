package app.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//
// SavedGridStateV1 (kind 24): a RowSavedStateV1 for one level of a group of rows
//
public class SavedGridStateV1 extends KeyedRecord {
    private int flags;
    private int count;
    private int[] solutionFlags = new int[0];
    private int[] rows;

    SavedGridStateV1(int id, int kind, int index) {
        super(id, kind, index, 0, 0);
    }

    public SavedGridStateV1(int id, int kind, int index, int level, int flags, int key5,
                            int count, int[] solutionFlags) {
        super(id, kind, index, level, key5);
        this.flags = flags;
        this.count = count;
        this.solutionFlags = (int[]) solutionFlags.clone();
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
        level = newLevel;
    }

    // the rows of the group (bit per row)
    public int getTotal() {
        return flags;
    }

    public int getFlagA() {
        return count;
    }

    public int[] getFlagB() {
        return solutionFlags;
    }

    // makes the masks ready for getRows
    public void prepare() {
        rows = (int[]) solutionFlags.clone();
    }

    public int[] getRows() {
        return rows;
    }

    void readData(ObjectInputStream in) throws IOException {
        flags = in.readInt();
        count = in.readInt();
        solutionFlags = readInts(in);
    }

    void writeData(ObjectOutputStream out) throws IOException {
        out.writeInt(flags);
        out.writeInt(count);
        writeInts(out, solutionFlags);
    }
}
