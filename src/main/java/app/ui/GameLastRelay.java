/*
 * Passes each action event straight through to the onTip method of the game panel given at
 * construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GameLastRelay implements ActionListener {
    private final GamePanel target;

    GameLastRelay(GamePanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onTip(e);}
}
