package unnamed;

import android.content.DialogInterface;

import com.lornelia.ecalendar.ECalendarActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener
{
	final ECalendarActivity activity;

	public DialogCancelListener(ECalendarActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Does nothing. The dialog closes and the picked date is not applied.
	 */
	@Override
	public void onClick(DialogInterface di, int id)
	{
	}
}
