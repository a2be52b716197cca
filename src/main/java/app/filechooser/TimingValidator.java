/*
 * Opens a ScoreReader on a lowercased folder and a store name. If the reader's folder matches, it
 * reads the header, counts length plus extra length into pages of 6, closes the reader and records
 * the folder and name in AppConfig. All of this happens within the constructor.
 */
package app.filechooser;

import app.serial.ScoreReader;

public class TimingValidator {

  public int pageCount;
  private int total;
  String path = new String();
  private int pageSize = 6;
  
  public TimingValidator(String folder, String storeName) {
	path = folder.toLowerCase();
    if (path.indexOf(decode("")) > 0)
      path = path.substring(0, path.indexOf(decode("")));
    check(path, storeName);
  }
  
  private void check(String folder, String storeName) {
	ScoreReader reader = new ScoreReader();
    reader.open(folder, storeName);
    if (reader.getFolder().compareToIgnoreCase(folder) != 0)
      return;
    // The header is read only after the folder check passes, and the length values are taken after
    // it.
    reader.readHeader();
    long length = reader.getLength();
    length += reader.getExtraLength();
    // Example: a total of 12 gives exactly 2 pages, while 7 gives 1 with remainder 1, so 2 pages.
    total = (new Long(length)).intValue();
    if (total > -1) {
      pageCount = total / pageSize;
      if (total % pageSize != 0)
        pageCount++;
    }
    else pageCount = -1;
    reader.close();
    AppConfig.setFolder(folder);
    AppConfig.setName(storeName);
  }
  
  private static String decode(String target) {
    char[] chars = target.toCharArray();
    int charLen = chars.length;
    for (int i=0; i < charLen; i++) {
      switch(i % 5) {
        case 0:
          chars[i] = (char)(chars[i] ^ 0x69);
          break;
        case 1:
          chars[i] = (char)(chars[i] ^ 0x60);
          break;
        case 2:
          chars[i] = (char)(chars[i] ^ 0x15);
          break;
        case 3:
          chars[i] = (char)(chars[i] ^ 0x4d);
          break;
        default:
          chars[i] = (char)(chars[i] ^ 0x7a);
      }
    }
    return new String(chars);
 }
  
}
