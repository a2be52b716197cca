/*
 * Gathers the stored game objects from Launcher.license into a flat result list and shows that
 * list in a RecordTableDialog. collectResults clears the list, then encodes slot 0 and each
 * record's typed slots, using the header play time and the record's bits. Each encoding is
 * appended through addEntry as a four-element group. Whenever an encoding matches a decoded
 * marker, the same slot is written back through putInts or putValues. Grid slots 1 to 10 are
 * renumbered around the ones treated as removed and are summarised in one extra entry per record.
 * The dialog's result ends up in status, and getEntries exposes the list that the dialog received.
 */
package app.ui;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JDialog;

import app.data.BitCodec;
import app.data.Layout;
import app.data.PuzzleData;
import app.data.PuzzleState;
import app.data.RecordData;
import app.data.Record2;
import app.data.RowSavedState;
import app.data.RowSavedStateV1;
import app.data.SavedEntry;
import app.data.SavedGridState;
import app.data.SavedGridStateV1;
import app.data.SavedPuzzle;
import app.data.SavedPuzzleB;
import app.data.SavedRecord;
import app.data.SavedRecord2;
import app.data.SavedSet;

public class ResultCollector {

    /**
     * Flat list read in groups of four: an Integer index, an Integer type key, an Integer flag (1
     * for non-empty text, 0 for empty) and the text itself; for example, addEntry(3, k, "x")
     * appends 3, k, 1, "x".
     */
    Vector entries = new Vector();

    /**
     * Set from the dialog's result at the end of collectResults; it keeps its earlier value when
     * no dialog could be built.
     */
    public int status = 0;
    /**
     * Each constructor sets one of these two fields, which decides which RecordTableDialog
     * constructor collectResults uses.
     */
    JDialog parentDialog = null;
    Frame parentFrame = null;

    public ResultCollector(JDialog parentDialog) {
        this.parentDialog = parentDialog;
    }

    public ResultCollector(Frame parentFrame) {
        this.parentFrame = parentFrame;
    }

    public Vector getEntries() {
        return entries;
    }

    public void collectResults() {
        new String();
        // Cleared first so that repeated calls do not pile results onto those of an earlier run.
        entries.removeAllElements();

        // Play time from the license header, passed unchanged as the first argument of every
        // encode call below.
        long bit = Launcher.license.header.getPlayTime();
        new BitCodec();

        // Index 0 gets only this one lookup, and it is encoded with record bits 0 because no
        // record is read for it.
        PuzzleData saved = (PuzzleData) Launcher.license.getObject(0, Launcher.ACTION_31, 0);
        if (saved != null) {
            String entry = saved.encode(bit, 0);
            addEntry(0, Launcher.ACTION_31, entry);
            // The comparison ignores case; a match writes the slot back through putInts with the
            // same index, type and final argument as the lookup.
            if (entry.equalsIgnoreCase(decode(""))) {
                Launcher.license.putInts(0, Launcher.ACTION_31, 0);
            }
        }

        // Records are numbered from 1 up to getRecordCount inclusive; when the count is zero, only
        // slot 0 above is collected.
        for (int i = 1; i <= Launcher.license.getRecordCount(); i++) {
            String entry;
            // The record's bits serve as the second encode argument for every slot of this record.
            int recordId = Launcher.license.getRecord(i).getBits();

            // Each block below follows one pattern: fetch the typed object, skip it when absent,
            // encode it, add the entry, and write the slot back when the encoding matches the
            // marker.
            RowSavedState rowSavedState = (RowSavedState) Launcher.license.getObject(i, Launcher.ACTION_1, 0);
            if (rowSavedState != null) {
                entry = rowSavedState.encode(bit, recordId);
                addEntry(i, Launcher.ACTION_1, entry);
                if (entry.equalsIgnoreCase(decode(""))) {
                    Launcher.license.putInts(i, Launcher.ACTION_1, 0);
                }
            }
            RowSavedStateV1 rowSavedStateV1 =
                (RowSavedStateV1) Launcher.license.getObject(
                    i, Launcher.ACTION_2, 0);
            if (rowSavedStateV1 != null) {
                entry = rowSavedStateV1.encode(bit, recordId);
                addEntry(i, Launcher.ACTION_2, entry);
                if (entry.equalsIgnoreCase(decode(""))) {
                    Launcher.license.putInts(i, Launcher.ACTION_2, 0);
                }
            }
            SavedPuzzle savedPuzzle = (SavedPuzzle) Launcher.license.getObject(i, Launcher.ACTION_10, 0);
            if (savedPuzzle != null) {
                entry = savedPuzzle.encode(bit, recordId);
                addEntry(i, Launcher.ACTION_10, entry);
                if (entry.equalsIgnoreCase(decode(""))) {
                    Launcher.license.putInts(i, Launcher.ACTION_10, 0);
                }
            }
            PuzzleState puzzleState = (PuzzleState) Launcher.license.getObject(i, Launcher.PUZZLE_ACTION, 0);
            if (puzzleState != null) {
                entry = puzzleState.encode(bit, recordId);
                addEntry(i, Launcher.PUZZLE_ACTION, entry);
                if (entry.equalsIgnoreCase(decode(""))) {
                    Launcher.license.putInts(i, Launcher.PUZZLE_ACTION, 0);
                }
            }
            // Unlike their neighbours, this type and slot11Type are looked up and written back
            // with 1 as the final argument.
            SavedRecord savedRecord = (SavedRecord) Launcher.license.getObject(i, Launcher.recordKey, 1);
            if (savedRecord != null) {
                entry = savedRecord.encode(bit, recordId);
                addEntry(i, Launcher.recordKey, entry);
                if (entry.equalsIgnoreCase(decode(""))) {
                    Launcher.license.putInts(i, Launcher.recordKey, 1);
                }
            }
            RecordData record = (RecordData) Launcher.license.getObject(i, Launcher.slot11Type, 1);
            if (record != null) {
                entry = record.encode(bit, recordId);
                addEntry(i, Launcher.slot11Type, entry);
                if (entry.equalsIgnoreCase(decode(""))) {
                    Launcher.license.putInts(i, Launcher.slot11Type, 1);
                }
            }
            Layout layout = (Layout) Launcher.license.getObject(i, Launcher.ACTION_12, 0);
            if (layout != null) {
                entry = layout.encode(bit, recordId);
                addEntry(i, Launcher.ACTION_12, entry);
                if (entry.equalsIgnoreCase(decode(""))) {
                    Launcher.license.putInts(i, Launcher.ACTION_12, 0);
                }
            }
            Record2 record2 = (Record2) Launcher.license.getObject(i, Launcher.ACTION_3, 0);
            if (record2 != null) {
                entry = record2.encode(bit, recordId);
                addEntry(i, Launcher.ACTION_3, entry);
                if (entry.equalsIgnoreCase(decode(""))) {
                    Launcher.license.putInts(i, Launcher.ACTION_3, 0);
                }
            }
            SavedRecord2 savedRecord2 = (SavedRecord2) Launcher.license.getObject(i, Launcher.ACTION_6, 0);
            if (savedRecord2 != null) {
                entry = savedRecord2.encode(bit, recordId);
                addEntry(i, Launcher.ACTION_6, entry);
                if (entry.equalsIgnoreCase(decode(""))) {
                    Launcher.license.putInts(i, Launcher.ACTION_6, 0);
                }
            }
            SavedSet savedSet = (SavedSet) Launcher.license.getObject(i, Launcher.ACTION_4, 0);
            if (savedSet != null) {
                entry = savedSet.encode(bit, recordId);
                addEntry(i, Launcher.ACTION_4, entry);
                if (entry.equalsIgnoreCase(decode(""))) {
                    Launcher.license.putInts(i, Launcher.ACTION_4, 0);
                }
            }
            PuzzleData puzzleData = (PuzzleData) Launcher.license.getObject(i, Launcher.ACTION_31, 0);
            if (puzzleData != null) {
                entry = puzzleData.encode(bit, recordId);
                addEntry(i, Launcher.ACTION_31, entry);
                if (entry.equalsIgnoreCase(decode(""))) {
                    Launcher.license.putInts(i, Launcher.ACTION_31, 0);
                }
            }
            // Holds the grid-slot encodings of this record only; they feed the single summary
            // entry below and are not added one by one.
            Vector pdrEntries = new Vector();
            // Counts the slots treated as removed so far; a kept slot j is renumbered to j -
            // offset, so with slot 2 removed, slot 3 becomes 2.
            int offset = 0;

label64:
            {
                // Renumbers the remaining grid slots, closing gaps left by removed ones.
                for (int j = 1; j <= 10; ++j) {
                    // Becomes true only if the slot holds at least one state and every state
                    // present matched the marker; any kept state resets it to false, and an
                    // all-empty slot leaves it false so that offset does not grow.
                    boolean removeEntry = false;
                    SavedGridState sgs = (SavedGridState) Launcher.license.getValue(i, Launcher.ACTION_23, j, 0);
                    if (sgs != null) {
                        entry = sgs.encode(bit, recordId);
                        pdrEntries.addElement(entry);
                        if (entry.equalsIgnoreCase(decode(""))) {
                            Launcher.license.putValues(i, Launcher.ACTION_23, 0, j, 0);
                            removeEntry = true;
                        } else {
                            // Uses the offset counted from earlier slots only, because offset
                            // grows after this slot has been judged; j = 5 with offset 2 gives 3.
                            sgs.shiftIndex(j - offset);
                            removeEntry = false;
                        }
                    }
                    SavedGridStateV1 sgsv1 = (SavedGridStateV1) Launcher.license.getValue(i, Launcher.ACTION_24, j, 0);
                    if (sgsv1 != null) {
                        entry = sgsv1.encode(bit, recordId);
                        pdrEntries.addElement(entry);
                        if (entry.equalsIgnoreCase(decode(""))) {
                            Launcher.license.putValues(i, Launcher.ACTION_24, 0, j, 0);
                            // A match here starts the removal only when no SavedGridState sits in
                            // this slot: a matched one has already set the flag, and a kept one
                            // keeps the slot.
                            if (!removeEntry && sgs == null) {
                                removeEntry = true;
                            }
                        } else {
                            sgsv1.shiftIndex(j - offset);
                            removeEntry = false;
                        }
                    }
                    SavedPuzzleB spb = (SavedPuzzleB) Launcher.license.getValue(i, Launcher.ACTION_25, j, 0);
                    if (spb != null) {
                        entry = spb.encode(bit, recordId);
                        pdrEntries.addElement(entry);
                        if (entry.equalsIgnoreCase(decode(""))) {
                            Launcher.license.putValues(i, Launcher.ACTION_25, 0, j, 0);
                            // Likewise, a match here starts the removal only when neither of the
                            // earlier state types is present in the slot.
                            if (!removeEntry && sgs == null && sgsv1 == null) {
                                removeEntry = true;
                            }
                        } else {
                            spb.shiftIndex(j - offset);
                            removeEntry = false;
                        }
                    }
                    // Offset grows only after this slot's states have been renumbered, so a
                    // removal shifts later slots alone.
                    if (!removeEntry) continue;
                    ++offset;
                }
                // The summary entry is added only when this record had at least one grid state.
                if (pdrEntries.size() > 0) {
                    String newEntry;
                    boolean hasSecondMarker = false;
                    boolean hasFirstMarker = false;
                    boolean hasEmptyEntry = false;
                    String currentEntry = new String();
                    // Scans every collected encoding of this record for either marker and for
                    // empty text.
                    for (int k = 0; k < pdrEntries.size(); ++k) {
                        currentEntry = (String) pdrEntries.elementAt(k);
                        if (currentEntry.equalsIgnoreCase(decode(""))) {
                            hasFirstMarker = true;
                        }
                        if (currentEntry.equalsIgnoreCase(decode(""))) {
                            hasSecondMarker = true;
                        }
                        if (currentEntry.length() != 0) continue;
                        hasEmptyEntry = true;
                    }
                    // Three outcomes: a marker found yields one decoded text, empty encodings
                    // alone yield an empty entry stored with flag 0, and no flag at all falls
                    // through to the other decoded text after this block.
                    if (hasFirstMarker || hasEmptyEntry || hasSecondMarker) {
                        if (!hasFirstMarker && !hasSecondMarker) {
                            newEntry = "";
                            // Summary entries are filed under index 1 and type ACTION_24,
                            // whichever record is being scanned.
                            addEntry(1, Launcher.ACTION_24, newEntry);
                            // Leaving the labelled block skips the fallback entry that follows it.
                            break label64;
                        }
                        newEntry = decode("");
                        addEntry(1, Launcher.ACTION_24, newEntry);
                        break label64;
                    }
                    newEntry = decode("");
                    addEntry(1, Launcher.ACTION_24, newEntry);
                }
            }
            // This lookup and its write-back use index 1 and final argument 1; they run once per
            // record and encode with that record's bits.
            SavedEntry savedEntry = (SavedEntry) Launcher.license.getObject(1, Launcher.slot9Type, 1);
            if (savedEntry != null) {
                entry = savedEntry.encode(bit, recordId);
                addEntry(1, Launcher.slot9Type, entry);
                if (entry.equalsIgnoreCase(decode(""))) {
                    Launcher.license.putInts(1, Launcher.slot9Type, 1);
                }
            }
        }
        // parentDialog is checked first; with neither parent, no dialog is created and status
        // keeps its value.
        RecordTableDialog resultsDialog = null;
        if (parentDialog != null) {
            resultsDialog = new RecordTableDialog(parentDialog, entries);
        } else if (parentFrame != null) {
            resultsDialog = new RecordTableDialog(parentFrame, entries);
        }
        if (resultsDialog != null) {
            status = resultsDialog.getResult();
        }
    }

    /**
     * Empty text is stored with flag 0 and a fresh empty string, anything else with flag 1 and the
     * text itself, so every call adds exactly four elements.
     */
    private void addEntry(int index, int key, String entry) {
        if (entry.length() == 0) {
            this.entries.addElement(new Integer(index));
            this.entries.addElement(new Integer(key));
            this.entries.addElement(new Integer(0));
            this.entries.addElement(new String(""));
        } else {
            this.entries.addElement(new Integer(index));
            this.entries.addElement(new Integer(key));
            this.entries.addElement(new Integer(1));
            this.entries.addElement(entry);
        }
    }

    // XORs each character with a repeating five-value key.
    private static String decode(String s) {
        // toCharArray gives a fresh array, and XOR undoes itself, so decoding a result again
        // returns the input; index 6 takes the key listed for remainder 1.
        char[] chars = s.toCharArray();
        int n = chars.length;

        for (int i = 0; i < n; i++) {
            byte k;
            switch (i % 5) {
                case 0:
                    k = 37;
                    break;
                case 1:
                    k = 58;
                    break;
                case 2:
                    k = 98;
                    break;
                case 3:
                    k = 97;
                    break;
                default:
                    k = 126;
            }

            chars[i] = (char)(chars[i] ^ k);
        }

        return new String(chars);
    }
}
