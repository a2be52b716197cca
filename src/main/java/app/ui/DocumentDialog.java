/*
 * Builds a fixed-size dialog that shows a player's name, page count and amount from a working
 * Journal copied from Launcher.license. The constructor creates two Journals from the license:
 * session, which the dialog works on, and snapshot. It then runs checkSession. That call bounces
 * between verifySession and renewSession, the latter through a SelectionDialog, until the session
 * checks out and the dialog is shown or the user declines, which clears proceso. Only after this
 * chain returns are the snapshot's streams closed and the snapshot handed to
 * Launcher.applyLicense. The download button asks DownloadRequest to generate a document and opens
 * its URL through the applet context.
 */
package app.ui;

import adjuntosdespacho.datos;

import app.data.Journal;
import app.data.RecordFile;
import app.ui.DownloadRequest;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import app.widgets.Formatter;
import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class DocumentDialog extends JDialog {

    JPanel contentPanel = new JPanel();
    
    private  JPanel panelDetalles = new JPanel();
    private LabelBorder clasic =  new LabelBorder(decodeText(""));
    RolloverButton detailsButton = new RolloverButton(Launcher.loadIcon(decodeText("")));
    JLabel pagesLabel = new JLabel();
    JTextField pagesField = new JTextField();
    JLabel nameLabel = new JLabel();
    JTextField nameField = new JTextField();
    JLabel amountLabel = new JLabel();
    JTextField amountField = new JTextField();
    RolloverButton helpButton = new RolloverButton(Launcher.loadIcon(decodeText("")));
    RolloverButton downloadButton = new RolloverButton(Launcher.loadIcon(decodeText("")));
    RolloverButton closeButton = new RolloverButton(Launcher.loadIcon(decodeText("")));
    
    /**
     * Pages needed for offset plus capacity, worked out in refreshFields.
     */
    private long cantidadPaginas;
    
    Journal session; // de trabajo
    Journal snapshot; // foto de licencia
    Formatter formatter = new Formatter();
    /**
     * Cleared whenever the user declines a prompt or the selection step. buildMessage sets it back
     * to true before each prompt.
     */
    private boolean proceso = true;
    /**
     * Folder path joined with the player name, followed by Launcher.columnSuffix.
     */
    private String title = "";

    public DocumentDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        try {
            this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            initComponents();
            this.pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Both Journals take the license's player name, folder, header and store.
        session = new Journal(Launcher.license.header.getPlayerName(), Launcher.license.folder);
        session.copyHeaderFrom(Launcher.license);
        session.attach(Launcher.license.store);

        // The snapshot also has its folder assigned explicitly after being attached.
        snapshot = new Journal(Launcher.license.header.getPlayerName(), Launcher.license.folder);
        snapshot.copyHeaderFrom(Launcher.license);
        snapshot.attach(Launcher.license.store);
        snapshot.folder = Launcher.license.folder;

        this.title = new StringBuffer().append(Launcher.joinPath(session.folder , session.header.getPlayerName())).append(Launcher.columnSuffix).toString();
        // Calcula ubicación centrada
        Dimension d = this.getToolkit().getScreenSize();
        // On a 1920x1080 screen x = (1920-710)/2 = 605 and y = (1080-290)/2 = 395.
        int x = (d.width - 710) / 2;
        int y = (d.height - 290) / 2;
        this.setBounds(x, y, 710, 290);

        this.setResizable(false);
        this.validate();
        // verifySession may call show() from inside this chain. For a modal dialog that call
        // blocks, so the snapshot is closed and applied only after the user leaves the dialog.
        checkSession(this.title); // controla documento
        snapshot.closeStreams();
        Launcher.applyLicense(snapshot);
    }

    public DocumentDialog() {
        this(new Frame(), decodeText(""), false);
    }

    /**
     * The title equals columnSuffix alone only when the joined folder and name add no characters.
     * Any other title goes straight to verification. A play time of 0 goes straight to renewal.
     * Otherwise the user is asked first, with buildMessage(-1) selecting its first message branch.
     */
    private void checkSession(String title) {
        if (!title.equals(Launcher.columnSuffix)) {
            verifySession();
            return;
        }
        if (session.header.getPlayTime() == 0) {
            renewSession();
            return;
        }
        int ok = OptionDialogs.askChoice(this,
                buildMessage(-1),
                decodeText(""));
        if (ok == OptionDialogs.YES) {
            renewSession();
        } else {
            proceso = false;
        }
    }

    /**
     * A negative length means the file is missing; both fields then get fixed texts and no page
     * count is computed.
     */
    private void refreshFields() {
    	nameField.setText(session.header.getPlayerName());
    	nameField.setCaretPosition(0);
        long tamaño = session.getLength();
        if (tamaño < 0) { // archivo inexistente
        	this.amountField.setText(decodeText(""));
        	this.pagesField.setText(decodeText(""));
            return;
        }
        this.amountField.setText(formatter.format(tamaño));
        long off = session.getOffset();
        this.amountField.setText(formatter.format(off));
        off += session.getCapacity();
        // The page count is rounded up. With betsPerPage 50, an offset of 120 plus a capacity of
        // 30 gives 150, which is 3 pages. An offset of 121 gives 151, which is 4 pages.
        if (off % Launcher.betsPerPage > 0) {
            cantidadPaginas = new Long((off / Launcher.betsPerPage) + 1);
        } else {
            cantidadPaginas = new Long(off / Launcher.betsPerPage);
        }
        this.pagesField.setText(formatter.format(cantidadPaginas));
    }

    /**
     * Opens a SelectionDialog and reads its result. Only a result of 1 rebuilds session from the
     * license and runs verification again. Any other result clears proceso.
     */
    private void renewSession() {
        int x = 0;
        int y = 60;
        // When the dialog is not yet on screen, the selection dialog gets a y offset of 0 instead
        // of 60.
        if (!this.isShowing()) {
            y = 0;
        }
        SelectionDialog filter = new SelectionDialog(this, true, Launcher.mode, x, y);
        int ok = filter.getResult();
        if (ok == 1) {
            // The old session's data and streams are closed before the reference is dropped, so no
            // open handles remain.
            if (session != null) {
                session.data.close();
                session.closeStreams();
            }
            session = null;
            session = new Journal(Launcher.license.header.getPlayerName(), Launcher.license.folder);
            session.copyHeaderFrom(Launcher.license);
            session.attach(Launcher.license.store);
            // The license's streams are closed after the new session has copied its header and
            // store.
            Launcher.license.closeStreams();
            verifySession();
            return;
        }
        proceso = false;
    }

    /**
     * A license check result above 1 leads to a confirmation prompt, and yes restarts renewal. A
     * positive offset reopens session.data as a fresh RecordFile before the fields are refreshed.
     */
    private void verifySession() {
        int licencia = Launcher.checkLicense();
        if (licencia > 1) {
        	int confirma = OptionDialogs.askChoice(this, decodeText(""), 
        			decodeText(""));
        	if (confirma == OptionDialogs.YES) {
                renewSession();
            } else {
                proceso = false;
            }
            return;
        }
        if (session.getOffset() > 0) {
            session.data = new RecordFile(session.header.getPlayerName(), session.folder);
        }
        long tamaño = session.getOffset();
        refreshFields();
        // The fields are already refreshed at this point, even when the check fails. A missing
        // data file or a non-positive offset leads to a prompt offering renewal.
        if (tamaño <= 0 || !session.data.fileExists()) {
            int ok = OptionDialogs.askChoice(this,
                    buildMessage(session.getOffset()),
                    decodeText(""));
            if (ok == OptionDialogs.YES) {
                renewSession();
                return;
            }
            proceso = false;
            return;
        }
        // The title is rebuilt from the session, which renewal may have replaced, before the
        // dialog is shown.
        title = new StringBuffer().append(Launcher.joinPath(session.folder, session.header.getPlayerName())).append(Launcher.columnSuffix).toString();
        this.show(); // muestra info de archivo original
    }

    /**
     * A negative off selects the first message. Any other value builds a message around the player
     * name. Both end with the same trailing text.
     */
    private String buildMessage(long off) {
        proceso = true;
        String error = "";
        if (off < 0) {
            error = decodeText("");
        } else {
            error = new StringBuffer().append(decodeText(""))
            .append(session.header.getPlayerName())
                    .append(decodeText("")).toString();
        }
        return new StringBuffer().append(error)
        		.append(decodeText("")).toString();
    }

    // creación de panel UI
    private void initComponents() throws Exception {
        // Null layouts mean every component relies on the setBounds rectangles below for its
        // position and size.
        contentPanel.setLayout(null);
        this.getContentPane().setLayout( null);
        contentPanel.setBackground(Palette.BACKGROUND);
        contentPanel.setFont(new java.awt.Font(decodeText(""), 1, 12));
        contentPanel.setBounds(new Rectangle(0, 0, 710, 490));
        
        panelDetalles.setBackground(Palette.PANEL);
        panelDetalles.setFont(new java.awt.Font(decodeText(""), 1, 12));
        panelDetalles.setBorder(clasic);
        panelDetalles.setBounds(new Rectangle(31, 9, 640, 175));
        panelDetalles.setLayout( null);
        
        detailsButton.setBounds(new Rectangle(360, 50, 188, 22));
        detailsButton.setText("");
        detailsButton.addActionListener(new app.ui.ResultsPanelActionB(this));
        pagesLabel.setFont(new java.awt.Font(decodeText(""), 1, 12));
        pagesLabel.setRequestFocusEnabled(false);
        pagesLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        pagesLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        pagesLabel.setText(decodeText(""));
        pagesLabel.setBounds(new Rectangle(26, 70, 82, 23));
        // The three value fields are disabled and refuse focus requests, so they act as read-only
        // displays.
        pagesField.setBackground(new Color(255, 248, 203));
        pagesField.setEnabled(false);
        pagesField.setFont(new java.awt.Font(decodeText(""), 1, 12));
        pagesField.setRequestFocusEnabled(false);
        pagesField.setText(decodeText(""));
        pagesField.setHorizontalAlignment(SwingConstants.CENTER);
        pagesField.setBounds(new Rectangle(111, 70, 84, 23));
        nameLabel.setFont(new java.awt.Font(decodeText(""), 1, 12));
        nameLabel.setRequestFocusEnabled(false);
        nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        nameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        nameLabel.setText(decodeText(""));
        nameLabel.setBounds(new Rectangle(26, 24, 82, 23));
        nameField.setBackground(new Color(255, 248, 203));
        nameField.setEnabled(false);
        nameField.setFont(new java.awt.Font(decodeText(""), 1, 12));
        nameField.setRequestFocusEnabled(false);
        nameField.setToolTipText("");
        nameField.setText(decodeText(""));
        nameField.setBounds(new Rectangle(111, 24, 154, 23));
        amountLabel.setFont(new java.awt.Font(decodeText(""), 1, 12));
        amountLabel.setRequestFocusEnabled(false);
        amountLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        amountLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        amountLabel.setText(decodeText(""));
        amountLabel.setBounds(new Rectangle(26, 116, 82, 23));
        amountField.setBackground(new Color(255, 248, 203));
        amountField.setEnabled(false);
        amountField.setFont(new java.awt.Font(decodeText(""), 1, 12));
        amountField.setRequestFocusEnabled(false);
        amountField.setText(decodeText(""));
        amountField.setHorizontalAlignment(SwingConstants.CENTER);
        amountField.setBounds(new Rectangle(111, 116, 87, 23));
        helpButton.setBounds(new Rectangle(402, 100, 105, 18));
        helpButton.setText("");
        helpButton.addActionListener(new app.ui.ResultsPanelActionC(this));
        // The download and close buttons sit on contentPanel, below the bordered details panel.
        downloadButton.setBounds(new Rectangle(200, 210, 71, 18));
        downloadButton.addActionListener(new app.ui.ResultsPanelActionA(this));
        closeButton.setBounds(new Rectangle(400, 210, 71, 18));
        closeButton.addActionListener(new app.ui.ResultsPanelActionD(this));
        panelDetalles.add(detailsButton);
        panelDetalles.add(pagesLabel);
        panelDetalles.add(pagesField);
        panelDetalles.add(nameLabel);
        panelDetalles.add(nameField);
        panelDetalles.add(amountLabel);
        panelDetalles.add(amountField);
        panelDetalles.add(helpButton);
        contentPanel.add(panelDetalles);
        this.getContentPane().add(contentPanel);
        contentPanel.add(downloadButton);
        contentPanel.add(closeButton);
    }

    /**
     * Works only when the session offset is positive. Otherwise it shows a message that names the
     * player.
     */
    public void onDownload(ActionEvent e) {
        boolean run = true;
        if (session.getOffset() > 0) { // vector de datos no vacío
            // The button is disabled and a wait cursor set while the request runs. Both are
            // restored once the request finishes, whether generation succeeds or fails.
            downloadButton.setEnabled(false);
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            if (run) {
                DownloadRequest pedido = new DownloadRequest(session.folder, session.header.getPlayerName());

                // If a request already exists, the user is asked whether to replace it. Declining
                // leaves run false, and yes makes run whatever replace() returns.
                if (pedido.exists()) {
                    run = false;
                    int ok = OptionDialogs.askChoice(this,
                            new StringBuffer().append(decodeText("")).append(Launcher.joinPath(session.folder, session.header.getPlayerName()))
                            .append(pedido.description)
                            .append(decodeText("")).toString(),
                            getTitle());
                    if (ok == OptionDialogs.YES) {
                        run = pedido.replace();
                    }
                }
                if (run) {
                    int generacion = pedido.generate();
                    // A nonzero result from generate() shows a message and keeps the dialog open.
                    if (generacion != 0) {
                        OptionDialogs.showMessage(this, 
                        		decodeText(""),
                                getTitle());
                    } else {
                        // On success the dialog is disposed first, then the URL built from the
                        // request's path and name is opened through the applet context.
                        this.dispose();
                        URL url = datos.URLIntermedia(pedido.getPath(), pedido.getName());
                        Launcher.appletContext.showDocument(url, decodeText(""));
                    }
                }
                downloadButton.setEnabled(true);
                this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        } else {
            OptionDialogs.showMessage(this,
                    new StringBuffer().append(decodeText("")).append(session.header.getPlayerName())
                            .append(decodeText(""))
                            .toString(),
                    this.getTitle());
        }
    }

    public void onRenew(ActionEvent e) {
        renewSession();
    }

    /**
     * The DetailDialog gets the session folder and player name with offsets x=0, y=70, and the
     * reference is not kept.
     */
    public void onDetails(ActionEvent e) {
        int x = 0;
        int y = 70;
        DetailDialog details = new DetailDialog(this, true, session.folder,
                session.header.getPlayerName(), x, y);
    }

    public void onHelp(ActionEvent e) {
        Launcher.openUrl(decodeText(""));
    }


    /**
     * Each character is XORed with one of five key values, picked by its position modulo 5. The
     * output has the same length as the input.
     */
    private static String decodeText(String value) {
        char[] text = value.toCharArray();
        for (int i = 0, end = text.length; i < end; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 85;
                    break;
                case 1:
                    k = 17;
                    break;
                case 2:
                    k = 108;
                    break;
                case 3:
                    k = 77;
                    break;
                default:
                    k = 18;
                    break;
            }
            text[i] = (char) (text[i] ^ k);
        }
        return new String(text);
    }
}
