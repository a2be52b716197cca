package app.data;

//
// CellValue: a ByteTriplet whose three bytes callers read
//
public class CellValue extends ByteTriplet {

    public CellValue(byte one, byte two, byte three) {
        super(one, two, three);
    }

    public CellValue() {
    }

    public byte getFirst() {
        return first;
    }

    public byte getSecond() {
        return second;
    }

    public byte getThird() {
        return third;
    }
}
