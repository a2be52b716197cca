/*
 * Passes each focus gained and focus lost event straight to the RecordBrowserPanel's handlers of
 * the same name, with no logic of its own.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SecondaryFocusListener extends FocusAdapter {

	private final RecordBrowserPanel handler;
	SecondaryFocusListener(RecordBrowserPanel h) {
		this.handler = h;
	}
	
	public void focusGained(FocusEvent focusEvent)  {
		
		handler.onFocusGained(focusEvent);
			
	}

	public void focusLost(FocusEvent focusEvent) {
		
			handler.onFocusLost(focusEvent) ;
	}

}
