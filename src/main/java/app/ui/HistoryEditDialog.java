/*
 * A fixed-size dialog wraps a FileSearchPanel so the user can pick entries from a category and
 * delete their data files, confirming each one. Enter with a row selected, a double click or the
 * OK button each call applySelected. It reads the panel's selected category and names, asks about
 * each name, deletes the name's files through a Journal and re-runs the panel's search so the list
 * refreshes. Each constructor stores rowLimit before initWindow, because buildLayout hands it to
 * the FileSearchPanel it creates.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JDialog;
import javax.swing.JPanel;

import app.data.Journal;
import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;
import app.widgets.RolloverButton;

public class HistoryEditDialog
    extends JDialog
    implements KeyListener, MouseListener {
  private int result = 0;
  /**
   * Passed to the FileSearchPanel in buildLayout, so it must be set before initWindow runs.
   */
  private int rowLimit = 0;
  RolloverButton helpButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
  RolloverButton cancelButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
  RolloverButton okButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
  JPanel contentPanel = new JPanel();
  /**
   * Stays null until buildLayout creates it; the key handler and applySelected both dereference
   * it.
   */
  FileSearchPanel table = null;

  /**
   * Both owner constructors pass visible=true, so the dialog is shown during construction; when
   * modal, the constructor returns only after the dialog closes.
   */
  public HistoryEditDialog(Dialog parent, boolean modal, int rowLimit) {
    super(parent, modal);
    this.rowLimit = rowLimit;
    initWindow(modal, true);
  }

  public HistoryEditDialog(Frame parent, boolean modal, int rowLimit) {
    super(parent, modal);
    this.rowLimit = rowLimit;
    initWindow(modal, true);
  }

  /**
   * The only constructor with no owner, and the only one that lets the caller choose whether to
   * show the dialog at once.
   */
  public HistoryEditDialog(boolean modal, boolean visible, int rowLimit) {
    super( (Frame) null, modal);
    this.rowLimit = rowLimit;
    initWindow(modal, visible);
  }

  public void keyTyped(KeyEvent e) {}

  public void keyPressed(KeyEvent e) {
    int key = e.getKeyCode();
    // The component's name picks which part of the panel gets focus: one name sets search state 1
    // and focuses the query field, the other sets state 2 and focuses the result table, but only
    // when a row is selected.
    if (e.getComponent().getName().equals(decodeString(""))) {
      table.setSearchState(1);
      table.queryField.requestFocus();
    }
    else {
      if (e.getComponent().getName().equals(decodeString(""))
          && (table.resultTable.getSelectedRow() > -1)) {
        table.setSearchState(2);
        table.resultTable.requestFocus();
      }
    }
    switch (key) {
      case KeyEvent.VK_ENTER:
        // Zeroing the key code keeps listeners that run later from also acting on Enter; the same
        // row index is then selected again, because applySelected may rebuild the table.
        e.setKeyCode(0);
        int row = table.resultTable.getSelectedRow();
        if (row > -1) {
          applySelected();
          table.resultTable.changeSelection(row, 0, false, false);
        }
        else {
          OptionDialogs.showMessage(this, decodeString(""), decodeString(""));
        }
        break;
      case KeyEvent.VK_TAB:
        // Tab leaves the result table and sends focus to the OK button.
        table.resultTable.transferFocus();
        okButton.requestFocus();
        break;
      case KeyEvent.VK_LEFT:
      case KeyEvent.VK_RIGHT:
        // Left and right arrows are zeroed so they have no further effect.
        e.setKeyCode(0);
        break;
    }
  }

  public void keyReleased(KeyEvent e) {}

  public void mouseClicked(MouseEvent e) {
    // Single clicks are ignored; only a double click applies the selection.
    if (e.getClickCount() == 2) {
      applySelected();
    }
  }

  public void mousePressed(MouseEvent e) {}

  public void mouseReleased(MouseEvent e) {}

  public void mouseEntered(MouseEvent e) {}

  public void mouseExited(MouseEvent e) {}

  void onOk(ActionEvent e) {
    applySelected();
  }

  void onCancel(ActionEvent e) {
    closeDialog();
  }

  void onHelp(ActionEvent e) {
    openHelp();
  }

  public int getResult() {
    return result;
  }

  /**
   * Errors from buildLayout are printed and construction goes on. Centring uses the 590x454 size
   * set there: on a 1920x1080 screen x=(1920-590)/2=665, y=(1080-454)/2=313.
   */
  private void initWindow(boolean modal, boolean visible) {
    try {
      buildLayout();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    Dimension dialogSize = getSize();
    getLocation();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation( (screenSize.width - dialogSize.width) / 2,
                (screenSize.height - dialogSize.height) / 2);
    setModal(modal);
    if (visible) {
      show();
    }
  }

  private void buildLayout() throws Exception {
    // With no layout manager, each child is placed by explicit bounds.
    getContentPane().setLayout(null);
    setTitle(decodeString(""));
    getContentPane().setBackground(new Color(181, 222, 248));
    setResizable(false);
    setSize(new Dimension(590, 454));
    table = new FileSearchPanel(rowLimit, true, 21, this);
    contentPanel.setLayout(null);
    contentPanel.setBackground(new Color(216, 237, 251));
    contentPanel.setBorder(new LabelBorder(decodeString("")));
    contentPanel.setRequestFocusEnabled(false);
    contentPanel.setBounds(new Rectangle(18, 18, 555, 347));
    table.setLocation(19, 26);
    contentPanel.add(table, null);
    // OK sits inside contentPanel, while Cancel and Help go straight on the content pane at y=385,
    // below the panel, which ends at y=365.
    okButton.setBounds(new Rectangle(196, 298, 171, 26));
    okButton.addActionListener(new HistoryEditOkAdapter(this));
    cancelButton.setBounds(new Rectangle(184, 385, 71, 18));
    cancelButton.addActionListener(new HistoryEditCancelAdapter(this));
    helpButton.setBounds(new Rectangle(333, 385, 71, 18));
    helpButton.addActionListener(new HistoryEditHelpAdapter(this));
    getContentPane().add(contentPanel, null);
    contentPanel.add(okButton, null);
    getContentPane().add(cancelButton, null);
    getContentPane().add(helpButton, null);
  }

  // a data file goes with its column file
  static void deleteDataFile(Journal data) {
    // Calls load, then deletes data, then calls deleteFiles, in that order. It is static and uses
    // no state of the dialog.
    data.load();
    data.data.delete();
    data.deleteFiles();
  }

  private void applySelected() {
    String category1 = null;
    category1 = getSelectedText();
    // When the category has no files, the method returns without a message.
    if (table.hasFiles(category1)) {
      String names[] = null;
      names = table.getSelectedNames();
      if ( (names == null) || (names.length == 0)) {
        OptionDialogs.showMessage(this, decodeString(""), decodeString(""));
        return;
      }
      for (int i = 0; i < names.length; i++) {
        String name = names[i];
        String sname = name;
        // Only the prompt text is shortened: a 50-character name shows its first 40 characters
        // plus a suffix, a 45-character name is shown whole, and deletion always uses the full
        // name.
        if (sname.length() > 45) {
          sname = name.substring(0, 40) + decodeString("");
        }
        if (OptionDialogs.askChoice(this, decodeString("")
                                    + sname + ""
                                    + decodeString(""), decodeString("")) == OptionDialogs.YES) {
          this.okButton.setEnabled(false);
          try {
            String p = Launcher.joinPath(category1, name);
            // The entry matching Launcher's own key/owner path is not deleted.
            if (p.toUpperCase().compareTo
                (Launcher.joinPath(Launcher.key, Launcher.owner).
                 toUpperCase()) == 0) {
              OptionDialogs.showMessage(this, decodeString(""), decodeString(""));
            }
            else {
              Journal data = new Journal(name, category1);
              deleteDataFile(data);
              // Clearing the query before runSearch lists the category again without a filter;
              // configureTable and layoutResults then rebuild the visible table.
              table.queryField.setText("");
              table.runSearch();
              table.configureTable();
              table.layoutResults();
              data = null;
            }
            this.okButton.setEnabled(true);
            cancelButton.requestFocus();
          }
          catch (java.lang.SecurityException ex) {
            ex.printStackTrace();
          }
        }
      }
    }
  }

  private void closeDialog() {
    this.dispose();
  }

  private void openHelp() {
    Launcher.openUrl(decodeString(""));
  }

  private String getSelectedText() {
    return table.getSelectedCategory();
  }

	// Reverses the XOR masking applied to the string literals.
	private static String decodeString(String encoded) {
	    // Each character is XORed with a key chosen by its index mod 5: 106, 104, 101 and 6 for
	    // 0–3, and the default 103 for 4. For example, index 7 gives 7%5=2 and key 101. Since XOR
	    // undoes itself, the same function both masks and unmasks.
	    char[] map = encoded.toCharArray();
	    for (int i = 0, length = map.length; i < length; i++) {
	      int modVal = 103;
	      switch (i % 5) {
	        case 0:
	          modVal = 106;
	          break;
	        case 1:
	          modVal = 104;
	          break;
	        case 2:
	          modVal = 101;
	          break;
	        case 3:
	          modVal = 6;
	          break;
	      }
	      map[i] = (char) (map[i] ^ modVal);
	    }
	    return new String(map);
	  }
}
