/*
 * Drives a print run on a worker thread, turning stored pages into grid cells in Config and
 * calling the PrinterJob for each page or batch. configure sets the page range, the job and the
 * preview flag before run. run loops until Config.gameOver. Each turn either sets every cell bit
 * when Config.saved is set, or decodes one page from Launcher.license into the current slot and
 * counts its rows' combinations; it then prints, and levels 2 and 4 fill several slots before each
 * print. Afterwards it adds the tallies to a weekly WeekStore record, may print once more with
 * summary data, and saves settings.
 */
package app.ui;

import java.awt.Font;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.data.BitCodec;

class PrintRunner implements Runnable {

    /**
     * First and last page of the range; run treats a start of 0 as 1.
     */
    int startPage;
    int endPage;
    /**
     * Page last loaded into the current slot, or 0 while Config.saved fills the grid.
     */
    int currentPage;
    /**
     * In preview, run never sets Config.gameOver itself, batches end at the last Config.history
     * entry, and pages count toward amountF.
     */
    boolean previewOnly;
    int columnCount;
    int rowCount;
    /**
     * Bold (style 1) 9-point font whose family name comes from decodeText.
     */
    Font headerFont;
    PrinterJob printJob;
    /**
     * Weekly totals record, loaded or created at the start of run and saved again at its end.
     */
    WeekStore totals;
    boolean done;
    /**
     * Time stamps formatted at the start and end of run, copied into Config.labels only for an
     * auto-save print.
     */
    String startStamp;
    String runStamp;
    String endStamp;
    int cellCounts[][];
    /**
     * Per-run tallies: the sum of row combinations, the pages loaded, and the rows with at least
     * one mark.
     */
    int weightSum;
    int pagesPrinted;
    int groupCount;
    BitCodec decoder;

    public PrintRunner() {
        startPage = 0;
        endPage = 0;
        currentPage = 0;
        previewOnly = false;
        headerFont = new Font(decodeText(""), 1, 9);
        totals = new WeekStore();
        done = false;
        startStamp = new String();
        runStamp = new String();
        endStamp = new String();
        cellCounts = new int[15][3];
        weightSum = 0;
        pagesPrinted = 0;
        groupCount = 0;
        decoder = new BitCodec();
    }

    /**
     * Call before starting the thread; currentPage starts at the first page.
     */
    void configure(int startValue, int endValue, PrinterJob job, boolean previewFlag) {
        startPage = startValue;
        endPage = endValue;
        currentPage = startPage;
        printJob = job;
        previewOnly = previewFlag;
    }

    /**
     * Zeros slot Config.score, then reads Config.pageSize packed longs starting at entry (pageNo -
     * 1) * Config.pageSize, so page 3 with a page size of 8 starts at entry 16. packed has eight
     * entries, so pageSize must not exceed 8; BitCodec splits each long into the three column
     * values of one row.
     */
    void loadPage(int pageNo) {
        for(int i = 0; i < 8; i++) {
            for(int j = 0; j < 3; j++)
                Config.gridCells[Config.score][i][j] = 0;
        }
        long packed[] = new long[8];
        Launcher.license.data.open();
        Launcher.license.readLongs(packed, (pageNo - 1) * Config.pageSize, Config.pageSize);
        Launcher.license.data.close();
        for(int i = 0; i < Config.pageSize; i++) {
            Config.gridCells[Config.score][i][0] = decoder.fieldA(packed[i]);
            Config.gridCells[Config.score][i][1] = decoder.fieldB(packed[i]);
            Config.gridCells[Config.score][i][2] = decoder.fieldC(packed[i]);
        }
    }

    int getCurrentPage() {
        return currentPage;
    }

    /**
     * Unlike loadPage, this zeros all four slots; run calls it after each print.
     */
    private void clearGrid() {
        for(int i = 0; i < 4; i++) {
            for(int j = 0; j < 8; j++) {
                for(int k = 0; k < 3; k++)
                    Config.gridCells[i][j][k] = 0;
            }
        }
    }

    public void run() {
        int page = startPage;
        int lastPage = endPage;
        int slot = 0;
        boolean soundOn = Config.soundOn;
        SettingsStore settings = new SettingsStore();
        // creating the store may change the sound setting, so it is restored
        Config.soundOn = soundOn;
        pagesPrinted = 0;
        groupCount = 0;
        weightSum = 0;
        // currentLevel sets the batch size for levels 2 and 4: at level 4, slots 0 to 3 are filled
        // and the print happens once slot reaches 3.
        int weekEndYear = Config.currentLevel;
        done = false;
        if(page == 0)
            page = 1;
        // Calendar fields 1 and 3 are YEAR and WEEK_OF_YEAR of the current date, which key the
        // weekly record.
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        java.sql.Date date2 = new java.sql.Date(date.getTime());
        startStamp = (new SimpleDateFormat(decodeText(""))).format(date);
        runStamp = (new SimpleDateFormat(decodeText(""))).format(date);
        // Summary labels and counts are blanked here and filled only for the final auto-save
        // print.
        Config.labels[0] = "";
        Config.labels[1] = "";
        Config.labels[2] = "";
        Config.counts[0] = 0;
        Config.counts[1] = 0;
        calendar.setTime(date2);
        int weekStartYear = calendar.get(1);
        int week = calendar.get(3);
        int showNumber = (new Long(Launcher.license.header.getScore())).intValue();
        int endShowNumber = showNumber;
        // A weekly record for this owner, week and year is created with zero totals when none
        // exists.
        if(!totals.loadRecord(Launcher.owner, totals.flagOne, week, weekStartYear))
            totals.saveRecord(totals.flagOne, Launcher.owner, date2, showNumber, endShowNumber, 0, 0, 0, 0, 0, 0);
        while(!Config.gameOver) {
            // While paused and not won, the body is skipped and the loop spins until a flag
            // changes.
            if(!Config.paused || Config.won) {
                // Config.score selects the slot that loadPage fills.
                Config.score = slot;
                if(Config.saved) {
                    // Setting bits 0 to 14 leaves every cell of all four slots at 32767; no page
                    // is read or counted.
                    for(int s = 0; s < 4; s++) {
                        for(int row = 0; row < 8; row++) {
                            for(int col = 0; col < 3; col++) {
                                for(int bit = 0; bit < 15; bit++)
                                    Config.gridCells[s][row][col] = Config.gridCells[s][row][col] | 1 << bit;

                            }

                        }

                    }

                    currentPage = 0;
                } else {
                    // With a non-empty history, the slot index picks which listed page to load;
                    // otherwise pages follow in sequence.
                    if(Config.history.size() > 0) {
                        int listedPage = Config.history.elementAt(slot);
                        loadPage(listedPage);
                        currentPage = listedPage;
                        Config.slotCounts[Config.score] = listedPage;
                    } else {
                        loadPage(page);
                        currentPage = page;
                        Config.slotCounts[Config.score] = page;
                    }
                    // each used row counts 2^doubles * 3^triples combinations
                    int usedRows = 0;
                    for(int row = 0; row < 8; row++) {
                        int doubles = 0;
                        int triples = 0;
                        int singles = 0;
                        // Only bits 0 to 13 are examined, and each of these 14 positions is
                        // counted by how many of the three columns mark it.
                        for(int bit = 0; bit < 14; bit++) {
                            int marks = 0;
                            for(int col = 0; col < 3; col++)
                                if((Config.gridCells[slot][row][col] & 1 << bit) != 0)
                                    marks++;

                            if(marks == 2)
                                doubles++;
                            if(marks == 3)
                                triples++;
                            if(marks == 1)
                                singles++;
                        }

                        if(singles + doubles + triples > 0) {
                            usedRows++;
                            // For example, a row with one double and two triples gives 2 * 3 * 3 =
                            // 18.
                            int combinations = 1;
                            for(int n = 0; n < doubles; n++)
                                combinations *= 2;

                            for(int n = 0; n < triples; n++)
                                combinations *= 3;

                            groupCount++;
                            weightSum += combinations;
                        }
                    }
                }
                // Levels 2 and 4 print once the level's last slot is filled, once the range end is
                // reached outside preview, or once the last history entry is reached in preview;
                // slot then returns to 0 and the grid is cleared.
                if(Config.currentLevel == 2 || Config.currentLevel == 4) {
                    if(slot == weekEndYear - 1 || page >= lastPage && !previewOnly || slot == Config.history.size() - 1 && previewOnly) {
                        slot = 0;
                        try {
                            printJob.print();
                        } catch(PrinterException e) {
                            // Print failures are only logged, and the run continues.
                            System.out.println((new StringBuffer()).append(decodeText("")).append(e).toString());
                        }
                        clearGrid();
                    } else {
                        slot++;
                    }
                } else {
                    try {
                        printJob.print();
                    } catch(PrinterException e) {
                        System.out.println((new StringBuffer()).append(decodeText("")).append(e).toString());
                    }
                    clearGrid();
                }
                // The page advances and is counted only when real data was loaded.
                if(!Config.saved) {
                    page++;
                    pagesPrinted++;
                }
                // Outside preview, passing the last page ends the loop through Config.gameOver.
                if(!previewOnly && page > lastPage && !previewOnly)
                    page = -1;
                if(page == -1)
                    Config.gameOver = true;
                // won and saved are cleared after a batch prints: at level 1 after any page, and
                // at levels 2 and 4 only when slot has wrapped to 0.
                if(Config.won && (Config.currentLevel == 1 || Config.currentLevel == 2 && slot == 0 || Config.currentLevel == 4 && slot == 0)) {
                    Config.won = false;
                    Config.saved = false;
                }
            }
        }
        endStamp = (new SimpleDateFormat(decodeText(""))).format(new Date());
        // Real runs add to the print totals and to amountG or amountH, chosen by
        // Config.startIndex; previews add pages only to amountF.
        if(!previewOnly) {
            totals.amountE += weightSum;
            totals.amountD += groupCount;
            totals.amountC += pagesPrinted;
            if(Config.startIndex == 0)
                totals.amountG += pagesPrinted;
            else
                totals.amountH += pagesPrinted;
        } else {
            totals.amountF += pagesPrinted;
        }
        totals.saveRecord(totals.flagOne, Launcher.owner, date2, showNumber, endShowNumber, totals.amountC, totals.amountD, totals.amountE, totals.amountF, totals.amountG, totals.amountH);
        // An auto-save run prints once more after filling Config.labels and Config.counts with the
        // stamps, page count and weight sum.
        if(Config.autoSave && !previewOnly) {
            Config.labels[0] = startStamp;
            Config.labels[1] = runStamp;
            Config.labels[2] = endStamp;
            Config.counts[0] = pagesPrinted;
            Config.counts[1] = weightSum;
            try {
                printJob.print();
            } catch(PrinterException e) {
                System.out.println((new StringBuffer()).append(decodeText("")).append(e).toString());
            }
        } else {
            Config.labels[0] = "";
            Config.labels[1] = "";
            Config.labels[2] = "";
        }
        done = true;
        Config.history.clear();
        settings.saveState();
    }

    boolean isDone() {
        return done;
    }

    /**
     * The same five-character cycling XOR as in CopyTask, with a different key.
     */
    private static String decodeText(String text) {
        char chars[] = text.toCharArray();

        for(int i = 0, n = chars.length; i < n; i++) {
            chars[i] = (char)(chars[i] ^ ((i % 5) == 0 ? ('\024') : (i % 5) == 1 ? '\t' : (i % 5) == 2 ? '0' : (i % 5) == 3 ? 'e' : 'l'));
        }

        return new String(chars);
    }

}
