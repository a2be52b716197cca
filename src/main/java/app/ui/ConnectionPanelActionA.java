package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectionPanelActionA
    implements ActionListener
{
    private final DistanceMatrixDialog owner;

    ConnectionPanelActionA(DistanceMatrixDialog paramsEndGamePackage)
    {
        owner = paramsEndGamePackage;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.jButton1_actionPerformed(actionevent);
    }
}
