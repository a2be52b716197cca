package app.data;

/**
 * BitCodec: a quiniela column kept as a long. Bits 0-15 hold the sign 1 of
 * rows 0-15, bits 16-31 the sign X and bits 32-47 the sign 2 (the layout of
 * app.ui.TripleBitCounter). The counting masks cover the 14 matches.
 */
public class BitCodec {

    static final int ROWS = 16;
    static final long WORD = 0xFFFFL;
    long lowMask = (1 << 14) - 1;
    long midMask = lowMask << 16;
    long highMask = midMask << 16;

    public BitCodec() {
    }

    // big-endian, the order RandomAccessFile.writeLong uses
    public byte[] toBytes(long l) {
        byte[] b = new byte[8];
        for (int i = 7; i >= 0; i--) {
            b[i] = (byte) (l & 255L);
            l >>= 8;
        }
        return b;
    }

    public long toLong(byte[] b) {
        long l = 0L;
        for (int i = 0; i < 8; i++) {
            l = (l << 8) | (b[i] & 0xFFL);
        }
        return l;
    }

    // long -> grid [row][sign]
    public byte[][] decode(long l) {
        byte[][] grid = new byte[ROWS][3];
        for (int sign = 0; sign < 3; sign++) {
            for (int row = 0; row < ROWS; row++) {
                grid[row][sign] = (byte) ((l >>> (sign * 16 + row)) & 1L);
            }
        }
        return grid;
    }

    public byte[][] expand(long l) {
        return decode(l);
    }

    public byte[][] unpack(long l) {
        return decode(l);
    }

    public byte[][] encode(long l) {
        return decode(l);
    }

    public byte[][] decodeMatrix(long l) {
        return decode(l);
    }

    public byte[][] decodeRows(long l) {
        return decode(l);
    }

    // grid [row][sign] -> long
    public long encode(byte[][] grid) {
        long l = 0L;
        for (int sign = 0; sign < 3; sign++) {
            for (int row = 0; row < ROWS && row < grid.length; row++) {
                if (grid[row][sign] != 0) {
                    l |= 1L << (sign * 16 + row);
                }
            }
        }
        return l;
    }

    public long pack(byte[][] grid) {
        return encode(grid);
    }

    // number of set bits; its parity stripes the rows of a table
    public int hash(int bits) {
        return Integer.bitCount(bits);
    }

    public int encode(int bits) {
        return hash(bits);
    }

    public int decode(int bits) {
        return hash(bits);
    }

    // the words of the three signs
    public int firstMask(long l) {
        return (int) (l & lowMask);
    }

    public int secondMask(long l) {
        return (int) ((l & midMask) >> 16);
    }

    public int thirdMask(long l) {
        return (int) ((l & highMask) >> 32);
    }

    public int fieldA(long l) {
        return firstMask(l);
    }

    public int fieldB(long l) {
        return secondMask(l);
    }

    public int fieldC(long l) {
        return thirdMask(l);
    }

    public int firstGroupMask(long l) {
        return firstMask(l);
    }

    public int secondGroupMask(long l) {
        return secondMask(l);
    }

    public int thirdGroupMask(long l) {
        return thirdMask(l);
    }

    // signs chosen per sign
    public int firstCount(long l) {
        return Integer.bitCount(firstMask(l));
    }

    public int secondCount(long l) {
        return Integer.bitCount(secondMask(l));
    }

    public int thirdCount(long l) {
        return Integer.bitCount(thirdMask(l));
    }

    // rows with exactly n of the three signs
    private int countRows(long l, int n) {
        int count = 0;
        int a = firstMask(l), b = secondMask(l), c = thirdMask(l);
        for (int row = 0; row < ROWS; row++) {
            int signs = ((a >> row) & 1) + ((b >> row) & 1) + ((c >> row) & 1);
            if (signs == n) {
                count++;
            }
        }
        return count;
    }

    // doubles: the columns of a bet are 2^doubles * 3^triples
    public int countPairs(long l) {
        return countRows(l, 2);
    }

    public int countTriplets(long l) {
        return countRows(l, 3);
    }

    public int pairCount(long l) {
        return countPairs(l);
    }

    public int tripleCount(long l) {
        return countTriplets(l);
    }

    public int exponentOfTwo(long l) {
        return countPairs(l);
    }

    public int exponentOfThree(long l) {
        return countTriplets(l);
    }

    public int getLow(long l) {
        return countPairs(l);
    }

    public int getHigh(long l) {
        return countTriplets(l);
    }

    public int getFirstValue(long l) {
        return countPairs(l);
    }

    public int getSecondValue(long l) {
        return countTriplets(l);
    }

    public int decodeMonth(long l) {
        return countPairs(l);
    }

    public int decodeDay(long l) {
        return countTriplets(l);
    }

    public int decodeMoves(long l) {
        return countPairs(l);
    }

    public int decodeOptimal(long l) {
        return countTriplets(l);
    }

    public int countAbove(long l) {
        return countPairs(l);
    }

    public int countBelow(long l) {
        return countTriplets(l);
    }

    public int episodicFlag(long l) {
        return countPairs(l);
    }

    public int indexFlag(long l) {
        return countTriplets(l);
    }

    // position of the lowest set bit, -1 when none is set
    public int firstBit(long l) {
        return l == 0 ? -1 : Long.numberOfTrailingZeros(l);
    }

    // hits: signs of one column found in the other, over all rows
    public int countMatches(long a, long b) {
        return Long.bitCount(a & b & (WORD | WORD << 16 | WORD << 32));
    }

    public int matchLevel(long a, long b) {
        return countMatches(a, b);
    }
}
