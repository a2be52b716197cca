/*
 * Keeps one archive directory record in memory and moves it to and from a zip archive as a Java
 * object stream. writeTo puts a new zip entry and writes the fields in a fixed order, and readFrom
 * reads them back in that same order, so the two must change together. Kinds 5 and 8 add a
 * trailing comment after the two dates. copyFrom and copyNameAndSize copy state between records
 * without any stream.
 */
package app.dialogs;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ArchiveRecord        // holds directory info in memory
{
   public String name;
   public int    kind;
   public long   size;            // may be -1
   public long   offset;          // -1 = not set yet
   public int    level;           // compression level
   public boolean enabled;        // boolean to say whether active or not
   public Date   created;
   public Date   modified;

   /**
    * label and path are not set by the constructor, so they stay null until assigned directly or
    * by copyFrom.
    */
   public String label;
   public String path;
   public String comment;

   protected boolean altNames = false;    // use alternate names for entry

   public ArchiveRecord(String name)
   {
      this.name = name;
      comment = "";
      kind = 0;
      size = -1;
      offset = -1;
      level = 6;
      enabled = false;

      resetCreated();         // makes current date and time
      resetModified();
   }

   public void setName(String name)
   {
      this.name = name;
   }
   public String getName()
   {
      return name;
   }

   public void setKind(int kind)
   {
      this.kind = kind;
   }
   public int getKind()
   {
      return kind;
   }
   public void setComment(String com)
   {
      this.comment = com;
   }
   public String getComment()
   {
      return comment;
   }

   void setLevel(int level)
   {
      this.level = level;
   }
   public int getLevel()
   {
      return level;
   }

   public void setOffset(long offset)
   {
      this.offset = offset;
   }
   public long getOffset()
   {
      return offset;
   }

   public void setSize(long size)
   {
      this.size = size;
   }
   public long getSize()
   {
      return size;
   }

   public void setEnabled(boolean enabled)
   {
      this.enabled = enabled;
   }
   boolean isEnabled()
   {
      return enabled;
   }

   /**
    * Puts a new Date in place of the old one rather than changing it, which matters because
    * copyFrom leaves two records sharing the same Date objects.
    */
   public void resetCreated()
   {
      created = new Date();
   }
   public Date getCreated()
   {
      return created;
   }

   public void resetModified()
   {
      modified = new Date();
   }
   public Date getModified()
   {
      return modified;
   }
   // read a record from the archive
   public boolean readFrom(ObjectInputStream oin)
   {
      // b turns true only once a kind 5 or 8 record reaches its comment, so an end of stream there
      // still counts as success and the comment keeps its earlier value; an end of stream before
      // that point returns false.
      boolean b = false;
      // Must run before the first readObject so the filter covers the name, both dates and the
      // comment.
      restrictClasses(oin);
      try
      {
         try
         {
     	    name = (String)oin.readObject();
         }
         catch(ClassNotFoundException e) {e.printStackTrace();}
         // An end of stream among these primitive reads is not caught by the inner EOF handler; as
         // an IOException it makes the method return false.
         kind = oin.readInt();
         size = oin.readLong();
         offset = oin.readLong();
         level = oin.readInt();
         enabled = oin.readBoolean();
         try
         {
            created = (Date)oin.readObject();
            modified = (Date)oin.readObject();
            switch(kind)
            {
               case 5:
               case 8:
               b = true;
               comment = (String)oin.readObject();
               break;
            }
         } catch(EOFException e)
         {
            if (b == false)
            {
               System.out.println(xorDecode("")+e.getMessage());
               return false;
            }
            else
               return true;
         } catch(ClassNotFoundException e1)
         {
            // An unknown class for a date or the comment is only reported, and the record still
            // counts as read.
            System.out.println(xorDecode("")+e1.getMessage());
         }
         return true;
      } catch(StreamCorruptedException e)
      {
         e.printStackTrace();
      } catch(IOException e2)
      {
         e2.printStackTrace();
      }
      return false;
   }
   public boolean writeTo(ZipOutputStream zo)
   {
      String entryName = xorDecode("");
      if (altNames == true)
         entryName = xorDecode("");
      ZipEntry entry = new ZipEntry(entryName);
      try
      {
         zo.putNextEntry(entry);
         // A fresh object stream per call writes its own header into this entry; it is flushed but
         // not closed, because closing it would also close zo and end the whole archive.
         ObjectOutputStream oo = new ObjectOutputStream(zo);
         oo.writeObject(this.name);
         oo.writeInt(this.kind);
         oo.writeLong(this.size);
         oo.writeLong(this.offset);
         oo.writeInt(this.level);
         oo.writeBoolean(this.enabled);
         oo.writeObject(this.created);
         oo.writeObject(this.modified);
         // The comment goes out only for kinds 5 and 8, matching the switch in readFrom.
         switch(this.kind)
         {
            case 5:
            case 8:
            oo.writeObject(this.comment);
            break;
         }
         oo.flush();
         return true;
      } catch(OptionalDataException e)
      {
         e.printStackTrace();
      } catch(FileNotFoundException e2)
      {
         e2.printStackTrace();
      } catch(IOException e3)
      {
         e3.printStackTrace();
      }
      return false;
   }
   public boolean copyFrom(ArchiveRecord copyFrom)
   {
      // Every field, altNames included, is copied by plain assignment, so both records then share
      // the same Date objects; the result is always true.
      this.name     = copyFrom.name;
      this.kind     = copyFrom.kind;
      this.size     = copyFrom.size;
      this.offset   = copyFrom.offset;
      this.level    = copyFrom.level;
      this.enabled  = copyFrom.enabled;
      this.created  = copyFrom.created;
      this.modified = copyFrom.modified;
      this.label    = copyFrom.label;
      this.path     = copyFrom.path;
      this.comment  = copyFrom.comment;
      this.altNames = copyFrom.altNames;
      return true;
   }
   public void copyNameAndSize(ArchiveRecord copyFrom)
   {
      // Only name and size are copied, through the setters; kind, dates, offset and the rest keep
      // their own values.
      setName(copyFrom.getName());
      setSize(copyFrom.getSize());
   }
   // a record holds only strings and dates
   private static void restrictClasses(ObjectInputStream oin)
   {
      // The filter is set only when none is present, so repeated readFrom calls on one stream keep
      // the first filter; the pattern admits String and Date and rejects every other class, while
      // primitive reads pass unfiltered.
      if (oin.getObjectInputFilter() == null)
         oin.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.String;java.util.Date;!*"));
   }
   private static String xorDecode(String s)
   {
      // Each character is XORed with one of five fixed values chosen by its index modulo 5;
      // running the result through again gives back the input.
      char[] c = s.toCharArray();
      int len = c.length;
      for(int i=0; i<len; i++)
      {
         int enc;
         switch(i % 5)
         {
            case 0:enc = '[';break;
            case 1:enc = 51;break;
            case 2:enc = 89;break;
            case 3:enc = 85;break;
            default:enc = 92;break;
         }
         c[i] = (char)(c[i]^enc);
      }
      return new String(c);
   }
}
