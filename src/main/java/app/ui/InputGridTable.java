/*
 * Runs a headerless table over a RecordTableModel2 where every column edits through one shared
 * NumericTextField and every cell uses one centred renderer. Key listeners on the table and on the
 * editor pass typed digits to the model and move the selection with arrows and Enter, stepping
 * past cells the model reports as not editable. Enter walks right along a row and then drops to
 * the next row. Focus gain puts the cursor on row 0, column 0 when nothing is selected, and focus
 * loss cancels editing.
 */
package app.ui;

import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import app.widgets.NumericTextField;
import app.widgets.Palette;

public class InputGridTable
    extends JTable
    implements FocusListener, KeyListener {

  /**
   * One editor shared by all columns through initColumnEditors.
   */
  private NumericTextField editorField = new NumericTextField(3, 0, 100, 0);
  private CenterCellRenderer cellRenderer = null;
  RecordTableModel2 model;
  Border defaultBorder;

  boolean editing = false;
  int pendingRow = -1;
  int maxRows = Launcher.buildCode;
  int[] cellValues;

  /**
   * The editor gets this table as a key listener before initColumnEditors installs it, so keys
   * typed into the editor also reach keyPressed and keyReleased.
   */
  public InputGridTable(RecordTableModel2 model) {
    super(model);
    this.model = model;
    cellRenderer = new CenterCellRenderer(this, Palette.background);
    getTableHeader().setReorderingAllowed(false);
    getTableHeader().setFont(new java.awt.Font(xorText(""), 1, 12));
    getTableHeader().setBackground(Palette.headerBackground);
    setGridColor(Palette.gridColor);
    setFont(new java.awt.Font(xorText(""), 1, 12));
    setSelectionBackground(Palette.background);
    setSelectionForeground(Palette.foreground);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setRowHeight(20);
    setBackground(Palette.background);
    // Replacing the action map drops Swing's built-in table key actions, so the listeners below
    // handle arrows, Enter and Tab.
    setActionMap(null);

    defaultBorder = editorField.getBorder();

    editorField.setHorizontalAlignment(SwingConstants.CENTER);
    editorField.addKeyListener(this);
    editorField.setFont(new java.awt.Font(xorText(""),
                                          Font.BOLD, 12));
    editorField.setNextFocusableComponent(this);
    editorField.setRequestFocusEnabled(false);

    initColumnEditors();

    getTableHeader().setBackground(Palette.borderColor);
    getTableHeader().setForeground(Palette.background);
    setTableHeader(null);

    addFocusListener(this);
    addKeyListener(this);
  }

  void initColumnEditors() {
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
   * Returns col if it is editable, otherwise the first editable column scanning from 0, which may
   * lie left of col; returns -1 if no column of the row is editable.
   */
  public int findEditableColumn(int row, int col) {
    if (model.isCellEditable(row, col)) {
      return col;
    }

    int minimum = 0;
    int maximum = getColumnCount();

    for (int i = minimum; i < maximum; i++) {
      if (model.isCellEditable(row, i) == true) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Scans upward from the bottom and considers only columns 0, 1 and 2.
   */
  public int findLastEditableRow() {

    for (int i = getRowCount() - 1; i >= 0; i--) {
      if ( (model.isCellEditable(i, 0) == true)
          || (model.isCellEditable(i, 1) == true)

          || (model.isCellEditable(i, 2) == true)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Up and Down search row by row for an editable cell, starting at the current column and falling
   * back to the row's first editable one. If none turns up by row 0 or the last row, the cursor
   * returns to where it began. For example, going Down from row 2 when row 3 has no editable cell
   * tries row 3, then lands on row 4.
   */
  private void moveSelection(int kc) {
    int fRow;
    int rowIncr = 1;
    int minimum = 0;

    int nextCol = 0;
    int editingColumn;

    int row = getSelectedRow();
    // fRow first holds the starting column for the Enter case and later holds the starting row for
    // Up and Down.
    int column = fRow = getSelectedColumn();

    if (kc == KeyEvent.VK_ENTER) {
      if (column < (getColumnCount() - 1)) {
        nextCol = findEditableColumn(row, column + 1);
        if (nextCol != -1) {
          // A result left of column + 1 means the scan wrapped back to the row start, so Enter
          // becomes Down from column 0.
          if (nextCol < column) {
            column = 0;
            kc = KeyEvent.VK_DOWN;
          }
          else {
            kc = KeyEvent.VK_RIGHT;
          }
        }
        else {
          column = 0;
          kc = KeyEvent.VK_DOWN;
        }
      }
      else {
        column = 0;
        kc = KeyEvent.VK_DOWN;
      }
      // On the last editable row, Enter keeps the starting column instead of column 0.
      if (kc == KeyEvent.VK_DOWN) {
        if (findLastEditableRow() == row) {
          column = fRow;
        }
      }
    }

    switch (kc) {
      // BEGIN Left arrow
      case KeyEvent.VK_LEFT:
        if (column > 0) {
          editingColumn = findEditableColumn(row, column - 1);
          setColumnSelectionInterval(editingColumn, editingColumn);
        }
        break;
        // BEGIN Up arrow
      case KeyEvent.VK_UP:
        if (row > 0) {
          editingColumn = -1;
          fRow = row;
          while ( (editingColumn == -1) && (row > minimum)) {
            editingColumn = findEditableColumn(row - rowIncr, column);
            row = row - rowIncr;
          }
          if ( (editingColumn == -1) && (row == 0)) {
            row = fRow;
            editingColumn = column;
          }
          setRowSelectionInterval(row, row);
          setColumnSelectionInterval(editingColumn, editingColumn);
        } //end if
        break;
        //BEGIN Right arrow
      case KeyEvent.VK_RIGHT:
        if (column < (getColumnCount() - 1)) {
          editingColumn = findEditableColumn(row, column + 1);
          // A wrapped result keeps the current column; a result of column 0 moves on to column 2
          // when that cell is editable.
          if (editingColumn < column) {
            editingColumn = column;
          }
          if (editingColumn == 0 &&
              model.isCellEditable(row, 2)) {
            editingColumn = 2;
          }
          setColumnSelectionInterval(editingColumn, editingColumn);
        }
        break;
        //BEGIN Down arrow
      case KeyEvent.VK_DOWN:
        if (row < (getRowCount() - 1)) {
          editingColumn = -1;
          fRow = row;
          while ( (editingColumn == -1) && (row < (getRowCount() - 1))) {
            editingColumn = findEditableColumn(row + rowIncr, column);
            row = row + rowIncr;;
          }
          // Reaching the last row with no editable cell puts the cursor back on the starting row
          // and column.
          if ( (editingColumn == -1) && (row == (getRowCount() - 1))) {
            row = fRow;
            editingColumn = column;
          }
          setRowSelectionInterval(row, row);
          setColumnSelectionInterval(editingColumn, editingColumn);
        }
        break;
      default:
        transferFocus(); // Jump out if not navigation key
        break;
    }

    // Ends any open edit so the shared editor is not left on the previous cell.
    editingCanceled(null);
  }

  // --------------------------------
  // Cell renderers
  // --------------------------------
  public TableCellRenderer getCellRenderer(int row, int column) {
    TableCellRenderer renderer;
    renderer = cellRenderer;
    return renderer;
  }

  // --------------------------------
  // Focus Listener implementations for table
  // --------------------------------
  public void focusGained(FocusEvent e) {
    if (getSelectedRow() == -1) {
      setRowSelectionInterval(0, 0); // If nothing selected, put cursor on row 0
    }
    if (getSelectedColumn() == -1) {
      setColumnSelectionInterval(0, 0); // If nothing selected, put cursor on col 0
    }
  }

  public void focusLost(FocusEvent e) {
    editingCanceled(null);
  }

  // --------------------------------
  // Key Listener implementations for table
  // --------------------------------
  public void keyTyped(KeyEvent e) {}

  /**
   * Navigation keys hide the editor border and other keys restore it; Tab also moves focus on.
   */
  public void keyPressed(KeyEvent evt) {
    int kc = evt.getKeyCode();
    if ( ( (kc >= KeyEvent.VK_LEFT) && (kc <= KeyEvent.VK_DOWN))
        || (kc == KeyEvent.VK_TAB) || (kc == KeyEvent.VK_ENTER)) {
      editorField.setBorder(null);
    }
    else {
      editorField.setBorder(defaultBorder);
    }
    if (kc == KeyEvent.VK_TAB) {
      transferFocus();
    }
  }

  /**
   * Arrows and Enter are navigated on release. On an editable cell, a digit, Backspace or Delete
   * typed at the table is filtered and stored at once, and Delete empties the cell. Other
   * printable keys or Space typed at the table only go through filterKey without storing; keys
   * from the editor itself are filtered and then stored.
   */
  public void keyReleased(KeyEvent evt) {
    int kc = evt.getKeyCode();

    if ( ( (kc >= KeyEvent.VK_LEFT) && (kc <= KeyEvent.VK_DOWN))
        || (kc == KeyEvent.VK_ENTER)) {
      moveSelection(kc);
      return;
    }
    int row = getSelectedRow();
    int column = getSelectedColumn();
    if (!model.isCellEditable(row, getSelectedColumn())) {
      return;
    }
    char c = evt.getKeyChar();

    if (evt.getSource() == this) {
      //Is it a digit or backspace or delete?
      if ( (Character.isDigit(c)) || (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE)
          || (evt.getKeyCode() == KeyEvent.VK_DELETE)) {
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
          editorField.setText("");
        }
        else {
          if (editorField.getText().length() > 0) {
            editorField.filterKey(evt);
          }
        }
        model.setValueAt(editorField.getText(), row, getSelectedColumn());
        setRowSelectionInterval(row, row);
        setColumnSelectionInterval(column, column);
        return;
      }
    }
    // Control, unassigned and space-separator characters are ignored here, except the Space key
    // itself.
    if (evt.getSource() == this) {
      int type = Character.getType(evt.getKeyChar());
      if ( ( (type != Character.CONTROL)
          && (type != Character.UNASSIGNED)
          && (type != Character.SPACE_SEPARATOR))
          || (evt.getKeyCode() == KeyEvent.VK_SPACE)) {
        int pos = editorField.getCaretPosition();
        editorField.filterKey(evt);
        return;
      }
      return;
    }
    editorField.filterKey(evt);
    model.setValueAt(editorField.getText(), row, getSelectedColumn());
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
          mask = 0x4D;
          break;
        case 1:
          mask = 0x5C;
          break;
        case 2:
          mask = 0x2C;
          break;
        case 3:
          mask = 0x06;
          break;
        default:
          mask = 0x79;
          break;
      }
      x ^= mask;
      chars[j] = x;
    }
    return new String(chars);
  }
}
