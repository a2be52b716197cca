package app.ui;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;

import app.widgets.Palette;

// One column of a score sheet. counts (also read as locked) holds the total of
// each row: a row without one takes no value. A linked table and its partner
// never show a selection at once.
public class CellTable extends JTable {

    boolean gridMode = false;
    CellTable partner = null;

    CellModel model;
    int[] counts;
    int[] locked;
    int lastRow = -1;

    EnabledCellRenderer renderer;

    public CellTable(CellModel model, boolean gridMode, boolean leading, boolean linked, CellTable partner) {
        super(model);
        this.model = model;
        this.gridMode = gridMode;
        if (linked && partner != null) {
            this.partner = partner;
            partner.partner = this;
        }
        this.counts = new int[Math.max(model.getRowCount(), Launcher.matchCount + 1)];
        for (int i = 0; i < counts.length; i++) counts[i] = 1;
        this.locked = counts;
        this.renderer = new EnabledCellRenderer(this, gridMode ? Palette.fieldBackground : Palette.background);
        this.setRowHeight(20);
        this.setShowGrid(false);
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.setSelectionBackground(Palette.highlight);
        this.setSelectionForeground(Palette.foreground);
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        return renderer;
    }

    public boolean isCellEditable(int row, int column) {
        return row < counts.length && counts[row] > 0 && super.isCellEditable(row, column);
    }

    public void setTotals(int[] totals) {
        counts = (int[]) totals.clone();
        locked = counts;
        this.repaint();
    }

    // the totals from the two rows of bounds
    public void setRowValues(int[][] values) {
        int[] totals = new int[values[0].length];
        for (int i = 0; i < totals.length; i++) totals[i] = values[0][i] + values[1][i];
        setTotals(totals);
    }

    public void setRanges(int[][] values) {
        setRowValues(values);
    }

    public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);
        if (e.getValueIsAdjusting()) return;
        int row = this.getSelectedRow();
        if (row > -1) {
            lastRow = row;
            if (partner != null && partner.getSelectedRow() > -1) partner.clearSelection();
        }
    }

    // the most a cell may take (GridDialog: the columns entered); -1 for no limit
    int maxValue = -1;

    public void resize(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setValueAt(Object value, int row, int column) {
        if (maxValue >= 0 && value != null) {
            try {
                if (Integer.parseInt(value.toString().trim()) > maxValue) return;
            } catch (NumberFormatException e) {
                // not a number: the model decides
            }
        }
        super.setValueAt(value, row, column);
    }
}
