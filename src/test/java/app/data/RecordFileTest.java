/*
 * Drives RecordFile through its raf and position fields over a temporary file. It checks that
 * writeBytes stops at the longs the array holds, and that writes into a read-only file report
 * false.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RecordFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writeBytesKeepsToTheLongsTheArrayHolds() throws IOException {
        RecordFile records = new RecordFile("", "");
        File file = folder.newFile();
        records.raf = new RandomAccessFile(file, "rw");
        records.position = 1;
        // A 16-byte array holds two longs, so asking for 3 still leaves the file 16 bytes long.
        records.writeBytes(new byte[16], 3);
        records.close();
        assertEquals(16, file.length());
    }

    @Test
    public void aWriteThatFailsIsNotReportedAsSaved() throws IOException {
        RecordFile records = new RecordFile("", "");
        File file = folder.newFile();
        records.raf = new RandomAccessFile(file, "r");   // takes no writes, as a full disk
        records.position = 1;
        // Writing to a read-only RandomAccessFile throws, and both methods must turn that into
        // false.
        assertFalse(records.writeLongs(new long[] {1L, 2L}, 2));
        assertFalse(records.writeBytes(new byte[16], 2));
        records.close();
    }
}
