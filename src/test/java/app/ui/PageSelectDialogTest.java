/*
 * Builds the dialog over a fresh temporary folder and enters two multiple columns, then checks the
 * column and bet totals. It next checks that a repeated column is refused, presses OK and reads
 * back the object stream written to the folder. The folder is created before each test and emptied
 * and deleted after it.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// A saved multiple bet made of columns: each column entered on the board is
// added to the list, and OK writes the saved result file.
public class PageSelectDialogTest {

  /**
   * Sign 1 marked on every match, which is the low bits of the first 16-bit sign block.
   */
  static final long ALL_ONES = (1L << Launcher.matchCount) - 1;

  File folder;

  @Before
  public void makeFolder() throws Exception {
    folder = Files.createTempDirectory("p8pages").toFile();
  }

  @After
  public void removeFolder() {
    for (File f : folder.listFiles()) {
      f.delete();
    }
    folder.delete();
  }

  @Test(timeout = 20000)
  public void columnsAreListedAndWrittenToTheSavedFile() throws Exception {
    // The constructor takes its data by position; the tenth entry is the destination folder, with
    // a trailing separator.
    Object[] data = {"TEST", new Long(0), new Integer(1), "detail", new Long(0), new Long(0),
        new Long(0), new Integer(Launcher.matchCount), "notes", folder.getPath() + File.separator,
        Boolean.TRUE};
    PageSelectDialog dialog = new PageSelectDialog(false, false, data, null, 1);
    // first marks sign 1 on every match plus X on match 0, making 2 bets; second marks sign 2 on
    // every match plus 1 and X on match 1, making 3 bets.
    long first = ALL_ONES | 1L << 16;              // one double: 2 bets
    long second = ALL_ONES << 32 | 2L | 2L << 16;  // one triple: 3 bets

    dialog.pageHeader.scorePanel.editor.setValue(first);
    assertEquals(1, dialog.entryPanel.handleAction(""));
    dialog.pageHeader.scorePanel.editor.setValue(second);
    assertEquals(1, dialog.entryPanel.handleAction(""));
    assertEquals(2, dialog.words.size());
    // The totals are 2 + 3 = 5 bets over 2 columns.
    assertEquals("5", dialog.txtValue5.getText());
    assertEquals("2", dialog.txtValue1.getText());

    // a column stands in the list once
    dialog.pageHeader.scorePanel.editor.setValue(first);
    // Entering the same column again returns -1 and adds no row.
    assertEquals(-1, dialog.entryPanel.handleAction(""));
    assertEquals(2, dialog.entryList.table.getRowCount());

    dialog.okButton_actionPerformed(null);
    assertEquals(1, dialog.choice());
    ObjectInputStream in = new ObjectInputStream(new FileInputStream(
        new File(folder, "TEST" + Launcher.savedSuffix)));
    try {
      assertEquals("TEST", in.readObject());
      // The second value is the union of both columns' bits. After it come two objects and a long
      // that are skipped, then the column count 2, the bet count 5, the match count and each
      // column in entry order.
      assertEquals(first | second, in.readLong());
      in.readObject();
      in.readObject();
      in.readLong();
      assertEquals(2L, in.readLong());
      assertEquals(5L, in.readLong());
      assertEquals(Launcher.matchCount, in.readInt());
      assertEquals(first, in.readLong());
      assertEquals(second, in.readLong());
    } finally {
      in.close();
    }
  }
}
