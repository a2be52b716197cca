/*
 * Builds a read-only table directly from cell and header arrays and gives every column the same
 * preferred width. The header cannot be resized or reordered, and the table is disabled so it
 * takes no mouse selection or edits. Every body cell uses the one GridIconRenderer. All columns
 * report a single class, which is loaded by name once and cached in a static field shared by every
 * instance.
 */
package app.ui;

import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import app.widgets.Palette;

/**
 * A read-only data table.
 */
public class DataTable
    extends JTable {

  protected GridIconRenderer headerRenderer = new GridIconRenderer(this, Palette.muted,
                                                                   Palette.selection);

  public DataTable(Object[][] cells, Object[] headers, int fontSize, int width) {
    super(cells, headers);

    JTableHeader header = getTableHeader();
    header.setResizingAllowed(false);
    header.setReorderingAllowed(false);
    header.setBackground(Palette.selection);
    header.setFont(new Font(decode(""), Font.BOLD, 10));
    header.setTable(this);

    Object dce = null;

    // column widths
    for (int ii = 0; ii < headers.length; ii++) {
      // Every column gets width + 8, e.g. a width of 60 gives 68.
      getColumnModel().getColumn(ii).setPreferredWidth(width + 8);
    }

    setShowHorizontalLines(false);
    // Disabling stops mouse selection and editing, and isCellEditable also always answers false.
    setEnabled(false);
    // Adds 3 pixels of padding, e.g. a font size of 10 gives 13-pixel rows.
    setRowHeight(fontSize + 3); // bit of padding

  } // ctor

  static Class columnClass;

  public Class getColumnClass(int column) {
    // The first call in any DataTable loads the class through classForName and stores it, and
    // later calls reuse the static cache; a missing class surfaces as NoClassDefFoundError.
    return columnClass == null ? columnClass = classForName(decode("")) : columnClass;
  }


  public boolean isCellEditable(int row, int column) {
    return false;
  } // isCellEditable


  /**
   * Return the custom renderer.
   * @param row int
   * @param column int
   * @return TableCellRenderer
   */
  public TableCellRenderer getCellRenderer(int row, int column) {
    // Row and column are ignored; every cell shares the single headerRenderer.
    return headerRenderer;
  }


  // Converts a ClassNotFoundException into a NoClassDefFoundError
  static Class classForName(String name) {
    try { return Class.forName(name); }
    catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }


  /**
   * XORs each character with one of five fixed keys chosen by index mod 5, e.g. index 6 uses the
   * second key; applying it twice returns the input.
   */
  private static String decode(String in) {
    char[] src = in.toCharArray();
    char[] res = new char[src.length];
    for (int ii = 0, max = src.length; ii < max; ii++) {
      final int key;
      switch (ii % 5) {
        case 0: key = 13; break;
        case 1: key = 43; break;
        case 2: key = 20; break;
        case 3: key = 65; break;
        default: key = 6;
      }
      res[ii] = (char) (src[ii] ^ key);
    }
    return new String(res);
  }

} // class DataTable
