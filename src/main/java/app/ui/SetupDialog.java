/*
 * Runs a dialog that shows license totals, collects batch parameters and starts a PageExportTask
 * on its own thread, with a one-second Swing timer running beside it. On opening, a Journal
 * snapshot of Launcher.license is taken, and closing through persistAndClose rolls the license
 * back to that snapshot and puts back the Launcher.owner and Launcher.key values captured at
 * construction. The copies and number fields carry over between sessions as two serialized strings
 * in a file under Launcher.installDir. A run goes through validateFields, then checkDiskSpace for
 * the first mode, then worker configuration and thread start. updateProgress reads the worker's
 * count into the bar, ends the run and offers to repeat it.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import app.data.Journal;
import app.datepicker.DatePickerDialog;
import app.widgets.Formatter;
import app.widgets.LabelBorder;
import app.widgets.NumericTextField;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

/**
 * Every component sits on a null layout with absolute bounds, so moving or resizing one means
 * editing its Rectangle by hand.
 */
public class SetupDialog extends JDialog {

  // ---------------- ui declarations -----------------

  JTextField usedField = new JTextField();
  RolloverButton verifyButton = new RolloverButton(
      Launcher.loadIcon(xorDecode("")));
  JPanel infoPanel = new JPanel();
  JPanel formPanel = new JPanel();
  JTextField nameField = new JTextField();
  JLabel dateLabel = new JLabel();
  JLabel sizeLabel = new JLabel();
  JTextField requiredField = new JTextField();
  RolloverButton nextButton = new RolloverButton(
      Launcher.loadIcon(xorDecode("")));
  JLabel keyLabel = new JLabel();

  private LabelBorder infoBorder =
      new LabelBorder(xorDecode(""));
  private LabelBorder formBorder =
      new LabelBorder(xorDecode(""));

  private Object owner;
  /**
   * savedName and savedCode capture Launcher.owner and Launcher.key at construction; applyChanges
   * compares against them and persistAndClose writes them back to Launcher.
   */
  private String savedName = new String();
  private String savedCode = new String();
  /**
   * Built in onWindowOpened and dereferenced by persistAndClose, so closing through that path
   * needs the window-opened event to have run first.
   */
  protected Journal session;

  JLabel choiceLabel = new JLabel();
  JLabel copiesLabel = new JLabel();
  JLabel numberLabel = new JLabel();
  JLabel countLabel = new JLabel();
  JLabel extraLabel = new JLabel();
  String[] modeOptions = new String[]{xorDecode(""),
      xorDecode("")};
  JComboBox modeCombo = new JComboBox(modeOptions);
  JTextField serialField = new NumericTextField(2, 1, 45, 1);
  JTextField keyField = new NumericTextField(1, 2, 1, 50);
  JTextField copiesField = new NumericTextField(2, 1, 99, 1);
  JTextField numberField = new NumericTextField(5, 1, 99999, 1);
  RolloverButton runButton = new RolloverButton(
      Launcher.loadIcon(xorDecode("")));
  JProgressBar progressBar = new JProgressBar();
  RolloverButton startButton = new RolloverButton(
      Launcher.loadIcon(xorDecode("")));

  /**
   * Created with a one-second period in buildLayout but left stopped; startRun starts it, while
   * updateProgress, both close handlers and persistAndClose stop it.
   */
  private javax.swing.Timer pollTimer = null;
  /**
   * Replaced on every run; a null worker tells the close handlers that no run has been started
   * yet.
   */
  private PageExportTask worker;
  private Thread workerThread;
  private String targetDir = new String();
  /**
   * serial, key, copies and number hold the padded and packed forms produced by validateFields and
   * handed to the worker; copies and number also carry the values read from and written to the
   * options file.
   */
  private String serial = new String();
  private String key = new String();
  private String copies = new String();
  private String number = new String();
  RolloverButton closeButton = new RolloverButton(
      Launcher.loadIcon(xorDecode("")));

  /**
   * Feeds the size limit in checkDiskSpace and is passed to the worker through configure.
   */
  int overhead = 10640;

  // ----------------- construction -----------------

  public SetupDialog(JFrame owner, String title, boolean modal) {
    this.owner = owner;
    setTitle(title);
    setModal(modal);
    // A failure while building components is printed and construction carries on, so the dialog
    // can still open with a partial layout.
    try {
      buildLayout();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // Centres a fixed 645x490 window; on a 1920x1080 screen the origin is ((1920-645)/2,
    // (1080-490)/2) = (637, 295).
    int width = 645;
    int height = 490;
    Dimension screenSize = getToolkit().getScreenSize();
    setBounds((screenSize.width - width) / 2, (screenSize.height - height) / 2, width, height);
    setResizable(false);
    validate();
    // Captured before any dialog opened from here can change Launcher.owner or Launcher.key, so
    // both can be put back on close.
    savedName = Launcher.owner;
    savedCode = Launcher.key;
    // Only fills the copies and number strings; the text fields are filled later, in
    // onWindowOpened.
    loadSavedValues();
    refreshSizes();
  }

  private void buildLayout() throws Exception {
    infoPanel.setLayout(null);
    infoPanel.setBounds(new Rectangle(14, 39, 613, 107));
    infoPanel.setBorder(infoBorder);
    infoPanel.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    infoPanel.setBackground(Palette.panelColor);
    formPanel.setLayout(null);
    formPanel.setBounds(new Rectangle(140, 168, 378, 240));
    formPanel.setBorder(formBorder);
    formPanel.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    formPanel.setBackground(Palette.panelColor);
    // The explicit focus chain forms a loop: verify, next, mode combo, serial, key, copies,
    // number, run, start, close and back to verify.
    verifyButton.setNextFocusableComponent(nextButton);
    verifyButton.setBounds(new Rectangle(122, 64, 108, 21));
    usedField.setBounds(new Rectangle(495, 23, 87, 25));
    usedField.setHorizontalAlignment(SwingConstants.CENTER);
    usedField.setRequestFocusEnabled(false);
    usedField.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    usedField.setEnabled(false);
    usedField.setBackground(new Color(255, 248, 203));
    // The default close is disabled so closing goes through the window listener, letting a running
    // export be confirmed and the license restored before dispose.
    this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    setForeground(Palette.mainColor);
    addWindowListener(new DialogWindowListener(this));
    getContentPane().setLayout(null);
    verifyButton.addActionListener(new OptionsPanelSaveListener(this));
    nameField.setBackground(new Color(255, 248, 203));
    nameField.setEnabled(false);
    nameField.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    nameField.setRequestFocusEnabled(false);
    nameField.setToolTipText("");
    nameField.setBounds(new Rectangle(111, 24, 154, 23));
    dateLabel.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    dateLabel.setRequestFocusEnabled(false);
    dateLabel.setText(xorDecode(""));
    dateLabel.setBounds(new Rectangle(434, 24, 64, 23));
    sizeLabel.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    sizeLabel.setRequestFocusEnabled(false);
    sizeLabel.setText(xorDecode(""));
    sizeLabel.setBounds(new Rectangle(283, 24, 52, 23));
    requiredField.setBackground(new Color(255, 248, 203));
    requiredField.setEnabled(false);
    requiredField.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    requiredField.setRequestFocusEnabled(false);
    requiredField.setHorizontalAlignment(SwingConstants.CENTER);
    requiredField.setBounds(new Rectangle(333, 24, 84, 23));
    nextButton.setBounds(new Rectangle(357, 63, 191, 25));
    nextButton.setNextFocusableComponent(modeCombo);
    keyLabel.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    keyLabel.setRequestFocusEnabled(false);
    keyLabel.setText(xorDecode(""));
    keyLabel.setBounds(new Rectangle(26, 24, 82, 23));
    choiceLabel.setBounds(new Rectangle(13, 30, 113, 23));
    choiceLabel.setText(xorDecode(""));
    choiceLabel.setRequestFocusEnabled(false);
    choiceLabel.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    copiesLabel.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    copiesLabel.setRequestFocusEnabled(false);
    copiesLabel.setText(xorDecode(""));
    copiesLabel.setBounds(new Rectangle(13, 57, 113, 23));
    numberLabel.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    numberLabel.setRequestFocusEnabled(false);
    numberLabel.setText(xorDecode(""));
    numberLabel.setBounds(new Rectangle(13, 85, 113, 23));
    countLabel.setBounds(new Rectangle(13, 112, 113, 23));
    countLabel.setText(xorDecode(""));
    countLabel.setRequestFocusEnabled(false);
    countLabel.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    extraLabel.setFont(new Font(xorDecode(""), Font.BOLD, 12));
    extraLabel.setRequestFocusEnabled(false);
    extraLabel.setText(xorDecode(""));
    extraLabel.setBounds(new Rectangle(13, 139, 113, 23));
    modeCombo.setNextFocusableComponent(serialField);
    modeCombo.setBounds(new Rectangle(145, 30, 113, 23));
    modeCombo.addActionListener(new OptionsPanelApplyListener(this));
    serialField.setNextFocusableComponent(keyField);
    serialField.setText("");
    serialField.setBounds(new Rectangle(145, 57, 72, 23));
    keyField.setBounds(new Rectangle(145, 85, 72, 23));
    keyField.addFocusListener(new FocusGainedAdapter(this));
    keyField.setNextFocusableComponent(copiesField);
    keyField.setText("");
    keyField.addMouseListener(new KeyMouseListener(this));
    copiesField.setBounds(new Rectangle(145, 112, 72, 23));
    copiesField.setNextFocusableComponent(numberField);
    copiesField.setText("")
    ;
    numberField.setBounds(new Rectangle(145, 139, 72, 23));
    numberField.setNextFocusableComponent(runButton);
    numberField.setText("");
    runButton.setBounds(new Rectangle(98, 164, 182, 42));
    runButton.setNextFocusableComponent(startButton);
    runButton.addActionListener(new OptionsPanelCancelListener(this));
    progressBar.setBounds(new Rectangle(14, 213, 350, 19));
    progressBar.setBackground(Palette.mainColor);
    progressBar.setStringPainted(true);
    progressBar.setString("");
    startButton.setBounds(new Rectangle(198, 424, 74, 21));
    startButton.setNextFocusableComponent(closeButton);
    startButton.addActionListener(new OptionsPanelOpenListener(this));
    closeButton.setNextFocusableComponent(verifyButton);
    closeButton.setBounds(new Rectangle(398, 424, 77, 24));
    closeButton.addActionListener(new OptionsPanelCloseListener(this));
    infoPanel.add(nameField, null);
    infoPanel.add(keyLabel, null);
    infoPanel.add(usedField, null);
    infoPanel.add(dateLabel, null);
    infoPanel.add(requiredField, null);
    infoPanel.add(sizeLabel, null);
    infoPanel.add(nextButton, null);
    infoPanel.add(verifyButton, null);
    getContentPane().add(startButton, null);
    getContentPane().add(closeButton, null);
    formPanel.add(progressBar, null);
    formPanel.add(runButton, null);
    formPanel.add(copiesField, null);
    formPanel.add(choiceLabel, null);
    formPanel.add(modeCombo, null);
    formPanel.add(copiesLabel, null);
    formPanel.add(serialField, null);
    formPanel.add(numberLabel, null);
    formPanel.add(keyField, null);
    formPanel.add(countLabel, null);
    formPanel.add(extraLabel, null);
    formPanel.add(numberField, null);
    getContentPane().add(formPanel, null);
    getContentPane().setBackground(Palette.mainColor);
    getContentPane().add(infoPanel, null);
    nextButton.addActionListener(new OptionsPanelResetListener(this));
    // Built last and not started; startRun starts it when a run begins.
    pollTimer = new javax.swing.Timer(1000, new OptionsPanelInitListener(this));
  }

  /**
   * Restore the last-used batch parameters if a previous session saved them.
   * Silently tolerates a missing or unreadable options file.
   */
  private void loadSavedValues() {
    // Reads copies then number, the same order persistAndClose writes them in.
    try {
      File savedFile = new File(new StringBuffer()
          .append(Launcher.installDir).append(File.separator)
          .append(xorDecode("")).toString());
      if (savedFile.exists()) {
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(savedFile));
        copies = (String) in.readObject();
        number = (String) in.readObject();
        in.close();
      }
    } catch (IOException ex) {
      // no saved options; start with empty counters
    }
    catch (ClassNotFoundException ex) {
      // no saved options; start with empty counters
    }
  }

  private void refreshSizes() {
    nameField.setText(Launcher.owner);
    // The total is offset plus capacity, and the page count is that total divided by
    // Launcher.betsPerPage, rounded up.
    long totalSize = Launcher.license.getOffset() + Launcher.license.getCapacity();
    long pageCount = totalSize / Launcher.betsPerPage;
    // With no entries, both fields are cleared and running stays enabled; the page count computed
    // above is not used.
    if (totalSize < 1) {
      usedField.setText("");
      requiredField.setText("");
      runButton.setEnabled(true);
      return;
    }
    // Rounds up: a total of 25 with 10 per page gives 25 / 10 = 2, then 3 because 25 % 10 is 5.
    if (totalSize % Launcher.betsPerPage != 0) {
      pageCount += 1;
    }
    usedField.setText(Formatter.format(Launcher.license.getOffset()));
    requiredField.setText(Formatter.format(pageCount));
  }

  // ----------------- event handlers -----------------

  void onVerifyClick(ActionEvent e) {
    // Acts only while the button holds focus, so an action event fired while focus is elsewhere
    // opens nothing.
    if (verifyButton.hasFocus()) {
      openKeyDialog();
    }
  }

  void onNextClick(ActionEvent e) {
    applyChanges();
  }

  private void openKeyDialog() {
    // A blank owner name blocks the detail dialog, and focus moves to the next button instead.
    if (nameField.getText().length() == 0) {
      OptionDialogs.showMessage(this,
          xorDecode(""),
          xorDecode(""));
      nextButton.requestFocus();
      return;
    }
    new DetailDialog(this, true, Launcher.key, Launcher.owner);
  }

  private void applyChanges() {
    Launcher.license.closeStreams();
    // Snapshots the license header and store into a fresh Journal before the selection dialog, so
    // the license can be put back afterwards.
    Journal journal = new Journal(Launcher.license.header.getPlayerName(), Launcher.license.folder);
    journal.copyHeaderFrom(Launcher.license);
    journal.attach(Launcher.license.store);
    SelectionDialog frm = new SelectionDialog(this, true, Launcher.mode);
    // On result 1 the snapshot is restored only when Launcher.key still equals savedCode and
    // Launcher.owner matches savedName ignoring case; if either changed, the license stays as the
    // selection dialog left it. Any other result always restores the snapshot.
    if (frm.getResult() == 1) {
      if (Launcher.key.compareTo(savedCode) == 0
          && Launcher.owner.compareToIgnoreCase(savedName) == 0) {
        Launcher.license.replaceWith(journal);
      }
      refreshSizes();
    } else {
      Launcher.license.replaceWith(journal);
    }
    // The journal's streams are closed on every path once it has been restored or discarded.
    journal.closeStreams();
  }

  void onKeyFocusLost(FocusEvent e) {
    int rc = 0;
    String staticKey = keyField.getText();
    DatePickerDialog pickerFrame = new DatePickerDialog(
        xorDecode(""), keyField.getText());
    rc = pickerFrame.getResult();
    if (rc == 1) { // date was picked
      keyField.setText(pickerFrame.getSelectedText());
    }
    else if (rc == -1) { // user canceled date picker
      keyField.setText("");
    }
    else { // user closed date picker; restore initial text
      keyField.setText(staticKey);
    }
    // Focus moves on to the copies field after every picker outcome.
    copiesField.requestFocus();
  }

  void onKeyMouseClick(MouseEvent e) {
  }

  private void onIgnoredAction(ActionEvent e) {
    return;
  }

  /**
   * The bar's maximum was set to this same total in startRun, so the value and the percentage
   * share one scale.
   */
  private void updateProgress() {
    String formatted = new String();
    int current = worker.getCount();

    // The run is still going while the worker's count is below the total and it hasn't failed;
    // only then is the bar advanced and the method returns early.
    if ( (current < (Launcher.license.getOffset() + Launcher.license.getCapacity())) &&
        !worker.isFailed()) {
      progressBar.setValue(current);
      // Integer percentage: 250 done out of 1000 gives 250 * 100 / 1000 = 25.
      int percentage = current * 100 /
          new Long(Launcher.license.getOffset() + Launcher.license.getCapacity()).intValue();
      progressBar.setString( (new StringBuffer())
                            .append(Formatter.format(current))
                            .append(xorDecode(""))
                            .append( (new Integer(percentage)).toString())
                            .append("").toString());
      return;
    }
    // Reaching the total, or a failure, ends the run: the run button is re-enabled, the poll timer
    // stopped and the bar filled to its maximum.
    runButton.setEnabled(true);
    pollTimer.stop();
    progressBar.setString(xorDecode(""));
    progressBar.setValue(new Long(Launcher.license.getOffset() + Launcher.license.getCapacity()).
                         intValue());
    // When the worker sets split, a message naming Launcher.owner is shown before the final
    // prompt.
    if (worker.split) {
      String err = (new StringBuffer())
          .append(xorDecode(""))
          .append(Launcher.owner)
          .append(xorDecode(""))
          .toString();
      err = (new StringBuffer()).append(err).append(xorDecode(""))
          .toString();
      OptionDialogs.showMessage(this,
          (new StringBuffer()).append(err).append(xorDecode("")).toString(),
          xorDecode(""));
    }
    nextButton.setEnabled(true);
    verifyButton.setEnabled(true);
    String msg = xorDecode("");
    // The prompt text depends on whether the worker reports success.
    if (!worker.isOk()) {
      msg = xorDecode("");
    }
    // Any answer but YES saves the options and closes; YES resets the bar, runs applyChanges
    // through onNextClick and returns focus to the run button for another run.
    if (OptionDialogs.askChoice(this,
                                 msg,
                                 xorDecode("")) !=
        OptionDialogs.YES_OPTION) {
      persistAndClose();
    }
    else {
      progressBar.setValue(0);
      onNextClick( (ActionEvent) null);
      runButton.requestFocus();
    }
  }

  /**
   * Validates the batch form and the license limits, and packs the serial
   * and key fields into their compact forms. Returns true when all checks
   * pass.
   */
  private boolean validateFields() {
    // Checks run in order and stop at the first failure; most show a message, and some also move
    // focus to the field concerned.
    int serVal = 0;

    // An empty license total is refused, with a different message depending on whether an owner is
    // set.
    if ( (Launcher.license.getOffset() + Launcher.license.getCapacity()) < 1) {
      if (Launcher.owner.length() > 0) {
        OptionDialogs.showMessage(this,
            xorDecode(""),
            xorDecode(""));
      }
      else {
        OptionDialogs.showMessage(this,
            xorDecode(""),
            xorDecode(""));
      }
      return false;
    }
    // Any nonzero result from Launcher.checkLicense refuses the run.
    if (Launcher.checkLicense() != 0) {
      OptionDialogs.showMessage(
          xorDecode(""),
          xorDecode(""));
      return false;
    }
    if ( (Launcher.license.getOffset() + Launcher.license.getCapacity()) > 4213440) {
      OptionDialogs.showMessage(this,
          xorDecode(""),
          xorDecode(""));
      return false;
    }
    // Past this check the total is at most 999999, which lets startRun and updateProgress narrow
    // it to int.
    if ( (Launcher.license.getOffset() + Launcher.license.getCapacity()) > 999999) {
      OptionDialogs.showMessage(this,
          xorDecode(""),
          xorDecode(""));
      return false;
    }
    serial = serialField.getText();
    if (serial.length() < 1) {
      OptionDialogs.showMessage(this,
          xorDecode(""),
          xorDecode(""));
      serialField.requestFocus();
      return false;
    }
    key = keyField.getText();
    // At least ten characters are required, which keeps the substring calls at the end of this
    // method in range.
    if (key.length() < 10) {
      OptionDialogs.showMessage(this,
          xorDecode(""),
          xorDecode(""));
      return false;
    }
    copies = copiesField.getText();

    if (copies.length() < 1) {
      OptionDialogs.showMessage(this,
          xorDecode(""),
          xorDecode(""));
      copiesField.requestFocus();
      return false;
    }
    // copies must parse to a value from 1 to 99.
    if (! (new Integer(copies).intValue() >= 1
           &&
           new Integer(copies).intValue() <= 99)) {
      OptionDialogs.showMessage(this,
          xorDecode(""),
          xorDecode(""));
      copiesField.requestFocus();
      return false;
    }
    number = numberField.getText();
    // number must be four or five characters long and parse to at least 1.
    if (number.length() < 4 || number.length() > 5) {
      OptionDialogs.showMessage(this,
          xorDecode(""),
          xorDecode(""));
      numberField.requestFocus();
      return false;
    }
    if (new Integer(number).intValue() < 1) {
      OptionDialogs.showMessage(this,
          xorDecode(""),
          xorDecode(""));
      numberField.requestFocus();
      return false;
    }
    serVal = new Integer(serial).intValue();
    // A serial outside 1..50 fails without any message.
    if (serVal < 1 || serVal > 50) {
      return false;
    }
    if (new Integer(copies).intValue() > 99) { // will never happen
      return false;
    }
    if (new Integer(number).intValue() > 99999) { // will never happen
      return false;
    }
    // These loops grow serial, copies and number by prepending their literal while they are
    // shorter than two, two and five characters.
    while (serial.length() < 2) {
      serial = new StringBuffer()
          .append("").
          append(serial).toString();
    }
    while (copies.length() < 2) {
      copies = new StringBuffer()
          .append("").
          append(copies).toString();
    }
    while (number.length() < 5) {
      number = new StringBuffer()
          .append("").
          append(number).toString();
    }
    // The key is packed from characters 0-1, 3-4 and 8-9 of the field text; for 25.12.2024 that
    // gives 25 + 12 + 24 = 251224.
    key = keyField.getText().substring(0, 2);
    key = (new StringBuffer()).append(key).append(keyField.getText().substring(3, 5)).
        toString();
    key = (new StringBuffer()).append(key).append(keyField.getText().substring(8, 10)).
        toString();
    return true;
  }

  /**
   * Picks the target directory and checks that it holds no earlier output
   * and that its contents stay under the size limit. Returns true when it's
   * safe to proceed.
   */
  public boolean checkDiskSpace() {
    int site = 0;
    // The first of two fixed locations that exists becomes the target; if neither exists, the run
    // is refused.
    if (new File(xorDecode("")).exists()) {
      targetDir = "";
      site = 1;
    }
    else if (new File(xorDecode("")).exists()) {
      targetDir = "";
      site = 1;
    }
    else {
      OptionDialogs.showMessage(this,
          xorDecode(""),
          xorDecode(""));
      return false;
    }
    Object rootObj = null;
    // If the named entry already exists under the target, the run is refused.
    if (new File( (new StringBuffer())
                 .append(targetDir)
                 .append("")
                 .append(File.separator).append(xorDecode("")).toString()).exists()) {
      OptionDialogs.showMessage(this,
          xorDecode(""),
          xorDecode(""));
      return false;
    }
    // The limit is 1363968 - overhead * 123, which with overhead 10640 is 1363968 - 1308720 =
    // 55248 bytes. A missing directory measures -1 and passes.
    if (directorySize( (new StringBuffer())
                  .append(targetDir)
                  .append("")
                  .append(File.separator).toString()) >
        (1363968 - overhead * 123)) {
      OptionDialogs.showMessage(this,
          xorDecode(""),
          xorDecode(""));
      return false;
    }
    return true;
  }

  private void startRun(ActionEvent e) {
    // Validation comes first because it fills serial, key, copies and number, which configure
    // passes on.
    if (!validateFields()) {
      return;
    }
    // Only the first mode checks the target directory; other modes use a fixed target.
    if (modeCombo.getSelectedIndex() == 0) {
      if (!checkDiskSpace()) {
        return;
      }
    }
    else {
      targetDir = "";
    }
    progressBar.setMinimum(0);
    // The total fits in int here because validateFields capped it at 999999.
    progressBar.setMaximum(new Long(Launcher.license.getOffset() + Launcher.license.getCapacity()).intValue());
    progressBar.setValue(0);
    // Run, next and verify stay disabled until updateProgress ends the run.
    runButton.setEnabled(false);
    nextButton.setEnabled(false);
    verifyButton.setEnabled(false);
    worker = null;
    worker = new PageExportTask();
    workerThread = null;
    workerThread = new Thread(worker);
    // configure comes before the thread starts, so by the start rule the thread sees the
    // parameters; the timer starts just before the thread.
    worker.configure(this, targetDir, serial, key, copies, number, overhead);
    pollTimer.start();
    workerThread.start();
  }

  /**
   * Recursively sums the byte size of all files under a directory.
   *
   * @param path path of the directory to measure
   * @return total size in bytes, 0 when the path cannot be listed, -1 if the
   *         path does not exist
   */
  private long directorySize(String path) {
    // Child paths are built by plain concatenation, so path needs a trailing separator, as the one
    // passed from checkDiskSpace has.
    long size = 0;
    long i;
    File curFile;
    File curDir = new File(path);
    if (!curDir.exists()) {
      return -1;
    }
    String dirList[] = curDir.list();
    if (dirList == null) {
      return 0;
    }
    for (i = 0; i < dirList.length; i++) {
      curFile = new File(new StringBuffer()
                         .append(path).
                         append(dirList[(int) i]).toString());
      // Files add their length, directories add their recursive size, and entries that are neither
      // add nothing.
      if (curFile.isFile()) {
        size += curFile.length();
      }
      else if (curFile.isDirectory()) {
        size += directorySize(new StringBuffer()
                              .append(path).
                              append(dirList[(int) i])
                              .append("").toString());
      }
    }
    return size;
  }

  // ----------------- window / button actions -----------------

  void onWindowClosing(WindowEvent e) {
    // With no worker, or a failed one, the dialog closes at once; otherwise the user must confirm.
    if (worker == null) {
    }
    else if (worker.isFailed()) {
    }
    else {
      if (OptionDialogs.askChoice(this,
                                   xorDecode(""),
                                   xorDecode(""))
          != OptionDialogs.YES_OPTION) {
        return;
      }
      else {
        // After cancel, this loops on isFailed until the worker reports it, and only then stops
        // the timer and closes.
        worker.cancel();
        while (!worker.isFailed()) {
          ;
        }
        pollTimer.stop();
      }
    }
    persistAndClose();
  }

  void persistAndClose() {
    if (pollTimer != null) {
      pollTimer.stop();
    }
    // Rolls Launcher.license back to the session snapshot, then restores the owner and key
    // captured at construction.
    Launcher.license.copyHeaderFrom(session);
    Launcher.license.attach(session.store);
    Launcher.owner = savedName;
    Launcher.key = savedCode;
    number = numberField.getText();
    copies = copiesField.getText();
    // The options file is rewritten only when either field holds text, so clearing both leaves the
    // old file in place.
    if (number.length() > 0
        || copies.length() > 0) {
      try {
        File target = new File( (new StringBuffer())
                               .append(Launcher.installDir).
                               append(File.separator).
                               append(xorDecode("")).
                               toString());
        if (target.exists()) {
          target.delete();
        }
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(target));
        out.writeObject(copies);
        out.writeObject(number);
        out.close();
      }
      catch (IOException ex) {
        // On a write failure this returns before dispose, leaving the dialog open.
        return;
      }
    }
    this.dispose();
  }

  void onWindowOpened(WindowEvent e) {
    // The session snapshot pairs the current owner and key with the license header and store;
    // persistAndClose restores from it.
    session = new Journal(Launcher.owner, Launcher.key);
    session.copyHeaderFrom(Launcher.license);
    session.attach(Launcher.license.store);
    try {
      File optionsFile = new File(new StringBuffer()
          .append(Launcher.installDir).append(File.separator)
          .append(xorDecode("")).toString());
      if (optionsFile.exists()) {
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(optionsFile));
        copies = (String) in.readObject();
        number = (String) in.readObject();
        in.close();
        // Unlike loadSavedValues, this also puts the stored values into the fields.
        copiesField.setText(copies);
        numberField.setText(number);
      }
    }
    catch (IOException ex1) {
    }
    catch (ClassNotFoundException ex) {
    }
  }

  void onCloseClick(ActionEvent e) {
    // Follows the same steps as onWindowClosing, except that the timer is stopped before the
    // worker is cancelled.
    if (worker == null) {
    }
    else if (worker.isFailed()) {
    }
    else {
      if (OptionDialogs.askChoice(this,
                                   xorDecode(""),
                                   xorDecode(""))
          == OptionDialogs.YES_OPTION) {
        pollTimer.stop();
        worker.cancel();
        while (!worker.isFailed()) {
          ;
        }
      }
      else {
        return;
      }
    }
    persistAndClose();
    this.dispose();
  }

  void openHelp(ActionEvent e) {
    // Passes a fixed address to Launcher.openUrl.
    Launcher.openUrl(xorDecode(""));
  }

  /**
   * These static relays let other classes invoke the private handlers of a given dialog.
   */
  static void relayIgnoredAction(SetupDialog target, ActionEvent e) {
    target.onIgnoredAction(e);
  }

  static void relayStartRun(SetupDialog target, ActionEvent e) {
    target.startRun(e);
  }

  static void relayProgress(SetupDialog target) {
    target.updateProgress();
  }

  /**
   * Each character is XORed with a key that repeats every five positions, so applying the method
   * twice gives back the input, and the result has the same length.
   */
  private static String xorDecode(String value) {
    char[] chars = value.toCharArray();
    int length = chars.length;
    for (int i = 0; i < length; i++) {
      chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 14 : i % 5 == 1 ? 97 : i % 5 == 2 ? 96 : i % 5 == 3 ? 106 : 102));
    }
    return (new String(chars));
  }

}
