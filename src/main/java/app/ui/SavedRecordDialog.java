/*
 * A modal Swing dialog that lists saved records read from files in a chosen folder, filters them
 * by type, id range and two packed numeric ranges, and hands the chosen record back to its caller.
 * Construction runs init, then buildLayout, which fills both combos and then calls reloadTable,
 * styleTable and placeTable; that same trio runs again whenever the filters or the search text
 * change. reloadTable reads each file through loadRecords and readRecords, which test every record
 * with matches against the criteria from buildFilter. The hits are collected in matches, rowIndex
 * and extras, and formatRows reshapes them into six display columns. A table row is traced back to
 * its full record by looking up its column-0 value in rowIndex. Mode 1 confirms a selection, mode
 * 2 opens edit and detail dialogs, and callers read getSelectedIndex and getSelectedRecord once
 * the dialog is disposed.
 */
package app.ui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

import app.data.BitCodec;
import app.widgets.LabelBorder;
import app.widgets.NumericTextField;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.PrefixSuffixFilter;
import app.widgets.RolloverButton;

public class SavedRecordDialog extends JDialog {
  /**
   * Index into rows of the confirmed record, set only by confirmSelection; while it stays -1,
   * getSelectedRecord returns null.
   */
  private int selectedRow = -1;

  /**
   * Becomes 1 when a row is confirmed; stays or returns to 0 on cancel, close, or when the user
   * agrees to leave without a selection.
   */
  private int result = 0;

  /**
   * The value 1 or 2 picks the title, the bottom buttons, the close-button position, and what
   * Enter or a double click does; any other value adds neither button set.
   */
  private int mode = 0;

  /**
   * Filled from Launcher.labels in buildLayout and reused as the caption of every message box this
   * dialog shows.
   */
  private String title = "";

  /**
   * Combo index selected at startup and restored by clearFields; confirmSelection overwrites it
   * with the folder chosen at that moment.
   */
  private int folderIndex = 0;

  /**
   * Built in fillFolderCombo; its items list runs parallel to folderCombo, so the combo's selected
   * index picks the Entry whose path is scanned.
   */
  private FolderManager folders = null;

  private Vector selectedIds = new Vector();

  /**
   * Combo index k greater than 0 matches stored type k-1, and readRecords shows stored type n as
   * entry n+1, so both sides use the same offset; index 0 means any type.
   */
  private static String[] typeNames = { xorDecode(""), xorDecode(""), xorDecode(""),
      xorDecode(""), xorDecode(""), xorDecode("") };

  /**
   * The full 11-field records of the current matches, in match order; only the six formatted
   * columns reach the table.
   */
  private Object[][] rows = null;

  /**
   * One vector of trailing long values per matching record, appended in the same order as matches,
   * so entry i belongs to rows[i].
   */
  private Vector extras = new Vector();

  /**
   * Null marks a fresh search; addMatch then starts a new list, so clearing it before a reload
   * keeps earlier hits from piling up.
   */
  private Vector matches = new Vector();

  /**
   * Keys are a record's field 0, which is also table column 0; values are that record's position
   * in rows.
   */
  private Hashtable rowIndex = new Hashtable();

  /**
   * Splits the packed long in record field 1 into the two numbers shown as columns 1 and 2 and
   * tested against the score and level ranges.
   */
  private BitCodec codec = new BitCodec();

  JComboBox folderCombo = new JComboBox();

  JComboBox typeCombo = new JComboBox();

  RolloverButton openButton = new RolloverButton(Launcher
      .loadIcon(xorDecode("")));

  RolloverButton browseButton = new RolloverButton(Launcher
      .loadIcon(xorDecode("")));

  RolloverButton closeButton = new RolloverButton(Launcher
      .loadIcon(xorDecode("")));

  RolloverButton previewButton = new RolloverButton(Launcher
      .loadIcon(xorDecode("")));

  RolloverButton resetButton = new RolloverButton(Launcher
      .loadIcon(xorDecode("")));

  RolloverButton helpButton = new RolloverButton(Launcher
      .loadIcon(xorDecode("")));

  RolloverButton listButton = new RolloverButton(Launcher
      .loadIcon(xorDecode("")));

  RolloverButton addButton = new RolloverButton(Launcher
      .loadIcon(xorDecode("")));

  RolloverButton viewButton = new RolloverButton(Launcher
      .loadIcon(xorDecode("")));

  RolloverButton editButton = new RolloverButton(Launcher
      .loadIcon(xorDecode("")));

  JLabel sizeLabel = new JLabel();

  JLabel countLabel = new JLabel();

  JLabel pathLabel = new JLabel();

  JLabel typeLabel = new JLabel();

  JLabel rangeSeparator1 = new JLabel();

  JLabel nameLabel = new JLabel();

  JLabel iconLabel = new JLabel(Launcher.loadIcon(xorDecode("")));

  JLabel rangeSeparator2 = new JLabel();

  JLabel levelLabel = new JLabel();

  JPanel topPanel = new JPanel();

  JPanel tablePanel = new JPanel();

  JScrollPane tableScroll = new JScrollPane();

  RecordTableModel tableModel = null;

  JTable table = null;

  /**
   * Bounds for record field 6, 8 characters wide and limited to 0 through 14348907.
   */
  NumericTextField maxIdField = new NumericTextField(8, 0, 14348907, 0);

  NumericTextField minIdField = new NumericTextField(8, 0, 14348907, 0);

  NumericTextField searchField = new NumericTextField();

  /**
   * The width is the digit count of Launcher.matchCount, so a matchCount of 250 gives a
   * 3-character field accepting 0 through 250.
   */
  NumericTextField maxLevelField = new NumericTextField(new Integer(Launcher.matchCount).toString().length(),
      0, Launcher.matchCount, 0);

  NumericTextField minLevelField = new NumericTextField(new Integer(Launcher.matchCount).toString().length(),
      0, Launcher.matchCount, 0);

  NumericTextField maxScoreField = new NumericTextField(new Integer(Launcher.matchCount).toString().length(),
      0, Launcher.matchCount, 0);

  NumericTextField minScoreField = new NumericTextField(new Integer(Launcher.matchCount).toString().length(),
      0, Launcher.matchCount, 0);

  /**
   * Always shown, because init is passed visible as true.
   */
  public SavedRecordDialog(Dialog owner, boolean modal, int mode,
      int folderIndex) {
    super(owner, modal);
    this.mode = mode;
    this.folderIndex = folderIndex;
    init(modal, true);
  }

  public SavedRecordDialog(Frame owner, boolean modal, int mode,
      int folderIndex) {
    super(owner, modal);
    this.mode = mode;
    this.folderIndex = folderIndex;
    init(modal, true);
  }

  /**
   * Unowned; the visible flag lets a caller build the dialog without showing it.
   */
  public SavedRecordDialog(boolean modal, boolean visible, int mode,
      int folderIndex) {
    this.mode = mode;
    this.folderIndex = folderIndex;
    init(modal, visible);
  }

  void onConfirm(ActionEvent e) {
    confirmSelection();
  }

  void onCancel(ActionEvent e) {
    cancelDialog();
  }

  void onHelp(ActionEvent e) {
    openHelp();
  }

  void onAdd(ActionEvent e) {
    showAddDialog();
  }

  void onEdit(ActionEvent e) {
    showEditDialog();
  }

  void onClose(ActionEvent e) {
    cancelDialog();
  }

  void onPreview(ActionEvent e) {
    showPreview();
  }

  void onBrowse(ActionEvent e) {
    resetFilters();
  }

  void onReset(ActionEvent e) {
    clearFields();
  }

  void onView(ActionEvent e) {
    showDetailDialog();
  }

  void onClear(ActionEvent e) {
    resetFilters();
  }

  /**
   * Every key except Enter rescans the folder, using the search text as the file-name prefix;
   * matches is cleared first so the rebuilt table holds only the new hits.
   */
  void onSearchKey(KeyEvent e) {
    if (e.getKeyCode() != KeyEvent.VK_ENTER) {
      matches = null;
      searchField.validateText(title);
      reloadTable();
      styleTable();
      placeTable();
    }
  }

  /**
   * Zeroing the key code stops the table's own handling: Tab moves focus to listButton instead,
   * and Left and Right do nothing.
   */
  void onNavigateKey(KeyEvent e) {
    int keyCode = e.getKeyCode();
    switch(keyCode) {
      case KeyEvent.VK_TAB: {
        listButton.requestFocus();
        e.setKeyCode(0);
        break;
      }
      case KeyEvent.VK_LEFT: case KeyEvent.VK_RIGHT: {
        e.setKeyCode(0);
        break;
      }
      // Enter does the same mode action as a double click.
      case KeyEvent.VK_ENTER: {
        if (mode == 1) {
          confirmSelection();
        } else if (mode == 2) {
          showEditDialog();
        }
        break;
      }
    }
  }

  /**
   * A single click only selects the row; a double click confirms it in mode 1 or opens the editor
   * in mode 2.
   */
  void onTableClick(MouseEvent e) {
    if (e.getClickCount() == 2) {
      if (mode == 1) {
        confirmSelection();
      } else if (mode == 2) {
        showEditDialog();
      }
    }
  }

  /**
   * Focus entering an empty table is passed to listButton; otherwise, with nothing selected, row 0
   * is scrolled into view and selected so keyboard actions have a target.
   */
  void onTableFocus(FocusEvent e) {
    if (matches == null || matches.size() <= 0) {
      listButton.requestFocus();
    } else if (table.getSelectedRow() == -1) {
      scrollToCell(0, 0);
      table.setRowSelectionInterval(0, 0);
    }
  }

  public int getSelectedIndex() {
    return result;
  }

  public Object[] getSelectedRecord() {
    return (selectedRow > -1) ? rows[selectedRow] : null;
  }

  /**
   * Indexes extras with selectedRow, so it is meant to be called only after a row was confirmed.
   */
  public Vector getSelectedExtras() {
    return (Vector) extras.get(selectedRow);
  }

  public void setFolderIndex(int i) {
    folderIndex = i;
  }

  public int getFolderIndex() {
    return folderIndex;
  }

  /**
   * Layout errors are printed rather than rethrown, so the dialog still opens. It is centred on
   * the screen; for example, 800x450 on a 1920x1080 screen lands at (560, 315).
   */
  private void init(boolean modal, boolean visible) {
    try {
      buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (table.getRowCount() == 0) {
      OptionDialogs.showMessage(this, xorDecode(""), title);
    }
    Dimension size = getSize();
    getLocation();
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation(((int) d.getWidth() - size.width)
        / 2, ((int) d.getHeight() - size.height)
        / 2);
    setModal(modal);
    if (visible) {
      // For a modal dialog show blocks until dispose, so a constructor returns only after the user
      // has finished, and results can be read right away.
      show();
    }
  }

  /**
   * Every container uses a null layout, so each component needs explicit bounds. The combos are
   * filled before reloadTable because loadRecords reads folderCombo's selection and buildFilter
   * reads typeCombo's.
   */
  private void buildLayout() throws Exception {
    getContentPane().setBackground(Palette.accent);
    getContentPane().setLayout(null);
    setResizable(false);
    setSize(new Dimension(800, 450));
    // Mode decides which label becomes the dialog title.
    if (mode == 1) {
      title = Launcher.labels[27];
    } else if (mode == 2) {
      title = Launcher.labels[29];
    }
    setTitle(title);
    openButton.setBounds(new Rectangle(125, 382, 75, 20));
    openButton.addActionListener(new OpenListener2(this));
    if (mode == 1) {
      closeButton.setBounds(new Rectangle(600, 382, 75, 20));
    } else if (mode == 2) {
      closeButton.setBounds(new Rectangle(662, 382, 75, 20));
    }
    closeButton.addActionListener(new ReopenListener(this));
    previewButton.setBounds(new Rectangle(363, 382, 75, 20));
    previewButton.addActionListener(new PreviewListener(this));
    resetButton.setBounds(new Rectangle(57, 382, 85, 20));
    resetButton.addActionListener(new BackListener2(this));
    editButton.setBounds(new Rectangle(252, 382, 95, 20));
    editButton.addActionListener(new EditListener(this));
    viewButton.setBounds(new Rectangle(462, 382, 75, 20));
    viewButton.addActionListener(new ViewListener(this));
    browseButton.setBounds(new Rectangle(450, 56, 136, 24));
    browseButton.addActionListener(new SearchListener(this));
    helpButton.setBounds(new Rectangle(700, 22, 39, 26));
    helpButton.setToolTipText(xorDecode(""));
    helpButton.addActionListener(new HelpListener5(this));
    listButton.setBounds(new Rectangle(294, 230, 199, 27));
    listButton.addActionListener(new ListFocusListener(this));
    addButton.setBounds(new Rectangle(623, 55, 85, 25));
    addButton.addActionListener(new AddListener2(this));
    folderCombo.setBounds(new Rectangle(572, 27, 128, 18));
    folderCombo.addActionListener(new FolderChangeListener(this));
    folderCombo.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    fillFolderCombo();
    typeCombo.setBounds(new Rectangle(66, 27, 128, 18));
    typeCombo.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    fillTypeCombo();
    sizeLabel.setBounds(new Rectangle(370, 28, 73, 17));
    sizeLabel.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    sizeLabel.setText(xorDecode(""));
    countLabel.setBounds(new Rectangle(219, 28, 67, 17));
    countLabel.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    countLabel.setText(xorDecode(""));
    pathLabel.setBounds(new Rectangle(182, 26, 170, 17));
    pathLabel.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    pathLabel.setText(xorDecode(""));
    typeLabel.setBounds(new Rectangle(21, 28, 41, 17));
    typeLabel.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    typeLabel.setText(xorDecode(""));
    rangeSeparator1.setBounds(new Rectangle(352, 57, 13, 17));
    rangeSeparator1.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    rangeSeparator1.setHorizontalAlignment(SwingConstants.CENTER);
    rangeSeparator1.setText("");
    nameLabel.setBounds(new Rectangle(232, 57, 77, 17));
    nameLabel.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    nameLabel.setText(xorDecode(""));
    iconLabel.setBorder(BorderFactory.createLineBorder(SystemColor.controlText,
        0));
    iconLabel.setBounds(new Rectangle(538, 20, 33, 23));
    rangeSeparator2.setBounds(new Rectangle(141, 57, 13, 17));
    rangeSeparator2.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    rangeSeparator2.setHorizontalAlignment(SwingConstants.CENTER);
    rangeSeparator2.setText("");
    levelLabel.setBounds(new Rectangle(21, 57, 77, 17));
    levelLabel.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    levelLabel.setText(xorDecode(""));
    topPanel.setBackground(Palette.panelBackground);
    topPanel.setBounds(new Rectangle(18, 22, 762, 89));
    topPanel.setLayout(null);
    topPanel.setBorder(new LabelBorder(xorDecode("")));
    tablePanel.setBackground(Palette.panelBackground);
    tablePanel.setBounds(new Rectangle(19, 116, 761, 262));
    tablePanel.setLayout(null);
    tablePanel.setBorder(new LabelBorder(xorDecode("")));
    // reloadTable makes a new JTable each time, so styleTable and placeTable must follow to style
    // it and put it in the scroll pane.
    reloadTable();
    styleTable();
    placeTable();
    maxIdField.setBounds(new Rectangle(443, 27, 68, 18));
    maxIdField.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    maxIdField.setHorizontalAlignment(SwingConstants.CENTER);
    maxIdField.addKeyListener(new MaxIdKeyListener(this));
    minIdField.setBounds(new Rectangle(291, 27, 68, 18));
    minIdField.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    minIdField.setHorizontalAlignment(SwingConstants.CENTER);
    minIdField.addKeyListener(new MinIdKeyListener(this));
    searchField.setBounds(new Rectangle(367, 26, 208, 20));
    searchField.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    searchField.addKeyListener(new NameKeyListener3(this));
    maxLevelField.setBounds(new Rectangle(365, 56, 41, 18));
    maxLevelField.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    maxLevelField.setHorizontalAlignment(SwingConstants.CENTER);
    maxLevelField.addKeyListener(new MaxLevelKeyListener(this));
    minLevelField.setBounds(new Rectangle(311, 56, 40, 18));
    minLevelField.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    minLevelField.setHorizontalAlignment(SwingConstants.CENTER);
    minLevelField.addKeyListener(new MinLevelKeyListener(this));
    maxScoreField.setBounds(new Rectangle(154, 56, 41, 18));
    maxScoreField.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    maxScoreField.setHorizontalAlignment(SwingConstants.CENTER);
    maxScoreField.addKeyListener(new MaxScoreKeyListener(this));
    minScoreField.setBounds(new Rectangle(100, 56, 40, 18));
    minScoreField.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    minScoreField.setHorizontalAlignment(SwingConstants.CENTER);
    minScoreField.addKeyListener(new MinScoreKeyListener(this));
    topPanel.add(typeLabel, null);
    topPanel.add(typeCombo, null);
    topPanel.add(countLabel, null);
    topPanel.add(minIdField, null);
    topPanel.add(sizeLabel, null);
    topPanel.add(maxIdField, null);
    topPanel.add(iconLabel, null);
    topPanel.add(folderCombo, null);
    topPanel.add(helpButton, null);
    topPanel.add(levelLabel, null);
    topPanel.add(minScoreField, null);
    topPanel.add(rangeSeparator2, null);
    topPanel.add(maxScoreField, null);
    topPanel.add(nameLabel, null);
    topPanel.add(minLevelField, null);
    topPanel.add(rangeSeparator1, null);
    topPanel.add(maxLevelField, null);
    topPanel.add(browseButton, null);
    topPanel.add(addButton, null);
    tablePanel.add(pathLabel, null);
    tablePanel.add(searchField, null);
    tablePanel.add(tableScroll, null);
    tablePanel.add(listButton, null);
    getContentPane().add(topPanel, null);
    getContentPane().add(tablePanel, null);
    // Only the buttons of the current mode are added; closeButton is added in every mode.
    if (mode == 1) {
      getContentPane().add(openButton, null);
      getContentPane().add(previewButton, null);
    } else if (mode == 2) {
      getContentPane().add(resetButton, null);
      getContentPane().add(editButton, null);
      getContentPane().add(viewButton, null);
    }
    getContentPane().add(closeButton, null);
  }

  /**
   * Rescans the folder with the current filters and search text and rebuilds the table.
   */
  private void resetFilters() {
    matches = null;
    reloadTable();
    styleTable();
    placeTable();
  }

  /**
   * With no selection the user is asked, and only a YES closes the dialog with result 0. With a
   * selection, column 0 of that row is mapped through rowIndex to the record index, and the
   * current folder is remembered.
   */
  private void confirmSelection() {
    if (table.getSelectedRow() == -1) {
      if (OptionDialogs.askChoice(this,
          xorDecode(""), title) == OptionDialogs.YES) {
        result = 0;
        dispose();
      }
    } else {
      selectedRow = ((Integer) rowIndex.get(table.getValueAt(table
          .getSelectedRow(), 0))).intValue();
      folderIndex = folderCombo.getSelectedIndex();
      result = 1;
      dispose();
    }
  }

  private void openHelp() {
    if (mode == 1) {
      Launcher.openUrl(xorDecode("")
          + Launcher.helpSuffix);
    } else if (mode == 2) {
      Launcher.openUrl(xorDecode("") + Launcher.helpSuffix);
    }
  }

  private void cancelDialog() {
    result = 0;
    dispose();
  }

  /**
   * The default value is the folder path plus the selected record's field 0 plus
   * Launcher.savedSuffix; with no selection it is an empty string.
   */
  private void showAddDialog() {
    String defValue = ((Entry) folders.items.get(folderCombo.getSelectedIndex())).path
        + "";
    int i = table.getSelectedRow();
    if (i > -1) {
      defValue += rows[((Integer) rowIndex.get(table.getValueAt(i, 0))).intValue()][0]
          + Launcher.savedSuffix;
    } else {
      defValue = "";
    }
    new RecordEditDialog(this, true, defValue);
  }

  /**
   * Two messages separate an empty table from a table with nothing selected; otherwise the record
   * and its trailing values go to PageSelectDialog in mode 2.
   */
  private void showEditDialog() {
    if (table.getRowCount() == 0) {
      OptionDialogs.showMessage(this,
          xorDecode(""), title);
    } else if (table.getSelectedRow() == -1) {
      OptionDialogs.showMessage(this,
          xorDecode(""), title);
    } else {
      int i = ((Integer) rowIndex.get(table.getValueAt(table.getSelectedRow(),
          0))).intValue();
      new PageSelectDialog(this, true, rows[i], (Vector) extras.get(i),
          2);
    }
  }

  /**
   * Shows the same two messages as showEditDialog, then opens RecordDetailDialog with the full
   * record.
   */
  private void showDetailDialog() {
    if (table.getRowCount() == 0) {
      OptionDialogs.showMessage(this,
          xorDecode(""), title);
    } else if (table.getSelectedRow() == -1) {
      OptionDialogs.showMessage(this,
          xorDecode(""), title);
    } else {
      int i = ((Integer) rowIndex.get(table.getValueAt(table.getSelectedRow(),
          0))).intValue();
      new RecordDetailDialog(this, true, rows[i]);
    }
  }

  /**
   * Returns every filter to its unrestricted state: any type, blank ranges and the startup folder.
   * It then reloads through resetFilters.
   */
  private void clearFields() {
    typeCombo.setSelectedIndex(0);
    minIdField.setText("");
    maxIdField.setText("");
    folderCombo.setSelectedIndex(folderIndex);
    minScoreField.setText("");
    maxScoreField.setText("");
    minLevelField.setText("");
    maxLevelField.setText("");
    resetFilters();
  }

  /**
   * Builds a new model and JTable on each call instead of updating the old one, so the key, mouse
   * and focus listeners are attached again below. When there is no data, an empty 0x6 model keeps
   * the six columns; when there is data, the renderer wraps the model and becomes the table's
   * model.
   */
  private void reloadTable() {
    Object[][] rowData = loadRecords(searchField.getText());
    if (rowData != null && rowData.length > 0) {
      tableModel = new RecordTableModel(
          rowData);
      RecordTableRenderer renderer = new RecordTableRenderer(
          tableModel);
      table = new JTable(tableModel);
      table.setModel(renderer);
      renderer.attach(table);
    } else {
      Object[][] empty = new Object[0][6];
      tableModel = new RecordTableModel(empty);
      table = new JTable(tableModel);
    }
    // column widths follow the header text length; the last column takes the width of the one before it, doubled
    TableColumnModel tcm = table.getColumnModel();
    int w = 0;
    for (int i = 0; i < RecordTableModel.columnNames.length
        - 1; i++) {
      w = RecordTableModel.columnNames[i].length();
      tcm.getColumn(i).setMaxWidth(w * 10);
    }
    // For example, if the second-to-last header has 6 characters, that column gets at most 60
    // pixels and the last column at most 120.
    tcm.getColumn(RecordTableModel.columnNames.length - 1)
        .setMaxWidth(w * 20);
    table.addKeyListener(new TableKeyListener2(this));
    table.addMouseListener(new TableMouseListener2(this));
    table.addFocusListener(new TableFocusListener(this));
  }

  /**
   * Single selection matters because the confirm, edit and view actions read only getSelectedRow.
   */
  private void styleTable() {
    if (table != null) {
      table.setBackground(Palette.light);
      table.setSelectionBackground(Palette.accent);
      table.setSelectionForeground(Palette.dark);
      table.setName(xorDecode(""));
      table.setRowHeight(20);
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      table.setFocusCycleRoot(true);
      table.setShowHorizontalLines(false);
      table.setShowVerticalLines(false);
      table.getTableHeader().setBackground(Palette.dark);
      table.getTableHeader().setFont(new Font(xorDecode(""), Font.BOLD, 11));
      table.getTableHeader().setForeground(Palette.light);
      table.getTableHeader().setResizingAllowed(false);
      table.getTableHeader().setReorderingAllowed(false);
    }
  }

  /**
   * Adding to a JViewport replaces its current view, so the fresh table takes the place of the
   * previous one.
   */
  private void placeTable() {
    if (table != null) {
      tableScroll.setBounds(new Rectangle(24, 51, 718, 179));
      tableScroll.setRequestFocusEnabled(false);
      tableScroll.getViewport().setBackground(Palette.light);
      tableScroll.getViewport().add(table, null);
    }
  }

  private void fillTypeCombo() {
    for (int i = 0; i < typeNames.length; i++) {
      typeCombo.addItem(typeNames[i]);
    }
    typeCombo.setSelectedIndex(0);
  }

  /**
   * The constructor's folderIndex must be below the number of folders, or setSelectedIndex rejects
   * it.
   */
  private void fillFolderCombo() {
    folders = new FolderManager(Launcher.mode);
    for (int i = 0; i < folders.items.size(); i++) {
      folderCombo.addItem(((Entry) folders.items.get(i)).name);
    }
    folderCombo.setSelectedIndex(folderIndex);
  }

  /**
   * Opens NoteDialog for the folder Entry currently chosen in the combo.
   */
  private void showPreview() {
    Entry folder = (Entry) folders.items.get(folderCombo.getSelectedIndex());
    new NoteDialog(this, true, folder);
  }

  /**
   * Lists the files whose names pass PrefixSuffixFilter with the search text as prefix and
   * savedSuffix as suffix. A missing folder shows a message and returns null, which reloadTable
   * treats as an empty table. When no file name matches, rows and extras keep their earlier
   * contents and null is returned.
   */
  private Object[][] loadRecords(String extension) {
    Object[][] rowData = (Object[][]) null;
    Object[] params = buildFilter();
    // The path is used as given; readRecords joins it to each file name without adding a
    // separator.
    String folder = ((Entry) folders.items.get(folderCombo.getSelectedIndex())).path
        + "";
    File dir = new File(folder);
    if (!dir.exists()) {
      OptionDialogs.showMessage(xorDecode(""), title);
      return null;
    }
    String[] fileNames = dir.list(new PrefixSuffixFilter(extension,
        Launcher.savedSuffix));
    if (fileNames.length > 0) {
      rows = (Object[][]) null;
      extras = null;
      rowData = readRecords(fileNames, folder, params);
    }
    return rowData;
  }

  // Each file holds a record header followed by any number of long values.
  private Object[][] readRecords(String[] fileNames, String folder,
      Object[] criteria) {
    Object[][] rowData = new Object[fileNames.length][6];
    int c = 0;
    FileInputStream fis;
    ObjectInputStream in;
    Object[] rec;
    int i;
    Vector values;
    // loadRecords sets extras to null just before this call, so a new vector is started for this
    // scan.
    if (extras == null) {
      extras = new Vector();
    }
    for (i = 0; i < fileNames.length; i++) {
      values = new Vector();
      fis = null;
      try {
        File file = new File(folder + fileNames[i]);
        fis = new FileInputStream(file);
        in = new ObjectInputStream(fis);
        // Fields are read in a fixed order that must match the file layout: 0 object, 1 packed
        // long, 2 type, 3 object, then three longs and an int. Fields 8 to 10 are derived: the
        // type name, the folder, and a false flag.
        rec = new Object[11];
        rec[0] = in.readObject();
        if (fileNames[i].substring(0, fileNames[i]
            .indexOf("")).equals(rec[0])) {
          rec[1] = new Long(in.readLong());
          Integer type = (Integer) in.readObject();
          rec[2] = type;
          rec[3] = in.readObject();
          rec[4] = new Long(in.readLong());
          rec[5] = new Long(in.readLong());
          rec[6] = new Long(in.readLong());
          rec[7] = new Integer(in.readInt());
          // A stored type 0 is shown as the second type name, because entry 0 stands for any type.
          rec[8] = typeNames[type.intValue() + 1];
          rec[9] = folder;
          rec[10] = new Boolean(false);
          // Only a matching record gets a rowIndex entry and an extras vector. Because c counts
          // matches, each rowIndex value equals that record's position in matches and therefore in
          // rows.
          if (matches(rec, criteria)) {
            addMatch(rec);
            rowIndex.put(rec[0], new Integer(c));
            c++;
            // Every long left in the file after the fixed fields becomes that record's extra
            // values.
            while (in.available() > 0) {
              values.addElement(new Long(in.readLong()));
            }
            extras.addElement(values);
          }
        }
      } catch (FileNotFoundException fnf) {
        // An unreadable file is skipped and the loop moves on to the next name.
        fnf.printStackTrace();
      } catch (IOException e) {
      } catch (ClassNotFoundException cnf) {
        cnf.printStackTrace();
      } catch (NullPointerException ne) {
      } finally {
        // Closing the file stream here runs whether the read succeeded or failed.
        if (fis != null) {
          try {
            fis.close();
          } catch (IOException e) {
          }
        }
      }
    }
    // rows is rebuilt from every collected match, then reduced to the six display columns.
    if (matches != null && matches.size() > 0) {
      rows = toArray(matches, 11);
      rowData = formatRows(rows);
    } else {
      rowData = (Object[][]) null;
    }
    return rowData;
  }

  /**
   * Copies the row references of a vector of arrays into a two-dimensional array, one row per
   * element.
   */
  private Object[][] toArray(Vector items, int cols) {
    Object[][] temp = new Object[items.size()][cols];
    for (int i = 0; i < items.size(); i++) {
      temp[i] = (Object[]) items.get(i);
    }
    return temp;
  }

  /**
   * Creates rows with the given size on first use, then copies colNum fields into row rowNo.
   */
  private void storeRow(Object[] items, int rowNo, int rowsNum, int colNum) {
    if (rows == null) {
      rows = new Object[rowsNum][colNum];
    }
    for (int i = 0; i < colNum; i++) {
      rows[rowNo][i] = items[i];
    }
  }

  private void addMatch(Object[] items) {
    if (matches == null) {
      matches = new Vector();
    }
    matches.addElement(items);
  }

  /**
   * Column 0 is field 0, column 1 the low half of the packed long, column 2 the high half, column
   * 3 field 6, column 4 a prefix plus the type name, and column 5 field 3. Column 4 is first set
   * to the plain type name and then replaced by the prefixed form.
   */
  private Object[][] formatRows(Object[][] items) {
    Object[][] temp = new Object[items.length][6];
    for (int i = 0; i < temp.length; i++) {
      temp[i][0] = items[i][0];
      Integer col2 = new Integer(codec.getHigh(((Long) items[i][1]).longValue()));
      Integer col1 = new Integer(codec.getLow(((Long) items[i][1]).longValue()));
      temp[i][1] = col1;
      temp[i][2] = col2;
      temp[i][3] = items[i][6];
      temp[i][4] = items[i][8];
      temp[i][5] = items[i][3];
      temp[i][4] = xorDecode("")
          + temp[i][4].toString();
    }
    return temp;
  }

  /**
   * Returns its input unchanged; index is not read.
   */
  private Object[][] passRows(Object[][] items, int index) {
    return items;
  }

  /**
   * A record passes only if all four tests pass, and every range is inclusive. Type index 0
   * accepts any type, otherwise it must equal the stored type plus one; field 6 must fall in
   * [1,2], the low half in [4,5] and the high half in [6,7]. For example, type index 2 with an id
   * range of 10 to 20 accepts a record of type 1 with field 6 equal to 15. Criteria[3] is not
   * tested.
   */
  private boolean matches(Object[] items, Object[] criteria) {
    boolean add = false;
    if (((Integer) criteria[0]).intValue() == 0) {
      add = true;
    } else if (new Integer(((Integer) criteria[0]).intValue()
        - 1).equals(items[2])) {
      add = true;
    } else {
      return false;
    }
    long lng = ((Long) items[6]).longValue();
    if (lng >= ((Integer) criteria[1]).intValue()
        && lng <= ((Integer) criteria[2]).intValue()) {
      add = true;
      Integer intg = new Integer(codec.getLow(((Long) items[1])
          .longValue()));
      if (intg.intValue() >= ((Integer) criteria[4]).intValue()
          && intg.intValue() <= ((Integer) criteria[5]).intValue()) {
        add = true;
        intg = new Integer(codec.getHigh(((Long) items[1]).longValue()));
        if (intg.intValue() >= ((Integer) criteria[6]).intValue()
            && intg.intValue() <= ((Integer) criteria[7]).intValue()) {
          add = true;
        } else {
          return false;
        }
      } else {
        return false;
      }
    } else {
      return false;
    }
    return true;
  }

  /**
   * Criteria order: type index, min and max id, folder index, min and max for the low half, min
   * and max for the high half. A blank field takes a fixed bound instead of its text.
   */
  private Object[] buildFilter() {
    Object[] args = new Object[8];
    args[0] = new Integer(typeCombo.getSelectedIndex());
    if (minIdField.getText().equals("")) {
      args[1] = new Integer("");
    } else {
      args[1] = new Integer(minIdField.getText());
    }
    if (maxIdField.getText().equals("")) {
      args[2] = new Integer(xorDecode(""));
    } else {
      args[2] = new Integer(maxIdField.getText());
    }
    args[3] = new Integer(folderCombo.getSelectedIndex());
    if (minScoreField.getText().equals("")) {
      args[4] = new Integer("");
    } else {
      args[4] = new Integer(minScoreField.getText());
    }
    if (maxScoreField.getText().equals("")) {
      args[5] = new Integer(xorDecode(""));
    } else {
      args[5] = new Integer(maxScoreField.getText());
    }
    if (minLevelField.getText().equals("")) {
      args[6] = new Integer("");
    } else {
      args[6] = new Integer(minLevelField.getText());
    }
    if (maxLevelField.getText().equals("")) {
      args[7] = new Integer(xorDecode(""));
    } else {
      args[7] = new Integer(maxLevelField.getText());
    }
    return args;
  }

  /**
   * Links the focus order top to bottom, then through the current mode's buttons, and from
   * closeButton back to typeCombo. It refers to table, so it needs a built table.
   */
  private void linkFocusOrder() {
    typeCombo.setNextFocusableComponent(minIdField);
    minIdField.setNextFocusableComponent(maxIdField);
    maxIdField.setNextFocusableComponent(folderCombo);
    folderCombo.setNextFocusableComponent(helpButton);
    helpButton.setNextFocusableComponent(minScoreField);
    minScoreField.setNextFocusableComponent(maxScoreField);
    maxScoreField.setNextFocusableComponent(minLevelField);
    minLevelField.setNextFocusableComponent(maxLevelField);
    maxLevelField.setNextFocusableComponent(browseButton);
    browseButton.setNextFocusableComponent(addButton);
    addButton.setNextFocusableComponent(searchField);
    searchField.setNextFocusableComponent(table);
    table.setNextFocusableComponent(listButton);
    if (mode == 1) {
      listButton.setNextFocusableComponent(openButton);
      openButton.setNextFocusableComponent(previewButton);
      previewButton.setNextFocusableComponent(closeButton);
    } else if (mode == 2) {
      listButton.setNextFocusableComponent(resetButton);
      resetButton.setNextFocusableComponent(editButton);
      editButton.setNextFocusableComponent(viewButton);
      viewButton.setNextFocusableComponent(closeButton);
    }
    closeButton.setNextFocusableComponent(typeCombo);
  }

  /**
   * Returns true when the directory listing has at least one entry.
   */
  private boolean hasFiles(String path) {
    File dir = new File(path);
    File[] files = dir.listFiles();
    if (files.length > 0) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * The cell rectangle includes the cell spacing, because the third argument of getCellRect is
   * true.
   */
  protected void scrollToCell(int rowIndex, int colIndex) {
    Rectangle cellRect = table.getCellRect(rowIndex, colIndex, true);
    cellRect.setRect(cellRect.getX(), cellRect.getY(), cellRect.getWidth(),
        cellRect.getHeight());
    table.scrollRectToVisible(cellRect);
  }

  /**
   * Passes the key to filterKey only when the field already has text.
   */
  public void handleFieldKey(NumericTextField field, KeyEvent e) {
    if (field.getText().length() > 0) {
      field.filterKey(e);
    }
  }

  // XORs each character with a repeating five-value key.
  private static String xorDecode(String data) {
    // XOR undoes itself, so applying the same function again returns the input; characters five
    // positions apart share a key value, and an empty input gives an empty result.
    char[] chars = data.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 25;
          break;
        case 1:
          key = 108;
          break;
        case 2:
          key = 21;
          break;
        case 3:
          key = 121;
          break;
        default:
          key = 97;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
}
