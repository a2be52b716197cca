/*
 * Renders bold, centred cells whose look depends on the row's entry in model.counts and on
 * model.gridMode. Grid mode adds a lineColor outline. A selected row with a positive count is
 * drawn on lineColor with a borderColor outline.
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
import app.widgets.Palette;

class EnabledCellRenderer extends DefaultTableCellRenderer {

	public EnabledCellRenderer(CellTable model, Color color) {
		this.model = model;
		this.setBackground(color);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JLabel cell = (JLabel) (super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column));

		cell.setHorizontalAlignment(SwingConstants.CENTER);
		cell.setFont(new Font(decode(""), Font.BOLD, 11));
		if (model.gridMode) {
			cell.setFont(new Font(decode(""), Font.BOLD, 11));
			cell.setBorder(BorderFactory.createLineBorder(Palette.lineColor));
		}
		// model.counts needs an entry for every rendered row, or this index throws.
		if (isSelected && model.counts[row] > 0) {
			cell.setBackground(Palette.lineColor);
			cell.setBorder(BorderFactory.createLineBorder(Palette.borderColor));
		}
		// This test runs after the selection case, so a zero count paints baseColor over any
		// selection colour and makes the cell non-focusable. Positive counts re-enable the shared
		// label, which a zero row in grid mode may have disabled.
		if (model.counts[row] == 0) {
			cell.setRequestFocusEnabled(false);
			cell.setFocusable(false);

			if (model.gridMode) {
				cell.setEnabled(false);
			}
			cell.setBackground(Palette.baseColor);
		} else
			cell.setEnabled(true);
		return cell;
	}

	private final CellTable model;

	// XOR-decodes an obfuscated string with a repeating five-value key
	private static String decode(String input) {
		int[] shifts = { 107, 100, 98, 68, 85 };
		char[] chars = input.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int shift = shifts[i % shifts.length];
			chars[i] = (char) (chars[i] ^ shift);
		}
		return new String(chars);
	}
}
