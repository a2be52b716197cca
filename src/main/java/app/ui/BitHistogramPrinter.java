/*
 * Prints a report or a grid of marks through the Java printing interface, taking nearly all its
 * data from static fields on Config and Launcher. print chooses the branch by whether
 * Config.labels[0] is non-empty. In the report branch, loadBitStatistics runs on page 0 and fills
 * bitCounts, the captions and the offsets, which drawSummary and drawBitTable then read. Page 1
 * therefore shows whatever the last page-0 render loaded. In the grid branch, one of four
 * drawLayout methods is chosen from Config.debugMode and Config.soundOn; each walks layout indexes
 * below Config.currentLevel and scales every layout unit by Config.reserve into page units.
 */
package app.ui;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.StringTokenizer;
import app.data.BitCodec;
import app.widgets.Formatter;

/**
 * The report counts live in instance fields between calls to print, so the same instance has to
 * serve every page of a job for page 1 to see what page 0 loaded.
 */
class BitHistogramPrinter implements Printable {

    /**
     * byteCount is the license offset rounded up to whole bytes, and valueCount is the license
     * capacity; both are set in loadBitStatistics and printed as report lines.
     */
    int byteCount, valueCount;
    /**
     * Rows are bit positions and columns are the three masks from BitCodec. Loading and drawing
     * touch only rows 0 to 14, so row 15 keeps its initial zero.
     */
    int[][] bitCounts = new int[16][3];
    /**
     * Every number printed by this class goes through this formatter, including the counts
     * appended to the layout captions.
     */
    Formatter percentFormat = new Formatter();
    /**
     * Filled from Config.labels[0..2] at the end of loadBitStatistics; drawSummary appends each
     * one to a label on its own line.
     */
    String caption1 = new String(), caption2 = new String(), caption3 = new String();
    /**
     * offsetA comes from Config.counts[0] and offsetB from Config.counts[1]; drawSummary prints
     * both with a suffix.
     */
    int offsetB = 0, offsetA = 0;
    int padding = 0;

    /**
     * Denominator for the bit percentages in drawBitTable, set to the raw license offset. A zero
     * offset makes the double division give infinity or NaN, which intValue turns into
     * Integer.MAX_VALUE or 0.
     */
    int totalCount = 0;

    /**
     * Reads every long from Launcher.license in chunks of up to 1000 and counts, for each of the
     * three BitCodec masks, how many values set each of bits 0 to 14. It also computes the byte
     * and value counts and copies captions and offsets from Config for the summary page.
     */
    void loadBitStatistics() {
        long[] bufL = new long[1000];
        int nRead, nTotal = 0, bitVal;

        // Clears the counts first, so each page-0 render starts from zero instead of adding to the
        // totals from an earlier render or an earlier job.
        for (int ii = 0; ii < 15; ii++) {
            for (int jj = 0; jj < 3; jj++)
                bitCounts[ii][jj] = 0;
        }

        valueCount = 0;
        byteCount = 0;
        // Offset in bits becomes whole bytes, rounded up: an offset of 17 gives 17 / 8 = 2, and
        // the remainder 1 raises it to 3. intValue keeps only the low 32 bits of the long.
        byteCount = new Long(Launcher.license.getOffset()).intValue() / 8;
        if (Launcher.license.getOffset() % 8 != 0)
            byteCount++;
        // Capacity is printed in the table header. It is not used to limit how many values are
        // read.
        valueCount = new Long(Launcher.license.getCapacity()).intValue();
        // The percentages divide by the offset itself, not by the number of longs read.
        totalCount = new Long(Launcher.license.getOffset()).intValue();

        BitCodec codec = new BitCodec();

        // The data source is opened before the first read and closed after the loop ends.
        Launcher.license.data.open();
        do {
            // nTotal is passed as the starting position and grows by each returned count, so
            // chunks follow one another. The do-while ends after a call returns zero or less; that
            // last pass processes no entries.
            nRead = Launcher.license.readLongs(bufL, nTotal, 1000);
            nTotal += nRead;

            // Only the first nRead entries are tallied, so values left in bufL from a larger
            // earlier chunk are never counted twice.
            for (int ii = 0; ii < nRead; ii++) {

                // Each set bit of the mask result adds one to that bit's row. For example, a
                // result of 0b101 adds one to rows 0 and 2 of column 0. Bits above 14 are ignored.
                bitVal = codec.firstMask(bufL[ii]);
                for (int jj = 0; jj < 15; jj++)
                    if ((bitVal & (1 << jj)) != 0)
                        bitCounts[jj][0]++;

                // Same tally for the second mask, into column 1.
                bitVal = codec.secondMask(bufL[ii]);
                for (int jj = 0; jj < 15; jj++)
                    if ((bitVal & (1 << jj)) != 0)
                        bitCounts[jj][1]++;

                // Same tally for the third mask, into column 2.
                bitVal = codec.thirdMask(bufL[ii]);
                for (int jj = 0; jj < 15; jj++)
                    if ((bitVal & (1 << jj)) != 0)
                        bitCounts[jj][2]++;

            }
        } while (nRead > 0);
        // Closed only after the loop has finished. An exception thrown by readLongs leaves it
        // open.
        Launcher.license.data.close();

        // These copies happen after reading, so the summary shows the Config values current at the
        // time of the page-0 render.
        caption1 = Config.labels[0];
        caption2 = Config.labels[1];
        caption3 = Config.labels[2];
        offsetA = Config.counts[0];
        offsetB = Config.counts[1];

    }

    /**
     * Turns a layout unit into page units by multiplying by Config.reserve and truncating toward
     * zero. For example, 35 with a reserve of 1.5 gives 52.5, which becomes 52.
     */
    int scale(int num) {
        return new Double(num * Config.reserve).intValue();
    }

    /**
     * Right-aligns the formatted number: it measures the text in the current font and starts
     * drawing that far left of x, so the right edge of the number sits at x.
     */
    void drawNumber(Graphics2D g2, int num, int x, int y) {
        String s = percentFormat.format(num);
        int ofs = g2.getFontMetrics().stringWidth(s);

        g2.drawString(s, x - ofs, y);
    }

    /**
     * Only the number is measured, and the suffix is added after measuring. The number's right
     * edge stays at x and the suffix extends to the right, so numbers line up in a column whatever
     * suffix follows them.
     */
    void drawNumberWithSuffix(Graphics2D g2, int num, int x, int y, String suffix) {

        String s = percentFormat.format(num);
        int ofs = g2.getFontMetrics().stringWidth(s);
        if (suffix.length() > 0)
            s = s + " " + suffix;
        g2.drawString(s, x - ofs, y);

    }

    /**
     * Draws the summary block: a header with Launcher.owner, then rows 5 layout units apart. The
     * rows give the byte count, offsetA, offsetB and the three captions. Labels start at x1 and
     * values are right-aligned 70 units further right.
     */
    void drawSummary(Graphics2D g2) {
        int x, y, ch, lineLen, sum;

        sum = bitCounts[0][0] + bitCounts[0][1] + bitCounts[0][2];

        // The font family name comes from decodeText; the size is fixed at 10 points, bold.
        g2.setFont(new Font(decodeText(""), Font.BOLD, 10));
        ch = g2.getFontMetrics().getHeight();
        lineLen = ch - ch / 4;

        // A fixed 10-pixel margin is added after scaling, so it does not grow with Config.reserve.
        x = 10;
        y = 10;

        // Config.soundOn decides which edge the block is measured from: TVA is added, or width
        // minus TVA. For example, with width 200 and TVA 20, x1 becomes 50 or 210.
        int x1 = 30;
        if (Config.soundOn)
            x1 += Config.TVA;
        else
            x1 += Config.width - Config.TVA;

        // Rows advance in unscaled units before scale is applied, so the spacing between lines
        // grows with Config.reserve.
        int y1 = 30;
        g2.drawString(decodeText("") + Launcher.owner, x + scale(x1),
                y + scale(y1));

        y1 += 5;
        g2.drawString(decodeText(""), x + scale(x1), y + scale(y1));
        // The byte count is right-aligned at x1 + 70, in the same column as the offsets below it.
        drawNumber(g2, byteCount, x + scale(x1 + 70), y + scale(y1));

        y1 += 5;
        g2.drawString(decodeText(""), x + scale(x1), y + scale(y1));
        // offsetA gets a label at x1 and a decoded suffix after the number.
        drawNumberWithSuffix(g2, offsetA, x + scale(x1 + 70), y + scale(y1),
                decodeText(""));

        y1 += 5;
        // The offsetB row draws no label at x1, only the right-aligned number and its suffix.
        drawNumberWithSuffix(g2, offsetB, x + scale(x1 + 70), y + scale(y1),
                decodeText(""));

        y1 += 5;
        // Each caption line is a decoded prefix followed by the caption copied in
        // loadBitStatistics.
        g2.drawString(decodeText("") + caption1, x + scale(x1),
                y + scale(y1));

        y1 += 5;
        g2.drawString(decodeText("") + caption2, x + scale(x1),
                y + scale(y1));

        y1 += 5;
        g2.drawString(decodeText("") + caption3, x + scale(x1),
                y + scale(y1));

    }

    /**
     * Draws the bit table: three header lines, two boxes divided into a 3-column grid, a truncated
     * percentage for each nonzero count in bitCounts, and then the lines of Config.userLabel to
     * the right.
     */
    void drawBitTable(Graphics2D g2) {
        int x, y, i, ofs = 0, ch, lineLen, sumX1, sumY1;
        String str;
        double percent;
        // Taken from the field at draw time, so it reflects the last loadBitStatistics call on
        // this instance.
        int total = this.totalCount;

        g2.setFont(new Font(decodeText(""), Font.BOLD, 10));
        ch = g2.getFontMetrics().getHeight();
        // lineLen is about three quarters of the font height in integer arithmetic: a height of 13
        // gives 13 - 13 / 4 = 10. It stays in device units and is never passed through scale,
        // unlike the horizontal positions.
        lineLen = ch - ch / 4;

        x = 10;
        y = 10;

        // The table starts 50 units across and 5 down, before the same soundOn mirroring that
        // drawSummary uses.
        int x1 = 50, y1 = 5;

        if (Config.soundOn)
            x1 += Config.TVA;
        else
            x1 += Config.width - Config.TVA;

        // At level 2 the table moves down by Config.totalAmount, and at level 4 by
        // Config.maxAmount + 5. At other levels it keeps the base offset of 5.
        if (Config.currentLevel == 2)
            y1 += Config.totalAmount;
        else if (Config.currentLevel == 4)
            y1 += Config.maxAmount + 5;

        g2.drawString(decodeText("") + Launcher.owner, x + scale(x1),
                y + scale(y1));
        // The header lines are 3 layout units apart. A third, decoded-only line follows the
        // capacity line.
        y1 += 3;
        g2.drawString(decodeText("") + percentFormat.format(valueCount),
                x + scale(x1), y + scale(y1));
        y1 += 3;
        g2.drawString(decodeText(""), x + scale(x1), y + scale(y1));
        y1 += 3;

        // The boxes use their own base of 10, mirrored by soundOn in the same way as x1.
        sumX1 = 10;
        if (Config.soundOn)
            sumX1 += Config.TVA;
        else
            sumX1 += Config.width - Config.TVA;

        // Two boxes, each 33 units wide and 20 lineLen tall. The second starts 40 units after the
        // first.
        g2.drawRect(x + scale(sumX1), y + scale(y1), scale(33), (lineLen * 20));

        g2.drawRect(x + scale(sumX1 + 40), y + scale(y1), scale(33),
                (lineLen * 20));

        // Horizontal rules at 5, 10, 14 and 18 lineLen split each box into bands of 5, 5, 4, 4 and
        // 2 lines. The first box gets these four rules, and the second box gets the same four
        // below.
        g2.drawLine(x + scale(sumX1), y + scale(y1) + (lineLen * 5), x
                + scale(sumX1 + 33), y + scale(y1) + (lineLen * 5));

        g2.drawLine(x + scale(sumX1), y + scale(y1) + (lineLen * 10), x
                + scale(sumX1 + 33), y + scale(y1) + (lineLen * 10));

        g2.drawLine(x + scale(sumX1), y + scale(y1) + (lineLen * 14), x
                + scale(sumX1 + 33), y + scale(y1) + (lineLen * 14));

        g2.drawLine(x + scale(sumX1), y + scale(y1) + (lineLen * 18), x
                + scale(sumX1 + 33), y + scale(y1) + (lineLen * 18));

        g2.drawLine(x + scale(sumX1 + 40), y + scale(y1) + (lineLen * 5), x
                + scale(sumX1 + 33 + 40), y + scale(y1) + (lineLen * 5));

        g2.drawLine(x + scale(sumX1 + 40), y + scale(y1) + (lineLen * 10), x
                + scale(sumX1 + 33 + 40), y + scale(y1) + (lineLen * 10));

        g2.drawLine(x + scale(sumX1 + 40), y + scale(y1) + (lineLen * 14), x
                + scale(sumX1 + 33 + 40), y + scale(y1) + (lineLen * 14));

        g2.drawLine(x + scale(sumX1 + 40), y + scale(y1) + (lineLen * 18), x
                + scale(sumX1 + 33 + 40), y + scale(y1) + (lineLen * 18));

        // Vertical rules at 11 and 22 units split each box into three 11-unit columns, one for
        // each mask column of bitCounts.
        g2.drawLine(x + scale(sumX1 + 11), y + scale(y1), x
                + scale(sumX1 + 11), y + scale(y1) + (lineLen * 20));

        g2.drawLine(x + scale(sumX1 + 22), y + scale(y1), x
                + scale(sumX1 + 22), y + scale(y1) + (lineLen * 20));

        g2.drawLine(x + scale(sumX1 + 11 + 40), y + scale(y1), x
                + scale(sumX1 + 11 + 40), y + scale(y1) + (lineLen * 20));

        g2.drawLine(x + scale(sumX1 + 22 + 40), y + scale(y1), x
                + scale(sumX1 + 22 + 40), y + scale(y1) + (lineLen * 20));

        // The text rows use a base of 7 with the same level-dependent shift as y1, so they stay
        // aligned with the boxes.
        sumY1 = 7;
        if (Config.currentLevel == 2)
            sumY1 += Config.totalAmount;
        else if (Config.currentLevel == 4)
            sumY1 += Config.maxAmount + 5;

        i = 2;
        for (int ii = 0; ii < 15; ii++) {
            i++;
            if (ii == 4 || ii == 8 || ii == 11 || ii == 14)
                i++;
            // A zero count leaves its cell blank, which also avoids printing 0 for unused bits.
            if (bitCounts[ii][0] != 0) {
                g2.drawString("", x + scale(sumX1 + 5), y + scale(sumY1)
                        + (lineLen * i));

                // Percent of the total, truncated. For example, 37 of 120 gives 30.83, printed as
                // 30. The value is right-aligned at sumX1 + 50, inside the first column of the
                // second box.
                percent = (new Integer(bitCounts[ii][0]).doubleValue() * 100)
                        / (new Integer(total)).doubleValue();
                str = percentFormat.format(new Double(percent).intValue()) + "";
                ofs = g2.getFontMetrics().stringWidth(str);
                g2.drawString(str, x + scale(sumX1 + 42 + 8) - ofs, y
                        + scale(sumY1) + (lineLen * i));
            }
            if (bitCounts[ii][1] != 0) {
                g2.drawString("", x + scale(sumX1 + 11 + 5),
                        y + scale(sumY1) + (lineLen * i));

                // Column 1 goes through the same calculation and is right-aligned at sumX1 + 61,
                // just left of the second box's rule at 62.
                percent = (new Integer(bitCounts[ii][1]).doubleValue() * 100)
                        / (new Integer(total)).doubleValue();
                str = percentFormat.format(new Double(percent).intValue()) + "";
                ofs = g2.getFontMetrics().stringWidth(str);
                g2.drawString(str, x + scale(sumX1 + 42 + 19) - ofs, y
                        + scale(sumY1) + (lineLen * i));

            }
            if (bitCounts[ii][2] != 0) {
                g2.drawString("", x + scale(sumX1 + 22 + 5),
                        y + scale(sumY1) + (lineLen * i));

                // Column 2 is right-aligned at sumX1 + 72, just inside the second box's right edge
                // at 73.
                percent = (new Integer(bitCounts[ii][2]).doubleValue() * 100)
                        / (new Integer(total)).doubleValue();
                str = percentFormat.format(new Double(percent).intValue()) + "";
                ofs = g2.getFontMetrics().stringWidth(str);
                g2.drawString(str, x + scale(sumX1 + 42 + 30) - ofs, y
                        + scale(sumY1) + (lineLen * i));

            }
        }

        StringTokenizer st = new StringTokenizer(Config.userLabel, "\n");
        int num = 0;
        g2.setFont(new Font(decodeText(""), Font.BOLD, 8));
        while (st.hasMoreTokens()) {
            str = st.nextToken();
            if (num <= 20)
                g2.drawString(str, x + scale(sumX1 + 80), y + scale(sumY1)
                        + (num + 3) * lineLen);
            num++;
        }
    }

    /**
     * Implements the Printable contract: it returns PAGE_EXISTS after drawing a page, or
     * NO_SUCH_PAGE to end the job.
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
        Graphics2D g2 = (Graphics2D) g;

        g2.getFont();
        // This plain 9-point font is applied only in the grid branch; the report methods set their
        // own fonts.
        Font font1 = new Font(decodeText(""), Font.PLAIN, 9);

        // A non-empty first label selects the report pages; otherwise a single grid page is drawn.
        if (Config.labels[0].length() > 0) {
            // The statistics are read only when page 0 is requested. A later call for page 1
            // reuses the counts left by the most recent page-0 render on this instance.
            if (pageIndex == 0)
                loadBitStatistics();

            // Above level 1, the summary and the table share page 0 and the report has one page.
            // At level 1 or lower they go on pages 0 and 1 in that order.
            if (Config.currentLevel > 1) {
                if (pageIndex == 0) {
                    drawSummary(g2);
                    drawBitTable(g2);
                    return BitHistogramPrinter.PAGE_EXISTS;
                } else
                    return BitHistogramPrinter.NO_SUCH_PAGE;
            }

            if (pageIndex == 0) {
                drawSummary(g2);
                return BitHistogramPrinter.PAGE_EXISTS;
            } else if (pageIndex == 1) {
                drawBitTable(g2);
                return BitHistogramPrinter.PAGE_EXISTS;
            } else
                return BitHistogramPrinter.NO_SUCH_PAGE;
        } else {
            // The grid has one page, so any index after 0 ends the job before anything is drawn.
            if (pageIndex > 0)
                return BitHistogramPrinter.NO_SUCH_PAGE;

            // Only the grid branch moves the origin to the imageable area of the page; the report
            // methods draw relative to the page corner.
            g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            g2.setFont(font1);

            // The four layouts cover the four combinations of debugMode and soundOn.
            if (Config.debugMode) {
                if (Config.soundOn)
                    drawLayoutTwo(g2);
                else
                    drawLayoutThree(g2);
            } else {
                if (Config.soundOn)
                    drawLayoutOne(g2);
                else
                    drawLayoutFour(g2);
            }
            return BitHistogramPrinter.PAGE_EXISTS;
        }
    }

    /**
     * For each layout index below Config.currentLevel, scans Config.pageSize rows of three ints in
     * Config.gridCells. It draws Config.userName once for every set bit among bits 0 to 13, then
     * adds markers for bit 14 of row 0 and for the double and triple counts. Finally it fills the
     * rectangles driven by Config.startIndex and prints a caption. A layout whose rows are all
     * zero draws nothing.
     */
    public void drawLayoutOne(Graphics2D g2) {
        int[] bitBuf = new int[14];
        int cc = 0, dd = 0, blks, layoutNum = 0;
        String str = new String();

        // Fixed layout-unit offsets shared by every mark in this layout; each draw call adds
        // Config.discount, TVA and FEE to them before scaling.
        double posX = 35, posY = -0.5;
        double xPos;
        double yPos;

        while (layoutNum < Config.currentLevel) {
            cc = dd = 0;
            int bits = 0;
            blks = 0;
            // bitBuf is cleared for each row, so the 2-of-3 and 3-of-3 counts are judged one row
            // at a time.
            for (int ii = 0; ii < Config.pageSize; ii++) {
                for (int jj = 0; jj < 14; jj++)
                    bitBuf[jj] = 0;
                // blks counts rows with any nonzero int. Only its being above zero matters, as the
                // gate for the markers, rectangles and caption.
                if (Config.gridCells[layoutNum][ii][0] != 0
                        || Config.gridCells[layoutNum][ii][1] != 0
                        || Config.gridCells[layoutNum][ii][2] != 0)
                    blks++;

                for (int jj = 0; jj < 3; jj++)
                    for (int kk = 0; kk < 14; kk++)
                        if ((Config.gridCells[layoutNum][ii][jj] & (1 << kk)) != 0) {
                            bitBuf[kk]++;
                            // xPos is built from the bit index and feeds the drawString y
                            // argument, while yPos is built from the row and int index and feeds
                            // x. Each layout moves down by totalAmount times its index. For
                            // example, row 1, int 2 is step 1 * 3 + 2 = 5, each step being priceB
                            // - 0.02.
                            xPos = kk * Config.priceA + Config.totalAmount
                                    * layoutNum;
                            yPos = (ii * 3 + jj) * (Config.priceB - 0.02);

                            g2.drawString(Config.userName, new Double((Config.discount
                                    + Config.TVA + posX + yPos)
                                    * Config.reserve).intValue(), new Double(
                                    (Config.FEE + posY + xPos) * Config.reserve)
                                    .intValue());

                        }

                // dd and bits add up over every row of the layout. A bit set in exactly two of a
                // row's three ints adds one to dd, and a bit set in all three adds one to bits.
                // For example, ints 0b11, 0b01 and 0 add one to dd, for bit 0.
                for (int jj = 0; jj < 14; jj++) {
                    if (bitBuf[jj] == 2) {
                        dd++;
                    } else if (bitBuf[jj] == 3) {
                        bits++;
                    }

                }

            }

            if (blks > 0) {
                // Bit 14 (16384) of row 0 picks the marker row. The checks run in order and later
                // ones overwrite earlier ones, so the third int wins with 15. The first int alone
                // gives 11, and none gives 0.
                cc = 0;
                if ((Config.gridCells[layoutNum][0][0] & 16384) != 0)
                    cc = 11;
                if ((Config.gridCells[layoutNum][0][1] & 16384) != 0)
                    cc = 13;
                if ((Config.gridCells[layoutNum][0][2] & 16384) != 0)
                    cc = 15;

                yPos = cc * Config.priceB;
                xPos = 14 * Config.priceA + Config.totalAmount * layoutNum;
                g2.drawString(Config.userName, new Double((Config.discount + Config.TVA
                        + posX + yPos)
                        * Config.reserve).intValue(), new Double((Config.FEE
                        + posY + xPos)
                        * Config.reserve).intValue());

                // A dd of 1 to 14 marks column dd - 1 on row 26, and a bits value of 1 to 9 marks
                // column bits - 1 on row 28. Counts outside those ranges draw no marker.
                if (dd > 0 && dd < 15) {
                    cc = dd - 1;
                    yPos = 26 * Config.priceB;
                    xPos = cc * Config.priceA + Config.totalAmount * layoutNum;
                    g2.drawString(Config.userName, new Double((Config.discount
                            + Config.TVA + posX + yPos) * Config.reserve)
                            .intValue(),
                            new Double((Config.FEE + posY + xPos)
                                    * Config.reserve).intValue());
                }

                if (bits > 0 && bits < 10) {
                    cc = bits - 1;
                    yPos = 28 * Config.priceB;
                    xPos = cc * Config.priceA + Config.totalAmount * layoutNum;
                    g2.drawString(Config.userName, new Double((Config.discount
                            + Config.TVA + posX + yPos) * Config.reserve)
                            .intValue(),
                            new Double((Config.FEE + posY + xPos)
                                    * Config.reserve).intValue());
                }

            }

            // Each set bit jj among bits 0 to 9 of Config.startIndex fills a rectangle 6 units
            // further along the page. Two more rectangles follow, 150 units apart across the page.
            // When startIndex is zero, two 1-by-1-unit squares 150 apart are filled instead.
            if (blks > 0) {
                if (Config.startIndex != 0) {
                    for (int jj = 0; jj < 10; jj++) {
                        if ((Config.startIndex & (1 << jj)) != 0) {
                            g2.fillRect(new Double(Config.TVA * Config.reserve)
                                    .intValue(),
                                    new Double(
                                            (Config.FEE - 3.75 + Config.totalAmount
                                                    * layoutNum + (jj * 6))
                                                    * Config.reserve)
                                            .intValue(),
                                    new Double(Config.ratioA * Config.reserve)
                                            .intValue(), new Double(
                                    Config.scaleA * Config.reserve).intValue());
                        }
                    }

                    g2.fillRect(new Double((Config.TVA + 1.5) * Config.reserve)
                            .intValue(), new Double((Config.FEE - 3.5
                            + Config.totalAmount * layoutNum + 72.66)
                            * Config.reserve).intValue(), new Double(
                            Config.weight * Config.reserve).intValue(),
                            new Double(Config.factor * Config.reserve)
                                    .intValue());

                    g2.fillRect(new Double(
                            (Config.TVA + 1.5 + 150) * Config.reserve).intValue(),
                            new Double((Config.FEE - 3.5
                                    + Config.totalAmount * layoutNum + 72.66)
                                    * Config.reserve).intValue(),
                            new Double(Config.weight * Config.reserve)
                                    .intValue(), new Double(
                            Config.factor * Config.reserve).intValue());
                } else {
                    g2.fillRect(new Double((Config.TVA + 2) * Config.reserve)
                            .intValue(), new Double((Config.FEE - 4
                            + Config.totalAmount * layoutNum + 74)
                            * Config.reserve).intValue(), new Double(
                            1 * Config.reserve).intValue(), new Double(
                            1 * Config.reserve).intValue());

                    g2.fillRect(new Double((Config.TVA + 2 + 150)
                            * Config.reserve).intValue(), new Double(
                            (Config.FEE - 4 + Config.totalAmount * layoutNum + 74)
                                    * Config.reserve).intValue(), new Double(
                            1 * Config.reserve).intValue(), new Double(
                            1 * Config.reserve).intValue());
                }
                // The caption is the owner name cut to 20 characters, followed by decoded text and
                // this layout's slot count from Config.slotCounts. When Config.saved is set, it is
                // the decoded text alone.
                if (!Config.saved) {
                    str = Launcher.owner;
                    // A 25-character owner name keeps only its first 20 characters, so the slot
                    // count always follows at most 20 characters of name.
                    if (str.length() > 20)
                        str = str.substring(0, 20);
                    str += decodeText("")
                            + percentFormat.format(Config.slotCounts[layoutNum]);
                } else
                    str = decodeText("");

                g2.drawString(str, new Double((Config.TVA + 70) * Config.reserve)
                        .intValue(), new Double(
                        (Config.FEE - 9 + Config.totalAmount * layoutNum)
                                * Config.reserve).intValue());
            }
            // Moves to the next layout. Config.gridCells and Config.slotCounts must hold at least
            // currentLevel entries.
            layoutNum++;
        }

    }

    /**
     * Runs the same row scan and the same double and triple counting as drawLayoutOne, with
     * different placement. Bit columns are reversed, and layouts form a two-by-two arrangement:
     * index 1 moves right by totalAmount, 2 down by maxAmount, and 3 both. Any other index gets no
     * shift. The caption is drawn vertically, one character per line.
     */
    public void drawLayoutTwo(Graphics2D g2) {
        int cc = 0, dd = 0;
        int[] bitBuf = new int[14];
        String str = new String();
        double xPos;
        double yPos;

        // The origin comes from Config.range minus FEE across and TVA minus 1 down; xOfs and yOfs
        // are added to the text marks.
        double posX = Config.range - Config.FEE, posY = Config.TVA - 1;
        double xOfs = 47, yOfs = 2.5;

        int layoutNum = 0;
        // A single layout is moved 40 units right of the two-by-two origin.
        if (Config.currentLevel == 1)
            posX += 40;

        while (layoutNum < Config.currentLevel) {
            cc = dd = 0;
            int bits = 0;
            int blks;

            blks = 0;
            for (int ii = 0; ii < Config.pageSize; ii++) {
                for (int jj = 0; jj < 14; jj++)
                    bitBuf[jj] = 0;
                if (Config.gridCells[layoutNum][ii][0] != 0
                        || Config.gridCells[layoutNum][ii][1] != 0
                        || Config.gridCells[layoutNum][ii][2] != 0)
                    blks++;
                for (int jj = 0; jj < 3; jj++)
                    for (int kk = 0; kk < 14; kk++)
                        if ((Config.gridCells[layoutNum][ii][jj] & (1 << kk)) != 0) {
                            bitBuf[kk]++;
                            // Bits run right to left: bit 0 sits 14 steps out and bit 13 one step,
                            // each step being priceA - 0.01. Here xPos feeds the drawString x
                            // argument.
                            xPos = (14 - kk);
                            yPos = (ii * 3 + jj) * (Config.priceB - 0.02);
                            xPos *= Config.priceA - 0.01;

                            switch (layoutNum) {
                                case 0:
                                    break;
                                case 1:
                                    xPos += Config.totalAmount;
                                    break;
                                case 2:
                                    yPos += Config.maxAmount;
                                    break;
                                case 3:
                                    xPos += Config.totalAmount;
                                    yPos += Config.maxAmount;
                                    break;
                            }

                            g2.drawString(Config.userName, new Double((posX + yOfs + xPos)
                                    * Config.reserve).intValue(),
                                    new Double((posY + xOfs + yPos)
                                            * Config.reserve).intValue());

                        }

                for (int jj = 0; jj < 14; jj++) {
                    if (bitBuf[jj] == 2) {
                        dd++;
                    } else if (bitBuf[jj] == 3) {
                        bits++;
                    }
                }

            }

            if (blks > 0) {
                cc = 0;
                if ((Config.gridCells[layoutNum][0][0] & 16384) != 0)
                    cc = 11;
                if ((Config.gridCells[layoutNum][0][1] & 16384) != 0)
                    cc = 13;
                if ((Config.gridCells[layoutNum][0][2] & 16384) != 0)
                    cc = 15;

                // The bit-14 marker uses the same 0, 11, 13 or 15 choice as drawLayoutOne, placed
                // down the page at column zero.
                yPos = cc * Config.priceB;
                xPos = 0 * Config.priceA;

                switch (layoutNum) {
                    case 0:
                        break;
                    case 1:
                        xPos += Config.totalAmount;
                        break;
                    case 2:
                        yPos += Config.maxAmount;
                        break;
                    case 3:
                        xPos += Config.totalAmount;
                        yPos += Config.maxAmount;
                        break;
                }

                g2.drawString(Config.userName, new Double((posX + yOfs + xPos)
                        * Config.reserve).intValue(), new Double((posY + xOfs
                        + yPos)
                        * Config.reserve).intValue());

                // The names swap roles here: yPos holds the column and feeds x, while xPos holds
                // row 26 and feeds y. The switch therefore adds totalAmount to yPos so that
                // layouts still shift across. With cc = 14 - (dd - 1), a dd of 1 maps to column
                // 14, matching the reversed bit columns.
                if (dd > 0 && dd < 15) {
                    cc = 14 - (dd - 1);
                    xPos = 26;
                    yPos = cc * Config.priceA;
                    xPos *= Config.priceB;

                    switch (layoutNum) {
                        case 0:
                            break;
                        case 1:
                            yPos += Config.totalAmount;
                            break;
                        case 2:
                            xPos += Config.maxAmount;
                            break;
                        case 3:
                            yPos += Config.totalAmount;
                            xPos += Config.maxAmount;
                            break;
                    }

                    g2.drawString(Config.userName, new Double((posX + yOfs + yPos)
                            * Config.reserve).intValue(), new Double((posY
                            + xOfs + xPos)
                            * Config.reserve).intValue());
                }

                // The triple count uses row 28 and the same reversed column, so bits 1 to 9 map to
                // columns 14 down to 6.
                if (bits > 0 && bits < 10) {
                    cc = 14 - (bits - 1);
                    xPos = 28;
                    yPos = cc * Config.priceA;
                    xPos *= Config.priceB;

                    switch (layoutNum) {
                        case 0:
                            break;
                        case 1:
                            yPos += Config.totalAmount;
                            break;
                        case 2:
                            xPos += Config.maxAmount;
                            break;
                        case 3:
                            yPos += Config.totalAmount;
                            xPos += Config.maxAmount;
                            break;
                    }

                    g2.drawString(Config.userName, new Double((posX + yOfs + yPos)
                            * Config.reserve).intValue(), new Double((posY
                            + xOfs + xPos)
                            * Config.reserve).intValue());
                }
            }
            if (blks > 0) {
                if (Config.startIndex != 0) {
                    for (int jj = 0; jj < 10; jj++) {
                        // Bit jj of startIndex is placed at 18 + (9 - jj) * 6 units from posX, so
                        // bit 9 is nearest the origin. Rectangles are scaleA wide and ratioA tall,
                        // the reverse of drawLayoutOne's sizes.
                        if ((Config.startIndex & (1 << jj)) != 0) {

                            xPos = (posX + 18 + ((9 - jj) * 6));
                            yPos = (posY);

                            switch (layoutNum) {
                                case 0:
                                    break;
                                case 1:
                                    xPos += Config.totalAmount;
                                    break;
                                case 2:
                                    yPos += Config.maxAmount;
                                    break;
                                case 3:
                                    xPos += Config.totalAmount;
                                    yPos += Config.maxAmount;
                                    break;
                            }

                            g2.fillRect(new Double(xPos * Config.reserve)
                                    .intValue(), new Double(yPos * Config.reserve)
                                    .intValue(), new Double(Config.scaleA
                                    * Config.reserve).intValue(), new Double(
                                    Config.ratioA * Config.reserve).intValue());
                        }
                    }

                    // The two bars start 1.2 units below the origin. The second repeats the first
                    // 150.5 units lower.
                    xPos = (posX);
                    yPos = (posY + (1.2));

                    switch (layoutNum) {
                        case 0:
                            break;
                        case 1:
                            xPos += Config.totalAmount;
                            break;
                        case 2:
                            yPos += Config.maxAmount;
                            break;
                        case 3:
                            xPos += Config.totalAmount;
                            yPos += Config.maxAmount;
                            break;
                    }

                    g2.fillRect(new Double(xPos * Config.reserve).intValue(),
                            new Double(yPos * Config.reserve).intValue(), new Double(
                            Config.factor * Config.reserve).intValue(),
                            new Double(Config.weight * Config.reserve).intValue());

                    g2.fillRect(new Double(xPos * Config.reserve).intValue(),
                            new Double((yPos + 150.5) * Config.reserve)
                                    .intValue(), new Double(Config.factor
                                    * Config.reserve).intValue(), new Double(
                                    Config.weight * Config.reserve).intValue());

                } else {
                    // Without startIndex bits, two 1-unit squares are filled one unit right of the
                    // origin, 151 units apart down the page.
                    xPos = (posX);
                    yPos = (posY + (1.2));

                    switch (layoutNum) {
                        case 0:
                            break;
                        case 1:
                            xPos += Config.totalAmount;
                            break;
                        case 2:
                            yPos += Config.maxAmount;
                            break;
                        case 3:
                            xPos += Config.totalAmount;
                            yPos += Config.maxAmount;
                            break;
                    }

                    g2.fillRect(new Double((xPos + 1) * Config.reserve).intValue(),
                            new Double(yPos * Config.reserve).intValue(), new Double(
                            1 * Config.reserve).intValue(), new Double(
                            1 * Config.reserve).intValue());

                    g2.fillRect(new Double((xPos + 1) * Config.reserve).intValue(),
                            new Double((yPos + 151) * Config.reserve).intValue(),
                            new Double(1 * Config.reserve).intValue(), new Double(
                            1 * Config.reserve).intValue());
                }

                if (!Config.saved) {
                    str = Launcher.owner;
                    if (str.length() > 20)
                        str = str.substring(0, 20);
                    str += decodeText("") + percentFormat.format(Config.slotCounts[layoutNum]);
                } else
                    str = decodeText("");

                // The caption starts 16 priceA columns across and 2 priceB rows down from the
                // origin, after the same layout shift.
                xPos = (posX) + yOfs + 16 * Config.priceA;
                yPos = (posY) + xOfs + 2 * Config.priceB;
                switch (layoutNum) {
                    case 0:
                        break;
                    case 1:
                        xPos += Config.totalAmount;
                        break;
                    case 2:
                        yPos += Config.maxAmount;
                        break;
                    case 3:
                        xPos += Config.totalAmount;
                        yPos += Config.maxAmount;
                        break;
                }

                // Each character is drawn separately, one priceB lower than the one before, so the
                // caption reads down the page. A 20-character name plus its suffix therefore takes
                // at least 20 rows.
                for (int pos = 0; pos < str.length(); pos++) {
                    g2
                            .drawString(str.substring(pos, pos + 1), new Double(
                                    (xPos) * Config.reserve).intValue(), new Double(
                                    (yPos + pos * Config.priceB) * Config.reserve)
                                    .intValue());
                }
            }
            layoutNum++;
        }
    }

    /**
     * Mirrors the grid onto the other side of the page from drawLayoutTwo, using the same scan and
     * counts. Layout 0 moves right by totalAmount, 1 is unshifted, 2 moves right and down by
     * maxAmount, and 3 moves down only, so indexes 0 and 1 trade places across.
     */
    public void drawLayoutThree(Graphics2D g2) {
        int cc = 0, dd = 0;
        int[] bitBuf = new int[14];
        String str = new String();
        double xPos;
        double yPos;

        // The origin is Config.FEE across and width minus TVA down, the same down value the report
        // uses when soundOn is off.
        double posX = Config.FEE, posY = Config.width - Config.TVA;
        double xOfs = 4, yOfs = 2.2;

        int layoutNum = 0;
        // A single layout is moved 45 units left.
        if (Config.currentLevel == 1)
            posX -= 45;

        while (layoutNum < Config.currentLevel) {
            cc = dd = 0;
            int bits = 0;
            int blks;

            blks = 0;
            for (int ii = 0; ii < Config.pageSize; ii++) {
                for (int jj = 0; jj < 14; jj++)
                    bitBuf[jj] = 0;

                if (Config.gridCells[layoutNum][ii][0] != 0
                        || Config.gridCells[layoutNum][ii][1] != 0
                        || Config.gridCells[layoutNum][ii][2] != 0)
                    blks++;
                for (int jj = 0; jj < 3; jj++)
                    for (int kk = 0; kk < 14; kk++)
                        if ((Config.gridCells[layoutNum][ii][jj] & (1 << kk)) != 0) {
                            bitBuf[kk]++;
                            xPos = kk;
                            // Rows are drawn bottom-up: row ii, int jj lands on line (7 - ii) * 3
                            // + (2 - jj) + 5. Row 0, int 0 gives 21 + 2 + 5 = 28, and row 7, int 2
                            // gives 5.
                            yPos = (((7 - ii) * 3) + ((2 - jj) + 5))
                                    * Config.priceB;
                            xPos *= Config.priceA;

                            switch (layoutNum) {
                                case 0:
                                    xPos += Config.totalAmount;
                                    break;
                                case 1:
                                    break;
                                case 2:
                                    xPos += Config.totalAmount;
                                    yPos += Config.maxAmount;
                                    break;
                                case 3:
                                    yPos += Config.maxAmount;
                                    break;
                            }

                            g2.drawString(Config.userName, new Double((posX + yOfs + xPos)
                                    * Config.reserve).intValue(),
                                    new Double((posY + xOfs + yPos)
                                            * Config.reserve).intValue());
                        }

                for (int jj = 0; jj < 14; jj++) {
                    if (bitBuf[jj] == 2) {
                        dd++;
                    } else if (bitBuf[jj] == 3) {
                        bits++;
                    }
                }

            }

            if (blks > 0) {
                cc = 0;
                // The bit-14 marker sits in column 14, on row 17, 15 or 13 for the first, second
                // or third int. The last matching check wins, and with none set it stays on row 0.
                xPos = 14;
                yPos = 0;
                if ((Config.gridCells[layoutNum][0][0] & 16384) != 0)
                    yPos = 17;
                if ((Config.gridCells[layoutNum][0][1] & 16384) != 0)
                    yPos = 15;
                if ((Config.gridCells[layoutNum][0][2] & 16384) != 0)
                    yPos = 13;

                xPos *= Config.priceA;
                yPos *= Config.priceB;

                switch (layoutNum) {
                    case 0:
                        xPos += Config.totalAmount;
                        break;
                    case 1:
                        break;
                    case 2:
                        xPos += Config.totalAmount;
                        yPos += Config.maxAmount;
                        break;
                    case 3:
                        yPos += Config.maxAmount;
                        break;
                }

                g2.drawString(Config.userName, new Double((posX + yOfs + xPos)
                        * Config.reserve).intValue(), new Double((posY + xOfs
                        + yPos)
                        * Config.reserve).intValue());

                // The double-count marker goes on row 2 at column dd - 1, and the triple-count
                // marker on row 0 at column bits - 1.
                if (dd > 0 && dd < 15) {
                    cc = dd - 1;
                    yPos = 2;
                    xPos = cc * Config.priceA;
                    yPos *= Config.priceB;

                    switch (layoutNum) {
                        case 0:
                            xPos += Config.totalAmount;
                            break;
                        case 1:
                            break;
                        case 2:
                            xPos += Config.totalAmount;
                            yPos += Config.maxAmount;
                            break;
                        case 3:
                            yPos += Config.maxAmount;
                            break;
                    }

                    g2.drawString(Config.userName, new Double((posX + yOfs + xPos)
                            * Config.reserve).intValue(), new Double((posY
                            + xOfs + yPos)
                            * Config.reserve).intValue());
                }

                if (bits > 0 && bits < 10) {
                    cc = (bits - 1);
                    yPos = 0;
                    xPos = cc * Config.priceA;
                    yPos *= Config.priceB;

                    switch (layoutNum) {
                        case 0:
                            xPos += Config.totalAmount;
                            break;
                        case 1:
                            break;
                        case 2:
                            xPos += Config.totalAmount;
                            yPos += Config.maxAmount;
                            break;
                        case 3:
                            yPos += Config.maxAmount;
                            break;
                    }

                    g2.drawString(Config.userName, new Double((posX + yOfs + xPos)
                            * Config.reserve).intValue(), new Double((posY
                            + xOfs + yPos)
                            * Config.reserve).intValue());
                }
            }

            if (blks > 0) {
                if (Config.startIndex != 0) {
                    for (int jj = 0; jj < 10; jj++) {
                        // Each startIndex bit fills a rectangle 150 + factor units below the
                        // origin, stepping 6 units right per bit in increasing order.
                        if ((Config.startIndex & (1 << jj)) != 0) {
                            xPos = (posX + (jj * 6));
                            yPos = (posY + 150 + Config.factor);

                            switch (layoutNum) {
                                case 0:
                                    xPos += Config.totalAmount;
                                    break;
                                case 1:
                                    break;
                                case 2:
                                    xPos += Config.totalAmount;
                                    yPos += Config.maxAmount;
                                    break;
                                case 3:
                                    yPos += Config.maxAmount;
                                    break;
                            }

                            g2.fillRect(new Double(xPos * Config.reserve)
                                    .intValue(), new Double(yPos * Config.reserve)
                                    .intValue(), new Double(Config.scaleA
                                    * Config.reserve).intValue(), new Double(
                                    Config.ratioA * Config.reserve).intValue());
                        }
                    }

                    // Two bars at posX + 73.5, the second 150 units below the first.
                    xPos = (posX + 73.5);
                    yPos = (posY);

                    switch (layoutNum) {
                        case 0:
                            xPos += Config.totalAmount;
                            break;
                        case 1:
                            break;
                        case 2:
                            xPos += Config.totalAmount;
                            yPos += Config.maxAmount;
                            break;
                        case 3:
                            yPos += Config.maxAmount;
                            break;
                    }

                    g2.fillRect(new Double(xPos * Config.reserve).intValue(),
                            new Double(yPos * Config.reserve).intValue(), new Double(
                            Config.factor * Config.reserve).intValue(),
                            new Double(Config.weight * Config.reserve).intValue());
                    g2.fillRect(new Double(xPos * Config.reserve).intValue(),
                            new Double((yPos + 150) * Config.reserve).intValue(),
                            new Double(Config.factor * Config.reserve).intValue(),
                            new Double(Config.weight * Config.reserve).intValue());
                } else {

                    // Without startIndex bits, two 1-unit squares at posX + 74.5 are filled, 150
                    // units apart.
                    xPos = (posX + 74.5);
                    yPos = (posY + 1);

                    switch (layoutNum) {
                        case 0:
                            xPos += Config.totalAmount;
                            break;
                        case 1:
                            break;
                        case 2:
                            xPos += Config.totalAmount;
                            yPos += Config.maxAmount;
                            break;
                        case 3:
                            yPos += Config.maxAmount;
                            break;
                    }

                    g2.fillRect(new Double(xPos * Config.reserve).intValue(),
                            new Double(yPos * Config.reserve).intValue(), new Double(
                            1 * Config.reserve).intValue(), new Double(
                            1 * Config.reserve).intValue());

                    g2.fillRect(new Double(xPos * Config.reserve).intValue(),
                            new Double((yPos + 150) * Config.reserve).intValue(),
                            new Double(1 * Config.reserve).intValue(), new Double(
                            1 * Config.reserve).intValue());
                }

                if (!Config.saved) {
                    str = Launcher.owner;
                    if (str.length() > 20)
                        str = str.substring(0, 20);
                    str += decodeText("") + percentFormat.format(Config.slotCounts[layoutNum]);
                } else
                    str = decodeText("");

                // The caption column is 5 units left of the origin for a single layout, and
                // otherwise 15 units left, clamped at 0. The clamp applies before the layout shift
                // is added.
                if (Config.currentLevel == 1)
                    xPos = (posX) - 5;
                else {
                    xPos = (posX) - 15;
                    if (xPos < 0)
                        xPos = 0;
                }
                // The caption starts 30 units below the origin and, as in drawLayoutTwo, runs down
                // one character per priceB.
                yPos = (posY) + 30;

                switch (layoutNum) {
                    case 0:
                        xPos += Config.totalAmount;
                        break;
                    case 1:
                        break;
                    case 2:
                        xPos += Config.totalAmount;
                        yPos += Config.maxAmount;
                        break;
                    case 3:
                        yPos += Config.maxAmount;
                        break;
                }

                for (int pos = 0; pos < str.length(); pos++) {
                    g2
                            .drawString(str.substring(pos, pos + 1), new Double(
                                    (xPos) * Config.reserve).intValue(), new Double(
                                    (yPos + pos * Config.priceB) * Config.reserve)
                                    .intValue());
                }
            }
            layoutNum++;
        }

    }

    /**
     * Turns the grid on its side using the same scan and counts. Values built in the posY and yPos
     * family feed the drawString x argument, and the posX and xPos family feed y. Layouts stack
     * down the page by totalAmount per index, with no two-by-two switch and no single-layout
     * shift.
     */
    public void drawLayoutFour(Graphics2D g2) {
        int cc = 0, dd = 0;
        int[] bitBuf = new int[14];
        String str = new String();
        double xPos;
        double yPos;

        double posX = Config.range - Config.FEE, posY = Config.width
                - Config.TVA;

        // xOfs and yOfs are added on the axis that matches their posY or posX partner, not on the
        // axis their names suggest.
        double xOfs = 21, yOfs = 9;

        int layoutNum = 0;

        while (layoutNum < Config.currentLevel) {
            cc = dd = 0;
            int bits = 0;
            int blks;

            blks = 0;
            for (int ii = 0; ii < Config.pageSize; ii++) {

                for (int jj = 0; jj < 14; jj++)
                    bitBuf[jj] = 0;

                if (Config.gridCells[layoutNum][ii][0] != 0
                        || Config.gridCells[layoutNum][ii][1] != 0
                        || Config.gridCells[layoutNum][ii][2] != 0)
                    blks++;
                for (int jj = 0; jj < 3; jj++)
                    for (int kk = 0; kk < 14; kk++)
                        if ((Config.gridCells[layoutNum][ii][jj] & (1 << kk)) != 0) {
                            bitBuf[kk]++;
                            // Bit kk maps to 13 - kk steps of priceA, so bit 13 sits at the
                            // layout's top edge and bit 0 furthest down.
                            xPos = 13 - kk;
                            // Rows are taken bottom-up as in drawLayoutThree, but without the +5:
                            // row 0, int 0 is step 23, and row 7, int 2 is step 0.
                            yPos = (((7 - ii) * 3) + ((2 - jj)))
                                    * (Config.priceB - 0.02);

                            xPos *= Config.priceA;
                            xPos += Config.totalAmount * layoutNum;
                            g2.drawString(Config.userName, new Double((posY + xOfs
                                    + yPos)
                                    * Config.reserve).intValue(),
                                    new Double((posX + yOfs + xPos)
                                            * Config.reserve).intValue());
                        }

                for (int jj = 0; jj < 14; jj++) {
                    if (bitBuf[jj] == 2) {
                        dd++;
                    } else if (bitBuf[jj] == 3) {
                        bits++;
                    }
                }

            }

            if (blks > 0) {
                cc = 0;
                xPos = 0;
                yPos = 0;
                // The bit-14 marker goes across at 12, 10 or 8 priceB, the last matching int
                // winning, and one priceA above column 0.
                if ((Config.gridCells[layoutNum][0][0] & 16384) != 0)
                    yPos = 12;
                if ((Config.gridCells[layoutNum][0][1] & 16384) != 0)
                    yPos = 10;
                if ((Config.gridCells[layoutNum][0][2] & 16384) != 0)
                    yPos = 8;

                yPos *= Config.priceB;
                xPos *= Config.priceA;
                xPos += Config.totalAmount * layoutNum;

                g2.drawString(Config.userName, new Double((posY + xOfs + yPos)
                        * Config.reserve).intValue(), new Double(
                        (posX + yOfs + xPos - Config.priceA) * Config.reserve)
                        .intValue());

                // A dd of 1 to 14 maps to column 13 - (dd - 1), so 1 gives 13 and 14 gives 0. The
                // marker is drawn 3 priceB minus 0.5 units left of the grid's start.
                if (dd > 0 && dd < 15) {
                    cc = 13 - (dd - 1);
                    yPos = 0;
                    xPos = cc * Config.priceA;

                    yPos *= Config.priceB;
                    xPos += Config.totalAmount * layoutNum;
                    g2.drawString(Config.userName, new Double((posY + xOfs + yPos
                            - Config.priceB * 3 + 0.5)
                            * Config.reserve).intValue(), new Double(
                            (posX + yOfs + xPos) * Config.reserve).intValue());
                }

                // The triple-count marker uses the same column rule, placed 5 priceB minus 0.5
                // units left of the start.
                if (bits > 0 && bits < 10) {
                    cc = 13 - (bits - 1);
                    yPos = 0;
                    xPos = cc * Config.priceA;

                    yPos *= Config.priceB;
                    xPos += Config.totalAmount * layoutNum;
                    g2.drawString(Config.userName, new Double((posY + xOfs + yPos
                            - Config.priceB * 5 + 0.5)
                            * Config.reserve).intValue(), new Double(
                            (posX + yOfs + xPos) * Config.reserve).intValue());
                }
            }

            if (blks > 0) {
                if (Config.startIndex != 0) {
                    for (int jj = 0; jj < 10; jj++) {
                        // Each startIndex bit fills a rectangle at posY + 150 + weight across,
                        // stepping 6 units down per bit with bit 9 nearest the layout start.
                        if ((Config.startIndex & (1 << jj)) != 0) {
                            g2.fillRect(new Double(
                                    (posY + 150 + Config.weight) * Config.reserve)
                                    .intValue(),
                                    new Double(
                                            (posX + 18 + Config.totalAmount
                                                    * layoutNum + ((9 - jj) * 6))
                                                    * Config.reserve).intValue(),
                                    new Double(Config.ratioA * Config.reserve)
                                            .intValue(), new Double(
                                    Config.scaleA * Config.reserve).intValue());
                        }
                    }

                    // The bars are weight wide and factor tall, drawn at posY and at posY + 150.
                    g2.fillRect(new Double(posY * Config.reserve).intValue(),
                            new Double((posX + Config.totalAmount * layoutNum)
                                    * Config.reserve).intValue(), new Double(
                                    Config.weight * Config.reserve).intValue(),
                            new Double(Config.factor * Config.reserve).intValue());
                    g2
                            .fillRect(new Double((posY + 150) * Config.reserve)
                                    .intValue(),
                                    new Double((posX + Config.totalAmount * layoutNum)
                                            * Config.reserve).intValue(),
                                    new Double(Config.weight * Config.reserve)
                                            .intValue(), new Double(
                                    Config.factor * Config.reserve).intValue());
                } else {
                    // Without startIndex bits, two 1-unit squares one unit in from the origin are
                    // filled, 150 units apart across.
                    g2.fillRect(
                            new Double((posY + 1) * Config.reserve).intValue(),
                            new Double((posX + 1 + Config.totalAmount * layoutNum)
                                    * Config.reserve).intValue(), new Double(
                                    1 * Config.reserve).intValue(), new Double(
                                    1 * Config.reserve).intValue());

                    g2.fillRect(new Double((posY + 1 + 150) * Config.reserve)
                            .intValue(), new Double((posX + 1 + Config.totalAmount
                            * layoutNum)
                            * Config.reserve).intValue(), new Double(
                            1 * Config.reserve).intValue(), new Double(
                            1 * Config.reserve).intValue());
                }

                if (!Config.saved) {
                    str = Launcher.owner;
                    if (str.length() > 20)
                        str = str.substring(0, 20);
                    str += decodeText("") + percentFormat.format(Config.slotCounts[layoutNum]);
                } else
                    str = decodeText("");

                // Unlike layouts two and three, the caption is drawn as one horizontal string, 60
                // units across and 82 down from the layout's origin.
                g2.drawString(str, new Double((posY + 60) * Config.reserve)
                        .intValue(), new Double((posX + 82 + Config.totalAmount
                        * layoutNum)
                        * Config.reserve).intValue());
            }
            layoutNum++;
        }

    }

    // Undoes the repeating five-value XOR mask applied to embedded strings.
    private static String decodeText(String text) {
        char[] cl = text.toCharArray();
        char epsilon = 0;
        int ec = cl.length;
        for (int pos = 0; pos < ec; pos++) {
            // The key depends only on the index modulo 5. Index 7 uses the same key as index 2,
            // and applying the method twice returns the input.
            switch (pos % 5) {
                case 0:
                    epsilon = 0x48;
                    break;
                case 1:
                    epsilon = 0x62;
                    break;
                case 2:
                    epsilon = 0x02;
                    break;
                case 3:
                    epsilon = 0x47;
                    break;
                default:
                    epsilon = 0x16;
                    break;
            }
            // XOR keeps each value within the 16-bit char range, and the output has the same
            // length as the input.
            cl[pos] = (char) (cl[pos] ^ epsilon);
        }
        return new String(cl);
    }

}
