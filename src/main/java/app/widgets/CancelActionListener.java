/*
 * Action listener that passes each action event, unchanged, to the choice dialog's onCancelClicked
 * method.
 */
package app.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {

  private final ChoiceDialog target;

  CancelActionListener(ChoiceDialog target) {
    this.target = target;
  }

  public void actionPerformed(ActionEvent event) {
    target.onCancelClicked(event);
  }
}
