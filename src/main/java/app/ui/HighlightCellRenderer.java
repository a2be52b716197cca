/*
 * Renders GridTable cells with borders that outline rows flagged in model.mask and mark the
 * highlighted row. Alignment is set only when GridTable's active row for this model equals its
 * selection generation: column 0 is then centred with padding, and other columns are left-aligned.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import app.widgets.Palette;

class HighlightCellRenderer extends DefaultTableCellRenderer {

	public HighlightCellRenderer(GridTable model, Color color) {
		this.model = model;
		this.setBackground(color);
		background = color;
	}

	public HighlightCellRenderer(GridTable model, Color color, Color fcolor) {
		this.model = model;
		this.setBackground(color);
		this.setForeground(fcolor);
		background = color;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JLabel cell = (JLabel) (super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column));
		// When the two values differ, alignment is not touched and stays as the last rendered cell
		// left it.
		if (GridTable.getActiveRowOf(model) == GridTable.getSelectionGeneration() && column == 0) {
			cell.setBorder(new BevelLineBorder(Palette.baseColor, new Insets(0, 2, 0, 2)));
			cell.setHorizontalAlignment(SwingConstants.CENTER);
		} else if (GridTable.getActiveRowOf(model) == GridTable.getSelectionGeneration())
			cell.setHorizontalAlignment(SwingConstants.LEFT);

		if (column == 2) {
			// the mask holds one bit per row; borders depend on this row's and its neighbours' bits
			boolean flag = false;
			// Example with mask 4 (bit 2): row 2 gets a borderColor top line, row 3 lineColor top
			// and bottom lines, row 1 a borderColor bottom line, and row 0 a lineColor bottom
			// line. For row 0, 2^-1 casts to 0, so the neighbour test never matches. The last two
			// tests are complementary, so every column-2 cell gets one border.
			if ((((int) Math.pow(2.0, row)) & model.mask) != 0) {
				flag = true;
				cell.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(1, 0, 0, 0)));
			} else if ((((int) Math.pow(2.0, row - 1)) & model.mask) != 0) {
				flag = true;
				cell.setBorder(new BevelLineBorder(Palette.lineColor, new Insets(1, 0, 1, 0)));
			} else if ((((int) Math.pow(2.0, row + 1)) & model.mask) == 0) {
				flag = true;
				cell.setBorder(new BevelLineBorder(Palette.lineColor, new Insets(0, 0, 1, 0)));
			} else if ((((int) Math.pow(2.0, row + 1)) & model.mask) != 0) {
				flag = true;
				cell.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(0, 0, 1, 0)));
			}
			// The highlighted row's shadowed frame replaces the mask border. The cast on the next
			// line relies on this BevelLineBorder having just been installed.
			if (row == GridTable.getHighlightedRowOf(model)) {
				cell.setBorder(new BevelLineBorder(Palette.lineColor, new Insets(1, 2, 1, 2)));
				((BevelLineBorder) cell.getBorder()).enableShadow();
			}
		}
		return cell;
	}

	private final GridTable model;
	Color background;

}
