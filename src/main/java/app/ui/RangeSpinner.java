/*
 * A small spinner: a decrement button, a numeric text field and an increment button, placed by
 * hand inside a 64 by 16 panel. Button clicks step the field by one and never move past minValue
 * or maxValue, and setValue clamps any number into that range. The outside listener component is
 * registered for the buttons' action events and the field's key events before the spinner
 * registers its own handlers. The setters keep the bounds in step between the spinner and its
 * NumericTextField.
 */
package app.ui;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import app.widgets.NumericTextField;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class RangeSpinner extends JPanel implements ActionListener, KeyListener {

    NumericTextField input;
     /**
      * Both icons are loaded during field initialisation, before the constructor body runs.
      */
     RolloverButton decButton = new RolloverButton(Launcher.loadIcon(xorDecode("")));
     RolloverButton incButton = new RolloverButton(Launcher.loadIcon(xorDecode("")));
     private int minValue = -1;
    private int maxValue = -1;
    Component listener;

    public RangeSpinner(int minValue, int maxValue, Component listener) {
	this.listener = listener;
        this.minValue = minValue;
        this.maxValue = maxValue;
        input = new NumericTextField(2, 1, maxValue, minValue);
        input.setHorizontalAlignment(SwingConstants.CENTER);
        input.setFont(new Font(xorDecode(""), Font.BOLD, 12));

        this.setLayout(null);
        this.setSize(64, 16);
        input.setSize(30, 15);
        this.add(decButton, null);
        this.add(input, null);
        this.add(incButton, null);
        input.setBorder(BorderFactory.createLineBorder(Palette.highlight, 1));
        incButton.setBorder(null);
        decButton.setBorder(null);
        this.setBorder(BorderFactory.createLineBorder(Palette.highlight, 2));
        decButton.setBounds(new Rectangle(0, -1, 16, 15));
        input.setBounds(new Rectangle(17, 1, 29, 14));
        incButton.setBounds(new Rectangle(45, -1, 16, 15));
        decButton.setActionCommand(xorDecode(""));
        incButton.setActionCommand(xorDecode(""));

        // The listener must implement both ActionListener and KeyListener, or the casts in
        // registerListeners throw ClassCastException.
        registerListeners();
        incButton.addActionListener(this);
        decButton.addActionListener(this);
        input.addKeyListener(this);

    }

    public void actionPerformed(ActionEvent e) {
        // Compares the event source to tell the two buttons apart; other sources are ignored.
        if (e.getSource().equals(decButton)) {
            decrement();
        } else if (e.getSource().equals(incButton)) {
            increment();
        }
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }
    /**
     * Passes a key event from elsewhere to the field's own filtering.
     */
    public void forwardKey(KeyEvent e) {
	input.filterKey(e);
    }

     public String getValue() {
        return input.getText();

    }

    /**
     * With a range of 1 to 10, setValue(15) shows "10", setValue(0) shows "1" and setValue(7)
     * shows "7".
     */
    public void setValue(int num)
    {
        if (num <=   maxValue && num >=   minValue)
            input.setText("" + num);
        else if (num >   maxValue)
            input.setText("" +   maxValue);
        else if (num <   minValue)
            input.setText("" +   minValue);
    }
    public void setValue(String numStr)
    {
        // Text that is not a number throws NumberFormatException; a parsed number is clamped like
        // the int overload.
        setValue(new Integer(numStr).intValue());
    }

    private void decrement() {

        // An empty field is set to minValue instead of being stepped; increment does the same.
        if (input.getText().length() == 0) {
            input.setText("" + minValue );
            return;
        }
        // Non-numeric text throws NumberFormatException here; at minValue the text stays
        // unchanged.
        int num = new Integer(input.getText());
        if (num > minValue)
            input.setText("" + (num - 1));
     }

     private void increment() {

        if (input.getText().length() == 0) {
            input.setText("" + minValue);
            return;
        }
        // With maxValue 10, "9" becomes "10" and "10" stays "10".
        int num = new Integer(input.getText());
        if (num < maxValue)
            input.setText("" + (num + 1));
    }

    private void registerListeners() {
         decButton.addActionListener((ActionListener)listener);
           incButton.addActionListener((ActionListener)listener);
          input.addKeyListener((KeyListener)listener);
    }
    /**
     * The field's current text is not clamped again when a bound changes; the same holds for
     * setMinValue.
     */
    public void setMaxValue(int maxValue)
    {
        this.maxValue = maxValue;
        input.maxValue = maxValue;
    }
     public void setMinValue(int minValue)
    {
        this.minValue = minValue;
        input.minValue = minValue;
    }
    /**
     * Uses the same position-modulo-5 XOR scheme as BoardPanel, but with a different key set, and
     * position 4 uses 127.
     */
    private static String xorDecode(String encoded) {
        char[] chars = encoded.toCharArray();
        int keyLen = 5;

        for (int i = 0; i < chars.length; i++) {
            char key = ' ';

            switch (i % keyLen) {
                case 0: key = 'N'; break;
                case 1: key = '@'; break;
                case 2: key = '"'; break;
                case 3: key = '@'; break;
                default: key = 127; break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars);
    }
}
