package app.ui;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintJob;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Test;

// The printout of the 1/X/2 report (ReportDialog's print button), drawn into an image.
public class ReportDialogPrintTest {

  private final JDialog owner = new JDialog();

  @After
  public void tearDown() {
    Launcher.license = null;
    Launcher.tripleMatrix = null;
    for (int[] row : Launcher.matrixB) {
      java.util.Arrays.fill(row, 0);
    }
    owner.dispose();
  }

  /** A page of 595 x 842 points at 72 dpi, drawn into an image. */
  static class ImagePrintJob extends PrintJob {
    final BufferedImage page = new BufferedImage(595, 842, BufferedImage.TYPE_INT_RGB);

    public Graphics getGraphics() {
      Graphics2D g = page.createGraphics();
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, 595, 842);
      g.setColor(Color.BLACK);
      return g;
    }

    public Dimension getPageDimension() {
      return new Dimension(595, 842);
    }

    public int getPageResolution() {
      return 72;
    }

    public boolean lastPageFirst() {
      return false;
    }

    public void end() {
    }
  }

  private BufferedImage print(int ones, int draws) {
    Launcher.matrixB[0][0] = ones;
    Launcher.matrixB[0][1] = draws;
    ReportDialog report = new ReportDialog(owner, false);
    try {
      ImagePrintJob job = new ImagePrintJob();
      report.drawReport(job.getGraphics(), job.getPageDimension(), 15, job);
      return job.page;
    } finally {
      report.dispose();
    }
  }

  @Test(timeout = 20000)
  public void printsTheFileNameTheTablesAndThePercentages() {
    PrintFixtures.currentFile(new long[0], 0);
    // the header is padded with a hidden text until 462 points wide: a name that wide needs none
    StringBuilder name = new StringBuilder();
    while (name.length() < 150) {
      name.append("name ");
    }
    Launcher.license.header.setPlayerName(name.toString());
    Launcher.tripleMatrix = new int[1][1][1]; // a run has filled matrixB

    BufferedImage half = print(1, 1);
    BufferedImage all = print(2, 0);

    assertTrue(PrintFixtures.darkPixels(half, 20, 15, 300, 27) > 0);   // the file name
    assertTrue(PrintFixtures.darkPixels(half, 20, 60, 170, 61) > 100); // the first table's frame
    int differing = 0;
    for (int x = 0; x < 595; x++) {
      for (int y = 80; y < 100; y++) {
        if (half.getRGB(x, y) != all.getRGB(x, y)) {
          differing++;
        }
      }
    }
    assertNotEquals(0, differing); // the first match's percentages: 50/50 against 100/0
  }
}
