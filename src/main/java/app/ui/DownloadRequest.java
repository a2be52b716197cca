package app.ui;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

import app.data.Journal;

/**
 * The dispatch request of a data file: a file beside it holding the file's
 * name, its number of bets and the bets (the columns as longs), which the
 * dispatch page takes from getPath() and getName().
 */
public class DownloadRequest {
  static final String SUFFIX = ".req";

  /** When the request file exists: its date, for the question to replace it. */
  public String description = "";

  private final String folder;
  private final String fileName;
  private final File file;

  public DownloadRequest(String folder, String name) {
    this.folder = folder;
    this.fileName = name;
    this.file = new File(Launcher.joinPath(folder, name + SUFFIX));
  }

  public boolean exists() {
    if (!file.exists()) {
      return false;
    }
    description = " (" + DateFormat.getDateTimeInstance().format(new Date(file.lastModified())) + ")";
    return true;
  }

  /** Drops the old request so that a new one can be written. */
  public boolean replace() {
    return !file.exists() || file.delete();
  }

  /**
   * Writes the request from the data file: 0 when written, 1 when the data
   * file can't be read, 2 when it holds no bets, 3 when writing fails.
   */
  public int generate() {
    Journal journal = new Journal(fileName, folder);
    try {
      return journal.load() ? write(journal) : 1;
    } finally {
      journal.closeStreams();
    }
  }

  /** Writes the request from the loaded data file (codes as generate). */
  int write(Journal journal) {
    long count = journal.getOffset();
    if (count <= 0) {
      return 2;
    }
    boolean complete = false;
    try {
      DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
      try {
        out.writeUTF(fileName);
        out.writeLong(count);
        long[] block = new long[1000];
        int done = 0;
        int read = 1;
        while (done < count && read > 0) {
          read = journal.readLongs(block, done, (int) Math.min(block.length, count - done));
          for (int i = 0; i < read; i++) {
            out.writeLong(block[i]);
          }
          done += Math.max(read, 0);
        }
        complete = done == count;
      } finally {
        out.close();
      }
    } catch (IOException e) {
      file.delete();
      return 3;
    }
    if (!complete) {
      file.delete();
      return 1;
    }
    return 0;
  }

  /** Folder of the request file. */
  public String getPath() {
    return folder;
  }

  /** Name of the request file. */
  public String getName() {
    return file.getName();
  }
}
