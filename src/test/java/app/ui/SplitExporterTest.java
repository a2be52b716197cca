/*
 * Checks that SplitExporter still reports itself done after run, when it is given an empty
 * in-memory data file and an output path inside a folder that does not exist. The private key
 * field is set by reflection.
 */
package app.ui;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.data.Journal;

public class SplitExporterTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test(timeout = 20000)
  public void anExportThatCannotWriteItsFilesStillFinishes() throws Exception {
    SplitExporter exporter = new SplitExporter(null);
    exporter.reader = new Journal("", "");
    exporter.reader.data = new MemoryRecordFile();
    exporter.outputPath = new File(folder.getRoot(), "missing/export").getPath();
    Field key = SplitExporter.class.getDeclaredField("key");
    key.setAccessible(true);
    key.set(exporter, "folder");

    exporter.run();

    // the folder for its files is missing, so no file can be written
    assertTrue(exporter.isDone());
  }
}
