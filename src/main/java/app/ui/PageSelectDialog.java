/*
 * A fixed-layout Swing dialog that shows a list of Long entries next to a header, a page slider
 * and a limits panel, and asks the user to accept or cancel. Every constructor copies the caller's
 * list, stores the context (1 gives the full-width layout with the control header and help button,
 * 2 a layout narrower by shift + 5 pixels), then calls init, which creates the cancel button,
 * builds the components in jbInit, centres the window and may show it. The globalData array is
 * shared state read by position: 0 names the record, 1, 5 and 6 restore slider and counter values,
 * 7 is an Integer passed to the child panels, 8 is displayed, and 9, 10, 2, 3 and 4 feed the saved
 * file. Accepting with at least one entry writes the record with ObjectOutputStream and sets
 * choice() to 1, while cancelling leaves it 0.
 */
package app.ui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.data.BitCodec;
import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class PageSelectDialog extends JDialog {
   /**
    * Result read through choice(): 0 from construction or cancel, set to 1 only after accept()
    * gets past its checks.
    */
   private int option;
   /**
    * Pixel width taken out of the dialog in any context other than 1; buttons and panels move left
    * by shift + 5 or shift + 50.
    */
   private int shift = 190;
   private int entries = 0;
   private Vector pageEntries;
   /**
    * Working copy of the caller's entries, all Long values; its size decides whether accept saves
    * and whether restoreState runs.
    */
   protected Vector words;
   /**
    * Positional record data supplied by the caller; casts on indexes 1, 4, 5, 6, 7 and 10 throw
    * ClassCastException if the element has another type.
    */
   protected Object[] globalData;
   protected int context;
   protected long lastKey;
   protected long startKey;
   protected int total;
   /**
    * Static, so every instance shares it; jbInit sets it from the header's vertical offset and
    * positions the slider, limit label and entry list from it.
    */
   protected static int pageTop;
   protected String title;
   protected BitCodec index;
   RolloverButton helpButton;
   RolloverButton okButton;
   RolloverButton cancelButton;
   JLabel titleLabel2;
   JLabel titleLabel1;
   JLabel titleLabel3;
   JLabel titleLabel4;
   JLabel limitLabel;
   JLabel titleLabel5;
   JLabel titleLabel6;
   JLabel titleLabel7;
   JPanel mainPanel;
   ButtonPanel entryPanel;
   JPanel limitsPanel;
   EntryListPanel entryList;
   JTextField txtValue3;
   JTextField txtValue4;
   JTextField txtValue1;
   JTextField txtValue5;
   JTextField txtValue2;
   JTextField txtValue6;
   BoardPanel2 pageSlider;
   ControlPanel pageHeader;
   /**
    * With an owning Dialog the window is always shown on construction. If it is modal, show()
    * blocks until dispose(), so choice() can be read as soon as the constructor returns.
    */
   public PageSelectDialog(Dialog owner, boolean modal, Object[] data, Vector list, int context) {
      super(owner, modal);
      this.helpButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
      this.okButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
      this.cancelButton = null;
      this.titleLabel2 = new JLabel();
      this.titleLabel1 = new JLabel();
      this.titleLabel3 = new JLabel();
      this.titleLabel4 = new JLabel();
      this.limitLabel = new JLabel();
      this.titleLabel5 = new JLabel();
      this.titleLabel6 = new JLabel();
      this.titleLabel7 = new JLabel();
      this.mainPanel = new JPanel();
      this.entryPanel = new ButtonPanel();
      this.limitsPanel = new JPanel();
      this.entryList = null;
      this.txtValue3 = new JTextField();
      this.txtValue4 = new JTextField();
      this.txtValue1 = new JTextField();
      this.txtValue5 = new JTextField();
      this.txtValue2 = new JTextField();
      this.txtValue6 = new JTextField();
      this.pageSlider = null;
      this.pageHeader = null;
      this.pageEntries = new Vector();
      this.words = new Vector();
      this.lastKey = 0L;
      this.startKey = 0L;
      this.title = "";
      this.index = new BitCodec();
      this.globalData = null;
      this.option = 0;
      this.globalData = data;
      if (list != null) {
         // copyVector gives the dialog its own Vector holding the same elements, so adding or
         // removing entries here does not change the caller's list.
         this.words = copyVector(list);
         this.pageEntries = copyVector(list);
         this.entries = this.words.size();
      }

      // context must be set before init, because init and jbInit branch on it to pick the cancel
      // button, sizes and bounds.
      this.context = context;
      this.init(modal, true);
   }

   public PageSelectDialog(Frame frame, boolean modal, Object[] data, Vector list, int context) {
      super(frame, modal);
      this.helpButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
      this.okButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
      this.cancelButton = null;
      this.titleLabel2 = new JLabel();
      this.titleLabel1 = new JLabel();
      this.titleLabel3 = new JLabel();
      this.titleLabel4 = new JLabel();
      this.limitLabel = new JLabel();
      this.titleLabel5 = new JLabel();
      this.titleLabel6 = new JLabel();
      this.titleLabel7 = new JLabel();
      this.mainPanel = new JPanel();
      this.entryPanel = new ButtonPanel();
      this.limitsPanel = new JPanel();
      this.entryList = null;
      this.txtValue3 = new JTextField();
      this.txtValue4 = new JTextField();
      this.txtValue1 = new JTextField();
      this.txtValue5 = new JTextField();
      this.txtValue2 = new JTextField();
      this.txtValue6 = new JTextField();
      this.pageSlider = null;
      this.pageHeader = null;
      this.pageEntries = new Vector();
      this.words = new Vector();
      this.lastKey = 0L;
      this.startKey = 0L;
      this.title = "";
      this.index = new BitCodec();
      this.globalData = null;
      this.option = 0;
      this.globalData = data;
      if (list != null) {
         this.words = copyVector(list);
         this.pageEntries = copyVector(list);
         this.entries = this.words.size();
      }

      this.context = context;
      this.init(modal, true);
   }

   /**
    * Same as the owner constructors, but with no owner, and the caller decides through visible
    * whether the window appears at once.
    */
   public PageSelectDialog(boolean modal, boolean visible, Object[] data, Vector list, int context) {
      this.helpButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
      this.okButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
      this.cancelButton = null;
      this.titleLabel2 = new JLabel();
      this.titleLabel1 = new JLabel();
      this.titleLabel3 = new JLabel();
      this.titleLabel4 = new JLabel();
      this.limitLabel = new JLabel();
      this.titleLabel5 = new JLabel();
      this.titleLabel6 = new JLabel();
      this.titleLabel7 = new JLabel();
      this.mainPanel = new JPanel();
      this.entryPanel = new ButtonPanel();
      this.limitsPanel = new JPanel();
      this.entryList = null;
      this.txtValue3 = new JTextField();
      this.txtValue4 = new JTextField();
      this.txtValue1 = new JTextField();
      this.txtValue5 = new JTextField();
      this.txtValue2 = new JTextField();
      this.txtValue6 = new JTextField();
      this.pageSlider = null;
      this.pageHeader = null;
      this.pageEntries = new Vector();
      this.words = new Vector();
      this.lastKey = 0L;
      this.startKey = 0L;
      this.title = "";
      this.index = new BitCodec();
      this.globalData = null;
      this.option = 0;
      this.globalData = data;
      if (list != null) {
         this.words = copyVector(list);
         this.pageEntries = copyVector(list);
         this.entries = this.words.size();
      }

      this.context = context;
      this.init(modal, visible);
   }

   /**
    * Moves focus when the window opens: in context 1 the editor table starts with no selection and
    * the score panel is refreshed, in context 2 focus goes to cancel. Then it sets the tab order.
    */
   void this_windowOpened(WindowEvent e) {
      if (this.context == 1) {
         this.pageHeader.scorePanel.editor.table.clearSelection();
         this.pageHeader.scorePanel.editor.table.requestFocus();
         this.pageHeader.scorePanel.refresh();
      } else if (this.context == 2) {
         this.cancelButton.requestFocus();
      }

      this.updateFocus();
   }

   void okButton_actionPerformed(ActionEvent e) {
      this.accept();
   }

   void helpButton_actionPerformed(ActionEvent e) {
      this.help();
   }

   void cancelButton_actionPerformed(ActionEvent e) {
      this.cancel();
   }

   /**
    * Returns 1 after a successful accept, otherwise 0.
    */
   public int choice() {
      return this.option;
   }

   private void init(boolean modal, boolean visible) {
      // cancelButton has to exist before jbInit sets its bounds and listener. For a context other
      // than 1 or 2 it stays null, jbInit throws NullPointerException there, and the catch below
      // only prints the trace, leaving a partly built dialog.
      if (this.context == 1) {
         this.cancelButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
      } else if (this.context == 2) {
         this.cancelButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
      }

      try {
         this.jbInit();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      // center the dialog on the screen
      Dimension dimension = this.getSize();
      this.getLocation();
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      Dimension dsize = toolkit.getScreenSize();
      this.setLocation(((int)dsize.getWidth() - dimension.width) / 2, ((int)dsize.getHeight() - dimension.height) / 2);
      this.setModal(modal);
      if (visible) {
         this.show();
      }

   }

   /**
    * Sets a closed tab cycle. In context 1 it runs table, newGame, reset, hint, undo, help,
    * cancel, ok and back to table; in context 2 focus alternates between cancel and ok.
    */
   private void updateFocus() {
      if (this.context == 1) {
         this.pageHeader.scorePanel.editor.table.setNextFocusableComponent(this.pageHeader.newGame);
         this.pageHeader.newGame.setNextFocusableComponent(this.pageHeader.reset);
         this.pageHeader.reset.setNextFocusableComponent(this.pageHeader.hint);
         this.pageHeader.hint.setNextFocusableComponent(this.pageHeader.undo);
         this.pageHeader.undo.setNextFocusableComponent(this.helpButton);
         this.helpButton.setNextFocusableComponent(this.cancelButton);
         this.cancelButton.setNextFocusableComponent(this.okButton);
         this.okButton.setNextFocusableComponent(this.pageHeader.scorePanel.editor.table);
      } else if (this.context == 2) {
         this.cancelButton.setNextFocusableComponent(this.okButton);
         this.okButton.setNextFocusableComponent(this.cancelButton);
      }

   }

   /**
    * Builds the component tree with null layouts, so every position comes from an explicit
    * setBounds. globalData[0] and [8] must be non-null for toString, and [7] must be an Integer.
    */
   private void jbInit() throws Exception {
      this.getContentPane().setBackground(Palette.background);
      this.getContentPane().setLayout((LayoutManager)null);
      this.setResizable(false);
      if (this.context == 1) {
         this.setSize(new Dimension(762, 550));
         this.title = Launcher.labels[26];
      } else {
         // With shift 190 the dialog becomes 762 - 195 = 567 pixels wide.
         this.setSize(new Dimension(762 - (this.shift + 5), 550));
         this.title = Launcher.labels[29];
      }

      this.setTitle(this.title);
      this.addWindowListener(new CloseListener(this));
      this.titleLabel2.setBounds(new Rectangle(61, 16, 65, 17));
      this.titleLabel2.setFont(new Font(decodeString(""), 1, 12));
      this.titleLabel2.setHorizontalAlignment(0);
      this.titleLabel2.setHorizontalTextPosition(0);
      this.titleLabel2.setRequestFocusEnabled(false);
      this.titleLabel2.setText(decodeString(""));
      this.txtValue3.setBackground(Palette.textbox);
      this.txtValue3.setBounds(new Rectangle(127, 14, 161, 19));
      this.txtValue3.setEditable(false);
      this.txtValue3.setFont(new Font(decodeString(""), 1, 12));
      this.txtValue3.setHorizontalAlignment(0);
      this.txtValue3.setRequestFocusEnabled(false);
      this.txtValue3.setText(this.globalData[0].toString());
      this.titleLabel3.setBounds(new Rectangle(344, 16, 31, 17));
      this.titleLabel3.setFont(new Font(decodeString(""), 1, 12));
      this.titleLabel3.setHorizontalAlignment(0);
      this.titleLabel3.setHorizontalTextPosition(0);
      this.titleLabel3.setRequestFocusEnabled(false);
      this.titleLabel3.setText(decodeString(""));
      this.txtValue4.setBackground(Palette.textbox);
      this.txtValue4.setBounds(new Rectangle(378, 14, 161, 19));
      this.txtValue4.setEditable(false);
      this.txtValue4.setFont(new Font(decodeString(""), 1, 12));
      this.txtValue4.setHorizontalAlignment(0);
      this.txtValue4.setRequestFocusEnabled(false);
      this.txtValue4.setText(this.globalData[8].toString());
      this.helpButton.setBounds(new Rectangle(91, 490, 79, 27));
      this.helpButton.setFocusCycleRoot(true);
      this.helpButton.setToolTipText(decodeString(""));
      this.helpButton.addActionListener(new HelpListener3(this));
      if (this.context == 1) {
         this.okButton.setBounds(new Rectangle(584, 490, 79, 27));
         this.cancelButton.setBounds(new Rectangle(347, 490, 79, 27));
      } else {
         // Moves the buttons left in the narrow layout: ok goes to 584 - 240 = 344 and cancel to
         // 347 - 195 = 152.
         this.okButton.setBounds(new Rectangle(584 - (this.shift + 50), 490, 79, 27));
         this.cancelButton.setBounds(new Rectangle(347 - (this.shift + 5), 490, 79, 27));
         this.cancelButton.requestFocus();
      }

      this.okButton.addActionListener(new OkListener3(this));
      this.cancelButton.addActionListener(new CancelListener2(this));
      if (this.context == 1) {
         this.cancelButton.setToolTipText(decodeString(""));
      }

      this.titleLabel1.setBounds(new Rectangle(8, 24, 62, 17));
      this.titleLabel1.setFont(new Font(decodeString(""), 0, 12));
      this.titleLabel1.setRequestFocusEnabled(false);
      this.titleLabel1.setText(decodeString(""));
      this.txtValue1.setBackground(Palette.textbox);
      this.txtValue1.setBounds(new Rectangle(71, 21, 100, 19));
      this.txtValue1.setEditable(false);
      this.txtValue1.setFont(new Font(decodeString(""), 0, 12));
      this.txtValue1.setHorizontalAlignment(0);
      this.txtValue1.setRequestFocusEnabled(false);
      this.titleLabel4.setBounds(new Rectangle(9, 46, 62, 17));
      this.titleLabel4.setFont(new Font(decodeString(""), 0, 12));
      this.titleLabel4.setRequestFocusEnabled(false);
      this.titleLabel4.setText(decodeString(""));
      this.txtValue5.setBackground(Palette.textbox);
      this.txtValue5.setBounds(new Rectangle(72, 43, 100, 19));
      this.txtValue5.setEditable(false);
      this.txtValue5.setFont(new Font(decodeString(""), 0, 12));
      this.txtValue5.setHorizontalAlignment(0);
      this.txtValue5.setRequestFocusEnabled(false);
      this.limitLabel.setFont(new Font(decodeString(""), 1, 12));
      this.limitLabel.setHorizontalTextPosition(0);
      this.limitLabel.setRequestFocusEnabled(false);
      this.limitLabel.setText(decodeString(""));
      this.limitsPanel.setBackground(Palette.altBackground);
      this.limitsPanel.setBorder(new LabelBorder(decodeString("")));
      this.limitsPanel.setLayout((LayoutManager)null);
      this.limitsPanel.setRequestFocusEnabled(false);
      if (this.context == 1) {
         this.limitsPanel.setBounds(new Rectangle(565, 40, 181, 441));
      } else {
         // Moves the limits panel to 565 - 195 = 370 in the narrow layout.
         this.limitsPanel.setBounds(new Rectangle(565 - (this.shift + 5), 40, 181, 441));
      }

      // lastKey is still 0 here, so the slider starts from zero unless restoreState later sets its
      // editor value.
      this.pageSlider = new BoardPanel2(this.lastKey, false, this.limitsPanel.getBackground(), ((Integer)this.globalData[7]).intValue(), false);
      this.pageSlider.setRequestFocusEnabled(false);
      this.titleLabel5.setBounds(new Rectangle(98, 416, 32, 17));
      this.titleLabel5.setFont(new Font(decodeString(""), 0, 12));
      this.titleLabel5.setRequestFocusEnabled(false);
      this.titleLabel5.setText(decodeString(""));
      this.txtValue6.setBackground(Palette.textbox);
      this.txtValue6.setBounds(new Rectangle(128, 415, 41, 19));
      this.txtValue6.setEditable(false);
      this.txtValue6.setFont(new Font(decodeString(""), 0, 12));
      this.txtValue6.setHorizontalAlignment(0);
      this.txtValue6.setRequestFocusEnabled(false);
      this.titleLabel7.setBounds(new Rectangle(14, 416, 32, 17));
      this.titleLabel7.setFont(new Font(decodeString(""), 0, 12));
      this.titleLabel7.setRequestFocusEnabled(false);
      this.titleLabel7.setText(decodeString(""));
      this.txtValue2.setBackground(Palette.textbox);
      this.txtValue2.setBounds(new Rectangle(44, 415, 41, 19));
      this.txtValue2.setEditable(false);
      this.txtValue2.setFont(new Font(decodeString(""), 0, 12));
      this.txtValue2.setHorizontalAlignment(0);
      this.txtValue2.setRequestFocusEnabled(false);
      this.limitsPanel.add(this.titleLabel1, null);
      this.limitsPanel.add(this.txtValue1, null);
      this.limitsPanel.add(this.titleLabel4, null);
      this.limitsPanel.add(this.txtValue5, null);
      this.limitsPanel.add(this.limitLabel, null);
      this.limitsPanel.add(this.pageSlider, null);
      this.limitsPanel.add(this.titleLabel5, null);
      this.limitsPanel.add(this.titleLabel7, null);
      this.limitsPanel.add(this.txtValue6, null);
      this.limitsPanel.add(this.txtValue2, null);
      this.pageHeader = new ControlPanel(this.entryPanel, (Integer)((Integer)this.globalData[7]));
      // total starts at 0, so the header normally shows 1. When entries exist, restoreState runs
      // further down and replaces both total and this text with globalData[5] + 1.
      ++this.total;
      this.pageHeader.showDigit.setText((new Integer(this.total)).toString());
      this.pageHeader.setRequestFocusEnabled(false);
      this.pageHeader.setNextFocus(this.helpButton);
      // Only context 1 puts the control header in the entry panel, but the header is built in
      // every context because its offset and editor table are used below.
      if (this.context == 1) {
         this.entryPanel.add(this.pageHeader, null);
         this.entryPanel.setBounds(new Rectangle(5, 40, 555, 441));
      } else if (this.context == 2) {
         this.entryPanel.setBounds(new Rectangle(14, 40, 350, 441));
      }

      this.entryPanel.add(this.mainPanel, null);
      this.entryPanel.setRequestFocusEnabled(false);
      this.titleLabel6.setBounds(new Rectangle(1, 390, 325, 17));
      this.titleLabel6.setFont(new Font(decodeString(""), 1, 9));
      this.titleLabel6.setHorizontalAlignment(0);
      this.titleLabel6.setHorizontalTextPosition(0);
      this.titleLabel6.setRequestFocusEnabled(false);
      this.titleLabel6.setText(decodeString(""));
      // Set on the class before either list constructor runs.
      EntryListPanel.setRowHeight(260);
      // A non-empty list builds the list view from words and restores saved values; an empty one
      // builds a list without entries and leaves the fields blank.
      if (this.words.size() > 0) {
         this.entryList = new EntryListPanel(this.context, this.words, decodeString(""), (Integer)((Integer)this.globalData[7]), this.entryPanel, 0);
         this.restoreState();
      } else {
         this.entryList = new EntryListPanel(this.context, (Integer)((Integer)this.globalData[7]), this.entryPanel, 0);
      }

      this.entryList.setTitle(this.title);
      this.entryList.setRequestFocusEnabled(false);
      // The extra caption is added only for context 1 when there are entries.
      if (this.words.size() > 0 && this.context == 1) {
         this.mainPanel.add(this.titleLabel6, null);
      }

      this.mainPanel.add(this.entryList, null);
      this.mainPanel.setBackground(Palette.panelBackground);
      this.mainPanel.setBorder(new LabelBorder(decodeString("")));
      if (this.context == 1) {
         this.mainPanel.setBounds(new Rectangle(232, 15, 315, 412));
      } else {
         this.mainPanel.setBounds(new Rectangle(202 - (this.shift + 5), 15, 332, 412));
      }

      this.mainPanel.setLayout((LayoutManager)null);
      this.mainPanel.setRequestFocusEnabled(false);
      // Derives the positions below from the header offset. If the offset were 100, the slider
      // goes to y 135, the limit label to y 118, and centerPage puts the entry list at y 103.
      pageTop = this.pageHeader.getOffsetY();
      this.setSliderY(pageTop + 35);
      this.centerPage(pageTop);
      this.limitLabel.setBounds(new Rectangle(73, pageTop + 18, 60, 17));
      this.pageHeader.scorePanel.editor.table.requestFocus();
      this.getContentPane().add(this.titleLabel2, null);
      this.getContentPane().add(this.txtValue3, null);
      this.getContentPane().add(this.titleLabel3, null);
      this.getContentPane().add(this.txtValue4, null);
      this.getContentPane().add(this.entryPanel, null);
      this.getContentPane().add(this.limitsPanel, null);
      // The help button gets bounds and a listener in every context but is only added to the
      // window in context 1.
      if (this.context == 1) {
         this.getContentPane().add(this.helpButton, null);
      }

      this.getContentPane().add(this.cancelButton, null);
      this.getContentPane().add(this.okButton, null);
   }

   // places the entry list centered horizontally; vertically centered when y is 0, else just below y
   protected int centerPage(int y) {
      int xCenter = this.mainPanel.getWidth() / 2 - this.entryList.getWidth() / 2;
      int yCenter = this.mainPanel.getHeight() / 2 - this.entryList.getHeight() / 2;
      if (y == 0) {
         this.entryList.setLocation(xCenter, yCenter + 8);
      } else {
         this.entryList.setLocation(xCenter, y + 3);
      }

      return yCenter;
   }

   /**
    * With no entries it only shows a message and the dialog stays open. Otherwise a positive
    * editor value not matched by the list asks the user; on yes the entry panel's handleAction
    * result decides, and a result of 0 or less keeps the dialog open. Answering no keeps done at 1
    * and the dialog closes.
    */
   private void accept() {
      if (this.words.size() > 0) {
         int done = 1;
         long val = this.pageHeader.scorePanel.editor.getValue();
         if (val > 0L && !this.entryList.matches(val)) {
            int choice = OptionDialogs.askChoice(this, decodeString(""), this.title);
            if (choice == OptionDialogs.YES_OPTION) {
               done = this.entryPanel.handleAction(decodeString(""));
            }
         }

         // saveRecord reports I/O failures only by printing them, so option still becomes 1 after
         // a failed write.
         if (done > 0) {
            if (this.words != null) {
               if (this.words.size() > 0) {
                  this.saveRecord();
               } else if (this.words.size() == 0) {
                  this.deleteSavedFile();
               }
            }

            this.option = 1;
            this.dispose();
         }
      } else {
         OptionDialogs.showMessage(this, decodeString(""), this.title);
      }

   }

   /**
    * Builds the same file name as saveRecord, so it removes the file that saveRecord writes, if
    * that file exists.
    */
   private void deleteSavedFile() {
      // Parts are joined with no separator, so any directory separator has to be part of
      // globalData[9].
      String fileName = this.globalData[9].toString() + this.globalData[0].toString() + Launcher.savedSuffix;
      File archive = new File(fileName);
      if (archive.exists()) {
         archive.delete();
      }

      archive = null;
   }

   private void cancel() {
      this.option = 0;
      this.dispose();
   }

   /**
    * Opens a help address made from a context-specific string and Launcher.helpSuffix; other
    * contexts open nothing.
    */
   private void help() {
      if (this.context == 1) {
         Launcher.openUrl(decodeString("") + Launcher.helpSuffix);
      } else if (this.context == 2) {
         Launcher.openUrl(decodeString("") + Launcher.helpSuffix);
      }

   }

   /**
    * The x position is fixed at 55 inside the limits panel; only the vertical position follows the
    * header.
    */
   protected void setSliderY(int ypos) {
      this.pageSlider.setRequestFocusEnabled(false);
      this.pageSlider.setLocation(55, ypos);
   }

   /**
    * Field order is the file format: name object, slider value, objects 2 and 3, a timestamp, the
    * two counters, the Integer from index 7, then one long per entry. No entry count is written,
    * so a reader can only find the number of entries at end of stream.
    */
   private void saveRecord() {
      File archive = null;
      FileOutputStream output = null;
      boolean isNewGame = false;
      String filename = this.globalData[9].toString() + this.globalData[0].toString() + Launcher.savedSuffix;
      // A true flag deletes any old file first and stamps the record with the current time;
      // otherwise the timestamp in globalData[4] is kept.
      isNewGame = (Boolean)((Boolean)this.globalData[10]);
      if (isNewGame) {
         archive = new File(filename);
         archive.delete();
      }

      try {
         output = new FileOutputStream(filename);
         ObjectOutputStream objOutput = new ObjectOutputStream(output);
         objOutput.writeObject(this.globalData[0]);
         objOutput.writeLong(this.pageSlider.editor.getValue());
         objOutput.writeObject(this.globalData[2]);
         objOutput.writeObject(this.globalData[3]);
         if (isNewGame) {
            objOutput.writeLong((new Date()).getTime());
         } else {
            objOutput.writeLong((Long)((Long)this.globalData[4]));
         }

         if (this.words.size() > 0) {
            // Parses the displayed counter texts; a blank or non-numeric field throws
            // NumberFormatException, which the IOException handlers below do not catch.
            objOutput.writeLong(new Long(this.txtValue1.getText()));
            objOutput.writeLong(new Long(this.txtValue5.getText()));
         } else {
            objOutput.writeLong(0L);
            objOutput.writeLong(0L);
         }

         objOutput.writeInt(new Integer(this.globalData[7].toString()));

         for(int i = 0; i < this.words.size(); ++i) {
            objOutput.writeLong((Long)((Long)this.words.get(i)));
         }

         objOutput.flush();
         objOutput.close();
         output.close();
      } catch (FileNotFoundException ex) {
         ex.printStackTrace();
      } catch (IOException ex) {
         ex.printStackTrace();
      }

      output = null;
   }

   /**
    * Runs from jbInit after the slider and header exist. For example, with globalData[5] = 4,
    * txtValue1 shows 4, the header shows 5 and total becomes 5. The two side fields take index's
    * counts below and above the restored slider value.
    */
   private void restoreState() {
      if (this.words.size() > 0) {
         long idx = (Long)this.globalData[1];
         this.pageSlider.editor.setValue(idx);
         this.txtValue5.setText(((Long)this.globalData[6]).toString());
         Long val = (Long)this.globalData[5];
         this.total = val.intValue() + 1;
         this.txtValue1.setText(val.toString());
         this.pageHeader.showDigit.setText((new Integer(val.intValue() + 1)).toString());
         int count = this.index.countBelow(idx);
         this.txtValue6.setText((new Integer(count)).toString());
         count = this.index.countAbove(idx);
         this.txtValue2.setText((new Integer(count)).toString());
      }

   }

   /**
    * Compares element by element up to one's size, stopping at the first difference. two needs at
    * least that many elements, both must hold Long values, and an empty one gives true.
    */
   private boolean sameEntries(Vector one, Vector two) {
      boolean result = true;

      for(int i = 0; i < one.size() && result; ++i) {
         result = ((Long)one.get(i)).longValue() == ((Long)two.get(i)).longValue();
      }

      return result;
   }

   /**
    * Makes a shallow copy: a new Vector holding the same element references in the same order.
    */
   private Vector copyVector(Vector list) {
      Vector clone = new Vector();

      for(int i = 0; i < list.size(); ++i) {
         clone.addElement(list.get(i));
      }

      return clone;
   }

   // undoes the repeating five-key XOR applied to string literals
   private static String decodeString(String src) {
      char[] chars = src.toCharArray();
      int letters = chars.length;

      for(int i = 0; i < letters; ++i) {
         int index = i;
         char letter = chars[i];
         // The key depends on the position modulo 5; for example the character at index 7 uses
         // case 2 and is XORed with 88. Since XOR is its own inverse, applying the same pass twice
         // gives back the input.
         switch(i % 5) {
            case 0:
               chars[index] = (char)(letter ^ 103);
               break;
            case 1:
               chars[index] = (char)(letter ^ 114);
               break;
            case 2:
               chars[index] = (char)(letter ^ 88);
               break;
            case 3:
               chars[index] = (char)(letter ^ 19);
               break;
            default:
               chars[index] = (char)(letter ^ 50);
         }
      }

      return new String(chars);
   }
}
