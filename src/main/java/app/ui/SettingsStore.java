/*
 * Moves settings between Config's static fields and the database reached through
 * Launcher.statusPanel, building SQL text with decodeString. The constructor loads the user
 * fields, refresh writes the current values and then reloads them, and saveState updates the
 * stored row if one exists or inserts one otherwise. SQL errors show a message through
 * OptionDialogs, except in refresh's first step, where they are ignored.
 */
package app.ui;

import java.sql.ResultSet;
import java.sql.SQLException;

import app.db.DbConnection;
import app.widgets.OptionDialogs;

public class SettingsStore {
	/**
	 * Taken from Launcher.statusPanel when the object is built, so that field must be set before
	 * construction.
	 */
	DbConnection	db = Launcher.statusPanel ;
	
	public SettingsStore() {
		try {
			db.statement.execute(decodeString(""));
						 
				ResultSet result = db.statement.getResultSet();
							
				// Only the first row is read; with no row, Config keeps its current values.
				if (result.next()){					
					
					Config.soundOn = result.getBoolean(decodeString(""));
			    	Config.userName = result.getString(decodeString(""));
					Config.autoSave = result.getBoolean(decodeString(""));
					Config.userLabel = result.getString(decodeString(""));
					Config.userLimit = result.getInt(decodeString(""));
				

				}
				}
				 catch (SQLException e) {
					OptionDialogs.showMessage(decodeString(""), decodeString(""));
			}
	}
	
			/**
			 * The write comes first so that the reload reads back what saveState just stored;
			 * returns false on every path.
			 */
			public boolean refresh(){
				int level = 0; 
			
				 try {
 									
					db.statement.execute(decodeString(""));
								
					saveState();
				
				} 
				 
				 catch (SQLException e) {
					} 
					
				 try {
					 
				 db.statement.execute(decodeString(""));
					 
						ResultSet result = db.statement.getResultSet();
						
				
					if (result.next()){					
						level = result.getInt(decodeString(""));
						Config.TVA = result.getDouble(decodeString(""));
						Config.FEE = result.getDouble(decodeString(""));
						Config.currentLevel = result.getInt(decodeString(""));
						// Sound and debug flags are stored as integers, and only the value 1
						// counts as on.
						Config.soundOn = result.getInt(decodeString(""))==1;
						Config.debugMode = result.getInt(decodeString(""))==1;
				
						
					}
					
				}
					 catch (SQLException e) {
						OptionDialogs.showMessage(decodeString(""), decodeString(""));
						
					}
					
				return false;
			}
	
		// SAVE 
			
			public boolean saveState() {
				String 	query = new String();
				int level = 0;
				
				
				try {
				
					db.statement.execute(decodeString(""));
						ResultSet result = db.statement.getResultSet();
						
					
					
					// A row present means update it in place, with its level appended as the last
					// part of the query; none means insert, with 1 as the first appended value.
					if (result.next()){		
				
						// SAUVEGARDE
						
						level = result.getInt(decodeString(""));
						
				
						query = decodeString("");
						query +=new Double(Config.TVA).toString()+"";
						query +=decodeString("");
						query +=new Double(Config.FEE).toString()+"";
						query +=decodeString("");
						query +=new Integer(Config.currentLevel).toString()+"";
					
						if (Config.soundOn){
						query +=decodeString("");
						}else{
						query +=decodeString("");
						}
						
						if (Config.debugMode){
							query +=decodeString("");
							}else{
							query +=decodeString("");
							}
						
						query +=decodeString("");
						query +=new Integer(level).toString();
						
				
						db.statement.executeUpdate(query);
						
					
					}
					
					else {
						
						// INSERTION
						query =decodeString("");
						query +=new Integer(1).toString()+"";
						query +=new Double(Config.TVA).toString()+"";
						query +=new Double(Config.FEE).toString()+"";
						query +=new Integer(Config.currentLevel).toString()+"";
					
						if (Config.soundOn){
						query +=decodeString("");
						}else{
						query +=decodeString("");
						}
						
						if (Config.debugMode){
							query +="";
							}else{
							query +="";
							}
						
						query +="";
					
						db.statement.executeUpdate(query);
						
					}
					
						}
						 catch (SQLException e) {
							// On failure the message is shown and false is returned; otherwise
							// saveState returns true.
							OptionDialogs.showMessage(decodeString(""), decodeString(""));
							return false;
				}
						
						return true;
			}
	
			/**
			 * XORs each char with a key chosen by index mod 5, cycling 59, 70, 60, 98, 78;
			 * applying it twice restores the input.
			 */
			private static String decodeString (String args) {
				
		       char a[] = args.toCharArray();
		       int  len = a.length;
		       
		     char key;
		       for (int  i=0; i<len; i++) {
		        switch (i % 5) {
		         case 0: key = 59;
		         break;
		         case 1: key = 70;
		         break;
		         case 2: key = 60;
		         break;
		         case 3: key = 98;
		         break;
		         
		         default: key = 78;
		        }
		        a[i] = (char) (a[i] ^ key);
		        
		       }
		       
		       return new String(a); 
		    }
	
	
}
