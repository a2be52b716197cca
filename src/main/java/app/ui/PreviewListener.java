/*
 * One action listener serves two owners: built for a MainFrame it calls onShowHistory, and built
 * for a SavedRecordDialog it calls onPreview. Each constructor sets the other target to null, so
 * the mainFrame test picks the branch.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewListener implements ActionListener {

    private final SavedRecordDialog owner;

    private final MainFrame mainFrame;

    PreviewListener(SavedRecordDialog owner) {
        this.owner = owner;
        this.mainFrame = null;
    }

    PreviewListener(MainFrame mainFrame) {
        this.owner = null;
        this.mainFrame = mainFrame;
    }

    public void actionPerformed(ActionEvent e) {
        if (mainFrame != null) {
            mainFrame.onShowHistory(e);
            return;
        }
        owner.onPreview(e);
    }
}
