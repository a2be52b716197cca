/*
 * A bold label, 30 by 15 pixels and hidden at first, that callers move and show or hide through
 * showAt.
 */
package app.ui;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JLabel;
import app.widgets.Palette;

class PopupLabel extends JLabel {

    public PopupLabel() {
        super();
        setBackground(getBackground());
        // A Rectangle built from a width and height only sits at the origin, so this sets only the
        // size; the position comes from showAt.
        setBounds(new Rectangle(30, 15));
        setFont(new Font(decode(""), Font.BOLD, 14));
        setForeground(Palette.textColor);
        setText(decode(""));
        setVisible(false);
    }

    /**
     * The location is updated even when visible is false, so a hidden label keeps its last
     * requested position.
     */
    protected void showAt(int x, int y, boolean visible) {
        setLocation(x, y);
        setVisible(visible);
    }

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        // Each character is XORed with one of five keys chosen by its index modulo 5; XOR undoes
        // itself, so a second pass returns the input.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
