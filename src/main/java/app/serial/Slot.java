/*
 * Declares the abstract contract for slots: saving and loading through Java object streams,
 * comparing, copying and merging byte data against another slot, linking to and testing relations
 * with other slots, and exposing a depth, a weight and a count.
 */
package app.serial;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class Slot {

  protected abstract boolean save(ObjectOutputStream object_output_stream);

  protected abstract boolean load(ObjectInputStream object_input_stream);

  public abstract boolean compareBytes(byte[] data, Slot that);

  public abstract boolean copyBytes(byte[] data, Slot that);

  public abstract int getCount();

  public abstract void linkTo(Slot that);

  public abstract boolean isLinked(Slot that);

  public abstract boolean isAdjacent(Slot that);

  public abstract int getDepth();

  public abstract int getWeight();

  public abstract void setDepth(int depth);

  public abstract void setWeight(int weight);

  /**
   * This method is package-private, so only a subclass inside app.serial can implement it.
   */
  abstract boolean mergeBytes(boolean merge, byte[] data, Slot that);

  public abstract boolean isOrdered(Slot that);
}
