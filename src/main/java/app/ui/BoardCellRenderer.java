/*
 * Renders Swing table cells in one of two modes fixed at construction. Mode 1 colors each row by
 * the parity of a value BitCodec decodes from the bits of Launcher.buildCode covering that row. It
 * then picks BevelLineBorder insets and edge colors from the row's own bit, with a few fixed row
 * numbers treated differently. Mode 2 stripes rows, centers text and bolds the first column. Any
 * other mode keeps the look DefaultTableCellRenderer gives.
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

import app.data.BitCodec;
import app.widgets.Palette;

//Cell renderer for the fixed-column the matrix is rendered in
public class BoardCellRenderer extends DefaultTableCellRenderer {

	private int mode = 0;
	private int days = 0;

	/**
	 * Static, so each constructor call replaces the colors used by every instance of this
	 * renderer, not only the new one.
	 */
	private static Color lightColor = null;
	private static Color darkColor = null;


	public BoardCellRenderer(Color firstColor, 	Color secondColor, int aMode) {

		super();
		lightColor = firstColor;
		darkColor = secondColor;
		mode = aMode;
	}

	public Component getTableCellRendererComponent(

	JTable table, Object value, boolean isSelected, boolean hasFocus, int row,

	int col) {

		Component component = super.getTableCellRendererComponent(table,

		value, isSelected, hasFocus, row, col);
		String date = "";

		JLabel label = (JLabel) component;
		BevelLineBorder newBorder = null;

		switch (mode) {
		case 1:
				/*
				 * Background follows the parity of the decoded row mask
				 *
				 * */

			BitCodec codec = new BitCodec();
			int boardHash = 0;
			// Builds a mask with bits 1 through row set and bit 0 clear: row 0 gives 0, row 1
			// gives 2, row 3 gives 14 (binary 1110); an even decoded value then takes darkColor,
			// an odd one lightColor.
			for (int i = 0; i < row; i++) {

				boardHash++;
				boardHash <<= 1;
			}

				int currentVal = boardHash & Launcher.buildCode;

				if (codec.decode(Launcher.buildCode & currentVal) % 2 == 0) {
					label.setBackground(darkColor);
				} else {
					label.setBackground(lightColor);
				}
				// Set border if needed

				newBorder = null;
				// Tests only the row's own bit: with buildCode 10 (binary 1010), row 3 gives 8 &
				// 10 = 8, so it takes the set-bit branch and, not being 4, 8, 11 or 14, gets
				// insets 0,0,1,1.
				int powLevel = (int) (Math.pow(2, row) );
				if ((powLevel & Launcher.buildCode) != 0) {
					if (row == 4 || row == 8 || row == 11 || row == 14) {
						newBorder = new BevelLineBorder(Palette.gridLine,
								new Insets(2, 0, 1, 1));
						newBorder.setColor(Palette.border, 1);
					} else
						newBorder = new BevelLineBorder(Palette.gridLine, new Insets(
								0, 0, 1, 1));

				} else {
					if (row == 3 || row == 7 || row == 10 || row == 13) {

						newBorder = new BevelLineBorder(Palette.gridLine, new Insets(
								0, 0, 1, 1));
						newBorder.setColor(Palette.border, 5);
					} else
						newBorder = new BevelLineBorder(Palette.gridLine, new Insets(
								0, 0, 1, 1));
				}
				label.setBorder(newBorder);
				newBorder = null;

			break;
		case 2:
			// Alternate the two passed colors by row,
			// bold text in the first column only
			newBorder = null;
			Font myFont = null;

			if (col == 0)
				myFont = new Font(unscramble(""), Font.BOLD, 12);
			else
				myFont = new Font(unscramble(""), Font.PLAIN, 10);

			label.setFont(myFont);

			if (row % 2 == 0)
				label.setBackground(lightColor);
			else
				label.setBackground(darkColor);

			label.setHorizontalAlignment(SwingConstants.CENTER);
			break;
		default:
			break;

		}

		return label;
	}
	// XORs each character with a five-value rotating key
	private static String unscramble(String aEncoded)
	{
		char[] encoded = aEncoded.toCharArray();
        int length = encoded.length;

        for( int i = 0; i < length; i++ ){int mask=0;
	 switch( i % 5 ){
		case 0: mask=90;break;
		case 1: mask=36;break;
		case 2: mask=49;break;
		case 3: mask=59;break;
		default: mask=13;break;
	}
      encoded[i] = ((char)(encoded[i]^(char)mask));
  }	  return new String( encoded );
	}
}
