/*
 * Paints every cell of a GridTable on borderColor, selected or not. Each cell also gets an icon
 * loaded through Launcher.loadIcon, shown beside the text the superclass sets from the value.
 */
package app.ui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import app.widgets.Palette;

class IconCellRenderer2 extends DefaultTableCellRenderer {

	public IconCellRenderer2(GridTable model) {
		this.model = model;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JLabel cell = (JLabel) (super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column));

		// Because this runs after the superclass call, it replaces the selection colour too.
		// Through DefaultTableCellRenderer.setBackground it also becomes the stored unselected
		// colour.
		cell.setBackground(Palette.borderColor);

		cell.setIcon(Launcher.loadIcon(decode("")));

		cell.setIcon(Launcher.loadIcon(decode("")));

		return cell;

	}

	private final GridTable model;

	// XOR-decodes an obfuscated string with a repeating five-value key
	private static String decode(String input) {
		int[] shifts = { 63, 39, 51, 38, 27 };
		char[] chars = input.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int shift = shifts[i % shifts.length];
			chars[i] = (char) (chars[i] ^ shift);
		}
		return new String(chars);
	}
}
