/*
 * Draws each cell as a bold, centred label inside a padded bevel-line border that takes its
 * colours from the MarkedGridTable's currentColor. The model is read on every paint, so a new
 * currentColor shows at the next repaint. Both constructors set the background and fillColor to
 * the back colour, and the three-argument form also keeps its third colour in accentColor.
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

class ButtonCellRenderer extends DefaultTableCellRenderer {
    /**
     * These fields are package-private and are not read in the paint path shown here.
     */
    Color fillColor;
    Color accentColor;

    private final MarkedGridTable model;

    public ButtonCellRenderer(MarkedGridTable model, Color backColor) {
        this.model = model;
        setBackground(backColor);
        fillColor = backColor;
    }

    public ButtonCellRenderer(MarkedGridTable model, Color backColor, Color fillColor) {
        this.model = model;
        setBackground(backColor);
        this.fillColor = backColor;
        this.accentColor = fillColor;
    }

    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        JLabel comp = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        comp.setHorizontalAlignment(SwingConstants.CENTER);
        comp.setFont(new Font(decodeXor(""), Font.BOLD, 12));

        // A new border is built for each cell, so colours given to one cell never carry over to
        // the next. The insets give 8 pixels of horizontal padding.
        BevelLineBorder border = new BevelLineBorder(Palette.borderColor, new Insets(1,8,1,8));

        // The model's current colour is passed with indices 10, 1 and 5. The indices are given as
        // they stand, and the calls repeat on every paint, so the border follows the model.
        border.setColor(model.currentColor, 10);
        border.setColor(model.currentColor, 1);
        border.setColor(model.currentColor, 5);
        
        comp.setBorder(border);
      
        return comp;
    }

    /* Strings are stored XOR-masked with a five-value cycle. */
    private static String decodeXor(String s) {
        // Because XOR undoes itself, masking an already masked string returns the plain text.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 108; break;
                case 1: key = 53; break;
                case 2: key = 9; break;
                case 3: key = 11; break;
                default: key = 98; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
}
