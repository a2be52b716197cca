package app.dialogs;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class ArchiveStreamsTest {

    @Test
    public void readLongsGathersLongsThatArriveInPieces() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeLong(5L);
        out.writeLong(-7L);
        out.close();
        // hands out at most 12 bytes a read, as an inflating zip entry stream may
        ArchiveStreams streams = new ArchiveStreams();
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
}
