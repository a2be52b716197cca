/*
 * Writes a port table to a temporary file and points ConfigLoader at it. It checks that ports
 * follow the order of names, that AppLauncher registers a database with its port, and that unknown
 * names or a missing table give 0.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppLauncherTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /** The port table's file name is hidden: a data path naming the file itself reaches it. */
  private String portFile(String text) throws Exception {
    File file = folder.newFile();
    try (FileWriter out = new FileWriter(file)) {
      out.write(text);
    }
    return file.getPath();
  }

  @Test
  public void launcherRegistersTheDatabaseWithItsPortFromTheTable() throws Exception {
    // second is the second non-blank name, so it gets 9002.
    ConfigLoader.setDataPath(portFile("first\n\nsecond\n"));
    new AppLauncher("second");
    assertTrue(ConfigLoader.isRegistered("second"));
    assertEquals(Integer.valueOf(9002), ConfigLoader.portMap.get("second"));
  }

  @Test
  public void portsFollowTheNamesLinesAndUnknownNamesGetNone() throws Exception {
    ConfigLoader.setDataPath(portFile("alpha\n   \nbeta\ngamma\n"));
    // Blank and space-only lines are skipped: alpha, beta and gamma are names 1 to 3, giving 9001
    // and 9003.
    assertEquals(9001, ConfigLoader.lookupPort("alpha"));
    assertEquals(9003, ConfigLoader.lookupPort("gamma"));
    assertEquals(0, ConfigLoader.lookupPort("delta"));
    ConfigLoader.setDataPath(folder.getRoot().getPath());   // no such file: no table
    assertEquals(0, ConfigLoader.lookupPort("alpha"));
  }
}
