/*
 * Replaces a cell's numeric text with an icon: counts 1, 2 and 3 each load a different icon, and
 * empty text clears the icon. A row whose bit is set in the GridEditorTable mask also gets a thick
 * top border.
 */
package app.ui;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import app.widgets.Palette;

class DigitIconRenderer extends DefaultTableCellRenderer {
    private final GridEditorTable model;

    public DigitIconRenderer(GridEditorTable model) {
        this.model = model;
    }

    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        JLabel comp = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // This is the text the base renderer derived from the value, and it is empty when the
        // value is null.
        String val = comp.getText();

        // The text is cleared so that only the icon shows.
        comp.setText("");

        if (val.length() == 0) {
            comp.setIcon(null);
        } else {
            // The text must parse as an integer, since anything else throws a
            // NumberFormatException.
            int count = new Integer(val);

            if (count == 1)
                comp.setIcon(Launcher.loadIcon(decodeXor("")));
            else if (count == 2)
                comp.setIcon(Launcher.loadIcon(decodeXor("")));
            else if (count == 3)
                comp.setIcon(Launcher.loadIcon(decodeXor("")));
        }

        // Row 2 tests bit 1 << 2 = 4 of the mask. If the bit is set, a 2-pixel top border replaces
        // the base renderer's border.
        if ((GridEditorTable.getMask(model) & (1 << row)) != 0) {
            comp.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(2,0,0,0)));
        }

        comp.setHorizontalAlignment(SwingConstants.CENTER);

        return comp;
    }

    /* Strings are stored XOR-masked with a five-value cycle. */
    private static String decodeXor(String s) {
        // Each character is XORed with a key that repeats every five positions.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 99; break;
                case 1: key = 14; break;
                case 2: key = 81; break;
                case 3: key = 82; break;
                default: key = 106; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
}
