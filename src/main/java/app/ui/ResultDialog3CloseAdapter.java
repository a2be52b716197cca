/*
 * Passes every action event from its button straight to the ResultDialog3's onClose handler,
 * unchanged.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultDialog3CloseAdapter implements ActionListener {
    private final ResultDialog3 target;

    ResultDialog3CloseAdapter(ResultDialog3 target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onClose(e);}
}
