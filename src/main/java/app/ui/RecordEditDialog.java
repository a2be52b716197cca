/*
 * Shows one record in a fixed-layout dialog and lets the user choose a page range, a count and a
 * short note, then passes them with the record to RecordPagePrinter. The record is an eleven-slot
 * Object array that loadRecord builds from a FileManagerDialog's renamer. This happens at
 * construction when a path suffix is given, and again when the reset button is used. fillFields
 * then copies the name, amount and page total into the read-only fields and sets the range limits.
 * The from and to fields are cross-checked on key and focus events so the start page never exceeds
 * the end page. The lookup, close, reset and save handlers act only while their own button holds
 * keyboard focus.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import app.widgets.Formatter;
import app.widgets.LabelBorder;
import app.widgets.NumericTextField;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

/**
 * Every component is placed with absolute bounds in buildLayout, so the 640x460 window size set in
 * initDialog must stay in step with those rectangles.
 */
public class RecordEditDialog extends JDialog {

  private JPanel contentPanel = new JPanel();
  private JPanel infoPanel = new JPanel();
  private LabelBorder infoBorder= new LabelBorder(RecordEditDialog.decodeString(""));
  private LabelBorder editBorder= new LabelBorder(RecordEditDialog.decodeString(""));
  private JPanel editPanel = new JPanel();
  private JLabel nameLabel = new JLabel();
  private JTextField nameField = new JTextField();
  private JLabel amountLabel = new JLabel();
  private JTextField amountField = new JTextField();
  /**
   * The icons are loaded during field initialisation, which runs before any constructor body and
   * therefore before initDialog lays the buttons out.
   */
  private RolloverButton lookupButton = new RolloverButton(Launcher.loadIcon(RecordEditDialog.decodeString("")));
  private RolloverButton resetButton = new RolloverButton(Launcher.loadIcon(RecordEditDialog.decodeString("")));
  private RolloverButton saveButton = new RolloverButton(Launcher.loadIcon(RecordEditDialog.decodeString("")));
  private RolloverButton closeButton = new RolloverButton(Launcher.loadIcon(RecordEditDialog.decodeString("")));
  private RolloverButton confirmButton = new RolloverButton(Launcher.loadIcon(RecordEditDialog.decodeString("")));
  private JLabel fromLabel = new JLabel();
  /**
   * The limits of both range fields (maxValue, minValue, minLength, maxLength) are overwritten by
   * setPageCounts and fillFields once a page count is known.
   */
  private NumericTextField fromField = new NumericTextField(6, 0, 0, 0);
  private JLabel toLabel = new JLabel();
  private NumericTextField toField = new NumericTextField(6, 0, 0, 0);
  private JLabel titleLabel = new JLabel();
  private JLabel subtitleLabel = new JLabel();
  private JLabel noteLabel = new JLabel();
  private JComboBox countCombo = new JComboBox();
  private TitledBorder titledBorder;
  private Formatter pageModel = new Formatter();
  /**
   * Used both as the window title and as the title of every message box this dialog raises.
   */
  private String title = RecordEditDialog.decodeString("");
  /**
   * Holds name, size, type, detail, timestamp, page count, amount, code, type name, result path
   * and a flag in slots 0 to 10; openLookup and fillFields skip their work while it is null.
   */
  private Object[] record;
  /**
   * Divisor for updatePages, which turns a total into a rounded-up number of pages.
   */
  private int pageSize = 8;
  JTextArea noteArea = new JTextArea();
  JLabel messageLabel = new JLabel();
  /**
   * The item list taken from the loaded record, handed unchanged to RecordPagePrinter by save.
   */
  private Vector items;
  /**
   * A non-empty value at construction makes initDialog open that path straight away.
   */
  private String suffix = "";
  /**
   * Indexed by the record's type code plus one, so with six entries only codes from -1 to 4 are
   * accepted by loadRecord.
   */
  private static String[] typeNames = { RecordEditDialog.decodeString(""), RecordEditDialog.decodeString(""),
      RecordEditDialog.decodeString(""), RecordEditDialog.decodeString(""), RecordEditDialog.decodeString(""),
      RecordEditDialog.decodeString("") };
  JLabel unitLabel = new JLabel();
  JTextField totalField = new JTextField();

  public RecordEditDialog(Frame frame, boolean modal) {
    super(frame, modal);
    initDialog();
  }

  public RecordEditDialog(Dialog dialog, boolean modal) {
    super(dialog, modal);
    initDialog();
  }

  /**
   * A non-empty param gets Launcher.savedSuffix appended unless it already contains it; an empty
   * param leaves suffix empty, so no record is opened automatically.
   */
  public RecordEditDialog(Dialog dialog, boolean modal, String param) {
    super(dialog, modal);
    suffix = param;
    if (suffix.length() > 0)
      if (param.indexOf(Launcher.savedSuffix) < 0)
        suffix += Launcher.savedSuffix;
    initDialog();
  }

  /**
   * No owner and modeless.
   */
  public RecordEditDialog() {
    this((Frame) null, false);
  }

  /**
   * Builds the widget tree only; sizing, centring and showing happen afterwards in initDialog.
   */
  void buildLayout() throws Exception {
    titledBorder = new TitledBorder("");
    // Both the panel and the content pane use null layout, so nothing moves when text or fonts
    // change.
    contentPanel.setLayout(null);
    getContentPane().setLayout(null);
    contentPanel.setBackground(Palette.dialogBackground);
    contentPanel.setFont(new Font(RecordEditDialog.decodeString(""), Font.BOLD, 12));
    contentPanel.setBounds(new Rectangle(0, 0, 640, 455));
    infoPanel.setBackground(Palette.panelBackground);
    infoPanel.setFont(new Font(RecordEditDialog.decodeString(""), Font.BOLD, 12));
    infoPanel.setBorder(infoBorder);
    infoPanel.setBounds(new Rectangle(25, 25, 552, 107));
    infoPanel.setLayout(null);
    
    editPanel.setBackground(Palette.panelBackground);
    editPanel.setFont(new Font(RecordEditDialog.decodeString(""), Font.BOLD, 12));
    editPanel.setBorder(editBorder);
    editPanel.setBounds(new Rectangle(126, 146, 350, 239));
    editPanel.setLayout(null);
    
    nameLabel.setFont(new Font(RecordEditDialog.decodeString(""), Font.BOLD, 12));
    nameLabel.setRequestFocusEnabled(false);
    nameLabel.setText(RecordEditDialog.decodeString(""));
    nameLabel.setBounds(new Rectangle(26, 24, 82, 23));
    
    // The name, amount and total fields are disabled and tinted pale yellow: they only display
    // values written by fillFields.
    nameField.setBackground(new Color(255, 248, 203));
    nameField.setEnabled(false);
    nameField.setFont(new Font(RecordEditDialog.decodeString(""), Font.BOLD, 12));
    nameField.setRequestFocusEnabled(false);
    nameField.setToolTipText("");
    nameField.setBounds(new Rectangle(94, 24, 154, 23));
    
    amountLabel.setFont(new Font(RecordEditDialog.decodeString(""), Font.BOLD, 12));
    amountLabel.setRequestFocusEnabled(false);
    amountLabel.setText(RecordEditDialog.decodeString(""));
    amountLabel.setBounds(new Rectangle(281, 24, 64, 23));
    
    amountField.setBackground(new Color(255, 248, 203));
    amountField.setEnabled(false);
    amountField.setFont(new Font(RecordEditDialog.decodeString(""), Font.BOLD, 12));
    amountField.setRequestFocusEnabled(false);
    amountField.setHorizontalAlignment(SwingConstants.CENTER);
    amountField.setBounds(new Rectangle(342, 24, 51, 23));

    // Focus runs lookup, reset, from, to, count, note, save, and close, confirm, lookup; this
    // chain matters because the action handlers check which button owns focus.
    resetButton.setBounds(new Rectangle(300, 62, 180, 22));
    resetButton.setNextFocusableComponent(fromField);
    resetButton.addActionListener(new ResetAction2(this));
    
    lookupButton.setBounds(new Rectangle(30, 65, 105, 18));
    lookupButton.setNextFocusableComponent(resetButton);
    lookupButton.addActionListener(new LookupAction(this));
    
    fromLabel.setFont(new Font(RecordEditDialog.decodeString(""), Font.BOLD, 12));
    fromLabel.setRequestFocusEnabled(false);
    fromLabel.setText(RecordEditDialog.decodeString(""));
    fromLabel.setBounds(new Rectangle(19, 37, 120, 20));
    
    fromField.setFont(new Font(RecordEditDialog.decodeString(""), Font.BOLD, 12));
    fromField.setNextFocusableComponent(toField);
    fromField.setHorizontalAlignment(SwingConstants.CENTER);
    fromField.setBounds(new Rectangle(137, 37, 67, 20));
    fromField.addKeyListener(new FromKeyListener(this));
    
    toLabel.setFont(new Font(RecordEditDialog.decodeString(""), Font.BOLD, 12));
    toLabel.setRequestFocusEnabled(false);
    toLabel.setText(RecordEditDialog.decodeString(""));
    toLabel.setBounds(new Rectangle(19, 70, 120, 20));
    
    toField.setFont(new Font(RecordEditDialog.decodeString(""), Font.BOLD, 12));
    toField.setNextFocusableComponent(countCombo);
    toField.setHorizontalAlignment(SwingConstants.CENTER);
    toField.setBounds(new Rectangle(137, 70, 67, 20));
    // The to field is checked both while typing and on focus changes, so leaving it with a start
    // page above the end page is also caught.
    toField.addFocusListener(new ToFieldFocusListener(this));
    toField.addKeyListener(new ToKeyListener(this));
  
    titleLabel.setFont(new Font(RecordEditDialog.decodeString(""), Font.BOLD, 12));
    titleLabel.setRequestFocusEnabled(false);
    titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
    titleLabel.setText(RecordEditDialog.decodeString(""));
    titleLabel.setBounds(new Rectangle(232, 26, 77, 19));
    
    subtitleLabel.setFont(new Font(RecordEditDialog.decodeString(""), Font.BOLD, 12));
    subtitleLabel.setRequestFocusEnabled(false);
    subtitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
    subtitleLabel.setText(RecordEditDialog.decodeString(""));
    subtitleLabel.setBounds(new Rectangle(232, 40, 77, 17));
    
    noteLabel.setFont(new Font(RecordEditDialog.decodeString(""), Font.BOLD, 12));
    noteLabel.setRequestFocusEnabled(false);
    noteLabel.setHorizontalAlignment(SwingConstants.CENTER);
    noteLabel.setText(RecordEditDialog.decodeString(""));
    noteLabel.setBounds(new Rectangle(232, 52, 77, 15));
    
    countCombo.setFont(new Font(RecordEditDialog.decodeString(""), Font.BOLD, 12));
    // save parses the selected entry with new Integer, so every entry in this combo has to be a
    // decimal number.
    countCombo.setNextFocusableComponent(noteArea);
    countCombo.setBounds(new Rectangle(247, 71, 47, 20));
    countCombo.addItem("");
    countCombo.addItem("");
    countCombo.addItem("");
    countCombo.addItem("");
    countCombo.addItem(RecordEditDialog.decodeString(""));
    countCombo.addItem(RecordEditDialog.decodeString(""));
    countCombo.addItem(RecordEditDialog.decodeString(""));
    countCombo.addItem(RecordEditDialog.decodeString(""));
    countCombo.addItem(RecordEditDialog.decodeString(""));
    countCombo.addItem(RecordEditDialog.decodeString(""));
    countCombo.addItem(RecordEditDialog.decodeString(""));
    countCombo.addItem(RecordEditDialog.decodeString(""));
    countCombo.setSelectedItem("");
    
    saveButton.setBounds(new Rectangle(125, 205, 81, 18));
    saveButton.addActionListener(new SaveAction(this));
  
    confirmButton.setBounds(new Rectangle(448, 405, 71, 18));
    confirmButton.setNextFocusableComponent(lookupButton);
    confirmButton.addActionListener(new ConfirmAction(this));
    
    closeButton.setBounds(new Rectangle(78, 405, 71, 18));
    closeButton.setNextFocusableComponent(confirmButton);
    closeButton.addActionListener(new CloseAction3(this));
  
    // The window listener gives focus to reset when the window opens and runs releaseResources
    // when it closes.
    addWindowListener(new WindowHandler3(this));
    
    noteArea.setNextFocusableComponent(saveButton);
    noteArea.setBounds(new Rectangle(35, 129, 280, 66));
    // Word wrapping keeps the note inside its fixed 280x66 area, since there is no scroll pane
    // around it.
    noteArea.setLineWrap(true);
    noteArea.setWrapStyleWord(true);
    noteArea.setBorder(BorderFactory.createLoweredBevelBorder());
    noteArea.setFont(new Font(RecordEditDialog.decodeString(""), Font.BOLD, 12));
    noteArea.addFocusListener(new NoteFocusListener(this));
    noteArea.addKeyListener(new NoteKeyListener(this));
  
    messageLabel.setBounds(new Rectangle(46, 106, 238, 19));
    messageLabel.setText(RecordEditDialog.decodeString(""));
    messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
    messageLabel.setRequestFocusEnabled(false);
    messageLabel.setFont(new Font(RecordEditDialog.decodeString(""), Font.BOLD, 12));
    
    unitLabel.setFont(new Font(RecordEditDialog.decodeString(""), Font.BOLD, 12));
    unitLabel.setText(RecordEditDialog.decodeString(""));
    unitLabel.setBounds(new Rectangle(417, 24, 64, 23));
    
    totalField.setBounds(new Rectangle(481, 24, 51, 23));
    totalField.setHorizontalAlignment(SwingConstants.CENTER);
    totalField.setRequestFocusEnabled(false);
    totalField.setFont(new Font(RecordEditDialog.decodeString(""), Font.BOLD, 12));
    totalField.setEnabled(false);
    totalField.setBackground(new Color(255, 248, 203));
    
    // The info panel holds the read-only record fields with lookup and reset, the edit panel holds
    // the range, count, note and save controls, and confirm and close sit directly on the content
    // panel.
    infoPanel.add(nameLabel, null);
  
    infoPanel.add(lookupButton, null);
    infoPanel.add(resetButton, null);
    infoPanel.add(totalField, null);
    infoPanel.add(amountLabel, null);
    infoPanel.add(amountField, null);
    infoPanel.add(unitLabel, null);
    infoPanel.add(nameField, null);
    
    contentPanel.add(confirmButton, null);
    contentPanel.add(closeButton, null);
    contentPanel.add(editPanel, null);
    
    editPanel.add(toField, null);
    editPanel.add(toLabel, null);
    editPanel.add(fromLabel, null);
    editPanel.add(messageLabel, null);
    editPanel.add(fromField, null);
    editPanel.add(noteLabel, null);
    editPanel.add(titleLabel, null);
    editPanel.add(subtitleLabel, null);
    editPanel.add(countCombo, null);
    editPanel.add(noteArea, null);
    editPanel.add(saveButton, null);
  
    contentPanel.add(infoPanel, null);
    getContentPane().add(contentPanel, null);
  }

  /**
   * pack runs first, but setBounds then replaces its size, and show comes last: for a modal dialog
   * show blocks, so the constructor does not return until the dialog is closed.
   */
  private void initDialog() {
    try {
      buildLayout();
      pack();
    } catch (Exception e) {
      e.printStackTrace();
    }
    setTitle(title);
    Dimension screensize = getToolkit().getScreenSize();
    // Centres the window, for example on a 1920x1080 screen at x = (1920-640)/2 = 640 and y =
    // (1080-460)/2 = 310.
    setBounds((screensize.width - 640) / 2, (screensize.height - 460) / 2, 640, 460);
    setResizable(false);
    validate();
    // A preset path opens the record directly instead of waiting for the user to pick one
    if (suffix.length() > 0) {
      FileManagerDialog managerdialog;
      managerdialog = new FileManagerDialog(this, true, Launcher.mode,
          1, false);
      // The path must be opened on the renamer before loadRecord reads its getters.
      managerdialog.renamer.open(suffix);
      loadRecord(managerdialog);
      fillFields();
    }
    show();
  }

  /**
   * Rounds up to whole pages, for example 17 entries give 17 % 8 = 1, so 17/8 + 1 = 3 pages, while
   * 16 entries give exactly 2.
   */
  private void updatePages(long l) {
    long l1;
    if (l % pageSize > 0L)
      l1 = l / pageSize + 1L;
    else
      l1 = l / pageSize;
    setPageCounts(l1);
    // With a positive license offset the range is preset to end at the last page, and the start is
    // left blank.
    if (Launcher.license.getOffset() > 0L) {
      toField.setText((new Long(l1)).toString());
      fromField.setText("");
    }
  }

  /**
   * Events that arrive while focus is on another component are ignored.
   */
  void onLookup(ActionEvent actionevent) {
    if (lookupButton.hasFocus())
      openLookup();
  }

  /**
   * Nothing can be looked up before a record has filled the name field, so the user is told and
   * focus returns to reset to pick one.
   */
  private void openLookup() {
    if (nameField.getText().length() == 0) {
      OptionDialogs.showMessage(this,
          RecordEditDialog.decodeString(""), title);
      resetButton.requestFocus();
      return;
    }
    if (record != null)
      new RecordDetailDialog(this, true, record);
  }

  void onClose(ActionEvent actionevent) {
    if (closeButton.hasFocus()) {
      releaseResources();
      dispose();
    }
  }

  private void releaseResources() {
  }

  /**
   * Drops any preset path and asks for a record through a fresh FileManagerDialog.
   */
  void onReset(ActionEvent actionevent) {
    if (resetButton.hasFocus()) {
      suffix = "";
      reloadRecord();
    }
  }

  /**
   * If the manager ends with no renamer, loadRecord keeps the previous record and fillFields
   * simply shows it again.
   */
  private void reloadRecord() {
    loadRecord(new FileManagerDialog(this, true, Launcher.mode,
        1, true));
    fillFields();
  }

  void onWindowClosing(WindowEvent event) {
    releaseResources();
  }

  /**
   * Narrows the page count to int and uses its digit count as the maximum length, for example 120
   * pages give maxValue 120 and maxLength 3 on both fields.
   */
  private void setPageCounts(long l) {
    int i = (new Long(l)).intValue();
    String s = (new Integer(i)).toString();
    toField.maxValue = i;
    toField.minValue = 1;
    toField.minLength = 0;
    toField.maxLength = s.length();
    fromField.maxValue = i;
    fromField.minValue = 1;
    fromField.minLength = 0;
    fromField.maxLength = s.length();
  }

  /**
   * filterKey runs first so the checks below see the text after this key is applied.
   */
  void checkFromField(KeyEvent event) {
    fromField.filterKey(event);
    if ((toField.getText().length() > 0) && (fromField.getText().length() > 0)) {
      // When the end has at least as many digits, the values are compared as numbers, for example
      // from 15 with to 120 passes because 15 <= 120.
      if (toField.getText().length() >= fromField.getText().length()) {
        if ((new Integer(fromField.getText())).intValue() > (new Integer(
            toField.getText())).intValue()
            || toField.getText().length() < fromField.getText().length()) {
          OptionDialogs.showMessage(this, RecordEditDialog
              .decodeString(""), title);
          fromField.setText("");
          fromField.requestFocus();
        }
      } else if (toField.getText().length() < fromField.getText().length()) {
        OptionDialogs.showMessage(this,
            RecordEditDialog.decodeString(""), title);
        fromField.setText("");
        fromField.requestFocus();
      }
    }
  }

  /**
   * The check waits until the end field holds maxLength digits, so typing 12 with maxLength 2 is
   * not rejected at the first digit.
   */
  void checkToField(KeyEvent event) {
    toField.filterKey(event);
    if ((toField.getText().length() > 0) && (fromField.getText().length() > 0)
        && (toField.getText().length() == toField.maxLength)
        && ((new Integer(fromField.getText())).intValue() > (new Integer(
            toField.getText())).intValue())) {
      toField.setText("");
      OptionDialogs.showMessage(this, RecordEditDialog
          .decodeString(""), title);
      toField.requestFocus();
    }
  }

  void onSave(ActionEvent actionevent) {
    if (saveButton.hasFocus())
      save();
  }

  /**
   * As in openLookup, a record has to be loaded first.
   */
  private void save() {
    if (nameField.getText().length() == 0) {
      OptionDialogs.showMessage(this,
          RecordEditDialog.decodeString(""), title);
      resetButton.requestFocus();
      return;
    }
    String s = fromField.getText();
    if (s.length() == 0)
      s = "";
    String s1 = toField.getText();
    // A blank end page falls back to the record's page total, so the range then runs to the last
    // page.
    if (s1.length() == 0)
      s1 = totalField.getText();
    new RecordPagePrinter(record, new Integer(s), new Integer(s1), noteArea.getText(),
        new Integer(countCombo.getSelectedItem().toString()), items);
  }

  /**
   * Key code 9 is Tab, which the text area would otherwise insert as a character, so it is turned
   * into a move to the save button instead.
   */
  void limitNote(KeyEvent event) {
    if (event.getKeyCode() == 9) {
      saveButton.requestFocus();
      return;
    }
    String s = noteArea.getText();
    // Caps the note at 100 characters, for example a 105-character paste keeps only its first 100.
    if (s.length() > 100)
      noteArea.setText(s.substring(0, 100));
  }

  /**
   * Puts the caret at the start of the note when focus changes, so a long wrapped note is shown
   * from its beginning.
   */
  void moveCaretToStart(FocusEvent event) {
    noteArea.setCaretPosition(0);
  }

  /**
   * Reset is focused first so the record picker is the first control the user reaches.
   */
  void onWindowOpened(WindowEvent event) {
    resetButton.requestFocus();
  }

  void onHelp(ActionEvent event) {
    Launcher.openUrl(RecordEditDialog.decodeString(""));
  }

  /**
   * Unlike checkToField there is no length gate here, so any start above the end is cleared when
   * focus changes, for example from 15 with to 9.
   */
  void checkToFocus(FocusEvent event) {
    if ((toField.getText().length() > 0) && (fromField.getText().length() > 0))
      if ((new Integer(fromField.getText())).intValue() > (new Integer(toField
          .getText())).intValue()) {
        toField.setText("");
        OptionDialogs.showMessage(this, RecordEditDialog
            .decodeString(""), title);
        toField.requestFocus();
      }
  }

  /**
   * Slot 5 must hold a Long because it is cast for maxValue; a page count of 42 gives to = 42,
   * maxValue 42 and maxLength 2, with the from field cleared.
   */
  private void fillFields() {
    if (record != null) {
      nameField.setText(record[0].toString());
      amountField.setText(record[6].toString());
      totalField.setText(record[5].toString());
      fromField.setText("");
      fromField.maxLength = record[5].toString().length();
      fromField.maxValue = ((Long) record[5]).intValue();
      toField.setText(record[5].toString());
      toField.maxValue = fromField.maxValue;
      toField.maxLength = fromField.maxLength;
    }
  }

  /**
   * Reads every value from manager.renamer; if it is null, record and items keep their earlier
   * values.
   */
  private void loadRecord(FileManagerDialog manager) {
    if (manager.renamer != null) {
      record = new Object[11];
      record[0] = manager.renamer.getName();
      record[1] = new Long(manager.renamer.getSize());
      record[2] = manager.renamer.getType();
      record[3] = manager.renamer.getDetail();
      record[4] = new Long(manager.renamer.getTimestamp());
      record[5] = new Long(manager.renamer.getPageCount());
      record[6] = new Long(manager.renamer.getAmount());
      record[7] = new Integer(manager.renamer.getCode());
      // record[2] must hold an Integer, because it is cast to one here before the lookup.
      record[8] = typeNames[((Integer) record[2]).intValue() + 1];
      record[9] = manager.resultPath;
      // Slot 10 always starts as false for a freshly loaded record.
      record[10] = new Boolean(false);
      items = new Vector();
      items = manager.renamer.getItems();
    }
  }

  /**
   * Returns the text before the last match of the separator, and an empty string when that match
   * sits at index 0 or is absent.
   */
  private String trimTail(String string) {
    int i = string.lastIndexOf("");
    if (i > 0)
      return string.substring(0, i);
    else
      return "";
  }
  
  // XORs each character with a repeating five-value key
  private static String decodeString(String s) {
    char[] ac = s.toCharArray();
    int i = ac.length;
    for (int j = 0; j < i; j++) {
      char c = ac[j];
      int k;
      // The key position restarts every five characters, so character 7 uses the same value as
      // character 2.
      switch (j % 5) {
      case 0:
        k = 7;
        break;

      case 1:
        k = 76;
        break;

      case 2:
        k = 23;
        break;

      case 3:
        k = 84;
        break;

      default:
        k = 45;
        break;
      }
      // XOR with the same key reverses itself, so applying this method twice gives back the input.
      ac[j] = (char) (c ^ k);
    }

    return new String(ac);
  }

}
