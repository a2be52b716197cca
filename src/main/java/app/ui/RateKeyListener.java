/*
 * On each key release, checks the typed character and removes it only when it sits just left of
 * the caret.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormatSymbols;

import javax.swing.JTextField;

// keeps the rate and amount fields to digits and the decimal separator: drops any other character just typed
class RateKeyListener extends KeyAdapter {

    private final RateEntryDialog target;

    RateKeyListener(RateEntryDialog target) {
        this.target = target;
    }

    public void keyReleased(KeyEvent event) {
        JTextField field = (JTextField) event.getSource();
        char typed = event.getKeyChar();
        // Non-editable fields, undefined and control characters, digits and the default locale's
        // decimal separator pass untouched.
        if (!field.isEditable() || typed == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(typed)
                || Character.isDigit(typed) || typed == new DecimalFormatSymbols().getDecimalSeparator())
            return;
        String text = field.getText();
        int caret = field.getCaretPosition();
        // Text changes only if the character before the caret equals the typed one. For example,
        // "12a" with the caret at 3 becomes "12".
        if (caret > 0 && text.charAt(caret - 1) == typed)
            field.setText(text.substring(0, caret - 1) + text.substring(caret));
    }
}
