/*
 * A modal Swing dialog for choosing a four-digit year, an item from a database-loaded combo box
 * and a day number, then editing a grid of paired numbers for that combination and writing them
 * back through SQL on a shared DbConnection. Each text field and its CounterScrollBar drive each
 * other: typing moves the counter, and moving the counter rewrites the field, empties the grid and
 * calls updateRecord. updateRecord reloads through loadRecord and fillTable only when the year,
 * item and day triple changes. fillTable records each row's loaded pair in originalValues; isDirty
 * and saveRows compare the grid against it, so only changed rows are updated, followed by one date
 * update. Changing the date or clearing the grid disables the selectors until a save resets the
 * form.
 */
package app.ui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import app.datepicker.DatePickerDialog;
import app.db.DbConnection;
import app.widgets.CounterScrollBar;
import app.widgets.LabelBorder;
import app.widgets.NumericTextField;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

/**
 * Implements FocusListener only for the length check on secondField in focusLost; the table's
 * focus events go through FocusRelay instead.
 */
public class ResultEntryDialog extends JDialog implements FocusListener {

    //member vars.
    JPanel contentPanel = new JPanel();
    JLabel leftLabel = new JLabel();
    JLabel middleLabel = new JLabel();
    JLabel rightLabel = new JLabel();
    JLabel titleLabel = new JLabel();
    
    /**
     * maxYear and minYear are static, so they already hold their values when this instance
     * initializer runs, even though they are declared at the end of the class.
     */
    NumericTextField secondField = new NumericTextField(4,1,maxYear,minYear); 
    /**
     * The upper bound passed here is maxValue + 10, which is 55, matching firstSlider's maximum.
     */
    NumericTextField firstField = new NumericTextField(2,1,maxValue+10,1);
    
    RolloverButton saveButton = new RolloverButton(Launcher.loadIcon(decryptString("")));
    RolloverButton cancelButton = new RolloverButton(Launcher.loadIcon(decryptString("")));
    RolloverButton nextButton = new RolloverButton(Launcher.loadIcon(decryptString("")));
    JButton helpButton = new RolloverButton(Launcher.loadIcon(decryptString("")));
    
    /**
     * fillTable adds five cells per row: a codeTable name, two NumericTextFields for the editable
     * pair in columns 1 and 2, a second codeTable name in column 3, and a marker in column 4.
     */
    EditableTableModel resultModel = new EditableTableModel();
    EditableTable resultTable = new EditableTable(resultModel);
    JComboBox itemComboBox = new JComboBox();
    JTextField dateField = new JTextField();
    
    /**
     * One Statement from this shared connection runs every query and update in the dialog, so a
     * new ResultSet is read and closed before the next statement runs.
     */
    DbConnection session = Launcher.statusPanel;
    /**
     * Parallel to the itemComboBox entries: index i of the combo box maps to the id at index i
     * here. reloadItems rebuilds both together.
     */
    Vector rowIds = new Vector();
    /**
     * Holds two Integers per loaded grid row, at positions 2i and 2i+1. saveRows and hasChanges
     * step through it in the same order as the rows, so it must be emptied together with the grid.
     */
    Vector originalValues = new Vector();
    String originalDate = "";
    
    /**
     * These three fields identify the record currently in the grid: selectedId is the item id,
     * currentFirst the year and currentSecond the day. -1 means nothing is loaded.
     */
    int selectedId = -1;
    int currentFirst = -1;
    int currentSecond = -1;
    
    /**
     * Written through the static setters by the listener classes. onYearKey restores prevFirst
     * into secondField, and onDayKey restores prevSecond into firstField, while the counters are
     * disabled.
     */
    private int prevFirst = -1;
    private int prevSecond = -1;
    /**
     * Starts true; loadRecord sets it false, and updateRecord shows the wait cursor only while it
     * is true.
     */
    private boolean autoUpdate = true;
    
    MouseListener mouseListener;
    
    CounterScrollBar firstSlider = new CounterScrollBar(firstField);
    CounterScrollBar secondSlider = new CounterScrollBar(secondField);
    DatePickerDialog lookup;

    
    JPanel borderPanel = new JPanel();
    JScrollPane scrollPane = new JScrollPane();
    
    JTextField shortField = new JTextField();
    JLabel separatorLabel = new JLabel();

    /**
     * The steps run in order: lay out the components, centre the window, pack it, run the startup
     * statements, and fill the item list. Any exception is printed, and the dialog is still
     * constructed.
     */
    public ResultEntryDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            initComponents();
            Dimension d = getSize();
            getLocation();
            
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Dimension screenSize = toolkit.getScreenSize();
            
            // Uses the 760x529 size set in initComponents. For example, on a 1920x1080 screen x =
            // (1920-760)/2 - 5 = 575 and y = (1080-529)/2 - 25 = 250.
            setLocation(((int)screenSize.getWidth() - d.width)/2 - 5, ((int)screenSize.getHeight() - d.height)/2 - 25);
            // pack sizes the window from contentPanel's preferred size, which is also 760x529, so
            // the centring computed above still fits.
            pack();
            
            runStartupScripts();
            // Passing true builds the query without a year, because secondField is still empty at
            // this point.
            reloadItems(true);
            
            secondField.requestFocus();
        }
        catch(Exception ex) { ex.printStackTrace(); }

    }

    /**
     * The modal flag passed here is false, but initComponents calls setModal(true), so the dialog
     * still ends up modal.
     */
    public ResultEntryDialog() {
        this(null, "", false);
    }

    /**
     * contentPanel and borderPanel use a null layout, so every component is placed only by its
     * setBounds rectangle. A component added without bounds would not be visible.
     */
    void initComponents() throws Exception {
        contentPanel.setLayout(null);
        //leftLabel attributes
        leftLabel.setFont(new Font(decryptString(""), Font.BOLD, 12));
        leftLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        leftLabel.setText(decryptString(""));
        leftLabel.setBounds(new Rectangle(29, 43, 80, 34));
        //middleLabel attributes
        middleLabel.setBounds(new Rectangle(253, 43, 54, 34));
        middleLabel.setFont(new Font(decryptString(""), Font.BOLD, 12));
        middleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        middleLabel.setText(decryptString(""));
        //rightLabel attributes
        rightLabel.setBounds(new Rectangle(442, 43, 57, 34));
        rightLabel.setFont(new Font(decryptString(""), Font.BOLD, 12));
        rightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        rightLabel.setText(decryptString(""));
        //shortField attributes
        shortField.setEditable(false);
        shortField.setBounds(new Rectangle(199, 49, 26, 24));
        shortField.setBackground(Palette.readOnlyBackground);
        shortField.setFont(new Font(decryptString(""), Font.BOLD, 12));
        shortField.setHorizontalAlignment(SwingConstants.CENTER);
        shortField.setRequestFocusEnabled(false);
        //separatorLabel attributes
        separatorLabel.setFont(new Font(decryptString(""), Font.BOLD, 14));
        separatorLabel.setHorizontalAlignment(SwingConstants.CENTER);
        separatorLabel.setText("");
        separatorLabel.setBounds(new Rectangle(183, 52, 15, 17));
        //secondField attributes
        secondField.setFont(new Font(decryptString(""), Font.BOLD, 12));
        // Tab order is secondField, itemComboBox, firstField, resultTable, saveButton,
        // cancelButton, helpButton. nextButton leads back to secondField.
        secondField.setNextFocusableComponent(itemComboBox);
        secondField.setHorizontalAlignment(SwingConstants.CENTER);
        secondField.setBounds(new Rectangle(118, 49, 65, 24));
        secondField.addKeyListener(new FirstFieldKeyListener2(this));
        secondField.addFocusListener(this);

        //secondSlider attributes
        secondSlider.setUnitIncrement(-1);
        // minYear-1 (1939) is a sentinel value below any valid year; onYearSliderMoved treats it
        // as "last notch" rather than as a year.
        secondSlider.setMinimum(minYear-1);
        secondSlider.setBounds(new Rectangle(224, 49, 19, 24));
        secondSlider.addAdjustmentListener(new FirstFieldFocusListener(this));

        //firstField attributes
        firstField.setFont(new Font(decryptString(""), Font.BOLD, 12));
        firstField.setNextFocusableComponent(resultTable);
        firstField.setHorizontalAlignment(SwingConstants.CENTER);
        firstField.setBounds(new Rectangle(508, 49, 35, 24));
        firstField.addKeyListener(new SecondFieldKeyListener2(this));

        //firstSlider attributes
        firstSlider.setUnitIncrement(-1);
        // 0 is this counter's sentinel value; onDaySliderMoved treats it as "no day" rather than
        // as a day number.
        firstSlider.setMinimum(0);
        firstSlider.setMaximum(maxValue + 10);
        firstSlider.setBounds(new Rectangle(543, 49, 19, 24));
        firstSlider.addAdjustmentListener(new FirstSliderListener(this));


        saveButton.setBounds(new Rectangle(105, 480, 77, 24));
        saveButton.setNextFocusableComponent(cancelButton);
        saveButton.addActionListener(new SaveActionListener3(this));

        //cancelButton attributes
        cancelButton.setBounds(new Rectangle(254, 480, 77, 24));
        cancelButton.setNextFocusableComponent(helpButton);
        cancelButton.addActionListener(new CancelActionListener7(this));
        
        //itemComboBox attributes
        itemComboBox.setFont(new Font(decryptString(""), Font.BOLD, 12));
        itemComboBox.setNextFocusableComponent(firstField);
        itemComboBox.setBounds(new Rectangle(321, 49, 104, 24));
        itemComboBox.addActionListener(new ItemActionListener(this));
        //titleLabel attributes
        titleLabel.setFont(new Font(decryptString(""), Font.BOLD, 12));
        titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        titleLabel.setText(decryptString(""));
        titleLabel.setBounds(new Rectangle(561, 43, 55, 34));
        //dateField attributes
        dateField.setFont(new Font(decryptString(""), Font.BOLD, 12));
        dateField.setNextFocusableComponent(helpButton);
        dateField.setEditable(false);
        dateField.setHorizontalAlignment(SwingConstants.CENTER);
        dateField.setBounds(new Rectangle(625, 49, 106, 24));
        dateField.setBackground(Palette.fieldBackground);
        dateField.addMouseListener(new LookupMouseListener(this));

        nextButton.setNextFocusableComponent(secondField);
        nextButton.setBounds(new Rectangle(566, 480, 77, 24));
        nextButton.addActionListener(new ResultEntryClearAdapter(this));
        helpButton.setBounds(new Rectangle(419, 480, 86, 24));
        helpButton.addActionListener(new HelpActionListener(this));

        borderPanel.setBounds(new Rectangle(109, 114, 556, 347));
        borderPanel.setLayout(null);
        borderPanel.setBorder(new LabelBorder(decryptString("")));
        borderPanel.setBackground(Palette.groupBackground);
        
        scrollPane.setBounds(new Rectangle(43, 35, 468, 275));
        setResizable(false);
        setTitle(decryptString(""));
        getContentPane().add(contentPanel, decryptString(""));
        // Overrides the modal argument given to the constructor.
        setModal(true);
        setSize(new Dimension(760, 529));
        scrollPane.getViewport().setBackground(Palette.fieldBackground);
        scrollPane.setBackground(Palette.fieldBackground);
        
        contentPanel.setPreferredSize(new Dimension(760, 529));
        contentPanel.setBackground(Palette.panelBackground);
        contentPanel.add(firstSlider, null);
        contentPanel.add(secondSlider, null);

        contentPanel.add(middleLabel, null);
        
        contentPanel.add(itemComboBox, null);
        contentPanel.add(rightLabel, null);
        contentPanel.add(firstField, null);
        contentPanel.add(borderPanel, null);
        borderPanel.add(scrollPane, null);
        scrollPane.getViewport().add(resultTable);
        contentPanel.add(cancelButton, null);
        contentPanel.add(nextButton, null);
        contentPanel.add(saveButton, null);
        contentPanel.add(helpButton, null);
        contentPanel.add(titleLabel, null);
        contentPanel.add(dateField, null);
        contentPanel.add(shortField, null);
        contentPanel.add(separatorLabel, null);
        contentPanel.add(secondField, null);
        contentPanel.add(leftLabel, null);
        
        resultTable.setNextFocusableComponent(saveButton);
        // With a null action map, the table's default key bindings have no actions to run, so
        // keyboard behaviour depends on the listeners added below.
        resultTable.setActionMap(null);
        resultTable.addKeyListener(new TableKeyListener3(this));
        resultTable.addFocusListener(new FocusRelay(this));
        
    }
    
    public void focusGained(FocusEvent fe) { 
    }
    
    /**
     * A year is accepted only if it is empty or has at least four digits. For example, "194" is
     * wiped and focus is pulled back to the field, so a partial year cannot be left behind.
     */
    public void focusLost(FocusEvent fe){
        //validate data
        String val = secondField.getText();
        if(val.length() > 0 && val.length() < 4) {
            secondField.setText("");
            secondField.requestFocus();
        }
    }

    /**
     * If both fields are empty, the dialog closes. If only one is filled, a message is shown and
     * nothing else happens, and an empty grid does nothing. Otherwise validateAndSave runs. A
     * negative result keeps the form as it is; 0 clears it and re-enables the selectors that
     * onLookup or onClear disabled. validateAndSave also returns 0 after disposing when nothing
     * changed.
     */
    void onSave(ActionEvent ae) {
        if(firstField.getText().length() == 0 && secondField.getText().length() == 0) {
            dispose();
            return;
        }
        else if(firstField.getText().length() == 0 || secondField.getText().length() == 0) {
            OptionDialogs.showMessage(this, decryptString(""),
                    decryptString(""));
            return;
        }
        if(resultModel.getRowCount() == 0)
            return;
        
        int result = validateAndSave();
        if(result == -2 ||  result == -1)
            return;
        
        int year  = new Integer(secondField.getText()).intValue();

        resetForm();
        firstSlider.setEnabled(true);
        secondSlider.setEnabled(true);
        itemComboBox.setEnabled(true);
        secondField.requestFocus();
    }
    
    void onCancel(ActionEvent ae) {
        dispose();
    }
    
    /**
     * Reached when the day counter moves. A value of 0 with an empty field just empties the grid.
     * A value of 0 while text is present pushes the counter back to 1.
     */
    void onDaySliderMoved(AdjustmentEvent e) {
        int val = firstSlider.getValue();
        firstField.requestFocus();
        
        //hitting the last notch..
        if(val == 0 && firstField.getText().length() == 0) {
            clearInputs();
            return;
        }
        else if(val == 0) {
            // Setting currentSecond to 0 makes the stored triple differ from any real day, so the
            // next updateRecord reloads instead of returning early.
            currentSecond = 0;
            firstSlider.setValue(1);
            return;
        }
        
        // The field is written for every value except maxValue-1 (44). updateRecord then runs only
        // when the event value is below maxValue (45).
        if(val != maxValue - 1)
            firstField.setText("" + val);
        
        clearInputs();
        
        if(e.getValue() < maxValue)
            updateRecord();
    }
    
    /**
     * Reached when the year counter moves. The 1939 sentinel with fewer than four digits in the
     * field empties the grid and forgets the year. With a full year in the field, the sentinel is
     * pushed back up to minYear.
     */
    void onYearSliderMoved(AdjustmentEvent e) {
        int val = secondSlider.getValue();
        secondField.requestFocus();
        
        //hitting the last notch..
        if(val == minYear-1 && secondField.getText().length() < 4) {
            clearInputs();
            shortField.setText("");
            currentFirst = -1;
            return;
        }
        else if(val == minYear-1) {
            secondSlider.setValue(minYear);
            return;
        }
        
        secondField.setText("" + val);
        if(val >= 1000) {
            // The short field shows the year after val, reduced to two digits. For example, 2023
            // gives (2023+1) % 100 = 24. The item list is then reloaded for the new year.
            int num = (val + 1) % 100;
            String s = new Integer(num).toString();
            if(s.length() == 1)
                s = "" + s;
            shortField.setText(s);
            reloadItems(false);
        }
        else
            shortField.setText("");
        
        clearInputs();
        updateRecord();
    }
    
    /**
     * While the day counter is disabled, after a date change or a clear, the key is undone by
     * restoring prevSecond. Otherwise the key is filtered and the text is mirrored into the
     * counter, with an empty field mapped to the sentinel 0.
     */
    void onDayKey(KeyEvent ke) {
        if(!firstSlider.isEnabled()) {
            firstField.setText("" + prevSecond);
            return;
        }
        int code = ke.getKeyCode();
        firstField.filterKey(ke);
        
        String s = firstField.getText();
        if(s.length() > 0)
            firstSlider.setValue(new Integer(s).intValue());
        else
            firstSlider.setValue(0);
    }
    
    /**
     * While the counter is disabled, the previous year in prevFirst is restored. Backspace and
     * Delete bypass filterKey. Fewer than four digits puts the counter on its 1939 sentinel; four
     * or more digits set it to the typed year.
     */
    void onYearKey(KeyEvent ke) {
        if(!secondSlider.isEnabled()) {
            secondField.setText("" + prevFirst);
            return;
        }
        if(ke.getKeyCode() != KeyEvent.VK_BACK_SPACE &&
                ke.getKeyCode() != KeyEvent.VK_DELETE)
            secondField.filterKey(ke);
        
        String s = secondField.getText();
        if(s.length() > 3)
            secondSlider.setValue(new Integer(s).intValue());
        else
            secondSlider.setValue(minYear-1);
    }
    
    void onRefresh(ActionEvent ae) {
        updateRecord();
    }
    
    /**
     * A picker result of 1 takes the chosen date, -1 clears the field, and anything else keeps the
     * old text. If the text changed, the year, day and item selectors are locked, so the record
     * cannot be switched while the shown date differs from the loaded one.
     */
    void onLookup(MouseEvent me) {
        String old = dateField.getText();
        lookup = new DatePickerDialog(decryptString(""), dateField.getText());
        
        if(lookup.getResult() == 1)
            dateField.setText(lookup.getSelectedText());
        else if(lookup.getResult() == -1)
            dateField.setText("");
        else
            dateField.setText(old);
        
        if(!old.equalsIgnoreCase(dateField.getText())) {
            firstSlider.setEnabled(false);
            secondSlider.setEnabled(false);
            itemComboBox.setEnabled(false);
        }
           
    }
    
    void onHelp(ActionEvent ae) {
        Launcher.openUrl(decryptString(""));
    }
    
    /**
     * Only proceeds if some row has text in column 1 or 2; otherwise a message is shown. After the
     * user confirms, both number columns of every row are blanked, and the selectors are locked as
     * onLookup does, so the cleared grid can only be saved or cancelled.
     */
    void onClear(ActionEvent ae) {
        
        boolean hasData = false;
        for(int i=0; i < resultModel.getRowCount(); i++) {
            if(((String)resultModel.getValueAt(i, 2)).length() != 0 || ((String)resultModel.getValueAt(i, 1)).length() != 0) {
                hasData = true;
                break;
            }
                
        }
        if(!hasData) {
            OptionDialogs.showMessage(this, decryptString(""), decryptString(""));
            return;
        }
        if(OptionDialogs.askChoice(this, decryptString(""), 
                decryptString("")) == OptionDialogs.NO)
            return;
        
        for(int i=0; i < resultModel.getRowCount(); i++) {
            resultModel.setCell("", i, 1);
            resultModel.setCell("", i, 2);
        }
        firstSlider.setEnabled(false);
        secondSlider.setEnabled(false);
        itemComboBox.setEnabled(false);
    }
    
    void onTableKey(KeyEvent ke) {
        if(ke.getKeyCode() != KeyEvent.VK_TAB) return;
        // With an empty grid, Tab passes focus on to the next component.
        if(resultTable.getRowCount() == 0) {
            resultTable.transferFocus();
            return;
        }
        
        if(ke.getKeyCode() < KeyEvent.VK_LEFT || ke.getKeyCode() > KeyEvent.VK_DOWN)
            return;
        
        int ncols = resultTable.getSelectedColumn();
        int nrows = resultTable.getSelectedRow();
        int kc = ke.getKeyCode();
        if(ncols < 0 || nrows < 0)
            return;
        // Right stops at column 2 and Left stops at column 1, so only the two number columns are
        // reached. Up on row 0 reselects the same cell. Down stops at the last row.
        switch(kc) {
            case KeyEvent.VK_RIGHT:
                if(ncols < 2) {
                    resultTable.setColumnSelectionInterval(ncols+1, ncols+1);
                    resultTable.setRowSelectionInterval(nrows, nrows);
                    resultTable.changeSelection(nrows, ncols + 1, false, false);
                }
                break;
                
            case KeyEvent.VK_LEFT:
                if(ncols > 1) {
                    resultTable.setColumnSelectionInterval(ncols-1, ncols-1);
                    resultTable.setRowSelectionInterval(nrows, nrows);
                    resultTable.changeSelection(nrows, ncols - 1, false, false);   
                }
                
                break;
                
            case KeyEvent.VK_UP:
                if(nrows > 0) {
                    resultTable.setRowSelectionInterval(nrows-1, nrows-1);
                    resultTable.setColumnSelectionInterval(ncols, ncols);
                    resultTable.changeSelection(nrows-1, ncols, false, false);
                }
                else {
                    resultTable.setRowSelectionInterval(nrows, nrows);
                    resultTable.setColumnSelectionInterval(ncols, ncols);
                    resultTable.changeSelection(nrows, ncols, false, false);
                }
                break;
            case KeyEvent.VK_DOWN:
                if(nrows < resultTable.getRowCount() - 1) {
                    resultTable.setRowSelectionInterval(nrows+1, nrows+1);
                    resultTable.setColumnSelectionInterval(ncols, ncols);
                    resultTable.changeSelection(nrows + 1, ncols, false, false);   
                }
                break;
                
        }
    }
    
    /**
     * Focus passes straight through an empty grid, so tabbing into it lands on the next component.
     */
    void onTableFocus(FocusEvent fe) {
        if(resultTable.getRowCount() == 0) {
            resultTable.transferFocus();
            return;
        }
        
    }
    
    /**
     * editingCanceled discards any edit in progress instead of committing it, and the selection is
     * dropped with it.
     */
    void onTableFocusLost(FocusEvent fe) {
        resultTable.clearSelection();
        resultTable.editingCanceled(null);
    }
    
    /**
     * Empties rowIds and the combo box, then refills both from one query, keeping them
     * index-aligned. The year comes from secondField only when resetSecond is false. On an
     * SQLException the trace is printed and the focus calls at the end are skipped.
     */
    private void reloadItems(boolean resetSecond) {
        try {
            String s =  "";
            int current = 0;
            rowIds.removeAllElements();
            itemComboBox.removeAllItems();
            if(resetSecond)
                s = decryptString("") + Launcher.mode + decryptString("");
            else {
                // onYearSliderMoved calls this only after writing a value of at least 1000 into
                // secondField, so the parse sees a full year.
                int year = new Integer(secondField.getText()).intValue();
                
                s =  decryptString("") + year + decryptString("") + Launcher.mode + decryptString("");
                
            }
            ResultSet rs = session.statement.executeQuery(s);
            while(rs.next()){
                itemComboBox.addItem(rs.getString(decryptString("")));
                rowIds.add(new Integer(rs.getInt(decryptString(""))));
            }
            rs.close();
        }
        catch(SQLException ex) { ex.printStackTrace(); return; }
        secondField.requestFocus();
        itemComboBox.setRequestFocusEnabled(false);
    }
    
    /**
     * Builds the query from the stored triple (currentFirst, selectedId, currentSecond) and
     * Launcher.mode, then fills the grid from it. autoUpdate is cleared first.
     */
    private void loadRecord() {
        autoUpdate = false;
        String s = ""; 
        try {
            s = decryptString("") + currentFirst + decryptString("") + selectedId + decryptString("") + currentSecond
             + decryptString("") + decryptString("") + Launcher.mode + decryptString("");
             ResultSet rs = session.statement.executeQuery(s);
             fillTable(rs);
             rs.close();
        }
        catch(SQLException ex) { ex.printStackTrace(); }
    }
    
    /**
     * The date is read only from the first row. Each row then adds the five cells in column order
     * and pushes its pair onto originalValues. A negative stored number is shown as an empty cell.
     */
    private void fillTable(ResultSet rs) throws SQLException {
        int rows = 0;
        int first = 0;
        int length = 0;
        while(rs.next()) {
            rows++;
            if(first == 0) {
                dateField.setText(fromStorageDate(rs.getString(decryptString(""))));
                originalDate = fromStorageDate(rs.getString(decryptString("")));
                first = 1;
            }
            int nday = rs.getInt(decryptString(""));
            resultModel.addCell(Launcher.codeTable.findName(nday));
            
            Integer num = new Integer(rs.getInt(decryptString("")));
            NumericTextField tf =  new NumericTextField(2, 1, 99, 0);
            if(num.intValue() >= 0)
                tf.setText(num.toString());
            else 
                tf.setText("");
            resultModel.addCell(tf);
            originalValues.add(num);
            
            Integer num2 = new Integer(rs.getInt(decryptString("")));
            NumericTextField tf2  =  new NumericTextField(2, 1, 99, 0);
            if(num2.intValue() >= 0)
                tf2.setText(num2.toString());
            else 
                tf2.setText("");
            resultModel.addCell(tf2);
            originalValues.add(num2);
            
            nday = rs.getInt(decryptString(""));
            resultModel.addCell(Launcher.codeTable.findName(nday));
            
            /* first > second */
            if(num.intValue() > num2.intValue()) {
                resultModel.addCell("");
                continue;
            }
            
            if(num.intValue() < num2.intValue()) {
                resultModel.addCell("");
                continue;
            }
            
            if(tf2.getText().length() > 0) {
                resultModel.addCell("");
                continue;
            }
            
            resultModel.addCell("");
                    
        }
        
        // Sizes the scroll pane to the row count. For example, 4 rows give 25*5 = 125. Exactly 10
        // rows give 269 and exactly 11 give 295 at y 24. 12 rows give 25*13 = 325 at y 24.
        int h = rows * 27;
        if(rows == 10)
            scrollPane.setBounds(new Rectangle(43, 35, 468, h - 1));
        else if(rows == 11)
            scrollPane.setBounds(new Rectangle(43, 24, 468, h - 2));
        else if(rows > 10)
            scrollPane.setBounds(new Rectangle(43, 24, 468, 25*(rows + 1)));
        else if(rows < 10)
            scrollPane.setBounds(new Rectangle(43, 35, 468, 25*(rows + 1)));
            
            
    }
    
    /**
     * With no changes, it closes the dialog and returns 0. It returns -1, after a message, for a
     * row with only one number filled, and -2 when the user declines a warning. Otherwise it
     * saves. It returns 0 whether or not saveRows succeeded; only the success message depends on
     * that.
     */
    private int validateAndSave(){
        int second = new Integer(firstField.getText()).intValue();
        int val = 0;
        
        int item0AllPos = -1;
        int itemAllPos = -1;
        
        if(!isDirty()) {
            dispose();
            return 0;
        }
        
        
        int result = checkBeforeSave();
        if(result == -1) {
            OptionDialogs.showMessage(this, decryptString(""), decryptString(""));
            return -1;
        }
        else if(result == -2) {
            saveButton.requestFocus();
            return -2;
        }
        else {
            if(saveRows())
                OptionDialogs.showMessage(decryptString(""), decryptString(""));
        }
        return 0;
    }
    
    /**
     * pos advances by 2 per row to stay aligned with originalValues. A row counts as changed when
     * either cell's text differs from the stored Integer's text. Each changed row gets two updates
     * keyed by the current triple and the codeTable ids of columns 0 and 3. The loop ends with one
     * date update. Any SQLException stops at that point and returns false.
     */
    private boolean saveRows() {
        int pos = 0;
        int fd = -1;
        int ml = -1;
        try {
            for(int i=0; i < resultModel.getRowCount(); i++) {
                String s = (String)resultModel.getValueAt(i, 1);    
                String s2 = (String)resultModel.getValueAt(i, 2);
                
                Integer prev = (Integer)originalValues.elementAt(pos);
                int val = (s.length() == 0) ? -1 : new Integer(s).intValue();
                
                Integer prev2 = (Integer)originalValues.elementAt(pos + 1);
                int val2 = (s2.length() == 0) ? -1 : new Integer(s2).intValue();
                if(!s.equals(prev.toString()) || !s2.equals(prev2.toString())) {
                    String date = (String)resultModel.getValueAt(i, 0);
                    String mdyz = (String)resultModel.getValueAt(i, 3);
                    int idate = Launcher.codeTable.findId(date);    
                    int imdyz = Launcher.codeTable.findId(mdyz);        
                    
                   String sql =  decryptString("") + val
                    + decryptString("") + val2 + decryptString("") + currentFirst + decryptString("") +  selectedId 
                    + decryptString("") + currentSecond 
                    + decryptString("") + idate + decryptString("") + imdyz + decryptString("") + Launcher.mode;
                    session.statement.executeUpdate(sql);

                   // Classifies the pair for the second update. For example, 3 and 1 give n = 1, 2
                   // and 5 give n = 2, and equal values, including two empty cells stored as -1,
                   // give n = 3.
                   int n = 1;
                   if(val > val2)
                       n = 1;
                   else if(val < val2)
                       n = 2;
                   else
                       n = 3;
                   
                   sql = decryptString("") + n + decryptString("") + val  + decryptString("") + val2 + decryptString("") + currentFirst + decryptString("") + selectedId + decryptString("") + currentSecond + decryptString("") + idate + decryptString("") + imdyz + decryptString("") + Launcher.mode;
                    session.statement.executeUpdate(sql);
                }
                pos += 2;
            }
          
            String s;
            // toStorageDate returns null for an empty date field, and the second statement form
            // omits the date value.
            if(toStorageDate(dateField.getText()) != null) 
                s = decryptString("") + toStorageDate(dateField.getText()) + decryptString("")
                + Launcher.mode + decryptString("") + currentFirst
                + decryptString("") + selectedId
                + decryptString("") + currentSecond;
            else
                s = decryptString("")
                + Launcher.mode + decryptString("") + currentFirst
                + decryptString("") + selectedId
                + decryptString("") + currentSecond;
            
            session.statement.executeUpdate(s);
        }
        catch(SQLException ex) { ex.printStackTrace(); return false; }
        
        return true;
    }
    
    /**
     * Empty cells are compared as -1. Returns true at the first value that differs from
     * originalValues.
     */
    private boolean hasChanges() {
        int pos = 0;
        for(int i=0; i < resultModel.getRowCount(); i++) {
            String s = (String)resultModel.getValueAt(i, 1);    
            String s2 = (String)resultModel.getValueAt(i, 2);
                
            int val = (s.length() == 0) ? -1 : new Integer(s).intValue();
            int val2 = (s2.length() == 0) ? -1 : new Integer(s2).intValue();
            
            if(val != ((Integer)originalValues.elementAt(pos++)).intValue())
                return true;
            if(val2 != ((Integer)originalValues.elementAt(pos++)).intValue())
                return true;
        }
        return false;
    }
    
    /**
     * Dirty means some grid value or the date text differs from what was loaded. originalDate is
     * null only when the first loaded row had no date, since fromStorageDate passes null through.
     */
    private boolean isDirty() {
         if(hasChanges())
             return true;
         if(originalDate != null && !originalDate.equals(dateField.getText()))
             return true; //date has changed
         else if(originalDate == null && dateField.getText().length() > 0) 
             return true;
        
         return false;
    }
    
    /**
     * Returns -1 if any row has exactly one of its two numbers filled. It returns -2 if the user
     * answers No to the blank-row warning, or to the warning for a date that normalizeDate
     * rejects; an empty date is rejected too. Otherwise it returns 0.
     */
    private int checkBeforeSave() {
        
        for(int i=0; i < resultModel.getRowCount(); i++) {
            String s =  (String)resultModel.getValueAt(i, 1);
            String s2 = (String)resultModel.getValueAt(i, 2);
            
            if((s.length() != 0 && s2.length() == 0) || (s.length() == 0 && s2.length() != 0))
                return -1;
        }
        if(hasEmptyRow() && OptionDialogs.askChoice(this, decryptString(""), decryptString("")) == OptionDialogs.NO)
            return -2;
        if(normalizeDate(dateField.getText()) == null && OptionDialogs.askChoice(this, decryptString(""), decryptString("")) == OptionDialogs.NO)
            return -2;
        else
            return 0;
    }
    
    private boolean hasEmptyRow() { 
        for(int i=0; i < resultModel.getRowCount(); i++) {
            String s = (String)resultModel.getValueAt(i, 1);    
            String s2 = (String)resultModel.getValueAt(i, 2);
            
            if(s.length() == 0 && s2.length() == 0)
                return true;
        }
        return false;
    }
    
     /**
      * Needs both the year and the day, and at least one item in the list. It returns early when
      * the selected triple equals the one already loaded, so repeated counter events do not
      * requery.
      */
     private void updateRecord() {
         
        if((firstField.getText().length() == 0 || secondField.getText().length() == 0)) 
            return;
        
        if(rowIds.size() <= 0) {
            selectedId = -1;
            return;
        }
            
        int itemId = ((Integer)rowIds.elementAt(itemComboBox.getSelectedIndex())).intValue(); //selected item
        int year = new Integer(secondField.getText()).intValue();
        int day = new Integer(firstField.getText()).intValue();
        
        //current record same as old one
        if(itemId == selectedId && currentFirst == year && currentSecond == day)
            return;
        
        clearInputs();
        selectedId = itemId;
        currentFirst = year;
        currentSecond = day;
        // Despite its name, this holds the cursor in effect before loading, which is put back
        // afterwards.
        Cursor hourglassCursor = getCursor();
        if(autoUpdate)
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
        loadRecord();
        setCursor(hourglassCursor);
    }
    
    /**
     * Runs two statements on open. SQLExceptions are swallowed, so the dialog opens even if either
     * one fails.
     */
    private void runStartupScripts() {
        try {
            String s  = decryptString("");
            session.statement.execute(s);
            String s2 = decryptString("");
            session.statement.execute(s2);
        }
        catch(SQLException ex) { }
    }
    
    /**
     * Setting the ids to -1 means the next selection never matches the stored triple, so it always
     * reloads.
     */
    private void resetForm() {
        firstField.setText("");
        secondField.setText("");
        firstSlider.setValue(0);
        shortField.setText(""); 
        clearInputs();
        selectedId = -1;
        currentFirst = -1;
        currentSecond = -1;
    }
    
    /**
     * Empties the grid and originalValues together, keeping saveRows' pair index aligned with the
     * rows, and resets the date baseline.
     */
    private void clearInputs() {
        dateField.setText("");
        firstField.enable();
        resultModel.clearRows(); 
        originalValues.removeAllElements();
        originalDate = "";
        
    }
    
    /**
     * Accepts only "dd/dd/dddd"-shaped text of exactly 10 characters with '/' at indexes 2 and 5.
     * It returns the eight characters without slashes; for example, "07/04/2021" gives "07042021".
     * Eight digits always fit in an int, so the parse fails only on a non-digit, which shows a
     * message.
     */
    private String normalizeDate(String s) {
         if(s.length() != 10)
             return null;
         
         if(s.charAt(2) != '/' ||  s.charAt(5) != '/')
             return null;
          String update = s.substring(0, 2).concat(s.substring(3, 5)).concat(s.substring(6, s.length()));
          
          try {
              new Integer(update).intValue();
          }
          catch(NumberFormatException ne) { 
              OptionDialogs.showMessage(this, decryptString(""), decryptString("")); 
              return null; 
          }
          
          return update;
    }
    
    /**
     * Moves the last four characters to the front and the first two to the end, then turns '/'
     * into '-'. For example, "07/04/2021" becomes "2021" + "/04/" + "07", which gives
     * "2021-04-07".
     */
    private String toStorageDate(String s) {
        if(s == null || s.length() == 0)
            return null;
        
         String new_s = s.substring(s.length() - 4, s.length( )).concat(s.substring(2, s.length() -4)).concat(s.substring(0, 2));
         return new_s.replace('/', '-');
    }
    
    /**
     * The reverse of toStorageDate. For example, "2021-04-07" becomes "07" + "-04-" + "2021",
     * which gives "07/04/2021".
     */
    private String fromStorageDate(String s) {
        if(s == null)
            return null;
        String new_s = s.substring(s.length() - 2, s.length( )).concat(s.substring(4, s.length() -2)).concat(s.substring(0, 4));
        return new_s.replace('-', '/');
    }
    
    /**
     * maxValue sets the day range: firstField and firstSlider go up to maxValue+10, and
     * onDaySliderMoved tests maxValue-1 and maxValue.
     */
    private static int maxValue = 45;
    private static int maxYear = 2099;
    private static int minYear = 1940;
    
    /**
     * Static package-level setters let the listener classes write the private prev fields; each
     * returns the value written.
     */
    static int setPrevFirst(ResultEntryDialog tf, int i) { 
        return (tf.prevFirst = i); 
    }
   
    static int setPrevSecond(ResultEntryDialog tf, int i) { 
        return (tf.prevSecond = i); 
    }
    
    static boolean checkDirty(ResultEntryDialog rf) {  return rf.isDirty(); }
    
    /**
     * XORs each character with one of five fixed characters chosen by its index mod 5. Because XOR
     * is its own inverse, applying it twice returns the input, and an input of any length maps to
     * an output of the same length.
     */
    private static String decryptString(String s) {
     char[] chars = s.toCharArray();
     char b1 = '!';
     char b2 = '\\';
     char b3 = '\35';
     char b4 = '@';
     char b5 = 'c';
     for(int i = 0, len = chars.length; i < len; i++) {
        char c = chars[i];
         int code;
         switch(i % 5) {
             case 0:  code = b1;  break;
             case 3:  code = b4;  break;
             case 2:  code = b3;  break;
             case 1:  code = b2;  break;
             default: code = b5;
         }
         chars[i] = (char)(c ^ code);
     }
     s = new String(chars);
     return s;
 }
    
}
