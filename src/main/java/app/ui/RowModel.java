/*
 * Stores matches as a flat list of cells, three per row, added one cell at a time through
 * addValue, alongside two parallel 0/1 arrays per row for availability and pick. The flag arrays
 * are sized to Launcher.matchCount at construction and only grow, so they can be longer than the
 * row count. Most methods are alternate names that delegate to a few core ones such as toggleRow,
 * select(int[]), isFilled, isEnabled and setAvailable.
 */
package app.ui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

// The matches of an editor, three cells a row (number, marker, teams), filled cell
// by cell. Each row may be available (free to pick) and picked; only an available
// row is picked or put back by a toggle. Every row starts available.
public class RowModel extends AbstractTableModel {

    /**
     * Cell (r, c) sits at index r*3 + c, so row 1, column 2 is element 5.
     */
    private Vector cells = new Vector();
    private int[] available = new int[0];
    private int[] picked = new int[0];

    public RowModel() {
        grow(Launcher.matchCount);
    }

    private void grow(int rows) {
        // The arrays never shrink; new rows start available (1) and not picked (0).
        if (rows <= available.length) return;
        int[] a = new int[rows];
        int[] p = new int[rows];
        System.arraycopy(available, 0, a, 0, available.length);
        System.arraycopy(picked, 0, p, 0, picked.length);
        for (int i = available.length; i < rows; i++) a[i] = 1;
        available = a;
        picked = p;
    }

    public int getColumnCount() {
        return 3;
    }

    public int getRowCount() {
        // A partly filled last row is not counted: seven cells give two rows.
        return cells.size() / 3;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return cells.elementAt(rowIndex * 3 + columnIndex);
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        cells.setElementAt(value, rowIndex * 3 + columnIndex);
        this.fireTableCellUpdated(rowIndex, columnIndex);
    }

    public void addValue(Object value) {
        cells.add(value);
        // (size + 2) / 3 rounds up, so with seven cells there are flags for three rows, the
        // partial one included.
        grow((cells.size() + 2) / 3);
    }

    public void addCell(Object value) {
        addValue(value);
    }

    public void refresh() {
        this.fireTableDataChanged();
    }

    // picking

    public void toggleRow(int row) {
        // Rows out of range or not available are ignored; otherwise 1 - picked flips 0 to 1 and
        // back.
        if (row < 0 || row >= picked.length || available[row] != 1) return;
        picked[row] = 1 - picked[row];
        this.fireTableRowsUpdated(row, row);
    }

    public void select(int row) {
        toggleRow(row);
    }

    public void select(int[] flags) {
        // Availability is not checked here, and missing flags count as 0, so {1,0} on four rows
        // picks only row 0.
        for (int i = 0; i < picked.length; i++) picked[i] = (i < flags.length && flags[i] == 1) ? 1 : 0;
        this.fireTableDataChanged();
    }

    public void setFlags(int[] flags) {
        select(flags);
    }

    public void setMask(int[] flags) {
        select(flags);
    }

    public void reset() {
        for (int i = 0; i < picked.length; i++) picked[i] = 0;
        this.fireTableDataChanged();
    }

    public void clear() {
        reset();
    }

    // puts a row back: available and not picked
    public void clearRow(int row) {
        // The row must be below the flag array length, or the array access throws.
        available[row] = 1;
        picked[row] = 0;
        this.fireTableRowsUpdated(row, row);
    }

    public boolean isFilled(int row) {
        return row >= 0 && row < picked.length && picked[row] == 1;
    }

    public boolean isSet(int row) {
        return isFilled(row);
    }

    public boolean isSelected(int row) {
        return isFilled(row);
    }

    public boolean isFlagged(int row) {
        return isFilled(row);
    }

    public boolean isConfirmed(int row) {
        return isFilled(row);
    }

    public boolean isEnabled(int row) {
        return row >= 0 && row < available.length && available[row] == 1;
    }

    public boolean isMarked(int row) {
        return isEnabled(row);
    }

    public boolean isFree(int row) {
        return isEnabled(row);
    }

    public boolean isSelectable(int row) {
        return isEnabled(row);
    }

    /**
     * Returns true once any row is picked; hasRows, hasMarks and isPristine return the same.
     */
    public boolean hasSelection() {
        for (int i = 0; i < picked.length; i++) {
            if (picked[i] == 1) return true;
        }
        return false;
    }

    public boolean hasRows() {
        return hasSelection();
    }

    public boolean hasMarks() {
        return hasSelection();
    }

    public boolean isPristine() {
        return hasSelection();
    }

    public int[] getSelectionFlags() {
        // A copy is returned, so callers changing it do not change the model.
        return (int[]) picked.clone();
    }

    public int[] getFlags() {
        return getSelectionFlags();
    }

    public int[] currentMask() {
        return getSelectionFlags();
    }

    public int[] getMasks() {
        return getSelectionFlags();
    }

    public void setAvailable(int[] flags) {
        // Picks are left alone: a row made unavailable stays picked, but toggleRow can no longer
        // change it.
        for (int i = 0; i < available.length; i++) available[i] = (i < flags.length && flags[i] == 1) ? 1 : 0;
        this.fireTableDataChanged();
    }

    public void setMarks(int[] flags) {
        setAvailable(flags);
    }

    public void loadFlags(int[] flags) {
        setAvailable(flags);
    }

    public int[] getValues() {
        return (int[]) available.clone();
    }
}
