/*
 * All cells live in one flat Vector read row by row, so cell (r, c) is element r * columnCount +
 * c. addValue and addCell append without notifying listeners, while setValueAt and clearMarks do.
 */
package app.ui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

// Cells of a grid of entries (one column per entry, last index given),
// filled row by row.
public class HeaderModel extends AbstractTableModel {

    private Vector cells = new Vector();
    private int columnCount;

    /**
     * The argument is the last column index, so 7 gives eight columns.
     */
    public HeaderModel(int lastColumn) {
        this.columnCount = lastColumn + 1;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Integer division drops a partly filled last row: 17 cells in 8 columns count as 2 rows.
     */
    public int getRowCount() {
        return cells.size() / columnCount;
    }

    public String getColumnName(int col) {
        // Headers count from 1, so column 0 is titled "1".
        return "" + (col + 1);
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return cells.elementAt(rowIndex * columnCount + columnIndex);
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        cells.setElementAt(value, rowIndex * columnCount + columnIndex);
        this.fireTableCellUpdated(rowIndex, columnIndex);
    }

    public void addValue(Object value) {
        // No event is fired here, so the table sees appended cells only after a later change
        // event, such as the one from clearMarks.
        cells.add(value);
    }

    public void addCell(Object value) {
        addValue(value);
    }

    // blanks every cell
    public void clearMarks() {
        for (int i = 0; i < cells.size(); i++) cells.setElementAt("", i);
        this.fireTableDataChanged();
    }
}
