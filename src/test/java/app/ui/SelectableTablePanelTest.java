/*
 * Checks SelectableTablePanel's private moveCursor, called by reflection with arrow key codes.
 * With only the last row active, up from the first row wraps round to that row. After a reset,
 * with no row active, up and down both leave the selection where it was.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.lang.reflect.Method;

import org.junit.Test;

public class SelectableTablePanelTest {

  @Test(timeout = 20000)
  public void theArrowsLeaveTheCursorWhereItIsWhenNoRowIsActive() throws Exception {
    SelectableTablePanel panel = new SelectableTablePanel(EditorRun.titles(), EditorRun.matches(0, 1), "", "");
    Method move = SelectableTablePanel.class.getDeclaredMethod("moveCursor", int.class);
    move.setAccessible(true);
    int last = panel.table.getRowCount() - 1;
    panel.setActiveRange(last, last);
    move.invoke(panel, KeyEvent.VK_UP); // from the first row round to the last, the one active
    assertEquals(last, panel.table.getSelectedRow());

    panel.reset();
    move.invoke(panel, KeyEvent.VK_DOWN);
    assertEquals(last, panel.table.getSelectedRow());
    move.invoke(panel, KeyEvent.VK_UP);
    assertEquals(last, panel.table.getSelectedRow());
  }
}
