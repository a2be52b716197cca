/*
 * Forwards every action event it receives, unchanged, to the onDelete method of the game panel it
 * holds.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GameClearRelay implements ActionListener {
    private final GamePanel target;

    GameClearRelay(GamePanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onDelete(e);}
}
