package app.ui;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;

import app.db.AppLauncher;
import app.dialogs.RecordStore;
import app.widgets.ChoiceDialog;

// Naming a new data file in one of the data folders. The folder list is kept by
// app.dialogs.RecordStore, whose database is set here directly (as in FolderManagerTest).
public class NameEntryDialogTest {

  @After
  public void dropConnection() throws Exception {
    store("dbSource", null);
    store("database", null);
  }

  private static void store(String field, Object value) throws Exception {
    Field f = RecordStore.class.getDeclaredField(field);
    f.setAccessible(true);
    f.set(null, value);
  }

  @Test(timeout = 20000)
  public void aFolderMissingOnDiskIsNotAccepted() throws Exception {
    ScriptedStatement db = new ScriptedStatement(new Object[][] {{"DATA", "/no/such/folder", "", "1"}});
    store("dbSource", new AppLauncher());
    store("database", db.connection());
    final NameEntryDialog d = new NameEntryDialog(false, false, Launcher.mode);
    d.pathPanel.valueField.setText("X");

    ModalRun.run(new ModalRun.Opener() {
      public void open() {
        d.handleOk(null);
      }
    }, ChoiceDialog.class, new ModalRun.Job<ChoiceDialog>() {
      public void run(ChoiceDialog message) {
        message.dispose();
      }
    });
    assertEquals(0, d.getResult());
  }
}
