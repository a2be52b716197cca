/*
 * Tests for PrintSetupDialog over a fixture file, driving its fields, radios, sliders and key
 * handlers directly, with no real key or mouse input. The dialog writes its options straight into
 * static Config fields and Launcher state, so setUp saves the two slider-backed values and
 * tearDown puts every touched static back before the next test. The refusal tests check that
 * onPrint leaves the timer stopped. The last test lets a real print run finish and waits for the
 * timer to close the dialog.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.event.KeyEvent;

import javax.print.PrintServiceLookup;
import javax.swing.JDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// The slip printing dialog (ItemDialog's two print buttons): page range, options, the list of
// pages to reprint, and the timer that closes it when the PrintRunner is done.
public class PrintSetupDialogTest {

  /**
   * JUnit makes a new instance for each test, so each test gets a fresh owner, which tearDown
   * disposes.
   */
  private final JDialog owner = new JDialog();
  /**
   * Saved because theOptionsGoToTheSettings moves the sliders, which overwrite Config.TVA and
   * Config.FEE with 7 and 30.
   */
  private double tva, fee;

  @Before
  public void setUp() {
    tva = Config.TVA;
    fee = Config.FEE;
    // Gives the constructor a known level; the reprint test raises it to 2 before building its
    // dialog.
    Config.currentLevel = 1;
    PrintFixtures.currentFile(new long[20], 4); // 24 bets: 3 slips
  }

  @After
  public void tearDown() {
    Config.TVA = tva;
    Config.FEE = fee;
    Config.currentLevel = 1;
    Config.soundOn = true;
    Config.debugMode = false;
    Config.history.clear();
    Config.visible = false;
    Launcher.license = null;
    Launcher.statusPanel = null;
    owner.dispose();
  }

  /**
   * Builds a KEY_RELEASED event with no modifiers and a zero timestamp, so the tests can pass it
   * straight to the dialog's handlers.
   */
  private static KeyEvent typed(java.awt.Component c, int code, char ch) {
    return new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, code, ch);
  }

  @Test(timeout = 20000)
  public void opensOnTheWholeFile() {
    PrintSetupDialog d = new PrintSetupDialog(owner, "", true, false);
    // With three slips the range opens as 1 to 3.
    assertEquals("1", d.startPageField.getText());
    assertEquals("3", d.endPageField.getText());
    // The last constructor argument is false here; the reprint test passes true to list pages.
    assertFalse(d.pageField.isEditable());
    d.closeDialog();
  }

  @Test(timeout = 20000)
  public void theOptionsGoToTheSettings() {
    PrintSetupDialog d = new PrintSetupDialog(owner, "", true, false);
    // Each selection or slider change is checked against the Config field it writes.
    d.secondModeRadio.setSelected(true);
    assertEquals(2, Config.currentLevel);
    d.radioThree.setSelected(true);
    assertEquals(4, Config.currentLevel);
    d.simplexRadio.setSelected(true);
    assertFalse(Config.soundOn);
    d.collateRadio.setSelected(true);
    assertTrue(Config.debugMode);
    d.zoomSlider.setValue(7);
    d.offsetSlider.setValue(30);
    assertEquals(7.0, Config.TVA, 0);
    assertEquals(30.0, Config.FEE, 0);
    d.closeDialog();
  }

  @Test(timeout = 20000)
  public void aBackwardRangeIsRefused() {
    PrintSetupDialog d = new PrintSetupDialog(owner, "", true, false);
    // End is 2 and start is 3, so typing the 3 makes a backward range and the start field is
    // emptied.
    d.endPageField.setText("2");
    d.startPageField.setText("3");
    d.validateFirstBox(typed(d.startPageField, KeyEvent.VK_3, '3'));
    assertEquals("", d.startPageField.getText());

    // The same backward range given to onPrint is refused: the timer stays stopped and printButton
    // keeps its parent.
    d.startPageField.setText("3");
    d.onPrint(false);
    assertFalse(PrintSetupDialog.getTimer(d).isRunning());
    assertTrue(d.printButton.getParent() != null);
    d.closeDialog();
  }

  @Test(timeout = 20000)
  public void aReprintListsOneSheetOfPages() {
    Config.currentLevel = 2;
    PrintSetupDialog d = new PrintSetupDialog(owner, "", true, true);
    // Of the pages 1, 3, 9 and 2 entered with Enter, only 3 and 2 reach the history, in the order
    // they were typed.
    for (String page : new String[] {"1", "3", "9", "2"}) {
      d.pageField.setText(page);
      d.onPageKeyPressed(typed(d.pageField, KeyEvent.VK_ENTER, '\n'));
    }
    assertEquals("[3, 2]", Config.history.toString());
    d.clearPages();
    assertEquals(0, Config.history.size());
    d.onPrint(false); // nothing listed: refused
    assertFalse(PrintSetupDialog.getTimer(d).isRunning());
    d.closeDialog();
  }

  @Test(timeout = 30000)
  public void printingRunsTheRangeAndTheTimerClosesTheDialog() throws Exception {
    // When a print service exists, the assumption skips the test instead of failing it.
    assumeTrue(PrintServiceLookup.lookupPrintServices(null, null).length == 0); // never print on paper
    // Gives the run a status connection whose scripted statement has no rows.
    Launcher.statusPanel = new ScriptedStatement(new Object[0][]).connection();
    PrintSetupDialog d = new PrintSetupDialog(owner, "", true, false);
    // Narrows the range to pages 1 to 2, so the worker's amountC ends at 2.
    d.endPageField.setText("2");

    d.onPrint(false);
    // While the run is going, printAltButton has a parent and the mode radios are disabled.
    assertTrue(PrintSetupDialog.getTimer(d).isRunning());
    assertTrue(d.printAltButton.getParent() != null);
    assertFalse(d.firstModeRadio.isEnabled());
    // Polls every 50 ms; the 30 s test timeout bounds the wait.
    while (PrintSetupDialog.getTimer(d).isRunning()) { // the timer stops when it closes the dialog
      Thread.sleep(50);
    }

    // After the timer has closed the dialog, the worker is done, the controls are back, and
    // Config.visible is false.
    assertTrue(PrintSetupDialog.getPrintWorker(d).isDone());
    assertEquals(2, PrintSetupDialog.getPrintWorker(d).totals.amountC);
    assertTrue(d.firstModeRadio.isEnabled());
    assertTrue(d.printButton.getParent() != null);
    assertFalse(Config.visible);
  }
}
