package app.ui;

// One entry of a ScheduleDialog page: a flag per match, 1 when the match is in
// the entry.
class EntrySnapshot {

    int[] cells;

    EntrySnapshot(ScheduleDialog dialog, int[] cells) {
        setCells(cells);
    }

    void setCells(int[] cells) {
        this.cells = (int[]) cells.clone();
    }

    int[] getCounts() {
        return cells;
    }
}
