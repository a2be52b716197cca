/*
 * Clicks MainFrame's radio buttons and reads the formatIndex and detailsIndex fields they set:
 * option 5 gives 1, option 11 gives 9, option 10 gives details 1 and details-on gives 0. Each
 * frame is disposed at the end.
 */
package app.filechooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainFrameTest {

  @Test
  public void theRadiosChooseTheKindAndTheDetails() {
    MainFrame frame = new MainFrame();
    frame.radioOption5.doClick();
    assertEquals(1, frame.formatIndex);
    frame.radioOption11.doClick();
    assertEquals(9, frame.formatIndex);
    frame.radioOption10.doClick();
    assertEquals(1, frame.detailsIndex);
    frame.radioDetailsOn.doClick();
    assertEquals(0, frame.detailsIndex);
    frame.dispose();
  }

  @Test
  public void theKindShownAtStartIsTheKindUsed() {
    MainFrame frame = new MainFrame();
    int before = frame.formatIndex;
    // Option 2 is selected at start, and clicking it again leaves formatIndex as it was, so the
    // index held at start belongs to the radio shown.
    assertTrue(frame.radioOption2.isSelected());
    frame.radioOption2.doClick();
    assertEquals(frame.formatIndex, before);
    frame.dispose();
  }
}
