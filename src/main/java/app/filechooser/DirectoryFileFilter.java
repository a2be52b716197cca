/*
 * Restricts a Swing file chooser to directories and gives the filter a description picked by the
 * category number passed at construction.
 */
package app.filechooser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class DirectoryFileFilter extends FileFilter {
	private int category = 0;

	/**
	 * Constructor for the filter category
	 *
	 * @param detailLevel the category index
	 */
	public DirectoryFileFilter(int detailLevel) {
		category = detailLevel;
	}

	/**
	 * Callback method used for filtering
	 */
	public boolean accept(File file) {
		// Every non-directory is rejected, so plain files never appear under this filter.
		if (file.isDirectory())
			return true;
		else
			return false;
	}

	/**
	 * Callback method to retrieve a textual description
	 *
	 * @return the category description 
	 */
	public String getDescription() {
		String description = "";
		// Category 0 yields null; 8, negatives and values above 9 match no case and keep the value
		// set above.
		switch (category) {
		case 0:
			description = null;
			break;
		case 1:
			description = decrypt("");
			break;
		case 2:
			description = decrypt("");
			break;
		case 3:
			description = decrypt("");
			break;
		case 4:
			description = decrypt("");
			break;
		case 5:
			description = decrypt("");
			break;
		case 6:
			description = decrypt("");
			break;
		case 7:
			description = decrypt("");
			break;
		case 9:
			description = decrypt("");
		}
		return description;
	}

	/**
	 * Each character is XORed with one of five fixed keys picked by its index mod 5, so index 7
	 * uses the third key; running it twice gives back the input.
	 */
	private static String decrypt(String inputValue) {
		char[] decipher = inputValue.toCharArray();
		int size = decipher.length;
		for (int pos = 0; pos < size; pos++) {
			int odd = pos % 5;
			switch (odd) {
			case 0:
				decipher[pos] ^= 0x6f;
				break;
			case 1:
				decipher[pos] ^= 0x03;
				break;
			case 2:
				decipher[pos] ^= 0x5a;
				break;
			case 3:
				decipher[pos] ^= 0x12;
				break;
			default:
				decipher[pos] ^= 0x4b;
			}
		}
		return new String(decipher);
	}
}
