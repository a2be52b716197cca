package app.ui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

// A list of texts shown as a one-column table.
public class StringListModel extends AbstractTableModel {

    private Vector items = new Vector();

    public int getColumnCount() {
        return 1;
    }

    public int getRowCount() {
        return items.size();
    }

    public Object getValueAt(int row, int col) {
        return items.elementAt(row);
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public void addItem(String item) {
        items.addElement(item);
        this.fireTableRowsInserted(items.size() - 1, items.size() - 1);
    }
}
