package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A line border with its own width and colour on each side. Sides are named by
 * bits: 1 top, 2 left, 4 bottom, 8 right. With the shadow on, the bottom and
 * right sides are drawn in a darker shade of their colour.
 */
public class BevelLineBorder extends AbstractBorder {
  public static final int TOP = 1;
  public static final int LEFT = 2;
  public static final int BOTTOM = 4;
  public static final int RIGHT = 8;

  private Insets widths;
  private Color top, left, bottom, right;
  private boolean shadow = false;

  public BevelLineBorder(Color color, Insets widths) {
    this.widths = (Insets) widths.clone();
    top = left = bottom = right = color;
  }

  public BevelLineBorder(Color color, int width) {
    this(color, new Insets(width, width, width, width));
  }

  /** Gives the sides named by the bits the colour */
  public void setColor(Color color, int sides) {
    if ((sides & TOP) != 0) top = color;
    if ((sides & LEFT) != 0) left = color;
    if ((sides & BOTTOM) != 0) bottom = color;
    if ((sides & RIGHT) != 0) right = color;
  }

  public void enableShadow() {
    shadow = true;
  }

  public Insets getBorderInsets(Component c) {
    return (Insets) widths.clone();
  }

  public Insets getBorderInsets(Component c, Insets insets) {
    insets.set(widths.top, widths.left, widths.bottom, widths.right);
    return insets;
  }

  public boolean isBorderOpaque() {
    return true;
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    Color old = g.getColor();
    g.setColor(top);
    g.fillRect(x, y, width, widths.top);
    g.setColor(shadow ? bottom.darker() : bottom);
    g.fillRect(x, y + height - widths.bottom, width, widths.bottom);
    int inner = height - widths.top - widths.bottom;
    g.setColor(left);
    g.fillRect(x, y + widths.top, widths.left, inner);
    g.setColor(shadow ? right.darker() : right);
    g.fillRect(x + width - widths.right, y + widths.top, widths.right, inner);
    g.setColor(old);
  }
}
