package app.widgets;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;

/**
 * Numbers to display text, in the number format of the default locale (the
 * one the windows parse their fields with). The instance forms right-align a
 * table cell's text for a font.
 */
public class Formatter {

  /** Whole numbers, with grouping */
  public static String format(long n) {
    return NumberFormat.getIntegerInstance().format(n);
  }

  /** Amounts, with grouping and up to two decimals */
  public static String format(double n) {
    NumberFormat nf = NumberFormat.getInstance();
    nf.setMaximumFractionDigits(2);
    return nf.format(n);
  }

  public static String formatNumber(long n) {
    return format(n);
  }

  public static String formatCount(long n) {
    return format(n);
  }

  public static String formatInt(int n) {
    return format(n);
  }

  /** Exactly the given number of decimals */
  public static String formatDecimal(double n, int decimals) {
    NumberFormat nf = NumberFormat.getInstance();
    nf.setMinimumFractionDigits(decimals);
    nf.setMaximumFractionDigits(decimals);
    return nf.format(n);
  }

  public static String formatFloat(float n) {
    return formatDecimal(n, 2);
  }

  public static String formatCurrency(double amount) {
    return formatDecimal(amount, 2);
  }

  /**
   * A cell's text: a whole number gets its grouping; then spaces go in front
   * until the text is as wide, in the font, as the widest text the column
   * holds.
   */
  public String format(String text, String widest, Font font) {
    String s = text.trim();
    try {
      s = format(Long.parseLong(s));
    }
    catch (NumberFormatException e) {
      s = text;
    }
    Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
    FontMetrics fm = g.getFontMetrics(font);
    int width = fm.stringWidth(widest);
    int space = Math.max(1, fm.charWidth(' '));
    while (fm.stringWidth(s) + space <= width) {
      s = " " + s;
    }
    g.dispose();
    return s;
  }

  public String pad(String text, String widest, Font font) {
    return format(text, widest, font);
  }

  public String createCell(String text, String widest, Font font) {
    return format(text, widest, font);
  }
}
