/*
 * A kind-14 keyed record listing cards as CardContext entries; the stream has the card count, then
 * each card in its Cell layout, read back in that order.
 */
package app.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//
// RecordGroup (kind 14): a group of cards
//
public class RecordGroup extends KeyedRecord {
    public int count;
    public CardContext[] entries = new CardContext[0];

    RecordGroup(int id, int kind, int index) {
        super(id, kind, index);
    }

    void readData(ObjectInputStream in) throws IOException {
        count = in.readInt();
        entries = new CardContext[count];
        for (int i = 0; i < count; ++i) {
            entries[i] = new CardContext();
            entries[i].readFrom(in);
        }
    }

    /**
     * Writes count entries, so count must not exceed entries.length; both fields are public.
     */
    void writeData(ObjectOutputStream out) throws IOException {
        out.writeInt(count);
        for (int i = 0; i < count; ++i) {
            entries[i].writeTo(out);
        }
    }
}
