/*
 * Tests Launcher's static helpers: the unsaved-change check, applying a journal copy, joining and
 * splitting paths, and saving and reloading season and jornada. Each test sets the static fields
 * directly, and reset puts them back to empty, null or zero so no test sees another's values.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import app.data.Journal;
import java.io.File;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LauncherTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @After
  public void reset() {
    Launcher.license = null;
    Launcher.owner = "";
    Launcher.key = "";
    Launcher.installDir = "";
    Launcher.season = 0;
    Launcher.jornada = 0;
  }

  @Test
  public void noNamedCurrentFileHasNothingToSave() {
    // checkLicense reports 0 with no current journal, and also when the journal has no owner name.
    assertEquals(0, Launcher.checkLicense());
    Launcher.license = new Journal("", "");
    assertEquals(0, Launcher.checkLicense());
  }

  @Test
  public void aNamedFileNotYetOnDiskHasChanges() {
    Launcher.license = new Journal("", "");
    Launcher.owner = "bets";
    // key points at an empty temporary folder, so the named file isn't there yet and checkLicense
    // reports 1.
    Launcher.key = tmp.getRoot().getPath();
    assertEquals(1, Launcher.checkLicense());
  }

  @Test
  public void applyingACopyMakesItCurrent() {
    Launcher.license = new Journal("", "");
    Journal copy = new Journal("", "");
    copy.header.setPlayerName("saved");
    copy.header.setPlayTime(5L);

    Launcher.applyLicense(copy);

    assertEquals("saved", Launcher.license.header.getPlayerName());
    assertEquals(5L, Launcher.license.header.getPlayTime());
    assertEquals("saved", Launcher.owner);
  }

  @Test
  public void pathsJoinAndSplit() {
    char s = File.separatorChar;
    assertEquals("a" + s + "b", Launcher.joinPath("a", "b"));
    assertEquals("a" + s + "b", Launcher.joinPath("a" + s, "b"));
    // Two empty parts join to an empty string, with no separator added.
    assertEquals("", Launcher.joinPath("", ""));
    // A trailing separator is dropped before the split: the last part becomes the name and
    // everything before it the path.
    Entry e = Launcher.parseFile("x" + s + "data" + s);
    assertEquals("data", e.name);
    assertEquals("x" + s + "data", e.path);
  }

  @Test
  public void seasonAndJornadaOutliveTheRun() {
    Launcher.installDir = tmp.getRoot().getPath();
    Launcher.season = 1999;
    Launcher.jornada = 12;
    Launcher.saveState();
    // The fields are zeroed so that only loadState can restore 1999 and 12.
    Launcher.season = 0;
    Launcher.jornada = 0;

    Launcher.loadState();

    assertEquals(1999, Launcher.season);
    assertEquals(12, Launcher.jornada);
  }
}
