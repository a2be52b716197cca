/*
 * Applies per-column alignment to cells of a table built from a FooterModel: column 0 right,
 * columns 1 and 2 centred, column 3 left.
 */
package app.ui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class ColumnAlignmentRendererAlt extends DefaultTableCellRenderer {

	public ColumnAlignmentRendererAlt(FooterModel model) {
		this.model = model;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JLabel cell = (JLabel) (super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column));
		// Any column past 3 keeps the alignment left by the previously rendered cell, because the
		// superclass does not reset it on the reused label.
		if (column == 0) {
			cell.setHorizontalAlignment(SwingConstants.RIGHT);
		} else if (column == 1 || column == 2) {
			cell.setHorizontalAlignment(SwingConstants.CENTER);
		} else if (column == 3) {
			cell.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return cell;
	}

	private final FooterModel model;
}
