/*
 * Passes each change of the spinner value to the page view dialog's onPageChanged, which then
 * shows the selected page.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PageViewSpinnerListener implements ChangeListener {
  private final PageViewDialog owner;

  PageViewSpinnerListener(PageViewDialog owner) {
    this.owner = owner;
  }

  public void stateChanged(ChangeEvent e) {
    owner.onPageChanged(e);
  }
}
