/*
 * Runs a dialog that edits cell states in four CountSource grids of gridSize+1 rows each: a row
 * grid indexed by sum, a column grid and a diagonal grid whose indices add up to a row index, and
 * a pick grid indexed by sum. Mouse, key and focus events go through onRowSelected,
 * handleCellChange or onPickActivated, which change grid states and rebuild the solution table of
 * (enabledCount - sum, column, diagonal) triples. computeMasks must run before the grids are
 * built, because its masks become their starting states, and a stored record is then loaded
 * according to mode. onApply packs either the filled states or the pair list into records held by
 * Launcher.license, and onOk shows that result in a child dialog against a temporarily emptied
 * store.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import app.data.BitCodec;
import app.data.RowSavedState;
import app.data.RowSavedStateV1;
import app.data.SavedGridState;
import app.data.SavedGridStateV1;
import app.data.Snapshot;
import app.db.DbConnection;
import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

/**
 * The dialog listens to its own four grids for mouse, key and focus events and to its own window
 * events, so all input handling lives in the methods below and shares selectedIndex, dragging and
 * suppressFocus.
 */
public class PuzzleDialog2 extends JDialog implements MouseListener, KeyListener, FocusListener, WindowListener {
    /**
     * Cell states held in each grid's states array: CELL_BLANK rows cannot be acted on and are
     * skipped by key and focus navigation, CELL_MARKED rows lie inside a mask range, and
     * CELL_FILLED rows are the ones onApply packs into bits.
     */
    private static int CELL_BLANK = 0;
    private static int CELL_MARKED = 1;
    private static int CELL_FILLED = 2;
    /**
     * Action codes for placePick: ACTION_TOGGLE may turn into opening the pair picker, while
     * ACTION_MOVE, sent by the arrow keys, always just reorders the table.
     */
    private static int ACTION_MOVE = 10;
    private static int ACTION_TOGGLE = 11;
    /**
     * MODE_PUZZLE loads and stores ACTION_1 and ACTION_2 records keyed by puzzleId; MODE_SAVED
     * uses ACTION_23 and ACTION_24 records keyed by puzzleId and ownerId.
     */
    private static int MODE_PUZZLE = 0;
    private static int MODE_SAVED = 1;
    JPanel contentPanel = new JPanel();
    /**
     * Read from Launcher.matchCount once, when the dialog is constructed. Every grid has
     * gridSize+1 rows, indexed 0 to gridSize, so any sum of a column index and a diagonal index up
     * to gridSize has a row.
     */
    int gridSize = Launcher.matchCount;
    /**
     * Replaced by the caller's clues on every constructor path before initLayout hands them to
     * hintPanel.addRows.
     */
    String[][] clues = new String[this.gridSize][2];
    DbConnection theme = Launcher.statusPanel;
    ChoicePanel hintPanel;
    JPanel leftPanel = new JPanel();
    JPanel middlePanel = new JPanel();
    JPanel rightPanel = new JPanel();
    JButton okButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
    JButton cancelButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
    JButton applyButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
    JButton clearButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
    JButton helpButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
    JPanel rowGridPanel = new JPanel();
    JPanel columnGridPanel = new JPanel();
    JPanel diagonalGridPanel = new JPanel();
    JPanel pickGridPanel = new JPanel();
    JScrollPane hintScroll = new JScrollPane();
    GridHeaderModel rowHeaderModel = new GridHeaderModel(1);
    GridHeaderModel columnHeaderModel = new GridHeaderModel(1);
    GridHeaderModel diagonalHeaderModel = new GridHeaderModel(1);
    GridHeaderModel pickHeaderModel = new GridHeaderModel(1);
    String[] columnTitles = {"", "", ""};
    /**
     * Read back three values at a time through getData: column 0 holds enabledCount minus the sum,
     * column 1 the column-grid index and column 2 the diagonal-grid index. Example: with
     * enabledCount 7, the pair 2 and 3 sums to 5 and is stored as 2, 2, 3.
     */
    PairTableModel solutionModel = new PairTableModel(columnTitles);
    StyledTable solutionTable = new StyledTable(solutionModel, false, 1);
    CountSource rowGrid;
    CountSource columnGrid;
    CountSource diagonalGrid;
    CountSource pickGrid;
    BitCodec codec = new BitCodec();
    /**
     * One row of three flags per cell, filled from the codec in computeMasks; only flags 0, 1 and
     * 2 of the first gridSize rows are read.
     */
    private byte[][] puzzleData;
    private int selectedCell = -1;
    /**
     * Bounds set by computeMasks: minSum..maxSum is the marked range of the row and pick masks,
     * minDiagA..maxDiagA of the column mask and minDiagB..maxDiagB of the diagonal mask. They are
     * -1 only until computeMasks runs.
     */
    private int minSum = -1;
    private int maxSum = -1;
    private int maxDiagA = -1;
    private int minDiagA = -1;
    private int maxDiagB = -1;
    private int minDiagB = -1;
    /**
     * Set just before a prompt or the pair picker opens, so the next focusGained, fired when focus
     * comes back to a grid, is swallowed instead of resetting the selection.
     */
    private boolean suppressFocus = false;
    /**
     * Per-cell flags where exactly 1 means enabled. enabledCount is recounted from them on every
     * constructor path, so its starting value of 7 is always overwritten.
     */
    int[] enabledFlags = {};
    int enabledCount = 7;
    /**
     * Starting state arrays for the four grids, built by computeMasks and passed to the
     * CountSource constructors; rowMask and pickMask always share one range.
     */
    int[] rowMask;
    int[] columnMask;
    int[] diagonalMask;
    int[] pickMask;
    /**
     * Current row in whichever grid was last used. All four grids share it, so focus, key and
     * mouse handlers rewrite it on each move.
     */
    int selectedIndex = -1;
    JPanel rowHeaderPanel = new JPanel(null);
    JPanel columnHeaderPanel = new JPanel(null);
    JPanel diagonalHeaderPanel = new JPanel(null);
    JLabel rowHeaderLabel = new JLabel(decodeString(""));
    JLabel columnHeaderLabel = new JLabel("");
    JLabel diagonalHeaderLabel = new JLabel("");
    JLabel totalLabel = new JLabel();
    JLabel pickHeaderLabel = new JLabel(decodeString(""));
    JTextField countField = new JTextField();
    /**
     * Sum whose pairs placePick last moved to the top of the table. A second toggle on the same
     * sum opens the pair picker instead, and the value goes back to -1 whenever the pick grid is
     * cleared.
     */
    private int lastSum = -1;
    /**
     * Cleared by onApply when propagateConstraints rejects the state; onOk then skips its
     * follow-up dialog, and callers can read the flag through isConfirmOnClose.
     */
    private boolean confirmOnClose = true;
    /**
     * ownerId and ownerIndex stay -1 unless the nine-argument constructor is used; ownerId keys
     * MODE_SAVED records and both appear in the hint text.
     */
    private int puzzleId = -1;
    private int ownerId = -1;
    private int ownerIndex = -1;
    /**
     * True between mousePressed and mouseReleased; while it is set, focusGained leaves the
     * selection alone so a drag is not interrupted.
     */
    private boolean dragging = false;
    /**
     * The record that was loaded, if any. Each loader returns as soon as it finds the bitmask
     * kind, so at most one of the first two is set in MODE_PUZZLE and at most one of the last two
     * in MODE_SAVED. onApply uses them to decide which stored kind to zero.
     */
    RowSavedState savedColumnState = null;
    RowSavedStateV1 savedRowState = null;
    SavedGridState savedRowsV2 = null;
    SavedGridStateV1 savedColumnsV2 = null;
    /**
     * Chooses which loader runs and which record kinds onApply writes; a value other than
     * MODE_PUZZLE or MODE_SAVED loads nothing.
     */
    int mode = -1;

    /**
     * Builds the dialog under a Frame owner; all setup, including layout, loading and centring,
     * happens in initFromArgs.
     */
    public PuzzleDialog2(Frame parent, boolean modal, int[] enabledCells, String title, int puzzleId, int mode, String[][] clues) {
        super(parent, modal);
        this.initFromArgs(enabledCells, title, puzzleId, mode, clues);
    }

    /**
     * Builds the dialog under another dialog, repeating the steps of initFromArgs inline. clues is
     * assigned after hintPanel is created, which is still before initLayout reads it.
     */
    public PuzzleDialog2(JDialog parent, boolean modal, int[] enabledCells, String title, int puzzleId, int mode, String[][] clues) {
        super(parent, modal);
        this.enabledFlags = enabledCells;
        this.enabledCount = 0;
        for (int i = 0; i < this.enabledFlags.length; i++) {
            // Counts only flags that are exactly 1; any other value counts as disabled. Example:
            // {1, 0, 1, 1} gives 3.
            this.enabledCount = this.enabledFlags[i] == 1 ? this.enabledCount + 1 : this.enabledCount;
        }
        this.hintPanel = new ChoicePanel(this, title, puzzleId, this.enabledFlags);
        this.puzzleId = puzzleId;
        this.mode = mode;
        this.clues = clues;
        this.initLayout();
        // Centres the dialog using the 790 by 517 size that initLayout set, shifted 5 pixels left
        // and 25 up; on a 1920 by 1080 screen that gives (560, 256). pack runs afterwards, so the
        // final size can differ from the one used here.
        Dimension dialogSize = this.getSize();
        this.getLocation();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation(((int)screenSize.getWidth() - (int)dialogSize.getWidth()) / 2 - 5, ((int)screenSize.getHeight() - (int)dialogSize.getHeight()) / 2 - 25);
        this.pack();
    }

    /**
     * ownerId and ownerIndex are set before initFromArgs because initLayout builds the hint text
     * from them and loadSavedState looks records up by ownerId; the title initLayout set is then
     * replaced.
     */
    public PuzzleDialog2(JDialog parent, boolean modal, int[] enabledCells, String title, int puzzleId, int ownerId, int mode, String[][] clues, int ownerIndex) {
        super(parent, modal);
        this.ownerId = ownerId;
        this.ownerIndex = ownerIndex;
        this.initFromArgs(enabledCells, title, puzzleId, mode, clues);
        this.setTitle(decodeString(""));
    }

    /**
     * Shared constructor body: it stores the arguments, counts enabled cells, creates the hint
     * panel, lays out and loads state through initLayout, then centres and packs. enabledFlags
     * must be set first because computeMasks and the ChoicePanel both read it.
     */
    private void initFromArgs(int[] enabledCells, String title, int puzzleId, int mode, String[][] clues) {
        this.enabledFlags = enabledCells;
        this.enabledCount = 0;
        this.clues = clues;
        for (int i = 0; i < this.enabledFlags.length; i++) {
            this.enabledCount = this.enabledFlags[i] == 1 ? this.enabledCount + 1 : this.enabledCount;
        }
        this.hintPanel = new ChoicePanel(this, title, puzzleId, this.enabledFlags);
        this.puzzleId = puzzleId;
        this.mode = mode;
        this.initLayout();
        Dimension dialogSize = this.getSize();
        this.getLocation();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation(((int)screenSize.getWidth() - (int)dialogSize.getWidth()) / 2 - 5, ((int)screenSize.getHeight() - (int)dialogSize.getHeight()) / 2 - 25);
        this.pack();
    }

    /**
     * Builds every component at fixed pixel positions with null layouts, wires the listeners and
     * loads stored state. Order matters: computeMasks must come before grid construction, the
     * header models must be filled before the grids take them, and the loaders run only once all
     * four grids exist.
     */
    void initLayout() {
        this.computeMasks();
        this.contentPanel.setLayout(null);
        this.contentPanel.setPreferredSize(new Dimension(790, 517));
        this.contentPanel.setBackground(Palette.pageBackground);
        this.setResizable(false);
        this.setTitle(decodeString(""));
        this.setSize(new Dimension(790, 517));
        this.hintPanel.setLocation(15, 45);
        this.leftPanel.setBounds(new Rectangle(249, 45, 196, 420));
        this.leftPanel.setBackground(Palette.panelBackground);
        this.leftPanel.setBorder(new LabelBorder(decodeString("")));
        this.leftPanel.setLayout(null);
        this.middlePanel.setBounds(new Rectangle(463, 45, 135, 420));
        this.middlePanel.setBackground(Palette.panelBackground);
        this.middlePanel.setBorder(new LabelBorder(decodeString("")));
        this.middlePanel.setLayout(null);
        this.rightPanel.setBounds(new Rectangle(616, 45, 150, 420));
        this.rightPanel.setBackground(Palette.panelBackground);
        this.rightPanel.setBorder(new LabelBorder(""));
        this.rightPanel.setLayout(null);
        this.okButton.setBounds(new Rectangle(65, 485, 77, 24));
        this.okButton.addActionListener(new OkListener(this));
        this.cancelButton.setBounds(new Rectangle(242, 485, 77, 24));
        this.cancelButton.addActionListener(new CancelListener(this));
        this.helpButton.setBounds(new Rectangle(19, 15, 51, 30));
        this.helpButton.setToolTipText(decodeString(""));
        this.helpButton.addActionListener(new HelpListener(this));
        this.applyButton.setBounds(new Rectangle(440, 485, 117, 24));
        this.applyButton.addActionListener(new ApplyListener(this));
        this.clearButton.setBounds(new Rectangle(657, 485, 77, 24));
        this.clearButton.addActionListener(new ClearListener(this));
        // Each grid panel is sized for gridSize+1 rows of 20 pixels plus 9 pixels for border and
        // padding; with gridSize 6 that is 149 pixels tall.
        this.rowGridPanel.setBounds(new Rectangle(10, 50, 52, (this.gridSize + 1) * 20 + 9));
        this.rowGridPanel.setLayout(null);
        this.rowGridPanel.setBackground(Palette.cellBackground);
        this.rowGridPanel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        this.columnGridPanel.setBounds(new Rectangle(72, 50, 52, (this.gridSize + 1) * 20 + 9));
        this.columnGridPanel.setLayout(null);
        this.columnGridPanel.setBackground(Palette.cellBackground);
        this.columnGridPanel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        this.diagonalGridPanel.setBounds(new Rectangle(134, 50, 52, (this.gridSize + 1) * 20 + 9));
        this.diagonalGridPanel.setLayout(null);
        this.diagonalGridPanel.setBackground(Palette.cellBackground);
        this.diagonalGridPanel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        this.pickGridPanel.setBounds(new Rectangle(22, 60, 92, (this.gridSize + 1) * 20 + 9));
        this.pickGridPanel.setLayout(null);
        this.pickGridPanel.setBackground(Palette.cellBackground);
        this.pickGridPanel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        // Starting height for the table viewport, (gridSize+2)*20+9-24; updateScrollBounds
        // replaces it once state has loaded.
        this.hintScroll.setBounds(new Rectangle(20, 60, 110, (this.gridSize + 1 + 1) * 20 + 9 - 24));
        this.hintScroll.setBackground(Palette.cellBackground);
        this.hintScroll.getViewport().setBackground(Palette.cellBackground);
        this.hintScroll.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        // 0 is SwingConstants.CENTER. In the Font calls below, style 1 is bold and 0 is plain.
        this.countField.setHorizontalAlignment(0);
        this.hintScroll.getViewport().add(this.solutionTable);
        this.rowHeaderPanel.setBackground(Palette.headerBackground);
        this.columnHeaderPanel.setBackground(Palette.headerBackground);
        this.diagonalHeaderPanel.setBackground(Palette.headerBackground);
        this.rowHeaderPanel.setBounds(new Rectangle(10, 30, 52, 20));
        this.columnHeaderPanel.setBounds(new Rectangle(72, 30, 52, 20));
        this.diagonalHeaderPanel.setBounds(new Rectangle(134, 30, 52, 20));
        this.rowHeaderPanel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        this.columnHeaderPanel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        this.diagonalHeaderPanel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        this.rowHeaderLabel.setFont(new Font(decodeString(""), 1, 12));
        this.columnHeaderLabel.setFont(new Font(decodeString(""), 1, 12));
        this.diagonalHeaderLabel.setFont(new Font(decodeString(""), 1, 12));
        this.rowHeaderLabel.setHorizontalAlignment(0);
        this.columnHeaderLabel.setHorizontalAlignment(0);
        this.diagonalHeaderLabel.setHorizontalAlignment(0);
        this.rowHeaderLabel.setBounds(new Rectangle(0, 0, 52, 20));
        this.columnHeaderLabel.setBounds(new Rectangle(0, 0, 52, 20));
        this.diagonalHeaderLabel.setBounds(new Rectangle(0, 0, 52, 20));
        this.rowHeaderPanel.add(this.rowHeaderLabel);
        this.columnHeaderPanel.add(this.columnHeaderLabel);
        this.diagonalHeaderPanel.add(this.diagonalHeaderLabel);
        // Fills each header model with 0 to gridSize before the grids are created on top of those
        // models.
        this.resetHeaderModels();
        // Each grid gets its header model, its mask as starting states and gridSize+1 rows; the
        // pick grid is wider and shifted right to leave room for the two small labels beside it.
        this.rowGrid = new CountSource(this.rowHeaderModel, this.rowMask, this.gridSize + 1);
        this.rowGrid.setBounds(5, 5, 40, (this.gridSize + 1) * 20);
        this.rowGridPanel.add(this.rowGrid);
        this.columnGrid = new CountSource(this.columnHeaderModel, this.columnMask, this.gridSize + 1);
        this.columnGrid.setBounds(5, 5, 40, (this.gridSize + 1) * 20);
        this.columnGridPanel.add(this.columnGrid);
        this.diagonalGrid = new CountSource(this.diagonalHeaderModel, this.diagonalMask, this.gridSize + 1);
        this.diagonalGrid.setBounds(5, 5, 40, (this.gridSize + 1) * 20);
        this.diagonalGridPanel.add(this.diagonalGrid);
        this.pickGrid = new CountSource(this.pickHeaderModel, this.pickMask, this.gridSize + 1);
        this.pickGrid.setBounds(19, 5, 45, (this.gridSize + 1) * 20);
        this.pickGridPanel.add(this.pickGrid);
        JLabel leftLabel = new JLabel(decodeString(""));
        JLabel rightLabel = new JLabel(decodeString(""));
        leftLabel.setBounds(3, 10, 14, 10);
        leftLabel.setFont(new Font(decodeString(""), 1, 10));
        this.pickGridPanel.add(leftLabel);
        rightLabel.setBounds(65, 10, 25, 10);
        rightLabel.setFont(new Font(decodeString(""), 1, 10));
        this.pickGridPanel.add(rightLabel);
        this.getContentPane().add(this.contentPanel, null);
        // The dialog itself receives mouse input from all four grids.
        this.rowGrid.addMouseListener(this);
        this.columnGrid.addMouseListener(this);
        this.diagonalGrid.addMouseListener(this);
        this.pickGrid.addMouseListener(this);
        this.contentPanel.add(this.hintPanel, null);
        this.contentPanel.add(this.leftPanel, null);
        this.contentPanel.add(this.middlePanel, null);
        this.contentPanel.add(this.rightPanel, null);
        this.contentPanel.add(this.okButton, null);
        this.contentPanel.add(this.cancelButton, null);
        this.contentPanel.add(this.applyButton, null);
        this.contentPanel.add(this.clearButton, null);
        this.contentPanel.add(this.helpButton, null);
        this.leftPanel.add(this.rowHeaderPanel, null);
        this.leftPanel.add(this.columnHeaderPanel, null);
        this.leftPanel.add(this.diagonalHeaderPanel, null);
        this.leftPanel.add(this.rowGridPanel, null);
        this.leftPanel.add(this.columnGridPanel, null);
        this.leftPanel.add(this.diagonalGridPanel, null);
        JTextArea topMiddleLabel = new JTextArea(decodeString(""));
        JTextArea topRightLabel = new JTextArea(decodeString(""));
        topMiddleLabel.setEditable(false);
        topMiddleLabel.setFont(new Font(decodeString(""), 1, 12));
        topMiddleLabel.setRequestFocusEnabled(false);
        topMiddleLabel.setDisabledTextColor(Palette.headerBackground);
        topMiddleLabel.setSelectedTextColor(Palette.selectedText);
        topMiddleLabel.setSelectionColor(Palette.headerBackground);
        topMiddleLabel.setBackground(Palette.headerBackground);
        topMiddleLabel.setBounds(2, 2, 88, 31);
        topRightLabel.setEditable(false);
        topRightLabel.setFont(new Font(decodeString(""), 1, 12));
        topRightLabel.setRequestFocusEnabled(false);
        topRightLabel.setDisabledTextColor(Palette.headerBackground);
        topRightLabel.setSelectedTextColor(Palette.selectedText);
        topRightLabel.setSelectionColor(Palette.headerBackground);
        topRightLabel.setBackground(Palette.headerBackground);
        topRightLabel.setBounds(2, 2, 105, 31);
        JPanel leftLabelPanel = new JPanel(null);
        leftLabelPanel.add(topMiddleLabel);
        leftLabelPanel.setBounds(22, 27, 92, 33);
        leftLabelPanel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        this.middlePanel.add(this.pickGridPanel, null);
        this.middlePanel.add(leftLabelPanel, null);
        this.totalLabel.setFont(new Font(decodeString(""), 0, 12));
        this.totalLabel.setText(decodeString(""));
        this.totalLabel.setBounds(new Rectangle(15, 393, 80, 20));
        this.countField.setBounds(new Rectangle(105, 394, 30, 20));
        this.countField.setEditable(false);
        this.countField.setBackground(Palette.highlightBackground);
        this.countField.setFont(new Font(decodeString(""), 0, 12));
        this.countField.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 1));
        JPanel topRightPanel = new JPanel(null);
        topRightPanel.add(topRightLabel);
        topRightPanel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        topRightPanel.setBackground(Palette.headerBackground);
        topRightPanel.setBounds(20, 27, 110, 35);
        this.rightPanel.add(topRightPanel, null);
        this.rightPanel.add(this.hintScroll, null);
        this.rightPanel.add(this.totalLabel, null);
        this.rightPanel.add(this.countField, null);
        this.configureSolutionTable();
        this.hintPanel.addRows(this.clues);
        this.hintPanel.setBorder(null);
        this.hintPanel.setBackground(Palette.pageBackground);
        // Hides the number and value inputs along with their header and separator, leaving the
        // panel's clue rows and its message.
        this.hintPanel.numberField.setVisible(false);
        this.hintPanel.valueField.setVisible(false);
        this.hintPanel.headerLabel.setVisible(false);
        this.hintPanel.separatorLabel.setVisible(false);
        // The hint text depends on mode; outside MODE_PUZZLE it also carries ownerId and
        // ownerIndex.
        String hintText = decodeString("");
        if (this.mode != MODE_PUZZLE) {
            hintText = new StringBuffer().append(decodeString("")).append(this.ownerId).append(decodeString("")).append(this.ownerIndex).toString();
        }
        this.hintPanel.showMessage(hintText);
        // Key and focus listeners go on each grid. Focus order runs from the diagonal grid to the
        // pick grid to OK, and from help to the hint panel's confirm button.
        this.rowGrid.addKeyListener(this);
        this.columnGrid.addKeyListener(this);
        this.diagonalGrid.addKeyListener(this);
        this.pickGrid.addKeyListener(this);
        this.rowGrid.addFocusListener(this);
        this.columnGrid.addFocusListener(this);
        this.diagonalGrid.addFocusListener(this);
        this.pickGrid.addFocusListener(this);
        this.diagonalGrid.setNextFocusableComponent(this.pickGrid);
        this.helpButton.setNextFocusableComponent(this.hintPanel.confirmButton);
        this.pickGrid.setNextFocusableComponent(this.okButton);
        // 0 is the single-selection mode of Swing's selection model, so the pick grid yields one
        // row per click.
        this.pickGrid.setSelectionMode(0);
        // Loading runs after the grids, the table and the hint rows are in place, because the
        // loaders write grid states and table rows directly.
        if (this.mode == MODE_PUZZLE) {
            this.loadPuzzleState();
        } else if (this.mode == MODE_SAVED) {
            this.loadSavedState();
        }
        // Both buttons start unfocusable; focusGained makes them focusable again once a grid has
        // received focus.
        this.helpButton.setFocusable(false);
        this.hintPanel.confirmButton.setFocusable(false);
        this.addWindowListener(this);
        // Sizes the table viewport to the rows the loader produced.
        this.updateScrollBounds();
        this.rowGrid.setSelectionForeground(Palette.selectionForeground);
        this.columnGrid.setSelectionForeground(Palette.selectionForeground);
        this.diagonalGrid.setSelectionForeground(Palette.selectionForeground);
        this.pickGrid.setSelectionForeground(Palette.selectionForeground);
        this.solutionTable.setFont(new Font(decodeString(""), 1, 12));
        this.refreshSelectionColors();
    }

    /**
     * Overrides the Dialog show method: when no cell is enabled, the dialog shows a message that
     * depends on mode and disposes itself instead of appearing.
     */
    public void show() {
        if (!this.hasEnabledCells()) {
            if (this.mode == MODE_PUZZLE) {
                OptionDialogs.showMessage(this, decodeString(""), decodeString(""));
            } else {
                OptionDialogs.showMessage(this, decodeString(""), decodeString(""));
            }
            this.dispose();
            return;
        }
        super.show();
    }

    /**
     * Resets the selection background of all four grids to the highlight colour, undoing any
     * panel-colour choice made by paintSelection.
     */
    private void refreshSelectionColors() {
        this.rowGrid.setSelectionBackground(Palette.highlightBackground);
        this.columnGrid.setSelectionBackground(Palette.highlightBackground);
        this.diagonalGrid.setSelectionBackground(Palette.highlightBackground);
        this.pickGrid.setSelectionBackground(Palette.highlightBackground);
    }

    /**
     * Sizes the table viewport to its rows. Fourteen or more rows get a fixed height of 305 pixels
     * and scroll; fewer get (rows+2)*20-15, so 3 rows give 85 and 13 give 285; an empty table gets
     * height 0.
     */
    private void updateScrollBounds() {
        if (this.solutionTable.getRowCount() >= 14) {
            this.hintScroll.setBounds(new Rectangle(20, 60, 110, 305));
        } else if (this.solutionTable.getRowCount() > 0) {
            this.hintScroll.setBounds(new Rectangle(20, 60, 110, (this.solutionTable.getRowCount() + 1 + 1) * 20 + 9 - 24));
        } else {
            this.hintScroll.setBounds(new Rectangle(20, 60, 110, 0));
        }
    }

    /**
     * Colours the selected row by its state: a marked row (1) gets the panel background and any
     * other state gets the highlight colour.
     */
    private void paintSelection(CountSource grid, int idx) {
        if (grid.states[idx] == 1) {
            grid.setSelectionBackground(Palette.panelBackground);
        } else {
            grid.setSelectionBackground(Palette.highlightBackground);
        }
    }

    /**
     * True when at least one flag is exactly 1; an empty flag array gives false.
     */
    private boolean hasEnabledCells() {
        for (int i = 0; i < this.enabledFlags.length; i++) {
            if (this.enabledFlags[i] == 1) return true;
        }
        return false;
    }

    /**
     * True only when none of the row, column and diagonal grids reports isResolved and the table
     * holds no rows; onApply then zeroes the loaded record instead of writing a new one.
     */
    private boolean isSolved() {
        if (!this.rowGrid.isResolved() && !this.columnGrid.isResolved() && !this.diagonalGrid.isResolved()) {
            if (this.solutionModel.getRowCount() != 0) return false;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Restores MODE_PUZZLE state. A bitmask record under ACTION_1 takes priority: bit i of each of
     * its three masks fills row i of the matching grid, and the table is then rebuilt from those
     * states. Example: row bits 10, binary 1010, fill rows 1 and 3. The pair-list record under
     * ACTION_2 is tried only when no bitmask record exists.
     */
    private void loadPuzzleState() {
        this.savedColumnState = (RowSavedState)Launcher.license.getObject(this.puzzleId, Launcher.ACTION_1, 0);
        if (this.savedColumnState != null) {
            int savedRowBits = this.savedColumnState.rowBits();
            int savedColumnBits = this.savedColumnState.columnBits();
            int savedDiagonalBits = this.savedColumnState.diagonalBits();
            for (int i = 0; i < this.rowGrid.states.length; i++) {
                if ((savedRowBits & (int)Math.pow(2.0, (double)i)) != 0) {
                    this.rowGrid.states[i] = CELL_FILLED;
                }
                if ((savedColumnBits & (int)Math.pow(2.0, (double)i)) != 0) {
                    this.columnGrid.states[i] = CELL_FILLED;
                }
                if ((savedDiagonalBits & (int)Math.pow(2.0, (double)i)) != 0) {
                    this.diagonalGrid.states[i] = CELL_FILLED;
                }
            }
            this.rowHeaderModel.reset();
            this.columnHeaderModel.reset();
            this.diagonalHeaderModel.reset();
            this.pickHeaderModel.reset();
            this.refreshTable();
            return;
        }
        // The pair-list record stores one mask per column index, where bit j of mask idx means the
        // pair (idx, j). A pair is restored only if neither grid has that index blank, and its sum
        // idx+j is filled on the pick grid. Example: mask 5 at index 2 yields pairs (2,0) and
        // (2,2) and fills pick rows 2 and 4.
        this.savedRowState = (RowSavedStateV1)Launcher.license.getObject(this.puzzleId, Launcher.ACTION_2, 0);
        if (this.savedRowState != null) {
            this.savedRowState.prepare();
            int[] rowMasks = this.savedRowState.getRows();
            for (int i = 0; i < rowMasks.length; i++) {
                int idx = i;
                for (int j = 0; j < 16; j++) {
                    if (((int)Math.pow(2.0, (double)j) & rowMasks[idx]) != 0 && this.columnGrid.states[idx] != CELL_BLANK && this.diagonalGrid.states[j] != CELL_BLANK) {
                        this.solutionModel.addValue(new Integer(this.enabledCount - (idx + j)));
                        this.solutionModel.addValue(new Integer(idx));
                        this.solutionModel.addValue(new Integer(j));
                        this.pickGrid.states[idx + j] = CELL_FILLED;
                    }
                }
            }
            // The triples go straight into the model, so the count, the change event and the sort
            // by sum are done here by hand rather than through refreshTable.
            this.pickHeaderModel.reset();
            this.countField.setText(new StringBuffer().append("").append(this.solutionModel.getRowCount()).toString());
            this.solutionModel.fireTableDataChanged();
            this.sortPicks();
        }
    }

    /**
     * MODE_SAVED counterpart of loadPuzzleState, with the same two-step lookup. Records are
     * fetched through getValue and also keyed by ownerId; the bitmask kind sits under ACTION_23
     * and the pair-list kind under ACTION_24.
     */
    private void loadSavedState() {
        this.savedRowsV2 = (SavedGridState)Launcher.license.getValue(this.puzzleId, Launcher.ACTION_23, this.ownerId, 0);
        if (this.savedRowsV2 != null) {
            int savedRowBitsV2 = this.savedRowsV2.rowBits();
            int savedColumnBitsV2 = this.savedRowsV2.columnBits();
            int savedDiagonalBitsV2 = this.savedRowsV2.diagonalBits();
            for (int i = 0; i < this.rowGrid.states.length; i++) {
                if ((savedRowBitsV2 & (int)Math.pow(2.0, (double)i)) != 0) {
                    this.rowGrid.states[i] = CELL_FILLED;
                }
                if ((savedColumnBitsV2 & (int)Math.pow(2.0, (double)i)) != 0) {
                    this.columnGrid.states[i] = CELL_FILLED;
                }
                if ((savedDiagonalBitsV2 & (int)Math.pow(2.0, (double)i)) != 0) {
                    this.diagonalGrid.states[i] = CELL_FILLED;
                }
            }
            this.rowHeaderModel.reset();
            this.columnHeaderModel.reset();
            this.diagonalHeaderModel.reset();
            this.pickHeaderModel.reset();
            this.refreshTable();
            return;
        }
        this.savedColumnsV2 = (SavedGridStateV1)Launcher.license.getValue(this.puzzleId, Launcher.ACTION_24, this.ownerId, 0);
        if (this.savedColumnsV2 != null) {
            this.savedColumnsV2.prepare();
            int[] savedColumnMasks = this.savedColumnsV2.getRows();
            for (int i = 0; i < savedColumnMasks.length; i++) {
                int idx = i;
                for (int j = 0; j < 16; j++) {
                    if (((int)Math.pow(2.0, (double)j) & savedColumnMasks[idx]) != 0 && this.columnGrid.states[idx] != CELL_BLANK && this.diagonalGrid.states[j] != CELL_BLANK) {
                        this.solutionModel.addValue(new Integer(this.enabledCount - (idx + j)));
                        this.solutionModel.addValue(new Integer(idx));
                        this.solutionModel.addValue(new Integer(j));
                        this.pickGrid.states[idx + j] = CELL_FILLED;
                    }
                }
            }
            this.pickHeaderModel.reset();
            this.countField.setText(new StringBuffer().append("").append(this.solutionModel.getRowCount()).toString());
            this.solutionModel.fireTableDataChanged();
            this.sortPicks();
        }
    }

    /**
     * Derives the selectable ranges from puzzleData and enabledFlags, counting enabled cells only.
     * maxDiagA counts cells with flag 1 set, and minDiagA those with flag 1 but neither flag 0 nor
     * flag 2; maxDiagB and minDiagB do the same for flag 2. maxSum counts cells with flag 1 or
     * flag 2, and minSum those among them with flag 0 clear. No count exceeds gridSize, so every
     * index below fits the gridSize+1 arrays.
     */
    private void computeMasks() {
        this.puzzleData = this.codec.decode(Launcher.license.header.getPlayTime());
        this.maxSum = 0;
        this.minSum = 0;
        this.maxDiagA = 0;
        this.maxDiagB = 0;
        this.minDiagA = 0;
        this.minDiagB = 0;
        // Example with gridSize 4, every cell enabled and cell flags {0,1,0}, {1,1,0}, {0,0,1},
        // {0,1,1}: maxDiagA 3, minDiagA 1, maxDiagB 2, minDiagB 1, maxSum 4, minSum 3.
        for (int i = 0; i < this.gridSize; i++) {
            this.maxDiagA = this.puzzleData[i][1] == 1 && this.enabledFlags[i] == 1 ? this.maxDiagA + 1 : this.maxDiagA;
            this.minDiagA = this.puzzleData[i][1] == 1 && this.puzzleData[i][0] == 0 && this.puzzleData[i][2] == 0 && this.enabledFlags[i] == 1 ? this.minDiagA + 1 : this.minDiagA;
            this.maxDiagB = this.puzzleData[i][2] == 1 && this.enabledFlags[i] == 1 ? this.maxDiagB + 1 : this.maxDiagB;
            this.minDiagB = this.puzzleData[i][2] == 1 && this.puzzleData[i][0] == 0 && this.puzzleData[i][1] == 0 && this.enabledFlags[i] == 1 ? this.minDiagB + 1 : this.minDiagB;
            this.maxSum = this.puzzleData[i][1] == 1 || this.puzzleData[i][2] == 1 ? (this.enabledFlags[i] != 1 ? this.maxSum : this.maxSum + 1) : this.maxSum;
            this.minSum = this.puzzleData[i][1] == 1 || this.puzzleData[i][2] == 1 ? (this.enabledFlags[i] != 1 ? this.minSum : (this.puzzleData[i][0] != 0 ? this.minSum : this.minSum + 1)) : this.minSum;
        }
        // The row and pick masks mark minSum..maxSum and leave the rest blank; in the example
        // above, indices 3 and 4 are marked and 0 to 2 are blank.
        this.rowMask = new int[this.gridSize + 1];
        this.pickMask = new int[this.gridSize + 1];
        for (int i = 0; i < this.minSum; i++) {
            this.rowMask[i] = CELL_BLANK;
            this.pickMask[i] = CELL_BLANK;
        }
        for (int i = this.minSum; i <= this.maxSum; i++) {
            this.rowMask[i] = CELL_MARKED;
            this.pickMask[i] = CELL_MARKED;
        }
        for (int i = this.maxSum + 1; i < this.gridSize + 1; i++) {
            this.rowMask[i] = CELL_BLANK;
            this.pickMask[i] = CELL_BLANK;
        }
        // Only the range and the part above it are written; indices below minDiagA keep Java's
        // default 0, which is CELL_BLANK. The example gives a column mask marked at 1 to 3 and a
        // diagonal mask marked at 1 and 2.
        this.columnMask = new int[this.gridSize + 1];
        for (int i = this.minDiagA; i <= this.maxDiagA; i++) {
            this.columnMask[i] = CELL_MARKED;
        }
        for (int i = this.maxDiagA + 1; i < this.gridSize + 1; i++) {
            this.columnMask[i] = CELL_BLANK;
        }
        this.diagonalMask = new int[this.gridSize + 1];
        for (int i = this.minDiagB; i <= this.maxDiagB; i++) {
            this.diagonalMask[i] = CELL_MARKED;
        }
        for (int i = this.maxDiagB + 1; i < this.gridSize + 1; i++) {
            this.diagonalMask[i] = CELL_BLANK;
        }
    }

    /**
     * Appends the values 0 to gridSize to each header model without clearing it first; it is
     * called only from initLayout, before the grids are built on these models.
     */
    private void resetHeaderModels() {
        for (int i = 0; i < this.gridSize + 1; i++) {
            this.rowHeaderModel.add(new Integer(i));
            this.columnHeaderModel.add(new Integer(i));
            this.diagonalHeaderModel.add(new Integer(i));
            this.pickHeaderModel.add(new Integer(i));
        }
    }

    /**
     * enable(false) disables the table component, so the user cannot act on it; the dialog changes
     * its contents only through solutionModel.
     */
    private void configureSolutionTable() {
        this.solutionTable.setGridColor(Palette.borderColor);
        this.solutionTable.setIntercellSpacing(new Dimension(0, 0));
        this.solutionTable.enable(false);
        this.solutionTable.setSelectedColumn(0);
    }

    /**
     * Applies a row-grid click at sum index, using the state that selectRow returned. When none of
     * the three grids reports isResolved, the column and diagonal grids are first reset to their
     * mask ranges. When the column or diagonal grid reports it but the row grid does not,
     * recomputeSums rebuilds the whole table and nothing else happens. Otherwise a state of -1
     * does nothing more, a marked state removes that sum's pairs and any other state adds them.
     */
    private void updateCell(int index, int selectedState) {
        if (this.rowGrid.isResolved() || this.columnGrid.isResolved() || this.diagonalGrid.isResolved()) {
            if (!this.rowGrid.isResolved() && (this.columnGrid.isResolved() || this.diagonalGrid.isResolved())) {
                this.recomputeSums();
                return;
            }
        } else {
            for (int i = 0; i < this.gridSize + 1; i++) {
                int v = i <= this.maxDiagA && i >= this.minDiagA ? CELL_MARKED : CELL_BLANK;
                this.columnGrid.setState(v, i);
                v = i <= this.maxDiagB && i >= this.minDiagB ? CELL_MARKED : CELL_BLANK;
                this.diagonalGrid.setState(v, i);
            }
            this.columnHeaderModel.reset();
            this.diagonalHeaderModel.reset();
        }
        if (selectedState == -1) return;
        if (selectedState == CELL_MARKED) {
            this.solutionModel.removeMatchingPairs(index);
            return;
        }
        if (!this.columnGrid.isResolved() && !this.diagonalGrid.isResolved()) {
            // Adds every split of index into a column part i and a diagonal part index-i where
            // neither cell is blank. Example: index 3 with enabledCount 7 tries (0,3), (1,2),
            // (2,1) and (3,0), each stored with first value 4.
            for (int i = 0; i <= index; i++) {
                if (this.columnGrid.states[i] == CELL_BLANK || this.diagonalGrid.states[index - i] == CELL_BLANK) continue;
                this.solutionModel.addValue(new Integer(this.enabledCount - index));
                this.solutionModel.addValue(new Integer(i));
                this.solutionModel.addValue(new Integer(index - i));
            }
        } else {
            // With the column or diagonal grid resolved, rebuildPairs regenerates the table from
            // all filled rows instead of appending, so its pruning also applies to rows added
            // earlier.
            this.rebuildPairs(index);
        }
        this.pickHeaderModel.reset();
    }

    /**
     * Rebuilds the table from the filled rows of the row grid. When both the column and diagonal
     * grids report isResolved, a pair (i, d) is kept only if both of those cells are filled.
     * Otherwise every non-blank split of each filled row is listed first, and pairs are then
     * dropped whose column cell is not filled (column resolved) or whose diagonal cell is not
     * filled (only the diagonal resolved).
     */
    private void rebuildPairs(int rowIndex) {
        int[] dStates = this.diagonalGrid.getStates();
        int[] aStates = this.columnGrid.getStates();
        int[] rStates = this.rowGrid.getStates();
        // If both diagonal and column are resolved
        if (this.diagonalGrid.isResolved() && this.columnGrid.isResolved()) {
            this.solutionModel.clear();
            for (int lIter = 0; lIter < this.gridSize + 1; lIter++) {
                if (rStates[lIter] == CELL_FILLED) {
                    for (int iIter = 0; iIter < this.gridSize + 1; iIter++) {
                        // Skips column indices larger than the row index, so the diagonal index
                        // lIter-iIter never goes negative.
                        if (lIter - iIter < 0) continue;
                        if (aStates[iIter] != CELL_FILLED || dStates[lIter - iIter] != CELL_FILLED || this.columnGrid.states[iIter] == CELL_BLANK || this.diagonalGrid.states[lIter - iIter] == CELL_BLANK) continue;
                        this.solutionModel.addValue(new Integer(this.enabledCount - lIter));
                        this.solutionModel.addValue(new Integer(iIter));
                        this.solutionModel.addValue(new Integer(lIter - iIter));
                    }
                }
            }
            return;
        }
        this.solutionModel.clear();
        for (int i = 0; i < this.rowGrid.getRowCount(); i++) {
            if (this.rowGrid.states[i] != CELL_FILLED) continue;
            for (int iIter = 0; iIter <= i; iIter++) {
                if (this.columnGrid.states[iIter] == CELL_BLANK || this.diagonalGrid.states[i - iIter] == CELL_BLANK) continue;
                this.solutionModel.addValue(new Integer(this.enabledCount - i));
                this.solutionModel.addValue(new Integer(iIter));
                this.solutionModel.addValue(new Integer(i - iIter));
            }
        }
        // Now, prune pairs based on resolved states
        if (this.columnGrid.isResolved()) {
            // Three removals at slot i drop one triple, and --i makes the next pass re-read slot
            // i, which the following triple now occupies; the loop bound is re-read from the table
            // on each pass, so it shrinks with the removals.
            for (int i = 0; i < this.solutionTable.getRowCount(); i++) {
                int iValue = (Integer)this.solutionModel.getValueAt(i, 1);
                if (this.columnGrid.states[iValue] != CELL_FILLED) {
                    this.solutionModel.removeCell(i, 0);
                    this.solutionModel.removeCell(i, 0);
                    this.solutionModel.removeCell(i, 0);
                    --i;
                }
            }
            this.solutionModel.fireTableDataChanged();
        } else if (this.diagonalGrid.isResolved()) {
            for (int i = 0; i < this.solutionTable.getRowCount(); i++) {
                int dValue = (Integer)this.solutionModel.getValueAt(i, 2);
                if (this.diagonalGrid.states[dValue] != CELL_FILLED) {
                    this.solutionModel.removeCell(i, 0);
                    this.solutionModel.removeCell(i, 0);
                    this.solutionModel.removeCell(i, 0);
                    --i;
                }
            }
        }
    }

    /**
     * Rebuilds the table from the row grid's non-blank rows; refreshTable uses it when the row
     * grid does not report isResolved. With both the column and diagonal grids resolved, only
     * their filled cells pair up under marked or filled rows. With neither resolved, the table
     * stays empty. With one resolved, every non-blank split of every row index is listed, then a
     * pair is dropped when the resolved side's cell is not filled or the row at its sum is blank.
     */
    private void recomputeSums() {
        int[] dStates = this.diagonalGrid.getStates();
        int[] aStates = this.columnGrid.getStates();
        int[] rStates = this.rowGrid.getStates();
        if (this.diagonalGrid.isResolved() && this.columnGrid.isResolved()) {
            this.solutionModel.clear();
            for (int lIter = 0; lIter < this.gridSize + 1; lIter++) {
                if (rStates[lIter] != CELL_BLANK) {
                    for (int iIter = 0; iIter < this.gridSize + 1; iIter++) {
                        if (lIter - iIter < 0) continue;
                        if (aStates[iIter] != CELL_FILLED || dStates[lIter - iIter] != CELL_FILLED || this.columnGrid.states[iIter] == CELL_BLANK || this.diagonalGrid.states[lIter - iIter] == CELL_BLANK) continue;
                        this.solutionModel.addValue(new Integer(this.enabledCount - lIter));
                        this.solutionModel.addValue(new Integer(iIter));
                        this.solutionModel.addValue(new Integer(lIter - iIter));
                    }
                }
            }
            return;
        }
        this.solutionModel.clear();
        if (!this.diagonalGrid.isResolved() && !this.columnGrid.isResolved()) return;
        for (int i = 0; i < this.rowGrid.getRowCount(); i++) {
            for (int iIter = 0; iIter <= i; iIter++) {
                if (this.columnGrid.states[iIter] == CELL_BLANK || this.diagonalGrid.states[i - iIter] == CELL_BLANK) continue;
                this.solutionModel.addValue(new Integer(this.enabledCount - i));
                this.solutionModel.addValue(new Integer(iIter));
                this.solutionModel.addValue(new Integer(i - iIter));
            }
        }
        // Drop pairs outside the resolved column or diagonal, or whose sum is no longer allowed
        if (this.columnGrid.isResolved()) {
            for (int i = 0; i < this.solutionTable.getRowCount(); i++) {
                int iValue = (Integer)this.solutionModel.getValueAt(i, 1);
                int dValue = (Integer)this.solutionModel.getValueAt(i, 2);
                if (this.columnGrid.states[iValue] != CELL_FILLED) {
                    this.solutionModel.removeCell(i, 0);
                    this.solutionModel.removeCell(i, 0);
                    this.solutionModel.removeCell(i, 0);
                    --i;
                } else if (this.rowGrid.states[iValue + dValue] == CELL_BLANK) {
                    this.solutionModel.removeCell(i, 0);
                    this.solutionModel.removeCell(i, 0);
                    this.solutionModel.removeCell(i, 0);
                    --i;
                }
            }
            this.solutionModel.fireTableDataChanged();
        } else if (this.diagonalGrid.isResolved()) {
            for (int i = 0; i < this.solutionTable.getRowCount(); i++) {
                int iValue = (Integer)this.solutionModel.getValueAt(i, 1);
                int dValue = (Integer)this.solutionModel.getValueAt(i, 2);
                if (this.diagonalGrid.states[dValue] != CELL_FILLED) {
                    this.solutionModel.removeCell(i, 0);
                    this.solutionModel.removeCell(i, 0);
                    this.solutionModel.removeCell(i, 0);
                    --i;
                } else if (this.rowGrid.states[iValue + dValue] == CELL_BLANK) {
                    this.solutionModel.removeCell(i, 0);
                    this.solutionModel.removeCell(i, 0);
                    this.solutionModel.removeCell(i, 0);
                    --i;
                }
            }
            this.solutionModel.fireTableDataChanged();
        }
    }

    /**
     * Moves the pairs for targetSum to the top of the sorted table and keeps the other rows in
     * order. For ACTION_TOGGLE it opens the pair picker instead when the sum repeats lastSum,
     * isSolved is true, the pick cell is marked, or any of the three grids reports isResolved.
     */
    private void placePick(int targetSum, int action) {
        Enumeration<Object> enu = this.solutionModel.getData().elements();
        Vector<Integer> sums = new Vector<Integer>();
        boolean foundMatches = false;
        int matchCount = 0;
        if (action == ACTION_TOGGLE && (this.lastSum == targetSum || this.isSolved() || this.pickGrid.states[targetSum] == CELL_MARKED || this.rowGrid.isResolved() || this.columnGrid.isResolved() || this.diagonalGrid.isResolved())) {
            this.onPickActivated(this.pickGrid);
            return;
        }
        this.lastSum = targetSum;
        this.sortPicks();
        // Scans the triples in sum order, counting rows up to the end of the first run whose
        // column and diagonal values add up to targetSum and collecting that run's column values.
        // Example: sums 3, 4, 4, 6 with target 4 give matchCount 3 and two matches.
        while (enu.hasMoreElements()) {
            enu.nextElement();
            int iValue = ((Integer)enu.nextElement()).intValue();
            int dValue = ((Integer)enu.nextElement()).intValue();
            if (iValue + dValue == targetSum) {
                sums.add(new Integer(iValue));
                foundMatches = true;
            }
            if (foundMatches && iValue + dValue != targetSum) break;
            ++matchCount;
        }
        // Shift the preceding rows down to make room for the matches
        for (int i = matchCount - 1; i >= sums.size(); --i) {
            int j = i - sums.size();
            Object lObj = this.solutionModel.getValueAt(j, 0);
            Object iObj = this.solutionModel.getValueAt(j, 1);
            Object dObj = this.solutionModel.getValueAt(j, 2);
            this.solutionModel.setValueAt(lObj, i, 0);
            this.solutionModel.setValueAt(iObj, i, 1);
            this.solutionModel.setValueAt(dObj, i, 2);
        }
        // Copy new rows to the top positions
        int k = 0;
        // The matches are rebuilt from targetSum and their column values, giving the order 4, 4,
        // 3, 6 in the example; rows after the run are not touched.
        Enumeration<Integer> matchEnum = sums.elements();
        while (matchEnum.hasMoreElements()) {
            Object oObj = matchEnum.nextElement();
            Integer dObjTmp = new Integer(targetSum - ((Integer)oObj).intValue());
            Integer lObjTmp = new Integer(this.enabledCount - targetSum);
            this.solutionModel.setValueAt((Object)lObjTmp, k, 0);
            this.solutionModel.setValueAt(oObj, k, 1);
            this.solutionModel.setValueAt((Object)dObjTmp, k, 2);
            ++k;
        }
        this.solutionModel.fireTableDataChanged();
    }

    /**
     * Moves all three columns of a row together when swapping. A swap happens only when the next
     * first value is strictly larger, so equal rows keep their relative order. Since each first
     * value is enabledCount minus the sum, the result runs in ascending sum.
     */
    void sortPicks() {
        PairTableModel model = this.solutionModel;
        // Bubble sort by column (descending by first column)
        for (int i = 0; i < model.getRowCount() - 1; ++i) {
            for (int j = 0; j < model.getRowCount() - i - 1; ++j) {
                Object currentObj = model.getValueAt(j, 0);
                Object nextObj = model.getValueAt(j + 1, 0);
                if (((Integer)currentObj).intValue() >= ((Integer)nextObj).intValue()) continue;
                Object kObj = model.getValueAt(j, 1);
                Object jObj = model.getValueAt(j, 2);
                model.setValueAt(model.getValueAt(j + 1, 0), j, 0);
                model.setValueAt(model.getValueAt(j + 1, 1), j, 1);
                model.setValueAt(model.getValueAt(j + 1, 2), j, 2);
                model.setValueAt(currentObj, j + 1, 0);
                model.setValueAt(kObj, j + 1, 1);
                model.setValueAt(jObj, j + 1, 2);
            }
        }
    }

    /**
     * Applies one row of a multi-row mouse selection and returns false only when the user cancels
     * the prompt, which stops the caller's loop. It follows the same rules as onRowSelected except
     * that it does not first move off a blank row.
     */
    private boolean handleCellChange(CountSource grid, int rowIndex) {
        selectedIndex = rowIndex;
        // The guarded path runs for the row and pick grids, or whenever the row or pick grid
        // reports isResolved; otherwise a column or diagonal click just toggles the row through
        // selectRow and rebuilds the table with recomputeSums.
        if (grid != this.columnGrid && grid != this.diagonalGrid || this.rowGrid.isResolved() || this.pickGrid.isResolved()) {
            // Changing another grid while the pick grid reports isResolved needs confirmation; on
            // cancel the selection is restored and nothing changes.
            if (grid != this.pickGrid && this.pickGrid.isResolved()) {
                String msg = decodeString("");
                this.suppressFocus = true;
                if (OptionDialogs.askChoice(this, msg, decodeString("")) == OptionDialogs.cancelOption) {
                    grid.clearSelection();
                    grid.changeSelection(this.selectedIndex, 0, false, false);
                    grid.setRowSelectionInterval(this.selectedIndex, this.selectedIndex);
                    this.paintSelection(grid, this.selectedIndex);
                    return false;
                }
                grid.changeSelection(this.selectedIndex, 0, false, false);
                grid.setRowSelectionInterval(this.selectedIndex, this.selectedIndex);
                this.paintSelection(grid, this.selectedIndex);
                // On confirmation every filled pick row falls back to marked, the table is emptied
                // and lastSum is reset, so placePick starts fresh; column and diagonal clicks end
                // here with a full rebuild.
                for (int i = 0; i < this.gridSize + 1; i++) {
                    if (this.pickGrid.states[i] != CELL_FILLED) continue;
                    this.pickGrid.states[i] = CELL_MARKED;
                }
                this.solutionModel.clear();
                this.pickHeaderModel.reset();
                this.lastSum = -1;
                if (grid == this.columnGrid || grid == this.diagonalGrid) {
                    grid.selectRow(rowIndex);
                    grid.changeSelection(rowIndex, 0, false, false);
                    ((GridHeaderModel)grid.getModel()).reset();
                    this.recomputeSums();
                    this.countField.setText(new StringBuffer().append("").append(this.solutionModel.getRowCount()).toString());
                    return true;
                }
            }
            // For the row grid, selectRow's return value is passed on to updateCell. A blank row
            // ends the handling right after the header refresh, since blank rows are never acted
            // on.
            int modeState = -1;
            if (grid != this.pickGrid) {
                modeState = grid.selectRow(rowIndex);
                ((GridHeaderModel)grid.getModel()).reset();
                if (grid.stateAt(rowIndex) == CELL_BLANK) {
                    grid.clearSelection();
                    return true;
                }
            }
            grid.clearSelection();
            // Each grid has its own follow-up: a row click adds or removes that row's pairs, a
            // column or diagonal click rebuilds the pair list, and a pick click moves that sum's
            // pairs to the top or opens the picker.
            if (grid == this.rowGrid) {
                this.updateCell(rowIndex, modeState);
                this.sortPicks();
            }
            if (grid == this.columnGrid || grid == this.diagonalGrid) {
                this.rebuildPairs(rowIndex);
                this.sortPicks();
            }
            if (grid == this.pickGrid) {
                this.placePick(rowIndex, ACTION_TOGGLE);
            }
            this.countField.setText(new StringBuffer().append("").append(this.solutionModel.getRowCount()).toString());
            return true;
        }
        grid.selectRow(rowIndex);
        this.recomputeSums();
        this.countField.setText(new StringBuffer().append("").append(this.solutionModel.getRowCount()).toString());
        return true;
    }

    /**
     * Handles a single selected row, coming either from a space or Enter key press or from a mouse
     * release that selected one row.
     */
    private void onRowSelected(CountSource grid) {
        int rowIndex = grid.getSelectedRow();
        this.selectedIndex = rowIndex;
        // A blank row is not acted on: the lead selection moves to the first non-blank row and
        // nothing else happens. Example: states 0, 0, 1 move it to row 2.
        if (grid.states[this.selectedIndex] == CELL_BLANK) {
            int i = 0;
            while (i < grid.states.length && grid.states[i] == CELL_BLANK) {
                ++i;
            }
            this.selectedIndex = i;
            grid.changeSelection(this.selectedIndex, 0, false, false);
            grid.clearSelection();
            return;
        }
        // Same rules and branches as handleCellChange, without a return value.
        if (grid != this.columnGrid && grid != this.diagonalGrid || this.rowGrid.isResolved() || this.pickGrid.isResolved()) {
            if (grid != this.pickGrid && this.pickGrid.isResolved()) {
                String msg = decodeString("");
                this.suppressFocus = true;
                if (OptionDialogs.askChoice(this, msg, decodeString("")) == OptionDialogs.cancelOption) {
                    grid.clearSelection();
                    grid.changeSelection(this.selectedIndex, 0, false, false);
                    grid.setRowSelectionInterval(this.selectedIndex, this.selectedIndex);
                    this.paintSelection(grid, this.selectedIndex);
                    return;
                }
                grid.changeSelection(this.selectedIndex, 0, false, false);
                grid.setRowSelectionInterval(this.selectedIndex, this.selectedIndex);
                this.paintSelection(grid, this.selectedIndex);
                for (int i = 0; i < this.gridSize + 1; i++) {
                    if (this.pickGrid.states[i] != CELL_FILLED) continue;
                    this.pickGrid.states[i] = CELL_MARKED;
                }
                this.solutionModel.clear();
                this.pickHeaderModel.reset();
                this.lastSum = -1;
                if (grid == this.columnGrid || grid == this.diagonalGrid) {
                    grid.selectRow(rowIndex);
                    grid.changeSelection(rowIndex, 0, false, false);
                    ((GridHeaderModel)grid.getModel()).reset();
                    this.recomputeSums();
                    this.countField.setText(new StringBuffer().append("").append(this.solutionModel.getRowCount()).toString());
                    return;
                }
            }
            int modeState = -1;
            if (grid != this.pickGrid) {
                modeState = grid.selectRow(rowIndex);
                ((GridHeaderModel)grid.getModel()).reset();
                if (grid.stateAt(rowIndex) == CELL_BLANK) {
                    grid.clearSelection();
                    return;
                }
            }
            grid.clearSelection();
            if (grid == this.rowGrid) {
                this.updateCell(rowIndex, modeState);
                this.sortPicks();
            }
            if (grid == this.columnGrid || grid == this.diagonalGrid) {
                this.rebuildPairs(rowIndex);
                this.sortPicks();
            }
            if (grid == this.pickGrid) {
                this.placePick(rowIndex, ACTION_TOGGLE);
            }
            this.countField.setText(new StringBuffer().append("").append(this.solutionModel.getRowCount()).toString());
            return;
        }
        grid.selectRow(rowIndex);
        this.recomputeSums();
        this.countField.setText(new StringBuffer().append("").append(this.solutionModel.getRowCount()).toString());
    }

    /**
     * Opens the pair picker for the pick row at selectedIndex and does nothing on a blank row. If
     * any of the row, column and diagonal grids reports isResolved, the user must confirm first.
     * Before the picker opens, every sum present in the table is filled on the pick grid, while
     * filled column and diagonal rows and all non-blank row-grid rows fall back to marked.
     */
    private void onPickActivated(CountSource grid) {
        if (this.pickGrid.states[this.selectedIndex] == CELL_BLANK) return;
        String msg = decodeString("");
        this.suppressFocus = true;
        if ((this.rowGrid.isResolved() || this.columnGrid.isResolved() || this.diagonalGrid.isResolved()) && OptionDialogs.askChoice(this, msg, decodeString("")) == OptionDialogs.cancelOption) {
            grid.changeSelection(this.selectedIndex, 0, false, false);
            grid.setRowSelectionInterval(this.selectedIndex, this.selectedIndex);
            this.paintSelection(grid, this.selectedIndex);
            return;
        }
        grid.changeSelection(this.selectedIndex, 0, false, false);
        grid.setRowSelectionInterval(this.selectedIndex, this.selectedIndex);
        this.paintSelection(grid, this.selectedIndex);
        // The table holds triples, so each pass reads three values and discards the first; the sum
        // of the other two is the pick row to fill.
        Enumeration<Object> enu = this.solutionModel.getData().elements();
        while (enu.hasMoreElements()) {
            ((Integer)enu.nextElement()).intValue();
            int iVal = (Integer)enu.nextElement();
            int dVal = (Integer)enu.nextElement();
            this.pickGrid.states[iVal + dVal] = CELL_FILLED;
        }
        for (int i = 0; i < this.gridSize + 1; i++) {
            if (this.rowGrid.states[i] != CELL_BLANK) {
                this.rowGrid.states[i] = CELL_MARKED;
            }
            if (this.columnGrid.states[i] == CELL_FILLED) {
                this.columnGrid.states[i] = CELL_MARKED;
            }
            if (this.diagonalGrid.states[i] != CELL_FILLED) continue;
            this.diagonalGrid.states[i] = CELL_MARKED;
        }
        this.rowHeaderModel.reset();
        this.columnHeaderModel.reset();
        this.diagonalHeaderModel.reset();
        this.pickHeaderModel.reset();
        this.suppressFocus = true;
        // The picker receives the table's data vector directly; once show returns, the selection
        // and the table viewport are restored for the current pick row.
        new PairPickerDialog(this, null, true, this.selectedIndex, this.enabledCount, this.solutionModel.getData()).show();
        this.pickGrid.changeSelection(this.selectedIndex, 0, false, false);
        this.pickGrid.setRowSelectionInterval(this.selectedIndex, this.selectedIndex);
        this.paintSelection(this.pickGrid, this.selectedIndex);
        this.updateScrollBounds();
    }

    /**
     * Demotes filled cells to marked when no pairing with the other grids can support them, and
     * returns false if any demotion happened, which onApply answers with a message. The checks run
     * once, in the fixed order diagonal, column, row, so a demotion made in a later check is not
     * fed back into an earlier one. Afterwards the table, the viewport and the headers are rebuilt
     * from the new states.
     */
    private boolean propagateConstraints() {
        boolean allowed = true;
        if (this.diagonalGrid.isResolved() && (this.columnGrid.isResolved() || this.rowGrid.isResolved())) {
            // The row grid is not resolved here, so the column grid is: a filled diagonal index i
            // survives only if some filled column index j has a non-blank row at i+j. The inner
            // loop stops once i+j would pass gridSize, staying inside the row array.
            if (!this.rowGrid.isResolved()) {
                boolean foundMatch = false;
                for (int i = 0; i < this.gridSize + 1; i++) {
                    int j = 0;
                    while (j < this.gridSize + 1 && j + i < this.gridSize + 1) {
                        if (this.diagonalGrid.states[i] == CELL_FILLED && this.columnGrid.states[j] == CELL_FILLED && this.rowGrid.states[i + j] != CELL_BLANK) {
                            foundMatch = true;
                            break;
                        }
                        ++j;
                        foundMatch = false;
                    }
                    if (foundMatch || this.diagonalGrid.states[i] != CELL_FILLED) continue;
                    this.diagonalGrid.states[i] = CELL_MARKED;
                    allowed = false;
                }
            } else if (!this.columnGrid.isResolved()) {
                // Row grid resolved, column grid not: with maxRow the highest filled row, a
                // diagonal index above maxRow - minDiagA cannot be reached, since the column mask
                // starts at minDiagA. Example: maxRow 6 and minDiagA 2 demote filled diagonal rows
                // 5 and up. With no filled row, maxRow stays -1 and every filled diagonal row is
                // demoted.
                int maxRow = -1;
                for (int i = this.gridSize; i >= 0 && maxRow < 0; --i) {
                    if (this.rowGrid.states[i] != CELL_FILLED) continue;
                    maxRow = i;
                }
                for (int i = this.gridSize; i > maxRow - this.minDiagA; --i) {
                    if (this.diagonalGrid.states[i] != CELL_FILLED) continue;
                    this.diagonalGrid.states[i] = CELL_MARKED;
                    allowed = false;
                }
            } else {
                // All three grids resolved: a filled diagonal index i needs some filled column j
                // whose row at i+j is also filled.
                boolean foundMatch = false;
                for (int i = 0; i < this.gridSize + 1; i++) {
                    int j = 0;
                    while (j < this.gridSize + 1 && j + i < this.gridSize + 1) {
                        if (this.diagonalGrid.states[i] == CELL_FILLED && this.columnGrid.states[j] == CELL_FILLED && this.rowGrid.states[i + j] == CELL_FILLED) {
                            foundMatch = true;
                            break;
                        }
                        ++j;
                        foundMatch = false;
                    }
                    if (foundMatch || this.diagonalGrid.states[i] != CELL_FILLED) continue;
                    this.diagonalGrid.states[i] = CELL_MARKED;
                    allowed = false;
                }
            }
        }
        // Mirrors the diagonal checks for the column grid, with minDiagB as the smallest index the
        // diagonal mask allows.
        if (this.columnGrid.isResolved() && (this.diagonalGrid.isResolved() || this.rowGrid.isResolved())) {
            if (!this.rowGrid.isResolved()) {
                boolean foundMatch = false;
                for (int i = 0; i < this.gridSize + 1; i++) {
                    int j = 0;
                    while (j < this.gridSize + 1 && j + i < this.gridSize + 1) {
                        if (this.columnGrid.states[i] == CELL_FILLED && this.diagonalGrid.states[j] == CELL_FILLED && this.rowGrid.states[i + j] != CELL_BLANK) {
                            foundMatch = true;
                            break;
                        }
                        ++j;
                        foundMatch = false;
                    }
                    if (foundMatch || this.columnGrid.states[i] != CELL_FILLED) continue;
                    this.columnGrid.states[i] = CELL_MARKED;
                    allowed = false;
                }
            } else if (!this.diagonalGrid.isResolved()) {
                int maxRow = -1;
                for (int i = this.gridSize; i >= 0 && maxRow < 0; --i) {
                    if (this.rowGrid.states[i] != CELL_FILLED) continue;
                    maxRow = i;
                }
                for (int i = this.gridSize; i > maxRow - this.minDiagB; --i) {
                    if (this.columnGrid.states[i] != CELL_FILLED) continue;
                    this.columnGrid.states[i] = CELL_MARKED;
                    allowed = false;
                }
            } else {
                boolean foundMatch = false;
                for (int i = 0; i < this.gridSize + 1; i++) {
                    int j = 0;
                    while (j < this.gridSize + 1 && j + i < this.gridSize + 1) {
                        if (this.columnGrid.states[i] == CELL_FILLED && this.diagonalGrid.states[j] == CELL_FILLED && this.rowGrid.states[i + j] == CELL_FILLED) {
                            foundMatch = true;
                            break;
                        }
                        ++j;
                        foundMatch = false;
                    }
                    if (foundMatch || this.columnGrid.states[i] != CELL_FILLED) continue;
                    this.columnGrid.states[i] = CELL_MARKED;
                    allowed = false;
                }
            }
        }
        // Checks driven by a resolved row grid, which can demote row, column and diagonal cells.
        if (this.rowGrid.isResolved()) {
            if (this.columnGrid.isResolved() && this.diagonalGrid.isResolved()) {
                // Both other grids resolved too: a filled row i stays only if some split j and i-j
                // has both its column cell and its diagonal cell filled.
                boolean foundMatch = false;
                for (int i = 0; i < this.gridSize + 1; i++) {
                    if (this.rowGrid.states[i] != CELL_FILLED) continue;
                    int j = 0;
                    while (j <= i) {
                        if (this.columnGrid.states[j] == CELL_FILLED && this.diagonalGrid.states[i - j] == CELL_FILLED) {
                            foundMatch = true;
                            break;
                        }
                        ++j;
                        foundMatch = false;
                    }
                    if (foundMatch) continue;
                    this.rowGrid.states[i] = CELL_MARKED;
                    allowed = false;
                }
            } else if (this.columnGrid.isResolved()) {
                // Column grid resolved, diagonal grid not. Columns above the highest filled row
                // are demoted, and so are rows below the lowest filled column, because a pair's
                // sum is never less than its column index. A filled column then survives only if
                // some marked diagonal j reaches a filled row at i+j. If the column grid still
                // reports isResolved, a filled row survives only if some filled column j pairs
                // with a marked diagonal at i-j.
                int maxRow = -1;
                for (int i = this.gridSize; i >= 0 && maxRow < 0; --i) {
                    if (this.rowGrid.states[i] != CELL_FILLED) continue;
                    maxRow = i;
                }
                for (int i = this.gridSize; i > maxRow; --i) {
                    if (this.columnGrid.states[i] != CELL_FILLED) continue;
                    this.columnGrid.states[i] = CELL_MARKED;
                    allowed = false;
                }
                int minCol = -1;
                for (int i = 0; i < this.gridSize + 1 && minCol < 0; i++) {
                    if (this.columnGrid.states[i] != CELL_FILLED) continue;
                    minCol = i;
                }
                for (int i = 0; i < minCol; i++) {
                    if (this.rowGrid.states[i] != CELL_FILLED) continue;
                    this.rowGrid.states[i] = CELL_MARKED;
                    allowed = false;
                }
                for (int i = 0; i < this.diagonalGrid.states.length; i++) {
                    boolean foundMatch;
                    if (this.columnGrid.states[i] != CELL_FILLED) continue;
                    foundMatch = true;
                    for (int j = 0; i + j < this.rowGrid.states.length && j < this.diagonalGrid.states.length; j++) {
                        if (this.diagonalGrid.states[j] != CELL_MARKED || this.rowGrid.states[i + j] != CELL_FILLED) continue;
                        foundMatch = false;
                        break;
                    }
                    if (!foundMatch) continue;
                    allowed = false;
                    this.columnGrid.states[i] = CELL_MARKED;
                }
                if (this.columnGrid.isResolved()) {
                    for (int i = 0; i < this.rowGrid.states.length; i++) {
                        boolean foundMatch;
                        if (this.rowGrid.states[i] != CELL_FILLED) continue;
                        foundMatch = true;
                        for (int j = 0; i >= j && j < this.diagonalGrid.states.length; j++) {
                            if (this.columnGrid.states[j] != CELL_FILLED || this.diagonalGrid.states[i - j] != CELL_MARKED) continue;
                            foundMatch = false;
                            break;
                        }
                        if (!foundMatch) continue;
                        allowed = false;
                        this.rowGrid.states[i] = CELL_MARKED;
                    }
                }
            } else if (this.diagonalGrid.isResolved()) {
                // Diagonal grid resolved, column grid not: the same four steps with the roles
                // swapped, pairing filled diagonal rows with marked column rows.
                int maxRow = -1;
                for (int i = this.gridSize; i >= 0 && maxRow < 0; --i) {
                    if (this.rowGrid.states[i] != CELL_FILLED) continue;
                    maxRow = i;
                }
                for (int i = this.gridSize; i > maxRow; --i) {
                    if (this.diagonalGrid.states[i] != CELL_FILLED) continue;
                    allowed = false;
                    this.diagonalGrid.states[i] = CELL_MARKED;
                }
                int minDia = -1;
                for (int i = 0; i < this.gridSize + 1 && minDia < 0; i++) {
                    if (this.diagonalGrid.states[i] != CELL_FILLED) continue;
                    minDia = i;
                }
                for (int i = 0; i < minDia; i++) {
                    if (this.rowGrid.states[i] != CELL_FILLED) continue;
                    this.rowGrid.states[i] = CELL_MARKED;
                    allowed = false;
                }
                for (int i = 0; i < this.diagonalGrid.states.length; i++) {
                    boolean foundMatch;
                    if (this.diagonalGrid.states[i] != CELL_FILLED) continue;
                    foundMatch = true;
                    for (int j = 0; i + j < this.rowGrid.states.length && j < this.columnGrid.states.length; j++) {
                        if (this.columnGrid.states[j] != CELL_MARKED || this.rowGrid.states[i + j] != CELL_FILLED) continue;
                        foundMatch = false;
                        break;
                    }
                    if (!foundMatch) continue;
                    allowed = false;
                    this.diagonalGrid.states[i] = CELL_MARKED;
                }
                if (this.diagonalGrid.isResolved()) {
                    for (int i = 0; i < this.rowGrid.states.length; i++) {
                        boolean foundMatch;
                        if (this.rowGrid.states[i] != CELL_FILLED) continue;
                        foundMatch = true;
                        for (int j = 0; i >= j && j < this.diagonalGrid.states.length; j++) {
                            if (this.diagonalGrid.states[j] != CELL_FILLED || this.columnGrid.states[i - j] != CELL_MARKED) continue;
                            foundMatch = false;
                            break;
                        }
                        if (!foundMatch) continue;
                        allowed = false;
                        this.rowGrid.states[i] = CELL_MARKED;
                    }
                }
            }
        }
        // The table is rebuilt whether or not anything was demoted, so applyState relies on this
        // call to fill the table from the new states.
        this.refreshTable();
        this.updateScrollBounds();
        this.diagonalHeaderModel.reset();
        this.columnHeaderModel.reset();
        this.rowHeaderModel.reset();
        return allowed;
    }

    /**
     * Rebuilds the table from scratch, using recomputeSums when the row grid does not report
     * isResolved and rebuildPairs when it does, then updates the count field.
     */
    private void refreshTable() {
        this.solutionModel.clear();
        if (!this.rowGrid.isResolved()) {
            this.recomputeSums();
        } else {
            this.rebuildPairs(-1);
        }
        this.countField.setText(new StringBuffer().append("").append(this.solutionModel.getRowCount()).toString());
    }

    // Focus handling
    public void focusGained(FocusEvent e) {
        // A focus gain right after a prompt or the picker is swallowed once, leaving the selection
        // where the handler put it.
        if (this.suppressFocus) {
            this.suppressFocus = false;
            return;
        }
        // Otherwise the lead row becomes the selected row, or row 0 if none, moved forward past
        // blank rows. Nothing changes while the mouse button is held down or when every row is
        // blank.
        CountSource grid = (CountSource)e.getSource();
        int rowIndex = grid.getSelectedRow();
        if (rowIndex == -1) {
            rowIndex = 0;
        }
        if (grid.states[rowIndex] == CELL_BLANK) {
            rowIndex = 0;
            while (rowIndex < grid.states.length && grid.states[rowIndex] == CELL_BLANK) {
                ++rowIndex;
            }
        }
        if (rowIndex < grid.states.length && !this.dragging) {
            grid.changeSelection(rowIndex, 0, false, false);
            grid.clearSelection();
            this.selectedIndex = rowIndex;
            grid.setRowSelectionInterval(this.selectedIndex, this.selectedIndex);
            this.paintSelection(grid, this.selectedIndex);
        }
        // Makes the two buttons that initLayout left unfocusable focusable again.
        this.helpButton.setFocusable(true);
        this.hintPanel.confirmButton.setFocusable(true);
    }

    /**
     * Leaving a grid clears its selection and parks the lead at row 0; the pick grid keeps its
     * lead row unless focus moves to the OK button.
     */
    public void focusLost(FocusEvent e) {
        CountSource grid = (CountSource)e.getSource();
        if (grid == this.pickGrid && e.getOppositeComponent() == this.okButton) {
            grid.changeSelection(0, 0, false, false);
        } else if (grid != this.pickGrid) {
            grid.changeSelection(0, 0, false, false);
        }
        grid.clearSelection();
    }

    public void keyPressed(KeyEvent e) {
        CountSource grid = (CountSource)e.getSource();
        // Key code 9 is Tab: focus moves on, and the shared selectedIndex restarts at 0 for the
        // next grid.
        if (e.getKeyCode() == 9) {
            grid.transferFocus();
            grid.changeSelection(0, 0, false, false);
            grid.clearSelection();
            this.selectedIndex = 0;
        }
        // Codes 32 and 10 are space and Enter. They act on the current row: the pick grid opens
        // the picker, and the other grids go through onRowSelected.
        if (e.getKeyCode() == 32 || e.getKeyCode() == 10) {
            grid.setRowSelectionInterval(this.selectedIndex, this.selectedIndex);
            if (grid == this.pickGrid) {
                this.onPickActivated(grid);
            } else {
                this.onRowSelected(grid);
                this.updateScrollBounds();
            }
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * Codes 38 and 40 are the up and down arrows. Each moves the selection one row unless the
     * neighbouring row is blank, so blank rows stop arrow movement. On the pick grid, every
     * release that is not blocked calls placePick with ACTION_MOVE, which brings that sum's pairs
     * to the top without the toggle checks.
     */
    public void keyReleased(KeyEvent e) {
        CountSource grid = (CountSource)e.getSource();
        int code = e.getKeyCode();
        int iVal = this.selectedIndex;
        switch (code) {
            case 38: {
                if (iVal > 0) {
                    if (grid.states[iVal - 1] == CELL_BLANK) {
                        return;
                    }
                    grid.setRowSelectionInterval(iVal - 1, iVal - 1);
                    --this.selectedIndex;
                    this.paintSelection(grid, this.selectedIndex);
                }
                if (grid != this.pickGrid) break;
                this.placePick(this.selectedIndex, ACTION_MOVE);
                break;
            }
            case 40: {
                if (iVal < grid.getRowCount() - 1) {
                    if (grid.states[iVal + 1] == CELL_BLANK) {
                        return;
                    }
                    grid.setRowSelectionInterval(iVal + 1, iVal + 1);
                    ++this.selectedIndex;
                    this.paintSelection(grid, this.selectedIndex);
                }
                if (grid != this.pickGrid) break;
                this.placePick(this.selectedIndex, ACTION_MOVE);
                break;
            }
        }
    }

    /**
     * Only a double click on the pick grid acts here; selection changes are handled on release.
     */
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() != 2) return;
        CountSource grid = (CountSource)e.getSource();
        if (grid != this.pickGrid) return;
        this.onPickActivated(grid);
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * A single selected row goes through onRowSelected; a multi-row selection applies
     * handleCellChange to each row in order and stops early if the user cancels a prompt.
     */
    public void mouseReleased(MouseEvent e) {
        int[] selections = ((CountSource)e.getSource()).getSelectedRows();
        if (selections.length == 1) {
            this.onRowSelected((CountSource)e.getSource());
        } else if (selections.length > 1) {
            for (int i = 0; i < selections.length && this.handleCellChange((CountSource)e.getSource(), selections[i]); i++) {
            }
        }
        // The drag ends here. The lead selection then moves to the first non-blank selected row,
        // and the highlight is cleared.
        this.dragging = false;
        this.updateScrollBounds();
        for (int i = 0; i < selections.length; i++) {
            if (((CountSource)e.getSource()).states[selections[i]] == CELL_BLANK) continue;
            this.selectedIndex = selections[i];
            ((CountSource)e.getSource()).changeSelection(this.selectedIndex, 0, false, false);
            ((CountSource)e.getSource()).clearSelection();
            break;
        }
    }

    /**
     * Flags a drag in progress so that focusGained, which this press can trigger, does not move
     * the selection; it also restores the default selection colour.
     */
    public void mousePressed(MouseEvent e) {
        this.dragging = true;
        this.refreshSelectionColors();
    }

    // Window listener methods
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

    public void windowClosing(WindowEvent e) {
    }

    /**
     * Gives the row grid focus when the dialog first opens, which runs focusGained and selects its
     * first non-blank row.
     */
    public void windowOpened(WindowEvent e) {
        this.rowGrid.requestFocus();
    }

    // Button callbacks
    void onOk(ActionEvent e) {
        // Shows the current edit in a child dialog without keeping it. The store's items are
        // snapshotted and emptied, so the child sees only what onApply(null) adds; a null event
        // keeps this dialog open. The child dialog depends on which record kind exists, and the
        // snapshot is handed back to restore afterwards.
        Snapshot snap = new Snapshot();
        snap.capture(Launcher.license.store);
        Launcher.license.store.items.removeAllElements();
        this.onApply(null);
        int actionType = 0;
        if (this.mode == MODE_PUZZLE) {
            // getObject shows which record kind onApply produced: the bitmask kind if one is
            // present, otherwise the pair-list kind.
            actionType = Launcher.license.getObject(this.puzzleId, Launcher.ACTION_1, 0) != null ? Launcher.ACTION_1 : Launcher.ACTION_2;
        } else if (this.mode == MODE_SAVED) {
            actionType = Launcher.license.getObject(this.puzzleId, Launcher.ACTION_23, 0) != null ? Launcher.ACTION_23 : Launcher.ACTION_24;
        }
        // Skipped when onApply rejected the state. The puzzle kinds open an EntryDialog; the saved
        // kinds open a RecordRangeDialog that also receives ownerId.
        if (this.confirmOnClose) {
            if (actionType == Launcher.ACTION_1 || actionType == Launcher.ACTION_2) {
                new EntryDialog(this, true, this.puzzleId, actionType).show();
            } else {
                new RecordRangeDialog(this, true, this.puzzleId, actionType, 69, this.ownerId).show();
            }
        }
        Launcher.license.store.restore(snap);
    }

    /**
     * Opens one of two addresses through Launcher.openUrl, chosen by mode.
     */
    void onHelp(ActionEvent e) {
        if (this.mode == MODE_PUZZLE) {
            Launcher.openUrl(decodeString(""));
        } else {
            Launcher.openUrl(decodeString(""));
        }
    }

    /**
     * Closes without storing anything; unsaved edits exist only in the grids and the table.
     */
    void onCancel(ActionEvent e) {
        this.dispose();
    }

    /**
     * Checks and stores the grid state. onOk passes a null event, which keeps the dialog open; a
     * button press disposes it after storing.
     */
    void onApply(ActionEvent e) {
        this.confirmOnClose = true;
        // If any of the three grids reports isResolved, propagateConstraints must demote nothing;
        // otherwise a message is shown, confirmOnClose is cleared and nothing is stored.
        if ((this.rowGrid.isResolved() || this.columnGrid.isResolved() || this.diagonalGrid.isResolved()) && !this.propagateConstraints()) {
            OptionDialogs.showMessage(this, decodeString(""), decodeString(""));
            this.confirmOnClose = false;
            return;
        }
        // With nothing resolved and no pairs, the loaded record of this mode, whichever kind it
        // is, is zeroed and nothing new is written.
        if (this.isSolved()) {
            if (this.savedColumnState != null && this.mode == MODE_PUZZLE) {
                Launcher.license.putInts(this.puzzleId, Launcher.ACTION_1, 0);
            }
            if (this.savedRowState != null && this.mode == MODE_PUZZLE) {
                Launcher.license.putInts(this.puzzleId, Launcher.ACTION_2, 0);
            }
            if (this.savedRowsV2 != null && this.mode == MODE_SAVED) {
                Launcher.license.putValues(this.puzzleId, Launcher.ACTION_23, 0, this.ownerId, 0);
            }
            if (this.savedColumnsV2 != null && this.mode == MODE_SAVED) {
                Launcher.license.putValues(this.puzzleId, Launcher.ACTION_24, 0, this.ownerId, 0);
            }
            if (e != null) {
                this.dispose();
            }
            return;
        }
        int rowsBits = 0;
        int columnBits = 0;
        int diagonalBits = 0;
        // Bitmask form: the pair-list record of this mode is zeroed, and bit i of each mask is set
        // for a filled row i in the matching grid. Example: filled rows 0 and 2 give 5.
        if (this.rowGrid.isResolved() || this.columnGrid.isResolved() || this.diagonalGrid.isResolved()) {
            if (this.mode == MODE_PUZZLE && this.savedRowState != null) {
                Launcher.license.putInts(this.puzzleId, Launcher.ACTION_2, 0);
            }
            if (this.mode == MODE_SAVED && this.savedColumnsV2 != null) {
                Launcher.license.putValues(this.puzzleId, Launcher.ACTION_24, 0, this.ownerId, 0);
            }
            for (int i = 0; i < this.rowGrid.states.length; i++) {
                if (this.rowGrid.states[i] == CELL_FILLED) {
                    rowsBits |= (int)Math.pow(2.0, i);
                }
                if (this.columnGrid.states[i] == CELL_FILLED) {
                    columnBits |= (int)Math.pow(2.0, i);
                }
                if (this.diagonalGrid.states[i] != CELL_FILLED) continue;
                diagonalBits |= (int)Math.pow(2.0, i);
            }
            if (this.mode == MODE_PUZZLE) {
                Launcher.license.addObject(new RowSavedState(this.puzzleId, Launcher.ACTION_1, rowsBits, columnBits, diagonalBits));
            } else if (this.mode == MODE_SAVED) {
                // MODE_SAVED records also carry a mask of enabled cells; flags {1, 0, 1} give 5.
                int flags = 0;
                for (int i = 0; i < this.enabledFlags.length; i++) {
                    if (this.enabledFlags[i] != 1) continue;
                    flags |= (int)Math.pow(2.0, i);
                }
                Launcher.license.addObject(new SavedGridState(this.puzzleId, Launcher.ACTION_23, 0, this.ownerId, flags, 0, rowsBits, columnBits, diagonalBits));
            }
        } else {
            // Pair-list form, used when no grid reports isResolved: the bitmask record is zeroed
            // and, if pairs exist, each pair is stored as bit dVal of solutionFlags[iVal].
            // Example: pairs (1,2) and (1,0) give solutionFlags[1] = 5, which the loaders read
            // back as those two pairs.
            if (this.savedColumnState != null && this.mode == MODE_PUZZLE) {
                Launcher.license.putInts(this.puzzleId, Launcher.ACTION_1, 0);
            }
            if (this.savedRowsV2 != null && this.mode == MODE_SAVED) {
                Launcher.license.putValues(this.puzzleId, Launcher.ACTION_23, 0, this.ownerId, 0);
            }
            int solutionCount = this.solutionModel.getRowCount();
            if (solutionCount > 0) {
                // Seventeen slots, one per column index; the loaders read only bits 0 to 15 of
                // each slot.
                int[] solutionFlags = new int[17];
                for (int i = 0; i < 17; i++) {
                    solutionFlags[i] = 0;
                }
                for (int i = 0; i < this.solutionModel.getRowCount(); i++) {
                    int iVal = (Integer)this.solutionModel.getValueAt(i, 1);
                    int dVal = (Integer)this.solutionModel.getValueAt(i, 2);
                    int bitValue = (int)Math.pow(2.0, dVal);
                    solutionFlags[iVal] = solutionFlags[iVal] | bitValue;
                }
                if (this.mode == MODE_PUZZLE) {
                    Launcher.license.addObject(new RowSavedStateV1(this.puzzleId, Launcher.ACTION_2, solutionCount, solutionFlags));
                } else if (this.mode == MODE_SAVED) {
                    int flags = 0;
                    for (int i = 0; i < this.enabledFlags.length; i++) {
                        if (this.enabledFlags[i] != 1) continue;
                        flags |= (int)Math.pow(2.0, (double)i);
                    }
                    // In MODE_SAVED, both record kinds for this owner are zeroed before the new
                    // pair list is added.
                    Launcher.license.putValues(this.puzzleId, Launcher.ACTION_23, 0, this.ownerId, 0);
                    Launcher.license.putValues(this.puzzleId, Launcher.ACTION_24, 0, this.ownerId, 0);
                    Launcher.license.addObject(new SavedGridStateV1(this.puzzleId, Launcher.ACTION_24, 0, this.ownerId, flags, 0, solutionCount, solutionFlags));
                }
            }
        }
        if (e != null) {
            this.dispose();
        }
    }

    /**
     * After confirmation, every non-blank cell in all four grids becomes marked, the table is
     * emptied and the count is blanked. When the table has no rows, it only shows a message.
     */
    void onClear(ActionEvent e) {
        String msg = decodeString("");
        if (this.solutionModel.getRowCount() == 0) {
            OptionDialogs.showMessage(this, decodeString(""), decodeString(""));
            return;
        }
        if (OptionDialogs.askChoice(this, msg, decodeString("")) == OptionDialogs.cancelOption) {
            return;
        }
        for (int i = 0; i < this.gridSize + 1; i++) {
            if (this.rowGrid.states[i] != CELL_BLANK) {
                this.rowGrid.states[i] = CELL_MARKED;
            }
            if (this.columnGrid.states[i] != CELL_BLANK) {
                this.columnGrid.states[i] = CELL_MARKED;
            }
            if (this.diagonalGrid.states[i] != CELL_BLANK) {
                this.diagonalGrid.states[i] = CELL_MARKED;
            }
            if (this.pickGrid.states[i] == CELL_BLANK) continue;
            this.pickGrid.states[i] = CELL_MARKED;
        }
        this.rowHeaderModel.reset();
        this.columnHeaderModel.reset();
        this.diagonalHeaderModel.reset();
        this.pickHeaderModel.reset();
        this.solutionModel.clear();
        this.countField.setText("");
        this.updateScrollBounds();
    }

    /**
     * False only after onApply rejected the state through propagateConstraints, and it stays false
     * until the next onApply.
     */
    public boolean isConfirmOnClose() {
        return this.confirmOnClose;
    }

    /**
     * Replaces the states of all four grids with the caller's arrays. When the pick grid reports
     * isResolved, the flat pairs vector is appended value by value after any rows the table
     * already holds; otherwise propagateConstraints rebuilds the table from the new states. The
     * count field is updated in both cases.
     */
    public void applyState(int[] rowStates, int[] columnStates, int[] diagonalStates, int[] pickStates, Vector pairs) {
        this.rowGrid.setStates(rowStates);
        this.columnGrid.setStates(columnStates);
        this.diagonalGrid.setStates(diagonalStates);
        this.pickGrid.setStates(pickStates);
        if (this.pickGrid.isResolved()) {
            Enumeration<Object> enu = pairs.elements();
            while (enu.hasMoreElements()) {
                this.solutionModel.addValue(enu.nextElement());
            }
        } else {
            this.propagateConstraints();
        }
        this.countField.setText(new StringBuffer().append("").append(this.solutionModel.getRowCount()).toString());
    }

    /**
     * XORs each character with a key that cycles through 13, 120, 65, 15 and 40 by position modulo
     * 5. Applying it twice restores the input, and the length never changes.
     */
    private static String decodeString(String input) {
        char[] chars = input.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key = switch (i % 5) {
                case 0:
                    yield 13;
                case 1:
                    yield 120;
                case 2:
                    yield 65;
                case 3:
                    yield 15;
                default:
                    yield 40;
            };
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
}
