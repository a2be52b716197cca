/*
 * Swing panel for editing a list of sets, where each set holds long-coded entries and a vector of
 * int[] grid columns (0 for rows past the used range, 1 for a used row, 2 for a marked row). The
 * constructor turns the given SavedSet objects into ListHolder records in sets, builds a
 * fixed-pixel layout and loads set 0. The board editor holds the entry being edited, and
 * commitEntry moves it into entries and the entry list. commitEntry leaves its outcome in status
 * (above zero on success, -1 to -3 otherwise), and every navigation handler branches on that
 * value. Switching sets stores entries and states into the holder at currentSet, then loads the
 * holder at targetSet.
 */
package app.ui;

import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

import app.data.BitCodec;
import app.data.SavedSet;
import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

// Panel that shows the list of entries of a set and the state grid
// of its columns.
class PuzzleEditorPanel extends JPanel implements KeyListener, 
MouseListener, ActionListener, FocusListener{	
 
  /**
   * Text of the list panel's border; it is trimmed each time the border is rebuilt after a set
   * change.
   */
  private static String listTitle = 
    decode("");
  
  // Maximum number of entries in a set.
  private static int maxEntries = 99999;
  /**
   * Passed to the entry list and used as the caption of the dialogs that pass title.
   */
  private String title = "";
  
  /**
   * Per-item flags for the board; when an entry is shown, each item whose flag is 1 and which the
   * editor holds is marked on the board.
   */
  private int[] cells = null;

  /**
   * Only its length is read, as the size argument of the board.
   */
  private String[][] grid = (String[][])null;
  // Flag for appending an entry.
  protected boolean appending = true;
  // Flag set when the current set was cleared.
  protected boolean setCleared = false;
  // Flag for setting the modified bit
  // when changing data.
  protected boolean modified = true;
  /**
   * Scratch column taken from the cell grid, changed, then stored into states at the same column
   * index.
   */
  private int[] currentColumn = null;
  /**
   * Working holder that the store, load and getSets methods reassign; it carries no lasting value
   * between calls.
   */
  private ListHolder holder = new ListHolder();
  /**
   * Count of entries per category key; commitEntry adds one per stored entry, a replace moves one
   * count from the old category to the new, and decrementCategory drops a key when its count
   * reaches zero.
   */
  private Hashtable categoryCounts = new Hashtable();
  /**
   * One ListHolder per set: primaryItems holds the Long entries and secondaryItems holds the int[]
   * grid columns.
   */
  protected Vector sets = new Vector();
  /**
   * Long codes of the set being edited; null when the loaded holder had no entry vector.
   */
  private Vector entries = null;
  /**
   * int[] columns of the current set, each of matchCount + 1 rows, where index n matches grid
   * column n.
   */
  private Vector states = null;
  // Index of the set that is currently shown.
  private int currentSet = 0;
  // Index of the set to switch to.
  private int targetSet = 0;
  /**
   * Zero-based index of the edited entry; it equals entries.size() while a new entry is appended,
   * and the spinner shows position + 1.
   */
  protected int position = 0;
  /**
   * Last grid selection saved by the mouse and key handlers; -1 means none, and
   * updateSelectionColor turns -1 into 0.
   */
  protected int selectedColumn = -1;
  protected int selectedRow = -1;
  /**
   * Rows of a multi-row grid selection; an empty array makes applyGridSelection toggle only the
   * single saved cell.
   */
  private int[] selectedRows = null;
  /**
   * Category of the entry as last loaded or committed, so a replace can decrement the right count.
   */
  private int category = 0;
  /**
   * Outcome of the last commit or cancel: positive after a successful add or a replace (2), -1 for
   * an empty editor, -2 when the entry list refuses the value, -3 when an existing entry was
   * emptied; handlers also test for -4.
   */
  protected int status = 0;
  /**
   * SavedSet objects from the caller; loadSourceSets reads them once in the constructor.
   */
  private Vector sourceSets = null;

  /**
   * Icon buttons built with Launcher.loadIcon; the constructor gives the ones it places bounds and
   * relay listeners that call back into the handler methods of this panel.
   */
  RolloverButton cornerButton = new 
    RolloverButton(Launcher.loadIcon(decode("")));
  RolloverButton setActionButton = new 
    RolloverButton(Launcher.loadIcon(decode("")));
  RolloverButton largeButton = new 
    RolloverButton(Launcher.loadIcon(decode("")));
  RolloverButton thirdToolButton = new 
    RolloverButton(Launcher.loadIcon(decode("")));
  RolloverButton setRightButton = new 
    RolloverButton(Launcher.loadIcon(decode("")));
  RolloverButton unplacedButton = new 
    RolloverButton(Launcher.loadIcon(decode("")));
  RolloverButton spareButton = new 
    RolloverButton(Launcher.loadIcon(decode("")));
  RolloverButton firstToolButton = new 
    RolloverButton(Launcher.loadIcon(decode("")));
  RolloverButton secondToolButton = new 
    RolloverButton(Launcher.loadIcon(decode("")));
  RolloverButton fifthToolButton = new 
    RolloverButton(Launcher.loadIcon(decode("")));
  RolloverButton fourthToolButton = new 
    RolloverButton(Launcher.loadIcon(decode("")));
  RolloverButton setLeftButton = new 
    RolloverButton(Launcher.loadIcon(decode("")));
  RolloverButton listButton = new 
    RolloverButton(Launcher.loadIcon(decode("")));

  JLabel titleLabel = new JLabel();
  JLabel setLabel = new JLabel();
  // Label shown while the set holds entries.
  JLabel footerLabel = new JLabel();
  /**
   * Heading, subheading and caption stack vertically, and layoutGrid centres the grid just below
   * the caption.
   */
  JLabel headingLabel = new JLabel(decode(""));
  JLabel subheadingLabel = new JLabel(decode(""));
  JLabel captionLabel = new JLabel(decode(""));
  /**
   * Right-hand panel with the entry list and the grid; footerLabel is added when the set holds
   * entries and removed when it becomes empty.
   */
  JPanel listPanel = new JPanel();
  JPanel setPanel = new JPanel();
  /**
   * Board whose editor holds the value of the entry being edited, where 0L means the editor is
   * empty.
   */
  BoardPanel2 board = null;
  EntryListPanel entryList = null;
  CellGrid cellGrid = null;
  GridHeaderModel gridModel = null;
  JScrollPane gridScroll = new JScrollPane();
  /**
   * Shows position + 1; its own keys are handled in keyReleased.
   */
  RangeSpinner positionSpinner = null;
  JTextField countField = new JTextField();
  /**
   * Spinner and count field owned by the caller; they show the one-based set number and the number
   * of sets.
   */
  RangeSpinner setSpinner = null;
  JTextField setCountField = null;

  /**
   * Source sets are converted before any component exists, because loadSourceSets only touches the
   * sets, entries and states vectors. The layout is absolute, so every component needs explicit
   * bounds. The constructor ends by loading set 0 and showing sets.size() in the caller's count
   * field.
   */
  public PuzzleEditorPanel(String[][] grid, int[] cells, Vector sets, 
      String title,	
      RangeSpinner spin, JTextField total){
      this.grid = grid;
      this.cells = cells;
      this.title = title;
      setSpinner = spin;
      setCountField = total;
      this.sourceSets = sets;
      loadSourceSets();
      this.setBackground(Palette.panelBackground);
      this.setBounds(new Rectangle(0, 0, 546, 460));
      // A null layout means the bounds set on each child decide where it appears.
      this.setLayout(null);
      setPanel.setBackground(Palette.panelBackground);
      setPanel.setBorder(new LabelBorder(decode("")));
      setPanel.setBounds(new Rectangle(3, 5, 123, 440));
      setPanel.setLayout(null);
      setPanel.setRequestFocusEnabled(false);
      setLabel.setBounds(new Rectangle(20, 21, 64, 17));
      setLabel.setFont(new Font(decode(""), 0, 12));
      setLabel.setHorizontalAlignment(SwingConstants.CENTER);
      setLabel.setHorizontalTextPosition(SwingConstants.CENTER);
      setLabel.setRequestFocusEnabled(false);
      setLabel.setText(decode(""));	
      // The board starts with value 0L and takes its size from the number of grid rows.
      board = new BoardPanel2(0L, true, this.getBackground(), 
        this.grid.length, true);
      board.setup(this.cells, 
        Launcher.license.header.getPlayTime());
      // This panel receives the board's key, mouse and focus events, and the handlers below tell
      // the sources apart by component name.
      board.addListener(this);
      board.setName(decode(""));
      // Centre the board vertically within the set panel.
      board.setLocation(15, (setPanel.getHeight()/2) - 
          (board.getHeight()/2) + 10);
      setActionButton.setBounds(new Rectangle(10, 395, 71, 18));
      setActionButton.addActionListener(new EditorAdvanceRelay(this));
      setRightButton.setBounds(new Rectangle(60, 415, 45, 18));
      setRightButton.setToolTipText(decode(
            ""));
      setRightButton.addActionListener(new EditorDeleteActionRelay(this));
      setRightButton.addFocusListener(new FocusLostAdapter(this));
      setLeftButton.setBounds(new Rectangle(10, 415, 45, 18));
      setLeftButton.setToolTipText(decode(""));
      setLeftButton.addActionListener(new EditorGoBackRelay(this));
      // Position spinner limited to 1..99, with this panel as its listener.
      positionSpinner = new RangeSpinner(1, 99, this);
      positionSpinner.setLocation(20, 38);
      positionSpinner.setValue(1);
      positionSpinner.input.setName(decode(""));
      setPanel.add(setLabel, null);
      setPanel.add(positionSpinner, null);
      setPanel.add(board, null);
      setPanel.add(setActionButton, null);
      setPanel.add(setLeftButton, null);
      setPanel.add(setRightButton, null);
      cornerButton.setBounds(new Rectangle(370, 408, 30, 20));
      cornerButton.setToolTipText(decode(""));
      cornerButton.addActionListener(new EditorSelectEntryRelay(this));
      largeButton.setBounds(new Rectangle(37, 371, 84, 39));
      largeButton.setToolTipText(decode(""));
      largeButton.addActionListener(new EditorRemoveSetRelay(this));
      thirdToolButton.setBounds(new Rectangle(118, 402, 31, 26));
      thirdToolButton.setToolTipText(decode(""));
      thirdToolButton.addActionListener(new EditorShowHintRelay(this));
      unplacedButton.setToolTipText(decode(""));
      unplacedButton.addActionListener(new EditorEmptyActionRelay(this));
      firstToolButton.setBounds(new Rectangle(20, 402, 31, 26));
      firstToolButton.setToolTipText(decode(""));
      firstToolButton.addActionListener(new EditorShowHelpRelay(this));
      fifthToolButton.setBounds(new Rectangle(219, 402, 31, 26));
      fifthToolButton.setToolTipText(decode(""));
      fifthToolButton.addActionListener(new EditorShowWarningRelay(this));
      secondToolButton.setBounds(new Rectangle(73, 402, 31, 26));
      secondToolButton.setToolTipText(decode(""));
      secondToolButton.addActionListener(new EditorShowAboutRelay(this));
      fourthToolButton.setBounds(new Rectangle(170, 402, 31, 26));
      fourthToolButton.setToolTipText(decode(""));
      fourthToolButton.addActionListener(new EditorShowNoticeRelay(this));
      listButton.setToolTipText(decode(""));
      listButton.addActionListener(new EditorClearAllRelay(this));
      listPanel.setBackground(Palette.panelBackground);
      listPanel.setBorder(new LabelBorder(
            listTitle.trim()));
      listPanel.setBounds(new Rectangle(130, 5, 410, 440));
      listPanel.setLayout(null);
      listPanel.setRequestFocusEnabled(false);
      footerLabel.setBounds(new Rectangle(3, 410, 260, 17));
      footerLabel.setFont(new Font(decode(""), 1, 9));
      footerLabel.setHorizontalAlignment(SwingConstants.CENTER);
      footerLabel.setHorizontalTextPosition(SwingConstants.CENTER);
      footerLabel.setRequestFocusEnabled(false);
      footerLabel.setText(decode(""));
      titleLabel.setBounds(new Rectangle(50, 25, 180, 17));
      titleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
      titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
      titleLabel.setFont(new Font(decode(""), 0, 12)); 
      titleLabel.setRequestFocusEnabled(false);
      titleLabel.setText(decode(""));
      countField.setBackground(Palette.fieldBackground);
      countField.setBorder(new BevelLineBorder(Palette.borderColor, 
          new Insets(1, 1, 1, 1)));
      countField.setBounds(new Rectangle(10, 24, 32, 19));
      countField.setEditable(false);
      countField.setFont(new Font(decode(""), 0, 12));
      countField.setHorizontalAlignment(SwingConstants.CENTER);
      countField.setRequestFocusEnabled(false);
        
      EntryListPanel.setDefaultHeight(220);
      // The entry list is sized by Launcher.matchCount, the same count that gives the grid its
      // matchCount + 1 rows.
      entryList = new EntryListPanel(1, 
          Launcher.matchCount, this, 1);
      entryList.setTitle(this.title);
      placeEntryList();
      entryList.setRequestFocusEnabled(false);
      headingLabel.setBounds(new Rectangle(250, 20, 130, 17));
      headingLabel.setFont(new Font(decode(""), 1, 20));
      headingLabel.setHorizontalAlignment(SwingConstants.CENTER);
      headingLabel.setHorizontalTextPosition(SwingConstants.CENTER);
      headingLabel.setRequestFocusEnabled(false);
      subheadingLabel.setBounds(new Rectangle(250, headingLabel.getY() + 
          headingLabel.getHeight(), 130, 17));
      subheadingLabel.setFont(new Font(decode(""), 1, 12));
      subheadingLabel.setHorizontalAlignment(SwingConstants.CENTER);
      subheadingLabel.setHorizontalTextPosition(SwingConstants.CENTER);
      subheadingLabel.setRequestFocusEnabled(false);
      captionLabel.setBounds(new Rectangle(250, subheadingLabel.getY() + 
          subheadingLabel.getHeight() - 3, 130, 17));
      captionLabel.setHorizontalTextPosition(SwingConstants.CENTER);
      captionLabel.setHorizontalAlignment(SwingConstants.CENTER);
      captionLabel.setFont(new Font(decode(""), 1, 12));
      captionLabel.setRequestFocusEnabled(false);
      // Number of grid columns shown; see visibleColumnCount.
      int recordCount = visibleColumnCount();
      gridModel = new GridHeaderModel(recordCount);	
      // The model is filled before the CellGrid is built on it.
      initModel();
      // Grid rows are matchCount + 1, matching the length of every column array in states.
      cellGrid = new CellGrid(gridModel, 
          Launcher.matchCount + 1, this);
      cellGrid.setRequestFocusEnabled(true);
      // Order matters here: initColumns zeroes the columns and creates states, setupColumns fixes
      // column widths, and layoutGrid centres the scroll pane under captionLabel, whose bounds
      // were set above.
      initColumns();
      setupColumns();	
      layoutGrid();		
      listButton.setBounds(new Rectangle(275, 385, 74, 28));
      listPanel.add(titleLabel, null);
      listPanel.add(countField, null);
      listPanel.add(entryList, null);
      listPanel.add(headingLabel, null);
      listPanel.add(subheadingLabel, null);
      listPanel.add(captionLabel, null);
      listPanel.add(gridScroll, null);
      listPanel.add(listButton, null);
      this.add(setPanel, null);
      this.add(listPanel, null);
      // Starts on the first set; loadTargetSet does nothing when no source set produced a holder.
      currentSet = 0; 
      targetSet = currentSet;
      loadTargetSet();
      setCountField.setText(new Integer(this.sets.size()).toString());
    }
  /**
   * Updates the selection colour when the cell grid gains the focus.
   */
  public void focusGained(FocusEvent e){
    // Every listened component must have a non-null name, since equals is called on getName().
    if (e.getComponent().getName().equals(decode("")) && 
        cellGrid.isActive())
      updateSelectionColor();
  }
  /**
   * Clears the grid selection when the cell grid loses the focus.
   */
  public void focusLost(FocusEvent e){
    if (e.getComponent().getName().equals(decode("")))
      cellGrid.clearSelection();	
  }

  public void mouseClicked(MouseEvent e){
  }

  public void mousePressed(MouseEvent e){
    // Same source test as focusGained: pressing on the active grid updates the selection colour.
    if (e.getComponent().getName().equals(decode("")) && 
        cellGrid.isActive())
      updateSelectionColor();
  }

  /**
   * Three sources are handled by name: the first updates status only, the second loads the clicked
   * list entry, the third applies the grid selection.
   */
  public void mouseReleased(MouseEvent e){
    if (e.getComponent().getName().equals(decode("")))
      {
      // With an empty editor, status becomes -3 when an existing entry was selected and 0 at the
      // append position, which later decides whether navigation is refused.
      if (board.editor.getValue() == 0L && entries != null)
        {
        if (position < entries.size())
          status = -3;
        else if (position == entries.size())
          status = 0;	
      }
    }
    else if (e.getComponent().getName().equals(decode("")))
      { 
      loadSelectedEntry();
    }
    else if (e.getComponent().getName().equals(decode("")))
      {
      // Active grid: save the clicked selection; a click on an INACTIVE cell discards it, so
      // applyGridSelection falls back to selecting cell 0,0.
      if (cellGrid.isActive())
        {
        // Save the selection state.
        selectedColumn = cellGrid.getSelectedColumn();
        selectedRow = cellGrid.getSelectedRow();
        selectedRows = cellGrid.getSelectedRows();
        if (cellGrid.getState(selectedRow, selectedColumn) == 
            CellGrid.INACTIVE)
          {
          selectedRow = -1;
          selectedColumn = -1;
          cellGrid.clearSelection();	
          selectedRows = null;
          selectedRows = new int[0];
        }
        applyGridSelection();
      }
      else
        { 
        // Inactive grid: apply any pending commit, then send focus back to the editor with board
        // input disabled.
        applyGridSelection();
        board.editor.input.requestFocus();
        board.disableInput();
        board.moveTo(0,0);
        // A message is shown when fewer than two grid columns exist and the last commit did not
        // fail.
        if ((states.size() < 2) && (status >= 
            -1))
          OptionDialogs.showMessage(decode(""), title);	
        if ((entries != null) && (entries.size() 
            == 1)){
          // Adding a component that already has this parent moves it rather than duplicating it,
          // so repeated adds are harmless; update with getGraphics repaints at once.
          listPanel.add(footerLabel, null);
          listPanel.update(listPanel.getGraphics());
        }
      }
    }
  }

  public void mouseEntered(MouseEvent e){
  }

  public void mouseExited(MouseEvent e){ 
  }

  public void keyTyped(KeyEvent e){
  }

  /**
   * For the first source, any key with a non-zero code on an empty editor at an existing position
   * sets status to -1; handleGridKey zeroes TAB, so that key is not counted.
   */
  public void keyPressed(KeyEvent aKeyEvent){
    if (aKeyEvent.getComponent().getName()
        .equals(decode("")))
      {
      if (board.editor.getValue() == 0L && entries != null 
          && position < entries.size() 
          && aKeyEvent.getKeyCode() != 0)
        status = -1;
    }
    else if (aKeyEvent.getComponent().getName()
        .equals(decode("")) && cellGrid.isActive())
      {
      handleGridKey(aKeyEvent);
    }
  }

  public void keyReleased(KeyEvent aKeyEvent){
    // The text is read before filterKey changes the field; if it was empty, the method returns
    // without navigating or changing board input.
    if (aKeyEvent.getComponent().getName()
        .equals(decode("")))
      {
      String endIndexField = positionSpinner.input.getText();
      positionSpinner.input.filterKey(aKeyEvent);
      if (endIndexField.equals(""))
        return;
      // Down and Up step through the list; a digit jumps to the typed position, clamped by
      // goToPosition.
      if (aKeyEvent.getKeyCode() == KeyEvent.VK_DOWN)
        navigate(decode(""));	
      else if (aKeyEvent.getKeyCode() == KeyEvent.VK_UP)
        navigate(decode(""));	
      else if (Character.isDigit(aKeyEvent.getKeyChar()))
        goToPosition(positionSpinner.input.getText());
      // Board input is enabled only while the last commit did not end in -2 or -3.
      if (status >= -1)
        board.enableInput();
      else {
        board.disableInput();
        board.editor.input.requestFocus();
      }
    }
  }  

  public void actionPerformed(ActionEvent aActionEvent){
    // Only the two navigation commands are handled; after moving, the board cursor returns to 0,0.
    if (aActionEvent.getActionCommand().equals(decode("")) 
        || 
        aActionEvent.getActionCommand().equals(decode("")))
      {
      navigate(aActionEvent.getActionCommand());
      board.moveTo(0,0);
    }		
  }
  /**
   * Stores the edited entry and moves to the next one.
   */
  void advance(ActionEvent e){
    // The commit result is not checked; only status drives the steps below.
    commitEntry();
    if (!isFull()){
      // Example: after a fourth entry is appended at position 3, entries hold 4, position becomes
      // 4 and the spinner shows 5, so appending stays true; at position 1 of 4 it moves to 2 and
      // leaves appending mode.
      if (status > -1){
        if ((entries != null) && (position 
            < entries.size()))
          position++;
        selectPosition(position);
        showPosition(position + 1);
        appending = ((entries != null) && (position == entries.size()) ? true : false);
        board.moveTo(0,0);
      }
      else if (status == -2){
        showPosition(position + 1);
        board.editor.input.requestFocus();
        board.moveTo(0,0);
      }
    }
    else
      if (status >= -1){
        if (position < (entries.size() - 1)){
          position++;
          showPosition(position+1);
          selectPosition(position);
        }
        else if (position == (entries.size() - 1)){
          position = entries.size() - 1;
          showPosition(entries.size());
          selectPosition(position);
        }	
        appending = false;
        board.moveTo(0,0);
      }
      else if (status == -2){
        showPosition(position + 1);
        board.editor.input.requestFocus();
        board.moveTo(0,0);
      }
    if ((entries != null) && (entries.size() == 
        1)){
      listPanel.add(footerLabel, null);
      listPanel.update(listPanel.getGraphics());
    }	
  }

  /**
   * Relay targets: each is called by one of the Editor*Relay listeners attached in the constructor
   * and forwards to a private method.
   */
  void cancelPressed(ActionEvent e){
    cancelEntry();
  }

  void deletePressed(ActionEvent e){
    deleteEntry();
  }
  /**
   * Moves the focus into the cell grid, or on to the list button
   * when the grid is not active.
   */
  void focusGrid(FocusEvent e){
    if (cellGrid.isActive())
      {
      cellGrid.requestFocus();
      cellGrid.setRowSelectionInterval(0, 0);
      cellGrid.setColumnSelectionInterval(0, 0);
      cellGrid.scrollToColumn(0);
    }
    else
      listButton.requestFocus();
  }

  void selectSetPressed(ActionEvent e){
    // The spinner is one-based and targetSet is zero-based, so spinner value 3 selects index 2.
    targetSet = new Integer(setSpinner.getValue()).intValue() - 1;
    switchSet();
  }

  void resetPressed(ActionEvent e){
    resetSet();
  }

  void removeSetPressed(ActionEvent e){
    removeSavedSet();
  }

  void emptyActionPressed(ActionEvent e){
    emptyAction();
  }

  void helpPressed(ActionEvent e){
    showHelp();
  }

  void aboutPressed(ActionEvent e){
    showAbout();
  }

  void hintPressed(ActionEvent e){
    showHint();
  }

  void noticePressed(ActionEvent e){
    showNotice();
  }

  void warningPressed(ActionEvent e){
    showWarning();
  }
  /**
   * Marks the first rowCount cells of a column as used and clears the rest.
   */
  private void fillColumn(int column, int rowCount){
    // Example with rowCount 3: a column [2,0,0,2,…] becomes [2,1,1,0,…], so a mark at or past
    // rowCount is dropped.
    currentColumn = null;
    currentColumn = cellGrid.getColumn(column);
    // Below rowCount, a row already marked 2 keeps 2 and any other row becomes 1.
    for (int row = 0; row < rowCount; row++)
      if (currentColumn[row] != 2)
        {
        cellGrid.setState(1, row, column);	
        currentColumn[row] = 1;
      }
      else if (currentColumn[row] == 2)
        {	
        cellGrid.setState(2, row, column);	
        currentColumn[row] = 2;
      }
    // Rows from rowCount through matchCount are cleared to 0 in both the grid and the array.
    for (int row = rowCount; row < Launcher.matchCount + 1; row++)
      {
      cellGrid.setState(0, row, column);	
      currentColumn[row] = 0;
    }
    // The column replaces the states entry at its index, or is appended when the index equals or
    // passes the size; with states null it is not recorded.
    if (states != null)
      {
      if (column < states.size())
        { 
        states.removeElementAt(column);
        states.insertElementAt(currentColumn, column);
      }
      else states.addElement(currentColumn);
    }
  }

  private void updateCountField(){
    // The count field is blank for a null or empty entry vector.
    if (entries != null && entries.size() > 0)
      countField.setText(new Integer(entries.size()).toString());
    else
      countField.setText("");
  }

  private void refreshGrid(){
    // Each model refresh is followed by reapplying column widths and the scroll-pane layout.
    gridModel.refresh();
    setupColumns();
    layoutGrid();
  }

  /**
   * Copies entries into a new primaryItems vector of the holder at index and puts the holder back
   * at that index; with no sets, the current holder is inserted, so index must then be 0 or
   * insertElementAt throws.
   */
  private void storeEntries(int index){
    if (sets.size() > 0){
      holder = (ListHolder) sets.get(index);
      holder.primaryItems = null;
      holder.primaryItems = new Vector();
      for (int k = 0; k < entries.size(); k++)
        holder.primaryItems.addElement(entries.get(k));
      sets.remove(index);
    }
    sets.insertElementAt(holder, index);
  }

  /**
   * Same as storeEntries for the states vector, stored in secondaryItems.
   */
  private void storeStates(int index){
    if (sets.size() > 0){
      holder = (ListHolder) sets.get(index);
      holder.secondaryItems = null;
      holder.secondaryItems = new Vector();
      for (int k = 0; k < states.size(); k++)
        holder.secondaryItems.addElement(states.get(k));
      sets.remove(index);
    }
    sets.insertElementAt(holder, index);
  }

  /**
   * Builds a new holder and copies the working vectors element by element, so later add or remove
   * calls on entries and states leave the stored set alone; the int[] columns themselves are
   * shared. The holder replaces the one at currentSet, or is appended when currentSet equals
   * sets.size().
   */
  private void storeCurrentSet(){
    holder = null;
    holder = new ListHolder();
    if (entries != null){
      for (int k = 0; k < entries.size(); k++)
        holder.primaryItems.addElement(entries.get(k));
    }
    else
      holder.primaryItems = null;
    if (states != null){
      for (int k = 0; k < states.size(); k++)
        holder.secondaryItems.addElement(states.get(k));
    }
    else
      holder.secondaryItems = null;
    if (currentSet < sets.size())
      sets.remove(currentSet);
    sets.insertElementAt(holder, currentSet);
    modified = true;
  }

  private void incrementCategory(int value){
    // Starts a key at 1 or adds one to its stored Integer.
    Integer key = new Integer(value);
    if (categoryCounts.containsKey(key))
      categoryCounts.put(key, new Integer(((Integer) categoryCounts.get(key)).intValue() + 1));
    else
      categoryCounts.put(key, new Integer(1));
  }
  /**
   * Adds or replaces the entry that is in the editor. Returns false when
   * the change would drop marked cells of the grid.
   */
  private boolean commitEntry(){
    // An editor value of 0L means nothing to commit; the else branches at the end handle that
    // case.
    long value = board.editor.getValue();
    if (board.editor.getValue() > 0L){
      entryList.select(position);
      // When appending to a full set, nothing is added and status keeps its old value.
      if (appending){
        if (!isFull()){
          if (entryList.canAdd(value, "")){
            if (entries == null)
              entries = new Vector();
            // The entry list decides the outcome; the value enters entries and the category count
            // only when add returns a positive status.
            status = entryList.add(value, "");
            entryList.setCount(entries.size());
            if (status > 0){
              category = board.editor.getCategory();
              incrementCategory(category);
              entries.addElement(new Long(value));
              placeEntryList();
            }
          }
          else
            status = -2;
        }
      }
      else if (entryList.canAdd(value, "")){
        entryList.replace(value, "", position);
        decrementCategory(category);
        category = board.editor.getCategory();
        incrementCategory(category);
        entries.removeElementAt(position);
        entries.insertElementAt(new Long(value), position);
        status = 2;
      }
      else
        status = -2;
      // The grid is rebuilt only with at least two entries, no more than slotCount columns and a
      // successful commit; an add (status 1) grows it by a column and a replace (status 2)
      // rebuilds it in place.
      if (entries != null && states != null && entries.size() >= 2 
          && states.size() <= Launcher.slotCount && status > 0){
        cellGrid.getSelectedColumns();
        if (status == 1)
          rebuildColumns(0);
        else if (status == 2){
          // The old column list is copied first, and after rebuildColumns(1) each row that was 2
          // and is no longer 2 counts as lost; for example [2,1,2,0] becoming [2,1,1,0] shows the
          // warning and returns false, while the replaced entry stays stored.
          Vector previous = new Vector();
          for (int index = 0; index < states.size(); index++)
            previous.addElement(states.elementAt(index));
          rebuildColumns(1);
          boolean lost = false;
          if (states.size() != previous.size())
            lost = true;
          else
            for (int column = 0; column < states.size(); column++){
              int[] before = (int[]) previous.elementAt(column);
              int[] after = (int[]) states.elementAt(column);
              for (int row = 0; row < before.length; row++)
                if (before[row] == 2 && after[row] != 2){
                  lost = true;
                  // Setting both counters past their limits ends both loops after the first lost
                  // mark.
                  row = before.length; // break out of the inner loop
                  column = states.size(); // break out of the outer loop
                }
            }
          if (lost){
            OptionDialogs.showMessage(decode(""), title);
            return false;
          }
        }
      }
    }
    else if (status != -3){
      board.editor.input.requestFocus();
      status = -1;
    }
    else if (status == -3){
      positionSpinner.setValue(position + 1);
      OptionDialogs.showMessage(decode(""), title);
      board.moveTo(0,0);
    }
    return true;
  }

  private void emptyAction(){
    // Nothing is done for this action.
  }
  /**
   * Deletes the selected entry after asking the user, or clears the
   * editor while a new entry is being appended.
   */
  private void deleteEntry(){
    // Existing entry: after confirmation it is removed from entries and the list, its category is
    // decremented and the shortened list is stored into sets at currentSet.
    if (!appending)
      {
      if (OptionDialogs.askChoice(
          decode(""), title) == OptionDialogs.YES)
          {
          entryList.select(position);
          entries.removeElementAt(position);
          entryList.remove("", entryList.getSelectedIndex());
          decrementCategory(board.editor.getCategory());
          storeEntries(currentSet);
          resetEditor();
          // The entry that moved into this position is shown; if the last entry was deleted,
          // position equals size and the panel switches to appending. Example: deleting position 2
          // of 3 leaves 2 entries and appending mode.
          if (position < entries.size())
            {
            long value = (Long) entries.get(position);
            board.editor.setValue(value);
            if (position > -1)
              entryList.select(position);
            appending = false;
          }
          else appending = true;
            
          showPosition(position + 1);
          // One column is dropped while entries are fewer than slotCount, and another when a
          // single entry remains; with slotCount 5 and 3 entries going to 2, one column of states
          // goes.
          if ((entries != null) && (states != null)){
            if ((entries.size() >= 0) && (states.size() >= 0) && (entries.size() < 
                Launcher.slotCount))
              removeLastColumn();
            if ((entries.size() == 1))
              removeLastColumn();
          }
      }
    }
    else 
      {
      // Appending branch: the message depends on whether the set already holds entries, then the
      // editor is cleared.
      if (board.editor.getValue() == 0L)
        {
        if (entries != null && entries.size() > 0)
          OptionDialogs.showMessage(
              decode(""), 
              title);
        else OptionDialogs.showMessage(
            decode(""), 
            title);
      }
      resetEditor();
      appending = true;
    }
    // Every path ends with focus on the editor, board items and view reset and status 0; the
    // footer is removed once the set is empty.
    board.editor.input.requestFocus();
    board.resetItems();
    board.resetView();
    status = 0;
    if ((entries != null) && (entries.size() == 
        0))
      {
      listPanel.remove(footerLabel);
      listPanel.update(listPanel.getGraphics());
    }
  }

  private void removeSavedSet(){
    if (sets != null)
      {
      // Runs when the current set holds entries and targetSet is at most sets.size(), or when the
      // set was cleared with resetSet.
      if ((entries != null) && (entries.size() > 0) && (targetSet <= sets.size())
          || setCleared)
        {
        if (OptionDialogs.askChoice(decode(""), title) 
            == OptionDialogs.YES)
          {
          if (sets.size() > 0)
            {
            // targetSet equal to sets.size() would be one past the end, so it steps back to the
            // last stored set before removal.
            if (targetSet == sets.size())
              targetSet--;
            sets.remove(targetSet);
          }
          // After removal the editor is cleared and the set now at targetSet is loaded; the count
          // field text depends on whether currentSet is past the first set.
          clearEditor();
          loadTargetSet();
          if (currentSet > 0)
            setCountField.setText(new Integer(targetSet).toString());
          else if (sets.size() > 0)
            setCountField.setText(new Integer(sets.size()).toString());
          else
            setCountField.setText(new Integer(sets.size() + 1).toString());
          setSpinner.setValue(targetSet);
          listPanel.setBorder(new LabelBorder(listTitle.trim()));
        }
        // These resets run whether or not the user confirmed the removal.
        setCleared = false;
        modified = true;
        position = 0;
        board.resetItems();
        board.resetView();
      }
      else
        OptionDialogs.showMessage(decode("")
          , 
            title);
    }
    else
      OptionDialogs.showMessage(decode("")
        , title);
    if ((entries != null) && (entries.size() == 0))
      {
      listPanel.remove(footerLabel);
      listPanel.update(listPanel.getGraphics());
    }
  }

  /**
   * Plain information messages shown with an empty dialog title.
   */
  private void showHelp(){
    OptionDialogs.showMessage(decode(""), "");
  }

  private void showAbout(){
    OptionDialogs.showMessage(decode(""), "");
  }

  private void showHint(){
    OptionDialogs.showMessage(decode(""), "");
  }

  private void showWarning(){
    OptionDialogs.showMessage(decode(""), "");
  }

  private void showNotice(){
    OptionDialogs.showMessage(decode(""), "");
  }

  private void cancelEntry(){
    // With an empty editor, only a message is shown.
    if (board.editor.getValue() == 0L)
      {	
      OptionDialogs.showMessage(decode(""), title);
      return;
    }
    resetEditor();
    // After clearing, status is -3 when an existing entry was cancelled and 0 when appending; -3
    // makes the next navigation repeat the warning instead of moving.
    if (entries != null){
      if (position < entries.size())
        status = -3;
      else if (position == entries.size())
        status = 0;	
    }
    board.editor.input.requestFocus();
    board.resetItems();
    board.resetView();
  }
  /**
   * Clears the current set, or only its grid states, depending on the
   * user's choice.
   */
  private void resetSet(){
    board.editor.getValue();
    String[] options = {decode(""),
        decode("")};
    String[] singleOption = {decode("")};
    if (entries != null && entries.size() > 0){
      // The scan stops at the first column holding a 2; states must not be null when entries
      // exist.
      boolean active = false;
      for (int index = 0; !active && index < states.size(); index++)
        active = hasActiveCell((int[]) states.get(index));
      int choice;
      // Marked cells offer two options, otherwise one; choice 1 clears the whole working set and
      // sets setCleared, choice 2 resets only the grid columns.
      if (active)
        choice = OptionDialogs.askChoice(decode(""), options, title);
      else
        choice = OptionDialogs.askChoice(decode(""), singleOption, title);
      if (choice == 1){
        clearEditor();
        setCleared = true;
        position = 0;
        board.resetItems();
        board.resetView();
        listPanel.remove(footerLabel);
        listPanel.update(listPanel.getGraphics());
      }
      else if (choice == 2){
        // With states emptied, rebuildColumns picks the column count from the entry count; with 3
        // entries and slotCount at least 3, three fresh columns of 1s within the row count are
        // made.
        clearGrid();
        resetStates();
        rebuildColumns(1);
      }
    }
    else {
      // No entries: a message appears only for an empty editor, and the editor is cleared in both
      // cases.
      if (board.editor.getValue() == 0L)
        OptionDialogs.showMessage(decode(""), title);
      clearEditor();
      position = 0;
      board.resetItems();
      board.resetView();
      listPanel.remove(footerLabel);
      listPanel.update(listPanel.getGraphics());
    }
  }

  /**
   * Smaller of slotCount and visibleSlotCount; slotCount 8 and visibleSlotCount 5 give 5.
   */
  private int visibleColumnCount(){
    int count;
    if (Launcher.slotCount <= Launcher.visibleSlotCount)
      count = Launcher.slotCount;
    else
      count = Launcher.visibleSlotCount;
    return count;
  }
  /**
   * Returns one more than the largest number of used rows of any entry.
   */
  private int maxRowCount(){
    // A decoded row counts when any of its first three bytes is positive; entries with 2 and 4
    // used rows give 5. entries must not be null, and an empty vector gives 1.
    BitCodec codec = new BitCodec();
    int count = 0;
    int max = 0;
    for (int index = 0; index < entries.size(); index++){
      byte[][] decoded = codec.decode((Long) entries.get(index));
      for (int row = 0; row < decoded.length; row++)
        if (decoded[row][0] > 0 || decoded[row][1] > 0 || decoded[row][2] > 0)
          count++;
      if (count > max)
        max = count;
      count = 0;
    }
    return max + 1;
  }

  private void updateSelectionColor(){
    // An unset selection is written back as 0 before indexing the grid's state table.
    if (selectedColumn == -1)
      selectedColumn = 0;
    if (selectedRow == -1)
      selectedRow = 0;
    // State 1 uses the panel background and state 2 the field background; state 0 leaves the
    // colour unchanged.
    if (cellGrid.states[selectedRow][selectedColumn] == 1)
      cellGrid.setSelectionBackground(Palette.panelBackground);
    else if (cellGrid.states[selectedRow][selectedColumn] == 2)
      cellGrid.setSelectionBackground(Palette.fieldBackground);
  }

  private void handleGridKey(KeyEvent k){
    int key = k.getKeyCode();
    int rowState = cellGrid.getSelectedRow();
    int columnSelected = cellGrid.getSelectedColumn();
    switch (key){
    // TAB zeroes the event's key code, so later handlers see no key, then clears the selection and
    // moves focus to the list button.
    case KeyEvent.VK_TAB:
      k.setKeyCode(0);
      cellGrid.clearSelection();
      refreshGrid();
      listButton.requestFocus();
      break;
    // Enter or Space toggles only the focused cell, because selectedRows is emptied first.
    case KeyEvent.VK_ENTER:
    case KeyEvent.VK_SPACE:		
      selectedColumn = cellGrid.getSelectedColumn();
      selectedRow = cellGrid.getSelectedRow();
      selectedRows = new int[0];
      applyGridSelection();
      break;
    case KeyEvent.VK_LEFT:
    case KeyEvent.VK_RIGHT:
      moveColumn(key, rowState, columnSelected);
      break;
    case KeyEvent.VK_UP:
    case KeyEvent.VK_DOWN:
      moveRow(key, rowState, columnSelected);
      break;
    default:
      break;
    }
  }

  private void removeLastColumn(){
    // The last column is cleared in the grid before it leaves states, and the rest are rebuilt
    // while more than one entry remains; entries must not be null.
    if (states.size() > 0){
      for (int row = 0; row < Launcher.matchCount + 1; row++)
        cellGrid.setState(0, row, states.size() - 1);
      refreshGrid();
      states.removeElementAt(states.size() - 1);
      if (entries.size() > 1)
        rebuildColumns(1);
    }
  }

  private void decrementCategory(int value){
    Integer key = new Integer(value);
    // A count of 1 removes the key, and a missing key is ignored.
    if (categoryCounts.containsKey(key)){
      int count = (Integer) categoryCounts.get(key);
      if (count == 1)
        categoryCounts.remove(key);
      else
        categoryCounts.put(key, new Integer(count - 1));
    }
  }

  private void goToPosition(String text){
    // Numbers past the end clamp to the last entry; with 5 entries, typing 9 gives index 4.
    int number = new Integer(text);
    int index;
    if (number <= entries.size())
      index = number - 1;
    else
      index = entries.size() - 1;
    // The spinner first receives the zero-based index; a successful load below rewrites it as
    // position + 1.
    positionSpinner.setValue(index);
    if (board.editor.getValue() > 0L)
      commitEntry();
    entryList.select(index);
    // The entry is loaded only after a positive status; otherwise the editor keeps its content.
    if (status > 0){
      if (entryList.hasSelection()){
        position = entryList.getSelectedIndex();
        long value = (Long) entries.get(position);
        board.editor.clear();
        board.editor.setValue(value);
        positionSpinner.setValue(position + 1);
        board.resetItems();
        board.editor.getCategory();
        // Board items flagged 1 in cells and held by the entry are marked, as in showEntry.
        for (int item = 0; item < cells.length; item++)
          if (cells[item] == 1 && board.editor.hasItem(item))
            board.markItem(item);
        board.view.refresh();
        board.updateUI();
        appending = false;
      }
    }
  }
  /**
   * Moves to the previous or next entry of the list.
   */
  private void navigate(String command){
    // A non-empty editor is committed first, and the outcome in status decides everything below.
    if (board.editor.getValue() > 0L)
      commitEntry();
    if (entries != null){
      if (status >= -1){
        // One command, or an empty command string, steps forward; the other steps back while
        // position > 0; any other string leaves position as it is.
        if (!command.equals(decode("")) && 
            !command.equals("") )
          {
          if ((command.equals(decode(""))) && 
              (position > 0))
            {
            position--;
            // Stepping back from one past the end needs a further correction; with 3 entries and
            // position 4, the decrement gives 3, then status 1 moves it to 1 and any other status
            // to 2.
            if (position == entries.size()){
              if (status == 1){
                if (position == 1)
                  position = 0;
                else
                  position -= 2;	
              }
              else
                position--;	
            }	
          }
        } 
        else if (position < entries.size())
          {
          // At the last entry of a full set, position stays, since no append slot exists.
          if (position == entries.size()-1 && isFull())
            position = entries.size() - 1;
          else
            position++;	
        }
        // Inside the list, the entry at position is shown; past the end, the editor is cleared for
        // a new entry.
        if (position < entries.size())
          {
          appending = false;
          if (position > -1)
            selectPosition(position);
          showPosition(position + 1);
        }
        else {
          if (board.editor.getValue() == 0L)
            {
            showPosition(entries.size() + 1);
            if (entries != null && entries.size() > 0)
              {
              board.editor.input.requestFocus(); 
              board.moveTo(0,0);
            }
          }	
          resetEditor();
          selectPosition(position);
          appending = true;
          showPosition(entries.size() + 1);	
        }
        if (entries.size() == 1)
          {
          listPanel.add(footerLabel, null);
          listPanel.update(listPanel.getGraphics());
        }
      } 
      else if (status == -2){
        showPosition(position + 1);
      }
      else if (status == -3) {		
        positionSpinner.setValue(position + 1);
        OptionDialogs.showMessage(decode(""), 
            title);
        board.moveTo(0,0);
      }	
      else if (status == -4) {		
        positionSpinner.setValue(entries.size());
      }	
    }
    else {
      positionSpinner.setValue(position + 1);	
      if ((entries != null) && (entries.size() > 0))
        {
        board.editor.input.requestFocus(); 
        board.moveTo(0,0);	
      }
    }
  }
  /**
   * Toggles the selected grid cells and stores the changed column.
   */
  private void applyGridSelection(){
    // A pending editor value is committed before toggling, so a refused commit blocks the grid
    // change.
    if (board.editor.getValue() > 0L)
      commitEntry();
    if (status > -1){
      if (cellGrid.isActive()){
        if (selectedRows != null && selectedRows.length > 0){
          // Each selected row of the saved column is toggled, and toggleState's result is written
          // into the column array.
          for (int index = 0; index < selectedRows.length; index++){
            currentColumn = null;
            currentColumn = cellGrid.getColumn(selectedColumn);
            if (selectedColumn == -1)
              selectedColumn = 0;
            currentColumn[selectedRows[index]] = cellGrid.toggleState(selectedRows[index], selectedColumn);
          }
          // The changed column replaces its old slot in states; with states empty, selectedColumn
          // must be 0 for the insert to succeed.
          if (states.size() > 0)
            states.removeElementAt(selectedColumn);
          states.insertElementAt(currentColumn, selectedColumn);
          // Columns are re-sorted around the last toggled row, and the selection is restored
          // afterwards.
          sortColumns(selectedRows[selectedRows.length - 1]);
        }
        else if (selectedRow > -1 && selectedColumn > -1){
          currentColumn = null;
          currentColumn = cellGrid.getColumn(selectedColumn);
          currentColumn[selectedRow] = cellGrid.toggleState(selectedRow, selectedColumn);
          if (states.size() > 0)
            states.removeElementAt(selectedColumn);
          states.insertElementAt(currentColumn, selectedColumn);
          sortColumns(selectedRow);
        }
        else {
          cellGrid.requestFocus();
          cellGrid.setRowSelectionInterval(0, 0);
          cellGrid.setColumnSelectionInterval(0, 0);
          cellGrid.scrollToColumn(0);
        }
      }
      // While an existing entry is edited, it is shown again and focus returns to the grid.
      if (entries != null && position < entries.size()){
        appending = false;
        if (position > -1)
          selectPosition(position);
        showPosition(position + 1);
        board.editor.input.clearSelection();
        board.enableInput();
        cellGrid.requestFocus();
      }
    }
    else if (status == -2){
      showPosition(position + 1);
      board.editor.input.requestFocus();
      board.disableInput();
      board.moveTo(0,0);
      cellGrid.clearSelection();
      refreshGrid();
    }
    else if (status == -3){
      positionSpinner.setValue(position + 1);
      OptionDialogs.showMessage(decode(""), title);
      board.editor.input.requestFocus();
      board.disableInput();
      board.moveTo(0,0);
      cellGrid.clearSelection();
      refreshGrid();
    }
    else if (status == -4){
      positionSpinner.setValue(entries.size());
    }
  }
  /**
   * Loads the entry selected in the entry list into the editor.
   */
  private void loadSelectedEntry(){
    // The list selection is saved and restored around the commit so the clicked row is still the
    // one loaded.
    if (board.editor.getValue() > 0L){
      int selected = entryList.getSelectedIndex();
      entryList.stopEditing();
      commitEntry();
      entryList.select(selected);
    }
    if (status >= -1){
      if (entryList.hasSelection())
        { 
        // The clicked entry fills the editor, its category is recorded for later replaces and its
        // items are marked on the board.
        position = entryList.getSelectedIndex();
        long value = (Long) entries.get(position);
        board.editor.clear();
        board.editor.setValue(value);
        showPosition(position + 1);
        board.resetItems();
        category = board.editor.getCategory();
        for (int item = 0; item < cells.length; item++)
          if (cells[item] == 1 && board.editor.hasItem(item))
            board.markItem(item);
        board.view.refresh();
        board.updateUI();
        appending = false;
        board.editor.input.requestFocus();
        board.moveTo(0,0);	
      }
    } 
    else if (status == -2){
      showPosition(position + 1);
      board.editor.input.requestFocus();
      board.moveTo(0,0);
    }
    else if (status == -3) {		
      positionSpinner.setValue(position + 1);
      OptionDialogs.showMessage(decode(""), title);
      board.editor.input.requestFocus();
      board.moveTo(0,0);
    }	
    else if (status == -4) {		
      positionSpinner.setValue(entries.size());
    }	
  }
  /**
   * Returns true if the set holds the maximum number of entries.
   */
  private boolean isFull(){
    // A null entry vector counts as not full; the limit is the static maxEntries.
    if (entries != null)
      return entries.size() == maxEntries;
    return false;
  }
  /**
   * Refills the grid columns from the stored states; mode 0 adds a column.
   */
  protected void rebuildColumns(int mode){
    int rowCount = maxRowCount();
    int columnCount;
    // With no columns yet: 2 entries give 2, 3 up to slotCount entries give that count, other
    // counts give 0 (or slotCount when it is below 2). Otherwise mode 0 adds one column, e.g.
    // slotCount 4, 2 columns, mode 0 gives 3; any other mode keeps the count; at slotCount the
    // count is capped.
    if (states.size() < Launcher.slotCount){
      if (states.size() == 0){
        if (Launcher.slotCount < 2)
          columnCount = Launcher.slotCount;
        else if (entries.size() > 2 && entries.size() <= Launcher.slotCount)
          columnCount = entries.size();
        else if (entries.size() == 2 && entries.size() <= Launcher.slotCount)
          columnCount = 2;
        else
          columnCount = 0;
      }
      else if (mode == 0)
        columnCount = states.size() + 1;
      else
        columnCount = states.size();
    }
    else
      columnCount = Launcher.slotCount;
    Vector copy = new Vector();
    for (int index = 0; index < states.size(); index++)
      copy.addElement(states.elementAt(index));
    // Existing columns are copied into the grid, then each column, including a new one, is
    // refilled to the current row count by fillColumn, which appends new columns to states.
    for (int column = 0; column < columnCount; column++){
      if (states.size() > 0 && column < states.size())
        cellGrid.setColumn((int[]) states.get(column), column);
      fillColumn(column, rowCount);
    }
    refreshGrid();
  }

  private void initColumns(){
    // Each visible column is set to all zeros over matchCount + 1 rows, and states is created
    // empty if needed.
    int columnCount = visibleColumnCount();
    currentColumn = new int[Launcher.matchCount + 1];
    for (int column = 0; column < columnCount; column++){
      for (int row = 0; row < currentColumn.length; row++)
        currentColumn[row] = 0;
      cellGrid.setColumn(currentColumn, column);
      if (states == null)
        states = new Vector();
    }
  }

  private void initModel(){
    int columnCount = visibleColumnCount();
    // Adds item numbers 0 through cells.length, each repeated once per column; 3 cells and 2
    // columns give 0,0,1,1,2,2,3,3.
    for (int item = 0; item <= cells.length; item++)
      for (int column = 0; column < columnCount; column++)
        gridModel.add(new Integer(item));
  }
  /**
   * Loads the set at the target index into the editor.
   */
  private void loadTargetSet(){
    // Runs only when targetSet indexes a stored set; the list is cleared, the holder is copied
    // into the working vectors and every entry is re-added to the list.
    if (sets != null && sets.size() > 0 && targetSet < sets.size()){
      entryList.clear("");
      holder = (ListHolder) sets.get(targetSet);
      if (holder != null){
        loadHolder();
        if (entries != null){
          for (int index = 0; index < entries.size(); index++){
            entryList.add(((Long) entries.get(index)).longValue(), "");
            placeEntryList();
          }
          // A loaded set opens on its first entry in edit mode, and its grid is rebuilt from the
          // stored columns.
          position = 0;
          showPosition(position + 1);
          selectPosition(position);
          appending = false;
        }
        if (states != null)
          rebuildColumns(1);
      }
      if (entries != null && entries.size() > 0)
        listPanel.add(footerLabel, null);
    }
    else if (sets != null && sets.size() > 0 && targetSet >= sets.size())
      clearEditor();
  }

  private void moveColumn(int keyCode, int row, int column){
    switch (keyCode){
    case KeyEvent.VK_LEFT:
      // Left and right wrap within the columns in states; with 3 columns, left from column 0 goes
      // to 2.
      if (--column < 0)
        column = states.size() - 1;
      break;
    case KeyEvent.VK_RIGHT:
      column++;
      if (column > states.size() - 1)
        column = 0;
      break;
    default:
      break;
    }
    cellGrid.setRowSelectionInterval(row, row);
    cellGrid.setColumnSelectionInterval(column, column);
    cellGrid.scrollToColumn(column);
  }

  private void moveRow(int keyCode, int row, int column){
    switch (keyCode){
    case KeyEvent.VK_UP:
      // Rows wrap within maxRowCount; with maxRowCount 4, down from row 3 goes to row 0 and up
      // from 0 goes to 3.
      if (--row < 0)
        row = maxRowCount() - 1;
      break;
    case KeyEvent.VK_DOWN:
      row++;
      if (row == maxRowCount())
        row = 0;
      break;
    default:
      break;
    }
    cellGrid.setRowSelectionInterval(row, row);
    cellGrid.setColumnSelectionInterval(column, column);
    cellGrid.scrollToColumn(column);
  }
  
  private void layoutGrid(){
    int columnCount = visibleColumnCount();
    gridScroll.getViewport().setBackground(Palette.viewportBackground);
    gridScroll.setActionMap(null);
    // Up to 5 columns, each 25 pixels wide plus 4 for the border; 4 columns with matchCount 9 give
    // 104 by 187. Wider grids keep a 129-pixel window, taller while active to leave room for the
    // horizontal scroll bar.
    if (columnCount <= 5)  
      {
      gridScroll.setBounds(new Rectangle(((25) * columnCount) + 4, 
              (Launcher.matchCount + 1) * 18 + 7));
      gridScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    }
    else if (cellGrid.isActive())
      {
      gridScroll.setBounds(new Rectangle(129,
              (Launcher.matchCount + 1) * 19  + 10));
      gridScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    }
    else {
      gridScroll.setBounds(new Rectangle(129,
          (Launcher.matchCount + 1) * 18  + 7));
      gridScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    }
    gridScroll.setBorder(new BevelLineBorder(Palette.borderColor,
        new Insets(2, 2, 2, 2)));
    // Centre the grid below the caption label.
    int xPos = captionLabel.getX() + captionLabel.getWidth() / 2 - gridScroll.getWidth() / 2;
    gridScroll.setLocation(xPos,
          captionLabel.getY() + captionLabel.getHeight());
    gridScroll.setRequestFocusEnabled(false);
    gridScroll.getViewport().add(cellGrid, null);
    gridScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
  }

  private void setupColumns(){
    int columnCount = visibleColumnCount();
    TableColumnModel columnModel = cellGrid.getColumnModel();
    for (int column = 0; column < columnCount; column++){
      // A maximum width of 25 per column matches the 25 pixels per column that layoutGrid allows.
      columnModel.getColumn(column).setMaxWidth(25);
      columnModel.getColumn(column).setHeaderRenderer(cellGrid.headerRenderer);
    }
  }

  private void loadHolder(){
    // The holder's vectors are copied into fresh working vectors so edits reach sets only through
    // a store; a null holder vector makes the working vector null.
    resetEntries();
    resetStates();
    if (holder.primaryItems != null){
      for (int index = 0; index < holder.primaryItems.size(); index++)
        entries.addElement(holder.primaryItems.get(index));
    }
    else
      entries = null;
    if (holder.secondaryItems != null){
      for (int index = 0; index < holder.secondaryItems.size(); index++)
        states.addElement(holder.secondaryItems.get(index));
    }
    else
      states = null;
  }

  private void resetEntries(){
    // The old vector is emptied first, which also empties it for any other holder of that
    // reference; a new empty vector always follows.
    if (entries != null)
      entries.removeAllElements();
    entries = null;
    entries = new Vector();
  }

  private void resetStates(){
    if (states != null)
      states.removeAllElements();
    states = null;
    states = new Vector();
  }
  /**
   * Moves the columns with marked cells in front of the others and
   * restores the selection.
   */
  protected void sortColumns(int row){
    Vector active = new Vector();
    Vector inactive = new Vector();
    // Sorting runs only with two or more columns. Marked columns go first and the rest after, each
    // group keeping its order; [A, B, C] with only B and C marked becomes [B, C, A], written back
    // to the grid in that order.
    if (states.size() > 1){
      for (int index = 0; index < states.size(); index++){
        int[] column = (int[]) states.get(index);
        if (hasActiveCell(column))
          active.addElement(column);
        else
          inactive.addElement(column);
      }
      states.removeAllElements();
      states = null;
      states = new Vector();
      int target = 0;
      for (int index = 0; index < active.size(); index++){
        states.addElement(active.get(index));
        int[] column = (int[]) active.get(index);
        cellGrid.setColumn(column, target);
        target++;
      }
      for (int index = 0; index < inactive.size(); index++){
        states.addElement(inactive.get(index));
        int[] column = (int[]) inactive.get(index);
        cellGrid.setColumn(column, target);
        target++;
      }
      refreshGrid();
      // The selection returns to the first selected row, or to row, at index selectedColumn, which
      // may now hold a different column.
      if (selectedRows != null && selectedRows.length > 0)
        cellGrid.setRowSelectionInterval(selectedRows[0], selectedRows[0]);
      else
        cellGrid.setRowSelectionInterval(row, row);
      cellGrid.setColumnSelectionInterval(selectedColumn, selectedColumn);
      cellGrid.scrollToColumn(selectedColumn);
      cellGrid.requestFocus();
    }
  }

  private void placeEntryList(){
    entryList.setLocation(10, 53);
  }
  /**
   * Converts a bit mask into column states: 2 for a set bit, 1 for a clear
   * bit within rowCount rows and 0 for the remaining rows.
   */
  private int[] toStates(int mask, int rowCount){
    int[] result = new int[Launcher.matchCount + 1];
    int bit = 0;
    for (int row = 0; row < rowCount; row++){
      // Example: mask 5 (binary 101) with rowCount 4 gives [2,1,2,1,0,…].
      if ((mask & 1L << bit) != 0L)
        result[row] = 2;
      else
        result[row] = 1;
      bit++;
    }
    for (int row = rowCount; row < Launcher.matchCount + 1; row++)
      result[row] = 0;
    return result;
  }

  private void loadSourceSets(){
    // Each non-null SavedSet becomes one holder at the end of sets: codes become entries, masks
    // become columns, and the working vectors are then emptied for the next set.
    for (int index = 0; index < sourceSets.size(); index++){
      SavedSet set = (SavedSet) sourceSets.get(index);
      if (set != null){
        long[] codes = set.getEntries();
        if (entries == null)
          entries = new Vector();
        if (codes != null && codes.length > 0){
          for (int k = 0; k < codes.length; k++)
            entries.addElement(new Long(codes[k]));
          int rowCount = maxRowCount();
          int[] masks = set.getStateMasks();
          if (states == null)
            states = new Vector();
          for (int k = 0; k < masks.length; k++){
            int[] column = toStates(masks[k], rowCount);
            states.addElement(column);
          }
          // While below slotCount, blank columns are added until there is one per entry; 4 entries
          // and 1 mask with slotCount 6 give 4 columns.
          if (states.size() < Launcher.slotCount && states.size() < entries.size()){
            for (int size = states.size(); size < entries.size(); size++){
              int[] column = toStates(0, rowCount);
              states.addElement(column);
            }
          }
        }
        else
          entries = null;
        // A set without codes, while no states vector exists yet, replaces sets with a new empty
        // vector instead of storing a holder.
        if (entries == null && states == null){
          sets = null;
          sets = new Vector();
        }
        else {
          currentSet = sets.size();
          storeCurrentSet();
          resetEntries();
          resetStates();
        }
      }
    }
  }

  protected void loadSet(SavedSet set){
    // sets, entries and states must not be null here, because they are emptied before any null
    // check; the set is loaded into the working vectors without being stored in sets.
    sets.removeAllElements();
    entries.removeAllElements();
    states.removeAllElements();
    if (set != null){
      long[] codes = set.getEntries();
      if (entries == null)
        entries = new Vector();
      if (codes != null && codes.length > 0){
        for (int k = 0; k < codes.length; k++)
          entries.addElement(new Long(codes[k]));
        int rowCount = maxRowCount();
        int[] masks = set.getStateMasks();
        if (states == null)
          states = new Vector();
        for (int k = 0; k < masks.length; k++){
          int[] column = toStates(masks[k], rowCount);
          states.addElement(column);
        }
        if (states.size() < Launcher.slotCount && states.size() < entries.size()){
          for (int size = states.size(); size < entries.size(); size++){
            int[] column = toStates(0, rowCount);
            states.addElement(column);
          }
        }
      }
      else
        entries = null;
    }
  }
    
  private void resetEditor(){
    // Clears the editor, input selection and item list and disables input; entries and the grid
    // are not touched.
    board.editor.clear();
    board.disableInput();
    board.editor.input.clearSelection();
    board.itemList.clearSelection();
    board.resetItems();
    board.updateUI();
  }

  private void clearGrid(){
    int columnCount;
    // Grid cells of every stored column, or of slotCount columns when none exist, are set to 0;
    // states is left unchanged and must not be null.
    if (states.size() > 0)
      columnCount = states.size();
    else
      columnCount = Launcher.slotCount;
    for (int row = 0; row < Launcher.matchCount + 1; row++)
      for (int column = 0; column < columnCount; column++)
        cellGrid.setState(0, row, column);
  }

  protected void showPosition(int setPosition){
    // Takes a one-based number and also refreshes the entry count.
    positionSpinner.setValue(setPosition);
    updateCountField();
  }

  protected void setTargetSet(int index){
    // Both overloads convert a one-based set number to the zero-based targetSet.
    targetSet = index - 1;
  }

  protected void setTargetSet(String index){
    targetSet = new Integer(index).intValue() - 1;
  }

  /**
   * Writes only the stored column array, not the grid cells.
   */
  protected void setState(int value, int row, int column){
    ((int[]) states.get(column))[row] = value;
  }
  /**
   * Stores the current set and switches to the set chosen in the set
   * spinner. Returns false when the edited entry could not be stored.
   */
  protected boolean switchSet(){
    long value = board.editor.getValue();
    // A non-empty editor is committed first; if marked cells would be lost, nothing else happens
    // and false is returned.
    if (value > 0L){
      entryList.stopEditing();
      if (!commitEntry())
        return false;
      setCleared = false;
      if (entries.size() == 1){
        listPanel.add(footerLabel, null);
        listPanel.update(listPanel.getGraphics());
      }
    }
    else if (entries != null && entries.size() > 0)
      setCleared = false;
    if (!setCleared){
      // Moving forward from a set with fewer than two entries does not switch: the spinner and
      // count are set, a message is shown and the editor is prepared for a new entry.
      if (targetSet >= currentSet){
        if (entries != null && entries.size() < 2){
          setSpinner.setValue(targetSet);
          if (targetSet == 0)
            setCountField.setText(new Integer(targetSet + 1).toString());
          else
            setCountField.setText(new Integer(targetSet).toString());
          if (status >= -1){
            showPosition(entries.size() + 1);
            modified = false;
            resetEditor();
            board.resetItems();
            board.view.refresh();
            board.updateUI();
            board.enableInput();
            OptionDialogs.showMessage(decode(""),
                title);
            board.moveTo(0,0);
            appending = true;
            if (position < entries.size())
              position++;
          }
        }
        else if (currentSet <= sets.size()){
          // Otherwise the current set is stored and targetSet becomes current; the editor content
          // is left as it is.
          if (entries != null && entries.size() > 0){
            if (status >= -1){
              storeCurrentSet();
              setCountField.setText(new Integer(sets.size() + 1).toString());
              currentSet = targetSet;
              listPanel.setBorder(new LabelBorder(listTitle.trim()));
            }
            else if (status == -2){
              showPosition(position + 1);
              board.editor.input.requestFocus();
              board.disableInput();
              board.moveTo(0,0);
            }
            else if (status == -3){
              positionSpinner.setValue(position + 1);
              board.editor.input.requestFocus();
              board.moveTo(0,0);
            }
          }
          else {
            setSpinner.setValue(sets.size() + 1);
            listPanel.setBorder(new LabelBorder(listTitle.trim()));
          }
        }
      }
      else if (targetSet < currentSet){
        if (entries != null && entries.size() > 0){
          storeCurrentSet();
          clearEditor();
        }
        setCountField.setText(new Integer(sets.size()).toString());
        loadTargetSet();
        currentSet = targetSet;
        listPanel.setBorder(new LabelBorder(listTitle.trim()));
      }
    }
    else {
      setSpinner.setValue(currentSet + 1);
      setCountField.setText(new Integer(sets.size()).toString());
      showPosition(entries.size() + 1);
      OptionDialogs.showMessage(decode(""),
          title);
      modified = false;
    }
    return true;
  }
  /**
   * Removes the sets that hold neither entries nor states and returns
   * the remaining ones.
   */
  protected Vector getSets(){
    // After a removal the index steps back so the element that moved into this slot is checked
    // too; both holder vectors must be non-null.
    for (int index = 0; index < sets.size(); index++){
      holder = (ListHolder) sets.get(index);
      if (holder.primaryItems.size() == 0 && holder.secondaryItems.size() == 0){
        sets.remove(index);
        index--;
      }
    }
    return sets;
  }

  protected int getEntryCount(){
    if (entries != null)
      return entries.size();
    return 0;
  }

  protected Hashtable getCategoryCounts(){
    return categoryCounts;
  }
  /**
   * Counts the rows whose bit is set in any of the three 16-bit groups
   * of the value.
   */
  protected int countRows(long value){
    // Rows 0 to matchCount count when bit row, row + 16 or row + 32 is set (the shift binds after
    // the addition); bits 0 and 17 give rows 0 and 1, so 2.
    int count = 0;
    for (int row = 0; row <= Launcher.matchCount; row++)
      if ((1L << row & value) != 0L || (1L << row + 16 & value) != 0L 
          || (1L << row + 32 & value) != 0L)
        count++;
    return count;
  }
    
  protected void clearAll(){
    // Drops every set and resets indexes and status; clearEditor leaves entries as a new empty
    // vector, so the footer is removed.
    if (sets != null && sets.size() > 0)
      sets.removeAllElements();
    sets = null;
    sets = new Vector();
    clearEditor();
    currentSet = 0;
    targetSet = 0;
    listPanel.setBorder(new LabelBorder(listTitle.trim()));
    position = 0;
    status = 0;
    board.resetItems();
    board.resetView();
    if (entries.size() == 0){
      listPanel.remove(footerLabel);
      listPanel.update(listPanel.getGraphics());
    }
  }

  protected boolean hasActiveState(){
    boolean active = false;
    // Stops at the first column holding a marked cell.
    for (int index = 0; !active && index < states.size(); index++)
      active = hasActiveCell((int[]) states.get(index));
    return active;
  }

  protected boolean hasActiveCell(int[] column){
    boolean active = false;
    for (int index = 0; !active && index < column.length; index++)
      active = column[index] == 2;
    return active;
  }

  protected boolean hasEntries(){
    if (entries != null && entries.size() > 0)
      return true;
    return false;
  }

  protected void resetSetIndex(){
    // Leaves currentSet at 0 and targetSet at 1.
    targetSet = 0;
    currentSet = targetSet;
    targetSet++;
  }

  protected void setMaxEntries(int max){
    // maxEntries is static, so this limit applies to every panel instance.
    maxEntries = max;
  }

  protected void clearEditor(){
    // clearGrid runs before resetStates because it takes its column count from the current states,
    // which must not be null.
    resetEditor();
    entryList.clear("");
    clearGrid();
    refreshGrid();
    positionSpinner.setValue(1);
    countField.setText("");
    appending = true;
    resetEntries();
    resetStates();
  }

  protected boolean isModified(){
    return modified;
  }

  protected void setCurrentSet(int index, boolean load){
    // Negative indexes are ignored; the caller's spinner shows index + 1 and, when load is true,
    // that set is loaded.
    if (index > -1){
      currentSet = index;
      targetSet = currentSet;
      if (setSpinner != null){
        setSpinner.setValue(currentSet + 1);
        setCountField.setText(new Integer(sets.size()).toString());
      }
      if (load)
        loadTargetSet();
    }
  }

  protected void selectPosition(int index){
    // A negative index is ignored; an index at or past the end only clears the editor, which is
    // how append mode is entered. entries must not be null.
    if (index > -1){
      position = index;
      resetEditor();
      if (position < entries.size()){
        showEntry(position);
        entryList.select(index);
      }
    }
  }

  protected void showEntry(int index){
    // Board items are not reset here, so callers clear them first, as selectPosition does through
    // resetEditor.
    long value = (Long) entries.get(index);
    board.editor.setValue(value);
    for (int item = 0; item < cells.length; item++)
      if (cells[item] == 1 && board.editor.hasItem(item))
        board.markItem(item);
    board.view.refresh();
    board.updateUI();
  }

  protected boolean isCleared(){
    return setCleared;
  }
  
  /**
   * Each character is XORed with one of five keys chosen by its index modulo 5, so indexes 0, 5
   * and 10 share a key; applying it twice gives back the input.
   */
  private static String decode(String src)
  {
    char[] chars = src.toCharArray();
    int length = chars.length;
    for (int i = 0; i < length; i++){
      int key;
      switch (i % 5){
      case 0:
        key = 94;
        break;
      case 1:
        key = 14;
        break;
      case 2:
        key = 127;
        break;
      case 3:
        key = 67;
        break;
      default:
        key = 49;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
}
