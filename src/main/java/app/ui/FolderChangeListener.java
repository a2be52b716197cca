/*
 * Forwards each action event to onBrowse of the SavedRecordDialog it was built with; it keeps no
 * state besides that dialog.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FolderChangeListener implements ActionListener {

    private final SavedRecordDialog owner;

    FolderChangeListener(SavedRecordDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onBrowse(e);
    }
}
