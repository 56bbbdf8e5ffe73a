/*
 * Deletes every diary row whose flag is set in the static EDiaryListActivity.checkedItems. It then
 * queries the rows newest first, hands the new cursor to the adapter, shows or hides the empty
 * view, and leaves select mode.
 */
package unnamed;

import android.view.View;

import com.lornelia.ecalendar.CalendarProvider;
import com.lornelia.ecalendar.EDiaryListActivity;

public class DeleteSelectedListener implements View.OnClickListener
{
	final EDiaryListActivity activity;

	public DeleteSelectedListener(EDiaryListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Flag i refers to position i of the old cursor. All deletions use that cursor, which is
		// replaced only after the loop, so positions do not shift while rows are removed.
		for (int i = 0; i < EDiaryListActivity.checkedItems.length; i++)
		{
			if (EDiaryListActivity.checkedItems[i])
			{
				EDiaryListActivity.getCursor(activity).moveToPosition(i);
				long id = EDiaryListActivity.getCursor(activity).getLong(EDiaryListActivity.getCursor(activity).getColumnIndex("_id"));
				// Each flagged row is removed through the content provider by its _id.
				activity.getContentResolver().delete(CalendarProvider.CONTENT_URI,
						"_id = '" + id + "'", null);
			}
		}
		EDiaryListActivity.setCursor(activity,
				activity.getContentResolver().query(CalendarProvider.CONTENT_URI, null, null, null, "date DESC"));
		EDiaryListActivity.getAdapter(activity).updateCursor(EDiaryListActivity.getCursor(activity));

		// The empty view is shown only when no rows remain.
		if (EDiaryListActivity.getCursor(activity).getCount() > 0)
		{
			EDiaryListActivity.getEmptyView(activity).setVisibility(View.GONE);
		}
		else
		{
			EDiaryListActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
		}

		EDiaryListActivity.setSelectMode(activity, false);
	}
}
