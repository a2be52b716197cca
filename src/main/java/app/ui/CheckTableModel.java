package app.ui;

import javax.swing.table.DefaultTableModel;

// Rows whose first column is a check box (Boolean), the only cell that can be edited.
public class CheckTableModel extends DefaultTableModel {

    public CheckTableModel(Object[] columnNames) {
        super(columnNames, 0);
    }

    public Class getColumnClass(int columnIndex) {
        return (columnIndex == 0) ? Boolean.class : Object.class;
    }

    public boolean isCellEditable(int row, int column) {
        return column == 0;
    }
}
