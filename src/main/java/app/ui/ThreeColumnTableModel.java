/*
 * Read-only three-column table model that keeps cells in one flat row-major Vector. addText and
 * addNumber append one cell at a time, so a row appears once three values are added. Column
 * headings come from masked constants, and setValueAt replaces a cell in place and fires a data
 * change.
 */
package app.ui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ThreeColumnTableModel extends AbstractTableModel {

    private Vector rows = new Vector();
    private String[] columnNames = new String[3];

    public ThreeColumnTableModel() {

        columnNames[0] = applyMask("");
        columnNames[1] = applyMask("");
        columnNames[2] = applyMask("");

    }

    public int getColumnCount() {
        return 3;
    }

    public int getRowCount() {
        // For example, 8 values give 2 rows, and the last 2 wait for a third value.
        return (rows.size() / 3);
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // For example, row 2, column 1 reads element 7.
        return rows.elementAt(rowIndex * getColumnCount() + columnIndex);
    }

    public void addText(String txt) {
        rows.add(txt);
        this.fireTableDataChanged();
    }

    public void addNumber(Integer num) {
        rows.add(num);
        this.fireTableDataChanged();
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // setElementAt throws ArrayIndexOutOfBoundsException for an index not yet filled, so this
        // can only replace cells that already exist.
        rows.setElementAt(value, rowIndex * getColumnCount() + columnIndex);
        this.fireTableDataChanged();
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    public void clear() {
        rows.removeAllElements();
        this.fireTableDataChanged();

    }

    public void removeCell(int row, int col) {
        // Removes one element and shifts later ones left, moving cells across columns; no change
        // event is fired.
        rows.remove(row * getColumnCount() + col);
    }

    public Vector getData() {
        // Returns the live vector; changes made directly through it fire no table events.
        return rows;
    }

    // Decodes an XOR-masked string constant.
    private static String applyMask(String s) {
        char[] chars = s.toCharArray();

        for (int i = 0, il = chars.length; i < il; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 99;
                    break;
                case 1:
                    chars[i] ^= 20;
                    break;
                case 2:
                    chars[i] ^= 76;
                    break;
                case 3:
                    chars[i] ^= 34;
                    break;
                default:
                    chars[i] ^= 35;
            }
        }

        return new String(chars);
    }

}
