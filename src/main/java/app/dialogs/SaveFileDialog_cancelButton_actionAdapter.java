/*
 * Passes each action event it receives, unchanged, to onCancel of the SaveFileDialog it was built
 * with.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveFileDialog_cancelButton_actionAdapter implements ActionListener // forwards the action to the dialog
{
   private final SaveFileDialog host;
   SaveFileDialog_cancelButton_actionAdapter(SaveFileDialog host)
   {
      this.host = host;
   }
   public void actionPerformed(ActionEvent evt)
   {
      host.onCancel(evt);
   }
}
