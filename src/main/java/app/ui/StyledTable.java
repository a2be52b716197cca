/*
 * Sets up a JTable over a PairTableModel with fixed fonts and colours, 20-pixel rows, single-row
 * selection and a header that cannot be reordered or resized. Every cell uses the one
 * NumberCellRenderer created with this table, and the header uses a TitleCellRenderer. When
 * autoWidth is true the constructor calls applyColumnWidths to cap column 1 at 125 pixels. The tag
 * argument is stored as selectedRow, and setSelectedColumn stores selectedColumn.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import app.widgets.Palette;

/**
 * Data table w/ screen fonts, etc..
 */
public class StyledTable extends JTable
{
  NumberCellRenderer cellRenderer = new NumberCellRenderer( this );
  NumberFormat  numberFormat = NumberFormat.getInstance( );

  boolean      fixWidths    = false;

  int          selectedRow    = -1;
  int          selectedColumn = -1;
  PairTableModel model          = null;

  public StyledTable( PairTableModel dataModel,
                      boolean autoWidth,
                      int tag )
  {
    super (dataModel );
    model = dataModel;
    this.setFont( new Font( s1, Font.PLAIN, 12));
    this.setShowHorizontalLines( false );
    // Vertical grid lines appear only with two or more columns, because a single column has no
    // interior edge to draw.
    if ( model.getColumnCount() > 1)
    {
      this.setShowVerticalLines( true );
      this.setGridColor        ( Palette.outlineColor );
    }
    else
    {
      this.setShowVerticalLines ( false );
    }

    // Zero intercell spacing makes cell backgrounds meet with no gap.
    this.setIntercellSpacing        ( new Dimension( 0, 0 ) );
    this.setRowHeight               ( 20 );
    this.getTableHeader().setFont   ( new Font( s2, Font.BOLD, 12) );
    this.getTableHeader().setBackground( Palette.headerBackground );
    this.getTableHeader().setBorder ( BorderFactory.createLineBorder(Palette.outlineColor) );
    this.getTableHeader().setReorderingAllowed( false );
    this.getTableHeader().setResizingAllowed( false );    
    this.getTableHeader().setDefaultRenderer( new TitleCellRenderer(this) );

    this.setBackground               ( Palette.tableBackground );
    this.setSelectionForeground      ( Palette.selectionForeground );

    this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    this.fixWidths    = autoWidth;
    this.selectedRow  = tag;

    // This runs after super(dataModel), which has already built columns from the model, so the
    // column model is filled.
    if( fixWidths ) applyColumnWidths();
  }

  /**
   * Only index 1 is changed, and the loop passes over the other columns without effect. With fewer
   * than two columns nothing changes. A null column ends the method early.
   */
  void applyColumnWidths()
  {
    TableColumnModel tableColModel = this.getColumnModel( );

    if( tableColModel == null ) return;

    int tableColCount = tableColModel.getColumnCount();

    for( int col = 0; col < tableColCount; col++ )
    {
      if( col == 1 )
      {
        TableColumn column = tableColModel.getColumn( col );
        if( column == null ) return;

        // Setting the maximum as well as the preferred width keeps the column from growing past
        // 125 when the table widens.
        column.setPreferredWidth( 125 );
        column.setMaxWidth( 125 );
      }
    }
  }

  public void setSelectedColumn( int tag )
  {
    this.selectedColumn = tag;
  }

  /**
   * Ignores row and column: one shared renderer object draws every cell.
   */
  public TableCellRenderer getCellRenderer(int row, int column)
  {
    return cellRenderer;
  }

  // Decodes a string literal XOR-ed with a repeating five-value key
  private static String decode( String encoded )
  {
    char[] chars = encoded.toCharArray( );
    int length = chars.length;
    for( int i = 0; i < length; i++ )
    {
      int key;
      char ch = chars[ i ];

      // Index 2 gives key 96 and index 8 gives 8 % 5 = 3, key 21.
      switch( i % 5 )
      {
      case 0:
         key = 126;
         break;
      case 1:
         key = 2;
         break;
      case 2:
         key = 96;
         break;
      case 3:
         key = 21;
         break;
      default:
         key = 112;
         break;
      }

      chars[ i ] = ( char )( ch ^ key );
    }
    return new String( chars );
  }

  private final String s1 = decode("");
  private final String s2 = decode("");

}
