/*
 * Lays out and drives a page list: a mouse press or space key on a child component sends that
 * component's name to handleAction, which adds, replaces, deletes or selects entries. Each entry
 * is a long mask kept both in the dialog's words vector and as a row of entryList at the same
 * index. After each change the page slider's editor gets the OR of all masks, and updateLabels
 * reads it back to fill the text fields. The owning PageSelectDialog is looked up on the first
 * handleAction call, and the other helpers use its fields (words, total, lastKey, pageHeader) as
 * shared state.
 */
package app.ui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;
import app.widgets.Palette;

class ButtonPanel extends JPanel implements KeyListener, MouseListener {
  /**
   * Null until the first handleAction call; of the helpers only addEntry checks it, so they must
   * be reached through handleAction.
   */
  PageSelectDialog frame = null;

  /**
   * Index of the selected entryList row and, because rows and words are kept in step, of the
   * matching mask in words; -1 means no selection.
   */
  int selectedIndex = -1;

  public ButtonPanel() {
    this.setBackground(Palette.background);
    this.setBorder(new LabelBorder(""));
    // With no layout manager, children keep the absolute positions set for them, such as the
    // entryList location from layoutButtons.
    this.setLayout(null);
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
    // The pressed component's name is the action key.
    String action = e.getComponent().getName();
    handleAction(action);
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void keyTyped(KeyEvent e) {
  }

  public void keyPressed(KeyEvent e) {
    // Only the space bar acts, using the same dispatch as a mouse press.
    if (e.getKeyCode() == KeyEvent.VK_SPACE) {
      String action = e.getComponent().getName();
      handleAction(action);
    }
  }

  public void keyReleased(KeyEvent e) {
  }

  /**
   * Returns 1 when a row was added, -1 when the key is not positive or is rejected by isValid or
   * canAdd, and -2 when frame is null; selectEntry reads this through handleAction.
   */
  private int addEntry() {
    int result = 0;

    if (frame != null) {
      frame.lastKey = frame.pageHeader.scorePanel.editor.getValue();

      if (frame.lastKey > 0) {
        if (frame.entryList.isValid(frame.lastKey)) {
          frame.entryList.clearSelection();

          if (frame.entryList.canAdd(frame.lastKey, decodeString(""))) {
            // Snapshot of total before updateLabels increments it: with total 3 the new row 2 is
            // selected, txtValue1 shows "3" and total becomes 4.
            String startTime = new Integer(frame.total).toString();

            frame.entryList.addRow(frame.lastKey, decodeString(""));

            layoutButtons(PageSelectDialog.pageTop);

            frame.entryList.selectRow((new Integer(startTime)).intValue() - 1);

            // Also add to temporary list (in memory)
            frame.words.addElement(new Long(frame.lastKey));
            // The slider editor must hold the combined mask before updateLabels, which reads its
            // value.
            frame.pageSlider.editor.setValue(combinedMask());

            updateLabels(startTime, true);
            refreshDisplay();

            result = 1;

            // titleLabel6 is added only when context is 1.
            if ((frame.words.size() > 0) &&
                (frame.context == 1)) {
              frame.mainPanel.add(frame.titleLabel6, null);
              frame.update(frame.getGraphics());
            }
          }
          else {
            result = -1;
          }
        }
        else {
          OptionDialogs.showMessage(frame,
              decodeString(""),
              frame.title);
          result = -1;
        }
      }
      else {
        OptionDialogs.showMessage(
            decodeString(""),
            frame.title);
        result = -1;
      }

      // Runs after every outcome with a frame, rejections included, so focus always returns to the
      // editor table.
      frame.pageHeader.scorePanel.editor.table.requestFocus();
      frame.pageHeader.scorePanel.moveTo(0, 0);
    }
    else {
      result = -2;
    }

    return result;
  }

  /**
   * Replaces the selected mask in place; total is left unchanged because updateLabels gets
   * increment false, and a failed canAdd leaves without a message.
   */
  private void updateEntry() {
    frame.lastKey = frame.pageHeader.scorePanel.editor.getValue();
    selectedIndex = frame.entryList.getSelectedIndex();

    if (selectedIndex > -1) {
      if (frame.lastKey > 0) {
        if (frame.entryList.isValid(frame.lastKey)) {
          if (frame.entryList.canAdd(frame.lastKey, decodeString(""))) {
            // Remove then insert at the same index keeps words aligned with entryList rows.
            frame.words.removeElementAt(selectedIndex);
            frame.words.insertElementAt(new Long(frame.lastKey), selectedIndex);

            String startTime = new Integer(frame.total).toString();

            frame.entryList.replaceRow(frame.lastKey,
                             decodeString(""),
                             selectedIndex);

            frame.pageSlider.editor.clear();
            frame.pageSlider.editor.setValue(combinedMask());

            updateLabels(startTime, false);
            refreshDisplay();
          }
        }
        else {
          OptionDialogs.showMessage(frame,
                                  decodeString(""),
                                  frame.title);
        }
      }
      else {
        OptionDialogs.showMessage(
            decodeString(""),
            frame.title);
      }
    }
    else {
      OptionDialogs.showMessage(frame,
                              decodeString(""),
                              frame.title);
    }
  }

  private void deleteEntry() {
    selectedIndex = frame.entryList.getSelectedIndex();

    if (selectedIndex > -1) {
      frame.words.removeElementAt(selectedIndex);
      frame.entryList.remove(decodeString(""),
                       selectedIndex);
      frame.pageSlider.editor.clear();
      frame.pageSlider.editor.setValue(combinedMask());
      layoutButtons(PageSelectDialog.pageTop);

      // Minus two here and plus one in updateLabels gives a net drop of one: total 5 becomes 3,
      // then 4 is shown.
      frame.total = frame.total - 2;
      updateLabels(new Integer(frame.total).toString(),
                   true);
    }

    // Runs even when nothing was selected.
    refreshDisplay();

    frame.entryList.clearSelection();

    if (frame.words.size() == 0) {
      frame.mainPanel.remove(frame.titleLabel6);
      frame.update(frame.getGraphics());
    }
  }

  // Deselect cells in board
  private void refreshDisplay() {
    // Clears the editor, list and table selections and shows words.size()+1, the one-based number
    // the next added page would take; with two pages it shows "3".
    frame.pageHeader.scorePanel.editor.clear();
    frame.pageHeader.scorePanel.resetView();
    frame.pageHeader.scorePanel.itemList.clearSelection();
    frame.pageHeader.scorePanel.editor.table.clearSelection();
    frame.pageHeader.scorePanel.editor.table.requestFocus();

    // Page plus 1 (zero based)
    frame.pageHeader.showDigit.setText(new Integer(frame.words.size() + 1).toString());
  }

  /**
   * Splits the slider mask with exponentOfTwo and exponentOfThree; when increment is true it also
   * records startTime and bumps total.
   */
  private void updateLabels(String startTime,
                            boolean increment) {
    long mask = frame.pageSlider.editor.getValue();
    int startPage = frame.index.exponentOfTwo(mask);
    int endPage = frame.index.exponentOfThree(mask);

    if (increment) {
      if (!startTime.equals("")) {
        frame.txtValue1.setText(startTime);
      }
      else {
        frame.txtValue1.setText("");
      }

      frame.total++;
      startTime = new Integer(frame.total).toString();

      frame.pageHeader.showDigit.setText(startTime);
    }

    if (!startTime.equals("")) {
      // startTime here is the caller's string, or the new total when increment is true.
      frame.txtValue5.setText( (Long) this.computeTotals()[2] + "");
    }
    else {
      frame.txtValue5.setText("");
    }

    // Integer.toString never returns an empty string, so txtValue6 and txtValue2 always receive a
    // number.
    startTime = new Integer(endPage). toString();

    if (!startTime.equals("")) {
      frame.txtValue6.setText(startTime);
    }
    else {
      frame.txtValue6.setText("");
    }

    startTime = new Integer(startPage). toString();

    if (!startTime.equals("")) {
      frame.txtValue2.setText(startTime);
    }
    else {
      frame.txtValue2.setText("");
    }
  }

  /**
   * If the editor no longer matches the selected entry, the user is asked first; a negative
   * handleAction result clears the selection instead of loading the stored mask.
   */
  private void selectEntry() {
    int result = 0;

    if (frame.entryList.hasSelection()) {
      // Captured before handleAction can move the selection, so the mask loaded below comes from
      // this earlier index.
      selectedIndex = frame.entryList.getSelectedIndex();

      if (!frame.entryList.matches(frame.pageHeader.scorePanel.editor.getValue())) {
        int option =
            OptionDialogs.askChoice(frame,
                                  decodeString(""),
                                  frame.title);

        if (option == OptionDialogs.YES_OPTION) {
          frame.entryList.clearSelection();
          result = handleAction(decodeString(""));
        }
      }

      if (result >= 0) {
        long pageTime = ( (Long) frame.words.get(selectedIndex)).longValue();

        frame.pageHeader.scorePanel.editor.clear();
        frame.pageHeader.scorePanel.editor.setValue(pageTime);
        frame.pageHeader.scorePanel.editor.table.requestFocus();

        frame.pageHeader.showDigit.setText(new Integer(selectedIndex + 1).toString());
      }
      else {
        frame.entryList.clearSelection();
      }
    }
  }

  /**
   * Bitwise OR of every stored mask, 0 when words is empty; 0b0101 and 0b0011 give 0b0111.
   */
  private long combinedMask() {
    long result = 0;

    if (frame.words.size() > 0) {
      for (int index = 0; index < frame.words.size(); index++) {
        result = result | ( (Long) frame.words.get(index)).longValue();
      }
    }

    return result;
  }

  // return[0] = two exponent of the last page: Integer
  // return[1] = three exponent of the last page: Integer
  // return[2] = sum of 2^return[0] * 3^return[1] over all pages: Long
  private Object[] computeTotals() {
    long timeMask = frame.pageSlider.editor.getValue();
    int startPage = frame.index.exponentOfTwo(timeMask);
    int endPage = frame.index.exponentOfThree(timeMask);
    Object[] summaries = new Object[3];

    summaries[0] = new Integer(0);
    summaries[1] = new Integer(0);
    summaries[2] = new Long(0);

    // Each pass overwrites slots 0 and 1, so they end up holding the last mask's exponents; with
    // no masks all three stay zero. Exponent pairs (1,0) and (2,1) give 2 + 12 = 14 in slot 2.
    for (int i = 0; i < frame.words.size(); i++) {
      timeMask = ( (Long) frame.words.get(i)).longValue();
      startPage = frame.index.exponentOfTwo(timeMask);
      endPage = frame.index.exponentOfThree(timeMask);

      summaries[0] = new Integer(startPage);
      summaries[1] = new Integer(endPage);

      summaries[2] = new Long( ( (Long) summaries[2]).longValue() +
                              powerProduct( -1,
                                  ( (Integer) summaries[0]).intValue(),
                                  ( (Integer) summaries[1]).intValue()));
    }

    return summaries;
  }

  /**
   * Each factor is cast to long separately before multiplying: exponents 3 and 2 give 8 * 9 = 72.
   */
  private long powerProduct(final int base,
                            int startPower,
                            int endPower) {
    double power1 = (new Integer(startPower)).doubleValue();
    double power2 = (new Integer(endPower)).doubleValue();
    return ( (long) Math.pow(2, power1) * (long) Math.pow(3, power2));
  }

  protected int handleAction(String action) {
    int result = 0;

    // Throws ClassCastException if the fourth ancestor is not a PageSelectDialog; layoutButtons
    // first runs here, once frame is known.
    if (frame == null) {
      // The fourth parent is the dialog
      frame = (PageSelectDialog) this.getParent().getParent().getParent().
          getParent();
      layoutButtons(PageSelectDialog.pageTop);
    }

    // An action matching none of the strings does nothing and returns 0; only addEntry produces a
    // non-zero result.
    if (action.equals(decodeString(""))) {
      result = addEntry();
    }
    else if (action.equals(decodeString(""))) {
      updateEntry();
    }
    else if (action.equals(decodeString(""))) {
      deleteEntry();
    }
    else if (action.equals(decodeString(""))) {
      refreshDisplay();
    }
    else if (action.equals(decodeString(""))) {
      selectEntry();
    }

    return result;
  }

  protected int layoutButtons(int startY) {
    // Center the page view in the content panel
    int centerX = frame.mainPanel.getWidth() / 2 -
        frame.entryList.getWidth() / 2;
    int topY = frame.mainPanel.getHeight() / 2 -
        frame.entryList.getHeight() / 2;

    // startY 0 places the list 8 below vertical centre, while other values place it 10 above
    // startY; the returned value is always the centred top.
    if (startY == 0) {
      frame.entryList.setLocation(centerX, topY + 8);
    }
    else {
      frame.entryList.setLocation(centerX, startY - 10);
    }

    return topY;
  }

  /**
   * XORs each character with the key entry at index mod 5; applying it twice returns the input.
   */
  private static String decodeString(String source) {
    int[] offsetData = new int[]{117, 127, 77, 19, 45};
    char[] characters = source.toCharArray();
    char character;

    for (int index = 0, length = characters.length; index < length; index++) {
      character = characters[index];
      characters[index] = (char)
          (character ^ offsetData[index % offsetData.length]);
    }

    return new String(characters);
  }
}
