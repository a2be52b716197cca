/*
 * A DefaultTableModel that refuses every cell edit; only the three-argument constructor builds a
 * NumberListModel row cache, and the others leave rowCache null.
 */
package app.ui;

import javax.swing.table.DefaultTableModel;

public class ReadOnlyTableModel extends DefaultTableModel {
	protected NumberListModel rowCache = null;

	public ReadOnlyTableModel() {
	}

	public ReadOnlyTableModel(Object[] columnNames, Object[][] data) {
		super(data, columnNames);
	}

	public ReadOnlyTableModel(int rows, Object[] columnNames, Object[][] data) {
		// The cache is one smaller when rows exceeds Launcher.matchCount: 12 rows with matchCount
		// 10 give a cache of 11.
		if( rows > Launcher.matchCount) {
			rowCache = new NumberListModel(rows-1);
		} else rowCache = new NumberListModel(rows);
		setDataVector(data, columnNames);
	}
	
	public void addNamedColumn(Object colName, Object[] values) {
		addColumn(colName, values);
	}
	
	public void reset() {
	}
	
	public void removeRowAt(int row) {
		removeRow(row);	
	}	

	public boolean isCellEditable(int row, int col) {
		return false; 
	}
}
