/*
 * Holds a grid of cell values, each set to an empty string at first, and one flag per row telling
 * whether the row is in play; only rows in play can be edited. Rows are addressed either directly
 * (lockRow, unlockRow) or by an index two above the row (openRow, setActiveRow). resetStates takes
 * every row out of play without touching the values, and getValues flattens the values row by row.
 */
package app.ui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

// Value pairs of the rows of a grid (row i belongs to index i + 2). Only rows
// taken into play (lockRow, openRow) take values.
public class RowTableModel extends AbstractTableModel {

    private String[] columnNames;
    private Object[][] values;
    private boolean[] inPlay;
    private int activeRow = -1;

    public RowTableModel(int columnCount, String[] columnNames) {
        // The default row count is one less than Launcher.matchCount.
        this(columnCount, columnNames, Launcher.matchCount - 1);
    }

    public RowTableModel(int columnCount, String[] columnNames, int rowCount) {
        this.columnNames = columnNames;
        this.values = new Object[rowCount][columnCount];
        this.inPlay = new boolean[rowCount];
        clearValues();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return values.length;
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // An out-of-range row reads as not editable instead of throwing.
        return rowIndex >= 0 && rowIndex < inPlay.length && inPlay[rowIndex];
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return values[rowIndex][columnIndex];
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        values[rowIndex][columnIndex] = value;
        this.fireTableCellUpdated(rowIndex, columnIndex);
    }

    // the index (row + 2) being edited
    public void setActiveRow(int index) {
        activeRow = index;
    }

    public void lockRow(int row) {
        inPlay[row] = true;
    }

    public void unlockRow(int row) {
        inPlay[row] = false;
    }

    // takes the row of an index into play and makes it the active one
    public void openRow(int index) {
        setActiveRow(index);
        // Index 5 opens row 3; an index below 2 or past the last row only sets the active index.
        if (index >= 2 && index - 2 < inPlay.length) lockRow(index - 2);
    }

    public void resetStates() {
        for (int i = 0; i < inPlay.length; i++) inPlay[i] = false;
        activeRow = -1;
    }

    public void clearValues() {
        for (int i = 0; i < values.length; i++) {
            for (int j = 0; j < values[i].length; j++) values[i][j] = "";
        }
        this.fireTableDataChanged();
    }

    // all values, row by row
    public Vector getValues() {
        Vector all = new Vector();
        for (int i = 0; i < values.length; i++) {
            // With 2 columns the order is row 0 column 0, row 0 column 1, row 1 column 0, and so
            // on.
            for (int j = 0; j < values[i].length; j++) all.add(values[i][j]);
        }
        return all;
    }

    public void refresh() {
        this.fireTableDataChanged();
    }
}
