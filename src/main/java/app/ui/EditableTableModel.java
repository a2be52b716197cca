/*
 * Stores every cell in one flat Vector read row by row, so cell (row, col) sits at index row * 5 +
 * col. A cell holding a JTextField is editable; any other object is read-only and shown as stored.
 * setValueAt and setCell both end in update, which writes a field's text or replaces the stored
 * object with the String, then fires an update for that one cell.
 */
package app.ui;

import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

// Five columns filled cell by cell: a label, two number fields, a label and a mark.
// A field cell shows and returns its text.
public class EditableTableModel extends AbstractTableModel {

    private Vector cells = new Vector();
    private String[] columnNames = { "", "", "", "", "" };

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        // Integer division drops a trailing partial row: 12 cells give 2 rows.
        return cells.size() / getColumnCount();
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return cells.elementAt(rowIndex * getColumnCount() + columnIndex) instanceof JTextField;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        Object cell = cells.elementAt(rowIndex * getColumnCount() + columnIndex);
        if (cell instanceof JTextField) return ((JTextField) cell).getText();
        return cell;
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // A null value becomes empty text here, while setCell calls toString directly and so needs
        // a non-null value.
        update(value == null ? "" : value.toString(), rowIndex, columnIndex);
    }

    // new text for a field cell
    public void update(String text, int rowIndex, int columnIndex) {
        // Negative indices are ignored with no event; indices past the end still make elementAt
        // throw.
        if (rowIndex < 0 || columnIndex < 0) return;
        Object cell = cells.elementAt(rowIndex * getColumnCount() + columnIndex);
        if (cell instanceof JTextField) ((JTextField) cell).setText(text);
        else cells.setElementAt(text, rowIndex * getColumnCount() + columnIndex);
        this.fireTableCellUpdated(rowIndex, columnIndex);
    }

    public void setCell(Object value, int rowIndex, int columnIndex) {
        update(value.toString(), rowIndex, columnIndex);
    }

    public void addCell(Object value) {
        cells.add(value);
        this.fireTableDataChanged();
    }

    public void clearRows() {
        cells.removeAllElements();
        this.fireTableDataChanged();
    }
}
