package app.ui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

// A list of row labels, one row each, shown in the given number of columns
// (every column shows the label of its row).
public class RowModel2 extends AbstractTableModel {

    private Vector labels = new Vector();
    private int columnCount;

    public RowModel2(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getRowCount() {
        return labels.size();
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public Object getValueAt(int row, int col) {
        return labels.elementAt(row);
    }

    public void addRow(String label) {
        labels.addElement(label);
        this.fireTableRowsInserted(labels.size() - 1, labels.size() - 1);
    }

    public void removeRow(int row) {
        labels.removeElementAt(row);
        this.fireTableRowsDeleted(row, row);
    }

    public void clear() {
        labels.removeAllElements();
        this.fireTableDataChanged();
    }
}
