/*
 * Turns gestures on the calendar into navigation. Flings step the year or month through
 * ECalendarActivity's static helpers. A confirmed single tap opens the detail screen for the date
 * that DateTouchListener last stored.
 */
package unnamed;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lornelia.ecalendar.ECalendarActivity;
import com.lornelia.ecalendar.EDiaryDetailActivity;

public class CalendarGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final ECalendarActivity activity;

	public CalendarGestureListener(ECalendarActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// x is positive when the finger moved left. For example, a fling from 300 to 100 gives x =
		// 200 and moves to the next year.
		int x = (int) e1.getX() - (int) e2.getX();
		int y = (int) e1.getY() - (int) e2.getY();

		// Horizontal motion wins only when it is strictly larger; a tie counts as vertical.
		if (Math.abs(x) > Math.abs(y))
		{
			if (x < 0)
			{
				ECalendarActivity.previousYear(activity);
			}
			else
			{
				ECalendarActivity.nextYear(activity);
			}
		}
		else
		{
			// y is negative when the finger moved down, which shows the previous month.
			if (y < 0)
			{
				ECalendarActivity.previousMonth(activity);
			}
			else
			{
				ECalendarActivity.nextMonth(activity);
			}
		}

		super.onFling(e1, e2, velocityX, velocityY);
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		if (ECalendarActivity.getSelectedDate(activity) != null)
		{
			Intent intent = new Intent(ECalendarActivity.getContext(activity), EDiaryDetailActivity.class);
			intent.putExtra("date", ECalendarActivity.getSelectedDate(activity));
			// The detail screen is started for a result with request code 2.
			activity.startActivityForResult(intent, 2);
		}

		// Returns false even when a date was opened.
		return false;
	}
}
