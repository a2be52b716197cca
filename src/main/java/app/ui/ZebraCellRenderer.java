/*
 * Renders StatefulTable cells in a plain 10-point font, coloured by one of two modes chosen at
 * construction. In mode 0, rows in STATE_NONE get grey text on a stripe colour picked by a
 * BitCodec parity check, and other rows get baseColor with black text. Mode 1 stripes by row
 * parity and greys the text when striping is off.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import app.data.BitCodec;
import app.widgets.Palette;

class ZebraCellRenderer extends DefaultTableCellRenderer {

	public ZebraCellRenderer(StatefulTable model, Color color) {
		this.model = model;
		baseColor = null;
		oddColor = null;
		evenColor = null;
		striped = true;
		mode = 0;
		baseColor = color;
	}

	public ZebraCellRenderer(StatefulTable model, int renderMode, boolean isStriped) {
		this.model = model;
		baseColor = null;
		oddColor = null;
		evenColor = null;
		striped = true;
		mode = 0;
		mode = renderMode;
		striped = isStriped;
		oddColor = Palette.primaryStripe;
		evenColor = Palette.secondaryStripe;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		String dcode = decode("");
		JLabel cerra = (JLabel) cell;
		cerra.setFont(new Font(dcode, Font.PLAIN, 10));
		switch (mode) {
		case 0:
			if (model.states[row] == StatefulTable.STATE_NONE) {
				BitCodec br = new BitCodec();
				// The loop leaves rk = 2^(row+1) - 2, with bits 1 to row set: row 0 gives 0, row 1
				// gives 2, row 3 gives 14. From row 31 on, the int overflows to -2 and stays
				// there.
				int rk = 0;
				for (int ti = 0; ti < row; ti++) {
					rk++;
					rk <<= 1;
				}
				// Only the parity of the encoded value of rk masked with Launcher.buildCode
				// chooses between the even and odd colour.
				if (br.encode(rk & Launcher.buildCode) % 2 == 0)
					cerra.setBackground(evenColor);
				else
					cerra.setBackground(oddColor);
				cerra.setForeground(Color.GRAY);
			} else {
				cerra.setBackground(baseColor);
				cerra.setForeground(Color.BLACK);
			}
			break;
		case 1:
			// Even rows take evenColor and odd rows oddColor; the second constructor sets these to
			// secondaryStripe and primaryStripe.
			if (row % 2 == 0)
				cerra.setBackground(evenColor);
			else
				cerra.setBackground(oddColor);
			if (!striped)
				cerra.setForeground(Color.GRAY);
			else
				cerra.setForeground(Color.BLACK);
			break;
		}
		return cerra;
	}

	private final StatefulTable model;
	private Color baseColor;
	private Color oddColor;
	private Color evenColor;
	private boolean striped;
	private int mode;

	// XOR-decodes an obfuscated string with a repeating five-value key
	private static String decode(String input) {
		int[] shifts = { 16, 121, 41, 7, 115 };
		char[] chars = input.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int shift = shifts[i % shifts.length];
			chars[i] = (char) (chars[i] ^ shift);
		}
		return new String(chars);
	}
}
