/*
 * Tests ArchiveStreams against three awkward inputs: an object stream that gives at most 12 bytes
 * per read, an output that fails after its header, and a zip archive lacking its data entry, where
 * both open methods must fail.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArchiveStreamsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readLongsGathersLongsThatArriveInPieces() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        // The two longs take 16 bytes, more than one 12-byte read gives, so readLongs must keep
        // reading until each long is whole.
        out.writeLong(5L);
        out.writeLong(-7L);
        out.close();
        // hands out at most 12 bytes a read, as an inflating zip entry stream may
        ArchiveStreams streams = new ArchiveStreams();
        // FilterInputStream caps every bulk read the object stream makes on it.
        streams.input = new ObjectInputStream(new FilterInputStream(new ByteArrayInputStream(bytes.toByteArray())) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 12));
            }
        });
        long[] nums = new long[2];
        assertEquals(2, streams.readLongs(nums, 2));
        assertEquals(-7L, nums[1]);
    }

    @Test
    public void aWriteThatFailsIsNotReportedAsSaved() throws IOException {
        ArchiveStreams streams = new ArchiveStreams();
        // takes the stream header, then is full
        streams.output = new ObjectOutputStream(new OutputStream() {
            private int room = 4;

            @Override
            public void write(int b) throws IOException {
                // room-- compares before it decrements, so writes 1 to 4 pass and the fifth
                // throws.
                if (room-- == 0) {
                    throw new IOException("disk full");
                }
            }
        });
        // 2000 longs are 16000 bytes, far more than the stream buffers, so the failure comes up
        // inside writeLongs, which must return false.
        assertFalse(streams.writeLongs(new long[2000], 2000));
    }

    @Test
    public void aTicketWithoutItsDataEntryDoesNotOpen() throws IOException {
        File ticket = folder.newFile("ticket.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(ticket))) {
            // The only entry holds one byte; neither openInput nor openRaw finds what it needs, so
            // both return false.
            zip.putNextEntry(new ZipEntry("header only"));
            zip.write(1);
        }
        ArchiveStreams streams = new ArchiveStreams();
        try (ZipFile zip = new ZipFile(ticket)) {
            assertFalse(streams.openInput(zip));
            assertFalse(streams.openRaw(zip));
        }
    }
}
