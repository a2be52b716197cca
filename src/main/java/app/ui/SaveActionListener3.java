/*
 * Forwards each action event to the owning ResultEntryDialog's onSave method.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener3 implements ActionListener {

    private final ResultEntryDialog target;

    SaveActionListener3(ResultEntryDialog target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onSave(event);
    }
}
