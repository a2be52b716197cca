/*
 * Checks that two Frame2 objects built on the same Source and the same slot values do not match
 * when only their byte index differs, 1 against 2.
 */
package app.serial;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class Frame2Test {

    @Test
    public void framesWithAnotherIndexDoNotMatch() {
        Source source = new Source();
        int[] slots = {1, 2, 3, 4, 5, 6};
        assertFalse(new Frame2(source, slots, (byte) 1).matches(new Frame2(source, slots, (byte) 2)));
    }
}
