/*
 * Loads a PronoTicket for a game key and a date key, then fills read-only fields inside a bordered
 * panel. The fields show the record's name, an entry count, the offset, the size in eighths
 * rounded up, a game name, a combination count and two formatted timestamps. The constructor
 * stores both keys before initComponents, which creates and loads the ticket, so that order is
 * required. paint draws three separator lines over the panel and refocuses OK on every repaint.
 * onOkPressed closes and releases the ticket before disposing, while actionPerformed only
 * disposes.
 */
package app.dialogs;

import estructuras.pr_pronos;

import app.widgets.Formatter;
import app.widgets.RolloverButton;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.geom.Line2D;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class TicketDetailDialog extends JDialog implements ActionListener
{

    private int pressCount = 0;
    private String gameKey = "";
    private String dateKey = "";
    private PronoTicket ticket = null;

    /**
     * The k in the n-choose-k count shown in txtPrize.
     */
    private static final int CHUNK = 6;

    public TicketDetailDialog(final Dialog owner, final String gameKey, final String dateKey, final boolean modal)
    {
        super(owner);
        
        this.gameKey = gameKey;
        this.dateKey = dateKey;
        
        // 64 is AWTEvent.WINDOW_EVENT_MASK, enabling window-event processing on this dialog.
        enableEvents(64L);

        try
        {
            initComponents();
        }
        catch (final Exception ex)
        {
            ex.printStackTrace();
        }
        pack();

        final Dimension fDlgSize = new Dimension(470, 330);
        this.setSize(fDlgSize);
        final Dimension fFrOwnerSize = this.getSize();
        final Point fFrOwnerPt = this.getLocation();
        final Toolkit fToolkit = Toolkit.getDefaultToolkit();
        final Dimension fDesktopSize = fToolkit.getScreenSize();

        // Centres the 470 by 330 size, then moves right by a quarter of the current x and up by a
        // sixth of the current y. On a 1920 by 1080 screen with the window at the origin this
        // gives (725, 375).
        setLocation(((int)fDesktopSize.getWidth() - fFrOwnerSize.width) / 2 + fFrOwnerPt.x / 4,
                ((int)fDesktopSize.getHeight() - fFrOwnerSize.height) / 2 - fFrOwnerPt.y / 6);
            this.setModal(true);
    }


    /**
     * Created at the start of initComponents and applied to contentPanel.
     */
    private Border panelBorder;

    RolloverButton okButton = new RolloverButton(DialogUtil.getResource(decode("")));
    JPanel contentPanel = new JPanel();
    JLabel lblTitle = new JLabel();
    JLabel lblDrawNo = new JLabel();
    JLabel lblStake = new JLabel();
    JLabel lblPrize = new JLabel();
    JLabel lblDrawDate = new JLabel();
    JLabel lblStatus = new JLabel();
    JLabel lblCount = new JLabel();
    JLabel lblAmount = new JLabel();
    JTextField txtTitle = new JTextField();
    JTextField txtDrawNo = new JTextField();
    JTextField txtStake = new JTextField();

    JTextField txtGame = new JTextField();
    JTextField txtPrize = new JTextField();

    JTextField txtPlayed = new JTextField();
    JTextField txtDrawDate = new JTextField();
    JTextField txtAmount = new JTextField();

    private void initComponents() throws Exception
    {
        panelBorder = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(178, 170, 147));
        this.setTitle(decode(""));
            this.addWindowListener(new TicketDetailWindowListener(this));
        getContentPane().setLayout(null);
        getContentPane().setBackground(new Color(255, 230, 191));

        setResizable(false);
        lblTitle.setFont(new java.awt.Font(decode(""), 1, 12));
        lblTitle.setRequestFocusEnabled(false);
        lblTitle.setText(decode(""));
        lblTitle.setBounds(new Rectangle(18, 12, 48, 17));
        lblDrawNo.setBounds(new Rectangle(18, 49, 62, 17));
        lblDrawNo.setText(decode(""));
        lblDrawNo.setFont(new java.awt.Font(decode(""), 1, 12));
        lblDrawNo.setRequestFocusEnabled(false);
        lblStake.setBounds(new Rectangle(18, 85, 67, 17));
        lblStake.setText(decode(""));
        lblStake.setFont(new java.awt.Font(decode(""), 1, 12));
        lblStake.setRequestFocusEnabled(false);
        lblPrize.setFont(new java.awt.Font(decode(""), 1, 12));
        lblPrize.setRequestFocusEnabled(false);
        lblPrize.setText(decode(""));
        lblPrize.setBounds(new Rectangle(18, 101, 144, 17));
        lblDrawDate.setFont(new java.awt.Font(decode(""), 1, 12));
        lblDrawDate.setRequestFocusEnabled(false);
        lblDrawDate.setText(decode(""));
        lblDrawDate.setBounds(new Rectangle(18, 143, 98, 17));
        lblStatus.setFont(new java.awt.Font(decode(""), 1, 12));
        lblStatus.setRequestFocusEnabled(false);
        lblStatus.setText(decode(""));

        lblStatus.setBounds(new Rectangle(18, 204, 154, 17));
        lblCount.setBounds(new Rectangle(18, 159, 123, 17));
        lblCount.setText(decode(""));
        lblCount.setFont(new java.awt.Font(decode(""), 1, 12));
        lblCount.setRequestFocusEnabled(false);
        lblAmount.setBounds(new Rectangle(18, 31, 141, 17));
        lblAmount.setText(decode(""));
        lblAmount.setFont(new java.awt.Font(decode(""), 1, 12));
        lblAmount.setRequestFocusEnabled(false);
        
        // The ticket is created and loaded here, so gameKey and dateKey must already hold their
        // values. Everything below reads ticket.getRecord(), and countEntries reads
        // ticket.getConfig().
        ticket = new PronoTicket(gameKey, dateKey);
        ticket.load();
        String sHead = ticket.getRecord().getName();
        
        txtTitle.setFont(new java.awt.Font(decode(""), 1, 12));
        txtTitle.setBorder(null);
        txtTitle.setOpaque(false);
        txtTitle.setRequestFocusEnabled(false);
        txtTitle.setEditable(false);
        
        txtTitle.setText(sHead);
        txtTitle.setBounds(new Rectangle(172, 15, 126, 17));
        txtAmount.setFont(new java.awt.Font(decode(""), 1, 12));
        txtAmount.setBorder(null);
        txtAmount.setOpaque(false);
        txtAmount.setRequestFocusEnabled(false);
        txtAmount.setEditable(false);
        txtAmount.setBounds(new Rectangle(172, 31, 126, 17));
        // countEntries depends on the ticket loaded just above, so it can't move earlier in this
        // method.
        final String asAmount = this.countEntries();
        txtAmount.setText(asAmount);
        txtDrawNo.setFont(new java.awt.Font(decode(""), 1, 12));
        txtDrawNo.setBorder(null);
        txtDrawNo.setOpaque(false);
        txtDrawNo.setRequestFocusEnabled(false);
        txtDrawNo.setEditable(false);
        // An offset of -1 shows a fixed decoded text, and any non-negative offset is formatted by
        // Formatter. Any other negative value leaves sHead holding the record name set above, so
        // txtDrawNo shows that name.
        final long draw = ticket.getRecord().getOffset();
        if(draw == -1)
        {
            sHead = decode("");
        }
        else if(draw > -1)
        {
            sHead = Formatter.format(draw);
        }
        txtDrawNo.setText(sHead);
        txtDrawNo.setBounds(new Rectangle(172, 49, 126, 17));
        txtStake.setFont(new java.awt.Font(decode(""), 1, 12));
        txtStake.setBorder(null);
        txtStake.setOpaque(false);
        txtStake.setRequestFocusEnabled(false);
        txtStake.setEditable(false);
        txtStake.setBounds(new Rectangle(172, 85, 126, 17));
        
        // Divide by 8, rounding up
        long i64Stake = ticket.getRecord().getSize();
        i64Stake /= 8;
        // For a size of 17, integer division gives 2 and the remainder 1 raises it to 3; a size of
        // 16 stays at 2.
        if (ticket.getRecord().getSize() % 8 != 0)
        {
            i64Stake += 1;
        }
        final String sStake = Formatter.format(i64Stake);
        txtStake.setText(sStake);
        
        txtGame.setBackground(new Color(255, 254, 227));
        txtGame.setForeground(new Color(0, 0, 144));
        txtGame.setRequestFocusEnabled(false);
        txtGame.setEditable(false);
        txtGame.setBounds(new Rectangle(18, 225, 286, 17));
        // The record's kind is used directly as an index into DialogUtil.GAME_NAMES, so it must
        // lie within that array's bounds or the lookup throws ArrayIndexOutOfBoundsException.
        final Integer intGameNo = new Integer(ticket.getRecord().getKind());
        txtGame.setText(DialogUtil.GAME_NAMES[intGameNo]);
        txtPrize.setFont(new java.awt.Font(decode(""), 1, 12));
        txtPrize.setBorder(null);
        txtPrize.setOpaque(false);
        txtPrize.setRequestFocusEnabled(false);
        txtPrize.setEditable(false);
        txtPrize.setBounds(new Rectangle(172, 101, 126, 17));
        
        // Number of combinations of CHUNK out of n0
        final int n0 = ticket.getRecord().getLevel();
        // For a level of 10 this is 3628800 / (720 * 24) = 210. The level must be at least CHUNK
        // and at most 20 for every factorial here to fit in a long.
        final long nCombinations = factorial(n0) / (factorial(TicketDetailDialog.CHUNK) * factorial(n0 - TicketDetailDialog.CHUNK));
        String sCombinations = Long.toString(nCombinations);
        txtPrize.setText(sCombinations);
        
        txtPlayed.setFont(new java.awt.Font(decode(""), 1, 12));
        txtPlayed.setBorder(null);
        txtPlayed.setOpaque(false);
        txtPlayed.setRequestFocusEnabled(false);
        txtPlayed.setEditable(false);
        txtPlayed.setBounds(new Rectangle(172, 159, 126, 17));
        // Each timestamp is formatted with two separate patterns, and the two results are joined
        // by a tab. The created time fills txtPlayed, and the modified time fills txtDrawDate
        // below.
        final String playedDate = (new SimpleDateFormat(decode(""))).format(ticket.getRecord().getCreated());
        final DateFormat playedTime = new SimpleDateFormat(decode(""));
        final String playedDateTime = new StringBuffer().append(playedDate).append("\t").append(playedTime.format(ticket.getRecord().getCreated())).toString();
        txtPlayed.setText(playedDateTime);
        
        txtDrawDate.setFont(new java.awt.Font(decode(""), 1, 12));
        txtDrawDate.setBorder(null);
        txtDrawDate.setOpaque(false);
        txtDrawDate.setRequestFocusEnabled(false);
        txtDrawDate.setEditable(false);
        txtDrawDate.setBounds(new Rectangle(172, 142, 126, 17));
        final String drawDate = (new SimpleDateFormat(decode(""))).format(ticket.getRecord().getModified());
        final DateFormat drawTime = new SimpleDateFormat(decode(""));
        final String drawDateTime = new StringBuffer().append(drawDate).append("\t").append(drawTime.format(ticket.getRecord().getModified())).toString();
        txtDrawDate.setText(drawDateTime);
        
        okButton.setBounds(new Rectangle(383, 140, 67, 22));
        // Self-linking the focus chain keeps Tab on OK, which onOkPressed needs before it closes.
        okButton.setNextFocusableComponent(okButton);
            okButton.addActionListener(new TicketDetailOkRelay(this));
        contentPanel.setBackground(new Color(255, 244, 210));
        contentPanel.setBorder(panelBorder);
        contentPanel.setRequestFocusEnabled(false);
        // paint reads these bounds to place its separator lines, so moving or resizing the panel
        // also moves the lines.
        contentPanel.setBounds(new Rectangle(26, 17, 333, 264));
        contentPanel.setLayout(null);
        contentPanel.add(txtTitle, null);
        contentPanel.add(lblTitle, null);
        contentPanel.add(lblAmount, null);
        contentPanel.add(txtAmount, null);
        contentPanel.add(txtDrawNo, null);
        contentPanel.add(lblDrawNo, null);
        contentPanel.add(lblStake, null);
        contentPanel.add(txtStake, null);
        contentPanel.add(lblPrize, null);
        contentPanel.add(txtPrize, null);
        contentPanel.add(lblCount, null);
        contentPanel.add(txtPlayed, null);
        contentPanel.add(lblDrawDate, null);
        contentPanel.add(txtDrawDate, null);
        contentPanel.add(lblStatus, null);
        contentPanel.add(txtGame, null);
        getContentPane().add(okButton, null);
        getContentPane().add(contentPanel, null);
    }

    /**
     * paint calls this with null, so the event argument must not be used.
     */
    void focusOkButton(final WindowEvent e)
    {
        okButton.requestFocus();
    }

    /**
     * Only when OK has focus does it close the ticket, call finalize on it and drop the reference
     * before disposing. Without focus it just requests focus, so a second activation is needed.
     */
    void onOkPressed(final ActionEvent e)
    {
        if(okButton.hasFocus())
        {
            pressCount = 0;

            ticket.close();
            ticket.finalize();
            ticket = null;
            
            closeDialog();
        }
        okButton.requestFocus();
    }

    public void paint(final Graphics g)
    {
        super.paint(g);
        
        final int panelLeft = contentPanel.getX();
        final int panelTop = contentPanel.getY();
        final int panelHeight = contentPanel.getHeight();
        final int panelWidth = contentPanel.getWidth();
        
        final Graphics2D g2d = (Graphics2D)g;
        // With the panel at (26, 17) and sized 333 by 264, the lines fall at y = 17 + 88 + 5 =
        // 110, y = (17 + 44) * 3 - 10 = 173 and y = 61 * 4 - 10 = 234. Each runs from x = 31 to x
        // = 359. The lower two multiply panelTop as well, so they shift by three or four times any
        // change in the panel's top.
        g2d.draw(new Line2D.Double(panelLeft + 5, panelTop + panelHeight / 3 + 5, panelLeft + panelWidth, panelTop + panelHeight / 3 + 5));
        g2d.draw(new Line2D.Double(panelLeft + 5, (panelTop + panelHeight / 6) * 3 - 10, panelLeft + panelWidth, (panelTop + panelHeight / 6) * 3 - 10));
        g2d.draw(new Line2D.Double(panelLeft + 5, (panelTop + panelHeight / 6) * 4 - 10, panelLeft + panelWidth, (panelTop + panelHeight / 6) * 4 - 10));
        // Requesting focus on every repaint keeps OK focused, which is the condition onOkPressed
        // checks before closing.
        focusOkButton(null);
    }
    
    void closeDialog()
    {
        dispose();
    }
    
    public void actionPerformed(final ActionEvent e)
    {
        // Disposes without the focus check and without closing the ticket, unlike onOkPressed.
        if(e.getSource() == okButton)
        {
            closeDialog();
        }
    }
    
    private String countEntries()
    {
        // Uses the loaded ticket's config value as the id for a pr_pronos. The returned count is
        // the size of its vpronos collection, as a decimal string.
        final long pxSheetID = ticket.getConfig().getValue();
        final pr_pronos entryParcel = new pr_pronos(pxSheetID);
        
        return (new Integer(entryParcel.vpronos.size())).toString();
    }
    
    /**
     * Recursive: factorial(4) = 4 * 3 * 2 * 1 * factorial(0) = 24. A negative n prints a message
     * to standard error.
     */
    public static long factorial( int n )
    {
        if ( n < 0 )
            System.err.println( decode("") );
        if ( n == 0 )
            return 1;
        return n * factorial( n - 1 );
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(final String s)
    {
        // Uses the same XOR cycle over index modulo 5 as the other dialog, but with a different
        // set of five keys, so applying it twice restores the input.
        final char[] cs = s.toCharArray();
        final int length = cs.length;
        for (int i = 0; i < length; i++)
        {
            final int pos = i;
            final char c = cs[pos];
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 97;
                    break;
            }
            cs[pos] = (char) (c ^ key);
        }
        return new String(cs);
    }
}
