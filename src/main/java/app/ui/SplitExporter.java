/*
 * Splits a journal's longs into numbered chunk files of four-byte records plus a six-byte summary
 * file. `prepare` opens the journal and takes its header score as the record total. `run` reads up
 * to 16320 longs at a time, writes each long as four bytes through `encodeBlock`, and tracks zero
 * markers and nonzero records written. The summary stores the chunk count, the last chunk's byte
 * length and the zero count, each low byte first. `saveAll` writes the same files without progress
 * tracking and leaves the zero-count bytes at 0.
 */
package app.ui;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JDialog;

import app.data.BitCodec;
import app.data.Journal;
import app.widgets.OptionDialogs;

public class SplitExporter implements Runnable {
	
	JDialog dialog;
	/**
	 * Starts true, is cleared when `run` starts, and is set again on completion or on an I/O
	 * error.
	 */
	private boolean finished = true;
	private int chunkEnd = 0;
	private String key = new String();
	Journal reader;
	File file;
	int fileIndex = 0, blockCount, remainder;
	String label;
	long totalSize;
	int zeroCount = 0;
	BitCodec encoder = new BitCodec();
	String outputPath = new String();
	int written = 0;

	public SplitExporter(JDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * `key0` is both the journal key and the directory joined with `key1` to form the base output
	 * path, to which each chunk file appends a suffix.
	 */
	public void prepare(String key0, String key1) {
		key = key0;
		this.outputPath = key1;
		reader = new Journal(key1, key0);
		reader.load();
		reader.data.open();
		totalSize = reader.header.getScore();
		blockCount = (int) (totalSize / 16320);
		remainder = (int) (totalSize % 16320);
		outputPath = Launcher.joinPath(key, outputPath);
	}
	
	public int getWritten() {
		return written;
	}

	public boolean isDone() {
		return finished;
	}
	
	public void run() {
		finished = false;
		if ((key.length() == 0) || (outputPath.length() == 0)) {
			finished = true;
			OptionDialogs.showMessage(dialog, unscramble(""), unscramble(""));
			return;
		}
		int allocation = 16320, items = 0, offset = 0, segment = 0, source = 0;
		long[] buffer = new long[allocation];
		zeroCount = 0;
		byte[] diskBuffer = new byte[6];
		try {
			while (offset < totalSize) {
				segment = reader.data.readLongsBulk(buffer, offset, allocation);
				items++;
				offset += segment;
				chunkEnd = offset;
				File file = new File(outputPath + nextFileSuffix());
				fileIndex++;
				FileOutputStream writer = new FileOutputStream(file);
				// The `zeroCount` snapshot turns into this chunk's nonzero total: 16320 longs read
				// with 20 zeros add 16300 to `written`.
				int startZeroCount = zeroCount;
				for (int j=0; j < segment; j++) {
					writer.write(encodeBlock(buffer[j]));
				}
				source = segment - (zeroCount - startZeroCount);
				written += source;
				// `chunkEnd` briefly holds the running offset, then ends up holding the chunk's
				// nonzero count.
				chunkEnd = source;
				writer.close();
			}
			reader.closeStreams();
			File file = new File(outputPath + unscramble(""));
			FileOutputStream writer = new FileOutputStream(file);
			// Each 16-bit value is stored low byte first, so 300 chunks give bytes 44 then 1;
			// values above 65535 lose their high bits.
			diskBuffer[1] = (byte) ((items & 0xFF00) >> 8);
			diskBuffer[0] = (byte) (items);
			// The last chunk's length in bytes, at four bytes per record.
			int t = segment * 4;
			diskBuffer[3] = (byte) ((t & 0xFF00) >> 8);
			diskBuffer[2] = (byte) (t);
			diskBuffer[5] = 0;
			diskBuffer[4] = 0;
			diskBuffer[5] = (byte) ((zeroCount & 0xFF00) >> 8);
			diskBuffer[4] = (byte) (zeroCount);
			writer.write(diskBuffer);
			writer.close();
			finished = true;
		} catch (FileNotFoundException e) {
			finished = true;
			System.out.println(e.toString());
		} catch (IOException e) {
			finished = true;
			System.out.println(e.toString());
		}
	}
	
	private String nextFileSuffix() {
		String num = Integer.toString(fileIndex);
		while (num.length() < 3) {
			num = "" + num;
		}
		return "" + num;
	}
	
	/**
	 * Packs a value into four bytes of 2-bit levels; a zero value is
	 * written as a marker and counted.
	 */
	private byte[] encodeBlock(long data) {
		int none = 0, one = 1, two = 2;
		byte[] b = new byte[4];
		int val;
		byte[][] threeLvlMatrix = encoder.decode(data);
		int index = 0;
		// Packed levels reach at most 2 per bit pair, so the loop never yields a 0xFF byte. The
		// last byte of 0xFF therefore marks a zero long unambiguously.
		if (data == 0L) {
			b[3] = (byte) 0xff;
			zeroCount++;
			return b;
		}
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
	 * This does not reset `fileIndex`, so running it after `run` continues the chunk numbering;
	 * I/O errors go to the caller instead of being caught.
	 */
	public void saveAll() throws IOException {
		int allocation = 16320, items = 0, offset = 0, segment = 0;
		long[] buffer = new long[allocation];
		byte[] diskBuffer = new byte[6];
		while (offset < totalSize) {
			segment = reader.data.readLongsBulk(buffer, offset, allocation);
			items++;
			offset += segment;
			File file = new File(outputPath + nextFileSuffix());
			fileIndex++;
			FileOutputStream writer = new FileOutputStream(file);
			for (int j=0; j < segment; j++) {
				writer.write(encodeBlock(buffer[j]));
			}
			writer.close();
		}
		reader.closeStreams();
		File file = new File(outputPath + unscramble(""));
		FileOutputStream writer = new FileOutputStream(file);
		diskBuffer[1] = (byte) ((items & 0xFF00) >> 8);
		diskBuffer[0] = (byte) (items);
		int t = segment * 4;
		diskBuffer[3] = (byte) ((t & 0xFF00) >> 8);
		diskBuffer[2] = (byte) (t);
		diskBuffer[5] = 0;
		diskBuffer[4] = 0;
		writer.write(diskBuffer);
		writer.close();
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
				case 0 : mask = '\\'; break;
				case 1 : mask = '\b'; break;
				case 2 : mask = 'G'; break;
				case 3 : mask = '['; break;
				default: mask = '$'; break;
			}
			char c = array[i];
			int d = c;
			d ^= mask;
			array[i] = (char) d;
		}
		return new String(array);
	}
}
