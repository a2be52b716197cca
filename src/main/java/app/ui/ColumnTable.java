/*
 * A headerless, gridless table whose columns all share one fixed width, with per-row flags that
 * switch marked rows to the box renderer. After the model's columns change, updateColumns resets
 * the widths and pulls the cursor column back into range. A mouse press records the cell under the
 * pointer as the cursor.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import app.widgets.Palette;

// The columns of a table being edited, one narrow column each; a compact table
// is the row-number strip beside it. Marked rows are boxed.
public class ColumnTable extends JTable implements MouseListener {

    boolean compact = false;
    int cursorRow = -1;
    int cursorColumn = -1;
    /**
     * One flag per row, sized once from Launcher.matchCount + 1; rows at or past that length can
     * never be marked and always use the plain renderer.
     */
    boolean[] markedRows = new boolean[Launcher.matchCount + 1];

    BorderedCellRenderer cellRenderer;
    BoxCellRenderer markedRenderer;

    public ColumnTable(TableModel model, boolean compact) {
        super(model);
        this.compact = compact;
        this.cellRenderer = new BorderedCellRenderer(this, compact ? Palette.headerBackground : Palette.fieldBackground);
        this.markedRenderer = new BoxCellRenderer(this);
        this.setTableHeader(null);
        this.setRowHeight(20);
        this.setIntercellSpacing(new java.awt.Dimension(0, 0));
        this.setShowGrid(false);
        this.setBackground(Palette.tableBackground);
        this.setSelectionBackground(Palette.highlight);
        this.setActionMap(null);
        this.addMouseListener(this);
        this.updateColumns();
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        if (row < markedRows.length && markedRows[row]) return markedRenderer;
        return cellRenderer;
    }

    // sets the widths again after columns were added or removed
    public void updateColumns() {
        for (int i = 0; i < this.getColumnModel().getColumnCount(); i++) {
            TableColumn column = this.getColumnModel().getColumn(i);
            // Columns of a compact table are 19 pixels wide and the others 29, and the user can't
            // drag them to another width.
            column.setPreferredWidth(compact ? 19 : 29);
            column.setMinWidth(compact ? 19 : 29);
            column.setResizable(false);
        }
        // Keeps the cursor inside the table after columns are removed: with cursorColumn 5 and
        // four columns it becomes 3, and with no columns it becomes -1.
        if (cursorColumn >= this.getColumnCount()) cursorColumn = this.getColumnCount() - 1;
        this.revalidate();
        this.repaint();
    }

    public void markRow(int row) {
        // Out-of-range rows are ignored, but the table is still repainted.
        if (row >= 0 && row < markedRows.length) markedRows[row] = true;
        this.repaint();
    }

    public void unmarkRow(int row) {
        if (row >= 0 && row < markedRows.length) markedRows[row] = false;
        this.repaint();
    }

    public void mousePressed(MouseEvent e) {
        // rowAtPoint and columnAtPoint give -1 when the press falls outside every row or column,
        // so the cursor can become -1.
        cursorRow = this.rowAtPoint(e.getPoint());
        cursorColumn = this.columnAtPoint(e.getPoint());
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
