package app.ui;

import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import app.widgets.Palette;

/**
 * Two tables side by side that go together row by row: on the left the
 * number of the row (the variants of a column: its X and 2 signs), on the
 * right the count of columns the row holds. The owner hears the mouse and
 * the keys of both tables and keeps their selections together.
 */
class PairTablesPanel extends JPanel {
  PairTableModel labelModel = new PairTableModel(new String[] {"Variants"});
  PairTableModel countModel = new PairTableModel(new String[] {"Columns"});
  StyledTable leftTable = new StyledTable(labelModel, false, 0);
  StyledTable rightTable = new StyledTable(countModel, false, 1);
  JScrollPane leftScroll = new JScrollPane(leftTable);
  JScrollPane rightScroll = new JScrollPane(rightTable);

  public PairTablesPanel(ReportDialog owner) {
    setLayout(null);
    setBackground(Palette.panelBackground);
    leftScroll.setBounds(new Rectangle(0, 0, 60, 20 * (Launcher.matchCount + 2) + 20));
    rightScroll.setBounds(new Rectangle(60, 0, 110, 20 * (Launcher.matchCount + 2) + 20));
    leftScroll.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 1));
    rightScroll.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 1));
    leftScroll.getViewport().setBackground(Palette.panelBackground);
    rightScroll.getViewport().setBackground(Palette.panelBackground);
    StyledTable[] tables = {leftTable, rightTable};
    for (int i = 0; i < tables.length; i++) {
      tables[i].addMouseListener(owner);
      tables[i].addKeyListener(owner);
    }
    add(leftScroll, null);
    add(rightScroll, null);
  }

  /** Adds a row: its number and its count. */
  void addCount(Integer count) {
    labelModel.addValue(new Integer(countModel.getRowCount()));
    countModel.addValue(count);
  }

  /** Shows the given row in both tables. */
  void scrollTo(int row) {
    if (row < 0 || row >= countModel.getRowCount()) {
      return;
    }
    leftTable.scrollRectToVisible(leftTable.getCellRect(row, 0, true));
    rightTable.scrollRectToVisible(rightTable.getCellRect(row, 0, true));
  }
}
