package app.ui;

import java.util.Vector;

import javax.swing.JDialog;

/**
 * The history check of one kind of condition: counts the past results (packed
 * columns) that meet every condition of that kind in the current data file,
 * each tested as the calculation run tests it (ProgressDialog.Condition). For
 * RecordRangeDialog's grid category the conditions are the grid conditions of
 * level 1. A kind with no condition in the file stops without a count.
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
		Vector conditions = Launcher.license == null ? new Vector() : conditionsOfType();
		if (conditions.size() == 0) {
			stopped = true;
			done = true;
			return;
		}
		int hits = 0;
		for (int i = 0; i < codes.size(); i++) {
			if (meetsAll(conditions, ((Long) codes.elementAt(i)).longValue())) {
				hits++;
			}
		}
		result = hits;
		done = true;
	}

	private Vector conditionsOfType() {
		Vector all = ProgressDialog.Condition.readAll(Launcher.license);
		Vector conditions = new Vector();
		for (int i = 0; i < all.size(); i++) {
			ProgressDialog.Condition c = (ProgressDialog.Condition) all.elementAt(i);
			if (type == RecordRangeDialog.GRID_CATEGORY ? c.level == 1 : c.level == 0 && c.kind == type) {
				conditions.addElement(c);
			}
		}
		return conditions;
	}

	private static boolean meetsAll(Vector conditions, long result) {
		for (int i = 0; i < conditions.size(); i++) {
			if (!((ProgressDialog.Condition) conditions.elementAt(i)).accepts(result)) {
				return false;
			}
		}
		return true;
	}
}
