/*
 * A GameItem of kind 1300 carrying one long, written as eight bytes after the kind code and read
 * back without it.
 */
package app.tools;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ItemKind1300 extends GameItem {

	private long value;

	public ItemKind1300() {
		super(1300);
	}

	public void setValue(long value) {
		this.value = value;
	}

	protected void readData(ObjectInputStream in) throws IOException {
		this.value = in.readLong();
	}

	protected void writeData(ObjectOutputStream out) throws IOException {
		out.writeLong(this.value);
	}

	protected void copyFrom(GameItem from) {
		this.value = ((ItemKind1300) from).value;
	}

	/**
	 * The kind check runs first, so another kind returns false before the cast.
	 */
	protected boolean equalsItem(GameItem item) {
		return super.equalsItem(item) && this.value == ((ItemKind1300) item).value;
	}
}
