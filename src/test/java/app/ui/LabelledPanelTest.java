/*
 * Checks that layout gives a header that has never been sized its preferred width.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import javax.swing.JLabel;

import org.junit.Test;

public class LabelledPanelTest {

  @Test
  public void aHeaderNotSizedYetIsLaidOutAtItsPreferredWidth() {
    JLabel header = new JLabel("Matches");
    LabelledPanel panel = new LabelledPanel(header);
    panel.setSize(200, 100);
    panel.doLayout();
    assertEquals(header.getPreferredSize().width, header.getWidth());
  }
}
