/*
 * Mirrors database rows selected by a numeric key into an in-memory Vector of FileRecord,
 * upper-casing text fields as they are read and written. The constructor sets the data path,
 * assigns the static connection and then calls load, which runs two queries and appends rows from
 * both to records. Mutators send SQL through that connection; addName and scanDirectories also
 * prune the in-memory list through removeRecord. refresh drops rows whose path no longer exists on
 * disk. Every SQL text and column name passes through decodeText.
 */
package app.dialogs;

import app.db.AppLauncher;
import app.db.ConfigLoader;
import app.db.DbConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

// Keeps the folder records stored in the database under one key.

public class RecordStore
{
	public Vector records;
	String filterKey = new String("");
	private static AppLauncher dbSource = null;
	/**
	 * Static, so every instance uses the connection most recently assigned in the constructor.
	 */
	private static DbConnection database = null;

	public RecordStore(int key)
	{
		if (dbSource == null)
		{
			// The data path is set before AppLauncher is built; its retryDb becomes the connection
			// used by all queries.
			ConfigLoader.setDataPath(DialogUtil.getDataDirectory());
			database = new AppLauncher(decodeText("")).retryDb;
		}

		records = new Vector();
		// The key is kept as a decimal string and appended as-is to the end of each filtered
		// query.
		filterKey = (new Integer(key)).toString();
		load();
	}

	public void load()
	{
		int count = 0, index = 0;
		String qry = "";
		int nrows = 0;

		try
		{
			// First of two queries; each row yields a name, key and comment, each upper-cased, and
			// a kind parsed to Integer.
			qry = decodeText("");
			qry += filterKey;

			database.statement.execute(qry);
			ResultSet rs = database.statement.getResultSet();
			while (rs.next())
			{

				count++;
				FileRecord frec = new FileRecord();
				frec.name = rs.getString(
						decodeText("")
				);
				frec.name = frec.name.toUpperCase();
				frec.key = rs.getString(
						decodeText("")
				);
				frec.key = frec.key.toUpperCase();
				frec.comment = rs.getString(decodeText("")
				);
				frec.comment = frec.comment.toUpperCase();
				// new Integer(String) throws NumberFormatException, which is not caught here and
				// would leave load early.
				frec.kind = new Integer(rs.getString(decodeText("")));
				records.add(frec);
			}
			rs.close();
		} catch (SQLException sqle)
		{
			// On an SQL failure this loop stops, rows already added stay in records, and the
			// second query still runs.
			int errcode = sqle.getErrorCode();

		}


		// The second query uses the same column mapping and appends to the same list, so both
		// result sets end up merged in records.
		try
		{
			qry = decodeText("");
			qry += filterKey;

			database.statement.execute(qry);
			ResultSet rs = database.statement.getResultSet();
			while (rs.next())
			{
				count++;
				FileRecord frec = new FileRecord();

				frec.name = rs.getString(
						decodeText("")
				);
				frec.name = frec.name.toUpperCase();
				frec.key = rs.getString(
						decodeText("")
				);
				frec.key = frec.key.toUpperCase();
				frec.comment = rs.getString(decodeText("")
				);
				frec.comment = frec.comment.toUpperCase();
				frec.kind = new Integer(rs.getString(decodeText("")
								));

				records.add(frec);
			}
			rs.close();

		} catch (SQLException sqle)
		{
			int errcode = sqle.getErrorCode();

		}

	}

	/**
	 * Runs an update filtered by the key, then a parameterized update binding the upper-cased
	 * oldkey, then one fixed statement. The records list is left unchanged, and an SQL error only
	 * prints a message.
	 */
	public void replaceRecord(String oldkey)
	{
		int count = 0;

		oldkey = oldkey.toUpperCase();
		try
		{
			String qry = "";
			qry = decodeText("") + filterKey;
			database.statement.executeUpdate(qry);
			qry = decodeText("") + "?" + decodeText("") + filterKey;
			database.executeUpdate(qry, oldkey);
			database.statement.execute(decodeText(""));
		} catch (SQLException sqle)
		{
			System.out.println(decodeText(""));
		}
	}

	/**
	 * Binds the upper-cased name into a parameterized update, then removes the first in-memory
	 * record with that name (mode 1).
	 */
	public void addName(String nm)
	{
		nm = nm.toUpperCase();
		try
		{
			String qry = decodeText("") + "?" + decodeText("") + filterKey;

			database.executeUpdate(qry, nm);
			removeRecord(nm, 1);
		} catch (SQLException sqle)
		{
			System.out.println(decodeText(""));
		}
	}

	/**
	 * Returns 1 if a lookup by name already finds a row, 2 on any SQL error, and -1 after
	 * inserting name, key and comment. The kind field is not sent, and records is not updated
	 * here.
	 */
	public int addRecord(FileRecord frec)
	{
		try
		{
			frec.name = frec.name.toUpperCase();
			frec.key = frec.key.toUpperCase();

			String qry = "";
			qry = decodeText("") + "?" + decodeText("") + filterKey;
			// The lookup uses its own PreparedStatement, leaving the shared statement's result set
			// alone; closing it also closes rs.
			PreparedStatement find = database.statement.getConnection().prepareStatement(qry);
			find.setString(1, frec.name);
			find.execute();
			ResultSet rs = find.getResultSet();
			boolean found = rs.next();
			find.close();
			if (found)
				return 1;

			qry = decodeText("") + filterKey + decodeText("") + "?" +
					decodeText("") + "?" + decodeText("") + "?" + decodeText("");

			database.executeUpdate(qry, frec.name, frec.key, frec.comment);

		}
		catch (SQLException sqle)
		{
			String msg = decodeText("") + sqle.getMessage();
			System.out.println(msg);
			return 2;
		}

		return -1;
	}

	public void updateField(String newkey, String field)
	{
		try
		{
			newkey = newkey.toUpperCase();
			String qry = decodeText("") + "?" + decodeText("") + "?" +
					decodeText("") + filterKey;
			database.executeUpdate(qry, field, newkey);
		} catch (SQLException sqle)
		{
			System.out.println(decodeText(""));
		}
	}

	public boolean importFromFile()
	{
		String key = new String();
		String value = new String();

		Object obj = null;
		File file;
		File dir;

		FileRecord frec;

		try
		{
			String fname = System.getProperty(decodeText(""));
			fname += decodeText("");
			file = new File(fname);
			if (file.exists())
			{
				FileInputStream fip = new FileInputStream(file);
				ObjectInputStream oip = new ObjectInputStream(fip);
				// The first object is read only to advance the stream; key is overwritten by the
				// second object and replaced again later.
				key = (String) oip.readObject();
				key = (String) oip.readObject();
				value = (String) oip.readObject();
				oip.close();
				fip.close();
			}


		}
		catch(IOException ioe)
		{
			System.out.println(ioe.getMessage());
		}
		catch(ClassNotFoundException e)
		{
		}

		// If the file was absent or unreadable, value stays empty and false is returned before
		// anything on disk is touched.
		if (value.length() == 0)
			return false;
		else
			value = value.toUpperCase();
		dir = new File(value);
		// mkdirs returns false when the folder already exists, so rc is set to true further down
		// whenever the directory is present.
		boolean rc = dir.mkdirs();
		if (dir.exists())
		{
			int pos = value.lastIndexOf("");
			int lenval = value.length();
			key = value.substring(pos + 1, lenval);
			frec = new FileRecord();
			frec.name = key;
			frec.kind = 1;
			frec.key = value;
			frec.comment = "";
			// The entry goes into records before addRecord runs, and that result is ignored, so a
			// duplicate database row still leaves the in-memory entry.
			records.addElement(frec);
			addRecord(frec);

			rc = true;
		}

		return rc;
	}

	public void refresh()
	{
		String s;
		s = "";
		int count = 0, index = 0;
		FileRecord frec = new FileRecord();
		scanDirectories(database);
	}

	/**
	 * Collects the paths of rows whose file is missing and drops their in-memory records by key.
	 * Only after the result set has been read does it delete those rows from the database, one at
	 * a time.
	 */
	private void scanDirectories(DbConnection database)
	{
		String qry = "";
		String s = "";
		int count = 0, index = 0;
		Vector removals = new Vector();

		try
		{
			qry = decodeText("") + filterKey;
			database.statement.execute(qry);
			ResultSet rs = database.statement.getResultSet();

			while (rs.next())
			{
				s = rs.getObject(decodeText("")).toString();
				s = s.toUpperCase();
				File file = new File(s);
				if (file.exists())
				{
					// do not remove and continue looping through the
					// resultset at the same time
				}
				else
				{
					// Only the in-memory entry is removed at this point; the database row is
					// deleted after the loop.
					removals.addElement(s);
					removeRecord(s, 0);
				}
			}

			// Each pass binds the first queued path, deletes its row and shifts the queue, until
			// the queue is empty.
			while (removals.size() > 0)
			{
				qry = decodeText("") + "?" +
						decodeText("") + filterKey;
				database.executeUpdate(qry, (String) removals.get(0));
				removals.remove(0);
			}

		} catch (SQLException sqle)
		{
			System.out.println(sqle.getMessage());
		}
	}

	/**
	 * Removes the first record matching s by key (mode 0) or by name (mode 1); any other mode
	 * removes nothing. Example: with three records and a match at index 1, index 0 fails, the loop
	 * moves to 1, finds a match, and removes that record.
	 */
	private void removeRecord(String s, int mode)
	{
		FileRecord frec = new FileRecord();
		int index = 0;
		boolean removeit = false;
		s = s.toUpperCase();
		// Returns early on an empty list, because get(0) would throw.
		if (records.size() == 0)
			return;
		frec = (FileRecord) records.get(index);

		if (mode == 0)
			removeit = s.equals(frec.key);
		else if (mode == 1)
			removeit = s.equals(frec.name);

		while ((index < records.size()) && (removeit == false))
		{
			index++;
			// When index reaches size, the last record is tested again and still fails, so the
			// loop ends without a removal.
			if (index < records.size())
			{
				frec = (FileRecord) records.get(index);
			}
			if (mode == 0)
				removeit = s.equals(frec.key);
			else if (mode == 1)
				removeit = s.equals(frec.name);
		}

		if (removeit == true)
		{
			records.remove(frec);
			index = 0;
		}
	}


	/**
	 * Runs one decoded statement and silently ignores any SQL error; runTeardown below does the
	 * same.
	 */
	private void runSetup()
	{
		try
		{
			String setup = decodeText("");
			database.statement.execute(setup);
		} catch (SQLException sqle)
		{
		}
	}


	private void runTeardown()
	{
		try
		{
			String setup = decodeText("");
			database.statement.execute(setup);
		} catch (SQLException sqle)
		{
		}
	}


	// XOR-decodes text kept in encoded form
	private static String decodeText(String text)
	{
		char [] raw = text.toCharArray();
		int len = raw.length;
		for (int i = 0; i < len; i++)
		{
			char r = raw[i];

			int key = 0;
			// The key cycles with period five, so character i is XORed with the value chosen by i
			// % 5; applying the function twice returns the input.
			switch (i % 5)
			{
				case 0:
					key = 57;
					break;
				case 1:
					key = 75;
					break;
				case 2:
					key = 3;
					break;
				case 3:
					key = 118;
					break;
				case 4:
					key = 89;
					break;
			}
			// Each key is below 128, so the XOR result fits in a char and the cast loses nothing.
			raw[i] = (char)(r ^ key);
		}

		return new String(raw);
	}

}
