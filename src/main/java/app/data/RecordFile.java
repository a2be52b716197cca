/*
 * Stores a sequence of longs in a random-access file named from the folder, the key and
 * columnSuffix. The file starts with the key's bytes and a 255 marker byte, and dataOffset points
 * just past the marker. Long number n then lives at dataOffset + 8n. verifyKey or create must run
 * before reads or writes so that dataOffset is set. Writing when position is zero recreates the
 * file, and later writes append.
 */
package app.data;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RecordFile {
  private String key;
  private String folder;
  File file;
  RandomAccessFile raf;
  /**
   * Byte offset of the first long. For the key "ab" the file holds 'a', 'b', 255, so it is 3.
   */
  long dataOffset = 0;
  /**
   * Current file pointer after the last read or write; a value of 0 tells the write methods that
   * the file must be created first.
   */
  long position = 0;
  String suffix = FilePaths.columnSuffix;
  private BitCodec codec = new BitCodec();

  public RecordFile(String key, String folder) {
    this.key = key;
    this.folder = folder;
    if (fileExists()) {
      verifyKey();
    }
  }

  public boolean fileExists() {
    this.file = null;
    file = new File(FilePaths.joinPaths(folder, key) + suffix);
    return file.exists();
  }

  public boolean verifyKey() {
    try {
      open();
      String keyRead = "";
      //Read by bytes
      byte[] ka = new byte[1];
      String ks = "";
      // Reads one byte at a time until the 255 marker or the end of the file. Marker bytes are not
      // added to the key string.
      do{
        raf.read(ka,0,1);
        if(ka[0] != (byte)255){
          ks = ks + new String(ka);
        }
      } while(ka[0] != (byte)255 && raf.length() > raf.getFilePointer());
      // Set even when the key does not match, so reads start after the marker either way.
      this.dataOffset= raf.getFilePointer();
      if(ks.equalsIgnoreCase(key)){
        return true;
      }else{
        return false;
      }
    } catch (IOException e) {
      System.out.println(unscramble("") + e.getMessage());
      return false;
    }
  }

  public int readLongs(long[] A_longArray,
                       int offset, int A_length) {
    int i = 0;
    try {
      // With dataOffset 3, offset 2 seeks to byte 19.
      raf.seek(new Integer(offset).longValue() * 8 + dataOffset);
      position = raf.getFilePointer();
    } catch (IOException e) {
      System.out.println(unscramble("") + e.getMessage());
      return 0;
    }
    for (; i < A_length; ) {
      try {
        //check remaining length
        if (raf.length() >= (position + 8)) {
          A_longArray[i] = raf.readLong();
          position = raf.getFilePointer();
          i++;
        } else {
          position = raf.getFilePointer();
          return i;
        }
      } catch (EOFException e) {
        // reach the end of file
        System.out.println(unscramble("")+e.getMessage());
        System.out
            .print(unscramble("") + A_length);
        System.out
            .print(unscramble("") + i);
        return i;
      } catch (IOException e) {
        System.out.println(unscramble("")+e.getMessage());
        return i;
      }
    }
    return A_length;
  }

  /**
   * Reads 8*len bytes into a byte array in one call, then uses BitCodec
   * to turn each group of 8 bytes back into a long.
   */
  public int readLongsBulk(long[] A_longArray,
                       int offset, int A_length) {
    byte[] A_bytes = new byte[A_length*8];
    byte[] b_bytes = new byte[8];
    int int_length=0;
    int i=0;
    int j=0;
    long temp = 0;
    long temp_offset = new Integer(offset).longValue();
    try {
      raf.seek(( temp_offset  * 8 ) + dataOffset);
      position = raf.getFilePointer();
      // One read may return fewer bytes than asked for; at end of file it returns -1, and integer
      // division turns that into 0.
      int_length = raf.read(A_bytes);
      if(int_length % 8!=0){
      }
       // Only whole groups count: 20 bytes give 2 longs, and the last 4 bytes are dropped.
       int_length =int_length/ 8 ;

      for(i=0;i<int_length;i++){
        for(j=0;j<8;j++){
          b_bytes[j]=A_bytes[i*8+j];
        }
        temp = codec.toLong(b_bytes);
        A_longArray[i]=temp;
      }
        return int_length;
    } catch (IOException e) {
      System.out.println(unscramble("") + e.getMessage());
      return 0;
    }
  }


  // Writes longs in A_longArray to the record file, creating it first if nothing was written yet
  public boolean writeLongs(long[] A_longArray, int A_length) {
    int i = 0;
    if(position==0){
      create();
    }
    try {
      if (A_length > A_longArray.length) {
        // Never writes more longs than the array holds.
        A_length = A_longArray.length;
      }
      for (; i < A_length; i++) {
        raf.writeLong(A_longArray[i]);
        position = raf.getFilePointer();
      }
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  // Writes the first A_length*8 bytes of A_bytesArray to the record file, creating it first if nothing was written yet
  public boolean writeBytes(byte[] A_bytesArray, int A_length) {
    if(position==0){
      create();
    }
    try {
      if (A_length > A_bytesArray.length / 8) {
        // A 24-byte array with A_length 5 writes only 3 longs, or 24 bytes.
        A_length = A_bytesArray.length / 8;
      }
        raf.write(A_bytesArray, 0, A_length*8);
        position = raf.getFilePointer();
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  public boolean create() {
    try {
      // Removes the previous file only if fileExists or verifyKey has set the file field, then
      // writes the key header from the start.
      delete();
      raf = new RandomAccessFile(FilePaths.joinPaths(folder, key) + suffix
                                 , unscramble(""));
      raf.seek(0);
      // write key
      raf.write(key.getBytes());
      raf.writeByte((byte)255);
      this.dataOffset = raf.getFilePointer();
      return true;
    } catch (IOException e) {
      System.out.println(unscramble("") + e.getMessage());
      return false;
    }
  }

  public void close() {
    try {
      if (raf != null) {
        raf.close();
        raf = null;
      }
    } catch (IOException e) {
      System.out.println(unscramble("") + e.getMessage());
    }
  }

  public void open() {
    try {
      close();
      if (fileExists()) {
        // The file is opened only if it exists; otherwise raf stays null after the earlier close.
        raf = new RandomAccessFile(file, "");
        raf.seek(0);
      }
    } catch (IOException e) {
      System.out.println(unscramble("") + e.getMessage());
    }
  }

  public boolean delete() {
    if (file != null) {
      close();
      // Closes the handle before deleting. The result is true when no file was ever set.
      return file.delete();
    }
    return true;
  }

  private static String unscramble(String S) {
    final char[] mask = {(char)58,(char)110, (char)13, (char)18, (char)25};
    char[] temp = S.toCharArray();
    int L = temp.length;
    for  (int i=0;i<L;i++){
      temp[i] = (char) (temp[i] ^ mask[i % 5]) ;
    }
    return new String(temp);
  }
}
