/*
 * Runs a dialog that edits a sequence of pages, each holding a list of long values entered through
 * boardPanel and two rows of per-position counts typed into the left and right tables of a
 * ScoreSheet. Moving between pages goes through advance, which stores the current board into the
 * records vector via checkRecordState and replaceRecord, then loads another page with
 * selectRecord. After each edit, syncEntries derives per-position bounds from bit counts of the
 * values and clamps the typed counts to them. Pages are read from and written to Launcher.license
 * under levelId and Launcher.ACTION_6, and a snapshot taken when the window opens is written back
 * on cancel or close.
 */
package app.ui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

import app.data.BitCodec;
import app.data.SavedRecord2;
import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class GridDialog extends JDialog implements ActionListener, WindowListener, KeyListener, MouseListener, FocusListener,TableColumnModelListener {
    /**
     * Per-group sizes passed to the clue bar; sumGroups adds them up, and a total of zero makes
     * the dialog show a message and dispose itself instead of opening.
     */
    private int[] groupSizes=null;
    private String[][] clueTexts = null;
    /**
     * Highest position index for the count bounds: rangeBounds has gridSize+1 columns, and the
     * tool panel and status label are placed lower as gridSize grows.
     */
    private int gridSize=Launcher.matchCount;
    /**
     * Level key used with Launcher.ACTION_6 for every read and write against Launcher.license, and
     * stored into each SavedRecord2 built by checkRecordState.
     */
    private int levelId=-1;
    /**
     * Number of filled values on the board, refreshed by updateSums from boardPanel.countFilled();
     * it sets the size of the low and high arrays and of the left table.
     */
    private  int filledCount =0;
    /**
     * Two rows of gridSize+1 counters built by updateRanges: row 0 holds lower bounds and row 1
     * upper bounds per position; clampEntries checks typed counts against them, and both tables
     * receive them through setRanges.
     */
    private  int[][] rangeBounds;

    /**
     * Set while a validation message is on screen so that selection changes made during the check
     * do not re-enter columnSelectionChanged and raise the same message again.
     */
    private boolean suppressCheck=false;
    ChoicePanel clueBar = null;

    SimpleLabelledPanel pageFrame;
    RangeSpinner numberInput;
    RecordPanel boardPanel;

  JButton helpButton = new RolloverButton(Launcher.loadIcon(decode("")));
  JButton undoButton=new RolloverButton(Launcher.loadIcon(decode("")));
  JButton clearButton=new RolloverButton(Launcher.loadIcon(decode("")));
  JButton checkButton=new RolloverButton(Launcher.loadIcon(decode("")));
  JButton eraseButton=new RolloverButton(Launcher.loadIcon(decode("")));
  JButton markButton=new RolloverButton(Launcher.loadIcon(decode("")));
  JButton okButton=new RolloverButton(Launcher.loadIcon(decode("")));
  JButton resetButton=new RolloverButton(Launcher.loadIcon(decode("")));
  JButton hideButton=new RolloverButton(Launcher.loadIcon(decode("")));
  JButton confirmButton=new RolloverButton(Launcher.loadIcon(decode("")));
  JButton prevButton=new RolloverButton(Launcher.loadIcon(decode("")));
  JButton nextButton=new RolloverButton(Launcher.loadIcon(decode("")));
  JButton saveButton=new RolloverButton(Launcher.loadIcon(decode("")));
  JButton exitButton=new RolloverButton(Launcher.loadIcon(decode("")));

  JPanel rightPanel=new JPanel();
  JTextField countField =new JTextField();
  JLabel titleLabel =new JLabel();
  EntryListPanel timer;
  /**
   * Holds the two value tables whose counts this dialog reads, validates and clamps; the dialog
   * passes itself in so the sheet can reach back to it.
   */
  ScoreSheet tables = new ScoreSheet(this);
  JPanel tablePanel = new JPanel();

  JLabel heading = new JLabel();
  JLabel statusLabel = new JLabel();
  JPanel toolPanel=new JPanel();

  /**
   * Stored pages as SavedRecord2 objects, where vector index i is page i+1 in the page spinner;
   * replaceRecord keeps it in step with the board.
   */
  Vector records=new Vector();
  /**
   * Upper page limit taken from Launcher.stepCount2; selectRecord refuses to load index maxLevel,
   * and the next and increment paths clamp to it.
   */
  private int maxLevel=Launcher.stepCount2;
  /**
   * Page number the user is leaving, recomputed by advance from the spinner value and the step,
   * and read again by nextPage and skipEntry after advance returns.
   */
  private int currentIndex=1;
  private int pageCount=1;
  /**
   * Record built from the board by checkRecordState, or the page loaded by selectRecord; it is
   * null when the board holds nothing, which makes replaceRecord drop that page.
   */
  SavedRecord2 currentRecord;

  // copy of the record as it was when the dialog opened
  private SavedRecord2 savedRecord;
  /**
   * Set to 1 after a successful confirm so that windowClosing, which fires on dispose, does not
   * write the opening snapshot back over the saved pages.
   */
  private int busy=0;
  RangeSpinner pageSpinner;
  /**
   * Page shown before the last spinner action; the decrement button and the DOWN key compare it
   * with 1 to tell a repeat at page 1 from a real move.
   */
  int lastPage=-1;
  /**
   * Set when the page spinner text is emptied; the next spinner button press then loads page 1
   * instead of stepping, and clears the flag.
   */
  boolean pendingClear=false;
  private String dialogTitle=decode("");


    /**
     * Both constructors hand all setup to initData, which also shows the dialog, so for a modal
     * dialog the constructor returns only after the dialog is hidden.
     */
    public GridDialog(Frame owner, String title, boolean modal, int [] groupSizeInput, String[][] entriesInput, int levelInput) {
    super(owner, title, modal);
    initData(groupSizeInput,entriesInput,levelInput);
  }

    public GridDialog(Dialog owner, String title, boolean modal, int[] groupSizeInput, String[][] entriesInput, int levelInput) {
    super(owner, title, modal);
    initData(groupSizeInput,entriesInput,levelInput);
  }

  public GridDialog() {
    this((Frame)null, "", false,null,null,-1);
  }



    /**
     * Places every component with absolute bounds in null layouts, wires the dialog as focus, key,
     * mouse and column-model listener of both value tables, sets a cyclic tab order, and hides the
     * tool controls when Launcher.stepCount2 is below 2; it expects initData to have built
     * boardPanel, pageFrame and timer first.
     */
    void buildLayout() throws Exception 
    {
        clueBar = new ChoicePanel(this, "", 1,groupSizes);
        clueBar.setLocation(10, 45);
        clueBar.setBorder(null);
        clueBar.addRows(clueTexts);
        clueBar.setBackground(Palette.mainBackground);
        clueBar.headerLabel.setVisible(false);
        clueBar.numberField.setVisible(false);
        clueBar.valueField.setVisible(false);
        clueBar.separatorLabel.setVisible(false);
        clueBar.setOpaque(false);
        clueBar.showMessage(decode(""));
        pageFrame.setBounds(new Rectangle(240, 5, 545, 490));
        pageFrame.setBackground(Palette.panelBackground);
        boardPanel.setBorder(new LabelBorder(decode("")));
        boardPanel.setBackground(Palette.panelBackground);
        boardPanel.setLocation(7, 35);
        rightPanel.setBounds(new Rectangle(125, 35, 415, 445));
        // The right panel border differs depending on whether more than one page is allowed; the
        // page-change paths later replace it with a border that appends the page number.
        if(Launcher.stepCount2>1)
            rightPanel.setBorder(new LabelBorder(decode("")));
        else
            rightPanel.setBorder(new LabelBorder(decode("")));
        rightPanel.setBackground(Palette.panelBackground);
        rightPanel.setLayout(null);

        countField.setHorizontalAlignment(SwingConstants.CENTER);
        countField.setBounds(new Rectangle(15, 25, 30, 22));
        countField.setFocusable(false);
        countField.setBorder(BorderFactory.createLineBorder(Palette.borderColor,1));
        countField.setFont(new java.awt.Font(decode(""), 0, 12));
        countField.setBackground(Palette.fieldBackground);
        titleLabel.setFont(new java.awt.Font(decode(""), 0, 12));
        titleLabel.setText(decode(""));
        titleLabel.setBounds(new Rectangle(50, 25, 175, 22));

        // The limit is set through the class rather than the timer instance, so it applies
        // wherever EntryListPanel reads that static value.
        EntryListPanel.setLimit(220);
        timer.reset();
        timer.setText("");

        timer.setLocation(15,50);
        timer.setSelectedIndex(-1);
        heading.setFont(new java.awt.Font(decode(""), 1, 14));
        heading.setHorizontalAlignment(SwingConstants.LEFT);
        heading.setText(decode(""));
        heading.setBounds(new Rectangle(20, 12, 90, 20));        
        tables.setLocation(7, 35);
        tables.setBackground(Palette.panelBackground);
        // Both tables report focus, column selection, key and mouse events to this dialog;
        // focusLost and columnSelectionChanged use these hooks to reject a count in one table that
        // exceeds the matching count in the other.
        tables.leftValueTable.addFocusListener(this);
        tables.rightValueTable.addFocusListener(this);
        tables.leftValueTable.setName(decode(""));
        tables.rightValueTable.setName(decode(""));
        
        tables.leftValueTable.getColumnModel().addColumnModelListener(this);
        tables.rightValueTable.getColumnModel().addColumnModelListener(this);

        tables.leftValueTable.addKeyListener(this);
        tables.rightValueTable.addKeyListener(this);
        
        tables.leftValueTable.addMouseListener(this);
        tables.rightValueTable.addMouseListener(this);
        
        // The table panel is sized from the ScoreSheet, adding 15 pixels of width and 42 of height
        // for the border and the heading above the tables.
        tablePanel.setBounds(new Rectangle(245, 20, tables.getWidth()+15, tables.getHeight() +42));
        tablePanel.setLayout(null);
        tablePanel.setBorder(new LabelBorder(decode("")));
        tablePanel.setBackground(Palette.panelBackground);
        // Each navigation and dialog button gets its own action class bound to this dialog; those
        // classes reach the private handlers through the static dispatch methods at the end of the
        // class.
        prevButton.addActionListener(new PrevButtonAction(this));
        nextButton.addActionListener(new NextButtonAction(this));
        saveButton.addActionListener(new SaveButtonAction(this));
        exitButton.addActionListener(new ExitButtonAction(this));
        okButton.addActionListener(new OkButtonAction(this));
        resetButton.addActionListener(new ResetButtonAction(this));
        confirmButton.addActionListener(new ConfirmButtonAction(this));
        helpButton.addActionListener(new HelpButtonAction(this));
        helpButton.setToolTipText(decode(""));
        tablePanel.add(heading, null);
        tablePanel.add(tables, null);
        if(Launcher.stepCount2>1)
        {
            // The tool panel sits below the grid: with gridSize 5 its top is (5+2)*20+85 = 225
            // pixels.
            toolPanel.setBounds(new Rectangle(5, ((gridSize+2)*20)+85, 240, 121));
            toolPanel.setLayout(null);
            toolPanel.setBackground(Palette.panelBackground);
            eraseButton.setBounds(new Rectangle(15, 25, 22, 18));
            markButton.setBounds(new Rectangle(60, 25, 22, 18));
            clearButton.setBounds(new Rectangle(105, 25, 22, 18));

            checkButton.setBounds(new Rectangle(150, 25, 22, 18));
            undoButton.setBounds(new Rectangle(195, 25, 22, 18));

            toolPanel.add(undoButton, null);
            toolPanel.add(clearButton, null);
            toolPanel.add(markButton, null);
            toolPanel.add(eraseButton, null);
            toolPanel.add(checkButton, null);
        }

            statusLabel.setFont(new java.awt.Font(decode(""), 0, 9));
            // The status text is blank when the count field is empty and set otherwise; the same
            // test is repeated after every action that can change the count.
            if(countField.getText().equals(""))
                        statusLabel.setText("");
            else
                statusLabel.setText(decode(""));
            statusLabel.setBounds(new Rectangle(5, ((gridSize+2)*20)+65, 235, 20));
            rightPanel.add(statusLabel, null);

        // The action buttons are placed relative to the table height so that they stay below the
        // tables whatever number of rows the sheet has.
        okButton.setBounds(new Rectangle(250, tables.getHeight()+80,71,28));

        confirmButton.setBounds(new Rectangle(291, tables.getHeight() + 115, 74, 28));
        hideButton.setBounds(new Rectangle(370, tables.getHeight() + 124, 27, 18));
        resetButton.setBounds(new Rectangle(326, tables.getHeight() + 63, 74, 28));

        rightPanel.add(countField, null);
        rightPanel.add(titleLabel, null);
        rightPanel.add(timer, null);
        rightPanel.add(tablePanel, null);
        rightPanel.add(toolPanel, null);

        rightPanel.add(okButton, null);
        rightPanel.add(resetButton, null);
        rightPanel.add(confirmButton, null);
        rightPanel.add(hideButton, null);
        pageFrame.add(boardPanel, null);
        pageFrame.add(rightPanel, null);

        helpButton.setBounds(new Rectangle(20, 10, 45, 24));
        
        prevButton.setBounds(new Rectangle(80, 505, 71, 18));
        nextButton.setBounds(new Rectangle(248, 505, 71, 18));
        saveButton.setBounds(new Rectangle(413, 505, 111, 18));
        exitButton.setBounds(new Rectangle(625, 505, 71,18));
        getContentPane().setLayout(null);
        getContentPane().add(clueBar, null);
        getContentPane().add(pageFrame, null);
        getContentPane().add(helpButton, null);
        getContentPane().add(prevButton, null);
        getContentPane().add(nextButton, null);
        getContentPane().add(saveButton, null);
        getContentPane().add(exitButton, null);
        getContentPane().setBackground(Palette.mainBackground);
        // keyboard focus order
        boardPanel.navigator.input.setNextFocusableComponent(boardPanel.slotPanel.cell.table);
        boardPanel.slotPanel.cell.table.setNextFocusableComponent(boardPanel.insertButton);
        boardPanel.insertButton.setNextFocusableComponent(boardPanel.clearButton);
        boardPanel.clearButton.setNextFocusableComponent(boardPanel.closeButton);
        boardPanel.closeButton.setNextFocusableComponent(tables.leftValueTable);
        tables.leftValueTable.setNextFocusableComponent(tables.rightValueTable);
        tables.rightValueTable.setNextFocusableComponent(okButton);
        okButton.setNextFocusableComponent(resetButton);
        resetButton.setNextFocusableComponent(confirmButton);
        confirmButton.setNextFocusableComponent(prevButton);
        prevButton.setNextFocusableComponent(nextButton);
        nextButton.setNextFocusableComponent(saveButton);
        saveButton.setNextFocusableComponent(exitButton);
        exitButton.setNextFocusableComponent(helpButton);
        helpButton.setNextFocusableComponent(clueBar.confirmButton);
        // Closing the chain back to the navigator input makes Tab cycle through the board, the
        // tables, the buttons and the clue bar without leaving the dialog.
        clueBar.confirmButton.setNextFocusableComponent(boardPanel.navigator.input);
        // With a single allowed page the tool buttons and the OK, confirm and hide buttons are
        // both disabled and hidden, so none of them can act.
        if(Launcher.stepCount2<2) 
        {
            toolPanel.setEnabled(false);
            okButton.setEnabled(false);
            confirmButton.setEnabled(false);
            hideButton.setEnabled(false);
            toolPanel.setVisible(false);
            okButton.setVisible(false);
            confirmButton.setVisible(false);
            hideButton.setVisible(false);
            toolPanel.setVisible(false);
            clearButton.setEnabled(false);
            undoButton.setEnabled(false);
            checkButton.setEnabled(false);
            eraseButton.setEnabled(false);
            markButton.setEnabled(false);
        }
        // Registered last so windowOpened runs only after the full layout exists; windowOpened
        // then focuses the board and takes the restore snapshot.
        this.addWindowListener(this);
    }
  /**
   * Board stepper, insert and close buttons only resynchronize the counts; the page spinner
   * buttons store the page being left and load the new one, and the status label is refreshed
   * afterwards in every case.
   */
  public void actionPerformed(ActionEvent e) {
    if(e.getSource()==boardPanel.navigator.decButton || e.getSource()==boardPanel.navigator.incButton ||
       e.getSource()==boardPanel.insertButton || e.getSource()==boardPanel.closeButton )
    {
                syncEntries();
    }
    else if(e.getSource()==pageSpinner.decButton) 
    {
        // After the spinner text was emptied, a button press loads page 1 instead of stepping from
        // a page number that no longer exists.
        if(pendingClear)
        {
            selectRecord(0);
            lastPage=new Integer(pageSpinner.getValue());
            if(Launcher.stepCount2>1)
                rightPanel.setBorder(new LabelBorder(decode("")+lastPage));
            pendingClear=false;
            return;
        }
        // Pressing decrement on page 1 when page 1 was already shown does nothing, so the current
        // board is not stored and reloaded over itself.
        if((new Integer(pageSpinner.getValue()).intValue()==1) && (lastPage==1))
            return;
        // The spinner already shows the lower number, so advance(-1) adds 1 back to find the page
        // being left: going from page 3 to 2 stores page 3 and loads page 2.
        advance(-1);
        lastPage=new Integer(pageSpinner.getValue());
        if(Launcher.stepCount2>1)
            rightPanel.setBorder(new LabelBorder(decode("")+lastPage));
    } 
    else if(e.getSource()==pageSpinner.incButton) 
    {
        if(pendingClear) 
        {
            selectRecord(0);
            lastPage=new Integer(pageSpinner.getValue());
            
            if(Launcher.stepCount2>1)
                rightPanel.setBorder(new LabelBorder(decode("")+lastPage));
            pendingClear=false;
            return;
        }
        advance(1);
        // Stepping past maxLevel puts the spinner back on maxLevel and reruns the sum, bound and
        // clamp sequence so the totals match the board that stays on screen.
        if(new Integer(pageSpinner.getValue()).intValue()>maxLevel )
        {
            pageSpinner.setValue(maxLevel);

            countField.setText(new Integer(filledCount).toString());            
            updateSums();             
            countField.setText(new Integer(filledCount).toString());              
            tables.applyTotals(rangeBounds);
            clampEntries();

        }
        lastPage=new Integer(pageSpinner.getValue());
        if(Launcher.stepCount2>1)
            rightPanel.setBorder(new LabelBorder(decode("")+lastPage));
        
    }
        if(countField.getText().equals(""))
            statusLabel.setText("");
        else
            statusLabel.setText(decode(""));
  }
  public void mouseExited(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  /**
   * Handles a release on the component whose name matches the checked name: when the entry list is
   * ready, the clicked entry is loaded into the board only if the current slot is stored or is a
   * blank slot past the stored values; otherwise the cells are just repainted.
   */
  public void mouseReleased(MouseEvent e) {
      if(e.getComponent().getName()==null) return;
      if(e.getComponent().getName().equals(decode("")))
      {
          if(timer.isReady())
          {
              int index=timer.selectedIndex();
              // The navigator position is compared with the stored values: a position past the end
              // with an empty cell counts as a blank new slot that can be left without losing
              // input.
              if(boardPanel.nextEntry() || (new Integer(boardPanel.navigator.getValue()).intValue()>boardPanel.values.size() && boardPanel.slotPanel.cell.getValue()<=0L))
              {
                  if(boardPanel.navigator.input.getText().equalsIgnoreCase(new Integer(index+1).toString()) || boardPanel.nextEntry() || (new Integer(boardPanel.navigator.getValue()).intValue()>boardPanel.countFilled()))
                  {
                     boardPanel.navigator.setValue(index+1);
                     boardPanel.showValue(index);
                     boardPanel.slotPanel.refreshCells();
                     syncEntries();
                  }
              }
              else
              {
                  boardPanel.slotPanel.refreshCells();
                  return;                  
              }
          }
          return;
      }

  }

  /**
   * A press on either value table first syncs the counts; the remembered navigator text lets the
   * board return to the same slot after syncing, and an incomplete slot makes the press clear the
   * table selection instead of selecting a row.
   */
  public void mousePressed(MouseEvent e) {
      Object source=e.getSource();
      if(source==tables.leftValueTable || source==tables.rightValueTable)
      {
          String current=boardPanel.navigator.input.getText();
          // nextEntry is read before syncEntries so that the decision below reflects the slot
          // state at the moment of the click, not after the recount.
          boolean isNext=boardPanel.nextEntry();
          syncEntries();
          if(!isNext)
          {
              // Because the first test requires a position past the stored values, the second test
              // reduces to an empty cell: a blank trailing slot lets the click proceed.
              if((new Integer(boardPanel.navigator.input.getText()).intValue()>boardPanel.values.size()) &&
                  (boardPanel.slotPanel.cell.getValue()==0L || new Integer(boardPanel.navigator.input.getText()).intValue()<=boardPanel.values.size()))
              {
                  boardPanel.slotPanel.focusCell();
                  e.getComponent().requestFocus();
              }
              else
              {
                  if(((CellTable)source).getSelectedRow()>-1)
                  {
                      ((CellTable)source).getSelectionModel().clearSelection();
                      ((CellTable)source).lastRow=-1;
                      boardPanel.slotPanel.refreshCells();
                  }
              }
          }
          else
          {
              // Restores the slot shown before the sync; showValue takes a 0-based index, so
              // navigator text "3" shows value index 2.
              boardPanel.navigator.input.setText(current);
              boardPanel.showValue(new Integer(current).intValue()-1);
              boardPanel.slotPanel.focusCell();
              e.getComponent().requestFocus();            
          }
      }
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void keyTyped(KeyEvent e) {

  }

    /**
     * Moves the row selection between the two tables: Tab, Right, Enter or Space in the left table
     * select the same row in the right table, Left does the reverse, and Enter or Space in the
     * right table move the left selection down to the next row.
     */
    public void keyPressed(KeyEvent e) {
        if(e.getSource()==tables.leftValueTable)
        {
           if(e.getKeyCode()==KeyEvent.VK_TAB || e.getKeyCode()==KeyEvent.VK_RIGHT || e.getKeyCode()==KeyEvent.VK_ENTER || e.getKeyCode()==KeyEvent.VK_SPACE)
           {                    
                // This local shadows the page field of the same name, so the field is left
                // untouched; the editing row is used when no row is selected.
                int currentIndex=tables.leftValueTable.getSelectedRow();
                if(currentIndex==-1) currentIndex=tables.leftValueTable.getEditingRow();
                if(currentIndex!=-1)
                {
                    tables.rightValueTable.setRowSelectionInterval(currentIndex, currentIndex);
                }
           }
        }
        else if(e.getSource()==tables.rightValueTable)
        {
           if(e.getKeyCode()==KeyEvent.VK_LEFT)
           {                    
                int currentIndex=tables.rightValueTable.getSelectedRow();
                if(currentIndex==-1) currentIndex=tables.rightValueTable.getEditingRow();
                if(currentIndex!=-1)
                {
                    tables.leftValueTable.setRowSelectionInterval(currentIndex, currentIndex);
                }
           }
           else if(e.getKeyCode()==KeyEvent.VK_ENTER || e.getKeyCode()==KeyEvent.VK_SPACE)
           {           
                int currentIndex=tables.rightValueTable.getSelectedRow();
                if(currentIndex==-1) currentIndex=tables.rightValueTable.getEditingRow();
                if(currentIndex!=-1)
                {
                    // The search starts after the next row and skips rows whose locked entry is 0:
                    // from row 1 with locked [1,1,0,0,1], k runs 3 then 4 and row 4 is selected.
                    // If no later row qualifies, the next row is selected; on the last row the
                    // value -1 wraps the selection to row 0.
                    if(currentIndex < tables.leftValueTable.getRowCount()-1)
                    {
                        // skip over locked rows
                        if(tables.leftValueTable.locked[currentIndex+1]==0)
                        {
                            int k=currentIndex+1;                                
                            do
                            {
                                k++;
                            } while(k<tables.leftValueTable.getRowCount()&& tables.leftValueTable.locked[k]==0);
                            if(k<tables.leftValueTable.getRowCount())
                                currentIndex=k-1;
                        }
                    }
                    else 
                        currentIndex=-1;                  
                    tables.leftValueTable.setRowSelectionInterval(currentIndex+1, currentIndex+1);
                }
           }
        }
    }

  /**
   * Typing in the navigator input passes the key to the board and resyncs the counts; an empty
   * input is ignored because the board and later parsing read that text as a number.
   */
  public void keyReleased(KeyEvent e) {
        if(e.getSource()==boardPanel.navigator.input)
        {
            if(boardPanel.navigator.input.getText().length()==0) return;
            boardPanel.onKeyChanged(e);
            syncEntries();
        }


  }

  public void windowDeactivated(WindowEvent e) {
  }

  public void windowActivated(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }

  public void windowIconified(WindowEvent e) {
  }

  public void windowClosed(WindowEvent e) {
  }

    /**
     * Closing through the window frame keeps the stored pages as they were: the opening snapshot
     * is written back, or, when none was taken, putInts is called for index 0 under the same key.
     * busy is nonzero after a successful confirm, which skips this.
     */
    public void windowClosing(WindowEvent e) {
        if(busy>0)
            return;
        if(savedRecord!=null)
        {
            Launcher.license.addObject(savedRecord);
        }
        else
            if(currentRecord!=null) 
            {
                Launcher.license.putInts(levelId,Launcher.ACTION_6,0);
                currentRecord=null;
            }

    }


  /**
   * With no groups the dialog shows a message and disposes; otherwise focus goes to the first cell
   * for an empty page list or to the navigator input. The snapshot is then taken from the page
   * loaded by initData, if one exists.
   */
  public void windowOpened(WindowEvent e) {
      if(sumGroups()==0)
      {
          OptionDialogs.showMessage(this,decode(""),dialogTitle);
          dispose();
      }
      else if(records.size()==0) 
      {                                
          boardPanel.slotPanel.selectCell(0,0);
      }
      else
      {
          boardPanel.slotPanel.focusCell();
          boardPanel.navigator.input.requestFocus();
      }
      if(currentRecord==null) return; 
      savedRecord=null;
      // The snapshot is rebuilt from the getters of the current record, so it keeps the level,
      // mode, index, counts and values that windowClosing and cancelAndClose write back later.
      savedRecord=new SavedRecord2( currentRecord.getLevel(),currentRecord.getMode(),currentRecord.getIndex(),
                                             currentRecord.getValues().length,
                                             currentRecord.getLeft(),currentRecord.getRight(),currentRecord.getValues());
  }
  /**
   * On entering one value table, the other table's selected row is passed to changeSelection with
   * toggle set, which in JTable flips that row's selection, and its lastRow marker is reset to -1.
   */
  public void focusGained(FocusEvent e)
  {
      Component current=e.getComponent();
      if (current.getName().equals(decode("")))
      {
          int index=tables.rightValueTable.getSelectedRow();
          if(index>-1) tables.rightValueTable.changeSelection(index,0,true,false);
          tables.rightValueTable.lastRow=-1;
      }
      if (current.getName().equals(decode("")))
      {
          int index=tables.leftValueTable.getSelectedRow();
          if(index>-1) tables.leftValueTable.changeSelection(index,0,true,false);
          tables.leftValueTable.lastRow=-1;
      }
  }
    /**
     * When focus permanently leaves a value table and some position fails findFirstError, that
     * position's cell is emptied, the row selections are toggled as in focusGained, and focus
     * returns to the table so the invalid pair must be fixed first. Temporary losses, such as the
     * message dialog itself taking focus, are ignored.
     */
    public void focusLost(FocusEvent e) {      
        if(e.isTemporary()) return;
        Component current=e.getComponent();
        if (current.getName().equals(decode("")))
        {
            int inavlidIndex=findFirstError();
            if(inavlidIndex>-1) 
            {            
                tables.leftValueTable.model.setValueAt("",inavlidIndex,0);
                tables.leftValueTable.changeSelection(inavlidIndex,0,true,false);
                int natural=tables.rightValueTable.getSelectedRow();
                if(natural>-1)
                    tables.rightValueTable.changeSelection(natural,0,true,false);
                tables.leftValueTable.requestFocus();
            }
        }
        if(current.getName().equals(decode("")))
        {
            int inavlidIndex=findFirstError();
            if(inavlidIndex>-1) 
            {            
                tables.rightValueTable.model.setValueAt("",inavlidIndex,0);
                tables.rightValueTable.changeSelection(inavlidIndex,0,true,false); 
                int natural=tables.leftValueTable.getSelectedRow();
                if(natural>-1)
                    tables.leftValueTable.changeSelection(natural,0,true,false);   
                tables.rightValueTable.requestFocus();
            }
        }
        
    }

    /**
     * Builds one low and one high figure per filled value from BitCodec counts and passes them to
     * updateRanges, which turns them into the per-position bounds.
     */
    protected void updateSums() {
        filledCount =boardPanel.countFilled();
        long current=0;
        BitCodec bit=new BitCodec();
        int inAll=0,inTwo=0,rest=0;
        int[] low=new int[filledCount ];
        int[] high=new int[filledCount ];
        for(int k=0;k< filledCount;k++)
        {
            current=(Long)boardPanel.values.elementAt(k);

            inAll=bit.tripleCount(current);
            inTwo=bit.pairCount(current);
            // rest counts the bits left after removing triple and pair overlaps: with first 3,
            // second 2, third 1, triple 1 and pair 1, rest is 6-(3+2)=1, giving low 1 and high
            // 1+1+1=3.
            rest=(bit.firstCount(current)+( bit.secondCount(current)+bit.thirdCount(current)))-((inAll*3)+(inTwo*2));

            low[k]=low[k]+inAll;
            high[k]=high[k]+(rest+inTwo+inAll);
        }
        updateRanges(low,high);
    }
    /**
     * Counts, per position, how many values reach it: row 0 counts values whose low figure equals
     * Launcher.matchCount, and row 1 counts every value whose low to high range covers that
     * position. A high figure above gridSize would index past the array.
     */
    private void updateRanges(int[] low, int[] high) {
        int gridSizePlus=gridSize+1;
        rangeBounds=new int[2][gridSizePlus];       
        for(int k=0;k< filledCount;k++)
        {
            if(low[k]>0)
            {
                if(low[k]==Launcher.matchCount)
                    rangeBounds[0][low[k]]++;
            }

            if(high[k]>0)
            {
                // Each value adds one to every position in its range: low 1 and high 3 increment
                // the upper bounds at positions 1, 2 and 3.
                for(int j=low[k];j<=high[k];j++) rangeBounds[1][j]++;
            }
        }
        tables.leftValueTable.setRanges(rangeBounds);
        tables.rightValueTable.setRanges(rangeBounds);
    }
    /**
     * Pulls every typed count back inside rangeBounds, keeps the sum of the first row no larger
     * than the number of values, and empties the cells of rows marked 0 in the other table's
     * locked array, then writes both rows back to the tables. A value of -1 means empty and is
     * never checked.
     */
    private void clampEntries() {
        byte[] right=readTopCounts();
        byte[] left=readLeftCounts();
        int total=0;
        for(int k=0;k<gridSize+1;k++) 
        {
            int current=new Byte(right[k]).intValue();
            // An out-of-range count is lowered by one and the same position is rechecked, since
            // k-- undoes the loop step: with upper bound 2, an entry of 4 becomes 3, then 2. An
            // entry below its lower bound keeps falling until it reaches -1 and is treated as
            // empty.
            if(current!=-1)
                if((current<rangeBounds[0][k] || current>rangeBounds[1][k]))
                {
                    right[k]--;
                    k--;
                }
        }
        for(int k=0;k<gridSize+1;k++) 
        {
            int current=new Byte(left[k]).intValue();
            if(current!=-1)
                if((current<rangeBounds[0][k] || current>rangeBounds[1][k]))
                {
                    left[k]--;
                    // When lowering leaves both rows at zero for a position, both are set to -1 so
                    // that the position reads as empty rather than as a pair of zero counts.
                    if(left[k]==0 && right[k]==0)
                    {
                        left[k]=-1;
                        right[k]=-1;
                    }
                    k--;
                }
        }
        for(int k=0;k<right.length;k++) 
        {
            if(right[k]!=-1)
                total+=(new Byte(right[k])).intValue();
        }
        int unplaced=0;
          
        unplaced=boardPanel.values.size()-total;
        // While the first row asks for more than there are values, the first positive entry is
        // lowered by one per pass: with 3 values and entries summing to 5, two passes each take
        // one from the first positive entry.
        while(unplaced<0)
        {
            for(int k=0;k<right.length;k++)
            {
                if(right[k]>0)
                {          
                    right[k]--;
                    k=right.length;
                    total--;
                }
                unplaced=boardPanel.values.size()-total;
            }
        }
        // Each row takes its emptiness from the other table's locked flags, so a position marked 0
        // in the right table empties the left-side row and the reverse.
        for(int k=0;k<tables.rightValueTable.locked.length;k++)
        {
            if(tables.rightValueTable.locked[k]==0)
                left[k]=-1;
            if(tables.leftValueTable.locked[k]==0)
                right[k]=-1;
        }
        tables.setValues(right,left);
    }    
    


  /**
   * Closes only after saveAll has written the pages; busy is set before dispose so the
   * windowClosing event does not restore the opening snapshot.
   */
  private void confirmAndClose(ActionEvent e) {
      if(saveAll())
      {
          busy=1;
          dispose();
      }
  }
  /**
   * Discards edits made in this session the same way windowClosing does, then disposes; busy is
   * reset so a later close is not skipped.
   */
  private void cancelAndClose(ActionEvent e) {
      busy=0;
      if(savedRecord!=null)
        Launcher.license.addObject(savedRecord);
      else if(currentRecord!=null) 
      {
            Launcher.license.putInts(levelId,Launcher.ACTION_6,0);
            currentRecord=null;
      }
      dispose();
  }

  /**
   * Clears the pages after confirmation and refreshes the status label from the count field, which
   * resetBoard empties.
   */
  private void clearAll(ActionEvent e) {
      clearRecords();
        if(countField.getText().equals(""))
            statusLabel.setText("");
        else
            statusLabel.setText(decode(""));
  }

  private void showHelp(ActionEvent e) {
      Launcher.openUrl(decode(""));
  }

  /**
   * advance(0) stores the current page and loads the following one; the spinner is moved to the
   * next page unless the last allowed page is reached, in which case the totals are recomputed for
   * the board still on screen.
   */
  private void nextPage(ActionEvent e) {
      if(advance(0))
      {
        if(currentIndex<maxLevel)
            pageSpinner.setValue(currentIndex+1);
        else
        {
            countField.setText(new Integer(filledCount).toString());                
            updateSums();                
            countField.setText(new Integer(filledCount).toString());                
            tables.applyTotals(rangeBounds);
            clampEntries();
        }
      }
      lastPage=new Integer(pageSpinner.getValue());
      if(Launcher.stepCount2>1)
        rightPanel.setBorder(new LabelBorder(decode("")+lastPage));
  }


  /**
   * Deletes according to what the current page holds, as decided by deleteCurrent, then refreshes
   * the status label.
   */
  private void removeEntries(ActionEvent e) {
      deleteCurrent();
        if(countField.getText().equals(""))
            statusLabel.setText("");
        else
            statusLabel.setText(decode(""));
  }

  private void skipToNext(ActionEvent e) {  
        skipEntry();
  }
    /**
     * Builds the board, entry list and page panel, loads the pages stored for levelId, lays out
     * and centers the dialog, and shows it unless the groups sum to zero. For a modal dialog
     * setVisible(true) blocks until it is hidden, so the final focus request runs only afterwards.
     */
    private void initData(int[] groupSizeInput, String[][] entriesInput, int levelInput) 
    {
        setVisible(false);
        timer=new EntryListPanel(1,Launcher.matchCount,this,1);
        this.groupSizes=groupSizeInput;
        this.clueTexts=entriesInput;
        this.levelId=levelInput;
        boardPanel=new RecordPanel(this,timer,groupSizes,Launcher.slotCount5);
        if(Launcher.stepCount2>1)
            pageFrame=new SimpleLabelledPanel(this, new NumberRowPanel(this));
        else
            pageFrame=new SimpleLabelledPanel(this, new NumberRowPanel(this,false));
        ((NumberRowPanel)pageFrame.component).valueField.setText("");
        pageSpinner=((NumberRowPanel)pageFrame.component).numberField;

        // loadRecords runs before buildLayout; it calls selectRecord, which needs only the
        // components already created: the tables, timer, boardPanel and pageSpinner.
        if(loadRecords())
        {
            ((NumberRowPanel)pageFrame.component).valueField.setText(new Integer(records.size()).toString());
            pageSpinner.input.maxValue=records.size();
            pageSpinner.input.maxLength=new Integer(pageSpinner.input.maxValue).toString().length();
        }
        pageSpinner.input.maxValue=1;
        pageSpinner.input.maxLength=1;
        countField.setText(new Integer(filledCount).toString());
        pageSpinner.input.setText("");
        try 
        {
            buildLayout();
        }
        catch (Exception e) {e.printStackTrace();}
        Dimension screenSize = getToolkit().getScreenSize();
        // Centers a 795 by 560 window, raised by 10 pixels: on a 1920 by 1080 screen it starts at
        // x 562 and y 250.
        setBounds((screenSize.width-795)/2,(screenSize.height-560)/2-10,795,560);
        this.setResizable(false);
        this.setTitle(decode(""));
        if(sumGroups()==0)
        {
             OptionDialogs.showMessage(this,decode(""),dialogTitle);
             dispose();          
        }
        else
            this.setVisible(true);
        boardPanel.navigator.input.requestFocus();
    }
    /**
     * Stores the board into the page being left and loads another page; it returns false, with the
     * spinner put back, when a typed cell value cannot be stored or when stepping forward from a
     * blank new page. The step says how the spinner moved: -1 for decrement, 1 for increment and 0
     * for the next button.
     */
    private boolean advance(int step) 
    {
        // Recovers the page being left: spinner 3 after an increment gives currentIndex 2, and
        // spinner 2 after a decrement gives 3.
        currentIndex=new Integer(pageSpinner.getValue())-step; 
        int next=new Integer(boardPanel.navigator.getValue());
        
        // A cell value that fits the navigator slot is stored first, so it is included when
        // checkRecordState builds the record; a nonzero value that does not fit blocks the move.
        if(boardPanel.isAvailable(boardPanel.slotPanel.cell.getValue(), next-1, 0))
            boardPanel.storeValue(next-1);
        else
        {
            if(boardPanel.slotPanel.cell.getValue()>0)
            {
                pageSpinner.setValue(currentIndex);
                return false;
            }
        }
        pageCount=new Integer(((NumberRowPanel)pageFrame.component).valueField.getText());
        int oldSize=records.size();
        // canStepTo also builds currentRecord from the board, which replaceRecord then stores at
        // the 0-based position currentIndex-1.
        if(canStepTo(currentIndex-1,step))
        {
            replaceRecord(new Integer(currentIndex-1).intValue());
            if(step==0) step++;
            // If storing an empty page removed it from the list, the following pages moved down by
            // one: leaving empty page 2 upward sets currentIndex to 1 and loads index 1, the page
            // that was page 3. Otherwise page currentIndex+step is loaded, for example page 3 when
            // going up from 2.
            if(oldSize>records.size() && step>0)
            {
                pageSpinner.setValue(currentIndex);  
                currentIndex-=step;              
            }
            selectRecord(new Integer(currentIndex+step-1).intValue());
            return true;
        }
        pageSpinner.setValue(currentIndex);
        return false;
    }

    /**
     * Refuses only a forward or neutral move from a blank page that is not yet in the list, so
     * empty pages are never appended; all other cases are allowed.
     */
    private boolean canStepTo(int selection, int direction) 
    {
        int state=checkRecordState(selection);                      
        
        if(state==2)
        {
            if(selection>=records.size() && direction>=0)
            {
                return false;
            }
            return true;
        }
        else
            return true;               
    }

    /**
     * Puts currentRecord at the given 0-based index: an existing entry is replaced, or removed
     * when currentRecord is null, and a new index appends. The spinner limit follows the list
     * size, and its maximum length is the digit count, for example 2 for 12 pages.
     */
    private void replaceRecord(int index) {
        if(index<records.size())
        {
            records.removeElementAt(index);
            if(currentRecord!=null)  records.insertElementAt(currentRecord,index);
        }
        else
            if(currentRecord!=null) records.addElement(currentRecord);
        pageSpinner.input.maxValue=records.size();
        pageSpinner.input.maxLength=new Integer(pageSpinner.input.maxValue).toString().length();
    }


    // 2: nothing entered, 0: no values, 1: no counts, 3: both present
    private   int checkRecordState(int index) 
    {
        // Rebuilds currentRecord from the board for any state but 2, tagging it with the given
        // index; state 2 leaves it null, so a later replaceRecord drops that page.
        currentRecord=null;
        long[] values=new long[boardPanel.countFilled()];
        byte[] right=new byte[17];
        byte[] left=new byte[17];
        int leftCount=0, rightCount=0;
        boolean leftHasData=true;
        boolean rightHasData=true;
        if(values.length==0) 
            leftHasData=false;
        else
            for(int k=0;k<values.length;k++)
            {
                values[k]=(Long) boardPanel.values.elementAt(k);
            }
        right=readTopCounts();
        left=readLeftCounts();

        for(int k=0;k<right.length;k++)
        {
          leftCount+=left[k];
          rightCount+=right[k];
        }
        // Both rows read as empty when each sums to minus its length, as when all 17 slots are -1.
        if(leftCount==-left.length && rightCount==-right.length)
             rightHasData=false;
        if(!leftHasData && !rightHasData) return 2;
        currentRecord=new SavedRecord2(levelId,Launcher.ACTION_6,index,boardPanel.countFilled(),right,left,values);
        if(!leftHasData)
            return 0;
        else if(!rightHasData)
            return 1;
        else
            return 3;
     }

  /**
   * Returns 17 slots from the left-hand values of the sheet: each item has its spaces removed and
   * is parsed as a byte, so " 1 2" becomes 12, and missing or blank items stay -1. Text that is
   * not a number from -128 to 127 throws NumberFormatException, and more than 17 items overrun the
   * array.
   */
  private byte[] readTopCounts() 
  {
      byte[] value=new byte[17];
      String number="";
      String current="";
       
      for(int k=0;k < tables.leftValues.getItems().size();k++)
      {
            value[k]=-1;
            current=tables.leftValues.getItems().elementAt(k).toString();
            number="";
            for(int j=0;j<current.length();j++)
            {
                if(current.charAt(j)!=' ')
                    number+=current.charAt(j);
            }
            if (number.length()>0)
                value[k]=new Byte(number).byteValue();
      }
       for(int h=tables.leftValues.getItems().size();h<value.length;h++) value[h]=-1;
       return value;

  }

  /**
   * Same parsing as readTopCounts, applied to the right-hand values of the sheet; callers pair the
   * two results position by position.
   */
  private byte[] readLeftCounts() 
  {
       byte[] value=new byte[17];
       String number="";
       String current="";

       for(int k=0;k < tables.rightValues.getItems().size();k++)
       {
            value[k]=-1;
            current=tables.rightValues.getItems().elementAt(k).toString();
            number="";
            for(int j=0;j<current.length();j++)
            {
                if(current.charAt(j)!=' ')
                    number+=current.charAt(j);
            }
            if (number.length()>0)
                value[k]=new Byte(number).byteValue();
       }
       for(int h=tables.rightValues.getItems().size();h<value.length;h++) value[h]=-1;
       return value;
  }
    /**
     * Clears the board and, for an existing page, loads its values, counts and bounds and shows
     * the page total; for an index past the list it leaves the board empty and shows one more than
     * the page count, counting the new blank page.
     */
    private void selectRecord(int index) 
    {
        
        // Index maxLevel is one past the last allowed page, so a step beyond the limit leaves the
        // current board untouched instead of clearing it.
        if(index==maxLevel) return;
        resetBoard();
        if(index<records.size())
        {
          pageSpinner.setValue(index+1);  
          currentRecord=(SavedRecord2) records.elementAt(index);

          boardPanel.values.removeAllElements();
          long[] values=currentRecord.getValues();
          for(int k=0;k<values.length;k++) boardPanel.values.addElement(new Long(values[k]));                
          boardPanel.showValue(0);
          for(int k=0;k<values.length;k++) boardPanel.listener.addValue(values[k],"");
          countField.setText(new Integer(values.length).toString());
          // The stored rows are passed in the same order clampEntries writes them, so the row read
          // by readTopCounts returns to the same table.
          tables.setValues(currentRecord.getLeft(),currentRecord.getRight());

          updateSums(); 

          tables.applyTotals(rangeBounds);

          ((NumberRowPanel)pageFrame.component).valueField.setText( new Integer(records.size()).toString());
         }
         else
         {          
            ((NumberRowPanel)pageFrame.component).valueField.setText(new Integer(records.size()+1).toString());
         }
    }
    /**
     * Empties the tables, the entry list, the slot and the stored values, and puts the navigator
     * back on slot 1; the stored pages are not touched.
     */
    private void resetBoard() 
    {
        tables.reset();
        timer.clear("");
        boardPanel.clearSlot();
        boardPanel.values.removeAllElements();
        boardPanel.navigator.setValue(1);
        countField.setText("");
    }

    /**
     * Finds the first position where the left-hand count exceeds a non-empty right-hand count,
     * shows the message with suppressCheck set so the check in columnSelectionChanged stays quiet,
     * and returns the position, or -1 when every position passes.
     */
    private int findFirstError() {
        byte[] right=readTopCounts();
        byte[] left=readLeftCounts();
        for(int k=0;k<right.length;k++) 
        {
            if(right[k]>left[k] && left[k]!=-1) 
            {
                suppressCheck=true;
                OptionDialogs.showMessage(this,decode(""),dialogTitle);
                suppressCheck=false;
                return k;
            }
        }
        return -1;
    }

  /**
   * Acts on the state of the current page: nothing for state 0, a one-choice confirmation before
   * clearing for state 1, a message when the cell is also empty for state 2, and a two-way choice
   * for state 3 between clearing the page and clearing only the counts.
   */
  private void deleteCurrent() {
        int option=-1;
        switch(checkRecordState(new Integer(pageSpinner.getValue()).intValue()))
        {

          case 0: 
              break;
          case 1:
              
              String[] items={decode("")};
              option=OptionDialogs.askChoice(this,decode(""),items,dialogTitle);
              if(option>0) 
              {
                  this.resetBoard();
                  boardPanel.slotPanel.refreshCells();
              }

              break;
          case 2:  
              if(boardPanel.slotPanel.cell.getValue()==0)
              {
                  OptionDialogs.showMessage(this,decode(""),dialogTitle);
                  return;
              }
              this.resetBoard();
              boardPanel.slotPanel.refreshCells();

              break;

          case 3:  
              String[] box={decode(""),
                            decode("")};
              option=OptionDialogs.askChoice(this,decode(""),box,dialogTitle);
              if(option==1)
              {
                  this.resetBoard();
                  boardPanel.slotPanel.refreshCells();
              }
              else if(option==2) 
              {
                  // Clearing only the counts needs the current slot to be complete; otherwise the
                  // cells are just repainted and the counts stay.
                  if(boardPanel.nextEntry()) 
                  {
                      syncEntries();
                      tables.clearValues();
                      tables.leftValueTable.requestFocus();
                      return;
                  }
                  else
                  {
                      boardPanel.slotPanel.refreshCells();
                      return;
                  }
                      
              }
              break;

        }


  }
  /**
   * A blank page only gets a message; otherwise, after confirmation, the board is cleared and
   * advance(0) stores the cleared page before stepping, and the page label is refreshed.
   */
  private void skipEntry() {
      switch(checkRecordState(new Integer(pageSpinner.getValue()).intValue()))
      {

          case 2: 
              OptionDialogs.showMessage(this,decode(""),dialogTitle);
              break;
          default: 
              int option=-1;
              option=OptionDialogs.askConfirm(this,decode(""),dialogTitle);
              if(option==OptionDialogs.SECOND) return;
              this.resetBoard();  
              if(advance(0))
                pageSpinner.setValue(currentIndex+1);              
              lastPage=new Integer(pageSpinner.getValue());
              if(Launcher.stepCount2>1)
                rightPanel.setBorder(new LabelBorder(decode("")+lastPage));

              break;
              
      }
  }
    /**
     * With no stored pages this clears only the board, after a message when the board is already
     * blank; with stored pages, confirmation clears the board, every page and the page fields.
     */
    private void clearRecords() 
    {
        if(records.size()==0)
        {
            if(checkRecordState(new Integer( pageSpinner.getValue()).intValue())==2)
            {
                OptionDialogs.showMessage(this,decode(""),dialogTitle);
            }
            else
            {
                if(OptionDialogs.askConfirm(this,decode(""),dialogTitle)==OptionDialogs.FIRST)
                {
                    this.resetBoard();
                    boardPanel.slotPanel.refreshCells();
                }
            }
        }
        else
        {
            if(OptionDialogs.askConfirm(this,decode(""),dialogTitle)==OptionDialogs.FIRST)
            {
                this.resetBoard();
                records.removeAllElements();
                pageSpinner.input.setText("");
                ((NumberRowPanel)pageFrame.component).valueField.setText("");
                boardPanel.slotPanel.refreshCells();
            }
        }
    }
    /**
     * Validates and stores all pages; it returns false without writing when the slot is
     * incomplete, syncing changes any typed count, the page cannot be stored, the board holds
     * exactly one value, or some page has no counts. On success every page goes to
     * Launcher.license.
     */
    private boolean saveAll() {
      byte[] topLeft=null, topRight=null, bottomLeft=null, bottomRight=null;
      currentIndex=new Integer( pageSpinner.getValue()).intValue();
      boolean nextEntry=boardPanel.nextEntry();
      if(!nextEntry) return false; 
      topLeft=this.readTopCounts();
      bottomLeft=this.readLeftCounts();
      syncEntries();
      topRight=this.readTopCounts();
      bottomRight=this.readLeftCounts();
      // syncing must not have changed any of the entered counts
      for(int k=0;k<topLeft.length;k++)  
      {
        // Counts that clamping had to change were invalid, so saving stops instead of writing
        // values that differ from what the user typed.
        if(topLeft[k]!=topRight[k] || bottomLeft[k]!=bottomRight[k])
        {
            OptionDialogs.showDetachedMessage(decode(""),dialogTitle);
            return false;
        }
      }
      if(!moveTo(currentIndex))
      {
          boardPanel.slotPanel.refreshCells();
          countField.setText(new Integer(boardPanel.countFilled() ).toString());          
          return false;
      }
      // A board with exactly one value is refused, while zero values pass this check.
      if((boardPanel.values.size()>0) && (boardPanel.values.size()<2))
      {
          countField.setText((new Integer(boardPanel.countFilled())).toString());          
          OptionDialogs.showMessage(this,decode(""),dialogTitle);
          boardPanel.slotPanel.refreshCells();
          return false;
      }
      int i=0, j=0;
      byte[] leftCopy, rightCopy;
      for(int k=0;k<records.size();k++)
      {
          leftCopy=((SavedRecord2) records.elementAt(k)).getLeft();
          rightCopy=((SavedRecord2) records.elementAt(k)).getRight();
          i=0;j=0;
          for(int h=0;h<leftCopy.length;h++)
          {
              i=i+leftCopy[h];
              j=j+rightCopy[h];
          }
          // A page whose two rows sum to minus their length, as when all slots are -1, has no
          // counts; the dialog jumps to that page and focuses the left table.
          if(i==-leftCopy.length && j==-rightCopy.length)
          {
              countField.setText(new Integer(boardPanel.countFilled()).toString());              
              OptionDialogs.showMessage(this,decode(""),dialogTitle);
              pageSpinner.setValue(k+1);
              selectRecord(k);
              boardPanel.slotPanel.focusCell();
              tables.leftValueTable.requestFocus();
              return false;
          }
      }
      // With pages present each is written through addObject; with none, the stored pages are
      // reloaded and putInts is called for each index under levelId and ACTION_6, and the board is
      // cleared.
      if(records.size()>0)
          for(int k=0;k<records.size();k++) 
          {
             Launcher.license.addObject(records.elementAt(k));
          }
      else
          if(loadRecords())
          {
              for(int k=0;k<records.size();k++){
                  Launcher.license.putInts(levelId,Launcher.ACTION_6,k);
                  currentRecord=null;
                  resetBoard();
              }
          }
      return true;
  }
    /**
     * Appends the pages stored for levelId at indexes 0, 1, 2 until getObject returns null, then
     * loads page 1. It returns true whenever the license index is non-empty, even if no page was
     * found for this level.
     */
    private boolean loadRecords() 
    {
        if(Launcher.license.getIndex().size()>0)
        {
            int i=0;
            currentRecord=(SavedRecord2) Launcher.license.getObject(levelId,Launcher.ACTION_6,i);
            while(currentRecord!=null)
            {
                records.addElement(currentRecord);
                i++;
                currentRecord=(SavedRecord2) Launcher.license.getObject(levelId,Launcher.ACTION_6,i);
            }
            selectRecord(0);
            return true;
        }
        return false;
    }
    /**
     * Stores the board into the given 1-based page without loading another; it returns false only
     * when canMove rejects the slot, and true even when a blank new page is not added.
     */
    private boolean moveTo(int level)
    {
       if(!canMove()) return false;
       pageCount=new Integer(((NumberRowPanel)pageFrame.component).valueField.getText());
       
       if(canStepTo(level-1,0))
            replaceRecord(new Integer(level-1).intValue()); 
       return true;

    }
    /**
     * Passes when the cell value can be stored in the navigator slot, which stores it, or when the
     * cell is empty and the slot lies past the stored values; the navigator text must hold a
     * number.
     */
    private boolean canMove()
    {
        int selecton=new Integer(boardPanel.navigator.getValue());
        if(boardPanel.isAvailable(boardPanel.slotPanel.cell.getValue(), selecton-1, 0))
        {
            boardPanel.storeValue(selecton-1);
            return true;
        }               
        if(boardPanel.slotPanel.cell.getValue()==0)
            if(new Integer(boardPanel.navigator.input.getText()).intValue()>boardPanel.values.size())
                return true;
        return false;
    }

    /**
     * Handles typing in the page field: an empty field sets pendingClear and clears the board.
     * Otherwise, with pages stored, UP stores the board into page value-1 and DOWN into page
     * value+1, or into the value itself at the edges, and then page value is loaded.
     */
    private void handleTyping(KeyEvent e) 
    {
            if(pageSpinner.getValue().length()==0)
            {
                pendingClear=true;
                this.resetBoard();
                if(Launcher.stepCount2>1)
                    rightPanel.setBorder(new LabelBorder(decode("")));
                return;
            }
            else
                pendingClear=false;
            pageSpinner.forwardKey(e);
            String value=pageSpinner.getValue();
            if(value.length()==0) return;
            if(records.size()>0)
            {
                  if(e.getKeyCode()==KeyEvent.VK_UP)
                  {
                    if(new Integer(value).intValue()>1)
                    {
                          if ((new Integer(value).intValue()-1)<=records.size())
                          {
                              moveTo(new Integer(value).intValue()-1);
                          }
                    }
                    else
                    {
                        if((new Integer(value).intValue())<=records.size())
                        {
                            moveTo(new Integer(value).intValue());
                        }
                    }
                  }
                  else if(e.getKeyCode()==KeyEvent.VK_DOWN)
                  {
                      if(new Integer(value).intValue()==1 && lastPage==1)
                      {
                          if((new Integer(value).intValue())<=records.size())
                          {
                              moveTo(new Integer(value).intValue());
                          }
                      }
                      else  if((new Integer(value).intValue()+1)<=records.size())
                      {
                            moveTo(new Integer(value).intValue()+1);
                      }
                  }                  
                  selectRecord(new Integer(value).intValue()-1);
            }
            
            lastPage=new Integer(pageSpinner.getValue());
            if(Launcher.stepCount2>1)
                rightPanel.setBorder(new LabelBorder(decode("")+lastPage));
            
    }


    /**
     * Adds up the group sizes; initData and windowOpened treat a zero total as nothing to edit.
     */
    private int sumGroups() 
    {
        int total=0;
            for(int k=0;k<groupSizes.length;k++)
            {
                total+=groupSizes[k];
            }
            return total;
    }

    /**
     * Runs the same check as findFirstError on each column selection change: the first failing
     * position is selected in whichever table has focus, reported, and its cell emptied.
     * suppressCheck is set throughout, so the selection and value changes made here do not start
     * the check again.
     */
    public void columnSelectionChanged(ListSelectionEvent e) 
    {
        if(suppressCheck) return;              
        byte[] right=readTopCounts();
        byte[] left=readLeftCounts();
        int inavlidIndex=-1;
        for(int k=0;k<right.length;k++) 
        {
            if(right[k]>left[k] && left[k] !=-1) 
            {
                inavlidIndex=k;
                k=right.length;
            }
        }
        if(inavlidIndex>-1)
        {
              suppressCheck=true;
              if(tables.rightValueTable.hasFocus())
              {   
                   tables.rightValueTable.clearSelection();
                   tables.rightValueTable.changeSelection(inavlidIndex,0,true,false);            
                   OptionDialogs.showMessage(this,decode(""),dialogTitle);     
                   tables.rightValueTable.setValueAt("",inavlidIndex,0);    
              } 
              else if(tables.leftValueTable.hasFocus())
              {
                   tables.leftValueTable.clearSelection(); 
                   tables.leftValueTable.changeSelection(inavlidIndex,0,true,false);
                   OptionDialogs.showMessage(this,decode(""),dialogTitle);
                   tables.leftValueTable.setValueAt("",inavlidIndex,0);
                   
              }
              suppressCheck=false;
        }
    }

    public void columnMarginChanged(ChangeEvent e) 
    {
    }

    public void columnMoved(TableColumnModelEvent e) 
    {
    }

    public void columnRemoved(TableColumnModelEvent e) 
    {
    }

    public void columnAdded(TableColumnModelEvent e) 
    {
    }


    /**
     * Recomputes the value count, bounds and clamped counts after any board edit, resizes the left
     * table to the value count, and then restores the row selected in each table, stopping an
     * active cell edit first so the restored selection is not overwritten by the editor.
     */
    private void syncEntries() 
    {
       int leftIndex= tables.leftValueTable.getSelectedRow();
       int rightIndex=tables.rightValueTable.getSelectedRow();

        countField.setText(new Integer(filledCount).toString());                
        updateSums();                
        tables.leftValueTable.resize(filledCount);
        countField.setText(new Integer(filledCount).toString());                
        tables.applyTotals(rangeBounds);
        clampEntries();
        if(leftIndex>-1)
        {
            if( tables.leftValueTable.getCellEditor()!=null)  tables.leftValueTable.getCellEditor().stopCellEditing();
            tables.leftValueTable.getSelectionModel().clearSelection();

            tables.leftValueTable.changeSelection(leftIndex,0,true,false);
        }
        if(rightIndex>-1)
        {
            if( tables.rightValueTable.getCellEditor()!=null)  tables.rightValueTable.getCellEditor().stopCellEditing();
            tables.rightValueTable.getSelectionModel().clearSelection();
            tables.rightValueTable.changeSelection(rightIndex,0,true,false);
        }        
        // The status text follows the count field, which now holds the count from updateSums: zero
        // values leave it blank.
        if(new Integer(countField.getText()).intValue()>0)
            statusLabel.setText(decode(""));
        else
            statusLabel.setText("");
       }

    /**
     * Saves all pages before opening the modal entry dialog, which blocks until closed; afterwards
     * the opening snapshot is written back and page 0 is reloaded from the license as
     * currentRecord.
     */
    void openStats(ActionEvent e) 
    {
        if(!saveAll()) return;
        validate();
        EntryDialog entry=new EntryDialog(this,true,levelId,Launcher.ACTION_6);
        entry.show();
        if(savedRecord!=null)
        {
          Launcher.license.addObject(savedRecord);
          currentRecord=(SavedRecord2) Launcher.license.getObject(levelId,Launcher.ACTION_6,0);
        }
    }

  /**
   * These static entry points let the separate button action classes call this dialog's private
   * handlers.
   */
  static void dispatchConfirm(GridDialog d,ActionEvent e)
  {
      d.confirmAndClose(e);
  }
  static void dispatchCancel(GridDialog d,ActionEvent e)
  {
    d.cancelAndClose(e);
  }


  static void dispatchClear(GridDialog d,ActionEvent e)
  {
    d.clearAll(e);
  }

  static void dispatchHelp(GridDialog d,ActionEvent e)
  {
    d.showHelp(e);
  }

  static void dispatchNext(GridDialog d,ActionEvent e)
  {
    d.nextPage(e);
  }

  static void dispatchRemove(GridDialog d,ActionEvent e)
  {                
    d.removeEntries(e);
  }

  static void dispatchSkip(GridDialog d,ActionEvent e)
  {
     d.skipToNext(e);
  }

    // XOR-decodes an obfuscated string literal with a five-character key
    private static String decode(String enc) 
    {
          // XOR with the same key is its own inverse, so running this routine on its own output
          // gives back the input; each character is combined with one of five fixed key characters
          // chosen by its position modulo 5.
          char[] data=enc.toCharArray();
          int len=data.length;
          for(int i=0;i<len;i++) {
              int ki;
              switch(i%5) {
                  case 0:ki=(int)('\\');break;
                  case 1:ki=(int)('u');break;
                  case 2:ki=(int)('b');break;
                  case 3:ki=(int)('v');break;
                  default:ki=(97);break;
              }
              data[i]=((char)((int)data[i]^ki));
          }
      return new String(data);
    }

}
