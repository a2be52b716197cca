/*
 * Sets up a single-selection Swing table over a ThreeColumnTableModel. The table has bold fonts,
 * palette colors and columns that cannot be reordered or resized, and one shared CountCellRenderer
 * draws every cell. The table is its own mouse listener, and only a mouse release does any work:
 * it narrows the current selection to a single cell unless that cell is in column 0.
 */
package app.ui;

import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import app.widgets.Palette;

/**
 * A table with clickable cells.
 */
public class ClickableTable
    extends JTable
    implements MouseListener {

  ThreeColumnTableModel model;

  /**
   * One renderer instance serves every row and column, because getCellRenderer ignores its
   * arguments.
   */
  CountCellRenderer renderer = new CountCellRenderer(this);

  NumberFormat numberFormat = NumberFormat.getInstance();

  public ClickableTable(ThreeColumnTableModel model) {
    super(model);
    this.model = model;
    getTableHeader().setReorderingAllowed(false);
    getTableHeader().setFont(new Font(decode(""), Font.BOLD, 12));
    getTableHeader().setBackground(Palette.header);
    setFont(new Font(decode(""), Font.BOLD, 12));
    setSelectionBackground(Palette.selection);
    setSelectionForeground(Palette.text);
    setBackground(Palette.header);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setShowHorizontalLines(false);
    setShowVerticalLines(false);
    // Runs after super(model) has built the column model from the model, so the columns to lock
    // already exist.
    lockColumns();
    addMouseListener(this);
    setActionMap(null);
    setRowHeight(20);
  } // ctor

  /**
   * Marks each column as not resizable and stops at the first null column; a null column model
   * leaves everything unchanged.
   */
  void lockColumns() {
    TableColumnModel tcm = this.getColumnModel();
    if (tcm == null) { return; }
    TableColumn tc = null;
    for (int ii = 0, num = tcm.getColumnCount(); ii < num; ii++) {
      tc = tcm.getColumn(ii);
      if (tc == null) { return; }
      tc.setResizable(false);
    }
  } // lockColumns


  public TableCellRenderer getCellRenderer(int row, int column) {
    return renderer;
  }


  /**
   * Reads the selection JTable already made during the press. It returns if nothing is selected or
   * the cell is in column 0, and otherwise selects just that cell, e.g. a click on row 3, column 2
   * leaves only row 3 and column 2 selected.
   */
  public void mouseReleased(MouseEvent me) {
    int row = getSelectedRow();
    int column = getSelectedColumn();
    if (row < 0 || column < 0) { return; }
    if (column == 0) { return; }
    setRowSelectionInterval(row, row);
    setColumnSelectionInterval(column, column);
  }


  public void mousePressed(MouseEvent me) { ; }


  public void mouseExited(MouseEvent me) { ; }


  public void mouseClicked(MouseEvent me) { ; }


  public void mouseEntered(MouseEvent me) { ; }


  /**
   * XORs each character with one of five fixed keys chosen by index mod 5, e.g. index 7 uses the
   * third key; the result has the input's length, and applying it twice returns the input.
   */
  private static String decode(String in) {
    char[] src = in.toCharArray();
    char[] res = new char[src.length];
    for (int ii = 0, max = src.length; ii < max; ii++) {
      final int key;
      switch (ii % 5) {
        case 0: key = 116; break;
        case 1: key = 78; break;
        case 2: key = 94; break;
        case 3: key = 14; break;
        default: key = 99;
      }
      res[ii] = (char) (src[ii] ^ key);
    }
    return new String(res);
  }

} // class ClickableTable
