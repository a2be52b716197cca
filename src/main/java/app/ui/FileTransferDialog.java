/*
 * Dialog for copying selected files to a chosen destination folder. The user builds a separated
 * list of source paths in one text field and picks a folder in another. Start validates both
 * fields and splits the list into selectedFiles. It drops one protected entry when a license check
 * asks for that, then offers one of three copy modes through a ChoiceDialog. Each mode walks
 * selectedFiles, sorts every entry into outcome lists, and shows one combined summary built by
 * buildFileSummary. The sourceEntry and destEntry comparers are kept as fields and reused across
 * entries and runs.
 */
package app.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.filechooser.FileChooserDialog;
import app.filechooser.LookAndFeelConfig;
import app.data.Journal;
import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class FileTransferDialog extends JDialog
{
    /**
     * Absolute-layout container holding the help and cancel buttons and mainPanel; the copy
     * routines switch its cursor to WAIT and leave it that way, so the start handlers reset it
     * afterwards.
     */
    private JPanel rootPanel = new JPanel();
    private LabelBorder panelBorder = new LabelBorder(xorDecode(""));
    private static int margin = 6;
    private JPanel mainPanel = new JPanel();
    private JLabel fileLabel = new JLabel();
    private JTextField fileListField = new JTextField();
    private JButton selectFilesButton = new JButton();
    private JLabel destLabel = new JLabel();
    private JTextField destField = new JTextField();
    private JButton chooseDestButton = new JButton();
    private JButton startButton = new JButton();
    private RolloverButton helpButton =
        new RolloverButton(Launcher.loadIcon(xorDecode("")));
    private RolloverButton cancelButton =
        new RolloverButton(Launcher.loadIcon(xorDecode("")));
    /**
     * Comparer for the data-suffixed file of the current entry; created lazily, then re-aimed with
     * setFiles so one instance serves every loop pass and later runs.
     */
    private FileComparer sourceEntry;
    /**
     * Comparer for the column-suffixed companion file, reused the same way as sourceEntry.
     */
    private FileComparer destEntry;
    /**
     * Parsed source paths without suffixes, filled by parseSelectedFiles and read by the three
     * copy routines and countExistingSourceFiles; cleared at the start of each parse.
     */
    private Vector selectedFiles = new Vector();

    /**
     * Builds the widgets and prefills the destination inside one try block. An exception there,
     * such as an empty folder list in loadDefaultDestination, is only printed, so pack() is
     * skipped but the dialog still opens. It is then centred at a fixed 600x320 whatever pack
     * chose. For example, a 1920x1080 screen gives x = (1920-600)/2 = 660 and y = (1080-320)/2 =
     * 380.
     */
    public FileTransferDialog(Frame frame, String str, boolean b)
    {
        super(frame, str, b);

        try
        {
            initComponents();
            loadDefaultDestination();
            pack();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println(e.toString());
        }

        Dimension screenSize = getToolkit().getScreenSize();
        int x = (screenSize.width - 600) / 2;
        int y = (screenSize.height - 320) / 2;

        setBounds(x, y, 600, 320);
        setResizable(false);
        validate();
    }

    public FileTransferDialog()
    {
        this(null, "", false);
    }

    /**
     * Places every widget at fixed pixel bounds, because both the content pane and the panels use
     * a null layout. The focus chain runs from the file list to its button, then the destination
     * field and its button, then start and cancel. Help points back to the file list. Each button
     * gets its own listener object built around this dialog.
     */
    void initComponents() throws Exception
    {
        rootPanel.setLayout(null);
        getContentPane().setLayout(null);

        rootPanel.setBackground(Palette.background);
        rootPanel.setFont(new Font(xorDecode(""), 1, 12));
        rootPanel.setForeground(Color.white);
        rootPanel.setBounds(new Rectangle(-1, 0, 632, 445));

        mainPanel.setBackground(Palette.panelBackground);
        mainPanel.setFont(new Font(xorDecode(""), 1, 12));
        mainPanel.setBounds(new Rectangle(16, 23, 568, 201));
        mainPanel.setLayout(null);
        mainPanel.setBorder(panelBorder);

        fileLabel.setFont(new Font(xorDecode(""), 1, 12));
        fileLabel.setRequestFocusEnabled(false);
        fileLabel.setText(xorDecode(""));
        fileLabel.setBounds(new Rectangle(10, 43, 82, 19));

        fileListField.setFont(new Font(xorDecode(""), 1, 12));
        fileListField.setNextFocusableComponent(selectFilesButton);
        fileListField.setBounds(new Rectangle(103, 40, 355, 24));

        selectFilesButton.setBackground(new Color(0, 147, 221));
        selectFilesButton.setBounds(new Rectangle(464, 40, 89, 20));
        selectFilesButton.setFont(new Font(xorDecode(""), 1, 12));
        selectFilesButton.setForeground(Color.white);
        selectFilesButton.setNextFocusableComponent(destField);
        selectFilesButton.setText(xorDecode(""));
        selectFilesButton.addActionListener(new ExportPanelActionA(this));

        destLabel.setFont(new Font(xorDecode(""), 1, 12));
        destLabel.setRequestFocusEnabled(false);
        destLabel.setText(xorDecode(""));
        destLabel.setBounds(new Rectangle(11, 97, 202, 19));

        destField.setBounds(new Rectangle(207, 94, 251, 24));
        destField.setFont(new Font(xorDecode(""), 1, 12));
        destField.setNextFocusableComponent(chooseDestButton);

        chooseDestButton.setText(xorDecode(""));
        chooseDestButton.addActionListener(new ExportPanelActionB(this));
        chooseDestButton.setFont(new Font(xorDecode(""), 1, 12));
        chooseDestButton.setForeground(Color.white);
        chooseDestButton.setNextFocusableComponent(startButton);
        chooseDestButton.setBounds(new Rectangle(464, 94, 89, 20));
        chooseDestButton.setBackground(new Color(0, 147, 221));

        startButton.setBackground(new Color(0, 147, 221));
        startButton.setBounds(new Rectangle(245, 155, 89, 20));
        startButton.setFont(new Font(xorDecode(""), 1, 12));
        startButton.setForeground(Color.white);
        startButton.setNextFocusableComponent(cancelButton);
        startButton.setText(xorDecode(""));
        startButton.addActionListener(new ExportPanelActionC(this));

        cancelButton.setBounds(new Rectangle(135, 245, 71, 18));
        cancelButton.addActionListener(new ExportPanelActionD(this));

        helpButton.setBounds(new Rectangle(410, 245, 71, 18));
        helpButton.setNextFocusableComponent(fileListField);
        helpButton.addActionListener(new ExportPanelActionE(this));

        // mainPanel is added to rootPanel last, so the buttons on rootPanel come before it in
        // child order.
        getContentPane().add(rootPanel, null);
        mainPanel.add(fileListField, null);
        mainPanel.add(fileLabel, null);
        mainPanel.add(destLabel, null);
        mainPanel.add(destField, null);
        mainPanel.add(selectFilesButton, null);
        mainPanel.add(chooseDestButton, null);
        mainPanel.add(startButton, null);
        rootPanel.add(helpButton, null);
        rootPanel.add(cancelButton, null);
        rootPanel.add(mainPanel, null);
    }

    void pickFilesAction(ActionEvent e)
    {
        pickFiles();
    }

    /**
     * Enter and Space both trigger the same action as a click; other keys are ignored.
     */
    void pickFilesKey(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER ||
                e.getKeyCode() == KeyEvent.VK_SPACE)
        {
            pickFiles();
        }
    }

    /**
     * Opens the custom multi-file chooser and appends each chosen name not already in the field.
     * It also remembers the folder of the chosen files in Launcher.savedName for the next call.
     * Duplicate detection is a plain substring test on the existing text, so a name contained
     * inside an existing entry is treated as present and skipped.
     */
    private void pickFiles()
    {
        // Chooser arguments. The second slot is a start location built from the first character of
        // the install directory, a colon and the platform path separator; the other slots are
        // passed through unchanged.
        Object[] args ={(new Integer(8)),
                            (new String(new char[]
                                        {Launcher.installDir.charAt(0), ':',
                                        Launcher.getPathSeparator()})),
                            (new Integer(1)), "", null
                            };

        // A folder remembered from an earlier pick replaces the drive-root start location.
        if (Launcher.savedName.length() > 0)
            args[1] = Launcher.savedName;

        // Wait cursor covers the look-and-feel switch and chooser construction, which can be slow;
        // it is reset before the chooser becomes visible.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        LookAndFeelConfig.applyLookAndFeel(3000);

        FileChooserDialog dialog = new FileChooserDialog(args);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        String startDir = dialog.getCurrentDirectory().getName();
        int result = dialog.showOpenDialog(this);

        if (result == JFileChooser.APPROVE_OPTION)
        {
            startDir = dialog.getCurrentDirectory().getName();

            // The current text plus a separator is both the base for appending and the string
            // searched for duplicates.
            String fileList = fileListField.getText() + xorDecode("");

            String newFileList = fileList;

            for (int i = 0; i < dialog.getResults().length; i ++ )
            {
                // Column 1 of each result row holds the chosen file's path as a String.
                String fileName = new String((String) dialog.getResults()[i][1]);

                if (fileList.indexOf(fileName) == -1)
                    newFileList = newFileList + (new String(fileName)) +
                            xorDecode("");

                // Everything before the last separator is saved as the next start folder; a
                // separator at index 0 leaves savedName unchanged.
                int last = fileName.lastIndexOf("");

                if (last > 0)
                {
                    // With the separator at index 2, right after a drive prefix, the end moves
                    // past it so the saved root keeps its separator.
                    if (last == 2)
                        last ++ ;

                    Launcher.savedName = fileName.substring(0, last);
                }
            }

            // Drops a trailing two-character separator left by the last appended name. This
            // assumes the list is at least two characters long, or substring throws.
            if (newFileList.substring(newFileList.length() - 2,
                        newFileList.length()).equals(xorDecode("")))
                newFileList = newFileList.substring(0, newFileList.length() - 2);

            if (newFileList.substring(0, 1).equals(""))
                newFileList = newFileList.substring(2, newFileList.length());

            fileListField.setText(newFileList);
        }
    }

    /**
     * Lets the user pick a destination folder, directories only. The chooser starts at the folder
     * already typed, or else at a prefix of a system property value. An approved pick replaces the
     * field text; cancelling leaves it unchanged.
     */
    private void chooseDestination()
    {
        JFileChooser dialog = new JFileChooser();
        dialog.setVisible(true);

        String searchPath = "";
        PathFileChooser chooser = new PathFileChooser();

        if (!destField.getText().equals(""))
        {
            String destPath = destField.getText();
            chooser.setCurrentDirectory(new File(destPath));
        }
        else
        {
            // Without a typed folder, the start point is the property value cut just after the
            // first occurrence of a marker string. If the marker is absent, indexOf gives -1 and
            // substring(0, 0) yields an empty path.
            String installPath = (System.getProperty(xorDecode("")));
            int folderEnd = installPath.indexOf("");

            chooser.setCurrentDirectory(new File(installPath.substring(0,
                        folderEnd + 1)));
        }

        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        int returnVal = chooser.showDialog(this, xorDecode(""));

        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            File selection = chooser.getSelectedFile();
            String destPath = selection.getPath();
            destField.setText(destPath);
            destField.validate();
        }
    }

    void chooseDestinationAction(ActionEvent e)
    {
        chooseDestination();
    }

    void chooseDestinationKey(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER ||
                e.getKeyCode() == KeyEvent.VK_SPACE)
        {
            chooseDestination();
        }
    }

    /**
     * The cursor is reset here because the copy routines set the WAIT cursor on rootPanel and
     * never restore it.
     */
    void startAction(ActionEvent e)
    {
        startTransfer();
        rootPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    void startKey(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER ||
                e.getKeyCode() == KeyEvent.VK_SPACE)
        {
            startTransfer();
            rootPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Runs one transfer. It checks in order that the file list is non-empty, the destination is
     * non-empty and the destination exists; each failure shows a message, focuses the offending
     * field and stops. It then parses the list, removes a protected entry, and asks which mode to
     * use. A choice of 0 returns with the list intact, while every other path clears the list
     * field at the end.
     */
    private void startTransfer()
    {
        String destPath = destField.getText();
        String sourcePath = "";
        String fileName = "";
        int i;

        if (fileListField.getText().length() == 0)
        {
            OptionDialogs.showMessage(this,
                xorDecode(""),
                xorDecode(""));
            fileListField.requestFocus();
            return;
        }

        if (destField.getText().length() == 0)
        {
            OptionDialogs.showMessage(this,
                xorDecode(""),
                xorDecode(""));
            destField.requestFocus();
            return;
        }

        // The missing folder is shown at most 50 characters long. For example, a 60-character path
        // becomes its first 47 characters plus a suffix marker.
        if (!(new File(destPath)).exists())
        {
            String temp = destPath;

            if (temp.length() > 50)
                temp = temp.substring(0, 47) + xorDecode("");

            OptionDialogs.showMessage(this,
                xorDecode("") + temp,
                xorDecode(""));
            destField.setText("");
            destField.requestFocus();
            return;
        }

        parseSelectedFiles();

        // Removes any entry that equals, ignoring case, the path joined from the license folder
        // and header player name, but only while checkLicense() reports a positive value. The i--
        // keeps the loop on the element that slid into the removed slot.
        for (i = 0; i < selectedFiles.size(); i ++ )
        {
            String sampleFile = Launcher.joinPath(Launcher.license.folder,
                    Launcher.license.header.getPlayerName());

            if (((String) selectedFiles.elementAt(i)).equalsIgnoreCase(sampleFile) &&
                    Launcher.checkLicense() > 0)
            {
                OptionDialogs.showMessage(xorDecode(""),
                    xorDecode(""));
                selectedFiles.removeElementAt(i);
                i -- ;
            }
        }

        // if no files left to export, return
        if (selectedFiles.size() == 0)
        {
            fileListField.setText("");
            return;
        }

        // Work out which kinds of source files are present
        int fileLocation = countExistingSourceFiles();

        // countExistingSourceFiles gives 0, 1 or 2 and is passed to ChoiceDialog. Its selection
        // maps 1 to single files, 2 to paired files, 3 to size-checked files and 0 to cancel. A
        // selection outside these falls through to clearing the list.
        if (fileLocation > 0)
        {
            ChoiceDialog choice = new ChoiceDialog(this, xorDecode(""),
                    true, fileLocation);
            choice.show();

            switch (choice.selection)
            {
            case 1:
                processSingleFiles();

                break;

            case 2:
                processPairedFiles();

                break;

            case 3:
                processSizedFiles();

                break;

            case 0:
                return;
            }
        }
        else if (selectedFiles.size() > 1)
        {
            OptionDialogs.showMessage(xorDecode(""),
                xorDecode(""));
        }
        else
        {
            OptionDialogs.showMessage(xorDecode(""),
                xorDecode(""));
        }

        fileListField.setText("");

    }

    /**
     * Returns the text after the last occurrence of a first separator, or failing that of a second
     * one. A separator found only at index 0 does not count, since both tests require an index
     * above 0. With neither found, the path comes back whole.
     */
    private String baseName(String path)
    {
        if (path.lastIndexOf("") > 0)
        {
            return path.substring(path.lastIndexOf("") + 1, path.length());
        }
        else
        {
            int i = path.lastIndexOf("");

            if (i > 0)
                return path.substring(i + 1, path.length());
            else
                return path;
        }
    }

    /**
     * Returns the prefix before the first occurrence. It returns an empty string both when the
     * occurrence is missing and when it starts at index 0. The copy routines use it to derive a
     * source folder from a full path; a base name that also appears earlier in the path cuts the
     * folder short at that earlier spot.
     */
    private String substringBefore(String value, String occurrence)
    {
        int i = value.indexOf(occurrence);

        if (i > 0)
            return value.substring(0, i);
        else
            return "";
    }

    void cancelAction(ActionEvent e)
    {
        dispose();
    }

    void cancelKey(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER ||
                e.getKeyCode() == KeyEvent.VK_SPACE)
        {
            dispose();
        }
    }

    /**
     * Prefills the destination with the path of the first item from a FolderManager built with
     * argument 1. An empty item list makes elementAt(0) throw, which the constructor's catch
     * absorbs.
     */
    void loadDefaultDestination()
    {
        FolderManager folderManager = new FolderManager(1);
        Entry entry = new Entry();
        entry = (Entry) folderManager.items.elementAt(0);
        destField.setText(entry.path);
    }

    void showHelpAction(ActionEvent e)
    {
        Launcher.openUrl(xorDecode(""));
    }

    void showHelpKey(KeyEvent e)
    {
    }

    /**
     * Splits the file list field on a separator string into selectedFiles, replacing any earlier
     * contents. Each piece is trimmed to the text after its last space, then to the text after its
     * last occurrence of a second marker string. Empty results are dropped. The text after the
     * final separator gets the same treatment in the block below.
     */
    private void parseSelectedFiles()
    {
        String fileList = fileListField.getText();
        String fileName = "";
        int i;

        if (selectedFiles.size() > 0)
            selectedFiles.removeAllElements();

        i = fileList.indexOf("", 0);

        while (i > -1)
        {
            fileName = fileList.substring(0, i);

            int j = fileName.indexOf(" ");

            while (j > -1)
            {
                fileName = fileName.substring(j + 1,
                        fileName.length());
                j = fileName.indexOf(" ");
            }

            j = fileName.indexOf("");

            while (j > -1)
            {
                fileName = fileName.substring(j + 1,
                        fileName.length());
                j = fileName.indexOf("");
            }

            if (fileName.length() > 0)
                selectedFiles.addElement(fileName);

            fileList = fileList.substring(i + 1,
                    fileList.length());
            i = fileList.indexOf("", 0);
        }

        // The remainder after the final separator, or the whole text if there was none, is handled
        // like the pieces above.
        if (fileList.length() > 0)
        {
            fileName = fileList;

            int j = fileName.indexOf(" ");

            while (j > -1)
            {
                fileName = fileName.substring(j + 1,
                        fileName.length());
                j = fileName.indexOf(" ");
            }

            j = fileName.indexOf("");

            while (j > -1)
            {
                fileName = fileName.substring(j + 1,
                        fileName.length());
                j = fileName.indexOf("");
            }

            if (fileName.length() > 0)
                selectedFiles.addElement(fileName);
        }
    }

    /**
     * Copies each entry's data file and, when present, its column-suffixed companion. It records
     * each entry in one or more outcome lists, then shows a single summary. A data file that
     * already exists at the target is replaced only after the user accepts the prompt. A declined
     * prompt records nothing and moves focus to the destination button.
     */
    private void processSizedFiles()
    {
        String destPath = destField.getText();
        String sourcePath = "";
        int i;
        Vector renamedFiles = new Vector();
        Vector overwrittenFiles = new Vector();
        Vector overwrittenAlreadyExistFiles = new Vector();
        Vector somethingWentWrongFiles = new Vector();

        for (i = 0; i < selectedFiles.size(); i ++ )
        {
            String fileName = baseName((String) selectedFiles.elementAt(i));
            String sourceName =
                ((String) selectedFiles.elementAt(i)) + Launcher.dataSuffix;
            String destName = Launcher.joinPath(destPath, fileName) +
                Launcher.dataSuffix;
            String sourceName2 =
                ((String) selectedFiles.elementAt(i)) + Launcher.columnSuffix;
            String destName2 = Launcher.joinPath(destPath, fileName) +
                Launcher.columnSuffix;
            boolean overwrite2 = false;
            File checkIt2 = new File(sourceName2);

            // overwrite2 records whether the source companion file exists, not the target; it
            // decides whether the companion is copied at all.
            if (checkIt2.exists())
                overwrite2 = true;

            rootPanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            // For destinations whose first two characters match a fixed prefix, combined source
            // sizes above 1413.12 KiB are listed. For example, 1,500,000 bytes / 1024 = 1464.8
            // qualifies. The entry is still copied below, so it can land in two lists.
            if (destName.substring(0, 2).compareTo(xorDecode("")) == 0)
            {
                long size = (new File(sourceName)).length();

                if (overwrite2)
                    size = size + checkIt2.length();

                if (new Long(size).floatValue() / 1024.0F > 1413.12)
                    renamedFiles.add(selectedFiles.elementAt(i));
            }

            if (sourceEntry != null)
                sourceEntry.setFiles(sourceName, destName);
            else
                sourceEntry = new FileComparer(sourceName, destName);

            if (destEntry != null)
                destEntry.setFiles(sourceName2, destName2);
            else
                destEntry = new FileComparer(sourceName2, destName2);

            // Entries without a data file are listed as failures and nothing is copied; the
            // truncated name built here is not used afterwards.
            if (!sourceEntry.sourceExists())
            {
                String temp = fileName;

                if (temp.length() > 47)
                    temp = temp.substring(0, 44) + xorDecode("");

                somethingWentWrongFiles.addElement(selectedFiles.elementAt(i));
            }
            else if (sourceEntry.targetExists())
            {
                // Source and target naming the same path, ignoring case, means copying onto
                // itself. The entry is only listed and no copy is attempted.
                if (sourceName.toUpperCase().compareTo(
                                                      destName.toUpperCase()) == 0)
                {
                    overwrittenFiles.addElement(selectedFiles.elementAt(i));
                }
                else
                {
                    String temp = fileName;
                    String temp2 = destPath;

                    if (temp.length() > 48)
                        temp = temp.substring(0, 45) + xorDecode("");

                    if (temp2.length() > 48)
                        temp2 = temp2.substring(0, 45) + xorDecode("");

                    if (OptionDialogs.askChoice(this, xorDecode("") + temp +
                                    "" + xorDecode("") + temp2 +
                                    xorDecode(""), xorDecode("")) ==
                                OptionDialogs.ACCEPTED)
                    {
                        // After a successful data copy, any existing companion at the target is
                        // deleted first. It is then recopied only if the source has one, so a
                        // target companion without a source companion ends up removed.
                        if (sourceEntry.copy())
                        {
                            if (destEntry.targetExists())
                                destEntry.target.delete();

                            if (overwrite2)
                            {
                                if (destEntry.copy())
                                    overwrittenAlreadyExistFiles.addElement(selectedFiles.elementAt(i));
                            }
                            else
                            {
                                overwrittenAlreadyExistFiles.addElement(selectedFiles.elementAt(i));
                            }
                        }
                        else
                        {
                            renamedFiles.addElement(selectedFiles.elementAt(i));
                        }
                    }
                    else
                    {
                        chooseDestButton.requestFocus();
                    }
                }
            }
            else if (sourceEntry.copy())
            {
                if (overwrite2)
                {
                    if (destEntry.copy())
                    {
                        overwrittenAlreadyExistFiles.addElement(selectedFiles.elementAt(i));
                    }
                }
                else
                {
                    overwrittenAlreadyExistFiles.addElement(selectedFiles.elementAt(i));
                }
            }
            else
            {
                renamedFiles.addElement(selectedFiles.elementAt(i));
            }
        }

        String feedback = "";
        String tempDest = destPath;

        if (tempDest.length() > 50)
            tempDest = tempDest.substring(0, 47) + xorDecode("");

        // Every summary in this routine uses heading variant 3. The success list gets the
        // shortened destination appended, with wording chosen by whether one or several files
        // succeeded.
        feedback = buildFileSummary(3, overwrittenAlreadyExistFiles);

        if (feedback.length() > 0)
        {
            if (overwrittenAlreadyExistFiles.size() > 1)
            {
                feedback = feedback + xorDecode("") + tempDest +
                    "";
            }
            else
            {
                feedback = feedback + xorDecode("") + tempDest +
                    "";
            }
        }

        String tempString = buildFileSummary(3, renamedFiles);

        if (tempString.length() > 0)
        {
            if (renamedFiles.size() > 1)
            {
                tempString = tempString + xorDecode("");
            }
            else
            {
                tempString = tempString + xorDecode("");
            }

            tempString = tempString + xorDecode("");
            feedback = feedback + "" + tempString + "";
        }

        tempString = buildFileSummary(3, overwrittenFiles);

        if (tempString.length() > 0)
        {
            if (overwrittenFiles.size() > 1)
            {
                tempString = tempString + xorDecode("");
            }
            else
            {
                tempString = tempString + xorDecode("");
            }

            tempString = tempString + xorDecode("");
            feedback = feedback + "" + tempString + "";
        }

        tempString = buildFileSummary(3, somethingWentWrongFiles);

        if (tempString.length() > 0)
        {
            if (somethingWentWrongFiles.size() > 1)
            {
                tempString = tempString + xorDecode("");
            }
            else
            {
                tempString = tempString + xorDecode("");
            }

            feedback = feedback + "" + tempString + "";
        }

        if (feedback.length() > 0)
        {
            if (feedback.substring(feedback.length() - 1, feedback.length()).equals(""))
            {
                feedback = feedback.substring(0, feedback.length() - 1);
            }

            OptionDialogs.showMessage(this, feedback, xorDecode(""));

        }
    }

    /**
     * Builds one summary block. A heading is chosen by operation, where variant 3 alone varies
     * between singular and plural; any other value adds no heading. Each name is cut to 34
     * characters plus a marker and wrapped in a fixed prefix and suffix. An empty list returns an
     * empty string, which callers use to skip that block.
     */
    private String buildFileSummary(int operation, Vector names)
    {
        String result = "";

        if (names.size() > 0)
        {
            switch (operation)
            {
            case 1:
                result = result + xorDecode("");

                break;

            case 2:
                result = result + xorDecode("");

                break;

            case 3:

                if (names.size() > 1)
                    result = result + xorDecode("");
                else
                    result = result + xorDecode("");

                break;
            }

            String tempString = "";

            for (int i = 0; i < names.size(); i ++ )
            {
                tempString = (String) names.elementAt(i);

                if (tempString.length() > 34)
                    tempString = tempString.substring(0, 34) + xorDecode("");

                result = result + xorDecode("") + tempString +
                    xorDecode("");
            }

            // Trims a two-character tail matching the per-name suffix so the block does not end
            // with it.
            if (result.substring(result.length() - 2,
                        result.length()).equals(xorDecode("")))
                result = result.substring(0, result.length() - 2);
        }

        return result;
    }

    /**
     * Paired mode. It requires the data file or the column-suffixed file to exist, and lists
     * entries with neither as incomplete. For each entry it loads the source Journal, builds a
     * destination Journal with the copied header marked unchanged and set to LEVEL_10, and copies
     * the column file through destEntry. The destination Journal is saved only when that copy
     * succeeds.
     */
    private void processPairedFiles()
    {
        String destPath = destField.getText();
        String sourcePath = "";
        int i;
        Vector renamedFiles = new Vector();
        Vector overwrittenFiles = new Vector();
        Vector filesWithNewNames = new Vector();
        Vector somethingWentWrongFiles = new Vector();
        Vector incompleteFiles = new Vector();

        for (i = 0; i < selectedFiles.size(); i ++ )
        {
            String fileName = baseName((String) selectedFiles.elementAt(i));
            String sourceName =
                ((String) selectedFiles.elementAt(i)) + Launcher.dataSuffix;
            String destName = Launcher.joinPath(destPath, fileName) +
                Launcher.dataSuffix;
            String sourceName2 =
                ((String) selectedFiles.elementAt(i)) + Launcher.columnSuffix;
            String destName2 = Launcher.joinPath(destPath, fileName) +
                Launcher.columnSuffix;
            // checkIt2 is the column file and checkIt3 the data file; length() of a missing one is
            // 0, so the size check still works when only one exists.
            File checkIt2 =
                new File(((String) selectedFiles.elementAt(i)) +
                    Launcher.columnSuffix);
            File checkIt3 =
                new File(((String) selectedFiles.elementAt(i)) +
                    Launcher.dataSuffix);

            if (!checkIt2.exists() && !checkIt3.exists())
            {
                incompleteFiles.add(selectedFiles.elementAt(i));
            }
            else
            {
                String leftInfo = destName2.substring(0, 2);
                rootPanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));

                if (leftInfo.compareTo(xorDecode("")) == 0)
                {
                    long size_2 = checkIt2.length();
                    long size_3 = checkIt3.length();
                    long size = size_2 + size_3;

                    if (new Long(size).floatValue() / 1024.0F > 1413.12)
                        renamedFiles.add(selectedFiles.elementAt(i));
                }

                // Unlike the sized mode, the overwrite prompt here depends on whether the column
                // file already exists at the target.
                boolean overwrite2 = (new File(destName2)).exists();

                if (overwrite2)
                {
                    if (sourceName2.toUpperCase().compareTo(
                                                            destName2.toUpperCase()) == 0)
                    {
                        overwrittenFiles.addElement(selectedFiles.elementAt(i));
                    }
                    else
                    {
                        String temp = fileName;
                        String temp2 = destPath;

                        if (temp.length() > 48)
                            temp = temp.substring(0, 45) + xorDecode("");

                        if (temp2.length() > 48)
                        {
                            temp2 = temp2.substring(0, 45) + xorDecode("");
                        }

                        if (OptionDialogs.askChoice(
                                    this, xorDecode("") + temp +
                                    "" + xorDecode("") +
                                    temp2 + xorDecode(""),
                                    xorDecode("")) ==
                                    OptionDialogs.ACCEPTED)
                        {
                            // The source Journal is opened from the base name and the folder
                            // prefix before it; a failed load lists the entry under
                            // somethingWentWrongFiles.
                            Journal journal = new Journal(fileName,
                                    substringBefore(sourceName,
                                        fileName));

                            if (journal.load())
                            {
                                Journal destJournal = new Journal(fileName,
                                    destPath);
                                destJournal.copyHeaderFrom(journal);
                                destJournal.header.setChanged(false);
                                destJournal.header.setSlot(Launcher.LEVEL_10);
                                // Source streams are closed before the column copy, while the
                                // destination Journal stays open until it is saved.
                                journal.closeStreams();

                                if (destEntry != null)
                                {
                                    destEntry.setFiles(sourceName2, destName2);
                                }
                                else
                                {
                                    destEntry =
                                        new FileComparer(sourceName2,
                                            destName2);
                                }

                                // A missing source column file, possible when only the data file
                                // exists, ends as incomplete without saving the destination
                                // Journal.
                                if (destEntry.sourceExists())
                                {
                                    if (destEntry.copy())
                                    {
                                        destJournal.save();
                                        destJournal.closeStreams();
                                        filesWithNewNames.add(selectedFiles.elementAt(i));
                                    }
                                    else
                                    {
                                        renamedFiles.addElement(selectedFiles.elementAt(i));
                                    }
                                }
                                else
                                {
                                    incompleteFiles.add(selectedFiles.elementAt(i));
                                }
                            }
                            else
                            {
                                somethingWentWrongFiles.add(selectedFiles.elementAt(i));
                            }
                        }
                    }
                }
                else
                {
                    Journal journal = new Journal(fileName,
                            substringBefore(sourceName, fileName));

                    if (journal.load())
                    {
                        Journal destJournal = new Journal(fileName, destPath);
                        destJournal.copyHeaderFrom(journal);
                        destJournal.header.setChanged(false);
                        destJournal.header.setSlot(Launcher.LEVEL_10);
                        journal.closeStreams();

                        if (destEntry != null)
                            destEntry.setFiles(sourceName2, destName2);
                        else
                            destEntry = new FileComparer(sourceName2,
                                    destName2);

                        if (destEntry.sourceExists())
                        {
                            if (destEntry.copy())
                            {
                                destJournal.save();
                                destJournal.closeStreams();
                                filesWithNewNames.add(selectedFiles.elementAt(i));
                            }
                            else
                            {
                                renamedFiles.addElement(selectedFiles.elementAt(i));
                            }
                        }
                        else
                        {
                            incompleteFiles.add(selectedFiles.elementAt(i));
                        }
                    }
                    else
                    {
                        somethingWentWrongFiles.add(selectedFiles.elementAt(i));
                    }
                }
            }
        }

        String feedback = "";
        String tempDest = destPath;

        if (tempDest.length() > 50)
            tempDest = tempDest.substring(0, 47) + xorDecode("");

        // Every summary here uses heading variant 2; renamed and overwritten blocks each get two
        // fixed trailing texts appended.
        feedback = buildFileSummary(2, filesWithNewNames);

        if (feedback.length() > 0)
        {
            feedback = feedback + xorDecode("") + tempDest +
                "";
        }

        String tempString = buildFileSummary(2, renamedFiles);

        if (tempString.length() > 0)
        {
            tempString = tempString + xorDecode("");
            tempString = tempString + xorDecode("");
            feedback = feedback + "" + tempString + "";
        }

        tempString = buildFileSummary(2, overwrittenFiles);

        if (tempString.length() > 0)
        {
            tempString = tempString + xorDecode("");
            tempString = tempString + xorDecode("");
            feedback = feedback + "" + tempString + "";
        }

        tempString = buildFileSummary(2, incompleteFiles);

        if (tempString.length() > 0)
        {
            tempString = tempString + xorDecode("");

            feedback = feedback + "" + tempString + "";
        }

        tempString = buildFileSummary(2, somethingWentWrongFiles);

        if (tempString.length() > 0)
        {
            tempString = tempString + xorDecode("");
            feedback = feedback + "" + tempString + "";
        }

        if (feedback.length() > 0)
        {
            if (feedback.substring(feedback.length() - 1, feedback.length()).equals(""))
            {
                feedback = feedback.substring(0, feedback.length() - 1);
            }

            OptionDialogs.showMessage(this, feedback, xorDecode(""));

        }
    }

    /**
     * Single-file mode. It handles only the data-suffixed file and lists entries without one as
     * not found. It loads the source Journal, attaches its store to a new destination Journal,
     * copies the header, sets score, best score and lives to -1, and saves. Replacing an existing
     * target again waits for the user to accept the prompt.
     */
    private void processSingleFiles()
    {
        String destPath = destField.getText();
        String sourcePath = "";
        int i;
        Vector renamedFiles = new Vector();
        Vector overwrittenFiles = new Vector();
        Vector filesWithNewNames = new Vector();
        Vector somethingWentWrongFiles = new Vector();
        Vector notFoundFiles = new Vector();

        for (i = 0; i < selectedFiles.size(); i ++ )
        {
            String fileName = baseName((String) selectedFiles.elementAt(i));
            String sourceName =
                ((String) selectedFiles.elementAt(i)) + Launcher.dataSuffix;
            boolean overWrote = false;
            String destName = Launcher.joinPath(destPath, fileName) +
                Launcher.dataSuffix;
            File checkIt = new File(sourceName);

            if (checkIt.exists())
            {
                // Same size rule as the other modes, applied to the data file alone.
                String leftInfo = destName.substring(0, 2);
                rootPanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));

                if (leftInfo.compareTo(xorDecode("")) == 0)
                {
                    long size = checkIt.length();

                    if (new Long(size).floatValue() / 1024.0F > 1413.12)
                        renamedFiles.add(selectedFiles.elementAt(i));
                }

                overWrote = (new File(destName)).exists();

                if (overWrote)
                {
                    // Same path as the source, ignoring case, is only listed and never copied.
                    if (sourceName.toUpperCase().compareTo(
                                                           destName.toUpperCase()) == 0)
                    {
                        overwrittenFiles.addElement(selectedFiles.elementAt(i));
                    }
                    else
                    {
                        String temp = fileName;
                        String temp2 = destPath;

                        if (temp.length() > 48)
                            temp = temp.substring(0, 45) + xorDecode("");

                        if (temp2.length() > 48)
                        {
                            temp2 = temp2.substring(0, 45) + xorDecode("");
                        }

                        if (OptionDialogs.askChoice(
                                    this, xorDecode("") + temp +
                                    "" + xorDecode("") +
                                    temp2 + xorDecode(""),
                                    xorDecode("")) ==
                                    OptionDialogs.ACCEPTED)
                        {
                            Journal journal = new Journal(fileName,
                                    substringBefore(sourceName, fileName));

                            if (journal.load())
                            {
                                Journal destJournal = new Journal(fileName,
                                    destPath);
                                destJournal.copyHeaderFrom(journal);
                                // The destination shares the source store, and its data handle is
                                // closed after saving, before both Journals' streams are closed.
                                destJournal.attach(journal.store);
                                destJournal.header.setScore(-1L);
                                destJournal.header.setBestScore(-1L);
                                destJournal.header.setLives(-1L);
                                destJournal.save();
                                destJournal.data.close();
                                destJournal.closeStreams();
                                journal.closeStreams();
                                filesWithNewNames.add(selectedFiles.elementAt(i));
                            }
                            else
                            {
                                somethingWentWrongFiles.add(selectedFiles.elementAt(i));
                            }
                        }
                    }
                }
                else
                {
                    Journal journal = new Journal(fileName,
                            substringBefore(sourceName, fileName));

                    if (journal.load())
                    {
                        Journal destJournal = new Journal(fileName, destPath);
                        destJournal.copyHeaderFrom(journal);
                        destJournal.attach(journal.store);
                        destJournal.header.setScore(-1L);
                        destJournal.header.setBestScore(-1L);
                        destJournal.header.setLives(-1L);
                        destJournal.save();
                        destJournal.data.close();
                        destJournal.closeStreams();
                        journal.closeStreams();
                        filesWithNewNames.add(selectedFiles.elementAt(i));
                    }
                    else
                    {
                        somethingWentWrongFiles.add(selectedFiles.elementAt(i));
                    }
                }
            }
            else
            {
                notFoundFiles.add(selectedFiles.elementAt(i));
            }
        }

        String feedback = "";
        String tempString = "";
        String tempDest = destPath;

        if (tempDest.length() > 50)
            tempDest = tempDest.substring(0, 47) + xorDecode("");

        // Every summary here uses heading variant 1; the success block names the shortened
        // destination folder.
        feedback = buildFileSummary(1, filesWithNewNames);

        if (feedback.length() > 0)
        {
            feedback = feedback + xorDecode("") + tempDest +
                "";
        }

        tempString = buildFileSummary(1, renamedFiles);

        if (tempString.length() > 0)
        {
            tempString = tempString + xorDecode("");
            tempString = tempString + xorDecode("");
            feedback = feedback + "" + tempString + "";
        }

        tempString = buildFileSummary(1, overwrittenFiles);

        if (tempString.length() > 0)
        {
            tempString = tempString + xorDecode("");
            tempString = tempString + xorDecode("");
            feedback = feedback + "" + tempString + "";
        }

        tempString = buildFileSummary(1, notFoundFiles);

        if (tempString.length() > 0)
        {
            tempString = tempString + xorDecode("");
            feedback = feedback + "" + tempString + "";
        }

        tempString = buildFileSummary(1, somethingWentWrongFiles);

        if (tempString.length() > 0)
        {
            tempString = tempString + xorDecode("");
            feedback = feedback + "" + tempString + "";
        }

        if (feedback.length() > 0)
        {
            if (feedback.substring(feedback.length() - 1,
                        feedback.length()).equals(""))
            {
                feedback = feedback.substring(0, feedback.length() - 1);
            }

            OptionDialogs.showMessage(this, feedback, xorDecode(""));

        }
    }

    /**
     * Checks which source files of the selection exist on disk.
     *
     * @return 2 if a selected file exists together with its companion file,
     * 1 if only files without a companion exist, 0 if none exist
     */
    private int countExistingSourceFiles()
    {
        int count = 0;
        int i;

        for (i = 0; i < selectedFiles.size(); i ++ )
        {
            File checkIt =
                new File(((String) selectedFiles.elementAt(i)) +
                    Launcher.dataSuffix);

            if (checkIt.exists())
            {
                count ++ ;

                File checkInfo =
                    new File(((String) selectedFiles.elementAt(i)) +
                        Launcher.columnSuffix);

                if (checkInfo.exists())
                {
                    return 2;
                }
            }
        }

        if (count > 0)
            return 1;
        else
            return 0;
    }

    /**
     * XORs each character with a five-character key repeated by index modulo 5, so character 5
     * reuses the key of character 0. Running the result through again restores the input, and an
     * empty string comes back empty.
     */
    private static String xorDecode(String s)
    {
        char[] chars = s.toCharArray();
        int len = chars.length;

        for (int i = 0; i < len; i ++ )
        {
            int keyChar = switch(i % 5) {
                case 0 -> 'q';
                case 1 -> '&';
                case 2 -> '1';
                case 3 -> 'r';
                default -> '[';
            };
            chars[i] = (char) (chars[i] ^ keyChar);
        }

        return new String(chars);
    }
}
