/*
 * Keeps two parallel Vectors, one of Long column values and one of their texts. The inner
 * EntryModel shows them as a row number, a signs column and, when columns is 2 or more, a text
 * column. Each change to the vectors fires a full table refresh, and adds and replacements then
 * reselect the changed row. Signs come from decoding a value with BitCodec into one row of three
 * flags per match. The list height is static and is read only when a panel is built, and the count
 * label joins the current note with the last count.
 */
package app.ui;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import app.data.BitCodec;
import app.widgets.LabelBorder;
import app.widgets.Palette;

/**
 * The numbered list of the columns entered in an editor: one row per entry
 * with the column's signs and, when the editor keeps one, a text of its own.
 * A column stands in the list once. The editor that owns the list hears its
 * mouse and keys.
 *
 * GamePanel, RecordPanel and GridDialog call the same things by other names;
 * those are listed at the end.
 */
class EntryListPanel extends JPanel {

  static final int WIDTH = 230;
  /**
   * Static, so setDefaultHeight and its aliases change only the size of panels built afterwards;
   * existing panels keep their bounds.
   */
  private static int listHeight = 220;

  private int context;
  private int rows;
  private int columns;
  /**
   * values and texts are parallel: index i of each belongs to table row i, and every add, replace,
   * remove and clear changes both together.
   */
  private Vector values = new Vector();
  private Vector texts = new Vector();
  private String note = "";
  /**
   * The last count given to setCount, kept so a new note can be shown with it; clear resets it to
   * 0.
   */
  private int count = 0;
  JTable table;
  JScrollPane scrollPane = new JScrollPane();
  JLabel countLabel = new JLabel();

  // rows: matches of a column; columns: 2 when the entries carry a text
  public EntryListPanel(int context, int rows, Component owner, int columns) {
    this.context = context;
    this.rows = rows;
    this.columns = columns;
    table = new JTable(new EntryModel());
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setTableHeader(null);
    table.setShowVerticalLines(false);
    table.setGridColor(Palette.gridColor);
    table.setSelectionBackground(Palette.selectionBackground);
    table.setName("");
    // Column 0 holds only the row number, so it is kept narrow.
    table.getColumnModel().getColumn(0).setMaxWidth(30);
    // The owner receives the table's mouse, key or focus events only for the listener interfaces
    // it actually implements.
    if (owner instanceof MouseListener)
      table.addMouseListener((MouseListener) owner);
    if (owner instanceof KeyListener)
      table.addKeyListener((KeyListener) owner);
    if (owner instanceof FocusListener)
      table.addFocusListener((FocusListener) owner);
    // With no layout manager, children get fixed bounds from WIDTH and the current listHeight;
    // with height 220 the scroll pane is 218 by 178 at (6, 18) and the label sits at y 198.
    setLayout(null);
    setBackground(Palette.panelBackground);
    setSize(WIDTH, listHeight);
    scrollPane.setBounds(new Rectangle(6, 18, WIDTH - 12, listHeight - 42));
    scrollPane.getViewport().setBackground(Palette.listBackground);
    scrollPane.getViewport().add(table, null);
    countLabel.setBounds(new Rectangle(6, listHeight - 22, WIDTH - 12, 18));
    add(scrollPane, null);
    add(countLabel, null);
  }

  // a list that starts with the given columns (Long)
  public EntryListPanel(int context, Vector words, String note, Integer rows,
                        Component owner, int columns) {
    // rows is unboxed, so a null Integer throws here; every element of words must be a Long, and
    // repeated values are dropped by add.
    this(context, rows.intValue(), owner, columns);
    for (int i = 0; i < words.size(); i++)
      add(((Long) words.elementAt(i)).longValue(), "");
    // Set after the rows are added; count is still 0, so the label shows the note alone.
    setNote(note);
  }

  static void setDefaultHeight(int height) {
    listHeight = height;
  }

  class EntryModel extends AbstractTableModel {
    public int getRowCount() {
      return values.size();
    }

    public int getColumnCount() {
      // Two columns (number, signs) normally, three when the panel was built with columns 2 or
      // more.
      return columns >= 2 ? 3 : 2;
    }

    public Object getValueAt(int row, int column) {
      if (column == 0)
        return String.valueOf(row + 1);
      if (column == 1)
        return signsOf(((Long) values.elementAt(row)).longValue());
      return texts.elementAt(row);
    }
  }

  // the signs of each match, the matches apart
  String signsOf(long value) {
    // Only the first rows matches are used, or fewer if the decoded grid is shorter; flags 1, 0, 0
    // then 0, 1, 1 then 0, 0, 0 give "1 X2 -".
    byte[][] grid = new BitCodec().decode(value);
    StringBuffer text = new StringBuffer();
    for (int r = 0; r < rows && r < grid.length; r++) {
      if (r > 0)
        text.append(' ');
      if (grid[r][0] != 0)
        text.append('1');
      if (grid[r][1] != 0)
        text.append('X');
      if (grid[r][2] != 0)
        text.append('2');
      if ((grid[r][0] | grid[r][1] | grid[r][2]) == 0)
        text.append('-');
    }
    return text.toString();
  }

  /**
   * Linear search that returns the first index holding the value, or -1.
   */
  private int indexOf(long value) {
    for (int i = 0; i < values.size(); i++)
      if (((Long) values.elementAt(i)).longValue() == value)
        return i;
    return -1;
  }

  private void refresh() {
    ((AbstractTableModel) table.getModel()).fireTableDataChanged();
  }

  void setTitle(String title) {
    setBorder(new LabelBorder(title));
  }

  void setCount(int count) {
    this.count = count;
    // A count of 0 or less shows only the note; a note N with count 5 shows N followed by 5.
    countLabel.setText(note + (count > 0 ? String.valueOf(count) : ""));
  }

  /**
   * Re-applies the stored count so the label shows the new note with it.
   */
  private void setNote(String note) {
    this.note = note;
    setCount(count);
  }

  // a column may stand once: in a new row, or in place of the selected one
  boolean canAdd(long value, String text) {
    // Zero is never accepted, and the text is not checked. A value already listed passes only when
    // it is in the selected row, so a row can be replaced by its own value but not by another
    // row's.
    int found = indexOf(value);
    return value != 0L && (found < 0 || found == getSelectedIndex());
  }

  boolean matches(long value) {
    return indexOf(value) >= 0;
  }

  // a whole column: every match of the list has a sign (ButtonPanel)
  boolean isValid(long value) {
    // Every one of the first rows matches needs at least one sign; the final check rejects 0 even
    // when the loop finds no empty match.
    byte[][] grid = new BitCodec().decode(value);
    for (int r = 0; r < rows && r < grid.length; r++)
      if ((grid[r][0] | grid[r][1] | grid[r][2]) == 0)
        return false;
    return value != 0L;
  }

  // 1 when added, -2 when the column is in the list already
  int add(long value, String text) {
    // A duplicate returns -2 and changes nothing; on success the new last row is selected and
    // scrolled into view.
    if (indexOf(value) >= 0)
      return -2;
    values.addElement(new Long(value));
    texts.addElement(text);
    refresh();
    select(values.size() - 1);
    return 1;
  }

  void replace(long value, String text, int index) {
    // An out-of-range index is ignored; unlike add, no duplicate check is made here.
    if (index < 0 || index >= values.size())
      return;
    values.setElementAt(new Long(value), index);
    texts.setElementAt(text, index);
    refresh();
    select(index);
  }

  void remove(String note, int index) {
    if (index >= 0 && index < values.size()) {
      values.removeElementAt(index);
      texts.removeElementAt(index);
      refresh();
    }
    // The note is set even when the index is out of range and nothing was removed.
    setNote(note);
  }

  void clear(String note) {
    values.removeAllElements();
    texts.removeAllElements();
    refresh();
    // count is reset before setNote so the label shows the note without a number.
    count = 0;
    setNote(note);
  }

  void select(int index) {
    // Any index outside the list, such as -1, clears the selection instead.
    if (index >= 0 && index < values.size()) {
      table.setRowSelectionInterval(index, index);
      table.scrollRectToVisible(table.getCellRect(index, 0, true));
    } else {
      table.clearSelection();
    }
  }

  int getSelectedIndex() {
    // -1 when no row is selected.
    return table.getSelectedRow();
  }

  boolean hasSelection() {
    return table.getSelectedRow() >= 0;
  }

  void stopEditing() {
    // Ends an edit in progress; does nothing when no cell editor is active.
    if (table.getCellEditor() != null)
      table.getCellEditor().stopCellEditing();
  }

  // ----- the same calls under GamePanel's, RecordPanel's and GridDialog's names -----

  static void setListHeight(int height) {
    setDefaultHeight(height);
  }

  static void setRowHeight(int height) {
    setDefaultHeight(height);
  }

  static void setLimit(int height) {
    setDefaultHeight(height);
  }

  void setCaption(String title) {
    setTitle(title);
  }

  void setText(String title) {
    setTitle(title);
  }

  /**
   * The note changes even when add refuses a duplicate and returns -2.
   */
  int addEntry(long value, String text, String note) {
    int status = add(value, text);
    setNote(note);
    return status;
  }

  int addRow(long value, String text) {
    return add(value, text);
  }

  int addValue(long value, String text) {
    return add(value, text);
  }

  /**
   * The note is set even when replace ignores an out-of-range index.
   */
  void replaceEntry(long value, String text, String note, int index) {
    replace(value, text, index);
    setNote(note);
  }

  void replaceRow(long value, String text, int index) {
    replace(value, text, index);
  }

  void removeEntry(String note, int index) {
    remove(note, index);
  }

  void clearRow(String note, int index) {
    remove(note, index);
  }

  void clearEntries(String note) {
    clear(note);
  }

  /**
   * Empties the list and leaves the label blank, since both the note and the count are cleared.
   */
  void reset() {
    clear("");
  }

  void selectIndex(int index) {
    select(index);
  }

  void selectRow(int index) {
    select(index);
  }

  void setSelectedIndex(int index) {
    select(index);
  }

  void clearSelection() {
    table.clearSelection();
  }

  int selectedIndex() {
    return getSelectedIndex();
  }

  /**
   * True only while some row is selected.
   */
  boolean isReady() {
    return hasSelection();
  }
}
