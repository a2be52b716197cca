/*
 * Forwards every key press on the component it is attached to into onOkKey of the ChoiceDialog
 * given at construction.
 */
package app.widgets;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PrimaryKeyListener extends KeyAdapter {

  private final ChoiceDialog target;

  PrimaryKeyListener(ChoiceDialog target) {
    this.target = target;
  }

  public void keyPressed(KeyEvent event) {
    target.onOkKey(event);
  }
}
