/*
 * Keeps one column of signs in a rows-by-3 byte grid inside Column, converts it to and from a long
 * through BitCodec, and shows it in a JTable. Each cell is toggled by a mouse press or the space
 * key. The panel's own arrays flags, show and marks, each one entry per row, decide which rows
 * accept edits, which cells get the shaded background and which row numbers are highlighted. Until
 * setup (or init) runs, every row is open and the show is empty. Both tables read these arrays
 * when they paint, so a change reaches the screen only when one of the refresh paths repaints
 * them.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import app.data.BitCodec;
import app.widgets.Palette;

/**
 * One quiniela column on a board: a row per match with the signs 1, X and 2,
 * several signs allowed in a row. The value is the column as app.data.BitCodec
 * packs it. The rows the condition is made for (flags 1) can be edited; the
 * signs of the bet's own column (the show) are drawn in the background, and
 * rows can be marked in the list of row numbers beside the board.
 *
 * The editors name the same parts in their own words: GamePanel says board,
 * numberList and renderer, RecordPanel cell; the methods they call under those
 * names are listed at the end.
 */
class BoardPanel2 extends JPanel {

  /**
   * Pixel sizes used by the constructor's layout: each row is 20 high, each of the three sign
   * columns 24 wide, and the number list 22 wide.
   */
  static final int ROW_HEIGHT = 20;
  static final int SIGN_WIDTH = 24;
  static final int LIST_WIDTH = 22;

  private int rows;
  private boolean editable;
  /**
   * One entry per row. The constructor sets every entry to 1 and setup replaces them; isOpen
   * treats only the value 1 as open.
   */
  private int[] flags;
  /**
   * The bet's signs, rows by 3, where nonzero means the cell is shaded. All entries are zero until
   * setup.
   */
  private byte[][] show;
  /**
   * Rows highlighted in the number list. markItem sets them, resetItems clears them, and they are
   * drawn only while marksShown is true.
   */
  private boolean[] marks;
  private boolean marksShown = true;

  /**
   * All three fields refer to one Column object, so a change made through any of them is seen
   * through the others; reassigning one of them would split them.
   */
  Column editor;
  Column board;
  Column cell;
  JTable itemList;
  JTable numberList;
  View view;
  View renderer;

  /**
   * Same as the full constructor with the row-number list shown.
   */
  public BoardPanel2(long value, boolean editable, Color background, int rows) {
    this(value, editable, background, rows, true);
  }

  public BoardPanel2(long value, boolean editable, Color background, int rows,
                     boolean numbered) {
    // rows must be set before new Column below, because Column sizes its signs field from rows
    // when it is built.
    this.rows = rows;
    this.editable = editable;
    flags = new int[rows];
    for (int i = 0; i < rows; i++)
      flags[i] = 1;
    show = new byte[rows][3];
    marks = new boolean[rows];
    // editor stays null until this assignment returns, which is why SignModel checks it; View
    // reads editor without a check, so View is installed only after this line.
    editor = new Column(value);
    board = editor;
    cell = editor;
    view = new View();
    renderer = view;
    editor.table.setDefaultRenderer(Object.class, view);
    // The list is built even when it is not added to the panel, because clearSelection and
    // View.refresh use it unconditionally.
    itemList = new JTable(new NumberModel());
    numberList = itemList;
    itemList.setDefaultRenderer(Object.class, new NumberRenderer());
    itemList.setRowHeight(ROW_HEIGHT);
    itemList.setFocusable(false);
    itemList.setShowGrid(false);
    itemList.setBackground(background);

    // With no layout manager, each child gets explicit bounds; the 2-pixel offsets keep the
    // children inside the 2-pixel line border set below.
    setLayout(null);
    setBackground(background);
    int left = numbered ? LIST_WIDTH : 0;
    if (numbered) {
      itemList.setBounds(new Rectangle(0, 2, LIST_WIDTH, rows * ROW_HEIGHT));
      add(itemList, null);
    }
    editor.table.setBounds(new Rectangle(left + 2, 2, 3 * SIGN_WIDTH, rows * ROW_HEIGHT));
    add(editor.table, null);
    setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
    // For example, 14 rows with the list give 22 + 72 + 4 = 98 by 14 * 20 + 4 = 284 pixels;
    // without the list the panel is 76 by 284.
    setSize(left + 3 * SIGN_WIDTH + 4, rows * ROW_HEIGHT + 4);
  }

  // ----- the column -----

  class Column {
    JTable table;
    JTable input;
    /**
     * signs[r][s] is 1 when sign s (columns 0, 1, 2) is chosen in row r. It is sized from the
     * outer rows at construction.
     */
    private byte[][] signs = new byte[rows][3];
    /**
     * Counts every toggle, so setting and then clearing the same cell counts 2. setValue resets it
     * to 0.
     */
    private int changes = 0;

    Column(long value) {
      table = new JTable(new SignModel());
      input = table;
      table.setRowHeight(ROW_HEIGHT);
      table.setTableHeader(null);
      table.setCellSelectionEnabled(true);
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      table.setGridColor(Palette.gridColor);
      table.setSelectionBackground(Palette.highlight);
      table.setName("");
      table.addMouseListener(new MouseAdapter() {
        // Acts on press rather than click. A press outside any cell gives -1 and is ignored.
        public void mousePressed(MouseEvent e) {
          int r = table.rowAtPoint(e.getPoint());
          int c = table.columnAtPoint(e.getPoint());
          if (r >= 0 && c >= 0)
            toggle(r, c);
        }
      });
      table.addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
          // Space toggles the selected cell. With no selection, toggle rejects the -1 indices it
          // receives.
          if (e.getKeyCode() == KeyEvent.VK_SPACE)
            toggle(table.getSelectedRow(), table.getSelectedColumn());
        }
      });
      table.addFocusListener(new FocusHandler2(BoardPanel2.this));
      // Runs last so the table and its model already exist when the decoded signs are loaded and
      // repainted.
      setValue(value);
    }

    /**
     * Encodes the whole grid, closed rows included.
     */
    long getValue() {
      return new BitCodec().encode(signs);
    }

    void setValue(long value) {
      // Decoded rows past rows are dropped and missing rows become empty; for example, 10 decoded
      // rows on a 14-row board leave rows 10 to 13 with no sign.
      byte[][] decoded = new BitCodec().decode(value);
      for (int r = 0; r < rows; r++)
        for (int s = 0; s < 3; s++)
          signs[r][s] = r < decoded.length ? decoded[r][s] : 0;
      changes = 0;
      table.repaint();
    }

    /**
     * Goes through setValue, so the edit count is reset as well.
     */
    void clear() {
      setValue(0L);
    }

    boolean isSet(int row, int sign) {
      return signs[row][sign] != 0;
    }

    // the rows that hold a sign: most hits the column can give
    int getCategory() {
      // For example, signs in rows 0, 2 and 5 give 3. A row holding two or three signs still
      // counts once.
      int count = 0;
      for (int r = 0; r < rows; r++)
        if (hasItem(r))
          count++;
      return count;
    }

    boolean hasItem(int row) {
      // An out-of-range row answers false instead of throwing. The OR of the three bytes is
      // nonzero when any sign in the row is set.
      return row >= 0 && row < rows
          && (signs[row][0] | signs[row][1] | signs[row][2]) != 0;
    }

    // edits since the value was last set
    int getChangeCount() {
      return changes;
    }

    /**
     * Answers from the signs grid, not from flags or marks; it always equals getCategory.
     */
    int getLevel() {
      return getCategory();
    }

    /**
     * Reads the signs grid, not the marks array; it is the same test as hasItem.
     */
    boolean isMarked(int row) {
      return hasItem(row);
    }

    private void toggle(int row, int sign) {
      // The edit is refused when the panel was built read-only, when no cell is given (-1), or
      // when flags closes the row.
      if (!editable || row < 0 || sign < 0 || !isOpen(row))
        return;
      // Flips 0 to 1 and any nonzero value to 0.
      signs[row][sign] = (byte) (signs[row][sign] == 0 ? 1 : 0);
      changes++;
      table.repaint();
    }
  }

  /**
   * Rows past flags are closed. Only the value 1 opens a row, so 2 or -1 close it as well.
   */
  boolean isOpen(int row) {
    return row < flags.length && flags[row] == 1;
  }

  class SignModel extends AbstractTableModel {
    public int getRowCount() {
      return rows;
    }

    public int getColumnCount() {
      return 3;
    }

    public Object getValueAt(int row, int column) {
      // The null check covers the model being asked for a value before editor is assigned. The
      // Boolean is never drawn, because View passes an empty text.
      return Boolean.valueOf(editor != null && editor.isSet(row, column));
    }
  }

  class NumberModel extends AbstractTableModel {
    public int getRowCount() {
      return rows;
    }

    public int getColumnCount() {
      return 1;
    }

    public Object getValueAt(int row, int column) {
      // Row numbers are 1-based: row 0 reads 1.
      return String.valueOf(row + 1);
    }
  }

  // draws a sign cell: set signs filled, the show's signs shaded, closed rows grey
  class View extends DefaultTableCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean selected, boolean focused, int row, int column) {
      // Passes an empty value so only the background carries meaning. The order is: a chosen sign
      // wins even in a closed row, then the closed grey, then the show's shading, then the plain
      // colour. For example, an open row with show[r][c] = 1 and no chosen sign gets markedFill,
      // or highlight when selected.
      super.getTableCellRendererComponent(table, "", selected, focused, row, column);
      if (editor.isSet(row, column))
        setBackground(selected ? Palette.selectionBackground : Palette.dark);
      else if (!isOpen(row))
        setBackground(Palette.readOnlyBackground);
      else if (show[row][column] != 0)
        setBackground(selected ? Palette.highlight : Palette.markedFill);
      else
        setBackground(selected ? Palette.highlight : Palette.cellBackground);
      return this;
    }

    void refresh() {
      // Repaints both tables, which is how changes to flags, show or marks reach the screen.
      editor.table.repaint();
      itemList.repaint();
    }
  }

  class NumberRenderer extends DefaultTableCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean selected, boolean focused, int row, int column) {
      // Selection and focus are forced off, so the list never shows its own selection; only marks
      // highlight a number.
      super.getTableCellRendererComponent(table, value, false, false, row, column);
      setHorizontalAlignment(CENTER);
      setBackground(marksShown && marks[row] ? Palette.highlight : table.getBackground());
      return this;
    }
  }

  // ----- the board -----

  // flags: the rows the condition is made for; show: the bet's column
  void setup(int[] flags, long show) {
    // Missing or short flags close the remaining rows. For example, 4 rows with flags {1, 2, 1}
    // open rows 0 and 2 only.
    for (int i = 0; i < rows; i++)
      this.flags[i] = flags != null && i < flags.length ? flags[i] : 0;
    // Rows past the decoded length keep the show they had before, and decoded rows past rows are
    // ignored.
    byte[][] decoded = new BitCodec().decode(show);
    for (int r = 0; r < rows && r < decoded.length; r++)
      this.show[r] = decoded[r];
    view.refresh();
  }

  // the owner hears the mouse, keys and focus of the board
  void addListener(Component owner) {
    // Each listener interface the owner implements is added to the sign table alongside the
    // table's own handlers. An owner that implements none of them adds nothing.
    if (owner instanceof MouseListener)
      editor.table.addMouseListener((MouseListener) owner);
    if (owner instanceof KeyListener)
      editor.table.addKeyListener((KeyListener) owner);
    if (owner instanceof FocusListener)
      editor.table.addFocusListener((FocusListener) owner);
  }

  void moveTo(int row, int column) {
    // Focus is requested even when the position is out of range and nothing gets selected.
    editor.table.requestFocus();
    if (row < rows && column < 3)
      editor.table.changeSelection(row, column, false, false);
  }

  void focusCell() {
    // Looks for the first open row but stops at the last row, so a board with no open row selects
    // its last row.
    int row = 0;
    while (row < rows - 1 && !isOpen(row))
      row++;
    moveTo(row, 0);
  }

  void clearSelection() {
    editor.table.clearSelection();
    itemList.clearSelection();
  }

  void markItem(int row) {
    // Only records the mark; it appears after the next refresh.
    if (row >= 0 && row < rows)
      marks[row] = true;
  }

  void resetItems() {
    for (int i = 0; i < rows; i++)
      marks[i] = false;
    view.refresh();
  }

  void resetView() {
    clearSelection();
    view.refresh();
  }

  void enableInput() {
    marksShown = true;
    view.refresh();
  }

  void disableInput() {
    marksShown = false;
    view.refresh();
  }

  void refresh() {
    view.refresh();
  }

  void onFocusGained(FocusEvent e) {
    // A selection that already exists is kept when focus returns; only an empty selection moves to
    // the first open row.
    if (editor.table.getSelectedRow() < 0)
      focusCell();
  }

  void onFocusLost(FocusEvent e) {
    view.refresh();
  }

  // ----- the same calls under GamePanel's and RecordPanel's names -----

  void init(int[] flags, long show) {
    setup(flags, show);
  }

  void setListener(Component owner) {
    addListener(owner);
  }

  void setOwner(Component owner) {
    addListener(owner);
  }

  void selectCell(int row, int column) {
    moveTo(row, column);
  }

  void resetBoard() {
    resetItems();
  }

  void mark(int row) {
    markItem(row);
  }

  void highlight(int row) {
    markItem(row);
  }

  /**
   * Shows the marks without changing them.
   */
  void refreshBoard() {
    enableInput();
  }

  /**
   * Hides the marks without emptying them; resetBoard is what clears them.
   */
  void clearMarks() {
    disableInput();
  }

  void refreshCells() {
    view.refresh();
  }
}
