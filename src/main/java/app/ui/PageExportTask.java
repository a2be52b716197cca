/*
 * Exports the records of `Launcher.license` as fixed-layout text, eight longs per block line, with
 * each output file opened by a header line and followed by a serialized metadata file. `configure`
 * must run before `run`, because it sets the output names and `recordsPerFile`. `run` derives the
 * group count, block count and check digit first, since `writeHeader` embeds them. It then reads
 * eight-long blocks, fills zero gaps with neighbouring values, records each fill in `pending`, and
 * writes one line per block through `writeBlock`. When an output directory is set, it starts a new
 * header file every `recordsPerFile` blocks. If any fills were recorded, it finally writes a
 * companion journal holding the data with the fill values patched in.
 */
package app.ui;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Vector;

import javax.swing.JDialog;

import app.data.BitCodec;
import app.data.Journal;
import app.widgets.OptionDialogs;

class PageExportTask implements Runnable {
    Journal session;

    /**
     * Header pieces written in order by `writeHeader`; an empty `outputDir` switches output to the
     * folder found through `FolderManager`.
     */
    String outputDir, prefix, middle, code, suffix;
    String groupField = new String();
    String blockField = new String();
    /**
     * Record position of the last record in the final block, as computed by `countBlocks`; it is
     * also stored as score and best score in the companion journal.
     */
    long lastBlockId = 0;

    String checkDigit = new String();
    /**
     * Per-file counters: `fileRecords` adds the non-zero records written, and `blockRecords` adds
     * one per block line; both are reset whenever a new file is started.
     */
    int fileRecords = 0, blockRecords = 0;

    /**
     * Record offset of the next read and the running total of records written, since both advance
     * by the same count after each block.
     */
    int count = 0;

    JDialog owner = null;
    File file = null;
    FileOutputStream out;

    int fileIndex = 0, blockIndex = 0;
    /**
     * `failed` is set on every exit path of `run`, the normal finish included, so callers cannot
     * tell success apart through it alone.
     */
    boolean failed = false, cancelled = false, ok = true;
    /**
     * Set when any block needed gap filling, which is exactly when at least one `PendingRecord` is
     * queued.
     */
    boolean split = false;

    long recordsPerFile = 0;
    /**
     * Eight records per block, so one file holds `recordsPerFile` blocks; for example, 100 blocks
     * per file gives 800 records.
     */
    long bitCapacity = 0;

    /**
     * Filled gaps found during `run`: position, repeated value and repeat count; used by
     * `writeMetadata`, `patchPending` and the free-record count.
     */
    Vector pending = new Vector();
    int totalBlocks = 0;

    void configure(JDialog owner, String outputDir, String prefix, String middle, String code, String suffix, long recordsPerFile) {
        this.owner = owner;
        this.outputDir = outputDir;

        this.prefix = prefix;
        this.middle = middle;
        this.code = code;
        this.suffix = suffix;

        this.recordsPerFile = recordsPerFile;
        // Used by `run` to work out how many files the export needs.
        bitCapacity = this.recordsPerFile * 8;

        // Cleared here and rebuilt by `run` just before the first header is written.
        groupField = "";
        blockField = "";
        checkDigit = "";

        fileRecords = 0;
        blockRecords = 0;
    }

    public int getCount() {
        return (count);
    }

    public boolean isFailed() {
        return (failed);
    }

    public boolean isOk() {
        return (ok);
    }

    public boolean hasFillerBlocks() {
        return (split);
    }

    private String padLeft(String text, int length) {
        while (text.length() < length)
            text = "" + text;

        return (text);
    }

    /**
     * Opens the output stream for file number `fileIndex`, asking the user about disk space and
     * overwriting, and writes its header line; returns false when the user declines or any I/O
     * step fails.
     */
    private boolean writeHeader(int fileIndex) {
        String outputPath = new String();

        try {
            if (outputDir.compareToIgnoreCase("") != 0) {
                boolean isEnough = false;

                // Repeats until the disk check passes; choosing the option at index 1 aborts the
                // export instead.
                while (!isEnough) {
                    OptionDialogs.showMessage(
                            owner,
                            decode("") + fileIndex + decode(""),
                            decode("")
                    );

                    isEnough = ((SetupDialog) owner).checkDiskSpace();

                    if (!isEnough) {
                        String[] options = {decode(""), decode("")};

                        if (OptionDialogs.askChoice(
                                owner,
                                decode(""),
                                options,
                                decode("")
                        ) == 1)
                            return (false);
                    }
                }

                file = new File(outputDir + "" + File.separatorChar + decode(""));

                if (file.exists()) {
                    // An existing file is deleted only on an explicit YES; any other answer aborts
                    // the export.
                    if (OptionDialogs.askChoice(
                            owner,
                            decode(""),
                            decode("")
                    ) != OptionDialogs.YES_OPTION) {
                        return (false);
                    } else
                        file.delete();
                }
            } else {
                FolderManager dlg = new FolderManager(Launcher.mode);

                // Takes the path of the first entry of kind 1; setting `i` to the size ends the
                // loop early.
                for (int i = 0; i < dlg.items.size(); i++) {
                    Entry entry = (Entry) (dlg.items.elementAt(i));

                    if (entry.kind == 1) {
                        outputPath = entry.path;
                        i = dlg.items.size();
                    }
                }

                if (outputPath.length() > 0) {
                    /*
                     * Removes the extra numbered output directories (02 to 99)
                     */
                    if (fileIndex == 1) {
                        // Only for the first file: each numbered sibling folder from 02 to 99 is
                        // emptied of two files and then removed.
                        for (int i = 2; i <= 99; i++) {
                            String path = outputPath + File.separatorChar +
                                    Launcher.owner + padLeft(new Integer(i).toString(), 2);
                            file = new File(path);

                            if (file.exists() && file.isDirectory()) {
                                new File(path + decode("")).delete();
                                new File(path + decode("")).delete();
                                file.delete();
                            }
                        }
                    }

                    String path = outputPath + File.separatorChar +
                            Launcher.owner + decode("");
                    file = new File(path);

                    if (file.exists()) {
                        // A plain file in the way of the folder is reported and stops the export,
                        // whereas an existing folder may be replaced after confirmation.
                        if (!file.isDirectory()) {
                            OptionDialogs.showMessage(
                                    owner,
                                    decode(""),
                                    decode("")
                            );

                            return (false);
                        } else {
                            if (OptionDialogs.askChoice(
                                    owner,
                                    decode(""),
                                    decode("")
                            ) != OptionDialogs.YES_OPTION) {
                                return (false);
                            } else
                                file.delete();
                        }
                    }

                    if (!file.exists()) {
                        // A folder that cannot be created is reported, and the export stops.
                        if (!file.mkdirs()) {
                            OptionDialogs.showMessage(
                                    owner,
                                    decode(""),
                                    decode("")
                            );

                            return (false);
                        }
                    }

                    // From here on `file` is the output file inside the new folder, not the folder
                    // itself.
                    file = null;
                    file = new File(path + File.separatorChar + decode(""));
                }
            }

            out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            return (false);
        } catch (IOException e) {
            return (false);
        }

        String line = new String("");
        line += padLeft(new Integer(fileIndex).toString(), 2);
        line += decode("");
        line += padLeft(prefix, 2);
        line += middle;
        line += code;
        line += suffix;

        // Ceiling division of offset plus capacity by 8; for example, 21 records give 2 full
        // blocks and 1 partial block, so 3 blocks.
        totalBlocks = new Long(
                (Launcher.license.getOffset() + Launcher.license.getCapacity()) / 8
        ).intValue();

        if (((Launcher.license.getOffset() + Launcher.license.getCapacity()) % 8) != 0)
            totalBlocks++;

        // Reads the final block to find the position of its last record.
        lastBlockId = countBlocks(totalBlocks);

        line += padLeft(new Long(lastBlockId).toString(), 6);
        line += groupField;
        line += blockField;
        line += checkDigit;

        // Fixed trailer of 86 spaces after the variable fields.
        for (int i = 0; i < 86; i++)
            line += " ";

        try {
            out.write(line.getBytes());

            return (true);
        } catch (IOException e) {
            return (false);
        }
    }

    /**
     * Writes the serialized metadata file next to the current output file; `run` calls it after
     * closing each file.
     */
    private boolean writeMetadata(int fileCount, int blockCount, int recordCount) {
        String outputPath = new String();

        if (outputDir.compareToIgnoreCase("") == 0) {
            FolderManager dlg = new FolderManager(Launcher.mode);

            for (int i = 0; i < dlg.items.size(); i++) {
                Entry entry = (Entry) (dlg.items.elementAt(i));

                if (entry.kind == 1) {
                    outputPath = entry.path;
                    i = dlg.items.size();
                }
            }

            if (outputPath.length() > 0) {
                String path = outputPath + File.separatorChar +
                        Launcher.owner + decode("");

                file = null;
                file = new File(path + File.separatorChar + decode(""));
            }
        } else {
            int start = 0, end = 0;

            file = new File(outputDir + "" + File.separatorChar + decode(""));
        }

        try {
            // Bit count is the license offset plus every repeated filler value; for example, 13
            // bits round up to 2 bytes below.
            int usedBits = new Long(Launcher.license.getOffset()).intValue();

            if (pending.size() > 0) {
                for (int i = 0; i < pending.size(); i++) {
                    usedBits += ((PendingRecord) (pending.get(i))).count;
                }
            }

            int usedBytes = usedBits / 8;

            if ((usedBits % 8) != 0) {
                usedBytes++;
            }

            // Field order (owner, byte count, bit count, two counters, timestamp) is the layout a
            // reader must follow.
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file));

            oos.writeObject(Launcher.owner);
            oos.writeInt(usedBytes); // Byte count
            oos.writeInt(usedBits); // Bit count
            oos.writeInt(fileRecords);
            oos.writeInt(blockRecords);
            oos.writeObject(new Date());

            oos.close();

            return (true);
        } catch (IOException e) {
            return (false);
        }
    }

    /**
     * Formats one block line: a block number from the running `blockIndex`, the record count, then
     * symbols from each of the first `count` records, padding and a trailing comment.
     */
    private boolean writeBlock(int count, long[] data) {
        BitCodec codec = new BitCodec();
        String line = new String(), comment = "";
        int trailingZeroes = 0;

        blockIndex++;

        try {
            line += "";
            line += padLeft(new Integer(blockIndex).toString(), 8);
            line += new Integer(count).toString();

            for (int i = 0; i < count; i++) {
                // `expand` is read here as at least 15 rows of three flags; each of the first 14
                // rows adds at most one symbol, chosen by the first non-zero flag.
                byte[][] bits = codec.expand(data[i]);

                // Zero records among the first `count` entries reduce the padding below.
                if (data[i] == 0)
                    trailingZeroes++;

                for (int x = 0; x < 14; x++) {
                    if (bits[x][0] != 0) {
                        line += "";
                    } else {
                        if (bits[x][1] != 0) {
                            line += "";
                        } else {
                            if (bits[x][2] != 0) {
                                line += "";
                            }
                        }
                    }
                }

                // Row 14 sets the comment, and the last record that sets it wins.
                if (bits[14][0] != 0) {
                    comment = "";
                } else {
                    if (bits[14][1] != 0) {
                        comment = "";
                    } else {
                        if (bits[14][2] != 0) {
                            comment = "";
                        }
                    }
                }
            }

            // Pads the line up to eight record slots; for example, 6 records with 1 zero among
            // them add 3 pads.
            for (int i = count - trailingZeroes; i < 8; i++)
                line += decode("");

            line += comment;

            out.write(line.getBytes());

            return (true);
        } catch (IOException e) {
            return (false);
        }
    }

    /**
     * Weighted digit sum of `code` plus `suffix`, modulo 11, where the digit at index `i` has
     * weight `i + 1`; for example, "12" gives 1*1 + 2*2 = 5. A character that is not a digit makes
     * `new Integer` throw `NumberFormatException`.
     */
    private void computeChecksum() {
        int total = 0;
        String data = code + suffix;

        for (int i = 0; i < data.length(); i++) {
            int value = new Integer(data.substring(i, i + 1)).intValue();

            total += value * (i + 1);
        }

        checkDigit = padLeft(new Integer(total % 11).toString(), 2);
    }

    /**
     * Checked once per loop pass in `run`, so a cancel takes effect before the next block is read.
     */
    public void cancel() {
        cancelled = true;
    }

    public void run() {
        // These locals shadow the fields of the same name; the local `blockRecords` triggers the
        // file roll, and the field is reset with it.
        int blockRecords = 0, totalRecords = 0;
        long[] buffer = new long[8];
        failed = false;
        split = false;

        fileIndex = 1;

        // Ceiling division of the record total by records per file gives the number of files; an
        // empty `outputDir` forces one file.
        int recordCount = new Long(Launcher.license.getOffset() +
                Launcher.license.getCapacity()).intValue() / new Long(bitCapacity).intValue();

        if (((Launcher.license.getOffset() + Launcher.license.getCapacity()) % bitCapacity) != 0)
            recordCount++;

        if (outputDir.compareToIgnoreCase("") == 0) {
            recordCount = 1;
        }

        groupField = padLeft(new Integer(recordCount).toString(), 2);

        // Same ceiling division by 8 as in `writeHeader`, giving the total block count for the
        // header.
        int count = new Long(Launcher.license.getOffset() +
                Launcher.license.getCapacity()).intValue() / 8;

        if (((Launcher.license.getOffset() + Launcher.license.getCapacity()) % 8) != 0)
            count++;

        blockField = padLeft(new Integer(count).toString(), 6);
        computeChecksum();

        if (!writeHeader(1)) {
            failed = true;
            ok = false;

            return;
        }

        fileIndex = 1;
        Launcher.license.data.open();

        int read;

        do {
            if (!cancelled) {
                // Reads the next eight records at the running offset `this.count`.
                read = Launcher.license.data.readLongsBulk(buffer, this.count, 8);

                if (read > 0) {
                    int zeroCount = 0;

                    // Final block: only when all seven slots after the first are zero is the first
                    // value repeated once, so the block holds two records, matching the bump in
                    // `countBlocks`.
                    if (this.count / 8 == totalBlocks - 1) {
                        for (int i = 1; i < 8; i++) {
                            if (buffer[i] == 0)
                                zeroCount++;
                        }

                        if (zeroCount > 6) {
                            buffer[1] = buffer[0];
                            zeroCount = 1;
                        } else
                            zeroCount = 0;
                    } else {
                        // Other blocks: each zero slot copies its left neighbour, so a run of
                        // zeros repeats the last non-zero value; `zeroCount` counts the copies.
                        for (int i = 1; i < 8; i++) {
                            if (buffer[i] == 0) {
                                buffer[i] = buffer[i - 1];
                                zeroCount++;
                            }
                        }
                    }

                    if (zeroCount > 0) {
                        split = true;

                        // The filler position is recorded as the offset plus the filled records;
                        // for a full block with 3 zeros this is offset + 5, with `buffer[7]` as
                        // the value.
                        if (this.count / 8 == totalBlocks - 1)
                            addPending(this.count + zeroCount, buffer[0], zeroCount);
                        else
                            addPending(this.count + 8 - zeroCount, buffer[7], zeroCount);
                    }

                    // `read` becomes the number of non-zero slots, so the loop continues only
                    // while a block ends up with all eight slots filled.
                    read = 0;

                    for (int i = 0; i < buffer.length; i++) {
                        if (buffer[i] != 0)
                            read++;
                    }

                    blockRecords++;
                    totalRecords += read;
                    this.count += read;

                    this.fileRecords += read;
                    this.blockRecords++;

                    if (!writeBlock(read, buffer)) {
                        failed = true;
                        ok = false;

                        return;
                    }

                    // With an output directory, after `recordsPerFile` blocks the current file is
                    // closed, its metadata is written, and the next numbered file is opened.
                    if (outputDir.compareTo("") != 0 &&
                            blockRecords == recordsPerFile) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            failed = true;
                            ok = false;

                            return;
                        }

                        writeMetadata(fileIndex, blockRecords, totalRecords);

                        if (!writeHeader(++fileIndex)) {
                            failed = true;
                            ok = false;

                            return;
                        } else {
                            this.blockRecords = 0;
                            this.fileRecords = 0;

                            blockRecords = 0;
                        }
                    }
                }
            } else {
                // Cancel closes the current file without writing metadata and without building a
                // companion journal.
                try {
                    out.close();
                } catch (IOException e) {
                }

                failed = true;
                ok = false;

                return;
            }
        } while (read == 8);

        try {
            out.close();
        } catch (IOException e) {
            failed = true;
            ok = false;

            return;
        }

        // Metadata for the last, possibly partial, file.
        writeMetadata(fileIndex, blockRecords, totalRecords);
        failed = true;

        // Writes a companion journal with the current records and the
        // filler values patched in

        if (pending.size() > 0) {
            String logExt = decode("");
            // Built under the owner's name plus an extension, with the license header and store,
            // so it mirrors the license journal.
            Journal logBook = new Journal(Launcher.owner + logExt, Launcher.key);

            logBook.load();
            logBook.copyHeaderFrom(Launcher.license);
            logBook.attach(Launcher.license.store);

            // The copied header gets the new journal's name
            logBook.header.setPlayerName(Launcher.owner + logExt);

            if (Launcher.license.data.fileExists()) {
                logBook.data.open();
                logBook.data.open();

                final int DATA_BUFFER_SIZE = 10000;
                int copied = 0, offset = 0;
                long[] copyBuffer = new long[DATA_BUFFER_SIZE];

                // Copies all license records in chunks of 10000 until a short read marks the end.
                do {
                    copied = Launcher.license.readLongs(copyBuffer,
                            offset, DATA_BUFFER_SIZE);

                    if (copied > 0) {
                        logBook.writeLongs(copyBuffer, copied);
                        offset += copied;
                    }
                } while (copied == DATA_BUFFER_SIZE);

                logBook.data.close();
            }

            // Overwrites the filled positions in the copied data with the repeated filler values.
            patchPending(logBook);

            // Free records equal capacity minus all filler repeats; for example, a capacity of 50
            // with fills of 3 and 1 leaves 46.
            long freeRecords = Launcher.license.getCapacity();

            for (int i = 0; i < pending.size(); i++) {
                freeRecords -= new Integer(((PendingRecord) (pending.get(i))).count).longValue();
            }

            logBook.header.setLives(freeRecords);
            logBook.header.setScore(lastBlockId);
            logBook.header.setBestScore(lastBlockId);

            logBook.header.touchLastSaved();
            logBook.header.setSlot(Launcher.LEVEL_10);
            logBook.save();
            logBook.closeStreams();
        }
    }

    /**
     * Returns the position just after the last record of block `blockIndex`, where blocks count
     * from 1: `(blockIndex - 1) * 8` plus its positive records, and a single record counts as two.
     * For example, block 5 with 3 positive records gives 35.
     */
    private long countBlocks(int blockIndex) {
        long[] buffer = new long[8];
        int offset = (blockIndex - 1) * 8;

        Launcher.license.data.open();
        Launcher.license.readLongs(buffer, (blockIndex - 1) * 8, 8);

        int count = 0;

        for (int x = 0; x < 8; x++) {
            if (buffer[x] > 0)
                count++;
        }

        if (count == 1)
            count++;

        offset += count;

        return (new Integer(offset).longValue());
    }

    /**
     * Queues one filler: its record position, the repeated value and the number of repeats.
     */
    private void addPending(int block, long value, int count) {
        PendingRecord record = new PendingRecord(block, value, count);
        pending.add(record);
    }

    /**
     * Opens the journal's column file, skips its text header up to the first 0xFF byte, and writes
     * each pending value `count` times as 8-byte longs at `block * 8` bytes past that marker.
     */
    private void patchPending(Journal journal) {
        if (pending.size() == 0)
            return;

        RandomAccessFile raf = null;

        try {
            raf = new RandomAccessFile(Launcher.joinPath(Launcher.key, journal.header.getPlayerName()) +
                    Launcher.columnSuffix, decode(""));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        byte[] buffer = new byte[1];
        String header = "";

        try {
            do {
                raf.read(buffer, 0, 1);

                // Header bytes before the marker are collected but not used further.
                if (buffer[0] != (byte) 0xFF) {
                    header += new String(buffer);
                }
            } while ((buffer[0] != (byte) 0xFF) && (raf.length() > raf.getFilePointer()));

            long start = raf.getFilePointer();
            BitCodec codec = new BitCodec();

            for (int x = 0; x < pending.size(); x++) {
                raf.seek(start + new Integer(((PendingRecord) (pending.get(x))).block).longValue() * 8);

                for (int i = 0; i < ((PendingRecord) (pending.get(x))).count; i++) {
                    raf.writeLong(((PendingRecord) (pending.get(x))).value);
                }
            }

            raf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * XORs each character with a key chosen by its position modulo 5, so each call returns a
     * string of the same length.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int key;

            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 7;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return (new String(chars));
    }
}
