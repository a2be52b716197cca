/*
 * Two-column read-only table model over a flat Vector of position strings, plus a fixed table of
 * up to maxCells (row, column) slots that record occupied cells. addIfAbsent and setCellIfUnique
 * keep the position strings unique. clearCell either blanks a cell with the masked constant or
 * removes it when it is the last element, and getValueAt shows blanked cells as null. markOccupied
 * and releaseSlot fill and free occupancy slots, each firing a structure change, and clearAll
 * resets both stores.
 */
package app.ui;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class GridTableModel extends AbstractTableModel {

    private Vector cells = new Vector();
    private String[] columnNames = new String[2];

    /**
     * Shared by all instances; each instance sizes its occupancy table from this value when it is
     * created.
     */
    static int maxCells = 50;

    /**
     * Each row holds a (row, col) pair, and -1, -1 marks a free slot.
     */
    int[][] occupancy = new int[maxCells][2];

    public GridTableModel() {

        columnNames[0] = applyMask("");
        columnNames[1] = applyMask("");

        for (int r = 0; r < maxCells; r++) {
            occupancy[r][0] = -1;
            occupancy[r][1] = -1;
        }
    }

    public int getColumnCount() {
        return 2;
    }

    public int getRowCount() {
        // Rounds up so an odd trailing cell still gets a row. For example, 5 cells give 3 rows,
        // and the last row has column 1 empty.
        if ((cells.size() % 2) == 0) {
            return cells.size() / 2;
        } else {
            return (cells.size() / 2) + 1;
        }
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // An index past the end of the vector reads as null, which covers the missing second cell
        // of an odd last row. Cells equal to the masked blank constant also read as null.
        if (!(cells.size() <= rowIndex * getColumnCount() + columnIndex) || rowIndex * getColumnCount() + columnIndex == 0) {
            if (!(cells.elementAt(rowIndex * getColumnCount() + columnIndex).toString().equals(applyMask("")))) {
                return cells.elementAt(rowIndex * getColumnCount() + columnIndex);
            } else {
                return null;
            }

        } else {
            return null;
        }
    }

    /**
     * Scans every cell first; if the position is already present anywhere, it returns false and
     * leaves the vector unchanged. The target index must already exist, because setElementAt does
     * not grow the vector.
     */
    public boolean setCellIfUnique(int rowIndex, int columnIndex, String position) {
        Enumeration e = cells.elements();
        while (e.hasMoreElements()) {
            String s = (String) e.nextElement();
            if (s.equals(position)) {
                return false;
            }
        }

        cells.setElementAt(position, rowIndex * getColumnCount() + columnIndex);
        this.fireTableDataChanged();
        return true;
    }

    /**
     * Runs the same uniqueness scan, then appends, so the value fills the next free column. For
     * example, with 3 cells it lands at index 3, which is row 1, column 1.
     */
    public boolean addIfAbsent(String position) {
        Enumeration e = cells.elements();
        while (e.hasMoreElements()) {
            String s = (String) e.nextElement();
            if (s.equals(position)) {
                return false;
            }
        }

        cells.add(position);
        this.fireTableDataChanged();
        return true;
    }

    public void clearCell(int rowIndex, int columnIndex, String position) {

        // If the cell is the last element, it is removed, and a blank just before it is removed
        // too so no empty trailing row remains. Otherwise the cell is overwritten with the blank
        // constant so later cells keep their positions. For example, with 4 cells and index 2
        // blanked, clearing index 3 leaves 2 cells and 1 row.
        if (cells.size() == rowIndex * getColumnCount() + columnIndex + 1) {
            cells.remove(rowIndex * getColumnCount() + columnIndex);

            if (cells.size() > 0) {
                String last = (String) cells.elementAt(cells.size() - 1);
                if (last.equals(applyMask(""))) {
                    cells.remove(cells.size() - 1);
                }

            }
        } else {
            cells.setElementAt(applyMask(""), rowIndex * getColumnCount() + columnIndex);
        }

        this.fireTableDataChanged();

    }

    public Vector getData() {
        return cells;
    }

    public void clearAll() {

        for (int r = 0; r < maxCells; r++) {
            occupancy[r][0] = -1;
            occupancy[r][1] = -1;
        }
        cells.removeAllElements();
        this.fireTableDataChanged();
    }

    /**
     * Returns the flat index of the first equal cell, or -1. Divide the index by 2 for the row and
     * take it modulo 2 for the column.
     */
    public int indexOfValue(String value) {

        int count = 0;

        Enumeration e = cells.elements();
        while (e.hasMoreElements()) {
            String s = (String) e.nextElement();
            if (s.equals(value)) {
                return count;
            } else {
                count++;
            }
        }

        return -1;
    }

    public String getCell(int i) {
        return (String) cells.elementAt(i);

    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    /**
     * Fills the first free slot. When all maxCells slots are taken it records nothing but still
     * fires the event, and a repeated pair takes another slot.
     */
    public void markOccupied(int row, int col) {
        for (int r = 0; r < maxCells; r++) {
            if (occupancy[r][0] == -1 && occupancy[r][1] == -1) {

                occupancy[r][0] = row;
                occupancy[r][1] = col;
                break;
            }
        }

        this.fireTableStructureChanged();
    }

    /**
     * Marks both columns of every current row, so each row uses two slots.
     */
    public void markRows() {
        for (int r = 0; r < getRowCount(); r++) {
            markOccupied(r, 0);
            markOccupied(r, 1);
        }
    }

    /**
     * Frees only the first slot holding that exact pair.
     */
    public void releaseSlot(int row, int col) {
        for (int r = 0; r < maxCells; r++) {
            if (occupancy[r][0] == row && occupancy[r][1] == col) {
                occupancy[r][0] = -1;
                occupancy[r][1] = -1;
                break;
            }
        }

        this.fireTableStructureChanged();
    }

    // Decodes an XOR-masked string constant.
    private static String applyMask(String s) {
        char[] chars = s.toCharArray();

        for (int i =0, il = chars.length; i < il; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 33;
                    break;
                case 1:
                    chars[i] ^= 0x24;
                    break;
                case 2:
                    chars[i] ^= 100;
                    break;
                case 3:
                    chars[i] ^= 123;
                    break;
                default:
                    chars[i] ^= 123;
            }
            
        }

        return new String(chars);
    }

}
