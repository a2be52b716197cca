/*
 * Centers cell text and picks background, border and weight by a mode that each constructor fixes.
 * Mode 1 paints one color. Mode 2 compares two numbers held in columns 0 and 2 and colors by which
 * is larger, striping column 1. Mode 3 gives the first three columns fixed colors depending on
 * theColumn and alternates column colors after them. Mode 4 alternates column colors inside a
 * white line border. The bold field then picks the font after the switch.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import app.widgets.LabelBorder;
import app.widgets.Palette;

public class StatusCellRenderer extends DefaultTableCellRenderer {

	/**
	 * theColumn holds the bold-column choice in mode 2 and the fileType argument in mode 3, where
	 * 1 and 2 swap the highlight and alert colors of columns 0 and 2.
	 */
	private int mode = 0, theColumn = 0;
	private boolean bold = false;

	private Color firstColor = null;
	private Color evenColor = null;
	private Color oddColor = null;

	/*
	 * Renders every cell with a single background color
	 *
	 * */
	public StatusCellRenderer(Color firstColor, boolean bold) {
		super();
		this.firstColor = firstColor;
		this.bold = bold;
		mode = 1;
	}

	/*
	 * Colors cells holding two delimited numbers by how they compare,
	 * bolding the given column
	 *
	 * */
	public StatusCellRenderer(int theColumn) {

		mode = 2;
		this.theColumn = theColumn;
	}

	/*
	 * Alternates the two passed colors by column; mode 4 uses bold text
	 *
	 * */
	public StatusCellRenderer(Color evenColumn, Color oddColumn, int renderMode,
			int fileType) {
		mode = renderMode;
		theColumn = fileType;

		evenColor = evenColumn;
		oddColor = oddColumn;

		if (mode == 3)
			bold = false;
		else if (mode == 4)
			bold = true;
	}

	public Component getTableCellRendererComponent(

	JTable table, Object value, boolean isSelected, boolean hasFocus, int row,

	int col) {

		Component component = super.getTableCellRendererComponent(table,

		value, isSelected, hasFocus, row, col);
		String date = "";

		JLabel label = (JLabel) component;

		switch (mode) {

		case 1:
			label.setBackground(firstColor);
			break;
		case 2:
			// bolded column
			if (theColumn == 1) {
				if (col == 0)
					bold = true;
				else
					bold = false;
			} else if (theColumn == 2) {
				if (col == 2)
					bold = true;
				else
					bold = false;
			}

			if (col != 0 && col != 2) {

				if (col == 1) {
					if (row % 2 == 0)
						label.setBackground(Palette.stripe);
					else
						label.setBackground(Palette.background);

					label.setForeground(Color.black);
				}
				// This break leaves the whole switch, so column 1 and columns 3 and up never reach
				// compareCell.
				break;
			}
			// compareCell parses the cell again for each branch tested; a result of 2 means the
			// cell was empty and falls back to row striping.
			if (compareCell(value, col) == 0) {
				label.setBackground(Palette.neutral);
				label.setBorder(new LabelBorder(""));
			} else if (compareCell(value, col) == -1) {
				label.setBackground(Palette.alert);
				label.setBorder(new LabelBorder(""));
			} else if (compareCell(value, col) == 1) {
				label.setBackground(Palette.highlight);
				label.setBorder(new LabelBorder(""));
			} else if (compareCell(value, col) == 2) {
				if (row % 2 == 0)
					label.setBackground(Palette.stripe);
				else
					label.setBackground(Palette.background);
			}
			break;
		case 3:
			if (col == 0) {
				if (theColumn == 1)
					label.setBackground(Palette.highlight);
				else if (theColumn == 2)
					label.setBackground(Palette.alert);
			} else if (col == 1)
				label.setBackground(Palette.neutral);
			else if (col == 2) {
				if (theColumn == 1)
					label.setBackground(Palette.alert);
				else if (theColumn == 2)
					label.setBackground(Palette.highlight);
			} else if (col % 2 == 0)
				label.setBackground(evenColor);
			else
				label.setBackground(oddColor);
			break;
		case 4:
			if (col % 2 == 0)
				label.setBackground(evenColor);
			else
				label.setBackground(oddColor);
			label.setBorder(BorderFactory.createLineBorder(Color.white, 1));
			break;
		default:
			break;

		}

		if (bold)
			label.setFont(new Font(unscramble(""), Font.BOLD, 12));
		else
			label.setFont(new Font(unscramble(""), Font.PLAIN, 11));

		label.setHorizontalAlignment(SwingConstants.CENTER);

		return label;

	}

	/**
	 * nominalRow receives the column index; only 0 and 2 set a nonzero result for unequal numbers,
	 * so any other index yields 0.
	 */
	private int compareCell(Object value, int nominalRow) {

		// Initialize
		String unscrambled = "";
		int delimPos = 0;
		int firstDigit = 0;
		int secondDigit = 0;
		int returnCode = 0;

		// Break apart
		unscrambled = value.toString().trim();

		delimPos = unscrambled.indexOf("");

		// Check if the cell is filled
		if (!unscrambled.equals("")) {
			// Parse
			firstDigit = (new Integer(unscrambled.substring(0, delimPos)))
					.intValue();
			secondDigit = (new Integer(unscrambled.substring(delimPos + 1)))
					.intValue();

			// Compare
			if (firstDigit == secondDigit)
				returnCode = 0;
			else if (nominalRow == 0) {
				if (firstDigit < secondDigit)
					returnCode = -1;
				else if (firstDigit > secondDigit)
					returnCode = 1;
			} else if (nominalRow == 2) {
				if (firstDigit > secondDigit)
					returnCode = -1;
				else if (firstDigit < secondDigit)
					returnCode = 1;
			}

		} else {
			// Empty Cell
			returnCode = 2;
		}

		return returnCode;
	}
	// XORs each character with a five-value rotating key
	private static String unscramble(String aEncoded)
	{
		char[] encoded = aEncoded.toCharArray();
        int length = encoded.length;

        for( int i = 0; i < length; i++ ){int mask=0;
	 switch( i % 5 ){
		case 0: mask=50;break;
		case 1: mask=11;break;
		case 2: mask=91;break;
		case 3: mask=97;break;
		default: mask=45;break;
	}
      encoded[i] = ((char)(encoded[i]^(char)mask));
  }	  return new String( encoded );
	}
}
