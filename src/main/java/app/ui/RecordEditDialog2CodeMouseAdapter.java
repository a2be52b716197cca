/*
 * Sends every mouse click it receives to RecordEditDialog2.onCodeClick; presses, releases and
 * other mouse events do nothing.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RecordEditDialog2CodeMouseAdapter extends MouseAdapter {

    private final RecordEditDialog2 target;

    RecordEditDialog2CodeMouseAdapter(RecordEditDialog2 target) {
        this.target = target;
    }

    public void mouseClicked(MouseEvent event) {
        target.onCodeClick(event);
    }
}
