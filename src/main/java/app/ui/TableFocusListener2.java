package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * TableFocusListener2 Focus listener for the search dialog's result table
 *
 */
/*package*/
class TableFocusListener2 extends FocusAdapter {

    private final RecordSearchDialog panel;

    TableFocusListener2(RecordSearchDialog panel) {
        this.panel = panel;
    }


    public void focusLost(FocusEvent focusEvent) {
        RecordSearchDialog.setKeyboardNav(panel, false);
    }

    public void focusGained(FocusEvent focusEvent) {
        /**
         * No rows, forward
         */
        if (panel.gridTable.getRowCount() == 0) {
            panel.gridTable.transferFocus();

        } else if (RecordSearchDialog.isMouseDown(panel) == false) {

            /**
             * Use the table selection, or the combo selection when the table has none
             */
            int selectIndex = panel.gridTable.getSelectedRow() == -1 ?
                    panel.historyCombo.getSelectedIndex() :
                    panel.gridTable.getSelectedRow();

            /**
             * A first row with a zero value passes focus on
             */
            if (selectIndex == 0 &&
                    (((Float) panel.gridTable.getValueAt(0, 1)).intValue() == 0)) {
                panel.gridTable.transferFocus();
                return;
            }

            /**
             * Update grid selection on focus
             */
            panel.gridTable.setRowSelectionInterval(selectIndex, selectIndex);
        }
    }
}
