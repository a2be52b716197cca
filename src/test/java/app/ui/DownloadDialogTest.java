/*
 * Checks that Cancel closes DownloadDialog only after a running download has ended. The dialog's
 * private task, thread and progress timer are set through reflection, the dialog is marked
 * unfinished and the timer is started. The download thread waits for Cancel, sleeps 100 ms and
 * then sets the task's status to 1. Cancel runs on the Swing event thread while the test polls
 * until the dialog is no longer displayable and its timer has stopped.
 */
package app.ui;

import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Test;

// The database update dialog while a download runs.
public class DownloadDialogTest {

  private final CodeTable savedTable = Launcher.codeTable;

  @After
  public void restore() {
    Launcher.codeTable = savedTable;
    Launcher.statusPanel = null;
  }

  /**
   * Writes a private field of the dialog by name through reflection.
   */
  private static void set(DownloadDialog dialog, String name, Object value) throws Exception {
    Field f = DownloadDialog.class.getDeclaredField(name);
    f.setAccessible(true);
    f.set(dialog, value);
  }

  @Test(timeout = 20000)
  public void cancelClosesTheDialogOnceTheRunningDownloadHasEnded() throws Exception {
    Launcher.statusPanel = new ScriptedStatement(new Object[0][]).connection(); // a finished update reloads the codes
    final DownloadDialog dialog = new DownloadDialog(false, null);
    final DownloadTask task = new DownloadTask();
    final CountDownLatch cancelled = new CountDownLatch(1);
    // a download that ends only after Cancel was pressed, polled by the dialog's timer as beginDownload sets it up
    Thread download = new Thread(new Runnable() {
      public void run() {
        try {
          // The latch keeps the download from ending before Cancel has been pressed.
          cancelled.await();
          Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        // Setting status to 1 is what ends this download.
        task.status = 1;
      }
    });
    set(dialog, "downloadTask", task);
    set(dialog, "downloadThread", download);
    set(dialog, "progressTimer", new Timer(100, new ProgressTimerListener3(dialog)));
    DownloadDialog.setFinished(dialog, false);
    DownloadDialog.getProgressTimer(dialog).start();
    download.start();

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // The latch is released before onCancel, but the thread still sleeps 100 ms, so Cancel
        // meets a download that is still running.
        cancelled.countDown();
        dialog.onCancel(null);
      }
    });
    // Polls at most 100 times 50 ms, about five seconds, and stops early once the dialog is
    // disposed and its timer has stopped.
    for (int i = 0; i < 100 && (dialog.isDisplayable() || DownloadDialog.getProgressTimer(dialog).isRunning()); i++) {
      Thread.sleep(50);
    }

    assertFalse(dialog.isDisplayable());
  }
}
