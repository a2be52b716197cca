package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The dispatch request of DocumentDialog: the file beside the data file that the dispatch
// page takes. (Loading the data file itself stops at the hidden path separator.)
public class DownloadRequestTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @After
  public void tearDown() {
    Launcher.license = null;
  }

  @Test
  public void writesTheBetsOfTheFileIntoTheRequest() throws Exception {
    String folder = tmp.getRoot().getPath();
    long[] bets = {PrintFixtures.bet("1"), PrintFixtures.bet("X2"), PrintFixtures.bet("", "2")};
    DownloadRequest request = new DownloadRequest(folder, "bets");
    assertFalse(request.exists());

    // generate() loads the data file, which leaves its column file open
    PrintFixtures.currentFile(bets, 5).data.open();
    assertEquals(0, request.write(Launcher.license));

    File file = new File(request.getPath(), request.getName());
    DataInputStream in = new DataInputStream(new FileInputStream(file));
    try {
      assertEquals("bets", in.readUTF());
      assertEquals(3L, in.readLong());
      for (long bet : bets) {
        assertEquals(bet, in.readLong());
      }
      assertEquals(-1, in.read());
    } finally {
      in.close();
    }
    assertTrue(request.exists());
    assertTrue(request.description.length() > 0);
  }

  @Test
  public void anOldRequestIsReplacedAndAnEmptyFileRefused() throws Exception {
    DownloadRequest request = new DownloadRequest(tmp.getRoot().getPath(), "bets");
    assertEquals(2, request.write(PrintFixtures.currentFile(new long[0], 0)));
    assertFalse(request.exists());
    assertTrue(new File(tmp.getRoot(), request.getName()).createNewFile());
    assertTrue(request.replace());
    assertFalse(request.exists());
    // fewer bets on disk than the header counts: no half request is left
    PrintFixtures.currentFile(new long[2], 0).header.setScore(4);
    Launcher.license.data.open();
    assertEquals(1, request.write(Launcher.license));
    assertFalse(request.exists());
  }
}
