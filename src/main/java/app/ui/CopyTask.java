/*
 * Checks a fixed-width ASCII file on a worker thread and reports the outcome in message dialogs.
 * init supplies the parent dialog, the file path and a title, and run then calls verify. verify
 * reads a 123-byte header and checks its counts and a mod-11 check digit. Then, for each pass the
 * header names, it reopens the path, compares a 123-byte page header against the main header and
 * walks the 123-byte records that follow. processed, expectedCount, finished and cancelled are
 * shared with a thread that polls progress or cancels; a failed check shows a message and stops,
 * while success ends with a summary of symbol counts.
 */
package app.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JDialog;
import app.widgets.Formatter;
import app.widgets.OptionDialogs;

class CopyTask implements Runnable {

    /**
     * Records examined so far; a polling thread reads it through getProcessed and compares it with
     * getExpectedCount.
     */
    int processed;
    /**
     * Total record count from the header's six-digit field; it reads 999999 until verify parses a
     * header, and run copies it into processed when verification fails.
     */
    int expectedCount;
    /**
     * Parent of every message and choice dialog; verify casts it to RecordBackupDialog when it
     * asks for the next pass, so it must be that type whenever the path contains one of the
     * markers.
     */
    JDialog dialog;
    /**
     * Path that verify opens, taken from init's title argument; its last five characters must
     * match a fixed suffix.
     */
    String summaryTitle;
    /**
     * Title for the final totals message and for the three closing consistency errors.
     */
    String resultTitle;
    /**
     * Raised by cancel from another thread; verify checks it before each chunk read and returns
     * false.
     */
    boolean cancelled;
    /**
     * Title for format errors found while reading, set once in the constructor through decodeText.
     */
    String errorTitle;
    /**
     * False while run is working, true once verify has returned, whatever the result.
     */
    boolean finished;
    /**
     * Tallies of '1', 'X' and '2' symbols in the used groups; verify resets all three at the start
     * of each call.
     */
    int countOne;
    int countX;
    int countTwo;

    public CopyTask() {
        processed = 0;
        expectedCount = 999999;
        cancelled = false;
        finished = false;
        errorTitle = decodeText("");
        countOne = 0;
        countX = 0;
        countTwo = 0;
    }

    /**
     * Must be called before run, because verify dereferences summaryTitle and shows every message
     * on dialog.
     */
    public void init(JDialog parent, String title, String subtitle) {
        summaryTitle = title;
        dialog = parent;
        resultTitle = subtitle;
    }

    /**
     * On any failed check processed is set equal to expectedCount, so a progress display reaches
     * its end; finished is raised after that update.
     */
    public void run() {
        finished = false;
        if(!verify())
            processed = expectedCount;
        finished = true;
    }

    public int getExpectedCount() {
        return expectedCount;
    }

    public int getProcessed() {
        return processed;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Only raises a flag, so work stops at verify's next chunk boundary rather than partway
     * through a chunk.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Returns true only when every check passes; each failure shows its own message before
     * returning false, so callers need not report it again.
     */
    boolean verify() {
        int writePos = 0;
        int recordCount = 0;
        int totalGroups = 0;
        int recordNo = 0;
        // Header fields in file order; their sizes sum to 123 bytes (1+2+3+2+6+2+5+6+2+6+2+86),
        // the same size as a page header and a record.
        byte ownerBuf[] = new byte[1];
        byte showBuf[] = new byte[2];
        byte weekBuf[] = new byte[3];
        byte yearBuf[] = new byte[2];
        byte serialBuf[] = new byte[6];
        byte licenceBuf[] = new byte[2];
        byte weightBuf[] = new byte[5];
        byte recordsBuf[] = new byte[6];
        byte pagesBuf[] = new byte[2];
        byte expectedBuf[] = new byte[6];
        byte weightBuf2[] = new byte[2];
        byte showInfoBuf[] = new byte[86];
        
        countTwo = 0;
        countX = 0;
        countOne = 0;
        
        // An empty path fails without any message.
        if(summaryTitle.length() < 1)
            return false;
        
        // The path must end in a fixed five-character suffix, compared ignoring case, or verify
        // fails without a message.
        if(!summaryTitle.substring(summaryTitle.length() - 5).equalsIgnoreCase(decodeText("")))
            return false;
        
        try {
            int pages = 0;
            File file = new File(summaryTitle);
            FileInputStream input = new FileInputStream(file);
            // Consecutive reads fill the buffers in order, so each field's offset follows from the
            // sizes: owner at 0, then 1-2, 3-5, year 6-7, serial 8-13, licence 14-15, weight
            // 16-20, record count 21-26, passes 27-28, expected count 29-34, check digits 35-36
            // and 86 trailing bytes.
            input.read(ownerBuf);
            input.read(showBuf);
            input.read(weekBuf);
            input.read(yearBuf);
            input.read(serialBuf);
            input.read(licenceBuf);
            input.read(weightBuf);
            input.read(recordsBuf);
            input.read(pagesBuf);
            input.read(expectedBuf);
            input.read(weightBuf2);
            input.read(showInfoBuf);
            input.close();
            
            // The first header byte must match a fixed value, ignoring case, before any number is
            // parsed.
            if((new String(ownerBuf)).compareToIgnoreCase("") != 0) {
                OptionDialogs.showMessage(dialog, decodeText(""), errorTitle);
                return false;
            }
            
            // Both six-digit counts are parsed from ASCII; a non-digit field raises
            // NumberFormatException, which is caught below as a format error.
            recordCount = (new Integer(new String(recordsBuf))).intValue();
            expectedCount = (new Integer(new String(expectedBuf))).intValue();
            
            // expectedCount must equal recordCount divided by 8 and rounded up, since each record
            // holds at most eight groups. For recordCount 17, 17/8 is 2 with remainder 1, so pages
            // becomes 3 and expectedCount must be 3; counts below 1 also fail.
            pages = recordCount / 8;
            if(recordCount % 8 != 0)
                pages++;
            if(pages != expectedCount || recordCount < 1 || expectedCount < 1) {
                OptionDialogs.showMessage(dialog, decodeText(""), errorTitle);
                return false;
            }
            
            // pages is reused here for the header's two-digit pass count, and the loop below runs
            // once per pass.
            pages = (new Integer(new String(pagesBuf))).intValue();
            
            // weighted checksum modulo 11
            int weight = 0;
            // Subtracting 48 turns each ASCII byte into its digit value, and weights 1 to 7 cover
            // the two licence digits and then the five weight digits. For licence 12 and weight
            // 00003 the sum is 1*1 + 2*2 + 7*3 = 26, and 26 % 11 = 4, so the stored field must
            // read 04.
            weight += (new Byte(licenceBuf[0])).intValue() - 48;
            weight += 2 * ((new Byte(licenceBuf[1])).intValue() - 48);
            weight += 3 * ((new Byte(weightBuf[0])).intValue() - 48);
            weight += 4 * ((new Byte(weightBuf[1])).intValue() - 48);
            weight += 5 * ((new Byte(weightBuf[2])).intValue() - 48);
            weight += 6 * ((new Byte(weightBuf[3])).intValue() - 48);
            weight += 7 * ((new Byte(weightBuf[4])).intValue() - 48);
            weight %= 11;
            if(weight != (new Integer(new String(weightBuf2))).intValue()) {
                OptionDialogs.showMessage(dialog, decodeText(""), errorTitle);
                return false;
            }
            
            // A page header and a record are both 123 bytes, so recordBuf takes up to 1000 records
            // per read; the tmp buffers hold byte slices for parsing.
            byte pageBuf[] = new byte[123];
            byte recordBuf[] = new byte[123000];
            byte tmpBuf1[] = new byte[2];
            byte tmpBuf2[] = new byte[3];
            byte tmpBuf3[] = new byte[5];
            byte tmpBuf4[] = new byte[6];
            byte tmpBuf5[] = new byte[8];
            // processed restarts at zero, but recordNo is never reset between passes, so record
            // numbers must continue from one pass into the next.
            processed = 0;
            
            for(int pageNum = 1; pageNum <= pages; pageNum++) {
                
                boolean notFound = false;
                
                // When the upper-cased path contains either of two fixed markers, the user is
                // prompted before each pass is read.
                String tmpStr = summaryTitle.toUpperCase();
                int pos = -1;
                pos = tmpStr.indexOf(decodeText(""));
                if(pos < 0)
                    pos = tmpStr.indexOf(decodeText(""));
                if(pos < 0)
                    notFound = true;
                
                // Repeats until the dialog's checkSourceExists returns true; after each false
                // result the user may pick the second button, index 1, to abandon verification.
                while(!notFound) {
                    
                    OptionDialogs.showMessage(dialog, new StringBuffer().append(decodeText("")).append(pageNum).append(decodeText("")).toString(), errorTitle);
                    
                    notFound = ((RecordBackupDialog)dialog).checkSourceExists();
                    if(!notFound) {
                        String buttons[] = {
                            decodeText(""), decodeText("")
                        };
                        if(OptionDialogs.askChoice(dialog, decodeText(""), buttons, errorTitle) == 1)
                            return false;
                    }
                }
                
                // Each pass reopens the same path from its start, so the first 123 bytes read are
                // that pass's page header.
                file = new File(summaryTitle);
                writePos = 0;
                input = new FileInputStream(file);
                input.read(pageBuf);
                
                // A page header must start with byte 67, ASCII 'C'.
                if(pageBuf[0] != 67) {
                    OptionDialogs.showMessage(dialog, decodeText(""), errorTitle);
                    input.close();
                    return false;
                }
                
                // Bytes 1-2 hold the pass number and must equal the loop counter; bytes 3-5 are
                // never compared.
                tmpBuf1[0] = pageBuf[1];
                tmpBuf1[1] = pageBuf[2];
                if((new Integer(new String(tmpBuf1))).intValue() != pageNum) {
                    OptionDialogs.showMessage(dialog, decodeText(""), errorTitle);
                    input.close();
                    return false;
                }
                
                // The remaining fields sit at the same offsets as in the main header and must
                // match it: year, serial, licence, weight, record count, pass count and expected
                // count.
                tmpBuf1[0] = pageBuf[6];
                tmpBuf1[1] = pageBuf[7];
                if((new Integer(new String(tmpBuf1))).intValue() != (new Integer(new String(yearBuf))).intValue()) {
                    OptionDialogs.showMessage(dialog, decodeText(""), errorTitle);
                    input.close();
                    return false;
                }
                
                for(int i = 0; i < 6; i++)
                    tmpBuf4[i] = pageBuf[i + 8];
                
                if((new Integer(new String(tmpBuf4))).intValue() != (new Integer(new String(serialBuf))).intValue()) {
                    OptionDialogs.showMessage(dialog, decodeText(""), errorTitle);
                    input.close();
                    return false;
                }
                
                tmpBuf1[0] = pageBuf[14];
                tmpBuf1[1] = pageBuf[15];
                if((new Integer(new String(tmpBuf1))).intValue() != (new Integer(new String(licenceBuf))).intValue()) {
                    OptionDialogs.showMessage(dialog, decodeText(""), errorTitle);
                    input.close();
                    return false;
                }
                
                for(int i = 0; i < 5; i++)
                    tmpBuf3[i] = pageBuf[i + 16];
                
                if((new Integer(new String(tmpBuf3))).intValue() != (new Integer(new String(weightBuf))).intValue()) {
                    OptionDialogs.showMessage(dialog, decodeText(""), errorTitle);
                    input.close();
                    return false;
                }
                
                for(int i = 0; i < 6; i++)
                    tmpBuf4[i] = pageBuf[i + 21];
                
                if((new Integer(new String(tmpBuf4))).intValue() != (new Integer(new String(recordsBuf))).intValue()) {
                    OptionDialogs.showMessage(dialog, decodeText(""), errorTitle);
                    input.close();
                    return false;
                }
                
                tmpBuf1[0] = pageBuf[27];
                tmpBuf1[1] = pageBuf[28];
                if((new Integer(new String(tmpBuf1))).intValue() != (new Integer(new String(pagesBuf))).intValue()) {
                    OptionDialogs.showMessage(dialog, decodeText(""), errorTitle);
                    input.close();
                    return false;
                }
                
                for(int i = 0; i < 6; i++)
                    tmpBuf4[i] = pageBuf[i + 29];
                
                if((new Integer(new String(tmpBuf4))).intValue() != (new Integer(new String(expectedBuf))).intValue()) {
                    OptionDialogs.showMessage(dialog, decodeText(""), errorTitle);
                    input.close();
                    return false;
                }
                
                // Unlike the fields above, which are parsed and compared as numbers, the check
                // digits at 35-36 are compared as raw bytes.
                if(weightBuf2[0] != pageBuf[35] || weightBuf2[1] != pageBuf[36]) {
                    OptionDialogs.showMessage(dialog, decodeText(""), errorTitle);
                    input.close();
                    return false;
                }
                
                // Starting at 123000 forces the first read; the loop repeats only while a read
                // fills the whole buffer, so a shorter read, or -1 at end of file, ends the pass.
                int bytes = 123000;
                while(bytes == 123000) {
                    if(cancelled) {
                        input.close();
                        return false;
                    }
                    
                    bytes = input.read(recordBuf);
                    // A read that is not a whole number of 123-byte records fails. A result of -1
                    // passes this test and yields no records, because -1 / 123 is 0.
                    if(bytes != -1 && bytes % 123 != 0) {
                        OptionDialogs.showMessage(dialog, decodeText(""), errorTitle);
                        input.close();
                        return false;
                    }
                    
                    for(int i = 0; i < bytes / 123; i++) {
                        // Each record is counted as soon as it is examined, before its checks run.
                        processed++;
                        
                        int base = i * 123;
                        // Every record opens with byte 68, ASCII 'D'.
                        if(recordBuf[base] != 68) {
                            OptionDialogs.showMessage(dialog, decodeText(""), errorTitle);
                            input.close();
                            return false;
                        }
                        
                        // Bytes 1-8 hold the record number. recordNo is pre-incremented, so the
                        // first record must be 1 and each later one exactly one more, across all
                        // passes.
                        for(int j = 0; j < 8; j++)
                            tmpBuf5[j] = recordBuf[base + j + 1];
                        
                        if((new Integer(new String(tmpBuf5))).intValue() != ++recordNo) {
                            OptionDialogs.showMessage(dialog, decodeText(""), errorTitle);
                            input.close();
                            return false;
                        }
                        
                        // Byte 9 is a single digit giving how many of the eight groups are used.
                        int groups = (new Byte(recordBuf[base + 9])).intValue() - 48;
                        if(groups < 0 || groups > 8) {
                            OptionDialogs.showMessage(dialog, decodeText(""), errorTitle);
                            input.close();
                            return false;
                        }
                        
                        // Group j occupies the 14 bytes from 10 + 14*j, so eight groups fill bytes
                        // 10 to 121; a used group may hold only '1' (49), 'X' (88) or '2' (50),
                        // and each symbol is tallied.
                        for(int j = 0; j < groups; j++) {
                            base = (i * 123) + 10 + (j * 14);
                            for(int k = 0; k < 14; k++) {
                                if(recordBuf[base + k] == 49)
                                    countOne++;
                                else if(recordBuf[base + k] == 88)
                                    countX++;
                                else if(recordBuf[base + k] == 50)
                                    countTwo++;
                                else {
                                    OptionDialogs.showMessage(dialog, decodeText(""), errorTitle);
                                    input.close();
                                    return false;
                                }
                            }
                            // totalGroups sums used groups over all records and must finally equal
                            // recordCount.
                            totalGroups++;
                        }
                        
                        // Every byte of an unused group must be a space (32).
                        if(groups < 8) {
                            for(int j = groups; j < 8; j++) {
                                base = (i * 123) + 10 + (j * 14);
                                for(int k = 0; k < 14; k++) {
                                    if(recordBuf[base + k] != 32) {
                                        OptionDialogs.showMessage(dialog, decodeText(""), errorTitle);
                                        input.close();
                                        return false;
                                    }
                                }
                            }
                        }
                        
                        // Byte 122, after the last group, must also be one of the three symbols
                        // but is not tallied.
                        if(recordBuf[(i * 123) + 122] != 49 && recordBuf[(i * 123) + 122] != 88 && recordBuf[(i * 123) + 122] != 50) {
                            OptionDialogs.showMessage(dialog, decodeText(""), errorTitle);
                            input.close();
                            return false;
                        }
                    }
                }
                input.close();
            }
        } catch(FileNotFoundException fnfe) {
            // File errors are shown under fixed titles rather than errorTitle.
            OptionDialogs.showMessage(dialog, decodeText(""), decodeText(""));
            return false;
        } catch(IOException ioe) {
            OptionDialogs.showMessage(dialog, decodeText(""), decodeText(""));
            return false;
        } catch(NumberFormatException nfe) {
            // Any non-numeric field parsed above lands here.
            OptionDialogs.showMessage(dialog, decodeText(""), errorTitle);
            return false;
        }
        
        // Cross-checks run after all passes: the header record count against groups seen, the
        // expected count against records seen, and the symbol total against whole 14-symbol
        // groups.
        if(recordCount != totalGroups) {
            OptionDialogs.showMessage(dialog, decodeText(""), resultTitle);
            return false;
        }
        
        if(expectedCount != recordNo) {
            OptionDialogs.showMessage(dialog, decodeText(""), resultTitle);
            return false;
        }
        
        if((countOne + countX + countTwo) % 14 != 0) {
            OptionDialogs.showMessage(dialog, decodeText(""), resultTitle);
            return false;
        }
        
        // The summary joins fixed texts with each formatted tally and with the group total
        // (countOne + countX + countTwo) / 14; for example, 28 ones, 10 X and 4 twos give 42
        // symbols, shown as 3 groups.
        String msg = new String(decodeText(""));
        msg = new StringBuffer().append(msg).append(decodeText("")).toString();
        msg = new StringBuffer().append(msg).append(Formatter.format(countOne)).append(decodeText("")).toString();
        msg = new StringBuffer().append(msg).append(Formatter.format(countX)).append(decodeText("")).toString();
        msg = new StringBuffer().append(msg).append(Formatter.format(countTwo)).append(decodeText("")).toString();
        msg = new StringBuffer().append(msg).append(decodeText("")).append(Formatter.format((countOne + countX + countTwo) / 14)).append(decodeText("")).toString();
        OptionDialogs.showMessage(dialog, msg, resultTitle);
        
        return true;
    }

    /**
     * XORs each character with a key that cycles through five characters by index modulo 5, so
     * applying it twice returns the input.
     */
    private static String decodeText(String text) {
        char chars[] = text.toCharArray();

        for(int i = 0, n = chars.length; i < n; i++) {
            chars[i] = (char)(chars[i] ^ ((i % 5) == 0 ? ';' : (i % 5) == 1 ? '4' : (i % 5) == 2 ? '\r' : (i % 5) == 3 ? 'g' : '.'));
        }

        return new String(chars);
    }

}
