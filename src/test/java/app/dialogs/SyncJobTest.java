/*
 * Runs SyncJob on a worker thread while the test thread answers the ChoiceDialog it shows. A yes
 * answer must save a PronoTicket that loads. A no answer, or a Config made without an argument,
 * must leave the folder empty.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.widgets.ChoiceDialog;
import app.widgets.OptionDialogs;

public class SyncJobTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /** Runs the job on another thread, answers its confirm box and waits for it to end */
  private void syncAnswering(final SyncJob job, final int answer) throws Exception {
    Thread sync = new Thread(new Runnable() {
      public void run() {
        job.sync();
      }
    });
    sync.start();
    // Polls every 50 ms, at most 200 times (about ten seconds), while the job lives. Any showing
    // ChoiceDialog gets the answer in its result field and is disposed on the event thread.
    for (int i = 0; i < 200 && sync.isAlive(); i++) {
      for (final Window w : Window.getWindows()) {
        if (w instanceof ChoiceDialog && w.isShowing()) {
          SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
              ((ChoiceDialog) w).result = answer;
              w.dispose();
            }
          });
        }
      }
      Thread.sleep(50);
    }
    // join waits up to ten seconds more; a job still alive fails the test instead of hanging it.
    sync.join(10000);
    assertFalse(sync.isAlive());
  }

  @Test
  public void syncSavesTheTicketWhenTheUserSaysYes() throws Exception {
    String dir = folder.getRoot().getPath();
    syncAnswering(new SyncJob(new ArchiveRecord("T5"), new Config(42), dir, "T5"), OptionDialogs.YES_OPTION);
    PronoTicket saved = new PronoTicket(dir, "T5");
    assertTrue(saved.load());
    assertEquals("T5", saved.getRecord().getName());
    saved.close();
  }

  @Test
  public void nothingIsSavedWithoutASheetOrWhenTheUserSaysNo() throws Exception {
    String dir = folder.getRoot().getPath();
    // The Config made without an argument saves nothing even on yes; T7 has a Config with an
    // argument but is answered no.
    syncAnswering(new SyncJob(new ArchiveRecord("T6"), new Config(), dir, "T6"), OptionDialogs.YES_OPTION);
    syncAnswering(new SyncJob(new ArchiveRecord("T7"), new Config(42), dir, "T7"), OptionDialogs.NO_OPTION);
    // Neither job leaves any file in the folder.
    assertEquals(0, new File(dir).list().length);
  }
}
