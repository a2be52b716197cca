/*
 * Forwards each action event, unchanged, to jButton2_actionPerformed on the DistanceMatrixDialog
 * given at construction; the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectionPanelActionB
    implements ActionListener
{
    private final DistanceMatrixDialog owner;

    ConnectionPanelActionB(DistanceMatrixDialog paramsEndGamePackage)
    {
        owner = paramsEndGamePackage;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.jButton2_actionPerformed(actionevent);
    }
}
