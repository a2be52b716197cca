/*
 * Builds a fixed-size dialog that puts a trimmed ChoicePanel beside a GamePanel editing a list of
 * entries, stored for slotIndex under Launcher.ACTION_3 and extraCount through Launcher.license.
 * initialize fetches any stored object as cacheHandle and hands it to the GamePanel; if no flag
 * equals 1, it only shows a message. saveRecords commits pending board edits and checks that each
 * entry holds a puzzle. It then writes a Record2 of all entries, writes ints for an empty list, or
 * moves back to the first bad entry. Cancel and the window-closed event both hand cacheHandle back
 * through releaseHandle.
 */
package app.ui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JDialog;

import app.data.Record2;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class SetupDialog2 extends JDialog
{
  private Object cacheHandle = null;
  private String caption = "";
  private String windowTitle = "";
  private String[][] rows = null;
  /**
   * 1 after a save that closes the dialog, 0 after cancel or when no flag is set; read through
   * getResult.
   */
  private int result = 0;
  protected int slotIndex = 0;
  /**
   * Passed as the third key in every license write and in the Record2; nothing in this class
   * changes it.
   */
  protected int extraCount = 0;
  private int[] flags = null;
  /**
   * True only after saveRecords has stored something; finishSave opens EntryDialog only in that
   * case.
   */
  protected boolean dirty = false;
  RolloverButton okButton = new RolloverButton(Launcher.loadIcon(decodeText(""))); //$NON-NLS-1$
  RolloverButton helpButton = new RolloverButton(Launcher.loadIcon(decodeText(""))); //$NON-NLS-1$
  RolloverButton exitButton = new RolloverButton(Launcher.loadIcon(decodeText(""))); //$NON-NLS-1$
  RolloverButton clearButton = new RolloverButton(Launcher.loadIcon(decodeText(""))); //$NON-NLS-1$
  RolloverButton actionButton = new RolloverButton(Launcher.loadIcon(decodeText(""))); //$NON-NLS-1$
  GamePanel mainWindow = null;
  ChoicePanel preview = null;
  
  
  public SetupDialog2(Dialog parent, boolean modal, int[] flags, String[][] rows, int slotIndex, String caption)
	{
    super(parent, modal);
    this.flags = flags;
    this.rows = rows;
    this.slotIndex = slotIndex;
    this.caption = caption;
		initialize(modal, true);
	}


  public SetupDialog2(Frame parent, boolean modal, int[] flags, String[][] rows, int slotIndex, String caption)
	{
    super(parent, modal);
    this.flags = flags;
    this.rows = rows;
    this.slotIndex = slotIndex;
    this.caption = caption;
		initialize(modal, true);
	}


  /**
   * Has no parent window; with initialize false the dialog is built but left hidden.
   */
  public SetupDialog2(boolean modal, boolean initialize, int[] flags, String[][] rows, int slotIndex, String caption)
  {
    this.flags = flags;
    this.rows = rows;
    this.slotIndex = slotIndex;
    this.caption = caption;
    initialize(modal, initialize);
  }


	/**
	 * Moves focus to the entry number input when entries exist, otherwise selects the board's
	 * first cell, then re-links the tab ring.
	 */
	void onWindowClosing(WindowEvent e)
	{
	  if(mainWindow.getEntries().size() > 0)
      mainWindow.numberField.input.requestFocus();
    else
	    mainWindow.boardPanel.selectCell(0, 0);
    linkFocusOrder();
	}


  /**
   * Restores or writes the slot's stored state, just as cancel does.
   */
  void onWindowClosed(WindowEvent e)
  {
      releaseHandle();
  }


  void onSaveClicked(ActionEvent e)
  {
    finishSave();
  }
  
  
  /**
   * Saves, and closes with result 1 if the save stores anything.
   */
  void onConfirmClicked(ActionEvent e)
  {
    saveRecords(true);
  }
  
  
  void onCancelClicked(ActionEvent e)
  {
    cancel();
  }
  
  
  void onResetClicked(ActionEvent e)
  {
    resetBoard();
  }
  
  
  void onHelpClicked(ActionEvent e)
  {
    showHelp();
  }
  
  
  public int getResult()
  {
    return result;
  }
  

	/**
	 * The title is label 30. setBounds overrides the 800x555 size set in buildControls and centers
	 * the dialog 10 pixels high; e.g. a 1920x1080 screen gives x=(1920-795)/2=562 and
	 * y=(1080-560)/2-10=250. The entry limit is set only after the panel exists.
	 */
	private void initialize(boolean modal, boolean initialize)
	{
		setVisible(false);
		windowTitle = Launcher.labels[30];
		if(countOnes(flags) == 0)
		{
			OptionDialogs.showMessage(this, decodeText(""), windowTitle); //$NON-NLS-1$
			result = 0;
			return;
		}
		try
		{
			loadHandle();
			buildControls();
		}
		catch(Exception x)
		{
			x.printStackTrace();
		}
		Dimension screenSize = getToolkit().getScreenSize();
		setBounds((screenSize.width - 795) / 2, (screenSize.height - 560) / 2 - 10 , 795, 560);
		setResizable(false);
    setModal(modal);
    mainWindow.setLimit(Launcher.slotCount1);
    if(initialize)
      setVisible(true);
	}


  /**
   * Buttons sit at fixed positions along y=504, with help at the top left.
   */
  private void buildControls() throws Exception
	{
		getContentPane().setBackground(Palette.background);
		getContentPane().setLayout(null);
		setResizable(false);
		
		setSize(new Dimension(800, 555));
		setTitle(windowTitle);
    addWindowListener(new SetupWindowListener(this));
    
    helpButton.setBounds(new Rectangle(16, 15, 46, 24));
    helpButton.setToolTipText(decodeText(""));
    helpButton.addActionListener(new SetupHelpListener(this));
    
    okButton.setBounds(new Rectangle(62, 504, 74, 21));
    okButton.addActionListener(new SetupOkListener(this));
    
    exitButton.setBounds(new Rectangle(663, 504, 74, 21));
    exitButton.addActionListener(new SetupExitListener(this));
    
    clearButton.setBounds(new Rectangle(263, 504, 74, 21));
    clearButton.addActionListener(new SetupClearListener(this));

    actionButton.setBounds(new Rectangle(443, 504, 114, 21));
    actionButton.addActionListener(new SetupActionListener(this));
    
    preview = new ChoicePanel(this, caption, slotIndex, flags);
    preview.setLocation(10, 45);
    preview.addRows(rows);
    preview.setRequestFocusEnabled(false);
    preview.headerLabel.setVisible(false);
    preview.numberField.setVisible(false);
    preview.valueField.setVisible(false);
    preview.separatorLabel.setVisible(false);
    preview.setBorder(null);
    preview.setBackground(Palette.background);
    preview.showMessage(decodeText(""));
    
    
    // GamePanel receives cacheHandle, so loadHandle must run first. The preview then takes the
    // panel's background in place of Palette.background.
    mainWindow = new GamePanel(rows, flags, cacheHandle, windowTitle);
    preview.setBackground(mainWindow.getBackground());
    
    
		getContentPane().add(helpButton, null);
		getContentPane().add(preview, null);
    getContentPane().add(mainWindow, null);
    getContentPane().add(okButton, null);
    getContentPane().add(clearButton, null);
    getContentPane().add(actionButton, null);
    getContentPane().add(exitButton, null);
	}


  /**
   * retValue starts as the panel's status. If the board editor has changes, the grid is rebuilt
   * and committed, the commit result replaces retValue, and the panel moves on one position.
   * Otherwise, standing at the end of the list counts as 0. Values of -1 or more go on to
   * validation, -2 only clears dirty, and -3 shows a message and stays on the entry.
   */
  protected void saveRecords(boolean close)
  {
    Object[][] row = null;
    int[][] puzzle = null;
    Record2 puzzleRecord = null;
    int retValue = 0;
    retValue = mainWindow.getStatus();
    Vector entries = mainWindow.getEntries();
    if(mainWindow.boardPanel.editor.getChangeCount() > 0)
    {
      mainWindow.currentGrid = mainWindow.inputPanel.buildResults();
      retValue = mainWindow.commitCurrent();
      mainWindow.setIndex(mainWindow.position + 1);
      if(mainWindow.entries.size() > 0)
      {
        mainWindow.rightPanel.add(mainWindow.messageLabel, null);
        mainWindow.rightPanel.update(mainWindow.rightPanel.getGraphics());
      }
    }
    else if(mainWindow.position == mainWindow.entries.size())
      retValue = 0;
    if(retValue >= -1)
    {
      Object[] returnedObject = validateRecords(entries);
      puzzleRecord = new Record2(slotIndex, Launcher.ACTION_3, extraCount, entries.size());
      // An empty list writes the slot's ints and counts as saved. A failed check instead reloads
      // the entry that validateRecords reported and puts focus on its first input cell.
      if((entries == null || entries.size() == 0) || !(Boolean)returnedObject[0])
      {
        if(entries.size() == 0)
        {
          Launcher.license.putInts(slotIndex, Launcher.ACTION_3, extraCount);
          dirty = true;
          if(close)
          {
            result = 1;
            dispose();
          }
        }
        else
        {
          dirty = false;
          // Index of the failing entry; the number field shows it 1-based.
          mainWindow.position = ((Integer)returnedObject[1]).intValue();
          mainWindow.loadEntry(mainWindow.position);
          mainWindow.numberField.setValue(mainWindow.position + 1);
          mainWindow.inputPanel.table.clearSelection();
          mainWindow.inputPanel.table.requestFocus();
          mainWindow.inputPanel.table.changeSelection(0, 0, false, false);
          mainWindow.inputPanel.applyRowColor(0);
          mainWindow.boardPanel.editor.table.clearSelection();
          mainWindow.boardPanel.refresh();
          mainWindow.setAtEnd(false);
        }
      }
      else
      {
        // Each entry is an Object[][] whose row[0][0] is a Long and row[0][1] the int[][] puzzle.
        // The cell count and each cell's three ints are narrowed to bytes, so e.g. 130 cells are
        // recorded as -126.
        for(int x = 0; x < entries.size(); x++)
        {
          row = (Object[][]) entries.get(x);
          puzzle = (int[][]) row[0][1];
          if(row != null && puzzle != null)
          {
             puzzleRecord.setEntry(x, ((Long)row[0][0]).longValue(), (new Integer(puzzle.length)).byteValue());
            if(puzzle.length > 0)
  	          for(int y = 0; y < puzzle.length; y++)
  	          	puzzleRecord.setCell(x, new Integer(y).byteValue(), (new Integer(puzzle[y][0])).byteValue(), (new Integer(puzzle[y][1])).byteValue(), (new Integer(puzzle[y][2])).byteValue());
          }
        }
        Launcher.license.addObject(puzzleRecord);
        dirty = true;
        if(close)
        {
          result = 1;
          dispose();
        }
      }
    }
    else if(retValue == -2)
      dirty = false;
    else if(retValue == -3)
    {
      mainWindow.numberField.setValue(mainWindow.position + 1);
      OptionDialogs.showMessage(decodeText(""), windowTitle);
      mainWindow.setAtEnd(false);
      dirty = false;
    }
    // Runs on every path, including after the dialog has been disposed.
    mainWindow.boardPanel.selectCell(0, 0);
  }

  private void showHelp()
  {
    Launcher.openUrl(decodeText(""));
  }

  private void cancel()
  {
      releaseHandle();
    result = 0;
    dispose();
  }
  
  
  /**
   * Saves without closing, then opens the modal EntryDialog for ACTION_3 only if that save stored
   * something.
   */
  private void finishSave()
  {
    saveRecords(false);
    if(dirty)
    	new EntryDialog(this, true, slotIndex, Launcher.ACTION_3).show();
  }
  
  
  private void resetBoard()
  {
    mainWindow.clearAll();
  }  
  
  
  // returns whether every entry holds a puzzle and the index of the last entry checked
  private Object[] validateRecords(Vector entries)
  {
    Object[][] row = null;
    int[][] puzzle = null;
    int x = 0;
    Object[] objects = new Object[2];
    boolean success = true;
    if(entries == null || entries.size() == 0)
      ;
    else 
      for(; success && x < entries.size(); x++)
      {
        row = (Object[][]) entries.get(x);
        puzzle = (int[][]) row[0][1];
        if(puzzle == null || puzzle[0][0] == -1)
        {
          OptionDialogs.showMessage(this, decodeText("") + (x + 1) + decodeText(""), windowTitle);
          success = false;
        }
      }
    objects[0] = new Boolean(success);
    objects[1] = new Integer(x - 1);
    return objects;
  }
  

  /**
   * Closes a Tab ring: help, preview confirm, number input, board editor table, input table, its
   * next component, the panel's four buttons, then the dialog's OK, clear, action and exit, back
   * to help.
   */
  private void linkFocusOrder()
  {
    helpButton.setNextFocusableComponent(preview.confirmButton);
  	preview.confirmButton.setNextFocusableComponent(mainWindow.numberField.input);
    mainWindow.numberField.input.setNextFocusableComponent(mainWindow.boardPanel.editor.table);
    mainWindow.boardPanel.editor.table.setNextFocusableComponent(mainWindow.inputPanel.table);
    mainWindow.inputPanel.table.setNextFocusableComponent(mainWindow.inputPanel.nextComponent);
    ((javax.swing.JComponent) mainWindow.inputPanel.nextComponent).setNextFocusableComponent(mainWindow.okButton);
    mainWindow.okButton.setNextFocusableComponent(mainWindow.cancelButton);
    mainWindow.cancelButton.setNextFocusableComponent(mainWindow.clearButton);
    mainWindow.clearButton.setNextFocusableComponent(mainWindow.exitButton);
    mainWindow.exitButton.setNextFocusableComponent(okButton);
    okButton.setNextFocusableComponent(clearButton);
    clearButton.setNextFocusableComponent(actionButton);
    actionButton.setNextFocusableComponent(exitButton);
    exitButton.setNextFocusableComponent(helpButton);
  }


  /**
   * Counts entries exactly equal to 1; zero means initialize shows only a message.
   */
  private int countOnes(int[] array)
  {
    int totalOnes = 0;
    for(int x = 0; x < array.length; x++)
	    if(array[x] == 1)
	      totalOnes++;
    return totalOnes;
  }
  

  /**
   * May leave cacheHandle null; it must run before buildControls constructs the GamePanel.
   */
  private void loadHandle()
  {
    cacheHandle = Launcher.license.getObject(slotIndex, Launcher.ACTION_3, 0);
  }
  
  
  /**
   * Adds back the object fetched at start, or writes the slot's ints when nothing was fetched.
   * Clearing cacheHandle means any second call takes the write branch.
   */
  private void releaseHandle()
  {
    if(cacheHandle != null)
    {
      Launcher.license.addObject(cacheHandle);
      cacheHandle = null;
    }
    else
    	Launcher.license.putInts(slotIndex, Launcher.ACTION_3, extraCount);
  }
  
  
  /**
   * Same five-position XOR cycle as in ResultDialog2, with its own keys; applying it twice returns
   * the input.
   */
  private static String decodeText(String str)
  {
  	char[] chars = str.toCharArray();
		char ch;
		for(int i = 0, z = chars.length; i < z; ch = chars[i], ch ^= (i % 5 == 0? 52 : (i % 5 == 1? 69 : (i % 5 == 2? 116 : (i % 5 == 3? 43 : 13))))
			, chars[i++] = ch);
  	return new String(chars);
  }

}
