package app.ui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

// Rows of seven cells filled cell by cell: two index columns, a code, two numbers,
// an amount and a mark. While frozen nothing is typed in; a row whose state is
// 0 is not loaded from the record.
public class GridTableModel2 extends AbstractTableModel {

    private Vector rows = new Vector();
    private String[] columnNames = { "", "", "", "", "", "", "" };
    private int[] rowStates = new int[0];
    private boolean modified = false;
    boolean frozen = false;

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return rows.size() / getColumnCount();
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return !frozen && rowIndex >= 0 && columnIndex >= 2 && columnIndex <= 5;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return rows.elementAt(rowIndex * getColumnCount() + columnIndex);
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        rows.setElementAt(value, rowIndex * getColumnCount() + columnIndex);
        this.fireTableCellUpdated(rowIndex, columnIndex);
    }

    // text typed in by the user
    public void setCellText(String text, int rowIndex, int columnIndex) {
        if (!isCellEditable(rowIndex, columnIndex)) return;
        if (!text.equals(getValueAt(rowIndex, columnIndex))) modified = true;
        setValueAt(text, rowIndex, columnIndex);
    }

    public void addRow(Object value) {
        rows.add(value);
        this.fireTableDataChanged();
    }

    public void clearRows() {
        rows.removeAllElements();
        modified = false;
        this.fireTableDataChanged();
    }

    public Vector getRows() {
        return rows;
    }

    public void setRowStates(int[] states) {
        rowStates = (int[]) states.clone();
        modified = false;
    }

    public boolean isModified() {
        return modified;
    }

    // first row not loaded and still blank
    public int findEmptyRow() {
        for (int i = 0; i < getRowCount(); i++) {
            if (i < rowStates.length && rowStates[i] != 0) continue;
            boolean blank = true;
            for (int j = 2; j <= 5; j++) {
                if (getValueAt(i, j).toString().length() > 0) blank = false;
            }
            if (blank) return i;
        }
        return -1;
    }
}
