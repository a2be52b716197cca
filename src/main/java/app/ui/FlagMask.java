/*
 * A single-selection table with no header or grid lines and 20-pixel rows, whose cells in every
 * row and column are drawn by one shared SelectedRowRenderer. That renderer is built with this
 * table and the field background colour. The bits field starts out as Launcher.buildCode.
 */
package app.ui;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import app.widgets.Palette;

// A list of match rows; bits marks the rows that open a group (a line above them).
public class FlagMask extends JTable {

    int bits = Launcher.buildCode;

    SelectedRowRenderer renderer = new SelectedRowRenderer(this, Palette.fieldBackground);

    public FlagMask(TableModel model) {
        super(model);
        this.setTableHeader(null);
        this.setShowGrid(false);
        this.setRowHeight(20);
        this.setBackground(Palette.fieldBackground);
        this.setSelectionBackground(Palette.highlight);
        this.setSelectionForeground(Palette.foreground);
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.setActionMap(null);
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        return renderer;
    }
}
