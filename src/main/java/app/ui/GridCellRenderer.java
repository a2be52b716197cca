/*
 * Renders table cells centered, with the look chosen by a mode set at construction. Modes 1, 3 and
 * 4 frame a vertical strip of Launcher.matchCount rows with BevelLineBorder insets, a top of 2 on
 * row 0 and a bottom on the last row. Mode 1 stripes rows, while modes 3 and 4 color each row by
 * the parity of a value BitCodec decodes from Launcher.buildCode. Mode 2 draws a bold 14-point
 * header cell in headerColor, and mode 4 also styles the row just past the strip as a summary
 * cell.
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

class GridCellRenderer extends DefaultTableCellRenderer {

	private Color firstColor = null;
	private Color secondColor = null;
	private Color headerColor = Palette.border;
	private int mode = 0;

	public GridCellRenderer(Color firstColor, Color secondColor, int aMode) {
		super();
		this.firstColor = firstColor;
		this.secondColor = secondColor;
		mode = aMode;
	}

	/**
	 * Leaves firstColor and secondColor null; mode 2 reads neither of them.
	 */
	public GridCellRenderer(int aMode) {

		mode = aMode;
	}

	public Component getTableCellRendererComponent(

	JTable table, Object value, boolean isSelected, boolean hasFocus, int row,

	int col) {

		Component component = super.getTableCellRendererComponent(table,

		value, isSelected, hasFocus, row, col);
		String date = "";

		JLabel label = (JLabel) component;
		BitCodec codec = new BitCodec();
		int boardHash = 0;

		switch (mode) {
		case 1:
			if (row % 2 == 0)
				label.setBackground(firstColor);
			else
				label.setBackground(secondColor);

			label.setFont(new Font(unscramble(""), Font.PLAIN, 12));

			// With matchCount 5, row 0 gets a top inset of 2, rows 1 to 3 only side insets, and
			// row 4 and any later row a bottom inset of 2.
			if (row == 0)
				label.setBorder(new BevelLineBorder(Palette.border, new Insets(2, 1,
						0, 1)));
			else if (row < Launcher.matchCount - 1)
				label.setBorder(new BevelLineBorder(Palette.border, new Insets(0, 1,
						0, 1)));
			else
				label.setBorder(new BevelLineBorder(Palette.border, new Insets(0, 1,
						2, 1)));
			break;

		case 2:
			label.setBackground(headerColor);
			label.setBounds(0, 0, 15, 10);
			label.setBorder(new BevelLineBorder(Palette.border, new Insets(1, 1, 0, 1)));
			label.setForeground(Palette.alternate);
			label.setFont(new Font(unscramble(""), Font.BOLD, 14));
			break;

		case 3:
				/*
				 * Background follows the parity of the decoded row mask
				 *
				 * */

			for (int i = 0; i < row; i++) {

				boardHash++;
				boardHash <<= 1;
			}

				int currentVal = boardHash & Launcher.buildCode;

				if (codec.decode(Launcher.buildCode & currentVal) % 2 == 0) {
					label.setBackground(secondColor);
				} else {
					label.setBackground(firstColor);
				}
				label.setFont(new Font(unscramble(""), Font.BOLD, 12));

				if (row == 0)
					label.setBorder(new BevelLineBorder(Palette.border, new Insets(2, 1,
							0, 1)));
				else if (row < Launcher.matchCount - 1)
					label.setBorder(new BevelLineBorder(Palette.border, new Insets(0, 1,
							0, 1)));
				else
					label.setBorder(new BevelLineBorder(Palette.border, new Insets(0, 1,
							2, 1)));

			break;
			case 4:
				/*
				 * Same row coloring as mode 3; the row after the last one
				 * is drawn as a separate summary cell
				 *
				 * */

			for (int i = 0; i < row; i++) {

				boardHash++;
				boardHash <<= 1;
			}

				int currentBit = boardHash & Launcher.buildCode;

				if (codec.decode(Launcher.buildCode & currentBit) % 2 == 0) {
					label.setBackground(secondColor);
				} else {
					label.setBackground(firstColor);
				}

				if (row == 0)
					label.setBorder(new BevelLineBorder(Palette.border, new Insets(2, 1,
							0, 1)));
				else if ((row ) == Launcher.matchCount - 1)
					label.setBorder(new BevelLineBorder(Palette.border, new Insets(0, 1,
							1, 1)));
				else
					label.setBorder(new BevelLineBorder(Palette.border, new Insets(0, 1,
							0, 1)));

				// The row at index matchCount is the summary cell. An empty value gets firstColor
				// with top and bottom insets of 2. Any other value gets the highlight color inside
				// a border of a fixed RGB color. Both use plain rather than bold type.
				if ((row ) == Launcher.matchCount) {
					if (value.toString().equals("")) {
						label.setBackground(firstColor);
						label.setBorder(new BevelLineBorder(Palette.border, new Insets(2,
								1, 2, 1)));
					} else {

						Color outerColor = new Color(255, 230, 161);

						label.setBackground(Palette.highlight);
						label.setBorder(new BevelLineBorder(outerColor, new Insets(2,
								1, 2, 1)));
					}

					label.setFont(new Font(unscramble(""), Font.PLAIN, 12));
				} else
					label.setFont(new Font(unscramble(""), Font.BOLD, 12));

			break;

		default:
			break;

		}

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
		case 0: mask=38;break;
		case 1: mask=19;break;
		case 2: mask=49;break;
		case 3: mask=17;break;
		default: mask=33;break;
	}
      encoded[i] = ((char)(encoded[i]^(char)mask));
  }	  return new String( encoded );
	}
}
