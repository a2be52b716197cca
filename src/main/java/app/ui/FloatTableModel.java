/*
 * Read-only table model of Float values kept in a flat row-major Vector, with three or two columns
 * depending on the constructor. addFloat parses each string into a Float and appends it. A row
 * becomes visible once columnCount values have been added.
 */
package app.ui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class FloatTableModel extends AbstractTableModel {

    private Vector values = new Vector();
    private String[] columnNames = new String[3];
    /**
     * Starts at -1 until a constructor sets it; getRowCount and getValueAt divide and multiply by
     * it.
     */
    private int columnCount = -1;

    public FloatTableModel() {
        columnNames[0] = applyMask("");
        columnNames[1] = applyMask("");
        columnNames[2] = applyMask("");
        columnCount = 3;

    }

    /**
     * The argument is not read; this constructor only selects the two-column layout, and
     * columnNames[2] stays null.
     */
    public FloatTableModel(int i) {
        columnNames[0] = applyMask("");
        columnNames[1] = applyMask("");
        columnCount = 2;

    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getRowCount() {
        // For example, 7 values in 3 columns give 2 rows, and the seventh value is not shown.
        return (values.size() / columnCount);
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return (Float) values.elementAt(rowIndex * getColumnCount() + columnIndex);
    }

    public void addFloat(String f) {
        // new Float throws NumberFormatException for text it cannot parse, and in that case
        // nothing is appended and no event fires.
        values.add(new Float(f));
        this.fireTableDataChanged();
    }

    public void clear() {
        values.removeAllElements();
        this.fireTableDataChanged();
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    // Decodes an XOR-masked string constant.
    private static String applyMask(String s) {
        char[] chars = s.toCharArray();

        for (int i =0, il = chars.length; i < il; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 83;
                    break;
                case 1:
                    chars[i] ^= 47;
                    break;
                case 2:
                    chars[i] ^= 54;
                    break;
                case 3:
                    chars[i] ^= 100;
                    break;
                default:
                    chars[i] ^= 117;
            }
        }

        return new String(chars);
    }

}
