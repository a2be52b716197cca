/*
 * Checks that RangeSpinner keeps its value between its bounds, as the string getValue returns. The
 * value stays in range when it is set beyond a bound, when its buttons are clicked, when a key is
 * forwarded after the bounds have changed, and when the field is incremented while empty.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;

import org.junit.Test;

public class RangeSpinnerTest {

  /**
   * Owner that the spinner's constructor takes: any panel that listens for actions and keys will
   * do, so every handler here is empty.
   */
  static class Owner extends JPanel implements ActionListener, KeyListener {
    public void actionPerformed(ActionEvent e) {}
    public void keyPressed(KeyEvent e) {}
    public void keyReleased(KeyEvent e) {}
    public void keyTyped(KeyEvent e) {}
  }

  @Test
  public void staysWithinItsBounds() {
    RangeSpinner s = new RangeSpinner(1, 3, new Owner());
    s.setValue(9);
    assertEquals("3", s.getValue());
    s.setValue(-2);
    assertEquals("1", s.getValue());
    s.decButton.doClick();
    assertEquals("1", s.getValue());
    // Starting from 1, three increments would reach 4, so the third one must stop at the upper
    // bound 3.
    s.incButton.doClick();
    s.incButton.doClick();
    s.incButton.doClick();
    assertEquals("3", s.getValue());
  }

  @Test
  public void aForwardedKeyIsCheckedAgainstTheRangeSetLater() {
    RangeSpinner s = new RangeSpinner(1, 9, new Owner());
    // The maximum is raised first, so the minimum of 10 is never above the maximum: before this
    // line the maximum is still 9.
    s.setMaxValue(20);
    s.setMinValue(10);
    s.input.setText("15");
    s.input.setCaretPosition(2);
    s.forwardKey(new KeyEvent(s.input, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_5, '5'));
    assertEquals("15", s.getValue());
  }

  @Test
  public void anEmptyFieldStartsAtTheLowerBound() {
    RangeSpinner s = new RangeSpinner(2, 5, new Owner());
    // Nothing has been typed, so the first increment is expected to give the lower bound 2 rather
    // than 3.
    s.incButton.doClick();
    assertEquals("2", s.getValue());
  }
}
