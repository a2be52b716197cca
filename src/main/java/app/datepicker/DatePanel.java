/*
 * Combines a month chooser and a year chooser in one row with a day chooser, and keeps one
 * Calendar as the selected date. Each chooser reports its changes to this panel as property
 * changes. propertyChange copies the current Calendar, applies the changed field, stores the copy
 * and fires its own change with the old and new Calendar for outside listeners such as
 * DatePickerDialog. setDate works the other way: it stores the Calendar and pushes its year, month
 * and day into the choosers before firing.
 */
package app.datepicker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Panel combining month, year and day choosers.
 *
 */
public class DatePanel extends JPanel implements PropertyChangeListener
{
	public DatePanel( JDialog parent )
	{
		this(0, parent );
	}

	/**
	 *
	 * @param inCalendarType
	 */
	public DatePanel(int inCalendarType, JDialog parent )
	{
		super();
		dayPanel = null;
		monthPanel = null;
		yearPanel = null;
		locale = Locale.getDefault();
		date = Calendar.getInstance();
		this.setLayout(new BorderLayout());
		JPanel calendarPanel = new JPanel();
		calendarPanel.setLayout(new GridLayout(1, 3));
		monthPanel = new MonthChooser(inCalendarType );
		yearPanel = new YearChooser();
		monthPanel.setYearChooser( yearPanel );
		calendarPanel.add( monthPanel );
		calendarPanel.add( yearPanel );

		// The day chooser must exist before the setDayChooser calls and the listener registration
		// below, which need a non-null chooser.
		dayPanel = new DayChooser( parent );

		dayPanel.addPropertyChangeListener(this);

		monthPanel.setDayChooser( dayPanel );
		monthPanel.addPropertyChangeListener(this);

		yearPanel.setDayChooser( dayPanel );
	 yearPanel.addPropertyChangeListener(this);

		this.add( calendarPanel, decode("") );
		this.add(dayPanel, decode(""));
		// Set last, so setLocale calls made while the superclass is still being built go to the
		// superclass instead of to null choosers.
		initialized = true;
	}

 /**
  * Replaces the stored Calendar and fires a change with the previous one as old value.
  * fUpdatePanels is false when the change came from a chooser, which already shows the new value;
  * setDate passes true to push year, month and day into the choosers.
  */
 private void updateDate(Calendar newCalendar, boolean fUpdatePanels)
 {
  Calendar lastCalendar = date;
		date = newCalendar;
		if (fUpdatePanels)
  {
			yearPanel.setYear(date.get(Calendar.YEAR));
			monthPanel.setMonth(date.get(Calendar.MONTH));
			dayPanel.setDay( date.get(Calendar.DAY_OF_MONTH) );
		}

		this.firePropertyChange(decode("") , lastCalendar, date);
	}

	/**
	 * Sets the date and time. By default, constructor sets current
	 * date and time.
	 * @param inDate Date
	 */
	public void setDate(Calendar inDate)
	{
		updateDate(inDate, true);
 }

	/**
	 * Obtains current date and time.
	 * @return date Date
	 */
	public Calendar getDate()
	{
		return date;
	}

	/**
	 * Sets the locale.
	 * @param inLocale Locale
	 */
	public void setLocale(Locale inLocale)
	{
		// Until construction finishes the choosers are null, so only the component's own locale is
		// set; afterwards the field is replaced and passed to the day and month choosers, but not
		// to the year chooser.
		if (!initialized)
  {
			super.setLocale(inLocale);
		}
		else
  {
			Locale lastLocale = locale;
			locale = inLocale;

			dayPanel.setLocale(locale);
			monthPanel.setLocale(locale);
			this.firePropertyChange(decode("") , lastLocale, locale);
		}
	}
	/**
	 * Obtains locale.
	 * @return locale Locale
	 */
	public Locale getLocale()
	{
		return locale;
	}

 /**
	 * Sets the font of all components. 
	 * @param inFont Font
	 */
	public void setFont(Font inFont)
	{
		super.setFont(inFont);

		// The choosers are created month, year, then day, so a non-null day chooser means all
		// three exist; the check covers calls made while the superclass constructor runs.
		if (dayPanel != null)
  {
			dayPanel.setFont(inFont);
   monthPanel.setFont(inFont);
			yearPanel.setFont(inFont);
		}
	}

 /**
	 * Sets the foreground color of all components.
	 * @param inColor Color
	 */
	public void setForeground(Color inColor)
	{
		super.setForeground(inColor);

		if (dayPanel != null)
  {
			dayPanel.setForeground(inColor);
   monthPanel.setForeground(inColor);
   yearPanel.setForeground(inColor);
		}
	}

 /**
	 * Sets the background color of this panel and the day chooser.
	 * @param inColor Color
	 */
	public void setBackground(Color inColor)
 {
  super.setBackground(inColor);

  if (dayPanel != null)
  {
   dayPanel.setBackground(inColor);
  }
 }

 public void propertyChange(PropertyChangeEvent inPropertyChange)
	{
  if (date != null)
  {
   // Works on a clone so the Calendar sent as old value in updateDate keeps the previous date.
   // Example: an event matching the first branch with new value 15 on a date of 3 March yields a
   // copy dated 15 March, stored without pushing it back into the choosers.
   Calendar newCalendar = (Calendar)date.clone();
   // Recorded for every event, even a name no branch matches; DatePickerDialog reads it to decide
   // whether to close.
   lastProperty = inPropertyChange.getPropertyName();
   if (inPropertyChange.getPropertyName().equals( decode("") ))
			{
    newCalendar.set(
      Calendar.DAY_OF_MONTH, ( (Integer)inPropertyChange.getNewValue()).intValue());
    updateDate(newCalendar, false);
   }

   else if (inPropertyChange.getPropertyName().equals( decode("") ))
			{
    newCalendar.set(
      Calendar.MONTH, ( (Integer)inPropertyChange.getNewValue()).intValue());
    updateDate(newCalendar, false);
   }
   else if (inPropertyChange.getPropertyName().equals( decode("") ))
			{
    newCalendar.set(
      Calendar.YEAR, ( (Integer)inPropertyChange.getNewValue()).intValue());
    updateDate(newCalendar, false);
   }
  }
 }

 /**
  * Returns last changed property.
  * @return string
  */
 public String getLastProperty()
 {
  return lastProperty;
 }

 public String getName()
	{
		return decode("");
	}

 /**
  * XORs each character with one of five fixed keys chosen by its position modulo 5 and builds a
  * new string; XOR is its own inverse, so applying it twice returns the input.
  */
 private static String decode(String s) {
  char[] cleans = s.toCharArray();
  for (int i = 0, len = cleans.length; i < len; i++)
   cleans[i] ^= i % 5 == 0 ? 0x3c : i % 5 == 1 ? 0x1e : i % 5 == 2 ? 0x5f : i % 5 == 3 ? 0x10 : 0x26;
  return new String(cleans);
 }
	private MonthChooser monthPanel;
	private DayChooser dayPanel;
	private YearChooser yearPanel;
	private Calendar date;
	private Locale locale;
	private boolean initialized = false;
	private String lastProperty = "";
 public static void main(String[] args)
	{

	}
}
