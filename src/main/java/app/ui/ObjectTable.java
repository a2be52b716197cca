package app.ui;

import javax.swing.table.AbstractTableModel;

// Read-only table model over a block of rows; the kind picks the column set:
// 1 fixtures, 2 and 5 saved files, 3 and 4 the left and right part of a standings
// table (team / figures), 6 results (the label names the middle column), 7 summary.
public class ObjectTable extends AbstractTableModel {

    public static String[] columns = { "" };
    public static String[] columnNames = { "", "", "" };
    public static String[] standings = { "", "", "", "", "", "", "", "" };
    public static String[] headers = { "", "", "" };
    public static String[] codes = { "", "", "", "", "", "" };

    private Object[][] data;
    private String[] names;
    private int firstColumn = 0;

    public ObjectTable(Object[][] data, int kind) {
        this.data = data;
        switch (kind) {
            case 1: names = columns; break;
            case 3: names = new String[] { standings[0] }; break;
            case 4: names = new String[standings.length - 1];
                    System.arraycopy(standings, 1, names, 0, names.length);
                    firstColumn = 1; break;
            case 6: names = headers; break;
            case 7: names = codes; break;
            default: names = columnNames;
        }
    }

    public ObjectTable(Object[][] data, int kind, String label) {
        this(data, kind);
        names = (String[]) names.clone();
        names[names.length / 2] = label;
    }

    public int getColumnCount() {
        return names.length;
    }

    public int getRowCount() {
        return data.length;
    }

    public String getColumnName(int col) {
        return names[col];
    }

    public Object getValueAt(int row, int col) {
        if (data[row].length <= firstColumn + col) return null;
        return data[row][firstColumn + col];
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }
}
