/*
 * A dialog lists the entries of Launcher.runHistory in a table, one formatted time and two numbers
 * per entry, and lets the user restore one. Releasing the mouse on a selected row, or pressing
 * Space or Enter on a selected cell, asks for confirmation and calls restoreEntry. On success
 * Launcher.tripleMatrix is cleared, and the dialog disposes itself after any confirmed attempt.
 * With an empty history, initComponents shows a message and disposes before loading rows or adding
 * listeners. closedFlag becomes 1 only when the window is closed or OK is pressed, so a restore
 * leaves it at 0.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class HistoryPickerDialog
    extends JDialog
    implements MouseListener, KeyListener, WindowListener {
  JPanel mainPanel = new JPanel();
  JScrollPane listScroll = new JScrollPane();
  JButton okButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
  JButton helpButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
  /**
   * Filled cell by cell by loadHistory, three cells per history entry.
   */
  ThreeColumnTableModel model = new ThreeColumnTableModel();
  ClickableTable table = new ClickableTable(model);
  public int closedFlag = 0;

  public HistoryPickerDialog(JFrame frame, boolean modal) {
    super(frame, modal);
    initComponents();
    Dimension dialogSize = getSize();
    getLocation();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // The position comes from the 400x175 size set in initComponents, before pack, shifted 5 px
    // left and 25 px up: on 1920x1080, x=755 and y=427.
    setLocation( (screenSize.width - dialogSize.width) / 2 - 5,
                (screenSize.height - dialogSize.height) / 2 - 25);
    pack();
  }

  public HistoryPickerDialog(JDialog owner, boolean modal) {
    super(owner, modal);
    initComponents();
    Dimension dialogSize = getSize();
    getLocation();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation( (screenSize.width - dialogSize.width) / 2 - 5,
                (screenSize.height - dialogSize.height) / 2 - 25);
    pack();
  }

  void initComponents() {
    mainPanel.setLayout(null);
    mainPanel.setPreferredSize(new Dimension(400, 175));
    mainPanel.setBackground(Palette.panelBackground);
    setResizable(false);
    setTitle(decodeString(""));
    setSize(new Dimension(400, 175));
    okButton.setBounds(new Rectangle(97, 140, 77, 24));
    okButton.addActionListener(new HistoryPickerOkAdapter(this));
    helpButton.setBounds(new Rectangle(227, 140, 77, 24));
    helpButton.addActionListener(new HistoryPickerHelpAdapter(this));
    listScroll.getViewport().setBackground(Palette.viewportBackground);
    listScroll.getViewport().add(table, null);
    getContentPane().add(mainPanel, null);
    mainPanel.add(okButton, null);
    mainPanel.add(helpButton, null);
    mainPanel.add(listScroll, null);
    // The constructors still centre and pack the dialog after this early return.
    if (Launcher.runHistory.getSize() == 0) {
      OptionDialogs.showMessage(this, decodeString("")
                                , decodeString(""));
      dispose();
      return;
    }
    loadHistory();
    table.addKeyListener(this);
    table.addMouseListener(this);
    table.setNextFocusableComponent(okButton);
    // Selecting the first cell gives keyReleased a row and column to work from straight away.
    table.setRowSelectionInterval(0, 0);
    table.setColumnSelectionInterval(0, 0);

    table.requestFocus();
    this.addWindowListener(this);
  }

  public void windowDeactivated(WindowEvent e) {}

  public void windowActivated(WindowEvent e) {}

  public void windowDeiconified(WindowEvent e) {}

  public void windowIconified(WindowEvent e) {}

  public void windowClosed(WindowEvent e) {}

  public void windowClosing(WindowEvent e) {
    closedFlag = 1;
  }

  public void windowOpened(WindowEvent e) {}

  private void loadHistory() {
    SimpleDateFormat fmt = new SimpleDateFormat(decodeString(""));
    // History entries are numbered from 1, so table row i reads entry i+1.
    for (int i = 0; i < Launcher.runHistory.getSize(); i++) {
      String date = fmt.format(Launcher.runHistory.getTime(i + 1));
      model.addText(date);
      model.addNumber(new Integer(Launcher.runHistory.getScore(i + 1)));
      model.addNumber(new Integer(Launcher.runHistory.getScore(i + 1)));
    }
    // Six or more entries get a fixed 140-px scrolling area. Fewer get 20*(n+1)+5, for example 85
    // px for 3 entries and 125 px for 5.
    if (Launcher.runHistory.getSize() > 5) {
      listScroll.setBounds(50, 10, 300, 140);
    }
    else {
      listScroll.setBounds(50, 10, 300, 20 * (Launcher.runHistory.getSize() + 1) + 5);
    }
  }

  private void chooseEntry(int row) {
    // Answering NO leaves the dialog open with nothing changed.
    if (OptionDialogs.askChoice(this, decodeString("")
                                , decodeString("")) ==
        OptionDialogs.NO) {
      return;
    }
    // The table row index is passed to restoreEntry as it is; a failure is only printed, and the
    // dialog closes either way.
    if (!Launcher.runHistory.restoreEntry(row)) {
      System.out.println(decodeString("") + row);
    }
    else {
      Launcher.tripleMatrix = null;
    }
    this.dispose();
  }

  public void keyPressed(KeyEvent e) {
    switch (e.getKeyCode()) {
      case KeyEvent.VK_TAB:
        table.transferFocus();
        break;
    }
  }

  public void keyTyped(KeyEvent e) {}

  public void keyReleased(KeyEvent e) {
    int key = e.getKeyCode();
    int row = table.getSelectedRow();
    int col = table.getSelectedColumn();
    // With no selected cell, no key is handled.
    if ( (row < 0) || (col < 0)) {
      return;
    }
    switch (key) {
      case KeyEvent.VK_SPACE:
      case KeyEvent.VK_ENTER:
        chooseEntry(row);
        okButton.requestFocus();
        break;
      case KeyEvent.VK_UP:
        // Arrow keys move the one-cell selection and stop at the table edges; UP on row 0 does
        // nothing.
        if (row > 0) {
          table.setRowSelectionInterval(row - 1, row - 1);
        }
        break;
      case KeyEvent.VK_DOWN:
        if (row < table.getRowCount() - 1) {
          table.setRowSelectionInterval(row + 1, row + 1);
        }
        break;
      case KeyEvent.VK_LEFT:
        if (col > 0) {
          table.setColumnSelectionInterval(col - 1, col - 1);
        }
        break;
      case KeyEvent.VK_RIGHT:
        if (col < table.getColumnCount() - 1) {
          table.setColumnSelectionInterval(col + 1, col + 1);
        }
        break;
    }
  }

  public void mouseClicked(MouseEvent e) {}

  public void mouseEntered(MouseEvent e) {}

  public void mouseExited(MouseEvent e) {}

  public void mousePressed(MouseEvent e) {}

  public void mouseReleased(MouseEvent e) {
    // Any mouse release on the table with a row selected starts a restore prompt, so no double
    // click is needed.
    int row = table.getSelectedRow();
    if (row < 0) {
      return;
    }
    chooseEntry(row);
    okButton.requestFocus();
  }

  void onOk(ActionEvent e) {
    // OK closes without restoring and marks the dialog as closed.
    closedFlag = 1;
    dispose();
  }

  void onHelp(ActionEvent e) {
    Launcher.openUrl(decodeString(""));
  }

	// Reverses the XOR masking applied to the string literals.
	private static String decodeString(String encoded) {
	    // Keys by index mod 5 are 95, 42, 126 and 9, with 126 as the default for 4. Index 9 gives
	    // 4 and therefore 126, the same key as index 2.
	    char[] map = encoded.toCharArray();
	    for (int i = 0, length = map.length; i < length; i++) {
	      int modVal = 126;
	      switch (i % 5) {
	        case 0:
	          modVal = 95;
	          break;
	        case 1:
	          modVal = 42;
	          break;
	        case 2:
	          modVal = 126;
	          break;
	        case 3:
	          modVal = 9;
	          break;
	      }
	      map[i] = (char) (map[i] ^ modVal);
	    }
	    return new String(map);
	  }
}
