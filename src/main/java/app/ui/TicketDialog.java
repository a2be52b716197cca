/*
 * Runs a draw evaluation dialog: the user picks a year and a number, the dialog loads that draw's
 * rows and payout parameters from the database, then runs a background RecordIndexer over the
 * current game's records. A one-second timer polls the worker, rebuilding the result table of
 * per-level hit counts and amounts until it finishes, after which finishDraw re-enables input.
 * Picking a hit level or record number reads matching records back from a saved file and shows
 * them slot by slot. Shared fields such as ready, busy, rowStatus, selectedMask, weights and
 * filledCount carry state between the query, run, display and print paths. The order is
 * queryIfChanged, then startDraw, then updateProgress and finishDraw.
 */
package app.ui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import app.data.BitCodec;
import app.data.Journal;
import app.data.RecordFile;
import app.db.DbConnection;
import app.widgets.CounterScrollBar;
import app.widgets.Formatter;
import app.widgets.LabelBorder;
import app.widgets.NumericTextField;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

/**
 * The dialog is itself the listener for result-table mouse releases, multiplier combo actions,
 * focus loss on the spinner's input field and window events. Most other events arrive through
 * small listener objects that are built with this dialog and call its package-private handlers.
 */
public class TicketDialog extends JDialog
        implements MouseListener, ActionListener, KeyListener, WindowListener, FocusListener {
    JPanel mainPanel = new JPanel();
    JPanel leftPanel = new JPanel();
    JPanel bottomPanel = new JPanel();
    JPanel gridPanel = new JPanel();

    /**
     * Year entry field; yearBar below is linked to it and uses 1939 as its empty position.
     */
    NumericTextField yearField = new NumericTextField(4, 1, 2099, 1940);
    /**
     * Draw number entry field; numberBar is linked to it and uses 0 as its empty position.
     */
    NumericTextField numberField = new NumericTextField(2, 1, 45, 1);
    JTextField codeField = new JTextField();
    JTextField valueField = new JTextField();
    JTextField totalField = new JTextField();
    JLabel firstLabel = new JLabel();
    JLabel secondLabel = new JLabel();
    JLabel thirdLabel = new JLabel();
    JLabel fourthLabel = new JLabel();
    JLabel hintLabel = new JLabel();
    JScrollPane gridScroll = new JScrollPane();
    JScrollPane listScroll = new JScrollPane();

    JButton startButton = new RolloverButton(Launcher.loadIcon(decryptString("")),
            0);
    JButton cancelButton = new RolloverButton(Launcher.loadIcon(decryptString("")));
    JButton closeButton = new RolloverButton(Launcher.loadIcon(decryptString("")));
    JButton resultButton = new RolloverButton(Launcher.loadIcon(decryptString("")));

    /**
     * rowModel holds one text line per slot, built by loadTicketRows or fillEmptyRows. resultModel
     * holds one row per hit level with three float columns: level, hit count and amount.
     */
    RowListModel rowModel = new RowListModel();
    FlagMask rowTable = new FlagMask(rowModel);
    FloatTableModel resultModel = new FloatTableModel();
    FocusTable resultTable = new FocusTable(resultModel);

    /**
     * Queries run through database.statement, so each new executeQuery reuses the same statement
     * object.
     */
    DbConnection database = Launcher.statusPanel;
    /**
     * Starts as the launcher's current license journal; newGame replaces it with a fresh copy when
     * the user picks another one.
     */
    Journal game = Launcher.license;
    BitCodec session = new BitCodec();
    /**
     * Per-slot status from the row query: 0 when the slot has no row, the positive status from
     * column 4 otherwise, and -1 when column 5 or 6 of that row is negative. startDraw refuses to
     * run while any slot is -1.
     */
    int[] rowStatus = new int[Launcher.matchCount];
    /**
     * Selected slots packed into three 16-bit bands: slot i sets bit i, or bit i+16 for status 3,
     * or bit i+32 for status 2. For example, slot 2 with status 3 sets bit 18.
     */
    long selectedMask = 0;
    /**
     * Per-level weights read by loadDraws; the number of non-zero entries becomes filledCount, and
     * computeOdds multiplies them by baseValue.
     */
    float[] weights = new float[TicketDialog.SLOT_COUNT];
    /**
     * computeOdds drops any price that is not above lowerLimit; computeProfit uses upperLimit as
     * the cost per record.
     */
    float lowerLimit = -1;
    float upperLimit = -1;
    /**
     * Stage read from the draw query. When it is 0, the multiplier list and the level checks shift
     * by one extra level; loadDraws sets it to -1 when no draw row is found, and resetState puts
     * it back to 0.
     */
    int stage = 0;
    float baseValue = 0;
    /**
     * Added only to the top level's price in computeOdds, then zeroed, so repeated computeOdds
     * calls do not add it again.
     */
    float carryover = 0;
    /**
     * Per-level divisors for computeOdds; a level whose count is not positive gets no price.
     */
    float[] counts = new float[TicketDialog.SLOT_COUNT];
    /**
     * Per-level hit counts copied from the worker on each poll, indexed by level from 0 to
     * matchCount.
     */
    long[] amounts;
    /**
     * One price string per level, indexed by level; computeTotal parses them back as floats.
     */
    String[] prices = new String[Launcher.matchCount + 1];
    RolloverButton confirmButton = new RolloverButton(Launcher.loadIcon(decryptString("")));
    CounterScrollBar numberBar = new CounterScrollBar(numberField);
    CounterScrollBar yearBar = new CounterScrollBar(yearField);
    Formatter formatter = new Formatter();
    /**
     * Last year and number pair that was queried; queryIfChanged skips the database when the pair
     * is unchanged.
     */
    private int lastNumber = -1;
    private int lastYear = -1;
    /**
     * Number of record triples the finished run wrote to the saved file; it stays -1 until
     * finishDraw sets it, and loadRecords reads exactly this many triples.
     */
    private int recordCount = -1;
    /**
     * Number of paying levels. It sets how many multiplier items exist and how many levels accept
     * a click or key to browse records.
     */
    private int filledCount = 0;
    private int extraRows = 0;
    /**
     * True only between finishDraw and the next run; while false, most table and combo handlers
     * ignore input once results exist.
     */
    private boolean ready = false;
    /**
     * Parallel arrays filled by loadRecords, one entry per matching record; the spinner value
     * minus one indexes them.
     */
    private long[] rowMasks = null;
    private int[] rowGroups = null;
    private int[] rowSlots = null;
    /**
     * One read-only field per slot, created by buildGrid in slot order, so element i shows slot i.
     */
    private Vector numberFields = new Vector();
    private String currentCode = "";
    /**
     * Set by the first Tab in the row table or by a click; the next Tab moves focus to the confirm
     * button.
     */
    private boolean tabPressed = false;
    /**
     * Cleared by prepareDraw; onNumberScroll stops the worker only when a run is not ready and not
     * idle.
     */
    private boolean idle = true;
    private boolean clicked = false;
    /**
     * Cleared when no draw row is found; computeProfit then blanks the payout, total and profit
     * fields.
     */
    private boolean validLimits = true;
    /**
     * Set between prepareDraw and finishDraw; startDraw treats a press while busy and not ready as
     * a stop request.
     */
    private boolean busy = false;
    /**
     * When set, the next scroll or key event on the year or number clears that field and resets
     * the flag.
     */
    private boolean resetting = false;
    /**
     * Started by startDraw and stopped when the worker finishes or a new year or number selection
     * stops the run.
     */
    private Timer pollTimer;
    private RecordIndexer worker = null;
    private Thread workerThread;
    /**
     * Set when the start button is pressed during a run; finishDraw then clears all outputs
     * instead of selecting a level.
     */
    boolean stopping = false;
    /**
     * Created in loadGameInfo with at most two fraction digits; updateProgress, computeTotal and
     * computeProfit format with it, and computeProfit parses totalField back with it.
     */
    NumberFormat numberFormat;
    JTextField progressField = new JTextField();
    JLabel progressLabel = new JLabel();
    JLabel drawLabel = new JLabel();
    JLabel priceLabel = new JLabel();
    JLabel ticketLabel = new JLabel();
    JLabel cursorMarker = new JLabel();
    JComboBox multiplierBox;
    JPanel headerPanel = new JPanel();
    JPanel sidePanel = new JPanel();
    JPanel summaryPanel = new JPanel();
    JPanel totalPanel = new JPanel();
    JPanel ticketPanel;
    JTextField bonusField = new JTextField();
    JTextField payoutField = new JTextField();
    JTextField profitField = new JTextField();
    JScrollBar speedBar = new JScrollBar();
    JLabel bonusLabel = new JLabel();
    JLabel multLabel = new JLabel();
    PuzzleGrid boardPanel = null;
    /**
     * Launcher build bits, one per slot; buildGrid adds an extra label above each slot whose bit
     * is set.
     */
    int flags = Launcher.buildCode;
    /**
     * Folder captured when the dialog is built; discardGame and windowClosing restore the license
     * to it.
     */
    String folder = Launcher.license.folder;
    JLabel headLabel = new JLabel();
    JLabel countLabel = new JLabel();
    JTextField indexField = new JTextField();
    JTextField rowNameField = new JTextField();
    /**
     * Spinner for the record number, bounded from 1 to the hit count of the chosen level once
     * records are loaded.
     */
    RangeSpinner inputPanel = new RangeSpinner(0, 0, this);
    JLabel captionLabel = new JLabel();

    /**
     * Exceptions from building or loading are printed, not rethrown, so the dialog can still
     * appear partly set up.
     */
    public TicketDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);

        try {
            initComponents();
            Dimension size = getSize();
            Point pos = getLocation();

            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            int screenWidth = (int) screen.getWidth();
            int screenHeight = (int) screen.getHeight();
            // Centers the 790x537 size set by initComponents, shifted 5 pixels left and 25 up; on
            // a 1920x1080 screen this gives x = 565 - 5 = 560 and y = 271 - 25 = 246.
            setLocation((screenWidth - size.width) / 2 - 5, (screenHeight - size.height) / 2 - 25);
            pack();

            currentCode = Launcher.owner;
            loadGameInfo();
            // Setting the bar values goes through the adjustment listeners that initComponents
            // registered, the same path user scrolling takes.
            restoreSettings();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TicketDialog() {
        this(null, "", false);
    }

    void initComponents() throws Exception {
        // A null layout means every component below must get explicit bounds, which is why each
        // one has a setBounds call.
        mainPanel.setLayout(null);
        mainPanel.setPreferredSize(new Dimension(790, 537));
        mainPanel.setBackground(Palette.lineColor);

        setResizable(false);
        setTitle(decryptString(""));
        setSize(new Dimension(790, 537));
        startButton.addActionListener(new StartAction(this));
        closeButton.addActionListener(new CloseAction(this));
        yearField.setHorizontalAlignment(SwingConstants.CENTER);
        yearField.setNextFocusableComponent(startButton);
        numberField.setHorizontalAlignment(SwingConstants.CENTER);
        numberField.setNextFocusableComponent(yearField);
        valueField.setRequestFocusEnabled(false);
        valueField.setHorizontalAlignment(SwingConstants.CENTER);
        valueField.setBackground(Palette.fieldBackground);
        codeField.setRequestFocusEnabled(false);
        codeField.setHorizontalAlignment(SwingConstants.CENTER);
        codeField.setBackground(Palette.fieldBackground);
        firstLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        secondLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        thirdLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        fourthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        confirmButton.setBounds(new Rectangle(535, 7, 188, 22));
        confirmButton.setNextFocusableComponent(numberField);
        confirmButton.addActionListener(new ConfirmAction2(this));
        resultButton.addActionListener(new ResultAction(this));
        resultButton.addFocusListener(new FocusLostForwarder(this));
        totalField.setEditable(false);
        totalField.setBackground(Palette.white);
        totalField.setText("");
        totalField.setHorizontalAlignment(SwingConstants.CENTER);
        totalField.setBounds(new Rectangle(157, 12, 80, 21));
        totalField.setBorder(BorderFactory.createLineBorder(Palette.lineColor, 1));
        totalField.setRequestFocusEnabled(false);
        progressField.setFont(new Font(decryptString(""), 0, 12));
        progressField.setEditable(false);
        progressField.setText("");
        progressField.setHorizontalAlignment(SwingConstants.CENTER);
        progressField.setBounds(new Rectangle(228, 439, 40, 24));
        progressField.setBackground(Palette.white);
        progressField.setBorder(BorderFactory.createLineBorder(Palette.lineColor, 2));
        progressField.setRequestFocusEnabled(false);
        progressLabel.setFont(new Font(decryptString(""), 1, 12));
        progressLabel.setText("");
        progressLabel.setBounds(new Rectangle(273, 441, 20, 22));
        cancelButton.addActionListener(new CancelAction4(this));
        boardPanel = new PuzzleGrid(Launcher.mode, 0L, 0L, false, true, this, Launcher.matchCount, 0);
        boardPanel.setLocation(202, 5);

        // The row list beside the board is 10 pixels shorter than this height, inside the grid
        // panel.
        int boardHeight = boardPanel.getHeight() + 5;
        int panelHeight = 35;
        // The grid panel is pushed down 10 pixels per slot below fifteen; with 13 slots
        // panelHeight becomes 35 + 20 = 55 and the panel top is at 62.
        int slots = Launcher.matchCount;

        // the grid panel moves down for each row below fifteen
        while (slots < 15) {
            slots += 1;
            panelHeight += 10;
        }

        headLabel.setFont(new Font(decryptString(""), 0, 11));
        headLabel.setHorizontalAlignment(SwingConstants.CENTER);
        headLabel.setText(decryptString(""));
        headLabel.setBounds(new Rectangle(70, 32, 27, 18));
        countLabel.setFont(new Font(decryptString(""), 1, 12));
        countLabel.setHorizontalAlignment(SwingConstants.CENTER);
        countLabel.setText(decryptString(""));
        countLabel.setBounds(new Rectangle(33, 440, 25, 20));
        indexField.setFont(new Font(decryptString(""), 0, 11));
        indexField.setEditable(false);
        indexField.setHorizontalAlignment(SwingConstants.CENTER);
        indexField.setBounds(new Rectangle(35, 32, 23, 16));
        indexField.setBorder(BorderFactory.createLineBorder(Palette.darkColor, 1));
        indexField.setBackground(Palette.white);
        indexField.setRequestFocusEnabled(false);
        rowNameField.setFont(new Font(decryptString(""), 0, 11));
        rowNameField.setEditable(false);
        rowNameField.setHorizontalAlignment(SwingConstants.CENTER);
        rowNameField.setBounds(new Rectangle(96, 32, 48, 16));
        rowNameField.setBorder(BorderFactory.createLineBorder(Palette.darkColor, 1));
        rowNameField.setBackground(Palette.white);
        rowNameField.setRequestFocusEnabled(false);
        inputPanel.setLocation(new Point(55, 440));
        captionLabel.setFont(new Font(decryptString(""), 0, 11));
        captionLabel.setOpaque(true);
        captionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        captionLabel.setText(decryptString(""));
        captionLabel.setBackground(Palette.panelColor);
        captionLabel.setBounds(new Rectangle(6, 32, 23, 16));
        gridScroll.getViewport().add(rowTable);
        gridScroll.getViewport().setBackground(Palette.white);
        gridScroll.setBackground(Palette.white);
        gridScroll.setBounds(new Rectangle(5, 5, 180, boardHeight - 10));
        gridScroll.setBorder(BorderFactory.createLineBorder(Palette.lineColor, 2));
        gridPanel.setBounds(25, panelHeight + 7, 270, boardHeight);
        gridPanel.setBackground(Palette.darkColor);
        gridPanel.setBorder(BorderFactory.createLineBorder(Palette.darkColor, 1));
        gridPanel.add(gridScroll, null);
        gridPanel.add(cursorMarker, null);
        gridPanel.add(boardPanel, null);
        gridPanel.setLayout(null);

        // buildGrid must run first because it creates ticketPanel, whose nested combo panel
        // supplies multiplierBox on the next line.
        buildGrid();
        multiplierBox = ((ComboLabelPanel) (ComboLabelPanel)
                        ((SimpleLabelledPanel) ticketPanel).component)
                .comboBox;
        yearField.setBounds(new Rectangle(203, 13, 50, 22));
        codeField.setBounds(new Rectangle(123, 9, 143, 22));
        valueField.setBounds(new Rectangle(389, 9, 83, 22));
        numberField.setBounds(new Rectangle(63, 13, 26, 22));
        yearField.setFont(new Font(decryptString(""), 1, 12));
        codeField.setFont(new Font(decryptString(""), 1, 12));
        valueField.setFont(new Font(decryptString(""), 1, 12));
        numberField.setFont(new Font(decryptString(""), 1, 12));
        firstLabel.setBounds(new Rectangle(113, 8, 86, 32));
        secondLabel.setBounds(new Rectangle(0, 8, 60, 32));
        thirdLabel.setBounds(new Rectangle(17, 4, 98, 32));
        fourthLabel.setBounds(new Rectangle(298, 4, 65, 32));
        firstLabel.setFont(new Font(decryptString(""), 1, 12));
        firstLabel.setRequestFocusEnabled(false);
        secondLabel.setFont(new Font(decryptString(""), 1, 12));
        secondLabel.setRequestFocusEnabled(false);
        thirdLabel.setFont(new Font(decryptString(""), 1, 12));
        thirdLabel.setRequestFocusEnabled(false);
        fourthLabel.setFont(new Font(decryptString(""), 1, 12));
        fourthLabel.setRequestFocusEnabled(false);
        hintLabel.setFont(new Font(decryptString(""), 0, 12));
        hintLabel.setRequestFocusEnabled(false);
        firstLabel.setText(decryptString(""));
        secondLabel.setText(decryptString(""));
        thirdLabel.setText(decryptString(""));
        fourthLabel.setText(decryptString(""));

        // Leaves room for matchCount+1 level rows plus one more row; with a row height of 16 and
        // 13 slots this is 16 * 15 + 2 = 242, and the summary and total panels are placed below
        // it.
        int scrollHeight = resultTable.getRowHeight() * ((Launcher.matchCount + 1) + 1) + 2;
        listScroll.setBounds(new Rectangle(20, 20, 244, scrollHeight + 5));
        listScroll.getViewport().setBackground(Palette.white);
        listScroll.setBorder(BorderFactory.createLineBorder(Palette.lineColor, 2));
        bottomPanel.setBounds(new Rectangle(404, 499, 374, 36));
        bottomPanel.setBackground(Palette.lineColor);
        bottomPanel.setLayout(null);
        startButton.setBounds(new Rectangle(29, 435, 175, 32));
        startButton.setNextFocusableComponent(multiplierBox);
        cancelButton.setBounds(new Rectangle(204, 7, 71, 18));
        cancelButton.setNextFocusableComponent(closeButton);
        closeButton.setBounds(new Rectangle(300, 7, 71, 18));
        closeButton.setNextFocusableComponent(confirmButton);
        resultButton.setBounds(new Rectangle(100, 7, 81, 18));
        resultButton.setNextFocusableComponent(cancelButton);
        hintLabel.setHorizontalAlignment(SwingConstants.CENTER);
        hintLabel.setHorizontalTextPosition(SwingConstants.LEADING);
        hintLabel.setText(decryptString(""));
        hintLabel.setBounds(new Rectangle(5, 9, 150, 25));
        yearField.addKeyListener(new YearKeyListener3(this));
        yearBar.setUnitIncrement(-1);
        // 1939 is one below the lowest year, and onYearScroll treats it as "no year".
        yearBar.setMinimum(1939);
        yearBar.setBounds(new Rectangle(297, 12, 19, 22));
        yearBar.addAdjustmentListener(new YearScrollListener3(this));
        numberField.addFocusListener(new NumberFocusListener(this));
        numberField.addKeyListener(new NumberKeyListener(this));
        numberBar.setUnitIncrement(-1);
        // 0 is the "no number" position, which onNumberScroll maps to an empty field or bumps to
        // 1.
        numberBar.setMinimum(0);
        numberBar.setMaximum(55);
        numberBar.setBounds(new Rectangle(91, 12, 19, 22));
        numberBar.addAdjustmentListener(new NumberScrollListener(this));
        headerPanel.setBounds(new Rectangle(14, 7, 766, 38));
        headerPanel.setLayout(null);
        headerPanel.setBackground(Palette.panelColor);
        headerPanel.setBorder(BorderFactory.createLineBorder(Palette.frameColor, 2));
        sidePanel.setBounds(new Rectangle(499, 53, 284, 445));
        sidePanel.setLayout(null);
        sidePanel.setBackground(Palette.panelColor);
        sidePanel.setBorder(new LabelBorder(decryptString("")));
        summaryPanel.setBounds(new Rectangle(20, 67 + scrollHeight, 244, 60));
        summaryPanel.setLayout(null);
        summaryPanel.setBackground(Palette.white);
        summaryPanel.setBorder(BorderFactory.createLineBorder(Palette.lineColor, 2));
        totalPanel.setBounds(new Rectangle(20, 25 + scrollHeight, 244, 40));
        totalPanel.setLayout(null);
        totalPanel.setBackground(Palette.white);
        totalPanel.setBorder(new BevelLineBorder(Palette.lineColor, new Insets(0, 2, 2, 2)));
        // Sets an explicit Tab order: combo, spinner input, result table, result button, cancel,
        // close, confirm, number, year, start.
        multiplierBox.setNextFocusableComponent(inputPanel.input);
        inputPanel.input.setNextFocusableComponent(resultTable);
        resultTable.setNextFocusableComponent(resultButton);
        // Drops the table's installed key actions, so arrow navigation in the result table comes
        // from onGridKey.
        resultTable.setActionMap(null);
        drawLabel.setFont(new Font(decryptString(""), 1, 14));
        drawLabel.setHorizontalAlignment(SwingConstants.CENTER);
        drawLabel.setText("");
        drawLabel.setBounds(new Rectangle(253, 16, 15, 17));
        drawLabel.setRequestFocusEnabled(false);
        bonusField.setEditable(false);
        bonusField.setBounds(new Rectangle(268, 13, 26, 22));
        bonusField.setBackground(Palette.fieldBackground);
        bonusField.setFont(new Font(decryptString(""), 1, 12));
        bonusField.setHorizontalAlignment(SwingConstants.CENTER);
        bonusField.setRequestFocusEnabled(false);
        priceLabel.setBounds(new Rectangle(3, 7, 105, 25));
        priceLabel.setText(decryptString(""));
        priceLabel.setHorizontalTextPosition(SwingConstants.LEADING);
        priceLabel.setHorizontalAlignment(SwingConstants.CENTER);
        priceLabel.setRequestFocusEnabled(false);
        priceLabel.setFont(new Font(decryptString(""), 0, 12));
        payoutField.setBounds(new Rectangle(108, 7, 94, 21));
        payoutField.setHorizontalAlignment(SwingConstants.CENTER);
        payoutField.setText("");
        payoutField.setBackground(Palette.white);
        payoutField.setEditable(false);
        payoutField.setBorder(BorderFactory.createLineBorder(Palette.lineColor, 1));
        payoutField.setRequestFocusEnabled(false);
        ticketLabel.setFont(new Font(decryptString(""), 0, 12));
        ticketLabel.setRequestFocusEnabled(false);
        ticketLabel.setHorizontalAlignment(SwingConstants.CENTER);
        ticketLabel.setHorizontalTextPosition(SwingConstants.LEADING);
        ticketLabel.setText(decryptString(""));
        ticketLabel.setBounds(new Rectangle(5, 33, 87, 25));
        profitField.setEditable(false);
        profitField.setText("");
        profitField.setHorizontalAlignment(SwingConstants.CENTER);
        profitField.setBounds(new Rectangle(121, 33, 66, 21));
        profitField.setBackground(Palette.white);
        profitField.setBorder(BorderFactory.createLineBorder(Palette.lineColor, 1));
        profitField.setRequestFocusEnabled(false);
        speedBar.setOrientation(JScrollBar.HORIZONTAL);
        speedBar.setBounds(new Rectangle(68, 55, 64, 14));
        speedBar.addAdjustmentListener(new SpeedScrollListener(this));
        inputPanel.input.setFont(new Font(decryptString(""), 1, 11));
        inputPanel.input.addFocusListener(this);
        bonusLabel.setBounds(new Rectangle(191, 31, 21, 22));
        bonusLabel.setFont(new Font(decryptString(""), 0, 12));
        bonusLabel.setText("");
        multLabel.setBounds(new Rectangle(206, 6, 21, 22));
        multLabel.setFont(new Font(decryptString(""), 0, 12));
        multLabel.setText("");
        getContentPane().add(mainPanel, null);
        bottomPanel.add(closeButton, null);
        bottomPanel.add(resultButton, null);
        bottomPanel.add(cancelButton, null);
        mainPanel.add(ticketPanel, null);
        ticketPanel.add(headLabel, null);
        ticketPanel.add(rowNameField, null);
        ticketPanel.add(countLabel, null);
        mainPanel.add(headerPanel, null);
        mainPanel.add(leftPanel, null);
        leftPanel.setLayout(null);
        leftPanel.setBounds(new Rectangle(13, 53, 321, 474));
        leftPanel.setBackground(Palette.panelColor);
        leftPanel.setBorder(BorderFactory.createLineBorder(Palette.frameColor, 2));
        mainPanel.add(ticketPanel, null);
        leftPanel.add(gridPanel, null);
        leftPanel.add(numberBar, null);
        leftPanel.add(yearBar, null);
        leftPanel.add(progressLabel, null);
        leftPanel.add(startButton, null);
        leftPanel.add(progressField, null);
        leftPanel.add(bonusField, null);
        leftPanel.add(secondLabel, null);
        leftPanel.add(numberField, null);
        leftPanel.add(firstLabel, null);
        leftPanel.add(yearField, null);
        leftPanel.add(drawLabel, null);
        headerPanel.add(confirmButton, null);
        headerPanel.add(valueField, null);
        headerPanel.add(thirdLabel, null);
        headerPanel.add(codeField, null);
        headerPanel.add(fourthLabel, null);
        mainPanel.add(sidePanel, null);
        sidePanel.add(listScroll, null);
        listScroll.getViewport().add(resultTable);
        getContentPane().add(mainPanel, decryptString(""));
        sidePanel.add(summaryPanel, null);
        sidePanel.add(totalPanel, null);
        totalPanel.add(totalField, null);
        totalPanel.add(hintLabel, null);
        summaryPanel.add(ticketLabel, null);
        summaryPanel.add(multLabel, null);
        summaryPanel.add(priceLabel, null);
        summaryPanel.add(payoutField, null);
        summaryPanel.add(profitField, null);
        summaryPanel.add(bonusLabel, null);
        mainPanel.add(bottomPanel, null);
        resultTable.addMouseListener(this);
        rowTable.addMouseListener(new TableMouseListener2(this));
        rowTable.addKeyListener(new TableKeyListener2(this));
        resultTable.addKeyListener(new GridKeyListener(this));
        resultTable.addFocusListener(new TableFocusListener2(this));
        rowTable.addFocusListener(new TableFocusListener3(this));
        // Combo changes go to actionPerformed, which ignores them until a run is ready.
        multiplierBox.addActionListener(this);
        // Fires every second while a run is active; each tick polls the worker's progress.
        pollTimer = new Timer(1000, new PollListener(this));
        addWindowListener(this);
        ticketPanel.add(inputPanel, null);
        ticketPanel.add(captionLabel, null);
        ticketPanel.add(indexField, null);
        // No records are loaded yet, so the spinner starts with no range.
        inputPanel.setMaxValue(0);
    }

    private void disableControls() {
        startButton.setEnabled(false);
        closeButton.setEnabled(false);
        resultButton.setEnabled(false);
        rowTable.setEnabled(false);
        resultTable.setEnabled(false);
        confirmButton.setEnabled(false);
        numberBar.setEnabled(false);
        yearBar.setEnabled(false);
        boardPanel.setEnabled(false);
        multiplierBox.setEnabled(false);
        yearField.setEnabled(false);
        numberField.setEnabled(false);
        inputPanel.setEnabled(false);
        inputPanel.decButton.setEnabled(false);
        inputPanel.incButton.setEnabled(false);
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    /**
     * Result rows are listed from level matchCount down to 0, so row r is level rowCount - (r +
     * 1). With 13 slots and 14 rows, row 2 is level 11.
     */
    public void mouseReleased(MouseEvent event) {
        clicked = true;

        if (!ready) {
            resultTable.clearSelection();
            return;
        }

        FocusTable table = (FocusTable) (FocusTable) event.getSource();
        int row = table.getRowCount() - (table.getSelectedRow() + 1);
        int count = ((Float) (Float) table.getValueAt(table.getSelectedRow(), 1)).intValue();
        int extra = 0;

        // With stage 0 one more level is eligible, matching the extra item loadDraws adds to the
        // combo.
        if (stage == 0) {
            extra++;
        }

        // Only the top filledCount (+1 at stage 0) levels with hits can be browsed. With 13 slots,
        // filledCount 5 and stage 0, that means levels above 7.
        if ((count > 0) && (row > (Launcher.matchCount - (filledCount + extra)))) {
            loadRecords(row, recordCount, count);
            multiplierBox.setSelectedItem(new Integer(row).toString());

            return;
        }
    }

    void openHelp(ActionEvent event) {
        Launcher.openUrl(decryptString(""));
    }

    /**
     * Has two roles: during a run it becomes a stop request; otherwise it validates the inputs in
     * a fixed order and starts a new worker run.
     */
    void startDraw(ActionEvent event) {
        clearGrid();
        totalField.setText("");
        payoutField.setText("");
        progressField.setText("");
        inputPanel.setMaxValue(0);
        inputPanel.input.setText("");

        // Stopping lets the worker reach its end; the next poll calls finishDraw, which sees
        // stopping and clears the outputs.
        if (!ready && busy) {
            stopping = true;
            worker.skipToEnd();

            return;
        }

        resultModel.clear();

        if (multiplierBox.getItemCount() > 0) {
            multiplierBox.setSelectedIndex(0);
        }

        clearGrid();

        if (yearField.getText().length() == 0) {
            OptionDialogs.showMessage(this,
                    decryptString(""),
                    decryptString(""));

            yearField.requestFocus();

            return;
        }

        if (numberField.getText().length() == 0) {
            OptionDialogs.showMessage(this,
                    decryptString(""),
                    decryptString(""));

            numberField.requestFocus();

            return;
        }

        if (game.folder.length() == 0) {
            OptionDialogs.showMessage(this,
                    decryptString(""),
                    decryptString(""));

            confirmButton.requestFocus();

            return;
        }

        if (game.getOffset() == -1) {
            OptionDialogs.showMessage(this,
                    decryptString(""),
                    decryptString(""));

            confirmButton.requestFocus();

            return;
        }

        if (rowModel.getRowCount() == 0) {
            OptionDialogs.showMessage(this,
                    decryptString(""),
                    decryptString(""));

            numberField.requestFocus();

            return;
        }

        if (game.getOffset() == 0) {
            OptionDialogs.showMessage(this,
                    decryptString(""),
                    decryptString(""));

            confirmButton.requestFocus();

            return;
        }

        // Blocks the run when validateGame reports a license conflict for the chosen game.
        if (validateGame()) {
            OptionDialogs.showMessage(this,
                    decryptString(""),
                    decryptString(""));

            return;
        }

        if (boardPanel.getCount() == 0) {
            OptionDialogs.showMessage(this,
                    decryptString(""),
                    decryptString(""));

            return;
        }

        // Any slot whose row had a negative column 5 or 6 stops the run.
        for (int slot = 0; slot < rowStatus.length; slot++) {
            if (rowStatus[slot] == -1) {
                OptionDialogs.showMessage(this,
                        decryptString(""),
                        decryptString(""));

                return;
            }
        }

        // Only a warning: when the last slot has no row, the message is shown and the run still
        // starts.
        if (rowStatus[Launcher.matchCount - 1] == 0) {
            OptionDialogs.showMessage(this,
                    decryptString("")
                        + (Launcher.matchCount - 1) +
                        decryptString(""),
                    decryptString(""));
        }

        // Input is disabled here and re-enabled only in finishDraw.
        ready = false;
        resultButton.setEnabled(false);
        cancelButton.setEnabled(false);
        multiplierBox.setEnabled(false);
        numberField.setEnabled(false);
        yearField.setEnabled(false);
        numberBar.setEnabled(false);
        yearBar.setEnabled(false);
        confirmButton.setEnabled(false);
        startButton.setIcon(Launcher.loadIcon(decryptString("")));
        // prepareDraw rebuilds selectedMask from rowStatus, which the worker is built with right
        // after.
        prepareDraw();
        worker = null;
        worker = new RecordIndexer(selectedMask, stage, filledCount, game, extraRows);
        workerThread = null;
        workerThread = new Thread(worker);
        workerThread.start();
        pollTimer.start();
    }

    /**
     * Ignored while a run is active with results. Otherwise the current license is saved into a
     * snapshot, the selection dialog runs, and the snapshot is applied back afterwards.
     */
    void newGame(ActionEvent event) {
        if (!ready && (resultModel.getRowCount() > 0)) {
            return;
        }

        Journal previous = null;

        if (Launcher.license != null) {
            previous = new Journal(Launcher.license.header.getPlayerName(), Launcher.license.folder);
            previous.copyHeaderFrom(Launcher.license);
            previous.attach(Launcher.license.store);
            previous.closeStreams();
        }

        SelectionDialog selection = new SelectionDialog(this, true, Launcher.mode);

        // A non-zero result means another game was chosen; game becomes a new journal built from
        // the license the selection left in the launcher.
        if (selection.getResult() != 0) {
            if (game != null) {
                game.closeStreams();
                game = null;
            }

            game = new Journal(Launcher.license.header.getPlayerName(), Launcher.license.folder);
            game.copyHeaderFrom(Launcher.license);
            game.attach(Launcher.license.store);
            currentCode = Launcher.owner;
            codeField.setText(currentCode);
            codeField.setCaretPosition(0);

            if (currentCode.length() == 0) {
                valueField.setText("");
            } else if (game.getLength() == -1) {
                valueField.setText(decryptString(""));
            } else {
                valueField.setText(numberFormat.format(game.getLength()));
            }

            // The launcher's own streams are closed before the new game loads its data.
            Launcher.license.closeStreams();
            game.load();
        }

        // Puts back the license that was current before the selection, or resets play time when
        // there was none.
        if (previous != null) {
            Launcher.applyLicense(previous);
        } else {
            Launcher.license.header.setPlayTime(0);
        }

        if (selection.getResult() != 0) {
            resultModel.clear();
            totalField.setText("");
            payoutField.setText("");
            progressField.setText("");
            clearGrid();
            inputPanel.setMaxValue(0);
            inputPanel.input.setText("");

            if (multiplierBox.getItemCount() > 0) {
                multiplierBox.setSelectedIndex(0);
            }

            loadGameInfo();
        }
    }

    /**
     * Ignored while a run is active with results. Otherwise it deletes the saved record file,
     * rebuilds the license data for the original folder, and drops the folder manager entry for
     * that folder before closing.
     */
    void discardGame(ActionEvent event) {
        if (!ready && (resultModel.getRowCount() > 0)) {
            return;
        }

        new File(Launcher.joinPath(Launcher.installDir, decryptString("")) + decryptString("")).delete();
        game.closeStreams();
        Launcher.license.data = null;
        Launcher.license.data = new RecordFile(Launcher.owner, folder);
        Launcher.license.data.close();
        Launcher.license.folder = folder;
        Launcher.key = folder;
        Launcher.license.path = Launcher.joinPath(Launcher.license.folder, Launcher.license.header.getPlayerName());

        FolderManager manager = new FolderManager(Launcher.mode);
        String matchName = new String();

        // A single trailing backslash is removed so the folder compares equal to the manager's
        // stored paths.
        if ((folder.length() > 0) && (folder.charAt(folder.length() - 1) == '\\')) {
            folder = folder.substring(0, folder.length() - 1);
        }

        // The comparison ignores case; if several entries match, the last one's name is deleted.
        for (int index = 0; index < manager.items.size(); index++) {
            new Entry();

            Entry entry = (Entry) manager.items.elementAt(index);

            if (entry.path.compareToIgnoreCase(folder) == 0) {
                matchName = entry.name;
            }
        }

        if (matchName.length() > 0) {
            manager.deleteRecord(matchName);
        }

        dispose();
    }

    /**
     * Printing is offered only after a run, and only when at least one browsable level has hits.
     */
    void showResults(ActionEvent event) {
        if (!ready && (resultModel.getRowCount() > 0)) {
            return;
        }

        if (resultModel.getRowCount() <= 0) {
            OptionDialogs.showMessage(this,
                    decryptString(""),
                    decryptString(""));

            return;
        }

        int found = 0;
        int limit = filledCount;

        // At stage 0, one more top level counts, unless extraRows already reaches matchCount.
        if ((stage == 0) && (extraRows < Launcher.matchCount)) {
            limit += 1;
        }

        for (int row = 0; row < limit; row++) {
            if (((Float) (Float) resultModel.getValueAt(row, 1)).intValue() > 0) {
                found = 1;

                break;
            }
        }

        if (found == 0) {
            OptionDialogs.showMessage(this,
                    decryptString(""),
                    decryptString(""));

            resultTable.clearSelection();
            resultButton.requestFocus();

            return;
        }

        new PrintOptionsDialog(this, "", true).show();
    }

    // Prints the hit lists read back from the saved record file
    void printReport() {
        // The print dialog needs a parent Frame, so a hidden one is made here.
        Frame frame = new Frame();
        frame.getToolkit();

        PrintJob k_job = Toolkit.getDefaultToolkit()
                .getPrintJob(frame, decryptString(""), null);

        // getPrintJob returns null when the user cancels the print dialog.
        if (k_job == null) {
            return;
        }

        Dimension pageDimension = k_job.getPageDimension();
        double pageScale = k_job.getPageResolution() / 25.4;
        int margin = 30;
        // Pages of eight records: total = length + capacity, and pages is its ceiling divided by
        // 8, so 20 records give 3.
        long total = game.getLength() + game.getCapacity();
        int pages = ((total % 8) == 0) ? (((int) total) / 8) : (((int) (total / 8)) + 1);
        int[] rowCounts = new int[Launcher.matchCount + 1];
        int[][] slotsA = new int[Launcher.matchCount + 1][];
        int[][] slotsB = new int[Launcher.matchCount + 1][];
        int[][] pageCounts = new int[pages][Launcher.matchCount + 1];

        for (int page = 0; page < pages; page++) {
            for (int col = 0; col < (Launcher.matchCount + 1); col++) {
                pageCounts[page][col] = 0;
            }
        }

        // Row r of resultModel is level matchCount - r. Each level gets two lists whose element 0
        // is the next free position, starting at 1; only levels with a positive amount get space
        // for their hits.
        for (int row = 0; row < resultModel.getRowCount(); row++) {
            rowCounts[row] = ((Float) resultModel.getValueAt(row, 1)).intValue();

            if (((Float) resultModel.getValueAt(row, 2)).intValue() > 0) {
                slotsA[row] = new int[rowCounts[row] + 1];
                slotsA[row][0] = 1;
                slotsB[row] = new int[rowCounts[row] + 1];
                slotsB[row][0] = 1;
            } else {
                slotsA[row] = new int[1];
                slotsA[row][0] = 1;
                slotsB[row] = new int[1];
                slotsB[row][0] = 1;
            }
        }

        try {
            String path = Launcher.joinPath(Launcher.installDir, decryptString("")) +
                    decryptString("");
            FileInputStream fileIn = new FileInputStream(path);
            ObjectInputStream objectIn = new ObjectInputStream(fileIn);

            // The saved file holds recordCount triples of ints (level, group, slot); loadRecords
            // reads the same layout.
            for (int row = 0; row < recordCount; row++) {
                int readInt = objectIn.readInt();
                int readInt1 = objectIn.readInt();
                int readInt2 = objectIn.readInt();

                // Level L goes to list index matchCount - L, matching the result row order; with
                // 13 slots, level 11 goes to index 2.
                pageCounts[readInt1 - 1][readInt] += 1;

                int slot = slotsA[Launcher.matchCount - readInt][0];

                slotsA[Launcher.matchCount - readInt][slot] = readInt1;
                slotsA[Launcher.matchCount - readInt][0] += 1;
                slotsB[Launcher.matchCount - readInt][slot] = readInt2;
                slotsB[Launcher.matchCount - readInt][0] += 1;
            }

            objectIn.close();
            fileIn.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The margin of 30 is used as the cell size for every printed grid.
        drawSheets(null, pageDimension, margin, k_job, slotsA, slotsB);
        k_job.end();
    }

    /**
     * Draws the header that each printed page shares: job and player text, the record count and
     * its eight-per-page ceiling, the year and number, and a column of matchCount square cells
     * with each slot's status.
     */
    void drawHeader(Graphics graphics, Dimension pageDimension, int layoutRegistry, PrintJob k_job,
            String name) {
        int top = 115;
        double pageScale = k_job.getPageResolution() / 25.4;

        graphics.setFont(new Font(decryptString(""), 1, 8));

        graphics.drawString(decryptString("") + name +
                decryptString("") + decryptString(""), 20, 25);
        graphics.drawString(decryptString(""), 20, 95);
        graphics.drawString(decryptString("") + game.getLength(), 20, 60);

        // Ceiling of length / 8; for example 20 records give 3.
        long half = ((game.getLength() % 8) == 0) ? (game.getLength() / 8) : ((game.getLength() / 8) + 1);

        graphics.drawString(decryptString("") + half, 20, 70);
        graphics.setFont(new Font(decryptString(""), 1, 10));
        graphics.drawString(decryptString("") + game.header.getPlayerName(), 20, 50);
        graphics.setFont(new Font(decryptString(""), 1, 8));
        graphics.drawString(decryptString("") + yearField.getText(), (pageDimension.width / 4) * 2, 95);
        graphics.drawString(decryptString("") + numberField.getText(), (pageDimension.width / 4) * 3, 95);
        // With a cell size of 30 and 13 slots, the column is 30 wide and 390 high, starting at y =
        // 115.
        graphics.drawRect(30, top, layoutRegistry, layoutRegistry * Launcher.matchCount);

        for (int row = 0; row < (Launcher.matchCount - 1); row++) {
            graphics.drawLine(30, top + (layoutRegistry * (row + 1)), 30 + layoutRegistry,
                    top + (layoutRegistry * (row + 1)));
        }

        graphics.setFont(new Font(decryptString(""), 1, 10));

        // Each slot's status is printed near the bottom of its cell, except for status 3.
        for (int row = 0; row < Launcher.matchCount; row++) {
            graphics.drawString((rowStatus[row] == 3) ? "" : ("" + rowStatus[row]), 44,
                    top +
                            (layoutRegistry * (row + 1)) - 15);
        }
    }

    /**
     * Prints a summary page: a box of nine rows in three columns, level captions from matchCount
     * down to matchCount-4, then the count and amount for the first filledCount result rows, then
     * payout, total and profit in rows 6 to 8.
     */
    void drawPage(Graphics graphics, Dimension pageDimension, int layoutRegistry, PrintJob k_job) {
        // Each getGraphics call on a PrintJob starts a new page, so this method always prints its
        // own page and disposes it at the end.
        Graphics pageGraphics = k_job.getGraphics();

        drawHeader(pageGraphics, pageDimension, layoutRegistry, k_job, decryptString(""));
        pageGraphics.setFont(new Font(decryptString(""), 1, 8));

        int width = pageDimension.width;
        int top = 115;
        int left = 40 + layoutRegistry;

        pageGraphics.drawRect(left, top, width - 120, layoutRegistry * 9 + 2);

        for (int row = 0; row < 9; row++) {
            pageGraphics.drawRect(left + 2, (top + 2) + (layoutRegistry * row), (width - 120) - 4, layoutRegistry - 2);
        }

        pageGraphics.setFont(new Font(decryptString(""), 1, 10));

        // Three equal columns across the page less 80 points; a 612-point page gives 177 per
        // column.
        int colWidth = (width - 80) / 3;
        String caption;
        String caption1 = decryptString("");

        pageGraphics.drawString(caption1,
                (left + width - 40) - (caption1.length() / 2), (top - 20));

        String caption2 = decryptString("");

        pageGraphics.drawString(caption2,
                ((colWidth / 2) - (caption2.length() / 2)) + 15, ((top + 4) + (layoutRegistry / 2)));

        String caption3 = decryptString("");

        pageGraphics.drawString(caption3,
                (((colWidth + (2 * colWidth)) / 2) - (caption3.length() / 2)) + 15,
                ((top + 4) + (layoutRegistry / 2)));

        String caption4 = decryptString("");

        pageGraphics.drawString(caption4,
                (((2 * colWidth) + (colWidth / 2)) - (caption4.length() / 2)) + 15,
                ((top + 4) + (layoutRegistry / 2)));

        String line5 = decryptString("") + Launcher.matchCount;

        pageGraphics.drawString(line5,
                ((colWidth / 2) - (line5.length() / 2)) + 15,
                (((top + layoutRegistry) + 4) + (layoutRegistry / 2)));

        String line6 = decryptString("") + (Launcher.matchCount - 1);

        pageGraphics.drawString(line6,
                ((colWidth / 2) - (line6.length() / 2)) + 15,
                (((top + (layoutRegistry * 2)) + 4) + (layoutRegistry / 2)));

        String line7 = decryptString("") + (Launcher.matchCount - 2);

        pageGraphics.drawString(line7,
                ((colWidth / 2) - (line7.length() / 2)) + 15,
                (((top + (layoutRegistry * 3)) + 4) + (layoutRegistry / 2)));

        String line8 = decryptString("") + (Launcher.matchCount - 3);

        pageGraphics.drawString(line8, ((colWidth / 2) - (line8.length() / 2)) + 15,
                ((((top + (layoutRegistry * 4)) + 4) + (layoutRegistry / 2))));

        String line9 = decryptString("") + (Launcher.matchCount - 4);

        pageGraphics.drawString(line9,
                ((colWidth / 2) - (line9.length() / 2)) + 15,
                (((top + (layoutRegistry * 5)) + 4) + (layoutRegistry / 2)));

        String line10 = decryptString("");

        pageGraphics.drawString(line10,
                ((colWidth / 2) - (line10.length() / 2)) + 15,
                (((top + (layoutRegistry * 6)) + 4) + (layoutRegistry / 2)));

        String line11 = decryptString("");

        pageGraphics.drawString(line11,
                ((colWidth / 2) - (line11.length() / 2)) + 15,
                (((top + (layoutRegistry * 7)) + 4) + (layoutRegistry / 2)));

        String line12 = decryptString("");

        pageGraphics.drawString(line12,
                ((colWidth / 2) - (line12.length() / 2)) + 15,
                (((top + (layoutRegistry * 8)) + 4) + (layoutRegistry / 2)));

        // Result row r-1 is printed on box row r, so the top level appears right under the caption
        // row.
        for (int row = 1; row <= filledCount; row++) {
            Formatter fmt = formatter;
            String code = Formatter.formatInt(((Float) resultModel.getValueAt(row - 1, 1)).intValue());
            int codeWidth = pageGraphics.getFontMetrics()
                    .charsWidth(code.toCharArray(), 0, code.length());

            pageGraphics.drawString(code,
                    (((colWidth + (2 * colWidth)) / 2) -
                            (codeWidth / 2)) + 30,
                    (((top + (layoutRegistry * row)) + 4) +
                            (layoutRegistry / 2)));

            Formatter fmt1 = formatter;
            String amount = Formatter.formatFloat(((Float) resultModel.getValueAt(row - 1, 2)).floatValue());
            int amountWidth = pageGraphics.getFontMetrics()
                    .charsWidth(amount.toCharArray(), 0, amount.length());

            pageGraphics.drawString(amount,
                    (((2 * colWidth) + (colWidth / 2)) -
                            (amountWidth / 2)) + 35,
                    (((top + (layoutRegistry * row)) + 4) +
                            (layoutRegistry / 2)));
        }

        String payoutText = payoutField.getText();
        int payoutWidth = pageGraphics.getFontMetrics()
                .charsWidth(payoutText.toCharArray(), 0, payoutText.length());

        pageGraphics.drawString(payoutText,
                (((2 * colWidth) + (colWidth / 2)) - (payoutWidth / 2)) + 35,
                (((top + (layoutRegistry * 6)) + 4) + (layoutRegistry / 2)));

        String totalText = totalField.getText();
        int totalWidth = pageGraphics.getFontMetrics()
                .charsWidth(totalText.toCharArray(), 0, totalText.length());

        pageGraphics.drawString(totalText,
                (((2 * colWidth) + (colWidth / 2)) - (totalWidth / 2)) + 35,
                (((top + (layoutRegistry * 7)) + 4) + (layoutRegistry / 2)));

        String profitText = profitField.getText() + decryptString("");
        int profitWidth = pageGraphics.getFontMetrics()
                .charsWidth(profitText.toCharArray(), 0, profitText.length());

        pageGraphics.drawString(profitText,
                (((2 * colWidth) + (colWidth / 2)) - (profitWidth / 2)) + 35,
                (((top + (layoutRegistry * 8)) + 4) + (layoutRegistry / 2)));
        pageGraphics.dispose();
    }

    /**
     * Prints the per-group table: one line per group that has any non-zero entry, with six header
     * columns 50 wide and at most 42 lines of half-cell height on each page.
     */
    void drawRows(Graphics graphics, Dimension pageDimension, int layoutRegistry, PrintJob k_job, int[][] slotsB) {
        int width = pageDimension.width;
        int page = 0;
        int printed = 0;
        int top = 115;
        int left = 80 + layoutRegistry;
        String[] headers = new String[] { decryptString(""),
                decryptString("") + Launcher.matchCount, decryptString("") +
                (Launcher.matchCount - 1), decryptString("") + (Launcher.matchCount - 2),
                decryptString("") + (Launcher.matchCount - 3), decryptString("") +
                (Launcher.matchCount - 4)
        };

        Graphics pageGraphics = k_job.getGraphics();

        pageGraphics.setFont(new Font(decryptString(""), 1, 8));

        int colWidth = 50;
        String caption;
        int x = left;
        int xNext = x + colWidth;
        long total = ((game.getLength() % 8) == 0) ? (game.getLength() / 8) : ((game.getLength() / 8) + 1);
        int idx = 0;
        int printedRows = 0;
        int drawn = 0;
        int flag = 0;
        int rowTotal = 0;

        // First pass counts the lines that will be printed, so the page total can be shown as
        // "page of pages" before drawing.
        for (int r = 0; r < total; r++) {
            for (int c = 0; c < (Launcher.matchCount + 1); c++) {
                if (slotsB[r][Launcher.matchCount - c] > 0) {
                    flag = 1;
                    rowTotal += slotsB[r][Launcher.matchCount - c];
                }
            }

            if (flag != 0) {
                printedRows += 1;
                flag = 0;
            }
        }

        // 42 lines per page: 85 lines need 3 pages.
        int pageCount = ((printedRows % 42) == 0) ? (printedRows / 42) : ((printedRows / 42) + 1);

        left += 15;

        while (idx < total) {
            drawHeader(pageGraphics, pageDimension, layoutRegistry, k_job, decryptString(""));
            pageGraphics.setFont(new Font(decryptString(""), 1, 8));
            page += 1;
            pageGraphics.drawString((decryptString("") + page) +
                    decryptString("") + pageCount,
                    (pageDimension.width / 4) * 3, 115);

            int rowY = ((top + layoutRegistry) + 14);

            for (int h = 0; h < headers.length; h++) {
                String header = headers[h];

                pageGraphics.drawString(header, ((x + xNext) / 2) - (header.length() / 2), (top + layoutRegistry));
                x = xNext;
                xNext += colWidth;
            }

            // The outer box is sized to the remaining lines when they fit on this page, or to a
            // full 42 lines otherwise.
            if ((printedRows - printed) < 43) {
                pageGraphics.drawRect(left, rowY, (colWidth * 6) + 2,
                        ((layoutRegistry / 2) * (printedRows - printed)) + 2);
            } else {
                pageGraphics.drawRect(left, rowY, (colWidth * 6) + 2, ((layoutRegistry / 2) * 42) + 2);
            }

            int cellX = left + colWidth;
            int drawnInPage = 0;

            while (drawnInPage < 42) {
                // Reaching the counted total ends the job's last page and returns from inside the
                // page loop.
                if (printed >= printedRows) {
                    pageGraphics.dispose();

                    return;
                }

                int hasValue = 0;

                for (int c = 0; c < (headers.length - 1); c++) {
                    if (slotsB[idx][Launcher.matchCount - c] > 0) {
                        pageGraphics.drawRect(left + 2, rowY + 2, (colWidth * 6) - 2,
                                (layoutRegistry / 2) - 2);

                        hasValue = 1;

                        break;
                    }
                }

                // Groups with no entries are skipped without using a line; idx still advances.
                if (hasValue != 0) {
                    for (int c = 0; c < (headers.length - 1); c++) {
                        pageGraphics.drawLine(cellX + (c * colWidth), rowY + 2,
                                cellX + (c * colWidth),
                                (rowY + 2) + (layoutRegistry / 2) - 2);

                        int textY = (((rowY + 2) + ((rowY + 2) + (layoutRegistry / 2) - 2)) / 2) + 2;

                        if (c == 0) {
                            String idxText = "" + (idx + 1);
                            int textWidth = pageGraphics.getFontMetrics()
                                    .charsWidth(idxText.toCharArray(), 0, idxText.length());

                            pageGraphics.drawString("" + (idx + 1),
                                    (((cellX + (c * colWidth)) +
                                            ((cellX - colWidth) + (c * colWidth))) / 2) - (textWidth / 2),
                                    textY);
                        }

                        if ((c == 0) && (slotsB[idx][Launcher.matchCount - c] > 0)) {
                            pageGraphics.drawString("" + slotsB[idx][Launcher.matchCount - c],
                                    (((cellX + ((c + 1) * colWidth)) + ((cellX - colWidth) +
                                            ((c + 1) * colWidth))) / 2),
                                    textY);
                        } else if (slotsB[idx][Launcher.matchCount - c] > 0) {
                            pageGraphics.drawString("" + slotsB[idx][Launcher.matchCount - c],
                                    (((cellX + ((c + 1) * colWidth)) + ((cellX - colWidth) +
                                            ((c + 1) * colWidth))) / 2),
                                    textY);
                        }
                    }

                    printed += 1;
                    drawnInPage += 1;
                    rowY += layoutRegistry / 2;
                }

                idx += 1;
            }

            // Resets the header x positions and moves to a fresh page before the next batch.
            x = left - 15;
            xNext = x + colWidth;
            pageGraphics.dispose();
            pageGraphics = k_job.getGraphics();
            pageGraphics.setFont(new Font(decryptString(""), 1, 8));
        }
    }

    /**
     * Prints only the level-11 list through drawPairs; the graphics argument is not used, and a
     * new page is taken from the job.
     */
    void drawSheets(Graphics graphics, Dimension pageDimension, int layoutRegistry, PrintJob k_job, int[][] slotsA,
                    int[][] slotsB) {
        drawPairs(k_job.getGraphics(), pageDimension, layoutRegistry, k_job, slotsA, slotsB, 11);
    }

    /**
     * Prints the (group, slot) pairs recorded for one level, four pairs per line and 42 lines per
     * page, continuing onto new pages from the job until every pair is drawn.
     */
    void drawPairs(Graphics graphics, Dimension pageDimension, int layoutRegistry, PrintJob k_job, int[][] slotsA,
                   int[][] slotsB, int group) {
        int width = pageDimension.width;
        int top = 115;
        int left = 40 + layoutRegistry;
        int colWidth = 60;
        int page = 0;
        String caption;
        // Element 0 of each list is the next free position, so the entry count is one less; 10
        // entries need 3 lines on 1 page.
        int total = slotsA[Launcher.matchCount - group][0] - 1;
        int rowY = ((top + layoutRegistry) + 30);
        int idx = 0;
        int rowsTotal = slotsA[Launcher.matchCount - group][0] - 1;
        int pageOffset = 0;
        int pageCount = ((total % 4) == 0) ? (total / 4) : ((total / 4) + 1);
        int pages = ((pageCount % 42) == 0) ? (pageCount / 42) : ((pageCount / 42) + 1);

        while (idx < total) {
            int rowsLeft = (((total - idx) % 4) == 0) ? ((total - idx) / 4) : (((total - idx) / 4) + 1);

            if (rowsLeft < 43) {
                graphics.drawRect(left, (top + layoutRegistry) + 30, (colWidth * 8) + 2,
                        ((layoutRegistry / 2) * rowsLeft) + 2);
            } else {
                graphics.drawRect(left, (top + layoutRegistry) +
                        30, (colWidth * 8) + 2, ((layoutRegistry / 2) * 42) + 2);
            }

            int rowStart = (top + layoutRegistry) + 30;

            drawHeader(graphics, pageDimension, layoutRegistry, k_job, decryptString(""));
            graphics.setFont(new Font(decryptString(""), 1, 8));

            pageOffset += 1;

            graphics.drawString((decryptString("") + pageOffset) +
                    decryptString("") + pages,
                    (pageDimension.width / 4) * 3, 115);

            graphics.setFont(new Font(decryptString(""), 1, 10));

            String title = (decryptString("") + group) + decryptString("") +
                    (slotsA[Launcher.matchCount - group][0] - 1);

            graphics.drawString(title, (40 + ((width - left) - 100) / 2) - (title.length() / 2),
                    (top + layoutRegistry));
            graphics.setFont(new Font(decryptString(""), 1, 8));

            // Eight column captions alternate between two texts, one over each half of a pair
            // cell.
            for (int col = 0; col < 8; col++) {
                String label;

                if ((col % 2) == 0) {
                    label = decryptString("");
                } else {
                    label = decryptString("");
                }

                graphics.drawString(label,
                        (((left + (colWidth * col)) + 2) +
                                ((left + (colWidth * col)) + 2 + ((colWidth * 2) - 2) / 2))
                                / 2 -
                                (label.length() / 2) - 1 - 10,
                        (top + layoutRegistry) + 25);
            }

            for (int row = 1; row < 43; row++) {
                if (idx >= total) {
                    graphics.dispose();

                    return;
                }

                int cell = 0;

                // Each pair takes two of the eight columns, so cell steps by 2 and each line holds
                // four pairs; the group goes left of the divider and the slot right of it.
                while (cell < 8) {
                    graphics.drawRect(left + (colWidth * cell) + 2, (rowStart + 2),
                            (colWidth * 2) - 2,
                            (layoutRegistry / 2) - 2);

                    graphics.drawLine(((left + (colWidth * cell) + 2) + (((colWidth * 2) - 2) / 2)), rowStart + 2,
                            ((left + (colWidth * cell) + 2) + (((colWidth * 2) - 2) / 2)),
                            (rowStart + 2) + (layoutRegistry / 2) - 2);

                    int cellLeft = left + (colWidth * cell) + 2;
                    int cellMid = (left + (colWidth * cell) + 2) + (((colWidth * 2) - 2) / 2);
                    int cellRight = left + (colWidth * (cell + 2)) + 2;

                    // The last line can be partly empty: boxes are drawn, but text only while
                    // entries remain.
                    if (idx < (slotsA[Launcher.matchCount - group][0] - 1)) {
                        String slotText = "" + slotsA[Launcher.matchCount - group][idx + 1];
                        int textWidth = graphics.getFontMetrics()
                                .charsWidth(slotText.toCharArray(), 0, slotText.length());

                        graphics.drawString("" + slotsA[Launcher.matchCount - group][idx + 1],
                                ((cellLeft + cellMid) / 2) - (textWidth / 2),
                                (((rowStart + 2) + (rowStart + 2) + (layoutRegistry / 2)) - 2) /
                                        2 +
                                        2);

                        graphics.drawString("" + slotsB[Launcher.matchCount - group][idx + 1],
                                ((cellMid + cellRight) / 2) - 1,
                                (((rowStart + 2) + (rowStart + 2) + (layoutRegistry / 2)) - 2) /
                                        2 +
                                        2);
                    }

                    cell += 2;
                    idx += 1;
                }

                rowStart += layoutRegistry / 2;
            }

            graphics.dispose();
            graphics = k_job.getGraphics();
            graphics.setFont(new Font(decryptString(""), 1, 8));
        }
    }

    void focusLost0(FocusEvent event) {
    }

    /**
     * Handles number bar changes: stops any active run, maps the empty position 0 to a cleared
     * state, and otherwise copies the value into the field and queries.
     */
    void onNumberScroll(AdjustmentEvent event) {
        if (resetting) {
            resetting = false;
            numberField.setText("");
            numberBar.setEnabled(false);
            numberBar.setValue(0);
            numberBar.setEnabled(true);
            numberField.requestFocus();

            return;
        }

        // A run is stopped only when it is neither ready nor idle, that is, after prepareDraw and
        // before finishDraw.
        if (!ready && !idle) {
            worker.skipToEnd();
            pollTimer.stop();
            resetState();
        }

        int value = numberBar.getValue();

        if ((value == 0) && (numberField.getText().length() == 0)) {
            resetState();
            // 0 never matches a real number from 1 upward, so the next selection always queries
            // again.
            lastNumber = 0;

            return;
        }

        // An emptied bar while the field still has text is moved to 1; that change comes back
        // through this handler with value 1.
        if (value == 0) {
            numberBar.setValue(1);

            return;
        }

        numberField.setText("" + value);
        queryIfChanged();
    }

    /**
     * Any existing worker is told to finish and the display is reset before the key is applied.
     * The bar is then synced from the text, and its own handler runs the query.
     */
    void onNumberKey(KeyEvent event) {
        if (worker != null) {
            worker.skipToEnd();
            pollTimer.stop();
            resetState();
        }

        // Key codes 8 and 127 (backspace and delete) skip the field's key filter.
        if ((event.getKeyCode() != 8) && (event.getKeyCode() != 127)) {
            numberField.filterKey(event);
        }

        String text = numberField.getText();

        if (text.length() > 0) {
            numberBar.setValue(new Integer(text).intValue());
        } else {
            numberBar.setValue(0);
        }

        if (resetting) {
            numberField.setText("");
            resetting = false;
        }
    }

    /**
     * Reacts only when focus arrives from the number bar: it moves on into the row table at its
     * first row, or to the confirm button when there are no rows.
     */
    void onNumberFocus(FocusEvent event) {
        if (event.getOppositeComponent() != numberBar) {
            return;
        }

        if (rowModel.getRowCount() > 0) {
            rowTable.requestFocus();
            rowTable.changeSelection(0, 0, false, false);
        } else {
            confirmButton.requestFocus();
        }
    }

    /**
     * Same flow as onNumberScroll, with 1939 as the empty position and a two-digit tail shown in
     * bonusField.
     */
    void onYearScroll(AdjustmentEvent event) {
        if (resetting) {
            resetting = false;
            yearField.setText("");
            yearBar.setEnabled(false);
            yearBar.setValue(1940 - 1);
            yearBar.setEnabled(true);
            yearField.requestFocus();

            return;
        }

        if (worker != null) {
            worker.skipToEnd();
            pollTimer.stop();
            resetState();
        }

        int value = yearBar.getValue();

        // 1939 with fewer than four typed digits means the year is still being typed, so the
        // display is cleared without querying.
        if ((value == (1940 - 1)) && (yearField.getText().length() < 4)) {
            resetState();
            bonusField.setText("");

            return;
        }

        if (value == (1940 - 1)) {
            yearBar.setValue(1940);

            return;
        }

        // Shows (value + 1) mod 100, so 1998 shows 99 and 2008 shows 9.
        if (value >= 1000) {
            int tail = (value + 1) % 100;
            String tailText = new Integer(tail).toString();
            String shown = ((tailText.length() == 1)) ? (("" + tailText)) : tailText;

            bonusField.setText(shown);
        } else {
            bonusField.setText("");
        }

        yearField.setText("" + value);
        queryIfChanged();
    }

    /**
     * Mirrors onNumberKey for the year; an empty field moves the bar to 1939.
     */
    void onYearKey(KeyEvent event) {
        if (worker != null) {
            worker.skipToEnd();
            pollTimer.stop();
            resetState();
        }

        if ((event.getKeyCode() != 8) && (event.getKeyCode() != 127)) {
            yearField.filterKey(event);
        }

        String text = yearField.getText();

        if (text.length() > 0) {
            yearBar.setValue(new Integer(text).intValue());
        } else {
            yearBar.setValue(1940 - 1);
        }

        if (resetting) {
            yearField.setText("");
            bonusField.setText("");
            resetting = false;
        }
    }

    void onSpeedScroll(AdjustmentEvent event) {
        if (speedBar.getValue() == 0) {
            return;
        }
    }

    /**
     * Handles Tab (9), up (38) and down (40) in the row table. Two Tabs in a row, or a click then
     * a Tab, send focus to the confirm button.
     */
    void onTableKey(KeyEvent event) {
        if ((event.getKeyCode() == 9) && tabPressed) {
            confirmButton.requestFocus();
            rowTable.clearSelection();
            tabPressed = false;
        } else if (event.getKeyCode() == 9) {
            tabPressed = true;
        }

        if (!ready && (resultModel.getRowCount() > 0)) {
            rowTable.clearSelection();

            return;
        }

        int keyCode = event.getKeyCode();
        int selectedRow = rowTable.getSelectedRow();

        // Moves the selection one row within bounds and re-places the row marker.
        switch (keyCode) {
            case 38:
                if (selectedRow > 0) {
                    rowTable.setRowSelectionInterval(selectedRow - 1, selectedRow - 1);
                    updateCursor();
                }

                return;
            case 40:
                if (selectedRow < (rowTable.getRowCount() - 1)) {
                    rowTable.setRowSelectionInterval(selectedRow + 1, selectedRow + 1);
                    updateCursor();
                }

                return;
        }
    }

    void onTableClick(MouseEvent event) {
        tabPressed = true;
        updateCursor();
    }

    /**
     * Handles the arrow keys 37 to 40 in the result table, moving the cell selection within
     * bounds, then loads records for the selected level as mouseReleased does.
     */
    void onGridKey(KeyEvent event) {
        if (event.getKeyCode() == 9) {
            return;
        }

        int keyCode = event.getKeyCode();

        if ((keyCode < 37) || (keyCode > 40)) {
            return;
        }

        int selectedColumn = resultTable.getSelectedColumn();
        int selectedRow = resultTable.getSelectedRow();

        switch (keyCode) {
            case 37:
                if (selectedColumn > 0) {
                    resultTable.setColumnSelectionInterval(selectedColumn - 1,
                            selectedColumn - 1);
                }

                break;
            case 38:
                if (selectedRow > 0) {
                    resultTable.setRowSelectionInterval(selectedRow - 1, selectedRow - 1);
                }

                break;
            case 39:
                if (selectedColumn < (resultTable.getColumnCount() - 1)) {
                    resultTable.setColumnSelectionInterval(selectedColumn + 1,
                            selectedColumn + 1);
                }

                break;
            case 40:
                if (selectedRow < (resultTable.getRowCount() - 1)) {
                    resultTable.setRowSelectionInterval(selectedRow + 1, selectedRow + 1);
                }

                break;
        }

        if (!ready && (resultModel.getRowCount() > 0)) {
            resultTable.clearSelection();

            return;
        }

        FocusTable table = resultTable;
        // Row r is level rowCount - (r + 1); unlike mouseReleased, no extra level is allowed at
        // stage 0.
        int row = table.getRowCount() - (table.getSelectedRow() + 1);
        int count = ((Float) (Float) table.getValueAt(table.getSelectedRow(), 1)).intValue();

        if ((count > 0) && (row > (Launcher.matchCount - filledCount))) {
            loadRecords(row, recordCount, count);
            multiplierBox.setSelectedItem(new Integer(row).toString());

            return;
        }
    }

    /**
     * Ignored until a run is ready. A combo change loads or clears records for the chosen level;
     * any other action is taken as a new record number from the spinner.
     */
    public void actionPerformed(ActionEvent event) {
        if (!ready) {
            return;
        }

        if (event.getSource() == multiplierBox) {
            FocusTable table = resultTable;

            if (table.getRowCount() == 0) {
                return;
            }

            // Combo items are level numbers; with 14 result rows, level 11 is row 14 - 11 - 1 = 2.
            int multiplier = new Integer((String) multiplierBox.getSelectedItem()).intValue();
            int count = ((Float) (Float) table.getValueAt(table.getRowCount() - multiplier - 1, 1))
                    .intValue();
            int extra = 0;

            if (stage == 0) {
                extra++;
            }

            if ((count > 0) && (multiplier > (Launcher.matchCount - (filledCount + extra)))) {
                loadRecords(multiplier, recordCount, count);

                return;
            } else {
                clearGrid();
                inputPanel.setMaxValue(0);
                inputPanel.setMinValue(0);
                inputPanel.input.setText("");

                return;
            }
        }

        // Spinner values are 1-based, so record n is index n-1 of the loaded arrays; 0 means no
        // record.
        int cell = new Integer(inputPanel.getValue()).intValue();

        if (cell == 0) {
            inputPanel.input.setText("");

            return;
        }

        String selectedItem = (String) multiplierBox.getSelectedItem();

        if (selectedItem.length() != 0) {
            showSelection(new Integer(selectedItem).intValue(), rowMasks[cell - 1],
                    rowGroups[cell - 1],
                    rowSlots[cell - 1]);
        }
    }

    /**
     * When the spinner input loses focus while empty and results exist, the spinner is bounded to
     * the level's hit count and the first record is shown.
     */
    public void focusLost(FocusEvent event) {
        if ((inputPanel.getValue().length() == 0) && (resultTable.getRowCount() > 0)) {
            int selectedIndex = multiplierBox.getSelectedIndex();
            // Reads the count from the result row at the combo's selected index.
            int count = ((Float) resultModel.getValueAt(selectedIndex, 1)).intValue();

            inputPanel.input.maxValue = count;
            inputPanel.input.minValue = 1;

            if (count == 0) {
                inputPanel.input.setText("");

                return;
            }

            // The input accepts as many digits as the count has; a count of 250 allows 3.
            inputPanel.input.maxLength = new Integer(count).toString().length();
            inputPanel.setValue(1);

            int cell = new Integer(inputPanel.getValue()).intValue();

            if (cell == 0) {
                return;
            }

            String selectedItem = (String) multiplierBox.getSelectedItem();

            if (selectedItem.length() != 0) {
                showSelection(new Integer(selectedItem).intValue(), rowMasks[cell - 1],
                        rowGroups[cell - 1],
                        rowSlots[cell - 1]);
            }
        }
    }

    public void focusGained(FocusEvent event) {
    }

    public void keyPressed(KeyEvent event) {
    }

    /**
     * Bounds the spinner to the chosen level's hit count, forwards the key, fills in 1 when typing
     * leaves it empty, and shows that record.
     */
    public void keyReleased(KeyEvent e) {
        if (resultTable.getRowCount() == 0) {
            inputPanel.input.setText("");

            return;
        }

        int multiplier = new Integer(multiplierBox.getSelectedItem().toString()).intValue();
        // Row matchCount - multiplier is the same row as rowCount - multiplier - 1, since there
        // are matchCount+1 rows.
        int count = ((Float) resultModel.getValueAt(Launcher.matchCount - multiplier, 1)).intValue();

        inputPanel.input.maxValue = count;
        inputPanel.input.minValue = 1;

        if (count == 0) {
            inputPanel.input.setText("");

            return;
        }

        inputPanel.input.maxLength = new Integer(count).toString().length();

        int keyCode = e.getKeyCode();

        if ((keyCode != 8) && (keyCode != 127)) {
            inputPanel.forwardKey(e);
        }

        // An empty value after backspace or delete is left empty and nothing is shown.
        if ((inputPanel.getValue().length() == 0) && (keyCode != 8) &&
                (keyCode != 127)) {
            inputPanel.setValue(1);
        } else if (inputPanel.getValue().length() == 0) {
            return;
        }

        int cell = new Integer(inputPanel.getValue()).intValue();

        if (cell == 0) {
            return;
        }

        String selectedItem = (String) multiplierBox.getSelectedItem();

        if (selectedItem.length() != 0) {
            showSelection(new Integer(selectedItem).intValue(), rowMasks[cell - 1],
                    rowGroups[cell - 1],
                    rowSlots[cell - 1]);
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    /**
     * Asks any active worker to finish, then does the same cleanup as discardGame without
     * disposing, since the window is already closing.
     */
    public void windowClosing(WindowEvent e) {
        if (!ready && (worker != null)) {
            worker.skipToEnd();
        }

        new File(Launcher.joinPath(Launcher.installDir, decryptString("")) + decryptString("")).delete();
        game.closeStreams();
        Launcher.license.data = null;
        Launcher.license.data = new RecordFile(Launcher.owner, folder);
        Launcher.license.data.close();
        Launcher.license.folder = folder;
        Launcher.key = folder;
        Launcher.license.path = Launcher.joinPath(Launcher.license.folder, Launcher.license.header.getPlayerName());

        FolderManager manager = new FolderManager(Launcher.mode);
        String matchName = new String();

        if ((folder.length() > 0) && (folder.charAt(folder.length() - 1) == '\\')) {
            folder = folder.substring(0, folder.length() - 1);
        }

        for (int index = 0; index < manager.items.size(); index++) {
            new Entry();

            Entry entry = (Entry) manager.items.elementAt(index);

            if (entry.path.compareToIgnoreCase(folder) == 0) {
                matchName = entry.name;
            }
        }

        if (matchName.length() > 0) {
            manager.deleteRecord(matchName);
        }
    }

    /**
     * Focus starts on the confirm button when no owner is set, otherwise on the number field.
     */
    public void windowOpened(WindowEvent e) {
        if (Launcher.owner.length() == 0) {
            confirmButton.requestFocus();
        } else {
            numberField.requestFocus();
        }
    }

    public int getFilledCount() {
        return filledCount;
    }

    public int getExtraRows() {
        return extraRows;
    }

    public int getRecordCount() {
        return recordCount;
    }

    /**
     * Returns true when the chosen game must not run. It temporarily makes the game the launcher's
     * license, checks it, and then restores the previous license.
     */
    private boolean validateGame() {
        Journal previous = null;
        int flagged = 0;

        if (Launcher.license != null) {
            previous = new Journal(Launcher.license.header.getPlayerName(), Launcher.license.folder);
            previous.copyHeaderFrom(Launcher.license);
            previous.attach(Launcher.license.store);
            // Snapshot of the current license and whether it already checks as 2, taken before the
            // swap below.
            previous.store.copyFrom(Launcher.license.store);

            if (Launcher.checkLicense() == 2) {
                flagged = 1;
            }
        }

        Launcher.license = new Journal(game.header.getPlayerName(), game.folder);
        Launcher.license.copyHeaderFrom(game);
        Launcher.license.attach(game.store);
        Launcher.owner = game.header.getPlayerName();
        Launcher.key = game.folder;
        Launcher.license.store.copyFrom(game.store);

        Journal current = Launcher.license;
        int unused = 0;
        boolean sameLicense;

        // A result of 2 for the game's license by itself blocks the run.
        if (Launcher.checkLicense() == 2) {
            sameLicense = true;
        } else {
            sameLicense = false;
        }

        // Restores the previous license, owner, key and play time. With no previous license, the
        // game's copy stays installed and play time is reset.
        if (previous != null) {
            Launcher.license.copyHeaderFrom(previous);
            Launcher.license.attach(previous.store);
            Launcher.license.store.copyFrom(previous.store);
            Launcher.owner = previous.header.getPlayerName();
            Launcher.key = previous.folder;
            Launcher.license.header.setPlayTime(previous.header.getPlayTime());
        } else {
            Launcher.license.header.setPlayTime(0);
        }

        // Also blocks when only the previous license checked as 2 and the restored owner name
        // equals the game's player name, ignoring case.
        if (!sameLicense && (flagged != 0) && Launcher.owner.equalsIgnoreCase(game.header.getPlayerName())) {
            return true;
        }

        return sameLicense;
    }

    /**
     * Reads all count triples from the saved file and keeps those whose level equals row. For
     * each, one long is read from the game at index groupSize * (group-1) + slot - 1, so group 3,
     * slot 2 with a group size of 8 reads index 17.
     */
    private void loadRecords(int row, int count, int total) {
        // total must be at least the number of matching triples; it comes from the hit count
        // column for this level.
        rowMasks = new long[total];
        rowGroups = new int[total];
        rowSlots = new int[total];

        int found = 0;

        try {
            String path = Launcher.joinPath(Launcher.installDir, decryptString("")) +
                    decryptString("");
            FileInputStream fileIn = new FileInputStream(path);
            ObjectInputStream objectIn = new ObjectInputStream(fileIn);

            game.data.open();

            for (int index = 0; index < count; index++) {
                int readInt = objectIn.readInt();
                int readInt1 = objectIn.readInt();
                int readInt2 = objectIn.readInt();

                if (readInt == row) {
                    long[] values = new long[1];

                    game.readLongs(values, (Launcher.groupSize * (readInt1 - 1)) + readInt2 - 1,
                            1);
                    rowMasks[found] = values[0];
                    rowGroups[found] = readInt1;
                    rowSlots[found] = readInt2;
                    found++;
                }
            }

            objectIn.close();
            fileIn.close();
            game.data.close();
            // The spinner is bounded to 1..total and set to the first record, which is then
            // displayed.
            inputPanel.setMaxValue(total);
            inputPanel.input.maxValue = total;
            inputPanel.setMinValue(1);
            inputPanel.setValue(1);
            showSelection(row, rowMasks[0], rowGroups[0], rowSlots[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one record: its group and slot in the header fields, then colors each slot field by
     * whether the record's mask shares that slot with selectedMask in the same band.
     */
    private void showSelection(int row, long mask, int group, int slot) {
        rowNameField.setText(Formatter.formatInt(group));
        indexField.setText("" + slot);

        // Band limits: unit is 2^16, unit2 is 2^32 and unit3 is 2^48.
        long unit = (long) Math.pow(2f, 16f);
        long unit2 = unit << 16;
        long unit3 = unit2 << 16;

        // each slot's bit is repeated in three 16-bit bands of the mask
        for (int bit = 0; bit < Launcher.matchCount; bit++) {
            long bitValue = (long) Math.pow(2f, bit);
            long spread = bitValue | (bitValue << 16 | bitValue << 32);
            // Non-zero only when the record and the selection both have this slot in the same
            // band; for example slot 2 at status 3 gives 2^18, which falls in the second band.
            long hit = selectedMask & spread & mask;

            if (hit != 0) {
                if (hit < unit) {
                    ((JTextField) numberFields.elementAt(bit)).setText("");
                } else if ((unit <= hit) && (hit < unit2)) {
                    ((JTextField) numberFields.elementAt(bit)).setText("");
                } else if ((unit2 <= hit) && (hit < unit3)) {
                    ((JTextField) numberFields.elementAt(bit)).setText("");
                }

                ((JTextField) numberFields.elementAt(bit)).setBackground(Palette.fieldBackground);
            } else {
                // Without a shared hit, the record's own band for the slot picks the branch; 0
                // (slot absent) falls in the first range.
                long masked = spread & mask;

                if (masked < unit) {
                    ((JTextField) numberFields.elementAt(bit)).setText("");
                } else if ((unit <= masked) && (masked < unit2)) {
                    ((JTextField) numberFields.elementAt(bit)).setText("");
                } else if ((unit2 <= masked) && (masked < unit3)) {
                    ((JTextField) numberFields.elementAt(bit)).setText("");
                }

                ((JTextField) numberFields.elementAt(bit)).setBackground(Palette.panelColor);
            }
        }
    }

    /**
     * Runs on each poll: it rebuilds the result rows from the worker's current counts and shows
     * the percentage done. Once the worker reports finished, it stops the timer and computes
     * profit before finishDraw.
     */
    private void updateProgress() {
        resultModel.clear();

        float percent = new Float((100 * worker.getProgress()) / worker.getTotal()).floatValue();

        progressField.setText(numberFormat.format(percent));
        amounts = worker.getCounts();
        computeTotal();

        if (worker.isFinished()) {
            resultModel.clear();

            float percentDone = new Float((100 * worker.getProgress()) / worker.getTotal()).floatValue();

            progressField.setText(numberFormat.format(percentDone));
            // computeTotal must come before computeProfit, which parses the total back from
            // totalField.
            computeTotal();
            pollTimer.stop();
            computeProfit();
            finishDraw();
        }
    }

    /**
     * Shows the owner code and the game's record count, or a fixed message when the length is -1.
     * With no game it returns before numberFormat is created.
     */
    private void loadGameInfo() {
        codeField.setText(currentCode);
        codeField.setCaretPosition(0);

        if (game == null) {
            return;
        }

        numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);

        if (currentCode.length() == 0) {
            valueField.setText("");
        } else if (game.getLength() == -1) {
            valueField.setText(decryptString(""));
        } else {
            valueField.setText(numberFormat.format(game.getLength()));
        }

        codeField.setEditable(false);
        valueField.setEditable(false);
    }

    /**
     * Creates ticketPanel and its nested combo, then one numbered read-only field per slot,
     * stacked by the row table's row height starting at y = 55.
     */
    private void buildGrid() {
        ticketPanel = new SimpleLabelledPanel(this,
                new ComboLabelPanel(this));
        ticketPanel.setBounds(new Rectangle(340, 53, 155, 474));
        ticketPanel.setLayout(null);
        ticketPanel.setBackground(Palette.panelColor);

        int rowHeight = rowTable.getRowHeight();
        int top = 49;

        for (int slot = 0; slot < Launcher.matchCount; slot++) {
            JTextField field = new JTextField();
            JLabel label = new JLabel();

            label.setText("" + (slot + 1));
            field.setRequestFocusEnabled(false);
            numberFields.add(field);
            ticketPanel.add(field, null);
            ticketPanel.add(label, null);
            // With a row height of 16, slot 3 sits at y = 6 + 49 + 48 = 103.
            field.setBounds(70, 6 + top + (slot * rowHeight), 30, rowHeight - 4);

            // Slots from 10 upward have two-digit labels, which start 3 pixels further left.
            if (slot < 9) {
                label.setBounds(49, 6 + top + (slot * rowHeight), 20, rowHeight - 4);
            } else {
                label.setBounds(46, 6 + top + (slot * rowHeight), 20, rowHeight - 4);
            }

            label.setFont(new Font(decryptString(""), 1, 10));
            field.setEditable(false);
            field.setBackground(Palette.fieldBackground);
            field.setHorizontalAlignment(SwingConstants.CENTER);
            field.setFont(new Font(decryptString(""), 1, 12));

            // Slots whose bit is set in the build flags get an extra label 16 pixels above their
            // field.
            if ((((int) Math.pow(2f, slot)) & flags) != 0) {
                JLabel flagLabel = new JLabel(decryptString(""));

                flagLabel.setForeground(Palette.darkColor);
                flagLabel.setHorizontalAlignment(SwingConstants.CENTER);
                flagLabel.setBounds(42, (6 + top + (slot * rowHeight)) - 15 - 1, 85, 15);
                ticketPanel.add(flagLabel, null);
            }
        }

        ticketPanel.add(indexField, null);
        ticketPanel.add(captionLabel, null);
        ticketPanel.add(rowNameField, null);
        ticketPanel.add(headLabel, null);
        ticketPanel.add(countLabel, null);
    }

    /**
     * Queries only when both fields are filled and the pair differs from the last one. The pair is
     * cached first, so a failed query is not retried for the same pair.
     */
    private void queryIfChanged() {
        if ((numberField.getText().length() == 0) || (yearField.getText().length() == 0)) {
            return;
        }

        if ((lastNumber == new Integer(numberField.getText()).intValue()) &&
                (lastYear == new Integer(yearField.getText()).intValue())) {
            return;
        }

        lastNumber = new Integer(numberField.getText()).intValue();
        lastYear = new Integer(yearField.getText()).intValue();

        try {
            // Draw parameters and odds are loaded only when ticket rows were found.
            if (!loadTicketRows()) {
                return;
            }

            loadDraws();
            computeOdds();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one price per level from level matchCount down to 0: weights[g] * baseValue (+
     * carryover for the top level) / counts[g], where g counts down from the top. With weight 0.5,
     * base 1000, carryover 200 and count 3, the top price is 700 / 3, about 233.33.
     */
    private void computeOdds() {
        int index = 1;
        int group = 0;
        int slot = 0;

        for (int row = Launcher.matchCount; row >= 0; row--) {
            prices[row] =
                    ((group + slot) < 7 && counts[group + slot] > 0) ?
                            "" + (new Double((weights[group + slot] *
                                    baseValue + carryover) / counts[group + slot]).toString()) :
                            "";
            // A price is kept only when it is above lowerLimit.
            prices[row] = (new Float(prices[row]).floatValue() > lowerLimit) ? prices[row] : "";
            carryover = 0f;
            group++;
        }
    }

    /**
     * Appends level, hit count and count × price for each level from matchCount down to 0, so
     * result row r is level matchCount - r, and shows the sum of the products; 2 hits at 233.33
     * add 466.66.
     */
    private void computeTotal() {
        float sumA = 0;
        float sumB = 0;

        for (int row = Launcher.matchCount; row >= 0; row--) {
            resultModel.addFloat(new Integer(row).toString());
            resultModel.addFloat(new Long(amounts[row]).toString());

            float product = amounts[row] * new Float(prices[row]).floatValue();

            resultModel.addFloat(new Float(product).toString());
            sumB += product;
        }

        totalField.setText(numberFormat.format(sumB));
    }

    /**
     * Cost is record count × upperLimit, and revenue is the displayed total parsed back. The
     * profit percent is truncated toward zero: revenue 1500 on cost 1000 gives 50, and 400 on 1000
     * gives -60.
     */
    private void computeProfit() {
        try {
            float cost = game.getLength() * upperLimit;

            payoutField.setText(numberFormat.format(cost));

            float revenue = numberFormat.parse(totalField.getText()).floatValue();

            if (!validLimits) {
                profitField.setText("");
                payoutField.setText("");
                totalField.setText("");

                return;
            }

            float diff = ((revenue - cost) * 100) / cost;

            if (revenue >= cost) {
                profitField.setText(numberFormat.format((int) diff));
            } else {
                profitField.setText(numberFormat.format((int) -(100 - ((revenue / cost) * 100))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored level goes to the number bar and score to the year bar.
     */
    private void restoreSettings() {
        ScoreBoard panel = new ScoreBoard();
        int score = panel.getScore();
        int level = panel.getLevel();

        numberBar.setValue(level);
        yearBar.setValue(score);
    }

    /**
     * Loads the payout parameters for the year, number and mode, works out filledCount and the
     * multiplier items, and closes the dialog when extraRows is too small.
     */
    private void loadDraws() throws SQLException {
        if ((yearField.getText().length() == 0) || (numberField.getText().length() == 0)) {
            return;
        }

        int year = new Integer(yearField.getText()).intValue();
        int number = new Integer(numberField.getText()).intValue();
        int found = -1;
        int unused = 0;
        String query = decryptString("") +
                year + decryptString("") +
                decryptString("") + number + decryptString("") + Launcher.mode +
                decryptString("");
        ResultSet set = database.statement.executeQuery(query);

        while (set.next()) {
            found = set.getInt(decryptString(""));

            // Rows are read until one's value exceeds the number; each earlier row overwrites the
            // parameters, so the last row at or below the number wins.
            if (found > number) {
                int stop = 1;

                break;
            }

            weights[0] = set.getFloat(decryptString(""));
            weights[1] = set.getFloat(decryptString(""));
            weights[2] = set.getFloat(decryptString(""));
            weights[3] = set.getFloat(decryptString(""));
            weights[4] = set.getFloat(decryptString(""));
            weights[5] = set.getFloat(decryptString(""));
            weights[6] = set.getFloat(decryptString(""));
            counts[0] = set.getFloat(decryptString(""));
            counts[1] = set.getFloat(decryptString(""));
            counts[2] = set.getFloat(decryptString(""));
            counts[3] = set.getFloat(decryptString(""));
            counts[4] = set.getFloat(decryptString(""));
            counts[5] = set.getFloat(decryptString(""));
            counts[6] = set.getFloat(decryptString(""));
            baseValue = set.getFloat(decryptString(""));
            carryover = set.getFloat(decryptString(""));
            lowerLimit = set.getFloat(decryptString(""));
            upperLimit = set.getFloat(decryptString(""));
            stage = set.getInt(decryptString(""));
            extraRows = set.getInt(decryptString(""));
        }

        set.close();
        filledCount = 0;

        for (int col = 0; col < TicketDialog.SLOT_COUNT; col++) {
            filledCount = (weights[col] != 0) ? filledCount + 1 : filledCount;
        }

        // Levels beyond matchCount in extraRows reduce the paying levels: with 13 slots, extraRows
        // 14 removes one.
        if (extraRows > Launcher.matchCount) {
            filledCount -= (extraRows - Launcher.matchCount);
        }

        validLimits = true;

        // No row at all falls back to five levels.
        if (found == -1) {
            filledCount = 5;
        }

        multiplierBox.removeAllItems();

        int unusedA = 0;
        int bonusSteps = 0;

        if (stage == 0) {
            bonusSteps++;
        } else if (weights[5] != 0 && filledCount < 6) {
            filledCount = 6;
        }

        // Items count down from matchCount minus the stage step; 13 slots, stage 0 and filledCount
        // 5 give 12, 11, 10, 9 and 8.
        for (int row = 0; row < filledCount; row++) {
            multiplierBox.addItem("" + (Launcher.matchCount - bonusSteps - row));
        }

        // Without a draw row, weights are zeroed, limits are marked invalid and stage becomes -1,
        // so computeProfit blanks its fields.
        if (found == -1) {
            filledCount = 5;

            for (int col = 0; col < TicketDialog.SLOT_COUNT; col++) {
                weights[col] = 0;
            }

            validLimits = false;
            stage = -1;

            return;
        }

        // Both tests reduce to extraRows < matchCount - 1: with 13 slots, 11 closes the dialog and
        // 12 keeps it open.
        if ((Launcher.matchCount >= extraRows) && (Launcher.matchCount - 1) > extraRows) {
            OptionDialogs.showMessage(this,
                    decryptString(""),
                    decryptString(""));

            dispose();
        }
    }

    /**
     * Fills rowStatus and rowModel from the ticket query, using a second query when fewer than
     * matchCount slots came back. It returns false when the fields are empty or nothing was found.
     */
    private boolean loadTicketRows() throws SQLException {
        String[][] cells = new String[Launcher.matchCount][2];

        for (int row = 0; row < cells.length; row++) {
            cells[row][0] = "";
            cells[row][1] = "";
            rowStatus[row] = 0;
        }

        // resetState also zeroes selectedMask, so the loop below rebuilds it from scratch.
        resetState();

        if ((yearField.getText().length() == 0) || (numberField.getText().length() == 0)) {
            return false;
        }

        rowModel.clear();

        int year = new Integer(yearField.getText()).intValue();
        int number = new Integer(numberField.getText()).intValue();
        String query = decryptString("") +
                year + decryptString("") + number + decryptString("") + Launcher.mode;
        ResultSet set = database.statement.executeQuery(query);
        int count = 0;

        while (set.next()) {
            // Column 3 is a 1-based slot; rows for slots past matchCount are ignored.
            if ((set.getInt(3) - 1) < Launcher.matchCount) {
                cells[set.getInt(3) - 1][0] = Launcher.codeTable.findName(set.getInt(1));
                cells[set.getInt(3) - 1][1] = Launcher.codeTable.findName(set.getInt(2));
                rowStatus[set.getInt(3) - 1] = set.getInt(4);
                count++;

                if ((set.getInt(5) < 0) || (set.getInt(6) < 0)) {
                    rowStatus[set.getInt(3) - 1] = -1;
                }
            }
        }

        // The fallback query takes names as strings and overwrites any slot it also returns; each
        // of its rows adds to count, even an ignored one.
        if (count < Launcher.matchCount) {
            String fallbackQuery =
                    decryptString("") +
                            year + decryptString("") + number + decryptString("") + Launcher.mode;

            set = database.statement.executeQuery(fallbackQuery);

            while (set.next()) {
                count++;

                if ((set.getInt(3) - 1) < Launcher.matchCount) {
                    cells[set.getInt(3) - 1][0] = set.getString(1);
                    cells[set.getInt(3) - 1][1] = set.getString(2);
                    rowStatus[set.getInt(3) - 1] = set.getInt(4);

                    if ((set.getInt(5) < 0) || (set.getInt(6) < 0)) {
                        rowStatus[set.getInt(3) - 1] = -1;
                    }
                }
            }
        }

        // With no rows at all, numbered placeholder lines are shown instead.
        if (count == 0) {
            set.close();
            fillEmptyRows();

            return false;
        }

        String unusedText = "";

        for (int row = 0; row < Launcher.matchCount; row++) {
            if (rowStatus[row] > 0) {
                String rowText;

                if ((row + 1) <= 9) {
                    rowText = decryptString("") + (row + 1) + decryptString("") +
                            cells[row][0] + "" + cells[row][1];
                } else {
                    rowText = decryptString("") + (row + 1) + decryptString("") +
                            cells[row][0] + "" + cells[row][1];
                }

                rowModel.addItem(rowText);

                // Same band rule as prepareDraw: status 3 shifts to bits 16 and up, status 2 to
                // bits 32 and up.
                long bit = (long) Math.pow(2f, row);

                if (rowStatus[row] == 3) {
                    bit <<= 16;
                } else if (rowStatus[row] == 2) {
                    bit <<= 32;
                }

                selectedMask |= bit;
            } else {
                String rowText;

                if ((row + 1) <= 9) {
                    rowText = decryptString("") + (row + 1) + decryptString("") +
                            cells[row][0] + "" + cells[row][1];
                } else {
                    rowText = decryptString("") + (row + 1) + decryptString("") +
                            cells[row][0] + "" + cells[row][1];
                }

                rowModel.addItem(rowText);
            }
        }

        set.close();
        // The board is refreshed, then shows the mask; the first row is selected and the marker
        // placed.
        boardPanel.refreshCells();
        boardPanel.applyState(selectedMask);
        rowTable.setRowSelectionInterval(0, 0);
        updateCursor();

        return true;
    }

    /**
     * Adds one numbered placeholder per slot; numbers from 10 use a leading space.
     */
    private void fillEmptyRows() {
        for (int row = 0; row < Launcher.matchCount; row++) {
            if (row < 9) {
                rowModel.addItem(decryptString("") + (row + 1));
            } else {
                rowModel.addItem(" " + (row + 1));
            }
        }
    }

    /**
     * Rebuilds selectedMask from rowStatus with one bit per positive slot, in the band its status
     * selects: slot 0 at status 2 sets 2^32. It then marks the dialog busy with a wait cursor.
     */
    private void prepareDraw() {
        idle = false;
        selectedMask = 0;

        for (int row = 0; row < Launcher.matchCount; row++) {
            long bit = 0;

            if (rowStatus[row] > 0) {
                bit = (long) Math.pow(2f, row);

                if (rowStatus[row] == 3) {
                    bit <<= 16;
                }

                if (rowStatus[row] == 2) {
                    bit <<= 32;
                }
            }

            if (bit > 0) {
                selectedMask |= bit;
            }
        }
        totalField.setEditable(false);
        progressField.setEditable(false);
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        ready = false;
        busy = true;
    }

    /**
     * Takes the hit count, re-enables input and selects the highest level with a positive amount,
     * or else with a positive count. When stopping was requested, it clears everything instead.
     */
    private void finishDraw() {
        // ready must be true before the combo selection below, or actionPerformed would ignore it
        // and no records would load.
        ready = true;
        recordCount = worker.getHits();

        int target = -1;
        int targetB = -1;

        for (int row = 0; row < resultTable.getRowCount(); row++) {
            if (((Float) resultModel.getValueAt(row, 2)).floatValue() > 0) {
                target = row;

                break;
            }
        }

        if (target == -1) {
            for (int row = 0; row < resultTable.getRowCount(); row++) {
                if (((Float) resultModel.getValueAt(row, 1)).floatValue() > 0) {
                    target = row;

                    break;
                }
            }
        }

        resultButton.setEnabled(true);
        cancelButton.setEnabled(true);
        multiplierBox.setEnabled(true);
        numberField.setEnabled(true);
        yearField.setEnabled(true);
        numberBar.setEnabled(true);
        yearBar.setEnabled(true);
        confirmButton.setEnabled(true);
        startButton.setIcon(Launcher.loadIcon(decryptString("")));

        if (!stopping) {
            if (target >= 0) {
                // Result row r is level matchCount - r, so the first matching row picks the
                // highest level.
                int multiplier = Launcher.matchCount - target;

                multiplierBox.setSelectedItem(new Integer(multiplier).toString());
            }
        } else {
            clearGrid();
            totalField.setText("");
            payoutField.setText("");
            progressField.setText("");
            inputPanel.setMaxValue(0);
            inputPanel.input.setText("");
            resultModel.clear();
            stopping = false;
        }

        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        busy = false;
    }

    /**
     * Blanks every slot field and restores its default background, plus the profit and record
     * fields.
     */
    private void clearGrid() {
        for (int row = 0; row < numberFields.size(); row++) {
            ((JTextField) (JTextField) numberFields.elementAt(row)).setText("");
            ((JTextField) (JTextField) numberFields.elementAt(row))
                    .setBackground(Palette.fieldBackground);
        }

        profitField.setText("");
        rowNameField.setText("");
        indexField.setText("");
    }

    /**
     * Clears displayed results and draw state. weights, counts, limits and the last queried pair
     * are kept; loadDraws sets the draw values again.
     */
    private void resetState() {
        totalField.setText("");
        payoutField.setText("");
        progressField.setText("");
        rowModel.clear();
        resultModel.clear();
        boardPanel.refreshCells();
        clearGrid();
        selectedMask = 0;
        stage = 0;
        baseValue = 0;
        carryover = 0;
    }

    /**
     * Places the row marker 25 pixels per row (row 2 at y = 75) and then sets it invisible.
     */
    private void updateCursor() {
        int selectedRow = rowTable.getSelectedRow();

        cursorMarker.setBounds(187, 25 + (selectedRow * 25), 20, 20);
        cursorMarker.setIcon(Launcher.loadIcon(decryptString("")));
        cursorMarker.setVisible(false);
    }

    /**
     * Static accessors let listener objects outside the dialog read and change its private flags
     * and trigger a progress update.
     */
    static boolean isClicked(TicketDialog dialog) {
        return dialog.clicked;
    }

    static boolean setClicked(TicketDialog dialog, boolean value) {
        dialog.clicked = value;

        return value;
    }

    static boolean setTabPressed(TicketDialog dialog, boolean value) {
        dialog.tabPressed = value;

        return value;
    }

    static void refreshProgress(TicketDialog dialog) {
        dialog.updateProgress();
    }

    /**
     * Returns a same-length copy of text with each character XORed with one of five fixed keys
     * chosen by position mod 5, so positions 0 and 5 use the same key. Applying it twice gives
     * back the input.
     */
    private static String decryptString(String text) {
        char[] chars = text.toCharArray();
        int length = chars.length;

        for (int idx = 0; idx < length; idx++) {
            int index = idx;
            char ch = chars[index];
            int key;

            switch (idx % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 86;
            }

            chars[index] = (char) (ch ^ key);
        }

        return new String(chars);
    }

    /**
     * Sizes weights and counts; loadDraws reads exactly seven values into each.
     */
    private static final int SLOT_COUNT = 7;
    private static final int MIN_YEAR = 1940;
    private static final int MAX_YEAR = 2099;
}
