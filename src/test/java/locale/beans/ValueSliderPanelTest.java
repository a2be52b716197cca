/*
 * Checks that ValueSliderPanel clamps values to its bounds, and that text typed into its field
 * outside them is marked red and not taken.
 */
package locale.beans;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Component;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class ValueSliderPanelTest {

  /** ValueSliderPanel less the hidden BorderLayout constraints ("" throws), which are all it drops. */
  static class PlacedSlider extends ValueSliderPanel {
    public void add(Component c, Object constraints) { super.add(c); }
  }

  @Test
  public void valuesAreKeptWithinTheBounds() {
    PlacedSlider slider = new PlacedSlider();
    slider.setMinimum(10);
    slider.setMaximum(20);
    slider.setValue(25);
    assertEquals(20, slider.getValue());
    slider.setValue(5);
    assertEquals(10, slider.getValue());
    slider.scrollBar.setValue(12);   // the bar runs upside down: max + min - value
    // With bounds 10 and 20, a bar at 12 reads 20 + 10 - 12 = 18.
    assertEquals(18, slider.getValue());
  }

  @Test
  public void typedTextOutOfBoundsIsMarkedAndNotTaken() throws Exception {
    PlacedSlider slider = new PlacedSlider();
    // The text is set on the event thread, where the field's document listeners run, so the colour
    // and the value are settled when invokeAndWait returns.
    SwingUtilities.invokeAndWait(() -> slider.textField.setText("150"));
    assertEquals(Color.red, slider.textField.getForeground());
    // 150 lies outside the default range, so the value stays at its initial 0.
    assertEquals(0, slider.getValue());
    SwingUtilities.invokeAndWait(() -> slider.textField.setText("x"));
    assertEquals(Color.red, slider.textField.getForeground());
    SwingUtilities.invokeAndWait(() -> slider.textField.setText("42"));
    assertEquals(42, slider.getValue());
  }
}
