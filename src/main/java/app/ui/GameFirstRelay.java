/*
 * Forwards every action event it receives, unchanged, to the onWarning method of the game panel it
 * holds.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GameFirstRelay implements ActionListener {
    private final GamePanel target;

    GameFirstRelay(GamePanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onWarning(e);}
}
