/*
 * A file chooser that stores the selected file's absolute path in selectedPath just before
 * approving the selection.
 */
package app.ui;

import javax.swing.JFileChooser;

public class PathFileChooser extends JFileChooser {
    String selectedPath = new String();

    public PathFileChooser() {
    }

    public void approveSelection() {
        selectedPath = getSelectedFile().getAbsolutePath();
        super.approveSelection();
    }
}
