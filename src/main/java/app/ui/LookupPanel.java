/*
 * Builds a 548×145 lookup form inside a bordered inner panel. It holds a value field with its own
 * key listener, a combo of entry names loaded from a FolderManager for the given row, and labels
 * with an icon. The constructor stores the row, selected index and key target before calling
 * initComponents, because populateCombo reads row. On any key except Enter, updateValueField
 * validates the value field against a Launcher.labels entry. On Enter, bindKeyListener attaches
 * the target as a listener. getSelectedText maps the combo's current name back to that entry's
 * notes.
 */
package app.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import app.widgets.LabelBorder;
import app.widgets.NumericTextField;
import app.widgets.Palette;

public class LookupPanel extends JPanel
{
  JComboBox         combo = new JComboBox();
  JLabel            label = new JLabel();
  JLabel            iconLabel = new JLabel();
  JLabel            titleLabel = new JLabel();
  JPanel            fieldPanel = new JPanel();
  private String prefix = "" , suffix = "";
  private int row = 0;
  private int selectedIndex = 0;
  NumericTextField   valueField = new NumericTextField( false );
  private Component         keyTarget = null;
  private FolderManager     lookup = null;

  //-------------------------------------------------------------------
  //-- Constructor(s)
  //-------------------------------------------------------------------

  public LookupPanel( int gotoRow , int findIndex , Component target )
  {
    // Any exception during construction is only printed, and the panel is left partly built.
    try 
    {

      row = gotoRow;
      selectedIndex = findIndex;
      keyTarget = target;
      initComponents();
    }
    catch( Exception e )
    {
      e.printStackTrace();
    }

  }

  //-------------------------------------------------------------------
  //-- Method(s)
  //-------------------------------------------------------------------

  void bindKeyListener( KeyEvent keyEvent )
  {
    // keyTarget is cast to KeyListener, so a target that does not implement it throws
    // ClassCastException here.
    if( keyEvent.getKeyCode( ) == KeyEvent.VK_ENTER )
    {
     // Removing before adding keeps the target registered once, however many times Enter is
     // pressed.
     valueField.removeKeyListener( (KeyListener) keyTarget );
     valueField.addKeyListener( (KeyListener) keyTarget );
    }
  }
  
  void updateValueField( KeyEvent keyEvent )
  {
    if( keyEvent.getKeyCode( ) != KeyEvent.VK_ENTER )
    {
      // An index past the end of Launcher.labels falls back to s001: with 5 labels, selectedIndex
      // 5 uses s001 and does not throw.
      if( selectedIndex >= Launcher.labels.length)
      {
        valueField.validateText(  s001 );
      }
      else
      {
        valueField.validateText( Launcher.labels[ selectedIndex ] );
      }
    }
  }
  
  /**
   * Returns the notes of the entry whose name matches the combo selection, or an empty string when
   * none matches. It relies on lookup having been set by populateCombo.
   */
  protected String getSelectedText( )
  {
    return( findDescription( combo.getSelectedItem( ) ) );
  }

  private void initComponents() throws Exception
  {

    this.setLayout( null );
    this.setBackground( Palette.outlineColor );
    this.setRequestFocusEnabled( false );
    this.setSize( new Dimension( 548 , 145 ) );
    
    // Positions are relative to fieldPanel. The combo, label and icon share the row near y 72; the
    // title and value field share the row near y 29.
    combo.setBounds( new Rectangle( 216 , 72 , 289 , 22 ) );
    combo.setFont( new Font( s002 , Font.BOLD , 12 ) );
    populateCombo( );
    
    label.setBounds( new Rectangle( 32 , 73 , 112 , 20 ) );
    label.setFont( new Font( s003 , Font.BOLD , 12 ) );
    label.setHorizontalAlignment( SwingConstants.LEFT );
    label.setRequestFocusEnabled( false );
    label.setText( s004 );
   
    iconLabel.setBounds( new Rectangle( 162 , 73 , 31 , 20 ) );
    iconLabel.setIcon( new ImageIcon( Launcher.getResourceUrl( s005 ) ) );
    iconLabel.setRequestFocusEnabled( false );
    
    titleLabel.setBounds( new Rectangle( 32 , 30 , 153 , 20 ) );
    titleLabel.setFont( new Font( s006 , Font.BOLD , 12 ) );
    titleLabel.setRequestFocusEnabled( false );
    titleLabel.setHorizontalAlignment( SwingConstants.LEFT );
    titleLabel.setHorizontalTextPosition( SwingConstants.LEFT );
    titleLabel.setText( s007 );
    titleLabel.setToolTipText( "" );
    
    fieldPanel.setBackground( Palette.panelBackground );
    fieldPanel.setBorder( new LabelBorder( "" ) );
    fieldPanel.setRequestFocusEnabled( false );
    fieldPanel.setBounds( new Rectangle( 3 , 5 , 540 , 135 ) );
    fieldPanel.setLayout( null );
    
    valueField.setBounds( new Rectangle( 215 , 29 , 289 , 22 ) );
    valueField.setFont( new Font( s010 , Font.BOLD , 12 ) );
    // Tab from the value field moves to the combo.
    valueField.setNextFocusableComponent( combo );
    valueField.addKeyListener( new LookupKeyListener( this ) );
    
    fieldPanel.add( combo , null );
    fieldPanel.add( label , null );
    fieldPanel.add( titleLabel , null );
    fieldPanel.add( valueField , null );
    fieldPanel.add( iconLabel );
    
    this.add( fieldPanel , null );

  }

  private void populateCombo()
  {
    // lookup is kept so that findDescription can search the same list the combo was filled from.
    // Each item must be an Entry, or the cast fails.
    lookup = new FolderManager( row );
    for (int i = 0; i < lookup.items.size( ); i++ )
    {
      combo.addItem (  ((Entry) (lookup.items.get( i ))).name );
    }
    
  }

  /**
   * A linear search that stops at the first name equal to selected. With names [a, b] and selected
   * b, the loop exits after index 1 and returns b's notes. With no match, go stays false and an
   * empty string is returned.
   */
  private String findDescription( Object selected )
  {
    String desc = "";
    boolean go = false;
    int i = 0;
    Entry tmp = new Entry  ( );
    while( i < lookup.items.size() && !go )
    {
      tmp = (Entry) lookup.items.get( i );
      if( tmp.name.equals( selected ) ) go = true;
    else {    
      go = false;
        }
      i++;
    }
    if( go ) desc = tmp.notes;
    return desc;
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

      // Index 3 gives key 105 and index 5 wraps to 5 % 5 = 0, key 28.
      switch( i % 5 )
      {
      case 0:
         key = 28;
         break;
      case 1:
         key = 46;
         break;
      case 2:
         key = 88;
         break;
      case 3:
         key = 105;
         break;
      default:
         key = 90;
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
  private final String s007 = decode("");
  private final String s010 = decode("");

}
