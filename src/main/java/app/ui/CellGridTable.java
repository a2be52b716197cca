/*
 * Runs a two-column table of number pairs, one pair per row, where each of 16 rows carries a state
 * (blank, first or second) that chooses its renderer and decides whether navigation may stop on
 * it. Focus, mouse and key events from the table and from its shared NumericTextField editor drive
 * one cycle. The selected row becomes the model's active row as row + 2, updateEditorRange bounds
 * the editor from the other column, typed text is written into the RowTableModel, and navigation
 * keys refresh the model, reapply configureTable and move the selection. Leaving a row by
 * navigation or Tab records its state from whether both cells are empty. The static editState
 * decides whether the table keeps focus at all.
 */
package app.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import app.widgets.NumericTextField;
import app.widgets.Palette;

public class CellGridTable
    extends JTable
    implements MouseListener, FocusListener, KeyListener {

  /**
   * Row state codes stored in cellStates: 0 rows use the background renderer and are skipped by
   * arrow navigation, while 1 and 2 rows can be selected and use the active and marked fills.
   */
  private static int blankState = 0;
  private static int firstState = 1;
  private static int secondState = 2;
  /**
   * Static, so one value set through setEditState governs every instance; focusGained passes focus
   * on while it is zero or below.
   */
  private static int editState = 0;
  private int lastRow = 0;
  private int firstRow = 0;
  private int rowTotal = 0;
  /**
   * Static and shared by all instances; it holds the selected row plus two, the value handed to
   * model.setActiveRow, so row 0 maps to 2.
   */
  private static int displayIndex = -1;
  private int defaultValue = Launcher.buildCode;
  /**
   * Cached selection, refreshed on focus, press and navigation; moveSelection and
   * updateEditorRange read these rather than the live selection.
   */
  private int selectedColumn = -1;
  private int selectedRow = -1;

  private Component editorComponent = null;

  /**
   * True from a press on a non-blank row until release, so the focus gain caused by that click
   * keeps the clicked cell instead of clearing the selection.
   */
  private boolean mouseHeld = false;

  /**
   * One state per row, indexed by row number and sized to 16 in the constructor; getCellRenderer
   * and the loops index it directly by row.
   */
  public int[] cellStates;
  CellStateRenderer blankRenderer = null;
  CellStateRenderer firstRenderer = null;
  CellStateRenderer secondRenderer = null;
  CellStateRenderer headerRenderer = null;

  RowTableModel model;
  /**
   * One editor shared by both columns through initColumnEditors; updateEditorRange rewrites its
   * minValue and maxValue for each cell.
   */
  NumericTextField editorField = new NumericTextField(2, 0, 0, 0);
  /**
   * Captured once after construction so keyPressed and mouseClicked can restore the editor border
   * after navigation keys remove it.
   */
  Border defaultBorder;

  /**
   * row is the row total used for wraparound in moveSelection; index seeds the shared
   * displayIndex, and all rows start blank.
   */
  public CellGridTable(RowTableModel model, int row, int firstRow, int lastRow,
                       int index, String topRow) {
    super(model);
    this.model = model;
    this.lastRow = lastRow;
    this.displayIndex = index;
    this.firstRow = firstRow;
    this.rowTotal = row;
    // The three body renderers differ only in fill colour, one per row state; the header renderer
    // passes 2 where the body renderers pass 1.
    blankRenderer = new CellStateRenderer(this, Palette.background,
                                         1, topRow);

    firstRenderer = new CellStateRenderer(this, Palette.activeFill,
                                         1, topRow);

    secondRenderer = new CellStateRenderer(this, Palette.markedFill,
                                          1, topRow);

    headerRenderer = new CellStateRenderer(this, Palette.background,
                                          2, topRow);

    editorField.setHorizontalAlignment(SwingConstants.CENTER);
    editorField.addKeyListener(this);
    editorField.setFont(new java.awt.Font(xorText(""),
                                          1, 12));
    // The editor names the table as its next focus and does not request focus on click, so focus
    // stays with the table's listeners.
    editorField.setNextFocusableComponent(this);
    editorField.setRequestFocusEnabled(false);

    // Runs once the header renderer exists, because configureTable installs it on columns 0 and 1
    // along with the column editors.
    configureTable();

    addFocusListener(this);
    addKeyListener(this);
    addMouseListener(this);

    this.cellStates = new int[16];
    for (int i = 0; i < 16; i++) {
      this.cellStates[i] = getBlankState();
    }
    this.defaultBorder = editorField.getBorder();
  }

  /**
   * Keeps focus only while editState is positive. Otherwise it chooses a row: the selected row if
   * it is first or second, else the lowest such row, else row 0. It uses column 0 when no column
   * is selected, then publishes the active row and the editor bounds before selecting the cell.
   */
  public void focusGained(FocusEvent e) {
    int editingRow = 0;
    int lastEditingColumn = 0;
    if (getEditState() <= 0) {
      transferFocus();
    }
    else {
      // A focus gain from a mouse press keeps the clicked cell; any other focus gain starts from a
      // cleared selection.
      if (!mouseHeld) {
        clearSelection();
      }
      selectedRow = getSelectedRow();
      selectedColumn = getSelectedColumn();
      Vector fields = getMarkedRows();
      // For example, with rows 3 and 5 non-blank and nothing selected (row -1), the row becomes 3
      // and displayIndex becomes 5.
      if (fields.size() > 0) {
        if (!fields.contains(new Integer(selectedRow))) {
          Integer i = (Integer) fields.get(0);
          selectedRow = i.intValue();
        }
      }
      else {
        // With no non-blank rows this falls back to row 0 even though that row is blank.
        selectedRow = 0;
      }

      selectedColumn = getSelectedColumn();
      if (selectedColumn < 0) {
        selectedColumn = 0;
      }
      if (displayIndex != selectedRow + 2) {
        displayIndex = selectedRow + 2;
      }
      model.setActiveRow(displayIndex);
      updateEditorRange();
      setRowSelectionInterval(selectedRow, selectedRow);

      setColumnSelectionInterval(selectedColumn, selectedColumn);
    }
  }

  /**
   * Ends any edit and drops the selection, then reapplies the table setup after the model refresh.
   */
  public void focusLost(FocusEvent e) {
    editingCanceled(null);
    clearSelection();
    model.refresh();
    configureTable();
  }

  /**
   * VK_LEFT to VK_DOWN is the contiguous range of the four arrow keys. Arrows and Enter hide the
   * editor border, refresh and navigate; Tab also hides it and refreshes, then records the row
   * state and moves focus on; any other key restores the border.
   */
  public void keyPressed(KeyEvent evt) {
    int kc = evt.getKeyCode();
    if ( ( (kc >= KeyEvent.VK_LEFT) && (kc <= KeyEvent.VK_DOWN))
        || (kc == KeyEvent.VK_TAB) || (kc == KeyEvent.VK_ENTER)) {
      editorField.setBorder(null);
      model.refresh();
      configureTable();
      if ( ( (kc >= KeyEvent.VK_LEFT) && (kc <= KeyEvent.VK_DOWN))
          || (kc == KeyEvent.VK_ENTER)) {
        handleNavigationKey(kc);
      }
    }
    else {
      editorField.setBorder(defaultBorder);
    }
    if (kc == KeyEvent.VK_TAB) {
      updateRowState();
      transferFocus();
    }
  }

  public void keyTyped(KeyEvent e) {
  }

  /**
   * Arrows and Enter are handled on press and ignored here. For other keys on an editable cell, a
   * digit, Backspace or Delete typed at the table rewrites and range-checks the editor text,
   * stores it in the model and keeps the selection; any other key goes through filterKey before
   * the text is stored.
   */
  public void keyReleased(KeyEvent evt) {
    int kc = evt.getKeyCode();

    if ( ( (kc >= KeyEvent.VK_LEFT) && (kc <= KeyEvent.VK_DOWN))
        || (kc == KeyEvent.VK_ENTER)) {
      return;
    }
    int row = getSelectedRow();
    int column = getSelectedColumn();
    if (!model.isCellEditable(row, getSelectedColumn())) {
      return;
    }
    char c = evt.getKeyChar();
    if ( (editorField.getText().length() > 1)
        && (editorField.getText().substring(0, 1).equals(""))) {
      editorField.setText(editorField.getText().substring(1));
    }

    if (evt.getSource() == this) {
      //Is it a digit or backspace or delete?
      if ( (Character.isDigit(c)) || (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE)
          || (evt.getKeyCode() == KeyEvent.VK_DELETE)) {
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
          editorField.setText("");
        }
        else if (editorField.getText().length() > 0) {
          String text = editorField.getText();
          if (text.equals("")) {
            text = "";
          }
          else if (text.indexOf("") > -1) {
            text = text.substring(0, text.indexOf(""));
            editorField.setText(text);
          }
          // Only the first two characters are parsed.
          if (text.length() > 2) {
            text = text.substring(0, 2);
          }
          int x = new Integer(text).intValue();
          if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
            editorField.filterKey(evt);
          }
          else {
            // Rows 0 to 7 check every keystroke, since the default bound row + 2 is at most 9
            // there. From row 8 on, a lone 0 or 1 passes unchecked so a second digit can follow;
            // for example, with minValue 5, typing 1 is kept and then 12 is checked.
            if (row < 8) {
              if ( (x > editorField.maxValue) || (x < editorField.minValue)) {
                editorField.setText("");
              }
            }
            else {
              if (text.length() == 2) {
                if ( (x > editorField.maxValue) || (x < editorField.minValue)) {
                  editorField.setText("");
                }
              }
              else if (x > 1) {
                if ( (x > editorField.maxValue) || (x < editorField.minValue)) {
                  editorField.setText("");
                }
              }
            }
          }
        }

        // Typing also makes this row the model's active row, using the same row + 2 offset as
        // focusGained.
        if (displayIndex != row + 2) {
          displayIndex = row + 2;
        }
        model.setActiveRow(displayIndex);
        model.setValueAt(editorField.getText(), row, getSelectedColumn());
        setRowSelectionInterval(row, row);
        setColumnSelectionInterval(column, column);
        return;
      }
    }
    if (evt.getSource() == this) {}
    editorField.filterKey(evt);
    model.setValueAt(editorField.getText(), row, getSelectedColumn());
  }

  public void mouseClicked(MouseEvent e) {
    editorField.setBorder(defaultBorder);
  }

  /**
   * A press on a non-blank row makes it active, updates the editor range and sets mouseHeld for
   * focusGained. A press on a blank row moves down to the next non-blank row when editing is on,
   * or sends focus backward when every row is blank.
   */
  public void mousePressed(MouseEvent e) {

    selectedRow = getSelectedRow();
    selectedColumn = getSelectedColumn();
    if (cellStates[selectedRow] > 0) {
      mouseHeld = true;

      if (displayIndex != selectedRow + 2) {
        displayIndex = selectedRow + 2;
      }
      model.setActiveRow(displayIndex);

      updateEditorRange();
    }
    else {
      if (countFilledCells() > 0) {
        if (getEditState() > 0) {
          moveSelection(KeyEvent.VK_DOWN);
        }
      }
      else {
        transferFocusBackward();
      }
    }
  }

  public void mouseReleased(MouseEvent e) {
    mouseHeld = false;
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  /**
   * The renderer depends only on the row's state, the same for both columns; a state outside 0 to
   * 2 gives null.
   */
  public TableCellRenderer getCellRenderer(int row, int column) {
    TableCellRenderer renderer = null;
    if (cellStates[row] == blankState) {
      renderer = blankRenderer;
    }
    else if (cellStates[row] == firstState) {
      renderer = firstRenderer;
    }
    else if (cellStates[row] == secondState) {
      renderer = secondRenderer;
    }

    return renderer;
  }

  /**
   * Collects, in ascending order, the indices of rows in state first or second; focusGained uses
   * the first as its fallback row.
   */
  private Vector getMarkedRows() {
    Vector fields = new Vector();

    for (int i = 0; i < cellStates.length; i++) {
      if ( (cellStates[i] == firstState) || (cellStates[i] == secondState)) {
        fields.addElement(new Integer(i));
      }
    }
    return fields;
  }

  /**
   * A row whose two cells both print as empty becomes first, otherwise second; entering 3 in
   * column 0 of row 4 makes row 4 second.
   */
  private void updateRowState() {
    String text1 = getValueAt(selectedRow, 0).toString();
    String text2 = getValueAt(selectedRow, 1).toString();
    if (text1.equals("") && text2.equals("")) {
      setCellState(firstState, selectedRow);
    }
    else {
      setCellState(secondState, selectedRow);
    }
  }

  /**
   * Keeps column 0 at or below column 1 of the same row. For example, in row 5 with column 1
   * empty, column 0 may take 0 to 7; once column 0 holds 3, column 1 may take 3 to 7. Other
   * columns leave the bounds as they were.
   */
  private void updateEditorRange() {
    if (selectedColumn == 0) {
      editorField.minValue = 0;
      String test = model.getValueAt(selectedRow, 1).toString();
      if (test.equals("")) {
        test = "";
      }
      editorField.maxValue = (test.length() == 0) ? selectedRow + 2 : new Integer(
          test).intValue();
    }
    else if (selectedColumn == 1) {
      String test = model.getValueAt(selectedRow, 0).toString();
      if (test.equals("")) {
        test = "";
      }
      editorField.minValue = (test.length() == 0) ? 0 : new Integer(test).intValue();
      editorField.maxValue = (selectedRow + 2);
    }
  }

  /**
   * Steps selectedRow up or down, skipping blank rows and keeping the column. Up from row 0 wraps
   * to rowTotal - 2, and Down wraps to 0 when selectedRow + 2 equals rowTotal; with rowTotal 10,
   * Down from row 8 goes to row 0.
   */
  private void moveSelection(int kc) {

    switch (kc) {
      case KeyEvent.VK_UP:
        if (selectedRow == 0) {
          selectedRow = rowTotal - 2;
        }
        else {
          selectedRow--;
        }
        // Continues stepping the same way past blank rows, wrapping as above.
        while (cellStates[selectedRow] == getBlankState()) {
          if (selectedRow == 0) {
            selectedRow = rowTotal - 2;
          }
          else {
            selectedRow--;
          }
        }
        break;

      case KeyEvent.VK_DOWN:
        if ( (selectedRow + 2) == rowTotal) {
          selectedRow = 0;
        }
        else {
          selectedRow++;
        }
        while (cellStates[selectedRow] == getBlankState()) {
          if ( (selectedRow + 1) == rowTotal) {
            selectedRow = 0;
          }
          else {
            selectedRow++;
          }
        }
        break;

    }

    setRowSelectionInterval(selectedRow, selectedRow);
    setColumnSelectionInterval(selectedColumn, selectedColumn);
  }

  protected void setDisplayIndex(int position) {
    this.displayIndex = position;
  }

  protected int getDisplayIndex() {
    return this.displayIndex;
  }

  protected int getFirstRow() {
    return firstRow;
  }

  protected int getRowTotal() {
    return rowTotal;
  }

  protected int getEditState() {
    return this.editState;
  }

  /**
   * The component must implement MouseListener, KeyListener and FocusListener, or the casts throw
   * ClassCastException; null is ignored.
   */
  protected void addEditorListeners(Component edit) {
    if (edit != null) {
      addMouseListener( (MouseListener) edit);
      addKeyListener( (KeyListener) edit);
      addFocusListener( (FocusListener) edit);
    }
  }

  protected int getCellState(int row) {
    return cellStates[row];
  }

  /**
   * Returns the live array, so writes by a caller change rendering and navigation directly.
   */
  protected int[] getCellStates() {
    return this.cellStates;
  }

  protected int getLastRow() {
    return this.lastRow;
  }

  protected void setEditState(int i) {
    this.editState = i;
  }

  /**
   * The state comes first and the row index second.
   */
  protected void setCellState(int i, int j) {
    cellStates[j] = i;
  }

  /**
   * Stops at the first row in state second, scanning the whole array.
   */
  protected boolean hasMarkedCell() {
    boolean test = false;
    for (int i = 0; ! (test) && (i < cellStates.length); i++) {
      test = (cellStates[i] == secondState);
    }
    return test;
  }

  /**
   * Each column gets its own DefaultCellEditor around the same editorField; a null column ends the
   * loop without touching later columns.
   */
  protected void initColumnEditors() {
    TableColumnModel columnModel = getColumnModel();
    if (columnModel == null) {
      return;
    }
    int numColumns = columnModel.getColumnCount();
    for (int i = 0; i < numColumns; i++) {
      TableColumn column = columnModel.getColumn(i);
      if (column == null) {
        return;
      }
      column.setCellEditor(new DefaultCellEditor(editorField));
      column.setResizable(false);
    }
  }

  /**
   * Copies as many entries as this table holds, so the source must be at least that long; the
   * model must be a GridHeaderModel or the cast throws.
   */
  protected void loadCellStates(int[] cellStates) {

    for (int i = 0; i < this.cellStates.length; i++) {
      this.cellStates[i] = cellStates[i];
    }
    ( (GridHeaderModel) (getModel())).updateStates();
  }

  /**
   * Enter moves along a row: from column 0 it acts as Right, and from column 1 it returns to
   * column 0 and acts as Down. Left and Right both toggle between the two columns, while Up and
   * Down change row; each first records the current row's state. Afterwards the cached selection
   * is re-read, the bounds recomputed, the table refreshed and reconfigured, the cell reselected
   * and editing cancelled.
   */
  protected void handleNavigationKey(int kc) {
    String text1 = "";

    if (kc == KeyEvent.VK_ENTER) {
      if (selectedColumn == 0) {
        kc = KeyEvent.VK_RIGHT;
      }
      else if (selectedColumn == 1) {
        kc = KeyEvent.VK_DOWN;
        // The column is reset before the switch so moveSelection lands the new row on column 0.
        setColumnSelectionInterval(0, 0);
        selectedColumn = 0;
      }
    }
    switch (kc) {
      case KeyEvent.VK_LEFT:
        if (selectedColumn == 0) {
          setRowSelectionInterval(selectedRow, selectedRow);
          setColumnSelectionInterval(1, 1);
        }
        else {
          setRowSelectionInterval(selectedRow, selectedRow);
          setColumnSelectionInterval(0, 0);
        }
        updateRowState();
        break;

      case KeyEvent.VK_RIGHT:
        if (selectedColumn == 0) {
          setRowSelectionInterval(selectedRow, selectedRow);
          setColumnSelectionInterval(1, 1);
        }
        else {
          setRowSelectionInterval(selectedRow, selectedRow);
          setColumnSelectionInterval(0, 0);
        }
        updateRowState();
        break;

      case KeyEvent.VK_UP:
        updateRowState();
        moveSelection(kc);
        break;

      case KeyEvent.VK_DOWN:
        updateRowState();
        moveSelection(kc);
        break;

      default:
        transferFocus(); // Jump out if not navigation key
        break;
    }

    // Re-read because Left and Right change the live selection without updating the cached fields.
    selectedRow = getSelectedRow();
    selectedColumn = getSelectedColumn();
    updateEditorRange();

    this.model.refresh();
    configureTable();
    setRowSelectionInterval(selectedRow, selectedRow);
    setColumnSelectionInterval(selectedColumn, selectedColumn);
    editingCanceled(null);
  }

  protected void setEditorComponent(Component edit) {
    this.editorComponent = edit;
  }

  /**
   * The argument is a row index. It swaps that row between first and second and returns the new
   * state; blank rows stay blank, and -1 returns -1 with only the selection cleared.
   */
  protected int toggleCellState(int state) {
    clearSelection();
    if (state == -1) {
      return -1;
    }
    if (cellStates[state] == firstState) {
      cellStates[state] = secondState;
    }
    else if (cellStates[state] == secondState) {
      cellStates[state] = firstState;
    }
    return cellStates[state];
  }

  /**
   * Fixes the look and behaviour: single-cell selection, no grid lines or spacing, 20-pixel rows,
   * and a header that cannot be reordered or resized. It needs at least two columns for the header
   * renderers, then reinstalls the editors.
   */
  protected void configureTable() {
    // Replacing the action map drops Swing's built-in table key actions, leaving navigation to
    // this class's listeners.
    setActionMap(null);
    setBackground(Palette.background);
    setBorder(new LineBorder(Palette.borderColor, 1, false));
    setFont(new Font(xorText(""), Font.PLAIN, 11));
    setIntercellSpacing(new Dimension(0, 0));
    setName(xorText(""));
    setRowHeight(20);
    setSelectionBackground(Palette.gridColor);
    setSelectionForeground(Palette.borderColor);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setShowHorizontalLines(false);
    setShowVerticalLines(false);
    getTableHeader().setReorderingAllowed(false);
    getTableHeader().setResizingAllowed(false);

    TableColumnModel model = getColumnModel();
    model.getColumn(0).setHeaderRenderer(headerRenderer);
    model.getColumn(1).setHeaderRenderer(headerRenderer);

    initColumnEditors();
  }

  /**
   * Removes every Unicode space character, not only at the ends: ' 1 2 ' becomes '12'. isSpaceChar
   * does not match tab, so inner tabs stay.
   */
  protected String removeSpaces(String origin) {
    String source = origin.trim();
    String stripped = "";
    for (int i = 0; i < source.length(); i++) {
      char x = new Character(source.charAt(i));
      if (!Character.isSpaceChar(x)) {
        stripped += x;
      }
    }
    return stripped;
  }

  /**
   * Checks only the first Launcher.matchCount rows, unlike hasMarkedCell; a count above the array
   * length throws.
   */
  protected boolean hasMarkedRows() {
    for (int i = 0; i < Launcher.matchCount; i++) {
      if (cellStates[i] == secondState) {
        return true;
      }
    }
    return false;
  }

  /**
   * Counts rows whose state is above blank, in either first or second.
   */
  private int countFilledCells() {
    int count = 0;
    for (int i = 0; i < cellStates.length; i++) {
      if (cellStates[i] > 0) {
        count++;
      }
    }
    return count;
  }

  static int getBlankState() {
    return blankState;
  }

  /**
   * XORs each character with one of five masks picked by its position mod 5; applying it twice
   * gives back the input.
   */
  private static String xorText(String value) {
    char[] chars = value.toCharArray();
    int masksize = 5;

    for (int j = 0, n = chars.length; j < n; j++) {
      char x = chars[j];
      int mask;
      switch (j % masksize) {
        case 0:
          mask = 0x78;
          break;
        case 1:
          mask = 0x59;
          break;
        case 2:
          mask = 0x46;
          break;
        case 3:
          mask = 0x79;
          break;
        default:
          mask = 0x6B;
          break;
      }
      x ^= mask;
      chars[j] = x;
    }
    return new String(chars);
  }

}
