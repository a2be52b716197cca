/*
 * Follows the NumberRowPanel pattern in a wider 415×25 row of six absolutely placed components: a
 * title, a 1..99 RangeSpinner, a unit label, a read-only code box, a suffix label and a value
 * field. All setup is in the single constructor. Fonts and texts come from decode through s1 to
 * s8. The value field keeps the default editability and focus, unlike the code box, so it is the
 * row's only typed text field.
 */
package app.ui;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import app.widgets.Palette;

public class RangeFieldPanel extends JPanel
{
  RangeSpinner              numberField;
  JLabel                    titleLabel = new JLabel();
  JLabel                    unitLabel  = new JLabel();
  JTextField                valueField = new JTextField();

  JTextField                codeField = new JTextField();
  JLabel                    suffixLabel  = new JLabel();
  
  public RangeFieldPanel( JDialog jDialog )
  {
    setBackground( Palette.panelBackground );
    setSize       ( 415, 25 );
    setLayout     ( null );

    this.numberField = new RangeSpinner( 1, 99, jDialog );
    
    titleLabel.setFont                  ( new Font( s1 , Font.BOLD, 14) );
    titleLabel.setHorizontalAlignment   ( SwingConstants.CENTER );
    titleLabel.setText                  ( s2 );
    titleLabel.setBounds                ( new Rectangle( 19,  0, 64 , 31) );
    // The spinner's 80..144 span starts inside the title's 19..83 span and ends inside the unit
    // label's 140..171.
    numberField.setBounds               ( new Rectangle( 80,  8, 64, 16) );
    
    unitLabel.setText                   ( s3 );
    unitLabel.setHorizontalAlignment    ( SwingConstants.CENTER );
    unitLabel.setFont                   ( new Font( s4 , Font.BOLD, 14) );
    unitLabel.setRequestFocusEnabled    ( false );
    unitLabel.setBounds                    ( new Rectangle(140,  0, 31, 31) );

    codeField.setBounds                 ( new Rectangle(170,  6, 34, 23) );
    codeField.setHorizontalAlignment    ( SwingConstants.CENTER );
    codeField.setFont                   ( new Font( s5 , Font.BOLD, 12) );
    codeField.setBorder                 ( BorderFactory.createLineBorder( Palette.fieldBorder, 2 ) );
    codeField.setRequestFocusEnabled    ( false );
    codeField.setEditable               ( false );
    // Same read-only treatment as the value box in NumberRowPanel: no editing, no focus request,
    // shaded background.
    codeField.setBackground             ( Palette.readOnlyBackground );

    suffixLabel.setFont                 ( new Font( s6 , Font.BOLD, 14) );
    suffixLabel.setHorizontalAlignment  ( SwingConstants.CENTER );
    suffixLabel.setText                 ( s7 );
    suffixLabel.setBounds                    ( new Rectangle(220,  6, 70, 23) );

    // The code box ends at 204, the suffix fills 220..290, and the value field fills 290..405,
    // leaving 10 pixels before the 415 edge.
    valueField.setBounds                ( new Rectangle(290,  6, 115, 23) );
    valueField.setFont                  ( new Font( s8 , Font.BOLD, 12) );
    valueField.setBorder                ( BorderFactory.createLineBorder( Palette.fieldBorder, 2 ) );
    valueField.setHorizontalAlignment    ( SwingConstants.CENTER );

    // The add order differs from left to right. Where bounds overlap, such as title with spinner
    // or spinner with unit, the component added earlier is drawn on top.
    add(titleLabel);
    add(numberField);
    add(unitLabel);
    add(valueField);
    add(suffixLabel);
    add(codeField);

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

      // Index 4 takes the default branch, key 19. Index 10 wraps back to key 83.
      switch( i % 5 )
      {
      case 0:
         key = 83;
         break;
      case 1:
         key = 113;
         break;
      case 2:
         key = 46;
         break;
      case 3:
         key = 98;
         break;
      default:
         key = 19;
         break;
      }

      chars[ i ] = ( char )( ch ^ key );
    }
    return new String( chars );
  }

  private final String s1 = decode("");
  private final String s2 = decode("");
  private final String s3 = decode("");
  private final String s4 = decode("");
  private final String s5 = decode("");
  private final String s6 = decode("");
  private final String s7 = decode("");
  private final String s8 = decode("");

}
