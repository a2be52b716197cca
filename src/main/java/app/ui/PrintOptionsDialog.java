/*
 * Builds a dialog where the user picks which reports to print for the owning ticket dialog, then
 * draws them through the AWT PrintJob API. Construction lays out two check boxes and one radio
 * button per filled row, taken from the owner's result model. On print, printReport collects
 * per-row values from the result model and per-record rounds and payoffs from a serialized file
 * under the install directory. It then emits a summary page, a paginated count grid and one
 * paginated table per selected row, in that order. Each drawing method takes a fresh Graphics from
 * the job for every page and disposes it to finish that page.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import app.widgets.Formatter;
import app.widgets.ImageCheckBox;
import app.widgets.ImageRadioButton;
import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class PrintOptionsDialog extends JDialog {
    Formatter formatter = new Formatter();
    TicketDialog owner;
    JPanel mainPanel = new JPanel();
    JPanel summaryPanel = new JPanel();
    JButton printButton = new RolloverButton(Launcher.loadIcon(unscramble("")));
    JButton closeButton = new RolloverButton(Launcher.loadIcon(unscramble("")));
    /**
     * Radio buttons in row order; button i matches result-model row i plus the start offset, and
     * slot i of the rPlayer and rPayoff arrays built in printReport.
     */
    Vector pageButtons = new Vector();
    JLabel titleLabel = new JLabel();
    /**
     * Assigned in the constructor after buildLayout, and read only by the drawing methods at print
     * time.
     */
    NumberFormat numberFormat;
    ImageCheckBox summaryCheckBox = new ImageCheckBox();
    JPanel countPanel = new JPanel();
    JPanel pagesPanel = new JPanel();
    ImageCheckBox countCheckBox = new ImageCheckBox();
    /**
     * Delegates with no owner, an empty title and no modality; the title argument is not used,
     * because buildLayout sets the title itself.
     */
    public PrintOptionsDialog() {
        this(null, "", false);
    }

    public PrintOptionsDialog(TicketDialog owner, String title, boolean modal) {
        super(owner, modal);
        try {
            this.owner = owner;
            buildLayout();
            // screenSize actually holds the dialog's own size, set to 500 by 370 in buildLayout,
            // and windowSize holds the screen size.
            Dimension screenSize = getSize();
            getLocation();
            Dimension windowSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Centers the dialog, then shifts it 5 pixels left and 25 up; on a 1920 by 1080 screen
            // that gives (1920-500)/2-5 = 705 and (1080-370)/2-25 = 330.
            setLocation(((int)windowSize.getWidth() - screenSize.width) / 2 - 5, ((int)windowSize.getHeight() - screenSize.height) / 2 - 25);
            this.numberFormat = NumberFormat.getInstance();
            // Runs after positioning, so the location set above is kept and the window is sized to
            // the main panel's preferred 500 by 370.
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses absolute positioning with null layouts: the title sits at the top, the three bordered
     * panels are stacked at y 69, 151 and 233, and the buttons sit at y 326.
     */
    void buildLayout() throws Exception {
        mainPanel.setLayout(null);
        mainPanel.setPreferredSize(new Dimension(500, 370));
        mainPanel.setBackground(Palette.dialogBackground);
        mainPanel.setFont(new Font(unscramble(""), 0, 14));
        setResizable(false);
        setTitle(unscramble(""));
        setSize(new Dimension(500, 370));
        this.titleLabel.setFont(new Font(unscramble(""), 1, 14));
        this.titleLabel.setHorizontalAlignment(2);
        this.titleLabel.setText(unscramble(""));
        this.titleLabel.setBounds(new Rectangle(35, 27, 327, 36));
        this.summaryPanel.setBounds(new Rectangle(35, 69, 449, 70));
        this.summaryPanel.setLayout(null);
        this.summaryPanel.setBackground(Palette.panelBackground);
        this.summaryPanel.setBorder(new LabelBorder(unscramble("")));
        this.countPanel.setBorder(new LabelBorder(unscramble("")));
        this.countPanel.setBackground(Palette.panelBackground);
        this.countPanel.setLayout(null);
        this.countPanel.setBounds(new Rectangle(35, 151, 449, 70));
        this.pagesPanel.setBorder(new LabelBorder(unscramble("")));
        this.pagesPanel.setBackground(Palette.panelBackground);
        this.pagesPanel.setLayout(null);
        this.pagesPanel.setBounds(new Rectangle(35, 233, 449, 85));
        this.summaryCheckBox.setFont(new Font(unscramble(""), 1, 14));
        this.summaryCheckBox.setText(unscramble(""));
        this.summaryCheckBox.setBounds(new Rectangle(19, 25, 286, 31));
        this.summaryCheckBox.setBackground(Palette.panelBackground);
        this.countCheckBox.setBackground(Palette.panelBackground);
        this.countCheckBox.setBounds(new Rectangle(20, 25, 340, 31));
        this.countCheckBox.setText(unscramble(""));
        this.countCheckBox.setFont(new Font(unscramble(""), 1, 14));
        this.printButton.setBounds(new Rectangle(130, 326, 84, 21));
        // Both listeners are adapters given this dialog, so the button events come back to its
        // methods.
        this.printButton.addActionListener(new PrintOptionsPrintCheckedAdapter(this));
        this.closeButton.setBounds(new Rectangle(290, 326, 74, 21));
        this.closeButton.addActionListener(new PrintOptionsCloseAdapter(this));
        getContentPane().add(mainPanel, null);
        mainPanel.add(titleLabel, null);
        mainPanel.add(summaryPanel, null);
        summaryPanel.add(summaryCheckBox, null);
        mainPanel.add(countPanel, null);
        countPanel.add(countCheckBox, null);
        mainPanel.add(pagesPanel, null);
        mainPanel.add(printButton, null);
        mainPanel.add(closeButton, null);
        // Must run last, because fillOptionButtons reads the width of pagesPanel, which is set
        // only by the setBounds call above.
        fillOptionButtons();
    }

    /**
     * Prints without the selection check that onPrint makes.
     */
    void printImmediately(ActionEvent e) {
        printReport();
    }

    /**
     * Adds one radio button to pagesPanel for each filled row of the owner.
     */
    private void fillOptionButtons() {
        owner.getFilledCount();
        int y = 25;
        int x = 10;
        int extraRows = owner.getExtraRows();
        for (int i = 0;i < owner.getFilledCount();i++) {
            ImageRadioButton rb = new ImageRadioButton();
            // The label joins the 1-based button number with the row id extraRows - i, which is
            // the same id drawSelectedPages passes when this button is selected.
            rb.setText("" + (i + 1) + unscramble("") + (extraRows - i) + unscramble(""));
            pagesPanel.add(rb);
            // the fourth button starts a second row
            if (i == 3) {
                y = 50;
                x = 10;
            }
            rb.setBounds(x, y, 135, 20);
            // With the panel width of 449, each step is 149, so the buttons in a row sit at x 10,
            // 159 and 308.
            x += pagesPanel.getWidth() / 3;
            rb.setBackground(Palette.panelBackground);
            rb.setFont(new java.awt.Font(unscramble(""), 1, 14));
            // Disables the button when column 1 of its model row is zero or negative; the row
            // offset matches startd in printReport, and the cell must hold a Float or the cast
            // throws.
            if (((Float)owner.resultModel.getValueAt(i+(Launcher.matchCount - owner.getExtraRows()), 1)).intValue()<=0)
                rb.setEnabled(false);
            pageButtons.add(rb);
        }
    }

    /**
     * Gathers the data first and draws afterwards, so all selected reports go into the one print
     * job.
     */
    void printReport() {
        // The throwaway Frame serves only as the parent of the platform print dialog.
        Frame temp = new Frame();
        Toolkit toolkit = temp.getToolkit();
        PrintJob pjob = toolkit.getDefaultToolkit().getPrintJob(temp, unscramble(""),null);
        // AWT returns null when the user cancels the print dialog, and in that case nothing is
        // printed.
        if (pjob == null) return;
        Dimension pageDimension = pjob.getPageDimension();
        double pageResolution = pjob.getPageResolution() / 25.4;
        int h = 30;
        // Rounds up the number of groups of eight: a length plus capacity of 17 gives 17/8 = 2,
        // plus 1 for the remainder, so 3.
        int overAllPages = ((owner.game.getLength()+owner.game.getCapacity())%8==0)?(int)(owner.game.getLength()+owner.game.getCapacity())/8:(int)((owner.game.getLength()+owner.game.getCapacity())/8)+1;
        int[] result = new int[owner.getExtraRows()+1];
        int[][] rPlayer = new int[owner.getExtraRows()+1][];
        int[][] rPayoff = new int[owner.getExtraRows()+1][];
        // One row per round (round - 1) and one column per record id from 0 to extraRows; each
        // cell counts the records read for that round and id.
        int[][] pageStats = new int[overAllPages][owner.getExtraRows()+1];
        for (int i=0;i<overAllPages;i++) {
            for (int j = 0;j < owner.getExtraRows() + 1;j++) {
                pageStats[i][j] = 0;
            }
        }
        int d = 1;
        // The result, rPlayer and rPayoff arrays have extraRows+1 slots, so this loop relies on
        // the model having no more than that many rows from startd on.
        int startd = Launcher.matchCount-owner.getExtraRows();
        for (int i = startd;i < owner.resultModel.getRowCount();i++) {
            result[i-startd] = ((Float)owner.resultModel.getValueAt(i,1)).intValue();
            int temp2 = ((Float)owner.resultModel.getValueAt(i, 2)).intValue();
            // A row gets room for its records when column 2 is positive, or when it is zero but
            // column 1 is positive and the row is within the filled count; slot 0 is a write
            // cursor starting at 1.
            if (temp2>0 || (temp2==0 && result[i-startd]>0 && i-startd<owner.getFilledCount())) {
                rPlayer[i-startd] = new int[result[i-startd]+1];
                rPlayer[i-startd][0] = 1;
                rPayoff[i-startd] = new int[result[i-startd]+1];
                rPayoff[i-startd][0] = d;
            } else {
                // Other rows get a single slot holding the cursor value 1, which later reads as
                // zero records.
                rPlayer[i-startd] = new int[1];
                rPlayer[i-startd][0] = d;
                rPayoff[i-startd] = new int[1];
                rPayoff[i-startd][0] = d;
            }
        }
        try {
            // The file is read as a stream of int triples; the count comes from
            // owner.getRecordCount(), not from the file itself.
            String temp2 = Launcher.joinPath(Launcher.installDir, unscramble(""))+unscramble("");
            FileInputStream fis = new FileInputStream(temp2);
            ObjectInputStream ois = new ObjectInputStream(fis);
            int id, round, payoff;
            // each record holds a row id, a round number and a payoff
            for (int i = 0;i < owner.getRecordCount();i++) {
                id = ois.readInt();
                round = ois.readInt();
                payoff = ois.readInt();
                // The id indexes the column directly but picks row extraRows - id in rPlayer; with
                // extraRows 5, id 5 lands in slot 0, the first button's row.
                pageStats[round - 1][id]++;
                // Reads the cursor, stores the round and the payoff at that position in the
                // parallel arrays, then advances both cursors together.
                int tempID = rPlayer[owner.getExtraRows() - id][0];
                rPlayer[owner.getExtraRows() - id][tempID] = round;
                rPlayer[owner.getExtraRows() - id][0]+=1;
                rPayoff[owner.getExtraRows() - id][tempID] = payoff;
                rPayoff[owner.getExtraRows() - id][0]+=1;
            }
            ois.close();
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (summaryCheckBox.isSelected()) {
            drawTableFrame(null,pageDimension,h,pjob);
        }
        if (this.countCheckBox.isSelected()) {
            drawCountGrid(null, pageDimension, h, pjob, pageStats);
        }
        // Runs every time, but draws only the rows whose radio buttons are selected.
        drawSelectedPages(null, pageDimension, h, pjob, rPlayer, rPayoff);
        // Ends the job after every page has been disposed, which sends the output to the printer.
        pjob.end();
    }

    /**
     * Draws the header shared by every report on g; the caller owns g and disposes it.
     */
    void drawHeader(Graphics g, Dimension pageDimension, int h, PrintJob pjob, String t) {
        int y = 115;
        double pageResolution = pjob.getPageResolution() / 25.4;
        g.setFont(new Font(unscramble(""), 1, 8));
        String treatment = unscramble("") + t + unscramble("") + unscramble("");
        if (Launcher.isBlocked) treatment+=unscramble("");
        else treatment+=unscramble("");
        g.drawString(treatment+unscramble(""),20, 25);
        g.drawString(unscramble(""), 20, 95);
        g.drawString(unscramble("")+numberFormat.format(owner.game.getLength()), 20, 60);
        // Rounds the length up to groups of eight without adding the capacity: a length of 20
        // gives 3.
        long nPages = (owner.game.getLength()%8==0)?owner.game.getLength()/8:(owner.game.getLength()/8+1);
        g.drawString(unscramble("")+numberFormat.format(nPages), 20, 70);
        g.setFont(new Font(unscramble(""), 1, 10));
        g.drawString(unscramble("")+owner.game.header.getPlayerName(), 20, 50);
        g.setFont(new Font(unscramble(""), 1, 8));
        // The two field values are placed at one half and three quarters of the page width.
        g.drawString(unscramble("")+owner.yearField.getText(), pageDimension.width / 4 * 2, 95);
        g.drawString(unscramble("")+owner.numberField.getText(), pageDimension.width / 4 * 3, 95);
        // Draws a column of extraRows boxes, each h high, at x 30 from y 115; the loop below adds
        // the extraRows-1 dividers between them.
        g.drawRect(30, y, h, h * owner.getExtraRows());
        for (int i = 0;i < owner.getExtraRows()-1;i++) {
            g.drawLine(30, y + h * (i + 1), 30 + h, y + h * (i + 1));
        }
        g.setFont(new Font(unscramble(""), 1, 10));
        for (int i = 0;i < owner.getExtraRows();i++) {
            String temp;
            // A positive status other than 3 prints its number; status 3 and non-positive statuses
            // print fixed text.
            if (owner.rowStatus[i] > 0) {
                if (owner.rowStatus[i]==3) temp = "";
                else
                    temp = ""+owner.rowStatus[i];
            }
            else temp = "";
            g.drawString(temp, 44, y + h * (i + 1) - 15);
        }

    }

    /**
     * Ignores the g parameter and draws one page on its own Graphics from the job, which it
     * disposes at the end.
     */
    void drawTableFrame(Graphics g, Dimension pageDimension, int h, PrintJob pjob) {
        Graphics g0 = pjob.getGraphics();
        drawHeader(g0, pageDimension, h, pjob, unscramble(""));
        g0.setFont(new Font(unscramble(""), 1, 8));
        int x = 40+h;
        int y = 115;
        int w = pageDimension.width - 80;
        owner.getFilledCount();
        // The frame holds filledCount+4 rows: a heading row, one row per filled row, and three
        // summary rows for the payout, total and profit fields.
        g0.drawRect(x, y, w - 40, h * (owner.getFilledCount()+4) + 2);
        for (int i = 0;i < owner.getFilledCount()+4;i++) {
            g0.drawRect(x + 2, y + 2 + h * i, w - 40 - 4, h - 2);
        }
        g0.setFont(new Font(unscramble(""), 1, 10));
        // Splits the frame width into three columns; text is placed about the middle of each
        // third.
        int offsetw = w / 3;
        String temp = "";
        temp = unscramble("");
        g0.drawString(temp, x+w+40-temp.length()/2, y-20);
        temp = unscramble("");
        g0.drawString(temp, offsetw / 2 - temp.length() / 2+ + 15, y + 4 + h / 2);
        temp = unscramble("");
        g0.drawString(temp, (offsetw + offsetw * 2) / 2 - temp.length() / 2 + 15, y + 4 + h / 2);
        temp = unscramble("");
        g0.drawString(temp, offsetw * 2 + offsetw / 2 - temp.length() / 2 + 15, y + 4 + h / 2);
        for (int i = 0;i < owner.getFilledCount() ;i++) {
            temp = unscramble("")+(owner.getExtraRows() - i);
            g0.drawString(temp, offsetw / 2 - temp.length() / 2+ + 15, y + h * (i + 1) + 4 + h / 2);
        }
        temp = unscramble("");
        g0.drawString(temp, offsetw / 2 - temp.length() / 2+ + 15, y + h * (owner.getFilledCount() + 1) + 4 + h / 2);
        temp = unscramble("");
        g0.drawString(temp, offsetw / 2 - temp.length() / 2+ + 15, y + h * (owner.getFilledCount() + 2) + 4 + h / 2);
        temp = unscramble("");
        g0.drawString(temp, offsetw / 2 - temp.length() / 2+ + 15, y + h * (owner.getFilledCount() + 3) + 4 + h / 2);
        int temp2 = -1;
        for (int i = 1;i <= owner.getFilledCount();i++) {
            // Row i of the table shows model row i-1 from the start offset: column 1 as an int in
            // the second column, column 2 as a float in the third.
            temp = formatter.formatInt(((Float)owner.resultModel.getValueAt(i-1+(Launcher.matchCount - owner.getExtraRows()),1)).intValue());
            // Uses the pixel width from the font metrics to center the value in its cell.
            temp2 = g0.getFontMetrics().charsWidth(temp.toCharArray(), 0, temp.length());
            g0.drawString(temp, (offsetw + offsetw * 2) / 2 - temp2 / 2+30, y + h * i + 4 + h / 2);
            temp = formatter.formatFloat(((Float)owner.resultModel.getValueAt(i-1+(Launcher.matchCount - owner.getExtraRows()),2)).floatValue());
            temp2 = g0.getFontMetrics().charsWidth(temp.toCharArray(), 0, temp.length());
            g0.drawString(temp, offsetw * 2 + offsetw / 2 - temp2 / 2+35, y + h * i + 4 + h / 2);
        }
        // The three owner fields fill the third column of the last three rows.
        temp = owner.payoutField.getText();
        temp2 = g0.getFontMetrics().charsWidth(temp.toCharArray(), 0, temp.length());
        g0.drawString(temp, offsetw * 2 + offsetw / 2 - temp2 / 2+35, y + h * (owner.getFilledCount()+1) + 4 + h / 2);
        temp = owner.totalField.getText();
        temp2 = g0.getFontMetrics().charsWidth(temp.toCharArray(), 0, temp.length());
        g0.drawString(temp, offsetw * 2 + offsetw / 2 - temp2 / 2+35, y + h * (owner.getFilledCount()+2) + 4 + h / 2);
        temp = owner.profitField.getText()+unscramble("");
        temp2 = g0.getFontMetrics().charsWidth(temp.toCharArray(), 0, temp.length());
        g0.drawString(temp, offsetw * 2 + offsetw / 2 - temp2 / 2+35, y + h * (owner.getFilledCount()+3) + 4 + h / 2);
        g0.dispose();
                
    }

    /**
     * Ignores g0 and takes a new Graphics from the job for each page of at most 42 lines, one line
     * per round that has at least one record.
     */
    void drawCountGrid(Graphics g0, Dimension pageDimension, int h, PrintJob pjob, int[][] pageStats) {
        int offsetw = 50, offseth = 0;
        String temp = "";
        int w = pageDimension.width;
        // One column per filled row plus a first column for the round number.
        int nCols = owner.getFilledCount()+1;
        int x = 80+h;
        int y = 115;
        int colX = x;
        int offset = colX + offsetw;
        int pn = 0;
        String[] colIdx = new String[nCols];
        colIdx[0] = unscramble("");
        for (int i = 0;i < owner.getFilledCount();i++) {
            colIdx[i + 1] = unscramble("")+(owner.getExtraRows() - i);
        }
        Graphics g = pjob.getGraphics();
        g.setFont(new Font(unscramble(""), 1, 8));
        // Uses the same rounded-up group count as the pageStats array in printReport.
        long exceededPages = (owner.game.getLength()+owner.game.getCapacity())%8==0?(owner.game.getLength()+owner.game.getCapacity())/8:(owner.game.getLength()+owner.game.getCapacity())/8+1;
        int n = 0, m = 0, nTotal=0,np=0;
        boolean valid=false;
        // count the rows that have at least one entry
        for (int i = 0;i < exceededPages;i++) {
            for (int j = 0;j < owner.getExtraRows()+1;j++) {
                if (pageStats[i][owner.getExtraRows()-j]>0) {
                    valid = true;
                    nTotal+=pageStats[i][owner.getExtraRows()-j];
                }
            }
            if (valid) {
                n++;
                valid=false;
            }
        }
        // Pages needed at 42 lines each, rounded up: 85 lines give 3.
        m = n%42==0?n/42:(n/42)+1;
        // Shifts the grid 15 pixels right of the header labels; colX is moved back by the same 15
        // at the end of each page.
        x+=15;
        int i=0;
        while (i<exceededPages) {
            drawHeader(g, pageDimension, h, pjob, unscramble(""));
            g.setFont(new Font(unscramble(""), 1, 8));
            pn++;
            // Prints "page pn of m".
            g.drawString(unscramble("")+pn+unscramble("")+m, pageDimension.width / 4 * 3, 115);
            int currY = y+h+14;
            // Centers each column label between consecutive 50-pixel column edges.
            for (int k = 0;k < colIdx.length;k++) {
                temp = colIdx[k];
                g.drawString(temp, (colX + offset) / 2 - temp.length() / 2, y+h);
                colX = offset;
                offset += offsetw;
            }
            // Sizes the frame to the lines left, up to 42.
            if (n-np<43) {
                g.drawRect(x, currY, offsetw*(owner.getFilledCount()+1)+2, h/2 * (n-np)+2);
            } else {
                g.drawRect(x, currY, offsetw*(owner.getFilledCount()+1)+2, h/2 * 42+2);
            }
            int currX = x+offsetw;
            // k counts only drawn lines; rounds with no records are skipped without using a line.
            for (int k = 0;k < 42;) {
                // Disposes the Graphics once every counted line is drawn, which finishes the last
                // page.
                if (np>=n) {g.dispose();return;}
                boolean isValid = false;
                // Draws the line's outer box when any of this round's columns has a record.
                for (int k2 = 0;k2 < colIdx.length-1;k2++) {
                    if (pageStats[i][owner.getExtraRows()-k2]>0) {
                        g.drawRect(x+2, currY+2, offsetw*(owner.getFilledCount()+1)-2, h/2 - 2);
                        isValid=true;
                        break;
                    }
                }
                if (isValid) {
                    int tempx=-1;
                    for (int k2 = 0;k2 < colIdx.length-1;k2++) {
                        // Draws a divider before each count column.
                        g.drawLine(currX+k2*offsetw, currY+2, currX+k2*offsetw, currY+(2)+h/2 - 2);
                        int tempy = ((currY+2)+(currY+(2)+h/2 - 2))/2+2;
                        if (k2==0) {
                            // The first cell shows the 1-based round number, centered by its pixel
                            // width.
                            temp = numberFormat.format(i+1);
                            tempx = g.getFontMetrics().charsWidth(temp.toCharArray(), 0, temp.length());
                            g.drawString(temp, (currX+k2*offsetw+(currX-offsetw+k2*offsetw))/2-tempx/2, tempy);
                        }
                        // Each positive count is drawn one column to the right of its divider;
                        // zero counts leave the cell blank.
                        if (k2==0 && pageStats[i][owner.getExtraRows()-k2]>0)
                            g.drawString(""+pageStats[i][owner.getExtraRows()-k2], (currX+(k2+1)*offsetw+(currX-offsetw+(k2+1)*offsetw))/2, tempy);
                        else if (pageStats[i][owner.getExtraRows()-k2]>0)
                            g.drawString(""+pageStats[i][owner.getExtraRows()-k2], (currX+(k2+1)*offsetw+(currX-offsetw+(k2+1)*offsetw))/2, tempy);
                    }
                    np++;
                    k++;
                    currY+=h/2;
                }
                // Advances to the next round whether or not a line was drawn.
                i++;
            }
            colX = x - 15;
            offset = colX + offsetw;
            g.dispose();
            g = pjob.getGraphics();
            g.setFont(new Font(unscramble(""), 1, 8));
        }
    }

    /**
     * Button i maps to idx = nRows - i, so drawPageTable reads slot extraRows - idx, which is i;
     * every selected button prints its own table starting on a new page.
     */
    void drawSelectedPages(Graphics g, Dimension pageDimension, int h, PrintJob pjob, int[][] rPlayer, int[][] rPayoff) {
        int nRows = owner.getExtraRows();
        for (int i = 0;i < owner.getFilledCount();i++) {
            JRadioButton rb = (JRadioButton)pageButtons.elementAt(i);
            if (rb.isSelected()) {
                drawPageTable(pjob.getGraphics(), pageDimension, h, pjob, rPlayer, rPayoff, nRows - i);
            }
        }
    }

    /**
     * Prints one row's records in lines of four round and payoff pairs, 42 lines per page, using g
     * for the first page and new Graphics from the job for the pages after it.
     */
    void drawPageTable(Graphics g, Dimension pageDimension, int h, PrintJob pjob, int[][] rPlayer, int[][] rPayoff,int idx) {
        int w = pageDimension.width;
        int x = 40+h;
        int y = 115;
        int totalCol = 4;
        int w1 = 60;
        String temp = "";
        // n and limit are both the number of records stored, which is the cursor in slot 0 minus
        // 1.
        int n = rPlayer[owner.getExtraRows() - idx][0]-1;
        int h1 = y+h+30;
        int offset = h1;
        int pn=0;
        int i2=0;
        int exceededSets = (n%4==0)?n/4:n/4+1;
        // Ten records take 3 lines of four, which fit on 1 page; 200 records take 50 lines, which
        // need 2 pages.
        int actualPages = exceededSets%42==0?exceededSets/42:exceededSets/42+1;
        int limit = rPlayer[owner.getExtraRows() - idx][0]-1;
        int i = 0;
        while (i<limit) {
            // The lines still needed; the frame is drawn for those lines, up to 42.
            int nrows = (limit-i)%4==0?(limit-i)/4: (limit-i)/4+1;
            if (nrows<43)
                g.drawRect(x, y+h+30, w1*totalCol*2+2, h/2 * nrows+2);
            else
                g.drawRect(x, y+h+30, w1*totalCol*2+2, h/2 * 42+2);
            offset = y+h+30;
            
            // The header goes on the same page as the frame drawn just above.
            drawHeader(g, pageDimension, h, pjob, unscramble(""));
            g.setFont(new Font(unscramble(""), 1, 8));
            pn++;
            g.drawString(unscramble("")+pn+unscramble("")+actualPages, pageDimension.width / 4 * 3, 115);
            g.setFont(new Font(unscramble(""), 1, 10));
            // The title shows the row id and its record count.
            temp = unscramble("")+idx+unscramble("")+(rPlayer[owner.getExtraRows() - idx][0]-1);
            g.drawString(temp, 40+(w-x-100)/2-temp.length()/2, y+h);
            g.setFont(new Font(unscramble(""), 1, 8));
            String label;
            for (int k = 0;k < totalCol*2;k++) {
                // The labels alternate over the eight half-cells: even ones head the round halves
                // and odd ones head the payoff halves.
                if (k%2==0)
                    label = unscramble("");
                else
                    label = unscramble("");
                g.drawString(label, (x+k*w1+2+x+k*w1+2+(w1*2-2)/2)/2-label.length()/2 - 1-10, y+h+25);
            }
            for (int k = 1;k < 43;k++) {
                // Disposes the Graphics once all records are drawn, which finishes the last page.
                if (i>=limit) {
                    g.dispose();
                    return;
                }
                // each row holds four pairs of cells
                for (int j = 0;j < totalCol*2;) {
                    // Each pair is one box split by a vertical line into a round half and a payoff
                    // half.
                    g.drawRect(x+j*w1+2, offset+2, w1*2-2, h/2 -2);
                    g.drawLine(x+j*w1+2+(w1*2-2)/2, offset+2, x+j*w1+2+(w1*2-2)/2, offset+2+h/2-2);
                int currX = x+j*w1+2;
                int currX2 = x+j*w1+2+(w1*2-2)/2;
                int currX3 = x+(j+2)*w1+2;
                    // The last line can hold fewer than four records; its remaining boxes are
                    // drawn empty.
                    if (i<(rPlayer[owner.getExtraRows() - idx][0]-1)) {
                        temp = numberFormat.format((rPlayer[owner.getExtraRows() - idx][i+1]));
                        int temp2x = g.getFontMetrics().charsWidth(temp.toCharArray(), 0, temp.length());
                        g.drawString(temp, (currX+currX2)/2-temp2x/2, ((offset+2)+(offset+2+h/2-2))/2+2);
                        g.drawString(""+rPayoff[owner.getExtraRows() - idx][i+1], (currX2+currX3)/2-1, ((offset+2)+(offset+2+h/2-2))/2+2);
                    }
                    // j moves by two half-cells, one pair per record, while i moves by one record.
                    j+=2;i++;
                }
                offset+=h/2;
            }
            g.dispose();
            g = pjob.getGraphics();
            g.setFont(new Font(unscramble(""), 1, 8));
        }
        
        
    }


    /**
     * Prints only when at least one check box or one row button is selected; otherwise it shows a
     * message and returns.
     */
    void onPrint(ActionEvent e) {
        boolean canPrint = false;
        if (summaryCheckBox.isSelected() || countCheckBox.isSelected()) canPrint = true;
        else {
            int nPages = owner.getExtraRows();
            canPrint = false;
            for (int i = 0;i < owner.getFilledCount();i++) {
                JRadioButton rb = (JRadioButton)pageButtons.elementAt(i);
                if (rb.isSelected()) {canPrint=true;break;}
            }
        }
        if (!canPrint) {
            OptionDialogs.showMessage(this, unscramble(""), unscramble(""));
            return;
        }
        printReport();
    }

    /**
     * Closing only disposes the dialog; no option state is kept.
     */
    void closeDialog(ActionEvent ae) {
        this.dispose();
    }

    // XOR with a repeating five-value key
    private static String unscramble(String s) {
                        // Each output character depends only on its own input character and on its
                        // position mod 5, so the length is unchanged and applying the function
                        // twice returns the input.
                        char[] chars = s.toCharArray();for (int i = 0; i < chars.length; i++) {                     chars[i]=(char)(chars[i]^((i%5)==0?70:((i%5)==1?113:((i%5)==2?96:((i%5)==3?39:116)))));
        }
        return new String(chars);
    }

}
