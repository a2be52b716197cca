package app.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BitFlagsTest {

    @Test
    public void selectionHasOneEntryPerRow() {
        int[] rows = new int[FilePaths.bitCount];
        rows[0] = 1;
        rows[3] = 1;
        BitFlags flags = new BitFlags(2, rows, "");
        assertEquals(0b1001, flags.getBits());
        assertArrayEquals(rows, flags.getSelection());
    }
}
