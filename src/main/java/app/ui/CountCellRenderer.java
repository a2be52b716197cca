/*
 * Renders table cells centered in a bold 12-point font; outside the first column it replaces the
 * text with the owning ClickableTable's numberFormat applied to the cell's Integer.
 */
package app.ui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

//Renders integer cells with the table's number format, first column left as is
class CountCellRenderer extends DefaultTableCellRenderer {

	private final ClickableTable me;

	public CountCellRenderer(ClickableTable table) {
		me = table;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int col) {
		JLabel label = (JLabel) super.getTableCellRendererComponent(table,
				value, isSelected, hasFocus, row, col);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setFont(new Font(unscramble(""), Font.BOLD, 12));
		// Cells past column 0 must hold an Integer: another type throws ClassCastException, and
		// null throws NullPointerException.
		if (col != 0)
			label.setText(me.numberFormat.format(((Integer) value).intValue()));
		return label;
	}
	// XORs each character with a five-value rotating key
	private static String unscramble(String aEncoded)
	{
		char[] encoded = aEncoded.toCharArray();
        int length = encoded.length;

        // The key restarts every five characters, so output length equals input length, and a
        // second pass with the same masks restores the input.
        for( int i = 0; i < length; i++ ){int mask=0;
	 switch( i % 5 ){
		case 0: mask=71;break;
		case 1: mask=2;break;
		case 2: mask=115;break;
		case 3: mask=74;break;
		default: mask=85;break;
	}
      encoded[i] = ((char)(encoded[i]^(char)mask));
  }	  return new String( encoded );
	}
}
