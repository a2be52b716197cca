/*
 * Holds one saved state. start fills the record and the snapshot from Launcher.license's header
 * and store, stamps the current time and keeps the given score.
 */
package app.ui;

import app.data.SaveRecord;
import app.data.Snapshot;
import java.util.Date;

public class HistoryEntry {

  public SaveRecord pRecord = new SaveRecord();
  public Snapshot pBuffer = new Snapshot();
  public Date time;
  public int score = 0;
  public HistoryEntry() {
  }
  public void start(int score) {
    pRecord.copyFrom(Launcher.license.header);
    pBuffer.copyIndexFrom(Launcher.license.store);
    pBuffer.copyValuesFrom(Launcher.license.store);
    time = new Date();
    this.score = score;
  }
}
