/*
 * A Swing dialog where the user enters sets in a PuzzleEditorPanel and checks them. Each set's
 * marked entries are then reduced against intervals and stored as SavedSet records in
 * Launcher.license under storeId and ACTION_4. initDialog copies the store's existing records into
 * savedEntries, lays out fixed-position components, centres the window and can show it.
 * onNextAction and onOkAction both run advance, which empties the store, validates with
 * checkEntries and stores through applyEntries. applyEntries calls applyMask repeatedly until no
 * conflicting mark is cleared. The fields ranges, counts, matrix and currentItem are scratch state
 * that applyEntries fills and applyMask reads and edits.
 */
package app.ui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTextField;

import app.data.BitCodec;
import app.data.SavedSet;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

/**
* A dialog for entering and checking the sets of a store.
*/
public class SolverDialog extends JDialog implements KeyListener,MouseListener,ActionListener {

  /** Dialog closing value (1/0 = OK/Cancelled) */
  private int result = 0;
  /** Structural characteristics of the input data */
  private int[] flags = null;
  /** The user's labels */
  private String[][] labels = null;
  /** Store ID */
  private int storeId = 0;
  /** Source set being currently edited */
  private int currentIndex = 0;
  /** Number of corrections made */
  private int errorCount = 0;
  /** Dialog title */
  private String title = "";
  /** Dialog header */
  private String header = "";
  /** Current set of data being processed */
  private ListHolder currentItem = null;
  /** Records loaded from the store when the dialog was opened */
  private Vector savedEntries = new Vector();
  /** Array of contiguous intervals of set bits */
  private int[][] ranges = null;
  /** Count of entries marked 2 per secondary item */
  private int[] counts = null;
  /** Auxiliary boolean correlation matrix */
  private int[][] matrix = null;
  /** Set when the entries were accepted */
  protected boolean changed = false;

  /**
   * Each button's icon path comes from decrypt; buildLayout sets its bounds and action listener,
   * and linkFocusOrder places it in the focus cycle.
   */
  RolloverButton nextButton =  new RolloverButton(Launcher.loadIcon(decrypt("")));
  RolloverButton helpButton = new RolloverButton(Launcher.loadIcon(decrypt("")));
  RolloverButton finishButton = new RolloverButton(Launcher.loadIcon(decrypt("")));
  RolloverButton cancelButton = new RolloverButton(Launcher.loadIcon(decrypt("")));
  RolloverButton clearButton = new RolloverButton(Launcher.loadIcon(decrypt("")));
  /** Source set counter */
  RangeSpinner counter = null;
  /** Source set number display */
  JTextField countField = null;
  /** Main input panel */
  PuzzleEditorPanel grid = null;
  /** Record navigation panel */
  SimpleLabelledPanel scrollPane = null;
  BoardPanel2 sheet = null;
  /** Header panel */
  ChoicePanel choiceBar = null;

  /**
   * The arguments are stored before initDialog runs, because initDialog and buildLayout read
   * flags, labels, storeId and header.
   */
  public SolverDialog(Dialog dialog,boolean value,int[] descriptor,String[][] entries,int store,String title) {
    super(dialog, value);
    flags = descriptor;
    labels = entries;
    storeId = store;
    header = title; 
    initDialog(value,true);
  }

  public SolverDialog(Frame frame,boolean value,int[] descriptor,String[][] entries,int store,String title) {
    super(frame, value);
    flags = descriptor;
    labels = entries;
    storeId = store;
    header = title; 
    initDialog(value,true);
  }

  /** Constructs a dialog without owner; show controls whether it is made visible */
  public SolverDialog(boolean value,boolean show,int[] descriptor,String[][] entries,int store,String title) {
    // No owner is passed, so JDialog's no-argument constructor runs implicitly; value sets the
    // modality and show decides whether setVisible(true) is called.
    flags = descriptor;
    labels = entries;
    storeId = store;
    header = title; 
    initDialog(value,show);
  }

  /** Sets the initial focus and selection */ 
  void onWindowActivated(WindowEvent e) {
    // With no entries the board cursor goes to the top-left cell; otherwise the position spinner
    // takes keyboard focus.
    if (!grid.hasEntries()) {
      grid.board.moveTo(0,0);
    }
    else {
      grid.positionSpinner.input.requestFocus();
    }
    // An active state resets the grid selection to row 0, column 0, re-sorts by column 0 and
    // clears the table selection.
    if (grid.hasActiveState()) {
      grid.selectedRow = 0;
      grid.selectedColumn = 0;
      grid.sortColumns(0);
      grid.cellGrid.clearSelection();
    }
    // The focus chain is relinked on every activation, after the grid components exist.
    linkFocusOrder();
  }

  /** Restores the loaded records */
  void onWindowClosing(WindowEvent e) {
    // Writing savedEntries back replaces whatever advance or applyEntries stored during this
    // session, so closing the window keeps the records loaded at opening.
    saveEntries();
  }

  /**
   * The MouseListener and KeyListener methods below have empty bodies; they only satisfy the
   * interfaces.
   */
  public void mouseClicked(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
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
  } 

  public void keyReleased(KeyEvent e) {
  }

  /** Counter change */
  public void actionPerformed(ActionEvent e) {
    // The counter's value selects the set to show; setTargetSet is called before switchSet, the
    // same order advance uses.
    currentIndex = new Integer(counter.getValue()).intValue();
    grid.setTargetSet(currentIndex);
    grid.switchSet();
  }

  /** Confirm changes */
  void onOkAction(ActionEvent e) {
    confirmCurrent();
  }

  /** Apply and close */
  void onNextAction(ActionEvent e) {
    // When appending with a zero editor value, no entries and no active state, the grid is cleared
    // and the counter reset to 1 before advancing. modified is forced on, so advance still treats
    // the input as changed.
    if (grid.appending && grid.board.editor.getValue() == 0 && !grid.hasEntries() && !grid.hasActiveState()) {
      grid.clearAll();
      counter.setValue(1);
      grid.setCleared = false;
      grid.status = 0;
      grid.modified = true;
    }
    else if (grid.board.editor.getValue() == 0 && !grid.hasEntries() && !grid.hasActiveState()) {
      grid.modified = true;
    }
    // advance(true) may dispose the dialog when all sets are accepted; the status checks below
    // handle the cases where it stays open.
    advance(true);
    // Status -2 moves to the next position and resets the editor so another entry can be typed.
    if (grid.status == -2) {
      grid.showPosition(grid.position+1);
      grid.board.editor.input.requestFocus();
      grid.board.editor.clear();
      grid.board.moveTo(0,0);
      return;
    }
    else if (grid.status == -3) {
      grid.positionSpinner.setValue(grid.position+1);
      OptionDialogs.showMessage(decrypt(""),title);
      grid.board.moveTo(0,0);
      return;
    }
  }

  /** Restore the loaded records and close */
  void onHelpAction(ActionEvent e) {
    clearEntries();
  }

  /** Clear all sets */
  void onCancelAction(ActionEvent e) {
    showHelp();
  }

  /** Open the linked page */
  void  onClearAction(ActionEvent e) {
    cancel();
  }

  /**
   * result is 1 only after advance accepts the sets and closes; the restore path and the initial
   * value give 0.
   */
  public int getResult() { return result; }

  //////////////////////////////////////////////////////////
  //                    PRIVATE METHODS                   //
  //////////////////////////////////////////////////////////

  /** Reduces the marked entries of each set against its intervals and stores the sets; always returns false */
  private boolean applyEntries(Vector monitor) {
    // solution
    int[] solution = null;
    // copy of the first pass
    int[] model = null;
    boolean again = true;
    int sets = 0, chk = 0, m = 0;
    // Each primary item is a Long bit vector. ranges[g] gets its first bit and the grid's row
    // count, which applyMask treats as an inclusive interval of bit positions.
    new BitCodec();
    int s = 0;
    ranges = null;

    if (monitor.size() > 0) {
      int numeralBase = 0;

      // item by item
      for (int index = 0; index < monitor.size(); index++) {
        currentItem = null;
        currentItem = (ListHolder)monitor.get(index);
        ranges = new int[currentItem.primaryItems.size()][2];
        long[] vector = new long[currentItem.primaryItems.size()];
        for (int g = 0; g < currentItem.primaryItems.size(); g++) {
          vector[g] = ((Long)currentItem.primaryItems.get(g)).longValue();
          ranges[g][0] = new BitCodec().firstBit(vector[g]);
          ranges[g][1] = grid.countRows(vector[g]);
        }
        // sub-item by sub-item
        again = true;
        chk = 1;
        // Each pass recounts the secondary items that still have an active cell and rebuilds
        // solution from their marks. It repeats while applyMask reports that it cleared a mark.
        while (again) {
          sets = 0;
          for (int u = 0; u < currentItem.secondaryItems.size(); u++) {
            if (grid.hasActiveCell(((int[])currentItem.secondaryItems.get(u)))) {
              sets++;
            }
          }
          solution = new int[sets];
          counts = new int[sets];
          Vector filenames = new Vector();
          int r = 0;
          // collect filled items and the positions marked 2
          for (int z = 0; z < currentItem.secondaryItems.size(); z++) {
            int[] temp = null;
            temp = ((int[])currentItem.secondaryItems.get(z));
            if (grid.hasActiveCell(temp)) {
              for (m = 0; m < temp.length; m++) {
                if (temp[m] == 2) {
                  counts[r]++; 
                  numeralBase |= (1 << s);
                }
                s++;
              }
              if (numeralBase != 0) {
                solution[r] = numeralBase;
              }
              filenames.addElement(currentItem.secondaryItems.get(z));
              r++;
            }
            s = 0;
            numeralBase = 0;
          }
          // secondaryItems is rebuilt from the active items only, so index r lines up across
          // solution, counts and secondaryItems for applyMask.
          currentItem.secondaryItems = null;
          currentItem.secondaryItems = new Vector();
          for (int x = 0; x < filenames.size(); x++) {
            currentItem.secondaryItems.addElement(filenames.get(x));
          }
          matrix = null;
          // One extra row and column hold the OR totals that applyMask computes.
          matrix = new int[ranges.length+1][counts.length+1];

          // chk is 1 only on the first pass, so model keeps the marks before applyMask cleared
          // any.
          if (chk != 0) {
            // save a 'model' copy
            model = new int[solution.length];
            for (int i = 0; i < model.length; i++) {
              model[i] = solution[i];
            }
          }
          again = applyMask(solution);
          chk = 0;
        }
        // Each difference between model and the final solution adds to errorCount and loads the
        // corrected set into the grid. advance then shows a message instead of closing.
        if (model.length != solution.length) {
          errorCount++;
          SavedSet record = new SavedSet(storeId,Launcher.ACTION_4,index,vector.length,solution.length,vector,solution);
          grid.loadSet(record);
        }
        else {
          for (int i = 0; i < model.length; i++) {
            if (model[i] == solution[i] && model.length == solution.length) continue;
            errorCount++;
            SavedSet record = new SavedSet(storeId,Launcher.ACTION_4,index,vector.length,solution.length,vector,solution);
            grid.loadSet(record);
          }
        }
        // The entry is stored whether or not a correction was made.
        SavedSet entry = new SavedSet(storeId,Launcher.ACTION_4,index,vector.length,solution.length,vector,solution);
        // Store the entry
        Launcher.license.addObject(entry);
      }
    }

    return false;
  }

  /** Saves the current input and checks all sets; closes the dialog when dispose is set and the sets are accepted */
  private void advance (boolean dispose) {
    // The store is emptied first; only applyEntries writes records back on this path.
    clearStore();
    currentIndex = new Integer(counter.getValue()).intValue();
    grid.setTargetSet(currentIndex);
    // Pending input is committed through switchSet; when it returns false, nothing is checked or
    // stored.
    if (grid.board.editor.getValue() > 0 || grid.hasEntries() || grid.appending) {
      // Reaching the end of the existing entries switches the grid into appending mode.
      if (grid.position == grid.getEntryCount() && !grid.appending) {
        grid.appending = true;
      }
      // Update index
      if (!grid.switchSet()) {
        return;
      }
    }
    if (grid.status >= -1) {
      Vector monitor = grid.getSets();
      if (monitor != null && monitor.size() > 0 && grid.isModified()) {
        // results[0] tells whether all sets passed, results[1] is the index of the last set
        // checked, and results[2] is 1 when a set had no active first secondary item.
        Object[] results = checkEntries(monitor);
        // Entries are valid
        if (((Boolean)results[0]).booleanValue()) {
          // A non-zero errorCount means marks were corrected. The columns are rebuilt, a message
          // is shown and the count is reset, so the dialog stays open for review.
          if (!applyEntries(monitor)) {
            if (errorCount > 0) {
              grid.rebuildColumns(1);
              OptionDialogs.showMessage(this,decrypt(""),title);
              errorCount = 0;
            }
            else if (dispose) {
              result = 1;
              dispose();
            }
            else {
              grid.rebuildColumns(1);
            }
          }
          else {
            grid.rebuildColumns(1);
          }
          changed = true;
        }
        else if (((Integer)results[2]).intValue() == 1) {
          grid.setCurrentSet(((Integer)results[1]).intValue(),true);
          // select first position
          grid.selectPosition(0);
          grid.board.resetItems();
          grid.cellGrid.requestFocus();
          grid.cellGrid.setRowSelectionInterval(0,0);
          grid.cellGrid.setColumnSelectionInterval(0,0);
          grid.cellGrid.changeSelection(0,0,false,false);
          changed = false;
        }
        else if (((Integer)results[2]).intValue() == 2) {
          grid.clearEditor();
          grid.resetSetIndex();
          monitor.removeElementAt(((Integer)results[1]).intValue());
          grid.setCurrentSet(currentIndex-1,true);
          if (monitor.size() > 0) {
            countField.setText(new Integer(monitor.size()).toString());
          }
          else if (monitor.size() == 0 && dispose) {
            result = 1;
            dispose();
          }
          changed = true;
        }
      }
      else if (monitor != null && monitor.size() == 0 && grid.isModified()) {
        changed = true;
        if (dispose) {
          applyEntries(monitor);
          result = 1;
          dispose();
        }
      }
    }
    else if (grid.status == -2) {
      grid.board.editor.clear();
      grid.board.editor.input.requestFocus();
      grid.board.moveTo(0,0);
      changed = false;
    }
  }

  /** Saves the input and opens the entry dialog when the sets were accepted */
  private void confirmCurrent() {
    // In appending mode the counter and status are reset before checking. advance(false) keeps the
    // dialog open even when the sets are accepted.
    if (grid.appending) {
      counter.setValue(1);
      grid.setCleared = false;
      grid.status = 0;
    }
    advance(false);
    if (grid.status >= -1) {
      // A single entry, or several entries with no active state, clears changed so the entry
      // dialog is not opened.
      if (grid.getEntryCount() == 1 || (grid.getEntryCount() >= 2 && !grid.hasActiveState())) {
        changed = false;
      }
      if (changed) {
        grid.board.resetItems();
        grid.board.editor.input.clearSelection();
        // EntryDialog is opened with show(); once it returns, appending mode follows whether the
        // grid still has entries.
        new EntryDialog(this,true,storeId,Launcher.ACTION_4).show();
        if (!grid.hasEntries()) {
          grid.appending = true;
        }
        else {
          grid.appending = false;
        }
      }
    }
    else if (grid.status == -2) {
      return;
    }
    else if (grid.status == -3) {
      grid.showPosition(grid.position+1);
      OptionDialogs.showMessage(decrypt(""),title);
      grid.board.moveTo(0,0);
      return;
    }
  }

  /** Opens the page built from the link text */
  private void cancel() {
    // The address is built from decrypted text followed by Launcher.helpSuffix.
    Launcher.openUrl(new StringBuffer().append(decrypt("")).append(Launcher.helpSuffix).toString());
  }

  /** Restores the loaded records and closes */
  private void clearEntries() {
    // The original records are restored and result 0 marks a cancelled close.
    saveEntries();
    result = 0;
    dispose();
  }

  /** Clear all entries */
  private void showHelp() {
    // When sets exist, the user is asked to confirm, then the grid is cleared. The count field
    // shows one more than the remaining set count.
    if (grid.sets != null && grid.sets.size() > 0) {
      if (OptionDialogs.askChoice(this,decrypt(""),title) == OptionDialogs.OK_OPTION) {
        grid.clearAll();
        counter.setValue(1);
        countField.setText(new Integer(grid.sets.size()+1).toString());
      }
      return;
    }
    else if (!grid.hasEntries() && (grid.hasEntries() || grid.board.editor.getValue() <= 0)) {
      OptionDialogs.showMessage(decrypt(""),title);
      return;
    }
    if (OptionDialogs.askChoice(this,decrypt(""),title) == OptionDialogs.OK_OPTION) {
      grid.clearAll();
      counter.setValue(1);
      countField.setText("");
    }
  }

  /** Dialog creation code: called by the three public constructors. */
  private void initDialog(boolean value, boolean show) {
    // The title is read from Launcher.labels before any message uses it.
    setVisible(false);
    title = Launcher.labels[31];
    // Without any flag equal to 1, the method returns before loadStore and buildLayout, with
    // result 0.
    if (countOnes(flags) == 0) {
      OptionDialogs.showMessage(this,decrypt(""),title);
      result = 0;
      return;
    }
    // An exception while loading or building is printed, and setup continues with sizing and
    // placement.
    try {
      loadStore();
      buildLayout();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    Dimension frameSize = this.getSize();
    this.getLocation();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // The dialog is centred on the screen and raised by 20 pixels.
    this.setLocation(((int)screenSize.getWidth()-frameSize.width)/2,((int)screenSize.getHeight()-frameSize.height)/2-20);
    // set the modality of the dialog
    setModal(value);
    grid.setMaxEntries(Launcher.slotCount2);
    if (show) {
      setVisible(true);
    }
  }

  /** Masks the layers with the intervals and clears one conflicting mark; returns true when a mark was cleared */
  private boolean applyMask(int[] layers) {
    // bitVect[i] has bits ranges[i][0] through ranges[i][1] set; for the interval {1,3} that is
    // 0b1110 = 14. mvect ends as the OR of all intervals.
    int[] bitVect = new int[ranges.length];
    int cvect = 0, mvect = 0;

    // Merge all intervals in a bit vector
    for (int i = 0; i < ranges.length; i++) {
      for (int j = ranges[i][0]; j <= ranges[i][1]; j++) {
        bitVect[i] |= (1 << j);
        cvect++;
      }
      mvect |= bitVect[i];
      cvect = 0;
    }
    // Reject any layers that have no bits in the merged vector
    for (int i = 0; i < layers.length; i++) {
      // Marks at positions outside every interval are dropped from the layers.
      layers[i] &= mvect;
    }
    // If no layer is left, reset the marks to 1
    mvect = 0;
    for (int i = 0; i < layers.length; i++) {
      mvect += layers[i];
    }
    if (mvect == 0) {
      for (int k = 0; k < currentItem.secondaryItems.size(); k++) {
        for (int i = 0; i < ((int[])currentItem.secondaryItems.elementAt(k)).length; i++) {
          if (((int[])currentItem.secondaryItems.get(k))[i] > 1) {
            ((int[])currentItem.secondaryItems.get(k))[i] = 1;
          }
        }
      }
      return false;
    }

    // Check for errors in layers
    for (int i = 0; i < bitVect.length; i++) {
      for (int j = 0; j < counts.length; j++) {
        if ((bitVect[i] & layers[j]) != 0) {
          matrix[i][j] = 1;
        }
        else { 
          matrix[i][j] = 0;
        }
      }
    }
    // See what layers are missing the sets
    for (int i = 0; i < matrix.length-1; i++) {
      for (int j = 0; j < matrix[0].length-1; j++) {
        matrix[i][matrix[0].length-1] |= matrix[i][j];
        matrix[matrix.length-1][j] |= matrix[i][j];
      }
    }
    // Count the covered columns and rows
    int f = 0, r = 0;
    for (int k = 0; k < matrix[matrix.length-1].length; k++) {
      if (matrix[matrix.length-1][k] == 1) {
        f++;
      }
    }
    for (int k = 0; k < matrix.length-1; k++) {
      if (matrix[k][matrix[0].length-1] == 1) {
        r++;
      }
    }
    // The method stops when the covered layers and the covered intervals each number at least as
    // many as the layers. For example, two layers that each overlap one of two intervals give f =
    // 2 and r = 2.
    if (f >= layers.length && r >= layers.length) {
      r = 0;
      return false;
    }
    // Find the highest of the lowest set bits, scanning the layers from the last
    int bit = 0, lay = 0;
    Vector fnames = new Vector();
    for (int i = layers.length-1; i >= 0; i--) {
      for (int k = 0; k <= Launcher.matchCount; k++) {
        if ((layers[i] & (1 << k)) != 0) {
          if (k > bit) {
            bit = k;
            lay = i;
            fnames.removeAllElements();
            fnames.addElement(new Integer(lay));
          }
          // keep the candidates of equal position
          else if (k == bit) {
            lay = i;
            fnames.addElement(new Integer(lay));
          }
          k = Launcher.matchCount;
        }
      }
    }
    // With more than two candidates, pick the one with the fewest marked entries
    if (fnames.size() > 2) {
      // With `<=`, later candidates win ties; because fnames was filled from the last layer down,
      // that is the lower layer index.
      int seq = 0, lowest = 99;
      for (int k = 0; k < fnames.size(); k++) {
        if (counts[((Integer)fnames.get(k)).intValue()] <= lowest) {
          lowest = counts[((Integer)fnames.get(k)).intValue()];
          seq = ((Integer)fnames.get(k)).intValue();
        }
      }
      lay = seq;
    }
    // The chosen mark is cleared in both the layer word and the secondary item, and the grid is
    // told. Returning true makes applyEntries recompute from the edited items.
    errorCount++;
    layers[lay] &= ~(1 << bit);
    ((int[])currentItem.secondaryItems.get(lay))[bit] = 1;
    grid.setState(1,bit,lay);
    grid.sortColumns(0);
    return true;
  }

  /** Removes the records of this store */
  private void clearStore() {
    // Indices from 0 are visited until getObject returns null; putInts is applied to each one
    // found.
    Object o = null;
    int n = 0;
    do {
      o = Launcher.license.getObject(storeId,Launcher.ACTION_4,n);
      if (o != null) {
        Launcher.license.putInts(storeId,Launcher.ACTION_4,n);
        n++;
      }
    }
    while (o != null); 
  }

  /** Ensure the components are visited in a particular order */
  private void linkFocusOrder() {
    // The links form a cycle that starts and ends at helpButton.
    helpButton.setNextFocusableComponent(choiceBar.confirmButton);
    choiceBar.confirmButton.setNextFocusableComponent(grid.positionSpinner.input);
    grid.positionSpinner.input.setNextFocusableComponent(grid.board.editor.input);
    grid.board.editor.input.setNextFocusableComponent(grid.setActionButton);
    grid.setActionButton.setNextFocusableComponent(grid.setLeftButton);
    grid.setLeftButton.setNextFocusableComponent(grid.setRightButton);
    grid.listButton.setNextFocusableComponent(nextButton);
    nextButton.setNextFocusableComponent(cancelButton);
    cancelButton.setNextFocusableComponent(clearButton);
    clearButton.setNextFocusableComponent(finishButton);
    finishButton.setNextFocusableComponent(helpButton);
  }

  /**
   * Only entries equal to exactly 1 are counted; 0, 2 and other values are skipped.
   */
  private int countOnes(int[] sets) {
    int ones = 0;
    for (int i = 0; i < sets.length; i++) {
      if (sets[i] != 1) continue;
      ones++;
    }
    return ones;
  }

  /** Loads the records of this store */
  private void loadStore() {
    // Records are read at consecutive indices from 0; the first missing index ends the scan.
    Object o = null;
    int n = 0;
    do {
      o = Launcher.license.getObject(storeId,Launcher.ACTION_4,n);
      if (o != null) {
        savedEntries.addElement(o);
        n++;
      }
    }
    while (o != null); 
  }

  /** (Re)create components */
  private void buildLayout() throws Exception {
    // A null layout means every component is placed by setBounds or setLocation inside the fixed
    // 800 by 565 window.
    getContentPane().setBackground(Palette.background);
    getContentPane().setLayout(null);
    setResizable(false);
    setSize(new Dimension(800,565));
    setTitle(title);
    this.addWindowListener(new WindowHandler2(this));
    helpButton.setBounds(new Rectangle(16,20,46,24));
    helpButton.setToolTipText(decrypt(""));
    // Each relay object passes clicks to one of the dialog's on...Action methods.
    helpButton.addActionListener(new ActionRelayBcpA(this));
    nextButton.setBounds(new Rectangle(62,510,75,20));
    nextButton.addActionListener(new ActionRelayBcpB(this));
    finishButton.setBounds(new Rectangle(663,510,75,20));
    finishButton.addActionListener(new ActionRelayBcpE(this));
    cancelButton.setBounds(new Rectangle(263,510,75,20));
    cancelButton.addActionListener(new ActionRelayBcpC(this));
    clearButton.setBounds(new Rectangle(443,510,115,20));
    clearButton.addActionListener(new ActionRelayBcpD(this));
    // Header panel
    choiceBar = new ChoicePanel(this,header,storeId,flags);
    choiceBar.setLocation(5,50);
    choiceBar.addRows(labels);
    choiceBar.headerLabel.setVisible(false);
    choiceBar.numberField.setVisible(false);
    choiceBar.valueField.setVisible(false);
    choiceBar.separatorLabel.setVisible(false);
    choiceBar.setBorder(null);
    choiceBar.setBackground(Palette.background);
    choiceBar.showMessage(decrypt(""));
    // Navigation panel
    scrollPane = new SimpleLabelledPanel(this,new NumberRowPanel(this,false));
    scrollPane.bodyPanel.setBackground(Palette.panelBackground);
    scrollPane.bodyPanel.setBounds(0,0,0,460);
    scrollPane.setBackground(Palette.panelBackground);
    scrollPane.setBounds(235,10,555,485);
    // Retrieve counter reference
    counter = ((NumberRowPanel)scrollPane.component).numberField;
    // Set initial entry
    counter.setValue(1);
    // Number of sets
    countField = ((NumberRowPanel)scrollPane.component).valueField;
    // Main data-entry panel
    grid = new PuzzleEditorPanel(labels,flags,this.savedEntries,title,counter,countField);
    // With no sets loaded, the count field shows 1, the number of the first set to enter.
    if (grid.sets.size() == 0) {
      countField.setText(new Integer(grid.sets.size()+1).toString());
    }
    scrollPane.bodyPanel.add(grid,null);
    getContentPane().add(helpButton, null);
    // Selector BOX, Editor Panel
    getContentPane().add(choiceBar, null);
    getContentPane().add(scrollPane, null);
    getContentPane().add(nextButton, null);
    getContentPane().add(cancelButton, null);
    getContentPane().add(clearButton, null);
    getContentPane().add(finishButton, null);
  }

  /** Writes the loaded records back to the store */
  private void saveEntries() {
    Object o = null;
    // Clear any previously saved records
    clearStore();
    for (int n = 0; n < savedEntries.size(); n++) {
      o = savedEntries.get(n);
      Launcher.license.addObject((SavedSet)o);
      o = null;
    }
  }

  /** Verification for blank values */
  private Object[] checkEntries(Vector monitor) {
    // Sets are checked in order until one fails. Only the first secondary item of each set is
    // tested, because s is reset to 0 every time. A set without primary items shows a message but
    // does not stop the walk.
    Object[] results = new Object[3];
    int pos = 0, ret = 0, s = 0;
    boolean result = true;
    if (monitor != null) {
      // Determine any set anomalies
      while (result && pos < monitor.size()) {
        currentItem = (ListHolder)monitor.get(pos);
        if (currentItem.primaryItems != null && currentItem.primaryItems.size() > 0) {
          if (currentItem.secondaryItems != null && currentItem.secondaryItems.size() > 0) {
            result = grid.hasActiveCell(((int[])currentItem.secondaryItems.get(s)));
            if (!result) {
              OptionDialogs.showMessage(this,decrypt(""),title);
              ret = 1;
              result = false;
            }
          }
        }
        else {
          OptionDialogs.showMessage(this,decrypt(""),title);
        }
        pos++;
        s = 0;
      }
      results[0] = new Boolean(result);
      results[1] = new Integer(pos-1);
      results[2] = new Integer(ret);
    }
    return  results;
  }

  /** Decodes an obfuscated string */
  private static String decrypt(String value) {
    // Each character is XORed with one of five keys chosen by its index mod 5. Because XOR is its
    // own inverse, the same routine both encodes and decodes.
    char[] dummy = value.toCharArray();
    int key = 0;
    int len = dummy.length;
    for (int i = 0; i < len; i++) {
      switch (i % 5) {
        case 0 : key = 93; break;
        case 1 : key = 39; break;
        case 2 : key = 50; break;
        case 3 : key = 83; break;
        case 4 : key = 12; break;
      }
      dummy[i] ^= key;
    }
    return new String(dummy);
  }
}
