package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintPanelActionB
    implements ActionListener
{
    private final PathCheckDialog owner;

    PrintPanelActionB(PathCheckDialog paramsFileListDialog)
    {
        owner = paramsFileListDialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onPathButton(actionevent);
    }
}
