/*
 * Tests RecordBrowserPanel against a folder store scripted by ScriptedStatement: the notes dialog
 * for an empty folder list, repeated refreshes over a folder of saved record files, and records
 * with different numbers of extra values. save writes record files into a temporary folder, which
 * it makes under the working folder on first use. browseFolder registers that folder as the
 * store's only row. After each test the store is dropped, open windows are disposed, and the
 * folder is emptied and deleted.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

// The folder store holds no folder here, or the one folder of saved records a test makes.
public class RecordBrowserPanelTest {

  /**
   * Null until save first creates it, so teardown deletes nothing for a test that wrote no files.
   */
  private File folder;

  @After
  public void dropConnection() throws Exception {
    ScriptedStatement.dropFolderStore();
    EditorRun.disposeAll();
    if (folder != null) {
      // The files go first because File.delete does not remove a directory that still has entries.
      for (File f : folder.listFiles()) {
        f.delete();
      }
      folder.delete();
    }
  }

  @Test(timeout = 20000)
  public void theNotesOfAnEmptyFolderListOpenBlank() throws Exception {
    new ScriptedStatement(new Object[0][]).asFolderStore();
    final RecordBrowserPanel panel = new RecordBrowserPanel(1, false, 0, null, -1, null, false);
    // EditorRun.opening runs onDialogAction and returns the NoteDialog it opens, whose name field
    // should be blank.
    NoteDialog dialog = EditorRun.opening(new Runnable() {
      public void run() {
        panel.onDialogAction(null);
      }
    }, NoteDialog.class, new Thread[1]);

    assertNotNull(dialog);
    assertEquals("", dialog.nameField.getText());
  }

  @Test(timeout = 20000)
  public void aRefreshKeepsTheRecordFilesItReadSoTheNextRefreshListsThemAgain() throws Exception {
    File saved = save("A");
    final RecordBrowserPanel panel = browseFolder();
    EditorRun.closingDialogs(new Runnable() {
      public void run() {
        panel.refreshTable();
        // The second refresh lists the record only if the first one left its file in place, which
        // the two assertions check.
        panel.refreshTable();
      }
    });

    assertTrue(saved.exists());
    assertEquals(1, panel.getRecords().size());
  }

  @Test(timeout = 20000)
  public void eachRecordKeepsItsOwnExtraValuesWhenAnotherRecordHasNone() throws Exception {
    save("A");
    save("B", 7L);
    final RecordBrowserPanel panel = browseFolder();
    EditorRun.closingDialogs(new Runnable() {
      public void run() {
        panel.refreshTable();
      }
    });

    assertEquals(2, panel.getRecords().size());
    for (int row = 0; row < 2; row++) {
      Object name = ((Object[]) panel.getRecords().get(row))[0];
      // Rows may come in either order, so the expected extras are chosen by the name in column 0:
      // B has the single 7, A has none.
      assertEquals(name.equals("B") ? Arrays.asList(7L) : Arrays.asList(), panel.getGroup(row));
    }
  }

  // a panel on the test's folder; the folder store upper-cases paths, so the folder is
  // an upper-case name in the working folder
  private RecordBrowserPanel browseFolder() throws Exception {
    new ScriptedStatement(new Object[][] {{"DATA", folder.getPath() + File.separator, "", "1"}}).asFolderStore();
    return new RecordBrowserPanel(1, false, 0, null, -1, null, false);
  }

  // a record file as PageSelectDialog saves it: name, value, type, note, date, two totals,
  // kind, then its extra values
  private File save(String name, long... extras) throws Exception {
    if (folder == null) {
      // Created lazily, so tests that save several records share one folder.
      folder = Files.createTempDirectory(Paths.get("."), "RBP").toFile();
    }
    File file = new File(folder, name + Launcher.savedSuffix);
    ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
    out.writeObject(name);
    out.writeLong(1L);
    out.writeObject(Integer.valueOf(0));
    out.writeObject("");
    out.writeLong(0L);
    out.writeLong(0L);
    out.writeLong(0L);
    // No count is written ahead of the extras; they simply follow as longs until the stream is
    // closed.
    out.writeInt(0);
    for (long extra : extras) {
      out.writeLong(extra);
    }
    out.close();
    return file;
  }
}
