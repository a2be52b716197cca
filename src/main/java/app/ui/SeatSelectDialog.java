/*
 * A modal Swing dialog in which the user enters a year and a count, through text fields or small
 * scroll bars, and then marks cells in a grid. Next to the grid, a one-column table lists rows
 * that are filled from database queries. Mouse and key handlers keep three things in step: the
 * table row, a marker icon and the grid cell. After each change updateSeatSummary counts the grid
 * rows by how many cells are marked and prices the result. Rebuilding the table always runs
 * loadSeatRows, then configureSeatTable, then layoutTableScroll. Confirming writes the year,
 * count, date and grid count into Launcher's static state and the license header, and showModal
 * compares the result afterwards.
 */
package app.ui;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

import app.data.BitCodec;
import app.data.Journal;
import app.db.AppLauncher;
import app.db.DbConnection;
import app.widgets.ClockSource;
import app.widgets.Formatter;
import app.widgets.LabelBorder;
import app.widgets.NumericTextField;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

/**
 * Implements the key, mouse and focus listener interfaces. configureSeatGrid registers the dialog
 * as focus listener on the grid, and the PuzzleGrid constructor receives the dialog itself. Most
 * other events reach the handlers below through small listener classes that buildLayout and
 * configureSeatTable attach.
 */
public class SeatSelectDialog
  extends JDialog
  implements KeyListener, MouseListener, FocusListener
{
  /**
   * Each button icon is loaded through Launcher.loadIcon from a name that decodeText turns into a
   * resource name.
   */
  RolloverButton btnHelp = new RolloverButton(Launcher.loadIcon(decodeText("")));
  RolloverButton btnOk = new RolloverButton(Launcher.loadIcon(decodeText("")));
  RolloverButton btnClear = new RolloverButton(Launcher.loadIcon(decodeText("")));
  RolloverButton btnRefresh = new RolloverButton(Launcher.loadIcon(decodeText("")));
  RolloverButton btnExit = new RolloverButton(Launcher.loadIcon(decodeText("")));

  JLabel bbCaption = new JLabel();
  JLabel yearSuffixLabel = new JLabel();
  JLabel bcCaption = new JLabel();
  JLabel dateCaption = new JLabel();
  JLabel dateLabel = new JLabel();
  JLabel bfCaption = new JLabel();
  JLabel selectionMarker = new JLabel();
  JLabel columnIcon = new JLabel();
  JLabel rowIcon = new JLabel();
  JLabel messageLabel = new JLabel();
  JLabel seatCountCaption = new JLabel();
  JLabel yearCaption = new JLabel();
  JLabel bhCaption = new JLabel();

  JPanel contentPanel = new JPanel();
  JPanel seatMapPanel = new JPanel();
  JPanel summaryPanel = new JPanel();
  PuzzleGrid seatGrid = null;
  JTable seatTable = null;
  /**
   * The numbers passed here repeat the scroll-bar bounds set in buildLayout (1 and 55 for the
   * count, 1940 and 2200 for the year), so a changed limit has to be changed in both places.
   */
  NumericTextField seatCountField = new NumericTextField(2, 1, 55, 1);
  NumericTextField yearField = new NumericTextField(4, 1, 2200, 1940);
  JScrollBar yearScrollBar = new JScrollBar();
  JScrollBar seatScrollBar = new JScrollBar();
  JScrollPane tableScrollPane = new JScrollPane();
  JTextField totalField = new JTextField();
  JTextField doubleCountField = new JTextField();
  JTextField priceField = new JTextField();
  JTextField dateField = new JTextField();
  JTextField singleCountField = new JTextField();
  JTextField shortYearField = new JTextField();
  JTextField tripleCountField = new JTextField();

  /**
   * ROW_HEIGHT is the table row height and also the vertical step for the marker and icon
   * positions, so the marker lines up with the table rows.
   */
  private static final int ROW_HEIGHT = 25;
  private static final int ZERO_VALUE = 0;
  private static final int TOP_MARGIN = 10;
  private static final int LEFT_MARGIN = 5;
  private static final int GRID_GAP = 15;
  /**
   * With these values the table spans x 5 to 195 and the grid starts at 5 + 15 + 190 = 210 (see
   * configureSeatGrid).
   */
  private static final int GRID_WIDTH = 190;
  private static final int MIN_INDEX = 1;
  private static final int MAX_SEAT_COUNT = 55;
  private static final int MIN_YEAR = 1940;
  private static final int MAX_YEAR = 2200;

  /**
   * Set to 1 by confirmSelection and to 0 by closeDialog; showModal reads it after the modal show
   * returns.
   */
  private int result = ZERO_VALUE;
  /**
   * Static, and written only by configureSeatGrid (value 210); updateSeatIcon uses it to place the
   * column icon.
   */
  private static int gridOriginX = ZERO_VALUE;
  /**
   * Filled by loadUnitRate; when a query row qualifies, the rate of the last such row stays here,
   * otherwise the previous rate is kept, starting at 0.
   */
  private float unitRate = ZERO_VALUE;
  /**
   * Grid cell under the pointer at mousePressed; can be -1 when the press falls outside the rows
   * or columns.
   */
  private int pressedRow = ZERO_VALUE;
  private int pressedColumn = ZERO_VALUE;
  /**
   * Static default year, computed in initialize from the clock and used when the year scroll bar
   * moves while the field is empty.
   */
  private static int defaultYear = ZERO_VALUE;
  private long sessionId = ZERO_VALUE;
  /**
   * Snapshot of the license header play time; showModal either keeps the new grid count in it or
   * restores the grid from it.
   */
  private long showId = ZERO_VALUE;
  private AppLauncher statusHolder = null;
  /**
   * Set lazily by connectDatabase from Launcher.statusPanel, before each query method uses its
   * statement.
   */
  private DbConnection dbSession = null;
  private String message = "";
  /**
   * Journal holding a copy of the license header and store, made by prepareBookingRecord and
   * written back by saveBooking.
   */
  private Journal bookingRecord = null;
  /**
   * True between mousePressed and mouseReleased, so that focusGained during a click selects the
   * pressed cell instead of (0,0).
   */
  private boolean dragging = false;
  /**
   * Consumed once by paint to set the initial focus; showModal sets it again for the next time the
   * dialog is shown.
   */
  private boolean needsInitialFocus = true;
  ComboTablePanel comboPanel = null;

  public SeatSelectDialog(Dialog owner, boolean modal) {
    super(owner, modal);
    initialize(modal, true);
  }

  public SeatSelectDialog(Frame owner, boolean modal) {
    super(owner, modal);
    initialize(modal, true);
  }

  /**
   * Creates the dialog without an owner; with show false the caller opens it later, for example
   * through showModal.
   */
  public SeatSelectDialog(boolean modal, boolean show) {
    initialize(modal, show);
  }

  void onWindowOpened(WindowEvent event) {

  }

  void onWindowClosing(WindowEvent event) {
    closeDialog();
  }

  public void mouseClicked(MouseEvent event) {

  }

  /**
   * Records the pressed cell before the grid's own selection changes, because mouseReleased and
   * focusGained need the starting point of a drag.
   */
  public void mousePressed(MouseEvent event) {
    dragging = true;
    pressedRow = seatGrid.grid.rowAtPoint(event.getPoint());
    pressedColumn = seatGrid.grid.columnAtPoint(event.getPoint());
  }

  /**
   * Toggles every cell in the rectangle formed by the selected rows and columns. For example,
   * dragging over rows 2 to 3 in columns 0 to 1 toggles four cells. It then picks a single target
   * cell, moves every selection there and refreshes the summary. Nothing is toggled while the grid
   * is disabled.
   */
  public void mouseReleased(MouseEvent event) { 
		int row = 0;
        int column = 0;

    if (seatGrid.grid.isEnabled()) {
      int[] selectedColumns = seatGrid.grid.getSelectedColumns();
      int[] selectedRows = seatGrid.grid.getSelectedRows();

      for (int rowIndex=0; rowIndex < selectedRows.length; rowIndex++) {
        for (int columnIndex=0; columnIndex < selectedColumns.length; columnIndex++) {
          seatGrid.toggleCell(selectedRows[rowIndex],selectedColumns[columnIndex]);
          updateSelectionMarker(rowIndex);
        }
      }

		// resolveClickedCell picks the cell where the interaction ends, falling back to the
		// selection edges when the release is outside the grid.
		int[] target = resolveClickedCell(pressedRow,pressedColumn,
							   selectedRows,selectedColumns,
							   event);

      // The table only selects whole rows, so its column is always 0 and only the target row
      // matters.
      seatTable.changeSelection(target[0],
									ZERO_VALUE,
									false,
									false);

      // A selection of more than one row or column is cleared, so that selectSeat below leaves
      // exactly the target cell highlighted.
      if (selectedColumns.length > MIN_INDEX ||
          selectedRows.length > MIN_INDEX) {
        seatGrid.grid.clearSelection();
      }

      selectSeat(target[0],target[1]);
      showSelectionMarker();
      updateSeatSummary();
      seatGrid.updateUI();
    }

    // Reset even when the grid is disabled, so a later focus change does not treat the next focus
    // as part of a drag.
    dragging = false;
  }

  public void mouseEntered(MouseEvent event) {

  }

  public void mouseExited(MouseEvent event) {

  }

  /**
   * Only reacts when the focused component's name equals the decoded constant name. Keyboard focus
   * starts at (0,0), while focus caused by a mouse press starts at the pressed cell.
   */
  public void focusGained(FocusEvent event) {
    if (event.getComponent().getName().equals(decodeText(""))) {
      if (!dragging) {
        selectCell(ZERO_VALUE,ZERO_VALUE);
      }
      else {
        selectCell(pressedRow,pressedColumn);
      }
    }
  }

  /**
   * Hiding the marker also clears the table and grid selections, but only if the marker was
   * visible (see hideSelectionMarker).
   */
  public void focusLost(FocusEvent event) {
    hideSelectionMarker();
  }

  public void keyTyped(KeyEvent event) {

  }

  /**
   * Keys on the grid. Enter toggles the current cell and moves on, 1 or numpad 1, X and 2 or
   * numpad 2 toggle columns 0, 1 and 2 of the current row whatever column is selected, Space moves
   * without toggling, and the arrows move with wrap-around. Each toggle is followed by
   * updateSeatSummary.
   */
  public void keyPressed(KeyEvent event) {
    int keyCode = event.getKeyCode();
    int selectedRow = seatGrid.grid.getSelectedRow();
    int selectedColumn = seatGrid.grid.getSelectedColumn();

    switch (keyCode) {
      case KeyEvent.VK_ENTER:
        int clickedColumn = seatGrid.grid.getSelectedColumn();
        // JTable reports -1 when no column is selected; the cell is then forced to column 0 of the
        // current row before toggling.
        if (clickedColumn == -1) {
          clickedColumn = ZERO_VALUE;
          seatGrid.grid.changeSelection(selectedRow,
                                         clickedColumn,
                                         false,
                                         false);
        }

        // Column 2 is the last handled column, so after toggling it the selection jumps to column
        // 0 of the next row. The last row wraps to row 0. selectSeat runs after advanceSelection,
        // so selectSeat decides where the selection ends.
        if (clickedColumn == 2) {
          seatGrid.toggleCell(selectedRow,clickedColumn);
          seatGrid.advanceSelection(selectedRow,clickedColumn,false);

          if (selectedRow == seatGrid.rows -1) {
            selectSeat(ZERO_VALUE,ZERO_VALUE);
          }
          else {
            selectSeat(selectedRow+1,ZERO_VALUE);
          }
        }
        else {
          seatGrid.toggleCell(selectedRow,clickedColumn);
          seatGrid.advanceSelection(selectedRow,clickedColumn,false);
        }
        updateSeatSummary();
        break;

      // Moves focus on to the next component and drops both selections, so no stale highlight
      // remains on the grid or the table.
      case KeyEvent.VK_TAB:
        seatGrid.grid.transferFocus();
        seatGrid.grid.clearSelection();
        seatTable.clearSelection();
        break;

      case KeyEvent.VK_NUMPAD1:
      case KeyEvent.VK_1:
        seatGrid.toggleCell(selectedRow,ZERO_VALUE);
        seatGrid.advanceSelection(selectedRow,ZERO_VALUE,true);
        updateSeatSummary();
        break;

      case KeyEvent.VK_NUMPAD2:
      case KeyEvent.VK_2:
        seatGrid.toggleCell(selectedRow,2);
        seatGrid.advanceSelection(selectedRow,2,true);
        updateSeatSummary();
        break;

      case KeyEvent.VK_X:
        seatGrid.toggleCell(selectedRow,1);
        seatGrid.advanceSelection(selectedRow,1,true);
        updateSeatSummary();
        break;
    
      // Wraps vertically: with seatGrid.rows = 14, Down on row 13 selects row 0 and Up on row 0
      // selects row 13. selectSeat moves the table row and the marker as well.
      case KeyEvent.VK_DOWN:
        if (selectedRow == seatGrid.rows - 1) {
          selectSeat(ZERO_VALUE,selectedColumn);
        }
        else {
          selectSeat(selectedRow+1,selectedColumn);
        }
        break;

      case KeyEvent.VK_UP:
        if (selectedRow == ZERO_VALUE) {
          selectSeat(seatGrid.rows-1,selectedColumn);
        }
        else {
          selectSeat(selectedRow-1,selectedColumn);
        }
        break;

      // Left and Right change only the grid's column and leave the table row and marker alone,
      // wrapping between column 0 and cols - 1.
      case KeyEvent.VK_LEFT:
        if (selectedColumn == ZERO_VALUE) {
          seatGrid.grid.changeSelection(selectedRow,
                                        seatGrid.cols-1,
                                        false,
                                        false);
        }
        else {
          seatGrid.grid.changeSelection(selectedRow,
                                         selectedColumn -1,
                                         false,
                                         false);
        }
        break;

      case KeyEvent.VK_RIGHT:
        if (selectedColumn == seatGrid.cols-1) {
          seatGrid.grid.changeSelection(selectedRow,ZERO_VALUE,false,false);
        }
        else {
          seatGrid.grid.changeSelection(selectedRow,
                                         selectedColumn+1,
                                         false,
                                         false);
        }
        break;

      // Same movement as Enter but with no toggle, so the summary is not recomputed.
      case KeyEvent.VK_SPACE:
        clickedColumn = seatGrid.grid.getSelectedColumn();
        if (clickedColumn == -1) {
          clickedColumn = ZERO_VALUE;
          seatGrid.grid.changeSelection(selectedRow,
                                         clickedColumn,
                                         false,
                                         false);
        }

        if (clickedColumn == 2) {
          if (selectedRow == seatGrid.rows - 1) {
            selectSeat(ZERO_VALUE,ZERO_VALUE);
            break;
          }
          else {
            selectSeat(selectedRow + 1,ZERO_VALUE);
            break;
          }
        }
        else {
          seatGrid.advanceSelection(selectedRow,clickedColumn,false);
        }
        break;
      
    }
  }

  public void keyReleased(KeyEvent event) {

  }

  void onConfirmAction(ActionEvent event) {
    confirmSelection();
  }

  void onCancelAction(ActionEvent event) {
    closeDialog();
  }

  void onHelpAction(ActionEvent event) {
    showHelp();
  }

  /**
   * A plain left click selects the clicked table row at grid column 0. A plain right click opens
   * ResultDialog for the clicked cell's text. Exact modifier equality means a click with Shift or
   * Ctrl held matches neither branch.
   */
  void onSeatTableMouse(MouseEvent event) {
    if (event.getModifiers() == InputEvent.BUTTON1_MASK) {
      selectCell(seatTable.rowAtPoint(event.getPoint()),ZERO_VALUE);
    }
    else if (event.getModifiers() == InputEvent.BUTTON3_MASK) {
      int rowAtPoint = seatTable.rowAtPoint(event.getPoint());
      int columnAtPoint = seatTable.columnAtPoint(event.getPoint());
      String text = seatTable.getValueAt(rowAtPoint,columnAtPoint).toString();
      // The right-click branch requires cell text longer than four characters and both the year
      // and count fields filled, because the two values are parsed with new Integer.
      if (text.length() > 4 && !yearField.getText().equals("") &&
          !seatCountField.getText().equals("")) {
         int yearValue = new Integer(yearField.getText()).intValue();
          int countValue = new Integer(seatCountField.getText()).intValue();

        // The wait cursor is set before ResultDialog is built; this method does not restore it.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        new ResultDialog(this,true,text,yearValue,countValue);
      }
    }
  }

  /**
   * The same key map as keyPressed, driven from the table. The row comes from the table and the
   * column from the grid, and either one is forced to 0 when nothing is selected. Unlike
   * keyPressed, Down wraps by the table's row count, Tab sends focus to the year field, and Enter
   * on column 2 toggles without calling advanceSelection.
   */
  void onTableKeyPressed(KeyEvent event) {
    int keyCode = event.getKeyCode();
    int selectedRow = seatTable.getSelectedRow();
    int selectedColumn = seatGrid.grid.getSelectedColumn();

    if (selectedRow == -1) {
      selectedRow = ZERO_VALUE;
      // When the table row is -1 the grid may be given column -1 here; the next check then repeats
      // changeSelection with column 0.
      seatGrid.grid.changeSelection(selectedRow,
                                     selectedColumn,
                                     false,
                                     false);
    }

    if (selectedColumn == -1) {
      selectedColumn = ZERO_VALUE;
      seatGrid.grid.changeSelection(selectedRow,
                                     selectedColumn,
                                     false,
                                     false);
    }

    switch (keyCode) {
      
      case KeyEvent.VK_ENTER:
        // Focus is pulled back to the table first, so that later keys keep arriving at this
        // handler.
        seatTable.requestFocus();
        if (selectedColumn == 2) {
          seatGrid.toggleCell(selectedRow,selectedColumn);
          if (selectedRow == seatGrid.rows - 1) {
            selectSeat(ZERO_VALUE,ZERO_VALUE);
          }
          else {
            selectSeat(selectedRow +1,ZERO_VALUE);
          }
        }
        else {
          seatGrid.toggleCell(selectedRow,selectedColumn);
          seatGrid.advanceSelection(selectedRow,selectedColumn,false);
        }
        updateSeatSummary();
        break;

  case KeyEvent.VK_NUMPAD1:
  case KeyEvent.VK_1:
    seatGrid.toggleCell(selectedRow,ZERO_VALUE);
        seatGrid.advanceSelection(selectedRow,ZERO_VALUE,true);
        updateSeatSummary();
        break;

      case KeyEvent.VK_X:
        seatGrid.toggleCell(selectedRow,1);
        seatGrid.advanceSelection(selectedRow,1,true);
        updateSeatSummary();
        break;

      case KeyEvent.VK_DOWN:
        if (selectedRow < seatTable.getRowCount() - 1) {
          selectSeat(selectedRow+1,selectedColumn);
        }
        else {
          selectSeat(ZERO_VALUE,selectedColumn);
        }
        break;

      case KeyEvent.VK_UP:
        if (selectedRow > ZERO_VALUE) {
          selectSeat(selectedRow-1,selectedColumn);
        }
        else {
          selectSeat(seatGrid.rows-1,selectedColumn);
        }
        break;

      case KeyEvent.VK_LEFT:
        if (selectedColumn == ZERO_VALUE) {
          seatGrid.grid.changeSelection(selectedRow,seatGrid.cols-1,false,false);
        }
        else {
          seatGrid.grid.changeSelection(selectedRow,selectedColumn-1,false,false);
        }
        break;

      case KeyEvent.VK_RIGHT:
        if (selectedColumn == seatGrid.cols-1) {
          seatGrid.grid.changeSelection(selectedRow,ZERO_VALUE,false,false);
        }
        else {
          seatGrid.grid.changeSelection(selectedRow,selectedColumn+1,false,false);
        }
        break;

      case KeyEvent.VK_NUMPAD2:
      case KeyEvent.VK_2:
        seatGrid.toggleCell(selectedRow,2);
        seatGrid.advanceSelection(selectedRow,2,true);
        updateSeatSummary();
        break;

      case KeyEvent.VK_SPACE:
        seatTable.requestFocus();
        if (selectedColumn == 2) {
          if (selectedRow == seatGrid.rows - 1) {
            selectSeat(ZERO_VALUE,ZERO_VALUE);
            break;
          }
          else {
            selectSeat(selectedRow + 1,ZERO_VALUE);
            break;
          }
        }
        else {
          seatGrid.advanceSelection(selectedRow,selectedColumn,false);
        }
        break;

      case KeyEvent.VK_TAB:
        // Tab from the table jumps to the year field, which starts the focus chain set up in
        // buildLayout.
        yearField.requestFocus();
        seatTable.clearSelection();
        seatGrid.grid.clearSelection();
        break;

    }
  }

  void onYearFocusGained(FocusEvent event) {

  }

  void onSeatFocusGained(FocusEvent event) {

  }

  /**
   * Calls markRow on the grid, refreshes the summary and returns the selection and focus to cell
   * (0,0).
   */
  void onClearAction(ActionEvent event) {
    seatGrid.markRow();
    showSelectionMarker();
    updateSeatSummary();
    seatTable.clearSelection();
    seatGrid.grid.clearSelection();
    seatGrid.grid.requestFocus();
    selectSeat(ZERO_VALUE,ZERO_VALUE);
  }

  /**
   * refreshCells resets the grid cells. The summary fields are blanked directly, and the selection
   * goes back to (0,0).
   */
  void onRefreshAction(ActionEvent event) {
    seatGrid.refreshCells();
    clearSummary();
    showSelectionMarker();
    seatTable.clearSelection();
    seatGrid.grid.clearSelection();
    seatGrid.grid.requestFocus();
    selectSeat(ZERO_VALUE,ZERO_VALUE);

  }

  /**
   * Handles key releases in the year field through onSeatKeyInput. Backspace also clears the combo
   * panel's primary id and hides the message label until a full year is entered again.
   */
  void onSeatKeyReleased(KeyEvent event) {
     onSeatKeyInput(event);

     if (event.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
      comboPanel.setPrimaryId(-1);
       messageLabel.setVisible(false);
      messageLabel.validate();
    }
  }

  /**
   * A partial year of one to three digits, for example 198, is wiped and focus is kept in the
   * field; an empty field is accepted as is.
   */
  void onYearFieldFocusLost(FocusEvent event) {
    if (!yearField.getText().equals("") && yearField.getText().length() < 4) {
      yearField.requestFocus();
      yearField.setText("");
    }
  }

  /**
   * Passes the count field to the combo panel as the secondary id, or -1 when the field is empty,
   * and reloads its tabs and values. A NumberFormatException skips everything after the failing
   * parse, including resetTabs and loadValueMap.
   */
  void onSeatCountKey(KeyEvent event) {
    try {
      onSeatCountInput(event);

      if (event.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
        if (seatCountField.getText().equals("")) {
          comboPanel.setSecondaryId(-1);
          messageLabel.setVisible(false);
          messageLabel.validate();
        }
        else {
          comboPanel.setSecondaryId(new Integer(seatCountField.getText()).intValue());
        }
      }
      else if (!seatCountField.getText().equals("")) {
        comboPanel.setSecondaryId(new Integer(seatCountField.getText()).intValue());
      }
      else {
        comboPanel.setSecondaryId(-1);
      }

      comboPanel.resetTabs();
      comboPanel.loadValueMap();
    }
    catch (NumberFormatException exception) {

    }
  }

  void onYearKeyTyped(KeyEvent event) {}

  void onSeatFieldFocusLost(FocusEvent event) {

  }

  /**
   * Moves the year field by one step toward the scroll bar value rather than jumping to it. For
   * example, field 2005 with bar value 2007 becomes 2006. The bar's minimum sets 1940 directly,
   * and an empty field takes defaultYear. The table, summary and combo panel are then reloaded for
   * the new year.
   */
  void onYearScrolled(AdjustmentEvent event) {
    int value = event.getValue();
    int unusedIndex = ZERO_VALUE;

    yearField.requestFocus();
    if (!yearField.getText().equals("")) {
      if (value == MIN_YEAR) {
        yearField.setText(new Integer(MIN_YEAR).toString());
      }
      else {
        int yearValue = new Integer(yearField.getText()).intValue();
        if (value > yearValue) {
          yearField.setText(new Integer(++yearValue).toString());
        }
        else if (value < yearValue) {
          yearField.setText(new Integer(--yearValue).toString());
        }
      }
    }
    else {
      yearField.setText(new Integer(defaultYear).toString());
    }

    updateShortYear();
    reloadSeatGrid();
    updateSeatSummary();
    comboPanel.resetTabs();
    comboPanel.clearAll();
    comboPanel.loadCategories();
    comboPanel.loadSizeOptions();
    comboPanel.loadValueMap();
  }

  /**
   * Works like onYearScrolled for the count. An empty field takes the bar value minus 1, for
   * example 4 for a bar value of 5, and the minimum sets 1 directly.
   */
  void onSeatCountScrolled(AdjustmentEvent event) {
    int value = event.getValue();
    int unusedIndex = ZERO_VALUE;

    seatCountField.requestFocus();
    if (!seatCountField.getText().equals("")) {
      if (value == MIN_INDEX) {

        seatCountField.setText(new Integer(MIN_INDEX).toString());
      }
      else {
        int countValue = new Integer(seatCountField.getText()).intValue();
        if (value > countValue) {
          seatCountField.setText(new Integer(++countValue).toString());
        }
        else if (value < countValue) {
          seatCountField.setText(new Integer(--countValue).toString());
        }
      }
    }
    else {
      seatCountField.setText(new Integer(value -1).toString());
    }

    // The table and combo panel are reloaded only when the year has all four digits, because the
    // queries need a complete year alongside the count.
    if (yearField.getText().length() == 4) {
      loadSeatRows(MIN_INDEX);
      configureSeatTable();
      layoutTableScroll();
      updateShortYear();
      updateSeatSummary();
      if (!seatCountField.getText().equals("")) {
        comboPanel.setSecondaryId(new Integer(seatCountField.getText()).intValue());
      }
      comboPanel.resetTabs();
      comboPanel.clearAll();
      comboPanel.loadCategories();
      comboPanel.loadSizeOptions();
      comboPanel.loadValueMap();
    }
  }

  public int getResult() {
    return result;
  }

  /**
   * On the first paint after the dialog is shown, focus goes to grid cell (0,0) when
   * Launcher.season is positive and to the year field otherwise. The flag is then cleared so that
   * later repaints do not take focus again.
   */
  public void paint(Graphics graphics) {
    super.paint(graphics);

    if (needsInitialFocus) {
      if (Launcher.season > ZERO_VALUE) {
        selectCell(ZERO_VALUE,ZERO_VALUE);
      }
      else {
        yearField.requestFocus();
      }
      needsInitialFocus = false;
    }
  }

  /**
   * Centers the fixed 790 x 532 dialog. For example, on a 1280 x 1024 screen it lands at (245,
   * 246).
   */
  public void centerOnScreen() {
    Dimension size = this.getSize();
    Point point = this.getLocation();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    this.setLocation((((int)screenSize.getWidth() - size.width) / 2),
                     (((int)screenSize.getHeight() - size.height) / 2));
  }

  /**
   * Refreshes all state, then shows the dialog modally, so show returns only after dispose. A
   * confirmed result keeps the grid count as the new snapshot. Any other result restores the grid
   * from the snapshot taken in refreshState, discarding marks that were not confirmed.
   */
  public void showModal() {
    refreshState();

    setModal(true);
    show();
    needsInitialFocus = true;

    if (getResult() == 1) {
      showId = seatGrid.getCount();
    }
    else {
      seatGrid.applyState(showId);
    }
  }

  /**
   * Resets the fields and grid, then rebuilds the view according to whether the license play time
   * and Launcher.season are zero or positive. When the season is 0 the table gets placeholders
   * only (mode 0, no queries). Otherwise the saved year and count are restored first and then
   * queried. A negative play time or season matches none of the four branches.
   */
  public void refreshState() {
    showId = Launcher.license.header.getPlayTime();
    prepareBookingRecord();
    resetSelection();

    if (Launcher.license.header.getPlayTime() == ZERO_VALUE &&
        Launcher.season == 0) {
      loadSeatRows(0);
      configureSeatTable();
      layoutTableScroll();
    }
    else if (Launcher.license.header.getPlayTime() > 0 &&
             Launcher.season == 0) {
      seatGrid.applyState(Launcher.license.header.getPlayTime());
      updateSeatSummary();
      loadSeatRows(0);
      configureSeatTable();
      layoutTableScroll();
      updateSeatSummary();
    }
    else if (Launcher.license.header.getPlayTime() == 0 && Launcher.season > 0) {
      // restoreSavedSelection must come before loadSeatRows(MIN_INDEX), because the queries read
      // the year and count from the text fields.
      restoreSavedSelection();
      loadSeatRows(MIN_INDEX);
      configureSeatTable();
      layoutTableScroll();
      messageLabel.setVisible(true);
      updateSeatSummary();
      comboPanel.loadCategories();
      comboPanel.loadSizeOptions();
      comboPanel.loadValueMap();
      comboPanel.refreshTables(false);
    }
    else if (Launcher.license.header.getPlayTime() > 0 && Launcher.season > 0) {
      seatGrid.applyState(Launcher.license.header.getPlayTime());
      updateSeatSummary();
      messageLabel.setVisible(true);
      restoreSavedSelection();
      loadSeatRows(MIN_INDEX);
      configureSeatTable();
      layoutTableScroll();
      updateSeatSummary();
      comboPanel.loadCategories();
      comboPanel.loadSizeOptions();
      comboPanel.loadValueMap();
      comboPanel.refreshTables(false);

    }

    // In license mode LEVEL_10, or LEVEL_2 to LEVEL_5, the message taken from Launcher.labels[9]
    // in initialize is shown each time the state is refreshed.
    if (Launcher.license.header.getMode() == Launcher.LEVEL_10) {
      OptionDialogs.showMessage(this,decodeText(""),message);
    }
    else if (Launcher.license.header.getMode() == Launcher.LEVEL_2 ||
             Launcher.license.header.getMode() == Launcher.LEVEL_3 ||
             Launcher.license.header.getMode() == Launcher.LEVEL_4 ||
             Launcher.license.header.getMode() == Launcher.LEVEL_5) {

      OptionDialogs.showMessage(this,decodeText(""),message);
    }
  }

  /**
   * Takes the booking snapshot and the play time, derives defaultYear from the clock, builds the
   * layout and centers the dialog, and shows it only when asked.
   */
  private void initialize(boolean modal, boolean show) {
    prepareBookingRecord();
    showId = Launcher.license.header.getPlayTime();

    ClockSource clock = new ClockSource();
    String timestamp = clock.readTimestamp();
    // The hour is the substring between the first and the last occurrence of a separator in the
    // timestamp; new Integer below throws if that text is not numeric.
    String hourText = timestamp.substring(timestamp.indexOf("") + 1,timestamp.lastIndexOf(""));

    // Early in the morning the previous year is still the default
    if (new Integer(hourText).intValue() <= 7) {
      // For example, at hour 6 with clock year Y the default year is Y - 1, and at hour 8 it is Y.
      defaultYear = new Integer(clock.readYear()).intValue() -1;
    }
    else {
      defaultYear = new Integer(clock.readYear()).intValue();
    }

    message = Launcher.labels[9];

    try {
      // A failure while building the layout is printed and the dialog still opens, possibly partly
      // built. centerOnScreen relies on the size that buildLayout sets.
      buildLayout();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    centerOnScreen();

    setModal(modal);

    if (show) {
      show();
    }
  }

  /**
   * Places every component at absolute pixel bounds on null layouts, in a fixed-size dialog. The
   * setNextFocusableComponent calls chain focus from the year field to the count field, the grid,
   * Refresh, Exit and then the combo panel. Help, Clear and OK lead back to the year field.
   */
  private void buildLayout() throws Exception {
    getContentPane().setBackground(Palette.dialogBackground);
    getContentPane().setLayout(null);
    setResizable(false);
    setSize(new Dimension(790, 532));
    setTitle(decodeText(""));
    addWindowListener(new DialogWindowListener2(this));
    btnHelp.setBounds(new Rectangle(17, 466, 74, 21));
    btnHelp.setNextFocusableComponent(btnClear);
    btnHelp.addActionListener(new BtnHelpAction(this));
    btnOk.setBounds(new Rectangle(358, 466, 74, 21));
    btnOk.setNextFocusableComponent(yearField);
    btnOk.addActionListener(new BtnOkAction(this));
    btnClear.setBounds(new Rectangle(189, 466, 74, 21));
    btnClear.setNextFocusableComponent(btnOk);
    btnClear.addActionListener(new BtnClearAction(this));
    contentPanel.setBackground(Palette.panelColor);
    contentPanel.setBorder(new LabelBorder(decodeText("")));
    contentPanel.setRequestFocusEnabled(false);
    contentPanel.setBounds(new Rectangle(5, 16, 458, 440));
    contentPanel.setLayout(null);
    yearCaption.setFont(new Font(decodeText(""), Font.BOLD, 12));
    yearCaption.setRequestFocusEnabled(false);
    yearCaption.setText(decodeText(""));
    yearCaption.setBounds(new Rectangle(290, 35, 71, 17));
    yearSuffixLabel.setFont(new Font(decodeText(""), Font.BOLD, 12));
    yearSuffixLabel.setText("");
    yearSuffixLabel.setBounds(new Rectangle(404, 35, 11, 17));
    seatCountCaption.setBounds(new Rectangle(319, 67, 54, 17));
    seatCountCaption.setText(decodeText(""));
    seatCountCaption.setFont(new Font(decodeText(""), Font.BOLD, 12));
    seatCountCaption.setRequestFocusEnabled(false);
    dateCaption.setBounds(new Rectangle(315, 97, 40, 17));
    dateCaption.setText(decodeText(""));
    dateCaption.setFont(new Font(decodeText(""), Font.BOLD, 12));
    dateCaption.setRequestFocusEnabled(false);
    yearField.setFont(new Font(decodeText(""), Font.BOLD, 12));
    yearField.setNextFocusableComponent(seatCountField);
    yearField.setHorizontalAlignment(SwingConstants.CENTER);
    yearField.setBounds(new Rectangle(359, 35, 43, 21));
    yearField.addKeyListener(new YearKeyListener2(this));
    yearField.addFocusListener(new YearFocusListener(this));
    shortYearField.setEditable(false);
    shortYearField.setBounds(new Rectangle(409, 35, 24, 21));
    shortYearField.setBackground(Palette.fieldColor);
    shortYearField.setFont(new Font(decodeText(""), Font.BOLD, 12));
    shortYearField.setHorizontalAlignment(SwingConstants.CENTER);
    shortYearField.setRequestFocusEnabled(false);
    seatCountField.setFont(new Font(decodeText(""), Font.BOLD, 12));
    seatCountField.setToolTipText(decodeText(""));
    seatCountField.setHorizontalAlignment(SwingConstants.CENTER);
    seatCountField.setBounds(new Rectangle(373, 67, 30, 21));
    seatCountField.setName(decodeText(""));
    seatCountField.addKeyListener(new SeatCountKeyListener(this));
    seatCountField.addFocusListener(new SeatCountFocusListener(this));
    dateField.setFont(new Font(decodeText(""), Font.PLAIN, 12));
    dateField.setRequestFocusEnabled(false);
    dateField.setBackground(Palette.fieldColor);
    dateField.setEditable(false);
    dateField.setHorizontalAlignment(SwingConstants.CENTER);
    dateField.setBounds(new Rectangle(355, 97, 75, 21));
    yearScrollBar.setBounds(new Rectangle(433, 35, 19, 22));
    // A visible amount of 0 and a block increment of 0 let the bars run through every value from
    // minimum to maximum one unit at a time.
    yearScrollBar.setBlockIncrement(ZERO_VALUE);
    yearScrollBar.setMaximum(MAX_YEAR);
    yearScrollBar.setMinimum(MIN_YEAR);
    yearScrollBar.setUnitIncrement(-1);
    yearScrollBar.setValue(defaultYear);
    yearScrollBar.setVisibleAmount(ZERO_VALUE);
    yearScrollBar.addAdjustmentListener(new YearScrollListener2(this));
    seatScrollBar.setBounds(new Rectangle(403, 67, 19, 21));
    seatScrollBar.setBlockIncrement(ZERO_VALUE);
    seatScrollBar.setMaximum(MAX_SEAT_COUNT);
    seatScrollBar.setMinimum(MIN_INDEX);
    seatScrollBar.setUnitIncrement(-1);
    // The value 0 lies below the minimum of 1, and JScrollBar's bounded range model clamps it to
    // 1.
    seatScrollBar.setValue(MIN_INDEX -1);
    seatScrollBar.setVisibleAmount(ZERO_VALUE);
    seatScrollBar.addAdjustmentListener(new SeatScrollListener(this));
    // The grid must exist before configureSeatGrid and before seatMapPanel's bounds, which read
    // the grid's height.
    seatGrid = new PuzzleGrid(Launcher.mode,sessionId,showId,true,true,this,Launcher.matchCount,MIN_INDEX -1);
    configureSeatGrid();
    singleCountField.setFont(new Font(decodeText(""), Font.PLAIN, 12));
    singleCountField.setRequestFocusEnabled(false);
    singleCountField.setEditable(false);
    singleCountField.setHorizontalAlignment(SwingConstants.CENTER);
    singleCountField.setBounds(new Rectangle(71, 13, 38, 21));
    singleCountField.setBackground(Palette.fieldColor);
    doubleCountField.setBounds(new Rectangle(71, 39, 38, 21));
    doubleCountField.setFont(new Font(decodeText(""), Font.PLAIN, 12));
    doubleCountField.setRequestFocusEnabled(false);
    doubleCountField.setEditable(false);
    doubleCountField.setHorizontalAlignment(SwingConstants.CENTER);
    doubleCountField.setBackground(Palette.fieldColor);
    tripleCountField.setBounds(new Rectangle(71, 64, 38, 21));
    tripleCountField.setFont(new Font(decodeText(""), Font.PLAIN, 12));
    tripleCountField.setRequestFocusEnabled(false);
    tripleCountField.setEditable(false);
    tripleCountField.setHorizontalAlignment(SwingConstants.CENTER);
    tripleCountField.setBackground(Palette.fieldColor);
    totalField.setBounds(new Rectangle(7, 116, 116, 21));
    totalField.setFont(new Font(decodeText(""), Font.PLAIN, 12));
    totalField.setRequestFocusEnabled(false);
    totalField.setEditable(false);
    totalField.setHorizontalAlignment(SwingConstants.CENTER);
    totalField.setBackground(Palette.fieldColor);
    priceField.setBounds(new Rectangle(8, 159, 115, 21));
    priceField.setFont(new Font(decodeText(""), Font.PLAIN, 12));
    priceField.setRequestFocusEnabled(false);
    priceField.setEditable(false);
    priceField.setHorizontalAlignment(SwingConstants.CENTER);
    priceField.setBackground(Palette.fieldColor);
    bfCaption.setFont(new Font(decodeText(""), Font.BOLD, 12));
    bfCaption.setRequestFocusEnabled(false);
    bfCaption.setText(decodeText(""));
    bfCaption.setBounds(new Rectangle(22, 13, 31, 17));
    bcCaption.setBounds(new Rectangle(22, 39, 46, 17));
    bcCaption.setText(decodeText(""));
    bcCaption.setRequestFocusEnabled(false);
    bcCaption.setFont(new Font(decodeText(""), Font.BOLD, 12));
    bhCaption.setBounds(new Rectangle(22, 64, 45, 17));
    bhCaption.setText(decodeText(""));
    bhCaption.setRequestFocusEnabled(false);
    bhCaption.setFont(new Font(decodeText(""), Font.BOLD, 12));
    bbCaption.setBounds(new Rectangle(8, 96, 116, 17));
    bbCaption.setText(decodeText(""));
    bbCaption.setRequestFocusEnabled(false);
    bbCaption.setHorizontalAlignment(SwingConstants.CENTER);
    bbCaption.setFont(new Font(decodeText(""), Font.BOLD, 12));
    dateLabel.setBounds(new Rectangle(44, 141, 40, 17));
    dateLabel.setText(decodeText(""));
    dateLabel.setRequestFocusEnabled(false);
    dateLabel.setHorizontalAlignment(SwingConstants.CENTER);
    dateLabel.setFont(new Font(decodeText(""), Font.BOLD, 12));
    messageLabel.setBounds(new Rectangle(300, 12));
    messageLabel.setText(decodeText(""));
    messageLabel.setRequestFocusEnabled(false);
    messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
    messageLabel.setFont(new Font(decodeText(""), Font.PLAIN, 9));
    btnRefresh.setBounds(new Rectangle(323, 140, 102, 32));
    btnRefresh.setNextFocusableComponent(btnExit);
    btnRefresh.addActionListener(new BtnRefreshAction(this));
    btnExit.setBounds(new Rectangle(323, 176, 102, 32));
    btnExit.addActionListener(new BtnExitAction(this));
    seatMapPanel.setBackground(Palette.selectionColor);
    // The map panel is as tall as the grid plus 15 pixels, so its size follows the grid created
    // above.
    seatMapPanel.setBounds(new Rectangle(13, 21, 275, seatGrid.grid.getHeight() + 15));
    seatMapPanel.setBorder(new LabelBorder(""));
    seatMapPanel.setRequestFocusEnabled(false);
    seatMapPanel.setLayout(null);
    seatMapPanel.add(selectionMarker, null);
    seatMapPanel.add(tableScrollPane, null);
    seatMapPanel.add(seatGrid, null);
    summaryPanel.setBackground(Palette.panelColor);
    summaryPanel.setBorder(new LabelBorder(""));
    summaryPanel.setBounds(new Rectangle(306, 223, 133, 196));
    summaryPanel.setLayout(null);
    summaryPanel.setRequestFocusEnabled(false);
    summaryPanel.add(priceField, null);
    summaryPanel.add(bfCaption, null);
    summaryPanel.add(singleCountField, null);
    summaryPanel.add(bcCaption, null);
    summaryPanel.add(doubleCountField, null);
    summaryPanel.add(bhCaption, null);
    summaryPanel.add(tripleCountField, null);
    summaryPanel.add(bbCaption, null);
    summaryPanel.add(totalField, null);
    summaryPanel.add(dateLabel, null);
    // The message label is placed 5 pixels below the map panel, so this line must come after
    // seatMapPanel.setBounds.
    messageLabel.setLocation(3,seatMapPanel.getY() + seatMapPanel.getHeight() + 5);

    if (!yearField.getText().equals("")) {
      messageLabel.setVisible(true);
    }
    else {
      messageLabel.setVisible(false);
    }

    seatCountField.setNextFocusableComponent(seatGrid.grid);
    contentPanel.add(yearCaption, null);
    contentPanel.add(yearField, null);
    contentPanel.add(yearSuffixLabel, null);
    contentPanel.add(shortYearField, null);
    contentPanel.add(yearScrollBar, null);
    contentPanel.add(seatCountCaption, null);
    contentPanel.add(seatCountField, null);
    contentPanel.add(seatScrollBar, null);
    contentPanel.add(seatMapPanel, null);
    contentPanel.add(messageLabel, null);
    contentPanel.add(btnRefresh, null);
    contentPanel.add(btnExit, null);
    contentPanel.add(dateCaption, null);
    contentPanel.add(dateField, null);
    contentPanel.add(summaryPanel, null);

    // The combo panel receives -1 for an id when Launcher.season or Launcher.jornada is not
    // positive.
    int primary = -1;
    if (Launcher.season > 0) {
      primary = Launcher.season;
    }

    int secondary = -1;
    if (Launcher.jornada > 0) {
      secondary = Launcher.jornada;
    }

    comboPanel = new ComboTablePanel(primary,secondary);
    comboPanel.setLocation(470,16);
    // The combo panel is built last, and Exit's next focus points into its category combo box.
    btnExit.setNextFocusableComponent(comboPanel.categoryCombo);
    getContentPane().add(contentPanel, null);
    getContentPane().add(comboPanel, null);
    getContentPane().add(btnOk, null);
    getContentPane().add(btnHelp, null);
    getContentPane().add(btnClear, null);
  }

  /**
   * In restricted license modes it only shows the message and closes with result 0. Otherwise it
   * stores the chosen year, count and date in Launcher, sets result to 1, records the grid count
   * as play time and runs ResultCollector. Status 1 saves and resets the grid but keeps the dialog
   * open. Status 0 optionally builds the factor masks and disposes the dialog. Any other status
   * leaves the dialog open with result 1.
   */
  private void confirmSelection() {
    if (Launcher.license.header.getMode() == Launcher.LEVEL_10) {
      OptionDialogs.showMessage(this,decodeText(""),message);
      closeDialog();
      return;
    }
    else if (Launcher.license.header.getMode() == Launcher.LEVEL_2 ||
             Launcher.license.header.getMode() == Launcher.LEVEL_3 ||
             Launcher.license.header.getMode() == Launcher.LEVEL_4 ||
             Launcher.license.header.getMode() == Launcher.LEVEL_5) {

      OptionDialogs.showMessage(this,decodeText(""),message);
      closeDialog();
      return;
    }

    if (!yearField.getText().equals("") &&
        !seatCountField.getText().equals("")) {
      int yearValue = new Integer(yearField.getText()).intValue();
      int countValue = new Integer(seatCountField.getText()).intValue();

      // The Launcher fields, including the date text, are written only when the year or count
      // differs from the stored one.
      if (Launcher.season != yearValue  || Launcher.jornada != countValue) {
        Launcher.season = yearValue;
        Launcher.jornada = countValue;
        Launcher.jornadaDate = dateField.getText();
      }
    }

    result = 1;
    // fillRowIfEmpty runs before getCount, so the stored play time reflects any row it fills.
    seatGrid.fillRowIfEmpty();
    Launcher.license.header.setPlayTime(seatGrid.getCount());

    ResultCollector choice = new ResultCollector(this);
    choice.collectResults();

    if (choice.status == 1) {
      saveBooking();
      seatGrid.refreshCells();
      seatGrid.applyState(Launcher.license.header.getPlayTime());
      clearSummary();
      updateSeatSummary();
    }
    else if (choice.status == 0) {
      Launcher.license.header.setPlayTime(seatGrid.getCount());

      if (Launcher.license.getObject(0,Launcher.ACTION_31,0) != null) {
        Launcher.factorMasks = null;
        // FactorDialog is created non-modal and its fields are read right after construction to
        // build the MaskEnumerator that is kept in Launcher.factorMasks.
        FactorDialog factors = new FactorDialog(this,false);
        Launcher.factorMasks = new MaskEnumerator(factors.membership,
                                     factors.groups,
                                     factors.savedCount,
                                     factors.values,
                                     factors.paths,
                                     factors.sizes);
       factors = null;
      }
      else {
        Launcher.factorMasks = null;
      }

      dispose();
    }
  }

  private void showHelp() {
    Launcher.openUrl(decodeText(""));
  }

  /**
   * Shared by cancel and window closing; result 0 makes showModal restore the grid from its
   * snapshot.
   */
  private void closeDialog() {
    result = 0;
    dispose();
  }

  /**
   * Sends the year to the combo panel as the primary id and shows the last two digits of the
   * following year. For example, 1999 gives 2000 and shows "00", and a one-digit year 5 shows "6"
   * because of the Math.max guard.
   */
  private void updateShortYear() {
    String text = yearField.getText();
    int unusedIndex = ZERO_VALUE;

    try {
      if (!text.equals("")) {
        comboPanel.setPrimaryId(new Integer(text).intValue());
        int next = new Integer(text).intValue() + 1;
        String nextText = new Integer(next).toString();
        shortYearField.setText(nextText.substring(Math.max(0, nextText.length() - 2),nextText.length()));
      }
    } catch (NumberFormatException exception) {

    }
  }

  /**
   * Mode 1 fills the rows from the database, any other mode only with numbered placeholders. A new
   * JTable replaces seatTable on every call, so configureSeatTable and layoutTableScroll must
   * follow to attach the listeners and put the new table into the viewport.
   */
  private void  loadSeatRows(int mode) {
    Object[][] rows = null;

    rows = fillSeatRows(mode,new Object[Launcher.matchCount][MIN_INDEX]);

    // With Launcher.matchCount 0 no table is built, and seatTable keeps its previous instance
    // (null before the first build).
    if (rows.length > ZERO_VALUE) {
      ObjectTable  tableModel = new ObjectTable(rows,MIN_INDEX);
      seatTable = new JTable(tableModel);
      seatTable.setFont(new Font(decodeText(""), Font.PLAIN, 11));
      TableColumnModel columnModel = seatTable.getColumnModel();
    
     BoardCellRenderer renderer = new BoardCellRenderer(Palette.lightColor,
                                               Palette.panelColor,
                                               MIN_INDEX);

      // The same renderer instance is shared by every column of the new table.
      for (int col = 0; col < ObjectTable.columns.length; col++) {
        columnModel.getColumn(col).setCellRenderer(renderer);
      }
      seatTable.updateUI();
    }
  }

  /**
   * Styles the freshly created table and attaches its key, mouse and focus listeners. Calling it
   * twice on the same instance would register each listener twice.
   */
  private void configureSeatTable() {
    seatTable.setActionMap(null);
    seatTable.setBackground(Palette.tableColor);
    seatTable.setFont(new Font(decodeText(""), Font.BOLD, 11));
    seatTable.setIntercellSpacing(new Dimension(ZERO_VALUE, ZERO_VALUE));
    seatTable.setRequestFocusEnabled(false);
    seatTable.setRowHeight(ROW_HEIGHT);
    seatTable.setRowSelectionAllowed(true);
    seatTable.setSelectionForeground(Palette.selectionColor);
    seatTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    seatTable.setShowHorizontalLines(false);
    seatTable.setShowVerticalLines(false);
    seatTable.setTableHeader(null);
    seatTable.addKeyListener(new TableKeyListener(this));
    seatTable.addMouseListener(new TableMouseListener(this));
    seatTable.addFocusListener(new TableFocusListener2(this));
  }

  /**
   * Sizes the scroll pane to show every row without scroll bars. For example, 14 rows give 25 * 14
   * = 350, so the pane is 354 pixels high at (5, 9) and 190 wide.
   */
  private void layoutTableScroll() {
    tableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

    int height = ROW_HEIGHT * Launcher.matchCount;

    tableScrollPane.setBounds(new Rectangle(LEFT_MARGIN,TOP_MARGIN - 1,GRID_WIDTH,height + 4));
    tableScrollPane.getViewport().setBackground(Palette.tableColor);
    tableScrollPane.getViewport().add(seatTable, null);
  }

  /**
   * Puts the grid at (208, 8), just right of the table, whose right edge is at 5 + 190 = 195 with
   * a 15-pixel gap. Tab from the grid goes to Refresh.
   */
  private void configureSeatGrid() {
    seatGrid.grid.setNextFocusableComponent(btnRefresh);
    seatGrid.setRequestFocusEnabled(true);
    gridOriginX = LEFT_MARGIN + GRID_GAP + GRID_WIDTH;
    seatGrid.setLocation(gridOriginX -2,TOP_MARGIN -2);
    seatGrid.grid.addFocusListener(this);
  }

  /**
   * Kind 0 moves the row icon and kind 1 moves the column icon to the given index; other kinds do
   * nothing. The y position is 10 + index * 25, for example 85 for index 3. Index 0 uses width 15,
   * while other indexes use 34.
   */
  private void updateSeatIcon(int index,int kind) {
    if (kind == ZERO_VALUE) {
      if (index == ZERO_VALUE) {
        rowIcon.setBounds(new Rectangle(LEFT_MARGIN,TOP_MARGIN,GRID_GAP,24));
      }
      else {
        rowIcon.setBounds(new Rectangle(LEFT_MARGIN,TOP_MARGIN + index * ROW_HEIGHT,GRID_GAP + 19,24));
      }
      rowIcon.setIcon(Launcher.loadIcon(decodeText("")));
    }
    else if (kind == MIN_INDEX) {
      if (index == ZERO_VALUE) {
        columnIcon.setBounds(new Rectangle(gridOriginX + 110,TOP_MARGIN,GRID_GAP,24));
      }
      else {
        columnIcon.setBounds(new Rectangle(gridOriginX + 110,TOP_MARGIN + index * ROW_HEIGHT,GRID_GAP + 19,24));
      }
      columnIcon.setIcon(Launcher.loadIcon(decodeText("")));
    }
  }

  /**
   * Puts the marker just right of the table at x 195. Its y is 11 + index * 25, for example 61 for
   * index 2; index 0 gives 11 through its own branch.
   */
  private void updateSelectionMarker(int index) {
    if (index == ZERO_VALUE) {
      selectionMarker.setBounds(new Rectangle(LEFT_MARGIN + GRID_WIDTH,TOP_MARGIN + 1,GRID_GAP,24));
    }
    else {
      selectionMarker.setBounds(new Rectangle(LEFT_MARGIN + GRID_WIDTH,TOP_MARGIN + MIN_INDEX +
                                              index * ROW_HEIGHT,GRID_GAP,24));
    }

    selectionMarker.setIcon(Launcher.loadIcon(decodeText("")));
    selectionMarker.setBackground(Palette.selectionColor);
  }

  /**
   * Moves the table row, the marker and the grid cell together; the other handlers rely on it to
   * keep the three views in step.
   */
  private void selectSeat(int row,int column) {
    seatTable.changeSelection(row,ZERO_VALUE,false,false);
    updateSelectionMarker(row);
    seatGrid.grid.changeSelection(row,column,false,false);
  }

  /**
   * Copies Launcher.season, Launcher.jornada and Launcher.jornadaDate into the fields and scroll
   * bars; the queries then read these values from the fields.
   */
  private void restoreSavedSelection() {
    yearField.setText(new Integer(Launcher.season).toString());
    updateShortYear();
    yearScrollBar.setValue(Launcher.season);
    seatCountField.setText(new Integer(Launcher.jornada).toString());
    seatScrollBar.setValue(Launcher.jornada);
    dateField.setText(Launcher.jornadaDate.toString());
  }

  /**
   * Runs query kind 100. Column 3 of each result row is a 1-based row number, so 1 goes to index
   * 0. That row's text joins the trimmed, upper-cased columns 1 and 2. Rows numbered beyond
   * Launcher.matchCount are not stored but still counted, and any result row shows the message
   * label.
   */
  private Object[][] queryBookedSeats(int count) {
    Object[][] seats = new Object[Launcher.matchCount][count];
    Formatter formatter = new Formatter();
    int rowCount = ZERO_VALUE;
    int seatIndex = -1;

    if (dbSession == null) {
      connectDatabase();
    }

    // With either field empty no query runs and the array comes back empty; fillSeatRows then
    // supplies placeholders.
    if (yearField.getText().length() > ZERO_VALUE &&
        seatCountField.getText().length() > ZERO_VALUE) {
      String query = buildSeatQuery(new Integer(yearField.getText()).intValue(),
                                 new Integer(seatCountField.getText()).intValue(),
                                 100);

      int errors = 0;
      try {
        if (dbSession.statement.execute(query)) {
          ResultSet resultSet = dbSession.statement.getResultSet();
          while (resultSet.next()) {
            seatIndex = resultSet.getInt(3) - 1;
            if (seatIndex < Launcher.matchCount) {
              // Indexes 0 to 8 (rows 1 to 9) start with a decoded prefix, and later rows start
              // with a single space.
              if (seatIndex >= ZERO_VALUE && seatIndex <= 8) {
                seats[seatIndex][0] = new StringBuffer().append(decodeText(""))
                                                   .append(seatIndex+1)
                                                   .append(decodeText(""))
                                                   .append(resultSet.getString(1).trim().toUpperCase())
                                                   .append("")
                                                   .append(resultSet.getString(2).trim().toUpperCase()).toString();
              }
              else {
                seats[seatIndex][0] = new StringBuffer().append(" ")
                                                   .append(seatIndex+1)
                                                   .append(decodeText(""))
                                                   .append(resultSet.getString(1).trim().toUpperCase())
                                                   .append("")
                                                   .append(resultSet.getString(2).trim().toUpperCase()).toString();
              }
            }
            rowCount++;
          }
          resultSet.close();
          if (rowCount > ZERO_VALUE) {
            messageLabel.setVisible(true);
          }
          else {
            messageLabel.setVisible(false);
          }
          messageLabel.validate();
        }
      }
      catch(SQLException exception) {
        exception.printStackTrace();
      }
    }
    return seats;
  }

  /**
   * Runs query kind 200 and writes the first row's column 1 date into the date field, formatted
   * with a decoded pattern. A null date or an empty result writes an empty string.
   */
  private void loadShowDate() {
    if (dbSession == null) {
      connectDatabase();
    }

    if (!yearField.getText().equals("") &&
        !seatCountField.getText().equals("")) {
      String query = buildSeatQuery(new Integer(yearField.getText()).intValue(),
                                 new Integer(seatCountField.getText()).intValue(),
                                 200);

      String dateText = "";
      try {
        if (dbSession.statement.execute(query)) {
          ResultSet resultSet = dbSession.statement.getResultSet();
          if (resultSet.next()) {
            SimpleDateFormat format = new SimpleDateFormat(decodeText(""));
            Date date = resultSet.getDate(1);
            if (date != null) {
              dateText = format.format(date);
            }
            else {
              dateText = "";
            }
          }
          dateField.setText(dateText);
          resultSet.close();
        }
      }
      catch(SQLException exception) {
        exception.printStackTrace();
      }
    }
  }

  /**
   * Runs query kind 300 and scans rows whose column 1 holds a count threshold, in the order the
   * query returns them. For example, thresholds 1, 10 and 20 with a count of 15 keep the rate of
   * the threshold-10 row and stop at 20.
   */
  private void loadUnitRate() {
    if (dbSession == null) {
      connectDatabase();
    }

    if (!yearField.getText().equals("") &&
        !seatCountField.getText().equals("")) {
      int yearValue = new Integer(yearField.getText()).intValue();
      int countValue = new Integer(seatCountField.getText()).intValue();
      int index = -1;

      String query = buildSeatQuery(yearValue,countValue,300);

      try {
        if (dbSession.statement.execute(query)) {
          ResultSet resultSet = dbSession.statement.getResultSet();
          // Keep the last rate whose threshold does not exceed the count
          while (resultSet.next()) {
            if (resultSet.getInt(1) <= countValue) {
              unitRate = resultSet.getFloat(2);
            }
            else {
              break;
            }
          }
          resultSet.close();
        }
      }
      catch (SQLException exception) {
        exception.printStackTrace();
      }
    }
  }

  /**
   * Resets the grid cells, the inputs (only when no season is stored), the summary and the combo
   * panel, then sends the stored season and jornada to the combo panel, or -1 when they are not
   * positive.
   */
  private void resetSelection() {
    seatGrid.refreshCells();
    clearInputFields();
    clearSummary();
    messageLabel.setVisible(false);
    comboPanel.resetTabs();
    comboPanel.clearAll();

    if (Launcher.jornada > 0) {
      comboPanel.setSecondaryId(Launcher.jornada);
    }
    else {
      comboPanel.setSecondaryId(-1);
    }

    if (Launcher.season > 0) {
      comboPanel.setPrimaryId(Launcher.season);
    }
    else {
      comboPanel.setPrimaryId(-1);
    }
 }

  /**
   * Copies the header of the snapshot taken by prepareBookingRecord into the license and attaches
   * the snapshot's store to it.
   */
  private void saveBooking() {
    Launcher.license.copyHeaderFrom(bookingRecord);
    Launcher.license.attach(bookingRecord.store);
  }

  /**
   * Builds the SQL text for the three queries by appending integers to decoded fragments. Kind 100
   * is the row contents, 200 the date and 300 the rate thresholds; any other kind returns an empty
   * string.
   */
  private String buildSeatQuery(int year,int count,int kind) {
    String query = "";
    switch (kind) {
      case 100:
        query = new StringBuffer().append(decodeText(""))
            .append(year).append(decodeText("")).append(count).append(decodeText(""))
            .append(decodeText("")).append(year)
            .append(decodeText("")).append(count).append(decodeText(""))
            .append(decodeText("")).append(Launcher.mode).append(decodeText(""))
            .append(decodeText(""))
            .append(decodeText("")).append(year)
            .append(decodeText("")).append(count).append(decodeText(""))
            .append(decodeText("")).append(Launcher.mode).toString();
        break;
      case 200:
        query = new StringBuffer().append(decodeText("")).append(year)
            .append(decodeText("")).append(count).append(decodeText(""))
            .append(Launcher.mode).toString();
        break;
      case 300:
        query = new StringBuffer().append(decodeText("")).append(year)
            .append(decodeText("")).append(Launcher.mode).append(decodeText(""))
            .toString();
        break;
    }
    return query;
  }

  /**
   * Reuses the shared connection object held in Launcher.statusPanel; no new connection is opened
   * here.
   */
  private void connectDatabase() {
    dbSession = Launcher.statusPanel;
  }

  /**
   * Any key other than Backspace goes through the year field's key filter, then onYearComplete.
   * Backspace blanks the date, the following-year text and the price, and rebuilds the table with
   * placeholders only.
   */
  private void onSeatKeyInput(KeyEvent event) {
    if (event.getKeyCode() != KeyEvent.VK_BACK_SPACE) {
      yearField.filterKey(event);
      onYearComplete();

    }
    else {
      dateField.setText("");
      shortYearField.setText("");
      priceField.setText("");
      loadSeatRows(0);
      configureSeatTable();
      layoutTableScroll();
      comboPanel.clearAll();
    }
    comboPanel.resetTabs();
  }

  /**
   * Runs only once the year has four digits. It reloads the table from the database, syncs the
   * following-year field, scroll bar and combo panel, and moves focus to the count field if it is
   * still empty.
   */
  private void onYearComplete() {
    if (yearField.getText().length() == 4) {
      loadSeatRows(MIN_INDEX);
      configureSeatTable();
      layoutTableScroll();
      updateShortYear();
      try {
        yearScrollBar.setValue(new Integer(yearField.getText()).intValue());
      }
      catch(NumberFormatException exception) {

      }

      if (!seatCountField.getText().equals("")) {
        comboPanel.setSecondaryId(new Integer(seatCountField.getText()).intValue());
      }

      comboPanel.loadCategories();

      // The size options are loaded only once, while the combo box exists and has no items.
      if (comboPanel.sizeCombo != null && comboPanel.sizeCombo.getItemCount() == 0) {
        comboPanel.loadSizeOptions();
      }

      comboPanel.loadValueMap();
      if (seatCountField.getText().length() == 0) {
        seatCountField.requestFocus();
      }
    }
  }

  /**
   * Filters the key in the count field. When text remains, it reloads the table and syncs the
   * scroll bar to the count; otherwise the bar returns to 1 and the field stays empty.
   */
  private void onSeatCountInput(KeyEvent event) {
    int keyCode = event.getKeyCode();
    if (!seatCountField.getText().equals("")) {
      seatCountField.filterKey(event);
      if (!seatCountField.getText().equals("")) {
        reloadSeatGrid();
        seatScrollBar.setValue(new Integer(seatCountField.getText()).intValue());
      }
      else {
        seatScrollBar.setValue(MIN_INDEX);
        seatCountField.setText("");
      }
    }
    else {
      seatScrollBar.setValue(MIN_INDEX);
      seatCountField.setText("");
    }
  }

  /**
   * Rebuilds the table from the database whenever the year field has any text, even fewer than
   * four digits, and updates the combo panel's secondary id from the count.
   */
  private void reloadSeatGrid() {
    if (yearField.getText().length() > ZERO_VALUE) {
      loadSeatRows(MIN_INDEX);
      configureSeatTable();
      layoutTableScroll();
      if (!seatCountField.getText().equals("")) {
        comboPanel.setSecondaryId(new Integer(seatCountField.getText()).intValue());
      }
    }
  }

  private boolean isNavKey(int keyCode) {
    return (keyCode == KeyEvent.VK_LEFT ||
            keyCode == KeyEvent.VK_UP ||
            keyCode == KeyEvent.VK_RIGHT ||
            keyCode == KeyEvent.VK_DOWN);
  }

  /**
   * Builds a new Journal from Launcher.owner and Launcher.key holding the current license header
   * and store; saveBooking later copies it back.
   */
  private void prepareBookingRecord() {
    bookingRecord = new Journal(Launcher.owner,Launcher.key);
    bookingRecord.copyHeaderFrom(Launcher.license);
    bookingRecord.attach(Launcher.license.store);
  }

  /**
   * In mode 1 the passed array is replaced by the query results. A NumberFormatException from
   * loadShowDate is ignored, so the row query still runs. Empty cells in column 0 then get a
   * placeholder with the 1-based row number, for example " 12" for index 11.
   */
  private Object[][] fillSeatRows(int mode,Object[][] seats) {
    if (mode == MIN_INDEX) {
      try {       
        loadShowDate();
      } catch (NumberFormatException exception) {

      }
      seats = queryBookedSeats(ObjectTable.columns.length);
    }

    for (int row=0; row < Launcher.matchCount; row++) {
      if (seats[row][0] == null) {
        if (row < 9) {
          seats[row][0] = new StringBuffer().append(decodeText("")).append(row+1).toString();
        }
        else {
          seats[row][0] = new StringBuffer().append(" ").append(row+1).toString();
        }
      }
    }
    return seats;
  }

  private void showSelectionMarker() {
    if (!selectionMarker.isVisible()) {
      selectionMarker.setVisible(true);
    }
  }

  /**
   * Clearing the selections is tied to the marker being visible, so a second call in a row does
   * nothing.
   */
  private void hideSelectionMarker() {
    if (selectionMarker.isVisible()) {
      selectionMarker.setVisible(false);
      seatTable.clearSelection();
      seatGrid.grid.clearSelection();
    }
  }

  /**
   * Turns the grid count into rows of bits with BitCodec and counts the rows with one, two or
   * three of their first three cells set; the last bit row is excluded by the loop bound. For
   * example, rows with 1, 2, 3 and 2 marks give 1, 2 and 1, a total of 2^2 * 3^1 = 12, and a price
   * of 12 times the unit rate. A count of zero or less blanks all fields.
   */
  private void updateSeatSummary() {
    long seatMask = seatGrid.getCount();
    if (seatMask > 0) {
      int ones = 0;
      int twos = 0;
      int threes = 0;

     BitCodec codec = new BitCodec();
byte[][] bits = codec.encode(seatMask);

      // Count the rows by how many of their three cells are marked
      for (int row=0; row < bits.length-1; row++) {
        int count = 0;
        for (int col=0; col < 3; col++) {
          if (bits[row][col] == 1) {
            count++;
          }
        }

        switch (count) {
          case 1:
            ones++;
            break;
          case 2:
            twos++;
            break;
          case 3:
            threes++;
            break;
        }
      }

      singleCountField.setText(new Integer(ones).toString());
      doubleCountField.setText(new Integer(twos).toString());
      tripleCountField.setText(new Integer(threes).toString());

      Formatter formatter = new Formatter();
      long total = calculateTotal(ones,twos,threes);
      totalField.setText(Formatter.formatCurrency(total));
      priceField.setText(formatAmount(total));
    }
    else {
      singleCountField.setText("");
      doubleCountField.setText("");
      tripleCountField.setText("");
      totalField.setText("");
      priceField.setText("");
    }
  }

  private void clearSummary() {
    singleCountField.setText("");
    doubleCountField.setText("");
    tripleCountField.setText("");
    totalField.setText("");
    priceField.setText("");
  }

  /**
   * Input fields are reset only when no season is stored; otherwise refreshState refills them from
   * Launcher.
   */
  private void clearInputFields() {
    if (Launcher.season == ZERO_VALUE) {
      yearScrollBar.setValue(defaultYear);
      yearField.setText("");
      shortYearField.setText("");
      seatScrollBar.setValue(MIN_INDEX);
      seatCountField.setText("");
      dateField.setText("");
    }
  }

  // Each double-marked row doubles and each triple-marked row triples the total
  private long calculateTotal(int ones,int twos,int threes) {
    // For example, twos = 2 and threes = 1 give 4 * 3 = 12; rows with a single mark leave the
    // product unchanged, and zero of both gives 1.
    double twosValue = new Integer(twos).doubleValue();
    double threesValue = new Integer(threes).doubleValue();
    return (long)Math.pow(2,twosValue) * ((long)Math.pow(3,threesValue));
  }

  /**
   * Runs the rate query again on every call, so each summary update makes a database round trip
   * before multiplying.
   */
  private String formatAmount(long amount) {
    Formatter formatter = new Formatter();
    loadUnitRate();
    return Formatter.formatCurrency(amount * unitRate);
  }

  /**
   * Decides the target row and column from the press and the release. If both are outside the
   * grid, it uses 0. If the press was inside and the release outside, it uses the last selected
   * index. If both are inside, it uses the release point. For example, a drag that selects rows 2
   * to 4 and ends below the grid gives row 4.
   */
  private int[] resolveClickedCell(int row,int column,int[] rows, int[] columns,MouseEvent event) {
	int[] cell = new int[2];

    int rowAtPoint = seatGrid.grid.rowAtPoint(event.getPoint());
    int columnAtPoint = seatGrid.grid.columnAtPoint(event.getPoint());

    if (row == -1 && rowAtPoint == -1) {
      cell[0] = ZERO_VALUE;
    }
    else if (row > -1 && rowAtPoint == -1) {
      cell[0] = rows[rows.length-1];
    }
    else if (row > -1 && rowAtPoint == -1) {
      cell[0] = rows[ZERO_VALUE];
    }
    else if (row > -1 && rowAtPoint > -1) {
      cell[0] = rowAtPoint;
    }

    if (column == -1 && columnAtPoint == -1) {
      cell[1] = ZERO_VALUE;
    }
    else if (column > -1 && columnAtPoint == -1) {
      cell[1] = columns[columns.length-1];
    }
    else if (column > -1 && columnAtPoint == -1) {
      cell[1] = columns[ZERO_VALUE];
    }
    else if (column > -1 && columnAtPoint > -1) {
      cell[1] = columnAtPoint;
  }
    return cell;
  }

  /**
   * Requests grid focus, then syncs the table row, marker and grid cell and shows the marker;
   * paint and focusGained use it to place the initial selection.
   */
  protected void selectCell(int row,int column) {
    seatGrid.grid.requestFocus();
    selectSeat(row,column);
    showSelectionMarker();
  }

  // XOR-decodes an obfuscated string literal with a repeating five-value key
  private static String decodeText(String text) {
    char[] chars = text.toCharArray();
    int length = chars.length;
	
    for (int index=0; index < length; index++) {
      int position = index;
      chars[position] ^= index % 5 == 0 ? 10 :
                         index % 5 == 1 ? 17 :
                         index % 5 == 2 ? 119 :
                         index % 5 == 3 ? 123 : 3;
    }
    return new String(chars);
  }
}
