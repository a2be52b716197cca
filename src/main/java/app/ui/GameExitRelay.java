/*
 * Passes each action event straight through to the onDetails method of the game panel given at
 * construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GameExitRelay implements ActionListener {
    private final GamePanel target;

    GameExitRelay(GamePanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onDetails(e);}
}
