package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintPanelActionE
    implements ActionListener
{
    private final PathCheckDialog owner;

    PrintPanelActionE(PathCheckDialog paramsFileListDialog)
    {
        owner = paramsFileListDialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onHelpClicked(actionevent);
    }
}
