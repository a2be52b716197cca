/*
 * A kind-8 keyed record for one page of conditions: an entry count, a condition count and four
 * parallel int arrays giving, for each entry, a row mask and three masks of permitted counts. The
 * public constructor clones the arrays, while the getters return them directly. rowMask joins the
 * per-entry row masks so the inherited check reports lost rows for the whole page. The stream
 * holds the two counts and then the four arrays, each length-prefixed, in declaration order.
 */
package app.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//
// RecordData (kind 8): one page of sign-count conditions (ScheduleDialog). Per entry a mask of
// its rows, and masks of the picked counts of X or 2, of X and of 2.
//
public class RecordData extends KeyedRecord {
    private int entryCount;
    private int conditionCount;
    private int[] rowMasks = new int[0];
    private int[] pairCounts = new int[0];
    private int[] firstCounts = new int[0];
    private int[] secondCounts = new int[0];

    RecordData(int id, int kind, int index) {
        super(id, kind, index);
    }

    /**
     * The page argument becomes the index key of the base record.
     */
    public RecordData(int id, int kind, int page, int entryCount, int conditionCount,
                      int[] rowMasks, int[] pairCounts, int[] firstCounts, int[] secondCounts) {
        super(id, kind, page);
        this.entryCount = entryCount;
        this.conditionCount = conditionCount;
        this.rowMasks = (int[]) rowMasks.clone();
        this.pairCounts = (int[]) pairCounts.clone();
        this.firstCounts = (int[]) firstCounts.clone();
        this.secondCounts = (int[]) secondCounts.clone();
    }

    /**
     * Returns the stored entryCount, which is not checked against the array lengths.
     */
    public int getCount() {
        return entryCount;
    }

    public int[] getRowMasks() {
        return rowMasks;
    }

    public int[] getPairCounts() {
        return pairCounts;
    }

    public int[] getFirstCounts() {
        return firstCounts;
    }

    public int[] getSecondCounts() {
        return secondCounts;
    }

    /**
     * For example rowMasks {0b1001, 0b0010} give 0b1011; with group rows 0b0011 the outside bit is
     * 0b1000 and check returns "4".
     */
    int rowMask() {
        int mask = 0;
        for (int i = 0; i < rowMasks.length; ++i) {
            mask |= rowMasks[i];
        }
        return mask;
    }

    void readData(ObjectInputStream in) throws IOException {
        entryCount = in.readInt();
        conditionCount = in.readInt();
        rowMasks = readInts(in);
        pairCounts = readInts(in);
        firstCounts = readInts(in);
        secondCounts = readInts(in);
    }

    void writeData(ObjectOutputStream out) throws IOException {
        out.writeInt(entryCount);
        out.writeInt(conditionCount);
        writeInts(out, rowMasks);
        writeInts(out, pairCounts);
        writeInts(out, firstCounts);
        writeInts(out, secondCounts);
    }
}
