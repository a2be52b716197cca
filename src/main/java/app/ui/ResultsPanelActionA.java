/*
 * Forwards each action event, unchanged, to onDownload on the DocumentDialog given at
 * construction; the owner field is not final.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultsPanelActionA
    implements ActionListener
{
    private DocumentDialog owner;

    ResultsPanelActionA(DocumentDialog paramsDialog)
    {
        owner = paramsDialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onDownload(actionevent);
    }
}
