package app.ui;

/**
 * Sizes of a PuzzleGrid: rows, columns, row height, spacing and the size of
 * its table. A large grid starts 40 pixels a column wide, a small one 50 in all.
 */
public class GridConfig {
  private int rows = 0;
  private int columns = 3;
  private int rowHeight;
  private int spacing = 0;
  private int offsetX = 0;
  private int width;
  private int height;

  public GridConfig(boolean large) {
    rowHeight = large ? 25 : 20;
    width = large ? 3 * 40 : 50;
    height = 0;
  }

  public int getRows() {
    return rows;
  }

  public void setRows(int rows) {
    this.rows = rows;
  }

  public int getColumns() {
    return columns;
  }

  public void setColumns(int columns) {
    this.columns = columns;
  }

  public int getRowHeight() {
    return rowHeight;
  }

  public void setRowHeight(int rowHeight) {
    this.rowHeight = rowHeight;
  }

  public void setSpacing(int spacing) {
    this.spacing = spacing;
  }

  public int getSpacing() {
    return spacing;
  }

  // left edge of the board (BoardPanel)
  public void setOffsetX(int offsetX) {
    this.offsetX = offsetX;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }
}
