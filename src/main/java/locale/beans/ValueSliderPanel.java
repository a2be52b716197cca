/*
 * Integer input panel that pairs a text field with a vertical scroll bar, both kept in step with a
 * value held between minimum and maximum. The scroll bar runs inverted, at maximum + minimum −
 * value, so moving the thumb up raises the value. Typed text is checked on each caret move: bad or
 * out-of-range text turns red, and valid text turns green and updates the value without rewriting
 * the field. Pressing Enter on green text commits it and refreshes both controls. Every change
 * goes through setValueInternal, which fires a property change.
 */
package locale.beans;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class ValueSliderPanel extends JPanel implements CaretListener, AdjustmentListener, ActionListener {
  protected JTextField textField;
  protected JScrollBar scrollBar;
  /**
   * This colour doubles as a flag: actionPerformed commits the text only when the field shows it.
   */
  private Color validColor = new Color(0, 150, 0);
  private int minimum = 0, maximum = 100, value = 0;

  public ValueSliderPanel() {
    super();
    
    setLayout(new BorderLayout());
    
    textField = new JTextField(Integer.toString(value));
    textField.addCaretListener(this);
    textField.addActionListener(this);
    add(textField, decryptString(""));
    
    // The starting range is replaced at once by minimum and maximum below.
    scrollBar = new JScrollBar(JScrollBar.VERTICAL, 0, 0, 0, 100);
    scrollBar.setPreferredSize(new Dimension(scrollBar.getPreferredSize().width,
                                             textField.getPreferredSize().height));

    scrollBar.setMinimum(minimum);
    scrollBar.setMaximum(maximum);
    // With minimum 0, maximum 100 and value 0 the thumb sits at 100, the bottom.
    scrollBar.setValue(maximum + minimum - value);
    // A zero visible amount lets the scroll bar reach its maximum, since a JScrollBar's top value
    // is maximum minus the visible amount.
    scrollBar.setVisibleAmount(0);
    scrollBar.addAdjustmentListener(this);
    add(scrollBar, decryptString(""));
  }

  /**
   * Clamps first, so a value of 150 with maximum 100 is stored as 100. The flags let each caller
   * skip the control it came from. Component.firePropertyChange with int values fires nothing when
   * the old and new values are equal.
   */
  protected void setValueInternal(int value, boolean updateTextField, boolean updateScrollBar) {
    int oldValue = this.value;
    
    //Check for permissible value, then set
    if (value < minimum)
      this.value = minimum;
    else if (value > maximum)
      this.value = maximum;
    else
      this.value = value;
    
    //If directed, update text field
    if (updateTextField) {
      textField.setText(Integer.toString(this.value));
      // Black clears any red or green left over from editing.
      textField.setForeground(Color.black);
    }
    
    //If directed, update scroll bar
    if (updateScrollBar)
      scrollBar.setValue(maximum + minimum - this.value);
    
    //Report change in value
    firePropertyChange(decryptString(""), oldValue, this.value);
  }

  public void setValue(int value) {
    //Update both text field and scroll bar on explicit value change
    setValueInternal(value, true, true);
  }

  public int getValue() { return value; }

  /**
   * Only stores the bound and passes it to the scroll bar; the current value is clamped again only
   * at the next setValueInternal.
   */
  public void setMinimum(int minimum) {
    this.minimum = minimum;
    scrollBar.setMinimum(this.minimum);
  }

  public int getMinimum() { return minimum; }

  public void setMaximum(int maximum) {
    this.maximum = maximum;
    scrollBar.setMaximum(this.maximum);
  }

  public int getMaximum() {return maximum; }

  /**
   * The null check is needed because the superclass constructor can set fonts and colours before
   * textField is assigned.
   */
  public void setFont(Font font) {
    if (textField != null)
      textField.setFont(font);
  }

  public void setForeground(Color color) {
    if (textField != null)
      textField.setForeground(color);
  }

  /**
   * Text such as "12a" or an empty field throws NumberFormatException and turns red; valid text
   * updates the value without moving the scroll bar or rewriting the text being typed. Other
   * exceptions are ignored.
   */
  public void caretUpdate(CaretEvent e) {
    int value = 0;
    
    //Text field numerically checked in Caret event per editor change
    try {
      value = Integer.valueOf(textField.getText()).intValue();
      if ((value < minimum) || (value > maximum))
        textField.setForeground(Color.red);
      else {
        textField.setForeground(validColor);
        setValueInternal(value, false, false);
      }
    } catch (Exception ex) {
        if (ex instanceof NumberFormatException)
          textField.setForeground(Color.red);
      }
    textField.repaint();
  }

  public void adjustmentValueChanged(AdjustmentEvent e) {
    // Undoes the inversion: a scroll value of 30 with minimum 0 and maximum 100 gives 70, and the
    // text is refreshed while the scroll bar is not updated again.
    setValueInternal(maximum + minimum - e.getValue(), true, false);   }

  public void actionPerformed(ActionEvent e) {
    // Red or any other colour means invalid, so Enter does nothing; a green value goes through
    // setValue and updates both controls.
    if (textField.getForeground().equals(validColor))
      setValue(Integer.valueOf(textField.getText()).intValue());

  }

  /**
   * Shows the panel alone in a frame.
   */
  public static void main(String[] args) {
    JFrame frame = new JFrame(decryptString(""));
    frame.getContentPane().add(new ValueSliderPanel());
    frame.pack();
    frame.setVisible(true);
  }
  
  //decrypts an encrypted string
  private static String decryptString(String encryptedString)
  {
      // XORs each character with one of five fixed values picked by index mod 5, so applying it
      // twice returns the input.
      char[] plainChar = new char[5], encryptedChar = encryptedString.toCharArray();
      int iterator = encryptedChar.length;
      
      for(int i = 0; i < iterator; i++)
      {
          int y;
          plainChar[0] = 92;
          plainChar[1] = 57;
          plainChar[2] = 117;
          plainChar[3] = 4;
          plainChar[4] = 36;
          y = i % 5;
          encryptedChar[i] = (char) (encryptedChar[i] ^ plainChar[y]);
      }
      
      encryptedString = new String(encryptedChar);
      return encryptedString;
  }
}
