package app.datepicker;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Day grid: a row of weekday names (NonFocusButtons, which take no clicks)
 * over six weeks of day buttons for the month and year set by the month and
 * year choosers. A picked day (1-31) is reported to the property change
 * listeners as an Integer.
 * The event name is the one DatePanel compares with, hidden (empty) there.
 */
public class DayChooser extends JPanel implements ActionListener
{
	public DayChooser(JDialog inParent)
	{
		super();
		parent = inParent;
		calendar = Calendar.getInstance();
		day = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		setLayout(new GridLayout(7, 7));
		for (int i = 0; i < 7; i++)
		{
			weekdays[i] = new NonFocusButton(this);
			add(weekdays[i]);
		}
		for (int i = 0; i < 42; i++)
		{
			days[i] = new JButton();
			days[i].setFocusPainted(false);
			days[i].addActionListener(this);
			add(days[i]);
		}
		dayBackground = days[0].getBackground();
		drawDays();
	}

	/**
	 * Lays out the weekday names and the days of the current month.
	 */
	private void drawDays()
	{
		Locale locale = getLocale();
		int firstDay = Calendar.getInstance(locale).getFirstDayOfWeek();
		String[] names = new DateFormatSymbols(locale).getShortWeekdays();
		for (int i = 0; i < 7; i++)
		{
			weekdays[i].setText(names[(firstDay - 1 + i) % 7 + 1]);
		}
		int offset = (calendar.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;
		int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < 42; i++)
		{
			int n = i - offset + 1;
			boolean inMonth = n >= 1 && n <= lastDay;
			days[i].setText(inMonth ? Integer.toString(n) : "");
			days[i].setVisible(inMonth);
			days[i].setBackground(n == day ? SELECTED_COLOR : dayBackground);
		}
	}

	/**
	 * Selects a day of the current month.
	 * @param inDay day of month, kept within the month
	 */
	public void setDay(int inDay)
	{
		int lastDay = day;
		day = Math.max(1, Math.min(inDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
		drawDays();
		firePropertyChange("", lastDay, day);
	}

	public void setMonth(int inMonth)
	{
		calendar.set(Calendar.MONTH, inMonth);
		setDay(day);
	}

	public void setYear(int inYear)
	{
		calendar.set(Calendar.YEAR, inYear);
		setDay(day);
	}

	public void actionPerformed(ActionEvent e)
	{
		setDay(Integer.parseInt(((JButton)e.getSource()).getText()));
	}

	public void setLocale(Locale inLocale)
	{
		super.setLocale(inLocale);
		if (calendar != null)
		{
			drawDays();
		}
	}

	public void setFont(Font inFont)
	{
		super.setFont(inFont);
		if (calendar != null)
		{
			for (int i = 0; i < 7; i++)
				weekdays[i].setFont(inFont);
			for (int i = 0; i < 42; i++)
				days[i].setFont(inFont);
		}
	}

	public void setForeground(Color inColor)
	{
		super.setForeground(inColor);
		if (calendar != null)
		{
			for (int i = 0; i < 42; i++)
				days[i].setForeground(inColor);
		}
	}

	public void setBackground(Color inColor)
	{
		super.setBackground(inColor);
		if (calendar != null)
		{
			for (int i = 0; i < 7; i++)
				weekdays[i].setBackground(inColor);
		}
	}

	private static final Color SELECTED_COLOR = new Color(160, 200, 255);
	private final NonFocusButton[] weekdays = new NonFocusButton[7];
	private final JButton[] days = new JButton[42];
	private final JDialog parent;
	private Calendar calendar;
	private Color dayBackground;
	private int day;
}
