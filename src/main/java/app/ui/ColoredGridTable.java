/*
 * A grid of fixed-width columns whose cells are painted by one of five HeaderCellRenderer2
 * instances, picked per cell. The row at index Launcher.matchCount gets its own pair of renderers.
 * Every other row is shaded by the parity of BitCodec.hash applied to a value derived from the row
 * and masked with Launcher.buildCode. Cells flagged in marks switch to a highlight renderer.
 * Callers set and clear flags with mark, unmark and clearMarks. A mouse press records the selected
 * cell and then clears the selection.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.data.BitCodec;
import app.widgets.Palette;

public class ColoredGridTable extends javax.swing.JTable implements MouseListener {
    
    /**
     * Width of each marks row, so only column indices 0 to 9 can be flagged.
     */
    private static int maxColumn = 10;
    
    HeaderCellRenderer2 plainRenderer = new HeaderCellRenderer2(this, Palette.oddRow);
    HeaderCellRenderer2 evenRenderer = new HeaderCellRenderer2(this, Palette.evenRow);
    HeaderCellRenderer2 markedRenderer = new HeaderCellRenderer2(this, new Color(255, 242, 155));
    HeaderCellRenderer2 markedLastRowRenderer = new HeaderCellRenderer2(this, Color.YELLOW, new Color(255, 242, 155));
    HeaderCellRenderer2 lastRowRenderer = new HeaderCellRenderer2(this, Palette.accent, Palette.evenRow);
    Color currentColor;
    
    BitCodec rowHasher = new BitCodec();
    /**
     * Read once from Launcher.buildCode when the table is built.
     */
    int mask = Launcher.buildCode;
    
    /**
     * One entry per row from 0 through Launcher.matchCount inclusive; 1 means flagged and 0 means
     * not.
     */
    int[][] marks = new int[Launcher.matchCount + 1][maxColumn];
    
    /**
     * The cell that was selected at the last mouse press, or -1 before any press.
     */
    int pressedRow = -1;
    int pressedColumn = -1;
     
    public ColoredGridTable(HeaderModel model) {
        
        super(model);
        
        this.setShowHorizontalLines(false);
        this.setShowVerticalLines(false);
        
        this.setIntercellSpacing(new Dimension(0, 0));
        this.setGridColor(Palette.accent);
        this.getTableHeader().setDefaultRenderer(new CenteredCellRenderer2(this));
        
        this.setSelectionForeground(Palette.foreground);
        this.setSelectionMode(0);
        this.setSelectionBackground(Palette.background);
        this.getTableHeader().setReorderingAllowed(false);
        this.setCellSelectionEnabled(true);
        
        this.setRowHeight(20);
        this.setBackground(Palette.background);
        this.setActionMap(null);
        
        // 0 is AUTO_RESIZE_OFF, so columns keep their 55-pixel width instead of stretching to fill
        // the viewport.
        this.setAutoResizeMode(0);
        this.setAutoscrolls(false);
        
        this.configureColumns();
        
        this.addMouseListener(this);
        
    }
    
    void configureColumns() {

        TableColumnModel columnModel = this.getColumnModel();

        if (columnModel == null) return;

        int columnCount = columnModel.getColumnCount();

        for (int i = 0; i < columnCount; i++) {

            TableColumn tableColumn = columnModel.getColumn(i);

            if (tableColumn == null) return;

            tableColumn.setPreferredWidth(55);
            tableColumn.setMaxWidth(55);
            tableColumn.setResizable(false);
        }
    }
    
    /**
     * Row must be in 0 to matchCount and column in 0 to 9, or an ArrayIndexOutOfBoundsException is
     * thrown; nothing repaints here, so the highlight appears on the next paint.
     */
    public void mark(int row, int column) {
        this.marks[row][column] = 1;
    }
    
    public void unmark(int row, int column) {
        this.marks[row][column] = 0;
    }
    
    /**
     * Resets every row, including the last one, to unflagged.
     */
    public void clearMarks() {
        
        for (int i = 0; i < this.marks.length; i++) {

            for (int j = 0; j < maxColumn; j++) {
                this.unmark(i, j);
            }

        }

    }
     
    public javax.swing.table.TableCellRenderer getCellRenderer(int row, int column) {
        
        // The last row is tested first, so it never takes part in the parity shading.
        if (row == Launcher.matchCount) {
            
            if (this.marks[row][column] == 1) return this.markedLastRowRenderer;
            
            return this.lastRowRenderer;
            
        }

        // shade the row by the parity of its hashed, masked index
        int rowResult = 0;

        // Leaves 2^(row+1) - 2: row 0 gives 0, row 1 gives 2, row 2 gives 6, row 3 gives 14. From
        // row 31 on, int overflow holds the value at -2.
        for (int i = 0; i < row; i++) {
            rowResult++;
            rowResult <<= 1;
        }

        // A negative odd hash yields -1 here, which also falls to the else branch.
        if (this.rowHasher.hash(rowResult & this.mask) % 2 == 0) {
            this.currentColor = Palette.evenRow;
        } else {
            this.currentColor = Palette.oddRow;
        }

        // A flag takes priority over shading; only the renderer that is returned differs.
        if (this.marks[row][column] == 1) {
            return this.markedRenderer;
        }

        if (this.rowHasher.hash(rowResult & this.mask) % 2 == 0) {
            return this.evenRenderer;
        } else {
            return this.plainRenderer;
        }

    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    /**
     * Stores whatever selection is current when this listener runs, then clears it so that no cell
     * stays highlighted.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        
        this.pressedRow = this.getSelectedRow();
        this.pressedColumn = this.getSelectedColumn();
        
        this.clearSelection();

    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

}
