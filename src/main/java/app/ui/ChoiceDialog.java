/*
 * Shows a small dialog with three mutually exclusive radio options, an OK button and a cancel
 * button, all placed by absolute coordinates. The constructor stores the mode, builds the
 * components, then replaces the packed size with a fixed 360x310 box centered on the screen. Mode
 * 1 allows only option one; any other mode preselects option three. The confirm handlers turn the
 * selected radio into a number in selection, the cancel handlers store 0, and every handler then
 * disposes the dialog, so selection holds the outcome once the window is gone.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;
import app.widgets.LabelBorder;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class ChoiceDialog extends JDialog {
	
	JPanel contentPanel = new JPanel();
    ButtonGroup optionGroup = new ButtonGroup();
    JRadioButton optionOneRadio = new JRadioButton();
    JRadioButton optionTwoRadio = new JRadioButton();
    JRadioButton optionThreeRadio = new JRadioButton();
    JButton okButton = new JButton();
    RolloverButton cancelButton = new RolloverButton(Launcher.loadIcon(decodeText("")));
    TitledBorder titleBorder;
    /**
     * Read only by buildUi, so it must be set before buildUi runs, as the constructor does.
     */
    int initialMode = 0;

    /**
     * Outcome after the dialog closes: 1, 2 or 3 for the chosen option, 0 for cancel or when
     * nothing was selected.
     */
    protected int selection = 0;

    public ChoiceDialog(JDialog parent, String title, boolean modal, int mode) {
        super( parent, title, modal);
        initialMode = mode;
        // A failure while building is only printed, and the constructor still goes on to size and
        // center the dialog.
        try {
            buildUi();
            this.pack();
        } catch (Exception e ) {
            e.printStackTrace();
        }
        // Calcula ubicación centrada
        Dimension d = this.getToolkit().getScreenSize();
        // The size from pack() is overridden. On a 1920x1080 screen x = (1920-360)/2 = 780 and y =
        // (1080-310)/2 = 385.
        int x = (d.width - 360) / 2;
        int y = (d.height - 310) / 2;
        this.setBounds(x, y, 360, 310);
        this.setResizable( false);
        okButton.requestFocus();
    }

    public ChoiceDialog() {
        this( ( JDialog) null, "", false, 0);
    }

    void buildUi() throws Exception { // define layout
        titleBorder = new TitledBorder("");
        this.setFont(new java.awt.Font(decodeText(""), 1, 12));
        this.getContentPane().setLayout( null);
        contentPanel.setFont(new java.awt.Font(decodeText(""), 1, 12));
        contentPanel.setBorder(new LabelBorder(decodeText("")));
        contentPanel.setBounds(new Rectangle(19, 37, 308, 181));
        contentPanel.setLayout( null);
        contentPanel.setBackground(Palette.PANEL);
        this.setBackground( Palette.BACKGROUND);
        optionOneRadio.setFont(new java.awt.Font(decodeText(""), 1, 12));
        optionOneRadio.setText(decodeText(""));
        optionOneRadio.setBackground(Palette.PANEL);
        optionOneRadio.setBounds(new Rectangle(58, 86, 204, 25));
        optionTwoRadio.setFont(new java.awt.Font( decodeText(""), 1, 12));
        optionTwoRadio.setText( decodeText(""));
        optionTwoRadio.setBounds( new Rectangle( 58, 125, 204, 25 ));
        optionTwoRadio.setBackground( Palette.PANEL);
        optionThreeRadio.setFont( new java.awt.Font(decodeText(""), 1, 12));
        optionThreeRadio.setText( decodeText(""));
        optionThreeRadio.setBounds( new Rectangle( 58, 46, 204, 25 ));
        optionThreeRadio.setBackground( Palette.PANEL);
        // With mode 1, options two and three are greyed out and option one is forced on, so
        // confirming can only yield 1 or 0.
        if (initialMode == 1) {
            optionTwoRadio.setEnabled( false);
            optionThreeRadio.setEnabled( false);
            optionOneRadio.setSelected( true);
        } else {
            optionThreeRadio.setSelected( true);
        }
        okButton.setBounds( new Rectangle( 42, 246, 125, 25 ));
        okButton.setFont( new java.awt.Font(decodeText(""), 1, 12));
        okButton.setBorder( BorderFactory.createRaisedBevelBorder());
        okButton.setText( decodeText(""));
        okButton.addActionListener( new app.ui.FilterPanelActionA( this));
        okButton.setBackground(Palette.BUTTON);
        cancelButton.setBounds( new Rectangle( 241, 247, 71, 18 ));
        cancelButton.addActionListener( new app.ui.FilterPanelActionB( this));
        // Grouping keeps at most one radio selected, which the if-chain in commitSelection relies
        // on.
        optionGroup.add( optionTwoRadio);
        optionGroup.add( optionOneRadio);
        optionGroup.add( optionThreeRadio);
        getContentPane().add( contentPanel, null);
        contentPanel.add( optionThreeRadio, null);
        contentPanel.add( optionOneRadio, null);
        contentPanel.add( optionTwoRadio, null);
        this.getContentPane().setBackground( Palette.BACKGROUND);
        this.getContentPane().add( cancelButton, null);
        this.getContentPane().add( okButton, null);
    }

    void onConfirm( ActionEvent e) {
        commitSelection();
    }

    /**
     * Cancel always reports 0, whatever radio is selected.
     */
    void onCancel( ActionEvent e) {
        selection = 0;
        dispose();
    }

    void onConfirmKey( KeyEvent e) {
        commitSelection();
    }

    void onCancelKey( KeyEvent e) {
        selection = 0;
        dispose();
    }

    /**
     * Radios are tested in the order one, two, three, and the first selected one decides. Since
     * buildUi preselects a radio, the 0 branch is reached only if the selection was cleared.
     */
    private void commitSelection() {
        if ( optionOneRadio.isSelected()) {
            selection = 1;
        } else if ( optionTwoRadio.isSelected()) {
            selection = 2;
        } else if ( optionThreeRadio.isSelected()) {
            selection = 3;
        } else {
            selection = 0;
        }
        dispose();
    }
    /**
     * Each character is XORed with one of five key values, picked by its position modulo 5. The
     * output has the same length as the input, and applying the method twice gives back the input.
     */
    private static String decodeText(String value) {
        char[] text = value.toCharArray();
        for (int i = 0, end = text.length; i < end; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 91;
                    break;
                case 1:
                    k = 99;
                    break;
                case 2:
                    k = 30;
                    break;
                case 3:
                    k = 93;
                    break;
                default:
                    k = 49;
                    break;
            }
            text[i] = (char) (text[i] ^ k);
        }
        return new String(text);
    }
}
