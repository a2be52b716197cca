/*
 * Tests SyncWorker's replay of downloaded records into the database and the copy of a download to
 * a file. Each test builds a worker with a null argument and sets its package fields directly. It
 * then reads back one of three things: the SQL a ScriptedStatement logged and bound, the worker's
 * progress and failure counts, or the answer of its private copy step. The commands helper writes
 * records with ObjectOutputStream, so the worker reads them through the same ObjectInputStream
 * framing it uses on its local file.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.db.DbConnection;

public class SyncWorkerTest {

  /**
   * A fresh folder for each test, deleted afterwards; the last test points the install folder into
   * it so the copy step's files land there.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  // the downloaded records as the worker keeps them in its local file: a type byte, then the fields
  private static ObjectInputStream commands(boolean truncated) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    out.writeByte(3);                       // points: 5 ints
    // A cut record keeps only 2 of the 5 ints of the points record and writes nothing after it, so
    // the reader hits the end of the stream in the middle of a record.
    for (int i = 1; i <= (truncated ? 2 : 5); i++) {
      out.writeInt(i);
    }
    if (!truncated) {
      out.writeByte(4);                     // a name: id and text
      out.writeInt(77);
      out.writeObject("NEWTEAM");
      for (int r = 0; r < 2; r++) {         // two rows of one group: 9 ints each
        out.writeByte(9);
        for (int i = 0; i < 9; i++) {
          // Field 3 is 5 in both rows while the other fields differ (row 0 reads 0,1,2,5,4..., row
          // 1 reads 10,11,12,5,14...).
          out.writeInt(i == 3 ? 5 : 10 * r + i);
        }
      }
    }
    // Closing flushes the buffered block data; without it toByteArray could miss the last fields.
    out.close();
    // ObjectOutputStream wrote a stream header that this ObjectInputStream constructor reads at
    // once, so the two must pair up.
    return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
  }

  @Test(timeout = 10000)
  public void replaysEachRecordAsDeleteAndInsert() throws IOException {
    SyncWorker worker = new SyncWorker(null);
    ScriptedStatement db = new ScriptedStatement(new Object[0][]);
    worker.database = db.connection();
    worker.recordInput = commands(false);
    // With 110 units of progress after the replay, getProgress gives -(110 * 100 / 200) = -55.
    worker.fileLength = 200;

    worker.replayRecords();

    // points and name: delete + insert each; the group is cleared once for its two rows
    assertEquals(2 + 2 + 1 + 2, db.log.size());
    // Log entries 0 to 3 are the points delete and insert, then the name delete and insert, so
    // entry 3 carries id 77; the name text goes in as a bound value.
    assertTrue(db.log.get(3).contains("77") && db.bound.contains("NEWTEAM"));
    // Progress adds 20 for the points record, 10 for the name and 40 for each group row.
    assertEquals(20 + 10 + 40 + 40, worker.progress);
    assertEquals(-(110 * 100 / 200), worker.getProgress());
  }

  @Test(timeout = 10000)
  public void aReplayedRemarkIsBoundNotPastedIntoTheStatement() throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    out.writeByte(2);                       // a remark
    ExportDialogTest.writeRemark(out);
    out.close();
    SyncWorker worker = new SyncWorker(null);
    ScriptedStatement db = new ScriptedStatement(new Object[0][]);
    worker.database = db.connection();
    worker.recordInput = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));

    worker.replayRecords();

    // One delete and one insert for the remark; the text with its apostrophe shows up among the
    // bound values, not in the insert's SQL.
    assertEquals(2, db.log.size());
    assertFalse(db.log.get(1).contains("O'Brien"));
    assertEquals(Arrays.asList((Object) "O'Brien"), db.bound);
  }

  @Test(timeout = 10000)
  public void aCutRecordEndsTheReplayWithoutWriting() throws IOException {
    SyncWorker worker = new SyncWorker(null);
    ScriptedStatement db = new ScriptedStatement(new Object[0][]);
    worker.database = db.connection();
    worker.recordInput = commands(true);

    worker.replayRecords();

    // The reader runs out of data inside the first record, before its delete is sent, so nothing
    // is logged.
    assertEquals(0, db.log.size());
  }

  @Test(timeout = 10000)
  public void eachRecordTheDatabaseRefusesIsCountedAsFailed() throws IOException {
    SyncWorker worker = new SyncWorker(null);
    worker.database = new DbConnection(false);
    // Every call on this proxy Statement throws, so each statement the worker tries fails; a count
    // of 4 shows the replay goes on past each refusal instead of stopping at the first.
    worker.database.statement = (Statement) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {Statement.class}, (p, m, a) -> {
          throw new SQLException("database down");
        });
    worker.recordInput = commands(false);

    worker.replayRecords();

    // points, name and the two rows of the group: none of them reached the database
    assertEquals(4, worker.getFailed());
  }

  @Test(timeout = 10000)
  public void aDownloadCutInARecordIsNotTakenAsCopied() throws Exception {
    SyncWorker worker = new SyncWorker(null);
    // The source holds a points record cut after 2 of its 5 ints.
    worker.sourceInput = commands(true);
    worker.fileName = "events";
    String installDir = Launcher.installDir;
    // installDir is static, so the temporary folder is swapped in for the write and the old value
    // is put back in finally, even if the call throws.
    Launcher.installDir = folder.getRoot().getPath();
    try {
      // writeEventsToFile is private, so it is reached by reflection; invoke hands back its answer
      // boxed as a Boolean.
      Method copy = SyncWorker.class.getDeclaredMethod("writeEventsToFile");
      copy.setAccessible(true);
      // false sends the run to its fallback, which puts the saved files back
      assertFalse((Boolean) copy.invoke(worker));
    } finally {
      Launcher.installDir = installDir;
    }
  }
}
