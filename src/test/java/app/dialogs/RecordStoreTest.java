package app.dialogs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.db.ConfigLoader;

public class RecordStoreTest {

  /** Reads the database layer's data folder */
  static class Settings extends ConfigLoader {
    static String dataPath() {
      return getDataPath();
    }
  }

  /**
   * The JDBC driver, URL and the server's arguments are hidden (""), so no
   * database comes up and the store's first query fails: it gets as far as
   * pointing the database layer at this package's data folder.
   */
  @Test
  public void folderListPointsTheDatabaseAtTheDataFolder() {
    ConfigLoader.setDataPath("");
    try {
      new RecordStore(200);
    } catch (NullPointerException noConnection) {
    }
    assertEquals(DialogUtil.getDataDirectory(), Settings.dataPath());
  }
}
