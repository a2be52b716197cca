package app.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

//
// KeyedRecord: a condition record kept in a Snapshot. It is found by its keys
// (group id, kind code, index and, for the leveled kinds, level and a fifth key).
// Like GridState, writeTo writes the first three keys and readFrom leaves them
// for the container, which rebuilds the record from the kind code.
//
public abstract class KeyedRecord {
    int id;
    int kind;
    int index;
    int level;
    int key5;
    boolean leveled;

    protected KeyedRecord(int id, int kind, int index) {
        this.id = id;
        this.kind = kind;
        this.index = index;
    }

    protected KeyedRecord(int id, int kind, int index, int level, int key5) {
        this(id, kind, index);
        this.level = level;
        this.key5 = key5;
        leveled = true;
    }

    boolean hasKeys(int a, int b, int c, int d, int e) {
        return id == a && kind == b && index == c && level == d && key5 == e;
    }

    abstract void readData(ObjectInputStream in) throws IOException;

    abstract void writeData(ObjectOutputStream out) throws IOException;

    // the rows (bit per row) this condition is made for, 0 when it names none
    int rowMask() {
        return 0;
    }

    public boolean readFrom(ObjectInputStream in) {
        try {
            if (leveled) {
                level = in.readInt();
                key5 = in.readInt();
            }
            readData(in);
            return true;
        } catch (IOException ioe) {
            System.out.println(ioe.getMessage());
            return false;
        }
    }

    public void writeTo(ObjectOutputStream out) {
        try {
            out.writeInt(id);
            out.writeInt(kind);
            out.writeInt(index);
            if (leveled) {
                out.writeInt(level);
                out.writeInt(key5);
            }
            writeData(out);
        } catch (IOException ioe) {
            System.out.println(ioe.getMessage());
        }
    }

    byte[] toBytes() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            writeTo(out);
            out.close();
            return bytes.toByteArray();
        } catch (IOException ioe) {
            return new byte[0];
        }
    }

    public boolean sameAs(KeyedRecord other) {
        return Arrays.equals(toBytes(), other.toBytes());
    }

    /**
     * Checks the condition against the rows of its group: "" while every row
     * it is made for is still in rows, else the numbers (from 1) of the rows lost.
     */
    public String check(long show, int rows) {
        String lost = "";
        int outside = rowMask() & ~rows;
        for (int i = 0; i < 32; ++i) {
            if ((outside & (1 << i)) != 0) {
                lost = lost + (lost.length() > 0 ? " " : "") + (i + 1);
            }
        }
        return lost;
    }

    public String encode(long show, int rows) {
        return check(show, rows);
    }

    static int[] readInts(ObjectInputStream in) throws IOException {
        int[] a = new int[in.readInt()];
        for (int i = 0; i < a.length; ++i) {
            a[i] = in.readInt();
        }
        return a;
    }

    static void writeInts(ObjectOutputStream out, int[] a) throws IOException {
        out.writeInt(a.length);
        for (int i = 0; i < a.length; ++i) {
            out.writeInt(a[i]);
        }
    }

    static long[] readLongs(ObjectInputStream in) throws IOException {
        long[] a = new long[in.readInt()];
        for (int i = 0; i < a.length; ++i) {
            a[i] = in.readLong();
        }
        return a;
    }

    static void writeLongs(ObjectOutputStream out, long[] a) throws IOException {
        out.writeInt(a.length);
        for (int i = 0; i < a.length; ++i) {
            out.writeLong(a[i]);
        }
    }

    static byte[] readBytes(ObjectInputStream in) throws IOException {
        byte[] a = new byte[in.readInt()];
        in.readFully(a);
        return a;
    }

    static void writeBytes(ObjectOutputStream out, byte[] a) throws IOException {
        out.writeInt(a.length);
        out.write(a);
    }

    // renumbers a leveled record
    public void shiftIndex(int newLevel) {
        level = newLevel;
    }
}
