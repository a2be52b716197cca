/*
 * Compact counter control: a decrement button, a numeric text field and an increment button at
 * fixed pixel positions inside a 64 by 16 panel. The buttons step the value by one between
 * minValue and maxValue, and keys released in the field go to the field's filterKey. The component
 * passed to the constructor is also registered as action listener on both buttons and as key
 * listener on the field. It must implement both interfaces, or the casts in registerListeners
 * throw ClassCastException.
 */
package app.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A panel containing a text field and increment/decrement buttons used to
 * increment/decrement the counter
 * 
 */
public class CounterPanel extends JPanel implements java.awt.event.ActionListener, java.awt.event.KeyListener {

	public NumericTextField counterField;

	public RolloverButton decrementButton = new RolloverButton(unscramble(""));

	public RolloverButton incrementButton = new RolloverButton(unscramble(""));

	private int minValue = -1;

	private int maxValue = -1;

	Component listener;

	/**
	 * Adds the icons and then replaces the default borders: a null col removes the field border
	 * and a null bor removes the panel border; otherwise 1- and 2-pixel line borders are drawn.
	 */
	public CounterPanel(int min, int max, Component compo, ImageIcon inc,
							ImageIcon dec, Color col, Color bor) {
		this(min, max, compo);

		decrementButton.setIcon(dec);
		incrementButton.setIcon(inc);

		if (col != null) {
			counterField.setBorder(BorderFactory.createLineBorder(col, 1));
		}

		else {
			counterField.setBorder(null);
		}

		if (bor != null) {
			this.setBorder(BorderFactory.createLineBorder(bor, 2));
		}

		else {
			this.setBorder(null);
		}

	}

	public CounterPanel(int min, int max, Component compo, ImageIcon inc,
							ImageIcon dec) {
		this(min, max, compo);

		decrementButton.setIcon(dec);
		incrementButton.setIcon(inc);
	}

	/**
	 * The other constructors call this one first, so the icons and borders they set override what
	 * it sets.
	 */
	public CounterPanel(int min, int max, Component comp) {

		this.listener = comp;
		this.minValue = min;
		this.maxValue = max;

		/** Create the counter field */
		counterField = new NumericTextField(2, 1, max, min);

		counterField.setHorizontalAlignment(JTextField.CENTER);

		counterField.setFont(new java.awt.Font(unscramble(""),java.awt.Font.BOLD, 12));

		this.setLayout(null);
		this.setSize(64, 16);

		counterField.setSize(30, 15);

		this.add(decrementButton, null);
		this.add(counterField, null);
		this.add(incrementButton, null);

		/** Set the borders */
		counterField.setBorder(BorderFactory.createLineBorder(
				Palette.borderColor, 1));
		incrementButton.setBorder(null);
		decrementButton.setBorder(null);

		this.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 2));

		decrementButton.setBounds(new java.awt.Rectangle(0, -1, 16, 15));
		counterField.setBounds(new java.awt.Rectangle(17, 1, 29, 14));
		incrementButton.setBounds(new java.awt.Rectangle(45, -1, 16, 15));

		decrementButton.setActionCommand(unscramble(""));
		incrementButton.setActionCommand(unscramble(""));

		// Runs only after the buttons and field exist, because it attaches listeners to them.
		registerListeners();

		incrementButton.addActionListener(this);
		decrementButton.addActionListener(this);
		counterField.addKeyListener(this);

	}

	public void actionPerformed(java.awt.event.ActionEvent event) {

		if (event.getSource().equals(decrementButton)) {

			/** The decrement button was pressed, subtract 1 from the counter */
			decrement();

		}

		else if (event.getSource().equals(incrementButton)) {

			increment();

		}

	}

	public void keyPressed(java.awt.event.KeyEvent event) {
	}

	public void keyTyped(java.awt.event.KeyEvent event) {
	}

	public void keyReleased(java.awt.event.KeyEvent event) {
		counterField.filterKey(event);
	}

	/**
	 * Lets another component send its key events through the same field filtering.
	 */
	public void forwardKey(KeyEvent event) {
		counterField.filterKey(event);
	}

	public String getValue() {
		return counterField.getText();
	}

	/**
	 * Clamps into range; with bounds 1 and 12, a value of 15 shows 12 and 0 shows 1.
	 */
	public void setValue(int i) {

		if ((i <= maxValue) && (i >= minValue)) {
			counterField.setText("" + i);
		}

		else if (i > maxValue) {
			counterField.setText("" + maxValue);
		}

		else if (i < minValue) {
			counterField.setText("" + minValue);
		}

	}

	public void setValue(String s) {
		// Text that is not a number makes the Integer constructor throw NumberFormatException.
		this.setValue(new Integer(s).intValue());
	}

	private void decrement() {

		// An empty field restarts at minValue instead of stepping down.
		if (counterField.getText().length() == 0) {
			counterField.setText("" + minValue);
			return;
		}

		/** Get the current counter value and subtract 1 */
		int counter = new Integer(counterField.getText()).intValue();

		// At minValue the value stays where it is.
		if (counter > minValue) {

			counter--;

			/** Update the counter display */
			counterField.setText(counter + "");

		}

	}

	private void increment() {

		// As in decrement, an empty field is set to minValue, not to minValue plus one.
		if (counterField.getText().length() == 0) {
			counterField.setText("" + minValue);
			return;
		}

		/** Get the current counter value */
		int counter = new Integer(counterField.getText()).intValue();

		// At maxValue the value stays where it is.
		if (counter < maxValue) {

			/** Add 1 to the counter */
			counter++;

			/** Update the counter display */
			counterField.setText(counter + "");

		}

	}

	private void registerListeners() {

		decrementButton.addActionListener((java.awt.event.ActionListener) listener);
		incrementButton.addActionListener((java.awt.event.ActionListener) listener);
		counterField.addKeyListener((java.awt.event.KeyListener) listener);

	}

	/**
	 * Updates both this panel's bound and the field's bound, without re-clamping the value already
	 * shown.
	 */
	public void setMaxValue(int max) {
		this.maxValue = max;
		counterField.maxValue = max;
	}

	public void setMinValue(int min) {
		this.minValue = min;
		counterField.minValue = min;
	}

	/**
	 * The same per-character XOR with five keys cycling by position as the other widgets, with its
	 * own key values.
	 */
	private static String unscramble(String s) {
	    char[] c = s.toCharArray();

	    for (int i = 0, n = c.length; i < n; i++) {
	      int key;
	      switch (i % 5) {
	        case 0:
	          key = 31;
	          break;

	        case 1:
	          key = 89;
	          break;

	        case 2:
	          key = 11;
	          break;

	        case 3:
	          key = 15;
	          break;

	        default:
	          key = 15;
	          break;
	      }
	      c[i] ^= key;

	    }

	    return new String(c);
	  }

}
