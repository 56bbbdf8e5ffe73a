/*
 * Per-row checkbox handler from DiaryAdapter. After a click toggles the box, it copies the box's
 * new checked state into EDiaryListActivity.checkedItems at the row's cursor position, where
 * DeleteSelectedListener reads it.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.lornelia.ecalendar.EDiaryListActivity;

class DiaryCheckListener implements View.OnClickListener
{
	final DiaryAdapter adapter;
	private int position;

	public DiaryCheckListener(DiaryAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		CheckBox checkBox = (CheckBox) v;
		if (!checkBox.isChecked())
		{
			checkBox.setChecked(false);
			EDiaryListActivity.checkedItems[position] = false;
		}
		else
		{
			checkBox.setChecked(true);
			EDiaryListActivity.checkedItems[position] = true;
		}
	}

}
