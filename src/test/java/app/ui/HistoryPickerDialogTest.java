/*
 * Checks HistoryPickerDialog, which lists the session's runs and, after a yes answer, makes a
 * chosen run's forecast current again. The setup reuses ProgressDialogTest's small file and adds
 * one saved row state. It records the forecast, runs once, clears one sign and runs again, so two
 * runs exist with different forecasts.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.data.RowSavedState;

// The runs of the session: the picker lists them and makes a chosen one's
// forecast and conditions current again.
public class HistoryPickerDialogTest {

  /**
   * Another test class is used here as a fixture, for its small file and for closing it.
   */
  ProgressDialogTest small = new ProgressDialogTest();
  long firstForecast;

  @Before
  public void twoRuns() {
    small.openSmallFile();
    small.file.addObject(new RowSavedState(1, Launcher.ACTION_1, 1 << 1, 0, 0));
    firstForecast = small.file.header.getPlayTime();
    small.runOver(false);
    small.file.header.setPlayTime(firstForecast & ~(1L << 32)); // row 1 loses sign 2
    small.runOver(true);
  }

  @After
  public void closeFile() {
    small.closeFile();
  }

  @Test(timeout = 20000)
  public void listsTheRunsAndRestoresTheChosenOne() throws Exception {
    final HistoryPickerDialog picker = new HistoryPickerDialog(new JDialog(), false);
    assertEquals(2, picker.table.getRowCount());
    // The first run, with the full forecast, is listed with 12, and the second with 10.
    assertEquals(12, ((Number) picker.model.getValueAt(0, 1)).intValue());
    assertEquals(10, ((Number) picker.model.getValueAt(1, 1)).intValue());

    // Selecting cell (0, 0) makes the first run the one that Enter acts on.
    picker.table.setRowSelectionInterval(0, 0);
    picker.table.setColumnSelectionInterval(0, 0);
    // Enter opens a modal ChoiceDialog. ModalRun waits until it is shown and runs the job on it.
    ModalRun.run(new ModalRun.Opener() {
      public void open() {
        picker.keyReleased(new KeyEvent(picker.table, KeyEvent.KEY_RELEASED, 0, 0,
            KeyEvent.VK_ENTER, '\n'));
      }
    }, app.widgets.ChoiceDialog.class, new ModalRun.Job<app.widgets.ChoiceDialog>() {
      public void run(app.widgets.ChoiceDialog question) throws Exception {
        // the answer's button takes it from the keys (a click needs the focus)
        java.lang.reflect.Field field = question.getClass().getDeclaredField("yesButton");
        field.setAccessible(true);
        JButton yes = (JButton) field.get(question);
        KeyEvent enter = new KeyEvent(yes, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
        // Each key listener gets the Enter event directly, which does not depend on which
        // component has the focus.
        for (KeyListener l : yes.getKeyListeners()) {
          l.keyPressed(enter);
        }
      }
    });
    // The first run's forecast is current again, the length reads -1 and tripleMatrix is cleared.
    assertEquals(firstForecast, Launcher.license.header.getPlayTime());
    assertEquals(-1, Launcher.license.getLength());
    assertNull(Launcher.tripleMatrix);
  }
}
