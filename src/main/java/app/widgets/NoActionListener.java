/*
 * Action listener that passes each action event, unchanged, to the choice dialog's onNoClicked
 * method.
 */
package app.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoActionListener implements ActionListener {

  private final ChoiceDialog target;

  NoActionListener(ChoiceDialog target) {
    this.target = target;
  }

  public void actionPerformed(ActionEvent event) {
    target.onNoClicked(event);
  }
}
