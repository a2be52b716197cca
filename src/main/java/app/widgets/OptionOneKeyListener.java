/*
 * Key adapter that passes key presses on to the choice dialog's onYesKey method.
 */
package app.widgets;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class OptionOneKeyListener extends KeyAdapter {

  private final ChoiceDialog target;

  OptionOneKeyListener(ChoiceDialog target) {
    this.target = target;
  }

  public void keyPressed(KeyEvent event) {
    target.onYesKey(event);
  }
}
