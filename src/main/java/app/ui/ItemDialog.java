/*
 * Shows a fixed-size dialog with the current owner, offset and page count, and lets the user
 * choose a page range, a type and a note to print pages or a report from the shared Launcher
 * license. Construction runs initialize, which lays out absolutely positioned panels, centers the
 * window, builds a Journal session from the license and fills the fields through refreshFields.
 * Listener objects route button, key, focus and window events to the package-private handler
 * methods, and most button handlers act only while their button has focus. OK and window closing
 * both go through saveChanges, which saves the session and the license and then passes the session
 * to Launcher.applyLicense.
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

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import app.data.Journal;
import app.widgets.Formatter;
import app.widgets.LabelBorder;
import app.widgets.NumericTextField;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class ItemDialog extends JDialog {

  private JPanel mainPanel = new JPanel();
  private JPanel topPanel = new JPanel();
  /**
   * The four LabelBorder instances frame the top, left, right and bottom button panels;
   * buildLayout assigns each to its panel.
   */
  private LabelBorder topBorder = new LabelBorder(decrypt(""));
  private LabelBorder leftBorder = new LabelBorder(decrypt(""));
  private LabelBorder rightBorder = new LabelBorder(decrypt(""));
  private LabelBorder bottomBorder = new LabelBorder(decrypt(""));
  private JPanel leftPanel = new JPanel();
  private JPanel rightPanel = new JPanel();
  private JLabel nameLabel = new JLabel();
  private JTextField nameField = new JTextField();
  private JLabel pageLabel = new JLabel();
  private JTextField pageField = new JTextField();
  private JLabel offsetLabel = new JLabel();
  private JTextField offsetField = new JTextField();
  private RolloverButton pickButton = new RolloverButton(Launcher.loadIcon(decrypt("")));
  private RolloverButton editButton = new RolloverButton(Launcher.loadIcon(decrypt("")));
  private RolloverButton generateButton = new RolloverButton(Launcher.loadIcon(decrypt("")));
  private RolloverButton checkButton = new RolloverButton(Launcher.loadIcon(decrypt("")));
  private RolloverButton okButton = new RolloverButton(Launcher.loadIcon(decrypt("")));
  private RolloverButton cancelButton = new RolloverButton(Launcher.loadIcon(decrypt("")));
  private RolloverButton applyButton = new RolloverButton(Launcher.loadIcon(decrypt("")));
  private RolloverButton helpButton = new RolloverButton(Launcher.loadIcon(decrypt("")));
  /**
   * Holds the help and apply buttons, and buildLayout adds it to the dialog only when
   * Launcher.extraButtonsEnabled is set.
   */
  JPanel buttonPanel = new JPanel();
  private JLabel fromLabel = new JLabel();
  private NumericTextField fromField = new NumericTextField(6, 0, 0, 0);
  private JLabel toLabel = new JLabel();
  private NumericTextField toField = new NumericTextField(6, 0, 0, 0);
  private JLabel firstLabel = new JLabel();
  private JLabel secondLabel = new JLabel();
  private JLabel thirdLabel = new JLabel();
  private JComboBox typeCombo = new JComboBox();
  private JLabel hintLabel = new JLabel();
  private JTextArea descriptionArea = new JTextArea();

  private TitledBorder titleBorder;

  private Formatter formatter = new Formatter();
  /**
   * Copied from the license folder in initialize; saveChanges trims a trailing backslash from this
   * field in place and then matches it against folder records.
   */
  private String filePath = "";
  private String title = "";
  /**
   * Built from the license header and store in initialize, resynced in checkRecord after the
   * license data is reset, and saved and handed to Launcher.applyLicense in saveChanges.
   */
  private Journal session;
  /**
   * Used as the divisor in pagesFor and passed to PagePrinter, so changing it changes the page
   * counts shown, the range limits and the printed layout.
   */
  private int pageSize = 8; /// number of items per page

  JTextArea noteArea = new JTextArea();
  JLabel noteLabel = new JLabel();

  private String dialogTitle = decrypt("");

  /**
   * Each constructor builds and shows the dialog through initialize; because initialize ends with
   * show(), a modal dialog's constructor returns only after the dialog is hidden.
   */
  public ItemDialog(Frame owner, boolean modal) {
    super(owner, modal);
    initialize();
  }

  public ItemDialog(Dialog owner, boolean modal) {
    super(owner, modal);
    initialize();
  }

  public ItemDialog() {
    // Creates an ownerless, non-modal dialog.
    this((Frame) null, false);
  }

  /**
   * Every container here uses a null layout, so each Rectangle is an absolute position inside its
   * parent; mainPanel's 710 by 490 size matches the window size that initialize sets. In the Font
   * constructors, style 1 is Font.BOLD and style 0 is Font.PLAIN.
   */
  void buildLayout() throws Exception {
    titleBorder = new TitledBorder("");
    mainPanel.setLayout(null);
    this.getContentPane().setLayout(null);
    mainPanel.setBackground(Palette.background);
    mainPanel.setFont(new java.awt.Font(decrypt(""), 1, 12));
    mainPanel.setBounds(new Rectangle(0, 0, 710, 490));
    topPanel.setBackground(Palette.panelBackground);
    topPanel.setFont(new java.awt.Font(decrypt(""), 1, 12));
    topPanel.setBorder(topBorder);
    topPanel.setBounds(new Rectangle(31, 9, 640, 107));
    topPanel.setLayout(null);
    leftPanel.setBackground(Palette.panelBackground);
    leftPanel.setFont(new java.awt.Font(decrypt(""), 1, 12));
    leftPanel.setBorder(leftBorder);
    leftPanel.setBounds(new Rectangle(30, 123, 312, 239));
    leftPanel.setLayout(null);
    rightPanel.setBackground(Palette.panelBackground);
    rightPanel.setFont(new java.awt.Font(decrypt(""), 1, 12));
    rightPanel.setBorder(rightBorder);
    rightPanel.setBounds(new Rectangle(359, 125, 312, 239));
    rightPanel.setLayout(null);
    nameLabel.setFont(new java.awt.Font(decrypt(""), 1, 12));
    nameLabel.setRequestFocusEnabled(false);
    nameLabel.setText(decrypt(""));
    nameLabel.setBounds(new Rectangle(26, 24, 82, 23));
    // The name, page and offset fields are disabled and not focusable; only refreshFields and
    // showPosition write to them.
    nameField.setBackground(new Color(255, 248, 203));
    nameField.setEnabled(false);
    nameField.setFont(new java.awt.Font(decrypt(""), 1, 12));
    nameField.setRequestFocusEnabled(false);
    nameField.setToolTipText("");
    nameField.setBounds(new Rectangle(111, 24, 154, 23));
    pageLabel.setFont(new java.awt.Font(decrypt(""), 1, 12));
    pageLabel.setRequestFocusEnabled(false);
    pageLabel.setText(decrypt(""));
    pageLabel.setBounds(new Rectangle(283, 24, 52, 23));
    pageField.setBackground(new Color(255, 248, 203));
    pageField.setEnabled(false);
    pageField.setFont(new java.awt.Font(decrypt(""), 1, 12));
    pageField.setRequestFocusEnabled(false);
    pageField.setHorizontalAlignment(SwingConstants.CENTER);
    pageField.setBounds(new Rectangle(333, 24, 84, 23));
    offsetLabel.setFont(new java.awt.Font(decrypt(""), 1, 12));
    offsetLabel.setRequestFocusEnabled(false);
    offsetLabel.setText(decrypt(""));
    offsetLabel.setBounds(new Rectangle(434, 24, 64, 23));
    offsetField.setBackground(new Color(255, 248, 203));
    offsetField.setEnabled(false);
    offsetField.setFont(new java.awt.Font(decrypt(""), 1, 12));
    offsetField.setRequestFocusEnabled(false);
    offsetField.setHorizontalAlignment(SwingConstants.CENTER);
    offsetField.setBounds(new Rectangle(495, 23, 87, 25));
    editButton.setBounds(new Rectangle(357, 63, 188, 22));
    // The explicit focus chain runs pick, edit, from, to, type, note, then check, then apply or OK
    // depending on the extra-buttons setting, then cancel and back to pick.
    editButton.setNextFocusableComponent(fromField);
    editButton.addActionListener(new ToolbarActionC(this));
    pickButton.setBounds(new Rectangle(122, 64, 105, 18));
    pickButton.setNextFocusableComponent(editButton);
    pickButton.addActionListener(new ToolbarActionA(this));
    fromLabel.setFont(new java.awt.Font(decrypt(""), 1, 12));
    fromLabel.setRequestFocusEnabled(false);
    fromLabel.setText(decrypt(""));
    fromLabel.setBounds(new Rectangle(19, 37, 94, 20));
    fromField.setFont(new java.awt.Font(decrypt(""), 1, 12));
    fromField.setNextFocusableComponent(toField);
    fromField.setHorizontalAlignment(SwingConstants.CENTER);
    fromField.setBounds(new Rectangle(122, 37, 67, 20));
    fromField.addKeyListener(new ShortcutReleaseListener(this));
    toLabel.setFont(new java.awt.Font(decrypt(""), 1, 12));
    toLabel.setRequestFocusEnabled(false);
    toLabel.setText(decrypt(""));
    toLabel.setBounds(new Rectangle(19, 70, 94, 20));
    toField.setFont(new java.awt.Font(decrypt(""), 1, 12));
    toField.setNextFocusableComponent(typeCombo);
    toField.setHorizontalAlignment(SwingConstants.CENTER);
    toField.setBounds(new Rectangle(122, 70, 67, 20));
    toField.addFocusListener(new ToFieldFocusListener(this));
    toField.addKeyListener(new ShortcutExitListener(this));
    firstLabel.setFont(new java.awt.Font(decrypt(""), 1, 12));
    firstLabel.setRequestFocusEnabled(false);
    firstLabel.setHorizontalAlignment(SwingConstants.CENTER);
    firstLabel.setText(decrypt(""));
    firstLabel.setBounds(new Rectangle(216, 25, 77, 19));
    secondLabel.setFont(new java.awt.Font(decrypt(""), 1, 12));
    secondLabel.setRequestFocusEnabled(false);
    secondLabel.setHorizontalAlignment(SwingConstants.CENTER);
    secondLabel.setText(decrypt(""));
    secondLabel.setBounds(new Rectangle(216, 39, 77, 17));
    thirdLabel.setFont(new java.awt.Font(decrypt(""), 1, 12));
    thirdLabel.setRequestFocusEnabled(false);
    thirdLabel.setHorizontalAlignment(SwingConstants.CENTER);
    thirdLabel.setText(decrypt(""));
    thirdLabel.setBounds(new Rectangle(216, 51, 77, 15));
    typeCombo.setFont(new java.awt.Font(decrypt(""), 1, 12));
    typeCombo.setNextFocusableComponent(noteArea);
    typeCombo.setBounds(new Rectangle(231, 70, 47, 20));
    // The first four items are plain literals and the next eight are decoded; generate parses
    // whichever item is selected as an integer page type.
    typeCombo.addItem("");
    typeCombo.addItem("");
    typeCombo.addItem("");
    typeCombo.addItem("");
    typeCombo.addItem(decrypt(""));
    typeCombo.addItem(decrypt(""));
    typeCombo.addItem(decrypt(""));
    typeCombo.addItem(decrypt(""));
    typeCombo.addItem(decrypt(""));
    typeCombo.addItem(decrypt(""));
    typeCombo.addItem(decrypt(""));
    typeCombo.addItem(decrypt(""));
    typeCombo.setSelectedItem("");
    generateButton.setBounds(new Rectangle(116, 205, 81, 18));
    generateButton.setNextFocusableComponent(descriptionArea);
    generateButton.addActionListener(new ToolbarActionD(this));
    hintLabel.setFont(new java.awt.Font(decrypt(""), 0, 12));
    hintLabel.setRequestFocusEnabled(false);
    hintLabel.setHorizontalAlignment(SwingConstants.CENTER);
    hintLabel.setText(decrypt(""));
    hintLabel.setBounds(new Rectangle(35, 46, 238, 19));
    descriptionArea.setFont(new java.awt.Font(decrypt(""), 1, 12));
    descriptionArea.setBorder(BorderFactory.createLoweredBevelBorder());
    descriptionArea.setNextFocusableComponent(typeCombo);
    descriptionArea.setWrapStyleWord(true);
    descriptionArea.setLineWrap(true);
    descriptionArea.setBounds(new Rectangle(19, 79, 275, 68));
    descriptionArea.addFocusListener(new DescriptionFocusListener(this));
    descriptionArea.addKeyListener(new ShortcutEntryListener(this));
    checkButton.setBounds(new Rectangle(114, 180, 81, 18));
    checkButton.addActionListener(new ToolbarActionE(this));
    cancelButton.setBounds(new Rectangle(443, 435, 71, 18));
    cancelButton.setNextFocusableComponent(pickButton);
    cancelButton.addActionListener(new ToolbarActionF(this));
    okButton.setBounds(new Rectangle(161, 435, 71, 18));
    okButton.setNextFocusableComponent(cancelButton);
    okButton.addActionListener(new ToolbarActionB(this));
    this.addWindowListener(new ItemDialogWindowListener(this));
    noteArea.setBounds(new Rectangle(16, 128, 280, 66));
    noteArea.setLineWrap(true);
    noteArea.setWrapStyleWord(true);
    noteArea.setNextFocusableComponent(checkButton);
    noteArea.setBorder(BorderFactory.createLoweredBevelBorder());
    noteArea.setFont(new java.awt.Font(decrypt(""), 1, 12));
    noteArea.addFocusListener(new NoteFocusListener(this));
    noteArea.addKeyListener(new ShortcutPressListener(this));
    noteLabel.setBounds(new Rectangle(46, 106, 238, 19));
    noteLabel.setText(decrypt(""));
    noteLabel.setHorizontalAlignment(SwingConstants.CENTER);
    noteLabel.setRequestFocusEnabled(false);
    noteLabel.setFont(new java.awt.Font(decrypt(""), 0, 12));
    applyButton.setBounds(new Rectangle(48, 24, 232, 18));
    applyButton.setToolTipText("");
    applyButton.addActionListener(new ToolbarActionG(this));
    helpButton.addActionListener(new ToolbarActionH(this));
    buttonPanel.setBounds(new Rectangle(30, 370, 640, 56));
    buttonPanel.setLayout(null);
    buttonPanel.setBackground(Palette.panelBackground);
    buttonPanel.setBorder(bottomBorder);
    helpButton.setBounds(new Rectangle(401, 24, 126, 18));
    topPanel.add(nameField, null);
    topPanel.add(nameLabel, null);
    topPanel.add(offsetField, null);
    topPanel.add(offsetLabel, null);
    topPanel.add(pageField, null);
    topPanel.add(pageLabel, null);
    topPanel.add(editButton, null);
    topPanel.add(pickButton, null);
    mainPanel.add(okButton, null);

    // When the extra buttons are disabled their panel is never added, and the check button hands
    // focus straight to OK so tabbing never reaches hidden buttons.
    if (Launcher.extraButtonsEnabled) {
      mainPanel.add(buttonPanel, null);
      checkButton.setNextFocusableComponent(applyButton);
    } else {
      checkButton.setNextFocusableComponent(okButton);
    }
    rightPanel.add(checkButton, null);
    rightPanel.add(descriptionArea, null);
    rightPanel.add(hintLabel, null);
    mainPanel.add(cancelButton, null);
    mainPanel.add(leftPanel, null);
    mainPanel.add(topPanel, null);
    leftPanel.add(firstLabel, null);
    leftPanel.add(secondLabel, null);
    leftPanel.add(thirdLabel, null);
    leftPanel.add(toField, null);
    leftPanel.add(toLabel, null);
    leftPanel.add(typeCombo, null);
    leftPanel.add(fromField, null);
    leftPanel.add(fromLabel, null);
    leftPanel.add(noteArea, null);
    leftPanel.add(noteLabel, null);
    leftPanel.add(generateButton, null);
    buttonPanel.add(helpButton, null);
    buttonPanel.add(applyButton, null);
    mainPanel.add(rightPanel, null);
    this.getContentPane().add(mainPanel, null);
  }

  /**
   * An exception from buildLayout is only printed, and setup continues: the window is still sized,
   * bound to the license and shown.
   */
  private void initialize() {
    try {
      buildLayout();
      this.pack();
    } catch (Exception e) {
      e.printStackTrace();
    }

    this.setTitle(dialogTitle);
    Dimension d = this.getToolkit().getScreenSize();
    // Centers the window on screen; on a 1920 by 1080 screen this gives x = (1920 - 710) / 2 = 605
    // and y = (1080 - 490) / 2 = 295.
    this.setBounds((d.width - 710) / 2, (d.height - 490) / 2, 710, 490);
    this.setResizable(false);
    this.validate();
    filePath = Launcher.license.folder;
    title = Launcher.owner;
    // The session copies the license header and is attached to the license store, so later saves
    // and Launcher.applyLicense work from this snapshot.
    session = new Journal(Launcher.license.header.getPlayerName(), Launcher.license.folder);
    session.copyHeaderFrom(Launcher.license);
    session.attach(Launcher.license.store);
    refreshFields();
    this.show();
  }

  /**
   * Converts a record position to a page count with pagesFor, displays it and makes it the upper
   * bound of both range fields. When the license offset is positive, it also pre-fills the last
   * page and clears the first page, so generate defaults to the whole range.
   */
  private void showPosition(long value) {
    long result = pagesFor(value);
    pageField.setText(Formatter.format(result));
    configureRanges(result);

    if (Launcher.license.getOffset() > 0) {
      toField.setText(new Long(result).toString());
      fromField.setText("");
    }
  }

  /**
   * Runs only while pickButton has focus, so an action event that reaches the button without focus
   * is ignored; the other focus-guarded handlers below follow the same rule.
   */
  void onPickAction(ActionEvent e) {
    if (pickButton.hasFocus()) {
      openPicker();
    }
  }

  private void openPicker() {
    // Without an owner name the picker is refused and focus returns to the edit button, where the
    // user can choose a record first.
    if (nameField.getText().length() == 0) {
      OptionDialogs.showMessage(this, decrypt(""), dialogTitle);
      editButton.requestFocus();
      return;
    }
    DetailDialog p = new DetailDialog(this, true, Launcher.key, Launcher.owner, 0, 45);
  }

  void onOkAction(ActionEvent e) {
    if (okButton.hasFocus()) {
      saveChanges();
      dispose();
    }
  }

  private void saveChanges() {
    int folderIndex;

    // An empty filePath skips the folder cleanup entirely, which also keeps charAt below from
    // being called with index -1.
    if (this.filePath.length() > 0) {
      FolderManager folders = new FolderManager(Launcher.mode);
      String tagID;
      tagID = new String();
      // drop a trailing backslash before comparing paths
      if (filePath.charAt(filePath.length() - 1) == '\\') {
        filePath = filePath.substring(0, filePath.length() - 1);
      }

      // The scan compares paths ignoring case and does not stop at the first hit, so when several
      // records match, the name of the last match is the one deleted.
      for (folderIndex = 0; folderIndex < folders.items.size(); folderIndex++) {
        Entry rec;
        rec = new Entry();
        rec = (Entry) folders.items.elementAt(folderIndex);

        if (rec.path.compareToIgnoreCase(filePath) == 0) {
          tagID = rec.name;
        }
      }

      if (tagID.length() > 0) {
        folders.deleteRecord(tagID);
      }
    }

    // The session is saved first, then the license, and only then is the session handed to
    // Launcher.
    session.save();
    Launcher.license.save();
    Launcher.applyLicense(session);
  }

  void onEditAction(ActionEvent e) {
    if (editButton.hasFocus()) {
      editRecord();
    }
  }

  /**
   * Saves the license and snapshots it into a backup Journal, then opens the modal selection
   * dialog. A result of 1 keeps the new selection and refreshes the fields; any other result
   * restores the license from the backup.
   */
  private void editRecord() {
    Launcher.license.save();

    Journal backup;

    backup = new Journal(Launcher.license.header.getPlayerName(), Launcher.license.folder);
    backup.copyHeaderFrom(Launcher.license);
    backup.attach(Launcher.license.store);

    SelectionDialog d = new SelectionDialog(this, true, Launcher.mode, 0, 30);

    if (d.getResult() == 1) {
      refreshFields();
    } else {
      Launcher.license.replaceWith(backup);
    }

    // The backup is saved in both outcomes, not only after a rollback.
    backup.save();
  }

  /**
   * Clears the description and range fields, then fills the header fields from Launcher. An offset
   * of -1 shows decoded placeholder text instead of numbers, and focus moves to pick when an owner
   * exists or to edit when none does.
   */
  private void refreshFields() {
    descriptionArea.setText("");
    toField.setText("");
    fromField.setText("");

    if (Launcher.owner.length() > 0) {
      nameField.setText(Launcher.owner);
      nameField.setCaretPosition(0);
      if (Launcher.license.getOffset() != -1) {
        offsetField.setText(Formatter.format(Launcher.license.getOffset()));
        long nextPos;
        // The page count covers offset plus capacity; for example, offset 20 and capacity 5 give
        // 25, and pagesFor(25) is 25 / 8 + 1 = 4.
        nextPos = Launcher.license.getOffset() + Launcher.license.getCapacity();
        showPosition(nextPos);
      } else {
        offsetField.setText(decrypt(""));
        pageField.setText(decrypt(""));
      }
      pickButton.requestFocus();
    } else {
      editButton.requestFocus();
    }
  }

  void onWindowClosing(WindowEvent e) {
    saveChanges();
  }

  /**
   * Narrows the limit to an int (intValue keeps only the low 32 bits of a larger long) and allows
   * 1 to limit in both fields, with at most as many digits as the limit. For example, a limit of
   * 125 gives maxValue 125 and maxLength 3.
   */
  private void configureRanges(long limit) {
    int intLimit;

    intLimit = new Long(limit).intValue();

    String limitText;
    Integer boxed;

    boxed = new Integer(intLimit);
    limitText = boxed.toString();

    toField.maxValue = intLimit;
    toField.minValue = 1;
    toField.minLength = 0;
    toField.maxLength = limitText.length();
    fromField.maxValue = intLimit;
    fromField.minValue = 1;
    fromField.minLength = 0;
    fromField.maxLength = limitText.length();
  }

  /**
   * After filtering the key, the check runs only when both fields hold text. It rejects a first
   * page greater than the last page, and a first page with more digits than the last page (for
   * example, to "12" and from "130"), by clearing the from field and refocusing it.
   */
  void validateFromKey(KeyEvent e) {
    fromField.filterKey(e);
    if (toField.getText().length() > 0 && fromField.getText().length() > 0) {
      if (toField.getText().length() >= fromField.getText().length()) {
        if ((new Integer(fromField.getText()).intValue() > new Integer(toField.getText()).intValue())
            || (toField.getText().length() < fromField.getText().length())) {
          OptionDialogs.showMessage(this, decrypt(""),
              dialogTitle);
          fromField.setText("");
          fromField.requestFocus();
        }
      } else {
        if (toField.getText().length() < fromField
            .getText()
            .length()) {
          OptionDialogs.showMessage(this, decrypt(""),
              dialogTitle);
          fromField.setText("");
          fromField.requestFocus();
        }
      }
    }
  }

  /**
   * Compares the pair only once the to field holds maxLength digits, so a partial entry such as
   * "1" against a from of "50" is not rejected while the user is still typing.
   */
  void validateToKey(KeyEvent e) {
    toField.filterKey(e);
    if (toField.getText().length() > 0 && fromField.getText().length() > 0) {
      if (toField.getText().length() == toField.maxLength) {
        if (new Integer(fromField.getText()).intValue() > new Integer(toField.getText()).intValue()) {
          toField.setText("");
          OptionDialogs.showMessage(this, decrypt(""),
              dialogTitle);
          toField.requestFocus();
        }
      }
    }
  }

  void onGenerateAction(ActionEvent e) {
    if (generateButton.hasFocus()) {
      generate();
    }
  }

  /**
   * Refuses to print without an owner, with an offset of -1 or 0, or when Launcher.checkLicense
   * returns a positive value. An empty from field defaults to page 1, and an empty to field
   * defaults to the page count for the offset.
   */
  private void generate() {
    int firstPage, lastPage;

    if (nameField.getText().length() == 0) {
      OptionDialogs.showMessage(this, decrypt(""), dialogTitle);
      editButton.requestFocus();
      return;
    }

    if (Launcher.license.getOffset() == -1) {
      OptionDialogs.showMessage(this, decrypt(""), dialogTitle);
      editButton.requestFocus();
      return;
    }

    if (Launcher.license.getOffset() == 0) {
      OptionDialogs.showMessage(this, decrypt(""), dialogTitle);
      editButton.requestFocus();
      return;
    }

    if (Launcher.checkLicense() > 0) {
      OptionDialogs.showMessage(decrypt(""), decrypt(""));
      return;
    }

    if (fromField.getText().length() == 0) {
      firstPage = 1;
    } else {
      firstPage = new Integer(fromField.getText()).intValue();
    }

    if (toField.getText().length() == 0) {
      // This default uses the offset alone, not offset plus capacity; for example, offset 17 gives
      // 17 / 8 + 1 = 3.
      lastPage = new Long(pagesFor(Launcher.license.getOffset())).intValue();
    } else {
      lastPage = new Integer(toField.getText()).intValue();
    }

    PagePrinter p = new PagePrinter(noteArea.getText(), firstPage, lastPage, pageSize,
        new Integer(typeCombo.getSelectedItem().toString()).intValue());
  }

  void onCheckAction(ActionEvent e) {
    checkRecord();
  }

  /**
   * Prints a report of the description text after checking for an owner and for at least one
   * record. When checkLicense is positive and the user does not answer NO, it resets the license
   * header values, removes the license data and resyncs the session before printing.
   */
  private void checkRecord() {
    String description;

    // The text is read first because refreshFields below clears descriptionArea, and it is written
    // back once the refresh is done.
    description = descriptionArea.getText();

    if (nameField.getText().length() == 0) {
      OptionDialogs.showMessage(this, decrypt(""),
          dialogTitle);
      editButton.requestFocus();
      return;
    }

    if (Launcher.license.getRecordCount() == 0) {
      OptionDialogs.showMessage(this, decrypt(""),
          decrypt(""));
      return;
    }

    if (Launcher.checkLicense() > 0) {
      if (OptionDialogs.askChoice(this, decrypt(""), decrypt(""))
          == OptionDialogs.NO) {
        return;
      }

      // -1 is written to the best score, score and lives before the data is closed and deleted.
      Launcher.license.header.setBestScore(-1);
      Launcher.license.header.setScore(-1);
      Launcher.license.header.setLives(-1);

      Launcher.license.data.close();
      Launcher.license.data.delete();

      session.copyHeaderFrom(Launcher.license);
      session.attach(Launcher.license.store);

      refreshFields();

      descriptionArea.setText(description);
    }

    ReportPrinter r = new ReportPrinter(description);
  }

  /**
   * Tab moves focus to the check button instead of inserting a tab character. Any other key trims
   * the description to its first 100 characters; for example, a 130-character paste keeps
   * characters 0 to 99.
   */
  void limitDescriptionKey(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_TAB) {
      checkButton.requestFocus();
      return;
    } else {
      String text;

      text = descriptionArea.getText();
      if (text.length() > 100) {
        text = text.substring(0, 100);
        descriptionArea.setText(text);
      }
    }
  }

  void onDescriptionFocus(FocusEvent e) {
    descriptionArea.setCaretPosition(0);
  }

  /**
   * Same rule as the description limit, except that Tab moves focus to the generate button.
   */
  void limitNoteKey(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_TAB) {
      generateButton.requestFocus();
      return;
    } else {
      String text;

      text = noteArea.getText();
      if (text.length() > 100) {
        text = text.substring(0, 100);
        noteArea.setText(text);
      }
    }
  }

  void onNoteFocus(FocusEvent e) {
    noteArea.setCaretPosition(0);
  }

  /**
   * When the window opens, focus goes to the edit button, the starting point for choosing a
   * record.
   */
  void onWindowOpened(WindowEvent e) {
    editButton.requestFocus();
  }

  void onHelpAction(ActionEvent e) {
    // Opens a decoded address through Launcher.openUrl.
    Launcher.openUrl(decrypt(""));

  }

  /**
   * Unlike validateToKey, this check ignores digit counts: whenever both fields are filled and
   * from exceeds to, the to field is cleared and refocused.
   */
  void validateToFocus(FocusEvent e) {
    if (toField.getText().length() > 0 && fromField.getText().length() > 0) {
      if (new Integer(fromField.getText()).intValue() > new Integer(toField.getText()).intValue()) {
        toField.setText("");
        OptionDialogs.showMessage(this, decrypt(""),
            dialogTitle);
        toField.requestFocus();
      }
    }

  }

  /**
   * Rounds the division up to whole pages: 17 gives 17 / 8 + 1 = 3, 16 gives exactly 2, and 0
   * gives 0.
   */
  private long pagesFor(long result) {
    long pages;

    if ((result % pageSize) > 0) {
      pages = result / pageSize + 1;
    } else {
      pages = result / pageSize;
    }
    return pages;
  }

  /**
   * Applies the same owner, offset and license guards as generate, then opens the print setup
   * dialog. Code 0 passes false as the last flag, code 1 passes true, and any other code opens
   * nothing.
   */
  void openSearchDialog(int code) {
    if (nameField.getText().length() == 0) {
      OptionDialogs.showMessage(this, decrypt(""),
          decrypt(""));
      editButton.requestFocus();
      return;
    }

    if (Launcher.license.getOffset() == -1) {
      OptionDialogs.showMessage(this, decrypt(""),
          decrypt(""));
      editButton.requestFocus();
      return;
    }

    if (Launcher.license.getOffset() == 0) {
      OptionDialogs.showMessage(this, decrypt(""),
          decrypt(""));
      editButton.requestFocus();
      return;
    }

    if (Launcher.checkLicense() > 0) {
      OptionDialogs.showMessage(decrypt(""), decrypt(""));
      return;
    }

    if (code == 0) {
      new PrintSetupDialog(this, decrypt(""), true, false).show();
    } else if (code == 1) {
      new PrintSetupDialog(this, decrypt(""), true, true).show();
    }
  }

  void onFirstSearchAction(ActionEvent e) {
    openSearchDialog(0);
  }

  void onSecondSearchAction(ActionEvent e) {
    openSearchDialog(1);
  }

  /**
   * Each character is XORed with one of five values chosen by index modulo 5; for example, index 7
   * uses 7 % 5 = 2 and so XORs with 126. Applying the function twice restores the input, and an
   * empty input returns an empty string.
   */
  private static String decrypt(String s1) {
    char[] chars = s1.toCharArray();
    int max = chars.length;

    for (int i = 0; i < max; i++) {
      chars[i] ^= switch (i % 5) {
        case 0 -> 5;
        case 1 -> 127;
        case 2 -> 126;
        case 3 -> 107;
        default -> 26;
      };
    }
    return new String(chars);
  }
}
