/*
 * Builds a grid from Launcher.matrixA, keeping only the cells whose row and column sum to at most
 * Launcher.matchCount, and shows it in a bordered scroll pane inside a fixed 800x500 centred
 * dialog. buildTable must run before initComponents, because initComponents puts the already
 * created table into the scroll pane's viewport. The Close button disposes the dialog through
 * handleClose.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import app.widgets.Formatter;
import app.widgets.StyledTable;

/**
 * A dialog that places tabular information in a scrolling pane,
 * using a StyledTable for the data placement.
 */
public class TableDialog extends JDialog {

  JPanel contentPanel = new JPanel();
  JButton closeButton = new JButton();
  JButton saveButton = new JButton();
  JScrollPane tableScroll = new JScrollPane();
  StyledTable table;

  public TableDialog(JDialog owner, String title, boolean modal) {
    super(owner, title, modal);
    try {
      // Order matters: the table must exist before initComponents places it.
      buildTable();
      initComponents();
      pack();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // Fixed 800x500, centred the same way regardless of what pack() chose.
    Dimension screen = getToolkit().getScreenSize(),
        dialog = new Dimension(800, 500);
    setBounds( (screen.width - dialog.width) / 2, (screen.height - dialog.height) / 2,
              dialog.width, dialog.height);
    validate();
  }

  public TableDialog() {
    this(null, "", false);
  }

  void initComponents() throws Exception {
    contentPanel.setLayout(null);
    getContentPane().setLayout(null);
    contentPanel.setBounds(new Rectangle(10, 10, 789, 490));
    closeButton.setBounds(new Rectangle(63, 430, 116, 31));
    closeButton.setText( decryptText(
        ""));
    closeButton.addActionListener(new CloseActionRelay(this));
    saveButton.setBounds(new Rectangle(222, 430, 116, 31));
    saveButton.setText( (decryptText(
        "")));
    tableScroll.setBorder(BorderFactory.createLineBorder(Color.black));
    tableScroll.setBounds(new Rectangle(40, 24, 720, 390));
    getContentPane().add(contentPanel, null);
    contentPanel.add(closeButton, null);
    contentPanel.add(saveButton, null);
    // The table goes into the viewport directly, so the scroll pane scrolls the whole grid.
    tableScroll.getViewport().add(table);
    contentPanel.add(tableScroll, null);
  }

  private void buildTable() {
    // The array is larger than the filled region; rows matchCount+1 and up and columns
    // matchCount+1 and up stay null, while the headers cover columns 0 to matchCount.
    Object[][] dt = new Object[Launcher.matchCount + 2][Launcher.matchCount + 3];
    String[] ct = new String[Launcher.matchCount + 1];
    for (int i = 0; i <= Launcher.matchCount; i++) {
      ct[i] = new Integer(i).toString();
    }
    for (int i = 0; i <= Launcher.matchCount; i++) {
      for (int j = 0; j <= Launcher.matchCount; j++) {
        // With matchCount 2, cells (0,0) to (0,2), (1,0), (1,1) and (2,0) come from matrixA, and
        // (1,2), (2,1) and (2,2) get "".
        if (i + j <= Launcher.matchCount) {
          // matrixA is only read where i + j <= matchCount, so row i needs at least matchCount - i
          // + 1 entries.
          if (Launcher.matrixA[i][j] != 0) {
            dt[i][j] = Formatter.format(Launcher.matrixA[i][j]);
          }
          else {
            dt[i][j] = " "; // leave zero values blank
          }
        }
        else {
          // An empty string marks cells outside the triangle, distinct from the single space used
          // for zeros inside it.
          dt[i][j] = "";
        }
      }
    }
    table = new StyledTable(dt, ct);
    table.setShowHorizontalLines(true);
    table.setShowVerticalLines(true);
    table.setShowGrid(true);
    table.setFont(new java.awt.Font(decryptText(""), 1, 10));
  }

  private void onClose(ActionEvent e) {
    dispose();
  }

  /**
   * Static entry for CloseActionRelay, since onClose is private.
   */
  static void handleClose(TableDialog tableDialog, ActionEvent e) {
    tableDialog.onClose(e);
  }

  /**
   * Same repeating five-value XOR scheme as in FileCopyDialog, but with a different key.
   */
  private static String decryptText(final String text) {
    char[] cs = text.toCharArray();
    for (int i = 0, len = cs.length; i < len; i++) {
      final int ik = i;
      cs[ik] = (char)(cs[ik] ^
                      (i % 5 == 0 ? 7 : (i % 5 == 1 ? 14 : (i % 5 == 2 ? 89 : (i % 5 == 3 ? 77 : 12)))));
    }
    return new String(cs);
  }
}
