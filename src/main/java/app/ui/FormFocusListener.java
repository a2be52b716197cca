/*
 * When an input of a RecordEditDialog2 loses focus, checks and reformats its text, then recomputes
 * the dialog's amounts or clears its entries. The year and week fields are checked first and
 * update the dialog's stored selection. After that, any tracked input (year, week, an indexed
 * entry or either amount field) is normalized through the dialog's number format. Amounts are
 * computed only when the inputs report filled and the first amount field holds text.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import app.widgets.Formatter;

class FormFocusListener extends FocusAdapter {

	private final RecordEditDialog2 handler;

	FormFocusListener(RecordEditDialog2 h) {
		this.handler = h;
	}
	
	@Override
	public void focusLost(FocusEvent focusEvent) {
		
		
		
		if ( focusEvent.getSource() == handler.yearField || 
				focusEvent.getSource() == handler.weekField ) {
			// A partial year of 1 to 3 characters is wiped and focus is pulled back, so "202"
			// becomes empty; an empty year passes on to the next test.
			if ( focusEvent.getSource() == handler.yearField && handler.yearField.getText().length() < 4 && handler.yearField.getText().length()> 0) {
				handler.yearField.setText("");
				handler.yearField.requestFocus();
				return; 
			} else 
				
				
			if ( handler.yearField.getText().length() == 0|| 
					handler.weekField.getText().length() == 0) 
				{
					return; 
				}
			
			int year = new Integer(handler.yearField.getText()).intValue();
			int week = new Integer(handler.weekField.getText()).intValue();

			// An unchanged pair ends the handler early, so leaving the field without an edit does
			// not recompute.
			if (week == handler.selectedYearIndex && year == handler.selectedWeekIndex) { 
				return;
				
			}
			
				handler.selectedWeekIndex = year; 
				handler.selectedYearIndex = week;
			
		}				
					
		JTextField input=null;
		int index=RecordEditDialog2.indexOfInput(handler, focusEvent.getSource());		
		if ( focusEvent.getSource() == handler.yearField || 
				focusEvent.getSource() == handler.weekField ||
				index != -1 ||
				focusEvent.getSource() == handler.amountField1 ||
				focusEvent.getSource() == handler.amountField2) {
			input = (JTextField) focusEvent.getSource();
			// An emptied second amount is read as 0, while any other emptied input clears the
			// dialog's entries.
			if (input.getText().length() == 0) {
				if( focusEvent.getSource() != handler.amountField2 ){
					RecordEditDialog2.clearEntriesOf(handler);
					return;
				} else input.setText("0");
			}
			// Amounts are reformatted as doubles and indexed entries as integers, while year and
			// week text is left as typed; parse errors are printed and the checks below still run.
			try {
				if( (focusEvent.getSource() == handler.amountField2 ||
						focusEvent.getSource() == handler.amountField1 ) ){ 
					input.setText(Formatter.format(handler.numberFormat.parse(input.getText()).doubleValue()));
				} else if ( !(focusEvent.getSource() == handler.weekField ||
						focusEvent.getSource() == handler.yearField ))
				input.setText(Formatter.format(handler.numberFormat.parse(input.getText()).intValue()));

			} catch (Exception eg) {
				eg.printStackTrace();
			}
			if( !RecordEditDialog2.areInputsFilledOf(handler, 0) || handler.amountField1.getText().length() == 0) { 
				RecordEditDialog2.clearEntriesOf(handler);
				return;
			}
			RecordEditDialog2.computeAmountsOf(handler);
		}

	}

	@Override
	public void focusGained(FocusEvent focusEvent) {
	}

}
