/*
 * Forwards every action event it receives, unchanged, to the ResultDialog3's onReset handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultDialog3BackAdapter implements ActionListener {
    private final ResultDialog3 target;

    ResultDialog3BackAdapter(ResultDialog3 target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onReset(e);}
}
