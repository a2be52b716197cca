package app.ui;

// The labels of a RowHeaderTable, one column; the first row stays when cleared,
// as the table keeps its first row.
public class RowHeaderModel extends RowModel2 {

    public RowHeaderModel() {
        super(1);
    }

    public void clear() {
        while (getRowCount() > 1) {
            removeRow(getRowCount() - 1);
        }
    }
}
