package app.ui;

import app.data.SavedGridState;
import app.data.SavedGridStateV1;
import app.data.SavedPuzzleB;

// One level of an EntryDialog2: its matches (a flag per match) and which of
// its two conditions it has, entry[0] the grid (SavedGridState or V1),
// entry[1] the puzzle (SavedPuzzleB).
class EntryRow {

    int[] entry = new int[2];
    int[] flags;

    EntryRow(EntryDialog2 dialog, int[] flags, int[] entry) {
        setEntry(flags, entry);
    }

    EntryRow(EntryDialog2 dialog, SavedGridState grid) {
        flags = dialog.toFlags(grid.getTotal());
        setFlag(0);
    }

    EntryRow(EntryDialog2 dialog, SavedGridStateV1 grid) {
        flags = dialog.toFlags(grid.getTotal());
        setFlag(0);
    }

    EntryRow(EntryDialog2 dialog, SavedPuzzleB puzzle) {
        flags = dialog.toFlags(puzzle.getGroupMask());
        setFlag(1);
    }

    void setFlag(int i) {
        entry[i] = 1;
    }

    void setEntry(int[] flags, int[] entry) {
        this.flags = (int[]) flags.clone();
        this.entry = (int[]) entry.clone();
    }
}
