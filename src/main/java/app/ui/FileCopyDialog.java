/*
 * Runs a dialog in which the user picks a source file, a target folder from a combo box and a
 * target name, then hands them to an EncodingExporter that runs on its own Thread. onBrowse fills
 * both text fields and counts the file's records with a PagedFileReader into totalBlocks, which
 * later becomes the progress bar maximum. onStart checks the inputs in a fixed order and may
 * delete existing output after asking. Only then does it lock the controls, start a one-second
 * Swing Timer and launch the worker. updateProgress, reached through refreshProgress, polls the
 * exporter until it reports done and then restores the idle layout, while onStop and window
 * closing cancel the exporter instead.
 */
package app.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import app.data.Journal;
import app.filechooser.FileChooserDialog;
import app.filechooser.LookAndFeelConfig;
import app.filechooser.PagedFileReader;
import app.widgets.Formatter;
import app.widgets.NumericTextField;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

/**
 * This dialog manages the disk copy operation. The user must provide the source file name,
 * target device and target name. The status can be checked with the progressbar and the status
 * label, and a message is shown upon completion. It uses a PagedFileReader to count the disk
 * blocks of the selected source file. Then it instantiates an EncodingExporter to handle the
 * actual copy operation, running in a worker thread. It uses a Timer to update the progressbar
 * in periodical intervals. The Start and Stop buttons exchange their position on the screen
 * while a copy is running.
 */
public class FileCopyDialog extends JDialog {

  JLabel labelSource = new JLabel();
  JLabel labelTarget = new JLabel();
  JComboBox typeCombo = new JComboBox();
  JLabel labelHint = new JLabel();
  JProgressBar progressBar = new JProgressBar();
  JLabel statusLabel = new JLabel();
  NumericTextField sourceField = new NumericTextField(true);
  NumericTextField targetField = new NumericTextField(false);
  /**
   * Each icon name is decoded by decryptText before Launcher.loadIcon loads it.
   */
  JButton startButton = new RolloverButton(Launcher.loadIcon(decryptText("")))
  , stopButton = new RolloverButton(Launcher.loadIcon(decryptText("")))
  , browseButton = new RolloverButton(Launcher.loadIcon(decryptText("")))
  , helpButton = new RolloverButton(Launcher.loadIcon(decryptText("")))
      ;
  JButton licenseButton = new JButton();
  /**
   * Caption for the message boxes and for the fields' validation, separate from the constructor's
   * title parameter, which only titles the window.
   */
  String title = decryptText(""
  );

  /**
   * Built by loadItems; its list of Entry objects supplies both the combo names and, through
   * findItemPath, the folder path for a chosen name.
   */
  private FolderManager items;
  private String placeholder = new String();
  /**
   * Full path of the file last picked in onBrowse.
   */
  private String selectedPath = new String();
  private String selectedName = new String();
  private Journal unusedHandle;
  /**
   * Record count of the file last picked in onBrowse; it stays 0 when the source path was typed
   * and never browsed, leaving the progress bar with a maximum of 0.
   */
  private int totalBlocks = 0;
  /**
   * Created in initComponents, started by onStart, and stopped either by updateProgress on
   * completion or by onStop.
   */
  private Timer progressTimer = null;
  /**
   * Null until the first start, which onWindowClosing uses to tell whether a copy was ever
   * launched; each start replaces it with a new exporter.
   */
  private EncodingExporter copyTask;
  private Thread workerThread;
  private Journal unusedSpan = null;

  /**
   * pack() sizes the dialog, but the setBounds call below then fixes it at 530x400, centred; on a
   * 1920x1080 screen the origin is ((1920-530)/2, (1080-400)/2) = (695, 340).
   */
  public FileCopyDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    try {
      initComponents();
      pack();
    }
    catch (Exception ex) {
      // A failure while building the components is only printed, and construction goes on.
      ex.printStackTrace();
    }
    // Fills the combo after initComponents so that the combo already exists.
    loadItems();
    setResizable(false);
    Dimension screen = getToolkit().getScreenSize(),
        dialog = new Dimension(530, 400);
    setBounds((screen.width - dialog.width) / 2, (screen.height - dialog.height) / 2,
        dialog.width, dialog.height);
    validate();
  }

  public FileCopyDialog() {
    this(null, "", false);
  }

  void initComponents() throws Exception {
    labelSource.setFont(new java.awt.Font(decryptText(""), 1, 12));
    labelSource.setHorizontalAlignment(SwingConstants.LEFT);
    labelSource.setHorizontalTextPosition(SwingConstants.RIGHT);
    labelSource.setText(decryptText(""
));
    labelSource.setBounds(new Rectangle(15, 18, 123, 22));
    sourceField.setBounds(new Rectangle(143, 17, 343, 25));
    sourceField.addKeyListener(new SourceKeyListener(this));
    // With a null layout, every component keeps exactly the bounds set on it here.
    getContentPane().setLayout(null);
    getContentPane().setBackground(Palette.dialogBackground);
    labelTarget.setFont(new java.awt.Font(decryptText(""), 1, 12));
    labelTarget.setHorizontalAlignment(SwingConstants.LEFT);
    labelTarget.setHorizontalTextPosition(SwingConstants.RIGHT);
    labelTarget.setText(decryptText(""));
    labelTarget.setBounds(new Rectangle(139, 131, 105, 22));
    typeCombo.setBounds(new Rectangle(248, 130, 238, 25));
    labelHint.setFont(new java.awt.Font(decryptText(""), 1, 12));
    labelHint.setHorizontalAlignment(SwingConstants.LEFT);
    labelHint.setHorizontalTextPosition(SwingConstants.RIGHT);
    labelHint.setText(decryptText(""));
    labelHint.setBounds(new Rectangle(47, 90, 197, 34));
    targetField.setBounds(new Rectangle(248, 95, 238, 25));
    targetField.addKeyListener(new TargetKeyListener(this));
    startButton.setBounds(new Rectangle(175, 190, 170, 30));
    startButton.addActionListener(new StatusPanelActionC(this));
    // The Stop button is wired but not added to the pane; lockControls swaps it in for Start, at
    // almost the same spot.
    stopButton.setBounds(new Rectangle(
        185, 190, 170, 30));
    stopButton.addActionListener(new StatusPanelActionD(this));
    progressBar.setBackground(Palette.progressBackground);
    progressBar.setRequestFocusEnabled(false);
    progressBar.setVerifyInputWhenFocusTarget(false);
    progressBar.setBounds(new Rectangle(43, 255, 441, 25));
    statusLabel.setFont(new java.awt.Font(decryptText(""), 1, 16));
    statusLabel.setRequestFocusEnabled(false);
    statusLabel.setBounds(new Rectangle(149, 281, 228, 29));
    browseButton.setBounds(new Rectangle(45, 370, 71, 18));
    browseButton.setBounds(new Rectangle(75, 310, 71, 18));
    browseButton.addActionListener(new StatusPanelActionB(this));
    helpButton.setBounds(new Rectangle(370, 309, 71, 18));
    helpButton.addActionListener(new StatusPanelActionE(this));
    licenseButton.setBounds(new Rectangle(397, 45, 89, 20));
    licenseButton.setFont(new java.awt.Font(decryptText(""), 1, 12));
    licenseButton.setForeground(Color.white);
    licenseButton.setBackground(Palette.buttonBackground);
    licenseButton.setText(decryptText(""));
    licenseButton.addActionListener(new HelpPanelActionB(this));
    addWindowListener(new WindowCloseListener(this));
    getContentPane().add(labelSource, null);
    getContentPane().add(sourceField, null);
    getContentPane().add(statusLabel, null);
    getContentPane().add(browseButton, null);
    getContentPane().add(helpButton, null);
    getContentPane().add(licenseButton, null);
    getContentPane().add(targetField, null);
    getContentPane().add(typeCombo, null);
    getContentPane().add(startButton, null);
    getContentPane().add(progressBar, null);
    getContentPane().add(labelHint, null);
    getContentPane().add(labelTarget, null);

    // The timer ticks every 1000 ms but is not started until onStart.
    progressTimer = new Timer(1000, new HelpPanelActionStatic(this));
  }

  /////////////////////////////////////////////////////////////////////
  // Let the user choose the source file and count its blocks
  void onBrowse(ActionEvent e) {
    // Only slots 0 to 3 are filled; slot 4 stays null.
    Object[] args = new Object[5];
    args[0] = new Integer(3);
    char[] path = new char[3];
    // Builds the drive root from installDir's first character, so an installDir of "C:\app" with
    // '\' as separator gives "C:\".
    path[0] = Launcher.installDir.charAt(0);
    path[1] = ':';
    path[2] = Launcher.getPathSeparator();
    args[1] = new String(path);
    args[2] = new Integer(0);
    args[3] = "";
    // The wait cursor covers building the chooser and applying the look and feel, which happen
    // before the chooser is shown.
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    LookAndFeelConfig.applyLookAndFeel(3000);
    FileChooserDialog fc = new FileChooserDialog(args);
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    String name = fc.getCurrentDirectory().getName();
    int returnVal = fc.showOpenDialog(this);
    // Only a return value of 0 is taken as a selection; anything else leaves the fields and
    // totalBlocks unchanged.
    if (returnVal == 0) {
      Object[][] files = fc.getResults();
      // The second column of the first result row is used as the full path.
      sourceField.setText(new String((String)files[0][1]));
      selectedPath = new String((String)files[0][1]);
      // Keeps the text after the last separator, so "C:\data\run1.dat" gives "run1.dat"; with no
      // separator, lastIndexOf yields -1 and the whole string is kept.
      selectedName = selectedPath.substring(
          selectedPath.lastIndexOf(Launcher.getPathSeparator()) + 1, selectedPath.length());
      targetField.setText(selectedName);
      // The reader is opened only to count records and is closed right after.
      PagedFileReader verifyReader = new PagedFileReader(selectedPath);
      totalBlocks = verifyReader.getRecordCount();
      verifyReader.closeStream();
    }
  }

  private void loadItems() {
    items = new FolderManager(Launcher.mode);
    for (int i = 0; i < items.items.size(); i++) {
      // Names are added in list order; findItemPath matches by name, so a repeated name always
      // resolves to its first entry.
      typeCombo.addItem( ( (Entry)items.items.get(i)).name);
    }
  }

  ///////////////////////////////////////////////////////////////////
  // close the Dialog
  void onClose(ActionEvent e) {
    dispose();
  }

  /**
   * Checks run in this order: source given, source file exists, target name given, target folder
   * exists, target is not the license file, then the overwrite prompt; any failure shows a message
   * and returns before the controls are locked.
   */
  void onStart(ActionEvent e) {
    String targetPath = findItemPath(typeCombo.getSelectedItem());
    String javaPathSep = "";
    String block0 = "";
    if (sourceField.getText().length() == 0) {
      OptionDialogs.showMessage(this, decryptText(
          ""), title);
      sourceField.requestFocus();
      return;
    }
    else {
      // check if the source file exists
      File _file = new File(normalizePath(sourceField.getText() + decryptText(""), false));
      if (!_file.exists()) {
        OptionDialogs.showMessage(this,
            decryptText(""),
            title);
        targetField.setText("");
        sourceField.setText("");
        sourceField.requestFocus();
        return;
      }
    }
    if (targetField.getText().length() == 0) {
      OptionDialogs.showMessage(this, decryptText(""), title);
      targetField.requestFocus();
      return;
    }
    else {
      File _target = new File(targetPath);
      // check selected disk
      if (!_target.exists()) {
        OptionDialogs.showMessage(this, decryptText(""
 ) + targetPath, title);
        return;
      }
    }

    // the target must not be the license file
    String licensePath = Launcher.joinPath(Launcher.license.folder, Launcher.license.header.getPlayerName());
    String tPath = Launcher.joinPath(targetPath, targetField.getText());
    // The names are compared ignoring case, so "RUN1" and "run1" in the same folder count as the
    // license file.
    if (tPath.toUpperCase().equalsIgnoreCase(licensePath.toUpperCase())) {
      OptionDialogs.showMessage(this,
          decryptText(""),
                                title);
      targetField.setText("");
      targetField.requestFocus();
      return;
         }
    // overwrite prompt
    File _errorFile = new File(tPath + Launcher.dataSuffix);
    File _informationFile = new File(tPath + Launcher.columnSuffix);
    if (_errorFile.exists()) {
      int ans = OptionDialogs.askChoice(this,
                                             decryptText(""),
                                             title);
      // Any answer other than cancel goes on to delete the old files.
      if (ans == OptionDialogs.OPTION_CANCEL) {
        return;
               }
      // if it fails to delete information file
      if (_informationFile.exists() && !_informationFile.delete()) {
        OptionDialogs.showMessage(this,
            decryptText(""),
            title);
        return;
      }
      // if it fails to delete old error file
      if (!_errorFile.delete()) {
        OptionDialogs.showMessage(this,
            decryptText(""), title);
        return;
      }
    }

    // Locking comes first so that Start cannot be pressed again while the worker is being set up.
    lockControls();
    progressTimer.start();
    progressBar.setMinimum(0);
    progressBar.setMaximum(totalBlocks);
    progressBar.setValue(0);
    copyTask = null;
    copyTask = new EncodingExporter(this);
    String sourcePath = normalizePath(sourceField.getText(), false);
    // Same lookup as targetPath, so it yields the same folder.
    String targetName = findItemPath(typeCombo.getSelectedItem());

    // prepare must run before the thread starts, because the thread runs the same exporter object.
    copyTask.prepare(sourcePath, targetName, targetField.getText());
    workerThread = null;
    workerThread = new Thread(copyTask);
    workerThread.start();
  }

  /**
   * Runs on each timer tick and reads the progress that the worker thread has reached so far.
   */
  private void updateProgress() {
    int currentBlock = copyTask.getProgress();
    double perc = new Long(currentBlock).doubleValue() * 100 /
                  new Long(totalBlocks).doubleValue();
    progressBar.setValue(currentBlock);
    statusLabel.setText(decryptText(
        "") + Formatter.format(currentBlock));
    // Paints at once instead of waiting for a queued repaint.
    update(getGraphics());
    if (copyTask.isDone()) {
      // The timer is stopped before the message box, so later ticks cannot show the completion
      // message again.
      progressTimer.stop();
      // When the dialog is no longer showing, the message and the control reset are skipped.
      if (isShowing()) {
        OptionDialogs.showMessage(this,
                                       decryptText(""),
                                       title);
        resetControls();
               }
      }
    }

  //////////////////////////////////////////////////////////////////////
  // Return the path of the entry with the given name, or "" if none matches.
  private String findItemPath(Object typeSelectedItem) {
    // A linear search that stops at the first entry whose name equals the selection; with no
    // match, or a null selection, the result is "".
    String result = "";
    Entry item = new Entry();
    boolean found = false;
    for (int i = 0; i < items.items.size() && !found; i++) {
      item = (Entry)items.items.get(i);
      if (item.name.equals(typeSelectedItem)) {
        found = true;
      }
      else {
        found = false;
      }
    }
    if (found) {
      result = item.path;
    }
    else {
      result = "";
    }
    return result;
  }

  void onStop(ActionEvent e) {
    // copyTask is set here because the Stop button only appears after onStart; the call cancels
    // the exporter without waiting for the thread.
    copyTask.cancel();
    resetControls();
    progressBar.setValue(0);
    statusLabel.setText("");
    update(getGraphics());
    // Stopping the timer here keeps updateProgress from later showing the completion message for a
    // cancelled copy.
    progressTimer.stop();
    startButton.requestFocus();
  }

  /////////////////////////////////////////////////////////////////////////
  // validate source file name
  void onSourceKey(KeyEvent e) {
    // Runs on every key event in the field, using the dialog title as the caption for any message.
    sourceField.validateText(title);
  }

/////////////////////////////////////////////////////////////
  // validate target file name
  void onTargetKey(KeyEvent e) {
    targetField.validateText(title);
  }


  void onWindowClosing(WindowEvent e) {
    // With no exporter ever created, the dialog closes at once.
    if (copyTask == null) {
      dispose();
    }
    else {
      if (!copyTask.isDone()) {
        copyTask.cancel();
      }
      // wait until the worker has stopped
      while (!copyTask.isDone()) {;
      }
      {
        dispose();
      }
    }
  }



  void onLicense(ActionEvent e) {
    Launcher.openUrl(decryptText(
        ""));
  }

  //////////////////////////////////////////////////////////////////////////
  // Upon completion (successful or not) reset all controls to their initial
  // condition.
  private void resetControls() {
    // Undoes lockControls: everything is enabled again and the Stop button gives its place back to
    // Start.
    startButton.setEnabled(true);
    browseButton.setEnabled(true);
    licenseButton.setEnabled(true);
    typeCombo.setEnabled(true);
    targetField.setEnabled(true);
    targetField.setBackground(Color.WHITE);
    sourceField.setEnabled(true);
    sourceField.setBackground(Color.WHITE);
    getContentPane().remove(stopButton);
    getContentPane().add(startButton, null);
    startButton.requestFocus();
    update(getGraphics());
  }

  ////////////////////////////////////////////////////////////////////////////
  // While execution disable all controls except the Close button.
  private void lockControls() {
    // Start is both removed and disabled; resetControls adds it back and enables it.
    getContentPane().remove(startButton);
    getContentPane().add(stopButton, null);
    stopButton.requestFocus();
    sourceField.setEnabled(false);
    sourceField.setBackground(Palette.disabledBackground);
    targetField.setEnabled(false);
    targetField.setBackground(Palette.disabledBackground);
    typeCombo.setEnabled(false);
    startButton.setEnabled(false);
    browseButton.setEnabled(false);
    licenseButton.setEnabled(false);
    update(getGraphics());
  }

  ////////////////////////////////////////////////////////////////////
  // normalize the path separators, optionally ending with a separator.
  private static String normalizePath(String path,
      boolean toUpdate) {
    // Both '\' and '/' become Launcher's separator, so "C:/data\run1" with '\' as separator
    // becomes "C:\data\run1".
    String MY_DIR = path.replace('\\', Launcher.getPathSeparator());
    MY_DIR = MY_DIR.replace('/', Launcher.getPathSeparator());
    // A path with no separator at all gets one inserted by addSeparatorAfterRoot.
    if (MY_DIR.indexOf(
        "" + Launcher.getPathSeparator()) == -1) {
      MY_DIR = addSeparatorAfterRoot(MY_DIR);
         }
    // The trailing separator is added only when toUpdate is true; both calls in this class pass
    // false.
    if (toUpdate &&
        MY_DIR.charAt(MY_DIR.length() - 1) != Launcher.getPathSeparator()) {
      MY_DIR += Launcher.getPathSeparator();
    }
    return MY_DIR;
  }

  private static String addSeparatorAfterRoot(String path) {
    String MY_DIR = path;
    // Splits the string just after the position returned by the indexOf search and joins the two
    // parts with one separator.
    String MY_ROOT = MY_DIR.substring(0, MY_DIR.indexOf("") + 1);
    String MY_PATH = MY_DIR.substring(MY_DIR.indexOf("") + 1);
    return MY_ROOT + Launcher.getPathSeparator() + (MY_PATH);
  }

  ////////////////////////////////////////////////////////////////////
  // refresh the progress display; triggered by the progress timer.
  static void refreshProgress(FileCopyDialog fileCopyDialog) {
    // Static entry point for the listener classes, since updateProgress is private.
    fileCopyDialog.updateProgress();
  }

  /**
   * XORs each character with a key that repeats every five positions, so index 5 uses the same key
   * as index 0; the length is kept, and applying it twice gives back the input.
   */
  private static String decryptText(final String text) {
    char[] cs = text.toCharArray();
    for (int i = 0, len = cs.length; i < len; i++) {
      final int ik = i;
      cs[ik] = (char)(cs[ik] ^
                      (i % 5 == 0 ? 3 : (i % 5 == 1 ? 82 : (i % 5 == 2 ? 110 : (i % 5 == 3 ? 58 : 113)))));
    }
    return new String(cs);
  }
}
