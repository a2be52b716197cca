package app.datepicker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * Month combo box with a spinner bar. A new month (0-11) goes to the day
 * chooser and is reported to the property change listeners as an Integer;
 * stepping past December or January moves the year chooser on.
 * The event name is the one DatePanel compares with, hidden (empty) there.
 */
public class MonthChooser extends JPanel implements ActionListener, AdjustmentListener
{
	/**
	 * @param inCalendarType the calendar type DatePanel passes on (0); only
	 * the Gregorian months of the locale are shown
	 */
	public MonthChooser(int inCalendarType)
	{
		super();
		month = Calendar.getInstance().get(Calendar.MONTH);
		setLayout(new BorderLayout());
		comboBox = new JComboBox();
		fillMonths(Locale.getDefault());
		comboBox.addActionListener(this);
		add(comboBox, BorderLayout.CENTER);
		scrollBar = new JScrollBar(JScrollBar.VERTICAL, 11 - month, 0, -1, 12);
		scrollBar.addAdjustmentListener(this);
		add(scrollBar, BorderLayout.EAST);
	}

	private void fillMonths(Locale inLocale)
	{
		String[] names = new DateFormatSymbols(inLocale).getMonths();
		updating = true;
		comboBox.removeAllItems();
		for (int i = 0; i < 12; i++)
		{
			comboBox.addItem(names[i]);
		}
		comboBox.setSelectedIndex(month);
		updating = false;
	}

	/**
	 * Sets the month and shows its days in the day chooser.
	 * @param inMonth month, 0 = January
	 */
	public void setMonth(int inMonth)
	{
		int lastMonth = month;
		month = inMonth;
		updating = true;
		comboBox.setSelectedIndex(month);
		scrollBar.setValue(11 - month);
		updating = false;
		if (dayChooser != null)
		{
			dayChooser.setMonth(month);
		}
		firePropertyChange("", lastMonth, month);
	}

	public void setYearChooser(YearChooser inYearChooser)
	{
		yearChooser = inYearChooser;
	}

	public void setDayChooser(DayChooser inDayChooser)
	{
		dayChooser = inDayChooser;
		dayChooser.setMonth(month);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (!updating && comboBox.getSelectedIndex() >= 0)
		{
			setMonth(comboBox.getSelectedIndex());
		}
	}

	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		if (updating)
		{
			return;
		}
		int newMonth = 11 - e.getValue();
		if (newMonth > 11 || newMonth < 0)
		{
			if (yearChooser != null)
			{
				yearChooser.setYear(yearChooser.getYear() + (newMonth > 11 ? 1 : -1));
			}
			newMonth = newMonth > 11 ? 0 : 11;
		}
		setMonth(newMonth);
	}

	public void setLocale(Locale inLocale)
	{
		super.setLocale(inLocale);
		if (comboBox != null)
		{
			fillMonths(inLocale);
		}
	}

	public void setFont(Font inFont)
	{
		super.setFont(inFont);
		if (comboBox != null)
		{
			comboBox.setFont(inFont);
		}
	}

	public void setForeground(Color inColor)
	{
		super.setForeground(inColor);
		if (comboBox != null)
		{
			comboBox.setForeground(inColor);
		}
	}

	private JComboBox comboBox;
	private JScrollBar scrollBar;
	private YearChooser yearChooser;
	private DayChooser dayChooser;
	private boolean updating = false;
	private int month;
}
