/*
 * Describes DatePanel to bean tools. It supplies four icons loaded when the object is built, and a
 * property list that puts one extra bound, unconstrained property with its own editor class in
 * front of the descriptors the Introspector finds for another class. Classes are located by name
 * on first use and cached in static fields.
 */
package app.datepicker;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for DatePanel.
 *
 */
public class DatePanelBeanInfo extends SimpleBeanInfo {

	Image iconColor16 = loadImage(decode(""));
	Image iconMono16;
	Image iconColor32 = loadImage(decode(""));
	Image iconMono32;
	
	public DatePanelBeanInfo() {
		iconMono16 = loadImage(decode(""));
		iconMono32 = loadImage(decode(""));
	}
	
	/**
	 * Returns null for any type other than the four BeanInfo icon constants.
	 */
	public Image getIcon(int type)
	{
			switch (type)
			{
					case BeanInfo.ICON_COLOR_16x16:
							return iconColor16;
					case BeanInfo.ICON_MONO_16x16:
							return iconMono16;
					case BeanInfo.ICON_COLOR_32x32:
							return iconColor32;
					case BeanInfo.ICON_MONO_32x32:
							return iconMono32;
			}

			return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			PropertyEditor pe = PropertyEditorManager.findEditor(editorLookupClass == null ? (editorLookupClass = loadClass( decode("") )) : editorLookupClass);

			// With an editor already registered for the lookup class, returning null makes the
			// Introspector fall back to its own analysis.
			if (pe != null)
			{
				return null;
			}

			BeanInfo ui_info = Introspector.getBeanInfo(introspectedClass == null ? (introspectedClass = loadClass( decode("") )) : introspectedClass);
			PropertyDescriptor[] orig_pds = ui_info.getPropertyDescriptors();

			// Index 0 is left free for the added descriptor. Example: three found descriptors give
			// an array of four, with them at indexes 1 to 3.
			PropertyDescriptor[] pds = new PropertyDescriptor[orig_pds.length + 1];
			for (int i = 0; i < orig_pds.length; i++)
			{
				pds[i + 1] = orig_pds[i];
			}

			pds[0] = new PropertyDescriptor( decode("") , DatePanelBeanInfo.beanClass == null ? (DatePanelBeanInfo.beanClass = loadClass( decode("") )) : DatePanelBeanInfo.beanClass);
			pds[0].setBound(true);
			pds[0].setConstrained(false);
			pds[0].setPropertyEditorClass(editorClass == null ? (editorClass = loadClass( decode("") )) : editorClass);

			return pds;
		}
		catch (IntrospectionException e)
		{
			e.printStackTrace ();
		}

		return null;
	}

	static Class beanClass;
	static Class editorClass;
	static Class editorLookupClass;
	static Class introspectedClass;

	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need no
	 * catch block.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

 private static String decode(String s) {
  char[] cleans = s.toCharArray();
  for (int i = 0, len = cleans.length; i < len; i++)
   cleans[i] ^= i % 5 == 0 ? 0x71 : i % 5 == 1 ? 0x45 : i % 5 == 2 ? 0x13 : i % 5 == 3 ? 0x0d : 0x5f;
  return new String(cleans);
 }
}
