/*
 * Builds the application's full-screen main window: a menu bar and a toolbar whose items are
 * wired, through small listener and invoker objects that each hold this frame, to private action
 * methods that open modal dialogs or change the shared state kept in Launcher's static fields.
 * Nearly every action first asks the SessionMonitor, which runs on its own thread started by the
 * constructor, whether it is ready; if not, the action beeps, shows an error message and does
 * nothing else. Session data such as the owner, key, license, run history and counters lives in
 * Launcher, and saveSession, closeRecord and loadDataset read and reset it, asking for a name and
 * folder when the owner or key is blank. buildTitle rebuilds the window title after actions that
 * may change the owner or position. A one-second Timer drives LoadingIconAction, and refreshTitle
 * repaints the frame while that timer is running.
 */
package app.ui;

import adjuntosdespacho.datos;

import app.data.Journal;
import app.data.RecordFile;
import app.widgets.Formatter;
import app.widgets.OptionDialogs;
import app.widgets.Palette;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.Timer;

/**
 * The frame acts as both view and controller: the widgets are fields so that initUi can configure
 * them and the action methods can use the dialogs and Launcher state directly.
 */
public class MainFrame extends JFrame {
    /**
     * Read from the applet in the constructor and also copied to Launcher.appletContext;
     * onOpenPortal and onOpenUrl use it to ask the browser to show a URL.
     */
    private AppletContext appletContext;
    /**
     * Set from the constructor argument, which must be non-null because the constructor calls
     * getAppletContext on it at once; showStats later passes it to DownloadDialog.
     */
    private Applet applet = null;
    /**
     * Readiness gate for the guarded actions: each one calls isReady() and returns after a beep
     * and reportError while it is false. It also supplies the SeatSelectDialog that startSession
     * shows.
     */
    private SessionMonitor sessionMonitor;
    /**
     * Thread that runs sessionMonitor as a Runnable; it is started as the last step of the
     * constructor.
     */
    private Thread monitorThread;
    /**
     * Fires every 1000 ms into LoadingIconAction; while it runs, refreshTitle also forces a
     * repaint. Other package classes reach it through getClockTimer.
     */
    private Timer clockTimer;
    private String baseTitle = decrypt(""); // title used in frame
  /**
   * Image sized to the content panel's bounds and added to that panel in the constructor, after
   * initUi has given the panel its size.
   */
  JLabel splashLabel;
  /**
   * The frame's content pane, cast to JPanel in initUi and given a null layout, so every child it
   * holds needs explicit bounds.
   */
  JPanel contentPanel;
  /**
   * Dialog that startSession last took from sessionMonitor, or that was passed to setActiveView;
   * it stays null until one of those runs.
   */
  private SeatSelectDialog activeView = null;

    //Toolbar
    ImageIcon newIcon = new ImageIcon(Launcher.getResourceUrl(decrypt("")));
    ImageIcon openIcon = new ImageIcon(Launcher.getResourceUrl(decrypt("")));
    ImageIcon saveIcon = new ImageIcon(Launcher.getResourceUrl(decrypt("")));
    ImageIcon printIcon = new ImageIcon(Launcher.getResourceUrl(decrypt("")));
    ImageIcon exportIcon = new ImageIcon(Launcher.getResourceUrl(decrypt("")));
    ImageIcon importIcon = new ImageIcon(Launcher.getResourceUrl(decrypt("")));
    ImageIcon refreshIcon = new ImageIcon(Launcher.getResourceUrl(decrypt("")));
    ImageIcon reportIcon = new ImageIcon(Launcher.getResourceUrl(decrypt("")));
    ImageIcon chartIcon = new ImageIcon(Launcher.getResourceUrl(decrypt("")));
    ImageIcon cutIcon = new ImageIcon(Launcher.getResourceUrl(decrypt("")));
    ImageIcon copyIcon = new ImageIcon(Launcher.getResourceUrl(decrypt("")));
    ImageIcon deleteIcon = new ImageIcon(Launcher.getResourceUrl(decrypt("")));
    ImageIcon listIcon = new ImageIcon(Launcher.getResourceUrl(decrypt("")));
    ImageIcon calendarIcon = new ImageIcon(Launcher.getResourceUrl(decrypt("")));
    ImageIcon gridIcon = new ImageIcon(Launcher.getResourceUrl(decrypt("")));
    /**
     * Toolbar buttons are created here but get their icons, tooltips and listeners only in initUi.
     * Each icon field above is loaded through Launcher.getResourceUrl when the frame is
     * constructed.
     */
    JToolBar toolBar = new JToolBar();
    JButton newButton = new JButton();
    JButton openButton = new JButton();
    JButton saveButton = new JButton();
    JButton printButton = new JButton();
    JButton exportButton = new JButton();
    JButton importButton = new JButton();
    JButton refreshButton = new JButton();
    JButton reportButton = new JButton();
    JButton chartButton = new JButton();
    JButton cutButton = new JButton();
    JButton copyButton = new JButton();
    JButton deleteButton = new JButton();
    JButton listButton = new JButton();
    JButton calendarButton = new JButton();
    JButton gridButton = new JButton();

    /**
     * Several menu items reuse the toolbar's icon fields in a different pairing from the buttons;
     * for example addItem shares printIcon with printButton, so replacing that ImageIcon field
     * changes both.
     */
    JMenuBar menuBar = new JMenuBar();
    JMenu fileMenu = new JMenu();
    JMenuItem newItem = new JMenuItem(newIcon);
    JMenuItem openItem = new JMenuItem(openIcon);
    JMenuItem closeItem = new JMenuItem();
    JMenuItem saveItem = new JMenuItem(saveIcon);
    JMenuItem saveAsItem = new JMenuItem();
    JMenuItem cutItem = new JMenuItem(cutIcon);
    JMenuItem pasteItem = new JMenuItem(copyIcon);
    JMenuItem printSetupItem = new JMenuItem();
    JMenuItem quitItem = new JMenuItem();
    JMenu recordMenu = new JMenu();
    JMenuItem addItem = new JMenuItem(printIcon);
    JMenuItem editItem = new JMenuItem(exportIcon);
    JMenuItem deleteItem = new JMenuItem(importIcon);
    JMenuItem searchItem = new JMenuItem(deleteIcon);
    JMenu editMenu = new JMenu();
    JMenuItem exportItem = new JMenuItem(refreshIcon);
    JMenuItem importItem = new JMenuItem();
    JMenuItem printItem = new JMenuItem();
    JMenuItem previewItem = new JMenuItem();
    JMenuItem refreshItem = new JMenuItem(reportIcon);
    JMenu reportMenu = new JMenu();
    JMenuItem sortItem = new JMenuItem(listIcon);
    JMenuItem filterItem = new JMenuItem(chartIcon);
    JMenu groupMenu = new JMenu();
    JMenuItem groupItem = new JMenuItem();
    JMenuItem totalsItem = new JMenuItem();
    JMenuItem balanceItem = new JMenuItem();
    JMenuItem ledgerItem = new JMenuItem();
    JMenuItem summaryItem = new JMenuItem();
    JMenu viewMenu = new JMenu();
    JMenuItem contentsItem = new JMenuItem();
    JMenuItem aboutItem = new JMenuItem();
    JMenu toolsMenu = new JMenu();
    JMenuItem statusItem = new JMenuItem(calendarIcon);
    JMenuItem logItem = new JMenuItem();
    JMenu helpMenu = new JMenu();
    JMenuItem deleteAllItem = new JMenuItem(gridIcon);
    JMenuItem websiteItem = new JMenuItem();
    JPanel logoPanel = new JPanel();
    JLabel logoLabel = new JLabel(datos.Logo());


    /**
     * The applet's context and installDir are copied into Launcher's static fields before initUi
     * runs. The frame is then sized, the splash is shown, and background work starts.
     */
    public MainFrame(Applet applet, String installDir) {
      // Window events are enabled explicitly so the frame receives them in addition to the two
      // window listeners that initUi adds.
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);
      this.applet = applet;
      appletContext=applet.getAppletContext();
      Launcher.appletContext = appletContext;
      Launcher.installDir = installDir;

      try {
            initUi();
        }
        catch (Exception e) {
            // A failure while building the UI is only printed and construction goes on. The bounds
            // calls below need initUi to have got at least far enough to assign contentPanel.
            e.printStackTrace();
        }

        // The frame fills the screen minus 25 pixels of height, while the content panel takes the
        // full screen size. For example, on a 1920x1080 screen the frame is 1920x1055 and the
        // content panel is 1920x1080.
        Dimension scrnDim = getToolkit().getScreenSize();
        setBounds(0,0,scrnDim.width,scrnDim.height-25);
        contentPanel.setBounds(0, 0, scrnDim.width, scrnDim.height);

        // Widens the toolbar from the 400 pixels set in initUi to the full screen width, keeping
        // its 31-pixel height.
        toolBar.setBounds(new Rectangle(0, 0, scrnDim.width, 31));

        getInsets();
        setIconImage(getToolkit().getImage(Launcher.getResourceUrl(decrypt(""))));

        update(getGraphics());
        // The timer, monitor and splash are created after the UI is sized so the splash can copy
        // the content panel's final bounds; the timer and thread start only after the splash has
        // been added.
        this.clockTimer = new Timer(1000, new LoadingIconAction(this));
        this.sessionMonitor = new SessionMonitor();
        this.monitorThread = new Thread(sessionMonitor);
        splashLabel = new JLabel(new ImageIcon(Launcher.getResourceUrl(decrypt(""))));
        splashLabel.setBounds(contentPanel.getBounds());
        this.contentPanel.add(splashLabel);
        this.clockTimer.start();
        this.monitorThread.start();
    }

    /**
     * Both window callbacks save and then exit the JVM. If the session monitor is not ready,
     * saveSession returns early after its error message, and the process still exits without
     * saving.
     */
    void onWindowClosing(WindowEvent e) {
        saveSession();
      System.exit(0);
    }

    void onWindowClosed(WindowEvent e) {
       saveSession();
        System.exit(0);
    }

    /**
     * Each on... handler takes an ActionEvent and hands the work to a private action method.
     * Handlers whose action can change the owner or position also rebuild the title afterwards.
     */
    void onNewRecord(ActionEvent e) {
        newRecord();
    }

    void onOpenRecord(ActionEvent e) {
      openRecord();
    }

    void onPreferences(ActionEvent e) {
      showWelcome();
    }

    void onCloseRecord(ActionEvent e) {
      // closeRecord may set the owner and reset scores, so the title is rebuilt even when
      // closeRecord returns early.
      closeRecord();
      setTitle(buildTitle());
    }

    void onReloadRecord(ActionEvent e) {
      showNewInvoice();
      setTitle(buildTitle());
    }


    // -----------------------------------------
  void onBackup(ActionEvent e) {
    showCalendar();
  }


  // -------------------------------------------
  void onShowLog(ActionEvent e) {
    showHelpDialog();
  }

  // -------------------------------------------
  void onImport(ActionEvent e) {
    showSettings();
  }

  // -------------------------------------------
  void onAbout(ActionEvent e) {
    DocumentDialog dlgAbout = new DocumentDialog(this, decrypt(""), true);
  }

  // -------------------------------------------
  void onExit(ActionEvent e) {
    // Follows the same save-then-exit path as closing the window.
    saveSession();
    System.exit(0);
  }

  // -------------------------------------------
  void onSearch(ActionEvent e) {
    startSession();
  }

  // -------------------------------------------
  void onRefresh(ActionEvent e) {
    showAdjustments();
  }

  // -------------------------------------------
  void onSort(ActionEvent e) {
    showEditor();
  }

  // -------------------------------------------
  void onFilter(ActionEvent e) {
    showStats();
  }

  // -------------------------------------------
  void onDelete(ActionEvent e) {
    showSummary();
    setTitle(buildTitle());
  }

  /**
   * Reports whether every counter in the first matchCount rows and three columns of
   * Launcher.matrixB is zero. When tripleMatrix is null those counters are zeroed first, so the
   * method then always returns true. Example: with tripleMatrix set, matchCount 2 and
   * matrixB[1][2] = 5, it returns false.
   */
  private boolean isCountersCleared() {
    // Clear the counters when no matrix has been loaded.
    if (Launcher.tripleMatrix == null) {
      for (int iDay = 0; iDay < Launcher.matchCount; iDay++) {
        for (int iSeat = 0; iSeat < 3; iSeat++) {
          Launcher.matrixB[iDay][iSeat] = 0;
        }
      }
    }

    for(int iDay=0;iDay<Launcher.matchCount;iDay++)
      for(int iSeat=0;iSeat<3;iSeat++)
        if (Launcher.matrixB[iDay][iSeat]!=0) return false;

    return true;
  }

  // -------------------------------------------
  void onValidate(ActionEvent e) {

    if (!this.sessionMonitor.isReady()) {
      this.getToolkit().beep();
      reportError();
      return;
    }
    // If every counter is zero, a message is shown instead of ReportDialog; ReportDialog opens
    // only when at least one counter is nonzero.
    if (isCountersCleared()) {
      OptionDialogs.showMessage(this, decrypt(""), decrypt(""));
    } else {
      ReportDialog v = new ReportDialog(this,true);
      v.show();
    }
  }

  // -------------------------------------------
  void onShowLedger(ActionEvent e) {

    if (!this.sessionMonitor.isReady()) {
      this.getToolkit().beep();
      reportError();
      return;
    } else {
      StatsDialog v = new StatsDialog(this, "", true);
      v.show();
    }
  }

  // -------------------------------------------
  void onShowHistory(ActionEvent e) {
    if (!this.sessionMonitor.isReady()) {
      this.getToolkit().beep();
      reportError();
      return;
    }

    // An empty run history stops here with a message; the picker opens only when at least one run
    // exists.
    if (Launcher.runHistory.getSize()==0) {
      OptionDialogs.showMessage(this, decrypt(""), decrypt(""));
        return;
    }

    HistoryPickerDialog v = new HistoryPickerDialog(this,true);
    v.show();

  }

  // -------------------------------------------
  void onOpenSetup(ActionEvent e) {
    showSearchDialog();
  }


  // -------------------------------------------
  void onOpenTool(ActionEvent e) {
    showStatus();
  }

  // -------------------------------------------
  void onOpenUtility(ActionEvent e) {
    showStatement();
  }

  // -------------------------------------------
  void onShowBudget(ActionEvent e) {
    if (!this.sessionMonitor.isReady()) {
      this.getToolkit().beep();
      reportError();
      return;
    }
    RecordEditDialog2 v = new RecordEditDialog2(this,"",true);
    v.show();


  }

  // -------------------------------------------
  void onShowAccounts(ActionEvent e) {
      if (!this.sessionMonitor.isReady()) {
        this.getToolkit().beep();
        reportError();
        return;
      }
      ResultEntryDialog v = new ResultEntryDialog(this,"",true);
      v.show();

  }

  // -------------------------------------------
  void onShowCustomers(ActionEvent e) {
        if (!this.sessionMonitor.isReady()) {
          this.getToolkit().beep();
          reportError();
          return;
        }
        RateEntryDialog v = new RateEntryDialog(this,"",true);
        v.show();
  }

  // -------------------------------------------
  void onShowInvoices(ActionEvent e) {
    if (!this.sessionMonitor.isReady()) {
      this.getToolkit().beep();
      reportError();
      return;
    }
    EntryEditorDialog v = new EntryEditorDialog(this,decrypt(""),true);
    v.show();

  }

  // -------------------------------------------
  void onShowPayments(ActionEvent e) {
    if (!this.sessionMonitor.isReady()) {
      this.getToolkit().beep();
      reportError();
      return;
    }
    EntryManagerDialog v = new EntryManagerDialog(this,"",true);
    v.show();

  }

  // -------------------------------------------
  void onShowCharts(ActionEvent e) {
    showClientList();
  }

  // -------------------------------------------
  void onShowReports(ActionEvent e) {
    showOptions();
  }

  // -------------------------------------------
  void onShowDocs(ActionEvent e) {
    showTransfers();
  }

  // -------------------------------------------
  void onShowNotes(ActionEvent e) {
    showSetupWizard();
  }

  // -------------------------------------------
  void onOpenPortal(ActionEvent e) {
    // The portal URL comes from datos.URLPortal and is handed to the applet context. Unlike most
    // actions, there is no readiness check here.
    URL url=datos.URLPortal();
    this.appletContext.showDocument(url,decrypt(""));
  }

  // -------------------------------------------
  void onOpenUrl(ActionEvent e) {
        // A malformed URL only prints a line to standard output; the user is shown nothing.
        URL url = null;
        try {
          url = new URL(decrypt(""));
          appletContext.showDocument(url,decrypt(""));
        } catch (MalformedURLException ex) {
          System.out.println(decrypt(""));
        }
  }
    
  // -------------------------------------------
  void onCheckUpdates(ActionEvent e) {
    exportData();
  }

  // -------------------------------------------
  void onShowAudit(ActionEvent e) {
    AboutDialog dlgAbout = new AboutDialog(this, true);
    dlgAbout.show();
  }

    // Initialize frame

    private void initUi() throws Exception {
        // The content pane is used directly with a null layout, so the toolbar and the splash are
        // placed by setBounds alone.
        contentPanel=(JPanel)getContentPane();
        contentPanel.setBackground(Palette.background);
        contentPanel.setLayout(null);
        // Set title and default close operation
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // The first title is built here, so Launcher.owner and Launcher.runHistory must already be
        // non-null when the frame is constructed.
        setTitle(buildTitle());
        // The default close operation only disposes the frame; everything else that happens on
        // close comes from these two listener objects.
        addWindowListener(new WindowCloseHandler(this));
        addWindowListener(new WindowStateHandler(this));

        menuBar.setBackground(Palette.background);
        fileMenu.setMnemonic('I');
        fileMenu.setBackground(Palette.background);
        fileMenu.setText(decrypt(""));
        newItem.setText(decrypt(""));
        newItem.setBackground(Palette.background);
        newItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, Event.CTRL_MASK));
        newItem.addActionListener(new NewRecordListener(this));
        openItem.setText(decrypt(""));
        openItem.setBackground(Palette.background);
        openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, Event.CTRL_MASK));
        openItem.addActionListener(new OpenRecordListener(this));
        closeItem.setText(decrypt(""));
        closeItem.setBackground(Palette.background);
        // What an item does depends on the listener class it is given, not on the item's own name;
        // for example closeItem gets a PreferencesListener and saveItem gets a
        // CloseRecordListener.
        closeItem.addActionListener(new PreferencesListener(this));
        saveItem.setText(decrypt(""));
        saveItem.setBackground(Palette.background);
        saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, Event.CTRL_MASK));
        saveItem.addActionListener(new CloseRecordListener(this));
        saveAsItem.setText(decrypt(""));
        saveAsItem.setBackground(Palette.background);
        saveAsItem.addActionListener(new ReloadRecordListener(this));
        cutItem.setText(decrypt(""));
        cutItem.setBackground(Palette.background);
        cutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, Event.CTRL_MASK));
        cutItem.addActionListener(new BackupListener(this));
        pasteItem.setText(decrypt(""));
        pasteItem.setBackground(Palette.background);
        pasteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, Event.CTRL_MASK));
        pasteItem.addActionListener(new ShowLogListener(this));

        printSetupItem.setText(decrypt(""));
        printSetupItem.setBackground(Palette.background);
        printSetupItem.addActionListener(new PrintSetupListener(this));
        quitItem.setText(decrypt(""));
        quitItem.setBackground(Palette.background);
        quitItem.addActionListener(new QuitListener(this));
        recordMenu.setMnemonic('A');
        recordMenu.setBackground(Palette.background);
        recordMenu.setText(decrypt(""));
        addItem.setText(decrypt(""));
        addItem.setBackground(Palette.background);
        addItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, Event.CTRL_MASK));
        addItem.addActionListener(new AddRecordListener(this));
        editItem.setText(decrypt(""));
        editItem.setBackground(Palette.background);
        editItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, Event.CTRL_MASK));
        editItem.addActionListener(new EditRecordListener(this));
        deleteItem.setText(decrypt(""));
        deleteItem.setBackground(Palette.background);
        deleteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, Event.CTRL_MASK));
        deleteItem.addActionListener(new DeleteRecordListener(this));
        searchItem.setText(decrypt(""));
        searchItem.setBackground(Palette.background);
        searchItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Event.CTRL_MASK));
        searchItem.addActionListener(new SearchRecordListener(this));
        editMenu.setMnemonic('C');
        editMenu.setBackground(Palette.background);
        editMenu.setText(decrypt(""));
        exportItem.setText(decrypt(""));
        exportItem.setBackground(Palette.background);
        exportItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK));
        exportItem.addActionListener(new ExportListener(this));
        importItem.setText(decrypt(""));
        importItem.setBackground(Palette.background);
        importItem.addActionListener(new ImportListener2(this));
        printItem.setText(decrypt(""));
        printItem.setBackground(Palette.background);
        printItem.addActionListener(new PrintListener(this));
        previewItem.setText(decrypt(""));
        previewItem.setBackground(Palette.background);
        previewItem.addActionListener(new PreviewListener(this));
        refreshItem.setText(decrypt(""));
        refreshItem.setBackground(Palette.background);
        refreshItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, Event.CTRL_MASK));
        refreshItem.addActionListener(new RefreshListener(this));
        sortItem.setText(decrypt(""));
        sortItem.setBackground(Palette.background);
        sortItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, Event.CTRL_MASK));
        sortItem.addActionListener(new SortListener(this));
        reportMenu.setMnemonic('E');
        reportMenu.setBackground(Palette.background);
        reportMenu.setText(decrypt(""));
        filterItem.setText(decrypt(""));
        filterItem.setBackground(Palette.background);
        filterItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, Event.CTRL_MASK));
        filterItem.addActionListener(new FilterListener(this));
        groupMenu.setText(decrypt(""));
        groupMenu.setBackground(Palette.background);
        groupItem.setText(decrypt(""));
        groupItem.setBackground(Palette.background);
        groupItem.addActionListener(new GroupListener(this));
        totalsItem.setText(decrypt(""));
        totalsItem.setBackground(Palette.background);
        totalsItem.addActionListener(new TotalsListener(this));
        balanceItem.setText(decrypt(""));
        balanceItem.setBackground(Palette.background);
        balanceItem.addActionListener(new BalanceListener(this));
        ledgerItem.setText(decrypt(""));
        ledgerItem.setBackground(Palette.background);
        ledgerItem.addActionListener(new LedgerListener(this));
        summaryItem.setText(decrypt(""));
        summaryItem.setBackground(Palette.background);
        summaryItem.addActionListener(new SummaryListener(this));
        viewMenu.setMnemonic('F');
        viewMenu.setBackground(Palette.background);
        viewMenu.setText(decrypt(""));
        contentsItem.setText(decrypt(""));
        contentsItem.setBackground(Palette.background);
        contentsItem.addActionListener(new ContentsListener(this));
        aboutItem.setText(decrypt(""));
        aboutItem.setBackground(Palette.background);
        aboutItem.addActionListener(new AboutListener(this));

        toolsMenu.setMnemonic('N');
        toolsMenu.setBackground(Palette.background);
        toolsMenu.setText(decrypt(""));
        statusItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, Event.CTRL_MASK));
        statusItem.setBackground(Palette.background);
        statusItem.setText(decrypt(""));
        statusItem.addActionListener(new StatusListener(this));

        logItem.setText(decrypt(""));
        logItem.setBackground(Palette.background);
        logItem.addActionListener(new LogListener(this));

        helpMenu.setMnemonic('Y');
        helpMenu.setBackground(Palette.background);
        helpMenu.setText(decrypt(""));
        deleteAllItem.setText(decrypt(""));
        deleteAllItem.setBackground(Palette.background);
        deleteAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, Event.CTRL_MASK));
        deleteAllItem.addActionListener(new CheckUpdatesListener(this));

        websiteItem.setText(decrypt(""));
        websiteItem.setBackground(Palette.background);
        websiteItem.addActionListener(new OpenPortalListener(this));

        // Menus appear from left to right in the order they are added here. groupMenu is then
        // nested inside reportMenu as a submenu.
        menuBar.add(fileMenu);
        menuBar.add(recordMenu);
        menuBar.add(editMenu);
        menuBar.add(reportMenu);
        menuBar.add(viewMenu);
        menuBar.add(toolsMenu);
        menuBar.add(helpMenu);
        fileMenu.add(newItem);
        fileMenu.add(openItem);
        fileMenu.addSeparator();
        fileMenu.add(closeItem);
        fileMenu.addSeparator();
        fileMenu.add(saveItem);
        fileMenu.add(saveAsItem);
        fileMenu.addSeparator();
        fileMenu.add(cutItem);
        fileMenu.add(pasteItem);
        fileMenu.addSeparator();
        fileMenu.add(printSetupItem);
        fileMenu.addSeparator();
        fileMenu.add(quitItem);
        recordMenu.add(addItem);
        recordMenu.addSeparator();
        recordMenu.add(editItem);
        recordMenu.addSeparator();
        recordMenu.add(deleteItem);
        recordMenu.addSeparator();
        recordMenu.add(searchItem);

        editMenu.add(exportItem);
        editMenu.addSeparator();
        editMenu.add(importItem);
        editMenu.add(printItem);
        editMenu.addSeparator();
        editMenu.add(previewItem);
        editMenu.addSeparator();
        editMenu.add(refreshItem);

        reportMenu.add(sortItem);
        reportMenu.addSeparator();
        reportMenu.add(filterItem);
        reportMenu.addSeparator();
        reportMenu.add(groupMenu);

        groupMenu.add(groupItem);
        groupMenu.add(totalsItem);

        viewMenu.add(contentsItem);
        viewMenu.add(aboutItem);

        toolsMenu.addSeparator();
        toolsMenu.add(statusItem);
        toolsMenu.addSeparator();
        toolsMenu.add(logItem);

        helpMenu.add(deleteAllItem);
        helpMenu.addSeparator();
        helpMenu.add(websiteItem);

        toolBar.setBackground(getContentPane().getBackground());
        // The etched border uses a white highlight and a grey-blue shadow against the panel's
        // background colour.
        toolBar.setBorder(BorderFactory.createEtchedBorder(Color.white, new Color(151, 165, 175)));
        // 400 pixels is only the starting width; the constructor widens the toolbar to the screen
        // width after initUi returns.
        toolBar.setBounds(new Rectangle(0, 0, 400, 31));
        toolBar.setRollover(true);
        newButton.setBackground(getContentPane().getBackground());
        newButton.setToolTipText(decrypt(""));
        newButton.setIcon(newIcon);
        // Buttons are wired through their own invoker classes, each built with this frame, so a
        // button and the menu item that shares its icon can run different actions.
        newButton.addActionListener(new NewRecordInvoker(this));
        openButton.setBackground(getContentPane().getBackground());
        openButton.setToolTipText(decrypt(""));
        openButton.setIcon(openIcon);
        openButton.addActionListener(new OpenRecordInvoker(this));
        saveButton.setBackground(getContentPane().getBackground());
        saveButton.setToolTipText(decrypt(""));
        saveButton.setIcon(saveIcon);
        saveButton.addActionListener(new CloseRecordItemListener(this));
        cutButton.setBackground(getContentPane().getBackground());
        cutButton.setToolTipText(decrypt(""));
        cutButton.setIcon(cutIcon);
        cutButton.addActionListener(new CalendarInvoker(this));
        copyButton.setBackground(getContentPane().getBackground());
        copyButton.setToolTipText(decrypt(""));
        copyButton.setIcon(copyIcon);
        copyButton.addActionListener(new HelpDialogInvoker(this));

        printButton.setBackground(getContentPane().getBackground());
        printButton.setToolTipText(decrypt(""));
        printButton.setIcon(printIcon);
        printButton.addActionListener(new StartSessionInvoker(this));

        exportButton.setBackground(getContentPane().getBackground());
        exportButton.setToolTipText(decrypt(""));
        exportButton.setIcon(exportIcon);
        exportButton.addActionListener(new AdjustmentsInvoker(this));

        importButton.setBackground(getContentPane().getBackground());
        importButton.setToolTipText(decrypt(""));
        importButton.setIcon(importIcon);
        importButton.addActionListener(new EditorInvoker(this));

        deleteButton.setBackground(getContentPane().getBackground());
        deleteButton.setToolTipText(decrypt(""));
        deleteButton.setIcon(deleteIcon);
        deleteButton.addActionListener(new StatsInvoker(this));

        refreshButton.setBackground(getContentPane().getBackground());
        refreshButton.setToolTipText(decrypt(""));
        refreshButton.setIcon(refreshIcon);
        refreshButton.addActionListener(new SummaryInvoker(this));

        reportButton.setBackground(getContentPane().getBackground());
        reportButton.setToolTipText(decrypt(""));
        reportButton.setIcon(reportIcon);
        reportButton.addActionListener(new SearchInvoker(this));

        chartButton.setBackground(getContentPane().getBackground());
        chartButton.setToolTipText(decrypt(""));
        chartButton.setIcon(chartIcon);
        chartButton.addActionListener(new StatementInvoker(this));

        listButton.setBackground(getContentPane().getBackground());
        listButton.setToolTipText(decrypt(""));
        listButton.setIcon(listIcon);
        listButton.addActionListener(new StatusInvoker(this));

        calendarButton.setBackground(getContentPane().getBackground());
        calendarButton.setToolTipText(decrypt(""));
        calendarButton.setIcon(calendarIcon);
        calendarButton.addActionListener(new ToolCalendarListener(this));

        gridButton.setBackground(getContentPane().getBackground());
        gridButton.setToolTipText(decrypt(""));
        gridButton.setIcon(gridIcon);
        gridButton.addActionListener(new ExportInvoker(this));

        newButton.setBorderPainted(false);
        openButton.setBorderPainted(false);
        saveButton.setBorderPainted(false);
        printButton.setBorderPainted(false);
        exportButton.setBorderPainted(false);
        importButton.setBorderPainted(false);
        refreshButton.setBorderPainted(false);
        reportButton.setBorderPainted(false);
        chartButton.setBorderPainted(false);

        cutButton.setBorderPainted(false);
        copyButton.setBorderPainted(false);
        deleteButton.setBorderPainted(false);
        listButton.setBorderPainted(false);
        calendarButton.setBorderPainted(false);
        gridButton.setBorderPainted(false);
        // Buttons appear in the order they are added, which differs from the order of the fields:
        // the cut, copy, delete, list, calendar and grid buttons follow chartButton.
        toolBar.add(newButton);
        toolBar.add(openButton);
        toolBar.add(saveButton);
        toolBar.add(printButton);
        toolBar.add(exportButton);
        toolBar.add(importButton);
        toolBar.add(refreshButton);
        toolBar.add(reportButton);
        toolBar.add(chartButton);

        toolBar.add(cutButton);
        toolBar.add(copyButton);
        toolBar.add(deleteButton);
        toolBar.add(listButton);
        toolBar.add(calendarButton);
        toolBar.add(gridButton);

        setJMenuBar(menuBar);
        // Because the layout is null, the constraint passed to add does not affect placement; the
        // toolbar keeps the bounds set above.
        contentPanel.add(toolBar, decrypt(""));
    }

    /**
     * Static entry points like this one let helper classes in the package trigger a private action
     * on a given frame.
     */
    static void invokeNewRecord(MainFrame frame) {
      frame.newRecord();
    }

    /**
     * After the readiness check, loadDataset(0) may ask the user to reset or name the current
     * session, using Launcher.labels[0] as the prompt. FileCopyDialog then opens with the same
     * label whatever the user answered, and the title is rebuilt because the owner may have
     * changed.
     */
    private void newRecord() {
      if (!this.sessionMonitor.isReady()) {
        this.getToolkit().beep();
        reportError();
        return;
      }

      loadDataset(0);
      FileCopyDialog v = new FileCopyDialog(this, Launcher.labels[0], true);
      v.show();

      setTitle(buildTitle());
    }

    static void invokeOpenRecord(MainFrame frame) {
      frame.openRecord();
    }

    /**
     * Follows the same pattern as newRecord but passes option 1, so loadDataset's prompts use
     * Launcher.labels[1]; the dialog is given the current Launcher.mode.
     */
    private void openRecord() {
      if (!this.sessionMonitor.isReady()) {
        this.getToolkit().beep();
        reportError();
        return;
      }
      loadDataset(1);
      SelectionDialog v = new SelectionDialog(this, true, Launcher.mode);

      setTitle(buildTitle());
    }

    /**
     * Runs on every exit path. When the owner or key is blank and the header's play time is
     * nonzero, it offers to name the session. A confirmed name stores the file name and path as
     * owner and key, opens a new RecordFile for them, resets score and best score to -1, and saves
     * the license.
     */
    private void saveSession() {

      if (!this.sessionMonitor.isReady())
      {
        this.getToolkit().beep();
        reportError();
        return;
      }

      if (Launcher.owner.length()==0 || Launcher.key.length()==0)
      {
        if (Launcher.license.header.getPlayTime()==0) {
        } else {
          int n = OptionDialogs.askChoice(this,decrypt(""),decrypt(""));
          if (n != OptionDialogs.YES_OPTION) {
          } else {
            NameEntryDialog d = new NameEntryDialog(this, true, Launcher.mode);
            // A result of 0 leaves the method entirely, skipping the license check, the panel
            // shutdown and the state save.
            if (d.getResult() == 0) return;
            Launcher.owner = d.getFileName();
            Launcher.key = d.getPath();
            Launcher.license.header.setPlayerName(Launcher.owner);
            Launcher.license.folder = Launcher.key;
            Launcher.license.data=null;
            Launcher.license.data = new RecordFile(Launcher.owner, Launcher.key);
            Launcher.license.header.setScore(-1);
            Launcher.license.header.setBestScore(-1);
            Launcher.license.save();
          }
        }
      }

      // The wait cursor covers the license check and the shutdown work, and it is restored before
      // the storage directory is cleared.
      this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      // A positive checkLicense result triggers a confirmation; a zero or negative result skips
      // it. On yes, both scores are reset to -1; a result of exactly 2 also closes and deletes the
      // data file, and any other positive value leaves the file in place. The license is then
      // saved.
      int b1 = Launcher.checkLicense();
      if (b1>0)
      {
          int n=OptionDialogs.askChoice(this, decrypt(""), Launcher.labels[2]);
          if (n != OptionDialogs.YES_OPTION) {
          } else {
            Launcher.license.header.setScore(-1);
            Launcher.license.header.setBestScore(-1);
            if (b1==2) {
              Launcher.license.data.close();
              Launcher.license.data.delete();
            }
            Launcher.license.save();
          }
      }

      // The steps run in this order: both panels are pinged and closed, Launcher.saveState runs,
      // the cursor is reset, and finally the storage directory is cleared.
      Launcher.statusPanel.pingAndClose();
      Launcher.mainPanel.pingAndClose();
      Launcher.saveState();
      this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      new StorageDirectory().clearDirectory();
    }

    static void invokeAdjustments(MainFrame frame) {
      frame.showAdjustments();
    }

    /**
     * Requires a ready monitor and a nonzero play time in the license header; otherwise a message
     * is shown in place of SetupDialog.
     */
    private void showAdjustments() {
      if (!this.sessionMonitor.isReady())
      {
        this.getToolkit().beep();
        reportError();
        return;
      }
      if (Launcher.license.header.getPlayTime() == 0) {
          OptionDialogs.showMessage(this, decrypt(""), decrypt(""));
        return;
      }
      SetupDialog v = new SetupDialog(this, decrypt(""), true);
      v.show();
    }

    /**
     * Unlike saveSession, it requires a nonzero play time, asks for a name without a yes/no prompt
     * when the owner or key is blank, and applies a positive checkLicense result without asking
     * before confirming with a message.
     */
    private void closeRecord() {
      if (!this.sessionMonitor.isReady())
      {
        this.getToolkit().beep();
        reportError();
        return;
      }

      if (Launcher.license.header.getPlayTime() == 0) {
        OptionDialogs.showMessage(this, decrypt(""), Launcher.labels[2]);
        return;
      }

      if (Launcher.owner.length()==0 || Launcher.key.length()==0)
      {
        NameEntryDialog d = new NameEntryDialog(this, true, Launcher.mode);
        // Cancelling the name dialog (result 0) leaves the owner, key and license unchanged.
        if (d.getResult() == 0) return;
        Launcher.owner = d.getFileName();
        Launcher.key = d.getPath();
        Launcher.license.header.setPlayerName(Launcher.owner);
        Launcher.license.folder = Launcher.key;
        Launcher.license.data = null;
        Launcher.license.data = new RecordFile(Launcher.owner, Launcher.key);
      }

      // Uses the same result codes as saveSession: any positive value resets both scores, 2 also
      // closes and deletes the data file, and the license is then saved.
      int b1 = Launcher.checkLicense();
      if (b1>0)
      {
          Launcher.license.header.setScore(-1);
          Launcher.license.header.setBestScore(-1);
            if (b1==2) {
              Launcher.license.data.close();
              Launcher.license.data.delete();
                    }
          Launcher.license.save();

          OptionDialogs.showMessage(this, decrypt(""), decrypt(""));
      }
    }

    private void showTransfers() {
      if (!this.sessionMonitor.isReady())
      {
        this.getToolkit().beep();
        reportError();
        return;
      }

      FolderCopyDialog t = new FolderCopyDialog(this, true, Launcher.mode);
    }

    private void showClientList() {
      if (!this.sessionMonitor.isReady())
      {
        this.getToolkit().beep();
        reportError();
        return;
      }

      new ExportDialog(this,decrypt(""),true).show();
    }

  private void showOptions() {
    if (!this.sessionMonitor.isReady())
    {
      this.getToolkit().beep();
      reportError();
      return;
    }

    HistoryEditDialog a = new HistoryEditDialog(this, true, Launcher.mode);
  }

  /**
   * Unlike most actions, it has no readiness check; the dialog is built with fixed arguments.
   */
  private void showSetupWizard() {
    SavedRecordDialog r = new SavedRecordDialog(this, true, 2, 0);
  }

    /**
     * Common failure response for the readiness gate; callers beep before calling it. It uses
     * baseTitle rather than the title from buildTitle.
     */
    private void reportError() {
      OptionDialogs.showMessage(decrypt(""), baseTitle);
    }

    private void showSettings() {
      if (!this.sessionMonitor.isReady())
            {
                this.getToolkit().beep();
                reportError();
                return;
            }
      FolderDialog a = new FolderDialog(this, Launcher.mode, true);
            a.show();
        }

        static void invokeStartSession(MainFrame frame) {
          frame.startSession();
        }

        /**
         * Takes the session dialog from the monitor on every call, keeps it in activeView, and
         * centres and shows it modally. getSession is only called after isReady has returned true.
         */
        private void startSession() {
      if (!this.sessionMonitor.isReady()) {
        this.getToolkit().beep();
        reportError();
        return;
      }

      this.activeView = this.sessionMonitor.getSession();
      this.activeView.centerOnScreen();
      this.activeView.showModal();
    }

    static void invokeEditor(MainFrame frame) {
      frame.showEditor();
    }

    /**
     * Three checks in order: the monitor is ready, the play time is nonzero, and the header mode
     * is not 10. Each failing check shows its own message and stops.
     */
    private void showEditor() {
      if (!this.sessionMonitor.isReady())
            {
                this.getToolkit().beep();
                reportError();
                return;
            }

      if (Launcher.license.header.getPlayTime() == 0) {
          OptionDialogs.showMessage(this, decrypt(""), decrypt(""));
        return;
      }

      if (Launcher.license.header.getMode() == 10) {
          OptionDialogs.showMessage(this, decrypt(""), decrypt(""));
        return;
      }

      ResultDialog3 v = new ResultDialog3(this, true);
        }

        static void invokeStats(MainFrame frame) {
          frame.showStats();
        }

        private void showStats() {
      if (!this.sessionMonitor.isReady())
            {
                this.getToolkit().beep();
                reportError();
                return;
            }

      // The applet given to the constructor is passed on to the dialog.
      DownloadDialog a = new DownloadDialog(this, true, applet);
        }

        private void showWelcome() {
            // Runs with no readiness check.
            DatePeriodDialog e = new DatePeriodDialog(this, true);
        }

        static void invokeSearch(MainFrame frame) {
          frame.showSearchDialog();
        }

        private void showSearchDialog() {
          if (!this.sessionMonitor.isReady())
          {
            this.getToolkit().beep();
            reportError();
            return;
          }

          FileTransferDialog f = new FileTransferDialog(this, decrypt(""), true);
          f.show();
        }

    static void invokeStatement(MainFrame frame) {
      frame.showStatement();
    }

    private void showStatement() {
      if (!this.sessionMonitor.isReady())
            {
                this.getToolkit().beep();
                reportError();
                return;
            }

      TicketDialog v = new TicketDialog(this, Launcher.labels[19], true);
      v.show();
        }

        static void invokeStatus(MainFrame frame) {
          frame.showStatus();
        }

        private void showStatus() {
          if (!this.sessionMonitor.isReady())
          {
            this.getToolkit().beep();
            reportError();
            return;
          }

          NumberingDialog r = new NumberingDialog(this, true);
        }

        static void invokeExport(MainFrame frame) {
          frame.exportData();
        }

        /**
         * Opens a fixed address through Launcher.openUrl after the readiness check, rather than
         * through the applet context that onOpenUrl uses.
         */
        private void exportData() {
          if (!this.sessionMonitor.isReady())
          {
            this.getToolkit().beep();
            reportError();
            return;
          }

          Launcher.openUrl(decrypt(""));
        }

        static void invokeCalendar(MainFrame frame) {
          frame.showCalendar();
        }

        private void showCalendar() {
          if (!this.sessionMonitor.isReady())
            {
                this.getToolkit().beep();
                reportError();
                return;
            }

          // Uses Launcher.labels[4] as the dialog's title, then rebuilds the frame title.
          PageViewDialog b1 = new PageViewDialog(this, Launcher.labels[4], true);
            setTitle(buildTitle());
        }

        // Asks the user before resetting the current session when it has unsaved changes.
        private void loadDataset(int opcion) {
          int n;
          // With a play time of 0 the method returns without any prompt. Otherwise needsSave must
          // also report a missing or incompatible journal before any question is asked.
          if (Launcher.license.header.getPlayTime() != 0) {

            if (!needsSave())
              return;

            if (Launcher.owner.length() == 0 || Launcher.key.length() == 0)
            {
              // With no owner or key, the prompt uses Launcher.labels[opcion], so opcion must be a
              // valid label index (0 from newRecord, 1 from openRecord). On yes, a name and folder
              // are requested, and a cancelled dialog or a blank name or path stops before
              // anything is saved.
              n = OptionDialogs.askChoice(this, decrypt(""), Launcher.labels[opcion]);
              if (n != OptionDialogs.YES_OPTION) {
                  return;
              } else {
                  NameEntryDialog d = new NameEntryDialog(this, true, Launcher.mode);
                  if (d.getResult() == 0) return;
                  Launcher.owner = d.getFileName();
                  Launcher.key = d.getPath();
                    if (Launcher.owner.length()==0 || Launcher.key.length()==0)
                    {
                        return;
                    }
                  // The license is saved under the new name and folder before the old data is
                  // deleted.
                  Launcher.license.header.setPlayerName(Launcher.owner);
                  Launcher.license.folder = Launcher.key;
                  Launcher.license.save();
                  Launcher.license.data.delete();
              }
            } else {
                // With a known owner, the prompt text includes the owner's name. Yes resets score,
                // best score and lives to -1 and saves the license both before and after deleting
                // the data; any other answer leaves everything unchanged.
                n = OptionDialogs.askChoice(this, new StringBuffer().append(decrypt("")).append(Launcher.owner).append(decrypt("")).toString(), Launcher.labels[opcion]);
                if (n == OptionDialogs.YES_OPTION) {
                    Launcher.license.header.setScore(-1);
                    Launcher.license.header.setBestScore(-1);
                    Launcher.license.header.setLives(-1);
                    Launcher.license.save();
                    Launcher.license.data.delete();
                    Launcher.license.save();
              }
            }
          }
        }

    // True when the stored journal is missing or no longer matches the current session.
    private boolean needsSave() {
      if (Launcher.license==null)
        return false;
            if (Launcher.license.header.getPlayTime() == 0) {
                return false;
        }

            // The journal path joins the key with the owner plus Launcher.dataSuffix. If that file
            // is absent the method answers true without opening a journal; otherwise it loads the
            // journal and compares it with the license.
            String filePath = Launcher.joinPath(Launcher.key, new StringBuffer().append(Launcher.owner).append(Launcher.dataSuffix).toString());
            if (!(new File(filePath)).exists()) {
                return true;
        }
            Journal journal = new Journal(Launcher.owner, Launcher.key);
        journal.load();
            boolean stalemate = !journal.isCompatible(Launcher.license);

        // Closes both the journal's data and its streams before returning the comparison result.
        journal.data.close();
        journal.closeStreams();
        return stalemate;
    }

    static void invokeHelpDialog(MainFrame frame) {
      frame.showHelpDialog();
    }

    private void showHelpDialog() {
            if (!this.sessionMonitor.isReady()) {
                this.getToolkit().beep();
                reportError();
                return;
            }

        ItemDialog n = new ItemDialog(this, true);
    }

    static void invokeSummary(MainFrame frame) {
      frame.showSummary();
    }

    /**
     * ProgressDialog opens only when the play time is nonzero; once the monitor is ready, the
     * title is rebuilt either way.
     */
    private void showSummary() {
          if (!this.sessionMonitor.isReady()) {
                this.getToolkit().beep();
                reportError();
                return;
            }

            if (Launcher.license.header.getPlayTime()!=0) {
                ProgressDialog k = new ProgressDialog(this, "", true);
                k.show();
            } else {
              OptionDialogs.showMessage(this, decrypt(""), decrypt(""));
            }
            setTitle(buildTitle());
    }

        private void showNewInvoice() {
            if (!this.sessionMonitor.isReady()) {
                this.getToolkit().beep();
                reportError();
                return;
            }
            if (Launcher.license.header.getPlayTime() == 0) {
                // Launcher.labels[3] is used both in the refusal message and as the TransferDialog
                // title.
                OptionDialogs.showMessage(this, decrypt(""), Launcher.labels[3]);
                return;
            }

            TransferDialog o = new TransferDialog(this, Launcher.labels[3], true);
            o.show();
            setTitle(buildTitle());
        }

        /**
         * Accessors like this give package classes access to the frame's private monitor and
         * timer, and setActiveView lets them replace the active dialog.
         */
        static SessionMonitor getSessionMonitor(MainFrame frame) {
          return frame.sessionMonitor;
        }

        static void setActiveView(MainFrame frame, SeatSelectDialog view) {
          frame.activeView = view;
        }

        static Timer getClockTimer(MainFrame frame) {
          return frame.clockTimer;
        }

        static void invokeRefreshTitle(MainFrame frame) {
          frame.refreshTitle();
        }

        /**
         * Repaints only while the clock timer is running, then always rebuilds the title.
         */
        private void refreshTitle() {
        if (this.clockTimer.isRunning()) {
            update(getGraphics());
        }
            setTitle(buildTitle());
    }

        /**
         * Starts from baseTitle and appends a separator and the owner when an owner is set. The
         * position comes from the run history, but a license offset other than -1 overrides it.
         * With a position of 0 or more, the formatted number is added between fixed pieces; with
         * no position, a nonblank owner still gets a fixed suffix.
         */
        private String buildTitle() {
        String text = "";
            String baseText;
            if (Launcher.owner.length() > 0) {
                baseText = new StringBuffer().append(this.baseTitle).append(decrypt("")).append(Launcher.owner)
                    .toString();
            } else {
                baseText = this.baseTitle;
            }
            int position = -1;
        int total = Launcher.runHistory.getSize();

        if (total > 0) {
                // runHistory is read at index total, its current size, and that entry's value is
                // discarded when its name differs from the owner, ignoring case.
                position = Launcher.runHistory.getScore(total);
                if (Launcher.runHistory.getName(total).compareToIgnoreCase(Launcher.owner) != 0) {
                        position = -1;
            }
        }

            // The offset is narrowed with an int cast and replaces the history value whenever it
            // is not -1. For example, an offset of 42 gives a title ending in the formatted 42 and
            // its fixed suffix.
            if (Launcher.license != null && Launcher.license.getOffset() != -1) {
                position = (int) Launcher.license.getOffset();
        }

        if (position >= 0) {
                String intermediate = new StringBuffer().append(baseText).append(decrypt("")).toString();
                baseText = new StringBuffer().append(intermediate).append(Formatter.format(position)).append(decrypt("")).toString();
            } else if (Launcher.owner.length() > 0) {
                baseText = new StringBuffer().append(baseText).append(decrypt("")).toString();
        }

        return baseText;
    }

    /**
     * Returns a new string in which each character is XORed with a value chosen by its index
     * modulo 5 from a fixed cycle of five. For example, index 7 gives 7 % 5 = 2 and uses 18.
     * Because XOR with the same value undoes itself, applying the method twice returns the input;
     * the caller's string is untouched because toCharArray works on a copy.
     */
    private static String decrypt(String cipher) {
            char[] chars = cipher.toCharArray();
            int count = chars.length;

            for (int i = 0; i < count; ++i) {
                int seed;
                switch (i % 5) {
                    case 0:
                        seed = 117;
                        break;
                    case 1:
                        seed = 94;
                        break;
                    case 2:
                        seed = 18;
                        break;
                    case 3:
                        seed = 22;
                        break;
                    default:
                        seed = 86;
                        break;
                }

                // XOR of two values that each fit in 16 bits also fits in 16 bits, so the cast
                // back to char loses nothing.
                chars[i] = (char) (chars[i] ^ seed);
            }

            return new String(chars);
        }
}
