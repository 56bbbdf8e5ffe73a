/*
 * Opens the calendar activity's dialog 0 without removing it first, so a dialog already created is
 * shown again with its earlier state.
 */
package unnamed;

import android.view.View;

import com.lornelia.ecalendar.ECalendarActivity;

public class ShowDialogListener implements View.OnClickListener
{
	final ECalendarActivity activity;

	public ShowDialogListener(ECalendarActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showDialog(0);
	}
}
