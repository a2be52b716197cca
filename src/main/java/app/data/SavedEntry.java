package app.data;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//
// SavedEntry (kind 11): a condition known by its keys alone
//
public class SavedEntry extends KeyedRecord {

    SavedEntry(int id, int kind, int index) {
        super(id, kind, index);
    }

    void readData(ObjectInputStream in) {
    }

    void writeData(ObjectOutputStream out) {
    }
}
