/*
 * Checks that settings outlive their screen. Each test changes an option, then reads it back from
 * the pirate_calendar shared preferences and from newly built calendar, diary list or settings
 * activities. firstDiaryRow asks the list adapter for row 0 directly, so a diary must be stored
 * before it is called. The head-picture test feeds a generated Bitmap back as the result of the
 * picture request.
 */
package com.lornelia.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private static ESettingActivity settings() {
		return Robolectric.buildActivity(ESettingActivity.class).setup().get();
	}

	private static int preview(ESettingActivity settings) {
		// The colour preview is the ColorDrawable background of imageview_color.
		return ((ColorDrawable) settings.findViewById(R.id.imageview_color).getBackground()).getColor();
	}

	/** the first diary row of a newly opened list */
	private ViewGroup firstDiaryRow() {
		EDiaryListActivity list = Robolectric.buildActivity(EDiaryListActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.listview_diary);
		// getView builds row 0 without a layout pass.
		return (ViewGroup) listView.getAdapter().getView(0, null, listView);
	}

	@Test
	public void pickedColourIsSavedShownAndUsedAfterARestart() throws Exception {
		ESettingActivity settings = settings();
		assertEquals(ESettingActivity.colors[0].intValue(), preview(settings));
		settings.findViewById(R.id.linearlayout_color).performClick();
		ViewGroup rows = CalendarActivityTest.colorRows();
		assertEquals(7, rows.getChildCount());
		rows.getChildAt(3).performClick();
		int green = ESettingActivity.colors[3];
		assertEquals(green, preview(settings));
		// The preference holds the row index, 3, not the colour value.
		assertEquals(3, settings.getSharedPreferences("pirate_calendar", 0).getInt("color", 0));

		// Black is set first, so a green title can only come from the preference read at start.
		ECalendarActivity.textColor = Color.BLACK;
		ECalendarActivity calendar = CalendarActivityTest.start();
		assertEquals(green, ((TextView) calendar.findViewById(R.id.textview_year)).getCurrentTextColor());
		DiaryTest.store("20201017", "autumn");
		assertEquals(green, ((TextView) firstDiaryRow().findViewById(R.id.textview_time)).getCurrentTextColor());
		// A new settings screen shows the saved colour in its preview.
		assertEquals(green, preview(settings()));
	}

	@Test
	public void summaryChoosesOneLineOrFullDiaryRows() {
		DiaryTest.store("20201017", "autumn");
		ESettingActivity settings = settings();
		CheckBox summary = (CheckBox) settings.findViewById(R.id.checkbox_summary);
		// Summary is on by default.
		assertTrue(summary.isChecked());
		summary.performClick();
		assertFalse(settings.getSharedPreferences("pirate_calendar", 0).getBoolean("summary", true));
		// With summary off, diary content is not limited to a set number of lines.
		assertEquals(Integer.MAX_VALUE, ((TextView) firstDiaryRow().findViewById(R.id.textview_content)).getMaxLines());

		summary = (CheckBox) settings().findViewById(R.id.checkbox_summary);
		// The new screen reads the saved false, and clicking again brings back one-line rows.
		assertFalse(summary.isChecked());
		summary.performClick();
		assertEquals(1, ((TextView) firstDiaryRow().findViewById(R.id.textview_content)).getMaxLines());
	}

	@Test
	public void headPictureFromAnotherAppIsSavedAndShownAgain() {
		ESettingActivity settings = settings();
		ImageView head = (ImageView) settings.findViewById(R.id.imageview_head);
		assertNull(head.getDrawable());
		settings.findViewById(R.id.linearlayout_head).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(0, asked.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
		assertEquals("image/*", asked.intent.getType());

		Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		// The picture comes back as a Bitmap in the data extra, as the request asks; it is written
		// to files/head.jpg and shown.
		shadowOf(settings).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		File saved = new File(app.getFilesDir(), "head.jpg");
		assertTrue(saved.length() > 0);
		assertNotNull(head.getDrawable());
		// A new settings screen loads the saved picture.
		assertNotNull(((ImageView) settings().findViewById(R.id.imageview_head)).getDrawable());
	}

	@Test
	public void aboutFromTheMenuShowsTheNameAndTheAboutText() throws Exception {
		ECalendarActivity calendar = CalendarActivityTest.start();
		shadowOf(calendar).clickMenuItem(2);
		Intent opened = shadowOf(calendar).getNextStartedActivity();
		EAboutActivity about = Robolectric.buildActivity(EAboutActivity.class, opened).setup().get();
		ViewGroup content = (ViewGroup) about.findViewById(android.R.id.content);
		// The about layout's first child shows app_name and its second shows the about text.
		ViewGroup layout = (ViewGroup) content.getChildAt(0);
		assertEquals(about.getString(R.string.app_name), ((TextView) layout.getChildAt(0)).getText().toString());
		assertEquals(about.getString(R.string.about_text), ((TextView) layout.getChildAt(1)).getText().toString());
	}
}
