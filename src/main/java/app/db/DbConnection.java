/*
 * Holds one JDBC connection and the Statement built on it. The constructors only shape url;
 * connect() loads the driver and opens a connection at that url, while connectToDatabase rebuilds
 * url from urlPrefix and the port ConfigLoader has for a database name. Both methods set the
 * public statement, which pingAndClose, removeAndClose and executeUpdate all use, so one of them
 * must succeed before the others are called. Connect and close failures come back as false rather
 * than as exceptions; executeUpdate instead throws SQLException.
 */
package app.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class DbConnection {
  private String driverClassName = new String(decryptString(""));
  private String url = new String(decryptString(""));
  private String user = new String(decryptString(""));
  private String password = new String("");
  private String urlPrefix = decryptString("");
  /**
   * connection is set only by connect and sessionConnection only by connectToDatabase; the close
   * methods here close statement alone.
   */
  private Connection connection;
  private Connection sessionConnection;
  public Statement statement;

  /**
   * url becomes the base url, the data path and the given name, matching the path AppLauncher
   * gives the server.
   */
  public DbConnection(String s) {
    url = url + ConfigLoader.getDataPath() + s;
  }
  
  public DbConnection() {
    url += ConfigLoader.getDataPath() + decryptString("");
  }

  /**
   * true appends urlPrefix to the base url; false leaves the base url as it is.
   */
  public DbConnection(boolean b) {
    if (b) {
        url += urlPrefix;
    }
  }

  /**
   * Loads and instantiates the driver class, then opens the connection; statement is set only on
   * success, and each failure prints a message and returns false.
   */
  public boolean connect()
  {
    try {
      Class.forName(driverClassName).newInstance();
      connection = DriverManager.getConnection(url, user, password);
      statement = connection.createStatement();
      return true;
    } 
    catch (ClassNotFoundException cnfe) {
      System.out.println(decryptString("") +
                         cnfe.getMessage());
      return false;
    }
    catch (SQLException sqle) {
      System.out.println(decryptString("") + url);
      return false;
    }
    catch(IllegalAccessException iae) {
      System.out.println(decryptString(""));
      return false;
    }
    catch(InstantiationException ie) {
      System.out.println(decryptString(""));
      return false;
    }
  }
  
  /**
   * url is rebuilt on every call, so earlier constructor changes are dropped; a looked-up port of
   * 9001 would end url with 9001. Because any Exception is caught, a missing driver class also
   * returns false.
   */
  public boolean connectToDatabase(String databaseName) {
    try {
      Class.forName(driverClassName);
      url = new String(decryptString(""));

      url = url + urlPrefix + "" + ConfigLoader.lookupPort(databaseName);

      if(ConfigLoader.isDebug()) {
        System.out.println(decryptString("") + url);
        System.out.println(decryptString("") + user);
        //The password itself is never written out
        System.out.println(decryptString("") + "********");
      }
      
      sessionConnection = DriverManager.getConnection(url, user, password);
      statement = sessionConnection.createStatement();
      return true;
    }
    catch (SQLException sqle) {
      if (ConfigLoader.isDebug()) {
          System.out.println(decryptString("") +
                             url);
          sqle.printStackTrace();      
      }
      return false;
    }
    catch (Exception e) {
      if (ConfigLoader.isDebug()) {
        System.out.println(decryptString("") +
                           url);
        e.printStackTrace();
      }
      return false;
    }
  }

  /**
   * ping reports its own SQLException and does not rethrow it, so false here means only that
   * closing statement failed.
   */
  public boolean pingAndClose() {
    try {
      ping();
      statement.close();
      return true;
    }
    catch (SQLException sqle) {
      System.out.println(decryptString(""));
      return false;
    }
  } 

  /**
   * The port entry is removed before statement is closed, so it is gone even when the close fails;
   * an unknown name skips the removal.
   */
  public boolean removeAndClose(String closedDb) {
    try {
      if (ConfigLoader.portMap.containsKey(closedDb))
      {
        ConfigLoader.portMap.remove(closedDb);
      }

      statement.close();
      return true;
    }
    catch (SQLException sqle) {
      System.out.println(decryptString(""));
      return false;
    }
  }

  // runs an insert, update or delete whose text values stand as ? marks, bound in order
  public void executeUpdate(String sql, String... values) throws SQLException {
    // Prepares on the connection behind statement, so it works after either connect method;
    // parameters are 1-based, so values[0] binds the first ?, and finally closes the prepared
    // statement even when binding or execution throws.
    PreparedStatement update = statement.getConnection().prepareStatement(sql);
    try {
      for (int i = 0; i < values.length; i++) {
        update.setString(i + 1, values[i]);
      }
      update.executeUpdate();
    }
    finally {
      update.close();
    }
  }

  /**
   * Runs one query and discards its result; a failure is printed with its stack trace and not
   * rethrown.
   */
  private void ping() {
    try {
      statement.executeQuery(decryptString(""));
    }  
    catch (SQLException sqle) {
      System.out.println(decryptString(""));
      sqle.printStackTrace();      
    }
  }
  
  //decrypts an encrypted string
  private static String decryptString(String encryptedString)
  {
      // Same XOR scheme as the other classes, with its own five values cycled by index mod 5.
      char[] plainChar = new char[5], encryptedChar = encryptedString.toCharArray();
      int iterator = encryptedChar.length;
      
      for(int i = 0; i < iterator; i++)
      {
          int y;
          plainChar[0] = 53;
          plainChar[1] = 33;
          plainChar[2] = 18;
          plainChar[3] = 69;
          plainChar[4] = 9;
          y = i % 5;
          encryptedChar[i] = (char) (encryptedChar[i] ^ plainChar[y]);
      }
      
      encryptedString = new String(encryptedChar);
      return encryptedString;
  }
}
