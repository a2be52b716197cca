/*
 * Builds a form from a ChoicePanel listing the matches chosen by flags, with its header, number,
 * value and separator widgets hidden, plus two count fields and the buttons in a column to its
 * right. It then fills the fields from any SavedEntry stored under id. When either field loses
 * focus, the pair is clamped so that both stay within count and low never exceeds high. OK runs
 * both clamps and then either calls putInts with no values or adds a new SavedEntry holding the
 * rows bitmask and both counts. Cancel only closes.
 */
package app.ui;

import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import javax.swing.JButton;
import javax.swing.JDialog;

import app.data.SavedEntry;
import app.widgets.NumericTextField;
import app.widgets.Palette;

/**
 * The editor of the condition of ResultDialog3's fourth slot: of the chosen
 * matches, how many (low to high) the bet's own column gets right. It is kept
 * as a SavedEntry (kind Launcher.slot9Type, index 1) with the chosen matches
 * as its rows; with both counts empty OK removes it. The caller shows it.
 */
public class PuzzleEntryDialog extends JDialog {

  static final int INDEX = 1;

  /**
   * flags[i] == 1 marks match i as chosen; the constructor turns these flags into rows and count.
   */
  private int[] flags;
  private int id;
  private int rows = 0;
  private int count = 0;
  ChoicePanel matchPanel;
  NumericTextField highField;
  NumericTextField lowField;
  JButton okButton = new JButton("OK");
  JButton cancelButton = new JButton("Cancel");

  public PuzzleEntryDialog(Dialog owner, boolean modal, int[] flags, String title, int id, String[][] cells) {
    super(owner, modal);
    this.flags = flags;
    this.id = id;
    // Each chosen match i sets bit i of rows. For example, flags {1,0,1} give rows 5 (binary 101)
    // and count 2.
    for (int i = 0; i < flags.length; i++) {
      if (flags[i] == 1) {
        rows |= 1 << i;
        count++;
      }
    }
    highField = new NumericTextField(2, 1, count, 0);
    lowField = new NumericTextField(2, 1, count, 0);
    setTitle(title);
    matchPanel = new ChoicePanel(this, title, id, flags);
    matchPanel.setLocation(10, 10);
    matchPanel.addRows(cells);
    matchPanel.headerLabel.setVisible(false);
    matchPanel.numberField.setVisible(false);
    matchPanel.valueField.setVisible(false);
    matchPanel.separatorLabel.setVisible(false);
    // x is read after addRows, so the column of fields and buttons follows the filled panel's
    // width.
    int x = matchPanel.getX() + matchPanel.getWidth() + 20;
    lowField.setBounds(new Rectangle(x, 60, 40, 22));
    highField.setBounds(new Rectangle(x + 50, 60, 40, 22));
    lowField.addFocusListener(new EditorFocusLostB(this));
    highField.addFocusListener(new EditorFocusLostA(this));
    okButton.setBounds(new Rectangle(x, 100, 90, 24));
    cancelButton.setBounds(new Rectangle(x, 130, 90, 24));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onOk(e);
      }
    });
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
    getContentPane().setLayout(null);
    getContentPane().setBackground(Palette.dialogBackground);
    getContentPane().add(matchPanel, null);
    getContentPane().add(lowField, null);
    getContentPane().add(highField, null);
    getContentPane().add(okButton, null);
    getContentPane().add(cancelButton, null);
    // The height is the panel's height plus 60, but at least 240, so a short match list still
    // leaves room for the Cancel button at y 130.
    setSize(x + 130, Math.max(matchPanel.getHeight() + 60, 240));
    setResizable(false);
    setLocationRelativeTo(owner);
    // With no stored entry the fields stay empty, and onOk then treats them as unset.
    SavedEntry saved = (SavedEntry) Launcher.license.getObject(id, Launcher.slot9Type, INDEX);
    if (saved != null) {
      lowField.setText(String.valueOf(saved.getLow()));
      highField.setText(String.valueOf(saved.getHigh()));
    }
  }

  // the high count stays within the chosen matches and not under the low one
  void onHighFocusLost(FocusEvent e) {
    // An empty field gives -1, and then neither field is touched. Example: with count 3, high 5
    // and low 4, high becomes 3 and low is then pulled down to 3.
    int high = valueOf(highField);
    if (high < 0)
      return;
    if (high > count)
      highField.setText(String.valueOf(high = count));
    if (valueOf(lowField) > high)
      lowField.setText(String.valueOf(high));
  }

  /**
   * The same check from the low side, except that it raises high instead of lowering low, and only
   * when high is filled. For example, with count 4, low 3 and high 1, high becomes 3.
   */
  void onLowFocusLost(FocusEvent e) {
    int low = valueOf(lowField);
    if (low < 0)
      return;
    if (low > count)
      lowField.setText(String.valueOf(low = count));
    int high = valueOf(highField);
    if (high >= 0 && high < low)
      highField.setText(String.valueOf(low));
  }

  void onOk(ActionEvent e) {
    // Running both clamps here makes values typed without leaving a field meet the same rules.
    onHighFocusLost(null);
    onLowFocusLost(null);
    int low = valueOf(lowField);
    int high = valueOf(highField);
    // A single empty side is stored as its widest bound: 0 for low, count for high.
    if (low < 0 && high < 0) {
      Launcher.license.putInts(id, Launcher.slot9Type, INDEX);
    } else {
      Launcher.license.addObject(new SavedEntry(id, Launcher.slot9Type, INDEX, rows,
          low < 0 ? 0 : low, high < 0 ? count : high));
    }
    dispose();
  }

  private static int valueOf(NumericTextField field) {
    // Trimmed empty text gives -1, the marker for no value; any other text goes to
    // Integer.parseInt, which throws on non-digits.
    String text = field.getText().trim();
    return text.length() == 0 ? -1 : Integer.parseInt(text);
  }
}
