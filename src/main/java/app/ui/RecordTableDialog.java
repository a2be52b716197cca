package app.ui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import app.widgets.Palette;

/**
 * Lists the conditions ResultCollector found broken by a new choice of matches
 * (the entries come in fours: group, kind, 1 when broken, and what broke) and
 * asks whether to keep the choice. It opens, modal, only when some condition
 * broke. getResult is 1 when the choice is to be taken back, else 0.
 */
public class RecordTableDialog extends JDialog {

  private int result = 0;
  private Vector rows = new Vector();
  JTable table;
  JButton okButton = new JButton("OK");
  JButton cancelButton = new JButton("Cancel");

  public RecordTableDialog(Dialog owner, Vector entries) {
    super(owner, true);
    open(entries);
  }

  public RecordTableDialog(Frame owner, Vector entries) {
    super(owner, true);
    open(entries);
  }

  private void open(Vector entries) {
    for (int i = 0; i + 3 < entries.size(); i += 4) {
      if (((Integer) entries.elementAt(i + 2)).intValue() == 1) {
        rows.addElement(new Object[] {entries.elementAt(i), entries.elementAt(i + 1), entries.elementAt(i + 3)});
      }
    }
    if (rows.size() == 0) {
      return;
    }
    table = new JTable(new BrokenModel());
    table.setRowHeight(20);
    table.addKeyListener(new ModeKeyListener(this));
    JScrollPane scroll = new JScrollPane(table);
    scroll.setBounds(new Rectangle(10, 10, 360, 200));
    scroll.getViewport().setBackground(Palette.cellBackground);
    okButton.setBounds(new Rectangle(70, 220, 100, 24));
    okButton.addActionListener(new ToolbarPanelAddListener(this));
    cancelButton.setBounds(new Rectangle(210, 220, 100, 24));
    cancelButton.addActionListener(new ToolbarPanelRemoveListener(this));
    getContentPane().setLayout(null);
    getContentPane().setBackground(Palette.dialogBackground);
    getContentPane().add(scroll, null);
    getContentPane().add(okButton, null);
    getContentPane().add(cancelButton, null);
    setSize(390, 290);
    setResizable(false);
    setLocationRelativeTo(getOwner());
    setVisible(true);
  }

  class BrokenModel extends AbstractTableModel {
    public int getRowCount() {
      return rows.size();
    }

    public int getColumnCount() {
      return 3;
    }

    public String getColumnName(int column) {
      return "";
    }

    public Object getValueAt(int row, int column) {
      return ((Object[]) rows.elementAt(row))[column];
    }
  }

  // the choice of matches stays
  void onOk(ActionEvent e) {
    result = 0;
    dispose();
  }

  // the choice of matches is taken back
  void onCancel(ActionEvent e) {
    result = 1;
    dispose();
  }

  void onKeyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      onOk(null);
    } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      onCancel(null);
    }
  }

  public int getResult() {
    return result;
  }
}
