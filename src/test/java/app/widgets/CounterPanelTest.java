/*
 * Checks that CounterPanel checks typed input against the bounds set after construction, not the 1
 * to 9 it was built with: 15 stays inside 10 to 20, while 25 is cleared.
 */
package app.widgets;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;

import javax.swing.JPanel;

import org.junit.Test;

public class CounterPanelTest {

  @Test
  public void aTypedValueIsCheckedAgainstTheRangeSetLater() {
    CounterPanel counter = new CounterPanel(1, 9, new OwnerPanel());
    counter.setMaxValue(20);
    counter.setMinValue(10);
    counter.counterField.setText("15");
    counter.counterField.setCaretPosition(2);
    // The key event is handed to forwardKey directly, so no focus or event queue is needed.
    counter.forwardKey(new KeyEvent(counter.counterField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_5, '5'));
    assertEquals("15", counter.getValue());
    counter.counterField.setText("25");
    counter.forwardKey(new KeyEvent(counter.counterField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_5, '5'));
    assertEquals("", counter.getValue());
  }

  /**
   * An owner that is both a panel and a listener of actions and keys, with empty handlers, so the
   * test sees only the counter's own checks.
   */
  static class OwnerPanel extends JPanel implements java.awt.event.ActionListener, java.awt.event.KeyListener {
    public void actionPerformed(java.awt.event.ActionEvent e) {}
    public void keyPressed(KeyEvent e) {}
    public void keyReleased(KeyEvent e) {}
    public void keyTyped(KeyEvent e) {}
  }
}
