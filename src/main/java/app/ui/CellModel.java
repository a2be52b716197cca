/*
 * Stores all cells in one Vector read row by row, so cell (r, c) is at index r * columnCount + c;
 * for example, with 3 columns cell (2, 1) is element 7. addRow and addCell append one cell at a
 * time, and the row count counts whole rows only. A numeric model accepts a String only when its
 * trimmed text is all digits, and stores the trimmed form.
 */
package app.ui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

// Cells of a small grid filled row by row; a numeric model takes only digits.
public class CellModel extends AbstractTableModel {

    private Vector items = new Vector();
    private String[] columnNames;
    private boolean editable = false;
    private boolean numeric = false;

    /**
     * Gives blank headers. The other constructor leaves both editing and the digit check off.
     */
    public CellModel(int columnCount, boolean editable, boolean numeric) {
        this.columnNames = new String[columnCount];
        for (int i = 0; i < columnCount; i++) columnNames[i] = "";
        this.editable = editable;
        this.numeric = numeric;
    }

    public CellModel(String[] columnNames) {
        this.columnNames = columnNames;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        // Integer division drops a partly filled last row: 7 cells in 3 columns make 2 rows.
        return items.size() / columnNames.length;
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return editable;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return items.elementAt(rowIndex * getColumnCount() + columnIndex);
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // Any non-digit character turns the edit into a silent no-op. Values that are not Strings
        // skip the check.
        if (numeric && value instanceof String) {
            String text = ((String) value).trim();
            for (int i = 0; i < text.length(); i++) {
                if (!Character.isDigit(text.charAt(i))) return;
            }
            value = text;
        }
        items.setElementAt(value, rowIndex * getColumnCount() + columnIndex);
        this.fireTableCellUpdated(rowIndex, columnIndex);
    }

    /**
     * Adds a single cell despite the name; a row is complete only after columnCount calls.
     */
    public void addRow(Object value) {
        items.add(value);
        this.fireTableDataChanged();
    }

    public void addCell(Object value) {
        addRow(value);
    }

    public void clear() {
        items.removeAllElements();
        this.fireTableDataChanged();
    }

    public void refresh() {
        this.fireTableDataChanged();
    }

    /**
     * Returns the Vector itself, and changes made through it reach the table only after refresh().
     */
    public Vector getItems() {
        return items;
    }
}
