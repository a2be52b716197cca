/*
 * Turns each action event into a call to the static DistanceMatrixDialog.timerTick with the stored
 * dialog; the event itself is not passed on.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectionPanelActionC
     implements ActionListener
 {

     private final DistanceMatrixDialog owner;

     ConnectionPanelActionC(DistanceMatrixDialog paramsDistanceMatrixDialog)
     {
         owner = paramsDistanceMatrixDialog;
     }

     public void actionPerformed(ActionEvent actionevent)
     {
         DistanceMatrixDialog.timerTick(owner);
     }
 }
