/*
 * Renders each list item as a centred label that takes its text, font and enabled state from the
 * list. The selection and focus flags are ignored, so selected items look the same as unselected
 * ones.
 */
package app.ui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

class ListLabelRenderer extends JLabel implements ListCellRenderer {

    private final EntryManagerDialog owner;

    ListLabelRenderer(EntryManagerDialog dialog) {
        owner = dialog;
    }

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
        setText(value.toString());
        setEnabled(list.isEnabled());
        setFont(list.getFont());
        setHorizontalAlignment(SwingConstants.CENTER);
        return this;
	}
}
