/*
 * Calls the non-public bitsToBreaks of RulerSolver through reflection. The method splits an int
 * into the lengths of its runs of one bits, taken from the lowest bit up. In the result for
 * 0b11010111 the places after the three runs stay 0.
 */
package app.tools;

import static org.junit.Assert.assertArrayEquals;

import java.lang.reflect.Method;

import org.junit.Test;

public class RulerSolverTest {

    @Test
    public void bitsSplitIntoTheLengthsOfTheirRunsOfOnes() throws Exception {
        RulerSolver solver = new RulerSolver(new ItemKind500(), new int[] {1, 2, 4});
        Method split = RulerSolver.class.getDeclaredMethod("bitsToBreaks", int.class);
        split.setAccessible(true);
        // 1101 0111: runs of 3, 1 and 2 ones from the lowest bit up
        assertArrayEquals(new int[] {3, 1, 2, 0, 0}, (int[]) split.invoke(solver, 0b11010111));
    }
}
