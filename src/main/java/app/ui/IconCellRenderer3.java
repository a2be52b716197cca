/*
 * Renders a two-column layout from a RowTable: column 0's font is bold and 11 points when the
 * row's state equals boldState(), else plain and 10 points. Column 1 is painted on the border
 * colour and shows an icon only in the row that matches rows.iconRow.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import app.widgets.Palette;

class IconCellRenderer3 extends DefaultTableCellRenderer {
    private final RowTable rows;

    public IconCellRenderer3(RowTable rows, Color color) {
        this.rows = rows;
        setBackground(color);
    }

    /**
     * This form applies the colour to the foreground and leaves the background at its default.
     */
    public IconCellRenderer3(RowTable rows, Color color, int spaceCount) {
        this.rows = rows;
        setForeground(color);
    }

    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        JLabel comp = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Cells in other columns keep whatever font the label already had.
        if (column == 0) {
            if (rows.rowStates[row] == RowTable.boldState())
                comp.setFont(new Font(decodeXor(""), Font.BOLD, 11));
            else
                comp.setFont(new Font(decodeXor(""), Font.PLAIN, 10));
        }

        // The icon is cleared for every cell, because the label is shared and only one row may
        // show it.
        comp.setIcon(null);
        
        if (column == 1) {
            // This overrides even the selection background, so column 1 looks the same when
            // selected.
            comp.setBackground(Palette.borderColor);
            if (row == rows.iconRow)
                comp.setIcon(Launcher.loadIcon(decodeXor("")));
            else
                comp.setIcon(null);
        }

        return comp;
    }

    /* Strings are stored XOR-masked with a five-value cycle. */
    private static String decodeXor(String s) {
        // Keys cycle with period five over the character index.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 119; break;
                case 1: key = 36; break;
                case 2: key = 62; break;
                case 3: key = 70; break;
                default: key = 69; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
}
