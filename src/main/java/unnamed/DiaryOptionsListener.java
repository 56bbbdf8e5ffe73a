/*
 * Handles the options dialog for one diary row. Item 0 opens the detail screen for the row's date.
 * Item 1 deletes the row the shared cursor points at, reloads the list and updates the empty view.
 * Both items reset the selected position to 0.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.lornelia.ecalendar.CalendarProvider;
import com.lornelia.ecalendar.EDiaryDetailActivity;
import com.lornelia.ecalendar.EDiaryListActivity;

public class DiaryOptionsListener implements DialogInterface.OnClickListener
{
	final EDiaryListActivity activity;
	final String date;

	public DiaryOptionsListener(EDiaryListActivity activity, String date)
	{
		this.activity = activity;
		this.date = date;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
		case 0:
			Intent intent =
					new Intent(EDiaryListActivity.getContext(this.activity),
							EDiaryDetailActivity.class);
			intent.putExtra("date", date);
			EDiaryListActivity.setSelectedPosition(activity, 0);
			this.activity.startActivity(intent);

			break;
		case 1:
			// This branch relies on the shared cursor already being on the chosen row, because
			// nothing here moves it.
			long id = EDiaryListActivity.getCursor(activity).getLong(EDiaryListActivity.getCursor(activity).getColumnIndex("_id"));
			this.activity.getContentResolver().delete(CalendarProvider.CONTENT_URI,
					"_id = '" + id + "'", null);
			// The list is queried again newest first and handed to the adapter, the same steps
			// DeleteSelectedListener takes after deleting.
			EDiaryListActivity.setCursor(activity,
					this.activity.getContentResolver().query(CalendarProvider.CONTENT_URI, null, null, null, "date DESC"));
			EDiaryListActivity.getAdapter(activity).updateCursor(EDiaryListActivity.getCursor(activity));
			if (EDiaryListActivity.getCursor(activity).getCount() > 0)
			{
				EDiaryListActivity.getEmptyView(activity).setVisibility(View.GONE);
			}
			else
			{
				EDiaryListActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
			}
			EDiaryListActivity.setSelectedPosition(activity, 0);
			break;
		// Any other item index does nothing.
		default:
			break;
		}
	}
}
