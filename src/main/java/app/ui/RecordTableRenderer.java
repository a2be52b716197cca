/*
 * Shows a wrapped table model's rows in sorted order without moving the model's data. An index
 * array maps each shown row to a model row, and every read, write and edit check goes through that
 * mapping. It listens to the wrapped model, so any change there rebuilds the mapping and, if a
 * column was chosen, sorts again before telling its own listeners.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A table model over another that shows its rows sorted: once attached to a
 * table, a click on a column header sorts the rows by that column, and a
 * second click on the same header reverses the order.
 */
public class RecordTableRenderer extends AbstractTableModel implements TableModelListener {
  private TableModel model;
  /**
   * rows[i] is the model row shown at view row i; resetRows makes it the identity, e.g. {0,1,2}
   * for three rows.
   */
  private int[] rows = new int[0];
  /**
   * -1 means no sort column has been chosen yet, which makes tableChanged pass model events
   * straight through.
   */
  private int sortColumn = -1;
  private boolean ascending = true;

  public RecordTableRenderer(TableModel model) {
    this.model = model;
    model.addTableModelListener(this);
    resetRows();
  }

  private void resetRows() {
    rows = new int[model.getRowCount()];
    for (int i = 0; i < rows.length; i++) {
      rows[i] = i;
    }
  }

  /** Sorts by the column whose header is clicked on the table. */
  public void attach(final JTable table) {
    table.getTableHeader().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        int viewColumn = table.columnAtPoint(e.getPoint());
        if (viewColumn >= 0) {
          int column = table.convertColumnIndexToModel(viewColumn);
          // Clicking the already sorted column flips the direction; any other column starts
          // ascending.
          sortBy(column, column == sortColumn ? !ascending : true);
        }
      }
    });
  }

  public void sortBy(int column, boolean up) {
    if (rows.length != model.getRowCount()) {
      resetRows();
    }
    sortColumn = column;
    ascending = up;
    // insertion sort: stable, and the lists are short
    for (int i = 1; i < rows.length; i++) {
      int row = rows[i];
      int j = i - 1;
      // Sorting starts from the current order, not model order, and the strict comparison leaves
      // ties in place, so rows equal in the new column keep the order of the previous sort.
      while (j >= 0 && compareRows(rows[j], row) > 0) {
        rows[j + 1] = rows[j];
        j--;
      }
      rows[j + 1] = row;
    }
    fireTableDataChanged();
  }

  private int compareRows(int a, int b) {
    int r = compareValues(model.getValueAt(a, sortColumn), model.getValueAt(b, sortColumn));
    return ascending ? r : -r;
  }

  private static int compareValues(Object a, Object b) {
    // A null ranks below any value: null against "x" gives 0 - 1 = -1, and two nulls are equal.
    if (a == null || b == null) {
      return (a == null ? 0 : 1) - (b == null ? 0 : 1);
    }
    // Numbers of different classes compare by double value, so Integer 3 against Double 2.5 gives
    // 1.
    if (a instanceof Number && b instanceof Number) {
      return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
    }
    if (a instanceof Comparable && a.getClass() == b.getClass() && !(a instanceof String)) {
      return ((Comparable) a).compareTo(b);
    }
    return a.toString().compareToIgnoreCase(b.toString());
  }

  public void tableChanged(TableModelEvent e) {
    // Any model change throws away the current order; sortBy then fires its own data-changed
    // event.
    resetRows();
    if (sortColumn >= 0) {
      sortBy(sortColumn, ascending);
    }
    else {
      fireTableChanged(e);
    }
  }

  private int modelRow(int row) {
    if (rows.length != model.getRowCount()) {
      resetRows();
    }
    return rows[row];
  }

  public int getRowCount() {
    return model.getRowCount();
  }

  public int getColumnCount() {
    return model.getColumnCount();
  }

  public String getColumnName(int column) {
    return model.getColumnName(column);
  }

  public Class getColumnClass(int column) {
    return model.getColumnClass(column);
  }

  public boolean isCellEditable(int row, int column) {
    return model.isCellEditable(modelRow(row), column);
  }

  public Object getValueAt(int row, int column) {
    return model.getValueAt(modelRow(row), column);
  }

  public void setValueAt(Object value, int row, int column) {
    model.setValueAt(value, modelRow(row), column);
  }
}
