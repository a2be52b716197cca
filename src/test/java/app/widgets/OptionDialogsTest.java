/*
 * Opens each OptionDialogs box on its own thread, waits for its ChoiceDialog to show, then answers
 * it by pressing Enter on one of its buttons and checks the value the box returns. The modal call
 * blocks its thread until the dialog closes, so the answer comes back through a FutureTask and is
 * awaited with a 10-second limit. Swing components are touched only inside invokeAndWait on the
 * event thread.
 */
package app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class OptionDialogsTest {

  /** Runs the modal box on another thread and returns its pending answer */
  private FutureTask<Integer> open(Callable<Integer> box) {
    // A FutureTask can run on a plain thread and still hand its result or exception to get() on
    // the test thread.
    FutureTask<Integer> task = new FutureTask<Integer>(box);
    new Thread(task).start();
    return task;
  }

  private ChoiceDialog waitForDialog() throws Exception {
    // Polls up to 200 times at 50 ms, about 10 seconds, since the other thread shows the box at an
    // unknown time.
    for (int i = 0; i < 200; i++) {
      for (Window w : Window.getWindows()) {
        if (w instanceof ChoiceDialog && w.isShowing()) return (ChoiceDialog) w;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no dialog");
  }

  /**
   * Walks the component tree depth first and adds matches in the order it visits them, so index n
   * below is the n-th such button in that order.
   */
  private static <T> List<T> find(Container c, Class<T> type, List<T> found) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) found.add(type.cast(child));
      if (child instanceof Container) find((Container) child, type, found);
    }
    return found;
  }

  /** Presses Enter on the dialog's n-th button, as the keyboard would */
  private void pressEnter(final ChoiceDialog d, final int n) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        RolloverButton b = find(d.getContentPane(), RolloverButton.class,
          new ArrayList<RolloverButton>()).get(n);
        KeyEvent e = new KeyEvent(b, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
        // The listeners are called directly rather than posting the event, so the press takes
        // effect before invokeAndWait returns.
        for (KeyListener l : b.getKeyListeners()) l.keyPressed(e);
      }
    });
  }

  @Test
  public void confirmAnswersYesOrNo() throws Exception {
    final JFrame frame = new JFrame();
    final JPanel inside = new JPanel();
    frame.getContentPane().add(inside);
    FutureTask<Integer> yes = open(new Callable<Integer>() {
      public Integer call() {
        return OptionDialogs.askChoice(inside, "Save it now", "Save");
      }
    });
    ChoiceDialog d = waitForDialog();
    // The box was given only the inner panel; its owner is the frame that panel sits in.
    assertEquals(frame, d.getOwner());
    pressEnter(d, 0);
    assertEquals(OptionDialogs.YES, (int) yes.get(10, TimeUnit.SECONDS));

    FutureTask<Integer> no = open(new Callable<Integer>() {
      public Integer call() {
        return OptionDialogs.askConfirm("Save it now", "Save");
      }
    });
    pressEnter(waitForDialog(), 1);
    int answer = no.get(10, TimeUnit.SECONDS);
    assertEquals(OptionDialogs.NO, answer);
    // Button 1 answers NO, and that value also equals CANCEL, so both constants match it.
    assertEquals(OptionDialogs.CANCEL, answer);
    frame.dispose();
  }

  @Test
  public void optionsAnswerTheMaskOfTheChoice() throws Exception {
    final String[] options = {"one", "two", "three"};
    FutureTask<Integer> chosen = open(new Callable<Integer>() {
      public Integer call() {
        return OptionDialogs.askChoice("Pick one", options, "Pick");
      }
    });
    final ChoiceDialog d = waitForDialog();
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // Selects the second radio button, index 1.
        find(d.getContentPane(), JRadioButton.class, new ArrayList<JRadioButton>()).get(1).setSelected(true);
      }
    });
    pressEnter(d, 0);
    // The answer is a mask: index 1 gives 1 << 1 = 2.
    assertEquals(2, (int) chosen.get(10, TimeUnit.SECONDS));

    FutureTask<Integer> cancelled = open(new Callable<Integer>() {
      public Integer call() {
        return OptionDialogs.chooseOption("Pick one", options, "Pick");
      }
    });
    pressEnter(waitForDialog(), 1);
    // The second button cancels and answers 0, with no option chosen.
    assertEquals(0, (int) cancelled.get(10, TimeUnit.SECONDS));
  }

  @Test
  public void messageClosesWithOk() throws Exception {
    FutureTask<Integer> shown = open(new Callable<Integer>() {
      public Integer call() {
        OptionDialogs.showMessage("Done", "Info");
        return 0;
      }
    });
    ChoiceDialog d = waitForDialog();
    // Checked while the dialog is still up: the resource loader finds a resource for the empty
    // name.
    assertNotNull(ResourceLoader.getResource(""));
    pressEnter(d, 0);
    assertEquals(0, (int) shown.get(10, TimeUnit.SECONDS));
  }
}
