/*
 * Loads a Journal for a store name and a lowercased folder. When the journal's folder matches, it
 * touches the last-saved header and counts length plus capacity into pages of 8. It then closes
 * the journal's streams and records the folder and name in AppConfig, all during construction.
 */
package app.filechooser;

import app.data.Journal;

public class MoveValidator {

  public int pageCount;
  private int total;
  String path = new String();
  private int pageSize = 8;
  
  public MoveValidator(String folder, String storeName) {
	path = folder.toLowerCase();
    if (path.indexOf(decode("")) > 0)
      path = path.substring(0, path.indexOf(decode("")));
    check(path, storeName);
  }
  
  private void check(String folder, String storeName) {
	Journal journal = new Journal(storeName, folder);
    journal.load();
    if (journal.folder.compareToIgnoreCase(folder) != 0)
      return;
    // Reached only after the folder check; a mismatch leaves pageCount at 0 and AppConfig
    // unchanged.
    journal.header.touchLastSaved();
    long length = journal.getLength();
    length += journal.getCapacity();
    // Example: a length of 20 plus a capacity of 4 gives 24, exactly 3 pages of 8, while 25 would
    // give 4.
    total = (new Long(length)).intValue();
    if (total > -1) {
      pageCount = total / pageSize;
      if (total % pageSize != 0)
        pageCount++;
    }
    else pageCount = -1;
    // Runs after the length and capacity have been read, so both values come from the open
    // journal.
    journal.closeStreams();
    AppConfig.setFolder(folder);
    AppConfig.setName(storeName);
  }
  
  private static String decode(String target) {
    char[] chars = target.toCharArray();
    int charLen = chars.length;
    for (int i=0; i < charLen; i++) {
      switch(i % 5) {
        case 0:
          chars[i] = (char)(chars[i] ^ 0x1f);
          break;
        case 1:
          chars[i] = (char)(chars[i] ^ 0x30);
          break;
        case 2:
          chars[i] = (char)(chars[i] ^ 0x40);
          break;
        case 3:
          chars[i] = (char)(chars[i] ^ 0x40);
          break;
        default:
          chars[i] = (char)(chars[i] ^ 0x5d);
      }
    }
    return new String(chars);
 }
  
}
