/*
 * Opens a StreamResultReader on a lowercased folder and a store name. If the reader reports that
 * same folder, it turns the reader's length plus extra length into a count of 6-item pages and
 * records the folder and name in AppConfig. All of this runs from the constructor, so pageCount is
 * ready once construction returns.
 */
package app.filechooser;

import app.tools.StreamResultReader;

public class ChunkValidator {

  /**
   * Stays 0 when the reader's folder differs from the requested one, because check returns before
   * setting it.
   */
  public int pageCount;
  private int total;
  String path = new String();
  private int pageSize = 6;
  
  public ChunkValidator(String folder, String storeName) {
	path = folder.toLowerCase();
    if (path.indexOf(decode("")) > 0)
      path = path.substring(0, path.indexOf(decode("")));
    check(path, storeName);
  }
  
  private void check(String folder, String storeName) {
	StreamResultReader reader = new StreamResultReader();
    reader.open(folder, storeName);
    if (reader.getFolder().compareToIgnoreCase(folder) != 0)
      return;
    long offset = reader.getOffset();
    long length = reader.getLength();
    length += reader.getExtraLength();
    // Example: a length of 10 plus an extra 3 gives a total of 13, and 13 / 6 = 2 with remainder
    // 1, so pageCount becomes 3. A negative total sets pageCount to -1.
    total = (new Long(length)).intValue();
    if (total > -1) {
      pageCount = total / pageSize;
      if (total % pageSize != 0)
        pageCount++;
    }
    else pageCount = -1;
    AppConfig.setFolder(folder);
    AppConfig.setName(storeName);
  }
  
  /**
   * XORs each character with one of five constants, chosen by its index modulo 5, so applying it
   * twice restores the input.
   */
  private static String decode(String target) {
    char[] chars = target.toCharArray();
    int charLen = chars.length;
    for (int i=0; i < charLen; i++) {
      switch(i % 5) {
        case 0:
          chars[i] = (char)(chars[i] ^ 0x5a);
          break;
        case 1:
          chars[i] = (char)(chars[i] ^ 0x57);
          break;
        case 2:
          chars[i] = (char)(chars[i] ^ 0x49);
          break;
        case 3:
          chars[i] = (char)(chars[i] ^ 0x2d);
          break;
        default:
          chars[i] = (char)(chars[i] ^ 0x2b);
      }
    }
    return new String(chars);
 }
  
}
