package app.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//
// CardContext: one card of a RecordGroup, its column and a (row, level, count) triple per entry
//
public class CardContext {
    private long flags;
    private CellValue[] entries = new CellValue[0];

    public CardContext() {
    }

    public long getFlags() {
        return flags;
    }

    public byte getSize() {
        return (byte) entries.length;
    }

    public byte getId(byte i) {
        return entries[i].getFirst();
    }

    public byte getLevel(byte i) {
        return entries[i].getSecond();
    }

    public byte getCount(byte i) {
        return entries[i].getThird();
    }

    void readFrom(ObjectInputStream in) throws IOException {
        flags = in.readLong();
        entries = new CellValue[in.readByte()];
        for (int i = 0; i < entries.length; ++i) {
            entries[i] = new CellValue();
            entries[i].readFrom(in);
        }
    }

    void writeTo(ObjectOutputStream out) throws IOException {
        out.writeLong(flags);
        out.writeByte(entries.length);
        for (int i = 0; i < entries.length; ++i) {
            entries[i].writeTo(out);
        }
    }
}
