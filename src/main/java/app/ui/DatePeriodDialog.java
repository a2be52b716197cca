/*
 * A modal Swing dialog for choosing a year and a numbered period, which lists that period's
 * entries read through the launcher's shared database statement. Year and period are each kept in
 * step between a NumericTextField and a JScrollBar. Key, scroll and focus handlers edit the field
 * text and then rebuild the list through the same three calls: loadTable, configureTable and
 * setupScrollPane. On OK the chosen year, period and date are written back to static Launcher
 * fields and result becomes 1. Cancel leaves them alone and sets result to 0.
 */
package app.ui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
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
import javax.swing.table.TableColumnModel;

import app.db.AppLauncher;
import app.db.DbConnection;
import app.widgets.ClockSource;
import app.widgets.Formatter;
import app.widgets.LabelBorder;
import app.widgets.NumericTextField;
import app.widgets.Palette;
import app.widgets.RolloverButton;

/**
 * Uses absolute layout throughout, so every component is placed with setBounds and the list
 * panel's size follows from rowHeight and Launcher.matchCount.
 */
public class DatePeriodDialog extends JDialog {
  /**
   * Pixel height of one table row; the scroll pane and list panel heights are multiples of it.
   */
  private final static int rowHeight = 25;
  private final static int listWidth = 190;
  private final static int margin = 10;
  private final static int labelTop = 9;
  
  /**
   * Modes for loadTable: loadModeEmpty shows only numbered placeholder rows, and loadModeSelected
   * first queries the date and the rows for the typed year and period.
   */
  private final static int loadModeEmpty = 0;
  private final static int loadModeSelected = 1;
  
  /**
   * Upper bound shared by the period field and the period scroll bar, whose lower bound is 1.
   */
  private final static int maxPeriod = 45;
  
  /**
   * minYear and maxYear bound the year scroll bar, and maxYear also bounds the year field.
   */
  private final static int minYear = 1940;
  private final static int maxYear = 2200;
  
  /**
   * Read by getResult after the dialog closes: 1 after OK, 0 after Cancel or if the dialog is
   * never confirmed.
   */
  private int result = 0;
  private AppLauncher launcher = null;
  private DbConnection session = null;
  private long startTime = 0;
  /**
   * Static, so it is shared by all instances; each initialize call overwrites it with the year
   * read from ClockSource.
   */
  private static int defaultYear = 0;  
  private String titleText = "";
  
  RolloverButton okButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
  RolloverButton helpButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
  RolloverButton cancelButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
  JLabel yearSuffixLabel = new JLabel();
  JLabel dateCaptionLabel = new JLabel();
  JLabel periodSuffixLabel = new JLabel();
  JLabel yearCaptionLabel = new JLabel();
  JTable table = null;
  NumericTextField periodSpinner = new NumericTextField(2, 1, maxPeriod, 1);
  NumericTextField yearSpinner = new NumericTextField(4, 1, maxYear, minYear);
  JPanel mainPanel = new JPanel();
  JPanel listPanel = new JPanel();
  JScrollBar yearScrollBar = new JScrollBar();
  JScrollBar periodScrollBar = new JScrollBar();
  JScrollPane listScrollPane = new JScrollPane();
  JTextField dateField = new JTextField();
  JTextField nextYearField = new JTextField();
  
  /**
   * Both owner constructors always show the dialog, and when modal the constructor returns only
   * after the dialog is disposed.
   */
  public DatePeriodDialog(Dialog owner, boolean modal) {
    super(owner, modal);
    initialize(modal, true);
  }
  
  public DatePeriodDialog(Frame owner, boolean modal) {
    super(owner, modal);
    initialize(modal, true);    
  }
  
  /**
   * Has no owner; passing showDialog false builds and centres the dialog without showing it.
   */
  public DatePeriodDialog(boolean modal, boolean showDialog){
    initialize(modal, showDialog);
  }    
  
  /**
   * Picks the starting state: saved Launcher.season and jornada when a season is set, otherwise an
   * empty numbered list. Only the last branch also moves focus to the year field. Each branch must
   * run loadTable before configureTable, because loadTable creates the table that the later calls
   * use.
   */
  void refresh(){
    if (Launcher.season > 0){
      loadFromSettings();
      loadTable(loadModeSelected);
      configureTable();
      setupScrollPane();
    }
    else if (startTime > 0){
      loadTable(loadModeEmpty);
      configureTable();
      setupScrollPane();
    }
    else{
      loadTable(loadModeEmpty);
      configureTable();
      setupScrollPane();
      yearSpinner.requestFocus();
    }
    // Sizes the list panel to the table plus one spare row. For example, with matchCount 10 the
    // panel is 210 by 275.
    listPanel.setBounds(new Rectangle(listWidth + 20, table.getRowHeight() * Launcher.matchCount + rowHeight));
    // Centres the list horizontally in mainPanel. With mainPanel 310 wide and the panel 210 wide,
    // it lands at x 50.
    int listLocation = mainPanel.getWidth() / 2 - listPanel.getWidth()/ 2;
    listPanel.setLocation(listLocation, 60);
  }
  
  /**
   * These handlers only forward events from the listener classes to the private methods below.
   */
  void onOkAction(ActionEvent ae){
    confirm();
  }
  
  void onCancelAction(ActionEvent ae){
    cancel();
  }
  
  void onHelpAction(ActionEvent ae){
    showHelp();
  }
  
  void onYearKeyPressed(KeyEvent ke){
    handleYearKey(ke);
  }
  
  /**
   * Only moves the scroll bar. If that changes the bar's value, onYearScroll sees val equal to
   * minYear and writes minYear into the field, so typing 19 and leaving the field gives 1940.
   */
  void onYearFocusLost(FocusEvent fe){
    if (yearSpinner.getText().length() > 0){
      if (new Integer(yearSpinner.getText()).intValue() < minYear)
        yearScrollBar.setValue(minYear);      
    }
  }
  
  void onPeriodKeyPressed(KeyEvent ke){
    handlePeriodKey(ke);
  }
  
  /**
   * Steps the field by at most one per event instead of copying the bar value. With the field at
   * 2020 and the bar at 2030, the field becomes 2021.
   */
  void onYearScroll(AdjustmentEvent ae){
    int val = ae.getValue();
    Integer currentVal = 0;
    yearSpinner.requestFocus();
    // An empty field is filled with the clock year instead of the bar value.
    if (yearSpinner.getText().equals("")){
      yearSpinner.setText(new Integer(defaultYear).toString());
    }
    else{
      // Reaching the bar minimum sets the field directly to minYear.
      if (val == minYear){
        yearSpinner.setText(new Integer(minYear).toString());
      }
      else{
        // When val equals the field value, neither branch runs, so a bar moved by applyYearInput
        // or loadFromSettings leaves the text as it is.
        currentVal = new Integer(yearSpinner.getText());
        if (val > currentVal){
          yearSpinner.setText(new Integer(++currentVal).toString());
        }
        else if (val < currentVal){
          yearSpinner.setText(new Integer(--currentVal).toString());
        }
      }
    }
    updateNextYearField();
    reloadList();
  }
  
  /**
   * Mirrors onYearScroll for the period, except that an empty field gets val minus one. For
   * example, the bar at 5 writes 4.
   */
  void onPeriodScroll(AdjustmentEvent ae){
    int val = ae.getValue();
    Integer currentVal = 0;
    periodSpinner.requestFocus();
    if (periodSpinner.getText().equals("")){
      periodSpinner.setText(new Integer(val - 1).toString());
    }
    else{
      if (val == 1){
        periodSpinner.setText(new Integer(1).toString());
      }
      else {
        currentVal = new Integer(periodSpinner.getText());
        if (val > currentVal){
          periodSpinner.setText(new Integer(++currentVal).toString());
        }
        else if (val < currentVal){
          periodSpinner.setText(new Integer(--currentVal).toString());
        }
      }
    }
    // The list and the next-year field are rebuilt only once the year has exactly four characters.
    if (yearSpinner.getText().length() == 4){
      loadTable(loadModeSelected);
      configureTable();
      setupScrollPane();
      updateNextYearField();
    }
  }
  
  public int getResult(){
    return result;
  }

  /**
   * If either field is empty, the Launcher values stay as they were, but result is still set to 1.
   */
  private void confirm(){
    if (!yearSpinner.getText().equals("") && !periodSpinner.getText().equals("")){
      int year = new Integer(yearSpinner.getText()).intValue();
      int period = new Integer(periodSpinner.getText()).intValue();
      
      // Writes back only on a change, and the date is copied from dateField as last loaded by
      // loadDate or loadFromSettings.
      if (Launcher.season != year || Launcher.jornada != period){
        Launcher.season = year;
        Launcher.jornada = period;
        Launcher.jornadaDate = dateField.getText();
      }
    }
    result = 1;
    dispose();
  }
  
  // Shows the last two digits of the following year
  private void updateNextYearField(){
    String yearText = yearSpinner.getText();
    String nextYearText = "";
    if (!yearText.equals("")){
      int lastYear = new Integer(yearText).intValue() + 1;
      nextYearText = new Integer(lastYear).toString();
      // Keeps at most the last two characters. For 2023 the next year 2024 gives 24, and for 5 it
      // gives 6, because Math.max keeps the start index at 0.
      yearText = nextYearText.substring(Math.max(0, nextYearText.length() - 2), nextYearText.length());
      nextYearField.setText(yearText);
    }
  }
  
  /**
   * Opens a URL built from a decoded prefix plus Launcher.helpSuffix.
   */
  private void showHelp(){
    Launcher.openUrl(decodeString("") + Launcher.helpSuffix);
  }
  
  private void reloadList(){
    if (yearSpinner.getText().length() > 0){
      loadTable(loadModeSelected);
      configureTable();
      setupScrollPane();
    }
  }
  
  /**
   * Acts only on a full four-character year. Setting the scroll bar afterwards can run
   * onYearScroll again, which leaves the equal text unchanged but refreshes the list once more.
   */
  private void applyYearInput(){
    if (yearSpinner.getText().length() == 4){
      loadTable(loadModeSelected);
      configureTable();
      setupScrollPane();
      updateNextYearField();
      yearScrollBar.setValue(new Integer(yearSpinner.getText()));
      // Focus moves to the period field only when no period is typed yet.
      if (periodSpinner.getText().length() == 0){
        periodSpinner.requestFocus();
      }
    }
  }
  
  /**
   * Runs the mode-200 query and formats the first column of the first row into dateField. With no
   * row or a null date, the field is cleared. On SQLException the trace is printed and the field
   * keeps its old text.
   */
  private void loadDate(){
    String dateText = "";
    if (session == null){
      initSession();
    }
    if (!yearSpinner.getText().equals("") && !periodSpinner.getText().equals("")){
      String query = "";
      int year = new Integer(yearSpinner.getText()).intValue();
      int period = new Integer(periodSpinner.getText()).intValue();
      query = buildQuery(year, period, 200);
      try {
        if (session.statement.execute(query)){
          ResultSet results = session.statement.getResultSet();
          if (results.next() && results.getDate(1) != null){
            dateText = new SimpleDateFormat(decodeString("")).format(results.getDate(1));
          }
          dateField.setText(dateText);
          results.close();
        }
      } catch (SQLException exc){
        exc.printStackTrace();
      }
    }
  }
    
  /**
   * Uses the launcher's status panel as the connection holder, so queries run on its shared
   * statement and result sets.
   */
  private void initSession(){
    session = Launcher.statusPanel;  
  }

  /**
   * Reads the play time, title label and clock year before buildUi, because buildUi ends in
   * refresh, which branches on startTime.
   */
  private void initialize(boolean mode, boolean showDialog){
    startTime = Launcher.license.header.getPlayTime();	
    titleText = Launcher.labels[9];
    defaultYear = new Integer(new ClockSource().readYear()).intValue();
	
    try {
      buildUi();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    // Centres using the size set in buildUi. A 325 by 540 dialog on a 1920 by 1080 screen goes to
    // 797, 270.
    Dimension screenSize = getSize();
    getLocation();
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Dimension d = toolkit.getScreenSize();
    setLocation(((int) d.getWidth() - screenSize.width) / (int) 2,
                             ((int) d.getHeight() - screenSize.height) /2);
    setModal(mode);
    // show blocks for a modal dialog until dispose, so the caller can read getResult right after
    // construction.
    if (showDialog){
      show();
    }
  }
  
  /**
   * Filters the key into the field and reloads the list. It then syncs the scroll bar, or refills
   * an emptied field with the field's maxValue.
   */
  private void handlePeriodKey(KeyEvent ke){
    ke.getKeyCode();
    periodSpinner.filterKey(ke);
    reloadList();
    if (!periodSpinner.getText().equals("")){
      periodScrollBar.setValue(new Integer(periodSpinner.getText()));
    }
    else{
      periodSpinner.setText("" + periodSpinner.maxValue);
      periodScrollBar.setValue(periodSpinner.maxValue);
    }
  }
  
  /**
   * Backspace skips filtering and resets the date, the next-year field and the list to the empty
   * state. Any other key is filtered and then applied when the year is complete.
   */
  private void handleYearKey(KeyEvent ke){
    if (ke.getKeyCode() != KeyEvent.VK_BACK_SPACE){
      yearSpinner.filterKey(ke);
      applyYearInput();
    }
    else{
      dateField.setText("");
      nextYearField.setText("");
      loadTable(loadModeEmpty);
      configureTable();
      setupScrollPane();
    }
  }
  
  // mode 100: table rows, 200: date of the period, 300: year only
  private String buildQuery(int year, int period, int mode){
    // Any mode other than 100, 200 or 300 returns an empty query.
    String query = "";
    switch (mode){
      case 100:
      {
        query = decodeString("")
        + year + decodeString("") + period
        + decodeString("")
        + decodeString("")
        + year + decodeString("") + period
        + decodeString("")
        + decodeString("")
        + Launcher.mode + decodeString("")
        + decodeString("")
        + decodeString("")
        + year + decodeString("") + period
        + decodeString("")
        + decodeString("")
        + Launcher.mode;
      }
      break;
      case 200:
      {
        query = decodeString("")
        + year + decodeString("") + period + decodeString("")
        + Launcher.mode;
      }
      break;
      case 300:
      {
        query = decodeString("")
        + year + decodeString("")
        + Launcher.mode
        + decodeString("");
      }
      break;
    }
    return query;
  }
  
  private boolean isArrowKey(int keyCode){
    return (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN || 
              keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT);
  }
  
  /**
   * In selected mode this replaces the passed array with the query result. After that, each row
   * still null is labelled with its 1-based number, so rows 0 to 8 get the decoded prefix and row
   * 9 onward gets a space.
   */
  private Object[][] fillRows(int mode, Object[][] rows){
    if (mode == loadModeSelected){
      loadDate();
      rows = queryRows(ObjectTable.columns.length);
    }
    for (int i = 0; i < Launcher.matchCount; i++){
      if (rows[i][0] == null){
        if (i < 9){
          rows[i][0] = decodeString("") + (i + 1);
        }
        else{
          rows[i][0] = " " + (i + 1);
        }
      }
    }
    return rows;
  }
        
  /**
   * Builds and places all components, wires the listeners and ends by filling the list through
   * refresh. Focus order runs year, period, OK, Cancel, Help and back to year.
   */
  private void buildUi() throws Exception {
    this.getContentPane().setBackground(Palette.dialogBackground);
    this.getContentPane().setLayout(null);
    this.setResizable(false);
    // Fixed 325 by 540 size; initialize uses it for centring.
    this.setSize(new Dimension(325, 540));
    this.setTitle(decodeString(""));
    okButton.setBounds(new Rectangle(15, 487, 74, 21));
    okButton.setNextFocusableComponent(cancelButton);
    okButton.addActionListener(new OkActionListener(this));
    cancelButton.setBounds(new Rectangle(120, 487, 74, 21));
    cancelButton.setNextFocusableComponent(helpButton);
    cancelButton.addActionListener(new CancelActionListener(this));
    helpButton.setBounds(new Rectangle(225, 487, 74, 21));
    helpButton.setNextFocusableComponent(yearSpinner);
    helpButton.addActionListener(new HelpActionListener(this));
    mainPanel.setBackground(Palette.darkColor);
    mainPanel.setBorder(new LabelBorder(""));
    mainPanel.setRequestFocusEnabled(false);
    mainPanel.setBounds(new Rectangle(margin / 2, 2 * (margin/2), 310, 471));
    mainPanel.setLayout(null);
    yearCaptionLabel.setFont(new Font(decodeString(""), 1, 12));
    yearCaptionLabel.setRequestFocusEnabled(false);
    yearCaptionLabel.setText(decodeString(""));
    yearCaptionLabel.setBounds(new Rectangle(margin, labelTop, 71, 17));
    yearSpinner.setFont(new Font(decodeString(""), 1, 12));
    yearSpinner.setNextFocusableComponent(periodSpinner);
    yearSpinner.setHorizontalAlignment(0);
    yearSpinner.setBounds(new Rectangle(79, labelTop, 43, 21));
    yearSpinner.addKeyListener(new YearKeyListener(this));
    yearSpinner.addFocusListener(new FieldValidationFocusListener(this));
    yearSuffixLabel.setFont(new Font(decodeString(""), 1, 12));
    yearSuffixLabel.setText("");
    yearSuffixLabel.setBounds(new Rectangle(124, labelTop, 11, 17));
    nextYearField.setEditable(false);
    nextYearField.setBounds(new Rectangle(129, labelTop, 24, 21));
    nextYearField.setBackground(Palette.fieldBackground);
    nextYearField.setFont(new Font(decodeString(""), 1, 12));
    nextYearField.setHorizontalAlignment(0);
    nextYearField.setRequestFocusEnabled(false);
    yearScrollBar.setBounds(new Rectangle(154, labelTop, 19, 21));
    // Block increment 0 and unit increment -1 with visible amount 0 turn each bar into a small
    // up/down stepper over its min-to-max range.
    yearScrollBar.setBlockIncrement(0);
    yearScrollBar.setMaximum(maxYear);
    yearScrollBar.setMinimum(minYear);
    yearScrollBar.setUnitIncrement(-1);
    // Set before the listener is added, so this initial value fires no onYearScroll.
    yearScrollBar.setValue(defaultYear);
    yearScrollBar.setVisibleAmount(0);
    yearScrollBar.addAdjustmentListener(new YearAdjustmentListener(this));
    periodSuffixLabel.setBounds(new Rectangle(183, labelTop, 54, 17));
    periodSuffixLabel.setText(decodeString(""));
    periodSuffixLabel.setFont(new Font(decodeString(""), 1, 12));
    periodSuffixLabel.setRequestFocusEnabled(false);
    periodSpinner.setFont(new Font(decodeString(""), 1, 12));
    periodSpinner.setToolTipText(decodeString(""));
    periodSpinner.setHorizontalAlignment(0);
    periodSpinner.setBounds(new Rectangle(237, labelTop, 30, 21));
    periodSpinner.setNextFocusableComponent(okButton);
    periodSpinner.addKeyListener(new PeriodKeyListener(this));
    periodScrollBar.setBounds(new Rectangle(267, labelTop, 19, 21));
    periodScrollBar.setBlockIncrement(0);
    periodScrollBar.setMaximum(maxPeriod);
    periodScrollBar.setMinimum(1);
    periodScrollBar.setUnitIncrement(-1);
    periodScrollBar.setValue(1);
    periodScrollBar.setVisibleAmount(0);
    periodScrollBar.addAdjustmentListener(new PeriodAdjustmentListener(this));
    dateCaptionLabel.setBounds(new Rectangle(85, labelTop + rowHeight, 40, 17));
    dateCaptionLabel.setText(decodeString(""));
    dateCaptionLabel.setFont(new Font(decodeString(""), 1, 12));
    dateCaptionLabel.setRequestFocusEnabled(false);
    dateField.setFont(new Font(decodeString(""), 0, 12));
    dateField.setRequestFocusEnabled(false);
    dateField.setBackground(Palette.fieldBackground);
    dateField.setEditable(false);
    dateField.setHorizontalAlignment(0);
    dateField.setBounds(new Rectangle(124, labelTop + rowHeight, 75, 21));
    listPanel.setBackground(Palette.panelColor);
    listPanel.setBorder(new LabelBorder(""));
    listPanel.setRequestFocusEnabled(false);
    listPanel.setLayout(null);
    listPanel.add(listScrollPane, null);
    mainPanel.add(yearScrollBar, null);
    mainPanel.add(periodScrollBar, null);
    mainPanel.add(listPanel, null);
    mainPanel.add(yearCaptionLabel, null);
    mainPanel.add(yearSpinner, null);
    mainPanel.add(yearSuffixLabel, null);
    mainPanel.add(nextYearField, null);
    mainPanel.add(periodSuffixLabel, null);
    mainPanel.add(periodSpinner, null);
    mainPanel.add(dateCaptionLabel, null);
    mainPanel.add(dateField, null);
    this.getContentPane().add(mainPanel, null);
    this.getContentPane().add(helpButton, null);
    this.getContentPane().add(okButton, null);
    this.getContentPane().add(cancelButton, null);
    refresh();
  }
  
  private void loadFromSettings(){
    // Text is set before each bar's value, so the adjustment handler finds equal values and does
    // not step the text.
    yearSpinner.setText(new Integer(Launcher.season).toString());
    updateNextYearField();
    yearScrollBar.setValue(Launcher.season);
    periodSpinner.setText(new Integer(Launcher.jornada).toString());
    periodScrollBar.setValue(Launcher.jornada);
    dateField.setText(Launcher.jornadaDate.toString());
  }

  /**
   * Each call makes a new JTable, so configureTable and setupScrollPane must follow to style it
   * and put it in the viewport. The table is created only when matchCount is above zero.
   */
  private void loadTable(int arg){
    Object[][] rows = new Object[Launcher.matchCount][1];
    rows = fillRows(arg, rows);
    if (rows.length > 0){
      ObjectTable model = new ObjectTable(rows, 1);
      table = new JTable(model);
      table.setFont(new Font(decodeString(""), Font.PLAIN, 11));
      TableColumnModel columns = table.getColumnModel();
      // One renderer instance is shared by every column of ObjectTable.columns.
      BoardCellRenderer cellRenderer = new BoardCellRenderer(Palette.lightColor,
                                                             Palette.darkColor, 1);
      for (int i = 0; i < ObjectTable.columns.length; i++){
        columns.getColumn(i).setCellRenderer(cellRenderer);
      }
      table.updateUI();
    }
  }
  
  /**
   * Scroll bars are off. The height is rowHeight times matchCount plus 3, so with 10 rows it is
   * 253.
   */
  private void setupScrollPane(){
    listScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    listScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
    int h = rowHeight * Launcher.matchCount;
    listScrollPane.setBounds(new Rectangle(9, margin, listWidth, h + 3));
    listScrollPane.getViewport().setBackground(Palette.table);
    // A JViewport holds a single view, so adding the new table replaces the previous one.
    listScrollPane.getViewport().add(table, null);
  }
  
  /**
   * Removing the action map and header leaves a plain, single-selection list without built-in
   * table key actions.
   */
  private void configureTable(){
    table.setActionMap(null);
    table.setBackground(Palette.table);
    table.setFont(new Font(decodeString(""), Font.BOLD, 11));
    table.setIntercellSpacing(new Dimension(0, 0));
    table.setRequestFocusEnabled(false);
    table.setRowHeight(rowHeight);
    table.setRowSelectionAllowed(true);
    table.setSelectionForeground(Palette.panelColor);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setShowHorizontalLines(false);
    table.setShowVerticalLines(false);
    table.setTableHeader(null);
  }
  
  /**
   * Runs the mode-100 query and turns each result row into one display string placed at the row
   * index from column 3.
   */
  private Object[][] queryRows(int width){
    int row = 0;
    int column = 0;
    String query = "";
    Object[][] rows = new Object[Launcher.matchCount][width];
    new Formatter();
    
    if (session == null){
      initSession();
    }
    
    if (yearSpinner.getText().length() > 0 && periodSpinner.getText().length() > 0){
      int year = new Integer(yearSpinner.getText()).intValue();
      int period = new Integer(periodSpinner.getText()).intValue();
      query = buildQuery(year, period, 100);
      try {
        if (session.statement.execute(query)){
          ResultSet results = session.statement.getResultSet();
          while (results.next()){
            column = 0;
            // Column 3 is 1-based, so 1 goes to array row 0, and any index at or beyond matchCount
            // is skipped.
            row = results.getInt(3) - 1;
            if (row >= Launcher.matchCount)
              continue;
            // Indexes 0 to 8, shown as 1 to 9, get the decoded prefix, and higher ones get a
            // leading space, matching the placeholder labels in fillRows.
            if (row >= 0 && row <= 8){
              rows[row][column] = decodeString("") + (row + 1)
                                  + decodeString("") + results.getString(1).trim().toUpperCase()
                                  + "" + results.getString(2).trim().toUpperCase();
            }
            else{
              rows[row][column] = " " + (row + 1) + decodeString("")
                                  + results.getString(1).trim().toUpperCase()
                                  + "" + results.getString(2).trim().toUpperCase();
            }
          }
          results.close();
        }
      } catch (SQLException exc){
        exc.printStackTrace();
      }
    }
    return rows;
  }
  
  /**
   * Leaves the Launcher fields untouched.
   */
  private void cancel(){
    result = 0;
    dispose();
  }
  
  // XORs each character with a repeating five-value key
  private static String decodeString(String password){
    char[] codeBuffer = password.toCharArray();
    int key = 0;
    int len = codeBuffer.length;

    // Output has the same length as the input, and XOR reverses itself, so applying the method
    // twice returns the original string.
    for (int i = 0; i < len; i++){
      switch (i % 5){
        case 0:
          key = (int)'H';
          break;
        case 1:
          key = (int)'^';
          break;
        case 2:
          key = (int)'m';
          break;
        case 3:
          key = (int)31;
          break;
        default:
          key = (int)44;
          break;
      }
      codeBuffer[i] = (char)(codeBuffer[i] ^ key);
    }
    return new String(codeBuffer);
  }
}
