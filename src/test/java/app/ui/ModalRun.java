package app.ui;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.SwingUtilities;

// Opens an editor that shows itself modal on its own thread, runs a job on it
// on the event thread once it shows, and waits until it has closed.
class ModalRun {

  // windows whose WINDOW_OPENED has been dispatched: a job must not run before
  // the dialog's own windowOpened handler (it may set up what the job relies on)
  private static final Set<Window> opened =
      Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Window, Boolean>()));

  static {
    Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
      public void eventDispatched(AWTEvent event) {
        if (event.getID() == WindowEvent.WINDOW_OPENED) {
          opened.add(((WindowEvent) event).getWindow());
        }
      }
    }, AWTEvent.WINDOW_EVENT_MASK);
  }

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

  // shown and opened; a window opened before this class was loaded is taken after 50 tries
  static boolean ready(Window w, int tries) {
    return w.isShowing() && (opened.contains(w) || tries >= 50);
  }

  static <T extends Window> T showing(Class<T> type) throws InterruptedException {
    for (int tries = 0; ; tries++) {
      for (Window w : Window.getWindows()) {
        if (type.isInstance(w) && ready(w, tries)) {
          return type.cast(w);
        }
      }
      Thread.sleep(20);
    }
  }
}
