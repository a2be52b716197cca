package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

// the season field: while the shown round has unsaved changes the season stays as it is
class FirstFieldKeyListener2 extends KeyAdapter {

    private final ResultEntryDialog target;

    FirstFieldKeyListener2(ResultEntryDialog target) {
        this.target = target;
    }

    public void keyPressed(KeyEvent event) {
        if (ResultEntryDialog.checkDirty(target)) {
            ResultEntryDialog.setPrevFirst(target, target.currentFirst);
            target.firstSlider.setEnabled(false);
            target.secondSlider.setEnabled(false);
            target.itemComboBox.setEnabled(false);
        }
    }

    public void keyReleased(KeyEvent event) {
        target.onYearKey(event);
    }
}
