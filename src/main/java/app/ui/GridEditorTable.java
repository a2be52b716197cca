/*
 * An editable grid whose columns 0 to 6 have fixed roles. Columns 2 and 5 share one
 * NumericTextField editor, and columns 3 and 4 share another. Editing is driven largely by key
 * events: keyReleased sends arrows and Enter to moveSelection, refuses changes while the model is
 * frozen, and otherwise pushes the editor's text into the model through setCellText. keyPressed
 * hides the editors' borders while the user navigates and turns Tab into a focus move. Rows are
 * shaded by the parity of BitCodec.hash over a masked value derived from the row, and the mask can
 * be replaced with setMask.
 */
package app.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultCellEditor;
import javax.swing.border.Border;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.data.BitCodec;
import app.widgets.NumericTextField;
import app.widgets.OptionDialogs;
import app.widgets.Palette;

public class GridEditorTable extends javax.swing.JTable implements KeyListener, FocusListener {
   
    /**
     * Shared editor for columns 3 and 4; keyReleased also types into it directly when the table
     * itself has focus.
     */
    NumericTextField wideEditor = new NumericTextField(2, 1, 99, 0);
    /**
     * Shared editor for columns 2 and 5.
     */
    NumericTextField narrowEditor = new NumericTextField();
    
    private BitCodec rowHasher = new BitCodec();
    /**
     * Starts as Launcher.buildCode; setMask replaces it and getMask reads it.
     */
    private int mask = Launcher.buildCode;
            
    GridTableModel2 model;
    /**
     * Column 1 uses indexRenderer and column 6 uses actionRenderer; the other columns alternate
     * between oddRenderer and evenRenderer.
     */
    CountCellRenderer2 oddRenderer = new CountCellRenderer2(this, Palette.oddRow);
    CountCellRenderer2 evenRenderer = new CountCellRenderer2(this, Palette.evenRow);
    CountCellRenderer2 indexRenderer = new CountCellRenderer2(this, Palette.accent);
    DigitIconRenderer actionRenderer = new DigitIconRenderer(this);
    
    /**
     * Height left for the rows once the header's height is subtracted.
     */
    int availableHeight = 0;
    
    Border wideBorder;
    Border narrowBorder;

    public GridEditorTable(GridTableModel2 model, int availableHeight, int rowCount) {
        
        super(model);
        this.model = model;
        // Subtracts the header's current height, which stays 0 until the header has been given
        // bounds.
        this.availableHeight = availableHeight - this.getTableHeader().getHeight();
        
        this.getTableHeader().setReorderingAllowed(false);
		this.getTableHeader().setFont(new java.awt.Font(xorDecode(""), 1, 12));
		this.getTableHeader().setBackground(Palette.oddRow);
                
        this.setFont(new java.awt.Font(xorDecode(""), 1, 12));
	this.setSelectionBackground(Palette.selection);
	this.setSelectionForeground(Palette.foreground);
	this.setBackground(Palette.background);
	this.setSelectionMode(0);
        this.setShowVerticalLines(false);
        
        this.setActionMap(null);
        
        this.configureColumns();
        
        // Example: availableHeight 400 and rowCount 20 give 400 / 20 + 1 = 21 pixels; a rowCount
        // of 0 throws ArithmeticException.
        this.setRowHeight(this.availableHeight / rowCount + 1);
        // A 1-pixel vertical gap, drawn in the grid color, separates rows; vertical lines are
        // turned off above.
        this.setIntercellSpacing(new java.awt.Dimension(0, 1));
        this.setGridColor(Palette.selection);
        
        this.wideEditor.setHorizontalAlignment(0);
        // Key events from the editor reach keyReleased with the field as their source, which is
        // how typed text gets into the model.
        this.wideEditor.addKeyListener(this);
        this.wideEditor.setFont(new java.awt.Font(xorDecode(""), 1, 12));
        // Focus that leaves the editor goes back to the table.
        this.wideEditor.setNextFocusableComponent(this);
        // A mouse click does not pull focus into the editor.
        this.wideEditor.setRequestFocusEnabled(false);
  
        // Saved so that keyPressed can restore the border after hiding it during navigation.
        this.wideBorder = this.wideEditor.getBorder();
        
        this.narrowEditor.setHorizontalAlignment(0);
        this.narrowEditor.addKeyListener(this);
        this.narrowEditor.setFont(new java.awt.Font(xorDecode(""), 1, 12));
        this.narrowEditor.setNextFocusableComponent(this);
        this.narrowEditor.setRequestFocusEnabled(false);
        
        this.narrowBorder = this.narrowEditor.getBorder();
        
        // The table also hears its own keys; keyReleased tells these apart from editor keys by
        // checking the event source.
        this.addKeyListener(this);
        this.addFocusListener(this);
        
    }
    
    /**
     * Columns 0, 1 and 6 are fixed at 20 px and columns 3 and 4 at 40 px; columns 2 and 5 keep
     * their default width. Columns 0, 1 and 6 keep JTable's default editor.
     */
    void configureColumns() {

        TableColumnModel columnModel = this.getColumnModel();

        if (columnModel == null) return;

        int columnCount = columnModel.getColumnCount();

        for (int i = 0; i < columnCount; i++) {

            TableColumn tableColumn = columnModel.getColumn(i);

            if (tableColumn == null) return;

            if ((i == 0) || (i == 1)) {
                tableColumn.setPreferredWidth(20);
                tableColumn.setWidth(20);
                tableColumn.setMaxWidth(20);
            }
            
            if ((i == 3) || (i == 4)) {
                tableColumn.setPreferredWidth(40);
                tableColumn.setWidth(40);
                tableColumn.setMaxWidth(40);
            }
            
            if (i == 6) {
                tableColumn.setPreferredWidth(20);
                tableColumn.setWidth(20);
                tableColumn.setMaxWidth(20);
            }
            
            if ((i == 2) || (i == 5)) {
                tableColumn.setCellEditor(new DefaultCellEditor(narrowEditor));
            }
            else if ((i == 3) || (i == 4)) {
                tableColumn.setCellEditor(new DefaultCellEditor(wideEditor));
            }
            
            tableColumn.setResizable(false);
        }
    }
     
    /**
     * Column 1 and column 6 get fixed renderers; every other column is shaded by row parity.
     */
    public javax.swing.table.TableCellRenderer getCellRenderer(int row, int column) {
        
        if (column == 1) return this.indexRenderer;
        else if (column == 6) return this.actionRenderer;
        
        // shade the row by the parity of its hashed, masked index
        int rowResult = 0;

        // Gives 2^(row+1) - 2, for example 6 for row 2; from row 31 on, overflow keeps it at -2.
        for (int i = 0; i < row; i++) {
            rowResult++;
            rowResult <<= 1;
        }
        
         if (this.rowHasher.hash(rowResult & this.mask) % 2 == 0) return this.evenRenderer;
         else return this.oddRenderer;
        
    }

    /**
     * Affects shading only on the next repaint, since nothing repaints here.
     */
    public void setMask(int mask) {
        this.mask = mask;
    }
    
    /**
     * The checks run in order: navigation keys first, so they work even while frozen; then the
     * frozen notice; then the editability and column filters; and only then the text update.
     */
    public void keyReleased(KeyEvent e) {

        int keyCode = e.getKeyCode();
 
        // 37 to 40 are VK_LEFT, VK_UP, VK_RIGHT and VK_DOWN; 10 is VK_ENTER.
        if (((keyCode >= 37) && (keyCode <= 40)) || (keyCode == 10)) {
            this.moveSelection(keyCode);
            return;
        }

        // Reads the model through getModel, which is the same object as the model field unless
        // setModel has been called since.
        if (((GridTableModel2) this.getModel()).frozen) {
            OptionDialogs.showMessage(xorDecode(""), xorDecode(""));
            return;
        }
        
        if (!this.model.isCellEditable(this.getSelectedRow(), this.getSelectedColumn())) return;
        
        if ((this.getSelectedColumn() == 0) || (this.getSelectedColumn() == 1) || (this.getSelectedColumn() == 6)) return;
        
        NumericTextField source;
        
        // When the event comes from an editor field, the field's text already includes the key, so
        // it is copied straight into the selected cell.
        if (e.getSource() != this) {
            
            source = (NumericTextField) e.getSource();
            
            this.model.setCellText(source.getText(), this.getSelectedRow(), this.getSelectedColumn());
            return;
        }
        
        // When the event comes from the table itself, the key is applied to the editor that
        // belongs to the selected column.
        if ((this.getSelectedColumn() == 3) || (this.getSelectedColumn() == 4)) source = this.wideEditor;
        else source = this.narrowEditor;
    
        // 127 is VK_DELETE and removes the last character; for example, "42" becomes "4", and a
        // single character becomes empty.
        if (e.getKeyCode() == 127) {
            
            if (source.getText().length() > 1) source.setText(source.getText().substring(0, source.getText().length() - 1));
            else if (source.getText().length() == 1) source.setText("");
            
        }
        
        char ch = e.getKeyChar();

        // 8 is VK_BACK_SPACE. Accepted keys go to filterKey, and the resulting text is then copied
        // into the cell.
        if (Character.isLetterOrDigit(ch) || (ch == '_') || (ch == '-') || (ch == 'ñ') || (ch == 'Ñ') || (ch == '.') || (e.getKeyCode() == 8) || (e.getKeyCode() == 127)) {
                    
            source.filterKey(e);
            this.model.setCellText(source.getText(), this.getSelectedRow(), this.getSelectedColumn());
            
            return;

        }

        // 32 is VK_SPACE and is dropped; any other key reaches filterKey but does not update the
        // model.
        if (e.getKeyCode() != 32) source.filterKey(e);
        
    }

    @Override
    public void keyPressed(KeyEvent e) {
        
        int keyCode = e.getKeyCode();
 
        // 9 is VK_TAB. Arrows and Tab hide both editor borders, and any other key restores them.
        if (((keyCode >= 37) && (keyCode <= 40)) || (keyCode == 9)) {
            this.narrowEditor.setBorder(null);
            this.wideEditor.setBorder(null);
        }
        else {
            this.wideEditor.setBorder(this.wideBorder);
            this.narrowEditor.setBorder(this.narrowBorder);
        }
        
        if (e.getKeyCode() != 9) return;
        
        // Tab moves focus out of the table to the next component.
        this.transferFocus();
        
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    /**
     * Left and right stay within columns 2 to 5, and up and down move one row. At an edge the move
     * is skipped, except that up on row 0 selects the same cell again.
     */
    public void moveSelection(int code) {
        
        int currentColumn = this.getSelectedColumn();
        int currentRow = this.getSelectedRow();
        
        if ((currentColumn < 0) || (currentRow < 0)) return;

        // Enter is turned into an arrow move to the next cell to edit
        if (code == 10) {
            // Enter routing: column 2 goes down to column 2, column 3 goes right to column 4, and
            // both column 4 and column 5 go down to the next row while switching to columns 3 and
            // 2 respectively. In columns 0, 1 and 6 the code stays 10 and no case applies.
            if (currentColumn == 4) {
                code = KeyEvent.VK_DOWN;
                currentColumn = 3;
            }
            else if (currentColumn == 3) code = KeyEvent.VK_RIGHT;
            else if (currentColumn == 2) code = KeyEvent.VK_DOWN;
            else if (currentColumn == 5) {
                code = KeyEvent.VK_DOWN;
                currentColumn = 2;
            }
        }
        
        switch (code) {

            case KeyEvent.VK_LEFT:

                if (currentColumn > 2) {

                    this.setColumnSelectionInterval(currentColumn - 1, currentColumn - 1);
                    this.setRowSelectionInterval(currentRow, currentRow);

                    // changeSelection also scrolls the new cell into view when autoscrolls are on.
                    this.changeSelection(currentRow, currentColumn - 1, false, false);
                }

                break;
            case KeyEvent.VK_RIGHT:

                if (currentColumn < 5) {

                    this.setColumnSelectionInterval(currentColumn + 1, currentColumn + 1);
                    this.setRowSelectionInterval(currentRow, currentRow);

                    this.changeSelection(currentRow, currentColumn + 1, false, false);
                }

                break;
            case KeyEvent.VK_UP:

                if (currentRow > 0) {

                    this.setRowSelectionInterval(currentRow - 1, currentRow - 1);
                    this.setColumnSelectionInterval(currentColumn, currentColumn);

                    this.changeSelection(currentRow - 1, currentColumn, false, false);

                } else {

                    this.setRowSelectionInterval(currentRow, currentRow);
                    this.setColumnSelectionInterval(currentColumn, currentColumn);

                    this.changeSelection(currentRow, currentColumn, false, false);
                }

                break;
            case KeyEvent.VK_DOWN:

                // On the last row, down does nothing.
                if (currentRow < this.getRowCount() - 1) {
                    
                    this.setRowSelectionInterval(currentRow + 1, currentRow + 1);
                    this.setColumnSelectionInterval(currentColumn, currentColumn);

                    this.changeSelection(currentRow + 1, currentColumn, false, false);
                }
 
                break;
                
        }

        // Removes any open cell editor after every call, including moves stopped at an edge; text
        // already reached the model through setCellText.
        this.editingCanceled(null);

    }
    
    @Override
    public void focusGained(FocusEvent e) {
        
        // With nothing selected, the cursor starts at row 0, column 2; a table with no rows makes
        // setRowSelectionInterval throw IllegalArgumentException.
        int currentColumn = this.getSelectedColumn();
        int currentRow = this.getSelectedRow();
        
        if ((currentColumn == -1) || (currentRow == -1)) {
            this.setRowSelectionInterval(0, 0);
            this.setColumnSelectionInterval(2, 2);
        }
        
    }

    @Override
    public void focusLost(FocusEvent e) {
        // Closes any open cell editor whenever the table loses focus.
        this.editingCanceled(null);
    }
    
    /**
     * Static accessor for the current row-shading mask.
     */
    static int getMask(GridEditorTable gridEditorTable) {
        return gridEditorTable.mask;
    }

    /**
     * XORs each character with one of five fixed keys chosen by its index modulo 5, the same
     * scheme as in the other tables but with its own keys.
     */
    private static String xorDecode( String text )
     {
        char[] chars = text.toCharArray();
        int chl = chars.length;

        for( int index = 0; index < chl; index++ )
        {
            int keyIndex = index % 5;
            int key = 0;

            switch( keyIndex )
            {
            case 0:
                key =  0x5e;
                break;
            case 1:
                key =  0x31;
                break;
            case 2:
                key =  0x14;
                break;
            case 3:
                key =  0x53;
                break;
            default:
                key =  0x55;
                break;
            }

            chars[index] = (char) (chars[index] ^ key);
        }

        return new String( chars );
     }

}
