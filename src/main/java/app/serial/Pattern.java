/*
 * Holds an int array and two byte fields, state and phase, and saves, loads, copies and compares
 * them as one unit. The no-argument constructor makes six zero ints with state 0 and phase -1. The
 * other constructor keeps a clone of the caller's array, so that array's length sets how many ints
 * save writes and load reads before state and then phase.
 */
package app.serial;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

class Pattern extends Snapshot {

  int[] data;

  byte state;

  byte phase;

  private final Palette owner;

  protected Pattern(Palette owner) {
    this.owner = owner;
    this.data = new int[6];
    this.state = 0;
    this.phase = -1;
  }

  protected Pattern(Palette owner, int[] data, byte state, byte phase) {
    this.owner = owner;
    this.data = new int[6];
    this.state = 0;
    this.phase = -1;
    // Because the array is cloned, later changes to the caller's array do not reach this pattern.
    // The six-element array assigned just above is replaced here.
    this.data = data.clone();
    this.state = state;
    this.phase = phase;
  }

  @Override
  protected boolean save(ObjectOutputStream object_output_stream) {
    try {
      for (int i = 0; i < this.data.length; i++) {
        object_output_stream.writeInt(this.data[i]);
      }

      object_output_stream.writeByte(this.state);
      object_output_stream.writeByte(this.phase);
      return true;
    } catch (IOException exception) {
      System.out.println(xorString("") + exception.getMessage());
      return false;
    }
  }

  @Override
  protected boolean load(ObjectInputStream object_input_stream) {
    try {
      for (int i = 0; i < this.data.length; i++) {
        this.data[i] = object_input_stream.readInt();
      }

      this.state = object_input_stream.readByte();
      this.phase = object_input_stream.readByte();
      return true;
    } catch (IOException exception) {
      System.out.println(xorString("") + exception.getMessage());
      return false;
    }
  }

  @Override
  protected void copyFrom(Snapshot other) {
    Pattern that = (Pattern) other;
    // Copies this.data.length elements from other, so other's array must be at least that long.
    // state and phase are copied afterwards.
    for (int i = 0; i < this.data.length; i++) {
      this.data[i] = that.data[i];
    }

    this.state = that.state;
    this.phase = that.phase;
  }

  @Override
  protected boolean matches(Snapshot other) {
    Pattern that = (Pattern) other;
    // Arrays are compared only up to this pattern's length, then state, then phase. Any difference
    // returns false.
    for (int i = 0; i < this.data.length; i++) {
      if (this.data[i] != that.data[i]) {
        return false;
      }
    }

    if (this.state != that.state) {
      return false;
    }

    return this.phase == that.phase;
  }

  /**
   * Changes only phase; matches and save see the new value afterwards.
   */
  protected void setPhase(byte phase) {
    this.phase = phase;
  }

  // Decodes a string masked with a repeating five-character XOR key.
  private static String xorString(String value) {
    char[] characters = value.toCharArray();
    final int length = characters.length;

    for (int i = 0; i < length; i++) {
      char key;

      switch (i % 5) {
        case 0: {
          key = 'r';
          break;
        }
        case 1: {
          key = '~';
          break;
        }
        case 2: {
          key = '!';
          break;
        }
        case 3: {
          key = 'h';
          break;
        }

        default: {
          key = 'a';
          break;
        }
      }

      characters[i] = (char) (characters[i] ^ key);
    }

    return new String(characters);
  }
}
