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

  @After
  public void close() {
    EditorRun.disposeAll();
  }

  private static void click(JTable table, int row, int column) {
    Rectangle cell = table.getCellRect(row, column, true);
    table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 2, cell.y + 2, 1, false));
    table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, cell.x + 2, cell.y + 2, 1, false));
  }

  @Test(timeout = 20000)
  public void aColumnEnteredOnTheBoardWithAHitCountIsSavedAsTheConditionAndReadBack() throws Exception {
    Journal journal = EditorRun.openBet();
    final long column = EditorRun.column(new String[] {"X", "", "", "", "", "", "", "", "", "", "", "", "", "", ""});
    final JDialog owner = new JDialog();
    ModalRun.run(new ModalRun.Opener() {
      public void open() {
        new SetupDialog2(owner, true, EditorRun.matches(0, 1, 2, 3), EditorRun.titles(), 1, "");
      }
    }, SetupDialog2.class, new ModalRun.Job<SetupDialog2>() {
      public void run(SetupDialog2 dialog) {
        GamePanel panel = dialog.mainWindow;
        click(panel.boardPanel.board.table, 0, 1);
        click(panel.boardPanel.board.table, 4, 0); // not one of the matches: no sign
        assertEquals(column, panel.boardPanel.board.getValue());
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
    assertEquals(column, saved.cells[0].getValue());
    assertEquals(1, saved.cells[0].getFirst((byte) 0));
  }

  @Test(timeout = 20000)
  public void anEntryNumberTypedOnAnEmptyBoardLoadsThatEntry() throws Exception {
    EditorRun.openBet();
    final long column = EditorRun.column(new String[] {"X", "", "", "", "", "", "", "", "", "", "", "", "", "", ""});
    final JDialog owner = new JDialog();
    ModalRun.run(new ModalRun.Opener() {
      public void open() {
        new SetupDialog2(owner, true, EditorRun.matches(0, 1, 2, 3), EditorRun.titles(), 1, "");
      }
    }, SetupDialog2.class, new ModalRun.Job<SetupDialog2>() {
      public void run(SetupDialog2 dialog) {
        GamePanel panel = dialog.mainWindow;
        click(panel.boardPanel.board.table, 0, 1);
        panel.okButton.doClick();  // the first entry
        panel.okButton.doClick();  // OK again on the empty board of the next one
        assertEquals(0L, panel.boardPanel.board.getValue());
        panel.numberField.input.setText("1");
        panel.keyReleased(new KeyEvent(panel.numberField.input, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_1, '1'));
        assertEquals(column, panel.boardPanel.board.getValue());
        dialog.onCancelClicked(null);
      }
    });
  }
}
