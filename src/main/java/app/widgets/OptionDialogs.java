/*
 * Each call builds a new modal ChoiceDialog owned by the frame or dialog that holds the given
 * component, shows it in message, confirm or option mode, and then reads the answer from the
 * dialog's result or selectedMask field. The overloads without a component pass null, which gives
 * a dialog with no owner window. The constants are aliases of the two result codes a confirm box
 * returns.
 */
package app.widgets;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

/**
 * Static message, confirm and option boxes, shown with a modal ChoiceDialog.
 * Confirm boxes answer with the dialog's result (yes or no), option boxes
 * with the mask of the chosen options (0 when cancelled).
 */
public class OptionDialogs {

  /** Answers of a confirm box: ChoiceDialog.result after yes */
  public static final int YES_OPTION = 1;
  /**
   * All of these equal 1, so a confirm answer can be compared with any of them.
   */
  public static final int YES = YES_OPTION;
  public static final int yes = YES_OPTION;
  public static final int FIRST = YES_OPTION;
  public static final int OK_OPTION = YES_OPTION;
  public static final int ACCEPTED = YES_OPTION;

  /** ChoiceDialog.result after no, the only other answer a confirm box gives */
  public static final int NO = 2;
  /**
   * All of these equal 2, the CANCEL names included, so testing against CANCEL is the same test as
   * testing against NO.
   */
  public static final int NO_OPTION = NO;
  public static final int ANSWER_NO = NO;
  public static final int RESULT_NO = NO;
  public static final int SECOND = NO;
  public static final int CHOICE_TWO = NO;
  public static final int CANCEL = NO;
  public static final int cancelOption = NO;
  public static final int OPTION_CANCEL = NO;

  /**
   * The constructor is private and every method is static, so this shared object carries no state.
   */
  public static final OptionDialogs instance = new OptionDialogs();

  private OptionDialogs() {
  }

  public static void showMessage(Component owner, String message, String title) {
    createDialog(owner, message, title).showMessage();
  }

  public static void showMessage(String message, String title) {
    showMessage(null, message, title);
  }

  public static void showDetachedMessage(String message, String title) {
    showMessage(null, message, title);
  }

  public static void showStandaloneMessage(String message, String title) {
    showMessage(null, message, title);
  }

  public static int askChoice(Component owner, String message, String title) {
    ChoiceDialog dialog = createDialog(owner, message, title);
    dialog.showConfirm();
    // result is read only after showConfirm returns, so the answer must already be stored by then.
    return dialog.result;
  }

  public static int askChoice(String message, String title) {
    return askChoice(null, message, title);
  }

  public static int askConfirm(Component owner, String message, String title) {
    return askChoice(owner, message, title);
  }

  public static int askConfirm(String message, String title) {
    return askChoice(null, message, title);
  }

  public static int askChoice(Component owner, String message, String[] options, String title) {
    ChoiceDialog dialog = createDialog(owner, message, options, title);
    dialog.showOptionsModal();
    return dialog.selectedMask;
  }

  public static int askChoice(String message, String[] options, String title) {
    return askChoice(null, message, options, title);
  }

  public static int chooseOption(String message, String[] options, String title) {
    ChoiceDialog dialog = createDialog(null, message, options, title);
    dialog.showOptions(true);
    return dialog.selectedMask;
  }

  public static int showOptions(String message, String[] options, String title) {
    ChoiceDialog dialog = createDialog(null, message, options, title);
    dialog.showOptions(false);
    return dialog.selectedMask;
  }

  /** The frame or dialog that holds the component, or null */
  static Component windowOf(Component c) {
    // Walks up the parent chain; for example, a button in a panel in a JDialog yields the JDialog,
    // while null or a component in neither a Frame nor a Dialog yields null.
    while (c != null && !(c instanceof Frame) && !(c instanceof Dialog)) {
      c = c.getParent();
    }
    return c;
  }

  private static ChoiceDialog createDialog(Component owner, String message, String title) {
    Component w = windowOf(owner);
    // A null window is not a Dialog, so it goes to the Frame constructor with a null owner.
    if (w instanceof Dialog) {
      return new ChoiceDialog((Dialog) w, message, title, true);
    }
    return new ChoiceDialog((Frame) w, message, title, true);
  }

  private static ChoiceDialog createDialog(Component owner, String message, String[] options, String title) {
    Component w = windowOf(owner);
    if (w instanceof Dialog) {
      return new ChoiceDialog((Dialog) w, message, options, title, true);
    }
    return new ChoiceDialog((Frame) w, message, options, title, true);
  }
}
