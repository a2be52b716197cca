/*
 * Renders each TriStateTable cell centered and styled by its entry in the table's states grid,
 * framed by a BevelLineBorder that is shaded for the selected cell. Empty cells are grey and
 * plain, picked cells are plain and marked cells are bold. The three tests are separate, so a
 * state that matches none keeps the default font and color.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import app.widgets.Palette;

class GridCellRenderer2 extends DefaultTableCellRenderer {

	private final TriStateTable gridModel;

	public GridCellRenderer2(TriStateTable vm, Color bg) {
		super();
		this.gridModel = vm;
		// This sets the unselected background; selected cells keep the selection color that super
		// applies.
		setBackground(bg);
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable jTable, Object o,
			boolean selected, boolean focused, int row, int col) {

		JLabel label = (JLabel) super.getTableCellRendererComponent(jTable, o, selected, focused,
				row, col);
		label.setHorizontalAlignment(SwingConstants.CENTER);

		// states must cover every visible row and column, or this indexing throws an
		// ArrayIndexOutOfBoundsException.
		if( gridModel.states[row][col] == TriStateTable.getEmptyState() ) {
			label.setForeground(Color.GRAY);
			label.setFont(new Font(FONT_NAME, Font.PLAIN, 12));
		}	
		
		if( gridModel.states[row][col] == TriStateTable.getPickedState() ) {
			label.setFont(new Font(FONT_NAME, Font.PLAIN, 12));
		}
		
		if( gridModel.states[row][col] == TriStateTable.getMarkedState() ) {
			label.setFont(new Font(FONT_NAME, Font.BOLD, 12));
		}
		
		BevelLineBorder bevelLineBorder = new BevelLineBorder(Palette.lineColor, new Insets(1, 4, 1, 4));
		// This cast means the renderer must sit on a TriStateTable; selection is read from its
		// selectedRow and selectedColumn fields, not from JTable's selection model.
		if( row == ((TriStateTable) jTable).selectedRow && col ==((TriStateTable) jTable).selectedColumn ) {
			bevelLineBorder.enableShadow();
		}
		bevelLineBorder.setColor(Palette.highlightColor, 10);
		bevelLineBorder.setColor(Palette.highlightColor, 1);
		bevelLineBorder.setColor(Palette.highlightColor, 5);
		
		label.setBorder(bevelLineBorder);
		return label;
	}
	
	// Decodes an XOR-obfuscated string.
    private static String decode(String code){
        // Each character is XORed with one of five constants picked by its index modulo 5, so the
        // key repeats every five characters.
        char[] chars = code.toCharArray();
        for(int i = 0, len=chars.length; i<len; i++){
            char c = chars[i];
            int j=(i%5);
            c = (char) (j==0?(int)c ^ 78:j==1?(int)c ^ 112:j==2?(int)c ^ 26:j==3?(int)c ^ 9:(int)c ^ 50);
            chars[i] = c;
        }
        return new String(chars);
    } private static final String FONT_NAME = decode("");
}
