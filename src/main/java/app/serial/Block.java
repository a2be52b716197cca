/*
 * Holds a fixed six-byte payload that can be compared with and copied from another block, and
 * written to and read back from Java object streams one byte at a time in index order. save and
 * load must keep the same order so that a reloaded block matches the saved one. Both methods
 * report an I/O failure by printing it and returning false instead of throwing.
 */
package app.serial;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

class Block extends Snapshot {

  byte[] data;

  private final Store owner;

  protected Block(Store owner) {
    this.owner = owner;
    this.data = new byte[6];
  }

  /**
   * bytes must hold at least six elements. Only the first six are copied, and a shorter array
   * throws ArrayIndexOutOfBoundsException.
   */
  protected Block(Store owner, byte[] bytes) {
    this.owner = owner;
    this.data = new byte[6];
    for (int i = 0; i < this.data.length; i++) {
      this.data[i] = bytes[i];
    }
  }

  @Override
  protected boolean matches(Snapshot other) {
    // The cast throws ClassCastException if other is not a Block. The loop checks all six
    // positions and returns at the first difference.
    Block that = (Block) other;
    for (int i = 0; i < this.data.length; i++) {
      if (this.data[i] != that.data[i]) {
        return false;
      }
    }

    return true;
  }

  @Override
  protected void copyFrom(Snapshot other) {
    Block that = (Block) other;
    for (int i = 0; i < this.data.length; i++) {
      this.data[i] = that.data[i];
    }
  }

  @Override
  protected boolean load(ObjectInputStream object_input_stream) {
    try {
      // A failure partway through leaves the earlier bytes already overwritten; an error on the
      // fourth read, for example, keeps the first three new bytes.
      for (int i = 0; i < this.data.length; i++) {
        this.data[i] = object_input_stream.readByte();
      }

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
          key = '[';
          break;
        }
        case 1: {
          key = 2;
          break;
        }
        case 2: {
          key = '/';
          break;
        }
        case 3: {
          key = ' ';
          break;
        }

        default: {
          key = ';';
          break;
        }
      }

      characters[i] = (char) (characters[i] ^ key);
    }

    return new String(characters);
  }
}
