package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.LineBorder;
import app.widgets.Palette;

/**
 * Custom panel containing a table of rows and a grid of values for the
 * selected rows.
 */
public class SelectableTablePanel extends JPanel implements KeyListener, MouseListener, FocusListener {

	private int[] rowStates = null;
	
	private int[] pendingFlags = null;
	
	private int[] rowCounts = null;
	
	private String[][] rowLabels = null;
	
	private int[][] results = null;
	
	private int[] selectedRows = null;
	
	private int validCount = 0;
	
	private Hashtable rowPanels = new Hashtable();
	
	private int level = 0;
	
	int rowLimit = Launcher.matchCount;
	
	private int cursorRow = 0;
	
	private boolean mouseDown = false;
	
	private Component listener = null;
	
	Component nextComponent = null;
	
	CountSource table = null;
	
	GridHeaderModel indexModel = new GridHeaderModel(1);
	
	CellGridTable valueGrid = null;
	
	RowTableModel rowModel = null;
	

	JScrollPane scrollPane = new JScrollPane();
	
	
	
	public SelectableTablePanel(String[][] rowLabels, int[] rowCounts, String subjectName, String prompt, int rowLimit) {
		
		this.rowLimit = rowLimit;
		
		initialize(rowLabels, rowCounts, subjectName, prompt);
		
	}
	
	public SelectableTablePanel(String[][] rowLabels, int[] rowCounts, String subjectName, String prompt) {
		
		initialize(rowLabels, rowCounts, subjectName, prompt);
		
	}

	/**
	 * Create and initialize table and supporting components.
	 * 
	 * @param rowLabels
	 * @param rowCounts
	 * @param subjectName
	 * @param prompt
	 */
	private void initialize(String[][] rowLabels, int[] rowCounts, String subjectName, String prompt) {
		// Initialization
		this.rowLabels = rowLabels;
		this.rowCounts = rowCounts;
	
		// Set background
		this.setBackground(Palette.panelBackground);
		this.setLayout(null);
		setOpaque(false);
		
		// Populate index model
		populateIndexModel();
		
		// Initialize row states
		initRowStates();
		
		// Create table
		table = new CountSource(this.indexModel, this.rowStates, this.rowLimit);
		table.setBounds(0, 0, 35, ((this.rowLimit + 1) * 20));
		table.setBorder(new LineBorder(Palette.borderColor, 2));
		table.setFocusCycleRoot(true);
		table.setSelectionForeground(Color.GRAY);
		table.setSelectionBackground(Palette.panelBackground);
		table.setName(xorString(""));
		
		// Attach listeners
		table.addKeyListener(this);
		table.addMouseListener(this);
		table.addFocusListener(this);
		
		// Initialize pending flags
		initPendingFlags();
		
		// Construct header
		String[] headers = new String[]{xorString(""), xorString("")};
		
		// Create row model for the grid
		if (this.rowLimit != Launcher.matchCount) {
			rowModel = new RowTableModel(2, headers, this.rowLimit-1);
		} else {
			rowModel = new RowTableModel(2, headers);
		}

		// Build grid
		valueGrid = new CellGridTable(rowModel, this.rowLimit, 2, 35, -1, prompt);
		valueGrid.configureTable();
		valueGrid.setEditorComponent(nextComponent);

		// Configure scroll pane for grid
		configureScrollPane();

		// Set size of control
		setBounds(new Rectangle(table.getWidth() + 20 + scrollPane.getWidth(), table.getHeight()));

		// Add components
		add(table, null);
		add(scrollPane, null);
		
	}
	
	public void focusGained(FocusEvent e) {

		if (e.getComponent().getName().equals(xorString(""))) {
			
			if (this.getLevel() > 0 && !mouseDown) {

				table.requestFocus();
				selectFirstActive();
				updateSelectionColor();
				
			} else if (this.getLevel() == 0 && !mouseDown) {
				
				table.transferFocus();
				table.clearSelection();

			}

		}
		
	}

	public void focusLost(FocusEvent e) {
		
		if (e.getComponent().getName().equals(xorString(""))) {
			
			table.clearSelection();
			
		}

	}

	public void mouseClicked(MouseEvent e) {
		
	}

	public void mousePressed(MouseEvent e) {
		
		if (e.getComponent().getName().equals(xorString(""))) {
			
			updateSelectionColor();
			
			mouseDown = true;

		}
		
	}

	public void mouseReleased(MouseEvent e) {
		
		if (e.getComponent().getName().equals(xorString(""))) {
			
			commitSelection();
			
			mouseDown = false;

		}
			
	}

	public void mouseEntered(MouseEvent e) {
		
	}

	public void mouseExited(MouseEvent e) {
		
	}

	public void keyTyped(KeyEvent e) {

	}

	public void keyPressed(KeyEvent e) {
		
		if (e.getComponent().getName().equals(xorString(""))) {

			int key = e.getKeyCode();
			
			selectedRows = table.getSelectedRows();
					
			switch (key) {
			case KeyEvent.VK_TAB: {
				valueGrid.requestFocus();
				table.clearSelection();
				break;
			} 
			case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:{
				
				if (table.hasFocus()) {
					
					moveCursor(key);

				}

				break;
			} 
			case KeyEvent.VK_ENTER: 
			case KeyEvent.VK_SPACE:{
				
				if (table.hasFocus()) {
					
					updateSelectionColor();
					
					
					int rowToCommit = table.getSelectedRow();
					
					if (rowToCommit < 0) {
						rowToCommit = cursorRow;
					}

					
					table.setRowSelectionInterval(rowToCommit, rowToCommit);

					commitSelection();
					
					moveCursor(key);

					int theRow = table.getSelectedRow();
					
				}

				break;
			}
			};

		}

	}

	public void keyReleased(KeyEvent e) {
		

	}
	
	private void commitSelection() {
		
		selectedRows = table.getSelectedRows();
		
		int emptyRows = valueGrid.getEditState();
		
		for (int i = 0; i < selectedRows.length; i++) {
			
			cursorRow = selectedRows[i];
			
			table.toggleMark(cursorRow);
			
			if (rowStates[cursorRow] == 2) {
				
				releaseRow(cursorRow);
				table.clearSelection();
				table.setRowSelectionInterval(cursorRow, cursorRow);
				applyRowColor(cursorRow);
				emptyRows++;
				
			} else {

				clearRow(cursorRow);
				
				if (rowStates[cursorRow] == 0) {
	
					selectFirstActive();
					
				}
				
				applyRowColor(0);

				if (emptyRows > 0) {
			
					emptyRows--;
					
				}
							
			}
			
			updateRowPanel(cursorRow);
			
		}
		
		valueGrid.setEditState(emptyRows);
		
	}
		
	private Vector collectSelectedRows() {
		
		Vector theRows = new Vector();
		
		for (int i = 0; i < rowStates.length; i++) {
			if (table.getMark(i) == 2) {
				theRows.addElement(new Integer(i));
			}
		}
		
		return theRows;
		
	}
	
	private int countSelectedRows() {
		
		int theRows = 0;
		
		for (int i = 0; i < rowStates.length; i++) {

			if (table.getMark(i) == 2) {
				theRows++;
			}

		}
		
		if (theRows == 0) {
			theRows = 1;
		}
		
		return theRows;
		
	}
		
	private void clearRow(int row) {
		
		if (row >= 2) {
			
			// Make row editable, set cell states
			rowModel.unlockRow(row-2);
			rowModel.setValueAt("", row-2, 0);
			rowModel.setValueAt("", row-2, 1);
			valueGrid.setCellState(0, row-2);
			rowModel.refresh();
			valueGrid.configureTable();
		
		}
		
	}

	
	
	private void refreshRowPanel(int row) {
		
		PopupLabel thePanel = null;
		int height = table.getRowHeight();
		Integer rowId = new Integer(row);
		thePanel = (PopupLabel) rowPanels.get(rowId);
		
		if (thePanel != null) {
			
			thePanel.showAt(table.getX() + table.getWidth() + 8, table.getY() + height * row, false);
			
		}
		
		updateUI();
		
	}
	
	/**
	 * Hides all existing row panels and discards them.  This method should be invoked
	 * when the panel is reset.
	 */
	private void refreshAllPanels() {

		int height = table.getRowHeight();
		PopupLabel thePanel = null;
		
		for (int row = 0; row < rowLimit+1; row++) {

			thePanel = (PopupLabel) rowPanels.get(new Integer(row));
	
			if (thePanel != null) {
				
				thePanel.showAt(table.getX() + table.getWidth() + 8, table.getY() + height * row, false);
				
			}

		}
		
		updateUI();
		
		rowPanels = null;
		rowPanels = new Hashtable();
		
	}
		
	/**
	 * Update highlight color based on row state.
	 */
	private void updateSelectionColor() {
		
		if (table.marks[cursorRow] == 1) {
			
			table.setSelectionBackground(Palette.panelBackground);

		} else if (table.marks[cursorRow] == 2) {
		
			table.setSelectionBackground(Palette.selectedBackground);

		}
		
	}
	
	/**
	 * Create row labels and accompanying data structure used by table.
	 */
	private void populateIndexModel() {
		
		for (int i = 0; i <= rowCounts.length; i++) {
			
			this.indexModel.addRow(new Integer(i));
			
		}
		
	}
	
	/**
	 * Create and initialize row state and associated data structure.
	 */
	private void initRowStates() {
		
		rowStates = new int[rowCounts.length+1];
		
		for (int i = 0; i < rowStates.length; i++) {
			
			rowStates[i] = 0;
			
		}
		
	}
	
	/**
	 * Create and initialize the pending flags.
	 */
	private void initPendingFlags() {
		
		pendingFlags = new int[(this.rowLimit-2) * 2];
		
		for (int i = 0; i < pendingFlags.length; i++) {
			
			pendingFlags[i] = 0;
			
		}
		
	}
	
	/**
	 * Move selection cursor based on keyboard input.
	 * 
	 * @param key
	 */
	private void moveCursor(int key) {
		
		int start = cursorRow;
		
		switch (key) {
		case KeyEvent.VK_UP: {

			// Move cursor up
			if (cursorRow == 0) {

				// Cycle to bottom of table
				cursorRow = rowStates.length - 1;

			} else {

				cursorRow--;

			}

			// Skip irrelevant rows
			if (rowStates[cursorRow] == 0) {

				while (rowStates[cursorRow] == 0 && cursorRow != start) {
					
					if (cursorRow == 0) {

						// Cycle to bottom of table
						cursorRow = rowStates.length - 1;

					} else {
						
						cursorRow--;

					}

				}
				
			}

			break;

		} case KeyEvent.VK_DOWN: {

			// Move cursor down
			if (cursorRow == rowStates.length - 1) {

				// Cycle to top of table
				cursorRow = 0;
				
				// Skip irrelevant rows
				while (rowStates[cursorRow] == 0 && cursorRow != start) {

					cursorRow++;
					
				}
				
			} else {

				// Move cursor down
				cursorRow++;
				
				// Skip irrelevant rows
				if (rowStates[cursorRow] == 0) {

					while (rowStates[cursorRow] == 0 && cursorRow != start) {
						
						if (cursorRow == rowStates.length - 1) {

							// Cycle to top of table
							cursorRow = 0;

						} else {
							
							cursorRow++;

						}

					}
					
				}

			}

			break;

		} }
		
		// Update table selection
		table.changeSelection(cursorRow, 0, false, false);
		
		applyRowColor(cursorRow);

	}
		
	/**
	 * Create and initialize scroll pane for use with the grid.
	 */
	private void configureScrollPane() {

		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(new LineBorder(Palette.borderColor, 1));
		scrollPane.setBounds(new Rectangle(this.valueGrid.getFirstRow() * this.valueGrid.getLastRow(), this.valueGrid.getRowTotal() * 20 + 5));
		scrollPane.setLocation(table.getWidth() + 20, table.getY() + table.getRowHeight(0));
		scrollPane.getViewport().setBackground(Palette.borderColor);
		
		scrollPane.getViewport().add(valueGrid, null);

	}

	/**
	 * Take the results array from the first item.
	 * 
	 * @param items
	 */
	private void loadResults(Object[][] items) {
	
		if (items != null && items.length > 0) {
			
			results = (int[][]) items[0][1];
			
		}
		
	}
	
	/**
	 * Select the first row that is visible given the current state.
	 */
	private void selectFirstActive() {

		int row = 0;
		boolean selected = (rowStates[row] > 0);
		
		// Iterate through row states until a selected one is found
		while (!selected && row < rowStates.length - 1) {
			
			row++;
			selected = (rowStates[row] > 0);
			
		}
			
		// Update table cursor and selection highlight
		if (selected) {
			
			cursorRow = row;
			table.setRowSelectionInterval(cursorRow, cursorRow);

		}

	}
	
	/**
	 * Show the panel beside a row.  Whether the row is active or selected
	 * is passed on to the panel.
	 * 
	 * @param row
	 */
	private void updateRowPanel(int row) {

		PopupLabel thePanel = null;
		int height = table.getRowHeight();
		Integer rowId = new Integer(row);
		
		if ((row >= 2) && (rowStates[row] > 0)) {

			if (rowPanels.containsKey(rowId)) {
					
					thePanel = (PopupLabel) rowPanels.get(rowId);
	
					if (rowStates[row] == 1) {
	
						// Update position
						thePanel.showAt(table.getX() + table.getWidth() + 2, table.getY() + height * row, false);
						
					}
					
					if (rowStates[row] == 2) {

						// Update position
						thePanel.showAt(table.getX() + table.getWidth() + 2, table.getY() + height * row, true);
						
					}
						
				} else {
					
					thePanel = new PopupLabel();
					
					thePanel.showAt(table.getX() + table.getWidth() + 2, table.getY() + height * row, true);
					

					rowPanels.put(rowId, thePanel);
					
				}

			add(thePanel, null);
			
			updateUI();

	        
		}
		
	}
	
	
	/**
	 * Parse vector containing values from cells into 2-dimensional array.
	 * 
	 * @param values
	 * @return
	 */
	private int[][] parseResults(Vector values) {
		
		int[][] theResults = null;
		
		String val1 = "";
		String val2 = "";
		int rowId = 0;
		
		if (values != null) {

			theResults = new int[values.size()/2][2];
			
			for (int i = 0; i < values.size(); i++) {
				
				if (i % 2 == 0) {
					
					val1 = valueGrid.removeSpaces(values.get(i).toString());
					val2 = valueGrid.removeSpaces(values.get(i+1).toString());
					
					if (val1.equals("") || val1.equals("")) {
						
						theResults[rowId][0] = -1;
						
					} else {
						
						theResults[rowId][0] = new Integer(val1).intValue();
						
					}
					
					if (val2.equals("") || val2.equals("")) {
						
						theResults[rowId][1] = -1;
						
					} else {
					
						theResults[rowId][1] = new Integer(val2).intValue();
					
					}
					
					rowId = rowId + 1;
					
					
				}
						
			}
			
		}
		
		return theResults;
		
	}
	
	/**
	 * Mark row as committed and lock its grid row.
	 * 
	 * @param row
	 */
	protected void releaseRow(int row) {
		
		if (row >= 2) {

			// Make row non-editable, set cell states
			rowModel.lockRow(row-2);
			valueGrid.setCellState(1, row-2);
			valueGrid.setDisplayIndex(new Integer(table.getValueAt(row, 0).toString()).intValue());
			rowModel.refresh();
			valueGrid.configureTable();
		
		}
	
	}
	
	/**
	 * Displays current results state including filling in table and grid,
	 * creation and display of associated panels (PopupLabels).
	 * 
	 * @param items
	 */
	protected void applyResults(Object[][] items) {
		
		int emptyRows = 0;
		
		clearGrid();
		
		if (items != null) {
						
			loadResults(items);
			
		}
		
		if (this.results != null && this.results.length > 0) {
						
			for (int i = 0; i < this.results.length; i++) {
				
				if (results[i][0] > -1) {

					emptyRows = emptyRows + 1;
					
					table.setMark(2, results[i][0]);
					
					updateRowPanel(results[i][0]);
					
					boolean valueMarked = false;
					
					if (results[i][0] >= 2) {

						
						int gridRow = results[i][0] - 2;
						
						// Make row editable, set cell states
						rowModel.openRow(results[i][0]);

						// Set cell values
						if (results[i][1] > -1) {
							
							rowModel.setValueAt(new Integer(results[i][1]), gridRow, 0);
							
						} else {
							
							rowModel.setValueAt("", gridRow, 0);

						}
						
						if (results[i][2] > -1) {
							
							rowModel.setValueAt(new Integer(results[i][2]), gridRow, 1);
							
						} else {
							
							rowModel.setValueAt("", gridRow, 1);

						}
						
						// Set cell state
						if (results[i][1] == -1 && results[i][2] == -1) {
							
							valueGrid.setCellState(1, gridRow);

						} else {
							
							valueGrid.setCellState(2, gridRow);

						}
					
						rowModel.lockRow(gridRow);
						rowModel.refresh();
						valueGrid.configureTable();
						
					}
					

				}
				
			}
			
			valueGrid.setEditState(emptyRows);
			
		}
				
		indexModel.refresh();

	}
	
	/**
	 * Show/hide rows in table depending on current level in tree.
	 * 
	 * @param value
	 */
	protected void setLevel(int value) {
	
		int count = 0;
		
		int start = 2;
		
		int pendingRows = 0;
		
		if (this.level == 0 ) {				

			this.level = value;
			
			// Set heading of level rows
			for (int i = 0; i <= this.level; i++) {
				
				table.setMark(1, i);
				rowStates[i] = 1;

			}

			// Set rows under level to non-visible, non-relevant
			if ( this.level == 0 ) {
				start = this.level;
			} else {
				start = this.level + 1;
			}
			
			for (int i = start; i < rowStates.length; i++) {
				
				table.setMark(0, i);
				rowStates[i] = 0;
				
				pendingRows = valueGrid.getEditState() - 1;
				
				if (pendingRows > -1) {
					
					valueGrid.setEditState(pendingRows);
					
				}
				
			}
			
			indexModel.refresh();
			
			refreshAllPanels();
			
		} else if ( this.level > 0 && value >= 0 && value < this.level ) {
			
			this.level = value;
			
			// Set rows under level to non-visible, non-relevant
			if ( this.level == 0 ) {
				start = this.level;
			} else {
				start = this.level + 1;
			}

			for (int i = start; i < rowStates.length; i++) {
				
				table.setMark(0, i);
				rowStates[i] = 0;

				pendingRows = valueGrid.getEditState() - 1;
				
				if (pendingRows > -1) {
					
					valueGrid.setEditState(pendingRows);
					
				}
				
				refreshRowPanel(i);
				
			}
			
			indexModel.refresh();
			
		} else if (this.level > 0 && this.level < value && value > 0) {
										
			// Set heading of level rows
			for (int i = this.level + 1; i <= value; i++) {
				
				table.setMark(1, i);
				rowStates[i] = 1;
				
			}
			
			this.level = value;
			indexModel.refresh();
			
		}
						
	}

	/**
	 * Mark rows below the limit as irrelevant and rows from the limit up to
	 * the level as active.
	 * 
	 * @param limit
	 * @param level
	 */
	protected void setRange(int limit, int level) {
		
		int count = 0;
		int pendingRows = 0;
		
		this.level = level;
		
		for (int i = 0; i < limit; i++) {
			
			table.setMark(0, i);
			rowStates[i] = 0;
			
			pendingRows = valueGrid.getEditState() - 1;
			
			if (pendingRows > -1) {
				
				valueGrid.setEditState(pendingRows);
				
			}
			
			refreshRowPanel(i);
			
		}

		for (int i = limit; i <= level; i++) {
			
			table.setMark(1, i);
			rowStates[i] = 1;
			
		}
		
		// Refresh table
		indexModel.refresh();
		
	}

	/**
	 * Activate the rows from min to max and clear all rows outside that range.
	 * 
	 * @param min
	 * @param max
	 */
	protected void setActiveRange(int min, int max) {
		
		this.level = max;
		
		// Reset marks previous to active range
		for (int i = 0; i < min; i++) {
			
			table.setMark(0, i);
			refreshRowPanel(i);
			clearRow(i);
			rowStates[i] = 0;

		}
		
		// Set marks within active range
		for (int i = min; i <= max; i++) {
			
			if (rowStates[i] < 2) {

				table.setMark(1, i);
				rowStates[i] = 1;
			
			}
				
		}
		
		// Set irrelevant marks outside active range
		for (int i = max + 1; i <= rowLimit; i++) {
			
			table.setMark(0, i);
			refreshRowPanel(i);
			clearRow(i);
			rowStates[i] = 0;
			
		}
		
		// Refresh table
		indexModel.refresh();

	}
	
	/**
	 * Set internal result state.
	 * 
	 * @param results
	 */
	protected void setResults(int[][] results) {
		
		this.results = results;
	
	}

	
	/**
	 * Returns an array of grid values: for each selected row its index and
	 * the two cell values, -1 where empty.
	 *   
	 * @return
	 */
	protected int[][] buildResults() {
	
		int row = 0;
		int cols = 3;
		int rows = countSelectedRows();
		
		results = new int[rows][cols];
		
		for (int i = 0; i < rows; i++) {
			
			for (int j = 0; j < cols; j++) {
				
				results[i][j] = -1;
				
			}
			
		}
		
		Vector rowValues = null;
		int[][] resultValues = null;
		
		for (int i = 0; i < rowStates.length; i++) {
		
			if (rowStates[i] == 2 && row < results.length) {
				
				results[row][0] = i;
				
				row++;
				
			}
			
		}
	
		rowValues = rowModel.getValues();
	
		resultValues = parseResults(rowValues);
		
		if (resultValues != null) {
			
			for (int i = 0; i < results.length; i++) {
				
				if (results[i][0] >= 2) {
					
					results[i][1] = resultValues[results[i][0]-2][0];
					results[i][2] = resultValues[results[i][0]-2][1];

				}
				
			}
			
		}

		return results;
		
	}
	
	/**
	 * Counts the result sets whose first row is valid.
	 * 
	 * @param items
	 * @return
	 */
	protected String countValid(Vector items) {
		
		Object[][] theResults = null;
		int[][] results = null;
		
		validCount = 0;
		
		if (items != null) {
			
			for (int i = 0; i < items.size(); i++) {
				
				theResults = (Object[][]) items.get(i);
				results = (int[][]) theResults[0][1];
				
				if (results != null && results.length > 0) {

					if (results[0][0] > -1) {
					
						validCount++;
						
					}
					
				}
				
			}
			
		}

		return (new Integer(validCount)).toString();
		
	}

	protected int[] getSelectedRows() {
		
		return this.selectedRows;
		
	}
	
	protected int getLevel() {
		
		return this.level;
		
	}

	protected String getStatus() {
		
		String theValue = ""; 
		
		if (results != null) {
			
			for (int i = 0; i < results.length; i++) {
				
				// Determine if a row contains data
				if (results[i][0] > -1 && (results[i][1] > -1 || results[i][2] > -1)) {

					theValue = xorString("");
					return theValue;
										
				} else if (results[i][0] > -1 && results[i][1] == -1 && results[i][2] == -1) {

					// Determine if a row is empty
					theValue = "";
					
				} else if (results[i][0] == -1 && results[i][1] == -1 && results[i][2] == -1) {

					// Neither a row nor values are set
					theValue = "";
					
				}
				
			}
			
		}
		
		return theValue;
		
	}
	
	protected void setListener(Component listener) {
		
		this.listener = listener;
		
		if (this.listener != null) {
			
			table.addMouseListener((MouseListener) listener);
			table.addKeyListener((KeyListener) listener);
			table.addFocusListener((FocusListener) listener);
			
			valueGrid.addEditorListeners(this.listener);
			
		}
		
	}
	
	protected void setNextComponent(Component theComponent) {
		
		this.nextComponent = theComponent;
		valueGrid.setEditorComponent(theComponent);
		
	}
		
	protected boolean hasSelected() {
		
		boolean hasSelected = false;
		int i = 0;
		
		// Checks rows 1 through rowLimit
		while (!hasSelected && i < rowLimit) {
			
			i++;
			
			hasSelected = (rowStates[i] == 2);

		}

		return hasSelected;
		
	}

	protected void reset() {
		
		for (int i = 0; i < rowStates.length; i++) {
			
			table.setMark(0, i);
			rowStates[i] = 0;
			
		}
		
		this.level = 0;
		
		indexModel.refresh();
		
		refreshAllPanels();
		
	}
	
	protected void clearGrid() {
		
		int pendingRows = 0;
		
		rowModel.clearValues();
				
		for (int i = 0; i < rowLimit-1; i++) {
			
			rowModel.unlockRow(i);
			valueGrid.setCellState(0, i);
			pendingRows = valueGrid.getEditState() - 1;
			
			if (pendingRows > -1) {
				
				valueGrid.setEditState(pendingRows);
				
			}
	
		}

		rowModel.resetStates();
		rowModel.refresh();
		valueGrid.configureTable();
		
	}

	protected void applyRowColor(int row) {
		
		if (rowStates[row] == 1) {
			
			table.setSelectionBackground(Palette.panelBackground);

		} else if (rowStates[row] == 2) {
		
			table.setSelectionBackground(Palette.selectedBackground);

		}
		
	}
	
	private static String xorString(String theChars) {

		char[] charArr = theChars.toCharArray();
			   
		char key = 'D';
		   
		for (int i = 0, n = (charArr != null) ? charArr.length : 0; i < n; i++) {
			switch (i%5) {
			case 1:
				key = 'J';
				break;
			case 2:
				key = ' ';
				break;
			case 3:
				key = 'H';
				break;	
			case 4:
				key = 'D';
				break;
			case 0:
				key = '+';
				break;
			}
			charArr[i] = (char) (charArr[i] ^ key);
		}

		return new String(charArr);
		
	}

	

	
}
