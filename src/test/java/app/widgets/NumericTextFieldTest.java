/*
 * Drives NumericTextField's key filter directly and checks the text it leaves: letters and extra
 * digits are dropped, a full value out of range is cleared, and the arrow keys step without
 * leaving the range.
 */
package app.widgets;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;

import org.junit.Test;

public class NumericTextFieldTest {

  /**
   * Puts the caret at the end as if the text had just been typed, passes a key-pressed event to
   * filterKey and returns the resulting text.
   */
  private String type(NumericTextField f, String text, int code, char ch) {
    f.setText(text);
    f.setCaretPosition(text.length());
    f.filterKey(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, code, ch));
    return f.getText();
  }

  @Test
  public void keepsOnlyDigits() {
    NumericTextField f = new NumericTextField(2, 1, 50, 10);
    assertEquals("1", type(f, "1a", KeyEvent.VK_A, 'a'));
    assertEquals("12", type(f, "123", KeyEvent.VK_3, '3'));
  }

  @Test
  public void clearsAFullValueOutOfBounds() {
    NumericTextField f = new NumericTextField(2, 1, 50, 10);
    assertEquals("45", type(f, "45", KeyEvent.VK_5, '5'));
    assertEquals("", type(f, "60", KeyEvent.VK_0, '0'));
    // 05 is cleared just as 60 is, while the same field keeps 45.
    assertEquals("", type(f, "05", KeyEvent.VK_5, '5'));
  }

  @Test
  public void arrowsStepWithinBounds() {
    NumericTextField f = new NumericTextField(2, 1, 50, 10);
    assertEquals("21", type(f, "20", KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
    assertEquals("50", type(f, "50", KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
    assertEquals("10", type(f, "10", KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
  }
}
