/*
 * Shows a GridTableModel in a single-selection table without grid lines. A cell is colored by the
 * highlight renderer when its row and column appear among the model's occupancy entries, and by
 * the white renderer otherwise.
 */
package app.ui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import app.widgets.Palette;

/**
 * A table having cells that may be highlighted.
 */
public class HighlightTable
    extends JTable {

  GridTableModel model;

  ColorCellRenderer highlightRenderer =
      new ColorCellRenderer(this, new Color(255, 210, 160));

  ColorCellRenderer plainRenderer =
      new ColorCellRenderer(this, Color.white);

  public HighlightTable(GridTableModel model) {
    super(model);
    this.model = model;

    getTableHeader().setReorderingAllowed(false);
    getTableHeader().setFont(new Font(decode(""), Font.BOLD, 12));
    getTableHeader().setBackground(Palette.header);
    setBackground(Palette.background);
    setFont(new Font(decode(""), Font.BOLD, 12));
    setSelectionBackground(Palette.selection);
    setSelectionForeground(Palette.text);
    setBackground(Palette.background);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setShowHorizontalLines(false);
    setShowVerticalLines(false);
  }


  public TableCellRenderer getCellRenderer(int row, int column) {

    // route highlights on cell
    for (int ii=0; ii<GridTableModel.maxCells; ii++) {
      if (model.occupancy[ii][0] == row && model.occupancy[ii][1] == column) {
        return highlightRenderer;
      }
    }
    return plainRenderer;
  }


  /**
   * XORs each character with one of five fixed keys chosen by index mod 5, e.g. index 5 uses the
   * first key again; applying it twice returns the input.
   */
  private static String decode(String in) {
    char[] src = in.toCharArray();
    char[] res = new char[src.length];
    for (int ii = 0, max = src.length; ii < max; ii++) {
      final int key;
      switch (ii % 5) {
        case 0: key = 58; break;
        case 1: key = 108; break;
        case 2: key = 17; break;
        case 3: key = 117; break;
        default: key = 69;
      }
      res[ii] = (char) (src[ii] ^ key);
    }
    return new String(res);
  }

} // class HighlightTable
