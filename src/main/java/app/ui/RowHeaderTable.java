/*
 * Paints a one-column table whose rows each carry a state in rowStates, kept apart from the
 * model's values, and chooses each row's renderer from that state. The row-count methods grow,
 * shrink or reset the state array, and every state change repaints. A mouse press records the row
 * in cursorRow and toggles it, so only filled rows switch between filled and marked, while empty
 * rows ignore clicks.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import app.widgets.Palette;

// A growing list of rows, each empty, filled or marked; a click or toggleRow
// switches a filled row to marked and back.
public class RowHeaderTable extends JTable implements MouseListener {

    static final int EMPTY = 0;
    static final int MARKED = 1;
    static final int FILLED = 2;

    /**
     * Holds one state per row and starts as a single EMPTY entry; its length can differ from the
     * model's row count.
     */
    int[] rowStates = new int[1];
    /**
     * Holds the last pressed row, or -1 when there is none.
     */
    int cursorRow = -1;

    HighlightCellRenderer2 filledRenderer = new HighlightCellRenderer2(this, Palette.fieldBackground);
    HighlightCellRenderer2 markedRenderer = new HighlightCellRenderer2(this, Palette.highlight, Palette.foreground);
    HighlightCellRenderer2 emptyRenderer = new HighlightCellRenderer2(this, Palette.tableBackground, Palette.gridLine);

    public RowHeaderTable(TableModel model) {
        super(model);
        this.setTableHeader(null);
        this.setRowHeight(20);
        this.setShowGrid(false);
        this.setBackground(Palette.tableBackground);
        this.setSelectionBackground(Palette.fieldBackground);
        this.setActionMap(null);
        this.addMouseListener(this);
    }

    static int highlightState() {
        return MARKED;
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        // Rows past the end of the state array draw as empty.
        if (row < rowStates.length && rowStates[row] == MARKED) return markedRenderer;
        if (row < rowStates.length && rowStates[row] == FILLED) return filledRenderer;
        return emptyRenderer;
    }

    public void setRowCount(int count) {
        // Every row becomes FILLED, so existing marks are lost; cursorRow is left as it was.
        rowStates = new int[count];
        for (int i = 0; i < count; i++) rowStates[i] = FILLED;
        this.repaint();
    }

    public void appendRow() {
        int[] grown = new int[rowStates.length + 1];
        System.arraycopy(rowStates, 0, grown, 0, rowStates.length);
        grown[rowStates.length] = FILLED;
        rowStates = grown;
        this.repaint();
    }

    public void removeLastRow() {
        // At least one state always remains, and the cursor is pulled back inside, e.g. length 3
        // with cursor 2 becomes length 2 with cursor 1.
        if (rowStates.length <= 1) return;
        int[] shrunk = new int[rowStates.length - 1];
        System.arraycopy(rowStates, 0, shrunk, 0, shrunk.length);
        rowStates = shrunk;
        if (cursorRow >= shrunk.length) cursorRow = shrunk.length - 1;
        this.repaint();
    }

    // back to the single empty first row
    public void clearRows() {
        // The fresh int[1] holds EMPTY; cursorRow is not reset here.
        rowStates = new int[1];
        this.repaint();
    }

    public void setRowState(int row, int state) {
        // Out-of-range rows are ignored, but the table still repaints.
        if (row >= 0 && row < rowStates.length) rowStates[row] = state;
        this.repaint();
    }

    public void toggleRow(int row) {
        if (row < 0 || row >= rowStates.length) return;
        if (rowStates[row] == FILLED) rowStates[row] = MARKED;
        else if (rowStates[row] == MARKED) rowStates[row] = FILLED;
        this.repaint();
    }

    public void markRow(int row) {
        // Unlike toggleRow, this marks a row whatever its state, an EMPTY one included.
        setRowState(row, MARKED);
    }

    public void unmarkRow(int row) {
        if (row >= 0 && row < rowStates.length && rowStates[row] == MARKED) rowStates[row] = FILLED;
        this.repaint();
    }

    // some row was picked
    public boolean isComplete() {
        for (int i = 0; i < rowStates.length; i++) {
            if (rowStates[i] == MARKED) return true;
        }
        return false;
    }

    public void resetStates() {
        for (int i = 0; i < rowStates.length; i++) {
            if (rowStates[i] == MARKED) rowStates[i] = FILLED;
        }
        this.repaint();
    }

    public void resetCursor() {
        cursorRow = -1;
    }

    /**
     * The cursor moves even on an EMPTY row, which toggleRow leaves unchanged.
     */
    public void mousePressed(MouseEvent e) {
        int row = this.rowAtPoint(e.getPoint());
        if (row < 0) return;
        cursorRow = row;
        toggleRow(row);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
}
