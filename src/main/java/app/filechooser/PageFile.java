/*
 * Reads a file of fixed 6-byte entries, grouped into pages of 8 by default, and turns each entry
 * into a 64-bit mask with one bit per byte value. The constructor trims the path, sizes the file
 * and stores the folder and name in AppConfig. readPage and readEntry then open the file lazily
 * and reuse it until close releases it. readPage fills the public pageMasks array and ORs every
 * mask it reads into a running combined value.
 */
package app.filechooser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class PageFile {
	
  private static String suffix = decode("");
  private int recordCount = 0;
  private int pageCount = 0;
  private int pageSize = 8;
  private int entrySize = 6;
  private String basePath = new String();
  private RandomAccessFile file = null;
  public  long[] pageMasks = new long[pageSize];
  private byte[] buffer = new byte[entrySize];
  private long combined = 0;
  
  public PageFile(String pathName) {
    basePath = pathName.toLowerCase();
    if (basePath.indexOf(suffix) > 0)
      basePath = basePath.substring(0, basePath.indexOf(suffix));
    init();
  }
  
  private void init() {
	long len = (new File(basePath + suffix)).length();
    // Example: a 100-byte file holds 16 whole entries, with the 4 trailing bytes ignored, which
    // gives 2 pages of 8.
    recordCount = (new Long(len)).intValue() / 6;
    pageCount = recordCount / pageSize;
    if (recordCount % pageSize != 0)
      pageCount++;
    // The path is split at idx: the part before it goes to AppConfig as the folder and the part
    // after it as the name.
    int idx = basePath.lastIndexOf("");
    AppConfig.setFolder(basePath.substring(0, idx));
    AppConfig.setName(basePath.substring(idx+1, basePath.length()));
  }
  
  /**
   * Returns how many complete entries it loaded into pageMasks, counting pages from 1. It returns
   * 0 for a page beyond pageCount or on an I/O error, with pageMasks already cleared.
   */
  public int readPage(int pageNo) {    
    int res = pageSize;
    for (int j = 0; j < entrySize; j++)
      buffer[j] = 0;
    for (int i = 0; i < pageMasks.length; i++) 
      pageMasks[i] = 0;
    if (pageNo > pageCount) 
      return 0;
    try {
      if (file == null) 
        file = new RandomAccessFile(basePath + suffix, "");
      // With the default sizes, page n starts at (n - 1) * 48 bytes, so page 2 starts at byte 48.
      file.seek(((new Integer(pageNo)).longValue() - 1) * (pageSize*entrySize));
      rows: for (int i = 0; i < pageSize; i++) {
        cols: for (int j = 0; j < entrySize; j++) {
          if (file.getFilePointer() < file.length())  
            buffer[j] = file.readByte();
          else {
            // Reaching end of file mid-entry records how many entries were complete and forces
            // both loops to end, so the partial entry is not stored. Example: with 10 entries,
            // page 2 reads entries 9 and 10, then stops and returns 2.
            res = i; j = entrySize; i = pageSize;
          }
        }
        if (i < pageSize) {
          pageMasks[i] = toMask(buffer);
          // Neither readPage nor setPageSize clears combined, so it accumulates over every page
          // read.
          combined |= pageMasks[i];
        }
      }
      return res;
    }
    catch(FileNotFoundException fnf) {
      fnf.printStackTrace();
      return 0;
    }
    catch(IOException ioe) {
      ioe.printStackTrace();
      return 0;
    }
  }

  /**
   * Entries are numbered from 1, so entry 3 starts at byte 12. Bytes past the end of the file stay
   * 0, and each of those sets bit 0 in the mask.
   */
  public long readEntry(int codeNo) {
    byte[] buffer = new byte[entrySize];    
    long code = 0;
    try {
      if (file == null) 
        file = new RandomAccessFile(basePath + suffix, "");
      file.seek(((new Integer(codeNo)).longValue() - 1) * entrySize);
      for (int j = 0; j < entrySize; j++)
        buffer[j] = 0;
      cols: for (int j = 0; j < entrySize; j++) {
        if (file.getFilePointer() < file.length())  
          buffer[j] = file.readByte();
      }
      code = toMask(buffer);
      return code;
    }
    catch(IOException ioe) {
      ioe.printStackTrace();
      return 0;
    }
  }
    
  public int getRecordCount() {
    return recordCount;
  }
  
  public int getPageCount() {
    return pageCount;
  }
  
  /**
   * Recomputes pageCount for the new size and replaces pageMasks. A value of 0 makes the division
   * throw ArithmeticException.
   */
  public void setPageSize(int val) {
    pageSize = val;
    pageMasks = new long[pageSize];
    pageCount = recordCount / pageSize;
    if (recordCount % pageSize != 0)
      pageCount++;
  }
  
  protected int getPageSize() {
    return pageSize;
  }
  
  // Each byte of the entry selects one bit of the resulting mask
  private long toMask(byte[] buf) {
    long mask = 0;
    for (int i = 0; i < buf.length; i++) {
      Byte nextElem = new Byte(buf[i]);
      // Java uses only the low 6 bits of a long shift count, so a byte of 70 sets bit 6 and -1
      // sets bit 63. Example: bytes 1 through 6 give the mask 126.
      mask = mask | (1L << nextElem.intValue());
    }
    return mask;
  }
  
  public long getCombined() {
    return combined;
  }
  
  public void close() {
    try {
      if (file != null) {
        file.close();
        // Clearing the field makes the next read reopen the file.
        file = null;
      }
    }
    catch(IOException ioe) {
      System.out.println(decode("") + ioe.getMessage());
    }
  }
  
  private static String decode(String target) {
    char[] ch = target.toCharArray();
    int chLen = ch.length;
    for (int i=0; i < chLen; i++) {
      switch(i % 5) {
        case 0:
          ch[i] = (char)(ch[i] ^ 0x78);
          break;
        case 1:
          ch[i] = (char)(ch[i] ^ 0x02);
          break;
        case 2:
          ch[i] = (char)(ch[i] ^ 0x0e);
          break;
        case 3:
          ch[i] = (char)(ch[i] ^ 0x3f);
          break;
        default:
          ch[i] = (char)(ch[i] ^ 0x71);
      }
    }
    return new String(ch);
  }
}
