/*
 * Builds a modal-style editor that decodes rows from the shared Launcher.license data, keeps one
 * row per nonzero group, and derives four hint columns whose rows are either empty (not
 * selectable) or filled, which the user toggles to marked by mouse or Enter/Space. initialize
 * stores the arguments, runs loadSolution, then computeHints for each direction, then applies the
 * masks of any stored record before buildLayout wraps each hint array in a table. OK turns the
 * marks into four bitmasks and stores a record through saveState, while Cancel or closing without
 * OK puts back the copy taken at load or removes the record. Leveled (ACTION_25) records also
 * carry the level and a mask of the groups of size 1.
 */
package app.ui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.LayoutManager;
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
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;

import app.data.BitCodec;
import app.data.SavedPuzzle;
import app.data.SavedPuzzleB;
import app.data.Snapshot;
import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

// ============================================================
// PuzzleEditDialog
// ============================================================
// Shows the group rows next to four hint columns. Rows of the hint
// columns can be marked; the marks are stored as a record for the
// current puzzle and restored when the dialog is opened again.

public class PuzzleEditDialog
		extends JDialog implements MouseListener, KeyListener, WindowListener, FocusListener {

	// per-group counts; non-zero entries select rows of the decoded data
	private int[] groupSizes = null;
	// rows shown in the grid panel
	private String[][] labels = null;
	// highest hint row index (hint tables hold rowCount + 1 rows)
	private int rowCount = Launcher.matchCount;
	/**
	 * Row states shared by computeHints, the tables' states arrays and the mask helpers: 0 is an
	 * empty row that selection skips, 1 a filled row the user may mark, 2 a marked row whose index
	 * becomes a bit in the stored mask.
	 */
	private static int
			STATE_EMPTY = 0,
			STATE_FILLED = 1,
			STATE_MARKED = 2;
	/**
	 * Title for ACTION_10 dialogs; initialize picks this or titleSecond by type and also uses it
	 * as the caption of every message box.
	 */
	private String titleFirst = decode("");
	private String titleSecond = decode("");
	// current puzzle title
	private String title = "";
	/**
	 * Hint state arrays, each rowCount + 1 long, in the order column 0 to 3; they get stored masks
	 * applied before buildLayout passes each to its table, and mask0 to mask3 of a record map to
	 * them in that same order.
	 */
	int[] topHints;
	int[] leftHints;
	int[] rightHints;
	int[] bottomHints;
	// index of the currently selected row in the active hint table
	int selectedRow = -1;
	/**
	 * Turns the header's play time into rows that computeHints reads at indexes 0, 1 and 2.
	 */
	private BitCodec decoder = new BitCodec();
	// rows decoded from the current data, one per selected group
	byte[][] solutionRows;
	// puzzle id
	private int id = -1;
	// puzzle type: Launcher.ACTION_10 or Launcher.ACTION_25
	private int type = -1;
	// level for leveled puzzles
	private int level = -1;
	// variant within the level
	private int variant = -1;
	// record loaded for plain puzzles, and a copy restored on cancel
	private SavedPuzzle loadedPuzzle;
	/**
	 * Copy of loadedPuzzle taken in initialize; Cancel and window closing add it back, so it must
	 * not be replaced after load.
	 */
	private SavedPuzzle savedPuzzle;
	// record loaded for leveled puzzles, and a copy restored on cancel
	private SavedPuzzleB loadedPuzzleB;
	/**
	 * Same role as savedPuzzle, for leveled records.
	 */
	private SavedPuzzleB savedPuzzleB;
	/**
	 * Set to 1 by OK so windowClosing leaves the just-saved record alone; Cancel resets it to 0.
	 */
	private int confirmed = 0;
	/**
	 * Icon buttons placed and wired to their actions in buildLayout.
	 */
	JButton helpButton = new RolloverButton(Launcher.loadIcon(decode("")));
	JButton cancelButton = new RolloverButton(Launcher.loadIcon(decode("")));
	JButton clearButton = new RolloverButton(Launcher.loadIcon(decode("")));
	JButton okButton = new RolloverButton(Launcher.loadIcon(decode("")));
	JButton settingsButton = new RolloverButton(Launcher.loadIcon(decode("")));
	// panel showing the group rows
	ChoicePanel gridPanel = null;
	// panel holding the hint columns
	JPanel sidePanel = new JPanel();
	LabelBorder panelBorder = new LabelBorder(decode(""));
	// header panels and labels above each hint column
	JPanel header0Panel = new JPanel();
	JLabel header0Label = new JLabel();
	JPanel header1Panel = new JPanel();
	JLabel header1Label = new JLabel();
	JPanel header2Panel = new JPanel();
	JLabel header2Label = new JLabel();
	JPanel header3Panel = new JPanel();
	JLabel header3Label = new JLabel();
	// column panels - each holds the hint table of one column
	JPanel column0Panel = new JPanel();
	JPanel column1Panel = new JPanel();
	JPanel column2Panel = new JPanel();
	JPanel column3Panel = new JPanel();
	// data lists for each hint column - each holds hint values shown in the table
	GridHeaderModel listModel3 = new GridHeaderModel(1);
	/**
	 * Each model gets the row numbers 0 to rowCount from fillModels, one per hint state.
	 */
	GridHeaderModel listModel1 = new GridHeaderModel(1);
	GridHeaderModel listModel2 = new GridHeaderModel(1);
	GridHeaderModel listModel0 = new GridHeaderModel(1);
	// hint tables, one per column
	CountSource table3;
	/**
	 * Created in buildLayout, so they are null until initialize has built the layout.
	 */
	CountSource table1;
	CountSource table2;
	CountSource table0;
	int spare = 0;

	/**
	 * Plain-puzzle constructor with a frame owner; level and variant keep -1.
	 */
	public PuzzleEditDialog(Frame frame, String title, boolean modal, int[] groupSizes,
	                        String[][] labels, int id, int type) {
		super(frame, title, modal);
		initialize(groupSizes, labels, id, type);
	}

	/**
	 * Plain-puzzle constructor with a dialog owner.
	 */
	public PuzzleEditDialog(Dialog dialog, String title, boolean modal, int[] groupSizes,
	                        String[][] labels, int id, int type) {
		super(dialog, title, modal);
		initialize(groupSizes, labels, id, type);
	}

	/**
	 * Leveled constructor; level and variant are set before initialize because it reads the stored
	 * record by level and buildLayout puts both in the status message.
	 */
	public PuzzleEditDialog(Frame frame, String title, boolean modal, int[] groupSizes,
	                        String[][] labels, int id, int level, int variant, int type) {
		super(frame, title, modal);
		this.level = level;
		this.variant = variant;
		initialize(groupSizes, labels, id, type);
	}

	public PuzzleEditDialog(Dialog dialog, String title, boolean modal, int[] groupSizes,
	                        String[][] labels, int id, int level, int variant, int type) {
		super(dialog, title, modal);
		this.level = level;
		this.variant = variant;
		initialize(groupSizes, labels, id, type);
	}

	public PuzzleEditDialog() {
		this((Frame) null, "", false, (int[]) null, (String[][]) null, -1, -1);
	}

	// --- UI layout ---

	void buildLayout() throws Exception {
		this.getContentPane().setBackground(Palette.dialogBackground);
		this.setFont(new Font(decode(""), 1, 12));
		// Null layout: every component below is placed by its absolute bounds, so sizes and
		// positions must be changed by hand together.
		this.getContentPane().setLayout((LayoutManager) null);
		// Help sits at the top left; the other four buttons share the bottom row at y 462.
		helpButton.setBounds(new Rectangle(35, 10, 45, 24));
		helpButton.setToolTipText(decode(""));
		helpButton.addActionListener(new HelpAction(this));
		cancelButton.setBounds(new Rectangle(25, 462, 71, 18));
		cancelButton.addActionListener(new CancelAction(this));
		clearButton.setBounds(new Rectangle(175, 462, 71, 18));
		clearButton.addActionListener(new ClearAction2(this));
		okButton.setBounds(new Rectangle(322, 462, 111, 18));
		okButton.addActionListener(new OkAction(this));
		settingsButton.setBounds(new Rectangle(459, 462, 71, 18));
		settingsButton.addActionListener(new SettingsAction(this));
		// The grid panel lists the selected groups; its header, number, value and separator
		// widgets are hidden so only the rows and the status message show.
		gridPanel = new ChoicePanel(this, "", 1, groupSizes);
		gridPanel.setLocation(25, 30);
		gridPanel.setBorder((Border) null);
		gridPanel.addRows(labels);
		gridPanel.setBackground(Palette.dialogBackground);
		gridPanel.headerLabel.setVisible(false);
		gridPanel.numberField.setVisible(false);
		gridPanel.valueField.setVisible(false);
		gridPanel.separatorLabel.setVisible(false);
		gridPanel.setOpaque(false);
		String statusMsg = "";
		// For leveled puzzles the message also shows the level and variant passed to the
		// constructor.
		if (this.type == Launcher.ACTION_10) {
			statusMsg = decode("");
		} else if (this.type == Launcher.ACTION_25) {
			statusMsg = decode("") + this.level + decode("") + this.variant;
		}
		gridPanel.showMessage(statusMsg);
		// The side panel holds four header boxes and four columns, each 62 pixels wide and 73
		// pixels apart (x 15, 88, 161, 234).
		sidePanel.setBounds(new Rectangle(280, 30, 312, 420));
		sidePanel.setBorder(panelBorder);
		sidePanel.setLayout((LayoutManager) null);
		sidePanel.setBackground(Palette.panelBackground);
		header0Panel.setBounds(new Rectangle(15, 52, 62, 20));
		header0Panel.setLayout((LayoutManager) null);
		header0Panel.setBackground(Palette.headerBackground);
		header0Panel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
		header0Label.setFont(new Font(decode(""), 1, 12));
		header0Label.setHorizontalAlignment(0);
		header0Label.setText(decode(""));
		header0Label.setBounds(new Rectangle(0, 0, 62, 20));
		header1Panel.setBounds(new Rectangle(88, 52, 62, 20));
		header1Panel.setLayout((LayoutManager) null);
		header1Panel.setBackground(Palette.headerBackground);
		header1Panel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
		header1Label.setFont(new Font(decode(""), 1, 12));
		header1Label.setHorizontalAlignment(0);
		header1Label.setText(decode(""));
		header1Label.setBounds(new Rectangle(0, 0, 62, 20));
		header2Panel.setBounds(new Rectangle(161, 52, 62, 20));
		header2Panel.setLayout((LayoutManager) null);
		header2Panel.setBackground(Palette.headerBackground);
		header2Panel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
		header2Label.setFont(new Font(decode(""), 1, 12));
		header2Label.setHorizontalAlignment(0);
		header2Label.setText(decode(""));
		header2Label.setBounds(new Rectangle(0, 0, 62, 20));
		header3Panel.setBounds(new Rectangle(234, 52, 62, 20));
		header3Panel.setLayout((LayoutManager) null);
		header3Panel.setBackground(Palette.headerBackground);
		header3Panel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
		header3Label.setFont(new Font(decode(""), 1, 12));
		header3Label.setHorizontalAlignment(0);
		header3Label.setText(decode(""));
		header3Label.setBounds(new Rectangle(0, 0, 62, 20));
		// One 20-pixel row per hint state plus 9 pixels of margin around the table, which sits at
		// y 5; for rowCount 10 this gives 11 * 20 + 9 = 229.
		int hintCellHeight = (rowCount + 1) * 20 + 9;
		column0Panel.setBounds(new Rectangle(15, 72, 62, hintCellHeight));
		column0Panel.setLayout((LayoutManager) null);
		column0Panel.setBackground(Palette.listBackground);
		column0Panel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
		column1Panel.setBounds(new Rectangle(88, 72, 62, hintCellHeight));
		column1Panel.setLayout((LayoutManager) null);
		column1Panel.setBackground(Palette.listBackground);
		column1Panel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
		column2Panel.setBounds(new Rectangle(161, 72, 62, hintCellHeight));
		column2Panel.setLayout((LayoutManager) null);
		column2Panel.setBackground(Palette.listBackground);
		column2Panel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
		column3Panel.setBounds(new Rectangle(234, 72, 62, hintCellHeight));
		column3Panel.setLayout((LayoutManager) null);
		column3Panel.setBackground(Palette.listBackground);
		column3Panel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
		this.sidePanel.add(header0Panel, null);
		header0Panel.add(header0Label, null);
		this.sidePanel.add(header1Panel, null);
		header1Panel.add(header1Label, null);
		this.sidePanel.add(header2Panel, null);
		header2Panel.add(header2Label, null);
		this.sidePanel.add(header3Panel, null);
		header3Panel.add(header3Label, null);
		// Must run before the tables are built so every model already holds rowCount + 1 rows
		// matching the state arrays.
		fillModels();
		table0 = new CountSource(listModel0, topHints, rowCount + 1);
		table0.setBounds(10, 5, 42, (rowCount + 1) * 20);
		column0Panel.add(table0);
		table1 = new CountSource(listModel1, leftHints, rowCount + 1);
		table1.setBounds(10, 5, 42, (rowCount + 1) * 20);
		column1Panel.add(table1);
		table2 = new CountSource(listModel2, rightHints, rowCount + 1);
		table2.setBounds(10, 5, 42, (rowCount + 1) * 20);
		column2Panel.add(table2);
		table3 = new CountSource(listModel3, bottomHints, rowCount + 1);
		table3.setBounds(10, 5, 42, (rowCount + 1) * 20);
		column3Panel.add(table3);
		// Every handler below casts the event source to CountSource, so these listeners may only
		// be added to hint tables.
		table0.addMouseListener(this);
		table2.addMouseListener(this);
		table1.addMouseListener(this);
		table3.addMouseListener(this);
		table0.addFocusListener(this);
		table2.addFocusListener(this);
		table1.addFocusListener(this);
		table3.addFocusListener(this);
		table0.setSelectionForeground(Palette.selectionForeground);
		table1.setSelectionForeground(Palette.selectionForeground);
		table2.setSelectionForeground(Palette.selectionForeground);
		table3.setSelectionForeground(Palette.selectionForeground);
		table0.setSelectionBackground(Palette.selectionBackground);
		table1.setSelectionBackground(Palette.selectionBackground);
		table2.setSelectionBackground(Palette.selectionBackground);
		table3.setSelectionBackground(Palette.selectionBackground);
		table0.addKeyListener(this);
		table1.addKeyListener(this);
		table2.addKeyListener(this);
		table3.addKeyListener(this);
		this.sidePanel.add(column0Panel, null);
		this.sidePanel.add(column2Panel, null);
		this.sidePanel.add(column1Panel, null);
		this.sidePanel.add(column3Panel, null);
		// set up focus traversal order
		gridPanel.setNextFocusableComponent(table0);
		table0.setNextFocusableComponent(table1);
		table1.setNextFocusableComponent(table2);
		table2.setNextFocusableComponent(table3);
		table3.setNextFocusableComponent(this.cancelButton);
		this.cancelButton.setNextFocusableComponent(this.clearButton);
		this.clearButton.setNextFocusableComponent(this.okButton);
		this.okButton.setNextFocusableComponent(this.settingsButton);
		this.settingsButton.setNextFocusableComponent(this.helpButton);
		this.helpButton.setNextFocusableComponent(gridPanel.confirmButton);
		this.getContentPane().add(gridPanel, null);
		this.getContentPane().add(this.helpButton, null);
		this.getContentPane().add(this.helpButton, null);
		this.getContentPane().add(this.cancelButton, null);
		this.getContentPane().add(this.clearButton, null);
		this.getContentPane().add(this.okButton, null);
		this.getContentPane().add(this.settingsButton, null);
		this.getContentPane().add(this.sidePanel, null);
		// Needed for windowOpened, which sets the first selection, and windowClosing, which undoes
		// unsaved changes.
		this.addWindowListener(this);
	}

	// --- mouse interaction handlers ---

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * Runs after the table has applied the click to its selection.
	 */
	public void mouseReleased(MouseEvent e) {
		CountSource table = (CountSource) e.getSource();
		int idx = table.getSelectedRow();
		if (idx <= -1) {
			return;
		}
		// A click on an empty row is redirected: for states {0, 1, 1, 0}, clicking row 0 selects
		// row 1 and toggles nothing.
		if (table.states[idx] == STATE_EMPTY) {
			this.selectedRow = firstNonEmptyIndex(table.states);
			table.clearSelection();
			table.setRowSelectionInterval(this.selectedRow, this.selectedRow);
			highlightRow(table, this.selectedRow);
		} else {
			// Every selected row is toggled, and the first becomes the row that the arrow keys
			// move from.
			int[] idxs = table.getSelectedRows();
			for (int i = 0; i < idxs.length; ++i) {
				table.toggle(idxs[i]);
			}
			if (idxs.length > 0) {
				this.selectedRow = idxs[0];
			}
		}
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Taking focus here makes the key handlers and focusLost apply to the clicked table.
	 */
	public void mousePressed(MouseEvent e) {
		CountSource table = (CountSource) e.getSource();
		table.requestFocus();
		table.setSelectionBackground(Palette.selectionBackground);
	}

	// --- keyboard interaction handlers ---

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Only key code 9 (Tab) is handled; the table's selection is cleared and the next table in
	 * order 0, 1, 2, 3 gets one.
	 */
	public void keyPressed(KeyEvent e) {
		CountSource table = (CountSource) e.getSource();
		if (e.getKeyCode() != 9) {
			return;
		}
		table.clearSelection();
		CountSource next = null;
		if (table0.hasFocus()) {
			next = table1;
		} else if (table1.hasFocus()) {
			next = table2;
		} else if (table2.hasFocus()) {
			next = table3;
		} else if (table3.hasFocus()) {
			// From the last table, focus moves on along the traversal chain to the Cancel button
			// and no table keeps a selection.
			table3.transferFocus();
		}
		if (next != null) {
			// Keeps the next table's own selected row if it has one, otherwise starts at its first
			// non-empty row.
			this.selectedRow = next.getSelectedRow();
			if (this.selectedRow < 0) {
				this.selectedRow = firstNonEmptyIndex(next.states);
			}
			next.setRowSelectionInterval(this.selectedRow, this.selectedRow);
			highlightRow(next, this.selectedRow);
			next.requestFocus();
		}
	}

	public void keyReleased(KeyEvent e) {
		CountSource table = (CountSource) e.getSource();
		// Codes 10 and 32 are Enter and Space (toggle the current row, then step down), 38 and 40
		// are Up and Down.
		switch (e.getKeyCode()) {
			case 10:
			case 32:
				this.refreshCell(table);
				this.selectedRow = this.nextIndex(this.selectedRow, table.states);
				table.setRowSelectionInterval(this.selectedRow, this.selectedRow);
				highlightRow(table, this.selectedRow);
				break;
			case 38:
				this.selectedRow = this.previousIndex(this.selectedRow, table.states);
				table.setRowSelectionInterval(this.selectedRow, this.selectedRow);
				highlightRow(table, this.selectedRow);
				break;
			case 40:
				this.selectedRow = this.nextIndex(this.selectedRow, table.states);
				table.setRowSelectionInterval(this.selectedRow, this.selectedRow);
				highlightRow(table, this.selectedRow);
		}
	}

	// --- focus handlers ---

	public void focusLost(FocusEvent e) {
		// A temporary loss, such as to another window, keeps the selection; a permanent one clears
		// it so only the focused table shows a row.
		if (e.isTemporary()) {
			return;
		}
		CountSource table = (CountSource) e.getSource();
		if (table.getSelectedRow() > -1) {
			table.getSelectionModel().clearSelection();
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
	 * Undoes this session's changes unless OK already saved: the load-time copy is added back, or,
	 * when a record exists only from this session, it is removed with the same call saveState uses
	 * when nothing is marked.
	 */
	public void windowClosing(WindowEvent e) {
		if (this.confirmed > 0) {
			return;
		}
		if (this.type == Launcher.ACTION_10) {
			if (this.savedPuzzle != null) {
				Launcher.license.addObject(this.savedPuzzle);
			} else if (this.loadedPuzzle != null) {
				Launcher.license.putInts(this.id, Launcher.ACTION_10, 0);
				this.loadedPuzzle = null;
			}
		} else if (this.type == Launcher.ACTION_25) {
			if (this.savedPuzzleB != null) {
				Launcher.license.addObject(this.savedPuzzleB);
			} else if (this.loadedPuzzleB != null) {
				Launcher.license.putValues(this.id, Launcher.ACTION_25, 0, this.level, 0);
				this.loadedPuzzleB = null;
			}
		}
	}

	// called when the dialog first becomes visible - checks that some
	// group is selected and focuses the first selectable row
	public void windowOpened(WindowEvent e) {
		int total = this.totalFilled();
		if (this.type == Launcher.ACTION_10) {
			if (total == 0) {
				OptionDialogs.showMessage(this, decode(""), this.title);
				this.dispose();
			}
		} else if (this.type == Launcher.ACTION_25) {
			if (total == 0) {
				OptionDialogs.showMessage(this, decode(""), this.title);
				this.dispose();
			}
		}
		// Starts keyboard work in the first table on its first non-empty row.
		this.table0.requestFocus();
		this.selectedRow = firstNonEmptyIndex(this.table0.states);
		this.table0.setRowSelectionInterval(this.selectedRow, this.selectedRow);
		highlightRow(this.table0, this.selectedRow);
	}

	// --- button handlers ---

	void onCancel(ActionEvent e) {
		// Runs the same undo as windowClosing, then closes without going through it.
		this.confirmed = 0;
		if (this.type == Launcher.ACTION_10) {
			if (this.savedPuzzle != null) {
				Launcher.license.addObject(this.savedPuzzle);
			} else if (this.loadedPuzzle != null) {
				Launcher.license.putInts(this.id, Launcher.ACTION_10, 0);
				this.loadedPuzzle = null;
			}
		} else if (this.type == Launcher.ACTION_25) {
			if (this.savedPuzzleB != null) {
				Launcher.license.addObject(this.savedPuzzleB);
			} else if (this.loadedPuzzleB != null) {
				Launcher.license.putValues(this.id, Launcher.ACTION_25, 0, this.level, 0);
				this.loadedPuzzleB = null;
			}
		}
		this.dispose();
	}

	/**
	 * saveState(true) stores the marks and disposes; confirmed then stops windowClosing from
	 * undoing them.
	 */
	void onOk(ActionEvent e) {
		this.saveState(true);
		this.confirmed = 1;
	}

	void onClear(ActionEvent e) {
		this.confirmClear();
	}

	// --- setup ---

	private void initialize(int[] groupSizes, String[][] labels, int id, int type) {
		this.groupSizes = groupSizes;
		this.labels = labels;
		this.id = id;
		this.type = type;
		if (type == Launcher.ACTION_10) {
			this.title = this.titleFirst;
		} else if (type == Launcher.ACTION_25) {
			this.title = this.titleSecond;
		}
		this.setTitle(this.title);
		this.loadSolution();
		this.topHints = this.computeHints(0);
		this.leftHints = this.computeHints(1);
		this.rightHints = this.computeHints(2);
		this.bottomHints = this.computeHints(3);
		if (type == Launcher.ACTION_10) {
			// Null when no record exists for this id and type; then all rows start unmarked and no
			// copy is made.
			this.loadedPuzzle = (SavedPuzzle) Launcher.license.getObject(this.id, Launcher.ACTION_10, 0);
			if (this.loadedPuzzle != null) {
				this.applyMask(this.topHints, this.loadedPuzzle.getMask0());
				this.applyMask(this.rightHints, this.loadedPuzzle.getMask2());
				this.applyMask(this.leftHints, this.loadedPuzzle.getMask1());
				this.applyMask(this.bottomHints, this.loadedPuzzle.getMask3());
				// Built field by field from the loaded record so Cancel can add back its values
				// even after saveState has replaced loadedPuzzle.
				this.savedPuzzle = new SavedPuzzle(this.loadedPuzzle.getPuzzleId(),
						this.loadedPuzzle.getPuzzleType(), this.loadedPuzzle.getSlot(),
						this.loadedPuzzle.getMask0(), this.loadedPuzzle.getMask1(),
						this.loadedPuzzle.getMask2(), this.loadedPuzzle.getMask3());
			}
		} else if (type == Launcher.ACTION_25) {
			this.loadedPuzzleB = (SavedPuzzleB) Launcher.license.getValue(this.id, Launcher.ACTION_25, this.level, 0);
			if (this.loadedPuzzleB != null) {
				this.applyMask(this.topHints, this.loadedPuzzleB.getMask0());
				this.applyMask(this.rightHints, this.loadedPuzzleB.getMask2());
				this.applyMask(this.leftHints, this.loadedPuzzleB.getMask1());
				this.applyMask(this.bottomHints, this.loadedPuzzleB.getMask3());
				this.savedPuzzleB = new SavedPuzzleB(this.loadedPuzzleB.getPuzzleId(),
						this.loadedPuzzleB.getPuzzleType(), this.loadedPuzzleB.getSlot(),
						this.loadedPuzzleB.getLevel(), this.loadedPuzzleB.getGroupMask(),
						this.loadedPuzzleB.getFlags(), this.loadedPuzzleB.getMask0(),
						this.loadedPuzzleB.getMask1(), this.loadedPuzzleB.getMask2(),
						this.loadedPuzzleB.getMask3());
			}
		}
		try {
			this.buildLayout();
			this.pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Overrides the packed size with a fixed one, since the null layouts give pack nothing to
		// measure.
		this.setSize(new Dimension(635, 520));
		Dimension dlgSize = this.getSize();
		this.getLocation();
		// Centers the dialog, 3 pixels high: on a 1920x1080 screen it lands at x (1920 - 635) / 2
		// = 642 and y (1080 - 520) / 2 - 3 = 277.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setLocation(
				((int) screenSize.getWidth() - dlgSize.width) / 2,
				((int) screenSize.getHeight() - dlgSize.height) / 2 - 3);
		this.setResizable(false);
		// With no group selected an ACTION_10 dialog shows a message and closes instead of
		// opening; only ACTION_10 dialogs are shown from here.
		int total = this.totalFilled();
		if (type == Launcher.ACTION_10) {
			if (total == 0) {
				OptionDialogs.showMessage(this, decode(""), this.title);
				this.dispose();
			} else {
				this.show();
			}
		}
	}

	// --- data population ---

	private void fillModels() {
		// Row labels are the indexes 0 to rowCount, one per hint state.
		for (int i = 0; i < this.rowCount + 1; ++i) {
			listModel0.addRow(new Integer(i));
			listModel1.addRow(new Integer(i));
			listModel2.addRow(new Integer(i));
			listModel3.addRow(new Integer(i));
		}
	}

	// marks which rows of one hint column are selectable, from the
	// longest runs found in the decoded rows
	private int[] computeHints(int dir) {
		// For dir 0 to 2, curRun counts consecutive rows whose byte dir is set and curGap the part
		// of that run where the other two bytes are both zero; rows maxGap to maxRun become
		// filled. Rows with dir bytes 1,1,1,0 where only the third has another byte set give
		// maxRun 3 and maxGap 2, so rows 2 and 3 are filled.
		int maxRun = 0;
		int curRun = 0;
		int curGap = 0;
		int maxGap = 0;
		int dirA = 0;
		int dirB = 0;
		int[] hints = new int[this.rowCount + 1];
		// dirA and dirB name the two other bytes of a row; for dir 3 they stay 0 and are not used.
		switch (dir) {
			case 0:
				dirA = 1;
				dirB = 2;
				break;
			case 1:
				dirA = 0;
				dirB = 2;
				break;
			case 2:
				dirA = 0;
				dirB = 1;
		}
		if (dir < 3) {
			for (int i = 0; i < this.solutionRows.length; ++i) {
				if (this.solutionRows[i][dir] != 0) {
					++curRun;
					if ((this.solutionRows[i][dirA] | this.solutionRows[i][dirB]) == 0) {
						++curGap;
						continue;
					}
					if (maxGap < curGap) {
						maxGap = curGap;
					}
					curGap = 0;
					continue;
				}
				if (maxRun < curRun) {
					maxRun = curRun;
				}
				curRun = 0;
				if (maxGap < curGap) {
					maxGap = curGap;
				}
				curGap = 0;
			}
		} else {
			// For the last column the run condition is byte 1 or 2 set, and the gap condition is
			// byte 0 clear.
			for (int i = 0; i < this.solutionRows.length; ++i) {
				if ((this.solutionRows[i][1] | this.solutionRows[i][2]) != 0) {
					++curRun;
					if (this.solutionRows[i][0] == 0) {
						++curGap;
						continue;
					}
					if (maxGap < curGap) {
						maxGap = curGap;
					}
					curGap = 0;
					continue;
				}
				if (maxRun < curRun) {
					maxRun = curRun;
				}
				curRun = 0;
				if (maxGap < curGap) {
					maxGap = curGap;
				}
				curGap = 0;
			}
		}
		// Closes a run or gap that reaches the last decoded row.
		if (maxRun < curRun) {
			maxRun = curRun;
		}
		if (maxGap < curGap) {
			maxGap = curGap;
		}
		// curGap never exceeds curRun, so maxGap <= maxRun and at least one row is filled; with no
		// decoded rows only row 0 is. Index maxRun must not exceed rowCount.
		for (int i = 0; i < maxGap; ++i) {
			hints[i] = STATE_EMPTY;
		}
		for (int i = maxGap; i <= maxRun; ++i) {
			hints[i] = STATE_FILLED;
		}
		for (int i = maxRun + 1; i < this.rowCount + 1; ++i) {
			hints[i] = STATE_EMPTY;
		}
		return hints;
	}

	// --- index helpers ---

	private void refreshCell(CountSource table) {
		table.toggle(this.selectedRow);
	}

	// returns the next selectable index in the hint table
	private int nextIndex(int idx, int[] states) {
		// Steps down only onto a non-empty row; filled rows from computeHints form one block, so
		// the selection cannot leave it.
		if (idx == states.length - 1) {
			return idx;
		}
		if (states[idx + 1] != STATE_EMPTY) {
			return idx + 1;
		}
		return idx;
	}

	/**
	 * Mirror of nextIndex: steps up only onto a non-empty row and stays put at row 0.
	 */
	private int previousIndex(int idx, int[] states) {
		if (idx == 0) {
			return idx;
		}
		if (states[idx - 1] != STATE_EMPTY) {
			return idx - 1;
		}
		return idx;
	}

	// returns the index of the first non-empty hint row
	private int firstNonEmptyIndex(int[] states) {
		// Stops at the first nonzero state; arrays from computeHints always have one, at index
		// maxGap.
		int i;
		for (i = 0; states[i] == 0; ++i) {
		}
		return i;
	}

	// --- data loading ---

	// decodes the current data and keeps the rows of the selected groups
	private void loadSolution() {
		// For each row slot, takes the decoded row of the next group after the last one used whose
		// size is nonzero: sizes {0, 1, 0, 1} give slots from decoded rows 1 and 3. Slots beyond
		// the number of nonzero groups keep their all-zero bytes.
		byte[][] masks = this.decoder.decodeRows(Launcher.license.header.getPlayTime());
		int totalCols = 0;
		for (int i = 0; i < this.groupSizes.length; ++i) {
			totalCols += this.groupSizes[i];
		}
		this.solutionRows = new byte[totalCols][3];
		int g = 0;
		for (int i = 0; i < totalCols; ++i) {
			for (int j = g; j < this.groupSizes.length; ++j) {
				if (this.groupSizes[j] != 0) {
					this.solutionRows[i] = masks[j];
					g = j + 1;
					j = this.groupSizes.length;
				}
			}
		}
	}

	// converts marked cells in a hint table to a bitmask
	private int markedMask(CountSource table) {
		// Bit i is set for each marked row i: rows 1 and 3 marked give 2 + 8 = 10.
		int mask = 0;
		for (int i = 0; i < table.states.length; ++i) {
			if (table.states[i] == STATE_MARKED) {
				mask |= (int) Math.pow(2.0, i);
			}
		}
		return mask;
	}

	// applies a saved mask to the hint states
	private void applyMask(int[] states, int mask) {
		// Only non-empty rows can become marked, so a stored bit for a row that is now empty is
		// dropped.
		for (int i = 0; i < states.length; ++i) {
			if ((mask & (int) Math.pow(2.0, i)) != 0 && states[i] != STATE_EMPTY) {
				states[i] = STATE_MARKED;
			}
		}
	}

	// --- state persistence ---

	// saves the record for the current marks, or removes it when nothing is marked
	private void saveState(boolean close) {
		// One mask per table, stored in the record in column order 0 to 3.
		int mask0 = this.markedMask(this.table0);
		int mask1 = this.markedMask(this.table1);
		int mask2 = this.markedMask(this.table2);
		int mask3 = this.markedMask(this.table3);
		// With no marks anywhere, a loaded record is removed and nothing new is stored.
		if ((mask0 | mask1 | mask2 | mask3) == 0) {
			if (this.type == Launcher.ACTION_10) {
				if (this.loadedPuzzle != null) {
					Launcher.license.putInts(this.id, Launcher.ACTION_10, 0);
					this.loadedPuzzle = null;
				}
			} else if (this.type == Launcher.ACTION_25 && this.loadedPuzzleB != null) {
				Launcher.license.putValues(this.id, Launcher.ACTION_25, 0, this.level, 0);
				this.loadedPuzzleB = null;
			}
		} else if (this.type == Launcher.ACTION_10) {
			if (this.loadedPuzzle != null) {
				this.loadedPuzzle = null;
			}
			// A new record with all four masks replaces the loaded one in the store.
			this.loadedPuzzle = new SavedPuzzle(this.id, Launcher.ACTION_10, 0, mask0, mask1, mask2, mask3);
			Launcher.license.addObject(this.loadedPuzzle);
		} else if (this.type == Launcher.ACTION_25) {
			if (this.loadedPuzzleB != null) {
				this.loadedPuzzleB = null;
			}
			// Leveled records also store the level and a bit for every group of size exactly 1.
			this.loadedPuzzleB = new SavedPuzzleB(this.id, Launcher.ACTION_25, 0, this.level, this.buildMask(), 0, mask0, mask1, mask2, mask3);
			Launcher.license.addObject(this.loadedPuzzleB);
		}
		// OK closes the dialog; Settings passes false and stays open.
		if (close) {
			this.dispose();
		}
	}

	// --- clear all ---

	private void confirmClear() {
		// With nothing marked in any table only a message is shown.
		if (!(this.table0.hasMarks() || this.table1.hasMarks() || this.table2.hasMarks() || this.table3.hasMarks())) {
			OptionDialogs.showMessage(this, decode(""),
					this.title);
			return;
		}
		int choice = OptionDialogs.askChoice(this, decode(""), this.title);
		if (choice == OptionDialogs.YES) {
			// Marked rows go back to filled; empty rows are left empty, and the refresh calls
			// below repaint the tables.
			for (int i = 0; i < this.rowCount + 1; ++i) {
				if (this.table0.states[i] != STATE_EMPTY) {
					this.table0.states[i] = STATE_FILLED;
				}
				if (this.table1.states[i] != STATE_EMPTY) {
					this.table1.states[i] = STATE_FILLED;
				}
				if (this.table2.states[i] != STATE_EMPTY) {
					this.table2.states[i] = STATE_FILLED;
				}
				if (this.table3.states[i] != STATE_EMPTY) {
					this.table3.states[i] = STATE_FILLED;
				}
			}
			listModel0.refresh();
			listModel1.refresh();
			listModel2.refresh();
			listModel3.refresh();
		}
	}

	/**
	 * Sums the group sizes; 0 means no group was selected.
	 */
	private int totalFilled() {
		int sum = 0;
		for (int i = 0; i < this.groupSizes.length; ++i) {
			sum += this.groupSizes[i];
		}
		return sum;
	}

	private void highlightRow(CountSource table, int row) {
		table.setSelectionForeground(Palette.selectionForeground);
		// A filled row's selection is drawn in the panel color, a marked row's in the selection
		// color, so the two look different while selected.
		if (table.states[row] == 1) {
			table.setSelectionBackground(Palette.panelBackground);
		} else {
			table.setSelectionBackground(Palette.selectionBackground);
		}
	}

	private int buildMask() {
		int mask = 0;
		// Sizes {1, 0, 1} give 1 + 4 = 5; groups of size 0 or 2 and up add no bit.
		for (int i = 0; i < this.groupSizes.length; ++i) {
			if (this.groupSizes[i] != 1) {
				continue;
			}
			mask |= (int) Math.pow(2.0, i);
		}
		return mask;
	}

	// --- empty listener stubs ---

	public void onListSelection(ListSelectionEvent e) {
	}

	public void onChange(ChangeEvent e) {
	}

	public void onColumnMarginChanged(TableColumnModelEvent e) {
	}

	public void onColumnMoved(TableColumnModelEvent e) {
	}

	public void onColumnRemoved(TableColumnModelEvent e) {
	}

	// saves the marks and opens the dialog for this puzzle type
	void onSettings(ActionEvent e) {
		// Stores the current marks first so the opened dialog sees them.
		this.saveState(false);
		if (this.type == Launcher.ACTION_10) {
			new EntryDialog(this, true, this.id, this.type).show();
		}
		if (this.type == Launcher.ACTION_25) {
			// The store's items are backed up and emptied so the leveled dialog sees only this
			// puzzle's record, then emptied again and restored once it closes.
			Snapshot backup = new Snapshot();
			backup.capture(Launcher.license.store);
			Launcher.license.store.items.removeAllElements();
			if (this.loadedPuzzleB != null) {
				Launcher.license.addObject(this.loadedPuzzleB);
			}
			new RecordRangeDialog(this, true, this.id, this.type, 69, this.level).show();
			Launcher.license.store.items.removeAllElements();
			Launcher.license.store.restore(backup);
		}
	}

	void onHelp(ActionEvent e) {
		// Opens a help link chosen by puzzle type.
		if (this.type == Launcher.ACTION_10) {
			Launcher.openUrl(decode(""));
		} else if (this.type == Launcher.ACTION_25) {
			Launcher.openUrl(decode(""));
		}
	}

	// reverses the XOR applied to this class's string constants
	private static String decode(String s) {
		// Each character is XORed with one of five fixed keys, cycling by position; XOR undoes
		// itself, so one function serves both directions.
		char[] chars = s.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; ++i) {
			int key;
			switch (i % 5) {
				case 0:
					key = 80;
					break;
				case 1:
					key = 43;
					break;
				case 2:
					key = 3;
					break;
				case 3:
					key = 117;
					break;
				default:
					key = 111;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
