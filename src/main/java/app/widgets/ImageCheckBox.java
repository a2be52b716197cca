/*
 * A checkbox drawn with three images loaded through ResourceLoader for its normal, selected and
 * disabled states, and left non-opaque so the parent's background shows around it.
 */
package app.widgets;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

public class ImageCheckBox extends JCheckBox {

		/** A checkbox with custom images attached */
		public ImageCheckBox() {
			this.setIcon(new ImageIcon(ResourceLoader.getResource(unscramble(""))));
			this.setSelectedIcon(new ImageIcon(ResourceLoader.getResource(unscramble(""))));
			this.setDisabledIcon(new ImageIcon(ResourceLoader.getResource(unscramble(""))));
			this.setOpaque(false);
		}
		
		/**
		 * Resource names pass through this XOR, with one of five keys chosen by position modulo 5;
		 * applying it twice returns the input.
		 */
		private static String unscramble(String s) {
		      char[] c = s.toCharArray();

		      for (int i = 0, n = c.length; i < n; i++) {

		        int key;
		        switch (i % 5) {

		          case 0:
		            key = 61;
		            break;

		          case 1:
		            key = 3;
		            break;

		          case 2:
		            key = 102;
		            break;

		          case 3:
		            key = 90;
		            break;

		          default:
		            key = 39;
		            break;
		        }

		        c[i] ^= key;
		      }

		      return new String(c);
		    }

}
