/*
 * Checks that FactorDialog can still save after all its entries are cleared on an open bet.
 * onClearAll and then onSave run on a separate thread with message boxes closed, and any throwable
 * they raise is kept and must be null.
 */
package app.ui;

import static org.junit.Assert.assertNull;

import java.awt.Frame;
import org.junit.After;
import org.junit.Test;

public class FactorDialogTest {

  @After
  public void close() {
    // Closes every window and clears Launcher.license, which openBet set.
    EditorRun.disposeAll();
  }

  @Test(timeout = 20000)
  public void clearingAllEntriesLeavesAnEntryNumberToSaveWith() throws Exception {
    EditorRun.openBet();
    final FactorDialog dialog = new FactorDialog((Frame) null, false);
    dialog.savedCount = 1;                  // one saved entry, cleared with the answer given
    final Throwable[] thrown = new Throwable[1];
    EditorRun.closingDialogs(new Runnable() {
      public void run() {
        try {
          dialog.onClearAll(null);
          dialog.onSave(null);
        } catch (Throwable t) {
          thrown[0] = t;
        }
      }
    });

    assertNull(thrown[0]);
  }
}
