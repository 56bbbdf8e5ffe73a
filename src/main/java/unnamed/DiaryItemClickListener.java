/*
 * Opens the detail screen for a tapped diary row. It moves the list's shared cursor to the clicked
 * position, reads its date column, and passes the value as the "date" extra, the same key
 * CalendarGestureListener uses. The position matches the cursor only while the adapter is bound to
 * that same cursor. The shared cursor is left at this row afterwards.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lornelia.ecalendar.EDiaryDetailActivity;
import com.lornelia.ecalendar.EDiaryListActivity;

public class DiaryItemClickListener implements AdapterView.OnItemClickListener
{
	final EDiaryListActivity activity;

	public DiaryItemClickListener(EDiaryListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		EDiaryListActivity.getCursor(activity).moveToPosition(position);
		String date = EDiaryListActivity.getCursor(activity).getString(EDiaryListActivity.getCursor(activity).getColumnIndex("date"));
		Intent intent = new Intent(EDiaryListActivity.getContext(activity), EDiaryDetailActivity.class);
		intent.putExtra("date", date);
		activity.startActivity(intent);
	}
}
