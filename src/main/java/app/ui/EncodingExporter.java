/*
 * Converts a paged source file into a journal of packed longs, as a `Runnable` for a worker
 * thread. `prepare` must come first: it opens the target journal and reads the source's record and
 * trailer sizes. `run` reads source blocks of 16320 rows and turns each row's three 16-bit masks
 * into a long through the codec. It keeps only the low 15 bits of each lane and writes every block
 * to the journal. On completion the header stores the OR of all results, the trailer size and the
 * nonzero count; `cancel` during a run makes `run` delete the output instead.
 */
package app.ui;

import java.io.File;

import javax.swing.JDialog;

import app.data.BitCodec;
import app.data.Journal;
import app.filechooser.PagedFileReader;
import app.widgets.OptionDialogs;

public class EncodingExporter implements Runnable {
	
	JDialog dialog;
	
	/**
	 * Starts true so `isDone` reports done before `run` begins; `run` clears it, and `cancel` sets
	 * it again to stop the loop.
	 */
	private boolean finished = true;
	private int progressCount = 0;
	private String key = new String();
	Journal reader;
	File file;
	int fileIndex = 0, blockCount, remainder;
	String label;
	long totalSize;
	long bitsAccum;
	BitCodec encoder = new BitCodec();
	String outputPath = new String();
	PagedFileReader source;
	int matchedCount = 0;

	public EncodingExporter(JDialog dialog) {
		this.dialog = dialog;
	}


	/**
	 * The journal is opened at the `outputPath` argument, while the `outputPath` field is set to
	 * the input file that the paged reader reads.
	 */
	public void prepare(String inputFile, String key, String outputPath) {
		this.key = key;
		this.outputPath = inputFile;
		reader = new Journal(outputPath, key);
		reader.load();
		source = new PagedFileReader(this.outputPath);
		this.bitsAccum = source.getRecordCount();
		totalSize = bitsAccum + source.getTrailerSize();
		// The total is split into 16320-row blocks; for example, 40000 gives 2 full blocks and a
		// remainder of 7360.
		blockCount = (int) (totalSize / 16320);
		remainder = (int) (totalSize % 16320);
		source.closeStream();
	}

	public int getProgress() {
		return progressCount;
	}

	public boolean isDone() {
		return finished;
	}

	public void cancel() {
		finished = true;
	}

	public void run() {
		finished = false;
		long usedBits = 0L;
		// With an empty key or path, a message is shown and `run` returns before opening the
		// journal data.
		if ((key.length() == 0) || (outputPath.length() == 0)) {
			finished = true;
			OptionDialogs.showMessage(dialog, unscramble(""), unscramble(""));
			return;
		}
		reader.data.open();
		reader.data.create();
		long[] data = new long[16320];
		source.setBlockSize(16320);
		int items = 0;
		byte[][] comparisonMatrix = new byte[16][3];
		int index = 0;
		long[] results;
		int segment = 0, startIndex;
		int nonZeroResults = 0;
		long lookupKey = 0L;
		// 32767 keeps bits 0–14, so `lookupKey` clears bit 15 of each of the three lanes and every
		// bit above 47.
		long mask = 32767L;
		lookupKey = mask | (mask<<16) | (mask<<32);
		while ((segment < totalSize) && (! finished)) {
			if (source.values != null) {
				source.values = null;
				source.values = new int[16320][3];
			}
			// `readBlock` takes a 1-based block number, hence `index + 1`; `index` advances even
			// when a read fails.
			if (!finished && source.readBlock(index + 1)) {
				source.closeSegment();
				startIndex = 0;
				results = new long[16320];
				// For each row, bit x of lane y becomes a 0/1 entry at `[x][y]` of the 16×3 matrix
				// handed to the codec.
				for (int i=0; i < source.values.length; i++) {
					for (int y=0; y < 3; y++) {
						for (int x=0; x < 16; x++) {
							comparisonMatrix[x][y] = (byte) 0;
						}
					}
					for (int y=0; y < 3; y++) {
						for (int x=0; x < 16; x++) {
							if ((source.values[i][y] & (1 << x)) != 0) {
								comparisonMatrix[x][y]++;
							}
						}
					}
					results[i] = encoder.encode(comparisonMatrix);
					results[i] &= lookupKey;
					usedBits |= results[i];
					if (results[i] != 0L) {
						nonZeroResults++;
					}
					// `startIndex` counts the rows of this block, capped at `totalSize`, and is
					// both the count written and the amount added to `segment`.
					if (startIndex < totalSize) {
						startIndex++;
					}
				}
				reader.writeLongsEncoded(results, startIndex);
				segment += startIndex;
			}
			index++;
			// Progress reports nonzero results so far, not rows read.
			progressCount = nonZeroResults;
			matchedCount = progressCount;
		}
		reader.data.close();
		// Reaching here with `finished` set means `cancel` was called mid-run, so the partial
		// journal is deleted and `matchedCount` becomes -1.
		if (finished) {
			matchedCount = -1;
			reader.data.close();
			reader.data.delete();
		} else {
			// The header's fields carry export data: play time holds the OR of all used bits,
			// lives holds the trailer size, both score fields hold the nonzero count, and the slot
			// is 10.
			reader.header.setPlayTime(usedBits);
			reader.header.setLives(source.getTrailerSize());
			reader.header.setBestScore(matchedCount);
			reader.header.setScore((long) matchedCount);
			reader.header.setSlot(10);
			reader.save();
		}
		reader.closeStreams();
		finished = true;
	}
	
	private String nextFileSuffix() {
		String num = Integer.toString(fileIndex);
		while (num.length() < 3) {
			num = "" + num;
		}
		return "" + num;
	}

	/**
	 * Packs a value into four bytes of 2-bit levels.
	 */
	private byte[] encodeBlock(long data) {
		// Decodes the long into a 16×3 level matrix and packs the 16 entries two bits each, four
		// per byte. Entries with levels 2, 1, 0, 0 give byte 2 + (1<<2) = 6, and an entry with no
		// level set also packs as 0.
		int none = 0, one = 1, two = 2;
		byte[] b = new byte[4];
		int val;
		byte[][] threeLvlMatrix = encoder.decode(data);
		int index = 0;
		for (int y=0; y < 4; y++) {
			b[y] = 0;
			for (int x=0; x < 4; x++) {
				if ((y == 4) && (x == 4)) {
				} else {
					if (threeLvlMatrix[index][0] == 1) {
						val = none;
						b[y] |= (val << (x * 2));
					} else if (threeLvlMatrix[index][1] == 1) {
						val = one;
						b[y] |= (val << (x * 2));
					} else if (threeLvlMatrix[index][2] == 1) {
						val = two;
						b[y] |= (val << (x * 2));
					}
					index++;
				}
			}
		}
		return b;
	}

	/**
	 * XOR-decodes an obfuscated string literal.
	 */
	private static String unscramble(String producerKey) {
		char[] array = producerKey.toCharArray();
		int length = array.length;
		for (int i=0; i < length; i++) {
			int mask = 0;
			// The mask repeats every five characters, chosen by position modulo 5.
			switch (i % 5) {
				case 0 : mask = 'l'; break;
				case 1 : mask = 'C'; break;
				case 2 : mask = '\26'; break;
				case 3 : mask = 'C'; break;
				default: mask = ','; break;
			}
			char c = array[i];
			int d = c;
			d ^= mask;
			array[i] = (char) d;
		}
		return new String(array);
	}

}
