package app.widgets;

import java.awt.Cursor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A borderless image button with a hand cursor and an optional rollover icon
 * 
 */
public class RolloverButton extends JButton implements FocusListener {

    ImageIcon normalIcon;

    ImageIcon rolloverIcon;

    /** Construct a button from a named image resource */
    public RolloverButton(String name) {
      super(new ImageIcon(ResourceLoader.getResource(name)));

      setOpaque(false);
      setBorder(null);
      setFocusPainted(true);
      setBorderPainted(false);
      setBackground(null);
      setCursor(new Cursor(Cursor.HAND_CURSOR));

    }

    /** Construct a button without a rollover icon */
    public RolloverButton(ImageIcon i, int x) {
      super(i);

      setOpaque(false);
      setBorder(null);
      setFocusPainted(true);
      setBorderPainted(false);
      setBackground(null);
      setCursor(new Cursor(Cursor.HAND_CURSOR));

    }

    /** Construct a button whose rollover icon is derived from the icon's location */
    public RolloverButton(ImageIcon icon) {
      super(icon);

      try {
        registerFocusListener();
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      /** Get the icon's location */
      normalIcon = icon;
      String s = icon.toString();

      /** Cut off the file extension */
      String s1 = s.substring(0, s.lastIndexOf("."));

      /** Insert the rollover suffix before the extension */
      String s2 = s1 + unscramble("") + s.substring(s.lastIndexOf("."));

      /** Construct the URL and load the rollover icon */
      try {
        URL u2 = new URL(s2);
        rolloverIcon = new ImageIcon(u2);
      }
      catch (MalformedURLException murle) {
        /** Fall back to the normal icon */
        rolloverIcon = normalIcon;
      }

      if (rolloverIcon.getIconWidth() < 1) {
        /** The image did not load, use the normal icon */
        rolloverIcon = normalIcon;
      }

      setRolloverEnabled(true);
      setRolloverIcon(rolloverIcon);

      setOpaque(false);
      setBorder(null);
      setFocusPainted(true);
      setBorderPainted(false);
      setBackground(null);
      setCursor(new Cursor(Cursor.HAND_CURSOR));

    }

    public void setBounds(int x, int y, int w, int h) {
      /** Enlarge width and height by 3 pixels */
      w = w + 3;
      h = h + 3;
      super.setBounds(x, y, w, h);
    }

    private void registerFocusListener() throws Exception {
      this.addFocusListener(this);
    }

    public void focusLost(FocusEvent focusevent) {
      this.setIcon(normalIcon);
    }

    public void focusGained(FocusEvent focusevent) {
      /** Show the rollover icon while focused */
      this.setIcon(rolloverIcon);
    }

    private static String unscramble(String s) {
      char[] c = s.toCharArray();

      for (int i = 0, n = c.length; i < n; i++) {
        int key;
        switch (i % 5) {
          case 0:
            key = 87;
            break;
          case 1:
            key = 29;
            break;
          case 2:
            key = 15;
            break;
          case 3:
            key = 124;
            break;
          default:
            key = 15;
            break;
        }
        c[i] ^= key;
      }

      return new String(c);
    }
  }
