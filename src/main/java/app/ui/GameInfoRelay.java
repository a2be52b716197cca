/*
 * Forwards every action event it receives, unchanged, to the onInfo method of the game panel it
 * holds.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GameInfoRelay implements ActionListener {
    private final GamePanel target;

    GameInfoRelay(GamePanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onInfo(e);}
}
