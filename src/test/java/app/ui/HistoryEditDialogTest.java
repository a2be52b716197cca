package app.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.data.Journal;

// Deleting a data file (HistoryEditDialog's OK). A data file on disk can't be named here
// (the path separator is a hidden string): its header file is counted as it goes and its
// column file is kept in memory.
public class HistoryEditDialogTest {

  @Test
  public void deletingADataFileRemovesBothOfItsFiles() {
    final boolean[] headerDeleted = {false};
    Journal file = new Journal("", "") {
      public boolean deleteFiles() {
        headerDeleted[0] = true;
        return super.deleteFiles();
      }
    };
    MemoryRecordFile columns = new MemoryRecordFile(1L, 2L);
    file.data = columns;

    HistoryEditDialog.deleteDataFile(file);

    assertTrue(headerDeleted[0]);
    assertTrue(columns.deleted);
  }
}
