/*
 * Sends every key release it receives to RecordEditDialog2.onYearKey with the same event; presses
 * and typed keys do nothing.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RecordEditDialog2YearKeyAdapter extends KeyAdapter {

    private final RecordEditDialog2 target;

    RecordEditDialog2YearKeyAdapter(RecordEditDialog2 target) {
        this.target = target;
    }

    public void keyReleased(KeyEvent event) {
        target.onYearKey(event);
    }
}
