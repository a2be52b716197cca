/*
 * Runs a dialog for editing a list of entries. In each entry, pairs of marked rows become numbered
 * columns, and each column adds a row to a header table. At construction, loadEntries reads
 * SavedRecord objects from Launcher.license into the entries vector and loads entry 1 into the
 * tables. The column spinner (countField) picks the 1-based column being edited; checkColumnValue,
 * onAddColumn and validateColumnInput write the two marked rowTable rows into that column. The
 * index spinner (indexField) and handleRowAction switch between entries. onOk packs every entry
 * into a SavedRecord and adds it back to the store; saveCache does the same against a snapshot
 * that it restores afterwards.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import app.data.BitCodec;
import app.data.SavedRecord;
import app.data.Snapshot;
import app.db.DbConnection;
import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class TableEditorDialog extends JDialog  implements MouseListener, KeyListener, FocusListener,
                                             ActionListener, WindowListener
{
    /**
     * Row states shared by rowTable and rowHeaderTable: arrow navigation skips ROW_EMPTY rows,
     * focusMarkedCell prefers ROW_FILLED over ROW_MARKED, and onOk packs ROW_FILLED rows into bit
     * masks.
     */
    private static int ROW_EMPTY = 0;
    private static int ROW_MARKED = 1;
    private static int ROW_FILLED = 2;
    private static int VISIBLE_ROWS = 10;
    private static int MAX_ROWS = 11;
    /**
     * Action codes for handleRowAction: the index spinner's increment button passes MODE_ADD and
     * its decrement button passes MODE_EDIT; the literal 3 is used for typed input and for
     * reloading the current entry.
     */
    private static int MODE_ADD = 0;
    private static int MODE_EDIT = 1;
    JPanel contentPanel = new JPanel();
    /**
     * rows is sized from Launcher.matchCount here, but both constructors replace it with the
     * rowData they receive.
     */
    int rowCount = Launcher.matchCount;
    String[][] rows = new String[rowCount][2];
    DbConnection dbConnection = Launcher.statusPanel;
    ChoicePanel columnPicker;
    SimpleLabelledPanel bodyPanel  = new SimpleLabelledPanel(this, new NumberRowPanel(this,
                                                                                      false));
    /**
     * Each button gets its icon through Launcher.loadIcon; the action listeners are attached in
     * initLayout.
     */
    JButton okButton = new RolloverButton(Launcher.loadIcon(xorText("")));
    JButton cancelButton = new RolloverButton(Launcher.loadIcon(xorText("")));
    JButton clearButton = new RolloverButton(Launcher.loadIcon(xorText("")));
    JButton exportButton = new RolloverButton(Launcher.loadIcon(xorText("")));
    JButton helpButton = new RolloverButton(Launcher.loadIcon(xorText("")));
    JButton prevEntryButton = new RolloverButton(Launcher.loadIcon(xorText("")));
    JButton firstRowButton = new RolloverButton(Launcher.loadIcon(xorText("")));
    JButton lastRowButton = new RolloverButton(Launcher.loadIcon(xorText("")));
    JButton addRowButton = new RolloverButton(Launcher.loadIcon(xorText("")));
    JButton insertRowButton = new RolloverButton(Launcher.loadIcon(xorText("")));
    JButton removeRowButton = new RolloverButton(Launcher.loadIcon(xorText("")));
    JButton moveLeftButton = new RolloverButton(Launcher.loadIcon(xorText("")));
    JButton moveRightButton = new RolloverButton(Launcher.loadIcon(xorText("")));
    JButton nextEntryButton = new RolloverButton(Launcher.loadIcon(xorText("")));
    JButton deleteCellButton = new RolloverButton(Launcher.loadIcon(xorText("")));
    JButton clearCellButton = new RolloverButton(Launcher.loadIcon(xorText("")));
    JLabel emptyHintLabel;
    JLabel cursorMarker = new JLabel(Launcher.loadIcon(xorText("")));
    RowModel2 rowModel;
    RowTable rowTable;
    ColumnModel columnModel = new ColumnModel(0, false);
    ColumnTable columnTable = new ColumnTable(columnModel, false);
    ColumnModel headerModel = new ColumnModel(1, true);
    ColumnTable headerTable = new ColumnTable(headerModel, true);
    RowHeaderModel rowHeaderModel = new RowHeaderModel();
    RowHeaderTable rowHeaderTable = new RowHeaderTable(rowHeaderModel);
    JTextArea statusArea = new JTextArea(xorText(""));
    /**
     * Copied from the constructor's selections array; a value of 1 counts as selected for show and
     * selectedCount.
     */
    int[] flags = {  };
    int selectedCount = 7;
    /**
     * recordIndex is the record slot passed to every Launcher.license read and write, together
     * with Launcher.recordKey.
     */
    int lastSelectedRow = -1;
    int recordIndex = -1;
    /**
     * saved is set false when onOk rejects the input or onClear empties the list; saveCache reads
     * it after calling onOk(null) to decide whether to open EntryDialog.
     */
    private boolean saved = true;
    /**
     * While true, validateColumnInput returns 0 without two marked rows, so checkColumnValue
     * accepts the value without a message.
     */
    private boolean suppressCheck = false;
    /**
     * Number of records loadEntries found; onOk passes each slot 1..initialCount to putInts before
     * writing the current entries.
     */
    private int initialCount = 0;
    JPanel leftPanel = new JPanel(null);
    JPanel rightPanel = new JPanel(null);
    /**
     * Column spinner limited to 1..99; a value equal to the column count plus one selects the slot
     * for a new column rather than an existing one.
     */
    RangeSpinner countField = new RangeSpinner(1, 99, this);
    JScrollPane rowScroll = new JScrollPane();
    JScrollPane columnScroll = new JScrollPane();
    JScrollPane headerScroll = new JScrollPane();
    JScrollPane rowHeaderScroll = new JScrollPane();
    JTextField columnCountField = new JTextField();
    RangeSpinner indexField;
    /**
     * Holds Entry2 objects; the 1-based number in indexField maps to elementAt(number - 1), and
     * one past the size means an unsaved new entry.
     */
    Vector entries = new Vector();
    BitCodec pendingEntry = new BitCodec();
    /**
     * 1-based index of the entry shown in the tables, or -1 before any entry has been loaded or
     * after a clear.
     */
    private int currentIndex = -1;
    /**
     * lastColumn is the column the pending marks are validated against; typedColumn is the spinner
     * value captured on key press, before the key is applied.
     */
    private int lastColumn = -1;
    private int typedColumn = -1;
    SavedRecord loadedRecord = null;
    boolean columnsChanged = false;
    /**
     * Set to -3 when handleRowAction runs with an empty index field; the next add or typed action
     * resets it to -1, and MODE_EDIT skips one store while it is -3.
     */
    int pendingMode = -1;

    /**
     * Copies the selections, counts the ones equal to 1, builds the column picker and the layout,
     * then centres and shows the dialog.
     */
    public TableEditorDialog(Frame editFrame, boolean modal, int[] selections, String title, int recordIdx,
                             String[][] rowData)
    {
        super(editFrame, modal);
        this.setVisible(false);
        flags = new int[(selections.length)];
        for (int i = 0; i < selections.length; i++)
        {
            flags[i] = selections[i];
        }
        selectedCount = 0;
        rows = rowData;
        recordIndex = recordIdx;
        for (int j = 0; j < flags.length; j++)
        {
            // Counts selected flags, e.g. selections {1,0,1} give selectedCount 2.
            selectedCount = (flags[j] == 1) ? (selectedCount + 1) : selectedCount;
        }
        columnPicker = new ChoicePanel(this, title, recordIdx, flags);
        initLayout();
        Dimension size = getSize();
        getLocation();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // The size comes from initLayout's fixed 790x517, so on a 1280x1024 screen the dialog
        // lands at x = (1280-790)/2 - 5 = 240 and y = (1024-517)/2 - 25 = 228.
        setLocation((((int)screen.getWidth() - size.width) / 2) - 5, (((int)screen.getHeight() - size.height) / 2) - 25);
        pack();
        // setVisible(true) goes through Component.show(boolean), which calls the overridden
        // show(), so a dialog without a selected flag is disposed instead of displayed.
        setVisible(true);
    }

    /**
     * Same construction as the Frame-owned constructor, for a dialog owned by another JDialog.
     */
    public TableEditorDialog(JDialog editFrame, boolean modal, int[] selections, String title, int recordIdx,
                             String[][] rowData)
    {
        super(editFrame, modal);
        this.setVisible(false);
        flags = new int[(selections.length)];
        for (int i = 0; i < selections.length; i++)
        {
            flags[i] = selections[i];
        }
        rows = rowData;
        selectedCount = 0;
        recordIndex = recordIdx;
        for (int j = 0; j < flags.length; j++)
        {
            selectedCount = (flags[j] == 1) ? (selectedCount + 1) : selectedCount;
        }
        columnPicker = new ChoicePanel(this, title, recordIdx, flags);
        initLayout();
        Dimension size = getSize();
        getLocation();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((((int)screen.getWidth() - size.width) / 2) - 5, (((int)screen.getHeight() - size.height) / 2) - 25);
        pack();
        setVisible(true);
    }

    void initLayout()
    {
        // rowModel and rowTable are created before populateRows because populateRows fills
        // rowModel and headerModel, which the tables added below display.
        this.rowModel = new RowModel2(1);
        this.rowTable = new RowTable(rowModel, flags);
        populateRows();
        // Every panel uses a null layout, so each child needs explicit bounds or it will not
        // appear.
        contentPanel.setLayout(null);
        contentPanel.setPreferredSize(new Dimension(790, 517));
        contentPanel.setBackground(Palette.dialogBackground);
        this.setResizable(false);
        this.setTitle(xorText(""));
        this.setSize(new Dimension(790, 517));
        columnPicker.setLocation(15, 45);
        okButton.setBounds(new Rectangle(65, 490, 71, 18));
        okButton.addActionListener(new OkListener(this));
        cancelButton.setBounds(new Rectangle(242, 490, 71, 18));
        cancelButton.addActionListener(new CancelListener(this));
        helpButton.setBounds(new Rectangle(19, 11, 51, 30));
        helpButton.setToolTipText(xorText(""));
        helpButton.addActionListener(new HelpListener(this));
        clearButton.setBounds(new Rectangle(435, 490, 111, 18));
        clearButton.addActionListener(new ClearListener(this));
        exportButton.setBounds(new Rectangle(625, 490, 71, 18));
        exportButton.addActionListener(new ExportListener(this));
        prevEntryButton.setBounds(new Rectangle(14, 380, 71, 18));
        prevEntryButton.addActionListener(new PrevEntryListener(this));
        firstRowButton.setBounds(new Rectangle(4, 400, 51, 24));
        firstRowButton.setToolTipText(xorText(""));
        firstRowButton.addActionListener(new FirstRowListener(this));
        lastRowButton.setBounds(new Rectangle(54, 400, 51, 24));
        lastRowButton.setToolTipText(xorText(""));
        lastRowButton.addActionListener(new LastRowListener(this));
        addRowButton.setBounds(new Rectangle(290, 275, 77, 34));
        addRowButton.addActionListener(new AddRowListener(this));
        insertRowButton.setBounds(new Rectangle(290, 315, 77, 34));
        insertRowButton.addActionListener(new InsertRowListener(this));
        removeRowButton.setBounds(new Rectangle(290, 355, 77, 34));
        removeRowButton.addActionListener(new RemoveRowListener(this));
        moveLeftButton.setBounds(new Rectangle(31, 390, 31, 27));
        moveLeftButton.addActionListener(new MoveLeftListener(this));
        nextEntryButton.setBounds(new Rectangle(119, 390, 31, 27));
        nextEntryButton.addActionListener(new NextEntryListener(this));
        moveRightButton.setBounds(new Rectangle(73, 390, 31, 27));
        moveRightButton.addActionListener(new MoveRightListener(this));
        deleteCellButton.setBounds(new Rectangle(170, 390, 31, 27));
        deleteCellButton.addActionListener(new DeleteCellListener(this));
        clearCellButton.setBounds(new Rectangle(221, 390, 31, 27));
        clearCellButton.addActionListener(new ClearCellListener(this));
        bodyPanel.bodyPanel.setBounds(0, 0, 0, 435);
        bodyPanel.setBounds(245, 10, 535, 470);
        bodyPanel.bodyPanel.setBackground(Palette.highlightColor);
        bodyPanel.setBackground(Palette.highlightColor);
        leftPanel.setBorder(new LabelBorder(xorText("")));
        leftPanel.setBackground(Palette.panelBackground);
        leftPanel.setBounds(6, 10, 110, 425);
        JLabel columnsLabel = new JLabel(xorText(""));
        columnsLabel.setHorizontalAlignment(SwingConstants.CENTER);
        columnsLabel.setFont(new Font(xorText(""), Font.BOLD, 12));
        columnsLabel.setBounds(20, 20, 70, 20);
        countField.setLocation(22, 45);
        JPanel editorHelpPanel = new JPanel(null);
        // Height is 20 pixels per row plus 4 for the border, e.g. matchCount 10 gives 204.
        editorHelpPanel.setBounds(13, 71, 84, (20 * (Launcher.matchCount)) + 4);
        editorHelpPanel.setBackground(Palette.borderColor);
        rowScroll.getViewport().setBackground(Palette.tableBackground);
        rowScroll.setBackground(Palette.tableBackground);
        rowScroll.setBounds(0, 0, 67, (20 * (Launcher.matchCount)) + 4);
        rowScroll.getViewport().add(rowTable);
        cursorMarker.setBounds(67, 0, 17, 20);
        editorHelpPanel.add(cursorMarker, null);
        cursorMarker.setVisible(false);
        editorHelpPanel.add(rowScroll);
        leftPanel.add(columnsLabel, null);
        leftPanel.add(countField, null);
        leftPanel.add(editorHelpPanel, null);
        leftPanel.add(prevEntryButton, null);
        leftPanel.add(firstRowButton, null);
        leftPanel.add(lastRowButton, null);
        columnScroll.getViewport().setBackground(Palette.tableBackground);
        columnScroll.setBackground(Palette.tableBackground);
        // columnScroll starts 1 pixel wide, and updateColumnLayout widens it as columns are added;
        // the height has room for one extra 20-pixel header row, e.g. matchCount 10 gives 224.
        columnScroll.setBounds(37, 51, 1, (20 * ((Launcher.matchCount) + 1)) + 4);
        columnScroll.getViewport().add(columnTable);
        columnScroll.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(2, 2, 2, 2)));
        columnTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        columnTable.setCellSelectionEnabled(true);
        columnScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        columnScroll.setAutoscrolls(false);
        // Removing the action map drops the scroll pane's default keyboard scrolling, so arrow
        // keys reach keyReleased instead of scrolling the view.
        columnScroll.setActionMap(null);
        headerScroll.getViewport().setBackground(Palette.tableBackground);
        headerScroll.setBackground(Palette.tableBackground);
        headerScroll.setBounds(18, 51, 19, (20 * ((Launcher.matchCount) + 1)) + 4);
        headerScroll.getViewport().add(headerTable);
        headerScroll.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(2, 2, 2, 0)));
        headerTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The header table only shows row numbers and takes no input.
        headerTable.setEnabled(false);
        headerScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        headerScroll.setAutoscrolls(false);
        headerScroll.setActionMap(null);
        statusArea.setEditable(false);
        statusArea.setFont(new Font(xorText(""), Font.BOLD, 14));
        statusArea.setRequestFocusEnabled(false);
        statusArea.setDisabledTextColor(Palette.panelBackground);
        statusArea.setSelectedTextColor(Palette.selectedTextColor);
        statusArea.setSelectionColor(Palette.panelBackground);
        statusArea.setBackground(Palette.panelBackground);
        statusArea.setBounds(275, 20, 100, 40);
        columnCountField.setHorizontalAlignment(SwingConstants.CENTER);
        columnCountField.setFont(new Font(xorText(""), Font.PLAIN, 12));
        columnCountField.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 1));
        columnCountField.setBounds(25, 20, 30, 20);
        columnCountField.setBackground(Palette.fieldBackground);
        // columnCountField only displays the column count, which loadEntry, onAddColumn and the
        // removal handlers keep updated.
        columnCountField.setFocusable(false);
        rowHeaderScroll.getViewport().setBackground(Palette.tableBackground);
        rowHeaderScroll.setBackground(Palette.tableBackground);
        rowHeaderScroll.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        // 24 pixels shows one 20-pixel row plus the 4-pixel border; appendRow and loadEntry grow
        // it.
        rowHeaderScroll.setBounds(280, 65, 100, 24);
        rowHeaderScroll.getViewport().add(rowHeaderTable);
        rowHeaderScroll.setAutoscrolls(false);
        rowHeaderScroll.setActionMap(null);
        emptyHintLabel = new JLabel(xorText(""));
        emptyHintLabel.setFont(new Font(xorText(""), Font.PLAIN, 10));
        emptyHintLabel.setBounds(20, 390, 280, 20);
        emptyHintLabel.setVisible(false);
        JLabel countLabel = new JLabel(xorText(""));
        countLabel.setFont(new Font(xorText(""), Font.PLAIN, 12));
        countLabel.setBounds(69, 20, 196, 20);
        rightPanel.setBorder(new LabelBorder(xorText("")));
        rightPanel.setBackground(Palette.panelBackground);
        rightPanel.setBounds(123, 10, 395, 425);
        rightPanel.add(columnScroll, null);
        rightPanel.add(headerScroll, null);
        rightPanel.add(rowHeaderScroll, null);
        rightPanel.add(statusArea, null);
        rightPanel.add(emptyHintLabel, null);
        rightPanel.add(countLabel, null);
        rightPanel.add(columnCountField, null);
        rightPanel.add(addRowButton, null);
        rightPanel.add(insertRowButton, null);
        rightPanel.add(removeRowButton, null);
        rightPanel.add(moveLeftButton, null);
        rightPanel.add(moveRightButton, null);
        rightPanel.add(nextEntryButton, null);
        rightPanel.add(deleteCellButton, null);
        rightPanel.add(clearCellButton, null);
        bodyPanel.bodyPanel.add(leftPanel, null);
        bodyPanel.bodyPanel.add(rightPanel, null);
        getContentPane().add(contentPanel, null);
        contentPanel.add(columnPicker, null);
        contentPanel.add(bodyPanel, null);
        contentPanel.add(okButton, null);
        contentPanel.add(cancelButton, null);
        contentPanel.add(clearButton, null);
        contentPanel.add(exportButton, null);
        contentPanel.add(helpButton, null);
        columnPicker.addRows(rows);
        helpButton.requestFocus();
        // Tab order runs help, picker confirm, column spinner, row table, then from the last-row
        // button to the row header table and on to the row buttons and OK.
        helpButton.setNextFocusableComponent(columnPicker.confirmButton);
        columnPicker.confirmButton.setNextFocusableComponent(countField.input);
        countField.input.setNextFocusableComponent(rowTable);
        lastRowButton.setNextFocusableComponent(rowHeaderTable);
        insertRowButton.setNextFocusableComponent(okButton);
        columnCountField.setText("");
        countField.setValue(1);
        // The dialog is the key, focus and mouse listener for all three tables, so the handlers
        // below tell tables apart by event source.
        rowTable.addKeyListener(this);
        columnTable.addKeyListener(this);
        rowHeaderTable.addKeyListener(this);
        columnTable.addFocusListener(this);
        rowHeaderTable.addFocusListener(this);
        rowTable.addFocusListener(this);
        rowHeaderTable.setNextFocusableComponent(addRowButton);
        columnTable.addMouseListener(this);
        rowTable.addMouseListener(this);
        rowHeaderTable.addMouseListener(this);
        // indexField must be set before loadEntries runs, because loadEntries and handleRowAction
        // read and write it.
        indexField = ((NumberRowPanel)bodyPanel.component).numberField;
        indexField.setValue(1);
        ((NumberRowPanel)bodyPanel.component).valueField.setText("");
        loadEntries();
        this.addWindowListener(this);
        // Runs last so its visibility and bounds changes override the setup above.
        hideExtraControls();
    }

    /**
     * Refuses to open when no flag is 1: shows a message and disposes the dialog.
     */
    public void show()
    {
        if (!this.anySelected())
        {
            OptionDialogs.showMessage(this, xorText(""), xorText(""));
            this.dispose();
            return;
        }
        super.show();
    }

    /**
     * Places the marker beside the cursor row at 20 pixels per row, e.g. cursorRow 3 puts it at y
     * = 60; a cursorRow of -1 puts it at y = -20, out of view.
     */
    private void showCursorMarker()
    {
        cursorMarker.setVisible(true);
        cursorMarker.setBounds(67, (rowTable.cursorRow * 20), 17, 20);
    }

    /**
     * Hides and disables the per-cell and add/remove-row buttons, moves insertRowButton slightly
     * up, and strips the column picker down to a message.
     */
    private void hideExtraControls()
    {
        moveRightButton.setEnabled(false);
        moveRightButton.setVisible(false);
        clearCellButton.setEnabled(false);
        clearCellButton.setVisible(false);
        deleteCellButton.setEnabled(false);
        deleteCellButton.setVisible(false);
        nextEntryButton.setEnabled(false);
        nextEntryButton.setVisible(false);
        moveLeftButton.setEnabled(false);
        moveLeftButton.setVisible(false);
        insertRowButton.setBounds(new Rectangle(290, 353, 77, 34));
        removeRowButton.setEnabled(false);
        removeRowButton.setVisible(false);
        addRowButton.setEnabled(false);
        addRowButton.setVisible(false);
        columnPicker.setBorder(null);
        columnPicker.setBackground(Palette.dialogBackground);
        columnPicker.headerLabel.setVisible(false);
        columnPicker.numberField.setVisible(false);
        columnPicker.valueField.setVisible(false);
        columnPicker.separatorLabel.setVisible(false);
        String columnsNote = xorText("");
        columnPicker.showMessage(columnsNote);
    }

    private void noop()
    {
    }

    /**
     * Returns true as soon as one flag equals 1, false for an empty or all-other array.
     */
    private boolean anySelected()
    {
        for (int j = 0; j < flags.length; j++)
        {
            if (flags[j] == 1)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds one rowModel row per Launcher.matchCount and numbers the header cells 1..matchCount;
     * numbers below 10 get a leading space so they line up, e.g. " 9" then "10".
     */
    private void populateRows()
    {
        for (int i = 0; i < (Launcher.matchCount); i++)
        {
            rowModel.addRow(new StringBuffer().append(xorText("")).append(i + 1).append("").toString());
            if (i < 9)
            {
                headerModel.appendCell(new StringBuffer().append(" ").append(i + 1).toString());
            }
            else
            {
                headerModel.appendCell(new StringBuffer().append("").append(i + 1).toString());
            }
        }
        // The row header table starts with one row; appendRow and loadEntry add the others.
        rowHeaderModel.addRow(xorText(""));
    }

    /**
     * Adds a row header labelled with the old row count, i.e. the index of the new row, padded
     * like populateRows. The visible height is capped at 10 rows: count 3 gives 4 rows = 84
     * pixels, and count 12 gives 204 pixels.
     */
    private void appendRow()
    {
        int count = rowHeaderModel.getRowCount();
        int next = count + 1;
        if (count < 10)
        {
            rowHeaderModel.addRow(new StringBuffer().append(" ").append(count).append(xorText("")).toString());
        }
        else
        {
            rowHeaderModel.addRow(new StringBuffer().append("").append(count).append(xorText("")).toString());
        }
        int visible = (count < 10) ? (count + 1) : 10;
        rowHeaderScroll.setBounds(280, 65, 100, (20 * (visible)) + 4);
        rowHeaderTable.appendRow();
        // Once a second row exists, row 0 becomes ROW_MARKED; removeRow reverses this when it
        // drops back to one visible row.
        if (rowHeaderTable.getRowCount() == 2)
        {
            rowHeaderTable.setRowState(0, ROW_MARKED);
        }
        Rectangle bounds = rowHeaderTable.getCellRect(next, 0, true);
        // Moves the target 20 pixels below the new row so the row scrolls fully into view.
        bounds.setRect(bounds.getX(), bounds.getY() + 20.0d, bounds.getWidth(), bounds.getHeight());
        rowHeaderTable.scrollRectToVisible(bounds);
    }

    /**
     * Drops the last row header and shrinks the view, e.g. 5 rows become 4 and the height becomes
     * 84 pixels; the view then scrolls back to the top.
     */
    private void removeRow()
    {
        int count = rowHeaderModel.getRowCount();
        rowHeaderModel.removeRow(count - 1);
        int limit = --count < 10 ? count : 10;
        rowHeaderScroll.setBounds(280, 65, 100, (20 * (limit)) + 4);
        rowHeaderTable.removeLastRow();
        // With one or no row left visible, row 0 returns to ROW_EMPTY.
        if (limit - 1 <= 0)
        {
            rowHeaderTable.setRowState(0, ROW_EMPTY);
        }
        Rectangle bounds = rowHeaderTable.getCellRect(0, 0, true);
        bounds.setRect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
        rowHeaderTable.scrollRectToVisible(bounds);
    }

    /**
     * Applies the column spinner value. Empty returns true; below 1 flags a change; with confirm,
     * a value more than one past the last column goes to onAddColumn. Next, pending marks are
     * validated against lastColumn, the column selected before this call, and a rejection returns
     * false. The new-column slot only records lastColumn. Any other value scrolls to that column
     * and re-marks the rowTable rows that have cells in it. With 3 columns: 5 adds a column, 4 is
     * the new slot, and 2 shows column index 1.
     */
    private boolean checkColumnValue(boolean confirm)
    {
        String input = countField.getValue();
        if (input.length() == 0)
        {
            columnsChanged = false;
            return true;
        }
        // The spinner text is expected to be numeric here; non-numeric text makes new Integer
        // throw NumberFormatException.
        int value = new Integer(input).intValue();
        if (value < 1)
        {
            columnsChanged = true;
            return true;
        }
        if (value - 1 > columnModel.getColumnCount() && confirm)
        {
            this.onAddColumn(null);
            columnsChanged = false;
            return true;
        }
        // validateColumnInput runs before the branches below, so pending marks are written into
        // lastColumn before the cursor moves to the new value.
        if (confirm && this.validateColumnInput(lastColumn) == -1)
        {
            columnsChanged = true;
            return false;
        }
        if (columnModel.getColumnCount() == value - 1)
        {
            lastColumn = value;
            columnsChanged = false;
            return true;
        }
        Rectangle bounds = columnTable.getCellRect(0, value - 1, true);
        // Widens the target by 58 pixels, two 29-pixel columns, so the next column is also in
        // view.
        bounds.setRect(bounds.getX(), bounds.getY(), bounds.getWidth() + 58.0d, bounds.getHeight());
        columnTable.scrollRectToVisible(bounds);
        // Row marks are rebuilt from the chosen column: each row with a non-empty cell in it is
        // marked again.
        rowTable.clearMarks();
        for (int r = 0; r < columnModel.getRowCount(); r++)
        {
            if (((String)columnModel.getValueAt(r, value - 1)).length() != 0)
            {
                rowTable.markRow(r);
            }
        }
        lastColumn = value;
        columnsChanged = false;
        return true;
    }

    /**
     * Switches the editor between entries. The entry being left has store() called on it, or is
     * appended as a new Entry2 when it was unsaved and has columns. Then resetEditor clears the
     * tables and loadEntry shows the requested entry, or the editor is left blank for a new one.
     * valueField holds the entry count shown beside the index.
     */
    private void handleRowAction(int action)
    {
        String typed = indexField.getValue();
        // An empty index field commits the current entry (or appends a new one if it has columns)
        // and sets pendingMode to -3 for the next call.
        if (typed.length() == 0)
        {
            if (currentIndex > 0 && currentIndex <= entries.size())
            {
                ((Entry2)entries.elementAt(currentIndex - 1)).store();
            }
            else
            {
                if (!this.hasNoColumns())
                {
                    entries.add(new Entry2(this));
                }
            }
            pendingMode = -3;
            return;
        }
        int requested = new Integer(typed).intValue();
        // valueField must hold an integer; an empty text throws NumberFormatException here.
        int ceiling = new Integer(((NumberRowPanel)bodyPanel.component).valueField.getText()).intValue();
        if (requested < 1)
        {
            return;
        }
        // An entry left empty with no columns is discarded instead of stored; the requested entry
        // is then loaded, or the index moves to the blank slot after the last entry.
        if (currentIndex - 1 < entries.size() && currentIndex - 1 >= 0 &&
            ((Entry2)entries.elementAt(currentIndex - 1)).isEmpty() && this.hasNoColumns())
        {
            entries.remove(currentIndex - 1);
            currentIndex = -1;
            if (requested <= entries.size())
            {
                ((NumberRowPanel)bodyPanel.component).valueField.setText(new StringBuffer().append("").append(entries.size()).toString());
                this.loadEntry(requested - 1);
                this.checkColumnValue(true);
                currentIndex = requested;
            }
            else
            {
                indexField.setValue((entries.size() + 1));
                currentIndex = entries.size() + 1;
            }
            this.updateColumnLayout();
            columnModel.fireTableDataChanged();
            return;
        }
        // Asking again for entry 1 while it is shown only refreshes the column view.
        if (currentIndex == requested && currentIndex == 1)
        {
            this.updateColumnLayout();
            columnModel.fireTableDataChanged();
            return;
        }
        // Action 3 comes from typed input, loadEntries and onOk. A requested index within the list
        // stores or appends the entry being left and then loads the requested one. A larger index
        // commits the current entry and moves to a blank slot at size + 1.
        if (action == 3)
        {
            if (pendingMode == -3)
            {
                pendingMode = -1;
            }
            if (requested <= entries.size())
            {
                // currentIndex past the list means an unsaved entry is shown; it becomes a new
                // Entry2 only if it has columns, otherwise valueField just reverts to the list
                // size.
                if (currentIndex > entries.size())
                {
                    if (!this.hasNoColumns())
                    {
                        entries.add(new Entry2(this));
                    }
                    else
                    {
                        ((NumberRowPanel)bodyPanel.component).valueField.setText(new StringBuffer().append("").append(entries.size()).toString());
                    }
                }
                else
                {
                    if (currentIndex > 0)
                    {
                        ((Entry2)entries.elementAt(currentIndex - 1)).store();
                    }
                }
                this.resetEditor();
                this.loadEntry(requested - 1);
                this.checkColumnValue(true);
                currentIndex = requested;
            }
            else
            {
                if (currentIndex > entries.size())
                {
                    if (!this.hasNoColumns())
                    {
                        entries.add(new Entry2(this));
                    }
                }
                else
                {
                    if (currentIndex > 0)
                    {
                        ((Entry2)entries.elementAt(currentIndex - 1)).store();
                    }
                    else
                    {
                        entries.add(new Entry2(this));
                    }
                }
                // Both spinner and count move to size + 1, e.g. with 3 entries the editor shows a
                // blank entry 4 of 4.
                indexField.setValue((entries.size() + 1));
                ((NumberRowPanel)bodyPanel.component).valueField.setText(new StringBuffer().append("").append(entries.size() + 1).toString());
                this.resetEditor();
                currentIndex = requested;
            }
            this.updateColumnLayout();
            columnModel.fireTableDataChanged();
            return;
        }
        currentIndex = requested;
        // The increment button has already raised the index, so the entry being left is at
        // requested - 2; e.g. moving from 2 to 3 stores elementAt(1) and loads elementAt(2).
        if (action == MODE_ADD)
        {
            if (pendingMode == -3)
            {
                pendingMode = -1;
            }
            // With no columns the current entry has nothing to keep, so the index snaps back to
            // the count and nothing moves.
            if (this.hasNoColumns())
            {
                indexField.setValue(ceiling);
                this.updateColumnLayout();
                columnModel.fireTableDataChanged();
                return;
            }
            // Stepping past the count creates a blank entry and raises the count by one, e.g.
            // count 3 and requested 4 give a new entry 4 of 4.
            if (requested > ceiling)
            {
                if (ceiling > entries.size())
                {
                    entries.add(new Entry2(this));
                }
                else
                {
                    ((Entry2)entries.elementAt(requested - 2)).store();
                }
                this.resetEditor();
                ((NumberRowPanel)bodyPanel.component).valueField.setText(new StringBuffer().append("").append(ceiling + 1).toString());
                this.updateColumnLayout();
                columnModel.fireTableDataChanged();
                return;
            }
            if (requested - 2 >= 0)
            {
                ((Entry2)entries.elementAt(requested - 2)).store();
            }
            this.resetEditor();
            this.loadEntry(requested - 1);
            this.checkColumnValue(true);
            this.updateColumnLayout();
            columnModel.fireTableDataChanged();
            return;
        }
        // The decrement button has lowered the index, so the entry being left is at requested;
        // e.g. moving from 3 to 2 stores elementAt(2) and loads elementAt(1).
        if (action == MODE_EDIT)
        {
            if (this.hasNoColumns())
            {
                if (requested + 1 == ceiling)
                {
                    indexField.setValue(ceiling - 1);
                    ((NumberRowPanel)bodyPanel.component).valueField.setText(new StringBuffer().append("").append(ceiling - 1).toString());
                    this.resetEditor();
                    this.loadEntry(requested - 1);
                    this.checkColumnValue(true);
                    this.updateColumnLayout();
                    columnModel.fireTableDataChanged();
                    return;
                }
                this.updateColumnLayout();
                columnModel.fireTableDataChanged();
                return;
            }
            // requested + 1 == ceiling means the step leaves the last counted slot: it is appended
            // if it was never stored, then the count is shown as the new list size.
            if (requested + 1 == ceiling)
            {
                if (entries.size() < ceiling)
                {
                    entries.add(new Entry2(this));
                }
                else
                {
                    ((Entry2)entries.elementAt(requested)).store();
                }
                this.resetEditor();
                this.loadEntry(requested - 1);
                this.checkColumnValue(true);
                ((NumberRowPanel)bodyPanel.component).valueField.setText(new StringBuffer().append("").append(entries.size()).toString());
                this.updateColumnLayout();
                columnModel.fireTableDataChanged();
                return;
            }
            // When pendingMode is -3 the entry was just committed by the empty-index path, so the
            // store is skipped once.
            if (pendingMode != -3)
            {
                ((Entry2)entries.elementAt(requested)).store();
            }
            else
            {
                pendingMode = -1;
            }
            this.resetEditor();
            this.loadEntry(requested - 1);
            this.updateColumnLayout();
            columnModel.fireTableDataChanged();
            this.checkColumnValue(true);
        }
    }

    /**
     * Shows one entry. rowHeaderTable is resized to the entry's row states, with labels from 1
     * upward added for rows after the first and each state copied. Then one column is appended per
     * pair in columnPairs, with the row's 1-based number in both of its cells. For example, pairs
     * [2,5,0,3] give column 1 with "3" at row 2 and "6" at row 5, and column 2 with "1" at row 0
     * and "4" at row 3. Columns are appended to what columnModel already holds.
     */
    private void loadEntry(int entryIndex)
    {
        Entry2 entry = (Entry2)entries.elementAt(entryIndex);
        rowHeaderTable.setRowCount(entry.rowStates.length);
        for (int r = 0; r < entry.rowStates.length; r++)
        {
            if (r > 0 && r < 10)
            {
                rowHeaderModel.addRow(new StringBuffer().append(" ").append(r).append(xorText("")).toString());
            }
            else
            {
                if (r > 0)
                {
                    rowHeaderModel.addRow(new StringBuffer().append("").append(r).append(xorText("")).toString());
                }
            }
            rowHeaderTable.setRowState(r, entry.rowStates[r]);
        }
        // Shows at most 10 rows, e.g. 14 states still give a 204-pixel view.
        int visible = (entry.rowStates.length < 10) ? (entry.rowStates.length) : 10;
        rowHeaderScroll.setBounds(280, 65, 100, (20 * (visible)) + 4);
        int col = 1;
        // each column is stored as a pair of row indices
        for (int pos = 0; pos < entry.columnPairs.size();)
        {
            columnModel.addColumn();
            for (int row = 0; row < columnModel.getRowCount(); row++)
            {
                columnModel.appendCell("");
            }
            int row = ((Integer)entry.columnPairs.elementAt(pos)).intValue();
            columnModel.setValueAt(new StringBuffer().append("").append(row + 1).append("").toString(), row, col - 1);
            int other = ((Integer)entry.columnPairs.elementAt(pos + 1)).intValue();
            columnModel.setValueAt(new StringBuffer().append("").append(other + 1).append("").toString(), other, col - 1);
            pos += 2;
            col++;
        }
        columnModel.fireTableDataChanged();
        columnModel.fireTableStructureChanged();
        columnTable.updateColumns();
        columnCountField.setText(new StringBuffer().append("").append(columnModel.getColumnCount()).toString());
    }

    /**
     * Returns the editor to a blank entry: no columns, a single-row header view, the spinner at 1,
     * row marks cleared and the count field emptied.
     */
    private void resetEditor()
    {
        columnModel.clear();
        columnModel.refresh();
        columnTable.updateColumns();
        columnScroll.setBounds(37, 51, 1, (20 * ((Launcher.matchCount) + 1)) + 4);
        countField.setValue(1);
        rowHeaderTable.resetCursor();
        rowHeaderTable.clearRows();
        rowHeaderModel.clear();
        rowHeaderScroll.setBounds(280, 65, 100, 24);
        rowTable.clearMarks();
        columnCountField.setText("");
    }

    private boolean hasNoColumns()
    {
        return columnModel.getColumnCount() == 0;
    }

    /**
     * Handles a released key in the column spinner and clamps it to one past the last column, e.g.
     * with 2 columns a typed 7 becomes 3. If the value captured on key press was beyond the
     * columns, it becomes lastColumn and suppressCheck lets checkColumnValue accept it without two
     * marked rows.
     */
    private void handleCountKey(KeyEvent event)
    {
        countField.forwardKey(event);
        if (countField.getValue().length() != 0)
        {
            if (new Integer(countField.getValue()).intValue() > (columnTable.getColumnCount()) + 1)
            {
                countField.setValue((columnTable.getColumnCount()) + 1);
            }
            if (typedColumn > columnTable.getColumnCount())
            {
                lastColumn = typedColumn;
                suppressCheck = true;
            }
        }
        this.checkColumnValue(true);
        suppressCheck = false;
    }

    /**
     * Every key in the index spinner reloads through action 3, so typing an entry number switches
     * to it at once.
     */
    private void handleIndexKey(KeyEvent event)
    {
        indexField.forwardKey(event);
        this.handleRowAction(3);
    }

    /**
     * Clearing cursorRow makes focusMarkedCell search from the top instead of keeping the current
     * row.
     */
    private void focusFirstCell()
    {
        rowTable.requestFocus();
        rowTable.cursorRow = -1;
        this.focusMarkedCell();
    }

    /**
     * Reads records for slots 1, 2, 3 ... until getObject returns null, and wraps each in an
     * Entry2. With at least one record the index is set to 1. handleRowAction(3) then runs with
     * currentIndex -1, so it stores nothing, resets and loads entry 1. suppressCheck stops that
     * first column check from complaining.
     */
    private void loadEntries()
    {
        int filterIndex = 1;
        this.loadedRecord = null;
        loadedRecord = (SavedRecord)Launcher.license.getObject(recordIndex, Launcher.recordKey, filterIndex);
        while (loadedRecord != null)
        {
            entries.add(new Entry2(this, loadedRecord));
            loadedRecord = (SavedRecord)Launcher.license.getObject(recordIndex, Launcher.recordKey, ++filterIndex);
        }
        if (entries.size() > 0)
        {
            indexField.setValue(1);
            ((NumberRowPanel)bodyPanel.component).valueField.setText(new StringBuffer().append("").append(entries.size()).toString());
            // initialCount lets onOk apply putInts to every slot that was read, even if entries
            // are later removed.
            initialCount = entries.size();
            suppressCheck = true;
            this.handleRowAction(3);
            suppressCheck = false;
        }
    }

    /**
     * Colours the selection with the highlight when the row is ROW_MARKED and with the field
     * background otherwise, so a marked row stays visibly marked under the cursor.
     */
    private void styleRowSelection(RowTable table, int row)
    {
        if (table.rowStates[row] == 1)
        {
            table.setSelectionBackground(Palette.highlightColor);
        }
        else
        {
            table.setSelectionBackground(Palette.fieldBackground);
        }
    }

    private void styleRowHeaderSelection(RowHeaderTable table, int row)
    {
        if (table.rowStates[row] == 1)
        {
            table.setSelectionBackground(Palette.highlightColor);
        }
        else
        {
            table.setSelectionBackground(Palette.fieldBackground);
        }
    }


    /**
     * The column spinner's buttons apply the new column and return the cursor to the rows; the
     * index spinner's buttons step between entries.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object from = e.getSource();
        if (from.equals(countField.decButton) || from.equals(countField.incButton))
        {
            this.checkColumnValue(true);
            rowTable.cursorRow = -1;
            this.focusMarkedCell();
        }
        // The decrement button runs MODE_EDIT and the increment button runs MODE_ADD, matching the
        // offsets handleRowAction uses for the entry being left.
        if (from == ((NumberRowPanel)bodyPanel.component).numberField.decButton)
        {
            this.handleRowAction(MODE_EDIT);
        }
        else
        {
            if (from == ((NumberRowPanel)bodyPanel.component).numberField.incButton)
            {
                this.handleRowAction(MODE_ADD);
            }
        }
    }


    public void focusGained(FocusEvent e)
    {
        // Tabbing in from lastRowButton puts the cursor on the first cell and scrolls it into
        // view.
        if (e.getSource() == columnTable && e.getOppositeComponent() == lastRowButton)
        {
            columnTable.cursorRow = 0;
            columnTable.cursorColumn = 0;
            Rectangle bounds = columnTable.getCellRect(0, 0, true);
            bounds.setRect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
            columnTable.scrollRectToVisible(bounds);
        }
        if (e.getSource() == rowHeaderTable && e.getOppositeComponent() == lastRowButton)
        {
            rowHeaderTable.changeSelection(0, 0, false, false);
            rowHeaderTable.cursorRow = 0;
            rowHeaderTable.clearSelection();
        }
        // Entering the row table places the cursor through the same search focusMarkedCell uses.
        if (e.getSource() == rowTable)
        {
            rowTable.cursorRow = -1;
            this.focusMarkedCell();
        }
    }


    /**
     * Keeps the cursor if it already sits on a ROW_FILLED row. Otherwise it moves to the first
     * ROW_FILLED row, else the first ROW_MARKED row, else -1. For example, states [0,1,0,2] give
     * 3, [0,1,1,0] give 1, and all-empty gives -1 with the marker out of view.
     */
    private void focusMarkedCell()
    {
        if (rowTable.cursorRow >= 0 && rowTable.rowStates[rowTable.cursorRow] == ROW_FILLED)
        {
            return;
        }
        int foundFilled = -1;
        int foundMarked = -1;
        for (int r = 0; r < rowTable.getRowCount(); r++)
        {
            if (rowTable.rowStates[r] == ROW_FILLED)
            {
                foundFilled = r;
                break;
            }
            else
            {
                if (rowTable.rowStates[r] == ROW_MARKED && foundMarked == -1)
                {
                    foundMarked = r;
                }
            }
        }
        int target = (foundFilled == -1) ? foundMarked : foundFilled;
        rowTable.requestFocus();
        rowTable.cursorRow = target;
        rowTable.changeSelection(target, 0, false, false);
        rowTable.clearSelection();
        this.showCursorMarker();
    }

    private void updateColumnLayout()
    {
        // Each column is 29 pixels plus 4 for the border, so 8 columns fill 236 pixels.
        int columnWidth = 4 + (29 * columnTable.getColumnCount());
        // Beyond 8 columns the width stays at 236 and the height grows by 16 pixels to make room
        // for the horizontal scroll bar.
        if (columnTable.getColumnCount() > 8)
        {
            columnScroll.setBounds(37, 51, 236, 20 * (Launcher.matchCount + 1) + 20);
        }
        else
        {
            columnScroll.setBounds(37, 51, columnWidth, 20 * (Launcher.matchCount + 1) + 4);
        }
        columnScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        columnScroll.setAutoscrolls(false);
        columnScroll.setActionMap(null);
        // 0 is JViewport.SIMPLE_SCROLL_MODE, which repaints the whole view on each scroll.
        columnScroll.getViewport().setScrollMode(0);
        // Block and unit increments of 29 make each scroll step move exactly one column.
        columnScroll.getHorizontalScrollBar().setBlockIncrement(29);
        columnScroll.getHorizontalScrollBar().setUnitIncrement(29);
        // emptyHintLabel is shown while at least one column exists and hidden when there are none.
        if (columnTable.getColumnCount() == 0)
        {
            emptyHintLabel.setVisible(false);
        }
        else
        {
            emptyHintLabel.setVisible(true);
        }
    }

    /**
     * Leaving the row table clears its cursor, repaints the rows and hides the marker.
     */
    public void focusLost(FocusEvent e)
    {
        if (e.getSource() == rowTable)
        {
            rowTable.cursorRow = -1;
            rowModel.fireTableDataChanged();
            cursorMarker.setVisible(false);
        }
    }

    public void keyPressed(KeyEvent e)
    {
        Object from = e.getSource();
        // Captures the spinner value before the key is applied; handleCountKey compares it with
        // the column count on release.
        if (from == countField.input)
        {
            typedColumn = countField.getValue().length() > 0 ? new Integer(countField.getValue()).intValue()
                    : typedColumn;
            return;
        }
        if (from == ((NumberRowPanel)bodyPanel.component).numberField.input)
        {
            return;
        }
        // Other events are cast to JTable, so any other component registered with this listener
        // must be a JTable.
        JTable table = (JTable)e.getSource();
        // Enter or Space marks the cursor row in rowTable or toggles it in rowHeaderTable.
        if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE)
        {
            if (table == rowTable)
            {
                ((RowTable)table).markRow(rowTable.cursorRow);
            }
            if (table == rowHeaderTable)
            {
                ((RowHeaderTable)table).toggleRow(rowHeaderTable.cursorRow);
            }
        }
        else
        {
            // Tab clears the cursor and selection of the table being left before focus moves on.
            if (e.getKeyCode() == KeyEvent.VK_TAB)
            {
                if (table == rowTable)
                {
                    ((RowTable)table).cursorRow = -1;
                }
                if (table == columnTable)
                {
                    ((ColumnTable)table).cursorRow = -1;
                    ((ColumnTable)table).cursorColumn = -1;
                }
                table.transferFocus();
                table.changeSelection(0, 0, false, false);
                table.clearSelection();
            }
        }
    }

    public void keyTyped(KeyEvent e)
    {
    }

    /**
     * Arrow keys are handled on release, after the spinner or table has processed the key; spinner
     * keys go to their own handlers first.
     */
    public void keyReleased(KeyEvent e)
    {
        Object from = e.getSource();
        if (from == countField.input)
        {
            this.handleCountKey(e);
            return;
        }
        if (from == ((NumberRowPanel)bodyPanel.component).numberField.input)
        {
            this.handleIndexKey(e);
            return;
        }
        JTable table = (JTable)e.getSource();
        int key = e.getKeyCode();
        int position = -1;
        if (table == rowTable)
        {
            position = ((RowTable)table).cursorRow;
        }
        if (table == columnTable)
        {
            position = ((ColumnTable)table).cursorRow;
        }
        if (table == rowHeaderTable)
        {
            position = ((RowHeaderTable)table).cursorRow;
        }
        // Only columnTable has a column cursor; the other tables use -1.
        int column = (table == columnTable) ? ((ColumnTable)table).cursorColumn : -1;
        switch (key)
        {
            case KeyEvent.VK_LEFT:
                // left arrow
                if (table == columnTable)
                {
                    if (column > 0)
                    {
                        ((ColumnTable)table).cursorColumn--;
                        table.setColumnSelectionInterval(column - 1, column - 1);
                        Rectangle bounds = columnTable.getCellRect(0, column - 1, true);
                        bounds.setRect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
                        columnTable.scrollRectToVisible(bounds);
                    }
                }
                break;
            // In rowTable and rowHeaderTable, Up skips ROW_EMPTY rows, e.g. states [1,0,0,2] with
            // the cursor on 3 move it to 0. If every row above is empty, the cursor stays.
            case KeyEvent.VK_UP:

                if (position > 0)
                {
                    if (table == rowTable)
                    {
                        int scan = position - 1;
                        scan = position - 1;
                        while (scan >= 0 && ((RowTable)table).rowStates[scan] == ROW_EMPTY)
                        {
                            scan--;
                        }
                        if (scan < 0)
                        {
                            return;
                        }
                        table.setRowSelectionInterval(scan, scan);
                        ((RowTable)table).cursorRow = scan;
                        this.showCursorMarker();
                        this.styleRowSelection((RowTable)table, scan);
                        return;
                    }
                    if (table == rowHeaderTable)
                    {
                        int scan = position - 1;
                        scan = position - 1;
                        while (scan >= 0 && ((RowHeaderTable)table).rowStates[scan] ==
                               ROW_EMPTY)
                        {
                            scan--;
                        }
                        if (scan < 0)
                        {
                            return;
                        }
                        table.setRowSelectionInterval(scan, scan);
                        ((RowHeaderTable)table).cursorRow = scan;
                        // Scrolls 40 pixels above the new row so two rows of context stay in view.
                        Rectangle bounds = rowHeaderTable.getCellRect(scan, 0, true);
                        bounds.setRect(bounds.getX(), bounds.getY() - 40.0d, bounds.getWidth(), bounds.getHeight());
                        rowHeaderTable.scrollRectToVisible(bounds);
                        this.styleRowHeaderSelection((RowHeaderTable)table, scan);
                        return;
                    }
                    if (table == columnTable)
                    {
                        ((ColumnTable)table).cursorRow--;
                    }
                    // In columnTable, Up moves the cursor one row and leaves no visible selection.
                    table.setRowSelectionInterval(position - 1, position - 1);
                    table.clearSelection();
                }
                break;
            // Moves the column cursor one step right and scrolls it into view, stopping at the
            // last column.
            case KeyEvent.VK_RIGHT:

                if (table != rowTable)
                {
                    if (column < (table.getColumnCount() - 1))
                    {
                        ((ColumnTable)table).cursorColumn++;
                        table.setColumnSelectionInterval(column + 1, column + 1);
                        Rectangle bounds = columnTable.getCellRect(0, column + 1, true);
                        bounds.setRect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
                        columnTable.scrollRectToVisible(bounds);
                    }
                }
                break;
            // Down mirrors Up: row and header tables skip ROW_EMPTY rows toward the end and keep
            // the cursor where it is if none follows.
            case KeyEvent.VK_DOWN:

                if (position < (table.getRowCount() - 1))
                {
                    if (table == rowTable)
                    {
                        int scan = position + 1;
                        scan = position + 1;
                        while (scan < table.getRowCount() && ((RowTable)table).rowStates[scan] == ROW_EMPTY)
                        {
                            scan++;
                        }
                        if (scan >= table.getRowCount())
                        {
                            return;
                        }
                        table.setRowSelectionInterval(scan, scan);
                        ((RowTable)table).cursorRow = scan;
                        this.showCursorMarker();
                        this.styleRowSelection((RowTable)table, scan);
                        return;
                    }
                    if (table == rowHeaderTable)
                    {
                        int scan = position + 1;
                        scan = position + 1;
                        while (scan < table.getRowCount() && ((RowHeaderTable)table).rowStates[scan] == ROW_EMPTY)
                        {
                            scan++;
                        }
                        if (scan >= table.getRowCount())
                        {
                            return;
                        }
                        table.setRowSelectionInterval(scan, scan);
                        ((RowHeaderTable)table).cursorRow = scan;
                        Rectangle bounds = rowHeaderTable.getCellRect(scan, 0, true);
                        // Scrolls 40 pixels below the new row so the next rows stay in view.
                        bounds.setRect(bounds.getX(), bounds.getY() + 40.0d, bounds.getWidth(), bounds.getHeight());
                        rowHeaderTable.scrollRectToVisible(bounds);
                        this.styleRowHeaderSelection((RowHeaderTable)table, scan);
                        return;
                    }
                    table.setRowSelectionInterval(position + 1, position + 1);
                    if (table == columnTable)
                    {
                        ((ColumnTable)table).cursorRow++;
                    }
                    table.clearSelection();
                }
                break;
        }
    }


    public void windowDeactivated(WindowEvent e)
    {
    }


    public void windowActivated(WindowEvent e)
    {
    }


    public void windowDeiconified(WindowEvent e)
    {
    }


    public void windowIconified(WindowEvent e)
    {
    }


    public void windowClosed(WindowEvent e)
    {
    }


    public void windowClosing(WindowEvent e)
    {
    }


    /**
     * When entries were loaded, focus starts in the column spinner; otherwise the row cursor
     * starts on the first filled row, else the first marked row.
     */
    public void windowOpened(WindowEvent e)
    {
        int foundFilled = -1;
        int foundMarked = -1;
        for (int r = 0; r < rowTable.getRowCount(); r++)
        {
            if (rowTable.rowStates[r] == ROW_FILLED)
            {
                foundFilled = r;
                break;
            }
            else
            {
                if (rowTable.rowStates[r] == ROW_MARKED && foundMarked == -1)
                {
                    foundMarked = r;
                }
            }
        }
        if (entries.size() > 0)
        {
            countField.input.requestFocus();
        }
        else
        {
            int target = (foundFilled == -1) ? foundMarked : foundFilled;
            rowTable.requestFocus();
            rowTable.cursorRow = target;
            rowTable.changeSelection(target, 0, false, false);
            rowTable.clearSelection();
            this.showCursorMarker();
        }
    }

    public void mouseClicked(MouseEvent e)
    {
    }


    public void mouseEntered(MouseEvent e)
    {
    }


    public void mouseExited(MouseEvent e)
    {
    }


    public void mousePressed(MouseEvent e)
    {
    }


    public void mouseReleased(MouseEvent e)
    {
        // A click in rowTable only moves the marker; the table handles the selection itself.
        if (e.getSource() == rowTable)
        {
            this.showCursorMarker();
            return;
        }
        if (e.getSource() == rowHeaderTable)
        {
            // A header row click advances the column spinner by one and applies it. If validation
            // fails the toggle is undone. If the value lands neither on the new-column slot nor on
            // its old value, it is moved to the new-column slot and applied again. columnsChanged
            // is then restored.
            int lastRequested = new Integer(countField.getValue()).intValue();
            countField.setValue(new Integer(countField.getValue()).intValue() + 1);
            int lastSelection = rowHeaderTable.cursorRow;
            boolean previousChange = this.columnsChanged;
            if (!this.checkColumnValue(true))
            {
                rowHeaderTable.toggleRow(lastSelection);
                return;
            }
            int effective = new Integer(countField.getValue()).intValue();
            if (effective != (columnTable.getColumnCount()) + 1 && effective != lastRequested)
            {
                countField.setValue((columnTable.getColumnCount()) + 1);
                this.checkColumnValue(true);
            }
            this.columnsChanged = previousChange;
        }
        else
        {
            // A click in columnTable selects that column, e.g. cursorColumn 2 sets the spinner to
            // 3, and the cursor returns to the rows.
            int selectedColumn = columnTable.cursorColumn;
            countField.setValue(selectedColumn + 1);
            this.checkColumnValue(true);
            this.focusFirstCell();
        }
    }

    void onHelp(ActionEvent e)
    {
        Launcher.openUrl(xorText(""));
    }

    void onCancel(ActionEvent e)
    {
        this.dispose();
    }

    /**
     * Validates and writes every entry to Launcher.license. Blank input takes the short paths:
     * putInts on the slots read at start, or on slot 1 alone. Otherwise the pending column and
     * current entry are committed, putInts is applied to each old slot, and one SavedRecord per
     * entry is added under slots 1..size. With e == null, from saveCache, the dialog stays open
     * and saved reports the outcome.
     */
    void onOk(ActionEvent e)
    {
        this.saved = true;
        // Nothing to keep: no entries, columns or marks, or a single entry that is empty with no
        // columns.
        if ((this.hasNoColumns() && entries.size() == 0 && rowTable.markedCount() == 0) ||
            (entries.size() == 1 && this.hasNoColumns() && ((Entry2)entries.elementAt(0)).isEmpty()))
        {
            for (int c = 0; c < initialCount; c++)
            {
                Launcher.license.putInts(recordIndex, Launcher.recordKey, c + 1);
            }
            if (e != null)
            {
                this.dispose();
            }
            this.saved = true;
            return;
        }
        if (this.hasNoColumns() && entries.size() == 1 && rowTable.markedCount() == 0)
        {
            Launcher.license.putInts(recordIndex, Launcher.recordKey, 1);
            if (e != null)
            {
                this.dispose();
            }
            this.saved = true;
            return;
        }
        // The spinner is on an existing column, so exactly two marked rows are needed to change
        // it.
        if (new Integer(countField.getValue()).intValue() <= columnTable.getColumnCount() && rowTable.markedCount() != 2)
        {
            OptionDialogs.showMessage(this, xorText(""), xorText(""));
            this.focusFirstCell();
            this.saved = false;
            return;
        }
        if (columnTable.getColumnCount() > 0 && !rowHeaderTable.isComplete())
        {
            OptionDialogs.showMessage(this, xorText(""), xorText(""));
            this.saved = false;
            return;
        }
        // Pending marks are applied to the column in the spinner before the header completeness is
        // checked again.
        lastColumn = new Integer(countField.getValue()).intValue();
        if (!this.checkColumnValue(true))
        {
            this.saved = false;
            return;
        }
        if (columnTable.getColumnCount() > 0 && !rowHeaderTable.isComplete())
        {
            OptionDialogs.showMessage(this, xorText(""), xorText(""));
            this.saved = false;
            return;
        }
        // Entry 1 is stored directly; any other index is committed through handleRowAction(3).
        if (currentIndex == 1)
        {
            ((Entry2)entries.elementAt(currentIndex - 1)).store();
        }
        else
        {
            this.handleRowAction(3);
        }
        for (int c = 0; c < initialCount; c++)
        {
            Launcher.license.putInts(recordIndex, Launcher.recordKey, c + 1);
        }
        // An entry's slot is its list position plus one, so removed entries leave no gaps.
        for (int i = 0; i < entries.size(); i++)
        {
            Entry2 entry = (Entry2)entries.elementAt(i);
            int[] colsets = new int[entry.columnPairs.size() / 2];
            // prepareRows and preparePairs run before rowStates and columnPairs are read below.
            entry.prepareRows();
            entry.preparePairs();
            int recordType = entry.getRecordType();
            int idx = recordIndex;
            int key = Launcher.recordKey;
            int entryIndex = i + 1;
            int setCount = entry.columnPairs.size() / 2;
            long rows0 = 0L;
            long rows1 = 0L;
            long rows2 = 0L;
            // filled rows are packed into two 64-bit masks
            for (int r = 0; r < entry.rowStates.length; r++)
            {
                // Each ROW_FILLED row sets its bit, e.g. rows 0 and 3 give rows0 = 9; rows from 64
                // on set bit r - 64 of rows1.
                if (entry.rowStates[r] == ROW_FILLED)
                {
                    if (r <= 63)
                    {
                        rows0 |= (1L << r);
                    }
                    else
                    {
                        rows1 |= (1L << (r - 64));
                    }
                }
            }
            // Each pair becomes a mask with both row bits set, e.g. rows 1 and 4 give 2 | 16 = 18.
            for (int k = 0; k < entry.columnPairs.size(); k += 2)
            {
                int pair = ((Integer)entry.columnPairs.elementAt(k)).intValue();
                int triple = ((Integer)entry.columnPairs.elementAt(k + 1)).intValue();
                colsets[k / 2] = (int)Math.pow((double)2, (double)pair) | (int)Math.pow((double)2, (double)triple);
            }
            Launcher.license.addObject(new SavedRecord(idx, key, entryIndex, setCount, recordType, rows0, rows1, colsets));
        }
        if (e != null)
        {
            this.dispose();
        }
    }

    /**
     * Nothing to clear shows a message. Otherwise, once the prompt is confirmed, all entries and
     * the editor are wiped, the index goes back to 1 and saved becomes false.
     */
    void onClear(ActionEvent e)
    {
        if (entries.size() == 0 && this.hasNoColumns() && rowTable.markedCount() == 0)
        {
            this.focusFirstCell();
            OptionDialogs.showMessage(this, xorText(""), xorText(""));
            return;
        }
        if (OptionDialogs.askChoice(this, xorText(""), xorText("")) ==
            OptionDialogs.CHOICE_TWO)
        {
            this.focusFirstCell();
            return;
        }
        currentIndex = -1;
        entries.removeAllElements();
        this.resetEditor();
        ((NumberRowPanel)bodyPanel.component).valueField.setText("");
        indexField.setValue(1);
        this.saved = false;
        this.focusFirstCell();
        emptyHintLabel.setVisible(false);
    }

    /**
     * Turns the two marked rows into a column. e == null means it was called from
     * checkColumnValue: a refusal then moves the spinner instead of showing a message. The target
     * is the spinner value. It appends a column when the target is one or two past the last one,
     * or rewrites column target - 1 when that column exists. For example, with 2 columns and marks
     * on rows 1 and 4, target 3 adds column 3 holding "2" at row 1 and "5" at row 4.
     */
    void onAddColumn(ActionEvent e)
    {
        if (countField.getValue().length() == 0)
        {
            return;
        }
        int target = new Integer(countField.getValue()).intValue();
        if (target - 1 > (columnModel.getColumnCount()) + 1 && e == null)
        {
            countField.setValue((columnModel.getColumnCount()) + 1);
            return;
        }
        // Exactly two marked rows are needed; a pair is what a column stores.
        if (rowTable.markedCount() != 2)
        {
            if (e == null)
            {
                countField.setValue((columnModel.getColumnCount()) + 1);
            }
            else
            {
                OptionDialogs.showMessage(this, xorText(""), xorText(""));
                this.focusFirstCell();
            }
            return;
        }
        // Collects the first two marked rows in order; the markedCount check above guarantees two
        // exist.
        int[] selected = new int[2];
        int sc = 0;
        for (int r = 0; r < rowModel.getRowCount(); r++)
        {
            if (rowTable.isMarked(r))
            {
                selected[sc++] = r;
            }
            if (sc >= 2)
            {
                break;
            }
        }
        int existingCol = 0;
        int col = 0;
        for (int j = 0; j < columnModel.getColumnCount(); j++)
        {
            // A pair already held by a different column is refused, so each pair appears in at
            // most one column.
            if (((String)columnModel.getValueAt(selected[0], j)).length() > 0 &&
                ((String)columnModel.getValueAt(selected[1], j)).length() > 0 && j != target - 1)
            {
                if (e == null)
                {
                    countField.setValue(target - 1);
                }
                OptionDialogs.showMessage(this, xorText(""), xorText(""));
                rowTable.requestFocus();
                this.focusMarkedCell();
                return;
            }
            // col becomes 1 when the target column already holds this pair, which blocks appending
            // a duplicate below.
            if (((String)columnModel.getValueAt(selected[0], j)).length() > 0 &&
                ((String)columnModel.getValueAt(selected[1], j)).length() > 0)
            {
                col = 1;
            }
        }
        if ((target - 1 == columnModel.getColumnCount() || target - 1 - 1 == columnModel.getColumnCount()) &&
            col == 0)
        {
            columnModel.addColumn();
            for (int r = 0; r < rowModel.getRowCount(); r++)
            {
                if (rowTable.isMarked(r))
                {
                    columnModel.appendCell(new StringBuffer().append("").append(r + 1).append("").toString());
                    columnTable.markRow(r);
                }
                else
                {
                    columnModel.appendCell("");
                }
            }
        }
        else
        {
            // Rewriting an existing column also clears and unmarks every row outside the pair.
            if (target - 1 < columnModel.getColumnCount())
            {
                for (int r = 0; r < rowModel.getRowCount(); r++)
                {
                    if (rowTable.isMarked(r))
                    {
                        columnModel.setValueAt(new StringBuffer().append("").append(r + 1).append("").toString(), r,
                                target - 1);
                        columnTable.markRow(r);
                    }
                    else
                    {
                        columnModel.setValueAt("", r, target - 1);
                        columnTable.unmarkRow(r);
                    }
                }
            }
        }
        columnModel.fireTableDataChanged();
        columnModel.fireTableStructureChanged();
        columnTable.updateColumns();
        this.updateColumnLayout();
        rowTable.clearMarks();
        rowTable.clearSelection();
        // Scrolls one column past the last, widened by two 29-pixel columns, so the new-column
        // slot is in view.
        Rectangle bounds = columnTable.getCellRect(0, columnModel.getColumnCount(), true);
        bounds.setRect(bounds.getX(), bounds.getY(), bounds.getWidth() + 58.0d, bounds.getHeight());
        columnTable.scrollRectToVisible(bounds);
        // A header row is added when an automatic call targets beyond the header rows, or a button
        // call targets exactly their count; the new row is marked with the new column count.
        if ((e == null && target > rowHeaderModel.getRowCount()) ||
            (e != null && target == rowHeaderModel.getRowCount()))
        {
            this.appendRow();
            rowHeaderTable.markRow(columnModel.getColumnCount());
        }
        // The spinner moves to the new-column slot so the next pair starts a new column.
        countField.setValue((columnModel.getColumnCount()) + 1);
        columnCountField.setText(new StringBuffer().append("").append(columnModel.getColumnCount()).toString());
        columnsChanged = true;
        if (e == null)
        {
            lastColumn = target;
        }
        else
        {
            lastColumn = columnModel.getColumnCount();
        }
        this.focusFirstCell();
    }

    /**
     * Applies pending marks to column value. Returns 0 when accepted and -1 after showing a
     * message. With two marked rows it writes column value - 1, or appends a column and header row
     * when value is out of range. It refuses a pair held by another column. Without two marks it
     * accepts a value past the columns when nothing is marked, anything while suppressCheck is
     * set, or the last column after a change; anything else is refused.
     */
    int validateColumnInput(int value)
    {
        if (rowTable.markedCount() == 2)
        {
            int[] selected = new int[2];
            int sc = 0;
            for (int r = 0; r < rowModel.getRowCount(); r++)
            {
                if (rowTable.isMarked(r))
                {
                    selected[sc++] = r;
                }
                if (sc >= 2)
                {
                    break;
                }
            }
            int existingCol = 0;
            // The duplicate-pair check matches onAddColumn's, but compares against value rather
            // than the spinner target.
            for (int j = 0; j < columnModel.getColumnCount(); j++)
            {
                if (((String)columnModel.getValueAt(selected[0], j)).length() > 0 &&
                    ((String)columnModel.getValueAt(selected[1], j)).length() > 0 && j != value - 1)
                {
                    countField.setValue(value);
                    OptionDialogs.showMessage(this, xorText(""), xorText(""));
                    rowTable.requestFocus();
                    this.focusMarkedCell();
                    return -1;
                }
            }
            // In range means an existing column: its cells are rewritten from the marks, and
            // unmarked rows are emptied.
            if (value - 1 >= 0 && value - 1 < columnModel.getColumnCount())
            {
                for (int r = 0; r < rowModel.getRowCount(); r++)
                {
                    if (rowTable.isMarked(r))
                    {
                        columnModel.setValueAt(new StringBuffer().append("").append(r + 1).append("").toString(), r,
                                value - 1);
                        columnTable.markRow(r);
                    }
                    else
                    {
                        columnModel.setValueAt("", r, value - 1);
                        columnTable.unmarkRow(r);
                    }
                }
            }
            else
            {
                columnModel.addColumn();
                for (int r = 0; r < rowModel.getRowCount(); r++)
                {
                    if (rowTable.isMarked(r))
                    {
                        columnModel.appendCell(new StringBuffer().append("").append(r + 1).append("").toString());
                        columnTable.markRow(r);
                    }
                    else
                    {
                        columnModel.appendCell("");
                    }
                }
                // A new column also gets its header row, marked with the new column count.
                this.appendRow();
                rowHeaderTable.markRow(columnModel.getColumnCount());
            }
            columnModel.fireTableDataChanged();
            columnModel.fireTableStructureChanged();
            columnTable.updateColumns();
            this.updateColumnLayout();
            rowTable.clearMarks();
            rowTable.clearSelection();
            Rectangle bounds = columnTable.getCellRect(0, columnModel.getColumnCount(), true);
            bounds.setRect(bounds.getX(), bounds.getY(), bounds.getWidth() + 58.0d, bounds.getHeight());
            columnTable.scrollRectToVisible(bounds);
            columnCountField.setText(new StringBuffer().append("").append(columnModel.getColumnCount()).toString());
            return 0;
        }
        // && binds before ||, so suppressCheck alone is enough to accept.
        if (value > columnTable.getColumnCount() && rowTable.markedCount() == 0 || suppressCheck)
        {
            return 0;
        }
        if (value == columnTable.getColumnCount() && rowTable.markedCount() == 0 && columnsChanged)
        {
            return 0;
        }
        // Puts the spinner back to value before the message, so the refused input does not stay in
        // the field.
        countField.setValue(value);
        OptionDialogs.showMessage(this, xorText(""), xorText(""));
        return -1;
    }

    /**
     * Clears the row marks and returns the cursor to the first filled or marked row.
     */
    void onExport(ActionEvent e)
    {
        rowTable.clearMarks();
        this.focusFirstCell();
    }

    /**
     * Removes the column in the spinner after a confirmation. If the spinner is on the new-column
     * slot, nothing is removed: with no marks a message is shown, with marks they are cleared.
     * Otherwise the column and its last header row go, and checkColumnValue(false) re-marks rows
     * without auto-adding. For example, with 3 columns target 2 removes column index 1 and leaves
     * 2.
     */
    void onRemoveColumn(ActionEvent e)
    {
        if (countField.getValue().length() == 0)
        {
            return;
        }
        int target = new Integer(countField.getValue()).intValue();
        if (target - 1 == columnModel.getColumnCount() && rowTable.markedCount() == 0)
        {
            OptionDialogs.showMessage(this, xorText(""), xorText(""));
            this.focusFirstCell();
            return;
        }
        if (OptionDialogs.askChoice(this, new StringBuffer().append(xorText("")).append(target)
                                    .append(xorText("")).toString(), xorText("")) ==
            OptionDialogs.CHOICE_TWO)
        {
            return;
        }
        if (target - 1 == columnModel.getColumnCount())
        {
            rowTable.clearMarks();
            this.focusFirstCell();
            return;
        }
        columnModel.removeColumn(target - 1);
        columnModel.refresh();
        columnTable.updateColumns();
        updateColumnLayout();
        // The header row after the remaining columns is unmarked before removeRow drops the last
        // header row.
        rowHeaderTable.unmarkRow(columnModel.getColumnCount() + 1);
        this.removeRow();
        this.checkColumnValue(false);
        if (target - 1 == columnModel.getColumnCount())
        {
            rowTable.clearMarks();
        }
        columnCountField.setText(new StringBuffer().append("").append(columnModel.getColumnCount()).toString());
        this.focusFirstCell();
    }

    /**
     * Deletes the entry in the index spinner after confirmation; nothing happens while the editor
     * has no columns or the index is empty.
     */
    void onRemoveEntry(ActionEvent e)
    {
        if (this.hasNoColumns())
        {
            return;
        }
        if (indexField.getValue().length() == 0)
        {
            return;
        }
        if (OptionDialogs.askChoice(this, xorText(""), xorText("")) ==
            OptionDialogs.CHOICE_TWO)
        {
            return;
        }
        int selected = new Integer(indexField.getValue()).intValue();
        int existing = new Integer(((NumberRowPanel)bodyPanel.component).valueField.getText()).intValue();
        // The index is on the unsaved slot past the list, so only the editor is cleared.
        if (existing == selected && existing > entries.size())
        {
            this.resetEditor();
            currentIndex = selected;
            return;
        }
        if (selected > entries.size())
        {
            return;
        }
        // After the removal, the following entry moves into the same index, e.g. removing 2 of 4
        // shows the former entry 3 as entry 2 of 3.
        entries.remove(selected - 1);
        if (selected > entries.size())
        {
            this.resetEditor();
            currentIndex = selected;
            return;
        }
        if (selected <= entries.size())
        {
            ((NumberRowPanel)bodyPanel.component).valueField.setText(new StringBuffer().append("").append(entries.size()).toString());
            this.resetEditor();
            this.loadEntry(selected - 1);
            this.checkColumnValue(true);
            columnCountField.setText(new StringBuffer().append("").append(columnModel.getColumnCount()).toString());
            currentIndex = selected;
        }
    }

    /**
     * Offers two options, or one while the header table is incomplete. Option 2, when available,
     * resets the header states; options 1 and 3 clear the editor. Any option from 1 to 3 then has
     * store() called on the entry in the index spinner, if it is in the list.
     */
    void onConfirmAction(ActionEvent e)
    {
        String[] options = {
                xorText(""), xorText("")
        };
        int freeCount = 1;
        if (!rowHeaderTable.isComplete())
        {
            options = new String[1];
            options[0] = xorText("");
            freeCount = 0;
        }
        if (indexField.getValue().length() == 0)
        {
            return;
        }
        int selected = new Integer(indexField.getValue()).intValue();
        if (columnModel.getColumnCount() == 0)
        {
            OptionDialogs.showMessage(this, xorText(""), xorText(""));
            return;
        }
        int choice = OptionDialogs.chooseOption(xorText(""), options, xorText(""));
        if (choice == 2 && (freeCount != 0))
        {
            rowHeaderTable.resetStates();
        }
        if (choice == 1 || choice == 3)
        {
            this.resetEditor();
        }
        if (choice > 0 && choice < 4 && selected - 1 < entries.size() && selected - 1 >= 0 && entries.size() > 0)
        {
            ((Entry2)entries.elementAt(selected - 1)).store();
        }
    }

    /**
     * Writes the entries into the store through onOk(null), reloads entry 1 into the view and
     * opens EntryDialog modally. The store is then restored from the snapshot taken first, so the
     * writes last only while EntryDialog is open. The restore also runs when onOk refuses the
     * input.
     */
    void saveCache(ActionEvent e)
    {
        Snapshot backup = new Snapshot();
        backup.capture(Launcher.license.store);
        this.onOk(null);
        if (saved)
        {
            columnModel.clear();
            rowHeaderModel.clear();
            if (entries.size() > 0)
            {
                this.loadEntry(0);
                this.updateColumnLayout();
                this.checkColumnValue(true);
            }
            EntryDialog dialog = new EntryDialog(this, true, recordIndex,
                                                 Launcher.recordKey);
            dialog.show();
        }
        Launcher.license.store.restore(backup);
    }

    /**
     * Expose the row state codes to other classes without making the fields visible.
     */
    static int getFilledState()
    {
        return ROW_FILLED;
    }

    static int getMarkedState()
    {
        return ROW_MARKED;
    }

    // decodes a string constant with a five-value rotating XOR key
    private static String xorText(String plain) {
        // Each character is XORed with the key chosen by its position modulo 5, so the length is
        // kept and running the result through again gives back the input.
        char[] src = plain.toCharArray();
        for (int idx = 0; idx < src.length; idx++) {
            int key;
            switch (idx % 5) {
                case 0: key = 'J'; break;
                case 1: key = 0x7F; break;
                case 2: key = 'y'; break;
                case 3: key = 'b'; break;
                default: key = 85; break;
            }
            src[idx] ^= key;
        }
        return new String(src);
    }

}
