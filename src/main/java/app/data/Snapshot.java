/*
 * Keeps a list of keyed records, a RecordIndex and a start date, and moves them to and from object
 * streams. readRecord rebuilds each record by reading its id, kind and index, choosing the class
 * in create, and letting the record read the rest. copyOf reuses that path on a record's own bytes
 * to make a separate copy. add, put, get and the private remove match records on five keys, and
 * copyValuesFrom and capture fill one Snapshot from another.
 */
package app.data;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.Vector;

//
// Snapshot: the condition records of a Journal with their index, written
// after the header: start date, index entries, then each record.
//
public class Snapshot {
    /**
     * May also hold objects that are not KeyedRecords; the key lookups pass over them and writeTo
     * leaves them out.
     */
    public Vector items = new Vector();
    private RecordIndex index = new RecordIndex();
    private Date startDate = new Date();

    public Snapshot() {
    }

    // rebuilds a record from its kind code
    static KeyedRecord create(int id, int kind, int index) {
        // Kinds 9 and 11 both build a SavedEntry, and kind 3 passes an extra 0 to Record2. Any
        // kind not listed yields null, which readRecord turns into an IOException.
        switch (kind) {
            case 1: return new RowSavedState(id, kind, index);
            case 2: return new RowSavedStateV1(id, kind, index);
            case 3: return new Record2(id, kind, index, 0);
            case 4: return new SavedSet(id, kind, index);
            case 5: return new PuzzleState(id, kind, index);
            case 6: return new SavedRecord2(id, kind, index);
            case 7: return new SavedRecord(id, kind, index);
            case 8: return new RecordData(id, kind, index);
            case 9: return new SavedEntry(id, kind, index);
            case 10: return new SavedPuzzle(id, kind, index);
            case 11: return new SavedEntry(id, kind, index);
            case 12: return new Layout(id, kind, index);
            case 13: return new MaskRecord(id, kind, index);
            case 14: return new RecordGroup(id, kind, index);
            case 23: return new SavedGridState(id, kind, index);
            case 24: return new SavedGridStateV1(id, kind, index);
            case 25: return new SavedPuzzleB(id, kind, index);
            case 31: return new PuzzleData(id, kind, index);
        }
        return null;
    }

    static KeyedRecord readRecord(ObjectInputStream in) throws IOException {
        int id = in.readInt();
        int kind = in.readInt();
        int index = in.readInt();
        // The three header ints are consumed here, so the record's readFrom starts at the fields
        // after them.
        KeyedRecord r = create(id, kind, index);
        if (r == null) {
            throw new IOException(String.valueOf(kind));
        }
        if (!r.readFrom(in)) {
            throw new IOException(String.valueOf(kind));
        }
        return r;
    }

    static KeyedRecord copyOf(KeyedRecord r) {
        try {
            // Round-trips the record through its own bytes so the copy is rebuilt rather than
            // shared; any read failure gives null.
            return readRecord(new ObjectInputStream(new ByteArrayInputStream(r.toBytes())));
        } catch (IOException ioe) {
            return null;
        }
    }

    // adds a record, in place of one with the same keys
    public void add(Object o) {
        if (o instanceof KeyedRecord) {
            KeyedRecord r = (KeyedRecord) o;
            // A KeyedRecord first drops every stored record with its five keys, so re-adding one
            // with the same keys replaces it at the end of the list. Other objects are just
            // appended.
            remove(r.id, r.kind, r.index, r.level, r.key5);
        }
        items.addElement(o);
    }

    private void remove(int a, int b, int c, int d, int e) {
        // Walks backward so that removing an element does not shift an unvisited one into the slot
        // just checked.
        for (int i = items.size() - 1; i >= 0; --i) {
            Object o = items.elementAt(i);
            if (o instanceof KeyedRecord && ((KeyedRecord) o).hasKeys(a, b, c, d, e)) {
                items.removeElementAt(i);
            }
        }
    }

    // put with keys only removes the record with those keys
    public void put(int a, int b, int c) {
        // Nothing is stored here: the three-key form removes records whose level and key5 are 0.
        remove(a, b, c, 0, 0);
    }

    public void put(int a, int b, int c, int d, int e) {
        remove(a, b, c, d, e);
    }

    public Object get(int a, int b, int c) {
        return get(a, b, c, 0, 0);
    }

    public Object get(int a, int b, int c, int d, int e) {
        // Returns the first match in list order, or null.
        for (int i = 0; i < items.size(); ++i) {
            Object o = items.elementAt(i);
            if (o instanceof KeyedRecord && ((KeyedRecord) o).hasKeys(a, b, c, d, e)) {
                return o;
            }
        }
        return null;
    }

    public RecordIndex getIndex() {
        return index;
    }

    public void setIndex(RecordIndex newIndex) {
        index = newIndex;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void copyIndexFrom(Snapshot other) {
        index.copyFrom(other.index);
    }

    // copies the records (each one rebuilt, so the two stores don't share them)
    public void copyValuesFrom(Snapshot other) {
        // Without this check, removeAllElements would empty the source before anything was copied.
        if (other == this) {
            return;
        }
        items.removeAllElements();
        for (int i = 0; i < other.items.size(); ++i) {
            Object o = other.items.elementAt(i);
            // When copyOf fails, the null it returns is added in place of the record.
            items.addElement(o instanceof KeyedRecord ? copyOf((KeyedRecord) o) : o);
        }
        // The Date object itself is shared between both snapshots.
        startDate = other.startDate;
    }

    public void copyFrom(Snapshot other) {
        copyValuesFrom(other);
    }

    // takes over the index and records of other
    public void capture(Snapshot other) {
        copyIndexFrom(other);
        copyValuesFrom(other);
    }

    public void restore(Snapshot other) {
        capture(other);
    }

    public boolean hasSameIndex(RecordIndex other) {
        return index.sameAs(other);
    }

    public boolean hasSameData(Snapshot other) {
        // Order matters: the same records in another order compare unequal, and non-records are
        // compared by identity.
        if (items.size() != other.items.size()) {
            return false;
        }
        for (int i = 0; i < items.size(); ++i) {
            Object a = items.elementAt(i);
            Object b = other.items.elementAt(i);
            if (a instanceof KeyedRecord && b instanceof KeyedRecord) {
                if (!((KeyedRecord) a).sameAs((KeyedRecord) b)) {
                    return false;
                }
            } else if (a != b) {
                return false;
            }
        }
        return true;
    }

    public boolean readFrom(ObjectInputStream in) {
        try {
            startDate = (Date) in.readObject();
            // Expects the layout writeTo produces: the date, an entry count with kind, bits and
            // label for each entry, then a record count and the records. The index and list are
            // cleared before refilling, so a failure part way leaves them partly filled and
            // returns false.
            index.clear();
            int n = in.readInt();
            for (int i = 0; i < n; ++i) {
                int kind = in.readInt();
                int bits = in.readInt();
                index.add(index.newEntry(kind, bits, (String) in.readObject()));
            }
            items.removeAllElements();
            n = in.readInt();
            for (int i = 0; i < n; ++i) {
                items.addElement(readRecord(in));
            }
            return true;
        } catch (IOException ioe) {
            System.out.println(ioe.getMessage());
            return false;
        } catch (ClassNotFoundException cnfe) {
            System.out.println(cnfe.getMessage());
            return false;
        }
    }

    public void writeTo(ObjectOutputStream out) {
        try {
            out.writeObject(startDate);
            out.writeInt(index.size());
            // The index is read here at positions 1 to size.
            for (int i = 1; i <= index.size(); ++i) {
                BitFlags e = index.get(i);
                out.writeInt(e.getKind());
                out.writeInt(e.getBits());
                out.writeObject(e.getLabel());
            }
            // Only KeyedRecords are written, so they are counted first, and the count goes before
            // them for the loop in readFrom.
            int n = 0;
            for (int i = 0; i < items.size(); ++i) {
                if (items.elementAt(i) instanceof KeyedRecord) {
                    n++;
                }
            }
            out.writeInt(n);
            for (int i = 0; i < items.size(); ++i) {
                if (items.elementAt(i) instanceof KeyedRecord) {
                    ((KeyedRecord) items.elementAt(i)).writeTo(out);
                }
            }
        } catch (IOException ioe) {
            System.out.println(ioe.getMessage());
        }
    }
}
