package app.datepicker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.Calendar;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Year spinner. A new year goes to the day chooser and is reported
 * to the property change listeners as an Integer.
 * The event name is the one DatePanel compares with, hidden (empty) there.
 */
public class YearChooser extends JPanel implements ChangeListener
{
	public YearChooser()
	{
		super();
		year = Calendar.getInstance().get(Calendar.YEAR);
		spinner = new JSpinner(new SpinnerNumberModel(year, 1, 9999, 1));
		spinner.setEditor(new JSpinner.NumberEditor(spinner, "0"));
		spinner.addChangeListener(this);
		setLayout(new BorderLayout());
		add(spinner);
	}

	/**
	 * Sets the year and shows its days in the day chooser.
	 * @param inYear year
	 */
	public void setYear(int inYear)
	{
		int lastYear = year;
		year = inYear;
		spinner.setValue(Integer.valueOf(year));
		if (dayChooser != null)
		{
			dayChooser.setYear(year);
		}
		firePropertyChange("", lastYear, year);
	}

	public int getYear()
	{
		return year;
	}

	public void setDayChooser(DayChooser inDayChooser)
	{
		dayChooser = inDayChooser;
		dayChooser.setYear(year);
	}

	public void stateChanged(ChangeEvent e)
	{
		int value = ((Integer)spinner.getValue()).intValue();
		if (value != year)
		{
			setYear(value);
		}
	}

	public void setFont(Font inFont)
	{
		super.setFont(inFont);
		if (spinner != null)
		{
			((JSpinner.DefaultEditor)spinner.getEditor()).getTextField().setFont(inFont);
		}
	}

	public void setForeground(Color inColor)
	{
		super.setForeground(inColor);
		if (spinner != null)
		{
			((JSpinner.DefaultEditor)spinner.getEditor()).getTextField().setForeground(inColor);
		}
	}

	private JSpinner spinner;
	private DayChooser dayChooser;
	private int year;
}
