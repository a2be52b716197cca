/*
 * A page is kept as two parallel vectors. They are either cloned from the dialog's current ones or
 * rebuilt from a stored record. For each stored entry, the record constructor runs
 * ScheduleDialog.countsOf on the decoded cells, then builds the RowState from the dialog's flag
 * arrays, in that order. The static accessors hand out the stored vectors themselves.
 */
package app.ui;

import java.util.Vector;

import app.data.RecordData;

// One page of a ScheduleDialog: its entries (EntrySnapshot) and their count
// conditions (RowState), one of each per entry.
class PageState {

    private final ScheduleDialog dialog;
    private Vector entries = new Vector();
    private Vector rows = new Vector();

    PageState(ScheduleDialog dialog, Vector entries, Vector rows) {
        this.dialog = dialog;
        save(entries, rows);
    }

    // a page saved before: each entry's flags come from its matches, the masks
    // set its picked counts
    PageState(ScheduleDialog dialog, RecordData record) {
        this.dialog = dialog;
        int matches = dialog.rowCount;
        for (int m = 0; m < record.getCount(); m++) {
            int[] cells = new int[matches];
            for (int n = 0; n < matches; n++) {
                // Bit n of entry m's mask marks match n. With three matches, a mask of 5 gives
                // cells {1, 0, 1}.
                cells[n] = (record.getRowMasks()[m] & (1 << n)) != 0 ? 1 : 0;
            }
            EntrySnapshot entry = new EntrySnapshot(dialog, cells);
            entries.addElement(entry);
            ScheduleDialog.countsOf(dialog, cells);
            RowState state = new RowState(dialog, dialog.rowFlags, dialog.colFlags, dialog.boxFlags);
            pick(state.rowFlags, record.getPairCounts()[m]);
            pick(state.colFlags, record.getFirstCounts()[m]);
            pick(state.boxFlags, record.getSecondCounts()[m]);
            rows.addElement(state);
        }
    }

    private static void pick(int[] flags, int mask) {
        // An int mask has 32 bits, so only the first 32 flags can be blocked. A mask of 6 blocks
        // flags 1 and 2.
        for (int i = 0; i < flags.length && i < 32; i++) {
            if ((mask & (1 << i)) != 0) {
                flags[i] = ScheduleDialog.getBlockedValue();
            }
        }
    }

    void save(Vector entries, Vector rows) {
        // These are shallow clones. Later adds or removes in the dialog's vectors don't reach this
        // page, but the element objects are shared.
        this.entries = (Vector) entries.clone();
        this.rows = (Vector) rows.clone();
    }

    boolean isEmptyPage() {
        return entries.size() == 0 && rows.size() == 0;
    }

    static Vector entriesOf(PageState state) {
        return state.entries;
    }

    static Vector rowsOf(PageState state) {
        return state.rows;
    }
}
