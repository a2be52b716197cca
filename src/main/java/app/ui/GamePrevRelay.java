/*
 * Forwards every action event it receives, unchanged, to the onNotice method of the game panel it
 * holds.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GamePrevRelay implements ActionListener {
    private final GamePanel target;

    GamePrevRelay(GamePanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onNotice(e);}
}
