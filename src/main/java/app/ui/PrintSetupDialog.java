/*
 * Builds a fixed-size print dialog on a null layout and runs at most one print job per dialog on a
 * background thread. initComponents resets the shared Config flags and page list, then seeds each
 * control from Config, and the sliders and radios write their values straight back into Config.
 * actionPerformed dispatches the buttons: onPrint checks the page range (normal mode) or the
 * listed pages (preview) and calls startWorker, which builds the PrinterJob and starts the
 * PrintRunner thread and the 500 ms timer. Config.gameOver serves as the stop flag: startWorker
 * clears it, while Stop, onCancel and closeDialog raise it. Static accessors at the end give the
 * listener and timer classes reach into private state.
 */
package app.ui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterJob;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;

import app.widgets.NumericTextField;
import app.widgets.Palette;

/**
 * Prints the bets of the current data file on the official slips: marks
 * drawn by BitHistogramPrinter, sheet by sheet, by a PrintRunner thread that
 * ResultsPanelRefresher (the timer) watches.
 * Normal mode prints a range of pages (a page = the Config.pageSize bets of
 * one slip); preview mode reprints the pages the user lists, one sheet at a
 * time. The sliders move the marks (Config.TVA, Config.FEE, mm), the mode
 * radios set the slips per sheet (Config.currentLevel 1, 2, 4) and the two
 * pairs of radios the layout (Config.soundOn, Config.debugMode).
 */
public class PrintSetupDialog extends JDialog implements ActionListener {

  JPanel contentPanel = new JPanel();
  JLabel statusLabel = new JLabel();
  JLabel pagesLabel = new JLabel();
  NumericTextField startPageField = new NumericTextField(6, 0, 0, 0);
  NumericTextField endPageField = new NumericTextField(6, 0, 0, 0);
  NumericTextField pageField = new NumericTextField(6, 0, 0, 0);
  JRadioButton firstModeRadio = new JRadioButton("1");
  JRadioButton secondModeRadio = new JRadioButton("2");
  JRadioButton radioThree = new JRadioButton("4");
  JRadioButton duplexRadio = new JRadioButton();
  JRadioButton simplexRadio = new JRadioButton();
  JRadioButton collateRadio = new JRadioButton();
  JRadioButton uncollateRadio = new JRadioButton();
  ButtonGroup modeGroup = new ButtonGroup();
  ButtonGroup sideGroup = new ButtonGroup();
  ButtonGroup layoutGroup = new ButtonGroup();
  /**
   * Bound to Config.TVA in the range 0..50, and offsetSlider below to Config.FEE in 0..60; both
   * write back on every change.
   */
  JSlider zoomSlider = new JSlider(0, 50, 0);
  JSlider offsetSlider = new JSlider(0, 60, 0);
  JButton printButton = new JButton("Print");
  /**
   * The Stop button is added only by startWorker, in Print's place and at Print's bounds; pressing
   * it only raises Config.gameOver.
   */
  JButton printAltButton = new JButton("Stop");
  JButton testButton = new JButton("Test");
  JButton clearButton = new JButton("Clear");
  JButton helpButton = new JButton("Help");
  JButton cancelButton = new JButton("Close");

  /**
   * Fixed per dialog: it picks which page fields are editable, whether Clear works and which
   * branch onPrint takes.
   */
  private final boolean preview;
  /**
   * Written only through setPrinting; startWorker sets it, and while it is true a normal-mode
   * onPrint returns at once.
   */
  private boolean printing = false;
  /**
   * Page count of the data file, read once in initComponents; it bounds every page field, and 0
   * makes any normal print beep.
   */
  private int pageCount = 0;
  private PrintRunner worker = new PrintRunner();
  /**
   * Stays non-null after the first start, so startWorker runs at most once per dialog.
   */
  private Thread workerThread = null;
  /**
   * Fires every 500 ms from startWorker until closeDialog stops it.
   */
  private Timer timer = new Timer(500, new ResultsPanelRefresher(this));
  PrinterJob printJob = null;

  public PrintSetupDialog(Dialog owner, String title, boolean modal, boolean preview) {
    super(owner, title, modal);
    this.preview = preview;
    initComponents();
    Dimension d = getToolkit().getScreenSize();
    // Centres the 470 x 330 window: on a 1920 x 1080 screen it lands at x = (1920 - 470) / 2 = 725
    // and y = (1080 - 330) / 2 = 375.
    setBounds((d.width - 470) / 2, (d.height - 330) / 2, 470, 330);
    setResizable(false);
  }

  void initComponents() {
    // Closing is routed through processWindowEvent to onCancel instead, which can keep the dialog
    // open while a run ends.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    pageCount = PageViewDialog.countPages(Config.pageSize); // a slip a page
    // Resets the shared run state each time a dialog is built; paused follows preview, and
    // history, which holds the pages listed in preview, starts empty.
    Config.gameOver = false;
    Config.won = false;
    Config.saved = false;
    Config.paused = preview;
    Config.history.clear();
    // Null layout: every component is placed by setBounds, so the sizes here and in addRadio and
    // addButton fix the look.
    contentPanel.setLayout(null);
    contentPanel.setBackground(Palette.panelBackground);

    startPageField.setBounds(new Rectangle(20, 20, 70, 22));
    endPageField.setBounds(new Rectangle(100, 20, 70, 22));
    startPageField.maxValue = pageCount;
    startPageField.minValue = 1;
    endPageField.maxValue = pageCount;
    endPageField.minValue = 1;
    // With no pages both fields stay empty; valueOf then yields 1 and 0, and onPrint beeps because
    // pageCount is 0.
    startPageField.setText(pageCount > 0 ? "1" : "");
    endPageField.setText(pageCount > 0 ? String.valueOf(pageCount) : "");
    startPageField.addKeyListener(new EditorKeyListener(this));
    endPageField.addKeyListener(new EditorCommitListener(this));
    pageField.setBounds(new Rectangle(20, 50, 70, 22));
    pageField.maxValue = pageCount;
    pageField.minValue = 1;
    pageField.addKeyListener(new CellInputListener(this));
    pageField.addKeyListener(new CellReleaseListener(this));
    pageField.addFocusListener(new CellFocusLostListener(this));
    pagesLabel.setBounds(new Rectangle(100, 50, 340, 22));
    // Normal mode edits the range fields, while preview mode edits only the single page field.
    startPageField.setEditable(!preview);
    endPageField.setEditable(!preview);
    pageField.setEditable(preview);

    // Level 1 or less selects 1, level 2 selects 2, and 4 or more selects 4; a level of 3 leaves
    // no mode radio selected.
    addRadio(firstModeRadio, modeGroup, 20, 85, Config.currentLevel <= 1);
    addRadio(secondModeRadio, modeGroup, 80, 85, Config.currentLevel == 2);
    addRadio(radioThree, modeGroup, 140, 85, Config.currentLevel >= 4);
    firstModeRadio.addChangeListener(new OptionsChangeC(this));
    secondModeRadio.addChangeListener(new OptionsChangeD(this));
    radioThree.addChangeListener(new OptionsChangeE(this));
    // Duplex and simplex mirror Config.soundOn, and collate and uncollate mirror Config.debugMode;
    // each pair sits in its own ButtonGroup, so one radio of each pair starts selected.
    addRadio(duplexRadio, sideGroup, 220, 85, Config.soundOn);
    addRadio(simplexRadio, sideGroup, 260, 85, !Config.soundOn);
    addRadio(collateRadio, layoutGroup, 320, 85, Config.debugMode);
    addRadio(uncollateRadio, layoutGroup, 360, 85, !Config.debugMode);
    duplexRadio.addChangeListener(new OptionsChangeG(this));
    simplexRadio.addChangeListener(new OptionsChangeH(this));
    collateRadio.addChangeListener(new OptionsChangeI(this));
    uncollateRadio.addChangeListener(new OptionsChangeJ(this));

    // The casts drop any fraction of Config.TVA and Config.FEE, and the slider model keeps
    // out-of-range values inside its bounds.
    zoomSlider.setValue((int) Config.TVA);
    offsetSlider.setValue((int) Config.FEE);
    zoomSlider.setBounds(new Rectangle(20, 120, 420, 40));
    offsetSlider.setBounds(new Rectangle(20, 165, 420, 40));
    zoomSlider.setMajorTickSpacing(10);
    offsetSlider.setMajorTickSpacing(10);
    zoomSlider.setPaintLabels(true);
    offsetSlider.setPaintLabels(true);
    zoomSlider.addChangeListener(new OptionsChangeA(this));
    offsetSlider.addChangeListener(new OptionsChangeB(this));
    zoomSlider.addKeyListener(new CellNavListener(this));
    offsetSlider.addKeyListener(new CellNavListener(this));
    zoomSlider.addKeyListener(new CellExitListener(this));
    offsetSlider.addKeyListener(new CellExitListener(this));

    statusLabel.setBounds(new Rectangle(20, 210, 420, 22));
    addButton(printButton, 20, new EditorInputListener(this));
    // Stop takes Print's bounds so that, when startWorker swaps the two buttons, it appears on the
    // same spot.
    printAltButton.setBounds(printButton.getBounds());
    printAltButton.addActionListener(this);
    printAltButton.addKeyListener(new CellFocusKeyListener(this));
    addButton(testButton, 90, new CellKeyListener(this));
    addButton(clearButton, 160, new CellCommitListener(this));
    addButton(helpButton, 230, new CellEditListener(this));
    addButton(cancelButton, 370, new CellModeListener(this));
    // Clear only empties the preview page list, so it is disabled in normal mode.
    clearButton.setEnabled(preview);

    contentPanel.add(startPageField, null);
    contentPanel.add(endPageField, null);
    contentPanel.add(pageField, null);
    contentPanel.add(pagesLabel, null);
    contentPanel.add(zoomSlider, null);
    contentPanel.add(offsetSlider, null);
    contentPanel.add(statusLabel, null);
    getContentPane().add(contentPanel);
  }

  private void addRadio(JRadioButton radio, ButtonGroup group, int x, int y, boolean selected) {
    radio.setBounds(new Rectangle(x, y, 50, 22));
    // Not opaque, so the panel background shows behind the radio.
    radio.setOpaque(false);
    radio.setSelected(selected);
    radio.addKeyListener(new CellNavListener(this));
    radio.addKeyListener(new CellExitListener(this));
    group.add(radio);
    contentPanel.add(radio, null);
  }

  private void addButton(JButton button, int x, java.awt.event.KeyListener keys) {
    button.setBounds(new Rectangle(x, 250, 65, 24));
    button.addActionListener(this);
    button.addKeyListener(keys);
    contentPanel.add(button, null);
  }

  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source == printButton) {
      onPrint(false);
    } else if (source == testButton) {
      onPrint(true);
    } else if (source == printAltButton) {
      // Stop only raises the stop flag; the dialog stays open and the timer keeps polling.
      Config.gameOver = true;
    } else if (source == clearButton) {
      clearPages();
    } else if (source == helpButton) {
      Launcher.openUrl(Launcher.helpSuffix);
    } else if (source == cancelButton) {
      onCancel();
    }
  }

  /**
   * Prints: in normal mode the range of pages (after a test sheet with every
   * box marked when test is set); in preview mode one sheet of the listed
   * pages, or a test sheet.
   */
  void onPrint(boolean test) {
    // Preview beeps once a sheet has gone out (won is set) or when a real print has no listed
    // pages; a test sheet needs no pages.
    if (preview) {
      if (Config.won || (!test && Config.history.size() == 0)) {
        getToolkit().beep();
        return;
      }
      // Preview passes the empty range (0, 0); setting won afterwards makes further presses beep
      // and locks addPage and clearPages.
      startWorker(0, 0);
      Config.saved = test;
      Config.won = true;
      return;
    }
    // A second normal run is refused while the first one is printing.
    if (printing) {
      return;
    }
    // Empty fields mean the whole file, and unparsable text gives -1. With pageCount 10, empty
    // fields print pages 1..10, while 4 and 2 beep and move focus back to the first field.
    int first = valueOf(startPageField, 1);
    int last = valueOf(endPageField, pageCount);
    if (pageCount == 0 || first < 1 || last > pageCount || first > last) {
      getToolkit().beep();
      startPageField.requestFocus();
      return;
    }
    // saved and won both record whether this is a test run.
    Config.saved = test;
    Config.won = test;
    startWorker(first, last);
  }

  /** Starts the PrintRunner thread and the timer, once. */
  private void startWorker(int first, int last) {
    // Once a thread exists, later calls are ignored, even after the run has ended.
    if (workerThread != null) {
      return;
    }
    // Creates a fresh PrinterJob on each start, drawn by BitHistogramPrinter and handed to the
    // runner with the range and the mode.
    printJob = PrinterJob.getPrinterJob();
    printJob.setPrintable(new BitHistogramPrinter());
    worker.configure(first, last, printJob, preview);
    // The stop flag is cleared before the thread starts; Stop and onCancel raise it again.
    Config.gameOver = false;
    Config.visible = true;
    setPrinting(this, true);
    // Locks the slips-per-sheet radios and the range fields during the run; the sliders and layout
    // radios stay live.
    firstModeRadio.setEnabled(false);
    secondModeRadio.setEnabled(false);
    radioThree.setEnabled(false);
    startPageField.setEditable(false);
    endPageField.setEditable(false);
    // Swaps Print for Stop; in preview, Print comes back at x = 300 beside it.
    contentPanel.remove(printButton);
    contentPanel.add(printAltButton, null);
    if (preview) {
      contentPanel.add(printButton, null);
      printButton.setBounds(new Rectangle(300, 250, 65, 24));
    }
    // Repaints so the swapped buttons show on the null-layout panel.
    contentPanel.repaint();
    workerThread = new Thread(worker);
    workerThread.start();
    // The timer starts after the thread and polls it every 500 ms.
    timer.start();
  }

  void onCancel() {
    if (workerThread != null && !worker.isDone()) {
      Config.gameOver = true; // the timer closes the dialog when the runner ends
      return;
    }
    // Before any run, or after the runner is done, the dialog closes at once.
    closeDialog();
  }

  void closeDialog() {
    // Raises the stop flag and clears Config.visible, then stops the timer before disposing.
    Config.gameOver = true;
    Config.visible = false;
    timer.stop();
    dispose();
  }

  protected void processWindowEvent(WindowEvent e) {
    // The superclass delivers the event to window listeners first; with DO_NOTHING_ON_CLOSE, the
    // close itself is left to onCancel.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      onCancel();
    }
  }

  /** Preview mode: adds the page in the page field to the sheet's pages. */
  void addPage() {
    // Empty or unparsable text gives 0 or -1, both out of range; the field is cleared on every
    // attempt.
    int page = valueOf(pageField, 0);
    pageField.setText("");
    if (Config.won || page < 1 || page > pageCount) {
      getToolkit().beep();
      return;
    }
    // Keeps at most max(1, currentLevel) pages and drops the oldest: at level 2 with [3, 5],
    // adding 7 gives [5, 7], shown as "[5, 7]".
    if (Config.history.size() >= Math.max(1, Config.currentLevel)) {
      Config.history.removeElementAt(0);
    }
    Config.history.addElement(Integer.valueOf(page));
    pagesLabel.setText(Config.history.toString());
  }

  void clearPages() {
    // After a sheet has gone out (won is set), the list is kept.
    if (!Config.won) {
      Config.history.clear();
      pagesLabel.setText("");
    }
  }

  /**
   * Text is trimmed. Empty text gives the caller's default, unparsable text gives -1, and anything
   * else gives its value, 0 and negatives included: " 12 " gives 12.
   */
  private static int valueOf(NumericTextField field, int empty) {
    String text = field.getText().trim();
    if (text.length() == 0) {
      return empty;
    }
    try {
      return Integer.parseInt(text);
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  private static void pressOnEnter(JButton button, KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      // doClick fires actionPerformed as a real click would, so Enter on a focused button acts
      // like pressing it.
      button.doClick();
    }
  }

  // keys of the buttons: Enter presses them
  void onBackKeyPressed(KeyEvent e) {
    // The buttons pressed differ from the handler names: Clear here, Help for onNextKeyPressed,
    // Stop for onStartKeyPressed, Test for onPrintKeyPressed and Print for onPreviewKeyPressed.
    pressOnEnter(clearButton, e);
  }

  void onNextKeyPressed(KeyEvent e) {
    pressOnEnter(helpButton, e);
  }

  void onStartKeyPressed(KeyEvent e) {
    pressOnEnter(printAltButton, e);
  }

  void onPrintKeyPressed(KeyEvent e) {
    pressOnEnter(testButton, e);
  }

  void onCancelKeyPressed(KeyEvent e) {
    pressOnEnter(cancelButton, e);
  }

  void onPreviewKeyPressed(KeyEvent e) {
    pressOnEnter(printButton, e);
  }

  /** Radios and sliders: Enter moves on to the next control. */
  void onKeyTyped(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      // transferFocus moves focus to the next component in focus order.
      e.getComponent().transferFocus();
    }
  }

  /** Page field: Enter adds its page to the sheet. */
  void onPageKeyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      addPage();
    }
  }

  /** Page field left: a page outside the file is dropped. */
  void onOtherFocus(FocusEvent e) {
    // An empty field (0) stays as it is; a page past pageCount or unparsable text (-1) is cleared,
    // so with 8 pages, 9 is cleared.
    int page = valueOf(pageField, 0);
    if (page < 0 || page > pageCount) {
      pageField.setText("");
    }
  }

  /** First page typed: digits only, not after the last page. */
  void validateFirstBox(KeyEvent e) {
    startPageField.filterKey(e);
    // filterKey runs first, then the order check: with a last page of 5, a first page of 7 beeps
    // and is cleared, while an empty last field (0) skips the check.
    int first = valueOf(startPageField, 0);
    int last = valueOf(endPageField, 0);
    if (first > 0 && last > 0 && first > last) {
      getToolkit().beep();
      startPageField.setText("");
    }
  }

  /** Last page typed: digits only, not before the first page. */
  void validateSecondBox(KeyEvent e) {
    endPageField.filterKey(e);
    int first = valueOf(startPageField, 0);
    int last = valueOf(endPageField, 0);
    // The length test lets a longer number be typed: with a first page of 12, the 1 of 15 (1 < 12,
    // but one digit against two) is kept, and the check applies only once the last field has as
    // many digits.
    if (first > 0 && last > 0 && last < first
        && endPageField.getText().length() >= startPageField.getText().length()) {
      getToolkit().beep();
      endPageField.setText("");
    }
  }

  private void filterPageKey(KeyEvent e) {
    pageField.filterKey(e);
  }

  private void onControlKeyReleased(KeyEvent e) {
    // Escape on key release cancels; forwardFilterKey routes it here.
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      onCancel();
    }
  }

  private void onBoxKey(KeyEvent e) {
    // Enter walks the range: from the first field to the last, then from the last field to Print.
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      endPageField.requestFocus();
    }
  }

  private void onSecondBoxKey(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      printButton.requestFocus();
    }
  }

  // the options
  void onZoomSliderChanged(ChangeEvent e) {
    // The sliders write straight into Config on every change, dragging included, so the marks
    // follow each step.
    Config.TVA = zoomSlider.getValue();
  }

  void onOffsetSliderChanged(ChangeEvent e) {
    Config.FEE = offsetSlider.getValue();
  }

  void onPrintModeChanged(ChangeEvent e) {
    // Radio change events also fire on deselection and rollover, so only the selected radio writes
    // its level; radios 2 and 4 below work the same way.
    if (firstModeRadio.isSelected()) {
      Config.currentLevel = 1;
    }
  }

  void onPaperModeChanged(ChangeEvent e) {
    if (secondModeRadio.isSelected()) {
      Config.currentLevel = 2;
    }
  }

  void onOrientationChanged(ChangeEvent e) {
    if (radioThree.isSelected()) {
      Config.currentLevel = 4;
    }
  }

  void onDuplexSelected(ChangeEvent e) {
    // The layout pairs use the same isSelected test, so only the radio that turns on writes
    // Config.soundOn or Config.debugMode.
    if (duplexRadio.isSelected()) {
      Config.soundOn = true;
    }
  }

  void onSimplexSelected(ChangeEvent e) {
    if (simplexRadio.isSelected()) {
      Config.soundOn = false;
    }
  }

  void onCollateSelected(ChangeEvent e) {
    if (collateRadio.isSelected()) {
      Config.debugMode = true;
    }
  }

  void onUncollateSelected(ChangeEvent e) {
    if (uncollateRadio.isSelected()) {
      Config.debugMode = false;
    }
  }

  // accessors of the adapters and of the timer
  static void forwardFilterKey(PrintSetupDialog d, KeyEvent e) {
    // The static forwarders and getters give the listener and timer classes reach into private
    // members; this one routes Escape handling.
    d.onControlKeyReleased(e);
  }

  static void forwardPageKey(PrintSetupDialog d, KeyEvent e) {
    d.filterPageKey(e);
  }

  static void forwardBoxKey(PrintSetupDialog d, KeyEvent e) {
    d.onBoxKey(e);
  }

  static void forwardBoxKeyReleased(PrintSetupDialog d, KeyEvent e) {
    d.onSecondBoxKey(e);
  }

  static PrintRunner getPrintWorker(PrintSetupDialog d) {
    return d.worker;
  }

  static boolean isPreviewMode(PrintSetupDialog d) {
    return d.preview;
  }

  static JLabel getStatusLabel(PrintSetupDialog d) {
    return d.statusLabel;
  }

  static void setPrinting(PrintSetupDialog d, boolean printing) {
    // The only writer of printing; startWorker sets it, and other callers may clear it.
    d.printing = printing;
  }

  static JPanel getContentPanel(PrintSetupDialog d) {
    return d.contentPanel;
  }

  static JRadioButton getRadioThree(PrintSetupDialog d) {
    return d.radioThree;
  }

  static JRadioButton getFirstModeRadio(PrintSetupDialog d) {
    return d.firstModeRadio;
  }

  static JRadioButton getSecondModeRadio(PrintSetupDialog d) {
    return d.secondModeRadio;
  }

  static NumericTextField getStartPageField(PrintSetupDialog d) {
    return d.startPageField;
  }

  static NumericTextField getEndPageField(PrintSetupDialog d) {
    return d.endPageField;
  }

  static Timer getTimer(PrintSetupDialog d) {
    return d.timer;
  }
}
