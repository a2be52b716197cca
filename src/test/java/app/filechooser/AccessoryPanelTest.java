/*
 * Checks the file chooser's accessory panel against real files in a JUnit temporary folder. Each
 * test writes files of a known size, builds a panel over the folder and selects list entries. It
 * then calls commit and reads the result of collectRows. The details flag given to the panel
 * decides whether each row carries a size as a third element, and the refresh button must relist
 * files made after the panel was built.
 */
package app.filechooser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AccessoryPanelTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Creates the named file in the temporary folder and fills it with that many zero bytes, so its
   * length equals bytes; write("a.dat", 10) gives a 10-byte file.
   */
  private File write(String name, int bytes) throws IOException {
    File f = new File(tmp.getRoot(), name);
    FileOutputStream out = new FileOutputStream(f);
    out.write(new byte[bytes]);
    out.close();
    return f;
  }

  private AccessoryPanel panelFor(int details) {
    FileChooserDialog dialog = new FileChooserDialog("t", tmp.getRoot().getPath());
    // The folder path goes in the second slot and the details flag in the third; the other slots
    // are passed as zero or empty.
    return new AccessoryPanel(dialog, new Object[] {new Integer(0), tmp.getRoot().getPath(), new Integer(details), "", ""});
  }

  private String folderOf(Object[] row) throws IOException {
    // Compares canonical paths so that two forms of the same folder still count as equal to
    // getRoot().
    return new File((String) row[0]).getCanonicalPath();
  }

  @Test
  public void chosenFilesOfTheFolderComeBackAsRowsWithTheirSize() throws IOException {
    write("b.dat", 3);
    write("a.dat", 10);
    // A subfolder sits beside the two files, yet the list size stays 2, so folders are not listed.
    tmp.newFolder("sub");
    AccessoryPanel panel = panelFor(1);
    assertEquals(2, panel.itemList.getModel().getSize());
    panel.itemList.setSelectionInterval(0, 1);
    panel.commit();
    // Rows come back ordered by name: a.dat comes first even though b.dat was written first, and
    // each row carries its own length.
    Object[][] rows = panel.collectRows();
    assertEquals(2, rows.length);
    assertEquals(tmp.getRoot().getCanonicalPath(), folderOf(rows[0]));
    assertEquals("a.dat", rows[0][1]);
    assertEquals(new Integer(10), rows[0][2]);
    assertEquals("b.dat", rows[1][1]);
    assertEquals(new Integer(3), rows[1][2]);
  }

  @Test
  public void withoutDetailsRowsHoldFolderAndNameOnly() throws IOException {
    write("a.dat", 4);
    AccessoryPanel panel = panelFor(0);
    panel.itemList.setSelectedIndex(0);
    panel.commit();
    Object[][] rows = panel.collectRows();
    assertEquals(1, rows.length);
    assertEquals(2, rows[0].length);
    assertEquals("a.dat", rows[0][1]);
  }

  @Test
  public void nothingChosenGivesNoRows() throws IOException {
    write("a.dat", 4);
    AccessoryPanel panel = panelFor(0);
    // commit is called with no entry selected.
    panel.commit();
    assertEquals(0, panel.collectRows().length);
  }

  @Test
  public void theButtonListsFilesMadeAfterTheFirstListing() throws IOException {
    write("a.dat", 1);
    AccessoryPanel panel = panelFor(0);
    // c.dat is made after the panel's first listing, so only the click can bring it into the list.
    write("c.dat", 1);
    panel.refreshButton.doClick();
    assertEquals(2, panel.itemList.getModel().getSize());
    assertArrayEquals(new Object[] {"a.dat", "c.dat"},
        new Object[] {panel.itemList.getModel().getElementAt(0), panel.itemList.getModel().getElementAt(1)});
  }
}
