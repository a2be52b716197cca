/*
 * Shows a grid of icons in a RenderedTable, with three columns and a caller-given number of rows,
 * and keeps a parallel byte matrix in which 1 marks a cell. Construction runs setupConfig to pick
 * the sizes from the large flag, resetGrid to clear the matrix, prepareData to fill the table from
 * codec.decode(stateId), and applyState to copy the marks decoded from the grid id into the matrix
 * and show flagged icons. toggleCell, selectCell, markRow and refreshCells change the matrix and
 * the table together, while getCount encodes the matrix back into a long through BitCodec. The
 * compare and mark-listing methods decode two long states and compare their cells.
 */
package app.ui;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import app.data.BitCodec;
import app.widgets.Palette;

public class PuzzleGrid extends JPanel {
    /**
     * Built by setupConfig before anything else reads it; supplies the row count, column count,
     * row height and pixel size.
     */
    private GridConfig config = null;
    /**
     * Table contents, indexed [row][col]; each entry holds an icon or null.
     */
    private java.lang.Object[][] data = null;
    private String[] headers = null;
    private boolean editable = true;
    private boolean large = true;
    private boolean ready = true;
    private java.awt.Component listener = null;
    /**
     * Converts between a long state and a byte matrix indexed [row][col].
     */
    private BitCodec codec = new BitCodec();
    /**
     * -1 until countMarkedRows runs; getActiveRow reports it as 0.
     */
    private int lastRow = -1;
    private int cellHeight = 0;
    /**
     * Mark matrix: 1 means marked and 0 means unmarked. The helper methods only look at the first
     * three columns.
     */
    protected byte[][] cells = null;
    protected int rows = 0;
    protected int cols = 0;
    RenderedTable grid = null;
    /**
     * Decides which cells get an icon in prepareData; 0 gives every cell one.
     */
    private long stateId;

    public PuzzleGrid(int gridType, long stateId, long gridId, boolean isEditable, boolean isLarge, java.awt.Component listener, int gridHeight, int cellHeight) {
        try {
            large = isLarge;
            this.editable = isEditable;
            this.listener = listener;
            this.cellHeight = cellHeight;
            // rows must be set before setupConfig, which sizes the grid from it.
            this.rows = gridHeight;
            this.stateId = stateId;
            setupConfig();
            initLayout(gridType, gridId);
            validate();
        }
        catch (Exception e) {
            // Any failure during setup leaves the grid flagged as not ready.
            this.ready = false;
            e.printStackTrace();
        }
    }

    private void setupConfig() {
        // Table height is rows times the row height plus a margin. For example, 4 rows gives
        // 25*4+5 = 105 in large mode and 20*4+4 = 84 in small mode; only small mode fixes the
        // width, at 50.
        if (large) {
            this.config = new GridConfig(true);
            this.config.setRowHeight(25);
            this.config.setHeight(25 * this.rows + 5);
            this.config.setRows(this.rows);
            this.config.setColumns(3);
        } else {
            this.config = new GridConfig(false);
            this.config.setSpacing(2);
            this.config.setRowHeight(20);
            this.config.setWidth(50);
            this.config.setHeight(20 * this.rows + 4);
            this.config.setRows(this.rows);
            this.config.setColumns(3);
        }
    }

    private void initLayout(int type, long id) throws Exception {
        this.setLayout(null);
        this.setBackground(Palette.background);
        this.setBorder(new BevelLineBorder(Palette.accent, 2));
        this.setFont(new java.awt.Font(unscramble(""), java.awt.Font.BOLD, 12));
        // cells must exist before loadState, because applyState writes into it.
        resetGrid();
        loadState(type, id);
        if (ready) {
            // The one-argument Rectangle constructor places the panel at 0,0, with 4 extra pixels
            // around the table, which is inset at 2,2.
            this.setBounds(new java.awt.Rectangle((config.getWidth() + 4), (config.getHeight() + 4)));
            this.add((java.awt.Component) grid);
        }
    }

    private void loadState(int type, long id) {
        rows = config.getRows();
        cols = config.getColumns();
        if (prepareData(stateId, id)) {
            buildHeaders();
            int rowHeight = config.getRowHeight();
            // Integer division; for example, a width of 50 over 3 columns gives 16 pixels per
            // column.
            int colWidth = (config.getWidth() / config.getColumns());
            grid = new RenderedTable(data, headers, cellHeight, rowHeight, colWidth);
            configureGrid();
            // Marks are applied after the table exists, so their flagged icons replace the ones
            // prepareData placed.
            applyState(id);
            grid.updateUI();
            grid.setName(PuzzleGrid.unscramble(""));
            this.ready = true;
        } else {
            this.ready = false;
        }
    }

    private void resetGrid() {
        // Rows times columns, all zero, so no cell starts out marked.
        cells = new byte[config.getRows()][config.getColumns()];
        for (int i = 0; i < config.getRows(); i++) {
            for (int j = 0; j < config.getColumns(); j++) {
                cells[i][j] = 0;
            }
        }
    }

    private void buildHeaders() {
        int totalCols = config.getColumns();
        headers = new String[totalCols];
        for (int i = 0; i < totalCols; i++) {
            // Each header is a fixed prefix followed by its column index.
            headers[i] = PuzzleGrid.unscramble("") + i;
        }
    }

    private void configureGrid() {
        grid.setActionMap((javax.swing.ActionMap) null);
        grid.setBorder(javax.swing.BorderFactory.createBevelBorder(0, java.awt.Color.white, java.awt.Color.white, new java.awt.Color(178, 178, 178), new java.awt.Color(124, 124, 124)));
        grid.setBackground(Palette.background);
        grid.setFont(new java.awt.Font(PuzzleGrid.unscramble(""), java.awt.Font.PLAIN, 14));
        grid.setAutoscrolls(false);
        grid.setAutoCreateColumnsFromModel(false);
        // 0 turns column auto-resizing off, so the columns keep their computed widths.
        grid.setAutoResizeMode(0);
        grid.setCellSelectionEnabled(true);
        grid.setColumnSelectionAllowed(true);
        grid.setRowSelectionAllowed(true);
        grid.setShowHorizontalLines(false);
        grid.setShowVerticalLines(false);
        grid.setIntercellSpacing(new java.awt.Dimension(0, 0));
        grid.setRowHeight(config.getRowHeight());
        grid.setGridColor(Palette.accent);
        grid.setSelectionBackground(Palette.accent);
        grid.setBounds(new java.awt.Rectangle(2, 2, config.getWidth(), config.getHeight()));
        // A read-only grid is disabled and gets no listeners. Otherwise the listener must
        // implement the mouse, key and focus listener interfaces.
        grid.setEnabled(editable);
        if (listener != null && editable) {
            grid.addMouseListener((java.awt.event.MouseListener) listener);
            grid.addKeyListener((java.awt.event.KeyListener) listener);
            grid.addFocusListener((java.awt.event.FocusListener) listener);
        }
    }

    /**
     * With stateId 0, every cell gets its unflagged column icon. Otherwise only cells whose
     * decoded value is nonzero get one, and the rest are null.
     */
    private boolean prepareData(long lastState, long id) {
        int n = 0;
        java.lang.Object[] tmp = null;
        data = new Object[rows][cols];
        int row, col;
        if(stateId == 0) {
            for (col = 0; col < cols; col++)
                for(row = 0; row < rows; row++) {
                    ImageIcon icon = getIcon(col, false);
                    data[row][col] = icon;
                }
        } else {

            byte[][] codeWord = this.codec.decode(stateId);
            for (col = 0; col < cols; col++) {
                for (row = 0; row < rows; row++) {
                    if(codeWord[row][col] != 0) {
                        ImageIcon icon = getIcon(col, false);
                        data[row][col] = icon;
                    } else {
                        data[row][col] = null;
                    }
                }
            }

    }
        return true;
    }

    /**
     * Picks the number appended to the icon name by column: column 0 adds "1", column 1 adds
     * nothing and column 2 adds "2". Any other value adds nothing. getIconName then wraps this in
     * a template chosen by the flag and the size.
     */
    private ImageIcon getIcon(int n, boolean flag) {
        String sub = null;
        String extra = "";

        switch (n) {
            case 1:
                extra = "";
                break;
            case 2:
                extra = "" + new Integer(n);
                break;
            case 0:
                extra = "" + new Integer(n + 1);
                break;
        }
        return Launcher.loadIcon(this.getIconName(extra, flag));
    }

    /**
     * Chooses among four name templates, by flagged or unflagged and large or small. The flagged
     * form is the one used for marked cells.
     */
    private String getIconName(String name, boolean flag) {
        String suffix = "";
        if (flag) {
            if (large) {
                suffix = new StringBuffer().append(PuzzleGrid.unscramble("")).append(name).append(PuzzleGrid.unscramble("")).toString();
            } else {
                suffix = new StringBuffer().append(PuzzleGrid.unscramble("")).append(name).append(PuzzleGrid.unscramble("")).toString();
            }
        } else {
            if (large) {
                suffix = new StringBuffer().append(PuzzleGrid.unscramble("")).append(name).append(PuzzleGrid.unscramble("")).toString();
            } else {
                suffix = new StringBuffer().append(PuzzleGrid.unscramble("")).append(name).append(PuzzleGrid.unscramble("")).toString();
            }
        }
        return suffix;
    }

    private void mark(int row, int col) {
        cells[row][col] = 1;
    }

    private void unmark(int row, int col) {
        cells[row][col] = 0;
    }

    private boolean isMarked(int row, int col) {
        return cells[row][col] == 1;
    }

    /**
     * Counts the rows that have at least one mark and leaves lastRow at the highest such row. For
     * example, marks in rows 1 and 3 return 2 with lastRow 3. If no row is marked, lastRow stays
     * as it was, and a null or empty matrix sets it to 0.
     */
    protected int countMarkedRows() {
        int count = 0;
        if (cells != null && cells.length > 0) {
            for (int i = 0; i < cells.length; i++) {
                if(rowHasMark(i)) {
                    count++;
                    lastRow = i;
                }
            }
        } else
            lastRow = 0;
        return count;
    }

    @SuppressWarnings("boxing")
    protected java.util.Hashtable getNewMarks(long state1, long state2, int[] rowsIdx, int[] colsIdx) {
        byte[][] decoded1 = this.codec.decode(state1);
        byte[][] decoded2 = this.codec.decode(state2);

        java.util.Vector x = new java.util.Vector();
        java.util.Hashtable y = new java.util.Hashtable();

        for (int row = 0; row < rowsIdx.length; row++) {
            for (int col = 0; col < colsIdx.length; col++) {
                if(decoded1[rowsIdx[row]][colsIdx[col]] == decoded2[rowsIdx[row]][colsIdx[col]])
                    continue;
                if (decoded1[rowsIdx[row]][colsIdx[col]] == 0 &&
                    !x.contains(new Integer(colsIdx[col])))
                    x.addElement(new Integer(colsIdx[col]));
            }
            y.put(new Integer(rowsIdx[row]), x);
            x = null;
            // A new Vector per row keeps each row's column list separate in the table.
            x = new java.util.Vector();
        }
        return y;
    }

    @SuppressWarnings("boxing")
    protected java.util.Hashtable getMarks(long selectedId, long id, int[] rowsIdx, int[] colsIdx) {
        byte[][] decoded1 = this.codec.decode(selectedId);
        byte[][] decoded2 = this.codec.decode(id);

        java.util.Vector x = new java.util.Vector();
        java.util.Hashtable y = new java.util.Hashtable();

        for (int row = 0; row < rowsIdx.length; row++) {
            for (int col = 0; col < colsIdx.length; col++) {
                if (decoded1[rowsIdx[row]][colsIdx[col]] == 1 &&
                    !x.contains(new Integer(colsIdx[col])))
                    x.addElement(new Integer(colsIdx[col]));

            }
            y.put(new Integer(rowsIdx[row]), x);
            x = null;
            x = new java.util.Vector();
        }
        return y;
    }

    public long getId() { 
        return this.stateId; 
    }

    public boolean isReady() { 
        return this.ready; 
    }

    /**
     * Falls back to row 0 when countMarkedRows has not recorded a row yet.
     */
    protected int getActiveRow() {
        if (lastRow == -1)
            lastRow = 0;
        return lastRow;
    }

    /**
     * Clears every mark in the first three columns, restores the unflagged icons and clears the
     * table selection.
     */
    protected void refreshCells() {
        for (int row = 0; row < cells.length; row++) {
            for (int col = 0; col < 3; col++) {
                if(isMarked(row, col))
                    unmark(row, col);
                ImageIcon icon = getIcon(col, false);
                grid.setValueAt(icon, row, col);
                grid.clearSelection();
            }
        }
    }

    /**
     * Packs the current mark matrix into a long with the same codec the decode calls use.
     */
    public long getCount() { 
        return this.codec.encode(this.cells);
    }

    /**
     * True when every rows-by-cols cell matches in both decoded states; stops at the first
     * mismatch. If value1 is 0 or negative the loop never runs and the result is true.
     */
    protected boolean compareStates(long value1, long value2) {
        byte[][] decoded1 = this.codec.decode(value1);
        byte[][] decoded2 = this.codec.decode(value2);
        int i = 0, j = 0;
        boolean flag = true;
        for(i = 0; value1 > 0 && i < rows && flag; i++) {
            for(j = 0; j < cols && flag; j++) {
                if(decoded1[i][j] == decoded2[i][j])
                    flag = true;
                else
                    flag = false;
            }
            j = 0;
        }
        return flag;
    }

    /**
     * Compares the two states only at the selected cells that are marked in cells; unmarked cells
     * are skipped. A value1 of 0 or below returns true.
     */
    protected boolean compareSelected(long value1, long value2, int[] selectedRows, int[] selectedColumns) {
        byte[][] decoded1 = this.codec.decode(value1);
        byte[][] decoded2 = this.codec.decode(value2);

        int i = 0, j = 0;
        boolean flag = true;
        for (i = 0; value1 > 0 && i < selectedRows.length && flag; i++) {
            for (j = 0; j < selectedColumns.length && flag; j++) {
                if (this.cells[selectedRows[i]][selectedColumns[j]] == 1) {
                    if (decoded1[selectedRows[i]][selectedColumns[j]] == decoded2[selectedRows[i]][selectedColumns[j]])
                        flag = true;
                    else
                        flag = false;
                }
            }
            j = 0;
        }
        return flag;
    }

    /**
     * An unmarked cell always yields true; a marked cell yields true only if both states agree
     * there.
     */
    protected boolean compareChanges(long value1, long value2, int row, int column) {
        byte[][] decoded1 = this.codec.decode(value1);
        byte[][] decoded2 = this.codec.decode(value2);

        boolean flag = true;
        if (this.cells[row][column] == 1) {
            if (decoded1[row][column] == decoded2[row][column])
                flag = true;
            else
                flag = false;
        }
        return flag;
    }

    /**
     * Copies the decoded marks into cells, then gives every cell equal to 1 the flagged icon.
     * Cells holding 0 keep the icon prepareData placed.
     */
    protected void applyState(long id) {
        BitCodec codec = new BitCodec();
        byte[][] codeWord = codec.decode(id);

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 3; col++) {
                cells[row][col] = 0;
                cells[row][col] = codeWord[row][col];
            }
        }

        for (int row = 0; row < cells.length; row++) {
            for (int col = 0; col < 3; col++) {
                if (isMarked(row, col)) {
                    ImageIcon icon = getIcon(col, true);
                    grid.setValueAt(icon, row, col);
                }
            }
        }
    }

    /**
     * Flips a single cell's mark and shows the matching flagged or unflagged icon.
     */
    protected void toggleCell(int row, int col) {
        if (isMarked(row, col)) {
            unmark(row, col);
            ImageIcon icon = getIcon(col, false);
            grid.setValueAt(icon, row, col);
        } else {
            mark(row, col);
            ImageIcon icon = getIcon(col, true);
            grid.setValueAt(icon, row, col);
        }
    }

    /**
     * Unmarks the other marked cells in the row, then toggles the target. The row therefore ends
     * with just the target marked, or with no mark if the target was already marked.
     */
    protected void selectCell(int row, int col) {
        for (int i = 0; i < 3; i++) {
            if (isMarked(row, i) && i != col) {
                unmark(row, i);
                ImageIcon icon = getIcon(i, false);
                grid.setValueAt(icon, row, i);
            }
        }
        toggleCell(row, col);
    }

    /**
     * Looks only at the first three columns.
     */
    protected boolean rowHasMark(int row) {
        boolean found = false;
        if (cells[row][0] == 1 || cells[row][1] == 1 ||
            cells[row][2] == 1)
            found = true;
        return found;
    }

    protected boolean rowComplete(int row) {
        boolean found = false;
        if (cells[row][0] == 1 && cells[row][1] == 1 &&
            cells[row][2] == 1)
            found = true;
        return found;
    }

    /**
     * Sets all three columns to 1 in each row that has no mark. Only the matrix changes; the table
     * icons stay as they were.
     */
    protected void fillRowIfEmpty() {
        for (int row = 0; row < cells.length; row++) {
            if (!rowHasMark(row)) {
                if (!rowComplete(row)) {
                    cells[row][0] = 1;
                    cells[row][1] = 1;
                    cells[row][2] = 1;
                }
            }
        }
    }

    /**
     * With last set, selects the given cell itself. Otherwise it moves one column right, wraps to
     * column 0 of the next row, and wraps from the bottom-right cell to 0,0. For example, with 4
     * rows and 3 columns, 1,2 goes to 2,0 and 3,2 goes to 0,0.
     */
    protected void advanceSelection(int row, int col, boolean last) {
        if (last)
            grid.changeSelection(row, col, false, false);
        else if (col == (cols - 1)) {
            if (row == (rows - 1))
                grid.changeSelection(0, 0, false, false);
            else
                grid.changeSelection((row+1), 0, false, false);
        }
        else
           grid.changeSelection(row, (col+1), false, false);
    }

    protected boolean rowEmpty(int row) {
        boolean found = false;
        if (cells[row][0] == 0 && cells[row][1] == 0 &&
            cells[row][2] == 0)
            found = true;
        return found;
    }

    /**
     * Marks every cell in every row and shows the flagged icons throughout.
     */
    protected void markRow() {
        for (int row = 0; row < cells.length; row++) {
            for (int col = 0; col < 3; col++) {
                if (!isMarked(row, col))
                    mark(row, col);
                ImageIcon icon = getIcon(col, true);
                grid.setValueAt(icon, row, col);
            }
        }
    }

    // Decodes a string literal by XOR-ing each char with a repeating five-value mask.
    private static String unscramble(String encoded) {
        char[] chars = encoded.toCharArray();
        int mask = 0;
        for (int i = 0, length = chars.length; i < length; chars[i] = (char) (chars[i] ^ mask), i++) {
            switch (i % 5) {
                case 0:
                    mask = 63;
                    break;
                case 1:
                    mask = 7;
                    break;
                case 2:
                    mask = 29;
                    break;
                case 3:
                    mask = 59;
                    break;
                default:
                    mask = 122;
                    break;
            }
        }
        return new String(chars);
    }
}
