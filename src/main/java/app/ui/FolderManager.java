package app.ui;

import app.dialogs.FileRecord;
import app.dialogs.RecordStore;

import java.util.Vector;

/**
 * The data folders of one list (the key is the list's mode). The folder list
 * is kept by app.dialogs.RecordStore; items holds its folders as Entry.
 */
public class FolderManager extends RecordStore {
  public Vector items = new Vector();

  public FolderManager(int mode) {
    super(mode);
    fillItems();
  }

  private void fillItems() {
    items.removeAllElements();
    for (int i = 0; i < records.size(); i++) {
      FileRecord record = (FileRecord) records.elementAt(i);
      Entry entry = new Entry();
      entry.name = record.name;
      entry.path = record.key;
      entry.notes = record.comment;
      entry.kind = record.kind;
      items.addElement(entry);
    }
  }

  /** Adds the program's default data folder to the list. */
  public void ensureDefaultFolder() {
    importFromFile();
    fillItems();
  }

  /** Drops the folders that no longer exist on disk. */
  public void syncFolders() {
    refresh();
    fillItems();
  }

  /** Removes the folder of that name from the list. */
  public void deleteRecord(String name) {
    addName(name); // RecordStore.addName deletes it and drops its record
    fillItems();
  }

  /** Adds a folder: -1 added, 1 its name is taken, 2 the store failed. */
  public int insertIfAbsent(Entry entry) {
    FileRecord record = new FileRecord();
    record.name = entry.name;
    record.key = entry.path;
    record.comment = entry.notes;
    record.kind = entry.kind;
    int result = addRecord(record);
    if (result == -1) {
      records.addElement(record);
      fillItems();
    }
    return result;
  }
}
