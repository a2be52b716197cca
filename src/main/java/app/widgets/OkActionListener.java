/*
 * Action listener that passes each action event, unchanged, to the choice dialog's onOkClicked
 * method.
 */
package app.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener {

  private final ChoiceDialog target;

  OkActionListener(ChoiceDialog target) {
    this.target = target;
  }

  public void actionPerformed(ActionEvent event) {
    target.onOkClicked(event);
  }
}
