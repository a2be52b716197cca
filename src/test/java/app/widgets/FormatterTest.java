/*
 * Checks Formatter's number strings and its right-aligned table cells under the US locale, with
 * grouping commas and a decimal point.
 */
package app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FormatterTest {
  private Locale saved;

  @Before
  public void useUsLocale() {
    // The default locale is global JVM state, so it is saved here and put back after each test to
    // leave other tests' formats unchanged.
    saved = Locale.getDefault();
    Locale.setDefault(Locale.US);
  }

  @After
  public void restoreLocale() {
    Locale.setDefault(saved);
  }

  @Test
  public void numbers() throws Exception {
    assertEquals("1,234,567", Formatter.format(1234567L));
    assertEquals("1,234", Formatter.formatNumber(1234));
    assertEquals("2.5", Formatter.format(2.5));
    // One third prints with two decimals, while 2.5 prints its single decimal with no trailing
    // zero.
    assertEquals("0.33", Formatter.format(1.0 / 3));
    assertEquals("1,500.00", Formatter.formatDecimal(1500, 2));
    assertEquals("33.33", Formatter.formatFloat(100f / 3));
    assertEquals("12.00", Formatter.formatCurrency(12));
    // the windows read back what it writes
    assertEquals(1234.56, NumberFormat.getInstance().parse(Formatter.format(1234.56)).doubleValue(), 0);
  }

  @Test
  public void cellsAreGroupedAndRightAligned() {
    Font font = new Font("Monospaced", Font.PLAIN, 10);
    Formatter f = new Formatter();
    // Padded to the width of eight digits in a monospaced font: "1,234" takes five characters, so
    // three spaces go in front.
    assertEquals("   1,234", f.pad("1234", "00000000", font));
    assertEquals("1,234", f.createCell("1234", "", font));
    assertEquals(" -", f.format("-", "00", font));
    // Dialog is proportional, so the padding is judged by measured width, not by character count;
    // the asserts check that the value sits at the right end and that the cell is no wider than
    // the sample text.
    String cell = f.format("7", "Total width", new Font("Dialog", Font.PLAIN, 10));
    assertTrue(cell.endsWith(" 7"));
    java.awt.FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics()
      .getFontMetrics(new Font("Dialog", Font.PLAIN, 10));
    assertTrue(fm.stringWidth(cell) <= fm.stringWidth("Total width"));
  }
}
