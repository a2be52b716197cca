/*
 * Renders cells as centered icons with no text, taking the cell value as the ImageIcon. Mode 0
 * picks BevelLineBorder insets and edge colors from whether the row's bit is set in
 * Launcher.buildCode, with a few fixed row numbers treated differently. Mode 1 always uses insets
 * 0,0,1,1, and any other mode keeps the default border.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import app.data.BitCodec;
import app.widgets.Palette;

class IconCellRenderer extends DefaultTableCellRenderer {

	private Color firstColor = null;
	private Color secondColor = null;
	private Color borderColor	= Palette.border;
	private int mode = 0;

	public IconCellRenderer(Color firstColor, Color secondColor, int aMode) {
		super();
		mode = aMode;
	}

	public IconCellRenderer(int aMode) {

		mode = aMode;
	}

	public Component getTableCellRendererComponent(

	JTable table, Object value, boolean isSelected, boolean hasFocus, int row,

	int col) {

		Component component = super.getTableCellRendererComponent(table,

		value, isSelected, hasFocus, row, col);
		String date = "";

		BitCodec codec = new BitCodec();
		BevelLineBorder newBorder = null;
		int product_x2 = 0;

		JLabel label = (JLabel) component;

		switch (mode) {
		case 0:
				/* Border depends on whether the row's bit is set in the build code */
				newBorder = null;
				// Row 3 with buildCode 2 gives 8 & 2 = 0, so the clear-bit branch runs; row 3 is
				// in its list, so the border takes Palette.border through setColor with 5.
				int relevant = (int) Math.pow(2, row) & Launcher.buildCode;

				if ((relevant) != 0) {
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

		case 1:
			// Plain border
			newBorder = new BevelLineBorder(Palette.gridLine, new Insets(0, 0, 1, 1));
			label.setBorder(newBorder);
			newBorder = null;
			break;
		default:
			break;
		}
		label.setText(null);
		// The value must be an ImageIcon or null; any other type throws ClassCastException.
		label.setIcon((ImageIcon) value);

		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setVerticalAlignment(SwingConstants.CENTER);

		return label;
	}
}
