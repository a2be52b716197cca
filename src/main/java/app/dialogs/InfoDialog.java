/*
 * Shows a fixed-size, non-resizable dialog with three read-only values from a FileRecord: its name
 * and key in two disabled text fields, and its comment in a wrapping text area inside a scroll
 * pane. The constructor stores the record, then builds the components in initComponents, which
 * reads the record's fields, so the record must be assigned first. After building, the constructor
 * sizes and positions the window. onOkPressed disposes the dialog only when the OK button holds
 * focus, while actionPerformed disposes it whenever the event source is that button.
 */
package app.dialogs;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import app.widgets.Palette;
import app.widgets.RolloverButton;

public class InfoDialog extends JDialog implements ActionListener
{

    private int pressCount = 0;
    private FileRecord info = null;

    public InfoDialog(final Dialog parent, final FileRecord info, final boolean modal)
    {
        super(parent);

        // 64 is AWTEvent.WINDOW_EVENT_MASK, so window events are delivered to processWindowEvent
        // even without a registered listener.
        enableEvents(64L);
        // Must be assigned before initComponents, which reads name, key and comment from it. A
        // null record makes that step throw, and the exception is only printed, leaving the dialog
        // partly built.
        this.info = info;

        try
        {
            initComponents();
        }
        catch (final Exception ex)
        {
            ex.printStackTrace();
        }
        // setSize follows pack, so the fixed 420 by 220 size replaces the packed preferred size.
        pack();

        final Dimension fDlgSize = new Dimension(420, 220 );
        this.setSize(fDlgSize);
        final Dimension fFrOwnerSize = this.getSize();
        final Point fFrOwnerPt = this.getLocation();
        final Toolkit fToolkit = Toolkit.getDefaultToolkit();
        final Dimension fDesktopSize = fToolkit.getScreenSize();

        // Centres the fixed size on the screen, then shifts right by a third of the current x and
        // down by a sixth of the current y. On a 1920 by 1080 screen with the window at the origin
        // this gives (750, 430).
        setLocation(((int)fDesktopSize.getWidth() - fFrOwnerSize.width) / 2 + fFrOwnerPt.x / 3,
                    ((int)fDesktopSize.getHeight() - fFrOwnerSize.height) / 2 + fFrOwnerPt.y / 6);
            this.setModal(modal);
    }

    RolloverButton okButton = new RolloverButton(DialogUtil.getResource(decode("")));
    JLabel lblTitle = new JLabel();
    JLabel lblFirst = new JLabel();
    JLabel lblNote = new JLabel();
    JTextField txtFirst = new JTextField();
    JTextField txtSecond = new JTextField();
    JTextArea txtNote = new JTextArea();
    JScrollPane noteScroll = new JScrollPane();

    private void initComponents() throws Exception
    {
        this.setTitle(decode(""));
            this.addWindowListener(new InfoDialogWindowListener(this));
        // With a null layout, every component is placed only by the setBounds rectangles below, so
        // resizing anything means editing those rectangles.
        getContentPane().setLayout(null);
        getContentPane().setBackground(new Color(228, 244, 210));

        setResizable(false);
        okButton.setBounds(new Rectangle(28, 141, 67, 22));
        // Making the button its own next focusable component keeps Tab from moving focus away from
        // it. This matters because onOkPressed acts only while the button has focus.
        okButton.setNextFocusableComponent(okButton);
            okButton.addActionListener(new InfoOkRelay(this));
        // Style 1 is Font.BOLD; the same style is used for every label.
        lblTitle.setFont(new java.awt.Font(decode(""), 1, 12));
        lblTitle.setRequestFocusEnabled(false);
        lblTitle.setText(decode(""));
        lblTitle.setBounds(new Rectangle(20, 26, 54, 23));
        lblFirst.setFont(new java.awt.Font(decode(""), 1, 12));
        lblFirst.setRequestFocusEnabled(false);
        lblFirst.setText(decode(""));
        lblFirst.setBounds(new Rectangle(20, 57, 74, 23));
        lblNote.setBounds(new Rectangle(20, 87, 74, 23));
        lblNote.setText(decode(""));
        lblNote.setFont(new java.awt.Font(decode(""), 1, 12));
        lblNote.setRequestFocusEnabled(false);
        // Disabled and non-editable, so the name can be neither changed nor focused; its
        // background is then set from Palette.
        txtFirst.setEnabled(false);
        txtFirst.setRequestFocusEnabled(false);
        txtFirst.setEditable(false);
        txtFirst.setBounds(new Rectangle(131, 26, 248, 22));
        txtFirst.setText(info.name);
        
        txtFirst.setBackground(Palette.FIELD_BACKGROUND);
        
        txtSecond.setBounds(new Rectangle(131, 57, 248, 22));
        txtSecond.setEnabled(false);
        txtSecond.setRequestFocusEnabled(false);
        txtSecond.setEditable(false);
        txtSecond.setText(info.key);
        
        txtSecond.setBackground(Palette.FIELD_BACKGROUND);
        
        // The note area stays enabled but read-only, and wraps at word boundaries, so a long
        // comment scrolls vertically inside noteScroll.
        txtNote.setBorder(null);
        txtNote.setRequestFocusEnabled(false);
        txtNote.setEditable(false);
        txtNote.setLineWrap(true);
        txtNote.setWrapStyleWord(true);
        
        txtNote.setText(info.comment);
        noteScroll.setBorder(javax.swing.BorderFactory.createLoweredBevelBorder());
        noteScroll.setBounds(new Rectangle(131, 93, 248, 71));
        // The text area goes into the viewport rather than the content pane, so only noteScroll is
        // placed on the dialog.
        noteScroll.getViewport().add(txtNote, null);
        getContentPane().add(txtFirst, null);
        getContentPane().add(lblTitle, null);
        getContentPane().add(txtSecond, null);
        getContentPane().add(lblFirst, null);
        getContentPane().add(lblNote, null);
        getContentPane().add(noteScroll, null);
        getContentPane().add(okButton, null);
    }

    /**
     * Disposes only when the OK button already has focus. Otherwise it just requests focus, so an
     * activation made while focus is elsewhere only moves focus to the button.
     */
    void onOkPressed(final ActionEvent e)
    {
        if(okButton.hasFocus())
        {
            pressCount = 0;
            closeDialog();
        }
        okButton.requestFocus();
    }

    void focusOkButton(final WindowEvent e)
    {
            okButton.requestFocus();
    }

    void closeDialog()
    {
        dispose();
    }

    /**
     * Disposes on any action whose source is the OK button, without the focus check that
     * onOkPressed applies.
     */
    public void actionPerformed(final ActionEvent e)
    {
        if(e.getSource() == okButton)
        {
            closeDialog();
        }
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(final String s)
    {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so index 7
        // uses the third key. Because XOR is its own inverse, applying this twice returns the
        // input unchanged.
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
                    key = 34;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 113;
                    break;
            }
            cs[pos] = (char) (c ^ key);
        }
        return new String(cs);
    }
}
