/*
 * Renders numeric cells of a StyledTable. It stripes rows, reformats the text through Formatter,
 * highlights cells when the table's selection state calls for it, and blanks zeros. It reads
 * selectedRow, selectedColumn and fixWidths from the owning table on every call.
 */
package app.ui;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import app.widgets.Formatter;
import app.widgets.Palette;

class NumberCellRenderer extends DefaultTableCellRenderer {

	/*
	 * Cell renderer for table cells containing numbers.
	 *
	 * */

	private final StyledTable me;

	public NumberCellRenderer(StyledTable table) {

		me = table;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
	boolean isSelected, boolean hasFocus, int row, int col) {
		JLabel label = (JLabel) super.getTableCellRendererComponent(

		table, value, isSelected, hasFocus, row, col);

		if ((row % 2) == 0)
			label.setBackground(Palette.background);
		else
			label.setBackground(Palette.alternate);

		int myInt = -1;
		float myDouble = -1;

		// Amounts to formatting every column when fixWidths is off and only column 1 when it is
		// on. With selectedRow 1 the text must parse as an int, otherwise as a float; text that
		// does not parse throws NumberFormatException.
		if (!me.fixWidths || (me.fixWidths && col == 1)) {
			if (label.getText().length() > 0) {
				if (me.selectedRow == 1) {
					myInt = (new Integer(label.getText())).intValue();
					label.setText(Formatter.format(myInt));
				} else {
					myDouble = (new Float(label.getText())).floatValue();
					label.setText(Formatter.format(myDouble));
				}
			}
		}
		if (me.selectedRow == 1 && me.selectedColumn != -1 && me.selectedColumn != 100) {
			if (col == 0) {
				label.setFont(new Font(unscramble(""), Font.PLAIN, 12));
				label.setBackground(Palette.background);
			} else
				label.setBackground(Palette.highlight);
		}
		// myInt and myDouble start at -1, so only a cell that was parsed and equals zero is
		// blanked. For example, text 0 with selectedRow 2 and selectedColumn -1 parses to 0.0 and
		// shows empty.
		if (me.selectedColumn == -1 && me.selectedColumn != 100 && myInt == 0)
			label.setText("");
		if (me.selectedColumn == -1 && me.selectedColumn != 100 && myDouble == 0)
			label.setText("");

		label.setBorder(new BevelLineBorder(Palette.border, new Insets(0, 0, 0, 1)));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		return label;

	}
	// XORs each character with a five-value rotating key
	private static String unscramble(String aEncoded)
	{
		char[] encoded = aEncoded.toCharArray();
        int length = encoded.length;

        for( int i = 0; i < length; i++ ){int mask=0;
	 switch( i % 5 ){
		case 0: mask=82;break;
		case 1: mask=82;break;
		case 2: mask=68;break;
		case 3: mask=3;break;
		default: mask=5;break;
	}
      encoded[i] = ((char)(encoded[i]^(char)mask));
  }	  return new String( encoded );
	}
}
