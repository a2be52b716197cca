package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.db.DbConnection;

public class CopyTaskTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private final DbConnection savedConnection = Launcher.mainPanel;

  @After
  public void restoreConnection() {
    Launcher.mainPanel = savedConnection;
  }

  // RecordBackupDialog re-stamps export files: it opens its chooser in the folder the database names
  @Test(timeout = 20000)
  public void backupDialogBrowsesTheExportFolder() {
    File exports = folder.getRoot();
    Launcher.mainPanel = new ScriptedStatement(new Object[][] {{exports.getPath()}}).connection();
    RecordBackupDialog dialog = new RecordBackupDialog(null, "", false);
    try {
      assertEquals(exports, dialog.fileChooser.getCurrentDirectory());
      assertTrue(dialog.fileChooser.getFileFilter() instanceof CodeFileFilter);
    } finally {
      dialog.dispose();
    }
  }

  // the verifier with no export file ends at once, its progress full, so the dialog's timer stops
  @Test(timeout = 20000)
  public void verifierWithoutAFileEndsWithFullProgress() {
    CopyTask task = new CopyTask();
    task.init(null, "", "");
    task.run();
    assertTrue(task.isFinished());
    assertEquals(task.getExpectedCount(), task.getProcessed());
  }
}
