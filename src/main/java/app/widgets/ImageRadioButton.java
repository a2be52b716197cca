/*
 * A radio button drawn with images loaded through ResourceLoader for its selected and normal
 * states, left non-opaque so the parent's background shows through.
 */
package app.widgets;

import javax.swing.ImageIcon;
import javax.swing.JRadioButton;

public class ImageRadioButton extends JRadioButton {

		
			public ImageRadioButton() {
				this.setSelectedIcon(new ImageIcon(ResourceLoader.getResource(unscramble(""))));
				this.setIcon(new ImageIcon(ResourceLoader.getResource(unscramble(""))));
				this.setOpaque(false);
			}

		    /**
		     * XORs each character with one of five keys cycling by position modulo 5; applying it
		     * twice restores the input.
		     */
		    private static String unscramble(String s) {
		      char[] c = s.toCharArray();

		      for (int i = 0, n = c.length; i < n; i++) {

		        int key;
		        switch (i % 5) {

		          case 0:
		            key = 0xb;
		            break;

		          case 1:
		            key = 0x6c;
		            break;

		          case 2:
		            key = 0x1f;
		            break;

		          case 3:
		            key = 0x24;
		            break;

		          default:
		            key = 0x78;
		            break;
		        }

		        c[i] ^= key;
		      }

		      return new String(c);
		    }

	}
