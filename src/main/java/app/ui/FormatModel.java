/*
 * A disabled JTable that chooses a renderer for each cell. Number values go to the shared
 * NumberCellRenderer2, and other values go to the table's usual renderer for that column.
 */
package app.ui;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import app.widgets.Palette;

// A read-only table that shows its numbers with at most two decimals.
public class FormatModel extends JTable {

    NumberCellRenderer2 numberRenderer = new NumberCellRenderer2(this, Palette.background);

    public FormatModel(TableModel model) {
        super(model);
        this.getTableHeader().setReorderingAllowed(false);
        this.setBackground(Palette.background);
        this.setRowHeight(20);
        this.setEnabled(false);
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        // The test is on each cell's value, not on the column class, so a column that mixes
        // numbers and text renders each cell its own way.
        if (getValueAt(row, column) instanceof Number) return numberRenderer;
        return super.getCellRenderer(row, column);
    }
}
