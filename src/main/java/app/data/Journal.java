/*
 * Keeps one player's save data in two files under the folder: an object-stream file (path from the
 * folder, the header's player name and dataSuffix) and a RecordFile of longs keyed by the player
 * name. load first requires the object file to exist, then reads the header and, only when the
 * header is marked changed, the Snapshot store from the same stream. save deletes the old object
 * file, writes the header and, if it is changed, the store. The header, store and record file are
 * shared with the copy, attach and replace methods, and other journals read them directly.
 */
package app.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Journal {
  public SaveRecord header = new SaveRecord();
  public String folder;
  File file;
  String suffix = FilePaths.dataSuffix;
  ObjectInputStream input;
  ObjectOutputStream output;
  public Snapshot store = new Snapshot();
  public RecordFile data;
  public String path = "";
  /**
   * Player name as passed in or taken over by replaceWith; it names the record file and overwrites
   * the header's name after a load.
   */
  String key = "";
  FileInputStream inputStream;

  /**
   * The RecordFile constructor opens the file to check the key when it already exists, so close is
   * called at once to release that handle.
   */
  public Journal(String playerName, String gameFolder) {
    header.setPlayerName(playerName);
    key = playerName;
    folder = gameFolder;
    data = new RecordFile(key, folder);
    data.close();
  }

  public boolean load() {
    String A_name;
    if (buildPath()) {
      if (readHeader()) {
        A_name = header.getPlayerName();
        // The header read from disk may carry a different name; the key wins, compared without
        // case.
        if (!key.equalsIgnoreCase(A_name)) {
          header.setPlayerName(key);
        }
        // A negative score marks a journal with no record data, so the record file is only
        // reopened and checked when it is zero or more. A missing record file then fails the whole
        // load.
        if (getOffset() >= 0) {
          data.close();
          data = new RecordFile(key, folder);
          data.close();
          if (data.fileExists() == false) {
            // file not found
            return false;
          }
          data.verifyKey();
        }
        if (header.isChanged()) {
          // If the store cannot be read, the journal falls back to an unchanged state with both
          // scores set to -1, so getOffset and getLength then report -1.
          if (!readStore()) {
            header.setChanged(false);
            header.setBestScore( -1);
            header.setScore( -1);
          }
        }
        return true;
      }
    }
    return false;
  }

  public void save() {
    boolean A_can_save = true;
    FileOutputStream a_out;
    try {
      if (buildPath()) {
        // A false result from deleteFiles skips the write. When no file exists yet, buildPath
        // returns false and the flag stays true, so a first save always writes.
        A_can_save = deleteFiles();
      }
      if (A_can_save) {
        a_out = new FileOutputStream(path);
        output = null;
        output = new ObjectOutputStream(a_out);
        if (store != null) {
          // The header carries the store's start date, so it is copied before the header is
          // written.
          header.setStartDate(store.getStartDate());
        }
        header.writeTo(output);
        if (header.isChanged()) {
          // The store is written only after the header and only when changed, matching the order
          // in which load reads them back.
          writeStore();
        }
        output.flush();
        a_out.close();
        if ( (header.getScore() == -1) && (data.fileExists() == true) &&
            (data.file != null)) {
          data.close();
        }
      } else {
        System.out.println(unscramble(""));
      }
    } catch (IOException x) {
      System.out.println(unscramble("") + x.getMessage());
    }
  }

  /**
   * Checks the header, then the store index, then the store data, and returns false at the first
   * mismatch.
   */
  public boolean isCompatible(Journal j) {
    if (!header.isEqualTo(j.header)) {
      return false;
    }
    if (!store.hasSameIndex(j.store.getIndex())) {
      return false;
    }
    if (!store.hasSameData(j.store)) {
      return false;
    }
    return true;
  }

  // closes the input streams and the record file
  public void closeStreams() {
    try {
      if (input != null) {
        input.close();
        input = null;
      }
      if (inputStream != null) {
        inputStream.close();
        inputStream = null;
      }
      data.close();
    } catch (IOException e) {
      System.out.println(unscramble("") + e.getMessage());
    }
  }

  public void copyHeaderFrom(Journal j) {
    header.copyFrom(j.header);
  }

  public void writeLongs(long[] A_longArray, int A_length) {
    if (data != null) {
      data.writeLongs(A_longArray, A_length);
    }
  }

  /**
   * Encodes the longs with BitCodec and writes them to the record file
   * as one block of bytes.
   * @param objectToEncode long[]
   */
  public void writeLongsEncoded(long[] objectToEncode, int A_length) {
    // Each long takes 8 bytes, so 3 longs fill 24 bytes. The inner loop copies exactly 8 bytes
    // from each codec result.
    byte[] longBytes= new byte[A_length*8];   // all encoded bytes
    byte[] longBytesSripped= new byte[8];   // bytes of one encoded long
    int i = 0;
    int j = 0;
    int k = 0;
    BitCodec c = new BitCodec();
    for (i = 0; i < A_length; i++) {
          longBytesSripped = c.toBytes(objectToEncode[i]);
          for(j=0;j<8;j++){
            longBytes[k++]=longBytesSripped[j];
          }
    }
    // The count passed is in longs, not bytes; writeBytes multiplies it by 8.
    data.writeBytes(longBytes, A_length);
  }

  public int readLongs(long[] A_longArray, int offset,
                       int A_length) {
    if (data != null) {
      return data.readLongsBulk(A_longArray, offset, A_length);
    } else {
      return 0;
    }
  }

  /**
   * Copies the other journal's record data in chunks of 10000 longs, each read starting where the
   * last one ended. For 25000 longs the reads return 10000, 10000 and 5000, and the loop stops
   * after the short chunk. For exactly 20000 longs a third read returns 0 and writes nothing.
   */
  public void copyFrom(Journal j) {
    int iLen = 10000;
    int i = 0;
    int iTotal = 0;
    long[] lData = new long[iLen];

    do {
      i = j.readLongs(lData, iTotal, iLen);
      writeLongs(lData, i);
      if (i == iLen) {
        iTotal += iLen;
      } else {
        iTotal += i;
      }
    } while (i == 10000);
  }

  public long getLength() {
    return header.getBestScore();
  }

  public long getOffset() {
    return header.getScore();
  }

  public long getCapacity() {
    return header.getLives();
  }

  public void addObject(Object o) {
    header.setChanged(true);
    store.add(o);
  }

  public void putInts(int x , int y, int z) {
    store.put(x , y, z);
  }

  public void putValues(int rid, int x0, int y0, int x1, int y1) {
    store.put(rid, x0, y0, x1, y1);
  }

  public Object getObject(int i, int j, int k) {
    return store.get(i, j, k);
  }

  public Object getValue(int rid, int recordIdx, int x0, int y0) {
    return store.get(rid, recordIdx,0 ,x0,y0);
  }

  public Object getValueAt(int rid, int recordIdx, int cellIdx,int x0, int y0) {
    return store.get(rid, recordIdx,cellIdx,x0,y0);
  }

  public boolean attach(Snapshot other) {
    store.copyIndexFrom(other);
    store.copyValuesFrom(other);
    return true;
  }

  public RecordIndex getIndex() {
    return store.getIndex();
  }

  public void setIndex(RecordIndex index) {
    store.setIndex(index);
  }

  public BitFlags getRecord(int i) {
    return store.getIndex().getEntry(i);
  }

  public int getRecordCount() {
    return store.getIndex().getCount();
  }

  private boolean buildPath() {
    boolean exists = false;
    // Rebuilt on every call from the header's current player name, so it follows a rename done in
    // load.
    path = FilePaths.joinPaths(folder, header.getPlayerName()) + suffix;
    file = new File(path);
    exists = file.exists();
    return exists;
  }

  private boolean openInput() {
    try {
      input = null;
      inputStream = new FileInputStream(file);
      input = new ObjectInputStream(inputStream);
      return true;
    } catch (IOException e) {
      System.out.println(unscramble("")+e.getMessage());
      return false;
    }
  }

  private boolean readHeader() {
    if (openInput()) {
      // The input stream stays open after the header is read so that readStore can continue from
      // the same position.
      return header.readFrom(input);
    } else {
      return false;
    }
  }

  private boolean readStore() {
    if (header.isChanged()) {
      return store.readFrom(input);
    } else {
      return false;
    }
  }

  /**
   * Streams and the record file are closed before the delete. The result is false when no file was
   * set or the delete failed, and the file field is cleared either way.
   */
  public boolean deleteFiles() {
    boolean r = false;
    closeStreams();
    if (file != null) {
      r = file.delete();
      file = null;
    }
    return r;
  }

  private boolean writeStore() {
    store.writeTo(output);
    return true;
  }

  /**
   * The store takes the other journal's index and values, and the path and record file switch to
   * its key and folder.
   */
  public void replaceWith(Journal j) {
    // takes over the header, data and file names of j
    copyHeaderFrom(j);
    attach(j.store);
    key = j.key;
    folder = j.folder;
    path = FilePaths.joinPaths(folder, key) + suffix;
    if (data != null) {
      data.close();
      data = null;
    }
    // Built new so it checks the key of the other journal's record file, then closed until it is
    // needed again.
    data = new RecordFile(key, folder);
    data.close();
  }

  private static String unscramble(String S) {
    final char[] mask = {(char)40, (char)92, (char)23, (char)44, (char)53};
    char[] temp = S.toCharArray();
    int L = temp.length;
    for  (int i=0;i<L;i++)
      temp[i] = (char) (temp[i] ^ mask[i % 5]) ;
    return new String(temp);
  }

}
