/*
 * Offers three fixed layouts of absolutely placed labels, one per constructor. The first is an
 * icon plus 370-wide centred text at 400×25. The second is a lone icon, with the panel sized to
 * the image. The third stacks two centred text labels, title over caption, in a panel of the given
 * width and height 40. Icons come from Launcher.loadIcon, and fonts come from decode through s1 to
 * s3. In the third form iconLabel carries text, not an icon.
 */
package app.ui;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import app.widgets.Palette;

public class IconLabelPanel extends JPanel
{
  JLabel iconLabel = new JLabel();
  JLabel textLabel = new JLabel();

  public IconLabelPanel( String icon, String text)
  {
    setBackground( Palette.panelBackground );
    setSize ( 400, 25 );
    setLayout( null );
    iconLabel.setIcon                   ( Launcher.loadIcon(icon) );
    iconLabel.setBounds                 ( new Rectangle(6, 5, 20, 17) );
    textLabel.setText                   (text);
    textLabel.setHorizontalAlignment    (SwingConstants.CENTER);
    textLabel.setFont                   (new Font( s1 , Font.BOLD, 14));
    textLabel.setRequestFocusEnabled    (false);
    textLabel.setBounds                 (new Rectangle(30, 0, 370, 31));
    add(iconLabel);
    add(textLabel);
  }

  /**
   * Panel width follows the image: a 16-pixel-wide icon gives a 22-wide label at x 2 that ends at
   * 24, exactly the panel width of 24. getIcon is dereferenced, so a null result from loadIcon
   * throws a NullPointerException.
   */
  public IconLabelPanel( String icon )
  {
    this.setBackground( Palette.panelBackground );
    iconLabel.setIcon                   ( Launcher.loadIcon(icon) );
    iconLabel.setBounds                 ( new Rectangle( 2, 1, iconLabel.getIcon().getIconWidth() + 6, iconLabel.getIcon().getIconHeight() + 6 ));
    this.setLayout                      ( null );
    this.setSize                        ( iconLabel.getIcon().getIconWidth() + 8, 25 );
    add(iconLabel);
  }
  
  /**
   * The title fills y 0..17 and the caption y 19..39, leaving a 2-pixel gap; height 40 holds both.
   * Both labels stretch across the full width.
   */
  public IconLabelPanel( String title, String caption, int width )
  {
    setBackground       ( Palette.panelBackground );
    setSize             ( width, 40 );
    iconLabel.setText   ( title );
    iconLabel.setBounds ( new Rectangle( 0, 0, width, 17) );
    textLabel.setText   ( caption );
    textLabel.setBounds ( new Rectangle( 0, 19, width, 20 ) );
    iconLabel.setHorizontalAlignment    ( SwingConstants.CENTER );
    iconLabel.setFont                   ( new Font( s2 , Font.BOLD, 14) );
    iconLabel.setRequestFocusEnabled    ( false );
    textLabel.setHorizontalAlignment    ( SwingConstants.CENTER );
    textLabel.setFont                   ( new Font( s3 , Font.BOLD, 14) );
    textLabel.setRequestFocusEnabled    ( false );
    setLayout( null );
    add( iconLabel );
    add( textLabel );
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

      // Index 12 gives 12 % 5 = 2, so key 98. Each character is XOR-ed with the key chosen by its
      // position.
      switch( i % 5 )
      {
      case 0:
         key = 44;
         break;
      case 1:
         key = 13;
         break;
      case 2:
         key = 98;
         break;
      case 3:
         key = 97;
         break;
      default:
         key = 45;
         break;
      }

      chars[ i ] = ( char )( ch ^ key );
    }
    return new String( chars );
  }

  private final String s1 = decode("");
  private final String s2 = decode("");
  private final String s3 = decode("");

}
