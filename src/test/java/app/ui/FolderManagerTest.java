/*
 * Checks that FolderManager sends folder names, paths and notes to a ScriptedStatement installed
 * as the folder store, as bound parameters. The expected lists show the name and path upper-cased,
 * while the notes keep their case.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

// The folder list is kept by app.dialogs.RecordStore; each test gives it a scripted database.
public class FolderManagerTest {

  @After
  public void dropConnection() throws Exception {
    ScriptedStatement.dropFolderStore();
  }

  @Test(timeout = 10000)
  public void aNewFolderNamedWithAnApostropheIsBoundAsParameters() throws Exception {
    ScriptedStatement db = new ScriptedStatement(new Object[0][]);
    db.asFolderStore();
    FolderManager folders = new FolderManager(1);
    Entry entry = new Entry();
    entry.name = "O'Brien";
    entry.path = "/data/O'Brien";
    entry.notes = "Pat's";

    // With no scripted rows, insertIfAbsent returns -1. The binds are the upper-cased name twice,
    // then the upper-cased path, then the notes.
    assertEquals(-1, folders.insertIfAbsent(entry));
    assertEquals(Arrays.asList("O'BRIEN", "O'BRIEN", "/DATA/O'BRIEN", "Pat's"), db.bound);
  }

  @Test(timeout = 10000)
  public void changedNotesAreBoundAsParameters() throws Exception {
    ScriptedStatement db = new ScriptedStatement(new Object[0][]);
    db.asFolderStore();

    new FolderManager(1).updateField("O'Brien", "Pat's");
    // The notes are bound first and the upper-cased name second.
    assertEquals(Arrays.asList("Pat's", "O'BRIEN"), db.bound);
  }
}
