package app.ui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

// Columns of the matches of the coupon (one row per match), filled column by
// column: a new column takes the next cells appended. A label model is the
// row-number strip beside the columns.
public class ColumnModel extends AbstractTableModel {

    private Vector columns = new Vector();
    private boolean labels = false;

    public ColumnModel(int columnCount, boolean labels) {
        this.labels = labels;
        for (int i = 0; i < columnCount; i++) {
            columns.addElement(new Vector());
        }
    }

    public int getColumnCount() {
        return columns.size();
    }

    public int getRowCount() {
        return Launcher.matchCount;
    }

    public String getColumnName(int col) {
        return labels ? "" : "" + (col + 1);
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public Object getValueAt(int row, int col) {
        Vector column = (Vector) columns.elementAt(col);
        return row < column.size() ? column.elementAt(row) : "";
    }

    public void setValueAt(Object value, int row, int col) {
        Vector column = (Vector) columns.elementAt(col);
        while (column.size() <= row) {
            column.addElement("");
        }
        column.setElementAt(value, row);
        this.fireTableCellUpdated(row, col);
    }

    public void addColumn() {
        columns.addElement(new Vector());
    }

    // the next cell of the last column that isn't full
    public void appendCell(Object value) {
        if (columns.size() == 0) {
            addColumn();
        }
        for (int i = 0; i < columns.size(); i++) {
            Vector column = (Vector) columns.elementAt(i);
            if (column.size() < getRowCount() || i == columns.size() - 1) {
                column.addElement(value);
                return;
            }
        }
    }

    public void addValue(Object value) {
        appendCell(value);
    }

    public void addLabel(Object value) {
        appendCell(value);
    }

    public void removeColumn(int col) {
        columns.removeElementAt(col);
    }

    public void clear() {
        columns.removeAllElements();
    }

    public void refresh() {
        this.fireTableStructureChanged();
    }
}
