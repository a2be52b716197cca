/*
 * Forwards every action event it receives, unchanged, to the ResultDialog3's onHelp handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultDialog3HelpAdapter implements ActionListener {
    private final ResultDialog3 target;

    ResultDialog3HelpAdapter(ResultDialog3 target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onHelp(e);}
}
