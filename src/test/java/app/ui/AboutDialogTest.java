package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.JFrame;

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
    ModalRun.run(new ModalRun.Opener() {
      public void open() {
        new AboutDialog(frame, true).show();
      }
    }, AboutDialog.class, new ModalRun.Job<AboutDialog>() {
      public void run(AboutDialog d) {
        assertEquals("about", d.appNameLabel.getText());
        d.closeButton.doClick();
        assertFalse(d.isShowing());
      }
    });
  }
}
