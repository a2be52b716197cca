/*
 * Passes each action event straight through to the onNext method of the game panel given at
 * construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GameOkRelay implements ActionListener {
    private final GamePanel target;

    GameOkRelay(GamePanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onNext(e);}
}
