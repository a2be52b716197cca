/*
 * Builds a fixed-size report window that shows, on the left, per-row percentage shares taken from
 * Launcher.matrixB and, on the right, counts summed along the anti-diagonals of Launcher.matrixA,
 * with a detail table for the selected count row, and it can print the same figures on one page.
 * Construction runs buildUI, which places every component with absolute bounds and calls
 * recalculate to fill the models and total fields. buildUI then selects a starting row and shows
 * its detail, and the constructor centres and packs the window and loads the printed row labels
 * from the database. Selection handlers keep the two tables of tablePair on the same row and
 * refresh the detail through updateDetail. Most heights scale with Launcher.matchCount at 20
 * pixels per row. recalculate may zero the shared Launcher matrices.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import app.data.BitCodec;
import app.db.DbConnection;
import app.widgets.LabelBorder;
import app.widgets.Palette;
import app.widgets.RolloverButton;

/** Report dialog with percentage and count tables, totals and a print action. */
public class ReportDialog extends JDialog implements MouseListener, KeyListener, WindowListener {

    JPanel contentPanel = new JPanel();
    JPanel leftPanel = new JPanel();
    JPanel rightPanel = new JPanel();
    JPanel chartHeaderPanel = new JPanel();
    JPanel chartBodyPanel = new JPanel();
    JPanel tablesHeaderPanel = new JPanel();
    JPanel totalsPanel = new JPanel();
    JLabel totalsLabel = new JLabel(decode(""));
    JTextField pctField0 = new JTextField();
    JTextField pctField1 = new JTextField();
    JTextField pctField2 = new JTextField();
    JTextField pctField3 = new JTextField();
    JPanel summaryPanel = new JPanel();
    JLabel sumLabel = new JLabel(decode(""));
    JLabel countLabel = new JLabel(decode(""));
    JTextField grandTotalField = new JTextField();
    JPanel headerPanel = new JPanel();
    JTextArea headerArea = new JTextArea(decode(""));
    JPanel titlePanel = new JPanel();
    JLabel titleLabel = new JLabel();
    JPanel rightTitlePanel = new JPanel();
    JLabel rightTitleLabel = new JLabel();
    /**
     * Shared formatter. recalculate leaves it at no more than two fraction digits, and drawReport
     * later formats printed cells with whatever state recalculate left behind.
     */
    NumberFormat numberFormat = NumberFormat.getInstance();
    BoardPanel2 rowLabelTable;
    /**
     * Four column headers for model1. Each row of table1 holds three shares plus one combined
     * share, added in that order by recalculate.
     */
    String[] labels1 = {decode(""), decode(""), decode(""), decode("")};
    PairTableModel model1 = new PairTableModel(labels1);
    StyledTable table1 = new StyledTable(this.model1, false, 0);
    /**
     * Two-column model for the detail table, filled with label and value pairs by updateDetail.
     */
    String[] labels2 = {decode(""), decode("")};
    PairTableModel model2 = new PairTableModel(labels2);
    StyledTable table2 = new StyledTable(model2, true, 1);
    JScrollPane scrollLeft = new JScrollPane();
    JScrollPane scrollRight = new JScrollPane();
    /**
     * The pair panel gets this dialog. It supplies leftTable, rightTable, countModel, addCount and
     * scrollTo, which the selection and printing code use.
     */
    PairTablesPanel tablePair = new PairTablesPanel(this);
    JButton helpButton = new RolloverButton(Launcher.loadIcon(decode("")));
    JButton closeButton = new RolloverButton(Launcher.loadIcon(decode("")));
    JButton printButton = new RolloverButton(Launcher.loadIcon(decode("")));
    JButton exportButton = new RolloverButton(Launcher.loadIcon(decode("")));
    /**
     * Turns the licence header's play time into a per-row byte grid. drawReport reads the first
     * three entries of each row as on/off marks.
     */
    BitCodec calculator = new BitCodec();
    /**
     * One pair of label strings per row, sized once from Launcher.matchCount. loadRowLabels fills
     * them, and only drawReport reads them.
     */
    String[][] rowLabels = new String[Launcher.matchCount][2];
    /**
     * Connection object whose statement runs the two label queries in loadRowLabels.
     */
    DbConnection database = Launcher.statusPanel;
    JLabel footerLabel = new JLabel();

    /**
     * buildUI must run first because it sets the 790x517 size that the centring reads. For a
     * 1920x1080 screen the window lands at x=(1920-790)/2-5=560 and y=(1080-517)/2-25=256. pack
     * then resizes the window to its preferred content size and keeps that location. The row
     * labels are loaded last because only printing uses them.
     */
    public ReportDialog(Frame parent, boolean modal) {
        super(parent, modal);
        buildUI();
        Dimension frameSize = this.getSize();
        this.getLocation();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation(((int) screenSize.getWidth() - frameSize.width) / 2 - 5, ((int) screenSize.getHeight() - frameSize.height) / 2 - 25);
        this.pack();
        tablePair.rightTable.requestFocus();
        loadRowLabels();
    }

    /**
     * Same sequence as the Frame-owned constructor, for a window owned by another dialog.
     */
    public ReportDialog(JDialog parent, boolean modal) {
        super(parent, modal);
        buildUI();
        Dimension frameSize = this.getSize();
        this.getLocation();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation(((int) screenSize.getWidth() - frameSize.width) / 2 - 5, ((int) screenSize.getHeight() - frameSize.height) / 2 - 25);
        this.pack();
        tablePair.rightTable.requestFocus();
        loadRowLabels();
    }

    /**
     * Lays out every component by hand, then fills the data and sets the first selection.
     * recalculate must run before any row is selected, because selection reads countModel, which
     * recalculate fills.
     */
    void buildUI() {
        this.setResizable(false);
        setTitle(decode(""));

        JTextArea head;
        head = headerArea;

        JLabel totals;
        totals = totalsLabel;

        // With a null layout each child shows only at the bounds given to it. The 790x517
        // preferred size here is what pack uses later.
        contentPanel.setLayout(null);
        contentPanel.setPreferredSize(new Dimension(790, 517));
        contentPanel.setBackground(Palette.background);
        this.getContentPane().add(contentPanel, null);
        this.setSize(new Dimension(790, 517));
        helpButton.setBounds(new Rectangle(80, 486, 160, 24));
        // Each button gets a listener object built with this dialog. The four actions correspond
        // to showHelp, closeDialog, printReport and exportData.
        helpButton.addActionListener(new ReportDialogHelpAction(this));
        closeButton.setBounds(new Rectangle(290, 486, 77, 24));
        closeButton.addActionListener(new ReportDialogCloseAction(this));
        printButton.setBounds(new Rectangle(445, 486, 77, 24));
        printButton.addActionListener(new ReportDialogPrintAction(this));
        exportButton.setBounds(new Rectangle(600, 486, 87, 24));
        // These calls set the Tab order explicitly: export leads to the right table, and both pair
        // tables lead back to the help button.
        exportButton.setNextFocusableComponent(tablePair.rightTable);
        exportButton.addActionListener(new ReportDialogExportAction(this));
        footerLabel.setFont(new Font(decode(""), 0, 10));
        footerLabel.setText(decode(""));
        footerLabel.setBounds(new Rectangle(290, 8, 417, 15));
        rowLabelTable = new BoardPanel2(Launcher.license.header.getPlayTime(), false,
                                             Palette.lightColor, Launcher.matchCount);
        rowLabelTable.setRequestFocusEnabled(false);
        tablePair.rightTable.setNextFocusableComponent(helpButton);
        tablePair.leftTable.setNextFocusableComponent(helpButton);
        table2.setFocusable(false);
        // Height grows by 20 per row plus a header row. With 14 rows it is 20*15+50=350.
        chartHeaderPanel.setBounds(new Rectangle(20, 31, 105, 20 * (Launcher.matchCount + 1) + 50));
        chartHeaderPanel.setLayout(null);
        chartHeaderPanel.setBackground(Palette.panelBackground);
        chartHeaderPanel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 1));
        // Same row scaling with a smaller margin. 14 rows give 20*15+32=332.
        chartBodyPanel.setBounds(new Rectangle(141, 46, 180, 20 * (Launcher.matchCount + 1) + 32));
        chartBodyPanel.setLayout(null);
        chartBodyPanel.setBackground(Palette.panelBackground);
        headerPanel.setBounds(new Rectangle(0, 0, 105, 38));
        headerPanel.setLayout(null);
        headerPanel.setBackground(Palette.headerBackground);
        headerPanel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 1));
        head.setEditable(false);
        head.setFont(new Font(decode(""), Font.PLAIN, 11));
        head.setRequestFocusEnabled(false);
        head.setDisabledTextColor(Palette.lightColor);
        head.setSelectedTextColor(Palette.selectedTextColor);
        head.setSelectionColor(Palette.lightColor);
        head.setBackground(Palette.lightColor);
        head.setBounds(2, 2, 101, 34);
        headerPanel.add(head);
        chartHeaderPanel.add(headerPanel);
        titlePanel.setBounds(new Rectangle(1, 1, 179, 19));
        titlePanel.setLayout(null);
        titlePanel.setBackground(Palette.lightColor);
        titlePanel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 1));
        titleLabel.setBounds(0, 0, 179, 19);
        titleLabel.setText(decode(""));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 1));
        titleLabel.setFont(new Font(decode(""), Font.BOLD, 11));
        titlePanel.add(titleLabel);
        // The left table's viewport gets one header row and one row per match. 14 rows give 310
        // pixels.
        scrollLeft.setBounds(new Rectangle(1, 20, 179, 20 * (Launcher.matchCount + 1) + 10));
        scrollLeft.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 1));
        scrollLeft.getViewport().setBackground(Palette.panelBackground);
        chartBodyPanel.add(scrollLeft, null);
        chartBodyPanel.add(titlePanel);
        leftPanel.setBounds(new Rectangle(44, 26, 337, 441));
        leftPanel.setLayout(null);
        leftPanel.setBackground(Palette.lightColor);
        leftPanel.setBorder(new LabelBorder(decode("")));
        rightPanel.setBounds(new Rectangle(400, 26, 360, 441));
        rightPanel.setLayout(null);
        rightPanel.setBackground(Palette.lightColor);
        rightPanel.setBorder(new LabelBorder(decode("")));
        contentPanel.add(leftPanel, null);
        leftPanel.add(chartHeaderPanel, null);
        contentPanel.add(rightPanel, null);
        leftPanel.add(chartBodyPanel, null);
        // The totals strip sits under the percentage table. Its y is 20*(n+2)+68, so 14 rows put
        // it at 388 inside the 441-high left panel.
        totalsPanel.setBounds(new Rectangle(20, 20 * (Launcher.matchCount + 2) + 43 + 25, 302, 25));
        totalsPanel.setLayout(null);
        totalsPanel.setBackground(Palette.background);
        totals.setFont(new Font(decode(""), Font.PLAIN, 12));
        totals.setBounds(10, 6, 70, 15);
        pctField0.setFont(new Font(decode(""), Font.PLAIN, 12));
        pctField0.setEditable(false);
        pctField0.setBackground(Palette.fieldBackground);
        pctField0.setBounds(121, 4, 40, 18);
        pctField1.setFont(new Font(decode(""), Font.PLAIN, 12));
        pctField1.setEditable(false);
        pctField1.setBackground(Palette.fieldBackground);
        pctField1.setBounds(165, 4, 40, 18);
        pctField2.setFont(new Font(decode(""), Font.PLAIN, 12));
        pctField2.setEditable(false);
        pctField2.setBackground(Palette.fieldBackground);
        pctField2.setBounds(210, 4, 40, 18);
        pctField3.setFont(new Font(decode(""), Font.PLAIN, 12));
        pctField3.setEditable(false);
        pctField3.setBackground(Palette.fieldBackground);
        pctField3.setBounds(255, 4, 40, 18);
        totalsPanel.add(totals);
        totalsPanel.add(pctField0);
        totalsPanel.add(pctField1);
        totalsPanel.add(pctField2);
        totalsPanel.add(pctField3);
        leftPanel.add(totalsPanel);

        // table1 is disabled, so it shows the percentages but takes no selection.
        scrollLeft.getViewport().add(table1);
        table1.setEnabled(false);
        rowLabelTable.setBounds(10, 45, 90, (Launcher.matchCount + 1) * 20);
        chartHeaderPanel.add(rowLabelTable);
        // The count table has one more row than matchCount because recalculate adds matchCount+1
        // counts, for sums 0 through matchCount.
        tablePair.setBounds(15, 40, 170, 20 * (Launcher.matchCount + 2) + 20);
        rightPanel.add(tablePair);

        // This is only the starting height. updateDetail later resizes the panel to the selected
        // row's number of entries.
        tablesHeaderPanel.setBounds(new Rectangle(200, 40, 140, 20 * (Launcher.matchCount + 2) + 20));
        tablesHeaderPanel.setLayout(null);
        tablesHeaderPanel.setBackground(Palette.panelBackground);
        rightTitlePanel.setBounds(new Rectangle(0, 1, 140, 19));
        rightTitlePanel.setLayout(null);
        rightTitlePanel.setBackground(Palette.lightColor);
        rightTitlePanel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 1));
        rightTitleLabel.setBounds(0, 0, 140, 19);
        rightTitleLabel.setText(decode(""));
        rightTitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        rightTitleLabel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 1));
        rightTitleLabel.setFont(new Font(decode(""), Font.BOLD, 11));
        rightTitlePanel.add(rightTitleLabel);
        scrollRight.setBounds(0, 20, 140, 20 * (Launcher.matchCount + 2) + 20);
        scrollRight.getViewport().setBackground(Palette.panelBackground);
        scrollRight.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 1));
        scrollRight.getViewport().add(table2, null);
        tablesHeaderPanel.add(rightTitlePanel);
        tablesHeaderPanel.add(scrollRight);
        contentPanel.add(helpButton, null);
        // Above 14 rows the summary moves 5 pixels closer. With 15 rows y=20*17+37+30=407; with 14
        // rows y=20*16+37+35=392.
        int summarySpacing = (Launcher.matchCount > 14) ? 30 : 35;
        summaryPanel.setBounds(new Rectangle(15, 20 * (Launcher.matchCount + 2) + 37 + summarySpacing, 325, 25));
        summaryPanel.setLayout(null);
        summaryPanel.setBackground(Palette.background);
        sumLabel.setFont(new Font(decode(""), Font.PLAIN, 12));
        sumLabel.setBounds(10, 6, 65, 15);
        grandTotalField.setFont(new Font(decode(""), Font.PLAIN, 12));
        grandTotalField.setEditable(false);
        grandTotalField.setBackground(Palette.fieldBackground);
        grandTotalField.setBounds(80, 4, 70, 18);
        grandTotalField.setHorizontalAlignment(SwingConstants.CENTER);
        countLabel.setFont(new Font(decode(""), Font.PLAIN, 12));
        countLabel.setBounds(160, 6, 80, 15);
        summaryPanel.add(sumLabel);
        summaryPanel.add(grandTotalField);
        summaryPanel.add(countLabel);
        rightPanel.add(summaryPanel);
        rightPanel.add(tablesHeaderPanel);
        contentPanel.add(closeButton, null);
        contentPanel.add(printButton, null);
        contentPanel.add(exportButton, null);
        contentPanel.add(footerLabel, null);
        // Fills model1, model2, countModel and the total fields before the first selection below
        // needs them.
        recalculate();
        table2.addKeyListener(this);
        // Row 0 is selected first so updateDetail has a row to show even before the
        // nearest-positive search runs.
        tablePair.leftTable.setRowSelectionInterval(0, 0);
        tablePair.rightTable.setRowSelectionInterval(0, 0);
        tablePair.rightTable.setSelectionBackground(Palette.background);
        tablePair.scrollTo(0);
        tablePair.rightTable.setSelectedColumn(100);

        updateDetail();

        this.pctField0.setHorizontalAlignment(SwingConstants.CENTER);
        pctField1.setHorizontalAlignment(SwingConstants.CENTER);
        pctField2.setHorizontalAlignment(SwingConstants.CENTER);
        pctField3.setHorizontalAlignment(SwingConstants.CENTER);

        // Moves the selection forward to the first row with a positive count. The detail is
        // refreshed only while a row is still selected.
        selectNearestRow(0);

        if (tablePair.rightTable.getSelectedRow()>=0)
            updateDetail();

        addWindowListener(this);
    }

    /**
     * Opens a page view with the fifth entry of Launcher.labels.
     */
    void showHelp(ActionEvent e) {
        new PageViewDialog(this, Launcher.labels[4], true);
    }

    void closeDialog(ActionEvent e) {
        this.dispose();
    }

    /**
     * Hands a fixed address to Launcher.openUrl. Nothing from the tables is passed.
     */
    void exportData(ActionEvent e) {
        Launcher.openUrl(decode(""));
    }

    /** print report. */
    void printReport(ActionEvent e) {
        // The throwaway Frame only serves as the owner that getPrintJob requires.
        Frame f = new Frame();
        f.getToolkit();
        PrintJob pj = Toolkit.getDefaultToolkit().getPrintJob(f, decode(""), null);
        // AWT returns null from getPrintJob when the user cancels the print dialog, so nothing is
        // drawn.
        if (pj == null) {
            //print canceled
            return;
        }
        Dimension pageSize = pj.getPageDimension();
        double scale = (double) pj.getPageResolution() / 25.4;

        // Each printed row is 15 units high. drawReport uses this value for all vertical spacing.
        // pj.end runs after drawReport has disposed the page graphics, and it sends the page.
        int vpage = 15;
        Graphics pg = pj.getGraphics();
        drawReport(pg, pageSize, vpage, pj);
        pj.end();
    }

    /** Draws the report page. */
    void drawReport(Graphics g, Dimension d, int vpage, PrintJob pj) {

        // Draws a header line, a label table, a four-column percentage table, a count table and
        // their totals at fixed page coordinates. Only the row count and measured text widths move
        // things. Cells are centred by measuring text with the current font.
        String testString;
        int job1 = 115, job2 = 20, job3, job4 = -1, job5 = -1,
                job8 = 0;
        double scale = (double) pj.getPageResolution() / 25.4;

        // The grid is indexed [row][0..2]. A positive entry selects the first of two marks for
        // that position.
        byte[][] hby = calculator.encode(Launcher.license.header.getPlayTime());

        g.setFont(new java.awt.Font(decode(""), Font.BOLD, 8));

        //draw header
        String headerText = new StringBuffer().append(decode("")).append(Launcher.license.header.getPlayerName())
                                .toString();
        FontMetrics fm = g.getFontMetrics();
        char[] headerChars = headerText.toCharArray();
        int headerSize = fm.charsWidth(headerChars, 0,
                                       headerText.length());
        String useText = decode("");
        useText = Launcher.isBlocked ? new StringBuffer().append(useText).append(decode("")).toString()
                            : new StringBuffer().append(useText).append(decode("")).toString();
        useText = new StringBuffer().append(useText).append(decode("")).toString();
        fm = g.getFontMetrics();
        char[] useChars = useText.toCharArray();
        // The loop below keeps growing the header text until its width plus useText's width
        // exceeds 462, so useText ends up at the far side of the line.
        int useSize = fm.charsWidth(useChars, 0, useText.length());

        //pad the header until it is wide enough
        while (headerSize + useSize <= 462) {
            headerText = new StringBuffer().append(headerText).append("").toString();
            fm = g.getFontMetrics();
            char[] headerChars2 = headerText.toCharArray();
            headerSize = fm.charsWidth(headerChars2, 0,
                                       headerText.length());
        }
        headerText = new StringBuffer().append(headerText).append(useText).
                         toString();
        g.drawString(headerText, job2, 25);
        // The counter text appears only when jornada is positive. The season text is drawn 10
        // units after the counter's measured width on the same baseline.
        String counterText = Launcher.jornada > 0 ? new StringBuffer().append(decode("")).append(
                Launcher.jornada).toString
                (): decode("");
        g.drawString(counterText, job2, 50);
        FontMetrics fm2 = g.getFontMetrics();
        char[] temp = counterText.toCharArray();
        int counterSize = fm2.charsWidth(temp, 0, counterText.length());
        counterText = Launcher.season > 0 ? new StringBuffer().append(decode("")).append(
                Launcher.season).toString():
                          decode("");
        g.drawString(counterText, job2 + counterSize + 10, 50);

        int supportSize = fm.charsWidth(
                counterText.toCharArray(), 0,
                counterText.length());
        // Places the next caption after both texts. For example, counterSize 40 and supportSize 50
        // give 20+40+10+50+10+20=150.
        job3 = job2 + counterSize + 10 + supportSize + 10 + 20;
        testString = decode("");
        g.drawString(testString, job3, 50);
        fm = g.getFontMetrics();
        temp = testString.toCharArray();
         supportSize = fm.charsWidth(temp, 0, testString.length());
        // The percentage table's x is saved here. The count table starts at a second caption
        // placed supportSize+60 further right.
        int percentTableX = job3;
        job3 += supportSize + 60;
        testString = decode("");
        g.drawString(testString, job3, 50);

        fm = g.getFontMetrics();
        temp = testString.toCharArray();
         supportSize = fm.charsWidth(temp, 0, testString.length());

        int countTableX = job3;
        // The label table is 150 wide. Rows 60–80 are the header band and data rows start at 80.
        // With 14 rows the height is 15*14+20=230.
        g.drawRect(20, 60, 150, vpage * (Launcher.matchCount) + 20);

        testString = decode("");
        g.drawString(testString, 20 + 65 - (g.getFontMetrics().charsWidth(
                                testString.toCharArray(), 0, testString.length()) / 2), 75);
        g.drawLine(20 + 120, 80, 20 + 120,
                        80 + (Launcher.matchCount) * vpage);

        //draw the horizontal separators
        g.drawLine(20, 80, 20 + 150, 80);
        // Group separators sit 3 units above the boundaries after rows 4, 8 and 11, and after row
        // 14 when there are more than 14 rows. For k=4 the line is at 77+60=137.
        g.drawLine(20, 77 + 4 * vpage, 20 + 150,
                        77 + 4 * vpage);
        g.drawLine(20, 77 + 8 * vpage, 20 + 150,
                        77 + 8 * vpage);

        g.drawLine(20, 77 + 11 * vpage, 20 + 150,
                        77 + 11 * vpage);

        if (Launcher.matchCount > 14) {
            g.drawLine(20, 77 + 14 * vpage, 20 + 150,
                            77 + 14 * vpage);
        }
        //draw percentage table
        job3 = percentTableX;
        // Four 23-wide cells make the 92-wide table. Each header is centred on (x+x+23)/2, which
        // is x+11, minus half its measured width.
        g.drawRect(job3, 60, 92, vpage * (Launcher.matchCount) + 20);
        String labelize = decode("");
        FontMetrics fm3 = g.getFontMetrics();
        int labelSize = fm3.charsWidth(labelize.toCharArray(), 0,
                                       labelize.length());
        g.drawString(labelize, (job3 + job3 + 23) / 2 - (labelSize / 2), 75);
        job3 += 23;

        labelize = decode("");
        fm3 = g.getFontMetrics();
         labelSize = fm3.charsWidth(labelize.toCharArray(), 0,
                                        labelize.length());
        g.drawString(labelize, (job3 + job3 + 23) / 2 - (labelSize / 2), 75);
        job3 += 23;

        labelize = decode("");
        fm3 = g.getFontMetrics();
         labelSize = fm3.charsWidth(labelize.toCharArray(), 0,
                                        labelize.length());
        g.drawString(labelize, (job3 + job3 + 23) / 2 - (labelSize / 2), 75);
        job3 += 23;

        labelize = decode("");
        fm3 = g.getFontMetrics();
        labelSize = fm3.charsWidth(labelize.toCharArray(), 0,
                                       labelize.length());
        g.drawString(labelize, (job3 + job3 + 23) / 2 - (labelSize / 2), 75);

        // Inner column lines fall at +23, +46 and +69 from the table's left edge.
        job3 = percentTableX + 23;
        for (job8 = 0; job8 < 3; job8++) {
            g.drawLine(job3, 80, job3, 80 + (Launcher.matchCount) * vpage);
            job3 += 23;
        }
        // These row separators use the same offsets as the label table so the groups line up
        // across both tables.
        g.drawLine(percentTableX, 80, percentTableX + 92, 80);
        g.drawLine(percentTableX, 77 + 4 * vpage,
                        percentTableX + 92, 77 + 4 * vpage);
        g.drawLine(percentTableX, 77 + 8 * vpage,
                        percentTableX + 92, 77 + 8 * vpage);

        g.drawLine(percentTableX, 77 + 11 * vpage,
                        percentTableX + 92, 77 + 11 * vpage);

        if (Launcher.matchCount > 14) {
            g.drawLine(percentTableX, 77 + 14 * vpage,
                            percentTableX + 92, 77 + 14 * vpage);
        }

        // Row numbers below 10 get a different prefix from the single space used for 10 and up, so
        // numbers of both lengths are drawn from one x.
        for (int i = 0; i < Launcher.matchCount; i++) {
            if (i + 1 < 10) {
                labelize = new StringBuffer().append(decode("")).append(i +
                                1).append(" ")
                               .append(rowLabels[i][0]).append(decode(""))
                               .append(rowLabels[i][1]).toString();
            } else {
                labelize = new StringBuffer().append(" ").append(i + 1).append(
                        " ")
                               .append(rowLabels[i][0]).append(decode(""))
                               .append(rowLabels[i][1]).toString();
            }

            // When the row has no first label, only the row number is printed.
            if (rowLabels[i][0].length() == 0) {

                if (i + 1 < 10) {
                    labelize = new StringBuffer().append(decode("")).append(i +
                                    1).toString();
                } else {
                    labelize = new StringBuffer().append(" ").append(i + 1).
                            toString();
                }
            }
            // The text baseline is at the middle of row i. For i=0 and vpage 15 that is
            // 80+15-7=88, using integer halving.
            g.drawString(labelize, 20 + 2,
                         80 + (vpage) * (i + 1) -
                         (vpage / 2));
            labelize = "";
            // The three marks are joined into one string and drawn after the divider at x 140.
            for (job8 = 0; job8 < 3; job8++) {
                switch (job8) {
                case 0:
                    if (hby[i][job8] > 0) {
                        labelize = new StringBuffer().append(labelize).append(decode("")).
                                       toString();
                    } else {
                        labelize = new StringBuffer().append(labelize).append(decode("")).
                                       toString();
                    }
                    break;
                case 1:
                    if (hby[i][job8] > 0) {
                        labelize = new StringBuffer().append(labelize).append(decode("")).
                                       toString();
                    } else {
                        labelize = new StringBuffer().append(labelize).append(decode("")).
                                       toString();
                    }
                    break;
                case 2:
                    if (hby[i][job8] > 0) {
                        labelize = new StringBuffer().append(labelize).append(decode("")).
                                       toString();
                    } else {
                        labelize = new StringBuffer().append(labelize).append(decode("")).
                                       toString();
                    }
                    break;
                }
            }

            g.drawString(labelize, 20 + 120,
                         80 + (vpage) * (i + 1) -
                         (vpage / 2));

            job3 = percentTableX;
            for (job8 = 0; job8 < 4; job8++) {
                // The cast needs model1 to hold Float objects, which recalculate supplies, four
                // per row in the same order as these four columns.
                double dbl = ((Float) model1.getValueAt(i, job8)).floatValue();
                // A zero share prints as a blank cell rather than 0.
                labelize = dbl == 0.0 ? "" : numberFormat.format(dbl);
                fm = g.getFontMetrics();
                char[] tmpk = labelize.toCharArray();

                int valueSize = fm.charsWidth(tmpk, 0,
                                         labelize.length());
                g.drawString(labelize,
                             (job3 + job3 + 23) / 2 - valueSize / 2 + 2, 80 +
                             (vpage) * (i + 1) -
                             (vpage / 2));
                job3 += 23;
            }
        }
        // The count table starts 20 units left of its caption, is 120 wide, and prints rows 0
        // through matchCount. Each row has its index label at x+15 and its count centred on x+105.
        job3 = countTableX - 20;
        g.drawRect(job3, 60, 120, vpage * (Launcher.matchCount) + 20);
        for (int i = 0; i < (Launcher.matchCount + 1); i++) {
            labelize = new StringBuffer().append(decode("")).append(i).append(
                    decode("")).toString();
            fm = g.getFontMetrics();
            char[] tmpk = labelize.toCharArray();
            int labelWidth = fm.charsWidth(tmpk, 0,
                                         labelize.length());

            g.drawString(labelize,
                         job3 + 15,
                         65 + (vpage) * (i + 1) -
                         (vpage / 2));
            job8 = ((Integer) tablePair.countModel.getValueAt(i, 0)).intValue();
            // A zero count prints as a blank.
            labelize = job8 == 0 ? "" : numberFormat.format(job8);
            labelWidth = fm.charsWidth(labelize.toCharArray(), 0,
                                     labelize.length());
            g.drawString(labelize,
                         job3 + 15 + 90 -
                         labelWidth / 2, 65 + (vpage) * (i + 1) - (vpage / 2));
        }
        // The caption is right-aligned to x 170, the label table's right edge, and sits 15 units
        // below that table.
        testString = decode("");
        g.drawString(testString,
                     20 + 150 - (g.getFontMetrics().charsWidth(testString.toCharArray(),
                0, testString.length())), 60 +
                     (vpage) * (Launcher.matchCount) + 20 + 15);

        // The totals box is 15 high and 5 below the percentage table, with the same four 23-wide
        // cells. It prints the field texts, so paper and screen show the same formatted totals.
        g.drawRect(percentTableX, 60 + (vpage) * (Launcher.matchCount) + 20 + 5,
                        92, 15);
        job3 = percentTableX + 23;
        for (job8 = 0; job8 < 3; job8++) {
            g.drawLine(job3, 60 + (vpage) *
                            (Launcher.matchCount) + 20 + 5, job3,
                            60 + (vpage) * (Launcher.matchCount) +
                            20 + 5 + 15);
            job3 += 23;
        }
        job3 = percentTableX;
        String percentages = pctField0.getText();
        FontMetrics localFM = g.getFontMetrics();
        char[] tmpz = percentages.toCharArray();
        int boo = localFM.charsWidth(tmpz, 0,
                                     percentages.length());
        g.drawString(percentages,
                     (job3 + job3 + 23) / 2 - boo / 2 + 2,
                     60 + (vpage) * (Launcher.matchCount) + 20 + 5 + 20 -
                     10);
        job3 += 23;
        percentages = pctField1.getText();
        localFM = g.getFontMetrics();
        tmpz = percentages.toCharArray();
        boo = localFM.charsWidth(tmpz, 0,
                                     percentages.length());
        g.drawString(percentages,
                     (job3 + job3 + 23) / 2 - boo / 2 + 2,
                     60 + (vpage) * (Launcher.matchCount) + 20 + 5 + 20 -
                     10);
        job3 += 23;
        percentages = pctField2.getText();
        localFM = g.getFontMetrics();
        tmpz = percentages.toCharArray();
        boo = localFM.charsWidth(tmpz, 0,
                                     percentages.length());
        g.drawString(percentages,
                     (job3 + job3 + 23) / 2 - boo / 2 + 2,
                     60 + (vpage) * (Launcher.matchCount) + 20 + 5 + 20 -
                     10);
        job3 += 23;
        percentages = pctField3.getText();
        localFM = g.getFontMetrics();
        tmpz = percentages.toCharArray();
        boo = localFM.charsWidth(tmpz, 0,
                                     percentages.length());
        g.drawString(percentages,
                     (job3 + job3 + 23) / 2 - boo / 2 + 2,
                     60 + (vpage) * (Launcher.matchCount) + 20 + 5 + 20 -
                     10);
        // The grand total line has its caption at the count table's left edge. The box then spans
        // from the caption's end to the table's right edge (120 minus the caption width), and the
        // total is centred on x+105 as in the rows above.
        job3 = countTableX - 20;
        testString = decode("");

        fm = g.getFontMetrics();
        char[] tmp2 = testString.toCharArray();
        int crap = fm.charsWidth(tmp2, 0,
                                     testString.length());
        int poo = job3;

        g.drawString(testString, poo, 60 + (vpage) * (Launcher.matchCount) + 20 + 15);

        g.drawRect(job3 + crap, 60 + (vpage) * (Launcher.matchCount) + 20 + 5 + 20 - 20,
                        120 - crap, 15);
        percentages = grandTotalField.getText();
        fm = g.getFontMetrics();
        int totalSize = fm.charsWidth(percentages.toCharArray(), 0,
                                        percentages.length());
        g.drawString(percentages,
                     job3 + 15 + 90 - totalSize / 2,
                     60 + (vpage) * (Launcher.matchCount) + 20 + 5 + 20 -
                     10);
        // Releases the PrintJob page graphics. The caller ends the job afterwards, and nothing may
        // draw on g after this.
        g.dispose();
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    /**
     * Snaps a click to the nearest row with a positive count from the clicked row on, keeping both
     * pair tables in step. The source must be a StyledTable for the cast to hold.
     */
    public void mouseReleased(MouseEvent e) {
        int row = ((StyledTable) e.getSource()).getSelectedRow();
        selectNearestRow(row);
        if (((StyledTable) e.getSource()).getSelectedRow()>=0)
            updateDetail();
    }

    public void keyPressed(KeyEvent e) {
        switch (e.getKeyCode()) {
        // Tab hands focus on. From the detail table it forces focus onto the help button and marks
        // it selected.
        case KeyEvent.VK_TAB:
            ((StyledTable) e.getSource()).transferFocus();
            //========TAB from table2 goes to the help button
            if (e.getSource().equals(table2)) {
                helpButton.requestFocus();
                helpButton.setSelected(true);
            }
            break;
        // Enter is caught and ignored.
        case KeyEvent.VK_ENTER:

            break;
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * Keys on table2 are ignored. For any other source, the key is passed to moveSelection and the
     * detail is refreshed for the row that ends up selected.
     */
    public void keyReleased(KeyEvent e) {

        int key = e.getKeyCode();
        int row = ((StyledTable) e.getSource()).getSelectedRow();
        if (e.getSource().equals(table2)) {
            return;
        }
        moveSelection(key);
        updateDetail();
    }

    //===============PRIVATE SUPPORT METHODS===============
    private void moveSelection(int key) {
        // The move starts from the left table's selection. Only up and down arrows do anything;
        // other keys leave the selection alone.
        int row = tablePair.leftTable.getSelectedRow();
        switch (key) {
        // Example: with counts 0,3,0,0,5 and row 1 selected, Up finds nothing above, so row 1 is
        // selected again. Down skips rows 2 and 3 and lands on 4.
        case KeyEvent.VK_UP: //====up - move to first above row w >0 value
            //if a value > 0 is found, select that row; otherwise keep the current row
            int i = row - 1;
            for (; i >= 0; i--) {
                if (((Integer) tablePair.countModel.getValueAt(i, 0)).intValue() > 0) {
                    row = i;
                    break;
                }
            }
            // A row of -1 (nothing selected) makes Up a no-op, because the scan starts at -2 and
            // never changes row.
            if (row >= 0) {
                tablePair.leftTable.setRowSelectionInterval(row, row);
                tablePair.rightTable.setRowSelectionInterval(row, row);
                tablePair.scrollTo(row);
            }
            break;
        // With nothing selected, the Down scan starts at row 0 and covers the whole table.
        case KeyEvent.VK_DOWN: //====down - move to next below row w >0 value
            //if a value > 0 is found, select that row; otherwise keep the current row
            i = row + 1;
            for (; i < tablePair.countModel.getRowCount(); i++) {
                if (((Integer) tablePair.countModel.getValueAt(i, 0)).intValue() > 0) {
                    row = i;
                    break;
                }
            }
            if (row < tablePair.countModel.getRowCount()) {
                tablePair.leftTable.setRowSelectionInterval(row, row);
                tablePair.rightTable.setRowSelectionInterval(row, row);
                tablePair.scrollTo(row);
            }
            break;
        }
    }

    /** Selects the first row from {@code row} on with a positive count, else one above it. */
    private void selectNearestRow(int row) {
        // Example with counts 0,0,4,0: starting at 0 the forward scan selects 2. Starting at 3 it
        // fails, and the backward scan from 2 selects 2.
        int i = row;
        for (; i < tablePair.countModel.getRowCount(); i++) {
            if (((Integer) tablePair.countModel.getValueAt(i, 0)).intValue() > 0) {
                row = i;
                break;
            }
        }
        if (i < tablePair.countModel.getRowCount()) {
            tablePair.leftTable.setRowSelectionInterval(row, row);
            tablePair.rightTable.setRowSelectionInterval(row, row);
            tablePair.scrollTo(row);
            return;
        }
        // After a failed forward scan, row still holds the starting row, so the backward search
        // begins just above it.
        i = row - 1;
        for (; i >= 0; i--) {
            if (((Integer) tablePair.countModel.getValueAt(i, 0)).intValue() > 0) {
                row = i;
                break;
            }
        }
        // If no positive count exists anywhere, the starting row itself is reselected whenever it
        // is 0 or more. The clearing below runs only for a negative start.
        if (row >= 0) {
            tablePair.leftTable.setRowSelectionInterval(row, row);
            tablePair.rightTable.setRowSelectionInterval(row, row);
            tablePair.scrollTo(row);
            return;
        }
        tablePair.leftTable.clearSelection();
        tablePair.rightTable.clearSelection();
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

    public void windowClosing(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

    /** return true if matrixB contains all zeroes. */
    private boolean isGridEmpty() {
        // Looks only at columns 0–2 of the first matchCount rows and stops at the first nonzero
        // entry.
        for (int i = 0; i < Launcher.matchCount; i++) {
            for (int j = 0; j < 3; j++) {
                if (Launcher.matrixB[i][j] != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Fills the percentage and count tables and the totals. */
    private void recalculate() {
        // Without a triple matrix, both shared Launcher matrices are zeroed here. Every share,
        // count and total then shows as zero, and other readers of Launcher see the cleared
        // values.
        if (Launcher.tripleMatrix == null) {
            for (int i = 0; i < Launcher.matchCount; i++) {
                for (int j = 0; j < 3; j++) {
                    Launcher.matrixB[i][j] = 0;
                }
            }
            for (int a = 0; a < Launcher.matrixA.length; a++) {
                for (int b = 0; b < Launcher.matrixA[a].length; b++) {
                    Launcher.matrixA[a][b] = 0;
                }
            }
        }
        // Each row yields four values: the share of each of its three entries in the row total,
        // then the combined share of entries 1 and 2. For 2,1,1 the total is 4, giving 50, 25, 25
        // and then 50.
        for (int i = 0; i < Launcher.matchCount; i++) {
            int total;
            total = Launcher.matrixB[i][0] + Launcher.matrixB[i][1] + Launcher.matrixB[i][2];
            for (int j = 0; j < 3; j++) {
                // 100 times the entry is multiplied in int before the float division, so 200/4f
                // gives 50.0. A zero total gives 0 instead of a division by zero.
                float wtf = total == 0 ? 0f : 100 * Launcher.matrixB[i][j] / (float)
                        total;
                model1.addValue(new Float(wtf));
            }
            float wtf = total == 0 ? 0f : 100.0f * (((float) Launcher.matrixB[i][1] + Launcher.matrixB[i][2]) /
                        total);
            model1.addValue(new Float(wtf));
        }
        // Each of the four column averages sums the positive shares but divides by the full row
        // count. For example, 50, 0 and 100 over 3 rows give 150/3=50.00.
        double[] sadismo = new double[4];
        for (int i = 0; i < 4; i++) {
            int counter = 0;
            for (int j = 0; j < model1.getRowCount(); j++) {
                float f1 = ((Float) model1.getValueAt(j, i)).floatValue();
                if (f1 > 0) {
                    sadismo[i] += f1;
                    counter++;
                }
            }
            counter = model1.getRowCount();
            sadismo[i] = sadismo[i] / (double) counter;
        }
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);

        // An average of exactly 100.0 uses Double's own text, 100.0. Every other value goes
        // through numberFormat with exactly two decimals.
        if (sadismo[0] == 100.0) {
            pctField0.setText(new StringBuffer().append("").append(sadismo[0]).
                                  toString());
        } else {
            pctField0.setText(numberFormat.format(sadismo[0]));
        }
        if (sadismo[1] == 100.0) {
            pctField1.setText(new StringBuffer().append("").append(sadismo[1]).
                                  toString());
        } else {
            pctField1.setText(numberFormat.format(sadismo[1]));
        }
        if (sadismo[2] == 100.0) {
            pctField2.setText(new StringBuffer().append("").append(sadismo[2]).
                                  toString());
        } else {
            pctField2.setText(numberFormat.format(sadismo[2]));
        }
        if (sadismo[3] == 100.0) {
            pctField3.setText(new StringBuffer().append("").append(sadismo[3]).
                                  toString());
        } else {
            pctField3.setText(numberFormat.format(sadismo[3]));
        }

        // Sixteen empty label/value pairs pre-fill the detail model. The first updateDetail clears
        // them.
        for (int i = 0; i < 16; i++) {
            model2.addValue(null);
            model2.addValue(null);
        }
        int target = 0, suma, sl = -1, sn = -1, mu = -1;
        suma = 0;

        // Count row i is the sum of matrixA[k][i-k] for k from 0 to i, which is every cell whose
        // two indices add up to i. For i=2 that is [0][2]+[1][1]+[2][0]. matrixA must be at least
        // (matchCount+1) square.
        for (int i = 0; i <= Launcher.matchCount; i++) {
            int k = 0, l = i, uk = 0;
            for (int n = i; n >= 0; n--) {
                int x = Launcher.matrixA[k][l];
                uk += x;
                k++;
                l--;
            }
            suma += uk;
            // Appends one count per sum. suma accumulates the grand total over all of them.
            tablePair.addCount(new Integer(uk));
        }
        // Setting the maximum to 0 also lowers the minimum to 0, and restoring only the maximum
        // leaves the minimum there. Later formatting therefore drops trailing zeros, so 50.0
        // prints as 50.
        numberFormat.setMaximumFractionDigits(0);
        grandTotalField.setText(numberFormat.format(suma));
        numberFormat.setMaximumFractionDigits(2);
    }

    /** Shows the entries of the selected count row. */
    private void updateDetail() {

        // Does nothing when the right table has no selection. Otherwise it lists the cells that
        // make up the selected count.
        int z = tablePair.rightTable.getSelectedRow();
        if (z == -1)return;
        rightTitleLabel.setText(new StringBuffer().append(decode("")).append(z).append(decode("")).
                                    toString());
        // Each entry pairs a label built from a and d, with a+d=z, with matrixA[a][d]. For z=2 the
        // pairs are (0,2), (1,1) and (2,0), which are exactly the cells summed into count row 2.
        model2.clear();
        for (int i = 0; i <= z; i++) {
            int a = i;
            int d = z - i;
            String gabba = new StringBuffer().append(decode("")).append(a).append(
                    decode("")).
                           append(d).toString();
            model2.addValue(gabba);
            model2.addValue(new Integer(Launcher.matrixA[a][d]));
        }
        //fit the detail panel to the number of entries
        tablesHeaderPanel.setBounds(new Rectangle(200, 40, 140,
                20 * (z + 2) + 25));
        // Both the panel and its viewport grow with z+2 rows. For z=2 the panel is 105 high and
        // the viewport 85.
        scrollRight.setBounds(0, 20, 140, 20 * (z + 2) + 5);
    }

    /** Loads the row labels from the database. */
    private void loadRowLabels() {
        // Every label is reset to empty first, so rows that no query fills print only their
        // number. Without a season and a jornada, no query runs.
        int spuhhh = -1;
        String blood = "";
        for (int i = 0; i < Launcher.matchCount; i++) {
            rowLabels[i][0] = "";
            rowLabels[i][1] = "";
        }
        if (Launcher.season==0||Launcher.jornada==0) {
            for (int i = 0; i < Launcher.matchCount; i++) {
                rowLabels[i][0] = "";
                rowLabels[i][1] = "";
            }

            return;
        }

        try {
            int count = 0;

            // The first query is keyed by season, jornada and mode.
            String query = new StringBuffer().append(decode("")).append(
                    Launcher.season)
                                .append(decode("")).append(Launcher.jornada)
                                .append(decode("")).append(Launcher.mode).
                                    toString();

            ResultSet resultSet = database.statement.executeQuery(query);
            while (resultSet.next())
            {
                // Column 4 holds the 1-based row number, stored here as a 0-based index.
                int matchIndex = resultSet.getInt(4);
                matchIndex--;
                String d;
                d = "";
                // A code of -1 leaves the label empty. Any other code is looked up in codeTable,
                // trimmed, given one capital followed by lowercase, and passed through titleCase.
                if (resultSet.getInt(1)!=-1)
                {
                     d = Launcher.codeTable.findName(resultSet.getInt(1)).trim();
                    if (d.length()>0)
                    {
                        String did,dac;
                        did = d.substring(0,1);
                        dac = d.substring(1).toLowerCase();
                        d = titleCase(new StringBuffer().append(did).append(dac).toString());
                    }
                }
                // Results with an index at or beyond matchCount are dropped. count tallies only
                // rows whose first label was set, and that tally decides whether the second query
                // runs.
                if (matchIndex < Launcher.matchCount) {
                    rowLabels[matchIndex][0] = d;
                    count++;
                }
                d = "";
                if (resultSet.getInt(2)!=-1)
                {
                     d = Launcher.codeTable.findName(resultSet.getInt(2)).trim();
                    if (d.length()>0)
                    {
                        String did,dac;
                        did = d.substring(0,1);
                        dac = d.substring(1).toLowerCase();
                        d = titleCase(new StringBuffer().append(did).append(dac).toString());
                    }
                }
                if (matchIndex < Launcher.matchCount) {
                    rowLabels[matchIndex][1] = d;
                }
            }
            // The second query, with the same keys, reads labels from named columns and overwrites
            // rows it reaches. It runs only while fewer than matchCount rows were filled by the
            // first.
            query =
                    new StringBuffer().append(decode("")).append(
                            Launcher.season)
                    .append(decode("")).append(Launcher.jornada)
                    .append(decode("")).append(Launcher.mode).
                            toString();
            // Re-executing on the same JDBC statement closes the first result set, which is why it
            // is simply replaced.
            if (count < Launcher.matchCount)
               resultSet = database.statement.executeQuery(query);
            // The loop stops once count reaches matchCount, or when the rows run out. When the
            // second query was skipped, count already equals matchCount, so the old result set is
            // not read again.
            while (count < Launcher.matchCount && resultSet.next()) {
                int matchIndex = resultSet.getInt(decode(""));
                matchIndex--;
                String homeTeam = resultSet.getString(decode(""));
                homeTeam = homeTeam.trim();
                if (homeTeam.length() > 0) {
                    String did, dac;
                    did = homeTeam.substring(0, 1);
                    dac = homeTeam.substring(1).toLowerCase();
                    homeTeam = titleCase(new StringBuffer().append(did).append(dac).
                                           toString());
                }
                if (matchIndex < Launcher.matchCount) {
                    rowLabels[matchIndex][0] = homeTeam;
                }
                String awayTeam = resultSet.getString(decode(""));
                awayTeam = awayTeam.trim();
                if (awayTeam.length() > 0) {
                    String did, dac;
                    did = awayTeam.substring(0, 1);
                    dac = awayTeam.substring(1).toLowerCase();
                    awayTeam = titleCase(new StringBuffer().append(did).append(dac).
                                           toString());
                }
                if (matchIndex < Launcher.matchCount) {
                    rowLabels[matchIndex][1] = awayTeam;
                }
            }

            // On an SQLException the trace is printed and labels already set stay in place. The
            // close call is skipped in that case.
            resultSet.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /** Capitalizes the letter that follows each separator and each space. */
    String titleCase(String in) {
        // Works on two copies: occurrences are searched and removed in out, while the case changes
        // are applied to in at the same index.
        int spaces = -2;
        String out = in;
        // Each pass removes the found separator from out and upper-cases the character that
        // follows that index in in. Near the end of the string, the tail is kept as it is.
        while ( (spaces = out.indexOf("")) != -1) {
            out = new StringBuffer().append(out.substring(0, spaces)).append("").
                      append(out.substring(spaces + 1)).toString();
            String str = "";
            if (spaces + 2 > in.length()) {
                str = in.substring(spaces + 1);
            } else {
                str = in.substring(spaces + 1, spaces + 2).toUpperCase();
            }
            if (spaces + 2 > in.length()) {
                in = new StringBuffer().append(in.substring(0, spaces + 1)).
                         append(str).append(in.substring(spaces + 1)).toString();
            } else {
                in = new StringBuffer().append(in.substring(0, spaces + 1)).
                         append(str).append(in.substring(spaces + 2)).toString();
            }
        }
        // The space pass starts again from the result of the separator pass.
        out = in;
        String c;
        // Example: for "real madrid", out finds the space at 4, so in becomes "real Madrid". out
        // loses its only space, the loop ends, and "real Madrid" is returned.
        while ( (spaces = out.indexOf(" ")) != -1) {
            out = new StringBuffer().append(out.substring(0, spaces)).append("").
                      append(out.substring(spaces + 1)).toString();
            // A trailing space has no following letter to capitalise, so the loop stops.
            if (spaces == in.length()-1) break;
            String str = "";
            if (spaces + 2 > in.length()) {
                str = in.substring(spaces + 1);
            } else {
                str = in.substring(spaces + 1,spaces+2);
           }
            if (str==" ") break;
            c = str.toUpperCase();
            in = new StringBuffer().append(in.substring(0, spaces + 1)).append(
                    c).
                     append(in.substring(spaces + 2)).toString();
        }
        return in;
    }

    /**
     * XORs character i with one of five fixed key values chosen by i mod 5. The output has the
     * same length as the input, and applying the function twice gives back the input.
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        int length = chars.length;

        for (int i=0;i<length;i++)
            chars[i] ^= (i%5)==0?13:((i%5)==1?111:((i%5)==2?66:((i%5)==3?22:39)));
        return new String(chars);
    }
}
