/*
 * Holds settings and run state as static fields that other classes, SettingsStore among them, read
 * and write directly, and normalises path separators. The second block renames the same data:
 * arrays and the Vector are shared objects, so writes show through both names, while the double
 * copies are taken once at class load.
 */
package app.ui;

import java.util.Vector;

public class Config {

	// Levels
	static int		FACILE = 1;
	static int		MOYEN = 2;
	static int		COMPLIQUE = 3;
	static int		DIABOLIQUE = 4;
	
	static int		SDIA = 1;
	static int		LDIA = 5;
	
	protected static String		ListNumeros [][] = null;
	
	static int		SomeNumero = 0;
	static int		LastNumero = 749;
	static int		NBNumeroPerStats = 50;
	
	
	static int		INIDate = 0;
	static int		FINDate = 1;
	
	
	static int		currentLevel = FACILE;
	
	static String	userName = "";
	static boolean	autoSave = true;
	
	static String	userLabel =  new String();
	static int		userLimit = 8;
	
	static boolean	soundOn = true;
	static boolean  debugMode = false;
	static boolean  previewFlag = true;


	
	// Runtime state/arrays
	static int grid[] [] [] = new int [4][8][3];
	
	// INIT TIMERS - CONTRAINTES
	static long TLinesCrawling[] [] = new long [4][5];
	
	// TOOLS
	static int score = 0;
	static int retour = 0;
	static Vector coups = new Vector();
	
	
	static int nbNumero [] = new int [4];
	
	
	// FLASGES
	static boolean pause = false;
	static boolean gameOver = false;
	static boolean win = false;
	static boolean save = false;
	static boolean premierCoup = false;
	
	// PRICES - ADMIN
	static double SirPrix = 5;
	static double DustriPrix = 3.76;
	static double CorrectPrix = 3.75;
	static double UROFPrix = 3.76;
	
	static double lastSirPrix = 3.72;
	static double lastCfPrix = 5;
	static double lastUrofPrix = 5.05;

	static double TTprix = 103.7;
	static double MTTprix = 158;

	static double TVA = 3;
	static double FEE = 28;
	static double remise = 10;
	static double Green = 0;
	static double Red = 0;


	static double TAILLE = 25.4;
	static double BRUT = 1.2;
	static double LITIGE = 4;
	static double POIDs = 2.5;

	// Average metrics
	static double COEFF = 3;
	static double actuelCOEFF = 10;
	static double averageCOEFF = 35;
	static double lastCOEFF = 0;


	static double dateAverage = 35;


	static boolean loaded = false;
	

	 static String message = new String();
	 static boolean showCounter = false; 
	 static String[] listPrices = new String[3];
	 static int[] indexPrices = new int[3]; 

	// the same values under the names the slip printing uses
	// (BitHistogramPrinter, PrintRunner, PrintSetupDialog); sizes in mm
	static int gridCells[][][] = grid;       // [slip][bet][sign] mask of matches
	/**
	 * Same Vector as coups; since coups is raw-typed, additions made through it are not checked
	 * against Integer.
	 */
	static Vector<Integer> history = coups;  // pages chosen for a reprint
	static int[] slotCounts = nbNumero;      // page printed on each slip
	/**
	 * Same array as listPrices, so the static block's fill just below covers both names.
	 */
	static String[] labels = listPrices;     // start, run and end stamps
	static int[] counts = indexPrices;       // pages and bets of the run
	static { java.util.Arrays.fill(listPrices, ""); }
	/**
	 * Each flag is volatile, so a write on one thread is seen by the runner thread's next read.
	 */
	static volatile boolean paused = false, won = false, saved = false, visible = false; // read by the runner thread
	static int pageSize = 8;                 // bets of a slip
	static int startIndex = 0;               // extra boxes to mark (bit mask)
	/**
	 * Copied at class load, so discount is 10; later writes to remise, TTprix or MTTprix do not
	 * reach these.
	 */
	static double discount = remise, totalAmount = TTprix, maxAmount = MTTprix;
	static double priceA = SirPrix, priceB = CorrectPrix;  // row and sign pitch
	static double weight = POIDs, factor = COEFF, ratioA = LITIGE, scaleA = BRUT;
	/**
	 * 72 / 25.4 is about 2.835 points per millimetre, so the 210 mm width is about 595 points.
	 */
	static double reserve = 72 / TAILLE;     // points per mm
	static double width = 210, range = 297;  // the sheet (A4)
	
	 
	 /**
	  * Turns both slash kinds into pathSeparator()'s char, inserts one when none is present and
	  * appends one if endWithSeparator is set; with separator S, a\b becomes aSb, or aSbS.
	  */
	 public static String normalizePath(String path, boolean endWithSeparator){
		   String normalized = path.replace('\\', Config.pathSeparator()).replace('/', Config.pathSeparator());
		   	if (normalized.indexOf(""+Config.pathSeparator())==-1){
		 		  		normalized = insertSeparator(normalized);
		 		  	 } 
		   	if (endWithSeparator && normalized.charAt(normalized.length()-1) != Config.pathSeparator()){
			   normalized += Config.pathSeparator(); 
		   }	  
		   return normalized;
		 }
	  /**
	   * Splits at the position indexOf finds, keeping everything through it as the head, and joins
	   * the parts with Launcher.getPathSeparator() rather than pathSeparator().
	   */
	  private static String insertSeparator (String pathLinux){
		  	String 	str1 = pathLinux;
		  	String 	str2 = "";
		  	String 	str3 = "";
		  	String 	str0 = pathLinux.substring(0, pathLinux.indexOf("")+1);

		  	str2 = str1.substring(str1.indexOf("") + 1);
		  	
		  	str3 = str0+Launcher.getPathSeparator()+str2;
		  	
		  	return str3;
		   }
	  /**
	   * Returns the first char of a system property whose key decodeString yields, read afresh on
	   * each call.
	   */
	  static char pathSeparator() {
		 		 return System.getProperty((decodeString(""))).charAt(0);

		 }
	  
	/**
	 * XORs each char with a key chosen by index mod 5, cycling 90, 104, 83, 31, 85; a second pass
	 * restores the input.
	 */
	private static String decodeString (String args) {
			
	       char a[] = args.toCharArray();
	       int  len = a.length;
	       
	     char key;
	       for (int  i=0; i<len; i++) {
	        switch (i % 5) {
	         case 0: key = 90;
	         break;
	         case 1: key = 104;
	         break;
	         case 2: key = 83;
	         break;
	         case 3: key = 31;
	         break;
	         
	         default: key = 85;
	        }
	        a[i] = (char) (a[i] ^ key);
	        
	       }
	       
	       return new String(a); 
	    }
}
