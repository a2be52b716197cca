/*
 * Renders every cell of a ColoredGridTable with one fixed look, whatever its value, row or
 * selection: palette background and foreground, a BevelLineBorder with insets (1, 2, 3, 2), a bold
 * 12-point font and centered text.
 */
package app.ui;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import app.widgets.Palette;

class CenteredCellRenderer2 extends DefaultTableCellRenderer {

	private final ColoredGridTable settings;

	public CenteredCellRenderer2(ColoredGridTable vm) {
		super();
		this.settings = vm;
	}

	@Override
	public Component getTableCellRendererComponent(JTable jTable, Object o,
			boolean selected, boolean focused, int row, int col) {

		JLabel label = (JLabel) super.getTableCellRendererComponent(jTable, o, selected, focused,
				row, col);
		
		// These calls run after super, so the palette colors replace the selection and focus
		// colors that super chose.
		label.setBackground(Palette.backgroundColor);
		label.setForeground(Palette.foregroundColor);
		label.setBorder(new BevelLineBorder(Palette.lineColor, new Insets(1, 2, 3, 2)));
		label.setFont(new Font(FONT_NAME, Font.BOLD, 12));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		
		return label;
	}
	
	// Decodes an XOR-obfuscated string.
    private static String decode(String code){
        char[] chars = code.toCharArray();
        // Each character is XORed with one of five constants picked by its index modulo 5, so the
        // key repeats every five characters.
        for(int i = 0, len=chars.length; i<len; i++){
            char c = chars[i];
            int j=(i%5);
            c = (char) (j==0?(int)c ^ 28:j==1?(int)c ^ 23:j==2?(int)c ^ 127:j==3?(int)c ^ 81:(int)c ^ 74);
            chars[i] = c;
        }
        return new String(chars);
    } private static final String FONT_NAME = decode("");
}
