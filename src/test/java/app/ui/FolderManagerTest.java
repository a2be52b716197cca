package app.ui;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import app.db.AppLauncher;
import app.dialogs.RecordStore;

// The folder list is kept by app.dialogs.RecordStore, whose database is set here directly: its
// own start-up would launch a database server.
public class FolderManagerTest {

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

  @Test(timeout = 10000)
  public void aNewFolderNamedWithAnApostropheIsBoundAsParameters() throws Exception {
    ScriptedStatement db = new ScriptedStatement(new Object[0][]);
    store("dbSource", new AppLauncher());
    store("database", db.connection());
    FolderManager folders = new FolderManager(1);
    Entry entry = new Entry();
    entry.name = "O'Brien";
    entry.path = "/data/O'Brien";
    entry.notes = "Pat's";

    assertEquals(-1, folders.insertIfAbsent(entry));
    assertEquals(Arrays.asList("O'BRIEN", "O'BRIEN", "/DATA/O'BRIEN", "Pat's"), db.bound);
  }

  @Test(timeout = 10000)
  public void changedNotesAreBoundAsParameters() throws Exception {
    ScriptedStatement db = new ScriptedStatement(new Object[0][]);
    store("dbSource", new AppLauncher());
    store("database", db.connection());

    new FolderManager(1).updateField("O'Brien", "Pat's");
    assertEquals(Arrays.asList("Pat's", "O'BRIEN"), db.bound);
  }
}
