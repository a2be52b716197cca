package app.ui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;

import app.data.BitCodec;
import app.widgets.Palette;

/**
 * Shows the bets of the current data file (Launcher.license), one printed
 * page of Launcher.betsPerPage bets at a time: a row per match, for each bet
 * its three signs. Shows itself.
 */
public class PageViewDialog extends JDialog {

  JPanel mainPanel = new JPanel();
  PageModel model = new PageModel();
  JTable table = new JTable(model);
  JSpinner pageSpinner = new JSpinner();
  int pageCount = 0;

  public PageViewDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    initialize();
  }

  public PageViewDialog(Dialog owner, String title, boolean modal) {
    super(owner, title, modal);
    initialize();
  }

  private void initialize() {
    initComponents();
    pack();
    Dimension d = getToolkit().getScreenSize();
    setLocation((d.width - getWidth()) / 2, (d.height - getHeight()) / 2);
    show();
  }

  void initComponents() {
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pageCount = countPages();
    mainPanel.setLayout(new BorderLayout());
    mainPanel.setBackground(Palette.panelBackground);
    table.setRowSelectionAllowed(false);
    table.getTableHeader().setReorderingAllowed(false);
    table.setPreferredScrollableViewportSize(new Dimension(24 * 3 * Launcher.betsPerPage,
        table.getRowHeight() * Launcher.matchCount));
    pageSpinner.setModel(new SpinnerNumberModel(1, 1, Math.max(1, pageCount), 1));
    pageSpinner.addChangeListener(new PageViewSpinnerListener(this));
    mainPanel.add(pageSpinner, BorderLayout.NORTH);
    mainPanel.add(new JScrollPane(table), BorderLayout.CENTER);
    getContentPane().add(mainPanel);
    showPage(1);
  }

  /** Pages of the current data file: its bets and filler bets, keyLength a page. */
  static int countPages() {
    return countPages(Launcher.betsPerPage);
  }

  /** Pages of the current data file, perPage bets (with filler bets) a page. */
  static int countPages(int perPage) {
    if (Launcher.license == null || Launcher.license.getOffset() <= 0) {
      return 0;
    }
    long bets = Launcher.license.getOffset() + Launcher.license.getCapacity();
    return (int) ((bets + perPage - 1) / perPage);
  }

  void onPageChanged(ChangeEvent e) {
    showPage(((Integer) pageSpinner.getValue()).intValue());
  }

  /** Reads the bets of the page (1-based) into the table. */
  void showPage(int page) {
    long[] bets = new long[Launcher.betsPerPage];
    int read = 0;
    if (page >= 1 && page <= pageCount) {
      Launcher.license.data.open();
      read = Launcher.license.readLongs(bets, (page - 1) * Launcher.betsPerPage, Launcher.betsPerPage);
      Launcher.license.data.close();
    }
    model.setBets(bets, read);
  }

  /** One row per match; three Boolean columns (the signs) per bet of the page. */
  static class PageModel extends AbstractTableModel {
    BitCodec codec = new BitCodec();
    byte[][][] signs = new byte[0][][];

    void setBets(long[] bets, int count) {
      signs = new byte[Math.max(0, count)][][];
      for (int i = 0; i < signs.length; i++) {
        signs[i] = codec.decode(bets[i]);
      }
      fireTableDataChanged();
    }

    public int getRowCount() {
      return Launcher.matchCount;
    }

    public int getColumnCount() {
      return Launcher.betsPerPage * 3;
    }

    public String getColumnName(int column) {
      return column % 3 == 0 ? String.valueOf(column / 3 + 1) : "";
    }

    public Class getColumnClass(int column) {
      return Boolean.class;
    }

    public Object getValueAt(int row, int column) {
      int bet = column / 3;
      if (bet >= signs.length) {
        return Boolean.FALSE;
      }
      return Boolean.valueOf(signs[bet][row][column % 3] != 0);
    }
  }
}
