/*
 * Builds a fixed-layout dialog that puts a trimmed ChoicePanel beside a PuzzlePanel board, then
 * stores or restores the board's results for slotIndex under Launcher.ACTION_12 through
 * Launcher.license. At construction, initialize fetches any object already stored for the slot as
 * cacheHandle and passes it to the board. If no flag equals 1, it only shows a message and builds
 * nothing. OK turns the board rows into CellValue records and adds them as a Layout. Cancel adds
 * cacheHandle back, or writes ints for the slot when nothing was fetched. Listener classes forward
 * button and window events to the on* methods.
 */
package app.ui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import app.data.CellValue;
import app.data.Layout;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class ResultDialog2 extends JDialog
{
  /**
   * Set to 1 after OK saves, and to 0 after cancel or when initialize finds no flag set.
   */
  private int resultCode = 0;
  private String caption = ""; //$NON-NLS-1$
  private String windowTitle = "";
  /**
   * Latest rows read from the board; the first three ints of each row become one CellValue.
   */
  private int[][] values = null; 
  private String[][] rows = null; 
  private int slotIndex = 0;
  private int[] flags = null;
  /**
   * The object fetched for this slot when the dialog starts, or null; cancel adds it back and then
   * clears it.
   */
  private Object cacheHandle = null;
	/**
	 * Holds the Layout only while saveBoard is adding it; otherwise null.
	 */
	private Layout pendingSave = null;
  RolloverButton okButton = new RolloverButton(Launcher.loadIcon(decodeText(""))); //$NON-NLS-1$
  RolloverButton helpButton = new RolloverButton(Launcher.loadIcon(decodeText(""))); //$NON-NLS-1$
  RolloverButton exitButton = new RolloverButton(Launcher.loadIcon(decodeText(""))); //$NON-NLS-1$
  RolloverButton clearButton = new RolloverButton(Launcher.loadIcon(decodeText(""))); //$NON-NLS-1$
  RolloverButton actionButton = new RolloverButton(Launcher.loadIcon(decodeText(""))); //$NON-NLS-1$
  PuzzlePanel mainWindow = null;
  ChoicePanel preview = null;


  public ResultDialog2(Dialog parent, boolean modal, int[] flags, String[][] rows, int slotIndex, String caption)
	{
    super(parent, modal);
    this.flags = flags;
    this.rows = rows;
    this.slotIndex = slotIndex;
    this.caption = caption;
		initialize(modal, true);
	}


  public ResultDialog2(Frame parent, boolean modal, int[] flags, String[][] rows, int slotIndex, String caption)
	{
    super(parent, modal);
    this.flags = flags;
    this.rows = rows;
    this.slotIndex = slotIndex;
    this.caption = caption;
		initialize(modal, true);
	}


  /**
   * Has no parent window; with initialize false the controls are built but the dialog stays hidden
   * until the caller shows it.
   */
  public ResultDialog2(boolean modal, boolean initialize, int[] flags, String[][] rows, int slotIndex, String caption)
  {
    this.flags = flags;
    this.rows = rows;
    this.slotIndex = slotIndex;
    this.caption = caption;
    initialize(modal, initialize);
  }


	/**
	 * Re-links the tab ring, then puts focus on the board's table; both depend on buildControls
	 * having created mainWindow and preview.
	 */
	void onWindowClosing(WindowEvent e)
	{
    linkFocusOrder();
    mainWindow.board.table.requestFocus();
	}



  void onSaveClicked(ActionEvent e)
  {
    saveAndShow();
  }
  
  
  /**
   * saveBoard returns true on both of its paths, so its result is not checked before the dialog
   * closes with code 1.
   */
  void onOkClicked(ActionEvent e)
  {
    saveBoard();
    resultCode = 1;
    dispose();
  }
  
  
  void onCancelClicked(ActionEvent e)
  {
    cancel();
  }
  
  
  void onResetClicked(ActionEvent e)
  {
    confirmDiscard();
  }
  
  
  void onHelpClicked(ActionEvent e)
  {
    showHelp();
  }
  
  
  /**
   * Reads the board's rows. If every row's first value is 0 or more, they are stored as one Layout
   * holding the row count and the CellValues. Otherwise ints for the slot are written in their
   * place. Both branches report true.
   */
  private boolean saveBoard()
  {
		boolean saved = false;
		values = mainWindow.board.buildResults();
		if(allRowsValid(values))
		{
			CellValue[] entryCopy = toCellArray(values);
	    pendingSave = new Layout(slotIndex, Launcher.ACTION_12, 0, entryCopy.length, entryCopy);
			Launcher.license.addObject(pendingSave);
			pendingSave = null;
			saved = true;
		}
		else
		{
			Launcher.license.putInts(slotIndex, Launcher.ACTION_12, 0);
			saved = true;
		}
		return saved;
  }                                             
  
  
  /**
   * Stores the board before opening a modal EntryDialog for the same slot and ACTION_12.
   */
  private void saveAndShow()
  {
  	saveBoard();
  	new EntryDialog(this, true, slotIndex, Launcher.ACTION_12).show();
  }
  
  
  private void showHelp()
  {
    Launcher.openUrl(decodeText(""));
  }

  /**
   * Restores what was found at start: the fetched object is added back, or ints are written when
   * none existed. Because cacheHandle is then cleared, a second call takes the write branch.
   */
  private void cancel()
  {
    if(cacheHandle != null)
    {
      Launcher.license.addObject(cacheHandle);
      cacheHandle = null;
    }
    else
      Launcher.license.putInts(slotIndex, Launcher.ACTION_12, 0);
    resultCode = 0;
    dispose();
  }


  /**
   * Asks about resetting only when every row is valid, and a Yes answer refreshes the board;
   * invalid rows just get a message.
   */
  private void confirmDiscard()
  {
		values = mainWindow.board.buildResults();
    if(allRowsValid(values))
    {
      if(OptionDialogs.askChoice(this, decodeText(""), windowTitle) == OptionDialogs.YES)
        mainWindow.refreshBoard();
    }
    else
      OptionDialogs.showMessage(this, decodeText(""), windowTitle);
  }
  
  
	/**
	 * The title is label 32. With no flag equal to 1, the method returns before building,
	 * centering or showing the dialog. An exception thrown while building is printed, and the
	 * dialog is still centered and shown.
	 */
	private void initialize(boolean modal, boolean initialize)
	{
		windowTitle = Launcher.labels[32];
		if(countOnes(flags) == 0)
		{
			OptionDialogs.showMessage(this, decodeText(""), windowTitle); //$NON-NLS-1$
			resultCode = 0;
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
		Dimension size = getSize();
		getLocation();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the size set in buildControls, shifted 5 pixels up; e.g. a 1920x1080 screen and
		// a 700x538 dialog give x=(1920-700)/2=610 and y=(1080-538)/2-5=266.
		setLocation(((int)screenSize.getWidth() - size.width) / 2, ((int)screenSize.getHeight() - size.height) / 2 - 5);
    setModal(modal);
    if(initialize)
      show();
	}


  /**
   * May leave cacheHandle null. It must run before buildControls, because the PuzzlePanel is
   * constructed with cacheHandle.
   */
  private void loadHandle()
  {
    cacheHandle = Launcher.license.getObject(slotIndex, Launcher.ACTION_12, 0);
  }
  

  /**
   * Closes a Tab ring: help, preview confirm, board table, the board's next component, OK, clear,
   * action, exit, then back to help.
   */
  private void linkFocusOrder()
  {
    helpButton.setNextFocusableComponent(preview.confirmButton);
  	preview.confirmButton.setNextFocusableComponent(mainWindow.board.table);
    mainWindow.board.table.setNextFocusableComponent(mainWindow.board.nextComponent);
    ((javax.swing.JComponent) mainWindow.board.nextComponent).setNextFocusableComponent(okButton);
    okButton.setNextFocusableComponent(clearButton);
    clearButton.setNextFocusableComponent(actionButton);
    actionButton.setNextFocusableComponent(exitButton);
    exitButton.setNextFocusableComponent(helpButton);
	}


  /**
   * Uses absolute layout: the preview sits at (10,50) and the board 10 pixels to its right. The
   * buttons run along y=480, each starting 25 pixels past the previous one's right edge; e.g. OK
   * at 50 (width 72) puts clear at 147 and action at 244, and exit at 244+112+25=381. The width is
   * preview plus board plus 40.
   */
  private void buildControls() throws Exception
	{
		getContentPane().setBackground(Palette.background);
		getContentPane().setLayout(null);
		setResizable(false);
		setTitle(windowTitle);
    addWindowListener(new ResultWindowListener(this));
    
    // Hides the ChoicePanel's header, number, value and separator controls and removes its border,
    // leaving the rows it was given.
    preview = new ChoicePanel(this, caption, slotIndex, flags);
    preview.setLocation(10, 50);
    preview.addRows(rows);
    preview.setRequestFocusEnabled(false);
    preview.headerLabel.setVisible(false);
    preview.numberField.setVisible(false);
    preview.valueField.setVisible(false);
    preview.separatorLabel.setVisible(false);
    preview.setBorder(null);
    preview.setBackground(Palette.background);
    preview.showMessage(decodeText(""));
    
    // The board's height follows the preview's height.
    mainWindow = new PuzzlePanel(rows, flags, windowTitle, preview.getHeight(), cacheHandle);
    mainWindow.setLocation(preview.getX() + preview.getWidth() + 10, preview.getY());
    
    helpButton.setBounds(new Rectangle(16, 20, 45, 24));
    helpButton.setToolTipText(decodeText(""));
    helpButton.addActionListener(new ResultHelpListener(this));
    
    okButton.setBounds(new Rectangle(preview.getX() + 40, 480, 72, 19));
    okButton.addActionListener(new ResultOkListener(this));
    
    clearButton.setBounds(new Rectangle(okButton.getX() + okButton.getWidth() + 25, 480, 72, 19));
    clearButton.addActionListener(new ResultClearListener(this));
    
    actionButton.setBounds(new Rectangle(clearButton.getX() + clearButton.getWidth() + 25, 480, 112, 19));
    actionButton.addActionListener(new ResultActionListener(this));

    exitButton.setBounds(new Rectangle(actionButton.getX() + actionButton.getWidth() + 25, 480, 72, 19));
    exitButton.addActionListener(new ResultExitListener(this));

    setSize(new Dimension(preview.getWidth() + mainWindow.getWidth() + 40, 538));
    getContentPane().add(helpButton, null);
		getContentPane().add(preview, null);
    getContentPane().add(mainWindow, null);
    getContentPane().add(okButton, null);
    getContentPane().add(clearButton, null);
    getContentPane().add(exitButton, null);
    getContentPane().add(actionButton, null);
    mainWindow.board.setNextComponent(okButton);
	}


  /**
   * Narrows each of the first three ints to a byte, so values outside -128..127 wrap; e.g. 200
   * becomes -56.
   */
  private CellValue[] toCellArray(int[][] values)
  {
		CellValue[] entryCopy = new CellValue[values.length];
		for(int x = 0; x < values.length; x++)
			entryCopy[x] = new CellValue((new Integer(values[x][0])).byteValue(), (new Integer(values[x][1])).byteValue(), (new Integer(values[x][2])).byteValue());
    return entryCopy;
  }
  
  
  /**
   * XORs each char with a key that repeats every five positions; applying it twice returns the
   * input.
   */
  private static String decodeText(String str)
  {
  	char[] chars = str.toCharArray();
		char ch;
		for(int i = 0, z = chars.length; i < z; ch = chars[i], ch ^= (i % 5 == 0? 48 : (i % 5 == 1? 73 : (i % 5 == 2? 82 : (i % 5 == 3? 68 : 1))))
			, chars[i++] = ch);
  	return new String(chars);
  }
  
  
  /**
   * Counts entries exactly equal to 1; initialize treats a count of zero as nothing to show.
   */
  private int countOnes(int[] array)
  {
    int totalOnes = 0;
    for(int x = 0; x < array.length; x++)
	    if(array[x] == 1)
	      totalOnes++;
    return totalOnes;
  }
  
	
	// true when no row has a first value below zero
	private boolean allRowsValid(int[][] entry)
	{
		int x = 0;
		boolean done = entry[x][0] > -1;
		// Stops at the first negative first value; otherwise x steps once past the last index,
		// ending the loop with done still true.
		while(done && x < entry.length)
			if(++x < entry.length)
				done = entry[x][0] > -1;
		return done;
	}
	
	
}
