/*
 * Prefixes each cell with its 1-based row number and draws separator borders from the bits of a
 * BorderMask. A row's own bit gives it a thick top border, the previous row's bit gives it a thin
 * frame, and any other row gets a bottom rule.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import app.widgets.Palette;

class IndexBorderRenderer extends DefaultTableCellRenderer {
    private final BorderMask model;

    public IndexBorderRenderer(BorderMask model, Color color) {
        this.model = model;
        setBackground(color);
    }

    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        JLabel comp = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        /* Indexing: */
        if (row < 9)
            comp.setText(" " + (row + 1) + " " + (String)value);
        else
            comp.setText("" + (row + 1) + " " + (String)value);
            
        // Row 0 tests 1 and row 3 tests 8. For row 0 the second test uses 2 to the power -1, which
        // truncates to 0 and never matches. With bits 4, row 2 gets the thick top border and row 3
        // the thin frame.
        if (((int) Math.pow(2, row) & model.bits) != 0)
            comp.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(2,0,0,0)));
        else if (((int) Math.pow(2, row - 1) & model.bits) != 0)
            comp.setBorder(new BevelLineBorder(Palette.lineColor, new Insets(1,0,1,0)));
        else {
            comp.setBorder(new BevelLineBorder(Palette.lineColor, new Insets(0,0,1,0)));
        }

        return comp;
    }
}
