/*
 * Draws a RowModel as a multi-selection grid with no header, picking each cell's renderer from the
 * row's state: whether it is the highlighted row, is filled or is enabled. There are two modes.
 * Between activate and deactivate, chooseRenderer applies the full rules, including disabled rows.
 * Otherwise a simpler set applies. Rows that match no special case alternate between two renderers
 * by the parity of hasher.encode, applied to a value derived from the row index and masked with
 * Launcher.buildCode.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.data.BitCodec;
import app.widgets.Palette;

public class GridTable
    extends JTable {

  /**
   * Value of activeRow while the table is active.
   */
  private static int selectionGeneration = 0;

  HighlightCellRenderer plainRenderer =
      new HighlightCellRenderer(this, Palette.header);
  HighlightCellRenderer alternateRenderer =
      new HighlightCellRenderer(this, Palette.selection);
  HighlightCellRenderer fillRenderer =
      new HighlightCellRenderer(this, new Color(163, 200, 122));
  HighlightCellRenderer disabledRenderer =
      new HighlightCellRenderer(this, Palette.background, Color.GRAY);
  HighlightCellRenderer markedRenderer =
      new HighlightCellRenderer(this, new Color(204, 195, 255));
  RowStateRenderer emptyRenderer = new RowStateRenderer(this);

  /**
   * A value of -1 means no row is highlighted; the highlighted row's column 1 gets an icon
   * renderer in both modes.
   */
  private int highlightedRow = -1;
  /**
   * Equals selectionGeneration only between activate and deactivate; it starts at -1, so a new
   * table renders in the inactive mode.
   */
  private int activeRow = -1;

  BitCodec hasher = new BitCodec();

  boolean dirty = false;

  int lastRow = -1;

  int mask = Launcher.buildCode;

  boolean locked = false;

  public GridTable(RowModel model) {
    super(model);
    setFont(new Font(decode(""), Font.BOLD, 10));
    setShowHorizontalLines(true);
    setShowVerticalLines(false);
    setIntercellSpacing(new Dimension(0, 0));
    setGridColor(Palette.background);
    setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    setRowHeight(20);
    setTableHeader(null);
    setBackground(Palette.background);

    lockColumns();
    setActionMap(null);
    setSelectionForeground(Color.GRAY);
    setSelectionBackground(Palette.background);
  } // ctor


  /**
   * Lock the columns from user resize.
   */
  void lockColumns() {
    TableColumnModel tcm = this.getColumnModel();
    if (tcm == null) {
      return;
    }
    TableColumn tc = null;
    for (int ii = 0, num = tcm.getColumnCount(); ii < num; ii++) {
      tc = tcm.getColumn(ii);
      if (tc == null) {
        return;
      }
      // Column 2 is pinned to exactly 120 pixels by setting its preferred, current, minimum and
      // maximum width.
      if (ii == 2) {
        tc.setPreferredWidth(120);
        tc.setWidth(120);
        tc.setMaxWidth(120);
        tc.setMinWidth(120);
      }
      tc.setResizable(false);
    }
  } // lockColumns


  public TableCellRenderer getCellRenderer(int row, int column) {
    // Active mode hands off to chooseRenderer; the rest of this method is the inactive rule set,
    // which never checks isEnabled.
    if (activeRow == GridTable.selectionGeneration) {
      return chooseRenderer(row, column);
    }
    // column 0, and column 1 outside the highlighted row, get a row state renderer
    if (column == 0 || (column == 1 && row != highlightedRow)) {
      return new RowStateRenderer(this);
    }
    if (column == 1 && row == highlightedRow) {
      return new IconCellRenderer2(this);
    }
    // Filled rows take precedence over the striping in columns 2 and beyond.
    if ( ( (RowModel) getModel()).isFilled(row)) {
      return fillRenderer;
    }
    int count = 0;
    // The loop leaves count at 2^(row+1) − 2, e.g. row 0 gives 0, row 2 gives 6 and row 3 gives
    // 14, before it is masked and encoded.
    for (int ii = 0; ii < row; ii++) {
      count++;
      count = count << 1;
    }
    if (hasher.encode(count & mask) % 2 == 0) {
      return alternateRenderer;
    }
    else {
      return plainRenderer;
    }
  }


  /**
   * The checks run in order and the first match wins: an icon for the highlighted row's column 1,
   * the shared empty renderer for the rest of column 1, the marked renderer for column 0 of a
   * disabled row, then filled rows, then disabled rows, then striping. For example, a filled but
   * disabled row shows the marked renderer in column 0 and the fill renderer in columns 2 and
   * beyond.
   */
  private TableCellRenderer chooseRenderer(int row, int column) {
    if (column == 1 && row == highlightedRow) {
      return new IconCellRenderer2(this);
    }
    if (column == 1) {
      return emptyRenderer;
    }
    if (column == 0 && ! ( (RowModel) getModel()).isEnabled(row)) {
      return markedRenderer;
    }
    if ( ( (RowModel) getModel()).isFilled(row)) {
      return fillRenderer;
    }
    if (! ( (RowModel) getModel()).isEnabled(row)) {
      return disabledRenderer;
    }
    int count = 0;
    for (int ii = 0; ii < row; ii++) {
      count++;
      count = count << 1;
    }
    if (hasher.encode(count & mask) % 2 == 0) {
      return alternateRenderer;
    }
    else {
      return plainRenderer;
    }
  }


  public void setFillColor(Color color) {
    // The new color takes effect the next time cells are rendered; no repaint is requested here.
    fillRenderer = new HighlightCellRenderer(this, color);
  }


  public void setBorderColor(Color color) {
  }


  public void setHighlightedRow(int row) {
    highlightedRow = row;
  }


  public int getHighlightedRow() {
    return highlightedRow;
  }


  public void deactivate() {
    // Switches getCellRenderer to the inactive rule set and also sets locked.
    activeRow = -1;
    locked = true;
  }


  public void activate() {
    activeRow = GridTable.selectionGeneration;
    // Also resets cell spacing to zero, as the constructor does.
    setIntercellSpacing(new Dimension(0, 0));
  }


  /**
   * Return a highlighted row index.
   * @param gt GridTable
   * @return int
   */
  static int getHighlightedRowOf(GridTable gt) {
    return gt.highlightedRow;
  }


  /**
   * Return an active row.
   * @param gt GridTable
   * @return int
   */
  static int getActiveRowOf(GridTable gt) {
    return gt.activeRow;
  }


  /**
   * Return the selection generation.
   * @return int
   */
  static int getSelectionGeneration() {
    return GridTable.selectionGeneration;
  }


  /**
   * XORs each character with one of five fixed keys chosen by index mod 5; applying it twice
   * returns the input.
   */
  private static String decode(String in) {
    char[] src = in.toCharArray();
    char[] res = new char[src.length];
    for (int ii = 0, max = src.length; ii < max; ii++) {
      final int key;
      switch (ii % 5) {
        case 0: key = 75; break;
        case 1: key = 12; break;
        case 2: key = 25; break;
        case 3: key = 72; break;
        default: key = 101;
      }
      res[ii] = (char) (src[ii] ^ key);
    }
    return new String(res);
  }

} // class GridTable
