/*
 * Wraps a DataTable in a scroll pane whose bounds are fixed from the table at construction. The
 * table's column and row counts are captured first, then used to size the pane before the table
 * goes into its viewport.
 */
package app.ui;

import javax.swing.JScrollPane;

public class TableScrollPane extends JScrollPane
{
  int rowCount, columnCount, originX, originY;

  public TableScrollPane( int padX, int padY, DataTable whichTable )
  {
    rowCount    = whichTable.getRowCount();
    columnCount = whichTable.getColumnCount();
    originX     = padX;
    originY     = padY;

    sizeToTable( whichTable );
    getViewport( ).add( whichTable, null );
  }

  private void sizeToTable( DataTable whichTable )
  {
    // Example: 3 columns with column 0 at 80 wide and 4 rows of height 20 give 240 wide and 7 + 20
    // × 5 = 107 high. Later changes to the table do not resize the pane.
    this.setBounds( originX,
                    originY,
                    columnCount * whichTable.getColumnModel().getColumn(0).getPreferredWidth(),
                    7 + (whichTable.getRowHeight( 0 ) * ( rowCount + 1 ) ) );
  }

}
