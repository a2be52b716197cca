/*
 * Swing panel that lets the user pick a category and a range size, then queries a shared database
 * statement and shows three ranked tables in tabs. Two ids, set through the constructor or the
 * setters, gate every query. loadCategories fills the category combo and a name-to-id map,
 * loadValueMap fills a second id map, and loadSizeOptions fills the size combo, so these should
 * run before a search. refreshTables derives a numeric range from a count query and the chosen
 * size, builds one LeagueTable and has loadTab render it once per tab, each time as a fixed left
 * table and a scrolling right table joined in one scroll pane.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.table.TableColumnModel;
import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class ComboTablePanel extends JPanel {
  /**
   * Static, so the row height computed by the latest fillTables call is shared by every instance
   * of this panel.
   */
  private static int rowHeight = 25;
  private static final int gap = 10;
  private static final int spacing = 5;
  /**
   * A value of -1 marks the id as unset; refreshTables refuses to search, and the load methods
   * skip their queries, while either id is still -1.
   */
  private int primaryId = -1;
  private int secondaryId = -1;
  /**
   * Three entries, matching the three sizeCombo indices that refreshTables maps to a range
   * starting at 1, at end minus 4 or at end minus 9.
   */
  private Object[] sizeOptions = {decodeString(""),
      decodeString(""), decodeString("")};
  /**
   * Maps the first result column of the cue 500 query to its second column; only the first row
   * seen for each key is kept.
   */
  private Hashtable valueMap = new Hashtable();
  /**
   * Maps each category name shown in categoryCombo to the integer id read with it, so the selected
   * item can be turned back into an id.
   */
  private Hashtable idByName = new Hashtable();
  private app.db.AppLauncher listener = null;
  private app.db.DbConnection database = null;
  RolloverButton submitButton = new RolloverButton(Launcher.loadIcon(
      decodeString("")));
  JComboBox categoryCombo = new JComboBox();
  JComboBox sizeCombo = new JComboBox();

  // -()\ constructor
  public ComboTablePanel(int pId, int sId) {
    primaryId = pId;
    secondaryId = sId;
    // The field initializer has already run, so this always calls initDatabase before
    // initComponents builds the controls.
    if (database == null) {
      initDatabase();
    }
    initComponents();
  } // end constructor

  void onSearchClick(ActionEvent e) {
    // Passing true makes refreshTables report when the selected category has no entry in valueMap.
    refreshTables(true);
  }

  void onClearClick(ActionEvent e) {
    resetTabs();
  }

  void onPopupOpening(PopupMenuEvent e) {}

  void onRefreshClick(ActionEvent e) {
    resetTabs();
  }

  void onPopupClosing(PopupMenuEvent e) {}

  /**
   * The tables are set not to take focus, so clicking the tabs moves keyboard focus to the pane
   * itself.
   */
  void onTabsClicked(java.awt.event.MouseEvent e) {
    tabbedPane.requestFocus();
  }

  /**
   * Example: with a non-first size option and t = 8, p = 12, both bounds follow the category name;
   * with p = 1 only that one value is appended, and with the first option only p.
   */
  private void updateStatusText(int t, int p) {
    String s = decodeString("");
    if (categoryCombo.getComponentCount() > 0
        && sizeCombo.getComponentCount() > 0) {
      s += categoryCombo.getSelectedItem().toString();
      if (sizeCombo.getSelectedIndex() == 0) {
        s += decodeString("") + p;
      } else {
        Integer cod = (Integer) idByName.get(categoryCombo.getSelectedItem());
        if (p == 1) {
          s += decodeString("") + p;
        } else {
          s += decodeString("") + t + decodeString("") + p;
        }
      }
    }
    statusLabel.setText(s);
  }

  protected void refreshTables(boolean tabs) {
    // The three id checks cover every way one or both ids can still be -1, each showing a message
    // instead of running a query.
    if (primaryId == -1 && secondaryId == -1) {
      OptionDialogs.showMessage(
          decodeString(""),
          Launcher.labels[9]);
    } else if (primaryId == -1 && secondaryId > -1) {
      OptionDialogs.showMessage(
          decodeString(""),
          Launcher.labels[9]);
    } else if (primaryId > -1 && secondaryId == -1) {
      OptionDialogs.showMessage(
          decodeString(""),
          Launcher.labels[9]);
    } else if (categoryCombo.getItemCount() == 0) {
      OptionDialogs.showMessage(
          decodeString(""), Launcher.labels[9]);
    } else { // controls are set
      // The selected name is looked up in idByName, which assumes loadCategories filled the map
      // for the current combo items.
      int selectedValue =
          ((Integer) idByName.get(categoryCombo.getSelectedItem())).intValue();
      int init, end;
      init = end = 0;
      // The lookup key is the selected category's id, so valueMap must hold a key equal to that id
      // for a search to run.
      if (valueMap.containsKey(idByName.get(categoryCombo.getSelectedItem()))) {
        // queryInt runs the cue 300 query with the mapped value and the category id and returns
        // column 2 of the first row, or 0 when there is no row or an error occurs; 0 is raised to
        // 1 below so the range is never empty.
        end = queryInt(((Integer) valueMap
            .get(idByName.get(categoryCombo.getSelectedItem()))).intValue(),
            selectedValue, 300);
        if (end == 0) {
          end = 1;
        }
        // Example with end = 12: index 0 gives 1..12, index 1 gives 8..12 and index 2 gives 3..12;
        // with end = 3, index 2 computes -6 and is clamped to 1.
        switch (sizeCombo.getSelectedIndex()) {
          case 0:
            init = 1;
            break;
          case 1:
            init = end - 4 > 0 ? end - 4 : 1;
            break;
          case 2:
            init = end - 9 > 0 ? end - 9 : 1;
            break;
        }
        setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR)); // start
                                                                     // waiting
        LeagueTable table = new LeagueTable(primaryId, selectedValue,
            init, end);
        // The same table object is ranked and rendered once per tab index 0, 1 and 2, which must
        // match the three tabs added by createTabs.
        for (int run = 0; run < 3; run++) {
          loadTab(table, run);
        }
        updateStatusText(init, end);
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
      } else {
        // When tabs is false a missing entry is passed over with no message.
        if (tabs) {
          OptionDialogs.showMessage(
              decodeString(""), Launcher.labels[9]);
        }
      }
    }
  }

  // -()\ composes categories combo content
  protected void loadCategories() {
    // Clears old items and builds a fresh idByName so names from an earlier primary id cannot
    // linger.
    if (categoryCombo.getComponentCount() > 0) {
      categoryCombo.removeAllItems();
    }
    if (idByName.size() > 0) {
      idByName = null;
      idByName = new java.util.Hashtable();
    }
    if (primaryId > -1) {
      String query = buildQuery(primaryId, 0, 0, 400);
      // execute query
      try {
        // execute returns true only when the query produced a result set; otherwise nothing is
        // loaded.
        boolean flag = database.statement.execute(query);
        if (flag == true) {
          java.sql.ResultSet resultSet = database.statement
              .getResultSet();
          String s = ""; // holds table field to load
          // process result set
          while (resultSet.next()) {
            s = resultSet.getString(2);
            // Column 2 is the shown name and column 1 its id; a repeated name replaces the earlier
            // id in the map but is still added to the combo again.
            idByName.put(s, new Integer(resultSet.getInt(1)));
            categoryCombo.addItem(s);
          } // end while
          resultSet.close();
        }
      } catch (SQLException exception) {
        exception.printStackTrace();
      }
    }
  } // end loadCategories

  // -()\ composes size combo contents
  protected void loadSizeOptions() {
    // Rebuilt from sizeOptions on each call, so repeated calls do not duplicate entries.
    sizeCombo.removeAllItems();
    if (sizeCombo != null) {
      for (int run = 0; run < sizeOptions.length; run++) {
        sizeCombo.addItem(sizeOptions[run]);
      }
    }
  }

  // -()\ loads value map
  protected void loadValueMap() {
    String query = null;
    java.sql.ResultSet resultSet = null;
    // Replaced with a new map before loading, so keys from an earlier id pair do not survive.
    if (valueMap.size() > 0) {
      valueMap = null;
      valueMap = new java.util.Hashtable();
    }
    // Both ids are required because the cue 500 query embeds them.
    if (primaryId > -1 && secondaryId > -1) {
      query = buildQuery(primaryId, secondaryId, 0, 500);
      // execute query
      try {
        boolean flag = database.statement.execute(query);
        if (flag == true) {
          resultSet = database.statement.getResultSet();
          Integer sb = null;
          Integer cat = null;
          while (resultSet.next()) {
            sb = new Integer(resultSet.getInt(1));
            cat = new Integer(resultSet.getInt(2));
            // keep only the first value per key
            if (!valueMap.containsKey(sb)) {
              valueMap.put(sb, cat);
            }
          } // end while
          resultSet.close();
        }
      } catch (SQLException exception) {
        exception.printStackTrace();
      }
    } // end if
  }

  // -()\ initialize database reference
  private void initDatabase() {
    // database.statement is the single statement used by every query here; under JDBC, executing a
    // new query on it closes any result set still open from the previous one.
    database = Launcher.statusPanel;
  }

  // -()\ query constructor
  private String buildQuery(int pId, int sId, int type, int cue) {
    String q = "";
    switch (cue) {
      case 300:
        q = decodeString("");
        q += pId + decodeString("") + sId + decodeString("") +
            type + decodeString("");
        break;
      case 400:
        q = decodeString("");
        q += pId + decodeString("") + Launcher.mode;
        break;
      case 500:
        q = decodeString("");
        q += pId + decodeString("") + sId + decodeString("") +
            Launcher.mode;
        break;
    } // end switch
    return q;
  } // end query constructor

  // -()\ tab loader
  private void loadTab(LeagueTable table, int tabType) {
    String[][] data = (String[][]) null;
    // Chooses which ranking method is applied to the shared table before getTable is read; any
    // other tabType leaves the table as it was.
    switch (tabType) {
      case 0:
        table.rankAll();
        break;
      case 1:
        table.rankHome();
        break;
      case 2:
        table.rankAway();
        break;
    } // end switch
    fillTables(numberRows(table.getTable()));
    // apply styles
    styleTables();
    initScrollPane();
    tabbedPane.setComponentAt(tabType, scrollPane);
    data = (String[][]) null;
  } // end loadTab

  // -()\ creates tabs for result display
  private void createTabs() {
    // resetTabs sets the field to null, so this builds a fresh pane; each call adds three tabs, so
    // it must not run twice on the same pane.
    if (tabbedPane == null) {
      tabbedPane = new JTabbedPane();
    }
    if (tabbedPane != null) {
      tabbedPane.setBackground(Palette.m);
      // Tabs start with null components; loadTab later fills indices 0, 1 and 2 with scroll panes.
      tabbedPane.addTab(decodeString(""), null, null,
          decodeString(""));
      tabbedPane.addTab(decodeString(""), null, null,
          decodeString(""));
      tabbedPane.addTab(decodeString(""), null, null,
          decodeString(""));
      for (int i = 0; i < 3; i++) {
        tabbedPane.setBackgroundAt(i, Palette.m);
        tabbedPane.setFont(new java.awt.Font(decodeString(""),
            Font.BOLD, 12));
      }
      tabbedPane.setBounds(new Rectangle(11, 75, 288, 360));
      tabbedPane.addMouseListener(new TabsMouseListener(
          this));
      this.add(tabbedPane, null);
    }
  }

  // -()\ initialize components
  private void initComponents() {
    // A null layout is used, so every child below is placed by its explicit bounds.
    this.setBackground(Palette.m);
    this.setBounds(new Rectangle(310, 470));
    this.setBorder(new LabelBorder(decodeString("")));
    this.setLayout(null);
    firstLabel.setFont(new java.awt.Font(decodeString(""),
        Font.BOLD, 12));
    firstLabel.setBounds(new Rectangle(13, 35, 20, 17));
    firstLabel.setRequestFocusEnabled(false);
    firstLabel.setText(decodeString(""));
    firstLabel.setToolTipText(decodeString(""));
    secondLabel.setBounds(new Rectangle(123, 35, 24, 17));
    secondLabel.setFont(new java.awt.Font(
        decodeString(""), Font.BOLD, 12));
    secondLabel.setRequestFocusEnabled(false);
    secondLabel.setText(decodeString(""));
    secondLabel.setToolTipText(decodeString(""));
    statusLabel.setBounds(new Rectangle(1, 448, 310, 15));
    statusLabel.setFont(new java.awt.Font(
        decodeString(""), Font.BOLD, 9));
    statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
    statusLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    statusLabel.setRequestFocusEnabled(false);
    categoryCombo.setBounds(new Rectangle(33, 35, 81, 18));
    categoryCombo.setFont(new java.awt.Font(
        decodeString(""), Font.BOLD, 11));
    // The focus chain runs from the category combo to the size combo, the submit button and then
    // the tab pane.
    categoryCombo.setNextFocusableComponent(sizeCombo);
    categoryCombo.setToolTipText(decodeString(""));
    categoryCombo.addActionListener(new CategoryActionListener(
        this));
    categoryCombo
        .addPopupMenuListener(new CategoryPopupListener(this));
    sizeCombo.setBounds(new Rectangle(147, 35, 76, 18));
    sizeCombo.setFont(new java.awt.Font(decodeString(""),
        Font.BOLD, 11));
    sizeCombo.setNextFocusableComponent(submitButton);
    sizeCombo.setToolTipText(decodeString(""));
    sizeCombo.addActionListener(new SizeActionListener(this));
    sizeCombo.addPopupMenuListener(new SizePopupListener(this));
    submitButton.setBounds(new Rectangle(230, 35, 71, 18));
    submitButton.setNextFocusableComponent(tabbedPane);
    submitButton.setToolTipText(decodeString(""));
    submitButton.addActionListener(new SearchActionListener2(this));
    createTabs();
    this.add(statusLabel, null);
    this.add(submitButton, null);
    this.add(firstLabel, null);
    this.add(categoryCombo, null);
    this.add(secondLabel, null);
    this.add(sizeCombo, null);
  }

  // -()\ reset tabs
  protected void resetTabs() {
    // The old pane is discarded rather than cleared, so the focus link from submitButton must be
    // re-pointed to the new pane afterward.
    this.remove(tabbedPane);
    tabbedPane = null;
    createTabs();
    submitButton.setNextFocusableComponent(tabbedPane);
    statusLabel.setText("");
    this.updateUI();
  }

  // -()\ fills tables
  private void fillTables(String[][] data) {
    ObjectTable model = null;
    java.util.Vector cols = null;
    BoardCellRenderer renderer = new BoardCellRenderer(
        Palette.n, Palette.m,
        2); // renders right table
    // fill left columns
    model = new ObjectTable(data, 3); // table model
    leftTable = new JTable(model);
    // Fits all rows plus the header into 330 pixels, the scroll pane height; for example 21 rows
    // give 330 / 22 = 15, and an empty table gives 330.
    leftTable.setRowHeight(330 / (data.length + 1));
    rowHeight = 330 / (data.length + 1);
    leftTable.updateUI();
    // fill right columns
    model = new ObjectTable(data, 4); // table model
    rightTable = new JTable(model);
    TableColumnModel columnModel = rightTable.getColumnModel();
    int size = 0;
    int fact = 0;
    // The renderer and width cap go to every column but the last, each width taken from the next
    // column name's length: one or two characters give 24, three give 21, and longer names 7 per
    // character.
    for (int run = 0; run < model.columnNames.length - 1; run++) {
      columnModel.getColumn(run).setCellRenderer(renderer); // apply right
                                                            // renderer
      size = model.columnNames[run + 1].length();
      if (size == 1) {
        fact = 24;
      } else if (size == 2) {
        fact = 12;
      } else {
        fact = 7;
      }
      columnModel.getColumn(run).setMaxWidth(size * fact);
    } // end columns
    rightTable.setRowHeight(330 / (data.length + 1));
    rightTable.updateUI();
  }

  /**
   * Empties both combos and both maps; the tabs and the ids are left as they are.
   */
  protected void clearAll() {
    categoryCombo.removeAllItems();
    sizeCombo.removeAllItems();
    idByName = null; // destroys hash
    idByName = new Hashtable();
    valueMap = null;
    valueMap = new Hashtable();
  }

  protected int queryValue(int refId, int catId) {
    return queryInt(refId, catId, 300);
  }

  /**
   * The query always uses primaryId as its first id, whichever caller runs it.
   */
  private int queryInt(int refId, int catId, int q) {
    int result = 0;
    String qStatement = buildQuery(primaryId, refId, catId, q);
    try {
      boolean flag = database.statement.execute(qStatement);
      if (flag == true) {
        java.sql.ResultSet resultSet = database.statement
            .getResultSet();
        if (resultSet.next()) {
          result = resultSet.getInt(2);
        }
        resultSet.close();
      }
    } catch (SQLException exception) {
      exception.printStackTrace();
    }
    return result;
  }

  /**
   * Edits the passed array in place and returns it; ranks 1 to 9 get an extra prefix before the
   * number, and ranks from 10 on do not.
   */
  private String[][] numberRows(String[][] data) {
    for (int run = 0; run < data.length; run++) {
      if (run >= 0 && run <= 8) {
        data[run][0] = decodeString("") + (run + 1) + " " + data[run][0];
      } else {
        data[run][0] = "" + (run + 1) + " " + data[run][0];
      }
    } // end for
    return data;
  } // end number rows

  // -()\ scroll pane settings
  private void initScrollPane() {
    // create viewport
    scrollPane = new JScrollPane(rightTable);
    // The left table sits in the row header viewport, so its columns stay fixed while the right
    // table scrolls horizontally; its header fills the corner above it.
    JViewport vp = new JViewport();
    vp.setBackground(Palette.l);
    vp.setView(leftTable);
    vp.setPreferredSize(leftTable.getPreferredSize());
    // apply viewport
    scrollPane.setRowHeaderView(vp);
    scrollPane.setCorner(decodeString(""), leftTable.getTableHeader());
    scrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setRequestFocusEnabled(false);
    int ht = rowHeight * Launcher.matchCount;
    // The 330-pixel height is the same figure fillTables divides by to size rows.
    scrollPane.setBounds(new Rectangle(5, 10, 278, 330));
    scrollPane.getViewport().setBackground(Palette.n);
  }

  // -()\ styles our tables
  private void styleTables() {
    // LEFT TABLE
    leftTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    leftTable.setBackground(Palette.l);
    leftTable.setFont(new java.awt.Font(decodeString(""),
        Font.BOLD, 10));
    leftTable.setRequestFocusEnabled(false);
    // A disabled table cannot be selected or edited.
    leftTable.setEnabled(false); // non selectable
    leftTable.setPreferredSize(new Dimension(100, 380));
    leftTable.setShowHorizontalLines(false);
    leftTable.setShowVerticalLines(false);
    leftTable.getTableHeader().setBackground(Palette.k);
    leftTable.getTableHeader().setFont(new Font(decodeString(""),
        Font.BOLD, 11));
    leftTable.getTableHeader().setForeground(Palette.a);
    leftTable.getTableHeader().setResizingAllowed(false);
    leftTable.getTableHeader().setReorderingAllowed(false);
    // RIGHT TABLE
    rightTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    rightTable.setBackground(Palette.n);
    rightTable.setBounds(new Rectangle(0, 0, 100, 295));
    rightTable.setRequestFocusEnabled(false);
    rightTable.setEnabled(false); // non selectable
    rightTable.setShowHorizontalLines(false);
    rightTable.setShowVerticalLines(false);
    rightTable.getTableHeader().setBackground(Palette.k);
    rightTable.getTableHeader().setFont(new Font(decodeString(""),
        Font.BOLD, 11));
    rightTable.getTableHeader().setForeground(Palette.a);
    rightTable.getTableHeader().setResizingAllowed(false);
    rightTable.getTableHeader().setReorderingAllowed(false);
  } // end styleTables

  // -()\ setters
  protected void setSecondaryId(int ref) {
    // Setting an id does not reload the combos or maps; the load methods must be called again for
    // the new id to take effect.
    secondaryId = ref;
  }

  protected void setPrimaryId(int cat) {
    primaryId = cat;
  }

  /*
   * -()\ ___ VARIABLES ___
   */
  JTabbedPane tabbedPane = new JTabbedPane();

  JScrollPane scrollPane = null;

  JLabel firstLabel = new JLabel();

  JLabel secondLabel = new JLabel();

  JLabel statusLabel = new JLabel();

  JTable leftTable = null;

  JTable rightTable = null;

  /**
   * Each character is XORed with a key chosen by its position modulo 5, cycling through 90, 11,
   * 14, 108 and 113, so position 6 uses key 11 again; applying the method twice returns the input.
   */
  private static String decodeString(String s) {
    char h[] = s.toCharArray();
    int len = h.length;
    for (int b = 0; b < len; b++) {
      int p = b;
      int k = 0;
      switch (b % 5) {
        case 0: k = 90;  break;
        case 1: k = 11;  break;
        case 2: k = 14;  break;
        case 3: k = 108; break;
        default: k = 113;
      }
      int x = (int)h[p];
      x ^= k;
      h[p] = (char)x;
    }
    return new String(h);
  }

}
