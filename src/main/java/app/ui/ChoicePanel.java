/*
 * Shows a fixed-size panel with absolute positions: a read-only name and number, a scrollable list
 * backed by StringListModel, and a PuzzleGrid beside the list with one row per list row. The
 * constructor stores its arguments and sets rowCount from values.length. It then calls
 * buildLayout, which sizes the scroll pane and the grid from that count. addRows feeds text into
 * the list model, and refresh keeps the header colours matched to the list view. onConfirm opens a
 * ConfirmDialog only when Launcher.season and Launcher.jornada are both non-zero; otherwise it
 * shows a message dialog.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class ChoicePanel extends JPanel {

	String name			=	"";
	int    number		=	-1;
	RolloverButton confirmButton = new RolloverButton(Launcher.loadIcon(unscramble("")));
	JLabel headerLabel = new JLabel();
	JTextField valueField = new JTextField();
	JTextField numberField = new JTextField();
	JLabel separatorLabel = new JLabel();
	StringListModel listModel = new StringListModel();
	BorderMask list;
	JScrollPane scrollPane = new JScrollPane();
	JPanel headerPanel = new JPanel();
	JPanel subheaderPanel = new JPanel();
	JLabel columnLabel;
	JLabel messageLabel = new JLabel();

	PuzzleGrid table		= null;
	/**
	 * Stays -1 until the constructor runs; buildLayout reads it for both the scroll pane height
	 * and the grid's row count.
	 */
	int 		  rowCount  = -1;


	/*-----------------------------------------------------------------------Constructors */

	public ChoicePanel(JDialog owner, String desc, int min, int[] values) {

		name   = desc;
		number = min;
		numberField.setText("" + min);
		valueField.setText("" + desc);
		// The list receives the values array together with its length, so values must not be null.
		list   = new BorderMask(listModel, values, values.length);
		// This must be set before buildLayout, because the layout sizes the list area and the grid
		// from this count.
		rowCount = values.length;
		buildLayout();
	}

	/*------------------------------------------------------------------------Privates */

	private void buildLayout() {
		setBackground(Palette.panel);
		// With a null layout, every child is placed by setBounds in pixels, and those bounds
		// assume the 225x430 size set just below.
		setLayout(null);
		setBorder(new LabelBorder(unscramble("")));
		setSize(new Dimension(225, 430));
		headerLabel.setFont(new Font(unscramble(""), 1, 14));
		// Alignment 2 is SwingConstants.LEFT and 0 is CENTER; font style 1 is BOLD and 0 is PLAIN.
		headerLabel.setHorizontalAlignment(2);
		headerLabel.setText(unscramble(""));
		headerLabel.setBounds(new Rectangle(7, 20, 60, 20));
		valueField.setFont(new Font(unscramble(""), 1, 12));
		valueField.setBounds(new Rectangle(125, 20, 85, 22));
		valueField.setBackground(Palette.field);
		valueField.setBorder(BorderFactory.createLineBorder(Palette.border, 2));
		valueField.setEditable(false);
		valueField.setHorizontalAlignment(0);
		numberField.setBounds(new Rectangle(64, 20, 40, 22));
		numberField.setFont(new Font(unscramble(""), 1, 12));
		numberField.setBackground(Palette.field);
		numberField.setBorder(BorderFactory.createLineBorder(Palette.border, 2));
		numberField.setEditable(false);
		numberField.setHorizontalAlignment(0);
		separatorLabel.setFont(new Font(unscramble(""), 1, 12));
		separatorLabel.setText("");
		separatorLabel.setBounds(new Rectangle(113, 20, 16, 21));
		// The column header copies the list view's background so it reads as part of the list.
		headerPanel.setBackground(list.view.getBackground());
		headerPanel.setLayout(null);
		columnLabel = new JLabel(unscramble(""));
		columnLabel.setForeground(Palette.accent);
		columnLabel.setFont(new Font(unscramble(""), 1, 12));
		columnLabel.setHorizontalAlignment(0);
		columnLabel.setBounds(0, 0, 150, 20);
		headerPanel.add(columnLabel);
		headerPanel.setBounds(11, 50, 149, 20);
		subheaderPanel.setBackground(Palette.border);
		subheaderPanel.setLayout(null);
		JLabel valueLabel = new JLabel(unscramble(""));
		valueLabel.setForeground(Palette.light);
		valueLabel.setFont(new Font(unscramble(""), 0, 12));
		valueLabel.setHorizontalAlignment(0);
		valueLabel.setBounds(0, 0, 50, 20);
		subheaderPanel.add(valueLabel);
		subheaderPanel.setBounds(162, 50, 52, 20);
		// Each row is 20 px plus 4 px for the border; for example, 5 rows give 104 px, so the list
		// ends at y=174.
		scrollPane.setBounds(new Rectangle(11, 70, 150, (rowCount * 20) + 4));
		scrollPane.setBackground(Palette.light);
		scrollPane.getViewport().setBackground(Palette.light);
		scrollPane.getViewport().add(list);
		scrollPane.setBorder(new BevelLineBorder(Palette.border, new Insets(0, 2, 2, 2)));
		list.setBorder(new BevelLineBorder(Palette.border, new Insets(2, 0, 0, 0)));
		// The grid gets this panel and rowCount, so its rows line up with the list. It is placed
		// at x=161, where the 150 px scroll pane starting at x=11 ends.
		table = new PuzzleGrid(Launcher.mode, 0L, Launcher.license.header.getPlayTime(), false, false, this, rowCount, 0);
		table.setBorder(BorderFactory.createLineBorder(Palette.border, 2));
		table.grid.setBorder(null);
		table.setSize(table.getWidth(), table.getHeight() - 2);
		// getHeight here already reflects the previous setSize, so the grid loses 4 px in total: a
		// 100 px grid ends up 96 px high.
		table.setBounds(161, 70, table.getWidth(), table.getHeight() - 2);
		table.grid.setSize(table.grid.getWidth(), table.grid.getHeight() - 3);
		// This reads the height already reduced by 3 on the line above, so the inner grid shrinks
		// by 3 px only.
		table.grid.setBounds(2, 1, table.grid.getWidth(), table.grid.getHeight());
		table.grid.setBorder(new BevelLineBorder(Palette.border, new Insets(1, 0, 0, 0)));
		confirmButton.setBounds(new Rectangle(50, 402, 117, 18));
		confirmButton.addActionListener(new ConfirmListener(this));
		JLabel notice1 = new JLabel(unscramble(""));
		notice1.setFont(new Font(unscramble(""), 0, 9));
		notice1.setBounds(0, 372, 225, 20);
		notice1.setHorizontalAlignment(0);
		JLabel notice2 = new JLabel(unscramble(""));
		notice2.setFont(new Font(unscramble(""), 0, 9));
		notice2.setHorizontalAlignment(0);
		notice2.setBounds(0, 385, 225, 20);
		add(headerPanel);
		add(subheaderPanel);
		add(confirmButton, null);
		add(headerLabel, null);
		add(valueField, null);
		add(numberField, null);
		add(separatorLabel, null);
		add(scrollPane, null);
		add(table);
		add(notice1, null);
		add(notice2, null);
	}

	/**
	 * Only the first two elements of each inner array are used, joined into one list item, so
	 * every inner array needs at least two entries.
	 */
	public void addRows(String[][] values) {

		for (int i = 0; i < values.length; i++) {
			listModel.addItem(values[i][0] + "" + values[i][1]);
		}
	}

	public void refresh() {

		// The list refreshes first, so the header and message label below pick up the background
		// the view has after the refresh.
		list.refresh();
		headerPanel.setBackground(list.view.getBackground());
		messageLabel.setBackground(list.view.getBackground());
		columnLabel.setText(unscramble(""));
	}

	void onConfirm(ActionEvent e) {

		// If either Launcher value is zero, a message dialog appears in place of the confirm
		// dialog.
		if (Launcher.season == 0 || Launcher.jornada == 0){
			OptionDialogs.showMessage(unscramble(""), unscramble(""));
		}
		else {
			new ConfirmDialog(true, true, Launcher.season, Launcher.jornada);
		}
	}

	/**
	 * The label is drawn over the header row at y=20. A repeated call reuses the same label, and
	 * Container.add moves a component that is already present rather than adding a copy.
	 */
	void showMessage(String message) {

		messageLabel.setText(message);
		messageLabel.setHorizontalAlignment(0);
		messageLabel.setFont(new Font(unscramble(""), 0, 14));
		messageLabel.setBounds(11, 20, 149, 25);
		messageLabel.setBackground(list.view.getBackground());
		messageLabel.setBorder(BorderFactory.createLineBorder(Palette.border, 1));
		// A JLabel is transparent by default; without this call its background colour would not be
		// painted.
		messageLabel.setOpaque(true);
		add(messageLabel);
	}
	/**
	 * XORs each character with the key character at position i mod 5. The length is kept, and
	 * because XOR undoes itself, passing the output through again gives back the input.
	 */
	private static String unscramble(String masked) {
		char[] d=masked.toCharArray();
		for(int i=0,n=d.length;i<n;i++)d[i]^=("\u0034\u003e\u0053\u0024\u001b".charAt(i%5));
		return new String(d);
	}
}
