/*
 * Records a version number in AppConfig and then puts UIManager defaults chosen by that number.
 * Version 2000 puts five string entries and one integer entry; version 3000 puts a longer set of
 * string and integer entries and then sets a look and feel by class name. Look-and-feel failures
 * are reported on the console rather than thrown. Any other version adds no UIManager entries.
 * Every key and string value passes through unscramble before use.
 */
package app.filechooser;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Installs the UI defaults and look and feel for the configured version.
 */
public class LookAndFeelConfig {
  /**
   * Order matters: installDefaults switches on AppConfig.version, so setVersion has to store the
   * value first.
   */
  public static void applyLookAndFeel(int version) {
    AppConfig.setVersion(version);
    LookAndFeelConfig.installDefaults();
  }

  private static void installDefaults() {
    // The switch sees whatever setVersion stored, and only 2000 and 3000 have cases.
    switch(AppConfig.version) {
      case 2000:
        UIManager.put(unscramble(""),unscramble(""));
        UIManager.put(unscramble(""),unscramble(""));
        UIManager.put(unscramble(""),unscramble(""));
        UIManager.put(unscramble(""),unscramble(""));
        UIManager.put(unscramble(""),unscramble(""));
        UIManager.put(unscramble(""),new Integer(67));
      break;
      case 3000:
        UIManager.put(unscramble(""),unscramble(""));
        UIManager.put(unscramble(""),unscramble(""));
        UIManager.put(unscramble(""),unscramble(""));
        UIManager.put(unscramble(""),unscramble(""));
        UIManager.put(unscramble(""),unscramble(""));
        UIManager.put(unscramble(""),unscramble(""));
        UIManager.put(unscramble(""),unscramble(""));
        UIManager.put(unscramble(""),new Integer(67));
        UIManager.put(unscramble(""),unscramble(""));
        UIManager.put(unscramble(""),new Integer(83));
        UIManager.put(unscramble(""),unscramble(""));
        UIManager.put(unscramble(""),new Integer(68));
        UIManager.put(unscramble(""),unscramble(""));
        UIManager.put(unscramble(""),new Integer(84));
        UIManager.put(unscramble(""),unscramble(""));
        // Each failure is caught here, so the defaults put above stay installed and the caller
        // never sees an exception.
        try  {
          UIManager.setLookAndFeel(unscramble(""));
        } catch (UnsupportedLookAndFeelException e) {
          e.printStackTrace();
        } catch (IllegalAccessException e) {
          System.out.println(new StringBuffer().append(unscramble("")).append(e).toString());
        } catch (ClassNotFoundException e) {
          System.out.println(new StringBuffer().append(unscramble("")).append(e).toString());
        } catch (InstantiationException e) {
          System.out.println(new StringBuffer().append(unscramble("")).append(e).toString());
        }
      break;
    }
  }

  /**
   * XORs each character with a key taken from a five-entry table by index i%5, so the keys repeat
   * every five characters. The result is a new string of the same length; for index 7 the key is
   * the case-2 entry.
   */
  private static String unscramble(String key) {
    char[] string = key.toCharArray();
    int length = string.length;
    for(int i=0;i<length;i++) {
      int j = i;
      char k = string[j];
      int l = -1;
      switch(i%5) {
        case 0: l = 95; break;
        case 1: l = 47; break;
        case 2: l = 91; break;
        case 3: l = 15; break;
        default: l = 83; break;
      }
      string[j] = (char) (k ^ l);
    }
    return new String(string);
  }
}
