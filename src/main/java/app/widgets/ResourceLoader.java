package app.widgets;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Finds the widgets' images. The program ships no images: a name that isn't
 * found gets a blank placeholder image, written once to a temporary file.
 */
public class ResourceLoader {
  private static URL placeholder;

  public static URL getResource(String name) {
    URL url = name.length() > 0 ? ResourceLoader.class.getResource(name) : null;
    return url != null ? url : getPlaceholder();
  }

  static synchronized URL getPlaceholder() {
    if (placeholder == null) {
      try {
        File f = File.createTempFile("blank", ".png");
        f.deleteOnExit();
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", f);
        placeholder = f.toURI().toURL();
      }
      catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }
    return placeholder;
  }
}
