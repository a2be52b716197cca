/*
 * Drives DatePeriodDialog against static state in Launcher: the open journal, season, jornada,
 * date and status connection. This state is set before each test and reset after it so no test
 * sees another's values. OK copies the typed year, jornada and date into Launcher and gives result
 * 1, and ScoreBoard then reads those values. Cancel gives 0 and keeps the earlier values. The last
 * two tests step the year scroll bar and read the year fields.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import java.time.Year;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.data.Journal;

// Choosing the season and the jornada the program works on.
public class DatePeriodDialogTest {

  @Before
  public void openEmptyFile() {
    Launcher.license = new Journal("", "");
    Launcher.season = 0;
    Launcher.jornada = 0;
    // the jornada's matches come from the database (its SQL is hidden)
    Launcher.statusPanel = new ScriptedStatement(new Object[0][]).connection();
  }

  @After
  public void closeFile() {
    Launcher.license = null;
    Launcher.statusPanel = null;
    Launcher.season = 0;
    Launcher.jornada = 0;
    Launcher.jornadaDate = "";
  }

  @Test(timeout = 20000)
  public void okKeepsTheChosenSeasonAndJornada() {
    DatePeriodDialog dialog = new DatePeriodDialog(false, false);
    dialog.yearSpinner.setText("2005");
    dialog.periodSpinner.setText("12");
    dialog.dateField.setText("20/11/2005");
    // The handler is called directly, with a null event.
    dialog.onOkAction(null);

    assertEquals(1, dialog.getResult());
    assertEquals(2005, Launcher.season);
    assertEquals(12, Launcher.jornada);
    assertEquals("20/11/2005", Launcher.jornadaDate);
    // the session dialog and the scrutiny start from them
    assertEquals(2005, new ScoreBoard().getScore());
    assertEquals(12, new ScoreBoard().getLevel());
  }

  @Test(timeout = 20000)
  public void cancelKeepsTheFormerOnes() {
    Launcher.season = 2004;
    Launcher.jornada = 3;
    DatePeriodDialog dialog = new DatePeriodDialog(false, false);
    dialog.yearSpinner.setText("2005");
    dialog.periodSpinner.setText("12");
    dialog.onCancelAction(null);

    // Typing into the fields alone changes nothing in Launcher; only OK copies them.
    assertEquals(0, dialog.getResult());
    assertEquals(2004, Launcher.season);
    assertEquals(3, Launcher.jornada);
  }

  @Test(timeout = 20000)
  public void aShortYearShowsAllOfItsFollowingYear() {
    DatePeriodDialog dialog = new DatePeriodDialog(false, false);
    dialog.yearSpinner.setText("5");
    dialog.yearScrollBar.setValue(1941);            // one step up from a one-digit year

    // The year keeps its short form: 5 steps to 6, and the following-year field shows 7.
    assertEquals("6", dialog.yearSpinner.getText());
    assertEquals("7", dialog.nextYearField.getText());
  }

  @Test(timeout = 20000)
  public void theScrollArrowOnAnEmptyYearStartsAtThisYear() {
    DatePeriodDialog dialog = new DatePeriodDialog(false, false);
    // With the year field empty, one step up fills in the current year as given by Year.now.
    dialog.yearScrollBar.setValue(dialog.yearScrollBar.getValue() + 1);

    assertEquals(String.valueOf(Year.now().getValue()), dialog.yearSpinner.getText());
  }
}
