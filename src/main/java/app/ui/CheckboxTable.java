/*
 * A JTable that shows column 0 as a checkbox and lets the user toggle that checkbox by clicking
 * any other cell in the same row. Column 0 uses JTable's own renderer and a DefaultCellEditor
 * built on the shared rowCheckBox. Every other column draws through a single CheckedCellRenderer.
 * When the mouse is released, the selected cell's row has its column-0 Boolean flipped in the
 * model, and the clicked cell is then selected again.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import app.widgets.Palette;

public class CheckboxTable extends javax.swing.JTable implements MouseListener {

    /**
     * Same object that was passed to super, kept with its concrete type so mouseReleased can read
     * and write column 0 directly.
     */
    CheckTableModel model;
    /**
     * One renderer instance shared by every column except column 0.
     */
    CheckedCellRenderer checkRenderer = new CheckedCellRenderer(this);
    /**
     * Serves as the column-0 editor component; mouseReleased also uses its selected flag as a
     * scratch value while flipping a row.
     */
    JCheckBox rowCheckBox = new JCheckBox();
    
    public CheckboxTable(CheckTableModel model) {
        
        super(model);
        
        this.model = model;
        
        this.getTableHeader().setReorderingAllowed(false);
        // Style 1 is bold, so headers are bold 12-point; the family name comes from xorDecode.
        this.getTableHeader().setFont(new java.awt.Font(xorDecode(""), 1, 12));
        this.getTableHeader().setBackground(Palette.oddRow);
        this.setBackground(Palette.background);
        
        this.setFont(new java.awt.Font(xorDecode(""), 1, 12));
        this.setSelectionBackground(Palette.background);
        this.setSelectionForeground(Palette.foreground);
        this.setBackground(Palette.background);
        // 0 is ListSelectionModel.SINGLE_SELECTION, so at most one row is selected at a time.
        this.setSelectionMode(0);
        
        this.setShowHorizontalLines(false);
        this.setShowVerticalLines(false);
        
        // Runs after super(model) has built the columns from the model; if the model has no
        // columns, nothing is set.
        this.configureColumns();
        
        // The table listens to its own mouse events, which is how clicks reach mouseReleased.
        this.addMouseListener(this);
        
        this.rowCheckBox.setBackground(Palette.background);
        // 0 is SwingConstants.CENTER.
        this.rowCheckBox.setHorizontalAlignment(0);
        
        this.setActionMap(null);
        
        this.setRowHeight(25);
    }
    
    /**
     * Gives column 0 the checkbox editor and makes every column non-resizable, stopping at the
     * first null column it meets.
     */
    void configureColumns() {

        TableColumnModel columnModel = this.getColumnModel();

        if (columnModel == null) return;

        int columnCount = columnModel.getColumnCount();

        for (int i = 0; i < columnCount; i++) {

            TableColumn tableColumn = columnModel.getColumn(i);

            if (tableColumn == null) return;

            if (i == 0) tableColumn.setCellEditor(new DefaultCellEditor(this.rowCheckBox));

            tableColumn.setResizable(false);
        }
    }
     
    /**
     * Column 0 keeps the renderer JTable looks up from the column class; all other columns share
     * checkRenderer.
     */
    public TableCellRenderer getCellRenderer(int row, int column) {
        
        if (column == 0) return super.getCellRenderer(row, column);

        return this.checkRenderer;

    }    

    @Override
    public void mouseReleased(MouseEvent e) {
        
        // Uses the current selection, not the event's point, so the clicked cell is whatever
        // JTable has selected when this handler runs.
        int row = this.getSelectedRow();
        int column = this.getSelectedColumn();

        if ((row < 0) || (column < 0)) return;
        
        // Clicks in column 0 itself are left to the checkbox editor.
        if (column == 0) return;
        
        // Column 0 of the row must hold a non-null Boolean; any other value throws here.
        boolean isSelected = ((Boolean) this.model.getValueAt(row, 0)).booleanValue();
        
        // Example: a row holding true sets the box to false, and the next step then writes false
        // into column 0 of that row.
        if (isSelected) this.rowCheckBox.setSelected(false);
        else this.rowCheckBox.setSelected(true);

        if (this.rowCheckBox.isSelected()) this.model.setValueAt(new Boolean(true), row, 0);
        else this.model.setValueAt(new Boolean(false), row, 0);
        
        // Selects the same cell again after the model has been written.
        this.setRowSelectionInterval(row, row);
        this.setColumnSelectionInterval(column, column);
    }

    /**
     * This handler and the other empty ones are needed only to satisfy MouseListener.
     */
    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * XORs each character with one of five fixed keys, chosen by its index modulo 5; running the
     * result through again gives back the input.
     */
    private static String xorDecode( String text )
     {
        char[] chars = text.toCharArray();
        int chl = chars.length;

        for( int index = 0; index < chl; index++ )
        {
            // Keys repeat every five characters; for example, index 7 uses key slot 2.
            int keyIndex = index % 5;
            int key = 0;

            switch( keyIndex )
            {
            case 0:
                key =  0x69;
                break;
            case 1:
                key =  0x63;
                break;
            case 2:
                key =  0x7a;
                break;
            case 3:
                key =  0x4b;
                break;
            default:
                key =  0x16;
                break;
            }

            chars[index] = (char) (chars[index] ^ key);
        }

        return new String( chars );
     }

}
