/*
 * Shows numeric cell values formatted to at most two decimal places, as bold, centred labels on a
 * fixed background. The FormatModel is stored but not read while painting.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class NumberCellRenderer2 extends DefaultTableCellRenderer {
    /**
     * The format is built once in the constructor and reused for every cell.
     */
    NumberFormat numberFormat;
    private final FormatModel model;

    public NumberCellRenderer2(FormatModel model, Color color) {
        this.model = model;
        setBackground(color);
        setHorizontalAlignment(SwingConstants.CENTER);

        // The format follows the default locale's grouping and decimal symbols, so 3.14159 shows
        // as "3.14" and 2.0 as "2".
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
    }

    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        JLabel comp = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        comp.setFont(new Font(decodeXor(""), Font.BOLD, 12));
        // The base renderer returns this object, so setting the text here changes comp. The value
        // must be a non-null Number. It is narrowed to float before formatting, so large or very
        // precise values lose digits.
        setText(numberFormat.format(((Number)value).floatValue()));
        
        return comp;
    }

    /* Strings are stored XOR-masked with a five-value cycle. */
    private static String decodeXor(String s) {
        // Each character is XORed with one of five keys in turn.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 27; break;
                case 1: key = 101; break;
                case 2: key = 80; break;
                case 3: key = 10; break;
                default: key = 14; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
}
