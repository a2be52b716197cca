/*
 * Checks SearchDialog's private findFolderEntry, reached by reflection. It must return the record
 * whose name matches, and null for a name that is not in the list or for an empty list. For this,
 * a ScriptedStatement is installed as RecordStore's database. The store is removed after each
 * test, and also between the two scripted lists.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Frame;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;

import app.dialogs.FileRecord;
import app.dialogs.SearchDialog;

// app.dialogs.SearchDialog over a folder store (app.dialogs.RecordStore) with a scripted database
public class SearchDialogTest {

  @After
  public void dropConnection() throws Exception {
    ScriptedStatement.dropFolderStore();
  }

  @Test(timeout = 10000)
  public void aFolderNameNotInTheListFindsNoFolder() throws Exception {
    // each folder row: name, path, comment, kind
    new ScriptedStatement(new Object[][] {{"ONE", "/ONE", "", "1"}, {"TWO", "/TWO", "", "1"}}).asFolderStore();
    // The record's key holds the folder's path column.
    assertEquals("/TWO", ((FileRecord) findFolder("TWO")).key);
    assertNull(findFolder("THREE"));
    // A scripted statement keeps answering its last rows, so the empty case needs a new store.
    ScriptedStatement.dropFolderStore();
    new ScriptedStatement(new Object[][] {}).asFolderStore();
    assertNull(findFolder("ONE"));
  }

  private static Object findFolder(String name) throws Exception {
    // The dialog exists only to call the finder, and it is disposed whatever the call returns or
    // throws.
    SearchDialog dialog = new SearchDialog((Frame) null, 6, 0, false);
    try {
      Method find = SearchDialog.class.getDeclaredMethod("findFolderEntry", Object.class);
      find.setAccessible(true);
      return find.invoke(dialog, name);
    } finally {
      dialog.dispose();
    }
  }
}
