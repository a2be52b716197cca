/*
 * Scans every record of a journal in chunks, counts how many records reach each match level, and
 * writes a hit to an index file for each record whose level is high enough. `run` performs the
 * whole scan through `writeIndex`, while `getProgress`, `getCounts`, `getHits` and `isFinished`
 * let another thread watch it. Calling `skipToEnd` moves the shared `pos` and `chunkPos` past
 * their limits, so both scan loops stop early. Mask, bit index and threshold must be set, through
 * a constructor or the setters, before `run`.
 */
package app.ui;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import app.data.BitCodec;
import app.data.Journal;

/* Scans the journal records, counting levels and writing hits to an index file */
public class RecordIndexer implements Runnable {
    /**
     * Number of records read per bulk call, and the step of `pos`.
     */
    private static int chunkSize = 20000;

    private int bitIndex = -1, pos = 0;
    private long mask = 0;

    /**
     * Sized one past `matchCount` because a level can be raised to `matchCount` in the bit-index
     * branch.
     */
    long[] counts = new long[Launcher.matchCount + 1];
    private Journal session = null;
    private BitCodec codec = new BitCodec();

    private long total = 0;
    private int chunkPos = 0, hits = 0, threshold = 0;
    boolean finished = false;
    private int limit = 0;

    public RecordIndexer(long mask, int bitIndex, int threshold, Journal session) {
        this.bitIndex = bitIndex;
        this.mask = mask;
        this.threshold = threshold;

        this.session = session;
        // Record total is length plus capacity here, but `setSession` uses the length alone.
        total = this.session.getLength() + this.session.getCapacity();

        limit = Launcher.matchCount;
    }

    public RecordIndexer(long mask, int bitIndex, int threshold, Journal session, int stopAt) {
        this.bitIndex = bitIndex;
        this.mask = mask;
        this.threshold = threshold;

        this.session = session;
        total = this.session.getLength() + this.session.getCapacity();

        limit = stopAt;
    }

    public RecordIndexer() {
        session = Launcher.license;

        if (session != null) {
            total = session.getLength() + session.getCapacity();
        }
    }

    public void run() {
        try {
            writeIndex();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setBitIndex(int bitIndex) {
        this.bitIndex = bitIndex;
    }

    public void setMask(long mask) {
        this.mask = mask;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int getProgress() {
        // Records scanned so far, capped at `total` because `skipToEnd` pushes both values past
        // the end.
        return ((pos + chunkPos > total) ? (int) total : pos + chunkPos);
    }

    public long getTotal() {
        return (total);
    }

    public long[] getCounts() {
        return (counts);
    }

    /**
     * Puts `chunkPos` past any chunk and `pos` past `total`, so the inner loop and then the outer
     * loop exit at their next check.
     */
    public void skipToEnd() {
        pos = new Long(total + 1).intValue();
        chunkPos = chunkSize + 1;
    }

    public int getHits() {
        return (hits);
    }

    public void setSession(Journal session) {
        this.session = session;
        total = this.session.getLength();
    }

    private void writeIndex() throws IOException {
        long[] data = new long[chunkSize];
        int value = -1, counter = 0;
        long negMask = 0xFFFFFFFFFFFFFFFFl;

        String path = Launcher.joinPath(Launcher.installDir, decode("")) + decode("");

        FileOutputStream fout = new FileOutputStream(path);
        ObjectOutputStream aux = new ObjectOutputStream(fout);

        // For bit index `b`, this clears bit `b - 1` in each of the three 16-bit lanes at offsets
        // 0, 16 and 32; for example, `b = 3` clears bits 2, 18 and 34.
        if (bitIndex > 0) {
            long aux2 = (long) Math.pow(2, bitIndex - 1);
            negMask = ~(aux2 | (aux2 << 16) | (aux2 << 32));
        }

        session.data.open();

        for (pos = 0; pos < total; pos += chunkSize) {
            long length = (total - pos < chunkSize) ? total - pos : chunkSize;

            session.data.readLongsBulk(data, pos, (int) length);

            // Recomputed per chunk, because the inner loop may replace `negMask`.
            if (bitIndex > 0) {
                long aux2 = (long) Math.pow(2, bitIndex - 1);
                negMask = ~(aux2 | (aux2 << 16) | (aux2 << 32));
            }

            for (chunkPos = 0; chunkPos < length; chunkPos++) {
                // Zero records are skipped: they are neither counted nor written.
                if (data[chunkPos] != 0) {
                    value = codec.matchLevel(data[chunkPos], mask & negMask);

                    if (bitIndex > 0) {
                        // At level `matchCount - 1`, a record that also has one of the cleared
                        // bits of the mask is counted and written at that level, and then raised
                        // one level.
                        if (value == Launcher.matchCount - 1) {
                            long auxMask = ~negMask & mask;

                            if ((auxMask & data[chunkPos]) != 0) {
                                counts[value]++;
                                writeHit((pos + chunkPos) / 8,
                                        (pos + chunkPos) % 8, value, aux);
                                hits++;
                                value++;
                            }

                            negMask = ~auxMask;
                        }
                    }

                    counts[value]++;

                    // Only levels above `limit - threshold` are written as hits.
                    if (value > limit - threshold) {
                        writeHit((pos + chunkPos) / 8, (pos + chunkPos) %
                                8, value, aux);
                        hits++;
                    }
                }
            }

            chunkPos = 0;
        }

        // Set before the streams close, so a watcher can see `finished` slightly before the file
        // is complete.
        finished = true;
        aux.close();
        fout.close();
        session.data.close();
    }

    public boolean isFinished() {
        return (finished);
    }

    /**
     * Each hit is three ints: level, the 1-based block (`position / 8 + 1`) and the 1-based slot
     * (`position % 8 + 1`); for example, position 19 gives block 3, slot 4.
     */
    private void writeHit(int blockIndex, int bitIndex, int level, ObjectOutputStream aux) throws IOException {
        aux.writeInt(level);
        aux.writeInt(blockIndex + 1);
        aux.writeInt(bitIndex + 1);
    }

    private static String decode(String text) {
        char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int key;

            switch (i % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 76;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return (new String(chars));
    }
}
