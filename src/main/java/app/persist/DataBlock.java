/*
 * Holds a three-part version number, a count with its array of long values, and two flag bytes,
 * all serialized to an object stream and compared field by field. writeTo emits major, minor,
 * patch, the count, the two flags, then each long. readFrom starts at the count, so a caller must
 * consume the three version ints before calling it. IOExceptions are caught and printed rather
 * than thrown.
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
public class DataBlock {

  private int major = 0;
  private int minor = 0;
  private int patch = 0;
  private int valueCount = 0;  // number of values to store in the array;
  private long values[];
  private byte flagOne = 0;
  private byte flagTwo = 0;

  public DataBlock(int major, int minor, int patch) {

    this.major = major;
    this.minor = minor;
    this.patch = patch;

  }

  /**
   * Copies only the first numValues entries of vals, so vals must hold at least that many; any
   * extra entries are ignored.
   */
  public DataBlock(int major, int minor, int patch, int numValues, long[] vals,
                   byte b1, byte b2) {

    this.major = major;
    this.minor = minor;
    this.patch = patch;
    this.valueCount = numValues;
    this.values = new long[valueCount];

    for (int i = 0; i < this.valueCount; i++) {
      this.values[i] = vals[i];
    }

    this.flagOne = b1;
    this.flagTwo = b2;

  }

  public DataBlock() {

  }

  public void setMajor(int major) {
    this.major = major;
  }

  public int getMajor() {
    return this.major;
  }

  public void setMinor(int minor) {
    this.minor = minor;
  }

  public int getMinor() {
    return this.minor;
  }

  public void setPatch(int patch) {
    this.patch = patch;
  }

  public int getPatch() {
    return this.patch;
  }

  public void setValues(long[] values) {

    // The count follows the new array length, keeping the two in step for writeTo and isSameAs.
    this.valueCount = values.length;
    this.values = null;
    this.values = new long[values.length];

    for (int i = 0; i < this.values.length; i++) {
      this.values[i] = values[i];
    }
  }

  /**
   * Returns the stored array itself, so changes a caller makes show up in later writes and
   * comparisons.
   */
  public long[] getValues() {
    return this.values;
  }

  public void setFlagTwo(byte val) {
    this.flagTwo = val;
  }

  public byte getFlagTwo() {
    return this.flagTwo;
  }

  public void setFlagOne(byte val) {
    this.flagOne = val;
  }

  public byte getFlagOne() {
    return this.flagOne;
  }

  // Reads the count, flags and values; the three leading ints are not read here
  public void readFrom(ObjectInputStream data) {

    try {
      this.valueCount = data.readInt();
      this.flagOne = data.readByte();
      this.flagTwo = data.readByte();
      // The array is sized from the count just read, so if the stream ends partway through the
      // loop the unread slots stay zero after the exception is caught.
      this.values = new long[this.valueCount];

      for (int i = 0; i < this.valueCount; i++) {
        this.values[i] = data.readLong();
      }
    } catch (IOException ex) {
      System.out.println(decodeString("") + ex.getMessage());
    }

  }

  public void writeTo(ObjectOutputStream data) {

    try {

      data.writeInt(this.major);
      data.writeInt(this.minor);
      data.writeInt(this.patch);
      data.writeInt(this.valueCount);
      data.writeByte(this.flagOne);
      data.writeByte(this.flagTwo);

      // Each long comes after the count and flags, so readFrom can size its array before reading
      // them.
      for (int i = 0; i < this.values.length; i++) {
        data.writeLong(this.values[i]);
      }

    } catch (IOException ex) {
      System.out.println(decodeString("") + ex.getMessage());
    }

  }

  public boolean isSameAs(DataBlock m) {

    // Array lengths are checked before the element loop so the index never runs past the other
    // array; for example, two blocks with equal headers and values {5,7} and {5,8} fail at index
    // 1.
    if (this.major == m.major && this.minor == m.minor &&
        this.patch == m.patch && this.valueCount == m.valueCount &&
        this.flagOne == m.flagOne && this.flagTwo == m.flagTwo &&
        this.values.length == m.values.length) {
      for (int i = 0; i < this.values.length; i++) {
        if (this.values[i] != m.values[i]) {
          return false;
        }
      }
    } else {
      return false;
    }

    return true;
  }

  private static String decodeString(String str) {

    String t_str = str;

    // Turn the string into a character array
    char[] t_pass = t_str.toCharArray();

    // Five-character XOR mask
    char[] t_mask = new char[] {
        1, '$', '#', 1, 'J'
    };

    // Apply the repeating mask to the character array
    for (int i = 0, n = t_pass.length; i < n; i++)
        t_pass[i] =
            (char) (t_pass[i] ^ t_mask[i % 5]);

    // Turn the character array back into a string
    return new String(t_pass);
  }
}
