/*
 * Holds one column value as a long together with a variable-length array of CellValue triples, and
 * moves both through an object stream. The stream layout is the long, then the triple count as one
 * byte, then each triple in its own form, and readFrom expects exactly that order.
 */
package app.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//
// Cell: one entry of a Record2, a column and the cell triples that go with it
//
public class Cell {
    private long value;
    private CellValue[] values;

    public Cell() {
        values = new CellValue[0];
    }

    public Cell(long entryValue, byte count) {
        value = entryValue;
        // Each slot starts as an empty CellValue so the getters work before setCell; a negative
        // count throws NegativeArraySizeException.
        values = new CellValue[count];
        for (int i = 0; i < count; ++i) {
            values[i] = new CellValue();
        }
    }

    public long getValue() {
        return value;
    }

    public int getCount() {
        return values.length;
    }

    public void setCell(byte i, byte one, byte two, byte three) {
        values[i] = new CellValue(one, two, three);
    }

    public byte getFirst(byte i) {
        return values[i].getFirst();
    }

    public byte getSecond(byte i) {
        return values[i].getSecond();
    }

    public byte getThird(byte i) {
        return values[i].getThird();
    }

    void readFrom(ObjectInputStream in) throws IOException {
        value = in.readLong();
        // The count travels as one signed byte, so only counts from 0 to 127 read back as they
        // were written.
        values = new CellValue[in.readByte()];
        for (int i = 0; i < values.length; ++i) {
            values[i] = new CellValue();
            values[i].readFrom(in);
        }
    }

    void writeTo(ObjectOutputStream out) throws IOException {
        out.writeLong(value);
        out.writeByte(values.length);
        for (int i = 0; i < values.length; ++i) {
            values[i].writeTo(out);
        }
    }
}
