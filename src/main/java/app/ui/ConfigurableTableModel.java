/*
 * Read-only Swing table model that stores every cell in one flat Vector in row-major order, so
 * cell (r, c) is element r*columnCount+c. Callers fill it one cell at a time with addText or
 * addValue, and a row appears only after all its columns are added. Column names come either from
 * five masked constants or from a copy of a caller's array.
 */
package app.ui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ConfigurableTableModel extends AbstractTableModel {

    private Vector rows = new Vector();
    /**
     * The length of this array sets the column count used in every index calculation.
     */
    String[] columnNames = new String[5];

    public ConfigurableTableModel() {

        columnNames[0] = applyMask("");
        columnNames[1] = applyMask("");
        columnNames[2] = applyMask("");
        columnNames[3] = applyMask("");
        columnNames[4] = applyMask("");
    }

    public ConfigurableTableModel(String[] names) {
        // The array is cloned, so later changes to the caller's array do not rename columns.
        columnNames = (String[]) names.clone();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        // Integer division hides a partial last row. With 5 columns and 12 elements, 2 rows show
        // and the last 2 values wait for the row to fill.
        return (rows.size() / columnNames.length);
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // For example, row 1, column 2 with 5 columns reads element 7.
        return rows.elementAt(rowIndex * getColumnCount() + columnIndex);
    }

    public void addText(String txt) {
        rows.add(txt);
        this.fireTableDataChanged();
    }

    public void addValue(Object file) {
        rows.add(file);
        this.fireTableDataChanged();
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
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
        // Removes one element and shifts every later element left by one, so the cells after it
        // move into the previous column. No change event is fired here.
        rows.remove(row * getColumnCount() + col);
    }

    public Vector getData() {
        // Returns the live vector; changes made through it fire no table events.
        return rows;
    }
    
    // Decodes an XOR-masked string constant.
    private static String applyMask(String s) {
        char[] chars = s.toCharArray();

        for (int i =0, il = chars.length; i < il; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 0x21;
                    break;
                case 1:
                    chars[i] ^= 0x74;
                    break;
                case 2:
                    chars[i] ^= 25;
                    break;
                case 3:
                    chars[i] ^= 103;
                    break;
                default:
                    chars[i] ^= 88;
            }
        }
        
        return new String(chars);
    }

}
