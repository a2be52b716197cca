/*
 * Tests the cell renderers of several table types. Each test asks a table's renderer for the
 * component of a cell and checks its colours, font, text or icon. StatefulTable colours rows by
 * their state, and toggling moves a row between states. CountSource paints its count column bold,
 * plain or grey. GridTable's and WideColumnTable's renderers fall back to the table background for
 * later cells. FlagMask shows its selection icon only on the selected row.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import app.widgets.Palette;
import org.junit.Test;

public class StateRenderersTest {

  /**
   * Renders column 0 of a row through the renderer the table picks for that cell, with the table's
   * own value, not selected and without focus.
   */
  private static Component render(JTable t, int row) {
    return t.getCellRenderer(row, 0).getTableCellRendererComponent(t, t.getValueAt(row, 0), false, false, row, 0);
  }

  @Test
  public void statefulRowsTakeTheColourOfTheirState() {
    StatefulTable t = new StatefulTable(new ObjectTable(new Object[][] {{"a"}, {"b"}, {"c"}}, 1), true);
    // Row 1 is marked, row 2 is flagged, and row 0 stays in its starting state, which renders with
    // grey text.
    t.setState(StatefulTable.STATE_MARKED, 1);
    t.setState(StatefulTable.STATE_FLAGGED, 2);
    assertEquals(Palette.highlight, render(t, 1).getBackground());
    assertEquals(Palette.accent, render(t, 2).getBackground());
    assertEquals(Color.GRAY, render(t, 0).getForeground());
    // Toggling the flagged row turns it to marked.
    t.toggleState(2);
    assertEquals(StatefulTable.STATE_MARKED, t.getState(2));
  }

  @Test
  public void countColumnShowsPickedNumbersBoldAndEmptyOnesGrey() {
    GridHeaderModel model = new GridHeaderModel(1);
    for (int i = 0; i < 3; i++) model.add(new Integer(i));
    // One state per row, changed in place by markRow: row 2 goes from 1 to 2, while row 0 stays at
    // 0.
    int[] states = {0, 1, 1};
    CountSource t = new CountSource(model, states, 3);
    t.markRow(2);
    t.markRow(0);
    assertEquals(2, states[2]);
    assertEquals(0, states[0]);
    assertTrue(t.hasMarks());
    // Row 2 with state 2 renders bold, row 1 with state 1 plain, and row 0 with state 0 grey.
    assertEquals(Font.BOLD, render(t, 2).getFont().getStyle());
    assertEquals(Font.PLAIN, render(t, 1).getFont().getStyle());
    assertEquals(Color.GRAY, render(t, 0).getForeground());
    assertEquals("2", ((JLabel) render(t, 2)).getText());
  }

  @Test
  public void anEmptyNumberLeavesTheNextAvailableOneInTheTablesColour() {
    GridHeaderModel model = new GridHeaderModel(1);
    for (int i = 0; i < 2; i++) model.add(new Integer(i));
    // Row 0 at state 0 is grey, and row 1, rendered next, uses the table's foreground instead of
    // keeping the grey.
    CountSource t = new CountSource(model, new int[] {0, 1}, 2);
    assertEquals(Color.GRAY, render(t, 0).getForeground());
    assertEquals(t.getForeground(), render(t, 1).getForeground());
  }

  @Test
  public void aTeamsCellAfterANumberAndAMarkerTakesTheTablesColour() {
    RowModel model = new RowModel();
    for (int i = 0; i < 3; i++) model.addValue("x");
    GridTable t = new GridTable(model);
    RowStateRenderer renderer = t.emptyRenderer;
    // The same renderer handles columns 0 and 1 first, so column 2 shows that its background is
    // reset and not carried over.
    renderer.getTableCellRendererComponent(t, "x", false, false, 0, 0);
    renderer.getTableCellRendererComponent(t, "x", false, false, 0, 1);
    assertEquals(t.getBackground(), renderer.getTableCellRendererComponent(t, "x", false, false, 0, 2).getBackground());
  }

  @Test
  public void onlyTheSelectedMatchShowsTheSelectionIcon() {
    FlagMask t = new FlagMask(new DefaultTableModel(new Object[][] {{"1", "a"}, {"2", "b"}}, new Object[] {"", ""}));
    t.setRowSelectionInterval(0, 0);
    // Both calls render column 1, and only the call for the selected row, with isSelected true,
    // gets an icon.
    assertNotNull(((JLabel) t.renderer.getTableCellRendererComponent(t, "a", true, false, 0, 1)).getIcon());
    assertNull(((JLabel) t.renderer.getTableCellRendererComponent(t, "b", false, false, 1, 1)).getIcon());
  }

  @Test
  public void aCellPastTheStripedColumnsTakesTheTablesColour() {
    ConfigurableTableModel model = new ConfigurableTableModel();
    for (int i = 0; i < 5; i++) model.addValue("x");
    WideColumnTable t = new WideColumnTable(model);
    // Column 3 gets the stripe colour, while column 4, the last of five, falls back to the table
    // background.
    assertEquals(Palette.primaryStripe, t.renderer.getTableCellRendererComponent(t, "x", false, false, 0, 3).getBackground());
    assertEquals(t.getBackground(), t.renderer.getTableCellRendererComponent(t, "x", false, false, 0, 4).getBackground());
  }
}
