/*
 * Checks FileSearchPanel and SelectionDialog against an empty scripted folder store. Each test
 * installs the store with asFolderStore, and it is dropped afterwards together with every open
 * window. The tests cover refreshing and focusing a panel whose search finds nothing, repeated
 * Enter presses in the query field, and the file check on a folder that does not exist.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.widgets.NumericTextField;

// The folder store holds no folder here, so a search finds no folder on disk.
public class FileSearchPanelTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @After
  public void dropConnection() throws Exception {
    // Both static resources are cleared so the next test starts with no store and no windows.
    ScriptedStatement.dropFolderStore();
    EditorRun.disposeAll();
  }

  @Test(timeout = 10000)
  public void theEmptyResultsOfASearchInAMissingFolderTakeTheFocus() throws Exception {
    new ScriptedStatement(new Object[0][]).asFolderStore();
    final FileSearchPanel panel = new FileSearchPanel(1, false, 0, null);
    final Throwable[] thrown = new Throwable[1];
    // The refresh and the focus run through closingDialogs so any message box closes. A throwable
    // is kept rather than lost on the side thread.
    EditorRun.closingDialogs(new Runnable() {
      public void run() {
        try {
          panel.refreshTable();
          panel.onFocusGained(null);
        } catch (Throwable t) {
          thrown[0] = t;
        }
      }
    });

    assertNull(thrown[0]);
  }

  // the dialog takes the keys of the query field once, however often Enter is pressed there
  @Test(timeout = 10000)
  public void enterInTheQueryFieldHandsItsKeysToTheDialogOnce() throws Exception {
    new ScriptedStatement(new Object[0][]).asFolderStore();
    Frame owner = new Frame();
    SelectionDialog dialog = new SelectionDialog(owner, false, 1);
    try {
      NumericTextField query = dialog.table.queryField;
      for (int i = 0; i < 3; i++) {
        // Three Enter presses are sent straight to onEnterKey, one after another.
        dialog.table.onEnterKey(new KeyEvent(query, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
      }

      int times = 0;
      // Compares by identity to count how often the dialog itself is registered as a key listener
      // of the field.
      for (KeyListener listener : query.getKeyListeners()) {
        if (listener == dialog) {
          times++;
        }
      }
      assertEquals(1, times);
    } finally {
      // Runs even when the assertion fails, so neither the dialog nor its owner frame outlives the
      // test.
      dialog.dispose();
      owner.dispose();
    }
  }

  @Test(timeout = 10000)
  public void aFolderThatDoesNotExistHasNoFiles() throws Exception {
    new ScriptedStatement(new Object[0][]).asFolderStore();
    FileSearchPanel panel = new FileSearchPanel(1, false, 0, null);

    // This path inside the temporary folder is never created.
    assertFalse(panel.hasFiles(new File(folder.getRoot(), "missing").getPath()));
  }
}
