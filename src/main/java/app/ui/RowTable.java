/*
 * Keeps one state per row in rowStates (empty, filled or marked) and paints each row with the
 * renderer for its state. The constructor makes a row filled where its flag is 1 and empty
 * otherwise. A mouse press on a non-empty row, or markRow, switches that row between filled and
 * marked, and clearMarks turns every mark back to filled. Empty rows never change state through
 * any method here.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import app.widgets.Palette;

// The matches of an editor: a row is empty (not in play), filled (in play)
// or marked (picked); a click or markRow toggles a row in play.
public class RowTable extends JTable implements MouseListener {

    static final int EMPTY = 0;
    static final int MARKED = 1;
    static final int FILLED = 2;

    int[] rowStates;
    int cursorRow = -1;
    int iconRow = -1;

    IconCellRenderer3 filledRenderer = new IconCellRenderer3(this, Palette.fieldBackground);
    IconCellRenderer3 markedRenderer = new IconCellRenderer3(this, Palette.highlight);
    IconCellRenderer3 emptyRenderer = new IconCellRenderer3(this, Palette.gridLine, 0);

    public RowTable(TableModel model, int[] flags) {
        super(model);
        // Sized to at least Launcher.matchCount so that states past the given flags exist and stay
        // EMPTY, the int default. For example, 3 flags with a match count of 5 leave two trailing
        // empty rows.
        rowStates = new int[Math.max(flags.length, Launcher.matchCount)];
        for (int i = 0; i < flags.length; i++) {
            rowStates[i] = (flags[i] == 1) ? FILLED : EMPTY;
        }
        this.setTableHeader(null);
        this.setRowHeight(20);
        this.setShowGrid(false);
        this.setBackground(Palette.tableBackground);
        this.setSelectionBackground(Palette.fieldBackground);
        this.setActionMap(null);
        this.addMouseListener(this);
    }

    static int boldState() {
        return MARKED;
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        // The renderer follows the row's state alone; the column plays no part.
        if (rowStates[row] == MARKED) return markedRenderer;
        if (rowStates[row] == FILLED) return filledRenderer;
        return emptyRenderer;
    }

    public void markRow(int row) {
        if (row < 0 || row >= rowStates.length) return;
        // Filled becomes marked and marked becomes filled; an empty row keeps its state, though
        // the table still repaints.
        if (rowStates[row] == FILLED) rowStates[row] = MARKED;
        else if (rowStates[row] == MARKED) rowStates[row] = FILLED;
        this.repaint();
    }

    public boolean isMarked(int row) {
        return rowStates[row] == MARKED;
    }

    public int markedCount() {
        int count = 0;
        for (int i = 0; i < rowStates.length; i++) {
            if (rowStates[i] == MARKED) count++;
        }
        return count;
    }

    public void clearMarks() {
        for (int i = 0; i < rowStates.length; i++) {
            if (rowStates[i] == MARKED) rowStates[i] = FILLED;
        }
        this.repaint();
    }

    public void mousePressed(MouseEvent e) {
        int row = this.rowAtPoint(e.getPoint());
        // rowAtPoint gives -1 where no row is hit, and an empty row can't be marked, so the press
        // is ignored in both cases.
        if (row < 0 || rowStates[row] == EMPTY) return;
        cursorRow = row;
        markRow(row);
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
