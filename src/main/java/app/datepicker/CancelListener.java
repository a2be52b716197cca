/*
 * Forwards each button action event to the owning DatePickerDialog's onCancel, which closes the
 * dialog with result -1.
 */
package app.datepicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
 private final DatePickerDialog adaptee;

 CancelListener(DatePickerDialog adaptee) {
  this.adaptee = adaptee;
 }

 public void actionPerformed(ActionEvent e) {
  adaptee.onCancel(e);
 }
}
