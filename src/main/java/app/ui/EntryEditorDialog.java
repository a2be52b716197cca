/*
 * Modal Swing dialog that edits one database record keyed by a typed year and number, together
 * with an ordered list of names chosen for it. The constructor lays out the widgets, runs the
 * setup statements and fills the parallel names/ids vectors that back the side list. Keystrokes in
 * the year or number field call tryLoadEntry; if a record exists, loadEntry fills the form and the
 * two-column grid and switches from adding mode to edit mode. Otherwise the form stays in adding
 * mode, where pressing space in the search field copies the selected name into the grid. Save,
 * update and delete then turn the grid and form into inserts, updates and deletes through the
 * shared session, with the adding flag choosing the path.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import app.db.AppLauncher;
import app.db.DbConnection;
import app.widgets.Formatter;
import app.widgets.LabelBorder;
import app.widgets.NumericTextField;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class EntryEditorDialog extends JDialog implements DocumentListener
{
    private static int AUTO_PLACEHOLDER = 1940;
    /**
     * validateSelection refuses to append a name once the grid holds this many entries and no cell
     * is selected; replacing a selected cell is still allowed at that size.
     */
    private static int MAX_ENTRIES = 22;

    JLabel lblYear = new JLabel();
    JLabel lblNumber = new JLabel();
    JLabel lblName = new JLabel();
    JLabel lblRow1 = new JLabel();
    JLabel lblRow2 = new JLabel();
    JLabel lblRow3 = new JLabel();

    NumericTextField yearInput = new NumericTextField(4, 4, 2100, AUTO_PLACEHOLDER);
    NumericTextField numberInput = new NumericTextField(2, 1, 45, 1);

    JTextField nameField = new JTextField();

    JButton btnSave = new RolloverButton(Launcher.loadIcon(decode("")));
    JButton btnDelete = new RolloverButton(Launcher.loadIcon(decode("")));
    RolloverButton btnClearCell = new RolloverButton(Launcher.loadIcon(decode("")));
    RolloverButton btnClearAll = new RolloverButton(Launcher.loadIcon(decode("")));
    RolloverButton btnCancel = new RolloverButton(Launcher.loadIcon(decode("")));
    JButton btnUpdate = new RolloverButton(Launcher.loadIcon(decode("")));

    JButton btnAssign = new RolloverButton(Launcher.loadIcon(decode("")));

    JScrollPane entryScroll = new JScrollPane();

    JList entryList = new JList();

    JPanel sidePanel;
    JScrollPane gridScroll = new JScrollPane();
    JPanel mainPanel;
    JPanel listPanel;

    TitledBorder etchedTitled, greyTitled, emptyTitled;
    Border greyEtched, emptyBorder;

    /**
     * Grid contents; validateSelection treats getData() as one flat list indexed row * columnCount
     * + column, and insertEntries and updateEntries read it in that order.
     */
    GridTableModel grid = new GridTableModel();
    HighlightTable gridTable = new HighlightTable(grid);

    /**
     * names and ids are parallel: the id at position i belongs to the name at position i, and
     * insertEntries relies on this to turn each grid name into an id.
     */
    private Vector names = new Vector();
    private Vector ids = new Vector();

    /**
     * Values read when a record was loaded; isChanged compares the three inputs against them to
     * decide whether an update is needed.
     */
    int savedFirst, savedSecond, savedThird;
    /**
     * Key of the record last looked up by tryLoadEntry; clearForm sets both back to 0.
     */
    int currentYear, currentNumber;

    /**
     * True until a record loads. It chooses insert versus update in onSave and onUpdate, blocks
     * onDelete, and gates the space-key handler that adds names.
     */
    private boolean adding = true;
    private boolean loaded = false;

    /**
     * Every query runs on this session's single statement. Under JDBC, executing a statement again
     * closes its previous ResultSet, so each result must be fully read before the next query
     * starts.
     */
    DbConnection session = Launcher.statusPanel;

    AppLauncher appLauncher = null;

    JTextField suffixField = new JTextField();
    JLabel slashLabel = new JLabel();

    JLabel headerLabel = new JLabel(decode(""));

    NumericTextField firstInput = new NumericTextField(2, 1, 10, 0);
    NumericTextField secondInput = new NumericTextField(2, 1, 10, 0);
    NumericTextField thirdInput = new NumericTextField(2, 1, 10, 0);

    Formatter formatter = new Formatter();

    JTextField searchField = new JTextField();
    JLabel countLabel = new JLabel();
    JPanel headerPanel = new JPanel();

    /**
     * Any exception during setup is only printed, so the dialog can still open with an empty list
     * or an unfinished layout.
     */
    public EntryEditorDialog(Frame parent, String title, boolean modal)
    {
        super(parent, title, modal);

        try
        {
            initComponents();

            Dimension frameSize = this.getSize();
            this.getLocation();
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Centers on the 790x570 size set in initComponents and lifts the result 13 pixels. On
            // a 1280x1024 screen this gives x = (1280-790)/2 = 245 and y = (1024-570)/2 - 13 =
            // 214. pack() runs afterwards and may change the size, but it keeps this location.
            this.setLocation((((int)screenSize.getWidth() - frameSize.width) / 2), (((int)screenSize.getHeight() - frameSize.height) / 2) - 13);
            pack();

            // The setup statements run before loadList, so the select that fills the name list
            // runs after them.
            prepareDatabase();
            loadList();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public EntryEditorDialog()
    {
        this(null, "", false);
    }

    /**
     * Every panel uses a null layout, so each component is placed by its absolute bounds. Moving
     * or resizing one means adjusting the coordinates of its neighbours by hand.
     */
    void initComponents() throws Exception
    {
        etchedTitled = new TitledBorder(
            BorderFactory.createEtchedBorder(Color.white, new Color(178, 178, 178)),
            decode("")
        );

        greyEtched = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));

        greyTitled = new TitledBorder(greyEtched, decode(""));

        emptyBorder = BorderFactory.createEmptyBorder();

        emptyTitled = new TitledBorder(emptyBorder, decode(""));

        getContentPane().setLayout(null);

        this.setTitle(decode(""));

        mainPanel = new JPanel();
        mainPanel.setPreferredSize(new Dimension(790, 537));
        mainPanel.setBounds(new Rectangle(0, 0, 790, 537));
        mainPanel.setLayout(null);

        this.setContentPane(mainPanel);
        // Forces the dialog to be modal whatever the constructor's modal argument was.
        this.setModal(true);
        this.setResizable(false);
        this.setSize(790, 570);

        lblYear.setFont(new Font(decode(""), 1, 12));
        lblYear.setHorizontalAlignment(SwingConstants.RIGHT);
        lblYear.setText(decode(""));
        lblYear.setBounds(new Rectangle(47, 21, 86, 36));

        yearInput.setFont(new Font(decode(""), 1, 12));
        // The focus chain set here and below runs year, number, then name, first, second, third,
        // search field, list, save button. The buttons have their own links, and cancel leads back
        // to year.
        yearInput.setNextFocusableComponent(numberInput);
        yearInput.setHorizontalAlignment(SwingConstants.CENTER);
        yearInput.setBounds(new Rectangle(142, 28, 65, 24));

        suffixField.setEditable(false);
        suffixField.setBounds(new Rectangle(219, 28, 26, 24));
        suffixField.setBackground(Palette.lockedBackground);
        suffixField.setFont(new Font(decode(""), 1, 12));
        suffixField.setHorizontalAlignment(SwingConstants.CENTER);
        suffixField.setRequestFocusEnabled(false);

        slashLabel.setFont(new Font(decode(""), 1, 14));
        slashLabel.setHorizontalAlignment(SwingConstants.CENTER);
        slashLabel.setText("");
        slashLabel.setBounds(new Rectangle(207, 30, 15, 17));

        lblNumber.setBounds(new Rectangle(285, 21, 101, 36));
        lblNumber.setFont(new Font(decode(""), 1, 12));
        lblNumber.setHorizontalAlignment(SwingConstants.RIGHT);
        lblNumber.setText(decode(""));

        numberInput.setFont(new Font(decode(""), 1, 12));
        numberInput.setHorizontalAlignment(SwingConstants.CENTER);
        numberInput.setBounds(new Rectangle(395, 28, 47, 24));

        lblName.setFont(new Font(decode(""), 1, 12));
        lblName.setText(decode(""));
        lblName.setBounds(new Rectangle(482, 21, 101, 36));

        nameField.setNextFocusableComponent(firstInput);
        nameField.setFont(new Font(decode(""), 1, 12));
        nameField.setHorizontalAlignment(SwingConstants.CENTER);
        nameField.setBounds(new Rectangle(591, 28, 141, 24));

        entryScroll.setNextFocusableComponent(btnClearCell);
        entryScroll.setBorder(BorderFactory.createLineBorder(Palette.frameColor, 2));

        btnSave.setBounds(new Rectangle(45, 235, 77, 24));
        btnSave.addActionListener(new EntryEditorFirstActionAdapter(this));

        lblRow1.setBounds(new Rectangle(153, 85, 150, 36));
        lblRow1.setFont(new Font(decode(""), 1, 12));
        lblRow1.setText(decode(""));

        lblRow2.setBounds(new Rectangle(153, 125, 150, 36));
        lblRow2.setFont(new Font(decode(""), 1, 12));
        lblRow2.setText(decode(""));

        lblRow3.setBounds(new Rectangle(153, 165, 150, 36));
        lblRow3.setFont(new Font(decode(""), 1, 12));
        lblRow3.setText(decode(""));

        btnClearCell.setBounds(new Rectangle(256, 501, 77, 24));
        btnClearCell.setNextFocusableComponent(btnClearAll);

        btnClearAll.setBounds(new Rectangle(422, 501, 77, 24));

        btnCancel.setNextFocusableComponent(yearInput);
        btnCancel.setBounds(new Rectangle(607, 501, 77, 24));

        btnDelete.setBounds(new Rectangle(46, 501, 131, 24));

        btnClearCell.addActionListener(new EntryEditorSecondActionAdapter(this));
        btnClearAll.addActionListener(new EntryEditorThirdActionAdapter(this));
        btnCancel.addActionListener(new EntryEditorFourthActionAdapter(this));
        btnDelete.addActionListener(new EntryEditorFifthActionAdapter(this));

        // The year and number fields drive record lookup through their key adapters. Each handler
        // calls tryLoadEntry, so a lookup happens on every keystroke once both fields are filled.
        yearInput.addKeyListener(new YearKeyAdapter(this));
        yearInput.addFocusListener(new ShortEntryClearListener(this));
        numberInput.addKeyListener(new MonthKeyAdapter(this));
        numberInput.addFocusListener(new InputFocusListener(this));

        btnUpdate.addActionListener(new EntryEditorSixthActionAdapter(this));
        btnUpdate.setBounds(new Rectangle(178, 235, 85, 24));

        btnAssign.setBounds(new Rectangle(322, 235, 151, 24));
        btnAssign.addActionListener(new EntryEditorSeventhActionAdapter(this));
        gridTable.setBounds(new Rectangle(67, 5, 150, 0));

        entryList.setFont(new Font(decode(""), 1, 12));
        entryList.setNextFocusableComponent(btnSave);
        entryList.setSelectionBackground(Palette.panelColor);
        entryList.setSelectionForeground(Palette.selectionText);
        entryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        entryList.addKeyListener(new ListKeyAdapter(this));
        entryList.addFocusListener(new ListFocusHandler(this));
        this.setContentPane(mainPanel);

        listPanel = new JPanel();
        listPanel.setLayout(null);
        listPanel.setBackground(Palette.panelColor);
        listPanel.setBounds(new Rectangle(37, 213, 496, 274));
        listPanel.setBorder(new LabelBorder(decode("")));

        sidePanel = new JPanel();
        sidePanel.setLayout(null);
        sidePanel.setBackground(Palette.panelColor);
        sidePanel.setBounds(new Rectangle(565, 102, 197, 383));
        sidePanel.setBorder(new LabelBorder(decode("")));

        entryScroll.setBounds(new Rectangle(23, 42, 151, 326));

        gridScroll = new JScrollPane();
        gridScroll.setBorder(null);
        gridScroll.setBounds(new Rectangle(27, 26, 449, 201));
        gridScroll.setBackground(Palette.fieldBackground);
        gridScroll.getViewport().setBackground(Palette.fieldBackground);

        firstInput.setBounds(new Rectangle(322, 91, 47, 24));
        firstInput.setHorizontalAlignment(SwingConstants.CENTER);
        firstInput.setNextFocusableComponent(secondInput);
        firstInput.setFont(new Font(decode(""), 1, 12));
        firstInput.addKeyListener(new FirstKeyAdapter(this));

        secondInput.setBounds(new Rectangle(322, 130, 47, 24));
        secondInput.setHorizontalAlignment(SwingConstants.CENTER);
        secondInput.setNextFocusableComponent(thirdInput);
        secondInput.setFont(new Font(decode(""), 1, 12));
        secondInput.addKeyListener(new SecondKeyAdapter(this));

        thirdInput.setBounds(new Rectangle(323, 170, 47, 24));
        thirdInput.setHorizontalAlignment(SwingConstants.CENTER);
        thirdInput.setNextFocusableComponent(searchField);
        thirdInput.setFont(new Font(decode(""), 1, 12));
        thirdInput.addKeyListener(new ThirdKeyAdapter(this));

        searchField.setFont(new Font(decode(""), 1, 12));
        searchField.setNextFocusableComponent(entryList);
        searchField.setHorizontalAlignment(SwingConstants.CENTER);
        searchField.setBounds(new Rectangle(591, 67, 143, 26));
        searchField.addKeyListener(new SearchKeyAdapter(this));

        countLabel.setBounds(new Rectangle(482, 60, 101, 36));
        countLabel.setText(decode(""));
        countLabel.setFont(new Font(decode(""), 1, 12));

        headerPanel.setBounds(new Rectangle(23, 24, 150, 18));
        headerPanel.setLayout(null);
        headerPanel.setBackground(Palette.panelColor);
        headerLabel.setFont(new Font(decode(""), 1, 12));
        headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        headerPanel.add(headerLabel);
        headerLabel.setBounds(0, 0, 150, 18);
        headerLabel.setBorder(BorderFactory.createLineBorder(Palette.frameColor, 2));

        mainPanel.add(lblYear, null);
        mainPanel.add(yearInput, null);
        mainPanel.add(lblNumber, null);
        mainPanel.add(numberInput, null);
        mainPanel.add(lblName, null);
        mainPanel.add(nameField, null);
        mainPanel.add(lblRow1, null);
        mainPanel.add(lblRow2, null);
        mainPanel.add(lblRow3, null);
        mainPanel.add(listPanel);

        // The grid table is shown through this scroll pane's viewport, so validateSelection
        // scrolls the table, not the panel.
        listPanel.add(gridScroll);
        gridScroll.getViewport().add(gridTable, null);

        mainPanel.add(sidePanel, null);

        // The name list sits inside entryScroll on the side panel, with headerPanel above it as a
        // caption strip.
        sidePanel.add(entryScroll);
        sidePanel.add(headerPanel, null);

        mainPanel.add(btnDelete, null);
        mainPanel.add(btnClearCell, null);
        mainPanel.add(suffixField, null);
        mainPanel.add(slashLabel, null);
        mainPanel.add(firstInput, null);
        mainPanel.add(secondInput, null);
        mainPanel.add(thirdInput, null);
        mainPanel.add(searchField, null);

        entryScroll.getViewport().add(entryList, null);

        listPanel.add(btnAssign, null);
        listPanel.add(btnSave, null);
        listPanel.add(btnUpdate, null);

        mainPanel.add(countLabel, null);
        mainPanel.add(btnClearAll, null);
        mainPanel.add(btnCancel, null);

        mainPanel.setBackground(Palette.frameColor);

        ListMouseAdapter listMouseAdapter = new ListMouseAdapter(this);
        entryList.addMouseListener(listMouseAdapter);
        // The dialog listens to the search field's document, so every edit of the search text runs
        // the prefix search in onSearchChanged.
        searchField.getDocument().addDocumentListener(this);
    }

    /**
     * Checks run in order: the grid must have rows, the three inputs and name must be filled, and
     * year and number must be present. Only then does the adding flag choose between inserting and
     * updating.
     */
    void onSave(ActionEvent event)
    {
        if (this.isListEmpty())
        {
            OptionDialogs.showMessage(this, decode(""), decode(""));
            return;
        }

        if (!this.isFormComplete())
        {
            OptionDialogs.showMessage(this, decode(""), decode(""));
            return;
        }

        String yearField = yearInput.getText();
        String numberField = numberInput.getText();

        if (yearField.length() == 0 || numberField.length() == 0)
        {
            OptionDialogs.showMessage(this, decode(""), decode(""));
            return;
        }

        // The empty check above rules out only blank text; any text that Integer cannot parse
        // would throw here.
        int year = (Integer)(new Integer(yearField));
        int number = (Integer)(new Integer(numberField));

        if (adding)
        {
            // Answering NO still inserts the entries, just without building a schedule. The
            // schedule is built only after a YES answer when insertEntries reports success.
            if (OptionDialogs.askChoice(this, decode(""), decode("")) == OptionDialogs.NO) insertEntries();
            else if (this.insertEntries())
            {
                RoundRobinSchedule schedule = new RoundRobinSchedule(year, number);
                schedule.saveSchedule();
            }

            return;
        }

        // In edit mode, nothing changed closes the dialog. A declined change clears the form and
        // stays open.
        if (this.isChanged())
        {
            if (OptionDialogs.askChoice(this, decode(""), decode("")) == OptionDialogs.NO)
            {
                this.clearForm();
                loaded = false;
                return;
            }

            if (this.updateEntries()) loaded = false;
        }
        else this.dispose();
    }

    void onCancel(ActionEvent event)
    {
        this.dispose();
    }

    /**
     * Runs the same checks as onSave, then asks for a single confirmation whose text depends on
     * the mode, and rebuilds the schedule afterwards.
     */
    void onUpdate(ActionEvent event)
    {
        String msg = decode("");

        if (this.isListEmpty())
        {
            OptionDialogs.showMessage(this, decode(""), decode(""));
            return;
        }

        if (!this.isFormComplete())
        {
            OptionDialogs.showMessage(this, decode(""), decode(""));
            return;
        }

        String yearField = yearInput.getText();
        String numberField = numberInput.getText();

        if (yearField.length() == 0 || numberField.length() == 0)
        {
            OptionDialogs.showMessage(this, decode(""), decode(""));
            return;
        }

        if (adding) msg = decode("");

        String title = decode("");

        if (OptionDialogs.askChoice(this, msg, title) == OptionDialogs.NO) return;

        int number = (Integer)(new Integer(numberField));
        int year = (Integer)(new Integer(yearField));

        boolean result = true;

        // In edit mode the return value of updateEntries is not stored, so result stays true and
        // the schedule is rebuilt once the confirmation is accepted.
        if (adding) result = this.insertEntries();
        else if (this.isChanged()) this.updateEntries();

        if (result)
        {
            RoundRobinSchedule schedule = new RoundRobinSchedule(year, number);
            schedule.saveSchedule();
            this.clearForm();
        }
    }

    void onAssign(ActionEvent event)
    {
    }

    /**
     * All three document callbacks route to the same handler, so insertions, removals and
     * attribute changes trigger the same search.
     */
    public void changedUpdate(DocumentEvent event)
    {
        this.onSearchChanged(event);
    }

    public void insertUpdate(DocumentEvent event)
    {
        this.onSearchChanged(event);
    }

    public void removeUpdate(DocumentEvent event)
    {
        this.onSearchChanged(event);
    }

    /**
     * An empty search text or no match leaves the current list selection as it is. Clearing the
     * search field therefore never moves the selection.
     */
    private void onSearchChanged(DocumentEvent event)
    {
        try
        {
            if (event.getDocument().getLength() == 0) return;

            // The whole search text is upper-cased to match findIndex, which also upper-cases each
            // name.
            int searchIndex = this.findIndex(event.getDocument().getText(0, event.getDocument().getLength()).toUpperCase());

            if (searchIndex == -1) return;

            entryList.setSelectedIndex(searchIndex);

            // Asking for the bounds of the matched cell through five cells after it scrolls the
            // following names into view as well.
            Rectangle cellRect = entryList.getCellBounds(searchIndex, searchIndex + 5);
            entryList.scrollRectToVisible(cellRect);
        }
        catch(BadLocationException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Returns the first name, in list order, that starts with the search text, ignoring case. For
     * example, "AL" matches "Alex" because "ALEX" is cut to "AL". A name shorter than the search
     * text is not cut, so "ALEXANDER" never matches "Alex".
     */
    private int findIndex(String searchWord)
    {
        String currentName = "";

        for (int idx = 0; idx < names.size(); idx++)
        {
            currentName = ((String)names.elementAt(idx)).toUpperCase();

            if (currentName.length() > searchWord.length())
                currentName = currentName.substring(0, searchWord.length());

            if (currentName.equals(searchWord)) return idx;
        }

        return -1;
    }

    /**
     * Adds the list's current selection to the grid; year and number must be filled first. If a
     * filled cell is selected, it is replaced. Otherwise the name is appended, and a duplicate is
     * rejected either way.
     */
    private void validateSelection()
    {
        if (yearInput.getText().length() == 0)
        {
            yearInput.requestFocus();
            OptionDialogs.showMessage(this, decode(""), decode(""));
            return;
        }

        if (numberInput.getText().length() == 0)
        {
            numberInput.requestFocus();
            OptionDialogs.showMessage(this, decode(""), decode(""));
            return;
        }

        int column = gridTable.getSelectedColumn();
        int row = gridTable.getSelectedRow();

        // The size limit applies only when no cell is selected, so a full grid can still have a
        // cell swapped.
        if (grid.getData().size() >= MAX_ENTRIES && row == -1 && column == -1)
        {
            headerPanel.requestFocus();
            OptionDialogs.showMessage(this, decode(""), decode(""));
            this.resetSelection();
            return;
        }

        // The selected cell counts as filled only when its flat index is below the data size. With
        // columnCount 2, cell (3,1) has index 7: with 8 entries it is replaced, with 7 the name is
        // appended instead.
        if (row != -1 && column != -1 && row * grid.getColumnCount() + column < grid.getData().size())
        {
            if(!grid.setCellIfUnique(row, column, entryList.getSelectedValue().toString()))
            {
                headerPanel.requestFocus();
                OptionDialogs.showMessage(decode(""), decode(""));
                this.resetSelection();
            }
        }
        else if (!grid.addIfAbsent(entryList.getSelectedValue().toString()))
        {
            headerPanel.requestFocus();
            OptionDialogs.showMessage(decode(""), decode(""));
            this.resetSelection();
        }

        // With no selected row, rowCount points just past the last row; JTable places that
        // rectangle at the bottom, so an append scrolls to the end.
        if (row == -1) row = grid.getRowCount();

        Rectangle cellRect = gridTable.getCellRect(row, 0, true);

        gridTable.scrollRectToVisible(cellRect);
    }

    /**
     * Sends the list back to its first name and empties the search field. The clear fires
     * removeUpdate, but onSearchChanged returns at once on an empty document, so index 0 stays
     * selected.
     */
    private void resetSelection()
    {
        entryList.setSelectedIndex(0);
        Rectangle cellRect = entryList.getCellBounds(0, 5);
        entryList.scrollRectToVisible(cellRect);
        searchField.setText("");
    }

    /**
     * Fills names and ids from one query, in the order the rows come back, so the two vectors stay
     * the same length and aligned.
     */
    private void loadList()
    {
        try
        {
            String selectQuery = decode("");
            // The list is given the names Vector before the rows are added to it.
            entryList.setListData(names);
            ResultSet results = session.statement.executeQuery(selectQuery);

            while(results.next())
            {
                names.add(results.getString(decode("")));
                ids.add(new Integer(results.getInt(decode(""))));
            }

            results.close();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Loads the header row for the key, then its entry rows. It returns true only when the header
     * exists. When no header is found in edit mode, resetForm returns the dialog to adding mode
     * while keeping the typed key.
     */
    private boolean loadEntry(int year, int number) throws SQLException
    {
        String selectQuery = decode("") + year +
            decode("") + number + decode("") + Launcher.mode;

        try
        {
            ResultSet result = session.statement.executeQuery(selectQuery);

            if (!result.next())
            {
                result.close();
                loaded = false;

                if (!adding) this.resetForm();
                return false;
            }
            else nameField.setText(result.getString(decode("")));

            // Every value is taken from the header result before the next query runs on the shared
            // statement, because that query closes this result.
            savedFirst = (new Integer(result.getString(decode("")))).intValue();
            savedSecond = (new Integer(result.getString(decode("")))).intValue();
            savedThird = (new Integer(result.getString(decode("")))).intValue();

            firstInput.setText(result.getString(decode("")));
            secondInput.setText(result.getString(decode("")));
            thirdInput.setText(result.getString(decode("")));
            grid.clearAll();

            int row = 0, column = 0, idx = 0, entryCount = 0;

            Vector entries = new Vector();

            String raffleQuery = decode("") + year +
                decode("") + number + decode("") + Launcher.mode;

            ResultSet results = session.statement.executeQuery(raffleQuery);

            while(results.next())
            {
                // Each placeholder gets the running count appended, so every one is distinct and
                // addIfAbsent keeps them all. The grid thus gets one slot per entry row before the
                // real names are written in by position.
                grid.addIfAbsent(decode("") + entryCount);
                // Each entry row's integer value is turned into a display name through
                // Launcher.codeTable.
                entries.add(Launcher.codeTable.findName(results.getInt(decode(""))));
                entryCount++;
            }

            // first half fills the first column, second half the next one
            for (idx = 0; idx < entries.size(); idx++)
            {
                // With 6 entries the split point is 3: indexes 0-2 go to (0,0),(1,0),(2,0) and
                // indexes 3-5 to (0,1),(1,1),(2,1). With 5 entries the split is 2, so column 1
                // gets three names.
                if (row >= entryCount / 2 && column == 0)
                {
                    row = 0;
                    column = 1;
                }

                grid.setCellIfUnique(row, column, ((String)entries.elementAt(idx)));
                row++;
            }

            results.close();
            return true;
        }
        catch(SQLException e)
        {
            e.printStackTrace();
            loaded = false;
            this.resetForm();
            return false;
        }
    }

    /**
     * Needs a non-empty grid and a selected cell, then asks for confirmation. Declining drops the
     * table selection so the next space-key add appends instead of replacing.
     */
    void onClearCell(ActionEvent event)
    {
        if (this.isListEmpty())
        {
            OptionDialogs.showMessage(this, decode(""), decode(""));
            return;
        }

        int column = gridTable.getSelectedColumn();
        int row = gridTable.getSelectedRow();

        if (row == -1 || column == -1)
        {
            OptionDialogs.showMessage(this, decode(""), decode(""));
            return;
        }

        if (OptionDialogs.askChoice(this, decode(""), decode("")) == OptionDialogs.NO)
        {
            gridTable.clearSelection();
            return;
        }

        // The cell's current value is passed along with its position.
        grid.clearCell(row, column, grid.getValueAt(row, column).toString());
    }

    /**
     * Only a non-empty grid can be cleared, and only after confirmation; the form fields are left
     * untouched.
     */
    void onClearAll(ActionEvent event)
    {
        if (this.isListEmpty())
        {
            OptionDialogs.showMessage(this, decode(""), decode(""));
            return;
        }

        String msg = decode("");

        if (OptionDialogs.askChoice(this, msg, decode("")) == OptionDialogs.NO) return;

        grid.clearAll();
    }

    /**
     * Writes a new record: one header row through a parameterized update, then one row per grid
     * entry with its name's id and a sequence number. It returns false, with a message, when the
     * count is zero or odd or an entry matches the string checked below. On success it clears the
     * form.
     */
    private boolean insertEntries()
    {
        Vector entries = grid.getData();
        Vector entryIds = new Vector();

        // An odd count is refused, so the halves used for sequencing below always split evenly;
        // for example, 7 entries never reach the database.
        if (entries.size() % 2 != 0 || entries.size() == 0)
        {
            OptionDialogs.showMessage(this, decode(""), decode(""));
            return false;
        }

        Enumeration listElements = entries.elements();

        int count = 0;

        while (listElements.hasMoreElements())
        {
            String currentElement = (String)(String)listElements.nextElement();

            if (currentElement.equals(decode("")))
            {
                OptionDialogs.showMessage(this, decode(""), decode(""));
                return false;
            }

            // count ends as the position of the first list name equal to the entry, and that
            // position picks the id. If a name appears twice in the list, the first one's id is
            // used.
            Enumeration nameList = names.elements();

            while (nameList.hasMoreElements())
            {
                if (((String)(String)nameList.nextElement()).equals(currentElement)) break;

                count++;
            }

            entryIds.add(ids.elementAt(count));
            count = 0;
        }

        int year = (new Integer(yearInput.getText())).intValue();
        int number = (new Integer(numberInput.getText())).intValue();
        String name = nameField.getText();
        int first = (new Integer(firstInput.getText())).intValue();
        int second = (new Integer(secondInput.getText())).intValue();
        int third = (new Integer(thirdInput.getText())).intValue();

        // The name goes in as the "?" parameter of session.executeUpdate, not into the query text;
        // the numbers are joined into the text directly.
        String saveQuery = decode("") +
                Launcher.mode + "" +
                year + "" +
                number + decode("") +
                "?" + decode("") +
                first + decode("") +
                second + "" +
                third + "";

        try
        {
            int sequence = 1;
            // Worked sequence for 6 entries, where breakIndex is 3: starting at 1 it goes 1, then
            // 1+3=4, then 4+1-3=2, 5, 3, 6. Grid entries 0-5 are therefore stored with sequences
            // 1,4,2,5,3,6.
            int breakIndex = entryIds.size() / 2;
            session.executeUpdate(saveQuery, name);

            Enumeration entryElements = entryIds.elements();

            while (entryElements.hasMoreElements())
            {
                int id = ((Integer)(Integer)entryElements.nextElement()).intValue();

                String insertQuery = decode("") +
                        Launcher.mode + "" +
                        year + "" +
                        number + "" +
                        sequence + "" +
                        id + "";

                session.statement.execute(insertQuery);

                // alternate between the first and the second half of the sequence
                if (sequence <= breakIndex) sequence = sequence + breakIndex;
                else sequence = sequence + 1 - breakIndex;
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            return false;
        }

        OptionDialogs.showMessage(this, decode(""), decode(""));
        this.clearForm();
        return true;
    }

    /**
     * Returns to adding mode: empties the grid and the three inputs, unlocks and clears the name,
     * re-enables the buttons and clears the search. The year and number fields are kept, which
     * clearForm handles separately.
     */
    private void resetForm()
    {
        grid.clearAll();
        firstInput.setText("");
        secondInput.setText("");
        thirdInput.setText("");
        loaded = false;
        adding = true;
        nameField.setBackground(Palette.fieldBackground);
        nameField.setEditable(true);
        nameField.setText("");
        enableButtons();
        searchField.setText("");
    }

    /**
     * Full reset: clears the key fields and suffix too, then resets the rest through resetForm and
     * sets the remembered key to 0.
     */
    private void clearForm()
    {
        numberInput.setText("");
        nameField.setText("");
        yearInput.setText("");
        suffixField.setText("");
        this.resetForm();
        currentYear = 0;
        currentNumber = 0;
    }

    /**
     * Allowed only in edit mode and after confirmation. It runs four delete statements for the
     * number, year and mode, then deleteEntries.
     */
    void onDelete(ActionEvent event)
    {
        if (this.isListEmpty()) return;

        if (adding)
        {
            OptionDialogs.showMessage(this, decode(""), decode(""));
            return;
        }

        String name = nameField.getText();
        String msg = decode("") + name + decode("");

        if (OptionDialogs.askChoice(this, msg, decode("")) == OptionDialogs.NO) return;

        try
        {
            int number = (new Integer(numberInput.getText())).intValue();
            int year = (new Integer(yearInput.getText())).intValue();

            String deleteQuery = decode("") + number +
                decode("") + year + decode("") + Launcher.mode;

            session.statement.executeUpdate(deleteQuery);

            deleteQuery = decode("") + number +
                decode("") + year + decode("") + Launcher.mode;

            session.statement.executeUpdate(deleteQuery);

            deleteQuery = decode("") + number +
                decode("") + year + decode("") + Launcher.mode;

            session.statement.executeUpdate(deleteQuery);

            deleteQuery = decode("") + number + decode("") +
                year + decode("") + Launcher.mode;

            session.statement.executeUpdate(deleteQuery);

            // deleteEntries parses yearInput itself, so it must run before clearForm empties that
            // field.
            this.deleteEntries(number);
            this.clearForm();
            loaded = false;
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            return;
        }

        OptionDialogs.showMessage(this, decode("") + name, decode(""));
    }

    /**
     * Key code 32 is KeyEvent.VK_SPACE. In adding mode, space copies the selected name into the
     * grid and then moves the list back to its first entry with an empty search.
     */
    void onSearchKey(KeyEvent event)
    {
        if (event.getKeyCode() != 32) return;

        if (!adding) return;

        this.validateSelection();
        entryList.setSelectedIndex(0);

        Rectangle cellRect = entryList.getCellBounds(0, 5);
        entryList.scrollRectToVisible(cellRect);
        searchField.setText("");
    }

    /**
     * Every key in the year field is first run through the field's filter. Once four characters
     * are present, the suffix shows the last two digits plus one, modulo 100. For example, 2019
     * gives "20" and 2099 gives "0".
     */
    void onYearKey(KeyEvent event)
    {
        int eventKey = event.getKeyCode();
        yearInput.filterKey(event);
        String yearString = yearInput.getText();

        if (yearString.length() == 4)
        {
            int twoYearSpan = ((new Integer(yearString.substring(2, 4))).intValue() + 1) % 100;
            String yearSubstring = (new Integer(twoYearSpan)).toString();
            String tempString = "";

            if(yearSubstring.length() == 1) tempString = tempString + yearSubstring;
            else tempString = yearSubstring;

            suffixField.setText(tempString);
        }
        else suffixField.setText("");

        // Runs on every keystroke, even when the year is still incomplete; tryLoadEntry itself
        // returns early while either key field is empty.
        this.tryLoadEntry();
    }

    /**
     * Same pattern as the year key: filter the key, then try to load the record for the current
     * year and number.
     */
    void onMonthKey(KeyEvent event)
    {
        int eventKey = event.getKeyCode();

        numberInput.filterKey(event);
        this.tryLoadEntry();
    }

    void onFirstKey(KeyEvent event)
    {
        firstInput.filterKey(event);
    }

    void onSecondKey(KeyEvent event)
    {
        secondInput.filterKey(event);
    }

    void onThirdKey(KeyEvent event)
    {
        thirdInput.filterKey(event);
    }

    /**
     * Only the three numeric inputs are compared with the values saved at load time; grid and name
     * edits alone do not count as a change. Callers must check isFormComplete first, because an
     * empty input would make the parse throw.
     */
    private boolean isChanged()
    {
        Enumeration gridEntries = grid.getData().elements();
        int count = 0;
        int first = (new Integer(firstInput.getText())).intValue();
        int second = (new Integer(secondInput.getText())).intValue();
        int third = (new Integer(thirdInput.getText())).intValue();

        if (savedFirst != first || savedSecond != second || savedThird != third)
            return true;

        return false;
    }

    /**
     * Checks the entry count the same way as insertEntries. It then runs one statement keyed by
     * number, year and mode, and rewrites the header with the name as a parameter. The entry rows
     * themselves are not rewritten here.
     */
    private boolean updateEntries()
    {
        Vector entries = grid.getData();
        Vector entryIds = new Vector();

        if (entries.size() % 2 != 0 || entries.size() == 0)
        {
            OptionDialogs.showMessage(this, decode(""), decode(""));
            return false;
        }

        Enumeration listElements = entries.elements();
        int count = 0;

        int year = (new Integer(yearInput.getText())).intValue();
        int number = (new Integer(numberInput.getText())).intValue();
        String name = nameField.getText();
        int first = (new Integer(firstInput.getText())).intValue();
        int second = (new Integer(secondInput.getText())).intValue();
        int third = (new Integer(thirdInput.getText())).intValue();

        try
        {
            String updateQuery = decode("") + number + decode("") +
                    year + decode("") + Launcher.mode;

            session.statement.execute(updateQuery);

            updateQuery = decode("") +
                Launcher.mode + "" + year + "" +
                number + decode("") + "?" + decode("") +
                first + decode("") + second + "" +
                third + "";

            session.executeUpdate(updateQuery, name);
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
        }

        OptionDialogs.showMessage(this, decode(""), decode(""));
        this.clearForm();
        return true;
    }

    /**
     * Runs two setup statements. Any SQLException is ignored, and one thrown by the first
     * statement skips the second.
     */
    private void prepareDatabase()
    {
        try
        {
            String createListTable = decode("");
            session.statement.execute(createListTable);
            createListTable = decode("");
            session.statement.execute(createListTable);
        }
        catch (SQLException ex1)
        {
        }
    }

    /**
     * Does nothing until both key fields have text. On a successful load it switches to edit mode,
     * makes the name read-only with the locked background and updates the buttons. A failed load
     * leaves the mode to loadEntry's own handling.
     */
    private void tryLoadEntry()
    {
        if (yearInput.getText().length() == 0 || numberInput.getText().length() == 0) return;

        try
        {
            int year = (new Integer(yearInput.getText())).intValue();
            int number= (new Integer(numberInput.getText())).intValue();
            currentYear = year;
            currentNumber = number;

            if (this.loadEntry(currentYear, currentNumber))
            {
                loaded = true;
                adding = false;
                nameField.setBackground(Palette.lockedBackground);
                nameField.setEditable(false);
                this.refreshButtons();
            }
        }
        catch(SQLException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Reads two integers from each result row into one flat vector, then consumes it two at a time
     * as (saved, next) pairs. Each pair drives three update statements.
     */
    private void deleteEntries(int number)
    {
        int saved = -1;
        int next = -1;
        int year = (new Integer(yearInput.getText())).intValue();

        String selectionQuery = decode("") + number +
            decode("") + Launcher.mode + decode("") + year;

        Vector entries = new Vector();

        try
        {
            ResultSet results = session.statement.executeQuery(selectionQuery);

            while(results.next())
            {
                entries.add(new Integer(results.getInt(1)));
                entries.add(new Integer(results.getInt(2)));
            }

            results.close();

            Enumeration entryIds = entries.elements();

            // Each row added exactly two elements, so the vector length is always even and the
            // second nextElement call always has an element to read.
            while (entryIds.hasMoreElements())
            {
                saved = ((Integer)entryIds.nextElement()).intValue();
                next = ((Integer)entryIds.nextElement()).intValue();

                String updateQuery = decode("") + next +
                decode("") + saved + decode("") + Launcher.mode;

                session.statement.execute(updateQuery);

                updateQuery = decode("") + next + decode("") +
                saved + decode("") + Launcher.mode;

                session.statement.execute(updateQuery);

                updateQuery = decode("") + next + decode("") +
                saved + decode("") + Launcher.mode;

                session.statement.execute(updateQuery);
            }
        }
        catch(SQLException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * In edit mode, save and update are disabled. Assign is enabled only when the check query for
     * this mode, year and number returns no row.
     */
    private void refreshButtons()
    {
        btnSave.setEnabled(false);
        btnUpdate.setEnabled(false);

        try
        {
            int number= (new Integer(numberInput.getText())).intValue();
            int year = (new Integer(yearInput.getText())).intValue();

            String partialQuery = decode("") +
                Launcher.mode + decode("") + year +
                decode("") + number;

            if (session.statement.executeQuery(partialQuery).next()) btnAssign.setEnabled(false);
            else btnAssign.setEnabled(true);
        }
        catch(SQLException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Turns save, assign and update back on when the form returns to adding mode.
     */
    private void enableButtons()
    {
        btnSave.setEnabled(true);
        btnAssign.setEnabled(true);
        btnUpdate.setEnabled(true);
    }

    /**
     * A grid with zero rows counts as empty; save, update, delete and both clear actions check
     * this first.
     */
    private boolean isListEmpty()
    {
        return grid.getRowCount() == 0;
    }

    /**
     * Covers the three numeric inputs and the name. Year and number are checked separately by each
     * caller.
     */
    private boolean isFormComplete()
    {
        if (firstInput.getText().length() == 0 || secondInput.getText().length() == 0 ||
            thirdInput.getText().length() == 0 )
        return false;

        if (nameField.getText().length() == 0)
            return false;

        return true;
    }

    /**
     * Static access to the private adding flag for code that holds a dialog reference.
     */
    static boolean isAdding(EntryEditorDialog dialog)
    {
        return dialog.adding;
    }

    /**
     * Static way into the private validateSelection for code that holds a dialog reference.
     */
    static void selectFromList(EntryEditorDialog dialog)
    {
        dialog.validateSelection();
    }

    // XOR with a repeating five-value key
    private static String decode(String text)
    {
        // toCharArray returns a new array, so the argument is never changed. The output has the
        // same length as the input, and because XOR undoes itself, decoding a result again returns
        // the original text.
        char[] chars = text.toCharArray();
        int length = chars.length;

        for (int idx = 0; idx < length; idx++)
        {
            int pos = idx;
            char current = chars[pos];
            int key;

            switch (idx % 5)
            {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 51;
                    break;
            }

            chars[pos] = (char) (current ^ key);
        }

        return new String(chars);
    }
}
