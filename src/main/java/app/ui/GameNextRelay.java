/*
 * Forwards every action event it receives, unchanged, to the onConfirm method of the game panel it
 * holds.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GameNextRelay implements ActionListener {
    private final GamePanel target;

    GameNextRelay(GamePanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onConfirm(e);}
}
