package app.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

import app.data.BitCodec;
import app.data.Journal;

// Test doubles of the printing jobs: a current data file whose bets are kept in memory
// (its files would need the hidden path separator), and a printer job that prints into images.
final class PrintFixtures {

  /** Makes Launcher.license a data file holding these bets and that many filler bets. */
  static Journal currentFile(long[] bets, int filler) {
    Journal file = new Journal("", "");
    file.data = new MemoryRecordFile(bets);
    file.header.setScore(bets.length);
    file.header.setLives(filler);
    Launcher.license = file;
    return file;
  }

  /** A bet: for each match (row) the signs marked, e.g. "1", "1X", "" (none). */
  static long bet(String... matches) {
    byte[][] grid = new byte[16][3];
    for (int row = 0; row < matches.length; row++) {
      grid[row][0] = (byte) (matches[row].indexOf('1') >= 0 ? 1 : 0);
      grid[row][1] = (byte) (matches[row].indexOf('X') >= 0 ? 1 : 0);
      grid[row][2] = (byte) (matches[row].indexOf('2') >= 0 ? 1 : 0);
    }
    return new BitCodec().encode(grid);
  }

  static int darkPixels(BufferedImage image, int x0, int y0, int x1, int y1) {
    int n = 0;
    for (int x = Math.max(0, x0); x < Math.min(image.getWidth(), x1); x++) {
      for (int y = Math.max(0, y0); y < Math.min(image.getHeight(), y1); y++) {
        if ((image.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF) {
          n++;
        }
      }
    }
    return n;
  }

  /** Prints each page of the printable into a white A4 image, 72 dpi. */
  static class ImageJob extends PrinterJob {
    final List<BufferedImage> pages = new ArrayList<BufferedImage>();
    int jobs = 0;
    Printable printable;
    Runnable afterJob;

    static BufferedImage print(Printable p, int page) throws PrinterException {
      BufferedImage image = new BufferedImage(595, 842, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = image.createGraphics();
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, 595, 842);
      g.setColor(Color.BLACK);
      int r = p.print(g, new PageFormat(), page);
      g.dispose();
      return r == Printable.PAGE_EXISTS ? image : null;
    }

    public void print() throws PrinterException {
      jobs++;
      for (int i = 0; ; i++) {
        BufferedImage image = print(printable, i);
        if (image == null) {
          break;
        }
        pages.add(image);
      }
      if (afterJob != null) {
        afterJob.run();
      }
    }

    public void setPrintable(Printable painter) {
      printable = painter;
    }

    public void setPrintable(Printable painter, PageFormat format) {
      printable = painter;
    }

    public void setPageable(Pageable document) {
    }

    public boolean printDialog() {
      return true;
    }

    public PageFormat pageDialog(PageFormat page) {
      return page;
    }

    public PageFormat defaultPage(PageFormat page) {
      return page;
    }

    public PageFormat validatePage(PageFormat page) {
      return page;
    }

    public void setCopies(int copies) {
    }

    public int getCopies() {
      return 1;
    }

    public String getUserName() {
      return "";
    }

    public void setJobName(String jobName) {
    }

    public String getJobName() {
      return "";
    }

    public void cancel() {
    }

    public boolean isCancelled() {
      return false;
    }
  }
}
