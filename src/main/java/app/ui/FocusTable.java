/*
 * Shows a FloatTableModel in a single-selection table with no grid lines or cell spacing, 18-pixel
 * rows and fixed column widths that do not auto-resize. Rows alternate between two
 * NumericCellRenderers by row parity. The selection is cleared whenever the table loses focus.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import app.widgets.Palette;

/**
 * A table that may receive a focus.
 */
public class FocusTable
    extends JTable
    implements FocusListener {

  /**
   * This field hides JTable's protected rowHeight field; only this value feeds setRowHeight in the
   * constructor, after field initializers have run.
   */
  private int rowHeight = 18;

  FloatTableModel model;

  NumericCellRenderer evenRenderer = new NumericCellRenderer(this, Palette.header);

  NumericCellRenderer oddRenderer = new NumericCellRenderer(this, Palette.selection);

  public FocusTable(final FloatTableModel model) {
    super(model);
    this.model = model;
    getTableHeader().setReorderingAllowed(false);
    getTableHeader().setFont(new Font(decode(""), Font.BOLD, 12));
    getTableHeader().setBackground(Palette.selection);
    setShowHorizontalLines(false);
    setShowVerticalLines(false);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setIntercellSpacing(new Dimension(0, 0));
    setBackground(Palette.background);
    setRowHeight(rowHeight);
    addFocusListener(this);
    // With auto-resize off, the preferred widths set in lockColumns are the widths shown, and
    // extra space is not spread across the columns.
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // Turn off auto-resizing
    lockColumns(); // make columns unresizeable
  } // ctor


  void lockColumns() {
    TableColumnModel tcm = this.getColumnModel();
    if (tcm == null) { return; }
    TableColumn tc = null;
    for (int ii = 0, num = tcm.getColumnCount(); ii < num; ii++) {
      tc = tcm.getColumn(ii);
      if (tc == null) { return; }
      tc.setResizable(false);
      // Column 2 gets 100 pixels and every other column 70, e.g. four columns total 310.
      if (ii == 2) { // column 2 is wider
        tc.setPreferredWidth(100);
      }
      else {
        tc.setPreferredWidth(70);
      }
    }
  } // lockColumns


  public TableCellRenderer getCellRenderer(int row, int column) {
    // Even rows, starting at row 0, get oddRenderer, built with Palette.selection; odd rows get
    // evenRenderer, built with Palette.header.
    if (row % 2 == 0) {
      return oddRenderer;
    }
    else {
      return evenRenderer;
    }
  }


  /**
   * Leaving the table removes the selection, so no row stays marked while another component has
   * focus.
   */
  public void focusLost(FocusEvent e) { clearSelection(); }


  public void focusGained(FocusEvent e) {  }


  /**
   * XORs each character with one of five fixed keys chosen by index mod 5; applying it twice
   * returns the input.
   */
  private static String decode(String in) {
    char[] src = in.toCharArray();
    char[] res = new char[src.length];
    for (int ii = 0, max = src.length; ii < max; ii++) {
      final int key;
      switch (ii % 5) {
        case 0: key = 111; break;
        case 1: key = 87; break;
        case 2: key = 86; break;
        case 3: key = 33; break;
        default: key = 114;
      }
      res[ii] = (char) (src[ii] ^ key);
    }
    return new String(res);
  }

} // class FocusTable
