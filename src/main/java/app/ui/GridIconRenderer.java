/*
 * Renders each cell as a centred icon without text and colours rows in bands. Rows 0–3, 8–10 and
 * 14 take the highlight colour and all other rows the background colour. Both branches set a
 * colour, so no row inherits one from an earlier cell.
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
import app.widgets.Palette;

class GridIconRenderer extends DefaultTableCellRenderer {

	public GridIconRenderer(DataTable model, Color bgColor, Color altColor) {
		this.model = model;
		this.background = null;
		this.highlight = null;
		this.background = bgColor;
		this.highlight = altColor;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JLabel cell = (JLabel) (super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column));

		switch (row) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 8:
		case 9:
		case 10:
		case 14:
			cell.setBackground(highlight);
			break;

		default:
			cell.setBackground(background);
			break;
		}

		// Band edges fall between rows 3/4, 7/8, 10/11 and 13/14. The upper row of each pair gets
		// a bottom line and the lower row a top line; other rows keep the superclass border.
		switch (row) {
		case 3:
		case 7:
		case 10:
		case 13:
			cell.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(0, 0, 1, 0)));
			break;
		case 4:
		case 8:
		case 11:
		case 14:
			cell.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(1, 0, 0, 0)));
			break;
		}

		cell.setHorizontalAlignment(SwingConstants.CENTER);
		cell.setVerticalAlignment(SwingConstants.CENTER);
		// The value must be an ImageIcon or null, or the cast throws. Clearing the text hides the
		// superclass's string form of the value.
		cell.setIcon((ImageIcon) value);
		cell.setText("");
		return cell;

	}

	private final DataTable model;
	private Color background;
	private Color highlight;

}
