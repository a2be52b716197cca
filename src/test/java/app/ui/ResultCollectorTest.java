/*
 * Tests that ResultCollector reports a condition whose page covers a match outside the current
 * choice. The first four entries give 1, the record's type, its number and the match "5". The
 * record stays in the journal and status stays 0.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.data.BitFlags;
import app.data.Journal;
import app.data.RecordData;
import java.util.Arrays;
import java.util.Vector;
import javax.swing.JDialog;
import org.junit.After;
import org.junit.Test;

public class ResultCollectorTest {

  @After
  public void close() {
    Launcher.license = null;
  }

  @Test(timeout = 10000)
  public void aConditionOnMatchesNoLongerPickedIsReportedWithThoseMatches() {
    Journal journal = EditorRun.openBet();
    journal.getIndex().add(new BitFlags(1, EditorRun.matches(0, 1, 3), ""));
    // the choice is matches 1, 2 and 4; the page has entries on matches 1-2 and 4-5: 5 is out
    journal.addObject(new RecordData(1, Launcher.slot11Type, 1, 2, 2,
        new int[] {0x3, 0x18}, new int[2], new int[] {2, 0}, new int[] {0, 1}));

    // The page's second mask, 0x18, sets bits 3 and 4, while the choice holds bits 0, 1 and 3. Bit
    // 4 is the only uncovered one, and it is reported one-based as "5".
    ResultCollector collector = new ResultCollector((JDialog) null);
    collector.collectResults();

    Vector entries = collector.getEntries();
    assertEquals(Arrays.asList(new Object[] {new Integer(1), new Integer(Launcher.slot11Type),
        new Integer(1), "5"}), entries.subList(0, 4));
    // Reporting the condition does not remove its record.
    assertNotNull(journal.getObject(1, Launcher.slot11Type, 1));
    assertEquals(0, collector.status);
  }
}
