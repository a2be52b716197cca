/*
 * JTable with a fixed look. The data constructor sets row height, colours, hidden grid lines,
 * vertical cell spacing, single-row selection and a bold 12-point white header that cannot be
 * reordered or resized. The size-only constructor keeps the JTable defaults. Both forms refuse
 * cell edits and stay in focus traversal without managing focus.
 */
package app.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class StyledTable extends JTable {
  public StyledTable(Object[][] rowData, String[] columnNames) {
    super(rowData, columnNames);
    this.setRowHeight(20);
    // The columns built by the super constructor stay as they are; later model structure changes
    // will not rebuild them automatically.
    this.setAutoCreateColumnsFromModel(false);
    this.setBackground(new Color(241, 255, 247));
    this.setSelectionBackground(new Color(228, 244, 210));
    this.setSelectionForeground(new Color(0, 0, 144));
    this.setShowHorizontalLines(false);
    this.setShowVerticalLines(false);
    // No horizontal gap and 3 pixels between rows, inside the 20-pixel row height.
    this.setIntercellSpacing(new Dimension(0,3));
    this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.getTableHeader().setFont(new Font(unscramble(""), Font.BOLD, 12));
    this.getTableHeader().setForeground(Color.white);
    this.getTableHeader().setReorderingAllowed(false);
    this.getTableHeader().setResizingAllowed(false);
  }

  /**
   * Gets none of the styling above, only the non-editable and focus behaviour.
   */
  public StyledTable(int numRows, int numColumns) {
    super(numRows, numColumns);
  }

  // Prevent cell editing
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

  /**
   * XORs each character with a key picked by its index mod 5, so the keys repeat every five
   * characters.
   */
  private static String unscramble(String key) {
    char[] string = key.toCharArray();
    int length = string.length;
    for(int i=0;i<length;i++) {
      int j = i;
      char k = string[j];
      int l = -1;
      switch(i%5) {
        case 0: l = 117; break;
        case 1: l = 6; break;
        case 2: l = 12; break;
        case 3: l = 56; break;
        default: l = 64; break;
      }
      string[j] = (char) (k ^ l);
    }
    return new String(string);
  }
}
