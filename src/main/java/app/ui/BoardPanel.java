/*
 * Shows a grid of icon cells with Launcher.matchCount rows and three columns, and keeps a parallel
 * byte grid `states` in which 1 means marked. The constructor stores its arguments, and initLayout
 * sizes a GridConfig. buildUi then zeroes `states`, decodes the incoming long state code into it
 * and paints marked cells with their "on" icons. Clicks go through onCellClicked, which keeps at
 * most one mark per row and applies an extra rule to the pivot row. getStateCode packs `states`
 * back into a long with BitCodec.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import app.widgets.ColumnClassTable;
import app.widgets.Palette;

/**
 * A panel showing a grid of icon cells, three per row.
 *
 * At most one of the three cells in a row is marked at a time.
 */
public class BoardPanel extends JPanel {

     /**
      * Created in initLayout and read by every later build step, so it must exist before buildUi
      * runs.
      */
     private GridConfig metrics = null;
    private long mode;
    private Object[][] cells = null;

    private String[] labels = null;
    /**
     * Indexed [row][column] with three columns; getStateCode encodes this grid.
     */
    protected byte[][] states = null;
    protected int rowCount = 0;
    protected int colCount = 0;
    private int offsetX = 0;
    private int width = 0;
    /**
     * One-based: the special row is at index pivotRow - 1, which is the last table row while
     * pivotRow equals matchCount.
     */
    private int pivotRow = Launcher.matchCount;
    private boolean hasFrame = true;
    public ColumnClassTable table = null;
    private Component owner = null;
    /**
     * Used only for encoding; initGrid decodes with a separate BitCodec instance.
     */
    private app.data.BitCodec encoder = new app.data.BitCodec();
 JScrollPane scrollPane = null;

    /* =============================
       Constructor
       ============================= */
    public BoardPanel(int displayDays, long mode, long stateCode,
                      boolean hasFrame, Component owner, int width) {
        // Any failure while building is printed and rethrown as IllegalStateException, so the
        // constructor never returns a half-built panel.
        try {

            this.owner = owner;
            this.hasFrame = hasFrame;
            this.mode = mode;
            this.width = width;

            // Must run before buildUi, which reads rows, columns, width and height from metrics.
            initLayout();
            buildUi(displayDays, stateCode);

            validate();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new IllegalStateException(ex);
        }
    }
   void onFocusGained(FocusEvent e){
   }

    void onFocusLost(FocusEvent e){
    }

    public long getStateCode()
    {
        // Counterpart of the decode in initGrid; the result can be passed back as stateCode to
        // rebuild the same marks.
        return encoder.encode(states);
    }
    public int getOffsetX()
{
  return this.offsetX;
}

    /**
     * Initialize metrics and layout constants.
     */
    private void initLayout() {
	    metrics = new GridConfig(true);
	    // Integer division, e.g. width 600 with matchCount 13 gives 46; a matchCount of 0 throws
	    // ArithmeticException.
	    offsetX = width/Launcher.matchCount;
	    metrics.setOffsetX(offsetX);
	    metrics.setWidth(width);
	    metrics.setRows( Launcher.matchCount);
	    metrics.setColumns(3);
    }

    /**
     * Build UI components.
     */
    private void buildUi(int displayDays, long stateCode) throws Exception {


        // With a null layout, children are placed only by their own setBounds calls.
        this.setLayout(null);
        this.setBackground(Palette.background);
        this.setFont(new java.awt.Font(xorDecode(""), Font.BOLD, 12));
	// Must precede initGrid, which copies decoded marks into the freshly zeroed grid.
	resetStates();
        initGrid(displayDays, stateCode);

        // The top edge is fixed at 68; without a frame the panel is 79 pixels shorter than the
        // metrics height.
        if (hasFrame) {
            this.setBounds(new Rectangle(offsetX, 68,
                           metrics.getWidth(),   metrics.getHeight()));
        } else {
            this.setBounds(new Rectangle(offsetX, 68,
                           metrics.getWidth(),   metrics.getHeight() -79));

        }
		this.add(table);
    }

    /**
     * Initialize the grid table.
     */
    private void initGrid(int displayDays, long stateCode) {
        rowCount = metrics.getRows();
        colCount = metrics.getColumns();
        // Needs rowCount and colCount from the two lines above.
        createCells(mode);
        createLabels();
        table = new ColumnClassTable(cells, labels);
        configureTable();
	byte[][] tmpStates;
	tmpStates = new app.data.BitCodec().decode(stateCode);
	// The loop bound tmpStates.length - offset always equals matchCount, so only the first
	// matchCount decoded rows are copied, e.g. 16 decoded rows with matchCount 13 gives offset 3
	// and copies rows 0 to 12.
	int offset = tmpStates.length - Launcher.matchCount;
        for (int j = 0; j <tmpStates.length-offset; j++)
        {
        for (int i = 0; i <3; i++)
        {
            states[j][i] = tmpStates[j][i];
        }
        }

        // Cells start with their "off" icons from createCells; only marked cells are repainted
        // here.
        for (int j = 0; j < states.length; j++)
        {
        for (int i = 0; i < 3; i++)
        {

            if (isSet(j, i))
                {  ImageIcon icon = iconFor( i, true);
                    table.setValueAt(icon, j, i);
                }
        }
        }
        table.updateUI();

    }

    private void resetStates() {
        states= new byte[metrics.getRows()][metrics.getColumns()];
        for (int i = 0; i < metrics.getRows(); i++) {
            for (int j = 0; j < metrics.getColumns(); j++) {
                states[i][j] = 0;
            }
        }
    }
    private void createLabels() {
        int count = metrics.getColumns();

        labels = new String[count];

        for (int i = 0; i < count; i++) {
            labels[i] = xorDecode("") + i;
        }
    }

    /**
     * Configure table appearance and behavior.
     */
    private void configureTable() {
        // With no action map, the table's built-in key bindings find no actions to run.
        table.setActionMap(null);

        table.setBorder(BorderFactory.createBevelBorder(
            BevelBorder.RAISED,
            Color.white,
            Color.white,
            new Color(178, 178, 178),
            new Color(124, 124, 124)));

        table.setBackground(Palette.tableBackground);
        table.setFont(new java.awt.Font(xorDecode(""), Font.PLAIN, 14));

        table.setAutoscrolls(false);
        table.setOpaque(true);
        table.setAutoCreateColumnsFromModel(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setCellSelectionEnabled(true);

        table.setColumnSelectionAllowed(true);
        table.setRowSelectionAllowed(true);

        table.setIntercellSpacing(new Dimension(1, metrics.getSpacing()));
        table.setRowHeight(metrics.getRowHeight());
        table.setGridColor(Palette.gridColor);
        table.setSelectionBackground(Palette.highlight);
        table.setBounds(new Rectangle(0, 0, metrics.getWidth(), metrics.getHeight()));
        // Without a frame the table is disabled.
        table.setEnabled(hasFrame);

        // The owner must be a TicketDialog, or these casts throw ClassCastException.
        table.addMouseListener((TicketDialog) owner);
        table.addKeyListener((TicketDialog) owner);
    }

    /**
     * Populate table cells.
     */
    private void createCells(long mode) {
        int[] scan = new int[2];
        ImageIcon icon = null;
        cells = new Object[rowCount][colCount];

            // Only mode 0 fills the cells; any other mode leaves every cell null.
            if (mode == 0) {
                for (int j = 0; j < colCount; j++) {
                    for (int k = 0; k < rowCount; k++) {
                        icon =iconFor(j,false);

			  cells[k][j] = icon;
                    }
                }
            }
    }
    /**
     * Column 0 yields word "1", column 2 yields "2" and column 1 an empty word; decorate then
     * wraps the word and Launcher.loadIcon loads the result.
     */
    private ImageIcon iconFor(int col, boolean isOn)
    {
        String word = "";
          switch(col)
                        {
                        case 2:
                            word = "" + new Integer(col);
                            break;

                        case 0:
                            word = "" + new Integer(col + 1);
                            break;


                        case 1:
                            word = "";
                            break;

                        default:
                            break;
                        }

	    return Launcher.loadIcon(decorate(word, isOn));


    }
    /**
     * Picks one of four prefix and suffix pairs, depending on the marked state and hasFrame.
     */
    private String decorate(String word, boolean isSet)
    {
        String bracketedWord = "";
        if (isSet) {
	    if (hasFrame)
		  bracketedWord = xorDecode("") + word  + xorDecode("");
	    else
		 bracketedWord = xorDecode("") + word  + xorDecode("");

	}
	else {
	    if (hasFrame)
		  bracketedWord = xorDecode("") + word  + xorDecode("");
	    else
		bracketedWord = xorDecode("") + word  + xorDecode("");

	}
	return bracketedWord;

    }
    private void setCell(int row, int col)
    {
        states[row][col] = 1;
    }
    private void clearCell(int row, int col)
    {
        states[row][col] = 0;
    }
    private boolean isSet(int row, int col)
    {
        if (states[row][col] == 1)
            return true;
        return false;
    }
    private boolean isRowComplete(int row)
    {
        return states[row][0] == 1 &&
               states[row][1] == 1 &&
               states[row][2] == 1;
    }
    private boolean hasAnySet(int row)
    {
        return states[row][0] == 1 ||
               states[row][1] == 1 ||
               states[row][2] == 1;
    }
    /**
     * Skips the pivot index and returns false at the first row with no mark; with matchCount 0 it
     * returns true.
     */
    private boolean allOtherRowsFilled()
    {
	for (int i = 0; i < Launcher.matchCount; i++) {
	    if (i == pivotRow - 1 ) {
		continue;
	    }
	    if (!hasAnySet(i)) {
		return false;
	    }
	}
	return true;
    }
    protected void onCellClicked(int row, int col)
    {
        // An empty pivot row may only be marked once every other row has a mark
        if ( row == pivotRow - 1
              &&  !hasAnySet(row)
              && !allOtherRowsFilled() ) {
            return;
        }

        // Any change outside the pivot row clears the pivot row
        if (row != pivotRow - 1) {
            // This clears the pivot row's marks and icons on every click in another row, including
            // a click that only unmarks a cell. For example, with matchCount 3 and rows 0 and 1
            // marked, row 2 may be marked, but a later click in row 0 clears row 2 again.
            refreshRow(pivotRow - 1);
        }

	// Clicking the marked cell unmarks it and leaves the row empty.
	if (isSet(row, col)) {
	    clearCell(row, col);
	    ImageIcon icon =iconFor(col,false);
	    table.setValueAt(icon, row, col);
	} else {
	    // Clears any other mark in the row before setting the new one, which keeps at most one
	    // mark per row.
	    for (int i = 0; i < 3; i++)
	    {
		if (isSet(row, i))
		{
		    clearCell(row, i);
		    ImageIcon icon =iconFor(i,false);
		    table.setValueAt(icon, row, i);
		}
	    }
	    setCell(row, col);
	    ImageIcon icon =iconFor(col,true);
	    table.setValueAt(icon, row, col);
	}

    }
    /**
     * Unlike refreshRow, this repaints every cell in every row, whether it was marked or not, and
     * clears the table selection.
     */
    protected void reset() {

        for (int i = 0; i < states.length; i++)
        {
        for (int j = 0; j < 3; j++)
        {

            if (isSet(i, j))
                clearCell(i, j);

            ImageIcon icon =iconFor(j,false);
            table.setValueAt(icon, i, j);
            table.clearSelection();


        }
        }

    }

    /**
     * With reset set, the selection jumps to (row, col). Otherwise it moves one cell right and
     * wraps, e.g. with 3 columns and 13 rows, (4, 2) goes to (5, 0) and (12, 2) goes to (0, 0).
     */
    protected void moveSelection(int row, int col, boolean reset)
    {
        if (reset) {
            table.changeSelection(row, col, false, false);
        } else {
            if (col == colCount - 1) {
                if (row == rowCount - 1) {
                    table.changeSelection(0, 0, false, false);
                } else {
                    table.changeSelection(row + 1, 0, false, false);
                }
            } else {
                table.changeSelection(row, col + 1, false, false);

            }
        }
    }
    protected void refreshRow(int row)
    {
        ImageIcon icon;
        clearCell(row, 0);
        icon =iconFor(0,false);
        table.setValueAt(icon, row, 0);
        clearCell(row, 1);
        icon =iconFor(1,false);
        table.setValueAt(icon, row, 1);
        clearCell(row, 2);
        icon =iconFor(2,false);
        table.setValueAt(icon, row, 2);    }

    private void setPivotRow(int row)
    {
        this.pivotRow = row;
    }

    /**
     * XORs each character with a key picked by its position modulo 5; position 4 has no case, so
     * it keeps the space key. Applying the function twice returns the input.
     */
    private static String xorDecode(String encoded) {
        char[] chars = encoded.toCharArray();
        int keyLen = 5;

        for (int i = 0; i < chars.length; i++) {
            char key = ' ';

            switch (i % keyLen) {
                case 0: key = 'J'; break;
                case 1: key = 'F'; break;
                case 2: key = 'J'; break;
                case 3: key = 'l'; break;

            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars);
    }
}
