/*
 * Tests the dialog that shows the current data file. Setup names the file and gives it 20 bets and
 * 4 filler bets. It then starts the dialog on its own thread and uses ModalRun to wait until the
 * dialog shows. Teardown disposes the dialog on the event thread, joins that thread and clears the
 * launcher's globals. One test collects the text of every text field in the dialog, and the other
 * clicks each slip button in turn and checks the setup dialog it opens.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// The print dialog of the current data file (MainFrame.showHelpDialog): its name, bets and
// pages, and the two slip buttons that open the PrintSetupDialog.
public class ItemDialogTest {

  private final JFrame frame = new JFrame();
  private ItemDialog dialog;
  private Thread opener;

  @Before
  public void open() throws Exception {
    Launcher.owner = "bets";
    PrintFixtures.currentFile(new long[20], 4);
    // The dialog is built on a separate thread, because a modal dialog shown from its constructor
    // blocks the caller until it closes.
    opener = new Thread(new Runnable() {
      public void run() {
        new ItemDialog(frame, true);
      }
    });
    opener.start();
    dialog = ModalRun.showing(ItemDialog.class);
  }

  @After
  public void close() throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        dialog.dispose();
      }
    });
    // The join waits at most 5 seconds, so a dialog that won't close can't hang teardown.
    opener.join(5000);
    Launcher.owner = "";
    Launcher.license = null;
    frame.dispose();
  }

  /**
   * Walks the tree depth first and collects each JTextField's text in component order.
   */
  private static void texts(Component c, List<String> into) {
    if (c instanceof JTextField) {
      into.add(((JTextField) c).getText());
    }
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) {
        texts(child, into);
      }
    }
  }

  @Test(timeout = 20000)
  public void showsTheFileItsBetsAndItsPages() throws Exception {
    final List<String> shown = new ArrayList<String>();
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // Component trees are read on the event thread.
        texts(dialog.getContentPane(), shown);
      }
    });
    assertTrue(shown.toString(), shown.contains("bets"));
    assertTrue(shown.toString(), shown.contains(app.widgets.Formatter.format(20)));
    assertTrue(shown.toString(), shown.contains("3")); // 24 bets: 3 pages, also the last page to print
  }

  @Test(timeout = 20000)
  public void theSlipButtonsOpenThePrintSetupForARangeOrForAReprint() throws Exception {
    assertTrue(dialog.buttonPanel.isShowing());
    // the range button, then the reprint button
    final JButton[] buttons = {(JButton) dialog.buttonPanel.getComponent(1), (JButton) dialog.buttonPanel.getComponent(0)};
    // modes holds the expected preview flag for each button: the range button gives no preview and
    // an editable start page, and the reprint button gives preview with a read-only start page.
    boolean[] modes = {false, true};
    for (int i = 0; i < 2; i++) {
      final JButton button = buttons[i];
      // invokeLater rather than invokeAndWait: the click opens a modal dialog, which would block
      // an invokeAndWait task until the dialog closed.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          button.doClick();
        }
      });
      final PrintSetupDialog setup = ModalRun.showing(PrintSetupDialog.class);
      assertEquals(modes[i], PrintSetupDialog.isPreviewMode(setup));
      assertEquals(!modes[i], setup.startPageField.isEditable());
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          setup.closeDialog();
        }
      });
      // The first setup dialog must be gone before the next click, or showing() could return the
      // old one again.
      assertFalse(setup.isShowing());
    }
  }
}
