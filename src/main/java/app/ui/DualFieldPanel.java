/*
 * Lays out a 344×25 row of four components at absolute positions: a title label, a read-only
 * field, a caption label and a second read-only field. All setup happens in the constructor. Fonts
 * and label texts come from s001 to s006, which decode fills during instance initialization,
 * before the constructor body. Neither text field can be typed into or take a focus request, so
 * only code holding the package-visible field references can change what they show.
 */
package app.ui;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import app.widgets.Palette;

public class DualFieldPanel extends JPanel
{
  JLabel      titleLabel   = new JLabel();
  JLabel      captionLabel = new JLabel();
  JTextField  firstField   = new JTextField();
  JTextField  secondField  = new JTextField();

  public DualFieldPanel()
  {
    this.setBackground( Palette.panelBackground );
    this.setSize      ( 344, 25 );
    this.setLayout    ( null );

    titleLabel.setFont        ( new Font( s001, Font.BOLD, 13 ) );
    titleLabel.setText        ( s002 );
    titleLabel.setBounds      ( new Rectangle( 6, 0, 160, 31 ) );

    // Components run left to right: title 6..166, first field 170..200, caption 200..310, second
    // field 310..340, all inside the 344-pixel width.
    firstField.setBounds        ( new Rectangle( 170, 6, 30, 23 ) );
    firstField.setHorizontalAlignment( SwingConstants.CENTER );
    firstField.setFont          ( new Font( s003, Font.BOLD, 13 ) );
    firstField.setBorder        ( BorderFactory.createLineBorder( Palette.fieldBorder, 1 ) );
    // Editing and focus requests are both turned off so the field works as a display box. The
    // readOnlyBackground colour marks that state.
    firstField.setRequestFocusEnabled( false );
    firstField.setEditable      ( false );
    firstField.setBackground    ( Palette.readOnlyBackground );

    captionLabel.setText        ( s004 );
    captionLabel.setHorizontalAlignment( SwingConstants.CENTER );
    captionLabel.setFont        ( new Font( s005, Font.BOLD, 13 ) );
    captionLabel.setRequestFocusEnabled( false );
    captionLabel.setBounds      ( new Rectangle( 200, 0, 110, 31 ) );

    secondField.setBounds        ( new Rectangle( 310, 6, 30, 23 ) );
    secondField.setHorizontalAlignment( SwingConstants.CENTER );
    // This field uses size 12, one point smaller than the first field's 13.
    secondField.setFont          ( new Font( s006, Font.BOLD, 12 ) );
    secondField.setBorder        ( BorderFactory.createLineBorder( Palette.fieldBorder, 1 ) );
    secondField.setRequestFocusEnabled( false );
    secondField.setEditable      ( false );
    secondField.setBackground    ( Palette.readOnlyBackground );

    this.add( titleLabel );
    this.add( firstField );
    this.add( captionLabel );
    this.add( secondField );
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

      // Index 9 gives 9 % 5 = 4 and falls to the default branch, key 77. Indices 0 to 3 within
      // each group of five take the explicit cases.
      switch( i % 5 )
      {
      case 0:
         key = 121;
         break;
      case 1:
         key = 29;
         break;
      case 2:
         key = 85;
         break;
      case 3:
         key = 99;
         break;
      default:
         key = 77;
         break;
      }

      chars[ i ] = ( char )( ch ^ key );
    }
    return new String( chars );
  }

  private final String s001 = decode("");
  private final String s002 = decode("");
  private final String s003 = decode("");
  private final String s004 = decode("");
  private final String s005 = decode("");
  private final String s006 = decode("");

}
