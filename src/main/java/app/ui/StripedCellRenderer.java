/*
 * Draws the first four columns of a WideColumnTable as centred, striped cells with a 2-pixel
 * borderColor line on the right. Even rows are primaryStripe and odd rows secondaryStripe.
 */
package app.ui;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import app.widgets.Palette;

class StripedCellRenderer extends DefaultTableCellRenderer {
	public StripedCellRenderer(WideColumnTable model) {
		this.model = model;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setBackground(null); // the table's colour again, not the stripe of an earlier cell
		JLabel cell = (JLabel) (super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column));
		// Columns 4 and up get the table background from the reset above, but keep whatever
		// alignment the label last had.
		if (column < 4) {
			cell.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(0, 0, 0, 2)));
			cell.setHorizontalAlignment(SwingConstants.CENTER);
			if (row % 2 == 0)
				cell.setBackground(Palette.primaryStripe);
			else
				cell.setBackground(Palette.secondaryStripe);
		}

		return cell;

	}

	private final WideColumnTable model;

}
