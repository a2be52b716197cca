/*
 * Acts on key press rather than release, handing each press to RecordEditDialog2.onTabKey; other
 * key events are ignored.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RecordEditDialog2TableKeyAdapter extends KeyAdapter {

    private final RecordEditDialog2 target;

    RecordEditDialog2TableKeyAdapter(RecordEditDialog2 target) {
        this.target = target;
    }

    public void keyPressed(KeyEvent event) {
        target.onTabKey(event);
    }
}
