/*
 * Builds a summary dialog from shared state on Launcher: a total count derived from license bits
 * and pattern masks, a used count from the license or run history, their difference, and a table
 * of per-column counts from tripleMatrix. Both constructors lay out fixed-position components,
 * centre a 720 by 450 window, then call loadResults, which fills the fields, builds and sorts the
 * table rows, and resizes the dialog to fit the rows. loadResults sets noData when it finds
 * nothing to show, and onWindowClosing reads that flag, with the license and matrix, to show a
 * message and dispose.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import app.data.BitCodec;
import app.widgets.Formatter;
import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;
import app.widgets.StyledTable;

public class StatsDialog extends JDialog {
  JPanel mainPanel = new JPanel();
  JScrollPane tableScroll = new JScrollPane();
  JLabel titleLabel = new JLabel();
  JLabel leftLabel = new JLabel();
  JTextField valueField1 = new JTextField();
  JTextField valueField2 = new JTextField();
  StyledTable resultTable;

  /**
   * Row titles indexed by the codes in column 0 of the data grid, either column positions 0..31 or
   * Launcher.ACTION_23.
   */
  private String[] columnLabels = new String[32];

  JTextField valueField3 = new JTextField();
  JLabel rangeLabel = new JLabel();
  JTextField totalField = new JTextField();
  JLabel totalLabel = new JLabel();
  RolloverButton okButton = new RolloverButton(
        Launcher.loadIcon(decode("")));
  RolloverButton cancelButton = new RolloverButton(
        Launcher.loadIcon(decode("")));

  /**
   * Set when loadResults finds no used count or no table rows; onWindowClosing treats it like
   * missing data.
   */
  private boolean noData = false;

  public StatsDialog(javax.swing.JDialog parent, String title, boolean isModal) {
    super(parent, title, isModal);
    try {
      initComponents();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    Dimension screenSize = this.getToolkit().getScreenSize();
    int frameWidth  = 720;
    int frameHeight = 450;
    this.setBounds(
      (screenSize.width-frameWidth)/2,
        (screenSize.height-frameHeight)/2,
          frameWidth, frameHeight);

    // The owner's height lets loadResults place the resized dialog relative to the owner, so
    // parent must be non-null here.
    loadResults(new Double(parent.getSize().getHeight()).intValue());

    this.validate();
  } // end of StatsDialog three-arg constructor
  
  public StatsDialog(java.awt.Frame parent, String title, boolean isModal) {
    super(parent, title, isModal);
    try {
      initComponents();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    Dimension screenSize = this.getToolkit().getScreenSize();
    int frameWidth  = 720;
    int frameHeight = 450;
    this.setBounds(
      (screenSize.width-frameWidth)/2,
        (screenSize.height-frameHeight)/2,
          frameWidth, frameHeight);

    // Zero height makes loadResults centre the resized dialog on the screen.
    loadResults(0);

    this.validate();
  } // end of StatsDialog three-arg constructor

  private void initComponents() throws Exception {
    this.getContentPane().setLayout(null);
    mainPanel.setBorder(new LabelBorder(""));
    mainPanel.setBackground(Palette.panelBackground);
    mainPanel.setBounds(new Rectangle(10, 10, 700, 120));
    mainPanel.setLayout(null);
    mainPanel.setRequestFocusEnabled(false);
    tableScroll.setBorder(new LabelBorder(""));
    tableScroll.setBackground(Palette.panelBackground);
    tableScroll.setForeground(Palette.panelBackground);
    tableScroll.setBounds(new Rectangle(10, 150, 700, 169));
    tableScroll.setLayout(null);
    tableScroll.setRequestFocusEnabled(false);
    titleLabel.setFont(new java.awt.Font(decode(""), 1, 12));
    titleLabel.setText(decode(""));
    titleLabel.setBounds(new Rectangle(218, 10, 70, 22));
    leftLabel.setFont(new java.awt.Font(decode(""), 1, 12));
    leftLabel.setText(decode(""));
    leftLabel.setBounds(new Rectangle(71, 48, 102, 22));
    // Disabled yet given a black disabled text colour, so the field stays read-only while its text
    // is not greyed.
    valueField1.setBackground(new Color(255, 255, 171));
    valueField1.setEnabled(false);
    valueField1.setFont(new java.awt.Font(decode(""), 1, 12));
    valueField1.setRequestFocusEnabled(false);
    valueField1.setDisabledTextColor(Color.black);
    valueField1.setEditable(false);
    valueField1.setHorizontalAlignment(SwingConstants.CENTER);
    valueField1.setBounds(new Rectangle(314, 10, 223, 22));
    valueField2.setBounds(new Rectangle(176, 48, 98, 22));
    valueField2.setBackground(new Color(255, 255, 171));
    valueField2.setEnabled(false);
    valueField2.setFont(new java.awt.Font(decode(""), 1, 12));
    valueField2.setRequestFocusEnabled(false);
    valueField2.setDisabledTextColor(Color.black);
    valueField2.setEditable(false);
    valueField2.setHorizontalAlignment(SwingConstants.CENTER);
    valueField3.setBackground(new Color(255, 255, 171));
    valueField3.setEnabled(false);
    valueField3.setFont(new java.awt.Font(decode(""), 1, 12));
    valueField3.setRequestFocusEnabled(false);
    valueField3.setDisabledTextColor(Color.black);
    valueField3.setEditable(false);
    valueField3.setHorizontalAlignment(SwingConstants.CENTER);
    valueField3.setBounds(new Rectangle(575, 48, 98, 22));
    rangeLabel.setBounds(new Rectangle(382, 48, 189, 22));
    rangeLabel.setText(decode(""));
    rangeLabel.setFont(new java.awt.Font(decode(""), 1, 12));
    totalField.setBounds(new Rectangle(410, 90, 98, 22));
    totalField.setBackground(Palette.totalBackground);
    totalField.setEnabled(false);
    totalField.setFont(new java.awt.Font(decode(""), 1, 12));
    totalField.setRequestFocusEnabled(false);
    totalField.setDisabledTextColor(Color.black);
    totalField.setEditable(false);
    totalField.setHorizontalAlignment(SwingConstants.CENTER);
    totalLabel.setFont(new java.awt.Font(decode(""), 1, 12));
    totalLabel.setText(decode(""));
    totalLabel.setBounds(new Rectangle(217, 90, 189, 22));
    this.getContentPane().setBackground(Palette.panelBackground);
    this.setResizable(false);
    this.setTitle(decode(""));
    this.addWindowListener(new StatsDialogWindowAdapter(this));

    okButton.setBounds(new Rectangle(198, 374, 71, 18));
    okButton.addActionListener(new ListPanelSelectListener(this));
    cancelButton.setBounds(new Rectangle(440, 374, 71, 18));
    cancelButton.addActionListener(new ListPanelDeleteListener(this));

    this.getContentPane().add(mainPanel, null);
    this.getContentPane().add(tableScroll, null);
    this.getContentPane().add(cancelButton,null);
    this.getContentPane().add(okButton,null);
    mainPanel.add(valueField1, null);
    mainPanel.add(titleLabel, null);
    mainPanel.add(valueField3, null);
    mainPanel.add(rangeLabel, null);
    mainPanel.add(valueField2, null);
    mainPanel.add(leftLabel, null);
    mainPanel.add(totalLabel, null);
    mainPanel.add(totalField, null);
  } // end of initComponents()

  private void loadResults(int parentHeight) {
    // get data ready to fill table
    String[] headers = new String[]
                       {decode(""), decode(""), decode(""), decode("")};
    int[][] dataGrid = new int[32][4];
    int[][] minMax = new int[2][2];
    int tripletCount = 1;
    
    // Launcher.license must be set when this runs, since it is read here directly.
    long ignoreBits = Launcher.license.header.getPlayTime();
    BitCodec codec = new BitCodec();
    long ignorePaired = 0;
    
    // pairs, ignore, and triplets
    int patternCardsCount = 0;
    if (Launcher.factorMasks != null) {
      int patternIndex;
      long lastPattern;
      long widePatternMask;
      
      // Only the first result supplies the mask, so results must be non-empty; its three group
      // masks are ORed into one 16-bit slot pattern.
      lastPattern = ((Long)Launcher.factorMasks.results.get(0)).
            longValue();
      BitCodec localCodec = new BitCodec();
      patternIndex =
          localCodec.firstGroupMask(lastPattern) |
          localCodec.secondGroupMask(lastPattern) |
          localCodec.thirdGroupMask(lastPattern);
      widePatternMask = 0;
      // spread each flagged slot over the three 16-bit groups
      for (int i = 0; i < 16; i++) {
        if ((patternIndex & (1 << i)) != 0) {
          widePatternMask |= 1L << (i);
          widePatternMask |= 1L << (i + 16);
          widePatternMask |= 1L << (i + 32);
        }
      }
      // A pattern with bits 0 and 2 sets bits 0, 2, 16, 18, 32 and 34, so those slots are cleared
      // in all three groups.
      ignoreBits &= ~widePatternMask;
      
      patternCardsCount = Launcher.factorMasks.results.size();
    } // end if an ignore pattern
    
    // count triplets
    for (int i = 0; i < codec.countPairs(ignoreBits); i++) {
      // The total is 2 to the pair count times 3 to the triplet count, times the result count when
      // nonzero: 2 pairs, 1 triplet and 5 results give 4*3*5 = 60.
      tripletCount *= 2;
    } // end loop over pairs
    for (int i = 0; i < codec.countTriplets(ignoreBits); i++) {
      tripletCount *= 3;
    } // end loop over live triplets
    
    // adjust for cards in past ignore patterns
    if (patternCardsCount != 0) tripletCount *= patternCardsCount;

    // Labels must exist before rows are formatted, and are filled even when the method returns
    // early.
    fillColumnLabels();
    
    // count used triplets or lookup last run
    int selectedTriplets =
        new Long(Launcher.license.getLength()).
          intValue();
    // A negative license length means no stored count: the run history score at index getSize() is
    // used, and with an empty history the dialog is marked empty and the fields stay blank.
    if (selectedTriplets < 0) {
      if (Launcher.runHistory.getSize() > 0) {
        selectedTriplets =
            Launcher.runHistory.getScore(Launcher.runHistory.getSize());
      } else {
        noData = true;
        return;
      }
    }
    
    // With a total of 60 and 12 used, the total field shows 48.
    int remainingTriplets =
          tripletCount-selectedTriplets;
    valueField1.setText(Launcher.owner);
    valueField2.setText(Formatter.formatNumber(tripletCount));
    valueField3.setText(Formatter.formatNumber(selectedTriplets));
    totalField.setText(Formatter.formatNumber(remainingTriplets));
    
    if (Launcher.license != null
          && Launcher.tripleMatrix != null) {
      int nonZeroCount = 0;

      
      // find max and min for wrapped patterns
      for (int i = 0; i < 32; i++) {
        if (Launcher.tripleMatrix[0][i][0] != 0) {
          nonZeroCount++;
        } // end if column heads filled in
      } // end loop over panel configuration results columns
      if (Launcher.tripleMatrix.length > 1) {
        int[] maxValues = new int[3];
        int[] minValues = new int[3];
        int[] rangeValues = new int[3];
        nonZeroCount++;
        int wrapMax = 0;
        int roundMin = 0;
        // Sentinel for the smallest range; any real range replaces it, and it is reset to 0
        // further down when none was found.
        minMax[0][1] = 99999999;
        // Rows from 1 on hold max and min pairs in columns 1, 2 and 10; minMax[0][0] keeps the
        // largest max, minMax[0][1] the smallest max minus min among entries whose max is above
        // zero. Pairs 9,4 and 0,0 and 7,6 give 9 and 1.
        for (int i = 1; i < Launcher.tripleMatrix.length; i++) {
          maxValues[0] = Launcher.tripleMatrix[i][1][0]; // wrapped count value
          minValues[0] = Launcher.tripleMatrix[i][1][1];
          rangeValues[0] = maxValues[0]-minValues[0];
          maxValues[1] = Launcher.tripleMatrix[i][2][0];
          minValues[1] = Launcher.tripleMatrix[i][2][1];
          rangeValues[1] = maxValues[1]-minValues[1];
          maxValues[2] = Launcher.tripleMatrix[i][10][0];
          minValues[2] = Launcher.tripleMatrix[i][10][1];
          rangeValues[2] = maxValues[2]-minValues[2];
          if (maxValues[0] > minMax[0][0]) minMax[0][0] = maxValues[0];
          if (maxValues[1] > minMax[0][0]) minMax[0][0] = maxValues[1];
          if (maxValues[2] > minMax[0][0]) minMax[0][0] = maxValues[2];
          if (maxValues[0] > 0 && rangeValues[0] < minMax[0][1]) minMax[0][1] = rangeValues[0];
          if (maxValues[1] > 0 && rangeValues[1] < minMax[0][1]) minMax[0][1] = rangeValues[1];
          if (maxValues[2] > 0 && rangeValues[2] < minMax[0][1]) minMax[0][1] = rangeValues[2];
        } // end loop to find max and min
      } // end there are wrapped counts
      
      
      // fill data grid
      int nonZero = 0;
      for (int i = 0; i < 32; i++) {
        // Each nonzero column of row 0 becomes a grid row of code i, count, count minus the second
        // value, and the second value.
        if (Launcher.tripleMatrix[0][i][0] != 0) {
          dataGrid[nonZero][0] = i; // column header code
          dataGrid[nonZero][1] = Launcher.tripleMatrix[0][i][0]; // count
          dataGrid[nonZero][3] = Launcher.tripleMatrix[0][i][1];
          dataGrid[nonZero][2] = Launcher.tripleMatrix[0][i][0]-
                Launcher.tripleMatrix[0][i][1];
          nonZero++;
        } // end if column heads filled in
      } // end loop over panel configuration results columns
      // The grid has 32 rows, so the column rows plus this summary row must fit within 32.
      if (Launcher.tripleMatrix.length > 1) {
        dataGrid[nonZero][0] = Launcher.ACTION_23;
        if (minMax[0][1] == 99999999) minMax[0][1] = 0;
        // The summary row holds the largest max, the smallest range and their difference, so 9 and
        // 1 give 9, 1, 8; it counts only when the max is nonzero, since nonZero advances only
        // then.
        if (minMax[0][0] != 0) {
          dataGrid[nonZero][1] = minMax[0][0]; // max
          dataGrid[nonZero][2] = minMax[0][1]; // min
          dataGrid[nonZero++][3] = minMax[0][0]-minMax[0][1]; // range
        }
      } // end there are wrapped counts
      
      // bubble sort by wrap and range
      boolean sorted = false;
      // Repeats passes until one makes no swap, ordering by column 1 descending and ties by column
      // 2 descending: A 5 2, B 5 3, C 7 0 end as C, B, A.
      while (!sorted) {
        sorted = true;
        for (int i = 0; i < nonZero-1; i++) {
          if (dataGrid[i][1] < dataGrid[i+1][1]
                || (dataGrid[i][1] == dataGrid[i+1][1]
                && dataGrid[i][2] < dataGrid[i+1][2])) {
            int wrapCode = dataGrid[i][0];
            int wrapCount = dataGrid[i][1];
            int wrapRange = dataGrid[i][2];
            int wrapPercent = dataGrid[i][3];
            dataGrid[i][0] = dataGrid[i+1][0];
            dataGrid[i][1] = dataGrid[i+1][1];
            dataGrid[i][2] = dataGrid[i+1][2];
            dataGrid[i][3] = dataGrid[i+1][3];
            dataGrid[i+1][0] = wrapCode;
            dataGrid[i+1][1] = wrapCount;
            dataGrid[i+1][2] = wrapRange;
            dataGrid[i+1][3] = wrapPercent;
            sorted = false;
          } // end if needs an exchange
        } // end loop over data rows
      } // end while data not yet sorted

      Formatter formatter = new Formatter();
      // convert numerical values to strings and save
      Object[][] tableGrid = new Object[nonZero][4];
      for (int i = 0; i < nonZero; i++) {
        tableGrid[i][0] = columnLabels[dataGrid[i][0]];
        tableGrid[i][1] = formatter.createCell(Formatter.formatNumber(dataGrid[i][1]),
              decode(""),
            new java.awt.Font(decode(""), 1, 12));
        tableGrid[i][2] = formatter.createCell(Formatter.formatNumber(dataGrid[i][2]),
              decode(""),
            new java.awt.Font(decode(""), 1, 12));
        tableGrid[i][3] = formatter.createCell(Formatter.formatNumber(dataGrid[i][3]),
              decode(""),
            new java.awt.Font(decode(""), 1, 12));
      } // end loop over data rows
      
      int rowCount = tableGrid.length;
      // With no rows the dialog is marked empty and the initial empty scroll pane stays.
      if (rowCount < 1) {
        noData = true;
        return;
      } else {
        this.resultTable =
          new StyledTable(
            tableGrid,
              headers);

        // format and align rows and columns
        resultTable.setRowHeight(15);
        resultTable.setBackground(Palette.panelBackground);
        resultTable.setSelectionBackground(Palette.panelBackground);
        resultTable.getTableHeader().setBackground(Palette.headerBackground);
        // right alignment
        resultTable.setAlignmentX(1.0F);

        resultTable.setShowHorizontalLines(true);
        resultTable.requestFocus(false);
        // Disabled so the table only displays data.
        resultTable.setEnabled(false);
        resultTable.getBounds();

        // add the table to the new tableScroll panel
        // and resize the dialog
        if (this.tableScroll != null) {
          // The old pane is removed before a new one wraps the table, or the initial pane would
          // stay in the content pane.
          this.getContentPane().remove(tableScroll);
        }
        this.tableScroll = new JScrollPane(resultTable);
        tableScroll.setBackground(Palette.scrollBackground);
        tableScroll.setBorder(new LabelBorder(""));

        int rows = tableGrid.length;
        // Adds a row for the header. Height is 16 per row plus 5, with padding for small tables:
        // one data row gives rows 2 and 16*2+5+12 = 49.
        rows++;
        int newHeight = 16*rows+5;
        switch (rows) {
          case 2: newHeight += 12;
          break;
          case 3: newHeight += 10;
          break;
          case 4: newHeight += 8;
          break;
        }
        tableScroll.setBounds(10,150,700,newHeight);
        Dimension screenSize = this.getToolkit().getScreenSize();
        int frameWidth  = 720;
        // With rows 4 this is 150+(80+50)+20 = 300.
        int frameHeight = 150+(16*(rows+1)+50)+20;
        if (parentHeight > 0) {
          // Aligns the bottom edge with that of a vertically centred owner: screen 1080, owner 600
          // and frame 300 give (1080+600)/2-300 = 540, so the dialog spans 540 to 840.
          this.setBounds(
            (screenSize.width-frameWidth)/2,
              (screenSize.height+parentHeight)/2-frameHeight,
                frameWidth, frameHeight);
        } else {
          this.setBounds(
            (screenSize.width-frameWidth)/2,
              (screenSize.height-frameHeight)/2,
                frameWidth, frameHeight);
        }
        // Buttons sit just below the table area, at y 235 when rows is 4.
        this.okButton.setBounds(198,150+(16*(rows+1)+5),83,30);
        this.cancelButton.setBounds(440,150+(16*(rows+1)+5),83,30);

        tableScroll.getViewport().setVisible(true);
        this.getContentPane().add(tableScroll, null);
        // Paints at once with the dialog's current Graphics instead of waiting for a queued
        // repaint.
        this.update(this.getGraphics());
      } // end there are data rows to display
    } // end there is a license
  } // end of loadResults()

  /**
   * Fills the columnLabels slots named by ACTION_1 through ACTION_31; each constant must lie in
   * 0..31, and slots no constant names stay null.
   */
  private void fillColumnLabels() {
    columnLabels[Launcher.ACTION_1] =
        decode("");
    columnLabels[Launcher.ACTION_2] =
        decode("");
    columnLabels[Launcher.ACTION_3] =
        decode("");
    columnLabels[Launcher.ACTION_4] =
        decode("");
    columnLabels[Launcher.ACTION_5] =
        decode("");
    columnLabels[Launcher.ACTION_6] =
        decode("");
    columnLabels[Launcher.ACTION_7] =
        decode("");
    columnLabels[Launcher.ACTION_8] =
        decode("");
    columnLabels[Launcher.ACTION_9] =
        decode("");
    columnLabels[Launcher.ACTION_10] =
        decode("");
    columnLabels[Launcher.ACTION_11] =
        decode("");
    columnLabels[Launcher.ACTION_12] =
        decode("");
    columnLabels[Launcher.ACTION_13] =
        decode("");
    columnLabels[Launcher.ACTION_14] =
        decode("");
    columnLabels[Launcher.ACTION_15] =
        decode("");
    columnLabels[Launcher.ACTION_16] =
        decode("");
    columnLabels[Launcher.ACTION_17] =
        decode("");
    columnLabels[Launcher.ACTION_18] =
        decode("");
    columnLabels[Launcher.ACTION_19] =
        decode("");
    columnLabels[Launcher.ACTION_20] =
        decode("");
    columnLabels[Launcher.ACTION_21] =
        decode("");
    columnLabels[Launcher.ACTION_22] =
        decode("");
    columnLabels[Launcher.ACTION_23] =
        decode("");
    columnLabels[Launcher.ACTION_24] =
        decode("");
    columnLabels[Launcher.ACTION_25] =
        decode("");
    columnLabels[Launcher.ACTION_26] =
        decode("");
    columnLabels[Launcher.ACTION_27] =
        decode("");
    columnLabels[Launcher.ACTION_28] =
        decode("");
    columnLabels[Launcher.ACTION_29] =
        decode("");
    columnLabels[Launcher.ACTION_30] =
        decode("");
    columnLabels[Launcher.ACTION_31] =
        decode("");
  } // end of fillColumnLabels()

  void onCancel(ActionEvent e) {
    this.dispose();
  } // end of onCancel()

  void onAction(ActionEvent e) {
    Launcher.openUrl(decode(""));
  } // end of onAction()

  /**
   * Shows a message and disposes only when data was missing; otherwise nothing is disposed here
   * and the dialog's close operation decides.
   */
  void onWindowClosing(WindowEvent e) {
    if (Launcher.license == null
          || Launcher.tripleMatrix == null || noData) {
      OptionDialogs.showMessage(this,
              decode(""),
                decode(""));
      this.dispose();
    }
  } // end of onWindowClosing()

  private static String decode(String clear) {
    // Same XOR scheme as other decode helpers but with this mask: index i uses mask[i mod 5], and
    // applying it twice returns the input.
    int[] mask = {63,68,92,27,50};
    char[] coded = clear.toCharArray();
    int codeLength = coded.length;
    for (int i = 0; i < codeLength; i++)
      coded[i] ^= mask[i%5];
    return new String(coded);
  } // end of decode()

} // end of class StatsDialog
