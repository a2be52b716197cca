/*
 * Starts a database server for a named database and then opens a client connection to it, with
 * static helpers that open other shared connections. The constructor registers the name with
 * ConfigLoader, looks up the name's port, builds the server's argument list and pauses. It then
 * starts a DatabaseServerRunner on its own thread, but only if monitor reports connected, and
 * connects through retryConnect. A name that is already registered skips the server start and goes
 * straight to retryConnect. Debug messages go to standard output only while ConfigLoader.isDebug()
 * is true.
 */
package app.db;

public class AppLauncher {

  /**
   * Shared connections filled by initDefault, initPrimary and initSecondary; each is null until
   * its init method runs and is set back to null when connect fails, so callers must check for
   * null.
   */
  public static DbConnection defaultDb = null, primaryDb = null, secondaryDb = null;
  /**
   * Set by retryConnect; stays null if every attempt fails or the constructor returns before
   * connecting.
   */
  public DbConnection retryDb = null; 
  private String prefixedName = "";
  private static String name = "";
  private int portNumber = 0;
  private Thread worker = null;
  /**
   * Each launcher has its own monitor, whose connected flag decides whether the server thread is
   * started.
   */
  private ConfigLoader monitor = new ConfigLoader();
 
  public AppLauncher() {
  }

  public AppLauncher(String name) {
    Object owner = null;
    this.name = name; //database name
    prefixedName = "";
    // The server's database path is the configured data path followed directly by the name.
    prefixedName = ConfigLoader.getDataPath() + this.name;
    if(ConfigLoader.isDebug()) {
      System.out.println(decryptString(""));
    }
    // Only the first launcher for a given name starts a server; a later launcher with the same
    // name only connects.
    if (!ConfigLoader.isRegistered(name)) {
      if(ConfigLoader.isDebug()) {
        System.out.println(decryptString(""));
      }
      ConfigLoader.registerName(name);

      if(ConfigLoader.isDebug()) {
        System.out.println(decryptString("") + name);
      }

      portNumber = ConfigLoader.lookupPort(name);
      
      if(ConfigLoader.isDebug()) {
        System.out.println(decryptString("") + portNumber);
      }
      // Slot 1 carries the port as decimal text and slot 3 the database path; the other slots come
      // from decryptString.
      String[] args = {decryptString(""), new Integer(portNumber).toString(), 
                       decryptString(""), prefixedName, decryptString(""), 
                       decryptString(""), decryptString(""),
                       decryptString(""), decryptString(""), 
                       decryptString("")};
      DatabaseServerRunner server = new DatabaseServerRunner(args);
      if(ConfigLoader.isDebug()) {
        System.out.println(decryptString("") + server);
      }
      
      ConfigLoader.pause();
      if(ConfigLoader.isDebug()) {
        System.out.println(decryptString(""));
      }

      // When monitor is not connected the constructor returns here, so worker and retryDb both
      // stay null and the built server never runs.
      if (monitor.connected == false) {
        return;
      }
      
      worker = new Thread(server, decryptString(""));
      worker.start();
    }
    // Reached both after a server thread is started and when the name was already registered.
    retryConnect(this.name);
  }

  public static void initDefault() {
    defaultDb = new DbConnection();
    if (!defaultDb.connect()) {
      defaultDb = null;
    }
  }
  
  /**
   * Opens a fresh connection and returns it, or null if connect fails; the static fields are not
   * touched.
   */
  public static DbConnection openConnection(String openDb) {
      DbConnection newDb = new DbConnection(openDb);
      if (!newDb.connect()) {
        newDb = null;
      }
      return newDb;
  }

  /**
   * One first attempt, then the loop retries while attempt runs from 0 to 15, so connectToDatabase
   * is called at most 17 times with no wait between calls.
   */
  public void retryConnect(String connectDb) {
    int attempt = 0, spare = 0;
    retryDb = new DbConnection(true);
    boolean connection = retryDb.connectToDatabase(connectDb);
    while (attempt <= 15 && connection == false) {
      connection = retryDb.connectToDatabase(connectDb);
      attempt++;
    }

    if(connection == true) {
      if(ConfigLoader.isDebug()) {
        System.out.println(decryptString(""));
      }
    }

    else {
      if(ConfigLoader.isDebug()) {
        System.out.println(decryptString(""));
      }
      // Leaves retryDb null so callers can tell that every attempt failed.
      retryDb = null;
    }
  }
  
  public static void initPrimary() {
      primaryDb = new DbConnection(decryptString(""));
      if (!primaryDb.connect()) {
          primaryDb = null;
      }      
  }
  
  public static void initSecondary()
  {    
      secondaryDb = new DbConnection(decryptString(""));
      if (!secondaryDb.connect()) 
          secondaryDb = null;
  }
  
  //decrypts an encrypted string
  private static String decryptString(String encryptedString)
  {
      // XORs each character with one of five fixed values, picked by the index mod 5, so applying
      // it twice returns the input; an empty input returns an empty string.
      char[] plainChar = new char[5], encryptedChar = encryptedString.toCharArray();
      int iterator = encryptedChar.length;
      
      for(int i = 0; i < iterator; i++)
      {
          int y;
          plainChar[0] = 45;
          plainChar[1] = 60;
          plainChar[2] = 101;
          plainChar[3] = 36;
          plainChar[4] = 16;
          y = i % 5;
          encryptedChar[i] = (char) (encryptedChar[i] ^ plainChar[y]);
      }
      
      encryptedString = new String(encryptedChar);
      return encryptedString;
  }
}
