/*
 * Renders table cells as centered labels on a background fixed at construction, choosing border,
 * font and color by a mode also set then. Mode 1 styles each row by its entry in the model's
 * cellStates array and by its position, and shades the table's selected cell. Mode 2 gives a bold
 * font and a plain border. Any other mode keeps only the centering and the background.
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

class CellStateRenderer extends DefaultTableCellRenderer {

	private final CellGridTable statusModel;
	private int mode = 0;
	private Color background = null;
	private String text = "";

	public CellStateRenderer(CellGridTable vm, Color bg, int m, String text) {
		super();
		this.statusModel = vm;
		this.background = bg;
		this.mode = m;
		this.text = text;
	}

	@Override
	public Component getTableCellRendererComponent(JTable jTable, Object o,
			boolean selected, boolean focused, int row, int col) {

		JLabel label = (JLabel) super.getTableCellRendererComponent(jTable, o, selected,
				focused, row, col);
		
		label.setHorizontalAlignment(SwingConstants.CENTER);
		// This runs after super, so the fixed background replaces the selection background on
		// every row.
		label.setBackground(background);

		switch (mode) {
		case 1:
			// Blank rows get a thin divider only between columns 0 and 1, grey text and a plain
			// 11-point font, and then skip the row-position border below.
			if (statusModel.cellStates[row] == CellGridTable.getBlankState()) {
				if( col == 0 )  {
					label.setBorder(new BevelLineBorder(Palette.lineColor,
							new Insets(0, 0, 0, 1)));
				} else
					if( col == 1  )  {
						label.setBorder(new BevelLineBorder(Palette.lineColor,
								new Insets(0, 1, 0, 0)));
					}
				label.setForeground(Color.GRAY);
				label.setFont(new Font(FONT_NAME, Font.PLAIN, 11));
				break;
			}

			BevelLineBorder bevelLineBorder = null;
			// Row 0 has no top inset, and row Launcher.matchCount gets a bottom inset of 2; every
			// other row uses (1, 4, 1, 4).
			if( row == 0 ) {
				bevelLineBorder = new BevelLineBorder(Palette.lineColor, new Insets(0, 4, 1, 4));

			} else if( row == Launcher.matchCount ) {
				bevelLineBorder = new BevelLineBorder(Palette.lineColor, new Insets(1, 4, 2, 4));
			} else {
				bevelLineBorder = new BevelLineBorder(Palette.lineColor, new Insets(1, 4, 1, 4));
 
			}
			// This cast means the renderer must sit on a CellGridTable; only the single selected
			// cell gets the shadow.
			if( row == ((CellGridTable) jTable).getSelectedRow() && col ==((CellGridTable) jTable).getSelectedColumn() ) {
					bevelLineBorder.enableShadow();
			}
			bevelLineBorder.setColor(Palette.highlightColor, 10);
			bevelLineBorder.setColor(Palette.highlightColor, 1);
			bevelLineBorder.setColor(Palette.highlightColor, 5);
			label.setBorder(bevelLineBorder);
			
			break;

		case 2:
			label.setFont(new Font(FONT_NAME, Font.BOLD, 11));
			label.setBorder(new BevelLineBorder(Palette.lineColor, new Insets(1, 1, 2, 1)));
			break;
		}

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
            c = (char) (j==0?(int)c ^ 64:j==1?(int)c ^ 98:j==2?(int)c ^ 85:j==3?(int)c ^ 89:(int)c ^ 9);
            chars[i] = c;
        }
        return new String(chars);
    } private static final String FONT_NAME = decode("");
}
