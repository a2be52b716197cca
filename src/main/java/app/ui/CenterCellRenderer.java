/*
 * Renders table cells with the default renderer's text and colors, but centered horizontally.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class CenterCellRenderer extends DefaultTableCellRenderer {

	private final InputGridTable viewModel;
	public CenterCellRenderer(InputGridTable vm, Color bg) {
		super();
		this.viewModel = vm;
		// On a DefaultTableCellRenderer this sets the unselected background, so bg shows on
		// unselected cells while selected cells keep the table's selection color.
		setBackground(bg);
	}

	@Override
	public Component getTableCellRendererComponent(JTable jTable, Object o,
			boolean selected, boolean focused, int row, int col) {

		JLabel label = (JLabel) super.getTableCellRendererComponent(jTable, o, selected, focused,
				row, col);
		label.setHorizontalAlignment(SwingConstants.CENTER);			
		return label;
	}
}
