/*
 * Builds a 135×18 panel with a bold, centred label next to a combo box. Both are placed by
 * absolute bounds because the layout manager is removed. The constructor passes all setup to
 * initLayout. The label's font name and text come from decode through s1 and s2, which are set
 * during instance initialization, before the constructor body runs.
 */
package app.ui;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import app.widgets.Palette;

public class ComboLabelPanel extends JPanel
{

  JComboBox comboBox = new JComboBox( );
  JLabel    label = new JLabel( );
  
  public ComboLabelPanel( JDialog jDialog )
  {
    initLayout( jDialog );
  }
  
  private void initLayout( JDialog jDialog )
  {
    setBackground( Palette.panelBackground );
    setSize      ( 135, 18 );
    // With no layout manager, only the setBounds calls below position the children, so changing
    // the panel size does not reflow them.
    setLayout    ( null );

    label.setFont                   ( new Font( s1 , Font.BOLD, 14) );
    label.setHorizontalAlignment    ( SwingConstants.CENTER );
    label.setText                   ( s2 );
    label.setBounds                 ( new Rectangle( 0,  0, 100, 20 ) );

    // The combo starts at x 93 and covers the last 7 pixels of the 100-wide label; 93 + 42 = 135
    // meets the panel's right edge.
    comboBox.setBounds              ( new Rectangle( 93, 2, 42, 18 ) );
    
    add( label );
    add( comboBox );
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

      // The key repeats every five characters: index 7 gives 7 % 5 = 2, so key 121. XOR with the
      // same key restores the original character.
      switch( i % 5 )
      {
      case 0:
         key = 114;
         break;
      case 1:
         key = 13;
         break;
      case 2:
         key = 121;
         break;
      case 3:
         key = 40;
         break;
      default:
         key = 58;
         break;
      }

      chars[ i ] = ( char )( ch ^ key );
    }
    return new String( chars );
  }

  private final String s1 = decode("");
  private final String s2 = decode("");

}
