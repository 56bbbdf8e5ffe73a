/*
 * Shows a month grid of solar days labelled with lunar dates, festivals and solar terms, marks
 * days that have a diary entry, and moves between months and years within 1901 to 2050. onCreate
 * sizes every view from the display, builds the title and weekday bar, then starts a
 * CalendarLoaderThread. Static accessors let the helper classes in the unnamed package read and
 * change the private state and call loadMonth, buildGridCells and the navigation methods.
 * loadMonth fills dayItems, firstDayOffset and daysInMonth from the shared calendar, and
 * refreshGrid must follow it to push those into the 42 cells; each navigation method changes
 * currentYear or currentMonth, updates calendar, then runs both.
 */
package com.lornelia.ecalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.CalendarDay;
import unnamed.CalendarGestureListener;
import unnamed.CalendarHandler;
import unnamed.CalendarLoaderThread;
import unnamed.DateChangedListener;
import unnamed.DateTouchListener;
import unnamed.DatePickerOkListener;
import unnamed.DayView;
import unnamed.DialogCancelListener;
import unnamed.LunarCalendar;
import unnamed.ShowDialogListener;
import unnamed.TodayListener;

public class ECalendarActivity extends Activity implements View.OnTouchListener{

	/**
	 * Static and read by EDiaryDetailActivity too; onCreate overwrites it from the saved color
	 * index, and onActivityResult reapplies it to the title and weekend labels when settings
	 * close.
	 */
	public static int textColor = 0xfffb466c;				//text color of the title and weekend labels
	
	/**
	 * Pixels taken off the display height before dividing by 8: index 0 on normal screens, index 1
	 * when smallScreen is set.
	 */
	private static final int[] CELL_HEIGHT_OFFSETS = {80, 50};	//cell height offset of the calendar grid
	
	private Context context;
	public LinearLayout mainLayout;				//whole layout

	private Calendar calendar;					//calendar object
	
	/**
	 * Result of LunarCalendar.toLunar for the day being labelled; index 1 is read as lunar month,
	 * 2 as lunar day and 3 as the leap-month flag.
	 */
	private int[] lunarDate;					//lunar date array
	/**
	 * Year, 1-based month and day of the day being labelled; loadMonth writes it and the find
	 * methods read it, so it is scratch state shared between them.
	 */
	private int[] dateParts = new int[3];		//current displayed date
	
	/**
	 * One entry per day of the displayed month, index 0 being day 1; refreshGrid maps cell i to
	 * entry i - firstDayOffset.
	 */
	private List<CalendarDay> dayItems = new ArrayList<CalendarDay>();	//calendar day items container
	
	LinearLayout weekLayout;					//layout for weekdays indicator
	RelativeLayout titleLayout;					//layout for title bar
	
	TextView[] weekdayViews = new TextView[7];	//weekdays indicators
	private TextView yearView;					//year title indicator
	private TextView monthView;					//month title indicator
	
	/**
	 * Column of day 1 in the grid, with Monday as column 0 and Sunday as column 6.
	 */
	private int firstDayOffset;					//the gap of the days between the first day of a month and the first day of the first week
	
	/**
	 * Year and zero-based month that navigation moves, shown in the title and used by refreshGrid
	 * to build yyyyMMdd diary dates.
	 */
	private int currentYear;
	private int currentMonth;
	
	/**
	 * Year and zero-based month last loaded by loadMonth; refreshGrid compares them with the real
	 * date to mark today.
	 */
	private int displayYear;						//year displayed now
	private int displayMonth;						//month displayed now

	/**
	 * Day of month at startup, used as the initial day of the date picker.
	 */
	private int today;								//today
	
	private ImageView jumpDateButton;				//date select button
	private ImageView todayButton;					//today indicator button
	private ImageView mascotImage;					//mascot button	
	private RelativeLayout gridLayout;				//date cell grid layout

	private int daysInMonth;						//days in current month
	
	/**
	 * Holds the raw display height first, then the per-cell height once onCreate has computed it.
	 */
	private int cellHeight;							//height of the date cell in the grid
	private int cellWidth;							//width of the date cell in the grid
	
	private String[] lunarMonthNames;				//lunar month indicators
	private String[] lunarDayNames;					//lunar day indicators
	private String[] lunarFestivalDays;				//lunar festival date array
	private String[] lunarFestivalNames;			//lunar festival name array
	private String[] solarFestivalDays;				//solar festival date array
	private String[] solarFestivalNames;			//solar festival name array
	private String[] solarTermNames;				//solar seasonal terms array
	
	private String selectedDate = null;				//selected date

	private GestureDetector gestureDetector;		//gesture detector
	
	private boolean smallScreen;					//if screen size is smaller than 300px
	
	private Handler handler = new CalendarHandler(this);						//handler
	
	private DatePicker.OnDateChangedListener dateChangedListener = new DateChangedListener(this);		//listener for date change

	private DatePicker datePicker;					//date picker
	
	//accessors for the helper classes in the unnamed package
	public static int setCurrentYear(ECalendarActivity activity, int year) {
		// Like every setter here, stores the value and returns it unchanged so a caller can use it
		// inline.
		activity.currentYear = year;
		return year;
	}

	public static String setSelectedDate(ECalendarActivity activity, String date) {
		activity.selectedDate = date;
		return date;
	}

	public static Calendar getCalendar(ECalendarActivity activity) {
		return activity.calendar;
	}

	public static void loadMonth(ECalendarActivity activity, Calendar calendar) {
		activity.loadMonth(calendar);
	}

	public static int setCurrentMonth(ECalendarActivity activity, int month) {
		activity.currentMonth = month;
		return month;
	}

	public static void buildGridCells(ECalendarActivity activity) {
		activity.buildGridCells();
	}

	public static int setToday(ECalendarActivity activity, int day) {
		activity.today = day;
		return day;
	}

	public static Handler getHandler(ECalendarActivity activity) {
		return activity.handler;
	}

	public static RelativeLayout getGridLayout(ECalendarActivity activity) {
		return activity.gridLayout;
	}

	public static int getCurrentYear(ECalendarActivity activity) {
		return activity.currentYear;
	}

	public static int getCurrentMonth(ECalendarActivity activity) {
		return activity.currentMonth;
	}

	public static int getToday(ECalendarActivity activity) {
		return activity.today;
	}

	public static String getSelectedDate(ECalendarActivity activity) {
		return activity.selectedDate;
	}

	public static Context getContext(ECalendarActivity activity) {
		return activity.context;
	}

	public static void previousYear(ECalendarActivity activity) {
		activity.previousYear();
	}

	public static void nextYear(ECalendarActivity activity) {
		activity.nextYear();
	}

	public static void previousMonth(ECalendarActivity activity) {
		activity.previousMonth();
	}

	public static void nextMonth(ECalendarActivity activity) {
		activity.nextMonth();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		context = this;				//set context
		
		//read the style index setting according to the color it is set
		SharedPreferences settings = context.getSharedPreferences("pirate_calendar", 0);
		// A missing "color" key gives index 0, the first entry of ESettingActivity.colors.
		textColor = ESettingActivity.colors[settings.getInt("color", 0)];

		// Zero until loadMonth runs, so a refreshGrid before then fills no day cells, since no i
		// satisfies 0 <= i <= -1.
		firstDayOffset = 0;
		daysInMonth = 0;
		
		//get names and festivals list
		lunarMonthNames = context.getResources().getStringArray(R.array.lunar_month_array);
		lunarDayNames = context.getResources().getStringArray(R.array.lunar_day_array);
		lunarFestivalDays = context.getResources().getStringArray(R.array.lunar_festival_day);
		lunarFestivalNames = context.getResources().getStringArray(R.array.lunar_festival_name);
		solarFestivalDays = context.getResources().getStringArray(R.array.solar_festival_day);
		solarFestivalNames = context.getResources().getStringArray(R.array.solar_festival_name);
		solarTermNames = context.getResources().getStringArray(R.array.TwoFour_festival_name);

		//get screen heigth and width and determine the main layout and the calendar grid layout sizes
		cellHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		// Both fields first hold raw display pixels; smallScreen is decided from them before they
		// become cell sizes.
		cellWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		//if the screen is small, it will be EXTREAMLY small
		smallScreen = cellHeight < 300 || cellWidth < 300;

		//determine the calendar grid cell sizes due to the screen size
		cellWidth = (cellWidth - 10) / 7;
		// Width keeps 10 px aside and splits into 7 columns; height removes an offset and splits
		// into 8. Example: 480x800 gives (480-10)/7 = 67 and (800-80)/8 = 90; 240x320 is small and
		// gives (240-10)/7 = 32 and (320-50)/8 = 33.
		if(smallScreen){
			cellHeight = (cellHeight - CELL_HEIGHT_OFFSETS[1]) / 8;
		}else{
			cellHeight = (cellHeight - CELL_HEIGHT_OFFSETS[0]) / 8;
		}
		
		//read current date
		calendar = Calendar.getInstance();
		// These fields are seeded from the current date; calendar itself is later handed to
		// loadMonth and moved by navigation.
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH);
		today = calendar.get(Calendar.DAY_OF_MONTH);

		mainLayout = (LinearLayout) findViewById(R.id.linearlayout_main);	//get main layout
		weekLayout = (LinearLayout) findViewById(R.id.LinearLayout_week);
		titleLayout = (RelativeLayout) findViewById(R.id.relativelayout_title);	//get title layout
		// The title bar is two thirds of a cell tall, e.g. 60 px for a 90 px cell; the jump and
		// today buttons use the same square size.
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, cellHeight * 2 / 3));

		//get week labels
		String[] weekArray = getResources().getStringArray(R.array.week_array);
		// Shared by all seven weekday labels so each lines up with one grid column of cellWidth.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cellWidth, cellHeight);

		//add year and month labels
		yearView = (TextView) findViewById(R.id.textview_year);
		monthView = (TextView) findViewById(R.id.textview_month);
		// Text size cellHeight / 3, e.g. 30 for a 90 px cell, is applied only on larger screens;
		// small screens keep the layout's size.
		if(!smallScreen){
			yearView.setTextSize(cellHeight / 3);
			monthView.setTextSize(cellHeight / 3);
		}
		monthView.setLayoutParams(new LinearLayout.LayoutParams(cellHeight * 2 / 3, LinearLayout.LayoutParams.FILL_PARENT));
		yearView.setTextColor(textColor);
		monthView.setTextColor(textColor);

		//resize the mascot image on small screens
		mascotImage = (ImageView) findViewById(R.id.imageview_meili);
		// On small screens the mascot becomes a square of 1.5 cells pinned to the bottom right,
		// e.g. 49 px for a 33 px cell.
		if(smallScreen){
			RelativeLayout.LayoutParams mascotParams = new RelativeLayout.LayoutParams(cellHeight * 3 / 2, cellHeight * 3 / 2);
			mascotParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mascotParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mascotImage.setLayoutParams(mascotParams);
		}
		
		//add the jump date button
		RelativeLayout.LayoutParams jumpDateButtonParams = new RelativeLayout.LayoutParams(cellHeight * 2 / 3, cellHeight * 2 / 3);
		jumpDateButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		//add the today button
		RelativeLayout.LayoutParams todayButtonParams = new RelativeLayout.LayoutParams(cellHeight * 2 / 3, cellHeight * 2 / 3);
		todayButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		jumpDateButton = (ImageView) findViewById(R.id.imageview_jump_date);
		jumpDateButton.setLayoutParams(jumpDateButtonParams);
		
		todayButton = (ImageView) findViewById(R.id.imageview_today);
		todayButton.setLayoutParams(todayButtonParams);
		
		jumpDateButton.setOnClickListener(new ShowDialogListener(this));
		todayButton.setOnClickListener(new TodayListener(this));
		
		for (int i = 0; i < 7; i++) {
			weekdayViews[i] = new TextView(context);
			weekdayViews[i].setText(weekArray[i]);
			// Columns 5 and 6, the last two of the Monday-first grid, take the theme color;
			// refreshGrid highlights the same columns.
			if (5 == i || 6 == i) {
				weekdayViews[i].setTextColor(textColor);
			} else {
				weekdayViews[i].setTextColor(Color.BLACK);
			}
			weekdayViews[i].setGravity(Gravity.CENTER);

			weekLayout.addView(weekdayViews[i], layoutParams);
		}

		//initialize the grid layout and load events
		gridLayout = new RelativeLayout(context);
		// Every touch on the grid is passed to this detector by onTouch; the grid starts empty
		// until buildGridCells adds its cells.
		gestureDetector = new GestureDetector(new CalendarGestureListener(this));
		
		gridLayout.setLongClickable(true);
		gridLayout.setOnTouchListener(this);
		
		// The loader thread receives this activity, and onCreate returns without waiting for it.
		CalendarLoaderThread calendarLoaderThread = new CalendarLoaderThread(this);
		calendarLoaderThread.start();
	}

	/**
	 * Adds 42 DayView cells, six rows of seven, with ids 1000 to 1041 so RelativeLayout rules can
	 * name neighbours; refreshGrid reads them back by child index, so it needs this to have run
	 * once and relies on add order matching id order.
	 */
	private void buildGridCells(){
		//add grid cells
		for (int i = 0; i < 42; i++) {
			DayView dayView = new DayView(context);
			// Offsetting ids from 1000 puts a cell in row (id - 1000) / 7 and column (id - 1000) %
			// 7.
			int cellID = 1000 + i;
			dayView.setId(cellID);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellWidth, cellHeight);

			if ((cellID - 1000) % 7 == 0) {
				// each row start sits at the left edge and, from the second row on, below the cell
				// seven places back; e.g. 1007 goes below 1000.
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				if (cellID != 1000) {
					layoutParams.addRule(RelativeLayout.BELOW, cellID - 7);
				}
			} else {
				// Other cells sit right of the previous id and, from 1008 on, below the cell one
				// row up; e.g. 1009 goes right of 1008 and below 1002.
				layoutParams.addRule(RelativeLayout.RIGHT_OF, cellID - 1);
				if (cellID > 1007) {
					layoutParams.addRule(RelativeLayout.BELOW, cellID - 7);
				}
			}

			gridLayout.addView(dayView, layoutParams);
		}
	}
	
	/**
	 * Writes every one of the 42 cells from dayItems and the diary provider, so loadMonth must
	 * have run for the month to show and buildGridCells must have added the cells.
	 */
	public void refreshGrid(){
		DayView cellView;
		CalendarDay day;
		boolean todayFlag;
		int month = currentMonth + 1;
		// The zero-based month becomes a two-digit 1-based string, e.g. 2 becomes "03", giving a
		// yyyyMM prefix such as "202403".
		String monthString = (month < 10) ? ("0" + month) : (month + "");
		
		String todayString = currentYear + monthString;
		
		//fill the grid cells
		for (int i = 0; i < 42; i++) {
			cellView = (DayView)gridLayout.getChildAt(i);
			// Cells outside the month keep this blank day with empty text.
			day = new CalendarDay("","",false);
			todayFlag = false;
			
			// Example: firstDayOffset 2 with 31 days fills cells 2 to 32 with days 1 to 31, and
			// cells 0, 1 and 33 to 41 stay blank.
			if (i >= firstDayOffset && i <= firstDayOffset + daysInMonth - 1) {
				day = dayItems.get(i - firstDayOffset);
				Calendar today = Calendar.getInstance();

				// A cell is marked today only when the displayed year and month equal the real
				// current date and its day number matches.
				if(today.get(Calendar.YEAR) == displayYear && today.get(Calendar.MONTH) == displayMonth && today.get(Calendar.DAY_OF_MONTH) == Integer.parseInt(day.mainText)){
					todayFlag = true;
				}
				
				// (i + 1) % 7 == 0 picks column 6 and (i + 2) % 7 == 0 picks column 5, e.g. cells
				// 5, 6, 12 and 13.
				if ((i + 1) % 7 == 0 || (i + 2) % 7 == 0){
					day.highlighted = true;
				}

				//use '0' to complement the day of single char
				String dayString = (1 == day.mainText.length()) ? ("0" + day.mainText) : day.mainText;
				// A yyyyMMdd string such as "20240305", the same form EDiaryDetailActivity parses
				// from its date extra.
				String queryDate = todayString + dayString;
								
				// Any row for that date underlines the cell, and the cursor is closed straight
				// after the count check.
				Cursor diary = this.getContentResolver().query(CalendarProvider.CONTENT_URI, null, "date = '" + queryDate + "'", null, null);

				if(diary.getCount() > 0){
					day.underlined = true;
				}
				diary.close();	
			}

			cellView.setDay(day, todayFlag);

			// day cells get a touch listener that carries their yyyyMMdd date. Blank cells are made
			// non-clickable and select no date, so a tap on them opens nothing.
			if (day.mainText.length() > 0) {
				//use '0' to complement the day of single char
				cellView.setOnTouchListener(new DateTouchListener(this, todayString + ((1 == day.mainText.length()) ? ("0" + day.mainText) : day.mainText)));
			}else{
				cellView.setClickable(false);
				cellView.setOnTouchListener(new DateTouchListener(this, null));
			}
		}
		
		// The title shows currentYear and the 1-based currentMonth.
		yearView.setText(Integer.toString(currentYear));
		monthView.setText(Integer.toString(currentMonth + 1));
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Request 1 comes back from settings, which may change textColor, so labels are
			// recolored and the grid redrawn; request 2 comes back from the diary list, whose
			// edits need the month's days rebuilt first. Request 0 from the share chooser takes
			// neither branch, and exceptions in either branch are discarded.
			if (1 == requestCode) {
				yearView.setTextColor(textColor);
				monthView.setTextColor(textColor);
				weekdayViews[5].setTextColor(textColor);
				weekdayViews[6].setTextColor(textColor);
				
				refreshGrid();
			}else if(2 == requestCode){
				loadMonth(calendar);
				refreshGrid();
			}
		} catch (Exception ee) {
		}
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
		} catch (Exception ee) {
		}
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 0 to 3 match the cases in onOptionsItemSelected.
		menu.add(0, 0, 0, R.string.diarys).setIcon(R.drawable.menu_diarys);
		menu.add(0, 1, 0, R.string.share).setIcon(R.drawable.menu_share);
		menu.add(0, 2, 0, R.string.about).setIcon(R.drawable.menu_about);
		menu.add(0, 3, 0, R.string.setting).setIcon(R.drawable.menu_set);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case 0:
			// Request code 2 makes onActivityResult reload the month so changed diary underlines
			// appear.
			startActivityForResult(new Intent(context, EDiaryListActivity.class), 2);
			return true;
		case 1:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/*");

			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content));

			// Request code 0 has no branch in onActivityResult.
			startActivityForResult(Intent.createChooser(intent, getString(R.string.share_way)), 0);
			return true;

		case 2:
			startActivity(new Intent(context, EAboutActivity.class));
			return true;
		case 3:
			// Request code 1 makes onActivityResult reapply textColor when settings close.
			startActivityForResult(new Intent(context, ESettingActivity.class), 1);

			return true;

		default:
			return false;
		}
	}

	/**
	 * Rebuilds dayItems for the year and month held by calendar and, as a side effect, moves
	 * calendar to day 1; navigation relies on that, since setting a month while on day 1 cannot
	 * roll over into the month after.
	 */
	private void loadMonth(Calendar calendar) {
		displayYear = calendar.get(Calendar.YEAR);
		displayMonth = calendar.get(Calendar.MONTH);

		dayItems.clear();
		
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; the mapping below makes Monday
		// column 0 and Sunday column 6, e.g. a month starting on Wednesday (4) gets offset 2.
		firstDayOffset = calendar.get(Calendar.DAY_OF_WEEK);

		//adjust the first day of the month versus the first week day indicator as the Sunday is the first day of the week
		if (1 == firstDayOffset) {
			firstDayOffset = 6;
		} else {
			firstDayOffset -= 2;
		}

		// Between 28 and 31, e.g. 29 for February of a leap year.
		daysInMonth = calendar.getActualMaximum(Calendar.DATE);

		// Year and month stay fixed for the loop; only dateParts[2] changes per day.
		dateParts[0] = displayYear;
		dateParts[1] = displayMonth + 1;

		//create day items for the month
		for (int i = 0; i < daysInMonth; i++) {
			dateParts[2] = i + 1;

			// Called once per day; the result goes into the shared lunarDate field that
			// appendDayLabel reads next.
			lunarDate = LunarCalendar.toLunar(dateParts[0], dateParts[1], dateParts[2]);

			StringBuilder description = new StringBuilder();
			boolean isFestival = appendDayLabel(description);
			
			// The day number is unpadded, e.g. "5"; refreshGrid pads it when it builds dates.
			CalendarDay newItem = new CalendarDay(Integer.toString(dateParts[2]), description.toString(), isFestival);
			dayItems.add(newItem);
		}
	}
	
	//generate the labels for a given date 
	private boolean appendDayLabel(StringBuilder description){
		// One label is chosen by priority: lunar festival, then solar festival, then solar term,
		// else the lunar day name, or the lunar month name on lunar day 1. Only the first three
		// return true. Reads lunarDate and dateParts, so both must be set first.
		boolean isFestival;
		String tempDescription;
		
		//get lunar festivals of the day
		tempDescription = findLunarFestival();
		if(tempDescription != null){
			description.append(tempDescription);
			isFestival = true;
		}else{
			tempDescription = findSolarFestival();
			if(tempDescription != null){
				description.append(tempDescription);
				isFestival = true;
			}else{
				tempDescription = findSolarTerm();
				if(tempDescription != null){
					description.append(tempDescription);
					isFestival = true;
				}else{
					if (1 == lunarDate[2]) {
						//the first day of a lunar month shows the month name
						if (1 == lunarDate[3]) {
							// lunarDate[3] equal to 1 prefixes the leap_month string; names are
							// indexed from 0, so lunar month 1 uses lunarMonthNames[0].
							description.append(context.getString(R.string.leap_month) + lunarMonthNames[lunarDate[1] - 1]);
						} else {
							description.append(lunarMonthNames[lunarDate[1] - 1]);
						}
					} else {
						// Lunar day d uses lunarDayNames[d - 1].
						description.append(lunarDayNames[lunarDate[2] - 1]);
					}
					isFestival = false;
				}
			}
		}
		return isFestival;
	}
	
	private void previousYear() {
		// Stops at 1901; only the year changes, and the month stays currentMonth.
		if (1901 < currentYear) {
			currentYear--;
			calendar.set(Calendar.YEAR, currentYear);
			// R.anim.right plays for the previous year, left for the next year, up for the
			// previous month and down for the next month.
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.right);
			gridLayout.startAnimation(animation);
			loadMonth(calendar);
			refreshGrid();
		}
	}
	
	private void nextYear() {
		// Stops once currentYear reaches 2050.
		if (2050 != currentYear) {
			currentYear++;
			calendar.set(Calendar.YEAR, currentYear);
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.left);
			
			gridLayout.startAnimation(animation);
			loadMonth(calendar);
			refreshGrid();
		}
	}
	
	private void previousMonth() {
		// Blocked only at January 1901; January of any later year wraps to the last month of the
		// year before.
		if (1901 != currentYear || currentMonth != 0) {
			if (currentMonth == 0) {
				currentYear--;
				calendar.set(Calendar.YEAR, currentYear);
				// For the Gregorian calendar this is 11, December.
				currentMonth = calendar.getActualMaximum(Calendar.MONTH);
			} else {
				currentMonth = currentMonth - 1;
			}

			calendar.set(Calendar.MONTH, currentMonth);
			
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.up);
			gridLayout.startAnimation(animation);
			loadMonth(calendar);
			refreshGrid();
		}
	}

	private void nextMonth() {
		// Blocked only at December 2050; the last month wraps to January of the next year.
		if (2050 != currentYear || 11 != currentMonth) {
			// Comparing with the calendar's highest month index, 11 for Gregorian, detects
			// December.
			if (calendar.getActualMaximum(Calendar.MONTH) == currentMonth) {
				currentYear++;
				calendar.set(Calendar.YEAR, currentYear);
				currentMonth = 0;
			} else {
				currentMonth = currentMonth + 1;
			}
			calendar.set(Calendar.MONTH, currentMonth);
			
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.down);
			gridLayout.startAnimation(animation);
			loadMonth(calendar);
			refreshGrid();
		}
	}

	/**
	 * Formats the solar month and day as MMdd, e.g. March 5 as "0305", and returns the name at the
	 * first matching index of the parallel solarFestivalDays and solarFestivalNames arrays, or
	 * null when none matches.
	 */
	private String findSolarFestival() {
		String result = null;
		String solarMonthString = dateParts[1] < 10 ? ("0" + Integer.toString(dateParts[1])) : Integer.toString(dateParts[1]);
		String solarDayString = dateParts[2] < 10 ? ("0" + Integer.toString(dateParts[2])) : Integer.toString(dateParts[2]);
		String dateString = solarMonthString + solarDayString;
		
		for (int i = 0; i < solarFestivalDays.length; i++) {
			if (dateString.equals(solarFestivalDays[i])) {
				result = solarFestivalNames[i];
				break;
			}
		}
		return result;
	}
	
	/**
	 * Same lookup on the lunar month and day, e.g. lunar month 8 day 15 as "0815", against
	 * lunarFestivalDays and lunarFestivalNames.
	 */
	private String findLunarFestival() {
		String result = null;
		String lunarMonthString = lunarDate[1] < 10 ? ("0" + Integer.toString(lunarDate[1])) : Integer.toString(lunarDate[1]);
		String lunarDateString = lunarDate[2] < 10 ? ("0" + Integer.toString(lunarDate[2])) : Integer.toString(lunarDate[2]);
		String dateString = lunarMonthString + lunarDateString;

		for (int i = 0; i < lunarFestivalDays.length; i++) {
			if (dateString.equals(lunarFestivalDays[i])) {
				result = lunarFestivalNames[i];
				break;
			}
		}
		return result;
	}

	/**
	 * Returns the solarTermNames entry at the index from LunarCalendar.getTermIndex, or null when
	 * that index is -1.
	 */
	private String findSolarTerm(){
		String result = null;
		int index =  LunarCalendar.getTermIndex(dateParts[0], dateParts[1], dateParts[2]);
		if(-1 != index){
			result = solarTermNames[index];
		}else{
			result = null;
		}
		return result;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
	
	/**
	 * Id 0 builds the date picker dialog seeded from currentYear, currentMonth and today. Android
	 * calls this only when a dialog id is first shown and reuses the result afterwards, so those
	 * values are read at that point.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 0:			
			datePicker = (DatePicker) LayoutInflater.from(context).inflate(R.layout.date_picker, null).findViewById(R.id.date_picker);
			datePicker.init(currentYear, currentMonth, today, dateChangedListener);
			
			dialog = new AlertDialog.Builder(context).setTitle(getString(R.string.choose_time)).setView(datePicker)
					.setNegativeButton(getString(R.string.cancel), new DialogCancelListener(this))
					.setPositiveButton(getString(R.string.ok), new DatePickerOkListener(this)).create();
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
}
