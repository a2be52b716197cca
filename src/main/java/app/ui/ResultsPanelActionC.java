/*
 * Forwards each action event, unchanged, to onDetails on the DocumentDialog given at construction;
 * the owner field is not final.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultsPanelActionC
    implements ActionListener
{
    private DocumentDialog owner;

    ResultsPanelActionC(DocumentDialog paramsDialog)
     {
         owner = paramsDialog;
     }

     public void actionPerformed(ActionEvent actionevent)
     {
         owner.onDetails(actionevent);
     }
 }
