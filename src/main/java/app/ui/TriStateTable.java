/*
 * A JTable in which every cell holds one of three states in the public states array (empty, picked
 * or marked), and the renderer for each cell is chosen from its state. cycleState selects a cell
 * and toggles it between picked and marked. setState and setStates write states directly. All
 * three call refresh on the CellModel so the table redraws. hasMarked, hasAnyState and
 * hasMarkedInColumn scan the array, which is sized to Launcher.matchCount + 1 rows by 3 columns.
 */
package app.ui;

import java.awt.Dimension;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import app.widgets.Palette;

public class TriStateTable extends javax.swing.JTable {

    /**
     * State codes 0, 1 and 2, exposed to the package through getEmptyState, getPickedState and
     * getMarkedState.
     */
    private static int STATE_EMPTY = 0;
    private static int STATE_PICKED = 1;
    private static int STATE_MARKED = 2;
    
    /**
     * Public and returned as-is by getStates, so callers can change entries without triggering
     * refresh.
     */
    public int[][] states;
    
    GridCellRenderer2 emptyRenderer = new GridCellRenderer2(this, Palette.background);
    GridCellRenderer2 pickedRenderer = new GridCellRenderer2(this, Palette.evenRow);
    GridCellRenderer2 markedRenderer = new GridCellRenderer2(this, Palette.highlight);
    
    boolean active = false;
    int anchorRow = -1;
    
    int mask = Launcher.buildCode;
    
    int[] cache;
            
    /**
     * The last cell passed to cycleState, or -1 before any call.
     */
    int selectedRow = -1;
    int selectedColumn = -1;
    
    public TriStateTable(CellModel model) {
        
        super(model);
        
        this.states = new int[Launcher.matchCount + 1][3];

        this.setShowHorizontalLines(false);
        this.setShowVerticalLines(false);
        
        this.setIntercellSpacing(new Dimension(0, 0));
        
        this.setSelectionBackground(Palette.background);
        this.setSelectionForeground(Palette.foreground);
        // 2 is MULTIPLE_INTERVAL_SELECTION.
        this.setSelectionMode(2);
        this.setCellSelectionEnabled(true);
        
        this.getTableHeader().setReorderingAllowed(false);
        this.getTableHeader().setBackground(Palette.accent);
        this.getTableHeader().setForeground(Palette.background);
        this.getTableHeader().setDefaultRenderer(new ColumnCellRenderer(this));
        
        this.setRowHeight(18);
        this.setBackground(Palette.background);
        this.setActionMap(null);
        
        this.configureColumns();
        
    }
    
    void configureColumns() {

        TableColumnModel columnModel = this.getColumnModel();

        if (columnModel == null) return;

        int columnCount = columnModel.getColumnCount();

        for (int i = 0; i < columnCount; i++) {

            TableColumn tableColumn = columnModel.getColumn(i);

            if (tableColumn == null) return;

            // Only column 0 is fixed, at exactly 34 px.
            if (i == 0) {

                tableColumn.setMinWidth(34);
                tableColumn.setPreferredWidth(34);
                tableColumn.setMaxWidth(34);
            }

            tableColumn.setResizable(false);
        }
    }
    
    /**
     * Returns the new state, or -1 when row or column is -1. An empty cell is selected but stays
     * empty and returns 0. Example: a picked cell (1) becomes marked and returns 2.
     */
    public int cycleState(int row, int column) {

        if ((row != -1) && (column != -1)) {
            
            this.selectedRow = row;
            this.selectedColumn = column;
            
            this.changeSelection(row, column, false, false);

            if (this.states[row][column] == STATE_PICKED) this.states[row][column] = STATE_MARKED;
            else if (this.states[row][column] == STATE_MARKED) this.states[row][column] = STATE_PICKED;

            ((CellModel) this.getModel()).refresh();
            // Runs after refresh so that the widths apply to the columns present at that point.
            this.configureColumns();

            return this.states[row][column];

        }
        
        return -1;
        
    }
    
    /**
     * Any int is stored without a check; a value outside 0 to 2 makes getCellRenderer return null
     * for that cell.
     */
    public void setState(int state, int row, int column) {
        this.states[row][column] = state;
        ((CellModel) this.getModel()).refresh();
    }
       
    public int getState(int row, int column) {
        return this.states[row][column];
    }
    
    public boolean hasMarked() {
        
        // Scans every row through matchCount inclusive, across all 3 columns.
        for (int i = 0; i <= Launcher.matchCount; i++) {
            
            for (int j = 0; j < 3; j++) {
                
                if (this.states[i][j] == STATE_MARKED) return true;
                
            }
            
        }
        
        return false;
        
    }

    public boolean hasAnyState() {

        for (int i = 0; i <= Launcher.matchCount; i++) {

            for (int j = 0; j < 3; j++) {

                if (this.states[i][j] != STATE_EMPTY) return true;

            }

        }

        return false;
    
    }
    
    public boolean hasMarkedInColumn(int column) {

        // Scans rows 0 to matchCount - 1, one row fewer than hasMarked checks.
        for (int i = 0; i < Launcher.matchCount; i++) {
                
            if (this.states[i][column] == STATE_MARKED) return true;

        }

        return false;

    }
    
    @Override
    public javax.swing.table.TableCellRenderer getCellRenderer(int row, int column) {
        
        // The state alone picks the renderer; selection plays no part in the choice.
        if (this.states[row][column] == STATE_EMPTY) return this.emptyRenderer;
        else if (this.states[row][column] == STATE_PICKED) return this.pickedRenderer;
        else if (this.states[row][column] == STATE_MARKED) return this.markedRenderer;
        
        return null;
        
    }
    
    public int[][] getStates() {
        return this.states;
    }
    
    /**
     * Copies element by element into the existing array, using this.states for the sizes, so the
     * argument needs at least that many rows and columns.
     */
    public void setStates(int[][] states) {
        
        for (int i = 0; i < this.states.length; i++) {

            for (int j = 0; j < this.states[0].length; j++) {
                this.states[i][j] = states[i][j];
            }
        }

        ((CellModel) this.getModel()).refresh();
    }
    
    static int getEmptyState() {
        return STATE_EMPTY;
    }
    
    static int getPickedState() {
        return STATE_PICKED;
    }
    
    static int getMarkedState() {
        return STATE_MARKED;
    }

}
