package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * TableFocusListener2 Focus listener for the search dialog's result table
 *
 */
/*package*/
class TableFocusListener2 extends FocusAdapter {

    private final TicketDialog panel;

    TableFocusListener2(TicketDialog panel) {
        this.panel = panel;
    }

    // the session dialog's list of matches: leaving it hides the grid's marker
    private SeatSelectDialog seats;

    TableFocusListener2(SeatSelectDialog seats) {
        this.panel = null;
        this.seats = seats;
    }


    public void focusLost(FocusEvent focusEvent) {
        if (seats != null) {
            seats.focusLost(focusEvent);
            return;
        }
        TicketDialog.setClicked(panel, false);
    }

    public void focusGained(FocusEvent focusEvent) {
        if (panel == null) {
            return;
        }
        /**
         * No rows, forward
         */
        if (panel.resultTable.getRowCount() == 0) {
            panel.resultTable.transferFocus();

        } else if (TicketDialog.isClicked(panel) == false) {

            /**
             * Use the table selection, or the combo selection when the table has none
             */
            int selectIndex = panel.resultTable.getSelectedRow() == -1 ?
                    panel.multiplierBox.getSelectedIndex() :
                    panel.resultTable.getSelectedRow();

            /**
             * A first row with a zero value passes focus on
             */
            if (selectIndex == 0 &&
                    (((Float) panel.resultTable.getValueAt(0, 1)).intValue() == 0)) {
                panel.resultTable.transferFocus();
                return;
            }

            /**
             * Update grid selection on focus
             */
            panel.resultTable.setRowSelectionInterval(selectIndex, selectIndex);
        }
    }
}
