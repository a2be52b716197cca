package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.JDialog;

import org.junit.Test;

public class ChoiceDialogTest {

  // FileTransferDialog asks which kind of source files to copy: 1, 2 or 3, 0 when cancelled
  @Test(timeout = 20000)
  public void okGivesTheChosenKindAndCancelNone() {
    ChoiceDialog choice = new ChoiceDialog((JDialog) null, "", false, 2);
    choice.optionTwoRadio.setSelected(true);
    choice.okButton.doClick();
    assertEquals(2, choice.selection);

    choice = new ChoiceDialog((JDialog) null, "", false, 2);
    choice.cancelButton.doClick();
    assertEquals(0, choice.selection);
  }

  // with only one kind of file present, only the first option can be taken
  @Test(timeout = 20000)
  public void oneKindOffersOnlyTheFirstOption() {
    ChoiceDialog choice = new ChoiceDialog((JDialog) null, "", false, 1);
    assertFalse(choice.optionTwoRadio.isEnabled());
    assertFalse(choice.optionThreeRadio.isEnabled());
    choice.okButton.doClick();
    assertEquals(1, choice.selection);
  }
}
