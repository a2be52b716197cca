/*
 * Forwards each action event, such as a button click, to onYesClicked of the ChoiceDialog passed
 * in at construction.
 */
package app.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class YesActionListener implements ActionListener {

  private final ChoiceDialog target;

  YesActionListener(ChoiceDialog target) {
    this.target = target;
  }

  public void actionPerformed(ActionEvent event) {
    target.onYesClicked(event);
  }
}
