/*
 * A panel that draws a header component inside a LabelBorder and places a body panel below it,
 * with both children positioned by hand under null layouts. doLayout asks the border for the
 * header bounds, keeps the header's own width once it has one, applies headerHeight, and then
 * places the body under the header at the body's current height. setEnabled forwards the new flag
 * to a FlagListener, but only when propagateEnabled is on and a listener has been set.
 */
package app.ui;

import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import app.widgets.LabelBorder;

public class LabelledPanel extends JPanel {
    /**
     * The border and the content component must stay paired; setContent updates both, so the
     * border always draws around the component that is actually a child.
     */
    protected LabelBorder border;
    protected JComponent content;
    protected JPanel bodyPanel;
    protected boolean propagateEnabled;
    protected FlagListener enabledListener;
    protected int headerHeight = 30;

    public LabelledPanel() {
        this(new JLabel(decode("")));
    }

    /**
     * The label is added as a child so it paints and gets events, and it is also handed to the
     * border so the border can frame it.
     */
    public LabelledPanel(JComponent label) {
        content = label;
        border = new LabelBorder(label);
        setBorder(border);
        bodyPanel = new JPanel();
        bodyPanel.setLayout(null);
        setLayout(null);
        add(label);
        add(bodyPanel);
        propagateEnabled = false;
        enabledListener = null;
    }

    public JComponent getContent() {
        return content;
    }

    /**
     * Content is reassigned last, because remove must act on the old header before the field
     * points at the new one.
     */
    public void setContent(JComponent label) {
        remove(content);
        add(label);
        border.setContent(label);
        content = label;
    }

    public JPanel getBodyPanel() {
        return bodyPanel;
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
    } 

    /**
     * Bounds are moved to the origin because children are placed in this panel's own coordinates.
     * Example: with insets top 10 and left 5, the body starts at (5, 30), and its width is the
     * panel width minus the left and right insets.
     */
    public void doLayout() {
        Insets insets = getInsets();
        Rectangle bounds = getBounds();
        bounds.x = 0;
        bounds.y = 0;
        Rectangle labelBounds = border.computeHeaderBounds(bounds, insets);
        // A zero width means the header has not been sized yet, so the width computed by the
        // border is used; after that, the header keeps its own width.
        if (content.getWidth() > 0)
            labelBounds.width = content.getWidth();
        labelBounds.height = headerHeight;
        content.setBounds(labelBounds);
        bounds.x += insets.left;
        bounds.y += insets.top + 20;
        bounds.width -= insets.left + insets.right;
        bounds.height -= insets.top + insets.bottom + 20;
        // The body keeps whatever height it already has; only its position and width come from
        // this panel.
        bounds.height = bodyPanel.getHeight();
        bodyPanel.setBounds(bounds);
    }

    public void setPropagateEnabled(boolean value) {
        propagateEnabled = value;
    }

    public boolean isPropagateEnabled() {
        return propagateEnabled;
    }

    public void setEnabledListener(FlagListener listener) {
        enabledListener = listener;
    }

    public FlagListener getEnabledListener() {
        return enabledListener;
    }

    /**
     * The panel's own enabled state always changes; the listener is told only if both conditions
     * below hold.
     */
    public void setEnabled(boolean value) {
        super.setEnabled(value);
        if (propagateEnabled) {
            if (enabledListener != null) {
                enabledListener.onFlagChanged(value);
            }
        }
    }

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        // Each character is XORed with one of five keys chosen by its index modulo 5, so the key
        // pattern repeats every five characters, and applying the method twice returns the input.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
