/*
 * Exercises the diary screens against the real provider. store writes rows through the content
 * resolver, and stored reads them all back, newest first, as one date=content; string. The detail,
 * rows, longPress and back helpers drive the detail and list activities. Each test compares what
 * the screens show with that string, so every save, update and delete is checked in the table
 * itself.
 */
package com.lornelia.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

	private Context app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// textColor is static and SettingsTest sets it to other colours, so list row colours can
		// only be checked against colors[0] after this reset.
		ECalendarActivity.textColor = ESettingActivity.colors[0];
	}

	static void store(String date, String content) {
		ContentValues values = new ContentValues();
		values.put("date", date);
		values.put("content", content);
		// The insert goes through CalendarProvider, so the rows land in the same diarys table the
		// screens read.
		RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarProvider.CONTENT_URI, values);
	}

	/** three entries, stored out of date order */
	private static void storeThree() {
		// The rows are stored out of order, so the list and stored() must sort by date to pass.
		store("20190505", "first");
		store("20210101", "new year");
		store("20201017", "autumn");
	}

	/** every stored entry as date=content, newest first */
	private String stored() {
		StringBuilder entries = new StringBuilder();
		// A null projection and selection return every column of every row. Dates stored as
		// yyyyMMdd strings sort correctly as text, so date DESC gives newest first; with no rows
		// the result is an empty string.
		Cursor cursor = app.getContentResolver().query(CalendarProvider.CONTENT_URI, null, null, null, "date DESC");
		while (cursor.moveToNext()) {
			entries.append(cursor.getString(cursor.getColumnIndex("date"))).append('=')
					.append(cursor.getString(cursor.getColumnIndex("content"))).append(';');
		}
		cursor.close();
		return entries.toString();
	}

	private EDiaryDetailActivity detail(String date) {
		Intent intent = new Intent(app, EDiaryDetailActivity.class).putExtra("date", date);
		return Robolectric.buildActivity(EDiaryDetailActivity.class, intent).setup().get();
	}

	private static EditText field(EDiaryDetailActivity detail) {
		return (EditText) detail.findViewById(R.id.edittext_detail);
	}

	private static void back(android.app.Activity activity) {
		// Both the press and the release of the back key are sent, since the back action runs on
		// the release.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** the list's row views, laid out */
	private static ListView rows(EDiaryListActivity list) {
		// Idling first lets pending list updates run; the fixed 480x800 measure and layout then
		// make the ListView create the row views that getChildAt returns.
		shadowOf(Looper.getMainLooper()).idle();
		ListView listView = (ListView) list.findViewById(R.id.listview_diary);
		listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		listView.layout(0, 0, 480, 800);
		return listView;
	}

	/** a finger held on a row until the long press, then lifted */
	private static AlertDialog longPress(ListView listView, int position) {
		View row = listView.getChildAt(position);
		long t = SystemClock.uptimeMillis();
		CalendarActivityTest.touch(listView, MotionEvent.ACTION_DOWN, 20, row.getTop() + 10, t, t);
		// Holding for twice the long-press timeout makes the long press fire before the finger
		// lifts, and the later idle lets the dialog appear.
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() * 2, TimeUnit.MILLISECONDS);
		CalendarActivityTest.touch(listView, MotionEvent.ACTION_UP, 20, row.getTop() + 10, t, SystemClock.uptimeMillis());
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String row(ListView listView, int position, int id) {
		return ((TextView) listView.getChildAt(position).findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsTheDateAndSavesInsertsUpdatesAndDeletes() {
		EDiaryDetailActivity detail = detail("20201017");
		// The header shows the date as yyyy-MM-dd, followed by the weekday.
		assertEquals("2020-10-17 星期六", ((TextView) detail.findViewById(R.id.textview_date)).getText().toString());
		assertEquals("", field(detail).getText().toString());
		field(detail).setText("moon cakes");
		// Back saves the text and closes the screen.
		back(detail);
		assertTrue(detail.isFinishing());
		assertEquals("20201017=moon cakes;", stored());

		detail = detail("20201017");
		assertEquals("moon cakes", field(detail).getText().toString());
		field(detail).setText("lanterns");
		// A second save for the same date updates the row, so there is still one entry.
		shadowOf(detail).clickMenuItem(0);
		assertTrue(detail.isFinishing());
		assertEquals("20201017=lanterns;", stored());

		detail = detail("20201017");
		// Whitespace-only text counts as empty, and saving it deletes the day's entry.
		field(detail).setText("  ");
		shadowOf(detail).clickMenuItem(0);
		assertEquals("", stored());
	}

	@Test
	public void clearEmptiesTheFieldAndSendSharesTheTextOrAsksForIt() {
		store("20201001", "national day");
		EDiaryDetailActivity detail = detail("20201001");
		// Item 1 clears the field and item 2 sends it; with empty text, sending shows the
		// input_content toast and starts nothing.
		shadowOf(detail).clickMenuItem(1);
		assertEquals("", field(detail).getText().toString());
		shadowOf(detail).clickMenuItem(2);
		assertEquals(detail.getString(R.string.input_content), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());

		field(detail).setText("mid-autumn");
		shadowOf(detail).clickMenuItem(2);
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mid-autumn", send.getStringExtra(Intent.EXTRA_TEXT));
		// Neither clearing nor sending writes to the table, so the stored text is unchanged.
		assertEquals("20201001=national day;", stored());
	}

	@Test
	public void listShowsEntriesNewestFirstAndATapOpensTheDetail() {
		storeThree();
		EDiaryListActivity list = Robolectric.buildActivity(EDiaryListActivity.class).setup().get();
		// With entries present, the empty-list text is hidden.
		assertEquals(View.GONE, list.findViewById(R.id.text_no_diary).getVisibility());
		ListView listView = rows(list);
		assertEquals(3, listView.getChildCount());
		assertEquals("2021-01-01 星期五", row(listView, 0, R.id.textview_time));
		assertEquals("new year", row(listView, 0, R.id.textview_content));
		assertEquals("2019-05-05 星期日", row(listView, 2, R.id.textview_time));
		TextView time = (TextView) listView.getChildAt(1).findViewById(R.id.textview_time);
		// Row dates use the static textColor, reset to colors[0] in setUp, and content shows one
		// line while the summary setting keeps its default.
		assertEquals(ESettingActivity.colors[0].intValue(), time.getCurrentTextColor());
		assertEquals(1, ((TextView) listView.getChildAt(1).findViewById(R.id.textview_content)).getMaxLines());
	}

	@Test
	public void comingBackFromADetailShowsTheChangeAndTheEmptyView() {
		store("20201017", "autumn");
		ActivityController<EDiaryListActivity> controller = Robolectric.buildActivity(EDiaryListActivity.class).setup();
		EDiaryListActivity list = controller.get();
		ListView listView = rows(list);
		// A tap starts the detail screen for the tapped row's date, without asking for a result.
		listView.performItemClick(listView.getChildAt(0), 0, listView.getItemIdAtPosition(0));
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(EDiaryDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("20201017", opened.getStringExtra("date"));

		// The list reloads on resume. Pausing and resuming around the detail screen shows the
		// edited text; once the text is emptied, the entry is gone and the empty-list text shows.
		controller.pause();
		EDiaryDetailActivity detail = Robolectric.buildActivity(EDiaryDetailActivity.class, opened).setup().get();
		field(detail).setText("harvest");
		back(detail);
		controller.resume();
		assertEquals("harvest", row(rows(list), 0, R.id.textview_content));

		controller.pause();
		detail = Robolectric.buildActivity(EDiaryDetailActivity.class, opened).setup().get();
		field(detail).setText("");
		back(detail);
		controller.resume();
		assertEquals(0, rows(list).getChildCount());
		assertEquals(View.VISIBLE, list.findViewById(R.id.text_no_diary).getVisibility());
	}

	@Test
	public void longPressOpensOrDeletesThatEntry() {
		storeThree();
		EDiaryListActivity list = Robolectric.buildActivity(EDiaryListActivity.class).setup().get();
		ListView listView = rows(list);
		AlertDialog dialog = longPress(listView, 1);
		// Row 1 is 2020-10-17, between the 2021 and 2019 entries. Its long press opens a dialog
		// titled with the date and starts nothing by itself.
		assertEquals("2020-10-17", shadowOf(dialog).getTitle().toString());
		assertNull(shadowOf(list).getNextStartedActivity());
		// Dialog item 0 opens the detail screen for that date.
		shadowOf(dialog).clickOnItem(0);
		assertEquals("20201017", shadowOf(list).getNextStartedActivity().getStringExtra("date"));

		listView = rows(list);
		dialog = longPress(listView, 1);
		// Item 1 deletes that entry and the list drops it, so 2019-05-05 moves up to row 1.
		shadowOf(dialog).clickOnItem(1);
		assertEquals("20210101=new year;20190505=first;", stored());
		assertEquals("first", row(rows(list), 1, R.id.textview_content));
	}

	@Test
	public void selectModeDeletesTheCheckedEntriesAndCancelOrBackLeavesIt() {
		storeThree();
		EDiaryListActivity list = Robolectric.buildActivity(EDiaryListActivity.class).setup().get();
		View bar = list.findViewById(R.id.linearlayout_delete);
		assertEquals(View.GONE, bar.getVisibility());
		ListView listView = rows(list);
		// Outside select mode, the delete bar and the row checkboxes are hidden.
		assertEquals(View.GONE, listView.getChildAt(0).findViewById(R.id.checkbox_delete).getVisibility());

		// Menu item 0 enters select mode, showing the bar and a checkbox on every row.
		shadowOf(list).clickMenuItem(0);
		assertEquals(View.VISIBLE, bar.getVisibility());
		listView = rows(list);
		assertEquals(View.VISIBLE, listView.getChildAt(0).findViewById(R.id.checkbox_delete).getVisibility());
		listView.getChildAt(1).findViewById(R.id.checkbox_delete).performClick();
		// Cancel leaves select mode without deleting the checked row.
		list.findViewById(R.id.button_cancel).performClick();
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(3, stored().split(";").length);

		shadowOf(list).clickMenuItem(0);
		// Back in select mode only leaves the mode; the list stays open.
		back(list);
		assertFalse(list.isFinishing());
		assertEquals(View.GONE, bar.getVisibility());

		shadowOf(list).clickMenuItem(0);
		listView = rows(list);
		listView.getChildAt(0).findViewById(R.id.checkbox_delete).performClick();
		listView.getChildAt(2).findViewById(R.id.checkbox_delete).performClick();
		// Rows 0 and 2 are 2021-01-01 and 2019-05-05. Delete removes both, leaves select mode and
		// shows the one remaining row.
		list.findViewById(R.id.button_delete).performClick();
		assertEquals("20201017=autumn;", stored());
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(1, rows(list).getChildCount());
	}
}
