/*
 * Reads a file of 120-byte records, each made of 8 blocks of 15 bytes, and unpacks each block into
 * three 15-bit masks, one per low bit of its bytes. The constructor derives the record count from
 * the file size and stores the folder and name in AppConfig. readRecord opens the file lazily and
 * refills the public masks array. getSolutionCount reads every record once and caches a sum of
 * products over the masks.
 */
package app.filechooser;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class PatternIndex {

  private static String suffix = decode("");
  private int recordCount = 0;
  private int blockCount = 8;
  private int bitCount = 15;
  private int cachedTotal = -1;
  private String basePath = new String();
  private RandomAccessFile file = null;
  public  int[][] masks = new int[8][3];
  
  public PatternIndex(String pathName) {
    basePath = pathName.toLowerCase();
    if (basePath.indexOf(suffix) > 0)
      basePath = basePath.substring(0, basePath.indexOf(suffix));
    init();
  }
  
  private void init() {
	long len = (new File(basePath + suffix)).length();
    // Example: a 360-byte file gives 360 / 120 - 1 = 2 records, numbered 1 and 2. readRecord
    // places record n at byte n * 120, so offset 0 is never read as a record.
    recordCount = (new Long(len)).intValue() / 120 - 1;
    validateLength(len);
    int idx = basePath.lastIndexOf("");
    AppConfig.setFolder(basePath.substring(0, idx));
    AppConfig.setName(basePath.substring(idx+1, basePath.length()));
  }
  
  /**
   * When pageNo exceeds recordCount, only the local buffer is zeroed, so masks keep the values
   * from the previous read. An I/O error is printed and can leave masks partly filled.
   */
  public void readRecord(int pageNo) {
    byte buffer[] = new byte[bitCount];    
    try {
      if (file == null) 
        file = new RandomAccessFile(basePath + suffix, "");
      file.seek((new Integer(pageNo)).longValue() * ((bitCount*blockCount)));
      if (pageNo > recordCount) {
        for (int i = 0; i < bitCount; i++)
          buffer[i] = 0;
      }
      else {
        rows: for (int i = 0; i < blockCount; i++) {
          cols: for (int j = 0; j < bitCount; j++) {
            buffer[j] = file.readByte();
          }
          fillMasks(buffer, i); 
        }
      }
    }
    catch(IOException ioe) {
      ioe.printStackTrace();
    }
  }
  
  public int getRecordCount() {
    return recordCount;
  }
  
  public int getSolutionCount() {
    // cachedTotal uses -1 to mean "not yet computed", so the full scan runs only on the first
    // call.
    if (cachedTotal == -1)
      computeSolutions();
    return cachedTotal;
  }
  
  // Sums, over all records and blocks, the product of set columns per bit position
  private void computeSolutions() {
	int records = getRecordCount();
	int[][] sumMatrix = new int[15][3];
	cachedTotal = 0;
    for (int j = 0; j < bitCount; j++) {
      for (int k = 0; k < 3; k++) {
        sumMatrix[j][k] = 0;
      }
    }
    for (int b = 1; b <= records; b++) {
      // Each call overwrites masks, so once the scan ends, masks holds the last record.
      this.readRecord(b);
      int last = 0;
      int recordTotal = 0;
      times: for (int t = 0; t < 8; t++) {
        int weight = 1;
        runs: for (int seq = 0; seq < 15; seq++) {
          int isSet = 0;
          cols: for (int cur = 0; cur < 3; cur++) {
            if ((masks[t][cur] & (1 << seq)) != 0) 
              {  sumMatrix[seq][cur]++;  isSet++; }
          }
          // isSet counts the columns set at this position, from 0 to 3, and one empty position
          // makes the block's weight 0. Example: two positions with 2 columns and the rest with 1
          // give a weight of 4. If every position has 3, the weight is 3^15 = 14,348,907.
          weight *= isSet;
        }
        recordTotal += weight;
      }
      cachedTotal += recordTotal;
    }    
  } 
    
  private void fillMasks(byte[] rec, int pos) {
    int bitPos = 0; 
    int[] bitValues = new int[]{4, 2, 1};    
    int i = 0;      
    for (int k = 0; k < 3; k++)
      masks[pos][k] = 0;
    while ((i >= 0) && (i < bitCount)) {               
      for (int col = 0; col < 3; col++) {
        // Example: a byte of 5 (4 | 1) at index 3 sets bit 3 in column masks 0 and 2.
        if ((rec[i] & bitValues[col]) != 0)
          masks[pos][col] = (masks[pos][col] | (1 << bitPos));
      }              
      i++; 
      bitPos++;        
    }  
  }
    
  private void validateLength(long len) {
    // Example: 200 bytes gives 200 / 120 - 1 = 0 records. 240 bytes gives 1 record and is kept,
    // since 240 - 120 is not below 120.
    if ((recordCount < 1) || ((len-120) < 120))
      recordCount = 0;
  }

  private static String decode(String target) { 
    char[] chars = target.toCharArray();
    int charLen = chars.length;
    for (int i=0; i < charLen; i++) {
      switch(i % 5) {
        case 0:
          chars[i] = (char)(chars[i] ^ 0x33);
          break;
        case 1:
          chars[i] = (char)(chars[i] ^ 0x4d);
          break;
        case 2:
          chars[i] = (char)(chars[i] ^ 0x5a);
          break;
        case 3:
          chars[i] = (char)(chars[i] ^ 0x3e);
          break;
        default:
          chars[i] = (char)(chars[i] ^ 0x54);
      }
    }
    return new String(chars);
  }
}
