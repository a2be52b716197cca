package app.ui;

import app.data.Journal;
import app.db.DbConnection;
import app.widgets.ResourceLoader;

import java.applet.AppletContext;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import javax.swing.ImageIcon;

/**
 * Global state of the main program: the host, the current data file, the
 * database handles and code table, the selected season and jornada, the run
 * history and the running calculation, the record kind codes, and the path,
 * resource and help helpers.
 */
public class Launcher {

  // host
  public static AppletContext appletContext = null;
  public static String installDir = "";

  // current data file (the bets of a jornada and its conditions)
  public static Journal license = null;
  public static String owner = "";   // its name
  public static String key = "";     // its folder
  public static String savedName = ""; // last export/import name

  // file extensions and texts (their values are hidden in the program:
  // dataSuffix and columnSuffix stand for app.data's FilePaths suffixes)
  public static String dataSuffix = "";   // data file
  public static String columnSuffix = ""; // column (bets) file of a data file
  public static String savedSuffix = "";  // saved result file
  public static String helpSuffix = "";   // help page
  public static String headerText = ""; // print header
  public static String[] labels = blankLabels(33);
  public static boolean isBlocked = false;
  public static boolean extraButtonsEnabled = true; // ItemDialog's slip buttons

  // database handles and the team code table
  public static DbConnection mainPanel = null;
  public static DbConnection statusPanel = null;
  public static CodeTable codeTable = null;

  // the coupon
  public static final int mode = 1;       // game type (folder list key, SQL filter)
  public static final int matchCount = 15; // matches per coupon
  // rows that start a new block of the coupon (4, 8, 11 and 14): stripes and borders
  public static final int buildCode = (1 << 4) | (1 << 8) | (1 << 11) | (1 << 14);
  public static int season = 0;  // year of the season
  public static int jornada = 0; // jornada of the season
  public static Object jornadaDate = ""; // date of the jornada
  public static int sequenceA = 0, sequenceB = 0, sequenceC = 0, sequenceD = 0;

  // results of the runs
  public static int[][] matrixA = new int[matchCount + 1][matchCount + 1];
  public static int[][] matrixB = new int[matchCount][3];
  public static int[][][] tripleMatrix = null;
  public static HistoryBuffer runHistory = new HistoryBuffer(); // the runs made
  public static MaskEnumerator factorMasks = null; // the factor groups of the forecast

  // sizes
  public static final int betsPerPage = 8;  // bets per printed page
  public static final int groupSize = 8;  // bets per group of the bets file
  public static final int slotCount = 8;        // columns of a condition grid
  public static final int visibleSlotCount = 4; // of them shown at once
  // most entries of a condition list (as GridDialog's own list limit, 220)
  public static final int slotCount1 = 220;
  public static final int slotCount2 = 220;
  public static final int slotCount5 = 220;
  public static final int stepCount2 = 3;       // levels of a grid condition

  // kinds of the records kept in a data file (app.data condition records);
  // ACTION_n = n, as app.data.FilePaths.code1..31
  public static final int ACTION_1 = 1, ACTION_2 = 2, ACTION_3 = 3, ACTION_4 = 4,
      ACTION_5 = 5, ACTION_6 = 6, ACTION_7 = 7, ACTION_8 = 8, ACTION_9 = 9,
      ACTION_10 = 10, ACTION_11 = 11, ACTION_12 = 12, ACTION_13 = 13,
      ACTION_14 = 14, ACTION_15 = 15, ACTION_16 = 16, ACTION_17 = 17,
      ACTION_18 = 18, ACTION_19 = 19, ACTION_20 = 20, ACTION_21 = 21,
      ACTION_22 = 22, ACTION_23 = 23, ACTION_24 = 24, ACTION_25 = 25,
      ACTION_26 = 26, ACTION_27 = 27, ACTION_28 = 28, ACTION_29 = 29,
      ACTION_30 = 30, ACTION_31 = 31;
  // record kinds named after their record (codes as app.data.Snapshot reads
  // them; RecordIndex, which Snapshot doesn't store, gets a free code)
  public static final int PUZZLE_ACTION = ACTION_5;      // PuzzleState
  public static final int recordKey = ACTION_7;          // SavedRecord
  public static final int slot11Type = ACTION_8;         // RecordData
  public static final int slot9Type = ACTION_9;          // SavedEntry
  public static final int TYPE_MASK_RECORD = ACTION_13;  // MaskRecord
  public static final int TYPE_RECORD_GROUP = ACTION_14; // RecordGroup
  public static final int TYPE_RECORD_INDEX = ACTION_15; // RecordIndex

  // kinds of data file (header level); the conditions editor refuses them
  public static final int LEVEL_2 = 2, LEVEL_3 = 3, LEVEL_4 = 4, LEVEL_5 = 5,
      LEVEL_10 = 10;

  private static String[] blankLabels(int n) {
    String[] s = new String[n];
    for (int i = 0; i < n; i++) {
      s[i] = "";
    }
    return s;
  }

  public static char getPathSeparator() {
    return File.separatorChar;
  }

  /** Folder and file name joined with one separator. */
  public static String joinPath(String folder, String name) {
    if (folder.length() == 0 && name.length() == 0) {
      return "";
    }
    char sep = getPathSeparator();
    String path = folder.replace('\\', sep).replace('/', sep);
    if (path.length() > 0 && path.charAt(path.length() - 1) != sep) {
      path += sep;
    }
    return path + name;
  }

  /** A full folder path as a folder entry: name = its last part, path = itself. */
  public static Entry parseFile(String fullPath) {
    char sep = getPathSeparator();
    String path = fullPath.replace('\\', sep).replace('/', sep);
    while (path.length() > 1 && path.charAt(path.length() - 1) == sep) {
      path = path.substring(0, path.length() - 1);
    }
    Entry entry = new Entry();
    entry.path = path;
    entry.name = path.substring(path.lastIndexOf(sep) + 1);
    return entry;
  }

  /** URL of a resource of the program; a blank image when there is none. */
  public static URL getResourceUrl(String name) {
    URL url = name.length() > 0 ? Launcher.class.getResource(name) : null;
    return url != null ? url : ResourceLoader.getResource(name);
  }

  public static ImageIcon loadIcon(String name) {
    return new ImageIcon(getResourceUrl(name));
  }

  /** Shows a help or web page of the install folder through the host. */
  public static void openUrl(String page) {
    if (appletContext == null) {
      return;
    }
    try {
      URL url = new File(installDir, page).toURI().toURL();
      appletContext.showDocument(url);
    }
    catch (MalformedURLException e) {
      System.out.println(e.getMessage());
    }
  }

  /**
   * Unsaved changes of the current data file: 0 none (or no named file),
   * 1 it differs from its file on disk (or was never saved),
   * 2 it differs and a bets file exists, which the change makes stale.
   */
  public static int checkLicense() {
    if (license == null || owner.length() == 0 || key.length() == 0) {
      return 0;
    }
    boolean changed;
    File file = new File(joinPath(key, owner) + dataSuffix);
    if (!file.exists()) {
      changed = true;
    }
    else {
      Journal saved = new Journal(owner, key);
      saved.load();
      changed = !saved.isCompatible(license);
      saved.closeStreams();
    }
    if (!changed) {
      return 0;
    }
    return (license.data != null && license.data.fileExists()) ? 2 : 1;
  }

  /** Makes the given copy of a data file the current one again. */
  public static void applyLicense(Journal journal) {
    if (license == null) {
      license = journal;
    }
    else if (license != journal) {
      license.replaceWith(journal);
    }
    owner = journal.header.getPlayerName();
    key = journal.folder;
  }

  private static File stateFile() {
    return new File(installDir, "state");
  }

  /** Reads the season, jornada and remembered values of the last run. */
  public static void loadState() {
    File file = stateFile();
    if (!file.exists()) {
      return;
    }
    try {
      DataInputStream in = new DataInputStream(new FileInputStream(file));
      try {
        season = in.readInt();
        jornada = in.readInt();
        sequenceA = in.readInt();
        sequenceB = in.readInt();
        sequenceC = in.readInt();
        sequenceD = in.readInt();
        savedName = in.readUTF();
      }
      finally {
        in.close();
      }
    }
    catch (IOException e) {
      System.out.println(e.getMessage());
    }
  }

  public static void saveState() {
    try {
      DataOutputStream out = new DataOutputStream(new FileOutputStream(stateFile()));
      try {
        out.writeInt(season);
        out.writeInt(jornada);
        out.writeInt(sequenceA);
        out.writeInt(sequenceB);
        out.writeInt(sequenceC);
        out.writeInt(sequenceD);
        out.writeUTF(savedName);
      }
      finally {
        out.close();
      }
    }
    catch (IOException e) {
      System.out.println(e.getMessage());
    }
  }
}
