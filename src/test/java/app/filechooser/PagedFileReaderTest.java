/*
 * Tests how PagedFileReader turns four-byte records into sign masks, held in values[slot] as an
 * int[3] with one mask per sign, where bit i stands for match i+1. decodeBlock decodes one record
 * into a given slot. readBlock reads records from segmentFile after setBlockSize.
 */
package app.filechooser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.Test;

public class PagedFileReaderTest {

  @Test
  public void eachTwoBitSignSetsTheMatchBitInItsSignMask() {
    PagedFileReader reader = new PagedFileReader();
    // signs of matches 1..4 in the first byte: 1, X, 2, 1; matches 5..16 all 1
    reader.decodeBlock(new byte[] {0x24, 0, 0, 0}, 2);
    // Two bits per match, lowest bits first: 0x24 gives 00, 01, 10, 00, that is 1, X, 2, 1. Sign 1
    // then covers matches 1, 4 and 5 to 16, so 0xFFF9; X has bit 1 (0x2) and 2 has bit 2 (0x4).
    assertArrayEquals(new int[] {0xFFF9, 0x2, 0x4}, reader.values[2]);
  }

  @Test
  public void aRecordWithAnUnknownSignIsCleared() {
    PagedFileReader reader = new PagedFileReader();
    reader.decodeBlock(new byte[] {0x24, 0, 0, 0}, 0);
    // The 0x03 byte puts the code 11 at match 5, and the whole of slot 0 is cleared, replacing its
    // earlier decode.
    reader.decodeBlock(new byte[] {0x24, 0x03, 0, 0}, 0);
    assertArrayEquals(new int[] {0, 0, 0}, reader.values[0]);
    // 0xC0 puts the code 11 in the top two bits of the last byte, which is match 16.
    reader.decodeBlock(new byte[] {0x24, 0, 0, (byte) 0xC0}, 1);
    assertArrayEquals(new int[] {0, 0, 0}, reader.values[1]);
  }

  @Test
  public void aBlockLargerThanEightRecordsIsDecodedWhole() throws Exception {
    // a segment of sixteen records, the last one 1, X, 2, 1, then 1
    File segment = File.createTempFile("segment", ".000");
    segment.deleteOnExit();
    byte[] records = new byte[16 * 4];
    // Only the first byte of record 15 is set, so record 14 is all zero bytes, which decodes to
    // sign 1 in all sixteen matches (0xFFFF).
    records[15 * 4] = 0x24;
    Files.write(segment.toPath(), records);
    PagedFileReader reader = new PagedFileReader();
    // The test opens the file itself and assigns the field, so readBlock reads this segment.
    reader.segmentFile = new RandomAccessFile(segment, "r"); // the reader's own open uses a hidden mode
    try {
      reader.setBlockSize(16);
      assertTrue(reader.readBlock(1));
      assertArrayEquals(new int[] {0xFFFF, 0, 0}, reader.values[14]);
      assertArrayEquals(new int[] {0xFFF9, 0x2, 0x4}, reader.values[15]);
    } finally {
      // Closing in finally releases the file even when an assertion fails.
      reader.closeSegment();
    }
  }
}
