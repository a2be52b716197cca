/*
 * Key adapter that passes key presses on to the choice dialog's onNoKey method.
 */
package app.widgets;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class OptionTwoKeyListener extends KeyAdapter {

  private final ChoiceDialog target;

  OptionTwoKeyListener(ChoiceDialog target) {
    this.target = target;
  }

  public void keyPressed(KeyEvent event) {
    target.onNoKey(event);
  }
}
