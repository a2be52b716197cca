/*
 * Shows a ConfigurableTableModel in a single-selection table that draws every cell with one
 * StripedCellRenderer. It has no grid lines or spacing, 25-pixel rows and fixed column widths that
 * cannot be resized. Auto-resizing is off, so the table keeps its summed preferred widths and may
 * need horizontal scrolling.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import app.widgets.Palette;

/**
 * A table with having columns with large widths.
 */
public class WideColumnTable
    extends JTable {

  ConfigurableTableModel model;

  StripedCellRenderer renderer = new StripedCellRenderer(this);

  public WideColumnTable(ConfigurableTableModel model) {
    super(model);
    this.model = model;

    getTableHeader().setReorderingAllowed(false);
    getTableHeader().setFont(new Font(decode(""), Font.BOLD, 12));
    getTableHeader().setBackground(Palette.header);
    setBackground(Palette.background);
    setFont(new Font(decode(""), Font.PLAIN, 12));
    setSelectionBackground(Palette.background);
    setSelectionForeground(Palette.text);
    setBackground(Palette.background);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setShowHorizontalLines(false);
    setShowVerticalLines(false);
    setIntercellSpacing(new Dimension(0, 0));

    lockColumns();
    setActionMap(null);
    setRowHeight(25);

    // Keeps the preferred widths set by lockColumns instead of stretching the columns to fill the
    // viewport.
    this.setAutoResizeMode(AUTO_RESIZE_OFF); // Turn off auto-resizing
  } // ctor


  /**
   * Lock the columns from user resize.
   */
  void lockColumns() {
    TableColumnModel tcm = this.getColumnModel();
    if (tcm == null) { return; }
    TableColumn tc = null;
    for (int ii = 0, num = tcm.getColumnCount(); ii < num; ii++) {
      tc = tcm.getColumn(ii);
      if (tc == null) { return; }
      tc.setResizable(false);
      // Columns 0 and 4 get 100 pixels, columns 1 and 2 get 50, and all others get 181, so five
      // columns total 481.
      if (ii == 0 || ii == 4) {
        tc.setPreferredWidth(100);
      }
      else if (ii == 1 || ii ==2 ) {
        tc.setPreferredWidth(50);
      }
      else {
        tc.setPreferredWidth(181);
      }
    }

  } // lockColumns


  /**
   * Return the custom renderer.
   * @param row int
   * @param column int
   * @return TableCellRenderer
   */
  public TableCellRenderer getCellRenderer(int row, int column) {
    // Row and column are ignored; every cell shares the single renderer.
    return renderer;
  }


  /**
   * XORs each character with one of five fixed keys chosen by index mod 5, e.g. index 8 uses the
   * fourth key; applying it twice returns the input.
   */
  private static String decode(String in) {
    char[] src = in.toCharArray();
    char[] res = new char[src.length];
    for (int ii = 0, max = src.length; ii < max; ii++) {
      final int key;
      switch (ii % 5) {
        case 0: key = 30; break;
        case 1: key = 56; break;
        case 2: key = 67; break;
        case 3: key = 106; break;
        default: key = 52;
      }
      res[ii] = (char) (src[ii] ^ key);
    }
    return new String(res);
  }

} // class WideColumnTable
