/*
 * Lets the user pick a folder from a combo box filled by FolderManager, filter its data files by
 * the query text, and view each loadable save's player, score and last-saved date in a table
 * sorted by the first column. Each key press in queryField other than an arrow or Enter runs
 * runSearch, configureTable and layoutResults in that order. runSearch builds a new StyledTable
 * over fresh rows, configureTable styles it and attaches listenerComponent's listeners by
 * listenerMode, and layoutResults puts it into the scroll pane. The owning dialog reads
 * searchState and the selected names from column 0.
 */
package app.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import app.widgets.Formatter;
import app.widgets.NumericTextField;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.PrefixSuffixFilter;
import app.widgets.RolloverButton;
import app.widgets.StyledTable;
import app.data.Journal;
import app.data.SaveRecord;

public class FileSearchPanel extends JPanel {

	// ---------------------------------------------------------- Private Fields

	private int maxResults       = 0;
	/**
	 * Picks the dialog type listenerComponent is cast to (1, 21 or 22) and indexes Launcher.labels
	 * for messages; any other value attaches no listeners.
	 */
	private int listenerMode     = 0;
	private boolean multiSelect  = false;
	private Component listenerComponent = null;
	/**
	 * Set to 1 after a query-driven search and to 0 by resetSelection; setSearchState can store
	 * any value.
	 */
	private int searchState      = 0;
	/**
	 * Three-column rows from searchFiles; runSearch rewrites column 1 into formatted text.
	 */
	private Object[][] rows      = null;
	private FolderManager categories = null;
	/**
	 * Replaced by each collectResults call and holds SaveRecord copies of the loaded headers.
	 */
	private Vector results       = null;
	private String selectedCategory = "";

	// ------------------------------------------------------ GUI Declarations

	RolloverButton searchButton   = new RolloverButton(Launcher.loadIcon(unscramble("")));
	JComboBox categoryBox     = new JComboBox();
	JLabel categoryLabel      = new JLabel();
	JLabel queryLabel         = new JLabel();
	JScrollPane resultScroll  = new JScrollPane();
	/**
	 * Null until the first search, and the selection getters return null while it is null.
	 */
	StyledTable resultTable   = null;
	ObjectTable tableModel    = null;
	NumericTextField queryField      = new NumericTextField();

	//-------------------------------------------------------------Public Methods

	public FileSearchPanel(int maxResults, boolean multiSelect, int listenerMode, Component listenerComponent) {

		try {
			//initial values
			this.maxResults        = maxResults;
			this.multiSelect       = multiSelect;
			this.listenerMode      = listenerMode;
			this.listenerComponent = listenerComponent;
			buildLayout();
			queryField.requestFocus(true);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void onOpen(ActionEvent e) {

		openSelected();
	}

	void onReset(ActionEvent e) {

		resetSearch();
	}

	void onFocusGained(FocusEvent e) {
		
		// With rows present but nothing selected, the first row is scrolled into view and
		// selected.
		if (resultTable.getRowCount() > 0 && resultTable.getSelectedRow() == -1) {
			scrollToCell(0,0);
			resultTable.setRowSelectionInterval(0, 0);
		}
	}

	void onFocusLost(FocusEvent e) {}

	void onEnterKey(KeyEvent e) {

		// The contains check registers the dialog as the field's key listener once, so repeated
		// Enter presses do not add it again.
		if (e.getKeyCode() == KeyEvent.VK_ENTER && !Arrays.asList(queryField.getKeyListeners()).contains(listenerComponent)) {
			switch (listenerMode) {
				case 1:
					queryField.addKeyListener((SelectionDialog)listenerComponent);
					break;
				case 21:
					queryField.addKeyListener((HistoryEditDialog)listenerComponent);
					break;
				case 22:
					queryField.addKeyListener((FolderCopyDialog)listenerComponent);
					break;
			}
		}
	}

	void onQueryKey(KeyEvent e) {

		// Arrow keys and Enter skip the search, so moving through the table does not rebuild it.
		if (!isNavigationKey(e.getKeyCode()) && e.getKeyCode() != KeyEvent.VK_ENTER) {
			queryField.validateText(Launcher.labels[listenerMode]);

			// An empty query stops here and leaves the previous table in place.
			if (queryField.getText().length() == 0) return;

			//create new table model
			runSearch();

			//configure table
			configureTable();

			//create and populate scroll pane
			layoutResults();

			//set table selection
			if (resultTable.getRowCount() > 0)  {
				resultTable.setRowSelectionInterval(0 , 0);
			}

			//set state
			searchState = 1;
		}
	}

	protected String getSelectedCategory() {

		return getCategoryPath(categoryBox.getSelectedItem());
	}

	protected int getSearchState() {

		return searchState;
	}

	protected String getSelectedName() {

		if (resultTable == null) return null;

		int selected = resultTable.getSelectedRow();
		// Column 0 text is trimmed; with no row selected the result is an empty string rather than
		// null.
		if (selected > -1) return resultTable.getValueAt(selected, 0).toString().trim();
		else return "";
	}

	protected String[] getSelectedNames() {

		if (resultTable == null) return null;

		int[] selected  = resultTable.getSelectedRows();
		String[] values = null;

		// With nothing selected this returns null, not an empty array.
		if (selected.length > 0) {
			values = new String[selected.length];
			for (int i = 0 ; i < values.length; i++) {
				values[i] = resultTable.getValueAt(selected[i], 0).toString().trim(); 
			}
		}
		return values;
	}

	protected boolean hasFiles(String folder) {

		File searchFolder = new File(folder);

		// True only for an existing directory that has at least one entry of any kind, including
		// subfolders.
		if (searchFolder.isDirectory() && searchFolder.listFiles().length > 0) {
			return true;
		}
		return false;
	}

	protected void runSearch() {

		//search file system
		selectedCategory = getCategoryPath(categoryBox.getSelectedItem());
		// The column count comes from ObjectTable.columnNames, and the query text goes to the file
		// filter.
		rows = searchFiles(selectedCategory, ObjectTable.columnNames.length, queryField.getText());

		if (rows != null) {
			Formatter f = new Formatter();
			for (int i = 0; i < rows.length; i++) {
				// Column 1 holds the score as text. A value of -1 is replaced by a label; any
				// other value is parsed to a Long and turned back into text for the Formatter, so
				// "250" is formatted as "250".
				if (new Long(rows[i][1].toString()).longValue() == -1) {
					rows[i][1] = unscramble("");
				}
				else {
					rows[i][1] = new Long(rows[i][1].toString());
				}
				//format cell values

				rows[i][1] = f.format(rows[i][1].toString(), unscramble(""), new Font(unscramble(""),Font.PLAIN, 10));
			}
		}
		else {
			// A null result (missing folder, nothing loadable, or nothing listed) gives an empty
			// three-column table and clears the query.
			rows = new Object[0][3];
			queryField.setText("");
		}
		//create styled model
		tableModel = new ObjectTable(rows, 2);
		RecordTableRenderer tableRenderer = new RecordTableRenderer(tableModel);

		//create styled grid
		resultTable = new StyledTable(rows, ObjectTable.columnNames);

		// The renderer becomes the table's model and is then attached to it, so the table must
		// exist before the attach call.
		resultTable.setModel(tableRenderer);

		tableRenderer.attach(resultTable);
	}

	protected void setSearchState(int state) {

		searchState = state;
	}

	/** Leaves the browsing state (no row chosen yet). */
	protected void resetSelection() {

		searchState = 0;
	}

	/** Lists the files of the selected folder again. */
	protected void refreshTable() {

		runSearch();
		configureTable();
		layoutResults();
	}

	/** Selects the first row, as when the list gains the focus. */
	protected void refreshFocus() {

		// Also needs a non-empty results vector, so nothing happens before a search has loaded a
		// file.
		if (results != null && results.size() > 0 && resultTable.getRowCount() > 0) {
			scrollToCell(0, 0);
			resultTable.setRowSelectionInterval(0, 0);
		}
	}

	protected void configureTable() {

		//configure colors
		resultTable.setBackground(Palette.light);
		resultTable.setSelectionBackground(Palette.selection);
		resultTable.setSelectionForeground(Palette.border);
		resultTable.setName(unscramble(""));
		//permissions
		if (multiSelect){
			resultTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		else {
			resultTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		//tab heading
		resultTable.getTableHeader().setBackground(Palette.border);
		resultTable.getTableHeader().setFont(new Font(unscramble(""), Font.BOLD, 11));
		resultTable.getTableHeader().setForeground(Palette.light);
		resultTable.getTableHeader().setResizingAllowed(true);
		//tab size
		Dimension d = resultTable.getTableHeader().getPreferredSize();
		// The header is made 4 px taller than its preferred height.
		resultTable.getTableHeader().setPreferredSize(new Dimension(d.width, d.height + 4));
		//listener
		switch (listenerMode)  {
			case 1:
				resultTable.addKeyListener((SelectionDialog)listenerComponent);
				resultTable.addMouseListener((SelectionDialog)listenerComponent);
				break;
			case 21:
				resultTable.addKeyListener((HistoryEditDialog)listenerComponent);
				resultTable.addMouseListener((HistoryEditDialog)listenerComponent);
				break;
			case 22:
				resultTable.addKeyListener((FolderCopyDialog)listenerComponent);
				resultTable.addMouseListener((FolderCopyDialog)listenerComponent);
				break;
		}
		resultTable.addFocusListener(new PrimaryFocusListener(this));
	}

	protected void layoutResults() {

		resultScroll.setBounds(new Rectangle(5, 85, 504, 139));
		resultScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		resultScroll.setRequestFocusEnabled(false);
		resultScroll.getViewport().setBackground(Palette.light);
		// JViewport.add replaces the current view, so each search shows only the newest table.
		resultScroll.getViewport().add(resultTable, null);
	}

	protected void scrollToCell(int row, int col) {

		Rectangle origin = resultTable.getCellRect(row, col, true);
		origin.setRect(origin.getX(), origin.getY(), origin.getWidth(), origin.getHeight());
		resultTable.scrollRectToVisible(origin);
	}

	// ------------------------------------------------------------ Private Methods

	/**
	 * Returns true if the passed key code is the ID of any navigation keys.
	 */
	private boolean isNavigationKey(int key) {

		// Only the four arrow keys count; Home, Page Up and similar keys still trigger a search.
		return key == KeyEvent.VK_LEFT ||
		key == KeyEvent.VK_UP ||
		key == KeyEvent.VK_RIGHT ||
		key == KeyEvent.VK_DOWN;
	}
	/**
	 * Builds GUI components
	 */
	private void buildLayout() throws Exception {

		//overall layout
		setLayout(null);
		//overall colors
		setBackground(Palette.panel);
		setSize(new Dimension(517, 247));
		//query input
		queryLabel.setFont(new Font(unscramble(""), Font.BOLD, 12));
		queryLabel.setRequestFocusEnabled(false);
		queryLabel.setText(unscramble(""));
		queryLabel.setBounds(new Rectangle(6, 33, 179, 18));
		//text field
		queryField.setBounds(new Rectangle(205, 33, 248, 21));
		queryField.setName(unscramble(""));
		queryField.addKeyListener(new SearchKeyListener(this));
		//category label
		categoryLabel.setBounds(new Rectangle(6, 9, 65, 18));
		categoryLabel.setText(unscramble(""));
		categoryLabel.setFont(new Font(unscramble(""), Font.BOLD, 12));
		categoryLabel.setRequestFocusEnabled(false);
		//category box
		categoryBox.setBounds(new Rectangle(205, 5, 248, 21));
		categoryBox.addActionListener(new OpenListener(this));
		//search button
		searchButton.setBounds(new Rectangle(455, 1, 29, 22));
		searchButton.setToolTipText(unscramble(""));
		searchButton.addActionListener(new ResetListener(this));
		//load categories
		loadCategories();
		//add to panel
		add(categoryLabel, null);
		add(categoryBox, null);
		add(searchButton, null);
		add(queryLabel, null);
		add(queryField, null);
		add(resultScroll, null);
	}

	private void loadCategories() {

		// Entries are listed in FolderManager's order, and each name becomes one combo box item.
		categories = new FolderManager(maxResults);
		for (int i = 0; i < categories.items.size(); i++) {
			categoryBox.addItem(((Entry)categories.items.get(i)).name);
		}
	}

	/**
	 * Scans entries in order and stops at the first name equal to catName; an unknown or null name
	 * gives "". For example, with A→/x and B→/y, "B" matches on the second entry and returns "/y".
	 */
	private String getCategoryPath(Object catName) {

		String selectedPath = "";
		Entry catEntry      = new Entry();
		boolean found       = false;
		int count           = 0;

		while (count < categories.items.size() && !found) {
			catEntry = (Entry)categories.items.get(count++);
			if (catEntry.name.equals(catName)) {
				found = true;
			}
			else {
				found = false;
			}
		}
		selectedPath = (found) ? catEntry.path : "";

		return selectedPath;
	}

	private Object[][] searchFiles(String category, int maxCount, String fileName) {

		// Concatenation turns a null category into the text "null", so File gets a non-null path.
		category = category + "";
		File searchDir = new File(category);
		//set querynames
		String[] queryNames   = null;
		Object[][] queryStats = null;
		
		//if directory does not exist
		if (!searchDir.exists()) {
			OptionDialogs.showMessage(unscramble(""), Launcher.labels[listenerMode]);
			return null;
		}
		
		//all results
		queryNames = searchDir.list(new PrefixSuffixFilter(fileName, Launcher.dataSuffix));

		//if results contained entries
		if (queryNames.length > 0) {
			collectResults(queryNames, category);
			//if no file could be loaded
			if (results.size() == 0) {
				OptionDialogs.showMessage(unscramble(""), Launcher.labels[listenerMode]);
				return null;
			}
			//create rows
			queryStats = toRows(results, maxCount);
		}
		//if no results
		else if (!queryField.getText().equals("")) {
			// No file matched a non-empty query: after the message, a second listing with a blank
			// filter argument fills the table, and the query is cleared.
			OptionDialogs.showMessage(unscramble(""), Launcher.labels[listenerMode]);
			collectResults(searchDir.list(new PrefixSuffixFilter("", Launcher.dataSuffix)), category);
			queryStats = toRows(results, maxCount);
			queryField.setText("");
		}
		//if directory is empty
		else {		
			// An empty query with nothing listed shows a message and returns null.
			OptionDialogs.showMessage(unscramble(""), Launcher.labels[listenerMode]);
			return null;
		}
		//return all stats
		return queryStats;
	}

	/**
	 * Each name is opened as a Journal in the category folder. Only those whose load succeeds add
	 * a SaveRecord copy of their header. Streams are closed after every attempt, loaded or not.
	 */
	private Vector collectResults(String[] queryNames, String category) {

		//restore file
		String gameName = "";
		File file       = null;
		boolean loaded  = true;
		Journal selectedGameFile  = null;
		results = new Vector();
		SaveRecord gameFile = null;

		if (queryNames.length > 0) {
			for (int i = 0; i < queryNames.length; i++) {
				//load game file
				gameName = queryNames[i].substring(0, queryNames[i].indexOf(""));
				selectedGameFile = new Journal(gameName, category);
				if (selectedGameFile.load()) {
					//get header
					gameFile = new SaveRecord();
					gameFile.copyFrom(selectedGameFile.header);
					//add to results
					results.addElement(gameFile);
				}
				//close streams
				if (selectedGameFile != null) {
					selectedGameFile.data.close();
					selectedGameFile.closeStreams();
					selectedGameFile = null;
				}
			}
		}
		return results;
	}

	/**
	 * Column 0 is the player name, column 1 the score as decimal text, and column 2 the formatted
	 * save date, so cols must be at least 3. Two or more rows are sorted.
	 */
	private Object[][] toRows(Vector games, int cols) {

		Object[][] rows = new Object[games.size()][cols];
		SaveRecord gameFile = new SaveRecord();
		Formatter f         = new Formatter();

		for (int i = 0; i < games.size(); i++) {

			gameFile = (SaveRecord)games.get(i);
			//set label name
			rows[i][0] = unscramble("") + gameFile.getPlayerName();
			String value = new Long(gameFile.getScore()).toString();
			rows[i][1] = value;
			rows[i][2] = unscramble("") + formatDate(gameFile.getLastSaved());
		}

		if (games.size() > 1) {
			return sortRows(rows, games.size());
		}
		return rows;
	}

	/**
	 * Formats the same date with two SimpleDateFormat patterns and joins them with a separator.
	 */
	private String formatDate(Date date) {

		String txt = "";
		txt = "";
		String date2obj = new SimpleDateFormat(unscramble("")).format(date);
		String obj2date = new SimpleDateFormat(unscramble("")).format(date);

		return date2obj + unscramble("") + obj2date;
	}

	/**
	 * A bubble sort, ascending by column 0 text using String.compareTo. Each swap moves all three
	 * columns, and column 1 is rebuilt as a Long, so it must parse as a long. After each pass the
	 * largest row sits last, so j shrinks. A pass with no swaps ends the loop: "b","a" swap once,
	 * and the next pass stops.
	 */
	private Object[][] sortRows(Object[][] rows, int length) {

		int j = length - 1;
		boolean flag = true;   // set flag to true to begin first pass;
		String temp = "";   //holding variable
		long temp2      = 0;
		String temp3    = "";

		while ( flag ) {

			flag= false;    //set flag to false awaiting a possible swap

			for( int i = 0; i < j; i++ ) {
				if ( rows[i][0].toString().compareTo(rows[i+1][0].toString()) > 0 ) {
					temp        = rows[i][0].toString();
					temp2       = new Long(rows[i][1].toString()).longValue();
					temp3       = rows[i][2].toString();
					rows[i][0] 	    =  rows[i+1][0]; //swap elements
					rows[i][1] 		= rows[i+1][1];
					rows[i][2] 		= rows[i+1][2];
					rows[i+1][0] 	= temp;   //swap elements
					rows[i+1][1] 		= new Long(temp2);
					rows[i+1][2] 	= temp3;
					flag=true;  //shows a swap occured
				}
			}
			j--;   //decrease number of passes
		}
		return rows;
	}

	/**
	 * Same rebuild as a query search, but the query is cleared afterwards and searchState is not
	 * touched.
	 */
	private void resetSearch() {

		//create new table model
		runSearch();

		//configure table
		configureTable();

		//create and populate scroll pane
		layoutResults();

		//set text
		queryField.setText("");
	}

	/**
	 * Opens a NoteDialog for the Entry behind the current combo box item.
	 */
	private void openSelected() {

		//load data
		new NoteDialog(true, true, findCategory(categoryBox.getSelectedItem()));
	}

	private Entry findCategory(Object name) {

		boolean found = false;
		Entry checkEntry = new Entry();
		int i = 0;

		Vector tempCats = categories.items;
		// Index 0 is checked before the loop, and the loop then advances one entry at a time until
		// a name matches. The list's own Entry is returned, or null if none matched.
		found = ((Entry)tempCats.get(i)).name.equals(name);

		while (i <= tempCats.size() && !found) {
			i++;
			checkEntry = (Entry)tempCats.get(i);
			found = checkEntry.name.equals(name);
		}
		if (found) {
			checkEntry = (Entry)tempCats.get(i);
		}
		else {
			checkEntry = null;
		}

		return checkEntry;
	}
	/**
	 * Same XOR scheme as in ChoicePanel, with a different five-character key.
	 */
	private static String unscramble(String masked) {
		char[] d=masked.toCharArray();
		for(int i=0,n=d.length;i<n;i++)d[i]^=("\u0067\u001d\u0038\u0065\u0035".charAt(i%5));
		return new String(d);
	}
}
