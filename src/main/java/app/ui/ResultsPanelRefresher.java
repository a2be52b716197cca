/*
 * Handles each action event for a PrintSetupDialog by showing the print worker's current page in
 * the status label and, once the worker reports done, restoring the dialog's controls, stopping
 * its timer and closing it. All state it reads lives in the dialog, reached through static
 * accessors, and in static Config flags; the listener holds only the owner reference.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import app.widgets.Formatter;

class ResultsPanelRefresher
    implements ActionListener
{
    /**
     * Returns a new string in which each character is XORed with a key picked by its index modulo
     * 5, so keys repeat every five characters; applying it twice gives back the input.
     */
    private static String xorDecode(String s) {
        char[] sanitized = s.toCharArray();
        int length = sanitized.length;
        for (int coderOffset = 0; coderOffset < length; coderOffset++) {

            char coderChar = sanitized[coderOffset];
            int coderKey = 0;
            switch (coderOffset % 5) {
                case 0:{
                    coderKey = 'l';
                    break;
                }
                case 1:{
                    coderKey = 'F';
                    break;
                }
                case 2:{
                    coderKey = ']';
                    break;
                }
                case 3:{
                    coderKey = ';';
                    break;
                }
                default:
                    coderKey = 28;
            }
            sanitized[coderOffset] = (char) (coderChar ^ coderKey);
        }
        return new String(sanitized);
    }
    private final PrintSetupDialog owner;

    public ResultsPanelRefresher(PrintSetupDialog paramsPoissonAssayService)
    {
        owner = paramsPoissonAssayService;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        boolean flag = false;
        // The label is only updated while Config.visible is set, Config.saved is clear and the
        // current page is nonzero; the text is a decoded prefix followed by Formatter.format of
        // the page.
        if(Config.visible && !Config.saved && PrintSetupDialog.getPrintWorker(owner).getCurrentPage() != 0)
            if(!PrintSetupDialog.isPreviewMode(owner))
                PrintSetupDialog.getStatusLabel(owner).setText((new StringBuffer()).append(xorDecode("")).append(Formatter.format(PrintSetupDialog.getPrintWorker(owner).getCurrentPage())).toString());
            else
                PrintSetupDialog.getStatusLabel(owner).setText((new StringBuffer()).append(xorDecode("")).append(Formatter.format(PrintSetupDialog.getPrintWorker(owner).getCurrentPage())).toString());
        // Completion is tested apart from the page update, so a finished worker ends the run even
        // when the page is zero or Config.saved is set.
        if(Config.visible && PrintSetupDialog.getPrintWorker(owner).isDone())
            flag = true;
        if(flag)
        {
            PrintSetupDialog.setPrinting(owner, false);
            // With Config.paused set, the button swap and repaint are skipped, but the radios and
            // page fields are still re-enabled and the dialog still closes.
            if(!Config.paused)
            {
                PrintSetupDialog.getContentPanel(owner).remove(owner.printAltButton);
                PrintSetupDialog.getContentPanel(owner).add(owner.printButton, null);
                owner.update(owner.getGraphics());
            }
            PrintSetupDialog.getRadioThree(owner).setEnabled(true);
            PrintSetupDialog.getFirstModeRadio(owner).setEnabled(true);
            PrintSetupDialog.getSecondModeRadio(owner).setEnabled(true);
            PrintSetupDialog.getEndPageField(owner).setEditable(true);
            PrintSetupDialog.getStartPageField(owner).setEditable(true);
            PrintSetupDialog.getStatusLabel(owner).setText("");
            PrintSetupDialog.getTimer(owner).stop();
            Launcher.license.data.close();
            owner.closeDialog();
        }
    }
}
