/*
 * Sets the row height from the constructor and gives every cell an IconCellRenderer built with the
 * table's style. Each getCellRenderer call creates a new renderer. It is stored in primaryRenderer
 * when style is 0 and in secondaryRenderer otherwise; the two branches differ only in which field
 * holds it.
 */
package app.ui;

import javax.swing.table.TableCellRenderer;
import app.widgets.ColumnClassTable;

class RenderedTable extends ColumnClassTable
{
  /**
   * Created during field initialization, while style still has its default 0, and replaced on the
   * first getCellRenderer call.
   */
  private IconCellRenderer primaryRenderer = new IconCellRenderer( this.style );

  private IconCellRenderer secondaryRenderer = new IconCellRenderer( this.style );
  private int style  = 0;
  private int rowHeight = 0;
  private int spacing = 0;

  public RenderedTable( Object[][] rows,
                        Object[] columns,
                        int levelStyle,
                        int levelSpacing,
                        int rowPadding )
  {
    super         ( rows, columns );
    // rowHeight takes levelSpacing and spacing takes rowPadding. Only rowHeight is applied to the
    // table.
    rowHeight   = levelSpacing;
    style       = levelStyle;
    spacing     = rowPadding;
    setRowHeight( rowHeight );
  }

  public TableCellRenderer getCellRenderer( int row, int column )
  {
    if( style == 0 )
    {
      primaryRenderer = new IconCellRenderer( style );
      return primaryRenderer;
    }
    else
    {
      secondaryRenderer = new IconCellRenderer( style );
      return secondaryRenderer;
    }
  }

}
