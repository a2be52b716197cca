package app.ui;

import java.util.Vector;

import app.data.SavedRecord;

// One entry of a TableEditorDialog: its columns, each a pair of matches (row
// numbers from 0), and the state of each row of the row header (one row per
// number of columns, from 0).
class Entry2 {

    private final TableEditorDialog dialog;
    int[] rowStates = new int[1];
    Vector columnPairs = new Vector();

    // the entry being edited in the dialog
    Entry2(TableEditorDialog dialog) {
        this.dialog = dialog;
        store();
    }

    // an entry saved before: the rows set in its masks are the filled ones
    Entry2(TableEditorDialog dialog, SavedRecord record) {
        this.dialog = dialog;
        int[] masks = record.getMasks();
        for (int k = 0; k < masks.length; k++) {
            int first = -1;
            for (int bit = 0; bit < 32; bit++) {
                if ((masks[k] & (1 << bit)) != 0) {
                    if (first == -1) {
                        first = bit;
                    } else {
                        columnPairs.addElement(new Integer(first));
                        columnPairs.addElement(new Integer(bit));
                    }
                }
            }
        }
        rowStates = new int[record.getCount() + 1];
        for (int r = 0; r < rowStates.length; r++) {
            long bits = r <= 63 ? record.getLowBits() : record.getHighBits();
            boolean set = (bits & (1L << (r <= 63 ? r : r - 64))) != 0;
            rowStates[r] = set ? TableEditorDialog.getFilledState() : TableEditorDialog.getMarkedState();
        }
    }

    // takes the columns and row states shown in the dialog
    void store() {
        rowStates = (int[]) dialog.rowHeaderTable.rowStates.clone();
        columnPairs.removeAllElements();
        ColumnModel model = dialog.columnModel;
        for (int c = 0; c < model.getColumnCount(); c++) {
            for (int r = 0; r < model.getRowCount(); r++) {
                if (((String) model.getValueAt(r, c)).length() > 0) {
                    columnPairs.addElement(new Integer(r));
                }
            }
        }
    }

    boolean isEmpty() {
        return columnPairs.size() == 0;
    }

    // one row per number of columns, the missing ones filled
    void prepareRows() {
        int[] states = new int[columnPairs.size() / 2 + 1];
        for (int r = 0; r < states.length; r++) {
            states[r] = r < rowStates.length ? rowStates[r] : TableEditorDialog.getFilledState();
        }
        rowStates = states;
    }

    // each pair lower match first
    void preparePairs() {
        for (int k = 0; k + 1 < columnPairs.size(); k += 2) {
            Integer a = (Integer) columnPairs.elementAt(k);
            Integer b = (Integer) columnPairs.elementAt(k + 1);
            if (a.intValue() > b.intValue()) {
                columnPairs.setElementAt(b, k);
                columnPairs.setElementAt(a, k + 1);
            }
        }
    }

    // marked when some row of the entry is marked, else filled
    int getRecordType() {
        for (int r = 0; r < rowStates.length; r++) {
            if (rowStates[r] == TableEditorDialog.getMarkedState()) {
                return TableEditorDialog.getMarkedState();
            }
        }
        return TableEditorDialog.getFilledState();
    }
}
