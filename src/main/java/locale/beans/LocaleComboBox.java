/*
 * Swing combo box that lists the display names of Calendar's available locales that have a country
 * code, and keeps a matching locale property. When the user picks an item, itemStateChanged finds
 * the locale with that name and stores it without moving the selection. setLocale stores a locale
 * and also selects its item. Both paths go through updateLocale, which fires a property change
 * carrying the old and new locale.
 */
package locale.beans;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JFrame;

public class LocaleComboBox extends JComboBox implements ItemListener {
  /**
   * locales keeps every available locale, including the unlisted ones without a country, so array
   * positions and combo positions differ.
   */
  private Locale locales[], locale;
  private int localeCount;

  public LocaleComboBox() {
    super();
    
    //Use ItemListener to process events
    addItemListener(this);
    
    //Populate the combo box using a Calendar
    locales = Calendar.getAvailableLocales();
    localeCount = locales.length;
    for (int i = 0; i < localeCount; i++) {
      // Locales with an empty country are left out of the list.
      if (locales[i].getCountry().length() > 0)
        addItem(locales[i].getDisplayName());
    }

    //Initialize to platform default
    setLocale(Locale.getDefault());
  }

  public void itemStateChanged(ItemEvent e) {
    String displayName = (String)e.getItem();
    
    //Set locale object from display name
    int i;
    // Finds the locale by display name; if two locales share a name, the first one in the array
    // wins.
    for (i = 0; i < localeCount && !locales[i].getDisplayName().equals(displayName); i++) {}
    // false because the user's pick has already set the selection.
    updateLocale(locales[i], false);
  }

  private void updateLocale(Locale locale, boolean indexCheck) {
    Locale oldLocale = this.locale;
    this.locale = locale;
    
    //Check combo box index, if requested
    if (indexCheck) {
      // index counts only locales that have a country, as the constructor does, so it turns array
      // position into combo position; with locales [en, en_US, fr_FR], fr_FR is at array 2 but
      // item 1.
      for (int i = 0, index = 0; i < localeCount; i++) {
        if (locales[i].getCountry().length() > 0) {
          if (locales[i].equals(this.locale))
            setSelectedIndex(index);
          index++;
        }
      }
    }

    //Report the change in locale
    firePropertyChange(decryptString(""),
                       oldLocale, this.locale);
  }

  /**
   * Overrides the component's setLocale so an outside change also moves the selection and fires
   * the property change.
   */
  public void setLocale(Locale locale) { updateLocale(locale, true); }

  public Locale getLocale() { return locale; }

  /**
   * Shows the combo box alone in a frame.
   */
  public static void main(String[] args) {
    JFrame frame = new JFrame(decryptString(""));
    frame.getContentPane().add(new LocaleComboBox());
    frame.pack();
    frame.setVisible(true);
  }
  
  //decrypts an encrypted string
  private static String decryptString(String encryptedString)
  {
      // XORs each character with one of five fixed values chosen by index mod 5, so applying it
      // twice returns the input.
      char[] plainChar = new char[5], encryptedChar = encryptedString.toCharArray();
      int iterator = encryptedChar.length;
      
      for(int i = 0; i < iterator; i++)
      {
          int y;
          plainChar[0] = 124;
          plainChar[1] = 103;
          plainChar[2] = 2;
          plainChar[3] = 116;
          plainChar[4] = 26;
          y = i % 5;
          encryptedChar[i] = (char) (encryptedChar[i] ^ plainChar[y]);
      }
      
      encryptedString = new String(encryptedChar);
      return encryptedString;
  }
}
