/*
 * Holds, under the fixed keys group 0, kind 31 and index 0, four parallel arrays: a name, a row
 * mask and the exponents of three and of two for each entry. The public constructor clones all
 * four arrays, while the getters hand out the internal arrays. rowMask joins every entry's mask,
 * so the inherited check reports any row used by an entry that the group no longer has. The stream
 * holds the names as serialized objects, then the three int arrays, each prefixed by its length.
 */
package app.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//
// PuzzleData (kind 31, group 0, index 0): named row masks with the triples
// and doubles of each
//
public class PuzzleData extends KeyedRecord {
    public static final int KIND = 31;
    private String[] names = new String[0];
    private int[] masks = new int[0];
    private int[] threes = new int[0];
    private int[] twos = new int[0];

    PuzzleData(int id, int kind, int index) {
        super(id, kind, index);
    }

    public PuzzleData(String[] names, int[] masks, int[] threes, int[] twos) {
        super(0, KIND, 0);
        this.names = (String[]) names.clone();
        this.masks = (int[]) masks.clone();
        this.threes = (int[]) threes.clone();
        this.twos = (int[]) twos.clone();
    }

    /**
     * For example masks {0b0011, 0b0110} give 0b0111; checked against rows 0b0011, the outside bit
     * is 0b0100 and check returns "3".
     */
    int rowMask() {
        int rows = 0;
        for (int i = 0; i < masks.length; ++i) {
            rows |= masks[i];
        }
        return rows;
    }

    /**
     * The entry count is taken from names alone; the other arrays must be at least as long for any
     * entry to be read from them.
     */
    public int size() {
        return names.length;
    }

    public int getCount() {
        return size();
    }

    public String[] getNames() {
        return names;
    }

    public String[] getPaths() {
        return names;
    }

    public int[] getMasks() {
        return masks;
    }

    public int[] getValues() {
        return masks;
    }

    public int[] getThreeExponents() {
        return threes;
    }

    public int[] getRows() {
        return threes;
    }

    public int[] indexFlags() {
        return threes;
    }

    public int[] getTwoExponents() {
        return twos;
    }

    public int[] getColumns() {
        return twos;
    }

    public int[] episodicFlags() {
        return twos;
    }

    void readData(ObjectInputStream in) throws IOException {
        names = new String[in.readInt()];
        for (int i = 0; i < names.length; ++i) {
            try {
                // readObject can throw ClassNotFoundException, so it is rewrapped as IOException
                // and KeyedRecord.readFrom prints it and returns false.
                names[i] = (String) in.readObject();
            } catch (ClassNotFoundException cnfe) {
                throw new IOException(cnfe.getMessage());
            }
        }
        masks = readInts(in);
        threes = readInts(in);
        twos = readInts(in);
    }

    void writeData(ObjectOutputStream out) throws IOException {
        out.writeInt(names.length);
        for (int i = 0; i < names.length; ++i) {
            out.writeObject(names[i]);
        }
        writeInts(out, masks);
        writeInts(out, threes);
        writeInts(out, twos);
    }
}
