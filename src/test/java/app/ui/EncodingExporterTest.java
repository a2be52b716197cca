package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

import app.data.Journal;
import app.filechooser.PagedFileReader;

public class EncodingExporterTest {

  // The import writes into a MemoryRecordFile (the data file's paths and the record file's mode
  // are hidden) and reads the outside file's 4-byte records as FileCopyDialog's reader decodes them
  static class RecordSource extends PagedFileReader {
    final byte[][] records;
    final int trailer;

    RecordSource(byte[][] records, int trailer) {
      this.records = records;
      this.trailer = trailer;
    }

    public boolean readBlock(int blockNo) {
      for (int i = 0; i < records.length; i++) {
        decodeBlock(records[i], i);
      }
      return true;
    }

    public int getTrailerSize() {
      return trailer;
    }
  }

  @Test(timeout = 20000)
  public void importReencodesEachRecordAsAColumnOfTheDataFile() throws Exception {
    byte[][] records = {
        {0, 0, 0, 0},                    // sign 1 in every match
        {0x24, 0, 0, 0},                 // 1, X, 2, 1, then 1
        {0, 0, 0, (byte) 0xC0}};         // a blank record
    EncodingExporter exporter = new EncodingExporter(null);
    Journal target = new Journal("", "");
    MemoryRecordFile data = new MemoryRecordFile();
    target.data = data;
    exporter.reader = target;
    exporter.source = new RecordSource(records, 1);
    exporter.totalSize = 3;
    exporter.outputPath = "import";
    Field key = EncodingExporter.class.getDeclaredField("key");
    key.setAccessible(true);
    key.set(exporter, "folder");

    exporter.run();

    long first = 0x7FFFL;                          // the 15 matches of the coupon
    long second = 0x7FF9L | 0x2L << 16 | 0x4L << 32;
    assertEquals(Arrays.asList(first, second, 0L), data.longs);
    assertTrue(exporter.isDone());
    assertEquals(2, exporter.getProgress());
    assertEquals(2, target.getOffset());           // columns with bets
    assertEquals(1, target.getCapacity());         // blank records
    assertEquals(first | second, target.header.getPlayTime());
    assertEquals(10, target.header.getSlot());     // an imported file
  }
}
