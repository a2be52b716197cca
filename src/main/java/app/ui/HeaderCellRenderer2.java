/*
 * Renders cells of a ColoredGridTable centered. Row Launcher.matchCount gets a lowered bevel and
 * its own background, and every other row gets a bold font and a BevelLineBorder tinted with the
 * model's currentColor. The row is compared against the static Launcher.matchCount, so the special
 * row follows that value whenever it changes.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;
import app.widgets.Palette;

class HeaderCellRenderer2 extends DefaultTableCellRenderer {

	private final ColoredGridTable settings;
	/**
	 * Only the three-argument constructor assigns these two fields, and there bg serves both as
	 * the background and as both bevel highlight colors.
	 */
	Color borderColor, selectedBackground;
	public HeaderCellRenderer2(ColoredGridTable vm, Color bg) {
		super();
		this.settings = vm;
		setBackground(bg);
	}

	public HeaderCellRenderer2(ColoredGridTable vm, Color bg, Color sb) {
		super();
		this.settings = vm;
		setBackground(bg);
		this.borderColor = bg;
		this.selectedBackground = sb;
	}

	@Override
	public Component getTableCellRendererComponent(JTable jTable, Object o,
			boolean selected, boolean focused, int row, int col) {

		JLabel label = (JLabel) super.getTableCellRendererComponent(jTable, o, selected, focused,
				row, col);
		
		label.setHorizontalAlignment(SwingConstants.CENTER);
		
		// This row returns before the bold font and the currentColor tint are applied, using
		// borderColor highlights and Palette.highlightColor shadows.
		if( row== Launcher.matchCount ) {
			label.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, borderColor, borderColor,
					Palette.highlightColor, Palette.highlightColor));
			label.setBackground( selectedBackground);
			return label;
		} else {
			label.setFont(new Font(FONT_NAME, Font.BOLD, 12));
			// Every branch below builds the same BevelLineBorder with insets (1, 8, 1, 8), so all
			// other rows and columns get the same frame.
			if( row < Launcher.matchCount-1 ) {
				if( col == jTable.getColumnCount()-1 && col < 5 ) {
					label.setBorder(new BevelLineBorder(Palette.lineColor, 
							new Insets(1, 8, 1, 8)));
				} else {
					label.setBorder(new BevelLineBorder(Palette.lineColor, 
							new Insets(1, 8, 1, 8)));
				}
			} else {
				if( col == jTable.getColumnCount()-1 && col < 5 ) {
					label.setBorder(new BevelLineBorder(Palette.lineColor, 
							new Insets(1, 8, 1, 8)));
				} else {
					label.setBorder(new BevelLineBorder(Palette.lineColor, 
							new Insets(1, 8, 1, 8)));
				}
				
			}
		}
			
		((BevelLineBorder) label.getBorder()).setColor(settings.currentColor, 10);
		((BevelLineBorder) label.getBorder()).setColor(settings.currentColor, 1);
		((BevelLineBorder) label.getBorder()).setColor(settings.currentColor, 5);
		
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
            c = (char) (j==0?(int)c ^ 71:j==1?(int)c ^ 70:j==2?(int)c ^ 101:j==3?(int)c ^ 67:(int)c ^ 19);
            chars[i] = c;
        }
        return new String(chars);
    } private static final String FONT_NAME = decode("");
    
}
