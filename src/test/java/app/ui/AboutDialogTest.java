package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

// The about box (MainFrame.onShowAudit) shows the maker's text, here from the stand-in's setting.
public class AboutDialogTest {

  private final JFrame frame = new JFrame();

  @After
  public void tearDown() {
    System.clearProperty("datos.acercade");
    frame.dispose();
  }

  @Test(timeout = 20000)
  public void showsTheMakersTextAndCloses() throws Exception {
    System.setProperty("datos.acercade", "about");
    Thread opener = new Thread(new Runnable() {
      public void run() {
        new AboutDialog(frame, true).show();
      }
    });
    opener.start();
    final AboutDialog d = PageViewDialogTest.showing(AboutDialog.class);
    assertEquals("about", d.appNameLabel.getText());

    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        d.closeButton.doClick();
      }
    });
    opener.join(5000);
    assertFalse(d.isShowing());
  }
}
