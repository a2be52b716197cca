package app.ui;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * FileManagerDialog's saved result file. open/setSource read one; setNewName
 * and setTarget write it again under another name. The file is an object
 * stream (the layout PageSelectDialog writes and RecordBrowserPanel reads):
 * name, value, type, detail, date, page count, amount, code, then the longs
 * of its items.
 */
class FileRenamer {

  private FileManagerDialog dialog;
  private String source = "";
  private Object name = "";
  private long size = 0;
  private Integer type = new Integer(0);
  private Object detail = "";
  private long timestamp = 0;
  private long pageCount = 0;
  private long amount = 0;
  private int code = 0;
  private Vector items = new Vector();
  private boolean readFailed = false;

  FileRenamer(FileManagerDialog dialog) {
    this.dialog = dialog;
  }

  /** Reads the saved file at path. */
  void open(String path) {
    source = path;
    items = new Vector();
    readFailed = false;
    try {
      FileInputStream file = new FileInputStream(path);
      try {
        ObjectInputStream in = new ObjectInputStream(file);
        try {
          name = in.readObject();
          size = in.readLong();
          type = (Integer) in.readObject();
          detail = in.readObject();
          timestamp = in.readLong();
          pageCount = in.readLong();
          amount = in.readLong();
          code = in.readInt();
          while (true) {
            items.addElement(new Long(in.readLong()));
          }
        }
        catch (EOFException end) {
          // all items read
        }
      }
      finally {
        file.close();
      }
    }
    catch (IOException e) {
      readFailed = true;
      System.out.println(e.toString());
    }
    catch (ClassNotFoundException e) {
      readFailed = true;
      System.out.println(e.toString());
    }
  }

  void setSource(String path) {
    open(path);
  }

  void setNewName(String newName) {
    name = newName;
  }

  /** Writes the file, with its new name, to path; true when written. */
  boolean setTarget(String path) {
    if (readFailed) {
      return false;
    }
    try {
      ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
      try {
        out.writeObject(name);
        out.writeLong(size);
        out.writeObject(type);
        out.writeObject(detail);
        out.writeLong(timestamp);
        out.writeLong(pageCount);
        out.writeLong(amount);
        out.writeInt(code);
        for (int i = 0; i < items.size(); i++) {
          out.writeLong(((Long) items.elementAt(i)).longValue());
        }
      }
      finally {
        out.close();
      }
      return true;
    }
    catch (IOException e) {
      System.out.println(e.toString());
      return false;
    }
  }

  Object getName() {
    return name;
  }

  long getSize() {
    return size;
  }

  Integer getType() {
    return type;
  }

  Object getDetail() {
    return detail;
  }

  long getTimestamp() {
    return timestamp;
  }

  long getPageCount() {
    return pageCount;
  }

  long getAmount() {
    return amount;
  }

  int getCode() {
    return code;
  }

  Vector getItems() {
    return items;
  }
}
