/*
 * Checks three jobs of DownloadTask: FileComparer copying a data file to a backup and back, the
 * progress count while a label command is replayed, and how a replayed note reaches the database.
 * Each replay test writes the command's fields into memory with an ObjectOutputStream. It gives
 * DownloadTask an ObjectInputStream over those bytes and a ScriptedStatement connection with no
 * rows, then calls one replay method directly.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DownloadTaskTest {

  /**
   * JUnit gives each test a new directory and deletes it afterwards, so the db.data and db.backup
   * names never clash between tests.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  // the task backs the database files up before the update and copies them back if it fails
  @Test(timeout = 10000)
  public void backsUpAndRestoresAFile() throws IOException {
    File data = folder.newFile("db.data");
    File backup = new File(folder.getRoot(), "db.backup");
    Files.write(data.toPath(), new byte[] {1, 2, 3, 4});

    // The backup file does not exist yet, so compare() is expected to create it with the four
    // source bytes and return true.
    FileComparer syncer = new FileComparer(data.getPath(), backup.getPath());
    assertTrue(syncer.compare());
    Files.write(data.toPath(), new byte[] {9});      // a failed update spoils the file

    // With the roles swapped, the backup becomes the source, so the second compare() writes {1, 2,
    // 3, 4} back over the one-byte spoiled file.
    syncer.setFiles(backup.getPath(), data.getPath());
    assertTrue(syncer.compare());
    assertArrayEquals(new byte[] {1, 2, 3, 4}, Files.readAllBytes(data.toPath()));
  }

  @Test(timeout = 10000)
  public void aMissingFileFailsTheBackup() {
    // Neither file is created, so the source check, the copy and the target check are all expected
    // to report false, and no target is left behind.
    FileComparer syncer = new FileComparer(new File(folder.getRoot(), "none").getPath(),
        new File(folder.getRoot(), "copy").getPath());
    assertFalse(syncer.sourceExists());
    assertFalse(syncer.compare());
    assertFalse(syncer.targetExists());
  }

  // during the replay the progress is the replayed share of the downloaded bytes
  @Test(timeout = 10000)
  public void aReplayedNameCountsTowardsTheProgress() throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    out.writeInt(12);
    out.writeObject("ABCDEF");
    out.close();
    DownloadTask task = new DownloadTask();
    task.db = new ScriptedStatement(new Object[0][]).connection();
    task.commandStream = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    task.downloadedBytes = 100;
    task.progressBytes = 4;                          // the command number read before

    task.replayInsertLabel();

    // Traced: the 4 bytes counted before, plus 4 for the int and 6 for the six characters, give
    // 14. Out of 100 downloaded bytes that is 14 percent, which the test expects as -14.
    assertEquals(-(4 + 4 + 6), task.getProgressPercent());
  }

  // a downloaded note goes to the database as a bound value, not as part of the statement's text
  @Test(timeout = 10000)
  public void aReplayedNoteIsBoundAsAParameter() throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    // The note command is three ints, the text, then three more ints. The apostrophe in the text
    // would close a quoted literal if the text were written into the statement.
    out.writeInt(1);
    out.writeInt(2);
    out.writeInt(3);
    out.writeObject("O'Brien");
    out.writeInt(4);
    out.writeInt(5);
    out.writeInt(6);
    out.close();
    ScriptedStatement statement = new ScriptedStatement(new Object[0][]);
    DownloadTask task = new DownloadTask();
    task.db = statement.connection();
    task.commandStream = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));

    task.replayInsertNote();

    // The bound list holds only the note, so none of the six ints is bound.
    assertEquals(Arrays.<Object>asList("O'Brien"), statement.bound);
    assertFalse(statement.log.toString().contains("O'Brien"));
  }
}
