/*
 * Stores an int array of row masks and two 64-bit selector words; the stream holds the
 * length-prefixed masks, then the low word, then the high word.
 */
package app.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//
// MaskRecord (kind 13): row masks, and two 64-bit masks that pick some of them
//
public class MaskRecord extends KeyedRecord {
    private int[] masks = new int[0];
    private long lowBits;
    private long highBits;

    /**
     * Fields keep their defaults until readData fills them.
     */
    MaskRecord(int id, int kind, int index) {
        super(id, kind, index);
    }

    public int[] getMasks() {
        return masks;
    }

    public int getCount() {
        return masks.length;
    }

    /**
     * Counts the set bits of both words, so at most 128; for example lowBits 0b101 with highBits 1
     * gives 3.
     */
    public int getExtraCount() {
        return Long.bitCount(lowBits) + Long.bitCount(highBits);
    }

    public long getLowBits() {
        return lowBits;
    }

    public long getHighBits() {
        return highBits;
    }

    void readData(ObjectInputStream in) throws IOException {
        masks = readInts(in);
        lowBits = in.readLong();
        highBits = in.readLong();
    }

    void writeData(ObjectOutputStream out) throws IOException {
        writeInts(out, masks);
        out.writeLong(lowBits);
        out.writeLong(highBits);
    }
}
