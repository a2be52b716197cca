/*
 * On each key release, passes the dialog its own maxIdField and the event, so one dialog handler
 * serves several fields.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MaxIdKeyListener extends KeyAdapter {

    private final SavedRecordDialog owner;

    MaxIdKeyListener(SavedRecordDialog owner) {
        this.owner = owner;
    }

    public void keyReleased(KeyEvent e) {
        owner.handleFieldKey(owner.maxIdField, e);
    }
}
