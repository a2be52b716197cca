package app.ui;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import app.data.Journal;
import app.widgets.Formatter;

public class SetupDialogTest {

  private final Journal savedLicense = Launcher.license;

  @After
  public void restoreDataFile() {
    Launcher.license = savedLicense;
  }

  // the export for submission writes the bets in blocks of 8 columns, one block a page:
  // the dialog shows the current file's bets and the pages they fill, blank slots included
  @Test(timeout = 20000)
  public void exportDialogShowsTheBetsAndTheirPages() {
    Journal bets = new Journal("", "");
    bets.header.setScore(17);   // columns with bets
    bets.header.setLives(3);    // blank slots
    Launcher.license = bets;
    SetupDialog dialog = new SetupDialog(null, "", false);
    try {
      assertEquals(Formatter.format(17), dialog.usedField.getText());
      assertEquals(Formatter.format(3), dialog.requiredField.getText());
    } finally {
      dialog.dispose();
    }
  }
}
