/*
 * Checks that a Pattern keeps its own copy of the data array. Setting data[0] to 9 after the first
 * pattern is built makes the second pattern, built from the changed array, differ from the first.
 */
package app.serial;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class PatternTest {

    @Test
    public void aPatternKeepsItsDataWhenTheCallerReusesTheArray() {
        Palette palette = new Palette();
        int[] data = {1, 2, 3, 4, 5, 6};
        Pattern first = new Pattern(palette, data, (byte) 0, (byte) 1);
        data[0] = 9;
        Pattern second = new Pattern(palette, data, (byte) 0, (byte) 1);
        assertFalse(first.matches(second));
    }
}
