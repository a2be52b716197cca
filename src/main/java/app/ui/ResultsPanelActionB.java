/*
 * Forwards each action event, unchanged, to onRenew on the DocumentDialog given at construction;
 * the owner field is not final.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultsPanelActionB
    implements ActionListener
{
    private DocumentDialog owner;

    ResultsPanelActionB(DocumentDialog paramsDialog)
    {
        owner = paramsDialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onRenew(actionevent);
    }
}
