/*
 * Stores a group mask and four int masks, plus a level and a flags field held in KeyedRecord,
 * under the id, type and slot keys. Snapshot.create builds it for kind 25 through the
 * package-private constructor, after which readData restores the group mask and the four masks.
 * Several getters are extra names over the same few fields.
 */
package app.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//
// SavedPuzzleB (kind 25): a SavedPuzzle for one level of a group of rows
//
public class SavedPuzzleB extends KeyedRecord {
    private int groupMask;
    private int[] masks = new int[4];

    SavedPuzzleB(int id, int type, int slot) {
        // Used when rebuilding from a stream: level and flags start at 0, and readData restores
        // only groupMask and the masks.
        super(id, type, slot, 0, 0);
    }

    public SavedPuzzleB(int id, int type, int slot, int level, int groupMask, int flags,
                        int mask0, int mask1, int mask2, int mask3) {
        super(id, type, slot, level, flags);
        this.groupMask = groupMask;
        masks = new int[] {mask0, mask1, mask2, mask3};
    }

    int rowMask() {
        return groupMask;
    }

    public int getId() {
        return id;
    }

    public int getPuzzleId() {
        return id;
    }

    public int getKind() {
        return kind;
    }

    public int getPuzzleType() {
        return kind;
    }

    public int getSlot() {
        return index;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int newLevel) {
        level = newLevel;
    }

    public int getGroupMask() {
        return groupMask;
    }

    public int getCount() {
        return groupMask;
    }

    public int getFlags() {
        return key5;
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
     * These getters and getValue1 to getValue4 return the same masks: A and Value1 give masks[0],
     * C and Value3 give masks[1], B and Value2 give masks[2], and D and Value4 give masks[3].
     */
    public int getFlagA() {
        return masks[0];
    }

    public int getFlagC() {
        return masks[1];
    }

    public int getFlagB() {
        return masks[2];
    }

    public int getFlagD() {
        return masks[3];
    }

    public int getValue1() {
        return masks[0];
    }

    public int getValue3() {
        return masks[1];
    }

    public int getValue2() {
        return masks[2];
    }

    public int getValue4() {
        return masks[3];
    }

    /**
     * groupMask comes first, then the four masks, matching the five-int layout of writeData.
     */
    void readData(ObjectInputStream in) throws IOException {
        groupMask = in.readInt();
        for (int i = 0; i < 4; ++i) {
            masks[i] = in.readInt();
        }
    }

    void writeData(ObjectOutputStream out) throws IOException {
        out.writeInt(groupMask);
        for (int i = 0; i < 4; ++i) {
            out.writeInt(masks[i]);
        }
    }
}
