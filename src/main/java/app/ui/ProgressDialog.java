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
import app.data.Cell;
import app.data.CellValue;
import app.data.Journal;
import app.data.KeyedRecord;
import app.data.Layout;
import app.data.PuzzleState;
import app.data.Record2;
import app.data.RecordData;
import app.data.RowSavedState;
import app.data.RowSavedStateV1;
import app.data.SavedGridState;
import app.data.SavedGridStateV1;
import app.data.SavedPuzzle;
import app.data.SavedPuzzleB;
import app.data.SavedRecord;
import app.data.SavedRecord2;
import app.data.SavedSet;
import app.widgets.Formatter;
import app.widgets.LabelBorder;
import app.widgets.Palette;

/**
 * The calculation run of the current data file: every column of its base
 * forecast (with the factor groups of Launcher.factorMasks, when there are
 * any) is tested against its conditions, and the columns that pass (or, in
 * the reverse run, those that fail) are written to the file's column file.
 * The counts of each condition go to Launcher.tripleMatrix for the
 * statistics, the signs of the columns kept to Launcher.matrixB and
 * matrixA for the report, and the run is remembered in Launcher.runHistory.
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
    worker = new ColumnRun(journal, Launcher.factorMasks == null ? null : Launcher.factorMasks.results,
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
    Launcher.openUrl(Launcher.helpSuffix);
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
    private final int[] rowSigns = new int[Launcher.matchCount];
    private final Vector conditions;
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
      conditions = Condition.readAll(journal);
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
      for (int row = 0; row < Launcher.matchCount; row++) {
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
        Launcher.runHistory.addEntry((int) kept);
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

  /**
   * One condition of the file, of one kind: over the rows of its group, the
   * sign counts (kinds 1 and 23), the pairs of counts of X and 2 (2 and 24),
   * the longest runs of a sign (10 and 25) or of its absence (5) and the
   * sign changes (12); or, against the reference columns of its record, the
   * hits (3), the hits met by distinct references (4), the references hit
   * so often (6), the pairs of matches alike (7) and the sign counts of
   * chosen matches (8). The calculation run and the history check
   * (ProgressTask) test columns with it.
   */
  static class Condition {
    // the longest runs that the masks of kinds 10 and 5 stand for: of 1, X, 2, no 1, no X, no 2
    private static final int[] SIGN_RUNS = {0, 1, 2, 3};
    private static final int[] ABSENCE_RUNS = {3, 4, 5, 0};
    // the signs 1, X and 2 of row 0
    private static final long SIGNS = 1L | 1L << 16 | 1L << 32;

    final int kind;
    final int level;
    final int rows;
    int[] counts;
    int[] pairs;
    int[] runs;
    int[] runOrder = SIGN_RUNS;
    int changeCounts; // kind 12: the marked counts of sign changes (0: any)
    KeyedRecord record;

    Condition(int kind, int level, int rows) {
      this.kind = kind;
      this.level = level;
      this.rows = rows;
    }

    /** The conditions of each group of a file, looked up as ResultCollector does, with every page or set. */
    static Vector readAll(Journal journal) {
      Vector conditions = new Vector();
      for (int group = 1; group <= Math.max(1, journal.getRecordCount()); group++) {
        int rows = group <= journal.getRecordCount() ? journal.getRecord(group).getBits() : 0;
        RowSavedState counts = (RowSavedState) journal.getObject(group, Launcher.ACTION_1, 0);
        if (counts != null) {
          add(conditions, Launcher.ACTION_1, 0, rows,
              new int[] {counts.rowBits(), counts.columnBits(), counts.diagonalBits()}, null, null);
        }
        RowSavedStateV1 pairs = (RowSavedStateV1) journal.getObject(group, Launcher.ACTION_2, 0);
        if (pairs != null) {
          pairs.prepare();
          add(conditions, Launcher.ACTION_2, 0, rows, null, pairs.getRows(), null);
        }
        SavedPuzzle runs = (SavedPuzzle) journal.getObject(group, Launcher.ACTION_10, 0);
        if (runs != null) {
          add(conditions, Launcher.ACTION_10, 0, rows, null, null,
              new int[] {runs.getMask0(), runs.getMask1(), runs.getMask2(), runs.getMask3()});
        }
        PuzzleState absences = (PuzzleState) journal.getObject(group, Launcher.PUZZLE_ACTION, 0);
        if (absences != null) {
          Condition c = add(conditions, Launcher.PUZZLE_ACTION, 0, rows, null, null, new int[] {absences.getRowMask(),
              absences.getColumnMask(), absences.getDiagonalMask(), absences.getSideMask()});
          if (c != null) {
            c.runOrder = ABSENCE_RUNS;
          }
        }
        Layout layout = (Layout) journal.getObject(group, Launcher.ACTION_12, 0);
        if (layout != null) {
          // the marked counts; the pair of numbers beside a count of 2 or more is not applied,
          // as nothing in the tree tells what they bound
          CellValue[] cells = layout.getCells();
          int marked = 0;
          for (int i = 0; i < cells.length; i++) {
            if (cells[i].getFirst() >= 0) {
              marked |= 1 << cells[i].getFirst();
            }
          }
          Condition c = add(conditions, Launcher.ACTION_12, 0, rows, null, null, null);
          if (c != null) {
            c.changeCounts = marked;
          }
        }
        addPages(conditions, journal, group, Launcher.ACTION_3, 0);
        addPages(conditions, journal, group, Launcher.ACTION_4, 0);
        addPages(conditions, journal, group, Launcher.ACTION_6, 0);
        addPages(conditions, journal, group, Launcher.recordKey, 1);
        addPages(conditions, journal, group, Launcher.slot11Type, 1);
        for (int level = 1; level <= ColumnRun.LEVELS; level++) {
          SavedGridState levelCounts = (SavedGridState) journal.getValue(group, Launcher.ACTION_23, level, 0);
          if (levelCounts != null) {
            add(conditions, Launcher.ACTION_1, level, levelCounts.getTotal(), new int[] {levelCounts.rowBits(),
                levelCounts.columnBits(), levelCounts.diagonalBits()}, null, null);
          }
          SavedGridStateV1 levelPairs = (SavedGridStateV1) journal.getValue(group, Launcher.ACTION_24, level, 0);
          if (levelPairs != null) {
            add(conditions, Launcher.ACTION_2, level, levelPairs.getTotal(), null, levelPairs.getFlagB(), null);
          }
          SavedPuzzleB levelRuns = (SavedPuzzleB) journal.getValue(group, Launcher.ACTION_25, level, 0);
          if (levelRuns != null) {
            add(conditions, Launcher.ACTION_10, level, levelRuns.getGroupMask(), null, null, new int[] {
                levelRuns.getMask0(), levelRuns.getMask1(), levelRuns.getMask2(), levelRuns.getMask3()});
          }
        }
      }
      return conditions;
    }

    private static Condition add(Vector conditions, int kind, int level, int rows, int[] counts, int[] pairs,
        int[] runs) {
      if (rows == 0) {
        return null;
      }
      Condition c = new Condition(kind, level, rows);
      c.counts = counts;
      c.pairs = anySet(pairs) ? pairs : null; // no pair picked: every column passes them
      c.runs = runs;
      conditions.addElement(c);
      return c;
    }

    // the records of a kind kept against reference columns, each page, set or entry from the
    // first index up to a gap, as their editors read them back
    private static void addPages(Vector conditions, Journal journal, int group, int kind, int first) {
      for (int page = first; ; page++) {
        Object saved = journal.getObject(group, kind, page);
        if (!(saved instanceof KeyedRecord)) {
          return;
        }
        Condition c = new Condition(kind, 0, 0);
        c.record = (KeyedRecord) saved;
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

    boolean accepts(long column) {
      switch (kind) {
        case Launcher.ACTION_3:
          return hitsMarked((Record2) record, column);
        case Launcher.ACTION_4:
          return masksMetByDistinctReferences((SavedSet) record, column);
        case Launcher.ACTION_6:
          return referencesHitWithinBounds((SavedRecord2) record, column);
        case Launcher.recordKey:
          return pairsAlikeCounted((SavedRecord) record, column);
        case Launcher.slot11Type:
          return signCountsMet((RecordData) record, column);
      }
      int[] n = new int[3];
      int[] run = new int[6];
      int[] longest = new int[6];
      int lastSign = -1;
      int changed = 0;
      for (int row = 0; row < Launcher.matchCount; row++) {
        if ((rows & (1 << row)) == 0) {
          continue;
        }
        int sign = -1;
        for (int s = 0; s < 3; s++) {
          boolean set = ((column >>> (row + 16 * s)) & 1L) != 0;
          if (set) {
            n[s]++;
            sign = s;
          }
          run[s] = set ? run[s] + 1 : 0;
          run[s + 3] = set ? 0 : run[s + 3] + 1; // no 1 = the variants, X or 2
        }
        for (int i = 0; i < run.length; i++) {
          longest[i] = Math.max(longest[i], run[i]);
        }
        if (lastSign >= 0 && sign != lastSign) {
          changed++;
        }
        lastSign = sign;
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
          if (runs[i] != 0 && (runs[i] & (1 << longest[runOrder[i]])) == 0) {
            return false;
          }
        }
      }
      return changeCounts == 0 || (changeCounts & (1 << changed)) != 0;
    }

    // a column's hits against a reference column: the rows where its sign is one of the reference's
    private static int hits(long column, long reference) {
      return Long.bitCount(column & reference);
    }

    // each entry: the hits against its column are one of its marked counts (the pair of
    // numbers beside a count of 2 or more is not applied: nothing in the tree tells what they bound)
    private static boolean hitsMarked(Record2 entries, long column) {
      for (int i = 0; i < entries.itemCount; i++) {
        Cell entry = entries.cells[i];
        int hits = hits(column, entry.getValue());
        boolean marked = false;
        boolean met = false;
        for (byte j = 0; j < entry.getCount(); j++) {
          if (entry.getFirst(j) >= 0) {
            marked = true;
            met |= entry.getFirst(j) == hits;
          }
        }
        if (marked && !met) {
          return false;
        }
      }
      return true;
    }

    // each mask of allowed hits is met by a reference of its own
    private static boolean masksMetByDistinctReferences(SavedSet set, long column) {
      long[] references = set.getEntries();
      int[] masks = set.getStateMasks();
      int[] hits = new int[references.length];
      int[] metBy = new int[references.length];
      for (int i = 0; i < references.length; i++) {
        hits[i] = hits(column, references[i]);
        metBy[i] = -1;
      }
      for (int m = 0; m < masks.length; m++) {
        if (masks[m] != 0 && !meet(m, masks, hits, metBy, new boolean[references.length])) {
          return false;
        }
      }
      return true;
    }

    // gives mask m a reference, moving the masks met before to other references where it must
    private static boolean meet(int m, int[] masks, int[] hits, int[] metBy, boolean[] tried) {
      for (int i = 0; i < hits.length; i++) {
        if (!tried[i] && (masks[m] & (1 << hits[i])) != 0) {
          tried[i] = true;
          if (metBy[i] < 0 || meet(metBy[i], masks, hits, metBy, tried)) {
            metBy[i] = m;
            return true;
          }
        }
      }
      return false;
    }

    // for each count of hits, the references of the page hit so often lie within its minimum
    // (left) and maximum (right); -1: not set
    private static boolean referencesHitWithinBounds(SavedRecord2 page, long column) {
      long[] references = page.getValues();
      int[] hitSoOften = new int[64];
      for (int i = 0; i < references.length; i++) {
        hitSoOften[hits(column, references[i])]++;
      }
      byte[] min = page.getLeft();
      byte[] max = page.getRight();
      for (int j = 0; j < min.length && j < max.length; j++) {
        if ((min[j] != -1 && hitSoOften[j] < min[j]) || (max[j] != -1 && hitSoOften[j] > max[j])) {
          return false;
        }
      }
      return true;
    }

    // the number of the pairs of matches with the same sign in both is one of the marked counts
    // (none marked: any); the editor keeps only the pairs and the counts, so "the same sign" is
    // a reading of them, and the record type, whose meaning nothing tells, is not applied
    private static boolean pairsAlikeCounted(SavedRecord entry, long column) {
      long low = entry.getLowBits();
      long high = entry.getHighBits();
      if (low == 0 && high == 0) {
        return true;
      }
      int[] pairs = entry.getMasks();
      int alike = 0;
      for (int k = 0; k < pairs.length; k++) {
        int a = Integer.numberOfTrailingZeros(pairs[k]);
        int b = 31 - Integer.numberOfLeadingZeros(pairs[k]);
        if (((column >>> a) & SIGNS) == ((column >>> b) & SIGNS)) {
          alike++;
        }
      }
      return ((alike < 64 ? low >>> alike : high >>> (alike - 64)) & 1L) != 0;
    }

    // each entry of the page: its counts of X or 2, of X and of 2 among its matches
    private static boolean signCountsMet(RecordData page, long column) {
      for (int m = 0; m < page.getCount(); m++) {
        int x = Long.bitCount((column >>> 16) & page.getRowMasks()[m]);
        int two = Long.bitCount((column >>> 32) & page.getRowMasks()[m]);
        if (!allows(page.getPairCounts()[m], x + two) || !allows(page.getFirstCounts()[m], x)
            || !allows(page.getSecondCounts()[m], two)) {
          return false;
        }
      }
      return true;
    }

    // a mask with no count picked allows any
    private static boolean allows(int mask, int count) {
      return mask == 0 || (mask & (1 << count)) != 0;
    }
  }
}
