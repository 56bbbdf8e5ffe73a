/*
 * Settings screen for the calendar. It lets the user pick a highlight color from a fixed
 * seven-entry palette, turn the diary summary layout on or off, and set a head image. onCreate
 * reads the stored color index and summary flag from the private "pirate_calendar" preferences and
 * shows head.jpg from the app's files directory if it exists. It then attaches listener objects,
 * which reach back into the activity through the static accessors. Dialog 0 lists one clickable
 * row per palette entry. A result for request code 0 supplies a bitmap that is written over
 * head.jpg, shown, and announced by broadcast.
 */
package com.lornelia.ecalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.ColorDialogListener;
import unnamed.ColorItemListener;
import unnamed.HeadImageClickListener;
import unnamed.SummaryToggleListener;

public class ESettingActivity extends Activity
{
	// 七种颜色
	public final static Integer[] colors =
	{ -309652, -378152, -15718921, -16006125, -3161340, -39424, -1693687 };
	private Context context;
	private CheckBox summaryCheckBox;
	private SharedPreferences preferences;
	private File headFile;
	private ImageView colorView;
	private ImageView headView;

	/**
	 * These static accessors let listener classes in another package read the private views and
	 * preferences of a given instance.
	 */
	public static CheckBox getSummaryCheckBox(ESettingActivity activity)
	{
		return activity.summaryCheckBox;
	}

	public static SharedPreferences getPreferences(ESettingActivity activity)
	{
		return activity.preferences;
	}

	public static ImageView getColorView(ESettingActivity activity)
	{
		return activity.colorView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK && requestCode == 0)
		{
			Bundle extras = data.getExtras();

			if (extras != null)
			{
				// The bitmap is read from the "data" extra. A missing extras bundle or a missing
				// bitmap leaves the current head image and file unchanged.
				Bitmap bitmap = extras.getParcelable("data");

				if (bitmap != null)
				{
					try
					{
						// The old file is removed before the new JPEG is written to the same path.
						if (headFile.exists())
						{
							headFile.delete();
						}

						// The stream is closed either way; a failed write goes to the catch below.
						try (FileOutputStream outputStream = new FileOutputStream(headFile))
						{
							// compress reports failure through its return value, so it is turned
							// into an exception; that skips the view update and the broadcast and
							// shows the failure toast instead.
							if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream))
							{
								throw new IOException();
							}
						}

						// The view is updated only after the write succeeded, so the shown image
						// matches head.jpg.
						BitmapDrawable drawable = new BitmapDrawable(bitmap);
						headView.setImageDrawable(drawable);

						// Notifies receivers of this action that head.jpg has changed.
						sendBroadcast(new Intent("com.lornelia.ecalendar.UPDATE_HEAD"));
					}
					catch (Exception exception)
					{
						Toast.makeText(context, getString(R.string.head_failed), Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Any exception from the default handling is swallowed, and the screen keeps its current
		// views.
		try
		{
			super.onConfigurationChanged(newConfig);
		}
		catch (Exception exception)
		{
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_setting);

		context = this;
		// The absolute path to head.jpg in the app's files directory; the same file is read here
		// and rewritten in onActivityResult.
		headFile =
				new File(context.getApplicationContext().getFilesDir().getAbsolutePath()
						+ File.separator + "head.jpg");

		LinearLayout colorLayout = (LinearLayout) findViewById(R.id.linearlayout_color);
		colorView = (ImageView) findViewById(R.id.imageview_color);

		summaryCheckBox = (CheckBox) findViewById(R.id.checkbox_summary);

		LinearLayout headLayout = (LinearLayout) findViewById(R.id.linearlayout_head);
		headView = (ImageView) findViewById(R.id.imageview_head);

		// DiaryAdapter opens the same preferences file. Both places default "summary" to true, and
		// "color" defaults to palette index 0.
		preferences = context.getSharedPreferences("pirate_calendar", Context.MODE_PRIVATE);
		int index = preferences.getInt("color", 0);
		colorView.setBackgroundColor(ESettingActivity.colors[index]);

		summaryCheckBox.setChecked(preferences.getBoolean("summary", true));

		if (headFile.exists())
		{
			Bitmap bitmap = BitmapFactory.decodeFile(headFile.getAbsolutePath());
			headView.setImageBitmap(bitmap);
		}

		// Each listener receives this activity and uses the static accessors to reach the views
		// and preferences.
		colorLayout.setOnClickListener(new ColorDialogListener(this));
		headLayout.setOnClickListener(new HeadImageClickListener(this));
		summaryCheckBox.setOnClickListener(new SummaryToggleListener(this));
	}

	@Override
	public Dialog onCreateDialog(int id)
	{
		AlertDialog dialog;

		switch (id)
		{
		// Dialog 0 is the palette chooser, rebuilt each time because ColorDialogListener removes
		// it before showing it.
		case 0:
			ScrollView scrollView =
					(ScrollView) LayoutInflater.from(context).inflate(R.layout.layout_set_color,
							null);

			// The scroll view's first child must hold at least seven TextViews in palette order.
			// Child i maps to colors[i]; for example, tapping the third row creates a listener
			// with position 2.
			for (int i = 0; i < colors.length; i++)
			{
				LinearLayout layout = (LinearLayout) scrollView.getChildAt(0);
				TextView colorText = (TextView) layout.getChildAt(i);
				colorText.setOnClickListener(new ColorItemListener(this, i));
			}

			dialog =
					new AlertDialog.Builder(context).setTitle(R.string.holiday_color).setView(
							scrollView).create();

			return dialog;
		}

		// Any other id falls back to the default handling.
		return super.onCreateDialog(id);
	}
}
