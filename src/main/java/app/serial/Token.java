/*
 * Holds six bytes of data and an int serial, and saves, loads, copies and compares them as one
 * unit through Java object streams. The stream layout is the six bytes in index order followed by
 * the serial. load must read in the same order that save writes, so that a round trip produces a
 * token that matches the original.
 */
package app.serial;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

class Token extends Snapshot {

  byte[] data;

  int serial;

  private final Board owner;

  protected Token(Board owner) {
    this.owner = owner;
    this.data = new byte[6];
    this.serial = 0;
  }

  /**
   * bytes must hold at least six elements; any extra elements are ignored. serial is assigned
   * after the copy.
   */
  protected Token(Board owner, byte[] bytes, int serial) {
    this.owner = owner;
    this.data = new byte[6];
    this.serial = 0;
    for (int i = 0; i < this.data.length; i++) {
      this.data[i] = bytes[i];
    }

    this.serial = serial;
  }

  @Override
  protected boolean matches(Snapshot other) {
    Token that = (Token) other;
    for (int i = 0; i < this.data.length; i++) {
      if (this.data[i] != that.data[i]) {
        return false;
      }
    }

    if (this.serial != that.serial) {
      return false;
    }

    return true;
  }

  @Override
  protected void copyFrom(Snapshot other) {
    Token that = (Token) other;
    // copyFrom gives this token a fresh six-byte array before copying, so any code still holding
    // the old data array does not see the new bytes.
    this.data = null;
    this.data = new byte[6];
    for (int i = 0; i < this.data.length; i++) {
      this.data[i] = that.data[i];
    }

    this.serial = that.serial;
  }

  @Override
  protected boolean load(ObjectInputStream object_input_stream) {
    try {
      // A failed read leaves the bytes read before it replaced, and leaves serial unchanged if the
      // failure comes before serial is read.
      for (int i = 0; i < this.data.length; i++) {
        this.data[i] = object_input_stream.readByte();
      }

      this.serial = object_input_stream.readInt();
      return true;
    } catch (IOException exception) {
      System.out.println(xorString("") + exception.getMessage());
      return false;
    }
  }

  @Override
  protected boolean save(ObjectOutputStream object_output_stream) {
    try {
      for (int i = 0; i < this.data.length; i++) {
        object_output_stream.writeByte(this.data[i]);
      }

      object_output_stream.writeInt(this.serial);
      return true;
    } catch (IOException exception) {
      System.out.println(xorString("") + exception.getMessage());
      return false;
    }
  }

  // Decodes a string masked with a repeating five-character XOR key.
  private static String xorString(String value) {
    char[] characters = value.toCharArray();
    final int length = characters.length;

    for (int i = 0; i < length; i++) {
      char key;

      switch (i % 5) {
        case 0: {
          key = 'd';
          break;
        }
        case 1: {
          key = 'F';
          break;
        }
        case 2: {
          key = 'j';
          break;
        }
        case 3: {
          key = 'H';
          break;
        }

        default: {
          key = '|';
          break;
        }
      }

      characters[i] = (char) (characters[i] ^ key);
    }

    return new String(characters);
  }
}
