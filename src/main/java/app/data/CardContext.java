package app.data;

//
// CardContext: one card of a RecordGroup, its column and a (row, level, count) triple per entry,
// kept and written as a Cell
//
public class CardContext extends Cell {

    public CardContext() {
    }

    public long getFlags() {
        return getValue();
    }

    public byte getSize() {
        return (byte) getCount();
    }

    public byte getId(byte i) {
        return getFirst(i);
    }

    public byte getLevel(byte i) {
        return getSecond(i);
    }

    public byte getCount(byte i) {
        return getThird(i);
    }
}
