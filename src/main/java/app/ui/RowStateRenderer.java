/*
 * Renders GridTable rows with a status column, a shaded column and mask-derived borders, and
 * centres every cell. Column 1 is always borderColor.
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
import app.widgets.Palette;

class RowStateRenderer extends DefaultTableCellRenderer {

	public RowStateRenderer(GridTable model) {
		this.model = model;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setBackground(null); // the table's colour again, not the colour of an earlier number or marker cell
		JLabel cell = (JLabel) (super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column));
		// Unlocked, column 0 is green if the RowModel flags the row, secondaryStripe on the
		// highlighted row, and baseColor otherwise. Locked, it is green only when the row is
		// confirmed.
		if (column == 0 && !model.locked) {
			cell.setFont(new Font(decode(""), Font.PLAIN, 10));

			// The table's model must be a RowModel, or this cast throws.
			if (((RowModel) table.getModel()).isFlagged(row)) {
				cell.setBackground(new Color(163, 200, 122));
			} else if (GridTable.getHighlightedRowOf(model) == row) {
				cell.setBackground(Palette.secondaryStripe);
			} else {
				cell.setBackground(Palette.baseColor);
			}
			cell.setBorder(new BevelLineBorder(Palette.baseColor, new Insets(0, 2, 0, 2)));
			cell.setHorizontalAlignment(SwingConstants.CENTER);
		} else if (column == 0) {
			cell.setFont(new Font(decode(""), Font.PLAIN, 10));

			if (((RowModel) table.getModel()).isConfirmed(row)) {
				cell.setBackground(new Color(163, 200, 122));
			} else {
				cell.setBackground(Palette.baseColor);
			}
		}
		if (column == 1) {

			cell.setBackground(Palette.borderColor);

		}
		// Example with mask 8 (bit 3): row 3 gets a 2-pixel borderColor top line, row 4 lineColor
		// top and bottom lines, and row 1 a lineColor bottom line. Row 2, whose lower neighbour is
		// flagged, matches no branch and keeps the superclass border.
		if (column == 2) {
			// the mask holds one bit per row; borders depend on this row's and its neighbours' bits
			if ((((int) Math.pow(2.0, row)) & model.mask) != 0)
				cell.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(2, 0, 0, 0)));
			else if ((((int) Math.pow(2.0, row - 1)) & model.mask) != 0)
				cell.setBorder(new BevelLineBorder(Palette.lineColor, new Insets(1, 0, 1, 0)));
			else if ((((int) Math.pow(2.0, row + 1)) & model.mask) == 0)
				cell.setBorder(new BevelLineBorder(Palette.lineColor, new Insets(0, 0, 1, 0)));
		}

		// This also centres columns 1 and 2 and the locked column 0, which set no alignment of
		// their own.
		cell.setHorizontalAlignment(SwingConstants.CENTER);
		return cell;

	}

	// XOR-decodes an obfuscated string with a repeating five-value key
	private static String decode(String input) {
		int[] shifts = { 68, 30, 4, 101, 108 };
		char[] chars = input.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int shift = shifts[i % shifts.length];
			chars[i] = (char) (chars[i] ^ shift);
		}
		return new String(chars);
	}

	private final GridTable model;

}
