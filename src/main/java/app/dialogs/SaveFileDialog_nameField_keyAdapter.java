/*
 * Relays key presses to onKeyPressed and key releases to checkNameInput of the SaveFileDialog;
 * keyTyped keeps the empty KeyAdapter default.
 */
package app.dialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SaveFileDialog_nameField_keyAdapter extends KeyAdapter // forwards the keys of the name field
{
   private final SaveFileDialog host;
   SaveFileDialog_nameField_keyAdapter(SaveFileDialog host)
   {
      this.host = host;
   }
   public void keyPressed(KeyEvent evt)
   {
      host.onKeyPressed(evt);
   }
   public void keyReleased(KeyEvent evt)
   {
      host.checkNameInput(evt);
   }
}
