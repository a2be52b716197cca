/*
 * Reacts when fields of a RateEntryDialog lose focus, reading and changing the dialog's
 * package-visible fields directly. An empty countField locks pctFieldB, clears it and moves focus
 * to pctFieldC. Otherwise pctFieldB is unlocked and slots are refreshed. Leaving rateField or
 * amountField reformats its text.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import app.widgets.Formatter;
import app.widgets.NumericTextField;

class FocusHandler extends FocusAdapter
{
  private final RateEntryDialog owner;
  
  FocusHandler( RateEntryDialog proxyParent )
  { this.owner = proxyParent; }

  public void focusLost( FocusEvent pFE )
  {
    if( pFE.getSource() == owner.countField )
    {
      if( owner.countField.getText().length( ) == 0 )
      {
        owner.pctFieldB.setEditable( false );
        owner.pctFieldB.setText    ( emptyText );
        owner.pctFieldC.requestFocus( );
      }
      else
      {
        owner.pctFieldB.setEditable        ( true );
        RateEntryDialog.refreshSlotsOf( owner, Launcher.matchCount );
      }
    }
    else if( pFE.getSource() == owner.rateField || pFE.getSource() == owner.amountField )
    {
      try
      {
        NumericTextField tf =
          (NumericTextField) pFE.getSource();

        // Blank text is skipped so that nothing is parsed. Text that fails to parse only prints a
        // stack trace and stays unchanged.
        if( tf.getText().length( ) != 0) {
          tf.setText
            (Formatter.format
             (((Number)( owner.numberFormat.parse( tf.getText() ) )).floatValue( )));
        }
      }
      catch( ParseException pe )
      { pe.printStackTrace(); }
    }
  }

  private final String emptyText = "";
}
