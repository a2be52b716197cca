/*
 * Key adapter that reacts only to key presses, handing each to the result entry dialog's
 * onTableKey method.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TableKeyListener3 extends KeyAdapter {

    private final ResultEntryDialog target;

    TableKeyListener3(ResultEntryDialog target) {
        this.target = target;
    }

    public void keyPressed(KeyEvent event) {
        target.onTableKey(event);
    }
}
