/*
 * Forwards each action event, unchanged, to onHelp on the DocumentDialog given at construction;
 * the owner field is not final.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultsPanelActionD
    implements ActionListener
{
    private DocumentDialog owner;

    ResultsPanelActionD(DocumentDialog paramsDialog)
    {
        owner = paramsDialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onHelp(actionevent);
    }
}
