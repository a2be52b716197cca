/*
 * Holds six int slots and a byte index, which starts at -1 when no values are given. The class
 * moves these to and from Java object streams, copies them, and compares them. save, load,
 * copyFrom and matches each walk the six slots in order and then handle the index, so the stream
 * layout is six ints followed by one byte.
 */
package app.serial;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

class Frame2 extends Snapshot {

  private int[] slots;

  private byte index;

  private final Source owner;

  protected Frame2(Source owner) {
    this.owner = owner;
    this.slots = new int[6];
    this.index = -1;
  }

  /**
   * The given array may be shorter than six, which leaves the remaining slots at zero, but a
   * longer one throws ArrayIndexOutOfBoundsException. index is set last.
   */
  protected Frame2(Source owner, int[] slots, byte index) {
    this.owner = owner;
    this.slots = new int[6];
    this.index = -1;
    for (int i = 0; i < slots.length; i++) {
      this.slots[i] = slots[i];
    }

    this.index = index;
  }

  @Override
  protected boolean save(ObjectOutputStream object_output_stream) {
    try {
      for (int i = 0; i < this.slots.length; i++) {
        object_output_stream.writeInt(this.slots[i]);
      }

      object_output_stream.writeByte(this.index);
      return true;
    } catch (IOException exception) {
      System.out.println(xorString("") + exception.getMessage());
      return false;
    }
  }

  @Override
  protected boolean load(ObjectInputStream object_input_stream) {
    try {
      // A failed read leaves the slots read before it already replaced, and leaves index
      // unchanged.
      for (int i = 0; i < this.slots.length; i++) {
        this.slots[i] = object_input_stream.readInt();
      }

      this.index = object_input_stream.readByte();
      return true;
    } catch (IOException exception) {
      System.out.println(xorString("") + exception.getMessage());
      return false;
    }
  }

  @Override
  protected void copyFrom(Snapshot other) {
    Frame2 that = (Frame2) other;
    for (int i = 0; i < this.slots.length; i++) {
      this.slots[i] = that.slots[i];
    }

    this.index = that.index;
  }

  @Override
  protected boolean matches(Snapshot other) {
    // other must be a Frame2 or the cast throws. The index is compared only after all six slots
    // are equal.
    Frame2 that = (Frame2) other;
    for (int i = 0; i < this.slots.length; i++) {
      if (this.slots[i] != that.slots[i]) {
        return false;
      }
    }

    return this.index == that.index;
  }

  /**
   * Returns the frame's own array, not a copy, so writes through it change the frame and what save
   * and matches see.
   */
  static int[] getSlots(Frame2 frame) {
    return frame.slots;
  }

  static byte getIndex(Frame2 frame) {
    return frame.index;
  }

  // Decodes a string masked with a repeating five-character XOR key.
  private static String xorString(String value) {
    char[] characters = value.toCharArray();
    final int length = characters.length;

    for (int i = 0; i < length; i++) {
      char key;

      switch (i % 5) {
        case 0: {
          key = 'm';
          break;
        }
        case 1: {
          key = '_';
          break;
        }
        case 2: {
          key = 'z';
          break;
        }
        case 3: {
          key = 'X';
          break;
        }

        default: {
          key = 14;
          break;
        }
      }

      characters[i] = (char) (characters[i] ^ key);
    }

    return new String(characters);
  }
}
