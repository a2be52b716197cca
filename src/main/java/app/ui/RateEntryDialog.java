/*
 * Swing dialog for entering one record keyed by year and term: a rate, an amount, seven percentage
 * fields that must add up to TOTAL_PERCENT, and an optional count. Typing in the year or term
 * field is pushed into a paired scroll bar by keyReleased, and onYearScrolled and onTermScrolled
 * read those scroll bars and call loadRecord, which queries the database and either fills the form
 * or clears it through resetFields. The methods share state fields: selectedYear and selectedTerm
 * for the loaded key, isNew, rateValues and the saved values that hasChanges compares against, and
 * baseSlot for the read-only slot column that refreshSlots fills. On confirm, validateInput runs
 * first; new records go straight to saveRecord, while loaded records are saved only if hasChanges
 * reports an edit. saveRecord builds an SQL string from the parsed field values, runs it on the
 * shared database.statement, and clears the form.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.db.DbConnection;
import app.widgets.CounterScrollBar;
import app.widgets.Formatter;
import app.widgets.LabelBorder;
import app.widgets.NumericTextField;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class RateEntryDialog extends JDialog implements KeyListener
{
  /**
   * The sum saveRecord requires of the seven percentages, the upper bound given to every
   * percentage field and to termField, and the base of termSpinner's maximum (55 - 10 = 45). These
   * constants are static but not final, so assigning them elsewhere would change all of these at
   * once.
   */
  private static int TOTAL_PERCENT = 55;
  /**
   * Sizes rateValues and bounds the reset loop in resetFields; both assume exactly seven
   * percentage values, index 0 for pctFieldB and 1 to 6 for pctFieldC through pctFieldG and then
   * pctFieldA.
   */
  private static int SLOT_COUNT = 7;
  private static int MAX_YEAR = 2099;
  /**
   * Besides being yearField's default, MIN_YEAR - 1 (1939) is the yearSpinner position that
   * onYearScrolled and keyReleased treat as "no complete year entered".
   */
  private static int MIN_YEAR = 1940;
  /**
   * Passed to resetFields and loadRecord; only MODE_NEW makes resetFields reload baseSlot from
   * Launcher.matchCount, while MODE_EDIT keeps the current baseSlot.
   */
  private static int MODE_NEW = 1;
  private static int MODE_EDIT = 2;
  JPanel contentPanel = new JPanel();
  JPanel ratePanel = new JPanel();
  JLabel yearLabel = new JLabel();
  JLabel termLabel = new JLabel();
  JLabel amountLabel = new JLabel();
  JLabel rateLabel = new JLabel();
  JLabel firstRowLabel = new JLabel();
  JLabel secondRowLabel = new JLabel();
  JLabel thirdRowLabel = new JLabel();
  JLabel fourthRowLabel = new JLabel();
  JLabel fifthRowLabel = new JLabel();
  JLabel sixthRowLabel = new JLabel();
  JLabel seventhRowLabel = new JLabel();
  JLabel eighthRowLabel = new JLabel();
  JLabel ninthRowLabel = new JLabel();
  JLabel tenthRowLabel = new JLabel();
  NumericTextField yearField = new NumericTextField(4, 1, 2100, MIN_YEAR);
  NumericTextField termField = new NumericTextField(2, 1, TOTAL_PERCENT, 1);
  NumericTextField rateField = new NumericTextField(8, 1, 2100, 1);
  NumericTextField countField = new NumericTextField(2, 1, Launcher.matchCount, 1);
  NumericTextField pctFieldA = new NumericTextField(2, 1, TOTAL_PERCENT, 1);
  NumericTextField pctFieldB = new NumericTextField(2, 1, TOTAL_PERCENT, 1);
  NumericTextField pctFieldC = new NumericTextField(2, 1, TOTAL_PERCENT, 1);
  NumericTextField pctFieldD = new NumericTextField(2, 1, TOTAL_PERCENT, 1);
  NumericTextField pctFieldE = new NumericTextField(2, 1, TOTAL_PERCENT, 1);
  NumericTextField pctFieldF = new NumericTextField(2, 1, TOTAL_PERCENT, 1);
  NumericTextField pctFieldG = new NumericTextField(2, 1, TOTAL_PERCENT, 1);
  NumericTextField amountField = new NumericTextField(8, 1, 2100, 1);
  RolloverButton confirmButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
  RolloverButton cancelButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
  /**
   * Every query in this dialog runs on this one shared statement object; under JDBC, executing on
   * a Statement closes any ResultSet it still has open, so loadRecord closes its result before
   * anything else runs.
   */
  DbConnection database = Launcher.statusPanel;
  Formatter formatter = new Formatter();
  /**
   * Default-locale number format, so the decimal separator accepted for rate, amount and
   * percentages follows the platform locale. parse reads only the leading number, so "12abc"
   * parses as 12.
   */
  NumberFormat numberFormat = NumberFormat.getInstance();
  /**
   * Year and term of the last key loadRecord queried, or -1 when none; loadRecord skips the query
   * when both are unchanged, and updateSelection uses them to address the record being edited.
   */
  int selectedYear = -1;
  int selectedTerm = -1;
  /**
   * Percentages of the loaded row as whole numbers (a stored 0.15 becomes 15), or -1 after
   * resetFields; hasChanges compares the fields against these.
   */
  double[] rateValues = new double[SLOT_COUNT];
  /**
   * Count, rate and amount of the loaded row; -1 means no row is loaded.
   */
  int savedCount = -1;
  double savedRate = -1;
  double savedAmount = -1;
  /**
   * True until loadRecord finds a row for the current year and term; onConfirm uses it to choose
   * between saving at once and saving only on changes.
   */
  boolean isNew = true;
  /**
   * First number of the read-only slot column; set from Launcher.matchCount in new mode and from
   * the loaded row otherwise.
   */
  private int baseSlot = Launcher.matchCount;
  JButton extraButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
  NumericTextField slotFieldA = new NumericTextField(2, 1, TOTAL_PERCENT, 1);
  NumericTextField slotFieldB = new NumericTextField(2, 1, TOTAL_PERCENT, 1);
  NumericTextField slotFieldC = new NumericTextField(2, 1, TOTAL_PERCENT, 1);
  NumericTextField slotFieldD = new NumericTextField(2, 1, TOTAL_PERCENT, 1);
  NumericTextField slotFieldE = new NumericTextField(2, 1, TOTAL_PERCENT, 1);
  NumericTextField slotFieldF = new NumericTextField(2, 1, TOTAL_PERCENT, 1);
  NumericTextField slotFieldG = new NumericTextField(2, 1, TOTAL_PERCENT, 1);
  JLabel resultLabelA = new JLabel();
  JLabel resultLabelB = new JLabel();
  JLabel resultLabelC = new JLabel();
  JLabel resultLabelD = new JLabel();
  JLabel resultLabelE = new JLabel();
  JLabel resultLabelF = new JLabel();
  JLabel resultLabelG = new JLabel();
  JLabel slotLabelA = new JLabel();
  JLabel headerLabel = new JLabel();
  JLabel slotLabelB = new JLabel();
  JLabel slotLabelC = new JLabel();
  JLabel slotLabelD = new JLabel();
  JLabel slotLabelE = new JLabel();
  JLabel slotLabelF = new JLabel();
  JLabel slotLabelG = new JLabel();
  JLabel markLabel = new JLabel();
  /**
   * Read-only companion of yearField that onYearScrolled fills with (year + 1) % 100.
   */
  JTextField yearDisplay = new JTextField();
  CounterScrollBar yearSpinner = new CounterScrollBar(yearField);
  CounterScrollBar termSpinner = new CounterScrollBar(termField);

  /**
   * Builds the components, centres the dialog on the screen, runs openSession and fills the slot
   * column for an empty form. Any exception is printed and swallowed, so the dialog can still
   * appear partly built.
   */
  public RateEntryDialog(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    try
    {
      initComponents();
      // initComponents has already set the size to 638x525, so the centring uses that; on a
      // 1920x1080 screen x = (1920 - 638) / 2 = 641 and y = (1080 - 525) / 2 - 13 = 277 - 13 =
      // 264.
      Dimension dialogSize = getSize();
      getLocation();
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      setLocation(((int)screenSize.getWidth() - dialogSize.width) / 2, ((int)screenSize.getHeight() - dialogSize.height) / 2 - 13);
      // pack runs after the location is set; since contentPanel's preferred size equals the size
      // set earlier, the centred position still fits the packed size.
      pack();
      openSession();
      // With count 0 refreshSlots fills slotFieldB to slotFieldG from baseSlot downward and leaves
      // slotFieldA blank.
      refreshSlots(0);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  /**
   * Delegates with a null owner and non-modal behaviour, so the dialog is not tied to any frame.
   */
  public RateEntryDialog()
  {
    this(null, "", false);
  }

  /**
   * Lays out every component by hand on null-layout panels, chains keyboard focus with
   * setNextFocusableComponent, and registers the listeners last, after all fields exist.
   */
  void initComponents()
    throws Exception
  {
    // With a null layout nothing is positioned automatically; each component's Rectangle is its
    // absolute pixel position, so moving one means editing its bounds.
    contentPanel.setLayout(null);
    yearLabel.setFont(new Font(decodeString(""), 1, 12));
    yearLabel.setText(decodeString(""));
    yearLabel.setBounds(new Rectangle(30, 23, 98, 34));
    termLabel.setBounds(new Rectangle(331, 23, 101, 34));
    termLabel.setFont(new Font(decodeString(""), 1, 12));
    termLabel.setText(decodeString(""));
    amountLabel.setBounds(new Rectangle(25, 67, 101, 34));
    amountLabel.setFont(new Font(decodeString(""), 1, 12));
    amountLabel.setText(decodeString(""));
    tenthRowLabel.setText(decodeString(""));
    tenthRowLabel.setFont(new Font(decodeString(""), 1, 12));
    tenthRowLabel.setBounds(new Rectangle(328, 67, 101, 34));
    yearField.setFont(new Font(decodeString(""), 1, 12));
    yearField.setNextFocusableComponent(termField);
    yearField.setHorizontalAlignment(0);
    yearField.setBounds(new Rectangle(134, 28, 70, 24));
    yearSpinner.setUnitIncrement(-1);
    // One position below the first valid year is kept reachable so the scroll bar can stand for an
    // empty year.
    yearSpinner.setMinimum(MIN_YEAR - 1);
    yearSpinner.setBounds(new Rectangle(246, 27, 19, 24));
    yearSpinner.addAdjustmentListener(new YearScrollListener(this));
    termField.setFont(new Font(decodeString(""), 1, 12));
    termField.setNextFocusableComponent(rateField);
    termField.setHorizontalAlignment(0);
    termField.setBounds(new Rectangle(435, 28, 35, 24));
    termSpinner.setUnitIncrement(-1);
    // Term range starts at 0, which onTermScrolled treats as "no term", and ends at TOTAL_PERCENT
    // - 10, which is 45.
    termSpinner.setMinimum(0);
    termSpinner.setMaximum(TOTAL_PERCENT - 10);
    termSpinner.setBounds(new Rectangle(470, 28, 19, 24));
    termSpinner.addAdjustmentListener(new TermScrollListener(this));
    rateField.setFont(new Font(decodeString(""), 1, 12));
    rateField.setNextFocusableComponent(amountField);
    rateField.setHorizontalAlignment(0);
    rateField.setBounds(new Rectangle(133, 73, 78, 24));
    amountField.setFont(new Font(decodeString(""), 1, 12));
    amountField.setNextFocusableComponent(countField);
    amountField.setHorizontalAlignment(0);
    amountField.setBounds(new Rectangle(436, 72, 85, 24));
    extraButton.setBounds(new Rectangle(484, 482, 77, 24));
    confirmButton.setBounds(new Rectangle(55, 482, 77, 24));
    confirmButton.addActionListener(new ConfirmListener(this));
    cancelButton.addActionListener(new CancelListener4(this));
    cancelButton.setBounds(new Rectangle(273, 482, 77, 24));
    rateLabel.setBounds(new Rectangle(19, 110, 111, 34));
    rateLabel.setFont(new Font(decodeString(""), 1, 12));
    rateLabel.setText(decodeString(""));
    countField.setFont(new Font(decodeString(""), 1, 12));
    // countField hands focus to pctFieldB, which then runs C, D, E, F, G, A and finally the
    // confirm button.
    countField.setNextFocusableComponent(pctFieldB);
    countField.setHorizontalAlignment(0);
    countField.setBounds(new Rectangle(134, 116, 42, 24));
    ratePanel.setBorder(new LabelBorder(decodeString("")));
    ratePanel.setBounds(new Rectangle(94, 151, 440, 322));
    ratePanel.setLayout(null);
    ratePanel.setBackground(Palette.groupBackground);
    firstRowLabel.setBounds(new Rectangle(18, 25, 77, 34));
    firstRowLabel.setFont(new Font(decodeString(""), 1, 12));
    firstRowLabel.setHorizontalAlignment(0);
    firstRowLabel.setText(decodeString(""));
    secondRowLabel.setFont(new Font(decodeString(""), 1, 12));
    secondRowLabel.setText(decodeString(""));
    secondRowLabel.setBounds(new Rectangle(315, 27, 77, 34));
    thirdRowLabel.setFont(new Font(decodeString(""), 1, 12));
    thirdRowLabel.setHorizontalAlignment(0);
    thirdRowLabel.setText(decodeString(""));
    thirdRowLabel.setBounds(new Rectangle(18, 58, 103, 34));
    fourthRowLabel.setFont(new Font(decodeString(""), 1, 12));
    fourthRowLabel.setHorizontalAlignment(0);
    fourthRowLabel.setText(decodeString(""));
    fourthRowLabel.setBounds(new Rectangle(14, 94, 111, 34));
    fifthRowLabel.setFont(new Font(decodeString(""), 1, 12));
    fifthRowLabel.setHorizontalAlignment(0);
    fifthRowLabel.setText(decodeString(""));
    fifthRowLabel.setBounds(new Rectangle(21, 129, 96, 34));
    sixthRowLabel.setFont(new Font(decodeString(""), 1, 12));
    sixthRowLabel.setHorizontalAlignment(0);
    sixthRowLabel.setText(decodeString(""));
    sixthRowLabel.setBounds(new Rectangle(20, 166, 98, 34));
    seventhRowLabel.setFont(new Font(decodeString(""), 1, 12));
    seventhRowLabel.setHorizontalAlignment(0);
    seventhRowLabel.setText(decodeString(""));
    seventhRowLabel.setBounds(new Rectangle(19, 203, 96, 34));
    eighthRowLabel.setFont(new Font(decodeString(""), 1, 12));
    eighthRowLabel.setHorizontalAlignment(0);
    eighthRowLabel.setText(decodeString(""));
    eighthRowLabel.setBounds(new Rectangle(20, 241, 94, 34));
    ninthRowLabel.setFont(new Font(decodeString(""), 1, 12));
    ninthRowLabel.setHorizontalAlignment(0);
    ninthRowLabel.setText(decodeString(""));
    ninthRowLabel.setBounds(new Rectangle(23, 279, 91, 34));
    pctFieldA.setFont(new Font(decodeString(""), 1, 12));
    // pctFieldA is last in the percentage focus chain and hands focus to the confirm button.
    pctFieldA.setNextFocusableComponent(confirmButton);
    pctFieldA.setHorizontalAlignment(0);
    pctFieldA.setBounds(new Rectangle(319, 281, 55, 27));
    pctFieldB.setFont(new Font(decodeString(""), 1, 12));
    pctFieldB.setNextFocusableComponent(pctFieldC);
    pctFieldB.setHorizontalAlignment(0);
    pctFieldB.setBounds(new Rectangle(319, 60, 54, 27));
    pctFieldC.setFont(new Font(decodeString(""), 1, 12));
    pctFieldC.setNextFocusableComponent(pctFieldD);
    pctFieldC.setHorizontalAlignment(0);
    pctFieldC.setBounds(new Rectangle(319, 95, 53, 27));
    pctFieldD.setFont(new Font(decodeString(""), 1, 12));
    pctFieldD.setNextFocusableComponent(pctFieldE);
    pctFieldD.setHorizontalAlignment(0);
    pctFieldD.setBounds(new Rectangle(319, 133, 55, 27));
    pctFieldE.setFont(new Font(decodeString(""), 1, 12));
    pctFieldE.setNextFocusableComponent(pctFieldF);
    pctFieldE.setHorizontalAlignment(0);
    pctFieldE.setBounds(new Rectangle(319, 169, 55, 27));
    pctFieldF.setFont(new Font(decodeString(""), 1, 12));
    pctFieldF.setNextFocusableComponent(pctFieldG);
    pctFieldF.setHorizontalAlignment(0);
    pctFieldF.setBounds(new Rectangle(319, 206, 55, 27));
    pctFieldG.setFont(new Font(decodeString(""), 1, 12));
    pctFieldG.setNextFocusableComponent(pctFieldA);
    pctFieldG.setHorizontalAlignment(0);
    pctFieldG.setBounds(new Rectangle(319, 244, 56, 27));
    setResizable(false);
    setTitle(decodeString(""));
    // The slot fields are display-only, written just by refreshSlots, and share a read-only
    // background to set them apart from input fields.
    slotFieldA.setEditable(false);
    slotFieldA.setBounds(new Rectangle(169, 64, 54, 27));
    slotFieldA.setHorizontalAlignment(0);
    slotFieldA.setNextFocusableComponent(pctFieldC);
    slotFieldA.setFont(new Font(decodeString(""), 1, 12));
    slotFieldA.setBackground(Palette.readOnlyBackground);
    slotFieldB.setEditable(false);
    slotFieldB.setBounds(new Rectangle(169, 97, 54, 27));
    slotFieldB.setHorizontalAlignment(0);
    slotFieldB.setNextFocusableComponent(pctFieldC);
    slotFieldB.setFont(new Font(decodeString(""), 1, 12));
    slotFieldB.setBackground(Palette.readOnlyBackground);
    slotFieldC.setEditable(false);
    slotFieldC.setBounds(new Rectangle(169, 135, 54, 27));
    slotFieldC.setHorizontalAlignment(0);
    slotFieldC.setNextFocusableComponent(pctFieldC);
    slotFieldC.setFont(new Font(decodeString(""), 1, 12));
    slotFieldC.setBackground(Palette.readOnlyBackground);
    slotFieldD.setEditable(false);
    slotFieldD.setBounds(new Rectangle(169, 169, 54, 27));
    slotFieldD.setHorizontalAlignment(0);
    slotFieldD.setNextFocusableComponent(pctFieldC);
    slotFieldD.setFont(new Font(decodeString(""), 1, 12));
    slotFieldD.setBackground(Palette.readOnlyBackground);
    slotFieldE.setEditable(false);
    slotFieldE.setBounds(new Rectangle(169, 208, 54, 27));
    slotFieldE.setHorizontalAlignment(0);
    slotFieldE.setNextFocusableComponent(pctFieldC);
    slotFieldE.setFont(new Font(decodeString(""), 1, 12));
    slotFieldE.setBackground(Palette.readOnlyBackground);
    slotFieldF.setEditable(false);
    slotFieldF.setBounds(new Rectangle(169, 244, 54, 27));
    slotFieldF.setHorizontalAlignment(0);
    slotFieldF.setNextFocusableComponent(pctFieldC);
    slotFieldF.setFont(new Font(decodeString(""), 1, 12));
    slotFieldF.setBackground(Palette.readOnlyBackground);
    slotFieldG.setEditable(false);
    slotFieldG.setBounds(new Rectangle(169, 283, 54, 27));
    slotFieldG.setHorizontalAlignment(0);
    slotFieldG.setNextFocusableComponent(pctFieldC);
    slotFieldG.setFont(new Font(decodeString(""), 1, 12));
    slotFieldG.setBackground(Palette.readOnlyBackground);
    resultLabelA.setFont(new Font(decodeString(""), 1, 12));
    resultLabelA.setText("");
    resultLabelA.setBounds(new Rectangle(380, 63, 21, 22));
    resultLabelB.setBounds(new Rectangle(380, 96, 18, 22));
    resultLabelB.setText("");
    resultLabelB.setFont(new Font(decodeString(""), 1, 12));
    resultLabelC.setBounds(new Rectangle(380, 134, 21, 22));
    resultLabelC.setText("");
    resultLabelC.setFont(new Font(decodeString(""), 1, 12));
    resultLabelD.setBounds(new Rectangle(380, 170, 21, 22));
    resultLabelD.setText("");
    resultLabelD.setFont(new Font(decodeString(""), 1, 12));
    resultLabelE.setBounds(new Rectangle(380, 210, 21, 22));
    resultLabelE.setText("");
    resultLabelE.setFont(new Font(decodeString(""), 1, 12));
    resultLabelF.setBounds(new Rectangle(380, 244, 21, 22));
    resultLabelF.setText("");
    resultLabelF.setFont(new Font(decodeString(""), 1, 12));
    resultLabelG.setBounds(new Rectangle(380, 279, 21, 22));
    resultLabelG.setText("");
    resultLabelG.setFont(new Font(decodeString(""), 1, 12));
    slotLabelA.setFont(new Font(decodeString(""), 1, 12));
    slotLabelA.setText(decodeString(""));
    slotLabelA.setBounds(new Rectangle(237, 67, 27, 21));
    headerLabel.setFont(new Font(decodeString(""), 1, 12));
    headerLabel.setHorizontalAlignment(0);
    headerLabel.setText(decodeString(""));
    headerLabel.setBounds(new Rectangle(161, 32, 64, 23));
    slotLabelB.setBounds(new Rectangle(237, 139, 27, 21));
    slotLabelB.setText(decodeString(""));
    slotLabelB.setFont(new Font(decodeString(""), 1, 12));
    slotLabelC.setBounds(new Rectangle(237, 100, 27, 21));
    slotLabelC.setText(decodeString(""));
    slotLabelC.setFont(new Font(decodeString(""), 1, 12));
    slotLabelD.setBounds(new Rectangle(237, 175, 27, 21));
    slotLabelD.setText(decodeString(""));
    slotLabelD.setFont(new Font(decodeString(""), 1, 12));
    slotLabelE.setBounds(new Rectangle(237, 212, 27, 21));
    slotLabelE.setText(decodeString(""));
    slotLabelE.setFont(new Font(decodeString(""), 1, 12));
    slotLabelF.setBounds(new Rectangle(237, 247, 27, 21));
    slotLabelF.setText(decodeString(""));
    slotLabelF.setFont(new Font(decodeString(""), 1, 12));
    slotLabelG.setBounds(new Rectangle(237, 281, 27, 21));
    slotLabelG.setText(decodeString(""));
    slotLabelG.setFont(new Font(decodeString(""), 1, 12));
    markLabel.setFont(new Font(decodeString(""), 1, 14));
    markLabel.setHorizontalAlignment(0);
    markLabel.setText("");
    markLabel.setBounds(new Rectangle(208, 31, 15, 17));
    markLabel.setRequestFocusEnabled(false);
    yearDisplay.setEditable(false);
    yearDisplay.setBounds(new Rectangle(220, 28, 26, 24));
    yearDisplay.setBackground(Palette.readOnlyBackground);
    yearDisplay.setFont(new Font(decodeString(""), 1, 12));
    yearDisplay.setHorizontalAlignment(0);
    yearDisplay.setRequestFocusEnabled(false);
    getContentPane().add(contentPanel);
    ratePanel.add(firstRowLabel, null);
    ratePanel.add(thirdRowLabel, null);
    ratePanel.add(eighthRowLabel, null);
    ratePanel.add(seventhRowLabel, null);
    ratePanel.add(sixthRowLabel, null);
    ratePanel.add(fifthRowLabel, null);
    ratePanel.add(fourthRowLabel, null);
    ratePanel.add(ninthRowLabel, null);
    ratePanel.add(secondRowLabel, null);
    ratePanel.add(pctFieldB, null);
    ratePanel.add(pctFieldC, null);
    ratePanel.add(pctFieldD, null);
    ratePanel.add(pctFieldE, null);
    ratePanel.add(pctFieldF, null);
    ratePanel.add(pctFieldG, null);
    ratePanel.add(pctFieldA, null);
    ratePanel.add(slotFieldA, null);
    ratePanel.add(slotFieldB, null);
    ratePanel.add(slotFieldC, null);
    ratePanel.add(slotFieldD, null);
    ratePanel.add(headerLabel, null);
    ratePanel.add(slotFieldE, null);
    ratePanel.add(slotFieldF, null);
    ratePanel.add(slotFieldG, null);
    ratePanel.add(slotLabelA, null);
    ratePanel.add(slotLabelC, null);
    ratePanel.add(slotLabelB, null);
    ratePanel.add(slotLabelD, null);
    ratePanel.add(slotLabelE, null);
    ratePanel.add(slotLabelF, null);
    ratePanel.add(slotLabelG, null);
    ratePanel.add(resultLabelA, null);
    ratePanel.add(resultLabelB, null);
    ratePanel.add(resultLabelC, null);
    ratePanel.add(resultLabelD, null);
    ratePanel.add(resultLabelE, null);
    ratePanel.add(resultLabelF, null);
    ratePanel.add(resultLabelG, null);
    contentPanel.add(yearField, null);
    contentPanel.add(markLabel, null);
    contentPanel.add(yearDisplay, null);
    contentPanel.add(confirmButton, null);
    contentPanel.add(cancelButton, null);
    contentPanel.add(extraButton, null);
    contentPanel.add(yearLabel, null);
    contentPanel.add(termLabel, null);
    contentPanel.add(termField, null);
    contentPanel.add(amountLabel, null);
    contentPanel.add(rateField, null);
    contentPanel.add(tenthRowLabel, null);
    contentPanel.add(amountField, null);
    contentPanel.add(rateLabel, null);
    contentPanel.add(countField, null);
    contentPanel.add(ratePanel, null);
    contentPanel.add(yearSpinner, null);
    contentPanel.add(termSpinner, null);
    // Preferred size matches the explicit size so the later pack in the constructor keeps the
    // dialog at 638x525.
    contentPanel.setPreferredSize(new Dimension(638, 525));
    contentPanel.setBackground(Palette.dialogBackground);
    setSize(new Dimension(638, 525));
    setResizable(false);
    FocusHandler focusHandler = new FocusHandler(this);
    countField.addFocusListener(focusHandler);
    rateField.addFocusListener(focusHandler);
    amountField.addFocusListener(focusHandler);
    pctFieldC.addFocusListener(focusHandler);
    pctFieldD.addFocusListener(focusHandler);
    pctFieldE.addFocusListener(focusHandler);
    pctFieldF.addFocusListener(focusHandler);
    pctFieldG.addFocusListener(focusHandler);
    pctFieldA.addFocusListener(focusHandler);
    pctFieldB.addFocusListener(focusHandler);
    // pctFieldB starts locked; loadRecord unlocks it only for a row whose count is positive, and
    // saveRecord reads it and countField only while it is editable.
    pctFieldB.setEditable(false);
    RateKeyListener rateKeyListener = new RateKeyListener(this);
    // The dialog itself is the key listener for the year, term, count and percentage fields, all
    // NumericTextFields, which keyReleased relies on when it casts the event source. Rate and
    // amount use RateKeyListener instead.
    pctFieldC.addKeyListener(this);
    pctFieldD.addKeyListener(this);
    pctFieldE.addKeyListener(this);
    pctFieldF.addKeyListener(this);
    pctFieldG.addKeyListener(this);
    pctFieldA.addKeyListener(this);
    countField.addKeyListener(this);
    pctFieldB.addKeyListener(this);
    termField.addKeyListener(this);
    yearField.addKeyListener(this);
    rateField.addKeyListener(rateKeyListener);
    amountField.addKeyListener(rateKeyListener);
    yearField.addFocusListener(new ShortInputClearer(this));
  }

  /**
   * Invalid input shows a message and leaves the dialog open. A new record is saved and the dialog
   * stays open with a cleared form for the next entry; a loaded record is saved only if something
   * changed, and an unchanged one closes the dialog.
   */
  void onConfirm(ActionEvent actionEvent)
  {
    if (!validateInput())
    {
      OptionDialogs.showMessage(this, decodeString(""), decodeString(""));
      return;
    }
    if (isNew)
    {
      if (saveRecord())
      {
        OptionDialogs.showMessage(this, decodeString(""), decodeString(""));
      }
      return;
    }
    if (hasChanges())
    {
      if (saveRecord())
      {
        OptionDialogs.showMessage(this, decodeString(""), decodeString(""));
      }
      return;
    }
    dispose();
  }

  /**
   * Closes without saving; nothing typed since the last save is written.
   */
  void onCancel(ActionEvent actionEvent)
  {
    dispose();
  }

  /**
   * Sets the term scroll bar back to 1, then interprets the year position. At 1939 with under four
   * typed characters the form is cleared and the selection dropped; at 1939 otherwise the bar is
   * moved up to 1940. For any other value the year is copied into the field and
   * loadRecord(MODE_NEW) looks it up.
   */
  void onYearScrolled(AdjustmentEvent adjustmentEvent)
  {
    int selection = yearSpinner.getValue();
    termSpinner.setValue(1);
    yearField.requestFocus();
    if ((selection == MIN_YEAR - 1) && (yearField.getText().length() < 4))
    {
      resetFields(MODE_NEW);
      yearDisplay.setText("");
      selectedYear = -1;
      return;
    }
    if (selection == MIN_YEAR - 1)
    {
      yearSpinner.setValue(MIN_YEAR);
      return;
    }
    if (selection >= 1000)
    {
      // Two-digit form of the following year: selection 2023 gives 2024 % 100 = 24, and selection
      // 1999 gives 2000 % 100 = 0.
      int shortYear = (selection + 1) % 100;
      String shortYearStr = new Integer(shortYear).toString();
      if (shortYearStr.length() == 1)
      {
        shortYearStr = "" + shortYearStr;
      }
      yearDisplay.setText(shortYearStr);
    }
    else
    {
      yearDisplay.setText("");
    }
    yearField.setText("" + selection);
    // MODE_NEW means a year with no stored row also refreshes baseSlot from Launcher.matchCount.
    loadRecord(MODE_NEW);
  }

  /**
   * Position 0 with an empty term field clears the record fields but keeps the year, and setting
   * selectedTerm to 0 makes the next real term (at least 1) differ so loadRecord will query it.
   * Position 0 with text present is moved up to 1; any other position is copied into termField and
   * loaded in edit mode.
   */
  void onTermScrolled(AdjustmentEvent adjustmentEvent)
  {
    int selection = termSpinner.getValue();
    if ((selection == 0) && (termField.getText().length() == 0))
    {
      resetFields(MODE_EDIT);
      selectedTerm = 0;
      return;
    }
    if (selection == 0)
    {
      termSpinner.setValue(1);
      return;
    }
    termField.setText("" + selection);
    loadRecord(MODE_EDIT);
  }

  /**
   * Only key release is handled; pressed and typed events are ignored.
   */
  public void keyPressed(KeyEvent keyEvent) {}
  public void keyTyped(KeyEvent keyEvent) {}

  /**
   * Filters the key on the field that received it, then keeps the scroll bars in step with the
   * typed text so the scroll-bar handlers can load the matching record.
   */
  public void keyReleased(KeyEvent keyEvent)
  {
    NumericTextField source = (NumericTextField)keyEvent.getSource();
    if (!source.isEditable())
    {
      return;
    }
    // Locked fields such as pctFieldB without a count are skipped before any filtering.
    int keyCode = keyEvent.getKeyCode();
    // Backspace and delete are passed through unfiltered
    if ((keyCode != 8) && (keyCode != 127))
    {
      source.filterKey(keyEvent);
    }
    // A year of four or more characters, such as "2024", moves yearSpinner to 2024; anything
    // shorter parks it at 1939. Any non-empty term moves termSpinner to that number and an empty
    // term moves it to 0.
    if ((keyEvent.getSource() == termField) || (keyEvent.getSource() == yearField))
    {
      String currentValue = ((NumericTextField)keyEvent.getSource()).getText();
      if ((currentValue.length() > 3) && (keyEvent.getSource() == yearField))
      {
        yearSpinner.setValue(new Integer(currentValue));
      }
      else if (keyEvent.getSource() == yearField)
      {
        yearSpinner.setValue(MIN_YEAR - 1);
      }
      else if ((currentValue.length() > 0) && (keyEvent.getSource() == termField))
      {
        termSpinner.setValue(new Integer(currentValue));
      }
      else if ((currentValue.length() == 0) && (keyEvent.getSource() == termField))
      {
        termSpinner.setValue(0);
      }
    }
  }

  /**
   * Runs a single statement once when the dialog opens; an SQLException is ignored, so the dialog
   * opens whether or not it succeeds.
   */
  private void openSession()
  {
    try
    {
      String query = decodeString("");
      database.statement.execute(query);
    }
    catch (SQLException sQLException) {}
  }

  /**
   * Requires year, term, rate and amount to be non-empty; percentages and count may be blank
   * because saveRecord treats blanks as zero.
   */
  private boolean validateInput()
  {
    int count = 0;
    if ((yearField.getText().length() == 0) || (termField.getText().length() == 0) || (rateField.getText().length() == 0))
    {
      return false;
    }
    if ((rateField.getText().length() == 0) || (amountField.getText().length() == 0))
    {
      return false;
    }
    return true;
  }

  /**
   * Parses the form, checks that the percentages sum to TOTAL_PERCENT, and writes one statement;
   * returns true only when it ran without an SQLException. Each percentage is stored as a
   * fraction, so "15" becomes 0.15, and a blank field counts as 0.
   */
  private boolean saveRecord()
  {
    double cPct = 0;
    double dPct = 0;
    double ePct = 0;
    double fPct = 0;
    double gPct = 0;
    double aPct = 0;
    double bPct = 0;
    int count = 0;
    if ((yearField.getText().length() == 0) || (termField.getText().length() == 0) || (rateField.getText().length() == 0))
    {
      OptionDialogs.showMessage(this, decodeString(""), decodeString(""));
      return false;
    }
    // These use Integer parsing, which throws an unchecked NumberFormatException on non-numeric
    // text; it is not caught here.
    int year = new Integer(yearField.getText()).intValue();
    int term = new Integer(termField.getText()).intValue();
    double rate = -1;
    double amount = -1;
    try
    {
      // A field with no leading number, such as a blank amount, raises ParseException, which
      // aborts the save with false.
      rate = numberFormat.parse(rateField.getText()).doubleValue();
      amount = numberFormat.parse(amountField.getText()).doubleValue();
      String pct = pctFieldC.getText();
      if (pct.length() != 0)
      {
        cPct = numberFormat.parse(pct).doubleValue() / 100;
      }
      pct = pctFieldD.getText();
      if (pct.length() != 0)
      {
        dPct = numberFormat.parse(pct).doubleValue() / 100;
      }
      pct = pctFieldE.getText();
      if (pct.length() != 0)
      {
        ePct = numberFormat.parse(pct).doubleValue() / 100;
      }
      pct = pctFieldF.getText();
      if (pct.length() != 0)
      {
        fPct = numberFormat.parse(pct).doubleValue() / 100;
      }
      pct = pctFieldG.getText();
      if (pct.length() != 0)
      {
        gPct = numberFormat.parse(pct).doubleValue() / 100;
      }
      pct = pctFieldA.getText();
      if (pct.length() != 0)
      {
        aPct = numberFormat.parse(pct).doubleValue() / 100;
      }
      // pctFieldB and the count take part only while pctFieldB is editable; otherwise both stay 0
      // in the sum and in the statement.
      if (pctFieldB.isEditable())
      {
        bPct = pctFieldB.getText().length() == 0 ? 0 : numberFormat.parse(pctFieldB.getText()).doubleValue() / 100;
        count = countField.getText().length() == 0 ? 0 : new Integer(countField.getText()).intValue();
      }
    }
    catch (ParseException parseException)
    {
      parseException.printStackTrace();
      return false;
    }
    // The percentages have to add up to the fixed total
    double sum = cPct * 100 + dPct * 100 + ePct * 100 + fPct * 100 + gPct * 100 + aPct * 100 + bPct * 100;
    // Rounding to hundredths absorbs floating-point error: fractions summing to 54.99999 give
    // round(5499.999) = 5500, which equals 55 * 100.
    if (Math.round(sum * 100) != TOTAL_PERCENT * 100)
    {
      System.out.println(decodeString("") + sum);
      OptionDialogs.showMessage(this, decodeString("") + TOTAL_PERCENT, decodeString(""));
      return false;
    }
    int mode = Launcher.mode;
    int buildCode = Launcher.buildCode;
    // Parsed numbers, not raw field text, are concatenated into the statement, in the order mode,
    // year, term, rate, the six C..G and A fractions, the B fraction, Launcher.matchCount, amount,
    // buildCode and count.
    String query = decodeString("") + mode + decodeString("") +
      year + decodeString("") + term +
      decodeString("") +
      rate + "" + cPct + "" +
      dPct + "" + ePct + "" +
      fPct + "" + gPct + "" +
      aPct + "" + bPct + "" +
      Launcher.matchCount + "" + amount + "" +
      buildCode + "" + count + "";

    try
    {
      // For a loaded record updateSelection runs first with the key that was loaded; its failure
      // is only printed, and the main statement still runs afterward.
      if (!isNew)
      {
        updateSelection();
      }
      database.statement.execute(query);
      // Success clears year, term and every field, which also sets isNew back to true through
      // resetFields.
      clearForm();
    }
    catch (SQLException sQLException)
    {
      OptionDialogs.showMessage(this, decodeString(""), decodeString(""));
      sQLException.printStackTrace();
      return false;
    }
    clearForm();
    return true;
  }

  /**
   * Runs a statement built from Launcher.mode and the loaded year and term, so it addresses the
   * record as it was loaded even if the fields were retyped. Errors are printed and not reported
   * to saveRecord.
   */
  private void updateSelection()
  {
    try
    {
      String sql = decodeString("") + Launcher.mode + decodeString("") + selectedYear + decodeString("") + selectedTerm;
      database.statement.execute(sql);
    }
    catch (SQLException sQLException)
    {
      sQLException.printStackTrace();
    }
  }

  /**
   * Compares the form with the values loadRecord stored and returns true at the first difference.
   * The saved rate is rounded to thousandths and the saved amount to hundredths, while the typed
   * values are only scaled, so a saved 2.5 against a typed "2.5" gives 2500 on both sides. A
   * ParseException returns false, so onConfirm then treats the form as unchanged.
   */
  private boolean hasChanges()
  {
    float rate = -1;
    float amount = -1;
    float pct = 0;
    try
    {
      rate = numberFormat.parse(rateField.getText()).floatValue();
      amount = numberFormat.parse(amountField.getText()).floatValue();
      if (Math.round(savedRate * 1000) != rate * 1000)
      {
        return true;
      }
      if (Math.round(savedAmount * 100) != amount * 100)
      {
        return true;
      }
      // Percentages are compared as whole numbers against rateValues, which loadRecord rounded to
      // integers; "15" matches 15, a blank field is 0 and matches only a stored 0.
      pct = pctFieldC.getText().length() == 0 ? 0 : numberFormat.parse(pctFieldC.getText()).floatValue();
      if (pct != rateValues[1])
      {
        return true;
      }
      pct = pctFieldD.getText().length() == 0 ? 0 : numberFormat.parse(pctFieldD.getText()).floatValue();
      if (pct != rateValues[2])
      {
        return true;
      }
      pct = pctFieldE.getText().length() == 0 ? 0 : numberFormat.parse(pctFieldE.getText()).floatValue();
      if (pct != rateValues[3])
      {
        return true;
      }
      pct = pctFieldF.getText().length() == 0 ? 0 : numberFormat.parse(pctFieldF.getText()).floatValue();
      if (pct != rateValues[4])
      {
        return true;
      }
      pct = pctFieldG.getText().length() == 0 ? 0 : numberFormat.parse(pctFieldG.getText()).floatValue();
      if (pct != rateValues[5])
      {
        return true;
      }
      pct = pctFieldA.getText().length() == 0 ? 0 : numberFormat.parse(pctFieldA.getText()).floatValue();
      if (pct != rateValues[6])
      {
        return true;
      }
      float valueB = pctFieldB.getText().length() == 0 ? 0 : numberFormat.parse(pctFieldB.getText()).floatValue();
      int countVal = countField.getText().length() == 0 ? 0 : new Integer(countField.getText()).intValue();
      if (valueB != rateValues[0])
      {
        return true;
      }
      if (countVal != savedCount)
      {
        return true;
      }
    }
    catch (ParseException parseException)
    {
      parseException.printStackTrace();
      return false;
    }
    return false;
  }

  /**
   * Blanks every record field and the slot column, puts the saved values and rateValues back to
   * -1, marks the record as new and locks pctFieldB. Year, term and the selected key are left
   * alone, so loadRecord still skips re-querying the same key.
   */
  private void resetFields(int mode)
  {
    pctFieldC.setText("");
    pctFieldD.setText("");
    pctFieldE.setText("");
    pctFieldF.setText("");
    pctFieldG.setText("");
    pctFieldA.setText("");
    pctFieldB.setText("");
    countField.setText("");
    rateField.setText("");
    amountField.setText("");
    pctFieldB.setEditable(false);
    savedRate = -1;
    savedAmount = -1;
    for (int i = 0; i < SLOT_COUNT; i++)
    {
      rateValues[i] = -1;
    }
    savedCount = -1;
    isNew = true;
    slotFieldA.setText("");
    slotFieldB.setText("");
    slotFieldC.setText("");
    slotFieldD.setText("");
    slotFieldE.setText("");
    slotFieldF.setText("");
    slotFieldG.setText("");
    if (mode == MODE_NEW)
    {
      // Only new mode takes a fresh baseSlot; edit mode keeps the one from the last loaded row.
      baseSlot = Launcher.matchCount;
    }
    refreshSlots(0);
  }

  /**
   * Unlike resetFields this also blanks year and term and forgets the selected key, so the next
   * year and term entered will always be queried; baseSlot is kept because it calls resetFields in
   * edit mode.
   */
  private void clearForm()
  {
    termField.setText("");
    termSpinner.setValue(0);
    yearField.setText("");
    yearDisplay.setText("");
    selectedYear = -1;
    selectedTerm = -1;
    resetFields(MODE_EDIT);
  }

  /**
   * Needs both year and term, and returns early when they equal the last key. The key is recorded
   * before the query, so a key whose query failed is not retried until year or term changes. A
   * matching row fills the fields and marks the record as loaded; no row resets the form in the
   * given mode; an SQLException is printed and the fields keep their previous contents.
   */
  private void loadRecord(int mode)
  {
    if ((yearField.getText().length() == 0) || (termField.getText().length() == 0))
    {
      return;
    }
    int year = new Integer(yearField.getText()).intValue();
    int term = new Integer(termField.getText()).intValue();
    if ((year == selectedYear) && (selectedTerm == term))
    {
      return;
    }
    selectedYear = year;
    selectedTerm = term;
    String query = decodeString("") + selectedYear + decodeString("") + selectedTerm + decodeString("") + Launcher.mode;
    try
    {
      ResultSet resultSet = database.statement.executeQuery(query);
      if (resultSet.next())
      {
        isNew = false;
        // Stored fractions are scaled back to whole percentages and rounded, so 0.15 becomes 15
        // and 0.149999 also becomes 15.
        rateValues[0] = Math.round(resultSet.getFloat(decodeString("")) * 100);
        rateValues[1] = Math.round(resultSet.getFloat(decodeString("")) * 100);
        rateValues[2] = Math.round(resultSet.getFloat(decodeString("")) * 100);
        rateValues[3] = Math.round(resultSet.getFloat(decodeString("")) * 100);
        rateValues[4] = Math.round(resultSet.getFloat(decodeString("")) * 100);
        rateValues[5] = Math.round(resultSet.getFloat(decodeString("")) * 100);
        rateValues[6] = Math.round(resultSet.getFloat(decodeString("")) * 100);
        savedCount = resultSet.getInt(decodeString(""));
        savedRate = resultSet.getFloat(decodeString(""));
        savedAmount = resultSet.getFloat(decodeString(""));
        baseSlot = resultSet.getInt(decodeString(""));
        resultSet.close();
      }
      else
      {
        resultSet.close();
        isNew = true;
        resetFields(mode);
        return;
      }
    }
    catch (SQLException sQLException)
    {
      sQLException.printStackTrace();
      return;
    }
    // rateValues index 1 to 6 go to pctFieldC through pctFieldG and then pctFieldA; index 0
    // belongs to pctFieldB, shown only when the row has a count.
    pctFieldC.setText(new Integer((int)rateValues[1]).toString());
    pctFieldD.setText(new Integer((int)rateValues[2]).toString());
    pctFieldE.setText(new Integer((int)rateValues[3]).toString());
    pctFieldF.setText(new Integer((int)rateValues[4]).toString());
    pctFieldG.setText(new Integer((int)rateValues[5]).toString());
    pctFieldA.setText(new Integer((int)rateValues[6]).toString());
    // A positive count shows the count, fills pctFieldB and unlocks it; a count of 0 or less
    // leaves both blank and pctFieldB locked.
    if (savedCount > 0)
    {
      countField.setText(new Integer(savedCount).toString());
      pctFieldB.setText(new Integer((int)rateValues[0]).toString());
      pctFieldB.setEditable(true);
    }
    else
    {
      countField.setText("");
      pctFieldB.setText("");
      pctFieldB.setEditable(false);
    }
    rateField.setText(Formatter.format(savedRate));
    amountField.setText(Formatter.format(savedAmount));
    // The slot column shifts according to whether the loaded row has a positive count.
    refreshSlots(savedCount);
  }

  /**
   * Fills the slot column downward from baseSlot. With baseSlot 40 and count 0, B to G read 40 to
   * 35 and A is blank; with count 3, A reads 40 and B to G read 39 to 34. A negative count such as
   * the -1 left by resetFields gives offset -1, so B to G read 41 to 36.
   */
  private void refreshSlots(int count)
  {
    int offset = -1;
    if (count == 0)
    {
      offset = 0;
    }
    else if (count > 0)
    {
      offset = 1;
    }
    slotFieldB.setText(new Integer(baseSlot - offset).toString());
    slotFieldC.setText(new Integer(baseSlot - offset - 1).toString());
    slotFieldD.setText(new Integer(baseSlot - offset - 2).toString());
    slotFieldE.setText(new Integer(baseSlot - offset - 3).toString());
    slotFieldF.setText(new Integer(baseSlot - offset - 4).toString());
    slotFieldG.setText(new Integer(baseSlot - offset - 5).toString());
    if (count > 0)
    {
      slotFieldA.setText(new Integer(baseSlot).toString());
    }
    else
    {
      slotFieldA.setText("");
    }
  }

  /**
   * Static entry point that lets other code holding a dialog reference trigger the private
   * refreshSlots.
   */
  static void refreshSlotsOf(RateEntryDialog parent, int count)
  {
    parent.refreshSlots(count);
  }

  // Undoes the XOR encoding of string literals with a repeating five-value key
  private static String decodeString(String input)
  {
    char[] characters = input.toCharArray();
    int length = characters.length;
    for (int index = 0; index < length; )
    {
      int targetIndex = index;
      char currentChar = characters[targetIndex];
      int key;
      // The key depends only on the character's position modulo 5, so the output has the same
      // length as the input, and running the method twice on a string returns the original.
      switch (index % 5)
      {
        case 0:
          key = 0x62;
          break;
        case 1:
          key = 0x18;
          break;
        case 2:
          key = 0x7d;
          break;
        case 3:
          key = 0x48;
          break;
        default:
          key = 0x9;
          break;
      }
      characters[targetIndex] = (char)(currentChar ^ key);
      index++;
    }
    return new String(characters);
  }
}
