/*
 * Holds shared string constants and tier numbers, and builds file paths using a separator read
 * from a system property. joinPath normalizes its first argument by turning both slash kinds into
 * that separator and ensuring a trailing one, then appends the second argument unchanged.
 */
package app.tools;

public class PathUtil {
	
	/**
	 * Generic string constants
	 */
	public static String title = new String(decode(""));
	public static String subtitle = new String(decode(""));

	 public static int tierOne = 100;
	 public static int tierTwo = 200;
	 public static int tierThree = 300;
	 public static int tierFour = 400;
	 public static int tierFive = 500;
	 public static int tierSix = 700;
	 public static int tierSeven = 1200;
	 public static int tierEight = 1300;
	 public static int tierNine = 1400;
	 public static String[] labels = {" ", decode(""), decode(""), 
		decode(""), decode(""), decode(""), 
		decode(""), decode(""),decode(""),
		decode(""), decode("")};
	 /**
	  * Nine tier values in ascending order; labels holds eleven entries, the first a single space.
	  */
	 public static int tiers[] = {tierOne, tierTwo, tierThree, tierFour, tierFive, tierSix, tierSeven,
		 tierEight, tierNine};
	
	/**
	 * Path separator character, taken from a system property.
	 */
	static char fileSeparatorChar(){
		// Only the first character of the property value is used.
		String sys = System.getProperty(decode(""));
		
		return sys.charAt(0);
	}
	
	public static String joinPath(String s, String s1){
		String newstr = "";
		
		// Both empty gives an empty result; otherwise s1 is appended as it is. Example with
		// separator '/': first argument a\b and second c.txt give a/b/c.txt.
		if(s.length() == 0 && s1.length() == 0){
			return "";
		}
		
		newstr = normalizePath(s , true);
		
		return newstr+s1;
	}

   /**
   * Replaces both slash kinds with the separator character.
   */
	public static String normalizePath(String normstr, boolean b) {
		// Example with separator '/': a\b/c with b true becomes a/b/c/.
		normstr = normstr.replace('\\', fileSeparatorChar());
		normstr = normstr.replace('/', fileSeparatorChar());

     //insert a separator when the path has none
     if(normstr.indexOf(""+fileSeparatorChar()) == -1 ){
      normstr = insertSeparator(normstr);
    }

     //append a trailing separator if requested
    if(b == true){
     char last = normstr.charAt(normstr.length()-1);
     if(last != fileSeparatorChar()){
      normstr = normstr+fileSeparatorChar();
    }
  }

  return normstr;
}

/**
 * Splits n just after the position indexOf returns and puts the separator between the two halves.
 */
private static String insertSeparator(String n){
 String first = n.substring(0, n.indexOf("") + 1);
 String second = n.substring(n.indexOf("") + 1);

 StringBuffer sb = new StringBuffer(first).append(fileSeparatorChar()).append(second);

 return sb.toString();
 }
 private static String decode(String s) {
  char[] cleans = s.toCharArray();
  for (int i = 0, len = cleans.length; i < len; i++)
   cleans[i] ^= i % 5 == 0 ? 0x53 : i % 5 == 1 ? 0x3c : i % 5 == 2 ? 0x3b : i % 5 == 3 ? 0x3c : 0x37;
  return new String(cleans);
 }
}
