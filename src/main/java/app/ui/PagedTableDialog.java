/*
 * Shows one page of pairings from a RoundRobinSchedule in a table, and steps a page counter
 * between 1 and 38. The constructor builds a fixed-position layout, centres a 400 by 400 window,
 * creates the schedule and draws page 1. Each refresh fetches the pairs for the current page, adds
 * a row index to each, and builds a fresh ColumnClassTable that replaces the old one. onNext and
 * onPrevious change the page before refreshing, so the label and table follow the page.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import app.widgets.ColumnClassTable;

public class PagedTableDialog  extends JDialog {
  JPanel contentPanel = new JPanel();
  JTable table = null;
  JButton prevButton = new JButton();
  JButton nextButton = new JButton();
  RoundRobinSchedule dataSource;
  /**
   * Current page, kept in 1..38 by onNext and onPrevious and passed to getRoundPairs.
   */
  int page = 1;
  JPanel tablePanel = new JPanel();
  JLabel pageLabel = new JLabel();
  JButton infoButton = new JButton();

  public PagedTableDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    try {
      initComponents();
      pack();
    }
    catch(Exception e) {
      e.printStackTrace();
    }

    Dimension screenSize = this.getToolkit().getScreenSize();
    int frameWidth  = 400;
    int frameHeight = 400;
    // On a 1920 by 1080 screen the window lands at x 760, y 340.
    this.setBounds(
      (screenSize.width-frameWidth)/2,
        (screenSize.height-frameHeight)/2,
          frameWidth, frameHeight);

    validate();

    // Assigned before refreshTable, which reads dataSource; calling refreshTable earlier would
    // meet a null schedule.
    dataSource = new RoundRobinSchedule(2002,1);
    refreshTable();
  } // end of PagedTableDialog three-arg constructor


  public PagedTableDialog() {
    this(null,"",false);
  } // end of PagedTableDialog no-args constructor


  //Component initialization
  void initComponents() throws Exception {
    // Null layouts mean every child needs explicit bounds to be visible.
    contentPanel.setLayout(null);
    this.getContentPane().setLayout(null);
    contentPanel.setBounds(new Rectangle(1, 4, 400, 373));
    prevButton.setBounds(new Rectangle(28, 266, 46, 21));
    prevButton.setText("");
    prevButton.addActionListener(new SearchPanelActionA(this));
    nextButton.setText("");
    nextButton.addActionListener(new SearchPanelActionB(this));
    nextButton.setBounds(new Rectangle(104, 267, 46, 21));
    tablePanel.setBounds(new Rectangle(21, 13, 355, 245));
    tablePanel.setLayout(null);
    pageLabel.setFont(new java.awt.Font(decode(""), 1, 24));
    pageLabel.setHorizontalAlignment(SwingConstants.CENTER);
    pageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    pageLabel.setText(decode(""));
    pageLabel.setBounds(new Rectangle(36, 303, 108, 22));
    infoButton.setBounds(new Rectangle(183, 270, 145, 43));
    infoButton.setToolTipText("");
    infoButton.setText(decode(""));
    infoButton.addActionListener(new SearchPanelActionC(this));
    contentPanel.add(tablePanel, null);
    contentPanel.add(nextButton, null);
    contentPanel.add(prevButton, null);
    contentPanel.add(pageLabel, null);
    contentPanel.add(infoButton, null);
    this.getContentPane().add(contentPanel, null);
  } // end of initComponents()


  void onNext(ActionEvent e) {
    page++;
    // Wraps forward: from page 38 the step gives 39, which resets to 1.
    if(page > 38) {
      page = 1;
    }
    refreshTable();
  } // end of onNext()

  void onPrevious(ActionEvent e) {
    page--;
    // Wraps back: page 1 steps to 0, which becomes 38.
    if(page < 1) {
      page = 38;
    }
    refreshTable();
  } // end of onPrevious()


  private void refreshTable() {
    String[] columnNames = new String[3];
    // Each row must hold at least two entries, and a null result makes data.length throw.
    String[][] data = dataSource.getRoundPairs(page);
    int records = data.length;
    Object[][] objects = new Object[records][3];
    for(int i = 0; i < records; i++) {
      objects[i][0] = data[i][0];
      objects[i][1] = data[i][1];
      // Third column is the zero-based row position within the page.
      objects[i][2] = new Integer(i);
    } // end loop
    columnNames[0] = decode("");
    columnNames[1] = decode("");
    columnNames[2] = decode("");
    // Removing the previous table keeps repeated refreshes from stacking tables in the panel.
    if(table != null) {
      tablePanel.remove(table);
    }
    
    table = new ColumnClassTable(objects, columnNames);
    for(int i = 0; i < records; i++) {
    }
    table.setBounds(new Rectangle(65, 7, 269, 253));
    tablePanel.add(table, null);
    pageLabel.setText(new Integer(page).toString());
    validate();
  } // end of refreshTable()

  void onInfo(ActionEvent e) {
    dataSource.saveSchedule();
  } // end of onInfo()


  private static String decode(String clear) {
    // XORs each char with the mask entry at index i mod 5, so index 7 uses 20; applying it twice
    // returns the input.
    int[] mask = {19,40,20,51,66};
    char[] coded = clear.toCharArray();
    int codeLength = coded.length;
    for(int i = 0; i < codeLength; i++)
      coded[i] ^= mask[i%5];
    return new String(coded);
  } // end of decode()

} // end of PagedTableDialog class
