package unnamed;

import android.content.DialogInterface;

import com.lornelia.ecalendar.ECalendarActivity;

import java.util.Calendar;

public class DialogCancelListener implements DialogInterface.OnClickListener
{
	final ECalendarActivity activity;

	public DialogCancelListener(ECalendarActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * The dialog closes and the picked date is not applied: the year and month that
	 * DateChangedListener recorded go back to the shown ones.
	 */
	@Override
	public void onClick(DialogInterface di, int id)
	{
		ECalendarActivity.setCurrentYear(activity, ECalendarActivity.getCalendar(activity).get(Calendar.YEAR));
		ECalendarActivity.setCurrentMonth(activity, ECalendarActivity.getCalendar(activity).get(Calendar.MONTH));
	}
}
