/*
 * On each key release, passes the dialog its own minLevelField and the event, so one dialog
 * handler serves several fields.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MinLevelKeyListener extends KeyAdapter {

    private final SavedRecordDialog owner;

    MinLevelKeyListener(SavedRecordDialog owner) {
        this.owner = owner;
    }

    public void keyReleased(KeyEvent e) {
        owner.handleFieldKey(owner.minLevelField, e);
    }
}
