/*
 * Shows an EditableTableModel in a single-selection table where columns 1 and 2 take numbers
 * through one shared NumericTextField and column 4 uses a centered renderer. The table listens to
 * its own key and focus events and to the editor's keys. Arrows and Enter move the selection
 * through navigate, while other keys change the editor text and write it to the model with
 * model.update. Tab moves focus out of the table, and losing focus or navigating cancels editing.
 * When focus enters a non-empty table with nothing selected, row 0, column 1 is selected.
 */
package app.ui;

import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import app.widgets.NumericTextField;
import app.widgets.Palette;

/**
 * A table having editable cells.
 */
public class EditableTable
    extends JTable
    implements KeyListener, FocusListener {

  /**
   * Both editable columns share this field, so its current text is what the next key handling
   * writes to the selected cell.
   */
  NumericTextField editor = new NumericTextField(2, 0, 99, 0);

  EditableTableModel model;

  CenteredCellRenderer checkRenderer =
      new CenteredCellRenderer(this, Palette.accent);

  ColumnAlignmentRenderer blankRenderer =
      new ColumnAlignmentRenderer(this);

  public EditableTable(EditableTableModel model) {
    super(model);
    this.model = model;

    getTableHeader().setReorderingAllowed(false);
    getTableHeader().setFont(new Font(decode(""), Font.BOLD, 12));
    getTableHeader().setBackground(Palette.header);
    setBackground(Palette.background);
    setFont(new Font(decode(""), Font.BOLD, 12));
    setSelectionBackground(Palette.selection);
    setSelectionForeground(Palette.text);
    setBackground(Palette.background);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setShowHorizontalLines(false);
    setShowVerticalLines(false);
    lockColumns();
    setRowHeight(25);
    editor.setHorizontalAlignment(JTextField.CENTER);
    editor.addKeyListener(this);
    editor.setFont(new Font(decode(""), Font.BOLD, 12));
    editor.setBorder(null);
    // Focus leaving the editor returns to the table, and with request-focus disabled a mouse click
    // does not move focus into the editor.
    editor.setNextFocusableComponent(this);
    editor.setRequestFocusEnabled(false);
    this.addKeyListener(this);
    this.addFocusListener(this);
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
      // Columns 1, 2 and 4 are pinned to 40 pixels by preferred, current and maximum width, and
      // only columns 1 and 2 receive the numeric editor.
      if (ii == 1 || ii == 2 || ii == 4) {
        tc.setPreferredWidth(40);
        tc.setWidth(40);
        tc.setMaxWidth(40);
        if (ii != 4) {
          tc.setCellEditor(new DefaultCellEditor(editor));
        }
      }
      tc.setResizable(false);
    }
  } // lockColumns


  public TableCellRenderer getCellRenderer(int row, int column) {
    // Column 4 uses the centered accent renderer; all other columns share blankRenderer.
    if (column == 4) {
      return checkRenderer;
    }
    else {
      return blankRenderer;
    }
  }


  public void focusGained(FocusEvent e) {
    // With no rows there is nothing to select, so focus passes to the next component.
    if (getRowCount() == 0) {
      this.transferFocus();
      return;
    }
    // Only an empty selection is replaced, so coming back to the table keeps the cell chosen
    // before.
    if (getSelectedRow() == -1) {
      setRowSelectionInterval(0, 0);
      setColumnSelectionInterval(1, 1);
    }
  } // focusGained


  public void focusLost(FocusEvent e) {
    // Stops any cell edit in progress when focus leaves the table.
    this.editingCanceled(null);
  }


  public void keyReleased(KeyEvent ke) {
    // arrow keys and enter move the selection
    int key = ke.getKeyCode();
    // Codes 37 to 40 are KeyEvent.VK_LEFT through VK_DOWN, and 10 is VK_ENTER.
    if ( (key >= 37 && key <= 40) || ke.getKeyCode() == 10) {
      navigate(key);
      return;
    }

    // only columns 1 and 2 are edited
    if (getSelectedColumn() != 1 && getSelectedColumn() != 2) {
      return;
    }
    char ch = ke.getKeyChar();
    // This branch handles letters, digits, Backspace and Delete released while the table itself
    // holds focus.
    if (ke.getSource() == this &&
        (Character.isLetterOrDigit(ch) || ke.getKeyCode() == KeyEvent.VK_BACK_SPACE ||
         ke.getKeyCode() == KeyEvent.VK_DELETE)) {
      if (ke.getKeyCode() == KeyEvent.VK_DELETE || ke.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
        // Backspace and Delete drop the first character of the editor text, e.g. "42" becomes "2"
        // and "7" becomes empty.
        if (editor.getText().length() > 1) {
          editor.setText(editor.getText().substring(1));
        }
        else if (editor.getText().length() == 1) {
          editor.setText("");
        }
      }
      else {
        // Other characters reach the editor's filter only when the editor already holds text.
        if (editor.getText().length() > 0) {
          editor.filterKey(ke);
        }
      }
      int row = getSelectedRow(), column = getSelectedColumn();
      // The editor text is written to the selected cell, and then the same cell is selected again
      // so the selection stays on the value just written.
      model.update(editor.getText(), getSelectedRow(), getSelectedColumn());
      setRowSelectionInterval(row, row);
      setColumnSelectionInterval(column, column);
      return;
    }
    // remove the character before the caret
    if (ke.getSource() == this) {
      // Any other key from the table deletes the character left of the caret when the caret lies
      // inside the text, e.g. caret 1 in "42" leaves "2"; this change is not sent to the model.
      int pos = editor.getCaretPosition();
      String text = editor.getText();
      if (text.length() == 0) {
        return;
      }
      String newText = "";
      if (pos > 0 && pos <= text.length()) {
        newText = text.substring(0, pos - 1) +
            text.substring(pos, text.length());
      }
      else {
        newText = text;
      }
      editor.setText(newText);
      return;
    }
    // Keys from the editor itself are filtered by it, and the result is written to the selected
    // cell.
    editor.filterKey(ke);
    model.update(editor.getText(), getSelectedRow(), getSelectedColumn());
  } // keyReleased


  public void keyPressed(KeyEvent ke) {
    // Tab leaves the table instead of moving between cells.
    if (ke.getKeyCode() == KeyEvent.VK_TAB) {
      this.transferFocus();
    }
  }


  public void keyTyped(KeyEvent ke) { ; }


  /**
   * Moves the selection one cell in the key's direction, staying within columns 1 and 2 and within
   * the rows, and then cancels any edit.
   */
  public void navigate(int key) {
    int column = getSelectedColumn();
    int row = getSelectedRow();
    if (column < 0 || row < 0) {
      return;
    }

    // Enter in column 1 moves right to column 2, and Enter in column 2 moves down a row and back
    // to column 1, e.g. (0, 2) goes to (1, 1).
    if (key == 10) { // ENTER sets proper arrow direction
      if (column == 2) {
        key = KeyEvent.VK_DOWN;
        column = 1;
      }
      else if (column == 1) {
        key = KeyEvent.VK_RIGHT;
      }
    }

    switch (key) {
      case KeyEvent.VK_DOWN: { // move down
        if (row < getRowCount() - 1) {
          setRowSelectionInterval(row + 1, row + 1);
          setColumnSelectionInterval(column, column);
          changeSelection(row + 1, column, false, false);
        }
        break;
      }
      case KeyEvent.VK_UP: { // move up
        // At the top row the current cell is selected again instead of moving.
        if (row > 0) {
          setRowSelectionInterval(row - 1, row - 1);
          setColumnSelectionInterval(column, column);
          changeSelection(row - 1, column, false, false);
        }
        else {
          setRowSelectionInterval(row, row);
          setColumnSelectionInterval(column, column);
          changeSelection(row, column, false, false);
        }
        break;
      }
      case KeyEvent.VK_LEFT: { // move left
        // Left stops at column 1 and right stops at column 2, so the keyboard never reaches column
        // 0 or columns past 2.
        if (column > 1) {
          setColumnSelectionInterval(column - 1, column - 1);
          setRowSelectionInterval(row, row);
          changeSelection(row, column - 1, false, false);
        }
        break;
      }
      case KeyEvent.VK_RIGHT: { // move right
        if (column < 2) {
          setColumnSelectionInterval(column + 1, column + 1);
          setRowSelectionInterval(row, row);
          changeSelection(row, column + 1, false, false);
        }
        break;
      }
    }
    // Runs for every navigation key, even one that did not move the selection.
    this.editingCanceled(null);
  } // navigate


  /**
   * XORs each character with one of five fixed keys chosen by index mod 5, e.g. index 9 uses the
   * fifth key; applying it twice returns the input.
   */
  private static String decode(String in) {
    char[] src = in.toCharArray();
    char[] res = new char[src.length];
    for (int ii = 0, max = src.length; ii < max; ii++) {
      final int key;
      switch (ii % 5) {
        case 0: key = 91; break;
        case 1: key = 67; break;
        case 2: key = 91; break;
        case 3: key = 56; break;
        default: key = 119;
      }
      res[ii] = (char) (src[ii] ^ key);
    }
    return new String(res);
  }

} // class EditableTable
