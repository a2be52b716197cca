/*
 * Writes and reads arrays of long values in one zip entry through Java object streams. beginWrite
 * must run before writeLongs and flush, and openInput before readLongs or readLongsAt, since those
 * use the stream fields it sets. openRaw gives a plain byte stream over an entry instead of an
 * object stream.
 */
package app.dialogs;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ArchiveStreams      // handles ObjectStreams
{
   ObjectOutputStream output = null;
   ObjectInputStream input = null;
   InputStream rawInput;


   public boolean beginWrite(ZipOutputStream zo)
   {
      try
      {
         String entryName = xorDecode("");
         ZipEntry entry = new ZipEntry(entryName);
         zo.putNextEntry(entry);
         // output stays open after this call so writeLongs and flush can keep adding to the same
         // entry.
         output = new ObjectOutputStream(zo);
         return true;
      } catch(IOException e)
      {
         e.printStackTrace();
      }
      return false;
   }
   public boolean writeLongs(long[] nums, int count)
   {
      try
      {
         // count is clamped to the array length; zero or a negative count writes nothing and still
         // returns true.
         if (count > nums.length)
            count = nums.length;
         for(int i=0; i<count; i++)
            output.writeLong(nums[i]);
      } catch(IOException e)
      {
         e.printStackTrace();
         return false;
      }
      return true;
   }
   public boolean flush()
   {
      try
      {
         output.flush();
         return true;
      } catch(IOException e)
      {
         e.printStackTrace();
      }
      return false;
   }
   public boolean openInput(ZipFile zf)
   {
      // If the entry is missing, input keeps its earlier value, which is null unless a prior call
      // opened it.
      ZipEntry ze = zf.getEntry(xorDecode(""));
      if (ze != null)
      {
         try
         {
            InputStream is = zf.getInputStream(ze);
            input = new ObjectInputStream(is);
         } catch(IOException e)
         {
            e.printStackTrace();
         }
      }
      return input != null;
   }
   public boolean openRaw(ZipFile zf)
   {
      ZipEntry ze = zf.getEntry(xorDecode(""));
      if (ze != null)
      {
         try
         {
            rawInput = zf.getInputStream(ze);
         } catch(IOException e)
         {
            e.printStackTrace();
         }
      }
      return rawInput != null;
   }


   public int readLongs(long[] nums, int countInLongs)
   {
      int i = 0;
      int count = 0, blockSize = countInLongs*8;
      byte[] bytes = new byte[blockSize];
      byte[] objBytes = new byte[8];
      try
      {
         count = input.readNBytes(bytes, 0, blockSize);
         if (count % 8 != 0)
         {
         }
         // Only whole longs are kept: if 20 bytes arrive, count becomes 2 and the last 4 bytes are
         // dropped.
         count /= 8;    // 8 bytes per long
         for(int j=0; j<count; j++)
         {
            for(int k=0; k<8; k++)     // convert next 8 bytes into a long
               objBytes[k] = bytes[i++];
            nums[j] = bytesToLong(objBytes);
         }
      } catch (IOException e)
      {
         System.out.println(xorDecode("")+e.getMessage());
         return 0;
      }
      return count;     // number of longs
   }
   public int readLongsAt(long[] nums, int start, int count)
   {
      // Each long takes 8 bytes, so start 3 skips 24 bytes before reading.
      int skipAmount = start * 8;
      try
      {
         if (skipAmount > 0)                   // skip required amount of bytes from input stream
            input.skipBytes(skipAmount);
      } catch(EOFException e)
      {
         return 0;
      } catch(IOException ex)
      {
         return 0;
      }
      if (count > nums.length)
         count = nums.length;
      // An end of stream part way returns how many longs were filled so far; any other I/O error
      // returns 0.
      for(int i=0; i<count; i++)
      {
         try
         {
            nums[i] = input.readLong();
         } catch(EOFException e)
         {
            return i;
         } catch(IOException ex)
         {
            return 0;
         }
      }
      return count;
   }
   private long bytesToLong(byte[] byteArray)
   {
      long value = 0;
      // Bytes are taken most significant first, so bytes 0,0,0,0,0,0,1,2 give 258; the & 0xFF
      // keeps a negative byte from setting the high bits through sign extension.
      for (int i = 0; i < 8; i++)
      {
         value <<= 8;
         value |= (byteArray[i] & 0xFF);
      }
      return value;
   }


   private static String xorDecode(String s)
   {
      // Same scheme as in ArchiveRecord, each character XORed with one of five fixed values picked
      // by index modulo 5, but with different values.
      char[] c = s.toCharArray();
      int len = c.length;
      for(int i=0; i<len; i++)
      {
         int enc;
         switch(i % 5)
         {
            case 0:enc = 103;break;
            case 1:enc = 77;break;
            case 2:enc = 95;break;
            case 3:enc = 36;break;
            default:enc = 70;break;
         }
         c[i] = (char)(c[i]^enc);
      }
      return new String(c);
   }
}
