package app.ui;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import app.widgets.Palette;

/**
 * Picks, among the (1, X, 2) counts of PuzzleDialog2's list whose X and 2 add
 * up to one sum, the ones the condition keeps. The sum's counts leave the list
 * and the kept ones go back through PuzzleDialog2.applyState, with the sum
 * picked when any is kept. Closing the window keeps the choice when the owner
 * confirms on close, else nothing changes.
 */
class PairPickerDialog extends JDialog {

  private PuzzleDialog2 owner;
  private int sum;
  private Vector pairs;
  private Vector counts = new Vector();
  private Vector kept = new Vector();
  private boolean closed = false;
  JTable table;
  JButton okButton = new JButton("OK");
  JButton cancelButton = new JButton("Cancel");

  // pairs: the owner's list, three Integers a row (1s, Xs, 2s); count: rows of the coupon in play
  public PairPickerDialog(PuzzleDialog2 owner, String title, boolean modal, int sum, int count, Vector pairs) {
    super(owner, title, modal);
    this.owner = owner;
    this.sum = sum;
    this.pairs = pairs;
    for (int i = 0; i + 2 < pairs.size(); i += 3) {
      int ones = ((Integer) pairs.elementAt(i)).intValue();
      int x = ((Integer) pairs.elementAt(i + 1)).intValue();
      int two = ((Integer) pairs.elementAt(i + 2)).intValue();
      if (x + two == sum && ones == count - sum) {
        counts.addElement(new int[] {ones, x, two});
        kept.addElement(Boolean.TRUE);
      }
    }
    table = new JTable(new ChoiceModel());
    table.setRowHeight(20);
    JScrollPane scroll = new JScrollPane(table);
    scroll.setBounds(new Rectangle(10, 10, 220, 220));
    scroll.getViewport().setBackground(Palette.cellBackground);
    okButton.setBounds(new Rectangle(20, 240, 90, 24));
    cancelButton.setBounds(new Rectangle(130, 240, 90, 24));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        close(true);
      }
    });
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        close(false);
      }
    });
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        close(PairPickerDialog.this.owner.isConfirmOnClose());
      }
    });
    getContentPane().setLayout(null);
    getContentPane().setBackground(Palette.dialogBackground);
    getContentPane().add(scroll, null);
    getContentPane().add(okButton, null);
    getContentPane().add(cancelButton, null);
    setSize(250, 310);
    setResizable(false);
    setLocationRelativeTo(owner);
  }

  class ChoiceModel extends AbstractTableModel {
    public int getRowCount() {
      return counts.size();
    }

    public int getColumnCount() {
      return 4;
    }

    public String getColumnName(int column) {
      return column < owner.columnTitles.length ? owner.columnTitles[column] : "";
    }

    public Class getColumnClass(int column) {
      return column == 3 ? Boolean.class : Integer.class;
    }

    public boolean isCellEditable(int row, int column) {
      return column == 3;
    }

    public Object getValueAt(int row, int column) {
      if (column == 3)
        return kept.elementAt(row);
      return new Integer(((int[]) counts.elementAt(row))[column]);
    }

    public void setValueAt(Object value, int row, int column) {
      kept.setElementAt(value, row);
    }
  }

  // keep: the choice holds; else the sum's counts all go back as they were
  void close(boolean keep) {
    if (closed)
      return;
    closed = true;
    if (table.getCellEditor() != null)
      table.getCellEditor().stopCellEditing();
    Vector chosen = new Vector();
    for (int i = 0; i < counts.size(); i++) {
      if (!keep || ((Boolean) kept.elementAt(i)).booleanValue()) {
        int[] c = (int[]) counts.elementAt(i);
        for (int j = 0; j < 3; j++)
          chosen.addElement(new Integer(c[j]));
      }
    }
    for (int i = pairs.size() - 3; i >= 0; i -= 3) {
      int x = ((Integer) pairs.elementAt(i + 1)).intValue();
      int two = ((Integer) pairs.elementAt(i + 2)).intValue();
      if (x + two == sum) {
        pairs.removeElementAt(i);
        pairs.removeElementAt(i);
        pairs.removeElementAt(i);
      }
    }
    int[] picks = owner.pickGrid.getStates();
    picks[sum] = chosen.size() > 0 ? 2 : 1;
    owner.applyState(owner.rowGrid.getStates(), owner.columnGrid.getStates(),
        owner.diagonalGrid.getStates(), picks, chosen);
    dispose();
  }
}
