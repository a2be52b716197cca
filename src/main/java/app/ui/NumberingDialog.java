/*
 * Dialog that picks a year code and a numbering range, sends them with three database counts to a
 * server, and hands the reply stream to a background worker. On opening, the year code comes from
 * the current date and the suggested first number from database queries. A search validates the
 * fields, runs the counts and opens the connection. It then starts a SyncWorker thread and a
 * one-second Swing timer. The worker, timer, progress and running flag live on the dialog, and
 * static accessors let other classes read or set them.
 */
package app.ui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import app.db.DbConnection;
import app.widgets.NumericTextField;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class NumberingDialog extends JDialog {
  JLabel yearLabel = new JLabel();
  NumericTextField yearField = new NumericTextField(4, 1, 2100, 1940);
  JLabel numberLabel = new JLabel();
  NumericTextField numberField = new NumericTextField(2, 1, 45, 1);
  JLabel countLabel = new JLabel();
  NumericTextField countField = new NumericTextField(2, 1, 45, 1);
  /**
   * Icons and most visible texts come from decryptString, so the words on screen cannot be read in
   * the source.
   */
  JButton searchButton = new RolloverButton(Launcher.loadIcon(decryptString("")));
  JLabel iconLabel = new JLabel();
  JProgressBar progressBar = new JProgressBar();
  JButton cancelButton  = new RolloverButton(Launcher.loadIcon(decryptString("")));
  JButton helpButton = new RolloverButton(Launcher.loadIcon(decryptString("")));
  private String title = decryptString("");
  private Timer timer = null;
  /**
   * The worker, its thread and the timer are replaced on every start, and getWorker and getTimer
   * expose them from outside the instance.
   */
  private SyncWorker worker = null;
  private Thread thread = null;
  /**
   * Starts true and is set false once a worker thread has been started; setRunning lets other code
   * change it.
   */
  private boolean running = true;
  /**
   * Only written through the static setProgress and read through getProgress; the dialog itself
   * never changes it.
   */
  private int progress = 0;
  /**
   * All queries in this dialog go through this connection's shared statement object.
   */
  DbConnection database = Launcher.statusPanel;
  JLabel noticeLine1 = new JLabel();
  JLabel noticeLine2 = new JLabel();

  /**
   * Lays out the widgets, fills in defaults, then centres a fixed 420x400 window and shows it; if
   * modal, show blocks until the dialog closes.
   */
  public NumberingDialog(Frame frame, boolean modal) {
    super(frame, modal);
    try {
      initComponents();
      pack();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // The year code is the base year followed by its last digit plus one. For 2023 the digit 3
    // becomes 4, a single digit, so a decrypted separator goes between them; a last digit of 9
    // gives 10, which is appended directly.
    String year = currentYearCode();
    int yearDigit = new Integer(year.substring(year.length() - 1, year.length())).intValue();
    yearDigit++;
    String code = null;
    if(new Integer(yearDigit).toString().length() < 2) {
      code = new StringBuffer().append(year).append(decryptString("")).append(yearDigit).toString();;
    }
    else
      code = new StringBuffer().append(year).append("").append(yearDigit).toString();;
    yearField.setText(code);
    // Must run after yearField is set, because nextNumber parses the year from that field and may
    // overwrite it.
    numberField.setText(nextNumber());
    setTitle(title);
    progressBar.setVisible(false);
    Dimension screenSize = getToolkit().getScreenSize();
    // setBounds replaces the size that pack computed, so the layout relies on the absolute bounds
    // below.
    setBounds( (screenSize.width - 420) / 2, (screenSize.height - 400) / 2,
              420, 400);
    setResizable(false);
    show();
  }

  public NumberingDialog() {
    this(null, false);
  }

  /**
   * Uses absolute positioning, since the content pane's layout is null. Font style 1 is bold.
   * iconLabel is built here but only added to the pane when a search starts.
   */
  void initComponents() throws Exception {
    yearLabel.setFont(new Font(decryptString(""), 1, 12));
    yearLabel.setText(decryptString(""));
    yearLabel.setBounds(new Rectangle(47, 80, 75, 25));
    yearField.setHorizontalAlignment(SwingConstants.CENTER);
    yearField.setBounds(new Rectangle(119, 80, 78, 25));
    yearField.addKeyListener(new SearchKeyListener(this));
    numberLabel.setFont(new Font(decryptString(""), 1, 12));
    numberLabel.setText(decryptString(""));
    numberLabel.setBounds(new Rectangle(46, 124, 86, 25));
    numberField.setHorizontalAlignment(SwingConstants.CENTER);
    numberField.setBounds(new Rectangle(137, 124, 48, 25));
    numberField.addKeyListener(new FieldKeyListener(this));
    countLabel.setFont(new Font(decryptString(""), 1, 12));
    countLabel.setText(decryptString(""));
    countLabel.setBounds(new Rectangle(209, 124, 86, 25));
    countField.setHorizontalAlignment(SwingConstants.CENTER);
    countField.setBounds(new Rectangle(295, 124, 48, 25));
    countField.addKeyListener(new ValueKeyListener(this));
    searchButton.setBounds(new Rectangle(53, 317, 71, 18));
    searchButton.setToolTipText("");
    searchButton.addActionListener(new MainFrameStartListener(this));
    iconLabel.setIcon(Launcher.loadIcon(decryptString("")));
    iconLabel.setBounds(new Rectangle(105, 150, 200, 91));
    progressBar.setBounds(new Rectangle(23, 280, 356, 23));
    progressBar.setMinimum(0);
    progressBar.setString("");
    progressBar.setStringPainted(true);
    progressBar.setBackground(Palette.progressBackground);
    progressBar.setMaximum(100);
    cancelButton.setBounds(new Rectangle(165, 317, 71, 18));
    cancelButton.addActionListener(new MainFrameStopListener(this));
    helpButton.setBounds(new Rectangle(280, 317, 71, 18));
    helpButton.addActionListener(new MainFrameResetListener(this));
    // Closing disposes the dialog only while idle; startWorker switches this to
    // DO_NOTHING_ON_CLOSE for the run.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    getContentPane().setLayout(null);
    noticeLine1.setFont(new Font(decryptString(""), 1, 9));
    noticeLine1.setText(decryptString(""));
    noticeLine1.setBounds(new Rectangle(46, 8, 329, 24));
    noticeLine2.setFont(new Font(decryptString(""), 1, 9));
    noticeLine2.setText(decryptString(""));
    noticeLine2.setBounds(new Rectangle(46, 27, 329, 22));
    getContentPane().add(progressBar, null);
    getContentPane().add(cancelButton, null);
    getContentPane().add(helpButton, null);
    getContentPane().add(searchButton, null);
    getContentPane().add(numberLabel, null);
    getContentPane().add(numberField, null);
    getContentPane().add(countLabel, null);
    getContentPane().add(countField, null);
    getContentPane().add(yearField, null);
    getContentPane().add(yearLabel, null);
    getContentPane().add(noticeLine1, null);
    getContentPane().add(noticeLine2, null);
    getContentPane().setBackground(Palette.panelBackground);
  }

  /**
   * Sends six ints to the server and returns the stream of its reply, or null on any URL or I/O
   * failure; startSearch treats null as an error message.
   */
  private ObjectInputStream requestData(int year, int minCount, int maxCount,
                                        int totalCount, int firstCount,
                                        int secondCount) {
    URL url = null;
    URLConnection con = null;
    ObjectInputStream objIn = null;
    try {
      // Steps the bar before the blocking network call so the user sees activity.
      updateProgress(1); // PROGRESS
      String host = getBaseUrl().trim();
      url = new URL(new StringBuffer().append(decryptString("")).append(host).append(decryptString("")).toString());
      con = url.openConnection();
      con.setDoInput(true);
      // Enabling output makes the request carry the object stream as its body.
      con.setDoOutput(true);
      ObjectOutputStream objOut = new ObjectOutputStream(con.getOutputStream());
      // The server must read these ints in exactly this order: year, min, max, then the three
      // counts.
      objOut.writeInt(year);
      objOut.writeInt(minCount);
      objOut.writeInt(maxCount);
      objOut.writeInt(totalCount);
      objOut.writeInt(firstCount);
      objOut.writeInt(secondCount);
      objOut.flush();
      // The output stream is closed before getInputStream is called, so the whole request is sent
      // before the reply is read.
      objOut.close();
      objIn = new ObjectInputStream(con.getInputStream());
      return objIn;
    }
    catch (MalformedURLException ex) {
      System.out.println(ex.toString());
      return null;
    }
    catch (IOException ex) {
      System.out.println(ex.toString());
      return null;
    }
  }

  /**
   * Takes the install directory up to a marker, appends a decrypted suffix, and lets ServerAddress
   * resolve the result into the host name.
   */
  private String getBaseUrl() {
    Object obj = null;
    String str = null;
    str = new String(Launcher.installDir.substring(0,
        Launcher.installDir.indexOf("")));
    obj = new StringBuffer().append(str).append(decryptString("")).toString();
    return new ServerAddress((String) obj).resolve();
  }

  /**
   * Converts both slash kinds to the platform separator, inserts one if none is present, and with
   * terminate set ensures a trailing separator. That last check reads the final character, so the
   * path must not be empty then.
   */
  private static String normalizePath(String path, boolean terminate) {
    String str = path;
    str = str.replace('\\', Launcher.getPathSeparator());
    str = str.replace('/', Launcher.getPathSeparator());
    if (str.indexOf(new StringBuffer().append("").append(Launcher.getPathSeparator()).toString()) ==
        -1) {
      str = insertSeparator(str);
    }
    if (terminate && str.charAt(str.length() - 1) != Launcher.getPathSeparator()) {
      str = new StringBuffer().append(str).append(Launcher.getPathSeparator()).toString();
    }
    return str;
  }

  /**
   * Splits the path just after the first occurrence of the marker and puts the platform separator
   * there.
   */
  private static String insertSeparator(String path) {
    String str = path;
    String left = str.substring(0, str.indexOf("") + 1);
    String right = str.substring(str.indexOf("") + 1);
    return new StringBuffer().append(left).append(Launcher.getPathSeparator()).append(right).
        toString();
  }

  void onSearch(ActionEvent e) {
    startSearch();
  }

  /**
   * Rewrites the year field after each key so it always holds a year plus its follow-on digits.
   */
  void formatYearInput(KeyEvent e) {
    int keyCode = e.getKeyCode();
    // Backspace clears the whole field rather than one character.
    if (keyCode == KeyEvent.VK_BACK_SPACE) {
      yearField.setText("");
      return;
    }
    int caret = yearField.getCaretPosition();
    String digitLeft = "";
    if (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN ||
        keyCode == KeyEvent.VK_RIGHT || keyCode == KeyEvent.VK_LEFT)
      return;
    digitLeft = formatInput(yearField.getText(), caret);
    yearField.setText(digitLeft);
    String str = yearField.getText();
    // Only the first four characters are kept, then a suffix is built from them. For 2023 the
    // fourth digit 3 is below 9, so the third digit 2 and then 3+1=4 are appended.
    if (str.length() >= 4) {
      str = new StringBuffer().append(str.substring(0, 4)).append("").toString();
      int digit = new Integer(str.substring(3, 4)).intValue();
      String year = null;
      if (digit < 9) {
        year = new StringBuffer().append(str).append(str.substring(2, 3)).append(digit +
            1).
            toString();
      }
      else {
        year = new StringBuffer().append(str).append(new Integer(str.substring(2, 3)).
            intValue() + 1).append("").toString();
      }
      yearField.setText(year);
    }
  }

  void handleNoKey(KeyEvent e) {
    numberField.filterKey(e);
  }

  void handleNumKey(KeyEvent e) {
    countField.filterKey(e);
  }

  public int getProgress() {
    return this.progress;
  }

  /**
   * The date pattern is decrypted, but the code reads the month from characters 3 to 4 and the
   * year from character 6 on, so the pattern must put them there. In May 2024 the month 5 is below
   * 8 and the result is "2023".
   */
  private String currentYearCode() {
    String date = new SimpleDateFormat(decryptString("")).format(new Date()).toString();
    int month = new Integer(date.substring(3, 5)).intValue();
    int year = new Integer(date.substring(6, date.length())).intValue();
    // before August the previous year still counts
    if (month < 8) {
      year--;
    }
    return new Integer(year).toString();
  }

  /**
   * Finds the number to suggest for the year in yearField; returns "" if a query fails.
   */
  private String nextNumber() {
    int number = 0;
    int year = 0;
    // A field longer than four characters holds a year code, and only its first four digits form
    // the year.
    if (yearField.getText().length() > 4) {
      String str = yearField.getText().substring(0, 4);
      year = new Integer(str).intValue();
    }
    else
      year = new Integer(yearField.getText()).intValue();

    String stmt = new StringBuffer().append(decryptString(""))
        .append(year).append(decryptString("")).append(Launcher.mode)
        .append(decryptString(""))
        .toString();
    try {
      ResultSet rs = database.statement.executeQuery(stmt);
      int count = 0;
      int num = 0;
      int ychr = 0;
      // Walks the rows comparing each (p, y) pair with the previous one. Because count starts at
      // 1, the first repeated pair returns at once. Rows (3,1),(3,1) return "3" without
      // incrementing.
      if (rs.next()) {
        int p = rs.getInt(decryptString(""));
        int y = rs.getInt(decryptString(""));
        count++;
        while (rs.next()) {
          int r = rs.getInt(decryptString(""));
          int w = rs.getInt(decryptString(""));
          if (! (y == w && p == r)) {
            p = r;
            y = w;
          }
          else {
            ++count;
            if (count > 1) {
              number = r;
              rs.close();
              return new Integer(number).toString();
            }
          }
        }
        // With rows but no repeated pair, number is still 0, so the result is "1".
        ++number;
        return new Integer(number).toString();
      }
      rs.close();
      // With no rows, a second query uses the full year code, and its column value plus one
      // becomes the result.
      stmt = new StringBuffer().append(decryptString(""))
          .append(yearField.getText()).append(decryptString("")).append(Launcher.mode)
          .append(decryptString(""))
          .toString();
      rs = database.statement.executeQuery(stmt);
      if (rs.next()) {
        number = rs.getInt(decryptString(""));
      }
      else {
        // If that also finds nothing but a third query finds a row, yearField moves on to next
        // year's code, built the same way as in the constructor. number stays 0 and "1" is
        // returned.
        stmt = new StringBuffer().append(decryptString("")).
            append(yearField.getText()).append(decryptString(""))
            .append(Launcher.mode).toString();
        rs = database.statement.executeQuery(stmt);
        if (rs.next()) {
          String nextYear = new Integer(year + 1).toString();
          int yearDigit = new Integer(nextYear.substring(nextYear.length() - 1,
              nextYear.length())).intValue();
          yearDigit++;
          String code = null;
          if (new Integer(yearDigit).toString().length() < 2) {
            code = new StringBuffer().append(nextYear).append(decryptString("")).append(yearDigit)
                .toString();;
          }
          else
            code = new StringBuffer().append(nextYear).append("").append(yearDigit).toString();;
          yearField.setText(code);
        }
      }
      rs.close();
    }
    catch (SQLException ex) {
      System.out.println(new StringBuffer()
          .append(decryptString("")).append(ex.toString()).toString());
      return "";
    }
    ++number;
    return new Integer(number).toString();
  }

  /**
   * Validates the fields before any query or network work; each failure shows a message and
   * returns early.
   */
  private void startSearch() {
    ObjectInputStream instream = null;
    int minCount = 1;
    // -1 means no upper bound was entered, which the range check lets through. Min 10 with max 5
    // is rejected.
    int maxCount = -1;
    if (yearField.getText().length() == 0) {
      OptionDialogs.showMessage(decryptString(""),
          title);
      yearField.requestFocus();
      return;
    }
    if (numberField.getText().length() > 0) {
      minCount = new Integer(numberField.getText()).intValue();
    }
    if (countField.getText().length() > 0) {
      maxCount = new Integer(countField.getText()).intValue();
    }
    if (maxCount < minCount && maxCount != -1) {
      OptionDialogs.showMessage(this,
          decryptString(""), title);
      return;
    }
    int year = 0;
    if (yearField.getText().length() > 4) {
      String str = yearField.getText().substring(0, 4);
      year = new Integer(str).intValue();
    }
    else
      year = new Integer(yearField.getText()).intValue();
    // A count query that fails or finds no row yields 0, which is sent like any real count.
    int totalCount = queryCount();
    int firstCount = queryFirstCount(year);
    int secondCount = querySecondCount(year);
    instream = requestData(year, minCount, maxCount, totalCount, firstCount,
                           secondCount);
    if (instream == null) {
      OptionDialogs.showMessage(this, decryptString(""), title);
      return;
    }
    // Paints the icon and sets the wait cursor at once, because the event thread is busy until
    // startWorker returns.
    getContentPane().add(iconLabel, null);
    getContentPane().update(getContentPane().getGraphics());
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    startWorker(instream, minCount, maxCount);
  }

  /**
   * Locks the dialog for the run: start and cancel are disabled, the bar is shown and closing the
   * window is ignored.
   */
  private void startWorker(ObjectInputStream instream, int minCount, int maxCount) {
    cancelButton.setEnabled(false);
    searchButton.setEnabled(false);
    progressBar.setVisible(true);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    update(getGraphics());
    // Fires every 1000 ms on the event thread through MainFrameNextListener.
    timer = new Timer(1000, new MainFrameNextListener(this));
    worker = null;
    worker = new SyncWorker(this);
    thread = null;
    thread = new Thread(worker);
    timer.start();
    // init must come before thread.start so the worker has the stream and bounds when its run
    // begins.
    worker.init(this, instream, minCount, maxCount);
    thread.start();
    running = false;
  }

  void showInfoDialog() {
    OptionDialogs.showMessage(this,
                           decryptString(""),
                           title);
  }

  void showErrorDialog() {
    OptionDialogs.showMessage(this,
                           decryptString(""),
                           title);
  }

  void showWarningDialog() {
    OptionDialogs.showMessage(this,
        decryptString(""),
        title);
  }

  // 1 and 2 step the bar by ten, a negative flag sets it to that value, 0 fills it
  void updateProgress(int flag) {
    // A full bar wraps to zero before the step, so from 100 a step shows 10 rather than 110.
    int value = progressBar.getValue();
    if (value == 100)
      value = 0;
    value += 10;
    if (flag == 1) {
      progressBar.setString(decryptString(""));
      progressBar.setValue(value);
    }
    else if (flag == 2) {
      progressBar.setString(decryptString(""));
      progressBar.setValue(value);
    }
    else {
      // flag*=-1 also flips flag itself. A flag of -40 sets the bar to 40 with its text, while 0
      // fills it to 100 and leaves the text unchanged.
      int newvalue = flag*=-1;
      if (newvalue != 0) {
        progressBar.setString(decryptString(""));
        progressBar.setValue(newvalue);
      }
      else {
        progressBar.setValue(100);
      }
    }
    // Painting directly makes the change visible even while the event thread is blocked, as in
    // requestData.
    update(getGraphics());
  }

  void closeDialog(ActionEvent e) {
    dispose();
  }

  void openHelp(ActionEvent e) {
    Launcher.openUrl(decryptString(""));
  }

  /**
   * Returns the first column of the first row. Zero comes back both for a zero count and for no
   * row or a failed query.
   */
  private int queryCount() {
    String stmt = decryptString("");
    int result = 0;
    try {
      ResultSet rs = database.statement.executeQuery(stmt);
      if (rs.next()) {
        result = rs.getInt(1);
      }
      rs.close();
    }
    catch (SQLException ex) {
      System.out.println(new StringBuffer()
          .append(decryptString("")).append(ex.toString()).toString());
    }
    return result;
  }

  /**
   * Counts for the given year and mode, with the same zero-on-failure rule as queryCount.
   */
  private int queryFirstCount(int introYear) {
    String stmt = new StringBuffer()
        .append(decryptString(""))
        .append(introYear).append(decryptString("")).append(Launcher.mode)
        .toString();
    int result = 0;
    try {
      ResultSet rs = database.statement.executeQuery(stmt);
      if (rs.next()) {
        result = rs.getInt(1);
      }
      rs.close();
    }
    catch (SQLException ex) {
      System.out.println(new StringBuffer()
          .append(decryptString("")).append(ex.toString()).toString());
    }
    return result;
  }

  /**
   * Same shape as queryFirstCount but built from other decrypted fragments.
   */
  private int querySecondCount(int introYear) {
    String stmt = new StringBuffer().append(
        decryptString(""))
        .append(introYear).append(decryptString("")).append(Launcher.mode)
        .toString();
    int result = 0;
    try {
      ResultSet rs = database.statement.executeQuery(stmt);
      if (rs.next()) {
        result = rs.getInt(1);
      }
      rs.close();
    }
    catch (SQLException ex) {
      System.out.println(new StringBuffer()
          .append(decryptString("")).append(ex.toString()).toString());
    }
    return result;
  }

  /**
   * Corrects the year text around the character just typed, which sits before the caret at pos.
   */
  private String formatInput(String str, int pos) {
    int len = str.length();
    // An empty field or a caret at the start leaves the text unchanged.
    if (len == 0 || pos == 0) {
      return str;
    }
    char typed = str.charAt(pos - 1);
    String digit = new String(str);
    // Digits typed within the first four places are kept; anything else is removed.
    if (typed >= '0' && typed <= '9' && pos < 5) {
      int num = str.indexOf("");
      // When the marker is found somewhere other than index 4, the text is cut to at most the
      // first three characters.
      if (num != 4 && num > -1) {
        if (pos >= 3)
          pos = 3;
        digit = str.substring(0, pos);
      }
      else if (num == -1 && pos == 4) {
        String year = new StringBuffer().append(str.substring(0, pos)).append("").append(str
            .substring(pos, len)).toString();
        if (new Integer(year.substring(0, 4)).intValue() <= 2100) {
          int order = new Integer(year.substring(3, 4)).intValue();
          if (order < 9) {
            digit = new StringBuffer().append(year).append(year.substring(2, 3)).append(order +
                1).
                toString();
          }
          else {
            digit = new StringBuffer().append(year).append(new Integer(year.substring(2, 3)).
                intValue() + 1).append("").toString();
          }
        }
        else
          digit = "";
      }
      return digit;
    }
    else {
      // Drops the rejected character: "20a3" with the caret at 3 becomes "203".
      String first = str.substring(0, pos - 1);
      return new StringBuffer().append(first).append(str.substring(pos, len)).
          toString();
    }
  }

  /**
   * These static accessors give other classes access to the dialog's private run state; the
   * setters return the value they assign.
   */
  static SyncWorker getWorker(NumberingDialog nd) {
    return nd.worker;
  }

  static int setProgress(NumberingDialog nd, int p) {
    return nd.progress = p;
  }

  static boolean setRunning(NumberingDialog nd, boolean b) {
    return nd.running = b;
  }

  static Timer getTimer(NumberingDialog nd) {
    return nd.timer;
  }

  // XORs each char with a key that cycles over five values
  private static String decryptString(String encryptedString) {
    // Works on a copy of the characters, and XOR is its own inverse, so applying the method twice
    // restores the input.
    char[] chrs = encryptedString.toCharArray();
    int len = chrs.length;
    for (int i = 0; i < len; i++) {
      int pos = i;
      char c = chrs[pos];
      // The key cycles over five values by index: position 5 reuses the key of position 0, and so
      // on.
      int key = (i % 5 == 0 ? ':' : (i % 5 == 1 ? '(' : (i % 5 == 2 ? '&' : (i % 5 == 3 ? 15 : 'p'))));
      chrs[pos] = (char) (c ^ key);
    }
    return new String(chrs);
  }

}
