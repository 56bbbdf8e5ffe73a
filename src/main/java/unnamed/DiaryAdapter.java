/*
 * Binds diary rows from a cursor with date, content and _id columns into list items. Each item
 * shows the formatted date with its weekday in the current highlight color, the content, and a
 * delete checkbox. The item layout is chosen once at construction from the "summary" preference,
 * so a changed setting affects only adapters created afterwards. Checkbox state lives in the
 * static EDiaryListActivity.checkedItems, indexed by cursor position; DiaryCheckListener writes it
 * and bindView reads it back.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.lornelia.ecalendar.ECalendarActivity;
import com.lornelia.ecalendar.EDiaryListActivity;
import com.lornelia.ecalendar.R;

import java.util.Calendar;

public class DiaryAdapter extends CursorAdapter
{
	private boolean checkable;
	private int layoutId;
	private Context context;

	public DiaryAdapter(Context context, Cursor cursor)
	{
		super(context, cursor);
		this.context = context;

		checkable = false;
		SharedPreferences preferences =
				context.getSharedPreferences("pirate_calendar", Context.MODE_PRIVATE);
		if (preferences.getBoolean("summary", true))
		{
			layoutId = R.layout.diary_item;
		}
		else
		{
			layoutId = R.layout.diary_item_full;
		}
	}

	public void updateCursor(Cursor cursor)
	{
		// changeCursor swaps in the new cursor and closes the previous one.
		changeCursor(cursor);
		notifyDataSetChanged();
	}

	/**
	 * 设置列表项是否显示复选框，方便用户选中需要删除的日志。
	 * 
	 * @param isCheckable
	 *            复选框可见性
	 */
	public void setCheckable(boolean isCheckable)
	{
		checkable = isCheckable;
		notifyDataSetChanged();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{
		TextView timeView = (TextView) view.findViewById(R.id.textview_time);
		TextView contentView = (TextView) view.findViewById(R.id.textview_content);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox_delete);

		// The date string is read as four year digits, two month digits converted to Calendar's
		// 0-based month, and the remaining day digits. A shorter or non-numeric string throws.
		String date = cursor.getString(cursor.getColumnIndex("date"));
		int year = Integer.valueOf(date.substring(0, 4));
		int month = Integer.valueOf(date.substring(4, 6)) - 1;
		int day = Integer.valueOf(date.substring(6));
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day);

		String[] weeks = this.context.getResources().getStringArray(R.array.week_array);
		// Sunday (1) maps to 6 and the other days map to DAY_OF_WEEK - 2, for example Wednesday 4
		// becomes 2. week_array must therefore hold seven names starting with Monday.
		int index = calendar.get(Calendar.DAY_OF_WEEK) == 1 ? 6 : calendar.get(Calendar.DAY_OF_WEEK) - 2;

		timeView.setTextColor(ECalendarActivity.textColor);
		timeView.setText(date.substring(0, 4) + this.context.getString(R.string.div)
				+ date.substring(4, 6) + this.context.getString(R.string.div) + date.substring(6)
				+ " " + this.context.getString(R.string.week) + weeks[index]);

		contentView.setText(cursor.getString(cursor.getColumnIndex("content")));

		// A fresh listener is attached on each bind because recycled item views get new positions.
		checkBox.setOnClickListener(new DiaryCheckListener(this, cursor.getPosition()));

		if (checkable)
		{
			checkBox.setVisibility(View.VISIBLE);
			// While in checkable mode, checkedItems must cover every cursor position.
			checkBox.setChecked(EDiaryListActivity.checkedItems[cursor.getPosition()]);
		}
		else
		{
			checkBox.setVisibility(View.GONE);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		// The item is inflated from the layout chosen in the constructor, without a parent.
		return LayoutInflater.from(this.context).inflate(layoutId, null);
	}
}
