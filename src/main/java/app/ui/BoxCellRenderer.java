/*
 * Paints every cell the same way: a bold, centred label on the palette background, with a
 * bevel-line border that is thickest at the bottom.
 */
package app.ui;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import app.widgets.Palette;

class BoxCellRenderer extends DefaultTableCellRenderer {
    private final ColumnTable columns;

    public BoxCellRenderer(ColumnTable columns) {
        this.columns = columns;
    }

    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        JLabel comp = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // This runs after the base call, so it overrides the selection background and selected
        // cells look like the rest.
        comp.setBackground(Palette.background);

        // The insets are top, left, bottom and right, so the bottom edge is 3 pixels against 1 or
        // 2 elsewhere.
        comp.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(1,1,3,2)));
        comp.setFont(new Font(decodeXor(""), Font.BOLD, 12));

        comp.setHorizontalAlignment(SwingConstants.CENTER);

        return comp;
    }

    /* Strings are stored XOR-masked with a five-value cycle. */
    private static String decodeXor(String s) {
        // The result has the same length as the input, and keys repeat every five characters.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 48; break;
                case 1: key = 105; break;
                case 2: key = 87; break;
                case 3: key = 63; break;
                default: key = 63; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
}
