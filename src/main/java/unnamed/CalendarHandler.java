/*
 * Any message, whatever its what value, refreshes the grid and then adds the grid layout to
 * mainLayout. It runs on the thread whose looper the handler was created on, after
 * CalendarLoaderThread finishes.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lornelia.ecalendar.ECalendarActivity;

public class CalendarHandler extends Handler
{
	final ECalendarActivity activity;

	public CalendarHandler(ECalendarActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		activity.refreshGrid();
		activity.mainLayout.addView(ECalendarActivity.getGridLayout(activity));
	}
}
