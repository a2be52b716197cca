/*
 * Prints a multi-block report of the data held by Launcher.license through an AWT PrintJob. The
 * constructor opens a Journal, then printVector opens the job, derives every column width from
 * font metrics, draws a heading, and lays out boxed blocks from left to right. A block that would
 * pass the page width drops to a new band at the left margin, and placeBlock starts a new page
 * when a band would pass the page height. The drawing methods share one mutable cursor (x, y), the
 * band tops topPos, gridTop and blockTop, and the size and width fields fs, sp, sp2, sp3 and w1,
 * which several methods change and then restore. measurePages must run before the record loop so
 * that noPages already holds the total that each page label prints.
 */
package app.ui;

import app.data.BitCodec;
import app.data.CardContext;
import app.data.Cell;
import app.data.CellValue;
import app.data.Journal;
import app.data.Layout;
import app.data.MaskRecord;
import app.data.PuzzleState;
import app.data.Record2;
import app.data.RecordGroup;
import app.data.RecordIndex;
import app.data.RowSavedState;
import app.data.SavedGridState;
import app.data.SavedGridStateV1;
import app.data.SavedPuzzle;
import app.data.SavedPuzzleB;
import app.data.SavedRecord;
import app.data.SavedRecord2;
import app.data.SavedSet;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.util.Vector;
import app.widgets.Formatter;

public class ReportPrinter {
	/**
	 * Text given to the constructor; printFooter draws it on its own line under the heading on
	 * every page.
	 */
	private String str = "";
	/**
	 * Created, filled from Launcher.license and attached to its store in the constructor, and
	 * closed once printVector returns.
	 */
	private Journal hh;
	/**
	 * Left margin and top margin in page units; x and y start on them and are reset to them at
	 * each page break.
	 */
	private int left = 15;
	/**
	 * x and y form the drawing cursor. y is used as a text baseline, which is why boxes are drawn
	 * from y - (fs - 1), just above the first line of glyphs.
	 */
	private int x = left;
	private int top = 18;
	private int y = top;
	/**
	 * Baseline just below the heading, recorded by printVector; drawSummary puts every column
	 * title back on this line.
	 */
	private int y_top = 18;
	/**
	 * Top baseline of the first band; every info block sets y back to it so that their boxes line
	 * up.
	 */
	private int topPos = 0;
	/**
	 * Right edge of the last info block drawn; drawRecordGroup compares its own width against this
	 * to decide whether to start a new band.
	 */
	private int xpos = 0;
	/**
	 * yPos, gridTop and blockTop are the baselines of the band that holds the group, grid and
	 * record blocks. Each one moves down when its block wraps, and the later blocks copy it so
	 * that they stay on the same band.
	 */
	private int yPos = 0;
	private int gridTop = 0;
	private int blockTop = 0;
	/**
	 * Printable page size from the print job, in the same units as the drawing coordinates.
	 */
	private Dimension d;
	/**
	 * Base font size. Methods that draw smaller text lower it and raise it again by the same
	 * amount before returning, so every decrement must have a matching increment.
	 */
	private int fs = 8;
	/**
	 * Graphics for the current page. placeBlock disposes of it and fetches a new one at each page
	 * break, so it must not be cached elsewhere.
	 */
	private Graphics pj;
	private PrintJob pjob;
	/**
	 * Shared output of the format* methods. Each call replaces it, so a caller must finish reading
	 * it before the next format call.
	 */
	private String[] cellText;
	private int noY = 0;
	/**
	 * Kind of the single index card, used as the first key in every getObject lookup. It stays 0
	 * unless the index holds exactly one card.
	 */
	private int programId = 0;
	private int x2 = 0;
	/**
	 * Character step, column gap, column width and half-padding measured once in printVector from
	 * the bold base font. Some blocks overwrite them for a smaller font and then restore them.
	 */
	private int sp = 0;
	private int sp1 = 0;
	private int sp3 = 0;
	private int lineHeight = 0;
	private int w1 = 0;
	private int w2 = 0;
	private int sp2;
	/**
	 * Total page count. It starts at 1 and gains one for each page break that measureBlock
	 * predicts.
	 */
	private int noPages = 1;
	/**
	 * Pages finished so far; it is incremented before each page's label is drawn, so the label
	 * shows a 1-based number.
	 */
	private int pageNo = 0;

	/**
	 * Builds the Journal from the license's player name and folder, copies the license header into
	 * it and attaches the store. It then prints, and closes the streams afterwards even when the
	 * print dialog was cancelled, because printVector simply returns in that case.
	 */
	public ReportPrinter(String _sstr) {
		str = _sstr;
		hh = new Journal(Launcher.license.header.getPlayerName(), Launcher.license.folder);
		hh.copyHeaderFrom(Launcher.license);
		hh.attach(Launcher.license.store);

		printVector();
		hh.closeStreams();
	}

	/**
	 * Runs the whole print: it sets up metrics, draws the heading, the play-time column, the index
	 * card, the info blocks, the group and grid blocks, then the numbered records and the layout,
	 * and finally ends the job. The order of the blocks fixes their left-to-right placement on the
	 * bands.
	 */
	private void printVector() {
		Frame ff = new Frame();
		ff.getToolkit();
		// getPrintJob shows the platform print dialog and returns null when the user cancels it;
		// nothing is then drawn or ended.
		pjob = Toolkit.getDefaultToolkit().getPrintJob(ff, enc(""), null);
		if (pjob == null)
			return;
		double pageResolution = pjob.getPageResolution();
		d = pjob.getPageDimension();
		// The page resolution is in dots per inch, and dividing by 25.4 millimetres per inch gives
		// dots per millimetre.
		double dotsPerMm = pageResolution / 25.4;
		pj = pjob.getGraphics();
		// Every width field below is measured in this bold font at size fs, so a different base
		// size scales the whole layout.
		pj.setFont(new Font(enc(""), Font.BOLD, fs));
		lineHeight = pj.getFontMetrics().getHeight();
		String stry = "";
		sp = pj.getFontMetrics().charsWidth(stry.toCharArray(), 0, stry.length());
		stry = enc("");
		sp1 = pj.getFontMetrics().charsWidth(stry.toCharArray(), 0, stry.length());
		stry = enc("");
		sp3 = pj.getFontMetrics().charsWidth(stry.toCharArray(), 0, stry.length());
		stry = enc("");
		pj.getFontMetrics().charsWidth(stry.toCharArray(), 0, stry.length());
		stry = enc("");
		// sp2 is half of how much one measured string is wider than a column. For example, a width
		// of 40 with sp3 = 30 gives sp2 = 5, the padding on each side of a column.
		sp2 = (pj.getFontMetrics().charsWidth(stry.toCharArray(), 0, stry.length()) - sp3) / 2;

		// widths of the three- and four-column boxes
		w1 = (sp3 + sp2) * 3 + sp2;
		// For example, with sp3 = 30 and sp2 = 5, w1 = 35 * 3 + 5 = 110 and w2 = 35 * 4 + 5 = 145.
		w2 = (sp3 + sp2) * 4 + sp2;

		// Draws the heading at the top margin and leaves x at the left margin and y two lines
		// lower. That point becomes the top of the first band.
		printFooter();
		y_top = y;
		topPos = y;
		// The header shifts x to centre its own column. The next lines replace x, so nothing after
		// it depends on that shift.
		drawSectionRowsHeader(Launcher.license.header.getPlayTime(), true);
		String label = enc("");
		int labelWidth = pj.getFontMetrics().charsWidth(label.toCharArray(), 0, label.length());
		// Info blocks start one and a half character steps to the right of a measured label,
		// counted from the left margin.
		x = left + labelWidth + sp + sp / 2;
		y = topPos;
		y += lineHeight + 2;
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		RecordIndex cards = new RecordIndex();
		// The index is read with 1-based positions, so the entries 1 to size() are copied.
		for (int i = 0; i < Launcher.license.getIndex().size(); i++) {
			cards.add(Launcher.license.getIndex().get(i + 1));
		}
		// Only a single card is drawn and selects programId. With no card or several cards, x
		// stays put and programId stays 0.
		if (cards.size() == 1) {
			String v1 = enc("");
			int w = pj.getFontMetrics().charsWidth(v1.toCharArray(), 0, v1.length());
			pj.drawString(v1, x, y);
			y += lineHeight;
			String v2 = enc("");
			int ww = pj.getFontMetrics().charsWidth(v2.toCharArray(), 0, v2.length());
			// Centres the second label under the first by offsetting it (w - ww) / 2.
			pj.drawString(v2, x + (w - ww) / 2, y);
			// Shifts x so that the sp3-wide column is centred under the first label.
			x += (w - sp3) / 2;
			y += lineHeight;
			drawIndexColumn(cards.get(1).toBitArray(), x, true);
			drawRuleLines(x, y - (fs - 1), sp3);
			// Moves past the card column and the sp1 gap to where the info blocks begin.
			x += sp3 + sp1;
			programId = cards.get(1).getKind();
		}
		this.xpos = x;
		// Each draw method called from here on moves x past its own box, so the blocks come out
		// side by side in call order.
		drawInfo();
		MaskRecord maskRecord = (MaskRecord) Launcher.license.getObject(programId, Launcher.TYPE_MASK_RECORD, 1);
		if (maskRecord != null) {
			drawMaskRecord(x, maskRecord);
		}
		RowSavedState rowState = (RowSavedState) Launcher.license.getObject(programId, Launcher.ACTION_1, 0);
		if (rowState != null) {
			drawInfo4(x, rowState);
		}
		// All band tops go back to the first band before the group block, which may move them down
		// if it wraps.
		y = topPos;
		yPos = topPos;
		gridTop = topPos;
		blockTop = topPos;
		// drawRecordGroup sets yPos, gridTop and blockTop to the band it actually used. The
		// following lines copy yPos so the grid blocks share that band.
		RecordGroup group = (RecordGroup) Launcher.license.getObject(programId, Launcher.TYPE_RECORD_GROUP, 0);
		if (group != null) {
			drawRecordGroup(x, group);
		}
		gridTop = yPos;
		blockTop = yPos;
		SavedGridState gridState = (SavedGridState) Launcher.license.getValue(programId, Launcher.ACTION_23, 1, 0);
		if (gridState != null) {
			drawGridState(gridState);
		}
		// drawGridState moves gridTop down when it wraps, so blockTop takes the updated value
		// before the next grid block.
		blockTop = gridTop;
		SavedGridStateV1 gridStateV1 = (SavedGridStateV1) Launcher.license.getValue(programId, Launcher.ACTION_24, 1, 0);
		if (gridStateV1 != null) {
			drawGridStateV1(gridStateV1);
		}
		// measurePages moves x while simulating the records. Saving and restoring x makes the real
		// drawing start from the same point the simulation started from.
		int savedX = x;
		measurePages();
		x = savedX;
		blockTop = gridTop;
		y = blockTop;
		boolean more = true;
		int index = 1;
		// The n-th pass reads the recordKey object at index n but the ACTION_6 and ACTION_3
		// objects at n - 1. The loop stops at the first position where all three lookups are null,
		// so a gap ends the listing.
		while (more) {
			SavedRecord record = (SavedRecord) Launcher.license.getObject(programId, Launcher.recordKey, index);
			SavedRecord2 record2 = (SavedRecord2) Launcher.license.getObject(programId, Launcher.ACTION_6, index - 1);
			Record2 rec = (Record2) Launcher.license.getObject(programId, Launcher.ACTION_3, index - 1);
			if (record == null && rec == null && record2 == null) {
				more = false;
			}
			// A SavedRecord takes precedence over a SavedRecord2 at the same position. When a
			// Record2 is also present, it is drawn right after, inside the widened box of the
			// first one.
			if (record != null) {
				if (rec != null) {
					drawSavedRecord(record, true);
					drawRecord2(rec, true);
				} else {
					drawSavedRecord(record, false);
				}
			} else if (record2 != null) {
				if (rec != null) {
					drawSavedRecord2(record2, true);
					drawRecord2(rec, true);
				} else {
					drawSavedRecord2(record2, false);
				}
			} else if (rec != null && record2 == null && record == null) {
				// A Record2 on its own gets a separate box from drawRecord2.
				drawRecord2(rec, false);
			}
			if (more) {
				index++;
			}
		}
		y = blockTop;
		// The layout block follows the last record on whatever band and page the records left
		// current.
		Layout layout = (Layout) Launcher.license.getObject(programId, Launcher.ACTION_12, 0);
		if (layout != null) {
			drawLayout(layout);
		}
		// This counts the last page. The guard keeps the label from exceeding the predicted total.
		if (pageNo < noPages) {
			pageNo++;
		}
		// The page label goes near the bottom right, two column widths and the margin in from the
		// right edge and three lines up from the bottom, at the same spot placeBlock uses.
		pj.drawString(new StringBuffer().append("").append(this.pageNo).append(enc("")).append(this.noPages).toString(), new Double(d.getWidth()).intValue() - this.sp3 * 2 - this.left, new Double(d.getHeight()).intValue() - this.lineHeight * 3);
		// Disposing of the Graphics sends the page, and end() finishes the job.
		pj.dispose();
		pjob.end();
	}

	/**
	 * Decodes a long with BitCodec into rows of three bytes and builds one string per row, where
	 * each byte chooses one of two strings for its position. It returns the index of the last row
	 * whose text differs from a fixed comparison string, or 0 when none does. decode must return
	 * at least Launcher.matchCount rows.
	 */
	private int formatFlags(long l) {
		String a = new String();
		String b = new String();
		String c = new String();
		cellText = null;
		cellText = new String[Launcher.matchCount];
		BitCodec codec = new BitCodec();
		byte[][] intD = new byte[16][3];
		// The array allocated just above is replaced by decode's result; only the returned rows
		// matter.
		intD = codec.decode(l);
		int last = 0;
		for (int row = 0; row < Launcher.matchCount; row++) {
			a = " ";
			b = " ";
			c = enc("");
			if (new Byte(intD[row][0]).intValue() != 0)
				a = "";
			if (new Byte(intD[row][1]).intValue() != 0)
				b = "";
			if (new Byte(intD[row][2]).intValue() != 0)
				c = enc("");
			cellText[row] = a + b + c;
			if (!cellText[row].equals(enc("")))
				last = row;
		}
		return last;
	}

	/**
	 * Fills cellText with matchCount + 1 slots indexed by the ids themselves. Each id gets its own
	 * number, padded to two characters below 10, so 7 becomes " 7" and 12 stays "12". Ids must lie
	 * in 0..matchCount, and a repeated id simply rewrites its slot.
	 */
	private void formatEntries(CardContext paper) {
		cellText = null;
		cellText = new String[Launcher.matchCount + 1];
		int fl = 0;

		for (byte i = 0; i < paper.getSize(); i++) {
			byte v1 = paper.getId(i);
			cellText[v1] = "";

			if (v1 < 10) {
				cellText[v1] = cellText[v1] + " ";
			}
			cellText[v1] = cellText[v1] + v1;
		}

		// Slots whose id never appeared are filled here so that no caller meets a null.
		for (int i = 0; i < Launcher.matchCount + 1; i++) {
			if (cellText[i] == null)
				cellText[i] = enc("");
		}
	}

	/**
	 * Works like formatEntries, but each id's slot holds its level and then its count, each padded
	 * to two characters. For example, level 3 and count 12 give " 3" followed by "12". A negative
	 * level is replaced by fixed text, and a negative count is left out.
	 */
	private void formatEntriesDetailed(CardContext paper) {
		cellText = null;
		cellText = new String[Launcher.matchCount + 1];
		int fl = 0;
		int rd = 0;
		for (byte i = 0; i < paper.getSize(); i++) {
			byte v1 = paper.getId(i);
			cellText[v1] = "";
			byte v = paper.getLevel(i);

			if (v < 10) {
				cellText[v1] = cellText[v1] + " ";
			}
			if (v >= 0) {
				cellText[v1] = cellText[v1] + new Byte(v).toString() + "";
			} else {
				cellText[v1] = cellText[v1] + enc("");
			}
			v = paper.getCount(i);

			if (v < 10) {
				cellText[v1] = cellText[v1] + " ";
			}
			if (v >= 0) {
				cellText[v1] = cellText[v1] + new Byte(v).toString();
			}
		}

		for (int i0 = 0; i0 < cellText.length; i0++) {
			if (cellText[i0] == null)
				cellText[i0] = "";
		}
	}

	/**
	 * Right-aligns each positive byte in three characters: 5 becomes "  5", 42 becomes " 42" and
	 * 120 stays "120". Zero and negative values get fixed text. The array needs at least
	 * matchCount entries.
	 */
	private void formatBytes(byte[] ii) {
		cellText = null;
		cellText = new String[Launcher.matchCount];
		for (int i0 = 0; i0 < Launcher.matchCount; i0++) {
			cellText[i0] = "";
			if (ii[i0] > 0) {
				if (ii[i0] < 10) {
					cellText[i0] = cellText[i0] + " ";
				}
				if (ii[i0] < 100) {
					cellText[i0] = cellText[i0] + " ";
				}
				cellText[i0] = cellText[i0] + new Byte(ii[i0]).toString();
			} else
				cellText[i0] = enc("");
		}
	}

	/**
	 * Row i is marked when paper[i] equals exactly 1 and then shows i + 1 padded to two
	 * characters, so index 0 gives " 1" and index 9 gives "10". Any other value gets fixed text.
	 */
	private void formatIndices(int[] paper, boolean b) {
		cellText = null;
		cellText = new String[Launcher.matchCount];
		for (int i = 0; i < Launcher.matchCount; i++) {
			cellText[i] = "";
			if (paper[i] == 1) {
				if (i < 9)
					cellText[i] = " ";
				cellText[i] = cellText[i] + new Integer(i + 1).toString();
				if (b)
					cellText[i] = cellText[i] + "";
			} else {
				cellText[i] = enc("");
			}
		}
	}

	/**
	 * Bit i of paper marks slot i. With b, there are matchCount + 1 slots labelled from 0;
	 * otherwise there are matchCount slots labelled from 1. For example, paper = 5 (bits 0 and 2)
	 * without b marks slot 0 as " 1" and slot 2 as " 3".
	 */
	private void formatMask(int paper, boolean b, boolean t) {
		cellText = null;
		if (b)
			cellText = new String[Launcher.matchCount + 1];
		else
			cellText = new String[Launcher.matchCount];
		int fl = 0;
		for (int i = 0; i < cellText.length; i++) {
			cellText[i] = "";
			if (((int) Math.pow(2.0, i) & paper) != 0) {
				int od;
				if (b)
					od = i;
				else
					od = i + 1;
				if (od < 10)
					cellText[i] = " ";

				cellText[i] = cellText[i] + new Integer(od).toString();

				if (t)
					cellText[i] = cellText[i] + "";
			} else
				cellText[i] = enc("");
		}
	}

	/**
	 * Draws two centred labels, then one line per row with the row number when hrator is set,
	 * followed by five characters of the formatFlags text. The rows sit in one box with group rule
	 * lines. The box is sp * 5 wide, or sp * 8 with the numbers.
	 */
	private void drawSectionRowsHeader(long flags, boolean hrator) {
		y += lineHeight + 2;
		String v1 = enc("");
		int w = pj.getFontMetrics().charsWidth(v1.toCharArray(), 0, v1.length());
		pj.drawString(v1, x, y);
		y += lineHeight;
		String v2 = enc("");
		int ww = pj.getFontMetrics().charsWidth(v2.toCharArray(), 0, v2.length());
		// Centres the second label under the first, and the next offset centres the box under the
		// second label, with 3 extra units.
		x += (w - ww) / 2;
		pj.drawString(v2, x, y);
		y += lineHeight;

		String v3 = "";
		int width = sp * 5;
		if (hrator) {
			width += sp * 3;
		}
		x += (ww - width) / 2 + 3;
		formatFlags(flags);
		for (int row = 0; row < Launcher.matchCount; row++) {
			String c = "";
			if (hrator) {
				if ((row + 1) < 10)
					c = " ";
				String number = c + new Integer(row + 1).toString();
				String text = number + "";
				pj.setFont(new Font(enc(""), Font.PLAIN, fs));
				for (int j = 0; j < 3; j++) {
					// Characters are drawn one at a time at a fixed step of sp, so the columns
					// line up whatever the glyph widths are. The same technique is used throughout
					// the class.
					pj.drawString(text.substring(j, j + 1), x + sp * (j + 1), y + row * lineHeight);
				}
				pj.setFont(new Font(enc(""), Font.BOLD, fs));
			}

			for (int j = 0; j < 5; j++) {
				String cell = cellText[row].substring(j, j + 1);
				pj.drawString(cell, x + sp * (j + 4), y + row * lineHeight);
			}
		}

		// The box is one line per row tall, with its top edge at y - (fs - 1), just above the
		// first baseline.
		pj.drawRect(x, y - (fs - 1), width, lineHeight * Launcher.matchCount);

		drawRuleLines(x, y - (fs - 1), width);
	}

	/**
	 * Draws a formatMask column in a box sp3 wide without moving x or y; the caller advances x.
	 * tight puts the first character 1 unit from the box edge instead of one sp step in. withZero
	 * adds the row labelled 0 and makes the box one line taller.
	 */
	private void drawColumn(int number, int col, boolean withZero, boolean tight) {
		String blank = "";
		formatMask(number, withZero, tight);
		for (int k = 0; k < cellText.length; k++) {
			for (int l1 = 0; l1 < cellText[k].length(); l1++) {
				String cString = cellText[k].substring(l1, l1 + 1);
				if (tight) {
					pj.drawString(cString, col + 1 + sp * l1, y + k * lineHeight);
				} else {
					pj.drawString(cString, col + sp * (l1 + 1), y + k * lineHeight);
				}
			}
		}
		int height = lineHeight * Launcher.matchCount;
		if (withZero) {
			height += lineHeight;
		}
		pj.drawRect(col, y - (fs - 1), sp3, height);
	}

	/**
	 * Draws the same kind of box as drawColumn, but marks rows from a 0/1 array through
	 * formatIndices; it always has matchCount rows.
	 */
	private void drawIndexColumn(int[] indexes, int col, boolean tight) {
		String blank = "";
		formatIndices(indexes, tight);
		for (int k = 0; k < cellText.length; k++) {
			for (int l1 = 0; l1 < cellText[k].length(); l1++) {
				String cString = cellText[k].substring(l1, l1 + 1);
				if (tight) {
					pj.drawString(cString, col + 1 + sp * l1, y + k * lineHeight);
				} else {
					pj.drawString(cString, col + sp * (l1 + 1), y + k * lineHeight);
				}
			}
		}
		pj.drawRect(col, y - (fs - 1), sp3, lineHeight * Launcher.matchCount);
	}

	/**
	 * Exactly three characters are drawn per row, which matches the three-character width
	 * formatBytes produces for positive values.
	 */
	private void drawByteColumn(byte[] values, int col) {
		String blank = "";
		formatBytes(values);
		for (int k = 0; k < cellText.length; k++) {
			for (int l1 = 0; l1 < 3; l1++) {
				String cString = cellText[k].substring(l1, l1 + 1);
				pj.drawString(cString, col + sp * l1 + 1, y + k * lineHeight);
			}
		}
		pj.drawRect(col, y - (fs - 1), sp3, lineHeight * Launcher.matchCount);
	}

	/**
	 * With a single index card, draws its column, then one titled mask column per record found (in
	 * the order SavedRecord, Record2, SavedRecord2 for each position), then one per layout cell.
	 * Every title is put back on the y_top line.
	 */
	private void drawSummary() {
		int count = 0;
		String blank = "";
		RecordIndex cards = new RecordIndex();
		for (int i = 0; i < Launcher.license.getIndex().size(); i++) {
			cards.add(Launcher.license.getIndex().get(i + 1));
		}
		if (cards.size() == 1) {
			String v1 = enc("");
			int w = pj.getFontMetrics().charsWidth(v1.toCharArray(), 0, v1.length());
			pj.drawString(v1, x, y);
			y += lineHeight;
			String v2 = enc("");
			int ww = pj.getFontMetrics().charsWidth(v2.toCharArray(), 0, v2.length());
			pj.drawString(v2, x + (w - ww) / 2, y);
			x += (w - sp3) / 2;
			y += lineHeight;
			drawIndexColumn(cards.get(1).toBitArray(), x, true);
			// Leaves one empty column width between the card and the first record column.
			x += sp3 * 2;
			programId = cards.get(1).getKind();
			boolean more = true;
			int index = 1;
			Vector masks = new Vector();
			while (more) {
				SavedRecord record = (SavedRecord) Launcher.license.getObject(programId, Launcher.recordKey, index);
				SavedRecord2 record2 = (SavedRecord2) Launcher.license.getObject(programId, Launcher.ACTION_6, index - 1);
				Record2 rec = (Record2) Launcher.license.getObject(programId, Launcher.ACTION_3, index - 1);
				if (record == null && rec == null && record2 == null) {
					more = false;
				}
				if (record != null) {
					masks.addElement(new Integer((int) record.getLowBits()));
				}
				if (rec != null) {
					masks.addElement(new Integer(maskOf(rec)));
				}
				if (record2 != null) {
					masks.addElement(new Integer(rowMask(record2)));
				}
				if (more) {
					index++;
				}
			}
			for (int i = 0; i < masks.size(); i++) {
				y = y_top;
				pj.setFont(new Font(enc(""), Font.PLAIN, fs - 2));
				String title;
				if (i < 9) {
					title = new StringBuffer().append(enc("")).append(i + 1).toString();
				} else {
					title = new StringBuffer().append(enc("")).append(i + 1).toString();
				}
				int tw = pj.getFontMetrics().charsWidth(title.toCharArray(), 0, title.length());
				pj.drawString(title, x, y);
				pj.setFont(new Font(enc(""), Font.PLAIN, fs));
				y += lineHeight;
				// Moves x so that the column is centred under its title: (tw - sp3) / 2.
				x += (tw - sp3) / 2;
				drawColumn(((Integer) masks.elementAt(i)).intValue(), x, false, true);
				x += sp3 + sp;
			}
			x += sp3 - sp;
			more = true;
			int layoutIndex = 0;
			Vector layoutMasks = new Vector();
			while (more) {
				// Layouts are read with the fixed first key 1 and indices from 0 up to the first
				// missing one.
				Layout layout = (Layout) Launcher.license.getObject(1, Launcher.ACTION_12, layoutIndex);
				if (layout != null) {
					int[] values = cellColumn(layout.getCells(), -1);
					for (int i = 0; i < values.length; i++) {
						layoutMasks.addElement(new Integer(values[i]));
					}
				} else {
					more = false;
				}
				if (more) {
					layoutIndex++;
				}
			}
			for (int i = 0; i < layoutMasks.size(); i++) {
				y = y_top;
				pj.setFont(new Font(enc(""), Font.PLAIN, fs - 2));
				String title;
				if (i < 9) {
					title = new StringBuffer().append(enc("")).append(i + 1).toString();
				} else {
					title = new StringBuffer().append(enc("")).append(i + 1).toString();
				}
				int tw = pj.getFontMetrics().charsWidth(title.toCharArray(), 0, title.length());
				pj.drawString(title, x, y);
				pj.setFont(new Font(enc(""), Font.PLAIN, fs));
				y += lineHeight;
				x += (tw - sp3) / 2;
				drawColumn(((Integer) layoutMasks.elementAt(i)).intValue(), x, false, true);
				x += sp3 + sp;
			}
		}
	}

	/**
	 * Draws separators after rows 4, 8, 11 and 14, counted from the box top cy, whatever
	 * matchCount is. Ending at cx + sx - 1 keeps each line inside the box's right border.
	 */
	private void drawRuleLines(int cx, int cy, int sx) {
		pj.drawLine(cx, cy + lineHeight * 4, cx + sx - 1, cy + lineHeight * 4);
		pj.drawLine(cx, cy + lineHeight * 8, cx + sx - 1, cy + lineHeight * 8);
		pj.drawLine(cx, cy + lineHeight * 11, cx + sx - 1, cy + lineHeight * 11);
		pj.drawLine(cx, cy + lineHeight * 14, cx + sx - 1, cy + lineHeight * 14);
	}

	/**
	 * Looks up five objects for programId. A PuzzleState is drawn in preference to a SavedPuzzle,
	 * so at most one of those two appears, while each of the others is drawn whenever present.
	 * Each draw moves x on, so the blocks sit side by side.
	 */
	private void drawInfo() {
		PuzzleState puzzleState = (PuzzleState) Launcher.license.getObject(programId, Launcher.PUZZLE_ACTION, 0);
		SavedPuzzle savedPuzzle = (SavedPuzzle) Launcher.license.getObject(programId, Launcher.ACTION_10, 0);
		SavedPuzzleB savedPuzzleB = (SavedPuzzleB) Launcher.license.getValue(programId, Launcher.ACTION_25, 1, 0);
		RecordIndex recordIndex = (RecordIndex) Launcher.license.getObject(programId, Launcher.TYPE_RECORD_INDEX, 0);
		SavedSet savedSet = (SavedSet) Launcher.license.getObject(programId, Launcher.ACTION_4, 0);
		if (puzzleState != null || savedPuzzle != null || savedPuzzleB != null || recordIndex != null || savedSet != null) {
			if (puzzleState != null)
				drawPuzzleState(x, puzzleState);
			else if (savedPuzzle != null)
				drawSavedPuzzle(x, savedPuzzle);

			if (savedPuzzleB != null)
				drawInfo2(x, savedPuzzleB, null);

			if (recordIndex != null)
				drawInfo2(x, null, recordIndex);

			if (savedSet != null)
				drawSavedSet(x, savedSet);
		}
	}

	/**
	 * Draws a w1-wide box of three labelled mask columns: row, column and diagonal. The box is
	 * matchCount + 3 lines plus 2 tall, like every block on a band. Its top uses y - 7, which
	 * equals y - (fs - 1) at the default size 8.
	 */
	private void drawPuzzleState(int cx, PuzzleState state) {
		int bx = cx;
		this.y = topPos;
		int yStart = this.y;
		pj.drawRect(bx, this.y - 7, w1, lineHeight * (Launcher.matchCount + 3) + 2);
		pj.setFont(new Font(enc(""), Font.BOLD, fs));
		pj.drawString(enc(""), bx, this.y);
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		this.y += lineHeight;
		int yRows = this.y;
		int[] values = new int[3];
		values[0] = state.getRowMask();
		values[1] = state.getColumnMask();
		values[2] = state.getDiagonalMask();
		String[] labels = new String[3];
		labels[0] = enc("");
		labels[1] = enc("");
		labels[2] = enc("");
		drawLabeledColumns(labels, values, true);
		this.y = topPos;
		// The step equals w1 + 2 * sp2, since w1 = 3 * sp3 + 4 * sp2. The next block therefore
		// starts 2 * sp2 to the right of this box.
		x += (sp3 + sp2 * 2) * 3;
		this.xpos = x;
	}

	/**
	 * Draws a w1-wide box whose four masks are listed as number pairs by drawPairs within the box
	 * width, then moves x on by w1 + sp2.
	 */
	private void drawSavedPuzzle(int cx, SavedPuzzle puzzle) {
		int bx = cx;
		y = topPos;
		pj.drawRect(bx, y - (fs - 1), w1, lineHeight * (Launcher.matchCount + 3) + 2);
		pj.setFont(new Font(enc(""), Font.BOLD, fs));
		pj.drawString(enc(""), bx, y);
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		y += lineHeight;
		drawPairs(new int[] {puzzle.getMask0(), puzzle.getMask1(), puzzle.getMask2(), puzzle.getMask3()}, 4, w1);
		x += w1 + sp2;
		this.xpos = x;
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
	}

	/**
	 * For each bit i below count that is set in mask, appends the pair of row and i. When both
	 * numbers are below 10, a space follows the pair. For example, row 2 with mask 5 and count 4
	 * lists the pairs (2, 0) and (2, 2).
	 */
	private String pairList(int row, int mask, int count) {
		String sstr2 = "";
		for (int i = 0; i < count; i++) {
			if (((int) Math.pow(2.0, i) & mask) != 0) {
				if (i < 10 && row < 10) {
					sstr2 = new StringBuffer().append(sstr2).append(row).append("").append(i).append(" ").toString();
				} else {
					sstr2 = new StringBuffer().append(sstr2).append(row).append("").append(i).toString();
				}
			}
		}
		return sstr2;
	}

	// number of groups of the given size that fit into the width
	private int columnsFor(int width, int group) {
		// Keeps appending the literal and remeasuring until the text is at least width wide. Its
		// character count divided by group, rounded down, is how many fixed-width entries fit.
		String sstr2 = "";
		for (int w = pj.getFontMetrics().charsWidth(sstr2.toCharArray(), 0, sstr2.length()); w < width; w = pj.getFontMetrics()
				.charsWidth(sstr2.toCharArray(), 0, sstr2.length())) {
			sstr2 = new StringBuffer().append(sstr2).append("").toString();
		}
		return sstr2.length() / group;
	}

	private int rowsFor(int height, int rowHeight) {
		// Integer division rounds down, so a partly fitting row is not counted; rowHeight must be
		// non-zero.
		return height / rowHeight;
	}

	/**
	 * Draws a box four columns wide plus 2 * sp2. The values come from a SavedPuzzleB in the order
	 * 1, 3, 2, 4, or from RecordIndex entries 1, 3, 2, 4. When both are given, the RecordIndex
	 * values overwrite the others; drawInfo always passes one of them as null.
	 */
	private void drawInfo2(int cx, SavedPuzzleB a3, RecordIndex a5) {
		int bx = cx;
		this.y = topPos;
		int yStart = this.y;
		pj.drawRect(bx, this.y - 7, sp3 * 4 + sp2 * 2, lineHeight * (Launcher.matchCount + 3) + 2);
		pj.setFont(new Font(enc(""), Font.BOLD, fs - 1));
		int[] values = new int[4];
		if (a3 != null) {
			values[0] = a3.getValue1();
			values[1] = a3.getValue3();
			values[2] = a3.getValue2();
			values[3] = a3.getValue4();
			pj.drawString(enc(""), bx, this.y);
		}
		if (a5 != null) {
			pj.drawString(enc(""), bx, this.y);
			values[0] = entryBits(a5, 1);
			values[1] = entryBits(a5, 3);
			values[2] = entryBits(a5, 2);
			values[3] = entryBits(a5, 4);
		}
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		this.y += lineHeight;
		int yRows = this.y;
		String[] labels = new String[4];
		labels[0] = enc("");
		labels[1] = enc("");
		labels[2] = enc("");
		labels[3] = enc("");
		// In unspaced mode, the four columns start sp2 in and touch, spanning sp2 + 4 * sp3. That
		// leaves a margin of sp2 on the right inside the box.
		drawLabeledColumns(labels, values, false);
		this.y = topPos;
		// Moves x past the box plus a gap of 2 * sp2.
		x += sp3 * 4 + sp2 * 4;
		this.xpos = x;
	}

	/**
	 * Draws a w1-wide box with a column of rows that some state mask marks, plus two text columns.
	 * The first text column holds each row's count from cellsOf; a second value of -1 leaves its
	 * slot at the fill text.
	 */
	private void drawSavedSet(int cx, SavedSet set) {
		int bx = cx;
		this.y = topPos;
		int yStart = this.y;
		pj.drawRect(bx, this.y - 7, w1, lineHeight * (Launcher.matchCount + 3) + 2);
		pj.setFont(new Font(enc(""), Font.BOLD, fs - 1));
		pj.drawString(enc(""), bx, this.y);
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		this.y += lineHeight;
		int yRows = this.y;
		pj.setFont(new Font(enc(""), Font.PLAIN, fs - 2));
		String v1 = enc("");
		pj.drawString(v1, bx, this.y);
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		this.y += lineHeight;
		int col = bx + sp2;
		CellValue[] values = cellsOf(set);
		int mask = 0;
		String[] firsts = new String[Launcher.matchCount + 1];
		String[] seconds = new String[Launcher.matchCount + 1];
		for (int i = 0; i < Launcher.matchCount + 1; i++) {
			firsts[i] = enc("");
			seconds[i] = enc("");
		}
		for (int i = 0; i < values.length; i++) {
			// Sets the bit for the row stored as the third value, so drawColumn marks exactly the
			// rows that have a count.
			mask |= (int) Math.pow(2.0, values[i].getThird());
			if (values[i].getFirst() != -1) {
				firsts[new Byte(values[i].getThird()).intValue()] = "";
				int idx = new Byte(values[i].getThird()).intValue();
				if (values[i].getFirst() < 10) {
					firsts[idx] = firsts[idx] + " ";
				}
				firsts[idx] = firsts[idx] + new Byte(values[i].getFirst()).toString();
			}
			if (values[i].getSecond() != -1) {
				seconds[new Byte(values[i].getThird()).intValue()] = "";
				int idx = new Byte(values[i].getThird()).intValue();
				if (values[i].getSecond() < 10) {
					seconds[idx] = seconds[idx] + " ";
				}
				seconds[idx] = seconds[idx] + new Byte(values[i].getSecond()).toString();
			}
		}
		// withZero makes the column run from row 0 to matchCount, matching the matchCount + 1
		// slots of firsts and seconds.
		drawColumn(mask, col, true, false);
		int col2 = col + (sp3 + sp2 * 2);
		pj.setFont(new Font(enc(""), Font.PLAIN, fs - 2));
		String v2 = enc("");
		int w = pj.getFontMetrics().charsWidth(v2.toCharArray(), 0, v2.length());
		pj.drawString(v2, col2 + (sp3 * 2 - w) / 2, this.y);
		// The text columns start two lines lower than the mask column, and drawTextColumn skips
		// their first two slots, so slot k lines up with mask row k.
		this.y = yRows + lineHeight * 2;
		String v3 = enc("");
		pj.drawString(v3, col2, this.y);
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		this.y += lineHeight;
		drawTextColumn(firsts, col2, 2);
		int col3 = col2 + sp3;
		this.y = yRows + lineHeight * 2;
		pj.setFont(new Font(enc(""), Font.PLAIN, fs - 2));
		String v4 = enc("");
		pj.drawString(v4, col3, this.y);
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		this.y += lineHeight;
		drawTextColumn(seconds, col3, 2);
		// Moves x past the box: w1 + sp.
		x += (sp3 + sp2) * 3 + sp2 + sp;
		this.xpos = x;
	}

	/**
	 * Draws texts[start] onwards, one character per step of the measured width cw. Its box covers
	 * only the texts.length - start rows drawn, and x and y stay unchanged.
	 */
	private void drawTextColumn(String[] texts, int col, int start) {
		String blank = "";
		int cw = pj.getFontMetrics().charsWidth(blank.toCharArray(), 0, blank.length());
		for (int k = start; k < texts.length; k++) {
			for (int l1 = 0; l1 < texts[k].length(); l1++) {
				String cString = texts[k].substring(l1, l1 + 1);
				pj.drawString(cString, col + cw * (l1 + 1), y + (k - start) * lineHeight);
			}
		}
		pj.drawRect(col, y - (fs - 1), sp3, lineHeight * (texts.length - start));
	}

	/**
	 * Draws a w1-wide box in two parts. The left part lists each mask as its 1-based row numbers
	 * in five-character entries, flowed into columns. The right part lists the positions of the
	 * bits set in the record's low and high longs. Each part shrinks its font until its entries
	 * fit above the box bottom.
	 */
	private void drawMaskRecord(int cx, MaskRecord record) {
		int bx = cx;
		this.y = this.topPos;
		int yStart = this.y;
		pj.drawRect(bx, this.y - (fs - 1), w1, lineHeight * (Launcher.matchCount + 3) + 2);
		int bottom = this.y - (fs - 1) + lineHeight * (Launcher.matchCount + 3) + 2;
		pj.setFont(new Font(enc(""), Font.BOLD, fs));
		pj.drawString(enc(""), bx, this.y);
		pj.setFont(new Font(enc(""), Font.PLAIN, fs - 2));
		this.y += lineHeight;
		pj.drawString(enc(""), bx, this.y);
		this.y += lineHeight;
		int[] masks = record.getMasks();
		String[] texts = new String[masks.length];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = "";
			for (int j = 0; j < Launcher.matchCount; j++) {
				// Bit j stands for row j + 1.
				if ((masks[i] & (int) Math.pow(2.0, j)) != 0) {
					texts[i] = new StringBuffer().append(texts[i]).append(j + 1).append("").toString();
				}
			}
			if (texts[i].length() > 0) {
				// Drops the last character of the joined list before the entry is padded.
				texts[i] = texts[i].substring(0, texts[i].length() - 1);
			}
			// Padding every entry to five characters matters because the drawing loop ends a line
			// after exactly five characters.
			while (texts[i].length() < 5) {
				texts[i] = new StringBuffer().append(texts[i]).append(" ").toString();
			}
		}
		int size = fs;
		String blank = "";
		int cw = pj.getFontMetrics().charsWidth(blank.toCharArray(), 0, blank.length());
		int count = record.getCount();
		int perRow = columnsFor((sp3 + sp2) * 2 + sp2 - cw, 6);
		int area = lineHeight * (Launcher.matchCount + 1);
		int height = pj.getFontMetrics().getHeight();
		int rows = rowsFor(area, height);
		// Drops one row when the last one would touch the box bottom.
		if (this.y + height * rows >= bottom) {
			rows--;
		}
		// shrink the font until all entries fit into the box
		int perRowNext;
		// For example, 2 entries per line and 14 rows hold 28 entries. With a count of 30, the
		// font drops one point, and the entries per line and rows are measured again until they
		// hold at least the count.
		for (int fit = perRow * rows; fit < count; fit = perRowNext * rows) {
			size--;
			pj.setFont(new Font(enc(""), Font.PLAIN, size));
			cw = pj.getFontMetrics().charsWidth(blank.toCharArray(), 0, blank.length());
			perRowNext = columnsFor((sp3 + sp2) * 2 + sp2 - cw, 6);
			height = pj.getFontMetrics().getHeight();
			rows = rowsFor(area, height);
			if (this.y + height * rows >= bottom) {
				rows--;
			}
		}
		int lineCount = 0;
		int charCount = 0;
		int cx1 = cx + cw / 2;
		String sstr2 = "";
		int colStart = cx1;
		for (int i = 0; i < texts.length; i++) {
			if (texts[i].length() > 0) {
				for (int j = 0; j < texts[i].length(); j++) {
					if (lineCount >= rows) {
						// After rows lines, a new column starts at entry index i / rows times six
						// characters, five for the entry plus one gap. With rows = 14, entry 14
						// opens the second column 6 * cw to the right, back at the first line.
						colStart = cx + i / rows * (6 * cw) + cw / 2;
						cx1 = colStart;
						this.y = yStart + lineHeight * 2;
						lineCount = 0;
					}
					String cString = texts[i].substring(j, j + 1);
					pj.drawString(cString, cx1, this.y);
					charCount++;
					cx1 += cw;
					if (charCount == 5) {
						charCount = 0;
						lineCount++;
						this.y += height;
						cx1 = colStart;
					}
				}
			}
		}
		// The right part starts seven characters after where the left part stopped.
		int col2 = cx1 + cw * 7;
		pj.setFont(new Font(enc(""), Font.PLAIN, fs - 2));
		this.y = yStart + lineHeight;
		String title = enc("");
		int tw = pj.getFontMetrics().charsWidth(title.toCharArray(), 0, title.length());
		int titleSize = fs;
		// Shrinks the title font until the title ends inside the box's right edge, cx + w1.
		for (; col2 + tw > cx + w1; tw = pj.getFontMetrics().charsWidth(title.toCharArray(), 0, title.length())) {
			titleSize--;
			pj.setFont(new Font(enc(""), Font.PLAIN, titleSize));
		}
		pj.drawString(enc(""), col2, this.y);
		this.y += lineHeight;
		int size2 = fs;
		pj.setFont(new Font(enc(""), Font.PLAIN, size2));
		int extra = record.getExtraCount();
		int perRow2 = columnsFor(sp3, 3);
		int area2 = lineHeight * (Launcher.matchCount + 1);
		int height2 = pj.getFontMetrics().getHeight();
		int rows2 = rowsFor(area2, height2);
		if (this.y + height2 * rows2 >= bottom) {
			rows2--;
		}
		int perRow2Next;
		for (int fit = perRow2 * rows2; fit < extra; fit = perRow2Next * rows2) {
			size2--;
			pj.setFont(new Font(enc(""), Font.PLAIN, size2));
			cw = pj.getFontMetrics().charsWidth(blank.toCharArray(), 0, blank.length());
			perRow2Next = columnsFor(sp3, 3);
			height2 = pj.getFontMetrics().getHeight();
			rows2 = rowsFor(area2, height2);
			if (this.y + height2 * rows2 >= bottom) {
				rows2--;
			}
		}
		int number = 0;
		long low = record.getLowBits();
		long high = record.getHighBits();
		String numbers = "";
		// Numbers count up from 0 through the low long, then carry on through the high long from
		// where the first loop stopped. Below 10 a number gets a leading space, so with its
		// trailing space each entry takes exactly three characters.
		for (int i = 0; i <= 63 && i <= texts.length; i++) {
			if ((low & 1L << i) != 0L) {
				if (number < 10) {
					numbers = new StringBuffer().append(numbers).append(" ").toString();
				}
				numbers = new StringBuffer().append(numbers).append(number).append(" ").toString();
			}
			number++;
		}
		for (int i = 0; i <= 63 && 63 + i < texts.length; i++) {
			if ((high & 1L << i) != 0L) {
				numbers = new StringBuffer().append(numbers).append(number).append(" ").toString();
			}
			number++;
		}
		int cx2 = col2 + cw / 2;
		int colStart2 = cx2;
		int lineCount2 = 0;
		int charCount2 = 0;
		int colBase = colStart2;
		for (int i = 0; i < numbers.length(); i++) {
			if (lineCount2 >= rows2) {
				lineCount2 = 0;
				// Every three characters form one entry, so i / 3 is the entry number and dividing
				// by rows2 gives its column, three characters wide.
				colBase = colStart2 + i / 3 / rows2 * (cw * 3);
				cx2 = colBase;
				this.y = yStart + lineHeight * 2;
			}
			String cString = numbers.substring(i, i + 1);
			pj.drawString(cString, cx2, this.y);
			charCount2++;
			cx2 += cw;
			if (charCount2 == 3) {
				cx2 = colBase;
				charCount2 = 0;
				lineCount2++;
				this.y += height2;
			}
		}
		// Restores the base font and moves x past the box: w1 + sp.
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		x += (sp3 + sp2) * 3 + sp2 + sp;
		this.xpos = x;
	}

	/**
	 * Draws a w2-wide box with a column of row numbers and three byte columns built by rowBytes
	 * from the row, column and diagonal bits of the state. Each byte column is labelled, and a
	 * centred range line goes under the columns.
	 */
	private void drawInfo4(int cx, RowSavedState a1) {
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		int bx = cx;
		this.y = this.topPos;
		int yStart = this.y;
		pj.drawRect(bx, this.y - (fs - 1), w2, lineHeight * (Launcher.matchCount + 3) + 2);
		pj.setFont(new Font(enc(""), Font.BOLD, fs));
		pj.drawString(enc(""), bx, this.y);
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		this.y += lineHeight * 2;
		int col = bx + sp2 * 2;
		for (int i0 = 0; i0 < Launcher.matchCount; i0++) {
			String c = "";
			if (i0 + 1 < 10)
				c = "";
			String s = c + new Integer(i0 + 1).toString();
			for (int i = 0; i < 2; i++) {
				// Only two character cells are drawn per row number, at steps of sp.
				pj.drawString(s.substring(i, i + 1), col + sp * i, this.y + i0 * lineHeight);
			}
		}
		int col2 = col + (sp3 - sp2 * 2);
		this.y = yStart;
		this.y += lineHeight;
		int yRows = this.y;
		String v1 = enc("");
		pj.drawString(v1, col2, this.y);
		this.y += lineHeight;
		int col3 = col2 + sp2;
		drawByteColumn(rowBytes(a1.rowBits()), col3);
		int col4 = col3 + sp3;
		this.y = yRows;
		String v2 = enc("");
		pj.drawString(v2, col4, this.y);
		this.y += lineHeight;
		int col5 = col4 + sp2;
		drawByteColumn(rowBytes(a1.columnBits()), col5);
		int col6 = col5 + sp3;
		this.y = yRows;
		String v3 = enc("");
		pj.drawString(v3, col6, this.y);
		this.y += lineHeight;
		int col7 = col6 + sp2;
		drawByteColumn(rowBytes(a1.diagonalBits()), col7);
		this.y += lineHeight * Launcher.matchCount;
		int mn = -1;
		String text = enc("");
		if (mn >= 0)
			text = text + mn;
		String range = text + enc("");
		int mx = -1;
		if (mx >= 0)
			range = range + mx;
		int v11 = pj.getFontMetrics().charsWidth(range.toCharArray(), 0, range.length());
		// Centres the range text in the w2 box: (w2 - width) / 2.
		v11 = (w2 - v11) / 2;
		pj.drawString(range, cx + v11, this.y);
		// Moves x past the box: w2 + sp.
		x += (sp3 + sp2) * 4 + sp2 + sp;
		this.xpos = x;
	}

	/**
	 * Draws a group box with one sub-box per entry, each holding a flags column, an id column and
	 * a detailed column. It lowers fs by one and recomputes sp3, sp2 and w1 for the smaller font,
	 * then restores them at the end, so later blocks see the normal sizes.
	 */
	private void drawRecordGroup(int cx, RecordGroup group) {
		y = topPos;
		int bx = cx;
		int savedSp3 = this.sp3;
		int savedSp = sp;
		int savedW1 = this.w1;
		int savedSp2 = sp2;
		fs--;
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		String s1 = enc("");
		this.sp3 = pj.getFontMetrics().charsWidth(s1.toCharArray(), 0, s1.length());
		String s2 = "";
		sp2 = pj.getFontMetrics().charsWidth(s2.toCharArray(), 0, s2.length()) / 2;
		String s3 = enc("");
		pj.setFont(new Font(enc(""), Font.PLAIN, fs - 1));
		int cw = pj.getFontMetrics().charsWidth(s3.toCharArray(), 0, s3.length());
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		this.w1 = this.sp3 * 2 + cw + sp2 * 3;
		// Wraps when the whole group would pass the right margin. The band height is lineHeight *
		// (matchCount + 3) + lineHeight / 2 + 4; for example, lineHeight 10 and matchCount 16 give
		// 190 + 5 + 4 = 199.
		if (group.count * (this.w1 + sp2) + sp2 + this.xpos > d.getWidth() - left) {
			y += lineHeight * (Launcher.matchCount + 3) + lineHeight / 2 + 4;
			bx = left;
		}
		// Records the band actually used so that the grid and record blocks that follow share it.
		yPos = y;
		gridTop = y;
		blockTop = y;
		y--;
		// Each entry takes w1 plus an sp2 gap, and one more sp2 is added at the left.
		pj.drawRect(bx, y - (fs - 1), group.count * (this.w1 + sp2) + sp2, lineHeight * (Launcher.matchCount + 3) + 2);
		pj.setFont(new Font(enc(""), Font.BOLD, fs));
		String title = enc("");
		// The title depends on whether the group has one, two, or three or more entries.
		if (group.count < 3) {
			if (group.count == 1) {
				title = enc("");
			} else {
				title = enc("");
			}
		}
		pj.drawString(title, bx, y);
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		y += lineHeight;
		for (int g = 0; g < group.count; g++) {
			y -= 2;
			pj.drawRect(bx + sp2, y - (fs - 1), this.w1, lineHeight * (Launcher.matchCount + 2) + 2);
			pj.setFont(new Font(enc(""), Font.BOLD, fs));
			pj.drawString(new StringBuffer().append(" ").append(g + 1).toString(), bx + sp2, y);
			pj.setFont(new Font(enc(""), Font.PLAIN, fs));
			y += lineHeight;
			pj.drawString(enc(""), bx + sp2 * 2, y);
			y += lineHeight;
			pj.drawRect(bx + sp2 * 2, y - (fs - 1), this.sp3, Launcher.matchCount * lineHeight);
			drawRuleLines(bx + sp2 * 2, y - (fs - 1), this.sp3);
			formatFlags(group.entries[g].getFlags());
			String s5 = "";
			for (int k = 0; k < cellText.length; k++) {
				// Only the first three characters of each formatFlags row are drawn.
				for (int l1 = 0; l1 < 3; l1++) {
					String cString = cellText[k].substring(l1, l1 + 1);
					pj.drawString(cString, bx + sp * (l1 + 1), y + k * lineHeight);
				}
			}
			y -= lineHeight * 2;
			int col = bx + (sp2 + this.sp3);
			pj.setFont(new Font(enc(""), Font.PLAIN, fs - 2));
			String s6 = enc("");
			pj.drawString(s6, col, y);
			pj.setFont(new Font(enc(""), Font.PLAIN, fs));
			y += lineHeight;
			int col2 = col + sp2 * 2;
			String s7 = "";
			// sp is measured again in the smaller font for the id column and restored below before
			// the next entry's labels.
			sp = pj.getFontMetrics().charsWidth(s7.toCharArray(), 0, s7.length());
			formatEntries(group.entries[g]);
			pj.drawRect(col2, y - (fs - 1), cw, lineHeight * cellText.length);
			for (int k = 0; k < cellText.length; k++) {
				for (int l1 = 0; l1 < cellText[k].length(); l1++) {
					String cString = cellText[k].substring(l1, l1 + 1);
					pj.drawString(cString, col2 + sp * (l1 + 1), y + k * lineHeight);
				}
			}
			y += lineHeight;
			int col3 = col2 + cw;
			sp = savedSp;
			pj.setFont(new Font(enc(""), Font.PLAIN, fs - 2));
			pj.drawString(enc(""), col3 + sp2, y);
			y += lineHeight;
			pj.setFont(new Font(enc(""), Font.PLAIN, fs - 3));
			formatEntriesDetailed(group.entries[g]);
			drawTextColumn(cellText, col3, 2);
			// The next entry's sub-box starts after the detailed column plus a gap.
			bx = col3 + (this.sp3 + sp2);
			// Each entry starts again one line below the band top.
			y = yPos - 1 + lineHeight;
		}
		this.sp3 = savedSp3;
		this.w1 = savedW1;
		sp2 = savedSp2;
		fs++;
		// The next block starts 3 * sp2 after the last entry.
		x = bx + sp2 * 3;
	}

	/**
	 * Draws one flags column built from the state's total and three mask columns from flags A, B
	 * and C. The width is cw1 + 3 * cw + 4 * sp2. When that would pass the page width, the block
	 * wraps to the left of a new band and gridTop moves with it.
	 */
	private void drawGridState(SavedGridState state) {
		y = gridTop;
		int savedSp3 = this.sp3;
		int savedSp = sp;
		String s1 = enc("");
		pj.setFont(new Font(enc(""), Font.PLAIN, fs - 2));
		int cw = pj.getFontMetrics().charsWidth(s1.toCharArray(), 0, s1.length());
		pj.setFont(new Font(enc(""), Font.PLAIN, fs - 1));
		int cw1 = pj.getFontMetrics().charsWidth(s1.toCharArray(), 0, s1.length());
		long[] flags = new long[] {state.getTotal()};
		int[] masks = new int[] {state.getFlagA(), state.getFlagB(), state.getFlagC()};
		int width = flags.length * cw1 + masks.length * cw + sp2 * 4;
		if (x + width > d.getWidth()) {
			x = left;
			y += lineHeight * (Launcher.matchCount + 3) + lineHeight / 2 + 4 - 1;
			gridTop = y;
		}
		pj.drawRect(x, gridTop - (fs - 1), width, (Launcher.matchCount + 3) * lineHeight + 2);
		// fs is lowered here and again further down, and fs += 2 at the end undoes both.
		fs--;
		pj.setFont(new Font(enc(""), Font.BOLD, fs));
		// flags has the single element built above, so its length is 1 and the last branch's title
		// is drawn.
		if (flags.length >= 7) {
			pj.drawString(enc(""), x, y);
		} else if (flags.length >= 5) {
			pj.drawString(enc(""), x, y);
		} else {
			pj.drawString(enc(""), x, y);
		}
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		y += lineHeight * 3;
		x += sp2;
		y--;
		drawRuleLines(x, y - (fs - 1), flags.length * cw1);
		String s2 = "";
		for (int i = 0; i < flags.length; i++) {
			formatFlags(flags[i]);
			pj.drawRect(x, y - (fs - 1), cw1, lineHeight * cellText.length);
			for (int k = 0; k < cellText.length; k++) {
				for (int l1 = 0; l1 < cellText[k].length(); l1++) {
					String cString = cellText[k].substring(l1, l1 + 1);
					pj.drawString(cString, x + 1 + sp * l1, y + k * lineHeight);
				}
			}
			x += cw1;
		}
		x += sp2 * 2;
		y++;
		y -= lineHeight * 2;
		// masks has three elements, so the last branch's title is drawn.
		if (masks.length >= 9) {
			pj.drawString(enc(""), x, y);
		} else if (masks.length > 5) {
			pj.drawString(enc(""), x, y);
		} else {
			pj.drawString(enc(""), x, y);
		}
		y += lineHeight;
		fs--;
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		// The mask columns are drawn at the narrower width cw; sp3 and sp are restored after the
		// loop.
		this.sp3 = cw;
		String s3 = "";
		sp = pj.getFontMetrics().charsWidth(s3.toCharArray(), 0, s3.length());
		y -= 2;
		for (int i = 0; i < masks.length; i++) {
			drawColumn(masks[i], x, true, false);
			x += this.sp3;
		}
		this.sp3 = savedSp3;
		sp = savedSp;
		fs += 2;
		x += sp2 * 3;
	}

	/**
	 * Draws one flags column from the state's total, a column of row labels 0..matchCount, and a
	 * column that combines a 0/1 level per row with a count. The width is cw + 4 * sp2 + cw1 +
	 * cw2, with the same wrap rule as drawGridState.
	 */
	private void drawGridStateV1(SavedGridStateV1 state) {
		y = gridTop;
		int savedSp3 = this.sp3;
		String s1 = enc("");
		pj.setFont(new Font(enc(""), Font.PLAIN, fs - 1));
		int cw = pj.getFontMetrics().charsWidth(s1.toCharArray(), 0, s1.length());
		String s2 = enc("");
		pj.setFont(new Font(enc(""), Font.PLAIN, fs - 2));
		int cw1 = pj.getFontMetrics().charsWidth(s2.toCharArray(), 0, s2.length());
		String s3 = enc("");
		int cw2 = pj.getFontMetrics().charsWidth(s3.toCharArray(), 0, s3.length());
		long[] flags = new long[] {state.getTotal()};
		int width = flags.length * cw + sp2 * 4 + cw1 + cw2;
		if (x + width > d.getWidth()) {
			x = left;
			y += lineHeight * (Launcher.matchCount + 3) + lineHeight / 2 + 4 - 1;
			gridTop = y;
		}
		pj.drawRect(x, gridTop - (fs - 1), width, (Launcher.matchCount + 3) * lineHeight + 2);
		fs--;
		pj.setFont(new Font(enc(""), Font.BOLD, fs));
		if (flags.length <= 3) {
			pj.drawString(enc(""), x, y);
		} else {
			pj.drawString(enc(""), x, y);
		}
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		y += lineHeight * 3;
		x += sp2;
		y--;
		drawRuleLines(x, y - (fs - 1), flags.length * cw);
		String s4 = "";
		for (int i = 0; i < flags.length; i++) {
			formatFlags(flags[i]);
			pj.drawRect(x, y - (fs - 1), cw, lineHeight * cellText.length);
			for (int k = 0; k < cellText.length; k++) {
				for (int l1 = 0; l1 < cellText[k].length(); l1++) {
					String cString = cellText[k].substring(l1, l1 + 1);
					pj.drawString(cString, x + 1 + sp * l1, y + k * lineHeight);
				}
			}
			x += cw;
		}
		x += sp2 * 2;
		y -= lineHeight * 2;
		y += lineHeight;
		pj.drawString(enc(""), x, y - lineHeight);
		pj.drawRect(x, y - (fs - 1), cw2, lineHeight * (Launcher.matchCount + 1));
		String s5 = "";
		int cw3 = pj.getFontMetrics().charsWidth(s5.toCharArray(), 0, s5.length());
		for (int i = 0; i < Launcher.matchCount + 1; i++) {
			String c = "";
			// Labels below 10 get a leading space so that all labels take two character cells
			// before their suffix.
			if (i < 10) {
				c = " ";
			}
			String label = new StringBuffer().append(c).append(new Integer(i).toString()).append(enc(""))
					.toString();
			for (int j = 0; j < label.length(); j++) {
				pj.drawString(label.substring(j, j + 1), x + 1 + cw3 * j, y + i * lineHeight);
			}
		}
		x += cw2;
		pj.drawString(enc(""), x, y - lineHeight);
		cellText = null;
		cellText = new String[Launcher.matchCount + 1];
		byte[] levels = rowBytes(state.getFlagB());
		// The count array has one element, so only row 0 gets flag A as its count. Every other row
		// gets -1, and its count is left out below.
		byte[] counts = rowBytes(new int[] {state.getFlagA()});
		for (int i = 0; i < Launcher.matchCount + 1; i++) {
			cellText[i] = "";
			if (levels[i] >= 0) {
				if (levels[i] < 10) {
					cellText[i] = cellText[i] + " ";
				}
				cellText[i] = cellText[i] + new Byte(levels[i]).toString() + "";
			} else {
				cellText[i] = enc("");
			}
			if (counts[i] >= 0) {
				if (cellText[i].indexOf("") < 0) {
					cellText[i] = cellText[i] + "";
				}
				if (counts[i] < 10) {
					cellText[i] = cellText[i] + " ";
				}
				cellText[i] = cellText[i] + new Byte(counts[i]).toString();
			}
		}
		// This is the second decrement after the one above, and fs += 2 at the end undoes both.
		fs--;
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		String s6 = "";
		y--;
		int cw4 = pj.getFontMetrics().charsWidth(s6.toCharArray(), 0, s6.length());
		for (int k = 0; k < cellText.length; k++) {
			for (int l1 = 0; l1 < cellText[k].length(); l1++) {
				String cString = cellText[k].substring(l1, l1 + 1);
				pj.drawString(cString, x + 1 + cw4 * l1, y + k * lineHeight);
			}
		}
		pj.drawRect(x, y - (fs - 1), cw1, lineHeight * cellText.length);
		fs += 2;
		x += cw1 + sp2 * 3;
	}

	/**
	 * Draws a record box holding a mask column from the low bits and three labelled values: count,
	 * type and number of masks. When combined, the box is 4 * cw + 2 * sp2 wider so that
	 * drawRecord2's four columns fit inside it.
	 */
	private void drawSavedRecord(SavedRecord record, boolean combined) {
		String s1 = enc("");
		pj.setFont(new Font(enc(""), Font.PLAIN, fs - 2));
		int cw = pj.getFontMetrics().charsWidth(s1.toCharArray(), 0, s1.length());
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		int width = (sp3 + sp2) * 4;
		if (combined) {
			width += cw * 4 + sp2 * 2;
		}
		// May move to the next band or page before anything is drawn, which is why x and y are
		// read only after this call.
		placeBlock(width);
		pj.drawRect(x, y - (fs - 1), width, (Launcher.matchCount + 3) * lineHeight + 2);
		pj.setFont(new Font(enc(""), Font.BOLD, fs));
		String title = new StringBuffer().append(enc("")).append(record.getNumber()).toString();
		pj.drawString(title, x, y);
		int tw = pj.getFontMetrics().charsWidth(title.toCharArray(), 0, title.length());
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		pj.drawString(enc(""), x + tw, y);
		y += lineHeight;
		x += sp2;
		y += lineHeight;
		pj.drawString(enc(""), x, y);
		y += lineHeight;
		drawColumn((int) record.getLowBits(), x, false, true);
		drawRuleLines(x, y - (fs - 1), sp3);
		x += sp3 + sp2;
		y -= lineHeight * 2;
		int[] values = new int[3];
		values[0] = record.getCount();
		values[1] = record.getRecordType();
		values[2] = record.getMasks().length;
		String[] labels = new String[3];
		labels[0] = enc("");
		labels[1] = enc("");
		labels[2] = enc("");
		drawLabeledColumns(labels, values, false);
		// The total step is sp2 + (sp3 + sp2) + (3 * sp3 + 4 * sp2) = 4 * sp3 + 6 * sp2, which is
		// the box width plus 2 * sp2. When combined, it is 2 * sp2 less, which is exactly where
		// the Record2 columns start inside the widened box.
		x += sp3 * 3 + sp2 * 4;
		if (combined) {
			x -= sp2 * 2;
		}
		// y goes back to the band top so that the next block on the band starts level with this
		// one.
		y = blockTop;
	}

	/**
	 * Has the same box and movement as drawSavedRecord, but the mask comes from rowMask and the
	 * right side lists number pairs from the record's values.
	 */
	private void drawSavedRecord2(SavedRecord2 record, boolean combined) {
		String s1 = enc("");
		pj.setFont(new Font(enc(""), Font.PLAIN, fs - 2));
		int cw = pj.getFontMetrics().charsWidth(s1.toCharArray(), 0, s1.length());
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		int width = (sp3 + sp2) * 4;
		if (combined) {
			width += cw * 4 + sp2 * 2;
		}
		placeBlock(width);
		pj.drawRect(x, y - (fs - 1), width, (Launcher.matchCount + 3) * lineHeight + 2);
		pj.setFont(new Font(enc(""), Font.BOLD, fs));
		String title = new StringBuffer().append(enc("")).append(record.getIndex()).toString();
		pj.drawString(title, x, y);
		int tw = pj.getFontMetrics().charsWidth(title.toCharArray(), 0, title.length());
		pj.setFont(new Font(enc(""), Font.PLAIN, fs - 1));
		pj.drawString(enc(""), x + tw, y);
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		y += lineHeight;
		x += sp2;
		y += lineHeight;
		pj.drawString(enc(""), x, y);
		y += lineHeight;
		drawColumn(rowMask(record), x, false, true);
		drawRuleLines(x, y - (fs - 1), sp3);
		x += sp3 + sp2;
		y -= lineHeight * 2;
		// getCount() is how many pairs must fit, and the pair area is three columns wide.
		drawPairs(intsOf(record.getValues()), record.getCount(), sp3 * 3);
		x += sp3 * 3 + sp2 * 4;
		y = blockTop;
		if (combined) {
			x -= sp2 * 2;
		}
	}

	/**
	 * When not combined, draws its own box with a title and a mask column. When combined, it adds
	 * only four count columns and a label into the box the previous record widened. The columns
	 * use a font one point smaller, with sp3 and sp set to its widths and then restored.
	 */
	private void drawRecord2(Record2 record, boolean combined) {
		int savedSp3 = this.sp3;
		int savedSp = sp;
		String s1 = enc("");
		pj.setFont(new Font(enc(""), Font.PLAIN, fs - 2));
		int cw = pj.getFontMetrics().charsWidth(s1.toCharArray(), 0, s1.length());
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		int width = this.sp3 + (cw + sp2) * 4;
		if (combined) {
			int combinedWidth = width + (this.sp3 * 3 + sp2);
		} else {
			placeBlock(width);
			pj.drawRect(x, y - (fs - 1), width, (Launcher.matchCount + 3) * lineHeight + 2);
		}
		pj.setFont(new Font(enc(""), Font.BOLD, fs));
		int tw = 0;
		if (!combined) {
			String title = new StringBuffer().append(enc("")).append(record.getNumber()).toString();
			pj.drawString(title, x, y);
			tw = pj.getFontMetrics().charsWidth(title.toCharArray(), 0, title.length());
		}
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		// When combined, tw stays 0, so this label starts at the current x.
		pj.drawString(enc(""), x + tw, y);
		y += lineHeight;
		if (!combined) {
			x += sp2;
			y += lineHeight;
			pj.drawString(enc(""), x, y);
			y += lineHeight;
			drawColumn(maskOf(record), x, false, true);
			drawRuleLines(x, y - (fs - 1), this.sp3);
			x += this.sp3 + sp2;
			y -= lineHeight * 2;
		}
		int[] values = new int[4];
		// Cells are read in the order 0, 2, 1, 3; cellCount returns 0 for missing cells, so four
		// values always exist.
		values[0] = cellCount(record, 0);
		values[1] = cellCount(record, 2);
		values[2] = cellCount(record, 1);
		values[3] = cellCount(record, 3);
		String[] labels = new String[4];
		labels[0] = enc("");
		labels[1] = enc("");
		labels[2] = enc("");
		labels[3] = enc("");
		fs--;
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		this.sp3 = cw;
		String s2 = "";
		sp = pj.getFontMetrics().charsWidth(s2.toCharArray(), 0, s2.length());
		y--;
		drawLabeledColumns(labels, values, false);
		// sp3 equals cw at this point, so x moves on by 4 * (cw + sp2), the width the combined box
		// reserved.
		x += (this.sp3 + sp2) * 4;
		y = blockTop;
		fs++;
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		this.sp3 = savedSp3;
		sp = savedSp;
	}

	// moves to the next line or page when the block does not fit
	private void placeBlock(int width) {
		// Starts from the band top. If the block would pass the right edge, it moves down one band
		// to the left margin. If that band would then pass the bottom of the page, the page is
		// finished and drawing restarts below a fresh heading. In every case, blockTop ends on the
		// chosen line.
		y = blockTop;
		if (x + width > d.getWidth()) {
			y += lineHeight * (Launcher.matchCount + 3) + lineHeight / 2 + 4 - 1;
			x = left;
		}
		if (y + lineHeight * (Launcher.matchCount + 3) + 2 > d.getHeight()) {
			pageNo++;
			// The label uses pageNo / noPages at the same spot as the final label in printVector.
			pj.drawString(new StringBuffer().append("").append(pageNo).append(enc("")).append(noPages).toString(),
					new Double(d.getWidth()).intValue() - sp3 * 2 - left, new Double(d.getHeight()).intValue() - lineHeight * 3);
			pj.dispose();
			// A new Graphics comes with its own default font, so the font is set again before the
			// heading.
			pj = pjob.getGraphics();
			pj.setFont(new Font(enc(""), Font.BOLD, fs));
			x = left;
			y = top;
			printFooter();
			pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		}
		blockTop = y;
	}

	/**
	 * Draws the heading line at the cursor: the owner name cut to 50 characters with a suffix, the
	 * formatted offset unless it is negative, and a status text chosen by Launcher.isBlocked. str
	 * goes on the next line. It returns with x at the left margin and y two lines lower, and is
	 * called for the first page and for each new page.
	 */
	private void printFooter() {
		String v = Launcher.owner;
		if (v.length() > 50)
			v = new StringBuffer().append(v.substring(0, 50)).append(enc("")).toString();

		pj.getFontMetrics().charsWidth(v.toCharArray(), 0, v.length());
		String v1 = new StringBuffer().append(enc("")).append(v).toString();
		pj.drawString(v1, x, y);

		int w = pj.getFontMetrics().charsWidth(v1.toCharArray(), 0, v1.length());

		x += w;
		String v2;
		if (Launcher.license.getOffset() < 0L)
			v2 = enc("");
		else
			v2 = new StringBuffer().append(enc("")).append(Formatter.format(Launcher.license.getOffset())).toString();
		pj.drawString(v2, x, y);

		int w2Text = pj.getFontMetrics().charsWidth(v2.toCharArray(), 0, v2.length());

		x += w2Text;
		String v3 = enc("");
		String v4;
		if (Launcher.isBlocked)
			v4 = new StringBuffer().append(v3).append(enc("")).toString();
		else
			v4 = new StringBuffer().append(v3).append(enc("")).toString();

		String v5 = new StringBuffer().append(v4).append(enc("")).toString();
		// The text is grown at the front by a literal until its right end reaches the page width.
		for (int w3 = pj.getFontMetrics().charsWidth(v5.toCharArray(), 0, v5.length()); x + w3 < d.getWidth(); w3 = pj.getFontMetrics().charsWidth(v5.toCharArray(), 0, v5.length())) {
			v5 = new StringBuffer().append("").append(v5).toString();
		}
		pj.drawString(v5, x, y);

		y += lineHeight;
		x = left;

		pj.drawString(str, x, y);

		y += lineHeight;
	}

	/**
	 * Draws each label and its mask column below it, then puts y back so all columns share one
	 * top. It does not move x. Spaced, each column sits sp2 to the right of its label and the step
	 * is sp2 + sp3. Unspaced, sp2 is set to zero for the call and the row is shifted by sp2, so
	 * the columns touch.
	 */
	private void drawLabeledColumns(String[] labels, int[] values, boolean spaced) {
		String blank = "";
		int yStart = this.y;
		int col = x;
		int savedSp2 = sp2;
		if (!spaced) {
			col += sp2;
			sp2 = 0;
		}
		for (int i = 0; i < labels.length; i++) {
			pj.setFont(new Font(enc(""), Font.PLAIN, fs - 1));
			String label = labels[i];
			pj.drawString(label, col, this.y);
			pj.setFont(new Font(enc(""), Font.PLAIN, fs));
			this.y += lineHeight;
			int col2 = col + sp2;
			drawColumn(values[i], col2, true, false);
			col = col2 + sp3;
			this.y = yStart;
		}
		sp2 = savedSp2;
	}

	/**
	 * Lists pairList entries for every mask inside a box that starts at the current y. The font
	 * shrinks until the entries per line times the rows hold count. The pairs then flow across
	 * lines, and y is left on the last line drawn.
	 */
	private void drawPairs(int[] masks, int count, int width) {
		String[] texts = new String[masks.length];
		int bottom = y - (fs - 1) + lineHeight * (Launcher.matchCount + 3) + 2;
		int col = x;
		int colStart = col;
		for (int i = 0; i < masks.length; i++) {
			texts[i] = pairList(i, masks[i], masks.length);
		}
		int size = fs;
		String blank = "";
		int cw = pj.getFontMetrics().charsWidth(blank.toCharArray(), 0, blank.length());
		int total = count;
		// Each pair takes five character cells, four characters plus a gap, which matches the
		// drawing loop.
		int perRow = columnsFor(width - cw, 5);
		int area = lineHeight * (Launcher.matchCount + 2);
		int height = pj.getFontMetrics().getHeight();
		int rows = rowsFor(area, height);
		if (y + height * rows >= bottom) {
			rows--;
		}
		// shrink the font until all pairs fit into the box
		int rowsNext;
		for (int fit = perRow * rows; fit < total; fit = perRow * rowsNext) {
			size--;
			pj.setFont(new Font(enc(""), Font.PLAIN, size));
			cw = pj.getFontMetrics().charsWidth(blank.toCharArray(), 0, blank.length());
			perRow = columnsFor(w1 - cw, 5);
			height = pj.getFontMetrics().getHeight();
			rowsNext = rowsFor(area, height);
			if (y + height * rowsNext >= bottom) {
				rowsNext--;
			}
		}
		int pairCount = 0;
		int charCount = 0;
		int cx = col + cw / 2;
		String sstr2 = "";
		for (int i = 0; i < texts.length; i++) {
			if (texts[i].length() > 0) {
				for (int j = 0; j < texts[i].length(); j++) {
					// After perRow pairs, drawing continues one line lower at the left.
					if (pairCount >= perRow) {
						y += height;
						cx = colStart + cw / 2;
						pairCount = 0;
					}
					String cString = texts[i].substring(j, j + 1);
					pj.drawString(cString, cx, y);
					charCount++;
					cx += cw;
					// After four characters one cell is skipped, so every pair occupies five
					// cells.
					if (charCount == 4) {
						cx += cw;
						charCount = 0;
						pairCount++;
					}
				}
			}
		}
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
	}

	/**
	 * Draws one column per layout cell showing which of its three values are non-zero. Each cell
	 * with any non-zero value then gets three value columns in a smaller font. For example, 4
	 * cells of which 2 are used give a width of 4 * cw1 + 6 * cw + 5 * sp2. getCellCount() must
	 * not exceed the number of cells.
	 */
	private void drawLayout(Layout layout) {
		this.y = blockTop;
		int savedSp3 = this.sp3;
		int savedSp = sp;
		String s1 = enc("");
		pj.setFont(new Font(enc(""), Font.PLAIN, fs - 2));
		int cw = pj.getFontMetrics().charsWidth(s1.toCharArray(), 0, s1.length());
		pj.setFont(new Font(enc(""), Font.PLAIN, fs - 1));
		int cw1 = pj.getFontMetrics().charsWidth(s1.toCharArray(), 0, s1.length());
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		int[] masks = cellColumn(layout.getCells(), -1);
		int[] firsts = cellColumn(layout.getCells(), 0);
		int[] seconds = cellColumn(layout.getCells(), 1);
		int[] thirds = cellColumn(layout.getCells(), 2);
		int used = 0;
		for (int i = 0; i < layout.getCellCount(); i++) {
			if (firsts[i] != 0 || seconds[i] != 0 || thirds[i] != 0) {
				used++;
			}
		}
		int width = layout.getCellCount() * cw1 + used * 3 * cw + sp2 * (used + 3);
		placeBlock(width);
		pj.drawRect(x, blockTop - (fs - 1), width, (Launcher.matchCount + 3) * lineHeight + 2);
		pj.setFont(new Font(enc(""), Font.BOLD, fs));
		String title = enc("");
		int tw = pj.getFontMetrics().charsWidth(title.toCharArray(), 0, title.length());
		// The condition reduces to tw > width, and two shorter titles are tried in turn.
		if (x + tw > x + width) {
			title = enc("");
			int tw2 = pj.getFontMetrics().charsWidth(title.toCharArray(), 0, title.length());
			if (x + tw2 > x + width) {
				title = enc("");
			}
		}
		pj.drawString(title, x, this.y);
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		this.y += lineHeight * 2;
		x += sp2;
		// The rule lines span only the mask columns.
		drawRuleLines(x, this.y + lineHeight - (fs - 1), masks.length * cw1);
		String s3 = "";
		for (int i = 0; i < masks.length; i++) {
			pj.setFont(new Font(enc(""), Font.PLAIN, fs - 1));
			pj.drawString(new StringBuffer().append(enc("")).append(i + 1).toString(), x, this.y);
			pj.setFont(new Font(enc(""), Font.PLAIN, fs));
			this.y += lineHeight;
			formatMask(masks[i], false, true);
			pj.drawRect(x, this.y - (fs - 1), cw1, lineHeight * cellText.length);
			for (int k = 0; k < cellText.length; k++) {
				for (int l1 = 0; l1 < cellText[k].length(); l1++) {
					String cString = cellText[k].substring(l1, l1 + 1);
					pj.drawString(cString, x + 1 + sp * l1, this.y + k * lineHeight);
				}
			}
			x += cw1;
			// y goes back up so that the next column's label sits on the same line.
			this.y -= lineHeight;
		}
		x += sp2 * 2;
		this.y -= lineHeight;
		fs--;
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		// The value columns use the narrower width cw; sp3, sp and fs are restored at the end.
		this.sp3 = cw;
		String s4 = "";
		sp = pj.getFontMetrics().charsWidth(s4.toCharArray(), 0, s4.length());
		int yStart = this.y;
		for (int i = 0; i < layout.getCellCount(); i++) {
			if (firsts[i] != 0 || seconds[i] != 0 || thirds[i] != 0) {
				this.y = yStart;
				pj.drawString(enc(""), x, this.y);
				this.y += lineHeight;
				this.y--;
				drawColumn(firsts[i], x, true, false);
				x += this.sp3;
				this.y = yStart;
				pj.drawString(enc(""), x, this.y);
				this.y += lineHeight;
				this.y--;
				drawColumn(seconds[i], x, true, false);
				x += this.sp3;
				this.y = yStart;
				pj.drawString(enc(""), x, this.y);
				this.y += lineHeight;
				this.y--;
				drawColumn(thirds[i], x, true, false);
				x += this.sp3;
				x += sp2;
			}
		}
		this.sp3 = savedSp3;
		sp = savedSp;
		fs++;
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		x += sp2 * 2;
	}

	// dry run of the record blocks to count the pages needed
	private void measurePages() {
		// Runs the same lookups and pairing as printVector's record loop from the current x and y.
		// Each block's width is passed to measureBlock, which adds to noPages wherever placeBlock
		// would break a page. x moves by each width plus sp2, and the layout is measured last.
		int yy = this.y;
		boolean more = true;
		int index = 1;
		String s1 = enc("");
		pj.setFont(new Font(enc(""), Font.PLAIN, fs - 2));
		int cw = pj.getFontMetrics().charsWidth(s1.toCharArray(), 0, s1.length());
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		int blocks = 0;
		while (more) {
			SavedRecord record = (SavedRecord) Launcher.license.getObject(programId, Launcher.recordKey, index);
			SavedRecord2 record2 = (SavedRecord2) Launcher.license.getObject(programId, Launcher.ACTION_6, index - 1);
			Record2 rec = (Record2) Launcher.license.getObject(programId, Launcher.ACTION_3, index - 1);
			if (record == null && rec == null && record2 == null) {
				more = false;
			}
			if (record != null) {
				if (rec != null) {
					int width = (sp3 + sp2) * 4 + (cw * 4 + sp2 * 2);
					yy = measureBlock(width, yy);
					x += width + sp2;
				} else {
					int width = sp3 + (cw + sp2) * 4;
					yy = measureBlock(width, yy);
					x += width + sp2;
				}
			} else if (record2 != null) {
				if (rec != null) {
					int width = (sp3 + sp2) * 4 + (cw * 4 + sp2 * 2);
					yy = measureBlock(width, yy);
					x += width + sp2;
				} else {
					int width = (sp3 + sp2) * 4;
					yy = measureBlock(width, yy);
					x += width + sp2;
				}
			} else if (rec != null && record2 == null && record == null) {
				int width = sp3 + (cw + sp2) * 4;
				yy = measureBlock(width, yy);
				x += width + sp2;
			}
			if (more) {
				index++;
			}
		}
		Layout layout = (Layout) Launcher.license.getObject(programId, Launcher.ACTION_12, 0);
		if (layout != null) {
			measureLayout(yy, layout);
		}
	}

	/**
	 * Computes drawSavedRecord's width, asks measureBlock for the band top, and moves x by the
	 * same steps drawSavedRecord takes.
	 */
	private int measureSavedRecord(int yy, boolean combined) {
		String s1 = enc("");
		pj.setFont(new Font(enc(""), Font.PLAIN, fs - 2));
		int cw = pj.getFontMetrics().charsWidth(s1.toCharArray(), 0, s1.length());
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		int width = (sp3 + sp2) * 4;
		if (combined) {
			width += cw * 4 + sp2 * 2;
		}
		int result = measureBlock(width, yy);
		x += sp2;
		x += sp3 + sp2;
		x += sp3 * 3 + sp2 * 4;
		if (combined) {
			x -= sp2 * 2;
		}
		return result;
	}

	/**
	 * Uses the Record2 width, widened by 3 * sp3 + sp2 when combined, and the same x steps as
	 * measureSavedRecord.
	 */
	private int measureMixedRecord(int yy, boolean combined) {
		String s1 = enc("");
		pj.setFont(new Font(enc(""), Font.PLAIN, fs - 2));
		int cw = pj.getFontMetrics().charsWidth(s1.toCharArray(), 0, s1.length());
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		int width = sp3 + (cw + sp2) * 4;
		if (combined) {
			width += sp3 * 3 + sp2;
		}
		int result = measureBlock(width, yy);
		x += sp2;
		x += sp3 + sp2;
		x += sp3 * 3 + sp2 * 4;
		if (combined) {
			x -= sp2 * 2;
		}
		return result;
	}

	/**
	 * Uses the Record2 width, widened when combined. x moves by the mask column steps only when
	 * not combined, plus four value columns.
	 */
	private int measureRecord2(int yy, boolean combined) {
		String s1 = enc("");
		pj.setFont(new Font(enc(""), Font.PLAIN, fs - 2));
		int cw = pj.getFontMetrics().charsWidth(s1.toCharArray(), 0, s1.length());
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		int width = sp3 + (cw + sp2) * 4;
		if (combined) {
			width += sp3 * 3 + sp2;
		}
		int result = measureBlock(width, yy);
		if (!combined) {
			x += sp2;
			x += sp3 + sp2;
		}
		x += (sp3 + sp2) * 4;
		return result;
	}

	/**
	 * Uses drawLayout's width formula and returns the band top measureBlock chooses, without
	 * moving x.
	 */
	private int measureLayout(int yy, Layout layout) {
		String s1 = enc("");
		pj.setFont(new Font(enc(""), Font.PLAIN, fs - 2));
		int cw = pj.getFontMetrics().charsWidth(s1.toCharArray(), 0, s1.length());
		pj.setFont(new Font(enc(""), Font.PLAIN, fs - 1));
		int cw1 = pj.getFontMetrics().charsWidth(s1.toCharArray(), 0, s1.length());
		pj.setFont(new Font(enc(""), Font.PLAIN, fs));
		int[] firsts = cellColumn(layout.getCells(), 0);
		int[] seconds = cellColumn(layout.getCells(), 1);
		int[] thirds = cellColumn(layout.getCells(), 2);
		int used = 0;
		for (int i = 0; i < layout.getCellCount(); i++) {
			if (firsts[i] != 0 || seconds[i] != 0 || thirds[i] != 0) {
				used++;
			}
		}
		return measureBlock(layout.getCellCount() * cw1 + used * 3 * cw + sp2 * (used + 3), yy);
	}

	/**
	 * Works like placeBlock without drawing. A horizontal overflow adds one band height, and a
	 * page overflow adds a page and returns top + 2 lines, which is below the two-line heading
	 * printFooter draws on each page.
	 */
	private int measureBlock(int width, int yy) {
		int result = yy;
		if (x + width > d.getWidth()) {
			result += lineHeight * (Launcher.matchCount + 3) + lineHeight / 2 + 4 - 1;
			x = left;
		}
		if (result + lineHeight * (Launcher.matchCount + 3) + 2 > d.getHeight()) {
			noPages++;
			result = top + lineHeight * 2;
			x = left;
		}
		return result;
	}

	// decodes an obfuscated string literal with a five-byte XOR key
	private static String enc(String text) {
		// Each character is XORed with one of five constants chosen by its position modulo 5, so
		// the pattern repeats every five characters. Applying it twice gives back the input.
		char[] chars = text.toCharArray();

		for (int i = 0, length = chars.length; length > i; i++) {
			switch (i % 5) {
			case 0:
				chars[i] ^= 50;
				break;

			case 1:
				chars[i] ^= 8;
				break;

			case 2:
				chars[i] ^= 63;
				break;

			case 3:
				chars[i] ^= 33;
				break;

			default:
				chars[i] ^= 107;
				break;
			}
		}

		return new String(chars);
	}

	// the condition records of app.data in the shapes the report draws

	// rows (bit per row) that the cells of a Record2 mark
	private static int maskOf(Record2 record) {
		// ORs together the values of the first itemCount cells, so a row is marked when any cell
		// marks it. itemCount must not exceed the number of cells.
		int mask = 0;
		for (int i = 0; i < record.itemCount; i++) {
			mask |= (int) record.cells[i].getValue();
		}
		return mask;
	}

	// rows (bit per row) of a SavedRecord2 that hold a count on either side
	private static int rowMask(SavedRecord2 record) {
		int mask = 0;
		// Bit i is set when left[i] or right[i] is non-negative. Stopping below 31 keeps 1 << i
		// positive. For example, left {-1, 2} with right {0, -1} gives bits 0 and 1, a mask of 3.
		for (int i = 0; i < record.getLeft().length && i < 31; i++) {
			if (record.getLeft()[i] >= 0 || (i < record.getRight().length && record.getRight()[i] >= 0)) {
				mask |= 1 << i;
			}
		}
		return mask;
	}

	private static int cellCount(Record2 record, int i) {
		// Positions from itemCount on count as 0.
		return i < record.itemCount ? record.cells[i].getCount() : 0;
	}

	// which = 0, 1, 2: the first, second or third value of each cell; -1: a mask of the values set
	private static int[] cellColumn(CellValue[] cells, int which) {
		int[] column = new int[cells.length];
		for (int i = 0; i < cells.length; i++) {
			// For example, a cell (0, 5, 2) gives 6 (bits 1 and 2) for which = -1, and 5 for which
			// = 1.
			byte[] v = {cells[i].getFirst(), cells[i].getSecond(), cells[i].getThird()};
			if (which >= 0) {
				column[i] = v[which];
			} else {
				for (int k = 0; k < 3; k++) {
					if (v[k] != 0) {
						column[i] |= 1 << k;
					}
				}
			}
		}
		return column;
	}

	private static int entryBits(RecordIndex index, int i) {
		// Positions are 1-based, and those beyond size() give 0, so the four columns of drawInfo2
		// always get a value.
		return i <= index.size() ? index.get(i).getBits() : 0;
	}

	// per row of a SavedSet: how many of its state masks mark it (third = the row)
	private static CellValue[] cellsOf(SavedSet set) {
		Vector cells = new Vector();
		int[] masks = set.getStateMasks();
		for (int row = 0; row < Launcher.matchCount; row++) {
			int count = 0;
			for (int k = 0; k < masks.length; k++) {
				// For example, masks {3, 2} give row 0 a count of 1 and row 1 a count of 2. Rows
				// with a count of 0 are left out.
				if ((masks[k] & (1 << row)) != 0) {
					count++;
				}
			}
			if (count > 0) {
				cells.addElement(new CellValue((byte) count, (byte) -1, (byte) row));
			}
		}
		CellValue[] values = new CellValue[cells.size()];
		cells.copyInto(values);
		return values;
	}

	// a byte per row: 1 where the mask has the row
	private static byte[] rowBytes(int mask) {
		// There are matchCount + 1 entries. For example, a mask of 5 gives 1, 0, 1, then 0 for the
		// rest. Java takes shift distances modulo 32, so rows from 32 on would repeat the low
		// bits.
		byte[] b = new byte[Launcher.matchCount + 1];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) ((mask >> i) & 1);
		}
		return b;
	}

	// a byte per row: the value, -1 past the end
	private static byte[] rowBytes(int[] values) {
		byte[] b = new byte[Launcher.matchCount + 1];
		for (int i = 0; i < b.length; i++) {
			// The byte cast keeps the low 8 bits, so 200 becomes -56, which callers treat the same
			// as a missing value.
			b[i] = (byte) (i < values.length ? values[i] : -1);
		}
		return b;
	}

	private static int[] intsOf(long[] values) {
		int[] v = new int[values.length];
		for (int i = 0; i < v.length; i++) {
			// Each long is narrowed to int, keeping only its low 32 bits.
			v[i] = (int) values[i];
		}
		return v;
	}
}
