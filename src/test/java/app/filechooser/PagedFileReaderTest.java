package app.filechooser;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class PagedFileReaderTest {

  @Test
  public void eachTwoBitSignSetsTheMatchBitInItsSignMask() {
    PagedFileReader reader = new PagedFileReader();
    // signs of matches 1..4 in the first byte: 1, X, 2, 1; matches 5..16 all 1
    reader.decodeBlock(new byte[] {0x24, 0, 0, 0}, 2);
    assertArrayEquals(new int[] {0xFFF9, 0x2, 0x4}, reader.values[2]);
  }

  @Test
  public void aRecordWithAnUnknownSignIsCleared() {
    PagedFileReader reader = new PagedFileReader();
    reader.decodeBlock(new byte[] {0x24, 0, 0, 0}, 0);
    reader.decodeBlock(new byte[] {0x24, 0x03, 0, 0}, 0);
    assertArrayEquals(new int[] {0, 0, 0}, reader.values[0]);
    reader.decodeBlock(new byte[] {0x24, 0, 0, (byte) 0xC0}, 1);
    assertArrayEquals(new int[] {0, 0, 0}, reader.values[1]);
  }
}
