/*
 * Shows a picker around a RecordBrowserPanel table and reports which record the user chose. Every
 * constructor stores its settings in fields and then calls showDialog, which runs initComponents
 * (building the table from mode, sortIndex, columnWidths and editable), centres the window with
 * optional offsets and shows it when asked, so those fields must be set before showDialog. A
 * record is confirmed by Enter, a double-click or the select button: confirmSelection reads the
 * selected row, passes its values to the owner's addEntry, sets result to 1 and disposes, while
 * cancel paths leave result at 0. View and edit open further dialogs on the selected row's record.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class RecordSelectDialog
    extends JDialog
    implements KeyListener, MouseListener
{

  //******************************************************************************

  private int             result = 0;
  /**
   * Passed as the first argument to RecordBrowserPanel; the Frame and ownerless constructors leave
   * sortIndex at -1 and columnWidths null.
   */
  private int             mode = 0;
  private int             sortIndex = -1;
  private int[]           columnWidths = null;
  private FolderManager   helper = null;
  private Vector          cachedRows = null;
  private String          title = "";

  RolloverButton     selectButton = new RolloverButton(Launcher.loadIcon (decrypt("")));
  RolloverButton     helpButton   = new RolloverButton(Launcher.loadIcon (decrypt("")));
  RolloverButton     cancelButton  = new RolloverButton(Launcher.loadIcon (decrypt("")));
  RolloverButton     viewButton = new RolloverButton(Launcher.loadIcon (decrypt("")));
  RolloverButton     editButton = new RolloverButton(Launcher.loadIcon (decrypt("")));

  JPanel              panel  = new JPanel();

  /**
   * Created in initComponents; its inner table field supplies selection and cell values, so every
   * handler that reads it needs initComponents to have run.
   */
  RecordBrowserPanel  table = null;

  /**
   * Null for the Frame and ownerless constructors, in which case confirmSelection skips addEntry;
   * otherwise it is cast to FactorDialog there, so a parent of any other dialog type throws
   * ClassCastException on confirm.
   */
  JDialog             owner;  // Owner dialog that receives the chosen record.

  private boolean     editable = false;

  /**
   * Replaced by table.getRecords() whenever a record is confirmed, viewed or edited; each element
   * is an Object array for one row.
   */
  Vector              rowData = new Vector();

  /**
   * Pixel shifts added to the centred position in showDialog; only the nine-argument constructor
   * sets them, the others keep 0.
   */
  private int         offsetX = 0;
  private int         offsetY = 0;

  //******************************************************************************
  // Constructor.
  //******************************************************************************

  public RecordSelectDialog (JDialog parent, boolean mod, int aMode, int sort, int[] colWidths, boolean lockFields)
  {
    super (parent, mod);

    mode = aMode;
    owner = parent;

    sortIndex = sort;
    columnWidths = colWidths;
    editable = lockFields;

    // This constructor always displays the dialog; with mod true the call does not return until
    // the dialog is closed, because showing a modal dialog blocks.
    showDialog(mod, true);
  }

  //******************************************************************************

  public RecordSelectDialog (JDialog parent, boolean mod, boolean show, int aMode, int sort, int[] colWidths, boolean lockFields)
  {
    super (parent, mod);

    mode = aMode;
    owner = parent;

    sortIndex = sort;
    columnWidths = colWidths;
    editable = lockFields;

    showDialog(mod, show);
  }
  
  //******************************************************************************

  public RecordSelectDialog (JDialog parent, boolean mod, boolean top, int aMode, int sort, int[] colWidths, boolean lockFields, int left, int above)
  {
    super (parent, mod);

    mode = aMode;
    owner = parent;

    sortIndex = sort;
    columnWidths = colWidths;
    editable = lockFields;

    offsetX = left;
    offsetY = above;
    
    showDialog(mod, top);
  }
  
  //******************************************************************************

  public RecordSelectDialog (Frame parent, boolean modal, int aMode, boolean lockFields)
  {
    super(parent, modal);
    mode = aMode;
    editable = lockFields;
    showDialog(modal, true);
  }

  //******************************************************************************

  public RecordSelectDialog (boolean modal, boolean top, int aMode, boolean lockFields)
  {
    // The Frame cast selects the JDialog(Frame, boolean) constructor; with a null Frame Swing
    // supplies a hidden shared owner.
    super ((Frame) null, modal);
    mode = aMode;
    editable = lockFields;
    showDialog(modal, top);
  }

  //******************************************************************************
  // Key and mouse listener methods.
  //******************************************************************************

  public void keyTyped (KeyEvent e)
  {

  }

  //******************************************************************************

  public void keyPressed (KeyEvent e)
  {
    int key = e.getKeyCode();
    // This local shadows the result field; the field is only changed through this.result below.
    int result = 0;

    // The component's name decides the focus move: the first match switches the browser to state 1
    // and focuses its search field, the second, only with a row selected, to state 2 and focuses
    // the table. The key is still processed by the switch afterwards.
    if (e.getComponent().getName().equals(decrypt("")))
    {
      table.setState(1);
      table.searchField.requestFocus();
    }

    else if (e.getComponent().getName().equals(decrypt("")) && table.table.getSelectedRow() > -1)
    {
      table.setState(2);
      table.table.requestFocus();
    }

    switch (key)
    {

      // Enter key, select the record.

      case KeyEvent.VK_ENTER:

        // Enter with a selected row confirms it; with no selection the user is asked, and only a
        // YES answer closes the dialog with result 0, otherwise it stays open.
        if (table.table.getSelectedRow() > -1)
          confirmSelection();

        else
        {

          result = OptionDialogs.askChoice (
              this,
              decrypt(""),
              decrypt(""));

          if (result == OptionDialogs.YES_OPTION)
          {
            this.result = 0;
            dispose();
          }

        }

        break;

      case KeyEvent.VK_TAB:

        table.table.transferFocus();
        break;
    }

  }

  //******************************************************************************

  public void keyReleased (KeyEvent e)
  {

  }

  //******************************************************************************

  public void mouseClicked (MouseEvent e)
  {
    // Only double-clicks confirm; confirmSelection itself decides what happens when no row is
    // selected.
    if (e.getClickCount() == 2)
      confirmSelection();
  }

  //******************************************************************************

  public void mousePressed (MouseEvent e)
  {

  }

  //******************************************************************************

  public void mouseReleased (MouseEvent e)
  {

  }

  //******************************************************************************

  public void mouseEntered (MouseEvent e)
  {

  }

  //******************************************************************************

  public void mouseExited (MouseEvent e)
  {

  }

  //******************************************************************************
  // Action event methods, called from the action relay objects.
  //******************************************************************************

  void onSelect (ActionEvent e)
  {
    confirmSelection();
  }

  //******************************************************************************

  void onHelp (ActionEvent e)
  {
    showHelp();
  }

  //******************************************************************************

  void onCancel (ActionEvent e)
  {
    cancel();
  }

  //******************************************************************************

  void onView (ActionEvent e)
  {
    viewSelected();
  }

  //******************************************************************************

  void onEdit (ActionEvent e)
  {
    editSelected();
  }

  //******************************************************************************

  public int getResult()
  {
    // 1 after a record was confirmed, 0 after cancelling or declining; for a modal dialog shown by
    // its constructor, construction returns only once it is closed, so a caller can read this
    // right afterwards.
    return result;
  }

  //******************************************************************************
  // Center and display the dialog.
  //******************************************************************************

  private void showDialog (boolean mod, boolean top)
  {

    try
    {
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // Center the dialog on the screen.

    Dimension frmSize = this.getSize();
    this.getLocation();

    Dimension scrnSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Centring example: setSize in initComponents fixed the window at 590 by 420, so on a 1920 by
    // 1080 screen x = (1920 - 590) / 2 + offsetX = 665 + offsetX and y = (1080 - 420) / 2 - 25 +
    // offsetY = 305 + offsetY; the extra 25 lifts the window above true centre.
    this.setLocation( ( ( (int) scrnSize.getWidth() - frmSize.width) / 2) + offsetX,
                      ( ( (int) scrnSize.getHeight() - frmSize.height) / 2) - 25 + offsetY);

    setModal(mod);
    
    // Display dialog.
    
    if (top)
      this.show();
  }

  //******************************************************************************
  // Construct the layout.
  //******************************************************************************

  private void initComponents()
      throws Exception
  {

    // Layout manager.

    this.getContentPane().setLayout (null);

    // Set properties.

    this.setTitle(decrypt(""));
    this.getContentPane().setBackground(Palette.dialogBackground);

    // Not resizable.

    this.setResizable(false);
    // This size is read back in showDialog for centring, so it must be set before initComponents
    // returns.
    this.setSize(new Dimension(590, 420));

    // Create a panel for the RecordBrowserPanel object, which forms a large part of this dialog.

    table = new RecordBrowserPanel (mode, false, 1, this, sortIndex, columnWidths, editable);

    panel.setLayout(null);
    panel.setBackground(Palette.panelBackground);
    panel.setBorder (new LabelBorder(decrypt("")));
    panel.setRequestFocusEnabled(false);
    // The panel is a null-layout container, so the table, view and edit button bounds are relative
    // to it; the view button at (100, 275) ends up at (118, 293) in the dialog.
    panel.setBounds(new Rectangle(18, 18, 555, 310));

    table.setLocation(19, 26);

    // Select record button.

    selectButton.setBounds(new Rectangle(30, 347, 141, 24));
    selectButton.addActionListener(new RecordSelectConfirmListener(this));

    // Help button.

    helpButton.setBounds(new Rectangle(485, 349, 71, 18));
    helpButton.setFont(new java.awt.Font(decrypt(""), 1, 12));
    helpButton.addActionListener(new RecordSelectHelpListener(this));

    // Cancel button.

    cancelButton.setBounds(new Rectangle(268, 349, 71, 18));
    cancelButton.addActionListener(new RecordSelectCancelListener(this));

    // View button.

    viewButton.setBounds(new Rectangle(100, 275, 105, 18));
    viewButton.addActionListener(new RecordSelectViewListener(this));

    // Edit button.

    editButton.setBounds(new Rectangle(350, 275, 94, 18));
    editButton.addActionListener(new RecordSelectEditListener(this));

    // Add components

    panel.add(table, null);
    panel.add(viewButton, null);
    panel.add(editButton, null);

    this.getContentPane().add(panel, null);
    this.getContentPane().add(helpButton, null);
    this.getContentPane().add(cancelButton, null);
    this.getContentPane().add(selectButton, null);

    // Set keyboard focus.

    table.table.setNextFocusableComponent(viewButton);

  }

  //******************************************************************************
  // Confirm the chosen record details.
  //******************************************************************************

  private void confirmSelection()
  {
    int row = 0;
    int subproject = 0;
    int order = 0;
    String variation = "";
    int sequence = 0;
    Vector group = null;
    long id = 0;
    String path = "";

    if (table.table.getSelectedRow() > -1)
    {
      row = table.table.getSelectedRow();

      // Column mapping: column 0 is the variation text, columns 1, 2 and 3 are order, subproject
      // and sequence. Cells must be Strings; each numeric one is trimmed and parsed as a Long, so
      // " 12 " gives 12, a non-numeric cell throws NumberFormatException, and intValue keeps only
      // the low 32 bits of a larger value.
      order        = new Long (((String)table.table.getValueAt(row, 1)).trim()).intValue();
      subproject   = new Long (((String)table.table.getValueAt(row, 2)).trim()).intValue();
      variation    = ((String)table.table.getValueAt(row, 0)).trim();
      sequence     = new Long (((String)table.table.getValueAt(row, 3)).trim()).intValue();

      // The selected table row is used as an index into the records vector, so the table's row
      // order must match the vector's order.
      rowData = table.getRecords();
      path = table.getSelectedPath();

      // Element 1 of the row's Object array holds the record id and must be a Long.
      id = ((Long)((Object[])rowData.elementAt(row))[1]).longValue();
      group = table.getGroup(row);

      if (owner != null)
        ((FactorDialog)owner).addEntry (order, subproject, variation, sequence, id, group, path);

      result = 1;
      dispose();
    }

    else
    {

      // Without a selection the user is asked; YES closes with result 0, any other answer keeps
      // the dialog open for another choice.
      if (OptionDialogs.askChoice(
          this,
          decrypt(""),
          decrypt("")) == OptionDialogs.YES_OPTION)
      {
        this.result = 0;
        dispose();
      }
    }
  }

  //******************************************************************************
  // Display the help file.
  //******************************************************************************

  private void showHelp()
  {
    Launcher.openUrl (decrypt(""));
  }

  //******************************************************************************
  // Cancel the dialog immediately.
  //******************************************************************************

  private void cancel()
  {
    result = 0;
    dispose();
  }

  //******************************************************************************
  // View the chosen record.
  //******************************************************************************

  private void viewSelected()
  {
    String path = "";
    int row = 0;
    Object rowRecord[] = null;

    // Viewing needs a selected row; it opens a RecordDetailDialog with that row's record array,
    // otherwise a message is shown and nothing opens.
    if (table.table.getSelectedRow() > -1)
    {
      path = table.getSelectedPath();
      row = table.table.getSelectedRow();

      String key = table.table.getValueAt(row, 0).toString().trim();
      rowData = table.getRecords();
      rowRecord = (Object[])rowData.elementAt(row);

      new RecordDetailDialog (this, true, rowRecord, 0, 50);
    }
    else
      OptionDialogs.showMessage (this, decrypt(""), decrypt(""));
  }

  //******************************************************************************
  // Edit the selected record.
  //******************************************************************************

  private void editSelected()
  {
    String path = "";
    int row = 0;
    Object rowRecord[] = null;

    if (table.table.getSelectedRow() > -1)
    {
      path = table.getSelectedPath();
      row = table.table.getSelectedRow();

      String key = table.table.getValueAt(row, 0).toString().trim();
      rowData = table.getRecords();
      rowRecord = (Object[])rowData.elementAt(row);

      new PageSelectDialog (
          this,
          true,
          rowRecord,
          table.getGroup(row),
          2);
    }
    else
      OptionDialogs.showMessage (
          this,
          decrypt(""),
          decrypt(""));
  }
  
  /**
   * Same five-key XOR scheme as in AboutDialog but with different keys; for example index 3 uses 3
   * % 5 = 3, so key 16, and applying it twice restores the input.
   */
  private static String decrypt(String value) {
                  char[] chars = value.toCharArray();
                  for (int i = 0; i < chars.length; i++) {
                          switch (i % 5) {
                          case 0:
                                  chars[i] = (char)(51 ^ (int)chars[i]);
                                  break;
                          case 1:
                                  chars[i] = (char)(25 ^ (int)chars[i]);
                                  break;
                          case 2:
                                  chars[i] = (char)(93 ^ (int)chars[i]);
                                  break;
                          case 3:
                                  chars[i] = (char)(16 ^ (int)chars[i]);
                                  break;
                          default:
                                  chars[i] = (char)(17 ^ (int)chars[i]);
                          }
                  }
                  return new String(chars);
          }
  
}
