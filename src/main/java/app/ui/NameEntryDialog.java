package app.ui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

/**
 * Basic input dialog that prompts user to select a folder and enter a file name
 * within that folder.
 */
public class NameEntryDialog extends JDialog implements KeyListener {

    RolloverButton okButton = new RolloverButton(
        Launcher.loadIcon(decodeText("")));

    RolloverButton cancelButton = new RolloverButton(
        Launcher.loadIcon(decodeText("")));

    RolloverButton helpButton = new RolloverButton(
        Launcher.loadIcon(decodeText("")));

    LookupPanel pathPanel = null;

    private String name = "";

    private String path = "";

    private int result = 0;

    private int listType = 0;

    private FolderManager directoryList = null;

    /**
     * Instantiates a new name entry dialog with the specified
     * parent dialog, modality, and list type.
     */
    public NameEntryDialog(Dialog parent, boolean modal, int listType) {

        super(parent, modal);
        this.listType = listType;
        initDialog(modal, true);
    }


    /**
     * Instantiates a new name entry dialog with the specified
     * parent frame, modality, and list type.
     */
    public NameEntryDialog(Frame parent, boolean modal, int listType) {

        super(parent, modal);
        this.listType = listType;
        initDialog(modal, true);
    }


    /**
     * Instantiates a new name entry dialog with the specified
     * modality, whether to show the window or not, and list type.
     */
    public NameEntryDialog(boolean modal, boolean show, int listType) {

        super((Frame) null, modal);
        this.listType = listType;
        initDialog(modal, show);
    }


    void focusNameField(WindowEvent event) {

        pathPanel.valueField.requestFocus();
        Component owner = getFocusOwner();
    }


    public void keyTyped(KeyEvent event) {}


    public void keyPressed(KeyEvent event) {

        Component component = getFocusOwner();
        int key = event.getKeyCode();

        if (component != null) {
            switch (key) {
                case KeyEvent.VK_ENTER:
                    submit();
            }
        }
    }


    public void keyReleased(KeyEvent event) {}


    void handleOk(ActionEvent event) {

        submit();
    }


    void handleHelp(ActionEvent event) {

        openHelp();
    }


    void handleCancel(ActionEvent event) {

        cancel();
    }


    /**
     * Returns the result status of this dialog. A "1" indicates a selection was
     * made; a "0" indicates the selection was not made.
     * 
     * @return status the user's response to this dialog.
     */
    public int getResult() {

        return result;
    }


    /**
     * Returns the name of the file entered by the user upon this dialog's
     * completion.
     * 
     * @return String the selected file's name
     */
    public String getFileName() {

        return name;
    }


    /**
     * Returns the parent directory of the file selected by the user upon this
     * dialog's completion.
     * 
     * @return String the parent directory of the selected file
     */
    public String getPath() {

        return path;
    }


    private void initDialog(boolean modal, boolean show) {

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
        this.setModal(modal);

        if (show) {
            this.show();
        }
    }


    private void buildLayout() throws Exception {

        getContentPane().setLayout(null);
        getContentPane().setBackground(Palette.background);
        setTitle(decodeText(""));
        setResizable(false);
        setSize(new Dimension(596, 248));
        addWindowListener(new DialogWindowListener(this));

        okButton.setBounds(new Rectangle(101, 189, 76, 26));
        okButton.setNextFocusableComponent(helpButton);
        okButton.setRequestFocusEnabled(false);
        okButton.addActionListener(new OkActionListener2(this));
        cancelButton.setBounds(new Rectangle(412, 189, 76, 26));
        cancelButton.setRequestFocusEnabled(false);
        cancelButton.addActionListener(new CancelActionListener5(this));
        helpButton.setBounds(new Rectangle(254, 189, 73, 23));
        helpButton.setNextFocusableComponent(cancelButton);
        helpButton.setRequestFocusEnabled(false);
        helpButton.addActionListener(new HelpActionListener4(this));

        // Initialize search panel for selecting a folder
        pathPanel = new LookupPanel(Launcher.mode, 50, this);
        pathPanel.setLocation(24, 22);

        getContentPane().add(pathPanel, null);
        getContentPane().add(cancelButton, null);
        getContentPane().add(okButton, null);
        getContentPane().add(helpButton, null);
    }


    private void submit() {

        String name;
        String dir;
        boolean success = false;
        File file;

        name = pathPanel.valueField.getText();
        File replace = null;

        if (name.length() != 0) {
            // File name was entered; validate name
            this.name = name;

            //get the derectory path from the combo box
            dir = pathPanel.combo.getSelectedItem().toString();

            //find its equivalent path
            path = "";
            FolderManager directoryList = new FolderManager(listType);
            Entry testEntry = null;

            int listSize = directoryList.items.size();
            for (int i = 0; i < listSize; i++) {
                testEntry = new Entry();
                testEntry = (Entry) directoryList.items.elementAt(i);

                if (testEntry.name.compareTo(dir) == 0) {
                    path = testEntry.path;
                    break;
                }
            }

            if (path.length() == 0) {
                // No path found for the selected folder
                OptionDialogs.showMessage(this, 
                                         decodeText(""),
                                         decodeText(""));
                success = false;
            }
            else {
                // Directory path found; validate it
                file = new File(path);

                if (!file.exists() || !file.isDirectory()) {
                    // Specified directory does not exist
                    OptionDialogs.showMessage(this, decodeText(""),
                                             decodeText(""));
                    success = false;
                    return;
                }

                // Check if directory contains a trailing backslash
                char last = (char) (path.length() - 1);
                char trail = (char) (path.charAt(last));

                if (trail != '\\') {
                    path += "";
                }

                // Validate file name within specified directory
                file = new File(path + pathPanel.valueField.getText() + Launcher.dataSuffix);

                if (file.exists()) {
                    // File exists; verify if over-write is desired
                    if (file.isDirectory()) {
                        // A directory exists with that name
                        OptionDialogs.showMessage(this,
                                                 decodeText(""),
                                                 decodeText(""));
                        success = false;
                        return;
                    } //end if file.isDirectory()

                    // Verify if over-write is desired
                    if (OptionDialogs.askChoice(this, decodeText("")
                                                      + pathPanel.valueField.getText()
                                                      + decodeText(""),
                                               decodeText("")) == OptionDialogs.yes) {
                        // Delete existing file
                        file.delete();
                        success = true;
                    } //end if answer is Yes
                } //end if file exists
                else {
                    success = true;
                }
            } //end else if directory path found
        } //end if name chosen
        else {
            // No file name has been specified
            int optionValue = OptionDialogs.askChoice(this, decodeText(""),
                                      decodeText(""));

            // Check if user wants to quit
            if (optionValue == OptionDialogs.yes) {
                success = true;
                result = 0;
                dispose();
                return;
            } //end if answer = Yes to quit
            else {
                return;
            } //end else answer = No
        } //end else name not chosen

        if (success) {
            result = 1;
            dispose();
        }
    }


    private void openHelp() {

        Launcher.openUrl(decodeText("")
                          + Launcher.helpSuffix);
    }


    private void cancel() {

        path = "";
        name = "";
        result = 0;
        dispose();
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
                    code ^= '.';
                    break;
                case 1:
                    code ^= '|';
                    break;
                case 2:
                    code ^= '|';
                    break;
                case 3:
                    code ^= '\t';
                    break;
                default:
                    code ^= 'd';
                    break;
            }

            value[index] = code;
        }

        return new String(value);
    }

}
