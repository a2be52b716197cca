/*
 * Holds three bytes, moves them through object streams in the fixed order first, second, third,
 * and compares two triplets field by field.
 */
package app.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//
// ByteTriplet
//
public class ByteTriplet {
   byte first, second, third;
   public ByteTriplet(byte one, byte two, byte three) {
      first = one;
      second = two;
      third = three;
   }
   public ByteTriplet() {
   }

   /**
    * Reads three single bytes in field order; an IOException is printed with a prefix from
    * decodeText and not rethrown, so the method returns normally and any bytes read before the
    * failure stay in place.
    */
   public void readFrom(ObjectInputStream dataInputStream) 
   {
    try {        
        first = dataInputStream.readByte(); 
        second = dataInputStream.readByte();  
        third = dataInputStream.readByte();        
    }
    catch (IOException ioe){
		System.out.println(decodeText("") + ioe.getMessage());
	}
      
   }

   public void writeTo(ObjectOutputStream dataOutputStream) 
   {
    try {
        dataOutputStream.writeByte(first);
        dataOutputStream.writeByte(second);
        dataOutputStream.writeByte(third);
    }
    catch (IOException ioe){
		System.out.println(decodeText("") + ioe.getMessage());
	}   
   }

   /**
    * Requires a non-null argument; true only when all three bytes match.
    */
   public boolean sameAs(ByteTriplet other)  {
	  if ( (first != other.first) || (third != other.third) || (second != other.second)) {
		  return false;
	  }
	  else {
		 return true;
	  }
   }

   /**
    * XORs each character with one of five fixed codes chosen by its position modulo 5, so the key
    * repeats every five characters.
    */
   private static String decodeText(String text) {
      char[] chars = text.toCharArray();
      for (int i = 0, l = chars.length; i < l; ++i) {
         int code;
         switch (i % 5) {
            case 0:
               code = 88;
               break;
            case 1:
               code = 68;
               break;
            case 2:
               code = 33;
               break;
            case 3:
               code = 88;
               break;
            default:
               code = 111;
               break;
         }
         chars[i] = (char) (chars[i] ^ code);
      }
      return new String(chars);
   }
}
