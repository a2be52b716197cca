/*
 * Text field with two modes. Numeric mode uses the length and value bounds in filterKey to keep
 * the text to digits within range. Path mode is used by validateText, which allows up to 255
 * instead of 50 characters plus path separators. The field registers itself as its own
 * KeyListener, but only keyPressed acts, calling validateText on dead acute and grave keys.
 * filterKey is public and is not called from the listener methods here.
 */
package app.widgets;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

public class NumericTextField extends JTextField implements KeyListener {
  /**
   * These four bounds are read only by filterKey; the constructors without them leave all four at
   * 0.
   */
  public int maxLength = 0;
  public int minLength = 0;
  public int maxValue = 0;
  public int minValue = 0;
  private boolean pathMode = false;

  /**
   * Numeric-mode constructor; pathMode stays false.
   */
  public NumericTextField(int maxLength, int minLength, int maxValue, int minValue) {
    super();
    this.maxLength = maxLength;
    this.maxValue = maxValue;
    this.minValue = minValue;
    this.minLength = minLength;
    addKeyListener(this);
  }
  public NumericTextField() {
    super();
    this.pathMode = true;
    addKeyListener(this);
  }
  public NumericTextField(boolean pathMode) {
    super();
    this.pathMode = pathMode;
    addKeyListener(this);
  }
  /**
   * Runs after a key to repair the text; keys rejected by isEditingKey leave it untouched.
   */
  public void filterKey(KeyEvent e) {
    if (!isEditingKey(e)) return;
    String localCopy = this.getText();
    int val,pos;
    val=pos=0;
    int key = e.getKeyCode();
    if (localCopy.compareTo("")==0) localCopy = "";
    if (key!=KeyEvent.VK_LEFT&&key!=KeyEvent.VK_UP&&key!=KeyEvent.VK_RIGHT&&key!=KeyEvent.VK_DOWN) {
      if (key!=KeyEvent.VK_ENTER) {
        int len = localCopy.length();
        // Within the length bounds, a non-digit beeps and removes the character before the caret,
        // or the last one when the caret is at either end. For "1a2" with the caret at 2 this
        // gives "12".
        if (len>0&&len<=maxLength&&len>=minLength) {
          if (!isDigitChar(e.getKeyChar())) {
            this.getToolkit().beep();
            pos = this.getCaretPosition();
            if (pos<localCopy.length()&&pos>0) localCopy = new StringBuffer().append(localCopy.substring(0,pos-1)).append(localCopy.substring(pos,localCopy.length())).toString();
            else localCopy = localCopy.substring(0,localCopy.length()-1);
            this.setText(localCopy);
          } else {
            val = new Integer(localCopy).intValue();
            // At full length an out-of-range value clears the field; with maxLength 2 and a range
            // of 1 to 31, "45" is cleared.
            if (len==maxLength&&(val<minValue||val>maxValue)) {
              this.setText("");
            } else if (len==minLength&&val==0) {
                this.setText(localCopy);
            }
          }
        } else {
          // Over-long text loses the character before the caret. Otherwise it is cut to maxLength,
          // stripped of non-digits and cleared when out of range.
          if (len>maxLength) {
            pos = this.getCaretPosition();
            if (pos<localCopy.length()&&pos>0&&pos<=maxLength) localCopy = new StringBuffer().append(localCopy.substring(0,pos-1)).append(localCopy.substring(pos,localCopy.length())).toString();
            else {
              localCopy = stripNonDigits(localCopy.substring(0,maxLength));
              if (localCopy.length()>0) val = new Integer(localCopy).intValue();
              len = localCopy.length();
              if (len==maxLength&&(val<minValue||val>maxValue)) localCopy = "";
              else if (len==minLength&&val==0) ;
            }
            this.setText(localCopy);
          }
        }
      }
    } else {
      // Arrow keys step the parsed value by one, stopping at minValue and maxValue.
      val = new Integer(localCopy).intValue();
      if ((key==KeyEvent.VK_LEFT||key==KeyEvent.VK_DOWN)&&val>minValue) --val;
      if ((key==KeyEvent.VK_UP||key==KeyEvent.VK_RIGHT)&&val<maxValue) ++val;
      this.setText(new Integer(val).toString());
    }
    // Runs on every path, so the text always ends up digits only.
    this.setText(stripNonDigits(this.getText()));
  }

  /**
   * Returns false when the field lacks focus or is empty. Over-long text is truncated; text that
   * sanitizePath would change is replaced. Either change beeps and shows errorMsg.
   */
  public boolean validateText(String errorMsg) {
    if (!this.hasFocus()) return false;
    int max = 50;
    String toProcess = this.getText();
    int len = toProcess.length();
    if (pathMode) max=255;
    if (len>max) {
      this.setText(toProcess = toProcess.substring(0,len-1).substring(0,max));
      this.getToolkit().beep();
      OptionDialogs.showMessage(unscramble(""),errorMsg);
    }
    if (len<1) return false;
    String corrected = new String(sanitizePath(toProcess,this.getCaretPosition()));
    if (corrected.compareTo(toProcess)!=0) {
      this.getToolkit().beep();
      OptionDialogs.showMessage(unscramble(""),errorMsg);
      this.setText(corrected);
    }
    return true;
  }

  private boolean isDigitChar(char x) {
    return ((Character.isDigit(x))?true:false);
  }

  /**
   * Among action keys only up and down pass, so left and right never reach the stepping branch.
   * Delete, backspace and modifier keys are rejected, and every other key passes.
   */
  private boolean isEditingKey(KeyEvent e) {
    int keyCode = e.getKeyCode();
    if (e.isActionKey()) {
      if (keyCode==KeyEvent.VK_UP||keyCode==KeyEvent.VK_DOWN) return true;
      else return false;
    } else {
      if (keyCode==KeyEvent.VK_DELETE||keyCode==KeyEvent.VK_BACK_SPACE||keyCode==KeyEvent.VK_CONTROL||keyCode==KeyEvent.VK_ALT||
          keyCode==KeyEvent.VK_ALT_GRAPH||keyCode==KeyEvent.VK_SHIFT) return false;
    }
    return true;
  }

  /**
   * Removes each character outside '0' to '9' and steps the index back after each removal so no
   * character is skipped; "1a2b" becomes "12".
   */
  private String stripNonDigits(String toStrip) {
    String q = new String(toStrip);
    if (q.length()==0) return q;
    final char MIN = '0';
    final char MAX = '9';
    char ch = toStrip.charAt(q.length()-1);
    for (int i=0;i<q.length();i++) {
      ch = q.charAt(i);
      if (!(ch>=MIN&&ch<=MAX)) { // Remove it
        q = new StringBuffer().append(q.substring(0,i)).append(q.substring(i+1,q.length())).toString();
        --i; // Look again at same place
      }
    }
    return q;
  }

  /**
   * Keeps ASCII letters, digits, ñ, Ñ, '-' and '_'. In path mode it also keeps a backslash unless
   * it is first or follows another backslash, and a ':' at index 1 after a letter. For example,
   * C:\a\\b becomes C:\a\b. When nothing is removed the input string itself is returned.
   */
  private String sanitizePath(String q, int pos) {
    pos -= 1;
    if (pos-1<0) pos = 0;
    char m;
    String rta = new String();
    for (int i=0;i<q.length();i++) {
      m = q.charAt(i);
      if ((m>='0'&&m<='9')||(m>='A'&&m<='Z')||(m>='a'&&m<='z')||m=='\u00f1'||m=='\u00d1'||m=='-'||m=='_') rta = new StringBuffer().append(rta).append(m).toString();
      else if (pathMode) {
        if (m=='\\') {
          if (i>0&&q.charAt(i-1)!='\\') rta = new StringBuffer().append(rta).append(m).toString();
        } else if (m==':'&&i==1) {
          char k = q.charAt(0);
          if ((k>='A'&&k<='Z')||(k>='a'&&k<='z')) rta = new StringBuffer().append(rta).append(m).toString();
        }
      }
    }
    if (q.length()!=rta.length()) {
      String newstr = new String(rta);
      int maxlen = newstr.length();
      pos = (pos>=maxlen)?(maxlen-1):pos;
      pos = (pos<0)?0:pos;
    } else rta = q;
    return rta;
  }
  public void keyTyped(KeyEvent e) {}

  /**
   * Only the dead acute and grave keys trigger validation, and they pass an empty message.
   */
  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode()==KeyEvent.VK_DEAD_ACUTE||e.getKeyCode()==KeyEvent.VK_DEAD_GRAVE) {
      validateText("");
    }
  }

  public void keyReleased(KeyEvent e) {}

  /**
   * Same cycling XOR over five keys, with this class's own table.
   */
  private static String unscramble(String key) {
    char[] string = key.toCharArray();
    int length = string.length;
    for(int i=0;i<length;i++) {
      int j = i;
      char k = string[j];
      int l = -1;
      switch(i%5) {
        case 0: l = 8; break;
        case 1: l = 125; break;
        case 2: l = 104; break;
        case 3: l = 20; break;
        default: l = 102; break;
      }
      string[j] = (char) (k ^ l);
    }
    return new String(string);
  }
}
