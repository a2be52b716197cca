/*
 * A dialog that splits the numbered rows of a table (itemCount rows, with names read from a
 * database) into at most rowLimit saved groups, each tied to a file that supplies a value, a size
 * and a list of longs. A RangeSpinner picks the group being edited. Its buttons, its keys, clicks
 * on the saved list and the add-next button all end in onRowChanged, which compares the marked
 * rows with membership, asks through confirmAssign and loads or clears groups. Handlers share
 * membership, the per-group arrays, savedCount, currentRow, editMode and several flags, so the
 * order in which flags are set around onRowChanged matters. On construction loadSaved restores
 * earlier groups from a PuzzleData object and their files; onSave packs the groups into bit masks
 * and exponent pairs, stores them and disposes.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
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
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import app.data.BitCodec;
import app.data.PuzzleData;
import app.db.DbConnection;
import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

/**
 * Dialog for assigning the rows of a table to up to three saved entries.
 */
public class FactorDialog extends JDialog implements MouseListener, KeyListener, FocusListener, ActionListener, WindowListener {

    //======  Constants  ======
    /** Maximum number of saved entries. */
    private static int rowLimit = 3;
    /** Values of editMode: edit by key press or by typed text. */
    private static int MODE_KEY = 0;
    private static int MODE_TEXT = 1;

    //======  Fields  ======
    JPanel contentPanel = new JPanel();
    /**
     * Copied from Launcher.matchCount when the dialog is built. It sizes nameTable, the columns of
     * membership and the table rows, while some loops test against Launcher.matchCount directly.
     */
    int itemCount = Launcher.matchCount;
    /** First and last names from database, indexed by row order. */
    String[][] nameTable = new String[itemCount][2];
    /**
     * membership[g][r] is 1 when table row r belongs to saved group g (0-based g). onSave turns
     * each group row into an int mask with bit r set, and loadSaved rebuilds the matrix from those
     * masks.
     */
    int[][] membership = new int[rowLimit][itemCount];
    /**
     * Per-group long, read from the group's file (second field) or passed to addEntry as seed.
     * onSave stores its exponents of two and three.
     */
    long[] values = new long[rowLimit];
    /**
     * Per-group size, read from the file's seventh field or given to addEntry as locNum.
     * updateTotal multiplies the shown product by each listed size.
     */
    int[] sizes = new int[rowLimit];
    /**
     * Per-group file path without Launcher.savedSuffix; loadFiles appends the suffix before
     * opening the file.
     */
    String[] paths = new String[rowLimit];
    ChoicePanel sessionLink;
    //  Panel with the value fields:
    SimpleLabelledPanel leftPanel = new SimpleLabelledPanel(this, new IconLabelPanel(textOf("")));
    SimpleLabelledPanel rightPanel;
    JPanel infoPanel = new JPanel(null);
    JButton openButton = new RolloverButton(Launcher.loadIcon(textOf("")));
    JButton cancelButton = new RolloverButton(Launcher.loadIcon(textOf("")));
    JButton calcButton = new RolloverButton(Launcher.loadIcon(textOf("")));
    JButton clearButton = new RolloverButton(Launcher.loadIcon(textOf("")));
    JButton exitButton = new RolloverButton(Launcher.loadIcon(textOf("")));
    JButton prevButton = new RolloverButton(Launcher.loadIcon(textOf("")));

    //  The spinner controlling the dialog:
    RangeSpinner numberSpinner = new RangeSpinner(1, rowLimit, this);
    private int pendingRow = -1;
    // Current row seen in matrix when processing input calls:
    private int currentRow = -1;
    //  Source of the last spinner edit (key press or typed text), -1 if none:
    private int editMode = -1;

    int[] scratch;
    //  Field displaying the number of saved rows:
    JTextField countField = new JTextField();
    //  Fields showing the starting value and the resulting product:
    JTextField valueField = new JTextField();
    JTextField resultField = new JTextField();
    //  Main matrix panel and scrolling pane:
    RowModel dataModel;
    GridTable resultTable;
    JScrollPane tableScroll = new JScrollPane();
    PuzzleGrid summaryPanel = null;
    //  Table of saved entries:
    JScrollPane listScroll = new JScrollPane();
    ConfigurableTableModel listModel = new ConfigurableTableModel();
    WideColumnTable listTable = new WideColumnTable(listModel);
    NumberFormat numberFormat = NumberFormat.getInstance();
    /**
     * loadNames runs its queries through this connection's statement.
     */
    DbConnection database = Launcher.statusPanel;
    BitCodec factorizer = new BitCodec();
    //  Number of permanently stored records (not counting presently checked
    //  etc.):
    int savedCount = 0;
    // Row number to be added to saved list:
    int pendingIndex = -1;
    /**
     * Decides whether onRowChanged records the new row: when false, the call only sets it back to
     * true and leaves currentRow alone. confirmAssign sets it false after a cancelled dialog and
     * on the restoring path.
     */
    boolean dirty = false;
    //  Set while a removal re-runs onRowChanged, so no confirmation dialog
    //  opens:
    boolean restoring = false;
    //  Whether a mouse button is held down over a table:
    boolean mouseDown = false;
    //  Set by add-next to force the assign dialog:
    boolean forceAdvance = false;
    //  Cleared while saving to skip loading the row in onRowChanged:
    boolean autoAdvance = true;
    //  Value lists read for each saved entry:
    Vector groups = new Vector();

    //======  Constructors  ======
    public FactorDialog(Frame frame, boolean modal) {
        // buildUi must run before the size is read, because it calls setSize, which gives the size
        // used for centring.
        super(frame, modal);
        buildUi();
        Dimension dialogSize = getSize();
        getLocation();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres on the screen, nudged 5 px left and 25 px up. Example: a 1280x1024 screen and a
        // 790x517 dialog give x = (1280-790)/2-5 = 240 and y = (1024-517)/2-25 = 253-25 = 228.
        setLocation(((int) screenSize.getWidth() - dialogSize.width) / 2 - 5,
                ((int) screenSize.getHeight() - dialogSize.height) / 2 - 25);
        // pack runs after the location is set, so the size then comes from contentPanel's
        // preferred size of 790x517.
        pack();
    }

    public FactorDialog(JDialog dialog, boolean modal) {
        super(dialog, modal);
        // The dialog stays hidden while it is built and placed, and is shown only at the end.
        setVisible(false);
        buildUi();
        Dimension dialogSize = getSize();
        getLocation();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation(((int) screenSize.getWidth() - dialogSize.width) / 2 - 5,
                ((int) screenSize.getHeight() - dialogSize.height) / 2 - 25);
        pack();
        // For a modal dialog, setVisible(true) blocks until the dialog is hidden, so this
        // constructor returns only after the user closes it.
        setVisible(true);
    }

    //======  Initialize Methods  ======
    void buildUi() {
        // With a null layout every component is placed only by its setBounds or setLocation call,
        // so changed sizes need changed coordinates.
        contentPanel.setLayout(null);
        contentPanel.setPreferredSize(new Dimension(790, 517));
        contentPanel.setBackground(Palette.panelColor);
        setResizable(false);
        setTitle(textOf(""));
        setSize(new Dimension(790, 517));

        //  Initialize buttons:
        openButton.setBounds(new Rectangle(65, 485, 77, 24));
        // Field names and relays do not match: openButton gets SaveActionRelay, calcButton
        // ClearAllActionRelay, exitButton HelpActionRelay and prevButton AddNextActionRelay. Each
        // relay is built with this dialog.
        openButton.addActionListener(new SaveActionRelay(this));
        cancelButton.setBounds(new Rectangle(242, 485, 77, 24));
        cancelButton.addActionListener(new CloseActionRelay(this));
        clearButton.setBounds(new Rectangle(114, 375, 113, 35));
        clearButton.addActionListener(new RemoveActionRelay(this));
        calcButton.setBounds(new Rectangle(422, 485, 154, 24));
        calcButton.addActionListener(new ClearAllActionRelay(this));
        exitButton.setBounds(new Rectangle(625, 485, 77, 24));
        exitButton.addActionListener(new HelpActionRelay(this));
        prevButton.setBounds(new Rectangle(0, 375, 113, 35));
        prevButton.addActionListener(new AddNextActionRelay(this));

        //  Initialize variable fields:
        JLabel label = new JLabel(textOf(""));
        JLabel label1 = new JLabel(textOf(""));
        JLabel label2 = new JLabel(textOf(""));
        JLabel label3 = new JLabel(textOf(""));
        JLabel label4 = new JLabel(textOf(""));
        JLabel label5 = new JLabel(textOf(""));
        // Style 1 is Font.BOLD, as in the other Font calls of this method.
        label.setFont(new Font(textOf(""), 1, 12));
        label.setBounds(5, 10, 200, 20);
        label1.setFont(new Font(textOf(""), 1, 12));
        label1.setBounds(5, 40, 200, 20);
        label2.setFont(new Font(textOf(""), 1, 12));
        label2.setBounds(318, 10, 200, 20);
        label3.setFont(new Font(textOf(""), 1, 12));
        label3.setBounds(318, 40, 200, 20);
        label4.setFont(new Font(textOf(""), 1, 10));
        label4.setBounds(5, 77, 500, 20);
        label5.setFont(new Font(textOf(""), 1, 10));
        label5.setBounds(5, 90, 500, 20);
        valueField.setBackground(Palette.fieldColor);
        valueField.setFont(new Font(textOf(""), 1, 12));
        valueField.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        valueField.setBounds(208, 10, 100, 21);
        valueField.setEditable(false);
        valueField.setHorizontalAlignment(SwingConstants.CENTER);
        resultField.setBackground(Palette.fieldColor);
        resultField.setFont(new Font(textOf(""), 1, 12));
        resultField.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        resultField.setBounds(208, 40, 100, 21);
        resultField.setEditable(false);
        resultField.setHorizontalAlignment(SwingConstants.CENTER);

        leftPanel.bodyPanel.add(label, null);
        leftPanel.bodyPanel.add(label1, null);
        leftPanel.bodyPanel.add(label2, null);
        leftPanel.bodyPanel.add(label3, null);
        leftPanel.bodyPanel.add(label4, null);
        leftPanel.bodyPanel.add(label5, null);
        leftPanel.bodyPanel.add(valueField, null);
        leftPanel.bodyPanel.add(resultField, null);
        // Only the height of the body panel is set here; the labels inside keep their own absolute
        // bounds.
        leftPanel.bodyPanel.setBounds(0, 0, 0, 105);
        leftPanel.setBounds(265, 305, 515, 145);
        leftPanel.bodyPanel.setBackground(Palette.headerColor);
        leftPanel.setBackground(Palette.headerColor);

        JLabel label6 = new JLabel(textOf(""));
        JLabel label7 = new JLabel(textOf(""));
        JLabel label8 = new JLabel(textOf(""));
        JLabel label9 = new JLabel(textOf(""));
        JLabel label10 = new JLabel(textOf(""));
        label6.setFont(new Font(textOf(""), 1, 9));
        label7.setFont(new Font(textOf(""), 1, 9));
        label8.setFont(new Font(textOf(""), 1, 9));
        label9.setFont(new Font(textOf(""), 1, 9));
        label10.setFont(new Font(textOf(""), 1, 9));
        label6.setBounds(15, 175, 500, 15);
        label7.setBounds(15, 190, 450, 15);
        label8.setBounds(15, 205, 450, 15);
        label9.setBounds(15, 220, 450, 15);
        label10.setBounds(15, 235, 450, 15);

        //  Initialize the details & counts table:
        listScroll.setBounds(15, 50, 485, 84);
        listScroll.getViewport().setBackground(Palette.viewportColor);
        listScroll.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        // listTable is the saved-groups list; updateListBounds later resizes this scroll pane as
        // rows are added or removed.
        listScroll.getViewport().add(listTable, null);

        infoPanel.add(label6, null);
        infoPanel.add(label7, null);
        infoPanel.add(label8, null);
        infoPanel.add(label9, null);
        infoPanel.add(label10, null);
        infoPanel.setBounds(265, 10, 515, 270);
        infoPanel.setBackground(Palette.headerColor);
        infoPanel.setBorder(new LabelBorder(textOf("")));
        infoPanel.add(listScroll, null);

        //  Initialize the column matrix panel:
        rightPanel = new SimpleLabelledPanel(this,
                new IconLabelPanel(textOf(""),
                        textOf(""), 210), 45);
        // The matrix side is built like leftPanel, with an extra constructor argument of 45 and a
        // taller body.
        rightPanel.bodyPanel.setBounds(0, 0, 0, 410);
        rightPanel.setBounds(5, 10, 240, 450);
        rightPanel.bodyPanel.setBackground(Palette.headerColor);
        rightPanel.setBackground(Palette.headerColor);

        JLabel label11 = new JLabel(textOf(""));
        label11.setHorizontalAlignment(SwingConstants.CENTER);
        label11.setFont(new Font(textOf(""), 1, 12));
        label11.setRequestFocusEnabled(false);
        label11.setBounds(12, 22, 70, 20);
        // Only the location is set here, so the spinner's own size decides its bounds.
        numberSpinner.setLocation(87, 25);
        JLabel label12 = new JLabel(textOf(""));
        label12.setHorizontalAlignment(SwingConstants.CENTER);
        label12.setFont(new Font(textOf(""), 1, 12));
        label12.setRequestFocusEnabled(false);
        label12.setBounds(152, 22, 30, 20);
        countField.setBackground(Palette.fieldColor);
        countField.setFont(new Font(textOf(""), 1, 12));
        countField.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        countField.setBounds(187, 22, 23, 21);
        countField.setEditable(false);
        countField.setHorizontalAlignment(SwingConstants.CENTER);

        // The matrix model gets three values per row, in this order: the 1-based row number, a
        // placeholder object and the joined names.
        dataModel = new RowModel();
        resultTable = new GridTable(dataModel);
        resultTable.activate();
        resultTable.setFillColor(Palette.fillColor);
        loadNames();
        for (int i = 0; i < itemCount; i++) {
            // Column 0 starts as the row number. clearRowValues, confirmAssign and removeEntry
            // overwrite it with a group number, and onClearAll writes the row number back.
            dataModel.addValue(new Integer(i + 1));
            dataModel.addValue(new Object());
            dataModel.addValue(nameTable[i][0] + "" + nameTable[i][1]);
        }
        // setMarks takes one flag per row. Every flag starts at 1, which is also the state
        // onClearAll returns to, while confirmAssign writes 0 for rows taken by a group.
        int[] ones = new int[itemCount];
        for (int i = 0; i < itemCount; i++) {
            ones[i] = 1;
        }
        dataModel.setMarks(ones);
        dataModel.refresh();
        tableScroll.getViewport().add(resultTable);
        tableScroll.getViewport().setBackground(Palette.viewportColor);
        // The height grows 20 px per row plus 4 for the border; 15 rows give 304 px.
        tableScroll.setBounds(new Rectangle(5, 70, 160, (itemCount * 20) + 4));
        tableScroll.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));

        summaryPanel = new PuzzleGrid(Launcher.mode, 0L, Launcher.license.header.getPlayTime(), false, false, this, itemCount, 0);
        summaryPanel.setLocation(165, 70);
        summaryPanel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        summaryPanel.grid.setBorder(null);
        // The inner grid is moved inside the 2 px border and made 5 px shorter, and the outer
        // panel shrinks by 4 px so the two line up with the table.
        summaryPanel.grid.setBounds(2, 2, summaryPanel.grid.getWidth(), summaryPanel.grid.getHeight() - 5);
        summaryPanel.setSize(summaryPanel.getWidth(), summaryPanel.getHeight() - 4);

        JLabel label13 = new JLabel(textOf(""));
        label13.setForeground(Palette.viewportColor);
        label13.setBounds(26, 52, 139, 17);
        label13.setHorizontalAlignment(SwingConstants.CENTER);
        label13.setFont(new Font(textOf(""), 1, 12));
        label13.setBackground(Palette.borderColor);
        label13.setOpaque(true);
        JLabel label14 = new JLabel(textOf(""));
        label14.setForeground(Palette.viewportColor);
        label14.setBounds(166, 52, 49, 17);
        label14.setHorizontalAlignment(SwingConstants.CENTER);
        label14.setBackground(Palette.borderColor);
        label14.setOpaque(true);
        JLabel label15 = new JLabel(textOf(""));
        label15.setForeground(Palette.viewportColor);
        label15.setBounds(5, 52, 20, 17);
        label15.setHorizontalAlignment(SwingConstants.CENTER);
        label15.setBackground(Palette.borderColor);
        label15.setOpaque(true);

        rightPanel.bodyPanel.add(label11, null);
        rightPanel.bodyPanel.add(numberSpinner, null);
        rightPanel.bodyPanel.add(label12, null);
        rightPanel.bodyPanel.add(countField, null);
        rightPanel.bodyPanel.add(prevButton, null);
        rightPanel.bodyPanel.add(clearButton, null);
        rightPanel.bodyPanel.add(tableScroll, null);
        rightPanel.bodyPanel.add(summaryPanel, null);
        rightPanel.bodyPanel.add(label13, null);
        rightPanel.bodyPanel.add(label14, null);
        rightPanel.bodyPanel.add(label15, null);

        //  Add objects to main dialog window:
        getContentPane().add(contentPanel, null);
        contentPanel.add(leftPanel, null);
        contentPanel.add(rightPanel, null);
        contentPanel.add(infoPanel, null);
        contentPanel.add(openButton, null);
        contentPanel.add(cancelButton, null);
        contentPanel.add(calcButton, null);
        contentPanel.add(exitButton, null);

        //  Set up event handling:
        addWindowListener(this);
        // The dialog is its own mouse, key and focus listener for the matrix, so the same handlers
        // serve the spinner and the table and test the event source.
        resultTable.addMouseListener(this);
        resultTable.addKeyListener(this);
        resultTable.addFocusListener(this);
        listTable.addMouseListener(this);
        // The focus order runs from the spinner to the matrix, then prevButton, clearButton and
        // openButton, and exitButton leads back to the spinner.
        numberSpinner.input.setNextFocusableComponent(resultTable);
        prevButton.setNextFocusableComponent(clearButton);
        clearButton.setNextFocusableComponent(openButton);
        exitButton.setNextFocusableComponent(numberSpinner.input);
        // The spinner starts at 1 before loadSaved, which may change it through releaseRow and
        // onRowChanged state.
        numberSpinner.setValue(1);
        long seed = Launcher.license.header.getPlayTime();
        // The value field shows 2^a * 3^b, where a and b are the factorizer's exponents of the
        // unmasked play-time seed. Example: a = 3 and b = 2 show 72.
        valueField.setText(numberFormat.format(Math.pow(2, factorizer.exponentOfTwo(seed)) * Math.pow(3, factorizer.exponentOfThree(seed))));
        countField.setText("");
        // Shows the total before any group exists. loadSaved calls updateTotal again when stored
        // data is found.
        updateTotal();
        loadSaved();
        // The spinner's focus listener is added only after loadSaved, so the loading steps do not
        // trigger focusLost or focusGained.
        numberSpinner.input.addFocusListener(this);
    }  //  buildUi()

    //  Fills the name table from the database:
    private void loadNames() {
        String text = "";
        // Every name is blanked first, so positions that no query row reaches keep blank names.
        for (int i = 0; i < this.itemCount; i++) {
            this.nameTable[i][0] = "";
            this.nameTable[i][1] = "";
        }
        // When season or jornada is 0, no query runs and the names stay blank.
        if (Launcher.season == 0 || Launcher.jornada == 0) {
            for (int i = 0; i < this.itemCount; i++) {
                this.nameTable[i][0] = "";
                this.nameTable[i][1] = "";
            }
            return;
        } else
        try {
            int i = -1;
            int named = 0;
            // The first query is built from the current season, jornada and mode.
            String query = textOf("")
                    + Launcher.season + textOf("") + Launcher.jornada
                    + textOf("") + Launcher.mode;
            ResultSet rs = database.statement.executeQuery(query);
            while (rs.next()) {
                // Column 4 gives the 1-based table position, which is turned into a 0-based index.
                i = rs.getInt(4) - 1;
                String first = "";
                // A code of -1 in column 1 means no name. Otherwise the name comes from codeTable
                // and is trimmed, and the first letter is kept while the rest is lowercased before
                // toTitleCase.
                if (rs.getInt(1) != -1) {
                    first = Launcher.codeTable.findName(rs.getInt(1)).trim();
                    if (first.length() > 0) {
                        String head = first.substring(0, 1);
                        String tail = first.substring(1).toLowerCase();
                        first = toTitleCase(head + tail);
                    }
                }
                // Rows past matchCount are ignored. named counts the in-range result rows,
                // including repeated positions.
                if (i < Launcher.matchCount) {
                    named++;
                    this.nameTable[i][0] = first;
                }
                String second = "";
                if (rs.getInt(2) != -1) {
                    second = Launcher.codeTable.findName(rs.getInt(2)).trim();
                    if (second.length() > 0) {
                        String head = second.substring(0, 1);
                        String tail = second.substring(1).toLowerCase();
                        second = toTitleCase(head + tail);
                    }
                }
                if (i < Launcher.matchCount) {
                    this.nameTable[i][1] = second;
                }
            }

            query = textOf("") + Launcher.season
                    + textOf("") + Launcher.jornada + textOf("") + Launcher.mode;
            // The second query runs only when the first filled fewer than itemCount positions. Its
            // rows then overwrite both names by position, reading the columns by label.
            if (named < this.itemCount) {
                rs = database.statement.executeQuery(query);
            }
            while (named < this.itemCount && rs.next()) {
                i = rs.getInt(textOf("")) - 1;
                text = rs.getString(textOf("")).trim();
                if (text.length() > 0) {
                    String head = text.substring(0, 1);
                    String tail = text.substring(1).toLowerCase();
                    text = toTitleCase(head + tail);
                }
                if (i < Launcher.matchCount) {
                    this.nameTable[i][0] = text;
                }
                String last = rs.getString(textOf("")).trim();
                if (last.length() > 0) {
                    String head = last.substring(0, 1);
                    String tail = last.substring(1).toLowerCase();
                    last = toTitleCase(head + tail);
                }
                if (i < Launcher.matchCount) {
                    this.nameTable[i][1] = last;
                }
            }

            // Only the result set held last is closed. A JDBC Statement keeps one open ResultSet,
            // so running the second query on the same statement closes the first.
            rs.close();
        } catch (SQLException ex) {
            // A database error is only printed; names already filled stay, and the dialog keeps
            // building.
            ex.printStackTrace();
        }
    }  //  loadNames()

    //  Method for converting database-loaded names from all capitals:
    String toTitleCase(String text) {
        int index = -2;
        String rest = text;

        for (int pos = rest.indexOf(""); pos != -1; pos = rest.indexOf("")) {
            rest = rest.substring(0, pos) + "" + rest.substring(pos + 1);
            String buffer = "";
            String letter;
            if (pos + 2 > text.length()) {
                letter = text.substring(pos + 1);
            } else {
                letter = text.substring(pos + 1, pos + 2).toUpperCase();
            }
            if (pos + 2 > text.length()) {
                text = text.substring(0, pos + 1) + letter + text.substring(pos + 1);
            } else {
                text = text.substring(0, pos + 1) + letter + text.substring(pos + 2);
            }
        }

        String name = text;

        for (int pos = name.indexOf(" "); pos != -1; pos = name.indexOf(" ")) {
            name = name.substring(0, pos) + "" + name.substring(pos + 1);

            if (pos == text.length() - 1) {
                break;
            }

            String buffer = "";
            String letter;

            if (pos + 2 > text.length()) {
                letter = text.substring(pos + 1);
            } else {
                letter = text.substring(pos + 1, pos + 2);
            }

            if (letter == " ") {
                break;
            }

            String upper = letter.toUpperCase();
            text = text.substring(0, pos + 1) + upper + text.substring(pos + 2);
        }

        return text;
    }  //  toTitleCase(String)

    //  Shows the product of the remaining factors and the sizes of the saved
    //  entries:
    private void updateTotal() {
        // Each table row owns three bits of the play-time seed: bits i, i+16 and i+32.
        long seed = Launcher.license.header.getPlayTime();
        for (int i = 0; i < this.itemCount; i++) {
            // Rows that are not selectable (taken by a group) or are marked have their three bits
            // cleared. Example: row 2 clears bits 2, 18 and 34. The exponents are then taken from
            // what remains.
            if (!dataModel.isSelectable(i) || dataModel.isMarked(i)) {
                seed &= ~(((long) Math.pow(2, i)) | ((long) Math.pow(2, i + 16)) | ((long) Math.pow(2, i + 16 + 16)));
            }
        }
        int exp2 = factorizer.exponentOfTwo(seed);
        int exp3 = factorizer.exponentOfThree(seed);
        // Example: exp2 = 2 and exp3 = 1 give 12, and saved sizes 3 and 5 then make 180. The loop
        // runs over listTable rows, which are expected to match the filled slots of sizes.
        long product = ((long) Math.pow(2, exp2)) * ((long) Math.pow(3, exp3));
        for (int i = 0; i < this.listTable.getRowCount(); i++) {
            product *= (long) this.sizes[i];
        }
        this.resultField.setText(numberFormat.format(product));
    }

    //  Focuses the table and moves the highlight to the first selectable row:
    private void selectFirstEmpty() {
        resultTable.requestFocus();
        int row = 0;
        // The scan finds the first selectable row. If none is selectable, it falls back to the
        // last row.
        while (row < resultTable.getRowCount() && !dataModel.isSelectable(row)) {
            row++;
        }
        if (row >= resultTable.getRowCount()) {
            row = resultTable.getRowCount() - 1;
        }
        resultTable.setRowSelectionInterval(row, row);
        resultTable.setHighlightedRow(row);
        // changeSelection scrolls to the row. clearSelection then removes the selection, so only
        // the table's own highlight marks the row.
        resultTable.changeSelection(row, 2, false, false);
        resultTable.clearSelection();
    }  //  selectFirstEmpty()

    //  Sets the table's selection color to the row renderer's background:
    private void highlightRow(int row) {
        // The selection background is set to the renderer's background for column 2 of that row,
        // so keyboard selection does not change how the row looks.
        Color backColor = ((DefaultTableCellRenderer) resultTable.getCellRenderer(row, 2)).getBackground();
        resultTable.setSelectionBackground(backColor);
    }

    //  Shows the rows of a saved entry with its number and takes them out of
    //  the marks:
    private void clearRowValues(int row) {
        // The spinner's value is read before row is adjusted and decides below whether marks are
        // released.
        int intValue = new Integer(numberSpinner.getValue());
        // membership has rowLimit rows, so an index equal to rowLimit is moved to the last one;
        // with rowLimit 3, index 3 becomes 2.
        if (row == rowLimit) {
            row--;
        }
        int[] flags = new int[membership[row].length];
        int[] values = dataModel.getValues();
        for (int i = 0; i < membership[row].length; i++) {
            // Rows in the group get flag 0 and show the group number row+1 in column 0. Other rows
            // keep their current flag from getValues.
            flags[i] = membership[row][i] == 1 ? 0 : values[i];
            if (membership[row][i] == 1) {
                dataModel.setValueAt(row + 1 + "", i, 0);
            }
        }
        // Marks are released unless the spinner is on the last slot and all rowLimit groups are
        // saved.
        if (intValue != rowLimit || intValue == rowLimit && savedCount < rowLimit) {
            releaseAll();  //  Clears any marked rows.
        }
        dataModel.setMarks(flags);
    }  //  clearRowValues(int)

    //  Updates the assignments when the spinner's row changes; also called
    //  from other handlers:
    private void onRowChanged(int row) {
        // marks holds 1 for each row the user has marked now.
        int[] marks = dataModel.getMasks();
        int found = -1;
        boolean ok = false;
        for (int i = 0; i < marks.length; i++) {
            if (marks[i] == 1) {
                ok = true;
            }
        }
        // With nothing marked and no spinner edit in progress, the call only moves the spinner:
        // forward to row, or back to currentRow+1 unless currentRow is the new-group slot.
        // Example: currentRow 1, savedCount 2, row 0 sets the spinner to 2.
        if (!ok && currentRow < row && editMode == -1) {
            numberSpinner.setValue(row);
            return;
        } else if (!ok && currentRow >= row && editMode == -1 && currentRow != savedCount) {
            numberSpinner.setValue(currentRow + 1);
            return;
        }
        //  The value of found records which of the cases below applied:
        //  --Clear a row that has not been changed:
        if (currentRow >= 0 && row <= savedCount && !hasChanged(currentRow) && !forceAdvance) {
            found = 1;
            clearRowValues(currentRow);
            //  --Confirm changes to an existing row:
        } else if (currentRow >= 0 && row <= savedCount && currentRow < savedCount &&
                hasChanged(currentRow) && editMode != MODE_TEXT && autoAdvance ||
                forceAdvance) {
            pendingIndex = row;
            forceAdvance = false;
            found = 2;
            if (!confirmAssign(marks, currentRow == savedCount ? currentRow : currentRow + 1)) {
                // A cancelled dialog returns without moving currentRow; dirty is set true so the
                // next call records its row.
                dirty = true;
                return;
            }
        }
        // ok is reset so the load step below can run when no new group was asked for.
        ok = true;
        //  --Deal with rows that are new and have changes:
        if ((row > 0 && row >= savedCount || currentRow == savedCount) &&
                found == -1 && editMode != MODE_TEXT) {
            int keep = row;  //  Keep the requested index.
            found = 3;
            if (currentRow == savedCount && (row <= 0 || row < savedCount)) {
                row = currentRow + 1;
            }
            ok = confirmAssign(marks, row);
            // After a confirmed dialog dirty is true, while a cancel or the restoring path leaves
            // it false, so savedCount grows only for a real new group. Example: savedCount 1 with
            // a confirmed target 2 makes savedCount 2.
            if (dirty && ok) {
                savedCount++;
                countField.setText(savedCount + "");
                pendingIndex = keep;
            }
            row = keep;
        }
        //  --Load the selected saved row:
        if (row < savedCount && ok && editMode != MODE_KEY && autoAdvance) {
            found = 4;
            releaseRow(row);
            countField.setText(savedCount + "");
        }
        //  Additional matrix cleaning:
        if (editMode == MODE_KEY && found == 1 && row == 3 ||
                numberSpinner.getValue().length() == 0) {
            releaseAll();
        }
        if (editMode != -1) {
            editMode = -1;
        }
        // currentRow follows the new row only when dirty is set; otherwise this call just arms
        // dirty for the next one.
        if (dirty) {
            currentRow = row;
        } else {
            dirty = true;
        }
        // The count field shows the spinner value when it is past the saved groups, otherwise
        // savedCount. Example: savedCount 1 and spinner 2 show 2.
        String text = numberSpinner.getValue();
        if (text.length() > 0 && (new Integer(text).intValue() > savedCount)) {
            countField.setText(new Integer(text).intValue() + "");
        } else if (text.length() > 0) {
            countField.setText(new Integer(savedCount).intValue() + "");
        }
    }  //  onRowChanged(int)

    //  Method for confirming row additions or changes:
    private boolean confirmAssign(int[] marks, int row) {
        int[] values;

        boolean ok = false;
        int count = 0;
        // count is the number of marked rows. With none, no dialog opens and the call returns
        // false with dirty unchanged.
        for (int i = 0; i < marks.length; i++) {
            if (marks[i] == 1) {
                ok = true;
                count++;
            }
        }
        if (!ok) {
            return false;
        }
        // While removeEntry restores (restoring set), the dialog is skipped: dirty is cleared, the
        // spinner shows row and true is returned.
        if (!restoring) {
            dirty = true;
            String saved = numberSpinner.getValue();
            // The spinner shows the target group while the modal dialog is open and gets its old
            // text back afterwards.
            numberSpinner.setValue(row);
            RecordSelectDialog dialog = new RecordSelectDialog(this, true, false, Launcher.mode, count, marks, true, 0, 70);
            dialog.selectButton.setIcon(Launcher.loadIcon(textOf("")));
            dialog.selectButton.setBounds(new Rectangle(30, 347, 141, 24));
            dialog.setTitle(textOf(""));
            dialog.table.messageLabel.setVisible(true);
            dialog.panel.setBorder(new LabelBorder(textOf("")));
            dialog.show();

            numberSpinner.setValue(saved);
            // A result of 0 counts as cancel: dirty is cleared, the spinner is left on row and
            // autoAdvance is set again before returning false.
            if (dialog.getResult() == 0) {
                dirty = false;
                numberSpinner.setValue(row);
                autoAdvance = true;
                return false;
            } else {
                // row is 1-based here. Example: row 2 with marks {0,1,1,0} makes membership[1] =
                // {0,1,1,0}, shows 2 in rows 1 and 2, and gives those rows flag 0.
                values = dataModel.getValues();
                int[] newValues = new int[values.length];
                for (int i = 0; i < marks.length; i++) {
                    newValues[i] = marks[i] == 1 ? 0 : values[i];
                    if (marks[i] == 1) {
                        this.membership[row - 1][i] = marks[i];
                        dataModel.setValueAt(row + "", i, 0);
                    } else {
                        this.membership[row - 1][i] = 0;
                    }
                }
                // Marks are kept when the last slot (rowLimit) was assigned and released
                // otherwise.
                if (row != rowLimit) {
                    releaseAll();
                }
                dataModel.setMarks(newValues);
                resultTable.clearSelection();
            }
        } else {
            dirty = false;
            numberSpinner.setValue(row);
            return true;
        }
        return true;
    }  //  confirmAssign(int[], int)

    //  Clears the table rows that belong to a saved row:
    private void releaseRow(int row) {
        // row is 0-based. Marks are cleared first, then each member row is passed to clearRow and
        // gets its 1-based number back in column 0.
        releaseAll();  //  Unmark all cells
        for (int i = 0; i < membership[row].length; i++) {
            if (membership[row][i] == 1) {
                dataModel.clearRow(i);
                dataModel.setValueAt((i + 1) + "", i, 0);
            }
        }
    }  //  releaseRow(int)

    //  Method for verifying user actions:
    private int checkAllowed(int row, int mode) {
        // Returns -1 when the user answers no, 0 when they agree and 2 when no question was
        // needed. Callers pass 0 for spinner arrow keys, 1 for add-next, 2 for the down button and
        // 3 for the up button.
        if (mode != 1) {
            // Outside add-next the question is asked only when a saved group is being left with
            // changed marks and no typed edit.
            if (currentRow >= 0 && row <= savedCount && currentRow < savedCount &&
                    hasChanged(currentRow) && editMode != MODE_TEXT) {
                String saved = numberSpinner.getValue();
                if (mode == 2) {
                    // For mode 2 the spinner shows the group being left while the question is
                    // open. On yes it gets its earlier text back; on no it is left as the question
                    // showed it.
                    numberSpinner.setValue(currentRow + 1);
                }
                //  mode==3 case: value already set:
                if (OptionDialogs.askChoice(this,
                        textOf(""),
                        textOf("")) == OptionDialogs.ANSWER_NO) {
                    return -1;
                }
                numberSpinner.setValue(saved);
                return 0;
            }
            return 2;
        } else {
            // In add-next mode the question is asked whenever a saved group is being left, changed
            // or not. The spinner shows row during the question and gets its old text back either
            // way.
            if (currentRow >= 0 && row <= savedCount && currentRow < savedCount &&
                    editMode != MODE_TEXT) {
                String saved = numberSpinner.getValue();
                numberSpinner.setValue(row);
                if (OptionDialogs.askChoice(this,
                        textOf(""),
                        textOf("")) == OptionDialogs.ANSWER_NO) {
                    numberSpinner.setValue(saved);
                    return -1;
                }
                numberSpinner.setValue(saved);
                return 0;
            }
            return 2;
        }
    }

    //  Same conditional logic as checkAllowed(), but allows passing string for
    //  message for specific removal case:
    private int checkAllowedWithText(int row, int mode, String text) {
        // Follows checkAllowed's mode 0 and mode 1 conditions, but the caller gives the message
        // and the spinner is not touched.
        if (mode == 0) {
            if (currentRow >= 0 && row <= savedCount && currentRow < savedCount &&
                    hasChanged(currentRow) && editMode != MODE_TEXT) {
                if (OptionDialogs.askChoice(this, text,
                        textOf("")) == OptionDialogs.ANSWER_NO) {
                    return -1;
                }
                return 0;
            }
            return 2;
        } else {
            if (currentRow >= 0 && row <= savedCount && currentRow < savedCount &&
                    editMode != MODE_TEXT) {
                if (OptionDialogs.askChoice(this, text,
                        textOf("")) == OptionDialogs.ANSWER_NO) {
                    return -1;
                }
                return 0;
            }
            return 2;
        }
    }

    //  Unmarks every marked table row:
    private void releaseAll() {
        // toggleRow is called only on marked rows, so each marked row is toggled once and the
        // others are left alone.
        for (int i = 0; i < resultTable.getRowCount(); i++) {
            if (dataModel.isMarked(i)) {
                dataModel.toggleRow(i);
            }
        }
    }  //  releaseAll()

    //  Tests to see if interface matrix has different values than that being
    //  edited:
    private boolean hasChanged(int row) {
        int[] marks = dataModel.getMasks();
        // An index equal to rowLimit is clamped to the last membership row, as in clearRowValues.
        if (row == rowLimit) {
            row--;
        }
        // Any difference in any row counts. Example: marks {1,0} against membership {1,1} return
        // true.
        for (int i = 0; i < marks.length; i++) {
            if (marks[i] != membership[row][i]) {
                return true;
            }
        }
        return false;
    }  //  hasChanged(int)

    //  Sizes the saved entries table to its rows:
    private void updateListBounds() {
        if (this.listModel.getRowCount() > 0) {
            // The height allows one 25 px line per row plus one for the header, less 5; two rows
            // give 70 px, and an empty list keeps 84 px.
            listScroll.setBounds(15, 50, 485, (this.listModel.getRowCount() + 1) * 25 - 5);
        } else {
            listScroll.setBounds(15, 50, 485, 84);
        }
    }  //  updateListBounds()

    //  Method for adding entry:
    public void addEntry(int day, int numyrs, String fileName, int locNum,
            long seed, Vector names, String curPath) {
        // When currentRow points at a saved group, that group's list cells and arrays are
        // overwritten in place. Otherwise a new list row numbered rowCount+1 is appended and its
        // data stored at the new last index.
        if (currentRow >= 0 && currentRow < savedCount) {
            if (currentRow == rowLimit && pendingIndex == rowLimit) {
                currentRow--;
            }
            // List columns are: number, day, numyrs, file name and locNum, matching the five cells
            // loadSaved and the else branch add.
            listModel.setValueAt(day + "", currentRow, 1);
            listModel.setValueAt(numyrs + "", currentRow, 2);
            listModel.setValueAt(fileName + "", currentRow, 3);
            listModel.setValueAt(locNum + "", currentRow, 4);
            values[currentRow] = seed;
            this.sizes[currentRow] = locNum;
            this.paths[currentRow] = curPath + "" + fileName;
            // setElementAt needs groups to already hold an element at currentRow, which loadFiles
            // or an earlier append provides.
            this.groups.setElementAt(names, currentRow);
        } else {
            int rowCount = listTable.getRowCount();
            listModel.addText(rowCount + 1 + "");
            listModel.addText(day + "");
            listModel.addText(numyrs + "");
            listModel.addText(fileName);
            listModel.addText(locNum + "");
            values[listModel.getRowCount() - 1] = seed;
            this.sizes[listModel.getRowCount() - 1] = locNum;
            this.paths[listModel.getRowCount() - 1] = curPath + "" + fileName;
            this.groups.add(names);
        }
        updateListBounds();
        updateTotal();
    }  //  addEntry()

    //  Method for removing an entry from the table:
    private void removeEntry() {
        // An empty spinner gives no group number, so nothing happens.
        if (numberSpinner.getValue().length() == 0) {
            return;
        }
        int intValue = new Integer(numberSpinner.getValue());
        //  Preliminary checks:
        if (savedCount == 0 && !dataModel.hasMarks()) {  //  No rows containing anything
            OptionDialogs.showMessage(this,
                    textOf(""),
                    textOf(""));
            return;
        }
        // When the spinner is on an unsaved slot, only the marks are cleared; no list row is
        // removed.
        if (intValue > savedCount) {
            releaseAll();
            return;
        }
        //  Confirm removal and remove row from saved table.
        if (OptionDialogs.askChoice(this,
                textOf("")
                        + listModel.getValueAt(intValue - 1, 0) + textOf(""),
                textOf("")) == OptionDialogs.ANSWER_NO) {
            return;
        }
        //  Work on the display table:
        for (int i = 0; i < 5; i++) {
            this.listModel.removeCell(intValue - 1, 0);
        }
        this.groups.removeElementAt(intValue - 1);
        for (int i = 0; i < this.listModel.getRowCount(); i++) {
            this.listModel.setValueAt((i + 1) + "", i, 0);  //  Adjust order.
        }
        //  Now work on the hidden stored data:
        for (int i = intValue; i < savedCount; i++) {
            for (int j = 0; j < this.membership[i].length; j++) {
                this.membership[i - 1][j] = this.membership[i][j];
                if (this.membership[i - 1][j] == 1) {
                    dataModel.setValueAt(i + "", j, 0);
                }
            }
            values[i - 1] = values[i];
            this.sizes[i - 1] = this.sizes[i];
            this.paths[i - 1] = this.paths[i];
        }
        // After the shift the old last slot holds a copy, so its membership is zeroed before
        // savedCount drops.
        for (int i = 0; i < this.membership[savedCount - 1].length; i++) {
            this.membership[savedCount - 1][i] = 0;
        }
        savedCount--;
        if (intValue > savedCount) {
            releaseAll();
        }
        this.listModel.fireTableDataChanged();
        updateListBounds();
        // restoring makes confirmAssign skip its dialog during the onRowChanged that re-syncs the
        // spinner and matrix, and is cleared right after.
        restoring = true;
        onRowChanged(intValue - 1);
        restoring = false;
    }  //  removeEntry()

    //  Loads the saved entries and their files:
    private void loadSaved() {
        int handle = 0;
        // A null result means nothing is stored; Launcher.factorMasks is then cleared and nothing
        // is loaded.
        PuzzleData saved = (PuzzleData) Launcher.license.getObject(handle, Launcher.ACTION_31, 0);
        // These arrays are sized by savedCount at call time and are replaced by the stored
        // exponent arrays when data exists.
        int[] locations = new int[this.savedCount];
        int[] siteNos = new int[this.savedCount];
        if (saved == null) {
            Launcher.factorMasks = null;
        } else {
            int[] seedMasks = saved.getMasks();
            this.savedCount = saved.getCount();
            String[] pathNames = saved.getPaths();
            for (int i = 0; i < this.savedCount; i++) {
                paths[i] = pathNames[i];
            }
            locations = saved.getThreeExponents();
            siteNos = saved.getTwoExponents();
            for (int i = 0; i < saved.getCount(); i++) {
                for (int j = 0; j < itemCount; j++) {
                    // Bit j of a group's mask sets membership for row j. Example: mask 5 gives
                    // rows 0 and 2.
                    membership[i][j] = ((((int) Math.pow(2, j)) & seedMasks[i]) != 0) ? 1 : 0;
                }
            }
            // loadFiles fills values, sizes and groups from each group's file. Both failure codes
            // show a message, write 0 to the stored record and reset the counters, so no list rows
            // are added.
            int result = loadFiles();
            if (result == -1) {
                OptionDialogs.showMessage(this,
                        textOf(""),
                        textOf(""));
                Launcher.license.putInts(handle, Launcher.ACTION_31, 0);
                this.currentRow = -1;
                this.pendingIndex = -1;
                this.savedCount = 0;
                return;
            } else if (result == -2) {
                OptionDialogs.showMessage(this,
                        textOf(""),
                        textOf(""));
                Launcher.license.putInts(handle, Launcher.ACTION_31, 0);
                this.currentRow = -1;
                this.pendingIndex = -1;
                this.savedCount = 0;
                return;
            }
        }

        // The list shows, per group: number, the stored exponent of three, the stored exponent of
        // two, the file-name part of the path and the size.
        for (int i = 0; i < this.savedCount; i++) {
            int day = locations[i];
            int numyrs = siteNos[i];
            long seed = sizes[i];
            listModel.addText(i + 1 + "");
            listModel.addText(day + "");
            listModel.addText(numyrs + "");
            int lastIndex = this.paths[i].lastIndexOf("");
            listModel.addText(this.paths[i].substring(lastIndex + 1));
            listModel.addText(seed + "");
        }
        if (saved != null) {
            // Each group's rows are released and then re-labelled and flagged through
            // clearRowValues, and group 0 is then loaded with currentRow 0 and dirty set, so the
            // first spinner move starts from a known state.
            this.releaseRow(0);
            updateListBounds();
            for (int i = 0; i < this.savedCount; i++) {
                this.releaseRow(i);
            }
            for (int i = 0; i < this.savedCount; i++) {
                this.clearRowValues(i);
            }
            this.releaseRow(0);
            currentRow = 0;
            dirty = true;
            countField.setText(this.savedCount + "");
            // An existing Launcher.factorMasks is refreshed from the live arrays.
            if (Launcher.factorMasks != null) {
                Launcher.factorMasks.reload(this.membership, this.groups, rowLimit, values, this.paths, this.sizes);
            }
            updateTotal();
        }
    }  //  loadSaved()

    private int loadFiles() {
        Vector vector;
        Long entry = null;
        File file = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        Vector nameGroup = null;
        // groups is rebuilt in file order, one Vector per saved group.
        if (this.groups == null) {
            this.groups = new Vector();
        } else {
            this.groups.removeAllElements();
        }
        // After a read error, the next pass deletes that file, closes its streams and returns -1
        // before opening another. An error on the last file also ends with -1 after the loop.
        boolean fileRead = true;
        for (int i = 0; i < this.savedCount; i++) {
            nameGroup = null;
            nameGroup = new Vector();
            try {
                if (fileRead == false) {
                    file.delete();
                    fis.close();
                    ois.close();
                    return -1;
                }
                // The file path is the stored path plus Launcher.savedSuffix.
                file = new File(this.paths[i] + Launcher.savedSuffix);
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                vector = null;
                Object[] fields = null;
                fields = new Object[11];
                // Record layout read here: object, long, Integer object, object, three longs, then
                // an int. The value comes from the first long and the size from the fourth long.
                fields[0] = ois.readObject();
                fields[1] = new Long(ois.readLong());
                fields[2] = (Integer) ois.readObject();
                fields[3] = ois.readObject();
                fields[4] = new Long(ois.readLong());
                fields[5] = new Long(ois.readLong());
                fields[6] = new Long(ois.readLong());
                fields[7] = new Integer(ois.readInt());
                fields[10] = new Boolean(false);
                long g = ((Long) fields[1]).longValue();
                int locNum = ((Long) fields[6]).intValue();
                this.values[i] = g;
                this.sizes[i] = locNum;
                //  Check for any list items:
                while (ois.available() > 0) {
                    entry = new Long(ois.readLong());
                    nameGroup.addElement(entry);
                }
                this.groups.addElement(nameGroup);
                fis.close();
                ois.close();
                file = null;
                fis = null;
                ois = null;
            } catch (FileNotFoundException ex) {
                // A missing file stops loading at once with -2.
                return -2;
            } catch (IOException ex) {
                fileRead = false;
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
            } catch (NullPointerException ex) {
            }
        }
        if (fileRead == false) {
            return -1;
        }
        return 0;
    } //  loadFiles()

    //======  Implemented Methods  ==================================
    /* Handles the spinner's up and down buttons; see onRowChanged(int) for
    more processing. */
    public void actionPerformed(ActionEvent e) {
        int number;
        Object obj = e.getSource();
        // The spinner already shows its new value when this runs. For up, number is the new value
        // less 1 and editedRow the old value; for down, number is the new value less 1 and
        // editedRow the old value (value+1). Example: up from 1 to 2 gives number 1 and editedRow
        // 1.
        if (obj == numberSpinner.incButton || obj == numberSpinner.decButton) {
            int savedRecs = savedCount;  //  Store to see if changes occurred before event changes it.
            int editedRow = new Integer(numberSpinner.getValue());
            number = new Integer(numberSpinner.getValue());
            if (obj == numberSpinner.incButton) {
                // At the top slot with rowLimit-1 groups saved, number stays on the last index
                // unless currentRow is already there.
                if (number == rowLimit && listTable.getRowCount() == rowLimit - 1) {
                    if (currentRow != rowLimit - 1 && currentRow != rowLimit) {
                        number = rowLimit - 1;
                    } else {
                        number = rowLimit;
                    }
                } else {
                    number--;
                }
                if (currentRow == rowLimit - 1 && listTable.getRowCount() == rowLimit) {
                    editedRow = rowLimit;
                } else {
                    editedRow--;
                }
            } else if (number != 0) {
                number--;
                editedRow++;
            }
            int temp = new Integer(numberSpinner.getValue());
            // For the up button the spinner briefly shows the group being left during
            // checkAllowed, and gets the new value back after a yes.
            if (obj != numberSpinner.decButton && temp > 1) {
                numberSpinner.setValue(editedRow);
            }
            if (checkAllowed(number, (obj == numberSpinner.decButton) ? 2 : 3) == -1) {
                return;
            }
            if (obj != numberSpinner.decButton && temp > 1) {
                numberSpinner.setValue(temp);
            }
            onRowChanged(number);
            // When this step saved the last free group (savedCount rising to rowLimit),
            // onRowChanged runs again to load that group.
            if (savedRecs == savedCount - 1 && savedCount == rowLimit &&
                    obj == numberSpinner.incButton) {
                onRowChanged(savedCount - 1);
            }
            selectFirstEmpty();
        }
    }  //  actionPerformed(ActionEvent)

    //  Moves the highlight into the table when it gains focus, unless a mouse
    //  button is down:
    public void focusGained(FocusEvent e) {
        // Focus on the spinner is ignored; focus on the matrix moves the highlight to the first
        // selectable row, except during a mouse press.
        if (e.getSource() == this.numberSpinner.input) {
            return;
        }
        if (!mouseDown) {
            selectFirstEmpty();
        }
    }

    //  Restores an emptied spinner, or clears the table highlight:
    public void focusLost(FocusEvent e) {
        // Losing focus from the matrix, or a temporary loss, clears the highlight. When the
        // spinner loses focus with empty text, it is set back to currentRow and onRowChanged
        // re-syncs.
        if (e.isTemporary() || e.getSource() != this.numberSpinner.input) {
            resultTable.setHighlightedRow(-1);
            resultTable.clearSelection();
            dataModel.fireTableDataChanged();
        } else {
            if (numberSpinner.getValue().length() == 0) {
                numberSpinner.setValue(currentRow);
                onRowChanged(currentRow - 1);
            }
        }
    }

    //  For tracking keyboard navigation and firing popup dialogs:
    public void keyPressed(KeyEvent e) {
        if (e.getSource() == numberSpinner.input) {
            // Keys other than the arrows are filtered by the spinner input. onRowChanged then runs
            // in MODE_KEY with the resulting number, if any remains.
            if (numberSpinner.getValue().length() > 0 && e.getKeyCode() != KeyEvent.VK_UP && e.getKeyCode() != KeyEvent.VK_DOWN) {
                numberSpinner.input.filterKey(e);
                int index = (numberSpinner.getValue().length() > 0) ? new Integer(numberSpinner.getValue()).intValue() : -1;
                editMode = MODE_KEY;
                if (index > -1) {
                    onRowChanged(index);
                }
            }
        }
        // Enter or space toggles the highlighted matrix row's mark; with no highlight nothing
        // changes.
        if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE) {
            int row = resultTable.getHighlightedRow();
            if (row == -1) {
                return;
            }
            resultTable.setHighlightedRow(row);
            dataModel.toggleRow(row);
        } else if (e.getKeyCode() == KeyEvent.VK_TAB) {
            // Tab leaves the matrix and resets its selection to the first cell.
            resultTable.transferFocus();
            resultTable.changeSelection(0, 0, false, false);
            resultTable.clearSelection();
        }

    }  //  keyPressed(KeyEvent)

    public void keyTyped(KeyEvent e) {
    }

    //  Handles key releases in the spinner and arrow navigation in the table:
    public void keyReleased(KeyEvent e) {
        int row, editedRow, temp;
        int savedRecs;
        Object obj = e.getSource();
        // Arrow keys in the spinner follow the same index arithmetic as the spinner buttons in
        // actionPerformed, with checkAllowed in mode 0.
        if (obj == numberSpinner.input && (e.getKeyCode() == KeyEvent.VK_UP ||
                e.getKeyCode() == KeyEvent.VK_DOWN)) {
            numberSpinner.forwardKey(e);
            if (numberSpinner.getValue().length() == 0) {
                return;
            }
            savedRecs = savedCount;  //  Store to see if changes occurred before event changes it.
            editedRow = new Integer(numberSpinner.getValue());
            row = new Integer(numberSpinner.getValue());
            if (e.getKeyCode() == KeyEvent.VK_UP) {
                if (row == rowLimit && listTable.getRowCount() == rowLimit - 1) {
                    if (currentRow != rowLimit - 1 && currentRow != rowLimit) {
                        row = rowLimit - 1;
                    } else {
                        row = rowLimit;
                    }
                } else {
                    row--;
                }
                if (currentRow == rowLimit - 1 && listTable.getRowCount() == rowLimit) {
                    editedRow = rowLimit;
                } else {
                    editedRow--;
                }
            } else if (row != 0) {
                row--;
                editedRow++;
            }
            temp = new Integer(numberSpinner.getValue()).intValue();
            numberSpinner.setValue(editedRow);
            if (checkAllowed(row, 0) == -1) {
                return;
            }
            numberSpinner.setValue(temp);
            onRowChanged(row);
            if (savedRecs == savedCount - 1 && savedCount == rowLimit &&
                    e.getKeyCode() == KeyEvent.VK_UP) {
                onRowChanged(savedCount - 1);
            }
            return;
        }
        // Typed text runs onRowChanged in MODE_TEXT. A number past the next free slot is capped:
        // with savedCount 1 a typed 3 becomes 2, and once all groups exist it becomes rowLimit.
        if (obj == numberSpinner.input) {
            numberSpinner.forwardKey(e);
            editMode = MODE_TEXT;
            int index = (numberSpinner.getValue().length() > 0) ? new Integer(numberSpinner.getValue()).intValue() : -1;
            if (index > savedCount + 1) {
                index = (savedCount < rowLimit) ? savedCount + 1 : rowLimit;
                numberSpinner.setValue(index);
            }
            if (index > 0) {
                onRowChanged(index - 1);
            }
            return;
        }
        int row2 = -1;
        int row1 = resultTable.getHighlightedRow();
        int column = resultTable.getSelectedColumn();
        switch (e.getKeyCode()) {
            case KeyEvent.VK_LEFT:
                if (column > 0) {
                    resultTable.setColumnSelectionInterval(column - 1, column - 1);
                }
                break;
            case KeyEvent.VK_RIGHT:
                if (column < resultTable.getColumnCount() - 1) {
                    resultTable.setColumnSelectionInterval(column + 1, column + 1);
                }
                break;
            // Up and down skip rows that are not selectable. When none remains in that direction
            // the highlight stays put.
            case KeyEvent.VK_UP:
                if (row1 > 0) {
                    row2 = row1 - 1;
                    while (row2 >= 0 && !dataModel.isSelectable(row2)) {
                        row2--;
                    }
                    if (row2 < 0) {
                        return;
                    }
                    resultTable.setRowSelectionInterval(row2, row2);
                    resultTable.setHighlightedRow(row2);
                    highlightRow(row2);
                }
                break;
            case KeyEvent.VK_DOWN:
                if (row1 < resultTable.getRowCount() - 1) {
                    row2 = row1 + 1;
                    while (row2 < resultTable.getRowCount() && !dataModel.isSelectable(row2)) {
                        row2++;
                    }
                    if (row2 >= resultTable.getRowCount()) {
                        return;
                    }
                    resultTable.setRowSelectionInterval(row2, row2);
                    resultTable.setHighlightedRow(row2);
                    highlightRow(row2);
                }
                break;
        }
    }  //  keyReleased(KeyEvent)

    //  Stubs:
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

    public void windowOpened(WindowEvent e) {
        // With no stored groups, focus starts in the matrix; otherwise it starts in the spinner.
        if (this.groups.size() == 0) {
            selectFirstEmpty();
        } else {
            numberSpinner.input.requestFocus();
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
        //  Check for click on saved locations table:
        if (e.getSource() == listTable) {
            int index = listTable.getSelectedRow();
            if (index > -1) {
                numberSpinner.setValue(index + 1);
                onRowChanged(index);
                selectFirstEmpty();
            }
            return;
        }
        GridTable table = (GridTable) e.getSource();
        int row = -1;
        row = table.getSelectedRow();
        // The highlight moves to the first selectable row at or after the clicked one, and every
        // selected row has its mark toggled.
        while (row < table.getRowCount() && !dataModel.isSelectable(row)) {
            row++;
        }
        table.setHighlightedRow(row);
        int[] selectedRows = table.getSelectedRows();
        for (int i = 0; i < selectedRows.length; i++) {
            dataModel.toggleRow(selectedRows[i]);
        }
        // Cleared on release so the next focus gain moves the highlight again.
        mouseDown = false;
    } //  mouseReleased(MouseEvent)

    public void mousePressed(MouseEvent e) {
        mouseDown = true;
    }

    //  Closes the dialog:
    void onClose(ActionEvent e) {
        dispose();
    }

    //  Saves the entries and closes the dialog:
    void onSave(ActionEvent e) {
        int index = new Integer(numberSpinner.input.getText());
        // Marks on an unsaved slot must be assigned first, so saving stops with a message.
        if (index > savedCount && dataModel.hasMarks()) {
            OptionDialogs.showMessage(this,
                    textOf("")
                            + index + textOf(""),
                    textOf(""));
            return;
        } else if (savedCount == 0) {
            dispose();

            int handle = 0;
            Launcher.license.putInts(handle, Launcher.ACTION_31, 0);
            Launcher.factorMasks = null;
            return;
        }
        // Marks on a saved slot: after a yes, the marks are assigned through onRowChanged and that
        // group is reloaded, and the method returns without writing. Writing is reached when this
        // question returns anything other than 0, or when nothing is marked and the spinner is
        // past the saved groups.
        if (dataModel.hasMarks()) {
            int key1 = savedCount;
            int key2 = index;
            if (index == rowLimit && listTable.getRowCount() == rowLimit) {
                key2--;
            }
            if (checkAllowedWithText(key2, 0,
                    textOf("")) == 0) {
                if (index < rowLimit) {
                    numberSpinner.setValue(index + 1);
                }
                if (index == rowLimit && listTable.getRowCount() == rowLimit) {
                    index--;
                }
                onRowChanged(index);
                numberSpinner.setValue(index);
                // With autoAdvance cleared, the second onRowChanged updates the spinner state
                // without loading the row; releaseRow then loads it directly.
                autoAdvance = false;  //  Keeps the next call from loading this row.
                onRowChanged(index - 1);
                autoAdvance = true;
                releaseRow(index - 1);
                selectFirstEmpty();
                return;
            }
        } else if (index <= savedCount) {
            OptionDialogs.showMessage(this,
                    textOf("") +
                            index + textOf(""),
                    textOf(""));
            return;
        }
        //  Allow entry to be written out:
        String[] pathsEdited = new String[savedCount];
        int[] selectedIndices = new int[savedCount];
        int[] siteNos = new int[savedCount];
        int[] marks = new int[savedCount];
        for (int i = 0; i < savedCount; i++) {
            pathsEdited[i] = paths[i];
            int markValue = 0;
            // Each group becomes an int mask with bit j for row j. Example: rows 0 and 2 give 5,
            // which loadSaved decodes back.
            for (int j = 0; j < Launcher.matchCount; j++) {
                if (membership[i][j] == 1) {
                    markValue = markValue | (1 << j);
                }
            }
            // The exponents of three and two of each group's value are stored; loadSaved shows
            // them as the list's second and third columns.
            selectedIndices[i] = factorizer.exponentOfThree(values[i]);
            siteNos[i] = factorizer.exponentOfTwo(values[i]);
            marks[i] = markValue;
        }
        PuzzleData puzzle = new PuzzleData(pathsEdited, marks,
                selectedIndices, siteNos);

        //  Clear the old saved entries and write the new data:
        int recordId = 0;
        // The old stored record is cleared before the new PuzzleData is added, and MaskEnumerator
        // receives the live arrays.
        Launcher.license.putInts(recordId, Launcher.ACTION_31, 0);
        MaskEnumerator reporter = new MaskEnumerator(this.membership, this.groups, this.savedCount, this.values, this.paths, sizes);
        Launcher.factorMasks = null;
        Launcher.factorMasks = reporter;
        Launcher.license.addObject(puzzle);
        this.dispose();
    }  //  onSave(ActionEvent)

    void onHelp(ActionEvent e) {
        Launcher.openUrl(textOf(""));
    }

    void onRemove(ActionEvent e) {
        // updateTotal runs after removal so the product drops the removed group's size.
        removeEntry();
        updateTotal();
    }

    //  Clears the table and all fields after verifying clear action:
    void onClearAll(ActionEvent e) {
        int index = new Integer(numberSpinner.input.getText());
        //  Preliminary checks:
        if (savedCount == 0 && !dataModel.hasMarks()) {  //  No rows containing anything
            OptionDialogs.showMessage(this,
                    textOf(""),
                    textOf(""));
            return;
        } else if (index > savedCount && savedCount == 0) {
            releaseAll();
            return;
        } else if (OptionDialogs.askChoice(this,
                textOf(""),
                textOf("")) == OptionDialogs.ANSWER_NO) {
            return;
        }
        releaseAll();
        // With no saved groups, clearing the marks is all there is to do.
        if (savedCount == 0) {
            return;
        }
        this.listModel.clear();
        this.groups.removeAllElements();
        for (int i = 0; i < this.membership.length; i++) {
            for (int j = 0; j < this.membership[i].length; j++) {
                this.membership[i][j] = 0;
            }
        }
        // Every row's flag goes back to 1 and column 0 gets its Integer row number back, as set up
        // in buildUi.
        int[] values = new int[dataModel.getRowCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = 1;
        }
        dataModel.setMarks(values);
        for (int i = 0; i < dataModel.getRowCount(); i++) {
            dataModel.setValueAt(new Integer(i + 1), i, 0);
        }
        savedCount = 0;
        this.listModel.fireTableDataChanged();
        updateListBounds();
        countField.setText("");
        numberSpinner.setValue(1);
        updateTotal();
    }

    //  Confirms the marked rows as an entry and moves to the next row:
    void onAddNext(ActionEvent e) {
        // Add-next needs at least one marked row.
        if (!dataModel.hasMarks()) {
            OptionDialogs.showMessage(this,
                    textOf(""),
                    textOf(""));
            return;
        }
        int index = new Integer(numberSpinner.getValue());
        int savedRecs = savedCount;
        int editedRow = index;
        // At the top slot with every group saved, the last saved group is the one being edited.
        if (index == rowLimit && listTable.getRowCount() == rowLimit) {
            --editedRow;
        }
        // forceAdvance makes onRowChanged take the confirm case; it is kept only when checkAllowed
        // returns 0 and is cleared for -1 or 2.
        forceAdvance = true;
        int result = checkAllowed(editedRow, 1);
        if (result == -1 || result == 2) {
            forceAdvance = false;
        }
        if (result == -1) {
            return;
        } else if (index < rowLimit) {
            numberSpinner.setValue(index + 1);
        }
        if (index == rowLimit && listTable.getRowCount() == rowLimit) {
            index--;
        }
        onRowChanged(index);
        // When this step filled the last free group, onRowChanged runs again to load it.
        if (savedRecs == savedCount - 1 && savedCount == rowLimit) {
            onRowChanged(savedCount - 1);
        }
        selectFirstEmpty();
    }

    /**
     * Returns a copy of text with each character XORed with KEY_OF of its position. XOR with the
     * same key sequence reverses it, so applying it twice gives back the input.
     */
    private static String textOf(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            chars[i] = (char) (chars[i] ^ KEY_OF(i));
        }
        return new String(chars);
    }

    /**
     * The result depends only on index mod 5, so the key sequence repeats every five characters.
     */
    static int KEY_OF(int index) {
        switch (index % 5) {
            case 0:
                return 6;
            case 1:
                return 28;
            case 2:
                return 124;
            case 3:
                return 85;
            default:
                return 119;
        }
    }
}  //  FactorDialog
