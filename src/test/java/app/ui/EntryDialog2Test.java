package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import org.junit.After;
import org.junit.Test;

// The levels editor of a group of matches (ResultDialog3Test opens it from the conditions editor).
public class EntryDialog2Test {

  @After
  public void closeFile() {
    Launcher.license = null;
  }

  @Test(timeout = 30000)
  public void builtOnAFrameWithNoMatchesItSaysSoInsteadOfOpening() throws Exception {
    EditorRun.openBet();
    final EntryDialog2 dialog = new EntryDialog2((Frame) null, true);

    assertTrue(EditorRun.closingDialogs(new Runnable() {
      public void run() {
        dialog.show();
      }
    }, dialog));
    assertFalse(dialog.isDisplayable());
  }
}
