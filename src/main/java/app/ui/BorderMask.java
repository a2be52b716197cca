package app.ui;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import app.widgets.Palette;

// The numbered list of the matches; bits marks the rows that open a group, the
// picked matches (value 1) are highlighted. view renders the other rows.
public class BorderMask extends JTable {

    int bits;
    int[] values;

    IndexBorderRenderer view = new IndexBorderRenderer(this, Palette.light);
    IndexBorderRenderer pickedView = new IndexBorderRenderer(this, Palette.markedFill);

    public BorderMask(TableModel model, int[] values, int rowCount) {
        super(model);
        this.values = values;
        this.bits = Launcher.buildCode & ((1 << rowCount) - 1);
        this.setTableHeader(null);
        this.setShowGrid(false);
        this.setRowHeight(20);
        this.setBackground(Palette.light);
        this.setEnabled(false);
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        if (row < values.length && values[row] == 1) return pickedView;
        return view;
    }

    public void refresh() {
        this.tableChanged(new javax.swing.event.TableModelEvent(getModel()));
    }
}
