package app.filechooser;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.JFileChooser;

import app.widgets.OptionDialogs;

/**
 * A directory chooser with an attached accessory panel.
 * Results are collected in a multidimensional array:
 * <ul>
 * <li>results[i][0] = the selection code passed in args[0]</li>
 * <li>results[i][1] = String fileName</li>
 * <li>results[i][2] = Object extendedAttributes, when the accessory panel provides it</li>
 * </ul>
 */
public class FileChooserDialog extends JFileChooser {

	/** The accessory panel attached to the dialog */
	private AccessoryPanel accessoryPanel = null;
	/**	Array for storing the result(s)	 */
	private Object[][] results = null;
	/**	Array for storing the arguments provided by the user calling this object	 */
	private Object[] args = null;
	/**	java.io.File with the starting path	 */
	private File selectedFile = null;
	/**	This string holds the starting path 	 */
	private String startPath = "";
	/**	Identification tag for the selected option	 */
	private int kind = 0;

	/**
	 * Constructor of the open file dialog
	 * @param args  Array of Objects, where<br>
	 * <li> - args[0] = Integer with code for selection<br>
	 * <li> - args[1] = String for starting folder<br>
	 * <li> - args[2] = Integer for output details<br>
	 * <li> - args[3] = Object for extended features<br>
	 */
	public FileChooserDialog(Object[] args) {

		this.args = new Object[args.length];
		this.args[0] = args[0];	// Mode
		this.kind = ((new Integer(this.args[0].toString())).intValue());
		this.args[1] = (args[1].toString()).toUpperCase();	// Starting folder
		this.args[2] = args[2];	// Output details
		this.args[3] = (Object)args[3];		// Extended functions

		switch (((Integer)args[0]).intValue()) {
		case 0:
			this.args[4] = "";
			break;
		case 1:
			this.args[4] = decrypt("");
			break;
		case 2:
			this.args[4] = decrypt("");
			break;
		case 3:
			this.args[4] = decrypt("");
			break;
		case 4:
			this.args[4] = decrypt("");
			break;
		case 5:
			this.args[4] = decrypt("");
			break;
		case 6:
			this.args[4] = decrypt("");
			break;
		case 7:
			this.args[4] = decrypt("");
			break;
		case 8:
			this.args[4] = decrypt("");
			break;
		case 9:
			this.args[4] = decrypt("");
			break;
		}

		if (!args[1].equals("")) { // Only if start path is provided

			startPath = args[1].toString();
			selectedFile = new File(startPath);
			if (!selectedFile.exists()) {
				startPath = AppConfig.defaultPath();
				selectedFile = new File(startPath);
			}
		} else {
			startPath = AppConfig.defaultPath();
			selectedFile = new File(startPath);
		}

		// Disable the matching component found inside the chooser
		findAccessoryPanel(this).setEnabled(false);

		super.setFileView(null);
		setDialogTitle(titleForKind());
		setDoubleBuffered(true);
		setFileSelectionMode(DIRECTORIES_ONLY);
		setControlButtonsAreShown(true);

		createAccessoryPanel();
		if (startPath.lastIndexOf(decrypt("")) == startPath.length() - 2) {
			super.setSelectedFile(selectedFile);
			super.setCurrentDirectory(selectedFile);
		} else {
			super.setSelectedFile(selectedFile);
		}
		AppConfig.dialogMode = 3000;
	}

	/**
	 * Constructor of a plain directory dialog
	 * @param dialogName String the dialog name
	 * @param startDir String the starting directory
	 */
	public FileChooserDialog(String dialogName, String startDir) {

		selectedFile = new File(startDir);
		super.setCurrentDirectory(selectedFile);
		super.setFileSelectionMode(FileChooserDialog.DIRECTORIES_ONLY);
		super.setDialogTitle(dialogName);
		setDoubleBuffered(true);
		AppConfig.dialogMode = 2000;
	}

	/**
	 * Overridden to check the collected results before approving in the accessory panel mode
	 */
	public void approveSelection() {

		switch (AppConfig.dialogMode) {
		case 2000:
			super.approveSelection();
			break;
		case 3000:
			accessoryPanel.busy = 1;
			buildResults();
			if (!hasSelection()) {
				File currentDirectory = this.getCurrentDirectory();
				OptionDialogs.showMessage(decrypt(""), decrypt(""));
				accessoryPanel.busy = 0;
				this.setSelectedFile(currentDirectory);
				this.setCurrentDirectory(currentDirectory);
			} else {
				if (this.getSelectedFile().getName().length() <= 3)
					this.setCurrentDirectory(this.getSelectedFile());
				super.approveSelection();
			}
			break;
		}
	}

	/**
	 * Get the result list
	 *
	 * @return results Object[][] the results
	 */
	public Object[][] getResults() {
		accessoryPanel.refresh();
		return results;
	}

	/**
	 * Create the accessory panel attached to the dialog
	 */
	private void createAccessoryPanel() {
		accessoryPanel = new AccessoryPanel(this, args);
		setAccessory(accessoryPanel);
	}

	/**
	 * Builds the results from the rows of the accessory panel, joining
	 * each folder path with its file name.
	 */
	public void buildResults() {
		AccessoryPanel fcComp;

		fcComp = accessoryPanel;

		fcComp.commit();
		fcComp.refresh();
		Object[][] tempResults = fcComp.collectRows();

		this.results = new Object[tempResults.length][3];
		String passFilename = "";

		this.getCurrentDirectory();
		String absolutePath = this.getCurrentDirectory().getAbsolutePath();
		String currentPath = this.getCurrentDirectory().getPath();

		for (int i = 0; i < tempResults.length; i++) {
			this.results[i][0] = args[0];
			String path = tempResults[i][0].toString();
			if (path.lastIndexOf("") == (path.length() - 1)) {
				this.results[i][1] = tempResults[i][0].toString() + tempResults[i][1].toString();
			} else {
				this.results[i][1] = tempResults[i][0] + "" + tempResults[i][1];
			}
			if (tempResults[i].length > 2) {
				this.results[i][2] = tempResults[i][2];
			}
		}
	}

	/**
	 * Checks if a selection has been made
	 *
	 */
	public boolean hasSelection() {
		if (results == null || results.length <= 0) {
			return false;
		} else if (results[0][1].equals("")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns the dialog title for the selected kind
	 */
	private String titleForKind() {
		String dialogCaption = "";

		switch (this.kind) {
		case 0:
			dialogCaption = decrypt("");
			break;
		case 1:
			dialogCaption = decrypt("");
			break;
		case 2:
			dialogCaption = decrypt("");
			break;
		case 3:
			dialogCaption = decrypt("");
			break;
		case 4:
			dialogCaption = decrypt("");
			break;
		case 5:
			dialogCaption = decrypt("");
			break;
		case 6:
			dialogCaption = decrypt("");
			break;
		case 7:
			dialogCaption = decrypt("");
			break;
		case 8:
			dialogCaption = decrypt("");
			break;
		case 9:
			dialogCaption = decrypt("");
			break;
		}
		return dialogCaption;
	}

	/**
	 * Finds the first component of the looked-up class inside the given component
	 */
	private Component findAccessoryPanel(Component component) {
		if (component.getClass() == (componentClass == null ? (FileChooserDialog.componentClass = FileChooserDialog.loadClass(decrypt(""))) : componentClass)) {
			component.getAccessibleContext().removePropertyChangeListener(null);
			return component;
		} else if (component instanceof Container) {
			Component[] kids = ((Container) component).getComponents();
			for (int i = 0; i < kids.length; i++) {
				Component child = findAccessoryPanel(kids[i]);
				if (child != null)
					return child;
			}
		}
		return null;
	}

	static Class componentClass;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private static String decrypt(String inputValue) {
		char[] decipher = inputValue.toCharArray();
		int size = decipher.length;
		for (int pos = 0; pos < size; pos++) {
			int odd = pos % 5;
			switch (odd) {
			case 0:
				decipher[pos] ^= 0x7c;
				break;
			case 1:
				decipher[pos] ^= 0x75;
				break;
			case 2:
				decipher[pos] ^= 0x63;
				break;
			case 3:
				decipher[pos] ^= 0x2e;
				break;
			default:
				decipher[pos] ^= 0x6b;
			}
		}
		return new String(decipher);
	}

}
