/*
 * Passes each action event on to the EntryDialog's onSearch method.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchActionListener implements ActionListener {
    private final EntryDialog target;

    SearchActionListener(EntryDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onSearch(e);}
}
