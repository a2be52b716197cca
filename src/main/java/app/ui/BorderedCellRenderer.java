/*
 * Renders table cells as bold, centred labels on a fixed background, each framed by a bevel-line
 * border whose bottom inset depends on the row's position. The ColumnTable's compact flag and the
 * shared Launcher.matchCount are read on every paint, so changes to either take effect at the next
 * repaint.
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

class BorderedCellRenderer extends DefaultTableCellRenderer {
    private final ColumnTable columns;

    /**
     * The colour is set once here, and the base renderer uses it as the background for every
     * unselected cell.
     */
    public BorderedCellRenderer(ColumnTable columns, Color color) {
        this.columns = columns;
        setBackground(color);
    }

    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // The base call fills in the value text and the selection and focus colours, and returns
        // this renderer itself; the cast holds because DefaultTableCellRenderer extends JLabel.
        JLabel comp = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        comp.setHorizontalAlignment(SwingConstants.CENTER);
      
        // When compact, the first column drops to 10 points while every other cell stays at 12.
        if (column == 0 && columns.compact) {
            comp.setFont(new Font(decodeXor(""), Font.BOLD, 10));
        } else {
            comp.setFont(new Font(decodeXor(""), Font.BOLD, 12));
        }

        // Rows before the last counted row get no bottom line; from that row on, a one-pixel
        // bottom line is added. With matchCount 5, rows 0 to 3 get bottom inset 0, while row 4 and
        // any later row get 1.
        if (row < Launcher.matchCount - 1) {
            if (column == table.getColumnCount() - 1 && column < 4 && !columns.compact)
                comp.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(0,1,0,2)));
            else
                comp.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(0,1,0,2)));
        } else {
            if (column == table.getColumnCount() - 1 && column < 4)
                comp.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(0,1,1,2)));
            else
                comp.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(0,1,1,2)));
        }

        comp.setHorizontalAlignment(SwingConstants.CENTER);

        return comp;
    }

    /* Strings are stored XOR-masked with a five-value cycle. */
    private static String decodeXor(String s) {
        // Each character is XORed with a key picked by its index mod 5, so characters 0, 5 and 10
        // share a key; XOR undoes itself, so one routine both masks and unmasks.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 12; break;
                case 1: key = 100; break;
                case 2: key = 50; break;
                case 3: key = 1; break;
                default: key = 88; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
}
