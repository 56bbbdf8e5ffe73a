/*
 * Drives the calendar screen under Robolectric. start waits for the month grid; touch, fling, tap
 * and jumpTo feed gestures and dialog clicks into it. The tests then read back the title and, by
 * reflection, each DayView's CalendarDay and its selected and underlined state. Cells are counted
 * Monday first over a 42-cell grid, and cellOf turns a date into the index the assertions use. The
 * helpers are static, so DiaryTest and SettingsTest reuse touch, start and colorRows.
 */
package com.lornelia.ecalendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CalendarDay;
import unnamed.DayView;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

	/** starts the launcher and waits for its loader thread to hand the grid over */
	static ECalendarActivity start() throws Exception {
		// setup runs create, start and resume, but the grid is attached later. The loop sleeps 10
		// ms and drains the main looper until the grid has a parent, giving up after 500 rounds,
		// about five seconds; on timeout it returns anyway and the next assertion fails.
		ECalendarActivity activity = Robolectric.buildActivity(ECalendarActivity.class).setup().get();
		for (int i = 0; i < 500 && ECalendarActivity.getGridLayout(activity).getParent() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	static Object cellField(ECalendarActivity activity, int cell, String name) throws Exception {
		// getDeclaredField only finds fields declared by DayView itself, so the name must match
		// one of them exactly.
		Field field = DayView.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(ECalendarActivity.getGridLayout(activity).getChildAt(cell));
	}

	static CalendarDay day(ECalendarActivity activity, int cell) throws Exception {
		return (CalendarDay) cellField(activity, cell, "day");
	}

	/** the grid cell of a day of the shown month, Monday first */
	static int cellOf(Calendar date) {
		Calendar first = (Calendar) date.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, and (dow + 5) % 7 maps Monday to 0 and
		// Sunday to 6. For 17 October 2020, the 1st is a Thursday (5), which gives cell 3; adding
		// 16 days gives cell 19.
		return (first.get(Calendar.DAY_OF_WEEK) + 5) % 7 + date.get(Calendar.DAY_OF_MONTH) - 1;
	}

	static String title(ECalendarActivity activity) {
		return ((TextView) activity.findViewById(R.id.textview_year)).getText() + "/"
				+ ((TextView) activity.findViewById(R.id.textview_month)).getText();
	}

	static void touch(View view, int action, float x, float y, long downTime, long time) {
		// metaState is 0, and the event is recycled after dispatch because obtain takes it from a
		// pool.
		MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** a quick swipe over the grid, dx and dy from start to end */
	static void fling(ECalendarActivity activity, float dx, float dy) {
		View grid = ECalendarActivity.getGridLayout(activity);
		long t = SystemClock.uptimeMillis();
		// A down, a move halfway and an up within 20 ms make a 120 px swipe that the grid treats
		// as a fling; the larger of dx and dy picks the axis, as the swipe tests show.
		touch(grid, MotionEvent.ACTION_DOWN, 150, 150, t, t);
		touch(grid, MotionEvent.ACTION_MOVE, 150 + dx / 2, 150 + dy / 2, t, t + 10);
		touch(grid, MotionEvent.ACTION_UP, 150 + dx, 150 + dy, t, t + 20);
	}

	/** a single tap on a grid cell, confirmed once the double-tap time has passed */
	private static void tap(ECalendarActivity activity, int cellIndex) {
		RelativeLayout grid = ECalendarActivity.getGridLayout(activity);
		View cell = grid.getChildAt(cellIndex);
		// The tap lands at the cell's centre in the grid's coordinates, which needs the cells to
		// be laid out.
		float x = cell.getLeft() + cell.getWidth() / 2f;
		float y = cell.getTop() + cell.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		touch(grid, MotionEvent.ACTION_DOWN, x, y, t, t);
		touch(grid, MotionEvent.ACTION_UP, x, y, t, t + 50);
		// Advancing the clock by the double-tap timeout lets the single tap be confirmed; without
		// this idle no tap is reported and nothing opens.
		ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout(), TimeUnit.MILLISECONDS);
	}

	/** the jump button, a date set in the picker (month 0-based), then OK or Cancel */
	static void jumpTo(ECalendarActivity activity, int year, int month, int day, int button) {
		// month is 0-based, so jumpTo(2012, 4, 10) shows 2012/5.
		activity.findViewById(R.id.imageview_jump_date).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(year, month, day);
		dialog.getButton(button).performClick();
		// Draining the main looper lets any work posted by the button finish before the caller
		// reads the title or cells.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the rows of the settings' colour dialog: the first child of its ScrollView */
	static ViewGroup colorRows() {
		ViewGroup custom = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom);
		// The custom view holds a ScrollView whose first child holds one row per colour;
		// SettingsTest expects 7 rows.
		return (ViewGroup) ((ViewGroup) custom.getChildAt(0)).getChildAt(0);
	}

	static String[] labels(ECalendarActivity activity, int... cells) throws Exception {
		String[] labels = new String[cells.length];
		for (int i = 0; i < cells.length; i++) {
			// subText is the festival, solar-term or lunar label under the day number, as the
			// label test shows.
			labels[i] = day(activity, cells[i]).subText;
		}
		return labels;
	}

	@Test
	public void startShowsTheCurrentMonthWithLunarLabels() throws Exception {
		ECalendarActivity activity = start();
		RelativeLayout grid = ECalendarActivity.getGridLayout(activity);
		// The grid must end up in mainLayout with 42 cells, six weeks of seven days.
		assertEquals(activity.mainLayout, grid.getParent());
		assertEquals(42, grid.getChildCount());

		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1), title(activity));
		// offset is the cell of the 1st: today's cell minus today's day number plus one.
		int offset = cellOf(now) - now.get(Calendar.DAY_OF_MONTH) + 1;
		int days = now.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int cell = 0; cell < 42; cell++) {
			CalendarDay day = day(activity, cell);
			// Cells before the 1st and after the last day stay blank, with no number and no label,
			// and only today's cell is selected.
			boolean inMonth = cell >= offset && cell < offset + days;
			assertEquals(inMonth ? Integer.toString(cell - offset + 1) : "", day.mainText);
			assertEquals(inMonth, day.subText.length() > 0);
			assertEquals(cell == cellOf(now), cellField(activity, cell, "selected"));
		}
		LinearLayout week = (LinearLayout) activity.findViewById(R.id.LinearLayout_week);
		// The header starts on Monday. Sunday's label (child 6) takes textColor, while a weekday
		// such as child 4 stays black.
		assertEquals("一", ((TextView) week.getChildAt(0)).getText());
		assertEquals(ECalendarActivity.textColor, ((TextView) week.getChildAt(6)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) week.getChildAt(4)).getCurrentTextColor());
	}

	@Test
	public void swipeChangesYearHorizontallyAndMonthVertically() throws Exception {
		ECalendarActivity activity = start();
		// A left swipe (negative dx) moves one year on and keeps the month, and a right swipe goes
		// back a year; an up swipe (negative dy) shows the next month and a down swipe the
		// previous one.
		jumpTo(activity, 2012, 4, 10, DialogInterface.BUTTON_POSITIVE);
		// A dy of 10 beside a dx of -120 still counts as horizontal.
		fling(activity, -120, 10);
		assertEquals("2013/5", title(activity));
		fling(activity, 120, -10);
		fling(activity, 120, 0);
		assertEquals("2011/5", title(activity));
		fling(activity, 10, -120);
		assertEquals("2011/6", title(activity));
		fling(activity, 0, 120);
		fling(activity, 0, 120);
		assertEquals("2011/4", title(activity));
		assertEquals("1", day(activity, 4).mainText);	// 1 April 2011 is a Friday
	}

	@Test
	public void swipeRollsOverTheYearAndStopsAtTheBounds() throws Exception {
		ECalendarActivity activity = start();
		// From December 2049, the month moves across the year boundary in both directions.
		jumpTo(activity, 2049, 11, 31, DialogInterface.BUTTON_POSITIVE);
		fling(activity, 0, -120);
		assertEquals("2050/1", title(activity));
		fling(activity, 0, 120);
		assertEquals("2049/12", title(activity));
		fling(activity, -120, 0);
		// The second left swipe and the up swipe after it would pass December 2050, so the title
		// stays at 2050/12, the last month shown.
		fling(activity, -120, 0);
		fling(activity, 0, -120);
		assertEquals("2050/12", title(activity));

		jumpTo(activity, 1901, 0, 1, DialogInterface.BUTTON_POSITIVE);
		// Going back a year or a month from January 1901 is ignored, so it is the first month
		// shown.
		fling(activity, 120, 0);
		fling(activity, 0, 120);
		assertEquals("1901/1", title(activity));
		assertEquals("1", day(activity, 1).mainText);	// 1 January 1901 is a Tuesday
	}

	@Test
	public void jumpShowsThePickedMonthAndCancelKeepsTheShownOne() throws Exception {
		ECalendarActivity activity = start();
		jumpTo(activity, 2020, 9, 1, DialogInterface.BUTTON_POSITIVE);
		assertEquals("2020/10", title(activity));

		// Cancel keeps the shown month and its cells, and the next swipe starts from October 2020,
		// not from the cancelled date.
		jumpTo(activity, 2030, 2, 1, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("2020/10", title(activity));
		// Cell 3 is Thursday, 1 October 2020.
		assertEquals("1", day(activity, 3).mainText);
		fling(activity, 0, -120);
		assertEquals("2020/11", title(activity));
		assertEquals("1", day(activity, 6).mainText);	// 1 November 2020 is a Sunday
	}

	@Test
	public void todayBringsBackTheCurrentMonth() throws Exception {
		ECalendarActivity activity = start();
		jumpTo(activity, 2001, 1, 3, DialogInterface.BUTTON_POSITIVE);
		activity.findViewById(R.id.imageview_today).performClick();
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1), title(activity));
		// Today's cell is selected again after jumping away.
		assertEquals(true, cellField(activity, cellOf(now), "selected"));
	}

	@Test
	public void labelsFollowTheirPriorityAndWeekendsAreHighlighted() throws Exception {
		ECalendarActivity activity = start();
		jumpTo(activity, 2020, 9, 1, DialogInterface.BUTTON_POSITIVE);
		// 1 October 2020 is mid-autumn and national day; 8 is a solar term; 17 starts the ninth
		// lunar month; 25 is the double ninth
		assertArrayEquals(new String[] {"中秋", "寒露", "九月", "初二", "重阳"}, labels(activity, 3, 10, 19, 20, 27));
		// Festival and solar-term cells get the secondary highlight; the first day of a lunar
		// month does not.
		assertTrue(day(activity, 3).secondaryHighlighted);
		assertTrue(day(activity, 10).secondaryHighlighted);
		assertFalse(day(activity, 19).secondaryHighlighted);
		// Cells 5 and 6 are Saturday 3 and Sunday 4 October, so weekends are highlighted; Friday,
		// cell 4, is not.
		assertTrue(day(activity, 5).highlighted);
		assertTrue(day(activity, 6).highlighted);
		assertFalse(day(activity, 4).highlighted);

		// a leap month's first day; in 2012 the leap month starts on a solar term, which wins
		jumpTo(activity, 2020, 4, 1, DialogInterface.BUTTON_POSITIVE);
		// May 2020 begins on a Friday (cell 4), so cell 26 is 23 May.
		assertEquals("闰四月", day(activity, 26).subText);
		jumpTo(activity, 2012, 4, 1, DialogInterface.BUTTON_POSITIVE);
		assertArrayEquals(new String[] {"劳动节", "立夏", "三十", "小满", "初二"}, labels(activity, 1, 5, 20, 21, 22));
	}

	@Test
	public void tapOnADayOpensItsDiaryAndASavedEntryIsUnderlined() throws Exception {
		ECalendarActivity activity = start();
		jumpTo(activity, 2020, 9, 1, DialogInterface.BUTTON_POSITIVE);
		// Cell 19 is 17 October 2020 (see cellOf).
		tap(activity, 19);

		ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
		// The diary opens for a result with request code 2, and the day goes in the date extra as
		// yyyyMMdd.
		assertEquals(2, opened.requestCode);
		assertEquals(EDiaryDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
		assertEquals("20201017", opened.intent.getStringExtra("date"));

		EDiaryDetailActivity detail = Robolectric.buildActivity(EDiaryDetailActivity.class, opened.intent).setup().get();
		((EditText) detail.findViewById(R.id.edittext_detail)).setText("moon cakes");
		// Menu item 0 saves the text and finishes the detail screen.
		shadowOf(detail).clickMenuItem(0);
		assertTrue(detail.isFinishing());
		// The calendar does not show the saved entry until it gets its result. Even
		// RESULT_CANCELED with no data updates the underlines, and only the saved day gets one.
		assertFalse(day(activity, 19).underlined);
		shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
		assertTrue(day(activity, 19).underlined);
		assertFalse(day(activity, 20).underlined);

		// cell 5 held October 3 and is blank in November; a tap on it opens nothing
		jumpTo(activity, 2020, 10, 1, DialogInterface.BUTTON_POSITIVE);
		// November 2020 starts on a Sunday, cell 6, so cell 5 has no day.
		tap(activity, 5);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void menuOpensDiariesShareAboutAndSettings() throws Exception {
		ECalendarActivity activity = start();
		ShadowActivity shadow = shadowOf(activity);
		// Item 0 opens the diary list, also with request code 2, like a day's diary.
		shadow.clickMenuItem(0);
		ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
		assertEquals(EDiaryListActivity.class.getName(), opened.intent.getComponent().getClassName());
		assertEquals(2, opened.requestCode);

		// Item 1 shares through a chooser that wraps an ACTION_SEND intent, with the app name as
		// subject and share_content as text.
		shadow.clickMenuItem(1);
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.share_content), share.getStringExtra(Intent.EXTRA_TEXT));

		// About starts without a result; settings, at item 3, starts with request code 1.
		shadow.clickMenuItem(2);
		assertEquals(EAboutActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		shadow.clickMenuItem(3);
		opened = shadow.getNextStartedActivityForResult();
		assertEquals(ESettingActivity.class.getName(), opened.intent.getComponent().getClassName());
		assertEquals(1, opened.requestCode);
		// a colour picked in settings is applied to the title and the weekend labels on return
		ESettingActivity setting = Robolectric.buildActivity(ESettingActivity.class, opened.intent).setup().get();
		setting.findViewById(R.id.linearlayout_color).performClick();
		colorRows().getChildAt(2).performClick();
		// The result carries no data, so the colour reaches the calendar only through what the
		// settings screen stored on the click; colors[2] belongs to the third row.
		shadow.receiveResult(opened.intent, Activity.RESULT_OK, null);
		int blue = ESettingActivity.colors[2];
		assertEquals(blue, ((TextView) activity.findViewById(R.id.textview_year)).getCurrentTextColor());
		LinearLayout week = (LinearLayout) activity.findViewById(R.id.LinearLayout_week);
		// Child 5, Saturday, takes the new colour, and child 0, Monday, stays black.
		assertEquals(blue, ((TextView) week.getChildAt(5)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) week.getChildAt(0)).getCurrentTextColor());
	}
}
