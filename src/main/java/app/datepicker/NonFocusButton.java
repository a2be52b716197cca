/*
 * Button that discards every listener passed to addMouseListener and reports itself as not focus
 * traversable, so focus traversal skips it.
 */
package app.datepicker;

import java.awt.event.MouseListener;

import javax.swing.JButton;

class NonFocusButton extends JButton {
	private final DayChooser parent ;

	NonFocusButton( DayChooser parent ) {
		this.parent = parent ;
	}

	public void addMouseListener( MouseListener l ) {
	}
	public boolean isFocusTraversable(){
		return false ;
	}
}
