/*
 * Renders the title cells of a StyledTable on the plain background with BevelLineBorder insets
 * 1,0,4 and a right edge of 1 or 2. Font weight and size come from the model's first column name
 * and the table's selectedColumn.
 */
package app.ui;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import app.widgets.Palette;

class TitleCellRenderer extends DefaultTableCellRenderer {

	/*
	 * Cell renderer for the titles on the StyledTable
	 *
	 *
	 * */

	private final StyledTable me;

	public TitleCellRenderer(StyledTable table) {

		me = table;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,

	boolean isSelected, boolean hasFocus, int row, int col) {

		JLabel label = (JLabel) super.getTableCellRendererComponent(

		table, value, isSelected, hasFocus, row, col);

		label.setBackground(Palette.background);

		// The right inset is 1 only for the last column while selectedColumn is 0 and the table
		// has fewer than 15 rows; every other cell gets 2.
		if ((col == table.getColumnCount() - 1 && me.selectedColumn == 0 && table
				.getRowCount() < 15))
			label.setBorder(new BevelLineBorder(Palette.border, new Insets(1, 0, 4, 1)));
		else
			label.setBorder(new BevelLineBorder(Palette.border, new Insets(1, 0, 4, 2)));
		// The first two checks compare the model's first column name with fixed names and take
		// precedence over selectedColumn, which otherwise picks plain type when nonzero and bold
		// when zero.
		if (me.model.getColumnName(0).equals(unscramble("")))
			label.setFont(new Font(unscramble(""), Font.BOLD, 12));
		else if (me.model.getColumnName(0).equals(unscramble("")))
			label.setFont(new Font(unscramble(""), Font.BOLD, 11));
		else if (me.selectedColumn != 0)
			label.setFont(new Font(unscramble(""), Font.PLAIN, 12));
		else
			label.setFont(new Font(unscramble(""), Font.BOLD, 12));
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
		case 0: mask=104;break;
		case 1: mask=10;break;
		case 2: mask=35;break;
		case 3: mask=97;break;
		default: mask=83;break;
	}
      encoded[i] = ((char)(encoded[i]^(char)mask));
  }	  return new String( encoded );
	}
}
