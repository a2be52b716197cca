package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenListener implements ActionListener {

    private final FileSearchPanel owner;

    OpenListener(FileSearchPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onOpen(e);
    }
}
