/*
 * Copies the picker's year, 0-based month and day into the calendar activity while the user
 * scrolls. It reads them from the view, not from the callback arguments. Nothing changes on screen
 * until DatePickerOkListener applies them.
 */
package unnamed;

import android.widget.DatePicker;

import com.lornelia.ecalendar.ECalendarActivity;

public class DateChangedListener implements DatePicker.OnDateChangedListener
{
	final ECalendarActivity activity;

	public DateChangedListener(ECalendarActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day)
	{
		ECalendarActivity.setCurrentYear(activity, view.getYear());
		ECalendarActivity.setCurrentMonth(activity, view.getMonth());
		ECalendarActivity.setToday(activity, view.getDayOfMonth());
	}
}
