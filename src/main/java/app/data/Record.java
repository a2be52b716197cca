package app.data;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//
// Record (kind 9): a condition known by its keys alone
//
public class Record extends KeyedRecord {

    Record(int id, int kind, int index) {
        super(id, kind, index);
    }

    void readData(ObjectInputStream in) {
    }

    void writeData(ObjectOutputStream out) {
    }
}
