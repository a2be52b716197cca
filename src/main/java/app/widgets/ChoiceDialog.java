/*
 * Builds message, yes/no and single-choice dialogs by hand, placing each component at an absolute
 * pixel position. After construction one of the show methods must be called. Each show method
 * wraps the text into lines of about 50 characters with countLines and then wrapMessage, and adds
 * one label or radio button per line on a 20-pixel row grid. It then sizes and centres the window
 * from the row count, places its buttons and shows the dialog. The button and key handlers store a
 * code in result, and for option lists a power-of-two bit in selectedMask, then dispose the
 * dialog, so callers read those public fields once a modal show returns.
 */
package app.widgets;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class ChoiceDialog extends JDialog {
  /**
   * Holds every label, radio button and push button; it has no layout manager and resizeForRows
   * resizes it along with the window.
   */
  private JPanel buttonPanel = new JPanel();

  public int result = 0; /* 0 = ok, 1 = yes, 2 = no, 3 = cancel. */

  private RolloverButton okButton = new RolloverButton(unscramble(""));

  private RolloverButton yesButton = new RolloverButton(unscramble(""));

  private RolloverButton noButton = new RolloverButton(unscramble(""));

  public int optionOneValue = 1;

  public int optionTwoValue = 2;

  private JLabel messageLabel = new JLabel();

  /**
   * Text currently being wrapped; countLines and wrapMessage both read it, and the option show
   * methods overwrite it with each option in turn.
   */
  private String message = "";

  /**
   * Character budget per wrapped line; stretches with no usable space are cut at this width minus
   * 10, which is 40 characters.
   */
  private int maxLineWidth = 50;

  /**
   * Rows used by the most recently wrapped text; layoutOkButton reads it directly to put the OK
   * button two rows below the text.
   */
  private int lineCount = 0;

  /**
   * Pixel width of the window, the panel and every line label; countLines adds 30 for each word
   * longer than maxLineWidth, so it has to run before anything is sized.
   */
  private int dialogWidth = 410;

  private JLabel iconLabel = new JLabel();

  /**
   * When true, the window-close control is ignored while result is still 0; see onWindowClosing.
   */
  private boolean closable = false;

  private String[] options;

  /**
   * Next free row on the 20-pixel grid while option lists are built; it starts after the message
   * lines, and addOptionButton advances it once per occupied row.
   */
  private int rowOffset = 0;

  private JRadioButton[] optionButtons;

  private ButtonGroup optionGroup = new ButtonGroup();

  /**
   * Sum of 2 to the power of each selected option's index, filled by sumSelectedOptions when OK is
   * accepted; nothing here resets it.
   */
  public int selectedMask = 0;

  private RolloverButton cancelButton = new RolloverButton(unscramble(""));

  /**
   * The second argument becomes the body text with a trailing space appended, so its last word
   * also ends in the space the wrapping loops search for; the third argument becomes the window
   * title.
   */
  public ChoiceDialog(Frame frame, String title, String message, boolean modal) {

	  super(frame, message, modal);

	    this.message = title + " ";

	    setupDialog();
  }

  public ChoiceDialog(Dialog dialog, String title, String message, boolean modal) {
    super(dialog, message, modal);

    this.message = title + " ";

    setupDialog();
  }

  /**
   * Option variant: the second argument is the body text, heading is the window title, and each
   * option is copied with a trailing space; options needs at least one entry before showOptions
   * runs.
   */
  public ChoiceDialog(Dialog dialog, String title, String[] options,
      String heading, boolean modal) {
    super(dialog, heading, modal);
    this.message = title;

    this.options = new String[options.length];
    optionButtons = new JRadioButton[options.length];

    for (int i = 0; i < this.options.length; i++) {
      this.options[i] = options[i] + " ";
    }

    setupDialog();
  }

  public ChoiceDialog(Frame frame, String title, String[] options,
      String heading, boolean modal) {
    super(frame, heading, modal);
    this.message = title;

    this.options = new String[options.length];
    optionButtons = new JRadioButton[options.length];

    for (int i = 0; i < this.options.length; i++) {
      this.options[i] = options[i] + " ";
    }

    setupDialog();
  }

  public ChoiceDialog() {
    this((Frame) null, "", "", false);
  }

  /**
   * With null layouts every component is positioned only by its own setBounds rectangle; the OK
   * button serves both message and option dialogs, and its handlers tell the two apart.
   */
  void buildUi() throws Exception {

    buttonPanel.setLayout(null);
    getContentPane().setLayout(null);

    buttonPanel.setBackground(new Color(255, 248, 210));
    buttonPanel.setFont(new Font(unscramble(""), Font.PLAIN, 12));
    buttonPanel.setBounds(new Rectangle(0, 0, 400, 302));
    messageLabel.setFont(new Font(unscramble(""), Font.PLAIN, 12));
    messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
    messageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    messageLabel.setBounds(new Rectangle(15, 15, 310, 35));

    okButton.addActionListener(new OkActionListener(this));
    okButton.addKeyListener(new PrimaryKeyListener(this));

    yesButton.addActionListener(new YesActionListener(this));
    yesButton.addKeyListener(new OptionOneKeyListener(this));

    noButton.addActionListener(new NoActionListener(this));
    noButton.addKeyListener(new OptionTwoKeyListener(this));

    cancelButton.addActionListener(new CancelActionListener(this));
    cancelButton.addKeyListener(new CancelKeyListener(this));

    // Closing the window does nothing by itself, so the window listener added below decides what
    // happens through onWindowClosing.
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    setFont(new Font(unscramble(""), Font.PLAIN, 12));

    addWindowListener(new DialogWindowListener(this));

    iconLabel.setRequestFocusEnabled(false);
    iconLabel.setVerifyInputWhenFocusTarget(false);
    iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
    iconLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    iconLabel.setBounds(new Rectangle(10, 10, 55, 55));
    buttonPanel.add(messageLabel, null);
    buttonPanel.add(iconLabel, null);
    getContentPane().add(buttonPanel, null);

  }

  /**
   * Every constructor calls this; any exception while building is printed and swallowed, and the
   * dialog may then be incomplete.
   */
  void setupDialog() {

    try {
      buildUi();
      pack();
    }

    catch (Exception x) {
      x.printStackTrace();
    }

  }

  /**
   * Wraps the text, grows the window and centres a single OK button; closable stays false, so the
   * close control also dismisses this dialog.
   */
  public void showMessage() {

    lineCount = countLines();
    addMessageLines(wrapMessage(lineCount));
    resizeForRows(lineCount);
    layoutOkButton();

    iconLabel.setIcon(new ImageIcon(ResourceLoader.getResource(unscramble(""))));

    validate();
    show();
  }

  /**
   * Setting closable first means the close control has no effect until a button sets a nonzero
   * result.
   */
  public void showConfirm() {

    closable = true;

    lineCount = countLines();
    addMessageLines(wrapMessage(lineCount));
    resizeForRows(lineCount);
    layoutConfirmButtons(lineCount);

    iconLabel.setIcon(new ImageIcon(ResourceLoader.getResource(unscramble(""))));

    validate();
    show();
  }

  /**
   * OK and cancel are placed either way; thirdButton only decides whether the close control is
   * ignored.
   */
  public void showOptions(boolean thirdButton) {

    closable = thirdButton;

    lineCount = countLines();
    addMessageLines(wrapMessage(lineCount));
    // Option rows start right after the body lines; for example, a two-line body puts the first
    // option on row 2, at y = 60.
    rowOffset = rowOffset + lineCount;

    for (int i = 0; i < options.length; i++) {
      // Each option goes through the shared message field, so countLines and wrapMessage must see
      // the same string, in this order.
      message = options[i];
      lineCount = countLines();
      addOptionButton(wrapMessage(lineCount), rowOffset, i);
    }

    // Preselecting the first option makes sure the mask is nonzero when OK is pressed.
    optionButtons[0].setSelected(true);

    for (int i = 0; i < options.length; i++) {
      // Grouping the buttons once they all exist makes the options mutually exclusive.
      optionGroup.add(optionButtons[i]);
      buttonPanel.add(optionButtons[i]);
    }

    // rowOffset now counts body rows and option rows together, so the window and the OK and cancel
    // row fit all of them.
    resizeForRows(rowOffset);
    layoutOptionButtons(rowOffset);

    iconLabel.setIcon(new ImageIcon(ResourceLoader.getResource(unscramble(""))));

    validate();
    show();
  }

  /**
   * Same sequence as showOptions, with closable forced to true.
   */
  public void showOptionsModal() {

    closable = true;

    lineCount = countLines();
    addMessageLines(wrapMessage(lineCount));
    rowOffset = rowOffset + lineCount;

    for (int i = 0; i < options.length; i++) {
      message = options[i];
      lineCount = countLines();
      addOptionButton(wrapMessage(lineCount), rowOffset, i);
    }

    optionButtons[0].setSelected(true);

    for (int i = 0; i < options.length; i++) {
      optionGroup.add(optionButtons[i]);
      buttonPanel.add(optionButtons[i]);
    }

    resizeForRows(rowOffset);
    layoutOptionButtons(rowOffset);

    iconLabel.setIcon(new ImageIcon(ResourceLoader.getResource(unscramble(""))));

    validate();
    show();
  }

  /**
   * Traces the same steps as wrapMessage without building strings and returns at least 1. When no
   * space remains, the text is taken in 40-character chunks, so 95 such characters give 40, 40 and
   * 15, three lines. It also widens dialogWidth for words longer than maxLineWidth.
   */
  private int countLines() {

    String wrapString = new String(message);

    int colNumber = 0;
    int i;
    int start = 0;
    int spaceIndex = 0;
    int eolIndex = 0; /* Individual string positions */
    int textLength = message.length(); /* Length of text to display */
    int lineCount = 1;
    int lineLength = 0;

    while (start < textLength) {

      i = start;

      /** Find the next space and the next line marker */
      spaceIndex = wrapString.indexOf(" ", start);
      eolIndex = wrapString.indexOf("", start);

      /*
       * Get length of this segment. If this would take us over the maxLineWidth
       * then start a new line
       */
      if ((spaceIndex > -1)
        && (((spaceIndex - start) <= maxLineWidth)
          || ((eolIndex > -1) && (eolIndex - start <= maxLineWidth)))) {

        if ((eolIndex > -1) && (eolIndex <= spaceIndex)) {
          /**
           * Marker comes before the next space: start a new line
           */
          lineCount++;
          start = eolIndex;
          lineLength = start - i;
          start++;

        }

        else {

          /**
           * Skip normal word. Put into one line if length would be
           * appropriate
           */

          start = spaceIndex + 1;
          lineLength = lineLength + (start - i);

          // The word does not fit on the current line, so a new line is counted and start is
          // rewound to the word's first character so the word is measured again on the new line.
          if (lineLength > maxLineWidth) {
            lineLength = 0;
            lineCount++;

            if ((start - i) <= maxLineWidth) {

              start = start - (start - i);

            }

            else {

              /**
               * Word is longer than maxLineWidth characters! Force
               * substring to be maxWidth and increase dialog width by bit
               */

              start = start - maxLineWidth;
              dialogWidth = dialogWidth + 30;

            }

          }

        }

      }

      else if (spaceIndex > 0) {

        /** The next space is too far away */
        if ((spaceIndex - start) > (maxLineWidth - 10)) {
          // The next space is over 40 characters away, so the rest of a 40-character line is
          // filled and counting continues on a new line.
          start = start + ((maxLineWidth - 10) - lineLength);
          lineCount++;
          lineLength = 0;

        } /** Too long */

        else if ((lineLength + (spaceIndex - start)) > (maxLineWidth - 10)) {
          // The segment would overflow the current line, so only a new line is counted; start
          // stays put and the segment is measured again from an empty line.
          lineCount++;
          lineLength = 0;
        }

        else {
          lineLength = lineLength + (spaceIndex - start);
          start = spaceIndex;
        }

      }

      else {

        /** No space left: take the next chunk of the text */
        start = start + maxLineWidth - 10;

        if (start > message.length()) {
          /** Last small segment of text does not need a new line */
          start = message.length();
        }

        else {
          lineCount++;
        }

      }

    }

    return lineCount;

  }

  private void padMessage() {

    /** Pad the message with leading spaces */
    int max = 0;
    String str = "";

    if (message.length() < 50) {

      max = 49 - message.length();

      for (int i = 0; i < max; i++) {
        str = str + " ";
      }

      message = str.concat(message);

    }

  }

  /**
   * Splits message into exactly lines strings, following countLines step for step so that each
   * piece lands at the index countLines counted for it. lines has to come from countLines on the
   * unchanged message, or the index can run past the array.
   */
  private String[] wrapMessage(int lines) {

    int colNumber = 0;
    int i;
    int start = 0;
    int spaceIndex = 0;
    int eolIndex = 0; /* Individual string positions */
    int textLength = message.length(); /* Length of text to display */
    int lineCount = 0;
    int lineLength = 0;
    int j = 0;
    String[] lineList = new String[lines];

    // Unfilled entries stay empty strings rather than null, and addOptionButton relies on that
    // when it skips empty lines.
    for (j = 0; j < lines; j++) {
      lineList[j] = "";
    }

    while (start < textLength) {
      i = start; /** Use i to track start vs end of substring */

      /** Find the next space and the next line marker */
      spaceIndex = message.indexOf(" ", start);
      eolIndex = message.indexOf("", start);

      /*
       * Get length of this segment. If this would take us over the maxLineWidth
       * then start a new line
       */
      if ((spaceIndex > -1)
        && (((spaceIndex - start) <= maxLineWidth)
          || ((eolIndex > -1) && (eolIndex - start <= maxLineWidth)))) {

        if ((eolIndex > -1) && (eolIndex <= spaceIndex)) {

          /**
           * Marker comes before the next space: close the current line
           */
          start = eolIndex;
          lineLength = 0;
          lineList[lineCount] = lineList[lineCount]
            + message.substring(i, start);
          lineCount++;
          start++;

        }

        else {

          /**
           * Skip normal word. Put into one line if length would be
           * appropriate
           */

          start = spaceIndex + 1;
          lineLength = lineLength + (start - i);

          // On overflow nothing is appended here; lineCount moves on and start rewinds, so the
          // next pass appends the word to the new line.
          if (lineLength > maxLineWidth) {

            lineCount++;
            lineLength = 0;

            if ((start - i) <= maxLineWidth) {

              start = start - (start - i);

            }

            else {

              /** Word is longer than maxLineWidth characters! */
              start = start - maxLineWidth;

            }

          }

          else {

            lineList[lineCount] = lineList[lineCount]
              + message.substring(i, start);

          }

        }

      }

      else if (spaceIndex > 0) {

        /** The next space is too far away */
        if ((spaceIndex - start) > (maxLineWidth - 10)) {

          // Emits a piece that fills the current line up to 40 characters, then breaks to a new
          // line.
          start = start + ((maxLineWidth - 10) - lineLength);

          if (i < start) {
            lineList[lineCount] = lineList[lineCount]
              + message.substring(i, start);
          }

          lineCount++;
          lineLength = 0;

        } /** Too long */

        else if ((lineLength + (spaceIndex - start)) > (maxLineWidth - 10)) {
          lineCount++;
          lineLength = 0;
        }

        else {

          /**
           * Append to the current line
           */
          lineList[lineCount] = lineList[lineCount]
            + message.substring(i, spaceIndex - i);

          lineLength = lineLength + (spaceIndex - start);
          start = spaceIndex;

        }

      }

      else {

        /** No space left: take the next chunk of the text */
        start = start + maxLineWidth - 10;

        if (start > message.length()) {
          /** Last small segment of text does not need a new line */
          start = message.length();
        }

        // Appends up to 40 characters, clamped at the end of the text, and moves to the next line.
        lineList[lineCount] = lineList[lineCount]
          + message.substring(i, start);
        lineCount++;

      }

    }

    return lineList;

  }

  /**
   * One label per wrapped line, 20 pixels apart from y = 20 at x = 80, so the line at index 2 sits
   * at y = 60.
   */
  private void addMessageLines(String[] lines) {

    for (int i = 0; i < lines.length; i++) {

      JLabel jLabelDummy = new JLabel();
      jLabelDummy.setBounds(new Rectangle(80, (i + 1) * 20, dialogWidth, 20));
      jLabelDummy.setText(lines[i]);
      buttonPanel.add(jLabelDummy, null);

    }

  }

  /**
   * The first wrapped line labels the radio button at x = 70, and further non-empty lines become
   * labels indented to x = 90 on the rows below. rowOffset rises once per row used while row keeps
   * the start row, so the next call places its option underneath.
   */
  private void addOptionButton(String[] lines, int row, int option) {
    optionButtons[option] = new JRadioButton();

    optionButtons[option].setBounds(new Rectangle(70, (row) * 20 + (1) * 20,
      dialogWidth, 20));

    optionButtons[option].setBackground(new Color(255, 248, 203));
    optionButtons[option].setText(lines[0]);
    rowOffset++;

    for (int i = 1; i < lines.length; i++) {

      if (lines[i].length() > 0) {

        JLabel jLabelDummy = new JLabel();
        jLabelDummy.setBounds(new Rectangle(90, row * 20 + (i + 1) * 20,
          dialogWidth, 20));
        jLabelDummy.setText(lines[i]);
        buttonPanel.add(jLabelDummy, null);
        rowOffset++;

      }

    }

  }

  /**
   * Height is 100 pixels plus 20 per row, centred on screen; for example, 3 rows on a 1920 by 1080
   * screen give a 410 by 160 window at 755, 460. Resizing is switched off because all positions
   * are absolute.
   */
  private void resizeForRows(int rows) {

    Dimension screensize = getToolkit().getScreenSize();

    setBounds(((screensize.width - dialogWidth) / 2),
      ((screensize.height - (100 + (rows * 20))) / 2), dialogWidth,
      100 + (rows * 20));

    buttonPanel.setBounds(new Rectangle(0, 0, dialogWidth,
      100 + (rows * 20)));
    this.setResizable(false);

  }

  /**
   * A 71-pixel button centred horizontally, (410 - 71) / 2 = 169, two rows below the last text
   * line.
   */
  private void layoutOkButton() {

    /** Set position of OK button */
    okButton.setBounds(new Rectangle((dialogWidth - 71) / 2,
      (lineCount + 2) * 20, 71, 18));

    buttonPanel.add(okButton, null);
    okButton.requestFocus();

  }

  /**
   * Yes goes at (410 - 104) / 2 = 153 and no 67 pixels further at 220, on the row two below the
   * text; focus starts on yes.
   */
  private void layoutConfirmButtons(int rows) {

    /** Centre the yes and no buttons */
    yesButton.setBounds(new Rectangle((dialogWidth - 104) / 2,
      (rows + 2) * 20, 37, 18));
    noButton.setBounds(new Rectangle(((dialogWidth - 104) / 2) + 67,
      (rows + 2) * 20, 37, 18));

    buttonPanel.add(yesButton, null);
    buttonPanel.add(noButton, null);

    yesButton.requestFocus();
    yesButton.setNextFocusableComponent(noButton);

  }

  /**
   * OK goes at (410 - 175) / 2 = 117 and cancel 104 pixels further at 221. Focus then cycles OK,
   * cancel, each option in order, and back to OK.
   */
  private void layoutOptionButtons(int rows) {

    /** Centre the OK and cancel buttons */
    okButton.setBounds(new Rectangle((dialogWidth - 175) / 2,
      (rows + 2) * 20, 71, 18));
    cancelButton.setBounds(new Rectangle(((dialogWidth - 175) / 2) + 104,
      (rows + 2) * 20, 71, 18));

    buttonPanel.add(okButton, null);
    buttonPanel.add(cancelButton, null);

    okButton.requestFocus();
    okButton.setNextFocusableComponent(cancelButton);
    cancelButton.setNextFocusableComponent(optionButtons[0]);

    for (int i = 0; i < optionButtons.length - 1; i++) {
      optionButtons[i].setNextFocusableComponent(optionButtons[i + 1]);
    }

    optionButtons[optionButtons.length - 1].setNextFocusableComponent(okButton);

  }

  /**
   * Acts only while the yes button holds focus, then records 1 and closes.
   */
  void onYesClicked(ActionEvent e) {
    if (yesButton.hasFocus()) {
      result = 1;
      this.dispose();
    }
  }

  /**
   * Enter or space record 1 and close; any other key is ignored.
   */
  void onYesKey(KeyEvent e) {
    if ((e.getKeyCode() == KeyEvent.VK_ENTER)
      || (e.getKeyCode() == KeyEvent.VK_SPACE)) {
      result = 1;
      this.dispose();
    }

  }

  void onNoClicked(ActionEvent e) {
    if (noButton.hasFocus()) {
      result = 2;
      this.dispose();
    }
  }

  /**
   * Enter or space record 2 and close.
   */
  void onNoKey(KeyEvent e) {
    if ((e.getKeyCode() == KeyEvent.VK_ENTER)
      || (e.getKeyCode() == KeyEvent.VK_SPACE)) {
      result = 2;
      this.dispose();
    }

  }

  /**
   * For option dialogs the selection is summed into selectedMask; a positive mask closes the
   * dialog, otherwise a nested modal message dialog opens and this one stays open. Without options
   * the dialog simply closes with 0.
   */
  void onOkClicked(ActionEvent e) {
    result = 0;

    if (optionButtons != null) {
      sumSelectedOptions();

      if (selectedMask > 0) {
        this.dispose();
      }

      else {
        new ChoiceDialog(this, unscramble(""), "",
          true).showMessage();
      }

    }

    else {
      this.dispose();
    }

  }

  /**
   * Keyboard counterpart of onOkClicked, triggered by enter or space.
   */
  void onOkKey(KeyEvent e) {
    if ((e.getKeyCode() == KeyEvent.VK_ENTER)
      || (e.getKeyCode() == KeyEvent.VK_SPACE)) {

      result = 0;

      if (optionButtons != null) {
        sumSelectedOptions();

        if (selectedMask > 0) {
          this.dispose();
        }

        else {
          new ChoiceDialog(this, unscramble(""), "",
            true).showMessage();
        }

      }

      else {
        this.dispose();
      }

    }

  }

  /**
   * Cancel closes unconditionally with 3.
   */
  void onCancelClicked(ActionEvent e) {
    result = 3;
    this.dispose();
  }

  void onCancelKey(KeyEvent e) {

    if ((e.getKeyCode() == KeyEvent.VK_ENTER)
      || (e.getKeyCode() == KeyEvent.VK_SPACE)) {
      result = 3;
      this.dispose();
    }

  }

  /**
   * Adds 2 to the power of each selected index; the buttons share one group, so choosing the third
   * option gives 4.
   */
  private void sumSelectedOptions() {

    for (int i = 0; i < optionButtons.length; i++) {

      if (optionButtons[i].isSelected()) {
        selectedMask = selectedMask + (int) Math.pow(2, i);
      }

    }

  }

  /**
   * A dialog whose closable is false is closed right away; otherwise it closes only once a handler
   * has set a nonzero result, so while result is 0 the close control does nothing.
   */
  void onWindowClosing(WindowEvent e) {

    if (!closable) {
      this.dispose();
    }

    if (result != 0) {
      this.dispose();
    }

  }

  /**
   * XORs each character with one of five keys chosen by its position modulo 5; running it twice
   * restores the input.
   */
  private static String unscramble(String s) {
	  char[] c = s.toCharArray();

	  for (int i = 0, n = c.length; i < n; i++) {

	    int key;
	    switch (i % 5) {

	      case 0:
	        key = 42;
	        break;

	      case 1:
	        key = 28;
	        break;

	      case 2:
	        key = 103;
	        break;

	      case 3:
	        key = 89;
	        break;

	      default:
	        key = 83;
	        break;
	    }

	    c[i] ^= key;

	  }

    return new String(c);
  }

}
