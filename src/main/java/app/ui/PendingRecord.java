package app.ui;

/**
 * A run of filler columns of PageExportTask: `count` copies of `value`
 * that go into the companion journal from column `block` on.
 */
class PendingRecord {
    int block;
    long value;
    int count;

    PendingRecord(int block, long value, int count) {
        this.block = block;
        this.value = value;
        this.count = count;
    }
}
