/*
 * Property editor for Locale values that offers the display names of Calendar's available locales
 * as choices. getTags lists every name, and setAsText passes the first locale whose name matches
 * to setValue. getAsText shows the current value's name, or the remembered locale when the value
 * is not a Locale.
 */
package locale.beans;

import java.beans.PropertyEditorSupport;
import java.util.Calendar;
import java.util.Locale;

public class LocaleEditor extends PropertyEditorSupport {
  /**
   * locale starts as the default locale and changes only in setAsText.
   */
  private Locale locales[], locale = Locale.getDefault();
  private int localeCount;
  private String tags[];

  public LocaleEditor() {
    super();
    
    //Populate the locales array using a Calendar
    Calendar calendar = Calendar.getInstance();
    locales = calendar.getAvailableLocales();
    localeCount = locales.length;
    tags = new String[localeCount];
  }

  public String[] getTags() {
    // The same tags array is refilled and returned on every call.
    for (int i = 0; i < localeCount; i++)
     tags[i] = locales[i].getDisplayName();
    return tags;
  }

  public void setAsText(String stringValue) throws IllegalArgumentException {
    //Set locale
    for (int i = 0; i < localeCount; i++)
      if (stringValue.equals(locales[i].getDisplayName())) {
        locale = locales[i];
        
        //Switch locale
        setValue(locale);
        
        break;
      }
  }

  public String getAsText() {
    Object value = getValue();
    return (value instanceof Locale ? (Locale) value : locale).getDisplayName();
  }
}
