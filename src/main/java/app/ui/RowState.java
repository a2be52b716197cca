package app.ui;

// The count conditions of one entry of a ScheduleDialog page, one flag per
// count from 0 to the number of matches: rowFlags for the matches that are not
// a 1 (X or 2), colFlags for the X and boxFlags for the 2. A flag is empty (the
// count can't come out of the entry's matches), filled (it can) or blocked
// (the user picked it).
class RowState {

    int[] rowFlags;
    int[] colFlags;
    int[] boxFlags;

    RowState(ScheduleDialog dialog, int[] rowFlags, int[] colFlags, int[] boxFlags) {
        this.rowFlags = (int[]) rowFlags.clone();
        this.colFlags = (int[]) colFlags.clone();
        this.boxFlags = (int[]) boxFlags.clone();
    }

    private static int first(int[] flags) {
        for (int i = 0; i < flags.length; i++) {
            if (flags[i] == ScheduleDialog.getBlockedValue()) {
                return i;
            }
        }
        return -1;
    }

    private static int weight(int[] flags) {
        int count = 0;
        for (int i = 0; i < flags.length; i++) {
            if (flags[i] == ScheduleDialog.getBlockedValue()) {
                count++;
            }
        }
        return count;
    }

    boolean hasRowFlag() {
        return first(rowFlags) != -1;
    }

    boolean hasColFlag() {
        return first(colFlags) != -1;
    }

    boolean hasBoxFlag() {
        return first(boxFlags) != -1;
    }

    // the lowest picked count, -1 when none is picked
    int firstRowIndex() {
        return first(rowFlags);
    }

    int firstColIndex() {
        return first(colFlags);
    }

    int firstBoxIndex() {
        return first(boxFlags);
    }

    boolean rowFlagAt(int i) {
        return rowFlags[i] == ScheduleDialog.getBlockedValue();
    }

    boolean colFlagAt(int i) {
        return colFlags[i] == ScheduleDialog.getBlockedValue();
    }

    boolean boxFlagAt(int i) {
        return boxFlags[i] == ScheduleDialog.getBlockedValue();
    }

    // how many counts are picked
    int rowWeight() {
        return weight(rowFlags);
    }

    int colWeight() {
        return weight(colFlags);
    }

    int boxWeight() {
        return weight(boxFlags);
    }

    boolean rowContains(int i) {
        return rowFlags[i] != ScheduleDialog.getEmptyValue();
    }

    boolean colContains(int i) {
        return colFlags[i] != ScheduleDialog.getEmptyValue();
    }

    boolean boxContains(int i) {
        return boxFlags[i] != ScheduleDialog.getEmptyValue();
    }

    // takes the given flags where no count is picked
    void resetFlags(int[] rows, int[] cols, int[] boxes) {
        reset(rowFlags, rows);
        reset(colFlags, cols);
        reset(boxFlags, boxes);
    }

    private static void reset(int[] flags, int[] given) {
        for (int i = 0; i < flags.length; i++) {
            if (flags[i] != ScheduleDialog.getBlockedValue()) {
                flags[i] = given[i];
            }
        }
    }

    // fits the flags to the given ones: a count that can't come out any more is
    // dropped, picked or not
    void advanceFlags(int[] rows, int[] cols, int[] boxes) {
        advance(rowFlags, rows);
        advance(colFlags, cols);
        advance(boxFlags, boxes);
    }

    private static void advance(int[] flags, int[] given) {
        for (int i = 0; i < flags.length; i++) {
            if (given[i] == ScheduleDialog.getEmptyValue() || flags[i] != ScheduleDialog.getBlockedValue()) {
                flags[i] = given[i];
            }
        }
    }

    // the given flags, picks dropped
    void assignFlags(int[] rows, int[] cols, int[] boxes) {
        rowFlags = (int[]) rows.clone();
        colFlags = (int[]) cols.clone();
        boxFlags = (int[]) boxes.clone();
    }

    // the states of a TriStateTable: one row per count, columns rows/cols/boxes
    void applyMatrix(int[][] states) {
        for (int i = 0; i < states.length && i < rowFlags.length; i++) {
            rowFlags[i] = states[i][0];
            colFlags[i] = states[i][1];
            boxFlags[i] = states[i][2];
        }
    }
}
