/*
 * Writes a PronoTicket holding an ArchiveRecord to a temporary folder and loads it back. It checks
 * that name, kind, comment, size, offset, level and the created and modified values come back
 * unchanged, and that loading a name with no file fails.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PronoTicketTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /** The data entry's name is hidden (""), like the header's: only the header comes back. */
  @Test
  public void ticketFileGivesBackItsHeader() throws Exception {
    String dir = folder.getRoot().getPath();
    ArchiveRecord record = new ArchiveRecord("T1");
    record.setKind(5);
    record.setComment("note");
    record.setSize(100);
    record.setOffset(7);
    record.setLevel(8);

    PronoTicket out = new PronoTicket(dir, "T1");
    out.write();
    out.writeRecord(record, new Config(42));
    out.close();
    // The file is the given name plus DialogUtil's extension, placed in the given folder.
    assertTrue(new File(dir, "T1" + DialogUtil.getFileExtension()).isFile());

    PronoTicket in = new PronoTicket(dir, "T1");
    assertTrue(in.load());
    ArchiveRecord back = in.getRecord();
    in.close();
    assertEquals("T1", back.getName());
    assertEquals(5, back.getKind());
    assertEquals("note", back.getComment());
    assertEquals(100, back.getSize());
    assertEquals(7, back.getOffset());
    assertEquals(8, back.getLevel());
    // created and modified must come back equal to the values the original record holds.
    assertEquals(record.getCreated(), back.getCreated());
    assertEquals(record.getModified(), back.getModified());

    // No file was written under T2, so load returns false.
    assertFalse(new PronoTicket(dir, "T2").load());
  }
}
