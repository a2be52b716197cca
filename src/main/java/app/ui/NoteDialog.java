/*
 * Lays out a fixed-size window with absolute positions, fills it from an entry, centres it with an
 * offset and shows it, all inside the constructor. Every constructor ends in open. open runs
 * buildUi before setting any text or reading getWidth, so the size the centring needs is already
 * set. Every text component is read-only. The OK button only disposes the window, so the dialog
 * hands nothing back to its caller.
 */
package app.ui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import app.widgets.LabelBorder;
import app.widgets.Palette;

/**
 * Shows a data folder as the folder list holds it: its name, its path
 * (when asked for) and its notes. The dialog shows itself.
 */
public class NoteDialog extends JDialog {
  JPanel mainPanel = new JPanel();
  JLabel nameLabel = new JLabel();
  JTextField nameField = new JTextField();
  JLabel pathLabel = new JLabel();
  JTextField pathField = new JTextField();
  JTextArea notesArea = new JTextArea();
  JScrollPane notesScroll = new JScrollPane(notesArea);
  JButton okButton = new JButton();

  /**
   * Opens centred on the screen with no offset. Modality comes only from the flag, and no owner
   * window is set.
   */
  public NoteDialog(boolean modal, boolean withPath, Entry entry) {
    this(modal, withPath, entry, 0, 0);
  }

  /**
   * x and y move the window from the screen centre, in pixels. Positive values move it right and
   * down.
   */
  public NoteDialog(boolean modal, boolean withPath, Entry entry, int x, int y) {
    setModal(modal);
    open(withPath, entry, x, y);
  }

  /**
   * Always shows the path row, because it passes true for withPath.
   */
  public NoteDialog(Dialog owner, boolean modal, Entry entry) {
    super(owner, modal);
    open(true, entry, 0, 0);
  }

  private void open(boolean withPath, Entry entry, int x, int y) {
    buildUi(withPath);
    // A null entry leaves all three fields empty, but the dialog is still shown.
    if (entry != null) {
      nameField.setText(entry.name);
      pathField.setText(entry.path);
      notesArea.setText(entry.notes);
      // setText leaves the caret at the end of the text. Moving it back to 0 makes the scroll pane
      // open long notes at their first line.
      notesArea.setCaretPosition(0);
    }
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    // With the 400x260 size set in buildUi, a 1280x1024 screen gives (440 + x, 382 + y).
    setLocation((screen.width - getWidth()) / 2 + x, (screen.height - getHeight()) / 2 + y);
    // When the dialog is modal, show blocks until the window is closed, so the constructor returns
    // only after OK or closing.
    show();
  }

  private void buildUi(boolean withPath) {
    setResizable(false);
    setSize(new Dimension(400, 260));
    // With a null layout, each child sits where its setBounds rectangle puts it, so moving a
    // control means editing its numbers.
    mainPanel.setLayout(null);
    mainPanel.setBackground(Palette.panelBackground);
    mainPanel.setBorder(new LabelBorder(""));
    nameLabel.setBounds(new Rectangle(15, 15, 60, 20));
    nameField.setBounds(new Rectangle(80, 15, 295, 20));
    nameField.setEditable(false);
    pathLabel.setBounds(new Rectangle(15, 40, 60, 20));
    pathField.setBounds(new Rectangle(80, 40, 295, 20));
    pathField.setEditable(false);
    // When withPath is false, the path row is hidden but its space stays empty, leaving a gap
    // above the notes.
    pathLabel.setVisible(withPath);
    pathField.setVisible(withPath);
    notesArea.setEditable(false);
    notesArea.setLineWrap(true);
    notesArea.setWrapStyleWord(true);
    notesScroll.setBounds(new Rectangle(15, 70, 360, 110));
    okButton.setBounds(new Rectangle(160, 190, 75, 22));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
    mainPanel.add(nameLabel, null);
    mainPanel.add(nameField, null);
    mainPanel.add(pathLabel, null);
    mainPanel.add(pathField, null);
    mainPanel.add(notesScroll, null);
    mainPanel.add(okButton, null);
    setContentPane(mainPanel);
  }
}
