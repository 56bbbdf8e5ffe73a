package com.lornelia.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CalendarDay;
import unnamed.DayView;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

	/** starts the launcher and waits for its loader thread to hand the grid over */
	static ECalendarActivity start() throws Exception {
		ECalendarActivity activity = Robolectric.buildActivity(ECalendarActivity.class).setup().get();
		for (int i = 0; i < 500 && ECalendarActivity.getGridLayout(activity).getParent() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	static Object cellField(ECalendarActivity activity, int cell, String name) throws Exception {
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
		return (first.get(Calendar.DAY_OF_WEEK) + 5) % 7 + date.get(Calendar.DAY_OF_MONTH) - 1;
	}

	static String title(ECalendarActivity activity) {
		return ((TextView) activity.findViewById(R.id.textview_year)).getText() + "/"
				+ ((TextView) activity.findViewById(R.id.textview_month)).getText();
	}

	@Test
	public void startShowsTheCurrentMonthWithLunarLabels() throws Exception {
		ECalendarActivity activity = start();
		RelativeLayout grid = ECalendarActivity.getGridLayout(activity);
		assertEquals(activity.mainLayout, grid.getParent());
		assertEquals(42, grid.getChildCount());

		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1), title(activity));
		int offset = cellOf(now) - now.get(Calendar.DAY_OF_MONTH) + 1;
		int days = now.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int cell = 0; cell < 42; cell++) {
			CalendarDay day = day(activity, cell);
			boolean inMonth = cell >= offset && cell < offset + days;
			assertEquals(inMonth ? Integer.toString(cell - offset + 1) : "", day.mainText);
			assertEquals(inMonth, day.subText.length() > 0);
			assertEquals(cell == cellOf(now), cellField(activity, cell, "selected"));
		}
		LinearLayout week = (LinearLayout) activity.findViewById(R.id.LinearLayout_week);
		assertEquals("一", ((TextView) week.getChildAt(0)).getText());
		assertEquals(ECalendarActivity.textColor, ((TextView) week.getChildAt(6)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) week.getChildAt(4)).getCurrentTextColor());
	}
}
