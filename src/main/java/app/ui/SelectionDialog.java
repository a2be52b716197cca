/*
 * Lets the user pick a file in a FileSearchPanel and loads it as a Journal, which then replaces
 * Launcher.license. Every constructor builds the layout and shows the window, and show() on a
 * modal dialog blocks until the dialog closes, so getResult can be read once the constructor
 * returns. Enter, a double click and the Open button all call openSelected. openSelected sets the
 * result to 1 and disposes the window only when the file loads. Cancel disposes without touching
 * the result, which leaves it at 0.
 */
package app.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import app.data.Journal;
import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;

/**
 * Opens a saved data file: the user picks a folder and a file of it
 * (FileSearchPanel, mode 1) and the file becomes the current one
 * (Launcher.license, owner, key). getResult() is 1 when a file was opened.
 * A sibling of HistoryEditDialog (delete) and FolderCopyDialog (rename).
 */
public class SelectionDialog
    extends JDialog
    implements KeyListener, MouseListener {
  /**
   * 0 until openSelected loads a file, then 1.
   */
  private int result = 0;
  /**
   * Passed on to the FileSearchPanel as its first argument.
   */
  private int kind = 0;
  JButton helpButton = new JButton("Help");
  JButton cancelButton = new JButton("Cancel");
  JButton okButton = new JButton("Open");
  JPanel contentPanel = new JPanel();
  /**
   * Created in buildLayout; the key handler compares event sources against its query field and
   * result table.
   */
  FileSearchPanel table = null;

  public SelectionDialog(Frame parent, boolean modal, int kind) {
    super(parent, modal);
    this.kind = kind;
    initWindow(modal, 0, 0);
  }

  public SelectionDialog(Dialog parent, boolean modal, int kind) {
    super(parent, modal);
    this.kind = kind;
    initWindow(modal, 0, 0);
  }

  /** x, y: offset of the window from the centre of the screen. */
  public SelectionDialog(Dialog parent, boolean modal, int kind, int x, int y) {
    super(parent, modal);
    this.kind = kind;
    initWindow(modal, x, y);
  }

  public void keyTyped(KeyEvent e) {}

  public void keyPressed(KeyEvent e) {
    // Before acting on the key, tells the panel where it came from: the query field gives state 1,
    // and the result table with a row selected gives state 2.
    if (e.getComponent() == table.queryField) {
      table.setSearchState(1);
    }
    else if (e.getComponent() == table.resultTable
             && table.resultTable.getSelectedRow() > -1) {
      table.setSearchState(2);
    }
    switch (e.getKeyCode()) {
      case KeyEvent.VK_ENTER:
        // Zeroing the key code means later handling of this same event no longer sees an Enter.
        e.setKeyCode(0);
        openSelected();
        break;
      case KeyEvent.VK_TAB:
        okButton.requestFocus();
        break;
      case KeyEvent.VK_LEFT:
      case KeyEvent.VK_RIGHT:
        // The left and right arrows are neutralised in the same way.
        e.setKeyCode(0);
        break;
    }
  }

  public void keyReleased(KeyEvent e) {}

  public void mouseClicked(MouseEvent e) {
    // A double click opens the selected file, as Enter does.
    if (e.getClickCount() == 2) {
      openSelected();
    }
  }

  public void mousePressed(MouseEvent e) {}

  public void mouseReleased(MouseEvent e) {}

  public void mouseEntered(MouseEvent e) {}

  public void mouseExited(MouseEvent e) {}

  void onOk(ActionEvent e) {
    openSelected();
  }

  void onCancel(ActionEvent e) {
    dispose();
  }

  void onHelp(ActionEvent e) {
    Launcher.openUrl(Launcher.helpSuffix);
  }

  public int getResult() {
    return result;
  }

  private void initWindow(boolean modal, int x, int y) {
    try {
      buildLayout();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    Dimension dialogSize = getSize();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the window and then shifts it by x and y. On a 1920x1080 screen the 590x454 size
    // gives (665, 313) when x and y are 0.
    setLocation( (screenSize.width - dialogSize.width) / 2 + x,
                (screenSize.height - dialogSize.height) / 2 + y);
    setModal(modal);
    // For a modal dialog this call returns only after dispose.
    show();
  }

  private void buildLayout() throws Exception {
    // There is no layout manager, so every component is placed by its own bounds.
    getContentPane().setLayout(null);
    setTitle(Launcher.labels[1]);
    getContentPane().setBackground(new Color(181, 222, 248));
    setResizable(false);
    setSize(new Dimension(590, 454));
    table = new FileSearchPanel(kind, false, 1, this);
    contentPanel.setLayout(null);
    contentPanel.setBackground(new Color(216, 237, 251));
    contentPanel.setBorder(new LabelBorder(Launcher.labels[1]));
    contentPanel.setRequestFocusEnabled(false);
    contentPanel.setBounds(new Rectangle(18, 18, 555, 347));
    table.setLocation(19, 26);
    contentPanel.add(table, null);
    okButton.setBounds(new Rectangle(196, 298, 171, 26));
    okButton.addActionListener(new SelectionDialog_okButton_actionAdapter(this));
    cancelButton.setBounds(new Rectangle(164, 380, 91, 24));
    cancelButton.addActionListener(new SelectionDialog_cancelButton_actionAdapter(this));
    helpButton.setBounds(new Rectangle(333, 380, 91, 24));
    helpButton.addActionListener(new SelectionDialog_helpButton_actionAdapter(this));
    getContentPane().add(contentPanel, null);
    // The Open button sits inside the bordered panel, while Cancel and Help sit on the content
    // pane.
    contentPanel.add(okButton, null);
    getContentPane().add(cancelButton, null);
    getContentPane().add(helpButton, null);
  }

  /** Loads the selected file and makes it the current data file. */
  private void openSelected() {
    String folder = table.getSelectedCategory();
    String name = table.getSelectedName();
    // Without a selected name, only a message is shown and nothing is loaded.
    if (name == null || name.length() == 0) {
      OptionDialogs.showMessage(this, "Select a file.", Launcher.labels[1]);
      return;
    }
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    Journal journal = new Journal(name, folder);
    boolean loaded = journal.load();
    // The streams are closed whether or not loading succeeded.
    journal.closeStreams();
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    if (!loaded) {
      OptionDialogs.showMessage(this, "The file can't be read.", Launcher.labels[1]);
      return;
    }
    // The streams of the file that was current so far are closed before the new file takes its
    // place.
    if (Launcher.license != null) {
      Launcher.license.closeStreams();
    }
    Launcher.applyLicense(journal);
    result = 1;
    dispose();
  }
}

/**
 * Each of the three adapters below forwards one button's action to the matching dialog method.
 */
class SelectionDialog_okButton_actionAdapter implements ActionListener {
  private final SelectionDialog adaptee;

  SelectionDialog_okButton_actionAdapter(SelectionDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.onOk(e);
  }
}

class SelectionDialog_cancelButton_actionAdapter implements ActionListener {
  private final SelectionDialog adaptee;

  SelectionDialog_cancelButton_actionAdapter(SelectionDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.onCancel(e);
  }
}

class SelectionDialog_helpButton_actionAdapter implements ActionListener {
  private final SelectionDialog adaptee;

  SelectionDialog_helpButton_actionAdapter(SelectionDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.onHelp(e);
  }
}
