package app.persist;

import java.applet.AppletContext;
import java.net.URL;

/**
 *
 * <p>Description: Handles the location of resources for the game.</p>
 */
public class PathUtils {

  // decoded text
  static String objectExtension = new String(decodeString(""));
  static String longExtension = new String(decodeString(""));
  static String labelC = decodeString("");
  static String labelD = decodeString("");

  // resource information
  private static String basePath = "";
  public static AppletContext appletContext = null;
  private static String resourcePath = "";

  // default settings
  static long lastScore = 0L;
  static int defaultDifficulty = 14;

  public int levelOne = 1;
  public int levelTwo = 2;
  public int levelThree = 3;
  public int levelFour = 4;

  static int option1 = 1;
  static int option2 = 2;
  static int option3 = 3;
  static int option4 = 4;
  static int option5 = 5;
  static int option6 = 6;
  static int option7 = 7;
  static int option8 = 8;
  static int option9 = 9;
  static int option10 = 10;
  static int option11 = 11;
  static int option12 = 12;
  static int option13 = 13;
  static int option14 = 14;
  static int option15 = 15;
  static int option16 = 16;
  static int option17 = 17;
  static int option18 = 18;
  static int option19 = 19;
  static int option20 = 20;
  static int option21 = 21;
  static int option22 = 22;
  static int option23 = 23;
  static int option24 = 24;
  static int option25 = 25;
  static int option26 = 26;
  static int option27 = 27;
  static int option28 = 28;
  static int option29 = 29;
  static int option30 = 30;
  static int option31 = 31;

  static String[] slotLabels = {
      " ",
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString("")
  };

  static char getSeparator() {
    return System.getProperty(decodeString("")).charAt(0);
  }



  // ===================================================================
  // Public
  // ===================================================================

  protected static String getBasePath() {
    return basePath;
  }

  public static void setBasePath(String path) {
    basePath = path;
  }

  public static void setAppletContext(AppletContext p_appletContext) {
    appletContext = p_appletContext;
  }

  public static void setResourcePath(URL path) {

    char[] pathChar = path.getPath().toCharArray();

    // Copy the path, treating inner slashes apart from the first and last
    for (int i = 0; i < pathChar.length; i++) {
      if (pathChar[i] == '/') {
        if (i != 0 && i != pathChar.length - 1) {
          PathUtils.resourcePath += "";
        }
      } else {
        PathUtils.resourcePath += pathChar[i];
      }
    }

    // Append the suffix
    PathUtils.resourcePath += PathUtils.decodeString("");
  }

  public static void appendToResourcePath(String dir) {

    PathUtils.resourcePath = dir +  PathUtils.decodeString("");

  }

  /*
    PathUtils.joinPath( String prefix, String suffix )
    Joins a prefix to a suffix, inserting a separator where necessary to join
    the two.
   */
  public static String joinPath(String prefix, String suffix) {

    String returnedPath = "";

    if (prefix.length() == 0 && suffix.length() == 0) {
      return returnedPath;
    }

    returnedPath = normalizePath(prefix, true);

    return returnedPath + suffix;
  }

  private static String normalizePath(String path, boolean addLastFlag) {

    String returnedPath;

    // Replace all forward and back slashes with the separator in use
    returnedPath = path.replace('\\', getSeparator()).replace('/',
        getSeparator());

    // If there is no separator, force one
    if (returnedPath.indexOf("" + getSeparator()) == -1) {
      returnedPath = insertSeparator(returnedPath);
    }

    // Add a last separator
    if (addLastFlag) {
      if (returnedPath.charAt(returnedPath.length() - 1) !=
          getSeparator()) {
        returnedPath += getSeparator();
      }
    }

    return returnedPath;
  }

  private static String insertSeparator(String path) {

    String returnedPath;
    returnedPath = path;
    String pre;
    String post;

    pre = returnedPath.substring(0, returnedPath.indexOf("") + 1);
    post = returnedPath.substring(returnedPath.indexOf("") + 1);

    return pre + getSeparator() + post;
  }

  private static String decodeString(String str) {

    String t_str = str;

    // Turn the string into a character array
    char[] t_pass = t_str.toCharArray();

    // Five-character XOR mask
    char[] t_mask = new char[] {
        'o', 'c', 'y', 14, 'I'
    };

    // Apply the repeating mask to the character array
    for (int i = 0, n = t_pass.length; i < n; i++)
        t_pass[i] =
            (char) (t_pass[i] ^ t_mask[i % 5]);

    // Turn the character array back into a string
    return new String(t_pass);
  }

}
