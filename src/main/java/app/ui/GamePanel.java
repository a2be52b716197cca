/*
 * Swing panel for entering and browsing a list of game entries. The left side holds a board, a
 * 1–99 number spinner, a value grid and buttons, and the right side lists stored entries with two
 * count fields. Each element of `entries` is an Object[1][2] pair: [0][0] is a Long board value
 * and [0][1] is an int[][] grid with three ints per row. `position` is the shown entry's index,
 * and `atEnd` says whether the next commit inserts a new entry or replaces the one at `position`.
 * Key, mouse and action events reach navigate, commitSelection, acceptInput and selectEntry; these
 * first store a non-empty board through commitCurrent, then show the target through loadEntry and
 * setIndex, with `status` from the last commit deciding whether they may move.
 */
package app.ui;

import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

// game input panel

class GamePanel extends JPanel implements KeyListener,
                                          MouseListener,
                                          ActionListener,
                                          FocusListener
{
 // ======================================
 private String text = "";
 /**
  * Row data passed to both the board (which gets rows.length) and the value grid.
  */
 private String[][] rows = null;
 /**
  * True when the next commitCurrent appends a new entry, false when it replaces entries[position];
  * kept true whenever position equals entries.size().
  */
 private boolean atEnd = true;
 /**
  * Result of the last countMatchingCells call; passed to inputPanel.setActiveRange to limit the
  * usable grid rows.
  */
 private int count = 0;
 /**
  * Per-index flags: indexes holding 1 get their board mark re-applied when an entry is loaded and
  * board.isMarked(index) is true.
  */
 private int[] flags = null;
 /**
  * The Object[1][2] pair last built or edited; updateEntry changes it in place, so it aliases the
  * element stored in entries.
  */
 private Object[][] currentEntry = null;
 /**
  * Kept in step with entryListPanel: elements are added, replaced and removed at the same index in
  * both, so list row i shows entries[i].
  */
 protected Vector entries = new Vector();
 /**
  * Zero-based index of the shown entry; entries.size() means a new, unsaved entry. The spinner and
  * counter show position+1.
  */
 protected int position = 0;
 /**
  * Last commit result: 1 or 2 for a stored insert or update, 0 after a reset, -1 when the board
  * was empty, -2 when the list refused the value, -3 while a cleared stored entry blocks moving;
  * -3 and -4 lead to a message in navigate and commitSelection.
  */
 private int status = 0;
 /**
  * Cast to app.data.Record2 in loadSavedEntries; null leaves the panel with no entries.
  */
 private Object source = null;
 /**
  * Grid rows from inputPanel.buildResults, three ints each, stored as [0][1] of an entry pair.
  */
 protected int[][] currentGrid = null;
 static private int defaultLevel = 3;
 /**
  * Entry cap tested by isFull with an exact equality check; being static, setLimit changes it for
  * every GamePanel.
  */
 static private int maxEntries = 99999;
 // ======================================
 RolloverButton exitButton = new RolloverButton(
                                       Launcher.loadIcon(decodeString("")));
 RolloverButton okButton = new RolloverButton(
                                       Launcher.loadIcon(decodeString("")));
 RolloverButton playButton = new RolloverButton(
                                       Launcher.loadIcon(decodeString("")));
 RolloverButton clearButton = new RolloverButton(
                                       Launcher.loadIcon(decodeString("")));
 RolloverButton helpButton = new RolloverButton(
                                       Launcher.loadIcon(decodeString("")));
 RolloverButton firstButton = new RolloverButton(
                                       Launcher.loadIcon(decodeString("")));
 RolloverButton prevButton = new RolloverButton(
                                       Launcher.loadIcon(decodeString("")));
 RolloverButton lastButton = new RolloverButton(
                                       Launcher.loadIcon(decodeString("")));
 RolloverButton nextButton = new RolloverButton(
                                       Launcher.loadIcon(decodeString("")));
 RolloverButton cancelButton = new RolloverButton(
                                       Launcher.loadIcon(decodeString("")));
 JLabel headerLabel = new JLabel();
 JLabel detailLabel = new JLabel();
 JLabel footerLabel = new JLabel();
 JLabel valueLabel = new JLabel();
 JLabel captionLabel = new JLabel();
 JLabel valueLabel2 = new JLabel();
 JLabel messageLabel = new JLabel();
 JPanel rightPanel = new JPanel();
 JPanel leftPanel = new JPanel();
 /**
  * Built in the constructor because it needs rows.length and the flags array.
  */
 BoardPanel2 boardPanel = null;
 SelectableTablePanel inputPanel = null;
 EntryListPanel entryListPanel = null;
 /**
  * Shows position+1 within 1..99; its input field is named so keyReleased can recognise key events
  * from it.
  */
 RangeSpinner numberField = null;
 JTextField countField = new JTextField();
 JTextField totalField = new JTextField();
 // ======================================

 public GamePanel(String[][] rows, int[] flags, Object source, String text)
 {
   // These must be set before loadSavedEntries, which reads source and fills entries before any
   // widget exists.
   this.rows = rows;
   this.flags = flags;
   this.text = text;
   this.source = source;

   // retrieve saved game state
   loadSavedEntries();

   // setup & layout initial game
   this.setBackground(Palette.background);
   this.setBounds(new Rectangle(243, 35, 546, 467));
   // Null layout: every child is placed with explicit bounds or setLocation.
   this.setLayout(null);
   this.setRequestFocusEnabled(false);
   leftPanel.setBackground(Palette.panelBackground);
   leftPanel.setBorder(new LabelBorder(decodeString("")));
   leftPanel.setBounds(new Rectangle(0, 1, 263, 465));
   leftPanel.setLayout(null);
   leftPanel.setRequestFocusEnabled(false);
   captionLabel.setBounds(new Rectangle(20, 21, 64, 17));
   captionLabel.setFont(new Font(decodeString(""), Font.PLAIN, 12));
   captionLabel.setHorizontalAlignment(SwingConstants.CENTER);
   captionLabel.setHorizontalTextPosition(SwingConstants.CENTER);
   captionLabel.setRequestFocusEnabled(false);
   captionLabel.setText(decodeString(""));
   // The board gets the same license play-time value in init that countMatchingCells decodes as
   // its reference.
   boardPanel = new BoardPanel2(0L, true, this.getBackground(), rows.length, true);
   boardPanel.init(this.flags, Launcher.license.header.getPlayTime());
   boardPanel.setListener(this);
   boardPanel.setName(decodeString(""));
   // Centers the board vertically, for example panel height 465 gives 232, board height 300 gives
   // 150, so y becomes 82.
   int panelHalf = leftPanel.getHeight()/2;
   int boardHalf = boardPanel.getHeight()/2;
   boardPanel.setLocation(10, panelHalf-boardHalf);   // center it !
   // Only the size is set here; the location is set at the end of the constructor, once
   // numberField has its place.
   headerLabel.setBounds(new Rectangle(55, 15));
   headerLabel.setFont(new Font(decodeString(""), Font.PLAIN, 13));
   headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
   headerLabel.setHorizontalTextPosition(SwingConstants.CENTER);
   headerLabel.setRequestFocusEnabled(false);
   headerLabel.setText(decodeString(""));
   detailLabel.setBounds(new Rectangle(55, 18));
   detailLabel.setFont(new Font(decodeString(""), Font.PLAIN, 12));
   detailLabel.setHorizontalAlignment(SwingConstants.CENTER);
   detailLabel.setHorizontalTextPosition(SwingConstants.CENTER);
   detailLabel.setRequestFocusEnabled(false);
   detailLabel.setText(decodeString(""));
   footerLabel.setBounds(new Rectangle(55, 18));
   footerLabel.setFont(new Font(decodeString(""), Font.PLAIN, 12));
   footerLabel.setHorizontalAlignment(SwingConstants.CENTER);
   footerLabel.setHorizontalTextPosition(SwingConstants.CENTER);
   footerLabel.setRequestFocusEnabled(false);
   footerLabel.setText(decodeString(""));

   // setup value grid area
   inputPanel = new SelectableTablePanel(rows, this.flags, "", "");
   // The grid's top sits 3 pixels below the board's top, so the two line up whatever y the
   // centering produced.
   inputPanel.setLocation(119, boardPanel.getY() + 3);
   inputPanel.setFocusCycleRoot(false);
   inputPanel.table.setFocusCycleRoot(true);
   inputPanel.valueGrid.setFocusCycleRoot(true);
   inputPanel.setListener(this);
   inputPanel.setNextComponent(okButton);

   // setup buttons
   okButton.setBounds(new Rectangle(37, 398, 71, 28));
   // The OK button also notifies this panel, but actionPerformed only reacts to the two navigation
   // commands.
   okButton.addActionListener(new GameOkRelay(this));
   okButton.addActionListener(this);
   cancelButton.setBounds(new Rectangle(127, 398, 74, 28));
   cancelButton.addActionListener(new GameHelpRelay(this));
   clearButton.setBounds(new Rectangle(80, 430, 74, 28));
   clearButton.addActionListener(new GameClearRelay(this));
   exitButton.setBounds(new Rectangle(195, 433, 48, 24));
   exitButton.setToolTipText(decodeString(""));
   exitButton.addActionListener(new GameExitRelay(this));
   firstButton.setBounds(new Rectangle(30, 420, 31, 26));
   firstButton.setToolTipText(decodeString(""));
   firstButton.addActionListener(new GameFirstRelay(this));
   prevButton.setBounds(new Rectangle(83, 420, 31, 26));
   prevButton.setToolTipText(decodeString(""));
   prevButton.addActionListener(new GamePrevRelay(this));
   playButton.setBounds(new Rectangle(128, 420, 31, 26));
   playButton.setToolTipText(decodeString(""));
   playButton.addActionListener(new GameInfoRelay(this));
   nextButton.setBounds(new Rectangle(180, 420, 31, 26));
   nextButton.setToolTipText(decodeString(""));
   nextButton.addActionListener(new GameNextRelay(this));
   lastButton.setBounds(new Rectangle(229, 420, 31, 26));
   lastButton.setToolTipText(decodeString(""));
   lastButton.addActionListener(new GameLastRelay(this));

   // setup number counter
   numberField = new RangeSpinner(1, 99, this);
   numberField.setLocation(20, 38);
   numberField.setValue(1);
   numberField.input.setName(decodeString(""));
   numberField.addKeyListener(this);

   // The five navigation buttons are created and wired above but are not added to leftPanel here.
   leftPanel.add(captionLabel, null);
   leftPanel.add(numberField, null);
   leftPanel.add(boardPanel, null);
   leftPanel.add(headerLabel, null);
   leftPanel.add(detailLabel, null);
   leftPanel.add(footerLabel, null);
   leftPanel.add(inputPanel, null);
   leftPanel.add(okButton, null);
   leftPanel.add(cancelButton, null);
   leftPanel.add(clearButton, null);
   leftPanel.add(exitButton, null);

   // add entry list area
   rightPanel.setBackground(Palette.panelBackground);
   rightPanel.setBorder(new LabelBorder(""));
   rightPanel.setBounds(new Rectangle(265, 1, 281, 465));
   rightPanel.setLayout(null);
   rightPanel.setRequestFocusEnabled(false);
   messageLabel.setBounds(new Rectangle(3, 425, 270, 17));
   messageLabel.setFont(new Font(decodeString(""), Font.BOLD, 9));
   messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
   messageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
   messageLabel.setRequestFocusEnabled(false);
   messageLabel.setText(decodeString(""));
   valueLabel.setBounds(new Rectangle(40, 7, 142, 17));
   valueLabel.setFont(new Font(decodeString(""), Font.PLAIN, 12));
   valueLabel.setRequestFocusEnabled(false);
   valueLabel.setText(decodeString(""));
   valueLabel2.setBounds(new Rectangle(40, 27, 93, 17));
   valueLabel2.setFont(new Font(decodeString(""), Font.PLAIN, 12));
   valueLabel2.setRequestFocusEnabled(false);
   valueLabel2.setText(decodeString(""));
   countField.setBackground(Palette.fieldBackground);
   countField.setBorder(
     new BevelLineBorder(Palette.borderColor, new Insets(1, 1, 1, 1)));
   countField.setBounds(new Rectangle(190, 6, 32, 19));
   countField.setEditable(false);
   countField.setFont(new Font(decodeString(""), Font.PLAIN, 12));
   countField.setHorizontalAlignment(SwingConstants.CENTER);
   totalField.setBackground(Palette.fieldBackground);
   totalField.setBorder(
      new BevelLineBorder(Palette.borderColor, new Insets(1, 1, 1, 1)));
   totalField.setBounds(new Rectangle(190, 27, 32, 19));
   totalField.setEditable(false);

   totalField.setFont(new Font(decodeString(""), Font.PLAIN, 12));
   totalField.setHorizontalAlignment(SwingConstants.CENTER);

   // setup list
   EntryListPanel.setListHeight(260);
   entryListPanel = new EntryListPanel(1,
                                       Launcher.matchCount+1,
                                       this,
                                       2);
   entryListPanel.setCaption(this.text);
   // positionCounter needs the list's final height, so it runs right after the list is built.
   positionCounter();
   entryListPanel.setRequestFocusEnabled(false);
   rightPanel.add(valueLabel, null);
   rightPanel.add(totalField, null);
   rightPanel.add(valueLabel2, null);
   rightPanel.add(countField, null);
   // The message label is only present while entries exist; later code adds it when the count
   // reaches 1 and removes it at 0.
   if (entries.size() > 0)
     rightPanel.add(messageLabel, null);
   rightPanel.add(entryListPanel, null);

   add(leftPanel, null);
   add(rightPanel, null);

   // Runs after the list and grid exist, because it fills list rows from the grid's status text
   // and then loads entry 0.
   loadEntries();

   // Header sits under the spinner, shifted 7 px left of the grid; detail is 16 px to the header's
   // right, and footer sits under detail, overlapping it by 3 px.
   headerLabel.setLocation(inputPanel.getX()-7,
                           numberField.getY()+numberField.getHeight());
   detailLabel.setLocation(headerLabel.getX()+headerLabel.getWidth()+16,
                           headerLabel.getY());
   footerLabel.setLocation(detailLabel.getX(),
                           detailLabel.getY()+detailLabel.getHeight()-3);
 }

 // methods implementations
 public void focusGained(FocusEvent evt)
 {
   // do nothing
 }

 public void focusLost(FocusEvent evt)
 {
   int num = 0;
 }

 public void mouseClicked(MouseEvent evt)
 {
   // do nothing
 }

 public void mousePressed(MouseEvent evt)
 {
   // do nothing
 }

 public void mouseReleased(MouseEvent evt)
 {
   // Events are dispatched by the source component's name, compared with decoded name constants.
   String name = evt.getComponent().getName();
   if (name.equals(decodeString("")))
     {
       // A non-empty board limits the grid to the number of rows whose cells match the reference
       // value.
       long check = boardPanel.board.getValue();
       if (check > 0)
         {
           count = this.countMatchingCells(check);
           inputPanel.setActiveRange(count, boardPanel.board.getLevel());
         }
       else
         {
           // With an emptied board on a stored entry, status -3 blocks navigation until a value is
           // entered again; past the end it becomes a fresh new entry.
           inputPanel.reset();
           inputPanel.clearGrid();
           if (position < entries.size())  status = -3;
           else {
             atEnd = true;  // next is the next entry to add
             status = 0;
           }
         }
     }
   else
     if (name.equals(decodeString("")))
       this.commitSelection();
     else
       if (name.equals(decodeString("")))
         this.acceptInput();
       else
         if (name.equals(decodeString("")))
           {
             // Only when the grid's first row is selected does focus go back to the board, at cell
             // (0,0).
             if (inputPanel.valueGrid.getSelectedRow() == 0) {
               boardPanel.board.table.requestFocus();
               boardPanel.clearMarks();
               boardPanel.selectCell(0, 0);
             }
           }
 }

 public void mouseEntered(MouseEvent evt)
 {
   // do nothing
 }

 public void mouseExited(MouseEvent evt)
 {
   // do nothing
 }

 public void keyTyped(KeyEvent evt)
 {
   // do nothing
 }

 public void keyPressed(KeyEvent evt)
 {
   String name = evt.getComponent().getName();
   // Same as the board branch of mouseReleased, except that an empty board only refreshes the
   // grid's level and leaves status alone.
   if (name.equals(decodeString(""))||
       name.equals(decodeString("")))
     {
       long check = boardPanel.board.getValue();
       if (check > 0)
         {
           count = this.countMatchingCells(check);
           inputPanel.setActiveRange(count, boardPanel.board.getLevel());
         }
       else inputPanel.setLevel(boardPanel.board.getLevel());
     }
   else
     if (name.equals(decodeString("")))
       commitSelection();
 }

 public void keyReleased(KeyEvent evt)
 {
   String name = evt.getComponent().getName();
   if (name.equals(decodeString("")))
     {
       // The text is read before filterKey runs; an empty field returns early, so the arrow and
       // digit handling always sees a number.
       String strNum = numberField.input.getText();
       numberField.input.filterKey(evt);
       if (strNum.equals("")) return;
       if (evt.getKeyCode() == KeyEvent.VK_DOWN)
         navigate(decodeString(""));
       else
         if (evt.getKeyCode() == KeyEvent.VK_UP)
           navigate(decodeString(""));
         else
           if (java.lang.Character.isDigit(evt.getKeyChar()))
             {
               selectEntry(numberField.input.getText());
             }
       // After moving, status -2 or above repaints the board; -3 or -4 clears the marks and keeps
       // focus on the board instead.
       if (status >= -1) boardPanel.refreshBoard();
       else {
         boardPanel.clearMarks();
         boardPanel.board.table.requestFocus();
       }
     }
   else
     if (name.equals(decodeString("")))
       {
         // Enter or Space on the named component accepts the current input.
         if ((evt.getKeyCode() == KeyEvent.VK_ENTER)||
           (evt.getKeyCode() == KeyEvent.VK_SPACE))
           acceptInput();
       }
 }

 public void actionPerformed(ActionEvent evt)
 {
   String check = evt.getActionCommand();
   // Only the two decoded navigation commands act here, after which the board cursor returns to
   // (0,0).
   if (check.equals(decodeString(""))||
       check.equals(decodeString("")))
     {
       navigate(evt.getActionCommand());
       boardPanel.selectCell(0, 0);
     }
 }

 // ===========================================================

 void onNext(ActionEvent evt)
 {
   // The grid is rebuilt and committed first; only a positive status (stored) lets the view
   // advance.
   currentGrid = inputPanel.buildResults();
   commitCurrent();
   if (isFull() == false)
     {
       if (status > 0)
         {
           // Example: 3 entries, position 2, update succeeds: position becomes 3 == size, so atEnd
           // is set and a blank grid is shown for a new entry.
           if (position < entries.size())
               position++;
           loadEntry(position);
           setIndex(position+1);
           if (position == entries.size())
             {
               atEnd = true;  // next is the next entry to add
               inputPanel.setResults(currentGrid = null);
             }
           else
             if (position < entries.size())
               atEnd = false;
         }
       boardPanel.selectCell(0, 0);
     }
   else // full
     {
       // When the list is full, position never passes the last index: with 3 of 3 entries at
       // position 2, it stays 2, shows 3 and reloads it.
       if (status > 0)
         {
           if (position < entries.size()-1)
             {
               position++;
               setIndex(position+1);
               loadEntry(position);
             }
           else
             if (position == entries.size()-1)
               {
                 position = entries.size()-1;
                 setIndex(entries.size());
                 loadEntry(position);
               }
           atEnd = false;
         }
       boardPanel.selectCell(0, 0);
     }
   // When the first entry appears, the message label is added and repainted at once through
   // getGraphics.
   if (entries.size() == 1) {
     rightPanel.add(messageLabel, null);
     rightPanel.update(rightPanel.getGraphics());
   }
 }

 void onDelete(ActionEvent evt)
 {
   confirmAndDelete();
 }

 void onRemove(ActionEvent evt)
 {
   // A board with a value marks a stored entry as current, so removeEntry asks to delete it
   // instead of just clearing.
   if (boardPanel.board.getValue() > 0)
     atEnd = false;
   removeEntry();
 }

 void onDetails(ActionEvent evt)
 {
   showDetails();
 }

 void onWarning(ActionEvent evt)
 {
   showWarning();
 }

 void onNotice(ActionEvent evt)
 {
   showNotice();
 }

 void onConfirm(ActionEvent evt)
 {
   showConfirm();
 }

 void onTip(ActionEvent evt)
 {
   showTip();
 }

 void onInfo(ActionEvent evt)
 {
   showInfoMessage();
 }

 // ===========================================================

 private void refreshCounts()
 {
   // The count field shows the number of entries; the total comes from inputPanel.countValid over
   // all entries.
   if (entries.size() > 0)
     countField.setText(new Integer(entries.size()).toString()); // count
   else countField.setText("");
   if (entries.size() > 0)                                    // correct
     {
       totalField.setText(inputPanel.countValid(entries));
     }
   else
     totalField.setText("");
 }

 private void insertEntry(long value, String strValue)
 {
   // The list panel decides whether the value is accepted; only a positive status appends the
   // pair, keeping list and vector aligned.
   status = entryListPanel.addEntry(value, strValue, decodeString(""));
   entryListPanel.setCount(entries.size());
   if (status > 0)
     {
       currentEntry = new Object[1][2];
       currentEntry[0][0] = new Long(value);
       currentEntry[0][1] = currentGrid;
       entries.addElement(currentEntry);
     }
   positionCounter();
 }

 private void showDetails()
 {
   // The fourth ancestor must be a SetupDialog2, otherwise the cast throws ClassCastException.
   SetupDialog2 parent =
     (SetupDialog2)(this.getParent().getParent().getParent().getParent());
   parent.saveRecords(false);
   if (parent.dirty)
     {
       Object rec = null;
       app.data.Record2 curRec = null;
       // The license's existing object for this slot is kept and a Record2 of the shown entry is
       // added, so the dialog works on the current data; both are put back after the dialog.
       if (entries != null && entries.size() > 0)  // save current entries
         {
           rec = Launcher.license.getObject(parent.slotIndex, Launcher.ACTION_3, 0);
           Launcher.license.putInts(parent.slotIndex, Launcher.ACTION_3, parent.extraCount);
           if (position < entries.size())
             {
               Object[][] result1 = (Object[][])entries.get(position);
               int[][] result2 = (int[][])result1[0][1];
               if (result1 != null && result2 != null)
                 {
                   curRec = new app.data.Record2(parent.slotIndex, Launcher.ACTION_3, parent.extraCount, 1);
                   // The row count and each cell value are narrowed to bytes, so values outside
                   // -128..127 wrap.
                   curRec.setEntry(0, ((Long)result1[0][0]).longValue(), new Integer(result2.length).byteValue());
                   if (result2.length > 0)
                     {
                       for (int h = 0; h < result2.length; h++)
                         curRec.setCell(0, (byte)h, (byte)result2[h][0], (byte)result2[h][1], (byte)result2[h][2]);
                     }
                 }

               Launcher.license.addObject(curRec);
             }
         }

       RecordRangeDialog dlg =
         new RecordRangeDialog(parent, true, 1, Launcher.ACTION_3, position+1);
         dlg.show();

       // Restores the license object kept above, after dlg.show() returns.
       if (entries != null && entries.size() > 0)  // restore current entries
         {
           Launcher.license.putInts(parent.slotIndex, Launcher.ACTION_3, parent.extraCount);
           Launcher.license.addObject(rec);
         }
     }
 }

 private void showNotice()
 {
   String text = "";
   OptionDialogs.showMessage(decodeString(""), text);
 }

 private void removeEntry()
 {
   // atEnd false means a stored entry is shown: after confirmation it is removed from both vector
   // and list, and whatever slid into that index is loaded.
   if (atEnd == false)
     {
       if (OptionDialogs.askConfirm(decodeString(""), text) == OptionDialogs.YES)
         {
           if (position < entries.size())
             {
               entries.removeElementAt(position);
               entryListPanel.removeEntry(decodeString(""), position);
               loadEntry(position);
               setIndex(position+1);
             }
           else
             if (position == entries.size())  // clear the grid
               {
                 clearBoard();
                 inputPanel.reset();
                 inputPanel.clearGrid();
                 boardPanel.resetBoard();
                 setIndex(entries.size()+1);
               }
         }
     }
   else
     {
       // With no stored entry shown, a message appears and the new-entry board is cleared.
       OptionDialogs.showMessage(decodeString(""), text);
       clearBoard();
       inputPanel.reset();
       inputPanel.clearGrid();
       boardPanel.resetBoard();
       setIndex(entries.size()+1);
     }
   // atEnd is recomputed: true only when position has reached or passed entries.size().
   if (position <= entries.size()-1) atEnd = false;
   else atEnd = true;
   currentEntry = null;
   currentGrid = null;
   boardPanel.selectCell(0, 0);
   status = 0;
   // When the last entry is gone the message label is removed and the panel repainted at once.
   if (entries.size() == 0) {
     rightPanel.remove(messageLabel);
     rightPanel.update(rightPanel.getGraphics());
   }
 }

 private void showWarning()
 {
   String text = "";
   OptionDialogs.showMessage(decodeString(""), text);
 }

 private void showConfirm()
 {
   String text = "";
   OptionDialogs.showMessage(decodeString(""), text);
 }

 private void showInfoMessage()
 {
   String text = "";
   OptionDialogs.showMessage(decodeString(""), text);
 }

 private void showTip()
 {
   String text = "";
   OptionDialogs.showMessage(decodeString(""), text);
 }

 private void confirmAndDelete()
 {
   int[][] grid2 = null;
   long value = boardPanel.board.getValue();
   // message1 offers two choices when grid rows are selected, message2 a single one otherwise.
   String[] message1 = { decodeString(""), decodeString("") };
   String[] message2 = { decodeString("") };
   if (value > 0)
     {
       if (entries.size() > 0)
         {
           grid2 = inputPanel.buildResults();
           if (grid2.length > 0)
             {
               int answer = 0;
               if (inputPanel.hasSelected())
                 answer = OptionDialogs.askChoice(decodeString(""), message1, text);
               else
                 answer = OptionDialogs.askChoice(decodeString(""), message2, text);
               // Answer 1 clears board and grid; on a stored entry status -3 then blocks moving
               // until a value is re-entered, while on a new entry atEnd is restored.
               if (answer == 1)  // entire entry
                 {
                   clearBoard();
                   inputPanel.reset();
                   inputPanel.clearGrid();
                   currentGrid = null;
                   boardPanel.resetBoard();
                   boardPanel.selectCell(0, 0);
                   if (position < entries.size())
                     status = -3;
                   else {
                     atEnd = true;
                     status = 0;
                   }
                 }
               else
                 if (answer == 2)  // only value grid
                   {
                     inputPanel.reset();
                     inputPanel.clearGrid();
                     currentGrid = null;
                     count = this.countMatchingCells(value);
                     inputPanel.setActiveRange(count, boardPanel.board.getLevel());
                     inputPanel.table.clearSelection();
                     inputPanel.table.requestFocus();
                     inputPanel.table.changeSelection(0, 0, false, false);
                     inputPanel.applyRowColor(0);
                   }
             }
         }
       else  // no entries!
         {
           clearBoard();
           inputPanel.reset();
           inputPanel.clearGrid();
           boardPanel.resetBoard();
           setIndex(entries.size()+1);
         }
     }
   else
     {
       OptionDialogs.showMessage(decodeString(""), text);
     }

   boardPanel.board.table.requestFocus(); // set focus to board
   boardPanel.selectCell(0, 0);
 }

 private int countMatchingCells(long source1)
 {
   int result = 0;
   // Decodes the license play time and the given value into rows of three bytes and counts rows,
   // among the first Launcher.matchCount, where all three bytes match. For example, with
   // matchCount 5 and rows 0, 2 and 3 equal, the result is 3. Both decoded arrays must have at
   // least matchCount rows.
   app.data.BitCodec decoder = new app.data.BitCodec();
   byte[][] temp = decoder.decode(Launcher.license.header.getPlayTime());
   byte[][] temp2 = decoder.decode(source1);
   for (int u = 0; u < Launcher.matchCount; u++)
     if (temp[u][0] == temp2[u][0] &&
         temp[u][1] == temp2[u][1] &&
         temp[u][2] == temp2[u][2])
         result++;
   return result;
 }

 private void selectEntry(String text)
 {
   int position2 = -1;
   // The text must parse as an int, or the Integer constructor throws NumberFormatException.
   int mspos = new Integer(text).intValue();
   // A number past the list end is clamped: with 4 entries and "7", position2 becomes 3.
   if (mspos <= entries.size())
     position2 = mspos -1;
   else
     {
       position2 = entries.size()-1;
       numberField.setValue(position2);
     }
   // A non-empty board is committed before switching, so edits on the shown entry are kept.
   if (boardPanel.board.getValue() > 0)
     commitCurrent();
   entryListPanel.selectIndex(position2);
   // The selected entry is loaded the same way as in commitSelection; status below -1 leaves the
   // view unchanged.
   if (status >= -1)
     {
       boolean result = false;
       result = entryListPanel.hasSelection();
       if (result)
         {
           position = entryListPanel.getSelectedIndex();
           long temp = ((Long)((Object[][])entries.get(position))[0][0]).longValue();
           // set values
           boardPanel.board.clear();
           boardPanel.board.setValue(temp);
           numberField.setValue(position+1);
           inputPanel.reset();
           inputPanel.clearGrid();
           boardPanel.resetBoard();
           // The level is read right after the board gets the entry value, and is then used for
           // the grid range.
           int level = boardPanel.board.getLevel();  // save level
           for (int h = 0; h < flags.length; h++)
             if (flags[h] == 1)
               if (boardPanel.board.isMarked(h))
                 boardPanel.mark(h);
           // update board
           boardPanel.renderer.refresh();
           boardPanel.updateUI();
           count = this.countMatchingCells(boardPanel.board.getValue());
           inputPanel.setActiveRange(count, level);
           inputPanel.applyResults((Object[][])entries.get(position));
           atEnd = false;
         }
     }
 }

 private void acceptInput()
 {
   // A non-empty board is committed and the counter refreshed; an empty one just returns focus to
   // the board.
   long value = boardPanel.board.getValue();
   if (value > 0)
     {
       inputPanel.table.clearSelection();
       this.commitCurrent();
       setIndex(position+1);
     }
   else
     {
       inputPanel.table.clearSelection();
       boardPanel.board.table.requestFocus();
     }
   if (position == entries.size()) atEnd = true;
   else atEnd = false;
   if (status >= -1)
     {
       // position is rebuilt from the spinner: a spinner showing 5 gives position 4, selected in
       // the list only when it is at most entries.size().
       position = new Integer(numberField.getValue()).intValue()-1;
       if (position <= entries.size()) entryListPanel.selectIndex(position);
     }
   else
     if (status == -2)
       {
         setIndex(position+1);
         inputPanel.reset();
         inputPanel.clearGrid();
         if (value > 0)
           {
             count = this.countMatchingCells(value);
             inputPanel.setActiveRange(count, boardPanel.board.getLevel());
           }
         else inputPanel.setLevel(boardPanel.board.getLevel()); // set level!
         boardPanel.board.table.requestFocus(); // set focus to board
       }
   if (entries.size() == 1) {
     rightPanel.add(messageLabel, null);
     rightPanel.update(rightPanel.getGraphics());
   }
 }

 private void navigate(String type)
 {
   // The shown entry is committed first, so moving never loses a non-empty board.
   if (boardPanel.board.getValue() > 0)
     commitCurrent();  // take care of previous entry
   if (status >= -1)
     {
       // Forward also runs for an empty type; at the last entry of a full list, position stays
       // put.
       if (type.equals(decodeString("")) ||
           type.equals(""))
         {
           if (position <= entries.size())
             if (position == (entries.size()-1) && isFull())
               position = entries.size()-1;
             else position++;
         }
       else
         if (type.equals(decodeString("")))
           if (position > 0)
             {
               // Backward example: 3 entries, position 4 drops to 3 == size, then to 1 if status
               // is 1, otherwise to 2.
               position--;
               if (position == entries.size())
                 if (status == 1)
                   position = position - 2;
                 else position--;
             }
       // An index inside the list loads that entry; a negative index only updates the counter.
       if (position < entries.size())
         {
           atEnd = false;
           if (position > -1) loadEntry(position);
           setIndex(position+1);
         }
       else
         {
           // Past the end with an empty board, position steps back once: with 3 entries, forward
           // from 3 reaches 4 and returns to 3.
           if (boardPanel.board.getValue() == 0)
             {
               setIndex(entries.size()+1);
               if (entries.size() > 0)
                 boardPanel.board.table.requestFocus(); // set focus to board
               position--;
             }
           // The blank new-entry state: board, grid and marks cleared, atEnd set, grid level taken
           // from the board.
           clearBoard();
           inputPanel.reset();
           inputPanel.clearGrid();
           currentGrid = null;
           boardPanel.resetBoard();
           atEnd = true;
           inputPanel.setLevel(boardPanel.board.getLevel());
           setIndex(entries.size()+1);
           inputPanel.setResults(currentGrid = null);
         }
     }
   else
     if (status == -2)
       setIndex(position+1);
     else
       if (status == -3)
         {
           numberField.setValue(position+1);
           OptionDialogs.showMessage(decodeString(""), text);
           boardPanel.selectCell(0, 0);
         }
       else
         if (status == -4) {
           numberField.setValue(entries.size());
           OptionDialogs.showMessage(decodeString(""), text);
         }
   if (entries.size() == 1) {
     rightPanel.add(messageLabel, null);
     rightPanel.update(rightPanel.getGraphics());
   }
 }

 private void commitSelection()
 {
   // The list selection is read first because commitCurrent clears it, and it is reselected after
   // the commit.
   int position2 = entryListPanel.getSelectedIndex();
   if (boardPanel.board.getValue() > 0)
     {
       commitCurrent();
       entryListPanel.selectIndex(position2);
     }
   if (status >= -1)
     {
       boolean result = false;
       result = entryListPanel.hasSelection();
       if (result)
         {
           position = entryListPanel.getSelectedIndex();
           long temp = ((Long)((Object[][])entries.get(position))[0][0]).longValue();
           // set values
           boardPanel.board.clear();
           boardPanel.board.setValue(temp);
           // Loading mirrors selectEntry, but updates the counts through setIndex and puts focus
           // on the board at (0,0).
           setIndex(position+1);
           inputPanel.reset();
           inputPanel.clearGrid();
           boardPanel.resetBoard();
           int level = boardPanel.board.getLevel();  // save level
           for (int h = 0; h < flags.length; h++)
             if (flags[h] == 1)
               if (boardPanel.board.isMarked(h))
                 boardPanel.mark(h);
           // update board
           boardPanel.renderer.refresh();
           boardPanel.updateUI();
           count = this.countMatchingCells(boardPanel.board.getValue());
           inputPanel.setActiveRange(count, level);
           inputPanel.applyResults((Object[][])entries.get(position));
           atEnd = false;
           // set focus to board
           boardPanel.board.table.requestFocus();
           boardPanel.selectCell(0, 0);
         }
     }
   else
     if (status == -2)
       {
         setIndex(position+1);
         boardPanel.board.table.requestFocus();  // set focus to board
         boardPanel.selectCell(0, 0);
       }
     else if (status == -3)
       {
         numberField.setValue(position+1);
         OptionDialogs.showMessage(decodeString(""), text);
         boardPanel.board.table.requestFocus();
         boardPanel.selectCell(0, 0);
       }
     else if (status == -4) {
       numberField.setValue(entries.size());
       OptionDialogs.showMessage(decodeString(""), text);
     }
 }

 private boolean isFull()
 {
   // Exact equality: a list longer than maxEntries, for example after setLimit lowered it, does
   // not count as full.
   return entries.size() == this.maxEntries;
 }

 private void updateEntry(long value, String strValue)
 {
   // The list row and the pair are replaced at the same index, so the order of both stays
   // unchanged; status 2 marks success.
   currentGrid = inputPanel.buildResults();
   entryListPanel.replaceEntry(value, strValue, decodeString(""), position);
   currentEntry = (Object[][])entries.get(position);
   currentEntry[0][0] = new Long(value);
   currentEntry[0][1] = currentGrid;
   entries.removeElementAt(position);
   entries.insertElementAt(currentEntry, position);
   loadEntry(position);
   status = 2;  // success
 }

 private void loadEntries()
 {
   String text = "";
   // Each stored grid is pushed into inputPanel only to get its status text for the list row;
   // afterwards currentGrid still holds the last entry's grid.
   if (entries != null && entries.size() > 0)
     {
       for (int h = 0; h < entries.size(); h++)
         {
           currentGrid = (int[][])((Object[][])
                        entries.get(h))[0][1];
           inputPanel.setResults(currentGrid);
           String strResult = inputPanel.getStatus();
           entryListPanel.addEntry(((Long)((Object[][])
                        entries.get(h))[0][0]).longValue(),
                             strResult, decodeString(""));
           positionCounter();
         }
       // With at least one entry, entry 0 is shown and marked as stored (atEnd false).
       position = 0;
       setIndex(position+1);
       loadEntry(position);
       if (position <= entries.size()-1) atEnd = false;
     }
 }

 private void clearBoard()
 {
   // Clears the board value, marks and both table selections, but not the grid.
   boardPanel.board.clear();
   boardPanel.clearMarks();
   boardPanel.numberList.clearSelection();
   boardPanel.board.table.clearSelection();
 }

 private void positionCounter()
 {
   int x = 8;
   // Centers the list vertically with 5 px extra: right panel 465 high and list 300 give 232 - 150
   // + 5 = 87.
   int y = rightPanel.getHeight()/2 - entryListPanel.getHeight()/2+5;
   entryListPanel.setLocation(x, y);
 }

 private void loadSavedEntries()
 {
   // decode current entry
   app.data.Record2 result1 = (app.data.Record2)source;
   app.data.Cell[] result2 = null;
   // Null source or null cells leave entries empty.
   if (result1 != null)
     if (result1.cells != null)
       {
         result2 = result1.cells;
         for (int h = 0; h < result2.length; h++)
           {
             int count = 0;
             currentEntry = new Object[1][2];
             // Each cell gives a row count, a value and three bytes per row; a value of 0 or less
             // skips the cell, so stored indexes can differ from cell indexes.
             count = new Integer(result2[h].getCount());
             currentGrid = new int[count][3];
             Long value = new Long(result2[h].getValue());
             if (value > 0)
               {
                 currentEntry[0][0] = value;
                 for (int a = 0; a < count; a++)
                   {
                     currentGrid[a][0] = result2[h].getFirst(new Integer(a).byteValue());
                     currentGrid[a][1] = result2[h].getSecond(new Integer(a).byteValue());
                     currentGrid[a][2] = result2[h].getThird(new Integer(a).byteValue());
                   }
                 currentEntry[0][1] = currentGrid;
                 entries.addElement(currentEntry);
               }
           }
       }
 }

 protected void setIndex(int count)
 {
   // Keeps the spinner and the count/total fields in step; callers pass position+1 or
   // entries.size()+1.
   numberField.setValue(count);
   refreshCounts();
 }

 protected int commitCurrent()
 {
   app.data.BitCodec decoder = new app.data.BitCodec();
   long value = boardPanel.board.getValue();
   String strValue = "";
   // The return value is the field status; when atEnd is set and the list is full, no branch runs
   // and status keeps its previous value.
   int status1 = 1;
   // save current entry:
   // 1. if first add operation - add
   // 2. if an entry is selected - update
   // 3. if an entry is not selected - if isFull() ? skip : insert
   if (boardPanel.board.getValue() > 0)
     {
       entryListPanel.clearSelection();
       currentGrid = inputPanel.buildResults();
       String strResult = inputPanel.getStatus();
       if (this.entries.size() == 0)
         insertEntry(value, strResult);
       else
         {
           if (atEnd)
             {
               if (!this.isFull())
                 {
                   // The list panel decides whether the value may be stored; a refusal sets -2,
                   // which blocks moving in navigate.
                   if (entryListPanel.canAdd(value, ""))
                     insertEntry(value, strResult);
                   else status = -2;
                 }
             }
           else
             {
               // The row is selected before canAdd, so updateEntry replaces entries[position].
               entryListPanel.selectIndex(position);
               if (entryListPanel.canAdd(value, ""))
                 updateEntry(value, strResult);
               else status = -2;
             }
         }
     }
   else
     if (status != -3)
       {
         boardPanel.board.table.requestFocus();
         status = -1;
       }
     else
       if (status == -3)
         {
           numberField.setValue(position+1);
           OptionDialogs.showMessage(decodeString(""), text);
           boardPanel.selectCell(0, 0);
         }

   return status;
 }

 protected Vector getEntries()
 {
   return entries;
 }

 protected int getStatus()
 {
   return status;
 }

 protected void clearAll()
 {
   if (entries.size() > 0) {
     if (OptionDialogs.askConfirm(decodeString(""), text) == OptionDialogs.YES) {
       entryListPanel.clearEntries(decodeString(""));
       // A new Vector replaces the emptied one, so references taken earlier from getEntries keep
       // the old, empty object.
       entries.removeAllElements();
       entries = null;
       entries = new Vector();
       clearBoard();
       inputPanel.reset();
       inputPanel.clearGrid();
       currentGrid = null;
       boardPanel.resetBoard();
       setIndex(entries.size()+1);
       position = 0; // points to list top
       atEnd = true; // means no current edit
       boardPanel.board.table.requestFocus(); // set focus to board
     }
   }
   else {
     OptionDialogs.showMessage(decodeString(""), text);
   }
   status = 0;
   if (entries.size() == 0) {
     rightPanel.remove(messageLabel);
     rightPanel.update(rightPanel.getGraphics());
   }
 }

 protected void saveCurrent()
 {
   if (boardPanel.board.getValue() > 0)
     {
       // commitCurrent rebuilds the grid itself, so this build is repeated there; nothing is
       // stored for an empty board.
       currentGrid = inputPanel.buildResults();
       commitCurrent();
     }
 }

 protected boolean isAtEnd()
 {
   return atEnd;
 }

 protected void setLimit(int limit)
 {
   // maxEntries is static, so the new limit holds for every panel.
   this.maxEntries = limit;
 }

 protected void loadEntry(int entryIndex)
 {
   // The local position hides the field, and the check passes for any index of 0 or more; the
   // field is set to entryIndex.
   int position = -1;
   if (entryIndex > position)
     {
       position = entryIndex-1;
       this.position = entryIndex;
       boardPanel.board.clear();
       inputPanel.reset();
       inputPanel.clearGrid();
       boardPanel.resetBoard();
       // An index equal to entries.size() leaves the cleared blank state for a new entry; a stored
       // index restores value, marks, list selection, grid range and results.
       if (this.position < entries.size())
         {
           long temp = ((Long)((Object[][])entries.get(entryIndex))[0][0]).longValue();   // current
           // set values
           boardPanel.board.setValue(temp);
           for (int h = 0; h < flags.length; h++)
             if (flags[h] == 1)
               if (boardPanel.board.isMarked(h))
                 boardPanel.mark(h);
           // update board
           boardPanel.renderer.refresh();
           boardPanel.updateUI();
           entryListPanel.selectIndex(entryIndex);
           count = this.countMatchingCells(boardPanel.board.getValue());
           inputPanel.setActiveRange(count, boardPanel.board.getLevel());
           inputPanel.applyResults((Object[][])entries.get(entryIndex));
         }
     }
 }

 protected void setAtEnd(boolean status)
 {
   this.atEnd = status;
 }

 // ==============================================

 private static String decodeString(String text)
 {
   // Each char is XORed with one of five constants chosen by index mod 5; length is unchanged, and
   // applying it twice returns the input.
   char[] result = text.toCharArray();
   for (int h = 0, j = result.length; h < j; h++)
     {
       char dummy = result[h];
       switch(h % 5)
       {
         case 0:
           dummy ^= 0x03; break;
         case 1:
           dummy ^= 0x68; break;
         case 2:
           dummy ^= 0x7e; break;
         case 3:
           dummy ^= 0x2c; break;
         default:
           dummy ^= 0x0a; break;
       }
       result[h] = dummy;
     }
   return new String(result);
 }
}
