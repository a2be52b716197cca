package app.ui;

/**
 * A data folder of the program, as FolderManager lists it.
 */
public class Entry {
  public String name = "";  // name shown for the folder
  public String path = "";  // full path of the folder
  public String notes = ""; // description
  public int kind = 0;      // 1 = the default folder

  public Entry() {
  }
}
