package app.ui;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// polls the running download every tick: shows its progress, and when it ends puts the dialog back and closes it
class ProgressTimerListener3 implements ActionListener {

    private final DownloadDialog target;

    ProgressTimerListener3(DownloadDialog target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        DownloadTask task = DownloadDialog.getDownloadTask(target);
        if (task == null)
            return;
        // a non-zero status means the task has finished
        if (task.getStatus() == 0) {
            target.setProgress(task.getProgressPercent());
            return;
        }
        DownloadDialog.getProgressTimer(target).stop();
        target.getContentPane().remove(target.iconLabel);
        target.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        DownloadDialog.getStartButton(target).setEnabled(true);
        DownloadDialog.getHelpButton(target).setEnabled(true);
        if (task.getStatus() == 1) {
            target.setProgress(-100);
            DownloadDialog.setResult(target, 1);
            Launcher.codeTable = new CodeTable();
        } else {
            target.showDownloadError();
            DownloadDialog.setResult(target, 0);
        }
        DownloadDialog.setFinished(target, true);
        target.dispose();
    }
}
