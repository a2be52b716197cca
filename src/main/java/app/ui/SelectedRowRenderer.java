/*
 * Renders bold, left-aligned cells with an icon in column 1 of the selected row. It draws
 * separator borders from the bits of a FlagMask: each row is checked against its own bit, then the
 * previous row's bit, then the next row's bit, to decide between a thick top border, a thin frame,
 * a bottom rule or no line.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import app.widgets.Palette;

class SelectedRowRenderer extends DefaultTableCellRenderer {
    private final FlagMask model;

    public SelectedRowRenderer(FlagMask model, Color color) {
        this.model = model;
        setBackground(color);

        // The paint method sets LEFT on every call, so cells end up left-aligned anyway.
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        JLabel comp = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      
        comp.setFont(new Font(decodeXor(""), Font.BOLD, 12));

        // The icon is cleared first, because the shared label would otherwise keep the icon from
        // the previously selected row.
        comp.setIcon(null);

        if(column == 1 && row == table.getSelectedRow()) {
            comp.setIcon(Launcher.loadIcon(decodeXor("")));
        }

        // With bits 8, row 3 gets the thick top border and row 4 the thin frame, row 2 gets zero
        // insets because the next row is marked, and row 0 gets the bottom rule. For row 0 the
        // previous-row test truncates 0.5 to 0 and never matches.
        if (((int) Math.pow(2, row) & model.bits) != 0)
            comp.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(2,0,0,0)));
        else if (((int) Math.pow(2, row - 1) & model.bits) != 0)
            comp.setBorder(new BevelLineBorder(Palette.lineColor, new Insets(1,0,1,0)));
        else if (((int) Math.pow(2, row + 1) & model.bits) == 0)
            comp.setBorder(new BevelLineBorder(Palette.lineColor, new Insets(0,0,1,0)));
        else
            comp.setBorder(new BevelLineBorder(Palette.lineColor, new Insets(0,0,0,0)));

        comp.setHorizontalAlignment(SwingConstants.LEFT);

        return comp;
    }

    /* Strings are stored XOR-masked with a five-value cycle. */
    private static String decodeXor(String s) {
        // Index mod 5 picks the key, and XOR both masks and unmasks.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 113; break;
                case 1: key = 2; break;
                case 2: key = 107; break;
                case 3: key = 123; break;
                default: key = 112; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
}
