/*
 * Shows numeric cells centred with at most two fraction digits, with the first column bold. It
 * draws lineColor grid lines: a right line on every column but the last, and a bottom line under
 * row 5.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import app.widgets.Palette;

class NumericCellRenderer extends DefaultTableCellRenderer {

	public NumericCellRenderer(FocusTable model, Color color) {
		this.model = model;
		this.setBackground(color);
		this.setHorizontalAlignment(SwingConstants.CENTER);
		// The default-locale format rounds to two decimals, so 3.14159 shows as 3.14 and 2.5 as
		// 2.5. Grouping and decimal separators follow the locale.
		formatter = NumberFormat.getInstance();
		formatter.setMaximumFractionDigits(2);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JLabel cell = (JLabel) (super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column));
		if (column == 0) {
			cell.setFont(new Font(decode(""), Font.BOLD, 12));
		} else {
			cell.setFont(new Font(decode(""), Font.PLAIN, 12));
		}
		// Every value must be a non-null Number, or the cast or floatValue call throws. This text
		// replaces the one the superclass set.
		setText(formatter.format(((Number) value).floatValue()));

		// With four columns, column 3 at row 5 gets only the bottom line. Column 3 on other rows
		// keeps the superclass border.
		if (row == 5 && column < table.getColumnCount() - 1)
			cell.setBorder(new BevelLineBorder(Palette.lineColor, new Insets(0, 0, 1, 1)));
		else if (column < table.getColumnCount() - 1)
			cell.setBorder(new BevelLineBorder(Palette.lineColor, new Insets(0, 0, 0, 1)));
		else if (row == 5)
			cell.setBorder(new BevelLineBorder(Palette.lineColor, new Insets(0, 0, 1, 0)));
		return cell;

	}

	private final FocusTable model;
	NumberFormat formatter;

	// XOR-decodes an obfuscated string with a repeating five-value key
	private static String decode(String input) {
		int[] shifts = { 72, 26, 28, 10, 44 };
		char[] chars = input.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int shift = shifts[i % shifts.length];
			chars[i] = (char) (chars[i] ^ shift);
		}
		return new String(chars);
	}
}
