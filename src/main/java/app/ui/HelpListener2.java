/*
 * Hands each action event to ScheduleDialog.onHelp and keeps only the dialog it was built with.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpListener2 implements ActionListener {
    private final ScheduleDialog target;

    HelpListener2(ScheduleDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onHelp(e);}
}
