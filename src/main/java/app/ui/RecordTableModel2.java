/*
 * Holds a three-column table as one flat Vector, with cell (row, col) at index row * 3 + col, and
 * fires a change event after each edit. Editability combines a per-row flag array copied in the
 * constructor with a flag matrix that BitCodec decodes from the license header's play time.
 */
package app.ui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import app.data.BitCodec;

public class RecordTableModel2 extends AbstractTableModel{

	/*
	 * Three-column table model. A cell is editable only when its row is
	 * flagged and the decoded cell flags allow it.
	 * 
	 * */

	private Vector rows = new Vector();

	private String[] columnNames = new String[3];
	BitCodec codec = new BitCodec();
	private int[] editableFlags;
	private byte[][] cellFlags;

	public RecordTableModel2(int[] flags) {

		columnNames[0] = unscramble("");
		columnNames[1] = unscramble("");
		columnNames[2] = unscramble("");

		editableFlags = new int[flags.length];

		for (int i = 0; i < editableFlags.length; i++) {

				editableFlags[i] = flags[i];
		}

		cellFlags = codec.decodeMatrix((Launcher.license.header.getPlayTime()));
	}

	public int getColumnCount() {
		return 3;
	}

	public int getRowCount() {
		// Integer division drops a trailing partial row: seven stored cells report two rows.
		return rows.size() / 3;
	}

	public boolean isCellEditable(int row, int col) {
		if (editableFlags[row] != 1)
			return false;
		// A row needs at least two nonzero cell flags before any of its cells can be edited; flags
		// 1,0,1 allow columns 0 and 2, while 0,1,0 allows none.
		if ((cellFlags[row][0] + cellFlags[row][1] + cellFlags[row][2]) <= 1)
			return false;
		if (cellFlags[row][col] == 0)
			return false;
		return true;
	}

	public Object getValueAt(int row, int col) {
		return rows.elementAt(row * getColumnCount() + col);
	}

	/**
	 * Appends one cell, not a whole row; three calls fill one row.
	 */
	public void addRow(Object rowObj) {
		rows.add(rowObj);
		fireTableDataChanged();
	}

	public void setValueAt(Object value, int row, int col) {

		rows.setElementAt(value, row * getColumnCount() + col);
		fireTableDataChanged();
	}

	public void replaceValue(Object value, int row, int col) {

		rows.setElementAt(value, row * getColumnCount() + col);
		fireTableDataChanged();
	}

	public void reloadStructure() {

		fireTableStructureChanged();
	}

	public Vector getRows() {

		// Returns the backing Vector itself, so changes made through it fire no table events.
		return rows;
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public void clearRows() {

		rows.removeAllElements();
		fireTableDataChanged();
	}
		// XORs each character with a five-value rotating key
		private static String unscramble(String aEncoded)
		{
			char[] encoded = aEncoded.toCharArray();
	        int length = encoded.length;

	        for( int i = 0; i < length; i++ ){int mask=0;
		 switch( i % 5 ){
			case 0: mask=33;break;
			case 1: mask=30;break;
			case 2: mask=127;break;
			case 3: mask=89;break;
			default: mask=52;break;
		}
	      encoded[i] = ((char)(encoded[i]^(char)mask));
	  }	  return new String( encoded );
		}
}
