package app.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import app.data.BitCodec;
import app.data.Journal;
import app.data.RowSavedState;
import app.data.RowSavedStateV1;
import app.data.SavedGridState;
import app.data.SavedGridStateV1;
import app.data.SavedPuzzle;
import app.data.SavedPuzzleB;
import app.widgets.Formatter;
import app.widgets.LabelBorder;
import app.widgets.Palette;

/**
 * The calculation run of the current data file: every column of its base
 * forecast (with the factor groups of Launcher.reporter, when there are
 * any) is tested against its conditions, and the columns that pass (or, in
 * the reverse run, those that fail) are written to the file's column file.
 * The counts of each condition go to Launcher.tripleMatrix for the
 * statistics, the signs of the columns kept to Launcher.matrixB and
 * matrixA for the report, and the run is remembered in Launcher.registry.
 */
public class ProgressDialog extends JDialog {
  JPanel mainPanel = new JPanel();
  JLabel totalLabel = new JLabel();
  JTextField totalField = new JTextField();
  JLabel testedLabel = new JLabel();
  JTextField testedField = new JTextField();
  JLabel keptLabel = new JLabel();
  JTextField keptField = new JTextField();
  JProgressBar progressBar = new JProgressBar(0, 100);
  JButton startButton = new JButton();
  JButton reverseButton = new JButton();
  JButton stopButton = new JButton();
  JButton statsButton = new JButton();
  JButton optionsButton = new JButton();
  JButton aboutButton = new JButton();
  JButton helpButton = new JButton();
  JButton closeButton = new JButton();

  Timer pollTimer;
  private ColumnRun worker = null;
  private Thread workerThread = null;
  private boolean closing = false;

  public ProgressDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    try {
      initComponents();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation((screen.width - getWidth()) / 2, (screen.height - getHeight()) / 2);
    showCounts(null);
  }

  void initComponents() throws Exception {
    mainPanel.setLayout(null);
    mainPanel.setBackground(Palette.panelBackground);
    mainPanel.setBorder(new LabelBorder(""));
    setContentPane(mainPanel);
    setResizable(false);
    setSize(new Dimension(470, 250));
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

    totalLabel.setText("Columns");
    testedLabel.setText("Tested");
    keptLabel.setText("Kept");
    JLabel[] labels = {totalLabel, testedLabel, keptLabel};
    JTextField[] fields = {totalField, testedField, keptField};
    for (int i = 0; i < fields.length; i++) {
      labels[i].setBounds(new Rectangle(20, 15 + i * 28, 100, 22));
      labels[i].setHorizontalAlignment(SwingConstants.RIGHT);
      fields[i].setBounds(new Rectangle(130, 15 + i * 28, 120, 22));
      fields[i].setEditable(false);
      fields[i].setHorizontalAlignment(SwingConstants.RIGHT);
      fields[i].setBackground(Palette.fieldBackground);
      mainPanel.add(labels[i], null);
      mainPanel.add(fields[i], null);
    }
    progressBar.setBounds(new Rectangle(20, 105, 420, 20));
    progressBar.setStringPainted(true);
    mainPanel.add(progressBar, null);

    startButton.setText("Start");
    startButton.addActionListener(new EditPanelSaveListener(this));
    reverseButton.setText("Reverse");
    reverseButton.addActionListener(new EditPanelCancelListener(this));
    stopButton.setText("Stop");
    stopButton.addActionListener(new EditPanelApplyListener(this));
    stopButton.setEnabled(false);
    statsButton.setText("Statistics");
    statsButton.addActionListener(new EditPanelHelpListener(this));
    optionsButton.setText("Conditions");
    optionsButton.addActionListener(new EditPanelCopyListener(this));
    aboutButton.setText("About");
    aboutButton.addActionListener(new EditPanelUndoListener(this));
    helpButton.setText("Help");
    helpButton.addActionListener(new EditPanelEditListener(this));
    closeButton.setText("Close");
    closeButton.addActionListener(new EditPanelDeleteListener(this));
    JButton[] buttons = {startButton, reverseButton, stopButton, statsButton,
        optionsButton, aboutButton, helpButton, closeButton};
    for (int i = 0; i < buttons.length; i++) {
      buttons[i].setBounds(new Rectangle(20 + (i % 4) * 107, 140 + (i / 4) * 32, 100, 24));
      mainPanel.add(buttons[i], null);
    }
    pollTimer = new Timer(500, new EditPanelClearListener(this));
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        closeAfterStop(null);
      }
    });
  }

  void startRun(ActionEvent e) {
    beginRun(false);
  }

  void startReverseRun(ActionEvent e) {
    beginRun(true);
  }

  private void beginRun(boolean reverse) {
    if (worker != null && !worker.isFinished()) {
      return;
    }
    Journal journal = Launcher.license;
    if (journal == null || journal.header.getPlayTime() == 0) {
      getToolkit().beep();
      return;
    }
    // conditions that the last change of the forecast left without rows
    ResultCollector check = new ResultCollector(this);
    check.collectResults();
    if (check.status == 1) {
      return;
    }
    Launcher.tripleMatrix = new int[ColumnRun.LEVELS + 1][32][2];
    worker = new ColumnRun(journal, Launcher.reporter == null ? null : Launcher.reporter.results,
        reverse, Launcher.tripleMatrix);
    setRunning(true);
    showCounts(worker);
    workerThread = new Thread(worker);
    workerThread.start();
    pollTimer.start();
  }

  void stopRun(ActionEvent e) {
    if (worker != null) {
      worker.requestStop();
    }
  }

  void closeAfterStop(ActionEvent e) {
    if (worker != null && !worker.isFinished()) {
      closing = true;
      worker.requestStop();
      return;
    }
    pollTimer.stop();
    dispose();
  }

  void showStatistics(ActionEvent e) {
    if (worker != null && !worker.isFinished()) {
      getToolkit().beep();
      return;
    }
    StatsDialog v = new StatsDialog(this, "", true);
    v.show();
  }

  void showOptions(ActionEvent e) {
    if (worker != null && !worker.isFinished()) {
      getToolkit().beep();
      return;
    }
    new ResultDialog3(this, true);
  }

  void showAbout(ActionEvent e) {
    AboutDialog about = new AboutDialog((Frame) getOwner(), true);
    about.show();
  }

  void openHelp(ActionEvent e) {
    Launcher.openUrl(Launcher.linkText);
  }

  static void refreshProgressOf(ProgressDialog dialog) {
    dialog.refreshProgress();
  }

  private void refreshProgress() {
    if (worker == null) {
      return;
    }
    showCounts(worker);
    if (worker.isFinished()) {
      pollTimer.stop();
      worker.finishRun();
      setRunning(false);
      if (closing) {
        dispose();
      }
    }
  }

  private void setRunning(boolean running) {
    startButton.setEnabled(!running);
    reverseButton.setEnabled(!running);
    statsButton.setEnabled(!running);
    optionsButton.setEnabled(!running);
    stopButton.setEnabled(running);
  }

  private void showCounts(ColumnRun run) {
    if (run == null) {
      long kept = Launcher.license == null ? -1 : Launcher.license.getLength();
      totalField.setText("");
      testedField.setText("");
      keptField.setText(kept < 0 ? "" : Formatter.formatNumber(kept));
      progressBar.setValue(0);
      return;
    }
    totalField.setText(Formatter.formatNumber(run.getTotal()));
    testedField.setText(Formatter.formatNumber(run.getTested()));
    keptField.setText(Formatter.formatNumber(run.getKept()));
    progressBar.setValue(run.getTotal() == 0 ? 100 : (int) (run.getTested() * 100 / run.getTotal()));
  }

  /**
   * Tests every column of the current file's forecast against its
   * conditions and writes the columns kept to its column file.
   */
  static class ColumnRun implements Runnable {
    static final int LEVELS = 10;
    private static final int CHUNK = 10000;

    private final Journal journal;
    private final boolean reverse;
    private final int[][][] stats;
    private final long[] patterns;
    private final int[] rowSigns = new int[Launcher.trialDays];
    private final Vector conditions = new Vector();
    private long total = 1;
    private volatile long tested = 0;
    private volatile long kept = 0;
    private volatile boolean stopRequested = false;
    private volatile boolean finished = false;
    private boolean done = false;
    private long[] buffer = new long[CHUNK];
    private int buffered = 0;

    ColumnRun(Journal journal, Vector factorColumns, boolean reverse, int[][][] stats) {
      this.journal = journal;
      this.reverse = reverse;
      this.stats = stats;
      BitCodec codec = new BitCodec();
      long forecast = journal.header.getPlayTime();
      if (factorColumns != null && factorColumns.size() > 0) {
        // the rows of the factor groups come from their columns
        long first = ((Long) factorColumns.elementAt(0)).longValue();
        int rows = codec.firstGroupMask(first) | codec.secondGroupMask(first)
            | codec.thirdGroupMask(first);
        for (int row = 0; row < 16; row++) {
          if ((rows & (1 << row)) != 0) {
            forecast &= ~((1L << row) | (1L << (row + 16)) | (1L << (row + 32)));
          }
        }
        patterns = new long[factorColumns.size()];
        for (int i = 0; i < patterns.length; i++) {
          patterns[i] = ((Long) factorColumns.elementAt(i)).longValue();
        }
      }
      else {
        patterns = new long[] {0L};
      }
      for (int row = 0; row < rowSigns.length; row++) {
        rowSigns[row] = (int) ((forecast >>> row) & 1L) | (int) ((forecast >>> (row + 15)) & 2L)
            | (int) ((forecast >>> (row + 30)) & 4L);
        int signs = Integer.bitCount(rowSigns[row]);
        if (signs > 0) {
          total *= signs;
        }
      }
      total *= patterns.length;
      readConditions();
    }

    // the conditions of each group of rows, looked up as ResultCollector does
    private void readConditions() {
      for (int group = 1; group <= journal.getRecordCount(); group++) {
        int rows = journal.getRecord(group).getBits();
        RowSavedState counts = (RowSavedState) journal.getObject(group, Launcher.ACTION_1, 0);
        if (counts != null) {
          addCondition(Launcher.ACTION_1, 0, rows,
              new int[] {counts.rowBits(), counts.columnBits(), counts.diagonalBits()}, null, null);
        }
        RowSavedStateV1 pairs = (RowSavedStateV1) journal.getObject(group, Launcher.ACTION_2, 0);
        if (pairs != null) {
          pairs.prepare();
          addCondition(Launcher.ACTION_2, 0, rows, null, pairs.getRows(), null);
        }
        SavedPuzzle runs = (SavedPuzzle) journal.getObject(group, Launcher.ACTION_10, 0);
        if (runs != null) {
          addCondition(Launcher.ACTION_10, 0, rows, null, null,
              new int[] {runs.getMask0(), runs.getMask1(), runs.getMask2(), runs.getMask3()});
        }
        for (int level = 1; level <= LEVELS; level++) {
          SavedGridState levelCounts = (SavedGridState) journal.getValue(group, Launcher.ACTION_23, level, 0);
          if (levelCounts != null) {
            addCondition(Launcher.ACTION_1, level, levelCounts.getTotal(), new int[] {levelCounts.rowBits(),
                levelCounts.columnBits(), levelCounts.diagonalBits()}, null, null);
          }
          SavedGridStateV1 levelPairs = (SavedGridStateV1) journal.getValue(group, Launcher.ACTION_24, level, 0);
          if (levelPairs != null) {
            addCondition(Launcher.ACTION_2, level, levelPairs.getTotal(), null, levelPairs.getFlagB(), null);
          }
          SavedPuzzleB levelRuns = (SavedPuzzleB) journal.getValue(group, Launcher.ACTION_25, level, 0);
          if (levelRuns != null) {
            addCondition(Launcher.ACTION_10, level, levelRuns.getGroupMask(), null, null, new int[] {
                levelRuns.getMask0(), levelRuns.getMask1(), levelRuns.getMask2(), levelRuns.getMask3()});
          }
        }
      }
    }

    private void addCondition(int kind, int level, int rows, int[] counts, int[] pairs, int[] runs) {
      if (rows != 0) {
        Condition c = new Condition(kind, level, rows);
        c.counts = counts;
        c.pairs = anySet(pairs) ? pairs : null; // no pair picked: every column passes them
        c.runs = runs;
        conditions.addElement(c);
      }
    }

    private static boolean anySet(int[] values) {
      for (int i = 0; values != null && i < values.length; i++) {
        if (values[i] != 0) {
          return true;
        }
      }
      return false;
    }

    public void run() {
      try {
        for (int row = 0; row < Launcher.matrixB.length; row++) {
          Arrays.fill(Launcher.matrixB[row], 0);
        }
        for (int row = 0; row < Launcher.matrixA.length; row++) {
          Arrays.fill(Launcher.matrixA[row], 0);
        }
        journal.data.create();
        int[] choice = new int[rowSigns.length];
        for (int p = 0; p < patterns.length && !stopRequested; p++) {
          for (int row = 0; row < choice.length; row++) {
            choice[row] = 0;
          }
          boolean more = true;
          while (more && !stopRequested) {
            long column = patterns[p];
            for (int row = 0; row < rowSigns.length; row++) {
              if (rowSigns[row] != 0) {
                column |= 1L << (row + 16 * nthSign(rowSigns[row], choice[row]));
              }
            }
            boolean passes = passes(column);
            if (passes != reverse) {
              keep(column);
            }
            tested++;
            more = next(choice);
          }
        }
        flush();
        done = !stopRequested;
        if (done) {
          // the column file holds whole groups of columns
          int spare = (int) ((Launcher.groupSize - kept % Launcher.groupSize) % Launcher.groupSize);
          if (spare > 0) {
            journal.data.writeLongs(new long[spare], spare);
          }
        }
        journal.data.close();
      }
      finally {
        finished = true;
      }
    }

    // the sign (0 = 1, 1 = X, 2 = 2) of the n-th sign set in signs
    private static int nthSign(int signs, int n) {
      for (int sign = 0; sign < 3; sign++) {
        if ((signs & (1 << sign)) != 0) {
          if (n == 0) {
            return sign;
          }
          n--;
        }
      }
      return 0;
    }

    private boolean next(int[] choice) {
      for (int row = choice.length - 1; row >= 0; row--) {
        int signs = Integer.bitCount(rowSigns[row]);
        if (signs > 1) {
          choice[row]++;
          if (choice[row] < signs) {
            return true;
          }
          choice[row] = 0;
        }
      }
      return false;
    }

    /** Whether a column passes every condition; the first it fails stops the test. */
    boolean passes(long column) {
      for (int i = 0; i < conditions.size(); i++) {
        Condition c = (Condition) conditions.elementAt(i);
        int[] counts = stats[c.level][c.kind];
        counts[0]++;
        if (!c.accepts(column)) {
          return false;
        }
        counts[1]++;
      }
      return true;
    }

    private void keep(long column) {
      buffer[buffered++] = column;
      kept++;
      // signs per match, and columns per count of X and of 2 (ReportDialog)
      int[] n = new int[3];
      for (int row = 0; row < Launcher.trialDays; row++) {
        for (int sign = 0; sign < 3; sign++) {
          if (((column >>> (row + 16 * sign)) & 1L) != 0) {
            Launcher.matrixB[row][sign]++;
            n[sign]++;
          }
        }
      }
      Launcher.matrixA[n[1]][n[2]]++;
      if (buffered == buffer.length) {
        flush();
      }
    }

    private void flush() {
      if (buffered > 0) {
        journal.writeLongs(buffer, buffered);
        buffered = 0;
      }
    }

    /** Records the run in the file's header and in the run history, or drops a stopped one. */
    void finishRun() {
      if (done) {
        journal.header.setBestScore(kept);
        journal.header.setScore(kept);
        journal.header.setLives((Launcher.groupSize - kept % Launcher.groupSize) % Launcher.groupSize);
        Launcher.registry.addEntry((int) kept);
      }
      else {
        journal.data.delete();
        journal.header.setBestScore(-1);
        journal.header.setScore(-1);
        journal.header.setLives(-1);
        Launcher.tripleMatrix = null;
      }
    }

    void requestStop() {
      stopRequested = true;
    }

    boolean isFinished() {
      return finished;
    }

    long getTotal() {
      return total;
    }

    long getTested() {
      return tested;
    }

    long getKept() {
      return kept;
    }
  }

  /** One condition of the file over some rows: sign counts, count pairs or longest runs. */
  static class Condition {
    final int kind;
    final int level;
    final int rows;
    int[] counts;
    int[] pairs;
    int[] runs;

    Condition(int kind, int level, int rows) {
      this.kind = kind;
      this.level = level;
      this.rows = rows;
    }

    boolean accepts(long column) {
      int[] n = new int[3];
      int[] run = new int[4];
      int[] longest = new int[4];
      for (int row = 0; row < Launcher.trialDays; row++) {
        if ((rows & (1 << row)) == 0) {
          continue;
        }
        for (int sign = 0; sign < 3; sign++) {
          boolean set = ((column >>> (row + 16 * sign)) & 1L) != 0;
          if (set) {
            n[sign]++;
          }
          run[sign] = set ? run[sign] + 1 : 0;
          longest[sign] = Math.max(longest[sign], run[sign]);
        }
        // the variants: X or 2
        boolean variant = ((column >>> (row + 16)) & 1L) != 0 || ((column >>> (row + 32)) & 1L) != 0;
        run[3] = variant ? run[3] + 1 : 0;
        longest[3] = Math.max(longest[3], run[3]);
      }
      if (counts != null) {
        for (int sign = 0; sign < 3; sign++) {
          if (counts[sign] != 0 && (counts[sign] & (1 << n[sign])) == 0) {
            return false;
          }
        }
      }
      if (pairs != null && (n[1] >= pairs.length || (pairs[n[1]] & (1 << n[2])) == 0)) {
        return false;
      }
      if (runs != null) {
        for (int i = 0; i < 4; i++) {
          if (runs[i] != 0 && (runs[i] & (1 << longest[i])) == 0) {
            return false;
          }
        }
      }
      return true;
    }
  }
}
