package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// FileSearchPanel's folder box: choosing a folder lists its files again,
// as RecordBrowserPanel's folder box does
class OpenListener implements ActionListener {

    private final FileSearchPanel owner;

    OpenListener(FileSearchPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onReset(e);
    }
}
