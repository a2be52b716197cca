/*
 * Builds and runs a dialog that lists one numbered row per match, with names read from the
 * database, beside a grid, plus eleven slot buttons that each open an editor dialog for the
 * selected rows. All lasting state lives in Launcher.license. refreshView copies its index into
 * snapshot and captures its store into changeLogSource. The window close, onClose and a focusLost
 * status of 1 all restore both of those copies, which drops the edits, while onCancel keeps them.
 * Table clicks and Enter/Space write the model's selection flags into entry 1 of the license
 * index. After each slot dialog returns, the handler re-reads the license to set that slot's icon,
 * the filled-slot count and the item total.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

import app.data.BitCodec;
import app.data.BitFlags;
import app.data.PuzzleData;
import app.data.Record2;
import app.data.RecordIndex;
import app.data.Snapshot;
import app.db.DbConnection;
import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

/**
 * The dialog is the mouse, key and focus listener of its own table and the window listener of
 * itself, so all of the table's interaction logic and the close handling run through the handler
 * methods below.
 */
public class ResultDialog3
extends JDialog
implements MouseListener, KeyListener, FocusListener, WindowListener {
    JPanel contentPanel = new JPanel();
    /**
     * Read once at construction. Later loops that use Launcher.matchCount directly expect it to
     * still equal this value.
     */
    int rowCount = Launcher.matchCount;
    /**
     * Holds two name strings per row, in columns 0 and 1. loadCells resets every entry before
     * querying, so any row the queries miss keeps that reset value.
     */
    String[][] cells = new String[this.rowCount][2];
    /**
     * loadCells runs both of its queries on this connection's statement.
     */
    DbConnection database = Launcher.statusPanel;
    JButton backButton = new RolloverButton(Launcher.loadIcon(ResultDialog3.xorDecode("")));
    JButton printButton = new RolloverButton(Launcher.loadIcon(ResultDialog3.xorDecode("")));
    JButton closeButton = new RolloverButton(Launcher.loadIcon(ResultDialog3.xorDecode("")));
    JButton saveButton = new RolloverButton(Launcher.loadIcon(ResultDialog3.xorDecode("")));
    RolloverButton helpButton = new RolloverButton(Launcher.loadIcon(ResultDialog3.xorDecode("")));
    BitCodec settings = new BitCodec();
    IconLabelPanel leftHeader = new IconLabelPanel(ResultDialog3.xorDecode(""), ResultDialog3.xorDecode(""));
    SimpleLabelledPanel leftPanel = new SimpleLabelledPanel(this, this.leftHeader);
    IconLabelPanel middleHeader = new IconLabelPanel(ResultDialog3.xorDecode(""), ResultDialog3.xorDecode(""));
    SimpleLabelledPanel middlePanel = new SimpleLabelledPanel(this, this.middleHeader);
    IconLabelPanel rightHeader = new IconLabelPanel(ResultDialog3.xorDecode(""), ResultDialog3.xorDecode(""));
    SimpleLabelledPanel rightPanel = new SimpleLabelledPanel(this, this.rightHeader);
    JPanel leftContent = new JPanel(null);
    JPanel rightContent = new JPanel(null);
    JLabel titleLabel = new JLabel(Launcher.loadIcon(ResultDialog3.xorDecode("")));
    JButton slot1Button = new RolloverButton(Launcher.loadIcon(ResultDialog3.xorDecode("")), 0);
    JButton slot2Button = new RolloverButton(Launcher.loadIcon(ResultDialog3.xorDecode("")), 0);
    JButton slot3Button = new RolloverButton(Launcher.loadIcon(ResultDialog3.xorDecode("")), 0);
    JButton slot4Button = new RolloverButton(Launcher.loadIcon(ResultDialog3.xorDecode("")), 0);
    JButton slot5Button = new RolloverButton(Launcher.loadIcon(ResultDialog3.xorDecode("")), 0);
    JButton slot6Button = new RolloverButton(Launcher.loadIcon(ResultDialog3.xorDecode("")), 0);
    JButton slot7Button = new RolloverButton(Launcher.loadIcon(ResultDialog3.xorDecode("")), 0);
    JButton slot8Button = new RolloverButton(Launcher.loadIcon(ResultDialog3.xorDecode("")), 0);
    JButton slot9Button = new RolloverButton(Launcher.loadIcon(ResultDialog3.xorDecode("")), 0);
    JButton slot10Button = new RolloverButton(Launcher.loadIcon(ResultDialog3.xorDecode("")), 0);
    JButton slot11Button = new RolloverButton(Launcher.loadIcon(ResultDialog3.xorDecode("")), 0);
    JPanel labelPanelA = new JPanel();
    JPanel labelPanelB = new JPanel();
    JLabel countLabelA = new JLabel(ResultDialog3.xorDecode(""));
    JTextField countField = new JTextField();
    JLabel countLabelB = new JLabel(ResultDialog3.xorDecode(""));
    JTextField totalField = new JTextField();
    JPanel footerPanel = new JPanel(null);
    JScrollPane scrollPane = new JScrollPane();
    PuzzleGrid grid = null;
    RowModel tableModel;
    GridTable table;
    Vector pendingRows = new Vector();
    /**
     * mousePressed sets this when the table is pressed, so the focus gain caused by that click
     * keeps the clicked row. focusGained then clears it, so only one focus event is skipped.
     */
    boolean skipFocusReset = false;
    Vector changeLog = new Vector();
    /**
     * After refreshView this is the live license index itself, not a copy, so selection bits
     * written here change the license at once.
     */
    RecordIndex selection = new RecordIndex();
    /**
     * Per-entry copy of the license index made in refreshView. Writing it back with setIndex
     * undoes selection changes made since then.
     */
    RecordIndex snapshot = new RecordIndex();
    /**
     * Holds the store state captured by refreshView. Restoring it is how closing and focusLost
     * roll the store back to that moment.
     */
    Snapshot changeLogSource = new Snapshot();

    /**
     * Hides the window while it is built. It then centres the window using the 790x517 size set in
     * _initWindow, shifted 5 px left and 25 px up. On a 1280x1024 screen the origin is
     * ((1280-790)/2-5, (1024-517)/2-25) = (240, 228).
     */
    public ResultDialog3(Frame parent, boolean modal) {
        super(parent, modal);
        this.setVisible(false);
        this._initWindow();
        Dimension d = this.getSize();
        this.getLocation();
        Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation(((int)s.getWidth() - d.width) / 2 - 5, ((int)s.getHeight() - d.height) / 2 - 25);
        // pack runs after the position is computed. The centring therefore uses the setSize value,
        // not the packed size that adds the window decorations.
        this.pack();
        this.setVisible(true);
    }

    /**
     * Same build and centring sequence as the Frame-owned constructor, for a dialog owned by
     * another dialog.
     */
    public ResultDialog3(JDialog parent, boolean modal) {
        super(parent, modal);
        this.setVisible(false);
        this._initWindow();
        Dimension d = this.getSize();
        this.getLocation();
        Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation(((int)s.getWidth() - d.width) / 2 - 5, ((int)s.getHeight() - d.height) / 2 - 25);
        this.pack();
        this.setVisible(true);
    }

    /**
     * Lays out every component with absolute bounds. The order of steps matters. loadCells must
     * fill cells before the table rows are built from them. refreshView must run after the table
     * model exists, because applySelection works on that model. The first-selected-row search runs
     * only after refreshView has applied the stored selection.
     */
    void _initWindow() {
        this.contentPanel.setLayout(null);
        // The preferred size on contentPanel is what pack later uses. The setSize call below is
        // only the size the constructor centres with.
        this.contentPanel.setPreferredSize(new Dimension(790, 517));
        this.contentPanel.setBackground(Palette.dialogBackground);
        this.setResizable(false);
        this.setTitle(ResultDialog3.xorDecode(""));
        this.setSize(new Dimension(790, 517));
        // The four bottom buttons share y=492 and height 24. The save button is wider, at 127 px
        // instead of 77.
        this.backButton.setBounds(new Rectangle(65, 492, 77, 24));
        this.backButton.addActionListener(new ResultDialog3BackAdapter(this));
        this.printButton.setBounds(new Rectangle(250, 492, 77, 24));
        this.printButton.addActionListener(new ResultDialog3PrintAdapter(this));
        this.saveButton.setBounds(new Rectangle(450, 492, 127, 24));
        this.saveButton.addActionListener(new ResultDialog3SaveAdapter(this));
        this.closeButton.setBounds(new Rectangle(675, 492, 77, 24));
        this.closeButton.addActionListener(new ResultDialog3CloseAdapter(this));
        // Each slot button gets its own adapter object, which holds a reference to this dialog.
        this.slot1Button.addActionListener(new ResultDialog3Slot1Adapter(this));
        this.slot2Button.addActionListener(new ResultDialog3Slot2Adapter(this));
        this.slot3Button.addActionListener(new ResultDialog3Slot3Adapter(this));
        this.slot4Button.addActionListener(new ResultDialog3Slot4Adapter(this));
        this.slot5Button.addActionListener(new ResultDialog3Slot5Adapter(this));
        this.slot6Button.addActionListener(new ResultDialog3Slot6Adapter(this));
        this.slot7Button.addActionListener(new ResultDialog3Slot7Adapter(this));
        this.slot8Button.addActionListener(new ResultDialog3Slot8Adapter(this));
        this.slot9Button.addActionListener(new ResultDialog3Slot9Adapter(this));
        this.slot10Button.addActionListener(new ResultDialog3Slot10Adapter(this));
        this.slot11Button.addActionListener(new ResultDialog3Slot11Adapter(this));
        // The left column spans x 15 to 285 and the right column spans x 290 to 783, both 460 px
        // tall below y=30.
        this.leftContent.setBounds(new Rectangle(15, 30, 270, 460));
        this.leftContent.setLayout(null);
        this.leftContent.setBackground(Palette.panelBackground);
        this.leftContent.setBorder(new LabelBorder(ResultDialog3.xorDecode("")));
        this.rightContent.setBounds(new Rectangle(290, 30, 493, 460));
        this.rightContent.setLayout(null);
        this.rightContent.setBorder(new LabelBorder(ResultDialog3.xorDecode("")));
        // The height allows 20 px per row plus 4 px for the 2 px bevel insets at top and bottom.
        // With 14 rows the pane is 14*20+4 = 284 px tall.
        this.scrollPane.setBounds(new Rectangle(30, 69, 160, this.rowCount * 20 + 4));
        this.scrollPane.getViewport().setBackground(Palette.lightBackground);
        this.scrollPane.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(2, 2, 2, 2)));
        // The grid gets the same row count as the table and sits at x=190, which is exactly the
        // right edge of the scroll pane (30+160). The two therefore read as one wide table.
        this.grid = new PuzzleGrid(Launcher.mode, 0L, Launcher.license.header.getPlayTime(), false, false, this, this.rowCount, 0);
        this.grid.setLocation(190, 69);
        this.grid.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
        this.grid.grid.setBorder(null);
        // Both the outer grid and its inner grid lose 4 px of height. The inner grid is moved
        // inside the 2 px outer line border, and its bevel border draws only a bottom line, so it
        // does not double the outer edge.
        this.grid.setSize(this.grid.getWidth(), this.grid.getHeight() - 4);
        this.grid.grid.setBounds(2, 2, this.grid.grid.getWidth(), this.grid.grid.getHeight() - 4);
        this.grid.grid.setBorder(new BevelLineBorder(Palette.borderColor, new Insets(0, 0, 1, 0)));
        JLabel rectLabel = new JLabel(ResultDialog3.xorDecode(""));
        rectLabel.setBounds(new Rectangle(30, 25, 210, 17));
        // Alignment 0 is SwingConstants.CENTER, and font style 0 is plain.
        rectLabel.setHorizontalAlignment(0);
        rectLabel.setFont(new Font(ResultDialog3.xorDecode(""), 0, 13));
        this.leftContent.add(rectLabel, null);
        JLabel tempLabel = new JLabel(ResultDialog3.xorDecode(""));
        tempLabel.setForeground(Palette.headerForeground);
        tempLabel.setFont(new Font(ResultDialog3.xorDecode(""), 1, 12));
        tempLabel.setBounds(0, 0, 135, 17);
        tempLabel.setHorizontalAlignment(0);
        // labelPanelA is a header strip over the table column, with the same x and width as the
        // scroll pane. labelPanelB heads the grid column starting at x=192.
        this.labelPanelA.add(tempLabel);
        this.labelPanelA.setBounds(new Rectangle(30, 50, 160, 17));
        // This green is also used by mousePressed as the table's selection background, so a
        // pressed row matches this header.
        this.labelPanelA.setBackground(new Color(163, 200, 122));
        this.labelPanelA.setLayout(null);
        JLabel label = new JLabel(ResultDialog3.xorDecode(""));
        label.setForeground(Palette.lightBackground);
        label.setBounds(0, 0, 50, 17);
        label.setHorizontalAlignment(0);
        this.labelPanelB.add(label);
        this.labelPanelB.setBounds(new Rectangle(192, 50, 50, 17));
        this.labelPanelB.setBackground(Palette.borderColor);
        this.labelPanelB.setLayout(null);
        this.leftContent.add(this.labelPanelA, null);
        this.leftContent.add(this.labelPanelB, null);
        JLabel panelACopy1 = new JLabel(ResultDialog3.xorDecode(""));
        panelACopy1.setFont(new Font(ResultDialog3.xorDecode(""), 1, 11));
        panelACopy1.setBounds(260, 5, 300, 23);
        this.leftPanel.content.add(panelACopy1, null);
        this.slot1Button.setBounds(10, 23, 206, 23);
        this.leftPanel.content.add(this.slot1Button, null);
        this.leftPanel.content.setBounds(0, 0, 0, 100);
        this.leftPanel.content.setBackground(Palette.groupBackground);
        this.leftPanel.component.setBackground(Palette.groupBackground);
        // The three group panels stack down the right column at y 34 to 174, 180 to 320 and 326 to
        // 398. The footer follows at y 410 to 440.
        this.leftPanel.setBounds(new Rectangle(10, 34, 473, 140));
        this.leftPanel.setBackground(Palette.groupBackground);
        this.leftPanel.setLayout(null);
        // The group panels and their content are made transparent, so the image label added behind
        // them later shows through.
        this.leftPanel.setOpaque(false);
        this.leftPanel.content.setOpaque(false);
        // Slot buttons are 206x23 in two columns at x≈10 and x=257, with rows 25 px apart starting
        // at y=23.
        this.slot2Button.setBounds(257, 23, 206, 23);
        this.leftPanel.content.add(this.slot2Button, null);
        this.slot3Button.setBounds(257, 48, 206, 23);
        this.leftPanel.content.add(this.slot3Button, null);
        this.slot4Button.setBounds(257, 73, 206, 23);
        this.leftPanel.content.add(this.slot4Button, null);
        this.rightContent.add(this.leftPanel, null);
        JLabel leftLabelA = new JLabel(ResultDialog3.xorDecode(""));
        leftLabelA.setFont(new Font(ResultDialog3.xorDecode(""), 1, 11));
        leftLabelA.setBounds(10, 5, 300, 23);
        this.middlePanel.content.add(leftLabelA, null);
        JLabel leftLabelB = new JLabel(ResultDialog3.xorDecode(""));
        leftLabelB.setFont(new Font(ResultDialog3.xorDecode(""), 1, 11));
        leftLabelB.setBounds(260, 5, 300, 23);
        this.middlePanel.content.add(leftLabelB, null);
        this.middlePanel.content.setBounds(0, 0, 0, 100);
        this.middlePanel.content.setBackground(Palette.groupBackground);
        this.middlePanel.component.setBackground(Palette.groupBackground);
        this.middlePanel.setBounds(new Rectangle(10, 180, 473, 140));
        this.middlePanel.setBackground(Palette.groupBackground);
        this.middlePanel.setLayout(null);
        this.middlePanel.setOpaque(false);
        this.middlePanel.content.setOpaque(false);
        this.slot5Button.setBounds(7, 23, 206, 23);
        this.middlePanel.content.add(this.slot5Button, null);
        this.slot6Button.setBounds(7, 48, 206, 23);
        this.middlePanel.content.add(this.slot6Button, null);
        this.slot7Button.setBounds(7, 73, 206, 23);
        this.middlePanel.content.add(this.slot7Button, null);
        this.rightContent.add(this.middlePanel, null);
        this.slot8Button.setBounds(257, 23, 206, 23);
        this.middlePanel.content.add(this.slot8Button, null);
        this.slot9Button.setBounds(257, 48, 206, 23);
        this.middlePanel.content.add(this.slot9Button, null);
        this.rightContent.add(this.middlePanel, null);
        this.rightPanel.content.setBounds(0, 0, 0, 42);
        this.rightPanel.content.setBackground(Palette.groupBackground);
        this.rightPanel.component.setBackground(Palette.groupBackground);
        // The bottom group is only 72 px tall, because it holds a single row with two buttons at
        // y=10.
        this.rightPanel.setBounds(new Rectangle(10, 326, 473, 72));
        this.rightPanel.setBackground(Palette.groupBackground);
        this.rightPanel.setLayout(null);
        this.rightPanel.setOpaque(false);
        this.rightPanel.content.setOpaque(false);
        this.slot10Button.setBounds(10, 10, 206, 23);
        this.rightPanel.content.add(this.slot10Button, null);
        this.slot11Button.setBounds(257, 10, 206, 23);
        this.rightPanel.content.add(this.slot11Button, null);
        this.rightContent.add(this.rightPanel, null);
        this.countLabelA.setFont(new Font(ResultDialog3.xorDecode(""), 1, 12));
        this.countLabelA.setBounds(10, 5, 110, 20);
        // Both footer fields are read-only displays. countField shows the countFilledSlots result
        // and totalField shows the updateTotal result.
        this.countField.setEditable(false);
        this.countField.setFont(new Font(ResultDialog3.xorDecode(""), 1, 12));
        this.countField.setBounds(125, 6, 30, 20);
        this.countField.setBackground(Palette.fieldBackground);
        this.countField.setHorizontalAlignment(0);
        this.countField.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 1));
        this.countLabelB.setFont(new Font(ResultDialog3.xorDecode(""), 1, 12));
        this.countLabelB.setBounds(188, 5, 190, 20);
        this.totalField.setEditable(false);
        this.totalField.setFont(new Font(ResultDialog3.xorDecode(""), 1, 12));
        this.totalField.setBounds(383, 6, 80, 20);
        this.totalField.setBackground(Palette.fieldBackground);
        this.totalField.setHorizontalAlignment(0);
        this.totalField.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 1));
        this.footerPanel.setBounds(10, 410, 473, 30);
        this.footerPanel.setBackground(Palette.lightBackground);
        this.footerPanel.add(this.countLabelA, null);
        this.footerPanel.add(this.countField, null);
        this.footerPanel.add(this.countLabelB, null);
        this.footerPanel.add(this.totalField, null);
        this.rightContent.add(this.footerPanel, null);
        // This label is added to rightContent last. Swing paints children with lower indices on
        // top, so the label paints beneath the groups and footer added before it and acts as their
        // background.
        JLabel bottomLabel = new JLabel(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        bottomLabel.setBounds(4, 20, 480, 430);
        this.rightContent.add(bottomLabel, null);
        this.rightContent.setBackground(Palette.panelBackground);
        // Making the label opaque lets it fill its 480x430 area with the panel background behind
        // its icon.
        bottomLabel.setOpaque(true);
        JLabel markLabelA = new JLabel(ResultDialog3.xorDecode(""));
        JLabel markLabelB = new JLabel(ResultDialog3.xorDecode(""));
        markLabelA.setBounds(new Rectangle(45, 373, 180, 15));
        markLabelB.setBounds(new Rectangle(43, 386, 180, 15));
        markLabelA.setFont(new Font(ResultDialog3.xorDecode(""), 1, 9));
        markLabelB.setFont(new Font(ResultDialog3.xorDecode(""), 1, 9));
        JLabel versionLabelA = new JLabel(ResultDialog3.xorDecode(""));
        JLabel versionLabelB = new JLabel(ResultDialog3.xorDecode(""));
        versionLabelA.setBounds(new Rectangle(15, 399, 250, 15));
        versionLabelB.setBounds(new Rectangle(35, 412, 220, 15));
        versionLabelA.setFont(new Font(ResultDialog3.xorDecode(""), 1, 9));
        versionLabelB.setFont(new Font(ResultDialog3.xorDecode(""), 1, 9));
        // The help button sits below the caption labels at y=429, inside the left column.
        this.helpButton.setBounds(new Rectangle(78, 429, 117, 18));
        this.helpButton.addActionListener(new ResultDialog3HelpAdapter(this));
        this.leftContent.add(this.helpButton, null);
        this.leftContent.add(markLabelA, null);
        this.leftContent.add(markLabelB, null);
        this.leftContent.add(versionLabelA, null);
        this.leftContent.add(versionLabelB, null);
        // The grid and scroll pane are added to leftContent after the captions and help button.
        this.leftContent.add(this.grid, null);
        this.leftContent.add(this.scrollPane, null);
        this.loadCells();
        // Each row feeds the model three values in order: the 1-based row number, a placeholder
        // object, and the two cells of that row joined together.
        this.tableModel = new RowModel();
        this.table = new GridTable(this.tableModel);
        for (int i = 0; i < this.rowCount; ++i) {
            this.tableModel.addValue(new Integer(i + 1));
            this.tableModel.addValue(new Object());
            this.tableModel.addValue(String.valueOf(this.cells[i][0]) + "" + this.cells[i][1]);
        }
        // The table goes straight into the viewport, which the scroll pane already sized for
        // rowCount rows.
        this.scrollPane.getViewport().add(this.table);
        this.table.addMouseListener(this);
        this.table.addKeyListener(this);
        this.table.addFocusListener(this);
        // The focus chain is table, then help button, then slot1Button. The line after refreshView
        // links slot11Button to backButton, which closes the loop through the dialog.
        this.table.setNextFocusableComponent(this.helpButton);
        this.helpButton.setNextFocusableComponent(this.slot1Button);
        this.refreshView();
        this.slot11Button.setNextFocusableComponent(this.backButton);
        // Each header is widened (282, 90 and 310 px). Its icon is raised 7 px and sized to 34x34,
        // and its text starts just right of the icon, 70 px narrower and left-aligned (alignment 2
        // is LEFT).
        this.leftHeader.setBounds(this.leftHeader.getX(), this.leftHeader.getY(), 282, this.leftHeader.getHeight());
        JLabel lIcon = this.leftHeader.iconLabel;
        JLabel lText = this.leftHeader.textLabel;
        this.leftHeader.iconLabel.setBounds(lIcon.getX(), lIcon.getY() - 7, 34, 34);
        this.leftHeader.textLabel.setBounds(lIcon.getX() + 34, lText.getY(), lText.getWidth() - 70, lText.getHeight());
        this.leftHeader.textLabel.setHorizontalAlignment(2);
        this.middleHeader.setBounds(this.middleHeader.getX(), this.middleHeader.getY(), 90, this.middleHeader.getHeight());
        lIcon = this.middleHeader.iconLabel;
        lText = this.middleHeader.textLabel;
        this.middleHeader.iconLabel.setBounds(lIcon.getX(), lIcon.getY() - 7, 34, 34);
        this.middleHeader.textLabel.setBounds(lIcon.getX() + 34, lText.getY(), lText.getWidth() - 70, lText.getHeight());
        this.middleHeader.textLabel.setHorizontalAlignment(2);
        this.rightHeader.setBounds(this.rightHeader.getX(), this.rightHeader.getY(), 310, this.rightHeader.getHeight());
        lIcon = this.rightHeader.iconLabel;
        lText = this.rightHeader.textLabel;
        this.rightHeader.iconLabel.setBounds(lIcon.getX(), lIcon.getY() - 7, 34, 34);
        this.rightHeader.textLabel.setBounds(lIcon.getX() + 34, lText.getY(), lText.getWidth() - 70, lText.getHeight());
        this.rightHeader.textLabel.setHorizontalAlignment(2);
        // Picks the first row the model reports as selected, or row 0 if none is.
        int firstRow = 0;
        for (int i = 0; i < Launcher.matchCount; ++i) {
            if (!this.tableModel.isSelected(i)) continue;
            firstRow = i;
            break;
        }
        this.table.setHighlightedRow(firstRow);
        // The bottom buttons are added before the two columns, so they paint above the columns
        // wherever the two overlap.
        this.contentPanel.add(this.backButton, null);
        this.contentPanel.add(this.closeButton, null);
        this.contentPanel.add(this.printButton, null);
        this.contentPanel.add(this.saveButton, null);
        this.contentPanel.add(this.rightContent, null);
        this.contentPanel.add(this.leftContent, null);
        this.getContentPane().add(this.contentPanel, null);
        this.addWindowListener(this);
    }

    public void windowDeactivated(WindowEvent transientLabel2) {
    }

    public void windowActivated(WindowEvent transientLabel2) {
    }

    public void windowDeiconified(WindowEvent transientLabel2) {
    }

    public void windowIconified(WindowEvent transientLabel2) {
    }

    public void windowClosed(WindowEvent transientLabel2) {
    }

    /**
     * Closing the window is treated like onClose. The store and index go back to what refreshView
     * captured, then the dialog is disposed.
     */
    public void windowClosing(WindowEvent event) {
        Launcher.license.store.restore(this.changeLogSource);
        Launcher.license.setIndex(this.snapshot);
        this.dispose();
    }

    /**
     * When the license header's mode is one of the five listed levels, the dialog shows a message
     * and disposes itself as soon as it opens. Any other mode returns early and leaves the dialog
     * open.
     */
    public void windowOpened(WindowEvent transientLabel2) {
        if (Launcher.license.header.getMode() != Launcher.LEVEL_2 && Launcher.license.header.getMode() != Launcher.LEVEL_3 && Launcher.license.header.getMode() != Launcher.LEVEL_4 && Launcher.license.header.getMode() != Launcher.LEVEL_5 && Launcher.license.header.getMode() != Launcher.LEVEL_10) {
            return;
        }
        OptionDialogs.showMessage(this, ResultDialog3.xorDecode(""), ResultDialog3.xorDecode(""));
        this.dispose();
    }

    /**
     * Rebuilds snapshot in the same way as the first loop of refreshView, without touching the
     * icons or the store capture.
     */
    private void reloadSnapshot() {
        this.snapshot = new RecordIndex();
        // The index is read 1-based, so entry i+1 is copied for i from 0 to size-1. Each copy is a
        // new BitFlags built from the kind, bits and label of the original entry.
        for (int i = 0; i < Launcher.license.getIndex().size(); ++i) {
            BitFlags existing = Launcher.license.getIndex().get(i + 1);
            BitFlags newBits = new BitFlags(existing.getKind(), existing.getBits(), existing.getLabel());
            this.snapshot.add(newBits);
        }
    }

    /**
     * Syncs the dialog with the license. It rebuilds snapshot, points selection at the live index,
     * sets each slot icon from whether its license entry exists, refreshes both footer fields,
     * captures the store, and reapplies the stored selection to the table.
     */
    private void refreshView() {
        this.snapshot = new RecordIndex();
        for (int i = 0; i < Launcher.license.getIndex().size(); ++i) {
            BitFlags existing = Launcher.license.getIndex().get(i + 1);
            BitFlags newBits = new BitFlags(existing.getKind(), existing.getBits(), existing.getLabel());
            this.snapshot.add(newBits);
        }
        // Unlike snapshot, this is the index object itself, so later setBitsFromArray calls on its
        // entries change the license.
        this.selection = Launcher.license.getIndex();
        // slot1Button counts as filled when either ACTION_1 or ACTION_2 is present. Each other
        // button maps to a single key, except slot10Button below.
        if (Launcher.license.getObject(1, Launcher.ACTION_1, 0) == null && Launcher.license.getObject(1, Launcher.ACTION_2, 0) == null) {
            this.slot1Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot1Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        if (Launcher.license.getObject(1, Launcher.ACTION_3, 0) == null) {
            this.slot5Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot5Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        if (Launcher.license.getObject(1, Launcher.recordKey, 1) == null) {
            this.slot8Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot8Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        if (Launcher.license.getObject(1, Launcher.slot11Type, 1) == null) {
            this.slot11Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot11Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        if (Launcher.license.getObject(1, Launcher.slot9Type, 1) == null) {
            this.slot9Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot9Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        if (Launcher.license.getObject(1, Launcher.ACTION_4, 0) == null) {
            this.slot6Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot6Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        if (Launcher.license.getObject(1, Launcher.ACTION_10, 0) == null) {
            this.slot2Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot2Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        if (Launcher.license.getObject(1, Launcher.PUZZLE_ACTION, 0) == null) {
            this.slot3Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot3Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        if (Launcher.license.getObject(1, Launcher.ACTION_12, 0) == null) {
            this.slot4Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot4Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        if (Launcher.license.getObject(1, Launcher.ACTION_6, 0) == null) {
            this.slot7Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot7Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        // slot10Button is looked up through getValue and counts as filled if any of ACTION_23,
        // ACTION_24 or ACTION_25 is present.
        if (Launcher.license.getValue(1, Launcher.ACTION_23, 1, 0) == null && Launcher.license.getValue(1, Launcher.ACTION_24, 1, 0) == null && Launcher.license.getValue(1, Launcher.ACTION_25, 1, 0) == null) {
            this.slot10Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot10Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        this.countField.setText(String.valueOf(String.valueOf(this.countFilledSlots())));
        this.updateTotal();
        // The capture happens after the icons and totals are set. A later restore therefore
        // returns the store to its state at this call, including when focusLost calls refreshView
        // again.
        this.changeLogSource.capture(Launcher.license.store);
        // An empty index leaves the table model as it is. Otherwise applySelection copies entry 1
        // into the model.
        if (this.selection.size() > 0) {
            this.applySelection(null);
        }
    }

    /**
     * Makes twelve checks, so the result ranges from 0 to 12. ACTION_1 and ACTION_2 count
     * separately even though they share slot1Button, so that one button can add 2. The
     * ACTION_23/24/25 group adds at most 1.
     */
    private int countFilledSlots() {
        int count = 0;
        if (Launcher.license.getObject(1, Launcher.ACTION_1, 0) != null) {
            ++count;
        }
        if (Launcher.license.getObject(1, Launcher.ACTION_2, 0) != null) {
            ++count;
        }
        if (Launcher.license.getObject(1, Launcher.ACTION_3, 0) != null) {
            ++count;
        }
        if (Launcher.license.getObject(1, Launcher.recordKey, 1) != null) {
            ++count;
        }
        if (Launcher.license.getObject(1, Launcher.slot11Type, 1) != null) {
            ++count;
        }
        if (Launcher.license.getObject(1, Launcher.slot9Type, 1) != null) {
            ++count;
        }
        if (Launcher.license.getObject(1, Launcher.ACTION_4, 0) != null) {
            ++count;
        }
        if (Launcher.license.getObject(1, Launcher.ACTION_10, 0) != null) {
            ++count;
        }
        if (Launcher.license.getObject(1, Launcher.PUZZLE_ACTION, 0) != null) {
            ++count;
        }
        if (Launcher.license.getObject(1, Launcher.ACTION_12, 0) != null) {
            ++count;
        }
        if (Launcher.license.getObject(1, Launcher.ACTION_6, 0) != null) {
            ++count;
        }
        if (Launcher.license.getValue(1, Launcher.ACTION_23, 1, 0) != null || Launcher.license.getValue(1, Launcher.ACTION_24, 1, 0) != null || Launcher.license.getValue(1, Launcher.ACTION_25, 1, 0) != null) {
            ++count;
        }
        return count;
    }

    /**
     * Starts from the number of stored items. An ACTION_3 record is replaced by its own itemCount,
     * and an ACTION_31 object at group 0 is not counted. With 5 items, an ACTION_3 record of
     * itemCount 3 and an ACTION_31 present, the total is 5-1+3-1 = 6.
     */
    private void updateTotal() {
        int total = Launcher.license.store.items.size();
        Record2 answer = (Record2)Launcher.license.getObject(1, Launcher.ACTION_3, 0);
        if (answer != null) {
            --total;
            total += answer.itemCount;
        }
        if (Launcher.license.getObject(0, Launcher.ACTION_31, 0) != null) {
            --total;
        }
        this.totalField.setText(String.valueOf(String.valueOf(total)));
    }

    /**
     * Fills cells from two queries keyed by Launcher.season, Launcher.jornada and Launcher.mode.
     * The first query supplies codes that are turned into names, and a second query is read by
     * column name. With no season or jornada set, it stops after the reset and no query runs.
     */
    private void loadCells() {
        String dateText = "";
        String dateText2 = "";
        for (int i = 0; i < this.rowCount; ++i) {
            this.cells[i][0] = "";
            this.cells[i][1] = "";
        }
        if (Launcher.season == 0 || Launcher.jornada == 0) {
            for (int i = 0; i < this.rowCount; ++i) {
                this.cells[i][0] = "";
                this.cells[i][1] = "";
            }
            return;
        }
        try {
            int currentRow = -1;
            int completed = 0;
            // The query text is built by joining season, jornada and mode between fixed decoded
            // pieces.
            String sql = String.valueOf(String.valueOf(ResultDialog3.xorDecode(""))) + Launcher.season + ResultDialog3.xorDecode("") + Launcher.jornada + ResultDialog3.xorDecode("") + Launcher.mode;
            ResultSet scanner = this.database.statement.executeQuery(sql);
            while (scanner.next()) {
                // Column 4 holds the 1-based row number, so 1 maps to cells[0].
                currentRow = scanner.getInt(4) - 1;
                dateText = "";
                // A code of -1 means no entry. That column then keeps the reset value set just
                // above.
                if (scanner.getInt(1) != -1) {
                    dateText = Launcher.codeTable.findName(scanner.getInt(1)).trim();
                    if (dateText.length() > 0) {
                        // The name is cased as its first character followed by the rest
                        // lowercased, then passed to toTitleCase. "REAL MADRID" becomes "Real
                        // madrid", then "Real Madrid".
                        String first = dateText.substring(0, 1);
                        String rest = dateText.substring(1).toLowerCase();
                        dateText = String.valueOf(String.valueOf(this.toTitleCase(String.valueOf(first) + rest)));
                    }
                }
                // Rows numbered past matchCount are ignored. completed counts only the rows that
                // were placed, and only for column 0.
                if (currentRow < Launcher.matchCount) {
                    this.cells[currentRow][0] = dateText;
                    ++completed;
                }
                dateText2 = "";
                if (scanner.getInt(2) != -1) {
                    dateText2 = Launcher.codeTable.findName(scanner.getInt(2)).trim();
                    if (dateText2.length() > 0) {
                        String first = dateText2.substring(0, 1);
                        String rest = dateText2.substring(1).toLowerCase();
                        dateText2 = String.valueOf(String.valueOf(this.toTitleCase(String.valueOf(first) + rest)));
                    }
                }
                if (currentRow < Launcher.matchCount) {
                    this.cells[currentRow][1] = dateText2;
                }
            }
            String input = String.valueOf(String.valueOf(ResultDialog3.xorDecode(""))) + Launcher.season + ResultDialog3.xorDecode("") + Launcher.jornada + ResultDialog3.xorDecode("") + Launcher.mode;
            // only query the fallback source while some rows are still unfilled
            if (completed < this.rowCount) {
                scanner = this.database.statement.executeQuery(input);
            }
            // completed does not change inside this loop. Once entered, the loop reads every row
            // of the second result.
            while (completed < this.rowCount && scanner.next()) {
                // This result is read by column names rather than positions, and its names are
                // used without a -1 code check.
                currentRow = scanner.getInt(ResultDialog3.xorDecode("")) - 1;
                dateText = scanner.getString(ResultDialog3.xorDecode("")).trim();
                if (dateText.length() > 0) {
                    String first = dateText.substring(0, 1);
                    String rest = dateText.substring(1).toLowerCase();
                    dateText = String.valueOf(String.valueOf(this.toTitleCase(String.valueOf(first) + rest)));
                }
                if (currentRow < Launcher.matchCount) {
                    this.cells[currentRow][0] = dateText;
                }
                dateText2 = scanner.getString(ResultDialog3.xorDecode("")).trim();
                if (dateText2.length() > 0) {
                    String first = dateText2.substring(0, 1);
                    String rest = dateText2.substring(1).toLowerCase();
                    dateText2 = String.valueOf(String.valueOf(this.toTitleCase(String.valueOf(first) + rest)));
                }
                if (currentRow < Launcher.matchCount) {
                    this.cells[currentRow][1] = dateText2;
                }
            }
            // Closes whichever result set was opened last. When the second query was skipped, that
            // is the first one, already read to its end.
            scanner.close();
        }
        catch (SQLException theException) {
            theException.printStackTrace();
        }
    }

    /**
     * Works in two passes over name, each driven by a working copy theName. Every time a separator
     * is found, it is removed from the copy, and the character after the same position in name is
     * uppercased. The first pass uses the decoded separator, and the second uses a space.
     */
    String toTitleCase(String name) {
        int wpos = -2;
        String theName = name;
        int dpos = theName.indexOf("");
        while (dpos != -1) {
            theName = String.valueOf(String.valueOf(theName.substring(0, dpos))) + "" + theName.substring(dpos + 1);
            String c = "";
            String c2 = dpos + 2 > name.length() ? name.substring(dpos + 1) : name.substring(dpos + 1, dpos + 2).toUpperCase();
            name = dpos + 2 > name.length() ? String.valueOf(String.valueOf(name.substring(0, dpos + 1))) + c2 + name.substring(dpos + 1) : String.valueOf(String.valueOf(name.substring(0, dpos + 1))) + c2 + name.substring(dpos + 2);
            dpos = theName.indexOf("");
        }
        // Second pass. Its working copy starts again from the result of the first pass.
        theName = name;
        int npos = theName.indexOf(" ");
        // Example: for "Real madrid", npos is 4, and the copy becomes "Realmadrid". c3 is "m", so
        // name becomes "Real Madrid". The copy then has no space and the loop ends.
        while (npos != -1) {
            theName = String.valueOf(String.valueOf(theName.substring(0, npos))) + "" + theName.substring(npos + 1);
            // A space at the very end has no character after it to uppercase, so the pass stops
            // there.
            if (npos == name.length() - 1) break;
            String c = "";
            String c3 = npos + 2 > name.length() ? name.substring(npos + 1) : name.substring(npos + 1, npos + 2);
            if (c3 == " ") break;
            c3 = c3.toUpperCase();
            name = String.valueOf(String.valueOf(name.substring(0, npos + 1))) + c3 + name.substring(npos + 2);
            npos = theName.indexOf(" ");
        }
        return name;
    }

    /**
     * Clears the model, then tells the table that all of its data changed so it repaints from the
     * empty model.
     */
    private void refreshTable() {
        this.tableModel.reset();
        this.tableModel.fireTableDataChanged();
    }

    /**
     * Always works on index entry 1; the event argument is not read. If the index has no entry 1,
     * the table is cleared. Otherwise the model selects the rows from that entry's selection.
     */
    private void applySelection(KeyEvent event) {
        int count = 1;
        if (count == 0) {
            return;
        }
        if (count > this.selection.size()) {
            this.refreshTable();
            return;
        }
        BitFlags state = this.selection.get(count);
        this.tableModel.select(state.getSelection());
    }

    /**
     * Same two steps as refreshTable.
     */
    private void reloadTable() {
        this.tableModel.reset();
        this.tableModel.fireTableDataChanged();
    }

    /**
     * Selected cells get gray text on the background the column-2 renderer reports for that row,
     * so the row keeps its own colour. The renderer must be a DefaultTableCellRenderer, or the
     * cast fails.
     */
    private void highlightRow(int rowIndex) {
        this.table.setSelectionForeground(Color.GRAY);
        this.table.setSelectionBackground(((DefaultTableCellRenderer)this.table.getCellRenderer(rowIndex, 2)).getBackground());
    }

    /**
     * Opens the decoded address through Launcher.openUrl.
     */
    void onHelp(ActionEvent event) {
        Launcher.openUrl(ResultDialog3.xorDecode(""));
    }

    /**
     * Discards this session's edits. The store goes back to the changeLogSource capture and the
     * index to the snapshot copy, then the dialog closes.
     */
    void onClose(ActionEvent event) {
        Launcher.license.store.restore(this.changeLogSource);
        Launcher.license.setIndex(this.snapshot);
        this.dispose();
    }

    /**
     * Keeps the edits. selection is the live index, so setting it again leaves the changes in
     * place before the dialog closes.
     */
    void onCancel(ActionEvent event) {
        Launcher.license.setIndex(this.selection);
        this.dispose();
    }

    /**
     * Asks whether to clear the row selection and the stored items. Nothing happens while no row
     * is selected. When no slot is filled, only a single option is offered, and the stored items
     * are left alone.
     */
    void onReset(ActionEvent event) {
        String[] options = new String[]{ResultDialog3.xorDecode(""), ResultDialog3.xorDecode("")};
        if (!this.tableModel.hasSelection()) {
            return;
        }
        if (this.countFilledSlots() == 0) {
            options = new String[]{ResultDialog3.xorDecode("")};
        }
        int answer = OptionDialogs.showOptions(ResultDialog3.xorDecode(""), options, ResultDialog3.xorDecode(""));
        // Answer 0 stops without any change.
        if (answer == 0) {
            return;
        }
        // Answer 1 clears the model and writes its now-empty flags into index entry 1. The copy
        // loop reads matchCount flags, so getSelectionFlags must return at least that many.
        if (answer == 1) {
            this.tableModel.reset();
            this.tableModel.fireTableDataChanged();
            BitFlags state = this.selection.get(1);
            int[] indices = new int[Launcher.matchCount];
            int[] rows = this.tableModel.getSelectionFlags();
            for (int k = 0; k < indices.length; ++k) {
                indices[k] = rows[k];
            }
            state.setBitsFromArray(indices);
        }
        // With a single option the method ends here, after at most clearing the selection.
        if (options.length == 1) {
            return;
        }
        // the retained entry survives the reset as a copy
        PuzzleData toggle = (PuzzleData)Launcher.license.getObject(0, Launcher.ACTION_31, 0);
        PuzzleData saved = null;
        if (toggle != null) {
            // Copies the rows, columns, values and names arrays entry by entry, for size()
            // entries. Each source array must therefore hold at least that many.
            int count = toggle.size();
            int[] rows = new int[count];
            int[] columns = new int[count];
            int[] values = new int[count];
            String[] combo = new String[count];
            int[] sourceRows = toggle.getRows();
            int[] sourceColumns = toggle.getColumns();
            int[] sourceValues = toggle.getValues();
            String[] sourceNames = toggle.getNames();
            for (int t = 0; t < count; ++t) {
                rows[t] = sourceRows[t];
                columns[t] = sourceColumns[t];
                values[t] = sourceValues[t];
                combo[t] = sourceNames[t];
            }
            saved = new PuzzleData(combo, values, rows, columns);
        }
        // Every stored item is removed, and only the copied ACTION_31 entry, if there was one, is
        // added back.
        Launcher.license.store.items.removeAllElements();
        if (saved != null) {
            Launcher.license.addObject(saved);
        }
        // All eleven icons are set without checking the license, because the store was just
        // cleared.
        this.slot1Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        this.slot5Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        this.slot8Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        this.slot11Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        this.slot9Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        this.slot6Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        this.slot2Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        this.slot3Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        this.slot4Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        this.slot7Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        this.slot10Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        // The count field is emptied rather than set to a number, while the total is recomputed
        // from the cleared store.
        this.countField.setText("");
        this.updateTotal();
    }

    /**
     * Handles right clicks only. getModifiers() must equal 4, which is BUTTON3_MASK with no other
     * keys held. It opens a ResultDialog titled from the clicked row.
     */
    @Override
    public void mouseClicked(MouseEvent event) {
        if (event.getModifiers() != 4) {
            return;
        }
        int row = this.table.rowAtPoint(event.getPoint());
        int col = this.table.columnAtPoint(event.getPoint());
        String before = this.table.getValueAt(row, col).toString();
        // The title is the 1-based row number, a space and the cell text, in upper case. Row index
        // 2 holding "Real Madrid" gives "3 REAL MADRID".
        String title = ("" + (row + 1) + " " + before).toUpperCase();
        int lc = Launcher.season;
        int uc = Launcher.jornada;
        // The dialog opens only when both season and jornada are positive.
        if (title.length() <= 0 || lc <= 0 || uc <= 0) {
            return;
        }
        new ResultDialog(true, true, title, lc, uc);
    }

    @Override
    public void mouseEntered(MouseEvent event) {
    }

    @Override
    public void mouseExited(MouseEvent event) {
    }

    /**
     * After a click, the pressed row becomes the highlight and column 0 is selected. Each selected
     * row is passed to the model's select. The model's flags are then copied into index entry 1,
     * which is created first if the index is empty.
     */
    @Override
    public void mouseReleased(MouseEvent event) {
        GridTable source = (GridTable)event.getSource();
        source.setHighlightedRow(source.getSelectedRow());
        source.setColumnSelectionInterval(0, 0);
        int[] selected = source.getSelectedRows();
        for (int k = 0; k < selected.length; ++k) {
            this.tableModel.select(selected[k]);
        }
        // Bank 1 is the only index entry this dialog writes, matching what applySelection reads.
        int bank = 1;
        int[] indices = new int[Launcher.matchCount];
        int[] rows = this.tableModel.getSelectionFlags();
        for (int j = 0; j < indices.length; ++j) {
            indices[j] = rows[j];
        }
        if (bank > this.selection.size()) {
            BitFlags entry = new BitFlags(bank, indices, "");
            this.selection.add(entry);
        }
        this.selection.get(bank).setBitsFromArray(indices);
    }

    /**
     * Pressing the table sets the selection colour to the header green. It also sets
     * skipFocusReset, so the focus gain caused by this click keeps the pressed row instead of
     * jumping to the first selected row.
     */
    @Override
    public void mousePressed(MouseEvent event) {
        if (event.getSource() == this.table) {
            this.table.setSelectionBackground(new Color(163, 200, 122));
            this.skipFocusReset = true;
        }
    }

    @Override
    public void keyPressed(KeyEvent event) {
        if (event.getSource() != this.table) {
            return;
        }
        GridTable source = (GridTable)event.getSource();
        // Key code 9 is Tab. Focus moves on, and the table drops its highlight and selection, so
        // no row stays marked after leaving.
        if (event.getKeyCode() == 9) {
            source.transferFocus();
            source.setHighlightedRow(-1);
            source.changeSelection(0, 0, false, false);
            source.clearSelection();
            this.tableModel.fireTableDataChanged();
        }
    }

    @Override
    public void keyTyped(KeyEvent event) {
    }

    /**
     * Key releases from other components only reapply index entry 1 to the table. Table keys act
     * on the highlighted row.
     */
    @Override
    public void keyReleased(KeyEvent event) {
        if (event.getSource() != this.table) {
            this.applySelection(event);
            return;
        }
        GridTable source = (GridTable)event.getSource();
        int code = event.getKeyCode();
        int row = source.getHighlightedRow();
        switch (code) {
            // Enter (10) and Space (32) select the highlighted row in the model. They save the
            // flags into index entry 1 in the same way mouseReleased does.
            case 10: 
            case 32: {
                source.setHighlightedRow(row);
                this.tableModel.select(row);
                int bank = 1;
                int[] indices = new int[Launcher.matchCount];
                int[] rows = this.tableModel.getSelectionFlags();
                for (int j = 0; j < indices.length; ++j) {
                    indices[j] = rows[j];
                }
                if (bank > this.selection.size()) {
                    BitFlags entry = new BitFlags(bank, indices, "");
                    this.selection.add(entry);
                }
                this.selection.get(bank).setBitsFromArray(indices);
                break;
            }
            // Up (38) moves the selection and highlight one row up, clamped at row 0.
            case 38: {
                if (row > 0) {
                    source.setRowSelectionInterval(row - 1, row - 1);
                    source.setHighlightedRow(row - 1);
                    this.highlightRow(row - 1);
                    break;
                }
                source.setRowSelectionInterval(0, 0);
                source.setHighlightedRow(0);
                this.highlightRow(0);
                break;
            }
            // Down (40) moves one row down, clamped at the last row. With 14 rows, row 13 stays at
            // 13.
            case 40: {
                if (row < source.getRowCount() - 1) {
                    source.setRowSelectionInterval(row + 1, row + 1);
                    source.setHighlightedRow(row + 1);
                    this.highlightRow(row + 1);
                    break;
                }
                source.setRowSelectionInterval(source.getRowCount() - 1, source.getRowCount() - 1);
                source.setHighlightedRow(source.getRowCount() - 1);
                this.highlightRow(source.getRowCount() - 1);
                break;
            }
        }
    }

    /**
     * Tab-style focus entry highlights and selects the first selected row in the model, or row 0
     * if none is. A focus gain right after a press only clears skipFocusReset.
     */
    @Override
    public void focusGained(FocusEvent focusEvent) {
        if (!this.skipFocusReset) {
            int row = 0;
            for (int i = 0; i < Launcher.matchCount; ++i) {
                if (!this.tableModel.isSelected(i)) continue;
                row = i;
                break;
            }
            this.table.setHighlightedRow(row);
            // The data-changed event is fired before the row is selected, because JTable clears
            // its selection when it is told that all rows changed.
            this.tableModel.fireTableDataChanged();
            this.table.setRowSelectionInterval(row, row);
            this.highlightRow(row);
        } else {
            this.skipFocusReset = false;
        }
    }

    /**
     * On leaving the table, its highlight and selection are cleared and a ResultCollector runs.
     * Status 1 rolls the store and index back to the last capture and rebuilds the view. Any other
     * status only re-reads the slot icons and footer.
     */
    @Override
    public void focusLost(FocusEvent event) {
        GridTable source = (GridTable)event.getSource();
        source.setHighlightedRow(-1);
        source.changeSelection(0, 0, false, false);
        source.clearSelection();
        ResultCollector collector = new ResultCollector(this);
        collector.collectResults();
        if (collector.status == 1) {
            Launcher.license.store.restore(this.changeLogSource);
            Launcher.license.setIndex(this.snapshot);
            this.refreshView();
        } else {
            this.resetSlotIcons();
        }
    }

    /**
     * Every slot handler first checks the license play time. When it is 0 or less, a message
     * replaces the dialog. In this handler and in onOpenSlot6, onOpenSlot10 and onOpenSlot11, the
     * method then returns at once.
     */
    void onOpenSlot1(ActionEvent event) {
        if (Launcher.license.header.getPlayTime() <= 0L) {
            OptionDialogs.showMessage(this, ResultDialog3.xorDecode(""), ResultDialog3.xorDecode(""));
            return;
        }
        int index = 1;
        if (index == 0) {
            return;
        }
        // The editor gets the model's current selection flags and the row names. The icon is
        // re-read after this call returns.
        new PuzzleDialog2(this, true, this.tableModel.getSelectionFlags(), "", index, 0, this.cells).show();
        if (Launcher.license.getObject(index, Launcher.ACTION_1, 0) == null && Launcher.license.getObject(index, Launcher.ACTION_2, 0) == null) {
            this.slot1Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot1Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        // The count and total are refreshed here, because the dialog may have added or removed
        // license entries.
        this.countField.setText(String.valueOf(String.valueOf(this.countFilledSlots())));
        this.updateTotal();
    }

    /**
     * There is no early return here. The slot5Button icon, count and total are refreshed even when
     * the play-time message was shown instead of the dialog.
     */
    void onOpenSlot2(ActionEvent event) {
        Object dlg = null;
        int index = 1;
        if (Launcher.license.header.getPlayTime() > 0L) {
            new SetupDialog2(this, true, this.tableModel.getSelectionFlags(), this.cells, index, "");
        } else {
            OptionDialogs.showMessage(this, ResultDialog3.xorDecode(""), ResultDialog3.xorDecode(""));
        }
        if (Launcher.license.getObject(index, Launcher.ACTION_3, 0) == null) {
            this.slot5Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot5Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        this.countField.setText(String.valueOf(String.valueOf(this.countFilledSlots())));
        this.updateTotal();
    }

    /**
     * Refreshes slot8Button from recordKey after the editor, whether or not the editor opened.
     */
    void onOpenSlot3(ActionEvent event) {
        Object dlg = null;
        int index = 1;
        if (Launcher.license.header.getPlayTime() > 0L) {
            new TableEditorDialog(this, true, this.tableModel.getSelectionFlags(), "", index, this.cells);
        } else {
            OptionDialogs.showMessage(this, ResultDialog3.xorDecode(""), ResultDialog3.xorDecode(""));
        }
        if (Launcher.license.getObject(1, Launcher.recordKey, 1) == null) {
            this.slot8Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot8Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        this.countField.setText(String.valueOf(String.valueOf(this.countFilledSlots())));
        this.updateTotal();
    }

    /**
     * The dialog is built only when play time is left and is shown only if built. The slot9Button
     * icon is then refreshed either way.
     */
    void onOpenSlot4(ActionEvent event) {
        PuzzleEntryDialog dlg = null;
        int index = 1;
        if (Launcher.license.header.getPlayTime() > 0L) {
            dlg = new PuzzleEntryDialog(this, true, this.tableModel.getSelectionFlags(), "", index, this.cells);
        } else {
            OptionDialogs.showMessage(this, ResultDialog3.xorDecode(""), ResultDialog3.xorDecode(""));
        }
        if (dlg != null) {
            dlg.show();
        }
        if (Launcher.license.getObject(1, Launcher.slot9Type, 1) == null) {
            this.slot9Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot9Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        this.countField.setText(String.valueOf(String.valueOf(this.countFilledSlots())));
        this.updateTotal();
    }

    /**
     * Refreshes slot10Button from the ACTION_23/24/25 group after the dialog. Any one present
     * counts as filled.
     */
    void onOpenSlot5(ActionEvent event) {
        EntryDialog2 dlg = null;
        int index = 1;
        if (Launcher.license.header.getPlayTime() > 0L) {
            dlg = new EntryDialog2(this, true, this.tableModel.getSelectionFlags(), "", index, this.cells);
        } else {
            OptionDialogs.showMessage(this, ResultDialog3.xorDecode(""), ResultDialog3.xorDecode(""));
        }
        if (dlg != null) {
            dlg.show();
        }
        int groupIndex = 1;
        if (Launcher.license.getValue(groupIndex, Launcher.ACTION_23, 1, 0) == null && Launcher.license.getValue(groupIndex, Launcher.ACTION_24, 1, 0) == null && Launcher.license.getValue(groupIndex, Launcher.ACTION_25, 1, 0) == null) {
            this.slot10Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot10Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        this.countField.setText(String.valueOf(String.valueOf(this.countFilledSlots())));
        this.updateTotal();
    }

    /**
     * Passes ACTION_10 to the editor and then reads that same key to set slot2Button's icon.
     */
    void onOpenSlot6(ActionEvent event) {
        if (Launcher.license.header.getPlayTime() <= 0L) {
            OptionDialogs.showMessage(this, ResultDialog3.xorDecode(""), ResultDialog3.xorDecode(""));
            return;
        }
        new PuzzleEditDialog(this, "", true, this.tableModel.getSelectionFlags(), this.cells, 1, Launcher.ACTION_10);
        if (Launcher.license.getObject(1, Launcher.ACTION_10, 0) == null) {
            this.slot2Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot2Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        this.countField.setText(String.valueOf(String.valueOf(this.countFilledSlots())));
        this.updateTotal();
    }

    /**
     * Refreshes slot11Button from slot11Type after the dialog is shown, or skipped when no play
     * time is left.
     */
    void onOpenSlot7(ActionEvent event) {
        ScheduleDialog dlg = null;
        int index = 1;
        if (Launcher.license.header.getPlayTime() > 0L) {
            dlg = new ScheduleDialog(this, true, this.tableModel.getSelectionFlags(), "", index, this.cells);
        } else {
            OptionDialogs.showMessage(this, ResultDialog3.xorDecode(""), ResultDialog3.xorDecode(""));
        }
        if (dlg != null) {
            dlg.show();
        }
        if (Launcher.license.getObject(index, Launcher.slot11Type, 1) == null) {
            this.slot11Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot11Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        this.countField.setText(String.valueOf(String.valueOf(this.countFilledSlots())));
        this.updateTotal();
    }

    /**
     * The message body for this gate comes from Launcher.labels[30] rather than a decoded string.
     * The slot6Button icon is refreshed in both branches.
     */
    void onOpenSlot8(ActionEvent event) {
        Object dlg = null;
        int index = 1;
        if (Launcher.license.header.getPlayTime() > 0L) {
            new SolverDialog(this, true, this.tableModel.getSelectionFlags(), this.cells, index, "");
        } else {
            OptionDialogs.showMessage(this, ResultDialog3.xorDecode(""), Launcher.labels[30]);
        }
        if (Launcher.license.getObject(1, Launcher.ACTION_4, 0) == null) {
            this.slot6Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot6Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        this.countField.setText(String.valueOf(String.valueOf(this.countFilledSlots())));
        this.updateTotal();
    }

    /**
     * Same pattern as onOpenSlot8. The dialog result is read back as ACTION_12 into slot4Button.
     */
    void onOpenSlot9(ActionEvent event) {
        Object dlg = null;
        int index = 1;
        if (Launcher.license.header.getPlayTime() > 0L) {
            new ResultDialog2(this, true, this.tableModel.getSelectionFlags(), this.cells, index, "");
        } else {
            OptionDialogs.showMessage(this, ResultDialog3.xorDecode(""), Launcher.labels[30]);
        }
        if (Launcher.license.getObject(1, Launcher.ACTION_12, 0) == null) {
            this.slot4Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot4Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        this.countField.setText(String.valueOf(String.valueOf(this.countFilledSlots())));
        this.updateTotal();
    }

    /**
     * Reads PUZZLE_ACTION after the dialog to set slot3Button.
     */
    void onOpenSlot10(ActionEvent event) {
        if (Launcher.license.header.getPlayTime() <= 0L) {
            OptionDialogs.showMessage(this, ResultDialog3.xorDecode(""), ResultDialog3.xorDecode(""));
            return;
        }
        new PuzzleDialog(this, "", true, this.tableModel.getSelectionFlags(), this.cells, 1);
        if (Launcher.license.getObject(1, Launcher.PUZZLE_ACTION, 0) == null) {
            this.slot3Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot3Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        this.countField.setText(String.valueOf(String.valueOf(this.countFilledSlots())));
        this.updateTotal();
    }

    /**
     * Reads ACTION_6 after the dialog to set slot7Button.
     */
    void onOpenSlot11(ActionEvent event) {
        if (Launcher.license.header.getPlayTime() <= 0L) {
            OptionDialogs.showMessage(this, ResultDialog3.xorDecode(""), ResultDialog3.xorDecode(""));
            return;
        }
        new GridDialog(this, "", true, this.tableModel.getSelectionFlags(), this.cells, 1);
        if (Launcher.license.getObject(1, Launcher.ACTION_6, 0) == null) {
            this.slot7Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot7Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        this.countField.setText(String.valueOf(String.valueOf(this.countFilledSlots())));
        this.updateTotal();
    }

    /**
     * Printing needs both season and jornada to be nonzero. Otherwise a standalone message is
     * shown instead of the ConfirmDialog.
     */
    void onPrint(ActionEvent event) {
        if (!(Launcher.season == 0 || Launcher.jornada == 0)) {
            new ConfirmDialog(true, true, Launcher.season, Launcher.jornada);
            return;
        }
        OptionDialogs.showStandaloneMessage(ResultDialog3.xorDecode(""), ResultDialog3.xorDecode(""));
    }

    /**
     * Applies the same slot-to-key mapping as refreshView and then updates both footer fields. It
     * does not touch snapshot, selection or the store capture.
     */
    private void resetSlotIcons() {
        if (Launcher.license.getObject(1, Launcher.ACTION_1, 0) == null && Launcher.license.getObject(1, Launcher.ACTION_2, 0) == null) {
            this.slot1Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot1Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        if (Launcher.license.getObject(1, Launcher.ACTION_3, 0) == null) {
            this.slot5Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot5Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        if (Launcher.license.getObject(1, Launcher.recordKey, 1) == null) {
            this.slot8Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot8Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        if (Launcher.license.getObject(1, Launcher.slot11Type, 1) == null) {
            this.slot11Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot11Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        if (Launcher.license.getObject(1, Launcher.slot9Type, 1) == null) {
            this.slot9Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot9Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        if (Launcher.license.getObject(1, Launcher.ACTION_4, 0) == null) {
            this.slot6Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot6Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        if (Launcher.license.getObject(1, Launcher.ACTION_10, 0) == null) {
            this.slot2Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot2Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        if (Launcher.license.getObject(1, Launcher.PUZZLE_ACTION, 0) == null) {
            this.slot3Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot3Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        if (Launcher.license.getObject(1, Launcher.ACTION_12, 0) == null) {
            this.slot4Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot4Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        if (Launcher.license.getObject(1, Launcher.ACTION_6, 0) == null) {
            this.slot7Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot7Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        if (Launcher.license.getValue(1, Launcher.ACTION_23, 1, 0) == null && Launcher.license.getValue(1, Launcher.ACTION_24, 1, 0) == null && Launcher.license.getValue(1, Launcher.ACTION_25, 1, 0) == null) {
            this.slot10Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        } else {
            this.slot10Button.setIcon(Launcher.loadIcon(ResultDialog3.xorDecode("")));
        }
        this.countField.setText(String.valueOf(String.valueOf(this.countFilledSlots())));
        this.updateTotal();
    }

    // XOR with a repeating 5-character key
    private static String xorDecode(String text) {
        // Each character is XORed with one of five key characters, chosen by position modulo 5.
        // Applying the method twice gives back the input, and an empty input returns an empty
        // string.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            int i2;
            char key;
            switch (i % 5) {
                case 0: {
                    key = '6';
                    break;
                }
                case 1: {
                    key = '=';
                    break;
                }
                case 2: {
                    key = 118;
                    break;
                }
                case 3: {
                    key = '[';
                    break;
                }
                default: {
                    key = ';';
                }
            }
            // Writes the result into the same array slot it was read from, so the array holds the
            // output once the loop ends.
            i2 = i;
            chars[i2] = (char)(chars[i2] ^ key);
        }
        return new String(chars);
    }
}
