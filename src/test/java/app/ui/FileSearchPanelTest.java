package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.db.AppLauncher;
import app.dialogs.RecordStore;

// The folder list is kept by app.dialogs.RecordStore, whose database is set here directly,
// as FolderManagerTest does: here it holds no folder, so a search finds no folder on disk.
public class FileSearchPanelTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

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

  @Test(timeout = 10000)
  public void theEmptyResultsOfASearchInAMissingFolderTakeTheFocus() throws Exception {
    store("dbSource", new AppLauncher());
    store("database", new ScriptedStatement(new Object[0][]).connection());
    final FileSearchPanel panel = new FileSearchPanel(1, false, 0, null);
    final Throwable[] thrown = new Throwable[1];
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

  @Test(timeout = 10000)
  public void aFolderThatDoesNotExistHasNoFiles() throws Exception {
    store("dbSource", new AppLauncher());
    store("database", new ScriptedStatement(new Object[0][]).connection());
    FileSearchPanel panel = new FileSearchPanel(1, false, 0, null);

    assertFalse(panel.hasFiles(new File(folder.getRoot(), "missing").getPath()));
  }
}
