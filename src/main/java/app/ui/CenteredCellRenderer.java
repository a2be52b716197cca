/*
 * Renders table cells with centred text. The constructor's colour becomes the background of
 * unselected cells, while selected cells keep the table's selection colour from the superclass.
 * Alignment is set on every call because one label is reused for all cells.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class CenteredCellRenderer extends DefaultTableCellRenderer {

	public CenteredCellRenderer(EditableTable model, Color color) {
		this.model = model;
		this.setBackground(color);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JLabel cell = (JLabel) (super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column));

		cell.setHorizontalAlignment(SwingConstants.CENTER);
		return cell;
	}

	private final EditableTable model;
}
