/*
 * Keeps an ordered list of BitFlags addressed from 1, so get(1) is the first entry and get(0)
 * throws. copyFrom rebuilds every entry through newEntry, so a subclass can supply its own entry
 * type, and sameAs compares kind, bits and label position by position.
 */
package app.data;

import java.util.Vector;

//
// RecordIndex: the 1-based list of BitFlags (one per group of rows) kept with a Snapshot
//
public class RecordIndex {
    private Vector entries = new Vector();

    public RecordIndex() {
    }

    public void add(BitFlags entry) {
        entries.addElement(entry);
    }

    public BitFlags get(int i) {
        return (BitFlags) entries.elementAt(i - 1);
    }

    public BitFlags getEntry(int i) {
        return get(i);
    }

    public int size() {
        return entries.size();
    }

    public int getCount() {
        return size();
    }

    public void clear() {
        entries.removeAllElements();
    }

    // makes an entry of the kind this index holds
    protected BitFlags newEntry(int kind, int bits, String label) {
        return new BitFlags(kind, bits, label);
    }

    public void copyFrom(RecordIndex other) {
        // Copying onto itself would clear the source before reading it, so it returns at once.
        if (other == this) {
            return;
        }
        clear();
        for (int i = 1; i <= other.size(); ++i) {
            BitFlags e = other.get(i);
            add(newEntry(e.getKind(), e.getBits(), e.getLabel()));
        }
    }

    public boolean sameAs(RecordIndex other) {
        // A null or differently sized index is unequal without any entry being compared.
        if (other == null || other.size() != size()) {
            return false;
        }
        for (int i = 1; i <= size(); ++i) {
            BitFlags a = get(i), b = other.get(i);
            if (a.getKind() != b.getKind() || a.getBits() != b.getBits()
                || !a.getLabel().equals(b.getLabel())) {
                return false;
            }
        }
        return true;
    }
}
