/*
 * Renders a row-numbered table: column 0 shows the 1-based row number, column 1 is drawn on the
 * border colour and shows an icon in the selected row, and rows whose bit is set in the
 * GridEditorTable mask get a thick top border.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import app.widgets.Palette;

class CountCellRenderer2 extends DefaultTableCellRenderer {
    private final GridEditorTable model;
    
    public CountCellRenderer2(GridEditorTable model, Color color) {
        this.model = model;
        setBackground(color);
    }

    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        JLabel comp = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        
        // One label is reused for every cell, so the icon is cleared first; otherwise an icon from
        // an earlier cell would stay.
        comp.setIcon(null);

        if(column == 1 && row == table.getSelectedRow()) {
            comp.setIcon(Launcher.loadIcon(decodeXor("")));
        }

        if(column == 1) {
            comp.setBackground(Palette.borderColor);
        }

        // The value is replaced by the row position, so row 0 shows "1" and row 9 shows "10".
        if (column == 0) {
            comp.setIcon(null);
            comp.setText("" +  (row + 1));
        }

        // Row 3 tests 1 << 3 = 8 against the mask. Java uses only the low five bits of an int
        // shift count, so row 32 tests the same bit as row 0. Rows without their bit keep the
        // border the base renderer set.
        if ((GridEditorTable.getMask(model) & (1 << row)) != 0) {
            comp.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(2,0,0,0)));
        }

        comp.setHorizontalAlignment(SwingConstants.CENTER);

        return comp;
    }

    /* Strings are stored XOR-masked with a five-value cycle. */
    private static String decodeXor(String s) {
        // The key is chosen by index mod 5 and XORed into each character.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 29; break;
                case 1: key = 116; break;
                case 2: key = 101; break;
                case 3: key = 81; break;
                default: key = 3; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
}
