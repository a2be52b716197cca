/*
 * Shows a puzzle dialog in which four CountSource tables list the values 0 to span, and each row
 * of a table is EMPTY, FILLED or CROSSED. On construction, loadPuzzle decodes one three-byte
 * pattern per clue, derives the four hint arrays from those patterns with computeHints, and lays
 * crosses from any PuzzleState stored for the slot over them. It then builds a fixed-pixel layout
 * and shows the dialog. Mouse, key and focus handlers move one shared cursor between the non-EMPTY
 * rows of whichever table raised the event. Saving packs each table's crosses into a bitmask
 * inside a PuzzleState, while cancelling or closing puts back whatever was stored when the dialog
 * opened.
 */
package app.ui;

import java.awt.Dialog;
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.data.BitCodec;
import app.data.PuzzleState;
import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

/**
 * The dialog is its own mouse, key, focus and window listener. Every mouse, key and focus callback
 * casts the event source to CountSource, so those three listener kinds may only be registered on
 * the four tables.
 */
public class PuzzleDialog extends JDialog implements MouseListener, KeyListener, WindowListener, FocusListener {
    /**
     * These are the row states used in the hint arrays and in each table's states array.
     * highlightRow compares against the literal 1 rather than FILLED, so these values must not
     * change.
     */
    private static int EMPTY = 0;
    private static int FILLED = 1;
    private static int CROSSED = 2;
    /**
     * Each hint array has span+1 entries, indexed by value 0 to span. They come from computeHints
     * kinds 0 to 3 and are handed to table1 to table4 in that order.
     */
    int[] rowHints;
    int[] columnHints;
    int[] diagonalHints;
    int[] sideHints;
    /**
     * Holds one three-byte row per clue, filled by loadPatterns; computeHints reads columns 0, 1
     * and 2.
     */
    byte[][] patterns;
    /**
     * A single row index shared by all four tables. It stays -1 until windowOpened or a click sets
     * it, and the key handlers apply it to whichever table currently has focus.
     */
    int cursor = -1;
    private BitCodec decoder = new BitCodec();
    /**
     * The key passed, together with Launcher.PUZZLE_ACTION, to the license store whenever the
     * saved state is read, written or cleared.
     */
    private int slotId = -1;
    /**
     * Per-clue counts from the caller. Their sum is both the clue count in countClues and the
     * pattern count in loadPatterns.
     */
    private int[] rowCounts = null;
    private String[][] labels = null;
    /**
     * Set to 1 by onSave. windowClosing returns early while this is positive, so the restore step
     * is skipped after a save.
     */
    private int exitCode = 0;
    /**
     * The state this dialog last stored or found for the slot. originalState is a separate object
     * built at load time, so later saves do not change what a cancel puts back.
     */
    private PuzzleState savedState;
    private PuzzleState originalState;
    /**
     * Read once per instance. Every per-value array here has span+1 entries, for the values 0 to
     * span.
     */
    private int span = Launcher.matchCount;
    JButton menuButton = new RolloverButton(Launcher.loadIcon(decryptString("")));
    JButton clearButton = new RolloverButton(Launcher.loadIcon(decryptString("")));
    JButton checkButton = new RolloverButton(Launcher.loadIcon(decryptString("")));
    JButton hintButton = new RolloverButton(Launcher.loadIcon(decryptString("")));
    JButton cancelButton = new RolloverButton(Launcher.loadIcon(decryptString("")));
    /**
     * Created in initComponents from rowCounts and labels, so it must not be touched before that
     * runs.
     */
    ChoicePanel board = null;
    JPanel sidePanel = new JPanel();
    LabelBorder titleBorder = new LabelBorder(decryptString(""));
    JPanel headerPanel1 = new JPanel();
    JLabel headerLabel1 = new JLabel();
    JPanel headerPanel2 = new JPanel();
    JLabel headerLabel2 = new JLabel();
    JPanel headerPanel3 = new JPanel();
    JLabel headerLabel3 = new JLabel();
    JPanel headerPanel4 = new JPanel();
    JLabel headerLabel4 = new JLabel();
    JPanel columnPanel1 = new JPanel();
    JPanel columnPanel2 = new JPanel();
    JPanel columnPanel3 = new JPanel();
    JPanel columnPanel4 = new JPanel();
    /**
     * Each model receives the Integers 0 to span in fillModels and backs one CountSource.
     */
    GridHeaderModel model4 = new GridHeaderModel(1);
    GridHeaderModel model2 = new GridHeaderModel(1);
    GridHeaderModel model3 = new GridHeaderModel(1);
    GridHeaderModel model1 = new GridHeaderModel(1);
    CountSource table4;
    CountSource table2;
    CountSource table3;
    CountSource table1;
    JLabel titleLabel = new JLabel();
    /**
     * The body text shared by both messages in confirmReset.
     */
    private String confirmText = decryptString("");

    /**
     * Passes null data and slot -1 through the same loadPuzzle path as the other constructors.
     */
    public PuzzleDialog() {
        this((Frame)null, "", false, (int[])null, (String[][])null, -1);
    }

    /**
     * Construction builds and shows the dialog through loadPuzzle. When modal is true, show
     * blocks, so the constructor returns only after the dialog closes.
     */
    public PuzzleDialog(Frame owner, String title, boolean modal, int[] rowData, String[][] patternData, int id) {
        super(owner, title, modal);
        this.loadPuzzle(rowData, patternData, id);
    }

    public PuzzleDialog(Dialog owner, String title, boolean modal, int[] rowData, String[][] patternData, int id) {
        super(owner, title, modal);
        this.loadPuzzle(rowData, patternData, id);
    }

    /**
     * Lays out every component with a null layout and fixed pixel bounds, so these sizes must fit
     * the 635 by 520 size set in loadPuzzle. The hint arrays, rowCounts and labels must already be
     * set, because the board and tables are built from them.
     */
    private void initComponents() throws Exception {
        this.getContentPane().setBackground(Palette.dialogBackground);
        this.setFont(new Font(decryptString(""), 1, 12));
        this.getContentPane().setLayout(null);
        this.menuButton.setBounds(new Rectangle(35, 10, 45, 24));
        this.menuButton.setToolTipText(decryptString(""));
        this.menuButton.addActionListener(new MenuButtonAction(this));
        this.clearButton.setBounds(new Rectangle(24, 462, 80, 27));
        this.clearButton.addActionListener(new ClearButtonAction(this));
        this.checkButton.setBounds(new Rectangle(174, 462, 80, 27));
        this.checkButton.addActionListener(new CheckButtonAction(this));
        this.hintButton.setBounds(new Rectangle(324, 462, 120, 27));
        this.hintButton.addActionListener(new HintButtonAction(this));
        this.cancelButton.setBounds(new Rectangle(514, 462, 80, 27));
        this.cancelButton.addActionListener(new CancelButtonAction(this));
        // The board gets the clue counts and labels, and its header, number, value and separator
        // widgets are hidden, so only its rows and message show here.
        this.board = new ChoicePanel(this, "", 1, this.rowCounts);
        this.board.setLocation(25, 35);
        this.board.setBorder(null);
        this.board.addRows(this.labels);
        this.board.setBackground(Palette.dialogBackground);
        this.board.headerLabel.setVisible(false);
        this.board.numberField.setVisible(false);
        this.board.valueField.setVisible(false);
        this.board.separatorLabel.setVisible(false);
        this.board.showMessage(decryptString(""));
        this.sidePanel.setBounds(new Rectangle(280, 30, 335, 420));
        this.sidePanel.setBorder(this.titleBorder);
        this.sidePanel.setLayout(null);
        this.sidePanel.setBackground(Palette.panelBackground);
        this.headerPanel1.setBounds(new Rectangle(17, 52, 62, 20));
        this.headerPanel1.setLayout(null);
        this.headerPanel1.setBackground(Palette.headerBackground);
        this.headerPanel1.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        this.headerLabel1.setFont(new Font(decryptString(""), 1, 12));
        this.headerLabel1.setHorizontalAlignment(0);
        this.headerLabel1.setText("");
        this.headerLabel1.setBounds(new Rectangle(0, 0, 62, 20));
        this.headerPanel2.setBounds(new Rectangle(96, 52, 62, 20));
        this.headerPanel2.setLayout(null);
        this.headerPanel2.setBackground(Palette.headerBackground);
        this.headerPanel2.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        this.headerLabel2.setFont(new Font(decryptString(""), 1, 12));
        this.headerLabel2.setHorizontalAlignment(0);
        this.headerLabel2.setText("");
        this.headerLabel2.setBounds(new Rectangle(0, 0, 62, 20));
        this.headerPanel3.setBounds(new Rectangle(175, 52, 62, 20));
        this.headerPanel3.setLayout(null);
        this.headerPanel3.setBackground(Palette.headerBackground);
        this.headerPanel3.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        this.headerLabel3.setFont(new Font(decryptString(""), 1, 12));
        this.headerLabel3.setHorizontalAlignment(0);
        this.headerLabel3.setText("");
        this.headerLabel3.setBounds(new Rectangle(0, 0, 62, 20));
        this.headerPanel4.setBounds(new Rectangle(254, 52, 62, 20));
        this.headerPanel4.setLayout(null);
        this.headerPanel4.setBackground(Palette.headerBackground);
        this.headerPanel4.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        this.headerLabel4.setFont(new Font(decryptString(""), 1, 12));
        this.headerLabel4.setHorizontalAlignment(0);
        this.headerLabel4.setText(decryptString(""));
        this.headerLabel4.setBounds(new Rectangle(0, 0, 62, 20));
        // Each column panel is span+1 rows of 20 px plus 9 px for the border and the table's 5 px
        // offset. For span 5 that gives 6 * 20 + 9 = 129 px, with the 120 px table inside.
        this.columnPanel1.setBounds(new Rectangle(17, 72, 62, (this.span + 1) * 20 + 9));
        this.columnPanel1.setLayout(null);
        this.columnPanel1.setBackground(Palette.listBackground);
        this.columnPanel1.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        this.columnPanel2.setBounds(new Rectangle(96, 72, 62, (this.span + 1) * 20 + 9));
        this.columnPanel2.setLayout(null);
        this.columnPanel2.setBackground(Palette.listBackground);
        this.columnPanel2.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        this.columnPanel3.setBounds(new Rectangle(175, 72, 62, (this.span + 1) * 20 + 9));
        this.columnPanel3.setLayout(null);
        this.columnPanel3.setBackground(Palette.listBackground);
        this.columnPanel3.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        this.columnPanel4.setBounds(new Rectangle(254, 72, 62, (this.span + 1) * 20 + 9));
        this.columnPanel4.setLayout(null);
        this.columnPanel4.setBackground(Palette.listBackground);
        this.columnPanel4.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        this.titleLabel.setFont(new Font(decryptString(""), 1, 11));
        this.titleLabel.setText(decryptString(""));
        this.titleLabel.setBounds(new Rectangle(22, 22, 261, 25));
        this.sidePanel.add(this.headerPanel1, null);
        this.headerPanel1.add(this.headerLabel1, null);
        this.sidePanel.add(this.headerPanel2, null);
        this.headerPanel2.add(this.headerLabel2, null);
        this.sidePanel.add(this.headerPanel3, null);
        this.headerPanel3.add(this.headerLabel3, null);
        this.sidePanel.add(this.headerPanel4, null);
        this.headerPanel4.add(this.headerLabel4, null);
        // The models must hold their span+1 entries before the tables are built on them.
        this.fillModels();
        // Each table gets one hint array and span+1 rows. Row, column, diagonal and side hints go
        // to table1 to table4 in that order.
        this.table1 = new CountSource(this.model1, this.rowHints, this.span + 1);
        this.table1.setBounds(10, 5, 42, (this.span + 1) * 20);
        this.columnPanel1.add(this.table1);
        this.table2 = new CountSource(this.model2, this.columnHints, this.span + 1);
        this.table2.setBounds(10, 5, 42, (this.span + 1) * 20);
        this.columnPanel2.add(this.table2);
        this.table3 = new CountSource(this.model3, this.diagonalHints, this.span + 1);
        this.table3.setBounds(10, 5, 42, (this.span + 1) * 20);
        this.columnPanel3.add(this.table3);
        this.table4 = new CountSource(this.model4, this.sideHints, this.span + 1);
        this.table4.setBounds(10, 5, 42, (this.span + 1) * 20);
        this.columnPanel4.add(this.table4);
        this.getContentPane().add(this.cancelButton, null);
        this.getContentPane().add(this.clearButton, null);
        this.getContentPane().add(this.checkButton, null);
        this.getContentPane().add(this.hintButton, null);
        this.sidePanel.add(this.titleLabel, null);
        // These registrations are why the handlers below can cast every event source to
        // CountSource.
        this.table1.addMouseListener(this);
        this.table3.addMouseListener(this);
        this.table2.addMouseListener(this);
        this.table4.addMouseListener(this);
        this.table1.addFocusListener(this);
        this.table3.addFocusListener(this);
        this.table2.addFocusListener(this);
        this.table4.addFocusListener(this);
        this.table1.setSelectionForeground(Palette.selectionForeground);
        this.table2.setSelectionForeground(Palette.selectionForeground);
        this.table3.setSelectionForeground(Palette.selectionForeground);
        this.table4.setSelectionForeground(Palette.selectionForeground);
        this.table1.setSelectionBackground(Palette.selectionBackground);
        this.table2.setSelectionBackground(Palette.selectionBackground);
        this.table3.setSelectionBackground(Palette.selectionBackground);
        this.table4.setSelectionBackground(Palette.selectionBackground);
        this.table1.addKeyListener(this);
        this.table2.addKeyListener(this);
        this.table3.addKeyListener(this);
        this.table4.addKeyListener(this);
        this.sidePanel.add(this.columnPanel1, null);
        this.sidePanel.add(this.columnPanel3, null);
        this.sidePanel.add(this.columnPanel2, null);
        this.sidePanel.add(this.columnPanel4, null);
        // Sets an explicit focus cycle: tables 1 to 4, then clear, check, hint, cancel, menu, the
        // board's confirm button, and back to table1. updateFocusability later takes tables with
        // no non-EMPTY entry out of this cycle.
        this.table1.setNextFocusableComponent(this.table2);
        this.table2.setNextFocusableComponent(this.table3);
        this.table3.setNextFocusableComponent(this.table4);
        this.table4.setNextFocusableComponent(this.clearButton);
        this.clearButton.setNextFocusableComponent(this.checkButton);
        this.checkButton.setNextFocusableComponent(this.hintButton);
        this.hintButton.setNextFocusableComponent(this.cancelButton);
        this.cancelButton.setNextFocusableComponent(this.menuButton);
        this.menuButton.setNextFocusableComponent(this.board.confirmButton);
        this.board.confirmButton.setNextFocusableComponent(this.table1);
        this.getContentPane().add(this.board, null);
        this.getContentPane().add(this.menuButton, null);
        this.getContentPane().add(this.menuButton, null);
        this.getContentPane().add(this.sidePanel, null);
        // This listener is what makes windowOpened pick the first row and windowClosing restore
        // the store.
        this.addWindowListener(this);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Clicking an EMPTY row moves the selection to the table's first non-EMPTY row. Otherwise each
     * selected row goes to markRow and the cursor takes the first selected index. For example,
     * with states [0,1,2], a click on row 0 moves both the selection and the cursor to row 1.
     */
    public void mouseReleased(MouseEvent e) {
        CountSource source = (CountSource)e.getSource();
        int selectedRow = source.getSelectedRow();
        int[] selectedRows;
        int i;
        // -1 means the mouse was released with no row selected, so nothing changes.
        if (selectedRow > -1) {
            if (source.states[selectedRow] == EMPTY) {
                this.cursor = this.firstEmptyIndex(source.states);
                source.clearSelection();
                source.setRowSelectionInterval(this.cursor, this.cursor);
                this.highlightRow(source, this.cursor);
            } else {
                selectedRows = source.getSelectedRows();
                for(i = 0; i < selectedRows.length; ++i) {
                    source.markRow(selectedRows[i]);
                }

                if (selectedRows.length > 0) {
                    this.cursor = selectedRows[0];
                }
            }

        }
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Gives the table focus and resets the selection colour, which highlightRow may have set to
     * the panel background.
     */
    public void mousePressed(MouseEvent e) {
        CountSource source = (CountSource)e.getSource();
        source.requestFocus();
        source.setSelectionBackground(Palette.selectionBackground);
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * Key code 9 is Tab. Focus moves along the chain set in initComponents, and the selection in
     * the table being left is cleared.
     */
    public void keyPressed(KeyEvent e) {
        CountSource source = (CountSource)e.getSource();
        if (e.getKeyCode() == 9) {
            source.transferFocus();
            source.clearSelection();
        }

    }

    /**
     * All arrow, Enter and Space moves go through nextIndex or previousIndex, so the cursor only
     * steps to an adjacent non-EMPTY row and otherwise stays put. For example, with states [1,0,1]
     * and the cursor at 0, Down leaves it at 0.
     */
    public void keyReleased(KeyEvent e) {
        CountSource source = (CountSource)e.getSource();
        switch (e.getKeyCode()) {
            // Keeps the table's current selection if it has one; otherwise the cursor goes to the
            // first non-EMPTY row.
            case KeyEvent.VK_TAB:
                this.cursor = source.getSelectedRow();
                if (this.cursor < 0) {
                    this.cursor = this.firstEmptyIndex(source.states);
                }

                source.setRowSelectionInterval(this.cursor, this.cursor);
                this.highlightRow(source, this.cursor);
                break;
            // Passes the current row to markRow, then advances the cursor the same way Down does.
            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_SPACE:
                this.syncSelection(source);
                this.cursor = this.nextIndex(this.cursor, source.states);
                source.setRowSelectionInterval(this.cursor, this.cursor);
                this.highlightRow(source, this.cursor);
                break;
            case KeyEvent.VK_UP:
                this.cursor = this.previousIndex(this.cursor, source.states);
                source.setRowSelectionInterval(this.cursor, this.cursor);
                this.highlightRow(source, this.cursor);
                break;
            case KeyEvent.VK_DOWN:
                this.cursor = this.nextIndex(this.cursor, source.states);
                source.setRowSelectionInterval(this.cursor, this.cursor);
                this.highlightRow(source, this.cursor);
                break;
            default:
                break;
        }

    }

    /**
     * A temporary loss, such as another window taking focus, keeps the selection, so it is still
     * shown when focus comes back. Only a permanent loss clears it.
     */
    public void focusLost(FocusEvent e) {
        if (e.isTemporary()) {
            return;
        }
        CountSource source = (CountSource)e.getSource();
        if (source.getSelectedRow() > -1) {
            source.getSelectionModel().clearSelection();
        }

    }

    public void focusGained(FocusEvent e) {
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
     * Runs when the user closes the window frame, and does nothing after a save. Otherwise it puts
     * back the state copied at load. If nothing was stored at load but a save has happened since,
     * for example through onHelp, it clears the slot, so the store matches how it was when the
     * dialog opened.
     */
    public void windowClosing(WindowEvent e) {
        if (this.exitCode > 0) {
            return;
        }
        if (this.originalState != null) {
            Launcher.license.addObject(this.originalState);
        } else if (this.savedState != null) {
            Launcher.license.putInts(this.slotId, Launcher.PUZZLE_ACTION, 0);
            this.savedState = null;
        }

    }

    /**
     * Puts the cursor on the first non-EMPTY row of the row hints, then the column hints, then the
     * diagonal hints; side hints are never chosen here. If all three are empty it shows a message
     * and disposes. The clue check repeats the one in loadPuzzle.
     */
    public void windowOpened(WindowEvent e) {
        if (this.countClues() == 0) {
            OptionDialogs.showMessage(this, decryptString(""), decryptString(""));
            this.dispose();
        }

        this.updateFocusability();
        this.cursor = this.firstEmptyIndex(this.rowHints);
        if (this.cursor != -1) {
            this.table1.requestFocus();
            this.table1.setRowSelectionInterval(this.cursor, this.cursor);
            this.highlightRow(this.table1, this.cursor);
        } else {
            this.cursor = this.firstEmptyIndex(this.columnHints);
            if (this.cursor != -1) {
                this.table2.requestFocus();
                this.table2.setRowSelectionInterval(this.cursor, this.cursor);
                this.highlightRow(this.table2, this.cursor);
            } else {
                this.cursor = this.firstEmptyIndex(this.diagonalHints);
                if (this.cursor != -1) {
                    this.table3.requestFocus();
                    this.table3.setRowSelectionInterval(this.cursor, this.cursor);
                    this.highlightRow(this.table3, this.cursor);
                } else {
                    OptionDialogs.showMessage(this, decryptString(""), decryptString(""));
                    this.dispose();
                }
            }
        }

    }

    /**
     * Applies the same restore as windowClosing, but without the exitCode check, and resets
     * exitCode before disposing.
     */
    void onClose(ActionEvent e) {
        if (this.originalState != null) {
            Launcher.license.addObject(this.originalState);
        } else if (this.savedState != null) {
            Launcher.license.putInts(this.slotId, Launcher.PUZZLE_ACTION, 0);
            this.savedState = null;
        }

        this.exitCode = 0;
        this.dispose();
    }

    /**
     * saveState(true) stores the marks and disposes. exitCode is set afterwards so a later
     * windowClosing skips the restore.
     */
    void onSave(ActionEvent e) {
        this.saveState(true);
        this.exitCode = 1;
    }

    void onReset(ActionEvent e) {
        this.confirmReset();
    }

    /**
     * Order matters here. Patterns come before hints, hints before the stored masks, and all of
     * them before initComponents, which builds the tables from these arrays. The clue check runs
     * last and decides between dispose and show.
     */
    private void loadPuzzle(int[] rowData, String[][] patternData, int id) {
        this.rowCounts = rowData;
        this.labels = patternData;
        this.slotId = id;
        this.setTitle(decryptString(""));
        this.loadPatterns();
        // Hints are derived before the stored state is read because applyMask only crosses entries
        // that are not EMPTY.
        this.rowHints = this.computeHints(0);
        this.columnHints = this.computeHints(1);
        this.diagonalHints = this.computeHints(2);
        this.sideHints = this.computeHints(3);
        // A null result means nothing is stored for this slot, so all hints keep their computed
        // states.
        this.savedState = (PuzzleState)Launcher.license.getObject(this.slotId, Launcher.PUZZLE_ACTION, 0);
        if (this.savedState != null) {
            this.applyMask(this.rowHints, this.savedState.getRowMask());
            this.applyMask(this.diagonalHints, this.savedState.getDiagonalMask());
            this.applyMask(this.columnHints, this.savedState.getColumnMask());
            this.applyMask(this.sideHints, this.savedState.getSideMask());
            // Builds a separate object from the stored values so that a cancel can re-add exactly
            // what was loaded.
            this.originalState = new PuzzleState(this.savedState.getSlot(), this.savedState.getAction(), this.savedState.getMode(), this.savedState.getRowMask(), this.savedState.getColumnMask(), this.savedState.getDiagonalMask(), this.savedState.getSideMask());
        }

        try {
            this.initComponents();
            this.pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Fixes the size after pack and centres the dialog 3 px above the middle. For a 1920 by
        // 1080 screen, x = (1920 - 635) / 2 = 642 and y = (1080 - 520) / 2 - 3 = 277.
        this.setSize(new Dimension(635, 520));
        Dimension size = this.getSize();
        this.getLocation();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation(((int)screenSize.getWidth() - size.width) / 2, ((int)screenSize.getHeight() - size.height) / 2 - 3);
        this.setResizable(false);
        // With zero clues the dialog shows a message and is disposed without ever being shown.
        if (this.countClues() == 0) {
            OptionDialogs.showMessage(this, decryptString(""), decryptString(""));
            this.dispose();
        } else {
            this.show();
        }

    }

    /**
     * Gives each model the Integers 0 to span, so span 3 yields 0, 1, 2, 3, one entry per hint
     * index.
     */
    private void fillModels() {
        for(int i = 0; i < this.span + 1; ++i) {
            this.model1.add(new Integer(i));
            this.model2.add(new Integer(i));
            this.model3.add(new Integer(i));
            this.model4.add(new Integer(i));
        }

    }

    /*
     * Marks as FILLED every value between the longest run of unmatched patterns
     * and the longest run of relevant patterns.
     */
    private int[] computeHints(int kind) {
        int first = 0;
        int second = 0;
        // Every entry starts EMPTY. Only the range set at the end of this method becomes FILLED.
        int[] hints = new int[this.span + 1];

        for(int i = 0; i < hints.length; ++i) {
            hints[i] = EMPTY;
        }

        int[] combined = new int[this.patterns.length];
        int[] filtered = new int[this.patterns.length];
        int min = 0;
        int max = 0;
        // Kinds 0 to 2 OR together the two pattern columns other than kind. Kind 3 uses column 0
        // alone and tests it against columns 1 and 2 together.
        switch (kind) {
            case 0:
                first = 1;
                second = 2;
                break;
            case 1:
                first = 0;
                second = 2;
                break;
            case 2:
                first = 0;
                second = 1;
                break;
            default:
                break;
        }

        if (kind < 3) {
            for(int i = 0; i < this.patterns.length; ++i) {
                combined[i] = this.patterns[i][first] | this.patterns[i][second];
            }

            for(int i = 0; i < this.patterns.length; ++i) {
                if (combined[i] != 0) {
                    filtered[i] = this.patterns[i][kind] & combined[i];
                } else {
                    // A pattern whose combined value is zero gets -1. That value ends gaps but is
                    // never counted as a match or as part of a gap.
                    filtered[i] = -1;
                }
            }
        } else {
            for(int i = 0; i < this.patterns.length; ++i) {
                combined[i] = this.patterns[i][0];
                if (combined[i] != 0) {
                    filtered[i] = (this.patterns[i][1] | this.patterns[i][2]) & combined[i];
                } else {
                    filtered[i] = -1;
                }
            }
        }

        // Only a filtered value of exactly 1 counts as a match. Without any match the method
        // returns all EMPTY.
        int matches = 0;

        for(int i = 0; i < filtered.length; ++i) {
            if (filtered[i] == 1) {
                ++matches;
            }
        }

        if (matches == 0) {
            return hints;
        }

        // Counts maximal stretches of nonzero combined values. The inner loop leaves i on the zero
        // that ended the stretch, and the outer ++i steps past it, which is harmless because that
        // element belongs to no stretch.
        int runs = 0;

        for(int i = 0; i < this.patterns.length; ++i) {
            if (combined[i] != 0) {
                ++runs;

                for(int j = i + 1; j < this.patterns.length; ++j) {
                    i = j;
                    if (combined[j] == 0) {
                        j = this.patterns.length;
                    }
                }
            }
        }

        // A second pass over the same stretches records each one's length; run only advances when
        // a zero ends a stretch.
        int[] runLengths = new int[runs];
        int run = 0;

        for(int i = 0; i < this.patterns.length; ++i) {
            if (combined[i] != 0) {
                ++runLengths[run];

                for(int j = i + 1; j < this.patterns.length; ++j) {
                    i = j;
                    if (combined[j] != 0) {
                        ++runLengths[run];
                    } else {
                        ++run;
                        j = this.patterns.length;
                    }
                }
            }
        }

        // Finds gaps the same way, as maximal stretches where filtered is 0; any nonzero value,
        // including -1, ends a gap.
        int gaps = 0;

        for(int i = 0; i < this.patterns.length; ++i) {
            if (filtered[i] == 0) {
                ++gaps;

                for(int j = i + 1; j < this.patterns.length; ++j) {
                    i = j;
                    if (filtered[j] != 0) {
                        j = this.patterns.length;
                    }
                }
            }
        }

        int[] gapLengths = new int[gaps];
        int gap = 0;

        for(int i = 0; i < this.patterns.length; ++i) {
            if (filtered[i] == 0) {
                ++gapLengths[gap];

                for(int j = i + 1; j < this.patterns.length; ++j) {
                    i = j;
                    if (filtered[j] == 0) {
                        ++gapLengths[gap];
                    } else {
                        ++gap;
                        j = this.patterns.length;
                    }
                }
            }
        }

        // max becomes the longest run of nonzero combined values.
        for(int i = 0; i < runLengths.length; ++i) {
            if (max < runLengths[i]) {
                max = runLengths[i];
            }
        }

        // Despite its name, min keeps the largest gap length, not the smallest.
        for(int i = 0; i < gapLengths.length; ++i) {
            if (min < gapLengths[i]) {
                min = gapLengths[i];
            }
        }

        // Example: combined [1,1,0,1] and kind-column bytes [1,0,0,0] give filtered [1,0,-1,0].
        // That produces runs [2,1] so max is 2, and gaps [1,1] so min is 1, so hints[1] and
        // hints[2] become FILLED. When min exceeds max, nothing is filled.
        for(int i = min; i <= max; ++i) {
            hints[i] = FILLED;
        }

        return hints;
    }

    private void syncSelection(CountSource model) {
        // Hands the shared cursor row to markRow on the table that received the key.
        model.markRow(this.cursor);
    }

    /**
     * Returns cursor+1 only when that entry exists and is not EMPTY. It never skips over an EMPTY
     * entry to reach a later one.
     */
    private int nextIndex(int cursor, int[] values) {
        if (cursor == values.length - 1) {
            return cursor;
        } else {
            return values[cursor + 1] != EMPTY ? cursor + 1 : cursor;
        }
    }

    /**
     * Mirror of nextIndex: moves to cursor-1 only when that entry is not EMPTY, and stays at 0.
     */
    private int previousIndex(int cursor, int[] values) {
        if (cursor == 0) {
            return cursor;
        } else {
            return values[cursor - 1] != EMPTY ? cursor - 1 : cursor;
        }
    }

    // Index of the first entry that is not EMPTY, or -1 when there is none.
    private int firstEmptyIndex(int[] values) {
        int i;
        // The loop tests values[i] before the bound, so values needs at least span+1 entries; it
        // stops at span at the latest. With span 3, [0,0,2,0] gives 2, and [0,0,0,0] stops at 3.
        for(i = 0; values[i] == 0 && i < this.span; ++i) {
        }

        // The loop also stops at span when that entry is nonzero, so the last entry is checked
        // here to tell "found at span" apart from "none found".
        if (i == this.span && values[i] == EMPTY) {
            i = -1;
        }

        return i;
    }

    private void loadPatterns() {
        // Decoded rows are keyed on the license header's play time.
        byte[][] decoded = this.decoder.decode(Launcher.license.header.getPlayTime());
        int total = 0;

        for(int i = 0; i < this.rowCounts.length; ++i) {
            total += this.rowCounts[i];
        }

        this.patterns = new byte[total][3];
        int next = 0;

        // Each nonzero rowCounts entry contributes its decoded row, in order. For example,
        // rowCounts [1,0,1] gives patterns [decoded[0], decoded[2]]. The rows are the decoded
        // arrays themselves, not copies, and any slots past the number of nonzero entries keep
        // their zero rows from allocation.
        for(int i = 0; i < total; ++i) {
            for(int j = next; j < this.rowCounts.length; ++j) {
                if (this.rowCounts[j] != 0) {
                    this.patterns[i] = decoded[j];
                    next = j + 1;
                    j = this.rowCounts.length;
                }
            }
        }

    }

    /**
     * Sets bit i for each CROSSED row, so states [1,2,0,2] give 2 + 8 = 10.
     */
    private int encodeMask(CountSource model) {
        int mask = 0;

        for(int i = 0; i < model.states.length; ++i) {
            if (model.states[i] == CROSSED) {
                mask |= (int)Math.pow(2.0D, (double)i);
            }
        }

        return mask;
    }

    /**
     * The inverse of encodeMask, but an EMPTY entry is never crossed, so a stored bit for a value
     * that is no longer a hint is dropped. Mask 10 applied to [1,1,0,1] gives [1,2,0,2].
     */
    private void applyMask(int[] hints, int mask) {
        for(int i = 0; i < hints.length; ++i) {
            if ((mask & (int)Math.pow(2.0D, (double)i)) != 0 && hints[i] != EMPTY) {
                hints[i] = CROSSED;
            }
        }

    }

    /**
     * When no table has a cross, any stored state for the slot is cleared rather than saved.
     * Otherwise a new PuzzleState with the four masks replaces savedState and is added to the
     * store.
     */
    private void saveState(boolean close) {
        int rowMask = this.encodeMask(this.table1);
        int columnMask = this.encodeMask(this.table2);
        int diagonalMask = this.encodeMask(this.table3);
        int sideMask = this.encodeMask(this.table4);
        if ((rowMask | columnMask | diagonalMask | sideMask) == 0) {
            if (this.savedState != null) {
                Launcher.license.putInts(this.slotId, Launcher.PUZZLE_ACTION, 0);
                this.savedState = null;
            }
        } else {
            if (this.savedState != null) {
                this.savedState = null;
            }

            this.savedState = new PuzzleState(this.slotId, Launcher.PUZZLE_ACTION, 0, rowMask, columnMask, diagonalMask, sideMask);
            Launcher.license.addObject(this.savedState);
        }

        // onSave passes true and closes. onHelp passes false so the dialog stays open behind the
        // entry dialog.
        if (close) {
            this.dispose();
        }

    }

    /**
     * With no marks in any table, only a message is shown. On YES, every non-EMPTY row goes back
     * to FILLED, which removes all crosses, and the four models are emptied.
     */
    private void confirmReset() {
        if (!this.table1.hasMarks() && !this.table2.hasMarks() && !this.table3.hasMarks() && !this.table4.hasMarks()) {
            OptionDialogs.showMessage(this, decryptString(""), this.confirmText);
        } else if (OptionDialogs.askChoice(this, decryptString(""), this.confirmText) == OptionDialogs.YES_OPTION) {
            for(int i = 0; i < this.span + 1; ++i) {
                if (this.table1.states[i] != EMPTY) {
                    this.table1.states[i] = FILLED;
                }

                if (this.table2.states[i] != EMPTY) {
                    this.table2.states[i] = FILLED;
                }

                if (this.table3.states[i] != EMPTY) {
                    this.table3.states[i] = FILLED;
                }

                if (this.table4.states[i] != EMPTY) {
                    this.table4.states[i] = FILLED;
                }
            }

            this.model1.clear();
            this.model2.clear();
            this.model3.clear();
            this.model4.clear();
        }

    }

    /**
     * Sums rowCounts. Both loadPuzzle and windowOpened treat 0 as nothing to solve.
     */
    private int countClues() {
        int total = 0;

        for(int i = 0; i < this.rowCounts.length; ++i) {
            total += this.rowCounts[i];
        }

        return total;
    }

    /**
     * A FILLED row (state 1) gets the panel background as its selection colour. Every other state,
     * including CROSSED, gets the normal selection colour.
     */
    private void highlightRow(CountSource table, int row) {
        if (table.states[row] == 1) {
            table.setSelectionBackground(Palette.panelBackground);
        } else {
            table.setSelectionBackground(Palette.selectionBackground);
        }

    }

    /**
     * The first loop counts groups of equal adjacent values in start to end, with end exclusive.
     * The second loop measures each zero-valued group, and the method returns the longest. For
     * example, [0,0,1] gives 2 groups, lengths [2,0], and a result of 2.
     */
    private int longestRun(int start, int end, int[] values) {
        int groups = 1;
        int unusedFirst = 0;
        int unusedSecond = 0;

        int i;
        for(i = start; i < end; ++i) {
            int value = values[i];

            for(int j = i + 1; j < end; ++j) {
                i = j;
                if (value != values[j]) {
                    ++groups;
                    j = end;
                }
            }
        }

        int[] lengths = new int[groups];
        int group = 0;

        for(int k = start; k < end; ++k) {
            int value = values[k];
            if (value == 0) {
                ++lengths[group];

                for(int j = k + 1; j < end; ++j) {
                    k = j;
                    if (value != values[j]) {
                        j = end;
                        ++group;
                    } else {
                        ++lengths[group];
                    }
                }
            } else {
                for(int j = k + 1; j < end; ++j) {
                    k = j;
                    if (value != values[j]) {
                        j = end;
                        ++group;
                    }
                }
            }
        }

        int longest = lengths[0];

        for(int k = 0; k < lengths.length; ++k) {
            if (longest < lengths[k]) {
                longest = lengths[k];
            }
        }

        return longest;
    }

    /**
     * Makes a table unfocusable when its hint array has no non-EMPTY entry, so Tab and the focus
     * chain pass over it.
     */
    private void updateFocusability() {
        int index = -1;
        if (this.firstEmptyIndex(this.rowHints) < 0) {
            this.table1.setFocusable(false);
        }

        if (this.firstEmptyIndex(this.columnHints) < 0) {
            this.table2.setFocusable(false);
        }

        if (this.firstEmptyIndex(this.diagonalHints) < 0) {
            this.table3.setFocusable(false);
        }

        if (this.firstEmptyIndex(this.sideHints) < 0) {
            this.table4.setFocusable(false);
        }

    }

    void onHelp(ActionEvent e) {
        // Stores the current crosses without closing, then opens the modal EntryDialog for this
        // slot. Because this save may set savedState, a later cancel will clear or restore the
        // slot.
        this.saveState(false);
        (new EntryDialog(this, true, this.slotId, Launcher.PUZZLE_ACTION)).show();
    }

    void onHelpLink(ActionEvent e) {
        // Hands a string from decryptString to Launcher.openUrl.
        Launcher.openUrl(decryptString(""));
    }

     // XORs each character with a key that repeats every five positions.
     private static String decryptString(String toDecrypt) {
         // XOR is its own inverse, so applying this twice returns the input, and the result always
         // has the same length as the input.
         char[] subjectChars = toDecrypt.toCharArray();
         int len=subjectChars.length;
         for (int charPosition = 0;charPosition < len;charPosition++ ) {
             int key;
             switch (charPosition % 5) {
                case 0:
                   key = 115;
                   break;
                case 1:
                   key = 77;
                   break;
                case 2:
                   key = 71;
                   break;
                case 3:
                   key = 118;
                   break;
                default:
                   key = 26;
             }
             subjectChars[charPosition] = (char)(subjectChars[charPosition] ^ key);
         }
         return new String(subjectChars);
     }
}
