package app.ui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of a list table, one text a row (the matches of a jornada in the
 * scrutiny).
 */
public class RowListModel extends AbstractTableModel {
  private Vector items = new Vector();

  public RowListModel() {
  }

  public int getRowCount() {
    return items.size();
  }

  public int getColumnCount() {
    return 1;
  }

  public boolean isCellEditable(int row, int column) {
    return false;
  }

  public Object getValueAt(int row, int column) {
    return items.elementAt(row);
  }

  public void addItem(String item) {
    items.addElement(item);
    fireTableDataChanged();
  }

  public void clear() {
    items.removeAllElements();
    fireTableDataChanged();
  }
}
