package app.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import app.widgets.LabelBorder;
import app.widgets.NumericTextField;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class FileManagerDialog extends JDialog implements KeyListener, MouseListener
{

    private int result = 0;
    private int fileMode = 0;
    private FolderManager owner = null;
    private Vector pendingItems = null;
    private String message = "";

    RolloverButton openButton = new RolloverButton(Launcher.loadIcon(xorDecode("")));
    RolloverButton closeButton = new RolloverButton(Launcher.loadIcon(xorDecode("")));
    RolloverButton detailsButton = new RolloverButton(Launcher.loadIcon(xorDecode("")));
    RolloverButton actionButton = null;

    JPanel listPanel = new JPanel();
    RecordBrowserPanel fileList = null;
    Vector rowData = new Vector();
    private String title = "";
    private int mode = 0;
    JPanel infoPanel = new JPanel();

    JTextField pathField = new JTextField();
    JLabel pathLabel = new JLabel();
    JButton browseButton = new JButton();
    JPanel renamePanel = new JPanel();
    NumericTextField nameField = new NumericTextField(false);
    JLabel nameLabel = new JLabel();
    protected FileRenamer renamer = null;
    protected String resultPath = "";
    protected Object[] extraArgs = null;
    boolean interactive = true;

    public FileManagerDialog(JDialog parent, boolean modal, int fileMode, int mode, boolean interactive)
    {
        super(parent, modal);
        this.fileMode = fileMode;
        initialize(mode, modal, interactive);
    }

    public FileManagerDialog(Frame parent, boolean modal, int fileMode, int mode)
    {
        super(parent, modal);
        this.fileMode = fileMode;
        initialize(mode, modal, true);
    }

    public FileManagerDialog(JDialog parent, boolean modal, int fileMode, int mode)
    {
        super(parent, modal);
        this.fileMode = fileMode;
        initialize(mode, modal, true);
    }

    public FileManagerDialog(Frame parent, boolean modal, int fileMode, int mode, boolean interactive)
    {
        super(parent, modal);
        this.fileMode = fileMode;
        initialize(mode, modal, interactive);
    }

    public void keyTyped(KeyEvent event)
    {
    }

    public void keyPressed(KeyEvent event)
    {
        int keyCode = event.getKeyCode();
        int num = 0;
        if (event.getComponent().getName().equals(xorDecode(""))) {
            fileList.setState(1);
            fileList.searchField.requestFocus();
        } else if (event.getComponent().getName().equals(xorDecode("")) && fileList.table.getSelectedRow() > -1) {
            fileList.setState(2);
            fileList.table.requestFocus();
        }
        switch (keyCode)
        {
            case KeyEvent.VK_TAB:
                fileList.table.transferFocus();
                break;
            case KeyEvent.VK_ENTER:
            {
                if (fileList.table.getSelectedRow() <= -1) {
                    String modeText = titleFor(mode);
                    int answer = OptionDialogs.askChoice(FileManagerDialog.this, xorDecode("") + modeText.toLowerCase() + "", title + xorDecode(""));
                    if (answer == OptionDialogs.YES) {
                        result = 0;
                        this.dispose();
                    }
                } else {
                    switch (mode)
                    {
                        case 1:
                            openSelected();
                            break;
                        case 2:
                            deleteSelected();
                            break;
                        case 3:
                            renameSelected();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    public void keyReleased(KeyEvent event)
    {
        if (event.getComponent().getName().equals(xorDecode(""))) {
            nameField.validateText(xorDecode(""));
        }
    }

    public void mouseClicked(MouseEvent event)
    {
        if (event.getClickCount() == 2) {
            switch (mode)
            {
                case 1:
                    openSelected();
                    break;
                case 2:
                    deleteSelected();
                    break;
                case 3:
                    renameSelected();
                    break;
                default:
                    break;
            }
        }
    }

    public void mousePressed(MouseEvent event)
    {
    }

    public void mouseReleased(MouseEvent event)
    {
    }

    public void mouseEntered(MouseEvent event)
    {
    }

    public void mouseExited(MouseEvent event)
    {
    }

    void onOpenAction(ActionEvent event)
    {
        openFile();
    }

    void onCloseAction(ActionEvent event)
    {
        closeDialog();
    }

    void onDetailsAction(ActionEvent event)
    {
        showDetails();
    }

    public int getResult()
    {
        return result;
    }

    private void initialize(int mode, boolean modal, boolean interactive)
    {
        this.mode = mode;
        title = titleFor(this.mode);
        this.interactive = interactive;
        if (!interactive) {
            renamer = new FileRenamer(this);
        }
        try {
            buildLayout();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        Dimension size = getSize();
        getLocation();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((int) (screenSize.getWidth() - size.width) / 2, (int) (screenSize.getHeight() - size.height) / 2);
        this.setModal(modal);
        if (interactive) {
            this.show();
        }
    }

    private void buildLayout() throws Exception
    {
        this.getContentPane().setLayout(null);
        this.setTitle(title + xorDecode(""));
        this.getContentPane().setBackground(Palette.backgroundColor);
        this.setResizable(false);
        this.setSize(new Dimension(590, 438));
        listPanel.setLayout(null);
        listPanel.setBackground(Palette.panelColor);
        listPanel.setBorder(new LabelBorder(title));
        listPanel.setRequestFocusEnabled(false);
        listPanel.setBounds(new Rectangle(18, 23, 555, 342));
        openButton.setBounds(new Rectangle(376, 375, 83, 30));
        openButton.setFont(new Font(xorDecode(""), Font.BOLD, 12));
        openButton.addActionListener(new OpenActionListener(this));
        closeButton.setBounds(new Rectangle(120, 375, 80, 27));
        closeButton.setFont(new Font(xorDecode(""), Font.BOLD, 12));
        closeButton.addActionListener(new CloseActionListener2(this));
        detailsButton.setBounds(new Rectangle(17, 270, 111, 24));
        detailsButton.addActionListener(new DetailsActionListener(this));

        switch (mode)
        {
            case 1:
                actionButton = new RolloverButton(Launcher.loadIcon(xorDecode("")));
                actionButton.setBounds(new Rectangle(30, 38, 71, 18));
                if (interactive) {
                    fileList = new RecordBrowserPanel(fileMode, false, 0, this, 0, null, false);
                }
                infoPanel.setBounds(new Rectangle(185, 264, 389, 69));
                infoPanel.setBackground(Palette.panelColor);
                infoPanel.setLayout(null);
                infoPanel.setLayout(null);
                infoPanel.add(actionButton, null);
                listPanel.add(infoPanel, null);
                break;
            case 2:
                fileList = new RecordBrowserPanel(fileMode, true, 0, this, 0, null, false);
                actionButton = new RolloverButton(Launcher.loadIcon(xorDecode("")));
                actionButton.setBounds(new Rectangle(184, 304, 134, 18));
                listPanel.add(actionButton, null);
                break;
            case 3:
                fileList = new RecordBrowserPanel(fileMode, false, 0, this, 0, null, false);
                actionButton = new RolloverButton(Launcher.loadIcon(xorDecode("")));
                renamePanel.setBounds(new Rectangle(160, 264, 387, 69));
                renamePanel.setBackground(Palette.panelColor);
                renamePanel.setLayout(null);
                actionButton.setBounds(new Rectangle(45, 40, 94, 18));
                nameField.setBounds(new Rectangle(182, 9, 163, 20));
                nameField.setName(xorDecode(""));
                nameField.addKeyListener(this);
                nameLabel.setFont(new Font(xorDecode(""), Font.BOLD, 12));
                nameLabel.setText(xorDecode(""));
                nameLabel.setBounds(new Rectangle(3, 9, 168, 18));
                renamePanel.setLayout(null);
                renamePanel.add(nameField, null);
                renamePanel.add(nameLabel, null);
                renamePanel.add(actionButton, null);
                listPanel.add(renamePanel, null);
                break;
        }
        if (interactive) {
            fileList.setLocation(19, 26);
        }
        actionButton.addActionListener(new BrowseActionListener2(this));
        listPanel.add(detailsButton, null);
        if (interactive) {
            listPanel.add(fileList, null);
            fileList.table.setNextFocusableComponent(detailsButton);
        }
        this.getContentPane().add(listPanel, null);
        this.getContentPane().add(openButton, null);
        this.getContentPane().add(closeButton, null);
    }

    private void openFile()
    {
        String path = "";
        switch (mode)
        {
            case 1:
                Launcher.openUrl(xorDecode(""));
                break;
            case 2:
                Launcher.openUrl(xorDecode(""));
                break;
            case 3:
                Launcher.openUrl(xorDecode(""));
                break;
        }
    }

    private void closeDialog()
    {
        result = 0;
        this.dispose();
    }

    private void showDetails()
    {
        int count = fileList.table.getSelectedRows().length;
        if (fileList.table.getSelectedRows().length == 1) {
            String folderPath = fileList.getSelectedPath();
            int row = fileList.table.getSelectedRow();
            String fileName = fileList.table.getValueAt(row, 0).toString().trim();
            rowData = fileList.getRecords();
            Object[] item = (Object[]) (Object[]) rowData.elementAt(row);
            RecordDetailDialog detailDialog = new RecordDetailDialog(this, true, item);
        } else if (count == 0) {
            OptionDialogs.showMessage(FileManagerDialog.this, xorDecode(""), title + xorDecode(""));
        } else {
            OptionDialogs.showMessage(FileManagerDialog.this, xorDecode(""), title + xorDecode(""));
        }
    }

    private String titleFor(int mode)
    {
        switch (mode)
        {
            case 1:
                return xorDecode("");
            case 2:
                return xorDecode("");
            case 3:
                return xorDecode("");
        }
        return "";
    }

    void onBrowseAction(ActionEvent event)
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setVisible(true);
        String path = "";
        PathFileChooser fc = new PathFileChooser();
        if (!pathField.getText().equals("")) {
            path = pathField.getText();
            fc.setCurrentDirectory(new File(path));
        } else {
            path = System.getProperty(xorDecode(""));
            int pos = path.indexOf("");
            fc.setCurrentDirectory(new File(path.substring(0, pos + 1)));
        }
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (fc.showDialog(FileManagerDialog.this, xorDecode("")) == 0) {
            File file = fc.getSelectedFile();
            pathField.setText(file.getPath());
            pathField.validate();
        }
    }

    void onActionEvent(ActionEvent event)
    {
        switch (mode)
        {
            case 1:
                openSelected();
                break;
            case 2:
                deleteSelected();
                break;
            case 3:
                renameSelected();
                break;
        }
    }

    private void deleteSelected()
    {
        if (fileList.table.getSelectedRows().length > 0) {
            int[] selectedRows = fileList.table.getSelectedRows();
            String value = "";
            String targetPath = "";
            String path = fileList.getSelectedPath();
            int length = selectedRows.length;
            for (int x = 0; x < length; x++) {
                value = fileList.table.getValueAt(selectedRows[x], 0).toString().trim();
                targetPath = Launcher.joinPath(path, value) + Launcher.savedSuffix;
                Object entry = null;
                File file = new File(targetPath);
                String name = value;
                if (name.length() > 47) {
                    name = name.substring(0, 44) + xorDecode("");
                }
                if (!file.exists()) {
                    OptionDialogs.showMessage(FileManagerDialog.this, xorDecode("") + name + xorDecode(""), xorDecode(""));
                } else if (isProtected(Launcher.joinPath(path, value))) {
                    OptionDialogs.showMessage(FileManagerDialog.this, xorDecode("") + name + xorDecode(""), xorDecode(""));
                } else {
                    int option = OptionDialogs.askChoice(FileManagerDialog.this, xorDecode("") + name + xorDecode(""), xorDecode(""));
                    if (option == OptionDialogs.YES) {
                        if (file.delete()) {
                            fileList.tableModel.clear();
                            fileList.records.removeAllElements();
                            fileList.refreshTable();
                            fileList.configureTable();
                            fileList.configureScroll();
                            for (int y = x + 1; y < length; y++) {
                                selectedRows[y]--;
                            }
                        } else {
                            OptionDialogs.showMessage(FileManagerDialog.this, xorDecode("") + name, xorDecode(""));
                        }
                    }
                }
            }
        } else {
            OptionDialogs.showMessage(FileManagerDialog.this, xorDecode(""), xorDecode(""));
        }
    }

    private void renameSelected()
    {
        if (fileList.table.getSelectedRow() > -1) {
            String name = nameField.getText();
            if (name.length() > 0) {
                String path = fileList.getSelectedPath();
                int row = fileList.table.getSelectedRow();
                String filename = fileList.table.getValueAt(row, 0).toString().trim();
                String spath = Launcher.joinPath(path, filename) + Launcher.savedSuffix;
                if (filename.equalsIgnoreCase(name)) {
                    OptionDialogs.showMessage(FileManagerDialog.this, xorDecode(""), xorDecode(""));
                    nameField.setText("");
                    return;
                }
                if (isProtected(Launcher.joinPath(path, filename))) {
                    OptionDialogs.showMessage(FileManagerDialog.this, xorDecode(""), xorDecode(""));
                    nameField.setText("");
                    return;
                }
                File file = new File(spath);
                if (!file.exists()) {
                    OptionDialogs.showMessage(FileManagerDialog.this, xorDecode(""), xorDecode(""));
                    nameField.setText("");
                    return;
                }
                File target = new File(Launcher.joinPath(path, name) + Launcher.savedSuffix);
                boolean cont = true;
                if (target.exists()) {
                    int option = OptionDialogs.askChoice(FileManagerDialog.this, xorDecode("") + path + xorDecode(""), xorDecode(""));
                    if (option == OptionDialogs.NO) {
                        cont = false;
                    }
                }
                if (cont) {
                    FileRenamer fileRenamer = new FileRenamer(FileManagerDialog.this);
                    fileRenamer.setSource(spath);
                    fileRenamer.setNewName(name);
                    if (!fileRenamer.setTarget(Launcher.joinPath(path, name) + Launcher.savedSuffix) || !file.delete()) {
                        OptionDialogs.showMessage(xorDecode(""), xorDecode(""));
                    } else {
                        OptionDialogs.showMessage(xorDecode(""), xorDecode(""));
                    }
                    fileList.tableModel.clear();
                    fileList.records.removeAllElements();
                    fileList.refreshTable();
                    fileList.configureTable();
                    fileList.configureScroll();
                    nameField.setText("");
                }
            } else {
                OptionDialogs.showMessage(FileManagerDialog.this, xorDecode(""), xorDecode(""));
            }
        } else {
            OptionDialogs.showMessage(FileManagerDialog.this, xorDecode(""), xorDecode(""));
        }
    }

    private boolean isProtected(String path)
    {
        if (Launcher.factorMasks != null) {
            for (int index = 0; index < Launcher.factorMasks.names.length; index++) {
                if (Launcher.factorMasks.names[index] != null && Launcher.factorMasks.names[index].equalsIgnoreCase(path)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void openSelected()
    {
        if (fileList.table.getSelectedRow() > -1) {
            int row = fileList.table.getSelectedRow();
            String filename = fileList.table.getValueAt(row, 0).toString().trim();
            String path = fileList.getSelectedPath();
            resultPath = Launcher.joinPath(path, filename) + Launcher.savedSuffix;
            if (renamer == null) {
                renamer = new FileRenamer(FileManagerDialog.this);
            }
            renamer.setSource(resultPath);
            this.dispose();
        }
    }

    private boolean isValidFileChar(char c)
    {
        if (c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' ||
            c >= 'a' && c <= 'z' || c == '\u00f1' || c == '\u00d1' ||
            c == '-' || c == '_') {
            return true;
        }
        return false;
    }

    // Decodes a string obfuscated with a repeating five-value XOR key.
    private static String xorDecode(String value)
    {
        char[] chars = value.toCharArray();
        int keyLength = 5;
        for (int index = 0; index < chars.length; index++) {
            char key;
            switch (index % keyLength)
            {
                case 0:
                    key = '\u000E';
                    break;
                case 1:
                    key = '\u000F';
                    break;
                case 2:
                    key = 'c';
                    break;
                case 3:
                    key = 'B';
                    break;
                default:
                    key = '8';
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars);
    }
}
