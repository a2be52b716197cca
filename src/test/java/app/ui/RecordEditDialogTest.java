/*
 * Tests reading saved result files. RecordEditDialog, opened on a file path, fills its name,
 * amount, total and to fields from the file. FileManagerDialog's FileRenamer writes a readable
 * file under a new name with the same figures and items, but writes nothing for a file it cannot
 * read. savedRecord writes the files into a JUnit temporary folder. Launcher.license is replaced
 * by an empty Journal before each test and restored after it.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Dialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.data.Journal;

public class RecordEditDialogTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Captured when the test instance is built, before emptyDataFile replaces it, so restoreDataFile
   * can put it back.
   */
  private final Journal savedLicense = Launcher.license;

  @Before
  public void emptyDataFile() {
    Launcher.license = new Journal("", "");
  }

  @After
  public void restoreDataFile() {
    Launcher.license = savedLicense;
  }

  // a saved result file as PageSelectDialog writes it
  private File savedRecord(String name, long pages, long amount, long[] items) throws Exception {
    File file = new File(folder.getRoot(), name);
    // The fields go in this order: name, a long 5, an Integer 0, a detail string, the current
    // time, the page count, the amount, an int 1, then each item as a long. Primitives carry no
    // names in the stream, so a reader has to take them in this same order.
    ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
    out.writeObject(name);
    out.writeLong(5L);
    out.writeObject(Integer.valueOf(0));
    out.writeObject("detail");
    out.writeLong(new Date().getTime());
    out.writeLong(pages);
    out.writeLong(amount);
    out.writeInt(1);
    for (long item : items) {
      out.writeLong(item);
    }
    out.close();
    return file;
  }

  private static String text(Object owner, String field) throws Exception {
    // getDeclaredField looks only at the object's own class, so this reaches private fields of the
    // dialog itself but not inherited ones.
    Field f = owner.getClass().getDeclaredField(field);
    f.setAccessible(true);
    return ((JTextField) f.get(owner)).getText();
  }

  // SavedRecordDialog hands the selected file's path to the print dialog, which reads it
  // through FileManagerDialog's reader and offers all its pages; printing follows from there
  @Test(timeout = 20000)
  public void printDialogShowsTheSavedRecordItIsGiven() throws Exception {
    File file = savedRecord("R1", 3L, 24L, new long[] {7L, 9L});
    RecordEditDialog dialog = new RecordEditDialog((Dialog) null, false, file.getPath());
    try {
      assertEquals("R1", text(dialog, "nameField"));
      assertEquals("24", text(dialog, "amountField"));
      // The 3 pages become both the total and the last page, so all pages are offered.
      assertEquals("3", dialog.totalField.getText());
      assertEquals("3", text(dialog, "toField"));
    } finally {
      dialog.dispose();
    }
  }

  // FileManagerDialog renames a saved file by writing it anew under the new name
  @Test(timeout = 20000)
  public void renamedRecordKeepsItsFiguresAndItems() throws Exception {
    File file = savedRecord("R1", 3L, 24L, new long[] {7L, 9L});
    FileManagerDialog manager = new FileManagerDialog((JDialog) null, true, Launcher.mode, 1, false);
    FileRenamer renamer = manager.renamer;
    renamer.setSource(file.getPath());
    renamer.setNewName("R2");
    File target = new File(folder.getRoot(), "R2");
    // setTarget does the write; reading the target back below checks what it wrote.
    renamer.setTarget(target.getPath());

    // A separate FileRenamer reads the new file, so nothing held by the first one can make the
    // assertions pass.
    FileRenamer copy = new FileRenamer(manager);
    copy.open(target.getPath());
    assertEquals("R2", copy.getName());
    assertEquals(3L, copy.getPageCount());
    assertEquals(24L, copy.getAmount());
    Vector items = copy.getItems();
    assertEquals(2, items.size());
    // 9 was the second item written by savedRecord.
    assertEquals(Long.valueOf(9L), items.get(1));
    manager.dispose();
  }

  // a file that can't be read is not written out under the new name
  @Test(timeout = 20000)
  public void unreadableRecordIsNotRenamed() throws Exception {
    // An empty file, holding none of the fields savedRecord writes.
    File file = folder.newFile("R1");
    FileManagerDialog manager = new FileManagerDialog((JDialog) null, true, Launcher.mode, 1, false);
    FileRenamer renamer = manager.renamer;
    renamer.setSource(file.getPath());
    renamer.setNewName("R2");
    File target = new File(folder.getRoot(), "R2");
    // setTarget reports the failure by returning false, and the target file must not have been
    // created.
    assertFalse(renamer.setTarget(target.getPath()));
    assertFalse(target.exists());
    manager.dispose();
  }
}
