/*
 * Builds an id-to-name lookup from a database query and imports fixed-layout binary files into the
 * database through the shared statement in Launcher.statusPanel, or through its executeUpdate
 * overloads that bind extra strings to the "?" placeholders. Each import reads little-endian
 * fields with readShort, readInt and readFloat. It keeps only records whose stored id equals the
 * sum of their year and group fields (plus month in some files), whose year matches the requested
 * year, and which have not been seen earlier in the same call. The values array is shared:
 * importIndex fills it, importEntries calls importIndex before it reads it, and importGames only
 * reads it, so importGames gets zeros unless importIndex or importEntries already ran for that
 * year. exportRecords writes query results to an object stream file and replays them as updates;
 * in every import and export method the first exception is printed and ends the method.
 */
package app.ui;

import app.db.DbConnection;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Holds the id/name pairs loaded at construction and the per-year lookup grid that importIndex
 * fills and the entry and game imports read.
 */
public class CodeTable
{
	/**
	 * Parallel vectors: ids.get(i) holds an Integer and names.get(i) holds the String paired with
	 * it, for i below count.
	 */
	private Vector	ids, names;
	/**
	 * Number of pairs loaded into ids and names; findName and findId scan only this many entries.
	 */
	private int	count;
	/**
	 * Indexed as [year - 1970][group - 1][third field - 1]; for example points for year 1990,
	 * group 2 and month 5 land in values[20][1][4].
	 */
	private int	values[][][];
	
	/**
	 * Runs the decoded query on the shared statement and copies each row's integer and string
	 * columns into ids and names.
	 */
	public CodeTable() //build code table by reading DB
	{
		ids	= new Vector();
		names	= new Vector();
		
		count	= 0;
		
		values	= new int[25 + 10][16][25]; //filled by importIndex, read by importEntries and importGames
		try
		{
			String code_sql	= new String( decode("") );
			Launcher.statusPanel.statement.execute(code_sql);
			ResultSet r	= Launcher.statusPanel.statement.getResultSet();
			// Both vectors are emptied and count is reset just before the rows are read, so count
			// always equals the vector sizes.
			ids.clear();
			names.clear();
			count	= 0;
			while( r.next() )
			{
				ids.add( new Integer( r.getInt(decode("")))	);
				names.add(  r.getString(decode(""))	);
				count++;
			}
		}
		catch( SQLException e)
		{
			// If the query or a row read fails, the message is printed and the pairs read so far
			// remain, with count matching them.
			System.out.println( e.toString() );
		}
	}
	/**
	 * Linear scan over the first count pairs; the first matching id wins if an id appears twice.
	 */
	public String findName(int id) //find name from id
	{
		for(int i=0;i<count;i++)
			if( id == ((Integer)ids.get(i)).intValue() )
				return (String)names.get(i);
		
		// Reached only when no loaded id matches; callers get the decoded fallback text instead of
		// null.
		return decode("");
	}
	/**
	 * Returns the id of the first pair whose name equals the argument exactly (case-sensitive), or
	 * -1 if none matches.
	 */
	public int findId(String name)
	{
		for(int i=0;i<count;i++)
			if( name.equals((String)names.get(i)) )
				return ((Integer)ids.get(i)).intValue();
		
		return -1;
	}
	public int size()
	{
		return count;
	}
	/**
	 * Replaces the stored id/name table from a binary file of 23-byte records: a 2-byte
	 * little-endian id, a 1-byte name length and a 20-byte name field.
	 */
	public void importRecords()
	{
		// One read call fills the buffer, and data_last holds the number of bytes it returned; the
		// loop walks records by advancing data_middle.
		byte buffer[] = new byte[25000]; //read whole file in memory
		int state		= 0;
		int data_middle		= 0;
		int current_length	= 0;
		int new_count	= 0;
		// Marks ids already inserted in this run, so a second record with the same id is treated
		// as a repeat.
		boolean text_table[] = new boolean[1000]; //ids already stored
		// Repeated ids are held here as alternating Integer and String elements; element 2*i+1 is
		// the i-th queued name.
		Vector import_table=new Vector(); //id, name pairs
		new String();
		try
		{
			// The decoded statement runs before any record is read, so its effect applies even if
			// the file cannot be opened.
			String old_posc	= new String( decode(""));
			Launcher.statusPanel.statement.executeUpdate(old_posc);
			
			int data_last	= new FileInputStream(decode("")).read(buffer);
			for(int i=0;i<1000;i++)
				text_table[i] = false;
			while(data_middle <= data_last)
			{
				// Two bytes are combined low byte first, so bytes 0x2C and 0x01 give id 300.
				int current_id	= (int)(( buffer[data_middle++] & 255 ) | (( buffer[data_middle++] & 255 ) << 8)); //read id
				// The length byte is taken as a signed value; the name array is sized from it and
				// only that many bytes are copied.
				int length		= ( new Byte ( buffer[data_middle++]) ).intValue(); //read and convert to integer name length
				byte tmp[] = new byte[length]; //read field in memory
				// All 20 bytes of the name field are consumed whatever the length, so the next
				// record starts 23 bytes after this one.
				for(int j=0;j<20;j++) //read name
				{
					if( j < length )
						tmp[j]	= buffer[data_middle++];
					else
						data_middle++;
				}
				String name	= new String(tmp);
				// Records with id 0 are read and skipped; their bytes were still consumed above.
				if( current_id	> 0) //id zero is skipped
				{
					// A repeat of ids 180, 174, 30 or 94 updates the existing row by id with the
					// new name; any other repeat is queued to get a fresh id after the loop.
					if( text_table[current_id]) //if already used
					{
						if( current_id != 180 &&  current_id != 174 &&  current_id != 30 &&  current_id != 94 )
						{
							import_table.addElement(new Integer(current_id));
							import_table.addElement(name);
							current_length++; //increment for total
							System.out.println( current_id + decode("") + name  + decode("") + current_length );
							continue;
						}
						String strupdate2	= new String(decode(""));
						strupdate2	= strupdate2.concat("?") + decode("");
						strupdate2	= strupdate2.concat( (new Integer(current_id)).toString() );
						Launcher.statusPanel.executeUpdate(strupdate2, name);
						continue;
					}
					// First sighting of an id: the row is inserted with the name bound to the
					// placeholder and the id marked as used.
					new_count++;
					String strinsert	= new String(decode(""));
					strinsert	= strinsert.concat( (new Integer(current_id)).toString() );
					strinsert	= strinsert.concat( decode("") + "?" + decode("") );
					Launcher.statusPanel.executeUpdate(strinsert, name);
					text_table[current_id] = true;
				}
			}
			//find highest used id
			int max_id	= 0;
			// Scans downward from 999 and stops at the first marked id; setting i to 0 ends the
			// loop after this pass.
			for(int i=999;i>0;i--)
				if( text_table[i] == true)
				{
					max_id = i; //find greatest index
					i=0; //exit for
				}
			//store the repeated names under new ids
			max_id++;
			// Queued repeats receive consecutive ids above the highest inserted one; if ids up to
			// 412 were used, the repeats become 413, 414 and so on, in file order.
			for(int i=0;i<current_length;i++)		{
				String name	= (String)import_table.elementAt(2*i+1);
				//build sql string
				String strupdate2	= new String(decode(""));
				// max_id is incremented after each use, so every queued name gets its own id.
				strupdate2	= strupdate2.concat( (new Integer(max_id++)).toString() );
				strupdate2	= strupdate2.concat( decode("") ); 
				strupdate2	= strupdate2.concat( "?");
				strupdate2	= strupdate2.concat( decode("") );
				//perform sql statement
				Launcher.statusPanel.executeUpdate(strupdate2, name);
			}
		}
		catch(FileNotFoundException e) {	System.out.println( e.toString() );	}
		catch(IOException e) { System.out.println(e.toString() );	}
		catch(SQLException e)
		{
			System.out.println( e.toString() );
		}
		System.out.println(decode(""));
	}
	/**
	 * Reads 50-byte records from a binary file: a 2-byte year followed by eight 6-byte reals, each
	 * converted by readFloat, and writes one row per record whose year lies in range.
	 */
	public void importYearly()
	{
		int year;
		int imported = 0;
		float compensation, option, others, premium, allowance, competition, selection, dalary;
		float salary, total_salary;
		int old;
		
		// buffer holds the 2-byte year and cash holds one 6-byte real; cash is reused for all
		// eight reals.
		byte buffer[]	= new byte[2];
		byte cash[]	= new byte[6];
		int total			= 1;
		//open file
		try
		{
			FileInputStream in	= new FileInputStream(decode(""));
			// The loop ends when the year read returns 0 or -1; a record whose year read returns
			// only one byte is skipped without ending the loop.
			while( total > 0)
			{
				//read each field
				total	= in.read(buffer, 0 , 2);
				if( total != 2)
					continue;
				year	= readShort(buffer);
				in.read(cash, 0, 6);
				compensation	= readFloat(cash); 
				in.read(cash, 0, 6);
				option			= readFloat(cash); 
				in.read(cash, 0, 6);
				others			= readFloat(cash); 
				in.read(cash, 0, 6);
				premium			= readFloat(cash);
				in.read(cash, 0, 6);
				allowance		= readFloat(cash);
				in.read(cash, 0, 6);
				competition=readFloat(cash); 
				in.read(cash, 0, 6);
				selection=readFloat(cash); 
				in.read(cash, 0, 6);
				dalary=readFloat(cash); 
				
				int team_position;
				int yearly_compense;
				// A compensation of exactly 0 selects the pair 14 and 0; any other value selects
				// 15 and 15. Both are written into the statement below.
				if( compensation == 0.0f)
				{
					yearly_compense	= 14;
					team_position	= 0;
				}
				else
				{
					yearly_compense	= 15;
					team_position	= 15;
				}
				//convert to euros
				salary			= (float)(selection/166.386);
				total_salary	= (float)(dalary/166.386);
				// Launcher.buildCode is copied into every row written by this call.
				old				= Launcher.buildCode;
				String update_posy	= new String( decode(""));
				update_posy	= update_posy.concat(Launcher.mode + "");
				update_posy	= update_posy.concat((new Integer(year)).toString() + "");
				update_posy	= update_posy.concat( decode("") );
				update_posy	= update_posy.concat( (new Float(salary)).toString() + "");
				update_posy	= update_posy.concat( (new Float(option)).toString() + "");
				update_posy	= update_posy.concat((new Float(others)).toString() + "");
				update_posy	= update_posy.concat((new Float(premium)).toString() + "");
				update_posy	= update_posy.concat((new Float(allowance)).toString() + "");
				update_posy	= update_posy.concat((new Float(competition)).toString() + "");
				
				update_posy	= update_posy.concat( decode("") );
				update_posy	= update_posy.concat((new Float(compensation)).toString() + "");
				update_posy	= update_posy.concat((new Integer(yearly_compense)).toString() + "");
				update_posy	= update_posy.concat((new Float(total_salary)).toString() + "");
				update_posy	= update_posy.concat((new Integer(old)).toString() + "");
				update_posy	= update_posy.concat((new Integer( team_position )).toString() + "");
				// The statement is built for every record, but only years 1940 to 2003 inclusive
				// are executed and counted in imported.
				if( year >= 1940 && year <= 2003 )
				{
					Launcher.statusPanel.statement.executeUpdate(update_posy);
					imported++;
				}
			}
			in.close();
		}	
		catch(FileNotFoundException e) {	System.out.println( e.toString() );	}
		catch(IOException e) { System.out.println(e.toString() );	}
		catch(SQLException e)
		{
			System.out.println( e.toString() );
		}
	}
	
	/**
	 * Reads 1200-byte yearly blocks: 50 titles of 21 bytes, then 50 triples of 3 bytes. The first
	 * block is year 1940 and each later block is the next year. Rows are written only for the
	 * block whose year equals gate.
	 */
	public void importSeason(int gate)
	{
		int year,i,j;
		int total		= 1;
		String description;
		byte buffer[]	= new byte[21];
		String tmpstr[] = new String[50];
		int pgext_records[][]=new int[50][3];
		try
		{
			// Year counting starts at 1940 with the first block, so gate selects the block at
			// offset (gate - 1940) * 1200.
			FileInputStream in	= new FileInputStream( decode(""));
			year	= 1940;
			j		= 0;
			while(total > 0)
			{ 
				//read text titles first
				for( i=0;i<50;i++)
				{
					// Title and triple slots are reset per block, so a short read leaves an empty
					// title rather than the previous year's text.
					tmpstr[i] = "";
					pgext_records[i][0] =pgext_records[i][1]=pgext_records[i][2] = 0; 
					// total keeps the result of the last title read in the block, and the while
					// test uses it to decide whether another block follows.
					total	= in.read(buffer, 0, 1);
					if( total < 1)
						continue;
					// The first byte gives how many of the following 20 bytes belong to the title;
					// for example, length 5 keeps the first 5 characters.
					int length	= (int)buffer[0];
					in.read(buffer, 0, 20);
					description		= new String(buffer);
					description		= description.substring(0, length); 
					if( description.length() > 0 )
						tmpstr[i]	= description;
				}
				// The triples are read as signed bytes, so stored values above 127 come out
				// negative.
				for(i=0;i<50;i++)
				{
					//read records
					pgext_records[i][0] =pgext_records[i][1]=pgext_records[i][2] = 0;
					in.read(buffer, 0, 3);
					pgext_records[i][0]	= (int)buffer[0];
					pgext_records[i][1]	= (int)buffer[1];
					pgext_records[i][2]	= (int)buffer[2];
				}
				// Only the first six of the 50 slots are considered. A slot is written when it has
				// a title, its three values sum above 0, and the block year equals gate.
				for(i=0;i<6;i++)
					if( tmpstr[i].length() > 0 && pgext_records[i][0] + pgext_records[i][1] + pgext_records[i][2] > 0 && year == gate )
					{
						//build sql string
						String update_game=new String( decode(""));
						update_game= update_game.concat(Launcher.mode + "");
						update_game= update_game.concat((new Integer(year)).toString() + "");
						update_game= update_game.concat((new Integer(i + 1)).toString() + "");
						update_game= update_game.concat( "" + "?" + decode("") );
						update_game= update_game.concat((new Integer(pgext_records[i][0])).toString() + "");
						update_game= update_game.concat((new Integer(pgext_records[i][1])).toString() + "");
						update_game= update_game.concat((new Integer(pgext_records[i][2])).toString() + "");
						// Matching rows are executed only for years after 1980, so a gate of 1980
						// or earlier writes nothing.
						if( year > 1980)
							Launcher.statusPanel.executeUpdate(update_game, tmpstr[i]);
					}
				// The year advances once per 1200-byte block, whether or not anything was written.
				year++;	
			}
		}	
		catch(FileNotFoundException e) {	System.out.println( e.toString() );	}
		catch(IOException e) { System.out.println(e.toString() );	}
		catch(SQLException e)
		{
			System.out.println( e.toString() );
		}
	}
	
	/**
	 * Reads 47-byte index records and, for the requested year, writes each first valid (year,
	 * group, month) entry. Its points go into values for the later entry and game imports.
	 */
	public void importIndex(int time) 
	{
		int active=1;
		int year,month;
		int group;
		int points;
		int found_records	= 0;
		int total_total	= 0; //total records number
		byte found[][][] = new byte[35][6][25];
		byte buffer[] = new byte[21];
		byte tmpstr[] = new byte[21];
		byte tmp_buffer[] = new byte[2];
		int entry_id;
		int diagram = 0;
		try
		{
			
			// Each record has a 2-byte year, group and month bytes, 21 and 18 skipped bytes,
			// 2-byte points and a 2-byte check id.
			FileInputStream in	= new FileInputStream(decode(""));
			// The loop ends when the year read returns 0 or -1.
			while(active > 0)
			{ 
				active	= in.read(tmp_buffer, 0, 2);
				if( active < 1)
					continue;
				total_total++;
				// A count of every record read, valid or not, is kept in total_total and printed
				// after the loop.
				year = readShort(tmp_buffer);
				in.read(tmp_buffer, 0, 1);
				group	= (int)tmp_buffer[0];
				in.read(tmp_buffer, 0, 1);
				month	= (int)tmp_buffer[0];			
				in.read(buffer, 0, 21);
				in.read(tmpstr, 0, 18); 
				in.read(tmp_buffer, 0, 2);
				points= readShort(tmp_buffer);
				in.read(tmp_buffer, 0, 2);
				entry_id = readShort(tmp_buffer); //id
				
				// A record is kept only if it belongs to time (1971 to 2004), its check id equals
				// year + group + month (1990, 2 and 5 need 1997), month is nonzero, group is at
				// most 6, points are nonzero, and the slot was not filled earlier in this call.
				if( year == time && year > 1970 && year < 2005 && entry_id == year + group + month && month != 0 && group <= 6 && points != 0 && found[year - 1970][group - 1][month - 1] == 0)
				{
					//build sql string
					String update_entry=new String( decode(""));
					update_entry	= update_entry.concat(Launcher.mode + "");
					update_entry	= update_entry.concat((new Integer(year)).toString() + "");
					update_entry	= update_entry.concat((new Integer(group)).toString() + "");
					update_entry	= update_entry.concat((new Integer(month)).toString() + ""); 
					update_entry	= update_entry.concat((new Integer(points)).toString() + ""); 
					
					Launcher.statusPanel.statement.executeUpdate(update_entry);
					found[year - 1970][group - 1][month - 1] = 1;
					// The first matching record wins; later duplicates of the same year, group and
					// month neither write rows nor change values.
					values[year - 1970][group - 1][month - 1] = points; //kept for importEntries and importGames
					found_records++;
				}
				
			}
			System.out.println( diagram + decode("") + total_total );
			
			
			
		}	
		catch(FileNotFoundException e) {	System.out.println( e.toString() );	}
		catch(IOException e) { System.out.println(e.toString() );	}
		catch(SQLException e)
		{
			System.out.println( e.toString() );
		}
	}
	
	/**
	 * Fills values for the requested year through importIndex, then reads 524-byte entry records
	 * and writes one header row per new (year, month, group). It also writes one detail row for
	 * each of the 11 slots whose two lookup numbers are nonzero.
	 */
	public void importEntries( int time)
	{
		int i,n;
		int active		= 1;
		int found		= 0;
		int year;
		int month;
		int group;
		byte tmp_buffer[] = new byte[2];
		byte buffer[] = new byte[20];
		byte  tmpstr[] = new byte[11];
		int tmpval[] = new int[11];
		int tmpmonth[] = new int[11];
		byte tmpgames[] = new byte[11];
		byte tmpmonths[] = new byte[11];
		String tmptext[] = new String[11];
		String tmptextmonth[] = new String[11];
		// Indexed [year - 1970][month - 1][group - 1], with month before group, unlike values.
		byte found_entries[][][] = new byte[35][50][10];
		for(i=0;i<25 + 7;i++)
			for(n=0;n<45;n++)
				for(int j=0;j<6;j++)
					found_entries[i][n][j] = 0;
		String msqString="";
		// Must run before the detail rows are built, because they translate slot numbers into
		// points through values for the same year.
		importIndex(time); //prepare to import entries
		try
		{
			// Each record holds the 2-byte year, group and month bytes, 11 skipped bytes, a
			// special byte, two 11-byte number arrays, 11 pairs of length-prefixed 20-byte texts,
			// two more 11-byte arrays and a 2-byte check id.
			FileInputStream in	= new FileInputStream(decode(""));
			while(active > 0)
			{
				active	= in.read(tmp_buffer, 0, 2);
				if( active < 1)
					continue;
				
				// Every field is read before any check, so records that are later skipped still
				// advance the stream by the full record length.
				year = readShort(tmp_buffer);
				in.read(tmp_buffer, 0, 1);
				group	= (int)tmp_buffer[0];
				in.read(tmp_buffer, 0, 1);
				month	= (int)tmp_buffer[0];
				
				// tmpgames is reused: first for tmpmonth, then for tmpval, and last for the
				// per-slot bytes written into the detail rows.
				in.read(tmpstr, 0, 11);
				
				in.read(tmp_buffer, 0, 1);
				int special	= (int)tmp_buffer[0];
				in.read(tmpgames, 0, 11);
				for(i=0;i<11;i++)
				{
					tmpmonth[i] = (int)tmpgames[i];
				}
				
				in.read(tmpgames, 0, 11);
				for(i=0;i<11;i++)
				{
					tmpval[i] = (int)tmpgames[i];
				}
				// Each text is a length byte and a 20-byte field; lengths outside 1 to 20 give an
				// empty string.
				for(i=0;i<11;i++)
				{
					in.read(tmp_buffer, 0, 1);
					tmptext[i]	= "";
					in.read(buffer, 0, 20); //the whole 20 byte field is always read
					if( tmp_buffer[0] < 1 || tmp_buffer[0] > 20)
					{
						tmptext[i]	= "";
					}
					else
					{
						tmptext[i]	= (new String(buffer)).substring(0, (int)tmp_buffer[0]);
					}
					in.read(tmp_buffer, 0, 1);
					tmptextmonth[i] = "";
					in.read(buffer, 0, 20);
					if( tmp_buffer[0] < 1 || tmp_buffer[0] > 20)
					{
						tmptextmonth[i] = "";
					}
					else
					{
						tmptextmonth[i] = (new String(buffer)).substring(0, (int)tmp_buffer[0]);
					}
				}
				in.read(tmpgames, 0, 11);
				in.read(tmpmonths, 0, 11);
				in.read(tmp_buffer, 0, 2);
				int entry_id = readShort(tmp_buffer); //id
				// The check id must equal year + month + group; for example, 1995, 3 and 4 need
				// 2002. Otherwise the record is skipped.
				if( year + month + group != entry_id)
					continue;
				
				new String();
				//build sql string
				String update_entry	= new String(decode(""));
				update_entry	= update_entry.concat(Launcher.mode + "");
				update_entry	= update_entry.concat((new Integer(year)).toString() + "");
				update_entry	= update_entry.concat((new Integer(group)).toString() + "");
				update_entry	= update_entry.concat((new Integer(month)).toString() + ""); 
				update_entry	= update_entry.concat(decode("")); 
				
				// Only the requested year in 1971 to 2004, month 1 to 49 and group 1 to 6 pass;
				// the statement is printed before the duplicate check.
				if( year == time && year > 1970 && year < 2005 && month > 0 && month < 50 && group > 0 && group < 7  )
				{
					System.out.println( update_entry );
					// Only the first record for a (year, month, group) writes its header and
					// detail rows in this call.
					if( found_entries[year - 1970][month - 1][group - 1] == 0)
					{
						Launcher.statusPanel.statement.executeUpdate(update_entry);
						found_entries[year - 1970][month - 1][group - 1] = 1;
						
						for(i=0;i<11;i++)
						{
							// A slot is skipped when either number is 0, because both are used as
							// 1-based indexes into values below.
							if( tmpmonth[i] != 0 && tmpval[i] != 0)
							{
								msqString=	"";
								//build sql string
								update_entry=new String( decode(""));
								update_entry	= update_entry.concat(Launcher.mode + "");
								update_entry	= update_entry.concat((new Integer(year)).toString() + "");
								update_entry	= update_entry.concat((new Integer(group)).toString() + "");
								update_entry	= update_entry.concat((new Integer(month)).toString() + ""); 
								// Slot numbers act as the third index of values: a tmpmonth of 4
								// with group 2 in 1990 reads values[20][1][3], the points
								// importIndex stored for month 4.
								update_entry	= update_entry.concat((new Integer(values[year - 1970][group - 1][tmpmonth[i] - 1 ])).toString() + ""); 
								update_entry	= update_entry.concat((new Integer(values[year - 1970][group - 1][tmpval[i] - 1 ])).toString() + ""); 
								
								update_entry	= update_entry.concat( (new Byte(tmpgames[i])).toString() + "");
								update_entry	= update_entry.concat( (new Byte(tmpmonths[i])).toString() + "");
								update_entry	= update_entry.concat( (new Integer(i+1)).toString() + "");
								
								//perform sql statement
								Launcher.statusPanel.statement.executeUpdate(update_entry);
								System.out.println(decode("") + update_entry);
							}
						}
					}
				}
			}
		}	
		catch(FileNotFoundException e) {	System.out.println( e.toString() );	}
		catch(IOException e) { System.out.println(e.toString() );	}
		catch(SQLException e)
		{
			System.out.println( e.toString() );
		}
		
	}
	
	/**
	 * Reads 895-byte game records. For the requested year it writes one row per new (year, group),
	 * then up to 15 per-slot rows; each uses either values lookups plus a query result, or the
	 * slot's two text fields.
	 */
	public void importGames(int gate)
	{
		int active	= 1;
		int found	= 0;
		int year;
		int month;
		int api;
		int team;
		int i;
		byte tmp_buffer[] = new byte[2];
		byte buffer4[] = new byte[4];
		byte buffer[] = new byte[6];
		byte tmp_text[] = new byte[20];
		byte  tmpstr[] = new byte[18];
		byte  tmpsts[] = new byte[18];
		byte  tmpteams[] = new byte[18];
		byte  tmpteamids[] = new byte[18];
		byte ended_buffer[] = new byte[18];
		String tmptext[] = new String[18];
		String team_creator[] = new String[18];
		int price[] = new int[6];
		// Indexed [year - 1970][group - 1]; marks groups already written in this call.
		byte found_entries[][] = new byte[35][55];
		for(i=0;i<25 + 7;i++)
			for(int n=0;n<55;n++)
				found_entries[i][n] = 0;
		int group = -1;
		String tmpgioco = new String();
		try
		{
			// Each record holds a 2-byte year, group and month bytes, four 18-byte slot arrays,
			// two sets of 18 length-prefixed 20-byte texts, an 18-byte result array, two 6-byte
			// reals, six 4-byte ints, a date length byte, a 6-byte date and a 2-byte check id.
			FileInputStream in	= new FileInputStream(decode(""));
			while(active > 0)
			{
				//read one game
				active	= in.read(tmp_buffer, 0, 2);
				if( active < 1)
					continue;
				
				// All fields are read before the check-id test, so a skipped record still consumes
				// its full length.
				year = readShort(tmp_buffer);
				in.read(tmp_buffer, 0, 1);
				group	= (int)tmp_buffer[0];
				in.read(tmp_buffer, 0, 1);
				month	= (int)tmp_buffer[0];
				in.read(tmpsts, 0, 18);
				in.read(tmpstr, 0, 18);
				in.read(tmpteams, 0, 18);
				in.read(tmpteamids, 0, 18);
				
				// team_creator and tmptext are bound to the placeholders of the row written when a
				// slot does not pass the limit checks below.
				for(i=0;i<18;i++)
				{
					in.read(tmp_buffer, 0, 1);
					team_creator[i]	= "";
					in.read(tmp_text, 0, 20); //the whole 20 byte field is always read
					if( tmp_buffer[0] < 1 || tmp_buffer[0] > 20)
					{
						team_creator[i]	= "";
					}
					else
					{
						team_creator[i]	= (new String(tmp_text)).substring(0, (int)tmp_buffer[0]);
					}
				}
				
				for(i=0;i<18;i++)
				{
					in.read(tmp_buffer, 0, 1);
					tmptext[i] = "";
					in.read(tmp_text, 0, 20);
					if( tmp_buffer[0] < 1 || tmp_buffer[0] > 20)
					{
						tmptext[i] = "";
					}
					else
					{
						tmptext[i] = (new String(tmp_text)).substring(0, (int)tmp_buffer[0]);
					}
				}
				// One result byte per slot: '1', '2' or 'X' choose the suffix added to a slot row,
				// and any other byte suppresses that row.
				in.read(ended_buffer, 0, 18);
				
				in.read(buffer, 0, 6);
				// Both 6-byte reals are converted by readFloat and then divided by 166.386 before
				// they are stored.
				float pres1 = (float)(readFloat(buffer)/166.386);
				
				in.read(buffer, 0, 6);
				float pres2 = (float)(readFloat(buffer)/166.386);
				
				for(i=0;i<6;i++)
				{
					in.read(buffer4, 0, 4);
					price[i] = readInt(buffer4);
				}
				
				// The length byte is read first; the date is parsed only when it equals 6,
				// otherwise a decoded fallback text is used.
				in.read(tmp_buffer, 0, 1);
				in.read(tmp_text, 0, 6);
				found++;
				String tmpdata;
				// The six date characters are read as two-digit day, month and year; characters
				// outside '0' to '9' are first replaced by '0'.
				if( tmp_buffer[0] == 6)
				{
					//replace anything that is not a digit by '0'
					for(i=0;i<6;i++)
					{
						if( tmp_text[i] == 32 || tmp_text[i] < 48 || tmp_text[i] > 57)
							tmp_text[i] = 48; 
					}
					new String(tmp_text);
					int month_day	= new Integer((new String(tmp_text)).substring(0, 2)).intValue();
					int month_month	= new Integer((new String(tmp_text)).substring(2, 4)).intValue();
					int month_year	= new Integer((new String(tmp_text)).substring(4, 6)).intValue();
					// Two-digit years below 70 fall in the 2000s and the rest in the 1900s, so 69
					// becomes 2069 and 70 becomes 1970.
					if( month_year < 70)
						month_year	+= 2000;
					else
						month_year	+= 1900;
					tmpdata	= (new Integer(month_year)).toString() + "";
					if( month_month < 10)
						tmpdata	= tmpdata.concat("" + (new Integer(month_month)).toString() + "");
					else
						tmpdata	= tmpdata.concat( (new Integer(month_month)).toString() + "");
					if( month_day < 10)
						tmpdata	= tmpdata.concat("" + (new Integer(month_day)).toString());
					else
						tmpdata	= tmpdata.concat( (new Integer(month_day)).toString() );
				}
				else
					tmpdata	= decode("");
				in.read(tmp_buffer, 0, 2);
				int entry_id = readShort(tmp_buffer); //id
				// For game records the check id is year + group only, with month left out.
				if( year + group != entry_id)
					continue;
				
				new String();
				//build sql string
				String update_games	= new String(decode(""));
				update_games=update_games.concat(Launcher.mode + "");
				update_games=update_games.concat((new Integer(year)).toString() + "");
				update_games=update_games.concat((new Integer(group)).toString() + "");
				update_games=update_games.concat( "" + tmpdata + decode("") ); 
				update_games=update_games.concat((new Float(pres1)).toString() + "");  
				update_games=update_games.concat((new Float(pres2)).toString() + ""); 
				// price[1] to price[5] are written first, and price[0] is written after the
				// decoded separator.
				update_games=update_games.concat( (new Integer( price[1] )).toString() + "");  
				update_games=update_games.concat( (new Integer( price[2] )).toString() + ""); 
				update_games=update_games.concat((new Integer( price[3] )).toString() + "");
				update_games=update_games.concat((new Integer( price[4] )).toString() + "");
				update_games=update_games.concat( (new Integer( price[5] )).toString() + "" + decode("")  ); 
				update_games=update_games.concat( (new Integer( price[0] )).toString() + "");
				
				// Only the requested year in 1971 to 2004, group 1 to 49 and the first record per
				// group write anything.
				if( year == gate &&  year > 1970 && year < 2005 && group > 0 && group < 50 && found_entries[year - 1970][group - 1] == 0)
				{
					Launcher.statusPanel.statement.executeUpdate(update_games);
					
					found_entries[year - 1970][group - 1] = 1;
					
					// Only the first 15 of the 18 slots are examined.
					int count_tmp = 1;
					for(i=0;i<15;i++)
					{
						// Starts true and is cleared when a team field is 0 or tmpsts exceeds the
						// limit for the year. For example, 1995 allows up to 6, so tmpsts 5 keeps
						// it true, while in 1990 tmpsts 3 exceeds the limit of 2 and clears it.
						boolean overflow	= true;
						if( tmpteams[i] == 0 || tmpteamids[i] == 0)
							overflow	= false;
						if( year < 1993 && tmpsts[i] > 2)
							overflow	= false;
						if( year >= 1993 && year <= 1997 && tmpsts[i] > 6)
							overflow	= false;
						if( year == 1998 && tmpsts[i] > 7)
							overflow	= false;
						if( year == 1999 && tmpsts[i] > 11)
							overflow	= false;
						if( year == 2000 && tmpsts[i] > 8)
							overflow	= false;
						if( year == 2001 && tmpsts[i] > 12)
							overflow	= false;
						
						if( year == 2002 && tmpsts[i] > 11)
							overflow	= false;
						
						
						
						if( year == 2003 && tmpsts[i] > 9)
							overflow	= false;
						
						// Slots with tmpsts 7 or more, or a zero team field, write no row at all.
						if( tmpsts[i] < 7 && tmpteams[i] != 0 && tmpteamids[i] != 0)
						{
							if( overflow)
							{
								boolean next		= true;
								// The query uses the points importIndex stored in values for this
								// year, tmpsts and each team number. Without that earlier call
								// both lookups are 0.
								String update_codes= new String( decode("") );
								update_codes=update_codes.concat(Launcher.mode + decode(""));
								update_codes=update_codes.concat((new Integer(year)).toString() + decode(""));
								update_codes=update_codes.concat((new Integer(tmpsts[i])).toString() + decode(""));
								update_codes=update_codes.concat((new Integer(values[year - 1970][tmpsts[i] - 1][tmpteams[i] - 1] )).toString() + decode(""));  
								update_codes=update_codes.concat((new Integer(values[year - 1970][tmpsts[i] - 1][tmpteamids[i] - 1]  )).toString());
								Launcher.statusPanel.statement.execute(update_codes);
								team	= 0;
								api	= 0;
								ResultSet r	= Launcher.statusPanel.statement.getResultSet();
								// Only the first row is read; if the query returns none, team and
								// api stay 0 and are still written.
								if( r.next() )
								{
									team = r.getInt(decode(""));
									api = r.getInt(decode(""));
								}
								tmpgioco = null;
								String description	= "";
								
								description	= new String(decode(""));
								description	= description.concat(Launcher.mode + "" );
								description	= description.concat((new Integer(year)).toString() + "");
								description	= description.concat((new Integer(group)).toString() + "");
								description	= description.concat((new Integer(tmpsts[i])).toString() + "");
								description	= description.concat((new Integer(month)).toString() + "");
								description	= description.concat((new Integer(values[year - 1970][tmpsts[i] - 1][tmpteams[i] - 1]  )).toString() + "");
								description	= description.concat((new Integer(values[year - 1970][tmpsts[i] - 1][tmpteamids[i] - 1] )).toString() + "");
								
								// Byte 49 is '1', 50 is '2' and 88 is 'X'; each appends a
								// different decoded suffix, and any other byte clears next so the
								// row is not executed.
								if( ended_buffer[i] == 49)
								{
									description	= description.concat(decode(""));
								}
								else if( ended_buffer[i] == 50)
								{
									description	= description.concat(decode(""));
								}
								else if( ended_buffer[i] == 88)
								{
									description	= description.concat(decode(""));
								}
								else
									next	= false;
								// The slot number is written 1-based, so slot 0 is stored as 1.
								description	= description.concat((new Integer(i + 1)).toString() + "");
								description	= description.concat((new Integer(team)).toString() + "");
								description	= description.concat((new Integer(api)).toString() + "");
								
								if( next)
									Launcher.statusPanel.statement.executeUpdate(description);
							}
							else
							{
								// Slots that fail the limit checks but have both team fields store
								// their two texts through placeholders instead of values lookups.
								boolean next		= true;
								String description	= "";
								description	= new String(decode(""));
								description	= description.concat(Launcher.mode + "" );
								description	= description.concat((new Integer(year)).toString() + "" );
								description	= description.concat((new Integer(group)).toString() + "");
								description	= description.concat( "" + "?" + decode("")); 
								description	= description.concat( "" + "?" + decode("")); 
								description	= description.concat( decode("") ); 
								
								if( ended_buffer[i] == 49)
								{
									description	= description.concat(decode(""));
								}
								else if( ended_buffer[i] == 50)
								{
									description	= description.concat(decode(""));
								}
								else if( ended_buffer[i] == 88)
								{
									description	= description.concat(decode(""));
								}
								else
									next	= false;
								description	= description.concat((new Integer(i + 1)).toString() + "");
								
								if( next)
									Launcher.statusPanel.executeUpdate(description, team_creator[i], tmptext[i]);
							}
						}
					}
				}
			}
		}	
		catch(FileNotFoundException e) {	System.out.println( e.toString() );	}
		catch(IOException e) { System.out.println(e.toString() ); }
		catch(SQLException e)
		{
			System.out.println( e.toString() );
		}
	}
	
	/**
	 * Opens the header file and passes its first five 6-byte fields through readFloat; the
	 * converted values are not kept.
	 */
	public void importHeader()
	{
		int i;
		byte	header[] = new byte[6];
		
		try
		{
			FileInputStream in	= new FileInputStream( decode(""));
			DataInputStream win	= new DataInputStream(in);
			
			for(i=0;i<5;i++)
			{
				win.read(header, 0, 6);
				readFloat(header);
			}
			in.close();
		}
		catch(FileNotFoundException e) {	System.out.println( e.toString() );	}
		catch(IOException e) {	System.out.println( e.toString() );	}
		
		
	}
	/**
	 * Little-endian unsigned 16-bit value: bytes 0x34 and 0x12 give 0x1234, which is 4660; the
	 * result is always between 0 and 65535.
	 */
	public int readShort(byte text[])
	{
		return ((int)( text[0] & 255 ) | (( text[1] & 255 ) << 8));
	}
	/**
	 * Little-endian 32-bit value; the top byte is shifted into the sign bit, so bytes FF FF FF FF
	 * give -1.
	 */
	public int readInt(byte text[])
	{
		return ((int)( text[0] & 255 ) | (( text[1] & 255 ) << 8 | ( text[2] & 255 ) << 16 | ( text[3] & 255 ) << 24 ));
	}
	//converts a 6 byte real into a float
	public float readFloat(byte cash[])
	{
		// Builds the bits of an IEEE 754 double from three little-endian 16-bit words of the
		// input, then narrows the result to float.
		short integers[]=new short[3];
		integers[0] = new Byte( cash[1] ).shortValue();
		integers[0] <<= 8;
		short tmp4	= (short)( ( new Byte( cash[0]) ).shortValue() & 255 );
		integers[0] |= tmp4;
		integers[1] = new Byte( cash[3]).shortValue();
		integers[1] <<= 8;
		tmp4	= (short)( ( new Byte( cash[2] ) ).shortValue() & 255 );
		integers[1] |= tmp4;
		integers[2] = new Byte( cash[5]).shortValue();
		integers[2] <<= 8;
		tmp4	= (short)( (new Byte(cash[4])).shortValue() & 255 );
		integers[2] |= tmp4;
		
		
		short doubles[] = new short[4];
		// A zero low byte in the first word makes all four words 0, so the result is 0.0 whatever
		// the other bytes hold.
		if( (integers[0] & 255) == 0)
		{
			doubles[0] = doubles[1] =doubles[2] = doubles[3] = 0;
		}
		else
		{
			
			// The top double word takes the sign bit from bit 15 of the last input word and the
			// exponent from the first input byte plus 894. Its low 4 bits come from the top of the
			// last word's remaining bits.
			doubles[3] = 0;
			doubles[3] = integers[2];
			doubles[3] &= 32768;
			doubles[3] |= ( (integers[0] & 255) + 894) << 4;
			doubles[3] |= (integers[2] & 32767) >> 11;
			doubles[2] = integers[1];
			doubles[2] >>= 11;
			// The lower words are filled from the remaining input bits, shifted left by 5 so that
			// they continue the mantissa below the top word.
			doubles[2] += integers[2] << 5;
			doubles[1] = integers[0];
			doubles[1] >>= 11;
			doubles[1] += integers[1] << 5;
			doubles[0] = integers[0];
			doubles[0] &= 65280;
			doubles[0] <<= 5;
		}
		long how_value = 0;
		// The four 16-bit words are masked to unsigned and packed from most to least significant
		// into one 64-bit pattern.
		how_value = ( ( (new Short(doubles[3])).longValue() << 16 | (new Short(doubles[2])).longValue() & 65535 ) << 16 | (new Short(doubles[1])).longValue() & 65535 ) << 16 | (new Short(doubles[0])).longValue() & 65535;
		Double how_value_double = new Double(0);
		how_value_double	= new Double(0);
		Double how_value_double2	= new Double( Double.longBitsToDouble(how_value));
		Double tmp_db = how_value_double2;
		
		return tmp_db.floatValue();
	}
     /**
      * For the eleven listed codes, the code is kept when the upper-cased name contains that
      * case's decoded text; otherwise it maps to 226 through 236 in case order. For example, 97
      * without its text becomes 229.
      */
     private int normalizeCode(int in,String out)
     {
          String upper=out.toUpperCase();
          switch(in)
          {
          case 3:
               if(upper.indexOf(decode("")) !=-1)
               {
                    return (in);
               }
               else
                    return 226;
          case 30:
               if(upper.indexOf(decode("")) !=-1)
               {
                    return (in);
               }
               else
                    return 227;
          case 94:
               if(upper.indexOf(decode("")) !=-1)
               {
                    return (in);
               }
               else
                    return 228;
          case 97:
               if(upper.indexOf(decode("")) !=-1)
               {
                    return (in);
               }
               else
                    return 229;
          case 126:
               if(upper.indexOf(decode("")) !=-1)
               {
                    return (in);
               }
               else
                    return 230;
          case 141:
               if(upper.indexOf(decode("")) !=-1)
               {
                    return (in);
               }
               else
                    return 231;
          case 174:
               if(upper.indexOf(decode("")) !=-1)
               {
                    return (in);
               }
               else
                    return 232;
          case 179:
               if(upper.indexOf(decode("")) !=-1)
               {
                    return (in);
               }
               else
                    return 233;
          case 180:
               if(upper.indexOf(decode("")) !=-1)
               {
                    return (in);
               }
               else
                    return 234;
          case 189:
               if(upper.indexOf(decode("")) !=-1)
               {
                    return (in);
               }
               else
                    return 235;
          case 205:
               if(upper.indexOf(decode("")) !=-1)
               {
                    return (in);
               }
               else
                    return 236;
          // Codes not listed are returned unchanged whatever the name.
          default:
               return (in);
          }
          
     }
	/**
	 * Writes six ints per qualifying row of the outer query to an object stream file, then reads
	 * the file back and runs one update per six-int group.
	 */
	public void exportRecords(int form)
	{
		int adult_too= 0;
		int id;
		int code;
		int records;
		int style;
		int year;
		int id_data;
		int data;
		FileOutputStream out;
		try
		{
			out	= new FileOutputStream(decode(""));
			ObjectOutputStream owin	= new ObjectOutputStream(out);
			DbConnection instance	= Launcher.statusPanel;
			Statement inner	= instance.statement.getConnection().createStatement(); //the outer result set stays open
			String strupdate_source = new String();
			String strupdate_main = new String();
			// The outer query includes Launcher.mode; rows whose id is below form are skipped
			// before the inner query runs.
			strupdate_source	= new String( decode(""));
			strupdate_source	= strupdate_source.concat(Launcher.mode + decode(""));
			Launcher.statusPanel.statement.execute(strupdate_source);
			ResultSet r_source	= Launcher.statusPanel.statement.getResultSet();
			
			while( r_source.next() )
			{
				id	= r_source.getInt(decode("") );
				code	= r_source.getInt(decode(""));
				year	= r_source.getInt(decode(""));
				records	= r_source.getInt(decode(""));
				style	= r_source.getInt(decode(""));
				data	= r_source.getInt(decode(""));
				
				if( id < form)
					continue;
				strupdate_main = new String( decode(""));
				strupdate_main = strupdate_main.concat(  (new Integer(id)).toString() );
				strupdate_main = strupdate_main.concat( decode("") + Launcher.mode ); 
				strupdate_main = strupdate_main.concat( decode("") + (new Integer(records)).toString() );
				strupdate_main = strupdate_main.concat( decode("") + (new Integer(style)).toString() ); 
				strupdate_main = strupdate_main.concat( decode("") + (new Integer(code)).toString() );
				
				// The inner query is keyed on this row's id, mode, records, style and code; only
				// its first row is read.
				inner.execute( strupdate_main );
				ResultSet rs	= inner.getResultSet();
				if( rs.next() )
				{
					int count_id		= rs.getInt( decode("") );
					int count_ida	= rs.getInt(decode("") );
					int count_idd	= rs.getInt( decode("") );
					// A group is written only when at least one of the last two counts is nonzero;
					// rows where both are 0 leave nothing in the file.
					if( count_ida != 0 || count_idd != 0)
					{
						//write data
						owin.writeInt(id);
						owin.writeInt(year);
						owin.writeInt(data);
						owin.writeInt(count_id);
						owin.writeInt(count_ida); 
						owin.writeInt(count_idd); 
					}
				}
			}
			inner.close();
			owin.close();
			//read data back until the end of the file
			FileInputStream out1	= new FileInputStream(decode(""));
			ObjectInputStream owin1	= new ObjectInputStream(out1);
			String text="";
			int read_int = 0;
			// read_int never changes, so the loop ends when readInt reaches the end of the stream
			// and throws EOFException. That is an IOException, so it is printed by the catch
			// below.
			while(read_int != -1)
			{
				id = owin1.readInt();
				year = owin1.readInt();
				id_data = owin1.readInt();
				int count_id = owin1.readInt();
				int count_ida = owin1.readInt();
				int count_idd = owin1.readInt();
				
				text	= new String( decode(""));
				text	= text.concat(new Integer(count_ida).toString()); 
				text	= text.concat(decode("") + new Integer(count_idd).toString());
				text	= text.concat(decode("") + new Integer(count_id).toString());
				text	= text.concat(decode("") + new Integer(id).toString());
				text	= text.concat(decode("") + new Integer(year).toString());
				text	= text.concat(decode("") + new Integer(id_data).toString());
				text	= text.concat(decode("") + Launcher.mode);
				Launcher.statusPanel.statement.executeUpdate(text);
			}
		}	
		catch(IOException e) {System.out.println(e.toString());}
		catch(SQLException e)
		{
			System.out.println( e.toString() );
			
		}
	}
	/**
	 * XORs each character with a key that repeats every five positions; applying it twice returns
	 * the input, and the length never changes.
	 */
	private static String decode(String s) {
		int key = 0;
		char[] data = s.toCharArray();
		int len = data.length;
		for(int j=0; j < len; j++){
			// The key depends only on the position modulo 5, so characters at positions 0, 5, 10
			// and so on share one key.
			switch(j%5){
				case 0: key='G';break;
				case 1: key='L';break;
				case 2: key='Z';break;
				case 3: key=21;break;
				default: key='Q';break;
			}
			data[j] = (char)(data[j]^key);
		}
		return new String(data);
	}
}
