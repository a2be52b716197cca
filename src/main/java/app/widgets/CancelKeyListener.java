/*
 * Key adapter that passes key presses on to the choice dialog's onCancelKey method.
 */
package app.widgets;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CancelKeyListener extends KeyAdapter {

  private final ChoiceDialog target;

  CancelKeyListener(ChoiceDialog target) {
    this.target = target;
  }

  public void keyPressed(KeyEvent event) {
    target.onCancelKey(event);
  }
}
