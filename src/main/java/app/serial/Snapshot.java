package app.serial;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A record of a number game store: compared, copied, loaded and saved by its subclasses.
 */
abstract class Snapshot {

  protected abstract boolean matches(Snapshot other);

  protected abstract void copyFrom(Snapshot other);

  protected abstract boolean load(ObjectInputStream object_input_stream);

  protected abstract boolean save(ObjectOutputStream object_output_stream);
}
