/*
 * Gives GameStateStore a reader's names: open passes its directory and name to openForRead in the
 * reverse order, readHeader reads the stored state, and close closes the streams.
 */
package app.serial;

import app.tools.GameStateStore;

/**
 * Reads the header of a number game store (the GameStateStore format).
 */
public class ScoreReader extends GameStateStore {

  public ScoreReader() {
  }

  public boolean open(String directory, String fileName) {
    return openForRead(fileName, directory);
  }

  public boolean readHeader() {
    return readState();
  }

  public boolean close() {
    return closeStreams();
  }

  public String getFolder() {
    return getDirectory();
  }

  public long getLength() {
    return getCount();
  }

  public long getExtraLength() {
    return getCapacity();
  }
}
