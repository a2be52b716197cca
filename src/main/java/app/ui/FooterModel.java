/*
 * A JTable whose cells are all drawn by one ColumnAlignmentRendererAlt built with this table. The
 * constructor locks the column order, takes its colours from Palette, allows single-row selection
 * and sets 20-pixel rows.
 */
package app.ui;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import app.widgets.Palette;

// A table of numbered ranges: number right, the two bounds centred, the rest left.
public class FooterModel extends JTable {

    ColumnAlignmentRendererAlt renderer = new ColumnAlignmentRendererAlt(this);

    public FooterModel(TableModel model) {
        super(model);
        this.getTableHeader().setReorderingAllowed(false);
        this.setBackground(Palette.background);
        this.setSelectionBackground(Palette.selection);
        this.setSelectionForeground(Palette.selectionForeground);
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.setRowHeight(20);
    }

    /**
     * Row and column are ignored and the one shared renderer is returned, so any per-column look
     * must come from that renderer rather than from the table's default renderers.
     */
    public TableCellRenderer getCellRenderer(int row, int column) {
        return renderer;
    }
}
