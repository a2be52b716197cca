/*
 * Tests the item store. StreamResultReader keeps one item per kind code, addOrReplaceItem replaces
 * an earlier item of the same kind, and removeItem reports whether an item was removed.
 * GameStateStore.copyFrom gives the copy its own items, so changing one of them does not change
 * the source. Each item writes its kind code as an int before its own data.
 */
package app.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class GameStateStoreTest {

    private static ItemKind1300 item(long value) {
        ItemKind1300 item = new ItemKind1300();
        item.setValue(value);
        return item;
    }

    @Test
    public void oneItemPerKindAndCopiesOwnTheirItems() {
        StreamResultReader store = new StreamResultReader();
        store.addOrReplaceItem(item(5));
        ItemKind1300 newer = item(6);
        store.addOrReplaceItem(newer);
        store.addOrReplaceItem(new ItemKind100());
        // The second kind-1300 item replaced the first, and getItem returns the very object that
        // was added.
        assertSame(newer, store.getItem(1300));
        GameStateStore copy = new GameStateStore();
        copy.copyFrom(store);
        assertTrue(copy.equalsState(store));
        ((ItemKind1300) copy.findItem(1300)).setValue(7);
        assertFalse(copy.equalsState(store));
        assertTrue(store.removeItem(100));
        // The item of kind 100 is already gone, so the second removal returns false.
        assertFalse(store.removeItem(100));
    }

    @Test
    public void itemsWriteTheirKindCodeFirst() throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        item(9).writeTo(out);
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        // The kind code is read here by the caller, so readFrom reads only the item's own data
        // after it.
        assertEquals(1300, in.readInt());
        ItemKind1300 read = new ItemKind1300();
        assertTrue(read.readFrom(in));
        assertTrue(read.equalsItem(item(9)));
    }
}
