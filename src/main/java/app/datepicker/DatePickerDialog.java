/*
 * Modal dialog that lets the user pick a date in a DatePanel and keeps the pick as text formatted
 * with that panel's locale. The constructor builds the components, seeds the panel from the
 * initial text or today, centers itself and shows. Because the dialog is modal, the constructor
 * returns only after dispose, and the caller then reads getResult and getSelectedText. The panel's
 * property changes drive propertyChange, which updates the stored Calendar and text and may close
 * the dialog with result 1; OK and Cancel close it with 0 and -1.
 */
package app.datepicker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Date picker dialog. To get selected text invoke getSelectedText(
 * ) method after return.<br>
 * To find out a dialog's result invoke getResult() method.<br>
 */
public class DatePickerDialog extends JDialog implements
	PropertyChangeListener
{
	private static final Color BACKGROUND_COLOR = new Color(210,236,236);

	private DatePanel calendarPanel = null;
	private Calendar calendar = null;
	private String selectedText = "";
	private int result = 0;
	private String initialText = "";
	private String dialogTitle = "";

	/**
	 * @param inDialogTitle title of the dialog
	 * @param inInitialText if not empty this date is selected in calendar
	 */
	public DatePickerDialog(String inDialogTitle, String inInitialText)
	{
  initialText = inInitialText;
  dialogTitle = inDialogTitle;

  try
  {
   initComponents();
  }
  catch (Exception e)
  {
   e.printStackTrace();
  }

  // The size is already 240 by 250 from initComponents. Example: on a 1920 by 1080 screen the
  // top-left corner goes to (840, 415).
  Dimension dlgSize = this.getSize();
  this.getLocation();
  Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();
  this.setLocation((
    (int)frmSize.getWidth() - dlgSize.width) / 2,
    ( (int)frmSize.getHeight() - dlgSize.height) / 2);
  // Blocks here until the dialog is disposed, since initComponents made it modal.
  show();

 }

 public void propertyChange(PropertyChangeEvent inPropertyChange)
 {
  if (this != null)
  {
      // The first branch handles a Locale-valued event and the second a Calendar-valued one. Both
      // reformat selectedText, and each closes the dialog only when the panel's last recorded
      // property matches a given name.
      if (inPropertyChange.getPropertyName()
        .equals( decode("") ))
			{
				calendarPanel.setLocale((Locale)inPropertyChange.getNewValue());
				SimpleDateFormat dateFormat = new SimpleDateFormat(decode(""), calendarPanel.getLocale());
				selectedText = dateFormat.format(calendar.getTime());
				if (calendarPanel.getLastProperty().equals( decode("") )
				)
				{
					finish();
				}
			}
			else if (inPropertyChange.getPropertyName().equals( decode("") ))
			{
				calendar = (Calendar)inPropertyChange.getNewValue();
				SimpleDateFormat dateFormat = new SimpleDateFormat(decode(""), calendarPanel.getLocale());
				selectedText = dateFormat.format(calendar.getTime());
				// The panel already holds this same Calendar object, so its own change event has
				// equal old and new values and Component.firePropertyChange suppresses it.
				calendarPanel.setDate(calendar);
				if (calendarPanel.getLastProperty().equals( decode("") )
				)
					finish();
		}
	}
}

void onOk(ActionEvent e)
{
	accept();
}

void onCancel(ActionEvent e)
{
	cancel();
}

/**
 * @return selected text or empty string
 */
public String getSelectedText()
{
	return selectedText;
}

/**
 * @return result: 1 when the dialog was closed from the calendar panel,
 * 0 when OK was pressed, -1 when cancel was pressed
 */
public int getResult()
{
	return result;
}

/**
 * Shows the dialog relative to the given component, or centered on the screen.
 */
public void showCentered(Component inReference)
{
	// With a reference component the dialog is placed relative to it; otherwise it is centered on
	// the screen as in the constructor.
	if (inReference != null)
		setLocationRelativeTo(inReference);
	else
 {
  Dimension dlgSize = this.getSize();
  this.getLocation();
  Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();
  this.setLocation((
    (int)frmSize.getWidth() - dlgSize.width) / 2,
    ( (int)frmSize.getHeight() - dlgSize.height) / 2);
 }
 show();
}

/**
 * Component initialization.
 * @throws Exception
 */
private void initComponents() throws Exception
{
	setSize(new Dimension(240, 250));
	getContentPane().setLayout(buttonLayout);
	setResizable(false);
	setModal(true);
	setTitle(dialogTitle);
	// Style 1 is Font.BOLD, at 10 points.
	okButton.setFont(new Font( decode(""), 1, 10));
	okButton.setText(  decode("") );
	okButton.addActionListener(new OkListener(this));
	cancelButton.setFont(new Font( decode(""), 1, 10));
	cancelButton.setText( decode("") );
	cancelButton.addActionListener(new CancelListener(this));
	calendarPanel = new DatePanel(this);
	// Registered before setDate below, so the seeded date can already reach propertyChange and
	// fill selectedText.
	calendarPanel.addPropertyChangeListener(this);
	if (!initialText.equals(""))
 {
			calendar = Calendar.getInstance();

			SimpleDateFormat dateFormat = new SimpleDateFormat(decode(""), calendarPanel.getLocale());
			// parse returns null when the text does not match the pattern, and the Calendar then
			// keeps the current time.
			ParsePosition posInit = new ParsePosition(0);
			Date initialDate = dateFormat.parse(initialText, posInit);
			if (initialDate != null)
				calendar.setTime(initialDate);

			calendarPanel.setDate(calendar);
	}
	else
 {//初期化ラベルが空の場合は今日の日付を表示します。
			calendar = Calendar.getInstance();
			calendarPanel.setDate(calendar);
	}
	getContentPane().add(calendarPanel, null);
	getContentPane().add(cancelButton, null);
	getContentPane().add(okButton, null);
}
 /**
  * Result 1 marks a close triggered by a panel event; dispose also ends the blocking modal show
  * call.
  */
 protected void finish()
 {
  result = 1;
  dispose();
 }
 private void accept()
 {
  cancelled = true;
  result = 0;
  dispose();
 }
 private void cancel()
 {
  cancelled = true;
  result = -1;
  dispose();
 }

 JButton okButton = new JButton();
 JButton cancelButton = new JButton();
 FlowLayout buttonLayout = new FlowLayout();
 boolean cancelled = false;

 private static String decode(String s) {
  char[] cleans = s.toCharArray();
  for (int i = 0, len = cleans.length; i < len; i++)
   cleans[i] ^= i % 5 == 0 ? 0x13 : i % 5 == 1 ? 0x5f : i % 5 == 2 ? 0x75 : i % 5 == 3 ? 0x53 : 0x7d;
  return new String(cleans);
 }
}
