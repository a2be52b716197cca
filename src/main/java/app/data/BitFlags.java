/*
 * Pairs an integer kind and a text label with an int bit mask, and converts the mask to and from a
 * 0/1 array whose length is FilePaths.bitCount, a static value that a loaded SaveRecord can
 * change.
 */
package app.data;

public class BitFlags {

    private int kind = -1;
    private int bits = -1;
    private String label = "";

    public BitFlags(int kindOfBit, int bitVal, String dataLabel) {
        kind = kindOfBit;
        bits = bitVal;
        label = dataLabel;
    }

    public BitFlags(int kindOfBit, int[] bitValArray, String dataLabel) {
        kind = kindOfBit;
        label = dataLabel;
        setBitsFromArray(bitValArray);
    }

    public int getKind() {
        return kind;
    }

    public int getBits() {
        return bits;
    }

    /**
     * Bit i becomes entry i, e.g. bits 5 gives 1,0,1,0,... over bitCount entries; any bit at or
     * above bitCount is left out.
     */
    public int[] toBitArray() {
        int[] result = new int[FilePaths.bitCount];
        for (int i = 0; i < FilePaths.bitCount; ++i) {
            result[i] = ((int) Math.pow(2, i) & bits) != 0 ? 1 : 0;
        }
        return result;
    }

    // one entry per row, 1 where the bit of that row is set
    public int[] getSelection() {
        return toBitArray();
    }

    public String getLabel() {
        return label;
    }

    public void setKind(int kindOfBit) {
        kind = kindOfBit;
    }

    /**
     * Needs at least bitCount entries; only entries equal to exactly 1 set a bit, any other value
     * leaves that bit clear.
     */
    public void setBitsFromArray(int[] bitVals) {
        bits = 0;
        for (int i = 0; i < FilePaths.bitCount; ++i) {
            if (bitVals[i] == 1) {
                bits = bits | (int) Math.pow(2, i);
            }
        }
    }

    public void setLabel(String newLabel) {
        label = newLabel;
    }

    /**
     * True only for a positive mask; zero and any negative mask give false.
     */
    public boolean hasBits() {
        if (bits > 0) {
            return true;
        }
        return false;
    }

}
