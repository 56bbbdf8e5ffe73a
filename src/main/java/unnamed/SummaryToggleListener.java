/*
 * Persists the summary checkbox. After a click toggles the box, its new state is committed under
 * "summary". DiaryAdapter reads that key only when it is constructed, to choose the short or full
 * item layout.
 */
package unnamed;

import android.view.View;

import com.lornelia.ecalendar.ESettingActivity;

public class SummaryToggleListener implements View.OnClickListener
{
	final ESettingActivity activity;

	public SummaryToggleListener(ESettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (!ESettingActivity.getSummaryCheckBox(this.activity).isChecked())
		{
			ESettingActivity.getSummaryCheckBox(this.activity).setChecked(false);
			ESettingActivity.getPreferences(this.activity).edit().putBoolean("summary", false).commit();
		}
		else
		{
			ESettingActivity.getSummaryCheckBox(this.activity).setChecked(true);
			ESettingActivity.getPreferences(this.activity).edit().putBoolean("summary", true).commit();
		}
	}
}
