/*
 * Compares every nonzero record of one journal against a sample set loaded from another journal,
 * and tallies how closely each record matches, as a `Runnable` for a worker thread. `run` first
 * reads the samples from the journal named by the owner plus a suffix chosen by level. It then
 * streams the owner's journal block by block, counting how many samples reach each match score
 * from 10 to 15. Each record is filed under the category of its highest nonzero score, with
 * per-category minimum and maximum tallies kept in `counts`. A caller polls `getPercent` and
 * `isCancelled`, and may call `requestStop` to end either pass early.
 */
package app.ui;

import app.data.BitCodec;
import app.data.Journal;
import javax.swing.JDialog;

public class CalculationWorker implements Runnable {
	
	private int level = 13;
	/**
	 * `counts[0]` holds per-category minima and `counts[1]` holds maxima, indexed by category 0–5
	 * and then by match score minus 10.
	 */
	private int[][][] counts = new int[2][6][6];
	/**
	 * Slots 0–5 count records per category; slot 6 counts records for which no sample scored 10 or
	 * more.
	 */
	private int[] categoryCounts = new int[7];;
	private int sampleCount = 0;
	private boolean cancelled = false;
	private int progressValue = 0;
	private int processedCount;
	private int totalCount;
	private boolean stopRequested = false;
	
	JDialog dialog;

	public CalculationWorker(JDialog dialog, int level) {
		this.dialog = dialog;
		this.level = level;
	}

	public int getSampleCount() {
		return sampleCount;
	}

	public int[][][] getCounts() {
		return counts;
	}

	public int[] getCategoryCounts() {
		return categoryCounts;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void requestStop() {
		this.stopRequested = true;
	}
	
	/**
	 * Before `run` sets `totalCount`, both values are zero and this returns 100; otherwise, for
	 * example, 250 of 1000 processed gives 25.
	 */
	public int getPercent() {
		if (processedCount == totalCount) {
			return 100;
		}
		return processedCount * 100 / totalCount;
	}
	
	public void run() {
		int blockSize = 25000, sampleCountLocal = 0;
		String key = new String();
		// Any level other than 10 to 13 leaves the suffix empty, so the owner's journal itself
		// supplies the samples.
		if (level == 13) {
			key = unscramble("");
		} 
		if (level == 12) {
			key = unscramble("");
		}
		if (level == 11) {
			key = unscramble("");
		}
		if (level == 10) {
			key = unscramble("");
		}
		Journal reader = new Journal(Launcher.owner + key, Launcher.key);
		reader.load();
		// A header score of zero or less means there are no samples, so the run ends without
		// touching `counts`.
		if (reader.header.getScore() <= 0) {
			reader.closeStreams();
			return;
		}
		long[] emitData = new long[blockSize];
		int available = blockSize, capacity = 0;
		TripleBitCounter encoder = new TripleBitCounter();
		int codeCounts[] = new int[16];
		// The header score sizes the sample array, and only nonzero longs are copied into it, in
		// read order.
		sampleCount = (int) reader.header.getScore();
		long[] samples = new long[sampleCount];
		int index = 0;
		reader.data.open();
		// Reading goes on while each call fills a whole block of 25000; a shorter read is the last
		// block. `capacity` is the running read offset.
		while (blockSize == available) {
			available = reader.readLongs(emitData, capacity, blockSize);
			capacity += available;
			for (int i=0; i < available; i++) {
				if (stopRequested) {
					cancelled = true;
					break;
				}
				if (emitData[i] != 0L) {
					samples[index++] = emitData[i];
				}
			}
		}
		reader.data.close();
		reader.closeStreams();
		if (cancelled) {
			return;
		}
		
		// initialize counts
		for (int c=0;c<6;c++) {
			for (int r=0;r<6;r++) {
				counts[0][c][r] = 99999999;
				counts[1][c][r] = 0;
			}
		}
		
		reader = new Journal(Launcher.owner, Launcher.key);
		reader.load();
		reader.data.open();
		// Progress is measured against this header score, while `processedCount` counts only
		// nonzero records.
		totalCount = (int) reader.header.getScore();
		processedCount = 0;
		available = blockSize;
		int offset = 0;
		while (blockSize == available) {
			available = reader.readLongs(emitData, offset, blockSize);
			offset += available;
			if (stopRequested) {
				cancelled = true;
				break;
			}
			for (int i=0; i < available; i++) {
				if (stopRequested) {
					cancelled = true;
					break;
				}
				if (emitData[i] != 0L) {
					// Only slots 10 to 15 are cleared per record because only they are read below;
					// lower slots accumulate but are never used.
					codeCounts[15] = 0;
					codeCounts[14] = 0;
					codeCounts[13] = 0;
					codeCounts[12] = 0;
					codeCounts[11] = 0;
					codeCounts[10] = 0;
					processedCount++;
					for (int j=0; j < sampleCount; j++) {
						int count = encoder.countMaskedBits(emitData[i], samples[j]);
						// A masked score of 14 is rechecked with the codec's exact count, whose
						// result replaces it. If that result is 15, slot 14 is bumped here and
						// slot 15 is bumped below, so one sample counts in both.
						if (count == 14) {
							BitCodec b = new BitCodec();
							count = b.countMatches(emitData[i], samples[j]);
							if (count == 15) {
								codeCounts[14]++;
							}
						}
						codeCounts[count]++;
					}
					// The highest nonzero slot wins: one sample at 12 and two at 14 put the record
					// in category 4. This overwrites the `level` field, so the constructor's value
					// is lost after a run.
					if (codeCounts[15] != 0) {
						level = 5;
					} else if (codeCounts[14] != 0) {
						level = 4;
					} else if (codeCounts[13] != 0) {
						level = 3;
					} else if (codeCounts[12] != 0) {
						level = 2;
					} else if (codeCounts[11] != 0) {
						level = 1;
					} else if (codeCounts[10] != 0) {
						level = 0;
					} else {
						categoryCounts[6]++;
						continue;
					}
					// Entry k of the chosen category tracks, across its records, the fewest and
					// most samples that scored 10+k.
					for (int j=10; j <= 15; j++) {
						if (counts[0][level][j - 10] > codeCounts[j]) {
							counts[0][level][j - 10] = codeCounts[j];
						}
						if (counts[1][level][j - 10] < codeCounts[j]) {
							counts[1][level][j - 10] = codeCounts[j];
						}
					}
					categoryCounts[level]++;
				}
			}
		}
		reader.data.close();
		reader.closeStreams();
		// This is also set on normal completion, so it doubles as the end-of-run signal for
		// pollers.
		cancelled = true;
	}
	
	/**
	 * For each of 16 positions, prints which of three 16-bit lanes (bits i, i+16 and i+32) has
	 * that bit set, one row per position.
	 */
	private void printBits(long test) {
		long mask = 1L;
		for (int i=0; i < 16; i++) {
			System.out.print(i + unscramble(""));
			if ((test & (mask << i)) != 0) {
				System.out.print(unscramble(""));
			}
			if ((test & (mask << (i + 16))) != 0) {
				System.out.print(unscramble(""));
			}
			if ((test & (mask << (i + 32))) != 0) {
				System.out.print(unscramble(""));
			}
			System.out.println(unscramble(""));
		}
	}

	/**
	 * XOR-decodes an obfuscated string literal.
	 */
	private static String unscramble(String stringToDecode) {
		char[] chars = stringToDecode.toCharArray();
		int maskLength = chars.length;
		for (int i=0; i < maskLength; i++) {
			int maskBits = 0;
			// Each character is XORed with one of five masks picked by its position modulo 5, so
			// applying the method twice restores the input.
			switch (i % 5) {
				case 0 : maskBits = 'x'; break;
				case 1 : maskBits = 'S'; break;
				case 2 : maskBits = '3'; break;
				case 3 : maskBits = 'b'; break;
				default: maskBits = 'I'; break;
			}
			char currentChar = chars[i];
			int currentCharInt = currentChar;
			currentCharInt ^= maskBits;
			chars[i] = (char) currentCharInt;
		}
		return new String(chars);
	}


}
