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
}
