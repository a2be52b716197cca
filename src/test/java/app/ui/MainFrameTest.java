/*
 * Starts the whole program once through the applet host, with a temporary install folder, and
 * keeps the main window it shows. Before any test runs, it waits for the start-up threads. The
 * tests check the menus and toolbar and mark the session ready to watch the splash being replaced.
 * They also click commands, check the kind of window each opens, and capture standard output for
 * the website item. The helper run posts a command to the event thread, polls for the new window,
 * then disposes it and drains the event queue, so each command starts with only the main window
 * open.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.data.Journal;
import app.widgets.ChoiceDialog;
import applethost.AppletHost;

// The main window as the applet host starts it. The database can't connect
// (its driver and URL are hidden), so start-up never gets ready: the guarded
// commands only beep and show the guard's message, the others open their dialogs.
public class MainFrameTest {

  private static File installDir;
  private static MainFrame frame;

  @BeforeClass
  public static void start() throws Exception {
    installDir = Files.createTempDirectory("p12").toFile();
    AppletHost.main(new String[] {installDir.getPath()});
    // The host creates the window itself, so it is found among all frames; if none is showing,
    // frame stays null and the first test fails.
    for (Frame f : Frame.getFrames()) {
      if (f instanceof MainFrame && f.isShowing()) {
        frame = (MainFrame) f;
      }
    }
    // let start-up run its course (it stops where the database can't connect)
    // before the tests, so that it touches no global state of later tests
    for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
      // A thread with a SessionMonitor frame on its stack counts as start-up; each such thread is
      // joined for up to 20 seconds.
      for (StackTraceElement e : t.getValue()) {
        if (e.getClassName().equals(SessionMonitor.class.getName())) {
          t.getKey().join(20000);
        }
      }
    }
  }

  @AfterClass
  public static void stop() throws Exception {
    if (frame != null) {
      // closing the window saves and exits the program: unhook that first
      for (WindowListener l : frame.getWindowListeners()) {
        frame.removeWindowListener(l);
      }
      // The clock timer is stopped before dispose, so its ticks end with the frame.
      MainFrame.getClockTimer(frame).stop();
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          frame.dispose();
        }
      });
    }
    installDir.delete();
  }

  @Test(timeout = 30000)
  public void startsFromTheAppletHostWithMenusAndToolbar() {
    assertNotNull(frame);
    assertNotNull(Launcher.appletContext);
    // There are seven menus, and items gives, in menu order, how many entries each holds apart
    // from separators.
    assertEquals(7, frame.menuBar.getMenuCount());
    int[] items = {9, 4, 5, 3, 2, 2, 2};
    for (int i = 0; i < items.length; i++) {
      assertEquals(items[i], frame.menuBar.getMenu(i).getMenuComponentCount()
          - separators(frame.menuBar.getMenu(i)));
    }
    assertEquals(2, frame.groupMenu.getItemCount());
    assertEquals(15, frame.toolBar.getComponentCount());
    assertSame(frame.contentPanel, frame.toolBar.getParent());
    assertTrue(!MainFrame.getSessionMonitor(frame).isReady());
  }

  @Test(timeout = 30000)
  public void onceReadyTheSplashGivesWayToTheBackgroundAndLogo() throws Exception {
    SessionMonitor monitor = MainFrame.getSessionMonitor(frame);
    JLabel splash = frame.splashLabel;
    // The loop polls until the clock timer stops after ready is set; the finally block restores
    // not-ready so the later tests still see the guard.
    monitor.ready = true;
    try {
      while (MainFrame.getClockTimer(frame).isRunning()) {
        Thread.sleep(50);
      }
    } finally {
      monitor.ready = false;
    }
    // An empty invokeAndWait task runs only after the events queued before it, so the swaps posted
    // from the timer are done before the asserts.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    assertTrue(splash != frame.splashLabel);
    assertSame(frame.contentPanel, frame.logoPanel.getParent());
    assertSame(frame.logoPanel, frame.logoLabel.getParent());
    assertSame(frame.logoPanel, frame.splashLabel.getParent());
    assertTrue(splash.getParent() == null);
  }

  @Test(timeout = 60000)
  public void guardedCommandsOnlyShowTheGuardsMessage() throws Exception {
    List<AbstractButton> guarded = new ArrayList<AbstractButton>(Arrays.asList(
        frame.newItem, frame.openItem, frame.saveItem, frame.saveAsItem, frame.cutItem,
        frame.pasteItem, frame.printSetupItem, frame.addItem, frame.editItem,
        frame.deleteItem, frame.searchItem, frame.exportItem, frame.importItem,
        frame.printItem, frame.previewItem, frame.refreshItem, frame.sortItem,
        frame.filterItem, frame.groupItem, frame.totalsItem, frame.balanceItem,
        frame.ledgerItem, frame.summaryItem, frame.contentsItem, frame.statusItem,
        frame.logItem, frame.deleteAllItem));
    // Every toolbar component is treated as guarded; the cast fails if the toolbar holds anything
    // other than a button.
    for (Component c : frame.toolBar.getComponents()) {
      guarded.add((AbstractButton) c);
    }
    for (AbstractButton b : guarded) {
      // Start-up never becomes ready, so each guarded command opens only the guard's ChoiceDialog.
      assertSame(ChoiceDialog.class, click(b).getClass());
    }
  }

  @Test(timeout = 60000)
  public void unguardedCommandsOpenTheirDialogs() throws Exception {
    // closeItem and aboutItem are clicked with an empty journal as the current file.
    Launcher.license = new Journal("", "");
    assertSame(DatePeriodDialog.class, click(frame.closeItem).getClass());
    // with no file open yet, the file's info first asks which file to show
    Window picker = click(frame.aboutItem);
    assertSame(SelectionDialog.class, picker.getClass());
    assertSame(DocumentDialog.class, picker.getOwner().getClass());
    assertSame(AboutDialog.class, run(new Runnable() {
      public void run() {
        // onShowAudit is called directly with a null event and is expected to open AboutDialog.
        frame.onShowAudit(null);
      }
    }).getClass());
  }

  @Test(timeout = 30000)
  public void portalOpensThroughTheHost() throws Exception {
    // The click's standard output goes to a buffer, and the finally block restores the real stream
    // even if the click fails.
    PrintStream out = System.out;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    System.setOut(new PrintStream(log, true));
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          frame.websiteItem.doClick();
        }
      });
    } finally {
      System.setOut(out);
    }
    assertTrue(log.toString().contains("http://localhost/"));
  }

  /**
   * Counts menu entries that aren't buttons, so the item counts leave separators out.
   */
  private static int separators(JMenu menu) {
    int n = 0;
    for (Component c : menu.getMenuComponents()) {
      if (!(c instanceof AbstractButton)) {
        n++;
      }
    }
    return n;
  }

  private static Window click(final AbstractButton b) throws Exception {
    return run(new Runnable() {
      public void run() {
        // doClick(0) skips the default press delay, which would otherwise sleep on the event
        // thread.
        b.doClick(0);
      }
    });
  }

  // Runs a command on the event thread, waits for the modal window it opens,
  // closes it and returns it.
  private static Window run(Runnable command) throws Exception {
    // invokeLater, because the command may block in a modal loop until its window closes.
    SwingUtilities.invokeLater(command);
    Window opened = null;
    long deadline = System.currentTimeMillis() + 10000;
    while (opened == null) {
      // Fails once 10 seconds pass with no new window showing.
      assertTrue("no window opened", System.currentTimeMillis() < deadline);
      Thread.sleep(20);
      for (Window w : Window.getWindows()) {
        // Any showing window other than the main frame counts; if several show, the last one
        // getWindows lists is taken.
        if (w.isShowing() && w != frame) {
          opened = w;
        }
      }
    }
    final Window w = opened;
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        w.dispose();
      }
    });
    // Draining the queue after dispose lets the opener's modal loop end before the caller's next
    // command.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    return w;
  }
}
