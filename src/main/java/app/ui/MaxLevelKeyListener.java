/*
 * On each key release, passes the dialog its own maxLevelField and the event, so one dialog
 * handler serves several fields.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MaxLevelKeyListener extends KeyAdapter {

    private final SavedRecordDialog owner;

    MaxLevelKeyListener(SavedRecordDialog owner) {
        this.owner = owner;
    }

    public void keyReleased(KeyEvent e) {
        owner.handleFieldKey(owner.maxLevelField, e);
    }
}
