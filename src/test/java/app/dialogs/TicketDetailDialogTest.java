package app.dialogs;

import static org.junit.Assert.assertEquals;

import java.awt.Dialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TicketDetailDialogTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  // writes a ticket of the given level and opens its detail dialog
  private TicketDetailDialog detailOf(String name, int level) throws Exception {
    String dir = folder.getRoot().getPath();
    ArchiveRecord record = new ArchiveRecord(name);
    record.setLevel(level);
    PronoTicket ticket = new PronoTicket(dir, name);
    ticket.write();
    ticket.writeRecord(record, new Config());
    ticket.close();
    return new TicketDetailDialog((Dialog) null, dir, name, true);
  }

  /** A ticket of 8 numbers plays C(8,6) = 28 combinations of 6. */
  @Test
  public void detailShowsTheTicketsCombinations() throws Exception {
    TicketDetailDialog detail = detailOf("T8", 8);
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
    TicketDetailDialog detail = detailOf("T14", 14);
    try {
      assertEquals("3003", detail.txtPrize.getText());
    } finally {
      detail.dispose();
    }
  }
}
