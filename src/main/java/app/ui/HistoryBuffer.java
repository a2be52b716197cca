/*
 * Keeps up to five HistoryEntry snapshots of Launcher.license's header and store, each with a time
 * and a score. Once five are held, adding another drops the oldest. restoreEntry writes a chosen
 * snapshot back into Launcher.license.
 */
package app.ui;

import app.data.RecordFile;
import java.util.Date;
import java.util.Vector;

public class HistoryBuffer {

  Vector entries = new Vector();
  int capacity = 5;

  public HistoryBuffer() {
    entries.clear();
  }

  public void addEntry(int score) {
    // When the buffer is full, position 0 is the oldest entry, so removing it keeps the size at
    // capacity.
    if(entries.size() == capacity) {
      entries.remove(0);
    }
    HistoryEntry hi = new HistoryEntry();
    hi.start(score);
    entries.addElement(hi);
  }

  public int getSize() {
    return entries.size();
  }

  /**
   * The getters take a 1-based position, so getTime(1) is the oldest entry.
   */
  public Date getTime(int index) {
    return((HistoryEntry)entries.elementAt(index - 1)).time;
  }

  public int getScore(int index) {
    // getScore and getName read a position of 0 as 1, so both 0 and 1 return the oldest entry.
    if(index == 0)
      index = 1;
    return((HistoryEntry)entries.elementAt(index - 1)).score;
  }

  public String getName(int index) {
    if(index == 0)
      index = 1;
    return((HistoryEntry)entries.elementAt(index - 1)).pRecord.getPlayerName();
  }

  /**
   * Takes a 0-based position, unlike the getters: restoreEntry(0) and getScore(1) use the same
   * entry. Returns false when index is at least the size.
   */
  public boolean restoreEntry(int index) {
    if(getSize() <= index)
      return false;
      HistoryEntry hi = (HistoryEntry)entries.elementAt(index);
      Launcher.license.header.copyFrom(hi.pRecord);
      Launcher.license.store.copyIndexFrom(hi.pBuffer);
      Launcher.license.store.copyValuesFrom(hi.pBuffer);
      // Score and best score are both set to -1 after the restore.
      Launcher.license.header.setScore(-1L);
      Launcher.license.header.setBestScore(-1L);
      Launcher.license.data = null;
      // This reads the player name after the header copy at the top, so the new RecordFile gets
      // the restored name.
      Launcher.license.data = new RecordFile(Launcher.license.header.getPlayerName(),Launcher.key);
      return true;
    }
}
