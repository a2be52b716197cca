package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SearchFieldListener extends KeyAdapter {

	private final RecordBackupDialog panel;

	SearchFieldListener(RecordBackupDialog f) {
		this.panel = f;
	}

	public void keyReleased(KeyEvent keyEvent) {

		// Clears the field when its text is not a valid integer.
		try {
			if( panel.field1.getText().length() > 0 ) {	
				new Integer(panel.field1.getText()).intValue();
			}
		} catch( Exception e ) {
			panel.field1.setText("");
		}
		
	}
}
