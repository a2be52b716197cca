/*
 * Reads records stored in a set of numbered segment files, each holding 16320 four-byte records.
 * The constructor derives basePath and calls loadHeader, which reads three 16-bit counts from a
 * header file, derives the record and block totals, and zeroes them if any segment file is
 * missing. readBlock then finds the segment and offset of a 1-based block, reads blockSize
 * records, and has decodeBlock unpack each one into a row of values. segmentFile and
 * currentSegment carry the open segment from one readBlock call to the next; closeStream and
 * closeSegment release the two open files.
 */
package app.filechooser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class PagedFileReader {
  int segmentCount = 9999;
  int tailBytes;
  int trailerSize;
  byte buffer[] = new byte[4];
  int blockCount;
  int recordCount;
  int currentSegment;
  /**
   * One row per record of the current block; columns 0, 1 and 2 are bit masks of which of the
   * record's 16 two-bit fields held that value.
   */
  public int[][] values = new int[8][3];
  String basePath = new String();
  FileInputStream inputStream;
  RandomAccessFile segmentFile = null;
  /**
   * Has to match the row count of values; setBlockSize changes both together.
   */
  private int blockSize = 8;
  /**
   * basePath is the lowercased path, cut at the first match of the marker when it occurs after
   * position 0; loadHeader builds its file names from basePath.
   */
  public PagedFileReader(String MFPath) {
    basePath = MFPath.toLowerCase();
    if (basePath.indexOf(unscramble(""))>0) basePath = basePath.substring(0,basePath.indexOf(unscramble("")));
    loadHeader(MFPath);
  }

  /**
   * Leaves everything at its defaults: no header is read, counts stay zero and segmentCount stays
   * 9999.
   */
  public PagedFileReader() {}

  private void loadHeader(String MFPath) {
    try {
      inputStream = new FileInputStream(new StringBuffer().append(this.basePath).append(unscramble("")).toString());
      byte buffer[] = new byte[6];
      int intbuf[] = new int[6];
      inputStream.read(buffer,0,6);
      for (int i=0;i<6;i++) {
        // Java bytes are signed, so a negative byte is rebuilt from its low eight bits; byte -1
        // becomes 255, the same as b & 0xFF.
        if (buffer[i]<0) {
          int minibuf = 0;
          for (int j=0;j<8;j++) minibuf |= ((1<<j)&(new Byte(buffer[i])).intValue());
          intbuf[i] = minibuf;
        } else
          intbuf[i] = new Byte(buffer[i]).intValue();
      }

      // Little-endian pairs: bytes 3 and 1 give (1<<8)|3 = 259.
      this.segmentCount = (intbuf[1]<<8)|intbuf[0];
      this.tailBytes = (intbuf[3]<<8)|intbuf[2];
      this.trailerSize = (intbuf[5]<<8)|intbuf[4];

      // With 2 segments, tailBytes 400 and blockSize 8: 16320 + 100 = 16420 records, 16420/8 =
      // 2052 remainder 4, so blockCount is 2053. The block count is taken before trailerSize is
      // subtracted from recordCount on the next line.
      recordCount = (((segmentCount-1)*16320)+(tailBytes/4));
      blockCount = recordCount/blockSize;
      if (recordCount%blockSize!=0) blockCount++;
      recordCount = ((segmentCount-1)*16320+(tailBytes/4))-trailerSize;

      int xindex = basePath.lastIndexOf("");
      AppConfig.setBasePath(basePath.substring(0,xindex));
      AppConfig.setSegmentName(basePath.substring(xindex+1,basePath.length()));

      // No segment is open yet; this sentinel makes the first readBlock call open one.
      this.currentSegment = 99999;

      // A single missing segment file sets both counts to zero, so callers see nothing to read.
      for (int i=0;i<this.segmentCount;i++) {
        String ext = new String((new Integer(i)).toString());
        while (ext.length()<3) ext = new StringBuffer().append("").append(ext).toString();
        ext = new StringBuffer().append("").append(ext).toString();
        if (!(new File(new StringBuffer().append(basePath).append(ext).toString())).exists()) {
          this.blockCount = 0;
          this.recordCount = 0;
          break;
        }
      }
    } catch (IOException e) {
      System.out.println(e.toString());
    }
  }

  /**
   * Each of the 4 bytes holds four two-bit fields, read low bits first. A field value v from 0 to
   * 2 sets bit bitPosition in values[recno][v]. For block[0] = 6, field 0 is 2 and sets bit 0 of
   * values[recno][2], field 1 is 1 and sets bit 1 of values[recno][1], and fields 2 and 3 set bits
   * 2 and 3 of values[recno][0]. A field value of 3 clears the row and ends decoding.
   */
  public void decodeBlock(byte block[], int recno) {
    int[] filter = new int[] {3,12,48,192};
    int[] shift = new int[] {0,2,4,6};
    byte[] mod = new byte[16];
    int indexValue, currentMask, currentShift, ivi;
    int bitPosition = 0;
    for (int i=0;i<3;i++) this.values[recno][i] = 0;
    for (int j=0;j<4;j++) {
      for (int k=0;k<4;k++) {
        currentMask = block[j]&filter[k];
        if (j==3&&k==3&&currentMask==192) {
          for (int l=0;l<3;l++) this.values[recno][l] = 0;
          j=3; break;
        } else {
          currentShift = shift[k];
          ivi = new Integer(currentMask>>currentShift);
          if (ivi>2) {
            for (int l=0;l<3;l++) this.values[recno][l] = 0;
            j=3; break;
          } else {
            indexValue = 1<<(bitPosition++);
            this.values[recno][ivi] |= indexValue;
          }
        }
      }
    }
  }

  /**
   * Closes any open segment first, then opens the named one. It returns false, with segmentFile
   * left null, when the close fails or the file is missing.
   */
  private boolean openSegment(int segno) {
    String ext;
    try {
      if (this.segmentFile!=null) {
        this.segmentFile.close();
        this.segmentFile = null;
      }
    } catch (IOException e) {
      System.out.println(e.toString());
      return false;
    }
    ext = new String((new Integer(segno)).toString());
    while (ext.length()<3) ext = new StringBuffer().append("").append(ext).toString();
    try {
      this.segmentFile = new RandomAccessFile(new StringBuffer().append(this.basePath).append("").append(ext).toString(),"");
    } catch (FileNotFoundException f) {
      this.segmentFile = null;
      return false;
    }
    return true;
  }

  /**
   * position is the 1-based record number of the block's first record. For blockNo 3 and blockSize
   * 8, position is 17, so segno is 0 and offset is 17, and the seek goes to byte (17-1)*4 = 64.
   */
  public boolean readBlock(int blockNo) {
    byte[] buffer = new byte[4];
    int position = (blockNo-1)*blockSize+1;
    int segno = position/16320;
    int offset = position%16320;
    int i,j;
    i=j=0;
    if (this.currentSegment!=segno) {
      if (openSegment(segno)==false) return false;
      this.currentSegment = segno;
    }
    try {
      segmentFile.seek(((new Integer(offset)).longValue()-1)*4);
      for (i=0;i<blockSize;i++) {
        // When the block runs past the 16320th record, reading moves on to the next segment file
        // from its start.
        if (offset+i>16320) {
          ++segno;
          if (openSegment(segno)==false) return false;
          this.currentSegment = segno;
        }
        for (j=0;j<4;j++) buffer[j] = this.segmentFile.readByte();
        decodeBlock(buffer,i);
      }
      return true;
    } catch (IOException e) {
      // The rows not yet read are zeroed, so no stale data from the previous block remains, and
      // the method still returns true.
      for (j=i;j<blockSize;j++) for (i=0;i<3;i++) this.values[j][i] = 0;
      return true;
    }
  }

  /**
   * Call this before readBlock, because it reallocates values with one row per record. blockCount
   * is not recomputed; it keeps the size that was in effect when the header was read.
   */
  public void setBlockSize(int size) {
    this.blockSize = size;
    this.values = new int[size][3];
  }

  public int getBlockCount() {
    return this.blockCount;
  }

  public int getRecordCount() {
    return this.recordCount;
  }

  public int getTrailerSize() {
    return this.trailerSize;
  }

  /**
   * Closes the header stream, which loadHeader leaves open.
   */
  public void closeStream() {
    try {
      if (inputStream!=null) {
        inputStream.close();
        inputStream = null;
      }
    } catch (IOException e) {
      System.out.println(new StringBuffer().append(unscramble("")).append(e.getMessage()).toString());
    }
  }

  public void closeSegment() {
    try {
      if (this.segmentFile!=null) {
        this.segmentFile.close();
        this.segmentFile = null;
      }
    } catch (IOException e) {
      System.out.println(new StringBuffer().append(unscramble("")).append(e.getMessage()).toString());
    }
  }

  /**
   * Same cycling five-key XOR as the other helpers, but with its own key table.
   */
  private static String unscramble(String key) {
    char[] string = key.toCharArray();
    int length = string.length;
    for(int i=0;i<length;i++) {
      int j = i;
      char k = string[j];
      int l = -1;
      switch(i%5) {
        case 0: l = 16; break;
        case 1: l = 118; break;
        case 2: l = 23; break;
        case 3: l = 69; break;
        default: l = 81; break;
      }
      string[j] = (char) (k ^ l);
    }
    return new String(string);
  }
}
