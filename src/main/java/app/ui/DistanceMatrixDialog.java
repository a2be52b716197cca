/*
 * Runs a background calculation over a journal and shows its results as two 6x6 lower-triangular
 * integer tables, drawn as paired cells, plus a left column of cumulative category percentages.
 * When the window opens, startCalculation loads a Journal for the owner, key and stage. If the
 * journal's score is positive, it starts a CalculationWorker on its own thread and a one-second
 * Swing timer. On each tick, timerUpdate reads counts, category counts and percent from the
 * worker, then passes them to showResults and the progress bar. After the worker reports
 * isCancelled, the timer stops and the close button becomes the way out. The worker reference pt
 * is the state shared by the timer, the two buttons and window closing, and fCancel records
 * whether the user asked to stop.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.Border;

import app.data.Journal;
import app.widgets.Formatter;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

/**
 * Dialog built on an absolute (null) layout, so every component's place comes only from the bounds
 * set in jbInit. Its fields split into read-only result cells, header and row labels, the progress
 * bar, two buttons and the worker state.
 */
public class DistanceMatrixDialog extends JDialog {
   /**
    * One-second Swing timer, created in jbInit and started by startCalculation. timerUpdate stops
    * it once the worker reports isCancelled. Swing timers fire on the event dispatch thread, so
    * every display update driven by a tick runs on that thread.
    */
   private Timer pb = null;
   /**
    * Worker whose results fill the display. It stays null unless startCalculation finds a positive
    * journal score, and it is set back to null when the close button or window closing disposes
    * the dialog. timerUpdate and both buttons test it.
    */
   private CalculationWorker pt;
   /**
    * Thread that runs pt. startCalculation creates a new one each time it starts a worker.
    */
   private Thread pts;
   /**
    * Each A/B pair shows one table cell: the A field holds data[0][row][col] and the B field holds
    * data[1][row][col]. The digits in these names do not match the indices; for example, A20 shows
    * row 5, column 0. The mapping in showResults is the only reliable guide.
    */
   JTextField jTextFieldA10 = new JTextField();
   JTextField jTextFieldB10 = new JTextField();
   JTextField jTextFieldA13 = new JTextField();
   JTextField jTextFieldB13 = new JTextField();
   JTextField jTextFieldA14 = new JTextField();
   JTextField jTextFieldB14 = new JTextField();
   JTextField jTextFieldA15 = new JTextField();
   JTextField jTextFieldB15 = new JTextField();
   JTextField jTextFieldA20 = new JTextField();
   JTextField jTextFieldB20 = new JTextField();
   JTextField jTextFieldA24 = new JTextField();
   JTextField jTextFieldB24 = new JTextField();
   JTextField jTextFieldA34 = new JTextField();
   JTextField jTextFieldB34 = new JTextField();
   JTextField jTextFieldA35 = new JTextField();
   JTextField jTextFieldB35 = new JTextField();
   JTextField jTextFieldA44 = new JTextField();
   JTextField jTextFieldB44 = new JTextField();
   JTextField jTextFieldA45 = new JTextField();
   JTextField jTextFieldB45 = new JTextField();
   JTextField jTextFieldA54 = new JTextField();
   JTextField jTextFieldB54 = new JTextField();
   JTextField jTextFieldA55 = new JTextField();
   JTextField jTextFieldB55 = new JTextField();
   /**
    * The numerically named fields that follow fill the remaining grid cells and the left
    * percentage column. showResults assigns each one its table index.
    */
   JTextField jTextField325 = new JTextField();
   JTextField jTextField335 = new JTextField();
   JTextField jTextField345 = new JTextField();
   JTextField jTextField355 = new JTextField();
   JTextField jTextField44 = new JTextField();
   JTextField jTextField5 = new JTextField();
   /**
    * jTextField441, 4, 3, 2, 1 and 6, from top to bottom, form the left column of cumulative
    * percentages that showResults computes.
    */
   JTextField jTextField1 = new JTextField();
   JTextField jTextField2 = new JTextField();
   JTextField jTextField3 = new JTextField();
   JTextField jTextField4 = new JTextField();
   JTextField jTextField441 = new JTextField();
   JLabel jLabel11 = new JLabel();
   /**
    * Last tables given to showResults, indexed [table][row][col]. The table index is 0 or 1, and
    * rows and columns 0 to 5 are read, but only cells with col <= row are displayed.
    */
   int[][][] data;
   /**
    * Seven category counts. Indexes 0 to 6 are summed for the percentage base, and only indexes 0
    * to 5 get a displayed share.
    */
   int[] count;
   /**
    * Stored by the constructor after jbInit. startCalculation uses values 10 to 13 to choose a
    * journal name suffix; any other value uses no suffix.
    */
   int stage;
   JProgressBar jProgressBar1 = new JProgressBar();
   /**
    * Stop button, at the upper right of the grid; clicks go to ConnectionPanelActionA.
    */
   RolloverButton jButton1 = new RolloverButton(Launcher.loadIcon(decode("")));
   /**
    * Set to true only by jButton1_actionPerformed. After the worker reports isCancelled,
    * timerUpdate reads it to decide whether to show a message and dispose the dialog.
    */
   boolean fCancel = false;
   /**
    * Close button at the bottom; clicks go to ConnectionPanelActionB.
    */
   RolloverButton jButton2 = new RolloverButton(Launcher.loadIcon(decode("")));
   /**
    * Column header labels, each 77 pixels wide so it spans the A and B fields of its column pair.
    */
   JLabel jLabel101 = new JLabel();
   JLabel jLabel102 = new JLabel();
   JLabel jLabel103 = new JLabel();
   JLabel jLabel104 = new JLabel();
   JLabel jLabel105 = new JLabel();
   /**
    * Six identical compound borders: a 1-pixel white line outside 2 pixels of padding. border5 is
    * shared by jLabel105 and jLabel24.
    */
   Border border1;
   Border border2;
   Border border3;
   Border border4;
   Border border5;
   JLabel jLabel1 = new JLabel();
   Border border6;
   JLabel jLabel2 = new JLabel();
   JLabel jLabel21 = new JLabel();
   JLabel jLabel22 = new JLabel();
   JLabel jLabel23 = new JLabel();
   JLabel jLabel3 = new JLabel();
   JLabel jLabel24 = new JLabel();
   JTextField jTextField554 = new JTextField();
   JTextField jTextField555 = new JTextField();
   JTextField jTextField441b = new JTextField();
   JTextField jTextField440 = new JTextField();
   JTextField jTextField331 = new JTextField();
   JTextField jTextField330 = new JTextField();
   JTextField jTextField221 = new JTextField();
   JTextField jTextField220 = new JTextField();
   JTextField jTextField111 = new JTextField();
   JTextField jTextField110 = new JTextField();
   JTextField jTextField00 = new JTextField();
   JTextField jTextField01 = new JTextField();
   JLabel jLabel1043 = new JLabel();
   JTextField jTextField6 = new JTextField();

   /**
    * Builds the components through jbInit before the stage is stored; jbInit does not read stage,
    * so this order is harmless. An exception from jbInit is printed and construction goes on,
    * which can leave the dialog partly built but still sized and placed.
    */
   public DistanceMatrixDialog(JDialog f, String title, boolean modal, int stage) {
      super(f, title, modal);

      try {
         this.jbInit();
         this.setTitle(decode("") + title);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.stage = stage;
      // Centres a 680x515 dialog on the screen. On a 1920x1080 screen, x = (1920 - 680) / 2 = 620
      // and y = (1080 - 515) / 2 = 282.
      Dimension d = this.getToolkit().getScreenSize();
      int pw = 680;
      int ph = 515;
      int x = (d.width - pw) / 2;
      int y = (d.height - ph) / 2;
      this.setBounds(x, y, pw, ph);
      this.validate();
   }

   /**
    * Configures every component with explicit bounds, colours and fonts, then adds each to the
    * content pane. Nothing here starts the timer or the worker.
    */
   private void jbInit() throws Exception {
      this.border1 = BorderFactory.createCompoundBorder(
              BorderFactory.createLineBorder(Color.white, 1), BorderFactory.createEmptyBorder(2, 2, 2, 2));
      this.border2 = BorderFactory.createCompoundBorder(
              BorderFactory.createLineBorder(Color.white, 1), BorderFactory.createEmptyBorder(2, 2, 2, 2));
      this.border3 = BorderFactory.createCompoundBorder(
              BorderFactory.createLineBorder(Color.white, 1), BorderFactory.createEmptyBorder(2, 2, 2, 2));
      this.border4 = BorderFactory.createCompoundBorder(
              BorderFactory.createLineBorder(Color.white, 1), BorderFactory.createEmptyBorder(2, 2, 2, 2));
      this.border5 = BorderFactory.createCompoundBorder(
              BorderFactory.createLineBorder(Color.white, 1), BorderFactory.createEmptyBorder(2, 2, 2, 2));
      this.border6 = BorderFactory.createCompoundBorder(
              BorderFactory.createLineBorder(Color.white, 1), BorderFactory.createEmptyBorder(2, 2, 2, 2));
      // With a null layout, any component added without setBounds keeps size zero and stays
      // invisible, so each new cell needs bounds like those below.
      this.getContentPane().setLayout(null);
      // Result cells share one recipe: disabled and not editable so the user cannot change or
      // focus them, a black disabled text colour so values stay readable, bold (style 1) 10-point
      // text, and centred alignment (0).
      this.jTextFieldA10.setBackground(new Color(255, 248, 203));
      this.jTextFieldA10.setEnabled(false);
      this.jTextFieldA10.setFont(new Font(decode(""), 1, 10));
      this.jTextFieldA10.setToolTipText("");
      this.jTextFieldA10.setDisabledTextColor(Color.black);
      this.jTextFieldA10.setEditable(false);
      this.jTextFieldA10.setHorizontalAlignment(0);
      // Grid geometry: A fields sit at x = 125, 213, 301, 390 and 478, each with its B field 39
      // pixels to the right. The top row ends with a pair at 559 and 605. Rows lie at y = 71, 126,
      // 181, 236 and 291, 55 pixels apart, then 341; the top row is table row 5 and the bottom row
      // is table row 0.
      this.jTextFieldA10.setBounds(new Rectangle(125, 291, 38, 21));
      this.jTextFieldB10.setBackground(new Color(255, 248, 203));
      this.jTextFieldB10.setEnabled(false);
      this.jTextFieldB10.setFont(new Font(decode(""), 1, 10));
      this.jTextFieldB10.setDisabledTextColor(Color.black);
      this.jTextFieldB10.setEditable(false);
      this.jTextFieldB10.setHorizontalAlignment(0);
      this.jTextFieldB10.setBounds(new Rectangle(164, 291, 38, 21));
      this.jTextFieldA13.setBounds(new Rectangle(125, 236, 38, 21));
      this.jTextFieldA13.setBackground(new Color(255, 248, 203));
      this.jTextFieldA13.setEnabled(false);
      this.jTextFieldA13.setFont(new Font(decode(""), 1, 10));
      this.jTextFieldA13.setToolTipText("");
      this.jTextFieldA13.setDisabledTextColor(Color.black);
      this.jTextFieldA13.setEditable(false);
      this.jTextFieldA13.setHorizontalAlignment(0);
      this.jTextFieldB13.setBackground(new Color(255, 248, 203));
      this.jTextFieldB13.setEnabled(false);
      this.jTextFieldB13.setFont(new Font(decode(""), 1, 10));
      this.jTextFieldB13.setDisabledTextColor(Color.black);
      this.jTextFieldB13.setEditable(false);
      this.jTextFieldB13.setHorizontalAlignment(0);
      this.jTextFieldB13.setBounds(new Rectangle(164, 236, 38, 21));
      this.jTextFieldA14.setBounds(new Rectangle(125, 181, 38, 21));
      this.jTextFieldA14.setBackground(new Color(255, 248, 203));
      this.jTextFieldA14.setEnabled(false);
      this.jTextFieldA14.setFont(new Font(decode(""), 1, 10));
      this.jTextFieldA14.setToolTipText("");
      this.jTextFieldA14.setDisabledTextColor(Color.black);
      this.jTextFieldA14.setEditable(false);
      this.jTextFieldA14.setHorizontalAlignment(0);
      this.jTextFieldB14.setBackground(new Color(255, 248, 203));
      this.jTextFieldB14.setEnabled(false);
      this.jTextFieldB14.setFont(new Font(decode(""), 1, 10));
      this.jTextFieldB14.setDisabledTextColor(Color.black);
      this.jTextFieldB14.setEditable(false);
      this.jTextFieldB14.setHorizontalAlignment(0);
      this.jTextFieldB14.setBounds(new Rectangle(164, 181, 38, 21));
      this.jTextFieldA15.setBackground(new Color(255, 248, 203));
      this.jTextFieldA15.setEnabled(false);
      this.jTextFieldA15.setFont(new Font(decode(""), 1, 10));
      this.jTextFieldA15.setToolTipText("");
      this.jTextFieldA15.setDisabledTextColor(Color.black);
      this.jTextFieldA15.setEditable(false);
      this.jTextFieldA15.setHorizontalAlignment(0);
      this.jTextFieldA15.setBounds(new Rectangle(125, 126, 38, 21));
      this.jTextFieldB15.setBackground(new Color(255, 248, 203));
      this.jTextFieldB15.setEnabled(false);
      this.jTextFieldB15.setFont(new Font(decode(""), 1, 10));
      this.jTextFieldB15.setDisabledTextColor(Color.black);
      this.jTextFieldB15.setEditable(false);
      this.jTextFieldB15.setHorizontalAlignment(0);
      this.jTextFieldB15.setBounds(new Rectangle(164, 126, 38, 21));
      this.jTextFieldA20.setBounds(new Rectangle(125, 71, 38, 21));
      this.jTextFieldA20.setBackground(new Color(255, 248, 203));
      this.jTextFieldA20.setEnabled(false);
      this.jTextFieldA20.setFont(new Font(decode(""), 1, 10));
      this.jTextFieldA20.setToolTipText("");
      this.jTextFieldA20.setDisabledTextColor(Color.black);
      this.jTextFieldA20.setEditable(false);
      this.jTextFieldA20.setHorizontalAlignment(0);
      this.jTextFieldB20.setBackground(new Color(255, 248, 203));
      this.jTextFieldB20.setEnabled(false);
      this.jTextFieldB20.setFont(new Font(decode(""), 1, 10));
      this.jTextFieldB20.setDisabledTextColor(Color.black);
      this.jTextFieldB20.setEditable(false);
      this.jTextFieldB20.setHorizontalAlignment(0);
      this.jTextFieldB20.setBounds(new Rectangle(164, 71, 38, 21));
      this.jTextFieldA24.setBackground(new Color(255, 248, 203));
      this.jTextFieldA24.setEnabled(false);
      this.jTextFieldA24.setFont(new Font(decode(""), 1, 10));
      this.jTextFieldA24.setToolTipText("");
      this.jTextFieldA24.setDisabledTextColor(Color.black);
      this.jTextFieldA24.setEditable(false);
      this.jTextFieldA24.setHorizontalAlignment(0);
      this.jTextFieldA24.setBounds(new Rectangle(213, 236, 38, 21));
      this.jTextFieldB24.setBackground(new Color(255, 248, 203));
      this.jTextFieldB24.setEnabled(false);
      this.jTextFieldB24.setFont(new Font(decode(""), 1, 10));
      this.jTextFieldB24.setDisabledTextColor(Color.black);
      this.jTextFieldB24.setEditable(false);
      this.jTextFieldB24.setHorizontalAlignment(0);
      this.jTextFieldB24.setBounds(new Rectangle(252, 236, 38, 21));
      this.jTextFieldA34.setBackground(new Color(255, 248, 203));
      this.jTextFieldA34.setEnabled(false);
      this.jTextFieldA34.setFont(new Font(decode(""), 1, 10));
      this.jTextFieldA34.setToolTipText("");
      this.jTextFieldA34.setDisabledTextColor(Color.black);
      this.jTextFieldA34.setEditable(false);
      this.jTextFieldA34.setHorizontalAlignment(0);
      this.jTextFieldA34.setBounds(new Rectangle(213, 181, 38, 21));
      this.jTextFieldB34.setBackground(new Color(255, 248, 203));
      this.jTextFieldB34.setEnabled(false);
      this.jTextFieldB34.setFont(new Font(decode(""), 1, 10));
      this.jTextFieldB34.setDisabledTextColor(Color.black);
      this.jTextFieldB34.setEditable(false);
      this.jTextFieldB34.setHorizontalAlignment(0);
      this.jTextFieldB34.setBounds(new Rectangle(252, 181, 38, 21));
      this.jTextFieldA35.setBounds(new Rectangle(301, 181, 38, 21));
      this.jTextFieldA35.setBackground(new Color(255, 248, 203));
      this.jTextFieldA35.setEnabled(false);
      this.jTextFieldA35.setFont(new Font(decode(""), 1, 10));
      this.jTextFieldA35.setToolTipText("");
      this.jTextFieldA35.setDisabledTextColor(Color.black);
      this.jTextFieldA35.setEditable(false);
      this.jTextFieldA35.setHorizontalAlignment(0);
      this.jTextFieldB35.setBackground(new Color(255, 248, 203));
      this.jTextFieldB35.setEnabled(false);
      this.jTextFieldB35.setFont(new Font(decode(""), 1, 10));
      this.jTextFieldB35.setDisabledTextColor(Color.black);
      this.jTextFieldB35.setEditable(false);
      this.jTextFieldB35.setHorizontalAlignment(0);
      this.jTextFieldB35.setBounds(new Rectangle(340, 181, 38, 21));
      this.jTextFieldA44.setBounds(new Rectangle(213, 126, 38, 21));
      this.jTextFieldA44.setBackground(new Color(255, 248, 203));
      this.jTextFieldA44.setEnabled(false);
      this.jTextFieldA44.setFont(new Font(decode(""), 1, 10));
      this.jTextFieldA44.setToolTipText("");
      this.jTextFieldA44.setDisabledTextColor(Color.black);
      this.jTextFieldA44.setEditable(false);
      this.jTextFieldA44.setHorizontalAlignment(0);
      this.jTextFieldB44.setBackground(new Color(255, 248, 203));
      this.jTextFieldB44.setEnabled(false);
      this.jTextFieldB44.setFont(new Font(decode(""), 1, 10));
      this.jTextFieldB44.setDisabledTextColor(Color.black);
      this.jTextFieldB44.setEditable(false);
      this.jTextFieldB44.setHorizontalAlignment(0);
      this.jTextFieldB44.setBounds(new Rectangle(252, 126, 38, 21));
      this.jTextFieldA45.setBounds(new Rectangle(301, 126, 38, 21));
      this.jTextFieldA45.setBackground(new Color(255, 248, 203));
      this.jTextFieldA45.setEnabled(false);
      this.jTextFieldA45.setFont(new Font(decode(""), 1, 10));
      this.jTextFieldA45.setToolTipText("");
      this.jTextFieldA45.setDisabledTextColor(Color.black);
      this.jTextFieldA45.setEditable(false);
      this.jTextFieldA45.setHorizontalAlignment(0);
      this.jTextFieldB45.setBackground(new Color(255, 248, 203));
      this.jTextFieldB45.setEnabled(false);
      this.jTextFieldB45.setFont(new Font(decode(""), 1, 10));
      this.jTextFieldB45.setDisabledTextColor(Color.black);
      this.jTextFieldB45.setEditable(false);
      this.jTextFieldB45.setHorizontalAlignment(0);
      this.jTextFieldB45.setBounds(new Rectangle(340, 126, 38, 21));
      this.jTextFieldA54.setBounds(new Rectangle(390, 126, 38, 21));
      this.jTextFieldA54.setBackground(new Color(255, 248, 203));
      this.jTextFieldA54.setEnabled(false);
      this.jTextFieldA54.setFont(new Font(decode(""), 1, 10));
      this.jTextFieldA54.setToolTipText("");
      this.jTextFieldA54.setDisabledTextColor(Color.black);
      this.jTextFieldA54.setEditable(false);
      this.jTextFieldA54.setHorizontalAlignment(0);
      this.jTextFieldB54.setBackground(new Color(255, 248, 203));
      this.jTextFieldB54.setEnabled(false);
      this.jTextFieldB54.setFont(new Font(decode(""), 1, 10));
      this.jTextFieldB54.setDisabledTextColor(Color.black);
      this.jTextFieldB54.setEditable(false);
      this.jTextFieldB54.setHorizontalAlignment(0);
      this.jTextFieldB54.setBounds(new Rectangle(429, 126, 38, 21));
      this.jTextFieldA55.setBackground(new Color(255, 248, 203));
      this.jTextFieldA55.setEnabled(false);
      this.jTextFieldA55.setFont(new Font(decode(""), 1, 10));
      this.jTextFieldA55.setToolTipText("");
      this.jTextFieldA55.setDisabledTextColor(Color.black);
      this.jTextFieldA55.setEditable(false);
      this.jTextFieldA55.setHorizontalAlignment(0);
      this.jTextFieldA55.setBounds(new Rectangle(213, 71, 38, 21));
      this.jTextFieldB55.setBackground(new Color(255, 248, 203));
      this.jTextFieldB55.setEnabled(false);
      this.jTextFieldB55.setFont(new Font(decode(""), 1, 10));
      this.jTextFieldB55.setDisabledTextColor(Color.black);
      this.jTextFieldB55.setEditable(false);
      this.jTextFieldB55.setHorizontalAlignment(0);
      this.jTextFieldB55.setBounds(new Rectangle(252, 71, 38, 21));
      this.jTextField325.setBackground(new Color(255, 248, 203));
      this.jTextField325.setEnabled(false);
      this.jTextField325.setFont(new Font(decode(""), 1, 10));
      this.jTextField325.setToolTipText("");
      this.jTextField325.setDisabledTextColor(Color.black);
      this.jTextField325.setEditable(false);
      this.jTextField325.setHorizontalAlignment(0);
      this.jTextField325.setBounds(new Rectangle(301, 71, 38, 21));
      this.jTextField335.setBackground(new Color(255, 248, 203));
      this.jTextField335.setEnabled(false);
      this.jTextField335.setFont(new Font(decode(""), 1, 10));
      this.jTextField335.setDisabledTextColor(Color.black);
      this.jTextField335.setEditable(false);
      this.jTextField335.setHorizontalAlignment(0);
      this.jTextField335.setBounds(new Rectangle(340, 71, 38, 21));
      this.jTextField345.setBackground(new Color(255, 248, 203));
      this.jTextField345.setEnabled(false);
      this.jTextField345.setFont(new Font(decode(""), 1, 10));
      this.jTextField345.setToolTipText("");
      this.jTextField345.setDisabledTextColor(Color.black);
      this.jTextField345.setEditable(false);
      this.jTextField345.setHorizontalAlignment(0);
      this.jTextField345.setBounds(new Rectangle(390, 71, 38, 21));
      this.jTextField355.setBackground(new Color(255, 248, 203));
      this.jTextField355.setEnabled(false);
      this.jTextField355.setFont(new Font(decode(""), 1, 10));
      this.jTextField355.setDisabledTextColor(Color.black);
      this.jTextField355.setEditable(false);
      this.jTextField355.setHorizontalAlignment(0);
      this.jTextField355.setBounds(new Rectangle(429, 71, 38, 21));
      this.jTextField44.setBackground(new Color(255, 248, 203));
      this.jTextField44.setEnabled(false);
      this.jTextField44.setFont(new Font(decode(""), 1, 10));
      this.jTextField44.setToolTipText("");
      this.jTextField44.setDisabledTextColor(Color.black);
      this.jTextField44.setEditable(false);
      this.jTextField44.setHorizontalAlignment(0);
      this.jTextField44.setBounds(new Rectangle(478, 71, 38, 21));
      this.jTextField5.setBackground(new Color(255, 248, 203));
      this.jTextField5.setEnabled(false);
      this.jTextField5.setFont(new Font(decode(""), 1, 10));
      this.jTextField5.setDisabledTextColor(Color.black);
      this.jTextField5.setEditable(false);
      this.jTextField5.setHorizontalAlignment(0);
      this.jTextField5.setBounds(new Rectangle(517, 71, 38, 21));
      // The percentage column lies at x = 36 and is 44 pixels wide, slightly wider than the
      // 38-pixel table cells.
      this.jTextField1.setBounds(new Rectangle(36, 291, 44, 21));
      this.jTextField1.setHorizontalAlignment(0);
      this.jTextField1.setBackground(new Color(255, 248, 203));
      this.jTextField1.setEnabled(false);
      this.jTextField1.setFont(new Font(decode(""), 1, 10));
      this.jTextField1.setDisabledTextColor(Color.black);
      this.jTextField1.setEditable(false);
      this.jTextField2.setBackground(new Color(255, 248, 203));
      this.jTextField2.setEnabled(false);
      this.jTextField2.setFont(new Font(decode(""), 1, 10));
      this.jTextField2.setDisabledTextColor(Color.black);
      this.jTextField2.setEditable(false);
      this.jTextField2.setHorizontalAlignment(0);
      this.jTextField2.setBounds(new Rectangle(36, 236, 44, 21));
      this.jTextField3.setBackground(new Color(255, 248, 203));
      this.jTextField3.setEnabled(false);
      this.jTextField3.setFont(new Font(decode(""), 1, 10));
      this.jTextField3.setDisabledTextColor(Color.black);
      this.jTextField3.setEditable(false);
      this.jTextField3.setHorizontalAlignment(0);
      this.jTextField3.setBounds(new Rectangle(36, 181, 44, 21));
      this.jTextField4.setBackground(new Color(255, 248, 203));
      this.jTextField4.setEnabled(false);
      this.jTextField4.setFont(new Font(decode(""), 1, 10));
      this.jTextField4.setDisabledTextColor(Color.black);
      this.jTextField4.setEditable(false);
      this.jTextField4.setHorizontalAlignment(0);
      this.jTextField4.setBounds(new Rectangle(36, 126, 44, 21));
      this.jTextField441.setBackground(new Color(255, 248, 203));
      this.jTextField441.setEnabled(false);
      this.jTextField441.setFont(new Font(decode(""), 1, 10));
      this.jTextField441.setDisabledTextColor(Color.black);
      this.jTextField441.setEditable(false);
      this.jTextField441.setHorizontalAlignment(0);
      this.jTextField441.setBounds(new Rectangle(36, 71, 44, 21));
      // Row labels sit at x = 80, between the percentage column and the first table column, each 6
      // pixels lower than its row of fields.
      this.jLabel11.setBounds(new Rectangle(80, 77, 35, 15));
      this.jLabel11.setText("");
      this.jLabel11.setHorizontalAlignment(0);
      this.jLabel11.setFont(new Font(decode(""), 1, 12));
      // Created but not started here. startCalculation starts it once a worker exists, and with
      // the delay and initial delay both 1000 ms the first tick comes about a second after the
      // start.
      this.pb = new Timer(1000, new ConnectionPanelActionC(this));
      // Range 0 to 100; JProgressBar clamps any value given to setValue into this range.
      this.jProgressBar1.setBounds(new Rectangle(65, 395, 530, 19));
      this.jProgressBar1.setMinimum(0);
      this.jProgressBar1.setMaximum(100);
      // Placed in the empty upper-right area left by the triangular grid, below row 3's cells and
      // to the right of row 2's.
      this.jButton1.setBounds(new Rectangle(442, 227, 141, 37));
      this.jButton1.addActionListener(new ConnectionPanelActionA(this));
      // This background is replaced by Palette.background at the end of jbInit.
      this.getContentPane().setBackground(new Color(223, 222, 200));
      this.jButton2.setBounds(new Rectangle(265, 424, 83, 30));
      this.jButton2.addActionListener(new ConnectionPanelActionB(this));
      // Header row at y = 40: jLabel1 sits over the percentage column, and jLabel101 to jLabel105
      // plus jLabel24 sit over the six column pairs.
      this.jLabel101.setBackground(new Color(255, 248, 203));
      this.jLabel101.setFont(new Font(decode(""), 1, 12));
      this.jLabel101.setBorder(this.border1);
      this.jLabel101.setOpaque(true);
      this.jLabel101.setHorizontalAlignment(0);
      this.jLabel101.setText(decode(""));
      this.jLabel101.setBounds(new Rectangle(125, 40, 77, 20));
      this.jLabel102.setBounds(new Rectangle(213, 40, 77, 20));
      this.jLabel102.setBackground(new Color(255, 248, 203));
      this.jLabel102.setFont(new Font(decode(""), 1, 12));
      this.jLabel102.setBorder(this.border2);
      this.jLabel102.setOpaque(true);
      this.jLabel102.setHorizontalAlignment(0);
      this.jLabel102.setText(decode(""));
      this.jLabel103.setBounds(new Rectangle(301, 40, 77, 20));
      this.jLabel103.setBackground(new Color(255, 248, 203));
      this.jLabel103.setFont(new Font(decode(""), 1, 12));
      this.jLabel103.setBorder(this.border3);
      this.jLabel103.setOpaque(true);
      this.jLabel103.setHorizontalAlignment(0);
      this.jLabel103.setText(decode(""));
      this.jLabel104.setBounds(new Rectangle(390, 40, 77, 20));
      this.jLabel104.setBackground(new Color(255, 248, 203));
      this.jLabel104.setFont(new Font(decode(""), 1, 12));
      this.jLabel104.setBorder(this.border4);
      this.jLabel104.setOpaque(true);
      this.jLabel104.setHorizontalAlignment(0);
      this.jLabel104.setText(decode(""));
      this.jLabel105.setBounds(new Rectangle(478, 40, 77, 20));
      this.jLabel105.setBackground(new Color(255, 248, 203));
      this.jLabel105.setFont(new Font(decode(""), 1, 12));
      this.jLabel105.setBorder(this.border5);
      this.jLabel105.setOpaque(true);
      this.jLabel105.setHorizontalAlignment(0);
      this.jLabel105.setText(decode(""));
      this.jLabel1.setBackground(new Color(255, 248, 203));
      this.jLabel1.setFont(new Font(decode(""), 1, 12));
      this.jLabel1.setBorder(this.border6);
      this.jLabel1.setOpaque(true);
      this.jLabel1.setHorizontalAlignment(0);
      this.jLabel1.setText(decode(""));
      this.jLabel1.setBounds(new Rectangle(35, 40, 84, 20));
      this.jLabel2.setFont(new Font(decode(""), 1, 12));
      this.jLabel2.setHorizontalAlignment(0);
      this.jLabel2.setText("");
      this.jLabel2.setBounds(new Rectangle(80, 132, 35, 15));
      this.jLabel21.setFont(new Font(decode(""), 1, 12));
      this.jLabel21.setHorizontalAlignment(0);
      this.jLabel21.setText("");
      this.jLabel21.setBounds(new Rectangle(80, 187, 35, 15));
      this.jLabel22.setFont(new Font(decode(""), 1, 12));
      this.jLabel22.setHorizontalAlignment(0);
      this.jLabel22.setText("");
      this.jLabel22.setBounds(new Rectangle(80, 242, 35, 15));
      this.jLabel23.setFont(new Font(decode(""), 1, 12));
      this.jLabel23.setHorizontalAlignment(0);
      this.jLabel23.setText("");
      this.jLabel23.setBounds(new Rectangle(80, 297, 35, 15));
      this.addWindowListener(new WindowHandler(this));
      this.jLabel3.setFont(new Font(decode(""), 0, 10));
      // The decoded prefix is followed by the current owner name in small plain (style 0) text
      // above the header row.
      this.jLabel3.setText(decode("") + Launcher.owner);
      this.jLabel3.setBounds(new Rectangle(144, 21, 421, 13));
      this.setEnabled(false);
      this.jLabel24.setText(decode(""));
      this.jLabel24.setHorizontalAlignment(0);
      this.jLabel24.setOpaque(true);
      // Reuses border5, which jLabel105 already has; a Border can be shared between components.
      this.jLabel24.setBorder(this.border5);
      this.jLabel24.setFont(new Font(decode(""), 1, 12));
      this.jLabel24.setBackground(new Color(255, 248, 203));
      // Header for the sixth column pair, at the far right of the top row.
      this.jLabel24.setBounds(new Rectangle(566, 40, 77, 20));
      this.jTextField554.setBounds(new Rectangle(559, 71, 38, 21));
      this.jTextField554.setHorizontalAlignment(0);
      this.jTextField554.setEditable(false);
      this.jTextField554.setDisabledTextColor(Color.black);
      this.jTextField554.setToolTipText("");
      this.jTextField554.setFont(new Font(decode(""), 1, 10));
      this.jTextField554.setEnabled(false);
      this.jTextField554.setBackground(new Color(255, 248, 203));
      this.jTextField555.setBounds(new Rectangle(605, 71, 38, 21));
      this.jTextField555.setHorizontalAlignment(0);
      this.jTextField555.setEditable(false);
      this.jTextField555.setDisabledTextColor(Color.black);
      this.jTextField555.setFont(new Font(decode(""), 1, 10));
      this.jTextField555.setEnabled(false);
      this.jTextField555.setBackground(new Color(255, 248, 203));
      this.jTextField441b.setBounds(new Rectangle(517, 126, 38, 21));
      this.jTextField441b.setHorizontalAlignment(0);
      this.jTextField441b.setEditable(false);
      this.jTextField441b.setDisabledTextColor(Color.black);
      this.jTextField441b.setFont(new Font(decode(""), 1, 10));
      this.jTextField441b.setEnabled(false);
      this.jTextField441b.setBackground(new Color(255, 248, 203));
      this.jTextField440.setHorizontalAlignment(0);
      this.jTextField440.setEditable(false);
      this.jTextField440.setDisabledTextColor(Color.black);
      this.jTextField440.setToolTipText("");
      this.jTextField440.setFont(new Font(decode(""), 1, 10));
      this.jTextField440.setEnabled(false);
      this.jTextField440.setBackground(new Color(255, 248, 203));
      this.jTextField440.setBounds(new Rectangle(478, 126, 38, 21));
      this.jTextField331.setHorizontalAlignment(0);
      this.jTextField331.setEditable(false);
      this.jTextField331.setDisabledTextColor(Color.black);
      this.jTextField331.setToolTipText("");
      this.jTextField331.setFont(new Font(decode(""), 1, 10));
      this.jTextField331.setEnabled(false);
      this.jTextField331.setBackground(new Color(255, 248, 203));
      this.jTextField331.setBounds(new Rectangle(390, 181, 38, 21));
      this.jTextField330.setBounds(new Rectangle(429, 181, 38, 21));
      this.jTextField330.setHorizontalAlignment(0);
      this.jTextField330.setEditable(false);
      this.jTextField330.setDisabledTextColor(Color.black);
      this.jTextField330.setFont(new Font(decode(""), 1, 10));
      this.jTextField330.setEnabled(false);
      this.jTextField330.setBackground(new Color(255, 248, 203));
      this.jTextField221.setBounds(new Rectangle(301, 236, 38, 21));
      this.jTextField221.setHorizontalAlignment(0);
      this.jTextField221.setEditable(false);
      this.jTextField221.setDisabledTextColor(Color.black);
      this.jTextField221.setToolTipText("");
      this.jTextField221.setFont(new Font(decode(""), 1, 10));
      this.jTextField221.setEnabled(false);
      this.jTextField221.setBackground(new Color(255, 248, 203));
      this.jTextField220.setBounds(new Rectangle(340, 236, 38, 21));
      this.jTextField220.setHorizontalAlignment(0);
      this.jTextField220.setEditable(false);
      this.jTextField220.setDisabledTextColor(Color.black);
      this.jTextField220.setFont(new Font(decode(""), 1, 10));
      this.jTextField220.setEnabled(false);
      this.jTextField220.setBackground(new Color(255, 248, 203));
      this.jTextField111.setBounds(new Rectangle(213, 291, 38, 21));
      this.jTextField111.setHorizontalAlignment(0);
      this.jTextField111.setEditable(false);
      this.jTextField111.setDisabledTextColor(Color.black);
      this.jTextField111.setToolTipText("");
      this.jTextField111.setFont(new Font(decode(""), 1, 10));
      this.jTextField111.setEnabled(false);
      this.jTextField111.setBackground(new Color(255, 248, 203));
      this.jTextField110.setBounds(new Rectangle(252, 291, 38, 21));
      this.jTextField110.setHorizontalAlignment(0);
      this.jTextField110.setEditable(false);
      this.jTextField110.setDisabledTextColor(Color.black);
      this.jTextField110.setFont(new Font(decode(""), 1, 10));
      this.jTextField110.setEnabled(false);
      this.jTextField110.setBackground(new Color(255, 248, 203));
      // Bottom row, table row 0, 50 pixels below row 1 rather than the usual 55.
      this.jTextField00.setBounds(new Rectangle(125, 341, 38, 21));
      this.jTextField00.setHorizontalAlignment(0);
      this.jTextField00.setEditable(false);
      this.jTextField00.setDisabledTextColor(Color.black);
      this.jTextField00.setToolTipText("");
      this.jTextField00.setFont(new Font(decode(""), 1, 10));
      this.jTextField00.setEnabled(false);
      this.jTextField00.setBackground(new Color(255, 248, 203));
      this.jTextField01.setBounds(new Rectangle(164, 341, 38, 21));
      this.jTextField01.setHorizontalAlignment(0);
      this.jTextField01.setEditable(false);
      this.jTextField01.setDisabledTextColor(Color.black);
      this.jTextField01.setFont(new Font(decode(""), 1, 10));
      this.jTextField01.setEnabled(false);
      this.jTextField01.setBackground(new Color(255, 248, 203));
      this.jLabel1043.setBounds(new Rectangle(81, 347, 35, 15));
      this.jLabel1043.setText("");
      this.jLabel1043.setHorizontalAlignment(0);
      this.jLabel1043.setFont(new Font(decode(""), 1, 12));
      this.jTextField6.setEditable(false);
      this.jTextField6.setDisabledTextColor(Color.black);
      this.jTextField6.setFont(new Font(decode(""), 1, 10));
      this.jTextField6.setEnabled(false);
      this.jTextField6.setBackground(new Color(255, 248, 203));
      this.jTextField6.setHorizontalAlignment(0);
      this.jTextField6.setBounds(new Rectangle(36, 341, 44, 21));
      // Bounds are explicit, so the order of these add calls does not affect where anything
      // appears.
      this.getContentPane().add(this.jTextFieldA10, null);
      this.getContentPane().add(this.jTextFieldB13, null);
      this.getContentPane().add(this.jTextFieldB10, null);
      this.getContentPane().add(this.jTextFieldB45, null);
      this.getContentPane().add(this.jTextFieldB20, null);
      this.getContentPane().add(this.jTextFieldB15, null);
      this.getContentPane().add(this.jTextFieldA14, null);
      this.getContentPane().add(this.jTextFieldA44, null);
      this.getContentPane().add(this.jTextFieldB55, null);
      this.getContentPane().add(this.jTextFieldB14, null);
      this.getContentPane().add(this.jTextFieldA34, null);
      this.getContentPane().add(this.jTextField5, null);
      this.getContentPane().add(this.jTextFieldB35, null);
      this.getContentPane().add(this.jTextFieldA45, null);
      this.getContentPane().add(this.jTextField44, null);
      this.getContentPane().add(this.jTextFieldA35, null);
      this.getContentPane().add(this.jTextFieldA54, null);
      this.getContentPane().add(this.jTextFieldB54, null);
      this.getContentPane().add(this.jTextField335, null);
      this.getContentPane().add(this.jTextField325, null);
      this.getContentPane().add(this.jTextFieldB34, null);
      this.getContentPane().add(this.jTextField355, null);
      this.getContentPane().add(this.jTextFieldA20, null);
      this.getContentPane().add(this.jTextFieldA24, null);
      this.getContentPane().add(this.jTextFieldA55, null);
      this.getContentPane().add(this.jTextField345, null);
      this.getContentPane().add(this.jTextFieldA15, null);
      this.getContentPane().add(this.jTextFieldB24, null);
      this.getContentPane().add(this.jTextFieldB44, null);
      this.getContentPane().add(this.jTextFieldA13, null);
      this.getContentPane().add(this.jTextField1, null);
      this.getContentPane().add(this.jTextField2, null);
      this.getContentPane().add(this.jTextField3, null);
      this.getContentPane().add(this.jTextField4, null);
      this.getContentPane().add(this.jTextField441, null);
      this.getContentPane().add(this.jLabel11, null);
      this.getContentPane().add(this.jLabel101, null);
      this.getContentPane().add(this.jLabel102, null);
      this.getContentPane().add(this.jLabel103, null);
      this.getContentPane().add(this.jLabel104, null);
      this.getContentPane().add(this.jLabel105, null);
      this.getContentPane().add(this.jLabel1, null);
      this.getContentPane().add(this.jLabel2, null);
      this.getContentPane().add(this.jLabel21, null);
      this.getContentPane().add(this.jLabel22, null);
      this.getContentPane().add(this.jLabel23, null);
      this.getContentPane().add(this.jLabel3, null);
      this.getContentPane().add(this.jLabel24, null);
      this.getContentPane().add(this.jTextField555, null);
      this.getContentPane().add(this.jTextField441b, null);
      this.getContentPane().add(this.jTextField440, null);
      this.getContentPane().add(this.jTextField331, null);
      this.getContentPane().add(this.jTextField330, null);
      this.getContentPane().add(this.jTextField221, null);
      this.getContentPane().add(this.jTextField220, null);
      this.getContentPane().add(this.jTextField111, null);
      this.getContentPane().add(this.jTextField110, null);
      this.getContentPane().add(this.jTextField00, null);
      this.getContentPane().add(this.jTextField01, null);
      this.getContentPane().add(this.jLabel1043, null);
      this.getContentPane().add(this.jButton2, null);
      this.getContentPane().add(this.jProgressBar1, null);
      this.getContentPane().add(this.jTextField6, null);
      this.getContentPane().add(this.jButton1, null);
      this.getContentPane().add(this.jTextField554, null);
      // Runs last, so it overrides the colour set earlier for the content pane.
      this.getContentPane().setBackground(Palette.background);
      // Fixed size, because the absolute bounds would not follow a resized window.
      this.setResizable(false);
   }

   /**
    * Reached from this_windowOpened. It loads the journal for the owner and stage and starts the
    * worker and timer only when the journal's score is positive.
    */
   private void startCalculation() {
      if(Launcher.owner.length() == 0 || Launcher.key.length() == 0) {
         this.dispose();
      }

      // Starts empty, so a stage outside 10 to 13 opens the journal named by the owner alone.
      String ownerJournal = new String();
      if(this.stage == 13) {
         ownerJournal = decode("");
      }

      if(this.stage == 12) {
         ownerJournal = decode("");
      }

      if(this.stage == 11) {
         ownerJournal = decode("");
      }

      if(this.stage == 10) {
         ownerJournal = decode("");
      }

      // The journal name is the owner plus the stage suffix, and the key is passed through. load()
      // must run before header is read below.
      Journal journal = new Journal(Launcher.owner + ownerJournal, Launcher.key);
      journal.load();
      // With a zero or negative score no worker starts, so pt stays null, later timer ticks do
      // nothing, and the close handlers never dispose through their pt test.
      if(journal.header.getScore() <= 0L) {
         journal.closeStreams();
         this.dispose();
      } else {
         journal.getOffset();
         journal.getLength();
         // The streams are closed before the worker starts. The worker receives only this dialog
         // and the stage, not the journal.
         journal.closeStreams();
         this.pt = null;
         // pt is assigned before the timer starts, so the first tick already finds the worker. The
         // timer also starts before the thread, and its first tick comes a second later.
         this.pt = new CalculationWorker(this, this.stage);
         this.pts = null;
         this.pts = new Thread(this.pt);
         this.pb.start();
         this.pts.start();
      }
   }

   /**
    * Called from timerUpdate on the event dispatch thread with the worker's tables, its seven
    * category counts and its sample count. It writes the table cells and the cumulative percentage
    * column.
    */
   void showResults(int[][][] data, int[] count, int total) {
      this.data = data;
      this.count = count;

      // the value 99999999 in the first table is shown as zero
      for(int row = 0; row < 6; ++row) {
         for(int col = 0; col < 6; ++col) {
            // The array passed in is changed in place, so any cell that held 99999999 stays 0
            // afterwards.
            if(data[0][row][col] == 99999999) {
               data[0][row][col] = 0;
            }
         }
      }

      int sampleTotal = 0;
      for(int i = 0; i <= 6; ++i) {
         sampleTotal += count[i];
      }

      // The percentage base includes count[6], which has no share of its own on screen. For counts
      // {0,0,0,0,0,3,1}, countSum = 4 and e5 = 75, so the column tops out at 75. If every count is
      // zero, each share is 0/0 = NaN.
      float countSum = (new Integer(this.count[0] + this.count[1] + this.count[2] + this.count[3] + this.count[4] + this.count[5] + this.count[6])).floatValue();
      // Rows 0 and 1, the bottom two screen rows, are written only after the worker reports
      // isCancelled; on earlier ticks these fields keep their previous text.
      if(this.pt.isCancelled()) {
         float progress = ((new Integer(total)).floatValue() * 100.0F) / (new Integer(sampleTotal)).floatValue();
         // Row 0 has a single cell, at the bottom of the grid.
         this.jTextField00.setText(Formatter.format(data[0][0][0]));
         this.jTextField01.setText(Formatter.format(data[1][0][0]));
         this.jTextFieldA10.setText(Formatter.format(data[0][1][0]));
         this.jTextFieldB10.setText(Formatter.format(data[1][1][0]));
         this.jTextField111.setText(Formatter.format(data[0][1][1]));
         this.jTextField110.setText(Formatter.format(data[1][1][1]));
      }

      // Rows 2 to 5 are written on every call. Each row r fills r + 1 column pairs, with table 0
      // in the A field and table 1 in the B field.
      this.jTextFieldA13.setText(Formatter.format(data[0][2][0]));
      this.jTextFieldB13.setText(Formatter.format(data[1][2][0]));
      this.jTextFieldA24.setText(Formatter.format(data[0][2][1]));
      this.jTextFieldB24.setText(Formatter.format(data[1][2][1]));
      this.jTextField221.setText(Formatter.format(data[0][2][2]));
      this.jTextField220.setText(Formatter.format(data[1][2][2]));
      this.jTextFieldA14.setText(Formatter.format(data[0][3][0]));
      this.jTextFieldB14.setText(Formatter.format(data[1][3][0]));
      this.jTextFieldA34.setText(Formatter.format(data[0][3][1]));
      this.jTextFieldB34.setText(Formatter.format(data[1][3][1]));
      this.jTextFieldA35.setText(Formatter.format(data[0][3][2]));
      this.jTextFieldB35.setText(Formatter.format(data[1][3][2]));
      this.jTextField331.setText(Formatter.format(data[0][3][3]));
      this.jTextField330.setText(Formatter.format(data[1][3][3]));
      this.jTextFieldA15.setText(Formatter.format(data[0][4][0]));
      this.jTextFieldB15.setText(Formatter.format(data[1][4][0]));
      this.jTextFieldA44.setText(Formatter.format(data[0][4][1]));
      this.jTextFieldB44.setText(Formatter.format(data[1][4][1]));
      this.jTextFieldA45.setText(Formatter.format(data[0][4][2]));
      this.jTextFieldB45.setText(Formatter.format(data[1][4][2]));
      this.jTextFieldA54.setText(Formatter.format(data[0][4][3]));
      this.jTextFieldB54.setText(Formatter.format(data[1][4][3]));
      this.jTextField440.setText(Formatter.format(data[0][4][4]));
      this.jTextField441b.setText(Formatter.format(data[1][4][4]));
      // Row 5 is the top screen row and the only one with six pairs, reaching the far-right fields
      // at x = 559 and 605.
      this.jTextFieldA20.setText(Formatter.format(data[0][5][0]));
      this.jTextFieldB20.setText(Formatter.format(data[1][5][0]));
      this.jTextFieldA55.setText(Formatter.format(data[0][5][1]));
      this.jTextFieldB55.setText(Formatter.format(data[1][5][1]));
      this.jTextField325.setText(Formatter.format(data[0][5][2]));
      this.jTextField335.setText(Formatter.format(data[1][5][2]));
      this.jTextField345.setText(Formatter.format(data[0][5][3]));
      this.jTextField355.setText(Formatter.format(data[1][5][3]));
      this.jTextField44.setText(Formatter.format(data[0][5][4]));
      this.jTextField5.setText(Formatter.format(data[1][5][4]));
      this.jTextField554.setText(Formatter.format(data[0][5][5]));
      this.jTextField555.setText(Formatter.format(data[1][5][5]));
      // Each share is that category's count as a percentage of countSum. For counts
      // {1,1,2,2,4,10,0}, countSum = 20 gives e0..e5 = 5, 5, 10, 10, 20, 50.
      float e0 = (new Integer(this.count[0])).floatValue() * 100.0F / countSum;
      float e1 = (new Integer(this.count[1])).floatValue() * 100.0F / countSum;
      float e2 = (new Integer(this.count[2])).floatValue() * 100.0F / countSum;
      float e3 = (new Integer(this.count[3])).floatValue() * 100.0F / countSum;
      float e4 = (new Integer(this.count[4])).floatValue() * 100.0F / countSum;
      float e5 = (new Integer(this.count[5])).floatValue() * 100.0F / countSum;
      // left column shows cumulative percentages, capped at 100
      this.jTextField441.setText(Formatter.format(e5));
      // Each field below shows the running total from e5 down to its own category, capped at 100
      // because float sums can drift just past it. Continuing the example gives 50, 70, 80, 90, 95
      // and 100 from top to bottom. A category whose own share is zero shows 0 instead of the
      // running total; with e5 = 50 and e4 = 0, this field shows 0.
      if(e4 == 0.0F) {
         this.jTextField4.setText(Formatter.format(0));
      } else if(e5 + e4 <= 100.0F) {
         this.jTextField4.setText(Formatter.format(e5 + e4));
      } else if(e5 + e4 > 100.0F) {
         this.jTextField4.setText(Formatter.format(100));
      }

      if(e3 == 0.0F) {
         this.jTextField3.setText(Formatter.format(0));
      } else if(e5 + e4 + e3 <= 100.0F) {
         this.jTextField3.setText(Formatter.format(e5 + e4 + e3));
      } else if(e5 + e4 + e3 > 100.0F) {
         this.jTextField3.setText(Formatter.format(100));
      }

      if(e2 == 0.0F) {
         this.jTextField2.setText(Formatter.format(0));
      } else if(e5 + e4 + e3 + e2 <= 100.0F) {
         this.jTextField2.setText(Formatter.format(e5 + e4 + e3 + e2));
      } else if(e5 + e4 + e3 + e2 > 100.0F) {
         this.jTextField2.setText(Formatter.format(100));
      }

      // This branch ends in a plain else, unlike the ones above, so a NaN total shows 100 here
      // rather than leaving the field unchanged.
      if(e1 == 0.0F) {
         this.jTextField1.setText(Formatter.format(0));
      } else if(e5 + e4 + e3 + e2 + e1 <= 100.0F) {
         this.jTextField1.setText(Formatter.format(e5 + e4 + e3 + e2 + e1));
      } else {
         this.jTextField1.setText(Formatter.format(100));
      }

      // The bottom field adds e0 and so covers all six displayed categories. It reaches 100 only
      // when count[6] is zero.
      if(e0 == 0.0F) {
         this.jTextField6.setText(Formatter.format(0));
      } else if(e5 + e4 + e3 + e2 + e1 + e0 <= 100.0F) {
         this.jTextField6.setText(Formatter.format(e5 + e4 + e3 + e2 + e1 + e0));
      } else {
         this.jTextField6.setText(Formatter.format(100));
      }

   }

   /**
    * Runs once per timer tick. While the worker is still running, it refreshes the display and the
    * progress bar. After the worker reports isCancelled, it does one last refresh and then winds
    * down the timer and buttons.
    */
   private void timerUpdate() {
      if(this.pt == null || !this.pt.isCancelled()) {
         // pt is null before a worker starts and after a close handler has cleared it; in that
         // case the tick does nothing.
         if(this.pt != null) {
            this.showResults(this.pt.getCounts(), this.pt.getCategoryCounts(), this.pt.getSampleCount());
            this.jProgressBar1.setValue(this.pt.getPercent());
            this.validate();
         }

      } else {
         // One last refresh, which also fills rows 0 and 1 because showResults now sees
         // isCancelled.
         this.showResults(this.pt.getCounts(), this.pt.getCategoryCounts(), this.pt.getSampleCount());
         this.jProgressBar1.setValue(this.pt.getPercent());
         this.validate();
         // Stopping here means showResults is not called again after the final values.
         this.pb.stop();
         // Only a user stop via jButton1 shows the decoded message and closes the dialog; a worker
         // that finishes by itself leaves the results on screen.
         if(this.fCancel) {
            OptionDialogs.showMessage(this, decode(""), decode(""));
            this.dispose();
         }

         // The stop button is disabled, and focus moves to the close button, which now disposes
         // the dialog because isCancelled is true.
         this.jButton1.setEnabled(false);
         this.jButton2.requestFocus();
      }
   }

   /**
    * Requires pt to be non-null, which holds only after startCalculation has started a worker. It
    * asks the worker to stop and records the request; timerUpdate acts on it once isCancelled
    * turns true.
    */
   void jButton1_actionPerformed(ActionEvent e) {
      this.pt.requestStop();
      this.fCancel = true;
   }

   /**
    * Has no effect while the worker is still running. Clearing pt before dispose makes any tick
    * still queued skip its refresh.
    */
   void jButton2_actionPerformed(ActionEvent e) {
      if(this.pt != null && this.pt.isCancelled()) {
         this.pt = null;
         this.dispose();
      }

   }

   /**
    * Follows the same rule as the close button: this handler disposes only after the worker
    * reports isCancelled, and clears pt first.
    */
   void this_windowClosing(WindowEvent e) {
      if(this.pt != null && this.pt.isCancelled()) {
         this.pt = null;
         this.dispose();
      }

   }

   /**
    * The calculation starts only after the dialog is shown. Focus goes to the stop button first,
    * the one control useful while the worker runs.
    */
   void this_windowOpened(WindowEvent e) {
      this.jButton1.requestFocus();
      this.startCalculation();
   }

   /**
    * Static entry point that takes the dialog as an argument and forwards to its private
    * timerUpdate.
    */
   static void timerTick(DistanceMatrixDialog dialog) {
      dialog.timerUpdate();
   }

   // XOR each character with a five-value repeating key
   private static String decode(String s) {
      // Works on a copy of the characters, and the output has the same length as the input. XOR is
      // its own inverse, so applying decode twice returns the input. Index i uses key number i %
      // 5; index 7, for example, uses the third key, 26.
      char[] ac = s.toCharArray();
      int len = ac.length;

      for(int i = 0; i < len; ++i) {
         int key;
         switch(i % 5) {
            case 0:
               key = 92;
               break;
            case 1:
               key = 109;
               break;
            case 2:
               key = 26;
               break;
            case 3:
               key = 19;
               break;
            default:
               key = 75;
               break;
         }
         // Every key is below 128, so only the low seven bits of a character change and the cast
         // back to char loses nothing.
         ac[i] = (char)(ac[i] ^ key);
      }

      return new String(ac);
   }
}
