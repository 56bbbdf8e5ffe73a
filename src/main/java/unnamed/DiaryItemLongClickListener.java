package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lornelia.ecalendar.EDiaryListActivity;

public class DiaryItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final EDiaryListActivity activity;

	public DiaryItemLongClickListener(EDiaryListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Remembers the row, then removes dialog 0 so it is rebuilt for this row. Returning true
		// consumes the event, so lifting the finger does not also open the entry.
		EDiaryListActivity.setSelectedPosition(this.activity, position);
		this.activity.removeDialog(0);
		this.activity.showDialog(0);
		return true;
	}
}
