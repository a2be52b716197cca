/*
 * A list cell renderer that draws every value as a centred, bold label in lightColor text on a
 * textColor background.
 */
package app.ui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import app.widgets.Palette;

class TableCellLabel extends JLabel implements ListCellRenderer {

    public TableCellLabel(JTable table) {
        super();
        setBackground(Palette.textColor);
        setFont(new Font(decode(""), Font.BOLD, 11));
        setForeground(Palette.lightColor);
        setHorizontalAlignment(SwingConstants.CENTER);
        // A JLabel is not opaque by default, so without this call the background colour would
        // never be painted.
        setOpaque(true);
    }

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
        // The same component is returned for every cell, so the text is reset on each call; a null
        // value shows as empty text.
        setText(value == null ? "" : value.toString());
        return this;
	}

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        // Each character is XORed with one of five keys chosen by its index modulo 5, and applying
        // the method twice returns the input.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
