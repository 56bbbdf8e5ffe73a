/*
 * Opens the palette dialog. Removing dialog 0 first discards any managed instance, so
 * onCreateDialog builds it again with fresh row listeners.
 */
package unnamed;

import android.view.View;

import com.lornelia.ecalendar.ESettingActivity;

public class ColorDialogListener implements View.OnClickListener
{
	final ESettingActivity activity;

	public ColorDialogListener(ESettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.removeDialog(0);
		activity.showDialog(0);
	}
}
