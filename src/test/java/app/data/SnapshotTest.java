/*
 * Builds a Snapshot holding one record of each kind and checks four behaviours. Writing it to an
 * object stream and reading it back must rebuild each record as its own class. Keyed lookups must
 * find, replace and remove records. capture and restore must copy records rather than share them.
 * A Journal must keep its records in a store that another Journal can attach to.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class SnapshotTest {

    /**
     * Thirteen records plus one index entry. The tests look up PuzzleState by the three values (1,
     * 5, 0) and SavedGridState and SavedPuzzleB by five values such as (1, 23, 0, 2, 0).
     */
    private static Snapshot fullStore() {
        Snapshot s = new Snapshot();
        s.getIndex().add(new BitFlags(7, 0b111, "a"));
        s.add(new RowSavedState(1, 1, 3, 5, 6));
        s.add(new RowSavedStateV1(1, 2, 2, new int[] {1, 0, 4}));
        Record2 r2 = new Record2(1, 3, 0, 1);
        r2.setEntry(0, 99L, (byte) 2);
        r2.setCell(0, (byte) 1, (byte) 4, (byte) 5, (byte) 6);
        s.add(r2);
        s.add(new SavedSet(1, 4, 0, 2, 1, new long[] {8L, 9L}, new int[] {3}));
        s.add(new PuzzleState(1, 5, 0, 1, 2, 4, 8));
        s.add(new SavedRecord2(1, 6, 0, 1, new byte[] {1}, new byte[] {2}, new long[] {7L}));
        s.add(new SavedRecord(1, 7, 1, 1, 0, 5L, 6L, new int[] {3}));
        s.add(new SavedPuzzle(1, 10, 0, 1, 2, 3, 4));
        s.add(new Layout(1, 12, 0, 1, new CellValue[] {new CellValue((byte) 1, (byte) 2, (byte) 3)}));
        s.add(new SavedGridState(1, 23, 0, 2, 0b101, 0, 1, 2, 3));
        s.add(new SavedGridStateV1(1, 24, 0, 2, 0b101, 0, 1, new int[] {2}));
        s.add(new SavedPuzzleB(1, 25, 0, 2, 0b11, 0, 1, 2, 3, 4));
        s.add(new PuzzleData(new String[] {"p"}, new int[] {6}, new int[] {1}, new int[] {2}));
        return s;
    }

    /**
     * Writes with writeTo and reads into a fresh Snapshot; readFrom must return true, or the copy
     * is rejected here.
     */
    private static Snapshot throughStream(Snapshot s) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        s.writeTo(out);
        out.close();
        Snapshot read = new Snapshot();
        assertTrue(read.readFrom(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
        return read;
    }

    @Test
    public void everyRecordIsRebuiltFromItsKindCode() throws IOException {
        Snapshot s = fullStore();
        Snapshot read = throughStream(s);
        assertTrue(read.hasSameIndex(s.getIndex()));
        assertTrue(read.hasSameData(s));
        // The count is 13 because the index entry travels apart from items.
        assertEquals(13, read.items.size());
        for (int i = 0; i < s.items.size(); ++i) {
            assertSame(s.items.elementAt(i).getClass(), read.items.elementAt(i).getClass());
        }
        Record2 r2 = (Record2) read.get(1, 3, 0);
        assertEquals(99L, r2.cells[0].getValue());
        assertEquals(5, r2.cells[0].getSecond((byte) 1));
    }

    @Test
    public void keysFindReplaceAndRemoveRecords() {
        Snapshot s = fullStore();
        assertTrue(s.get(1, 23, 0, 2, 0) instanceof SavedGridState);
        // SavedGridState needs its five-value key, so the three-value key (1, 23, 0) finds
        // nothing.
        assertNull(s.get(1, 23, 0));
        // Adding under an existing key replaces the record: the count stays at 13 and the row mask
        // now reads 9.
        s.add(new PuzzleState(1, 5, 0, 9, 9, 9, 9));
        assertEquals(13, s.items.size());
        assertEquals(9, ((PuzzleState) s.get(1, 5, 0)).getRowMask());
        // Calling put with only a key removes that record, and two removals leave 11.
        s.put(1, 5, 0);
        s.put(1, 25, 0, 2, 0);
        assertNull(s.get(1, 5, 0));
        assertNull(s.get(1, 25, 0, 2, 0));
        assertEquals(11, s.items.size());
    }

    @Test
    public void captureKeepsItsOwnCopies() {
        Snapshot live = fullStore();
        Snapshot backup = new Snapshot();
        // capture takes copies of the records and the index, so the changes made to live below
        // leave backup as it was.
        backup.capture(live);
        ((SavedPuzzleB) live.get(1, 25, 0, 2, 0)).setLevel(3);
        live.getIndex().get(1).setLabel("b");
        assertFalse(backup.hasSameData(live));
        assertFalse(backup.hasSameIndex(live.getIndex()));
        // restore brings back equal values but as new objects, as the != check below shows.
        live.restore(backup);
        assertTrue(live.hasSameData(backup));
        assertTrue(live.get(1, 25, 0, 2, 0) != backup.get(1, 25, 0, 2, 0));
    }

    @Test
    public void checkNamesTheRowsAConditionLost() {
        SavedGridState grid = new SavedGridState(1, 23, 0, 1, 0b101, 0, 0, 0, 0);
        // The mask 0b101 keeps bits 0 and 2. Checked against 0b111, both remain and the result is
        // empty. Against 0b011, bit 2 is gone and the result names row "3".
        assertEquals("", grid.check(0L, 0b111));
        assertEquals("3", grid.check(0L, 0b011));
        // After shiftIndex(4), getCount reads 4.
        grid.shiftIndex(4);
        assertEquals(4, grid.getCount());
    }

    @Test
    public void journalKeepsConditionsInItsStore() {
        Journal journal = new Journal("", "");
        journal.getIndex().add(new BitFlags(1, 0b11, ""));
        // addObject marks the journal's header as changed.
        journal.addObject(new SavedGridState(1, 23, 0, 1, 0b11, 0, 1, 2, 3));
        assertTrue(journal.header.isChanged());
        assertTrue(journal.getValue(1, 23, 1, 0) instanceof SavedGridState);
        Journal other = new Journal("", "");
        // other shares journal's store and copies its header, so the two count as compatible until
        // other removes the record.
        other.attach(journal.store);
        other.copyHeaderFrom(journal);
        assertTrue(other.isCompatible(journal));
        other.putValues(1, 23, 0, 1, 0);
        assertNull(other.getValue(1, 23, 1, 0));
        assertFalse(other.isCompatible(journal));
        assertEquals(1, other.getRecordCount());
    }
}
