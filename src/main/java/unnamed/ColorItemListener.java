/*
 * Applies one palette entry, given by its index from the dialog row. position must lie within the
 * seven palette entries.
 */
package unnamed;

import android.view.View;

import com.lornelia.ecalendar.ECalendarActivity;
import com.lornelia.ecalendar.ESettingActivity;

public class ColorItemListener implements View.OnClickListener
{
	final ESettingActivity activity;
	final int position;

	public ColorItemListener(ESettingActivity activity, int position)
	{
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		activity.removeDialog(0);
		// The index is committed before the preview and the shared color change, so the choice
		// persists even if the screen closes right after.
		ESettingActivity.getPreferences(this.activity).edit().putInt("color", position).commit();
		ESettingActivity.getColorView(this.activity).setBackgroundColor(ESettingActivity.colors[position]);
		// DayView and DiaryAdapter read this static color on their next draw or bind.
		ECalendarActivity.textColor = ESettingActivity.colors[position];
	}
}
