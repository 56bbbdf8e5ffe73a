/*
 * Click handler that leaves the diary list's select mode by passing false to setSelectMode. No
 * rows are deleted.
 */
package unnamed;

import android.view.View;

import com.lornelia.ecalendar.EDiaryListActivity;

public class CancelSelectionListener implements View.OnClickListener
{
	final EDiaryListActivity activity;

	public CancelSelectionListener(EDiaryListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		EDiaryListActivity.setSelectMode(activity, false);
	}
}
