/*
 * Jumps the calendar to the present day.
 */
package unnamed;

import android.view.View;

import com.lornelia.ecalendar.ECalendarActivity;

import java.util.Calendar;

public class TodayListener implements View.OnClickListener
{
	final ECalendarActivity activity;

	public TodayListener(ECalendarActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// The shared calendar is set to now, and its year, month and day are copied into the
		// activity's current fields so they agree with it.
		ECalendarActivity.getCalendar(activity).setTime(Calendar.getInstance().getTime());
		ECalendarActivity.setCurrentYear(activity, ECalendarActivity.getCalendar(activity).get(Calendar.YEAR));
		ECalendarActivity.setCurrentMonth(activity, ECalendarActivity.getCalendar(activity).get(Calendar.MONTH));
		ECalendarActivity.setToday(activity, ECalendarActivity.getCalendar(activity).get(Calendar.DAY_OF_MONTH));
		// loadMonth runs before refreshGrid, the same order DatePickerOkListener uses, so the
		// redrawn grid shows the month just loaded.
		ECalendarActivity.loadMonth(activity, ECalendarActivity.getCalendar(activity));
		activity.refreshGrid();
	}
}
