/*
 * Keeps the stock cell rendering and only sets the background that unselected cells get to the
 * constructor's colour.
 */
package app.ui;

import java.awt.Color;

import javax.swing.table.DefaultTableCellRenderer;

class ColorCellRenderer extends DefaultTableCellRenderer {

	public ColorCellRenderer(HighlightTable model, Color color) {
		this.model = model;
		this.setBackground(color);
	}

	private final HighlightTable model;
}
