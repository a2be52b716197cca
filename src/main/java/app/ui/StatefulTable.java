package app.ui;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import app.widgets.Palette;

/**
 * A table allowing multi-state entries.
 */
class StatefulTable
    extends JTable {

  protected static int STATE_NONE = 0;
  protected static int STATE_MARKED = 1;
  protected static int STATE_FLAGGED = 2;

  protected boolean stateful = true;
  protected int[] states = new int[Launcher.matchCount];
  protected ZebraCellRenderer toggleOnRenderer = null;
  protected ZebraCellRenderer toggleOffRenderer = null;
  protected ZebraCellRenderer markedRenderer = null;
  protected ZebraCellRenderer flaggedRenderer = null;

  /**
   * Construct a new instance.
   * @param model ObjectTable
   * @param stateful boolean
   */
  public StatefulTable(ObjectTable model, boolean stateful) {
    super(model);
    this.stateful = stateful;
    toggleOnRenderer = new ZebraCellRenderer(this, 1, this.stateful);
    toggleOffRenderer = new ZebraCellRenderer(this, 0, this.stateful);
    markedRenderer = new ZebraCellRenderer(this, Palette.highlight);
    flaggedRenderer = new ZebraCellRenderer(this, Palette.accent);
  }


  public TableCellRenderer getCellRenderer(int row, int column) {
    if (stateful) {
      if (states[row] == STATE_NONE) { return toggleOffRenderer; }
      if (states[row] == STATE_MARKED) { return markedRenderer; }
      if (states[row] == STATE_FLAGGED) { return flaggedRenderer; }
      return null;
    }
    return toggleOnRenderer;
  }


  /**
   * Return the state of an entry.
   * @param row int
   * @return int
   */
  protected int getState(int row) {
    return states[row];
  }


  /**
   * Toggle an entry between marked and flagged.
   * @param row int
   * @return int
   */
  protected int toggleState(int row) {
    clearSelection();
    if (row == -1) { return -1; }
    if (states[row] == STATE_MARKED) {
      states[row] =  STATE_FLAGGED;
    }
    else if (states[row] == STATE_FLAGGED) {
      states[row] = STATE_MARKED;
    }
    return states[row];
  }


  /**
   * Set the state of an entry.
   * @param state int
   * @param row int
   */
  protected void setState(int state, int row) {
    states[row] = state;
  }

} // class StatefulTable
