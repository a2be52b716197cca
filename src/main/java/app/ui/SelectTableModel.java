package app.ui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

// The matches found for a competition and round, four cells a row
// (home team, the two numbers, away team), filled cell by cell.
public class SelectTableModel extends AbstractTableModel {

    private static final int COLUMNS = 4;
    private Vector cells = new Vector();

    public int getColumnCount() {
        return COLUMNS;
    }

    public int getRowCount() {
        return cells.size() / COLUMNS;
    }

    public String getColumnName(int col) {
        return "";
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return cells.elementAt(rowIndex * COLUMNS + columnIndex);
    }

    public void addRow(Object value) {
        cells.add(value);
        this.fireTableDataChanged();
    }

    public void clear() {
        cells.removeAllElements();
        this.fireTableDataChanged();
    }
}
