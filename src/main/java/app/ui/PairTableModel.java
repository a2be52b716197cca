/*
 * Read-only table model whose cells sit in a flat row-major Vector, with column names and count
 * taken from the caller's array. addValue appends values one at a time. removeMatchingPairs walks
 * the data in groups of three and drops each group whose last two values add up to the given sum.
 */
package app.ui;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class PairTableModel extends AbstractTableModel {

    private Vector rows = new Vector();
    private String[] columnNames;
    private int columnsPerRow = -1;

    public PairTableModel(String[] columnNames) {
        // The array is kept by reference, so changes the caller makes to it later show up as new
        // column names.
        this.columnNames = columnNames;
        // Set once here; getRowCount divides by it, while getColumnCount reads the array length.
        this.columnsPerRow = this.columnNames.length;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return (rows.size() / columnsPerRow);
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return rows.elementAt(rowIndex * getColumnCount() + columnIndex);
    }

    public void addValue(Object value) {
        rows.add(value);
        this.fireTableDataChanged();
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        rows.setElementAt(value, rowIndex * getColumnCount() + columnIndex);
        this.fireTableDataChanged();
    }

    // Removes every three-element row whose second and third values add up to sum.
    public void removeMatchingPairs(int sum) {
        Enumeration e = rows.elements();
        int i = 0;
        int i1;
        int i2;

        // Expects the size to be a multiple of three, with an Integer in the second and third
        // place of each group; anything else throws. After each match the scan restarts from the
        // front. For example, with sum 10, the groups (a,4,6),(b,3,3) lose the first group and
        // keep (b,3,3).
        while (e.hasMoreElements()) {
            e.nextElement();
            i1 = ((Integer) (Integer) e.nextElement()).intValue();
            i2 = ((Integer) (Integer) e.nextElement()).intValue();

            if (i1 + i2 == sum) {
                // Removing three times at the same index works because each removal shifts the
                // rest of the vector left.
                rows.removeElementAt(i);
                rows.removeElementAt(i);
                rows.removeElementAt(i);

                e = rows.elements();
                i = 0;
            } else {
                i+=3;
            }
        }

        this.fireTableDataChanged();

    }

    public void removeCell(int row, int col) {
        // Later cells shift left by one, moving them across columns; no change event is fired.
        rows.remove(row * getColumnCount() + col);
    }

    public void clear() {
        rows.removeAllElements();
        this.fireTableDataChanged();
    }

    public Vector getData() {
        return rows;
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

}
