package app.ui;

import java.util.Vector;

import javax.swing.JDialog;

import app.data.BitCodec;
import app.data.RecordData;

/**
 * The history check of one kind of condition: counts the past results (packed
 * columns) that meet every condition of that kind in the current data file.
 * Only the sign-count pages of ScheduleDialog (RecordData) are checked here;
 * for another kind the task stops without a count.
 */
public class ProgressTask implements Runnable {

	volatile boolean ready = false;
	private volatile boolean done = false;
	private volatile boolean stopped = false;
	private int result = 0;
	private int type = 0;
	private Vector codes = new Vector();
	JDialog dialog;

	public ProgressTask(JDialog dialog) {
		this.dialog = dialog;
	}

	public void configure(Vector codes) {
		this.codes = codes;
	}

	// the range of the results (start, end, first and last round) is the one the codes were read for
	public void configure(int start, int end, int first, int last, int type) {
		this.type = type;
		ready = true;
	}

	public boolean isDone() {
		return done;
	}

	public boolean isStopped() {
		return stopped;
	}

	public int getResult() {
		return result;
	}

	public void run() {
		int hits = 0;
		if (type != Launcher.slot11Type || Launcher.license == null) {
			stopped = true;
			done = true;
			return;
		}
		Vector records = savedPages();
		BitCodec codec = new BitCodec();
		for (int i = 0; i < codes.size(); i++) {
			byte[][] signs = codec.decode(((Long) codes.elementAt(i)).longValue());
			if (meetsPages(records, signs)) {
				hits++;
			}
		}
		result = hits;
		done = true;
	}

	// the saved pages of every group
	private Vector savedPages() {
		Vector records = new Vector();
		for (int group = 1; group <= Math.max(1, Launcher.license.getRecordCount()); group++) {
			for (int page = 1; ; page++) {
				Object saved = Launcher.license.getObject(group, type, page);
				if (!(saved instanceof RecordData)) {
					break;
				}
				records.addElement(saved);
			}
		}
		return records;
	}

	// each entry's counts of X or 2, of X and of 2 among its picked ones
	private static boolean meetsPages(Vector records, byte[][] signs) {
		for (int r = 0; r < records.size(); r++) {
			RecordData record = (RecordData) records.elementAt(r);
			for (int m = 0; m < record.getCount(); m++) {
				int x = 0, two = 0;
				for (int row = 0; row < Launcher.trialDays; row++) {
					if ((record.getRowMasks()[m] & (1 << row)) != 0) {
						x += signs[row][1];
						two += signs[row][2];
					}
				}
				if (!allows(record.getPairCounts()[m], x + two) || !allows(record.getFirstCounts()[m], x)
					|| !allows(record.getSecondCounts()[m], two)) {
					return false;
				}
			}
		}
		return true;
	}

	// a mask with no count picked allows any
	private static boolean allows(int mask, int count) {
		return mask == 0 || (mask & (1 << count)) != 0;
	}
}
