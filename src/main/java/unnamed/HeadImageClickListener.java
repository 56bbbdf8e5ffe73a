package unnamed;

import android.content.Intent;
import android.view.View;

import com.lornelia.ecalendar.ESettingActivity;

public class HeadImageClickListener implements View.OnClickListener
{
	final ESettingActivity activity;

	public HeadImageClickListener(ESettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Asks another app for a small cropped picture. It comes back to
		// ESettingActivity.onActivityResult with request code 0, as a Bitmap in the "data" extra.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("outputX", 96);
		intent.putExtra("outputY", 96);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 0);
	}
}
