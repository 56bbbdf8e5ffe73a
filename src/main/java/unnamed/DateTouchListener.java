/*
 * Touch listener for one day cell. On any touch event it stores the cell's date string as the
 * selected date. It returns false, so the event is not consumed here.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lornelia.ecalendar.ECalendarActivity;

public class DateTouchListener implements View.OnTouchListener
{
	final ECalendarActivity activity;
	private String date;

	public DateTouchListener(ECalendarActivity activity, String date)
	{
		this.activity = activity;
		this.date = date;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		ECalendarActivity.setSelectedDate(activity, date);
		return false;
	}
}
