package app.tools;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * An item of a GameStateStore. writeTo writes the kind code first;
 * readFrom leaves it to the store, which creates the item from it.
 */
public abstract class GameItem {

	private int kind;

	protected GameItem(int kind) {
		this.kind = kind;
	}

	public int getKind() {
		return this.kind;
	}

	protected void readData(ObjectInputStream in) throws IOException {
	}

	protected void writeData(ObjectOutputStream out) throws IOException {
	}

	protected boolean readFrom(ObjectInputStream in) {
		try {
			readData(in);
			return true;
		} catch (IOException e) {
			System.out.println(e.getMessage());
			return false;
		}
	}

	protected boolean writeTo(ObjectOutputStream out) {
		try {
			out.writeInt(this.kind);
			writeData(out);
			return true;
		} catch (IOException e) {
			System.out.println(e.getMessage());
			return false;
		}
	}

	protected void copyFrom(GameItem from) {
	}

	protected boolean equalsItem(GameItem item) {
		return this.kind == item.kind;
	}
}
