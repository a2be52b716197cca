/*
 * Loads a data file, then calls closeStreams on it before the form is built, so every detail is
 * read once up front. Seven read-only text fields sit in label and value pairs above a close
 * button that disposes the dialog through DetailDialogCloseListener. Placement and display happen
 * inside the constructor, so for a modal dialog the constructor returns only after the dialog is
 * closed.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.data.Journal;
import app.widgets.Formatter;
import app.widgets.Palette;
import app.widgets.RolloverButton;

/**
 * Read-only details of a data file (folder, name): its notes, dates, bets,
 * filler bets and printed pages. Shows itself, centred and shifted by x, y.
 */
public class DetailDialog extends JDialog {

  JPanel fieldPanel = new JPanel();
  RolloverButton closeButton = new RolloverButton(Launcher.loadIcon(""));
  JTextField nameField = new JTextField();
  JTextField notesField = new JTextField();
  JTextField createdField = new JTextField();
  JTextField savedField = new JTextField();
  JTextField betsField = new JTextField();
  JTextField fillerField = new JTextField();
  JTextField pagesField = new JTextField();
  Journal journal;

  public DetailDialog(Dialog owner, boolean modal, String folder, String name) {
    this(owner, modal, folder, name, 0, 0);
  }

  public DetailDialog(Dialog owner, boolean modal, String folder, String name, int x, int y) {
    super(owner, name, modal);
    journal = new Journal(name, folder);
    // When the load fails, the fields stay empty but the dialog still appears.
    boolean loaded = journal.load();
    journal.closeStreams();
    initComponents();
    if (loaded) {
      showDetails();
    }
    pack();
    Dimension d = getToolkit().getScreenSize();
    // Centres the dialog on the screen and shifts it by x, y; the shorter constructor passes 0, 0.
    setLocation((d.width - getWidth()) / 2 + x, (d.height - getHeight()) / 2 + y);
    show();
  }

  void initComponents() {
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // Zero rows means as many rows as needed; the two columns pair each label with its field, with
    // 6 and 4 pixel gaps.
    fieldPanel.setLayout(new GridLayout(0, 2, 6, 4));
    fieldPanel.setBackground(Palette.panelBackground);
    addField("Name", nameField);
    addField("Notes", notesField);
    addField("Created", createdField);
    addField("Saved", savedField);
    addField("Bets", betsField);
    addField("Filler", fillerField);
    addField("Pages", pagesField);
    closeButton.addActionListener(new DetailDialogCloseListener(this));
    getContentPane().add(fieldPanel, BorderLayout.CENTER);
    getContentPane().add(closeButton, BorderLayout.SOUTH);
  }

  private void addField(String text, JTextField field) {
    field.setEditable(false);
    fieldPanel.add(new JLabel(text));
    fieldPanel.add(field);
  }

  /** Fills the fields from the header of the loaded file. */
  void showDetails() {
    nameField.setText(journal.header.getPlayerName());
    notesField.setText(journal.header.getNotes());
    createdField.setText(formatDate(journal.header.getStartDate()));
    savedField.setText(formatDate(journal.header.getLastSaved()));
    long bets = journal.getOffset();
    // A negative bet count stops here, leaving bets, filler and pages blank while name, notes and
    // dates are already filled.
    if (bets < 0) {
      return;
    }
    long filler = Math.max(0, journal.getCapacity());
    betsField.setText(Formatter.format(bets));
    fillerField.setText(Formatter.format(filler));
    // Pages round up: 25 bets plus 5 filler at 12 per page give (30 + 11) / 12 = 3.
    pagesField.setText(Formatter.format((bets + filler + Launcher.betsPerPage - 1) / Launcher.betsPerPage));
  }

  private static String formatDate(Date date) {
    // A missing date shows as an empty field.
    return date == null ? "" : DateFormat.getDateTimeInstance().format(date);
  }

  void onClose(ActionEvent e) {
    dispose();
  }
}
