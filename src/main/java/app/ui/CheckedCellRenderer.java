/*
 * Renders cells centred and sets the weight of the whole row from column 0 of the CheckboxTable's
 * inner model: bold when that cell is true, plain otherwise.
 */
package app.ui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class CheckedCellRenderer extends DefaultTableCellRenderer {
    private final CheckboxTable model;

    public CheckedCellRenderer(CheckboxTable model) {
        this.model = model;
    }

    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        JLabel comp = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        comp.setHorizontalAlignment(SwingConstants.CENTER);
      
        // The cell at column 0 must hold a non-null Boolean. A null would throw a
        // NullPointerException on unboxing, and another type would throw a ClassCastException. The
        // row index is passed straight to the model.
        if ((Boolean)model.model.getValueAt(row, 0))
            comp.setFont(new Font(decodeXor(""), Font.BOLD, 12));
        else
            comp.setFont(new Font(decodeXor(""), Font.PLAIN, 12));

        return comp;
    }

    /* Strings are stored XOR-masked with a five-value cycle. */
    private static String decodeXor(String s) {
        // The key cycles through five values by character index.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 23; break;
                case 1: key = 98; break;
                case 2: key = 80; break;
                case 3: key = 45; break;
                default: key = 93; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
}
