/*
 * Shows a SelectableTablePanel board with four labels and feeds it counts derived from a stored
 * mask. The constructor reads the mask from Launcher.license.header, turns a Layout source into
 * three-value cell rows, builds and places the board, then computes counts and loads cells.
 * updateStatus decodes the mask with BitCodec into a three-bit value per used row and counts
 * adjacent row pairs that share no bit or combine to more than one bit. The board receives these
 * counts only when at least two columnCounts entries equal 1. refreshBoard resets the board and
 * recomputes the counts from the same mask.
 */
package app.ui;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import app.data.BitCodec;
import app.data.CellValue;
import app.data.Layout;
import app.widgets.LabelBorder;
import app.widgets.Palette;

class PuzzlePanel
    extends JPanel
    implements KeyListener, MouseListener, FocusListener {
  private String title = "";
  private String[][] grid = (String[][]) null;
  private int panelHeight = 0;
  /**
   * Indexed by row up to Launcher.matchCount in updateStatus, so it needs at least that many
   * entries.
   */
  private int[] columnCounts = null;

  // Initialize cell values for inputs
  private int[][] cellValues = (int[][]) null;

  private Object source = null;
  // Mask for currently selected page
  private long mask = 0;

  JLabel pairsLabel = new JLabel(decodeString(""));
  JLabel rowLabel = new JLabel(decodeString(""));
  JLabel columnLabel = new JLabel(decodeString(""));
  JLabel scoreLabel = new JLabel(decodeString(""));

  SelectableTablePanel board = null;

  public PuzzlePanel(String[][] grid, int[] columnCounts, String event,
                      int panelHeight, Object source) {
    this.grid = grid;
    this.columnCounts = columnCounts;
    this.title = event;
    this.panelHeight = panelHeight;
    this.source = source;

    // Read once here; refreshBoard reuses this value.
    this.mask = Launcher.license.header.getPlayTime();

    (
    this).loadSource(this.source);

    // loadSource has filled cellValues before the board exists; loadCells passes them on after the
    // board is built.
    this.setBackground(Palette.background);
    this.setBorder(new LabelBorder(decodeString("")));
    // This Rectangle constructor sets width and height at origin 0,0, and the board is centred
    // from that size.
    this.setBounds(new Rectangle(275, panelHeight - 15));
    this.setLayout(null);

    board = new SelectableTablePanel(grid, columnCounts, "", "", Launcher.matchCount -
        1);

    int centerX = this.getWidth() / 2 - board.getWidth() / 2;
    int topY = this.getHeight() / 2 - board.getHeight() / 2 + 7;
    // Centred horizontally and pushed 7 pixels below vertical centre.
    board.setLocation(centerX, topY);
    board.setFocusCycleRoot(false);
    board.table.setFocusCycleRoot(true);
    board.valueGrid.setFocusCycleRoot(true);
    board.setListener(this);

    pairsLabel.setBounds(new Rectangle(60, 17));
    pairsLabel.setFont(new Font(decodeString(""), Font.BOLD, 12));
    pairsLabel.setLocation(board.getX() - 5, 30);

    rowLabel.setBounds(new Rectangle(70, 17));
    rowLabel.setFont(new Font(decodeString(""), Font.BOLD, 12));
    // Stacked directly below pairsLabel: pairsLabel at y 30 and height 17 puts this label at y 47.
    rowLabel.setLocation(pairsLabel.getX() - 10, pairsLabel.getY() + pairsLabel.getHeight());

    columnLabel.setBounds(new Rectangle(55, 17));
    columnLabel.setFont(new Font(decodeString(""), Font.BOLD, 11));
    columnLabel.setLocation(rowLabel.getX() + rowLabel.getWidth()+8, rowLabel.getY()+7);

    scoreLabel.setBounds(new Rectangle(55, 17));
    scoreLabel.setFont(new Font(decodeString(""), Font.BOLD, 11));
    scoreLabel.setLocation(columnLabel.getX(), columnLabel.getY() + columnLabel.getHeight()-7);

    this.add(pairsLabel, null);
    this.add(rowLabel, null);
    this.add(columnLabel, null);
    this.add(scoreLabel, null);
    this.add(board, null);

    updateStatus(mask);
    loadCells();

  }

  public void focusGained(FocusEvent e) {
  }

  public void focusLost(FocusEvent e) {
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void keyTyped(KeyEvent e) {
  }

  public void keyPressed(KeyEvent e) {
  }

  public void keyReleased(KeyEvent e) {
  }

  /**
   * Stops scanning at the second entry equal to 1; {1,0,1} gives true, {1,2} gives false.
   */
  private boolean hasTwoFilled() {
    int totalCells = 0;

    for (int i = 0; (totalCells < 2) && (i < columnCounts.length); i++) {
      if (columnCounts[i] == 1) {
        totalCells++;
      }
    }

    if (totalCells == 2) {
      return true;
    }
    else {
      return false;
    }
  }

  // Count adjacent row pairs and pass the counts to the board
  private void updateStatus(long selected) {
    // Rows whose columnCounts entry is 0 are skipped, so rowValues is packed from index 0; a
    // decoded row {1,0,1} becomes 5.
    int distinctCount = 0;
    int invalidCount = 0;

    int columnCount = 0;
    int[] rowValues = new int[Launcher.matchCount];
    BitCodec codec = new BitCodec();
    byte[][] cellData = codec.decode(selected);

    for (int i = 0; i < Launcher.matchCount; i++) {
      if (columnCounts[i] > 0) {
        for (int j = 0; j < 3; j++) {
          if (cellData[i][j] == 1) {
            rowValues[columnCount] |= (1 << j);
          }
        }

        columnCount++;
      }
    }

    int source = 0, next = source + 1;

    // Stops at the first zero in next; with {1,2,4,0} both pairs share no bit, giving
    // distinctCount 2, and their ORs 3 and 6 give invalidCount 2.
    while ( (source < rowValues.length - 1) && (rowValues[next] > 0)) {
      // Adjacent rows share no bit
      if ((rowValues[source] & rowValues[next]) == 0) {
        distinctCount++;
      }

      // Check if the pair together uses only 2^0, 2^1 or 2^2
      if (!isValidBits( (rowValues[source] | rowValues[next]))) {
        invalidCount++;
      }

      source++;
      next = source + 1;
    }

    // Without two entries equal to 1 the counts are computed but not passed to the board.
    if (hasTwoFilled()) {
      board.setRange(distinctCount, invalidCount);
    }
  }

  // Simply check if the argument is one of 2^0, 2^1 or 2^2
  private boolean isValidBits(int sum) {
    // True only for exactly one set bit among the low three; 0 is false.
    return (sum == 1) || (sum == 2) || (sum == 4);
  }

  private void loadCells() {

    // Does nothing when no source was loaded.
    if (cellValues != null) {
      board.setResults(cellValues);
      board.applyResults( (Object[][]) null);
    }
  }

  // Read the cell values from the layout
  private void loadSource(Object source) {

    // Throws ClassCastException unless source is a Layout; each cell's three bytes are widened to
    // int with their sign kept.
    if (source != null) {
      Layout layout = (Layout) source;
      CellValue[] cells = layout.getCells();
      cellValues = new int[layout.getCellCount()][3];

      for (int i = 0; i < cells.length; i++) {
        cellValues[i][0] = new Byte(cells[i].getFirst()).intValue();
        cellValues[i][1] = new Byte(cells[i].getSecond()).intValue();
        cellValues[i][2] = new Byte(cells[i].getThird()).intValue();
      }
    }
  }

  /**
   * Clears the board before recomputing, so setRange runs on the fresh board.
   */
  protected void refreshBoard() {
    board.reset();
    board.clearGrid();
    updateStatus(mask);
  }

  /**
   * Same XOR scheme as in ButtonPanel, with its own five-entry key.
   */
  private static String decodeString(String source) {
    int[] offsetData = new int[] {80, 64, 30, 2, 45};
    char[] characters = source.toCharArray();
    char character;

    for (int index = 0, length = characters.length; index < length; index++) {
      character = characters[index];
      characters[index] = (char) (character ^ offsetData[index % offsetData.length]);
    }

    return new String(characters);
  }
}
