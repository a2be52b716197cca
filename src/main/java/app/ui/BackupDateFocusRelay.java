/*
 * Relays each focus-gained event unchanged to the dialog's onDateFocusLost; focus-lost events keep
 * FocusAdapter's empty default and do nothing.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class BackupDateFocusRelay extends FocusAdapter {
    private final RecordBackupDialog target;

    BackupDateFocusRelay(RecordBackupDialog target) {
        this.target = target;
    }

    @Override
    public void focusGained(FocusEvent e) {target.onDateFocusLost(e);}
}
