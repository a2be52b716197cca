package app.filechooser;

import java.io.File;

/**
 * The settings the chooser package shares: the mode of the dialog, the
 * version the look and feel was installed for, and the folder and names
 * of the last item the readers and validators opened.
 */
public class AppConfig {
  /** 2000 = plain directory chooser, 3000 = chooser with the accessory panel */
  public static int dialogMode = 2000;
  /** the version the UI defaults were installed for */
  public static int version = 0;
  static String folder = "";
  static String name = "";
  static String basePath = "";
  static String segmentName = "";
  static String state = "";

  public static void setVersion(int newVersion) {
    version = newVersion;
  }

  public static void setFolder(String newFolder) {
    folder = newFolder;
  }

  public static void setName(String newName) {
    name = newName;
  }

  public static void setBasePath(String newPath) {
    basePath = newPath;
  }

  public static void setSegmentName(String newName) {
    segmentName = newName;
  }

  /**
   * Keeps the title of the program that opens the next chooser
   */
  public static void saveState(String title) {
    state = title;
  }

  /**
   * The folder a chooser starts in when it is given none: the last folder
   * opened, else the folder of the last segmented file, else the user's home.
   */
  public static String defaultPath() {
    if (folder.length() > 0 && new File(folder).isDirectory())
      return folder;
    if (basePath.length() > 0 && new File(basePath).isDirectory())
      return basePath;
    return System.getProperty("user.home");
  }
}
