package app.dialogs;

import static org.junit.Assert.assertEquals;

import java.awt.Dialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TicketDetailDialogTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /** A ticket of 8 numbers plays C(8,6) = 28 combinations of 6. */
  @Test
  public void detailShowsTheTicketsCombinations() throws Exception {
    String dir = folder.getRoot().getPath();
    ArchiveRecord record = new ArchiveRecord("T8");
    record.setLevel(8);
    PronoTicket ticket = new PronoTicket(dir, "T8");
    ticket.write();
    ticket.writeRecord(record, new Config());
    ticket.close();

    TicketDetailDialog detail = new TicketDetailDialog((Dialog) null, dir, "T8", true);
    try {
      assertEquals("T8", detail.txtTitle.getText());
      assertEquals("28", detail.txtPrize.getText());
    } finally {
      detail.dispose();
    }
  }

  /** A ticket of 14 numbers plays C(14,6) = 3003 combinations, though 14! is beyond an int. */
  @Test
  public void detailCountsTheCombinationsOfALargeTicket() throws Exception {
    String dir = folder.getRoot().getPath();
    ArchiveRecord record = new ArchiveRecord("T14");
    record.setLevel(14);
    PronoTicket ticket = new PronoTicket(dir, "T14");
    ticket.write();
    ticket.writeRecord(record, new Config());
    ticket.close();

    TicketDetailDialog detail = new TicketDetailDialog((Dialog) null, dir, "T14", true);
    try {
      assertEquals("3003", detail.txtPrize.getText());
    } finally {
      detail.dispose();
    }
  }
}
