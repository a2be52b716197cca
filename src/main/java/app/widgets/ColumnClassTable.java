/*
 * Read-only JTable that reports the same class for every column. That class is loaded by name on
 * first request and cached in a static field shared by all instances. Cells never edit, the table
 * takes part in focus traversal without managing focus itself, and actionPerformed ignores every
 * event.
 */
package app.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

public class ColumnClassTable extends JTable implements ActionListener {
  static java.lang.Class columnClass;

  public ColumnClassTable(Object[][] rowData, Object[] columnNames) {
    super(rowData, columnNames);
  }

  public Class getColumnClass(int column) {
    // Loaded lazily once and then reused by every instance and column; if the class cannot be
    // found, the call throws NoClassDefFoundError.
    return columnClass == null ? (columnClass = loadClass(unscramble(""))) : columnClass;
  }

  public boolean isCellEditable(int row, int col) {
    return false;
  }

  @Override
  public boolean isFocusTraversable() {
    return true;
  }

  @Override
  public boolean isManagingFocus() {
    return false;
  }

  public void actionPerformed(ActionEvent e) {
  }

  /**
   * Turns the checked ClassNotFoundException into an error, so getColumnClass needs no throws
   * clause.
   */
  static java.lang.Class loadClass(String pClassName) {
    try {
      return java.lang.Class.forName(pClassName);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * XORs each character with one of five keys chosen by index mod 5.
   */
  private static String unscramble(String toReturn) {
    char[] str = toReturn.toCharArray();
    int index = str.length;
    for (int i=0;i<index;i++) {
      int x = i;
      char y = str[x];
      int z = -1;
      switch(i%5) {
        case 0 : z = 61; break;
        case 1 : z = 37; break;
        case 2 : z = 94; break;
        case 3 : z = 86; break;
        default : z = 26; break;
      }
      str[x] = (char) (y ^ z);
    }
    return new String(str);
  }
}
