/*
 * Forwards each button action event to the owning DatePickerDialog's onOk, which closes the dialog
 * with result 0.
 */
package app.datepicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
 private final DatePickerDialog adaptee;

 OkListener(DatePickerDialog adaptee) {
  this.adaptee = adaptee;
 }

 public void actionPerformed(ActionEvent e) {
  adaptee.onOk(e);
 }
}
