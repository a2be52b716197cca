/*
 * Checks BitCodec on a bet packed into one long, with one 16-bit field per sign and one bit per
 * match row, through bytes, a grid and several counts.
 */
package app.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

public class BitCodecTest {

    private final BitCodec codec = new BitCodec();

    // row 0: 1, row 1: 1X (double), row 2: 1X2 (triple), row 3: X2 (double)
    private static final long BET = 0b0111L | 0b1110L << 16 | 0b1100L << 32;

    @Test
    public void bytesAreTheOnesRecordFileWrites() throws IOException {
        // The top bit is set, so the value is negative, and toBytes must still match
        // DataOutputStream's eight big-endian bytes.
        long value = 0x8123456789ABCDEFL;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeLong(value);
        assertArrayEquals(bytes.toByteArray(), codec.toBytes(value));
        assertEquals(value, codec.toLong(bytes.toByteArray()));
    }

    @Test
    public void gridHoldsOneRowPerMatchAndOneColumnPerSign() {
        // BET has rows 0 to 2 under 1 (bits 0 to 15), rows 1 to 3 under X (bits 16 to 31) and rows
        // 2 and 3 under 2 (bits 32 to 47).
        byte[][] grid = codec.decode(BET);
        assertEquals(16, grid.length);
        assertArrayEquals(new byte[] {1, 0, 0}, grid[0]);
        assertArrayEquals(new byte[] {1, 1, 1}, grid[2]);
        assertArrayEquals(new byte[] {0, 1, 1}, grid[3]);
        assertEquals(BET, codec.encode(grid));
    }

    @Test
    public void countsDoublesTriplesAndSigns() {
        // Rows 1 and 3 hold two signs and row 2 holds three; the 1 field 0b0111 has three bits.
        assertEquals(2, codec.countPairs(BET));
        assertEquals(1, codec.countTriplets(BET));
        assertEquals(3, codec.firstCount(BET));
        assertEquals(0b1100, codec.thirdMask(BET));
    }

    @Test
    public void countsHitsOverAllRowsAndStripesByBitParity() {
        long result = 1L << 14 | 1L << 16 | 1L << 34;
        // The result plays 1 on row 14, X on row 0 and 2 on row 2; BET lacks only row 0's X, so
        // there are two hits.
        assertEquals(2, codec.countMatches(BET | 1L << 14, result));
        // 0b1000 has one set bit and 0b1010 has two, so the hash's parity follows the bit count.
        assertEquals(1, codec.hash(0b1000) % 2);
        assertEquals(0, codec.hash(0b1010) % 2);
        assertEquals(-1, codec.firstBit(0L));
    }
}
