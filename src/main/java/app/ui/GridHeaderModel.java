package app.ui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

// The row numbers beside a grid, filled row by row; the states shown with them
// live in the table, so clear, reset and updateStates only repaint.
public class GridHeaderModel extends AbstractTableModel {

    private Vector rows = new Vector();
    private int columnCount;

    public GridHeaderModel(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getRowCount() {
        return rows.size() / columnCount;
    }

    public String getColumnName(int col) {
        return "";
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return rows.elementAt(rowIndex * columnCount + columnIndex);
    }

    public void add(Object value) {
        rows.add(value);
        this.fireTableDataChanged();
    }

    public void addRow(Object value) {
        add(value);
    }

    public void refresh() {
        this.fireTableDataChanged();
    }

    public void clear() {
        refresh();
    }

    public void reset() {
        refresh();
    }

    public void updateStates() {
        refresh();
    }
}
