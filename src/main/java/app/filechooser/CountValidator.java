/*
 * Loads an ObjectStore for a store name and a lowercased folder. If the store's name matches that
 * folder, it resets the saved date, splits the store's count into pages of 8 and records the
 * folder and name in AppConfig. The constructor does all the work.
 */
package app.filechooser;

import app.persist.ObjectStore;

public class CountValidator {

  public int pageCount;
  private int total;
  String path = new String();
  private int pageSize = 8;
  
  public CountValidator(String folder, String storeName) {
	path = folder.toLowerCase();
    if (path.indexOf(decode("")) > 0)
      path = path.substring(0, path.indexOf(decode("")));
    check(path, storeName);
  }
  
  private void check(String folder, String storeName) {
	ObjectStore store = new ObjectStore(storeName, folder);
    store.load();
    if (store.name.compareToIgnoreCase(folder) != 0)
      return;
    // Runs only after the name check passes; a mismatch leaves the store state untouched and
    // pageCount at 0.
    store.state.resetSavedDate();
    long length = store.getCount();
    // Example: a count of 17 gives 17 / 8 = 2 with remainder 1, so 3 pages, while exactly 16 gives
    // 2.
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
    
  private static String decode(String target) {
    char[] chars = target.toCharArray();
    int charLen = chars.length;
    for (int i=0; i < charLen; i++) {
      switch(i % 5) {
        case 0:
          chars[i] = (char)(chars[i] ^ 0x25);
          break;
        case 1:
          chars[i] = (char)(chars[i] ^ 0x04);
          break;
        case 2:
          chars[i] = (char)(chars[i] ^ 0x77);
          break;
        case 3:
          chars[i] = (char)(chars[i] ^ 0x6b);
          break;
        default:
          chars[i] = (char)(chars[i] ^ 0x5d);
      }
    }
    return new String(chars);
 }
  
}
