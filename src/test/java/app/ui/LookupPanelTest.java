package app.ui;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;

import org.junit.After;
import org.junit.Test;

// The folder field of NameEntryDialog: Enter in it reaches the dialog's key handler.
public class LookupPanelTest {

  static class Target extends JPanel implements KeyListener {
    int presses = 0;
    public void keyPressed(KeyEvent e) { presses++; }
    public void keyReleased(KeyEvent e) {}
    public void keyTyped(KeyEvent e) {}
  }

  @After
  public void dropConnection() throws Exception {
    ScriptedStatement.dropFolderStore();
  }

  // As AWT does: the listeners registered when the key goes down each get it once.
  private void pressEnter(LookupPanel panel) {
    KeyEvent enter = new KeyEvent(panel.valueField, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
    for (KeyListener l : panel.valueField.getKeyListeners()) {
      l.keyPressed(enter);
    }
  }

  @Test(timeout = 10000)
  public void eachEnterReachesTheTargetOnce() throws Exception {
    new ScriptedStatement(new Object[0][]).asFolderStore();
    Target target = new Target();
    LookupPanel panel = new LookupPanel(Launcher.mode, 50, target);
    pressEnter(panel);
    pressEnter(panel);
    target.presses = 0;
    pressEnter(panel);
    assertEquals(1, target.presses);
  }
}
