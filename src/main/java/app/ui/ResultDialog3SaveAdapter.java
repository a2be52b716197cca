/*
 * Passes every action event from its button straight to the ResultDialog3's onCancel handler,
 * unchanged.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultDialog3SaveAdapter implements ActionListener {
    private final ResultDialog3 target;

    ResultDialog3SaveAdapter(ResultDialog3 target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onCancel(e);}
}
