/*
 * Resolves resource names against a class that is looked up by name once and cached in a static
 * field, and wraps the resulting URL in an ImageIcon.
 */
package app.datepicker;

import java.net.URL;

import javax.swing.ImageIcon;

public class ResourceLoader {
	private static String resourcePrefix = "";

	static Class resourceClass;

	public static URL getResourceUrl( String name ) {
		Class resourceClass =
			ResourceLoader.resourceClass == null
				? (ResourceLoader.resourceClass = loadClass( decode("") ))
				: ResourceLoader.resourceClass;
		// Class.getResource resolves the decoded prefix plus name relative to that class's package
		// unless the path starts with a slash, and returns null when nothing is found.
		return resourceClass.getResource( decode("") + name );
	}

	public static ImageIcon loadIcon(String fileName) {
		return new ImageIcon( getResourceUrl( fileName ) );
	}

	public static void setResourcePrefix(String prefix) {
		resourcePrefix = prefix;
	}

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
   cleans[i] ^= i % 5 == 0 ? 0x2a : i % 5 == 1 ? 0x7d : i % 5 == 2 ? 0x11 : i % 5 == 3 ? 0x2c : 0x3a;
  return new String(cleans);
 }
}
