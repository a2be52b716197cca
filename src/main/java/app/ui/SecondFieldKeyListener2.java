package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

// the round field: while the shown round has unsaved changes the round number stays as it is
class SecondFieldKeyListener2 extends KeyAdapter {

    private final ResultEntryDialog target;

    SecondFieldKeyListener2(ResultEntryDialog target) {
        this.target = target;
    }

    public void keyPressed(KeyEvent event) {
        if (ResultEntryDialog.checkDirty(target)) {
            ResultEntryDialog.setPrevSecond(target, target.currentSecond);
            target.firstSlider.setEnabled(false);
            target.secondSlider.setEnabled(false);
            target.itemComboBox.setEnabled(false);
        }
    }

    public void keyReleased(KeyEvent event) {
        target.onDayKey(event);
    }
}
