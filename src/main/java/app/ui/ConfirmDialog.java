/*
 * Builds a fixed-size dialog that places a ComboTablePanel above two buttons, centres itself on
 * the screen and can show itself. Each constructor stores the row and column counts, then calls
 * setupDialog. If rows is still -1, setupDialog shows only a message box and stops. Otherwise it
 * builds the contents, fills the panel when rows is positive, centres the window and applies
 * modality. OK opens a help URL through Launcher, and Cancel resets result and disposes the
 * dialog. String literals pass through decode before use.
 */
package app.ui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class ConfirmDialog extends JDialog {
  private int result = 0;
  /**
   * A value of -1 is the sentinel that setupDialog checks to skip building the dialog.
   */
  private int rows = -1;
  private int cols = -1;
  private String title = decode("");
  RolloverButton okButton = new RolloverButton(Launcher.loadIcon(decode("")));
  RolloverButton cancelButton = new RolloverButton(Launcher.loadIcon(decode("")));
  ComboTablePanel board = null;

  public ConfirmDialog(Dialog parent, boolean modal, int dim, int toDim) {
    super(parent, modal);
    rows = dim; 
    cols = toDim;
    setupDialog(modal, true);
  }

  public ConfirmDialog(Frame parent, boolean modal, int dim, int toDim) {
    super(parent, modal);
    rows = dim; 
    cols = toDim;
    setupDialog(modal, true);
  }

  /**
   * This constructor has no owner window and lets the caller choose whether the dialog appears at
   * once.
   */
  public ConfirmDialog(boolean modal, boolean visible, int dim, int toDim) {
    rows = dim; 
    cols = toDim;
    setupDialog(modal, visible);
  }

//Window event
  void onWindowEvent(WindowEvent e) { }

  //OK
  void onOk(ActionEvent e) {
	openUrl();
  }

  //Cancel
  void onCancel(ActionEvent e) {
    cancel();
  }

  private void openUrl() {
	Launcher.openUrl(decode("") + Launcher.helpSuffix);
  }

  private void cancel() {
    result = 0; 
    dispose();
  }

  private void setupDialog(boolean modal, boolean visible) {
    setVisible(false);
    // While rows is -1 the dialog gets no contents, size or position.
    if (rows == -1) {
      OptionDialogs.showMessage(this, decode(""), title);
      return;
    }
    try {
      buildContents();

    } catch(Exception e) {
      e.printStackTrace();
    }
    // A row count of zero still builds the layout but leaves the panel unfilled.
    if (rows > 0) {
      board.loadCategories();
      board.loadSizeOptions();
      board.loadValueMap();
      board.refreshTables(false);
    }

    //Centering
    Dimension d = getSize();
    getLocation();
    Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
    // A 400x300 dialog on a 1920x1080 screen is placed at (760, 390).
    setLocation(((int)s.getWidth()-d.width)/2 , ((int)s.getHeight()-d.height)/2);

    setModal(modal);
    if (visible) {
      setVisible(true);
    }
  }

  private void buildContents() 
    throws Exception {
    getContentPane().setBackground(Palette.background);
    // With no layout manager, every child needs explicit bounds, so each one is set by hand below.
    getContentPane().setLayout(null);
    setResizable(false);
    setTitle(title);
    addWindowListener(new DialogCloser(this));
    board = new ComboTablePanel(rows, cols);
    board.setLocation(10,10);
    int buttonGap = 3;
    okButton.setBounds(new Rectangle(74, 21));
    okButton.addActionListener(new OkButtonRelay(this));
    cancelButton.setBounds(new Rectangle(74, 21));
    cancelButton.setNextFocusableComponent(okButton);
    cancelButton.addActionListener(new CancelButtonRelay(this));

    // The buttons sit 3 pixels below the panel, centred on its quarter and three-quarter widths.
    // For a 400-wide panel and 74-wide buttons, cancel lands at x 63 and OK at x 263.
    int buttonY = board.getHeight() + board.getY() + buttonGap;
    int cancelX = (board.getWidth() / 4) - (okButton.getWidth() / 2);
    cancelButton.setLocation(cancelX, buttonY);
    int okX = (board.getWidth() * 3 / 4) - (cancelButton.getWidth() / 2);
    okButton.setLocation(okX, buttonY);
      
    // This adds a margin of 30 pixels across and 80 down around the panel.
    setSize(new Dimension(board.getWidth() + 30, 
         board.getHeight() + 80));

    getContentPane().add(board, null);
    getContentPane().add(okButton, null);
    getContentPane().add(cancelButton, null);
  }
  /**
   * Each character is XORed with a key that repeats every five positions, so the length is kept
   * and decoding twice gives back the input.
   */
  private static String decode(String src) {
    char c[] = src.toCharArray();
    for (int i = 0, len = c.length; i < len; i++) {
      int k = 0;
      switch (i % 5) {
      case 0:
        k = 0x34;
        break;
      case 1:
        k = 0x3a;
        break;
      case 2:
        k = 0x3a;
        break;
      case 3:
        k = 0x7b;
        break;
      default:
        k = 0x46;
        break;
      }
      c[i] = (char)(c[i] ^ k);
    }
    return new String(c);
  }

}
