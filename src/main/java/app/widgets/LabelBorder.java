package app.widgets;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Area;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A titled line border. Its title is a text, or a component (a label, a check
 * box) that the bordered panel lays out where computeHeaderBounds says; the
 * line leaves a gap for it.
 */
public class LabelBorder extends TitledBorder {

  private JComponent content;

  public LabelBorder(String title) {
    super(BorderFactory.createLineBorder(Palette.borderColor), title);
    setTitleColor(Palette.dark);
  }

  public LabelBorder(JComponent content) {
    this("");
    this.content = content;
  }

  public void setContent(JComponent content) {
    this.content = content;
  }

  /** Where the title component goes, in a panel of these bounds and insets */
  public Rectangle computeHeaderBounds(Rectangle bounds, Insets insets) {
    Dimension size = content.getPreferredSize();
    return new Rectangle(bounds.x + insets.left + TEXT_INSET_H, bounds.y,
      size.width, size.height);
  }

  public Insets getBorderInsets(Component c, Insets insets) {
    if (content == null) {
      return super.getBorderInsets(c, insets);
    }
    Insets line = getBorder().getBorderInsets(c);
    int gap = EDGE_SPACING + TEXT_SPACING;
    insets.left = line.left + gap;
    insets.right = line.right + gap;
    insets.bottom = line.bottom + gap;
    insets.top = Math.max(content.getPreferredSize().height, line.top) + gap;
    return insets;
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    if (content == null) {
      super.paintBorder(c, g, x, y, width, height);
      return;
    }
    Rectangle header = content.getBounds();
    if (header.width == 0 || header.height == 0) {
      header = computeHeaderBounds(new Rectangle(x, y, width, height), getBorderInsets(c));
    }
    int top = y + header.height / 2;
    Graphics2D g2 = (Graphics2D) g.create();
    Area area = new Area(new Rectangle(x, y, width, height));
    area.subtract(new Area(header));
    g2.clip(area);
    Border line = getBorder();
    line.paintBorder(c, g2, x + EDGE_SPACING, top, width - 2 * EDGE_SPACING,
      height - (top - y) - EDGE_SPACING);
    g2.dispose();
  }
}
