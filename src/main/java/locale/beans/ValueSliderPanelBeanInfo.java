/*
 * Bean metadata for the slider panel that gives only icons. Four images are loaded when an
 * instance is created, and getIcon returns the one matching the requested size and colour type.
 * Any other type gets null, so the default applies.
 */
package locale.beans;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

public class ValueSliderPanelBeanInfo extends SimpleBeanInfo {

  /**
   * SimpleBeanInfo.loadImage gives null for a resource it cannot load, and getIcon passes that
   * null on.
   */
  Image colorIcon16 = loadImage(decryptString("")),
        colorIcon32 = loadImage(decryptString("")),
        monoIcon16 = loadImage(decryptString("")),
        monoIcon32 = loadImage(decryptString(""));

  //Return custom icon
  public Image getIcon(int iconType) {
    switch(iconType) {
      case BeanInfo.ICON_COLOR_16x16: return colorIcon16;
      case BeanInfo.ICON_COLOR_32x32: return colorIcon32;
      case BeanInfo.ICON_MONO_16x16: return monoIcon16;
      case BeanInfo.ICON_MONO_32x32: return monoIcon32;
    }
        return null;  //Use default
  }  
  
  //decrypts an encrypted string
  private static String decryptString(String encryptedString)
  {
      // Same XOR scheme as the other classes, with its own five values chosen by index mod 5.
      char[] plainChar = new char[5], encryptedChar = encryptedString.toCharArray();
      int iterator = encryptedChar.length;
      
      for(int i = 0; i < iterator; i++)
      {
          int y;
          plainChar[0] = 19;
          plainChar[1] = 35;
          plainChar[2] = 109;
          plainChar[3] = 7;
          plainChar[4] = 49;
          y = i % 5;
          encryptedChar[i] = (char) (encryptedChar[i] ^ plainChar[y]);
      }
      
      encryptedString = new String(encryptedChar);
      return encryptedString;
  }
}
