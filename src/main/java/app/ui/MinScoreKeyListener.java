/*
 * On each key release, passes the dialog its own minScoreField and the event, so one dialog
 * handler serves several fields.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MinScoreKeyListener extends KeyAdapter {

    private final SavedRecordDialog owner;

    MinScoreKeyListener(SavedRecordDialog owner) {
        this.owner = owner;
    }

    public void keyReleased(KeyEvent e) {
        owner.handleFieldKey(owner.minScoreField, e);
    }
}
