/*
 * Swing dialog that loads a fixed-width record header from a file the user picks, and a serialized
 * companion file beside it, then shows the parsed values in text fields. The user can edit two
 * numeric fields and a date, and a two-character check code is recomputed from them. When the
 * edited values differ from the stored bytes, the header is written back once for each sequence
 * number from 1 to the count in field6, either directly or after prompting for each file in turn.
 * A second action runs a CopyTask on its own thread and polls it once a second to drive a progress
 * bar. The byte-array fields hold the last header read or written and are shared by the load,
 * compare and write steps, so a file must be loaded before either action does anything useful.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import app.datepicker.DatePickerDialog;
import app.data.Journal;
import app.widgets.Formatter;
import app.widgets.LabelBorder;
import app.widgets.NumericTextField;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class RecordBackupDialog extends JDialog {
  JTextField statusField = new JTextField();
  JPanel controlPanel = new JPanel();
  JPanel fieldPanel = new JPanel();
  JTextField recordNameField = new JTextField();
  JLabel recordNameLabel = new JLabel();
  JLabel dateLabel = new JLabel();
  JTextField countField = new JTextField();
  JButton startButton = new JButton(decodeText(""));
  JLabel codeLabel = new JLabel();
  JFileChooser fileChooser = new JFileChooser();
  private LabelBorder raisedBorder = new LabelBorder(decodeText(""));
  private LabelBorder sunkenBorder = new LabelBorder(decodeText(""));
  private Object owner;
  private String storedName = new String();
  private String storedPath = new String();
  private Journal recordStore;
  /**
   * Stays empty until loadSelectedFile accepts a file; doProcess tests its length before any step
   * that takes substrings of it.
   */
  private String sourcePath = "";
  /**
   * Used as the title of every message box this dialog opens.
   */
  private String dialogTitle = decodeText("");
  JLabel label1 = new JLabel();
  JLabel label2 = new JLabel();
  JLabel label3 = new JLabel();
  JLabel label4 = new JLabel();
  JLabel label5 = new JLabel();
  String[] options = {decodeText(""), decodeText("")};
  JTextField field1 = new NumericTextField(2, 1, 45, 1);
  JTextField field2 = new NumericTextField(2, 1, 99, 1);
  JTextField field3 = new NumericTextField(5, 4, 99999, 1);
  JTextField field4 = new NumericTextField(6, 1, 999999, 1);
  RolloverButton browseButton = new RolloverButton(Launcher.loadIcon(decodeText("")));
  RolloverButton cancelButton = new RolloverButton(Launcher.loadIcon(decodeText("")));
  private String firstText = new String();
  private String codeText = new String();
  private String thirdText = new String();
  private String fourthText = new String();
  /**
   * Filled by checkSourceExists with one of two candidate locations and then polled by
   * waitForSourceFiles until a file exists there.
   */
  private String altSourcePath = new String();
  JTextField field5 = new NumericTextField(2, 1, 50, 1);
  JLabel label6 = new JLabel();
  JLabel label7 = new JLabel();
  JTextField field6 = new NumericTextField(5, 1, 99999, 1);
  JTextField field7 = new NumericTextField(5, 1, 99999, 1);
  JLabel label8 = new JLabel();
  JLabel label9 = new JLabel();
  JTextField dateField = new NumericTextField(5, 1, 99999, 1);
  JTextField codeField = new NumericTextField(5, 1, 99999, 1);
  /**
   * These arrays mirror the header layout in read order, with widths 1, 2, 3, 2, 6, 2, 5, 6, 2, 6
   * and 2, which is 37 bytes. The 86-byte tail follows, so one full header read takes 123 bytes.
   * They keep the values last read from or written to disk and are what fieldsDiffer compares
   * against.
   */
  byte[] flagBytes = new byte[1];
  byte[] field5Bytes = new byte[2];
  byte[] unusedBytes3 = new byte[3];
  byte[] field1Bytes = new byte[2];
  byte[] dateBytes = new byte[6];
  byte[] field2Bytes = new byte[2];
  byte[] field3Bytes = new byte[5];
  byte[] field4Bytes = new byte[6];
  byte[] field6Bytes = new byte[2];
  byte[] field7Bytes = new byte[6];
  byte[] codeBytes = new byte[2];
  byte[] tailBytes = new byte[86];
  /**
   * Working copies built from the text fields, used first for comparison and then as the bytes
   * written; they are reassigned to new arrays on each compare, so their declared sizes matter
   * only before the first compare.
   */
  byte[] flagWrite = new byte[1];
  byte[] field5Compare = new byte[2];
  /**
   * Replaced with a freshly built byte array before every header write, so its initial contents
   * are never written.
   */
  byte[] tag = new byte[3];
  byte[] field1Compare = new byte[2];
  byte[] dateCompare = new byte[6];
  byte[] field2Compare = new byte[2];
  byte[] field3Compare = new byte[5];
  byte[] field4Compare = new byte[6];
  byte[] field6Compare = new byte[2];
  byte[] field7Compare = new byte[6];
  byte[] codeCompare = new byte[2];
  byte[] tailBuffer = new byte[86];
  JLabel dateCaption = new JLabel();
  JTextField formattedDateField = new NumericTextField(5, 1, 99999, 1);
  RolloverButton helpButton = new RolloverButton(Launcher.loadIcon(decodeText("")));
  RolloverButton actionButton = new RolloverButton(Launcher.loadIcon(decodeText("")));
  /**
   * Created anew on each onStartAction; copyTask stays null until the first run, and the close and
   * cancel handlers test for that before querying it.
   */
  private Timer progressTimer = null;
  private CopyTask copyTask;
  private Thread copyThread;
  /**
   * Configured in initComponents but added to fieldPanel only while a copy runs; updateProgress
   * removes it again.
   */
  JProgressBar progressBar = new JProgressBar();

  public RecordBackupDialog(JFrame owner, String title, boolean modal) {
    this.owner = owner;
    String savedTitle = dialogTitle;
    setTitle(dialogTitle);
    dialogTitle = savedTitle;
    setModal(modal);
    try {
      // A failure while building components is only printed, so the dialog still opens with
      // whatever was laid out before the exception.
      initComponents();
    } catch (Exception e) {
      e.printStackTrace();
    }
    int width = 645;
    int height = 500;
    // Stays disabled until loadSelectedFile accepts a file, so the copy action cannot start
    // without a loaded header.
    actionButton.setEnabled(false);
    dateField.setNextFocusableComponent(cancelButton);
    Dimension screenSize = getToolkit().getScreenSize();
    // Centers the fixed-size window; for a 1920x1080 screen the origin is ((1920-645)/2,
    // (1080-500)/2) = (637, 290).
    setBounds((screenSize.width - width) / 2, (screenSize.height - height) / 2, width, height);
    setResizable(false);
    validate();
    // If the query fails or returns no row this is an empty string, and the chooser then starts
    // from a File built on that empty path.
    String defaultDir = queryDefaultDir();
    CodeFileFilter fileFilter = new CodeFileFilter();
    fileChooser.setFileFilter(fileFilter);
    fileChooser.setDialogTitle(decodeText(""));
    File file = new File(defaultDir);
    fileChooser.setCurrentDirectory(file);
  }

  private void initComponents() throws Exception {
    // With a null layout every child is placed only by its setBounds rectangle, so resizing is
    // disabled in the constructor to keep positions valid.
    controlPanel.setLayout(null);
    controlPanel.setBounds(new Rectangle(14, 27, 613, 128));
    controlPanel.setBorder(raisedBorder);
    // Style 1 is Font.BOLD; the same style is used for every label and field font in this method.
    controlPanel.setFont(new Font(decodeText(""), 1, 12));
    controlPanel.setBackground(Palette.panelColor);
    controlPanel.setBorder(new LabelBorder(decodeText("")));
    fieldPanel.setLayout(null);
    fieldPanel.setBounds(new Rectangle(14, 168, 613, 238));
    fieldPanel.setBorder(new LabelBorder(decodeText("")));
    fieldPanel.setFont(new Font(decodeText(""), 1, 12));
    fieldPanel.setBackground(Palette.panelColor);
    statusField.setBounds(new Rectangle(495, 23, 87, 25));
    statusField.setHorizontalAlignment(SwingConstants.CENTER);
    statusField.setRequestFocusEnabled(false);
    statusField.setFont(new Font(decodeText(""), 1, 12));
    statusField.setEnabled(false);
    statusField.setBackground(new Color(255, 248, 203));
    // 0 is DO_NOTHING_ON_CLOSE, so the window closes only when onWindowClosing disposes it, which
    // lets a running copy veto the close.
    this.setDefaultCloseOperation(0);
    this.setForeground(Palette.baseColor);
    this.addWindowListener(new RecordBackupDialog_this_windowAdapter(this));
    getContentPane().setLayout(null);
    recordNameField.setBackground(new Color(255, 248, 203));
    recordNameField.setEnabled(false);
    recordNameField.setFont(new Font(decodeText(""), 1, 12));
    recordNameField.setRequestFocusEnabled(false);
    recordNameField.setToolTipText("");
    recordNameField.setBounds(new Rectangle(111, 24, 154, 23));
    recordNameLabel.setFont(new Font(decodeText(""), 1, 12));
    recordNameLabel.setRequestFocusEnabled(false);
    recordNameLabel.setText(decodeText(""));
    recordNameLabel.setBounds(new Rectangle(434, 24, 64, 23));
    dateLabel.setFont(new Font(decodeText(""), 1, 12));
    dateLabel.setRequestFocusEnabled(false);
    dateLabel.setText(decodeText(""));
    dateLabel.setBounds(new Rectangle(283, 24, 52, 23));
    countField.setBackground(new Color(255, 248, 203));
    countField.setEnabled(false);
    countField.setFont(new Font(decodeText(""), 1, 12));
    countField.setRequestFocusEnabled(false);
    countField.setHorizontalAlignment(SwingConstants.CENTER);
    countField.setBounds(new Rectangle(333, 24, 84, 23));
    startButton.setBounds(new Rectangle(252, 92, 150, 25));
    startButton.setFont(new Font(decodeText(""), 1, 12));
    startButton.setBackground(Palette.baseColor);
    startButton.setText(decodeText(""));
    codeLabel.setFont(new Font(decodeText(""), 1, 12));
    codeLabel.setRequestFocusEnabled(false);
    codeLabel.setText(decodeText(""));
    codeLabel.setBounds(new Rectangle(26, 24, 82, 23));
    label1.setBounds(new Rectangle(11, 25, 113, 23));
    label1.setText(decodeText(""));
    label1.setRequestFocusEnabled(false);
    label1.setFont(new Font(decodeText(""), 1, 12));
    label2.setFont(new Font(decodeText(""), 1, 12));
    label2.setRequestFocusEnabled(false);
    label2.setText(decodeText(""));
    label2.setBounds(new Rectangle(11, 52, 128, 23));
    label3.setFont(new Font(decodeText(""), 1, 12));
    label3.setRequestFocusEnabled(false);
    label3.setText(decodeText(""));
    label3.setBounds(new Rectangle(11, 80, 113, 23));
    label4.setBounds(new Rectangle(11, 107, 113, 23));
    label4.setText(decodeText(""));
    label4.setRequestFocusEnabled(false);
    label4.setFont(new Font(decodeText(""), 1, 12));
    label5.setFont(new Font(decodeText(""), 1, 12));
    label5.setRequestFocusEnabled(false);
    label5.setText(decodeText(""));
    label5.setBounds(new Rectangle(11, 134, 113, 23));
    // The explicit focus chain runs field1 to field2 to field3 to dateField, and from there to
    // actionButton or cancelButton depending on whether a file is loaded.
    field1.setNextFocusableComponent(field2);
    field1.setText("");
    field1.setHorizontalAlignment(SwingConstants.CENTER);
    field1.setBounds(new Rectangle(143, 52, 72, 23));
    field1.addKeyListener(new SearchFieldListener(this));
    field2.setBounds(new Rectangle(143, 80, 72, 23));
    // The focus relay on dateField is how the date picker opens; it is registered before
    // dateField's bounds are set, which has no effect on listener order.
    dateField.addFocusListener(new BackupDateFocusRelay(this));
    field2.setNextFocusableComponent(field3);
    field2.setText("");
    field2.setHorizontalAlignment(SwingConstants.CENTER);
    field2.addKeyListener(new RecordBackupDialog_field2_keyAdapter(this));
    field3.setBounds(new Rectangle(143, 107, 72, 23));
    field3.setNextFocusableComponent(dateField);
    field3.setText("");
    field3.setHorizontalAlignment(SwingConstants.CENTER);
    field3.addKeyListener(new RecordBackupDialog_field3_keyAdapter(this));
    field4.setBounds(new Rectangle(143, 134, 72, 23));
    // field4, field5, field6 and field7 are display-only; their values come from the file and are
    // written back as they were read.
    field4.setEnabled(false);
    field4.setText("");
    field4.setHorizontalAlignment(SwingConstants.CENTER);
    field4.setBackground(Palette.readOnlyColor);
    browseButton.setBounds(new Rectangle(292, 428, 83, 30));
    browseButton.addActionListener(new ReportPanelActionA(this));
    cancelButton.setBounds(new Rectangle(153, 428, 83, 30));
    cancelButton.addActionListener(new ReportPanelActionB(this));

    field5.setBounds(new Rectangle(143, 25, 72, 23));
    field5.setText("");
    field5.setHorizontalAlignment(SwingConstants.CENTER);
    field5.setEnabled(false);
    field5.setNextFocusableComponent(field2);
    field5.setBackground(Palette.readOnlyColor);
    label6.setBounds(new Rectangle(11, 160, 113, 23));
    label6.setText(decodeText(""));
    label6.setRequestFocusEnabled(false);
    label6.setFont(new Font(decodeText(""), 1, 12));
    label7.setBounds(new Rectangle(10, 188, 113, 23));
    label7.setText(decodeText(""));
    label7.setRequestFocusEnabled(false);
    label7.setFont(new Font(decodeText(""), 1, 12));
    field6.setEnabled(false);
    field6.setText("");
    field6.setHorizontalAlignment(SwingConstants.CENTER);
    field6.setBounds(new Rectangle(143, 160, 72, 23));
    field6.setBackground(Palette.readOnlyColor);
    field7.setEnabled(false);
    field7.setText("");
    field7.setHorizontalAlignment(SwingConstants.CENTER);
    field7.setBounds(new Rectangle(143, 187, 72, 23));
    field7.setBackground(Palette.readOnlyColor);
    label8.setFont(new Font(decodeText(""), 1, 12));
    label8.setRequestFocusEnabled(false);
    label8.setText(decodeText(""));
    label8.setBounds(new Rectangle(316, 41, 113, 23));
    label9.setFont(new Font(decodeText(""), 1, 12));
    label9.setRequestFocusEnabled(false);
    label9.setText(decodeText(""));
    label9.setBounds(new Rectangle(316, 73, 113, 23));
    dateField.setBounds(new Rectangle(419, 43, 72, 23));
    dateField.setNextFocusableComponent(actionButton);
    dateField.setText("");
    dateField.setHorizontalAlignment(SwingConstants.CENTER);
    codeField.setBounds(new Rectangle(419, 72, 72, 23));
    codeField.setEnabled(false);
    codeField.setText("");
    codeField.setHorizontalAlignment(SwingConstants.CENTER);
    codeField.setBackground(Palette.readOnlyColor);
    dateCaption.setFont(new Font(decodeText(""), 1, 12));
    dateCaption.setText(decodeText(""));
    dateCaption.setBounds(new Rectangle(399, 60, 98, 22));
    formattedDateField.setHorizontalAlignment(SwingConstants.CENTER);
    formattedDateField.setText("");
    formattedDateField.setBounds(new Rectangle(496, 59, 86, 23));
    formattedDateField.setBackground(Palette.readOnlyColor);
    formattedDateField.setEnabled(false);
    formattedDateField.setEditable(false);
    helpButton.addActionListener(new ReportPanelActionD(this));
    helpButton.setBounds(new Rectangle(431, 428, 83, 30));
    actionButton.setBounds(new Rectangle(348, 130, 104, 33));
    actionButton.setNextFocusableComponent(cancelButton);
    actionButton.addActionListener(new ReportPanelActionE(this));
    // The bar paints its own text, which updateProgress sets to the processed count plus a
    // percentage.
    progressBar.setBackground(Palette.baseColor);
    progressBar.setStringPainted(true);
    progressBar.setBounds(new Rectangle(263, 190, 323, 25));
    controlPanel.add(recordNameField, null);
    controlPanel.add(codeLabel, null);
    controlPanel.add(statusField, null);
    controlPanel.add(recordNameLabel, null);
    controlPanel.add(countField, null);
    controlPanel.add(dateLabel, null);
    controlPanel.add(startButton, null);
    controlPanel.add(dateCaption, null);
    controlPanel.add(formattedDateField, null);
    getContentPane().add(fieldPanel, null);
    fieldPanel.add(label1, null);
    fieldPanel.add(label2, null);
    fieldPanel.add(label3, null);
    fieldPanel.add(label4, null);
    fieldPanel.add(label5, null);
    fieldPanel.add(field1, null);
    getContentPane().setBackground(Palette.baseColor);
    getContentPane().add(controlPanel, null);
    fieldPanel.add(field2, null);
    fieldPanel.add(field3, null);
    fieldPanel.add(field4, null);
    fieldPanel.add(field5, null);
    fieldPanel.add(label6, null);
    fieldPanel.add(label7, null);
    fieldPanel.add(field6, null);
    fieldPanel.add(field7, null);
    getContentPane().add(browseButton, null);
    getContentPane().add(cancelButton, null);
    getContentPane().add(helpButton, null);
    fieldPanel.add(label8, null);
    fieldPanel.add(label9, null);
    fieldPanel.add(dateField, null);
    fieldPanel.add(codeField, null);
    fieldPanel.add(actionButton, null);
    // The start button's listener is attached last, after all components are in place.
    startButton.addActionListener(new ReportPanelActionC(this));
  }

  /**
   * Any I/O, parse or deserialization error while loading is only printed, which can leave the
   * fields partly filled from the new file.
   */
  void onBrowse(ActionEvent e) {
    try {
      loadSelectedFile();
    } catch (Exception e2) {
      e2.printStackTrace();
    }
  }

  private void loadSelectedFile() throws Exception {
    int choice = fileChooser.showOpenDialog(this);
    int accepted = 0;
    if (choice == JFileChooser.APPROVE_OPTION) {
      sourcePath = fileChooser.getSelectedFile().getAbsolutePath();
      // Only a path whose last five characters match the expected extension, ignoring case, is
      // accepted; a path shorter than five characters makes substring throw
      // StringIndexOutOfBoundsException.
      if (!sourcePath.substring(sourcePath.length() - 5).equalsIgnoreCase(decodeText(""))) {
        accepted = 0;
      } else {
        accepted = 1;
      }
    }

    if (accepted != 0) {
      // The action button is enabled before the file is read, so a failure further down still
      // leaves it enabled.
      actionButton.setEnabled(true);
      dateField.setNextFocusableComponent(actionButton);
      actionButton.setNextFocusableComponent(cancelButton);
      File file = new File(sourcePath);
      FileInputStream stream = new FileInputStream(file);
      // Reads must follow the declared header order because each call fills the next fixed-width
      // slot from the stream position left by the previous one.
      stream.read(flagBytes);
      stream.read(field5Bytes);
      stream.read(unusedBytes3);
      stream.read(field1Bytes);
      stream.read(dateBytes);
      stream.read(field2Bytes);
      stream.read(field3Bytes);
      stream.read(field4Bytes);
      stream.read(field6Bytes);
      stream.read(field7Bytes);
      stream.read(codeBytes);
      stream.read(tailBytes);

      // Each slot is parsed as a decimal Integer and shown without leading zeros, so stored bytes
      // "07" appear as "7". Non-digit bytes throw NumberFormatException and stop the load partway.
      field5.setText("" + (new Integer(new String(field5Bytes))).intValue());
      field1.setText("" + (new Integer(new String(field1Bytes))).intValue());
      field2.setText("" + (new Integer(new String(field2Bytes))).intValue());
      field3.setText("" + (new Integer(new String(field3Bytes))).intValue());
      // field4 and field7 are shown through Formatter.formatNumber, unlike the other numeric
      // slots, which are shown as plain integers.
      field4.setText(Formatter.formatNumber((new Integer(new String(field4Bytes))).intValue()));
      field6.setText("" + (new Integer(new String(field6Bytes))).intValue());
      field7.setText(Formatter.formatNumber((new Integer(new String(field7Bytes))).intValue()));
      dateField.setText(formatDateCode(new String(dateBytes)));
      codeField.setText(new String(codeBytes));
      stream.close();

      // The companion file shares the header file's path minus its five-character extension, with
      // a different suffix appended.
      int length = sourcePath.length();
      String substring = sourcePath.substring(0, length - 5);
      File file1 = new File(substring + decodeText(""));
      // Without the companion file the header fields stay filled from the file just read, and only
      // the four info fields are cleared.
      if (!file1.exists()) {
        String prefix = new String(decodeText(""));
        String middle = prefix + decodeText("");
        String full = middle + decodeText("");
        OptionDialogs.showMessage(this,
            full + decodeText(""), dialogTitle);
        recordNameField.setText("");
        countField.setText("");
        statusField.setText("");
        formattedDateField.setText("");
        return;
      }

      ObjectInputStream objStream = new ObjectInputStream(new FileInputStream(file1));
      // The filter is installed before the first readObject, so it governs every object read from
      // this stream.
      objStream.setObjectInputFilter(RecordBackupDialog::checkRecordInfoClass);
      // Reads must match the companion file's write order: an object taken as the name, two ints
      // for count and status, two ints that are skipped, then a Date.
      String name = objStream.readObject().toString();
      recordNameField.setText(name);
      int count = objStream.readInt();
      int status = objStream.readInt();
      objStream.readInt();
      objStream.readInt();
      Date savedDate = (Date) objStream.readObject();
      this.countField.setText(Formatter.formatNumber(count));
      this.statusField.setText(Formatter.formatNumber(status));
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(savedDate);
      int year = calendar.get(Calendar.YEAR);
      int day = calendar.get(Calendar.DAY_OF_MONTH);
      // Calendar.MONTH is zero-based, so one is added to get the usual month number.
      int month = calendar.get(Calendar.MONTH) + 1;
      String dateText = padLeft("" + day, 2);
      this.formattedDateField.setText(dateText + "" +
          padLeft("" + month, 2) + "" + year);
      objStream.close();
    }
  }

  /**
   * Expects at least six characters and splits the first six into three two-character parts,
   * joining the last two with a separator; "112233" gives "11" + "22" + separator + "33".
   */
  private String formatDateCode(String dateStr) {
    String yearPart = dateStr.substring(0, 2);
    String monthPart = dateStr.substring(2, 4);
    String dayPart = dateStr.substring(4, 6);
    return yearPart + "" + monthPart + decodeText("") + dayPart;
  }

  /**
   * The inverse of formatDateCode for the ten-character dateField text: it takes characters 0-1,
   * 3-4 and 8-9 to rebuild a six-character key matching the width of dateBytes. A non-empty text
   * shorter than ten characters throws StringIndexOutOfBoundsException.
   */
  private String buildCodeKey() {
    String value = dateField.getText();
    String result = "";
    if (value.length() > 0) {
      result = value.substring(0, 2) + value.substring(3, 5) + value.substring(8, 10);
    }
    return result;
  }

  /**
   * Runs when dateField loses focus. It opens the picker seeded with the field's text, or with
   * today's date when the field is empty.
   */
  void onDateFocusLost(FocusEvent e) {
    String current = dateField.getText();
    if (current.length() == 0) {
      // The default is formatted with the pattern passed here, so the picker always receives some
      // text to start from.
      SimpleDateFormat fmt = new SimpleDateFormat(decodeText(""));
      String formatted = fmt.format(new Date());
      dateField.setText(formatted);
    }

    DatePickerDialog picker = new DatePickerDialog(decodeText(""),
        dateField.getText());
    // A result of 1 takes the picked text and -1 clears the field; any other result restores the
    // text from before the default was filled in, so an empty field stays empty.
    if (picker.getResult() == 1) {
      dateField.setText(picker.getSelectedText());
    } else if (picker.getResult() == -1) {
      dateField.setText("");
    } else {
      dateField.setText(current);
    }

    // Focus is moved on explicitly, to the action button when a file is loaded and to cancel
    // otherwise, rather than left to the focus chain.
    if (actionButton.isEnabled()) {
      actionButton.requestFocus();
    } else {
      cancelButton.requestFocus();
    }
  }

  /**
   * Clears field2 and stops when its text does not parse as an Integer; an empty field fails the
   * parse too. Otherwise it refreshes codeField from field2 and field3, or blanks it when either
   * is empty.
   */
  void onFirstFieldKey(KeyEvent e) {
    String v2 = field2.getText();
    String v3 = field3.getText();
    try {
      new Integer(v2).intValue();
    } catch (Exception ex) {
      field2.setText("");
      return;
    }
    if (v2.length() > 0 && v3.length() > 0) {
      String checkDigit = computeCheckDigit(v2, v3);
      codeField.setText(padLeft(checkDigit, 2));
    } else {
      codeField.setText("");
    }
  }

  /**
   * Mirror of onFirstFieldKey for field3, recomputing the same check code whenever both inputs are
   * present.
   */
  void onSecondFieldKey(KeyEvent e) {
    String v2 = field2.getText();
    String v3 = field3.getText();
    try {
      new Integer(v3).intValue();
    } catch (Exception ex) {
      field3.setText("");
      return;
    }
    if (v2.length() > 0 && v3.length() > 0) {
      codeField.setText(padLeft(computeCheckDigit(v2, v3), 2));
    } else {
      codeField.setText("");
    }
  }

  /**
   * Checks run in order and stop at the first failure. The license and length checks show a
   * message, while the numeric range checks further down return false without one.
   */
  private boolean validateInputs() {
    // A license offset below 1 blocks everything else in this method.
    if (Launcher.license.getOffset() < 1L) {
      OptionDialogs.showMessage(this,
          decodeText(""), dialogTitle);
      return false;
    }
    firstText = field1.getText();
    if (firstText.length() < 1) {
      OptionDialogs.showMessage(this, decodeText(""), dialogTitle);
      return false;
    }
    codeText = dateField.getText();
    if (codeText.length() < 10) {
      OptionDialogs.showMessage(this, decodeText(""), dialogTitle);
      return false;
    }
    thirdText = field3.getText();
    if (thirdText.length() < 1) {
      OptionDialogs.showMessage(this,
          decodeText(""), dialogTitle);
      return false;
    }
    fourthText = field3.getText();
    if (fourthText.length() < 4) {
      OptionDialogs.showMessage(this,
          decodeText(""), dialogTitle);
      return false;
    }

    // firstText must parse as an Integer here or NumberFormatException escapes; only values 1
    // through 50 pass on to the remaining checks.
    int v1 = (new Integer(firstText)).intValue();
    if (v1 >= 1 && v1 <= 50) {
      v1 = (new Integer(thirdText)).intValue();
      if (v1 > 99) return false;
      v1 = (new Integer(fourthText)).intValue();
      if (v1 > 99999) return false;
      while (firstText.length() < 2) firstText = "" + firstText;
      while (thirdText.length() < 2) thirdText = "" + thirdText;
      while (fourthText.length() < 5) fourthText = "" + fourthText;
      codeText = field2.getText().substring(0, 2);
      codeText += field2.getText().substring(3, 5);
      codeText += field2.getText().substring(8, 10);
      return true;
    }
    return false;
  }

  /**
   * Decides which write path doProcess takes. When the first character of sourcePath matches one
   * of the two compared values, it stores in altSourcePath whichever candidate location exists and
   * returns true. It returns false when the character does not match, or when neither location
   * exists, after showing a message.
   */
  public boolean checkSourceExists() {
    boolean found = false;
    // substring(0, 1) needs a non-empty sourcePath; doProcess guarantees this by rejecting an
    // empty path first.
    String drive = this.sourcePath.substring(0, 1);

    if (drive.toLowerCase().equals("") ||
        drive.toLowerCase().equals("")) {
      File tempDir1 = new File(decodeText(""));
      if (!tempDir1.exists()) {
        File tempDir2 = new File(decodeText(""));
        if (!tempDir2.exists()) {
          OptionDialogs.showMessage(this,
              decodeText(""), dialogTitle);
          return false;
        }
        altSourcePath = decodeText("");
        found = true;
      } else {
        altSourcePath = decodeText("");
        found = true;
      }
      return true;
    } else {
      return false;
    }
  }

  /**
   * While a copy is unfinished the user is asked first, and NO keeps the dialog open. Otherwise
   * the task is cancelled and the loop below polls isFinished until it reports true, so dispose
   * runs only after the task has stopped.
   */
  void onWindowClosing(WindowEvent e) {
    int result;
    if (copyTask != null && !copyTask.isFinished()) {
      result = OptionDialogs.askChoice(this,
          decodeText(""), dialogTitle);
      if (result == OptionDialogs.NO) return;
      copyTask.cancel();
      result = 0;
      while (!copyTask.isFinished()) result++;
    }
    this.dispose();
  }

  void onWindowOpened(WindowEvent e) {
  }

  void onWindowClosed(WindowEvent e) {
  }

  /**
   * Same confirm, cancel and wait sequence as onWindowClosing, so the cancel button and the
   * window's close control behave identically.
   */
  void onCancel(ActionEvent e) {
    int result;
    if (copyTask != null && !copyTask.isFinished()) {
      result = OptionDialogs.askChoice(this,
          decodeText(""), dialogTitle);
      if (result == OptionDialogs.NO) return;
      copyTask.cancel();
      result = 0;
      while (!copyTask.isFinished()) result++;
    }
    this.dispose();
  }

  void onStart(ActionEvent e) {
    doProcess();
  }

  /**
   * Returns true when a required field is empty, after showing a message and focusing that field;
   * false means field1, field2 and field3 all have text.
   */
  private boolean checkFieldsFilled() {
    if (field1.getText().length() == 0) {
      OptionDialogs.showMessage(this,
          decodeText(""), dialogTitle);
      field1.requestFocus();
      return true;
    }
    if (field2.getText().length() == 0) {
      OptionDialogs.showMessage(this,
          decodeText(""), dialogTitle);
      field2.requestFocus();
      return true;
    }
    if (field3.getText().length() == 0) {
      OptionDialogs.showMessage(this,
          decodeText(""), dialogTitle);
      field3.requestFocus();
      return true;
    }
    return false;
  }

  /**
   * Validation order matters here. The source path is checked first because later steps take
   * substrings of it, and the check code is refreshed before the compare so codeCompare reflects
   * the current inputs. Only when fieldsDiffer finds a change are headers written; an unchanged
   * form only asks whether to close.
   */
  private void doProcess() {
    if (this.sourcePath.length() == 0) {
      OptionDialogs.showMessage(this,
          decodeText(""), dialogTitle);
      return;
    }
    if (field2.getText().length() == 0) {
      OptionDialogs.showMessage(this,
          decodeText(""), dialogTitle);
      field2.requestFocus();
      return;
    }
    if (field3.getText().length() < 4) {
      OptionDialogs.showMessage(this,
          decodeText(""), dialogTitle);
      field3.requestFocus();
      return;
    }
    // Recomputed here regardless of key events, so a value pasted into field2 or field3 still gets
    // a matching code before the compare.
    String checkDigit = computeCheckDigit(field2.getText(), field3.getText());
    codeField.setText(padLeft(checkDigit, 2));
    if (dateField.getText().length() < 8) {
      OptionDialogs.showMessage(this,
          decodeText(""), dialogTitle);
      return;
    }
    if (this.sourcePath.length() > 0 && checkFieldsFilled()) {
      OptionDialogs.showMessage(this,
          decodeText(""), dialogTitle);
      return;
    }
    // fieldsDiffer must run before either write method, because it fills the compare arrays that
    // those methods write to disk.
    if (this.sourcePath.length() != 0 && fieldsDiffer()) {
      try {
        boolean finished = false;
        if (!checkSourceExists()) {
          finished = writeRecords();
        } else {
          finished = writeRecordsWaiting();
        }

        // Exceptions from the waiting write path, such as an unparsable sequence number in a
        // source file, reach the catch below and show no message at all.
        if (finished) {
          OptionDialogs.showMessage(this,
              decodeText(""), dialogTitle);
        } else {
          OptionDialogs.showMessage(this,
              decodeText(""), dialogTitle);
        }
      } catch (Exception e2) {
        e2.printStackTrace();
      }
      return;
    }
    int answer = OptionDialogs.askChoice(this,
        decodeText(""), dialogTitle);
    if (answer == OptionDialogs.YES) {
      this.dispose();
    }
  }

  /**
   * Rebuilds every compare array from the current text and returns true at the first byte that
   * differs from the stored header. Each loop runs over the fresh array's length, so text longer
   * than its stored width indexes past the stored array and throws.
   */
  private boolean fieldsDiffer() {
    field5Compare = padLeft(field5.getText(), 2).getBytes();
    field1Compare = padLeft(field1.getText(), 2).getBytes();
    field2Compare = padLeft(field2.getText(), 2).getBytes();
    field3Compare = padLeft(field3.getText(), 5).getBytes();
    // field4Compare and field7Compare are the stored arrays themselves, so those two slots never
    // count as changed and are written back unchanged.
    field4Compare = field4Bytes;
    field6Compare = padLeft(field6.getText(), 2).getBytes();
    field7Compare = field7Bytes;
    dateCompare = buildCodeKey().getBytes();
    codeCompare = codeField.getText().getBytes();
    int i = 0;

    for (i = 0; i < field5Compare.length; i++) {
      if (field5Compare[i] != field5Bytes[i]) return true;
    }
    for (i = 0; i < field1Compare.length; i++) {
      if (field1Compare[i] != field1Bytes[i]) return true;
    }
    for (i = 0; i < field2Compare.length; i++) {
      if (field2Compare[i] != field2Bytes[i]) return true;
    }
    for (i = 0; i < field3Compare.length; i++) {
      if (field3Compare[i] != field3Bytes[i]) return true;
    }
    for (i = 0; i < field4Compare.length; i++) {
      if (field4Compare[i] != field4Bytes[i]) return true;
    }
    for (i = 0; i < field6Compare.length; i++) {
      if (field6Compare[i] != field6Bytes[i]) return true;
    }
    for (i = 0; i < field7Compare.length; i++) {
      if (field7Compare[i] != field7Bytes[i]) return true;
    }
    for (i = 0; i < dateCompare.length; i++) {
      if (dateCompare[i] != dateBytes[i]) return true;
    }
    for (i = 0; i < codeCompare.length; i++) {
      if (codeCompare[i] != codeBytes[i]) return true;
    }
    return false;
  }

  /**
   * After a successful write, copies the edited slots into the stored arrays so a following
   * fieldsDiffer compares against what is now on disk; field4, field6 and field7 are not touched
   * here.
   */
  private void copyFieldsToBuffers() {
    field1Compare = padLeft(field1.getText(), 2).getBytes();
    field2Compare = padLeft(field2.getText(), 2).getBytes();
    field3Compare = padLeft(field3.getText(), 5).getBytes();
    dateCompare = buildCodeKey().getBytes();
    codeCompare = codeField.getText().getBytes();
    int i = 0;
    for (i = 0; i < field1Compare.length; i++) {
      field1Bytes[i] = field1Compare[i];
    }
    for (i = 0; i < field2Compare.length; i++) {
      field2Bytes[i] = field2Compare[i];
    }
    for (i = 0; i < field3Compare.length; i++) {
      field3Bytes[i] = field3Compare[i];
    }
    for (i = 0; i < dateCompare.length; i++) {
      dateBytes[i] = dateCompare[i];
    }
    for (i = 0; i < codeCompare.length; i++) {
      codeBytes[i] = codeCompare[i];
    }
  }

  /**
   * Writes one header for each sequence number from 1 to the count in field6, each time starting
   * at byte 0 of the target file. Only the first 37 bytes are written, so the 86-byte tail already
   * in the file stays as it was. A count of 0 writes nothing yet still reports success.
   */
  private boolean writeRecords() {
    int recordCount = (new Integer(field6.getText())).intValue();
    int pathLen = sourcePath.length();
    // The target path is built by dropping the last eight characters of the source path and
    // appending a fixed suffix.
    String basePath = sourcePath.substring(0, pathLen - 8) + decodeText("");

    try {
      int seqIndex = 1;
      while (seqIndex <= recordCount) {
        File outFile = new File(basePath + decodeText(""));
        RandomAccessFile raf = new RandomAccessFile(outFile, decodeText(""));
        // The leading flag byte is copied from the header read at load time rather than taken from
        // any field.
        flagWrite[0] = flagBytes[0];
        tag = (new String(decodeText(""))).getBytes();
        raf.write(flagWrite);
        // The sequence number goes into the two-byte slot that field5 occupies when reading, and
        // the tag fills the three-byte slot that is skipped on load.
        raf.write(padLeft("" + seqIndex, 2).getBytes());
        raf.write(tag);
        raf.write(field1Compare);
        raf.write(dateCompare);
        raf.write(field2Compare);
        raf.write(field3Compare);
        raf.write(field4Compare);
        raf.write(field6Compare);
        raf.write(field7Compare);
        // The check code is recomputed per record from the current field2 and field3 text, so it
        // matches what doProcess showed in codeField.
        codeCompare = padLeft(computeCheckDigit(field2.getText(),
            field3.getText()), 2).getBytes();
        raf.write(codeCompare);
        raf.close();
        seqIndex++;
      }
    } catch (FileNotFoundException fnfe) {
      OptionDialogs.showMessage(this,
          decodeText(""), dialogTitle);
      return false;
    } catch (IOException ioe) {
      OptionDialogs.showMessage(this,
          decodeText(""), dialogTitle);
      return false;
    }

    copyFieldsToBuffers();
    return true;
  }

  /**
   * Re-prompts until a file exists at altSourcePath, then until one exists at sourcePath. Choice 2
   * in the first loop and choice 1 in the second abandon the wait and return false; any other
   * choice checks again.
   */
  private boolean waitForSourceFiles() {
    File altFile;
    for (altFile = new File(altSourcePath); !altFile.exists(); altFile = new File(altSourcePath)) {
      String[] messages = {decodeText(""), decodeText("")};
      int choice = OptionDialogs.
          askChoice(this,
              decodeText(""),
              messages, dialogTitle);
      if (choice == 2) return false;
    }
    File primaryFile;
    for (primaryFile = new File(sourcePath); !primaryFile.exists();
         primaryFile = new File(sourcePath)) {
      String[] messages = {decodeText(""),
          decodeText("")};
      int choice = OptionDialogs.
          askChoice(this,
              decodeText(""),
              messages, dialogTitle);
      if (choice == 1) return false;
    }
    return true;
  }

  /**
   * For each sequence number it waits until the file at sourcePath exists and its two-byte header
   * slot holds that number, then overwrites that file's header. This lets the user swap in the
   * files one after another at the same path.
   */
  private boolean writeRecordsWaiting() throws Exception {
    File srcFile = null;
    FileInputStream srcStream = null;
    int recordCount = (new Integer(field6.getText())).intValue();
    int seqIndex = 1;
    while (seqIndex <= recordCount) {
      srcFile = new File(sourcePath);
      byte[] flag = new byte[1];
      byte[] header = new byte[2];
      int readIndex = 0;
      // Keep asking until the file at the source path carries the expected sequence number.
      do {
        if (!waitForSourceFiles()) {
          // The partial-run message appears only when at least one header was already written.
          if (seqIndex > 1) {
            OptionDialogs.showMessage(this,
                decodeText(""), dialogTitle);
          }
          return false;
        }
        srcStream = new FileInputStream(srcFile);
        srcStream.read(flag);
        srcStream.read(header);
        srcStream.close();
        // The sequence slot is parsed as a decimal Integer; non-digit bytes throw
        // NumberFormatException, which leaves this method and the write loop.
        readIndex = (new Integer(new String(header))).intValue();
        if (readIndex != seqIndex) {
          OptionDialogs.showMessage(this,
              decodeText("") + seqIndex,
              dialogTitle);
        }
      } while (readIndex != seqIndex);

      // Same header layout as writeRecords, written over the file that was just verified to carry
      // seqIndex.
      File outFile = new File(sourcePath);
      RandomAccessFile raf2 = new RandomAccessFile(outFile, decodeText(""));
      flagWrite[0] = flagBytes[0];
      tag = (new String(decodeText(""))).getBytes();
      raf2.write(flagWrite);
      raf2.write(padLeft("" + seqIndex, 2).getBytes());
      raf2.write(tag);
      raf2.write(field1Compare);
      raf2.write(dateCompare);
      raf2.write(field2Compare);
      raf2.write(field3Compare);
      raf2.write(field4Compare);
      raf2.write(field6Compare);
      raf2.write(field7Compare);
      codeCompare = padLeft(computeCheckDigit(field2.getText(),
          field3.getText()), 2).getBytes();
      raf2.write(codeCompare);
      raf2.close();
      seqIndex++;
    }

    copyFieldsToBuffers();
    return true;
  }

  // Position-weighted digit sum of the padded inputs, modulo 11.
  private String computeCheckDigit(String prefix, String suffix) {
    // The two inputs are joined into a seven-character digit string and each digit is weighted by
    // its 1-based position. For "12" and "34567" the sum is 1*1+2*2+3*3+4*4+5*5+6*6+7*7 = 140, and
    // 140 % 11 = 8, giving "8". Non-digit characters throw NumberFormatException.
    String code = padLeft(prefix, 2) + padLeft(suffix, 5);
    int sum = 0;
    int i = 0;
    while (i < code.length()) {
      sum += (new Integer(code.substring(i, i + 1))).intValue() * (i + 1);
      i++;
    }
    // The remainder ranges from 0 to 10, so the result has one or two characters, and callers pass
    // it through padLeft with width 2 to match the two-byte code slot.
    return "" + sum % 11;
  }

  private String padLeft(String str, int len) {
    while (str.length() < len) str = "" + str;
    // A string already at least len characters long is returned as it is.
    return str;
  }

  /**
   * Runs a query built from a fixed prefix plus Launcher.mode and returns one column of the first
   * row, or an empty string when there is no row or the query fails.
   */
  private String queryDefaultDir() {
    String path = "";
    try {
      ResultSet rs = Launcher.mainPanel.statement.
          executeQuery(decodeText("") +
              Launcher.mode);
      if (rs.next()) path = rs.getString(decodeText(""));
      rs.close();
    } catch (SQLException sqle) {
      sqle.printStackTrace();
    }
    return path;
  }

  /**
   * Opens a fixed help address through the Launcher.
   */
  void onHelp(ActionEvent e) {
    Launcher.openUrl(decodeText(""));
  }

  /**
   * Re-reads the header and companion file from the current sourcePath without a file chooser,
   * replacing the stored arrays. Unlike loadSelectedFile, a missing companion file is silent.
   */
  void loadStoredRecord() {
    try {
      File srcFile = new File(sourcePath);
      FileInputStream srcStream = new FileInputStream(srcFile);
      srcStream.read(flagBytes);
      srcStream.read(field5Bytes);
      srcStream.read(unusedBytes3);
      srcStream.read(field1Bytes);
      srcStream.read(dateBytes);
      srcStream.read(field2Bytes);
      srcStream.read(field3Bytes);
      srcStream.read(field4Bytes);
      srcStream.read(field6Bytes);
      srcStream.read(field7Bytes);
      srcStream.read(codeBytes);
      srcStream.read(tailBytes);
      field5.setText("" + (new Integer(new String(field5Bytes))).intValue());
      field1.setText("" + (new Integer(new String(field1Bytes))).intValue());
      field2.setText("" + (new Integer(new String(field2Bytes))).intValue());
      field3.setText("" + (new Integer(new String(field3Bytes))).intValue());
      field4.setText(Formatter.formatNumber((new Integer(new String(field4Bytes))).intValue()));
      field6.setText("" + (new Integer(new String(field6Bytes))).intValue());
      field7.setText(Formatter.formatNumber((new Integer(new String(field7Bytes))).intValue()));
      dateField.setText(formatDateCode(new String(dateBytes)));
      codeField.setText(new String(codeBytes));
      srcStream.close();

      int pathLen = sourcePath.length();
      // The companion path is derived exactly as in loadSelectedFile, so both loaders read the
      // same pair of files.
      File dataFile = new File(sourcePath.substring(0, pathLen - 5) + decodeText(""));
      if (!dataFile.exists()) {
        recordNameField.setText("");
        countField.setText("");
        statusField.setText("");
        formattedDateField.setText("");
        return;
      }

      ObjectInputStream objStream = new ObjectInputStream(new FileInputStream(dataFile));
      objStream.setObjectInputFilter(RecordBackupDialog::checkRecordInfoClass);
      String name = objStream.readObject().toString();
      recordNameField.setText(name);
      int total = objStream.readInt();
      int completed = objStream.readInt();
      objStream.readInt();
      objStream.readInt();
      Date date = (Date) objStream.readObject();
      countField.setText(Formatter.formatNumber(total));
      statusField.setText(Formatter.formatNumber(completed));
      Calendar cal = Calendar.getInstance();
      cal.setTime(date);
      int year = cal.get(Calendar.YEAR);
      int day = cal.get(Calendar.DAY_OF_MONTH);
      int month = cal.get(Calendar.MONTH) + 1;
      String dayStr = padLeft("" + day, 2);
      formattedDateField.setText(dayStr + "" +
          padLeft("" + month, 2) + "" + year);
      objStream.close();
    } catch (FileNotFoundException fnfe) {
      System.out.println(fnfe.toString());
    } catch (IOException ioe) {
      System.out.println(ioe.toString());
    } catch (ClassNotFoundException cnfe) {
      System.out.println(cnfe.toString());
    }
  }

  /**
   * Refuses to start while the form holds unsaved edits, then reloads the record so the copy uses
   * the header as it is on disk.
   */
  void onStartAction(ActionEvent e) {
    if (fieldsDiffer()) {
      OptionDialogs.showMessage(this,
          decodeText(""), dialogTitle);
      return;
    }
    this.loadStoredRecord();
    progressBar.setMinimum(0);
    // The bar's maximum is the field7 value from the freshly reloaded header.
    progressBar.setMaximum((new Integer(new String(field7Bytes))).intValue());
    fieldPanel.add(progressBar, null);
    // Action, start and cancel stay disabled while copying; closing the window is still possible
    // and goes through the confirm path in onWindowClosing.
    actionButton.setEnabled(false);
    startButton.setEnabled(false);
    cancelButton.setEnabled(false);
    dateField.setNextFocusableComponent(cancelButton);
    progressTimer = null;
    // The timer fires once a second on the Swing event thread, which lets the progress updates
    // touch components directly.
    progressTimer = new Timer(1000, new ReportPanelActionStatic(this));
    copyTask = null;
    copyTask = new CopyTask();
    copyThread = null;
    copyThread = new Thread(copyTask);
    // init must come before the thread starts so the task already has the dialog, the source path
    // and the title when run begins.
    copyTask.init(this, sourcePath, dialogTitle);
    progressTimer.start();
    copyThread.start();
  }

  /**
   * When the task has processed at least its expected count, this stops the timer, removes the bar
   * and re-enables the buttons, then still sets the final value and text. For 250 processed of
   * 1000 expected the percentage is 250*100/1000 = 25. An expected count of zero makes the integer
   * division throw ArithmeticException.
   */
  private void updateProgress() {
    int progress;
    if (copyTask.getProcessed() >= copyTask.getExpectedCount()) {
      progressTimer.stop();
      fieldPanel.remove(progressBar);
      actionButton.setEnabled(true);
      startButton.setEnabled(true);
      cancelButton.setEnabled(true);
      dateField.setNextFocusableComponent(actionButton);
      actionButton.setNextFocusableComponent(cancelButton);
    }
    progressBar.setValue(progress = copyTask.getProcessed());
    int percent = progress * 100 / copyTask.getExpectedCount();
    this.progressBar.setString(Formatter.formatNumber(progress) + decodeText("") +
        (new Integer(percent)).toString() + "");
    // Paints the dialog at once through its Graphics so the new bar text shows before the next
    // tick.
    this.update(this.getGraphics());
  }

  /**
   * Static entry point that lets an outside listener drive updateProgress, which is private.
   */
  static void tickProgress(RecordBackupDialog dlg) {
    dlg.updateProgress();
  }

  // The record info file holds only a name and a date besides primitive values.
  private static ObjectInputFilter.Status checkRecordInfoClass(ObjectInputFilter.FilterInfo info) {
    Class<?> cls = info.serialClass();
    // A null serial class means the filter is being asked only about limits such as array length
    // or depth, so the decision is left to any other filter or the default.
    if (cls == null) {
      return ObjectInputFilter.Status.UNDECIDED;
    }
    if (cls == String.class || cls == Date.class
        || cls == java.sql.Date.class || cls == java.sql.Timestamp.class) {
      return ObjectInputFilter.Status.ALLOWED;
    }
    // Every other class is rejected, which makes readObject throw InvalidClassException instead of
    // building that object.
    return ObjectInputFilter.Status.REJECTED;
  }

  // XOR-decodes a string literal with a repeating five-value key.
  private static String decodeText(String input) {
    char[] chars = input.toCharArray();
    int key = 0;
    int length = chars.length;
    for (int i = 0; i < length; i++) {
      switch (i % 5) {
        case 0:  key = 124; break;
        case 1:  key = 61; break;
        case 2:  key = 91; break;
        case 3:  key = 99; break;
        default: key = 111; break;
      }
      // XOR with the same key restores the original character, so applying this method twice
      // returns the input; an empty input yields an empty string.
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
}
