package app.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * RecordBackupDialog's file chooser filter: folders and files; the dialog
 * itself checks the suffix of the chosen export file.
 */
class CodeFileFilter extends FileFilter {

  public boolean accept(File f) {
    return f.isDirectory() || f.isFile();
  }

  public String getDescription() {
    return "Export files";
  }
}
