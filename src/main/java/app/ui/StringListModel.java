package app.ui;

// A list of texts shown as a one-column table.
public class StringListModel extends RowListModel {
}
