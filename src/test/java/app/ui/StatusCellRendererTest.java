/*
 * Checks that each StatusCellRenderer keeps its own colours. Two more renderers built after the
 * tested ones must not change the backgrounds that the first single-colour and two-colour
 * renderers paint.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import javax.swing.JTable;

import org.junit.Test;

public class StatusCellRendererTest {

  @Test
  public void eachRendererPaintsWithItsOwnColours() {
    JTable table = new JTable(new Object[][] {{"a", "b"}}, new Object[] {"1", "2"});
    StatusCellRenderer single = new StatusCellRenderer(Color.red, false);
    StatusCellRenderer columns = new StatusCellRenderer(Color.green, Color.yellow, 4, 1);
    new StatusCellRenderer(Color.blue, false);
    new StatusCellRenderer(Color.black, Color.white, 4, 1);

    assertEquals(Color.red, single.getTableCellRendererComponent(table, "a", false, false, 0, 0).getBackground());
    // The two-colour renderer paints column 0 in its first colour and column 1 in its second.
    assertEquals(Color.green, columns.getTableCellRendererComponent(table, "a", false, false, 0, 0).getBackground());
    assertEquals(Color.yellow, columns.getTableCellRendererComponent(table, "b", false, false, 0, 1).getBackground());
  }
}
