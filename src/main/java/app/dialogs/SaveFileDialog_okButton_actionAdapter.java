/*
 * Passes each action event it receives, unchanged, to onOk of the SaveFileDialog it was built
 * with.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveFileDialog_okButton_actionAdapter implements ActionListener // forwards the action to the dialog
{
   private final SaveFileDialog host;
   SaveFileDialog_okButton_actionAdapter(SaveFileDialog host)
   {
      this.host = host;
   }
   public void actionPerformed(ActionEvent evt)
   {
      host.onOk(evt);
   }
}
