/*
 * Checks that GridDialog saves the columns and counts entered on its first page into the open bet
 * and shows them again when reopened. Each run opens the modal dialog through ModalRun over an
 * owner JDialog and does its clicks and table edits inside the job. The assertions afterwards read
 * the SavedRecord2 stored in the journal under Launcher.ACTION_6.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.swing.JDialog;

import app.data.BitFlags;
import app.data.Journal;
import app.data.SavedRecord2;
import org.junit.After;
import org.junit.Test;

public class GridDialogTest {

  @After
  public void close() {
    EditorRun.disposeAll();
  }

  // the bet as ResultDialog3 has it: the reference column and group 1 of the chosen matches
  private static Journal openBet() {
    Journal journal = EditorRun.openBet();
    // 0xF sets bits 0 to 3, the same four matches the dialog is opened with below.
    journal.getIndex().add(new BitFlags(1, 0xF, ""));
    return journal;
  }

  private static ModalRun.Opener opener() {
    final JDialog owner = new JDialog();
    return new ModalRun.Opener() {
      public void open() {
        new GridDialog(owner, "", true, EditorRun.matches(0, 1, 2, 3), EditorRun.titles(), 1);
      }
    };
  }

  @Test(timeout = 20000)
  public void columnsAndTheirCountsAreSavedAsTheFirstPageAndReadBack() throws Exception {
    Journal journal = openBet();
    ModalRun.run(opener(), GridDialog.class, new ModalRun.Job<GridDialog>() {
      public void run(GridDialog dialog) {
        dialog.boardPanel.slotPanel.cell.setValue(SolverDialogTest.FIRST);
        dialog.boardPanel.insertButton.doClick();
        dialog.boardPanel.slotPanel.cell.setValue(SolverDialogTest.SECOND);
        dialog.boardPanel.insertButton.doClick();
        // Each insert adds one row, so two inserts give two rows.
        assertEquals(2, dialog.timer.table.getRowCount());
        // Three is more than the two columns entered, so the cell is expected to end up empty.
        dialog.tables.leftValueTable.setValueAt("3", 2, 0); // more than the columns entered
        assertEquals("", dialog.tables.leftValues.getValueAt(2, 0).toString());
        dialog.tables.leftValueTable.setValueAt("1", 2, 0);
        dialog.tables.rightValues.getItems().setElementAt(" 1", 3); // a count whose text has a space
        dialog.pageSpinner.setValue(1);
        dialog.confirmButton.doClick();
      }
    });

    SavedRecord2 page = (SavedRecord2) journal.getObject(1, Launcher.ACTION_6, 0);
    assertArrayEquals(new long[] {SolverDialogTest.FIRST, SolverDialogTest.SECOND}, page.getValues());
    // left[2] keeps the accepted 1. right[2] is -1 where no count was entered. right[3] is 1 even
    // though its text had a leading space.
    assertEquals(1, page.getLeft()[2]);
    assertEquals(-1, page.getRight()[2]);
    assertEquals(1, page.getRight()[3]);

    // A second opening reads the saved page back from the journal.
    ModalRun.run(opener(), GridDialog.class, new ModalRun.Job<GridDialog>() {
      public void run(GridDialog dialog) {
        assertEquals(2, dialog.boardPanel.values.size());
        assertEquals("1", dialog.tables.leftValues.getValueAt(2, 0).toString());
        // The saved -1 at right[2] shows as empty text.
        assertEquals("", dialog.tables.rightValues.getValueAt(2, 0).toString());
        dialog.exitButton.doClick();
      }
    });
    // Leaving with the exit button leaves the saved left counts as they were.
    assertArrayEquals(page.getLeft(), ((SavedRecord2) journal.getObject(1, Launcher.ACTION_6, 0)).getLeft());
  }
}
