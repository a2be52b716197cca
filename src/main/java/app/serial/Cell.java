/*
 * Holds an int value and two byte fields, kind and flags, that can be saved to and loaded from
 * Java object streams, copied, and compared field by field. The static accessors let package code
 * read, set or decrement one field of a given cell, and each returns the resulting value. The
 * stream layout is the int followed by kind and then flags, six bytes in all, so load must read in
 * the same order that save writes.
 */
package app.serial;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

class Cell extends Snapshot {

  private int value;

  private byte kind;

  private byte flags;

  private final Bounds bounds;

  protected Cell(Bounds bounds) {
    this.bounds = bounds;
    this.kind = 0;
    this.flags = 0;
  }

  protected Cell(Bounds bounds, int value, byte kind, byte flags) {
    this.bounds = bounds;
    this.kind = 0;
    this.flags = 0;
    this.value = value;
    this.kind = kind;
    this.flags = flags;
  }

  @Override
  protected boolean save(ObjectOutputStream object_output_stream) {
    try {
      object_output_stream.writeInt(this.value);
      object_output_stream.writeByte(this.kind);
      object_output_stream.writeByte(this.flags);
      return true;
    } catch (IOException exception) {
      System.out.println(xorString("") + exception.getMessage());
      return false;
    }
  }

  @Override
  protected boolean load(ObjectInputStream object_input_stream) {
    // If a read fails, the fields read before it keep their new values; a failure on flags, for
    // example, leaves value and kind already replaced.
    try {
      this.value = object_input_stream.readInt();
      this.kind = object_input_stream.readByte();
      this.flags = object_input_stream.readByte();
      return true;
    } catch (IOException exception) {
      System.out.println(xorString("") + exception.getMessage());
      return false;
    }
  }

  protected void copyFrom(Snapshot other) {
    Cell that = (Cell) other;
    this.value = that.value;
    this.kind = that.kind;
    this.flags = that.flags;
  }

  @Override
  protected boolean matches(Snapshot other) {
    // other must be a Cell or the cast throws. The fields are checked in order: value, then kind,
    // then flags.
    Cell that = (Cell) other;
    if (this.value != that.value) return false;
    if (this.kind != that.kind) return false;
    return this.flags == that.flags;
  }

  static int getValue(Cell cell) {
    return cell.value;
  }

  static int setValue(Cell cell, int value) {
    return cell.value = value;
  }

  /**
   * int subtraction wraps on overflow, so Integer.MIN_VALUE minus 1 stores Integer.MAX_VALUE.
   */
  static int decreaseValue(Cell cell, int amount) {
    return cell.value -= amount;
  }

  static byte getKind(Cell cell) {
    return cell.kind;
  }

  static byte setKind(Cell cell, byte kind) {
    return cell.kind = kind;
  }

  /**
   * The compound assignment narrows the result back to byte, so it wraps: kind 0 minus 1 stores
   * -1, and -128 minus 1 stores 127. The stored byte is what gets returned.
   */
  static byte decreaseKind(Cell cell, int amount) {
    return cell.kind -= amount;
  }

  static byte getFlags(Cell cell) {
    return cell.flags;
  }

  static byte setFlags(Cell cell, byte flags) {
    return cell.flags = flags;
  }

  /**
   * Follows the same byte wrap as decreaseKind, for example flags 5 minus 10 stores -5.
   */
  static byte decreaseFlags(Cell cell, int amount) {
    return cell.flags -= amount;
  }

  // Decodes a string masked with a repeating five-character XOR key.
  private static String xorString(String value) {
    char[] characters = value.toCharArray();
    final int length = characters.length;

    for (int i = 0; i < length; i++) {
      char key;

      switch (i % 5) {
        case 0: {
          key = '\\';
          break;
        }
        case 1: {
          key = '0';
          break;
        }
        case 2: {
          key = '@';
          break;
        }
        case 3: {
          key = 'D';
          break;
        }

        default: {
          key = ' ';
          break;
        }
      }

      characters[i] = (char) (characters[i] ^ key);
    }

    return new String(characters);
  }
}
