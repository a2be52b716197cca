/*
 * Builds a fixed-size side panel with a null layout that holds four rollover icon buttons, a bold
 * caption label, a read-only centred text field and a BoardPanel2 score board. The constructor
 * stores the listener component and the mode, then createGui sizes and places every child by
 * absolute bounds. Each of the four buttons gets the same listener as both its MouseListener and
 * its KeyListener. Every caption, name, tooltip, font name and icon path is produced by
 * unscramble. setOffsetY can later move the score board up or down.
 */
package app.ui;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import app.widgets.LabelBorder;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class ControlPanel extends JPanel {
    /**
     * Passed unchanged to the BoardPanel2 constructor in createGui.
     */
    private int mode = 0;
    BoardPanel2 scorePanel = null;
    private int offsetY = 0;
    /**
     * Cast to MouseListener and KeyListener in createGui, so it must implement both; any other
     * type throws ClassCastException, which the constructor catches and prints, leaving the panel
     * only partly built.
     */
    java.awt.Component listener = null;
    /**
     * Read only once, in createGui, to set the undo button's next focus, and cast to JButton
     * there; a later setNextFocus call changes this field but not the button.
     */
    java.awt.Component nextFocus = null;

    RolloverButton newGame = 
        new RolloverButton(Launcher.loadIcon(unscramble("")));
    RolloverButton hint = 
        new RolloverButton(Launcher.loadIcon(unscramble("")));
    RolloverButton undo = 
        new RolloverButton(Launcher.loadIcon(unscramble(""))); 
    RolloverButton reset = 
        new RolloverButton(Launcher.loadIcon(unscramble("")));
    JLabel cage = new JLabel();
    JTextField showDigit = new JTextField();
    PageSelectDialog page = null;

    /**
     * Any exception from createGui is printed and swallowed, so a caller always receives an
     * instance, possibly incomplete.
     */
    public ControlPanel(java.awt.Component listener, int mode) {
        try {
            this.listener = listener;
            this.mode = mode;
            createGui();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void createGui() throws Exception {
        this.setBackground(Palette.background);
        this.setBorder(new LabelBorder(unscramble("")));
        // The bounds are set before the score board is centred, so the getHeight call below
        // already returns 412.
        this.setBounds(new Rectangle(7, 16, 220, 412));
        this.setRequestFocusEnabled(false);
        // With no layout manager, each child is positioned only by the setBounds or setLocation
        // call made on it here.
        this.setLayout(null);
        this.newGame.setBounds(new Rectangle(110, 115, 99, 29));
        this.newGame.setName(unscramble(""));
        this.newGame.setFocusable(true);
        this.newGame.setToolTipText(unscramble(""));
        this.newGame.addMouseListener((java.awt.event.MouseListener)listener);
        this.newGame.addKeyListener((java.awt.event.KeyListener)listener);
        this.hint.setBounds(new Rectangle(125, 215, 80, 18));
        this.hint.setName(unscramble(""));
        this.hint.setToolTipText(unscramble(""));
        this.hint.addMouseListener((java.awt.event.MouseListener)listener);
        this.hint.addKeyListener((java.awt.event.KeyListener)listener);
        this.undo.setBounds(new Rectangle(125, 260, 80, 18));
        this.undo.setName(unscramble(""));
        this.undo.setToolTipText(unscramble(""));
        this.undo.addMouseListener((java.awt.event.MouseListener)listener);
        this.undo.addKeyListener((java.awt.event.KeyListener)listener);
        this.undo.setNextFocusableComponent((JButton)this.nextFocus);
        this.reset.setBounds(new Rectangle(125, 170, 80, 18));
        this.reset.setName(unscramble(""));
        this.reset.setToolTipText(unscramble(""));
        this.reset.addMouseListener((java.awt.event.MouseListener)listener);
        this.reset.addKeyListener((java.awt.event.KeyListener)listener);

        this.scorePanel = new BoardPanel2(0, true, this.getBackground(), this.mode, false);
        // offsetY is still 0 here, so this centring always runs during construction. For example,
        // a score board 200 pixels high gives offsetY = 412/2 - 200/2 = 106, and the board is
        // placed at y = 121.
        if(this.offsetY == 0) {
            this.offsetY = ((this.getHeight() / 2) - (this.scorePanel.getHeight() / 2));
            this.scorePanel.setLocation(10, (this.offsetY + 15));
        }

        cage.setBounds(new Rectangle(50, 25, 90, 17));
        cage.setFont(new java.awt.Font(unscramble(""), java.awt.Font.BOLD, 12));
        cage.setHorizontalTextPosition(SwingConstants.CENTER);
        cage.setRequestFocusEnabled(false);
        cage.setText(unscramble(""));
        showDigit.setBackground(Palette.fieldBackground);
        showDigit.setBounds(new Rectangle(110, 24, 45, 19));
        // The field only displays values; focus requests are refused as well.
        showDigit.setEditable(false);
        showDigit.setFont(new java.awt.Font(unscramble(""), java.awt.Font.BOLD, 12));
        showDigit.setHorizontalAlignment(SwingConstants.CENTER);
        showDigit.setRequestFocusEnabled(false);
        this.add(cage, null);
        this.add(showDigit, null);
        this.add(this.scorePanel, null);
        this.add(this.newGame, null);
        this.add(this.reset, null);
        this.add(this.hint, null);
        this.add(this.undo, null);
    }

    protected int getOffsetY() {
        return this.offsetY;
    }

    /**
     * Places the board at exactly the given y, without the extra 15 pixels added during
     * construction.
     */
    protected void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        this.scorePanel.setLocation(10, this.offsetY);
    }

    protected void setNextFocus(java.awt.Component component) {
        this.nextFocus = component;
    }

    // Decodes a string literal by XOR-ing each char with a repeating five-value mask.
    private static String unscramble(String encoded) {
        char[] chars = encoded.toCharArray();
        int mask = 0;
        for (int i = 0, length = chars.length; i < length; chars[i] = (char) (chars[i] ^ mask), i++) {
            switch (i % 5) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 27;
                    break;
                case 2:
                    mask = 122;
                    break;
                case 3:
                    mask = 85;
                    break;
                default:
                    mask = 101;
                    break;
            }
        }
        return new String(chars);
    }
}
