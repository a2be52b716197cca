/*
 * Keeps an int state per cell and picks the renderer from that state, so painting follows the
 * states array rather than the model's values. setState, toggleState and setColumn change the
 * states and repaint, while getColumn reads a column as a copy. The owner passed to the
 * constructor receives the table's key, mouse and focus events for whichever of those listener
 * types it implements.
 */
package app.ui;

import java.awt.Component;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import app.widgets.Palette;

// A grid of cells, each inactive, primary or secondary; the owner listens to it.
// cellStates and states are the one array, [row][column].
public class CellGrid extends JTable {

    /**
     * These are the cell states. Any value other than 1 or 2 is painted with the inactive
     * renderer.
     */
    static final int CELL_INACTIVE = 0;
    static final int CELL_PRIMARY = 1;
    static final int CELL_SECONDARY = 2;
    static final int INACTIVE = CELL_INACTIVE;

    /**
     * As wide as the model's column count, or Launcher.slotCount if that is larger, so there can
     * be more state columns than the model shows.
     */
    int[][] cellStates;
    int[][] states;

    ModeCellRenderer inactiveRenderer = new ModeCellRenderer(this, 0, Palette.background);
    ModeCellRenderer primaryRenderer = new ModeCellRenderer(this, 0, Palette.fieldBackground);
    ModeCellRenderer secondaryRenderer = new ModeCellRenderer(this, 0, Palette.markedFill);
    ModeCellRenderer headerRenderer = new ModeCellRenderer(this, 1, Palette.headerBackground);

    public CellGrid(TableModel model, int rows, Component owner) {
        super(model);
        cellStates = new int[rows][Math.max(model.getColumnCount(), Launcher.slotCount)];
        states = cellStates;
        this.setName("");
        this.setRowHeight(20);
        this.setShowGrid(false);
        this.setCellSelectionEnabled(true);
        this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.getTableHeader().setReorderingAllowed(false);
        this.setBackground(Palette.background);
        this.setActionMap(null);
        if (owner instanceof KeyListener) this.addKeyListener((KeyListener) owner);
        if (owner instanceof MouseListener) this.addMouseListener((MouseListener) owner);
        if (owner instanceof FocusListener) this.addFocusListener((FocusListener) owner);
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        if (cellStates[row][column] == CELL_PRIMARY) return primaryRenderer;
        if (cellStates[row][column] == CELL_SECONDARY) return secondaryRenderer;
        return inactiveRenderer;
    }

    // some cell can be worked on
    public boolean isActive() {
        for (int i = 0; i < cellStates.length; i++) {
            for (int j = 0; j < cellStates[i].length; j++) {
                if (cellStates[i][j] != CELL_INACTIVE) return true;
            }
        }
        return false;
    }

    public int getState(int row, int column) {
        return cellStates[row][column];
    }

    public void setState(int state, int row, int column) {
        cellStates[row][column] = state;
        this.repaint();
    }

    // primary to secondary and back; returns the new state
    public int toggleState(int row, int column) {
        // Only active cells flip: 1 becomes 2, 2 becomes 1, and 0 stays 0.
        if (cellStates[row][column] == CELL_PRIMARY) cellStates[row][column] = CELL_SECONDARY;
        else if (cellStates[row][column] == CELL_SECONDARY) cellStates[row][column] = CELL_PRIMARY;
        this.repaint();
        return cellStates[row][column];
    }

    public int[] getColumn(int column) {
        // Returns a copy, so changing the returned array leaves the grid as it is.
        int[] copy = new int[cellStates.length];
        for (int i = 0; i < copy.length; i++) copy[i] = cellStates[i][column];
        return copy;
    }

    public void setColumn(int[] values, int column) {
        // Rows past values keep their state and extra values are ignored; for example, 3 values on
        // a 5-row grid set rows 0 to 2 only.
        for (int i = 0; i < cellStates.length && i < values.length; i++) cellStates[i][column] = values[i];
        this.repaint();
    }

    public void scrollToColumn(int column) {
        // Scrolls to row 0's cell in that column, which brings the column into view horizontally.
        this.scrollRectToVisible(this.getCellRect(0, column, true));
    }
}
