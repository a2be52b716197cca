package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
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
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.table.DefaultTableCellRenderer;

import app.data.BitCodec;
import app.data.SavedGridState;
import app.data.SavedGridStateV1;
import app.data.SavedPuzzleB;
import app.data.Snapshot;
import app.db.DbConnection;
import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;



public class EntryDialog2 extends JDialog implements MouseListener,
   KeyListener, FocusListener, ActionListener,
   WindowListener {

  JPanel contentPanel = new JPanel();
  static int flagCount = 2;
  static int maxEntries = 10;
  static Color
     highlightColor = new Color(255, 242, 155);
  int rowCount = Launcher.matchCount;

  String[][] entryTexts = new String[rowCount][2];

  DbConnection model = Launcher.statusPanel;

  JButton prevButton = new RolloverButton(Launcher.loadIcon(decodeText("")));
  JButton cancelButton = new RolloverButton(Launcher.loadIcon(decodeText("")));
  JButton okButton = new RolloverButton(Launcher.loadIcon(decodeText("")));
  JButton nextButton = new RolloverButton(Launcher.loadIcon(decodeText("")));
  JButton addButton = new RolloverButton(Launcher.loadIcon(decodeText("")));
  JButton deleteButton = new RolloverButton(Launcher.loadIcon(decodeText("")));
  JButton editButton = new RolloverButton(Launcher.loadIcon(decodeText("")));
  JButton clearButton = new RolloverButton(Launcher.loadIcon(decodeText("")));
  JButton upButton = new RolloverButton(Launcher.loadIcon(decodeText("")));
  JButton downButton = new RolloverButton(Launcher.loadIcon(decodeText("")));
  JButton selectButton = new RolloverButton(Launcher.loadIcon(decodeText("")));
  JButton tipButton = new RolloverButton(Launcher.loadIcon(decodeText("")));
  JButton helpButton = new RolloverButton(Launcher.loadIcon(decodeText("")));
  BitCodec bitCodec = new BitCodec();
  JScrollPane leftScroll = new JScrollPane();
  JScrollPane rightScroll = new JScrollPane();
  JScrollPane topScroll = new JScrollPane();
  JPanel tablePanel = new JPanel(null);
  SimpleLabelledPanel splitPane = new SimpleLabelledPanel(
    this, new DualFieldPanel()
  );
  JPanel buttonPanel = new JPanel(null);
  PuzzleGrid entryList = null;

  RowModel tableModel;
  GridTable entryTable;
  RangeSpinner spinner;
  int[] flagValues;
  JLabel idLabel = new JLabel();
  JLabel titleLabel = new JLabel();
  JTextField idField = new JTextField();
  JTextField nameField = new JTextField();
  JCheckBox checkA = new JCheckBox();
  JCheckBox checkB = new JCheckBox();

  JLabel countLabel = new JLabel(decodeText(""));
  JTextField countField = new JTextField();
  ColumnModel headerModel = new ColumnModel(1, true);
  ColumnTable headerTable = new ColumnTable(headerModel, true);
  HeaderModel rowModel = new HeaderModel(maxEntries - 1);
  ColoredGridTable entryTableGrid = new ColoredGridTable(rowModel);
  int selectedIndex = -1;

  Vector rowList = new Vector();
  int filledCount = 0;
  int recordId = -1;
  JLabel statusLabel;
  boolean valid = true;
  private boolean ignoreFocus = false;

  // copies of the records found when the dialog was loaded, written back on cancel
  Vector gridBackups = new Vector(),
     puzzleBackups = new Vector(),
     gridV1Backups = new Vector();
  private boolean keyPending = false;
  
  public EntryDialog2(Frame frame, boolean param) {
    super(frame, param);

    flagValues = new int[rowCount];

        initComponents();
    Dimension paneSize = this.getSize();
    this.getLocation();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    int x = ((int) screenSize.getWidth() - paneSize.width) / 2;
    int y = ((int) screenSize.getHeight() - paneSize.height) / 2;
    setLocation(x - 5, y - 25);
    pack();
  }

  public EntryDialog2(JDialog param,
     boolean modal, int[] flags, String name,
     int id, String[][] rowTexts
  )
  {
    super(param, modal);

    flagValues = new int[flags.length];

    for (int i = 0; i < flags.length; flagValues[i] = flags[i], ++i) {
      ;
    }

    recordId = id;

    this.entryTexts = rowTexts;

    initComponents();
    nameField.setText(name);
    idField.setText("" + id);
    Dimension paneSize = this.getSize();
    this.getLocation();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    int x = ((int) screenSize.getWidth() - paneSize.width) / 2;
    int y = ((int) screenSize.getHeight() - paneSize.height) / 2;
    setLocation(x - 5, y - 25);
    pack();
  }

  void initComponents() {
    spinner = new RangeSpinner(1, 99, this);


    contentPanel.setLayout(null);
    contentPanel.setPreferredSize(new Dimension(790, 517));
    contentPanel.setBackground(Palette.l);

    setResizable(false);
    
    this.setTitle(decodeText(""));
    this.setSize(new Dimension(790, 517));
    tablePanel.setBounds(10, 40, 390, 430);
    
    tablePanel.setBorder(new LabelBorder(
              decodeText("")
           ));
    tablePanel.setBackground(Palette.m);  
    topScroll.getViewport().setBackground(Palette.k);
    topScroll.setBackground(Palette.k);
    topScroll.setBounds(31, 15, 19, 20 * (1 + rowCount) + 3);

    topScroll.getViewport().add(headerTable);

    topScroll.setBorder(
       new BevelLineBorder(Palette.k, new Insets(2, 2, 2, 0))
    );
    headerTable.setAutoResizeMode(headerTable.AUTO_RESIZE_OFF);
    headerTable.setEnabled(false);
    topScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
    topScroll.setAutoscrolls(false);
    topScroll.setActionMap(null);

    splitPane.setBounds(410, 40, 372, 430);
    splitPane.bodyPanel.setBounds(0, 0, 0, 390);
    splitPane.bodyPanel.setBackground(Palette.m);
    splitPane.setBackground(Palette.m);
   
    buttonPanel.setBounds(new Rectangle(230, 133, 150, 50));
    buttonPanel.setBorder(BorderFactory.createLineBorder(Palette.k, 2));
    buttonPanel.setBackground(Palette.n); 
    prevButton.setBounds(new Rectangle(35, 487, 77, 24));
    prevButton.addActionListener(new PrevAction(this));
    cancelButton.setBounds(new Rectangle(250, 487, 77, 24));
    cancelButton.addActionListener(new CancelAction(this));
    nextButton.setBounds(new Rectangle(660, 487, 77, 24));
    nextButton.setNextFocusableComponent(helpButton);
    nextButton.addActionListener(new NextAction(this));
    addButton.setBounds(new Rectangle(131, 408, 31, 27));
    addButton.addActionListener(new AddAction(this));
    editButton.setBounds(new Rectangle(219, 408, 31, 27));
    editButton.addActionListener(new EditAction(this));
    deleteButton.setBounds(new Rectangle(173, 408, 31, 27));
    deleteButton.addActionListener(new DeleteAction(this));   
    clearButton.setBounds(new Rectangle(270, 406, 31, 27));
    clearButton.addActionListener(new ClearAction(this));
    upButton.setBounds(new Rectangle(258, 245, 77, 24));
    upButton.addActionListener(new UpAction(this));
    downButton.setBounds(new Rectangle(255, 275, 86, 24));
    downButton.addActionListener(new DownAction(this));
    selectButton.setBounds(new Rectangle(255, 305, 86, 24));
    selectButton.addActionListener(new SelectAction(this));   
    tipButton.setBounds(323, 385, 54, 30);
    tipButton.setNextFocusableComponent(prevButton);
    tipButton.setToolTipText(decodeText(""));
    tipButton.addActionListener(new TipAction(this));      
    checkA.setFont(new java.awt.Font(decodeText(""), 0, 11));
    
    checkA.setText(decodeText(""));
    checkA.setBounds(new Rectangle(9, 5, 120, 18));
    checkA.setBackground(Palette.n);   
    checkA.addActionListener(new CheckAAction(this));
    checkB.setFont(new java.awt.Font(decodeText(""), 0, 11));   
    checkB.setText(decodeText(""));
    checkB.setBounds(new Rectangle(9, 27, 120, 18));
    checkB.setBackground(Palette.n);
       
    checkB.addActionListener(new CheckBAction(this));

    helpButton.setBounds(new Rectangle(11, 7, 51, 30));
    helpButton.setToolTipText(decodeText(""));
    helpButton.addActionListener(new HelpAction(this));
    
    okButton.setBounds(new Rectangle(440, 487, 117, 24));
    okButton.addActionListener(new OkAction(this));
    countLabel.setFont(new java.awt.Font(decodeText(""), 0, 11));
    countLabel.setBounds(230, 195, 130, 17);
    
    countField.setFont(new java.awt.Font(decodeText(""), 0, 11)); 
    countField.setBackground(Palette.c); 
    countField.setEditable(false);
    countField.setHorizontalAlignment(JTextField.CENTER);
    countField.setBorder(BorderFactory.createLineBorder(Palette.k, 1));
    countField.setBounds(350, 196, 29, 17);

    leftScroll.setBounds(new Rectangle(10, 94, 160, rowCount * 20 + 4));
    leftScroll.getViewport().setBackground(Palette.a);
    leftScroll.setBorder(
       new BevelLineBorder(Palette.k, new Insets(2, 2, 2, 2))
    );
   
    entryList = new PuzzleGrid(Launcher.mode, 0L, Launcher.license.header.getPlayTime(),
       false, false, this,
       rowCount, 0);

    entryList.setLocation(170, 94);

    entryList.setBorder(BorderFactory.createLineBorder(Palette.k, 2));
    entryList.grid.setBorder(null);
    entryList.setSize(entryList.getWidth(), entryList.getHeight() - 2);
    entryList.setBounds(170, 94, entryList.getWidth(), entryList.getHeight() - 2);
      
    entryList.grid.setSize(entryList.grid.getWidth(), entryList.grid.getHeight() - 4);

    entryList.grid.setBounds(2, 2, entryList.grid.getWidth(), entryList.grid.getHeight());
    entryList.grid.setBorder(
       new BevelLineBorder(Palette.k, new Insets(0, 0, 1, 0))); 
   
    JPanel panel1 = new JPanel(null);
    JPanel panel2 = new JPanel(null);
    JPanel panel3 = new JPanel(null);
    JPanel panel4 = new JPanel(null);

    JLabel label1 = new JLabel(decodeText(""));
    label1.setForeground(Palette.b);
    label1.setBounds(0, 0, 140, 17);
    label1.setHorizontalAlignment(JLabel.CENTER);
    label1.setFont(new java.awt.Font(decodeText(""), 1, 12));
    panel1.add(label1);
    panel1.setBounds(new Rectangle(32, 75, 137, 17));
    panel1.setBackground(highlightColor);
    panel1.setLayout(null);

    JLabel label2 = new JLabel(decodeText(""));
    label2.setForeground(Palette.a);   
    label2.setBounds(0, 0, 50, 17);
    label2.setHorizontalAlignment(JLabel.CENTER);
    panel2.add(label2);
    panel2.setBounds(new Rectangle(171, 75, 51, 17));
    panel2.setBackground(Palette.k);
    panel2.setLayout(null);

    JLabel label3 = new JLabel(decodeText(""));
    label3.setForeground(Palette.a);
    label3.setBounds(0, 0, 20, 17);
    label3.setHorizontalAlignment(JLabel.CENTER);
    panel3.add(label3);
    panel3.setBounds(new Rectangle(10, 75, 20, 17));
    panel3.setBackground(Palette.k);
    panel3.setLayout(null);

    JLabel label4 = new JLabel(decodeText(""));
    label4.setForeground(Palette.a);
    label4.setBounds(0, 0, 150, 17);
    panel4.add(label4);
    panel4.setBounds(new Rectangle(230, 115, 150, 17));
    panel4.setBackground(Palette.k);
    panel4.setLayout(null);

    spinner.setLocation(78, 52);

    JLabel label5 = new JLabel(decodeText(""));
    label5.setForeground(Palette.b);   
    label5.setBounds(73, 30, 75, 17);
    label5.setHorizontalAlignment(JLabel.CENTER);
    label5.setFont(new java.awt.Font(decodeText(""), 1, 11));
    
    idLabel.setText(decodeText(""));
    idLabel.setFont(new java.awt.Font(decodeText(""), 1, 14
    		));
    idLabel.setBounds(11, 10, 50, 20);
    idField.setFont(new java.awt.Font(decodeText(""), 1, 14
    		));
    idField.setBorder(BorderFactory.createLineBorder(Palette.k, 2));
    idField.setBackground(Palette.c);
    idField.setHorizontalAlignment(JTextField.CENTER);
    idField.setEditable(false);
    idField.setBounds(64, 11, 30, 20);
    
    titleLabel = new JLabel("");
    titleLabel.setFont(new java.awt.Font(decodeText(""), 1, 14
    		));
    titleLabel.setBounds(100, 10, 10, 20);   
    nameField.setFont(new java.awt.Font(decodeText(""), 1, 14
    		));
    nameField.setBorder(BorderFactory.createLineBorder(Palette.k, 2));
    nameField.setBackground(Palette.c);
    nameField.setHorizontalAlignment(JTextField.CENTER);
    nameField.setEditable(false);
    nameField.setBounds(108, 11, 70, 20);

    buttonPanel.add(checkA, null);
    buttonPanel.add(checkB, null);
    
    tablePanel.add(panel1, null);
    tablePanel.add(panel2, null);
    tablePanel.add(panel3, null);
    tablePanel.add(entryList, null);
    tablePanel.add(panel4, null);

    tablePanel.add(countLabel, null);
    tablePanel.add(countField, null);
    tablePanel.add(upButton, null);
    tablePanel.add(downButton, null);
    tablePanel.add(selectButton, null);
    tablePanel.add(tipButton, null);
         
    tablePanel.add(buttonPanel, null);
    
    rightScroll.setBackground(Palette.a);
    rightScroll.getViewport().setBackground(Palette.a); 
    rightScroll.setBounds(50, 15, 277, (rowCount + 1 + 1) * 20 + 4 + 17);
    entryTableGrid.requestFocus(false);
    rightScroll.getViewport().add(entryTableGrid, null);   
    rightScroll.setBorder(new BevelLineBorder(Palette.k, new Insets(2, 0, 2, 2)));
    rightScroll.requestFocus(false);   
    rightScroll.setAutoscrolls(false);
    rightScroll.setActionMap(null); 
    rightScroll.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
    rightScroll.getHorizontalScrollBar().setBlockIncrement(55);
    rightScroll.getHorizontalScrollBar().setUnitIncrement(55);
    splitPane.bodyPanel.add(rightScroll, null);

    splitPane.bodyPanel.add(topScroll, null);
         
    statusLabel = new JLabel(decodeText(""));
    statusLabel.setFont(new java.awt.Font(decodeText(""), 0, 10));
    statusLabel.setBounds(43, 372, 320, 20);            
    statusLabel.setVisible(false);
    splitPane.bodyPanel.add(statusLabel, null);
        
    this.getContentPane().add(contentPanel, null);
    contentPanel.add(prevButton, null);
    contentPanel.add(nextButton, null);
    contentPanel.add(cancelButton, null);
    contentPanel.add(tablePanel, null);
    contentPanel.add(splitPane, null);

    contentPanel.add(idLabel, null);
    contentPanel.add(idField, null);
    contentPanel.add(titleLabel, null);
    contentPanel.add(nameField, null);  
    contentPanel.add(helpButton, null);
    contentPanel.add(okButton, null);
         

    tableModel = new RowModel();
    entryTable = new GridTable(tableModel);
    for (int i = 0; i < rowCount; ++i) {
      tableModel.addValue(new Integer(i + 1));
      tableModel.addValue(new Object());
      tableModel.addValue(entryTexts[i][0] + decodeText("") + entryTexts[i][1]);
    }
    leftScroll.getViewport().add(entryTable);
    tablePanel.add(spinner, null);
    tablePanel.add(label5, null);
    
    tablePanel.add(leftScroll, null);

    spinner.setValue(1);
    ((DualFieldPanel) splitPane.component).firstField.setText(
       "" + rowList.size());
    ((DualFieldPanel) splitPane.component).secondField.setText(
       "" + filledCount);
    countField.setText("");

    entryTable.addMouseListener(this);
    entryTable.addKeyListener(this);
    entryTable.addFocusListener(this);
    entryTableGrid.addMouseListener(this);

    setupTable();
    setupHeaders();
    loadEntries();
    hideDetailFields();
        

    this.addWindowListener(this);
    spinner.input.setNextFocusableComponent(entryTable);
    checkB.setNextFocusableComponent(upButton);
    helpButton.setNextFocusableComponent(spinner.input);
  }

  public void show() {
    if (!hasFlagSet()) {
      OptionDialogs.showMessage(this, decodeText(""),
         decodeText(""));

      dispose();
      return;
    }

    super.show();
  }


  private boolean hasFlagSet() {
    boolean flag = false;

    for (int i = 0; i < flagValues.length; ++i) {
      if (flagValues[i] == 1) {
        flag = true;

        break;
      }
    }

    return flag;
  }

  private void hideDetailFields() {
    idLabel.setVisible(false);
    nameField.setVisible(false);
    idField.setVisible(false);
    titleLabel.setVisible(false);
  }

  private void loadEntries() {
    int level = new Integer(spinner.getValue());
    boolean flag = true;

    while (flag) {
      SavedGridState
         grid = (SavedGridState) Launcher.license.getValue(
            recordId, Launcher.ACTION_23, level, 0);

      SavedGridStateV1
         gridV1 = (SavedGridStateV1) Launcher.license.getValue(
            recordId, Launcher.ACTION_24, level, 0);

      SavedPuzzleB
         puzzle = (SavedPuzzleB) Launcher.license.getValue(
            recordId, Launcher.ACTION_25, level, 0);

      if (grid == null && puzzle == null && gridV1 == null) {
        flag = false;
      }

      boolean gfound = false;

      if (grid != null) {
        rowList.add(new EntryRow(this, grid));

        gfound = true;
        SavedGridState gridCopy = new SavedGridState(grid.getId(),
           grid.getLevel(), 0, grid.getCount(), grid.getTotal(),
           0,
           grid.getFlagA(),
           grid.getFlagB(),
           grid.getFlagC()
        );

        gridBackups.add(gridCopy);
      }

      if (puzzle != null) {
        if (!gfound) {
          rowList.add(new EntryRow(this, puzzle));
        } else {
          ( (EntryRow) rowList.elementAt(level - 1)).setFlag(1);
        }

        gfound = true;
        SavedPuzzleB puzzleCopy = new SavedPuzzleB(puzzle.getId(), puzzle.getKind(),
           0, puzzle.getLevel(), puzzle.getCount(), 0,
           puzzle.getFlagA(),
           puzzle.getFlagC(),
           puzzle.getFlagB(),
           puzzle.getFlagD()
        );
        puzzleBackups.add(puzzleCopy);
      }

      if (gridV1 != null) {
        if (!gfound) {
          rowList.add(new EntryRow(this, gridV1));
        } else {
          ( (EntryRow) rowList.elementAt(level - 1)).setFlag(0);
        }

        boolean lnew = true;
        SavedGridStateV1
           gridV1Copy = new SavedGridStateV1(gridV1.getId(), gridV1.getLevel(),
              0, gridV1.getCount(), gridV1.getTotal(),
              0,
              gridV1.getFlagA(),
              gridV1.getFlagB()
              );

        gridV1Backups.add(gridV1Copy);
      }

      if (flag) {
        level++;
      }
    }

    if (rowList.size() > 0) {
      refreshRows();
      selectedIndex = rowList.size();
      saveCurrent();

      ( (DualFieldPanel) splitPane.component).firstField.setText(
         "" + rowList.size());

      ( (DualFieldPanel) splitPane.component).secondField.setText(
         "" + filledCount);
      updateFilledCount();
      statusLabel.setVisible(true);
    }

  }

  public int[] toFlags(int i) {
    int[] flags = new int[Launcher.matchCount];

    for (int idx = 0; idx < Launcher.matchCount; ++idx) {
      double m = Math.pow(2, idx);

      if ( ( (int) m & i) != 0) {
        flags[idx] = 1;
      } else {
        flags[idx] = 0;
      }
    }

    return flags;
  }

  private void refreshModel() {
    tableModel.clear();
    tableModel.fireTableDataChanged();
  }

  private boolean saveCurrent() {
    int level = new Integer(spinner.getValue());

    if (level > maxEntries) {
      spinner.setValue(maxEntries);
    }

    if ( ( (selectedIndex > 0) && (selectedIndex <= rowList.size()))
       && isRowEmpty()
       ) {
      spinner.setValue(selectedIndex);
      OptionDialogs.showMessage(this, decodeText(""),
         decodeText(""));

      return false;
    }

    int[] flags = new int[flagCount];
    flags[0] = checkA.isSelected() ? 1 : 0;
    flags[1] = checkB.isSelected() ? 1 : 0;

    if ( (selectedIndex > 0) && (selectedIndex <= rowList.size())) {
      ( (EntryRow) rowList.elementAt(selectedIndex - 1)).setEntry(
         tableModel.currentMask(), flags);
      updateRowFlags(selectedIndex);
    } else {
      if (!isRowEmpty()) {
        if (level <= maxEntries + 1) {
          rowList.add(new EntryRow(this, tableModel.currentMask(), flags));
          ( (DualFieldPanel) splitPane.component).firstField.setText(
             "" + rowList.size());
          updateRowFlags(rowList.size());
        }
      }
    }

    selectedIndex = level < maxEntries ? level : maxEntries;

    if (level > rowList.size()) {
      if ( (level <= maxEntries) || (level > maxEntries + 1)
          ||
          ( (level == maxEntries + 1) && (rowList.size() != maxEntries))
          ) {
        if (rowList.size() + 1 <= maxEntries) {
          spinner.setValue(rowList.size() + 1);
          clearFields();

          level = rowList.size() + 1;
        } else {
          highlightRow(selectedIndex - 1);
        }
      }
    } else {
      if (level < maxEntries + 1) {
        highlightRow(level - 1);
      }
    }

    Rectangle cellRect = entryTableGrid.getCellRect(
       0, level - 1, true);

    cellRect.setRect(
       cellRect.getX(), cellRect.getY(),
       cellRect.getWidth() - 55, cellRect.getHeight()
    );
    entryTableGrid.scrollRectToVisible(cellRect);

    return true;
  }

  private boolean isRowEmpty() {
    return !tableModel.hasRows();
  }

  private void removeEntry(int index) {
    rowList.remove(index);

    for (int i = 0; i < rowCount + 1; ++i) {
      entryTableGrid.unmark(i, rowList.size());
    }
    rowModel.setValueAt("", rowCount, index);

    rowModel.setValueAt("", rowCount, rowList.size());
    ( (DualFieldPanel) splitPane.component).firstField.setText(
       "" + rowList.size());
    
  }

  private void highlightRow(int index) {
    EntryRow row = (EntryRow) rowList.elementAt(index);     

    for (int i = 0; i < row.flags.length; ++i) {
    
   	  if (row.flags[i] == 1) {
        entryTableGrid.mark(i, index); 
   	  }
    
   	  else if (row.flags[i] == 0) {  	  
   	 	entryTableGrid.unmark(i, index);        
   	  }
   	  
    }
    entryTableGrid.mark(row.flags.length, index);
    if (row.entry[0] == 1) {
      checkA.setSelected(true);
    }

    else     
      checkA.setSelected(false);
    if (row.entry[1] == 1) {
      checkB.setSelected(true);
    }

    else     
      checkB.setSelected(false);
    tableModel.setMask(row.flags);
    tableModel.fireTableDataChanged();
    rowModel.fireTableDataChanged();
    Rectangle cellRect = entryTableGrid.getCellRect(
       0, index, true);

    cellRect.setRect(
       cellRect.getX(), cellRect.getY(),
       cellRect.getWidth(), cellRect.getHeight()
    );
    entryTableGrid.scrollRectToVisible(cellRect);
   
    String flagStr = "";
    if (checkA.isSelected()) {
       flagStr += decodeText("");
    }
    
    else      
       flagStr += decodeText("");

    if (checkB.isSelected()) {
       flagStr += decodeText("");
    }

    else       
       flagStr += decodeText("");

    if (!checkA.isSelected() && !checkB.isSelected()) {
      flagStr = "";
    }
    
    int result = 0;

    if (checkA.isSelected()) {
      result ++;
    }

    if (checkB.isSelected()) {
      result ++; 
    }

    countField.setText("" + result);
    rowModel.setValueAt(flagStr, rowCount, index);
  }

  private void updateRowFlags(int index) {
    int[] matchFlags = tableModel.currentMask();

    boolean hasMatch = false;

    for (int i = 0; i < matchFlags.length; ++i) {   

      if (matchFlags[i] == 1) {
        entryTableGrid.mark(i, index - 1);
        hasMatch = true;
      } else {
        entryTableGrid.unmark(i, index - 1);
      }
    }

    if (hasMatch) {
      entryTableGrid.mark(matchFlags.length, index - 1);
    }

    rowModel.fireTableDataChanged();   
    
    Rectangle cellRect = entryTableGrid.getCellRect(
       0, index - 1, true);

    cellRect.setRect(
       cellRect.getX(), cellRect.getY(),
       cellRect.getWidth(), cellRect.getHeight()
    );
    entryTableGrid.scrollRectToVisible(cellRect);
  }

  private void clearFields() {
    tableModel.clear();
    tableModel.fireTableDataChanged();
    checkA.setSelected(false);
    checkB.setSelected(false);
    countField.setText("");
  }

  private void setupTable() {
    entryTable.setFillColor(highlightColor);
    entryTable.activate();
    tableModel.setAvailable(flagValues);
  }

  private void setupHeaders() {

    entryTableGrid.clearMarks();

    for (int i = 0; i < rowCount + 1; ++i) {      
      for (int j = 0; j < maxEntries; ++j) {    
        if (i == rowCount) {
          rowModel.addValue("");
        } else {
          rowModel.addValue("");
        }
      }
    }

    for (int i = 0; i < rowCount + 1; ++i) {
      headerModel.addValue("" + (i + 1));
    }
  }

  private void refreshRows() {
    for (int i = 0; i < rowList.size(); ++i) {
      highlightRow(i);

    }
  }

  private void commitEntry() {
    int level = new Integer(spinner.getValue());
    int[] flags = new int[flagCount];
    flags[0] = checkA.isSelected() ? 1 : 0;
    flags[1] = checkB.isSelected() ? 1 : 0;


    if ( (level > 0) && (level <= rowList.size())) {
      ( (EntryRow) rowList.elementAt(level - 1)).setEntry(
         tableModel.currentMask(), flags);
      updateRowFlags(level);
    } else {
      if (!isRowEmpty()) {
        rowList.add(new EntryRow(this, tableModel.currentMask(), flags));
        ( (DualFieldPanel) splitPane.component).firstField.setText(
           "" + rowList.size());
        updateRowFlags(rowList.size());
      }
    }

    selectedIndex = level;
    updateFilledCount();
  }

  private void removeAllRecords() {
    int lbigger = puzzleBackups.size() > gridV1Backups.size() ? puzzleBackups.size() : gridV1Backups.size();
    lbigger = lbigger > gridBackups.size() ? lbigger : gridBackups.size();

    for (int i = 1; i <= lbigger + 1; ++i) {
      Launcher.license.putValues(
         recordId, Launcher.ACTION_23,
         0, i, 0);

      Launcher.license.putValues(
         recordId, Launcher.ACTION_24,
         0, i, 0);
      Launcher.license.putValues(
         recordId, Launcher.ACTION_25,
         0, i, 0);
    }
  }

  void onClear(ActionEvent event) {
    if ( (rowList.size() == 0) && isRowEmpty()) {
      OptionDialogs.showMessage(this, decodeText(""),
    		 decodeText(""));

      return;
    }

    int result = OptionDialogs.askChoice(this,
       decodeText(""),
       decodeText(""));

    if (result == OptionDialogs.NO) {
      return;
    }

    clearFields();

    for (int i = 0; i < rowList.size(); ++i) {
      shiftEntries(1);

    }

    int lsize = rowList.size();

    for (int i = 0; i < lsize; ++i) {
        removeEntry(0);

      rowModel.clearMarks();
    }

    entryTableGrid.clearMarks();
    updateFilledCount();

    spinner.setValue(1);


  }

  void onCancel(ActionEvent event) {

    removeAllRecords();

    for (int i = 0; i < gridBackups.size(); ++i) {
      Launcher.license.addObject(
         (SavedGridState) gridBackups.elementAt(i));
    }

    for (int i = 0; i < puzzleBackups.size(); ++i) {
      Launcher.license.addObject(
         (SavedPuzzleB) puzzleBackups.elementAt(i));
    }

    for (int i = 0; i < gridV1Backups.size(); ++i) {
      Launcher.license.addObject(
         (SavedGridStateV1) gridV1Backups.elementAt(i));
    }

    dispose();
    
  }

  void onApply(ActionEvent event) {
    valid = true;

    if ( (spinner.input.getText().length() > 0)
       && !saveCurrent()) {
      valid = false;

      return;
    }

    for (int rownum = 0; rownum < rowList.size(); ++rownum) {
      int[] entry = ( (EntryRow) rowList.elementAt(rownum)).entry;

      if (entry[0] == 0 && entry[1] == 0) {
        valid = false;
        OptionDialogs.showMessage(this, 
           decodeText("") + (rownum + 1) +
             decodeText(""),
           decodeText("")
       );

        spinner.setValue(rownum + 1);
        highlightRow(rownum);
        selectedIndex = rownum + 1;

        return;
      }
    }

    if (event != null) {
      dispose();
    }
  }

  void onNoopD(ActionEvent event) {
  }

  void onNoopE(ActionEvent event) {
  }

  void onNoopF(ActionEvent event) {
  }

  void onNoopG(ActionEvent event) {
  }

  void onAdd(ActionEvent event) {
    selectedIndex = new Integer(spinner.getValue());
    spinner.setValue(rowList.size() + 1);
    if (!saveCurrent()) {
      return;
    }

    if (rowList.size() < maxEntries) {
      spinner.setValue(rowList.size() + 1);
      clearFields();
      selectedIndex = -1;
    }
    int level = new Integer(spinner.getValue());

    if (rowList.size() == maxEntries && level == maxEntries) {
      highlightRow(level - 1);
    }

    Rectangle cellRect = entryTableGrid.getCellRect(
       0, rowList.size(), true);

    cellRect.setRect(
       cellRect.getX(), cellRect.getY(),
       cellRect.getWidth(), cellRect.getHeight()
    );
    entryTableGrid.scrollRectToVisible(cellRect);
    if (rowList.size() > 0) {
      statusLabel.setVisible(true);
    }

    selectFirstRow();
    entryTable.requestFocus();
  }

  void onDelete(ActionEvent event) {
    String[] options = new String[] {
       decodeText(""),
       decodeText("")
    };
    if (!tableModel.hasRows()) {
      selectFirstRow();
      entryTable.requestFocus();
      return;
    }

    int level = new Integer(spinner.getValue());
    if ( (Launcher.license.getValue(
            recordId, Launcher.ACTION_23, level, 0) == null)
       && (Launcher.license.getValue(
            recordId, Launcher.ACTION_24, level, 0) == null)
       && (Launcher.license.getValue(
            recordId, Launcher.ACTION_25, level, 0) == null)) {
       options = new String[1];
       options[0] = decodeText("");
    }

    int choice = OptionDialogs.chooseOption(
       decodeText(""), options,

       decodeText("")
    );

    if (choice == 0) {
      selectFirstRow();
      entryTable.requestFocus();

      return;
    }

    Launcher.license.putValues(recordId,
       Launcher.ACTION_23,
       0, level, 0);
   
    Launcher.license.putValues(recordId,
       Launcher.ACTION_24,
       0, level, 0);
    Launcher.license.putValues(recordId,
       Launcher.ACTION_25,
       0, level, 0);

    if (choice == 2) {
      checkA.setSelected(false);
      checkB.setSelected(false);
      countField.setText("");   
      selectFirstRow();
      entryTable.requestFocus();
      return;
    }

    clearFields();

    int[] newFlagValues = new int[flagCount];
    newFlagValues[0] = 1;
    newFlagValues[1] = 1;

    int[] mask = new int[Launcher.matchCount];

    for (int i = 0; i < mask.length; ++i) {
      mask[i] = 0;
    }

    if (choice > 0 && choice < 4) {
      if ( ( (level - 1) < rowList.size()) && ( (level - 1) >= 0)       
            && rowList.size() > 0){
        ( (EntryRow) rowList.elementAt(level - 1)).setEntry(mask, newFlagValues);
      }     
    }

    selectFirstRow();
    entryTable.requestFocus();
    keyPending = false;
    
  }

  void onRemove(ActionEvent event) {
	
	if (spinner.getValue().length() == 0) {
      return;
    }
    
  	int level = new Integer(spinner.getValue());
    
    if ( (rowList.size() == 0) && !tableModel.hasRows()) {
      OptionDialogs.showMessage(this, decodeText(""),
    		  decodeText("")
      );
      return;
    }

    if ( (tableModel.hasRows()
    		|| (!tableModel.hasRows() && level <= rowList.size()))) {
    	
      int result = OptionDialogs.askChoice(this,
          decodeText("") 
          + level
          + decodeText(""),
          decodeText("")
         );
      if (result == OptionDialogs.NO) {
        return;
      }
    } 

    else if (!tableModel.hasRows() && level > rowList.size()) {
      OptionDialogs.showMessage(this, 
    		  decodeText(""),
         decodeText("") 
         );
      return;
    }

    if (level >= rowList.size()) {
      clearFields();
      selectedIndex = level;
    }

   if (level > rowList.size()) {  
      return;  
    }

    shiftEntries(level);
      removeEntry(level - 1);

    rowModel.clearMarks();
    entryTableGrid.clearMarks();

    if (level > rowList.size()) {
      selectedIndex = level;
      refreshRows();
      clearFields();

      if (rowList.size() <= 0) {
        statusLabel.setVisible(false);
      }

      updateFilledCount();
      return;
    }

    if (level <= rowList.size()) {
      refreshRows();
      highlightRow(level - 1);
      selectedIndex = level;
    }

    if (rowList.size() <= 0) {
      statusLabel.setVisible(false);
    }

    updateFilledCount();
  }

  // moves the stored records after the given position one place down
  private void shiftEntries(int level) {
    EntryRow row = (EntryRow) rowList.elementAt(level - 1);
    Vector v = new Vector();

    for (int i = level; i < rowList.size(); ++i) {
      SavedGridState
         grid = (SavedGridState) Launcher.license.getValue(
            recordId, Launcher.ACTION_23, i + 1, 0);

      if (grid != null) {
        v.add(grid);
      }
    }
     
    for (int i = level; i <= rowList.size(); ++i) {
        Launcher.license.putValues(recordId,
                Launcher.ACTION_23, 0, i, 0);
     }

    for (int i = 0; i < v.size(); ++i) {
       int temp = ( (SavedGridState) v.elementAt(i)).getCount();
       ( (SavedGridState) v.elementAt(i)).setCount(temp - 1);

       Launcher.license.addObject(
         (SavedGridState) v.elementAt(i));
    }

    v.removeAllElements();
   
    for (int i = level; i < rowList.size(); ++i) {      
       SavedGridStateV1
         gridV1 = (SavedGridStateV1) Launcher.license.getValue(
            recordId, Launcher.ACTION_24, i + 1, 0);

       if (gridV1 != null) {
          v.add(gridV1);
       }
    }

      for (int i = level; i <= rowList.size(); ++i) {
            Launcher.license.putValues(recordId,
                    Launcher.ACTION_24, 0, i, 0);
      }

    for (int i = 0; i < v.size(); ++i) {       
      int temp = ( (SavedGridStateV1) v.elementAt(i)).getCount();
      ( (SavedGridStateV1) v.elementAt(i)).setCount(temp - 1);

      Launcher.license.addObject(
        (SavedGridStateV1) v.elementAt(i));
    }
  
    v.removeAllElements();

    for (int i = level; i < rowList.size(); ++i) { 
    SavedPuzzleB
        puzzle = (SavedPuzzleB) Launcher.license.getValue(
           recordId, Launcher.ACTION_25, i + 1, 0);

    if (puzzle != null) {
      v.add(puzzle);
    }
        
    }

    for (int i = level; i <= rowList.size(); ++i) {
          Launcher.license.putValues(recordId,
                  Launcher.ACTION_25, 0, i, 0);
          
        }
    
    for (int i = 0; i < v.size(); ++i) {
      int temp = ( (SavedPuzzleB) v.elementAt(i)).getLevel(); 
      ( (SavedPuzzleB) v.elementAt(i)).setLevel(temp - 1);

      Launcher.license.addObject(
        (SavedPuzzleB) v.elementAt(i));
    }

  }

  private void applySelectionColors(int level) {
	
    
    entryTable.setSelectionForeground(Color.GRAY); 
    entryTable.setSelectionBackground((
    		((DefaultTableCellRenderer) 
    					  entryTable.getCellRenderer(level, 2))).getBackground());
    
  }

  void onHelp(ActionEvent event) {
    Launcher.openUrl(decodeText(""));
  }

  void onEdit(ActionEvent event) {     
    Snapshot sn = new Snapshot();

    if (spinner.getValue().length() == 0) {
      return;
    }

    int level = new Integer(spinner.getValue());
    sn.capture(Launcher.license.store);

    onApply(null);

    if (valid) {
      for (int i = 1; i <= maxEntries; ++i) {
        if (i != level) {
          Launcher.license.putValues(
             1, Launcher.ACTION_23,
             0, i, 0);
      
        Launcher.license.putValues(
                1, Launcher.ACTION_24,
                0, i, 0);

        Launcher.license.putValues(
           1, Launcher.ACTION_25,
           0, i, 0);
        }
      }

      RecordRangeDialog dialog = null;
      dialog = new RecordRangeDialog(this,
         true, 1,
         69,
         level

         );

      if (dialog != null) {
        dialog.show();
      }

    }

    Launcher.license.store.restore(sn);
  }

  void onNew(ActionEvent event) {
    Snapshot sn = new Snapshot();
    sn.capture(Launcher.license.store);

    onApply(null);

    if (valid) {
      EntryDialog
         dialog = null;
      dialog = new EntryDialog(
         this,
         true, 1,
         Launcher.ACTION_1, Launcher.ACTION_10,
         69
         );

      if (dialog != null) {
        dialog.show();
      }

    }

    Launcher.license.store.restore(sn);
  }

  void onEditFlagA(ActionEvent event) {
    if (Launcher.license.header.getPlayTime() <= 0L) {
      OptionDialogs.showMessage(this,
         decodeText(""),
    		 decodeText(""));

      checkA.setSelected(false);

      return;
    }

    if (spinner.getValue().length() == 0) {
      checkA.setSelected(false);

      return;
    }
       
    int level = new Integer(spinner.getValue());

    if (level == 0) {
      checkA.setSelected(false);

      return;
    }
        
    int index = level > rowList.size() ? level : rowList.size();
    
    PuzzleDialog2
       dialog = new PuzzleDialog2(this,
          true, tableModel.currentMask(), "",
          recordId, 
          level, 1,entryTexts,index);    
    
    dialog.sortPicks();

    dialog.show();

      if (Launcher.license.getValue(
       	  recordId, 
       	  Launcher.ACTION_23,
          level, 0) != null) {
    	   checkA.setSelected(true);
      }

    	   
    else if (Launcher.license.getValue(
          recordId, 
          Launcher.ACTION_24,
         level, 0) != null) {
      checkA.setSelected(true);
    }

      else {
    	     checkA.setSelected(false);
    	  }
    
    String flagStr = "";
    if (checkA.isSelected()) {
       flagStr += decodeText("");
    } else {
       flagStr += decodeText("");
    }

    if (checkB.isSelected()) {
       flagStr += decodeText("");
    } else {
       flagStr += decodeText(""); 
    }

    if (!checkA.isSelected() && !checkB.isSelected()) {   
       flagStr = "";
    }

    int result = 0;
         
    if (checkA.isSelected()) {
       result += 1;
    }

    if (checkB.isSelected()) {
       result += 1;
    }

    countField.setText(""
       + result
    );  
    
    rowModel.setValueAt(flagStr, rowCount, level-1);   
    commitEntry();
  }

  void onEditFlagB(ActionEvent event) {
    if (Launcher.license.header.getPlayTime() <= 0L) {
      OptionDialogs.showMessage(this,
         decodeText(""),
    		 decodeText(""));

      checkB.setSelected(false);

      return;
    }

    if (spinner.getValue().length() == 0) {
      checkB.setSelected(false);

      return;
    }

    int level = new Integer(spinner.getValue());

    if (level == 0) {
      checkB.setSelected(false);

      return;
    }
    
    int index = level > rowList.size() ? level : rowList.size();     
    
    PuzzleEditDialog
       dialog = new PuzzleEditDialog(this,
          "", true, tableModel.currentMask(), 
          entryTexts,
          recordId, level, index,
          Launcher.ACTION_25);
    
    dialog.gridPanel.refresh();
    dialog.show();
    

    if (Launcher.license.getValue(recordId,
       Launcher.ACTION_25,
       level, 0) != null) {
    	checkB.setSelected(true);
        
    } else {
    	    checkB.setSelected(false);
    	}
    
    
    String flagStr = "";
    if (checkA.isSelected()) {
       flagStr += decodeText("");
    }

    else  
       flagStr += decodeText("");

    if (checkB.isSelected()) {
       flagStr += decodeText("");
    }

    else       
       flagStr += decodeText("");

    if (!checkA.isSelected() && !checkB.isSelected()) {   
       flagStr = "";
    }

    int result = 0;

    if (checkA.isSelected()) {
       result += 1; 
    }

    if (checkB.isSelected()) {
       result += 1;      
    }

    countField.setText(""
       + result
    ); 
    rowModel.setValueAt(flagStr, rowCount, level - 1);    
    commitEntry();
  }

  public void mouseClicked(MouseEvent event) {

  }

  public void mouseEntered(MouseEvent mouseEvent) {
  }

  public void mouseExited(MouseEvent mouseEvent) {
  }

  public void mouseReleased(MouseEvent event) {
    if (event.getSource() == entryTableGrid) {

    	           spinner.setValue(entryTableGrid.pressedColumn + 1);
  
      saveCurrent();

      selectFirstRow();
      entryTable.requestFocus();
      return;
    }
   
    GridTable
       table = (GridTable)event.getSource();
    table.setHighlightedRow(table.getSelectedRow());
    int[] selections = table.getSelectedRows();

    for (int i = 0; i < selections.length; ++i) {
      tableModel.toggleRow(selections[i]);
    }

    int selRow = -1;

    for (int i = 0; i < selections.length; ++i) {
      if (tableModel.isMarked(selections[i])) {
        selRow = selections[i];

        break;
      }
    }

    if (selRow != -1) {
      table.changeSelection(selRow, 0, false, false);
      table.setHighlightedRow(selRow);
      table.clearSelection();

      return;
    }

    selectFirstRow();
    entryTable.clearSelection();
  }

  public void mousePressed(MouseEvent event) {
    if (event.getSource() == entryTable) {
      ignoreFocus = true;
      entryTable.setSelectionBackground(highlightColor);
    }
  }

  public void keyPressed(KeyEvent event) {


    if (event.getSource() != entryTable) {
      keyPending = false;

      return;
    }

    if (!(event.getKeyCode() == KeyEvent.VK_TAB
           || event.getKeyCode() == KeyEvent.VK_ENTER)) {
      keyPending = true;
    }

    GridTable table = (GridTable)event.getSource();

    if (event.getKeyCode() == KeyEvent.VK_TAB) {
      table.transferFocus();
      table.setHighlightedRow( -1);
      table.changeSelection(0, 0, false, false);
      table.clearSelection();
      tableModel.fireTableDataChanged();

      return;
    }
  }

  public void keyTyped(KeyEvent keyEvent) {
  }

  public void keyReleased(KeyEvent event) {
    if (! (keyPending || (event.getKeyCode() != KeyEvent.VK_SPACE) &&
           (event.getKeyCode() != KeyEvent.VK_ENTER))) {
      return;
    } else {
      keyPending = false;
    }

    if (event.getSource() != entryTable) {
      spinner.forwardKey(event);

      if (spinner.getValue().length() == 0) {
        return;
      }

      saveCurrent();

      return;
    }

    GridTable table = (GridTable)event.getSource();
    int code = event.getKeyCode();
    int row = table.getHighlightedRow();

    switch (code) {
      case KeyEvent.VK_UP:
        if (row > 0) {
          int firstRow = row - 1;
          
          while ( (firstRow >= 0) && !tableModel.isMarked(firstRow)) {
            --firstRow;
          }

          if (firstRow < 0) {
            return;
          }
  
          table.setRowSelectionInterval(firstRow, firstRow);
          table.setHighlightedRow(firstRow);
          applySelectionColors(firstRow);
        }
        break;

      case KeyEvent.VK_DOWN:
        if (row < table.getRowCount() - 1) {
          int firstRow = row + 1;


          while ( (firstRow < tableModel.getRowCount()) &&
                 !tableModel.isMarked(firstRow)) {
            ++firstRow;
          }

          if (firstRow < tableModel.getRowCount()) {
            table.setRowSelectionInterval(firstRow, firstRow);	 
            table.setHighlightedRow(firstRow); 

            applySelectionColors(firstRow);
          } else {
            return;
          }
        }

        break;

      case KeyEvent.VK_SPACE:
      case KeyEvent.VK_ENTER:
        table.setHighlightedRow(row);        
        tableModel.toggleRow(row);
        break;
    }
  }

  public void focusGained(FocusEvent event) {
    if (event.getSource() == entryTable) {    	
      if (!ignoreFocus) {
        selectFirstRow();
      } else {
        ignoreFocus = false;
      }

      return;
    }
  }

  public void focusLost(FocusEvent event) {
    if (!this.isShowing()) {
      return;
    }

    GridTable
       gridTable = (GridTable)event.getSource();
    gridTable.setHighlightedRow( -1);
    gridTable.changeSelection(0, 0, false, false);
    gridTable.clearSelection();

    if (spinner.getValue().length() > 0) {
      int level = new Integer(spinner.getValue());

      SavedGridState
         grid = (SavedGridState)Launcher.license.getValue(
            recordId, Launcher.ACTION_23, level, 0);

      SavedGridStateV1
         gridV1 = (SavedGridStateV1)Launcher.license.getValue(
            recordId, Launcher.ACTION_24, level, 0);

      SavedPuzzleB
         puzzle = (SavedPuzzleB)Launcher.license.getValue(
            recordId, Launcher.ACTION_25, level, 0);

      // one bit per row that is set in the table
      int mask = 0;

      for (int i = 0; i < gridTable.getRowCount(); ++i) {
        if (tableModel.isSet(i)) {
          mask = mask | 1 << i;
        }
      }

      String statusMsg = "";

      if (grid != null) {
        String ret = grid.check(Launcher.license.header.getPlayTime(), mask);

        if (ret.equalsIgnoreCase(decodeText(""))) {   
          Launcher.license.putValues(
             recordId, Launcher.ACTION_23,
             0, level, 0);
          statusMsg += decodeText("");
        } else if (ret.equalsIgnoreCase(decodeText(""))) {     
           statusMsg += decodeText("");      
        }

        refreshStats();
      }

      if (gridV1 != null) {
        String ret = gridV1.check(Launcher.license.header.getPlayTime(),
                             mask);

        if (ret.equalsIgnoreCase(decodeText(""))) {
          Launcher.license.putValues(
             recordId, Launcher.ACTION_24,
             0, level, 0);
           statusMsg += decodeText("");
        } else if (ret.equalsIgnoreCase(decodeText(""))) { 
          statusMsg += decodeText("");    
        }

        refreshStats();
      }

      if (puzzle != null) {

        String ret = puzzle.check(Launcher.license.header.getPlayTime(), mask);

        if (ret.equalsIgnoreCase(decodeText(""))) {
          Launcher.license.putValues(recordId,
                                          Launcher.ACTION_25,
                                          0, level, 0);

          statusMsg += decodeText("");
        } else if (ret.equalsIgnoreCase(decodeText(""))) { 
          statusMsg += decodeText("") ;
        } 

        refreshStats();
      }

      if (statusMsg.length() > 0) {
    	  
		OptionDialogs.showMessage(this, statusMsg, decodeText(""));
		

      } 

    }
  }

  private void refreshStats() {
    int level = new Integer(spinner.getValue());

    if (Launcher.license.getValue(
       	  recordId, 
       	  Launcher.ACTION_23,
          level, 0) != null) {
      checkA.setSelected(true);
    }

    else    
    if ( (Launcher.license.getValue(
       	  recordId, 
       	  Launcher.ACTION_24,
          level, 0)) != null) {
       checkA.setSelected(true);
     }

    else     
      checkA.setSelected(false);

    String flagStr = "";
    
    if (checkA.isSelected()) {
      flagStr += decodeText("");
    } 

    else      
      flagStr += decodeText("");
    if (checkB.isSelected()) {
      flagStr += decodeText("");
    } 

    else            
      flagStr += decodeText("");

    if (!checkA.isSelected() && !checkB.isSelected()) {
       flagStr = "";
    }

    int result = 0;

    if (checkA.isSelected()) {
         result += 1;
       }

    if (checkB.isSelected()) {
         result += 1;
       }

    countField.setText("" 
    		   + result
     ); 
    
    rowModel.setValueAt(flagStr, rowCount, level - 1);

    commitEntry();
   
     if (Launcher.license.getValue(
       recordId, Launcher.ACTION_25,
          level, 0) != null) {
       checkB.setSelected(true);
     }

    else     
       checkB.setSelected(false);

    flagStr = "";
    
    if (checkA.isSelected()) {
      flagStr += decodeText("");
    } 

    else  
      flagStr += decodeText("");
    if (checkB.isSelected()) {
      flagStr += decodeText("");
    } 

    else            
      flagStr += decodeText("");

    if (!checkA.isSelected() && !checkB.isSelected()) {
       flagStr = "";
    }

    int result2 = 0;

    if (checkA.isSelected()) {
          result2 += 1;
    }

    if (checkB.isSelected()) {      
          result2 += 1;
    }

    countField.setText("" 
    		   + result2
     ); 
    rowModel.setValueAt(flagStr, rowCount, level - 1);

    commitEntry();
  }

  public void actionPerformed(ActionEvent e) {       
    saveCurrent();

    if (rowList.size() > 0) {
      statusLabel.setVisible(true);
    }

    selectFirstRow();
    entryTable.requestFocus();
  }

  public void windowDeactivated(WindowEvent windowEvent) {
  }

  public void windowActivated(WindowEvent windowEvent) {
  }

  public void windowDeiconified(WindowEvent windowEvent) {
  }

  public void windowIconified(WindowEvent windowEvent) {
  }

  public void windowClosed(WindowEvent windowEvent) {
  }

  public void windowClosing(WindowEvent e) {
    removeAllRecords();

    for (int i = 0; i < gridBackups.size(); ++i) {
      Launcher.license.addObject(
         (SavedGridState) gridBackups.elementAt(i));
    }

    for (int i = 0; i < puzzleBackups.size(); ++i) {
      Launcher.license.addObject(
         (SavedPuzzleB) puzzleBackups.elementAt(i));
    }

    for (int i = 0; i < gridV1Backups.size(); ++i) {
      Launcher.license.addObject(
         (SavedGridStateV1) gridV1Backups.elementAt(i));
    }

    dispose();
  }

  public void windowOpened(WindowEvent windowEvent) {
    if (rowList.size() > 0) {
      spinner.input.requestFocus();
    }

    else    
      entryTable.requestFocus();
  }

  private void selectFirstRow() {
    int selectedIndex = -1;

    if (!tableModel.hasRows()) {
      for (int i = 0; i < entryTable.getRowCount(); ++i) {
        if (tableModel.isMarked(i)) {
          selectedIndex = i;

          break;
        }
      }
    }

    else {
      for (int i = 0; i < entryTable.getRowCount();
           ++i) {
        if (tableModel.isSet(i)) {
          selectedIndex = i;

          break;
        }
      }
    }

    entryTable.setHighlightedRow(selectedIndex);
    entryTable.setRowSelectionInterval(selectedIndex, selectedIndex);
    applySelectionColors(selectedIndex);
  }

  private void updateFilledCount() {
    int temp = 0;

    for (int i = 0; i < rowList.size();
         ++i) {
      EntryRow row = (EntryRow) rowList.elementAt(i);
      
      if ( (row.entry[0] == 1) || (row.entry[1] == 1)) {
    	  temp += 1;
      }
    }

    filledCount = temp;

    ( (DualFieldPanel) splitPane.component).secondField.setText(
       "" + filledCount);
  }

   private static String decodeText(String lSstr) {
    char[] lCarr = lSstr.toCharArray();

    for (int i = 0, j = lCarr.length; i < j; ++i) {
      char lNowCh = lCarr[i];
      char lnewCh = 0;

      switch (i%5) {
        case 0:
          lnewCh = (char)(lNowCh^'I');
          break;

        case 1:
          lnewCh = (char)(lNowCh^'&');
          break;

       case 2:
          lnewCh = (char)(lNowCh^'\u000F');
          break;

        case 3:      
          lnewCh = (char)(lNowCh^'>');
          break;

        default:
          lnewCh = (char)(lNowCh^'#');
           break;
       }

      lCarr[i] = lnewCh;
     }

     return (new String(lCarr));
   }
  
}
