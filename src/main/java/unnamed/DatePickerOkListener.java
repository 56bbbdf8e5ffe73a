/*
 * Applies the date staged by DateChangedListener.
 */
package unnamed;

import android.content.DialogInterface;

import com.lornelia.ecalendar.ECalendarActivity;

public class DatePickerOkListener implements DialogInterface.OnClickListener
{
	final ECalendarActivity activity;

	public DatePickerOkListener(ECalendarActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface di, int id)
	{
		// Calendar.set takes the 0-based month as stored. The calendar is updated first so
		// loadMonth loads that month, and the grid is then redrawn from it.
		ECalendarActivity.getCalendar(activity).set(ECalendarActivity.getCurrentYear(activity),
				ECalendarActivity.getCurrentMonth(activity), ECalendarActivity.getToday(activity));
		ECalendarActivity.loadMonth(activity, ECalendarActivity.getCalendar(activity));
		activity.refreshGrid();
	}
}
