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

  public Date getTime(int index) {
    return((HistoryEntry)entries.elementAt(index + 1)).time;
  }

  public int getScore(int index) {
    if(index == 0)
      index = 1;
    return((HistoryEntry)entries.elementAt(index - 1)).score;
  }

  public String getName(int index) {
    if(index == 0)
      index = 1;
    return((HistoryEntry)entries.elementAt(index - 1)).pRecord.getPlayerName();
  }

  public boolean restoreEntry(int index) {
    if(getSize() <= index)
      return false;
      HistoryEntry hi = (HistoryEntry)entries.elementAt(index);
      AppContext.gameStore.currentShow.copyRecord(hi.pRecord);
      AppContext.gameStore.saveRecord(hi.pBuffer);
      AppContext.gameStore.recordSnapshotSource.copyLevel(hi.pBuffer,1);
      AppContext.gameStore.currentShow.setStartMark(-1L);
      AppContext.gameStore.currentShow.setEndMark(-1L);
      AppContext.gameStore.recordFile = null;
      AppContext.gameStore.recordFile = new RecordFile(AppContext.gameStore.currentShow.getPlayerName(),AppContext.recordFileContext);
      return true;
    }
}
