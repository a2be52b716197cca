/*
 * Checks how ExportDialog reads and writes its export stream, a series of ObjectOutputStream
 * records that each start with an int type number. Each test gives the dialog a ScriptedStatement
 * connection and feeds or collects the stream in memory or in the temporary folder. It then calls
 * one reader or writer method directly, disposes the dialog, and checks the logged statements, the
 * bound values or the bytes written.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExportDialogTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  // an object of a kind the export never writes; notes when it is read back
  static class Probe implements Serializable {
    /**
     * Static, so the test can read it after the import has run. It stays false unless some
     * ObjectInputStream actually builds a Probe.
     */
    static boolean read = false;

    /**
     * Java serialization calls this private hook only while deserializing a Probe, so it marks
     * exactly that event.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      read = true;
      in.defaultReadObject();
    }
  }

  // a remark as the export writes it, and SyncWorker's download after its type byte: 3 ints, the text, 3 ints
  static void writeRemark(ObjectOutputStream out) throws IOException {
    for (int i = 1; i <= 3; i++) {
      out.writeInt(i);
    }
    out.writeObject("O'Brien");
    for (int i = 4; i <= 6; i++) {
      out.writeInt(i);
    }
  }

  @Test(timeout = 10000)
  public void anImportedRemarkIsBoundNotPastedIntoTheStatement() throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    writeRemark(out);
    out.close();
    ExportDialog dialog = new ExportDialog(null, "", true);
    ScriptedStatement db = new ScriptedStatement(new Object[0][]);
    dialog.session = db.connection();
    dialog.input = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));

    dialog.readTypeTwo();
    dialog.dispose();

    // Two statements are logged. The test checks the second of them for the remark's text.
    assertEquals(2, db.log.size());
    assertFalse(db.log.get(1).contains("O'Brien"));
    assertEquals(Arrays.asList((Object) "O'Brien"), db.bound);
  }

  @Test(timeout = 10000)
  public void theImportReadsTheExportedDatesButNoOtherObjects() throws IOException {
    File file = folder.newFile("import.dat");
    ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
    out.writeInt(5);                        // statistics: 3 ints, a date, 9 floats
    for (int i = 1; i <= 3; i++) {
      out.writeInt(i);
    }
    // A java.sql.Date is the kind of object the statistics record carries.
    out.writeObject(java.sql.Date.valueOf("2004-05-06"));
    for (int i = 0; i < 9; i++) {
      out.writeFloat(i);
    }
    out.writeInt(4);                        // a name whose text is another kind of object
    out.writeInt(7);
    // A Probe stands where the name's text is expected. The import is expected to stop before
    // deserializing it.
    out.writeObject(new Probe());
    out.writeInt(99);
    out.close();
    ExportDialog dialog = new ExportDialog(null, "", true);
    ScriptedStatement db = new ScriptedStatement(new Object[0][]);
    dialog.session = db.connection();
    dialog.settings.path = folder.getRoot().getPath() + File.separator;
    dialog.importName = "import.dat";

    dialog.importFile();
    dialog.dispose();

    assertEquals(2, db.log.size());         // the statistics row: delete and insert
    assertFalse(Probe.read);
  }

  @Test(timeout = 10000)
  public void theRangeExportKeepsTheEntriesWithinTheirClasssRange() throws Exception {
    // The ScriptedStatement answers its queries in order: first these rows, then the eight rows,
    // then an empty result.
    Object[][] six = {{2, 12, 0, 0, 0, 0, 0, 0, 0, 0, 0}};   // class 2, value 12
    Object[][] eight = {{2, 12, 0, 0, "in"}, {2, 30, 0, 0, "out"}};
    ScriptedStatement db = new ScriptedStatement(six, eight, new Object[0][]);
    ExportDialog dialog = new ExportDialog(null, "", true);
    dialog.session = db.connection();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // The output is collected in memory so the test can read it back record by record.
    dialog.output = new ObjectOutputStream(bytes);

    dialog.writeTypeSix(2004);
    // 99 marks where writeTypeSix's output ends, so a record written by mistake would show up
    // before it.
    dialog.output.writeInt(99);
    dialog.output.close();
    dialog.dispose();

    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    // Twelve ints are skipped as the type-six record. This fits a type number followed by the
    // row's eleven int values.
    for (int i = 0; i < 12; i++) {
      in.readInt();                         // the type six record
    }
    // Type 8 is followed by the entry's four ints (2, 12, 0, 0) and its text. The entry with value
    // 30 in the same class is not written.
    assertEquals(8, in.readInt());
    for (int i = 0; i < 4; i++) {
      in.readInt();
    }
    assertEquals("in", in.readObject());
    assertEquals(99, in.readInt());         // the value out of range is left out
  }

  @Test(timeout = 10000)
  public void aRangeExportWhoseFileCannotBeOpenedEndsWithoutFailing() throws Exception {
    final ExportDialog dialog = new ExportDialog(null, "", true);
    // The missing folder is never created, so opening the export file fails.
    dialog.settings.path = new File(folder.getRoot(), "missing").getPath() + File.separator;
    dialog.exportName = "export.dat";
    final Throwable[] thrown = new Throwable[1];

    // exportAll runs on its own thread with its message boxes closed. Any throwable is kept in the
    // array because it would not otherwise reach the test thread.
    EditorRun.closingDialogs(new Runnable() {
      public void run() {
        try {
          dialog.exportAll(2004);
        } catch (Throwable t) {
          thrown[0] = t;
        }
      }
    });
    dialog.dispose();

    assertNull(thrown[0]);
  }
}
