package app.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.data.BitCodec;
import app.data.SaveRecord;
import app.widgets.Formatter;
import app.widgets.NumericTextField;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.PrefixSuffixFilter;
import app.widgets.RolloverButton;
import app.widgets.StyledTable;

public class RecordBrowserPanel extends JPanel
{
/** The category of records we're using. */
private int category = 0;

/** Index into Launcher.labels used by the search field. */
private int keyIndex = 0;

/** Whether or not to have a multi-select table. */
private boolean multiSelect = false;

/** Listener to set for the table. */
private Component listener = null;

/** The state of the panel. */
private int state = 0;

/** The data for use in binding to the table. */
private Object tableData[][] = null;

/** The <code>FolderManager</code> object holding the folder names and paths. */
private FolderManager catalog = null;

private Vector items = null;

/** Groups of long values read from the end of each record file. */
private Vector groups = new Vector();

/** Folder path of the selected catalog entry. */
private String currentDir = "";

/** Button next to the folder combo box. */
RolloverButton browseButton =
    new RolloverButton(Launcher.loadIcon(decodeString("")));

/** Combo box listing the catalog's folders. */
JComboBox pathCombo = new JComboBox();

/** Label for path combo box. */
JLabel pathLabel = new JLabel();

/** Label for search textfield. */
JLabel filterLabel = new JLabel();

/** Data scroll pane that contains table. */
JScrollPane tableScroll = new JScrollPane();

/** The table that holds the records' summary data. It is recreated on every refresh. */
StyledTable table = null;

/** The column names for the table. */
String columnNames[] =
{
  decodeString(""),
  decodeString(""),
  decodeString(""),
  decodeString(""),
  decodeString("")
};

/** Reusable data model object for use in binding to the table. */
ConfigurableTableModel tableModel = new ConfigurableTableModel(columnNames);

/** Helper built on the table model. */
WideColumnTable modelHelper = new WideColumnTable(tableModel);

/* Labels indexed by record type plus one. */
private static String[] typeLabels =
{
  decodeString(""),
  decodeString(""),
  decodeString(""),
  decodeString(""),
  decodeString(""),
  decodeString("")
};

/* Message label, hidden by default. */
public JLabel messageLabel;

/** The text input box for searching the current folder. */
NumericTextField searchField = new NumericTextField();

/* Decodes packed values into day and month. */
BitCodec timeCodec = new BitCodec();

/* Record type required when filtering is enabled. */
private int filterType = -1;

/* Flags selecting which bits of the license mask are used. */
private int flags[] = null;

/** Field arrays of the records that passed the filter. */
Vector records = new Vector();

/* Whether records are filtered by type and date. */
private boolean filterEnabled = false;

public RecordBrowserPanel(int c, boolean mode, int i, Component l, int f, int fl[], boolean b)
{
  try
  {
    category= c;
    multiSelect = mode;
    keyIndex = i;
    listener = l;
    filterType = f;
    flags = fl;
    filterEnabled = b;
    initComponents();
  }
  catch (Exception e)
  {
    e.printStackTrace();
  }
}

void onDialogAction(ActionEvent e)
{
  openDialog();
}

void onReloadAction(ActionEvent e)
{
  reload();
}

/* Selects the first row if none is selected and scrolls to the selection. */
void onFocusGained(FocusEvent fe)
{
  if (table.getRowCount() > 0 && table.getSelectedRow() == -1) table.setRowSelectionInterval(0, 0);

  if (table.getRowCount() > 0)
  {
    int row = table.getSelectedRow();
    int colx = table.getSelectedColumn();

    Rectangle rect = table.getCellRect(row, colx, true);

    double x = rect.getX(); double y = rect.getY();
    double w = rect.getWidth(); double h = rect.getHeight();

    rect.setRect(x, y, w, h);
    table.scrollRectToVisible(rect);
  }
}

void onFocusLost(FocusEvent ce)
{

}

void onEnterPressed(KeyEvent e)
{
  if (e.getKeyCode() == KeyEvent.VK_ENTER)
  {
    searchField.addKeyListener((KeyListener)listener);
  }
}

/* Reloads the table for every key except Enter. */
void onSearchKeyTyped(KeyEvent e)
{
  if (e.getKeyCode() == KeyEvent.VK_ENTER) {}
  else
  {
    searchField.validateText(Launcher.labels[keyIndex]);
    refreshTable();
    configureTable();
    configureScroll();

    if (table.getRowCount() > 0) table.setRowSelectionInterval(0, 0);

    state = 1;
  }
}

protected int getState()
{
  return state;
}

protected void setState(int s)
{
  state = s;
}

protected String getSelectedPath()
{
  return findLabel(pathCombo.getSelectedItem());
}

protected boolean isNonEmptyDir(String dir)
{
  File f = new File(dir);

  if (f.listFiles().length > 0) return true;

  return false;
}

protected String[] getSelectedValues()
{
  if (table == null) return null;

  int rows[] = table.getSelectedRows();
  String names[] = null;

  if (rows.length > 0)
  {
    names = new String[rows.length];

    for (int i = 0; i < names.length; i++)
    {
      names[i] = table.getValueAt(rows[i], 0).toString().trim();
    }
  }

  return names;
}

public Vector getGroup(int i)
{
  return (Vector)groups.get(i);
}

protected String getSelectedValue()
{
  if (table == null) return null;

  int row = table.getSelectedRow();

  if (row > -1)
  {
    return table.getValueAt(row, 0).toString().trim();
  }
	
  return "";
}

/** Lays out the components of this panel. */
private void initComponents() throws Exception
{
  setLayout(null);
  setBackground(Palette.panelBackground);
  setSize(new Dimension(517, 247));
  filterLabel.setFont(new java.awt.Font(decodeString(""), 1, 12));
  filterLabel.setRequestFocusEnabled(false);
  filterLabel.setText(decodeString(""));
  filterLabel.setBounds(new Rectangle(6, 33, 179, 18));
  searchField.setBounds(new Rectangle(205, 33, 248, 21));
  searchField.setName(decodeString(""));
  searchField.addKeyListener(new SearchFieldKeyListener(this));
  pathLabel.setBounds(new Rectangle(6, 9, 65, 18));
  pathLabel.setText(decodeString(""));
  pathLabel.setFont(new java.awt.Font(decodeString(""), 1, 12));
  pathLabel.setRequestFocusEnabled(false);
  pathCombo.setBounds(new Rectangle(205, 5, 248, 21));
  pathCombo.addActionListener(new PathComboListener(this));
  browseButton.setBounds(new Rectangle(455, 1, 29, 22));
  browseButton.setToolTipText(decodeString(""));
  browseButton.addActionListener(new BrowseButtonListener(this));
  loadCatalog();
  add(pathLabel, null);
  add(filterLabel, null);
  add(pathCombo, null);
  add(searchField, null);
  add(tableScroll, null);
  add(browseButton, null);
  messageLabel = new JLabel(decodeString(""));
  messageLabel.setFont(new java.awt.Font(decodeString(""), 1, 10));
  messageLabel.setBounds(70, 60, 400, 20);
  messageLabel.setVisible(false);
  add(messageLabel, null);
}

private void loadCatalog()
{
  catalog = new FolderManager(category);

  for (int i = 0; i < catalog.items.size(); i++)
  {
    pathCombo.addItem(((Entry)catalog.items.get(i)).name);
  }
}

/** Refreshes the table for the current folder. */
protected void refreshTable()
{
  currentDir = findLabel(pathCombo.getSelectedItem()); /* Get the data directory */
  if (records != null) records.removeAllElements(); /* Remove the contents of our record reference set */
  tableData = loadRecords(currentDir, searchField.getText()); /* Load the data from the data folder */

  if (tableData != null)
  {
    Formatter formatter = new Formatter();
    int deletedFlagCount = 0;

    for (int i = 0; i < tableData.length; i++)
    {
      if (tableData[i] == null) continue;

      // Count rows marked -5; a value of -1 becomes an empty string
      if (new Long(tableData[i][4].toString()).longValue() == -5)
      {
        deletedFlagCount++;
      }
      else if (new Long(tableData[i][4].toString()).longValue() == -1)
      {
        tableData[i][4] = decodeString("");
      }
      // Convert the numeric columns
      else
      {
        tableData[i][4] = new Long(tableData[i][4].toString());
        tableData[i][1] = new Long(tableData[i][1].toString());
        tableData[i][2] = new Long(tableData[i][2].toString());
        tableData[i][3] = new Long(tableData[i][3].toString());
      }

      // Format the numeric columns for display
      tableData[i][4] = formatter.pad(tableData[i][4].toString(), decodeString(""),
        new java.awt.Font(decodeString(""), Font.PLAIN, 10));
      tableData[i][3] = formatter.pad(tableData[i][3].toString(), decodeString(""),
        new java.awt.Font(decodeString(""), Font.PLAIN, 10));
      tableData[i][2] = formatter.pad(tableData[i][2].toString(), decodeString(""),
        new java.awt.Font(decodeString(""), Font.PLAIN, 10));
      tableData[i][1] = formatter.pad(tableData[i][1].toString(), decodeString(""),
        new java.awt.Font(decodeString(""), Font.PLAIN, 10));

      // Prefix the name column
      tableData[i][0] = decodeString("") + tableData[i][0].toString();
    }
  }
  // Nothing found for the search text: clear it and load the whole folder
  else if (searchField.getText().length() > 0)
  {
    tableData = new Object[0][5];

    if (searchField.getText().length() == 0) return;

    searchField.setText("");
    refreshTable();

    return;
  }

  tableModel.clear();

  if (tableData == null) tableData = new Object[0][5];

  // Skip rows marked -5
  for (int i = 0; i < tableData.length; i++)
  {
    if (tableData[i] == null) continue;

    if (new Long(((String)tableData[i][4]).trim()).longValue() != -5)
    {
      for (int j = 0; j < tableData[i].length; j++)
      {
        tableModel.addValue(tableData[i][j]);
      }
    }
  }

  RecordTableRenderer renderer = new RecordTableRenderer(tableModel);

  // Create a simple table object to hold results
  table = new StyledTable(tableData, tableModel.columnNames);
  table.setModel(renderer);
  renderer.attach(table);
}

/** Styles the table and attaches its listeners. */
protected void configureTable()
{
  if (table == null) return;

  table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
  table.setBackground(Palette.light);
  table.setSelectionBackground(Palette.highlight);
  table.setSelectionForeground(Palette.dark);
  table.setName(decodeString(""));

  if (multiSelect)
    table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
  else
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

  table.getTableHeader().setBackground(Palette.dark);
  table.getTableHeader().setFont(new java.awt.Font(decodeString(""), 1, 11));
  table.getTableHeader().setForeground(Palette.light);
  table.getTableHeader().setResizingAllowed(true);

  Dimension dimHeaderHeight = table.getTableHeader().getPreferredSize();

  // Modify preferred height to take up a reasonable area.
  table.getTableHeader().setPreferredSize(new Dimension(
    dimHeaderHeight.width, (dimHeaderHeight.height + 6)));

  configureColumns();

  table.addKeyListener((KeyListener)listener);
  table.addMouseListener((MouseListener)listener);
  table.addFocusListener(new SecondaryFocusListener(this));
}

/* For use by configureTable() */
void configureColumns()
{
  TableColumnModel columnModel = table.getColumnModel();
  if (columnModel == null) return;

  int columns = columnModel.getColumnCount();

  for (int i = 0; i < columns; i++)
  {
    TableColumn tcol = columnModel.getColumn(i);
    if (tcol == null) return;

    tcol.setResizable(false);

    if (i == 3 || i == 4)
    {
      tcol.setPreferredWidth(100);
    }
    else if (i == 1 || i == 2)
    {
      tcol.setPreferredWidth(60);
    }
    // The first column is narrower once the table has enough rows to scroll
    else
    {
      if (table.getRowCount() < 7)
        tcol.setPreferredWidth(180);
      else
        tcol.setPreferredWidth(165);
    }
  }
}

/* Configures the scroll pane the table is set within */
protected void configureScroll()
{
  tableScroll.setBounds(new Rectangle(5, 85, 504, 147));
  tableScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
  tableScroll.getViewport().setBackground(Palette.light);
  tableScroll.getViewport().add(table, null);
}

/* Returns the folder path of the catalog entry whose name matches the selection */
private String findLabel(Object selection)
{
  String retValue = "";
  Entry entry = new Entry();
  boolean youHaveFoundThePath = false;

  for (int i = 0; i < catalog.items.size() && !youHaveFoundThePath; i++)
  {
    entry = (Entry)catalog.items.get(i);
    youHaveFoundThePath = entry.name.equals(selection);
  }

  if (youHaveFoundThePath)
    retValue = entry.path;
  else
    retValue = "";

  return retValue;
}

/** Lists the files of the given folder that match the search text and reads
    them into table rows.
 */
private Object[][] loadRecords(String folder, String startText)
{
  Object data[][] = null;
  File file = null;
  Object record[] = null;

  // Construct the complete file name
  String dir = folder + "";

  // Create a file object based on the path given
  file = new File(dir);

  // Not found, so display message and exit method
  if (!file.exists())
  {
    OptionDialogs.showMessage(decodeString(""), decodeString(""));

    return data;
  }

  // Keep only the files matching the search text
  String matchingNames[] = file.list(new PrefixSuffixFilter(startText, Launcher.savedSuffix));

  // We've found content to list
  if (matchingNames.length > 0)
  {
    groups = null;
    data = readRecordFiles(matchingNames, dir, record);
  }

  // Nothing matched: list every file and clear the search text
  else if (!searchField.getText().equals(""))
  {
    OptionDialogs.showMessage(decodeString(""), decodeString(""));

    data = readRecordFiles(file.list(new PrefixSuffixFilter("", Launcher.savedSuffix)), dir, record);

    searchField.setText("");
  }
  // Display message
  else
  {
    OptionDialogs.showMessage(decodeString(""), decodeString(""));
  }

  return data;
}

/* Reads each record file into a table row. */
private Object[][] readRecordFiles(String files[], String dir, Object record[])
{
  Object data[][] = new Object[files.length][5];
  ObjectInputStream inputStream = null;
  FileInputStream inputFileStream = null;
  File saveFile = null;
  new Long(0L);
  Object fields[] = null;
  Vector group = null;

  if (groups == null) groups = new Vector();

  // Read the records from the specified data directory
  for (int i = 0; i < files.length; i++)
  {
    record = null;
    group = new Vector();

    try
    {
      // Construct the complete file name
      saveFile = new File(dir + files[i]);
      inputFileStream = new FileInputStream(saveFile);
      inputStream = new ObjectInputStream(inputFileStream);
      fields = null;
      fields = new Object[11];
      fields[0] = inputStream.readObject();
      fields[1] = new Long(inputStream.readLong());
      fields[2] = (Integer)inputStream.readObject();
      fields[3] = inputStream.readObject();
      fields[4] = new Long(inputStream.readLong());
      fields[5] = new Long(inputStream.readLong());
      fields[6] = new Long(inputStream.readLong());
      fields[7] = new Integer(inputStream.readInt());
      fields[8] = typeLabels[((Integer)fields[2]).intValue() + 1];
      fields[9] = dir;
      fields[10] = new Boolean(false); // Default value

      long timeVal = ((Long)fields[1]).longValue();
      int hoy = timeCodec.decodeDay(timeVal);
      int mes = timeCodec.decodeMonth(timeVal);

      if (!(fields[0].toString() + Launcher.savedSuffix).equalsIgnoreCase(files[i]))
      {
        data[i] = null;
      }
      else
      {
        data[i][0] = fields[0];
        data[i][1] = new Long(mes);
        data[i][2] = new Long(hoy);
        data[i][3] = fields[6];
        data[i][4] = fields[5];

        // Keep the record unless filtering is enabled and its type or date does not match
        if (((((Integer)fields[7]).intValue() == filterType) && matchesDate(hoy, mes)) || (!filterEnabled))
        {
          addRecord(fields);

          // Read the remaining longs into this record's group
          while (inputStream.available() > 0)
          {
            group.addElement(new Long(inputStream.readLong()));
          }

          groups.addElement(group);
        }
        // Mark the row as filtered out
        else
        {
          data[i][4] = new Long(-5);
        }
      }

      // Close the input file streams
      inputFileStream.close();
      inputStream.close();

      inputStream = null;
      inputFileStream = null;
      saveFile = null;
    }
    catch (FileNotFoundException fnf)
    {
      fnf.printStackTrace();
    }
    catch (IOException ioe)
    {
      data[i] = null;
      try { inputFileStream.close(); } catch (IOException closing) { }
    }
    catch (ClassNotFoundException cnf)
    {
      cnf.printStackTrace();
    }
    catch (NullPointerException npe)
    {
    }
  }

  return data;
}

private void addRecord(Object f[])
{
  if (records == null) records = new Vector();

  records.addElement(f);
}

public Vector getRecords()
{
  return records;
}

/* Checks the day and month against the license mask bits selected by the flags. */
private boolean matchesDate(int dy, int mo)
{
  long f = 0;
  int id = 0;
  int add = 0;
  long dTotalShow = Launcher.license.header.getPlayTime();

  for (int i = 0; i < flags.length; i++)
  {
    if (flags[i] == 1)
    {
      f |= (((long)Math.pow(2, i) | (long)Math.pow(2, i + 16) |
        (long)Math.pow(2, (32 + i))) & dTotalShow);
    }
  }

  int dyLocal = timeCodec.decodeDay(f);
  int moLocal = timeCodec.decodeMonth(f);

  return (dyLocal == dy && moLocal == mo);
}

/* Packs the license mask bits selected by the flags and compares them with r. */
private boolean matchesMask(int mask, long r)
{
  long f = 0;
  int id = 0;
  long add = 0;
  long dTotalShow = Launcher.license.header.getPlayTime();

  for (int i = 0; i < flags.length; i++)
  {
    if (flags[i] == 1)
    {
      add = (((long)Math.pow(2, i) | (long)Math.pow(2, i + 16) |
        (long)Math.pow(2, (32 + i))) & dTotalShow);

      for (int j = i; j > id; j--)
      {
        add /= 2;
      }

      id++;
      f |= add;
    }
  }

  return (f == r);
}

private Object[][] toTableRows(Vector r, int length)
{
  Object rows[][] = new Object[r.size()][length];
  SaveRecord rec = new SaveRecord();
  Formatter formatter = new Formatter();

  // Build one row per record
  for (int i = 0; i < r.size(); i++)
  {
    rec = (SaveRecord)r.get(i);

    // Player name
    rows[i][0] = decodeString("") + rec.getPlayerName();

    // Score and last saved date
    String score = new Long(rec.getScore()).toString();
    rows[i][1] = score;
    rows[i][2] = decodeString("") + formatDate(rec.getLastSaved());
  }

  if (r.size() > 1) return sortRows(rows, r.size());

  return rows;
}

private String formatDate(Date date)
{
  String dom = "";
  String time = "";
  String str1 = new SimpleDateFormat(decodeString("")).format(date);
  String str2 = new SimpleDateFormat(decodeString("")).format(date);

  return str1 + decodeString("") + str2;
}

/* Bubble sort by the first column */
private Object[][] sortRows(Object r[][], int c)
{
  int lastBigIndex = (c - 1);
  boolean switchFlag = true;
  String swapName = "";
  long swapScore = 0;
  String swapDate = "";

  // Take each element in the row set, and compare in to level above it
  while (switchFlag)
  {
    switchFlag = false;

    for (int i = 0; i < lastBigIndex; i++)
    {
      if (r[i][0].toString().compareTo(r[i + 1][0].toString()) > 0)
      {
        swapName = r[i][0].toString();
        swapScore = new Long(r[i][1].toString()).longValue();
        swapDate = r[i][2].toString();

        r[i][0] = r[i + 1][0];
        r[i][1] = r[i + 1][1];
        r[i][2] = r[i + 1][2];

        r[i + 1][0] = swapName;
        r[i + 1][1] = new Long(swapScore);
        r[i + 1][2] = swapDate;

        // Need another pass:
        switchFlag = true;
      }
    }

    lastBigIndex--; // each pass ends one place sooner
  }

  return r;
}

/* Reload folder contents from disk. */
private void reload()
{
  refreshTable();
  configureTable();
  configureScroll();

  searchField.setText("");
}

/* Opens a NoteDialog for the selected catalog entry. */
private void openDialog()
{
  Entry entry = null;
  NoteDialog dlg = null;
  boolean allowCode = true;

  entry = findCatalogEntry(pathCombo.getSelectedItem());
  dlg = new NoteDialog(true, allowCode, entry, 0, 40);
}

/* Finds and returns a catalog object entry for the selection given. */
private Entry findCatalogEntry(Object selection)
{
  Entry entry = new Entry();
  Vector folders = catalog.items;
  int i = 0;

  boolean youHaveFoundThePath = i < folders.size() && ((Entry)folders.get(i)).name.equals(selection);

  for (; i < folders.size() - 1 && !youHaveFoundThePath; )
  {
    i++;
    youHaveFoundThePath = ((Entry)folders.get(i)).name.equals(selection);
  }

  if (youHaveFoundThePath)
    entry = (Entry)folders.get(i);
  else
    entry = null;

  return entry;
}

/* XORs each character with a repeating five-value key. */
private static String decodeString(String s)
{
  char b[] = s.toCharArray();
  int someInt = 0;
  short passes = 5;

  for (int i = 0; i < b.length; i++)
  {
    someInt = i % passes;
    b[i] = (char)(b[i] ^ (char)((someInt == 0) ? 42 : (someInt == 1) ? 84 : (someInt == 2) ? 111 : (someInt == 3) ? 7 : 118));
  }

  s = new String(b);

  return s;
}
}
