package app.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.data.Journal;
import app.widgets.LabelBorder;
import app.widgets.NumericTextField;
import app.widgets.OptionDialogs;
import app.widgets.RolloverButton;

/**
 * Dialog that allows users to enter (and select) a name for the designated file
 * upon which a copy operation is to be performed.
 */
public class FolderCopyDialog extends JDialog implements KeyListener, MouseListener {

    private int mode = 0;

    private int kind = 0;

    RolloverButton helpButton = new RolloverButton(
        Launcher.loadIcon(decodeText("")));

    RolloverButton cancelButton = new RolloverButton(
        Launcher.loadIcon(decodeText("")));

    RolloverButton okButton = new RolloverButton(
        Launcher.loadIcon(decodeText("")));

    // Input components for the new name and search
    JLabel statusLabel = new JLabel();

    NumericTextField nameField = new NumericTextField();

    JPanel contentPanel = new JPanel();

    FileSearchPanel browsePanel = null;


    /**
     * Instantiates a new copy dialog with the specified parent dialog and
     * modality.
     * 
     * @param parent the parent of this dialog
     * @param modality the modality of this dialog
     */
    public FolderCopyDialog(Dialog parent, boolean modality, int kind) {

        super(parent, modality);
        this.kind = kind;
        initDialog(modality, true);
    }


    /**
     * Instantiates a new copy dialog with the specified parent frame and
     * modality.
     * 
     * @param parent the parent of this dialog
     * @param modality the modality of this dialog
     */
    public FolderCopyDialog(Frame parent, boolean modality, int kind) {

        super(parent, modality);
        this.kind = kind;
        initDialog(modality, true);
    }


    /**
     * Instantiates a new copy dialog with the specified modality and whether or
     * not it is visible.
     * 
     * @param modality the modality of this dialog
     */
    public FolderCopyDialog(boolean modality, boolean visible, int kind) {

        super((Frame) null, modality);
        this.kind = kind;
        initDialog(modality, visible);
    }


    public void keyTyped(KeyEvent event) {}


    /**
     * Handles invocation of ENTER key, as well as pressing of arrow keys over
     * fields and components.
     * 
     * @param event the event that initiated this method
     */
    public void keyPressed(KeyEvent event) {

        int code = event.getKeyCode();
        Object source = null;
        int mode = -1;

        // Change search mode if focus is on query field or selection table
        String target = event.getComponent().getName();

        if (target.equals(decodeText(""))) {
            // Indicate editing mode
            browsePanel.setSearchState(1);
            // Reset focus to query field
            browsePanel.queryField.requestFocus();
        }
        else if (target.equals(decodeText(""))
                 && browsePanel.resultTable.getSelectedRow() > -1) {
            // Indicate browsing mode
            browsePanel.setSearchState(2);
            // Reset focus to results table
            browsePanel.resultTable.requestFocus();
        }

        switch (code) {
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_RIGHT:
                // Arrow key; disable reaction to keypress
                event.setKeyCode(0);
                break;

            case KeyEvent.VK_ENTER:
                event.setKeyCode(0);

                if (browsePanel.resultTable.getSelectedRow() > -1) {
                    // Row is selected; make copy
                    copyEntry();
                }
                else {
                    // No selection; notify user
                    OptionDialogs.showMessage(this, 
                                                    decodeText(""),
                                                    Launcher.labels[22]);
                }
                break;

            case KeyEvent.VK_TAB:
                // Change focus to name field
                
                browsePanel.resultTable.transferFocus();
                this.nameField.requestFocus();
                break;
        }
    }


    public void keyReleased(KeyEvent event) {}


    public void mouseClicked(MouseEvent me) {

        if (me.getClickCount() == 2) {
            copyEntry();
        }
    }


    public void mousePressed(MouseEvent me) {}


    public void mouseReleased(MouseEvent me) {}


    public void mouseEntered(MouseEvent me) {}


    public void mouseExited(MouseEvent me) {}


    /**
     * Handles key input in the name field.
     * 
     * @param event the event that initiated this method
     */
    void handleKeyInput(KeyEvent event) {

        int keyCode = event.getKeyCode();

        if (keyCode != KeyEvent.VK_ENTER) {
            nameField.validateText(Launcher.labels[22]);
        }
    }


    void handleOk(ActionEvent event) {

        copyEntry();
    }


    void handleCancel(ActionEvent event) {

        closeDialog();
    }


    void handleHelp(ActionEvent event) {

        openHelp();
    }


    /**
     * Returns the status of this dialog.
     * 
     * @return int the status of this dialogue
     */
    public int getMode() {

        return mode;
    }


    private void initDialog(boolean modality, boolean visible) {

        try {
            buildLayout();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

        Dimension windowSize = this.getSize();
        Point windowOrigin = this.getLocation();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation((((int) screenSize.getWidth()) - windowSize.width) / 2, (((int) screenSize.getHeight()) - windowSize.height) / 2);
        this.setModal(modality);

        if (visible) {
            this.show();
        }
    }


    private void buildLayout() throws Exception {

        getContentPane().setLayout(null);
        setTitle(Launcher.labels[22]);
        getContentPane().setBackground(new Color(181, 222, 248));
        setResizable(false);
        setSize(new Dimension(590, 454));

        // Initialize file-search panel
        browsePanel = new FileSearchPanel(kind, true, 
                                             22, this);
        browsePanel.setLocation(19, 26);

        //-- Initialize name input panel for file name

        // Input panel
        contentPanel.setLayout(null);
        contentPanel.setBackground(new Color(216, 237, 251));
        contentPanel.setBorder(new LabelBorder(decodeText("")));
        contentPanel.setRequestFocusEnabled(false);
        contentPanel.setBounds(new Rectangle(18, 18, 555, 347));

        // Field label    
        statusLabel.setBounds(new Rectangle(30, 308, 184, 21));
        statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        statusLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        statusLabel.setFont(new Font(decodeText(""), 1, 12));
        statusLabel.setRequestFocusEnabled(false);
        statusLabel.setText(decodeText(""));

        // Input field
        nameField.setNextFocusableComponent(okButton);
        nameField.setBounds(new Rectangle(215, 308, 192, 21));
        nameField.addKeyListener(new NameFieldKeyListener(this));

        // Submit button  
        okButton.setFont(new Font(decodeText(""), 1, 12));
        okButton.setBounds(new Rectangle(410, 306, 96, 22));
        okButton.setNextFocusableComponent(cancelButton);
        okButton.addActionListener(new OkListener5(this));

        contentPanel.add(browsePanel, null);
        contentPanel.add(statusLabel, null);
        contentPanel.add(nameField, null);
        contentPanel.add(okButton, null);

        cancelButton.setBounds(new Rectangle(184, 385, 71, 18));
        cancelButton.setNextFocusableComponent(helpButton);
        cancelButton.addActionListener(new CancelListener10(this));

        helpButton.setBounds(new Rectangle(333, 385, 71, 18));
        helpButton.addActionListener(new HelpListener11(this));

        getContentPane().add(contentPanel, null);
        getContentPane().add(helpButton, null);
        getContentPane().add(cancelButton, null);
    }


    private void copyEntry() {

        String selName;
        String selDir;
        String name;
        File file;
        long[] index;
        int offset;
        int encodedCount;

        selDir = browsePanel.getSelectedCategory();
        name = nameField.getText();

        if (name.length() > 0) {
            // File name entered; get name of requested file for copying
            selName = browsePanel.getSelectedName();

            if ((selName == null) || selName.length() == 0) {
                // No selection has been made in browsing results
                OptionDialogs.showMessage(this, 
                                                 decodeText(""),
                                                 Launcher.labels[22]);
                return;
            } // end if (selName == null)
            else if (Launcher.joinPath(selDir, selName).equalsIgnoreCase(
                    Launcher.joinPath(Launcher.key, Launcher.owner))) {
                OptionDialogs.showMessage(this, 
                                                 decodeText(""),
                                                 Launcher.labels[22]);
            } // end else if file is active
            else {
                // File could be copied; verify if new name already exists
                file = new File(Launcher.joinPath(selDir, name) + Launcher.dataSuffix);

                if (file.exists()) {
                    // Make sure real name isn't too long to display
                    int maxLength = 45;

                    if (name.length() > maxLength) {
                        name = name.substring(0, maxLength - 5)
                               + decodeText("");
                    }

                    // File exists; prompt user to re-enter name
                    OptionDialogs.showMessage(this, decodeText("")
                                                          + name
                                                          + decodeText(""),
                                             Launcher.labels[22]);
                    nameField.setText("");
                    nameField.requestFocus();
                } // end if file exists
                else {

                    // Hour glass cursor
                    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    // Create entry objects for source and destination files
                    Journal source = null;
                    source = new Journal(selName, selDir);
                    source.load();

                    Journal target = new Journal(name, selDir);
                    target.load();

                    // Copy header to new file and attach the source store
                    target.copyHeaderFrom(source);
                    target.attach(source.store);
                    target.header.setPlayerName(name);

                    // Copy records if the source data store is active
                    if (source.data.fileExists()) {
                        target.data.create();
                        target.data.open();

                        // Set up index array and offset for copying records
                        index = new long[100000];
                        offset = 0;

                        // Copy records until exhausted
                        do {
                            // Obtain index array for source store
                            encodedCount = source.readLongs(index, offset, 
                                                               100000);

                            // Write the records read into the target store
                            if (encodedCount > 0) {
                                target.writeLongsEncoded(index, encodedCount);
                                offset += encodedCount;
                            } // end if encodedCount > 0
                        }
                        while (encodedCount == 100000);

                        // All records are copied
                        target.data.close();
                    } // end if source data store is active

                    // Save the new entry and release the source
                    target.save();
                    target.closeStreams();
                    target = null;

                    source.data.close();
                    source.closeStreams();
                    source.data.delete();
                    source.deleteFiles();
                    source = null;

                    // Reset query selection, refresh table values and foci
                    browsePanel.queryField.setText("");
                    browsePanel.resetSelection();
                    browsePanel.refreshTable();
                    browsePanel.refreshFocus();
                    nameField.setText("");

                    // Shift focus from name field to cancel button
                    cancelButton.requestFocus();

                    // Restore cursor
                    this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                    // Prompt user with a completion message
                    OptionDialogs.showMessage(this, decodeText(""),
                                             Launcher.labels[22]);
                } // end else file does not exist
            } // end else file not active
        } //end if name length
        else {
            // No file name has been specified; verify if selection has been made
            selName = browsePanel.getSelectedName();

            if ((selName != null) && selName.length() != 0) {
                // Selection has been made; prompt user to enter file name
                OptionDialogs.showMessage(this, 
                                                 decodeText(""),
                                                 Launcher.labels[22]);
                nameField.requestFocus();
            } // end if selected
            else {
                // No selection was made; prompt user with notice to make selection
                OptionDialogs.showMessage(this, decodeText(""),
                                                 Launcher.labels[22]);
                browsePanel.resultTable.requestFocus();
            } // end else no selection
        } // end else no name entered
    }


    private void openHelp() {

        Launcher.openUrl(decodeText(""));
    }


    private void closeDialog() {

        dispose();
    }


    /**
     * Deletes the files for the entry specified by the arguments to this
     * method.
     * 
     * @param srcName the name of the source file whose files should be removed
     * @param srcDir the directory of the source file whose files should be
     *    removed
     */
    private boolean deleteEntryFiles(String srcName, String srcDir) {

        File file = null;
        boolean success = false;

        file = new File(Launcher.joinPath(srcDir, srcName)
                         + Launcher.dataSuffix);

        if (file.exists()) {
            success = file.delete();
        } // end if file exists

        file = null;
        file = new File(Launcher.joinPath(srcDir, srcName) + Launcher.columnSuffix);

        if (file.exists()) {
            success = file.delete();
        }

        file = null;
        return success;
    }


    /**
     * Decodes masked strings.
     * 
     * @param data the string to be decoded
     * @return String the decoded string
     */
    private static String decodeText(String data) {

        char[] value = data.toCharArray();
        int length = value.length;

        for (int index = 0; index < length; index++) {
            char code = value[index];

            switch (index % 5) {
                case 0:
                    code ^= 'f';
                    break;
                case 1:
                    code ^= '@';
                    break;
                case 2:
                    code ^= '_';
                    break;
                case 3:
                    code ^= ':';
                    break;
                default:
                    code ^= 'r';
                    break;
            }

            value[index] = code;
        }

        return new String(value);
    }
}
