package app.ui;

import java.util.ArrayList;
import java.util.List;

import app.data.BitCodec;
import app.data.RecordFile;

// A column file kept in memory: the real one can't be opened here, as its
// name suffix and its file mode are hidden strings. Like the real one, it
// can't be read unless it is open (created or opened).
class MemoryRecordFile extends RecordFile {
  final List<Long> longs = new ArrayList<Long>();
  boolean deleted = false;
  boolean open = false;

  MemoryRecordFile(long... columns) {
    super("", "");
    for (long column : columns) {
      longs.add(column);
    }
  }

  public boolean create() {
    longs.clear();
    open = true;
    return true;
  }

  public boolean writeLongs(long[] values, int length) {
    for (int i = 0; i < length; i++) {
      longs.add(values[i]);
    }
    return true;
  }

  // the bytes of the columns, 8 a column, as RecordFile writes them
  public boolean writeBytes(byte[] bytes, int length) {
    for (int i = 0; i < length; i++) {
      byte[] column = new byte[8];
      System.arraycopy(bytes, i * 8, column, 0, 8);
      longs.add(new BitCodec().toLong(column));
    }
    return true;
  }

  public int readLongsBulk(long[] values, int offset, int length) {
    if (!open) {
      throw new NullPointerException("column file not open");
    }
    int n = 0;
    for (int i = offset; i < longs.size() && n < length; i++) {
      values[n++] = longs.get(i);
    }
    return n;
  }

  public void open() {
    open = true;
  }

  public void close() {
    open = false;
  }

  public boolean delete() {
    deleted = true;
    open = false;
    longs.clear();
    return true;
  }
}
