/*
 * Links a DayChooser, MonthChooser and YearChooser and checks the day grid they lay out. The
 * checks cover which cell holds the first day, how many days show, how stepping past the last
 * month rolls the year, and how a picked day is lowered to fit a shorter month.
 */
package app.datepicker;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollBar;

import org.junit.Test;

public class ChoosersTest {

  /** Index in the grid of the 1st and the number of days shown. */
  static int[] shownDays(DayChooser days) {
    // NonFocusButton children are skipped without counting, so i indexes only day cells, and the
    // first visible one gives the weekday offset.
    int first = -1, count = 0, i = 0;
    for (Component c : days.getComponents()) {
      if (c instanceof NonFocusButton) continue;
      if (c.isVisible()) {
        if (first < 0) first = i;
        count++;
      }
      i++;
    }
    return new int[] {first, count};
  }

  /**
   * Returns the first direct child of the given type, or null; the tests use it to reach the month
   * chooser's combo box and scroll bar.
   */
  static Component part(java.awt.Container owner, Class<?> type) {
    for (Component c : owner.getComponents())
      if (type.isInstance(c)) return c;
    return null;
  }

  @Test
  public void monthAndYearChoosersLayOutTheDayGrid() {
    DayChooser days = new DayChooser(null);
    // Locale.US starts weeks on Sunday at offset 0, which fixes the offsets asserted below, such
    // as 4 for Thursday.
    days.setLocale(Locale.US);
    MonthChooser months = new MonthChooser(0);
    YearChooser years = new YearChooser();
    // The links let a month change redraw the day grid and let a year roll reach the year chooser.
    months.setYearChooser(years);
    months.setDayChooser(days);
    years.setDayChooser(days);

    years.setYear(2024);
    ((JComboBox) part(months, JComboBox.class)).setSelectedIndex(1);
    assertEquals(4, shownDays(days)[0]);   // 1 Feb 2024 is a Thursday
    assertEquals(29, shownDays(days)[1]);
    years.setYear(2023);
    assertEquals(28, shownDays(days)[1]);
  }

  @Test
  public void steppingPastDecemberMovesToJanuaryOfTheNextYear() {
    DayChooser days = new DayChooser(null);
    days.setLocale(Locale.US);
    MonthChooser months = new MonthChooser(0);
    YearChooser years = new YearChooser();
    months.setYearChooser(years);
    months.setDayChooser(days);
    years.setDayChooser(days);
    years.setYear(2024);
    // Months count from 0, so 11 is the last one.
    months.setMonth(11);

    JScrollBar bar = (JScrollBar) part(months, JScrollBar.class);
    // Lowering the bar's value by one steps the month forward; from month 11 it wraps to 0 and
    // adds one to the year.
    bar.setValue(bar.getValue() - 1);

    assertEquals(2025, years.getYear());
    assertEquals(0, ((JComboBox) part(months, JComboBox.class)).getSelectedIndex());
    assertEquals(3, shownDays(days)[0]);   // 1 Jan 2025 is a Wednesday
    assertEquals(31, shownDays(days)[1]);
  }

  @Test
  public void theDayStaysWithinAShorterMonth() {
    DayChooser days = new DayChooser(null);
    MonthChooser months = new MonthChooser(0);
    months.setDayChooser(days);
    months.setMonth(0);
    days.setDay(1);
    final int[] day = new int[1];
    // The listener keeps each new day value the chooser fires.
    days.addPropertyChangeListener(e -> day[0] = (Integer) e.getNewValue());
    DatePickerDialogTest.dayButton(days, 31).doClick();
    assertEquals(31, day[0]);
    // Month 3 has 30 days, so the picked 31 is lowered to 30 and fired.
    months.setMonth(3);
    assertEquals(30, day[0]);
  }
}
