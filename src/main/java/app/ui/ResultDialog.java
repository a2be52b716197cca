/*
 * Builds a fixed-layout dialog from a title and a group id, with two lists of records and two
 * one-row summaries under them. Each constructor stores its arguments and calls setupDialog, which
 * runs buildContent. buildContent splits the title into labels and then builds, styles and places
 * the four tables in order 1 to 4. Tables 1 and 2 must come first: they fill resultsA and resultsB
 * and extraHeight, which tables 3 and 4 and the layout then read. If the count query finds no
 * rows, a message is shown, nothing is laid out and the dialog is never displayed.
 */
package app.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import app.db.AppLauncher;
import app.db.DbConnection;
import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class ResultDialog extends JDialog implements FocusListener {
  /**
   * Concatenated into both queries and passed to RecordGrid for both record lists.
   */
  private int groupId = 0;
  /**
   * Written straight into the text of the count query, not bound as a parameter.
   */
  private int sizeLimit = 0;
  /**
   * Pixels added to the height of the dialog and the list panels, and to the y of everything below
   * them. Set from the row count of the first list only.
   */
  private int extraHeight = 0;
  private int exitCode = 0;
  private String title = "";
  /**
   * Slots set by parseTitle and fetchRowCount: 0 is the title prefix and 1 and 2 are the two names
   * bound into the count query. 3 and 4 are counts stored as text and parsed again for RecordGrid.
   */
  private String[] labels = new String[5];
  /**
   * Raw rows for the first list, kept so computeSummary can read the numeric columns that
   * formatRows does not show.
   */
  private String[][] resultsA = null;
  private String[][] resultsB = null;
  private AppLauncher tableSource = null;
  /**
   * Set only once, on first use, in fetchRowCount. fetchCounts uses it without a null check, so it
   * relies on fetchRowCount having run first.
   */
  private DbConnection dbSession = null;
  RolloverButton closeButton = new RolloverButton(Launcher.loadIcon(
      ResultDialog.xorDecode("")));
  RolloverButton helpButton = new RolloverButton(Launcher.loadIcon(
      ResultDialog.xorDecode("")));
  JLabel line1Label = new JLabel();
  JLabel line2Label = new JLabel();
  JPanel bottomLeftPanel = new JPanel();
  JPanel leftTablePanel = new JPanel();
  JPanel rightTablePanel = new JPanel();
  JPanel bottomRightPanel = new JPanel();
  JScrollPane thirdScroll = new JScrollPane();
  JScrollPane firstScroll = new JScrollPane();
  JScrollPane secondScroll = new JScrollPane();
  JScrollPane fourthScroll = new JScrollPane();
  JTable thirdTable = null;
  JTable firstTable = null;
  JTable secondTable = null;
  JTable fourthTable = null;
  ObjectTable tableModel = null;
  /**
   * Legend box under the bottom-left panel with three colored swatches, each beside a text label.
   */
  JPanel totalsPanel = new JPanel();
  JLabel bottomLabel = new JLabel();
  JLabel middleLabel = new JLabel();
  JLabel topLabel = new JLabel();
  /**
   * The label and swatch names do not match where they sit. By y position, topLabel (5) sits
   * beside bottomSwatch (4), middleLabel (21) beside topSwatch (20), and bottomLabel (37) beside
   * middleSwatch (36).
   */
  JLabel topSwatch = new JLabel();
  JLabel middleSwatch = new JLabel();
  JLabel bottomSwatch = new JLabel();

  public ResultDialog(Dialog owner, boolean modal, String title, int groupId, int sizeLimit) {
    super(owner, modal);
    this.title = title;
    this.groupId = groupId;
    this.sizeLimit = sizeLimit;
    setupDialog(modal, true);
  }

  public ResultDialog(Frame owner, boolean modal, String title, int groupId, int sizeLimit) {
    super(owner, modal);
    this.title = title;
    this.groupId = groupId;
    this.sizeLimit = sizeLimit;
    setupDialog(modal, true);
  }

  /**
   * Only this constructor has no owner window and lets the caller stop the dialog from being
   * shown. The other two always show it once content is built.
   */
  public ResultDialog(boolean modal, boolean visible, String title, int groupId, int sizeLimit) {
    this.title = title;
    this.groupId = groupId;
    this.sizeLimit = sizeLimit;
    setupDialog(modal, visible);
  }

  public void focusGained(FocusEvent e) {}

  /**
   * Whenever the dialog loses focus it logs a line and pulls itself back in front of other
   * windows.
   */
  public void focusLost(FocusEvent e) {
    System.out.println(ResultDialog.xorDecode(""));
    toFront();
  }

  void onHelpClicked(ActionEvent e) {
    showHelp();
  }

  void onCloseClicked(ActionEvent e) {
    closeDialog();
  }

  /**
   * An exception from buildContent is printed and leaves initCode at 0, so the dialog is then
   * neither moved nor shown. The same holds for the -1 returned when there is no data.
   */
  private void setupDialog(boolean modal, boolean visible) {
    int initCode = 0;
    try {
      initCode = buildContent();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Cursor type 0 is the default cursor. This runs whether or not content was built, so the
    // owner's cursor is always reset.
    getParent().setCursor(new Cursor(0));
    if (initCode > 0) {
      Dimension size = getSize();
      getLocation();
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centers the dialog vertically and 150 pixels right of center. Example: on a 1280x1024
      // screen with a 464x534 dialog, x = (1280-464)/2+150 = 558 and y = (1024-534)/2 = 245.
      setLocation((((int) screenSize.getWidth()) - size.width) / 2 + 150,
          (((int) screenSize.getHeight()) - size.height) / 2);
      // Set here as well as in the JDialog constructor, so the ownerless constructor also gets the
      // modality it asked for.
      setModal(modal);
      if (visible) {
        show();
      }
    }
  }

  /**
   * Returns 1 once every component is built and placed, or -1 if the first table finds no data.
   * The content pane uses a null layout, so every component has fixed bounds and vertical growth
   * comes only from extraHeight.
   */
  private int buildContent() throws Exception {
    // Must run before buildTable, since fetchRowCount binds labels[1] and labels[2] into its
    // query.
    parseTitle();
    getContentPane().setBackground(Palette.k);
    getContentPane().setLayout(null);
    setResizable(false);
    setTitle(title);
    // Only the first call's result is checked. Calls 2 to 4 rerun the same count queries and go on
    // even if they find nothing.
    if (buildTable(1) > 0) {
      configureTable(1);
      configureScrollPane(1);
      buildTable(2);
      configureTable(2);
      configureScrollPane(2);
      buildTable(3);
      configureTable(3);
      configureScrollPane(3);
      buildTable(4);
      configureTable(4);
      configureScrollPane(4);
      // These bounds and all bounds below add extraHeight, so the panels under the lists move down
      // as the first list grows.
      closeButton.setBounds(new Rectangle(315, 467 + extraHeight, 75, 20));
      closeButton.addActionListener(new CloseButtonAdapter(this));
      helpButton.setBounds(new Rectangle(191, 467 + extraHeight, 75, 20));
      helpButton.addActionListener(new HelpButtonAdapter(this));
      line1Label.setBounds(new Rectangle(1, 5, 216, 17));
      // Font style 1 is bold. Alignment and text position 0 are centered.
      line1Label.setFont(new Font(ResultDialog.xorDecode(""), 1, 12));
      line1Label.setHorizontalAlignment(0);
      line1Label.setHorizontalTextPosition(0);
      line1Label.setText(labels[1] + ResultDialog.xorDecode(""));
      line2Label.setBounds(new Rectangle(1, 5, 216, 17));
      line2Label.setFont(new Font(ResultDialog.xorDecode(""), 1, 12));
      line2Label.setHorizontalAlignment(0);
      line2Label.setHorizontalTextPosition(0);
      line2Label.setText(labels[2] + ResultDialog.xorDecode(""));
      bottomLeftPanel.setBackground(Palette.l);
      bottomLeftPanel.setBorder(new LabelBorder(""));
      bottomLeftPanel.setRequestFocusEnabled(false);
      bottomLeftPanel.setBounds(new Rectangle(10, 369 + extraHeight, 216, 70));
      bottomLeftPanel.setLayout(null);
      leftTablePanel.setBackground(Palette.l);
      leftTablePanel.setBorder(new LabelBorder(""));
      leftTablePanel.setBounds(new Rectangle(10, 8, 216, 351 + extraHeight));
      leftTablePanel.setLayout(null);
      rightTablePanel.setBackground(Palette.l);
      rightTablePanel.setBorder(new LabelBorder(""));
      rightTablePanel.setBounds(new Rectangle(234, 8, 216, 351 + extraHeight));
      rightTablePanel.setLayout(null);
      bottomRightPanel.setBackground(Palette.l);
      bottomRightPanel.setBorder(new LabelBorder(""));
      bottomRightPanel.setRequestFocusEnabled(false);
      bottomRightPanel.setBounds(new Rectangle(234, 369 + extraHeight, 216, 70));
      bottomRightPanel.setLayout(null);
      bottomLeftPanel.add(line1Label, null);
      bottomLeftPanel.add(thirdScroll, null);
      leftTablePanel.add(firstScroll, null);
      rightTablePanel.add(secondScroll, null);
      getContentPane().add(totalsPanel, null);
      bottomRightPanel.add(line2Label, null);
      bottomRightPanel.add(fourthScroll, null);
      totalsPanel.setBackground(Palette.n);
      totalsPanel.setBorder(new LabelBorder(""));
      totalsPanel.setBounds(new Rectangle(10, 446 + extraHeight, 119, 56));
      totalsPanel.setLayout(null);
      bottomLabel.setBounds(new Rectangle(43, 37, 66, 16));
      // Style 3 is bold italic, and horizontal alignment 2 is left.
      bottomLabel.setFont(new Font(ResultDialog.xorDecode(""), 3, 12));
      bottomLabel.setForeground(Palette.k);
      bottomLabel.setHorizontalAlignment(2);
      bottomLabel.setHorizontalTextPosition(0);
      bottomLabel.setText(ResultDialog.xorDecode(""));
      topSwatch.setBackground(Palette.t);
      // Bevel type 0 is a raised bevel. The same border is built for each of the three swatches.
      topSwatch.setBorder(BorderFactory.createBevelBorder(0,
          Color.white, Color.white, new Color(103, 101, 98), new Color(148, 145, 140)));
      topSwatch.setBounds(new Rectangle(4, 20, 32, 16));
      topSwatch.setOpaque(true);
      middleLabel.setBounds(new Rectangle(43, 21, 73, 16));
      middleLabel.setFont(new Font(ResultDialog.xorDecode(""), 3, 12));
      middleLabel.setForeground(Palette.k);
      middleLabel.setHorizontalAlignment(2);
      middleLabel.setHorizontalTextPosition(0);
      middleLabel.setText(ResultDialog.xorDecode(""));
      middleSwatch.setBackground(Palette.q);
      middleSwatch.setBorder(BorderFactory.createBevelBorder(0,
          Color.white, Color.white, new Color(103, 101, 98), new Color(148, 145, 140)));
      middleSwatch.setBounds(new Rectangle(4, 36, 32, 16));
      middleSwatch.setOpaque(true);
      topLabel.setBounds(new Rectangle(43, 5, 66, 16));
      topLabel.setFont(new Font(ResultDialog.xorDecode(""), 3, 12));
      topLabel.setForeground(Palette.k);
      topLabel.setHorizontalAlignment(2);
      topLabel.setHorizontalTextPosition(0);
      topLabel.setText(ResultDialog.xorDecode(""));
      bottomSwatch.setBackground(Palette.c);
      bottomSwatch.setBorder(BorderFactory.createBevelBorder(0,
          Color.white, Color.white, new Color(103, 101, 98), new Color(148, 145, 140)));
      bottomSwatch.setBounds(new Rectangle(4, 4, 32, 16));
      bottomSwatch.setOpaque(true);
      totalsPanel.add(bottomLabel, null);
      totalsPanel.add(bottomSwatch, null);
      totalsPanel.add(topLabel, null);
      totalsPanel.add(topSwatch, null);
      totalsPanel.add(middleLabel, null);
      totalsPanel.add(middleSwatch, null);
      getContentPane().add(helpButton, null);
      getContentPane().add(closeButton, null);
      getContentPane().add(bottomLeftPanel, null);
      getContentPane().add(bottomRightPanel, null);
      getContentPane().add(leftTablePanel, null);
      getContentPane().add(rightTablePanel, null);
      // 534 is the height for up to 19 rows in the first list. Longer lists add extraHeight, so a
      // 25-row list gives 534+90 = 624.
      setSize(new Dimension(464, 534 + extraHeight));
      return 1;
    }
    return -1;
  }

  /**
   * Walks back through the spaces in the title until it reaches one at index 4 or less. The text
   * before that space becomes the prefix and the rest is split in two at offset. Example: for "abc
   * de fgh" the last space is at 6, which is more than 4. The last space before it is at 3, so
   * labels[0] starts from "abc" and the rest is "de fgh".
   */
  private void parseTitle() {
    int offset;
    int spaceIndex = 0;
    spaceIndex = title.lastIndexOf(" ");
    while (spaceIndex > 4) {
      spaceIndex = title.substring(0, spaceIndex).lastIndexOf(" ");
    }
    labels[0] = title.substring(0, spaceIndex).trim() + ResultDialog.xorDecode("");
    String rest = title.substring(spaceIndex + 1).trim();
    // labels[1] is the part of rest before offset and labels[2] is everything after the one
    // character at offset.
    offset = rest.indexOf("");
    labels[1] = rest.substring(0, offset);
    labels[2] = rest.substring(offset + 1);
    // The window title is rebuilt from the three parsed parts, so setTitle shows this rebuilt form
    // rather than the title the caller passed in.
    title = labels[0] + labels[1] + "" + labels[2];
  }

  /**
   * Builds the JTable for slot model (1 and 2 are record lists, 3 and 4 are summaries) and assigns
   * it to the matching field. Every call reruns both queries first. It returns -1 only when the
   * row count is zero; otherwise it returns 1, even when the table got no rows.
   */
  private int buildTable(int model) {
    Object matchQuery = null;
    String[][] tableRows = null;
    String[][] summaryData = null;
    String[][] xData = null;
    int matchCount = fetchRowCount();
    if (matchCount == 0) {
      OptionDialogs.showMessage(this,
          ResultDialog.xorDecode(""), title);
      return -1;
    }
    // The three values come back as weights for computeSummary's weighted total.
    int[] summaryRowCount = fetchCounts(matchCount);
    int teamNo = 0;
    int rowCount = 0;
    switch (model) {
      case 1: {
          // labels[3] comes from the count query's second column. parseInt throws if it does not
          // hold an integer, and setupDialog catches that.
          resultsA = new RecordGrid(this.groupId, matchCount, parseInt(this.labels[3]), 1, 99).getRows();
          tableRows = formatRows(resultsA);
          if (tableRows.length > 0) {
            // tableModel is shared by all four cases and is replaced on each call, so after
            // buildContent it holds the fourth table's model.
            tableModel = new ObjectTable(tableRows, 6, this.labels[1]);
            firstTable = new JTable(tableModel);
            TableColumnModel colModel = firstTable.getColumnModel();
            StatusCellRenderer tableCellRenderer = new StatusCellRenderer(model);
            for (int col = 0; col < ObjectTable.headers.length; col++) {
              colModel.getColumn(col).setCellRenderer(tableCellRenderer);
              int nameLength = ObjectTable.headers[col].length();
              // Columns 0 and 2 get a preferred width of 35 pixels per header character, and every
              // other column gets 130.
              if ((col == 0) || (col == 2)) {
                colModel.getColumn(col).setPreferredWidth(nameLength * 35);
              } else {
                colModel.getColumn(col).setPreferredWidth(130);
              }
            }
            firstTable.updateUI();
            // Beyond 19 rows each extra row adds 15 pixels, so 25 rows give (25-19)*15 = 90. The
            // scroll panes never show a vertical bar, so the extra height is needed to keep every
            // row in view.
            if (tableRows.length > 19) {
              this.extraHeight = (tableRows.length - 19) * 15;
            } else {
              this.extraHeight = 0;
            }
            xData = (String[][]) null;

          }
          break;
        }
      case 2: {
          // Same as case 1 but with the second name and the count from the query's third column.
          // It does not change extraHeight, so a longer second list is not given more room.
          resultsB = new RecordGrid(this.groupId, matchCount, parseInt(this.labels[4]), 1, 99).getRows();
          tableRows = formatRows(resultsB);
          if (tableRows.length > 0) {
            tableModel = new ObjectTable(tableRows, 6, this.labels[2]);
            secondTable = new JTable(tableModel);
            TableColumnModel colModel = secondTable.getColumnModel();
            StatusCellRenderer tableCellRenderer = new StatusCellRenderer(model);
            int startCol = 0;
            for (int col = 0; col < ObjectTable.headers.length; col++) {
              colModel.getColumn(col).setCellRenderer(tableCellRenderer);
              int nameLength = ObjectTable.headers[col].length();
              if ((col == 0) || (col == 2)) {
                colModel.getColumn(col).setPreferredWidth(nameLength * 35);
              } else {
                colModel.getColumn(col).setPreferredWidth(130);
              }
            }
            secondTable.updateUI();
            xData = (String[][]) null;

          }
          break;
        }
      case 3: {
          // Depends on resultsA, so table 1 must have been built before this call.
          summaryData = computeSummary(model, summaryRowCount);
          if (summaryData.length > 0) {
            tableModel = new ObjectTable(summaryData, 7);
            thirdTable = new JTable(tableModel);
            TableColumnModel colModel = thirdTable.getColumnModel();
            JTableHeader tableHeader = thirdTable.getTableHeader();
            // Cells and header get separate renderers (3 and 4). The last argument, 1 here and 2
            // in case 4, differs between the two summaries.
            StatusCellRenderer tableCellRenderer = new StatusCellRenderer(Palette.m,
                Palette.n, 3, 1);
            StatusCellRenderer tableHeaderCellRenderer = new StatusCellRenderer(Palette.m,
                Palette.n, 4, 1);
            for (int col = 0; col < ObjectTable.codes.length; col++) {
              tableHeader.setBorder(null);
              tableHeader.setDefaultRenderer(tableHeaderCellRenderer);
              colModel.getColumn(col).setCellRenderer(tableCellRenderer);
              int nameLength = ObjectTable.codes[col].length();
              // The maximum width is header length times a factor: 1 character gives 30, 2 give 36
              // and 3 give 24.
              int width = nameLength == 1 ? 30 : (nameLength == 2 ? 18 : 8);
              colModel.getColumn(col).setMaxWidth(nameLength * width);
            }
            thirdTable.updateUI();
            xData = (String[][]) null;

          }
          break;
        }
      case 4: {
          summaryData = computeSummary(model, summaryRowCount);
          if (summaryData.length > 0) {
            tableModel = new ObjectTable(summaryData, 7);
            fourthTable = new JTable(tableModel);
            TableColumnModel colModel = fourthTable.getColumnModel();
            JTableHeader tableHeader = fourthTable.getTableHeader();
            StatusCellRenderer tableCellRenderer = new StatusCellRenderer(Palette.m,
                Palette.n, 3, 2);
            StatusCellRenderer tableHeaderCellRenderer = new StatusCellRenderer(Palette.m,
                Palette.n, 4, 2);
            for (int col = 0; col < ObjectTable.codes.length; col++) {
              tableHeader.setBorder(null);
              tableHeader.setDefaultRenderer(tableHeaderCellRenderer);
              colModel.getColumn(col).setCellRenderer(tableCellRenderer);
              int nameLength = ObjectTable.codes[col].length();
              int width = nameLength == 1 ? 30 : (nameLength == 2 ? 18 : 8);
              colModel.getColumn(col).setMaxWidth(nameLength * width);
            }
            fourthTable.updateUI();
            xData = (String[][]) null;
          }
          break;
        }
    }
    return 1;
  }

  /**
   * The four cases share most settings. Only the lists (1 and 2) get fixed bounds and a styled
   * header font and colors.
   */
  private void configureTable(int model) {
    switch (model) {
      case 1: {
          // Mode 0 turns auto-resize off, so the widths set in buildTable are kept.
          // setEnabled(false) below stops selection and editing.
          firstTable.setAutoResizeMode(0);
          firstTable.setBackground(Palette.a);
          firstTable.setBounds(new Rectangle(0, 0, 203, 342));
          firstTable.setRequestFocusEnabled(false);
          firstTable.setEnabled(false);
          firstTable.setShowHorizontalLines(false);
          firstTable.setShowVerticalLines(false);
          firstTable.getTableHeader().setBackground(Palette.k);
          firstTable.getTableHeader().setFont(new Font(ResultDialog.xorDecode(""), 1, 11));
          firstTable.getTableHeader().setForeground(Palette.a);
          firstTable.getTableHeader().setResizingAllowed(false);
          firstTable.getTableHeader().setReorderingAllowed(false);
          break;
        }
      case 2: {
          secondTable.setAutoResizeMode(0);
          secondTable.setBackground(Palette.a);
          secondTable.setBounds(new Rectangle(0, 0, 203, 342));
          secondTable.setRequestFocusEnabled(false);
          secondTable.setEnabled(false);
          secondTable.setShowHorizontalLines(false);
          secondTable.setShowVerticalLines(false);
          secondTable.getTableHeader().setBackground(Palette.k);
          secondTable.getTableHeader().setFont(new Font(ResultDialog.xorDecode(""), 1, 11));
          secondTable.getTableHeader().setForeground(Palette.a);
          secondTable.getTableHeader().setResizingAllowed(false);
          secondTable.getTableHeader().setReorderingAllowed(false);
          break;
        }
      case 3: {
          thirdTable.setAutoResizeMode(0);
          thirdTable.setBackground(Palette.a);
          thirdTable.setRequestFocusEnabled(false);
          thirdTable.setEnabled(false);
          thirdTable.setShowHorizontalLines(false);
          thirdTable.setShowVerticalLines(false);
          thirdTable.getTableHeader().setResizingAllowed(false);
          thirdTable.getTableHeader().setReorderingAllowed(false);
          break;
        }
      case 4: {
          fourthTable.setAutoResizeMode(0);
          fourthTable.setBackground(Palette.a);
          fourthTable.setRequestFocusEnabled(false);
          fourthTable.setEnabled(false);
          fourthTable.setShowHorizontalLines(false);
          fourthTable.setShowVerticalLines(false);
          fourthTable.getTableHeader().setResizingAllowed(false);
          fourthTable.getTableHeader().setReorderingAllowed(false);
          break;
        }
    }
  }

  /**
   * The lists' viewports get extraHeight added to their height. The summary viewports keep a fixed
   * 38 pixels, which is room for a header and one row.
   */
  private void configureScrollPane(int model) {
    switch (model) {
      case 1: {
          firstScroll.setBounds(new Rectangle(7, 13, 203, 328 + extraHeight));
          firstScroll.setRequestFocusEnabled(false);
          // 31 and 21 are the "never" policies for the horizontal and vertical scroll bars, so
          // rows that don't fit are cut off instead of scrolled.
          firstScroll.setHorizontalScrollBarPolicy(31);
          firstScroll.setVerticalScrollBarPolicy(21);
          firstScroll.getViewport().add(firstTable, null);
          firstScroll.getViewport().setBackground(Palette.m);
          break;
        }
      case 2: {
          secondScroll.setBounds(new Rectangle(7, 13, 203, 328 + extraHeight));
          secondScroll.setRequestFocusEnabled(false);
          secondScroll.setHorizontalScrollBarPolicy(31);
          secondScroll.setVerticalScrollBarPolicy(21);
          secondScroll.getViewport().add(secondTable, null);
          secondScroll.getViewport().setBackground(Palette.m);
          break;
        }
      case 3: {
          thirdScroll.setBounds(new Rectangle(7, 21, 203, 38));
          thirdScroll.setRequestFocusEnabled(false);
          thirdScroll.setHorizontalScrollBarPolicy(31);
          thirdScroll.setVerticalScrollBarPolicy(21);
          thirdScroll.getViewport().add(thirdTable, null);
          break;
        }
      case 4: {
          fourthScroll.setBounds(new Rectangle(7, 21, 203, 38));
          fourthScroll.setRequestFocusEnabled(false);
          fourthScroll.setHorizontalScrollBarPolicy(31);
          fourthScroll.setVerticalScrollBarPolicy(21);
          fourthScroll.getViewport().add(fourthTable, null);
          break;
        }
    }
  }

  /**
   * Case 100 is the count query, with two ? placeholders that fetchRowCount binds to the two
   * names. Case 200 is the weights query, to which fetchCounts appends the row count. Any other
   * model returns an empty query.
   */
  private String buildQuery(int model) {
    String query = "";
    switch (model) {
      case 100: {
          query = ResultDialog.xorDecode("")
              + groupId + ResultDialog.xorDecode("") + sizeLimit
              + ResultDialog.xorDecode("") + "?" + ResultDialog.xorDecode("")
              + "?" + "" + ResultDialog.xorDecode("") + Launcher.mode;
          break;
        }

      case 200: {
          query = ResultDialog.xorDecode("") + Launcher.mode
              + ResultDialog.xorDecode("") + groupId + ResultDialog.xorDecode("");
          break;
        }
    }
    return query;
  }

  /**
   * Returns the first column of the count query's first row and stores columns 2 and 3 as text in
   * labels[3] and labels[4]. It returns 0 when there is no row or on an SQLException, which
   * buildTable reports as no data.
   */
  private int fetchRowCount() {
    int valueToReturn = 0;
    if (dbSession == null) {
      initConnection();
    }
    String queryString = buildQuery(100);
    ResultSet rs = null;
    try {
      // A new prepared statement is made on the shared connection for each call and closed
      // afterwards.
      PreparedStatement count = dbSession.statement.getConnection().prepareStatement(queryString);
      count.setString(1, labels[1]);
      count.setString(2, labels[2]);
      if (count.execute()) {
        rs = count.getResultSet();
        if (rs.next()) {
          valueToReturn = rs.getInt(1);
          labels[3] = formatInt(rs.getInt(2));
          labels[4] = formatInt(rs.getInt(3));
        }
        rs.close();
      }
      count.close();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return valueToReturn;
  }

  /**
   * Runs on the shared statement of dbSession and returns the first three int columns of the first
   * row. The array stays all zeros when there is no row or on an SQLException, so the weighted
   * totals come out 0.
   */
  private int[] fetchCounts(int rowCount) {
    String queryString = buildQuery(200) + rowCount;
    int[] results = new int[3];
    ResultSet rs = null;
    try {
      if (dbSession.statement.execute(queryString)) {
        rs = dbSession.statement.getResultSet();
        if (rs.next()) {
          results[0] = rs.getInt(1);
          results[1] = rs.getInt(2);
          results[2] = rs.getInt(3);
        }
        rs.close();
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return results;
  }

  private void initConnection() {
    // Reuses a session held by Launcher rather than opening a connection.
    dbSession = Launcher.statusPanel;
  }

  private int parseInt(String value) {
    // Throws NumberFormatException when value is not an integer. Callers here let it propagate.
    return new Integer(value).intValue();
  }

  private String formatInt(int value) {
    return new Integer(value).toString();
  }

  /**
   * Turns each raw row into the three display columns: raw fields 1 and 2 joined, raw field 0,
   * then raw fields 3 and 4 joined. Every input row needs at least five fields.
   */
  private String[][] formatRows(String[][] rowData) {
    String[][] valueToReturn = null;
    int rowCount = rowData.length;
    valueToReturn = new String[rowCount][3];
    for (int x = 0; x < rowCount; x++) {
      valueToReturn[x][0] = rowData[x][1] + "" + rowData[x][2];
      valueToReturn[x][1] = rowData[x][0];
      valueToReturn[x][2] = rowData[x][3] + "" + rowData[x][4];
    }
    return valueToReturn;
  }

  // Single summary row: counts of greater/equal/lesser score pairs, score sums and the weighted total.
  private String[][] computeSummary(int model, int[] summaryRowCount) {
    // Blank fields arrive as -1, and a row is skipped unless both compared fields are present.
    // Example for model 3: 3 greater, 1 equal and 2 lesser rows with weights {3,1,0} give a total
    // of 3*3+1*1+2*0 = 10.
    int[][] xData = (int[][]) null;
    int[][] resultData = new int[1][6];
    String[][] summaryData = new String[1][6];
    if (model == 3) {
      // Columns 1 to 4 of each raw row become xData columns 0 to 3. Model 3 compares columns 0 and
      // 1, and model 4 compares columns 2 and 3.
      xData = toIntMatrix(resultsA, 4, 1);
      for (int row = 0; row < xData.length; row++) {
        if ((xData[row][0] != -1) && (xData[row][1] != -1)) {
          if (xData[row][0] > xData[row][1]) {
            resultData[0][0]++;
          } else if (xData[row][0] == xData[row][1]) {
            resultData[0][1]++;
          } else if (xData[row][0] < xData[row][1]) {
            resultData[0][2]++;
          }
          resultData[0][3] = resultData[0][3] + xData[row][0];
          resultData[0][4] = resultData[0][4] + xData[row][1];
        }
      }
      resultData[0][5] = (resultData[0][0] * summaryRowCount[0])
          + (resultData[0][1] * summaryRowCount[1])
          + (resultData[0][2] * summaryRowCount[2]);
    } else if (model == 4) {
      xData = toIntMatrix(resultsB, 4, 1);
      for (int row = 0; row < xData.length; row++) {
        if ((xData[row][2] != -1) && (xData[row][3] != -1)) {
          // Same tally from the other field's side: greater means column 2 over column 3, and sum
          // slot 3 takes column 3 while slot 4 takes column 2.
          if (xData[row][2] > xData[row][3]) {
            resultData[0][0]++;
          } else if (xData[row][2] == xData[row][3]) {
            resultData[0][1]++;
          } else if (xData[row][2] < xData[row][3]) {
            resultData[0][2]++;
          }
          resultData[0][3] = resultData[0][3] + xData[row][3];
          resultData[0][4] = resultData[0][4] + xData[row][2];
        }
      }
      // The weights are applied in reverse order compared with model 3, so the first count here is
      // multiplied by the third weight.
      resultData[0][5] = (resultData[0][0] * summaryRowCount[2])
          + (resultData[0][1] * summaryRowCount[1])
          + (resultData[0][2] * summaryRowCount[0]);
    }
    summaryData = toStringMatrix(resultData, 6);
    return summaryData;
  }

  /**
   * Reads colCount fields starting at index start and maps an empty field to -1. Any other text
   * that is not an integer throws and ends the dialog build through setupDialog's catch.
   */
  private int[][] toIntMatrix(String[][] matrixData, int colCount, int start) {
    int matrixSize = matrixData.length;
    int[][] valueToReturn = new int[matrixSize][colCount];
    for (int x = 0; x < matrixSize; x++) {
      for (int col = 0; col < colCount; col++) {
        if (!matrixData[x][col + start].equals("")) {
          valueToReturn[x][col] = new Integer(matrixData[x][col + start]).intValue();
        } else {
          valueToReturn[x][col] = -1;
        }
      }
    }
    return valueToReturn;
  }

  /**
   * Writes each int in decimal, keeping the shape of the matrix.
   */
  private String[][] toStringMatrix(int[][] matrixData, int colCount) {
    int matrixSize = matrixData.length;
    String[][] valueToReturn = new String[matrixSize][colCount];
    for (int x = 0; x < matrixSize; x++) {
      for (int col = 0; col < colCount; col++) {
        valueToReturn[x][col] = new Integer(matrixData[x][col]).toString();
      }
    }
    return valueToReturn;
  }

  private void showHelp() {
    Launcher.openUrl(ResultDialog.xorDecode("") + Launcher.helpSuffix);
  }

  /**
   * Resets exitCode and releases the window. Nothing here reads exitCode afterwards.
   */
  private void closeDialog() {
    exitCode = 0;
    dispose();
  }

  // Decodes an obfuscated string constant with a repeating XOR key.
  private static String xorDecode(String s) {
    // Each character is XORed with the key character at i modulo the key length. XOR with the same
    // key restores the input, so the same function both encodes and decodes.
    char[] chars = s.toCharArray();
    for (int i = 0, len = chars.length; i < len; i++) {
      chars[i] = (char) (chars[i] ^ ("CkL6\u005b".charAt(i % "CkL6\u005b".length())));
    }
    return new String(chars);
  }
}
