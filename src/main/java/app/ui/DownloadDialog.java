/*
 * A Swing dialog offers two radio choices, each tied to a path, and downloads the chosen one.
 * Start builds a URL from a prefix plus the selected path and opens a stream on it. If the stream
 * opens, it is handed to a DownloadTask running on its own thread, while a one-second Swing Timer
 * drives the progress display. Cancel asks the running task to stop, waits for its thread to end,
 * sets the result to 0 and disposes the dialog. Package-level static bridge methods let the
 * separate listener classes reach private handlers and fields.
 */
package app.ui;

import java.applet.Applet;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.Timer;
import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class DownloadDialog extends JDialog
{

    /**
     * Owned by a Frame; 64L is AWTEvent.WINDOW_EVENT_MASK, so window events are delivered. Because
     * initDialog calls show(), a modal dialog blocks here until it is closed.
     */
    public DownloadDialog(Frame parent, boolean modal, Applet applet)
    {
        super(parent);
        started = false;
        finished = true;
        result = 0;
        selectedPath = "";
        firstOption = new JRadioButton();
        secondOption = new JRadioButton();
        optionGroup = new ButtonGroup();
        helpButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
        startButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
        cancelButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
        this.applet = null;
        optionPanel = new JPanel();
        iconLabel = new JLabel();
        downloadTask = null;
        downloadThread = null;
        progressTimer = null;
        secondPath = decodeString("");
        firstPath = decodeString("");
        titleText = decodeString("");
        progressBar = new JProgressBar();
        this.applet = applet;
        enableEvents(64L);
        initDialog(modal);
    }

    /**
     * Same as the Frame constructor, but owned by a Dialog.
     */
    public DownloadDialog(Dialog parent, boolean modal, Applet applet)
    {
        super(parent);
        started = false;
        finished = true;
        result = 0;
        selectedPath = "";
        firstOption = new JRadioButton();
        secondOption = new JRadioButton();
        optionGroup = new ButtonGroup();
        helpButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
        startButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
        cancelButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
        this.applet = null;
        optionPanel = new JPanel();
        iconLabel = new JLabel();
        downloadTask = null;
        downloadThread = null;
        progressTimer = null;
        secondPath = decodeString("");
        firstPath = decodeString("");
        titleText = decodeString("");
        progressBar = new JProgressBar();
        this.applet = applet;
        enableEvents(64L);
        initDialog(modal);
    }

    /**
     * Has no owner window and does not call enableEvents, but buildLayout still adds the window
     * listener.
     */
    public DownloadDialog(boolean modal, Applet applet)
    {
        started = false;
        finished = true;
        result = 0;
        selectedPath = "";
        firstOption = new JRadioButton();
        secondOption = new JRadioButton();
        optionGroup = new ButtonGroup();
        helpButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
        startButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
        cancelButton = new RolloverButton(Launcher.loadIcon(decodeString("")));
        this.applet = null;
        optionPanel = new JPanel();
        iconLabel = new JLabel();
        downloadTask = null;
        downloadThread = null;
        progressTimer = null;
        secondPath = decodeString("");
        firstPath = decodeString("");
        titleText = decodeString("");
        progressBar = new JProgressBar();
        this.applet = applet;
        initDialog(modal);
    }

    /**
     * Starts at 0 and cancel resets it to 0; any other value comes only from setResult. With a
     * modal dialog it is meant to be read after the constructor returns.
     */
    public int getResult()
    {
        return result;
    }

    /**
     * Layout errors are printed rather than rethrown, so the dialog still appears even if building
     * it partly fails.
     */
    private void initDialog(boolean modal)
    {
        try
        {
            buildLayout();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        pack();
        // The fixed size replaces the packed size; pack() still realizes the peer first.
        setSize(new Dimension(420, 400));
        Dimension size = getSize();
        getLocation();
        Dimension theSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog on the screen; on a 1024x768 screen x = (1024-420)/2 = 302 and y =
        // (768-400)/2 = 184.
        int x = (int)theSize.getWidth() - size.width;
        int y = (int)theSize.getHeight() - size.height;
        x /= 2;
        y /= 2;
        setLocation(x, y);
        // Modality must be set before show(), which blocks the caller only for a modal dialog.
        setModal(modal);
        firstOption.requestFocus();
        // The first option starts selected, so startDownload always finds one of the two choices
        // set.
        firstOption.setSelected(true);
        // The bar stays hidden until beginDownload shows it.
        progressBar.setVisible(false);
        show();
    }

    private void buildLayout()
        throws Exception
    {
        panelBorder = new LabelBorder(decodeString(""));
        // Null layouts mean every setBounds call is an absolute pixel position within its
        // container.
        getContentPane().setLayout(null);
        setTitle(decodeString(""));
        addWindowListener(new DialogWindowListener3(this));
        getContentPane().setBackground(Palette.dialogBackground);
        // 0 is DO_NOTHING_ON_CLOSE, so a close request does nothing unless onWindowClosing
        // disposes the dialog.
        setDefaultCloseOperation(0);
        // Style 1 is Font.BOLD.
        setFont(new Font(decodeString(""), 1, 12));
        setResizable(false);
        firstOption.setBackground(Palette.panelBackground);
        // 4 is SwingConstants.RIGHT, putting the text to the right of the radio circle.
        firstOption.setHorizontalTextPosition(4);
        firstOption.setText(decodeString(""));
        // These bounds are relative to optionPanel, which the two options are added to, not to the
        // content pane.
        firstOption.setBounds(new Rectangle(14, 23, 351, 25));
        firstOption.addMouseListener(new FirstOptionMouseListener(this));
        firstOption.addKeyListener(new FirstOptionKeyListener(this));
        secondOption.setBackground(Palette.panelBackground);
        secondOption.setHorizontalTextPosition(4);
        secondOption.setText(decodeString(""));
        secondOption.setBounds(new Rectangle(14, 62, 353, 25));
        secondOption.addMouseListener(new SecondOptionMouseListener(this));
        secondOption.addKeyListener(new SecondOptionKeyListener(this));
        startButton.setBounds(new Rectangle(160, 323, 83, 30));
        startButton.addActionListener(new StartActionListener3(this));
        cancelButton.setBounds(new Rectangle(252, 323, 83, 30));
        cancelButton.addActionListener(new CancelActionListener6(this));
        optionPanel.setBackground(Palette.panelBackground);
        optionPanel.setBorder(panelBorder);
        optionPanel.setBounds(new Rectangle(19, 26, 371, 112));
        optionPanel.setLayout(null);
        // The icon label is positioned here but only added to the content pane when a download
        // actually starts.
        iconLabel.setIcon(Launcher.loadIcon(decodeString("")));
        iconLabel.setBounds(new Rectangle(91, 140, 200, 91));
        helpButton.addActionListener(new HelpActionListener5(this));
        progressBar.setBounds(new Rectangle(23, 280, 356, 23));
        progressBar.setMinimum(0);
        progressBar.setString("");
        progressBar.setStringPainted(true);
        progressBar.setBackground(Palette.progressBackground);
        // Progress values are percentages from 0 to 100; JProgressBar clamps anything outside that
        // range.
        progressBar.setMaximum(100);
        // The group keeps the two options mutually exclusive, alongside the explicit setSelected
        // calls in the handlers.
        optionGroup.add(firstOption);
        optionGroup.add(secondOption);
        helpButton.setBounds(new Rectangle(73, 323, 83, 30));
        getContentPane().add(optionPanel, null);
        optionPanel.add(secondOption, null);
        optionPanel.add(firstOption, null);
        getContentPane().add(progressBar, null);
        getContentPane().add(startButton, null);
        getContentPane().add(helpButton, null);
        getContentPane().add(cancelButton, null);
    }

    /**
     * Whatever the click and key handlers stored, selectedPath is replaced here by the path field
     * of the currently selected option.
     */
    private void startDownload()
    {
        if(firstOption.isSelected())
            selectedPath = firstPath;

        if(secondOption.isSelected())
            selectedPath = secondPath;

        Object theCursor = null;
        InputStream theStream = openStream();
        // On a failed open only a message appears; the buttons stay enabled, so the user can try
        // again.
        if(theStream != null)
        {
            getContentPane().add(iconLabel, null);
            // Repaints at once, because this runs on the event thread and a normal repaint would
            // wait until the handler returns.
            getContentPane().update(getContentPane().getGraphics());
            // 3 is Cursor.WAIT_CURSOR.
            setCursor(new Cursor(3));
            beginDownload(theStream);
        } else
        {
            OptionDialogs.showMessage(this, decodeString(""), decodeString(""));
        }
    }

    /**
     * Disabling Start prevents a second concurrent download. It also makes onWindowClosing ignore
     * close requests while the download runs.
     */
    private void beginDownload(InputStream inStream)
    {
        startButton.setEnabled(false);
        helpButton.setEnabled(false);
        progressBar.setVisible(true);
        update(getGraphics());
        // The timer fires every 1000 ms on the event thread, through ProgressTimerListener3.
        progressTimer = new Timer(1000, new ProgressTimerListener3(this));
        downloadTask = null;
        downloadTask = new DownloadTask();
        downloadThread = null;
        downloadThread = new Thread(downloadTask);
        progressTimer.start();
        // The task is configured before its thread starts, so its run method already sees the
        // dialog, stream and path.
        downloadTask.configure(this, inStream, selectedPath);
        downloadThread.start();
        // Once this is false, cancel knows it must stop the task and wait for its thread.
        finished = false;
    }

    /**
     * Package-visible so other classes, such as the download task, can report a bad URL through
     * this dialog.
     */
    void showUrlError()
    {
        OptionDialogs.showMessage(this, decodeString(""), decodeString(""));
    }

    void showDownloadError()
    {
        OptionDialogs.showMessage(this, decodeString(""), decodeString(""));
    }

    /**
     * The sign of value chooses the label: zero, positive and negative each set a different
     * string.
     */
    void setProgress(int value)
    {
        if(value == 0)
            progressBar.setString(decodeString(""));
        else
        if(value > 0)
            progressBar.setString(decodeString(""));
        else
        {
            // A negative value is flipped before it sets the bar, so -40 shows the bar at 40 with
            // the third label.
            value *= -1;
            progressBar.setString(decodeString(""));
        }
        progressBar.setValue(value);
        // Forces an immediate repaint so the bar updates even while the event thread is busy.
        update(getGraphics());
    }

    private void firstOptionKeyPressed(KeyEvent event)
    {
        // 10 is VK_ENTER and 32 is VK_SPACE; other keys leave the selection alone.
        if(event.getKeyCode() == 10 || event.getKeyCode() == 32)
        {
            selectedPath = decodeString("");
            firstOption.setSelected(true);
            secondOption.setSelected(false);
        }
    }

    private void firstOptionClicked(MouseEvent event)
    {
        selectedPath = decodeString("");
        firstOption.setSelected(true);
        secondOption.setSelected(false);
    }

    private void secondOptionKeyPressed(KeyEvent event)
    {
        if(event.getKeyCode() == 10 || event.getKeyCode() == 32)
        {
            selectedPath = decodeString("");
            firstOption.setSelected(false);
            secondOption.setSelected(true);
        }
    }

    private void secondOptionClicked(MouseEvent event)
    {
        selectedPath = decodeString("");
        firstOption.setSelected(false);
        secondOption.setSelected(true);
    }

    /**
     * Returns null on a malformed URL or an I/O failure, printing the exception; startDownload
     * treats null as failure. On success the open stream passes to the download task.
     */
    private InputStream openStream()
    {
        InputStream theStream = null;
        try
        {
            String urlPath = new StringBuffer().append(decodeString("")).append(selectedPath).toString();
            URL theUrl = new URL(urlPath);
            theStream = theUrl.openConnection().getInputStream();
        }
        catch(MalformedURLException mue)
        {
            System.out.println(mue.toString());
        }
        catch(IOException ioe)
        {
            System.out.println(ioe.toString());
        }
        return theStream;
    }

    void onWindowClosing(WindowEvent event)
    {
        // The dialog closes only while Start is enabled, which beginDownload turns off for the
        // running download.
        if(startButton.isEnabled())
            dispose();
    }

    private void cancel()
    {
        int count = 0;
        // With no download running (finished starts true), this just resets the result and closes.
        if(!finished)
        {
            downloadTask.cancel();
            // spins until the running download's thread has ended (finished is set by the
            // progress timer, which runs on this event thread and so can't run while it spins)
            while(downloadThread.isAlive()) 
            {
                if(count > 1000)
                    count = 0;
                count++;
            }
        }
        // The result is 0 whether or not a download was interrupted.
        result = 0;
        dispose();
    }

    void onStart(ActionEvent event)
    {
        startDownload();
    }

    void onCancel(ActionEvent event)
    {
        cancel();
    }

    /**
     * Opens a fixed help URL through Launcher; the dialog itself stays open.
     */
    void onHelp(ActionEvent event)
    {
        Launcher.openUrl(decodeString(""));
    }

    /**
     * This and the next three bridges forward listener events to the private option handlers.
     */
    static void firstMouseFor(DownloadDialog downloaddialog, MouseEvent mouseevent)
    {
        downloaddialog.firstOptionClicked(mouseevent);
    }

    static void firstKeyFor(DownloadDialog downloaddialog, KeyEvent keyevent)
    {
        downloaddialog.firstOptionKeyPressed(keyevent);
    }

    static void secondMouseFor(DownloadDialog downloaddialog, MouseEvent mouseevent)
    {
        downloaddialog.secondOptionClicked(mouseevent);
    }

    static void secondKeyFor(DownloadDialog downloaddialog, KeyEvent keyevent)
    {
        downloaddialog.secondOptionKeyPressed(keyevent);
    }

    /**
     * Gives the timer listener access to the task; the field holds a new task after each
     * beginDownload.
     */
    static DownloadTask getDownloadTask(DownloadDialog downloaddialog)
    {
        return downloaddialog.downloadTask;
    }

    static RolloverButton getStartButton(DownloadDialog downloaddialog)
    {
        return downloaddialog.startButton;
    }

    static RolloverButton getHelpButton(DownloadDialog downloaddialog)
    {
        return downloaddialog.helpButton;
    }

    /**
     * Returns the assigned value, as a Java assignment expression does.
     */
    static int setResult(DownloadDialog downloaddialog, int i)
    {
        return downloaddialog.result = i;
    }

    /**
     * Lets another class mark the download finished, after which cancel no longer waits on the
     * thread.
     */
    static boolean setFinished(DownloadDialog downloaddialog, boolean flag)
    {
        return downloaddialog.finished = flag;
    }

    static Timer getProgressTimer(DownloadDialog downloaddialog)
    {
        return downloaddialog.progressTimer;
    }

    // reverses the per-position XOR applied to the embedded strings
    private static String decodeString(String s) {
        char ac[] = s.toCharArray();
        // Each character is XORed with one of five keys chosen by position modulo 5, so index 5
        // reuses index 0's key. The output has the same length as the input.
        for(int i = 0; i < ac.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 108;
                break;
            case 1:
                key = 90;
                break;
            case 2:
                key = 97;
                break;
            case 3:
                key = 101;
                break;
            default:
                key = 2;
                break;
            }
            // XOR is its own inverse, so running a string through this routine twice gives the
            // original back.
            ac[i] = (char)(ac[i] ^ key);
        }
        return new String(ac);
    }

    private boolean started;
    /**
     * True when no download is in progress; cancel depends on it to decide whether to wait.
     */
    private boolean finished;
    private static final String emptyText = "";
    private int result;
    /**
     * Appended to the URL prefix in openStream.
     */
    private String selectedPath;
    private JRadioButton firstOption;
    private JRadioButton secondOption;
    private ButtonGroup optionGroup;
    private RolloverButton helpButton;
    private RolloverButton startButton;
    private RolloverButton cancelButton;
    private Applet applet;
    JPanel optionPanel;
    LabelBorder panelBorder;
    JLabel iconLabel;
    /**
     * Both are replaced on each beginDownload; the thread runs the task.
     */
    private DownloadTask downloadTask;
    private Thread downloadThread;
    /**
     * Null until the first download starts.
     */
    private Timer progressTimer;
    /**
     * Chosen by startDownload when the second option is selected; firstPath serves the first
     * option.
     */
    String secondPath;
    String firstPath;
    String titleText;
    JProgressBar progressBar;
}
