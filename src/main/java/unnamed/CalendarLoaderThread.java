/*
 * Background startup work. It builds the grid cells, loads the month held by the activity's
 * calendar, and only then posts message 0 so CalendarHandler attaches the grid on the handler's
 * thread.
 */
package unnamed;

import com.lornelia.ecalendar.ECalendarActivity;

public class CalendarLoaderThread extends Thread
{
	final ECalendarActivity activity;

	public CalendarLoaderThread(ECalendarActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		ECalendarActivity.buildGridCells(activity);
		ECalendarActivity.loadMonth(activity, ECalendarActivity.getCalendar(activity));
		ECalendarActivity.getHandler(activity).sendEmptyMessage(0);
	}
}
