/*
 * A fixed-size Swing dialog shows a source journal, named by Launcher.owner in folder
 * Launcher.key, and copies it in one of four variants chosen by radio buttons. Each variant sets a
 * mode from 10 to 13 and a name suffix. When the window opens, initSession snapshots
 * Launcher.license into pendingSession and refreshState loads the sizes shown. Start creates a
 * CopyWorker on its own thread, and a one-second Swing Timer polls the worker's counters into the
 * bars and fields until it finishes. Closing through the close button or a window event calls
 * releaseSession, which stops the worker, puts the snapshot back into the Launcher and deletes the
 * matching FolderManager record.
 */
package app.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import app.data.Journal;
import app.widgets.Formatter;
import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class TransferDialog extends JDialog {
    JLabel titleLabel = new JLabel();
    JTextField sourceField = new JTextField();
    JTextField targetField = new JTextField();
    /**
     * Each RolloverButton gets its icon from Launcher.loadIcon, using a name that decryptString
     * computes when the field is initialized.
     */
    RolloverButton closeButton = new RolloverButton(
            Launcher.loadIcon(decryptString("")));
    RolloverButton startButton = new RolloverButton(
            Launcher.loadIcon(decryptString("")));
    RolloverButton stopButton = new RolloverButton(
            Launcher.loadIcon(decryptString("")));
    JProgressBar transferProgress = new JProgressBar();
    RolloverButton saveButton = new RolloverButton(
            Launcher.loadIcon(decryptString("")));
    RolloverButton verifyButton = new RolloverButton(
            Launcher.loadIcon(decryptString("")));
    /**
     * sourceDir, fileName and outputName are filled from Launcher.key and Launcher.owner by
     * refreshState, and all three are cleared together when either of those is empty.
     */
    private String sourceDir = new String();
    private String fileName = new String();
    private String outputName = new String();
    private Journal session;
    /**
     * Score from the source journal's header, cast to int in refreshState. It is the maximum of
     * both progress bars and the denominator of every total percentage.
     */
    private int totalSize = 0;
    /**
     * Value handed to the CopyWorker constructor. The option handlers set 10, 11, 12 or 13, and
     * the initial 10 is the value optionD's handler would set.
     */
    private int mode = 10;
    /**
     * Position and signed step of the bouncing slider. updateProgress reverses the step when the
     * position leaves 0..100.
     */
    private int progressStep = 0;
    private int progressDelta = 5;
    /**
     * Built in buildLayout with a 1000 ms delay. It is started by startTransfer and stopped by
     * updateProgress when the worker finishes or is null.
     */
    private javax.swing.Timer progressTimer = null;
    /**
     * Set only in startTransfer. It stays non-null after a run until releaseSession clears it, so
     * updateProgress and cancelTransfer can still read the finished counters.
     */
    private CopyWorker worker;
    private Thread workerThread;
    JPanel topPanel = new JPanel();
    JPanel middlePanel = new JPanel();
    JLabel sizeLabel = new JLabel();
    JTextField totalSizeField = new JTextField();
    JLabel sourceLabel = new JLabel();
    JLabel targetLabel = new JLabel();
    JTextField copiedSizeField = new JTextField();
    JLabel percentLabel = new JLabel();
    JTextField percentField = new JTextField();
    JRadioButton optionD = new JRadioButton();
    JRadioButton optionE = new JRadioButton();
    JRadioButton optionF = new JRadioButton();
    JRadioButton optionG = new JRadioButton();
    private ButtonGroup optionGroup = new ButtonGroup();
    RolloverButton resumeButton = new RolloverButton(
            Launcher.loadIcon(decryptString("")));
    RolloverButton playButton = new RolloverButton(
            Launcher.loadIcon(decryptString("")));
    JPanel bottomPanel = new JPanel();
    JLabel spacerLabel = new JLabel();
    JLabel elapsedLabel = new JLabel();
    JTextField percentTotalField = new JTextField();
    JLabel percentSuffixLabel = new JLabel();
    JTextField percentDoneField = new JTextField();
    JProgressBar fileProgress = new JProgressBar();
    JLabel fileLabel = new JLabel();
    JLabel fileSuffixLabel = new JLabel();
    JTextField elapsedField = new JTextField();
    JLabel speedLabel = new JLabel();
    JLabel etaLabel = new JLabel();
    JLabel etaTitleLabel = new JLabel();
    JTextField speedField = new JTextField();
    JLabel statusLabel = new JLabel();
    JLabel statusSuffixLabel = new JLabel();
    JSlider progressSlider = new JSlider();
    /**
     * Copy of Launcher.license taken in initSession. While it is non-null, releaseSession still
     * has to restore it; releaseSession sets it back to null so a second call skips the restore.
     */
    Journal pendingSession = null;
    /**
     * Folder of the license at open time. releaseSession compares it, without a trailing
     * backslash, against FolderManager entries to find the record to delete.
     */
    String savedPath = Launcher.key;

    /**
     * The layout must exist before the radio buttons are grouped and selected, because the
     * selection fires the item listeners attached in buildLayout. A layout exception is printed
     * and construction goes on with whatever components were set up.
     */
    public TransferDialog(JDialog parent, String title, boolean modal) {
        super(parent, title, modal);
        try {
            buildLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Putting the four buttons in one ButtonGroup makes them mutually exclusive. This is what
        // lets the later if-chains in refreshState, openPreview and commitChanges rely on exactly
        // one button being selected.
        optionGroup.add(optionG);
        optionGroup.add(optionF);
        optionGroup.add(optionE);
        optionGroup.add(optionD);
        optionG.setSelected(true);
        refreshState();
        resetFields();
        // Centers the 775 by 555 window. On a 1920 by 1080 screen, x is (1920 - 775) / 2 = 572 and
        // y is (1080 - 555) / 2 = 262 (integer division).
        Dimension screenSize = getToolkit().getScreenSize();
        int width = 775;
        int height = 555;
        setBounds((screenSize.width - width) / 2,
                  (screenSize.height - height) / 2, width, height);
        setResizable(false);
    }

    /**
     * Same setup for a Frame owner, except the window is placed 15 pixels above the vertical
     * center.
     */
    public TransferDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        try {
            buildLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        optionGroup.add(optionG);
        optionGroup.add(optionF);
        optionGroup.add(optionE);
        optionGroup.add(optionD);
        optionG.setSelected(true);
        refreshState();
        Dimension screenSize = getToolkit().getScreenSize();
        int width = 775;
        int height = 555;
        setBounds((screenSize.width - width) / 2,
                  (screenSize.height - height) / 2 - 15, width, height);
        setResizable(false);
    }

    /**
     * Runs when the window opens. It copies the current license's header and store into a new
     * Journal before closing the license's streams, so the copy stays usable after the close.
     */
    private void initSession() {
        // Only the second assignment takes effect, so savedPath ends up as the license folder.
        savedPath = Launcher.key;
        savedPath = Launcher.license.folder;
        pendingSession = new Journal(Launcher.license.header.getPlayerName(),
                                   Launcher.license.folder);
        pendingSession.copyHeaderFrom(Launcher.license);
        pendingSession.attach(Launcher.license.store);
        pendingSession.store.copyFrom(Launcher.license.store);
        Launcher.license.closeStreams();
    }

    /**
     * Rebuilds the displayed state from Launcher.key and Launcher.owner. Progress fields are
     * cleared first, then the source journal is loaded for its total score. The selected option
     * picks the suffix shown in targetField. A journal with that suffix is then loaded, and its
     * score decides whether resume and play are enabled and what copied count and percentage are
     * shown.
     */
    private void refreshState() {
        resetFields();
        sourceDir = Launcher.key;
        fileName = Launcher.owner;
        outputName = fileName;
        // An empty folder or owner means no source. All names are then cleared, no source journal
        // is loaded, and totalSize keeps its previous value.
        if (sourceDir.length() == 0 || fileName.length() == 0 ) {
            outputName = "";
            fileName = "";
            sourceDir = "";
        }
        else {
            // The journal is opened only to read its header score. Its streams are closed right
            // after.
            session = new Journal(fileName, sourceDir);
            session.load();
            totalSize = (int) session.header.getScore();
            session.closeStreams();
            if (totalSize <= 0) {
            }
        }
        String extension = new String();
        // These checks run in order and the last selected one wins; the ButtonGroup allows only
        // one.
        if (optionG.isSelected()) {
            extension = decryptString("");
        }
        if (optionF.isSelected()) {
            extension = decryptString("");
        }
        if (optionE.isSelected()) {
            extension = decryptString("");
        }
        if (optionD.isSelected()) {
            extension = decryptString("");
        }
        sourceField.setText(fileName);
        // targetField is written only when there is a source name, so with no source it keeps its
        // old text.
        if (fileName.length() > 0) {
            targetField.setText(fileName + extension);
        }
        if (totalSize > 0) {
            totalSizeField.setText(Formatter.formatCount(
                totalSize));
        }
        else {
            totalSizeField.setText("");
        }
        // Looks for an already produced variant, named by the owner plus the selected suffix. A
        // header score above zero means output exists from an earlier run.
        Journal existing = new Journal(Launcher.owner + extension,
                                        Launcher.key);
        existing.load();
        long existingSize = existing.header.getScore();
        if (existing.header.getScore() <= 0) {
            resumeButton.setEnabled(false);
            playButton.setEnabled(false);
        }
        else {
            resumeButton.setEnabled(true);
            playButton.setEnabled(true);
            // The existing score as a percentage of totalSize. For example, 250 of 1000 gives
            // 25.00.
            double ratio = new Long(existingSize).doubleValue() *
                           100.0 /
                           new Long(totalSize).
                           doubleValue();
            // A NaN ratio fails this comparison, so percentField is left empty in that case.
            if (ratio >= 0) {
                percentField.setText(Formatter.formatDecimal(ratio,2));
            }
            copiedSizeField.setText(Formatter.formatCount(
                existingSize));
        }
    existing.closeStreams();
    existing = null;
    }

    /**
     * Uses absolute positioning. Every setBounds rectangle is relative to the container the
     * component is added to: the content pane or one of the three titled panels. Listener objects
     * receive this dialog and route events back to the private handlers.
     */
    private void buildLayout() throws Exception {
        titleLabel.setFont(new Font(decryptString(""),
                                    Font.BOLD, 12));
        titleLabel.setRequestFocusEnabled(false);
        titleLabel.setText(decryptString(""));
        titleLabel.setBounds(new Rectangle(7, 30, 163, 23));
        // A null layout manager is what makes the setBounds calls take effect. Under any layout
        // manager they would be overridden.
        getContentPane().setLayout(null);
        getContentPane().setBackground(Palette.dialogBackground);
        // This one window listener drives onWindowOpened, onWindowClose and onWindowClosed through
        // the static forward methods.
        this.addWindowListener(new TransferDialog_this_windowAdapter(this));
        sourceField.setBackground(new Color(255, 255, 171));
        sourceField.setFont(new Font(decryptString(""),
                                     Font.BOLD, 12));
        sourceField.setRequestFocusEnabled(false);
        sourceField.setEditable(false);
        sourceField.setHorizontalAlignment(SwingConstants.CENTER);
        sourceField.setBounds(new Rectangle(171, 30, 168, 23));
        targetField.setBounds(new Rectangle(219, 74, 168, 23));
        targetField.setBackground(new Color(255, 255, 171));
        targetField.setFont(new Font(decryptString(""),
                                     Font.BOLD, 12));
        targetField.setRequestFocusEnabled(false);
        targetField.setEditable(false);
        targetField.setHorizontalAlignment(SwingConstants.CENTER);
        closeButton.setBounds(new Rectangle(536, 30, 191, 25));
        // Keyboard focus cycles closeButton, optionG, optionF, optionE, optionD, startButton,
        // saveButton, verifyButton, resumeButton, playButton and back to closeButton.
        closeButton.setNextFocusableComponent(optionG);
        closeButton.addActionListener(new SettingsActionB2(this));
        // startButton and stopButton share the same rectangle. Only one of them is ever in
        // middlePanel, and the transfer handlers swap them in place.
        startButton.setBounds(new Rectangle(317, 53, 145, 59));
        startButton.setNextFocusableComponent(saveButton);
        startButton.setToolTipText("");
        startButton.addActionListener(new SettingsActionA2(this));
        stopButton.setBounds(new Rectangle(317, 53, 145, 59));
        stopButton.setToolTipText("");
        stopButton.addActionListener(new SettingsActionB3(this));
        transferProgress.setBackground(Palette.progressBackground);
        transferProgress.setRequestFocusEnabled(false);
        transferProgress.setBounds(new Rectangle(150, 24, 501, 23));
        fileProgress.setBounds(new Rectangle(150, 52, 501, 23));
        fileProgress.setBackground(Palette.progressBackground);
        fileProgress.setRequestFocusEnabled(false);
        saveButton.setBounds(new Rectangle(193, 493, 71, 18));
        saveButton.setNextFocusableComponent(verifyButton);
        saveButton.addActionListener(new SettingsActionA(this));
        verifyButton.setBounds(new Rectangle(481, 493, 71, 18));
        verifyButton.setNextFocusableComponent(resumeButton);
        verifyButton.addActionListener(new SettingsActionB(this));
        topPanel.setBackground(Palette.panelBackground);
        topPanel.setBounds(new Rectangle(13, 18, 748, 117));
        topPanel.setBorder(new LabelBorder(
            decryptString("")));
        topPanel.setLayout(null);
        middlePanel.setBounds(new Rectangle(15, 151, 541, 160));
        middlePanel.setBackground(Palette.panelBackground);
        middlePanel.setBorder(new LabelBorder(
            decryptString("")));
        middlePanel.setLayout(null);
        sizeLabel.setBounds(new Rectangle(355, 30, 70, 23));
        sizeLabel.setFont(new Font(decryptString(""),
                                   Font.BOLD, 12));
        sizeLabel.setRequestFocusEnabled(false);
        sizeLabel.setText(decryptString(""));
        totalSizeField.setBounds(new Rectangle(424, 30, 89, 23));
        totalSizeField.setEditable(false);
        totalSizeField.setHorizontalAlignment(SwingConstants.CENTER);
        totalSizeField.setBackground(new Color(255, 255, 171));
        totalSizeField.setFont(new Font(decryptString(""),
                                        Font.BOLD, 12));
        totalSizeField.setRequestFocusEnabled(false);
        sourceLabel.setBounds(new Rectangle(7, 74, 215, 23));
        sourceLabel.setText(decryptString(""));
        sourceLabel.setFont(new Font(decryptString(""),
                                     Font.BOLD, 12));
        sourceLabel.setRequestFocusEnabled(false);
        targetLabel.setText(decryptString(""));
        targetLabel.setFont(new Font(decryptString(""),
                                     Font.BOLD, 12));
        targetLabel.setRequestFocusEnabled(false);
        targetLabel.setBounds(new Rectangle(404, 74, 70, 23));
        copiedSizeField.setBackground(new Color(255, 255, 171));
        copiedSizeField.setFont(new Font(decryptString(""),
                                         Font.BOLD, 12));
        copiedSizeField.setRequestFocusEnabled(false);
        copiedSizeField.setEditable(false);
        copiedSizeField.setHorizontalAlignment(SwingConstants.CENTER);
        copiedSizeField.setBounds(new Rectangle(475, 74, 70, 23));
        percentLabel.setBounds(new Rectangle(552, 74, 101, 23));
        percentLabel.setText(decryptString(""));
        percentLabel.setFont(new Font(decryptString(""),
                                      Font.BOLD, 12));
        percentLabel.setRequestFocusEnabled(false);
        percentLabel.setHorizontalAlignment(SwingConstants.CENTER);
        percentField.setBackground(new Color(255, 255, 171));
        percentField.setFont(new Font(decryptString(""),
                                      Font.BOLD, 12));
        percentField.setRequestFocusEnabled(false);
        percentField.setEditable(false);
        percentField.setHorizontalAlignment(SwingConstants.CENTER);
        percentField.setBounds(new Rectangle(648, 74, 54, 23));
        // This later call wins, so middlePanel sits at x = 13, matching the other two panels' left
        // edge.
        middlePanel.setBounds(new Rectangle(13, 151, 541, 160));
        optionD.setBackground(Palette.panelBackground);
        optionD.setFont(new Font(decryptString(""),
                                 Font.BOLD, 12));
        optionD.setNextFocusableComponent(startButton);
        optionD.setToolTipText("");
        optionD.setHorizontalTextPosition(SwingConstants.LEFT);
        optionD.setText(decryptString(""));
        optionD.setBounds(new Rectangle(16, 112, 276, 19));
        optionD.addItemListener(new SettingsItemA(this));
        optionE.setBounds(new Rectangle(16, 86, 276, 19));
        optionE.addItemListener(new SettingsItemB(this));
        optionE.setText(decryptString(""));
        optionE.setHorizontalTextPosition(SwingConstants.LEFT);
        optionE.setToolTipText("");
        optionE.setFont(new Font(decryptString(""),
                                 Font.BOLD, 12));
        optionE.setNextFocusableComponent(optionD);
        optionE.setBackground(Palette.panelBackground);
        optionF.setBounds(new Rectangle(16, 61, 276, 19));
        optionF.addItemListener(new SettingsItemC(this));
        optionF.setText(decryptString(""));
        optionF.setHorizontalTextPosition(SwingConstants.LEFT);
        optionF.setToolTipText("");
        optionF.setFont(new Font(decryptString(""),
                                 Font.BOLD, 12));
        optionF.setNextFocusableComponent(optionE);
        optionF.setBackground(Palette.panelBackground);
        optionG.setBounds(new Rectangle(16, 35, 276, 19));
        optionG.addItemListener(new SettingsItemD(this));
        optionG.setText(decryptString(""));
        optionG.setHorizontalTextPosition(SwingConstants.LEFT);
        optionG.setToolTipText("");
        optionG.setFont(new Font(decryptString(""),
                                 Font.BOLD, 12));
        optionG.setNextFocusableComponent(optionF);
        optionG.setBackground(Palette.panelBackground);
        resumeButton.setBounds(new Rectangle(573, 175, 165, 69));
        resumeButton.addActionListener(new SettingsActionC(this));
        resumeButton.setEnabled(false);
        resumeButton.setNextFocusableComponent(playButton);
        playButton.setNextFocusableComponent(closeButton);
        bottomPanel.setLayout(null);
        bottomPanel.setBorder(new LabelBorder(
            decryptString("")));
        bottomPanel.setBounds(new Rectangle(13, 328, 748, 151));
        bottomPanel.setBackground(Palette.panelBackground);
        // Zero-size label: it is added to bottomPanel but takes no space.
        spacerLabel.setBounds(new Rectangle(60, 60, 0, 0));
        elapsedLabel.setBounds(new Rectangle(19, 24, 132, 23));
        elapsedLabel.setText(decryptString(""));
        elapsedLabel.setFont(new Font(decryptString(""),
                                      Font.BOLD, 12));
        elapsedLabel.setRequestFocusEnabled(false);
        percentTotalField.setBounds(new Rectangle(658, 24, 54, 23));
        percentTotalField.setEditable(false);
        percentTotalField.setHorizontalAlignment(SwingConstants.CENTER);
        percentTotalField.setFont(new Font(decryptString(""),
                                           Font.BOLD, 12));
        percentTotalField.setRequestFocusEnabled(false);
        percentTotalField.setBackground(new Color(255, 255, 171));
        percentSuffixLabel.setFont(new Font(decryptString(""),
                                            Font.BOLD, 12));
        percentSuffixLabel.setRequestFocusEnabled(false);
        percentSuffixLabel.setHorizontalAlignment(SwingConstants.CENTER);
        percentSuffixLabel.setText("");
        percentSuffixLabel.setBounds(new Rectangle(713, 24, 20, 23));
        percentDoneField.setBackground(new Color(255, 255, 171));
        percentDoneField.setFont(new Font(decryptString(""),
                                          Font.BOLD, 12));
        percentDoneField.setRequestFocusEnabled(false);
        percentDoneField.setEditable(false);
        percentDoneField.setHorizontalAlignment(SwingConstants.CENTER);
        percentDoneField.setBounds(new Rectangle(658, 52, 54, 23));
        fileLabel.setFont(new Font(decryptString(""),
                                   Font.BOLD, 12));
        fileLabel.setRequestFocusEnabled(false);
        fileLabel.setText(decryptString(""));
        fileLabel.setBounds(new Rectangle(19, 52, 132, 23));
        fileSuffixLabel.setBounds(new Rectangle(713, 52, 20, 23));
        fileSuffixLabel.setText("");
        fileSuffixLabel.setHorizontalAlignment(SwingConstants.CENTER);
        fileSuffixLabel.setFont(new Font(decryptString(""),
                                         Font.BOLD, 12));
        fileSuffixLabel.setRequestFocusEnabled(false);
        elapsedField.setFont(new Font(decryptString(""),
                                      Font.BOLD, 12));
        elapsedField.setRequestFocusEnabled(false);
        elapsedField.setBackground(new Color(255, 255, 171));
        elapsedField.setEditable(false);
        elapsedField.setHorizontalAlignment(SwingConstants.CENTER);
        elapsedField.setBounds(new Rectangle(88, 117, 89, 23));
        speedLabel.setText(decryptString(""));
        speedLabel.setFont(new Font(decryptString(""),
                                    Font.BOLD, 12));
        speedLabel.setRequestFocusEnabled(false);
        speedLabel.setBounds(new Rectangle(19, 117, 70, 23));
        etaLabel.setBounds(new Rectangle(183, 117, 70, 23));
        etaLabel.setFont(new Font(decryptString(""),
                                  Font.BOLD, 12));
        etaLabel.setRequestFocusEnabled(false);
        etaLabel.setText(decryptString(""));
        etaTitleLabel.setText(decryptString(""));
        etaTitleLabel.setFont(new Font(decryptString(""),
                                       Font.BOLD, 12));
        etaTitleLabel.setRequestFocusEnabled(false);
        etaTitleLabel.setBounds(new Rectangle(663, 117, 70, 23));
        speedField.setBounds(new Rectangle(567, 117, 89, 23));
        speedField.setEditable(false);
        speedField.setHorizontalAlignment(SwingConstants.CENTER);
        speedField.setBackground(new Color(255, 255, 171));
        speedField.setFont(new Font(decryptString(""),
                                    Font.BOLD, 12));
        speedField.setRequestFocusEnabled(false);
        statusLabel.setBounds(new Rectangle(400, 117, 170, 23));
        statusLabel.setFont(new Font(decryptString(""),
                                     Font.BOLD, 12));
        statusLabel.setRequestFocusEnabled(false);
        statusLabel.setText(decryptString(""));
        statusSuffixLabel.setBounds(new Rectangle(708, 74, 20, 23));
        statusSuffixLabel.setText("");
        statusSuffixLabel.setHorizontalAlignment(SwingConstants.CENTER);
        statusSuffixLabel.setFont(new Font(decryptString(""),
                                           Font.BOLD, 12));
        statusSuffixLabel.setRequestFocusEnabled(false);
        // The slider is disabled because only updateProgress moves it, as an activity display. Its
        // 0..100 range also clamps the bouncing position.
        progressSlider.setBounds(new Rectangle(253, 83, 231, 22));
        progressSlider.setBackground(Palette.panelBackground);
        progressSlider.setMinimum(0);
        progressSlider.setMaximum(100);
        progressSlider.setValue(0);
        progressSlider.setEnabled(false);
        progressSlider.setRequestFocusEnabled(false);
        playButton.setBounds(new Rectangle(605, 265, 100, 29));
        playButton.addActionListener(new SettingsActionG(this));
        getContentPane().add(topPanel, null);
        topPanel.add(sourceField, null);
        topPanel.add(totalSizeField, null);
        topPanel.add(sizeLabel, null);
        topPanel.add(titleLabel, null);
        topPanel.add(sourceLabel, null);
        topPanel.add(targetField, null);
        topPanel.add(targetLabel, null);
        topPanel.add(copiedSizeField, null);
        topPanel.add(closeButton, null);
        topPanel.add(percentLabel, null);
        topPanel.add(percentField, null);
        topPanel.add(statusSuffixLabel, null);
        getContentPane().add(middlePanel, null);
        // Only startButton is added here. stopButton enters the panel only when a transfer starts.
        middlePanel.add(startButton, null);
        middlePanel.add(optionG, null);
        middlePanel.add(optionF, null);
        middlePanel.add(optionE, null);
        middlePanel.add(optionD, null);
        // A javax.swing.Timer fires its listener on the event dispatch thread, so updateProgress
        // may touch the components directly.
        progressTimer = new javax.swing.Timer(1000, new SettingsActionStatic(this));
        bottomPanel.add(spacerLabel, null);
        bottomPanel.add(elapsedLabel, null);
        bottomPanel.add(transferProgress, null);
        bottomPanel.add(percentSuffixLabel, null);
        bottomPanel.add(percentTotalField, null);
        getContentPane().add(bottomPanel, null);
        bottomPanel.add(fileSuffixLabel, null);
        bottomPanel.add(speedLabel, null);
        getContentPane().add(resumeButton, null);
        getContentPane().add(verifyButton, null);
        getContentPane().add(saveButton, null);
        getContentPane().add(playButton, null);
        getContentPane().add(saveButton, null);
        bottomPanel.add(etaTitleLabel, null);
        bottomPanel.add(statusLabel, null);
        bottomPanel.add(speedField, null);
        bottomPanel.add(elapsedField, null);
        bottomPanel.add(etaLabel, null);
        bottomPanel.add(fileProgress, null);
        bottomPanel.add(fileLabel, null);
        bottomPanel.add(percentDoneField, null);
        bottomPanel.add(progressSlider, null);
    }

    /**
     * releaseSession must run before dispose so the license snapshot is restored first. The
     * window-closed event from dispose then calls releaseSession again, and that second call finds
     * nothing left to do.
     */
    void closeDialog(ActionEvent e) {
        releaseSession();
        dispose();
    }

    void showHelp(ActionEvent e) {
        Launcher.openUrl(decryptString(""));
    }

    /**
     * Opens a modal SelectionDialog for Launcher.mode. A result of 1 reloads the dialog state, and
     * any other result leaves it unchanged.
     */
    void confirmAndReload(ActionEvent e) {
          SelectionDialog selector = new SelectionDialog(this, true,
              Launcher.mode);
          if (selector.getResult() == 1) {
              refreshState();
          }
    }

    /**
     * Clears only the progress-related bars and fields. The name fields and totalSizeField are
     * left for refreshState to set.
     */
    private void resetFields() {
        fileProgress.setValue(0);
        transferProgress.setValue(0);
        speedField.setText("");
        elapsedField.setText("");
        percentDoneField.setText("");
        percentField.setText("");
        percentTotalField.setText("");
        copiedSizeField.setText("");
        progressSlider.setValue(0);
    }

    /**
     * Timer tick. It copies the worker's processed and copied counts into the bars and fields,
     * moves the activity slider, and after completion restores the idle controls and stops the
     * timer.
     */
    private void updateProgress() {
        // Without a worker there is nothing to poll, so the timer stops itself.
        if (worker == null) {
            if (progressTimer.isRunning()) {
                progressTimer.stop();
            }
            return;
    }
        // done is the processed count and drives transferProgress and the total percentage.
        // fileDone is the copied count and drives fileProgress and the copied percentage.
        int done = worker.getProcessedCount();
        int fileDone = worker.getCopiedCount();
        // For example, 99 990 processed of a totalSize of 100 000 gives 99.99, which the next
        // check rounds up to 100.
        double totalPercent = new Long(done).doubleValue() *
              100.0 / new Long(totalSize).doubleValue();
        if (totalPercent > 99.98) {
            totalPercent = 100;
        }
        // Share of processed items that were copied: 300 of 400 gives 75.00. When done is 0 the
        // result is NaN, and the check below skips the percentage fields.
        double percent = new Long(fileDone).doubleValue() *
              100.0 / new Long(done).doubleValue();
        transferProgress.setValue(done);
        if (percent >= 0) {
              percentField.setText(Formatter.formatDecimal(
                  percent, 2));
              percentTotalField.setText(
                  Formatter.formatDecimal(totalPercent, 2));
              percentDoneField.setText(
                  Formatter.formatDecimal(percent, 2));
              fileProgress.setValue(fileDone);
        }
        speedField.setText(Formatter.formatCount(fileDone));
        copiedSizeField.setText(Formatter.formatCount(fileDone));
        elapsedField.setText(Formatter.formatCount(done));
        // the slider swings back and forth as an activity indicator
        progressSlider.setValue(progressStep);
        progressStep += progressDelta;
        // Trace with a step of 5: positions run 0, 5 … 100, then 105 flips the step to -5. The
        // slider clamps 105 to 100, and the position falls back to 0, where -5 flips it again.
        // Each end is therefore shown for two ticks.
        if (progressStep < 0 || progressStep > 100) {
            progressDelta *= -1;
        }
        // The counters are read again after isFinished reports true, so the final values shown
        // include work done after the first reads on this tick.
        if (worker.isFinished()) {
              done = worker.getProcessedCount();
              fileDone = worker.getCopiedCount();
              totalPercent = new Long(done).doubleValue() *
                    100.0 / new Long(totalSize).doubleValue();
              if (totalPercent > 99.98) {
                  totalPercent = 100;
              }
              percent = new Long(fileDone).doubleValue() *
                  100.0 / new Long(done).doubleValue();
              transferProgress.setValue(done);
              if (percent >= 0) {
                  percentField.setText(Formatter.formatDecimal(
                      percent, 2));
                  percentTotalField.setText(
                      Formatter.formatDecimal(totalPercent, 2));
                  percentDoneField.setText(
                      Formatter.formatDecimal(percent, 2));
                  fileProgress.setValue(fileDone);
              }
            speedField.setText(Formatter.formatCount(fileDone));
            copiedSizeField.setText(Formatter.formatCount(fileDone));
            elapsedField.setText(Formatter.formatCount(done));
            // update(getGraphics()) paints immediately within this handler instead of waiting for
            // a queued repaint.
            update(getGraphics());
              if (percent >= 0) {
                  resumeButton.setEnabled(true);
                  playButton.setEnabled(true);
            }
            progressSlider.setVisible(false);
            // Puts startButton back in stopButton's place and re-enables the close button that
            // startTransfer disabled.
            middlePanel.remove(stopButton);
            middlePanel.add(startButton, null);
            closeButton.setEnabled(true);
            startButton.requestFocus();
            validate();
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            // Stopping here ends polling for this run. The worker field stays set until
            // releaseSession.
            progressTimer.stop();
        }
        update(getGraphics());
    }

    /**
     * Does nothing unless a worker exists and has not finished. Otherwise it calls cancel, tells
     * the user, puts startButton back and clears the progress display.
     */
    private void cancelTransfer(ActionEvent e) {
        if (
            worker == null ||
            worker.isFinished()
        ) {
            return;
        }
        // The timer keeps running after cancel. updateProgress finishes the idle-state cleanup
        // once the worker reports finished.
        worker.cancel();
        OptionDialogs.showMessage(this,
              decryptString(""),
              decryptString(""));
        middlePanel.remove(stopButton);
        middlePanel.add(startButton);
        // Start, resume and play are disabled while the message and repaint happen. Only
        // startButton is re-enabled at the end.
        startButton.setEnabled(false);
        resumeButton.setEnabled(false);
        playButton.setEnabled(false);
        update(getGraphics());
        resetFields();
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        startButton.setEnabled(true);
        update(getGraphics());
    }

    /**
     * Runs only if the current license's header score is at least 1 and checkSpaceAvailable
     * passes. If output of the selected variant already exists, the user must confirm overwriting
     * it. It then locks the controls and starts a CopyWorker thread, with the timer polling its
     * progress.
     */
    private void startTransfer(ActionEvent e) {
        if (Launcher.license.header.getScore() < 1) {
        OptionDialogs.showMessage(this,
              decryptString(""),
              decryptString(""));
        return;
    }
        // Both bars get totalSize as their maximum, so the raw counts from the worker map directly
        // onto bar positions.
        resetFields();
        transferProgress.setMinimum(0);
        transferProgress.setMaximum(totalSize);
        transferProgress.setValue(0);
        fileProgress.setMinimum(0);
        fileProgress.setMaximum(totalSize);
        fileProgress.setValue(0);
        progressSlider.setVisible(true);
        speedField.setText("");
        // This check runs after the bars have been reset and the slider shown, so a rejection
        // leaves them that way.
        if (!checkSpaceAvailable()) {
          OptionDialogs.showMessage(this,
                decryptString(""),
                decryptString(""));
          return;
        }
        // resumeButton is enabled only when refreshState found existing output for the selected
        // suffix. Answering NO keeps that output and starts nothing.
        if (resumeButton.isEnabled()) {
          if (OptionDialogs.askChoice(this,
                decryptString(""),
                decryptString(""))
              ==
              OptionDialogs.NO) {
              return;
          }
    }
        // The close, resume and play buttons stay disabled until updateProgress sees the worker
        // finish.
        resumeButton.setEnabled(false);
        playButton.setEnabled(false);
        closeButton.setEnabled(false);
        middlePanel.remove(startButton);
        middlePanel.add(stopButton, null);
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        update(getGraphics());
        // A fresh worker and thread are created for every run, using the mode and source names
        // current at this moment.
        worker = null;
        worker = new CopyWorker(this, mode);
        worker.setSource(sourceDir, fileName);
        workerThread = null;
        workerThread = new Thread(worker);
        // The thread starts before the timer, so the first tick already finds a running worker.
        workerThread.start();
        progressTimer.start();
    }

    /**
     * Item listeners also receive the deselect event of the button being turned off. The
     * isSelected check limits the work to the newly selected button, which sets the mode for the
     * next run and reloads the display for its suffix.
     */
    private void onOptionDSelected(ItemEvent e) {
        if (optionD.isSelected()) {
            mode = 10;
            outputName = fileName + decryptString("");
            refreshState();
        }
    }

    private void onOptionESelected(ItemEvent e) {
        if (optionE.isSelected()) {
            mode = 11;
            outputName = fileName + decryptString("");
            refreshState();
        }
    }

    private void onOptionFSelected(ItemEvent e) {
        if (optionF.isSelected()) {
            mode = 12;
            outputName = fileName + decryptString("");
            refreshState();
        }
    }

    private void onOptionGSelected(ItemEvent e) {
        if (optionG.isSelected()) {
            mode = 13;
            outputName = fileName + decryptString("");
            refreshState();
        }
    }

    /**
     * Chooses the suffix and mode of the selected option. It opens a modal DistanceMatrixDialog on
     * that variant only if the variant's journal has a positive score and checkSpaceAvailable
     * passes.
     */
    private void openPreview(ActionEvent e) {
        String fileSuffix = new String();
        int compressionMode = 0;
        // Last match wins, and the ButtonGroup guarantees a single selection. If none were
        // selected, the suffix would stay empty and the mode 0.
        if (optionG.isSelected()) {
            fileSuffix = decryptString("");
            compressionMode = 13;
        }
        if (optionF.isSelected()) {
            fileSuffix = decryptString("");
            compressionMode = 12;
        }
        if (optionE.isSelected()) {
            fileSuffix = decryptString("");
            compressionMode = 11;
        }
        if (optionD.isSelected()) {
            fileSuffix = decryptString("");
            compressionMode = 10;
        }
        // The journal is opened only to check its score. Its streams are closed on both the
        // rejection path and the success path before any other dialog appears.
        Journal archive = new Journal(Launcher.owner + fileSuffix,
                                        Launcher.key);
        archive.load();
        if (archive.header.getScore() <= 0) {
            OptionDialogs.showMessage(this,
                  decryptString(""),
                  decryptString(""));
            archive.closeStreams();
            return;
            }
            archive.closeStreams();
            if (!checkSpaceAvailable()) {
              OptionDialogs.showMessage(this,
                    decryptString(""),
                    decryptString(""));
              return;
            }
            // show() displays the modal dialog and returns when it is closed.
            new DistanceMatrixDialog(this, Launcher.owner +
                           fileSuffix, true,
                           compressionMode).show();
    }

    private void onWindowClose(WindowEvent e) {
        releaseSession();
    }

    /**
     * Called from closeDialog and from both the closing and closed window events, so it must
     * tolerate repeated calls. Clearing pendingSession and worker makes the later calls do
     * nothing.
     */
    private void releaseSession() {
        // The worker is told to abort before the license is swapped back. The wait at the end of
        // this method happens only after the restore.
        if (this.worker != null) {
            this.worker.abort();
        }
        // Restores the snapshot taken by initSession as the Launcher's license. It then deletes
        // the FolderManager record whose path matches savedPath.
        if (pendingSession != null) {
            Launcher.license.closeStreams();
            Launcher.applyLicense(pendingSession);
            FolderManager manager = new FolderManager(
                Launcher.mode);
            // Cleared before the record search, so even if that search throws, a later call will
            // not restore the snapshot again.
            pendingSession = null;
            String id = new String();
            // Drops a single trailing backslash so the comparison ignores it: a saved path ending
            // in a backslash matches an entry path that lacks it.
            if (savedPath.length() > 0) {
                if ( (savedPath.charAt(savedPath.length() - 1)) ==
                    (char) 0x5c) {
                    savedPath = savedPath.
                        substring(0, savedPath.length() - 1);
                }
            }
            // Every entry is checked and the last case-insensitive match supplies the id. With no
            // match the id stays empty and nothing is deleted.
            for (int i = 0; i < manager.items.size(); i++) {
                new Entry();
                Entry entry = (Entry)
                                manager.items.elementAt(i);
                if (entry.path.compareToIgnoreCase(savedPath) == 0) {
                    id = entry.name;
                }
            }
            if (id.length() > 0) {
                manager.deleteRecord(id);
            }
        }
        // The calling thread, the event dispatch thread for window events, does not continue until
        // the worker reports finished.
        if (this.worker != null) {
            int waitLoops = 0;
            while (!this.worker.isFinished()) {
                waitLoops++; // spin wait
            }
        }
    this.worker = null;
    }

    private void onWindowClosed(WindowEvent e) {
        releaseSession();
    }

    /**
     * The license snapshot is taken before the state is loaded. Focus then goes to the start
     * button.
     */
    private void onWindowOpened(WindowEvent e) {
        initSession();
        refreshState();
        startButton.requestFocus();
    }

    /**
     * True only when Launcher.checkLicense returns 0. Both startTransfer and openPreview refuse to
     * go on otherwise.
     */
    private boolean checkSpaceAvailable() {
        return Launcher.checkLicense() == 0;
    }

    /**
     * Temporarily makes the selected variant the Launcher's license and owner while a
     * PageViewDialog is constructed. Afterwards it puts back a copy of the previous license and
     * resets the owner from that copy's header.
     */
    public void commitChanges(ActionEvent event) {
              // The copy takes its header, store and folder from the current license before that
              // license's streams are closed and the field cleared.
              Journal newplayer = new Journal(Launcher.owner,
                  Launcher.key);
              newplayer.copyHeaderFrom(Launcher.license);
              newplayer.attach(Launcher.license.store);
              newplayer.folder = Launcher.license.folder;
              if (Launcher.license != null) {
                  Launcher.license.closeStreams();
                  Launcher.license = null;
            }
              // Same selection logic as refreshState, so the variant opened here is the one named
              // in targetField.
              String fileSuffix = new String();
              if (optionG.isSelected()) {
                  fileSuffix = decryptString("");
              }
              if (optionF.isSelected()) {
                  fileSuffix = decryptString("");
              }
              if (optionE.isSelected()) {
                  fileSuffix = decryptString("");
              }
              if (optionD.isSelected()) {
                  fileSuffix = decryptString("");
              }
              Launcher.license = new Journal(Launcher.owner +
                  fileSuffix, Launcher.key);
              Launcher.license.load();
              // Launcher.owner carries the suffix only while PageViewDialog is constructed. The
              // lines after it set the owner again from newplayer.
              Launcher.owner +=
                  fileSuffix;

              new PageViewDialog(this,
                  "", true);

              // The copy's streams are closed before it is handed to Launcher.applyLicense as the
              // license again.
              newplayer.closeStreams();
              Launcher.applyLicense(newplayer);
              Launcher.owner = newplayer.header.getPlayerName();
      }

    // accessors of the adapters (Settings*, TransferDialog_this_windowAdapter)
    static void forwardStartTransfer(TransferDialog d, ActionEvent e) {
        d.startTransfer(e);
    }

    static void forwardCancelTransfer(TransferDialog d, ActionEvent e) {
        d.cancelTransfer(e);
    }

    static void forwardOpenPreview(TransferDialog d, ActionEvent e) {
        d.openPreview(e);
    }

    /**
     * Called once a second from the timer's listener, on the event dispatch thread.
     */
    static void forwardUpdateProgress(TransferDialog d) {
        d.updateProgress();
    }

    static void forwardOptionDSelected(TransferDialog d, ItemEvent e) {
        d.onOptionDSelected(e);
    }

    static void forwardOptionESelected(TransferDialog d, ItemEvent e) {
        d.onOptionESelected(e);
    }

    static void forwardOptionFSelected(TransferDialog d, ItemEvent e) {
        d.onOptionFSelected(e);
    }

    static void forwardOptionGSelected(TransferDialog d, ItemEvent e) {
        d.onOptionGSelected(e);
    }

    static void forwardWindowOpened(TransferDialog d, WindowEvent e) {
        d.onWindowOpened(e);
    }

    /**
     * Both the closing and the closed events lead to releaseSession. Whichever runs second finds
     * pendingSession and worker already null.
     */
    static void forwardWindowClosing(TransferDialog d, WindowEvent e) {
        d.onWindowClose(e);
    }

    static void forwardWindowClosed(TransferDialog d, WindowEvent e) {
        d.onWindowClosed(e);
    }

    /**
     * XORs each character with one of five key values chosen by its index mod 5, so the output has
     * the same length as the input. Because XOR undoes itself, applying the method twice returns
     * the original text.
     */
    private static String decryptString(String input) {
        int key;
        char[] chars = input.toCharArray();
        int len = chars.length;
        // The key depends only on position: the character at index 7 has 7 % 5 = 2 and uses 0x7E.
        // The same character at two positions can therefore map to different outputs.
        for (int i = 0; i < len; i++) {
            // XOR each character with a key that cycles over five values
            switch (i % 5) {
            case 0:
                key = 0x4F;
                break;
            case 1:
                key = 0x79;
                break;
            case 2:
                key = 0x7E;
                break;
            case 3:
                    key = 0x57;
                break;
            default:
                    key = 0x0E;
                break;
                }
            // The XOR is applied to the array from toCharArray, so the String passed in is not
            // modified.
            chars[i] ^= key;
            }
        return new String(chars);
    }
}
