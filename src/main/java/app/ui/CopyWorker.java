package app.ui;

import app.data.Journal;

/**
 * TransferDialog's worker: reduces a bets file. The columns of the source
 * are read in order and a column is kept unless a column kept before hits
 * it in at least `mode` (10 to 13) of the 14 matches, so that every column
 * of the source lies within 14 - mode signs of a kept one. The kept columns
 * go to the file the dialog shows as its target, in the same folder.
 */
class CopyWorker implements Runnable {

  private static final int BLOCK = 25000;

  private TransferDialog dialog;
  private int mode;
  private String folder = "";
  private String name = "";
  private String target = "";
  private volatile int processedCount = 0;
  private volatile int copiedCount = 0;
  private volatile boolean finished = false;
  private volatile boolean stopped = false;
  private TripleBitCounter counter = new TripleBitCounter();

  CopyWorker(TransferDialog dialog, int mode) {
    this.dialog = dialog;
    this.mode = mode;
  }

  /** The bets file to reduce: its folder and name. */
  void setSource(String folder, String name) {
    this.folder = folder;
    this.name = name;
    this.target = dialog.targetField.getText();
  }

  int getProcessedCount() {
    return processedCount;
  }

  int getCopiedCount() {
    return copiedCount;
  }

  boolean isFinished() {
    return finished;
  }

  /** Stops the run; the target file is not written. */
  void cancel() {
    stopped = true;
  }

  /** Stops the run when the dialog closes. */
  void abort() {
    cancel();
  }

  public void run() {
    try {
      if (name.length() == 0 || target.length() == 0
          || target.equalsIgnoreCase(name)) {
        return; // the target must be another file
      }
      Journal source = new Journal(name, folder);
      source.load();
      long[] kept = reduce(source);
      source.closeStreams();
      if (!stopped) {
        write(source, kept);
      }
    }
    finally {
      finished = true;
    }
  }

  /** The kept columns of the source, in their order. */
  long[] reduce(Journal source) {
    long[] kept = new long[1024];
    long[] block = new long[BLOCK];
    int offset = 0;
    int read = BLOCK;
    source.data.open();
    while (read == BLOCK && !stopped) {
      read = source.readLongs(block, offset, BLOCK);
      offset += read;
      for (int i = 0; i < read && !stopped; i++) {
        if (block[i] == 0L) {
          continue; // a blank slot
        }
        processedCount++;
        if (!isCovered(block[i], kept, copiedCount)) {
          if (copiedCount == kept.length) {
            long[] grown = new long[kept.length * 2];
            System.arraycopy(kept, 0, grown, 0, kept.length);
            kept = grown;
          }
          kept[copiedCount++] = block[i];
        }
      }
    }
    source.data.close();
    long[] result = new long[copiedCount];
    System.arraycopy(kept, 0, result, 0, copiedCount);
    return result;
  }

  /** True when one of the first n kept columns hits the column in mode matches. */
  boolean isCovered(long column, long[] kept, int n) {
    for (int j = 0; j < n; j++) {
      if (counter.countMaskedBits(column, kept[j]) >= mode) {
        return true;
      }
    }
    return false;
  }

  private void write(Journal source, long[] kept) {
    Journal output = new Journal(target, folder);
    output.copyHeaderFrom(source);
    output.attach(source.store);
    output.header.setPlayerName(target);
    output.writeLongs(kept, kept.length);
    output.data.close();
    output.header.setScore(kept.length);
    output.header.setBestScore(kept.length);
    output.header.setLives(0);
    output.save();
    output.closeStreams();
  }
}
