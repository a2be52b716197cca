/*
 * Builds a modal Swing dialog where the user ticks rows in a list to form numbered entries, and
 * turns each entry into three flag arrays (rowFlags, colFlags, boxFlags) using a matrix that
 * BitCodec decodes from the license header's play time. The working page lives in the shared
 * Vectors entries and rows: each committed entry adds one EntrySnapshot and, through addPage, one
 * RowState, and removeEntry takes both away again. The pages Vector holds a PageState for each
 * stored page; commitPage and loadPage move data between the working page and those PageStates.
 * Two TriStateTables show a pair of neighbouring RowStates chosen by the horizontal scroll bar,
 * and isRowValid turns back BLOCKED marks that the other arrays cannot support. onSave checks the
 * edits, runs solve, packs every page into bitmasks and writes RecordData objects through
 * Launcher.license.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import app.data.BitCodec;
import app.data.RecordData;
import app.data.Snapshot;
import app.db.DbConnection;
import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

/**
 * The dialog is its own mouse, key, focus, action and window listener, so every handler below
 * tells its callers apart by comparing the event source with the fields rowList, leftTable,
 * rightTable, rowHeaderTable, indexField and pageField.
 */
public class ScheduleDialog extends javax.swing.JDialog
        implements MouseListener, KeyListener, FocusListener, ActionListener, WindowListener {
    JPanel mainPanel = new JPanel();
    /**
     * Field initializers run before the constructor body, so this copy of Launcher.matchCount
     * sizes data and the three flag arrays below, and it bounds every loop over list rows and flag
     * slots.
     */
    int rowCount = Launcher.matchCount;
    /**
     * The constructor replaces this array with its titles argument, so buildUi reads the caller's
     * titles; they need at least rowCount rows, each with two elements.
     */
    String[][] data = new String[rowCount][2];
    DbConnection dataSource = Launcher.statusPanel;

    /**
     * Each button's icon is loaded when the object is created, before buildUi places the button
     * and attaches its listener.
     */
    JButton okButton = new RolloverButton(Launcher.loadIcon(decode("")));
    JButton addButton = new RolloverButton(Launcher.loadIcon(decode("")));
    JButton resetButton = new RolloverButton(Launcher.loadIcon(decode("")));
    JButton removeButton = new RolloverButton(Launcher.loadIcon(decode("")));
    JButton verifyButton = new RolloverButton(Launcher.loadIcon(decode("")));
    JButton prevButton = new RolloverButton(Launcher.loadIcon(decode("")));
    JButton nextButton = new RolloverButton(Launcher.loadIcon(decode("")));
    JButton clearButton = new RolloverButton(Launcher.loadIcon(decode("")));
    JButton undoButton = new RolloverButton(Launcher.loadIcon(decode("")));
    JButton insertButton = new RolloverButton(Launcher.loadIcon(decode("")));
    JButton upButton = new RolloverButton(Launcher.loadIcon(decode("")));
    JButton downButton = new RolloverButton(Launcher.loadIcon(decode("")));
    JButton checkButton = new RolloverButton(Launcher.loadIcon(decode("")));
    JButton helpButton = new RolloverButton(Launcher.loadIcon(decode("")));
    JButton printButton = new RolloverButton(Launcher.loadIcon(decode("")));
    JButton backButton = new RolloverButton(Launcher.loadIcon(decode("")));
    /**
     * updateCounts calls this codec on every run to rebuild matrix from the license header's play
     * time.
     */
    BitCodec codec = new BitCodec();

    JScrollPane leftScroll = new JScrollPane();
    JScrollPane gridScroll = new JScrollPane();
    JScrollPane viewScroll = new JScrollPane();
    JPanel sidePanel = new JPanel(null);
    /**
     * The NumberRowPanel built here supplies pageField (its numberField) and the valueField that
     * shows the page total, so it has to exist before buildUi runs.
     */
    SimpleLabelledPanel tabPane = new SimpleLabelledPanel(this, new NumberRowPanel(this, false));
    JPanel tabPanel = new JPanel(null);
    JPanel emptyPanel = new JPanel(null);
    PuzzleGrid rowTable = null;
    RowModel tableModel;
    GridTable rowList;

    RangeSpinner indexField;
    RangeSpinner pageField;
    boolean saveEnabled = true;
    /**
     * Static, so all instances share it; it caps the number of entries in commitEntry and onAdd,
     * sizes headerModel and setupLabels, and picks the gridHeight formula in buildUi.
     */
    static int maxSlots = 5;

    int[] flags;
    JLabel titleLabel = new JLabel();
    JLabel totalLabel;
    JTextField numberField = new JTextField();
    JTextField nameField = new JTextField();
    JTextField countField = new JTextField();

    ColumnModel labelModel = new ColumnModel(1, true);
    ColumnTable columnTable = new ColumnTable(labelModel, true);

    /**
     * With maxSlots at 5 this model is built with 4; setupLabels later adds maxSlots × rowCount
     * blank cells to it.
     */
    HeaderModel headerModel = new HeaderModel(maxSlots - 1);
    MarkedGridTable rowHeaderTable = new MarkedGridTable(headerModel);
    JScrollBar scrollBar = new JScrollBar();

    JLabel leftHeader = new JLabel();
    JLabel rightHeader = new JLabel();
    JPanel headerPanel = new JPanel(null);

    /**
     * Both CellModels share this one label array, so the left and right tables use the same column
     * captions.
     */
    String[] labels = new String[] { decode(""), decode(""), decode("") };
    CellModel leftModel = new CellModel(labels);
    TriStateTable leftTable = new TriStateTable(leftModel);
    CellModel rightModel = new CellModel(labels);
    TriStateTable rightTable = new TriStateTable(rightModel);
    /**
     * Both hold 1-based positions (entry and page), and -1 means nothing is selected; commitEntry
     * and commitPage test them to decide between updating and appending.
     */
    int selectedIndex = -1;
    int selectedPage = -1;

    /**
     * entries and rows stay the same size: addPage appends one RowState per new entry and
     * removeEntry removes one RowState per entry. loadPage swaps both for clones of a page's
     * Vectors, so any outside reference to them goes stale.
     */
    Vector entries = new Vector();
    Vector rows = new Vector();
    Vector pages = new Vector();
    Vector snapshots = new Vector();
    /**
     * Filled by updateCounts and read as matrix[item][0..2], one row per list item.
     */
    byte[][] matrix;
    /**
     * These six values are -1 until the first updateCounts call and afterwards hold the results of
     * the latest call; isRowValid reads hitStart and lastStart, so their values depend on which
     * entry was counted last.
     */
    int solidCount = -1;
    int solidStart = -1;
    int hitCount = -1;
    int hitStart = -1;
    int lastCount = -1;
    int lastStart = -1;
    /**
     * The three slot states that the flag arrays and the TriStateTable cells use; getEmptyValue
     * and getBlockedValue give the values to other code.
     */
    private static int EMPTY = 0;
    private static int FILLED = 1;
    private static int BLOCKED = 2;
    /**
     * Each flag array has rowCount + 1 slots (indexes 0 to rowCount), because a count taken over
     * rowCount items can be anywhere from 0 to rowCount inclusive.
     */
    int[] rowFlags = new int[rowCount + 1];
    int[] colFlags = new int[rowCount + 1];
    int[] boxFlags = new int[rowCount + 1];

    static Color highlightColor = new Color(255, 242, 155);
    /**
     * pageId is the key for the license records this dialog reads and writes; savedCount is how
     * many records loadPages found, and onSave calls putInts once for each of those record
     * numbers.
     */
    int pageId = -1;
    RecordData savedPage = null;
    int savedCount = 0;
    /**
     * These flags stop focus handlers from fighting mouse and Tab input: listPressed and
     * gridPressed record that a click gave focus, and tabPressed records that a Tab press took
     * focus away, which focusLost uses to scroll.
     */
    private boolean listPressed = false;
    private boolean gridPressed = false;
    private boolean tabPressed = false;
    JLabel emptyHintLabel;

    /**
     * Lays out every component with absolute bounds and then loads data. The constructor calls it
     * after flags and data are set, because loadRows reads flags and the row loop reads data.
     */
    void buildUi() {
        // The spinner accepts 1 to 99, but commitEntry pulls any value above maxSlots back to
        // maxSlots.
        indexField = new RangeSpinner(1, 99, this);
        pageField = ((NumberRowPanel) tabPane.component).numberField;

        mainPanel.setLayout(null);
        mainPanel.setPreferredSize(new Dimension(790, 517));
        mainPanel.setBackground(Palette.background);
        this.setResizable(false);
        this.setTitle(decode(""));
        this.setSize(new Dimension(790, 517));

        sidePanel.setBounds(10, 40, 240, 445);
        sidePanel.setBorder(new LabelBorder(decode("")));
        sidePanel.setBackground(Palette.panelColor);

        tabPane.setBounds(new Rectangle(260, 10, 525, 475));
        tabPane.setBackground(Palette.panelColor);
        tabPane.bodyPanel.setBounds(new Rectangle(0, 0, 0, 444));
        tabPane.bodyPanel.setBackground(Palette.panelColor);

        tabPanel.setBounds(new Rectangle(5, 5, 505, 437));
        tabPanel.setBackground(Palette.panelColor);
        tabPanel.setBorder(new LabelBorder(decode("")));

        okButton.setBounds(new Rectangle(35, 487, 77, 24));
        okButton.addActionListener(new OkListener2(this));
        addButton.setBounds(new Rectangle(250, 487, 77, 24));
        addButton.addActionListener(new AddListener(this));
        resetButton.setBounds(new Rectangle(440, 487, 117, 24));
        resetButton.addActionListener(new ResetListener(this));
        removeButton.setBounds(new Rectangle(660, 487, 77, 24));
        removeButton.addActionListener(new RemoveListener(this));

        verifyButton.setBounds(new Rectangle(40, 390, 31, 27));
        verifyButton.addActionListener(new VerifyListener(this));
        nextButton.setBounds(new Rectangle(128, 390, 31, 27));
        nextButton.addActionListener(new PageUndoListener(this));
        prevButton.setBounds(new Rectangle(82, 390, 31, 27));
        prevButton.addActionListener(new ClearListener2(this));
        clearButton.setBounds(new Rectangle(179, 390, 31, 27));
        clearButton.addActionListener(new NextListener(this));
        undoButton.setBounds(new Rectangle(230, 390, 31, 27));
        undoButton.addActionListener(new PrevListener(this));
        checkButton.setBounds(new Rectangle(320, 348, 77, 34));
        checkButton.addActionListener(new HelpListener2(this));
        helpButton.addActionListener(new PrintListener(this));

        printButton.setBounds(new Rectangle(360, 386, 80, 34));
        printButton.addActionListener(new BackListener(this));
        backButton.setBounds(new Rectangle(10, 7, 51, 30));
        backButton.setToolTipText(decode(""));
        backButton.addActionListener(new TipListener(this));

        // Short lists get 10 px of extra space above the buttons below the list.
        int pad = rowCount <= 14 ? 10 : 0;

        // The y position is the list top (84) plus the list height (rowCount × 20 + 4), a 2 px gap
        // and pad; with rowCount 12 the insert button is at 84 + 244 + 2 + 10 = 340 and the up and
        // down buttons at 360.
        insertButton.setBounds(new Rectangle(70, 84 + (rowCount * 20) + 4 + 2 + pad, 77, 24));
        insertButton.addActionListener(new InsertListener(this));
        upButton.setBounds(new Rectangle(56, 84 + (rowCount * 20) + 4 + 2 + 20 + pad, 51, 24));
        upButton.setToolTipText(decode(""));
        upButton.addActionListener(new UpListener(this));
        downButton.setBounds(new Rectangle(106, 84 + (rowCount * 20) + 4 + 2 + 20 + pad, 51, 24));
        downButton.setToolTipText(decode(""));
        downButton.addActionListener(new DownListener(this));

        // Each list row is 20 px tall, plus 4 px for the border insets.
        leftScroll.setBounds(new Rectangle(10, 84, 160, (rowCount * 20) + 4));
        leftScroll.getViewport().setBackground(Palette.lightColor);
        leftScroll.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(2, 2, 2, 2)));

        rowTable = new PuzzleGrid(Launcher.mode, 0L, Launcher.license.header.getPlayTime(), false,
                false, this, rowCount, 0);
        rowTable.setLocation(170, 84);
        rowTable.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        rowTable.grid.setBorder(null);
        // setBounds reads the height that setSize has just reduced, so the panel ends up 4 px
        // shorter than built; the inner grid is also cut by 4 px and placed at (2, 2), inside the
        // 2 px line border.
        rowTable.setSize(rowTable.getWidth(), rowTable.getHeight() - 2);
        rowTable.setBounds(170, 84, rowTable.getWidth(), rowTable.getHeight() - 2);
        rowTable.grid.setSize(rowTable.grid.getWidth(), rowTable.grid.getHeight() - 4);
        rowTable.grid.setBounds(2, 2, rowTable.grid.getWidth(), rowTable.grid.getHeight());
        rowTable.grid.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(0, 0, 1, 0)));
        JPanel captionPanel = new JPanel(null);
        JPanel leftNumberPanel = new JPanel(null);
        JPanel rightNumberPanel = new JPanel(null);
        JLabel captionLabel = new JLabel(decode(""));
        captionLabel.setForeground(Palette.textColor);
        captionLabel.setBounds(new Rectangle(0, 0, 140, 17));
        captionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        captionLabel.setFont(new java.awt.Font(decode(""), 1, 12));
        captionPanel.add(captionLabel);
        captionPanel.setBounds(new Rectangle(30, 65, 140, 17));
        captionPanel.setBackground(highlightColor);
        captionPanel.setLayout(null);
        JLabel leftNumberLabel = new JLabel(decode(""));
        leftNumberLabel.setForeground(Palette.lightColor);
        leftNumberLabel.setBounds(new Rectangle(0, 0, 50, 17));
        leftNumberLabel.setHorizontalAlignment(SwingConstants.CENTER);
        leftNumberPanel.add(leftNumberLabel);
        leftNumberPanel.setBounds(new Rectangle(172, 65, 50, 17));
        leftNumberPanel.setBackground(Palette.borderColor);
        leftNumberPanel.setLayout(null);
        JLabel rightNumberLabel = new JLabel(decode(""));
        rightNumberLabel.setForeground(Palette.lightColor);
        rightNumberLabel.setBounds(new Rectangle(0, 0, 20, 17));
        rightNumberLabel.setHorizontalAlignment(SwingConstants.CENTER);
        rightNumberPanel.add(rightNumberLabel);
        rightNumberPanel.setBounds(new Rectangle(10, 65, 20, 17));
        rightNumberPanel.setBackground(Palette.borderColor);
        rightNumberPanel.setLayout(null);
        indexField.setLocation(78, 42);
        JLabel sideLabel = new JLabel(decode(""));
        sideLabel.setForeground(Palette.textColor);
        sideLabel.setBounds(new Rectangle(73, 20, 75, 17));
        sideLabel.setHorizontalAlignment(SwingConstants.CENTER);
        sideLabel.setFont(new java.awt.Font(decode(""), 1, 11));
        this.titleLabel.setText(decode(""));
        this.titleLabel.setFont(new java.awt.Font(decode(""), 1, 14));
        this.titleLabel.setBounds(new Rectangle(51, 10, 50, 20));
        this.numberField.setFont(new java.awt.Font(decode(""), 1, 14));
        this.numberField.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));

        numberField.setBackground(Palette.fieldColor);
        numberField.setHorizontalAlignment(SwingConstants.CENTER);
        numberField.setEditable(false);
        numberField.setBounds(new Rectangle(104, 11, 30, 20));
        this.totalLabel = new JLabel("");
        this.totalLabel.setFont(new java.awt.Font(decode(""), 1, 14));
        this.totalLabel.setBounds(new Rectangle(140, 10, 10, 20));
        this.nameField.setFont(new java.awt.Font(decode(""), 1, 14));
        this.nameField.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));

        nameField.setBackground(Palette.fieldColor);
        nameField.setHorizontalAlignment(SwingConstants.CENTER);
        nameField.setEditable(false);
        nameField.setBounds(new Rectangle(148, 11, 70, 20));
        sidePanel.add(captionPanel, null);
        sidePanel.add(leftNumberPanel, null);
        sidePanel.add(rightNumberPanel, null);
        sidePanel.add(rowTable, null);
        sidePanel.add(sideLabel, null);
        sidePanel.add(insertButton, null);
        sidePanel.add(upButton, null);
        sidePanel.add(downButton, null);
        sidePanel.add(emptyPanel, null);
        gridScroll.setBackground(Palette.lightColor);
        gridScroll.getViewport().setBackground(Palette.lightColor);

        // One header row and rowCount rows of 20 px each; with maxSlots above 5, 14 px more is
        // added. Example with maxSlots 5 and rowCount 12: 13 × 20 + 3 = 263.
        int gridHeight = maxSlots > 5 ? (rowCount + 1) * 20 + 17 : ((rowCount + 1) * 20) + 3;
        gridScroll.setBounds(new Rectangle(27, 64, 277, gridHeight));
        gridScroll.getViewport().add(rowHeaderTable, null);
        gridScroll.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(2, 0, 2, 2)));
        viewScroll.getViewport().setBackground(Palette.borderColor);
        viewScroll.setBackground(Palette.borderColor);
        // In the default branch this matches gridScroll's height, so the row-number column from
        // labelModel lines up with the header grid beside it.
        viewScroll.setBounds(new Rectangle(8, 64, 19, ((rowCount + 1) * 20) + 3));
        viewScroll.getViewport().add(columnTable);
        viewScroll.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(2, 2, 2, 0)));
        columnTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        columnTable.setEnabled(false);
        viewScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        viewScroll.setAutoscrolls(false);
        viewScroll.setActionMap(null);
        tabPane.bodyPanel.add(tabPanel, null);
        JLabel headingLabel = new JLabel(decode(""));
        headingLabel.setFont(new java.awt.Font(decode(""), 0, 13));
        headingLabel.setBounds(new Rectangle(50, 28, 245, 25));
        countField.setFont(new java.awt.Font(decode(""), 0, 12));
        countField.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 1));

        countField.setBackground(Palette.fieldColor);
        countField.setHorizontalAlignment(SwingConstants.CENTER);
        countField.setEditable(false);
        countField.setBounds(new Rectangle(16, 31, 30, 20));
        tabPanel.add(headingLabel, null);
        tabPanel.add(countField, null);
        tabPanel.add(checkButton, null);
        tabPanel.add(helpButton, null);
        tabPanel.add(printButton, null);
        tabPanel.add(gridScroll, null);
        tabPanel.add(viewScroll, null);
        tabPanel.add(prevButton, null);
        tabPanel.add(verifyButton, null);
        tabPanel.add(clearButton, null);
        tabPanel.add(nextButton, null);
        tabPanel.add(undoButton, null);
        emptyHintLabel = new JLabel(decode(""));
        emptyHintLabel.setFont(new java.awt.Font(decode(""), 0, 10));
        emptyHintLabel.setHorizontalAlignment(SwingConstants.CENTER);
        emptyHintLabel.setBounds(new Rectangle(10, 385, 290, 25));
        emptyHintLabel.setVisible(false);
        tabPanel.add(emptyHintLabel, null);
        // Height is (matchCount + 2) × 18 + 40; for matchCount 12 that is 292, so the panel runs
        // from y 35 to 327.
        this.headerPanel.setBounds(new Rectangle(309, 35, 188,
                (((Launcher.matchCount + 1) + 1) * 18) + 25 + 7 + 8));
        this.headerPanel.setBackground(Palette.lightColor);
        headerPanel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        tabPanel.add(headerPanel, null);
        scrollBar.setOrientation(JScrollBar.HORIZONTAL);
        // The y position is (matchCount + 2) × 18 + 76; for matchCount 12 that is 328, just below
        // headerPanel's lower edge at 327.
        scrollBar.setBounds(new Rectangle(309, (((Launcher.matchCount + 1) + 1) * 18) + 25 + 2 + 20 + 15 + 14,
                188, 15));
        // A range of 0 to 0 makes the bar inert until addPage, loadPage or removeEntry sets a
        // maximum.
        scrollBar.setMaximum(0);
        scrollBar.setMinimum(0);
        scrollBar.addAdjustmentListener(new ScrollListener(this));
        tabPanel.add(scrollBar, null);
        this.getContentPane().add(mainPanel, null);
        mainPanel.add(okButton, null);
        mainPanel.add(resetButton, null);
        mainPanel.add(removeButton, null);
        mainPanel.add(addButton, null);
        mainPanel.add(sidePanel, null);
        mainPanel.add(tabPane, null);
        mainPanel.add(titleLabel, null);
        mainPanel.add(numberField, null);
        mainPanel.add(totalLabel, null);
        mainPanel.add(nameField, null);
        mainPanel.add(backButton, null);
        this.tableModel = new RowModel();
        this.rowList = new GridTable(tableModel);

        // Each list row gets three cells: its 1-based number, a plain Object placeholder, and the
        // row's two title parts joined by a decoded constant.
        for (int row = 0; row < rowCount; row++) {
            tableModel.addCell(new Integer(row + 1));
            tableModel.addCell(new Object());
            tableModel.addCell(data[row][0] + decode("") + data[row][1]);
        }

        leftScroll.getViewport().add(rowList);
        sidePanel.add(this.indexField, null);
        sidePanel.add(leftScroll, null);
        indexField.setValue(1);
        pageField.setValue(1);
        ((NumberRowPanel) this.tabPane.component).valueField.setText("");
        this.countField.setText("");
        this.rowList.addMouseListener(this);
        rowList.addKeyListener(this);
        this.rowList.addFocusListener(this);
        this.leftTable.addMouseListener(this);
        this.rightTable.addMouseListener(this);
        leftTable.addKeyListener(this);
        rightTable.addKeyListener(this);
        leftTable.addFocusListener(this);
        rightTable.addFocusListener(this);
        this.rowList.setSelectionForeground(Color.GRAY);
        this.leftTable.setSelectionForeground(Color.GRAY);
        this.rightTable.setSelectionForeground(Color.GRAY);
        this.rowHeaderTable.addMouseListener(this);
        // The order matters: loadRows loads flags into the list model; setupLabels and
        // fillHeaderModels fill the table models; buildHeaders places the two tables. Only then
        // does loadPages run, which can reach fillCells and showEntry through commitPage.
        this.loadRows();
        this.setupLabels();
        this.fillHeaderModels();
        this.buildHeaders();
        this.loadPages();

        // Sets a focus chain by hand: back button, entry spinner, row list, and on through the two
        // tables.
        this.backButton.setNextFocusableComponent(this.indexField.input);
        this.indexField.input.setNextFocusableComponent(this.rowList);
        this.downButton.setNextFocusableComponent(this.leftTable);

        this.undoButton.setNextFocusableComponent(this.checkButton);
        this.helpButton.setNextFocusableComponent(this.okButton);
        this.removeButton.setNextFocusableComponent(this.backButton);
        this.leftTable.setNextFocusableComponent(this.rightTable);
        // Must come after the layout above, since it hides several buttons and labels and moves
        // helpButton to new bounds.
        disableUnused();
        addWindowListener(this);
    }

    /**
     * Shows the dialog only when at least one element of flags equals 1; otherwise it shows a
     * message and disposes without ever becoming visible.
     */
    public void show() {
        if (!this.hasAnyFlag()) {
            OptionDialogs.showMessage(this,
                    decode(""),
                    decode(""));
            this.dispose();
            return;
        }

        super.show();
    }

    /**
     * Moves RowStates that have no row, column or box flag toward the end while keeping the others
     * in order. Example [E1, A, E2, B]: E1 swaps with A to give [A, E1, E2, B], then E1 swaps with
     * B to give [A, B, E2, E1], and at index 2 only empty states remain, so the method returns.
     */
    private void reorderRows() {
        // Vector.clone is shallow, so rowsCopy shares the RowState objects; it is kept in step
        // with rows after every swap so the scan sees the current order.
        Vector rowsCopy = (Vector) rows.clone();

        for (int index = 0; index < rows.size(); index++) {
            RowState rowState = (RowState) rowsCopy.elementAt(index);

            if (!rowState.hasColFlag() && !rowState.hasBoxFlag() && !rowState.hasRowFlag()) {
                int firstIndex = index;
                RowState nextState = null;

                int nextIndex;

                for (nextIndex = index; nextIndex < rowsCopy.size()
                        && !(nextState = (RowState) rowsCopy.elementAt(nextIndex)).hasColFlag()
                        && !nextState.hasBoxFlag()
                        && !nextState.hasRowFlag(); ++nextIndex) {
                }

                // No flagged state is left after this index, so every remaining state is empty and
                // nothing more can be moved.
                if (nextIndex >= rowsCopy.size()) {
                    return;
                }

                rows.setElementAt(nextState, index);
                rows.setElementAt(rowState, nextIndex);
                rowsCopy.setElementAt(rows.elementAt(index), index);
                rowsCopy.setElementAt(rows.elementAt(nextIndex), nextIndex);
            }
        }
    }

    /**
     * Hides and disables buttons and header fields this dialog does not use, and gives helpButton
     * its final position.
     */
    private void disableUnused() {
        this.prevButton.setEnabled(false);
        this.prevButton.setVisible(false);
        this.undoButton.setEnabled(false);
        this.undoButton.setVisible(false);
        this.clearButton.setEnabled(false);
        this.clearButton.setVisible(false);
        this.nextButton.setEnabled(false);
        this.nextButton.setVisible(false);
        this.verifyButton.setEnabled(false);
        this.verifyButton.setVisible(false);
        this.helpButton.setBounds(new Rectangle(360, 398, 80, 34));
        this.printButton.setEnabled(false);
        this.printButton.setVisible(false);
        this.checkButton.setEnabled(false);
        this.checkButton.setVisible(false);
        this.titleLabel.setVisible(false);
        this.numberField.setVisible(false);
        this.nameField.setVisible(false);
        this.totalLabel.setVisible(false);
    }

    /**
     * Returns true as soon as one element equals 1; other values do not count, and an empty array
     * gives false.
     */
    private boolean hasAnyFlag() {
        for (int index = 0; index < this.flags.length; index++) {
            if (this.flags[index] == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds two column blocks, each 94 px wide: a header label (20 px), a sub-label (13 px), and
     * from y 33 a scroll pane (matchCount + 2) × 18 + 5 px tall, which is 257 px for matchCount
     * 12.
     */
    private void buildHeaders() {
        this.leftHeader.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(0, 0, 0, 1)));
        this.leftHeader.setText("");
        JScrollPane leftPane = new JScrollPane();
        leftPane.setBounds(
                new Rectangle(2, 33, 92, ((Launcher.matchCount + 1) + 1) * 18 + 5));
        leftPane.getViewport().add(this.leftTable, null);
        leftPane.getViewport().setBackground(Palette.lightColor);
        leftPane.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(1, 0, 1, 1)));
        this.leftHeader.setBounds(0, 0, 94, 20);
        this.leftHeader.setHorizontalAlignment(SwingConstants.CENTER);
        this.leftHeader.setFont(new java.awt.Font(decode(""), 1, 14));
        JLabel leftSubLabel = new JLabel(decode(""));
        leftSubLabel.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(0, 0, 0, 1)));
        leftSubLabel.setBounds(0, 20, 94, 13);
        leftSubLabel.setHorizontalAlignment(SwingConstants.CENTER);
        leftSubLabel.setFont(new java.awt.Font(decode(""), 1, 9));
        headerPanel.add(this.leftHeader, null);
        headerPanel.add(leftSubLabel, null);
        headerPanel.add(leftPane, null);
        headerPanel.repaint();
        this.rightHeader.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(0, 1, 0, 0)));
        this.rightHeader.setText("");
        JScrollPane rightPane = new JScrollPane();
        rightPane.setBounds(
                new Rectangle(94, 33, 92, ((Launcher.matchCount + 1) + 1) * 18 + 5));
        rightPane.getViewport().add(this.rightTable, null);
        rightPane.getViewport().setBackground(Palette.lightColor);
        rightPane.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(1, 1, 1, 0)));
        this.rightHeader.setBounds(94, 0, 94, 20);
        this.rightHeader.setHorizontalAlignment(SwingConstants.CENTER);
        this.rightHeader.setFont(new java.awt.Font(decode(""), 1, 14));
        JLabel rightSubLabel = new JLabel(decode(""));
        rightSubLabel.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(0, 1, 0, 0)));
        rightSubLabel.setBounds(94, 20, 94, 13);
        rightSubLabel.setHorizontalAlignment(SwingConstants.LEFT);
        rightSubLabel.setFont(new java.awt.Font(decode(""), 1, 9));
        headerPanel.add(this.rightHeader, null);
        headerPanel.add(rightSubLabel, null);
        headerPanel.add(rightPane, null);
        headerPanel.repaint();
        this.headerPanel.setBackground(Palette.background);
    }

    /**
     * Called after a new EntrySnapshot is appended. It recomputes the three arrays from the
     * current list model, merges them with the slots of the existing RowStates, and then appends
     * one new RowState.
     */
    private void addPage() {
        this.scrollBar.getMaximum();
        // counter is the number of RowStates before the append; it decides whether the left table
        // (first row) or both tables (second row) get filled.
        int counter = this.rows.size();
        updateCounts(this.tableModel.getFlags());

        // markDerived and propagateRows only make sense when there is at least one existing
        // RowState to take slots from and update.
        if (this.rows.size() >= 1) {
            markDerived();
            propagateRows(0);
        }

        this.rows.add(new RowState(this, this.rowFlags, this.colFlags, this.boxFlags));
        if (counter == 0) {
            fillCells(this.leftTable, 0);
        }

        if (counter == 1) {
            fillCells(this.leftTable, 0);
            fillCells(this.rightTable, 1);
        }

        // Scroll value v shows rows v and v + 1, so the maximum is size − 2; e.g. 4 rows give a
        // maximum of 2, whose view is rows 2 and 3. With a single row the maximum is 0.
        if (this.rows.size() - 2 >= 0) {
            this.scrollBar.setMaximum(this.rows.size() - 2);
        } else {
            this.scrollBar.setMaximum(this.rows.size() - 1);
        }

        this.scrollBar.setMinimum(0);
    }

    /**
     * Only EMPTY slots are considered: a slot becomes FILLED when any existing RowState's
     * rowContains, colContains or boxContains reports that index. FILLED and BLOCKED slots are
     * left as they are.
     */
    private void markDerived() {
        int rowsCopy = this.rows.size();

        // The loop is bounded by rowFlags.length for all three arrays; updateCounts gives each
        // array rowCount + 1 slots, so the lengths match.
        for (int index = 0; index < this.rowFlags.length; index++) {
            if (this.rowFlags[index] == EMPTY) {
                for (int pageIndex = 0; pageIndex < rowsCopy; pageIndex++) {
                    if (((RowState) this.rows.elementAt(pageIndex)).rowContains(index)) {
                        this.rowFlags[index] = FILLED;
                        break;
                    }
                }
            }

            if (this.colFlags[index] == EMPTY) {
                for (int pageIndex = 0; pageIndex < rowsCopy; pageIndex++) {
                    if (((RowState) this.rows.elementAt(pageIndex)).colContains(index)) {
                        this.colFlags[index] = FILLED;
                        break;
                    }
                }
            }

            if (this.boxFlags[index] == EMPTY) {
                for (int pageIndex = 0; pageIndex < rowsCopy; pageIndex++) {
                    if (((RowState) this.rows.elementAt(pageIndex)).boxContains(index)) {
                        this.boxFlags[index] = FILLED;
                        break;
                    }
                }
            }
        }

    }

    /**
     * Passes the same three current arrays to every RowState: perspective 0 calls resetFlags (used
     * by addPage), and any other value calls advanceFlags.
     */
    private void propagateRows(int perspective) {
        int listIndex = this.rows.size();

        for (int index = 0; index < listIndex; index++) {
            RowState rowState = (RowState) this.rows.elementAt(index);
            if (perspective == 0) {
                rowState.resetFlags(this.rowFlags, this.colFlags, this.boxFlags);
            } else {
                rowState.advanceFlags(this.rowFlags, this.colFlags, this.boxFlags);
            }
        }

    }

    /**
     * Makes the three field arrays the union over all entries: a slot is FILLED if updateCounts
     * gives it a non-EMPTY value for at least one entry, and EMPTY otherwise. Example: slot 3
     * FILLED for the first of two entries only, so it ends FILLED. With no entries, every slot
     * ends EMPTY.
     */
    private void recomputeFlags() {
        // This local hides the rowCount field and holds the number of entries, not the number of
        // list rows.
        int rowCount = this.entries.size();
        int[][] rowFlagGrid = new int[rowCount][this.rowFlags.length];
        int[][] colFlagGrid = new int[rowCount][this.colFlags.length];
        int[][] boxFlagGrid = new int[rowCount][this.boxFlags.length];

        for (int i = 0; i < rowCount; i++) {
            EntrySnapshot entry = (EntrySnapshot) this.entries.elementAt(i);
            // updateCounts replaces the field arrays on every call, so each entry's result is
            // copied into the grids before the next entry overwrites it.
            this.updateCounts(entry.getCounts());

            for (int j = 0; j < this.rowFlags.length; j++) {
                rowFlagGrid[i][j] = this.rowFlags[j];
                colFlagGrid[i][j] = this.colFlags[j];
                boxFlagGrid[i][j] = this.boxFlags[j];
            }
        }

        // After this loop the six count fields still hold the last entry's values, which
        // isRowValid reads later.
        for (int j = 0; j < this.rowFlags.length; j++) {
            this.rowFlags[j] = EMPTY;
            this.colFlags[j] = EMPTY;
            this.boxFlags[j] = EMPTY;

            for (int i = 0; i < rowCount; i++) {
                if (rowFlagGrid[i][j] != EMPTY) {
                    this.rowFlags[j] = FILLED;
                }

                if (colFlagGrid[i][j] != EMPTY) {
                    this.colFlags[j] = FILLED;
                }

                if (boxFlagGrid[i][j] != EMPTY) {
                    this.boxFlags[j] = FILLED;
                }
            }
        }

    }

    /**
     * Copies the table's cell states back into the RowState at rowIndex, so edits in a
     * TriStateTable reach the working page.
     */
    private void setRowFlags(TriStateTable table, int rowIndex) {
        int[][] stateMatrix = table.getStates();
        ((RowState) this.rows.elementAt(rowIndex)).applyMatrix(stateMatrix);
    }

    private void removeRowAt(int index) {
        this.rows.remove(index);
    }

    /**
     * Builds a (matchCount + 1) × 3 matrix whose column 0 is rowFlags, column 1 colFlags and
     * column 2 boxFlags of the RowState, and hands it to the table. An out-of-range rowIndex
     * leaves the table unchanged.
     */
    private void fillCells(TriStateTable targetTable, int rowIndex) {
        int[][] stateMatrix = new int[Launcher.matchCount + 1][3];
        if (rowIndex >= this.rows.size()) {
            return;
        }

        RowState rowState = (RowState) this.rows.elementAt(rowIndex);

        for (int index = 0; index < Launcher.matchCount + 1; index++) {
            stateMatrix[index][0] = rowState.rowFlags[index];
            stateMatrix[index][1] = rowState.colFlags[index];
            stateMatrix[index][2] = rowState.boxFlags[index];
        }

        targetTable.setStates(stateMatrix);
        targetTable.configureColumns();
    }

    /**
     * Counts the selected items (entryVector[i] == 1) by their three matrix bits and turns the
     * counts into FILLED ranges. Example with four selected items whose bits are (0,1,0), (0,1,1),
     * (1,0,1), (0,0,0): hitCount 2, hitStart 1, lastCount 2, lastStart 0, solidCount 3, solidStart
     * 2. rowFlags is then FILLED at slots 2–3, colFlags at 1–2, and boxFlags at 0–2.
     */
    private void updateCounts(int[] entryVector) {
        this.matrix = this.codec.decodeMatrix(Launcher.license.header.getPlayTime());
        this.solidCount = 0;
        this.solidStart = 0;
        this.hitCount = 0;
        this.lastCount = 0;
        this.hitStart = 0;
        this.lastStart = 0;

        for (int index = 0; index < this.rowCount; index++) {
            // Each start value counts a subset of the items its count value counts, so start ≤
            // count ≤ rowCount and both fit inside the rowCount + 1 slots.
            this.hitCount = this.matrix[index][1] == 1 && entryVector[index] == 1 ? this.hitCount + 1 : this.hitCount;
            this.hitStart = this.matrix[index][1] == 1 && this.matrix[index][0] == 0
                    && this.matrix[index][2] == 0 && entryVector[index] == 1 ? this.hitStart + 1 : this.hitStart;
            this.lastCount = this.matrix[index][2] == 1 && entryVector[index] == 1 ? this.lastCount + 1
                    : this.lastCount;
            this.lastStart = this.matrix[index][2] == 1 && this.matrix[index][0] == 0
                    && this.matrix[index][1] == 0 && entryVector[index] == 1 ? this.lastStart + 1 : this.lastStart;
            // solidCount counts selected items with bit 1 or bit 2 set; solidStart also needs bit
            // 0 to be clear.
            this.solidCount = (this.matrix[index][1] != 1 && this.matrix[index][2] != 1) || entryVector[index] != 1
                    ? this.solidCount : this.solidCount + 1;
            this.solidStart = (this.matrix[index][1] != 1 && this.matrix[index][2] != 1) || entryVector[index] != 1
                    || this.matrix[index][0] != 0 ? this.solidStart : this.solidStart + 1;
        }

        // New arrays are allocated, so the arrays that were in the fields before this call are no
        // longer written; a new int array already holds 0, the value of EMPTY.
        this.rowFlags = new int[this.rowCount + 1];

        int index;
        for (index = 0; index < this.solidStart; index++) {
            this.rowFlags[index] = EMPTY;
        }

        for (index = this.solidStart; index <= this.solidCount; index++) {
            this.rowFlags[index] = FILLED;
        }

        for (index = this.solidCount + 1; index < this.rowCount + 1; index++) {
            this.rowFlags[index] = EMPTY;
        }

        this.colFlags = new int[this.rowCount + 1];

        for (index = this.hitStart; index <= this.hitCount; index++) {
            this.colFlags[index] = FILLED;
        }

        for (index = this.hitCount + 1; index < this.rowCount + 1; index++) {
            this.colFlags[index] = EMPTY;
        }

        this.boxFlags = new int[this.rowCount + 1];

        for (index = this.lastStart; index <= this.lastCount; index++) {
            this.boxFlags[index] = FILLED;
        }

        for (index = this.lastCount + 1; index < this.rowCount + 1; index++) {
            this.boxFlags[index] = EMPTY;
        }

    }

    /**
     * Static access to updateCounts; callers read the results back from the dialog's count fields
     * and flag arrays.
     */
    static void countsOf(ScheduleDialog dialog, int[] entryVector) {
        dialog.updateCounts(entryVector);
    }

    /**
     * Adds matchCount + 1 rows of three cells to each CellModel, each cell holding its own row
     * index.
     */
    private void fillHeaderModels() {
        for (int rowIndex = 0; rowIndex < Launcher.matchCount + 1; rowIndex++) {
            for (int colIndex = 0; colIndex < 3; colIndex++) {
                this.leftModel.addCell(new Integer(rowIndex));
                this.rightModel.addCell(new Integer(rowIndex));
            }
        }

    }

    private void resetModel() {
        this.tableModel.reset();
        this.tableModel.fireTableDataChanged();
    }

    /**
     * Commits the list model to the entry picked by selectedIndex and then moves to the entry the
     * spinner names. It returns false only when it rejects the edit with a message. Example with
     * maxSlots 5 and two entries: typing 4 turns into a new blank slot 3 (spinner set to 3, list
     * model cleared).
     */
    private boolean commitEntry() {
        // new Integer throws on a blank or non-numeric value, so callers that can see a blank
        // spinner check its length first.
        int effectiveIndex = new Integer(this.indexField.getValue());

        // Only the display is clamped; effectiveIndex keeps the typed value for the tests below.
        if (effectiveIndex > maxSlots) {
            indexField.setValue(maxSlots);
        }

        if (this.selectedIndex > 0 && this.selectedIndex <= this.entries.size()
                && this.isEntryEmpty()) {
            indexField.setValue(this.selectedIndex);
            OptionDialogs.showMessage(this, decode(""),
                    decode(""));
            return false;
        } else {
            // Editing an existing entry: its cells are overwritten, its header column is remarked,
            // and the union flags are rebuilt and pushed into every RowState.
            if (this.selectedIndex > 0 && this.selectedIndex <= this.entries.size()) {
                ((EntrySnapshot) this.entries.elementAt(this.selectedIndex - 1))
                        .setCells(this.tableModel.getFlags());
                this.refreshCells(this.selectedIndex - 1);
                this.recomputeFlags();
                this.propagateRows(1);
                this.applyLabel();
            } else if (!this.isEntryEmpty() && effectiveIndex <= maxSlots + 1) {
                this.entries.add(new EntrySnapshot(this, this.tableModel.getFlags()));
                this.countField.setText(this.entries.size() + "");
                this.addPage();
                this.refreshCells(this.entries.size() - 1);
            }

            // selectedIndex is the target capped at maxSlots, so a later commit edits that entry.
            this.selectedIndex = effectiveIndex < maxSlots ? effectiveIndex : maxSlots;
            if (effectiveIndex > this.entries.size()) {
                // Example with 5 entries: typing 6 matches none of these conditions, so nothing is
                // shown; typing 7 passes them, finds no room for a new slot and shows entry 5,
                // because selectedIndex was capped to 5.
                if (effectiveIndex <= maxSlots || effectiveIndex > maxSlots + 1
                        || effectiveIndex == maxSlots + 1 && this.entries.size() != maxSlots) {
                    if (this.entries.size() + 1 <= maxSlots) {
                        this.indexField.setValue(this.entries.size() + 1);
                        this.clearEntries();
                        effectiveIndex = this.entries.size() + 1;
                    } else {
                        this.showEntry(this.selectedIndex - 1);
                    }
                }
            } else if (effectiveIndex < maxSlots + 1) {
                this.showEntry(effectiveIndex - 1);
            }

            // Scrolls the header grid so column effectiveIndex (the typed value, or the new slot's
            // number) is visible.
            Rectangle cellRect = this.rowHeaderTable.getCellRect(0, effectiveIndex, true);
            cellRect.setRect(cellRect.getX(),
                    cellRect.getY(), cellRect.getWidth(), cellRect.getHeight());
            this.rowHeaderTable.scrollRectToVisible(cellRect);
            updateHintVisibility();
            return true;
        }
    }

    /**
     * Returns the negation of tableModel.isPristine(); commitEntry uses it both to reject edits of
     * existing entries and to decide whether to append a new one.
     */
    private boolean isEntryEmpty() {
        return !this.tableModel.isPristine();
    }

    /**
     * Removes entry entryIndex and then one RowState: the first RowState with no row, column or
     * box flag, or the last one if every RowState has a flag. This keeps rows the same size as
     * entries.
     */
    private void removeEntry(int entryIndex, boolean update) {
        this.entries.remove(entryIndex);

        // After the removal the column at the new size is the last occupied one, and it is
        // unmarked for every list row.
        for (int index = 0; index < this.rowCount; index++) {
            this.rowHeaderTable.unmark(index, this.entries.size());
        }

        this.countField.setText(this.entries.size() + "");
        // savePageState passes false and calls recomputeFlags and propagateRows itself once every
        // entry is gone.
        if (update) {
            this.recomputeFlags();
            this.propagateRows(1);
        }

        int rowNumId = -1;

        for (int index = 0; index < this.rows.size(); index++) {
            RowState rowState = (RowState) this.rows.elementAt(index);
            if (!rowState.hasBoxFlag() && !rowState.hasColFlag() && !rowState.hasRowFlag()) {
                rowNumId = index;
                break;
            }
        }

        if (rowNumId == -1) {
            this.rows.remove(this.rows.size() - 1);
        } else {
            this.rows.remove(rowNumId);
        }

        // A table with no RowState behind it is blanked: the right one when a single row is left,
        // the left one when none are.
        if (this.rows.size() == 1) {
            for (int rowIndex = 0; rowIndex < this.rightTable.getRowCount(); rowIndex++) {
                for (int colIndex = 0; colIndex < this.rightTable.getColumnCount(); colIndex++) {
                    this.rightTable.setState(EMPTY, rowIndex, colIndex);
                }
            }
        } else if (this.rows.size() == 0) {
            for (int rowIndex = 0; rowIndex < this.leftTable.getRowCount(); rowIndex++) {
                for (int colIndex = 0; colIndex < this.leftTable.getColumnCount(); colIndex++) {
                    this.leftTable.setState(EMPTY, rowIndex, colIndex);
                }
            }
        }

        if (this.rows.size() - 2 >= 0) {
            this.scrollBar.setMaximum(this.rows.size() - 2);
        } else {
            this.scrollBar.setMaximum(this.rows.size() - 1);
        }

        this.scrollBar.setValue(0);
        this.headerModel.fireTableDataChanged();
        this.leftTable.configureColumns();
        this.rightTable.configureColumns();
    }

    /**
     * rowIndex is 0-based. Cells equal to 1 mark header column rowIndex, cells equal to 0 unmark
     * it, and other values leave the mark as it is; the same cells then become the list model's
     * flags.
     */
    private void showEntry(int rowIndex) {
        EntrySnapshot entry = (EntrySnapshot) this.entries.elementAt(rowIndex);

        int indexer;
        for (indexer = 0; indexer < entry.cells.length; indexer++) {
            if (entry.cells[indexer] == 1) {
                this.rowHeaderTable.mark(indexer, rowIndex);
            } else if (entry.cells[indexer] == 0) {
                this.rowHeaderTable.unmark(indexer, rowIndex);
            }
        }

        this.tableModel.setFlags(entry.cells);
        this.tableModel.fireTableDataChanged();
        this.headerModel.fireTableDataChanged();
        Rectangle cellRect = this.rowHeaderTable.getCellRect(0, rowIndex, true);
        cellRect.setRect(cellRect.getX(), cellRect.getY(), cellRect.getWidth(), cellRect.getHeight());
        this.rowHeaderTable.scrollRectToVisible(cellRect);
    }

    /**
     * Like showEntry, but it takes the flags from the current list model and unmarks every cell
     * that is not 1.
     */
    private void refreshCells(int entry) {
        int[] entryVector = this.tableModel.getFlags();

        for (int index = 0; index < entryVector.length; index++) {
            if (entryVector[index] == 1) {
                this.rowHeaderTable.mark(index, entry);
            } else {
                this.rowHeaderTable.unmark(index, entry);
            }
        }

        this.headerModel.fireTableDataChanged();
        Rectangle rect = this.rowHeaderTable.getCellRect(0, entry, true);
        rect.setRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        this.rowHeaderTable.scrollRectToVisible(rect);
    }

    /**
     * Resets only the list model and its view; the entries Vector is not changed.
     */
    private void clearEntries() {
        this.tableModel.reset();
        this.tableModel.fireTableDataChanged();
    }

    /**
     * The list is shown with highlightColor fill and deactivated, and the constructor's flags
     * array decides which rows the model loads.
     */
    private void loadRows() {
        GridTable table = this.rowList;
        table.setFillColor(highlightColor);
        table.deactivate();
        this.tableModel.loadFlags(this.flags);
    }

    /**
     * Adds maxSlots × rowCount blank cells to headerModel and the labels "1" to rowCount + 1 to
     * the column beside the grid.
     */
    private void setupLabels() {
        this.rowHeaderTable.clearMarks();

        int indexer;
        for (indexer = 0; indexer < ScheduleDialog.maxSlots; indexer++) {
            for (int index = 0; index < this.rowCount; index++) {
                this.headerModel.addCell("");
            }
        }

        for (indexer = 0; indexer < this.rowCount + 1; indexer++) {
            this.labelModel.addLabel(indexer + 1 + "");
        }

    }

    /**
     * Shows each entry in turn, so afterwards the list model holds the last entry's flags; callers
     * that need another entry call showEntry again.
     */
    private void refreshAll() {
        for (int index = 0; index < this.entries.size(); index++) {
            this.showEntry(index);
        }

    }

    /**
     * Toggles every selected list row. If any toggled row is free in the model, the highlight
     * moves to the first such row and the selection is cleared; otherwise focusFirstRow picks a
     * row.
     */
    private void toggleSelection() {
        this.rowList.setHighlightedRow(this.rowList.getSelectedRow());
        int[] selectedRegion = this.rowList.getSelectedRows();

        int offset;
        for (offset = 0; offset < selectedRegion.length; offset++) {
            this.tableModel.toggleRow(selectedRegion[offset]);
        }

        offset = -1;

        for (int region = 0; region < selectedRegion.length; region++) {
            if (this.tableModel.isFree(selectedRegion[region])) {
                int row = selectedRegion[region];
                this.rowList.changeSelection(row, 0, false, false);
                this.rowList.setHighlightedRow(row);
                this.rowList.clearSelection();
                return;
            }
        }

        this.focusFirstRow();
    }

    /**
     * For each selected row in the selected column, cycles the cell state and writes the table
     * back into the RowState named by the header character. A lone selected EMPTY cell is not
     * cycled: the selection is cleared and the method returns.
     */
    private void handleCellEntry(TriStateTable table) {
        int[] selectedRegion = table.getSelectedRows();
        int currentColumn = table.getSelectedColumn();

        for (int offset = 0; offset < selectedRegion.length; offset++) {
            int currentRow = selectedRegion[offset];
            if (table.states[currentRow][currentColumn] != EMPTY || selectedRegion.length != 1) {
                table.cycleState(currentRow, currentColumn);
                String prefix = "";
                String headerText = table == this.leftTable ? this.leftHeader.getText() : this.rightHeader.getText();
                char[] prefixChars = prefix.toCharArray();
                // The header character's distance from the prefix's first character is the
                // RowState index; onScroll writes the headers by adding the scroll value to that
                // same character.
                this.setRowFlags(table, headerText.toCharArray()[0] - prefixChars[0]);
                table.changeSelection(currentRow, currentColumn, false, false);
            } else {
                int index = 0;

                while (index < table.states.length && table.states[index][currentColumn] == EMPTY) {
                    ++index;
                }

                table.clearSelection();
                return;
            }
        }

        table.clearSelection();
        // If the keyboard cursor now sits on an EMPTY cell, it moves up to the nearest non-EMPTY
        // cell in its column, or, if there is none above, down from the top. Example: column
        // [FILLED, EMPTY, EMPTY, BLOCKED] with the cursor at row 2 moves to row 0.
        if (table.selectedColumn >= 0 && table.selectedRow >= 0
                && table.states[table.selectedRow][table.selectedColumn] == EMPTY) {
            while (table.selectedRow >= 0
                    && table.states[table.selectedRow][table.selectedColumn] == EMPTY) {
                --table.selectedRow;
            }

            if (table.selectedRow == -1) {
                while (table.states[table.selectedRow + 1][table.selectedColumn] == EMPTY) {
                    ++table.selectedRow;
                }
            }

            ((CellModel) table.getModel()).fireTableDataChanged();
        }

    }

    /**
     * Returns true when allValid turned back at least one mark; callers treat true as a rejection.
     * With the left header empty it disposes the dialog, otherwise it refills the tables so the
     * changed marks show. It returns false when every row passed unchanged.
     */
    private boolean validateAndClose() {
        if (!this.allValid()) {
            if (this.leftHeader.getText().length() == 0) {
                this.dispose();
                return true;
            }

            this.applyLabel();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Refills the left table from the RowState the left header names, then the right table from
     * the one the right header names; it stops at the first empty header.
     */
    private void applyLabel() {
        String marker = "";
        String labelText = this.leftHeader.getText();
        if (labelText.length() == 0) {
            return;
        }

        char[] markerChars = marker.toCharArray();
        int columnIndex = labelText.toCharArray()[0] - markerChars[0];
        this.fillCells(this.leftTable, columnIndex);
        labelText = this.rightHeader.getText();
        if (labelText.length() == 0) {
            return;
        }

        columnIndex = labelText.toCharArray()[0] - markerChars[0];
        this.fillCells(this.rightTable, columnIndex);
    }

    /**
     * Checks every row instead of stopping at the first failure, because isRowValid also corrects
     * the row, so one call corrects all rows.
     */
    private boolean allValid() {
        boolean allValid = true;

        for (int index = 0; index < this.rows.size(); index++) {
            if (!this.isRowValid((RowState) this.rows.elementAt(index))) {
                allValid = false;
            }
        }

        return allValid;
    }

    /**
     * Indexes past the end are ignored; the tables are refilled only when the row was changed.
     */
    private void checkRow(int rowIndex) {
        if (rowIndex > this.rows.size() - 1) {
            return;
        }

        if (!this.isRowValid((RowState) this.rows.elementAt(rowIndex))) {
            this.applyLabel();
        }

    }

    // Downgrades blocked marks that no other flag array can back up; returns false if any were changed.
    private boolean isRowValid(RowState rowState) {
        // Each check only runs when the arrays it compares are flagged, and any mark it turns back
        // from BLOCKED to FILLED makes the result false.
        boolean isValid = true;

        int columnIndex;
        int rowIndex;
        boolean skipRows;
        int matchIndex;

        // Box check when the row also has column or row flags. Without row flags, a BLOCKED box
        // slot c stays BLOCKED only if some BLOCKED column slot r with c + r ≤ rowCount has
        // rowFlags[c + r] not EMPTY. Example: box[1] and col[2] BLOCKED with row[3] FILLED keeps
        // box[1].
        if (rowState.hasBoxFlag() && (rowState.hasColFlag() || rowState.hasRowFlag())) {
            if (!rowState.hasRowFlag()) {
                skipRows = false;
                for (columnIndex = 0; columnIndex < rowCount + 1; ++columnIndex) {
                    for (rowIndex = 0; rowIndex < rowCount + 1 && rowIndex + columnIndex < rowCount + 1; ++rowIndex) {
                        if (rowState.boxFlags[columnIndex] == BLOCKED && rowState.colFlags[rowIndex] == BLOCKED
                                && rowState.rowFlags[columnIndex + rowIndex] != EMPTY) {
                            skipRows = true;
                            break;
                        }
                    }

                    if (!skipRows && rowState.boxFlags[columnIndex] == BLOCKED) {
                        rowState.boxFlags[columnIndex] = FILLED;
                        isValid = false;
                    }
                    skipRows = false;
                }
            } else if (!rowState.hasColFlag()) {
                columnIndex = -1;

                for (rowIndex = this.rowCount; rowIndex >= 0 && columnIndex < 0; --rowIndex) {
                    if (rowState.rowFlags[rowIndex] == BLOCKED) {
                        columnIndex = rowIndex;
                    }
                }

                for (rowIndex = this.rowCount; rowIndex > columnIndex - this.hitStart; --rowIndex) {
                    if (rowState.boxFlags[rowIndex] == BLOCKED) {
                        rowState.boxFlags[rowIndex] = FILLED;
                        isValid = false;
                    }
                }
            } else {
                // With all three arrays flagged, a BLOCKED box slot c needs a BLOCKED column slot
                // r with rowFlags[c + r] also BLOCKED, which is stricter than the not-EMPTY test
                // above.
                skipRows = false;

                for (columnIndex = 0; columnIndex < this.rowCount + 1; ++columnIndex) {
                    for (rowIndex = 0; rowIndex < this.rowCount + 1 && rowIndex + columnIndex < this.rowCount
                            + 1; ++rowIndex) {
                        if (rowState.boxFlags[columnIndex] == BLOCKED && rowState.colFlags[rowIndex] == BLOCKED
                                && rowState.rowFlags[columnIndex + rowIndex] == BLOCKED) {
                            skipRows = true;
                            break;
                        }
                    }

                    if (!skipRows && rowState.boxFlags[columnIndex] == BLOCKED) {
                        rowState.boxFlags[columnIndex] = FILLED;
                        isValid = false;
                    }
                    skipRows = false;
                }
            }
        }

        // Mirror of the box check with the roles of colFlags and boxFlags swapped; the one-sided
        // case below uses lastStart in place of hitStart.
        if (rowState.hasColFlag() && (rowState.hasBoxFlag() || rowState.hasRowFlag())) {
            if (!rowState.hasRowFlag()) {
                skipRows = false;
                for (columnIndex = 0; columnIndex < rowCount + 1; ++columnIndex) {
                    for (rowIndex = 0; rowIndex < rowCount + 1 && rowIndex + columnIndex < rowCount + 1; ++rowIndex) {
                        if (rowState.colFlags[columnIndex] == BLOCKED && rowState.boxFlags[rowIndex] == BLOCKED
                                && rowState.rowFlags[columnIndex + rowIndex] != EMPTY) {
                            skipRows = true;
                            break;
                        }
                    }

                    if (!skipRows && rowState.colFlags[columnIndex] == BLOCKED) {
                        rowState.colFlags[columnIndex] = FILLED;
                        isValid = false;
                    }
                    skipRows = false;
                }
            } else if (!rowState.hasBoxFlag()) {
                columnIndex = -1;

                for (rowIndex = this.rowCount; rowIndex >= 0 && columnIndex < 0; --rowIndex) {
                    if (rowState.rowFlags[rowIndex] == BLOCKED) {
                        columnIndex = rowIndex;
                    }
                }

                for (rowIndex = this.rowCount; rowIndex > columnIndex - this.lastStart; --rowIndex) {
                    if (rowState.colFlags[rowIndex] == BLOCKED) {
                        rowState.colFlags[rowIndex] = FILLED;
                        isValid = false;
                    }
                }
            } else {
                skipRows = false;

                for (columnIndex = 0; columnIndex < this.rowCount + 1; ++columnIndex) {
                    for (rowIndex = 0; rowIndex < this.rowCount + 1 && rowIndex + columnIndex < this.rowCount
                            + 1; ++rowIndex) {
                        if (rowState.colFlags[columnIndex] == BLOCKED && rowState.boxFlags[rowIndex] == BLOCKED
                                && rowState.rowFlags[columnIndex + rowIndex] == BLOCKED) {
                            skipRows = true;
                            break;
                        }
                    }

                    if (!skipRows && rowState.colFlags[columnIndex] == BLOCKED) {
                        rowState.colFlags[columnIndex] = FILLED;
                        isValid = false;
                    }
                    skipRows = false;
                }
            }
        }

        // Row check. When both column and box are flagged, a BLOCKED row slot k stays BLOCKED only
        // if some r ≤ k has colFlags[r] and boxFlags[k − r] both BLOCKED. Example: col[1] and
        // box[2] BLOCKED keep row[3].
        if (rowState.hasRowFlag()) {
            if (rowState.hasColFlag() && rowState.hasBoxFlag()) {
                for (columnIndex = 0; columnIndex < this.rowCount + 1; ++columnIndex) {
                    if (rowState.rowFlags[columnIndex] == BLOCKED) {
                        skipRows = false;

                        for (rowIndex = 0; rowIndex <= columnIndex; ++rowIndex) {
                            if (rowState.colFlags[rowIndex] == BLOCKED
                                    && rowState.boxFlags[columnIndex - rowIndex] == BLOCKED) {
                                skipRows = true;
                                break;
                            }
                        }

                        if (!skipRows) {
                            rowState.rowFlags[columnIndex] = FILLED;
                            isValid = false;
                        }
                    }
                }
            } else if (rowState.hasColFlag()) {
                columnIndex = -1;

                for (rowIndex = this.rowCount; rowIndex >= 0 && columnIndex < 0; --rowIndex) {
                    if (rowState.rowFlags[rowIndex] == BLOCKED) {
                        columnIndex = rowIndex;
                    }
                }

                for (rowIndex = this.rowCount; rowIndex > columnIndex; --rowIndex) {
                    if (rowState.colFlags[rowIndex] == BLOCKED) {
                        rowState.colFlags[rowIndex] = FILLED;
                        isValid = false;
                    }
                }

                rowIndex = -1;

                int index;
                for (index = 0; index < this.rowCount + 1 && rowIndex < 0; ++index) {
                    if (rowState.colFlags[index] == BLOCKED) {
                        rowIndex = index;
                    }
                }

                for (index = 0; index < rowIndex; ++index) {
                    if (rowState.rowFlags[index] == BLOCKED) {
                        rowState.rowFlags[index] = FILLED;
                        isValid = false;
                    }
                }

                // Each remaining BLOCKED column slot i needs a FILLED box slot j with rowFlags[i +
                // j] BLOCKED, or it is turned back.
                boolean isModified;
                for (index = 0; index < rowState.colFlags.length; ++index) {
                    if (rowState.colFlags[index] == BLOCKED) {
                        isModified = true;

                        for (matchIndex = 0; matchIndex < rowState.boxFlags.length; ++matchIndex) {
                            if (rowState.boxFlags[matchIndex] == FILLED
                                    && rowState.rowFlags[index + matchIndex] == BLOCKED) {
                                isModified = false;
                                break;
                            }
                        }

                        if (isModified) {
                            isValid = false;
                            rowState.colFlags[index] = FILLED;
                        }
                    }
                }

                // Tested again because the steps above may have turned back every column slot.
                // Each BLOCKED row slot then needs a BLOCKED column slot m ≤ index with
                // boxFlags[index − m] FILLED.
                if (rowState.hasColFlag()) {
                    for (index = 0; index < rowState.rowFlags.length; ++index) {
                        if (rowState.rowFlags[index] == BLOCKED) {
                            isModified = true;

                            for (matchIndex = 0; index >= matchIndex && matchIndex < rowState.colFlags.length; ++matchIndex) {
                                if (rowState.colFlags[matchIndex] == BLOCKED
                                        && rowState.boxFlags[index - matchIndex] == FILLED) {
                                    isModified = false;
                                    break;
                                }
                            }

                            if (isModified) {
                                isValid = false;
                                rowState.rowFlags[index] = FILLED;
                            }
                        }
                    }
                }
            } else if (rowState.hasBoxFlag()) {
                columnIndex = -1;

                for (rowIndex = this.rowCount; rowIndex >= 0 && columnIndex < 0; --rowIndex) {
                    if (rowState.rowFlags[rowIndex] == BLOCKED) {
                        columnIndex = rowIndex;
                    }
                }

                for (rowIndex = this.rowCount; rowIndex > columnIndex; --rowIndex) {
                    if (rowState.boxFlags[rowIndex] == BLOCKED) {
                        isValid = false;
                        rowState.boxFlags[rowIndex] = FILLED;
                    }
                }

                rowIndex = -1;

                for (matchIndex = 0; matchIndex < this.rowCount + 1 && rowIndex < 0; ++matchIndex) {
                    if (rowState.boxFlags[matchIndex] == BLOCKED) {
                        rowIndex = matchIndex;
                    }
                }

                for (matchIndex = 0; matchIndex < rowIndex; ++matchIndex) {
                    if (rowState.rowFlags[matchIndex] == BLOCKED) {
                        rowState.rowFlags[matchIndex] = FILLED;
                        isValid = false;
                    }
                }

                boolean isModified;
                for (matchIndex = 0; matchIndex < rowState.boxFlags.length; ++matchIndex) {
                    if (rowState.boxFlags[matchIndex] == BLOCKED) {
                        isModified = true;

                        for (columnIndex = 0; columnIndex < rowState.colFlags.length; ++columnIndex) {
                            if (rowState.colFlags[columnIndex] == FILLED
                                    && rowState.rowFlags[matchIndex + columnIndex] == BLOCKED) {
                                isModified = false;
                                break;
                            }
                        }

                        if (isModified) {
                            isValid = false;
                            rowState.boxFlags[matchIndex] = FILLED;
                        }
                    }
                }

                if (rowState.hasBoxFlag()) {
                    for (matchIndex = 0; matchIndex < rowState.rowFlags.length; ++matchIndex) {
                        if (rowState.rowFlags[matchIndex] == BLOCKED) {
                            isModified = true;

                            for (columnIndex = 0; matchIndex >= columnIndex
                                    && columnIndex < rowState.boxFlags.length; ++columnIndex) {
                                if (rowState.boxFlags[columnIndex] == BLOCKED
                                        && rowState.colFlags[matchIndex - columnIndex] == FILLED) {
                                    isModified = false;
                                    break;
                                }
                            }

                            if (isModified) {
                                isValid = false;
                                rowState.rowFlags[matchIndex] = FILLED;
                            }
                        }
                    }
                }
            }
        }

        return isValid;
    }

    /**
     * Applies a page spinner change: it saves or appends the working page, or drops a stored page
     * that is empty, then loads the target page or starts a blank one. Example with two stored
     * pages, on page 2, typing 3: page 2 is saved, 3 is past the end, the total shows 3 and the
     * working state is cleared.
     */
    private void commitPage() {
        if (this.pageField.getValue().length() == 0) {
            return;
        }

        int pageIndex = new Integer(this.pageField.getValue());
        // The selected stored page is empty and so is the working state, so that page is removed
        // instead of saved, and the other pages move down by one.
        if (this.selectedPage > 0 && this.selectedPage <= this.pages.size()
                && ((PageState) this.pages.elementAt(this.selectedPage - 1)).isEmptyPage() && this.isEmpty()) {
            this.pages.remove(this.selectedPage - 1);
            this.selectedPage = -1;
            if (pageIndex <= this.pages.size()) {
                ((NumberRowPanel) this.tabPane.component).valueField.setText(this.pages.size() + "");
                this.loadPage(pageIndex - 1);
                this.selectedPage = pageIndex;
            } else {
                this.pageField.setValue(this.pages.size() + 1);
                this.selectedPage = this.pages.size() + 1;
            }
            return;
        }

        if (this.selectedPage > 0 && this.selectedPage <= this.pages.size()) {
            // Any turned-back mark blocks the save: the spinner goes back to the current page and
            // a message is shown.
            if (this.validateAndClose()) {
                this.pageField.setValue(this.selectedPage);
                OptionDialogs.showMessage(this, decode(""),
                        decode(""));
                return;
            }

            ((PageState) this.pages.elementAt(this.selectedPage - 1)).save(this.entries,
                    this.rows);
        } else if (!this.isEmpty()) {
            if (this.validateAndClose()) {
                this.pageField.setValue(this.selectedPage);
                OptionDialogs.showMessage(this, decode(""),
                        decode(""));
                return;
            }

            this.pages.add(new PageState(this, this.entries, this.rows));
        }

        // Reached only after a save, an append or nothing to store; a target past the stored pages
        // becomes a new blank page.
        this.selectedPage = pageIndex;
        if (pageIndex > this.pages.size()) {
            ((NumberRowPanel) this.tabPane.component).valueField.setText(this.pages.size() + 1 + "");
            this.pageField.setValue(this.pages.size() + 1);
            this.savePageState();
        } else {
            ((NumberRowPanel) this.tabPane.component).valueField.setText(this.pages.size() + "");
            this.loadPage(pageIndex - 1);
        }

    }

    /**
     * pageId here is a 0-based page index, not the record key field of the same name.
     * savePageState clears the working state first; then entries and rows become shallow clones,
     * so the EntrySnapshot and RowState objects are shared with the stored PageState.
     */
    private void loadPage(int pageId) {
        this.savePageState();
        PageState state = (PageState) this.pages.elementAt(pageId);
        this.entries = (Vector) PageState.entriesOf(state).clone();
        this.rows = (Vector) PageState.rowsOf(state).clone();
        this.indexField.setValue(1);
        this.refreshAll();
        this.showEntry(0);
        // Resetting the maximum to 0 before setting the real range makes the bar start from a
        // known state; the view then opens at row pair 0/1.
        this.scrollBar.setMaximum(0);
        if (this.rows.size() - 2 >= 0) {
            this.scrollBar.setMaximum(this.rows.size() - 2);
        } else {
            this.scrollBar.setMaximum(this.rows.size() - 1);
        }

        this.scrollBar.setMinimum(0);
        this.scrollBar.setValue(0);
        this.selectedIndex = 1;
        this.countField.setText(this.entries.size() + "");
    }

    private boolean isEmpty() {
        return this.entries.size() == 0 && this.rows.size() == 0;
    }

    /**
     * Clears the working page: it resets the list model and calls removeEntry(0, false) once per
     * entry, and since each call also drops one RowState, rows empties along with entries.
     * recomputeFlags over no entries then leaves every slot EMPTY before the union is pushed into
     * the RowStates.
     */
    private void savePageState() {
        int entryCount = this.entries.size();
        this.clearEntries();

        for (int index = 0; index < entryCount; index++) {
            this.removeEntry(0, false);
        }

        this.indexField.setValue(1);
        this.headerModel.fireTableDataChanged();
        this.scrollBar.setMaximum(0);
        this.recomputeFlags();
        this.propagateRows(1);
        this.applyLabel();
        this.headerPanel.repaint();
    }

    /**
     * Hands the current three arrays to every RowState through assignFlags and refills the visible
     * tables; with no rows it does nothing.
     */
    private void applyRowsToAll() {
        if (this.rows.size() <= 0) {
            return;
        }
        int rowIndex = 0;
        for (;rowIndex < this.rows.size(); ++rowIndex) {
            ((RowState) this.rows.elementAt(rowIndex)).assignFlags(this.rowFlags,
                    this.colFlags, this.boxFlags);
        }

        this.fillCells(this.leftTable, 0);
        if (this.rows.size() > 1) {
            this.fillCells(this.rightTable, 1);
        }

    }

    /**
     * Reads stored records numbered 1, 2, 3 … for this pageId until getObject returns null,
     * wrapping each one in a PageState.
     */
    private void loadPages() {
        int index = 1;
        for (this.savedPage = (RecordData) Launcher.license.getObject(this.pageId,
                Launcher.slot11Type, index); this.savedPage != null; this.savedPage = (RecordData) Launcher.license
                .getObject(this.pageId, Launcher.slot11Type, index)) {
            this.pages.add(new PageState(this, this.savedPage));
            ++index;
        }

        if (this.pages.size() > 0) {
            this.pageField.setValue(1);
            ((NumberRowPanel) this.tabPane.component).valueField.setText(this.pages.size() + "");
            this.savedCount = this.pages.size();
            // With selectedPage still −1 and an empty working state, commitPage skips saving and
            // loads page 1 through loadPage(0).
            this.commitPage();
            if (this.rows.size() == 1) {
                this.fillCells(this.leftTable, 0);
            }

            this.recomputeFlags();
            this.propagateRows(1);
            this.applyLabel();
        }

        updateHintVisibility();
    }

    /**
     * Moves the table's own cursor (selectedRow, selectedColumn) one cell, but never onto an EMPTY
     * cell. Example: cursor (2, 1) with states[1][1] EMPTY ignores Up. Enter and Space select the
     * cursor cell and hand it to handleCellEntry.
     */
    private void handleArrowKey(KeyEvent event) {
        TriStateTable source = (TriStateTable) event.getSource();
        int keyCode = event.getKeyCode();
        int selRow = source.selectedRow;
        int selColumn = source.selectedColumn;
        if (selRow == -1 || selColumn == -1) {
            return;
        }

        switch(keyCode) {
            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_SPACE:
                source.setColumnSelectionInterval(selColumn, selColumn);
                source.setRowSelectionInterval(selRow, selRow);
                this.handleCellEntry(source);
                break;
            case KeyEvent.VK_UP:
                if (selRow > 0) {
                    if (source.states[selRow - 1][selColumn] == EMPTY) {
                        return;
                    }

                    source.setRowSelectionInterval(selRow - 1, selRow - 1);
                    source.setColumnSelectionInterval(selColumn, selColumn);
                    --source.selectedRow;
                    this.updateCellColor(source, selRow - 1, selColumn);
                }
                break;
            case KeyEvent.VK_DOWN:
                if (selRow < source.getRowCount() - 1) {
                    if (source.states[selRow + 1][selColumn] == EMPTY) {
                        return;
                    }

                    source.setRowSelectionInterval(selRow + 1, selRow + 1);
                    source.setColumnSelectionInterval(selColumn, selColumn);
                    ++source.selectedRow;
                    this.updateCellColor(source, selRow + 1, selColumn);
                }
                break;
            case KeyEvent.VK_LEFT:
                if (selColumn > 0) {
                    if (source.states[selRow][selColumn - 1] == EMPTY) {
                        return;
                    }

                    source.setColumnSelectionInterval(selColumn - 1, selColumn - 1);
                    source.setRowSelectionInterval(selRow, selRow);
                    --source.selectedColumn;
                    this.updateCellColor(source, selRow, selColumn - 1);
                }
                break;
            case KeyEvent.VK_RIGHT:
                if (selColumn < source.getColumnCount() - 1) {
                    if (source.states[selRow][selColumn + 1] == EMPTY) {
                        return;
                    }

                    source.setColumnSelectionInterval(selColumn + 1, selColumn + 1);
                    source.setRowSelectionInterval(selRow, selRow);
                    ++source.selectedColumn;
                    this.updateCellColor(source, selRow, selColumn + 1);
                }
        }

    }

    /**
     * Makes the selection background the same as the renderer's background for that cell, so only
     * the gray foreground marks the selection.
     */
    private void updateHighlight(int rowIndex) {
        this.rowList.setSelectionForeground(Color.GRAY);
        this.rowList.setSelectionBackground(
                ((DefaultTableCellRenderer) this.rowList.getCellRenderer(rowIndex, 2)).getBackground());
    }

    private void updateCellColor(TriStateTable source, int row, int column) {
        source.setSelectionForeground(Color.GRAY);
        source.setSelectionBackground(
                ((DefaultTableCellRenderer) source.getCellRenderer(row, column)).getBackground());
    }

    /**
     * True when any RowState has a row, column or box flag; onVerify uses it to choose between two
     * options and one.
     */
    private boolean hasConflicts() {
        for (int index = 0; index < this.rows.size(); index++) {
            if (((RowState) this.rows.elementAt(index)).hasBoxFlag()
                    || ((RowState) this.rows.elementAt(index)).hasColFlag()
                    || ((RowState) this.rows.elementAt(index)).hasRowFlag()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Rebuilds snapshots with one SolveContext per entry, holding the six range values
     * updateCounts gives for that entry's counts.
     */
    private void buildSnapshots() {
        int entryCount = this.entries.size();
        this.snapshots.removeAllElements();

        for (int index = 0; index < entryCount; index++) {
            this.updateCounts(((EntrySnapshot) this.entries.elementAt(index)).getCounts());
            this.snapshots.add(
                    new SolveContext(this, this.hitCount, this.hitStart, this.lastCount, this.lastStart, this.solidCount,
                            this.solidStart));
        }

    }

    /**
     * Runs four passes (row ranges, combined, column ranges, box ranges), each able to force slots
     * to FILLED. The matrices are sized rows × rows but indexed [snapshot][row], which relies on
     * entries and rows having the same size. Once a pass returns false the result stays false, but
     * later passes still run so their changes are applied.
     */
    private boolean solve() {
        int rowCount = this.rows.size();
        int[][] firstRowMatrix = new int[rowCount][rowCount];
        int[][] firstColMatrix = new int[rowCount][rowCount];
        int[][] firstBoxMatrix = new int[rowCount][rowCount];
        int[][] combineMatrix = new int[rowCount][rowCount];
        boolean questionFlag = true;
        this.buildSnapshots();
        this.fillRowMatrix(firstRowMatrix);
        if (this.anyPossible(firstRowMatrix)) {
            questionFlag = this.forceRowStep(firstRowMatrix);
        }

        this.fillCombined(combineMatrix);
        if (questionFlag && this.anyPossible(combineMatrix)) {
            questionFlag = this.tryAssign(combineMatrix, true);
        } else if (this.anyPossible(combineMatrix)) {
            this.tryAssign(combineMatrix, true);
        }

        this.fillColMatrix(firstColMatrix);
        if (questionFlag && this.anyPossible(firstColMatrix)) {
            questionFlag = this.forceColStep(firstColMatrix);
        } else if (this.anyPossible(firstColMatrix)) {
            this.forceColStep(firstColMatrix);
        }

        this.fillBoxMatrix(firstBoxMatrix);
        if (questionFlag && this.anyPossible(firstBoxMatrix)) {
            questionFlag = this.forceBoxStep(firstBoxMatrix);
        } else if (this.anyPossible(firstBoxMatrix)) {
            this.forceBoxStep(firstBoxMatrix);
        }

        return questionFlag;
    }

    /**
     * True when any cell is 0 or 1, that is, when at least one RowState had a flag in the array
     * being checked.
     */
    private boolean anyPossible(int[][] matrix) {
        for (int row = 0; row < matrix.length; row++) {
            for (int col = 0; col < matrix[row].length; col++) {
                if (matrix[row][col] >= 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Cell [s][r] is 1 when row r has a rowFlagAt slot inside snapshot s's range solidStart to
     * solidCount, 0 when it has flags but none in that range, and −1 when firstRowIndex reports
     * none. Example: a flag at slot 3 with range 2–4 gives 1, with range 0–2 gives 0.
     */
    private void fillRowMatrix(int[][] matrix) {
        int rowCount = this.rows.size();
        int snapCount = this.snapshots.size();

        for (int r = 0; r < rowCount; r++) {
            RowState state = (RowState) this.rows.elementAt(r);
            int minIdx = state.firstRowIndex();

            for (int s = 0; s < snapCount; s++) {
                SolveContext ctx = (SolveContext) this.snapshots.elementAt(s);
                if (minIdx != -1) {
                    boolean exit = false;

                    for (int i = 0; i < state.rowFlags.length; i++) {
                        if (state.rowFlagAt(i) && ctx.solidStart <= i && i <= ctx.solidCount) {
                            matrix[s][r] = 1;
                            exit = true;
                            break;
                        }
                    }

                    if (!exit) {
                        matrix[s][r] = 0;
                    }
                } else {
                    matrix[s][r] = -1;
                }
            }
        }

    }

    /**
     * Same scheme as fillRowMatrix, using colFlags and the range hitStart to hitCount.
     */
    private void fillColMatrix(int[][] matrix) {
        int rowCount = this.rows.size();
        int snapCount = this.snapshots.size();

        for (int r = 0; r < rowCount; r++) {
            RowState state = (RowState) this.rows.elementAt(r);
            int minIdx = state.firstColIndex();

            for (int s = 0; s < snapCount; s++) {
                SolveContext ctx = (SolveContext) this.snapshots.elementAt(s);
                if (minIdx != -1) {
                    boolean exit = false;

                    for (int i = 0; i < state.colFlags.length; i++) {
                        if (state.colFlagAt(i) && ctx.hitStart <= i && i <= ctx.hitCount) {
                            matrix[s][r] = 1;
                            exit = true;
                            break;
                        }
                    }

                    if (!exit) {
                        matrix[s][r] = 0;
                    }
                } else {
                    matrix[s][r] = -1;
                }
            }
        }

    }

    /**
     * Same scheme as fillRowMatrix, using boxFlags and the range lastStart to lastCount.
     */
    private void fillBoxMatrix(int[][] matrix) {
        int rowCount = this.rows.size();
        int snapCount = this.snapshots.size();

        for (int r = 0; r < rowCount; r++) {
            RowState state = (RowState) this.rows.elementAt(r);
            int minIdx = state.firstBoxIndex();

            for (int s = 0; s < snapCount; s++) {
                SolveContext ctx = (SolveContext) this.snapshots.elementAt(s);
                if (minIdx != -1) {
                    boolean exit = false;

                    for (int i = 0; i < state.boxFlags.length; i++) {
                        if (state.boxFlagAt(i) && ctx.lastStart <= i && i <= ctx.lastCount) {
                            matrix[s][r] = 1;
                            exit = true;
                            break;
                        }
                    }

                    if (!exit) {
                        matrix[s][r] = 0;
                    }
                } else {
                    matrix[s][r] = -1;
                }
            }
        }

    }

    /**
     * Checks one array per row, in this order of precedence: row flags, then box and column
     * together, then box alone, then column alone, always against the solid range. For box plus
     * column, the sum of the two slot indexes must fall in range; e.g. box slot 1 and column slot
     * 2 with range 3–5 give 1 + 2 = 3 and a 1. minIdx only decides whether the cell is −1.
     */
    private void fillCombined(int[][] matrix) {
        int rowCount = this.rows.size();
        int snapCount = this.snapshots.size();

        for (int r = 0; r < rowCount; r++) {
            RowState state = (RowState) this.rows.elementAt(r);
            int minIdx = state.firstRowIndex();
            if (minIdx == -1) {
                minIdx = state.firstColIndex();
                if (minIdx == -1) {
                    minIdx = state.firstBoxIndex();
                } else if (state.firstBoxIndex() > 0) {
                    minIdx += state.firstBoxIndex();
                }
            }

            for (int s = 0; s < snapCount; s++) {
                SolveContext ctx = (SolveContext) this.snapshots.elementAt(s);
                if (minIdx == -1) {
                    matrix[s][r] = -1;
                } else {
                    boolean exit;
                    if (state.hasRowFlag()) {
                        exit = false;

                        for (int i = 0; i < state.rowFlags.length; i++) {
                            if (state.rowFlagAt(i) && ctx.solidStart <= i && i <= ctx.solidCount) {
                                matrix[s][r] = 1;
                                exit = true;
                                break;
                            }
                        }

                        if (!exit) {
                            matrix[s][r] = 0;
                        }
                    } else if (state.hasBoxFlag() && state.hasColFlag()) {
                        exit = false;

                        for (int boxIdx = 0; boxIdx < state.boxFlags.length; boxIdx++) {
                            for (int colIdx = 0; colIdx < state.colFlags.length; colIdx++) {
                                if (state.boxFlagAt(boxIdx) && state.colFlagAt(colIdx)
                                        && ctx.solidStart <= boxIdx + colIdx
                                        && boxIdx + colIdx <= ctx.solidCount) {
                                    matrix[s][r] = 1;
                                    exit = true;
                                    break;
                                }
                            }

                            if (exit) {
                                break;
                            }
                        }

                        if (!exit) {
                            matrix[s][r] = 0;
                        }
                    } else if (state.hasBoxFlag()) {
                        exit = false;

                        for (int i = 0; i < state.boxFlags.length; i++) {
                            if (state.boxFlagAt(i) && ctx.solidStart <= i && i <= ctx.solidCount) {
                                matrix[s][r] = 1;
                                exit = true;
                                break;
                            }
                        }

                        if (!exit) {
                            matrix[s][r] = 0;
                        }
                    } else if (state.hasColFlag()) {
                        exit = false;

                        for (int i = 0; i < state.colFlags.length; i++) {
                            if (state.colFlagAt(i) && ctx.solidStart <= i && i <= ctx.solidCount) {
                                matrix[s][r] = 1;
                                exit = true;
                                break;
                            }
                        }

                        if (!exit) {
                            matrix[s][r] = 0;
                        }
                    }
                }
            }
        }

    }

    /**
     * snapCounter is the number of defined cells in the first snapshot row, i.e. the RowStates
     * that have flags. The matrix is feasible when at least that many snapshot rows and at least
     * that many columns have a positive sum. Example with two defined rows and [[1,0],[1,0]]: two
     * rows are positive but only one column, so the result is false.
     */
    private boolean isFeasible(int[][] matrix) {
        int snapCounter = 0;

        int rowCount;
        for (rowCount = 0; rowCount < matrix[0].length; rowCount++) {
            if (matrix[0][rowCount] > -1) {
                ++snapCounter;
            }
        }

        rowCount = 0;

        int row;
        int counter;
        boolean flag;
        for (row = 0; row < matrix.length; row++) {
            counter = 0;
            flag = false;

            // The column loop runs to matrix.length, so the matrix is treated as square, as solve
            // allocates it.
            for (int col = 0; col < matrix.length; col++) {
                if (matrix[row][col] >= 0) {
                    counter += matrix[row][col];
                    flag = true;
                }
            }

            if (counter > 0 && flag) {
                ++rowCount;
            }
        }

        if (rowCount < snapCounter) {
            return false;
        } else {
            row = 0;

            for (counter = 0; counter < matrix.length; counter++) {
                int columnSum = 0;
                boolean allDefined = false;

                for (int r = 0; r < matrix.length; r++) {
                    if (matrix[r][counter] >= 0) {
                        columnSum += matrix[r][counter];
                        allDefined = true;
                    }
                }

                if (columnSum > 0 && allDefined) {
                    ++row;
                }
            }

            return row >= snapCounter;
        }
    }

    /**
     * When feasible, returns true if any cell is defined. Otherwise it takes the row whose
     * firstRowIndex is highest (on a tie, a later row with rowWeight no larger than the current
     * best's), sets that slot to FILLED, rebuilds the matrix, recurses, and returns false. Example
     * tie at index 4 with weights 3 then 2: the second row is chosen.
     */
    private boolean forceRowStep(int[][] matrix) {
        int rowCount = this.rows.size();
        int counter;
        if (this.isFeasible(matrix)) {
            for (counter = 0; counter < matrix.length; counter++) {
                for (int col = 0; col < matrix[counter].length; col++) {
                    if (matrix[counter][col] >= 0) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            counter = -1;
            int index = -1;
            int scoreA = -1;

            for (int r = 0; r < rowCount; r++) {
                RowState state = (RowState) this.rows.elementAt(r);
                int targetIndex = state.firstRowIndex();
                if (targetIndex > scoreA) {
                    scoreA = targetIndex;
                    index = r;
                    counter = state.rowWeight();
                } else if (targetIndex == scoreA && counter >= state.rowWeight()) {
                    scoreA = targetIndex;
                    index = r;
                    counter = state.rowWeight();
                }
            }

            ((RowState) this.rows.elementAt(index)).rowFlags[scoreA] = FILLED;
            this.fillRowMatrix(matrix);
            this.forceRowStep(matrix);
            return false;
        }
    }

    /**
     * Same procedure as forceRowStep, applied to column slots with firstColIndex and colWeight.
     */
    private boolean forceColStep(int[][] matrix) {
        int rowCount = this.rows.size();

        int counter;
        if (this.isFeasible(matrix)) {
            for (counter = 0; counter < matrix.length; counter++) {
                for (int col = 0; col < matrix[counter].length; col++) {
                    if (matrix[counter][col] >= 0) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            counter = -1;
            int index = -1;
            int scoreA = -1;

            for (int r = 0; r < rowCount; r++) {
                RowState state = (RowState) this.rows.elementAt(r);
                int targetIndex = state.firstColIndex();
                if (targetIndex > scoreA) {
                    scoreA = targetIndex;
                    index = r;
                    counter = state.colWeight();
                } else if (targetIndex == scoreA && counter >= state.colWeight()) {
                    scoreA = targetIndex;
                    index = r;
                    counter = state.colWeight();
                }
            }

            ((RowState) this.rows.elementAt(index)).colFlags[scoreA] = FILLED;
            this.fillColMatrix(matrix);
            this.forceColStep(matrix);
            return false;
        }
    }

    /**
     * Same procedure as forceRowStep, applied to box slots with firstBoxIndex and boxWeight.
     */
    private boolean forceBoxStep(int[][] matrix) {
        int rowCount = this.rows.size();

        int counter;
        if (this.isFeasible(matrix)) {
            for (counter = 0; counter < matrix.length; counter++) {
                for (int col = 0; col < matrix[counter].length; col++) {
                    if (matrix[counter][col] >= 0) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            counter = -1;
            int index = -1;
            int scoreA = -1;

            for (int r = 0; r < rowCount; r++) {
                RowState state = (RowState) this.rows.elementAt(r);
                int targetIndex = state.firstBoxIndex();
                if (targetIndex > scoreA) {
                    scoreA = targetIndex;
                    index = r;
                    counter = state.boxWeight();
                } else if (targetIndex == scoreA && counter >= state.boxWeight()) {
                    scoreA = targetIndex;
                    index = r;
                    counter = state.boxWeight();
                }
            }

            ((RowState) this.rows.elementAt(index)).boxFlags[scoreA] = FILLED;
            this.fillBoxMatrix(matrix);
            this.forceBoxStep(matrix);
            return false;
        }
    }

    /**
     * For rows without row flags that have only column or only box flags, the FILLED slots of the
     * unflagged array are first made BLOCKED so fillCombined can try column plus box sums. rows is
     * then rebuilt from the states recorded before that change.
     */
    private boolean tryAssign(int[][] matrix, boolean valid) {
        int rowCount = this.rows.size();
        Vector rowsCopy = new Vector();

        int index;
        RowState state;
        for (index = 0; index < this.rows.size(); index++) {
            state = (RowState) this.rows.elementAt(index);
            rowsCopy.add(new RowState(this, state.rowFlags, state.colFlags, state.boxFlags));
            if (!state.hasRowFlag()) {
                if (state.hasColFlag() && !state.hasBoxFlag()) {
                    for (int i = 0; i < state.boxFlags.length; i++) {
                        if (state.boxFlags[i] == FILLED) {
                            state.boxFlags[i] = BLOCKED;
                        }
                    }
                } else if (!state.hasColFlag() && state.hasBoxFlag()) {
                    for (int i = 0; i < state.colFlags.length; i++) {
                        if (state.colFlags[i] == FILLED) {
                            state.colFlags[i] = BLOCKED;
                        }
                    }
                }
            }
        }

        this.fillCombined(matrix);
        this.rows.removeAllElements();

        for (index = 0; index < rowsCopy.size(); index++) {
            state = (RowState) rowsCopy.elementAt(index);
            this.rows.add(new RowState(this, state.rowFlags, state.colFlags, state.boxFlags));
        }

        if (this.isFeasible(matrix)) {
            for (index = 0; index < matrix.length; index++) {
                for (int col = 0; col < matrix[index].length; col++) {
                    if (matrix[index][col] >= 0) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            // If infeasible, the candidate without row flags whose first column plus first box
            // index (or the single one present) is largest is chosen. On a tie, a later candidate
            // wins when its first box or first column index is no larger than the best's, with a
            // missing index counted as 20. Example: best (col 2, no box → 20) against candidate
            // (col 3, box 1) gives 1 ≤ 20, so the candidate wins.
            index = -1;
            int counter = -1;
            int scoreA = -1;
            int scoreB = -1;
            int rowNum = -1;
            int row = -1;

            int candidate;
            for (candidate = 0; candidate < rowCount; candidate++) {
                state = (RowState) this.rows.elementAt(candidate);
                int allowed;
                if (state.hasBoxFlag() && state.hasColFlag()) {
                    allowed = state.firstColIndex() + state.firstBoxIndex();
                } else if (state.hasBoxFlag()) {
                    allowed = state.firstBoxIndex();
                } else if (state.hasColFlag()) {
                    allowed = state.firstColIndex();
                } else {
                    allowed = -1;
                }

                if (!state.hasRowFlag()) {
                    if (allowed > counter) {
                        counter = allowed;
                        index = candidate;
                        scoreA = state.colWeight();
                        scoreB = state.boxWeight();
                        rowNum = state.firstColIndex() == -1 ? 20 : state.firstColIndex();
                        row = state.firstBoxIndex() == -1 ? 20 : state.firstBoxIndex();
                    } else if (allowed == counter) {
                        int t1 = state.firstColIndex() == -1 ? 20 : state.firstColIndex();
                        int t2 = state.firstBoxIndex() == -1 ? 20 : state.firstBoxIndex();
                        if (t2 <= row || t1 <= rowNum) {
                            counter = allowed;
                            index = candidate;
                            scoreA = state.colWeight();
                            scoreB = state.boxWeight();
                            rowNum = t1;
                            row = t2;
                        }
                    }
                }
            }

            state = (RowState) this.rows.elementAt(index);
            int firstCol = state.firstColIndex();
            int firstBox = state.firstBoxIndex();
            // The larger of the two first indexes is set to FILLED, the column one only when it is
            // strictly larger; e.g. col 3 and box 1 set colFlags[3].
            if (firstCol > firstBox && firstCol >= 0) {
                state.colFlags[firstCol] = FILLED;
            } else if (firstBox >= 0) {
                state.boxFlags[firstBox] = FILLED;
            }

            this.fillCombined(matrix);
            this.tryAssign(matrix, false);
            return false;
        }
    }

    void onHelp(ActionEvent e) {
        Launcher.openUrl(decode(""));
    }

    /**
     * Captures the license store, runs onSave with a null event so the dialog stays open, opens an
     * EntryDialog only when that save passed, and then restores the store from the capture.
     */
    void onPrint(ActionEvent e) {
        Snapshot snap = new Snapshot();
        snap.capture(Launcher.license.store);
        this.onSave((ActionEvent) null);
        if (this.saveEnabled) {
            new EntryDialog(this, true, this.pageId, Launcher.slot11Type).show();
        }

        Launcher.license.store.restore(snap);
    }

    /**
     * Closes without committing or saving anything.
     */
    void onBack(ActionEvent e) {
        this.dispose();
    }

    /**
     * Checks that committing the pending entry kept every BLOCKED mark and the row count, enforces
     * the entry rules, validates and solves, and only then writes every page as records. Each
     * rejection shows a message and sets saveEnabled to false; a null event (from onPrint) never
     * disposes the dialog.
     */
    void onSave(ActionEvent e) {
        Vector rowsBackup = new Vector();

        // Snapshot of every RowState taken before commitEntry, which may change the rows.
        for (int rowIdx = 0; rowIdx < this.rows.size(); rowIdx++) {
            Object backupState = null;
            rowsBackup.add(new RowState(this, ((RowState) this.rows.elementAt(rowIdx)).rowFlags,
                    ((RowState) this.rows.elementAt(rowIdx)).colFlags,
                    ((RowState) this.rows.elementAt(rowIdx)).boxFlags));
        }

        this.saveEnabled = true;
        if (this.indexField.input.getText().length() > 0) {
            if (!this.commitEntry()) {
                this.saveEnabled = false;
                return;
            }
        }

        boolean exit = false;

        int colIndex;
        int m;
        if (this.rows.size() == rowsBackup.size()) {
            for (int r = 0; r < this.rows.size(); r++) {
                RowState currentState = (RowState) this.rows.elementAt(r);
                RowState backupState = (RowState) rowsBackup.elementAt(r);

                // A slot passes when none of its three arrays was BLOCKED in the snapshot, or when
                // the value is still the same; any other change counts as a lost mark.
                for (m = 0; m < currentState.colFlags.length; m++) {
                    if ((backupState.rowFlags[m] != BLOCKED || currentState.rowFlags[m] == backupState.rowFlags[m])
                            && (backupState.colFlags[m] != BLOCKED
                                    || currentState.colFlags[m] == backupState.colFlags[m])
                            && (backupState.boxFlags[m] != BLOCKED
                                    || currentState.boxFlags[m] == backupState.boxFlags[m])) {
                        continue;
                    }

                    // Setting m and r to their loop limits ends both loops once one changed mark
                    // is found.
                    m = currentState.colFlags.length;
                    r = this.rows.size();
                    exit = true;
                }
            }
        } else {
            exit = true;
        }

        if (exit) {
            OptionDialogs.showMessage(decode(""), this.getTitle());
        } else if (this.entries.size() == 1) {
            OptionDialogs.showMessage(this, decode(""),
                    decode(""));
            this.saveEnabled = false;
        } else if (!this.anyRowSet() && this.entries.size() > 0) {
            this.scrollBar.setValue(0);
            OptionDialogs.showMessage(this, decode(""),
                    decode(""));
            this.saveEnabled = false;
        } else {
            // The first call applies corrections before solve; the second finds anything solve
            // left in a form isRowValid would still change, and any such change fails the save.
            this.validateAndClose();
            boolean solveResult = this.solve();
            boolean hadInvalidRows = this.validateAndClose();
            if (solveResult && !hadInvalidRows) {
                // Nothing is left to store, so only the old record numbers 1 to savedCount get
                // putInts, and no new RecordData is added.
                if (this.isEmpty() && this.pages.size() == 0) {
                    for (colIndex = 0; colIndex < this.savedCount; colIndex++) {
                        Launcher.license.putInts(this.pageId, Launcher.slot11Type,
                                colIndex + 1);
                    }

                    if (e != null) {
                        this.dispose();
                    }

                    return;
                }

                if (this.isEmpty() && this.pages.size() == 1 && this.selectedPage == 1) {
                    for (colIndex = 0; colIndex < this.savedCount; colIndex++) {
                        Launcher.license.putInts(this.pageId, Launcher.slot11Type,
                                colIndex + 1);
                    }

                    if (e != null) {
                        this.dispose();
                    }

                    return;
                }

                // Empty RowStates are moved to the end before the working page is stored in page 1
                // or through commitPage.
                this.reorderRows();
                if (this.selectedPage == 1) {
                    ((PageState) this.pages.elementAt(0)).save(this.entries, this.rows);
                } else {
                    this.commitPage();
                }

                for (colIndex = 0; colIndex < this.savedCount; colIndex++) {
                    Launcher.license.putInts(this.pageId, Launcher.slot11Type,
                            colIndex + 1);
                }

                for (colIndex = 0; colIndex < this.pages.size(); colIndex++) {
                    PageState currentPage = (PageState) this.pages.elementAt(colIndex);
                    // Records are numbered from 1 in page order; count is both the number of
                    // entries and the length of each bitmask array.
                    int pageNum = colIndex + 1;
                    int count = PageState.entriesOf(currentPage).size();
                    int[] cells1 = new int[count];
                    int[] cells2 = new int[count];
                    int[] cells3 = new int[count];
                    int[] cells4 = new int[count];

                    // Each entry's cells and each flag array are packed into one bitmask per entry.
                    for (m = 0; m < PageState.entriesOf(currentPage).size(); m++) {
                        EntrySnapshot entryRow = (EntrySnapshot) PageState.entriesOf(currentPage)
                                .elementAt(m);
                        // Uses the same index m for rows as for entries, relying on each page
                        // holding one RowState per entry.
                        RowState backupPage = (RowState) PageState.rowsOf(currentPage).elementAt(m);

                        int o;
                        // Each cell equal to 1 sets bit n of the mask; e.g. cells [1, 0, 1] give 1
                        // + 4 = 5.
                        for (int n = 0; n < entryRow.cells.length; n++) {
                            if (entryRow.cells[n] == 1) {
                                o = n;
                                double ramp = 2.0d;
                                int val = (int) Math.pow(ramp, (double) o);
                                cells1[m] |= val;
                            }
                        }

                        // Each BLOCKED slot p sets bit p in that array's mask; e.g. rowFlags
                        // [EMPTY, BLOCKED, FILLED, BLOCKED] give 2 + 8 = 10.
                        for (int p = 0; p < backupPage.rowFlags.length; p++) {
                            int t;
                            if (backupPage.rowFlags[p] == BLOCKED) {
                                t = p;
                                cells2[m] |= (int) Math.pow(2.0, t);
                            }

                            if (backupPage.colFlags[p] == BLOCKED) {
                                t = p;
                                cells3[m] |= (int) Math.pow(2.0, t);
                            }

                            if (backupPage.boxFlags[p] == BLOCKED) {
                                t = p;
                                cells4[m] |= (int) Math.pow(2.0, t);
                            }
                        }
                    }

                    Launcher.license.addObject(
                            new RecordData(this.pageId, Launcher.slot11Type, pageNum, count, count, cells1,
                                    cells2, cells3, cells4));
                }

                if (e != null) {
                    this.dispose();
                }
            } else {
                this.pageField.setValue(this.selectedPage);
                this.applyLabel();
                OptionDialogs.showMessage(this, decode(""),
                        decode(""));
                this.saveEnabled = false;
            }
        }
    }

    /**
     * With no stored pages and an empty working state it only shows a message; after confirmation
     * it drops all pages, clears the working state and resets the page spinner to 1.
     */
    void onClear(ActionEvent e) {
        if (this.pages.size() == 0 && this.isEmpty()) {
            OptionDialogs.showMessage(this, decode(""),
                    decode(""));
        } else if (OptionDialogs.askChoice(this, decode(""),
                decode("")) != OptionDialogs.CANCEL) {
            this.selectedPage = -1;
            this.pages.removeAllElements();
            this.savePageState();
            ((NumberRowPanel) this.tabPane.component).valueField.setText("");
            this.pageField.setValue(1);
            updateHintVisibility();
        }
    }

    void onCheck(ActionEvent e) {
    }

    void onPrev(ActionEvent e) {
    }

    void onNext(ActionEvent e) {
    }

    void onDelete(ActionEvent e) {
    }

    void onInsert(ActionEvent e) {
    }

    /**
     * Remembers the spinner value as the entry being edited, points the spinner at a new slot, and
     * commits. Example with two entries while editing entry 1: entry 1 is updated, the target 3
     * becomes a blank slot, and selectedIndex is reset to −1. When full, the last entry stays on
     * show.
     */
    void onAdd(ActionEvent e) {
        this.selectedIndex = new Integer(this.indexField.getValue());
        this.indexField.setValue(this.entries.size() + 1);
        boolean commitResult = this.commitEntry();
        if (this.entries.size() < maxSlots && commitResult) {
            this.indexField.setValue(this.entries.size() + 1);
            this.clearEntries();
            this.selectedIndex = -1;
        }

        int effectiveIndex = new Integer(this.indexField.getValue());
        if (this.entries.size() == maxSlots && effectiveIndex == maxSlots) {
            this.showEntry(effectiveIndex - 1);
        }

        Rectangle rect = this.rowHeaderTable.getCellRect(0, this.entries.size() + 1, true);
        rect.setRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        this.rowHeaderTable.scrollRectToVisible(rect);
        this.rowList.requestFocus();
        this.focusFirstRow();
    }

    /**
     * Clears only the list model; stored entries and RowStates are not touched.
     */
    void onReset(ActionEvent e) {
        this.tableModel.reset();
        this.tableModel.fireTableDataChanged();
        int effectiveIndex = new Integer(this.indexField.getValue()).intValue();
        this.rowList.requestFocus();
        this.focusFirstRow();
    }

    /**
     * Removes the entry the spinner names after confirmation. Targeting an unsaved new slot with a
     * changed list model is refused with a message. Example with three entries, removing 2: entry
     * 3 moves to position 2, is shown there, and is committed so selectedIndex points at it.
     */
    void onRemove(ActionEvent e) {
        if (this.indexField.getValue().length() == 0) {
            return;
        }
        int effectiveIndex = new Integer(this.indexField.getValue());
        if (effectiveIndex > this.entries.size() && !this.tableModel.isPristine()) {
            OptionDialogs.showMessage(this, decode(""),
                    decode(""));
        } else if (OptionDialogs.askChoice(this,
                decode("") + effectiveIndex + decode(""),
                decode("")) != OptionDialogs.CANCEL) {
            // When the target is the last entry or past it, the list model is cleared first so the
            // blank slot is what stays on show.
            if (effectiveIndex >= this.entries.size()) {
                this.clearEntries();
                this.selectedIndex = effectiveIndex;
            }

            if (effectiveIndex <= this.entries.size()) {
                this.removeEntry(effectiveIndex - 1, true);
                this.propagateRows(1);
                this.applyLabel();
                if (effectiveIndex > this.entries.size()) {
                    this.selectedIndex = effectiveIndex;
                    this.refreshAll();
                    this.clearEntries();
                    updateHintVisibility();
                    return;
                }

                if (effectiveIndex <= this.entries.size()) {
                    this.refreshAll();
                    this.showEntry(effectiveIndex - 1);
                    boolean saveResult = this.commitEntry();
                    this.selectedIndex = effectiveIndex;
                }

                updateHintVisibility();
            }
        }
    }

    /**
     * Refuses to run while the entry count is blank or zero. Otherwise it offers two options when
     * some RowState is flagged and one when none is: choice 2 applies the current arrays to every
     * row, choice 1 or 3 clears the working page, and any choice from 1 to 3 writes the resulting
     * working state into the current stored page.
     */
    void onVerify(ActionEvent e) {
        String[] optionLabels = new String[]{decode(""),
                decode("")};
        int pageNum = new Integer(this.pageField.getValue());
        if (this.countField.getText().length() == 0 || new Integer(this.countField.getText()).intValue() == 0) {
            OptionDialogs.showMessage(this, decode(""),
                    decode(""));
            this.focusFirstRow();
        } else {
            if (!this.hasConflicts()) {
                optionLabels = new String[1];
                optionLabels[0] = decode("");
            }

            int choice = OptionDialogs.askChoice(decode(""), optionLabels,
                    decode(""));
            if (choice == 2) {
                this.applyRowsToAll();
            }

            if (choice == 1 || choice == 3) {
                this.savePageState();
                this.emptyHintLabel.setVisible(false);
            }

            if (choice > 0 && choice < 4 && pageNum - 1 < this.pages.size() && pageNum - 1 >= 0
                    && this.pages.size() > 0) {
                ((PageState) this.pages.elementAt(pageNum - 1)).save(this.entries, this.rows);
            }
        }

    }

    /**
     * After confirmation removes the current page. On the unsaved page past the stored ones it
     * only clears the working state. Example with three pages, on page 2: page 2 is removed and
     * the former page 3 is loaded in its place.
     */
    void onUndoPage(ActionEvent e) {
        if (this.isEmpty()) {
            return;
        }
        if (OptionDialogs.askChoice(this, decode(""),
                decode("")) != OptionDialogs.CANCEL) {
            int pageNum = new Integer(this.pageField.getValue());
            int savedPages = new Integer(
                    ((NumberRowPanel) this.tabPane.component).valueField.getText());
            // The total field and the spinner both point at a page not yet stored, so there is
            // nothing in pages to remove.
            if (savedPages == pageNum && savedPages > this.pages.size()) {
                this.savePageState();
                this.selectedPage = pageNum;
                return;
            }

            if (pageNum > this.pages.size()) {
                return;
            }

            this.pages.remove(pageNum - 1);
            if (pageNum > this.pages.size()) {
                this.savePageState();
                this.selectedPage = pageNum;
                return;
            }

            if (pageNum <= this.pages.size()) {
                ((NumberRowPanel) this.tabPane.component).valueField.setText(this.pages.size() + "");
                this.savePageState();
                this.loadPage(pageNum - 1);
                this.countField.setText(this.entries.size() + "");
                this.selectedPage = pageNum;
            }
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * A release on the list toggles rows. On a TriStateTable it first commits the pending entry as
     * onAdd does, puts back the selection read beforehand, and then cycles the cells. On the
     * header grid it jumps to the pressed column's entry.
     */
    public void mouseReleased(MouseEvent e) {
        if (e.getSource() == this.rowList) {
            this.toggleSelection();
        } else if (e.getSource() != this.rowHeaderTable) {
            this.selectedIndex = new Integer(this.indexField.getValue());
            this.indexField.setValue(this.entries.size() + 1);
            // Read before commitEntry because committing and clearing the model can change the
            // table's selection.
            int[] activeRows = ((TriStateTable) e.getSource()).getSelectedRows();
            int[] activeColumns = ((TriStateTable) e.getSource()).getSelectedColumns();
            boolean commitOk = this.commitEntry();
            if (!commitOk) {
                return;
            }

            if (activeRows.length > 0) {
                ((TriStateTable) e.getSource()).setRowSelectionInterval(activeRows[0],
                        activeRows[activeRows.length - 1]);
            }

            if (activeColumns.length > 0) {
                ((TriStateTable) e.getSource()).setColumnSelectionInterval(activeColumns[0],
                        activeColumns[activeColumns.length - 1]);
            }

            if (this.entries.size() < maxSlots) {
                this.indexField.setValue(this.entries.size() + 1);
                this.clearEntries();
                this.selectedIndex = -1;
            }

            int effectiveIndex = new Integer(this.indexField.getValue());
            if (this.entries.size() == maxSlots && effectiveIndex == maxSlots) {
                this.showEntry(effectiveIndex - 1);
            }

            Rectangle rect = this.rowHeaderTable.getCellRect(0, this.entries.size() + 1, true);
            rect.setRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
            this.rowHeaderTable.scrollRectToVisible(rect);
            this.handleCellEntry((TriStateTable) e.getSource());
            this.gridPressed = false;
        } else if (e.getSource() == this.rowHeaderTable) {
            int targetIndex = this.rowHeaderTable.pressedColumn;
            if (targetIndex < 0) {
                return;
            }

            this.indexField.setValue(targetIndex + 1);
            this.commitEntry();
        }

    }

    /**
     * Records which component was clicked so focusGained can tell a click from keyboard focus; the
     * list selection gets highlightColor and the tables get the field color.
     */
    public void mousePressed(MouseEvent mouseEvent) {
        if (mouseEvent.getSource() == this.rowList) {
            this.listPressed = true;
            this.rowList.setSelectionBackground(highlightColor);
        } else if (mouseEvent.getSource() == this.leftTable) {
            this.leftTable.setSelectionBackground(Palette.fieldColor);
            this.gridPressed = true;
        } else if (mouseEvent.getSource() == this.rightTable) {
            this.rightTable.setSelectionBackground(Palette.fieldColor);
            this.gridPressed = true;
        }

    }

    /**
     * Tab on a table clears its cursor and selection and sets tabPressed, so focusLost moves the
     * scroll bar on to the next row pair. Tab on the list clears its highlight.
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_TAB) {
            if (e.getSource() == this.rowList || e.getSource() == this.leftTable
                    || e.getSource() == this.rightTable) {
                if (e.getSource() == this.leftTable || e.getSource() == this.rightTable) {
                    this.tabPressed = true;
                    TriStateTable gridTable = (TriStateTable) e.getSource();
                    gridTable.transferFocus();
                    gridTable.selectedColumn = -1;
                    gridTable.selectedRow = -1;
                    gridTable.clearSelection();
                } else {
                    GridTable source = (GridTable) e.getSource();
                    source.transferFocus();
                    source.setHighlightedRow(-1);
                    source.changeSelection(0, 0, false, false);
                    source.clearSelection();
                    this.tableModel.fireTableDataChanged();
                }

            }
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
        // Every source except the entry spinner's input takes this branch; the spinner's input
        // goes to the else branch.
        if (e.getSource() == this.rowList || e.getSource() != this.indexField.input) {
            if (e.getSource() == this.pageField.input) {
                this.pageField.forwardKey(e);
                if (this.pageField.getValue().length() == 0) {
                    return;
                }

                this.commitPage();
            } else if (e.getSource() == this.leftTable || e.getSource() == this.rightTable) {
                this.handleArrowKey(e);
            } else {
                GridTable source = (GridTable) e.getSource();
                int eventType = e.getKeyCode();
                int highlighted = source.getHighlightedRow();
                int fromIndex;
                int toIndex;
                switch(eventType) {
                    case KeyEvent.VK_ENTER:
                    case KeyEvent.VK_SPACE:
                        source.setHighlightedRow(highlighted);
                        this.tableModel.toggleRow(highlighted);
                        break;
                    // Up skips rows that are not free in the model. Example: highlighted row 5
                    // with rows 4 and 3 not free and row 2 free selects row 2; if no free row lies
                    // above, the highlight stays.
                    case KeyEvent.VK_UP:
                        if (highlighted > 0) {
                            fromIndex = highlighted - 1;

                            for (toIndex = highlighted - 1; toIndex >= 0 && !this.tableModel
                                    .isFree(toIndex); --toIndex) {
                            }

                            if (toIndex < 0) {
                                return;
                            }

                            fromIndex = toIndex + 1;
                            source.setRowSelectionInterval(fromIndex - 1, fromIndex - 1);
                            source.setHighlightedRow(fromIndex - 1);
                            this.updateHighlight(fromIndex - 1);
                        }
                        break;
                    // Down mirrors Up and stays put when no free row lies below.
                    case KeyEvent.VK_DOWN:
                        if (highlighted < source.getRowCount() - 1) {
                            fromIndex = highlighted + 1;

                            for (toIndex = highlighted + 1; toIndex < this.tableModel
                                    .getRowCount()
                                    && !this.tableModel.isFree(toIndex); ++toIndex) {
                            }

                            if (toIndex >= this.tableModel.getRowCount()) {
                                return;
                            }

                            fromIndex = toIndex - 1;
                            source.setRowSelectionInterval(fromIndex + 1, fromIndex + 1);
                            source.setHighlightedRow(fromIndex + 1);
                            this.updateHighlight(fromIndex + 1);
                        }
                }

            }
        } else {
            // The key is passed on to the spinner; a non-blank value is committed right away.
            this.indexField.forwardKey(e);
            if (this.indexField.getValue().length() == 0) {
                return;
            }

            this.commitEntry();
        }

    }

    /**
     * The list, unless a click gave it focus, has its highlight moved by focusFirstRow. A table
     * with states gets a cursor: (0,0) when none was set, or the first non-EMPTY row in the
     * cursor's column when the cursor cell is EMPTY. A table with no states passes focus to
     * helpButton unless it was clicked.
     */
    public void focusGained(FocusEvent e) {
        if (e.getSource() == this.rowList) {
            if (!this.listPressed) {
                this.focusFirstRow();
            } else {
                this.listPressed = false;
            }
        } else {
            TriStateTable gridTable = (TriStateTable) e.getSource();
            if (gridTable.hasAnyState()) {
                int columnIndex = gridTable.getSelectedColumn();
                int rowIndex = gridTable.getSelectedRow();
                boolean updateFlag = false;
                int row2;
                if (columnIndex == -1 && rowIndex == -1) {
                    columnIndex = 0;
                    rowIndex = 0;
                    updateFlag = true;
                }

                if (gridTable.states[rowIndex][columnIndex] == EMPTY) {
                    for (row2 = 0; row2 <= Launcher.matchCount; row2++) {
                        if (gridTable.states[row2][columnIndex] != EMPTY) {
                            gridTable.selectedColumn = columnIndex;
                            gridTable.selectedRow = row2;
                            ((CellModel) gridTable.getModel()).fireTableDataChanged();
                            return;
                        }
                    }
                } else if (updateFlag) {
                    gridTable.selectedColumn = columnIndex;
                    gridTable.selectedRow = rowIndex;
                    ((CellModel) gridTable.getModel()).fireTableDataChanged();
                    return;
                }
            } else if (!this.gridPressed) {
                this.helpButton.requestFocus();
            }
        }

    }

    /**
     * For the two tables this does the same as leaveTable; for the list it only drops the
     * highlight and selection.
     */
    public void focusLost(FocusEvent e) {
        if (e.getSource() == this.leftTable || e.getSource() == this.rightTable) {
            TriStateTable gridTable = (TriStateTable) e.getSource();
            gridTable.selectedColumn = -1;
            gridTable.selectedRow = -1;
            gridTable.clearSelection();
            ((CellModel) gridTable.getModel()).fireTableDataChanged();
            String prefix = "";
            String headerText = e.getSource() == this.leftTable ? this.leftHeader.getText()
                    : this.rightHeader.getText();
            if (headerText.length() == 0) {
                return;
            }

            char[] prefixChars = prefix.toCharArray();
            this.checkRow(headerText.toCharArray()[0] - prefixChars[0]);
            if (e.getSource() == this.rightTable && this.scrollBar.getValue() < this.scrollBar.getMaximum()
                    && this.tabPressed) {
                this.scrollBar.setValue(this.scrollBar.getValue() + 1);
                this.rightTable.requestFocus();
            } else if (e.getSource() == this.rightTable && this.tabPressed) {
                this.helpButton.requestFocus();
            }

            if (this.tabPressed) {
                this.tabPressed = false;
            }
        } else {
            GridTable source = (GridTable) e.getSource();
            source.setHighlightedRow(-1);
            source.changeSelection(0, 0, false, false);
            source.clearSelection();
        }

    }

    /**
     * Clears the table's cursor, checks the RowState it showed, and when focus left the right
     * table by Tab, advances the scroll bar one pair and refocuses it. Example: four rows, maximum
     * 2, value 0: Tab moves to value 1 (rows 1 and 2). At the last pair focus goes to helpButton.
     */
    private void leaveTable(TriStateTable grid) {
        grid.selectedColumn = -1;
        grid.selectedRow = -1;
        grid.clearSelection();
        ((CellModel) grid.getModel()).fireTableDataChanged();
        String prefix = "";
        String headerText = grid == this.leftTable ? this.leftHeader.getText() : this.rightHeader.getText();
        if (headerText.length() == 0) {
            return;
        }

        char[] prefixChars = prefix.toCharArray();
        this.checkRow(headerText.toCharArray()[0] - prefixChars[0]);
        if (grid == this.rightTable && this.scrollBar.getValue() < this.scrollBar.getMaximum()
                && this.tabPressed) {
            this.scrollBar.setValue(this.scrollBar.getValue() + 1);
            this.rightTable.requestFocus();
        } else if (grid == this.rightTable && this.tabPressed) {
            this.helpButton.requestFocus();
        }

        if (this.tabPressed) {
            this.tabPressed = false;
        }

    }

    /**
     * Picks the highlight in this order: the selected row (or row 0) if isFilled, the first
     * isFilled row, the selected row if isFree, the first isFree row. If none of these holds, it
     * stays on the starting index.
     */
    private void focusFirstRow() {
        int targetIndex = this.rowList.getSelectedRow() == -1 ? 0 : this.rowList.getSelectedRow();
        int index;
        if (this.tableModel.isFilled(targetIndex)) {
            this.rowList.setHighlightedRow(targetIndex);
            this.rowList.changeSelection(targetIndex, 0, false, false);
            this.tableModel.fireTableDataChanged();
        } else {
            for (index = 0; index < this.tableModel.getRowCount(); index++) {
                if (this.tableModel.isFilled(index)) {
                    targetIndex = index;
                    this.rowList.setHighlightedRow(targetIndex);
                    this.rowList.changeSelection(targetIndex, 0, false, false);
                    this.tableModel.fireTableDataChanged();
                    return;
                }
            }

            if (this.tableModel.isFree(targetIndex)) {
                this.rowList.setHighlightedRow(targetIndex);
                this.rowList.changeSelection(targetIndex, 0, false, false);
                this.tableModel.fireTableDataChanged();
            } else {
                for (index = 0; index < this.tableModel.getRowCount(); index++) {
                    if (this.tableModel.isFree(index)) {
                        targetIndex = index;
                        break;
                    }
                }

                this.rowList.setHighlightedRow(targetIndex);
                this.rowList.changeSelection(targetIndex, 0, false, false);
                this.tableModel.fireTableDataChanged();
            }
        }

    }

    /**
     * The hint is visible exactly when the working page has at least one entry.
     */
    private void updateHintVisibility() {
        if (this.entries.size() == 0) {
            this.emptyHintLabel.setVisible(false);
        } else {
            this.emptyHintLabel.setVisible(true);
        }

    }

    private boolean allRowsSet() {
        for (int rowIdx = 0; rowIdx < this.rows.size(); rowIdx++) {
            if (!this.isRowSet(rowIdx)) {
                return false;
            }
        }

        return true;
    }

    /**
     * A row counts as set when it has any row, column or box flag; anyRowSet relies on this in
     * onSave.
     */
    private boolean isRowSet(int rowIndex) {
        RowState row = (RowState) this.rows.elementAt(rowIndex);
        return row.hasRowFlag() || row.hasColFlag() || row.hasBoxFlag();
    }

    private int firstUnsetRow() {
        for (int rowIdx = 0; rowIdx < this.rows.size(); rowIdx++) {
            if (!this.isRowSet(rowIdx)) {
                return rowIdx;
            }
        }

        return -1;
    }

    private boolean anyRowSet() {
        for (int rowIdx = 0; rowIdx < this.rows.size(); rowIdx++) {
            if (this.isRowSet(rowIdx)) {
                return true;
            }
        }

        return false;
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

    public void windowClosing(WindowEvent e) {
    }

    /**
     * Stored pages take focus to the entry spinner; otherwise the row list gets focus and a
     * highlighted row.
     */
    public void windowOpened(WindowEvent e) {
        if (this.pages.size() > 0) {
            this.indexField.input.requestFocus();
        } else {
            this.rowList.requestFocus();
            this.focusFirstRow();
        }

    }

    /**
     * The spinners' step buttons act like typing: page steps go through commitPage, entry steps
     * through commitEntry, and focus then returns to the list.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == this.pageField.decButton || e.getSource() == this.pageField.incButton) {
            this.commitPage();
        }

        if (e.getSource() == this.indexField.decButton || e.getSource() == this.indexField.incButton) {
            this.commitEntry();
            this.rowList.requestFocus();
            this.focusFirstRow();
        }

    }

    /**
     * The focused table is left first, so its edits are checked against the RowState it was
     * showing before both tables refill. Value v > 0 shows rows v and v + 1 and puts the prefix
     * character plus v and v + 1 in the headers; value 0 shows rows 0 and 1 and clears the
     * headers.
     */
    void onScroll(AdjustmentEvent e) {
        if (this.leftTable.hasFocus()) {
            this.leaveTable(this.leftTable);
        } else if (this.rightTable.hasFocus()) {
            this.leaveTable(this.rightTable);
        }

        int targetIndex = this.scrollBar.getValue();
        if (targetIndex > 0) {
            this.fillCells(this.leftTable, targetIndex);
            this.fillCells(this.rightTable, targetIndex + 1);
            String prefix = "";
            char[] prefixChars = prefix.toCharArray();
            prefixChars[0] += targetIndex;
            this.leftHeader.setText(new String(prefixChars));
            char[] nextChars = prefix.toCharArray();
            nextChars[0] += targetIndex + 1;
            this.rightHeader.setText(new String(nextChars));
        } else if (targetIndex == 0) {
            this.fillCells(this.leftTable, 0);
            this.leftHeader.setText("");
            if (this.rows.size() > 1) {
                this.fillCells(this.rightTable, 1);
                this.rightHeader.setText("");
            }
        }

    }

    static int getBlockedValue() {
        return BLOCKED;
    }

    static int getEmptyValue() {
        return EMPTY;
    }

    // Reverses the XOR with a repeating five-value key applied to string constants.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            // Position i picks its key by i % 5, so positions 2, 7 and 12 share a key.
            switch (i % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 27;
                    break;
            }
            // XOR with the same key reverses itself, so running the routine twice returns the
            // input.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Copies flags element by element, so later changes to the caller's array do not reach the
     * dialog; titles is kept by reference as data. buildUi needs both fields set, so they come
     * before it.
     */
    public ScheduleDialog(javax.swing.JDialog owner, boolean modal, int[] flags,
            String showTitle, int pageId, String[][] titles) {
        super(owner, modal);
        this.data = titles;
        this.flags = new int[flags.length];

        for (int index = 0; index < flags.length; index++) {
            this.flags[index] = flags[index];
        }

        this.pageId = pageId;
        this.buildUi();
        this.nameField.setText(showTitle);
        this.numberField.setText(pageId + "");
        Dimension frameSize = this.getSize();
        this.getLocation();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the 790 × 517 frame, shifted up and left; on a 1920 × 1080 screen that gives
        // (1920 − 790) / 2 − 5 = 560 and (1080 − 517) / 2 − 25 = 256.
        this.setLocation(((int) screenSize.getWidth() - frameSize.width) / 2 - 5,
                ((int) screenSize.getHeight() - frameSize.height) / 2 - 25);
        this.pack();
    }

}
