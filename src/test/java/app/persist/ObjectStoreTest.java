/*
 * Tests the persistence layer: ObjectStore with its index entries and stored objects, the round
 * trip of ObjectTable through object streams, and the writes of LongFile to a real
 * RandomAccessFile. After assign, the target must be sameAs the source and must hold its entries.
 * A later change to the target must break that match. The file and area fields of LongFile are set
 * directly, and the writes are judged by file length and by the boolean each write returns.
 */
package app.persist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.data.SavedPuzzle;

public class ObjectStoreTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Holds one index entry, number 1 with bits 0b11, and one SavedPuzzle whose first three values
     * 1, 10, 0 are the ones later passed to putValue and getItem.
     */
    private static ObjectStore storeWithOneRecord() {
        ObjectStore store = new ObjectStore("", "");
        store.getIndex().add(new Entry(1, 0b11, ""));
        store.putObject(new SavedPuzzle(1, 10, 0, 1, 2, 3, 4));
        return store;
    }

    @Test
    public void assignTakesOverTableAndIndex() {
        ObjectStore a = storeWithOneRecord();
        ObjectStore b = new ObjectStore("", "");
        b.assign(a);
        assertTrue(b.sameAs(a));
        assertEquals(0b11, b.getEntry(1).getBits());
        // After putValue, getItem finds nothing and sameAs turns false, so a change made through b
        // is not seen in a.
        b.putValue(1, 10, 0);
        assertNull(b.getItem(1, 10, 0));
        assertFalse(b.sameAs(a));
    }

    @Test
    public void tableReadBackKeepsItsEntries() throws IOException {
        ObjectTable table = storeWithOneRecord().table;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        // The table goes through an in-memory byte stream, and readFrom reports success with true.
        table.writeTo(out);
        out.close();
        ObjectTable read = new ObjectTable();
        assertTrue(read.readFrom(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
        assertEquals(1, read.getIndex().getEntry(1).getKind());
        assertTrue(read.matchesTable(table));
    }

    @Test
    public void writeBytesKeepsToTheLongsTheArrayHolds() throws IOException {
        LongFile longs = new LongFile("", "");
        java.io.File file = folder.newFile();
        longs.f = new RandomAccessFile(file, "rw");
        longs.area = 1;
        // The count of 3 asks for more longs than the 16-byte array holds, and the file ends at 16
        // bytes, which is two longs.
        longs.writeBytes(new byte[16], 3);
        longs.f.close();
        assertEquals(16, file.length());
    }

    @Test
    public void aWriteThatFailsIsNotReportedAsSaved() throws IOException {
        LongFile longs = new LongFile("", "");
        java.io.File file = folder.newFile();
        longs.f = new RandomAccessFile(file, "r");   // takes no writes, as a full disk
        longs.area = 1;
        // A write to a file opened for reading fails, and both methods give back false for it.
        assertFalse(longs.writeLongs(new long[] {1L, 2L}, 2));
        assertFalse(longs.writeBytes(new byte[16], 2));
        longs.f.close();
    }
}
