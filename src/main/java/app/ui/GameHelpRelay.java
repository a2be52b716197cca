/*
 * Passes each action event straight through to the onRemove method of the game panel given at
 * construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GameHelpRelay implements ActionListener {
    private final GamePanel target;

    GameHelpRelay(GamePanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onRemove(e);}
}
