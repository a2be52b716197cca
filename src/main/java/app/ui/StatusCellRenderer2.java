/*
 * Renders centred cells whose style follows a per-row count in the CountSource: empty rows are
 * gray and plain, single rows are plain, and multi rows are bold.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class StatusCellRenderer2 extends DefaultTableCellRenderer {
    private final CountSource source;

    /**
     * The source is read on every paint, so new counts show at the next repaint.
     */
    public StatusCellRenderer2(CountSource model, Color color) {
        source = model;
        setBackground(color);
    }
    
    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        setForeground(null); // the table's colour again, not the gray of an earlier empty row
        JLabel comp = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      
        comp.setHorizontalAlignment(SwingConstants.CENTER);

        // The three checks are independent, and rows that match none of the states keep the font
        // from the previous cell.
        if (source.counts[row] == CountSource.emptyState()) {
            // Gray is set after the base call, so it overrides the selection foreground as well.
            comp.setForeground(Color.GRAY);
            comp.setFont(new Font(decodeXor(""), Font.PLAIN, 12));
        }

        if (source.counts[row] == CountSource.singleState()) {
            comp.setFont(new Font(decodeXor(""), Font.PLAIN, 12));
        }

        if (source.counts[row] == CountSource.multiState()) {
            comp.setFont(new Font(decodeXor(""), Font.BOLD, 12));
        }
      
        return comp;
    }

    /* Strings are stored XOR-masked with a five-value cycle. */
    private static String decodeXor(String s) {
        // Keys repeat every five characters, and applying the routine twice returns the input.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 24; break;
                case 1: key = 93; break;
                case 2: key = 72; break;
                case 3: key = 76; break;
                default: key = 6; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
    
}
