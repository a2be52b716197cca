/*
 * Tests that a RecordSelectDialog built without an owner dialog returns 1 from getResult after a
 * selection. Its browser's table, records and groups are filled in by hand against an empty
 * scripted folder store.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import app.widgets.StyledTable;

// The folder store holds no folder here.
public class RecordSelectDialogTest {

  @After
  public void dropConnection() throws Exception {
    ScriptedStatement.dropFolderStore();
    EditorRun.disposeAll();
  }

  /**
   * Looks the field up on the given class rather than on the owner's own class, so a private field
   * declared there can be set.
   */
  private static void set(Class<?> type, Object owner, String field, Object value) throws Exception {
    Field f = type.getDeclaredField(field);
    f.setAccessible(true);
    f.set(owner, value);
  }

  @Test(timeout = 20000)
  public void aDialogWithNoOwnerDialogTakesTheChosenRecord() throws Exception {
    new ScriptedStatement(new Object[0][]).asFolderStore();
    RecordSelectDialog dialog = new RecordSelectDialog(false, false, 1, false);
    RecordBrowserPanel browser = dialog.table;
    // One row named TEST, selected, with a matching entry in records and one empty group, so the
    // table, records and groups each have an entry at index 0.
    browser.table = new StyledTable(new Object[][] {{"TEST", "3", "7", "2", "0"}}, browser.columnNames);
    browser.table.setRowSelectionInterval(0, 0);
    browser.records.addElement(new Object[] {"TEST", new Long(0)});
    Vector groups = new Vector();
    groups.addElement(new Vector());
    set(RecordBrowserPanel.class, browser, "groups", groups);

    dialog.onSelect(null);
    assertEquals(1, dialog.getResult());
  }
}
