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
  PageSelectDialog frame = null;

  int selectedIndex = -1;

  public ButtonPanel() {
    this.setBackground(Palette.background);
    this.setBorder(new LabelBorder(""));
    this.setLayout(null);
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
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
    if (e.getKeyCode() == KeyEvent.VK_SPACE) {
      String action = e.getComponent().getName();
      handleAction(action);
    }
  }

  public void keyReleased(KeyEvent e) {
  }

  private int addEntry() {
    int result = 0;

    if (frame != null) {
      frame.lastTime = frame.pageRow.editor.grid.getMask();

      if (frame.lastTime > 0) {
        if (frame.pageView.isValid(frame.lastTime)) {
          frame.pageView.deselect();

          if (frame.pageView.check(frame.lastTime, decodeString(""))) {
            String startTime = new Integer(frame.counter).toString();

            frame.pageView.addRow(frame.lastTime, decodeString(""));

            layoutButtons(PageSelectDialog.contentTop);

            frame.pageView.selectRow((new Integer(startTime)).intValue() - 1);

            // Also add to temporary list (in memory)
            frame.pageList.addElement(new Long(frame.lastTime));
            frame.slider.grid.setMask(combinedMask());

            updateLabels(startTime, true);
            refreshDisplay();

            result = 1;

            if ((frame.pageList.size() > 0) &&
                (frame.mode == 1)) {
              frame.contentPanel.add(frame.hintLabel, null);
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

      frame.pageRow.editor.grid.table.requestFocus();
      frame.pageRow.editor.scrollTo(0, 0);
    }
    else {
      result = -2;
    }

    return result;
  }

  private void updateEntry() {
    frame.lastTime = frame.pageRow.editor.grid.getMask();
    selectedIndex = frame.pageView.getSelectedIndex();

    if (selectedIndex > -1) {
      if (frame.lastTime > 0) {
        if (frame.pageView.isValid(frame.lastTime)) {
          if (frame.pageView.check(frame.lastTime, decodeString(""))) {
            frame.pageList.removeElementAt(selectedIndex);
            frame.pageList.insertElementAt(new Long(frame.lastTime), selectedIndex);

            String startTime = new Integer(frame.counter).toString();

            frame.pageView.setRow(frame.lastTime,
                             decodeString(""),
                             selectedIndex);

            frame.slider.grid.clear();
            frame.slider.grid.setMask(combinedMask());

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
    selectedIndex = frame.pageView.getSelectedIndex();

    if (selectedIndex > -1) {
      frame.pageList.removeElementAt(selectedIndex);
      frame.pageView.removeRow(decodeString(""),
                       selectedIndex);
      frame.slider.grid.clear();
      frame.slider.grid.setMask(combinedMask());
      layoutButtons(PageSelectDialog.contentTop);

      frame.counter = frame.counter - 2;
      updateLabels(new Integer(frame.counter).toString(),
                   true);
    }

    refreshDisplay();

    frame.pageView.deselect();

    if (frame.pageList.size() == 0) {
      frame.contentPanel.remove(frame.hintLabel);
      frame.update(frame.getGraphics());
    }
  }

  // Deselect cells in board
  private void refreshDisplay() {
    frame.pageRow.editor.grid.clear();
    frame.pageRow.editor.resetInput();
    frame.pageRow.editor.choices.clearSelection();
    frame.pageRow.editor.grid.table.clearSelection();
    frame.pageRow.editor.grid.table.requestFocus();

    // Page plus 1 (zero based)
    frame.pageRow.pageLabel.setText(new Integer(frame.pageList.size() + 1).toString());
  }

  private void updateLabels(String startTime,
                            boolean increment) {
    long mask = frame.slider.grid.getMask();
    int startPage = frame.pageStats.twoExponent(mask);
    int endPage = frame.pageStats.threeExponent(mask);

    if (increment) {
      if (!startTime.equals("")) {
        frame.startValue.setText(startTime);
      }
      else {
        frame.startValue.setText("");
      }

      frame.counter++;
      startTime = new Integer(frame.counter).toString();

      frame.pageRow.pageLabel.setText(startTime);
    }

    if (!startTime.equals("")) {
      frame.endValue.setText( (Long) this.computeTotals()[2] + "");
    }
    else {
      frame.endValue.setText("");
    }

    startTime = new Integer(endPage). toString();

    if (!startTime.equals("")) {
      frame.endCount.setText(startTime);
    }
    else {
      frame.endCount.setText("");
    }

    startTime = new Integer(startPage). toString();

    if (!startTime.equals("")) {
      frame.startCount.setText(startTime);
    }
    else {
      frame.startCount.setText("");
    }
  }

  private void selectEntry() {
    int result = 0;

    if (frame.pageView.hasSelection()) {
      selectedIndex = frame.pageView.getSelectedIndex();

      if (!frame.pageView.contains(frame.pageRow.editor.grid.getMask())) {
        int option =
            OptionDialogs.askChoice(frame,
                                  decodeString(""),
                                  frame.title);

        if (option == OptionDialogs.YES_OPTION) {
          frame.pageView.deselect();
          result = handleAction(decodeString(""));
        }
      }

      if (result >= 0) {
        long pageTime = ( (Long) frame.pageList.get(selectedIndex)).longValue();

        frame.pageRow.editor.grid.clear();
        frame.pageRow.editor.grid.setMask(pageTime);
        frame.pageRow.editor.grid.table.requestFocus();

        frame.pageRow.pageLabel.setText(new Integer(selectedIndex + 1).toString());
      }
      else {
        frame.pageView.deselect();
      }
    }
  }

  private long combinedMask() {
    long result = 0;

    if (frame.pageList.size() > 0) {
      for (int index = 0; index < frame.pageList.size(); index++) {
        result = result | ( (Long) frame.pageList.get(index)).longValue();
      }
    }

    return result;
  }

  // return[0] = two exponent of the last page: Integer
  // return[1] = three exponent of the last page: Integer
  // return[2] = sum of 2^return[0] * 3^return[1] over all pages: Long
  private Object[] computeTotals() {
    long timeMask = frame.slider.grid.getMask();
    int startPage = frame.pageStats.twoExponent(timeMask);
    int endPage = frame.pageStats.threeExponent(timeMask);
    Object[] summaries = new Object[3];

    summaries[0] = new Integer(0);
    summaries[1] = new Integer(0);
    summaries[2] = new Long(0);

    for (int i = 0; i < frame.pageList.size(); i++) {
      timeMask = ( (Long) frame.pageList.get(i)).longValue();
      startPage = frame.pageStats.twoExponent(timeMask);
      endPage = frame.pageStats.threeExponent(timeMask);

      summaries[0] = new Integer(startPage);
      summaries[1] = new Integer(endPage);

      summaries[2] = new Long( ( (Long) summaries[2]).longValue() +
                              powerProduct( -1,
                                  ( (Integer) summaries[0]).intValue(),
                                  ( (Integer) summaries[1]).intValue()));
    }

    return summaries;
  }

  private long powerProduct(final int base,
                            int startPower,
                            int endPower) {
    double power1 = (new Integer(startPower)).doubleValue();
    double power2 = (new Integer(endPower)).doubleValue();
    return ( (long) Math.pow(2, power1) * (long) Math.pow(3, power2));
  }

  protected int handleAction(String action) {
    int result = 0;

    if (frame == null) {
      // The fourth parent is the dialog
      frame = (PageSelectDialog) this.getParent().getParent().getParent().
          getParent();
      layoutButtons(PageSelectDialog.contentTop);
    }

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
    int centerX = frame.contentPanel.getWidth() / 2 -
        frame.pageView.getWidth() / 2;
    int topY = frame.contentPanel.getHeight() / 2 -
        frame.pageView.getHeight() / 2;

    if (startY == 0) {
      frame.pageView.setLocation(centerX, topY + 8);
    }
    else {
      frame.pageView.setLocation(centerX, startY - 10);
    }

    return topY;
  }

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
