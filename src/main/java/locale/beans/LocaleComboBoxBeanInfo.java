/*
 * Supplies design-time bean metadata: four icons loaded when an instance is created, and a
 * property list. getPropertyDescriptors returns null, leaving the defaults, when a property editor
 * is already registered for the property type. Otherwise it takes the introspected descriptors of
 * a bean class and puts one extra descriptor in front, bound, not constrained and tied to a custom
 * editor class. The classes it needs are loaded by name on first use and kept in static fields for
 * later calls.
 */
package locale.beans;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditorManager;
import java.beans.SimpleBeanInfo;

public class LocaleComboBoxBeanInfo extends SimpleBeanInfo {

  /**
   * SimpleBeanInfo.loadImage gives null when a resource cannot be loaded, and getIcon then passes
   * that null on.
   */
  Image colorIcon16  = loadImage(decryptString("")),
        colorIcon32  = loadImage(decryptString("")),
        monoIcon16 = loadImage(decryptString("")),
        monoIcon32 = loadImage(decryptString(""));

  /**
   * Lazily loaded class cache shared by all instances; each field is filled the first time it is
   * needed.
   */
  static Class propertyOwnerClass, editorClass, propertyTypeClass, beanClass;

  //Return custom icon
  public Image getIcon(int iconType) {
    switch(iconType) {
      case BeanInfo.ICON_COLOR_16x16: return colorIcon16;
      case BeanInfo.ICON_COLOR_32x32: return colorIcon32;
      case BeanInfo.ICON_MONO_16x16: return monoIcon16;
      case BeanInfo.ICON_MONO_32x32: return monoIcon32;
    }
    // Any icon type other than the four constants gets null, meaning no custom icon.
    return null;  //Use default
  }

  //Return custom properties
  public PropertyDescriptor[] getPropertyDescriptors() {
    PropertyDescriptor[] propertyDescriptors;
    try {
      //Check whether an editor is already registered for the property type
      if (PropertyEditorManager.findEditor(propertyTypeClass== null ?
                                           propertyTypeClass= loadClass(decryptString("")) : propertyTypeClass) != null)
        return null;  //if one is registered, no custom properties
      
      else {   //otherwise, prepend a bound property that uses the custom editor
        // Introspector.getBeanInfo supplies the descriptors that are kept after the new entry.
        propertyDescriptors = Introspector.getBeanInfo(beanClass== null ?
                                                       beanClass= loadClass(decryptString("")) :
                                                       beanClass).getPropertyDescriptors(); 
        
        int length = propertyDescriptors.length;
        // One slot larger than the introspected list: with 3 descriptors the new array has 4, and
        // the originals move to indexes 1 through 3.
        PropertyDescriptor[] newPropertyDescriptors = new PropertyDescriptor[length + 1];
        
        //shift the existing descriptors to make room at index 0
        for (int i = 0; i < length; i++)
          newPropertyDescriptors[i + 1] = propertyDescriptors[i];
        
        // The two-argument PropertyDescriptor constructor needs getter and setter methods named
        // after the property on the owner class, and throws IntrospectionException if they are
        // absent.
        newPropertyDescriptors[0] =
          new PropertyDescriptor(decryptString(""),
                                 propertyOwnerClass= propertyOwnerClass== null ?
                                                     loadClass(decryptString("")) :
                                                     propertyOwnerClass);
        
        newPropertyDescriptors[0].setBound(true);
        newPropertyDescriptors[0].setConstrained(false);
        // The editor class is attached only to this added descriptor.
        newPropertyDescriptors[0].setPropertyEditorClass(editorClass== null ?
                                                         editorClass= loadClass(decryptString("")) :
                                                         editorClass);
        return newPropertyDescriptors;
      }
    } catch (IntrospectionException i) {
        // Any introspection failure gives null, so the whole custom list is dropped.
        i.printStackTrace();
        return null;
    } 
  }

  //Load a class by name, rethrowing a missing class as NoClassDefFoundError
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
        // NoClassDefFoundError is an Error, so the IntrospectionException handler does not catch
        // it and it reaches the caller.
        throw new NoClassDefFoundError(e.getMessage());
    }
  }
  //decrypts an encrypted string
  private static String decryptString(String encryptedString)
  {
      // Same XOR scheme, with this class's own five values cycled by index mod 5.
      char[] plainChar = new char[5], encryptedChar = encryptedString.toCharArray();
      int iterator = encryptedChar.length;
      
      for(int i = 0; i < iterator; i++)
      {
          int y;
          plainChar[0] = 81;
          plainChar[1] = 10;
          plainChar[2] = 41;
          plainChar[3] = 2;
          plainChar[4] = 14;
          y = i % 5;
          encryptedChar[i] = (char) (encryptedChar[i] ^ plainChar[y]);
      }
      
      encryptedString = new String(encryptedChar);
      return encryptedString;
  }
}
