/*
 * Moves a batch of typed records from an incoming object stream into the database, with file
 * copies before and after. run first copies four suffix-named files between a drive-root path and
 * the storage directory (sendPrimary). writeEventsToFile then re-serializes each record from
 * sourceInput into a local file, and replayRecords reads that file back and turns each record into
 * SQL through the insertTypeN methods. For each type byte, copyTypeN and insertTypeN must handle
 * the same fields in the same order, because the stream has no other framing. The shared failed
 * counter sets the final status and decides whether sendSecondary runs; init must be called before
 * run.
 */
package app.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.JDialog;
import app.widgets.OptionDialogs;
import app.db.DbConnection;

class SyncWorker implements Runnable {
	static final String EMPTY_A = "";
	static final String EMPTY_B = "";
	static final String EMPTY_C = "";
	private final NumberingDialog owner;
	private String message;
	private FileComparer uploader;
	private String filePrefix;
	private String[] suffixes;
	private String[] paths;
	/**
	 * Stays 0 until run decides an outcome. It becomes 1 when records were replayed with no SQL
	 * failure, 2 when a file copy, the record copy or any SQL statement failed, and 3 when the
	 * source held no record before its end. It also stays 0 if run returns because the local file
	 * is missing, or if an IOException reaches run's catch.
	 */
	int status;
	private int pendingRecords;
	private int recordsInserted;
	private int recordsUpdated;
	private int recordsSkipped;
	private int recordsFailed;
	private int firstMode;
	private int secondMode;
	private int synced;
	/**
	 * Incremented by copyTypeN on any read or write error and by insertTypeN only on SQLException.
	 * It is never reset, but replay happens only when the copy phase left it at 0, so during
	 * replay it counts SQL failures alone.
	 */
	private int failed;
	private JDialog dialog;
	private boolean stopRequested;
	DbConnection database;
	StorageDirectory settings;
	ObjectInputStream recordInput;
	ObjectInputStream sourceInput;
	ObjectOutputStream recordOutput;
	String fileName;
	/**
	 * Counts type bytes read by writeEventsToFile, one per record plus one for the end marker, not
	 * payload bytes. For example, two records followed by end of stream give 3.
	 */
	int bytesRead;
	int recordCount;
	/**
	 * Set by run to the local file's length and used by getProgress as the denominator; while it
	 * is 0, getProgress reports a coarse phase instead.
	 */
	int fileLength;
	/**
	 * Accumulates a fixed weight per replayed record type in replayRecords; getProgress scales it
	 * against fileLength.
	 */
	int progress;
	int startIndex;
	int endIndex;
	/**
	 * The last group key whose keyed statement was run, one per record type (6, 7, 9). These let
	 * the keyed statement run once for each stretch of consecutive records sharing a group.
	 */
	int lastType6Group;
	int lastType7Group;
	int lastType9Group;

	/**
	 * paths is computed once here from filePrefix and suffixes, so the later rebuild of filePrefix
	 * in init does not change paths.
	 */
	public SyncWorker(NumberingDialog owner) {
		this.owner = owner;
		message = "";
		uploader = null;
		filePrefix = new String();
		// sendPrimary and sendSecondary loop to paths.length but index suffixes, so both arrays
		// must keep the same length (four here).
		suffixes = new String[]{decode(""), decode(""), decode(""), decode("")};
		paths = new String[]{new StringBuffer().append(filePrefix).append(suffixes[0]).toString(), new StringBuffer().append(filePrefix).append(suffixes[1]).toString(), new StringBuffer().append(filePrefix).append(suffixes[2]).toString(), new StringBuffer().append(filePrefix).append(suffixes[3]).toString()};
		status = 0;
		pendingRecords = 0;
		recordsInserted = 0;
		recordsUpdated = 0;
		recordsSkipped = 0;
		recordsFailed = 0;
		firstMode = 1;
		secondMode = 2;
		synced = 0;
		failed = 0;
		dialog = null;
		stopRequested = false;
		database = null;
		settings = new StorageDirectory();
		fileName = decode("");
		bytesRead = 0;
		recordCount = 0;
		fileLength = 0;
		progress = 0;
		startIndex = 0;
		endIndex = 0;
		lastType6Group = 0;
		lastType7Group = 0;
		lastType9Group = 0;
		message = decode("");
	}

	public void stop() {
		stopRequested = true;
	}

	/**
	 * Must run before run: it stores the source stream and the dialog used for messages.
	 * recordCount is inclusive, so start 5 and end 9 give 9 - 5 + 1 = 5. charAt(0) throws
	 * StringIndexOutOfBoundsException if Launcher.installDir is empty.
	 */
	public void init(JDialog dialog, ObjectInputStream input, int start, int end) {
		this.sourceInput = input;
		startIndex = start;
		endIndex = end;
		recordCount = endIndex - startIndex + 1;
		this.dialog = dialog;
		filePrefix = "";
		filePrefix = new StringBuffer().append(filePrefix).append(Launcher.installDir.charAt(0)).toString();
		filePrefix = new StringBuffer().append(filePrefix).append(decode("")).toString();
	}

	int getStatus() {
		return status;
	}

	int getSynced() {
		return synced;
	}

	int getFailed() {
		return failed;
	}

	// Copies every typed record from the source stream into a local file until the end marker.
	private boolean writeEventsToFile() throws FileNotFoundException, IOException {
		// Any IOException, including FileNotFoundException from opening the output file, lands in
		// the catch below and yields false.
		try {
			FileOutputStream stream = new FileOutputStream(new StringBuffer().append((new StorageDirectory()).path).append(decode("")).append(fileName).toString());
			// ObjectOutputStream writes its stream header on construction; run later reads this
			// file with ObjectInputStream, which expects that header.
			recordOutput = new ObjectOutputStream(stream);

			// Starting at 0 rather than -1 makes the loop read at least one type byte.
			byte recordType = 0;
			while (recordType != -1) {
				// read() returns -1 at end of stream, and the byte cast keeps it -1, which ends
				// the loop. A data byte of 0xFF also casts to -1 and ends the loop the same way.
				recordType = (byte)sourceInput.read();
				// Counted before dispatch, so the end marker is counted too; run relies on this
				// when it tests bytesRead > 1.
				++bytesRead;
				// A type byte that matches no case, including 0, consumes only that byte. Whatever
				// payload follows is then read as the next type byte.
				switch (recordType) {
					case 1:
						copyType1();
						continue;
					case 2:
						copyType2();
						continue;
					case 3:
						copyType3();
						continue;
					case 4:
						copyType4();
						continue;
					case 5:
						copyType5();
						continue;
					case 6:
						copyType6();
						continue;
					case 7:
						copyType7();
						continue;
					case 8:
						copyType8();
						continue;
					// With no continue, case 9 falls into the empty default; both leave the
					// switch, and the while test then runs just as after continue.
					case 9:
						copyType9();
					default:
				}
			}

			// Closed and cleared only on the normal path; when an exception jumps to the catch,
			// sourceInput stays open and set.
			sourceInput.close();
			sourceInput = null;
			// Needed because stream.close() closes the FileOutputStream directly, bypassing any
			// bytes still buffered inside the ObjectOutputStream.
			recordOutput.flush();
			stream.close();
			// true only if no copyTypeN method counted a failure. Copy errors are caught inside
			// those methods, so the loop keeps going after them.
			return failed == 0;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Multiplies before dividing to keep integer precision, then negates: progress 60 and
	 * fileLength 300 give 60*100/300 = 20, returned as -20. Before fileLength is set, it returns 2
	 * once any type byte has been read and 1 otherwise.
	 */
	public int getProgress() {
		if (fileLength != 0) {
			return progress * 100 / fileLength * -1;
		} else {
			return bytesRead > 0 ? 2 : 1;
		}
	}

	/**
	 * Copies each suffix file with the drive-root path as the first argument to FileComparer and
	 * the storage directory as the second. It returns false at the first copy reporting failure;
	 * earlier copies are not undone.
	 */
	private boolean sendPrimary() {
		StorageDirectory storage = new StorageDirectory();
		new String();

		// Takes the first three characters of installDir, so an installDir shorter than 3 throws
		// StringIndexOutOfBoundsException.
		String drivePath = new StringBuffer().append(Launcher.installDir.substring(0, 3)).append(decode("")).toString();

		for(int i = 0; i < paths.length; ++i) {
			// One FileComparer is created lazily on the first pass and retargeted with setFiles
			// afterwards. The same instance is shared with sendSecondary.
			if (uploader != null) {
				uploader.setFiles(new StringBuffer().append(drivePath).append(decode("")).append(suffixes[i]).toString(), new StringBuffer().append(storage.path).append("").append(decode("")).append(suffixes[i]).toString());
			} else {
				uploader = new FileComparer(new StringBuffer().append(drivePath).append(decode("")).append(suffixes[i]).toString(), new StringBuffer().append(storage.path).append("").append(decode("")).append(suffixes[i]).toString());
			}

			if (!uploader.copy()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * The same loop as sendPrimary with the two path arguments swapped. run calls it only after
	 * writeEventsToFile returns false.
	 */
	private boolean sendSecondary() {
		StorageDirectory storage = new StorageDirectory();
		new String();

		String drivePath = new StringBuffer().append(Launcher.installDir.substring(0, 3)).append(decode("")).toString();

		for(int i = 0; i < paths.length; ++i) {
			if (uploader != null) {
				uploader.setFiles(new StringBuffer().append(storage.path).append("").append(decode("")).append(suffixes[i]).toString(), new StringBuffer().append(drivePath).append(decode("")).append(suffixes[i]).toString());
			} else {
				uploader = new FileComparer(new StringBuffer().append(storage.path).append("").append(decode("")).append(suffixes[i]).toString(), new StringBuffer().append(drivePath).append(decode("")).append(suffixes[i]).toString());
			}

			if (!uploader.copy()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Reads the local record file back one type byte at a time and calls the matching insertTypeN,
	 * which reads the rest of that record. It ends when read() returns -1. progress restarts at 0
	 * on every call.
	 */
	void replayRecords() {
		int index = 0;
		progress = 0;

		try {
			// Returns without replaying when run has not opened the record file.
			if (recordInput == null) {
				return;
			}

			byte recordType;
			do {
				recordType = (byte)recordInput.read();
				// An unmatched type byte is skipped after consuming only that byte, as in
				// writeEventsToFile.
				switch (recordType) {
					case 1:
						insertType1();
						// Weights add up per record: two type-1 records and one type-4 record give
						// 60 + 60 + 10 = 130.
						progress += 60;
						break;
					case 2:
						insertType2();
						progress += 20;
						break;
					case 3:
						insertType3();
						progress += 20;
						break;
					case 4:
						insertType4();
						progress += 10;
						break;
					case 5:
						insertType5();
						progress += 55;
						break;
					case 6:
						insertType6();
						progress += 45;
						break;
					case 7:
						insertType7();
						progress += 40;
						break;
					case 8:
						insertType8();
						progress += 25;
						break;
					case 9:
						insertType9();
						progress += 40;
				}
			} while(recordType != -1);

			// run closes recordInput again after this returns.
			recordInput.close();
		} catch (IOException e) {
			// An IOException stops the replay and is only printed; run still sets status from
			// failed, so records that were not reached do not count as failures.
			e.printStackTrace();
		}

	}

	/**
	 * Reads fields in the order copyType1 wrote them: three ints, the lead float plus seven
	 * readings (the eight floats), then int, float, int, int. It builds a row statement by
	 * appending values to decoded text. A keyed statement from the three ids runs first; if it
	 * throws, the row statement is skipped. Only SQLException is counted in failed, while an
	 * IOException is printed only.
	 */
	void insertType1() {
		new String();
		new String();
		int firstId = 0;
		int secondId = 0;
		int thirdId = 0;
		float leadValue = 0.0F;
		float[] readings = new float[7];
		int tailCount = 0;
		float tailValue = 0.0F;
		int tailFlag = 0;
		int tailCode = 0;

		try {
			firstId = recordInput.readInt();
			secondId = recordInput.readInt();
			thirdId = recordInput.readInt();
			leadValue = recordInput.readFloat();
			readings[0] = recordInput.readFloat();
			readings[1] = recordInput.readFloat();
			readings[2] = recordInput.readFloat();
			readings[3] = recordInput.readFloat();
			readings[4] = recordInput.readFloat();
			readings[5] = recordInput.readFloat();
			readings[6] = recordInput.readFloat();
			tailCount = recordInput.readInt();
			tailValue = recordInput.readFloat();
			tailFlag = recordInput.readInt();
			tailCode = recordInput.readInt();
			String sql = decode("");
			// Floats and ints go into the SQL text through their Java string forms, for example
			// 1.5F becomes 1.5.
			String insertSql = new StringBuffer().append(sql).append(firstId).append("").append(secondId).append("").append(thirdId).append("").append(leadValue).append("").toString();

			for(int index = 0; index < 7; ++index) {
				insertSql = new StringBuffer().append(insertSql).append(readings[index]).append("").toString();
			}

			insertSql = new StringBuffer().append(insertSql).append(tailCount).append("").toString();
			insertSql = new StringBuffer().append(insertSql).append(tailValue).append("").toString();
			insertSql = new StringBuffer().append(insertSql).append(tailFlag).append("").toString();
			insertSql = new StringBuffer().append(insertSql).append(tailCode).append("").toString();
			sql = decode("");
			sql = new StringBuffer().append(sql).append(firstId).toString();
			sql = new StringBuffer().append(sql).append(decode("")).append(secondId).toString();
			sql = new StringBuffer().append(sql).append(decode("")).append(thirdId).toString();
			database.statement.executeUpdate(sql);
			database.statement.executeUpdate(insertSql);
		} catch (IOException e) {
			System.out.println(e.toString());
		} catch (SQLException e) {
			++failed;
			System.out.println(e.toString());
		}

	}

	/**
	 * The text field is not concatenated. The row statement carries a ? placeholder, and the text
	 * is passed with it to database.executeUpdate. A ClassNotFoundException from readObject is
	 * printed but not counted.
	 */
	void insertType2() {
		new String();
		new String();
		int firstId = 0;
		int secondId = 0;
		int thirdId = 0;
		String text = "";
		int fourthValue = 0;
		int fifthValue = 0;
		int sixthValue = 0;

		try {
			firstId = recordInput.readInt();
			secondId = recordInput.readInt();
			thirdId = recordInput.readInt();
			text = (String)recordInput.readObject();
			fourthValue = recordInput.readInt();
			fifthValue = recordInput.readInt();
			sixthValue = recordInput.readInt();
			String insertSql = decode("");
			insertSql = new StringBuffer().append(insertSql).append(firstId).append("").append(secondId).append("").append(thirdId).append(decode("")).append("?").append(decode("")).append(fourthValue).append("").append(fifthValue).append("").append(sixthValue).append("").toString();
			String sql = decode("");
			sql = new StringBuffer().append(sql).append(firstId).toString();
			sql = new StringBuffer().append(sql).append(decode("")).append(secondId).toString();
			sql = new StringBuffer().append(sql).append(decode("")).append(thirdId).toString();
			database.statement.executeUpdate(sql);
			database.executeUpdate(insertSql, text);
		} catch (IOException e) {
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		} catch (SQLException e) {
			++failed;
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		} catch (ClassNotFoundException e) {
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		}

	}

	/**
	 * Matches copyType3's five ints; here the keyed statement uses all four ids and only value
	 * stays out of it.
	 */
	void insertType3() {
		new String();
		new String();
		int firstId = 0;
		int secondId = 0;
		int thirdId = 0;
		int fourthId = 0;
		int value = 0;

		try {
			firstId = recordInput.readInt();
			secondId = recordInput.readInt();
			thirdId = recordInput.readInt();
			fourthId = recordInput.readInt();
			value = recordInput.readInt();
			String insertSql = decode("");
			insertSql = new StringBuffer().append(insertSql).append(firstId).append("").append(secondId).append("").append(thirdId).append("").append(fourthId).append("").append(value).append("").toString();
			String sql = decode("");
			sql = new StringBuffer().append(sql).append(firstId).toString();
			sql = new StringBuffer().append(sql).append(decode("")).append(secondId).toString();
			sql = new StringBuffer().append(sql).append(decode("")).append(thirdId).toString();
			sql = new StringBuffer().append(sql).append(decode("")).append(fourthId).toString();
			database.statement.executeUpdate(sql);
			database.statement.executeUpdate(insertSql);
		} catch (IOException e) {
			System.out.println(e.toString());
		} catch (SQLException e) {
			++failed;
			System.out.println(e.toString());
		}

	}

	/**
	 * Reads the id and one object written by copyType4. The object goes to database.executeUpdate
	 * with the statement's single ? placeholder.
	 */
	void insertType4() {
		new String();
		new String();
		int id = 0;
		String text = new String();

		try {
			id = recordInput.readInt();
			text = (String)recordInput.readObject();
			String insertSql = new StringBuffer().append(decode("")).append(id).append(decode("")).append("?").append(decode("")).toString();
			String sql = new StringBuffer().append(decode("")).append(id).toString();
			database.statement.executeUpdate(sql);
			database.executeUpdate(insertSql, text);
		} catch (IOException e) {
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		} catch (SQLException e) {
			++failed;
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		} catch (ClassNotFoundException e) {
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		}

	}

	/**
	 * The object after the three ids is cast to Date and may be null. When it is null, the row
	 * statement leaves out the date and the decoded text around it instead of inserting a null
	 * value.
	 */
	void insertType5() {
		new String();
		new String();
		int firstId = 0;
		int secondId = 0;
		int thirdId = 0;
		float firstValue = 0.0F;
		float secondValue = 0.0F;
		float[] readings = new float[7];

		try {
			firstId = recordInput.readInt();
			secondId = recordInput.readInt();
			thirdId = recordInput.readInt();
			Date date = (Date)recordInput.readObject();
			firstValue = recordInput.readFloat();
			secondValue = recordInput.readFloat();

			for(int index = 0; index < 7; ++index) {
				readings[index] = recordInput.readFloat();
			}

			String sql = decode("");
			String insertSql;
			if (date != null) {
				// The date is appended through Date.toString, so its text form depends on the
				// JVM's default time zone.
				insertSql = new StringBuffer().append(sql).append(firstId).append("").append(secondId).append("").append(thirdId).append(decode("")).append(date).append(decode("")).append(firstValue).append("").append(secondValue).append("").append(readings[0]).append("").append(readings[1]).append("").append(readings[2]).append("").append(readings[3]).append("").append(readings[4]).append("").append(readings[5]).append("").append(readings[6]).append("").toString();
			} else {
				insertSql = new StringBuffer().append(sql).append(firstId).append("").append(secondId).append("").append(thirdId).append(decode("")).append(firstValue).append("").append(secondValue).append("").append(readings[0]).append("").append(readings[1]).append("").append(readings[2]).append("").append(readings[3]).append("").append(readings[4]).append("").append(readings[5]).append("").append(readings[6]).append("").toString();
			}

			sql = decode("");
			sql = new StringBuffer().append(sql).append(firstId).toString();
			sql = new StringBuffer().append(sql).append(decode("")).append(secondId).toString();
			sql = new StringBuffer().append(sql).append(decode("")).append(thirdId).toString();
			database.statement.executeUpdate(sql);
			database.statement.executeUpdate(insertSql);
		} catch (IOException e) {
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		} catch (SQLException e) {
			++failed;
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		} catch (ClassNotFoundException e) {
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		}

	}

	/**
	 * Eleven ints from copyType6: the first ten are each followed by a separator, and the eleventh
	 * closes the statement. The keyed statement uses values[0..2] and runs only when values[2]
	 * changes.
	 */
	void insertType6() {
		new String();
		new String();
		int[] values = new int[11];

		try {
			for(int index = 0; index < 11; ++index) {
				values[index] = recordInput.readInt();
			}

			String insertSql = decode("");

			for(int i = 0; i < 10; ++i) {
				insertSql = new StringBuffer().append(insertSql).append(values[i]).append("").toString();
			}

			insertSql = new StringBuffer().append(insertSql).append(values[10]).append("").toString();
			String sql = decode("");
			sql = new StringBuffer().append(sql).append(values[0]).toString();
			sql = new StringBuffer().append(sql).append(decode("")).append(values[1]).toString();
			sql = new StringBuffer().append(sql).append(decode("")).append(values[2]).toString();
			// Groups 4, 4, 7 run the keyed statement for the first and third records only. Because
			// the field starts at 0, a first record in group 0 skips it. The group is stored after
			// execution, so if it throws, the next record retries.
			if (lastType6Group != values[2]) {
				database.statement.executeUpdate(sql);
				lastType6Group = values[2];
			}

			database.statement.executeUpdate(insertSql);
		} catch (IOException e) {
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		} catch (SQLException e) {
			++failed;
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		}

	}

	/**
	 * Two strings from copyType7 are bound to the two ? placeholders, firstText first, and the
	 * four ints are concatenated after them. keys[2] acts as the group, as in insertType6.
	 */
	void insertType7() {
		new String();
		new String();
		int[] keys = new int[3];
		new String();
		new String();
		int firstValue = 0;
		int secondValue = 0;
		int thirdValue = 0;
		int fourthValue = 0;

		try {
			for(int index = 0; index < 3; ++index) {
				keys[index] = recordInput.readInt();
			}

			String firstText = (String)recordInput.readObject();
			String secondText = (String)recordInput.readObject();
			firstValue = recordInput.readInt();
			secondValue = recordInput.readInt();
			thirdValue = recordInput.readInt();
			fourthValue = recordInput.readInt();
			String insertSql = decode("");
			insertSql = new StringBuffer().append(insertSql).append(keys[0]).append("").append(keys[1]).append("").append(keys[2]).append(decode("")).append("?").append(decode("")).append("?").append(decode("")).append(firstValue).append("").append(secondValue).append("").append(thirdValue).append("").append(fourthValue).toString();
			insertSql = new StringBuffer().append(insertSql).append("").toString();
			String sql = decode("");
			sql = new StringBuffer().append(sql).append(keys[0]).toString();
			sql = new StringBuffer().append(sql).append(decode("")).append(keys[1]).toString();
			sql = new StringBuffer().append(sql).append(decode("")).append(keys[2]).toString();
			// The same group rule as insertType6: the keyed statement runs only when keys[2]
			// changes, and lastType7Group is updated only after it succeeds.
			if (lastType7Group != keys[2]) {
				database.statement.executeUpdate(sql);
				lastType7Group = keys[2];
			}

			database.executeUpdate(insertSql, firstText, secondText);
		} catch (IOException e) {
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		} catch (SQLException e) {
			++failed;
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		} catch (ClassNotFoundException e) {
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		}

	}

	/**
	 * A null date still reaches the SQL text, because StringBuffer.append of a null Object writes
	 * null. The keyed statement uses the ids in the order first, second, fourth, third, unlike the
	 * row statement.
	 */
	void insertType8() {
		new String();
		new String();
		int firstId = 0;
		int secondId = 0;
		int thirdId = 0;
		int fourthId = 0;

		try {
			firstId = recordInput.readInt();
			secondId = recordInput.readInt();
			thirdId = recordInput.readInt();
			fourthId = recordInput.readInt();
			Date date = (Date)recordInput.readObject();
			String insertSql = decode("");
			insertSql = new StringBuffer().append(insertSql).append(firstId).append("").append(secondId).append("").append(thirdId).append("").append(fourthId).append("").toString();
			if (date != null) {
				insertSql = new StringBuffer().append(insertSql).append("").append(date).append("").toString();
			} else {
				insertSql = new StringBuffer().append(insertSql).append(date).toString();
			}

			insertSql = new StringBuffer().append(insertSql).append("").toString();
			String sql = decode("");
			sql = new StringBuffer().append(sql).append(firstId).toString();
			sql = new StringBuffer().append(sql).append(decode("")).append(secondId).toString();
			sql = new StringBuffer().append(sql).append(decode("")).append(fourthId).toString();
			sql = new StringBuffer().append(sql).append(decode("")).append(thirdId).toString();
			database.statement.executeUpdate(sql);
			database.statement.executeUpdate(insertSql);
		} catch (IOException e) {
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		} catch (SQLException e) {
			++failed;
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		} catch (ClassNotFoundException e) {
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		}

	}

	/**
	 * groupId is the fourth of nine ints. Unlike types 6 and 7, lastType9Group is updated before
	 * the keyed statement runs, so if that statement throws, the group is still recorded and later
	 * records of that group skip it.
	 */
	void insertType9() {
		new String();
		new String();
		int firstId = 0;
		int secondId = 0;
		int thirdId = 0;
		int groupId = 0;
		int fifthValue = 0;
		int sixthValue = 0;
		int seventhValue = 0;
		int eighthValue = 0;
		int ninthValue = 0;

		try {
			firstId = recordInput.readInt();
			secondId = recordInput.readInt();
			thirdId = recordInput.readInt();
			groupId = recordInput.readInt();
			fifthValue = recordInput.readInt();
			sixthValue = recordInput.readInt();
			seventhValue = recordInput.readInt();
			eighthValue = recordInput.readInt();
			ninthValue = recordInput.readInt();
			String insertSql = decode("");
			insertSql = new StringBuffer().append(insertSql).append(firstId).append("").append(secondId).append("").append(thirdId).append("").append(groupId).append("").append(fifthValue).append("").append(sixthValue).append("").toString();
			insertSql = new StringBuffer().append(insertSql).append(seventhValue).append("").append(eighthValue).append("").append(ninthValue).toString();
			insertSql = new StringBuffer().append(insertSql).append("").toString();
			String sql = decode("");
			sql = new StringBuffer().append(sql).append(firstId).toString();
			sql = new StringBuffer().append(sql).append(decode("")).append(secondId).toString();
			sql = new StringBuffer().append(sql).append(decode("")).append(groupId).toString();
			if (lastType9Group != groupId) {
				lastType9Group = groupId;
				database.statement.executeUpdate(sql);
			}

			database.statement.executeUpdate(insertSql);
		} catch (IOException e) {
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		} catch (SQLException e) {
			++failed;
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		}

	}

	/**
	 * Writes the type byte first so replayRecords can dispatch, then copies each field with its
	 * own width: three ints, eight floats, int, float, int, int. An IOException counts one failure
	 * and leaves the record half written. writeEventsToFile then returns false, so the file is
	 * never replayed.
	 */
	void copyType1() {
		try {
			recordOutput.writeByte(1);

			int i;
			for(i = 0; i < 3; ++i) {
				recordOutput.writeInt(sourceInput.readInt());
			}

			for(i = 0; i < 8; ++i) {
				recordOutput.writeFloat(sourceInput.readFloat());
			}

			recordOutput.writeInt(sourceInput.readInt());
			recordOutput.writeFloat(sourceInput.readFloat());
			recordOutput.writeInt(sourceInput.readInt());
			recordOutput.writeInt(sourceInput.readInt());
		} catch (IOException e) {
			++failed;
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		}

	}

	/**
	 * Three ints, one object (the text insertType2 binds), then three ints.
	 */
	void copyType2() {
		try {
			recordOutput.writeByte(2);

			int i;
			for(i = 0; i < 3; ++i) {
				recordOutput.writeInt(sourceInput.readInt());
			}

			recordOutput.writeObject(sourceInput.readObject());

			for(i = 0; i < 3; ++i) {
				recordOutput.writeInt(sourceInput.readInt());
			}
		} catch (IOException e) {
			++failed;
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		} catch (ClassNotFoundException e) {
			++failed;
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		}

	}

	/**
	 * Five ints, read by insertType3 as four ids and a value.
	 */
	void copyType3() {
		try {
			recordOutput.writeByte(3);

			for(int i = 0; i < 5; ++i) {
				recordOutput.writeInt(sourceInput.readInt());
			}
		} catch (IOException e) {
			++failed;
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		}

	}

	/**
	 * One int and one object, matching insertType4.
	 */
	void copyType4() {
		try {
			recordOutput.writeByte(4);
			recordOutput.writeInt(sourceInput.readInt());
			recordOutput.writeObject(sourceInput.readObject());
		} catch (IOException e) {
			++failed;
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		} catch (ClassNotFoundException e) {
			++failed;
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		}

	}

	/**
	 * Three ints, the object insertType5 casts to Date, then nine floats (two values plus seven
	 * readings).
	 */
	void copyType5() {
		try {
			recordOutput.writeByte(5);

			int i;
			for(i = 0; i < 3; ++i) {
				recordOutput.writeInt(sourceInput.readInt());
			}

			recordOutput.writeObject(sourceInput.readObject());

			for(i = 0; i < 9; ++i) {
				recordOutput.writeFloat(sourceInput.readFloat());
			}
		} catch (IOException e) {
			++failed;
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		} catch (ClassNotFoundException e) {
			++failed;
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		}

	}

	void copyType6() {
		try {
			recordOutput.writeByte(6);

			for(int i = 0; i < 11; ++i) {
				recordOutput.writeInt(sourceInput.readInt());
			}
		} catch (IOException e) {
			++failed;
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		}

	}

	/**
	 * Casts each object to String; any other object raises ClassCastException, which neither catch
	 * here handles.
	 */
	void copyType7() {
		try {
			recordOutput.writeByte(7);

			int i;
			for(i = 0; i < 3; ++i) {
				recordOutput.writeInt(sourceInput.readInt());
			}

			recordOutput.writeObject((String)sourceInput.readObject());
			recordOutput.writeObject((String)sourceInput.readObject());

			for(i = 0; i < 4; ++i) {
				recordOutput.writeInt(sourceInput.readInt());
			}
		} catch (IOException e) {
			++failed;
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		} catch (ClassNotFoundException e) {
			++failed;
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		}

	}

	/**
	 * Four ints and then the object insertType8 casts to Date.
	 */
	void copyType8() {
		try {
			recordOutput.writeByte(8);

			for(int i = 0; i < 4; ++i) {
				recordOutput.writeInt(sourceInput.readInt());
			}

			recordOutput.writeObject(sourceInput.readObject());
		} catch (IOException e) {
			++failed;
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		} catch (ClassNotFoundException e) {
			++failed;
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		}

	}

	/**
	 * Nine ints, the fourth being the group insertType9 tracks.
	 */
	void copyType9() {
		try {
			recordOutput.writeByte(9);

			for(int i = 0; i < 9; ++i) {
				recordOutput.writeInt(sourceInput.readInt());
			}
		} catch (IOException e) {
			++failed;
			System.out.println(new StringBuffer().append(decode("")).append(e.toString()).toString());
		}

	}

	/**
	 * Order matters: files are copied first, then records are copied to the local file, then
	 * replayed into the database. If sendPrimary fails, nothing is read from sourceInput. If the
	 * record copy fails, sendSecondary runs and status becomes 2 whatever it returns.
	 */
	public void run() {
		// Every insertTypeN uses this connection, so it must be set before replayRecords.
		database = Launcher.statusPanel;
		if (!sendPrimary()) {
			OptionDialogs.showMessage(dialog, decode(""), message);
			status = 2;
		} else {
			try {
				if (writeEventsToFile()) {
					File file = new File(new StringBuffer().append(settings.path).append("").append(fileName).toString());
					if (!file.exists()) {
						return;
					}

					// More than one type byte means at least one record came before the end
					// marker; exactly 1 means the source held only the end.
					if (bytesRead > 1) {
						// The file length is narrowed to int, and getProgress divides by it.
						fileLength = (new Long(file.length())).intValue();
						recordInput = null;
						// A fresh ObjectInputStream reads the header that writeEventsToFile's
						// ObjectOutputStream wrote, so the file must come from that method.
						recordInput = new ObjectInputStream(new FileInputStream(file));
						replayRecords();
						// Any SQL failure during replay makes the whole run report 2.
						status = failed > 0 ? 2 : 1;
						recordInput.close();
					} else {
						status = 3;
					}
				} else {
					if (!sendSecondary()) {
						OptionDialogs.showMessage(dialog, decode(""), message);
					}

					status = 2;
				}
			} catch (IOException e) {
				// The exception is only printed; status keeps its current value, usually 0.
				System.out.println(new StringBuffer().append("").append(e.toString()).toString());
			}

		}
	}

	// XORs each character with a repeating five-value key.
	private static String decode(String text) {
		// Output keeps the input's length, and each output char depends only on its input char and
		// position. Since XOR undoes itself, applying decode twice returns the original text.
		char[] chars = text.toCharArray();
		int length = chars.length;

		for(int i = 0; i < length; ++i) {
			int index = i;
			char original = chars[index];
			byte key;
			switch (i % 5) {
				case 0:
					key = 112;
					break;
				case 1:
					key = 17;
					break;
				case 2:
					key = 118;
					break;
				case 3:
					key = 95;
					break;
				default:
					key = 57;
			}

			chars[index] = (char)(original ^ key);
		}

		return new String(chars);
	}
}
