/*
 * Checks a claimed score against a 64-bit bit set and lowers it when it claims more than the bits
 * support. applyScore groups the bits according to mode (300, 400 or 700), counts how many groups
 * reach each threshold from 0 to 5, sets achievement flags from those counts, subtracts the
 * per-flag values whose flags are not set, and writes the result, and possibly a limit, back
 * through ScoreWriter or ScoreSink. flags persists across calls on one instance and is only ever
 * set true.
 */
package app.tools;

public class ScoreCalculator {


	boolean [] flags = new boolean [] { false, false, false, false, false, false, false };

	/**
	 * Selects the grouping in countGroups; any other value leaves groups null.
	 */
	int mode = 0;

	public ScoreCalculator(int mode) {
		super();
		this.mode = mode;
	}

	private int[] countGroups(long sourceBits) {

		int [] groups = null;
		byte[][] bytesC = new byte [55][2];

		// Rows 1 to 54 of column 0 hold bits 10 to 63; row 0 of column 0 is never set.
		byte[][] bits = toBitGrid(sourceBits);

		switch (mode) {
			case 300:
				groups = new int [10];

				for (int i = 0; i < 55; i ++) {
					if (bits [i][0] != 0) {
						// Mode 300 groups by the last digit of the row, so row 23 counts toward
						// group 3.
						groups [i - (int) (i / 10) * 10] ++;
					}
				}
				break;

			case 400:
				groups = new int [6];

				for (int i = 0; i < 55; i ++) {
					if (bits [i][0] != 0) {
						// Mode 400 groups by tens, so rows 0 to 54 fall into groups 0 to 5.
						groups [(int) (i / 10) ] ++;
					}
				}
				break;

			case 700:
				groups = new int [10];

				for (int i = 0; i < 55; i++) {
					if (bits [i][0] != 0) {
						int o = 0;
						String digits = "";

						digits = "" + (i + 1);
						if ((i + 1) < 10) o = (i + 1);

						// reduce the number to its digit root
						while (digits.length () > 1) {
							o = (Integer.valueOf(digits.substring (0, 1))+Integer.valueOf(digits.substring (1, 2)));
							digits = Integer.valueOf(o).toString ();
						}

						groups [o]++;
					}
				}
				break;

		} // case

		return groups;

	}

	/**
	 * Sorts in place, so the caller's groups array is reordered too; thresholdCounts is unaffected
	 * because it only counts.
	 */
	private int[] sortDescending(int [] groups) {

		int [] sorted = groups;
		
		for (int i = 1; i < groups.length; i++) {
			for (int i1 = 0; i1 < (groups.length - 1); i1 ++) {
				if (sorted [i1] < sorted [i1 + 1]) {
					int old = sorted [i1];
					sorted [i1] = sorted [i1 + 1];
					sorted [i1 + 1] = old;
				}
			} // i1
		} // i

		return sorted;

	}

	/**
	 * thresholds[t] is how many groups hold at least t bits, so groups {3,1,0} give {3,2,1,1,0,0}.
	 */
	private int[] thresholdCounts(int[] groups) {

		int [] thresholds = new int [6];

		for (int i = 0; i <= 5; i++) {
			thresholds [i] = countAtLeast (i, groups);
		}

		return thresholds;

	}

	private int countAtLeast(int threshold, int[] groups) {

		int y = 0;
		for (int i = 0; i < groups.length; i ++) {
			if (groups [i] >= threshold) y++;
		}

		return y;
	}

	private int[] copyArray(
			int[] groups) {

		int [] arr = new int [groups.length];

		for (int i = 0; i < groups.length; i ++) {
			arr [i ] = groups [i];
		}

		return arr;
	}

	protected boolean applyScore(long storeBits, ScoreInput scoreInput) {

		boolean changedScore = false;

		int[] groups = {};
		int[] sorted = {};
		int[] thresholds = {};
		int[] storeScores = {};

		groups = countGroups (storeBits);
		sorted = sortDescending (groups);
		thresholds = copyArray (thresholdCounts (groups));

		this.updateFlags (thresholds);

		int score = scoreInput.getScore ();
		int oldScore = score;
		int rowCol = scoreInput.getFirstLimit();
		int limit = scoreInput.getSecondLimit();

		for (int i = 0; i < 7; i ++ ) {
			if (
					((score & storeScores [i]) != 0)
					&& (!flags [i])
			) {
				score -=  storeScores [i];
				changedScore = true;
			}
		}

		// When no value was subtracted but a limit is given, the score must still equal the sum
		// over the flag range chosen by the limits.
		if (!changedScore && (rowCol > -1 || limit > -1)) {
			if (sumFlaggedRange (scoreInput.getFirstLimit (), scoreInput.getSecondLimit ()) != score) {
				changedScore = true;
			}
		}

		if (changedScore) {

			// With any limit set, scoreInput must also be a ScoreWriter; otherwise it must be a
			// ScoreSink, or the cast fails.
			if (scoreInput.getFirstLimit() > -1 || scoreInput.getSecondLimit() > -1) {
				
				((ScoreWriter) scoreInput).setScore (score);

				if (scoreInput.getFirstLimit() > -1 && score > 0) {
					byte rowLimit = ((Integer) this.highestFlaggedValue ()).byteValue ();
					if (scoreInput.getFirstLimit() < rowLimit) {
						((ScoreWriter) scoreInput).setScore (rowLimit);
					}
				}

				if (scoreInput.getSecondLimit() > -1 && score > 0) {
					byte flags = 5;
					// The second limit is capped at the largest group count, at most 5, taken from
					// the descending sort.
					if (sorted [0] <= 5) flags = (byte) ((int) sorted [0]);
					if (scoreInput.getSecondLimit() > flags) {
						((ScoreWriter) scoreInput).setLimit(flags);
					}
				}

				int sumFlaggedRange = sumFlaggedRange (rowCol, limit);
				if (sumFlaggedRange != scoreInput.getScore () && scoreInput.getScore () != 0) {
					// Stores the range sum; the result is reported as unchanged when that sum
					// still contains every bit of the original score.
					if ((sumFlaggedRange & oldScore) == oldScore) changedScore = false;
					((ScoreWriter) scoreInput).setScore (sumFlaggedRange);
				}
			}
			else {
				((ScoreSink) scoreInput).setScore (score);
			}

		}

		return changedScore;

	}

	/**
	 * Counts only bits 10 to 63; the low ten bits are ignored.
	 */
	public int countBits(long bits) {
		int y = 0;
		for (int i = 0; i < 54; i ++) {
			if ((bits & (1L << (i+10))) != 0) {
				y++;
			}
		}
		return y;
	}

	public byte[][] toBitGrid(long bits) {

		byte[][] bitGrid = new byte [55][2];

		for (int i = 0; i < 64; i++) {

			if ((bits & (1L << i)) != 0) {

				// Bits 0 to 9 go to column 1 of rows 0 to 9; bit 10 lands in row 1 of column 0.
				if (i < 10) {
					bitGrid [i][1] = 1;
				}
				else {
					bitGrid [(i - 9)][0] = 1;
				}
			}
		}
		return bitGrid;
	}

	private void updateFlags(
			int[] thresholds) {

		// Groups {4,1,0} give thresholds[4]=1 and thresholds[1]=2, which sets flag 1 but not flag
		// 0.
		if (thresholds [5] > 0) flags [0] = true;
		if (thresholds [4] > 0 && thresholds [1] > 1) flags [1] = true;
		if (thresholds [3] > 0) { 
			if (thresholds [2] > 1) flags [2] = true;
			if (thresholds [1] > 2) flags [3] = true;
		}
		if (thresholds [2] > 0) { 
			if (thresholds [2] > 1 && thresholds [1] > 2) flags [4] = true;
			if (thresholds [1] > 3) flags [5] = true;
		}
		if (thresholds [1] > 4) flags [6] = true;

	}

	private int highestFlaggedValue() {

		int[] storeScores = {};

		int y = 1;

		// Scans from the highest flag index down; returns 1 when no flag is set.
		for (int i = flags.length - 1; i >= 0; i--) {
			if (flags [i] == true) {
				y = storeScores [i];
				return y;
			}
		}

		return y;

	}

	private int sumFlaggedRange(int rowCol, int limit) {

		int start = 0, end = flags.length;
		int[] storeScores = {};

		int y = 0;

		// Limit values 0 to 4 and rowCol values 1 to 5 narrow the range; others keep 0 and 7, so
		// limit 3 with rowCol 2 sums flags 2 to 5.
		switch (limit) {
			case 0: start = 7 ; break;
			case 1: start = 6 ; break;
			case 2: start = 4 ; break;
			case 3: start = 2 ; break;
			case 4: start = 1 ; break;
		}
		
		switch (rowCol) {
			case 1: end = 7 ; break;
			case 2: end = 6 ; break;
			case 3: end = 4 ; break;
			case 4: end = 2 ; break;
			case 5: end = 1 ; break;
		}

		for (int i = start; i < end; i ++) {
			if (flags [i]) y += storeScores [i];
		}

		return y;

	}

}
