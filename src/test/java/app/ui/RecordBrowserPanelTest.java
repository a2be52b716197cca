package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Test;

// The folder store holds no folder here.
public class RecordBrowserPanelTest {

  @After
  public void dropConnection() throws Exception {
    ScriptedStatement.dropFolderStore();
    EditorRun.disposeAll();
  }

  @Test(timeout = 20000)
  public void theNotesOfAnEmptyFolderListOpenBlank() throws Exception {
    new ScriptedStatement(new Object[0][]).asFolderStore();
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
