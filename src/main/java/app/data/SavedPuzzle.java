/*
 * Holds four int masks under the id, type and slot keys kept by KeyedRecord. Snapshot.create uses
 * the three-key constructor for kind 10, which leaves all four masks at 0. readData then fills
 * them from the stream in the same order that writeData emits them.
 */
package app.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//
// SavedPuzzle (kind 10): four masks, one bit per row
//
public class SavedPuzzle extends KeyedRecord {
    int[] masks = new int[4];

    SavedPuzzle(int id, int type, int slot) {
        super(id, type, slot);
    }

    public SavedPuzzle(int id, int type, int slot, int mask0, int mask1, int mask2, int mask3) {
        super(id, type, slot);
        masks = new int[] {mask0, mask1, mask2, mask3};
    }

    public int getPuzzleId() {
        return id;
    }

    public int getPuzzleType() {
        return kind;
    }

    public int getSlot() {
        return index;
    }

    public int getMask0() {
        return masks[0];
    }

    public int getMask1() {
        return masks[1];
    }

    public int getMask2() {
        return masks[2];
    }

    public int getMask3() {
        return masks[3];
    }

    /**
     * Reads exactly four ints into masks 0 to 3. The order must match writeData, or saved masks
     * come back swapped.
     */
    void readData(ObjectInputStream in) throws IOException {
        for (int i = 0; i < 4; ++i) {
            masks[i] = in.readInt();
        }
    }

    void writeData(ObjectOutputStream out) throws IOException {
        for (int i = 0; i < 4; ++i) {
            out.writeInt(masks[i]);
        }
    }
}
