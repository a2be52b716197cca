/*
 * Modal Swing dialog for editing one record, identified by the year and week fields together with
 * Launcher.mode. The record has a header (two amounts, a code and up to seven coefficient inputs
 * in the right panel) and a grid of table rows, seven cells each. Typing or scrolling a year or
 * week calls onYearOrWeekChanged. That runs loadRecord for the settings and row layout, loadHeader
 * for the header and loadRows for the grid, and each step copies what it loaded into the saved
 * fields that hasUnsavedChanges compares against. Saving runs validateInput, deletes any existing
 * record with deleteRecord, then calls insertRecord and writeRows and rebuilds an empty form.
 * While a search result dialog is open, the locked flag makes every button handler show a message
 * and stop.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import app.datepicker.DatePickerDialog;
import app.db.DbConnection;
import app.widgets.CounterScrollBar;
import app.widgets.Formatter;
import app.widgets.LabelBorder;
import app.widgets.NumericTextField;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

/**
 * Implements MouseListener only to react to double clicks in mouseClicked; the other four
 * callbacks do nothing.
 */
public class RecordEditDialog2 extends JDialog implements MouseListener {
  
  /**
   * validateInput passes this mode to areRowInputsFilled, which then returns true without checking
   * the coefficient inputs.
   */
  private static final int CONST_MODE_NEW   = 1;
  private static final int CONST_MODE_EDIT  = 2;
  
  /**
   * Length of coefficients, savedCoefficients and insertRecord's values array; it matches the
   * seven cells cleared per row and the seven addRow calls that make one grid row.
   */
  private static final int COLUMN_COUNT     = 7;
  
  /**
   * Bounds the year field; yearScrollBar's minimum is set one below this, and onYearScroll treats
   * that value as a sentinel meaning below the range.
   */
  private static final int MIN_YEAR         = 1940;
  private static final int MAX_YEAR         = 2099;
  /**
   * Offset between the 0-based table row index and the stored row number: writeRows stores k + 1,
   * and loadRows subtracts 1 from column 4. loadHeader also uses it to read header columns 7
   * through 13.
   */
  private static final int CONST_FIRST_ROW  = 1;
  /**
   * Upper bound for both the week field and weekScrollBar, whose range is 0 to this value;
   * onWeekScroll treats 0 as an empty week.
   */
  private static final int MAX_WEEK         = 55;
  JPanel mainPanel = new JPanel();
  JPanel leftPanel = new JPanel();
  JPanel rightPanel = new JPanel();
  JLabel lblTopRight = new JLabel();
  JLabel lblTopLeft = new JLabel();
  JLabel lblMiddle = new JLabel();
  NumericTextField yearField = new NumericTextField(4, CONST_FIRST_ROW, 
    MAX_YEAR, MIN_YEAR);
  NumericTextField weekField = new NumericTextField(2, CONST_FIRST_ROW, 
    MAX_WEEK, CONST_FIRST_ROW);
  JTextField codeField = new JTextField();
  JTextField amountField1 = new JTextField();
  JTextField amountField2 = new JTextField();
  JLabel lblAmount1 = new JLabel();
  JLabel lblAmount2 = new JLabel();
  JLabel lblColumnLeft = new JLabel();
  JLabel lblColumnRight = new JLabel();
  JButton btnSave = new RolloverButton(Launcher.loadIcon(decrypt("")));
  JButton btnClearRow = new RolloverButton(Launcher.loadIcon(decrypt("")));
  JButton btnDeleteRow = new RolloverButton(Launcher.loadIcon(decrypt("")));
  JButton btnClose = new RolloverButton(Launcher.loadIcon(decrypt("")));
  JButton btnSearch = new RolloverButton(Launcher.loadIcon(decrypt("")));
  JButton btnClearAll = new RolloverButton(Launcher.loadIcon(decrypt("")));
  JButton btnHelp = new RolloverButton(Launcher.loadIcon(decrypt("")));
  /**
   * The table and its model are replaced with new instances when the form is cleared or the row
   * count changes, so code must always go through these fields rather than keep its own reference.
   */
  GridTableModel2 tableModel = new GridTableModel2();
  GridEditorTable table = new GridEditorTable(tableModel, 
    341, Launcher.matchCount); 
  /**
   * Receives one Integer per row of loadYearList's query.
   */
  Vector yearList = new Vector();
  RecordSelectDialog2 resultDialog;
  /**
   * Shared database holder; every query in this class runs through its statement field or its
   * executeUpdate method.
   */
  DbConnection dbHolder = Launcher.statusPanel;
  /**
   * Coefficients of the last setting row loadRecord accepted. Their count of non-zero entries
   * becomes activeRows. A zero at index 0 shifts the mapping, so input k pairs with coefficients[k
   * + 1].
   */
  float coefficients[] = new float[COLUMN_COUNT];
  /**
   * Loaded by loadRecord. computeRowAmounts shows 0 instead of a ratio that falls below this value
   * while the row input is positive.
   */
  float threshold = -1;
  int selectedRowIndex = -1;
  /**
   * Two keys per table row, filled by loadRows from result columns 7 and 8 or by fillRowFromResult
   * from the search dialog. -1 means no key. writeRows sends them as the row's old keys in its
   * update statements.
   */
  int rowKeys[][] = new int[Launcher.matchCount][2];
  FocusListener focusHandler;
  Formatter amountFormat = new Formatter();
  NumberFormat numberFormat = NumberFormat.getInstance();
  /**
   * Snapshot of the loaded grid, four strings per row at index row * 4: code (column 2), amount
   * (column 5), first (column 3), second (column 4). hasUnsavedChanges compares the table with it,
   * and writeRows uses slots +2 and +3 to detect changed numbers.
   */
  String cellCache[] = new String[Launcher.matchCount * 4];
  /**
   * Seven coefficient values that loadHeader reads from header columns 7 to 13; hasUnsavedChanges
   * compares the inputs against them.
   */
  float savedCoefficients[] = new float[COLUMN_COUNT];
  /**
   * Per-row origin. 1 means the row came from loadRows' first query or from a search result, and
   * writeRows emits the keyed update form. 2 means the row came from the fallback query or is new,
   * and writeRows emits the parameterised form. Any other value is turned into 2 when the row is
   * written.
   */
  int rowStatuses[] = new int[Launcher.matchCount];
  /**
   * Set by loadRecord and loadHeader, cleared by resetForm. It makes onSave delete the stored
   * record before inserting it again, and it chooses which unsaved-change test onClose uses.
   */
  boolean recordExists = false;
  /**
   * While true, every button handler only shows a message; lockEditing and unlockEditing also
   * toggle tableModel.frozen together with it.
   */
  private boolean locked = false;
  private String savedCode = "";
  /**
   * loadHeader fills savedAmount1 and savedAmount2 with the stored amounts, and resetForm sets
   * them back to -1, the same marker used for an empty amount.
   */
  private double savedAmount1 = -1;
  private double savedAmount2 = -1;
  /**
   * Number of grid rows. It starts at Launcher.matchCount, and loadRecord may replace it with the
   * stored setting. rebuildRows sizes cellCache (4 per row), rowStatuses and rowKeys from it.
   */
  private int rowCount = Launcher.matchCount;
  /**
   * onYearKey and onWeekKey write these values back into their fields while the matching scroll
   * bar is disabled, which undoes the keystroke.
   */
  private int savedYear = -1;
  private int savedWeek = -1;
  int selectedYearIndex = -1;
  int selectedWeekIndex = -1;
  /**
   * Number of coefficient input rows in the right panel; rebuildRows replaces 0 with 5.
   */
  int activeRows = 0;
  /**
   * Parallel vectors: element k of rowInputs, rowOutputs and rowLabels belong to the same
   * right-panel row, and all three are emptied and refilled together.
   */
  Vector rowInputs = new Vector();
  Vector rowOutputs = new Vector();
  Vector rowLabels = new Vector();
  DatePickerDialog datePickerDialog;
  /**
   * Each counter scroll bar is bound to its text field; the handlers keep the field text and the
   * bar value in step in both directions.
   */
  CounterScrollBar weekScrollBar = new CounterScrollBar(weekField);
  CounterScrollBar yearScrollBar = new CounterScrollBar(yearField);
  /**
   * Read-only field that onYearScroll fills with the last two digits of the following year.
   */
  JTextField yearSuffixField = new JTextField();
  JLabel yearSuffixLabel = new JLabel();
  JScrollPane tableScrollPane = new JScrollPane();
  /**
   * While true, rebuildRows disables the row widgets and both amount fields and makes Tab go from
   * yearField straight to the table.
   */
  private boolean startLocked = true;
  
  /**
   * The order matters. initComponents creates focusHandler and the listeners before rebuildRows
   * attaches focusHandler to each new input. The row widgets and arrays exist before selectRow
   * touches the table. restoreScrollPositions runs last because setting the bars fires the scroll
   * handlers that may load a record. Any exception is printed and the dialog is still returned.
   */
  public RecordEditDialog2(Frame owner, String title, 
        boolean modal) {
    super(owner, title, modal);
    
    try {
      initComponents();
      Dimension size = this.getSize();
      this.getLocation();
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centres the 770 by 537 size set in initComponents, shifted 5 left and 25 up. Example: on a
      // 1920 by 1080 screen, x = (1920 - 770) / 2 - 5 = 570 and y = (1080 - 537) / 2 - 25 = 246.
      this.setLocation(
          (((int)screenSize.getWidth() - size.width) / 2 - 5), 
          (((int)screenSize.getHeight() - size.height) / 2 - 25));
      this.pack();
      runSetupStatements();
      rebuildRows();
      loadYearList();
      weekField.requestFocus();
      selectRow(0);
      restoreScrollPositions();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Passes no owner and an empty title; initComponents switches the dialog to modal anyway.
   */
  public RecordEditDialog2() {
    this(null, "", false);
  }
 
  /**
   * Uses absolute bounds with null layouts throughout. Tab order is chained explicitly with
   * setNextFocusableComponent: week to year to first amount to second amount, and the Clear Row,
   * Delete Row and Close buttons lead back to week. Buttons and keys are wired through small
   * forwarder objects that call the handler methods below.
   */
  void initComponents() throws Exception {
    mainPanel.setLayout(null);
    this.setModal(true);
    leftPanel.setBorder(new LabelBorder(decrypt("")));
    leftPanel.setBounds(new Rectangle(14, 31, 378, 466));
    leftPanel.setLayout(null);
    leftPanel.setBackground(Palette.panelBackground);
    rightPanel.setBorder(new LabelBorder(decrypt("")));
    rightPanel.setBounds(new Rectangle(415, 167, 335, 329));
    rightPanel.setLayout(null);
    rightPanel.setBackground(Palette.panelBackground);
    // In new Font(name, 1, 12), style 1 is Font.BOLD, and horizontal alignment 4 is
    // SwingConstants.RIGHT; later calls use 0, which is CENTER.
    lblTopRight.setFont(new Font(decrypt(""), 1, 12));
    lblTopRight.setHorizontalAlignment(4);
    lblTopRight.setText(decrypt(""));
    lblTopRight.setBounds(new Rectangle(550, 56, 90, 33));
    lblTopLeft.setBounds(new Rectangle(400, 56, 90, 33));
    lblTopLeft.setFont(new Font(decrypt(""), 1, 12));
    lblTopLeft.setHorizontalAlignment(4);
    lblTopLeft.setText(decrypt(""));
    lblMiddle.setBounds(new Rectangle(471, 108, 90, 33));
    lblMiddle.setFont(new Font(decrypt(""), 1, 12));
    lblMiddle.setHorizontalAlignment(4);
    lblMiddle.setText(decrypt(""));
    yearField.setFont(new Font(decrypt(""), 1, 12));
    yearField.setNextFocusableComponent(amountField1);
    yearField.setHorizontalAlignment(0);
    yearField.setBounds(new Rectangle(646, 63, 60, 23));
    yearField.addKeyListener(new RecordEditDialog2YearKeyAdapter(this));
    // A unit increment of -1 reverses the step direction of the arrow buttons.
    yearScrollBar.setUnitIncrement( -1);
    // The extra value one below MIN_YEAR lets onYearScroll tell a scroll past the first year apart
    // from a real year.
    yearScrollBar.setMinimum(MIN_YEAR - 1);
    yearScrollBar.setBounds(new Rectangle(744, 63, 19, 24));
    yearScrollBar.addAdjustmentListener(new ScrollForwarderB(this));
    yearSuffixField.setEditable(false);
    yearSuffixField.setBounds(new Rectangle(718, 63, 26, 24));
    yearSuffixField.setBackground(Palette.readOnlyBackground);
    yearSuffixField.setFont(new Font(decrypt(""), 1, 12));
    yearSuffixField.setHorizontalAlignment(0);
    yearSuffixField.setRequestFocusEnabled(false);
    yearSuffixLabel.setFont(new Font(decrypt(""), 1, 14));
    yearSuffixLabel.setHorizontalAlignment(0);
    yearSuffixLabel.setText("");
    yearSuffixLabel.setBounds(new Rectangle(706, 65, 15, 17));
    yearSuffixLabel.setRequestFocusEnabled(false);
    weekField.setFont(new Font(decrypt(""), 1, 12));
    weekField.setNextFocusableComponent(yearField);
    weekField.setHorizontalAlignment(0);
    weekField.setBounds(new Rectangle(500, 63, 30, 22));
    weekField.addKeyListener(new RecordEditDialog2WeekKeyAdapter(this));

    weekScrollBar.setUnitIncrement( -1);
    // Range 0 to MAX_WEEK, where 0 stands for an empty week field (see onWeekScroll and
    // onWeekKey).
    weekScrollBar.setMinimum(0);
    weekScrollBar.setMaximum(MAX_WEEK);
    weekScrollBar.setBounds(new Rectangle(530, 63, 19, 22));
    weekScrollBar.addAdjustmentListener(new ScrollForwarderA(this));
    codeField.setFont(new Font(decrypt(""), 1, 12));
    // Not editable by typing; onCodeClick sets its text from the picker dialog.
    codeField.setEditable(false);
    codeField.setHorizontalAlignment(0);
    codeField.setBounds(new Rectangle(570, 112, 90, 25));
    codeField.setBackground(Palette.inputBackground);
    codeField.addMouseListener(new RecordEditDialog2CodeMouseAdapter(this));
    codeField.addFocusListener(new SilentFocusListener(this));
    lblAmount1.setFont(new Font(decrypt(""), 1, 12));
    lblAmount1.setText(decrypt(""));
    lblAmount1.setBounds(new Rectangle(18, 36, 115, 27));
    lblAmount2.setBounds(new Rectangle(18, 71, 115, 27));
    lblAmount2.setFont(new Font(decrypt(""), 1, 12));
    lblAmount2.setText(decrypt(""));
    amountField1.setFont(new Font(decrypt(""), 0, 12));
    amountField1.setNextFocusableComponent(amountField2);
    amountField1.setHorizontalAlignment(0);
    amountField1.setBounds(new Rectangle(120, 38, 120, 24));
    amountField1.addKeyListener(new RecordEditDialog2Amount1KeyAdapter(this));
    amountField2.setFont(new Font(decrypt(""), 0, 12));
    amountField2.setHorizontalAlignment(0);
    amountField2.setBounds(new Rectangle(120, 72, 120, 25));
    amountField2.addKeyListener(new RecordEditDialog2Amount2KeyAdapter(this));
    lblColumnLeft.setFont(new Font(decrypt(""), 1, 12));
    lblColumnLeft.setHorizontalAlignment(0);
    lblColumnLeft.setText(decrypt(""));
    lblColumnLeft.setBounds(new Rectangle(124, 108, 85, 23));
    lblColumnRight.setBounds(new Rectangle(217, 108, 96, 23));
    lblColumnRight.setFont(new Font(decrypt(""), 1, 12));
    lblColumnRight.setHorizontalAlignment(0);
    lblColumnRight.setText(decrypt(""));
    tableScrollPane.setBounds(new Rectangle(19, 31, 343, 369));
    tableScrollPane.getViewport().setBackground(Palette.inputBackground);
    btnHelp.setNextFocusableComponent(btnSave);
    tableScrollPane.getViewport().add(table, null);
    table.addKeyListener(new RecordEditDialog2TableKeyAdapter(this));
    btnHelp.addActionListener(new ActionForwarderE(this));
    btnSearch.addActionListener(new ActionForwarderB(this));
    btnClearAll.addActionListener(new ActionForwarderD(this));
    setTitle(decrypt(""));
    tableScrollPane.getViewport().add(table);
    btnSearch.setBounds(new Rectangle(8, 418, 102, 35));
    btnClearAll.setBounds(new Rectangle(111, 418, 105, 35));
    btnHelp.setBounds(new Rectangle(215, 418, 159, 35));
    this.setResizable(false);
    this.getContentPane().add(mainPanel, decrypt(""));
    this.setModal(true);
    this.setSize(new Dimension(770, 537));
    mainPanel.setPreferredSize(new Dimension(770, 537));
    mainPanel.setBackground(Palette.dialogBackground);
    btnSave.setBounds(new Rectangle(105, 503, 77, 24));
    btnSave.addActionListener(new ActionForwarderA(this));
    btnClearRow.setBounds(new Rectangle(269, 503, 77, 24));
    btnClearRow.setNextFocusableComponent(btnDeleteRow);
    btnClearRow.addActionListener(new ActionForwarderC(this));
    btnDeleteRow.setNextFocusableComponent(btnClose);
    btnDeleteRow.setBounds(new Rectangle(443, 503, 77, 24));
    btnDeleteRow.addActionListener(new ActionForwarderG(this));
    btnClose.setNextFocusableComponent(weekField);
    btnClose.setBounds(new Rectangle(597, 503, 77, 24));
    btnClose.addActionListener(new ActionForwarderF(this));
    mainPanel.add(leftPanel, null);
    leftPanel.add(tableScrollPane, null);
    leftPanel.add(btnSearch, null);
    leftPanel.add(btnClearAll, null);
    leftPanel.add(btnHelp, null);
    rightPanel.add(lblAmount1, null);
    rightPanel.add(lblAmount2, null);
    rightPanel.add(amountField1, null);
    rightPanel.add(amountField2, null);
    rightPanel.add(lblColumnLeft, null);
    rightPanel.add(lblColumnRight, null);
    mainPanel.add(btnClose, null);
    mainPanel.add(btnDeleteRow, null);
    mainPanel.add(btnClearRow, null);
    mainPanel.add(btnSave, null);
    mainPanel.add(weekScrollBar, null);
    mainPanel.add(yearScrollBar, null);
    mainPanel.add(yearSuffixField, null);
    mainPanel.add(yearSuffixLabel, null);
    mainPanel.add(codeField, null);
    mainPanel.add(lblMiddle, null);
    mainPanel.add(yearField, null);
    mainPanel.add(weekField, null);
    mainPanel.add(lblTopLeft, null);
    mainPanel.add(lblTopRight, null);
    mainPanel.add(rightPanel, null);
    // Created only here, so anything that builds row inputs (rebuildRows) must run after
    // initComponents or the inputs get a null focus listener.
    focusHandler = new FormFocusListener(this);
    yearField.addFocusListener(focusHandler);
    weekField.addFocusListener(focusHandler);
    amountField1.addFocusListener(focusHandler);
    amountField2.addFocusListener(focusHandler);
  }
  
  /**
   * Saves the form in steps. It does nothing while locked, closes the dialog when everything is
   * empty, stops on a validation error, and asks the user on a warning. An unchanged existing
   * record only clears the form. Otherwise it deletes the stored record, inserts the header and
   * rows again, confirms, and resets to an empty form.
   */
  void onSave(ActionEvent event) {
    String title = decrypt("");
    if(locked) {
      OptionDialogs.showMessage(this, decrypt(""), 
        decrypt(""));
      return;
    }
    float total = 0;

    for(int k = 0; k < COLUMN_COUNT; k++) {
      total += coefficients[k];
    }
    // A completely empty form, including year and week, closes the dialog without touching the
    // database.
    if(isAllEmpty()) {
      dispose();
      return;
    }
    // Moves keyboard focus off the table before validateInput reads the model.
    table.transferFocus();
    // validateInput returns -1 after it has already shown an error, 1 when the user should confirm
    // an incomplete entry, and 0 otherwise.
    int validation = validateInput();

    if(validation ==  -1) {
      return;
    }
    else if (validation == 1) {
      if(OptionDialogs.askChoice(this, decrypt(""), 
          decrypt("")) == 
        OptionDialogs.RESULT_NO) {
        return;
      }
    }
    // Re-enables the bars that fillRowFromResult may have disabled while changes were pending.
    weekScrollBar.setEnabled(true);
    yearScrollBar.setEnabled(true);

    if (recordExists) {
      // The record already exists and nothing differs from the loaded values, so the form is
      // cleared without any database write.
      if (!hasUnsavedChanges()) {
        resetForm();
        yearField.setText("");
        yearSuffixField.setText("");
        weekField.setText("");
        weekScrollBar.setValue(0);
        weekField.requestFocus();
        rowCount = Launcher.matchCount;
        // Swaps in a fresh empty grid of Launcher.matchCount rows; each group of seven addRow
        // calls appends one row's cells.
        tableScrollPane.remove(table);
        tableModel = new GridTableModel2();
        table = new GridEditorTable(tableModel, 341, rowCount);
        resizeTable();
        tableScrollPane.getViewport().add(table);
        for(int k = 0; k < Launcher.matchCount; k++) {
          tableModel.addRow("");
          tableModel.addRow("");
          tableModel.addRow("");
          tableModel.addRow("");
          tableModel.addRow("");
          tableModel.addRow("");
          tableModel.addRow("");
        }
        // Points Tab from the last coefficient input at the new table instance, since the old one
        // was just discarded.
        if(rowInputs.size() > 0) {
          ( (JTextField)rowInputs.elementAt(rowInputs.size() - 1)).
                    setNextFocusableComponent(table);
        }
        return;
      }
      // An existing record is updated by deleting it and inserting it again.
      deleteRecord();
      title = decrypt("");
    }

    // Rows are written only if the header insert succeeded; on failure insertRecord has shown an
    // error and the form keeps its contents.
    if(insertRecord()) {
      writeRows();
      OptionDialogs.showMessage(this, title, decrypt(""));
      resetForm();
      yearField.setText("");
      yearSuffixField.setText("");
      weekField.setText("");
      weekScrollBar.setValue(0);
      weekField.requestFocus();
      rowCount = Launcher.matchCount;
      tableScrollPane.remove(table);
      tableModel = new GridTableModel2();
      table = new GridEditorTable(tableModel, 341, rowCount);
      resizeTable();
      tableScrollPane.getViewport().add(table);
      for(int k = 0; k < Launcher.matchCount; k++) {
        tableModel.addRow("");
        tableModel.addRow("");
        tableModel.addRow("");
        tableModel.addRow("");
        tableModel.addRow("");
        tableModel.addRow("");
        tableModel.addRow("");
      }
      if(rowInputs.size() > 0) {
        ( (JTextField)rowInputs.elementAt(rowInputs.size() - 1)).
          setNextFocusableComponent(table);
      }
      return;
    }
  }
  
  /**
   * Requires both year and week text, but builds the search only from the year. With no hits it
   * shows a message. Otherwise it freezes the table and locks the dialog before showing the result
   * dialog; the lock stays until unlockEditing is called.
   */
  void onSearch(ActionEvent event) {
    if(locked) {
      OptionDialogs.showMessage(this, decrypt(""), decrypt(""));
      return;
    }
    if (yearField.getText().length() == 0) {
      OptionDialogs.showMessage(this,
          decrypt(""), 
          decrypt(""));
      return;
    }
    else if (weekField.getText().length() == 0) {
      OptionDialogs.showMessage(this, decrypt(""), 
        decrypt(""));
      return;
    }
    int yearValue = new Integer(yearField.getText()).intValue();
    resultDialog = new RecordSelectDialog2(this, yearValue);
    if(resultDialog.ids.size() == 0) {
      OptionDialogs.showMessage(this, decrypt(""), decrypt(""));
      return;
    }
    tableModel.frozen = true;
    this.lockEditing();
    resultDialog.show();
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  /**
   * A double click copies the selected search results into the grid.
   */
  public void mouseClicked(MouseEvent event) {
    if(event.getClickCount() == 2) {
      fillRowFromResult();
    }
  }
  
  /**
   * Checks run in this order: lock, a grid with no data, no selected row, and then user
   * confirmation. All seven cells of the selected row are cleared, and the row stays selected.
   */
  void onClearRow(ActionEvent event) {
    if(locked) {
      OptionDialogs.showMessage(this, decrypt(""), decrypt(""));
      return;
    }
    int selectedRow = table.getSelectedRow();
    if(isRowsEmpty()) {
      OptionDialogs.showMessage(this, decrypt(""), decrypt(""));
      return;
    }
    if(selectedRow == -1) {
      OptionDialogs.showMessage(this, decrypt(""), decrypt(""));
      return;
    }
    if(OptionDialogs.askChoice(this, decrypt(""), 
        decrypt("")) == OptionDialogs.RESULT_NO) {
      return;
    }
    tableModel.setValueAt("", selectedRow, 0);
    tableModel.setValueAt("", selectedRow, 1);
    tableModel.setValueAt("", selectedRow, 2);
    tableModel.setValueAt("", selectedRow, 3);
    tableModel.setValueAt("", selectedRow, 4);
    tableModel.setValueAt("", selectedRow, 5);
    tableModel.setValueAt("", selectedRow, 6);
    table.setRowSelectionInterval(selectedRow, selectedRow);
  }
  
  /**
   * Looks only at columns 2 to 5 (code, first, second, amount). A model with no rows counts as
   * empty.
   */
  private boolean isRowsEmpty() {
    for (int i = 0; i < tableModel.getRowCount(); i++) {
      if (((String)tableModel.getValueAt(i, 2)).length() > 0 || ((String)
          tableModel.getValueAt(i, 3)).length() > 0 ||
          ( (String)tableModel.getValueAt(i, 4)).length() > 0 || ((String)
          tableModel.getValueAt(i, 5)).length() > 0) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Clears all seven cells of every row after confirmation, then selects a row through selectRow.
   */
  void onClearAll(ActionEvent event) {
    if(locked) {
      OptionDialogs.showMessage(this, decrypt(""), decrypt(""));
      return;
    }
    if(isRowsEmpty()) {
      OptionDialogs.showMessage(this, decrypt(""), decrypt(""));
      return;
    }
    if(OptionDialogs.askChoice(this, decrypt(""),
            decrypt("")) == 
        OptionDialogs.RESULT_NO) {
      return;
    }
    for (int i = 0; i < tableModel.getRowCount(); i++) {
      tableModel.setValueAt("", i, 0);
      tableModel.setValueAt("", i, 1);
      tableModel.setValueAt("", i, 2);
      tableModel.setValueAt("", i, 3);
      tableModel.setValueAt("", i, 4);
      tableModel.setValueAt("", i, 5);
      tableModel.setValueAt("", i, 6);
    }
    selectRow(0);
  }
  
  void onHelp(ActionEvent event) {
    if(locked) {
      OptionDialogs.showMessage(this, decrypt(""), decrypt(""));
      return;
    }
    Launcher.openUrl(decrypt(""));
  }
  
  /**
   * Asks before closing when an existing record has year, week and changes, or when a new record
   * has any grid, amount or row value. Answering no closes without saving; answering yes runs
   * onSave, and the dialog is disposed after onSave returns whatever onSave did.
   */
  void onClose(ActionEvent event) {
    if(locked) {
      OptionDialogs.showMessage(this, decrypt(""), decrypt(""));
      return;
    }
    if (recordExists && yearField.getText().length() > 0 && 
        weekField.getText().length() > 0 && hasUnsavedChanges() || 
        !recordExists && !hasDuplicateRowsEmpty()) {
      if(OptionDialogs.askChoice(this, decrypt(""),
            decrypt("")) == OptionDialogs.RESULT_NO) {
          dispose();
          return;
      }
      onSave(null);
    }
    dispose();
  }
  
  /**
   * Sets the same two flags that unlockEditing clears; both must change together so the buttons
   * and the table model agree.
   */
  public void lockEditing() {
  locked = true;
  tableModel.frozen = true;
}
  
  public void unlockEditing() {
    locked = false;
    tableModel.frozen = false;
  }
 
  /**
   * Copies the rows selected in the search result dialog into consecutive grid rows. It starts at
   * the selected row, else the model's first empty row, else row 0. Each row gets result columns
   * 0, 1, 2 and 3 in grid columns 2, 3, 4 and 5, status 1 and two keys from the dialog. Processing
   * stops at the first code and amount pair already in the grid; rows filled before that stay.
   */
  public void fillRowFromResult() {
    int selectedRow = table.getSelectedRow();
    if(selectedRow == -1) {
    selectedRow = tableModel.findEmptyRow();
  }
    if(selectedRow == -1) {
    selectedRow = 0;
  }
  int selected[] = 
        resultDialog.getSelectedRows();
  int rowIndex = selectedRow;
  leftPanel.requestFocus();
  int currentRow = table.getSelectedRow();
  // Refuses when fewer rows remain from the selection down than results were chosen. Example:
  // rowCount 14, current row 12 and 3 results gives 14 - 12 = 2 < 3, so a message is shown.
  if(rowCount - currentRow < selected.length) {
    OptionDialogs.showMessage(this, decrypt(""),
          decrypt(""));
        return;
      }
      for(int k = 0; k < selected.length; k++) {
        if(hasDuplicateRow((String) resultDialog.getValueAt(selected[k], 0), 
            (String)resultDialog.getValueAt(selected[k], 3), -1) ==
            true) {
          OptionDialogs.showMessage(this, decrypt(""),"");
          return;
        }
          table.setValueAt(resultDialog.getValueAt(selected[k], 0), 
                selectedRow, 2);
          table.setValueAt(resultDialog.getValueAt(selected[k], 3), 
              selectedRow, 5);
  String first = (String) 
    ( (String)resultDialog.getValueAt(selected[k], 1));
  String second = (String) 
          ( (String)resultDialog.getValueAt(selected[k], 2));
          table.setValueAt(first, selectedRow, 3);
          table.setValueAt(second, selectedRow, 4);
          // An empty first or second value becomes -1; any other text is parsed as an integer.
          int firstValue = first.length() == 0 ? -1 : 
              new Integer(first).intValue();
          int secondValue = second.length() == 0 ? -1 : 
              new Integer(second).intValue();
          if(firstValue >= 0) {
            if(firstValue > secondValue) {
              table.setValueAt("", selectedRow, 6);
            }
            else if(firstValue == secondValue) {
              table.setValueAt("", selectedRow, 6);
            }
            else {
              table.setValueAt("", selectedRow, 6);
            }
          }
          else {
            table.setValueAt("", selectedRow, 6);
          }
          // Status 1 makes writeRows use the keyed update form with the two keys stored here.
          rowStatuses[selectedRow] = 1;
          rowKeys[selectedRow][0] = resultDialog.getInputValue();
          rowKeys[selectedRow][1] = resultDialog.getSelectedId();
          // Advances to the following row for the next result, and stays on the last row once it
          // is reached.
          if(selectedRow < rowCount - 1) {
  int nextRow = ++selectedRow;
}
  }
  selectRow(0);
// While the grid differs from what was loaded, both bars are disabled so the year or week cannot
// be switched away. onWeekKey and onYearKey then undo typing.
if(hasUnsavedChanges()) {
  weekScrollBar.setEnabled(false);
  yearScrollBar.setEnabled(false);
}
else {
  weekScrollBar.setEnabled(true);
  yearScrollBar.setEnabled(true);
}
}
  
  /**
   * Walks the model's flat cell list seven cells at a time, reading cells 2 (code) and 5 (amount)
   * and comparing both case-insensitively. The list must hold whole rows of seven cells, or
   * nextElement runs past the end and throws.
   */
  private boolean hasDuplicateRow(String code, String amount, int ignore) {
    for(Enumeration enumeration = 
        tableModel.getRows().elements();enumeration.hasMoreElements();) {
      enumeration.nextElement();
      enumeration.nextElement();
      String rowCode = ( (String)enumeration.nextElement()).toUpperCase();
      enumeration.nextElement();
      enumeration.nextElement();
      String rowAmount = ( (String)enumeration.nextElement()).toUpperCase();
      if (rowCode.equals(code.toUpperCase()) && 
            rowAmount.equals(amount.toUpperCase())) {
        return true;
      }
      enumeration.nextElement();
    }
    return false;
  }
  
  /**
   * Reallocates the per-row arrays for rowCount and appends rowCount rows of cells to the model
   * without clearing it first, so callers clear the model or pass a new one. It then creates
   * activeRows label, input and output widgets in the right panel and chains their Tab order.
   */
  private void rebuildRows() {
    cellCache = new String[rowCount * 4];
    rowStatuses = new int[rowCount];
    rowKeys = new int[rowCount][2];
    for (int k = 0; k < rowCount * 4; k++) {
      cellCache[k] = decrypt("");
    }
    resizeTable();
    for(int k = 0; k < rowCount; k++) {
      tableModel.addRow("");
      tableModel.addRow("");
      tableModel.addRow("");
      tableModel.addRow("");
      tableModel.addRow("");
      tableModel.addRow("");
      tableModel.addRow("");
    }
    if(activeRows == 0) {
      activeRows = 5;
    }
    // Spreads the rows over the panel height below the column headings. Example with the initial
    // bounds and 5 rows: (329 - 108 - 23) / 10 = 19, so the rows start at y = 139, 177, 215, 253
    // and 291 and are 21 high.
    int rowHeight = (rightPanel.getHeight() - lblColumnRight.getY() - 
        lblColumnRight.getHeight()) / (activeRows * 2);
    int labelHeight = activeRows == 5 ? 
        rowHeight + 5 : rowHeight + 5;
    for(int k = 0; k < activeRows; k++) {
      NumericTextField coefficientField = new NumericTextField(
        7, 0, 9000000, 0);
      JTextField outputField = new JTextField();
      JLabel rowLabel = new JLabel();
      rightPanel.add(rowLabel);
      rightPanel.add(coefficientField);
      rightPanel.add(outputField);
      rowLabel.setFont(new Font(decrypt(""), 1, 12));
      // Labels count down from rowCount. Example: with 14 rows the five labels end in 14, 13, 12,
      // 11 and 10.
      rowLabel.setText(decrypt("") + (rowCount - k));
      rowLabel.setBounds(new Rectangle(14, 
          139 + k * rowHeight * 2, 100, labelHeight - 3));
      rowLabels.add(rowLabel);
      coefficientField.setFont(new Font(decrypt(""), 0, 12));
      coefficientField.setHorizontalAlignment(0);
      coefficientField.setBounds(new Rectangle(127, 
      139 + k * rowHeight * 2, 85, labelHeight - 3));
      coefficientField.addFocusListener(focusHandler);
      rowInputs.add(coefficientField);
      outputField.setFont(new Font(decrypt(""), 0, 12));
      outputField.setEditable(false);
      outputField.setRequestFocusEnabled(false);
      outputField.setHorizontalAlignment(0);
      outputField.setBounds(new Rectangle(225, 139 + k * rowHeight * 2, 85, labelHeight - 3));
      outputField.setBackground(Palette.readOnlyBackground);
      rowOutputs.add(outputField);
      if(startLocked) {
        outputField.setEnabled(false);
        coefficientField.setEnabled(false);
        amountField1.setEnabled(false);
        amountField2.setEnabled(false);
      }
    }
    // When unlocked, Tab runs through the inputs in order and the last one goes to the table.
    if(!startLocked) {
      for(int k = 0; k < activeRows; k++) {
        if(k < activeRows - 1) {
        ((JTextField)rowInputs.elementAt(k)).setNextFocusableComponent(
          (JTextField)rowInputs.elementAt(k + 1));
      }
      else {
        ( (JTextField)rowInputs.elementAt(k)).setNextFocusableComponent(table);
      }
    }
    }
    else {
      yearField.setNextFocusableComponent(table);
    }
    rightPanel.repaint();
  }
  
  /**
   * Computes the output column only when the first amount is filled; otherwise the outputs keep
   * their text. The second amount defaults to 0. A parse error is printed and the computation goes
   * ahead with the values parsed so far.
   */
  private void parseAmounts() {
    float amount1 = 0;
    float amount2 = 0;
    if(amountField1.getText().length() == 0) {
    return;
  }
  try {
    amount1 = numberFormat.parse(amountField1.getText()).floatValue();
    if(amountField2.getText().length() != 0) {
      amount2 = numberFormat.parse(amountField2.getText()).floatValue();
    }
  }
  catch(Exception e) {
    e.printStackTrace();
  }
    computeRowAmounts(amount1, amount2);
  }
 
  /**
   * Reads the settings rows for the year and mode, keeps the last one that starts on or before the
   * chosen week, and derives activeRows and rowCount from it. It then removes the old right-panel
   * widgets, replaces the table when the row count changed, and rebuilds the rows.
   */
  private void loadRecord() throws SQLException {
    int weekValue = new Integer(weekField.getText()).intValue();
    int yearValue = new Integer(yearField.getText()).intValue();
    int rowTotal = -1;
    String query;
    ResultSet set;
    // Remembers the row count before loading so a change can be detected below and the table
    // replaced.
    int storedRows = rowCount;
    int hasRows = 1;
    query = decrypt("") +
          yearValue + decrypt("") + Launcher.mode + decrypt("");
    set = dbHolder.statement.executeQuery(query);
    recordExists = false;
    // No settings at all: every coefficient becomes 0, the default row count applies, and the
    // reading loop is skipped.
    if(!set.next()) {
                for(int k = 0; k < COLUMN_COUNT; k++) {
  coefficients[k] = 0;
}
    storedRows = Launcher.matchCount;
    hasRows = 0;
  }
   // keeps the values of the last setting that starts on or before the chosen week
   while(set != null && hasRows != 0) {
    // The early break is only correct when the rows arrive in ascending order of this column.
    if(set.getInt(decrypt("")) > weekValue) {
      break;
    }
    coefficients[0] = set.getFloat(decrypt(""));
        coefficients[1] = set.getFloat(decrypt(""));
        coefficients[2] = set.getFloat(decrypt(""));
        coefficients[3] = set.getFloat(decrypt(""));
        coefficients[4] = set.getFloat(decrypt(""));
        coefficients[5] = set.getFloat(decrypt(""));
        coefficients[6] = set.getFloat(decrypt(""));
        threshold = set.getFloat(decrypt(""));
        selectedRowIndex = set.getInt(decrypt(""));
        selectedRowIndex = Launcher.buildCode;
        // The chosen setting decides how many grid rows the table gets.
        rowCount = set.getInt(decrypt(""));
        recordExists = true;
        if(!set.next()) {
          break;
    }
  }
  // activeRows becomes the number of non-zero coefficients. Example: {0, 2, 3, 0, 0, 0, 0} gives 2
  // rows. With no settings rows, activeRows keeps its previous value.
  if(hasRows != 0) {
    activeRows = 0;
    for(int k = 0; k < COLUMN_COUNT; k++) {
      activeRows = coefficients[k] != 0 ? 
          ++activeRows : activeRows;
    }
  }
  // The old widgets must leave the panel before rebuildRows adds new ones, or both sets would stay
  // visible.
  for(int k = 0; k < rowInputs.size(); k++) {
    rightPanel.remove( (JTextField)rowInputs.elementAt(k));
    rightPanel.remove( (JTextField)rowOutputs.elementAt(k));
    rightPanel.remove( (JLabel)rowLabels.elementAt(k));
  }
  rowInputs.removeAllElements();
  rowOutputs.removeAllElements();
  rowLabels.removeAllElements();
  tableModel.clearRows();
  table.narrowEditor.setText("");
  table.wideEditor.setText("");
  table.changeSelection(0, 0, false, false);
  table.clearSelection();
  rightPanel.repaint();
  // Example: the old rowCount is 14 and the setting gives 10, so a new model and table with 10
  // rows are created. When no settings exist, storedRows was set to the default, so a differing
  // current count is reset to the default.
  if(storedRows != rowCount) {
    if(hasRows == 0) {
      rowCount = Launcher.matchCount;
          }
      tableScrollPane.remove(table);
      tableModel = new GridTableModel2();
      table = new GridEditorTable(tableModel, 341, rowCount);
      // The new table needs the key listener again, because the one added earlier belongs to the
      // discarded instance.
      table.addKeyListener(new RecordEditDialog2TableKeyAdapter(this));
      tableScrollPane.getViewport().add(table);
    }
  rebuildRows();
  if(selectedRowIndex < 0) {
    selectedRowIndex = Launcher.buildCode;
  }
// Applies the mask index to the table; a negative index is replaced first.
table.setMask(selectedRowIndex);
}
 
 /**
  * Fills output k with (amount1 * coefficient + amount2) / input k, where amount2 counts only for
  * the first row. Example: amount1 100, amount2 10, coefficients 2 and 3, inputs 50 and 60 give
  * 210 / 50 = 4.2 and 300 / 60 = 5. A ratio below threshold shows 0 while the input is positive,
  * and an input of 0 gives 0 rather than a division.
  */
 private void computeRowAmounts(float amount1, float amount2) {
    int offset = 0;
    float computed;
    JTextField inputField, outputField;
    // A zero first coefficient means the inputs line up with coefficients 1 to 6.
    if(coefficients[0] == 0) {
    offset = 1;
  }
    try {
  for(int k = 0; k < activeRows; k++) {
    computed = amount1 * coefficients[k + offset] + amount2;
    inputField = ( (JTextField)rowInputs.elementAt(k));
    if(inputField.getText().length() == 0) {
      ( (JTextField)rowInputs.elementAt(k)).setText("");
    }
    float ratio = numberFormat.parse(inputField.getText()).floatValue() == 0 ? 
        0 : 
          computed / 
          numberFormat.parse(inputField.getText()).floatValue();
    float rounded = 
        (ratio < threshold) && 
        (numberFormat.parse(inputField.getText()).floatValue() > 0) ? 
        0 : ratio;
          outputField = 
              ( (JTextField)rowOutputs.elementAt(k));
          outputField.setText(Formatter.format(rounded));
          // Cleared after the first row so the second amount is added only once.
          amount2 = 0;
        }
        // Rewrites each filled input through intValue, so a parsed 12.7 is shown as 12.
        for(int k = 0; k < activeRows; k++) {
          inputField = ( (JTextField)rowInputs.elementAt(k));
          if(inputField.getText().length() > 0) {
            inputField.setText(Formatter.format( (numberFormat.parse(
            inputField.getText()).intValue())));
          }
    }
    }
    catch(Exception e) {
  e.printStackTrace();
}
}
  
  /**
   * Builds the header insert from year, week, mode, both amounts, the coefficient inputs and, when
   * present, the code in stored form. Empty amounts and inputs are sent as -1, the marker that
   * loadHeader turns back into blank fields. It returns false after showing a message when the
   * statement fails.
   */
  private boolean insertRecord() {
    int yearValue = new Integer(yearField.getText()).intValue();
    int weekValue = new Integer(weekField.getText()).intValue();
    float c1 = 0, c2 = 0, c3 = 0, c4 = 0, c5 = 0, c6 = 0, c7 = 0;
    float values[] = new float[COLUMN_COUNT];
    double amount1 = 0;
    double amount2 = 0;

    for(int k = 0; k < COLUMN_COUNT; k++) {
  values[k] = -1;
}

    try {
  amount1 = -1;
amount2 = -1;
if(amountField1.getText().length() > 0) amount1 = numberFormat.parse(amountField1.getText()).doubleValue();

    if(amountField2.getText().length() > 0) amount2 = numberFormat.parse(amountField2.getText()).doubleValue();

    // Input k goes to values[k + 1] when the first coefficient is zero, otherwise to values[k];
    // the query then sends values 1 to 6 followed by values 0. loadHeader and hasUnsavedChanges
    // read them back through the same mapping.
    if(coefficients[0] == 0) {
        for(int k = 0; k < activeRows; k++) {
            if(( (JTextField)rowInputs.elementAt(k)).getText().length() > 0) {
  values[k + 1] = numberFormat.parse(( (JTextField)
    rowInputs.elementAt(k)).getText()).floatValue();
}
}
    }
    else {
        for(int k = 0; k < activeRows; k++) {
            if(( (JTextField)rowInputs.elementAt(k)).getText().length() > 0) {
  values[k] = numberFormat.parse(( (JTextField)
    rowInputs.elementAt(k)).getText()).floatValue();
}
}
    }}
    catch(ParseException e) {
      e.printStackTrace();
    }

  String query;
  String code = "";
  String codeDb = toDbCode(codeField.getText());

    // An empty code field makes toDbCode return null, so the statement without a code is used.
    if (codeDb == null) {
      query = decrypt("") +
          Launcher.mode + "" + 
          yearValue + "" +
          weekValue + decrypt("") +
          amount1 + "" + 
          amount2 + "" + 
          values[1] + 
          "" + 
          values[2] + "" + 
          values[3] + "" +
          values[4] + "" +
          values[5] + "" +
          values[6] + "" + values[0] + "";

    }
    else {
      query = decrypt("") +
        Launcher.mode + "" +
          yearValue + "" +
          weekValue + decrypt("") +
          codeDb + decrypt("") + amount1 + "" + amount2 + "" +
          values[1] + "" +
          values[2] + "" +
          values[3] + "" +
          values[4] + "" +
          values[5] + "" +
          values[6] + "" + values[0] + "";
    }
    try {
    dbHolder.statement.execute(query);
    return true;
    }
    catch(SQLException e) {
      OptionDialogs.showMessage(this, decrypt(""), 
                                      decrypt(""));
      e.printStackTrace();
      return false;
    }
  }
  
  /**
   * Writes every grid row, empty ones included. Empty first and second values are sent as -1, and
   * the row number is k + 1. Each row's database error is printed and the loop continues with the
   * next row.
   */
  private void writeRows() {
  String query = "";
  String updateQuery = "";
  int i = 0;
  int j = 0;
  int yearValue = new Integer(yearField.getText()).intValue();
  int weekValue = new Integer(weekField.getText()).intValue();
  int k2 = 0;

  for(int k = 0; k < tableModel.getRowCount(); k++) {
    String code = (String)tableModel.getValueAt(k, 2);
String amountText = (String)tableModel.getValueAt(k, 5);
String firstText = (String)tableModel.getValueAt(k, 3);
String secondText = (String)tableModel.getValueAt(k, 4);
int firstValue = firstText.length() == 0 ? -1 : new Integer(firstText).intValue();

int secondValue = secondText.length() == 0 ? -1 : new Integer(secondText).intValue();

int comparison;
// Comparison code: 1 when first > second, 2 when first < second, 3 when equal. Example: 3 and 1
// give 1; two empty values are both -1 and give 3.
if(firstValue > secondValue) {
  comparison = 1;
}
else if(firstValue < secondValue) {
  comparison = 2;
}
else {
  comparison = 3;
}
// Rows with no recorded origin are treated as new.
if(rowStatuses[i] != 2 && 
    rowStatuses[i] != 1) {
  rowStatuses[i] = 2;
}
if(rowStatuses[i] == 2) {
  // New rows send code and amount as the two ? parameters, bound by dbHolder.executeUpdate from
  // the array passed below.
  query = decrypt("")
          + Launcher.mode + "" + 
          yearValue + "" + 
          weekValue + decrypt("") +
          "?" + decrypt("") +
          "?" + decrypt("") +
          firstValue + decrypt("") + 
          secondValue + "" + 
          comparison + decrypt("") + 
          (k + CONST_FIRST_ROW) + "";
}
else {
  // Existing rows send their old keys together with the ids of the current code and amount, looked
  // up by name in Launcher.codeTable.
  int oldFirst = rowKeys[j][0];
int oldSecond = rowKeys[j][1];
int codeId = lookupCode(code);
int amountId = lookupCode(amountText);
query = decrypt("")
        + Launcher.mode + "" +
        yearValue + "" + weekValue + "" + oldSecond + "" + oldFirst + "" + codeId + "" + amountId + "" + comparison + "" + (k + CONST_FIRST_ROW) + "" + firstValue + "" + secondValue + "";
updateQuery = decrypt("")
              + firstValue + decrypt("") + secondValue + decrypt("") +
              yearValue + decrypt("") + oldSecond + decrypt("") +
              oldFirst + decrypt("") +
              codeId + decrypt("") +
              amountId + decrypt("") +
              Launcher.mode;
      }
          try {
            // Only status 2 rows pass parameters; the keyed form is sent with an empty array.
            dbHolder.executeUpdate(query, rowStatuses[i] == 2 ? new String[] {code, amountText} : new String[0]);
            // The cached first and second values from loadRows tell whether the numbers changed;
            // only then is the extra update statement run.
            int oldFirstValue = cellCache[k * 4 + 2].length() == 0 ?
                -1 : new Integer(cellCache[k * 4 + 2]).intValue();

            int oldSecondValue = cellCache[k * 4 + 3].length() == 0 ?
                -1 : new Integer(cellCache[k * 4 + 3]).intValue();

            if(oldFirstValue != firstValue || oldSecondValue != secondValue) {
              dbHolder.statement.executeUpdate(updateQuery);
            }
          }
          catch(SQLException e) {
            e.printStackTrace();
          }
          j++;
          i++;
        }
  }
  
  /**
   * Rebuilds the grid with rowCount empty rows and fills it for the chosen year, week and mode.
   * The first query gives keyed rows (status 1). When it returns fewer rows than the grid holds, a
   * second query fills rows by name with no keys (status 2). Every filled cell is also copied into
   * cellCache. It returns false when a field is empty, on a database error, or when no row was
   * placed.
   */
  private boolean loadRows() {
    ResultSet set;
    int lastRow;
    int rowIndex;
    if(yearField.getText().length() == 0 || weekField.getText().length() == 0) {
      return false;
    }
    int yearValue = new Integer(yearField.getText()).intValue();
    int weekValue = new Integer(weekField.getText()).intValue();
    String code = "";
    tableModel.clearRows();
    if(rowCount == 0) {
  rowCount = Launcher.matchCount;
}
    resizeTable();
    for(int k = 0; k < rowCount; k++) {
  tableModel.addRow("");
tableModel.addRow("");
tableModel.addRow("");
tableModel.addRow("");
tableModel.addRow("");
tableModel.addRow("");
tableModel.addRow("");
}
try {
  int k = 0;
lastRow = -1;
int count = 0;
String selectQuery = decrypt("")+
                     yearValue+decrypt("")+weekValue + 
                     decrypt("") + Launcher.mode;
set = dbHolder.statement.executeQuery(selectQuery);
while(set.next()) {
  count++;
// Column 4 holds the 1-based row number; a row stored as 3 lands in table row 2.
lastRow = set.getInt(4) - 1;
rowIndex = lastRow;
code = "";
// Ids of -1 mean no value and are shown as blank; other ids are turned into names through
// Launcher.codeTable.
if(set.getInt(1) != -1) {
  code = Launcher.codeTable.findName(set.getInt(1));
}
tableModel.setValueAt(code, lastRow, 2);
cellCache[rowIndex * 4] = code;
String amount = "";
if(set.getInt(2) != -1) {
  amount = Launcher.codeTable.findName(set.getInt(2));
}
tableModel.setValueAt(amount, lastRow, 5);
cellCache[rowIndex * 4 + 1] = amount;
String first = new Integer(set.getInt(5)).toString();
// Negative stored numbers, such as the -1 written for empty cells, are shown as blank.
if(set.getInt(5) < 0) {
  first = "";
}
tableModel.setValueAt(first, lastRow, 3);
cellCache[rowIndex * 4 + 2] = first;
String second = new Integer(set.getInt(6)).toString();
if(set.getInt(6) < 0) {
  second = "";
}
tableModel.setValueAt(second, lastRow, 4);
cellCache[rowIndex * 4 + 3] = second;
int comparison = set.getInt(3);
if(comparison == 3) {
  if(first.length() > 0) {
    tableModel.setValueAt("", lastRow, 6);
  }
  else {
    tableModel.setValueAt("", lastRow, 6);
  }
}
else {
  tableModel.setValueAt("" + comparison, lastRow, 6);
}
// Keeps the stored keys so writeRows can address this row in its update.
rowKeys[rowIndex][0] = set.getInt(7);
rowKeys[rowIndex][1] = set.getInt(8);
rowStatuses[rowIndex] = 1;
  }
  String fallbackQuery = decrypt("")+
                    yearValue+decrypt("")+weekValue + 
                    decrypt("") + Launcher.mode;
// The second query runs only if the first returned fewer rows than the grid has.
if(count < rowCount) {
  set = dbHolder.statement.executeQuery(fallbackQuery);
}
while(count < rowCount && set.next()) {
  lastRow = set.getInt(decrypt("")) - 1;
rowIndex = lastRow;
code = set.getString(decrypt(""));
tableModel.setValueAt(code, lastRow, 2);
cellCache[rowIndex * 4] = code;
String amount = set.getString(decrypt(""));
tableModel.setValueAt(amount, lastRow, 5);
cellCache[rowIndex * 4 + 1] = amount;
String first = new Integer(set.getInt(decrypt(""))).toString();
if(set.getInt(decrypt("")) < 0) {
  first = "";
}
tableModel.setValueAt(first, lastRow, 3);
cellCache[rowIndex * 4 + 2] = first;
String second = new Integer(set.getInt(decrypt(""))).toString();
if(set.getInt(decrypt("")) < 0) {
  second = "";
}
tableModel.setValueAt(second, lastRow, 4);
cellCache[rowIndex * 4 + 3] = second;
int comparison = set.getInt(decrypt(""));
if(comparison == 3) {
  if(first.length() > 0) {
    tableModel.setValueAt("", lastRow, 6);
  }
  else {
    tableModel.setValueAt("", lastRow, 6);
  }
}
else {
  tableModel.setValueAt("" + comparison, lastRow, 6);
}
// Rows from this query have no keys and are marked new, so writeRows uses the parameterised form
// for them.
rowKeys[rowIndex][0] = -1;
rowKeys[rowIndex][1] = -1;
rowStatuses[rowIndex] = 2;
}
  // Hands the per-row origins to the model.
  tableModel.setRowStates(rowStatuses);
set.close();
return lastRow != -1;
}
catch(SQLException e) {
  e.printStackTrace();
  return false;
}
}
  
  /**
   * Runs three delete statements for the year, week and mode. They share one try block, so a
   * failure in one skips the rest, and the error is only printed.
   */
  private void deleteRecord() {
  int yearValue = new Integer(yearField.getText()).intValue();
  int weekValue = new Integer(weekField.getText()).intValue();
  try {
  String q1 = decrypt("")
          + yearValue + decrypt("")
          + weekValue + decrypt("") + Launcher.mode;
  dbHolder.statement.execute(q1);

  String q2 = decrypt("")
          + yearValue + decrypt("")
          + weekValue + decrypt("") + Launcher.mode;
  dbHolder.statement.execute(q2);

  String q3 = decrypt("")
          + yearValue + decrypt("")
          + weekValue + decrypt("") + Launcher.mode;
  dbHolder.statement.execute(q3);
}
catch(SQLException e) {
  e.printStackTrace();
}
}
  
  /**
   * Returns true at the first difference from the loaded snapshot. It compares the grid with
   * cellCache case-insensitively, four slots per row, then the coefficient inputs with
   * savedCoefficients, then the amounts, then the code. A coefficient or amount that fails to
   * parse also counts as a change.
   */
  private boolean hasUnsavedChanges() {
  int cacheIndex = 0;
  for(int k = 0; k < tableModel.getRowCount(); k++) {
    String code = (String)tableModel.getValueAt(k, 2);
    String cached = cellCache[cacheIndex];
    if(cached == decrypt("")) {
    cached = "";
  }
    if(!code.toUpperCase().equals(cached.toUpperCase())) {
    return true;
  }
    cacheIndex++;
    String amount = (String)tableModel.getValueAt(k, 5);
    String cachedAmount = cellCache[cacheIndex];
    if(cachedAmount == decrypt("")) {
    cachedAmount = "";
  }
    if(!amount.toUpperCase().equals(cachedAmount.toUpperCase())) {
    return true;
  }
    cacheIndex++;
    String first = (String)tableModel.getValueAt(k, 3);
    String cachedFirst = cellCache[cacheIndex];
    if(cachedFirst == decrypt("")) {
    cachedFirst = "";
  }
    if(!first.toUpperCase().equals(cachedFirst.toUpperCase())) {
    return true;
  }
    cacheIndex++;
    String second = (String)tableModel.getValueAt(k, 4);
    String cachedSecond = cellCache[cacheIndex];
    if(cachedSecond == decrypt("")) {
    cachedSecond = "";
  }
    if(!second.toUpperCase().equals(cachedSecond.toUpperCase())) {
    return true;
  }
    cacheIndex++;
  }

 // Empty inputs become -1, matching the marker insertRecord stores for an empty input.
 float amounts[] = new float[activeRows];

 double amountValue1 = -1;
  double amountValue2 = -1;

  try {
    for (int k = 0; k < activeRows; k++) {
      if ( (( (JTextField) rowInputs.elementAt(k)).getText().length() == 0)) {
        amounts[k] =  - 1;
      }
      else {
        amounts[k] = numberFormat.parse( ( (JTextField) rowInputs.elementAt(k)).
                                        getText()).floatValue();
      }
    }
   
    amountValue1 = amountField1.getText().length() == 0 ?  - 1 :
                   numberFormat.parse(amountField1.getText()).doubleValue();
    amountValue2 = amountField2.getText().length() == 0 ?  - 1 :
                   numberFormat.parse(amountField2.getText()).doubleValue();
  }
  catch (ParseException e1) {
    e1.printStackTrace();
    return true;
  }
  // Mirrors insertRecord's layout. With a zero first coefficient, input k is compared with saved
  // slot k. Otherwise the slot is (6 + k) % 7, so input 0 is compared with slot 6 and input 1 with
  // slot 0.
  if (coefficients[0] == 0) {
    for (int k = 0; k < amounts.length; k++) {
      if (amounts[k] != savedCoefficients[k]) {
        return true;
      }
    }
  }
  else {
    for (int k = 0; k < amounts.length; k++) {
      if (amounts[k] != savedCoefficients[ (6 + k) % 7]) {
        return true;
      }
    }
  }
   if (savedAmount1 != amountValue2 || savedAmount2 != amountValue1) {
     return true;
   }
   // An empty code field counts as unchanged only when nothing was stored; otherwise the field is
   // turned into stored form for the comparison.
   if (codeField.getText().length() == 0) {
    if(savedCode == null || savedCode.length() == 0) {
      return false;
    }
    return true;
  }
  if(!toDbCode(codeField.getText()).equals(savedCode))
    return true;

  return false;
}
  
  /**
   * Year and week must be filled. In each row, code and amount must be both set or both blank, and
   * the same holds for first and second. A mismatch shows a message and returns -1. A row with
   * neither code nor amount, or an empty code field, makes the result 1 so the caller asks for
   * confirmation.
   */
  private int validateInput() {
      int result = 0;
      if ( (yearField.getText().length() != 0) &&
          (weekField.getText().length() != 0) &&
          areRowInputsFilled(CONST_MODE_NEW)) {
        for (int k = 0; k < tableModel.getRowCount(); k++) {
          String code = (String) tableModel.getValueAt(k, 2);
          String amount = (String) tableModel.getValueAt(k, 5);
          String first = (String) tableModel.getValueAt(k, 3);
          String second = (String) tableModel.getValueAt(k, 4);
          if ( (code != null && ( (code.length() == 0 && amount.length() != 0) ||
                                 (code.length() != 0 && amount.length() == 0)))) {
            OptionDialogs.showMessage(this, decrypt(""),
                                            decrypt(""));
            return  -1;
          }
          if (code != null && (code.length() == 0 && amount.length() == 0)) {
            result = 1;
          }
          if ( (first.length() != 0 && second.length() == 0) ||
              (first.length() == 0 && second.length() != 0)) {
            OptionDialogs.showMessage(this, decrypt(""),
                                            decrypt(""));
            return  -1;
          }
        }
        if (codeField.getText().length() == 0) {
          result = 1;
        }
        return result;
      }
      OptionDialogs.showMessage(this, decrypt(""), decrypt(""));
      return  -1;
    }
  
    /**
     * Clears the header fields, the saved header values, row keys and cellCache, removes the
     * right-panel widgets, empties the table, and rebuilds the rows. Year, week and the
     * coefficients are left as they are, so callers clear those themselves when needed.
     */
    private void resetForm() {
      codeField.setText("");
      amountField1.setText("");
      amountField2.setText("");
      recordExists = false;
      savedCode = "";
      for (int k = 0; k < rowCount; k++) {
        rowKeys[k][0] = -1;
        rowKeys[k][1] = -1;
      }
      for (int k = 0; k < rowCount * 4; k++) {
        cellCache[k] = decrypt("");
      }
      savedAmount2 = -1;
      savedAmount1 = -1;
  for(int k = 0; k < rowInputs.size(); k++) {
    rightPanel.remove( (JTextField)rowInputs.elementAt(k));
    rightPanel.remove( (JTextField)rowOutputs.elementAt(k));
    rightPanel.remove( (JLabel)rowLabels.elementAt(k));
  }
  rowInputs.removeAllElements();
  rowOutputs.removeAllElements();
  rowLabels.removeAllElements();
  tableModel.clearRows();
  table.narrowEditor.setText("");
  table.wideEditor.setText("");
  table.changeSelection(0, 0, false, false);
  table.clearSelection();
  rightPanel.repaint();
  rebuildRows();
}
  
  /**
   * Opens the picker with the current text. Result 1 takes the chosen text, -1 clears the field,
   * and any other result restores the previous value.
   */
  void onCodeClick(MouseEvent event) {
    String previous = codeField.getText();
    datePickerDialog = new DatePickerDialog(decrypt(""), 
                                            codeField.getText());
    if (datePickerDialog.getResult() == 1) {
      codeField.setText(datePickerDialog.getSelectedText());
    }
    else if (datePickerDialog.getResult() == -1) {
      codeField.setText("");
    }
    else {
      codeField.setText(previous);
    }
  }
  
  /**
   * Only Tab moves focus on from the table; other keys are left to the table.
   */
  void onTabKey(KeyEvent event) {
    if(event.getKeyCode() != KeyEvent.VK_TAB) {
    return;
  }
    table.transferFocus();
  }
  
  /**
   * A bar value of 0 with an empty week field clears the form. A value of 0 with text snaps to 1,
   * which fires this handler again. Any other value is copied into the field and the record is
   * loaded.
   */
  void onWeekScroll(AdjustmentEvent event) {
    int value = weekScrollBar.getValue();
    if(value == 0 && weekField.getText().length() == 0) {
    resetForm();
    return;
  }
    if(value == 0) {
    weekScrollBar.setValue(1);
    return;
  }
    weekField.setText("" + value);
    onYearOrWeekChanged();
  }
  
  void onYearScroll(AdjustmentEvent event) {
    int value = yearScrollBar.getValue();
    // -1 is the value onYearKey sets to reset the bar, so it triggers no load.
    if(value == -1) {
    return;
  }
    yearField.requestFocus();
    // The value below the first year clears the form while the year is still being typed (under 4
    // characters); otherwise the bar snaps back to MIN_YEAR.
    if(value == MIN_YEAR - 1 && yearField.getText().length() < 4) {
    resetForm();
    yearSuffixField.setText("");
    selectedWeekIndex =  -1;
    return;
  }
    if(value == MIN_YEAR - 1) {
    yearScrollBar.setValue(MIN_YEAR);
    return;
  }
    if(value >= 1000) {
  // The suffix shows the following year's last two digits. Example: 2023 gives (2023 + 1) % 100 =
  // 24.
  int suffix = (value + 1) % 100;
String suffixText = new Integer(suffix).toString();
String paddedSuffix = suffixText.length() == 1 ? ("" + suffixText) : suffixText;
yearSuffixField.setText(paddedSuffix);
}
  else {
  yearSuffixField.setText("");
}
yearField.setText("" + value);
onYearOrWeekChanged();
}
  
  /**
   * Ignores typing while the bar is disabled because changes are pending. Otherwise it filters the
   * key and copies the text into the bar, an empty field becoming 0; the bar's change then runs
   * onWeekScroll, which loads the week or clears the form.
   */
  void onWeekKey(KeyEvent event) {
  if(!weekScrollBar.isEnabled()) {
  weekField.setText("" + savedWeek);
  return;
}

if(event.getKeyCode() != KeyEvent.VK_BACK_SPACE && 
    event.getKeyCode() != KeyEvent.VK_DELETE) {
  weekField.filterKey(event);
}
String text = weekField.getText();
if(text.length() > 0) {
  weekScrollBar.setValue(new Integer(text).intValue());
}
else {
  weekScrollBar.setValue(0);
}
}
  
  /**
   * Ignores typing while changes are pending. An empty year resets the bar to -1 and swaps in a
   * fresh empty grid. Any other key except Backspace and Delete is filtered and copied into the
   * bar, which loads through onYearScroll. Backspace and Delete call onYearOrWeekChanged directly,
   * which loads only when both fields are still filled.
   */
  void onYearKey(KeyEvent event) {
  if(!yearScrollBar.isEnabled()) {
  yearField.setText("" + savedYear);
  return;
}
if(yearField.getText().length() == 0) {
  yearScrollBar.setValue(-1);
  rowCount = Launcher.matchCount;
  tableScrollPane.remove(table);
  tableModel = new GridTableModel2();
  table = new GridEditorTable(tableModel, 341, rowCount);
  resizeTable();
  tableScrollPane.getViewport().add(table);
  for(int k = 0; k < Launcher.matchCount; k++) {
    tableModel.addRow("");
    tableModel.addRow("");
    tableModel.addRow("");
    tableModel.addRow("");
    tableModel.addRow("");
    tableModel.addRow("");
    tableModel.addRow("");
  }
  if(rowInputs.size() > 0) {
    ((JTextField)rowInputs.elementAt(rowInputs.size() - 1)).setNextFocusableComponent(table);
  }
  return;
}
if(event.getKeyCode() != KeyEvent.VK_BACK_SPACE && event.getKeyCode() != KeyEvent.VK_DELETE) {
  yearField.filterKey(event);
  String text = yearField.getText();
  if(text.length() > 0) {
  // resets the scroll bar first so that retyping the same year fires a change
  if(yearScrollBar.getValue() == new Integer(text).intValue() &&
      Character.isDigit(event.getKeyChar())) {
    yearScrollBar.setValue(-1);
  }
  yearScrollBar.setValue(new Integer(text).intValue());
}
}
else {
  onYearOrWeekChanged();
yearSuffixField.setText("");
}
}

  /**
   * Action keys and the listed modifier and navigation keys leave the text alone. For other keys
   * the character left of the caret is removed unless it is a digit or a comma. Example: "12a"
   * with the caret at 3 becomes "12".
   */
  void filterAmount1Key(KeyEvent event) {
    String text = amountField1.getText();
    int keyCode = event.getKeyCode();
    if(event.isActionKey()) {
    return;
  }
    if(keyCode != KeyEvent.VK_CONTROL &&
        keyCode != KeyEvent.VK_ALT &&
        keyCode != KeyEvent.VK_ALT_GRAPH &&
        keyCode != KeyEvent.VK_SHIFT &&
        keyCode != KeyEvent.VK_BACK_SPACE &&
        keyCode != KeyEvent.VK_UP &&
        keyCode != KeyEvent.VK_RIGHT &&
        keyCode != KeyEvent.VK_DOWN &&
        keyCode != KeyEvent.VK_LEFT &&
        keyCode != KeyEvent.VK_CAPS_LOCK &&
        keyCode != KeyEvent.VK_ESCAPE &&
        keyCode != KeyEvent.VK_HOME &&
        keyCode != KeyEvent.VK_PAGE_UP &&
        keyCode != KeyEvent.VK_PAGE_DOWN &&
        keyCode != KeyEvent.VK_END &&
        keyCode != KeyEvent.VK_INSERT &&
        keyCode != KeyEvent.VK_ENTER &&
        keyCode != KeyEvent.VK_SCROLL_LOCK &&
        keyCode != KeyEvent.VK_NUM_LOCK &&
        keyCode != KeyEvent.VK_DELETE) {
      // drops the character just typed unless it is a digit or a comma
      if(!Character.isDigit(event.getKeyChar()) && event.getKeyCode() != 
          KeyEvent.VK_COMMA) {
        int cursor = amountField1.getCaretPosition();
        text = cursor > 0 ?
            (text.substring(0, cursor - 1) +
            text.substring(cursor, text.length())) : text;
     }
    // A lone comma is cleared, so the field cannot start with a comma.
    if(amountField1.getText().length() == 1 && event.getKeyChar() == ',') {
    text = "";
}
      amountField1.setText(text);
    }
  }
  
  /**
   * Works like filterAmount1Key, except that Delete is not in the list of ignored keys and a lone
   * comma is kept.
   */
  void filterAmount2Key(KeyEvent event) {
    String text = amountField2.getText();
    int keyCode = event.getKeyCode();
    if(event.isActionKey()) {
    return;
  }
    if(keyCode != KeyEvent.VK_CONTROL &&
        keyCode != KeyEvent.VK_ALT &&
        keyCode != KeyEvent.VK_ALT_GRAPH &&
        keyCode != KeyEvent.VK_SHIFT &&
        keyCode != KeyEvent.VK_BACK_SPACE &&
        keyCode != KeyEvent.VK_UP &&
        keyCode != KeyEvent.VK_RIGHT &&
        keyCode != KeyEvent.VK_DOWN &&
        keyCode != KeyEvent.VK_LEFT &&
        keyCode != KeyEvent.VK_CAPS_LOCK &&
        keyCode != KeyEvent.VK_ESCAPE &&
        keyCode != KeyEvent.VK_HOME &&
        keyCode != KeyEvent.VK_PAGE_UP &&
        keyCode != KeyEvent.VK_PAGE_DOWN &&
        keyCode != KeyEvent.VK_END &&
        keyCode != KeyEvent.VK_INSERT &&
        keyCode != KeyEvent.VK_ENTER &&
        keyCode != KeyEvent.VK_SCROLL_LOCK &&
        keyCode != KeyEvent.VK_NUM_LOCK) {
      if(!Character.isDigit(event.getKeyChar()) &&
         event.getKeyCode() != KeyEvent.VK_COMMA) {
          int cursor = amountField2.getCaretPosition();
          text = cursor > 0 ?
             (text.substring(0, cursor - 1) + text.substring(cursor, 
                                        text.length())) : text;
   }
    amountField2.setText(text);
    }
  }
  
 /**
  * True only when grid columns 2 to 5, both amounts and every row input and output are empty;
  * onClose treats false as data worth asking about.
  */
 private boolean hasDuplicateRowsEmpty() {
    for(int k = 0; k < tableModel.getRowCount(); k++) {
      if(((String)tableModel.getValueAt(k, 3)).length() != 0 ||
          ( (String)tableModel.getValueAt(k, 4)).length() != 0) {
        return false;
      }
    if ( ( (String)tableModel.getValueAt(k, 2)).length() != 0 ||
         ( (String)tableModel.getValueAt(k, 5)).length() != 0) {
      return false;
    }
  }
    if(amountField1.getText().length() != 0) {
    return false;
  }
    if(amountField2.getText().length() != 0) {
    return false;
  }
    for(int k = 0; k < rowInputs.size(); k++) {
      if(((NumericTextField)rowInputs.elementAt(
          k)).getText().length() != 0) {
        return false;
      }
    }
    for(int k = 0; k < rowOutputs.size(); k++) {
    if(((JTextField)rowOutputs.elementAt(k)).getText().length() != 0) {
    return false;
  }
  }
  return true;
  }
  
  /**
   * Same test as hasDuplicateRowsEmpty, with the year and week fields also required to be empty;
   * onSave closes without saving when it is true.
   */
  private boolean isAllEmpty() {
  for(int k = 0; k < tableModel.getRowCount(); k++) {
    if(((String)tableModel.getValueAt(k, 3)).length() != 0
            || ((String)tableModel.getValueAt(k, 4)).length() != 0) {
    return false;
  }
    if(((String)tableModel.getValueAt(k, 2)).length() != 0
            || ((String)tableModel.getValueAt(k, 5)).length() != 0) {
    return false;
  }
  }
    if(yearField.getText().length() != 0) {
    return false;
  }
    if(weekField.getText().length() != 0) {
    return false;
  }
    if(amountField1.getText().length() != 0) {
    return false;
  }
    if(amountField2.getText().length() != 0) {
    return false;
  }
    for(int k = 0; k < rowInputs.size(); k++) {
  if(((NumericTextField)rowInputs.elementAt(
          k)).getText().length() != 0) {
    return false;
  }
}
  for(int k = 0; k < rowOutputs.size(); k++) {
if(((JTextField)rowOutputs.elementAt(k)).getText().length() != 0) {
  return false;
}
}
return true;
  }
  
  /**
   * With preferred 0, an existing selection is kept and returned. Otherwise the model's first
   * empty row is selected, falling back to row 0.
   */
  private int selectRow(int preferred) {
  int selectedRow = table.getSelectedRow();
  if(selectedRow != -1 && preferred == 0) {
    return selectedRow;
  }
  int empty = tableModel.findEmptyRow();
  if(empty != -1) {
    table.setRowSelectionInterval(empty, empty);
    return empty;
  }
  table.setRowSelectionInterval(0, 0);
  return 0;
}
  
  /**
   * Same save path as onSave (ask, validate, delete an existing record, insert header and rows),
   * but it neither clears the form nor closes the dialog.
   */
  private void onSubmitCheck() {
  String title = decrypt("");
  if(recordExists == false && tableModel.isModified() ||
        recordExists == true && hasUnsavedChanges()) {
    // there is unsaved data
    if(OptionDialogs.askChoice(title, decrypt("")) ==
        OptionDialogs.RESULT_NO) {
      return;
          }

      int validation = validateInput();
      if(validation ==  -1) {
        return;
      }
      else if (validation == 1) {
        if(OptionDialogs.askChoice(this, decrypt(""),
          decrypt("")) ==
          OptionDialogs.RESULT_NO) {
          return;
        }
      }
      title = decrypt("");
      if(recordExists) {
        deleteRecord();
        title = decrypt("");
      }
      if(insertRecord()) {
        writeRows();
        OptionDialogs.showMessage(this, title, decrypt(""));
      }
    }
  }
  
  /**
   * Loads only when both fields are filled. Without a header, the form is cleared and the statuses
   * are passed to the model. With one, resetForm rebuilds the row inputs and wipes what loadHeader
   * just wrote, so loadHeader runs again to fill the new inputs. After that parseAmounts computes
   * the outputs, recordExists is set again because resetForm cleared it, and loadRows fills the
   * grid.
   */
  private void onYearOrWeekChanged() {
  if(yearField.getText().length() == 0 || weekField.getText().length() == 0) {
  return;
}
  try {
    loadRecord();
    loadHeader();

    if(!recordExists) {
    resetForm();
    selectRow(0);
    tableModel.setRowStates(rowStatuses);
    return;
  }
    resetForm();
    loadHeader();
    parseAmounts();
    recordExists = true;
    selectRow(0);
  // if there are rows in the record, displays them on the form
  if(loadRows()) {
  return;
}
        selectRow(0);
        return;
      }

    catch(SQLException e) {
      e.printStackTrace();
      return;
    }
  }
  
  /**
   * Reads the header for year, week and mode. Without a row it only sets recordExists to false.
   * Otherwise it fills the amounts (negative values shown as blank), the coefficient inputs and
   * the code in display form, and saves the raw values for hasUnsavedChanges. rowInputs must
   * already hold activeRows fields.
   */
  private void loadHeader() throws SQLException {
    int weekValue = new Integer(weekField.getText()).intValue();
    int yearValue = new Integer(yearField.getText()).intValue();
    String query;
    ResultSet set;
    query = decrypt("") +
          yearValue + decrypt("") + weekValue + decrypt("") +
          Launcher.mode;
    set = dbHolder.statement.executeQuery(query);
    if(!set.next()) {
      recordExists = false;
      return;
    }
    recordExists = true;
    if(set.getDouble(decrypt("")) >= 0) {
      amountField1.setText(Formatter.format(set.getDouble
        (decrypt(""))));
    }
    else {
      amountField1.setText("");
    }
    if(set.getDouble(decrypt("")) >= 0) {
      amountField2.setText(Formatter.format(set.getDouble(
          decrypt(""))));
        }
        else {
          amountField2.setText("");
        }
        for(int k = 0; k < COLUMN_COUNT; k++) {
          // Columns 7 to 13 hold the seven values in the order insertRecord wrote them.
          savedCoefficients[k] = 
            set.getFloat(CONST_FIRST_ROW + 6 + k);
        }
        if(coefficients[0] == 0) {
          for(int k = 0; k < activeRows; k++) {
            if(set.getFloat(CONST_FIRST_ROW + 6 + k) ==  -1) {
  ( (JTextField)rowInputs.elementAt(k)).setText("");
}
else {
  ( (JTextField)rowInputs.elementAt(k)).setText(
  Formatter.format(set.getFloat(CONST_FIRST_ROW + 6 + k)));
            }
          }
        }
        else {
          // Inputs 1 onward are read from columns 7 upward, and input 0 from column 13, the last
          // one written, matching the else branch of insertRecord.
          for(int k = 0; k < activeRows - 1; k++) {
            if (set.getFloat(CONST_FIRST_ROW + 6 + k) ==  -1) {
              ( (JTextField) rowInputs.elementAt(k+1)).setText("");
            }
            else {
             ( (JTextField) rowInputs.elementAt(k+1)).setText(
                Formatter.format(set.getFloat(CONST_FIRST_ROW + 6 + k)));
            }
          }
          if(set.getFloat(13) ==  -1) {
              ( (JTextField)rowInputs.elementAt(0)).setText("");
          }
          else {
            ( (JTextField)rowInputs.elementAt(0)).setText(
              Formatter.format(set.getFloat(13)));
          }
        }
        codeField.
          setText(toDisplayCode(set.getString(decrypt(""))));
        // Stored raw; a -1 here matches the marker hasUnsavedChanges uses for an empty amount.
        savedAmount1 = set.getDouble(decrypt(""));
        savedAmount2 = set.getDouble(decrypt(""));
        savedCode = set.getString(decrypt(""));
      }
  
  private void clearRowOutputs() {
        for(int k = 0; k < rowOutputs.size(); k++) {
          ( (JTextField)rowOutputs.elementAt(k)).setText("");
        }
      }
  
  /**
   * Returns the position of the field among the first activeRows inputs, or -1 if it is absent or
   * no rows exist.
   */
  private int indexOfRowInput(Object target) {
    if(rowInputs.size() == 0) {
      return  -1;
    }
    for(int k = 0; k < activeRows; k++) {
      if(rowInputs.elementAt(k).equals(target)) {
        return k;
      }
    }
    return  -1;
  }
  
  /**
   * With CONST_MODE_NEW it returns true at once; any other mode requires every coefficient input
   * to be non-empty.
   */
  private boolean areRowInputsFilled(int mode) {
        if(mode == CONST_MODE_NEW) {
          return true;
        }
        for(int k = 0; k < rowInputs.size(); k++) {
          if(((JTextField)rowInputs.elementAt(k)).getText().length() == 0) {
            return false;
          }
        }
        return true;
      }

  /**
   * Static entry points that let other classes in the package reach these private helpers.
   */
  static int indexOfInput(RecordEditDialog2 dialog, Object target) {
    return dialog.indexOfRowInput(target);
  }

  static void clearEntriesOf(RecordEditDialog2 dialog) {
    dialog.clearRowOutputs();
  }

  static boolean areInputsFilledOf(RecordEditDialog2 dialog, int mode) {
    return dialog.areRowInputsFilled(mode);
  }

  static void computeAmountsOf(RecordEditDialog2 dialog) {
    dialog.parseAmounts();
  }
  
  /**
   * A row count of 14 gets slightly different scroll pane bounds (y 31, height 369) from every
   * other count (y 33, height 365).
   */
  private void resizeTable() {
    if(rowCount == 14) {
      tableScrollPane.setBounds(new Rectangle(19, 31, 343, 369));
  }
    else {
  tableScrollPane.setBounds(new Rectangle(19, 33, 343, 365));
}
  }
  
  /**
   * Accepts only 10-character text with '/' at positions 2 and 5, and returns the eight digits
   * joined: "12/03/2024" gives "12032024". Any other shape, or digits that do not parse as an
   * integer, shows a message, re-enables codeField and returns null.
   */
  private String toDbDate(String text) {
    if(text.length() == 10 && text.charAt(2) == '/' && text.charAt(5) == '/') {
  String digits = text.substring(0, 2).
                  concat(text.substring(3, 5)).
                  concat(text.substring(6, text.length()));
  try {
    int i = new Integer(digits).intValue();
  }
  catch(NumberFormatException e) {
OptionDialogs.showMessage(this, decrypt(""), 
                                  "");
    codeField.setEnabled(true);
    return null;
  }
  return digits;
}
    OptionDialogs.showMessage(this, decrypt(""), 
                                    "");
    codeField.setEnabled(true);
    return null;
  }
  
  /**
   * Moves the last four characters to the front and the first two to the end, then replaces '/'
   * with '-'. Example: "12/03/2024" becomes "2024" + "/03/" + "12", that is "2024-03-12". The text
   * needs at least 6 characters, or substring throws; null or empty text gives null.
   */
  private String toDbCode(String text) {
    if(text == null || text.length() == 0) {
      return null;
    }
    return text.substring(text.length() - 4, text.length()).
                concat(text.substring(2, text.length() - 4)).
                concat(text.substring(0, 2)).replace('/', '-');

  }
  
  /**
   * Reverses toDbCode: the last two characters come first and the first four go last, with '-'
   * turned back into '/'. Example: "2024-03-12" becomes "12/03/2024". Null gives null.
   */
  private String toDisplayCode(String text) {
    if(text == null) {
      return null;
    }
    return text.substring(text.length() - 2, text.length()).
                concat(text.substring(4, text.length() - 2)).
                concat(text.substring(0, 4)).replace('-', '/');
  }
  
  /**
   * Closes after the lock check without the unsaved-changes prompt that onClose shows.
   */
  void onCancel(ActionEvent event) {
    if(locked) {
      OptionDialogs.showMessage(this, decrypt(""), decrypt(""));
      return;
    }
    this.dispose();
  }
  
  private void loadYearList() {
    try {
      String query = decrypt("") + Launcher.mode + 
                     decrypt("");
    ResultSet set = dbHolder.statement.executeQuery(query);

    while (set.next()) {
      yearList.add(new Integer(set.getInt(decrypt(""))));
    }
    set.close();
  }
  catch (SQLException e) {
    e.printStackTrace();
  }
}
  
  /**
   * Turns a name into its id through Launcher.codeTable; writeRows uses it for code and amount.
   */
  private int lookupCode(String text) {

  return Launcher.codeTable.findId(text);
}
 
  /**
   * Runs three statements in order. The first failure skips the rest and the exception is
   * discarded.
   */
  private void runSetupStatements() {
    try {
      String s1 = decrypt("");
      dbHolder.statement.execute(s1);
      String s2 = decrypt("");
      dbHolder.statement.execute(s2);
      String s3 = decrypt("");
      dbHolder.statement.execute(s3);
    } 
    catch(SQLException e) {
    }
  }
  
  /**
   * Setting the values fires the bars' adjustment listeners, so this can load a record. The week
   * is set before the year, so onWeekScroll fills the week field (or clears the form for 0) before
   * the year change finds both fields filled.
   */
  private void restoreScrollPositions() {
    ScoreBoard board = new ScoreBoard();
    int score = board.getScore();
    int level = board.getLevel();
    weekScrollBar.setValue(level);
    yearScrollBar.setValue(score);
  }
  
  // decodes a string literal with a repeating five-character XOR key
  private static String decrypt(String s) {
  // Each character is XORed with the key character at position k % 5, so the output has the same
  // length as the input, and running the routine twice gives the input back.
  char chars[] = s.toCharArray();
  int length = chars.length;
  int c;
 for(int k = 0; k < length; k++) {
  c = chars[k];
  int keych;
  int pos = k % 5;
  switch(pos) {
    case 0:
      keych = '*';
    break;
    case 1:
      keych = 0x12;
    break;
    case 2:
      keych = 0x0B;
    break;
    case 3:
      keych = 'R';
    break;
    default:
      keych = 0x1e;
  }
  chars[k] = (char)(c ^ keych);
}
return new String(chars);
}
}
