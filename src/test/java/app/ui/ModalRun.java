package app.ui;

import java.awt.Window;

import javax.swing.SwingUtilities;

// Opens an editor that shows itself modal on its own thread, runs a job on it
// on the event thread once it shows, and waits until it has closed.
class ModalRun {

  interface Opener {
    void open() throws Exception;
  }

  interface Job<T> {
    void run(T dialog) throws Exception;
  }

  static <T extends Window> void run(final Opener opener, Class<T> type, final Job<T> job) throws Exception {
    final Exception[] failure = new Exception[1];
    Thread thread = new Thread(new Runnable() {
      public void run() {
        try {
          opener.open();
        } catch (Exception e) {
          failure[0] = e;
        }
      }
    });
    thread.start();
    final T dialog = showing(type);
    final Throwable[] thrown = new Throwable[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        try {
          job.run(dialog);
        } catch (Throwable t) {
          thrown[0] = t;
          dialog.dispose();
        }
      }
    });
    thread.join(10000);
    if (thrown[0] instanceof Error) {
      throw (Error) thrown[0];
    }
    if (thrown[0] != null) {
      throw (Exception) thrown[0];
    }
    if (failure[0] != null) {
      throw failure[0];
    }
  }

  static <T extends Window> T showing(Class<T> type) throws InterruptedException {
    while (true) {
      for (Window w : Window.getWindows()) {
        if (type.isInstance(w) && w.isShowing()) {
          return type.cast(w);
        }
      }
      Thread.sleep(20);
    }
  }
}
