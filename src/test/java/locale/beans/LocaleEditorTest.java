/*
 * Checks that LocaleEditor's text follows the value set on it.
 */
package locale.beans;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class LocaleEditorTest {

  @Test
  public void textShowsTheValueSetByTheSheet() {
    LocaleEditor editor = new LocaleEditor();
    // Picks a locale that differs from the default, so the test fails if the editor shows the
    // default instead of the value set.
    Locale other = Locale.getDefault().equals(Locale.FRANCE) ? Locale.GERMANY : Locale.FRANCE;
    editor.setValue(other);
    assertEquals(other.getDisplayName(), editor.getAsText());
  }
}
