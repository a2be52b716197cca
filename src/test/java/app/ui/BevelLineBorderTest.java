/*
 * Paints BevelLineBorder onto a white 20 by 20 image and reads single pixels to check its insets,
 * colours and shadow. The border takes either one width for all sides or an Insets with a width
 * per side, and getBorderInsets returns it. setColor takes a colour and a side code, and
 * enableShadow makes the bottom and right sides darker.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

import org.junit.Test;

public class BevelLineBorderTest {

  @Test
  public void insetsAreThePerSideWidths() {
    BevelLineBorder b = new BevelLineBorder(Color.black, new Insets(2, 0, 1, 4));
    assertEquals(new Insets(2, 0, 1, 4), b.getBorderInsets(new JLabel()));
    assertEquals(new Insets(3, 3, 3, 3), new BevelLineBorder(Color.black, 3).getBorderInsets(new JLabel()));
  }

  /**
   * Fills the image white first, so any pixel the border leaves unpainted reads as white.
   */
  private BufferedImage paint(BevelLineBorder b) {
    BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
    Graphics g = img.getGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, 20, 20);
    b.paintBorder(new JLabel(), g, 0, 0, 20, 20);
    g.dispose();
    return img;
  }

  @Test
  public void paintsEachSideInItsColour() {
    BevelLineBorder b = new BevelLineBorder(Color.black, new Insets(2, 2, 2, 2));
    b.setColor(Color.red, 1);  // top
    b.setColor(Color.blue, 10); // left and right
    BufferedImage img = paint(b);
    // With widths of 2, row 1 lies in the top band, column 1 in the left band and column 18 in the
    // right band. Row 18 lies in the bottom band, still in the black given at construction, and
    // (10, 10) lies inside the border.
    assertEquals(Color.red.getRGB(), img.getRGB(10, 1));
    assertEquals(Color.blue.getRGB(), img.getRGB(1, 10));
    assertEquals(Color.blue.getRGB(), img.getRGB(18, 10));
    assertEquals(Color.black.getRGB(), img.getRGB(10, 18));
    assertEquals(Color.white.getRGB(), img.getRGB(10, 10));

    // Code 5 paints top and bottom green, replacing the red set on the top before.
    b.setColor(Color.green, 5); // top and bottom
    img = paint(b);
    assertEquals(Color.green.getRGB(), img.getRGB(10, 0));
    assertEquals(Color.green.getRGB(), img.getRGB(10, 19));
  }

  @Test
  public void shadowDarkensBottomAndRight() {
    BevelLineBorder b = new BevelLineBorder(Color.gray, new Insets(1, 1, 1, 1));
    b.enableShadow();
    BufferedImage img = paint(b);
    assertEquals(Color.gray.getRGB(), img.getRGB(10, 0));
    assertEquals(Color.gray.getRGB(), img.getRGB(0, 10));
    // With width 1, the bottom band is row 19 and the right band is column 19, both in
    // gray.darker().
    assertEquals(Color.gray.darker().getRGB(), img.getRGB(10, 19));
    assertEquals(Color.gray.darker().getRGB(), img.getRGB(19, 10));
  }

  @Test
  public void noSideDrawnWhereTheWidthIsZero() {
    BufferedImage img = paint(new BevelLineBorder(Color.black, new Insets(0, 0, 1, 0)));
    // Only the bottom has a width, so column 0 at row 10 stays white while row 19 is black.
    assertEquals(Color.white.getRGB(), img.getRGB(0, 10));
    assertEquals(Color.black.getRGB(), img.getRGB(0, 19));
  }
}
