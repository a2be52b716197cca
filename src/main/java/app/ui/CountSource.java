/*
 * Displays a column of rows whose states live in an int array held by the caller, so every change
 * made here shows up in that array. Rows in the MULTI state are drawn with the highlight renderer
 * and the rest with the panel one. toggleMark and its aliases flip rows between SINGLE and MULTI,
 * setMark writes any state, and hasMarks asks whether any row below rowLimit is MULTI.
 */
package app.ui;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

import app.widgets.Palette;

// A column of numbers, each one empty (0, not available), single (1, available)
// or multiple (2, picked). The state array is the owner's own; states, marks and
// counts are the one array.
public class CountSource extends JTable {

    static final int EMPTY = 0;
    static final int SINGLE = 1;
    static final int MULTI = 2;

    public int[] states;
    public int[] marks;
    public int[] counts;
    int rowLimit;

    StatusCellRenderer2 plainRenderer = new StatusCellRenderer2(this, Palette.panelBackground);
    StatusCellRenderer2 pickedRenderer = new StatusCellRenderer2(this, Palette.highlight);

    public CountSource(GridHeaderModel model, int[] states, int rowLimit) {
        super(model);
        this.states = states;
        this.marks = states;
        this.counts = states;
        // rowLimit is clamped to the array length so hasMarks never reads past the end; with
        // rowLimit 20 and 14 states it scans 14 rows.
        this.rowLimit = Math.min(rowLimit, states.length);
        this.setTableHeader(null);
        this.setRowHeight(20);
        this.setShowGrid(false);
        this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.setBackground(Palette.panelBackground);
        this.setActionMap(null);
    }

    static int emptyState() {
        return EMPTY;
    }

    static int singleState() {
        return SINGLE;
    }

    static int multiState() {
        return MULTI;
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        return (states[row] == MULTI) ? pickedRenderer : plainRenderer;
    }

    // picks an available row or puts a picked one back; returns the new state
    public int toggleMark(int row) {
        // A row outside the array returns -1 without a repaint; an EMPTY row stays EMPTY and its 0
        // is returned, so only SINGLE and MULTI rows flip.
        if (row < 0 || row >= states.length) return -1;
        if (states[row] == SINGLE) states[row] = MULTI;
        else if (states[row] == MULTI) states[row] = SINGLE;
        this.repaint();
        return states[row];
    }

    public int markRow(int row) {
        return toggleMark(row);
    }

    public int toggle(int row) {
        return toggleMark(row);
    }

    public int selectRow(int row) {
        return toggleMark(row);
    }

    public boolean hasMarks() {
        for (int i = 0; i < rowLimit; i++) {
            if (states[i] == MULTI) return true;
        }
        return false;
    }

    public boolean isResolved() {
        return hasMarks();
    }

    public void setMark(int state, int row) {
        states[row] = state;
        this.repaint();
    }

    public void setState(int state, int row) {
        setMark(state, row);
    }

    public int getMark(int row) {
        return states[row];
    }

    public int stateAt(int row) {
        return states[row];
    }

    public int[] getStates() {
        // Returns a copy, so changes to the returned array don't alter the shown states.
        return (int[]) states.clone();
    }

    public void setStates(int[] newStates) {
        // Copies into the existing array rather than replacing it, so the owner's array sees the
        // new states; surplus entries on either side are left alone.
        System.arraycopy(newStates, 0, states, 0, Math.min(newStates.length, states.length));
        this.repaint();
    }
}
