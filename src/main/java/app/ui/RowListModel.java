package app.ui;

/**
 * The rows of a list table, one text a row (the matches of a jornada in the
 * scrutiny).
 */
public class RowListModel extends RowModel2 {

  public RowListModel() {
    super(1);
  }

  public void addItem(String item) {
    addRow(item);
  }
}
