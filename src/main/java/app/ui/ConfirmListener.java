/*
 * Confirm listener for two owners; each constructor fills one field and leaves the other null.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener {
    private ChoicePanel choicePanel;

    private RateEntryDialog rateEntryDialog;

    ConfirmListener(RateEntryDialog rateEntryDialog) {
        this.rateEntryDialog = rateEntryDialog;
    }

    ConfirmListener(ChoicePanel choicePanel) {
        this.choicePanel = choicePanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the owner that was set gets onConfirm, either ChoicePanel's or RateEntryDialog's,
        // never both for one instance.
        if (choicePanel != null) {
            choicePanel.onConfirm(e);
        }
        if (rateEntryDialog != null) {
            rateEntryDialog.onConfirm(e);
        }
    }
}
