package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;

import app.db.AppLauncher;
import app.dialogs.RecordStore;

// The folder list is kept by app.dialogs.RecordStore, whose database is set here directly, as
// FolderManagerTest does.
public class RecordBrowserPanelTest {

  @After
  public void dropConnection() throws Exception {
    store("dbSource", null);
    store("database", null);
    EditorRun.disposeAll();
  }

  private static void store(String field, Object value) throws Exception {
    Field f = RecordStore.class.getDeclaredField(field);
    f.setAccessible(true);
    f.set(null, value);
  }

  @Test(timeout = 20000)
  public void theNotesOfAnEmptyFolderListOpenBlank() throws Exception {
    store("dbSource", new AppLauncher());
    store("database", new ScriptedStatement(new Object[0][]).connection());
    final RecordBrowserPanel panel = new RecordBrowserPanel(1, false, 0, null, -1, null, false);
    NoteDialog dialog = EditorRun.opening(new Runnable() {
      public void run() {
        panel.onDialogAction(null);
      }
    }, NoteDialog.class, new Thread[1]);

    assertNotNull(dialog);
    assertEquals("", dialog.nameField.getText());
  }
}
