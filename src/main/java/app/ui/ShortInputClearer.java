/*
 * Focus listener that empties the yearField of the RateEntryDialog given at construction whenever
 * the component it listens to loses focus and that field is too short.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ShortInputClearer extends FocusAdapter {
        private final RateEntryDialog dialog;

        ShortInputClearer(RateEntryDialog d) {
            dialog = d;
        }

        @Override
        public void focusLost(FocusEvent e) {
            // Clear the field when it holds fewer than 4 characters.
            if (dialog.yearField.getText().length() < 4) dialog.yearField.setText("");
        }
    }
