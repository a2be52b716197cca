/*
 * Builds a 275×25 row of a title label, a RangeSpinner limited to 1..99, a unit label and a
 * read-only value box, all at absolute bounds. Both constructors run initLayout. The two-argument
 * form with isUsed false then hides the row and disables the spinner and both of its buttons. The
 * spinner is created inside initLayout, not at its declaration, because it needs the dialog passed
 * in.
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

public class NumberRowPanel extends JPanel
{
  RangeSpinner              numberField;
  JLabel                    titleLabel = new JLabel();
  JLabel                    unitLabel  = new JLabel();
  JTextField                valueField = new JTextField();

  public NumberRowPanel( JDialog jDialog, boolean isUsed )
  {
    initLayout( jDialog );
    // Must follow initLayout, since hideAndDisable uses numberField, which is null until
    // initLayout creates it.
    if( !isUsed ) hideAndDisable( );
  }

  public NumberRowPanel( JDialog jDialog )
  {
    initLayout( jDialog );
  }
  
  private void initLayout( JDialog jDialog )
  {
    setBackground( Palette.panelBackground );
    setSize      ( 275, 25 );
    setLayout    ( null );

    // The spinner gets the fixed range 1 to 99 and the owning dialog.
    this.numberField = new RangeSpinner( 1, 99, jDialog );
    
    titleLabel.setFont                  ( new Font( s1 , Font.BOLD, 14) );
    titleLabel.setHorizontalAlignment   ( SwingConstants.CENTER );
    titleLabel.setText                  ( s2 );
    titleLabel.setBounds                ( new Rectangle( 19,  0,  80, 31) );

    numberField.setBounds               ( new Rectangle( 110, 8, 64, 16) );
    
    unitLabel.setText                   ( s3 );
    unitLabel.setHorizontalAlignment    ( SwingConstants.CENTER );
    unitLabel.setFont                   ( new Font( s4 , Font.BOLD, 14) );
    unitLabel.setRequestFocusEnabled    ( false );
    // Components run left to right: title 19..99, spinner 110..174, unit 190..221, value box
    // 230..264, inside the 275 width.
    unitLabel.setBounds                 ( new Rectangle(190,  0, 31, 31) );
    
    valueField.setBounds                ( new Rectangle(230,  6, 34, 23) );
    valueField.setHorizontalAlignment   ( SwingConstants.CENTER );
    valueField.setFont                  ( new Font( s5 , Font.BOLD, 12) );
    // A 2-pixel border, thicker than the 1-pixel borders in DualFieldPanel.
    valueField.setBorder                ( BorderFactory.createLineBorder( Palette.fieldBorder, 2 ) );
    valueField.setRequestFocusEnabled   ( false );
    valueField.setEditable              ( false );
    valueField.setBackground            ( Palette.readOnlyBackground );

    add( titleLabel );
    add( numberField );
    add( unitLabel );
    add( valueField );    
  }

  /**
   * Disables incButton and decButton one by one as well as the spinner itself, so none of the
   * three stays enabled while the row is hidden.
   */
  private void hideAndDisable()
  {
    setVisible        ( false );
    numberField.setEnabled( false );
    this.numberField.incButton.setEnabled( false );
    this.numberField.decButton.setEnabled( false );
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

      // Index 6 gives 6 % 5 = 1, so key 67. The keys cycle 127, 67, 85, 13, 74.
      switch( i % 5 )
      {
      case 0:
         key = 127;
         break;
      case 1:
         key = 67;
         break;
      case 2:
         key = 85;
         break;
      case 3:
         key = 13;
         break;
      default:
         key = 74;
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

}
