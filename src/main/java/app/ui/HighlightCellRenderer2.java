/*
 * Renders centred cells whose font weight follows the RowHeaderTable's per-row state: bold when
 * the row's state equals highlightState(), plain otherwise. The constructors fix the background
 * and, optionally, the foreground.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class HighlightCellRenderer2 extends DefaultTableCellRenderer {
    private final RowHeaderTable model;

    /**
     * This form also fixes the text colour, while the two-argument form leaves the foreground at
     * its default.
     */
    public HighlightCellRenderer2(RowHeaderTable model, Color backColor, Color foreColor) {
        this.model = model;
        setBackground(backColor);
        setForeground(foreColor);
    }

    public HighlightCellRenderer2(RowHeaderTable model, Color backColor) {
        this.model = model;
        setBackground(backColor);
    }

    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel comp = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        comp.setHorizontalAlignment(SwingConstants.CENTER);

        // The view row indexes rowStates directly, so the array must have an entry for every
        // displayed row; otherwise an ArrayIndexOutOfBoundsException is thrown.
        if (model.rowStates[row] == RowHeaderTable.highlightState())
            comp.setFont(new Font(decodeXor(""), Font.BOLD, 12));
        else
            comp.setFont(new Font(decodeXor(""), Font.PLAIN, 12));
        
        return comp;
    }

    /* Strings are stored XOR-masked with a five-value cycle. */
    private static String decodeXor(String s) {
        // The key for a character depends only on its index mod 5.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 37; break;
                case 1: key = 80; break;
                case 2: key = 32; break;
                case 3: key = 111; break;
                default: key = 100; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
}
