package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpPanelActionC
    implements ActionListener
{
    private final CopyProgressDialog owner;

    HelpPanelActionC(CopyProgressDialog paramsFileSearchDialog)
    {
        owner = paramsFileSearchDialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onRefresh(actionevent);
    }
}
