/*
 * A scroll bar whose maximum is set once, ten above the given field's maxValue.
 */
package app.widgets;

import javax.swing.JScrollBar;

public class CounterScrollBar extends JScrollBar {
	
	NumericTextField counter = null;
	
	public CounterScrollBar(NumericTextField f) {
		this.counter = f;
		this.setMaximum(counter.maxValue+10);	
		
	}

}
