/*
 * A dialog that loads a combo box of choices from a query keyed on queryId, then fills a table
 * with rows for the chosen entry and count. The count field and the spinner are kept in step:
 * typing in the field sets the spinner, and moving the spinner writes the field and reloads rows
 * through loadRows. Changing the combo box updates selectedId and reloads as well. Confirming with
 * a selected row asks the RecordEditDialog2 listener to fill its row from this dialog, and
 * cancelling unlocks the listener's editing first.
 */
package app.ui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import app.widgets.CounterScrollBar;
import app.widgets.NumericTextField;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;
import app.db.DbConnection;

public class RecordSelectDialog2 extends JDialog {
    /**
     * Sets the spinner's maximum to maxQuantity + 10, which is 55 here.
     */
    private static int maxQuantity = 45;
    JPanel contentPanel = new JPanel();
    SelectTableModel tableModel = new SelectTableModel();
    FooterModel table = new FooterModel(tableModel);
    RecordEditDialog2 listener;
    JScrollPane scrollPane = new JScrollPane();
    private int selectedId;
    private int queryId;
    private int inputValue;
    /**
     * True only until the first loadRows call, so the wait cursor is shown on the first load
     * alone.
     */
    private boolean waitCursorPending = true;
    JButton helpButton = new RolloverButton(Launcher.loadIcon(decode("")));
    JButton okButton = new RolloverButton(Launcher.loadIcon(decode("")));
    JButton cancelButton = new RolloverButton(Launcher.loadIcon(decode("")));
    JLabel infoLabel = new JLabel();
    NumericTextField countField = new NumericTextField(2, 1, 45, 1);
    /**
     * Every query in this dialog runs through the statement held by this shared connection.
     */
    DbConnection connection = Launcher.statusPanel;
    /**
     * Parallel to the combo box items: index i holds the Integer id of combo item i, because
     * loadCombo adds each item and its id in the same loop pass.
     */
    Vector ids = new Vector();
    JLabel label = new JLabel();
    JComboBox comboBox = new JComboBox();
    CounterScrollBar spinner = new CounterScrollBar(countField);

    public RecordSelectDialog2() {
    }

    /**
     * After pack, the dialog is placed at the top right of the screen, 5 pixels from the right
     * edge and 20 from the top. queryId is set before loadCombo because the combo query includes
     * it. An SQLException shows a message and disposes the dialog; any other exception is only
     * printed.
     */
    public RecordSelectDialog2(JDialog parent, String title, boolean modal, int id) {
        super(parent, title, modal);
        try {
            initComponents();
            pack();
            Dimension dlgSize = getSize();
            Point loc = getLocation();
            setLocation((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() - dlgSize.width - 5,
                    20);

            try {
                queryId = id;
                loadCombo();

            } catch (SQLException ex) {
                OptionDialogs.showMessage(this, decode(""), decode(""));
                ex.printStackTrace();
                dispose();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * onConfirm and onCancel call listener, so they depend on this constructor having set it.
     * Mouse events on the table also go to the same RecordEditDialog2.
     */
    public RecordSelectDialog2(RecordEditDialog2 list, int id) {
        this(list, "", false, id);
        queryId = id;
        table.addMouseListener(list);
        listener = list;
    }

    /**
     * Every child is placed with fixed bounds under a null layout; contentPanel replaces the
     * content pane, so its null layout is the one in effect.
     */
    void initComponents() throws Exception {
        getContentPane().setLayout(null);
        contentPanel.setPreferredSize(new Dimension(355, 415));
        contentPanel.setBounds(new Rectangle(0, 0, 355, 415));
        contentPanel.setLayout(null);
        setSize(new Dimension(355, 415));
        setContentPane(contentPanel);
        setTitle(decode(""));

        scrollPane.setBounds(new Rectangle(24, 78, 305, 289));

        // tableModel Model used by table to display fields
        table.setModel(tableModel);

        helpButton.setBounds(new Rectangle(135, 382, 77, 24));
        helpButton.addActionListener(new HelpActionListener(this));
        okButton.setBounds(new Rectangle(16, 382, 77, 24));
        okButton.addActionListener(new OkActionListener(this));
        cancelButton.setBounds(new Rectangle(251, 382, 77, 24));
        cancelButton.addActionListener(new CancelActionListener(this));
        infoLabel.setFont(new Font(decode(""), 1, 12));
        infoLabel.setText(decode(""));
        infoLabel.setBounds(new Rectangle(184, 32, 97, 24));
        countField.setBounds(new Rectangle(287, 33, 30, 24));
        countField.setFont(new Font(decode(""), 1, 12));
        // Moving focus on from the count field goes straight to the table.
        countField.setNextFocusableComponent(table);
        countField.setHorizontalAlignment(SwingConstants.CENTER);
        countField.addKeyListener(new CountKeyListener(this));
        spinner.setUnitIncrement(-1);
        // Together with the next line, this limits the spinner to the range 0 to 55.
        spinner.setMinimum(0);
        spinner.setMaximum(maxQuantity + 10);
        spinner.setBounds(new Rectangle(317, 33, 19, 24));
        spinner.addAdjustmentListener(new SpinnerAdjustmentListener(this));
        label.setBounds(new Rectangle(15, 34, 50, 24));
        label.setFont(new Font(decode(""), 1, 12));
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        label.setText(decode(""));
        comboBox.setBounds(new Rectangle(74, 35, 100, 23));
        comboBox.setFont(new Font(decode(""), 1, 12));
        comboBox.addActionListener(new ComboActionListener(this));

        // The key listener handles Tab inside the table, and the focus handler makes sure a row is
        // selected when the table gains focus.
        table.addKeyListener(new TableKeyListener(this));
        table.addFocusListener(new TableFocusHandler(this));

        contentPanel.add(scrollPane, null);
        contentPanel.add(helpButton, null);
        contentPanel.add(label, null);
        contentPanel.add(comboBox, null);
        contentPanel.add(countField, null);
        contentPanel.add(infoLabel, null);
        contentPanel.add(spinner, null);
        contentPanel.add(cancelButton, null);
        contentPanel.add(okButton, null);
        contentPanel.setBackground(Palette.backgroundColor);

        scrollPane.getViewport().add(table, null);
        scrollPane.getViewport().setBackground(Palette.lightColor);
        scrollPane.setBackground(Palette.lightColor);
        addWindowListener(new WindowCloseListener(this));
    }

    /**
     * An empty count field clears the table and runs no query. Otherwise the query is built from
     * queryId, the count, the id of the selected combo item and Launcher.mode, in that order. Each
     * result row appends four values to the model: the begin code's name, the from number, the to
     * number and the end code's name. A -1 number is shown as blank, so from -1 and to 7 give ""
     * and "7".
     */
    private void loadRows() {
        tableModel.clear();
        if (countField.getText().length() == 0) {
            return;
        }
        int from = ((Integer) ids.elementAt(comboBox.getSelectedIndex())).intValue();
        int count = new Integer(countField.getText()).intValue();
        String query = new StringBuffer()
                .append(decode(""))
                .append(queryId).append(decode("")).append(count)
                .append(decode("")).append(from)
                .append(decode("")).append(Launcher.mode)
                .append(decode(""))
                .toString();

        // The current cursor is saved so that it can be put back once the results have been read.
        Cursor cursor = getCursor();
        if (waitCursorPending) {
            // Cursor type 3 is Cursor.WAIT_CURSOR.
            setCursor(new Cursor(3));
        }

        waitCursorPending = false;

        try {
            ResultSet results = connection.statement.executeQuery(query);
            boolean fResultsFound = false;
            
            while (results.next()) {
                fResultsFound = true;
                int begctrl = results.getInt(decode(""));
                int endctrl = results.getInt(decode(""));
                tableModel.addRow(Launcher.codeTable.findName(begctrl));
                String fromNo = results.getInt(decode("")) == -1 ? "" : new Integer(results.getInt(decode(""))).toString();
                String toNo = results.getInt(decode("")) == -1 ? "" : new Integer(results.getInt(decode(""))).toString();
                tableModel.addRow(fromNo);
                tableModel.addRow(toNo);
                tableModel.addRow(
                                  Launcher.codeTable.findName(endctrl));
            }
            
            results.close();            
            setCursor(cursor);

            // A query that returns no rows leaves the table empty and shows a message.
            if (!fResultsFound){
                OptionDialogs.showMessage(this,
                                                decode(""),
                                                decode(""));
            }

        } catch (SQLException sqlexception) {
            sqlexception.printStackTrace();
        }
    }

    /**
     * A spinner at 0 with an empty field clears the table. A spinner at 0 with text in the field
     * is pushed back to 1 and returns without writing the field. Otherwise the value is written to
     * the field and the rows are reloaded; for example, a spinner at 12 puts "12" in the field and
     * loads 12 rows.
     */
    void onAdjustment(AdjustmentEvent event) {
        int spinnerValue = spinner.getValue();
        if (spinnerValue == 0 && countField.getText().length() == 0) {
            tableModel.clear();
            return;
        }
        if (spinnerValue == 0) {
            spinner.setValue(1);
            return;
        }
        countField.setText(new StringBuffer().append("").append(spinnerValue).toString());
        loadRows();
    }

    /**
     * After the key is filtered, the field text is copied into the spinner, and an empty field
     * becomes 0, which onAdjustment treats as a request to clear the table.
     */
    void onCountKey(KeyEvent event) {
        countField.filterKey(event);
        String fieldText = countField.getText();
        if (fieldText.length() > 0) {
            spinner.setValue(new Integer(fieldText).intValue());
        } else {
            spinner.setValue(0);
        }
    }

    /**
     * In loadCombo, adding the first item selects it and fires this event before that item's id
     * reaches ids, so the empty check skips that early call.
     */
    void onComboChanged(ActionEvent event) {
        if (ids.size() == 0) {
            return;
        }
        selectedId = ((Integer) ((Integer) ids.elementAt(comboBox.getSelectedIndex()))).intValue();
        loadRows();
    }

    /**
     * The checks run in order: an empty count, then an empty table, then no selected row. Each
     * failure shows a message and leaves the dialog open, and only when all three pass is the
     * listener asked to fill its row.
     */
    void onConfirm(ActionEvent event) {
        if (countField.getText().length() == 0) {
            OptionDialogs
                    .showMessage(this, decode(""), decode(""));
        } else if(table.getRowCount() == 0) {
            OptionDialogs
                    .showMessage(this, decode(""), decode(""));            
        } else if(table.getSelectedRow() < 0) {
            OptionDialogs
                    .showMessage(this, decode(""), decode(""));            
        } else {
            listener.fillRowFromResult();
        }
    }

    /**
     * The listener's editing is unlocked before this dialog goes away.
     */
    void onCancel(ActionEvent event) {
        listener.unlockEditing();
        dispose();
    }

    void onHelp(ActionEvent event) {
        Launcher.openUrl(decode(""));
    }

    /**
     * Only key code 9, which is Tab, is handled. When the selection is in column 3, it moves back
     * to column 0 of the same row before focus leaves the table.
     */
    void onTabKey(KeyEvent event) {
        if (event.getKeyCode() != 9) {
            return;
        }
        if (table.getSelectedColumn() == 3) {
            table.changeSelection(table.getSelectedRow(), 0, false, false);
        }
        table.transferFocus();
    }

    /**
     * An empty table passes focus straight on. Otherwise column 0 of the selected row is selected,
     * or of row 0 when no row is selected.
     */
    void onTableFocus(FocusEvent event) {
        if(table.getRowCount() == 0) {
            table.transferFocus();
            return;
        }
        int row = table.getSelectedRow(); // make sure a row is selected if focus is gained
        row = row == -1 ? 0 : table.getSelectedRow();
        table.changeSelection(row, 0, false, false);
    }

    /**
     * Result column 2 supplies the display text and column 1 the id. Once loading is done,
     * selectedId takes the id of the selected item, which is the first item added.
     */
    private void loadCombo() throws SQLException {
        String query = new StringBuffer().append(decode(""))
                .append(queryId).toString();
        ResultSet results = connection.statement.executeQuery(query);
        while (results.next()) {
            comboBox.addItem(results.getString(2));
            ids.add(new Integer(results.getInt(1)));
        }
        results.close();
        if (ids.size() == 0) {
            return;
        } else {
            selectedId = ((Integer) ((Integer) ids.elementAt(comboBox.getSelectedIndex()))).intValue();
        }
    }

    public int getColumnCount() {
        return table.getColumnCount();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return tableModel.getValueAt(rowIndex, columnIndex);
    }

    public int[] getSelectedRows() {
        return table.getSelectedRows();
    }

    public int getSelectedId() {
        return selectedId;
    }

    public int getInputValue() {
        // The field is parsed on every call, so an empty field throws NumberFormatException.
        inputValue = new Integer(countField.getText()).intValue();
        return inputValue;
    }

    public int lookupId(String text) {
        return Launcher.codeTable.findId(text);
    }

    public void setSelectedId(int id) {
        selectedId = id;
    }

    public void setQueryId(int queryId) {
        this.queryId = queryId;
    }

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        // Each character is XORed with one of five keys chosen by its index modulo 5, and applying
        // the method twice returns the input.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
