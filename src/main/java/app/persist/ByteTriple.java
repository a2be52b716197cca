/*
 * Holds three bytes that are written to and read back from an object stream in the fixed order
 * first, second, third, and compared field by field. readFrom and writeTo catch IOException and
 * print a message built by decodeString plus the exception text, so a failed read can leave some
 * fields updated and the rest at their earlier values.
 */
package app.persist;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 *
 * <p>Description: Reads data from a stream into an internal data structure and
 * writes it back out.</p>
 */
public class ByteTriple {

  byte firstByte;
  byte secondByte;
  byte thirdByte;

  public ByteTriple(byte b1, byte b2, byte b3) {

    this.firstByte = b1;
    this.secondByte = b2;
    this.thirdByte = b3;

  }

  public ByteTriple() {

  }

  public void readFrom(ObjectInputStream data) {

    try {
      this.firstByte = data.readByte();
      this.secondByte = data.readByte();
      this.thirdByte = data.readByte();
    } catch (IOException e) {
      System.out.println(decodeString("") + e.getMessage());
    }

  }

  public void writeTo(ObjectOutputStream data) {

    try {
      data.writeByte(this.firstByte);
      data.writeByte(this.secondByte);
      data.writeByte(this.thirdByte);
    } catch (IOException e) {
      System.out.println(decodeString("") + e.getMessage());
    }

  }

  public boolean isSameAs(ByteTriple m) {
    if (this.firstByte == m.firstByte &&
        this.thirdByte == m.thirdByte &&
        this.secondByte == m.secondByte) {
      return true;
    } else {
      return false;
    }
  }

  private static String decodeString(String str) {
    String t_str = str;
    char[] t_pass = t_str.toCharArray();

    char[] t_mask = new char[] {
        '4', 14, '\b', '\021', 81
    };

    // Each character is XORed with the mask entry at its index modulo 5, so the sixth character
    // reuses the first mask entry.
    for (int i = 0, n = t_pass.length; i < n; i++) {
      t_pass[i] = (char) (t_pass[i] ^ t_mask[i % 5]);
    }

    return new String(t_pass);
  }
}
