package app.ui;

import java.awt.Dialog;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import app.data.Journal;

// Runs an editor's action on its own thread and closes every dialog it opens
// (message boxes, the editor itself when modal), so tests never block; sets up
// the current data file in memory with a reference column.
class EditorRun {

  // match 0 only X, match 1 X or 2, match 2 only 1, match 3 only 2, the rest 1
  static final long COLUMN = column(new String[] {"X", "X2", "1", "2"});

  // a bet as PrintFixtures.bet takes it, the matches not given having sign 1
  static long column(String[] signs) {
    String[] all = new String[Launcher.matchCount];
    Arrays.fill(all, "1");
    System.arraycopy(signs, 0, all, 0, Math.min(signs.length, all.length));
    return PrintFixtures.bet(all);
  }

  static Journal openBet() {
    Journal journal = new Journal("", "");
    journal.header.setPlayTime(COLUMN);
    Launcher.license = journal;
    return journal;
  }

  static int[] matches(int... rows) {
    int[] flags = new int[Launcher.matchCount];
    for (int row : rows) {
      flags[row] = 1;
    }
    return flags;
  }

  static String[][] titles() {
    String[][] titles = new String[Launcher.matchCount][2];
    for (String[] t : titles) {
      Arrays.fill(t, "");
    }
    return titles;
  }

  // runs the action, closing the dialogs other than the given ones until it ends; true if any was closed
  static boolean closingDialogs(Runnable action, Window... keep) throws InterruptedException {
    Thread thread = new Thread(action);
    thread.start();
    boolean closed = false;
    while (thread.isAlive()) {
      for (Window w : Window.getWindows()) {
        if (w instanceof Dialog && w.isShowing() && !Arrays.asList(keep).contains(w)) {
          final Window shown = w;
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              shown.dispose();
            }
          });
          closed = true;
        }
      }
      thread.join(50);
    }
    return closed;
  }

  // the conditions editor of the current data file, open (not modal) with the given matches picked
  static ResultDialog3 conditions(int... rows) {
    ResultDialog3 editor = new ResultDialog3((javax.swing.JDialog) null, false);
    for (int row : rows) {
      editor.tableModel.select(row);
    }
    return editor;
  }

  // starts the action, which opens a modal dialog of the given class, and returns that dialog once shown
  static <T extends Window> T opening(final Runnable action, Class<T> type, Thread[] thread)
      throws InterruptedException {
    thread[0] = new Thread(action);
    thread[0].start();
    for (int tries = 0; ; tries++) {
      for (Window w : Window.getWindows()) {
        if (type.isInstance(w) && ModalRun.ready(w, tries)) {
          return type.cast(w);
        }
      }
      if (!thread[0].isAlive()) {
        return null;
      }
      Thread.sleep(20);
    }
  }

  static void disposeAll() {
    for (Window w : Window.getWindows()) {
      w.dispose();
    }
    Launcher.license = null;
  }
}
