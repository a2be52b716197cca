/*
 * A modal dialog that shows a record id and a count above a table whose values are read from a
 * file of int triples. setRecord stores the id and count, shows them in labels, and then calls
 * loadRecords. loadRecords reads recordCount triples of id, in and out, and appends in and out for
 * each triple whose id matches recordId. Any failure while reading is printed, and rows added
 * before it stay in the table.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class RecordViewDialog extends JDialog implements KeyListener {
    JPanel contentPanel = new JPanel();
    FloatTableModel tableModel = new FloatTableModel(2);
    JScrollPane scrollPane = new JScrollPane();
    FormatModel table = new FormatModel(tableModel);
    /**
     * Both fields stay -1 until setRecord runs.
     */
    private int recordId = -1;
    private int recordCount = -1;
    JButton closeButton = new JButton();
    JLabel nameLabel = new JLabel();
    JLabel valueLabel = new JLabel();
    JLabel unitLabel = new JLabel();
    JLabel countLabel = new JLabel();

    public RecordViewDialog() {
    }

    /**
     * initComponents builds the children and pack then sizes the dialog; an exception is only
     * printed.
     */
    public RecordViewDialog(JDialog parent, String title, boolean modal) {
        super(parent, title, modal);
        try {
            initComponents();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public RecordViewDialog(TicketDialog owner, int id, int fromId,
                            int recordCount) {
        // Both record constructors open the dialog modal with an empty title before loading the
        // record.
        this(owner, "", true);
        setRecord(id, fromId, recordCount);
    }

    public RecordViewDialog(JDialog owner, int id, int fromId,
                            int recordCount) {
        this(owner, "", true);
        setRecord(id, fromId, recordCount);
    }

    /**
     * The fields are assigned before loadRecords because it reads recordId and recordCount to
     * decide how much to read and which rows to keep.
     */
    private void setRecord(int id, int fromId, int recordCount) {
        this.recordId = id;
        this.recordCount = recordCount;
        valueLabel.setText(new Integer(recordId).toString());
        countLabel.setText(new Integer(recordCount).toString());
        loadRecords();
    }

    /**
     * contentPanel replaces the content pane and uses a null layout, so every child needs its own
     * bounds. pack in the constructor runs after this method, so the final size comes from
     * contentPanel's preferred size of 427 by 415 and not from the setBounds call at the end.
     */
    void initComponents()throws Exception {
        getContentPane().setLayout(null);
        contentPanel.setPreferredSize(new Dimension(427, 415));
        contentPanel.setBounds(new Rectangle(10, 10, 360, 428));
        contentPanel.setLayout(null);
        scrollPane.setBounds(new Rectangle(34, 80, 248, 285));
        table.setModel(tableModel);
        setContentPane(contentPanel);
        closeButton.setBounds(new Rectangle(104, 382, 110, 32));
        closeButton.setText(decode(""));
        nameLabel.setFont(new java.awt.Font(decode(""), 1, 12));
        nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        nameLabel.setText(decode(""));
        nameLabel.setBounds(new Rectangle(34, 52, 78, 24));
        valueLabel.setBounds(new Rectangle(115, 52, 40, 24));
        valueLabel.setHorizontalAlignment(SwingConstants.CENTER);
        valueLabel.setFont(new java.awt.Font(decode(""), 1, 12));
        unitLabel.setBounds(new Rectangle(165, 52, 89, 24));
        unitLabel.setText(decode(""));
        unitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        unitLabel.setFont(new java.awt.Font(decode(""), 1, 12));
        countLabel.setFont(new java.awt.Font(decode(""), 1, 12));
        countLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        countLabel.setBounds(new Rectangle(254, 52, 32, 24));
        contentPanel.add(closeButton, null);
        contentPanel.add(nameLabel, null);
        contentPanel.add(valueLabel, null);
        contentPanel.add(countLabel, null);
        contentPanel.add(scrollPane, null);
        contentPanel.add(unitLabel, null);
        scrollPane.getViewport().add(table, null);
        this.setBounds(0, 0, 500, 450);
        closeButton.addKeyListener(this);
    }

    /**
     * The file path is built from Launcher.joinPath plus a suffix. Exactly recordCount triples are
     * read; if the file holds fewer, readInt throws EOFException, which is printed. Example: with
     * recordId 4 and the triples (4,10,12), (5,1,2) and (4,7,9), the model receives "10", "12",
     * "7" and "9".
     */
    private void loadRecords() {
        try {
            String file = new StringBuffer().append(Launcher.
                    joinPath(decode(""), decode(""))).append(
                    decode("")).toString();
            FileInputStream in = new FileInputStream(file);
            ObjectInputStream stream = new ObjectInputStream(in);
            for (int i = 0; i < recordCount; i++) {
                int id = stream.readInt();
                int in1 = stream.readInt();
                int out = stream.readInt();
                if (id == this.recordId) {
                    tableModel.addFloat(new Integer(in1).toString());
                    tableModel.addFloat(new Integer(out).toString());
                }
            }
            stream.close();
            in.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public int getRowCount() {
        return 0;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return null;
    }

    public void keyPressed(KeyEvent event) {
    }

    public void keyTyped(KeyEvent event) {
    }

    public void keyReleased(KeyEvent event) {
    }

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        // Each character is XORed with one of five keys chosen by its index modulo 5, so a second
        // pass returns the input.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
