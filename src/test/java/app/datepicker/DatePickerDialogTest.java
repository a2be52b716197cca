/*
 * Checks that clicking a day button in a DatePanel changes only the day of the panel's date and
 * fires that date. It also checks that the dialog's OK and Cancel handlers leave results 0 and -1.
 * The dialog is built on a separate thread, and the test waits for it among the showing windows.
 */
package app.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DatePickerDialogTest {

  /** DatePanel less the hidden BorderLayout constraints ("" throws), which are all it drops. */
  static class PlacedDatePanel extends DatePanel {
    PlacedDatePanel() { super(null); }
    /**
     * Dropping the constraints keeps every child in the panel, so the DayChooser can still be
     * found among its components.
     */
    public void add(Component c, Object constraints) { super.add(c); }
  }

  /**
   * Matches a button whose text is the day number, skipping NonFocusButton children, and returns
   * null when no such day shows.
   */
  static JButton dayButton(DayChooser days, int day) {
    for (Component c : days.getComponents())
      if (!(c instanceof NonFocusButton) && ((JButton) c).getText().equals(Integer.toString(day)))
        return (JButton) c;
    return null;
  }

  @Test
  public void dayPickedInDayChooserBecomesThePanelsDate() {
    PlacedDatePanel panel = new PlacedDatePanel();
    DayChooser days = null;
    for (Component c : panel.getComponents())
      if (c instanceof DayChooser) days = (DayChooser) c;
    final List<Object> fired = new ArrayList<Object>();
    panel.addPropertyChangeListener(e -> fired.add(e.getNewValue()));
    Calendar before = (Calendar) panel.getDate().clone();
    // Picks a day other than the current one so the click is a real change: 2 when the date falls
    // on the 1st, otherwise 1.
    int pick = before.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;

    dayButton(days, pick).doClick();

    Calendar date = panel.getDate();
    assertEquals(pick, date.get(Calendar.DAY_OF_MONTH));
    assertEquals(before.get(Calendar.MONTH), date.get(Calendar.MONTH));
    assertEquals(before.get(Calendar.YEAR), date.get(Calendar.YEAR));
    // The last value fired must equal the panel's final date.
    assertEquals(date, fired.get(fired.size() - 1));
  }

  private static DatePickerDialog open() throws Exception {
    final DatePickerDialog[] shown = new DatePickerDialog[1];
    // The loop polls every 100 ms, at most 100 times (about ten seconds), until a showing
    // DatePickerDialog appears.
    Thread opener = new Thread(() -> shown[0] = new DatePickerDialog("", ""));
    opener.start();
    DatePickerDialog dialog = null;
    for (int i = 0; i < 100 && dialog == null; i++) {
      Thread.sleep(100);
      for (Window w : Window.getWindows())
        if (w instanceof DatePickerDialog && w.isShowing()) dialog = (DatePickerDialog) w;
    }
    assertNotNull(dialog);
    return dialog;
  }

  @Test
  public void okAndCancelCloseTheDialogWithTheirResult() throws Exception {
    final DatePickerDialog ok = open();
    // The handlers run on the event dispatch thread through invokeAndWait, as Swing requires, and
    // get null events.
    SwingUtilities.invokeAndWait(() -> ok.onOk(null));
    assertEquals(0, ok.getResult());
    final DatePickerDialog cancel = open();
    SwingUtilities.invokeAndWait(() -> cancel.onCancel(null));
    assertEquals(-1, cancel.getResult());
  }
}
