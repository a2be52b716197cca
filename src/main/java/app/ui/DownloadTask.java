/*
 * Runs a background sync job that moves four fixed files between an install-derived location and
 * the storage directory, fetches a remote file over FTP, and replays binary command records from a
 * local data file as SQL updates. configure must be called before run, because run uses the source
 * path and dialog it stores, and Launcher.statusPanel must already hold the database connection.
 * run calls pushFiles, then downloadFile, then replayCommands on success, or pullFiles on failure,
 * and ends by setting status. The replay handlers share commandStream, db and progressBytes, and
 * each handler must consume exactly its own record so the next opcode lines up. Another thread can
 * poll getStatus and getProgressPercent while run executes.
 */
package app.ui;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Date;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JDialog;

import ftp.FtpClient;

import app.db.DbConnection;
import app.widgets.OptionDialogs;

/**
 * Runnable so that run can execute on a worker thread; the outcome is reported through the status
 * field rather than a return value.
 */
class DownloadTask implements Runnable 
{
	static final String BLANK_PREFIX = "";
	static final String BLANK_SUFFIX = "";
	static final String BLANK_MARKER = "";
	
	private ObjectInputStream spareStream = null;
	private FileComparer syncer = null;
	private String				prefix = new String();
	/**
	 * Four file names, each paired by index with one source and one destination in pushFiles and
	 * pullFiles; those loops are bounded by fullPaths.length, so both arrays must keep the same
	 * length of four.
	 */
	private String []	suffixes = {decodeString(""),
			decodeString(""),
			decodeString(""),
			decodeString("")};
	/**
	 * Built once at construction time from the prefix value at that moment; pushFiles and
	 * pullFiles read only its length, as their loop bound.
	 */
	private String []	fullPaths = 
	{
			prefix + suffixes[0],
			prefix + suffixes[1],
			prefix + suffixes[2],
			prefix + suffixes[3]
	};


	InputStream source;
	String							remotePath = new String();
	/**
	 * 0 while run has not finished, 1 after a successful download and replay, 2 after any failure
	 * path in run.
	 */
	int								status = 0;
	private int				seqOne = 0;
	private int				seqTwo = 0;
	private int				seqThree = 0;
	private int				seqFour = 0;
	private int				pendingCount = 0;
	private int				seqFive = 0;
	private int				seqSix = 0;
	private int				modeRead = 1;
	private int				modeWrite = 2;
	private int				seqSeven = 0;
	private int				seqEight = 0;
	private int				seqNine = 0;
	
	private int []			fieldValues = new int[7];
	private float []		scales = new float[5];
	private int				cursor = 0;
	private float			ratioA = 0.0f;
	private float			ratioB = 0.0f;
	private Date 			stamp;
	private int 			recordCount = 0;
	private int 			errorCount = 0;
	private JDialog 		owner = null;
	private boolean			cancelled = false;
	DbConnection				db = null;
	StorageDirectory 		paths = new StorageDirectory();
	/**
	 * Opened by replayCommands and read in sequence by every replayInsert method, so each handler
	 * starts exactly where the previous record ended.
	 */
	ObjectInputStream 		commandStream;
	String					tableName = decodeString("");
	String					keyPrefix = decodeString("");
	/**
	 * Names the data file that saveStream writes and replayCommands reads under the storage
	 * directory.
	 */
	String					fileSuffix = decodeString("");
	/**
	 * downloadedBytes counts bytes written by downloadFile, totalBytes holds the server's reported
	 * length, and progressBytes estimates how much of the data file replay has consumed;
	 * getProgressPercent combines all three.
	 */
	int 					downloadedBytes = 0;
	int						totalBytes = 0;
	int						progressBytes = 0;

	public void cancel()
	{
		this.cancelled = true;
	}
	/**
	 * Must run before run; prefix takes the first character of Launcher.installDir, so an empty
	 * install directory makes charAt throw StringIndexOutOfBoundsException.
	 */
	public void configure(JDialog dialog, InputStream src,
			String resource_url)
	{
		source = src;
		remotePath = resource_url;
		owner = dialog;
		prefix = "";
		prefix += Launcher.installDir.charAt(0);
		prefix += decodeString("");
	}

	int getStatus()
	{
		return status;
	}

	int getRecordCount()
	{
		return recordCount;
	}

	int getErrorCount()
	{
		return errorCount;
	}

	@SuppressWarnings("unused")
	private void skipStream(InputStream istream) throws FileNotFoundException, IOException
	{
	}

	// returns true if no errors
	private boolean pushFiles()
	{
		StorageDirectory paths = new StorageDirectory();
		String		  				temp = new String();

		// substring(0, 3) needs an install directory of at least three characters, or it throws
		// StringIndexOutOfBoundsException before any file is handled.
		temp = Launcher.installDir.substring(0, 3) + decodeString("");
		for ( int i = 0; i <= fullPaths.length - 1; i += 1 )
		{

			// One FileComparer is shared by pushFiles and pullFiles: the first pair creates it,
			// and every later pair re-targets it with setFiles.
			if (syncer != null)
				syncer.setFiles(temp + decodeString("") + suffixes[i],
						paths.path + "" + decodeString("") + suffixes[i]);
			else
				syncer = new FileComparer(temp + decodeString("") + suffixes[i],
						paths.path + "" + decodeString("") + suffixes[i]);
			// Stops at the first pair whose compare fails, and earlier pairs are not undone, so a
			// failure can leave the files half-synced.
			if (syncer.compare() == false)
				return false;
		}

		return true;
	}

	// returns true if no errors
	private boolean pullFiles()
	{
		// Uses the same four pairs as pushFiles with source and destination swapped, so the
		// storage directory comes first; run calls this only after a failed download.
		StorageDirectory paths = new StorageDirectory();
		String		  				temp = new String();

		temp = Launcher.installDir.substring(0, 3) + decodeString("");
		for ( int i = 0; i <= fullPaths.length - 1; i += 1 )
		{

			if (syncer != null)
				syncer.setFiles(paths.path + "" + decodeString("") + suffixes[i],
						temp + decodeString("") + suffixes[i]);
			else
				syncer = new FileComparer(paths.path + "" + decodeString("") + suffixes[i],
						temp + decodeString("") + suffixes[i]);
			if (syncer.compare() == false)
				return false;
		}

		return true;
	}

	/**
	 * Copies one byte per read and continues while read returns exactly one byte; a three-byte
	 * stream reads 1, 1, 1 and then -1, so three bytes are written before the loop ends.
	 */
	boolean saveStream(InputStream inStream)
	{
		int i = 1;
		byte[] buffer = new byte[i];
		int count = i;
		int total = 0;
		FileOutputStream fileStream = null;

		try 
		{
			fileStream = new FileOutputStream(new StorageDirectory().path + decodeString("") + fileSuffix);
			while (count == i)
			{
				count = inStream.read(buffer);
				total += count;
				if (count > 0)
					fileStream.write(buffer, 0, count);
			}
			inStream.close();
			fileStream.close();
		}
		catch (IOException ioe)
		{
			return false;
		}
		return true;
	}
	/**
	 * Logs in over FTP for the file data and opens a separate URL connection only to learn the
	 * length and modification time; any IOException is printed and reported as false.
	 */
	public boolean downloadFile(String outFile)
	{
		FileOutputStream 	outStream = null;
		DataInputStream 	reader = null;
		byte[] buffer = new byte[1024];
		int count = 0;

		StorageDirectory paths = new StorageDirectory();

		try 
		{		
			FtpClient client = new FtpClient(decodeString(""));
			client.login(decodeString(""), decodeString(""));
			client.binary();
			client.cd(decodeString(""));

			URL ftpPath = new URL(decodeString("") + outFile);

			URLConnection connection = ftpPath.openConnection();
			connection.connect();
			long fileModified = connection.getLastModified();
			long contentLength = connection.getContentLength();
			// getContentLength is -1 when the server gives no length; getProgressPercent then
			// returns 0 during the download phase because totalBytes is not positive.
			totalBytes = new Long(contentLength).intValue();
			Calendar cal = Calendar.getInstance();
			Calendar then = Calendar.getInstance();
			cal.setTime(new java.util.Date(fileModified));
			then.setTime(new java.util.Date());
			int day = then.get(Calendar.DAY_OF_YEAR);
			int dayLast = cal.get(Calendar.DAY_OF_YEAR);
			int hourLast = cal.get(Calendar.HOUR_OF_DAY);

			outStream = new FileOutputStream(Launcher.joinPath(paths.path, decodeString("")));
			reader = new DataInputStream(client.get(outFile));
			if (reader == null)
			{
				return false;
			}

			downloadedBytes = 0;
			// count starts at 0 so the loop runs at least once; it exits when read returns -1 or
			// 0.
			while (count != -1)
			{
				if (count > 1024)
					count = 1024;
				// Each read fills at most 1024 bytes, so a 2500-byte file typically takes reads of
				// 1024, 1024 and 452 bytes before -1, leaving downloadedBytes at 2500.
				count = 
						reader.read(buffer, 0, 1024);
				if (count > 0)
					downloadedBytes += count;
				if (count > 0)
					outStream.write(buffer, 0, count);
				if (count <= 0)
					break;
			}
			reader.close();
			outStream.close();

		}
		catch (FileNotFoundException e)
		{
			System.out.println(e.toString());
			return false;
		}
		catch (IOException ioe)
		{
			System.out.println(ioe.toString());
			return false; 
		}

		return true;

	}

	@SuppressWarnings("unused")
	void replayCommands()
	{
		int cmd = 0;

		progressBytes = 0;
		try
		{
			File datafile = new File(paths.path + "" + fileSuffix);
			if (!datafile.exists())
				return;
			// resolveClass allows only String and java.util.Date or its subclasses; any other
			// class makes readObject throw InvalidClassException, an IOException, which ends the
			// whole replay through the outer catch.
			commandStream = new ObjectInputStream(new FileInputStream(datafile))
			{
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
				{
					Class<?> cls = super.resolveClass(desc);
					if (cls != String.class && !java.util.Date.class.isAssignableFrom(cls))
						throw new InvalidClassException(desc.getName(), "unexpected class in command stream");
					return cls;
				}
			};
			for(;;)
			{
				// When the file ends without opcode 99, readInt throws EOFException, which the
				// IOException catch below handles, so the loop also ends at end of file.
				cmd = commandStream.readInt();
				progressBytes += 4;
				switch (cmd)
				{
				case 1:
					replayInsertScore();
					// Record 1 has fifteen four-byte numeric fields (three ints, a float, seven
					// floats, an int, a float and two ints), so 15 × 4 = 60 is added here rather
					// than inside the handler.
					progressBytes += 60;
					break;
				case 2:
					replayInsertNote();
					break;
				case 3:
					replayInsertPoints();
					break;
				case 4:
					replayInsertLabel();
					break;
				case 5:
					replayInsertTimed();
					break;
				case 6:
					replayInsertBatch();
					break;
				case 7:
					replayInsertPair();
					break;
				case 8:
					replayInsertOptional();
					break;
				case 9:
					replayInsertWide();
				}
				// command 99 marks the end of the stream
				if (!(cmd != 99))
					break;
			}
			commandStream.close();
		}
		catch (IOException e)
		{
			System.out.println(e.toString());
		}
	}

	/**
	 * Field order must match the writer exactly. The key statement built from p1 to p3 runs twice
	 * before the full-row statement, and an SQLException is printed only when its error code is
	 * 23000; others are dropped.
	 */
	void replayInsertScore()
	{
		String			cmd = new String();
		String			param = new String();
		try
		{
			int p1 = commandStream.readInt();
			int p2 = commandStream.readInt();
			int p3 = commandStream.readInt();
			float p4 = commandStream.readFloat();
			float [] p5 = new float[7];
			for (int i = 0; i < 7; i++)
				p5[i] = commandStream.readFloat();
			int p6 = commandStream.readInt();
			float p7 = commandStream.readFloat();
			int p8 = commandStream.readInt();
			int p9 = commandStream.readInt();
			cmd = decodeString("");
			param = cmd + Integer.toString(p1) + "";
			param = param + Integer.toString(p2) + "";
			param = param + Integer.toString(p3) + "";
			param = param + Float.toString(p4) + "";
			for (int k = 0; k < 7; k++)
				param = param + Float.toString(p5[k]) + "";
			param = param + Integer.toString(p6) + "";
			param = param + Float.toString(p7) + "";
			param = param + Integer.toString(p8) + "";
			param = param + Integer.toString(p9) + "";
			cmd = decodeString("");
			cmd = cmd + Integer.toString(p1) + decodeString("");
			cmd = cmd + Integer.toString(p2) + decodeString("");
			cmd = cmd + Integer.toString(p3);
			db.statement.executeUpdate(cmd);
			db.statement.executeUpdate(cmd);
			db.statement.executeUpdate(param);
		}
		catch (IOException e)
		{
			System.out.println(e.toString());
		}
		catch (SQLException sqe)
		{
			if (sqe.getErrorCode() == 23000)
				System.out.println(sqe.toString());
		}

		return;
	}

	/**
	 * Reads three ints, a String and three ints; 24 counts the six ints at four bytes each, and
	 * the String's length in chars is added on top.
	 */
	void replayInsertNote()
	{
		String			cmd = new String();
		String			param = new String();
		try
		{
			int p1 = commandStream.readInt();
			int p2 = commandStream.readInt();
			int p3 = commandStream.readInt();
			String p4 = (String)commandStream.readObject();
			int p5 = commandStream.readInt();
			int p6 = commandStream.readInt();
			int p7 = commandStream.readInt();
			progressBytes += 24;
			progressBytes += p4.length();
			cmd = decodeString("");
			param = cmd + Integer.toString(p1) + "";
			param = param + Integer.toString(p2) + "";
			param = param + Integer.toString(p3) + "";
			// The '?' in the statement text stands for p4, which is passed separately to
			// db.executeUpdate rather than spliced into the text.
			param = param + "" + "?" + decodeString("");
			param = param + Integer.toString(p5) + "";
			param = param + Integer.toString(p6) + "";
			param = param + Integer.toString(p7) + "";
			cmd = decodeString("");
			cmd = cmd + Integer.toString(p1) + decodeString("");
			cmd = cmd + Integer.toString(p2) + decodeString("");
			cmd = cmd + Integer.toString(p3);
			db.statement.executeUpdate(cmd);
			db.executeUpdate(param, p4);
		}
		catch (IOException e)
		{
			System.out.println(e.toString());
		}
		catch (SQLException sqe)
		{
			System.out.println(sqe.toString());
		}
		catch (ClassNotFoundException nfe)
		{
			System.out.println(nfe.toString());
		}

		return;
	}

	/**
	 * Reads five ints, so 20 bytes are counted; the key statement uses the first four fields and
	 * the full statement uses all five.
	 */
	void replayInsertPoints()
	{
		String			cmd = new String();
		String			param = new String();
		try
		{
			int p1 = commandStream.readInt();
			int p2 = commandStream.readInt();
			int p3 = commandStream.readInt();
			int p4 = commandStream.readInt();
			int p5 = commandStream.readInt();
			progressBytes += 20;
			cmd = decodeString("");
			param = cmd + Integer.toString(p1) + "";
			param = param + Integer.toString(p2) + "";
			param = param + Integer.toString(p3) + "";
			param = param + Integer.toString(p4) + "";
			param = param + Integer.toString(p5) + "";
			cmd = decodeString("");
			cmd = cmd + Integer.toString(p1) + decodeString("");
			cmd = cmd + Integer.toString(p2) + decodeString("");
			cmd = cmd + Integer.toString(p3) + decodeString("");
			cmd = cmd + Integer.toString(p4);
			db.statement.executeUpdate(cmd);
			db.statement.executeUpdate(param);
		}
		catch (IOException e)
		{
			System.out.println(e.toString());
		}
		catch (SQLException sqe)
		{
			System.out.println(sqe.toString());
		}

		return;
	}

	/**
	 * Reads one int and one String, counting 4 bytes plus the String's length; the String is
	 * passed to db.executeUpdate against the '?'.
	 */
	void replayInsertLabel()
	{
		String			cmd = new String();
		String			param = new String();
		try
		{
			int p1 = commandStream.readInt();
			String p4 = (String)commandStream.readObject();
			progressBytes += 4;
			progressBytes += p4.length();
			cmd = decodeString("");
			param = cmd + Integer.toString(p1) + "";
			param = param + "" + "?" + decodeString("");
			cmd = decodeString("");
			cmd = cmd + Integer.toString(p1);
			db.statement.executeUpdate(cmd);
			db.executeUpdate(param, p4);
		}
		catch (IOException e)
		{
			System.out.println(e.toString());
		}
		catch (SQLException sqe)
		{
			System.out.println(sqe.toString());
		}
		catch (ClassNotFoundException nfe)
		{
			System.out.println(nfe.toString());
		}

		return;
	}

	/**
	 * Reads three ints, a Date and nine floats; 48 counts the twelve numeric fields at four bytes
	 * each, and the Date's toString length is added.
	 */
	void replayInsertTimed()
	{
		String			cmd = new String();
		String			param = new String();
		try
		{
			int p1 = commandStream.readInt();
			int p2 = commandStream.readInt();
			int p3 = commandStream.readInt();
			java.util.Date p4 = (java.util.Date)commandStream.readObject();
			float p5 = commandStream.readFloat();
			float p6 = commandStream.readFloat();
			float p7 = commandStream.readFloat();
			float p8 = commandStream.readFloat();
			float p9 = commandStream.readFloat();
			float p10 = commandStream.readFloat();
			float p11 = commandStream.readFloat();
			float p12 = commandStream.readFloat();
			float p13 = commandStream.readFloat();
			progressBytes += 48;
			progressBytes += p4.toString().length();
			// The Date is formatted with a fixed pattern and spliced into the statement text,
			// unlike the String fields in other handlers, which go through a '?'.
			SimpleDateFormat sdf = new SimpleDateFormat(decodeString(""));
			String		 s8 = sdf.format(p4);
			cmd = decodeString("");
			param = cmd + Integer.toString(p1) + "";
			param = param + Integer.toString(p2) + "";
			param = param + Integer.toString(p3) + "";
			param = param + "" + s8 + decodeString("");
			param = param + Float.toString(p5) + "";
			param = param + Float.toString(p6) + "";
			param = param + Float.toString(p7) + "";
			param = param + Float.toString(p8) + "";
			param = param + Float.toString(p9) + "";
			param = param + Float.toString(p10) + "";
			param = param + Float.toString(p11) + "";
			param = param + Float.toString(p12) + "";
			param = param + Float.toString(p13) + "";
			cmd = decodeString("");
			cmd = cmd + Integer.toString(p1) + decodeString("");
			cmd = cmd + Integer.toString(p2) + decodeString("");
			cmd = cmd + Integer.toString(p3);
			db.statement.executeUpdate(cmd);
			db.statement.executeUpdate(param);
		}
		catch (IOException e)
		{
			System.out.println(e.toString());
		}
		catch (SQLException sqe)
		{
			System.out.println(sqe.toString());
		}
		catch (ClassNotFoundException nfe)
		{
			System.out.println(nfe.toString());
		}

		return;
	}

	/**
	 * Reads eleven ints, 44 bytes; the full statement uses all eleven, while the key statement
	 * uses p1, p2, p3 and p9 and skips p4 to p8.
	 */
	void replayInsertBatch()
	{
		String			cmd = new String();
		String			param = new String();
		try
		{
			int p1 = commandStream.readInt();
			int p2 = commandStream.readInt();
			int p3 = commandStream.readInt();
			int p4 = commandStream.readInt();
			int p5 = commandStream.readInt();
			int p6 = commandStream.readInt();
			int p7 = commandStream.readInt();
			int p8 = commandStream.readInt();
			int p9 = commandStream.readInt();
			int p10 = commandStream.readInt();
			int p11 = commandStream.readInt();
			progressBytes += 44;
			cmd = decodeString("");
			param = cmd + Integer.toString(p1) + "";
			param = param + Integer.toString(p2) + "";
			param = param + Integer.toString(p3) + "";
			param = param + Integer.toString(p4) + "";
			param = param + Integer.toString(p5) + "";
			param = param + Integer.toString(p6) + "";
			param = param + Integer.toString(p7) + "";
			param = param + Integer.toString(p8) + "";
			param = param + Integer.toString(p9) + "";
			param = param + Integer.toString(p10) + "";
			param = param + Integer.toString(p11) + "";
			cmd = decodeString("");
			cmd = cmd + Integer.toString(p1) + decodeString("");
			cmd = cmd + Integer.toString(p2) + decodeString("");
			cmd = cmd + Integer.toString(p3) + decodeString("");
			cmd = cmd + Integer.toString(p9);
			db.statement.executeUpdate(cmd);
			db.statement.executeUpdate(param);
		}
		catch (IOException e)
		{
			System.out.println(e.toString());
		}
		catch (SQLException sqe)
		{
			System.out.println(sqe.toString());
		}

		return;
	}

	/**
	 * Reads three ints, two Strings and four ints; 28 counts the seven ints, and both String
	 * lengths are added. p4 and p5 fill the two '?' marks in that order.
	 */
	void replayInsertPair()
	{
		String			cmd = new String();
		String			param = new String();
		try
		{
			int p1 = commandStream.readInt();
			int p2 = commandStream.readInt();
			int p3 = commandStream.readInt();
			String p4 = (String)commandStream.readObject();
			String p5 = (String)commandStream.readObject();
			int p6 = commandStream.readInt();
			int p7 = commandStream.readInt();
			int p8 = commandStream.readInt();
			int p9 = commandStream.readInt();
			progressBytes += 28;
			progressBytes += p4.length();
			progressBytes += p5.length();
			cmd = decodeString("");
			param = cmd + Integer.toString(p1) + "";
			param = param + Integer.toString(p2) + "";
			param = param + Integer.toString(p3) + "";
			param = param + "" + "?" + decodeString("");
			param = param + "" + "?" + decodeString("");
			param = param + Integer.toString(p6) + "";
			param = param + Integer.toString(p7) + "";
			param = param + Integer.toString(p8) + "";
			param = param + Integer.toString(p9) + "";
			cmd = decodeString("");
			cmd = cmd + Integer.toString(p1) + decodeString("");
			cmd = cmd + Integer.toString(p2) + decodeString("");
			cmd = cmd + Integer.toString(p3) + decodeString("");
			cmd = cmd + Integer.toString(p9);
			db.statement.executeUpdate(cmd);
			db.executeUpdate(param, p4, p5);
		}
		catch (IOException e)
		{
			System.out.println(e.toString());
		}
		catch (SQLException sqe)
		{
			System.out.println(sqe.toString());
		}
		catch (ClassNotFoundException nfe)
		{
			System.out.println(nfe.toString());
		}

		return;
	}

	
	/**
	 * Reads four ints (16 bytes) and then an object that may be null, which is replaced by a fixed
	 * default; a Date passes resolveClass but fails the String cast and is only printed.
	 */
	void replayInsertOptional()
	{
		String			cmd = new String();
		String			param = new String();
		try
		{
			int p1 = commandStream.readInt();
			int p2 = commandStream.readInt();
			int p3 = commandStream.readInt();
			int p4 = commandStream.readInt();
			String p5 = new String();
			Object temp = (Object)commandStream.readObject();
			progressBytes += 16;
			if (temp != null)
				progressBytes += temp.toString().length();
			if (temp != null) 
				p5 = (String)temp;
			else
				p5 = decodeString("");
			cmd = decodeString("");
			param = cmd + Integer.toString(p1) + "";
			param = param + Integer.toString(p2) + "";
			param = param + Integer.toString(p3) + "";
			param = param + Integer.toString(p4) + "";
			param = param + "" + "?" + decodeString("");
			cmd = decodeString("");
			cmd = cmd + Integer.toString(p1) + decodeString("");
			cmd = cmd + Integer.toString(p2) + decodeString("");
			cmd = cmd + Integer.toString(p3) + decodeString("");
			cmd = cmd + Integer.toString(p4);
			db.statement.executeUpdate(cmd);
			db.executeUpdate(param, p5);
		}
		catch (IOException e)
		{
			System.out.println(e.toString());
		}
		catch (SQLException sqe)
		{
			System.out.println(sqe.toString());
		}
		catch (ClassNotFoundException nfe)
		{
			System.out.println(nfe.toString());
		}
		catch (ClassCastException cce)
		{
			System.out.println(cce.toString());
		}
	
		return;
	}

	/**
	 * Reads nine ints, 36 bytes; the key statement uses p1 to p4 plus p9.
	 */
	void replayInsertWide()
	{
		String			cmd = new String();
		String			param = new String();
		try
		{
			int p1 = commandStream.readInt();
			int p2 = commandStream.readInt();
			int p3 = commandStream.readInt();
			int p4 = commandStream.readInt();
			int p5 = commandStream.readInt();
			int p6 = commandStream.readInt();
			int p7 = commandStream.readInt();
			int p8 = commandStream.readInt();
			int p9 = commandStream.readInt();
			progressBytes += 36;
			cmd = decodeString("");
			param = cmd + Integer.toString(p1) + "";
			param = param + Integer.toString(p2) + "";
			param = param + Integer.toString(p3) + "";
			param = param + Integer.toString(p4) + "";
			param = param + Integer.toString(p5) + "";
			param = param + Integer.toString(p6) + "";
			param = param + Integer.toString(p7) + "";
			param = param + Integer.toString(p8) + "";
			param = param + Integer.toString(p9) + "";
			cmd = decodeString("");
			cmd = cmd + Integer.toString(p1) + decodeString("");
			cmd = cmd + Integer.toString(p2) + decodeString("");
			cmd = cmd + Integer.toString(p3) + decodeString("");
			cmd = cmd + Integer.toString(p4) + decodeString("");
			cmd = cmd + Integer.toString(p9);
			db.statement.executeUpdate(cmd);
			db.statement.executeUpdate(param);
		}
		catch (IOException e)
		{
			System.out.println(e.toString());
		}
		catch (SQLException sqe)
		{
			System.out.println(sqe.toString());
		}
	
		return;
	}
	/**
	 * While progressBytes is 0 this returns download progress, so 512 of 2048 bytes gives 25.
	 * After replay starts, it returns the negated ratio of progressBytes to downloadedBytes, so
	 * 1024 of 4096 gives -25, and the sign shows which phase is running.
	 */
	public int getProgressPercent()
	{
		if (progressBytes == 0)
			if (totalBytes > 0)
				return ((downloadedBytes * 100) / totalBytes);
			else
				return 0;
		if (downloadedBytes > 0)
			return (((progressBytes * 100) / downloadedBytes) * -1);
		else
			return 0;
	}
	public void run()
	{

		// Every replay handler writes through db, so statusPanel must already be a usable
		// DbConnection when run starts.
		db = Launcher.statusPanel;
		if (pushFiles() == false)
		{
			OptionDialogs.showMessage(owner,
					decodeString(""),
					decodeString(""));
			status = 2;
			return;
		}

		if (downloadFile(remotePath))
		{
			replayCommands();
			status = 1;
		}
		else
		{ 
			// After a failed download the files are moved back from storage; the message appears
			// only if that also fails, and status is 2 either way.
			if (pullFiles() ==  false)
				OptionDialogs.showMessage(owner,
						decodeString(""),
						decodeString(""));
			status = 2;
		}
		return;
	}
	
	// XOR-decodes an obfuscated string literal with a five-byte repeating key
	private static String decodeString(String input)
	{
		// Each char at index i is XORed with the key entry for i mod 5, so the output keeps the
		// input's length, and applying the method twice returns the original text.
		final char[] data = input.toCharArray();
		final int length = data.length;
		for (int i = 0; i < length; i++)
			data[i] ^= ((i % 5 == 0) ? 0x71 : ((i % 5 == 1) ? 0x66 : ((i % 5 == 2) ? 0x17 :
				((i % 5 == 3) ? 0x59 : 0x24))));

		return new String(data);
	}

}
