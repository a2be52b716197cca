package app.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JTable;

import app.data.Journal;
import app.data.Record2;
import org.junit.After;
import org.junit.Test;

// the columns-with-their-hits editor: GamePanel inside SetupDialog2, as ResultDialog3 opens it
public class GamePanelTest {

  // an X on the first match, none on the others
  private static final long X_FIRST = EditorRun.column(new String[] {"X", "", "", "", "", "", "", "", "", "", "", "", "", "", ""});

  @After
  public void close() {
    EditorRun.disposeAll();
  }

  // opens the editor on matches 0 to 3 of the open bet and runs the job in it
  private static void inEditor(ModalRun.Job<SetupDialog2> job) throws Exception {
    final JDialog owner = new JDialog();
    ModalRun.run(new ModalRun.Opener() {
      public void open() {
        new SetupDialog2(owner, true, EditorRun.matches(0, 1, 2, 3), EditorRun.titles(), 1, "");
      }
    }, SetupDialog2.class, job);
  }

  private static void click(JTable table, int row, int column) {
    Rectangle cell = table.getCellRect(row, column, true);
    table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 2, cell.y + 2, 1, false));
    table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, cell.x + 2, cell.y + 2, 1, false));
  }

  @Test(timeout = 20000)
  public void aColumnEnteredOnTheBoardWithAHitCountIsSavedAsTheConditionAndReadBack() throws Exception {
    Journal journal = EditorRun.openBet();
    inEditor(new ModalRun.Job<SetupDialog2>() {
      public void run(SetupDialog2 dialog) {
        GamePanel panel = dialog.mainWindow;
        click(panel.boardPanel.board.table, 0, 1);
        click(panel.boardPanel.board.table, 4, 0); // not one of the matches: no sign
        assertEquals(X_FIRST, panel.boardPanel.board.getValue());
        assertEquals(1, panel.inputPanel.table.states[1]); // one match as the bet has it: one hit at least and most
        assertEquals(0, panel.inputPanel.table.states[2]);
        panel.inputPanel.table.toggleMark(1);
        panel.okButton.doClick();
        assertEquals(1, panel.getEntries().size());
        assertEquals(0L, panel.boardPanel.board.getValue());
        dialog.onConfirmClicked(null);
      }
    });

    Record2 saved = (Record2) journal.getObject(1, Launcher.ACTION_3, 0);
    assertEquals(1, saved.itemCount);
    assertEquals(X_FIRST, saved.cells[0].getValue());
    assertEquals(1, saved.cells[0].getFirst((byte) 0));
  }

  @Test(timeout = 20000)
  public void anEntryNumberTypedOnAnEmptyBoardLoadsThatEntry() throws Exception {
    EditorRun.openBet();
    inEditor(new ModalRun.Job<SetupDialog2>() {
      public void run(SetupDialog2 dialog) {
        GamePanel panel = dialog.mainWindow;
        click(panel.boardPanel.board.table, 0, 1);
        panel.okButton.doClick();  // the first entry
        panel.okButton.doClick();  // OK again on the empty board of the next one
        assertEquals(0L, panel.boardPanel.board.getValue());
        panel.numberField.input.setText("1");
        panel.keyReleased(new KeyEvent(panel.numberField.input, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_1, '1'));
        assertEquals(X_FIRST, panel.boardPanel.board.getValue());
        dialog.onCancelClicked(null);
      }
    });
  }
}
