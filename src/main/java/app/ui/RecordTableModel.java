/*
 * Serves a fixed Object[][] to a JTable as read-only cells, with static column names built by
 * decodeText. Row and cell methods read the array directly, so the model needs the array
 * constructor before a table queries it.
 */
package app.ui;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

// table model

class RecordTableModel implements TableModel {
    protected static String[] columnNames = {decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText("")};
    private Object[][] data = null;

    public RecordTableModel() {
    }

    public RecordTableModel(Object[][] data) {
       this.data = data;
    }

    public int getColumnCount() {
       return columnNames.length;
    }

    public int getRowCount() {
       return data.length;
    }

    public String getColumnName(int column) {
       return columnNames[column];
    }

    /**
     * Takes the column type from row 0 and falls back to the model's own class when that cell is
     * null. This assumes at least one row.
     */
    public Class getColumnClass(int columnIndex) {
       if(data[0][columnIndex] != null) {
          return data[0][columnIndex].getClass();
       }
       else {
          return this.getClass();
       }
    }

    /**
     * No listener is stored, so this model never fires table change events, even after setValueAt.
     */
    public void addTableModelListener(TableModelListener listener) {
    }

    public void removeTableModelListener(TableModelListener listener) {
    }

    /**
     * No cell is editable, so a JTable never opens an editor. setValueAt still writes straight
     * into the array.
     */
    public boolean isCellEditable(int row, int column) {
       return false;
    }

    public void setValueAt(Object value, int row, int column) {
       data[row][column] = value;
    }

    public Object getValueAt(int row, int column) {
       return data[row][column];
    }

    /**
     * XORs each character with one of five keys chosen by position modulo 5, so position 6 uses
     * the case 1 key. The same call on its result restores the input. Empty input gives empty
     * output.
     */
    private static String decodeText(String cryptText){
       char[] cryptChar = cryptText.toCharArray();
       int cryptLen = cryptChar.length;
          for(int i = 0; i < cryptLen; i++) {
             int locus = 103;
             switch(i % 5) {
                case 0: { locus = 22; break;} 
                case 1: { locus = 119; break;} 
                case 2: { locus = 103; break;} 
                case 3: { locus = 77; break;} 
                default: { locus = 8; break;} 
             }
             cryptChar[i] = (char)(cryptChar[i] ^ locus);
          }
       cryptText = new String(cryptChar);
       return cryptText;
    }

}
