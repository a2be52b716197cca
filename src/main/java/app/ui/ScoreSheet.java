/*
 * Lays out a fixed-size score grid. A header row of three labelled cells sits above rowCount + 1
 * rows: a column of row numbers and two value columns, and the right value table is built with a
 * link to the left one. Values arrive either as per-row bytes through setValues, where -1 shows as
 * blank, or as two total arrays through applyTotals. clearValues blanks the text only, while reset
 * rebuilds the rows and zeroes the totals. Every size depends on Launcher.matchCount, read once
 * when the panel is created.
 */
package app.ui;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import app.widgets.Palette;

public class ScoreSheet extends JPanel {
	/**
	 * Rows are numbered 0 to rowCount, so every table and input array needs rowCount + 1 entries.
	 */
	int rowCount = Launcher.matchCount;
	
	JPanel indexPanel = new JPanel();
	JLabel indexLabel = new JLabel();
	JPanel firstPanel = new JPanel();
	JLabel firstLabel = new JLabel();
	JPanel secondPanel = new JPanel();
	JLabel secondLabel = new JLabel();
	
	JPanel bodyPanel = new JPanel();
	JPanel leftColumnPanel = new JPanel();
	JPanel rightColumnPanel = new JPanel();

	CellModel leftLabels = new CellModel(1, false, false); 
	/**
	 * These initial tables are replaced in buildLayout once rows have been added; the left value
	 * table is rebuilt before the right one, so the right table links to the one on screen.
	 */
	CellTable leftLabelTable = new CellTable (leftLabels, false, false, false, null);
	
	CellModel leftValues = new CellModel(1, true, true); 
	CellTable leftValueTable = new CellTable (leftValues, true, true, false, null);
	CellModel rightValues = new CellModel(1, true, true); 
	// the right column table is linked to the left one
	CellTable rightValueTable = new CellTable (rightValues, false, false, true, leftValueTable);
	
	public ScoreSheet(Component component) {
		buildLayout();
	} 

	private void buildLayout() {
		setLayout(null);
		// Height is a 20-pixel header plus a (rowCount + 1) * 20 + 5 body; rowCount 13 gives 20 +
		// 305 = 325. The columns at x 0, 71 and 109 overlap by 2 pixels, so adjacent borders
		// coincide and the width ends at 149.
		setSize(149, (rowCount + 2) * 20 + 5);
	
		indexPanel.setBounds(new Rectangle(0, 0, 12 * 5 + 11, 20));
		indexPanel.setLayout(null);
		indexPanel.setBackground(Palette.background);
		indexPanel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
		
		indexLabel.setFont(new java.awt.Font(decode(""), 1, 12));
		indexLabel.setHorizontalAlignment(SwingConstants.CENTER);
		indexLabel.setBounds(new Rectangle(0, 0, 12 * 5 + 11, 20));
		indexLabel.setText(decode(""));
		
		firstPanel.setBounds(new Rectangle(5 * 12 + 11, 0, 40, 20));
		firstPanel.setLayout(null);
		firstPanel.setBackground(Palette.background);
		firstPanel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
		
		firstLabel.setFont(new java.awt.Font(decode(""), 1, 12));
		firstLabel.setHorizontalAlignment(SwingConstants.CENTER);
		firstLabel.setBounds(new Rectangle(0, 0, 40, 20));
		firstLabel.setText(decode(""));

		secondPanel.setBounds(new Rectangle(109, 0, 40, 20));
		secondPanel.setLayout(null);
		secondPanel.setBackground(Palette.background);
		secondPanel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
		
		secondLabel.setFont(new java.awt.Font(decode(""), 1, 12));
		secondLabel.setHorizontalAlignment(SwingConstants.CENTER);
		secondLabel.setBounds(new Rectangle(0, 0, 40, 20));
		secondLabel.setText(decode(""));

		indexPanel.add(indexLabel, null);
		firstPanel.add(firstLabel, null);
		secondPanel.add(secondLabel, null);

		bodyPanel.setBounds(new Rectangle(0, 20, 12 * 5 + 11, (rowCount + 1) * 20 + 5));
		bodyPanel.setLayout(null);
		bodyPanel.setBackground(Palette.background);
		bodyPanel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
	
		leftColumnPanel.setBounds(new Rectangle(12 * 5 + 11, 20, 40, (rowCount + 1) * 20 + 5));
		leftColumnPanel.setLayout(null);
		leftColumnPanel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
		leftColumnPanel.setBackground(Palette.altBackground);
		
		rightColumnPanel.setBounds(new Rectangle(109, 20, 40, (rowCount + 1) * 20 + 5));
		rightColumnPanel.setLayout(null);
		rightColumnPanel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));
		rightColumnPanel.setBackground(Palette.altBackground);
		
		for (int i = 0; i < rowCount + 1; i++) {
			// Single-digit numbers get a leading space so that they line up with two-digit ones.
			if (i < 10) 
				leftLabels.addRow(" " + i + decode(""));
			else
				leftLabels.addRow(i + decode(""));
		}

		leftLabelTable = new CellTable (leftLabels, false, false, false, null);
		leftLabelTable.setBounds(new Rectangle(3, 3, 65, (rowCount + 1) * 20));
		leftLabelTable.setBackground(Palette.background);
		bodyPanel.add(leftLabelTable);
		
		for (int i = 0; i < rowCount + 1; i++) {
			leftValues.addRow("");
			rightValues.addRow("");
		}

		leftValueTable = new CellTable (leftValues, true, true, false, null);
		leftValueTable.setBounds(new Rectangle(6, 3, 12 * 2 + 6, (rowCount + 1) * 20));
		leftColumnPanel.add(leftValueTable, null);
		rightValueTable = new CellTable (rightValues, false, false, true, leftValueTable);
		rightValueTable.setBounds(new Rectangle(6, 3, 12 * 2 + 6, (rowCount + 1) * 20));
		rightColumnPanel.add(rightValueTable, null);

		add(indexPanel, null);
		add(firstPanel, null);
		add(secondPanel, null);
		add(bodyPanel, null);
		add(leftColumnPanel, null);
		add(rightColumnPanel, null);
	}
	
	/**
	 * totals[0] and totals[1] each need rowCount + 1 entries. Each row's total is their sum, for
	 * example 2 and 3 give 5, and both tables receive the same totals and the full array.
	 */
	protected void applyTotals(int[][] totals) {
		int[] result = new int[rowCount + 1];
		for (int i = 0; i < rowCount + 1; i++) 
			result[i] = totals[0][i] + totals[1][i]; 
		
		leftValueTable.setTotals(result);
		rightValueTable.setTotals(result);
		
		leftValueTable.setRowValues(totals);
		rightValueTable.setRowValues(totals);
	}

	/**
	 * Blanks the text but keeps the rows and the totals last set, unlike reset.
	 */
	protected void clearValues() {
		for (int i = 0; i < rowCount + 1; i++) {
			leftValues.setValueAt("", i, 0);
			rightValues.setValueAt("", i, 0);
		}
	}

	protected void reset() {
		leftValues.clear();
		rightValues.clear();
		for (int i = 0; i < rowCount + 1; i++) {
			leftValues.addRow("");
			rightValues.addRow("");
		}
		
		int[] totals = new int[rowCount + 1];
		leftValueTable.setTotals(totals);
		rightValueTable.setTotals(totals);
	}

	/**
	 * Both arrays need Launcher.matchCount + 1 entries. -1 shows an empty cell, and any other byte
	 * is shown as a boxed Byte.
	 */
	protected void setValues(byte[] fixed, byte[] returned) {
		for (int i = 0; i < Launcher.matchCount + 1; i++) {
			switch (fixed[i]) {
				case -1:
					leftValues.setValueAt("", i, 0);
					break;
				default:
					leftValues.setValueAt(new Byte(fixed[i]), i, 0);
			}

			switch (returned[i]) {
				case -1:
					rightValues.setValueAt("", i, 0);
					break;
				default:
					rightValues.setValueAt(new Byte(returned[i]), i, 0);
			}
		}
	}
	
	// XORs each character with a repeating five-value key
	private static String decode(String source) {
		char[] result = source.toCharArray();
		int elementCount = result.length;

		for (int i=0; i < elementCount; i++) {
			switch (i % 5) {
				case 0:
					result[i] ^= 0x16; break;
				case 1:
					result[i] ^= 0x4B; break;
				case 2:
					result[i] ^= 0x3B; break;
				case 3:
					result[i] ^= 0x4F; break;
				default:
					result[i] ^= 0x47; break;
			}
		}
		return new String(result);
	}
}
