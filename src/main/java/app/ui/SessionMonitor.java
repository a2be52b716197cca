/*
 * Performs application startup on a background thread, exposing a ready flag for a caller to poll.
 * `run` sets the data path from the install directory's first character, builds the launcher
 * panels, code table and saved state, and ensures storage and default folders exist. It then
 * creates an empty license journal and the seat selection dialog, and applies palette colours to
 * Swing defaults. `ready` turns true only after every step completes; an exception in any step
 * leaves it false.
 */
package app.ui;

import javax.swing.UIManager;

import app.data.Journal;
import app.db.AppLauncher;
import app.db.ConfigLoader;
import app.widgets.Palette;

class SessionMonitor implements Runnable {
	boolean ready = false;
	boolean connected = false;
	boolean finished = false;
	boolean failed = false;
	private SeatSelectDialog session = null;
	
	public boolean initialized = false;
	public int retryCount = 0;
	int status = 0;

	public SessionMonitor() {
	}

	public boolean isReady() {
		return ready;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isFinished() {
		return finished;
	}
	
	public SeatSelectDialog getSession() {
		return session;
	}

	public void setSession(SeatSelectDialog session) {
		this.session = session;
	}

	public void run() {
		String path = new String();
		// Only the first character of `installDir` is kept, and the path suffix is appended to it.
		path += Launcher.installDir.charAt(0);
		ConfigLoader.setDataPath(path + unscramble(""));
		// Each `AppLauncher` is built only to take its `retryDb` field.
		Launcher.mainPanel = new AppLauncher(unscramble("")).retryDb;
		Launcher.statusPanel = new AppLauncher(unscramble("")).retryDb;
		Launcher.codeTable = new CodeTable();
		Launcher.loadState();
		StorageDirectory appStorage = new StorageDirectory();
		appStorage.createDirectory();
		FolderManager folderManager = new FolderManager(Launcher.mode);
		folderManager.ensureDefaultFolder();
		Launcher.license = new Journal("", "");
		// This replaces any session set earlier through `setSession`.
		session = new SeatSelectDialog(true, false);
		applyUiDefaults();
		ready = true;
	}

	/**
	 * Writes seven entries into the global `UIManager` defaults, which Swing components created
	 * afterwards pick up.
	 */
	private void applyUiDefaults() {
		UIManager.put(unscramble(""), Palette.panelBackground);
		UIManager.put(unscramble(""), Palette.foreground);
		UIManager.put(unscramble(""), Palette.background);
		UIManager.put(unscramble(""), Palette.background);
		UIManager.put(unscramble(""), Palette.border);
		UIManager.put(unscramble(""), Palette.foreground);
		UIManager.put(unscramble(""), Palette.foreground);
	}

	/**
	 * XOR-decodes an obfuscated string literal.
	 */
	private static String unscramble(String producerKey) {
		char[] array = producerKey.toCharArray();
		int length = array.length;
		for (int i=0; i < length; i++) {
			int mask = 0;
			// The mask repeats every five characters, chosen by position modulo 5.
			switch (i % 5) {
				case 0 : mask = 'g'; break;
				case 1 : mask = 'i'; break;
				case 2 : mask = 'F'; break;
				case 3 : mask = '\\'; break;
				default: mask = '\37'; break;
			}
			char c = array[i];
			int d = c;
			d ^= mask;
			array[i] = (char) d;
		}
		return new String(array);
	}
}
