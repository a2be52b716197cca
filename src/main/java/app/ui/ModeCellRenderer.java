/*
 * Renders centred CellGrid cells on a fixed background in one of two styles chosen at
 * construction. Mode 0 styles cells from model.cellStates. Mode 1 draws bold cells with a 2-pixel
 * bottom line. Any other mode only centres and colours.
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

class ModeCellRenderer extends DefaultTableCellRenderer {

	public ModeCellRenderer(CellGrid model, int mode, Color color) {
		this.model = model;
		this.mode = 0;
		this.background = null;
		this.mode = mode;
		this.background = color;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JLabel cell = (JLabel) (super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column));
		cell.setHorizontalAlignment(SwingConstants.CENTER);
		cell.setBackground(background);
		switch (mode) {
		case 0:
			cell.setFont(new Font(decode(""), Font.PLAIN, 12));

			// Inactive cells are greyed and framed as one box over rows 0 to Launcher.matchCount.
			// With matchCount 3, row 0 gets top and side lines, rows 1 and 2 side lines, and row 3
			// sides and bottom; rows past 3 keep the superclass border.
			if (model.cellStates[row][column] == CellGrid.CELL_INACTIVE) {
				cell.setForeground(Color.GRAY);
				if (row == 0)
					cell.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(1, 1, 0, 1)));
				else if (row < Launcher.matchCount)
					cell.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(0, 1, 0, 1)));
				else if (row == Launcher.matchCount)
					cell.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(0, 1, 1, 1)));
			}

			// cellStates must cover every rendered row and column, or the index throws.
			if (model.cellStates[row][column] == CellGrid.CELL_PRIMARY || model.cellStates[row][column] == CellGrid.CELL_SECONDARY) {
				BevelLineBorder border = null;
				// All frames have 4-pixel sides. Row 0 has no top line and the matchCount row has
				// a 2-pixel bottom; other rows get 1 pixel at top and bottom.
				if (row == 0) {
					border = new BevelLineBorder(Palette.borderColor, new Insets(0, 4, 1, 4));
				} else if (row == Launcher.matchCount) {
					border = new BevelLineBorder(Palette.borderColor, new Insets(1, 4, 2, 4));
				} else {
					border = new BevelLineBorder(Palette.borderColor, new Insets(1, 4, 1, 4));
				}
				// These casts need the renderer to be installed on a CellGrid table. Only the
				// grid's selected cell gets the shadow.
				if (row == ((CellGrid) table).getSelectedRow() && column == ((CellGrid) table).getSelectedColumn())
					border.enableShadow();
				border.setColor(Palette.baseColor, 10);
				border.setColor(Palette.baseColor, 1);
				border.setColor(Palette.baseColor, 5);
				cell.setBorder(border);
			}
			break;
		case 1:
			cell.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(0, 1, 2, 1)));
			cell.setFont(new Font(decode(""), Font.BOLD, 12));
			break;
		}
		return cell;
	}

	private final CellGrid model;
	private int mode;
	private Color background;

	// XOR-decodes an obfuscated string with a repeating five-value key
	private static String decode(String input) {
		int[] shifts = { 52, 24, 96, 89, 47 };
		char[] chars = input.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int shift = shifts[i % shifts.length];
			chars[i] = (char) (chars[i] ^ shift);
		}
		return new String(chars);
	}
}
